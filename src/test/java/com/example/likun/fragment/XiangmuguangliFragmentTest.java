/*
 * Drives the project list screen with Robolectric against a stub server. Each test seeds projects
 * into the server state, opens ListViewActivity and waits for rows to load. It then taps row and
 * popup buttons and checks both the row labels and the stored project objects. The member stored
 * in setUp is the responsible person of seeds with responsible 2 and the auditor of seeds with
 * auditor 2. So the first kind fill the starting list, and the second appear only after switching
 * to 我分派的. Row text is read from row views rebuilt from the adapter, and popups are taken as the
 * latest popup window the application opened.
 */
package com.example.likun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.R;
import com.example.likun.myapp.ChuangjianxiangmuActivity;
import com.example.likun.myapp.ListViewActivity;
import com.example.likun.myapp.WbsActivity;
import com.example.likun.myapp.XiangmuxiangqingActivity;
import com.example.likun.myapp.ZhipaixiangmuActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The projects tab: the projects I run and those I assigned, and handling them from the list. */
@RunWith(RobolectricTestRunner.class)
public class XiangmuguangliFragmentTest {

    /**
     * A new server is taken in setUp and stopped in tearDown for each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Member id 2 matches responsible in the "mine" seeds and auditor in the "assigned" seeds,
        // and company 1001 matches the companyId that xiangmu adds. commit() writes synchronously,
        // so the values are in place before any activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 2).putInt("companyId", 1001).putString("realName", "王芳").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void acceptsAProjectIRunThenChecksOneIAssigned() throws Exception {
        // With two projects seeded, only the one this member runs lands in the first list, which
        // is why liebiao waits for exactly one row.
        JsonObject mine = xiangmu(server, "{name: '新官网', clientId: 1, responsible: 2, auditor: 1, status: 0}");
        JsonObject assigned = xiangmu(server, "{name: '渠道拓展', clientId: 2, responsible: 3, auditor: 2, status: 1}");
        ListViewActivity activity = kaishi();
        ListView list = liebiao(activity, 1);
        assertEquals("1", ((TextView) activity.findViewById(R.id.quanbu_shuzi)).getText().toString());
        assertEquals("待接受", hang(list, 0, R.id.shenhe));
        // Opens the row's handle popup; the accept button is looked up in that popup's content
        // view, not in the activity.
        anniu(list, 0);
        tanchu().findViewById(R.id.jieshou).performClick();
        // The label changes only after the server answers, so the test polls for 待审核 before
        // checking that the stored status went from 0 to 1.
        Fuwu.dengdai(() -> "待审核".equals(hang(list, 0, R.id.shenhe)));
        assertEquals(1, mine.get("status").getAsInt());

        // Both lists hold one row, so the wait after switching is on the project name; a wait on
        // the row count would pass at once.
        qiehuan(activity, R.id.fenpai);
        Fuwu.dengdai(() -> "渠道拓展".equals(hang(list, 0, R.id.text_xiangqing)));
        anniu(list, 0);
        tanchu().findViewById(R.id.tongguo).performClick();
        // Passing the check moves the stored status from 1 to 2, and then the rebuilt row must
        // read 进行中.
        Fuwu.dengdai(() -> assigned.get("status").getAsInt() == 2);
        Fuwu.dengdai(() -> "进行中".equals(hang(list, 0, R.id.shenhe)));
        assertEquals("WBS：0", hang(list, 0, R.id.dabiaozhi));
        // The WBS label of a rebuilt row opens WbsActivity, and the intent carries the project's
        // server-assigned id as a string extra.
        list.getAdapter().getView(0, null, list).findViewById(R.id.dabiaozhi).performClick();
        Intent wbs = shadowOf(activity).getNextStartedActivity();
        assertEquals(WbsActivity.class.getName(), wbs.getComponent().getClassName());
        assertEquals(assigned.get("id").getAsString(), wbs.getStringExtra("id"));
    }

    @Test
    public void refusingOrFailingTakesAReason() throws Exception {
        JsonObject mine = xiangmu(server, "{name: '新官网', clientId: 1, responsible: 2, auditor: 1, status: 0}");
        JsonObject assigned = xiangmu(server, "{name: '渠道拓展', clientId: 2, responsible: 3, auditor: 2, status: 1}");
        ListViewActivity activity = kaishi();
        ListView list = liebiao(activity, 1);
        anniu(list, 0);
        View pop = tanchu();
        ((EditText) pop.findViewById(R.id.edtext)).setText("人手不够");
        // Refusing sends the text typed into edtext, so the stored status goes from 0 to 3 and the
        // reason is kept as evaluate.
        pop.findViewById(R.id.jujue).performClick();
        Fuwu.dengdai(() -> "驳回".equals(hang(list, 0, R.id.shenhe)));
        assertEquals(3, mine.get("status").getAsInt());
        assertEquals("人手不够", mine.get("evaluate").getAsString());

        qiehuan(activity, R.id.fenpai);
        Fuwu.dengdai(() -> "渠道拓展".equals(hang(list, 0, R.id.text_xiangqing)));
        anniu(list, 0);
        pop = tanchu();
        // A project under check gets a different popup: its cancel button reads 关闭 and the reason
        // goes into edtext1, labelled 不通过理由.
        assertEquals("关闭", Fuwu.ciyu(pop.findViewById(R.id.chexiao)));
        assertEquals("不通过理由", Fuwu.ciyu(pop.findViewById(R.id.edtext1)));
        ((EditText) pop.findViewById(R.id.edtext1)).setText("预算不清");
        pop.findViewById(R.id.butongguo).performClick();
        // Failing the check moves the stored status from 1 to 3 and stores the typed reason as
        // evaluate, the same fields refusing uses.
        Fuwu.dengdai(() -> assigned.get("status").getAsInt() == 3);
        assertEquals("预算不清", assigned.get("evaluate").getAsString());
    }

    @Test
    public void theTabsFilterByStatusAndOpenDetails() throws Exception {
        // Both seeds have this member responsible, so 全部 holds two rows. The status 2 project
        // counts toward 进行中 and the status 4 one toward 已截止.
        xiangmu(server, "{name: '新官网', clientId: 1, responsible: 2, auditor: 1, status: 2}");
        xiangmu(server, "{name: '旧系统下线', clientId: 1, responsible: 2, auditor: 1, status: 4}");
        ListViewActivity activity = kaishi();
        ListView all = liebiao(activity, 2);
        assertEquals("1", ((TextView) activity.findViewById(R.id.jinxing_shuzi)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.wancheng_shuzi)).getText().toString());
        // The two arrays pair by index, so a label added to one must go into the other at the same
        // place.
        String[] words = {"全部", "进行中", "已截止", "返回", "搜索"};
        int[] ids = {R.id.tab_quanbu, R.id.tab_jinxing, R.id.tab_wancheng, R.id.fanhui, R.id.image_sousuo};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(words[i], Fuwu.ciyu(activity.findViewById(ids[i])));
        }
        // 已截止 has its own list, list_wancheng, filled separately; the wait is for its single row.
        activity.findViewById(R.id.tab_wancheng).performClick();
        ListView done = (ListView) activity.findViewById(R.id.list_wancheng);
        Fuwu.dengdai(() -> done.getAdapter().getCount() == 1);
        assertEquals("旧系统下线", hang(done, 0, R.id.text_xiangqing));

        // Clicking the first 全部 row opens the detail screen with tag "0".
        all.performItemClick(null, 0, 0);
        Intent xiangqing = shadowOf(activity).getNextStartedActivity();
        assertEquals(XiangmuxiangqingActivity.class.getName(), xiangqing.getComponent().getClassName());
        assertEquals("0", xiangqing.getStringExtra("tag"));
    }

    @Test
    public void thePublishPageCreatesOrAssignsAProject() throws Exception {
        ListViewActivity activity = kaishi();
        // With no projects, the wait on the shown count makes sure the first load has finished
        // before the tab changes.
        liebiao(activity, 0);
        View switcher = activity.findViewById(R.id.radiogroup);
        switcher.findViewById(R.id.renwu).performClick();
        // The fragment swap is committed through the main looper, so the looper must idle before
        // the content container is queried.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment fabu = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(fabu instanceof FabuFragment);
        fabu.getView().findViewById(R.id.chuangjian).performClick();
        assertEquals(ChuangjianxiangmuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fabu.getView().findViewById(R.id.zhipai).performClick();
        assertEquals(ZhipaixiangmuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fabu.getView().findViewById(R.id.xiangmu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof XiangmuguangliFragment);
    }

    @Test
    public void tappingThePublishTabThenTheProjectTabShowsTheProjects() throws Exception {
        ListViewActivity activity = kaishi();
        liebiao(activity, 0);
        View switcher = activity.findViewById(R.id.radiogroup);
        switcher.findViewById(R.id.renwu).performClick();
        // Both tabs are tapped before the looper runs, so the two pending swaps apply together and
        // the later one must be what remains.
        switcher.findViewById(R.id.xiangmu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof XiangmuguangliFragment);
    }

    @Test
    public void theTargetsTabStillOpensWhenItsAnswerComesWhileTheAppIsAway() throws Exception {
        // Same start as kaishi, but the controller is kept so the test can drive the lifecycle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListViewActivity.class).putExtra("tag", "2");
        ActivityController<ListViewActivity> controller = Robolectric.buildActivity(ListViewActivity.class, intent).setup();
        ListViewActivity activity = controller.get();
        liebiao(activity, 0);
        activity.findViewById(R.id.radiogroup).findViewById(R.id.renwu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment fabu = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        fabu.getView().findViewById(R.id.mubiao).performClick();
        // Saving state before stopping leaves the activity where a normal fragment commit is no
        // longer allowed. The answer to the targets tap is left to arrive during this gap.
        controller.pause().saveInstanceState(new Bundle()).stop();
        DaichuliFragmentTest.dengyihui();
        // The targets fragment is expected only after start, resume and a looper idle.
        controller.start().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MubiaoFragment);
    }

    static JsonObject xiangmu(StubServer server, String json) {
        // Gson's parseString is lenient, so the seeds can use unquoted keys and single quotes. The
        // fields every seeded project shares are added here, including companyId 1001 to match the
        // stored company.
        JsonObject project = JsonParser.parseString(json).getAsJsonObject();
        project.addProperty("companyId", 1001);
        project.addProperty("projLevel", 1);
        project.addProperty("beginDate", "2030-05-01");
        project.addProperty("endDate", "2030-06-30");
        // Returns the object held in the server state; tests read status and evaluate from it
        // later to see what the screen changed.
        return server.state.add("projects", project);
    }

    private static ListViewActivity kaishi() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListViewActivity.class).putExtra("tag", "2");
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
    }

    /** The 全部 list once it shows that many projects. */
    private static ListView liebiao(ListViewActivity activity, int count) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.list_quanbu);
        // The shown count text is checked too, because with a count of 0 an empty adapter alone
        // can't tell a finished load from one not yet begun.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == count
                && ((TextView) activity.findViewById(R.id.quanbu_shuzi)).getText().length() > 0);
        return list;
    }

    private static String hang(ListView list, int position, int id) {
        // Returns null while the row doesn't exist yet, so polling lambdas can call this before
        // data arrives; comparing a literal with null is then just false.
        if (list.getAdapter().getCount() <= position) {
            return null;
        }
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Taps the row's handle button (accept/refuse or check). */
    private static void anniu(ListView list, int position) {
        // Builds a fresh view for the row and clicks its renwu button.
        list.getAdapter().getView(position, null, list).findViewById(R.id.renwu).performClick();
    }

    private static View tanchu() {
        // Only the most recently opened popup is reachable, so each call must follow the tap that
        // opened the popup wanted.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks 我执行的 or 我分派的 in the spinner. */
    private static void qiehuan(ListViewActivity activity, int choice) {
        // The spinner label opens a popup, and the choice is clicked inside that popup.
        activity.findViewById(R.id.spinner_text).performClick();
        tanchu().findViewById(choice).performClick();
    }
}
