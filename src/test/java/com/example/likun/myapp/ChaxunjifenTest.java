/*
 * Drives the two staff points lookup screens and their per-member detail screens under
 * Robolectric, against a stub server that setUp starts fresh and tearDown stops. setUp logs in and
 * seeds point records for members 1, 2 and 3. The tests then read the rendered rows back as "name
 * points" strings through renming, which builds each row from the list's adapter with hangshitu.
 * Server answers arrive asynchronously, so each check on list contents first waits on a condition
 * through Fuwu.dengdai.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.Keyongjifen1Test.hang;
import static com.example.likun.myapp.Keyongjifen1Test.jilu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.View.SearchBarLayout;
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
public class ChaxunjifenTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        WenjianActivityTest.denglu(1, 2);
        // Five records for three members. The remaining-points screen later expects 80 for member
        // 3 (100 plus -20) and 50 for member 1, so the 1000 record is not counted there. The
        // available-points screen shows 1000 for member 1 and 0 for the others.
        jilu(server, 1, 50, 0, 0, null);
        jilu(server, 1, 1000, 10, 0, null);
        jilu(server, 2, 20, 4, 0, null);
        jilu(server, 3, 100, 0, 0, null);
        jilu(server, 3, -20, 6, 0, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void looksUpTheStaffsRemainingPointsAndOpensOnesRecords() throws Exception {
        ChaxunshengyujifenActivity chaxun = Robolectric.buildActivity(ChaxunshengyujifenActivity.class).setup().get();
        Fuwu.dengdai(() -> renming(chaxun).size() == 3);
        // Rows are ordered by points, highest first: 80, 50, 20.
        assertEquals("[张伟 80, 李坤 50, 王芳 20]", renming(chaxun).toString());
        assertEquals("排序", Fuwu.ciyu(chaxun.findViewById(R.id.paixu)));
        View row = hangshitu(chaxun, 0);
        assertEquals("市场专员", ((TextView) row.findViewById(R.id.zhiwei)).getText().toString());
        assertEquals("市场部", ((TextView) row.findViewById(R.id.bumen)).getText().toString());

        ListView list = (ListView) chaxun.findViewById(R.id.list);
        // Clicking the first row hands that member's id, "3" for the 80-point member, to the
        // detail screen through the "id" extra.
        list.performItemClick(row, 0, 0);
        Intent qita = shadowOf(chaxun).getNextStartedActivity();
        assertEquals(QitashengyujifenActivity.class.getName(), qita.getComponent().getClassName());
        assertEquals("3", qita.getStringExtra("id"));
        // The detail screen is built from the very Intent the list started, so it sees the same
        // extras.
        QitashengyujifenActivity shengyu = Robolectric.buildActivity(QitashengyujifenActivity.class, qita).setup().get();
        Fuwu.dengdai(() -> hang(shengyu).size() == 1);
        assertEquals("张伟的积分", ((TextView) shengyu.findViewById(R.id.name)).getText().toString());
        assertEquals("80", ((TextView) shengyu.findViewById(R.id.jifen)).getText().toString());
        // The detail list first shows only the 100-point record. Pressing dashang switches it to
        // the -20 exchange record, which is why the wait below compares the whole list.
        assertEquals("[完成任务 100]", hang(shengyu).toString());
        shengyu.findViewById(R.id.dashang).performClick();
        Fuwu.dengdai(() -> hang(shengyu).toString().equals("[商品兑换 -20]"));
    }

    @Test
    public void theLookUpsSortAndSearch() throws Exception {
        Chanxunkeyongjifen chaxun = Robolectric.buildActivity(Chanxunkeyongjifen.class).setup().get();
        Fuwu.dengdai(() -> renming(chaxun).size() == 3);
        // Before sorting, member 1 with 1000 comes first and the two 0-point members follow.
        assertEquals("[李坤 1000, 王芳 0, 张伟 0]", renming(chaxun).toString());

        assertEquals("排序", Fuwu.ciyu(chaxun.findViewById(R.id.paixu)));
        chaxun.findViewById(R.id.paixu).performClick();
        // The sort control opens a pop-up, and picking native_picture there reverses the order so
        // the 1000-point member ends up last.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.native_picture).performClick();
        Fuwu.dengdai(() -> renming(chaxun).get(2).equals("李坤 1000"));

        EditText sousuo = ((SearchBarLayout) chaxun.findViewById(R.id.SearchBarLayout)).getEditor();
        // Searching by a phone number narrows the list to the one matching member.
        sousuo.setText("13800000003");
        sousuo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fuwu.dengdai(() -> renming(chaxun).toString().equals("[张伟 0]"));
        ((ListView) chaxun.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // A null row view is enough here, because the start of the detail screen is checked only
        // through its Intent, which carries the member's name under "realName".
        Intent qita = shadowOf(chaxun).getNextStartedActivity();
        assertEquals(QitakeyongjifenActivity.class.getName(), qita.getComponent().getClassName());
        assertEquals("张伟", qita.getStringExtra("realName"));
    }

    @Test
    public void pullingUpLoadsTheNextPageOfTheCompanysStaff() throws Exception {
        for (int i = 4; i <= 14; i++) {
            JsonObject employee = new JsonObject();
            // Eleven extra staff are added: numbers 4 to 13 belong to company 1001 and number 14
            // to company 1002. The lookup can therefore show at most 3 seeded plus 10 added, 13
            // rows, and never 员工14.
            employee.addProperty("companyId", i == 14 ? 1002 : 1001);
            employee.addProperty("realName", "员工" + i);
            employee.addProperty("jobNum", "A" + i);
            server.state.add("employees", employee);
        }
        ChaxunshengyujifenActivity chaxun = Robolectric.buildActivity(ChaxunshengyujifenActivity.class).setup().get();
        // The first page stops at 10 rows.
        Fuwu.dengdai(() -> renming(chaxun).size() == 10);
        // Row 3 is the first added member, whose zhiwei text shows the job number followed by "/".
        assertEquals("A4/", ((TextView) hangshitu(chaxun, 3).findViewById(R.id.zhiwei)).getText().toString());

        lashang((PullToRefreshLayout) chaxun.findViewById(R.id.refresh_view));
        // One pull-up adds the company's last three rows: 10 + 3 = 13.
        Fuwu.dengdai(() -> renming(chaxun).size() == 13);
        lashang((PullToRefreshLayout) chaxun.findViewById(R.id.refresh_view));
        // A second pull-up finds nothing more. The sleep and the empty wait give any late answer
        // time to be applied before the count is checked, so an extra row that arrived late would
        // still be caught.
        Thread.sleep(200);
        Fuwu.dengdai(() -> true);
        assertEquals(13, renming(chaxun).size());
    }

    /** Scrolls to the end, pulls the list up past the threshold as a finger does, and lets the screen's delay pass. */
    private static void lashang(PullToRefreshLayout layout) {
        View scroll = layout.getChildAt(0);
        // Scrolling the inner view by its content's height puts it at its end before the gesture
        // starts.
        scroll.scrollTo(0, ((android.view.ViewGroup) scroll).getChildAt(0).getHeight());
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp. The finger moves from y=500 to y=100, a 400-pixel
        // upward pull, then lifts.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static View hangshitu(Activity activity, int position) {
        // Passing no recycled view makes the adapter build a fresh row for any position, including
        // rows not laid out on screen.
        ListView list = (ListView) activity.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    /** The staff listed, each as "name points". */
    private static List<String> renming(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = hangshitu(activity, i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.jifen)).getText());
        }
        return rows;
    }
}
