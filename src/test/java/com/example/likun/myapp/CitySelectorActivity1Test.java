/*
 * Exercises the staff picker CitySelectorActivity1 in the modes its callers choose through the tag
 * and out extras, and also ZhuliActivity, which opens that picker and forwards its result. The
 * tests run against a stub server whose company has three staff, with employee 1 logged in as
 * admin. The tag values seen here are 0 (add an admin), 1 (hand over the admin role), 2 (hand out
 * points), 3 (search) and 4 (pick people for a task or project); out then selects the field that
 * is saved. kaishi waits for all three rows before any row is touched. queding and fenpei act on
 * the latest popup, so they must follow the click that opens it.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.View.SearchBarLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CitySelectorActivity1Test {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Employee 1 is logged in with isAdmin 1, which makes the same member both the picker's
        // user and the company's admin in every test.
        denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAssistantIsPickedFromTheCompanysStaff() throws Exception {
        // ZhuliActivity receives id "2" and empId "0"; the second test shows that a real empId
        // preselects that member.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZhuliActivity.class).putExtra("id", "2").putExtra("empId", "0");
        ZhuliActivity zhuli = Robolectric.buildActivity(ZhuliActivity.class, start).setup().get();
        zhuli.findViewById(R.id.qiyechengyuan).performClick();
        // The request intent is kept so that it can be paired with the picker's result further
        // down.
        ShadowActivity.IntentForResult picker = shadowOf(zhuli).getNextStartedActivityForResult();
        assertEquals(CitySelectorActivity1.class.getName(), picker.intent.getComponent().getClassName());

        CitySelectorActivity1 xuanze = Robolectric.buildActivity(CitySelectorActivity1.class, picker.intent).setup().get();
        assertEquals("返回", Fuwu.ciyu(xuanze.findViewById(R.id.text_fanhui)));
        ListView list = (ListView) xuanze.findViewById(R.id.listview);
        // The staff list is complete at three rows; clicking earlier could miss the row being
        // looked for.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 3);
        hang(xuanze, "张伟").performClick();
        xuanze.findViewById(R.id.baocun).performClick();
        // Saving places the picked member's id and name on the picker's result, here employee 3.
        Intent result = shadowOf(xuanze).getResultIntent();
        assertEquals("3", result.getStringExtra("empId"));
        assertEquals("张伟", result.getStringExtra("empName"));

        // Feeding the picker's result back to ZhuliActivity makes it set its own result with the
        // same empId, so the choice travels two screens up.
        shadowOf(zhuli).receiveResult(picker.intent, Activity.RESULT_OK, result);
        assertEquals("3", shadowOf(zhuli).getResultIntent().getStringExtra("empId"));
    }

    @Test
    public void theAssistantsDepartmentListsItsMembersWithTheOnePickedBefore() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZhuliActivity.class).putExtra("id", "2").putExtra("empId", "2");
        ZhuliActivity zhuli = Robolectric.buildActivity(ZhuliActivity.class, start).setup().get();
        PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) zhuli.findViewById(R.id.explistview);
        // With empId "2", the assistant's department group at index 0 holds one member, and
        // confirming returns that member together with the department name.
        Fuwu.dengdai(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        zhuli.findViewById(R.id.queding).performClick();
        Intent result = shadowOf(zhuli).getResultIntent();
        assertEquals("王芳", result.getStringExtra("empName"));
        assertEquals("研发部", result.getStringExtra("name"));
    }

    @Test
    public void searchingShowsTheMatchingStaff() throws Exception {
        CitySelectorActivity1 xuanze = kaishi(new Intent().putExtra("tag", "3").putExtra("out", "0"));
        EditText editor = ((SearchBarLayout) xuanze.findViewById(R.id.SearchBarLayout)).getEditor();
        editor.setText("王");
        // The search runs on the keyboard's search action, not while typing.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) xuanze.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        // Matches are shown in a separate list (R.id.list), not in the staff list, and it becomes
        // visible once results arrive.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("王芳", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.jilu)).getText().toString());
    }

    @Test
    public void anAdminIsAddedBesideTheCompanysAdmin() throws Exception {
        // Adding an admin starts from the current admin, employee 1, with no second id, no buffer
        // and an empty cityList.
        CitySelectorActivity1 xuanze = kaishi(new Intent().putExtra("tag", "0").putExtra("out", "0").putExtra("empId", "1")
                .putExtra("empId1", "").putExtra("buf", "").putStringArrayListExtra("cityList", new ArrayList<String>()));
        hang(xuanze, "王芳").performClick();
        xuanze.findViewById(R.id.baocun).performClick();
        queding();
        // The screen must be finishing before the started activity is checked, because the
        // permission screen only starts once saving is done.
        Fuwu.dengdai(xuanze::isFinishing);
        assertEquals(QuanxianActivity.class.getName(), shadowOf(xuanze).getNextStartedActivity().getComponent().getClassName());
        // Adding is not a transfer: employee 2 becomes an admin and employee 1 remains one.
        assertEquals(2, yuangong(server, 2).get("isAdmin").getAsInt());
        assertEquals(1, yuangong(server, 1).get("isAdmin").getAsInt());
    }

    @Test
    public void theAdminRoleIsHandedOverAndTheAdminLogsOut() throws Exception {
        CitySelectorActivity1 xuanze = kaishi(new Intent().putExtra("tag", "1").putExtra("out", "0"));
        hang(xuanze, "王芳").performClick();
        xuanze.findViewById(R.id.baocun).performClick();
        queding();
        // A handover moves isAdmin from employee 1 to employee 2; the old admin is then sent to
        // the login screen.
        Fuwu.dengdai(() -> yuangong(server, 2).get("isAdmin").getAsInt() == 1);
        assertEquals(0, yuangong(server, 1).get("isAdmin").getAsInt());
        Fuwu.dengdai(() -> shadowOf(xuanze).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(xuanze).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRoleCantBeHandedToOneself() throws Exception {
        CitySelectorActivity1 xuanze = kaishi(new Intent().putExtra("tag", "1").putExtra("out", "0"));
        hang(xuanze, "李坤").performClick();
        xuanze.findViewById(R.id.baocun).performClick();
        queding();
        // The toast is checked at once, without a wait, and the admin flag of employee 1 stays at
        // 1.
        assertEquals("移交失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, yuangong(server, 1).get("isAdmin").getAsInt());
    }

    @Test
    public void pointsAreHandedOutToTheOnePicked() throws Exception {
        CitySelectorActivity1 xuanze = kaishi(new Intent().putExtra("tag", "2").putExtra("out", "2"));
        hang(xuanze, "张伟").performClick();
        // An empty amount is refused with a toast before any points are checked.
        fenpei(xuanze, "");
        assertEquals("积分不能为空", ShadowToast.getTextOfLatestToast());
        fenpei(xuanze, "50");
        // At this point employee 1 has no points on record, so 50 is refused.
        Fuwu.dengdai(() -> "您的可分配积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // Gives employee 1 a record worth 80, which later shows as the company top-up of 80.
        Keyongjifen1Test.jilu(server, 1, 80, 10, 0, null);
        fenpei(xuanze, "50");
        Fuwu.dengdai(xuanze::isFinishing);
        assertEquals(Keyongjifen2.class.getName(), shadowOf(xuanze).getNextStartedActivity().getComponent().getClassName());
        // The new points record belongs to employee 3, with a score of 50 and otherId 1 naming the
        // giver.
        JsonObject jilu = server.state.find("jifen", "empId", "3");
        assertEquals(50, jilu.get("score").getAsInt());
        assertEquals(1, jilu.get("otherId").getAsInt());
        // the assigner's tab shows the points gone to 张伟
        Keyongjifen2 keyong = Robolectric.buildActivity(Keyongjifen2.class).setup().get();
        Fuwu.dengdai(() -> Keyongjifen1Test.hang(keyong).size() == 2);
        // The giver's balance is 80 minus the 50 handed out, which is 30.
        assertEquals("30", ((TextView) keyong.findViewById(R.id.jifen)).getText().toString());
        // The rows list the newest entry first: the outgoing 50 as a negative amount, then the
        // top-up.
        assertEquals("[分配给张伟积分 -50, 公司充值 80]", Keyongjifen1Test.hang(keyong).toString());
    }

    @Test
    public void pointsArentHandedToOneself() throws Exception {
        CitySelectorActivity1 xuanze = kaishi(new Intent().putExtra("tag", "2").putExtra("out", "2"));
        hang(xuanze, "李坤").performClick();
        fenpei(xuanze, "50");
        assertEquals("不能分配给自己", ShadowToast.getTextOfLatestToast());
        // Picking oneself stops the transfer before any points record is written.
        assertEquals(0, server.state.list("jifen").size());
    }

    @Test
    public void aTasksParticipantsAreSavedAndTheOneResponsibleCantBePicked() throws Exception {
        // The task is stored with employee 1 as responsible and no participants yet; the server
        // gives it id 1, which the picker receives as id1.
        server.state.add("tasks", JsonParser.parseString("{companyId: 1001, name: '周报', responsible: 1, participates: '', servers: '', status: 2}").getAsJsonObject());
        CitySelectorActivity1 xuanze = kaishi(new Intent().putExtra("tag", "4").putExtra("out", "1").putExtra("id1", "1").putExtra("responsible", "1"));
        // The responsible member's row shows the mei2 marker, matching the responsible extra.
        assertEquals(View.VISIBLE, hang(xuanze, "李坤").findViewById(R.id.mei2).getVisibility());
        hang(xuanze, "王芳").performClick();
        hang(xuanze, "张伟").performClick();
        // The save button counts the picks, so two picks read as (2).
        assertEquals("确定(2)", ((TextView) xuanze.findViewById(R.id.baocun)).getText().toString());
        for (int id : new int[]{R.id.SearchBarLayout, R.id.grid, R.id.baocun, R.id.listview, R.id.sidebar}) {
            Fuwu.xianshi(xuanze.findViewById(id));
        }
        xuanze.findViewById(R.id.baocun).performClick();
        // Names are joined with commas in the order they were picked.
        assertEquals("王芳,张伟", shadowOf(xuanze).getResultIntent().getStringExtra("empName"));
        Fuwu.dengdai(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the ids the same way, so the picks of employees 2 and 3 become "2,3".
        assertEquals("2,3", server.state.find("tasks", "id", "1").get("participates").getAsString());
    }

    @Test
    public void aTasksHelpersAndAProjectsMembersGoToTheirOwnPaths() throws Exception {
        // The task and the project each receive id 1, so both pickers below pass id1 "1" and
        // differ only in out.
        server.state.add("tasks", JsonParser.parseString("{companyId: 1001, responsible: 1, participates: '', servers: ''}").getAsJsonObject());
        server.state.add("projects", JsonParser.parseString("{companyId: 1001, participates: ''}").getAsJsonObject());
        // With out 11 the picks are saved to the task's servers field instead of participates.
        CitySelectorActivity1 xuanze = kaishi(new Intent().putExtra("tag", "4").putExtra("out", "11").putExtra("id1", "1").putExtra("responsible", "1"));
        hang(xuanze, "张伟").performClick();
        xuanze.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> "3".equals(server.state.find("tasks", "id", "1").get("servers").getAsString()));

        // With out 9 the same picker writes to the project's participates.
        xuanze = kaishi(new Intent().putExtra("tag", "4").putExtra("out", "9").putExtra("id1", "1").putExtra("responsible", "1"));
        hang(xuanze, "王芳").performClick();
        xuanze.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> "2".equals(server.state.find("projects", "id", "1").get("participates").getAsString()));
    }

    /**
     * Saving in points mode opens a popup for the amount, so the popup is read only after the
     * click; wancheng submits whatever text was typed, including an empty string.
     */
    private static void fenpei(CitySelectorActivity1 xuanze, String jifen) {
        xuanze.findViewById(R.id.baocun).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.edtext1)).setText(jifen);
        pop.findViewById(R.id.wancheng).performClick();
    }

    /** The picker as its callers start it, with the staff list loaded. */
    private static CitySelectorActivity1 kaishi(Intent extras) throws Exception {
        // The explicit component plus the caller's extras reproduce the intent a calling screen
        // would send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectorActivity1.class).putExtras(extras);
        CitySelectorActivity1 xuanze = Robolectric.buildActivity(CitySelectorActivity1.class, intent).setup().get();
        ListView list = (ListView) xuanze.findViewById(R.id.listview);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 3);
        return xuanze;
    }

    /** The row that shows the name, in a list that reuses no views. */
    static View hang(Activity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_lv_item_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        // An unknown name fails the test at once instead of returning null.
        throw new AssertionError("no row " + name);
    }

    /**
     * Presses the confirm button of the newest popup; the assertion fails clearly if no popup was
     * opened.
     */
    static void queding() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        pop.getContentView().findViewById(R.id.queding).performClick();
    }

    /** The logged-in prefs as loginFragment saves them. */
    static void denglu(int id, int isAdmin) {
        Fuwu.denglu(id, isAdmin, "李坤");
    }

    /**
     * Employees are looked up by their id as a String.
     */
    static JsonObject yuangong(StubServer server, int id) {
        return server.state.find("employees", "id", String.valueOf(id));
    }
}
