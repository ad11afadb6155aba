// Stands in for the Alipay demo's AlipayActivity (pay service, not rebuilt): answers unpaid.
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class AlipayActivity extends Activity {
	private static boolean paid;

	/** Test switch: whether later pay() calls answer paid (default false). */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	protected void pay(String orderId, String subject, String body, String price) {
		final PayResult result = new PayResult(paid ? "9000" : "6001");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if ("9000".equals(result.getResultStatus())) {
					onPaySuccess(result);
				} else {
					onPayFail(result);
				}
			}
		});
	}

	protected abstract void onPaySuccess(PayResult payResult);

	protected abstract void onPayFail(PayResult payResult);
}
