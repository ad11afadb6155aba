/*
 * Thin fastjson helpers that parse a single object, a list, or a single string field out of JSON
 * text.
 */
package com.obveria.network.utils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class FastJsonUtils {

	public static <T> T parseObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/** An absent array gives an empty list. */
	public static <T> List<T> getObjectsList(String json, Class<T> clazz) {
		List<T> list = JSON.parseArray(json, clazz);
		// A null parse result becomes an empty, modifiable list, so callers can loop over it
		// without a null check.
		return list == null ? new ArrayList<T>() : list;
	}

	public static String getStr(String json, String key) {
		JSONObject o = JSON.parseObject(json);
		// If the text parses to null, the result is null instead of an exception; a missing key
		// also gives null.
		return o == null ? null : o.getString(key);
	}
}
