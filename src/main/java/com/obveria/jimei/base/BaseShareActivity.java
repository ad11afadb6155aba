package com.obveria.jimei.base;

import android.content.Intent;

/** A screen that shares a link through Android's share chooser. */
public class BaseShareActivity extends BaseActivity {

	/** imageUrl is not sent: a plain text share carries title, text and url. */
	protected void beginShare(String url, String imageUrl, String title, String text) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		startActivity(Intent.createChooser(send, title));
	}
}
