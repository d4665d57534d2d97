/*
 * Robolectric tests for the KPI list under a target (JiechuguanlianActivity1): listing, opening,
 * unlinking, paging, and creating a KPI there. setUp seeds target 1 and two targets linked to it
 * with relTargetId 1. The tests address these as ids 1, 2 and 3 in the order added. Two tests
 * bypass the screens and post straight to the stub server to check its target endpoints.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.GerenMubiaoActivityTest.mubiao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.google.gson.JsonObject;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A target's KPIs (the targets linked below it), and creating one there. */
@RunWith(RobolectricTestRunner.class)
public class JiechuguanlianActivity1Test {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        GerenMubiaoActivityTest.denglu(2);
        // Target 1 carries classify 1, which a KPI created under it must inherit.
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 2, classify: 1}");
        mubiao(server, "{name: '华东销售', responsible: 3, auditor: 2, status: 5, relTargetId: 1}");
        mubiao(server, "{name: '华南销售', responsible: 2, auditor: 2, status: 2, relTargetId: 1}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheKpisAndUnlinksOne() throws Exception {
        JiechuguanlianActivity1 kpi = kaishi();
        ListView list = (ListView) kpi.findViewById(R.id.list_quanbu);
        // Only the two linked targets are listed, and 华南销售 is the row at index 1.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        View hang = list.getAdapter().getView(1, null, list);
        assertEquals("华南销售", ((TextView) hang.findViewById(R.id.text_xiangqing)).getText().toString());

        // Tapping index 1 opens the detail screen for target "3" with tag "1".
        list.performItemClick(null, 1, 1);
        Intent xiangqing = shadowOf(kpi).getNextStartedActivity();
        assertEquals(MubiaoxingqingActivity2.class.getName(), xiangqing.getComponent().getClassName());
        assertEquals("3", xiangqing.getStringExtra("id"));
        assertEquals("1", xiangqing.getStringExtra("tag"));

        // The renwu button opens a popup, and its queding confirms the unlink; the server then
        // clears target 3's link to 0.
        hang.findViewById(R.id.renwu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> server.state.find("targets", "id", "3").get("relTargetId").getAsInt() == 0);
    }

    @Test
    public void afterLoadingMoreTheUnlinkedRowIsTheOneThatGoes() throws Exception {
        JiechuguanlianActivity1 kpi = kaishi();
        ListView list = (ListView) kpi.findViewById(R.id.list_quanbu);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        // After Fuwu.shangla on the refresh layout, the row at index 1 must still be the one that
        // gets removed.
        Fuwu.shangla((PullToRefreshLayout) kpi.findViewById(R.id.refresh_view));

        list.getAdapter().getView(1, null, list).findViewById(R.id.renwu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        // One row is left and it is 华东销售, so the row unlinked was the one tapped and paging did
        // not add duplicates.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("华东销售", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_xiangqing)).getText().toString());
    }

    @Test
    public void theUpperTargetsReachRateCountsItsKpis() throws Exception {
        // With two KPIs linked, a reach rate of 50 means one of the two counts as reached.
        JsonObject answer = post("target/getTargetYieldRate", "{id: 1}");
        assertEquals(50, answer.getAsJsonObject("result").get("reachRate").getAsInt());
        // Target 1 has no relTargetId of its own, and unlinking it answers code 300.
        assertEquals(300, post("target/relieveTargetRel", "{id: 1}").get("code").getAsInt());
    }

    @Test
    public void createsAKpiBelowTheTarget() throws Exception {
        JiechuguanlianActivity1 kpi = kaishi();
        kpi.findViewById(R.id.fabu).performClick();
        Intent chuangjian = shadowOf(kpi).getNextStartedActivity();
        assertEquals(ChuangjianmubiaoActivity.class.getName(), chuangjian.getComponent().getClassName());

        // Built from the started Intent, so the new screen gets the extras this page passed on.
        ChuangjianmubiaoActivity xin = Robolectric.buildActivity(ChuangjianmubiaoActivity.class, chuangjian).setup().get();
        xin.findViewById(R.id.baocun).performClick();
        // Saving with no name is refused with a toast before any field is filled.
        assertEquals("目标名称不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) xin.findViewById(R.id.mingcheng)).setText("华北销售");
        ((EditText) xin.findViewById(R.id.kaishi)).setText("2024-01-01");
        ((EditText) xin.findViewById(R.id.jieshu)).setText("2030-12-31");
        ((EditText) xin.findViewById(R.id.dabiao)).setText("500");
        xin.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(xin::isFinishing);
        JsonObject target = server.state.find("targets", "name", "华北销售");
        // relTargetId, classify and responsible come from kaishi's extras through the create
        // screen; a new KPI starts at status 0.
        assertEquals(1, target.get("relTargetId").getAsInt());
        assertEquals(1, target.get("classify").getAsInt());
        assertEquals(2, target.get("responsible").getAsInt());
        assertEquals(0, target.get("status").getAsInt());
        // The target is read as a double, so 500 typed as text must be stored as the number 500.0.
        assertTrue(target.get("value").getAsDouble() == 500.0);
    }

    private static JiechuguanlianActivity1 kaishi() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiechuguanlianActivity1.class)
                .putExtra("id", "1").putExtra("auditor", "1").putExtra("responsible", "2").putExtra("classify", "1");
        return Robolectric.buildActivity(JiechuguanlianActivity1.class, intent).setup().get();
    }

    private JsonObject post(String path, String body) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        // setDoOutput with getOutputStream makes HttpURLConnection send a POST. The body is
        // written as UTF-8, and the reply is parsed as a JSON object.
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes("UTF-8"));
        return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(http.getInputStream(), "UTF-8")).getAsJsonObject();
    }
}
