/*
 * Checks where the splash screen BgActivity sends the user, based on what the device stores and
 * what the stub server holds, and follows the guide screen's own path to login. setUp grants the
 * runtime permissions and fixes the device id. loggedInOn stores member 1 in preferences and adds
 * a login record from this device on a given day. splash() builds BgActivity, runs the main looper
 * past its start delay and waits for the next started activity, whose class and tag extra the
 * tests compare.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.example.likun.App;
import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BgActivityTest {

    /**
     * Used both as the device id the telephony shadow reports and as the imei of seeded login
     * records, so a seeded login counts as coming from this device.
     */
    private static final String IMEI = "860000000000001";
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        app = RuntimeEnvironment.getApplication();
        // what the device user grants when the splash asks
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent splash() throws InterruptedException {
        BgActivity bg = Robolectric.buildActivity(BgActivity.class).setup().get();
        // Moves the main looper clock on by 1500 ms so delayed work posted by the splash runs; a
        // server answer may come later, hence the wait that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // A one-element array lets the lambda keep what it found, since lambdas capture only
        // effectively final locals. getNextStartedActivity removes the intent it returns, so the
        // first non-null one must be saved.
        Intent[] next = new Intent[1];
        Fuwu.dengdai(() -> (next[0] = shadowOf(bg).getNextStartedActivity()) != null);
        return next[0];
    }

    private void loggedInOn(String day) {
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("id", 1).commit();
        JsonObject log = new JsonObject();
        log.addProperty("operTime", day);
        log.addProperty("loginIp", "192.168.1.2");
        log.addProperty("imei", IMEI);
        // The login record goes into employee 1's loginLog, matching the id just put into
        // preferences.
        server.state.find("employees", "id", "1").add("loginLog", log);
    }

    @Test
    public void aNewDeviceGoesFromTheSplashThroughTheGuideToLogin() throws Exception {
        Intent guide = splash();
        assertEquals(YingdaoActivity.class.getName(), guide.getComponent().getClassName());
        // With no id in preferences, the guide gets tag "1" and its skip countdown stays hidden.
        assertEquals("1", guide.getStringExtra("tag"));

        YingdaoActivity yingdao = Robolectric.buildActivity(YingdaoActivity.class, guide).setup().get();
        assertEquals(View.GONE, yingdao.findViewById(R.id.tv_red_skip).getVisibility());
        ((ViewPager) yingdao.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("立即体验", Fuwu.ciyu(yingdao.findViewById(R.id.imageView)));
        yingdao.findViewById(R.id.imageView).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(yingdao).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGuideCountdownOpensLoginWhenItEnds() {
        Intent guide = new Intent(app, YingdaoActivity.class).putExtra("tag", "2");
        YingdaoActivity yingdao = Robolectric.buildActivity(YingdaoActivity.class, guide).setup().get();
        assertEquals(View.VISIBLE, yingdao.findViewById(R.id.tv_red_skip).getVisibility());
        // Nothing has started after 2 s, and login has started after 4 s, so the countdown ends
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(yingdao).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(yingdao).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginTodayFromThisDeviceOpensTheMainScreen() throws Exception {
        loggedInOn(State.today());
        Intent main = splash();
        assertEquals(ListViewActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("tag"));
        assertEquals(2, App.biaoshi);
    }

    @Test
    public void aLoginOnAnotherDayShowsTheGuideWithItsSkipButton() throws Exception {
        loggedInOn("2026-01-05");
        Intent guide = splash();
        assertEquals(YingdaoActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("2", guide.getStringExtra("tag"));
    }

    @Test
    public void noServerShowsTheReloadButton() throws Exception {
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("id", 1).commit();
        // Stopping the server before the splash starts makes its request fail.
        server.stop();
        BgActivity bg = Robolectric.buildActivity(BgActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The reload button exists only after the failure, so the wait is for the view to appear
        // at all.
        Fuwu.dengdai(() -> bg.findViewById(R.id.chongxin) != null);
        assertEquals("重新加载", Fuwu.ciyu(bg.findViewById(R.id.chongxin)));
    }
}
