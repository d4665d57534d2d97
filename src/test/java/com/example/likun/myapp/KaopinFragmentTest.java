/*
 * Checks the reviews tab of the main screen as shown to an admin who leads a department and to a
 * plain member. The tests decide which rows open which screens, when assessing counts as open, and
 * when the self-review can be written. Each test signs in with denglu, stores assessments with
 * pingjia and the company's settings with kaifang, then opens the main screen through paihang.
 * Because the screen loads over the network, every check polls with Fuwu.dengdai, or with dengkai
 * for screens started after a load. kongzhi keeps the activity's controller so that a test can
 * pause and resume the screen after changing the server's data.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.R;
import com.example.likun.fragment.KaopinFragment;
import com.example.likun.fragment.KaopinFragment1;
import com.example.likun.fragment.PaihangFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KaopinFragmentTest {

    private StubServer server;
    /**
     * Set by paihang; a test calls pause().resume() on it to make the screen load again after the
     * stub data changes.
     */
    private ActivityController<ListViewActivity> kongzhi;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAdminWhoLeadsSeesEveryRowAndTheLatestGrade() throws Exception {
        // Member 1, signed in with isAdmin 1, is the admin of this test.
        denglu(1, 1, "李坤");
        // Member 2 grades member 1 with 2, which the tab is expected to show as B.
        pingjia(server, 2, 1, 2);
        ListViewActivity main = paihang();
        // The grade is the last thing to appear, so once it shows the name and period have loaded
        // too.
        Fuwu.dengdai(() -> "B".equals(text(main, R.id.pinfen)));
        assertEquals("李坤", text(main, R.id.name));
        assertEquals(shangyue()[0] + "至" + shangyue()[1], text(main, R.id.shijian));
        // An admin sees all four rows: own, department, admin and company.
        for (int row : new int[]{R.id.wode, R.id.bumenyuangong, R.id.guanliyuan, R.id.qiye}) {
            assertEquals(View.VISIBLE, main.findViewById(row).getVisibility());
        }
        main.findViewById(R.id.wode).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(KaohedefenActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("1", history.getStringExtra("id"));

        main.findViewById(R.id.bumenyuangong).performClick();
        // The department screen is started only after a lookup, so the test polls for it instead
        // of reading it at once.
        Intent bumen = dengkai(main);
        assertEquals(BumenActivity2.class.getName(), bumen.getComponent().getClassName());
        assertEquals("1", bumen.getStringExtra("orgId"));
        // The extra is "1" because member 1 leads organisation 1.
        assertEquals("1", bumen.getStringExtra("isPrincipal"));
    }

    @Test
    public void theAdminRowOpensTheListToAssessOnlyWhileAssessingIsOpen() throws Exception {
        denglu(1, 1, "李坤");
        ListViewActivity main = paihang();
        Fuwu.dengdai(() -> "李坤".equals(text(main, R.id.name)));
        // No month has a day 32, so with the window set to 32..32 assessing is closed on every
        // day.
        kaifang(server, 32, 32);
        main.findViewById(R.id.guanliyuan).performClick();
        // While assessing is closed, the admin row opens KaoheActivity.
        assertEquals(KaoheActivity.class.getName(), dengkai(main).getComponent().getClassName());
        // Days 1 to 31 cover every day of any month, so assessing is open whatever today is.
        kaifang(server, 1, 31);
        main.findViewById(R.id.guanliyuan).performClick();
        Intent kaohe = dengkai(main);
        assertEquals(Kaohe2Activity.class.getName(), kaohe.getComponent().getClassName());
        assertEquals("1", kaohe.getStringExtra("isAssessTime"));
        main.findViewById(R.id.qiye).performClick();
        // The company row sends "0" for isAssessTime even while assessing is open.
        assertEquals("0", shadowOf(main).getNextStartedActivity().getStringExtra("isAssessTime"));
    }

    @Test
    public void aMemberWithoutAReviewSeesNoGradeAndWritesTheSelfReviewOnce() throws Exception {
        denglu(3, 0, "张伟");
        // Closed first, so the card that holds the self-review row stays hidden.
        kaifang(server, 32, 32);
        ListViewActivity main = paihang();
        // A member whose isAdmin is 0 gets KaopinFragment1, not KaopinFragment.
        Fuwu.dengdai(() -> current(main) instanceof KaopinFragment1 && "张伟".equals(text(main, R.id.name1)));
        // zanwu1 shows because member 3 has no assessment.
        assertEquals(View.VISIBLE, main.findViewById(R.id.zanwu1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.yincang).getVisibility());

        // on a self-review day the card with the self-review row shows; written, it opens read-only
        kaifang(server, 1, 31);
        // The screen reads the settings only when it loads, so it is paused and resumed to load
        // them again.
        kongzhi.pause().resume();
        Fuwu.dengdai(() -> main.findViewById(R.id.yincang).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ziping).performClick();
        // "1" is what is sent while no self-review for the period exists yet.
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("out"));

        JsonObject eva = JsonParser.parseString("{empId: 3, starLevel: 4, selfEva: '按时完成', cycle: 0}").getAsJsonObject();
        eva.addProperty("beginDate", shangyue()[0]);
        eva.addProperty("endDate", shangyue()[1]);
        // A self-review by member 3 for last month is stored, so the next load should find it
        // written.
        server.state.add("selfEvas", eva);
        kongzhi.pause().resume();
        // Each try clicks again and takes the started Intent, because the first clicks may come
        // before the reload has finished; the test passes once a click sends "2".
        Fuwu.dengdai(() -> {
            main.findViewById(R.id.ziping).performClick();
            Intent zipin = shadowOf(main).getNextStartedActivity();
            return zipin != null && zipin.getStringExtra("out").equals("2");
        });

        // the review tab's 荣誉排行 button brings the honour ranking
        main.findViewById(R.id.renwu).performClick();
        Fuwu.dengdai(() -> current(main) instanceof PaihangFragment);
    }

    /** The main screen on the ranking tab, switched to the reviews as the tab's switch does. */
    private ListViewActivity paihang() throws Exception {
        // Tag "3" opens the main screen on the ranking tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListViewActivity.class).putExtra("tag", "3");
        kongzhi = Robolectric.buildActivity(ListViewActivity.class, intent).setup();
        ListViewActivity main = kongzhi.get();
        // The mubiao button on the ranking tab switches the content over to the reviews fragment.
        current(main).getView().findViewById(R.id.mubiao).performClick();
        // Which reviews fragment appears depends on the signed-in member, so either one ends the
        // wait.
        Fuwu.dengdai(() -> current(main) instanceof KaopinFragment || current(main) instanceof KaopinFragment1);
        return main;
    }

    private static Fragment current(ListViewActivity main) {
        // Whatever fragment sits in the R.id.content container is the tab being shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static Intent dengkai(ListViewActivity main) throws Exception {
        // The array lets the lambda store the Intent it polled; a local variable captured by a
        // lambda can't be assigned.
        Intent[] started = new Intent[1];
        Fuwu.dengdai(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String text(ListViewActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The "config" prefs a signed-in member of company 1001 has. */
    static void denglu(int id, int isAdmin, String realName) {
        // Passes the arguments straight on to Fuwu.denglu.
        Fuwu.denglu(id, isAdmin, realName);
    }

    /** Last calendar month, the period the default settings put under review. */
    static String[] shangyue() {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // From the first of this month it steps back one month for the start and one day for the
        // end: any day in March yields the first and the last day of February, and any day in
        // January yields December of the year before.
        return new String[]{first.minusMonths(1).toString(), first.minusDays(1).toString()};
    }

    /** An assessment of last month, given by one member to another. */
    static JsonObject pingjia(StubServer server, int give, int receive, int evaluate) {
        // Only beginDate and endDate follow the clock; createTime stays fixed.
        JsonObject assess = JsonParser.parseString("{companyId: 1001, cycle: 0, content: '不错', createTime: '2026-01-05 10:00:00'}").getAsJsonObject();
        assess.addProperty("giveEmpId", give);
        assess.addProperty("receiveEmpId", receive);
        assess.addProperty("evaluate", evaluate);
        assess.addProperty("beginDate", shangyue()[0]);
        assess.addProperty("endDate", shangyue()[1]);
        // Returns what state.add returns, which callers extend with further properties.
        return server.state.add("assesses", assess);
    }

    /** Company 1001's settings with assessing and self-reviewing open on days first..last. */
    static void kaifang(StubServer server, int first, int last) {
        // The old settings of company 1001 are removed first, so exactly one entry for the company
        // is left.
        server.state.list("assessSets").remove(server.state.find("assessSets", "companyId", "1001"));
        // The same first..last is used for both the assessing window and the self-review window.
        server.state.list("assessSets").add(JsonParser.parseString("{companyId: 1001, cycle: 0, extent: 0, dayInterval: 0, beginDay: " + first
                + ", endDay: " + last + ", selfEvaBegin: " + first + ", selfEvaEnd: " + last + "}"));
    }
}
