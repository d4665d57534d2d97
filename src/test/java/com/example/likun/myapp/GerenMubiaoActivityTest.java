/*
 * Robolectric tests drive GerenMubiaoActivity against a StubServer that setUp starts fresh for
 * each test, seeding targets with mubiao and choosing the signed-in member with denglu. Each test
 * finds a list row by its status text through hang, clicks it, and presses a button in the latest
 * pop-up window. It then waits with Fuwu.dengdai until the target's status in server state, read
 * through zhuangtai, reaches the expected value. hang depends on the activity having loaded its
 * list. mubiao and denglu are static so other test classes reuse them.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GerenMubiaoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps the targets one test adds out of the next, and tearDown
        // stops it again.
        server = Fuwu.qidong();
        // Member 2 is the responsible on most seeded targets, so rows needing that member's action
        // appear.
        denglu(2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theResponsibleAcceptsAndTheAuditorPassesATarget() throws Exception {
        // As the first record added, this target is looked up as id "1" by zhuangtai(1).
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 0}");
        GerenMubiaoActivity geren = Robolectric.buildActivity(GerenMubiaoActivity.class).setup().get();
        // The row is fetched before clicking because hang waits until the loaded list shows a row
        // with this status.
        View hang = hang(geren, "待接受");
        hang.findViewById(R.id.renwu).performClick();
        popup().findViewById(R.id.jieshou).performClick();
        // Accepting moves status 0 to 1, which the auditor's screen then lists under the
        // awaiting-audit text.
        Fuwu.dengdai(() -> zhuangtai(1) == 1);

        // A fresh activity is built after switching to member 1, the auditor, because the first
        // one loaded its list as member 2.
        denglu(1);
        GerenMubiaoActivity shenhe = Robolectric.buildActivity(GerenMubiaoActivity.class).setup().get();
        hang(shenhe, "待审核").findViewById(R.id.renwu).performClick();
        popup().findViewById(R.id.tongguo).performClick();
        // Passing moves status 1 to 2, after which the row shows as in progress and the
        // in-progress counter reads 1.
        Fuwu.dengdai(() -> zhuangtai(1) == 2);
        hang(shenhe, "进行中");
        assertEquals("1", ((TextView) shenhe.findViewById(R.id.jinxing_shuzi)).getText().toString());
    }

    @Test
    public void aRefusalOrAFailedCheckKeepsTheReason() throws Exception {
        // Target 1 awaits member 2's acceptance, while target 2 (status 1) awaits member 2's
        // audit, so one activity offers both actions.
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 0}");
        mubiao(server, "{name: '年度利润', responsible: 1, auditor: 2, status: 1}");
        GerenMubiaoActivity geren = Robolectric.buildActivity(GerenMubiaoActivity.class).setup().get();
        hang(geren, "待接受").findViewById(R.id.renwu).performClick();
        ((EditText) popup().findViewById(R.id.edtext)).setText("人手不够");
        popup().findViewById(R.id.jujue).performClick();
        // Refusing ends at status 3, and the typed reason is saved to the target's evaluate field.
        Fuwu.dengdai(() -> zhuangtai(1) == 3);
        assertEquals("人手不够", server.state.find("targets", "id", "1").get("evaluate").getAsString());

        hang(geren, "待审核").findViewById(R.id.renwu).performClick();
        ((EditText) popup().findViewById(R.id.edtext1)).setText("指标太低");
        popup().findViewById(R.id.butongguo).performClick();
        // Failing the check also ends at status 3, here on target 2.
        Fuwu.dengdai(() -> zhuangtai(2) == 3);
    }

    @Test
    public void aTargetAlreadyHandledIsRefusedWithAMessage() throws Exception {
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 0}");
        GerenMubiaoActivity geren = Robolectric.buildActivity(GerenMubiaoActivity.class).setup().get();
        View hang = hang(geren, "待接受");
        // The status is changed on the server after the row has loaded, so the screen still offers
        // accepting a target that is no longer pending.
        server.state.find("targets", "id", "1").addProperty("status", 4);
        hang.findViewById(R.id.renwu).performClick();
        popup().findViewById(R.id.jieshou).performClick();
        Fuwu.dengdai(() -> "目标状态已改变".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The server refuses the change, so status 4 is left as it was.
        assertEquals(4, zhuangtai(1));
    }

    @Test
    public void aRowOpensTheTargetsDetails() throws Exception {
        // Member 2 is both responsible and auditor at status 2, giving one in-progress row.
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 2, status: 2}");
        GerenMubiaoActivity geren = Robolectric.buildActivity(GerenMubiaoActivity.class).setup().get();
        hang(geren, "进行中");
        String[] words = {"全部", "进行中", "已截止", "排序"};
        int[] ids = {R.id.tab_quanbu, R.id.tab_jinxing, R.id.tab_yanchi, R.id.paixu};
        for (int i = 0; i < ids.length; i++) {
            // Labels are read with Fuwu.ciyu so each tab and the sort control are checked in order
            // against words[i].
            assertEquals(words[i], Fuwu.ciyu(geren.findViewById(ids[i])));
        }
        ListView list = (ListView) geren.findViewById(R.id.list_quanbu);
        // Clicking the first row starts the details screen, and the test checks its class and its
        // extras id "1" and tag "1".
        list.performItemClick(list.getChildAt(0), 0, 0);
        android.content.Intent xiangqing = shadowOf(geren).getNextStartedActivity();
        assertEquals(MubiaoxingqingActivity2.class.getName(), xiangqing.getComponent().getClassName());
        assertEquals("1", xiangqing.getStringExtra("id"));
        assertEquals("1", xiangqing.getStringExtra("tag"));
    }

    private int zhuangtai(int id) {
        // Reads the status straight from server state, not from the screen.
        return server.state.find("targets", "id", String.valueOf(id)).get("status").getAsInt();
    }

    /** Waits for the row of the "all" list showing that status and returns it. */
    private static View hang(GerenMubiaoActivity geren, String zhuangtai) throws Exception {
        ListView list = (ListView) geren.findViewById(R.id.list_quanbu);
        // A one-element array lets the lambda hand the matching row back out.
        View[] found = new View[1];
        Fuwu.dengdai(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A null convertView builds a new row on every pass, so rows are taken from the
                // adapter and not from the list's on-screen children.
                View hang = list.getAdapter().getView(i, null, list);
                if (((TextView) hang.findViewById(R.id.shenhe)).getText().toString().equals(zhuangtai)) {
                    found[0] = hang;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The prefs loginFragment saves for member id of company 1001. */
    public static void denglu(int id) {
        // Member 1 gets 1 and one name, and every other id gets 0 and the other name.
        Fuwu.denglu(id, id == 1 ? 1 : 0, id == 1 ? "李坤" : "王芳");
    }

    /** A personal target of company 1001 running this month, with the given fields over the defaults. */
    public static JsonObject mubiao(StubServer server, String fields) {
        // Defaults are shared by every seeded target, and createTime is fixed.
        JsonObject target = JsonParser.parseString("{companyId: 1001, clientId: 1, type: 0, classify: 0, orgId: 2,"
                + " relTargetId: 0, progress: 1, description: '', value: 100.0, weight: 10.0, relValue: 80.0,"
                + " flatValue: 90.0, dareValue: 120.0, evaluate: '', createTime: '2024-01-01 09:00:00'}").getAsJsonObject();
        // The dates are relative to today: on a day D, begin is D minus 5 and end is D plus 10, so
        // the target is always running.
        target.addProperty("beginTime", LocalDate.now().minusDays(5).toString());
        target.addProperty("endTime", LocalDate.now().plusDays(10).toString());
        // JsonObject.add replaces an existing key, so the given fields win over the defaults; for
        // example "type: 2" replaces type 0.
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> field : JsonParser.parseString(fields).getAsJsonObject().entrySet()) {
            target.add(field.getKey(), field.getValue());
        }
        // The tests look targets up by ids "1", "2" and so on in the order they were added here.
        return server.state.add("targets", target);
    }
}
