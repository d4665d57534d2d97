/*
 * Robolectric tests for the organization screens against a StubServer from Fuwu.qidong. These are
 * the company structure page (JiagouAcitivity), the department page (BumenActivity1), and the add,
 * settings, edit and profile screens those two start. Each test seeds server.state, builds a
 * screen with setup(), taps through it, and then checks either the next started Intent or the
 * record the save left in server.state. Screens are built only after the state and the user from
 * denglu are in place, because what they show is read when they start.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.QiyexinxiActivityTest.denglu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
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
public class JiagouAcitivityTest {

    /**
     * Reassigned in setUp before every test and stopped in tearDown after it, so no test shares a
     * server with another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // This is the default user for every test. Tests that need someone else call denglu again
        // before building any screen, as with (2, 0) and (3, 0) below.
        denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the structure page through create, start and resume with setup(). The textView21
     * check makes it return only after the title holds text, which the first test reads as the
     * company name.
     */
    private JiagouAcitivity jiagou() throws Exception {
        final JiagouAcitivity jiagou = Robolectric.buildActivity(JiagouAcitivity.class).setup().get();
        Fuwu.dengdai(() -> ((TextView) jiagou.findViewById(R.id.textView21)).getText().length() > 0);
        return jiagou;
    }

    /**
     * The id extra is a String, matching what the structure page itself sends ("1" in
     * aDepartmentShowsItsSubDepartmentsAndTakesANewOne), not an int.
     */
    private BumenActivity1 bumen(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BumenActivity1.class).putExtra("id", String.valueOf(id));
        return geng(Robolectric.buildActivity(BumenActivity1.class, intent).setup().get());
    }

    /** Runs the pull-to-refresh the department page starts itself (a message 100 ms on), until it loaded. */
    private static BumenActivity1 geng(final BumenActivity1 bumen) throws Exception {
        // Advancing the main looper 200 ms of fake time delivers the refresh message posted 100 ms
        // after start; without it the title check below would not become true.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Fuwu.dengdai(() -> ((TextView) bumen.findViewById(R.id.textView21)).getText().length() > 0);
        return bumen;
    }

    /**
     * Inflates the row at position fresh with a null convertView, so the result does not depend on
     * which rows the ListView has laid out. For a department row this is name plus head count,
     * e.g. "总经办 (3人)".
     */
    private static String hang(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView46)).getText().toString();
    }

    private static <T extends Activity> T kaishi(Class<T> screen, Intent intent) {
        // getComponent() must be non-null here, so only explicit Intents can be passed. A wrong
        // target fails on this assertion instead of building some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void anAdminAddsATopDepartment() throws Exception {
        JiagouAcitivity jiagou = jiagou();
        assertEquals("力坤科技有限公司", ((TextView) jiagou.findViewById(R.id.textView21)).getText().toString());
        // The head count sits in its own renshu view, formatted with a leading space and the 人
        // suffix.
        assertEquals(" (3人)", ((TextView) jiagou.findViewById(R.id.renshu)).getText().toString());
        assertEquals("总经办 (3人)", hang((ListView) jiagou.findViewById(R.id.list1), 0));
        // Fuwu.kanjian is called on each of the five controls; the member test below asserts the
        // last three are not shown for a non-admin.
        for (int id : new int[]{R.id.text_fanhui, R.id.view, R.id.image_tianjia, R.id.yuangong, R.id.quanxian}) {
            Fuwu.kanjian(jiagou.findViewById(id));
        }

        jiagou.findViewById(R.id.image_tianjia).performClick();
        // The add button starts TianjiabumenActivity; getNextStartedActivity consumes that Intent,
        // so a later call would not see it again.
        TianjiabumenActivity tianjia = kaishi(TianjiabumenActivity.class, shadowOf(jiagou).getNextStartedActivity());
        ((EditText) tianjia.findViewById(R.id.name)).setText("财务部");
        tianjia.findViewById(R.id.baocun).performClick();
        // Finishing is the sign the save went through, so the state lookups below run only after
        // it.
        Fuwu.dengdai(tianjia::isFinishing);
        JsonObject caiwu = server.state.find("departments", "name", "财务部");
        // parentId 0 marks a top department, the same value aDepartmentIsMovedByDraggingItsRow
        // seeds for its second top row; companyId 1001 is the company the seeded records use.
        assertEquals(0, caiwu.get("parentId").getAsInt());
        assertEquals(1001, caiwu.get("companyId").getAsInt());
    }

    @Test
    public void aMemberReachesTheDepartmentsBelowTheStaffWithoutTheAdminControls() throws Exception {
        // Eight copies of employee 3 with orgId 0. deepCopy keeps the stored employee 3 unchanged,
        // and orgId 0 places the copies in the company-level member list rather than in a
        // department.
        for (int i = 0; i < 8; i++) {
            JsonObject staff = CitySelectorActivity1Test.yuangong(server, 3).deepCopy();
            staff.addProperty("orgId", 0);
            server.state.add("employees", staff);
        }
        denglu(2, 0);
        JiagouAcitivity jiagou = jiagou();
        ListView list1 = (ListView) jiagou.findViewById(R.id.list1);
        // Both conditions are needed: the member list holds exactly the eight added staff, and the
        // department list has laid out its one row below them.
        Fuwu.dengdai(() -> ((ListView) jiagou.findViewById(R.id.list)).getAdapter().getCount() == 8 && list1.getChildCount() == 1);
        Fuwu.kanjian(list1.getChildAt(0));
        BumenActivity1 bumen = bumen(1);
        // Three controls from each page; for the (2, 0) user none of them may be shown.
        for (android.view.View control : new android.view.View[]{jiagou.findViewById(R.id.image_tianjia), jiagou.findViewById(R.id.yuangong),
                jiagou.findViewById(R.id.quanxian), bumen.findViewById(R.id.tianjia), bumen.findViewById(R.id.yuangong), bumen.findViewById(R.id.quanxian)}) {
            org.junit.Assert.assertFalse(control.isShown());
        }
    }

    @Test
    public void aDepartmentIsMovedByDraggingItsRow() throws Exception {
        // No id is given, so the new department gets whatever the stub server assigns.
        JsonObject caiwu = new JsonObject();
        caiwu.addProperty("companyId", 1001);
        caiwu.addProperty("name", "财务部");
        caiwu.addProperty("parentId", 0);
        server.state.add("departments", caiwu);
        JiagouAcitivity jiagou = jiagou();
        ListView list = (ListView) jiagou.findViewById(R.id.list1);
        // Both rows must be laid out, not just counted, because the touch coordinates come from
        // their getTop().
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        android.view.View first = list.getChildAt(0), second = list.getChildAt(1);
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. The down lands
        // 5 px inside the first row; the long click on that row is then delivered directly, and
        // move and up land 5 px inside the second row.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, first.getTop() + 5, 0));
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 10, second.getTop() + 5, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 10, second.getTop() + 5, 0));
        // After the drop the rows have swapped: the new, empty 财务部 is first and 总经办 with its 3
        // people second.
        assertEquals("财务部 (0人)", hang(list, 0));
        assertEquals("总经办 (3人)", hang(list, 1));
    }

    @Test
    public void aDepartmentShowsItsSubDepartmentsAndTakesANewOne() throws Exception {
        JiagouAcitivity jiagou = jiagou();
        ((ListView) jiagou.findViewById(R.id.list1)).performItemClick(null, 0, 0);
        // Tapping position 0 opened the department with id "1", so 总经办 is department 1.
        Intent open = shadowOf(jiagou).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));

        // geng is needed here too, since a page built from the tapped Intent starts the same
        // delayed refresh.
        BumenActivity1 bumen = geng(kaishi(BumenActivity1.class, open));
        ListView xiaji = (ListView) bumen.findViewById(R.id.list1);
        // Department 1 has two sub-departments, the first being 研发部 with one person.
        Fuwu.dengdai(() -> xiaji.getAdapter().getCount() == 2);
        assertEquals("研发部 (1人)", hang(xiaji, 0));
        bumen.findViewById(R.id.tianjia).performClick();
        TianjiabumenActivity tianjia = kaishi(TianjiabumenActivity.class, shadowOf(bumen).getNextStartedActivity());
        // The add screen opened from a department page shows that department as the parent, unlike
        // the top-level add.
        assertEquals("总经办", ((TextView) tianjia.findViewById(R.id.shangji)).getText().toString());
        ((EditText) tianjia.findViewById(R.id.name)).setText("市场部");
        // 市场部 already exists, as department 3 that aMemberAddedFromTheCompanyPicksADepartment
        // picks. The save is refused with a toast and the screen stays open for the second name.
        tianjia.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> "该部门已存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) tianjia.findViewById(R.id.name)).setText("行政部");
        tianjia.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(tianjia::isFinishing);
        // The new department's parent is 1, the department whose page started the add.
        assertEquals(1, server.state.find("departments", "name", "行政部").get("parentId").getAsInt());
    }

    @Test
    public void anAdminAddsAMemberToADepartment() throws Exception {
        // Department 2 is 研发部, as the member screen's bumen field confirms below.
        BumenActivity1 bumen = bumen(2);
        Fuwu.kanjian(bumen.findViewById(R.id.yuangong));
        bumen.findViewById(R.id.yuangong).performClick();
        TianjiaActivity tianjia = kaishi(TianjiaActivity.class, shadowOf(bumen).getNextStartedActivity());
        assertEquals("研发部", ((TextView) tianjia.findViewById(R.id.bumen)).getText().toString());
        ((EditText) tianjia.findViewById(R.id.xingming)).setText("赵六");
        ((EditText) tianjia.findViewById(R.id.shouji)).setText("1380000");
        // A seven-digit number is refused with a toast; the eleven-digit one typed next is
        // accepted.
        tianjia.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) tianjia.findViewById(R.id.shouji)).setText("13800000009");
        tianjia.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(tianjia::isFinishing);

        JsonObject zhao = server.state.find("employees", "phone", "13800000009");
        // orgId comes from the department page that started the add, without any picker.
        assertEquals(2, zhao.get("orgId").getAsInt());
        BumenActivity1 again = bumen(2);
        ListView chengyuan = (ListView) again.findViewById(R.id.list);
        // Reopening page 2 lists two members, and the zhuangtai view is visible on the new one at
        // position 1.
        Fuwu.dengdai(() -> chengyuan.getAdapter().getCount() == 2);
        assertEquals(android.view.View.VISIBLE, chengyuan.getAdapter().getView(1, null, chengyuan).findViewById(R.id.zhuangtai).getVisibility());
    }

    @Test
    public void aMemberAddedFromTheCompanyPicksADepartment() throws Exception {
        JiagouAcitivity jiagou = jiagou();
        jiagou.findViewById(R.id.yuangong).performClick();
        TianjiaActivity tianjia = kaishi(TianjiaActivity.class, shadowOf(jiagou).getNextStartedActivity());
        // The department field starts Xuanzebumen for a result, and receiveResult hands back a
        // name and a String id as if one had been chosen there.
        tianjia.findViewById(R.id.bumen).performClick();
        Intent pick = shadowOf(tianjia).getNextStartedActivityForResult().intent;
        assertEquals(Xuanzebumen.class.getName(), pick.getComponent().getClassName());
        shadowOf(tianjia).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "市场部").putExtra("id", "3"));
        ((EditText) tianjia.findViewById(R.id.xingming)).setText("钱七");
        ((EditText) tianjia.findViewById(R.id.shouji)).setText("13800000001");
        tianjia.findViewById(R.id.baocun).performClick();
        // 13800000001 already belongs to a member and is refused; 13800000008 is new and saves
        // with the picked department 3.
        Fuwu.dengdai(() -> "该手机号已是成员".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) tianjia.findViewById(R.id.shouji)).setText("13800000008");
        tianjia.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(tianjia::isFinishing);
        assertEquals(3, server.state.find("employees", "phone", "13800000008").get("orgId").getAsInt());
    }

    @Test
    public void anAdminSetsADepartment() throws Exception {
        BumenActivity1 bumen = bumen(2);
        Fuwu.kanjian(bumen.findViewById(R.id.quanxian));
        bumen.findViewById(R.id.quanxian).performClick();
        // The settings screen is started only after some later step, so peek is checked first;
        // peek does not consume the Intent, so getNextStartedActivity below still returns it.
        Fuwu.dengdai(() -> shadowOf(bumen).peekNextStartedActivity() != null);
        ShezhibumenActivity shezhi = kaishi(ShezhibumenActivity.class, shadowOf(bumen).getNextStartedActivity());
        // 王芳 is department 2's current head.
        assertEquals("王芳", ((TextView) shezhi.findViewById(R.id.fuzeren)).getText().toString());
        // The object yuangong returns is changed in place, so employee 3 moves into department 2
        // in server state. The copies below are taken after this, so they carry orgId 2 as well.
        CitySelectorActivity1Test.yuangong(server, 3).addProperty("orgId", 2);
        for (int i = 0; i < 10; i++) {
            JsonObject more = CitySelectorActivity1Test.yuangong(server, 3).deepCopy();
            more.addProperty("realName", "成员" + i);
            server.state.add("employees", more);
        }
        shezhi.findViewById(R.id.fuzeren).performClick();
        Intent pick = shadowOf(shezhi).getNextStartedActivityForResult().intent;
        ZhuliActivity zhuli = kaishi(ZhuliActivity.class, pick);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) zhuli.findViewById(R.id.explistview);
        // Twelve children in group 0: 王芳, employee 3, and the ten copies named 成员0 to 成员9.
        Fuwu.dengdai(() -> list.getExpandableListAdapter().getChildrenCount(0) == 12);
        // twelve members leave the buttons on the screen
        Fuwu.kanjian(zhuli.findViewById(R.id.queding));
        // The child at index 1 is the one saved as head: the field then reads 张伟 and leaderId
        // becomes 3.
        list.getExpandableListAdapter().getChildView(0, 1, true, null, list).performClick();
        zhuli.findViewById(R.id.queding).performClick();
        // ZhuliActivity's result Intent is fed back as the answer to shezhi's request, which
        // updates the head field.
        shadowOf(shezhi).receiveResult(pick, Activity.RESULT_OK, shadowOf(zhuli).getResultIntent());
        assertEquals("张伟", ((TextView) shezhi.findViewById(R.id.fuzeren)).getText().toString());
        ((EditText) shezhi.findViewById(R.id.name)).setText("技术部");
        // Tapping yincang once is what ends up stored as hiddenTask 1.
        shezhi.findViewById(R.id.yincang).performClick();
        shezhi.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(shezhi::isFinishing);

        JsonObject jishu = server.state.find("departments", "id", "2");
        assertEquals("技术部", jishu.get("name").getAsString());
        assertEquals(3, jishu.get("leaderId").getAsInt());
        assertEquals(1, jishu.get("hiddenTask").getAsInt());
    }

    @Test
    public void anEditedTitleIsWhatTheEditorShowsNext() throws Exception {
        BumenActivity1 bumen = bumen(2);
        ListView chengyuan = (ListView) bumen.findViewById(R.id.list);
        // Department 2 starts with its one seeded member.
        Fuwu.dengdai(() -> chengyuan.getAdapter().getCount() == 1);
        chengyuan.performItemClick(null, 0, 0);
        Fuwu.dengdai(() -> shadowOf(bumen).peekNextStartedActivity() != null);
        BianjiActivity bianji = kaishi(BianjiActivity.class, shadowOf(bumen).getNextStartedActivity());
        ((EditText) bianji.findViewById(R.id.zhiwei)).setText("总监");
        bianji.findViewById(R.id.wancheng).performClick();
        CitySelectorActivity1Test.queding();
        Fuwu.dengdai(bianji::isFinishing);
        // The same row, tapped again without reloading the page, already passes the new title, so
        // the row data was updated after the edit.
        chengyuan.performItemClick(null, 0, 0);
        Fuwu.dengdai(() -> shadowOf(bumen).peekNextStartedActivity() != null);
        assertEquals("总监", shadowOf(bumen).getNextStartedActivity().getStringExtra("name1"));
    }

    @Test
    public void theAvatarOfAReusedRowOpensItsOwnMember() throws Exception {
        // With employee 3 in department 2 the page lists two members, employee 3 second.
        CitySelectorActivity1Test.yuangong(server, 3).addProperty("orgId", 2);
        BumenActivity1 bumen = bumen(2);
        ListView chengyuan = (ListView) bumen.findViewById(R.id.list);
        Fuwu.dengdai(() -> chengyuan.getAdapter().getCount() == 2);
        assertEquals("3", touxiang(bumen, chengyuan));

        // Both employees 2 and 3 move to orgId 0, so the company page's member list shows them as
        // its two rows.
        CitySelectorActivity1Test.yuangong(server, 2).addProperty("orgId", 0);
        CitySelectorActivity1Test.yuangong(server, 3).addProperty("orgId", 0);
        JiagouAcitivity jiagou = jiagou();
        ListView list = (ListView) jiagou.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        assertEquals("3", touxiang(jiagou, list));
    }

    /** Draws the second member into the row drawn for the first, as a scrolled list reuses it, and taps its avatar. */
    private static String touxiang(Activity screen, ListView list) {
        // Row 0 is passed back as convertView for position 1, as a scrolled list does. The avatar
        // click must then carry the second member's id, not the first one's.
        android.view.View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, row, list).findViewById(R.id.imageView3).performClick();
        Intent geren = shadowOf(screen).getNextStartedActivity();
        assertEquals(GerenxinxiActivity.class.getName(), geren.getComponent().getClassName());
        return geren.getStringExtra("id");
    }

    @Test
    public void tappingAMemberOpensTheEditorForAdminsAndTheProfileForOthers() throws Exception {
        BumenActivity1 bumen = bumen(2);
        ListView chengyuan = (ListView) bumen.findViewById(R.id.list);
        Fuwu.dengdai(() -> chengyuan.getAdapter().getCount() == 1);
        // Under the default user, tapping a member opens BianjiActivity with name, title and
        // department as extras.
        chengyuan.performItemClick(null, 0, 0);
        Fuwu.dengdai(() -> shadowOf(bumen).peekNextStartedActivity() != null);
        Intent bianji = shadowOf(bumen).getNextStartedActivity();
        assertEquals(BianjiActivity.class.getName(), bianji.getComponent().getClassName());
        assertEquals("王芳", bianji.getStringExtra("text"));
        assertEquals("研发经理", bianji.getStringExtra("name1"));
        assertEquals("研发部", bianji.getStringExtra("orgName"));

        // With the (3, 0) user the structure page hides yincang and a member tap opens the profile
        // instead.
        denglu(3, 0);
        JiagouAcitivity jiagou = jiagou();
        assertEquals(android.view.View.GONE, jiagou.findViewById(R.id.yincang).getVisibility());
        ((ListView) jiagou.findViewById(R.id.list1)).performItemClick(null, 0, 0);
        BumenActivity1 zongjingban = geng(kaishi(BumenActivity1.class, shadowOf(jiagou).getNextStartedActivity()));
        ListView list = (ListView) zongjingban.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent geren = shadowOf(zongjingban).getNextStartedActivity();
        assertEquals(GerenxinxiActivity.class.getName(), geren.getComponent().getClassName());
        assertEquals("1", geren.getStringExtra("id"));
        // Only the profile was started; no editor Intent follows it.
        assertNull(shadowOf(zongjingban).getNextStartedActivity());
    }
}
