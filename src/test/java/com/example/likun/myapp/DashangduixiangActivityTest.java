/*
 * Checks the reward screen opened from a task. The screen lists the task's people, opens a pop-up
 * for points and a remark, and moves points from the logged-in member to each rewarded person on
 * the StubServer that Fuwu.qidong returns. Each test starts the screen through kaishi, fills the
 * pop-up through queding and reads balances back with jifen, which sums the server's point
 * records. setUp builds a new server for each test, seeds one task and 50 points for member 1, and
 * tearDown stops it.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.ChuangjianActivityTest.denglu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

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
public class DashangduixiangActivityTest {

    /**
     * Shared by setUp, the tests and jifen; its state holds the tasks and point records that the
     * screens read and the tests check after a reward.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(1, "李坤");
        // Member 2 is a participant, and members 3 and 2 are servers. The screen lists each member
        // once, so kaishi expects two rows, not three.
        server.state.add("tasks", JsonParser.parseString("{companyId: 1001, clientId: 1, name: '市场调研', responsible: 1,"
                + " auditor: 2, participates: '2', servers: '3,2', status: 2}").getAsJsonObject());
        // These type 5 points are what a reward spends; the second test shows that type 10 points
        // cannot pay for one.
        server.state.add("jifen", JsonParser.parseString("{companyId: 1001, empId: 1, score: 50, type: 5}").getAsJsonObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rewardsOneOfTheTasksPeople() throws Exception {
        DashangduixiangActivity dashang = kaishi();
        ListView list = (ListView) dashang.findViewById(R.id.list);
        // Row 0 is built straight from the adapter, so its text can be checked before the ListView
        // has laid out any children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.tv_lv_item_name)).getText().toString());
        // getChildAt needs laid-out children, so the test first hands Fuwu.dengdai the condition
        // that both rows exist.
        Fuwu.dengdai(() -> list.getChildCount() == 2);
        assertEquals("打赏", Fuwu.ciyu(list.getChildAt(0).findViewById(R.id.dashang)));
        row.findViewById(R.id.dashang).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("关闭", Fuwu.ciyu(pop.findViewById(R.id.zhongjiangx)));
        assertEquals("打赏积分", Fuwu.ciyu(pop.findViewById(R.id.jifen)));
        // Masking with TYPE_MASK_CLASS keeps only the input class, so the check holds whatever
        // variation or flags the field adds to TYPE_CLASS_NUMBER.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) pop.findViewById(R.id.jifen)).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals("评语", Fuwu.ciyu(pop.findViewById(R.id.pinyu)));
        queding("10", "做得好");

        // A successful reward finishes the screen. The balances then read 10 for member 2, none
        // for member 3 who was not picked, and 40 for member 1, which is the 50 it started with
        // less the 10 given.
        Fuwu.dengdai(dashang::isFinishing);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, jifen(2));
        assertEquals(0, jifen(3));
        assertEquals(40, jifen(1));

        // the task's details list the reward
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Renwuxiangqing1.class).putExtra("id", "1").putExtra("tag", "0");
        Renwuxiangqing1 xiangqing = Robolectric.buildActivity(Renwuxiangqing1.class, intent).setup().get();
        ListView dashangs = (ListView) xiangqing.findViewById(R.id.list2);
        Fuwu.dengdai(() -> dashangs.getAdapter().getCount() == 1);
        View reward = dashangs.getAdapter().getView(0, null, dashangs);
        String text = ((TextView) reward.findViewById(R.id.textView23)).getText().toString();
        // Only the date prefix and the closing words are asserted; the message names the giver
        // first and the rewarded member second.
        assertTrue(text, text.startsWith(java.time.LocalDate.now().toString()) && text.endsWith("李坤对王芳进行了打赏"));
        assertEquals("10", ((TextView) reward.findViewById(R.id.jifen)).getText().toString());
        assertEquals("评语：做得好", ((TextView) reward.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void rewardingEveryoneCheckedNeedsPointsEnoughForAll() throws Exception {
        DashangduixiangActivity dashang = kaishi();
        ListView list = (ListView) dashang.findViewById(R.id.list);
        // Clicking both rows picks both members, so one amount is paid to each of them.
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();
        dashang.findViewById(R.id.queding).performClick();
        // 1.5 is refused as a decimal, and the same message covers zero.
        queding("1.5", "");
        assertEquals("积分不能为0或者小数", ShadowToast.getTextOfLatestToast());
        // assignable points don't pay for rewards
        server.state.add("jifen", JsonParser.parseString("{companyId: 1001, empId: 1, score: 500, type: 10}").getAsJsonObject());
        // 30 each needs 60, which is above the 50 usable points. It is refused even with 500
        // assignable points seeded, and the screen stays open.
        queding("30", "");
        Fuwu.dengdai(() -> "可用积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dashang.isFinishing());

        // 25 each spends exactly the 50 usable points. Member 1 then sums to 500: the 50 + 500
        // seeded, with records netting out the 50 spent, so only the type 5 balance paid.
        queding("25", "");
        Fuwu.dengdai(dashang::isFinishing);
        assertEquals(25, jifen(2));
        assertEquals(25, jifen(3));
        assertEquals(500, jifen(1));
    }

    /** The screen as a task's page starts it, with the task's participants and servers listed. */
    private DashangduixiangActivity kaishi() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashangduixiangActivity.class).putExtra("id", "1");
        DashangduixiangActivity dashang = Robolectric.buildActivity(DashangduixiangActivity.class, intent).setup().get();
        ListView list = (ListView) dashang.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        return dashang;
    }

    /** Types the points and remark into the reward pop-up and confirms. */
    private static void queding(String jifen, String pinyu) {
        // Takes the latest pop-up window, so a click that opens the pop-up must come before this
        // call.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.jifen)).setText(jifen);
        ((EditText) pop.findViewById(R.id.pinyu)).setText(pinyu);
        pop.findViewById(R.id.queding).performClick();
    }

    /**
     * Sums score over every point record of the member, whatever its type, so these totals mix
     * usable and assignable points.
     */
    private int jifen(int empId) {
        int sum = 0;
        for (JsonElement one : server.state.list("jifen")) {
            if (one.getAsJsonObject().get("empId").getAsInt() == empId) {
                sum += one.getAsJsonObject().get("score").getAsInt();
            }
        }
        return sum;
    }
}
