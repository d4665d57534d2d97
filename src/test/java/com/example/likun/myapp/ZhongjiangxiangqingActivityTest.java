/*
 * Checks the prize details screens against the stub server, with member 1 of company 1001 stored
 * in the config preferences. Records come from ZhongjiangjiluActivityTest.zhongjiang, and the
 * tests keep that record object and set its fields directly to mark claims without going through
 * the UI. kaishi opens a new details screen for a record and waits until its prize name is shown.
 * The tests cover claiming a phone top-up by number, sending a goods prize to the address editor
 * or picker, refusing a second claim, reloading on return, an announced win and sharing.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.ZhongjiangjiluActivityTest.zhongjiang;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZhongjiangxiangqingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 1).putInt("companyId", 1001).putString("realName", "李坤").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPhoneTopUpIsClaimedToANumber() throws Exception {
        // A phone top-up prize, still unclaimed with addressId -1.
        JsonObject record = zhongjiang(server, 1, 4);
        ZhongjiangxiangqingActivity xiangqing = kaishi(record, "1");
        // Two different views: zhuantai carries the claim state and is the button clicked below,
        // while zhuangtai shows what was won.
        assertEquals("奖品未领取", text(xiangqing, R.id.zhuantai));
        assertEquals("获得:10元话费", text(xiangqing, R.id.zhuangtai));

        xiangqing.findViewById(R.id.zhuantai).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        EditText shouji = (EditText) dlg.findViewById(R.id.shouji);
        // The dialog starts filled in with a number, which the test then replaces.
        assertEquals("13800000001", shouji.getText().toString());
        // A 7-digit number is refused with a toast, asserted without waiting, so the check happens
        // before any request.
        shouji.setText("1390000");
        dlg.findViewById(R.id.lingqu).performClick();
        assertEquals("手机号格式不正确 ", ShadowToast.getTextOfLatestToast());
        shouji.setText("13900000009");
        dlg.findViewById(R.id.lingqu).performClick();
        // peek leaves the intent queued, so the get on the next line still returns it.
        Fuwu.dengdai(() -> shadowOf(xiangqing).peekNextStartedActivity() != null);
        Intent fenxiang = shadowOf(xiangqing).getNextStartedActivity();
        assertEquals(FenxiangActivity.class.getName(), fenxiang.getComponent().getClassName());
        assertEquals(record.get("id").getAsString(), fenxiang.getStringExtra("id"));
        // The claim wrote the number into the record and set addressId to 0, the same value the
        // third test uses to make a record already claimed.
        assertEquals("13900000009", record.get("phone").getAsString());
        assertEquals(0, record.get("addressId").getAsInt());

        // A new screen for the same record shows the claimed state and the number that was topped
        // up.
        ZhongjiangxiangqingActivity again = kaishi(record, "1");
        assertEquals("奖品已领取", text(again, R.id.zhuantai));
        assertEquals(View.VISIBLE, again.findViewById(R.id.chongzhi).getVisibility());
        assertEquals("13900000009", text(again, R.id.chongzhidianhua));
    }

    @Test
    public void aGoodsPrizeGoesToTheAddressScreens() throws Exception {
        // no address yet: the editor, to add one for this prize
        JsonObject record = zhongjiang(server, 1, 1);
        ZhongjiangxiangqingActivity xiangqing = kaishi(record, "1");
        xiangqing.findViewById(R.id.zhuantai).performClick();
        Intent next = shadowOf(xiangqing).getNextStartedActivity();
        assertEquals(WodexinxiActivity.class.getName(), next.getComponent().getClassName());
        // The editor is started with tag "3" and the record id.
        assertEquals("3", next.getStringExtra("tag"));
        assertEquals(record.get("id").getAsString(), next.getStringExtra("id"));

        // with one: the list, to pick it
        JsonObject address = XuanzedizhiActivityTest.dizhi(server, "王芳", 0, 0);
        ZhongjiangxiangqingActivity again = kaishi(record, "1");
        again.findViewById(R.id.zhuantai).performClick();
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(XuanzedizhiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(record.get("id").getAsString(), next.getStringExtra("id"));

        // once sent there: who, where and when
        record.addProperty("addressId", address.get("id").getAsInt());
        record.addProperty("redeemTime", "2025-03-05 12:00:00");
        ZhongjiangxiangqingActivity claimed = kaishi(record, "1");
        assertEquals("奖品已领取", text(claimed, R.id.zhuantai));
        assertEquals("王芳(女士)", text(claimed, R.id.name));
        assertEquals("浙江省杭州市西湖区文三路1号", text(claimed, R.id.dizhi));
        assertEquals("2025-03-05 12:00:00", text(claimed, R.id.duijiangshijian));
    }

    @Test
    public void aClaimedPrizeCannotBeClaimedAgain() throws Exception {
        JsonObject record = zhongjiang(server, 1, 4);
        ZhongjiangxiangqingActivity xiangqing = kaishi(record, "1");
        xiangqing.findViewById(R.id.zhuantai).performClick();
        // addressId is set to 0 after the dialog is open but before the submit, so the server
        // already sees a claim and the submit fails.
        record.addProperty("addressId", 0);
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.lingqu).performClick();
        Fuwu.dengdai(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // The phone stays empty, so the refused claim changed nothing.
        assertEquals("", record.get("phone").getAsString());
    }

    @Test
    public void aPrizeClaimedOnTheAddressScreensIsNotOfferedAgainOnReturn() throws Exception {
        JsonObject record = zhongjiang(server, 1, 1);
        // Kept as a controller so that the same activity can be paused and resumed later.
        ActivityController<ZhongjiangxiangqingActivity> controller = Robolectric.buildActivity(ZhongjiangxiangqingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhongjiangxiangqingActivity.class)
                        .putExtra("id", record.get("id").getAsString()).putExtra("tag", "1")).setup();
        ZhongjiangxiangqingActivity xiangqing = controller.get();
        Fuwu.dengdai(() -> "奖品未领取".equals(text(xiangqing, R.id.zhuantai)));
        xiangqing.findViewById(R.id.zhuantai).performClick();
        assertEquals(WodexinxiActivity.class.getName(), shadowOf(xiangqing).getNextStartedActivity().getComponent().getClassName());

        // the address screens claim it, and the return reloads the screen
        record.addProperty("addressId", XuanzedizhiActivityTest.dizhi(server, "王芳", 0, 0).get("id").getAsInt());
        record.addProperty("redeemTime", "2025-03-05 12:00:00");
        // pause().resume() brings the same activity back to the foreground, as returning from
        // another screen would.
        controller.pause().resume();
        Fuwu.dengdai(() -> "奖品已领取".equals(text(xiangqing, R.id.zhuantai)));
        xiangqing.findViewById(R.id.zhuantai).performClick();
        // A claimed prize starts no screen when clicked.
        assertNull(shadowOf(xiangqing).getNextStartedActivity());
    }

    @Test
    public void anAnnouncedWinShowsTheWinner() throws Exception {
        // Member 2's record, so these details show another member's win.
        JsonObject record = zhongjiang(server, 2, 9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhongjiangxiangqingActivity1.class)
                .putExtra("id", record.get("id").getAsString()).putExtra("tag", "3");
        ZhongjiangxiangqingActivity1 details = Robolectric.buildActivity(ZhongjiangxiangqingActivity1.class, intent).setup().get();
        Fuwu.dengdai(() -> "雨伞".equals(text(details, R.id.jiangpinname)));
        assertEquals("王芳(女士)", text(details, R.id.name));
        // The status line here describes how a goods prize is claimed.
        assertEquals("实物奖品，填写收货地址领取", text(details, R.id.zhuangtai));
    }

    @Test
    public void aWinIsSharedThroughTheStandIn() throws Exception {
        JsonObject record = zhongjiang(server, 1, 9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FenxiangActivity.class).putExtra("id", record.get("id").getAsString());
        FenxiangActivity fenxiang = Robolectric.buildActivity(FenxiangActivity.class, intent).setup().get();
        Fuwu.dengdai(() -> "雨伞".equals(text(fenxiang, R.id.jiangpin)));
        // The share screen shows the record's createTime exactly as stored.
        assertEquals(record.get("createTime").getAsString(), text(fenxiang, R.id.shijian));
        fenxiang.findViewById(R.id.fenxiang).performClick();
        // The share button's toast is asserted right away, without waiting.
        assertEquals("分享服务不可用", ShadowToast.getTextOfLatestToast());
    }

    private static ZhongjiangxiangqingActivity kaishi(JsonObject record, String tag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhongjiangxiangqingActivity.class)
                .putExtra("id", record.get("id").getAsString()).putExtra("tag", tag);
        ZhongjiangxiangqingActivity xiangqing = Robolectric.buildActivity(ZhongjiangxiangqingActivity.class, intent).setup().get();
        // The wait compares against the name the record copied from its prize, so it holds only
        // once the screen's request has filled the view.
        Fuwu.dengdai(() -> record.get("name").getAsString().equals(text(xiangqing, R.id.jiangpinname)));
        return xiangqing;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
