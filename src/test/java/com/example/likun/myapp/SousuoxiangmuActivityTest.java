/*
 * Exercises the project search screen as employee 2 of company 1001, with three seeded projects:
 * that employee is responsible for one, auditor of another and neither on the third. One test
 * searches by typed words, opens a result and clears the history; the other uses a status button.
 * Each test gets a fresh stub server from setUp, so the search history on it starts empty.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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

/** Searching my projects by name or status word, with the search history. */
@RunWith(RobolectricTestRunner.class)
public class SousuoxiangmuActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Sets the logged-in employee in the config preferences before any activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 2).putInt("companyId", 1001).putString("realName", "王芳").commit();
        xiangmu("{name: '新官网', clientId: 1, responsible: 2, auditor: 1, status: 2}");
        xiangmu("{name: '渠道拓展', clientId: 2, responsible: 3, auditor: 2, status: 1}");
        xiangmu("{name: '官网改版', clientId: 1, responsible: 3, auditor: 1, status: 2}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchesMyProjectsAndKeepsTheWords() throws Exception {
        SousuoxiangmuActivity sousuo = Robolectric.buildActivity(SousuoxiangmuActivity.class).setup().get();
        EditText ed = (EditText) sousuo.findViewById(R.id.ed);
        // 官网 matches both 新官网 and 官网改版, but only 新官网 involves employee 2, so a single row is
        // expected.
        ed.setText("官网");
        shadowOf(sousuo).setCurrentFocus(ed);  // as when the user types in it
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) sousuo.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("新官网", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_xiangqing)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent xiangqing = shadowOf(sousuo).getNextStartedActivity();
        assertEquals(XiangmuxiangqingActivity.class.getName(), xiangqing.getComponent().getClassName());
        assertEquals("1", xiangqing.getStringExtra("id"));

        // Emptying the box is expected to bring back the history, now holding the one search just
        // made.
        ed.setText("");
        ListView lishi = (ListView) sousuo.findViewById(R.id.list1);
        Fuwu.dengdai(() -> lishi.getAdapter().getCount() == 1);
        sousuo.findViewById(R.id.qingkong).performClick();
        // After clearing, both the history list and the server's saved searches must be empty.
        Fuwu.dengdai(() -> lishi.getAdapter().getCount() == 0);
        assertEquals(0, server.state.list("projectSearches").size());
    }

    @Test
    public void aStatusWordFindsTheProjectsInThatStatus() throws Exception {
        SousuoxiangmuActivity sousuo = Robolectric.buildActivity(SousuoxiangmuActivity.class).setup().get();
        sousuo.findViewById(R.id.daishenhe).performClick();
        ListView list = (ListView) sousuo.findViewById(R.id.list);
        // The 待审核 button finds 渠道拓展, in status 1, where employee 2 is only the auditor, so
        // projects one audits count too.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("渠道拓展", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_xiangqing)).getText().toString());
        // The button's word is saved as a search, the same as typed words.
        assertEquals("待审核", server.state.list("projectSearches").get(0).getAsJsonObject().get("content").getAsString());
    }

    private void xiangmu(String json) {
        // Fills in the fields every seeded project shares, so each test line only states name,
        // client, owner, auditor and status.
        JsonObject project = JsonParser.parseString(json).getAsJsonObject();
        project.addProperty("companyId", 1001);
        project.addProperty("projLevel", 1);
        project.addProperty("beginDate", "2030-05-01");
        project.addProperty("endDate", "2030-06-30");
        server.state.add("projects", project);
    }
}
