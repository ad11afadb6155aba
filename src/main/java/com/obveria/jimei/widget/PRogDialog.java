/*
 * Holds the one progress dialog in static state, so at most one is open through this class.
 */
package com.obveria.jimei.widget;

import android.app.ProgressDialog;
import android.content.Context;

/** One shared progress dialog. */
public class PRogDialog {
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context, String message) {
		// Closes any dialog already open first, so only the newest one stays on screen.
		ProgressDialogDismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
	}

	public static void ProgressDialogDismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Cleared, so a second dismiss call does nothing.
			dialog = null;
		}
	}
}
