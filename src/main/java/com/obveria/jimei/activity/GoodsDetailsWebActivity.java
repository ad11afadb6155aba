/*
 * Shows a product detail page in a WebView. The page is the intent's message_url with "&u_id=" and
 * the stored user id appended. Page scripts reach native screens through androidinterface,
 * registered as "android_goodsdetails": cart, login, order submission and merchant details, each
 * given its values as strings. WebClient copies the page title into the header, hides the progress
 * bar and swaps in a bundled error page when a load fails. Back steps through web history before
 * closing. The header share button sends the page URL and intent extras to beginShare. The
 * activity is added to AppManager in onCreate and removed in onDestroy.
 */
package com.obveria.jimei.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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
import com.obveria.jimei.base.BaseShareActivity;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;

public class GoodsDetailsWebActivity extends BaseShareActivity implements
		View.OnClickListener {
	private Context context = this;
	private WebView activity_webview;
	private ProgressBar activity_webview_progress;

	private WebSettings webSettings;

	public String WEB_URL = "WEB_URL";

	/**
	 * Starts as the literal "URL", is replaced in onCreate by the full page address, and is then
	 * read by openCartFrament and the share handler.
	 */
	public String URL = "URL";// 当前的url

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_webview);
		// permitAll turns off every StrictMode thread check for this thread on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		initView();
		initInfo();
		// The u_id parameter is added with "&", so message_url must already carry a query string.
		// Example: "...?id=7" with user 42 becomes "...?id=7&u_id=42". A missing extra gives
		// "null&u_id=42".
		URL = getIntent().getStringExtra("message_url") + "&u_id="
				+ ShopApplication.UserPF.readUserId();
		activity_webview.loadUrl(getIntent().getStringExtra("message_url")
				+ "&u_id=" + ShopApplication.UserPF.readUserId());
		
	}

	private void initView() {
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again each time the activity comes back to the front, such as
		// after the login screen that openLogin opens. Each time the page is requested again with
		// the user id read at that moment.
		activity_webview.loadUrl(getIntent().getStringExtra("message_url")
				+ "&u_id=" + ShopApplication.UserPF.readUserId());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initInfo() {
		// The left header image goes back through web history first and closes the activity only
		// when there is none.
		ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
		view.setImageResource(R.drawable.head_return_btn);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果有网页历史记录返回上一级
				if (activity_webview.canGoBack())
					activity_webview.goBack();
				else
					finish();
			}
		});
		setHeadName("商品详情");
		setHeadBtnClick(R.drawable.head_share_btn, this);
		webSettings = activity_webview.getSettings();
		/**
		 * 离线应用缓存：应用缓存可以被网页访问，即使在离线状态也可以访问应用。
		 * 主要缓存属性： 1.setAppCachePath(String appCachePath
		 * )：该方法用于设置应用缓存的路径； 2.setAppCacheEnabled(boolean flag)：
		 * 该方法用于设置是否开启了应用缓存的功能； 3.setAppCacheMaxSize(long appCacheMaxSize
		 * )：该方法用于设置应用缓存的最大尺寸。
		 */
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		// 50 * 1024 * 1024 = 52,428,800 bytes.
		webSettings.setAppCacheMaxSize(50 * 1024 * 1024);// 设置缓冲大小，50M
		// getDir creates the private "cache" directory if it does not exist and returns it.
		String appCacheDir = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);// 设置缓存路径
		webSettings.setSupportZoom(false);
		// JavaScript must be on for the page to call the androidinterface bridge registered below.
		webSettings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许JS打开新窗体
		webSettings.setLoadsImagesAutomatically(true);// 设置自动加载图片
		// 缩放操作
		webSettings.setBuiltInZoomControls(false);// 不使用内置缩放控件
		// 其他细节操作
		activity_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条覆盖在内容区域内
		activity_webview.setWebViewClient(new WebClient());
		activity_webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message)
						.setNeutralButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								}).show();
				// The alert is cancelled at once, so the page script goes on without waiting for
				// the native dialog's OK.
				result.cancel();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			/**
			 * 控制台输出
			 */
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("slg", cm.message() + " -- From line " + cm.lineNumber()
						+ " of " + cm.sourceId());
				// Returning true marks the console message as handled after logging it with tag
				// "slg".
				return true;
			}
		});

		// Page scripts call these methods through this name, for example
		// window.android_goodsdetails.openLogin(); on API 17 and later only @JavascriptInterface
		// methods are exposed.
		activity_webview.addJavascriptInterface(new androidinterface(),
				"android_goodsdetails"); // 参数2是开放接口的名称
	}

	// 设置如果有网页历史记录，返回键会返回上一个网页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed when the WebView can go back; every other key, and Back with no
		// history, goes to the default handling.
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && activity_webview.canGoBack()) {
			activity_webview.goBack(); // goBack()表示返回WebView的上一页面
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Hands the key to BaseAction.getRequestUrl in HTTP form with a null fourth argument, and the
	 * result reaches lis.
	 */
	public void postUrl(String key, OnGetRequestUrl lis) {
		BaseAction.getInstance().getRequestUrl(context, key, DataFormType.HTTP,
				null, lis);
	}

	/**
	 * 加载完成
	 */
	public void goneProgress() {
		// Called from onPageFinished; no shown code makes the bar visible again, so it stays
		// hidden after the first finished load.
		activity_webview_progress.setVisibility(View.GONE);
	}

	/**
	 * WebView calls these methods on its own background thread, not the UI thread.
	 */
	class androidinterface {// 对应的js调用java本地方法连接

		@JavascriptInterface
		public void openCartFrament() {
			// 打开购物车
			Intent intent = new Intent(GoodsDetailsWebActivity.this,
					CartActivity.class);
			intent.putExtra("URL", URL);
			startActivity(intent);
			// Passes the current page URL under "URL" and then closes this page.
			finish();
		}

		@JavascriptInterface
		public void openLogin() {
			// 打开登录页面
			Intent intent = new Intent(GoodsDetailsWebActivity.this,
					LoginActivity.class);
			startActivity(intent);
			// This page is not finished here, so onResume reloads it on return with the user id
			// read then.
			ToastUtil.Show(context, "请登录后操作");
		}

		@JavascriptInterface
		public void openBuy(String total_money, String freight_price,
				String goods_list_message_url, String goods_list_index,
				String goods_id, String integral_ratio, String micro_time,
				String type, String type1) {
			System.out.println("总金额:" + total_money);
			System.out.println("运费:" + freight_price);
			System.out.println("商品清单url:" + goods_list_message_url);
			System.out.println("商品清单数量:" + goods_list_index);
			System.out.println("商品id:" + goods_id);
			System.out.println(type1);
			// 打开买
			Intent intent = new Intent(GoodsDetailsWebActivity.this,
					SubmitOrderActivity.class);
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
		public void openMerchantDetails(String shop_id, String shop_img,
				String shop_name, String shop_address, String shop_open) {
			// 打开商家详情
			Intent intentShop = new Intent(GoodsDetailsWebActivity.this,
					MerchantDetailsActivity.class);
			intentShop.putExtra("shop_id", shop_id);
			intentShop.putExtra("shop_img", shop_img);
			intentShop.putExtra("shop_name", shop_name);
			intentShop.putExtra("shop_address", shop_address);
			intentShop.putExtra("shop_open", shop_open);
			startActivity(intentShop);
		}
	}

	public class WebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Replaces the "商品详情" header set in initInfo with the document title, once per
			// finished load.
			setHeadName(view.getTitle());
			/** 网页加载完成 */
			super.onPageFinished(view, url);
			// 隐藏进度条
			goneProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Loading error.html fires onPageFinished again, so the header shows that page's title
			// and the progress bar is hidden.
			view.loadUrl("file:///android_asset/error.html");
			Log.e("slg", "customwebActivity的url错误==errorCode=" + errorCode
					+ " \ndescription=" + description + " \nfailingUrl="
					+ failingUrl);
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_image_one:
			// 分享
			String imag_url = getIntent().getStringExtra("imag_url");
			String title = getIntent().getStringExtra("title");
			String shop_name = getIntent().getStringExtra("shop_name");
			System.out.println("ddddddddddddddddddddddddddddddddd______"
					+ imag_url);
			System.out.println("ddddddddddddddddddddddddddddddddd______" + title);
			System.out.println("ddddddddddddddddddddddddddddddddd______"
					+ shop_name);
			beginShare(URL, imag_url, title, shop_name);
			break;
		default:
			break;
		}
	}
}
