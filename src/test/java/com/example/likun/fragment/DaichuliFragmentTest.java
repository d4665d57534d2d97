/*
 * Robolectric tests for the pending view of ListViewActivity, opened with tag "1", which check how
 * tasks change status when the responsible member or the auditor acts on them. Each test seeds
 * records into a StubServer started in setUp, logs a member in and opens the screen through
 * daichuli. It then clicks the first row found by hang and a button in the popup found by
 * tanchuang. The app's calls to the stub server finish later, so each check first waits with
 * Fuwu.dengdai for a stored field, a list count or a toast to change. Records seeded with renwu
 * are read again afterwards to see what the server wrote.
 */
package com.example.likun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.R;
import com.example.likun.myapp.ListViewActivity;
import com.example.likun.myapp.Renwuxiangqing;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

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
public class DaichuliFragmentTest {

    /**
     * A fresh stub server for each test, so records seeded in one test never appear in another;
     * tearDown stops it.
     */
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
    public void theResponsibleAcceptsATask() throws Exception {
        // Status 0, with member 2 responsible and member 1 auditor, puts the task in member 2's
        // tab_jinxing list.
        JsonObject task = renwu(server, 0, 2, 1, "写周报");
        ListViewActivity activity = daichuli(2, R.id.tab_jinxing, R.id.list_jinxing);
        // The click goes to the row's renwu view, which opens the action popup; a click on the
        // list item itself starts the detail screen instead, as
        // eachTabListsOnlyWhatWaitsOnTheMember shows.
        hang(activity, R.id.list_jinxing).findViewById(R.id.renwu).performClick();
        tanchuang().findViewById(R.id.jieshou).performClick();
        // Accepting moves the status from 0 to 1 and adds the taskRecords entry whose content the
        // last line checks.
        Fuwu.dengdai(() -> task.get("status").getAsInt() == 1);
        Fuwu.dengdai(() -> activity.findViewById(R.id.text1).getVisibility() == View.VISIBLE);
        assertEquals("接受了任务", server.state.list("taskRecords").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void theResponsibleRefusesWithAReason() throws Exception {
        JsonObject task = renwu(server, 0, 2, 1, "写周报");
        ListViewActivity activity = daichuli(2, R.id.tab_jinxing, R.id.list_jinxing);
        hang(activity, R.id.list_jinxing).findViewById(R.id.renwu).performClick();
        View popup = tanchuang();
        assertEquals("关闭", Fuwu.ciyu(popup.findViewById(R.id.chexiao)));
        assertEquals("拒绝理由", Fuwu.ciyu(popup.findViewById(R.id.edtext)));
        ((EditText) popup.findViewById(R.id.edtext)).setText("本周没有时间");
        popup.findViewById(R.id.jujue).performClick();
        Fuwu.dengdai(() -> task.get("status").getAsInt() == 4);
        assertEquals("本周没有时间", task.get("evaluate").getAsString());
    }

    @Test
    public void theAuditorPassesACheckWithStarsOrFailsIt() throws Exception {
        // Both tasks are at status 1 with member 1 as auditor, so member 1 sees both under
        // tab_wancheng; pass is seeded first and is expected as the first row.
        JsonObject pass = renwu(server, 1, 2, 1, "写周报");
        JsonObject fail = renwu(server, 1, 3, 1, "发传单");
        ListViewActivity activity = daichuli(1, R.id.tab_wancheng, R.id.list_wancheng);
        ListView list = (ListView) activity.findViewById(R.id.list_wancheng);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        hang(activity, R.id.list_wancheng).findViewById(R.id.renwu).performClick();
        View popup = tanchuang();
        // Tapping san before tongguo is what makes the stored level 3; passing moves the status
        // from 1 to 2.
        popup.findViewById(R.id.san).performClick();
        popup.findViewById(R.id.tongguo).performClick();
        Fuwu.dengdai(() -> pass.get("status").getAsInt() == 2);
        assertEquals(3, pass.get("level").getAsInt());

        // Once pass has left status 1 the list drops to one row, so the first row is now fail.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        hang(activity, R.id.list_wancheng).findViewById(R.id.renwu).performClick();
        popup = tanchuang();
        assertEquals("关闭", Fuwu.ciyu(popup.findViewById(R.id.chexiao)));
        assertEquals("不通过理由", Fuwu.ciyu(popup.findViewById(R.id.edtext1)));
        ((EditText) popup.findViewById(R.id.edtext1)).setText("目标不清楚");
        // Failing moves the status from 1 to 4 and stores the typed reason as evaluate, the same
        // field a refusal fills.
        popup.findViewById(R.id.butongguo).performClick();
        Fuwu.dengdai(() -> fail.get("status").getAsInt() == 4);
        assertEquals("目标不清楚", fail.get("evaluate").getAsString());
    }

    @Test
    public void theResponsibleFinishesATaskInProgress() throws Exception {
        // Status 2 with member 2 responsible is listed under tab_quanbu as 进行中 (in progress); the
        // end date three days after today gives the 剩余 3天 (3 days left) label.
        JsonObject task = renwu(server, 2, 2, 1, "写周报");
        ListViewActivity activity = daichuli(2, R.id.tab_quanbu, R.id.list_quanbu);
        assertEquals("返回", Fuwu.ciyu(activity.findViewById(R.id.fanhui)));
        assertEquals("搜索", Fuwu.ciyu(activity.findViewById(R.id.image_sousuo)));
        View row = hang(activity, R.id.list_quanbu);
        assertEquals("进行中", ((TextView) row.findViewById(R.id.shenhe)).getText().toString());
        assertEquals("剩余", ((TextView) row.findViewById(R.id.shijian)).getText().toString());
        assertEquals("3天", ((TextView) row.findViewById(R.id.tianshu)).getText().toString());
        row.findViewById(R.id.renwu).performClick();
        View popup = tanchuang();
        assertEquals("关闭", Fuwu.ciyu(popup.findViewById(R.id.chexiao)));
        assertEquals("完成说明", Fuwu.ciyu(popup.findViewById(R.id.edtext)));
        assertEquals("交付件", Fuwu.ciyu(popup.findViewById(R.id.edtext1)));
        // shown for a task with a target value, which the code reads as a Double
        EditText dabiao = popup.findViewById(R.id.dabiao);
        assertEquals("达标值", dabiao.getHint().toString());
        // Only the class bits are compared, because the input type can carry extra flags such as
        // decimal or signed.
        assertEquals(InputType.TYPE_CLASS_NUMBER, dabiao.getInputType() & InputType.TYPE_MASK_CLASS);
        ((EditText) popup.findViewById(R.id.edtext)).setText("已发给全组");
        // Finishing moves the status from 2 to 3 and stores the completion note as explanation.
        popup.findViewById(R.id.wancheng).performClick();
        Fuwu.dengdai(() -> task.get("status").getAsInt() == 3);
        assertEquals("已发给全组", task.get("explanation").getAsString());
    }

    @Test
    public void theAuditorAssessesWithTheCompanysPointsForTheDegree() throws Exception {
        JsonObject task = renwu(server, 3, 2, 1, "写周报");
        // The points record carries companyId 1001, the same as the task; its excellent value, 20,
        // is what the pick below fills in.
        server.state.add("taskSets", JsonParser.parseString("{companyId: 1001, excellent: 20, good: 10, qualified: 5, improved: 0}").getAsJsonObject());
        ListViewActivity activity = daichuli(1, R.id.tab_yanchi, R.id.list_yanchi);
        hang(activity, R.id.list_yanchi).findViewById(R.id.renwu).performClick();
        View popup = tanchuang();
        // The popup asks the server for the company's points while it opens; dengyihui gives that
        // answer time to reach the jifen field before the field is read.
        dengyihui();
        assertEquals("奖励积分", Fuwu.ciyu(popup.findViewById(R.id.jifen)));
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) popup.findViewById(R.id.jifen)).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals("评价", Fuwu.ciyu(popup.findViewById(R.id.edtext2)));
        // Choosing imageView33 fills jifen with the excellent points, 20, and the assessment is
        // stored with degree 1.
        popup.findViewById(R.id.imageView33).performClick();
        assertEquals("20", ((EditText) popup.findViewById(R.id.jifen)).getText().toString());
        ((EditText) popup.findViewById(R.id.edtext2)).setText("按时完成");
        popup.findViewById(R.id.pingjia).performClick();
        // the server sets the status, then writes the points record
        Fuwu.dengdai(() -> server.state.find("jifen", "empId", "2") != null);
        // The status goes from 3 to 5, and the points record of type 0 is written for member 2,
        // the responsible, not for member 1, who assessed.
        assertEquals(5, task.get("status").getAsInt());
        assertEquals(1, task.get("degree").getAsInt());
        JsonObject jifen = server.state.find("jifen", "empId", "2");
        assertEquals(20, jifen.get("score").getAsInt());
        assertEquals(0, jifen.get("type").getAsInt());
    }

