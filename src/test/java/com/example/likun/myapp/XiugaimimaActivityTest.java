/*
 * Robolectric tests of the screen where a member with empStatus 3 sets a first password. setUp
 * gives employee 3 that status in the stub server and opens the screen with id "3". A valid,
 * matching entry stores the Base64 of a fixed prefix plus the password, sets empStatus to 0 and
 * opens LoginActivity. A short or mismatched entry is refused with a toast, and nothing changes.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import it.sauronsoftware.base64.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XiugaimimaActivityTest {

    private StubServer server;
    /**
     * Held from server state, so the assertions see the changes the screen's requests make to this
     * record.
     */
    private JsonObject zhang;
    private XiugaimimaActivity mima;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // a member who has no password of their own yet (empStatus 3), as a login opens this screen for them
        zhang = server.state.find("employees", "id", "3");
        zhang.addProperty("empStatus", 3);
        Intent intent = new Intent().putExtra("id", "3");
        mima = Robolectric.buildActivity(XiugaimimaActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setAFirstPasswordThenGoBackToLogin() throws Exception {
        type(R.id.ed_mima, "abc123");
        type(R.id.ed_mima1, "abc123");
        mima.findViewById(R.id.btn_queding).performClick();
        // A one-slot array lets the lambda keep the intent, because getNextStartedActivity removes
        // it from Robolectric's queue and a second call would find nothing.
        Intent[] next = new Intent[1];
        Fuwu.dengdai(() -> (next[0] = shadowOf(mima).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The stored password is the literal prefix joined to the typed text, then Base64-encoded.
        assertEquals(Base64.encode("WKD@pbcabc123"), zhang.get("password").getAsString());
        assertEquals(0, zhang.get("empStatus").getAsInt());
    }

    @Test
    public void aShortOrMismatchedPasswordIsRefused() {
        type(R.id.ed_mima, "abc");
        type(R.id.ed_mima1, "abc");
        mima.findViewById(R.id.btn_queding).performClick();
        // Length is checked before the two entries are compared.
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        type(R.id.ed_mima, "abc123");
        type(R.id.ed_mima1, "abc124");
        mima.findViewById(R.id.btn_queding).performClick();
        assertEquals("两次密码输入不一致 请重新输入", ShadowToast.getTextOfLatestToast());
        // Neither refusal opens a screen or changes the record, so empStatus stays 3.
        assertNull(shadowOf(mima).getNextStartedActivity());
        assertEquals(3, zhang.get("empStatus").getAsInt());
    }

    private void type(int id, String text) {
        ((TextView) mima.findViewById(id)).setText(text);
    }
}
