/*
 * Exercises the ranking tab of ListViewActivity, opened with tag "3", whose viewpager holds four
 * pages that ye reads by child index. setUp logs in member 2 as a non-admin and seeds the "jifen"
 * collection with two records dated today and one on the first day of the previous month. That day
 * lies at least 28 days back, so it is outside the current week and month and counts only on the
 * history page. paihang opens the screen and returns once page 0's name label has text, lie lays a
 * list out so its rows exist as child views, and text reads one label. The static denglu and jifen
 * helpers are also used by PaihangActivityTest and PaihangFragmentTest.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaiFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(2, 0);
        // 王芳 (研发部) 5 today, 李坤 (总经办) 8 today, 张伟 (市场部) 20 early last month
        jifen(server, 2, 5, LocalDate.now());
        jifen(server, 1, 8, LocalDate.now());
        jifen(server, 3, 20, LocalDate.now().minusMonths(1).withDayOfMonth(1));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The "config" prefs loginFragment saves for a member of company 1001. */
    static void denglu(int id, int isAdmin) {
        // Ids 1 and 2 get their own names and any other id gets the third one, so denglu(4, 0)
        // would store that same third name.
        Fuwu.denglu(id, isAdmin, id == 1 ? "李坤" : id == 2 ? "王芳" : "张伟");
    }

    /** A points record of company 1001 for the member on that day. */
    static JsonObject jifen(StubServer server, int empId, int score, LocalDate day) {
        JsonObject record = new JsonObject();
        record.addProperty("companyId", 1001);
        record.addProperty("empId", empId);
        record.addProperty("score", score);
        record.addProperty("type", 0);
        record.addProperty("reason", "完成任务");
        // LocalDate.toString gives the ISO year-month-day form, so createTime becomes that day
        // followed by a space and a fixed 10:00:00.
        record.addProperty("createTime", day + " 10:00:00");
        return server.state.add("jifen", record);
    }

    private ListViewActivity paihang() throws Exception {
        ListViewActivity main = Robolectric.buildActivity(ListViewActivity.class,
                new Intent().putExtra("tag", "3")).setup().get();
        Fuwu.dengdai(() -> ((TextView) ye(main, 0).findViewById(R.id.name)).getText().length() > 0);
        return main;
    }

    /** The ranking tab's page: 0 today, 1 week, 2 month, 3 history. */
    private static View ye(ListViewActivity main, int page) {
        ViewGroup pager = main.findViewById(R.id.viewpager);
        // getChildAt returns null for an index with no child, so a page is only reachable here
        // once the pager holds it as a child.
        return pager.getChildAt(page);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static ListView lie(View page, int id) {
        ListView list = page.findViewById(id);
        // A ListView creates its row views only during layout, so without this measure and layout
        // at 480 pixels wide getChildAt would find no rows; the height is left unspecified.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void todayShowsTheCompanyBoardWithTheUsersOwnRow() throws Exception {
        ListViewActivity main = paihang();
        View jinri = ye(main, 0);

        // The header row is the user's own: member 2 with today's 5 points, second behind member
        // 1's 8, while member 3's 20 from last month is not counted today.
        assertEquals("王芳", text(jinri, R.id.name));
        assertEquals("5", text(jinri, R.id.jifen));
        assertEquals("第2名", text(jinri, R.id.bumen));
        ListView list = lie(jinri, R.id.jinri);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("李坤", text(first, R.id.name));
        assertEquals("8", text(first, R.id.jifen));
        // A list row shows the department where the header row shows the place.
        assertEquals("总经办", text(first, R.id.bumen));

        // Tapping a row opens ZhexiantuActivity for that member, with the id and name as extras.
        list.performItemClick(first, 0, 0);
        Intent zhexian = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhexiantuActivity.class.getName(), zhexian.getComponent().getClassName());
        assertEquals("1", zhexian.getStringExtra("id"));
        assertEquals("李坤", zhexian.getStringExtra("name"));
    }

    @Test
    public void aLikeOnAColleagueCountsOnceADay() throws Exception {
        ListViewActivity main = paihang();
        View jinri = ye(main, 0);
        lie(jinri, R.id.jinri).getChildAt(0).findViewById(R.id.zan).performClick();
        // A tap on zan adds one row to the "likes" collection, and the row's textView19 counter
        // then reads 1.
        Fuwu.dengdai(() -> server.state.list("likes").size() == 1);
        Fuwu.dengdai(() -> text(lie(jinri, R.id.jinri).getChildAt(0), R.id.textView19).equals("1"));

        JsonObject like = server.state.list("likes").get(0).getAsJsonObject();
        assertEquals(2, like.get("giveEmpId").getAsInt());
        assertEquals("李坤", like.get("receiveEmpName").getAsString());

        // A second tap on the same member the same day is refused with a toast and stores nothing,
        // so "likes" still holds one row.
        lie(jinri, R.id.jinri).getChildAt(0).findViewById(R.id.zan).performClick();
        Fuwu.dengdai(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("对不起,您今天已经赞过他(她)了,当天不能重复点赞！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.list("likes").size());
    }

    @Test
    public void weekMonthAndHistoryPagesLoadTheirPeriods() throws Exception {
        ListViewActivity main = paihang();
        main.findViewById(R.id.zhou).performClick();
        // Both the week and the month page hold the two records dated today, hence two rows each.
        Fuwu.dengdai(() -> text(ye(main, 1), R.id.name).equals("王芳"));
        assertEquals(2, lie(ye(main, 1), R.id.zhou).getAdapter().getCount());

        main.findViewById(R.id.yue).performClick();
        Fuwu.dengdai(() -> text(ye(main, 2), R.id.name).equals("王芳"));
        assertEquals(2, lie(ye(main, 2), R.id.yue).getAdapter().getCount());

        // history is last month: only 张伟's 20; the user is not on it
        main.findViewById(R.id.lishi).performClick();
        Fuwu.dengdai(() -> text(ye(main, 3), R.id.bumen).equals("未上榜"));
        ListView lishi = lie(ye(main, 3), R.id.lishi);
        assertEquals(1, lishi.getAdapter().getCount());
        assertEquals("张伟", text(lishi.getChildAt(0), R.id.name));
        // The history range is the whole previous calendar month, from its first day to the day
        // before the first of this month; a run in any month shows the first to the last day of
        // the month before.
        String begin = LocalDate.now().minusMonths(1).withDayOfMonth(1).toString();
        assertEquals(begin + "~" + LocalDate.now().withDayOfMonth(1).minusDays(1), text(ye(main, 3), R.id.edtext));

        lishi.performItemClick(lishi.getChildAt(0), 0, 0);
        Intent lishixian = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhexiantulishiActivity.class.getName(), lishixian.getComponent().getClassName());
        // The history row's Intent carries the range's first day as "date".
        assertEquals(begin, lishixian.getStringExtra("date"));
    }

    @Test
    public void theDepartmentBoardHoldsOnlyTheUsersDepartment() throws Exception {
        ListViewActivity main = paihang();
        main.findViewById(R.id.bumen).performClick();
        // With only the user's department counted, member 2 is first and the only row.
        Fuwu.dengdai(() -> text(ye(main, 0), R.id.bumen).equals("第1名"));
        ListView list = lie(ye(main, 0), R.id.jinri);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("王芳", text(list.getChildAt(0), R.id.name));
    }

    @Test
    public void anEmptyBoardShowsTheUserUnranked() throws Exception {
        // The two records removed are those added first in setUp, both dated today, which leaves
        // only last month's record and so an empty today board.
        server.state.list("jifen").remove(0);
        server.state.list("jifen").remove(0);
        ListViewActivity main = paihang();
        assertEquals("未上榜", text(ye(main, 0), R.id.bumen));
        // An empty board hides the list and shows the text view in its place.
        assertEquals(View.GONE, ye(main, 0).findViewById(R.id.jinri).getVisibility());
        assertEquals(View.VISIBLE, ye(main, 0).findViewById(R.id.text).getVisibility());
        assertNotNull(main.findViewById(R.id.mubiao));
    }
}
