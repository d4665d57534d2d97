/*
 * Drives the home section's drill-down screens against a stub server started before each test and
 * stopped after it, logged in as 李坤, employee 1, with admin flag 1. The helpers renwu, xiangmu and
 * mubiao seed tasks, projects and targets into server.state with dates counted from today. kaishi
 * opens a screen with string extras, and hang and wenzi read a row's texts through the list
 * adapter. Each test hands Fuwu.dengdai the condition its next assertion needs, such as a row
 * count, before reading the screen.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.fragment.DaichuliFragmentTest;
import com.google.gson.JsonObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The home's second-level screens: a department, a person's tasks, delay alarms, searches, the department picker. */
@RunWith(RobolectricTestRunner.class)
public class ShouyeTest {

    private StubServer server;
    /**
     * Fixed once per test, since JUnit builds a new instance for each; every seeded date and
     * expected day count is an offset from it, so results do not depend on the day the tests run.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // The default user is employee 1, 李坤, with admin flag 1; tests that need another user call
        // denglu again.
        denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void denglu(int id, int isAdmin) {
        // Ids 1 and 2 map to 李坤 and 王芳, and any other id maps to 张伟, matching the names the
        // assertions expect for those employees.
        Fuwu.denglu(id, isAdmin, id == 1 ? "李坤" : id == 2 ? "王芳" : "张伟");
    }

    /**
     * Seeds a company-1001 task of client 1 with auditor 1, creator name 李坤, 8 hours and a
     * createTime of 09:00 on the begin day. It returns what server.state.add returns, and tests
     * then add fields to that object or watch it for status changes.
     */
    private JsonObject renwu(int responsible, String name, LocalDate begin, LocalDate end, int status) {
        JsonObject task = new JsonObject();
        task.addProperty("clientId", 1);
        task.addProperty("companyId", 1001);
        task.addProperty("realName", "李坤");
        task.addProperty("name", name);
        task.addProperty("responsible", responsible);
        task.addProperty("auditor", 1);
        task.addProperty("beginDate", begin.toString());
        task.addProperty("endDate", end.toString());
        task.addProperty("hours", "8");
        task.addProperty("createTime", begin + " 09:00:00");
        task.addProperty("status", status);
        return server.state.add("tasks", task);
    }

