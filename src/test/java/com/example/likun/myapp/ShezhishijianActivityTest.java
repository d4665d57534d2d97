/*
 * Tests the assessment-period settings screen ShezhishijianActivity against a stub server. An
 * admin switches the cycle through a popup, picks the range and days from popup lists and saves.
 * The test reads the stored assessSets record and then checks that ZipinActivity's review period
 * follows the new quarter. Other tests check that a start day after the end day is refused, that a
 * non-admin only reads, and which range is saved when the cycle changes over a stored record.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.KaopinFragmentTest.denglu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShezhishijianActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAdminSetsAQuarterlyReviewAndItsDays() throws Exception {
        denglu(1, 2, "李坤");
        ShezhishijianActivity shezhi = kaishi();
        // With no assessSets record stored, the screen shows monthly defaults: start day 1, end
        // day 10 and days 1日—31日.
        Fuwu.dengdai(() -> text(shezhi, R.id.kaohe).equals("月度考核"));
        assertEquals("1", text(shezhi, R.id.riqi3));
        assertEquals("10", text(shezhi, R.id.riqi4));
        assertEquals("1日—31日", text(shezhi, R.id.ri));

        Fuwu.kanjian(shezhi.findViewById(R.id.zhouqi));
        shezhi.findViewById(R.id.zhouqi).performClick();
        Fuwu.kanjian(popup().getContentView().findViewById(R.id.kehu));
        popup().getContentView().findViewById(R.id.kehu).performClick();
        assertEquals("季度考核", text(shezhi, R.id.kaohe));
        // Range row 1 shows 2月—4月 and is saved as extent 1; row 0 is 1月—3月, so row n starts in
        // month n + 1.
        xuan(shezhi, R.id.qujian, 1);
        assertEquals("2月—4月", text(shezhi, R.id.yue));
        // Rows count from day 1, so row 14 is day 15, saved below as endDay 15.
        xuan(shezhi, R.id.riqi4, 14);
        shezhi.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(shezhi::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject set = server.state.find("assessSets", "companyId", "1001");
        assertEquals(1, set.get("cycle").getAsInt());
        assertEquals(1, set.get("extent").getAsInt());
        assertEquals(15, set.get("endDay").getAsInt());

        // the quarter under review now starts in February, May, August or November
        ZipinActivity zipin = Robolectric.buildActivity(ZipinActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), ZipinActivity.class).putExtra("out", "1")).setup().get();
        Fuwu.dengdai(() -> text(zipin, R.id.riqi).length() > 10);
        // riqi holds two ISO dates split by one character: the begin in chars 0 to 9 and the end
        // from char 11.
        LocalDate begin = LocalDate.parse(text(zipin, R.id.riqi).substring(0, 10));
        // A quarter starting in month 2, 5, 8 or 11 gives month % 3 == 2, and it ends the day
        // before three months on; a start on the 1st of month 5 ends on the last day of month 7.
        assertEquals(2, begin.getMonthValue() % 3);
        assertEquals(begin.plusMonths(3).minusDays(1).toString(), text(zipin, R.id.riqi).substring(11));
    }

    @Test
    public void daysOutOfOrderAreRefusedAndOthersOnlyRead() throws Exception {
        denglu(1, 2, "李坤");
        ShezhishijianActivity shezhi = kaishi();
        Fuwu.dengdai(() -> text(shezhi, R.id.riqi3).equals("1"));
        // Row 19 sets the start to day 20, after the default end day 10, so save must be refused
        // and nothing stored.
        xuan(shezhi, R.id.riqi3, 19);
        shezhi.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> "开始日期不能晚于结束日期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shezhi.isFinishing());
        assertEquals(0, server.state.list("assessSets").size());

        denglu(2, 0, "王芳");
        ShezhishijianActivity member = kaishi();
        assertEquals(View.GONE, member.findViewById(R.id.baocun).getVisibility());
        assertFalse(member.findViewById(R.id.zhouqi).isClickable());
    }

    @Test
    public void switchingTheCycleSavesTheRangeItShows() throws Exception {
        denglu(1, 2, "李坤");
        // A stored record with cycle 2 and extent 4 shows 5月—10月, six months starting in month 5.
        server.state.add("assessSets", JsonParser.parseString("{companyId: 1001, cycle: 2, extent: 4, dayInterval: 0, beginDay: 1, endDay: 10, selfEvaBegin: 1, selfEvaEnd: 5}").getAsJsonObject());
        ShezhishijianActivity shezhi = kaishi();
        Fuwu.dengdai(() -> text(shezhi, R.id.yue).equals("5月—10月"));
        shezhi.findViewById(R.id.zhouqi).performClick();
        popup().getContentView().findViewById(R.id.kehu).performClick();
        // Switching to quarterly resets the range to its first row, 1月—3月, and the save stores
        // extent 0 rather than the old 4.
        assertEquals("1月—3月", text(shezhi, R.id.yue));
        shezhi.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(shezhi::isFinishing);
        JsonObject set = server.state.find("assessSets", "companyId", "1001");
        assertEquals(1, set.get("cycle").getAsInt());
        assertEquals(0, set.get("extent").getAsInt());
    }

    private static ShezhishijianActivity kaishi() {
        return Robolectric.buildActivity(ShezhishijianActivity.class).setup().get();
    }

    /** Opens the picker of that field and picks the row at that position. */
    private static void xuan(ShezhishijianActivity shezhi, int field, int position) {
        shezhi.findViewById(field).performClick();
        ListView list = (ListView) popup().getContentView().findViewById(R.id.list);
        // The row is built through the adapter's getView and its shijian view clicked, so a row
        // need not be laid out on screen to be picked.
        list.getAdapter().getView(position, null, list).findViewById(R.id.shijian).performClick();
    }

    private static PopupWindow popup() {
        // Each picker on this screen opens as a popup, so the latest one is the picker just
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
