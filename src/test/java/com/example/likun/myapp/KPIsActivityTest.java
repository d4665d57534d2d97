/*
 * Opens KPIsActivity with the id, auditor and responsible extras, over targets seeded by
 * GerenMubiaoActivityTest.mubiao and tasks added straight to the server's "tasks" list. The tests
 * check which linked target rows are listed and the reach rate a row fetches on demand. They also
 * check that unlinking another target's KPI after a load-more leaves this list alone, and what an
 * empty target shows here and on JiechuguanlianActivity1.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.GerenMubiaoActivityTest.mubiao;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.fragment.DaichuliFragmentTest;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.google.gson.JsonParser;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A target's KPIs, as a department's or a search's target list opens them, with their reach rate. */
@RunWith(RobolectricTestRunner.class)
public class KPIsActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Logs in as employee 2, who is the responsible person on every seeded target.
        GerenMubiaoActivityTest.denglu(2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheKPIsAndFetchesOnesReachRate() throws Exception {
        // Target 1, 年度营收, has 季度销售 linked under it as its only KPI.
        mubiao(server, "{name: '年度营收', responsible: 2, auditor: 1, status: 2, type: 2}");
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 2, relTargetId: 1}");
        // 季度销售 gets two tasks with statuses 5 and 2. The 50% reach rate is one of those two.
        for (int status : new int[]{5, 2}) {
            server.state.add("tasks", JsonParser.parseString("{companyId: 1001, name: '拜访客户', responsible: 2, auditor: 1,"
                    + " beginDate: '2024-01-01', endDate: '2030-01-01', status: " + status + ", relTargetId: 2}").getAsJsonObject());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KPIsActivity.class)
                .putExtra("id", "1").putExtra("auditor", "1").putExtra("responsible", "2");
        KPIsActivity kpis = Robolectric.buildActivity(KPIsActivity.class, intent).setup().get();
        ListView list = (ListView) kpis.findViewById(R.id.list_quanbu);
        // Only the linked KPI is listed, not the parent target itself.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("季度销售", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_xiangqing)).getText().toString());
        TextView huoqu = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.huoqu);
        assertEquals("获取达成率", huoqu.getText().toString());

        // The rate is not loaded with the list. Clicking fetches it, and the row's text changes
        // once it arrives.
        huoqu.performClick();
        Fuwu.dengdai(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.huoqu)).getText().toString().equals("达成率: 50%"));
    }

    @Test
    public void unlinkingAnotherTargetAfterLoadingMoreRemovesNoRowHere() throws Exception {
        // There are two parents, each with one linked KPI: 季度销售 under target 1 and 采购成本 under
        // target 3.
        mubiao(server, "{name: '年度营收', responsible: 2, auditor: 1, status: 2, type: 2}");
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 2, relTargetId: 1}");
        mubiao(server, "{name: '年度成本', responsible: 2, auditor: 1, status: 2, type: 2}");
        mubiao(server, "{name: '采购成本', responsible: 2, auditor: 1, status: 2, relTargetId: 3}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KPIsActivity.class)
                .putExtra("id", "1").putExtra("auditor", "1").putExtra("responsible", "2");
        KPIsActivity kpis = Robolectric.buildActivity(KPIsActivity.class, intent).setup().get();
        ListView list = (ListView) kpis.findViewById(R.id.list_quanbu);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        // A load-more pull happens before the unlinking.
        Fuwu.shangla((PullToRefreshLayout) kpis.findViewById(R.id.refresh_view));

        Intent other = new Intent(RuntimeEnvironment.getApplication(), MubiaoxingqingActivity2.class).putExtra("id", "4").putExtra("tag", "1");
        // Target 4 is 采购成本, the KPI of the other parent, shown on its detail screen.
        MubiaoxingqingActivity2 xiangqing = Robolectric.buildActivity(MubiaoxingqingActivity2.class, other).setup().get();
        Fuwu.dengdai(() -> xiangqing.findViewById(R.id.anniu).getVisibility() == android.view.View.VISIBLE);
        xiangqing.findViewById(R.id.anniu).performClick();
        // The unlink is confirmed in a popup window, which is found through the application's
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(xiangqing::isFinishing);
        // dengyihui runs before the count, so any refresh set off by the unlinking has had its
        // chance to reach this list.
        DaichuliFragmentTest.dengyihui();
        // The list still has one row, because 季度销售 was not touched.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aTargetWithNoKpisSaysSoAndKeepsTheWayBack() throws Exception {
        // A target with nothing linked under it.
        mubiao(server, "{name: '年度营收', responsible: 2, auditor: 1, status: 2, type: 2, classify: 1}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KPIsActivity.class)
                .putExtra("id", "1").putExtra("auditor", "1").putExtra("responsible", "2");
        KPIsActivity kpis = Robolectric.buildActivity(KPIsActivity.class, intent).setup().get();
        // Both screens are built from the same intent.
        JiechuguanlianActivity1 guanlian = Robolectric.buildActivity(JiechuguanlianActivity1.class, intent).setup().get();
        for (android.app.Activity screen : new android.app.Activity[]{kpis, guanlian}) {
            // An empty target hides the refresh view, while the empty notice and back button both
            // show.
            Fuwu.dengdai(() -> screen.findViewById(R.id.refresh_view).getVisibility() == android.view.View.GONE);
            Fuwu.kanjian(screen.findViewById(R.id.zanwu));
            Fuwu.kanjian(screen.findViewById(R.id.text_fanhui));
        }
        // the first KPI can still be made below the target
        Fuwu.kanjian(guanlian.findViewById(R.id.fabu));
    }
}
