/*
 * Checks the exchange-record list for member 2, and the detail screen behind a row, against
 * exchange records seeded on the stub server. jilu writes records in the shape the exchange call
 * stores, hang and hangView build rows straight from the adapter, and wenzi reads text off any
 * screen. setUp saves member 2 of company 1001 in the "config" preferences, which limits the list
 * to that member's records, and tearDown stops the server.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DuihuanjiluActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 2).putInt("companyId", 1001).putString("realName", "王芳").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myExchangesNewestFirstAPageAtATime() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Twelve records of product 4 with quantities 1 to 12, all sharing one createTime; the
            // record for member 3 never appears in this list.
            jilu(server, 2, 4, i, 0, 0, "", 0);
        }
        jilu(server, 3, 1, 1, 0, 0, "", 0);
        JifenduijiangActivity duijiang = Robolectric.buildActivity(JifenduijiangActivity.class).setup().get();
        duijiang.findViewById(R.id.duihuanjilu).performClick();
        DuihuanjiluActivity jilu = Robolectric.buildActivity(DuihuanjiluActivity.class,
                shadowOf(duijiang).getNextStartedActivity()).setup().get();
        // The first page holds 10 rows, newest first: quantity 12 at 960 points down to quantity 3
        // at 240, at 80 points a unit.
        Fuwu.dengdai(() -> hang(jilu).size() == 10);
        assertEquals("保温杯 x12 960", hang(jilu).get(0));
        assertEquals("保温杯 x3 240", hang(jilu).get(9));

        PullToRefreshLayout refresh = (PullToRefreshLayout) jilu.findViewById(R.id.refresh_view);
        // PullToRefreshLayout keeps its listener in a private field, so reflection fetches it in
        // order to call onLoadMore the way a pull would.
        Field listener = PullToRefreshLayout.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PullToRefreshLayout.OnPullListener) listener.get(refresh)).onLoadMore(refresh);
        // Advancing the main looper by 100 ms runs work posted with delays up to that, before the
        // wait for rows 11 and 12, quantities 2 and 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fuwu.dengdai(() -> hang(jilu).size() == 12);
        assertEquals("保温杯 x1 80", hang(jilu).get(11));
    }

    @Test
    public void confirmingReceiptOfWhatWasSent() throws Exception {
        // Newest first, record 2 (a phone order, isReceiving 0) lands in row 0 and record 1
        // (isReceiving 1) lands in row 1.
        jilu(server, 2, 1, 1, 1, 2, "", 1);
        jilu(server, 2, 3, 1, 0, 0, "13900000009", 0);
        DuihuanjiluActivity jilu = Robolectric.buildActivity(DuihuanjiluActivity.class).setup().get();
        Fuwu.dengdai(() -> hang(jilu).size() == 2);
        // the button, with its word, shows only on what waits to be received
        assertEquals(View.GONE, ((View) hangView(jilu, 0).findViewById(R.id.duihuan).getParent()).getVisibility());
        View daishouhuo = hangView(jilu, 1);
        assertEquals("确认收货", Fuwu.ciyu(((ListView) jilu.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.duihuan)));

        // Confirming moves record 1 from isReceiving 1 to 2, and its row then hides the button.
        daishouhuo.findViewById(R.id.duihuan).performClick();
        Fuwu.dengdai(() -> "确认收货成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.state.find("exchanges", "id", "1").get("isReceiving").getAsInt());
        Fuwu.dengdai(() -> hangView(jilu, 1).findViewById(R.id.duihuan).getVisibility() == View.GONE);
    }

    @Test
    public void aRecordsDetailsWithItsAddressOrItsPhone() throws Exception {
        // Record 1 uses addressId 1, and its details show the address text given here.
        ShangpinxiangqingActivityTest.dizhi(server, 2, "科技园1号", 1);
        jilu(server, 2, 1, 1, 1, 2, "", 1);
        jilu(server, 2, 3, 2, 0, 0, "13900000009", 0);
        DuihuanjiluActivity jilu = Robolectric.buildActivity(DuihuanjiluActivity.class).setup().get();
        Fuwu.dengdai(() -> hang(jilu).size() == 2);
        ListView list = (ListView) jilu.findViewById(R.id.list);
        // Clicking row 1 opens the details of record 1, passing its id as a string extra.
        list.performItemClick(hangView(jilu, 1), 1, 1);
        Intent intent = shadowOf(jilu).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("id"));
        DuihuanxiangqingActivity xiangqing = Robolectric.buildActivity(DuihuanxiangqingActivity.class, intent).setup().get();
        Fuwu.dengdai(() -> wenzi(xiangqing, R.id.shangpin_name).length() > 0);
        assertEquals("蓝牙耳机 x1 300", wenzi(xiangqing, R.id.shangpin_name) + " " + wenzi(xiangqing, R.id.shuliang) + " " + wenzi(xiangqing, R.id.jifen));
        assertEquals("王芳(女士)", wenzi(xiangqing, R.id.name));
        assertEquals("广东省深圳市南山区科技园1号 518000", wenzi(xiangqing, R.id.dizhi) + " " + wenzi(xiangqing, R.id.youbian));
        // propertyId 2 gives the colour line; record 2, with propertyId 0, shows only the label
        // with no value.
        assertEquals("颜色分类:白色", wenzi(xiangqing, R.id.yanse));
        assertEquals(View.VISIBLE, xiangqing.findViewById(R.id.yincang).getVisibility());
        assertEquals("13800000002", wenzi(xiangqing, R.id.phone1));
        // The product name leads to the product, productId 1.
        xiangqing.findViewById(R.id.shangpin_name).performClick();
        assertEquals("1", shadowOf(xiangqing).getNextStartedActivity().getStringExtra("id"));

        Intent intent2 = new Intent(RuntimeEnvironment.getApplication(), DuihuanxiangqingActivity.class).putExtra("id", "2");
        DuihuanxiangqingActivity huafei = Robolectric.buildActivity(DuihuanxiangqingActivity.class, intent2).setup().get();
        Fuwu.dengdai(() -> wenzi(huafei, R.id.shangpin_name).length() > 0);
        // Record 2 has a phone and no address, so the yincang1 block with the phone is shown.
        assertEquals(View.VISIBLE, huafei.findViewById(R.id.yincang1).getVisibility());
        assertEquals("13900000009", wenzi(huafei, R.id.phone));
        assertEquals("尺码:", wenzi(huafei, R.id.yanse));
        assertEquals("x2", wenzi(huafei, R.id.shuliang));
    }

    @Test
    public void noExchangesYetSaysSoAndSendsBackToTheShop() throws Exception {
        jilu(server, 3, 1, 1, 0, 0, "", 0);
        DuihuanjiluActivity jilu = Robolectric.buildActivity(DuihuanjiluActivity.class).setup().get();
        // Only member 3 has a record, so member 2 sees the empty state and no list.
        Fuwu.dengdai(() -> jilu.findViewById(R.id.yincang).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, jilu.findViewById(R.id.refresh_view).getVisibility());
        jilu.findViewById(R.id.guang).performClick();
        // guang sends the member back by finishing this screen.
        assertTrue(jilu.isFinishing());
    }

    /** An exchange record as exchange/exchangeCommodity makes it (integralCount from the product's price). */
    private static void jilu(StubServer server, int empId, int productId, int prodNum, int addressId, int propertyId, String phone, int isReceiving) {
        JsonObject product = server.state.find("products", "id", String.valueOf(productId));
        JsonObject exchange = new JsonObject();
        exchange.addProperty("companyId", 1001);
        exchange.addProperty("empId", empId);
        exchange.addProperty("productId", productId);
        exchange.addProperty("prodNum", prodNum);
        exchange.addProperty("integralCount", product.get("integral").getAsInt() * prodNum);
        exchange.addProperty("propertyId", propertyId);
        exchange.addProperty("addressId", addressId);
        exchange.addProperty("phone", phone);
        exchange.addProperty("isReceiving", isReceiving);
        // Every record gets the same createTime, so the order between records cannot come from
        // this field.
        exchange.addProperty("createTime", "2030-05-01 09:00:00");
        server.state.add("exchanges", exchange);
    }

    private static View hangView(DuihuanjiluActivity jilu, int position) {
        ListView list = (ListView) jilu.findViewById(R.id.list);
        // Passing null as convertView asks the adapter for a new row rather than a recycled one.
        return list.getAdapter().getView(position, null, list);
    }

    /** The rows as "name xN points". */
    private static List<String> hang(DuihuanjiluActivity jilu) {
        ListView list = (ListView) jilu.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // The adapter check sits in the loop condition, so before the adapter is set the result is
        // an empty list and Fuwu.dengdai can keep testing its size.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = hangView(jilu, i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.shuliang)).getText()
                    + " " + ((TextView) row.findViewById(R.id.jifen)).getText());
        }
        return rows;
    }

    private static String wenzi(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
