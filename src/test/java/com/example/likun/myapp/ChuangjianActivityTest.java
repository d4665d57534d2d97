/*
 * Exercises the new-task screen end to end under Robolectric with a stub server. The tests fill in
 * title, hours and dates, pick the deliverable, responsible person, participants and auditor
 * through child screens whose results huilai feeds back, and publish through the confirm pop-up;
 * the stored task is then read from the server state. setUp logs in as member 3 of company 1001 by
 * writing the "config" preferences before any screen is built. kaishi waits until the default
 * auditor has loaded, while kaishi0 returns at once for the case where none arrives. Refusals are
 * checked through the latest toast text.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChuangjianActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Member 3 becomes the task's clientId and, until someone else is picked, its responsible
        // person.
        denglu(3, "张伟");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void createsATaskWithEveryoneItNames() throws Exception {
        ChuangjianActivity chuangjian = kaishi("0", null);
        assertEquals("任务标题", Fuwu.ciyu(chuangjian.findViewById(R.id.biaoti)));
        assertEquals("任务描述", Fuwu.ciyu(chuangjian.findViewById(R.id.miaoshu)));
        assertEquals("工时（小时）", Fuwu.ciyu(chuangjian.findViewById(R.id.baifenbi)));
        // Masking with TYPE_MASK_CLASS compares only the input class, so decimal or signed flags
        // on the field would not break the check.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) chuangjian.findViewById(R.id.baifenbi)).getInputType() & InputType.TYPE_MASK_CLASS);
        ((EditText) chuangjian.findViewById(R.id.biaoti)).setText("市场调研");
        ((EditText) chuangjian.findViewById(R.id.baifenbi)).setText("16");
        // Months count from 0, so 4 is May, which the period row shows as 05-01～05-02.
        qizhi(chuangjian, 2030, 4, 1, 2030, 4, 2);
        assertEquals("05-01～05-02", ((TextView) chuangjian.findViewById(R.id.qizhi)).getText().toString());

        chuangjian.findViewById(R.id.jiaofu).performClick();
        huilai(chuangjian, JiaofujianActivity.class, new Intent().putExtra("jiaofu", "调研报告"));
        chuangjian.findViewById(R.id.fuze).performClick();
        // The responsible picker is started with tag "6", and its result names member 2.
        Intent fuze = huilai(chuangjian, CitySelectorActivity1.class, new Intent().putExtra("empId", "2").putExtra("empName", "王芳"));
        assertEquals("6", fuze.getStringExtra("tag"));
        chuangjian.findViewById(R.id.tianjia).performClick();
        Intent canyu = huilai(chuangjian, Canyurentianjia.class, new Intent().putExtra("empId", "1").putExtra("empName", "李坤")
                .putStringArrayListExtra("cityList", new ArrayList<>(Arrays.asList("李坤")))
                .putStringArrayListExtra("cityList1", new ArrayList<>(Arrays.asList("")))
                .putIntegerArrayListExtra("cityList2", new ArrayList<>(Arrays.asList(1))));
        // The participant picker is told the chosen responsible member, "2".
        assertEquals("2", canyu.getStringExtra("responsible"));
        assertEquals("王芳", ((TextView) chuangjian.findViewById(R.id.name)).getText().toString());
        assertEquals("李坤", ((TextView) chuangjian.findViewById(R.id.canyuren1)).getText().toString());

        // The task is stored only after the confirm pop-up is pressed, and the screen then
        // finishes.
        fabu(chuangjian);
        Fuwu.dengdai(chuangjian::isFinishing);
        Intent next = shadowOf(chuangjian).getNextStartedActivity();
        assertEquals(ListViewActivity.class.getName(), next.getComponent().getClassName());
        // With out "0", finishing goes on to ListViewActivity with tag "1".
        assertEquals("1", next.getStringExtra("tag"));
        JsonObject task = server.state.find("tasks", "name", "市场调研");
        assertEquals(3, task.get("clientId").getAsInt());
        assertEquals(2, task.get("responsible").getAsInt());
        // Auditor 1 is the default auditor loaded before kaishi returned; this test never picks an
        // auditor.
        assertEquals(1, task.get("auditor").getAsInt());
        assertEquals("1", task.get("participates").getAsString());
        assertEquals("调研报告", task.get("deliver").getAsString());
        assertEquals("2030-05-01", task.get("beginDate").getAsString());
        assertEquals("2030-05-02", task.get("endDate").getAsString());
        // 16 hours fit within the two-day period, and a new task's status is 0.
        assertEquals(16.0, task.get("hours").getAsDouble(), 0);
        assertEquals(0, task.get("status").getAsInt());
    }

    @Test
    public void everyRowOfTheCreateAndAssignScreensShowsWhatItSets() throws Exception {
        ChuangjianActivity renwu = kaishi("0", null);
        // Each id is a row or button that must be visible on the new-task screen. The loops below
        // do the same for the assign screen and both project screens.
        for (int id : new int[]{R.id.text_fanhui, R.id.fabu, R.id.canyu, R.id.jiaofu, R.id.tianjia, R.id.fuwu, R.id.shenheren, R.id.fuze}) {
            Fuwu.kanjian(renwu.findViewById(id));
        }
        FenpaiActivity fenpai = Robolectric.setupActivity(FenpaiActivity.class);
        for (int id : new int[]{R.id.canyu, R.id.jiaofu, R.id.tianjia, R.id.fuwu, R.id.xingji, R.id.fuze, R.id.shenheren}) {
            Fuwu.kanjian(fenpai.findViewById(id));
        }
        for (Class<? extends Activity> screen : Arrays.asList(ChuangjianxiangmuActivity.class, ZhipaixiangmuActivity.class)) {
            Activity xiangmu = Robolectric.setupActivity(screen);
            for (int id : new int[]{R.id.canyu, R.id.jieshuriqi, R.id.leixing, R.id.youxianji, R.id.tianjia, R.id.shenheren, R.id.fuze, R.id.bumen}) {
                Fuwu.kanjian(xiangmu.findViewById(id));
            }
        }
    }

    @Test
    public void theAuditorPickerHandsBackWhoAudits() throws Exception {
        ChuangjianActivity chuangjian = kaishi("0", null);
        chuangjian.findViewById(R.id.shenheren).performClick();
        Intent shenhe = huilai(chuangjian, CitySelectorActivity1.class, new Intent().putExtra("empId", "2").putExtra("empName", "王芳"));
        // The auditor picker gets tag "5" and, under "id", the current default auditor 1. The
        // top-leader test sees "0" there when there is none.
        assertEquals("5", shenhe.getStringExtra("tag"));
        assertEquals("1", shenhe.getStringExtra("id"));
        assertEquals("王芳", ((TextView) chuangjian.findViewById(R.id.shenhe)).getText().toString());
        ((EditText) chuangjian.findViewById(R.id.biaoti)).setText("周报");
        ((EditText) chuangjian.findViewById(R.id.baifenbi)).setText("2");
        qizhi(chuangjian, 2030, 0, 5, 2030, 0, 5);
        fabu(chuangjian);
        Fuwu.dengdai(chuangjian::isFinishing);
        // The picked member 2 replaces the default auditor 1 in the stored task.
        assertEquals(2, server.state.find("tasks", "name", "周报").get("auditor").getAsInt());
    }

    @Test
    public void aMissingFieldOrTooManyHoursIsRefused() throws Exception {
        ChuangjianActivity chuangjian = kaishi("0", null);
        View fabu = chuangjian.findViewById(R.id.fabu);
        // Checks run one at a time in this order: title, period, hours, hour limit, then auditor
        // against responsible person. Each refusal shows a toast, and none stores a task.
        fabu.performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) chuangjian.findViewById(R.id.biaoti)).setText("市场调研");
        fabu.performClick();
        assertEquals("起止时间不能为空", ShadowToast.getTextOfLatestToast());
        qizhi(chuangjian, 2030, 4, 1, 2030, 4, 2);
        fabu.performClick();
        assertEquals("工时不能为空或为0", ShadowToast.getTextOfLatestToast());
        ((EditText) chuangjian.findViewById(R.id.baifenbi)).setText("49");
        // The period 05-01 to 05-02 covers two days, 2 × 24 = 48 hours, so 49 is refused and 48
        // passes.
        fabu.performClick();
        assertEquals("输入的工时大于起止日期的天数小时，请重新输入！", ShadowToast.getTextOfLatestToast());
        ((EditText) chuangjian.findViewById(R.id.baifenbi)).setText("48");
        chuangjian.findViewById(R.id.shenheren).performClick();
        // Picking member 3, the logged-in member who is still responsible, as auditor makes the
        // two the same, and publishing is refused.
        huilai(chuangjian, CitySelectorActivity1.class, new Intent().putExtra("empId", "3").putExtra("empName", "张伟"));
        fabu.performClick();
        assertEquals("任务审核人和责任人不能是同一个人！", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the store.
        assertEquals(0, server.state.list("tasks").size());
    }

    @Test
    public void aTopLeaderHasNoDefaultAuditor() throws Exception {
        // Logging in again as member 1 overrides setUp's login before the screen is built.
        denglu(1, "李坤");
        // kaishi0 is used because kaishi would wait for an auditor name that never comes.
        ChuangjianActivity chuangjian = kaishi0("0", null);
        // the auditor row opens the picker once the principal's answer (none) is in
        Fuwu.dengdai(() -> {
            try {
                chuangjian.findViewById(R.id.shenheren).performClick();
                return true;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
        // "0" under "id" tells the picker there is no current auditor.
        assertEquals("0", shadowOf(chuangjian).getNextStartedActivityForResult().intent.getStringExtra("id"));
        ((EditText) chuangjian.findViewById(R.id.biaoti)).setText("年度计划");
        ((EditText) chuangjian.findViewById(R.id.baifenbi)).setText("8");
        qizhi(chuangjian, 2030, 4, 1, 2030, 4, 1);
        chuangjian.findViewById(R.id.fabu).performClick();
        // With no auditor, publishing is refused as soon as fabu is clicked.
        assertEquals("审核人不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOverlappingTaskAsksFirstAndATargetsTaskIsLinked() throws Exception {
        // The old task has member 3 responsible from 05-02 to 05-09, which overlaps the new task's
        // 05-01 to 05-03.
        server.state.add("tasks", JsonParser.parseString("{name: '旧任务', responsible: 3, auditor: 1, status: 2,"
                + " beginDate: '2030-05-02', endDate: '2030-05-09'}").getAsJsonObject());
        // out "1" with id "7" starts the screen for target 7, which the stored task then links as
        // relTargetId.
        ChuangjianActivity chuangjian = kaishi("1", "7");
        ((EditText) chuangjian.findViewById(R.id.biaoti)).setText("市场调研");
        ((EditText) chuangjian.findViewById(R.id.baifenbi)).setText("8");
        qizhi(chuangjian, 2030, 4, 1, 2030, 4, 3);
        fabu(chuangjian);
        AlertDialog ask = Fuwu.tanchuang();
        // While the overlap question is open, only the old task exists; the new one is stored only
        // after the positive button is pressed.
        assertEquals(1, server.state.list("tasks").size());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fuwu.dengdai(chuangjian::isFinishing);
        JsonObject task = server.state.find("tasks", "name", "市场调研");
        assertEquals(7, task.get("relTargetId").getAsInt());
        // Confirming the overlap stores confirmFlag 1.
        assertEquals(1, task.get("confirmFlag").getAsInt());
        // Unlike out "0", finishing here starts no further screen.
        assertNull(shadowOf(chuangjian).getNextStartedActivity());
    }

    static void denglu(int id, String realName) {
        // commit writes synchronously, so id, companyId 1001 and realName are stored before the
        // next screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", id).putInt("companyId", 1001).putString("realName", realName).commit();
    }

    /** The screen as the new-task buttons start it, once the default auditor (the principal) is in. */
    private static ChuangjianActivity kaishi(String out, String id) throws Exception {
        ChuangjianActivity chuangjian = kaishi0(out, id);
        // The shenhe row fills once the default auditor's answer is in. Waiting for it keeps later
        // steps from racing that load.
        Fuwu.dengdai(() -> ((TextView) chuangjian.findViewById(R.id.shenhe)).getText().length() > 0);
        return chuangjian;
    }

    private static ChuangjianActivity kaishi0(String out, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChuangjianActivity.class).putExtra("out", out).putExtra("id", id);
        return Robolectric.buildActivity(ChuangjianActivity.class, intent).setup().get();
    }

    /** Picks the start and end days in the time pop-up's date pickers (month from 0) and confirms. */
    static void qizhi(Activity activity, int y1, int m1, int d1, int y2, int m2, int d2) {
        // The canyu row opens the period pop-up, which holds the start row shijian and the end row
        // jiezhi.
        activity.findViewById(R.id.canyu).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        riqi(pop.findViewById(R.id.shijian), y1, m1, d1);
        riqi(pop.findViewById(R.id.jiezhi), y2, m2, d2);
        pop.findViewById(R.id.queding).performClick();
    }

    private static void riqi(View row, int y, int m, int d) {
        row.performClick();
        // The row's click opens a DatePickerDialog, taken here as the latest dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog's confirm posted, so the row shows the
        // date before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the screen the last click started and hands back the result a user's pick there gives. */
    static Intent huilai(Activity activity, Class<?> screen, Intent result) {
        // Taking the next start-for-result also removes it from the queue, so successive calls
        // check successive starts in click order.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // receiveResult delivers RESULT_OK with the given extras to the activity's result callback
        // for that request.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        return started.intent;
    }

    /** Publishes and confirms in the pop-up. */
    static void fabu(Activity activity) {
        activity.findViewById(R.id.fabu).performClick();
        // The confirm button is taken from the most recent pop-up, the one the fabu click opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
    }
}
