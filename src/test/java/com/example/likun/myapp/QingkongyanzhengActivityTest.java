/*
 * Walks the flow that clears a company's tasks and targets. ShezhiActivity's qingkong row, once
 * confirmed in a popup, opens QingkongyanzhengActivity for a code check on the user's phone; that
 * opens QingkongyanzhengActivity1 for a second check on the main admin's phone, and only after
 * that are the rows gone and QingkongyanzhengActivity2 opened. setUp signs member 3 in as an added
 * admin, in both the server's employee row and the "config" prefs, and seeds two tasks and a
 * target of company 1001 plus one task of company 1002. Each screen is built from the Intent the
 * previous one started, read through next, and the codes the server sends are read from
 * server.state.codes.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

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
public class QingkongyanzhengActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // 张伟 is one of the admins added beside the main admin 李坤, as his "config" prefs say
        server.state.find("employees", "id", "3").addProperty("isAdmin", 2);
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 3).putInt("companyId", 1001).putInt("isAdmin", 2).putString("realName", "张伟").commit();
        // The 1002 task must survive the clearing of company 1001.
        for (int companyId : new int[]{1001, 1001, 1002}) {
            JsonObject task = new JsonObject();
            task.addProperty("companyId", companyId);
            task.addProperty("name", "周报");
            server.state.add("tasks", task);
        }
        JsonObject target = new JsonObject();
        target.addProperty("companyId", 1001);
        server.state.add("targets", target);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Confirms the settings row and returns the screen it opened. */
    private Intent qingkong() throws Exception {
        ShezhiActivity shezhi = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        shezhi.findViewById(R.id.qingkong).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.queding).performClick();
        // Which screen the confirm starts depends on the server's admin state, so callers check
        // the class of the Intent returned.
        return next(shezhi);
    }

    private static Intent next(Activity from) throws Exception {
        // A one-element array lets the lambda keep the Intent: getNextStartedActivity removes it
        // from the queue, so the value that made the condition true must be stored, not read
        // again.
        Intent[] next = new Intent[1];
        Fuwu.dengdai(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Asks for a code, types the one the phone got (or another), and goes on. */
    private void yanzheng(Activity screen, String phone, boolean right) throws Exception {
        // All four controls must be visible before the check starts.
        for (int id : new int[]{R.id.text_fanhui, R.id.yanzheng, R.id.ed_mima, R.id.btn_xiayibu}) {
            Fuwu.kanjian(screen.findViewById(id));
        }
        assertEquals("请输入验证码", ((TextView) screen.findViewById(R.id.ed_mima)).getHint().toString());
        screen.findViewById(R.id.yanzheng).performClick();
        // codes is keyed by phone, and the condition holds once a code for this phone is stored.
        Fuwu.dengdai(() -> server.state.codes.containsKey(phone));
        ((TextView) screen.findViewById(R.id.ed_mima)).setText(right ? server.state.codes.get(phone) : "x" + server.state.codes.get(phone).substring(1));
        screen.findViewById(R.id.btn_xiayibu).performClick();
    }

    @Test
    public void twoCodeChecksClearTheCompanysTasksAndTargets() throws Exception {
        Intent first = qingkong();
        assertEquals(QingkongyanzhengActivity.class.getName(), first.getComponent().getClassName());
        QingkongyanzhengActivity yan = Robolectric.buildActivity(QingkongyanzhengActivity.class, first).setup().get();
        // The first screen shows the user's own phone, and that is where the code is sent.
        assertEquals("13800000003", ((TextView) yan.findViewById(R.id.ed_phone)).getText().toString());
        yanzheng(yan, "13800000003", true);

        Intent second = next(yan);
        assertEquals(QingkongyanzhengActivity1.class.getName(), second.getComponent().getClassName());
        QingkongyanzhengActivity1 yan1 = Robolectric.buildActivity(QingkongyanzhengActivity1.class, second).setup().get();
        // The second screen names the main admin, member 1, whose phone gets the second code.
        assertEquals("李坤", ((TextView) yan1.findViewById(R.id.name)).getText().toString());
        // All three tasks are still there after the first check; nothing is removed until the
        // second one passes.
        assertEquals(3, server.state.list("tasks").size());
        yanzheng(yan1, "13800000001", true);

        Intent third = next(yan1);
        assertEquals(QingkongyanzhengActivity2.class.getName(), third.getComponent().getClassName());
        assertEquals(1, server.state.list("tasks").size());
        // Only the 1002 task remains and the 1001 target is gone.
        assertEquals(1002, server.state.list("tasks").get(0).getAsJsonObject().get("companyId").getAsInt());
        assertEquals(0, server.state.list("targets").size());

        // 完成 hands the result back down the chain
        QingkongyanzhengActivity2 wan = Robolectric.buildActivity(QingkongyanzhengActivity2.class, third).setup().get();
        wan.findViewById(R.id.btn_wancheng).performClick();
        assertTrue(wan.isFinishing());
        // receiveResult hands wan's result code and Intent to yan1 as the answer to the request
        // that started third, and yan1 then finishes with RESULT_OK.
        shadowOf(yan1).receiveResult(third, shadowOf(wan).getResultCode(), shadowOf(wan).getResultIntent());
        assertTrue(yan1.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(yan1).getResultCode());
    }

    @Test
    public void aWrongCodeOrTheWrongCheckerClearsNothing() throws Exception {
        QingkongyanzhengActivity yan = Robolectric.buildActivity(QingkongyanzhengActivity.class, qingkong()).setup().get();
        yanzheng(yan, "13800000003", false);
        Fuwu.dengdai(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(yan).getNextStartedActivity());

        // the second check must be the main admin's phone, not the admin's own
        server.state.codes.clear();
        // Clearing codes makes the condition in yanzheng wait for a fresh code, since this same
        // phone already got one in the first part.
        Intent second = new Intent().putExtra("phone", "13800000003").putExtra("name", "张伟").putExtra("photo", "");
        QingkongyanzhengActivity1 yan1 = Robolectric.buildActivity(QingkongyanzhengActivity1.class, second).setup().get();
        yanzheng(yan1, "13800000003", true);
        Fuwu.dengdai(() -> "请由主管理员验证".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(yan1).getNextStartedActivity());
        // Neither refused check removed a task.
        assertEquals(3, server.state.list("tasks").size());
    }

    @Test
    public void aMemberNoLongerAdminWaitsForReview() throws Exception {
        // The prefs still say isAdmin 2, but the server row now says 0, and that sends the flow to
        // DengdaishenheActivity instead of the code check.
        server.state.find("employees", "id", "3").addProperty("isAdmin", 0);
        Intent next = qingkong();
        assertEquals(DengdaishenheActivity.class.getName(), next.getComponent().getClassName());
        DengdaishenheActivity deng = Robolectric.buildActivity(DengdaishenheActivity.class, next).setup().get();
        // text_fanhui closes the waiting screen.
        deng.findViewById(R.id.text_fanhui).performClick();
        assertTrue(deng.isFinishing());
    }
}