    @Test
    public void anAssessmentMustHaveADegreeAndCanSendTheTaskBack() throws Exception {
        // The same status-3 task as the test before, but with no taskSets record, and no degree is
        // picked before the first tap.
        JsonObject task = renwu(server, 3, 2, 1, "写周报");
        ListViewActivity activity = daichuli(1, R.id.tab_yanchi, R.id.list_yanchi);
        hang(activity, R.id.list_yanchi).findViewById(R.id.renwu).performClick();
        View popup = tanchuang();
        // With no degree chosen, pingjia only shows the 评分不能为空 (score must not be empty) toast.
        popup.findViewById(R.id.pingjia).performClick();
        assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.edtext2)).setText("数据不全，重做");
        assertEquals("关闭", Fuwu.ciyu(popup.findViewById(R.id.chexiao)));
        assertEquals("驳回", Fuwu.ciyu(popup.findViewById(R.id.pingjia1)));
        // Sending the task back with pingjia1 moves the status from 3 to 2, keeps the note as
        // evaluate and writes no points record.
        popup.findViewById(R.id.pingjia1).performClick();
        Fuwu.dengdai(() -> task.get("status").getAsInt() == 2);
        assertEquals("数据不全，重做", task.get("evaluate").getAsString());
        assertNull(server.state.find("jifen", "empId", "2"));
    }

    @Test
    public void aTaskIsOnlyHandledByItsRoleFromItsStatus() throws Exception {
        JsonObject task = renwu(server, 0, 2, 1, "写周报");
        ListViewActivity activity = daichuli(2, R.id.tab_jinxing, R.id.list_jinxing);
        hang(activity, R.id.list_jinxing).findViewById(R.id.renwu).performClick();
        // The record is set to status 6 after the popup has opened, so the accept tap meets a
        // status it can no longer act on: a toast saying the task is already cancelled, and no
        // taskRecords entry.
        task.addProperty("status", 6);
        tanchuang().findViewById(R.id.jieshou).performClick();
        Fuwu.dengdai(() -> "任务已是取消状态".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.state.list("taskRecords").size());
    }

    @Test
    public void eachTabListsOnlyWhatWaitsOnTheMember() throws Exception {
        // Four tasks: one responsible to member 2 at status 0, one responsible to member 3 at
        // status 0, one audited by member 2 at status 1, and one responsible to member 2 at status
        // 5 that stays out of tab_jinxing.
        renwu(server, 0, 2, 1, "写周报");
        renwu(server, 0, 3, 1, "发传单");
        renwu(server, 1, 3, 2, "做预算");
        renwu(server, 5, 2, 1, "旧任务");
        ListViewActivity activity = daichuli(2, R.id.tab_wancheng, R.id.list_wancheng);
        assertEquals("做预算", ((TextView) hang(activity, R.id.list_wancheng).findViewById(R.id.text_xiangqing)).getText().toString());
        activity.findViewById(R.id.tab_jinxing).performClick();
        ListView list = (ListView) activity.findViewById(R.id.list_jinxing);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("写周报", ((TextView) hang(activity, R.id.list_jinxing).findViewById(R.id.text_xiangqing)).getText().toString());

        // An item click, unlike a click on the renwu view, starts Renwuxiangqing with the first
        // task seeded here as its id extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Renwuxiangqing.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("id"));
    }

    @Test
    public void theTargetAndProjectTabsSwapInTheirPendingLists() throws Exception {
        // The target at status 0 waits on member 2 as responsible, and the first project at status
        // 1 waits on member 2 as auditor. The second project, at status 2 with member 2
        // responsible, is left out, so the project list holds one row.
        server.state.add("targets", JsonParser.parseString("{companyId: 1001, name: '季度销售额', responsible: 2, auditor: 1, status: 0,"
                + " beginTime: '2026-01-01', endTime: '2026-03-31'}").getAsJsonObject());
        server.state.add("projects", JsonParser.parseString("{companyId: 1001, name: '新官网', responsible: 3, auditor: 2, status: 1,"
                + " beginDate: '2026-01-01', endDate: '2026-06-30'}").getAsJsonObject());
        server.state.add("projects", JsonParser.parseString("{companyId: 1001, name: '旧系统', responsible: 2, auditor: 1, status: 2,"
                + " beginDate: '2026-01-01', endDate: '2026-06-30'}").getAsJsonObject());
        ListViewActivity activity = daichuli(2, R.id.tab_quanbu, R.id.list_quanbu);
        // The target and project buttons both swap a fragment into R.id.content whose list has the
        // id R.id.list, so the same lookups serve both.
        activity.findViewById(R.id.mubiao).performClick();
        liebiao(activity);
        assertEquals("季度销售额", ((TextView) hang(activity, R.id.list).findViewById(R.id.text_xiangqing)).getText().toString());
        assertEquals("待接受", ((TextView) hang(activity, R.id.list).findViewById(R.id.shenhe)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.likun.myapp.MubiaoxingqingActivity2", started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("id"));

        activity.findViewById(R.id.xiangmu).performClick();
        // Waiting for the fragment type first keeps liebiao from accepting the target list that is
        // still on screen, which already has rows.
        Fuwu.dengdai(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof DaichulixiangmuFragment);
        liebiao(activity);
        View row = hang(activity, R.id.list);
        assertEquals("新官网", ((TextView) row.findViewById(R.id.text_xiangqing)).getText().toString());
        assertEquals("张伟", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals("待审核", ((TextView) row.findViewById(R.id.shenhe)).getText().toString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    /** Waits for the swapped-in list of targets or projects to show. */
    private static void liebiao(ListViewActivity activity) throws Exception {
        // The null check comes first because R.id.list exists only once a swapped-in fragment has
        // built its view.
        Fuwu.dengdai(() -> activity.findViewById(R.id.list) != null && ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount() > 0);
    }

    /** A task of company 1001 made by member 1, from today to three days on, in the brief's fields. */
    public static JsonObject renwu(StubServer server, int status, int responsible, int auditor, String name) {
        // The dates run from today to three days on, which the pending rows show as days left.
        JsonObject task = new JsonObject();
        task.addProperty("clientId", 1);
        task.addProperty("companyId", 1001);
        task.addProperty("realName", "李坤");
        task.addProperty("name", name);
        task.addProperty("responsible", responsible);
        task.addProperty("auditor", auditor);
        task.addProperty("beginDate", LocalDate.now().toString());
        task.addProperty("endDate", LocalDate.now().plusDays(3).toString());
        task.addProperty("participates", "3");
        task.addProperty("servers", "");
        task.addProperty("description", "每周五前");
        task.addProperty("deliver", "");
        task.addProperty("hours", 8.0);
        task.addProperty("confirmFlag", 0);
        task.addProperty("createTime", LocalDate.now() + " 09:00:00");
        task.addProperty("status", status);
        // Tests keep the returned object and read status, evaluate and other fields from it after
        // the app has acted.
        return server.state.add("tasks", task);
    }

    /** The member logged in as loginFragment leaves it. */
    public static void denglu(int id) {
        // Index 0 is unused so the member id can serve as the index; ids above 3 throw
        // ArrayIndexOutOfBoundsException.
        String[] names = {"", "李坤", "王芳", "张伟"};
        // The second argument is 1 only for member 1, the member these tests use as auditor.
        Fuwu.denglu(id, id == 1 ? 1 : 0, names[id]);
    }

    /** The pending tab as the member once its first list has loaded, then on the given inner tab once that has. */
    private static ListViewActivity daichuli(int id, int tab, int list) throws Exception {
        denglu(id);
        // Tag "1" selects the pending view of ListViewActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListViewActivity.class).putExtra("tag", "1");
        ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
        ListView first = (ListView) activity.findViewById(R.id.list_quanbu);
        // The wait ends either when the first list has rows or when R.id.text shows, so a member
        // with nothing in that list does not stall here.
        Fuwu.dengdai(() -> first.getAdapter().getCount() > 0 || activity.findViewById(R.id.text).getVisibility() == View.VISIBLE);
        // The wait after the tab click needs a row in the inner list, so callers must seed a task
        // that lands in that tab.
        if (tab != R.id.tab_quanbu) {
            activity.findViewById(tab).performClick();
            ListView listView = (ListView) activity.findViewById(list);
            Fuwu.dengdai(() -> listView.getAdapter().getCount() > 0);
        }
        return activity;
    }

    /** The first row of a list as shown, laid out. */
    public static View hang(android.app.Activity activity, int list) {
        ListView listView = (ListView) activity.findViewById(list);
        View root = activity.getWindow().getDecorView();
        // A ListView creates its row views during layout, so the decor view is measured and laid
        // out at a fixed 1080 by 1920 before the first child is read; an empty list gives null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return listView.getChildAt(0);
    }

    /** The popup just opened. */
    public static View tanchuang() {
        // Robolectric keeps the popups it has shown, and this takes the latest one, so call it
        // after the click that opens the popup and before another popup appears.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** Lets the answers the screen asked for in passing arrive, as a user takes a moment. */
    public static void dengyihui() throws InterruptedException {
        // Each of the 25 rounds runs the main looper's queued work and then sleeps 20 ms, which
        // gives background answers at least half a second to arrive and their callbacks time to
        // run.
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
