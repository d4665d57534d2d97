/*
 * Robolectric tests of the department pickers against a stub server, logged in through denglu(1,
 * 1). Xuanzebumen shows the top level and drills into Xuanzebumen1 for a result, then hands the
 * pick back with an orgType. Its "tag" extra selects other uses, such as picking the company
 * itself or writing the pick onto a target or project. Xuanzebumen2 and Xuanzebumen3 make up the
 * ranking picker. ShouyeBumenActivity1 is a department page that opens a department or returns
 * one.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.QiyexinxiActivityTest.denglu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.App;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XuanzebumenTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * First asserts that the intent targets the expected class, so a picker that opened a
     * different screen fails here. Then it waits for the given row count, since the departments
     * arrive from the server after setup.
     */
    private static <T extends Activity> T kaishi(Class<T> screen, Intent intent, int rows) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.explistview1);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == rows);
        return activity;
    }

    private static Intent yitu(Class<?> screen, String tag, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("tag", tag).putExtra("id", id);
    }

    /**
     * Builds a fresh row view from the adapter and clicks its mei1 checkbox, so it does not rely
     * on the list having laid out its children.
     */
    private static void gou(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.explistview1);
        list.getAdapter().getView(position, null, list).findViewById(R.id.mei1).performClick();
    }

    private static void dian(Activity activity, int position) {
        ((ListView) activity.findViewById(R.id.explistview1)).performItemClick(null, position, 0);
    }

    @Test
    public void picksADepartmentLevelByLevel() throws Exception {
        // tag "0" starts with one top row, and clicking it starts Xuanzebumen1 for a result.
        Xuanzebumen top = kaishi(Xuanzebumen.class, yitu(Xuanzebumen.class, "0", null), 1);
        dian(top, 0);
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        // The next level lists two departments; row 1 is 市场部 with id 3.
        Xuanzebumen1 level = kaishi(Xuanzebumen1.class, next.intent, 2);
        gou(level, 1);
        level.findViewById(R.id.queding).performClick();
        Intent picked = shadowOf(level).getResultIntent();
        assertEquals("市场部", picked.getStringExtra("name"));
        assertEquals("3", picked.getStringExtra("id"));

        // Feeding the child's result back makes the top screen set its own result, with the same
        // id and orgType "0" for a department.
        shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, picked);
        assertEquals("3", shadowOf(top).getResultIntent().getStringExtra("id"));
        assertEquals("0", shadowOf(top).getResultIntent().getStringExtra("orgType"));
    }

    @Test
    public void confirmingWithoutAPickAsksForOne() throws Exception {
        Xuanzebumen top = kaishi(Xuanzebumen.class, yitu(Xuanzebumen.class, "0", null), 1);
        top.findViewById(R.id.queding).performClick();
        assertEquals("请选择一个部门", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCompanyItselfMayBePicked() throws Exception {
        // tag "3" adds a company checkbox named after the company; picking it returns the company
        // id 1001 with orgType "1".
        Xuanzebumen top = kaishi(Xuanzebumen.class, yitu(Xuanzebumen.class, "3", null), 1);
        assertEquals("力坤科技有限公司", ((TextView) top.findViewById(R.id.gongname)).getText().toString());
        ((CheckBox) top.findViewById(R.id.gongsi)).performClick();
        top.findViewById(R.id.queding).performClick();
        assertEquals("1001", shadowOf(top).getResultIntent().getStringExtra("id"));
        assertEquals("1", shadowOf(top).getResultIntent().getStringExtra("orgType"));
    }

    @Test
    public void theCompanyMayBePickedBeforeTheDepartmentsArrive() throws Exception {
        App.jiekou = "http://127.0.0.1:1/";
        // Built directly because kaishi would wait for rows that never arrive without a reachable
        // server; the company checkbox works without them.
        Xuanzebumen top = Robolectric.buildActivity(Xuanzebumen.class, yitu(Xuanzebumen.class, "3", null)).setup().get();
        ((CheckBox) top.findViewById(R.id.gongsi)).performClick();
        top.findViewById(R.id.queding).performClick();
        assertEquals("1001", shadowOf(top).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void aTargetAndAProjectTakeTheirDepartment() throws Exception {
        JsonObject target = server.state.add("targets", JsonParser.parseString("{companyId: 1001, name: '年度营收', orgId: 0}").getAsJsonObject());
        // tag "2" with a target's id writes the pick onto that target on the server, so the test
        // waits for orgId to become 1 instead of reading a result.
        Xuanzebumen top = kaishi(Xuanzebumen.class, yitu(Xuanzebumen.class, "2", target.get("id").getAsString()), 1);
        gou(top, 0);
        top.findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> target.get("orgId").getAsInt() == 1);

        JsonObject project = server.state.add("projects", JsonParser.parseString("{companyId: 1001, name: '新官网'}").getAsJsonObject());
        // tag "4" on the lower level takes the parent department in "id" and the project in "id1";
        // picking row 0 stores orgId 2 and projLevel 2.
        Intent drill = yitu(Xuanzebumen1.class, "4", "1").putExtra("id1", project.get("id").getAsString());
        Xuanzebumen1 level = kaishi(Xuanzebumen1.class, drill, 2);
        gou(level, 0);
        level.findViewById(R.id.queding).performClick();
        // The project starts without orgId, so has() guards the get, which would otherwise return
        // null.
        Fuwu.dengdai(() -> project.has("orgId") && project.get("orgId").getAsInt() == 2);
        assertEquals(2, project.get("projLevel").getAsInt());
    }

    @Test
    public void aMemberMayGiveATargetOnlyADepartmentTheyHead() throws Exception {
        // Logged in again with denglu(3, 0), the tag "1" list leaves one row, 市场部.
        denglu(3, 0);
        Xuanzebumen top = kaishi(Xuanzebumen.class, yitu(Xuanzebumen.class, "1", null), 1);
        gou(top, 0);
        top.findViewById(R.id.queding).performClick();
        assertEquals("市场部", shadowOf(top).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void theRankingPickerGoesDownAndHandsBack() throws Exception {
        Xuanzebumen2 top = kaishi(Xuanzebumen2.class, yitu(Xuanzebumen2.class, "1", null), 1);
        dian(top, 0);
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        // The ranking picker's lower level returns row 0, 研发部, as its result.
        Xuanzebumen3 level = kaishi(Xuanzebumen3.class, next.intent, 2);
        gou(level, 0);
        level.findViewById(R.id.queding).performClick();
        assertEquals("研发部", shadowOf(level).getResultIntent().getStringExtra("name"));

        // With tag "2" and id "1", Xuanzebumen3 opens QiyepaihangActivity1 for the picked
        // department instead, id 3 for row 1.
        Xuanzebumen3 paihang = kaishi(Xuanzebumen3.class, yitu(Xuanzebumen3.class, "2", "1"), 2);
        gou(paihang, 1);
        paihang.findViewById(R.id.queding).performClick();
        Intent open = shadowOf(paihang).getNextStartedActivity();
        assertEquals(QiyepaihangActivity1.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("id"));
    }

    @Test
    public void aHomeStatisticsDepartmentPageHandsBackADepartment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShouyeBumenActivity1.class).putExtra("id", "1");
        ShouyeBumenActivity1 bumen = Robolectric.buildActivity(ShouyeBumenActivity1.class, intent).setup().get();
        ListView list1 = (ListView) bumen.findViewById(R.id.list1);
        // list1 fills with two rows, while the RecyclerView holds one item.
        Fuwu.dengdai(() -> list1.getAdapter().getCount() == 2);
        assertEquals(1, ((android.support.v7.widget.RecyclerView) bumen.findViewById(R.id.list)).getAdapter().getItemCount());
        // Clicking a row opens a page for that department; row 1 has id 3.
        list1.performItemClick(null, 1, 0);
        assertEquals("3", shadowOf(bumen).getNextStartedActivity().getStringExtra("id"));
        // The chakan button on row 0 returns 研发部 with biaoshi "1" instead.
        list1.getAdapter().getView(0, null, list1).findViewById(R.id.chakan).performClick();
        assertEquals("研发部", shadowOf(bumen).getResultIntent().getStringExtra("name"));
        assertEquals("1", shadowOf(bumen).getResultIntent().getStringExtra("biaoshi"));
    }

    @Test
    public void aDepartmentPageKeepsItsRowsWhenARefreshIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShouyeBumenActivity1.class).putExtra("id", "1");
        ActivityController<ShouyeBumenActivity1> bumen = Robolectric.buildActivity(ShouyeBumenActivity1.class, intent).setup();
        ListView list1 = (ListView) bumen.get().findViewById(R.id.list1);
        Fuwu.dengdai(() -> list1.getAdapter().getCount() == 2);
        // the department is removed elsewhere; coming back to the page asks again and is refused
        server.state.list("departments").remove(server.state.find("departments", "id", "1"));
        // Pausing and then resuming asks the server again. The wait counts two responseInfo log
        // entries, one from the first load and one from the refused refresh.
        bumen.pause().resume();
        Fuwu.dengdai(() -> ShadowLog.getLogsForTag("responseInfo").size() == 2);
        list1.performItemClick(null, 0, 0);
        // The earlier rows survive the refused refresh, so row 0 still opens department 2.
        assertEquals("2", shadowOf(bumen.get()).getNextStartedActivity().getStringExtra("id"));
    }
}
