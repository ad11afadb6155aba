/*
 * Shows the current user's invitation-code page in a WebView and lets that page's share link be
 * shared. On creation it sets up the header's back and share buttons, enables JavaScript, and
 * requests the code data for the stored user id. The response supplies both the share link, kept
 * in url, and the page address the WebView loads. Back presses and the header back image step back
 * through the WebView history before closing the screen.
 */
package com.obveria.jimei.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obveria.jimei.R;
import com.obveria.jimei.action.AppAction;
import com.obveria.jimei.app.ShopApplication;
import com.obveria.jimei.base.BaseShareActivity;
import com.obveria.jimei.entity.YamEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;

public class YaoQingmaActivity extends BaseShareActivity implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		// Used by the header back image: it steps back in page history first and closes the screen
		// only when there is no history left.
		if (yaoqingma_web.canGoBack()) {
			yaoqingma_web.goBack();
		} else {
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercepts the hardware back key only while the WebView has history; otherwise the
		// default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && yaoqingma_web.canGoBack()) {
			yaoqingma_web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	WebView yaoqingma_web;
	/**
	 * Stays null until the code request succeeds, so share taps before then do nothing.
	 */
	String url=null;
	Context context;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoqingma);
		context=this;
		ImageView img=(ImageView)findViewById(R.id.window_head_left_image);
		img.setImageResource(R.drawable.head_return_btn);
		img.setOnClickListener(this);
		setHeadName("邀请码");
		yaoqingma_web=(WebView)findViewById(R.id.yaoqingma_web);
		//分享
		setHeadBtnClick(R.drawable.head_share_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(url!=null){
					String title=SystemUtil.getApplicationName(context);//标题
					// Share text is left empty; only the app name is used as the title.
					String text="";//内容
								
					beginShare(url, "", title, text);
				}
			}
		});
		//web初始化设置
		WebSettings websettings = yaoqingma_web.getSettings();
		websettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		websettings.setJavaScriptEnabled(true);
		// 获取userid
		String userId=ShopApplication.UserPF.readUserId();
		//id获得邀请码
		AppAction.getInstance().yam(this, userId, new HttpResponseHandler(){
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				YamEntity yEntity=FastJsonUtils.parseObject(baseJson.getObj(), YamEntity.class);
				url=yEntity.getFenxiang_url();
				//邀请码的网页链接
				yaoqingma_web.loadUrl(yEntity.getCode_url());
			}
		});

		yaoqingma_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link in the same view keeps navigation inside
				// this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
	

}
