/*
 * Tests completing a new member's profile, where the member also names a new company. setUp stores
 * an employee with no company, phone or password and empStatus 1. It grants phone-state access
 * with a set device id, opens the screen for that employee and types a name, phone and company
 * name. The stub server updates the same JsonObject held in xin, so the tests read the member's
 * new fields straight from it.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WanshanziliaoActivityTest {

    private StubServer server;
    private JsonObject xin;
    private WanshanziliaoActivity ziliao;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // a new member with no company yet (empStatus 1), as a first WeChat login leaves one
        xin = new JsonObject();
        xin.addProperty("companyId", 0);
        xin.addProperty("phone", "");
        xin.addProperty("password", "");
        xin.addProperty("empStatus", 1);
        server.state.add("employees", xin);
        Application app = RuntimeEnvironment.getApplication();
        // Grants phone-state access and sets a device id before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000009");
        Intent intent = new Intent(app, WanshanziliaoActivity.class).putExtra("id", xin.get("id").getAsString());
        ziliao = Robolectric.buildActivity(WanshanziliaoActivity.class, intent).setup().get();
        type(R.id.name, "赵敏");
        type(R.id.phone, "13900000009");
        type(R.id.gongsiname, "新星科技");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void completeTheProfileByCreatingACompanyThenWaitForApproval() throws Exception {
        ziliao.findViewById(R.id.yanzheng).performClick();
        // The verification code lands only in the stub server's codes map, keyed by phone, so the
        // test reads it from there.
        Fuwu.dengdai(() -> server.state.codes.containsKey("13900000009"));
        type(R.id.yanzhengma, server.state.codes.get("13900000009"));
        type(R.id.mima, "abc123");
        type(R.id.ermima, "abc123");
        Fuwu.kanjian(ziliao.findViewById(R.id.queding));
        ziliao.findViewById(R.id.queding).performClick();
        Intent[] next = new Intent[1];
        // The lambda can't assign a local, so a one-element array carries out the started Intent
        // once one appears.
        Fuwu.dengdai(() -> (next[0] = shadowOf(ziliao).getNextStartedActivity()) != null);

        assertEquals(DengdaiActivity.class.getName(), next[0].getComponent().getClassName());
        // A member who created a company goes to the waiting screen with empStatus 5 and the new
        // company's id.
        assertEquals("5", next[0].getStringExtra("empStatus"));
        JsonObject company = server.state.find("companies", "name", "新星科技");
        assertEquals(company.get("id").getAsString(), next[0].getStringExtra("companyId"));
        assertEquals("赵敏", xin.get("realName").getAsString());
        assertEquals("13900000009", xin.get("phone").getAsString());
        // stored as the login screen sends it, so a phone login takes it
        assertEquals(Base64.encode("WKD@pbcabc123"), xin.get("password").getAsString());
    }

    @Test
    public void aPhoneOfAnotherMemberAndAWrongCodeAreRefused() throws Exception {
        // Overwrites the phone typed in setUp with one the stub server already holds for another
        // member.
        type(R.id.phone, "13800000001");
        ziliao.findViewById(R.id.yanzheng).performClick();
        Fuwu.dengdai(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.phone, "13900000009");
        // The phone is back to the new one, but no code was ever requested for it, so this one
        // can't match.
        type(R.id.yanzhengma, "000000");
        ziliao.findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the member's status unchanged.
        assertEquals(1, xin.get("empStatus").getAsInt());
    }

    private void type(int id, String text) {
        ((TextView) ziliao.findViewById(id)).setText(text);
    }
}
