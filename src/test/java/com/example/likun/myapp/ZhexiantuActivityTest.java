/*
 * Drives the points screens over the stub server after logging in with PaiFragmentTest's helper,
 * and seeds points through PaiFragmentTest.jifen with a member id, an amount and a day. Small
 * helpers read text views and pull the chart's drawn values or day labels out of the chart view by
 * reflection. Another helper measures and lays out a list so that its child rows exist for
 * inspection. Each test opens one screen, waits for its request to fill the views, then checks
 * rows, labels and chart points against the seeded numbers.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A person's points: the login ranking, the week and month lines with likes, the history line, the details. */
@RunWith(RobolectricTestRunner.class)
public class ZhexiantuActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        PaiFragmentTest.denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the line chart draws: its "values" or its "days". */
    private static java.util.List<?> tu(android.app.Activity activity, String field) {
        // A null field is turned into an empty list, so size checks polled inside a wait never
        // throw.
        java.util.List<?> drawn = org.robolectric.util.ReflectionHelpers.getField(activity.findViewById(R.id.wxs_statistics), field);
        return drawn == null ? java.util.Collections.emptyList() : drawn;
    }

    /**
     * ListView only creates child rows during layout, so getChildCount stays 0 until it has been
     * measured and laid out. A height of 4000 pixels leaves room for every row the tests count, up
     * to 10.
     */
    private static ListView lie(android.app.Activity activity, int id) {
        ListView rows = activity.findViewById(id);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        return rows;
    }

    @Test
    public void theLoginRankingOrdersByLoginDays() throws Exception {
        // Members 2 and 3 get 30 and 7 login days, so member 2 must lead with 30 and the third row
        // is the remaining member.
        server.state.find("employees", "id", "2").addProperty("loginDays", 30);
        server.state.find("employees", "id", "3").addProperty("loginDays", 7);
        SaisaidarenActivity saisai = Robolectric.setupActivity(SaisaidarenActivity.class);
        Fuwu.dengdai(() -> lie(saisai, R.id.list).getChildCount() == 3);
        ListView rows = lie(saisai, R.id.list);
        assertEquals("王芳", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("30", ((TextView) rows.getChildAt(0).findViewById(R.id.tianshu)).getText().toString());
        assertEquals("李坤", ((TextView) rows.getChildAt(2).findViewById(R.id.name)).getText().toString());
        // The leader is also shown on its own in diyiname.
        assertEquals("王芳", text(saisai, R.id.diyiname));
    }

    @Test
    public void theWeekAndMonthLinesWithTheLikesReceived() throws Exception {
        // 6 points today and 4 on the first of the month; on the first of a month both land on the
        // same day.
        PaiFragmentTest.jifen(server, 2, 6, LocalDate.now());
        PaiFragmentTest.jifen(server, 2, 4, LocalDate.now().withDayOfMonth(1));
        JsonObject like = new JsonObject();
        like.addProperty("companyId", 1001);
        like.addProperty("giveEmpId", 3);
        like.addProperty("giveEmpName", "张伟");
        like.addProperty("receiveEmpId", 2);
        like.addProperty("receiveEmpName", "王芳");
        // Built as an ISO local time without nanos, with the T replaced by a space, giving the
        // "yyyy-MM-dd HH:mm:ss" form.
        like.addProperty("createTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        server.state.add("likes", like);

        ZhexiantuActivity zhexian = Robolectric.buildActivity(ZhexiantuActivity.class,
                new Intent().putExtra("id", "2").putExtra("name", "王芳")).setup().get();
        assertEquals("王芳", text(zhexian, R.id.text));
        // One like row, whose text is built from the giver's name.
        Fuwu.dengdai(() -> lie(zhexian, R.id.list).getChildCount() == 1);
        assertEquals("张伟赞了你", ((TextView) lie(zhexian, R.id.list).getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        // The week line holds 7 points with today last, so index 6 holds today's 6.
        assertEquals(7, tu(zhexian, "values").size());
        assertEquals(6, (int) (Integer) tu(zhexian, "values").get(6));

        zhexian.findViewById(R.id.ToggleButton).performClick();
        assertEquals("月", text(zhexian, R.id.ToggleButton));
        // The month line holds one value per day so far, so it has 15 values on the 15th.
        Fuwu.dengdai(() -> tu(zhexian, "values").size() == LocalDate.now().getDayOfMonth());
        // Index 0 is the first of the month: 4 points, or 10 when today is the first and both
        // seeded amounts fall on it.
        assertEquals(LocalDate.now().getDayOfMonth() == 1 ? 10 : 4, (int) (Integer) tu(zhexian, "values").get(0));

        // an admin may look at the points details
        zhexian.findViewById(R.id.huoqu).performClick();
        Intent mingxi = shadowOf(zhexian).getNextStartedActivity();
        assertEquals(Huoqujifenmingxi.class.getName(), mingxi.getComponent().getClassName());
        // The details screen gets the id of the member being viewed.
        assertEquals("2", mingxi.getStringExtra("id"));
    }

    @Test
    public void theHistoryLineOfAPeriod() throws Exception {
        // Two entries fall inside March and one falls on April 1, just outside the range asked
        // for.
        PaiFragmentTest.jifen(server, 3, 20, LocalDate.of(2026, 3, 2));
        PaiFragmentTest.jifen(server, 3, 5, LocalDate.of(2026, 3, 31));
        PaiFragmentTest.jifen(server, 3, 9, LocalDate.of(2026, 4, 1));
        ZhexiantulishiActivity lishi = Robolectric.buildActivity(ZhexiantulishiActivity.class, new Intent()
                .putExtra("id", "3").putExtra("name", "张伟").putExtra("date", "2026-03-01").putExtra("date1", "2026-03-31")).setup().get();
        // The total label reads 25, which is 20 plus 5; the April entry of 9 is left out.
        Fuwu.dengdai(() -> text(lishi, R.id.textView44).equals("25"));
        assertEquals("市场部", text(lishi, R.id.gongsi));
        // One value per day of the 31-day range: index 1 is March 2, with the label "03-02".
        assertEquals(31, tu(lishi, "values").size());
        assertEquals(20, (int) (Integer) tu(lishi, "values").get(1));
        assertEquals("03-02", tu(lishi, "days").get(1));
    }

    @Test
    public void thePointsDetailsOfARangeComeTenAPage() throws Exception {
        // Twelve May entries, each worth its own day number, plus two entries of 99 that must not
        // show: one out of the range and one of another member.
        for (int day = 1; day <= 12; day++) {
            PaiFragmentTest.jifen(server, 2, day, LocalDate.of(2026, 5, day));
        }
        PaiFragmentTest.jifen(server, 2, 99, LocalDate.of(2026, 6, 1));
        PaiFragmentTest.jifen(server, 3, 99, LocalDate.of(2026, 5, 3));
        Huoqujifenmingxi mingxi = Robolectric.buildActivity(Huoqujifenmingxi.class, new Intent()
                .putExtra("id", "2").putExtra("date", "2026-05-01").putExtra("date1", "2026-05-31")).setup().get();
        // The first page holds only ten of the twelve matching rows.
        Fuwu.dengdai(() -> lie(mingxi, R.id.list).getChildCount() == 10);
        View newest = lie(mingxi, R.id.list).getChildAt(0);
        // Newest first: the top row is May 12, worth 12.
        assertEquals("2026-05-12", ((TextView) newest.findViewById(R.id.riqi)).getText().toString());
        assertEquals("12", ((TextView) newest.findViewById(R.id.pinfen)).getText().toString());
        assertEquals("任务获得", ((TextView) newest.findViewById(R.id.biaoti)).getText().toString());
    }
}
