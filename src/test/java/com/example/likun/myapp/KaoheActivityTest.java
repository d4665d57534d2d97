/*
 * Covers the assessment screens: the company department list drilling down to a department's
 * grades, a lead's team list, and the admin list of all staff, each opened with an isAssessTime
 * extra and filled from a stub server. Login, the assessing window (kaifang) and grades (pingjia)
 * come from KaopinFragmentTest helpers. Clicks are followed through the intents they queue, and
 * dengkai waits where the next screen starts only after a server reply. Each test adds the
 * employee 赵敏 to org 2 and keeps her generated id for checking intents.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.KaopinFragmentTest.denglu;
import static com.example.likun.myapp.KaopinFragmentTest.kaifang;
import static com.example.likun.myapp.KaopinFragmentTest.pingjia;
import static com.example.likun.myapp.KaopinFragmentTest.shangyue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KaoheActivityTest {

    private StubServer server;
    /**
     * The id the server gave 赵敏, read back from the record that add returns.
     */
    private int zhaomin;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        zhaomin = server.state.add("employees", JsonParser.parseString("{companyId: 1001, orgId: 2, realName: '赵敏', isAdmin: 0, photo: ''}").getAsJsonObject()).get("id").getAsInt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCompanyListLeadsDownToADepartmentsGrades() throws Exception {
        denglu(1, 1, "李坤");
        // Employee 2 (王芳) gets grade 1, which her member row later shows as A.
        pingjia(server, 1, 2, 1);
        KaoheActivity kaohe = Robolectric.buildActivity(KaoheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KaoheActivity.class).putExtra("isAssessTime", "0")).setup().get();
        ListView orgs = (ListView) kaohe.findViewById(R.id.list);
        Fuwu.dengdai(() -> orgs.getAdapter().getCount() == 1);
        assertEquals("总经办", hang(orgs, 0, R.id.textView24));
        // Clicking the only company row opens Kaohe1Activity with orgType "0".
        Intent next = dianji(kaohe, orgs, 0);
        assertEquals(Kaohe1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("orgType"));

        Kaohe1Activity zongjingban = Robolectric.buildActivity(Kaohe1Activity.class, next).setup().get();
        ListView sub = (ListView) zongjingban.findViewById(R.id.list);
        ListView emps = (ListView) zongjingban.findViewById(R.id.list1);
        // Kaohe1Activity has two lists, sub-departments in list and the department's own employees
        // in list1, and both must load before asserting.
        Fuwu.dengdai(() -> sub.getAdapter().getCount() == 2 && emps.getAdapter().getCount() == 1);
        assertEquals("研发部", hang(sub, 0, R.id.textView24));
        // 研发部 counts its one graded member, and the other department counts none.
        assertEquals("负责人已更新1位成员的考核成绩", hang(sub, 0, R.id.textView25));
        assertEquals("负责人已更新0位成员的考核成绩", hang(sub, 1, R.id.textView25));
        assertEquals(View.VISIBLE, emps.getAdapter().getView(0, null, emps).findViewById(R.id.textView28).getVisibility());

        Kaohe1Activity yanfa = Robolectric.buildActivity(Kaohe1Activity.class, dianji(zongjingban, sub, 0)).setup().get();
        ListView members = (ListView) yanfa.findViewById(R.id.list1);
        Fuwu.dengdai(() -> members.getAdapter().getCount() == 2);
        assertEquals("王芳", hang(members, 0, R.id.textView24));
        assertEquals("A", hang(members, 0, R.id.textView26));
        // The grade's period is shangyue()'s start and end joined by 至.
        assertEquals(shangyue()[0] + "至" + shangyue()[1], hang(members, 0, R.id.textView25));
        Intent history = dianji(yanfa, members, 0);
        assertEquals(KaohedefenActivity.class.getName(), history.getComponent().getClassName());
        // A member row opens that member's history and passes employee id 2.
        assertEquals("2", history.getStringExtra("id"));
    }

    @Test
    public void aLeadAssessesAMemberOfTheTeamWhileAssessingIsOpen() throws Exception {
        denglu(2, 0, "王芳");
        // A window of days 1 to 31 is open whatever day of the month the test runs.
        kaifang(server, 1, 31);
        BumenActivity2 bumen = tuandui("1");
        ListView members = (ListView) bumen.findViewById(R.id.list);
        // Only 赵敏 is listed, not the lead 王芳 herself.
        Fuwu.dengdai(() -> members.getAdapter().getCount() == 1);
        View row = members.getAdapter().getView(0, null, members);
        assertEquals("赵敏", ((TextView) row.findViewById(R.id.textView24)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.kaohe).getVisibility());
        row.findViewById(R.id.kaohe).performClick();
        // The assess screen starts after a server reply, so dengkai polls for it instead of
        // reading the next intent at once.
        Intent tapin = dengkai(bumen);
        assertEquals(TapinActivity.class.getName(), tapin.getComponent().getClassName());
        assertEquals(String.valueOf(zhaomin), tapin.getStringExtra("id"));
    }

    @Test
    public void outsideTheAssessingDaysOrTeamTheAssessingIsRefused() throws Exception {
        denglu(2, 0, "王芳");
        // A window of day 32 only never contains today, so the click below is refused with the
        // toast.
        kaifang(server, 32, 32);
        BumenActivity2 bumen = tuandui("1");
        ListView members = (ListView) bumen.findViewById(R.id.list);
        Fuwu.dengdai(() -> members.getAdapter().getCount() == 1);
        members.getAdapter().getView(0, null, members).findViewById(R.id.kaohe).performClick();
        Fuwu.dengdai(() -> "对不起,您不是部门负责人或者不在考核时间内！".equals(ShadowToast.getTextOfLatestToast()));

        // 张伟 leads no department: the admin's list lets him try, the server refuses him
        ShadowToast.reset();
        // With the window open again, the only grounds left for refusing are about leading no
        // department.
        kaifang(server, 1, 31);
        denglu(3, 0, "张伟");
        Kaohe2Activity quanti = Robolectric.buildActivity(Kaohe2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Kaohe2Activity.class).putExtra("isAssessTime", "1")).setup().get();
        ListView all = (ListView) quanti.findViewById(R.id.list);
        Fuwu.dengdai(() -> all.getAdapter().getCount() == 3);
        // Row 2 is 赵敏, as the C grade in the admin test shows.
        all.getAdapter().getView(2, null, all).findViewById(R.id.kaohe).performClick();
        Fuwu.dengdai(() -> ShadowToast.getTextOfLatestToast() != null);
        // No screen starts after the refusal.
        assertEquals(null, shadowOf(quanti).getNextStartedActivity());
    }

    @Test
    public void anAdminAssessesAnyoneFromTheCompanyList() throws Exception {
        denglu(1, 1, "李坤");
        kaifang(server, 1, 31);
        // 赵敏 gets grade 3, which row 2 shows as C.
        pingjia(server, 2, zhaomin, 3);
        Kaohe2Activity quanti = Robolectric.buildActivity(Kaohe2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Kaohe2Activity.class).putExtra("isAssessTime", "1")).setup().get();
        ListView all = (ListView) quanti.findViewById(R.id.list);
        Fuwu.dengdai(() -> all.getAdapter().getCount() == 3);
        assertEquals("C", hang(all, 2, R.id.yincang));
        // Row 1 is employee 3, 张伟, and as admin the click leads to the assess screen.
        all.getAdapter().getView(1, null, all).findViewById(R.id.kaohe).performClick();
        Intent tapin = dengkai(quanti);
        assertEquals(TapinActivity.class.getName(), tapin.getComponent().getClassName());
        assertEquals("3", tapin.getStringExtra("id"));
    }

    /** The team screen as the overview's department row opens it for 研发部's lead. */
    private static BumenActivity2 tuandui(String isAssessTime) {
        // isPrincipal "1" with orgId 2 opens the team as 研发部's lead would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BumenActivity2.class).putExtra("isPrincipal", "1")
                .putExtra("orgId", "2").putExtra("isAssessTime", isAssessTime).putExtra("orgName", "团队成员");
        return Robolectric.buildActivity(BumenActivity2.class, intent).setup().get();
    }

    private static String hang(ListView list, int position, int id) {
        // getView with no recycled view builds a fresh row, so each read reflects the adapter's
        // current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static Intent dianji(Activity activity, ListView list, int position) {
        // performItemClick fires the list's item listener with the row view, and with the position
        // as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent dengkai(Activity activity) throws Exception {
        // An array lets the lambda store the intent. getNextStartedActivity removes the intent
        // from the queue, so it must be kept from the call that found it.
        Intent[] started = new Intent[1];
        Fuwu.dengdai(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
