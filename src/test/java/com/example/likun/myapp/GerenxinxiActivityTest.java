/*
 * Tests GerenxinxiActivity, a member's profile opened by id through kaishi, against a fresh
 * StubServer with the sign-in set through CitySelectorActivity1Test.denglu. Tests seed tasks,
 * jifen records or employee flags into server state. They then check text fields, view visibility,
 * toasts and the records the activity leaves in state. zengsong drives the gift pop-up from its
 * button to its confirm button and checks its labels along the way. kaishi returns only once the
 * name field is filled, so assertions run against a loaded profile.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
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
public class GerenxinxiActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Member 1 is signed in with the second argument 1, which the admin-only reminder test
        // depends on.
        CitySelectorActivity1Test.denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMembersProfileShowsWhatTheyDoAndOpensTheDetails() throws Exception {
        // The two tasks for member 2 have statuses 5 and 2; with one of them counted, the profile
        // shows 1 and 1 of 2 = 50%.
        server.state.add("tasks", JsonParser.parseString("{companyId: 1001, responsible: 2, status: 5}").getAsJsonObject());
        server.state.add("tasks", JsonParser.parseString("{companyId: 1001, responsible: 2, status: 2}").getAsJsonObject());
        GerenxinxiActivity geren = kaishi("2");
        // The job, department and phone come from employees already in server state, since this
        // test adds none.
        assertEquals("研发经理 | 研发部", text(geren, R.id.gongsi));
        assertEquals("13800000002", text(geren, R.id.phone));
        assertEquals("1", text(geren, R.id.textView43));
        assertEquals("50%", text(geren, R.id.textView45));
        // The activation notice stays hidden for an activated member.
        assertEquals(View.GONE, geren.findViewById(R.id.zhuantai).getVisibility());
        geren.findViewById(R.id.gengduo).performClick();
        Intent next = shadowOf(geren).getNextStartedActivity();
        assertEquals(XiangxiziliaoActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void pointsAreGiftedFromOnesOwn() throws Exception {
        // Giver 1 starts with 40 points in record id 1.
        server.state.add("jifen", JsonParser.parseString("{companyId: 1001, empId: 1, score: 40, type: 5}").getAsJsonObject());
        GerenxinxiActivity geren = kaishi("2");
        // An empty amount is rejected on the spot, so the toast is checked at once without waiting
        // for the server.
        zengsong(geren, "");
        assertEquals("积分不能为空", ShadowToast.getTextOfLatestToast());
        zengsong(geren, "30");
        Fuwu.dengdai(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // A gift writes two records: id 2 takes 30 off the giver and id 3 adds 30 for the
        // receiver.
        assertEquals(-30, server.state.find("jifen", "id", "2").get("score").getAsInt());
        assertEquals(30, server.state.find("jifen", "id", "3").get("score").getAsInt());
        // typed as the points screens read them: 2 given, 1 received
        assertEquals(2, server.state.find("jifen", "id", "2").get("type").getAsInt());
        assertEquals(1, server.state.find("jifen", "id", "3").get("type").getAsInt());

        // the 10 left are short, whatever assignable points the giver has
        server.state.add("jifen", JsonParser.parseString("{companyId: 1001, empId: 1, score: 500, type: 10}").getAsJsonObject());
        // After giving 30 of 40, the giver has 10 left, so 20 is refused.
        zengsong(geren, "20");
        Fuwu.dengdai(() -> "您的积分不足！".equals(ShadowToast.getTextOfLatestToast()));
        // The four records are ids 1 to 3 plus the type 10 one, so the refused gift wrote nothing.
        assertEquals(4, server.state.list("jifen").size());
    }

    @Test
    public void noOneGiftsThemself() throws Exception {
        // Id "1" is the signed-in member's own profile.
        GerenxinxiActivity geren = kaishi("1");
        zengsong(geren, "10");
        // This check is local too, so the toast is read without waiting.
        assertEquals("不能赠送自己", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdminRemindsAMemberWhoHasntActivated() throws Exception {
        // Marking employee 3 as not activated makes the activation notice visible.
        server.state.find("employees", "id", "3").addProperty("isActivation", 0);
        GerenxinxiActivity geren = kaishi("3");
        assertEquals(View.VISIBLE, geren.findViewById(R.id.zhuantai).getVisibility());
        // the e-mail reminder, with no address to send to, is gone with its word
        assertEquals(View.GONE, ((View) geren.findViewById(R.id.youjian).getParent()).getVisibility());
        assertEquals("短信提醒", Fuwu.ciyu(geren.findViewById(R.id.dianhua)));
        geren.findViewById(R.id.dianhua).performClick();
        // The text-message reminder is sent through the server, so the test waits for its toast.
        Fuwu.dengdai(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMemberSeesNeitherAHiddenPhoneNorTheReminders() throws Exception {
        // Signing in again as member 2 with 0 replaces setUp's sign-in, so the profile is seen
        // without admin rights.
        CitySelectorActivity1Test.denglu(2, 0);
        server.state.find("employees", "id", "3").addProperty("hiddenPhone", 1);
        server.state.find("employees", "id", "3").addProperty("isActivation", 0);
        GerenxinxiActivity geren = kaishi("3");
        // With hiddenPhone set, the phone field stays empty.
        assertEquals("", text(geren, R.id.phone));
        assertEquals(View.GONE, ((View) geren.findViewById(R.id.dianhua).getParent()).getVisibility());
        assertEquals(View.INVISIBLE, geren.findViewById(R.id.gengduo).getVisibility());
        assertEquals("短信", Fuwu.ciyu(geren.findViewById(R.id.duanxin)));
        assertEquals("电话", Fuwu.ciyu(geren.findViewById(R.id.dianhua1)));
        geren.findViewById(R.id.duanxin).performClick();
        // Trying to text a hidden number only shows a toast.
        assertEquals("对方手机号已隐藏", ShadowToast.getTextOfLatestToast());
    }

    private static void zengsong(GerenxinxiActivity geren, String jifen) {
        // The labels are asserted on every call, so each gift also checks the button and pop-up
        // wording.
        assertEquals("赠送", Fuwu.ciyu(geren.findViewById(R.id.gd)));
        geren.findViewById(R.id.gd).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("关闭", Fuwu.ciyu(pop.findViewById(R.id.chexiao)));
        EditText edtext1 = pop.findViewById(R.id.edtext1);
        assertEquals("赠送积分", Fuwu.ciyu(edtext1));
        // Only the class bits are compared, so flags added to the input type don't fail the check.
        assertEquals(InputType.TYPE_CLASS_NUMBER, edtext1.getInputType() & InputType.TYPE_MASK_CLASS);
        edtext1.setText(jifen);
        pop.findViewById(R.id.wancheng).performClick();
    }

    /** The profile as the staff lists open it, loaded. */
    static GerenxinxiActivity kaishi(String id) throws Exception {
        // The id extra is passed as a String, as the staff lists pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GerenxinxiActivity.class).putExtra("id", id);
        GerenxinxiActivity geren = Robolectric.buildActivity(GerenxinxiActivity.class, intent).setup().get();
        // An empty name means the profile hasn't loaded yet.
        Fuwu.dengdai(() -> !text(geren, R.id.name).isEmpty());
        return geren;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
