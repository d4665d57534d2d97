/*
 * Drives MubiaoxingqingActivity2, the screen opened with an "id" and a "tag" extra, against the
 * StubServer from Fuwu.qidong, and checks both what it shows and what it writes back to
 * server.state. setUp seeds a chain of three targets, where the second points at the first through
 * relTargetId and the third at the second, plus one task tied to the second. Each test opens a
 * target, either through kaishi or by building the activity itself. After each click the test
 * reads the next started Intent from the activity's shadow, the latest popup window or the server
 * state, often through a condition handed to Fuwu.dengdai.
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
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MubiaoxingqingActivity2Test {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server from Fuwu.qidong, paired with server.stop in tearDown.
        server = Fuwu.qidong();
        GerenMubiaoActivityTest.denglu(1);
        // The tests look these targets up as ids 1, 2 and 3 in the order seeded here, which is
        // what the relTargetId values 1 and 2 below point at.
        mubiao(server, "{name: '年度营收', responsible: 1, auditor: 1, status: 2, type: 2}");
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 2, relTargetId: 1}");
        mubiao(server, "{name: '华东销售', responsible: 3, auditor: 2, status: 2, relTargetId: 2}");
        // Gson's JsonParser.parseString is lenient, so the single quotes and unquoted keys in this
        // literal parse.
        server.state.add("tasks", JsonParser.parseString("{clientId: 1, companyId: 1001, name: '拜访客户', responsible: 2,"
                + " auditor: 1, beginDate: '2024-01-01', endDate: '2030-01-01', status: 5, relTargetId: 2}").getAsJsonObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheTargetWithItsUpperTargetKpisAndTasks() throws Exception {
        // Target 2 has target 1 above it and target 3 below it, so this screen shows both a link
        // up (diyi) and one row in list_mubiao.
        MubiaoxingqingActivity2 xiangqing = kaishi("2", "1");
        Fuwu.kanjian(xiangqing.findViewById(R.id.diyi));
        xiangqing.findViewById(R.id.diyi).performClick();
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so the
        // later reads see only later starts.
        assertEquals("1", shadowOf(xiangqing).getNextStartedActivity().getStringExtra("id"));
        assertEquals("1", ((TextView) xiangqing.findViewById(R.id.okrs)).getText().toString());
        assertEquals("50%", ((TextView) xiangqing.findViewById(R.id.text1)).getText().toString());
        assertEquals("王芳", ((TextView) xiangqing.findViewById(R.id.textView39)).getText().toString());
        ListView xiaji = (ListView) xiangqing.findViewById(R.id.list_mubiao);
        assertEquals(1, xiaji.getAdapter().getCount());

        // Row 0 is target 3, the only seeded target whose relTargetId is 2.
        xiaji.performItemClick(null, 0, 0);
        Intent child = shadowOf(xiangqing).getNextStartedActivity();
        assertEquals(MubiaoxingqingActivity2.class.getName(), child.getComponent().getClassName());
        assertEquals("3", child.getStringExtra("id"));

        xiangqing.findViewById(R.id.renwu).performClick();
        // Unlike the diyi click, the start from renwu is checked through a condition given to
        // Fuwu.dengdai; peekNextStartedActivity leaves the Intent queued so the next line can take
        // it.
        Fuwu.dengdai(() -> shadowOf(xiangqing).peekNextStartedActivity() != null);
        Intent renwu = shadowOf(xiangqing).getNextStartedActivity();
        assertEquals(JiechuguanlianActivity.class.getName(), renwu.getComponent().getClassName());
        assertEquals("2", renwu.getStringExtra("id"));
    }

    @Test
    public void unlinksTheTargetFromItsUpperTarget() throws Exception {
        MubiaoxingqingActivity2 xiangqing = kaishi("2", "1");
        // anniu opens a popup whose queding button confirms the unlink; the screen finishing is
        // the sign it went through, after which target 2's relTargetId on the server is 0.
        xiangqing.findViewById(R.id.anniu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(xiangqing::isFinishing);
        assertEquals(0, server.state.find("targets", "id", "2").get("relTargetId").getAsInt());

        // Opened again with tag "2", the screen hides both the link up and the unlink button.
        MubiaoxingqingActivity2 again = kaishi("2", "2");
        assertEquals(View.GONE, again.findViewById(R.id.diyi).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.anniu).getVisibility());
    }

    @Test
    public void aTargetNotYetAcceptedOpensNoTasks() throws Exception {
        // The status is changed before the screen opens, so the screen loads the target already in
        // that state.
        server.state.find("targets", "id", "2").addProperty("status", 0);
        MubiaoxingqingActivity2 xiangqing = kaishi("2", "0");
        assertEquals("待接受", ((TextView) xiangqing.findViewById(R.id.daishenhe)).getText().toString());
        xiangqing.findViewById(R.id.renwu).performClick();
        assertTrue(shadowOf(xiangqing).peekNextStartedActivity() == null);
    }

    @Test
    public void theTasksRowWaitsForATargetThatDidNotLoad() throws Exception {
        // Target id "9" is not among the seeded rows, so this test builds the activity itself
        // instead of through kaishi and waits on the loading dialog rather than on textView26.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MubiaoxingqingActivity2.class).putExtra("id", "9").putExtra("tag", "0");
        MubiaoxingqingActivity2 xiangqing = Robolectric.buildActivity(MubiaoxingqingActivity2.class, intent).setup().get();
        // The latest dialog right after setup is the one waited on; once it no longer shows, a
        // click on renwu must still start nothing.
        android.app.Dialog jiazai = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Fuwu.dengdai(() -> !jiazai.isShowing());
        xiangqing.findViewById(R.id.renwu).performClick();
        assertTrue(shadowOf(xiangqing).peekNextStartedActivity() == null);
    }

    @Test
    public void cancelsTheTargetWithAReason() throws Exception {
        // The login switches to member 2, target 2's responsible member, before the screen opens.
        GerenMubiaoActivityTest.denglu(2);
        MubiaoxingqingActivity2 xiangqing = kaishi("2", "0");
        Fuwu.kanjian(xiangqing.findViewById(R.id.shanchu));
        xiangqing.findViewById(R.id.shanchu).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("关闭", Fuwu.ciyu(pop.findViewById(R.id.chexiao)));
        assertEquals("删除原因", Fuwu.ciyu(pop.findViewById(R.id.edtext)));
        // The first tap, with the reason still empty, only raises a toast; the second tap after
        // setText is the one that sends the cancel.
        pop.findViewById(R.id.shanchu).performClick();
        assertEquals("请填写删除原因", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.edtext)).setText("市场变化");
        pop.findViewById(R.id.shanchu).performClick();
        // The server row and the status label are both awaited, and the typed reason is then found
        // stored as evaluate.
        Fuwu.dengdai(() -> server.state.find("targets", "id", "2").get("status").getAsInt() == 4);
        Fuwu.dengdai(() -> "取消".equals(((TextView) xiangqing.findViewById(R.id.daishenhe)).getText().toString()));
        assertEquals("市场变化", server.state.find("targets", "id", "2").get("evaluate").getAsString());
    }

    /**
     * Builds the screen from an explicit Intent with setup(), which runs create, start and resume;
     * the condition passed to Fuwu.dengdai is that textView26 holds text, and every caller's
     * assertions rely on the screen having reached that point.
     */
    private static MubiaoxingqingActivity2 kaishi(String id, String tag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MubiaoxingqingActivity2.class).putExtra("id", id).putExtra("tag", tag);
        MubiaoxingqingActivity2 xiangqing = Robolectric.buildActivity(MubiaoxingqingActivity2.class, intent).setup().get();
        Fuwu.dengdai(() -> ((TextView) xiangqing.findViewById(R.id.textView26)).getText().length() > 0);
        return xiangqing;
    }
}
