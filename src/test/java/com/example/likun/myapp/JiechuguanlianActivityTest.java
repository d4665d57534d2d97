/*
 * Robolectric tests for the task list linked to a target (JiechuguanlianActivity): listing,
 * searching, unlinking, finishing and refusing a task. setUp seeds target 1 and three tasks
 * through renwu, two linked to the target and one not. The tests refer to the tasks as ids 1 to 3
 * in that order. Row actions open a popup, reached through tanchuang, whose buttons send the
 * change; each test checks the task in server.state afterwards.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.GerenMubiaoActivityTest.mubiao;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.View.SearchBarLayout;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** A target's linked tasks. */
@RunWith(RobolectricTestRunner.class)
public class JiechuguanlianActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        GerenMubiaoActivityTest.denglu(2);
        // 拜访客户 and 整理报价 link to target 1; 招聘 has relTargetId 0 and must not be listed.
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 2}");
        renwu("拜访客户", 1);
        renwu("整理报价", 1);
        renwu("招聘", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheTargetsTasksAndSearchesThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiechuguanlianActivity.class).putExtra("id", "1");
        JiechuguanlianActivity renwu = Robolectric.buildActivity(JiechuguanlianActivity.class, intent).setup().get();
        ListView list = (ListView) renwu.findViewById(R.id.list_quanbu);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        // zanwu is hidden once the list has rows.
        assertEquals(View.GONE, renwu.findViewById(R.id.zanwu).getVisibility());

        SearchBarLayout sousuo = (SearchBarLayout) renwu.findViewById(R.id.SearchBarLayout);
        sousuo.getEditor().setText("报价");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would; "报价" leaves one of the two tasks.
        sousuo.getEditor().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("整理报价", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_xiangqing)).getText().toString());
    }

    @Test
    public void unlinksATaskFromTheTarget() throws Exception {
        JiechuguanlianActivity renwu = kaishi();
        ListView list = (ListView) renwu.findViewById(R.id.list_quanbu);
        // jiechu on row 0, confirmed in the popup, unlinks task 1; afterwards its relTargetId
        // reads as an empty string through State.str.
        list.getAdapter().getView(0, null, list).findViewById(R.id.jiechu).performClick();
        tanchuang().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("", State.str(server.state.find("tasks", "id", "1"), "relTargetId"));
        assertEquals("解除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishesALinkedTaskOfMine() throws Exception {
        JiechuguanlianActivity renwu = kaishi();
        ListView list = (ListView) renwu.findViewById(R.id.list_quanbu);
        // renwu on row 1 opens a popup; the text in edtext1 is stored as task 2's deliverable and
        // the status moves to 3.
        list.getAdapter().getView(1, null, list).findViewById(R.id.renwu).performClick();
        ((EditText) tanchuang().findViewById(R.id.edtext1)).setText("报价单");
        tanchuang().findViewById(R.id.wancheng).performClick();
        Fuwu.dengdai(() -> State.num(server.state.find("tasks", "id", "2"), "status") == 3);
        assertEquals("报价单", State.str(server.state.find("tasks", "id", "2"), "deliver"));
    }

    @Test
    public void refusesALinkedTaskWithTheReasonTyped() throws Exception {
        // A fourth linked task with status 0, which the tests address as id 4; with it the list
        // holds three rows.
        server.state.add("tasks", JsonParser.parseString("{clientId: 1, companyId: 1001, realName: '李坤', name: '做预算',"
                + " responsible: 2, auditor: 1, beginDate: '2024-01-01', endDate: '2030-01-01', status: 0, relTargetId: 1}").getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiechuguanlianActivity.class).putExtra("id", "1");
        JiechuguanlianActivity renwu = Robolectric.buildActivity(JiechuguanlianActivity.class, intent).setup().get();
        ListView list = (ListView) renwu.findViewById(R.id.list_quanbu);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 3);
        // The row is found by name rather than by position, so the test does not depend on the
        // order the server returns.
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("做预算".equals(((TextView) row.findViewById(R.id.text_xiangqing)).getText().toString())) {
                row.findViewById(R.id.renwu).performClick();
            }
        }
        ((EditText) tanchuang().findViewById(R.id.edtext)).setText("人手不够");
        // jujue sends the reason from edtext; the task moves to status 4 with the reason stored as
        // evaluate.
        tanchuang().findViewById(R.id.jujue).performClick();
        Fuwu.dengdai(() -> State.num(server.state.find("tasks", "id", "4"), "status") == 4);
        assertEquals("人手不够", State.str(server.state.find("tasks", "id", "4"), "evaluate"));
    }

    /**
     * Returns only once both linked tasks are listed, so callers can take rows by index.
     */
    private static JiechuguanlianActivity kaishi() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiechuguanlianActivity.class).putExtra("id", "1");
        JiechuguanlianActivity renwu = Robolectric.buildActivity(JiechuguanlianActivity.class, intent).setup().get();
        ListView list = (ListView) renwu.findViewById(R.id.list_quanbu);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        return renwu;
    }

    /**
     * The popup most recently shown by the application; calling it again after typing still
     * returns the same open popup.
     */
    private static View tanchuang() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void renwu(String name, int target) {
        // Each seeded task is status 2, responsible 2 and audited by 1; target becomes
        // relTargetId, with 0 meaning not linked.
        server.state.add("tasks", JsonParser.parseString("{clientId: 1, companyId: 1001, realName: '李坤', name: '" + name + "',"
                + " responsible: 2, auditor: 1, beginDate: '2024-01-01', endDate: '2030-01-01', status: 2, relTargetId: "
                + target + "}").getAsJsonObject());
    }
}
