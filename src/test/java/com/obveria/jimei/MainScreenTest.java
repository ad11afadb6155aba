/*
 * Exercises TabMainActivity: its tab labels and selection, the update dialog raised by the version
 * check, the cart tab's page and its user id, the new-intent jump home, exiting on a second back
 * press, and the personal centre logged out and in. Fragments are reached through their
 * getInstance singletons, which is why ShopTestBase destroys every built screen after each test.
 * Most tests call updateDialog first, so the version reply has arrived before anything else is
 * checked; selection and visibility are read from the tab indicator's children and the fragments'
 * root views.
 */
package com.obveria.jimei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.obveria.jimei.fragment.CartFragment;
import com.obveria.jimei.fragment.IndexFragment;
import com.obveria.jimei.fragment.MeFragment;
import com.obveria.jimei.fragment.TabMainActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: tabs, the update check, the double back and the personal centre. */
public class MainScreenTest extends ShopTestBase {

    /**
     * Built through open, so the screen is registered for teardown; the intent is empty, so no
     * tab_index is passed.
     */
    private ActivityController<TabMainActivity> main() {
        return open(TabMainActivity.class, new Intent());
    }

    /**
     * Waits for any dialog to exist and then returns the latest one; with the server's version
     * left at 2 this is the update dialog.
     */
    private static Dialog updateDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String cartUrl() {
        // Reads the last URL loaded into the cart fragment's web view, which is how the tests see
        // the user id it used.
        return shadowOf((WebView) CartFragment.getInstance().getView().findViewById(R.id.activity_webview)).getLastLoadedUrl();
    }

    /**
     * Tab indexes follow the indicator's child order: 0 home, 1 cart, 2 me.
     */
    private static void tap(TabMainActivity a, int tab) {
        ((ViewGroup) a.findViewById(R.id.tabmain_indicator)).getChildAt(tab).performClick();
    }

    @Test public void tabsAndUpdateDialog() {
        TabMainActivity a = main().get();
        assertEquals("首页 / 购物车 / 我的", tabLabels(a));
        assertEquals(0, selectedTab(a));
        Dialog d = updateDialog();
        assertTrue(d.isShowing());
        // Confirm starts an ACTION_VIEW on the download URL; the later cancel is what dismisses
        // the dialog.
        d.findViewById(R.id.update_dialog_confirm).performClick();
        Intent view = next(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://store.example/download/shop.apk", view.getDataString());
        d.findViewById(R.id.update_dialog_cancel).performClick();
        assertFalse(d.isShowing());
    }

    @Test public void cartTabReloadsWithUserAndNewIntentGoesHome() {
        ActivityController<TabMainActivity> c = main();
        TabMainActivity a = c.get();
        updateDialog();
        tap(a, 1);
        assertEquals(1, selectedTab(a));
        View cart = CartFragment.getInstance().getView();
        assertTrue(cart.isShown());
        assertEquals("购物车", text(cart, R.id.window_head_name));
        assertFalse(cart.findViewById(R.id.window_head_left_image).isShown());
        assertFalse(IndexFragment.getInstance().getView().isShown());
        // Logged out, the cart URL ends with an empty u_id.
        assertTrue(cartUrl().endsWith("shopping_cart_change?u_id="));
        // Leaving the cart tab and coming back after login makes it reload with u_id=1.
        tap(a, 0);
        login("1");
        tap(a, 1);
        assertEquals("https://mall.example/action/ac_order/shopping_cart_change?u_id=1", cartUrl());
        // A new intent with tab_index "0", passed as a string, brings the home tab back.
        c.newIntent(new Intent().putExtra("tab_index", "0"));
        assertEquals(0, selectedTab(a));
        assertTrue(IndexFragment.getInstance().getView().isShown());
    }

    @Test public void backTwiceWithinTwoSecondsExits() {
        TabMainActivity a = main().get();
        updateDialog();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (returns true) and only shows the toast; the second press
        // follows at once, well inside the two seconds, and finishes the screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次,退出程序", toast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test public void personalCentreLoggedOutThenIn() {
        ActivityController<TabMainActivity> c = main();
        TabMainActivity a = c.get();
        updateDialog();
        tap(a, 2);
        View me = MeFragment.getInstance().getView();
        assertEquals(a.getString(R.string.you_no_login), text(me, R.id.me_user_name_textview));
        assertEquals("0", text(me, R.id.pay_point));
        // While logged out, the order entry sends the user to LoginActivity with a toast instead.
        me.findViewById(R.id.me_order_layout).performClick();
        assertEquals("com.obveria.jimei.activity.LoginActivity", next(a).getComponent().getClassName());
        assertEquals("请登录后操作", toast());

        login("1", "nick_name", "Tester");
        // Pausing and resuming makes the fragment read the newly seeded preferences.
        c.pause().resume();
        assertEquals("Tester", text(me, R.id.me_user_name_textview));
        // The points come from the server (100 for user 1) and are also saved to the pay_point
        // preference.
        waitFor(() -> text(me, R.id.pay_point).equals("100"));
        assertEquals("100", pref("pay_point"));
        me.findViewById(R.id.top_menu_4).performClick();
        Intent order = next(a);
        assertEquals("com.obveria.jimei.activity.MyOrderActivity", order.getComponent().getClassName());
        // top_menu_4 opens MyOrderActivity with status "5".
        assertEquals("5", order.getStringExtra("status"));
    }

    @Test public void equalVersionShowsNoDialog() {
        // With the server's version set to 1 no dialog may appear. The finally restores 2, because
        // the server and its data live for the whole test class and the other tests expect the
        // dialog.
        server.data.getJSONObject("version").put("version", 1);
        try {
            waitVersion(main().get());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.data.getJSONObject("version").put("version", 2);
        }
    }
}
