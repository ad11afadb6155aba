/*
 * Checks three web-view screens: WebViewActivity given either a direct URL or a page name to look
 * up on the server, the recharge centre, and the invite-code page with its share action. A direct
 * URL is loaded at once, while page names and the invite code come back asynchronously, hence
 * waitFor.
 */
package com.obveria.jimei;

import static org.junit.Assert.*;

import android.content.Intent;
import com.obveria.jimei.activity.*;
import org.junit.Test;

/** Pages shown in a web view: the plain web page, the recharge centre and the invite code. */
public class WebPagesTest extends ShopTestBase {

    @Test public void webPageLoadsUrlOrServerPageOrShowsRefusal() {
        WebViewActivity a = start(WebViewActivity.class, "URL", "http://store.example/x", "WEB_TITLE", "详情");
        assertEquals("http://store.example/x", loaded(a, R.id.activity_webview));
        assertEquals("详情", text(a, R.id.window_head_name));
        WebViewActivity b = start(WebViewActivity.class, "WEB_URL", "yz_about");
        waitFor(() -> "http://store.example/page/yz_about".equals(loaded(b, R.id.activity_webview)));
        // An unknown page name gives the server's refusal as a toast and nothing is loaded.
        WebViewActivity c = start(WebViewActivity.class, "WEB_URL", "nope");
        waitFor(() -> "页面不存在".equals(toast()));
        assertNull(loaded(c, R.id.activity_webview));
    }

    @Test public void rechargeCentreLoadsItsPage() {
        ChargWebViewActivity a = start(ChargWebViewActivity.class);
        assertEquals("http://store.example/action/ac_user/czk", loaded(a, R.id.activity_webview));
        assertEquals("充值中心", text(a, R.id.window_head_name));
    }

    @Test public void inviteCodeLoadsAndShares() {
        login("1");
        YaoQingmaActivity a = start(YaoQingmaActivity.class, "url", "yz_about");
        // For user 1 the page loads the invite address with the code ABC123.
        waitFor(() -> "http://store.example/invite/ABC123".equals(loaded(a, R.id.yaoqingma_web)));
        click(a, R.id.window_head_right_image_one);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text ends with the share link for the same code.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://store.example/share/ABC123"));
    }
}
