/*
 * Robolectric tests for the home view of ListViewActivity opened with tag "0". They cover the
 * per-department figures for the current month, the target and project tabs inside R.id.content,
 * the remaining-time dialog opened by tag "8" and the jump to the delayed-task alarm screen. setUp
 * starts a stub server, sets App.biaoshi and App.flag and logs in member 1. Each test seeds tasks,
 * targets or projects, and shouye waits until the date range label is filled before anything is
 * read. Rows come straight from the list adapters through hang, without layout.
 */
package com.example.likun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.Fuwu;
import com.example.likun.R;
import com.example.likun.myapp.GerenActivity;
import com.example.likun.myapp.ListViewActivity;
import com.example.likun.myapp.YanchibaojingrenwuActivity;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RenwuFragmentTest {

    private StubServer server;
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // delayedTasksOpenTheAlarmScreenFirst sets biaoshi to 1 and expects it back at 2 once the
        // alarm screen opens; every other test starts from 2.
        App.biaoshi = 2;
        App.flag = 2;
        denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void denglu(int id, int isAdmin) {
        // Ids other than 1 and 2 all get the third name.
        Fuwu.denglu(id, isAdmin, id == 1 ? "李坤" : id == 2 ? "王芳" : "张伟");
    }

    /** A task of company 1001 as task/create stores it, with its status. */
    static JsonObject renwu(StubServer server, int responsible, String name, LocalDate begin, LocalDate end, int status) {
        JsonObject task = new JsonObject();
        task.addProperty("clientId", 1);
        task.addProperty("companyId", 1001);
        task.addProperty("realName", "李坤");
        task.addProperty("name", name);
        task.addProperty("responsible", responsible);
        task.addProperty("auditor", 1);
        task.addProperty("beginDate", begin.toString());
        task.addProperty("endDate", end.toString());
        // Here hours is stored as the string "8", and createTime falls on the begin date.
        task.addProperty("hours", "8");
        task.addProperty("description", "");
        task.addProperty("createTime", begin + " 09:00:00");
        task.addProperty("status", status);
        return server.state.add("tasks", task);
    }

    private ListViewActivity shouye(Intent intent) throws Exception {
        ListViewActivity main = Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
        // The wait ends as soon as kaishi shows any text, the date range that the home view
        // writes.
        Fuwu.dengdai(() -> ((TextView) main.findViewById(R.id.kaishi)).getText().length() > 0);
        return main;
    }

    private static View hang(ListViewActivity main, int list, int position) {
        ListView view = main.findViewById(list);
        // getView with a null convertView builds a fresh row for the given position, so the row
        // can be read without the list being laid out.
        return view.getAdapter().getView(position, null, view);
    }

    private static String wenzi(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsEachDepartmentsTasksForThisMonth() throws Exception {
        // first and last bound this month; the third task lies wholly in the month before, so it
        // must be left out of the figures.
        LocalDate first = today.withDayOfMonth(1), last = today.withDayOfMonth(today.lengthOfMonth());
        JsonObject done = renwu(server, 2, "接口联调", first, last, 5);
        done.addProperty("degree", 1);
        renwu(server, 2, "需求评审", first, last, 2);
        renwu(server, 3, "上月推广", first.minusMonths(1), first.minusDays(1), 5);

        ListViewActivity main = shouye(new Intent().putExtra("tag", "0"));
        // The label holds both bounds with dashes turned into dots, joined by "~".
        assertEquals(first.toString().replace('-', '.') + "~" + last.toString().replace('-', '.'),
                ((TextView) main.findViewById(R.id.kaishi)).getText().toString());
        ciyu(main, new int[]{R.id.fanhui, R.id.shezhi}, "延迟报警", "选择时间");
        ListView bumen = main.findViewById(R.id.list_qiye);
        // Only one department row is expected. Of this month's two tasks, one at status 5 with
        // degree 1 and one at status 2, the row counts 1 completed and shows 50 on jindutiao1.
        assertEquals(1, bumen.getAdapter().getCount());
        View zongjingban = hang(main, R.id.list_qiye, 0);
        assertEquals("总经办", wenzi(zongjingban, R.id.bumen));
        assertEquals("1", wenzi(zongjingban, R.id.wanchengshu));
        assertEquals("100", wenzi(zongjingban, R.id.lv));
        assertEquals("100", wenzi(zongjingban, R.id.pinyoulv));
        assertEquals("50", wenzi(zongjingban, R.id.jindutiao1));

        // The department click passes the month's bounds in their dashed form, unlike the dotted
        // label.
        bumen.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("总经办", next.getStringExtra("name"));
        assertEquals("1", next.getStringExtra("id"));
        assertEquals(first.toString(), next.getStringExtra("kaishi"));
        assertEquals(last.toString(), next.getStringExtra("jieshu"));
    }

    @Test
    public void theRemainingTimeDialogShowsWithTag8() throws Exception {
        // With tag "8" the dialog shows the effectiveDate and surplusDay extras as given, and its
        // zhongjiangx button closes it.
        shouye(new Intent().putExtra("tag", "8").putExtra("effectiveDate", "2026-06-30").putExtra("surplusDay", "5"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2026-06-30", ((TextView) dialog.findViewById(R.id.riqi)).getText().toString());
        assertEquals("5", ((TextView) dialog.findViewById(R.id.tianshu)).getText().toString());
        assertEquals("知道了", Fuwu.ciyu(dialog.findViewById(R.id.zhongjiangx)));
        dialog.findViewById(R.id.zhongjiangx).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theTargetAndProjectTabsShowTheCompanysReachAndProjects() throws Exception {
        JsonObject target = new JsonObject();
        // Each field in the table is parsed to an int, so all of them are stored as numbers; name
        // and the two times are added afterwards as strings.
        for (String[] f : new String[][]{{"clientId", "1"}, {"companyId", "1001"}, {"type", "2"}, {"classify", "1"}, {"responsible", "1"},
                {"auditor", "1"}, {"orgId", "0"}, {"relTargetId", "0"}, {"status", "2"}, {"value", "0"}}) {
            target.addProperty(f[0], Integer.parseInt(f[1]));
        }
        target.addProperty("name", "客户满意度");
        target.addProperty("beginTime", today.toString());
        target.addProperty("endTime", today.toString());
        server.state.add("targets", target);
        // Both tasks point at the target through relTargetId, one at status 5 and one at status 2;
        // the target tab then shows 50% on baifenbi2 and 0% on baifenbi1.
        renwu(server, 2, "回访", today, today, 5).addProperty("relTargetId", target.get("id").getAsInt());
        renwu(server, 2, "调研", today, today, 2).addProperty("relTargetId", target.get("id").getAsInt());
        // Projects at status 2 and 4 give the counts 全部(2), 进行中(1) and 已截止(1) that are checked
        // below.
        xiangmu(server, "官网改版", 2);
        xiangmu(server, "旧系统下线", 4);

        ListViewActivity main = shouye(new Intent().putExtra("tag", "0"));
        main.findViewById(R.id.content).findViewById(R.id.mubiao).performClick();
        // baifenbi2 is missing until the target fragment has built its view and empty until its
        // data arrives, so the wait checks both.
        Fuwu.dengdai(() -> main.findViewById(R.id.baifenbi2) != null
                && ((TextView) main.findViewById(R.id.baifenbi2)).getText().length() > 0);
        assertEquals("50%", ((TextView) main.findViewById(R.id.baifenbi2)).getText().toString());
        assertEquals("0%", ((TextView) main.findViewById(R.id.baifenbi1)).getText().toString());
        ciyu(main, new int[]{R.id.fanhui, R.id.quanbu, R.id.shezhi}, "延迟报警", "全部目标", "选择时间");

        main.findViewById(R.id.content).findViewById(R.id.xiangmu).performClick();
        // The wait is for a bracket in the tab label, which appears only once the counts are
        // filled in.
        Fuwu.dengdai(() -> main.findViewById(R.id.tab_quanbu) != null
                && ((TextView) main.findViewById(R.id.tab_quanbu)).getText().toString().contains("("));
        assertEquals("全部(2)", ((TextView) main.findViewById(R.id.tab_quanbu)).getText().toString());
        assertEquals("进行中(1)", ((TextView) main.findViewById(R.id.tab_jinxing)).getText().toString());
        assertEquals("已截止(1)", ((TextView) main.findViewById(R.id.tab_wancheng)).getText().toString());
        ciyu(main, new int[]{R.id.fanhui, R.id.sousuo}, "延迟报警", "搜索");
    }

    @Test
    public void twoQuickTabTapsEachSwitch() throws Exception {
        ListViewActivity main = shouye(new Intent().putExtra("tag", "0"));
        // The two taps run back to back with no looper idle between them; after one idle,
        // R.id.content must hold the fragment from the second tap.
        main.findViewById(R.id.content).findViewById(R.id.mubiao).performClick();
        main.findViewById(R.id.content).findViewById(R.id.xiangmu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof XiangmubaobiaoFragment);
    }

    /** The home tab's controls say these words. */
    private static void ciyu(ListViewActivity main, int[] ids, String... words) {
        // words needs at least as many entries as ids, and each view is looked up inside
        // R.id.content.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(words[i], Fuwu.ciyu(main.findViewById(R.id.content).findViewById(ids[i])));
        }
    }

    /** A company project as project/create stores it, with its status. */
    static JsonObject xiangmu(StubServer server, String name, int status) {
        JsonObject project = new JsonObject();
        project.addProperty("clientId", 1);
        project.addProperty("realName", "李坤");
        project.addProperty("companyId", 1001);
        project.addProperty("projLevel", 1);
        project.addProperty("name", name);
        project.addProperty("responsible", 1);
        project.addProperty("auditor", 1);
        // The dates run from ten days ago to ten days on, so every seeded project spans today.
        project.addProperty("beginDate", LocalDate.now().minusDays(10).toString());
        project.addProperty("endDate", LocalDate.now().plusDays(10).toString());
        project.addProperty("participates", "");
        project.addProperty("description", "");
        project.addProperty("priority", 1);
        project.addProperty("createTime", LocalDate.now() + " 09:00:00");
        project.addProperty("status", status);
        return server.state.add("projects", project);
    }

    @Test
    public void delayedTasksOpenTheAlarmScreenFirst() throws Exception {
        App.biaoshi = 1;
        // An overdue task that ended yesterday and is still at status 2, with the logged-in member
        // 1 responsible.
        renwu(server, 1, "季度汇报", today.minusDays(5), today.minusDays(1), 2);
        ListViewActivity main = Robolectric.buildActivity(ListViewActivity.class, new Intent().putExtra("tag", "0")).setup().get();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // and check it.
        Fuwu.dengdai(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(YanchibaojingrenwuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, App.biaoshi);
    }
}
