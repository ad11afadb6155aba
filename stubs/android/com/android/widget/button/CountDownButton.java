// Stands in for com.android.widget.button.CountDownButton: a 60 second count down on a button.
package com.android.widget.button;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

public class CountDownButton {
	private static final int SECONDS = 60;
	private Button button;
	private CharSequence text;
	private Handler handler;
	private int left;
	private long startedAt;
	private boolean counting;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (left == 0) {
				button.setText(text);
				button.setEnabled(true);
				counting = false;
				return;
			}
			button.setText(left + "秒");
			left--;
			// Each tick is due a whole number of seconds after start, so late ticks do not drift.
			handler.postAtTime(this, startedAt + (SECONDS - left) * 1000L);
		}
	};

	public void init(Context context, Button button) {
		this.button = button;
	}

	public void start() {
		if (counting) {
			return;
		}
		counting = true;
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		text = button.getText();
		left = SECONDS;
		startedAt = SystemClock.uptimeMillis();
		button.setEnabled(false);
		tick.run();
	}
}
