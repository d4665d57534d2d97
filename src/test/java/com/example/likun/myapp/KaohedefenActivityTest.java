/*
 * Checks the assessment-history screen for member 3: the periods list with grades, the details
 * screen a row opens, the empty note for a member with no assessments, and the Me tab's own
 * review. Each test starts a fresh stub server in setUp, signs in as member 3 and stores three
 * assessments of that member before any screen is built, so every screen loads them over the
 * network. Tests poll with Fuwu.dengdai until the asynchronous loads fill the lists and only then
 * read rows.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.KaopinFragmentTest.denglu;
import static com.example.likun.myapp.KaopinFragmentTest.pingjia;
import static com.example.likun.myapp.KaopinFragmentTest.shangyue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KaohedefenActivityTest {

    /**
     * Started anew in setUp and stopped in tearDown, so no stored assessment leaks from one test
     * into the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(3, 0, "张伟");
        // an older period graded D by one, and last month's graded A and B: B in the mean (1.5 rounds up)
        JsonObject old = pingjia(server, 1, 3, 4);
        // Redating this record moves it out of last month, so the history gets a second, older
        // period holding only this grade.
        old.addProperty("beginDate", "2025-01-01");
        old.addProperty("endDate", "2025-01-31");
        // This record and the next both fall in last month, so they are averaged into one row.
        pingjia(server, 1, 3, 1);
        pingjia(server, 2, 3, 2).addProperty("content", "还需努力");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHistoryListsEachPeriodNewestFirstAndOpensItsDetails() throws Exception {
        // The "id" extra is a String, and it names whose history to show.
        KaohedefenActivity defen = Robolectric.buildActivity(KaohedefenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KaohedefenActivity.class).putExtra("id", "3")).setup().get();
        assertEquals("返回", Fuwu.ciyu(defen.findViewById(R.id.text_fanhui)));
        ListView list = (ListView) defen.findViewById(R.id.list);
        // Two rows come from two periods, the redated one and last month, not from the three
        // records.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the newest period, so its interval is last month as shangyue computes it.
        assertEquals("考核区间：" + shangyue()[0] + "至" + shangyue()[1], hang(list, 0, R.id.qujian));
        assertEquals("B", hang(list, 0, R.id.pinfen));
        // Row 1 is the older period, whose only grade is 4, which shows as D.
        assertEquals("D", hang(list, 1, R.id.pinfen));
        // Clicking row 0 should start the details screen for that period, which the shadow records
        // instead of launching.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent details = shadowOf(defen).getNextStartedActivity();
        assertEquals(KaohexiangqingActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("id"));
        // The period is passed on by its begin date, which the details screen uses to pick the
        // assessments to list.
        assertEquals(shangyue()[0], details.getStringExtra("beginDate"));

        // The details screen is built from the very Intent the history started, so it gets the
        // same id and dates.
        KaohexiangqingActivity xiangqing = Robolectric.buildActivity(KaohexiangqingActivity.class, details).setup().get();
        ListView assessments = (ListView) xiangqing.findViewById(R.id.list);
        Fuwu.dengdai(() -> assessments.getAdapter().getCount() == 2);
        // Row 1 holds the second of last month's assessments, the one whose content was set to
        // 还需努力 in setUp, with its grade of 2 shown as B.
        assertEquals("评语：还需努力", hang(assessments, 1, R.id.qujian));
        assertEquals("B", hang(assessments, 1, R.id.pinfen));
        assertEquals(shangyue()[0] + "~" + shangyue()[1], ((TextView) xiangqing.findViewById(R.id.riqi)).getText().toString());
        // With rows to show, the empty note stays hidden.
        assertEquals(View.GONE, xiangqing.findViewById(R.id.yincang).getVisibility());
    }

    @Test
    public void aMemberWithoutReviewsSeesTheEmptyNote() throws Exception {
        // Every stored assessment has receiveEmpId 3, so member 2 has none and the screen should
        // fall back to its empty note.
        KaohedefenActivity defen = Robolectric.buildActivity(KaohedefenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KaohedefenActivity.class).putExtra("id", "2")).setup().get();
        Fuwu.dengdai(() -> defen.findViewById(R.id.yincang).getVisibility() == View.VISIBLE);
        // The list is hidden while the note shows.
        assertEquals(View.GONE, defen.findViewById(R.id.list).getVisibility());
        assertEquals("暂无记录", ((TextView) defen.findViewById(R.id.yincang)).getText().toString());
        Fuwu.kanjian(defen.findViewById(R.id.yincang));
    }

    @Test
    public void theMeTabsOwnReviewShowsTheLatestPeriod() throws Exception {
        // No id extra is passed, so the screen works from the signed-in member set in setUp,
        // member 3.
        Kaohexiang1qingActivity own = Robolectric.buildActivity(Kaohexiang1qingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Kaohexiang1qingActivity.class)).setup().get();
        ListView assessments = (ListView) own.findViewById(R.id.list);
        // Both of last month's assessments are listed, but not the redated one.
        Fuwu.dengdai(() -> assessments.getAdapter().getCount() == 2);
        assertEquals(shangyue()[0] + "~" + shangyue()[1], ((TextView) own.findViewById(R.id.riqi)).getText().toString());
    }

    /**
     * Builds a fresh row view for each call, passing null as convertView, and reads the text of
     * one child view, so no row has to be on screen.
     */
    private static String hang(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
