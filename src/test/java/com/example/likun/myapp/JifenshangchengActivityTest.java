/*
 * Tests the points shop and the product list screens it opens against a stub server seeded with
 * products and exchanges. Each test opens JifenshangchengActivity, or a list screen built with the
 * extras the shop would send, and waits for the rows to load. The rows are compared as "name
 * points" strings built by hang, or a click is followed by building the activity from the intent
 * it queued. The tab bar test checks that each tab starts the next screen and finishes the current
 * one.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JifenshangchengActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Logs in as user 2 of company 1001. commit stores the values before any activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 2).putInt("companyId", 1001).putString("realName", "王芳").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theShopOpensThePopularProductsAndOneOfThem() throws Exception {
        // Product 4 is exchanged three times and product 2 once, so the popular list has exchanges
        // to count.
        duihuan(server, 4, 3);
        duihuan(server, 2, 1);
        JifenshangchengActivity shangcheng = Robolectric.buildActivity(JifenshangchengActivity.class).setup().get();
        shangcheng.findViewById(R.id.renqi).performClick();
        // The shop only queues an intent, so building the next activity from that intent is how
        // the test follows the click.
        RenqishangpinActivity renqi = Robolectric.buildActivity(RenqishangpinActivity.class,
                shadowOf(shangcheng).getNextStartedActivity()).setup().get();
        // Rows arrive after the request returns, so the test waits for all four.
        Fuwu.dengdai(() -> hang(renqi).size() == 4);
        assertEquals("人气商品", ((TextView) renqi.findViewById(R.id.text)).getText().toString());
        assertEquals("[保温杯 80, 充电宝 150, 蓝牙耳机 300, 话费充值券 100]", hang(renqi).toString());

        ListView list = (ListView) renqi.findViewById(R.id.list);
        // performItemClick needs a row view. Row 1 is 充电宝, whose product id "2" is passed to the
        // detail screen.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent xiangqing = shadowOf(renqi).getNextStartedActivity();
        assertEquals(ShangpinxiangqingActivity.class.getName(), xiangqing.getComponent().getClassName());
        assertEquals("2", xiangqing.getStringExtra("id"));
    }

    @Test
    public void aCategoryListsItsOwnProducts() throws Exception {
        JifenshangchengActivity shangcheng = Robolectric.buildActivity(JifenshangchengActivity.class).setup().get();
        // A category button opens RenqishangpinActivity1, which is a different list screen from
        // the popular one.
        shangcheng.findViewById(R.id.shuma).performClick();
        RenqishangpinActivity1 leibie = Robolectric.buildActivity(RenqishangpinActivity1.class,
                shadowOf(shangcheng).getNextStartedActivity()).setup().get();
        Fuwu.dengdai(() -> hang(leibie).size() == 2);
        assertEquals("数码家电", ((TextView) leibie.findViewById(R.id.text)).getText().toString());
        assertEquals("[蓝牙耳机 300, 充电宝 150]", hang(leibie).toString());

        shangcheng.findViewById(R.id.riyong).performClick();
        RenqishangpinActivity1 riyong = Robolectric.buildActivity(RenqishangpinActivity1.class,
                shadowOf(shangcheng).getNextStartedActivity()).setup().get();
        Fuwu.dengdai(() -> hang(riyong).size() == 1);
        assertEquals("日常家具", ((TextView) riyong.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void recommendedAllAndAnEmptyList() throws Exception {
        // Condition "1" lists the recommended products and "2" lists them all, each under its own
        // title.
        assertEquals("[蓝牙耳机 300, 话费充值券 100]", liebiao("1", "推荐商品").toString());
        assertEquals("[蓝牙耳机 300, 充电宝 150, 话费充值券 100, 保温杯 80]", liebiao("2", "全部商品").toString());

        // After the third product is removed, category 2 has nothing, so its list hides and zanwu
        // shows.
        server.state.list("products").remove(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenqishangpinActivity1.class).putExtra("categoryId", "2");
        RenqishangpinActivity1 youhui = Robolectric.buildActivity(RenqishangpinActivity1.class, intent).setup().get();
        Fuwu.dengdai(() -> youhui.findViewById(R.id.zanwu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, youhui.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() throws Exception {
        // Eight more products join the four seeded ones to make twelve: a first page of 10 and a
        // second page of 2.
        for (int i = 0; i < 8; i++) {
            JsonObject product = new JsonObject();
            product.addProperty("categoryId", 3);
            product.addProperty("productName", "毛巾" + i);
            product.addProperty("picPath", "");
            product.addProperty("integral", 10 + i);
            product.addProperty("recommend", 0);
            product.addProperty("isDistribution", 1);
            server.state.add("products", product);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenqishangpinActivity.class).putExtra("condition", "2");
        RenqishangpinActivity renqi = Robolectric.buildActivity(RenqishangpinActivity.class, intent).setup().get();
        Fuwu.dengdai(() -> hang(renqi).size() == 10);

        // the first pull fails (no such path, as when the network is gone), the next one loads page 2
        App.jiekou = server.url() + "duanwang/";
        ZhongjiangjiluActivityTest.lashang(renqi);
        Fuwu.dengdai(() -> !ShadowLog.getLogsForTag("shibai").isEmpty());
        // After the URL is restored, the second pull must fetch page 2 again rather than skip it.
        // Twelve rows ending with 毛巾7 at 10 + 7 = 17 points show that it did.
        App.jiekou = server.url();
        ZhongjiangjiluActivityTest.lashang(renqi);
        Fuwu.dengdai(() -> hang(renqi).size() == 12);
        assertEquals("毛巾7 17", hang(renqi).get(11));
    }

    @Test
    public void theShopsTabBarMovesBetweenItsScreens() throws Exception {
        JifenshangchengActivity shangcheng = Robolectric.buildActivity(JifenshangchengActivity.class).setup().get();
        // Tab 1 is checked when the shop opens.
        assertEquals(R.id.tab1, ((RadioGroup) shangcheng.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
        assertEquals(JifenduijiangActivity.class.getName(), tab(shangcheng, R.id.tab4));

        JifenduijiangActivity duijiang = Robolectric.buildActivity(JifenduijiangActivity.class).setup().get();
        duijiang.findViewById(R.id.duihuanjilu).performClick();
        assertEquals(DuihuanjiluActivity.class.getName(), shadowOf(duijiang).getNextStartedActivity().getComponent().getClassName());
        assertEquals(KaixinduobaoActivity.class.getName(), tab(duijiang, R.id.tab5));

        KaixinduobaoActivity duobao = Robolectric.buildActivity(KaixinduobaoActivity.class).setup().get();
        assertEquals(JifenshangchengActivity.class.getName(), tab(duobao, R.id.tab1));
        // A new shop is built because tab() finished the first one.
        shangcheng = Robolectric.buildActivity(JifenshangchengActivity.class).setup().get();
        assertEquals(Jifenchoujiang.class.getName(), tab(shangcheng, R.id.tab2));
    }

    /** Picks a tab: the screen it starts, once this one has finished. */
    private static String tab(Activity activity, int id) {
        ((RadioGroup) activity.findViewById(R.id.radiogroup)).check(id);
        // Every tab switch must finish the screen it leaves.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private List<String> liebiao(String condition, String biaoti) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenqishangpinActivity.class).putExtra("condition", condition);
        RenqishangpinActivity renqi = Robolectric.buildActivity(RenqishangpinActivity.class, intent).setup().get();
        // Any row at all means the load has come back.
        Fuwu.dengdai(() -> hang(renqi).size() > 0);
        assertEquals(biaoti, ((TextView) renqi.findViewById(R.id.text)).getText().toString());
        return hang(renqi);
    }

    /** An exchange someone made of that product. */
    static void duihuan(StubServer server, int productId, int prodNum) {
        // An exchange by employee 3 of company 1001, written directly into the server's state.
        JsonObject exchange = new JsonObject();
        exchange.addProperty("companyId", 1001);
        exchange.addProperty("empId", 3);
        exchange.addProperty("productId", productId);
        exchange.addProperty("prodNum", prodNum);
        server.state.add("exchanges", exchange);
    }

    /** The list's rows as "name points". */
    static List<String> hang(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every round because the list may not have one yet. An empty
        // result lets callers poll on its size.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // getView with no recycled view inflates a fresh row on each call.
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.jifen)).getText());
        }
        return rows;
    }
}
