/*
 * Robolectric tests for the product detail screen and its exchange pop-up. They cover picking a
 * colour or size, setting a quantity, choosing an address or a phone number and confirming twice,
 * after which the server stores the exchange and a negative points record. setUp starts a
 * StubServer, writes id 2, company 1001 and a name into the config preferences, and resets the
 * screen's static js_request. Each test seeds points with jifen and addresses with dizhi, opens a
 * product with kaishi, opens the pop-up with duihuan and confirms with queren. tanchu reads
 * whichever popup window is latest, so once a new one opens, an older reference no longer matches
 * it.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShangpinxiangqingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // commit writes the values before returning, so they are in place before any screen is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 2).putInt("companyId", 1001).putString("realName", "王芳").commit();
        // the screen keeps its exchange request in a static field; each test starts as a new process would
        java.lang.reflect.Field request = ShangpinxiangqingActivity.class.getDeclaredField("js_request");
        // The field is private, so it is made accessible; the null target works because the field
        // is static.
        request.setAccessible(true);
        request.set(null, new org.json.JSONObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void exchangesAProductInTheColourChosenForItsPoints() throws Exception {
        // 500 points and one address with defaultArea 1, enough for one 300-point piece.
        jifen(server, 2, 500);
        dizhi(server, 2, "科技园1号", 1);
        ShangpinxiangqingActivity xiangqing = kaishi("1");
        assertEquals("300", ((TextView) xiangqing.findViewById(R.id.jifen)).getText().toString());
        assertEquals("199.00", ((TextView) xiangqing.findViewById(R.id.jiage)).getText().toString());
        assertEquals(1, ((ListView) xiangqing.findViewById(R.id.list)).getAdapter().getCount());

        View pop = duihuan(xiangqing);
        assertEquals("蓝牙耳机", ((TextView) pop.findViewById(R.id.name)).getText().toString());
        assertEquals("王芳", ((TextView) pop.findViewById(R.id.mingzi)).getText().toString());
        assertEquals("广东省深圳市南山区科技园1号", ((TextView) pop.findViewById(R.id.dizhi)).getText().toString());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.yanse).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.mashu).getVisibility());
        // Picks the second colour in the grid; propertyId 2 below is that choice.
        xuanxiang(pop, R.id.RecyclerView, 1).performClick();
        ((EditText) pop.findViewById(R.id.shuliang)).setText("1");
        // close, take one off and add one show and say what they are, each in a colour of its own
        anniu(pop);
        // A set of the three colours has size 3 only if no two of the icons share a colour.
        assertEquals(3, new HashSet<>(Arrays.asList(yanse(pop, R.id.ca), yanse(pop, R.id.jian), yanse(pop, R.id.jia))).size());
        // jia raises the quantity to 2 and the points to 600, and jian brings them back to 1 and
        // 300, so a piece of product 1 costs 300.
        pop.findViewById(R.id.jia).performClick();
        assertEquals("600", ((TextView) pop.findViewById(R.id.jifen)).getText().toString());
        pop.findViewById(R.id.jian).performClick();
        assertEquals("300", ((TextView) pop.findViewById(R.id.jifen)).getText().toString());
        queren(pop);

        Fuwu.dengdai(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
        JsonObject exchange = server.state.find("exchanges", "productId", "1");
        // The exchange stores the colour chosen, the address seeded with id 1, a total of 300, and
        // isReceiving 1, against 0 for the phone top-up below.
        assertEquals(2, exchange.get("propertyId").getAsInt());
        assertEquals(1, exchange.get("addressId").getAsInt());
        assertEquals(300, exchange.get("integralCount").getAsInt());
        assertEquals(1, exchange.get("isReceiving").getAsInt());
        // The points record of type 6 takes the 300 back from employee 2.
        JsonObject record = server.state.find("jifen", "type", "6");
        assertEquals(-300, record.get("score").getAsInt());
        assertEquals(2, record.get("empId").getAsInt());
    }

    @Test
    public void sharingAfterAnExchangeMeetsTheSharingStandIn() throws Exception {
        // Product 3 costs 100 a piece, so 100 points cover the one piece asked for.
        jifen(server, 2, 100);
        ShangpinxiangqingActivity xiangqing = kaishi("3");
        View pop = duihuan(xiangqing);
        ((EditText) pop.findViewById(R.id.shuliang)).setText("1");
        queren(pop);
        Fuwu.dengdai(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The success dialog is the latest AlertDialog; its decor view holds both buttons.
        View chenggong = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("立即分享", Fuwu.ciyu(chenggong.findViewById(R.id.liji)));
        assertEquals("关闭", Fuwu.ciyu(chenggong.findViewById(R.id.zhongjiangx)));
        assertNotEquals(yanse(chenggong, R.id.liji), yanse(chenggong, R.id.zhongjiangx));
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.liji).performClick();
        // The share button must answer with the 分享服务不可用 toast.
        assertEquals("分享服务不可用", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.zhongjiangx).performClick();
        // 关闭 must dismiss the dialog.
        assertEquals(false, ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aPhoneTopUpGoesToThePhoneTyped() throws Exception {
        jifen(server, 2, 250);
        ShangpinxiangqingActivity xiangqing = kaishi("3");
        View pop = duihuan(xiangqing);
        EditText phone = (EditText) pop.findViewById(R.id.phone);
        // The phone field starts filled from the session's data; it is cleared below to check the
        // empty-phone refusal.
        assertEquals("13800000002", phone.getText().toString());
        anniu(pop);
        ((EditText) pop.findViewById(R.id.shuliang)).setText("3");
        // 3 minus one gives 2 pieces at 100 each, so 200 points.
        pop.findViewById(R.id.jian).performClick();
        assertEquals("200", ((TextView) pop.findViewById(R.id.jifen)).getText().toString());
        phone.setText("");
        pop.findViewById(R.id.queding).performClick();
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000009");
        queren(pop);
        Fuwu.dengdai(() -> server.state.list("exchanges").size() == 1);
        JsonObject exchange = server.state.find("exchanges", "productId", "3");
        assertEquals("13900000009", exchange.get("phone").getAsString());
        // A top-up stores addressId 0 and isReceiving 0, while the phone typed is kept.
        assertEquals(0, exchange.get("addressId").getAsInt());
        assertEquals(0, exchange.get("isReceiving").getAsInt());
        assertEquals(-200, server.state.find("jifen", "type", "6").get("score").getAsInt());
    }

    @Test
    public void tooFewPointsAreRefusedBeforeAndByTheServer() throws Exception {
        // Employee 3's 1000 points must not count toward employee 2's 250.
        jifen(server, 2, 250);
        jifen(server, 3, 1000);
        ShangpinxiangqingActivity xiangqing = kaishi("1");
        // Product 1 needs 300 for one piece, so the tap is refused before any pop-up opens, as the
        // null latest popup shows.
        xiangqing.findViewById(R.id.liji).performClick();
        Fuwu.dengdai(() -> "积分不足不能兑换！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // one piece is covered, three are not: the server says so
        ShangpinxiangqingActivity xiangqing2 = kaishi("2");
        dizhi(server, 2, "科技园1号", 1);
        View pop = duihuan(xiangqing2);
        ((EditText) pop.findViewById(R.id.shuliang)).setText("3");
        queren(pop);
        Fuwu.dengdai(() -> "积分不足，不能兑换！".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was stored: no exchange, and jifen still holds only the two seeded records.
        assertEquals(0, server.state.list("exchanges").size());
        assertEquals(2, server.state.list("jifen").size());
    }

    @Test
    public void aQuantityAndAnAddressAreNeededAndAnotherAddressCanBeChosen() throws Exception {
        jifen(server, 2, 500);
        ShangpinxiangqingActivity xiangqing = kaishi("4");
        View pop = duihuan(xiangqing);
        // Product 4 shows the size grid instead of the colour grid.
        assertEquals(View.VISIBLE, pop.findViewById(R.id.mashu).getVisibility());
        pop.findViewById(R.id.queding).performClick();
        // The quantity is checked before the address, so an empty quantity is refused first.
        assertEquals("数量不能为0或者为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.shuliang)).setText("1");
        pop.findViewById(R.id.queding).performClick();
        assertEquals("地址不能为空！", ShadowToast.getTextOfLatestToast());

        dizhi(server, 2, "科技园1号", 1);
        JsonObject other = dizhi(server, 2, "人民路8号", 0);
        // xuanze starts XuanzedizhiActivity2 for a result; the answer carries the chosen address
        // id under the key empId.
        pop.findViewById(R.id.xuanze).performClick();
        Intent xuanze = shadowOf(xiangqing).getNextStartedActivityForResult().intent;
        assertEquals(XuanzedizhiActivity2.class.getName(), xuanze.getComponent().getClassName());
        shadowOf(xiangqing).receiveResult(xuanze, Activity.RESULT_OK, new Intent().putExtra("empId", other.get("id").getAsString()));
        Fuwu.dengdai(() -> "广东省深圳市南山区人民路8号".equals(((TextView) tanchu().findViewById(R.id.dizhi)).getText().toString()));
        // Read again through tanchu instead of reusing pop, since the latest window is the one
        // showing the new address.
        View pop2 = tanchu();
        // The first size in RecyclerView1; propertyId 3 below is that choice.
        xuanxiang(pop2, R.id.RecyclerView1, 0).performClick();
        ((EditText) pop2.findViewById(R.id.shuliang)).setText("2");
        queren(pop2);
        Fuwu.dengdai(() -> server.state.list("exchanges").size() == 1);
        JsonObject exchange = server.state.find("exchanges", "productId", "4");
        assertEquals(other.get("id").getAsInt(), exchange.get("addressId").getAsInt());
        assertEquals(3, exchange.get("propertyId").getAsInt());
        // 2 pieces at 80 each give 160.
        assertEquals(160, exchange.get("integralCount").getAsInt());
    }

    /** The product's screen as a list row opens it, once its details are in. */
    private static ShangpinxiangqingActivity kaishi(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangpinxiangqingActivity.class).putExtra("id", id);
        ShangpinxiangqingActivity xiangqing = Robolectric.buildActivity(ShangpinxiangqingActivity.class, intent).setup().get();
        // Non-empty text in jifen is the signal that the details have arrived.
        Fuwu.dengdai(() -> ((TextView) xiangqing.findViewById(R.id.jifen)).getText().length() > 0);
        return xiangqing;
    }

    /** Taps 立即兑换 and waits for the exchange pop-up. */
    private static View duihuan(ShangpinxiangqingActivity xiangqing) throws Exception {
        // The popup in place before the tap is remembered, so the wait ends only when a different
        // window becomes latest, not on one left from an earlier tap.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        xiangqing.findViewById(R.id.liji).performClick();
        Fuwu.dengdai(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return tanchu();
    }

    /** The pop-up's close, take one off and add one say what they are. */
    private static void anniu(View pop) {
        // Parallel to ids: each button must carry the matching word.
        String[] ciyu = {"关闭", "减", "加"};
        int[] ids = {R.id.ca, R.id.jian, R.id.jia};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ciyu[i], Fuwu.ciyu(pop.findViewById(ids[i])));
        }
    }

    private static View tanchu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Confirms the pop-up, then 确定 in the are-you-sure pop-up. */
    private static void queren(View pop) {
        pop.findViewById(R.id.queding).performClick();
        // pop's queding opens the are-you-sure pop-up, which is now the latest, so its queding is
        // looked up through tanchu.
        tanchu().findViewById(R.id.queding).performClick();
    }

    /** The CheckBox of one property value in the pop-up's grid. */
    private static View xuanxiang(View pop, int grid, int position) {
        RecyclerView recycler = (RecyclerView) pop.findViewById(grid);
        // RecyclerView creates item views only on layout, so it is measured at 1000 px wide with
        // unbounded height and laid out first; otherwise findViewHolderForAdapterPosition would
        // return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recycler.layout(0, 0, 1000, recycler.getMeasuredHeight());
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chima);
    }

    /**
     * Adds a type 0 points record for the employee in company 1001, dated now; the balances in
     * these tests come from these records.
     */
    static void jifen(StubServer server, int empId, int score) {
        JsonObject record = new JsonObject();
        record.addProperty("companyId", 1001);
        record.addProperty("empId", empId);
        record.addProperty("score", score);
        record.addProperty("type", 0);
        record.addProperty("reason", "");
        record.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        server.state.add("jifen", record);
    }

    /**
     * Adds an address with a fixed province, city and area, which the pop-up shows joined with
     * street; tests read the id of the record it returns.
     */
    static JsonObject dizhi(StubServer server, int empId, String street, int defaultArea) {
        JsonObject address = new JsonObject();
        address.addProperty("empId", empId);
        address.addProperty("userName", "王芳");
        address.addProperty("sex", 0);
        address.addProperty("phone", "13800000002");
        address.addProperty("province", "广东省");
        address.addProperty("city", "深圳市");
        address.addProperty("area", "南山区");
        address.addProperty("street", street);
        address.addProperty("zipCode", "518000");
        address.addProperty("labelId", 0);
        address.addProperty("defaultArea", defaultArea);
        return server.state.add("addresses", address);
    }

    /** The colour of the placeholder shape an icon shows. */
    private static int yanse(View parent, int id) {
        // The casts assume the icon's drawable is a GradientDrawable; getColor gives a
        // ColorStateList, and its default colour is what gets compared.
        return ((android.graphics.drawable.GradientDrawable) ((android.widget.ImageView) parent.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }
}
