/*
 * Covers password recovery end to end against the stub server. ZhaohuiActivity requests a code for
 * a phone and checks it, then ZhaohuiActivity1 takes the new password twice and, after a
 * confirmation dialog, leads back to LoginActivity. The private login helper then posts straight
 * to employee/login, so the test shows that the password stored on the server changed. The second
 * test walks through the refusals: an unregistered phone, a wrong code and two passwords that
 * differ, after which the old password still logs in.
 */
package com.example.likun.myapp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.sauronsoftware.base64.Base64;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZhaohuiActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recoverThePasswordThenLogInWithIt() throws Exception {
        // No extras are passed, so the phone field starts empty.
        ZhaohuiActivity zhaohui = Robolectric.buildActivity(ZhaohuiActivity.class).setup().get();
        ((TextView) zhaohui.findViewById(R.id.ed_phone)).setText("13800000002");
        zhaohui.findViewById(R.id.yanzheng).performClick();
        // The code is read from the server's codes map once the request has reached it, in place
        // of reading a text message.
        Fuwu.dengdai(() -> server.state.codes.containsKey("13800000002"));
        ((TextView) zhaohui.findViewById(R.id.ed_mima)).setText(server.state.codes.get("13800000002"));
        zhaohui.findViewById(R.id.btn_xiayibu).performClick();
        Intent[] next = new Intent[1];
        // The intent is captured inside the lambda because getNextStartedActivity removes the
        // intent it returns.
        Fuwu.dengdai(() -> (next[0] = shadowOf(zhaohui).getNextStartedActivity()) != null);
        assertEquals(ZhaohuiActivity1.class.getName(), next[0].getComponent().getClassName());

        // The intent that ZhaohuiActivity started is reused, so the second screen gets exactly the
        // extras it was sent.
        ZhaohuiActivity1 xinmima = Robolectric.buildActivity(ZhaohuiActivity1.class, next[0]).setup().get();
        ((TextView) xinmima.findViewById(R.id.ed_mima)).setText("654321");
        ((TextView) xinmima.findViewById(R.id.ed_mima1)).setText("654321");
        xinmima.findViewById(R.id.btn_xiayibu).performClick();
        // The new password is confirmed in a dialog, and its positive button is pressed here.
        Fuwu.tanchuang().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fuwu.dengdai(() -> (next[0] = shadowOf(xinmima).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        // employee/login, sent as the login screen sends it: the new password is taken, the old one no more
        assertEquals(200, login("13800000002", "654321").get("code").getAsInt());
        // The old password now gets the server's wrong-password message.
        assertEquals("登录失败,密码不正确！", login("13800000002", "123456").get("msg").getAsString());
    }

    @Test
    public void anUnknownPhoneAWrongCodeAndMismatchedPasswordsAreRefused() throws Exception {
        ZhaohuiActivity zhaohui = Robolectric.buildActivity(ZhaohuiActivity.class).setup().get();
        ((TextView) zhaohui.findViewById(R.id.ed_phone)).setText("13900000000");
        zhaohui.findViewById(R.id.yanzheng).performClick();
        Fuwu.dengdai(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) zhaohui.findViewById(R.id.ed_phone)).setText("13800000002");
        ((TextView) zhaohui.findViewById(R.id.ed_mima)).setText("000000");
        zhaohui.findViewById(R.id.btn_xiayibu).performClick();
        Fuwu.dengdai(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));

        // Built with only the phone extra, skipping the code step, to test the mismatch check on
        // its own.
        Intent intent = new Intent().putExtra("phone", "13800000002");
        ZhaohuiActivity1 xinmima = Robolectric.buildActivity(ZhaohuiActivity1.class, intent).setup().get();
        ((TextView) xinmima.findViewById(R.id.ed_mima)).setText("654321");
        ((TextView) xinmima.findViewById(R.id.ed_mima1)).setText("654320");
        xinmima.findViewById(R.id.btn_xiayibu).performClick();
        // Asserted without waiting, because the mismatch is caught on the screen before any
        // request is sent.
        assertEquals("新密码密码输入不一致 请重新输入", ShadowToast.getTextOfLatestToast());
        // The original password still logs in, so nothing changed on the server.
        assertEquals(200, login("13800000002", "123456").get("code").getAsInt());
    }

    /**
     * The body holds the phone plus the Base64 of the fixed prefix joined to the password, so
     * 654321 is sent as the Base64 of "WKD@pbc654321". The method returns the parsed JSON reply.
     */
    private JsonObject login(String phone, String mima) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("phone", phone);
        req.addProperty("password", Base64.encode("WKD@pbc" + mima));
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "employee/login").openConnection();
        // setDoOutput turns the connection into a POST carrying the written JSON, and reading the
        // input stream sends it and waits for the reply.
        http.setDoOutput(true);
        http.getOutputStream().write(req.toString().getBytes(UTF_8));
        return JsonParser.parseReader(new InputStreamReader(http.getInputStream(), UTF_8)).getAsJsonObject();
    }
}
