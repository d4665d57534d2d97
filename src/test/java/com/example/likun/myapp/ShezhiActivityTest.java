/*
 * Exercises the settings screen ShezhiActivity and the screens it leads to (notices, WeChat
 * binding, about, password change) against a stub server started before each test and stopped
 * after it. A login is set up by writing the "config" shared preferences for 王芳, employee 2 of
 * company 1001, together with an admin flag. Tests click rows, then check row visibility, toasts,
 * popups, started intents, the prefs left behind and the server's employee record.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.likun.Fuwu;

import it.sauronsoftware.base64.Base64;

import java.io.File;
import java.io.FileOutputStream;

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
public class ShezhiActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Every test starts as a non-admin; theAdminRowsShowByTheAdminFlag rewrites the prefs with
        // each flag before building its screen.
        denglu(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The "config" prefs loginFragment saves for 王芳 of company 1001. */
    private static SharedPreferences denglu(int isAdmin) {
        // commit() writes synchronously, so the prefs are in place when an activity is built right
        // after this call.
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        config.edit().putInt("id", 2).putInt("companyId", 1001).putInt("isAdmin", isAdmin).putString("realName", "王芳").commit();
        return config;
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and click
     * listeners are live when the test clicks.
     */
    private static ShezhiActivity shezhi() {
        return Robolectric.buildActivity(ShezhiActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call after a click sees that
     * click's intent and not an older one.
     */
    private static String opened(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theAdminRowsShowByTheAdminFlag() {
        // Indexed by the isAdmin value: 0 hides both the renwushezhi and qingkong rows, 1 shows
        // renwushezhi only, and 2 shows both.
        int[][] shown = {{View.GONE, View.GONE}, {View.VISIBLE, View.GONE}, {View.VISIBLE, View.VISIBLE}};
        for (int isAdmin = 0; isAdmin < 3; isAdmin++) {
            denglu(isAdmin);
            ShezhiActivity shezhi = shezhi();
            assertEquals(shown[isAdmin][0], shezhi.findViewById(R.id.renwushezhi).getVisibility());
            assertEquals(shown[isAdmin][1], shezhi.findViewById(R.id.qingkong).getVisibility());
        }
    }

    @Test
    public void clearTheCacheShowsItsSizeThenNone() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tupian.jpg");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // 2048 bytes in the cache dir are 2048 / 1024 = 2 KB, which the size row shows with
            // two decimals as 2.00KB.
            out.write(new byte[2048]);
        }
        ShezhiActivity shezhi = shezhi();
        TextView size = shezhi.findViewById(R.id.size);
        assertEquals("2.00KB", size.getText().toString());

        shezhi.findViewById(R.id.qingchu).performClick();
        // The confirm dialog is a PopupWindow, found through the application's shadow; its queding
        // button confirms.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.queding).performClick();
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        // An empty cache reads 0KB with no decimals, and the popup is closed after confirming.
        assertEquals("0KB", size.getText().toString());
        assertFalse(cache.exists());
        assertFalse(pop.isShowing());
    }

    @Test
    public void logOutGoesBackToLoginWithTheIdRemoved() {
        ShezhiActivity shezhi = shezhi();
        shezhi.findViewById(R.id.tuichu).performClick();
        Intent next = shadowOf(shezhi).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The intent's flags must be exactly these two, which start login in a new task and clear
        // the old one, so back cannot return to settings.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        SharedPreferences config = shezhi.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Logging out removes only the id key; companyId stays at 1001.
        assertFalse(config.contains("id"));
        assertEquals(1001, config.getInt("companyId", 0));
    }

    @Test
    public void shareTheAppSaysSharingIsNotThere() {
        shezhi().findViewById(R.id.fenxiang).performClick();
        assertEquals("分享服务不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeMyPasswordSavesTheNewOne() throws Exception {
        ShezhiActivity shezhi = shezhi();
        shezhi.findViewById(R.id.xiugai).performClick();
        Intent next = shadowOf(shezhi).getNextStartedActivity();
        assertEquals(XiugaimimaActivity.class.getName(), next.getComponent().getClassName());

        XiugaimimaActivity mima = Robolectric.buildActivity(XiugaimimaActivity.class, next).setup().get();
        ((TextView) mima.findViewById(R.id.ed_mima)).setText("xin12345");
        ((TextView) mima.findViewById(R.id.ed_mima1)).setText("xin12345");
        mima.findViewById(R.id.btn_queding).performClick();
        Fuwu.dengdai(() -> mima.isFinishing());
        // The stored password is the Base64 of the fixed prefix WKD@pbc joined to the typed
        // password, on employee 2's server record.
        assertEquals(Base64.encode("WKD@pbcxin12345"), server.state.find("employees", "id", "2").get("password").getAsString());
    }

    @Test
    public void theOtherRowsOpenNoticesWeChatAndAbout() {
        ShezhiActivity shezhi = shezhi();
        shezhi.findViewById(R.id.xiaoxi).performClick();
        assertEquals(TongzhiActivity.class.getName(), opened(shezhi));
        shezhi.findViewById(R.id.guanlian).performClick();
        assertEquals(WeixinActivity.class.getName(), opened(shezhi));
        shezhi.findViewById(R.id.guanyu).performClick();
        assertEquals(GuanyuActivity.class.getName(), opened(shezhi));
    }

    @Test
    public void noticesCantBeTurnedOnWithoutThePushService() throws Exception {
        TongzhiActivity tongzhi = Robolectric.buildActivity(TongzhiActivity.class).setup().get();
        CheckBox kaiguan = tongzhi.findViewById(R.id.tongzhi);
        kaiguan.performClick();
        // The click must leave the box unchecked, and the tongzhi pref stays false.
        Fuwu.dengdai(() -> !kaiguan.isChecked());
        assertEquals("推送服务不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(tongzhi.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("tongzhi", false));
    }

    @Test
    public void weChatCantBeBoundWithoutTheService() throws Exception {
        WeixinActivity weixin = Robolectric.buildActivity(WeixinActivity.class).setup().get();
        assertEquals("未关联微信", ((TextView) weixin.findViewById(R.id.zhuangtai)).getText().toString());
        weixin.findViewById(R.id.bangding).performClick();
        // The failure shows as a toast; the condition is that some toast exists before its text is
        // compared, and the status row still reads 未关联微信 afterwards.
        Fuwu.dengdai(() -> ShadowToast.getLatestToast() != null);
        assertEquals("关联失败：分享平台服务不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("未关联微信", ((TextView) weixin.findViewById(R.id.zhuangtai)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        GuanyuActivity guanyu = Robolectric.buildActivity(GuanyuActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) guanyu.findViewById(R.id.banben)).getText().toString());
        // text_fanhui finishes the screen.
        guanyu.findViewById(R.id.text_fanhui).performClick();
        assertTrue(guanyu.isFinishing());
    }
}
