/*
 * Checks the login screen against the stub server: the screen for an ended service period, the
 * refusal messages, the screen each member status opens, the offer of a newer version and the 微信
 * login button. setUp grants the phone permissions and sets a device id on the shadowed
 * TelephonyManager before building the activity, so the screen is created with them already in
 * place. logIn and toastAfterLogin fill in both fields, press the login button and poll until
 * either a started activity or a toast shows.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.example.likun.Fuwu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted through the shadow before the activity is built, so the
        // screen finds them held when it starts.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Built only after the grants and the device id, so onCreate already sees them.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent logIn(String phone, String password) throws InterruptedException {
        ((TextView) login.findViewById(R.id.ed_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.ed_mima)).setText(password);
        login.findViewById(R.id.btn_denglu).performClick();
        // The array lets the polling lambda keep the Intent it took.
        Intent[] next = new Intent[1];
        Fuwu.dengdai(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    private String toastAfterLogin(String phone, String password) throws InterruptedException {
        // Clearing the toasts first means a toast left from an earlier attempt isn't taken as this
        // one's answer.
        ShadowToast.reset();
        ((TextView) login.findViewById(R.id.ed_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.ed_mima)).setText(password);
        login.findViewById(R.id.btn_denglu).performClick();
        Fuwu.dengdai(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aLoginStopsAtTheEndedServicePeriodWhichReturnsToLogin() throws Exception {
        // In the stub data this account's service period has ended, so the login stops at
        // GuoqiActivity with the end date.
        Intent guoqi = logIn("13800000001", "123456");
        assertEquals(GuoqiActivity.class.getName(), guoqi.getComponent().getClassName());
        assertEquals("2026-06-30", guoqi.getStringExtra("effectiveDate"));
        // The company id is saved in "config" even though the login stops at the expired screen.
        assertEquals(1001, login.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId", 0));

        GuoqiActivity screen = Robolectric.buildActivity(GuoqiActivity.class, guoqi).setup().get();
        assertEquals("2026-06-30", ((TextView) screen.findViewById(R.id.riqi)).getText().toString());
        // fanhui goes back to LoginActivity.
        screen.findViewById(R.id.fanhui).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordsUnknownPhonesAndEmptyFieldsAreRefused() throws Exception {
        assertEquals("密码不正确！", toastAfterLogin("13800000001", "654321"));
        assertEquals("手机账号不存在！", toastAfterLogin("13900000000", "123456"));
        ShadowToast.reset();
        ((TextView) login.findViewById(R.id.ed_phone)).setText("");
        // Empty fields are refused at once, so the toast is read without waiting; the expected
        // texts end in a space.
        login.findViewById(R.id.btn_denglu).performClick();
        assertEquals("手机号不能为空 ", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.ed_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.ed_mima)).setText("");
        login.findViewById(R.id.btn_denglu).performClick();
        assertEquals("密码不能为空 ", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts started any screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eachMemberStatusOpensItsScreen() throws Exception {
        // Indexed by empStatus; the null entries, 0 and 6, are statuses this test skips, and 4 and
        // 5 both open DengdaiActivity.
        Class<?>[] screens = {null, WanshanziliaoActivity.class, ChuangjqiyeActivity.class, XiugaimimaActivity.class,
                DengdaiActivity.class, DengdaiActivity.class, null, YanzhengActivity.class};
        for (int empStatus = 1; empStatus < screens.length; empStatus++) {
            if (screens[empStatus] == null) {
                continue;
            }
            // Changes the stored member before each login, so each pass goes through the server
            // with a new status.
            server.state.find("employees", "phone", "13800000002").addProperty("empStatus", empStatus);
            Intent next = logIn("13800000002", "123456");
            // The message names the status, so a failure shows which one went wrong.
            assertEquals("empStatus " + empStatus, screens[empStatus].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aNewerVersionIsOfferedBeforeTheLogin() throws Exception {
        // Raising the stored version code to 2 makes the version check find a newer release named
        // 1.1.
        server.state.data.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("versionCode", 2);
        server.state.data.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("versionName", "1.1");
        ((TextView) login.findViewById(R.id.ed_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.ed_mima)).setText("123456");
        login.findViewById(R.id.btn_denglu).performClick();
        // the offer comes after the login's progress dialog
        Fuwu.dengdai(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertTrue(shadowOf(offer).getTitle().toString().contains("1.1"));
        // The offer holds the login back, so no screen has started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weChatLoginFindsNoSignInService() throws Exception {
        // The count of members is kept so the test can show that the button added none.
        int staff = server.state.list("employees").size();
        login.findViewById(R.id.imageButton3).performClick();
        // the version check answers, then the sign-in stand-in reports that there is no service
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        // Waits for the dialog shown by the button to close.
        Fuwu.dengdai(() -> !loading.isShowing());
        // Runs whatever is still queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        // No member was created and no screen was opened.
        assertEquals(staff, server.state.list("employees").size());
    }
}
