/*
 * Drives the target search screen against a stub server seeded with three targets: two where
 * employee 2 is responsible and one where employee 3 is, plus two saved searches of employee 2.
 * Each test opens the screen through kaishi and waits for the history list (list1) or the result
 * list (list) to fill. It then taps rows and checks texts through ming or the started Intent.
 * setUp starts the server and tearDown stops it, so seeded rows never carry over from one test to
 * the next.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.GerenMubiaoActivityTest.mubiao;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.fragment.DaichuliFragmentTest;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Searching my targets again from the words searched before (the history the screen opens on). */
@RunWith(RobolectricTestRunner.class)
public class SousuomubiaoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Logs in as employee 2 before seeding, so only targets with responsible 2 should match;
        // 华东销售 also contains 销售 and is the one that must stay out.
        GerenMubiaoActivityTest.denglu(2);
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 2}");
        mubiao(server, "{name: '年度利润', responsible: 2, auditor: 1, status: 0}");
        mubiao(server, "{name: '华东销售', responsible: 3, auditor: 1, status: 2}");
        // Saved in this order, so the history is expected to list 销售 at position 0 and 待接受 at
        // position 1.
        lishi("销售");
        lishi("待接受");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchesMyTargetsAgainFromTheHistory() throws Exception {
        SousuomubiaoActivity sousuo = kaishi();
        ListView lishi = (ListView) sousuo.findViewById(R.id.list1);
        // Loading is asynchronous, so the test waits on the adapter count rather than reading the
        // list at once.
        Fuwu.dengdai(() -> lishi.getAdapter().getCount() == 2);
        assertEquals("销售", ming(lishi, 0, R.id.jilu));

        // Tapping a history row reruns that search and puts its words back into the search box.
        lishi.performItemClick(null, 0, 0);
        ListView list = (ListView) sousuo.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("季度销售", ming(list, 0, R.id.text_xiangqing));
        assertEquals("销售", ((EditText) sousuo.findViewById(R.id.ed)).getText().toString());

        list.performItemClick(null, 0, 0);
        Intent xiangqing = shadowOf(sousuo).getNextStartedActivity();
        assertEquals(MubiaoxingqingActivity2.class.getName(), xiangqing.getComponent().getClassName());
        // Id 1 is expected to be the first seeded target, 季度销售.
        assertEquals("1", xiangqing.getStringExtra("id"));
        assertEquals("0", xiangqing.getStringExtra("tag"));
    }

    @Test
    public void aStatusWordFindsTheTargetsInThatStatusAndHistoryCanBeCleared() throws Exception {
        SousuomubiaoActivity sousuo = kaishi();
        ListView lishi = (ListView) sousuo.findViewById(R.id.list1);
        Fuwu.dengdai(() -> lishi.getAdapter().getCount() == 2);
        // Row 1 is 待接受, a status word rather than a name, and it finds 年度利润, the only seeded
        // target with status 0.
        lishi.performItemClick(null, 1, 1);
        ListView list = (ListView) sousuo.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1 && ming(list, 0, R.id.text_xiangqing).equals("年度利润"));

        sousuo.findViewById(R.id.qingkong).performClick();
        // Clearing is checked on the server by waiting for the saved searches to be gone.
        Fuwu.dengdai(() -> server.state.list("targetSearches").size() == 0);
    }

    @Test
    public void acceptingATargetFoundByTypingShowsThatSearchAgain() throws Exception {
        SousuomubiaoActivity sousuo = kaishi();
        EditText ed = (EditText) sousuo.findViewById(R.id.ed);
        ed.setText("年度");
        ed.requestFocus();
        shadowOf(sousuo).setCurrentFocus(ed);
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) sousuo.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);

        DaichuliFragmentTest.hang(sousuo, R.id.list).findViewById(R.id.renwu).performClick();
        DaichuliFragmentTest.tanchuang().findViewById(R.id.jieshou).performClick();
        // After accepting, the search is expected to run again: the wait ends when the last row
        // reads 待审核, and the list still holds only 年度利润.
        Fuwu.dengdai(() -> ming(list, list.getAdapter().getCount() - 1, R.id.shenhe).equals("待审核"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("年度利润", ming(list, 0, R.id.text_xiangqing));
    }

    private void lishi(String words) {
        // The words go inside a single-quoted JSON string, saved for employee 2 with type 0.
        server.state.add("targetSearches", JsonParser.parseString("{clientId: 2, type: 0, content: '" + words + "'}").getAsJsonObject());
    }

    private static SousuomubiaoActivity kaishi() {
        // Opened with type extra 0, the same type as the seeded history.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SousuomubiaoActivity.class).putExtra("type", "0");
        return Robolectric.buildActivity(SousuomubiaoActivity.class, intent).setup().get();
    }

    private static String ming(ListView list, int i, int id) {
        // Asks the adapter for a fresh row view at position i, with no recycled view, so the text
        // reflects the adapter's current data.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }
}
