/*
 * Shared base for the Robolectric tests: one ShopServer per test class, with its address published
 * in the server.url system property, teardown of every screen a test built, and helpers to seed
 * the logged-in user, read preferences, drive views and wait for asynchronous replies. Screens
 * must be built through open or start so destroyBuilt can find them. waitFor is how tests let time
 * pass: it moves the main looper's clock forward in 10 ms steps and polls a condition, so replies
 * from server threads get handled.
 */
package com.obveria.jimei;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.obveria.server.ShopServer;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The server stand-in once per class, a seeded user, screens built by Robolectric, and waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * Static, so every test in a class shares one server and its data; a test that changes that
     * data must put it back.
     */
    protected static ShopServer server;
    /**
     * JUnit makes a new instance for each test, so this list covers the screens of one test only.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @BeforeClass public static void startServer() {
        // port() gives the port the server actually listens on, which is then put into the URL.
        server = ShopServer.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass public static void stopServer() { server.stop(); }

    /** Destroys every screen built, so fragment singletons and AppManager start clean. */
    @After public void destroyBuilt() {
        for (ActivityController<?> c : built) {
            // A step can throw if the screen has already finished or been destroyed; the exception
            // is swallowed so the remaining screens still get torn down.
            try { c.pause().stop().destroy(); } catch (RuntimeException e) { /* already gone */ }
        }
    }

    /** Seeds a logged-in user in "user_info", with more key/value pairs. */
    protected static void login(String uid, String... more) {
        var e = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_id", uid).putBoolean("is_login", true);
        // Extra entries are read as key/value pairs; an odd trailing key is dropped, e.g.
        // ("a","1","b") stores only a=1.
        for (int i = 0; i + 1 < more.length; i += 2) e.putString(more[i], more[i + 1]);
        // commit writes synchronously, so the app reads the new values at once.
        e.commit();
    }

    protected static String pref(String key) {
        // Gives null for a key that was never stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(key, null);
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i);
        // Registered before setup, so the screen is torn down even if setup throws.
        built.add(c);
        return c.setup();
    }

    protected <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come in pairs and are all strings, as in login; an odd trailing key is ignored.
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return open(cls, i).get();
    }

    /** Idles the main looper (its clock too) until cond holds; fails after 5 s. */
    protected static void waitFor(BooleanSupplier cond) {
        // The deadline is wall-clock time, while the looper clock moves 10 ms per loop, so a 2 s
        // delay in app code passes after about 200 loops.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked only after idling, so even one that is already true lets
            // one 10 ms step run.
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            // The short real sleep gives the server threads time to answer.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits until the latest dialog (the progress dialog of a request) is gone. */
    protected static void waitDone() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A true condition idles exactly one more step, so callbacks queued as the dialog closed
        // get to run.
        waitFor(() -> true);
    }

    protected static void waitVersion(Activity main) {
        // Reads the activity's private "entity" field by reflection; it becomes non-null once the
        // version reply is stored, so renaming that field breaks this wait.
        waitFor(() -> ReflectionHelpers.getField(main, "entity") != null);
    }

    protected static String text(Object in, int id) {
        // Resolves the view by the container's type; anything that is neither Activity nor Dialog
        // must be a View.
        TextView v = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((android.view.View) in).findViewById(id);
        return v.getText().toString();
    }

    protected static void setText(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    protected static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    protected static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    protected static String toast() { return ShadowToast.getTextOfLatestToast(); }

    protected static String loaded(Activity a, int webId) {
        return shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
    }

    protected static String tabLabels(Activity main) {
        ViewGroup tabs = main.findViewById(R.id.tabmain_indicator);
        StringBuilder s = new StringBuilder();
        // Joins the child texts with " / ", e.g. "首页 / 购物车 / 我的", which callers split on again.
        for (int i = 0; i < tabs.getChildCount(); i++) s.append(i > 0 ? " / " : "").append(((TextView) tabs.getChildAt(i)).getText());
        return s.toString();
    }

    protected static int selectedTab(Activity main) {
        ViewGroup tabs = main.findViewById(R.id.tabmain_indicator);
        // Gives the first selected child, or -1 when none is selected.
        for (int i = 0; i < tabs.getChildCount(); i++) if (tabs.getChildAt(i).isSelected()) return i;
        return -1;
    }

    /** Calls a JavaScript-bridge method as the page would. */
    protected static void bridge(WebView web, String name, String method, String... args) throws Exception {
        // Gets the object the app registered under this name with addJavascriptInterface.
        Object js = shadowOf(web).getJavascriptInterface(name);
        for (Method m : js.getClass().getMethods()) {
            // Only public methods are searched and the first one with a matching name is called;
            // the arguments go in as Strings, so the count must match its parameters or invoke
            // throws.
            if (m.getName().equals(method)) { m.setAccessible(true); m.invoke(js, (Object[]) args); return; }
        }
        fail("no " + method);
    }
}
