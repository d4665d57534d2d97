/*
 * Checks the screen of a member's spendable points: the total, the rows on each tab with their
 * labels, the lookup button that only isAdmin 2 sees, and the paging of "load more". Records are
 * added to the stub server's "jifen" list with jilu before the screen is built, or before a reload
 * when they come afterwards. yemian finds the ViewPager page now shown and hang reads its list.
 * Keyongjifen2Test and the other tests reuse both helpers.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Keyongjifen1Test {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Signs in as member 2 with isAdmin 0; the test that checks the lookup button signs in
        // again with 2.
        WenjianActivityTest.denglu(2, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsMyPointsAndTheirDetailsByKind() throws Exception {
        // The type 0 record is dated 2020, so it should show only on the lishi tab.
        jilu(server, 2, 30, 0, 0, "2020-01-06 09:00:00");
        jilu(server, 2, 20, 1, 3, null);
        jilu(server, 2, -15, 6, 0, null);
        // Member 3's 99 is someone else's and isn't counted.
        jilu(server, 3, 99, 0, 0, null);
        // Type 10 appears in the assignable points Keyongjifen2 shows; here it is not counted.
        jilu(server, 2, 500, 10, 0, null);
        Keyongjifen1 keyong = Robolectric.buildActivity(Keyongjifen1.class).setup().get();
        Fuwu.dengdai(() -> hang(keyong).size() == 1);

        // 35 = 30 + 20 − 15: member 2's type 0, 1 and 6 records, leaving out the 99 and the 500.
        assertEquals("35", ((TextView) keyong.findViewById(R.id.jifen)).getText().toString());
        // The first tab shows only the type 1 record, named after member 3 (otherId) as 张伟.
        assertEquals("[来自张伟赠送的积分 20]", hang(keyong).toString());
        keyong.findViewById(R.id.lishi).performClick();
        // The lishi tab adds the record from 2020 after today's.
        Fuwu.dengdai(() -> hang(keyong).size() == 2);
        assertEquals("[来自张伟赠送的积分 20, 完成任务 30]", hang(keyong).toString());
        keyong.findViewById(R.id.dashang).performClick();
        Fuwu.dengdai(() -> hang(keyong).size() == 1);
        assertEquals("[商品兑换 -15]", hang(keyong).toString());
    }

    @Test
    public void onlyIsAdmin2MayLookUpTheStaffsRemainingPoints() throws Exception {
        Keyongjifen1 keyong = Robolectric.buildActivity(Keyongjifen1.class).setup().get();
        // For isAdmin 0 the lookup button is hidden.
        assertEquals(View.GONE, keyong.findViewById(R.id.chaxun).getVisibility());

        WenjianActivityTest.denglu(1, 2);
        keyong = Robolectric.buildActivity(Keyongjifen1.class).setup().get();
        keyong.findViewById(R.id.chaxun).performClick();
        assertEquals(ChaxunshengyujifenActivity.class.getName(),
                shadowOf(keyong).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyTabSaysSoAndLoadingMoreGoesOnByPages() throws Exception {
        Keyongjifen1 keyong = Robolectric.buildActivity(Keyongjifen1.class).setup().get();
        // The empty note is the R.id.text view on the page shown, and the total reads 0.
        Fuwu.dengdai(() -> yemian(keyong).findViewById(R.id.text).getVisibility() == View.VISIBLE);
        assertEquals("0", ((TextView) keyong.findViewById(R.id.jifen)).getText().toString());

        for (int i = 1; i <= 12; i++) {
            jilu(server, 2, i, 0, 0, null);
        }
        // Loads the first page again after the twelve records were stored.
        keyong.getFromServer();
        // A page holds ten rows, newest first, so score 12 leads.
        Fuwu.dengdai(() -> hang(keyong).size() == 10);
        assertEquals("完成任务 12", hang(keyong).get(0));
        // The next page brings the two left, ending with score 1.
        keyong.getFromServer11();
        Fuwu.dengdai(() -> hang(keyong).size() == 12);
        assertEquals("完成任务 1", hang(keyong).get(11));
        // A third page finds nothing to add.
        keyong.getFromServer11();
        Thread.sleep(200);
        // The sleep and a condition that is true at once leave time for any late answer before the
        // count is checked.
        Fuwu.dengdai(() -> true);
        assertEquals(12, hang(keyong).size());
    }

    @Test
    public void aTipIsNamedOnTheMonthTabToo() throws Exception {
        // Type 5 from member 3 is a tip, which the yue tab names as 来自张伟的打赏.
        jilu(server, 2, 5, 5, 3, null);
        Keyongjifen1 keyong = Robolectric.buildActivity(Keyongjifen1.class).setup().get();
        keyong.findViewById(R.id.yue).performClick();
        Fuwu.dengdai(() -> hang(keyong).size() == 1);
        assertEquals("[来自张伟的打赏 5]", hang(keyong).toString());
    }

    /** A points record of company 1001: today unless a createTime is given; otherId 0 for none. */
    static JsonObject jilu(StubServer server, int empId, int score, int type, int otherId, String createTime) {
        JsonObject record = new JsonObject();
        record.addProperty("companyId", 1001);
        record.addProperty("empId", empId);
        record.addProperty("score", score);
        record.addProperty("type", type);
        record.addProperty("reason", "");
        // The same pattern as the fixed dates the tests pass, so today's records sort among them
        // as text.
        record.addProperty("createTime", createTime != null ? createTime
                : LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // With 0 the field is left out altogether instead of being stored as 0.
        if (otherId > 0) {
            record.addProperty("otherId", otherId);
        }
        return server.state.add("jifen", record);
    }

    /** The page the tab bar shows now. */
    static View yemian(Activity activity) {
        // A ViewPager keeps more than one page as children, so the child shown has to be found.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        try {
            // ViewPager.LayoutParams.position is not public; reflection reads which item each
            // child holds.
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (position.getInt(page.getLayoutParams()) == pager.getCurrentItem()) {
                    return page;
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing field would be a setup failure, reported as a test failure.
            throw new AssertionError(e);
        }
        // Reached when no child holds the current item, such as before the pager has laid out its
        // pages.
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    /** The rows of the page shown, each as "what points", as the list shows them. */
    static List<String> hang(Activity activity) {
        ListView list = (ListView) yemian(activity).findViewById(R.id.wode);
        List<String> rows = new ArrayList<String>();
        // The loop condition checks visibility, so a hidden list gives an empty result without
        // calling its adapter.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Joins the label and the points with a space, such as "完成任务 30".
            rows.add(((TextView) row.findViewById(R.id.textView24)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textView26)).getText());
        }
        return rows;
    }
}
