/*
 * Checks changing a member's bound phone across three screens: the current-number screen, the
 * new-number screen that asks the stub server for a code, and the finishing screen where the code
 * is typed. requestCode drives the middle step and returns the intent for the last one; the typed
 * code is read from server.state.codes, which the server keys by phone. setUp saves member 1 with
 * the old number JIU in the "config" preferences, and success is judged by the employee record now
 * holding XIN.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.likun.Fuwu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GenghuanshoujiActivityTest {

    /**
     * JIU is member 1's number in both the saved preferences and the server's employee records;
     * XIN is the number it moves to.
     */
    private static final String JIU = "13800000001";
    private static final String XIN = "13900000009";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // member 1, logged in, as loginFragment saves it
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 1).putInt("companyId", 1001).putInt("isAdmin", 1)
                .putString("realName", "李坤").putString("phone", JIU).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changesTheBoundPhoneWithTheCodeSentToTheNewNumber() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GenghuanshoujiActivity.class).putExtra("phone", JIU);
        GenghuanshoujiActivity first = Robolectric.buildActivity(GenghuanshoujiActivity.class, start).setup().get();
        assertEquals(JIU, ((TextView) first.findViewById(R.id.phone)).getText().toString());
        first.findViewById(R.id.genghuan).performClick();
        BangdingshoujiActivity second = Robolectric.buildActivity(BangdingshoujiActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();

        GenghuanwanchengActivity third = Robolectric.buildActivity(GenghuanwanchengActivity.class,
                requestCode(second, XIN)).setup().get();
        assertEquals(XIN, ((TextView) third.findViewById(R.id.phone)).getText().toString());
        ((EditText) third.findViewById(R.id.ed_mima)).setText(server.state.codes.get(XIN));
        third.findViewById(R.id.wancheng).performClick();
        // Once the change is saved, the finishing screen starts login and then finishes.
        Fuwu.dengdai(() -> shadowOf(third).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        assertTrue(third.isFinishing());
        // employee/login finds the member by the new phone now
        assertEquals(1, server.state.find("employees", "phone", XIN).get("id").getAsInt());
        // No employee keeps the old number, so find returns null.
        assertNull(server.state.find("employees", "phone", JIU));
    }

    @Test
    public void aWrongCodeChangesNothing() throws Exception {
        // The finishing screen is started on its own with XIN, and its yanzheng button asks for a
        // code to that number.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GenghuanwanchengActivity.class).putExtra("phone", XIN);
        GenghuanwanchengActivity activity = Robolectric.buildActivity(GenghuanwanchengActivity.class, start).setup().get();
        activity.findViewById(R.id.yanzheng).performClick();
        Fuwu.dengdai(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Picks whichever of the two six-digit strings differs from the code sent, so the typed
        // code never matches.
        String wrong = server.state.codes.get(XIN).equals("000000") ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.ed_mima)).setText(wrong);
        activity.findViewById(R.id.wancheng).performClick();

        Fuwu.dengdai(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The member still has JIU, and no next screen was started.
        assertEquals(JIU, server.state.find("employees", "id", "1").get("phone").getAsString());
    }

    @Test
    public void theNewNumberIsCheckedBeforeACodeIsSent() throws Exception {
        BangdingshoujiActivity activity = Robolectric.setupActivity(BangdingshoujiActivity.class);
        EditText haoma = (EditText) activity.findViewById(R.id.ed_phone);

        activity.findViewById(R.id.huoqu).performClick();
        // Both messages end with a space. A blank number and a ten-digit number are refused on the
        // screen, and no pop-up appears.
        assertEquals("号码不能为空 ", ShadowToast.getTextOfLatestToast());
        haoma.setText("1380000000");
        activity.findViewById(R.id.huoqu).performClick();
        assertEquals("手机号格式不正确 ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // a number bound to another member is refused by the server
        haoma.setText("13800000002");
        activity.findViewById(R.id.huoqu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(server.state.codes.containsKey("13800000002"));
    }

    /** Types the number, asks for a code, confirms the pop-up; returns the screen it opens. */
    private Intent requestCode(Activity activity, String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.ed_phone)).setText(phone);
        activity.findViewById(R.id.huoqu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(server.state.codes.containsKey(phone));
        return shadowOf(activity).getNextStartedActivity();
    }
}
