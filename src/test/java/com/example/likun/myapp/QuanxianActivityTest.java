/*
 * Robolectric tests for the company-management screens. They cover the menu that opens the
 * details, structure and permission screens, the permission screen's admin list and its hand-off
 * to a picker, the structure picker passing a caller's picks through and back, and the department
 * and colleague lists that lead on to detail and target screens. setUp starts a StubServer through
 * Fuwu.qidong and calls denglu(1, 1) before any activity is built, and tearDown stops that server.
 * Each test therefore seeds and reads a server of its own. Screens that load data are built first
 * and asserted on only after the condition passed to Fuwu.dengdai holds.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.QiyexinxiActivityTest.denglu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;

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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuanxianActivityTest {

    /**
     * Assigned in setUp and stopped in tearDown; tests change server.state to seed records before
     * a screen is built.
     */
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

    @Test
    public void companyManagementLeadsToDetailsStructureAndPermissions() throws Exception {
        QiyeguanliActivity guanli = Robolectric.buildActivity(QiyeguanliActivity.class).setup().get();
        // rows and screens are parallel arrays: clicking the i-th row must start the i-th class,
        // so reordering one without the other breaks the test.
        int[] rows = {R.id.xinxi, R.id.jiagou, R.id.quanxian};
        Class<?>[] screens = {QiyexinxiActivity.class, JiagouAcitivity.class, QuanxianActivity.class};
        for (int i = 0; i < rows.length; i++) {
            guanli.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so
            // each pass checks only the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(guanli).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void permissionsShowTheAdminsAndLeadToPickingMore() throws Exception {
        // Edited in the stub state before the screen is built, so the first load already sees
        // employee 2 with isAdmin changed.
        server.state.find("employees", "id", "2").addProperty("isAdmin", 2);
        QuanxianActivity quanxian = Robolectric.buildActivity(QuanxianActivity.class).setup().get();
        ListView list = (ListView) quanxian.findViewById(R.id.list);
        // The asserts below read the adapter, so nothing is checked until one is set.
        Fuwu.dengdai(() -> list.getAdapter() != null);
        assertEquals("李坤", ((TextView) quanxian.findViewById(R.id.zhuguanliyuan)).getText().toString());
        assertEquals("王芳", list.getAdapter().getItem(0));
        quanxian.findViewById(R.id.shezhi).performClick();
        // The shezhi click must start the picker with tag "0" and two employee ids, "1" and "2";
        // the second is the employee edited above.
        Intent pick = shadowOf(quanxian).getNextStartedActivity();
        assertEquals(CitySelectorActivity1.class.getName(), pick.getComponent().getClassName());
        assertEquals("0", pick.getStringExtra("tag"));
        assertEquals("1", pick.getStringExtra("empId"));
        assertEquals("2", pick.getStringExtra("empId1"));
    }

    @Test
    public void theStructurePickerHandsOnTheCallersPicksAndHandsBackTheResult() throws Exception {
        // The extras play a caller: id "7" must reach the picker as id1, and the single cityList
        // entry must reach it unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiyejiagouActivity.class)
                .putExtra("tag", "4").putExtra("out", "1").putExtra("id", "7").putExtra("responsible", "1").putExtra("buf", "")
                .putStringArrayListExtra("cityList", new ArrayList<String>(Arrays.asList("王芳")));
        QiyejiagouActivity jiagou = Robolectric.buildActivity(QiyejiagouActivity.class, intent).setup().get();
        Fuwu.dengdai(() -> "力坤科技有限公司".equals(((TextView) jiagou.findViewById(R.id.gongsi)).getText().toString()));
        jiagou.findViewById(R.id.gongsi).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(jiagou).getNextStartedActivityForResult();
        assertEquals(CitySelectorActivity1.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("7", pick.intent.getStringExtra("id1"));
        assertEquals("王芳", pick.intent.getStringArrayListExtra("cityList").get(0));
        // receiveResult delivers the picker's answer to the screen's onActivityResult; the screen
        // must copy empName unchanged into its own result intent.
        shadowOf(jiagou).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("empName", "王芳,张伟"));
        assertEquals("王芳,张伟", shadowOf(jiagou).getResultIntent().getStringExtra("empName"));
    }

    @Test
    public void targetsAreFoundThroughTheCompanysDepartmentsAndColleagues() throws Exception {
        // This intent is reused at the end for QiyebumenActivity1, so the same extras drive both
        // screen classes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiyebumenActvity.class)
                .putExtra("tag", "1").putExtra("id", "5").putExtra("classify", "0").putExtra("biaoshi", "0");
        QiyebumenActvity tongshi = Robolectric.buildActivity(QiyebumenActvity.class, intent).setup().get();
        ListView orgs = (ListView) tongshi.findViewById(R.id.list);
        Fuwu.dengdai(() -> orgs.getAdapter() != null);
        // A null view with position 0 fires the list's item listener for the first organisation
        // only.
        orgs.performItemClick(null, 0, 0);
        Intent level = shadowOf(tongshi).getNextStartedActivity();
        // The intent that the first screen started is built as the next level, which gives the
        // flow the app would follow when going down a level.
        QiyebumenActvity zongjingban = Robolectric.buildActivity(QiyebumenActvity.class, level).setup().get();
        ListView emps = (ListView) zongjingban.findViewById(R.id.list1);
        // A count of exactly 1 pins that this level lists one colleague before the click on
        // position 0.
        Fuwu.dengdai(() -> emps.getAdapter() != null && emps.getAdapter().getCount() == 1);
        emps.performItemClick(null, 0, 0);
        Intent xiangqing = shadowOf(zongjingban).getNextStartedActivity();
        assertEquals(GuanlianxiangqingActivity.class.getName(), xiangqing.getComponent().getClassName());
        assertEquals("1", xiangqing.getStringExtra("empId"));
        assertEquals("5", xiangqing.getStringExtra("id"));

        // A second screen class built from the original intent; its first row must lead to the
        // target screen with id1 "1".
        QiyebumenActivity1 bumen = Robolectric.buildActivity(QiyebumenActivity1.class, intent).setup().get();
        ListView list = (ListView) bumen.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        Intent mubiao = shadowOf(bumen).getNextStartedActivity();
        assertEquals(BumenmubiaoActivity1.class.getName(), mubiao.getComponent().getClassName());
        assertEquals("1", mubiao.getStringExtra("id1"));
    }
}
