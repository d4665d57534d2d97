/*
 * Tests the screens that link a task to a project. setUp writes the sign-in straight into the
 * "config" preferences, seeds three projects through xiangmu, and keeps the added task in a field.
 * Each linking test opens a screen with extras such as tag, id, id2 and type, and picks a row with
 * queren, which confirms in the activity and then in its pop-up. It then waits for the activity to
 * finish and reads relProjectId from the same task object, so it relies on the server updating the
 * object state.add returned. The other tests check which screen each tab or confirm button starts
 * and with what extras.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Linking a task to a project in progress: one of mine, or one a department or member runs. */
@RunWith(RobolectricTestRunner.class)
public class GuanlianxiangmuActivityTest {

    private StubServer server;
    /**
     * This is the record the server holds: its id goes into the extras, and its relProjectId is
     * read after linking.
     */
    private JsonObject task;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // commit writes synchronously, so the activity built next already sees member 2 of company
        // 1001.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 2).putInt("companyId", 1001).putString("realName", "王芳").commit();
        // Projects get ids 1 to 3 in this order; only project 1 is both member 2's and in
        // progress.
        xiangmu("{name: '新官网', responsible: 2, status: 2, projLevel: 1}");
        xiangmu("{name: '展会', responsible: 3, status: 2, projLevel: 2, orgId: 3}");
        // Status 0 keeps this project off the lists, which is why the "mine" list holds a single
        // row.
        xiangmu("{name: '未开始', responsible: 2, status: 0, projLevel: 1}");
        task = server.state.add("tasks", JsonParser.parseString("{clientId: 2, companyId: 1001, name: '首页设计', responsible: 2,"
                + " auditor: 1, status: 2, beginDate: '2030-05-01', endDate: '2030-05-09'}").getAsJsonObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linksATaskToOneOfMyProjects() throws Exception {
        // Tag "0" with the task's id sets this screen to link that task.
        GuanlianxiangmuActivity guanlian = Robolectric.buildActivity(GuanlianxiangmuActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GuanlianxiangmuActivity.class).putExtra("tag", "0").putExtra("id", task.get("id").getAsString())).setup().get();
        assertEquals("返回", Fuwu.ciyu(guanlian.findViewById(R.id.text_fanhui)));
        ListView list = wode(guanlian);
        // The count of 1 checks that the not-started project of member 2 is left out.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("新官网", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView46)).getText().toString());
        queren(guanlian, list);
        Fuwu.dengdai(guanlian::isFinishing);
        // Project 1 was the only row, so the task now points at it, and the activity finishes with
        // RESULT_OK.
        assertEquals(1, task.get("relProjectId").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(guanlian).getResultCode());
    }

    @Test
    public void theTargetSwitchOpensTheTargetLinkPageForTheTask() throws Exception {
        GuanlianxiangmuActivity guanlian = Robolectric.buildActivity(GuanlianxiangmuActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GuanlianxiangmuActivity.class).putExtra("tag", "0").putExtra("id", task.get("id").getAsString())).setup().get();
        assertEquals("我的", ((TextView) guanlian.findViewById(R.id.wode)).getText().toString());
        assertEquals("其他", ((TextView) guanlian.findViewById(R.id.qita)).getText().toString());
        guanlian.findViewById(R.id.tab1).performClick();
        // The target tab starts the target-linking screen for a result, passing the same task id.
        Intent mubiao = shadowOf(guanlian).getNextStartedActivityForResult().intent;
        assertEquals(GunalianmubiaoActivity.class.getName(), mubiao.getComponent().getClassName());
        assertEquals(task.get("id").getAsString(), mubiao.getStringExtra("id"));

        // back without linking: 项目 reopens this screen for the same task
        guanlian.findViewById(R.id.tab2).performClick();
        Intent xiangmu = shadowOf(guanlian).getNextStartedActivity();
        assertEquals(GuanlianxiangmuActivity.class.getName(), xiangmu.getComponent().getClassName());
        assertEquals("0", xiangmu.getStringExtra("tag"));
        assertEquals(task.get("id").getAsString(), xiangmu.getStringExtra("id"));
    }

    @Test
    public void aDepartmentsProjectIsLinkedFromItsList() throws Exception {
        // Id "3" with type "1" opens department 3's projects, and id2 carries the task being
        // linked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuanlianxiangmuxiangqingActivity.class)
                .putExtra("id", "3").putExtra("type", "1").putExtra("tag", "0").putExtra("id2", task.get("id").getAsString());
        GuanlianxiangmuxiangqingActivity xiangqing = Robolectric.buildActivity(GuanlianxiangmuxiangqingActivity.class, intent).setup().get();
        ListView list = (ListView) xiangqing.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("展会", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView46)).getText().toString());
        queren(xiangqing, list);
        Fuwu.dengdai(xiangqing::isFinishing);
        // Department 3's only project in progress is project 2.
        assertEquals(2, task.get("relProjectId").getAsInt());
    }

    @Test
    public void aDepartmentsMemberIsPickedToSeeTheProjectsTheyRun() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuanlianxiangmuActivity1.class)
                .putExtra("id", "3").putExtra("tag", "0").putExtra("id2", task.get("id").getAsString());
        GuanlianxiangmuActivity1 bumen = Robolectric.buildActivity(GuanlianxiangmuActivity1.class, intent).setup().get();
        bumen.findViewById(R.id.queding).performClick();
        // Confirming before anything is picked only shows a toast and starts nothing.
        assertEquals("请选择一个部门或者员工！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ListView yuangong = (ListView) bumen.findViewById(R.id.list);
        Fuwu.dengdai(() -> yuangong.getAdapter().getCount() == 1);
        // The single row in the list is the one employee of department 3.
        yuangong.getAdapter().getView(0, null, yuangong).performClick();
        bumen.findViewById(R.id.queding).performClick();
        Intent next = shadowOf(bumen).getNextStartedActivity();
        assertEquals(GuanlianxiangmuxiangqingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
        // Picking a member passes type "2", where the department test above used type "1", along
        // with id "3" and the task id as id2.
        assertEquals("2", next.getStringExtra("type"));
        assertEquals(task.get("id").getAsString(), next.getStringExtra("id2"));
    }

    /** The "my projects" page's list (the tab above it has the same id). */
    private static ListView wode(Activity activity) {
        android.view.ViewGroup pager = (android.view.ViewGroup) activity.findViewById(R.id.viewpager);
        // Only the pager's pages are searched, and the instanceof check skips the tab's TextView
        // that shares the id.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View found = pager.getChildAt(i).findViewById(R.id.wode);
            if (found instanceof ListView) {
                return (ListView) found;
            }
        }
        // Fails the test when no page holds a ListView with that id.
        throw new AssertionError("no list");
    }

    /** Picks the first row and confirms the link in the pop-up. */
    private static void queren(Activity activity, ListView list) {
        list.getAdapter().getView(0, null, list).performClick();
        // The activity's confirm button opens the pop-up, and the pop-up's own button with the
        // same id is then found through its content view.
        activity.findViewById(R.id.queding).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
    }

    private void xiangmu(String json) {
        JsonObject project = JsonParser.parseString(json).getAsJsonObject();
        // These fields are set after parsing, so they replace the same keys if json has them;
        // every project is of company 1001 with auditor 1 and a May to June 2030 span.
        project.addProperty("companyId", 1001);
        project.addProperty("clientId", 1);
        project.addProperty("auditor", 1);
        project.addProperty("beginDate", "2030-05-01");
        project.addProperty("endDate", "2030-06-30");
        server.state.add("projects", project);
    }
}
