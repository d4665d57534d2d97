/*
 * Tests the WBS screen of project 1 as employee 2 of company 1001. setUp adds the project and
 * three tasks, two linked to project 1 and one to project 0, so the screen should list two rows;
 * wbs() opens it and waits for them. Tests tap a row's renwu or jiechu button, then a button in
 * the latest popup window, and wait for the server's task or the row to change. The objects
 * state.find returns are the stored ones, so edits made before opening the screen reach the
 * server. Row 0 is 首页设计 and row 1 is 后台接口, in the order they were added.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.View.SearchBarLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A project's WBS: the tasks linked to it, searching them and adding one. */
@RunWith(RobolectricTestRunner.class)
public class WbsActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 2).putInt("companyId", 1001).putString("realName", "王芳").commit();
        JsonObject project = JsonParser.parseString("{name: '新官网', companyId: 1001, clientId: 1, responsible: 2, auditor: 1,"
                + " status: 2, projLevel: 1, beginDate: '2030-05-01', endDate: '2030-06-30'}").getAsJsonObject();
        server.state.add("projects", project);
        renwu("首页设计", 1);
        renwu("后台接口", 1);
        // Linked to project 0, not 1, so it must stay out of the list.
        renwu("别的任务", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsAndSearchesTheProjectsTasks() throws Exception {
        WbsActivity wbs = Robolectric.buildActivity(WbsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WbsActivity.class).putExtra("id", "1")).setup().get();
        ListView list = (ListView) wbs.findViewById(R.id.list_quanbu);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);

        EditText editor = ((SearchBarLayout) wbs.findViewById(R.id.SearchBarLayout)).getEditor();
        editor.setText("接口");
        // Searching through the SearchBarLayout's editor narrows the list to the task whose name
        // holds 接口.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("后台接口", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_xiangqing)).getText().toString());

        wbs.findViewById(R.id.chuanjian).performClick();
        Intent chuangjian = shadowOf(wbs).getNextStartedActivity();
        assertEquals(ChuangjianActivity.class.getName(), chuangjian.getComponent().getClassName());
        assertEquals("1", chuangjian.getStringExtra("id"));
        assertEquals("2", chuangjian.getStringExtra("out"));
    }

    @Test
    public void unlinksATask() throws Exception {
        ListView list = wbs();
        // A freshly made row view still carries the adapter's click handlers, so tapping its
        // button acts on the stored task.
        list.getAdapter().getView(0, null, list).findViewById(R.id.jiechu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        // Unlinking removes relProjectId from the stored task altogether.
        assertFalse(server.state.find("tasks", "name", "首页设计").has("relProjectId"));
        assertEquals("解除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptsATaskFromTheList() throws Exception {
        // Status 0 is set on the stored task before the screen loads, so the row starts in that
        // status.
        server.state.find("tasks", "name", "首页设计").addProperty("status", 0);
        ListView list = wbs();
        list.getAdapter().getView(0, null, list).findViewById(R.id.renwu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.jieshou).performClick();
        Fuwu.dengdai(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.shenhe)).getText().toString().equals("待审核"));
        // Accepting moves the task from status 0 to 1, shown as 待审核.
        assertEquals(1, server.state.find("tasks", "name", "首页设计").get("status").getAsInt());
    }

    @Test
    public void gradesATaskBeforeTheScoreSettingsArrive() throws Exception {
        JsonObject task = server.state.find("tasks", "name", "首页设计");
        // Status 3 with employee 2 as auditor is the grading case.
        task.addProperty("status", 3);
        task.addProperty("auditor", 2);
        ListView list = wbs();
        list.getAdapter().getView(0, null, list).findViewById(R.id.renwu).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // tapped at once, before task/toTaskSetPage answers
        pop.findViewById(R.id.imageView33).performClick();
        // The star and the grade button are tapped before the score settings reply, and grading
        // must still move the task to status 5.
        pop.findViewById(R.id.pingjia).performClick();
        Fuwu.dengdai(() -> task.get("status").getAsInt() == 5);
    }

    @Test
    public void approvingASecondTaskSendsNoStarsTappedForTheFirst() throws Exception {
        JsonObject first = server.state.find("tasks", "name", "首页设计");
        JsonObject second = server.state.find("tasks", "name", "后台接口");
        for (JsonObject task : new JsonObject[]{first, second}) {
            task.addProperty("status", 1);
            task.addProperty("auditor", 2);
        }
        ListView list = wbs();
        list.getAdapter().getView(0, null, list).findViewById(R.id.renwu).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Three stars (san) and approval on the first task store level 3.
        pop.findViewById(R.id.san).performClick();
        pop.findViewById(R.id.tongguo).performClick();
        Fuwu.dengdai(() -> first.get("status").getAsInt() == 2);
        assertEquals(3, first.get("level").getAsInt());

        list.getAdapter().getView(1, null, list).findViewById(R.id.renwu).performClick();
        // The second popup is approved with no star tapped, and level 0 shows the first popup's
        // three stars were not carried over.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tongguo).performClick();
        Fuwu.dengdai(() -> second.get("status").getAsInt() == 2);
        assertEquals(0, second.get("level").getAsInt());
    }

    /** The WBS of project 1 once its two tasks show. */
    private ListView wbs() throws InterruptedException {
        WbsActivity wbs = Robolectric.buildActivity(WbsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WbsActivity.class).putExtra("id", "1")).setup().get();
        ListView list = (ListView) wbs.findViewById(R.id.list_quanbu);
        // Returns only after both linked tasks show, so callers can take row views at once.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    private void renwu(String name, int relProjectId) {
        // Each task is owned by employee 2, audited by employee 1 and in status 2, with its name
        // reused as description; relProjectId decides which project it belongs to.
        server.state.add("tasks", JsonParser.parseString("{clientId: 1, companyId: 1001, name: '" + name + "', description: '" + name
                + "', responsible: 2, auditor: 1, status: 2, hours: '8', beginDate: '2030-05-01', endDate: '2030-05-09', relProjectId: "
                + relProjectId + "}").getAsJsonObject());
    }
}
