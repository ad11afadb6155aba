/*
 * One exchange record; fastjson fills it through its setters, so property names such as goods_name
 * must match the JSON keys.
 */
package com.obveria.jimei.entity;

/** One points exchange record. */
public class ConvertEntity {
	private String goods_name;
	private String integral;
	private String message_url;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
