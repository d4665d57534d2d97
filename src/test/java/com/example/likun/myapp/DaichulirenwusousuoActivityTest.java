/*
 * Tests the search screen for pending tasks with employee 2 logged in, using tasks seeded through
 * DaichuliFragmentTest.renwu, whose first argument is the task's status (the accept test reads it
 * back as status). A search matches by name and lists only tasks that are still pending for this
 * member. The first test accepts a listed task and then opens the one that remains. The second
 * test checks the label and the action button that the member's role brings. sousuo types the
 * words and fires the keyboard's search action, returning the result list.
 */
package com.example.likun.myapp;

import static com.example.likun.fragment.DaichuliFragmentTest.denglu;
import static com.example.likun.fragment.DaichuliFragmentTest.renwu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.fragment.DaichuliFragmentTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DaichulirenwusousuoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // All the tasks below are judged from the view of employee 2.
        denglu(2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findsThePendingTasksByNameAndAcceptsOne() throws Exception {
        JsonObject zhoubao = renwu(server, 0, 2, 1, "写周报");
        renwu(server, 1, 3, 2, "写月报");
        renwu(server, 0, 3, 1, "写年报");
        renwu(server, 5, 2, 1, "写日报");
        renwu(server, 2, 2, 1, "发传单");
        DaichulirenwusousuoActivity sousuo = Robolectric.setupActivity(DaichulirenwusousuoActivity.class);
        ListView list = sousuo(sousuo, "写");
        // Two of the five tasks contain the search word and are still pending for this member; the
        // task with status 5 and the one named without that word are left out.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        View row = DaichuliFragmentTest.hang(sousuo, R.id.list);
        assertEquals("写周报", ((TextView) row.findViewById(R.id.text_xiangqing)).getText().toString());
        assertEquals("待接受", ((TextView) row.findViewById(R.id.shenhe)).getText().toString());

        row.findViewById(R.id.renwu).performClick();
        // Opening a row's action shows a popup, and jieshou accepts the task through the server.
        DaichuliFragmentTest.tanchuang().findViewById(R.id.jieshou).performClick();
        // Accepting moves the stored task's status from 0 to 1.
        Fuwu.dengdai(() -> zhoubao.get("status").getAsInt() == 1);
        // The accepted task is no longer pending, so the list shrinks to the one task left.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);

        // The first row's view is clicked at position 0, which is the one remaining task.
        list.performItemClick(DaichuliFragmentTest.hang(sousuo, R.id.list), 0, 0);
        Intent started = shadowOf(sousuo).getNextStartedActivity();
        assertEquals(Renwuxiangqing.class.getName(), started.getComponent().getClassName());
        // The details screen receives the task's id as a String and tag "1".
        assertEquals("2", started.getStringExtra("id"));
        assertEquals("1", started.getStringExtra("tag"));
    }

    @Test
    public void theActionShowsOnlyForTheMembersOwnRole() throws Exception {
        renwu(server, 3, 3, 2, "写周报");
        renwu(server, 2, 3, 2, "写月报");
        DaichulirenwusousuoActivity sousuo = Robolectric.setupActivity(DaichulirenwusousuoActivity.class);
        ListView list = sousuo(sousuo, "写");
        // Only one of the two tasks is listed for this member.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        View row = DaichuliFragmentTest.hang(sousuo, R.id.list);
        assertEquals("待评价", ((TextView) row.findViewById(R.id.shenhe)).getText().toString());
        // The action button stays visible on that row, because the member's role on the task
        // allows it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.renwu).getVisibility());
    }

    /** Types the words and presses the keyboard's search key. */
    private static ListView sousuo(DaichulirenwusousuoActivity sousuo, String words) {
        EditText ed = (EditText) sousuo.findViewById(R.id.ed);
        ed.requestFocus();
        // The focus is set on the view and also in the activity's shadow, so the activity treats
        // the editor as its current focus.
        shadowOf(sousuo).setCurrentFocus(ed);
        ed.setText(words);
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return (ListView) sousuo.findViewById(R.id.list);
    }
}
