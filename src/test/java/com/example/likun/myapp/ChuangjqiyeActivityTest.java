/*
 * Drives the choice screen for a member stored with companyId 0 and empStatus 2 through both of
 * its branches: founding a company and joining one by number. The tests run against a stub server.
 * setUp adds the member to the server's employees and keeps the same JsonObject, so later
 * assertions read fields the server wrote onto it, such as companyId, orgId, isAdmin and
 * empStatus. Each test first calls choose to pass the choice screen, then fills the next screen.
 * It uses opened to wait for, and check, the screen that follows.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A member with an account but no company (empStatus 2) creates one or asks to join one. */
@RunWith(RobolectricTestRunner.class)
public class ChuangjqiyeActivityTest {

    private StubServer server;
    /**
     * Kept by reference after it is added, so it shows the server's later changes to this
     * employee; its id is only present once the add has run.
     */
    private JsonObject member;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        member = new JsonObject();
        member.addProperty("companyId", 0);
        member.addProperty("orgId", 0);
        member.addProperty("realName", "赵敏");
        member.addProperty("phone", "13900000011");
        member.addProperty("password", "V0fKKPAnLfKyHlR4Pg==");
        member.addProperty("isAdmin", 0);
        member.addProperty("home", 0);
        member.addProperty("empStatus", 2);
        member.addProperty("empFormal", 0);
        server.state.add("employees", member);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks a button of the choice screen and starts the screen it opens. */
    private <T extends Activity> T choose(int button, Class<T> screen) {
        // The id is read from the member after the stub server has stored it, and is handed over
        // as a String extra.
        Intent start = new Intent().putExtra("id", member.get("id").getAsString());
        ChuangjqiyeActivity choice = Robolectric.buildActivity(ChuangjqiyeActivity.class, start).setup().get();
        choice.findViewById(button).performClick();
        // getNextStartedActivity removes the intent from the queue, so each click is checked
        // exactly once.
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The next screen is built from the very intent the choice screen fired, so any extras
        // that screen set are passed along.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static Intent opened(Activity activity) throws Exception {
        // peek leaves the intent queued so that the get below can still return it; the wait covers
        // a screen that starts only after a reply arrives.
        Fuwu.dengdai(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void createsACompany() throws Exception {
        QiyeActivity qiye = choose(R.id.btn_qiye, QiyeActivity.class);
        ((TextView) qiye.findViewById(R.id.gongsiname)).setText("新星贸易");
        qiye.findViewById(R.id.btn_queding).performClick();

        assertEquals(GuoqiActivity.class.getName(), opened(qiye).getComponent().getClassName());
        // The company is looked up by the companyId the server has just written onto the member,
        // which proves the two records are linked.
        JsonObject company = server.state.find("companies", "id", member.get("companyId").getAsString());
        assertEquals("新星贸易", company.get("name").getAsString());
        // Founding a company turns the member into its admin (isAdmin 0 to 1) and clears the
        // pending status (empStatus 2 to 0).
        assertEquals(1, member.get("isAdmin").getAsInt());
        assertEquals(0, member.get("empStatus").getAsInt());
    }

    @Test
    public void joinsACompanyInADepartmentOfTheSecondLevel() throws Exception {
        JiaruqiyeActivity jiaru = choose(R.id.btn_jiaru, JiaruqiyeActivity.class);
        ((TextView) jiaru.findViewById(R.id.ID)).setText("1001");
        jiaru.findViewById(R.id.btn_xiayibu).performClick();
        Intent pick = opened(jiaru);
        assertEquals(JiagouAcitivity1.class.getName(), pick.getComponent().getClassName());
        JiagouAcitivity1 jiagou = Robolectric.buildActivity(JiagouAcitivity1.class, pick).setup().get();
        ListView list = jiagou.findViewById(R.id.list);
        // The picker first shows a single top-level department.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        // 总经办's lower level: 研发部 and 市场部
        list.getAdapter().getView(0, null, list).findViewById(R.id.xiaji).performClick();
        // Opening that department's lower level replaces the list with its two sub-departments;
        // row 0 is the one stored as orgId 2 below.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);

        assertEquals(DengdaiActivity.class.getName(), opened(jiagou).getComponent().getClassName());
        assertEquals(1001, member.get("companyId").getAsInt());
        assertEquals(2, member.get("orgId").getAsInt());
        // A request to join leaves the member at empStatus 4 and sends them to the waiting screen
        // rather than into the company.
        assertEquals(4, member.get("empStatus").getAsInt());
    }

    @Test
    public void aCompanyNumberThatIsShortOrUnknownIsRefused() throws Exception {
        JiaruqiyeActivity jiaru = choose(R.id.btn_jiaru, JiaruqiyeActivity.class);
        TextView id = jiaru.findViewById(R.id.ID);
        // Three digits fail the length rule, while "9999" passes it but names no company, so each
        // message is reached separately.
        id.setText("100");
        jiaru.findViewById(R.id.btn_xiayibu).performClick();
        Fuwu.dengdai(() -> "企业ID不能少于4个数字！".equals(ShadowToast.getTextOfLatestToast()));
        id.setText("9999");
        jiaru.findViewById(R.id.btn_xiayibu).performClick();
        Fuwu.dengdai(() -> "企业ID号不存在！".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal may open a screen.
        assertNull(shadowOf(jiaru).getNextStartedActivity());
    }
}
