/*
 * Drives the text-message check screen against a fresh stub server per test. Setup gives one
 * seeded employee an empStatus of 7, grants the phone-state permission and sets a device id. It
 * then opens YanzhengActivity with the phone, the Base64-encoded password string and biaoshi "1"
 * as extras. One test asks for a code, reads it back from the server's codes map and submits it,
 * then expects the status to become 0 and GuoqiActivity to start. The other test submits a wrong
 * code and expects a toast, an unchanged status and no next screen.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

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
public class YanzhengActivityTest {

    private StubServer server;
    /**
     * The assertions read empStatus from this object after the screen's requests have run, so the
     * server's changes to the record must show up here.
     */
    private JsonObject zhang;
    private YanzhengActivity yanzheng;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // a member whose login waits for a text-message check, as loginFragment opens this screen for it
        zhang = server.state.find("employees", "phone", "13800000003");
        // The tests compare against this 7: the success path expects 0 afterwards, and the refusal
        // expects 7 unchanged.
        zhang.addProperty("empStatus", 7);
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the device id are set before buildActivity, so they are already in
        // place when the activity is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000003");
        Intent intent = new Intent(app, YanzhengActivity.class)
                .putExtra("phone", "13800000003")
                .putExtra("string", Base64.encode("WKD@pbc123456"))
                .putExtra("biaoshi", "1");
        // setup() takes the activity through create, start and resume, so the screen is showing
        // when each test begins.
        yanzheng = Robolectric.buildActivity(YanzhengActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCodeVerifiesTheLoginWhichGoesOnToTheExpiryCheck() throws Exception {
        yanzheng.findViewById(R.id.yanzheng).performClick();
        // The code is never typed by hand: the test waits until the server has stored one for this
        // phone in state.codes, then copies it into the field.
        Fuwu.dengdai(() -> server.state.codes.containsKey("13800000003"));
        ((TextView) yanzheng.findViewById(R.id.ed_mima)).setText(server.state.codes.get("13800000003"));
        yanzheng.findViewById(R.id.btn_xiayibu).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep what it finds, because getNextStartedActivity
        // removes the intent it returns and a second call would give null.
        Fuwu.dengdai(() -> (next[0] = shadowOf(yanzheng).getNextStartedActivity()) != null);
        assertEquals(0, zhang.get("empStatus").getAsInt());
        assertEquals(GuoqiActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        ((TextView) yanzheng.findViewById(R.id.ed_mima)).setText("000000");
        yanzheng.findViewById(R.id.btn_xiayibu).performClick();
        // The reply to the check comes back later, so the toast is waited for before anything is
        // asserted.
        Fuwu.dengdai(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, zhang.get("empStatus").getAsInt());
        // null means the refused code started no further screen.
        assertNull(shadowOf(yanzheng).getNextStartedActivity());
    }
}
