/*
 * Robolectric tests for the task list screen: filtering by status tabs, search with a history kept
 * on the server, and the review and rating pop-ups opened from a row. setUp starts a StubServer,
 * calls denglu(2) and seeds four tasks through DaichuliFragmentTest.renwu. Each count asserted
 * below is relative to that set plus any task a test adds itself. DaichuliFragmentTest.hang
 * supplies a row and tanchuang a pop-up. daishenhe switches to the review tab and returns its list
 * once the list holds the given count.
 */
package com.example.likun.myapp;

import static com.example.likun.fragment.DaichuliFragmentTest.denglu;
import static com.example.likun.fragment.DaichuliFragmentTest.renwu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.fragment.DaichuliFragmentTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RenwuActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(2);
        // The counts below assume exactly these four rows; for example, two of their titles
        // contain 写, which the search test counts on.
        renwu(server, 0, 2, 1, "写周报");
        renwu(server, 2, 3, 2, "写月报");
        renwu(server, 2, 3, 1, "发传单");
        renwu(server, 5, 1, 3, "培训");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsMyTasksByStatus() throws Exception {
        RenwuActivity renwu = Robolectric.setupActivity(RenwuActivity.class);
        // After switching tabs, only one of the four seeded tasks remains; it must be the 写月报 row,
        // shown with its person's name.
        renwu.findViewById(R.id.jinxing).performClick();
        ListView list = (ListView) renwu.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, renwu.findViewById(R.id.refresh_view).getVisibility());
        // The history list must be hidden while results show.
        assertEquals(View.GONE, renwu.findViewById(R.id.list1).getVisibility());
        View row = DaichuliFragmentTest.hang(renwu, R.id.list);
        assertEquals("写月报", ((TextView) row.findViewById(R.id.text_xiangqing)).getText().toString());
        assertEquals("张伟", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void aSearchByNameIsKeptInTheHistoryUntilCleared() throws Exception {
        RenwuActivity renwu = Robolectric.setupActivity(RenwuActivity.class);
        EditText ed = (EditText) renwu.findViewById(R.id.ed);
        ed.requestFocus();
        // Makes the shadow's current focus match requestFocus, for screen code that reads
        // getCurrentFocus.
        shadowOf(renwu).setCurrentFocus(ed);
        ed.setText("写");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) renwu.findViewById(R.id.list);
        // Two results, and the search term stored as one taskSearches record; the wait needs both.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2 && server.state.list("taskSearches").size() == 1);

        // Emptying the box must swap the results for the history list.
        ed.setText("");
        ListView lishi = (ListView) renwu.findViewById(R.id.list1);
        Fuwu.dengdai(() -> lishi.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, lishi.getVisibility());
        View row = DaichuliFragmentTest.hang(renwu, R.id.list1);
        assertEquals("写", ((TextView) row.findViewById(R.id.jilu)).getText().toString());
        // Tapping a history entry reruns that search, shows results again and puts 写 back in the
        // box.
        lishi.performItemClick(row, 0, 0);
        Fuwu.dengdai(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
        assertEquals("写", ed.getText().toString());

        ed.setText("");
        // qingkong must empty the history both on screen and on the server.
        renwu.findViewById(R.id.qingkong).performClick();
        Fuwu.dengdai(() -> lishi.getAdapter().getCount() == 0);
        assertEquals(0, server.state.list("taskSearches").size());
    }

    @Test
    public void aCheckWithoutStarsSendsNoLevelAfterOneWithStars() throws Exception {
        // Both new tasks land in the review tab, which daishenhe waits to hold two.
        JsonObject first = renwu(server, 1, 3, 2, "做预算");
        JsonObject second = renwu(server, 1, 3, 2, "做决算");
        RenwuActivity renwu = Robolectric.setupActivity(RenwuActivity.class);
        ListView list = daishenhe(renwu, 2);
        // Rows may come in either order, so the wait below accepts whichever of the two tasks was
        // passed.
        list.getChildAt(0).findViewById(R.id.renwu).performClick();
        View popup = DaichuliFragmentTest.tanchuang();
        // san sets a star level before passing the first task.
        popup.findViewById(R.id.san).performClick();
        popup.findViewById(R.id.tongguo).performClick();
        Fuwu.dengdai(() -> first.get("status").getAsInt() == 2 || second.get("status").getAsInt() == 2);
        // other is the task still awaiting review, whichever row came first.
        JsonObject other = first.get("status").getAsInt() == 2 ? second : first;
        daishenhe(renwu, 1).getChildAt(0).findViewById(R.id.renwu).performClick();
        // The second pass taps no star; the stored level must be 0, not the level chosen for the
        // first task.
        DaichuliFragmentTest.tanchuang().findViewById(R.id.tongguo).performClick();
        Fuwu.dengdai(() -> other.get("status").getAsInt() == 2);
        assertEquals(0, other.get("level").getAsInt());
    }

    @Test
    public void aDegreeTappedBeforeThePresetsArriveLeavesThePointsToTheNextTap() throws Exception {
        // Presets for company 1001; the 10 asserted at the end equals the good value here.
        server.state.add("taskSets", JsonParser.parseString("{companyId: 1001, excellent: 20, good: 10, qualified: 5, improved: 0}").getAsJsonObject());
        renwu(server, 3, 3, 2, "做预算");
        RenwuActivity renwu = Robolectric.setupActivity(RenwuActivity.class);
        renwu.findViewById(R.id.daipingjia).performClick();
        ListView list = (ListView) renwu.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        DaichuliFragmentTest.hang(renwu, R.id.list).findViewById(R.id.renwu).performClick();
        View popup = DaichuliFragmentTest.tanchuang();
        // imageView33 is tapped at once, possibly before the presets load; after dengyihui, the
        // tap on imageView34 must fill jifen with the preset 10.
        popup.findViewById(R.id.imageView33).performClick();
        DaichuliFragmentTest.dengyihui();
        popup.findViewById(R.id.imageView34).performClick();
        assertEquals("10", ((EditText) popup.findViewById(R.id.jifen)).getText().toString());
    }

    /** The 待审核 list once it holds that many tasks, laid out. */
    private static ListView daishenhe(RenwuActivity renwu, int count) throws Exception {
        renwu.findViewById(R.id.daishenhe).performClick();
        ListView list = (ListView) renwu.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == count);
        // hang is called for its effect on the rows: callers read getChildAt(0), which is null
        // until children exist.
        DaichuliFragmentTest.hang(renwu, R.id.list);
        return list;
    }
}
