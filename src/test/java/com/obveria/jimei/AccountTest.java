/*
 * Drives the account screens against the local ShopServer that ShopTestBase starts, checking both
 * the toasts for refused input and what ends up in the server's data or the "user_info"
 * preferences. Each test builds its screens with start or open, acts on views by id, and then uses
 * waitFor so the main looper runs until the asynchronous server replies have been handled.
 * Verification codes are read back from the server with codeOf, so a test can enter the right code
 * or a deliberately wrong one.
 */
package com.obveria.jimei;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.obveria.jimei.activity.*;
import com.obveria.jimei.entity.AgreeEntity;
import org.junit.Test;

/** Feedback, binding a login, the forgotten and the new password, and the input checks. */
public class AccountTest extends ShopTestBase {

    @Test public void feedbackListedSentAndOpened() {
        login("1");
        // Seeds one older feedback entry for user 1, so the list starts with exactly one row.
        server.data.getJSONArray("agrees").add(new JSONObject().fluentPut("u_id", "1")
                .fluentPut("content", "Old").fluentPut("message_url", "http://store.example/agree/old"));
        AgreeBackActivity a = start(AgreeBackActivity.class);
        ListView list = a.findViewById(R.id.agree_listview);
        waitFor(() -> list.getCount() == 1);
        // With the text box empty, the click only gives the prompt toast and sends nothing.
        click(a, R.id.agree_btn);
        assertEquals("请输入反馈内容", toast());
        setText(a, R.id.agree_edittext, "Fast delivery");
        click(a, R.id.agree_btn);
        // The list reaching two rows shows that the server accepted the feedback and the list was
        // reloaded.
        waitFor(() -> list.getCount() == 2);
        assertEquals("反馈成功", toast());
        assertEquals("", text(a, R.id.agree_edittext));
        // The new entry sits at position 0, so newest is shown first and the seeded entry has
        // moved to position 1.
        assertEquals("Fast delivery", ((AgreeEntity) list.getItemAtPosition(0)).getContent());
        // Tapping position 1 opens the older entry's message_url in WebViewActivity under the
        // "URL" extra.
        list.performItemClick(null, 1, 1);
        Intent web = next(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://store.example/agree/old", web.getStringExtra("URL"));
    }

    @Test public void bindLoginChecksCodeThenRegisters() {
        BindLoginActivity a = start(BindLoginActivity.class, "OPEN_ID", "wx-9", "OTHER_TYPE", "1");
        setText(a, R.id.bind_user_phone_edittext, "13900000009");
        Button get = a.findViewById(R.id.bind_get_code_btn);
        get.performClick();
        // The get-code button turning disabled is the sign the test waits on that the code request
        // was made.
        waitFor(() -> !get.isEnabled());
        String code = server.codeOf("13900000009");
        setText(a, R.id.bind_user_pwd_edittext, "pw1234");
        // Appending "9" gives a code one digit too long, which must be refused before anything is
        // registered.
        setText(a, R.id.bind_code_edittext, code + "9");
        click(a, R.id.bind_bind_btn);
        assertEquals("验证码不正确", toast());
        setText(a, R.id.bind_code_edittext, code);
        click(a, R.id.bind_bind_btn);
        // On success the screen finishes with RESULT_OK and stores the phone and password in the
        // preferences.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13900000009", pref("user_name"));
        assertEquals("pw1234", pref("pass_word"));
    }

    /** The forgotten and the new password in one go: the server takes a new password only from a phone it sent a code to. */
    @Test public void forgottenPasswordLeadsToNewPassword() {
        ForgetPwdActivity f = start(ForgetPwdActivity.class);
        setText(f, R.id.forget_user_phone_edittext, "13800000001");
        Button get = f.findViewById(R.id.forgetr_get_code_btn);
        get.performClick();
        waitFor(() -> !get.isEnabled());
        setText(f, R.id.forgetr_code_edittext, server.codeOf("13800000001"));
        click(f, R.id.forget_next_btn);
        // Passing the code check opens UpdatePwdActivity with the phone as an extra and closes the
        // forget screen.
        Intent up = next(f);
        assertEquals(UpdatePwdActivity.class.getName(), up.getComponent().getClassName());
        assertEquals("13800000001", up.getStringExtra("phone"));
        assertTrue(f.isFinishing());

        // Opening it with the exact intent that was captured hands over the "phone" extra the
        // new-password request needs.
        UpdatePwdActivity u = open(UpdatePwdActivity.class, up).get();
        setText(u, R.id.update_pwd_edittext1, "new-1");
        setText(u, R.id.update_pwd_edittext2, "new-2");
        click(u, R.id.update_btn);
        assertEquals("两次输入的密码不一样", toast());
        setText(u, R.id.update_pwd_edittext2, "new-1");
        click(u, R.id.update_btn);
        waitFor(u::isFinishing);
        assertEquals("密码修改成功", toast());
        // The new password is stored on the server's user record keyed "1".
        assertEquals("new-1", server.data.getJSONObject("users").getJSONObject("1").getString("pwd"));
    }

    @Test public void inputChecksRefuseWithTheirTexts() {
        BindLoginActivity a = start(BindLoginActivity.class);
        // Each row holds the phone, code, password and expected toast. The checks run in that
        // order, so each row fills in just enough to pass the earlier checks, e.g. "1380000000"
        // has ten digits and fails the format check. The last row passes every field check and is
        // refused only for its code.
        String[][] cases = {{"", "", "", "请输入手机号"}, {"1380000000", "", "", "手机号格式不正确"},
                {"13800000001", "", "", "请输入验证码"}, {"13800000001", "1", "", "请输入密码"},
                {"13800000001", "1", "pw", "验证码不正确"}};
        for (String[] c : cases) {
            setText(a, R.id.bind_user_phone_edittext, c[0]);
            setText(a, R.id.bind_code_edittext, c[1]);
            setText(a, R.id.bind_user_pwd_edittext, c[2]);
            click(a, R.id.bind_bind_btn);
            assertEquals(c[3], toast());
        }
        // None of the refusals may close the screen.
        assertFalse(a.isFinishing());
    }
}
