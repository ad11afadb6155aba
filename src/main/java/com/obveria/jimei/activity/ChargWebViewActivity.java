/*
 * Shows the recharge-center web page through BaseWebActivity: onCreate binds the exit action, then
 * loads the page and sets the header title. OnLoadFinish hides the progress indicator once loading
 * completes.
 */
package com.obveria.jimei.activity;

import android.content.Context;
import android.os.Bundle;

import com.obveria.jimei.base.BaseWebActivity;

/** 充值中心 */
public class ChargWebViewActivity extends BaseWebActivity {
    public static final String WEB_TITLE = "充值中心";
    public static final String URL = "URL";
    public static final String WEB_URL = "http://store.example/action/ac_user/czk";
    private Context context = this;
    private String url;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        initView();
        initInfo();
    }

    private void initView() {
        bindExit();
    }

    private void initInfo() {
        loadUrl(WEB_URL);
        url = getIntent().getStringExtra(WEB_URL);
        setHeadName(WEB_TITLE);
    }

    @Override
    protected void OnLoadFinish() {
        goneProgress();
    }
}
