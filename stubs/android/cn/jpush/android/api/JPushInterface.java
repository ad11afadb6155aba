// Stands in for JPush's JPushInterface (push service, not rebuilt): keeps the alias and answers 0.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class JPushInterface {
	private static String alias;

	public static void init(Context context) {
	}

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		alias = newAlias;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, Collections.<String>emptySet());
			}
		});
	}
}
