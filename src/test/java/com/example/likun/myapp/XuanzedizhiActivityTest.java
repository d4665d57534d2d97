/*
 * Robolectric tests of the address screens against a stub server, with the "config" preferences
 * holding member 1 of company 1001. XuanzedizhiActivity picks the address for a prize record and
 * then opens FenxiangActivity. XuanzedizhiActivity1 lists member 1's addresses, deletes through a
 * swipe menu, and opens WodexinxiActivity to add or edit. XuanzedizhiActivity2 is the shop's
 * picker, which returns an address id. WodexinxiActivity's "tag" extra selects editing ("1"),
 * adding ("2") or adding for a prize record ("3").
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.ZhongjiangjiluActivityTest.zhongjiang;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XuanzedizhiActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // The saved address's empId of 1 comes from these preferences; commit writes them before
        // any screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 1).putInt("companyId", 1001).putString("realName", "李坤").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPrizeIsSentToThePickedAddress() throws Exception {
        // The default address, listed first, which the test moves away from.
        dizhi(server, "李坤", 1, 1);
        JsonObject other = dizhi(server, "王芳", 0, 0);
        JsonObject record = zhongjiang(server, 1, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XuanzedizhiActivity.class).putExtra("id", record.get("id").getAsString());
        XuanzedizhiActivity xuanze = Robolectric.buildActivity(XuanzedizhiActivity.class, intent).setup().get();
        // Counts laid-out children instead of the adapter count, so the rows exist before they are
        // read.
        Fuwu.dengdai(() -> hang(xuanze).getChildCount() == 2);
        // sex 1 shows as 先生 after the name, and the default address starts ticked.
        assertEquals("李坤 先生", ((TextView) hang(xuanze).getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(((CheckBox) hang(xuanze).getChildAt(0).findViewById(R.id.xuanzhong)).isChecked());

        // Picking row 1 moves the choice to 王芳's address.
        hang(xuanze).performItemClick(hang(xuanze).getChildAt(1), 1, 1);
        xuanze.findViewById(R.id.queding).performClick();
        PopupWindow queren = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The confirm pop-up repeats the chosen street.
        assertEquals("文三路1号", ((TextView) queren.getContentView().findViewById(R.id.yuju)).getText().toString());
        queren.getContentView().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(xuanze::isFinishing);
        Intent fenxiang = shadowOf(xuanze).getNextStartedActivity();
        assertEquals(FenxiangActivity.class.getName(), fenxiang.getComponent().getClassName());
        assertEquals(record.get("id").getAsString(), fenxiang.getStringExtra("id"));
        // Confirming writes the chosen address id onto the prize record and opens sharing for that
        // record.
        assertEquals(other.get("id").getAsInt(), record.get("addressId").getAsInt());
    }

    @Test
    public void anAddressIsAddedFromTheList() throws Exception {
        XuanzedizhiActivity1 dizhi = Robolectric.buildActivity(XuanzedizhiActivity1.class).setup().get();
        Fuwu.kanjian(dizhi.findViewById(R.id.text_fanhui));
        assertEquals("新增", Fuwu.ciyu(dizhi.findViewById(R.id.xinzeng)));
        dizhi.findViewById(R.id.xinzeng).performClick();
        Intent xinzeng = shadowOf(dizhi).getNextStartedActivity();
        assertEquals(WodexinxiActivity.class.getName(), xinzeng.getComponent().getClassName());
        assertEquals("2", xinzeng.getStringExtra("tag"));

        WodexinxiActivity bianji = Robolectric.buildActivity(WodexinxiActivity.class, xinzeng).setup().get();
        tian(bianji, R.id.xingming, "李坤");
        bianji.findViewById(R.id.baocun).performClick();
        // A name alone is refused; phone and street are required too.
        assertEquals("请填写收货人、手机号码和详细地址", ShadowToast.getTextOfLatestToast());
        tian(bianji, R.id.dianhua, "13800000001");
        tian(bianji, R.id.sheng, "浙江省");
        tian(bianji, R.id.jiedao, "文三路2号");
        ((RadioButton) bianji.findViewById(R.id.gongsi)).setChecked(true);
        ((CheckBox) bianji.findViewById(R.id.moren)).setChecked(true);
        bianji.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(bianji::isFinishing);
        JsonObject saved = server.state.list("addresses").get(0).getAsJsonObject();
        assertEquals("文三路2号", saved.get("street").getAsString());
        // No sex button was chosen, so 1 is stored; gongsi stores labelId 2 and moren stores
        // defaultArea 1.
        assertEquals(1, saved.get("sex").getAsInt());
        assertEquals(2, saved.get("labelId").getAsInt());
        assertEquals(1, saved.get("defaultArea").getAsInt());
        // empId comes from the preferences written in setUp.
        assertEquals(1, saved.get("empId").getAsInt());
    }

    @Test
    public void anAddressIsEditedFromItsRow() throws Exception {
        JsonObject address = dizhi(server, "王芳", 0, 1);
        XuanzedizhiActivity1 dizhi = Robolectric.buildActivity(XuanzedizhiActivity1.class).setup().get();
        Fuwu.dengdai(() -> hang(dizhi).getChildCount() == 1);
        assertEquals("修改", Fuwu.ciyu(hang(dizhi).getChildAt(0).findViewById(R.id.xiugai)));
        hang(dizhi).getChildAt(0).findViewById(R.id.xiugai).performClick();
        Intent xiugai = shadowOf(dizhi).getNextStartedActivity();
        // A row's edit button opens the editor with tag "1".
        assertEquals("1", xiugai.getStringExtra("tag"));

        WodexinxiActivity bianji = Robolectric.buildActivity(WodexinxiActivity.class, xiugai).setup().get();
        // The editor loads the address first, and sex 0 selects nvshi.
        Fuwu.dengdai(() -> "王芳".equals(((EditText) bianji.findViewById(R.id.xingming)).getText().toString()));
        assertTrue(((RadioButton) bianji.findViewById(R.id.nvshi)).isChecked());
        tian(bianji, R.id.jiedao, "文三路9号");
        bianji.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(bianji::isFinishing);
        // Editing updates the same record in place, so there is still one address and sex and
        // defaultArea are unchanged.
        assertEquals(1, server.state.list("addresses").size());
        assertEquals("文三路9号", address.get("street").getAsString());
        assertEquals(0, address.get("sex").getAsInt());
        assertEquals(1, address.get("defaultArea").getAsInt());
    }

    @Test
    public void aNewAddressForAPrizeClaimsIt() throws Exception {
        JsonObject record = zhongjiang(server, 1, 9);
        // tag "3" with a prize record id saves a new address and attaches it to that record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WodexinxiActivity.class)
                .putExtra("tag", "3").putExtra("id", record.get("id").getAsString());
        WodexinxiActivity bianji = Robolectric.buildActivity(WodexinxiActivity.class, intent).setup().get();
        tian(bianji, R.id.xingming, "李坤");
        tian(bianji, R.id.dianhua, "13800000001");
        tian(bianji, R.id.jiedao, "文三路2号");
        bianji.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(bianji::isFinishing);
        Intent fenxiang = shadowOf(bianji).getNextStartedActivity();
        assertEquals(FenxiangActivity.class.getName(), fenxiang.getComponent().getClassName());
        assertEquals(record.get("id").getAsString(), fenxiang.getStringExtra("id"));
        // The only stored address is the new one, and its id becomes the record's addressId.
        assertEquals(server.state.list("addresses").get(0).getAsJsonObject().get("id").getAsInt(), record.get("addressId").getAsInt());
    }

    @Test
    public void anAddressIsDeletedBySwipingItsRow() throws Exception {
        dizhi(server, "李坤", 1, 1);
        JsonObject kept = dizhi(server, "王芳", 0, 0);
        XuanzedizhiActivity1 dizhi = Robolectric.buildActivity(XuanzedizhiActivity1.class).setup().get();
        Fuwu.dengdai(() -> hang(dizhi).getChildCount() == 2);
        // Each row is a ViewGroup whose second child is the swipe menu, and the menu's first child
        // is the delete button.
        ViewGroup menu = (ViewGroup) ((ViewGroup) hang(dizhi).getChildAt(0)).getChildAt(1);
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        // Waits for both the server and the adapter to drop the row, so the request and the list
        // update have both finished.
        Fuwu.dengdai(() -> server.state.list("addresses").size() == 1 && hang(dizhi).getAdapter().getCount() == 1);
        // JsonObject equality compares content, so this checks that 王芳's record is the one left.
        assertEquals(kept, server.state.list("addresses").get(0));
    }

    @Test
    public void theShopPicksAnAddressAndGetsItsId() throws Exception {
        dizhi(server, "李坤", 1, 0);
        JsonObject address = dizhi(server, "王芳", 0, 1);
        XuanzedizhiActivity2 xuanze = Robolectric.buildActivity(XuanzedizhiActivity2.class).setup().get();
        Fuwu.dengdai(() -> hang(xuanze).getChildCount() == 2);
        // Confirming without a tap returns the default address, which is the second row.
        xuanze.findViewById(R.id.queding).performClick();
        assertTrue(xuanze.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(xuanze).getResultCode());
        // The address id comes back under the extra name "empId".
        assertEquals(address.get("id").getAsString(), shadowOf(xuanze).getResultIntent().getStringExtra("empId"));
    }

    @Test
    public void aPickStaysOnItsAddressWhenARowAboveIsDeleted() throws Exception {
        dizhi(server, "李坤", 1, 1);
        JsonObject picked = dizhi(server, "王芳", 0, 0);
        XuanzedizhiActivity2 xuanze = Robolectric.buildActivity(XuanzedizhiActivity2.class).setup().get();
        Fuwu.dengdai(() -> hang(xuanze).getChildCount() == 2);
        // Picking row 1 before deleting row 0 shifts the pick's position from 1 to 0.
        hang(xuanze).performItemClick(hang(xuanze).getChildAt(1), 1, 1);
        ViewGroup menu = (ViewGroup) ((ViewGroup) hang(xuanze).getChildAt(0)).getChildAt(1);
        menu.getChildAt(0).performClick();
        Fuwu.dengdai(() -> hang(xuanze).getAdapter().getCount() == 1);
        xuanze.findViewById(R.id.queding).performClick();
        // The result is still 王芳's address, not whatever now sits at the old position.
        assertEquals(picked.get("id").getAsString(), shadowOf(xuanze).getResultIntent().getStringExtra("empId"));
    }

    /** An address of member 1 in 浙江省杭州市西湖区文三路1号. */
    static JsonObject dizhi(StubServer server, String userName, int sex, int defaultArea) {
        JsonObject address = new JsonObject();
        address.addProperty("empId", 1);
        address.addProperty("userName", userName);
        address.addProperty("phone", "13800000001");
        address.addProperty("sex", sex);
        address.addProperty("province", "浙江省");
        address.addProperty("city", "杭州市");
        address.addProperty("area", "西湖区");
        address.addProperty("street", "文三路1号");
        address.addProperty("labelId", 1);
        address.addProperty("defaultArea", defaultArea);
        // Returns the stored object, which carries the id the server assigned and which tests read
        // again after the screens change it.
        return server.state.add("addresses", address);
    }

    private static ListView hang(Activity activity) {
        // The address list used on every address screen.
        return (ListView) activity.findViewById(R.id.list);
    }

    private static void tian(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
