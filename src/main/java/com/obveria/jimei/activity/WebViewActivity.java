/*
 * Opens a web page whose address comes from the starting intent. A URL extra is loaded as is;
 * otherwise the WEB_URL extra is sent through postUrl and the address it returns is loaded. The
 * WEB_TITLE extra sets the header, and the progress indicator is hidden once loading finishes.
 */
package com.obveria.jimei.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.obveria.jimei.base.BaseWebActivity;
import com.obveria.network.action.OnGetRequestUrl;

public class WebViewActivity extends BaseWebActivity {

	public static final String URL = "URL";
	private Context context=this;
	public static final String WEB_URL = "WEB_URL";
	public static final String WEB_TITLE = "WEB_TITLE";
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initInfo();
	}

	private void initView() {
		// 寻址控件
		bindExit();
	}

	private void initInfo() {
		// 初始化数据
		url = getIntent().getStringExtra(URL);
		// The URL extra takes precedence; WEB_URL is consulted only when URL is absent.
		if (url != null) {
			loadUrl(url);
		} else {
			url = getIntent().getStringExtra(WEB_URL);
			postUrl(url, new OnGetRequestUrl() {
				
				@Override
				public void onSuccess(String url) {
					loadUrl(url);
				}
				
				@Override
				public void onFail(Throwable reason, String e) {
					// On failure nothing is loaded and only the error text is shown.
					Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
					super.onFail(reason, e);
				}
			});
		}
		String title = getIntent().getStringExtra(WEB_TITLE);
		setHeadName(title);
	}

	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}
}
