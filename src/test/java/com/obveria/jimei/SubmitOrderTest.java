/*
 * Tests SubmitOrderActivity opened with a fixed set of order extras (a total of 12.5, no freight,
 * a point ratio of 0.01), with type1 and the logged-in user varied. The order helper waits until
 * the address line shows the expected text, so the address reply has been handled before a test
 * goes on. Orders the app submits land in the server's orders array, which the tests read back;
 * the Alipay outcome is set with AlipayActivity.answerPaid and put back to unpaid in a finally.
 */
package com.obveria.jimei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.pay.demo.AlipayActivity;
import com.obveria.jimei.activity.*;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Submitting an order: address, points, remark, the ways to pay and a refused order. */
public class SubmitOrderTest extends ShopTestBase {

    private SubmitOrderActivity order(String type1, String address) {
        SubmitOrderActivity a = start(SubmitOrderActivity.class, "total_money", "12.5", "freight_price", "0",
                "goods_list_message_url", "http://store.example/list/1", "goods_list_index", "1", "goods_id", "1",
                "integral_ratio", "0.01", "micro_time", "t1", "type", "1", "type1", type1);
        waitFor(() -> text(a, R.id.address_text).equals(address));
        return a;
    }

    /** Types one character at a time at the end, as a keyboard does. */
    private static void type(EditText e, String s) {
        // Moving the cursor to the end before each append makes a text watcher see one added
        // character at a time, so it can refuse just the last one.
        for (char ch : s.toCharArray()) { e.setSelection(e.length()); e.append(String.valueOf(ch)); }
    }

    private static JSONArray orders() { return server.data.getJSONArray("orders"); }

    @Test public void defaultAddressShownOrAskedFor() {
        login("1");
        // User 1 has a default address (Tom, 1 Test Road).
        SubmitOrderActivity a = order("1", "1 Test Road");
        assertEquals("Tom", text(a, R.id.name));
        assertEquals("13800000001", text(a, R.id.phone));
        login("2");
        // User 2 has none, so the prompt to add one is shown and submitting is refused.
        SubmitOrderActivity b = order("1", "添加默认收货地址");
        click(b, R.id.sure_btn);
        assertEquals("请选择收货地址", toast());
    }

    @Test public void pointsDiscountAndItsTwoCaps() {
        login("1", "pay_point", "1000");
        SubmitOrderActivity a = order("1", "1 Test Road");
        EditText points = a.findViewById(R.id.integral_usable_edit);
        assertTrue(points.isShown());
        type(points, "100");
        // 100 points times 0.01 gives 1.00 off, and 12.5 - 1.00 leaves 11.50.
        assertEquals("1.00", text(a, R.id.favorable_price));
        assertEquals("11.50", text(a, R.id.total_money));
        // Appending "1" would make 1001 points, more than the 1000 stored in pay_point, so it is
        // refused and the text stays 100.
        type(points, "1");
        assertEquals("已超过您的最大积分！", toast());
        assertEquals("100", points.getText().toString());
        points.setText("");
        // With no points entered the total goes back to the unformatted 12.5.
        assertEquals("12.5", text(a, R.id.total_money));
        // Typing 1, 2 and 6 is accepted up to "12" and refused at "126", which is still under the
        // 1000 the user holds but over the order's own cap, so only the 6 is dropped.
        type(points, "126");
        assertEquals("已超过当前订单积分使用最大限制！", toast());
        assertEquals("12", points.getText().toString());
    }

    @Test public void remarkThenPayOnArrivalOpensOrderOk() {
        login("1");
        SubmitOrderActivity a = order("1", "1 Test Road");
        click(a, R.id.remark);
        Intent in = next(a);
        InputTextActivity t = open(InputTextActivity.class, in).get();
        assertEquals("备注", text(t, R.id.window_head_name));
        setText(t, R.id.input_text_edittext, "Ring twice");
        click(t, R.id.window_head_right_image_one);
        // The private instrumentation pauses and resumes the screen around the result, as the
        // framework does around onActivityResult.
        Instrumentation screens = ReflectionHelpers.getField(a, "mInstrumentation");
        screens.callActivityOnPause(a);
        // Hands the remark screen's result back to the order screen as the answer to the intent
        // that opened it.
        shadowOf(a).receiveResult(in, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        screens.callActivityOnResume(a);
        assertEquals("Ring twice", text(a, R.id.remark_text));
        click(a, R.id.arrive_rb);
        click(a, R.id.sure_btn);
        waitFor(a::isFinishing);
        Intent ok = next(a);
        assertEquals(OrderOkActivity.class.getName(), ok.getComponent().getClassName());
        // The newest entry in the server's orders is the one just submitted.
        String id = orders().getJSONObject(orders().size() - 1).getString("order_id");
        assertEquals("http://store.example/order/" + id, ok.getStringExtra("url"));
        assertEquals("12.5", ok.getStringExtra("money"));
        assertEquals("0", ok.getStringExtra("jifen"));
        // pay_type_w is "0" for pay on arrival, and the Alipay test below expects "1".
        assertEquals("0", ok.getStringExtra("pay_type_w"));
        assertEquals("Ring twice", orders().getJSONObject(orders().size() - 1).getString("remark"));
        assertEquals("1", orders().getJSONObject(orders().size() - 1).getString("addr_id"));
    }

    @Test public void alipayUnpaidOpensNothingPaidOpensOrderOk() {
        login("1");
        SubmitOrderActivity a = order("1", "1 Test Road");
        int before = orders().size();
        click(a, R.id.sure_btn);
        waitDone();
        // With Alipay left unpaid, the order is still created on the server, but the screen opens
        // nothing and stays open.
        assertEquals(before + 1, orders().size());
        assertNull(next(a));
        assertFalse(a.isFinishing());

        AlipayActivity.answerPaid(true);
        try {
            SubmitOrderActivity b = order("1", "1 Test Road");
            click(b, R.id.sure_btn);
            waitFor(b::isFinishing);
            Intent ok = next(b);
            assertEquals(OrderOkActivity.class.getName(), ok.getComponent().getClassName());
            assertEquals("0", ok.getStringExtra("jifen"));
            assertEquals("1", ok.getStringExtra("pay_type_w"));
        } finally {
            AlipayActivity.answerPaid(false);
        }
    }

    /** The server holds 100 points for user 1; the stale 1000 stored lets 101 through to be refused. */
    @Test public void refusedGroupOrderToastsAndShowsSubmitAgain() {
        login("1", "pay_point", "1000");
        SubmitOrderActivity a = order("2", "1 Test Road");
        type(a.findViewById(R.id.integral_usable_edit), "101");
        click(a, R.id.sure_btn);
        // The submit button is hidden as soon as the request goes out and shown again after the
        // refusal.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.sure_btn).getVisibility());
        waitDone();
        assertEquals("积分不足", toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sure_btn).getVisibility());
    }
}
