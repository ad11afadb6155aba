/*
 * Wraps each shop server call as a method that builds a form-field map and hands it to the
 * inherited post, which sends it on a background thread and reports to the handler on the main
 * thread. Some calls take the user id as an argument, and others read the stored id through uid(),
 * so those need ShopApplication.onCreate to have run first. Both order calls share one field list
 * built by order().
 */
package com.obveria.jimei.action;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.obveria.jimei.app.ShopApplication;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;

/** The shop server's calls; each posts its fields to one path. */
public class AppAction extends BaseAction {
	/**
	 * Created lazily by getInstance on its first call and reused after that.
	 */
	private static AppAction instance;

	public static AppAction getInstance() {
		if (instance == null) {
			instance = new AppAction();
		}
		return instance;
	}

	/** Field map from name, value pairs. */
	private static Map<String, String> map(String... kv) {
		// kv holds name, value, name, value, and so on; an odd count makes kv[i + 1] throw
		// ArrayIndexOutOfBoundsException. A repeated name keeps its last value.
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private static String uid() {
		// Gives "" when no user id has been stored yet, so such calls post an empty u_id.
		return ShopApplication.UserPF.readUserId();
	}

	public void getVersion(Context c, HttpResponseHandler h) {
		// Sends no fields; map() with no arguments gives an empty map.
		post(c, "action/ac_version/get_version", map(), h);
	}

	public void getIntegrl(Context c, String uid, HttpResponseHandler h) {
		post(c, "action/ac_user/integral", map("u_id", uid), h);
	}

	public void addAgree(Context c, String content, HttpResponseHandler h) {
		post(c, "action/ac_user/add_agree", map("u_id", uid(), "content", content), h);
	}

	public void getAgrreList(Context c, HttpResponseHandler h) {
		post(c, "action/ac_user/agree_list", map("u_id", uid()), h);
	}

	public void sendCode(Context c, String phone, String type, HttpResponseHandler h) {
		post(c, "action/ac_user/send_code", map("phone", phone, "type", type), h);
	}

	public void registers(Context c, String phone, String pwd, String otherType, String openId,
			HttpResponseHandler h) {
		post(c, "action/ac_user/registers",
				map("phone", phone, "pwd", pwd, "other_type", otherType, "open_id", openId), h);
	}

	public void getForget_pwd(Context c, String phone, String pwd1, String pwd2,
			HttpResponseHandler h) {
		post(c, "action/ac_user/forget_pwd", map("phone", phone, "pwd", pwd1, "pwd2", pwd2), h);
	}

	public void yam(Context c, String uid, HttpResponseHandler h) {
		post(c, "action/ac_user/yam", map("u_id", uid), h);
	}

	public void getDefaultAddress(Context c, HttpResponseHandler h) {
		post(c, "action/ac_user/default_address", map("u_id", uid()), h);
	}

	public void postMallList(Context c, String uid, int page, HttpResponseHandler h) {
		// The page number is sent as text, for example 2 becomes "2".
		post(c, "action/ac_integral/exchange_list", map("u_id", uid, "page", String.valueOf(page)), h);
	}

	public void getSpikelist(Context c, int page, HttpResponseHandler h) {
		post(c, "action/ac_goods/spike_list", map("page", String.valueOf(page)), h);
	}

	public void postInsertOrder(Context c, String pay_type, String consignee, String phone,
			String address, String remark, String goods_id, String time, String integral,
			String micro_time, String addr_id, HttpResponseHandler h) {
		// Same eleven fields as postGroupInsertOrder; only the path differs.
		post(c, "action/ac_order/insert_order", order(pay_type, consignee, phone, address, remark,
				goods_id, time, integral, micro_time, addr_id), h);
	}

	public void postGroupInsertOrder(Context c, String pay_type, String consignee, String phone,
			String address, String remark, String goods_id, String time, String integral,
			String micro_time, String addr_id, HttpResponseHandler h) {
		post(c, "action/ac_order/group_insert_order", order(pay_type, consignee, phone, address,
				remark, goods_id, time, integral, micro_time, addr_id), h);
	}

	private static Map<String, String> order(String pay_type, String consignee, String phone,
			String address, String remark, String goods_id, String time, String integral,
			String micro_time, String addr_id) {
		// The u_id comes from the stored user, not from a parameter.
		return map("u_id", uid(), "pay_type", pay_type, "consignee", consignee, "phone", phone,
				"address", address, "remark", remark, "goods_id", goods_id, "time", time,
				"integral", integral, "micro_time", micro_time, "addr_id", addr_id);
	}
}
