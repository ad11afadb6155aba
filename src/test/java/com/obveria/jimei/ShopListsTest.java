/*
 * Checks list and web screens: paged exchange records, the flash-sale grid with pull-to-refresh,
 * the goods-detail page and the cart page. ORDER and ORDER_KEYS pair up index by index, giving the
 * strings a page passes through a JavaScript bridge and the extras SubmitOrderActivity must then
 * receive, so both bridge tests share assertOrderExtras. rows and reachEnd work on the ListView
 * inside a PullToRefreshListView, counting only data rows and imitating a scroll to the end that
 * starts loading the next page.
 */
package com.obveria.jimei;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.obveria.jimei.activity.*;
import com.pullrefresh.ui.PullToRefreshListView;
import org.junit.Test;

/** Exchange records, the flash-sale list, goods details and the cart. */
public class ShopListsTest extends ShopTestBase {
    /**
     * GOODS already has a query, so the user id the app appends shows up as "&u_id=1".
     */
    static final String GOODS = "http://store.example/goods/1?x=1";
    /**
     * ORDER_KEYS[k] names the extra that must carry ORDER[k]; both arrays must keep the same order
     * and length.
     */
    static final String[] ORDER_KEYS = {"total_money", "freight_price", "goods_list_message_url",
            "goods_list_index", "goods_id", "integral_ratio", "micro_time", "type", "type1"};
    static final String[] ORDER = {"12.5", "0", "http://store.example/list/1", "1", "1", "0.01", "t1", "1", "2"};

    private static void assertOrderExtras(Intent i) {
        assertEquals(SubmitOrderActivity.class.getName(), i.getComponent().getClassName());
        for (int k = 0; k < ORDER.length; k++) assertEquals(ORDER[k], i.getStringExtra(ORDER_KEYS[k]));
    }

    private static int rows(ListView lv) {
        // getCount includes header and footer views, so they are subtracted; e.g. 10 data rows
        // plus one footer give a count of 11 and 10 rows.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Scrolls to the last row and lets the list settle, as a fling to the end does. */
    private static void reachEnd(PullToRefreshListView p) {
        ListView lv = p.getRefreshableView();
        // Index of the last data row, skipping the footers at the end.
        int last = lv.getCount() - 1 - lv.getFooterViewsCount();
        lv.setSelection(last);
        // setSelection only takes effect once the list is laid out, so the test waits until that
        // row is visible.
        waitFor(() -> lv.getLastVisiblePosition() >= last);
        // The idle scroll state is passed in directly, and the test relies on this call to load
        // the next page once the last row is visible.
        p.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test public void exchangeRecordsPageByPage() {
        login("1");
        ExchangeRecordActivity a = start(ExchangeRecordActivity.class);
        PullToRefreshListView p = a.findViewById(R.id.convert_list_refresh_listview);
        ListView lv = p.getRefreshableView();
        // The first page has 10 rows and the second adds 2, so 12 records in all are expected for
        // user 1.
        waitFor(() -> rows(lv) == 10);
        reachEnd(p);
        waitFor(() -> rows(lv) == 12);
        // A third try finds no more data, and the footer switches to the no-more-data text.
        reachEnd(p);
        // The footer is the adapter's last view; its first child holds the status text.
        ViewGroup footer = (ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv);
        waitFor(() -> "没有更多数据了".equals(((TextView) footer.getChildAt(0)).getText().toString()));
        assertEquals(12, rows(lv));
        // Position 11 is the twelfth record (there is no header to offset it), whose URL ends in
        // 12.
        lv.performItemClick(null, 11, 11);
        Intent web = next(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://store.example/exchange/12", web.getStringExtra("URL"));
    }

    @Test public void flashSaleFillsGridAndOpensGoods() {
        SpikeListActivity a = start(SpikeListActivity.class, "cate_title", "限时秒杀");
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.spike_grid_view_refresh_listview)).getRefreshableView();
        // The grid is not a direct child of the activity but lives inside the first row of the
        // pull-to-refresh list.
        GridView grid = lv.getAdapter().getView(0, null, lv).findViewById(R.id.spike_list_grid);
        waitFor(() -> grid.getCount() == 10);
        assertEquals("限时秒杀", text(a, R.id.window_head_name));
        // A pull-down empties the grid at once, and the grid then refills from the server.
        a.onPullDownToRefresh(null);
        assertEquals(0, grid.getCount());
        waitFor(() -> grid.getCount() == 10);
        grid.performItemClick(null, 0, 0);
        Intent goods = next(a);
        assertEquals(GoodsDetailsWebActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("Goods 1", goods.getStringExtra("title"));
        assertEquals(GOODS, goods.getStringExtra("message_url"));
    }

    @Test public void goodsDetailsLoadsSharesBuysAndOpensCart() throws Exception {
        login("1");
        GoodsDetailsWebActivity a = start(GoodsDetailsWebActivity.class, "message_url", GOODS, "title", "Goods 1");
        WebView web = a.findViewById(R.id.activity_webview);
        // The details page loads GOODS with the logged-in user's id appended.
        assertEquals(GOODS + "&u_id=1", loaded(a, R.id.activity_webview));
        // The share button wraps an ACTION_SEND in a chooser whose text ends with the page URL.
        click(a, R.id.window_head_right_image_one);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(GOODS + "&u_id=1"));
        // Calls openBuy on the "android_goodsdetails" bridge with the nine order strings, as the
        // page would.
        bridge(web, "android_goodsdetails", "openBuy", ORDER);
        assertOrderExtras(next(a));
        // openCartFrament opens CartActivity with the page URL as "URL" and closes the details
        // screen.
        bridge(web, "android_goodsdetails", "openCartFrament");
        Intent cart = next(a);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(GOODS + "&u_id=1", cart.getStringExtra("URL"));
        assertTrue(a.isFinishing());
    }

    @Test public void cartLoadsPassesOrderAndBackOpensGoodsOrCloses() throws Exception {
        login("1");
        CartActivity a = start(CartActivity.class, "URL", GOODS + "&u_id=1");
        // Whatever URL is passed, the cart page itself loads the cart address with the user's id.
        assertEquals("https://mall.example/action/ac_order/shopping_cart_change?u_id=1", loaded(a, R.id.activity_webview));
        bridge(a.findViewById(R.id.activity_webview), "android", "openSubmitOrder", ORDER);
        assertOrderExtras(next(a));
        // Back opens the goods details for the URL passed in, and closes the cart.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent goods = next(a);
        assertEquals(GoodsDetailsWebActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(GOODS + "&u_id=1", goods.getStringExtra("message_url"));
        assertTrue(a.isFinishing());
        CartActivity b = start(CartActivity.class, "URL", GOODS + "&u_id=1");
        // The header's left image closes the cart and opens nothing else.
        click(b, R.id.window_head_left_image);
        assertTrue(b.isFinishing());
    }
}
