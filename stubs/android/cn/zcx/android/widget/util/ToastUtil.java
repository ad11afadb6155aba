// Stands in for cn.zcx.android.widget.util.ToastUtil (a short toast).
package cn.zcx.android.widget.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void Show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
