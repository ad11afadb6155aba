package com.obveria.jimei.utils;

import android.widget.EditText;
import android.widget.Toast;

/** Input checks; each shows a toast when it says no. */
public class ValidateUtil {

	/** 11 digits starting with 1. */
	public static boolean isPhoneNum(EditText edit) {
		String phone = edit.getText().toString().trim();
		if (phone.equals("")) {
			return no(edit, "请输入手机号");
		}
		if (!phone.matches("1\\d{10}")) {
			return no(edit, "手机号格式不正确");
		}
		return true;
	}

	public static boolean inNotNull(EditText edit, String label) {
		if (edit.getText().toString().trim().equals("")) {
			return no(edit, "请输入" + label);
		}
		return true;
	}

	/** The text must equal expected; a null expected never matches. */
	public static boolean verify(EditText edit, String expected, String label) {
		if (expected == null || !expected.equals(edit.getText().toString().trim())) {
			return no(edit, label + "不正确");
		}
		return true;
	}

	private static boolean no(EditText edit, String text) {
		Toast.makeText(edit.getContext(), text, Toast.LENGTH_SHORT).show();
		return false;
	}
}
