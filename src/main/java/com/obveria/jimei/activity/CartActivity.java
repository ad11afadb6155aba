/*
 * Hosts the shopping-cart web page in a WebView and bridges its JavaScript to native screens.
 * onCreate registers the activity with AppManager, then initView finds the WebView and progress
 * bar, initInfo configures settings, clients and the bridge and loads the page, and initLis wires
 * the back image. The page URL carries the user id from ShopApplication.UserPF and is rebuilt in
 * onResume, so returning to the screen reloads the cart for the current user. Page scripts call
 * androidinterface to open order submission, login or goods details; WebClient hides the progress
 * bar when a page finishes and swaps in a bundled error page on load errors.
 */
package com.obveria.jimei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.data.cache.DataFormType;
import com.obveria.jimei.R;
import com.obveria.jimei.app.AppManager;
import com.obveria.jimei.app.ShopApplication;
import com.obveria.jimei.base.BaseActivity;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;

public class CartActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private WebView activity_webview;
	/** 进度条 */
	private ProgressBar activity_webview_progress;

	private static CartActivity cartActivity = null;
	/** 返回的按钮 */
	private ImageView back;
	private View view;

	private String url = "https://mall.example/action/ac_order/shopping_cart_change";

	private WebSettings webSettings;

	/**
	 * Both strings append the user id read when the activity object is built; URL is the one
	 * initInfo loads and onResume rebuilds.
	 */
	private String WEB_URL = url + "?u_id=" + ShopApplication.UserPF.readUserId();

	private String URL = url + "?u_id=" + ShopApplication.UserPF.readUserId();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.fragment_cart);
		initView();
		initInfo();
		initLis();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (activity_webview != null) {
		// Re-reads the user id on every resume so a login or logout on another screen is reflected
		// when the page reloads.
		URL = url + "?u_id=" + ShopApplication.UserPF.readUserId();
			activity_webview.loadUrl(URL);
		}
	}

	public void initView() {
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens goods details for the URL extra this activity was launched with, then
		// finishes the instance AppManager holds for this class; the event still goes on to
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Activity activity = AppManager.getAppManager().getActivity(
					CartActivity.class);
			Intent mIntent = new Intent(context,
					GoodsDetailsWebActivity.class);
			mIntent.putExtra("message_url",
					getIntent().getStringExtra("URL"));
			startActivity(mIntent);
			activity.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	protected void initInfo() {
		webSettings = activity_webview.getSettings();

		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
	    webSettings.setLoadsImagesAutomatically(true);
		// 1024 * 1024 * 50 = 52,428,800 bytes of app cache, kept in a private app directory named
		// cache.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 50);
		String appCacheDir = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setSupportZoom(false); // 不支持缩放
		webSettings.setJavaScriptEnabled(true);// 支持JS
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		webSettings.setBuiltInZoomControls(false); // 隐藏缩放控件

		activity_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		activity_webview.setWebViewClient(new WebClient());// 监听页面加载
		activity_webview.setWebChromeClient(new WebChromeClient() {
			// 覆盖原生的alert
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Shows the alert text in a native dialog and cancels the JsResult at once, so the
				// script continues without waiting; returning true tells the WebView the alert was
				// handled.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message)
						.setNeutralButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
				result.cancel();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			// 监听控制台消息
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				// Page console output goes to logcat with line and source, and returning true
				// marks it handled.
				Log.d("zlx", cm.message() + " -- From line " + cm.lineNumber()
						+ " of " + cm.sourceId());
				return true;
			}
		});
		// Exposed to page scripts as the global object android, so the page calls, for example,
		// android.openLogin().
		activity_webview
				.addJavascriptInterface(new androidinterface(), "android");
		activity_webview.loadUrl(URL);// 访问的网络的URL 一定要加http：或https：
	}

	protected void initLis() {
		back = (ImageView) findViewById(R.id.window_head_left_image);
		back.setOnClickListener(this);
	}

	/** 获取请求url */
	public void postUrl(String url, OnGetRequestUrl get) {
		// Delegates to BaseAction.getRequestUrl with the HTTP data form and no extra parameters,
		// passing the caller's callback through.
		BaseAction.getInstance().getRequestUrl(context, url, DataFormType.HTTP,
				null, get);
	}

	/***影藏进度条*/
	public void goneProgress() {
		activity_webview_progress.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:// 左边的返回按钮
			this.finish();
			break;

		default:
			break;
		}
	}

	public class WebClient extends WebViewClient {

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			goneProgress();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// On a load error the WebView loads a bundled asset page instead of keeping the failed
			// one, and the failure details are logged.
			view.loadUrl("file:///android_asset/error.html");
			Log.e("zlx", "customwebActivity的url错误==errorCode=" + errorCode
					+ " \ndescription=" + description + " \nfailingUrl="
					+ failingUrl);
		}
	}

	/**
	 * js与android的交互
	 * 
	 */
	class androidinterface {
		/**
		 * All nine values arrive from the page as strings and are forwarded unchanged as
		 * same-named extras to SubmitOrderActivity; the first five are also printed to standard
		 * output.
		 */
		@JavascriptInterface
		public void openSubmitOrder(String total_money, String freight_price,
				String goods_list_message_url, String goods_list_index,
				String goods_id, String integral_ratio, String micro_time,
				String type, String type1) {
			System.out.println("总金额:" + total_money);// total_money
			System.out.println("运费:" + freight_price);// freight_price
			System.out.println("商品清单url:" + goods_list_message_url);// goods_list_message_url
			System.out.println("商品清单数量:" + goods_list_index);// goods_list_index
			System.out.println("商品id:" + goods_id);
			Intent intent = new Intent(context, SubmitOrderActivity.class);
			intent.putExtra("total_money", total_money);
			intent.putExtra("freight_price", freight_price);
			intent.putExtra("goods_list_message_url", goods_list_message_url);
			intent.putExtra("goods_list_index", goods_list_index);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("integral_ratio", integral_ratio);
			intent.putExtra("micro_time", micro_time);
			intent.putExtra("type", type);
			intent.putExtra("type1", type1);
			startActivity(intent);
		}

		@JavascriptInterface
		public void openLogin() {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			ToastUtil.Show(context, "请登录后操作");
		}

		@JavascriptInterface
		public void openGoods(String title, String message_url) {
			Intent intentDetail = new Intent(context,
					GoodsDetailsWebActivity.class);
			intentDetail.putExtra("title", title);// 跳转商品分类
			intentDetail.putExtra("message_url", message_url);// 跳转跳转的商品url
			startActivity(intentDetail);
		}

		@JavascriptInterface
		public void openFinish() {
			// Same navigation as the back key: reopen goods details for the launching URL extra,
			// then close the cart.
			Intent mIntent = new Intent(context,
					GoodsDetailsWebActivity.class);
			mIntent.putExtra("message_url",
					getIntent().getStringExtra("URL"));
			startActivity(mIntent);
			finish();
		}
	}
}