    private <T extends Activity> T kaishi(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // extras come in name/value pairs; an odd count would read past the array end.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The row is built through getView instead of being taken from the ListView's children, so it
     * can be read whether or not it has been laid out.
     */
    private static View hang(Activity screen, int list, int position) {
        ListView view = screen.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    private static String wenzi(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aDepartmentShowsItsUnitsAndPeopleAndOpensAPersonOnlyForThoseAllowed() throws Exception {
        LocalDate from = today.minusDays(20), to = today.plusDays(10);
        // Employee 2 gets two tasks past their end, still in status 2, and one status-5 task,
        // while employee 1 gets a single task; all fall inside the from–to range passed to the
        // screen.
        renwu(2, "接口联调", from, today.minusDays(2), 2);
        renwu(2, "压力测试", from, today.minusDays(1), 2);
        renwu(2, "需求评审", from, to, 5);
        renwu(1, "年度规划", from, to, 2);
        BuMenActivity bumen = kaishi(BuMenActivity.class, "id", "1", "name", "总经办",
                "kaishi", from.toString(), "jieshu", to.toString(), "kaishi1", "");
        // The people list filling is the condition for the load being done; the unit list is then
        // read at once.
        Fuwu.dengdai(() -> ((ListView) bumen.findViewById(R.id.list_qiye1)).getAdapter().getCount() > 0);
        ListView units = bumen.findViewById(R.id.list_bumen);
        assertEquals(2, units.getAdapter().getCount());
        View yanfa = hang(bumen, R.id.list_bumen, 0);
        assertEquals("研发部", wenzi(yanfa, R.id.bumen));
        assertEquals("1", wenzi(yanfa, R.id.wanchengshu));
        // With 3 tasks, 1/3 gives 33 and 2/3 gives 66, whole numbers with the fraction dropped,
        // for the one finished and two delayed.
        assertEquals("33", wenzi(yanfa, R.id.jindutiao1));
        assertEquals("66", wenzi(yanfa, R.id.jindutiao11));
        // one finished, two delayed: none in progress
        assertEquals(View.GONE, yanfa.findViewById(R.id.jindutiao111).getVisibility());
        assertEquals("李坤", wenzi(hang(bumen, R.id.list_qiye1, 0), R.id.bumen));

        ((ListView) bumen.findViewById(R.id.list_qiye1)).performItemClick(null, 0, 0);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        Fuwu.dengdai(() -> shadowOf(bumen).peekNextStartedActivity() != null);
        Intent geren = shadowOf(bumen).getNextStartedActivity();
        assertEquals(GerenActivity.class.getName(), geren.getComponent().getClassName());
        // The row at position 0 is 李坤, so the person screen gets his id 1.
        assertEquals("1", geren.getStringExtra("id"));

        // 张伟 leads 市场部 only: 总经办's 李坤 is not his to see
        denglu(3, 0);
        ((ListView) bumen.findViewById(R.id.list_qiye1)).performItemClick(null, 0, 0);
        // The login is swapped under the already open screen, and the next click answers with this
        // dialog message instead of an intent.
        assertEquals("对不起,您无权限查看该员工任务数据！", shadowOf(Fuwu.tanchuang()).getMessage().toString());
    }

    @Test
    public void onePersonsTasksCountAllInProgressFinishedAndDelayed() throws Exception {
        LocalDate from = today.minusDays(20), to = today.plusDays(10);
        renwu(2, "接口联调", from, today.minusDays(2), 2);
        renwu(2, "需求评审", from, to, 2);
        JsonObject late = renwu(2, "测试报告", from, today.minusDays(5), 5);
        late.addProperty("finishTime", today.minusDays(3) + " 10:00:00");
        renwu(2, "设计评审", from, to, 5).addProperty("degree", 1);
        // Employee 3's task must not count: only tasks of the id passed in, 2, are totalled.
        renwu(3, "别人的", from, to, 2);
        GerenActivity geren = kaishi(GerenActivity.class, "id", "2", "empName", "王芳",
                "kaishi", from.toString(), "jieshu", to.toString(), "kaishi1", "");
        Fuwu.dengdai(() -> ((TextView) geren.findViewById(R.id.quanbu_shuzi)).getText().length() > 0);
        // Status-2 tasks count as in progress (2) and status-5 tasks as finished (2). The delayed
        // count of 1 is 接口联调, which is in progress past its end, so it is counted in both.
        assertEquals("4", wenzi(geren.getWindow().getDecorView(), R.id.quanbu_shuzi));
        assertEquals("2", wenzi(geren.getWindow().getDecorView(), R.id.jinxing_shuzi));
        assertEquals("2", wenzi(geren.getWindow().getDecorView(), R.id.wancheng_shuzi));
        assertEquals("1", wenzi(geren.getWindow().getDecorView(), R.id.yanchi_shuzi));
        // Both rates are 50 from the 2 finished tasks: 测试报告 was finished after its end date and
        // only 设计评审 carries degree, so each rate counts one of two.
        assertEquals("50", wenzi(geren.getWindow().getDecorView(), R.id.jishilv));
        assertEquals("50", wenzi(geren.getWindow().getDecorView(), R.id.pinyoulv));
        ciyu(geren, new int[]{R.id.tab_quanbu, R.id.tab_jinxing, R.id.tab_wancheng, R.id.tab_yanchi, R.id.gengduo},
                "全部", "进行中", "已完成", "延迟", "更多");

        // the finished tab tells the days late, the delayed tab the days overdue
        geren.findViewById(R.id.tab_wancheng).performClick();
        Fuwu.dengdai(() -> ((ListView) geren.findViewById(R.id.list_wancheng)).getAdapter().getCount() == 2);
        // 测试报告 ended 5 days ago and was finished 3 days ago, 5 − 3 = 2 days late; the other
        // finished row, on time, keeps tianshu INVISIBLE rather than GONE.
        assertEquals("2天完成", wenzi(hang(geren, R.id.list_wancheng, 0), R.id.tianshu));
        assertEquals(View.INVISIBLE, hang(geren, R.id.list_wancheng, 1).findViewById(R.id.tianshu).getVisibility());
        geren.findViewById(R.id.tab_yanchi).performClick();
        Fuwu.dengdai(() -> ((ListView) geren.findViewById(R.id.list_yanchi)).getAdapter().getCount() == 1);
        // 接口联调 ended 2 days ago and is still open, so it shows 2天 overdue.
        assertEquals("2天", wenzi(hang(geren, R.id.list_yanchi, 0), R.id.tianshu));
    }

    @Test
    public void delayedTasksAreListedAndSearchedByName() throws Exception {
        renwu(1, "季度汇报", today.minusDays(5), today.minusDays(1), 2);
        renwu(1, "周报", today.minusDays(5), today.minusDays(2), 3);
        renwu(1, "月报", today.minusDays(5), today.plusDays(2), 2);
        renwu(2, "别人的", today.minusDays(5), today.minusDays(1), 2);
        YanchibaojingrenwuActivity yanchi = kaishi(YanchibaojingrenwuActivity.class);
        Fuwu.dengdai(() -> ((ListView) yanchi.findViewById(R.id.list_jinxing)).getAdapter().getCount() > 0);
        // There are two rows: 季度汇报 and 周报 are past their ends, status 3 included, while 月报 has not
        // ended and 别人的 belongs to employee 2.
        assertEquals(2, ((ListView) yanchi.findViewById(R.id.list_jinxing)).getAdapter().getCount());
        // Rows come in order of days overdue, so the task ended yesterday (1天) comes before the
        // one ended two days ago (2天).
        assertEquals("1天", wenzi(hang(yanchi, R.id.list_jinxing, 0), R.id.tianshu));
        assertEquals("2天", wenzi(hang(yanchi, R.id.list_jinxing, 1), R.id.tianshu));
        ciyu(yanchi, new int[]{R.id.fanhui, R.id.image_sousuo}, "返回", "搜索");
    }

    @Test
    public void aDelayedTaskFinishedWithAWholeTargetValueShowsThatValue() throws Exception {
        JsonObject task = renwu(1, "季度汇报", today.minusDays(5), today.minusDays(1), 2);
        // value is set as the whole number 100; completing then sends 12 through the dabiao box.
        task.addProperty("value", 100);
        YanchibaojingrenwuActivity yanchi = kaishi(YanchibaojingrenwuActivity.class);
        Fuwu.dengdai(() -> ((ListView) yanchi.findViewById(R.id.list_jinxing)).getAdapter().getCount() == 1);
        DaichuliFragmentTest.hang(yanchi, R.id.list_jinxing).findViewById(R.id.renwu).performClick();
        View popup = DaichuliFragmentTest.tanchuang();
        ((EditText) popup.findViewById(R.id.dabiao)).setText("12");
        popup.findViewById(R.id.wancheng).performClick();
        // Completing moves the seeded task to status 3, which is watched on the object renwu
        // returned.
        Fuwu.dengdai(() -> task.get("status").getAsInt() == 3);
        // the reloaded row carries the value as the server keeps it, 12 without a decimal point
        Fuwu.dengdai(() -> "待评价".equals(wenzi(hang(yanchi, R.id.list_jinxing, 0), R.id.shenhe)));
        assertEquals("达标值： 12", wenzi(hang(yanchi, R.id.list_jinxing, 0), R.id.textView2));
    }

    @Test
    public void delayedProjectsAreListedWithBackAndSearch() throws Exception {
        xiangmu("数据迁移", today.minusDays(3));
        YanchibaojingxiangmuActivity yanchi = kaishi(YanchibaojingxiangmuActivity.class);
        // A project that ended 3 days ago while still in status 2 is the one delayed row.
        Fuwu.dengdai(() -> ((ListView) yanchi.findViewById(R.id.list_jinxing)).getAdapter().getCount() == 1);
        assertEquals("数据迁移", wenzi(hang(yanchi, R.id.list_jinxing, 0), R.id.text_xiangqing));
        ciyu(yanchi, new int[]{R.id.fanhui, R.id.image_sousuo}, "返回", "搜索");
        yanchi.findViewById(R.id.image_sousuo).performClick();
        assertEquals(YanchixiangmusousuoActivity.class.getName(), shadowOf(yanchi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCompanysTargetsOpenOnTabsForAllInProgressAndClosed() throws Exception {
        mubiao("客户满意度");
        BumenXiangxiActivity mubiao = kaishi(BumenXiangxiActivity.class, "tag", "2", "type", "2", "classify", "0", "name", "力坤科技有限公司",
                "kaishi", today.withDayOfMonth(1).toString(), "jieshu", today.toString(), "kaishi1", "");
        // The one seeded target runs only today, inside the month range passed, so the in-progress
        // count is 1.
        Fuwu.dengdai(() -> "1".equals(wenzi(mubiao.getWindow().getDecorView(), R.id.jinxing_shuzi)));
        ciyu(mubiao, new int[]{R.id.tab_quanbu, R.id.tab_jinxing, R.id.tab_wancheng, R.id.gengduo}, "全部", "进行中", "已截止", "更多");
    }

    /** The screen's controls say these words. */
    private static void ciyu(Activity screen, int[] ids, String... words) {
        // words must hold at least as many entries as ids, and they are paired by position.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(words[i], Fuwu.ciyu(screen.findViewById(ids[i])));
        }
    }

    @Test
    public void targetSearchesAreKeptAsHistoryUntilCleared() throws Exception {
        JsonObject target = new JsonObject();
        for (String[] f : new String[][]{{"clientId", "1"}, {"companyId", "1001"}, {"type", "2"}, {"classify", "1"}, {"responsible", "1"},
                {"auditor", "1"}, {"orgId", "0"}, {"relTargetId", "0"}, {"status", "2"}}) {
            target.addProperty(f[0], Integer.parseInt(f[1]));
        }
        target.addProperty("name", "客户满意度");
        target.addProperty("beginTime", today.toString());
        target.addProperty("endTime", today.toString());
        server.state.add("targets", target);
        String[] extras = {"type", "2", "classify", "1", "kaishi", today.withDayOfMonth(1).toString(), "jieshu", today.toString()};
        JsonObject jilu = new JsonObject();
        jilu.addProperty("empId", 1);
        // The history row belongs to employee 1, the logged-in user, with 客户 as its text.
        jilu.addProperty("scope", "2:1:");
        jilu.addProperty("content", "客户");
        server.state.add("targetHistory", jilu);
        SousuomubiaoActivity1 again = kaishi(SousuomubiaoActivity1.class, extras);
        // Opening the screen with no typed text shows the stored history in list1.
        Fuwu.dengdai(() -> ((ListView) again.findViewById(R.id.list1)).getAdapter().getCount() > 0);
        assertEquals("客户", wenzi(hang(again, R.id.list1, 0), R.id.jilu));
        again.findViewById(R.id.qingkong).performClick();
        // Clearing must empty targetHistory on the server, not only the list on screen.
        Fuwu.dengdai(() -> server.state.list("targetHistory").size() == 0);
    }

    @Test
    public void aTypedTargetSearchShowsTheTargetAndIsKeptInHistory() throws Exception {
        mubiao("客户满意度");
        mubiao("营收增长");
        SousuomubiaoActivity1 sousuo = kaishi(SousuomubiaoActivity1.class, "type", "2", "classify", "1",
                "kaishi", today.withDayOfMonth(1).toString(), "jieshu", today.toString());
        sousuo(sousuo, "客户");
        // Of the two seeded targets, only 客户满意度 contains 客户.
        Fuwu.dengdai(() -> ((ListView) sousuo.findViewById(R.id.list)).getAdapter().getCount() == 1);
        assertEquals("客户满意度", wenzi(hang(sousuo, R.id.list, 0), R.id.text_xiangqing));
        ((EditText) sousuo.findViewById(R.id.ed)).setText("");
        // Emptying the box just above brings back the history list, which now holds the search
        // just made.
        Fuwu.dengdai(() -> ((ListView) sousuo.findViewById(R.id.list1)).getAdapter().getCount() == 1);
        assertEquals("客户", wenzi(hang(sousuo, R.id.list1, 0), R.id.jilu));
    }

    @Test
    public void aTypedProjectSearchShowsTheCompanysProject() throws Exception {
        xiangmu("新官网", today.plusDays(10));
        xiangmu("数据迁移", today.plusDays(10));
        SousuoxiangmuActivity1 sousuo = kaishi(SousuoxiangmuActivity1.class, "biaoshi", "2", "id", "0");
        sousuo(sousuo, "官网");
        Fuwu.dengdai(() -> ((ListView) sousuo.findViewById(R.id.list)).getAdapter().getCount() == 1);
        assertEquals("新官网", wenzi(hang(sousuo, R.id.list, 0), R.id.text_xiangqing));
    }

    @Test
    public void loadingMoreProjectsFoundAddsTheNextPageOnly() throws Exception {
        for (int i = 1; i <= 12; i++) {
            xiangmu("官网" + i, today.plusDays(10));
        }
        SousuoxiangmuActivity1 sousuo = kaishi(SousuoxiangmuActivity1.class, "biaoshi", "2", "id", "0");
        sousuo(sousuo, "官网");
        ListView list = sousuo.findViewById(R.id.list);
        // 12 matching projects load 10 on the first page; pulling up through Fuwu.shangla must add
        // just the last 2, giving 12 rather than a repeated page.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 10);
        Fuwu.shangla(sousuo.findViewById(R.id.refresh_view));
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void delayedTasksAreSearchedByName() throws Exception {
        renwu(1, "季度汇报", today.minusDays(5), today.minusDays(1), 2);
        renwu(1, "周报", today.minusDays(5), today.minusDays(2), 2);
        YanchirenwusousuoActivity sousuo = kaishi(YanchirenwusousuoActivity.class);
        sousuo(sousuo, "季度");
        // Both tasks are delayed, but only 季度汇报 contains 季度.
        Fuwu.dengdai(() -> ((ListView) sousuo.findViewById(R.id.list)).getAdapter().getCount() == 1);
        assertEquals("季度汇报", wenzi(hang(sousuo, R.id.list, 0), R.id.text_xiangqing));
    }

    @Test
    public void delayedProjectsAreSearchedByName() throws Exception {
        xiangmu("新官网", today.minusDays(3));
        xiangmu("数据迁移", today.minusDays(3));
        YanchixiangmusousuoActivity sousuo = kaishi(YanchixiangmusousuoActivity.class);
        assertEquals("搜索延迟项目", Fuwu.ciyu(sousuo.findViewById(R.id.ed)));
        // IME_MASK_ACTION strips flag bits such as IME_FLAG_NO_EXTRACT_UI, so only the action is
        // compared.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, ((EditText) sousuo.findViewById(R.id.ed)).getImeOptions() & EditorInfo.IME_MASK_ACTION);
        sousuo(sousuo, "迁移");
        Fuwu.dengdai(() -> ((ListView) sousuo.findViewById(R.id.list)).getAdapter().getCount() == 1);
        assertEquals("数据迁移", wenzi(hang(sousuo, R.id.list, 0), R.id.text_xiangqing));
    }

    /** Types the words into the search box and presses the keyboard's search key. */
    private static void sousuo(Activity screen, String words) {
        EditText ed = screen.findViewById(R.id.ed);
        ed.setText(words);
        // Focus is set on the view and in the shadow's current-focus record, so getCurrentFocus on
        // the activity returns the box; onEditorAction then delivers the search action as the
        // keyboard key would.
        ed.requestFocus();
        shadowOf(screen).setCurrentFocus(ed);
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void mubiao(String name) {
        // Seeds a company-1001 target of type 2, classify 1 and status 2, with employee 1 as
        // responsible and auditor, starting and ending today.
        JsonObject target = new JsonObject();
        for (String[] f : new String[][]{{"clientId", "1"}, {"companyId", "1001"}, {"type", "2"}, {"classify", "1"}, {"responsible", "1"},
                {"auditor", "1"}, {"orgId", "0"}, {"relTargetId", "0"}, {"status", "2"}}) {
            target.addProperty(f[0], Integer.parseInt(f[1]));
        }
        target.addProperty("name", name);
        target.addProperty("beginTime", today.toString());
        target.addProperty("endTime", today.toString());
        server.state.add("targets", target);
    }

    /** A company project in progress that 李坤 runs, from 20 days ago to the given end. */
    private void xiangmu(String name, LocalDate end) {
        JsonObject project = new JsonObject();
        // Tests choose the end date: a past end for the delayed lists, a future one for the plain
        // project search.
        for (String[] f : new String[][]{{"clientId", "1"}, {"companyId", "1001"}, {"projLevel", "1"}, {"responsible", "1"},
                {"auditor", "1"}, {"status", "2"}, {"priority", "2"}}) {
            project.addProperty(f[0], Integer.parseInt(f[1]));
        }
        project.addProperty("name", name);
        project.addProperty("beginDate", today.minusDays(20).toString());
        project.addProperty("endDate", end.toString());
        server.state.add("projects", project);
    }

    @Test
    public void thePickerHandsBackTheCompanyOrADepartment() throws Exception {
        ShouyeBumenActivity xuan = kaishi(ShouyeBumenActivity.class, "kaishi", "2030-01-01", "jieshu", "2030-01-31");
        Fuwu.dengdai(() -> ((ListView) xuan.findViewById(R.id.list1)).getAdapter().getCount() > 0);
        assertEquals("总经办", wenzi(hang(xuan, R.id.list1, 0), R.id.textView46));
        // getChildAt reads the row actually on screen, while the click below goes to a fresh row
        // built by hang.
        assertEquals("查看", Fuwu.ciyu(((ListView) xuan.findViewById(R.id.list1)).getChildAt(0).findViewById(R.id.chakan)));
        hang(xuan, R.id.list1, 0).findViewById(R.id.chakan).performClick();
        Intent result = shadowOf(xuan).getResultIntent();
        // A department comes back with biaoshi 1 and its id, and the start date passed in returns
        // unchanged in kaishi.
        assertEquals("1", result.getStringExtra("biaoshi"));
        assertEquals("1", result.getStringExtra("id"));
        assertEquals("2030-01-01", result.getStringExtra("kaishi"));

        // This picker is built with no extras, unlike the department case above.
        ShouyeBumenActivity gongsi = kaishi(ShouyeBumenActivity.class);
        Fuwu.dengdai(() -> wenzi(gongsi.getWindow().getDecorView(), R.id.gongsi).length() > 0);
        gongsi.findViewById(R.id.gongsi).performClick();
        // Picking the company instead returns biaoshi 2 with the company name, and the picker
        // finishes.
        assertEquals("2", shadowOf(gongsi).getResultIntent().getStringExtra("biaoshi"));
        assertEquals("力坤科技有限公司", shadowOf(gongsi).getResultIntent().getStringExtra("name"));
        assertTrue(gongsi.isFinishing());
    }
}
