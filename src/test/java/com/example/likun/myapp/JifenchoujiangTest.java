/*
 * Runs the points lottery screen against a stub server. Each test seeds point records and prize
 * odds in the server's state, opens Jifenchoujiang, and reaches one of its three pager pages
 * through the private viewList field to click that page's buttons. Results are read back from the
 * server's lotteryRecords, prizes and jifen lists, and from the dialogs and activities the screen
 * opens. Fuwu.dengdai polls for work that only finishes after a network reply. The server is
 * started before and stopped after every test.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JifenchoujiangTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // User 1 of company 1001 must match the empId and companyId that jifen writes, or the
        // screen and keyong would look at different records. commit writes synchronously, so the
        // values are stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 1).putInt("companyId", 1001).putString("realName", "李坤").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theWheelShowsThePointsAndADrawSpendsTen() throws Exception {
        // With 25 points and 10 points a draw, 25 / 10 rounded down gives the 2 draws left that
        // the header shows.
        jifen(25);
        Jifenchoujiang choujiang = kaishi();
        assertEquals("我的积分：25", ((Button) choujiang.findViewById(R.id.jifen)).getText().toString());
        assertEquals("剩余抽奖次数：2", ((Button) choujiang.findViewById(R.id.cishu)).getText().toString());

        assertEquals("抽奖", Fuwu.ciyu(yemian(choujiang, 0).findViewById(R.id.choujiang)));
        yemian(choujiang, 0).findViewById(R.id.choujiang).performClick();
        // The draw is saved only when the request returns, so the test waits for the record
        // instead of asserting right after the click.
        Fuwu.dengdai(() -> server.state.list("lotteryRecords").size() == 1);
        JsonObject record = server.state.list("lotteryRecords").get(0).getAsJsonObject();
        // The record carries only a prize id, so the prize itself is looked up to learn whether it
        // paid points.
        JsonObject prize = server.state.find("prizes", "id", record.get("prizeId").getAsString());
        // Type 0 ties the prize to the wheel.
        assertEquals(0, prize.get("type").getAsInt());
        // A points prize is credited on top of the spend, and any other kind adds nothing. For
        // example, a 5-point prize leaves 25 - 10 + 5 = 20.
        int won = "points".equals(prize.get("kind").getAsString()) ? prize.get("value").getAsInt() : 0;
        assertEquals(25 - 10 + won, keyong());
        // The newest type-3 record is this draw's spend: -10, with lotteryType 0 for the wheel.
        assertEquals(-10, zuihou(3).get("score").getAsInt());
        assertEquals(0, zuihou(3).get("lotteryType").getAsInt());
    }

    @Test
    public void theLuckyGridCreditsAPointsPrize() throws Exception {
        // Odds of 1 on prize 7 and 0 on every other prize make the draw land on it.
        zhiyou(7);
        jifen(600);
        Jifenchoujiang choujiang = kaishi();
        ((android.widget.RadioButton) choujiang.findViewById(R.id.xingyun)).setChecked(true);
        Fuwu.dengdai(() -> true);
        // Finishes the slide the tab started, so the lucky grid is the page showing when its
        // button is clicked.
        fanye(choujiang);

        assertEquals("抽奖", Fuwu.ciyu(yemian(choujiang, 2).findViewById(R.id.choujiang)));
        yemian(choujiang, 2).findViewById(R.id.choujiang).performClick();
        // The result dialog appears only after the grid's laps have run, which jieguo steps
        // through.
        Dialog dlg = jieguo();
        assertEquals("获得神秘积分奖：100积分已到帐", ((TextView) dlg.findViewById(R.id.name)).getText().toString());
        assertEquals("关闭", Fuwu.ciyu(dlg.findViewById(R.id.zhongjiangx)));
        // 600 - 500 + 100 = 200: the lucky draw costs 500 here, and the 100-point prize is
        // credited.
        assertEquals(600 - 500 + 100, keyong());
        // The winnings sit in type 4 with lotteryType 1 for the lucky grid, next to the type-3
        // spend.
        assertEquals(100, zuihou(4).get("score").getAsInt());
        assertEquals(1, zuihou(4).get("lotteryType").getAsInt());

        // After claiming, the page's remaining-points button is refreshed to the same 200 that
        // keyong gives.
        dlg.findViewById(R.id.lingqu).performClick();
        Button wodejifen = (Button) yemian(choujiang, 2).findViewById(R.id.wodejifen);
        Fuwu.dengdai(() -> "我的剩余积分：200".equals(wodejifen.getText().toString()));
    }

    @Test
    public void theSureWinGridSendsAGoodsPrizeToANewAddress() throws Exception {
        // Prize 9 alone can be drawn, and 200 points pay for one sure-win draw.
        zhiyou(9);
        jifen(200);
        Jifenchoujiang choujiang = kaishi();
        ((android.widget.RadioButton) choujiang.findViewById(R.id.baifenbai)).setChecked(true);
        Fuwu.dengdai(() -> true);
        fanye(choujiang);

        assertEquals("抽奖", Fuwu.ciyu(yemian(choujiang, 1).findViewById(R.id.choujiang)));
        yemian(choujiang, 1).findViewById(R.id.choujiang).performClick();
        Dialog dlg = jieguo();
        assertEquals("雨伞", ((TextView) dlg.findViewById(R.id.name)).getText().toString());
        // Nothing is left: the sure-win draw took all 200 points, and the goods prize paid none
        // back.
        assertEquals(0, keyong());
        // Claiming goods opens WodexinxiActivity with tag "3" and the draw's record id.
        dlg.findViewById(R.id.lingqu).performClick();
        Intent next = shadowOf(choujiang).getNextStartedActivity();
        assertEquals(WodexinxiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("tag"));
        assertEquals(server.state.list("lotteryRecords").get(0).getAsJsonObject().get("id").getAsString(), next.getStringExtra("id"));
    }

    @Test
    public void theLuckyGridTopsUpAPhone() throws Exception {
        zhiyou(6);
        jifen(500);
        Jifenchoujiang choujiang = kaishi();
        ((android.widget.RadioButton) choujiang.findViewById(R.id.xingyun)).setChecked(true);
        Fuwu.dengdai(() -> true);
        // There is no fanye here. The page view comes from viewList, so its button can be clicked
        // whether or not the pager has slid to it.
        yemian(choujiang, 2).findViewById(R.id.choujiang).performClick();
        Dialog dlg = jieguo();
        assertEquals("30元话费", ((TextView) dlg.findViewById(R.id.name)).getText().toString());
        dlg.findViewById(R.id.lingqu).performClick();
        // Claiming a top-up opens a second dialog whose phone field is already filled with
        // 13800000001.
        Dialog huafei = ShadowDialog.getLatestDialog();
        assertEquals("13800000001", ((android.widget.EditText) huafei.findViewById(R.id.shouji)).getText().toString());
        huafei.findViewById(R.id.lingqu).performClick();
        // The share screen starts after the claim request returns, so the test waits until an
        // activity is queued.
        Fuwu.dengdai(() -> shadowOf(choujiang).peekNextStartedActivity() != null);
        JsonObject record = server.state.list("lotteryRecords").get(0).getAsJsonObject();
        Intent next = shadowOf(choujiang).getNextStartedActivity();
        assertEquals(FenxiangActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(record.get("id").getAsString(), next.getStringExtra("id"));
        // The claim stores the phone on the draw record and leaves addressId at 0.
        assertEquals("13800000001", record.get("phone").getAsString());
        assertEquals(0, record.get("addressId").getAsInt());

        // the share screen that follows: its back and share icons show, and sharing says it is not there
        FenxiangActivity fenxiang = Robolectric.buildActivity(FenxiangActivity.class, next).setup().get();
        // The prize name loads after the screen opens, so the test waits for it before checking
        // the icons.
        Fuwu.dengdai(() -> "30元话费".equals(((TextView) fenxiang.findViewById(R.id.jiangpin)).getText().toString()));
        assertEquals("返回", Fuwu.ciyu(fenxiang.findViewById(R.id.text_fanhui)));
        assertEquals("返回", Fuwu.ciyu(fenxiang.findViewById(R.id.fanhui)));
        assertEquals("分享", Fuwu.ciyu(fenxiang.findViewById(R.id.fenxiang)));
        fenxiang.findViewById(R.id.fenxiang).performClick();
        assertEquals("分享服务不可用", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMoreMenuSharesTheLotteryAndOpensTheAddresses() throws Exception {
        Jifenchoujiang choujiang = kaishi();
        assertEquals("更多", Fuwu.ciyu(choujiang.findViewById(R.id.gengduo)));
        choujiang.findViewById(R.id.gengduo).performClick();
        // The menu is a PopupWindow outside the activity's view tree, so it is found through the
        // application's shadow.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Fuwu.kanjian(menu.getContentView().findViewById(R.id.fenxiang));
        Fuwu.kanjian(menu.getContentView().findViewById(R.id.dizhi));
        menu.getContentView().findViewById(R.id.fenxiang).performClick();
        assertEquals("分享服务不可用", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        menu.getContentView().findViewById(R.id.dizhi).performClick();
        assertEquals(XuanzedizhiActivity1.class.getName(), shadowOf(choujiang).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPagesWinsButtonShowsAndOpensItsRecords() throws Exception {
        Jifenchoujiang choujiang = kaishi();
        // Each page has its own records button, and each button opens a different records screen.
        Fuwu.kanjian(yemian(choujiang, 0).findViewById(R.id.chakanzhongjiangjilu));
        yemian(choujiang, 0).findViewById(R.id.chakanzhongjiangjilu).performClick();
        assertEquals(ZhongjiangjiluActivity1.class.getName(), shadowOf(choujiang).getNextStartedActivity().getComponent().getClassName());

        ((android.widget.RadioButton) choujiang.findViewById(R.id.baifenbai)).setChecked(true);
        fanye(choujiang);
        // The two grid pages use the id chakanchoujiangjilu, while the wheel uses
        // chakanzhongjiangjilu.
        assertEquals("查看中奖记录", Fuwu.ciyu(yemian(choujiang, 1).findViewById(R.id.chakanchoujiangjilu)));
        yemian(choujiang, 1).findViewById(R.id.chakanchoujiangjilu).performClick();
        assertEquals(ZhongjiangjiluActivity4.class.getName(), shadowOf(choujiang).getNextStartedActivity().getComponent().getClassName());

        ((android.widget.RadioButton) choujiang.findViewById(R.id.xingyun)).setChecked(true);
        fanye(choujiang);
        assertEquals("查看中奖记录", Fuwu.ciyu(yemian(choujiang, 2).findViewById(R.id.chakanchoujiangjilu)));
        yemian(choujiang, 2).findViewById(R.id.chakanchoujiangjilu).performClick();
        assertEquals(ZhongjiangjiluActivity.class.getName(), shadowOf(choujiang).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDrawIsRefusedWithoutThePoints() throws Exception {
        // too few on the page: the screen says so and asks nothing
        jifen(9);
        // 9 points are one short of a 10-point draw.
        Jifenchoujiang choujiang = kaishi();
        yemian(choujiang, 0).findViewById(R.id.choujiang).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("关闭", Fuwu.ciyu(dlg.findViewById(R.id.zhongjiangx)));
        // The refusal dialog's liji button leads to ChuangjianActivity, and no draw reaches the
        // server.
        dlg.findViewById(R.id.liji).performClick();
        assertEquals(ChuangjianActivity.class.getName(), shadowOf(choujiang).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.state.list("lotteryRecords").size());

        // spent elsewhere after the page showed enough: the server refuses
        jifen(1);
        // The earlier 9 points plus 1 make 10, so the new page loads showing just enough for a
        // draw.
        Jifenchoujiang again = kaishi();
        // Spending 5 after the page has loaded drops the server's total to 5, while the page still
        // believes there are 10.
        jifen(-5);
        yemian(again, 0).findViewById(R.id.choujiang).performClick();
        // A refusal leaves nothing to poll for. The test therefore gives the request time, with a
        // wait, 300 ms of sleep and another wait, before checking that nothing changed.
        Fuwu.dengdai(() -> true);
        Thread.sleep(300);
        Fuwu.dengdai(() -> true);
        assertEquals(0, server.state.list("lotteryRecords").size());
        // 9 + 1 - 5 = 5, so the refused draw took nothing.
        assertEquals(5, keyong());
    }

    private Jifenchoujiang kaishi() throws Exception {
        Jifenchoujiang choujiang = Robolectric.buildActivity(Jifenchoujiang.class).setup().get();
        // A header starting with the points label is the sign that the first load from the server
        // has come back.
        Fuwu.dengdai(() -> ((Button) choujiang.findViewById(R.id.jifen)).getText().toString().startsWith("我的积分："));
        return choujiang;
    }

    /** A page of the pager: 0 the wheel, 1 the sure-win grid, 2 the lucky grid. */
    @SuppressWarnings("unchecked")
    private static View yemian(Jifenchoujiang choujiang, int page) throws Exception {
        // Reflection reads the private page list, so a test can use any page's buttons whatever
        // page is showing.
        Field viewList = Jifenchoujiang.class.getDeclaredField("viewList");
        viewList.setAccessible(true);
        return ((List<View>) viewList.get(choujiang)).get(page);
    }

    /** Lets the pager's slide to the page the tab chose run to its end, as its frames would. */
    private static void fanye(Jifenchoujiang choujiang) {
        // Idling the main looper runs the posted work. computeScroll then lets the ViewPager's
        // scroller settle at its final position, which would otherwise wait for a frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        choujiang.findViewById(R.id.viewpager).computeScroll();
    }

    /** Lets the grid's laps run out, then the result dialog. */
    private static Dialog jieguo() throws InterruptedException {
        // This runs at most 500 rounds of 10 ms real sleep plus 100 ms of looper time, about 50 s
        // simulated. It stops once the latest dialog has a lingqu button, which tells the result
        // dialog apart from other dialogs.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().findViewById(R.id.lingqu) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If the rounds run out, the latest dialog is returned anyway.
        return ShadowDialog.getLatestDialog();
    }

    /** Only that prize can be drawn. */
    private void zhiyou(int prizeId) {
        for (JsonElement one : server.state.list("prizes")) {
            JsonObject prize = one.getAsJsonObject();
            // Every prize is touched: 1 for the chosen id and 0 for all others.
            prize.addProperty("odds", prize.get("id").getAsInt() == prizeId ? 1 : 0);
        }
    }

    private void jifen(int score) {
        // Writes a type-0 record for user 1 of company 1001. A negative score acts as a spend, as
        // the refusal test uses it.
        JsonObject record = new JsonObject();
        record.addProperty("companyId", 1001);
        record.addProperty("empId", 1);
        record.addProperty("score", score);
        record.addProperty("type", 0);
        record.addProperty("reason", "任务完成");
        record.addProperty("createTime", "2025-01-02 09:00:00");
        server.state.add("jifen", record);
    }

    private int keyong() {
        // Sums user 1's scores across types below 10, so types 0, 3 and 4 all count. For example,
        // 25 seeded, -10 spent and 5 won give 20.
        int sum = 0;
        for (JsonElement one : server.state.list("jifen")) {
            JsonObject record = one.getAsJsonObject();
            if (record.get("empId").getAsInt() == 1 && record.get("type").getAsInt() < 10) {
                sum += record.get("score").getAsInt();
            }
        }
        return sum;
    }

    private JsonObject zuihou(int type) {
        // The method walks the whole list and keeps the last match, so the newest record of the
        // type wins. It returns null when there is no match.
        JsonObject found = null;
        for (JsonElement one : server.state.list("jifen")) {
            if (one.getAsJsonObject().get("type").getAsInt() == type) {
                found = one.getAsJsonObject();
            }
        }
        return found;
    }
}
