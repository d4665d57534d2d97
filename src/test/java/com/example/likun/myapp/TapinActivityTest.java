/*
 * Tests the screen where a lead rates one member: employee 2 (王芳) rates 赵敏, whose employee row
 * setUp adds and whose id kaishi passes as the id extra. The first test seeds tasks and a self
 * review for the period and checks the summary figures and the saved assessment. The second checks
 * the empty-rating toast and the refusal of a second rating in one period. Dates come from
 * KaopinFragmentTest.shangyue, whose elements 0 and 1 are shown as the start and end of the
 * period.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.KaopinFragmentTest.denglu;
import static com.example.likun.myapp.KaopinFragmentTest.shangyue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TapinActivityTest {

    private StubServer server;
    private int zhaomin;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(2, 0, "王芳");
        // add returns the stored object with the id the stub server gave it, which the tests need
        // for the extra and for lookups.
        zhaomin = server.state.add("employees", JsonParser.parseString("{companyId: 1001, orgId: 2, realName: '赵敏', isAdmin: 0, photo: ''}").getAsJsonObject()).get("id").getAsInt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLeadRatesAMemberBFromTheirMonthAndSelfReview() throws Exception {
        // Two tasks in the period, one due at its end in status 5 and one due at its start in
        // status 2. The screen should count one done and one late, so 1 of 2 gives 50%.
        renwu(server, zhaomin, shangyue()[1], 5);
        renwu(server, zhaomin, shangyue()[0], 2);
        JsonObject eva = JsonParser.parseString("{starLevel: 3, selfEva: '尽力了', cycle: 0}").getAsJsonObject();
        eva.addProperty("empId", zhaomin);
        eva.addProperty("beginDate", shangyue()[0]);
        server.state.add("selfEvas", eva);
        TapinActivity tapin = kaishi();
        Fuwu.dengdai(() -> text(tapin, R.id.name).equals("考核员工赵敏"));
        assertEquals("2", text(tapin, R.id.renwuzongshu));
        assertEquals("1", text(tapin, R.id.wanchengshu));
        assertEquals("50%", text(tapin, R.id.jishiwanchenglv));
        assertEquals("1", text(tapin, R.id.yanchishu));
        assertEquals("员工评价：尽力了", text(tapin, R.id.pinjia));
        assertEquals(shangyue()[0] + "~" + shangyue()[1], text(tapin, R.id.riqi));

        // Tapping imageView34 is expected to give a rating of 2, and the comment field then reads
        // 评价 through Fuwu.ciyu.
        tapin.findViewById(R.id.imageView34).performClick();
        assertEquals("评价", Fuwu.ciyu(tapin.findViewById(R.id.edtext)));
        ((EditText) tapin.findViewById(R.id.edtext)).setText("进步很大");
        tapin.findViewById(R.id.tijiao).performClick();
        Fuwu.dengdai(tapin::isFinishing);
        JsonObject assess = server.state.find("assesses", "receiveEmpId", String.valueOf(zhaomin));
        assertEquals(2, assess.get("evaluate").getAsInt());
        assertEquals(2, assess.get("giveEmpId").getAsInt());
        assertEquals("进步很大", assess.get("content").getAsString());
        // The assessment closes on the last day of the period.
        assertEquals(shangyue()[1], assess.get("endDate").getAsString());
    }

    @Test
    public void aRatingIsNeededAndALeadRatesAMemberOnceAPeriod() throws Exception {
        TapinActivity tapin = kaishi();
        Fuwu.dengdai(() -> text(tapin, R.id.name).equals("考核员工赵敏"));
        assertEquals(View.GONE, tapin.findViewById(R.id.yincang).getVisibility());
        tapin.findViewById(R.id.tijiao).performClick();
        // With no star tapped, the refusal is read with no wait.
        assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());

        // An assessment of 赵敏 by employee 2 now exists for this period, so the next submit should
        // be refused.
        KaopinFragmentTest.pingjia(server, 2, zhaomin, 1);
        tapin.findViewById(R.id.imageView36).performClick();
        tapin.findViewById(R.id.tijiao).performClick();
        Fuwu.dengdai(() -> "本期已考核过该员工".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tapin.isFinishing());
        // Only the seeded assessment is stored, and the screen stays open.
        assertEquals(1, server.state.list("assesses").size());
    }

    private TapinActivity kaishi() {
        return Robolectric.buildActivity(TapinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TapinActivity.class).putExtra("id", String.valueOf(zhaomin))).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A task of the member due that day, in that status. */
    static void renwu(StubServer server, int responsible, String endDate, int status) {
        // Static and package-visible so other tests can seed tasks; these fields are the same for
        // every task.
        JsonObject task = JsonParser.parseString("{companyId: 1001, clientId: 1, name: '任务', beginDate: '2020-01-01'}").getAsJsonObject();
        task.addProperty("responsible", responsible);
        task.addProperty("endDate", endDate);
        task.addProperty("status", status);
        server.state.add("tasks", task);
    }
}
