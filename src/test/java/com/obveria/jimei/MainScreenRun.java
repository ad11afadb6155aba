/*
 * Starts the main tab screen against the local ShopServer and prints what a user would see: the
 * tab labels, the selected tab, and whether the update dialog came up and with which button texts.
 * It asserts nothing and is meant to be run by hand.
 */
package com.obveria.jimei;

import android.app.Dialog;
import com.obveria.jimei.fragment.TabMainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: mvn -q test -Dtest=MainScreenRun -Dsurefire.failIfNoSpecifiedTests=false */
public class MainScreenRun extends ShopTestBase {
    @Test public void run() {
        System.out.println("Shop server stand-in on " + System.getProperty("server.url"));
        TabMainActivity a = start(TabMainActivity.class);
        // Waits for the version reply, since the update dialog can only appear after it.
        waitVersion(a);
        System.out.println("Tabs: " + tabLabels(a));
        System.out.println("Selected tab: " + tabLabels(a).split(" / ")[selectedTab(a)]);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println(d != null && d.isShowing()
                ? "Update dialog: up, buttons [" + text(d, R.id.update_dialog_confirm) + "] [" + text(d, R.id.update_dialog_cancel) + "]"
                : "Update dialog: not up");
    }
}
