/*
 * Drives the registration screen ZhuceActivity in Robolectric against a StubServer that setUp gets
 * from Fuwu.qidong and tearDown stops, so each test starts from a fresh server state. fillIn
 * covers the steps every account needs: it asks for a code for PHONE, reads the code the server
 * recorded in state.codes, and types it back with a matching password pair. Each test then either
 * names a new company or joins one by its number. It then checks the screen started next and the
 * records left in server.state.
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

@RunWith(RobolectricTestRunner.class)
public class ZhuceActivityTest {

    /**
     * Every account made here uses this phone, and the server's employee record is looked up by it
     * after submitting.
     */
    private static final String PHONE = "13900000011";
    private StubServer server;
    private ZhuceActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        activity = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Name, phone, the code sent to it, and the password twice. */
    private void fillIn() throws Exception {
        type(R.id.name, "赵敏");
        type(R.id.phone, PHONE);
        activity.findViewById(R.id.yanzheng).performClick();
        // The code exists only once the request has reached the server, so the test waits for
        // state.codes to hold the phone before reading the code back on the next line.
        Fuwu.dengdai(() -> server.state.codes.containsKey(PHONE));
        type(R.id.yanzhengma, server.state.codes.get(PHONE));
        type(R.id.mima, "654321");
        type(R.id.ermima, "654321");
    }

    /**
     * The wait peeks, which leaves the started intent queued; getNextStartedActivity then takes
     * it, so a later call sees only activities started after this one.
     */
    private String nextScreen() throws Exception {
        Fuwu.dengdai(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void createsACompanyWithTheNewUserAsItsAdmin() throws Exception {
        fillIn();
        type(R.id.gongsiname, "新星贸易");
        activity.findViewById(R.id.queding).performClick();

        // the company's service period is checked as at every login
        assertEquals(GuoqiActivity.class.getName(), nextScreen());
        // The employee is found by phone, and its companyId leads to the company record, which
        // must carry the typed name; the creator's isAdmin is expected to be 1.
        JsonObject user = server.state.find("employees", "phone", PHONE);
        JsonObject company = server.state.find("companies", "id", user.get("companyId").getAsString());
        assertEquals("新星贸易", company.get("name").getAsString());
        assertEquals(1, user.get("isAdmin").getAsInt());
        // The stored password is not the typed "654321" but this fixed encoded form, so a change
        // in how the password is encoded fails here.
        assertEquals("V0mSLRHbUbI5JYLpKB==", user.get("password").getAsString());
    }

    @Test
    public void joinsACompanyByItsNumberAndWaitsForApproval() throws Exception {
        fillIn();
        activity.findViewById(R.id.renwu).performClick();
        TextView qiyeid = activity.findViewById(R.id.qiyeid);
        // The number is typed while its field has focus, and focus then moves to the name field;
        // the company name is awaited only after focus has left.
        qiyeid.requestFocus();
        qiyeid.setText("1001");
        activity.findViewById(R.id.name).requestFocus();
        // Searching from the number field's parent keeps the lookup inside that section, even if
        // another view in the activity shares the gongsiname id.
        TextView gongsi = (TextView) ((android.view.View) qiyeid.getParent()).findViewById(R.id.gongsiname);
        Fuwu.dengdai(() -> gongsi.getText().toString().equals("力坤科技有限公司"));

        // the department picker lists the company's departments, and its pick comes back
        activity.findViewById(R.id.bumen).performClick();
        // Robolectric does not start the picker, so the intent the activity tried to start is used
        // to build JiagouAcitivity1 by hand.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        JiagouAcitivity1 picker = Robolectric.buildActivity(JiagouAcitivity1.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.list);
        // The list fills once the server answers; the company is expected to have exactly one
        // department, so the wait ends at a count of 1 and item 0 is clicked.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        // Robolectric does not route results between the two activities, so the picker's result
        // intent is handed back as the answer to pick, which fills bumenname.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("总经办", ((TextView) activity.findViewById(R.id.bumenname)).getText().toString());

        activity.findViewById(R.id.queding).performClick();
        assertEquals(DengdaiActivity.class.getName(), nextScreen());
        JsonObject user = server.state.find("employees", "phone", PHONE);
        // companyId must be the typed 1001 and orgId the picked department; empStatus is expected
        // to be 4 for someone who joins.
        assertEquals(1001, user.get("companyId").getAsInt());
        assertEquals(1, user.get("orgId").getAsInt());
        assertEquals(4, user.get("empStatus").getAsInt());
    }

    @Test
    public void aNumberOfANewerRangeIsSentItsCode() throws Exception {
        type(R.id.phone, "19900000011");
        activity.findViewById(R.id.yanzheng).performClick();
        Fuwu.dengdai(() -> server.state.codes.containsKey("19900000011"));
    }

    @Test
    public void aWrongCodeCreatesNoAccount() throws Exception {
        fillIn();
        String code = server.state.codes.get(PHONE);
        // Any code but the real one will do: if the server sent "000000" the test types "111111",
        // otherwise "000000", so the two never match.
        type(R.id.yanzhengma, code.equals("000000") ? "111111" : "000000");
        type(R.id.gongsiname, "新星贸易");
        activity.findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.state.find("employees", "phone", PHONE));
    }
}
