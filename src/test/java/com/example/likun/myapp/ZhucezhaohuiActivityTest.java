/*
 * Checks ZhucezhaohuiActivity, the phone check that comes before registration, against a
 * StubServer started fresh for each test. shouji types a phone and asks for a code; yanzhengma
 * types a code and presses next. A correct code must open ZhuceActivity with the phone passed as
 * the "phone" extra. Each refusal shows a toast and either leaves state.codes empty or starts no
 * screen.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.likun.Fuwu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZhucezhaohuiActivityTest {

    private StubServer server;
    private ZhucezhaohuiActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        activity = Robolectric.buildActivity(ZhucezhaohuiActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void shouji(String phone) {
        ((TextView) activity.findViewById(R.id.ed_phone)).setText(phone);
        activity.findViewById(R.id.yanzheng).performClick();
    }

    private void yanzhengma(String code) {
        ((TextView) activity.findViewById(R.id.ed_mima)).setText(code);
        activity.findViewById(R.id.btn_xiayibu).performClick();
    }

    @Test
    public void aCodeSentToThePhoneLeadsToTheRegistrationForm() throws Exception {
        shouji("13900000011");
        Fuwu.dengdai(() -> server.state.codes.containsKey("13900000011"));
        yanzhengma(server.state.codes.get("13900000011"));
        Fuwu.dengdai(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhuceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000011", next.getStringExtra("phone"));
    }

    @Test
    public void aNumberOfANewerRangeIsSentItsCode() throws Exception {
        shouji("16600000011");
        Fuwu.dengdai(() -> server.state.codes.containsKey("16600000011"));
    }

    @Test
    public void refusals() throws Exception {
        // a phone of the wrong form: refused on the spot, nothing sent
        shouji("12345");
        // The expected text ends in a space and is compared exactly; there is no wait because this
        // refusal needs no server answer.
        assertEquals("手机号格式不正确 ", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.codes.isEmpty());

        // a phone already registered gets no code
        shouji("13800000001");
        // 13800000001 must already exist as an employee on the server; once its toast shows, an
        // empty state.codes proves that no code was sent.
        Fuwu.dengdai(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.codes.isEmpty());

        // a wrong code does not go on
        shouji("13900000011");
        Fuwu.dengdai(() -> server.state.codes.containsKey("13900000011"));
        // Picks a code sure to differ: "111111" if the real one is "000000", else "000000".
        String wrong = server.state.codes.get("13900000011").equals("000000") ? "111111" : "000000";
        yanzhengma(wrong);
        Fuwu.dengdai(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the wrong code started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
