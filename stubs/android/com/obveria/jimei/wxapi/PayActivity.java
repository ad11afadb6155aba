// Stands in for the WeChat pay helper (pay service, not rebuilt): answers unpaid with a toast.
package com.obveria.jimei.wxapi;

import android.app.Activity;
import android.widget.Toast;

public class PayActivity {
	private final Activity activity;

	public PayActivity(Activity activity) {
		this.activity = activity;
	}

	public void getprepay_id(String body, String orderId, String money) {
		Toast.makeText(activity, "微信支付不可用", Toast.LENGTH_SHORT).show();
	}
}
