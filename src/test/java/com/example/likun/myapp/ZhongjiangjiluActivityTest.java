/*
 * Tests the lottery record screens over the stub server, with member 1 of company 1001 stored in
 * the config preferences. Records are inserted by zhongjiang, which copies a prize's fields into a
 * lotteryRecords entry, and ZhongjiangxiangqingActivityTest reuses it. The screens are read
 * through hang, which builds each adapter row and collects its prize name. lashang pulls a
 * pull-to-refresh list up to load the next page, and dakai clicks the first row and checks which
 * details screen opens and with what tag. The tests cover paging by last id and by page number,
 * the wheel and sure-win lists, and the announcements of a draw.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZhongjiangjiluActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // commit() writes the values at once, so they are stored before any activity below is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 1).putInt("companyId", 1001).putString("realName", "李坤").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myWheelDrawsAndWinsPageOnByTheLastId() throws Exception {
        // Eleven prize-3 draws, then one prize-2 draw, then one prize-5 draw: thirteen records,
        // the newest added last.
        for (int i = 0; i < 11; i++) {
            zhongjiang(server, 1, 3);
        }
        int won = zhongjiang(server, 1, 2).get("id").getAsInt();
        zhongjiang(server, 1, 5);
        ZhongjiangjiluActivity1 jilu = Robolectric.buildActivity(ZhongjiangjiluActivity1.class).setup().get();
        // The first page holds 10 rows, newest first, so the prize-5 record is at the top.
        Fuwu.dengdai(() -> hang(jilu, R.id.list1).size() == 10);
        assertEquals("5积分", hang(jilu, R.id.list1).get(0));
        // The wins list shows only the prize-2 record.
        assertEquals(1, hang(jilu, R.id.list).size());

        lashang(jilu);
        // 12 rows in all: the 13 records less the one shown in the wins list, loaded after the
        // last shown id.
        Fuwu.dengdai(() -> hang(jilu, R.id.list1).size() == 12);
        assertEquals("谢谢参与", hang(jilu, R.id.list1).get(11));

        ListView wins = (ListView) jilu.findViewById(R.id.list);
        wins.performItemClick(null, 0, 0);
        Intent xiangqing = shadowOf(jilu).getNextStartedActivity();
        assertEquals(ZhongjiangxiangqingActivity.class.getName(), xiangqing.getComponent().getClassName());
        // The details screen opens with the won record's id and tag "1".
        assertEquals(String.valueOf(won), xiangqing.getStringExtra("id"));
        assertEquals("1", xiangqing.getStringExtra("tag"));
        jilu.findViewById(R.id.chakan).performClick();
        // chakan leads to the wheel record screen.
        assertEquals(ZhongjiangjiluActivity2.class.getName(), shadowOf(jilu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myWinsOfEachDrawArePagedByNumber() throws Exception {
        // Sixteen prize-6 records and one prize-7 record for member 1, plus one record for member
        // 2 that must not appear.
        for (int i = 0; i < 16; i++) {
            zhongjiang(server, 1, 6);
        }
        zhongjiang(server, 1, 7);
        zhongjiang(server, 2, 6);
        ZhongjiangjiluActivity lucky = Robolectric.buildActivity(ZhongjiangjiluActivity.class).setup().get();
        // The first page holds 15 rows.
        Fuwu.dengdai(() -> hang(lucky, R.id.list).size() == 15);
        lashang(lucky);
        // The second page adds the remaining 2, for member 1's 17.
        Fuwu.dengdai(() -> hang(lucky, R.id.list).size() == 17);
        assertEquals("30元话费", hang(lucky, R.id.list).get(16));
        dakai(lucky, ZhongjiangxiangqingActivity.class, "2");
    }

    @Test
    public void theWheelAndSureWinWinsOpenTheirDetails() throws Exception {
        // Three draws, but each of the two lists below shows just one of them.
        zhongjiang(server, 1, 1);
        zhongjiang(server, 1, 3);
        zhongjiang(server, 1, 9);
        ZhongjiangjiluActivity2 wheel = Robolectric.buildActivity(ZhongjiangjiluActivity2.class).setup().get();
        Fuwu.dengdai(() -> hang(wheel, R.id.list).size() == 1);
        assertEquals("保温杯", hang(wheel, R.id.list).get(0));
        dakai(wheel, ZhongjiangxiangqingActivity.class, "1");

        ZhongjiangjiluActivity4 sure = Robolectric.buildActivity(ZhongjiangjiluActivity4.class).setup().get();
        Fuwu.dengdai(() -> hang(sure, R.id.list).size() == 1);
        assertEquals("雨伞", hang(sure, R.id.list).get(0));
        dakai(sure, ZhongjiangxiangqingActivity.class, "3");
    }

    @Test
    public void theAnnouncementsListTheCompanysWinsOfADraw() throws Exception {
        zhongjiang(server, 1, 8);
        zhongjiang(server, 2, 9);
        zhongjiang(server, 2, 1);
        // tag "3" is passed in, and dakai expects the same tag back on the details intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhongjiangjiluActivity3.class).putExtra("tag", "3");
        ZhongjiangjiluActivity3 gonggao = Robolectric.buildActivity(ZhongjiangjiluActivity3.class, intent).setup().get();
        // Two of the three records are listed, and they belong to different members, so this list
        // is not limited to member 1.
        Fuwu.dengdai(() -> hang(gonggao, R.id.list).size() == 2);
        assertEquals("雨伞", hang(gonggao, R.id.list).get(0));
        dakai(gonggao, ZhongjiangxiangqingActivity1.class, "3");
    }

    /** A draw of that member for that prize, as the server keeps it; returns the record. */
    static JsonObject zhongjiang(StubServer server, int empId, int prizeId) {
        // An unknown prize id makes prize null, and the next line then throws.
        JsonObject prize = server.state.find("prizes", "id", String.valueOf(prizeId));
        String kind = prize.get("kind").getAsString();
        JsonObject record = new JsonObject();
        record.addProperty("companyId", 1001);
        record.addProperty("empId", empId);
        record.addProperty("type", prize.get("type").getAsInt());
        record.addProperty("prizeId", prizeId);
        record.addProperty("code", prize.get("code").getAsInt());
        record.addProperty("name", prize.get("name").getAsString());
        record.addProperty("subname", prize.get("subname").getAsString());
        record.addProperty("picture", "");
        record.addProperty("integral", prize.get("value").getAsInt());
        // A prize of kind "phone", for example, gets winning 1 and distribution 1; kind "none"
        // gets winning 0 and distribution 0.
        record.addProperty("winning", "none".equals(kind) ? 0 : 1);
        record.addProperty("distribution", "goods".equals(kind) || "phone".equals(kind) ? 1 : 0);
        // The details tests treat this -1 address, with the empty phone and redeemTime, as a prize
        // not yet claimed.
        record.addProperty("addressId", -1);
        record.addProperty("phone", "");
        // The day digit is 1 plus the number of stored records mod 9: the first record gets day
        // 01, the ninth day 09 and the tenth day 01 again.
        record.addProperty("createTime", "2025-03-0" + (1 + server.state.list("lotteryRecords").size() % 9) + " 10:00:00");
        record.addProperty("redeemTime", "");
        // Returns what state.add returns; the tests read the record's id from it.
        return server.state.add("lotteryRecords", record);
    }

    /** The first row opens that screen with its id and the tag. */
    private static void dakai(Activity activity, Class<?> screen, String tag) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Clicking row 0 with a null view still reaches the list's item-click listener.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(tag, next.getStringExtra("tag"));
        // Only checks that an id is present, not which one.
        assertEquals(false, next.getStringExtra("id").isEmpty());
    }

    /** The prize names a list shows. */
    private static List<String> hang(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Asks the adapter for each row directly instead of reading ListView children, so no
            // layout is needed and rows beyond the visible area are counted too.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.jiangpin)).getText().toString());
        }
        return rows;
    }

    /** Scrolls to the end, pulls the list up past the threshold as a finger does, and lets the screen's delay pass. */
    static void lashang(Activity activity) {
        PullToRefreshLayout layout = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
        View scroll = layout.getChildAt(0);
        // The inner view is scrolled by its first child's height, so it sits at its end before the
        // pull starts.
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        long now = SystemClock.uptimeMillis();
        // A 400-pixel upward drag from y 500 to y 100, with all three events stamped with the same
        // time.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        // Moves the main looper's clock forward 300 ms, so work the screen has posted with a delay
        // runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
