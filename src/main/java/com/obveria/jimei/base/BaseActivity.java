/*
 * Gives screens helpers for the shared window_head header and for the single app-wide progress
 * dialog.
 */
package com.obveria.jimei.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.jimei.R;
import com.obveria.jimei.widget.PRogDialog;

/** Screens with the window_head header. */
public class BaseActivity extends Activity {

	/** The header's left image closes the screen. */
	protected void bindExit() {
		// Needs setContentView with a layout containing window_head first; otherwise findViewById
		// returns null and this throws.
		findViewById(R.id.window_head_left_image).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	protected void setHeadName(int resId) {
		setHeadName(getString(resId));
	}

	protected void setHeadName(String name) {
		((TextView) findViewById(R.id.window_head_name)).setText(name);
	}

	/** Shows the header's right image with that drawable and listener. */
	protected void setHeadBtnClick(int drawable, View.OnClickListener lis) {
		// Shown only when this is called; the layout is expected to hide it until then.
		ImageView btn = (ImageView) findViewById(R.id.window_head_right_image_one);
		btn.setImageResource(drawable);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(lis);
	}

	protected void showProgressDialog(int resId) {
		// Shown through PRogDialog, so any dialog already open is closed first.
		PRogDialog.showProgressDialog(this, getString(resId));
	}

	protected void dismissProgressDialog() {
		PRogDialog.ProgressDialogDismiss();
	}
}
