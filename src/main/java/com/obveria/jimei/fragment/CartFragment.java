/*
 * Shows the cart web page for the user stored at the moment. The header and WebView are set up
 * once in onCreateView through initView and then initInfo. The page itself is loaded in onResume,
 * so each time the tab becomes visible the address is built again from the current user id.
 */
package com.obveria.jimei.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obveria.jimei.R;
import com.obveria.jimei.app.ShopApplication;
import com.obveria.jimei.base.BaseFragment;

/**
 * 购物车: the cart page of CartActivity, for the user that is stored now.
 */
public class CartFragment extends BaseFragment {

	/**
	 * One shared instance, created lazily by getInstance.
	 */
	private static CartFragment cartFragment = null;

	/**
	 * Base address; cartUrl() adds the user id as a query parameter.
	 */
	private String url = "https://mall.example/action/ac_order/shopping_cart_change";
	private WebView activity_webview;
	private ProgressBar activity_webview_progress;

	public static CartFragment getInstance() {
		if (cartFragment == null) {
			synchronized (CartFragment.class) {
				if (cartFragment == null) {
					cartFragment = new CartFragment();
				}
			}
		}
		return cartFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout params of the root view are not applied.
		View view = inflater.inflate(R.layout.fragment_cart, null);
		// initView must run before initInfo, because initInfo uses the WebView that initView
		// finds.
		initView(view);
		initInfo(view);
		initLis(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loaded here, with the user id stored now, also when the tab is selected again.
		if (activity_webview != null) {
			// Reloads on every resume, so any state within the page is reset.
			activity_webview.loadUrl(cartUrl());
		}
	}

	private String cartUrl() {
		// For example, user id "42" gives "...shopping_cart_change?u_id=42", and no stored id
		// gives "...?u_id=".
		return url + "?u_id=" + ShopApplication.UserPF.readUserId();
	}

	@Override
	protected void initView(View view) {
		activity_webview = (WebView) view.findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) view.findViewById(R.id.activity_webview_progress);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initInfo(View view) {
		setHeadName(view, R.string.cart_title);
		activity_webview.getSettings().setJavaScriptEnabled(true);
		activity_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Once hidden, the progress bar stays hidden on later reloads, because nothing
				// here shows it again.
				activity_webview_progress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initLis(View view) {
	}
}
