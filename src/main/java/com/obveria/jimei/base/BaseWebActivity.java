/*
 * Shows a single WebView page with JavaScript on, and tells the subclass through OnLoadFinish when
 * each page finishes loading. A subclass can ask the server for a page address by key through
 * postUrl, and then show it with loadUrl.
 */
package com.obveria.jimei.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obveria.data.cache.DataFormType;
import com.obveria.jimei.R;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;

/** A screen showing one web page (activity_webview). */
public abstract class BaseWebActivity extends BaseActivity {
	private WebView activity_webview;
	private ProgressBar activity_webview_progress;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
		// Must be done before any page loads, so it is done in onCreate.
		activity_webview.getSettings().setJavaScriptEnabled(true);
		activity_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs on every finished page load, not only the first one.
				OnLoadFinish();
			}
		});
	}

	/** Called when a page has finished loading. */
	protected abstract void OnLoadFinish();

	public void loadUrl(String url) {
		// Valid only after onCreate, because the WebView field is set there.
		activity_webview.loadUrl(url);
	}

	/** 获取请求url */
	public void postUrl(String key, OnGetRequestUrl lis) {
		// Posts the key to action/ac_url/get_url with no extra fields; lis.onSuccess gets the
		// reply's obj as the address.
		BaseAction.getInstance().getRequestUrl(this, key, DataFormType.HTTP, null, lis);
	}

	/** 隐藏进度条 */
	public void goneProgress() {
		// The progress bar is not hidden by itself when a page finishes; only this call hides it.
		activity_webview_progress.setVisibility(View.GONE);
	}
}
