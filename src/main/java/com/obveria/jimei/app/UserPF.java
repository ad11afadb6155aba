/*
 * Reads and writes the user's fields as strings in one private preferences file, apart from a
 * boolean login flag.
 */
package com.obveria.jimei.app;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's stored data, in the preferences file "user_info". */
public class UserPF {
	private Context context;

	public UserPF(Context context) {
		// The application context is kept so that no activity is held after it closes.
		this.context = context.getApplicationContext();
	}

	private SharedPreferences sp() {
		// Fetched again on each call; every read and save goes through the same file.
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	private String read(String key, String def) {
		return sp().getString(key, def);
	}

	private void save(String key, String value) {
		// commit() writes synchronously on the calling thread.
		sp().edit().putString(key, value).commit();
	}

	public String readUserId() { return read("user_id", ""); }
	public boolean readIsLogin() { return sp().getBoolean("is_login", false); }
	public String readUserImg() { return read("user_img", ""); }
	public String readUserNickName() { return read("nick_name", ""); }
	/**
	 * Gives "0" when nothing is stored; the other string reads give "".
	 */
	public String readUserPayPoint() { return read("pay_point", "0"); }
	public void saveUserPayPoint(String point) { save("pay_point", point); }
	public void saveUserName(String name) { save("user_name", name); }
	public void savePassWord(String pwd) { save("pass_word", pwd); }
	public String readAddressId() { return read("address_id", ""); }
	public String readAddressSel() { return read("address_sel", ""); }
	public String readAddressName() { return read("address_name", ""); }
	public String readAddressPhone() { return read("address_phone", ""); }
	public void saveOredrUrl(String url) { save("order_url", url); }
	public void saveOredrMoney(String money) { save("order_money", money); }
	public void saveOredrJifen(String jifen) { save("order_jifen", jifen); }
}
