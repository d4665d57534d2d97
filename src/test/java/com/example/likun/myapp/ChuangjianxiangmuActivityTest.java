/*
 * Tests the create-project and assign-project screens under Robolectric with a stub server, logged
 * in as member 2. Both screens load a default auditor when built, and kaishi waits until the
 * shenhe row shows it. Pop-up choices are made through xuan and dates through riqi's date dialogs,
 * and queding publishes through the confirm pop-up. Stored projects are then read from the server
 * state, and refusals from the latest toast.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Creating a project (its default auditor is the member's leader) and assigning one. */
@RunWith(RobolectricTestRunner.class)
public class ChuangjianxiangmuActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Member 2 王芳 is logged in; on the create screen the default auditor is member 1 李坤.
        denglu(2, "王芳");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void createsAProjectTheLeaderAudits() throws Exception {
        Activity chuangjian = kaishi(ChuangjianxiangmuActivity.class);
        assertEquals("李坤", text(chuangjian, R.id.shenhe));
        assertEquals("王芳", text(chuangjian, R.id.name));
        assertEquals("项目标题", Fuwu.ciyu(chuangjian.findViewById(R.id.biaoti)));
        assertEquals("项目描述", Fuwu.ciyu(chuangjian.findViewById(R.id.miaoshu)));
        ((EditText) chuangjian.findViewById(R.id.biaoti)).setText("新官网");
        // gongsiji gives the project level stored as projLevel 1, and gao gives the priority
        // stored as 3.
        xuan(chuangjian, R.id.leixing, R.id.gongsiji);
        xuan(chuangjian, R.id.youxianji, R.id.gao);
        // opened again, the pop-up ticks the level chosen and no other
        chuangjian.findViewById(R.id.youxianji).performClick();
        View youxianji = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Fuwu.kanjian(youxianji.findViewById(R.id.gou1));
        // Only the mark for the chosen level shows: gou1 is visible and gou2 is not.
        assertFalse(youxianji.findViewById(R.id.gou2).isShown());
        // Picking gao again leaves the priority at high.
        youxianji.findViewById(R.id.gao).performClick();
        riqi(chuangjian, R.id.canyu, 2030, 4, 1);
        // Months count from 0, so 4 is May and 5 is June, giving 2030-05-01 to 2030-06-30.
        riqi(chuangjian, R.id.jieshuriqi, 2030, 5, 30);
        queding(chuangjian);
        Fuwu.dengdai(chuangjian::isFinishing);
        JsonObject project = server.state.find("projects", "name", "新官网");
        assertEquals(2, project.get("clientId").getAsInt());
        // On the create screen the logged-in member is both client and responsible person, and the
        // leader audits.
        assertEquals(2, project.get("responsible").getAsInt());
        assertEquals(1, project.get("auditor").getAsInt());
        assertEquals(1, project.get("projLevel").getAsInt());
        assertEquals(3, project.get("priority").getAsInt());
        assertEquals("2030-05-01", project.get("beginDate").getAsString());
        assertEquals("2030-06-30", project.get("endDate").getAsString());
        assertEquals(0, project.get("status").getAsInt());
    }

    @Test
    public void aMissingFieldOrBadDatesAreRefused() throws Exception {
        Activity chuangjian = kaishi(ChuangjianxiangmuActivity.class);
        View fabu = chuangjian.findViewById(R.id.fabu);
        // Checks run in order: title, level, department, start date, end before start. Each
        // refusal stops with a toast, and nothing is stored.
        fabu.performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) chuangjian.findViewById(R.id.biaoti)).setText("新官网");
        fabu.performClick();
        assertEquals("项目级别不能为空", ShadowToast.getTextOfLatestToast());
        // A department-level project needs a department. Switching back to company level removes
        // that need.
        xuan(chuangjian, R.id.leixing, R.id.bumenji);
        fabu.performClick();
        assertEquals("部门不能为空", ShadowToast.getTextOfLatestToast());
        xuan(chuangjian, R.id.leixing, R.id.gongsiji);
        fabu.performClick();
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        riqi(chuangjian, R.id.canyu, 2030, 4, 1);
        // Month 3 is April, so the end 04-01 lies before the start 05-01.
        riqi(chuangjian, R.id.jieshuriqi, 2030, 3, 1);
        fabu.performClick();
        assertEquals("结束时间不能小于开始时间！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state.list("projects").size());
    }

    @Test
    public void assignsAProjectToAnotherMember() throws Exception {
        Activity zhipai = kaishi(ZhipaixiangmuActivity.class);
        assertEquals("项目标题", Fuwu.ciyu(zhipai.findViewById(R.id.biaoti)));
        assertEquals("项目描述", Fuwu.ciyu(zhipai.findViewById(R.id.miaoshu)));
        ((EditText) zhipai.findViewById(R.id.biaoti)).setText("渠道拓展");
        xuan(zhipai, R.id.leixing, R.id.gongsiji);
        // the responsible row opens the picker once the default auditor's answer is in
        Fuwu.dengdai(() -> {
            try {
                zhipai.findViewById(R.id.fuze).performClick();
                return true;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
        // The picker's result names member 3 as responsible and is delivered straight to the
        // screen's result callback.
        shadowOf(zhipai).receiveResult(shadowOf(zhipai).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("empId", "3").putExtra("empName", "张伟"));
        assertEquals("张伟", text(zhipai, R.id.name));
        riqi(zhipai, R.id.canyu, 2030, 4, 1);
        riqi(zhipai, R.id.jieshuriqi, 2030, 5, 30);
        queding(zhipai);
        Fuwu.dengdai(zhipai::isFinishing);
        JsonObject project = server.state.find("projects", "name", "渠道拓展");
        assertEquals(3, project.get("responsible").getAsInt());
        // On the assign screen the logged-in member 2 stays the auditor, and the picked member 3
        // is responsible.
        assertEquals(2, project.get("auditor").getAsInt());
        assertEquals(0, project.get("status").getAsInt());
    }

    @Test
    public void theAuditorRowOpensWhenTheDefaultAuditorCouldNotBeLoaded() throws Exception {
        // With the server stopped first, the default auditor can never load, yet the auditor row
        // must still start the picker.
        server.stop();
        Activity zhipai = kaishi(ZhipaixiangmuActivity.class);
        zhipai.findViewById(R.id.shenheren).performClick();
        Intent picker = shadowOf(zhipai).getNextStartedActivityForResult().intent;
        assertEquals(CitySelectorActivity1.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void theMemberLeftAsAuditorCannotAlsoBeResponsible() throws Exception {
        Activity zhipai = kaishi(ZhipaixiangmuActivity.class);
        ((EditText) zhipai.findViewById(R.id.biaoti)).setText("渠道拓展");
        xuan(zhipai, R.id.leixing, R.id.gongsiji);
        zhipai.findViewById(R.id.fuze).performClick();
        // Picking the logged-in member 2, who is the default auditor on this screen, as
        // responsible makes the two the same.
        shadowOf(zhipai).receiveResult(shadowOf(zhipai).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("empId", "2").putExtra("empName", "王芳"));
        riqi(zhipai, R.id.canyu, 2030, 4, 1);
        riqi(zhipai, R.id.jieshuriqi, 2030, 5, 30);
        zhipai.findViewById(R.id.fabu).performClick();
        assertEquals("任务审核人和责任人不能是同一个人！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWorkScreenHostsThePublishPage() {
        // With tag "0", the work screen hosts the publish page, whose chuangjian button starts the
        // create-project screen.
        GongzuoguanliActivity gongzuo = Robolectric.buildActivity(GongzuoguanliActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GongzuoguanliActivity.class).putExtra("tag", "0")).setup().get();
        gongzuo.findViewById(R.id.chuangjian).performClick();
        assertEquals(ChuangjianxiangmuActivity.class.getName(), shadowOf(gongzuo).getNextStartedActivity().getComponent().getClassName());
    }

    static void denglu(int id, String realName) {
        // commit stores the login synchronously, before the screen under test is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", id).putInt("companyId", 1001).putString("realName", realName).commit();
    }

    private static Activity kaishi(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Waiting for the shenhe text means later steps start only after the default auditor load
        // has answered.
        Fuwu.dengdai(() -> text(activity, R.id.shenhe).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a row's pop-up and picks one of its choices. */
    private static void xuan(Activity activity, int row, int choice) {
        activity.findViewById(row).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Fuwu.kanjian(pop.findViewById(choice));
        pop.findViewById(choice).performClick();
    }

    private static void riqi(Activity activity, int row, int y, int m, int d) {
        activity.findViewById(row).performClick();
        // The month is 0-based. Idling the main looper runs what the dialog's confirm posted, so
        // the row is updated before the next step.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void queding(Activity activity) {
        activity.findViewById(R.id.fabu).performClick();
        // The confirm button is taken from the pop-up the fabu click just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
    }
}
