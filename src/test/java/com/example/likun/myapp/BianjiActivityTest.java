/*
 * Exercises BianjiActivity, the member edit screen, against a stub server. kaishi opens it for
 * member 2 of department 2, passed as intent extras. The tests edit fields or tap delete or reset,
 * confirm through CitySelectorActivity1Test.queding, then read records back through
 * CitySelectorActivity1Test.yuangong. Input checks are shown to run before any confirm popup, and
 * signing in with denglu(3, 0) gives a read-only screen.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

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
public class BianjiActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Every test starts with denglu(1, 1); the read-only test replaces it with denglu(3, 0).
        CitySelectorActivity1Test.denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAdminEditsAMemberOfADepartment() throws Exception {
        BianjiActivity bianji = kaishi("1");
        ((EditText) bianji.findViewById(R.id.xingming)).setText("王小芳");
        ((EditText) bianji.findViewById(R.id.zhiwei)).setText("总监");
        // tag1 flips whether the phone is hidden: the "0" passed by kaishi becomes 1 here, and "1"
        // becomes 0 in the next test.
        bianji.findViewById(R.id.tag1).performClick();
        bianji.findViewById(R.id.wancheng).performClick();
        CitySelectorActivity1Test.queding();
        // The stored record is read only once the screen is finishing.
        Fuwu.dengdai(bianji::isFinishing);
        JsonObject wang = CitySelectorActivity1Test.yuangong(server, 2);
        assertEquals("王小芳", wang.get("realName").getAsString());
        // The stored orgId 2 comes from the orgId extra that kaishi passes.
        assertEquals(2, wang.get("orgId").getAsInt());
        assertEquals(1, wang.get("hiddenPhone").getAsInt());
    }

    @Test
    public void oneTapShowsAHiddenPhoneAgain() throws Exception {
        BianjiActivity bianji = kaishi("1", "1");
        bianji.findViewById(R.id.tag1).performClick();
        bianji.findViewById(R.id.wancheng).performClick();
        CitySelectorActivity1Test.queding();
        Fuwu.dengdai(bianji::isFinishing);
        assertEquals(0, CitySelectorActivity1Test.yuangong(server, 2).get("hiddenPhone").getAsInt());
    }

    @Test
    public void aNewPhoneResetsThePasswordAndATakenOneIsRefused() throws Exception {
        BianjiActivity bianji = kaishi("1");
        ((EditText) bianji.findViewById(R.id.phone)).setText("13800000003");
        bianji.findViewById(R.id.wancheng).performClick();
        CitySelectorActivity1Test.queding();
        // The refused number leaves the screen open, so the same screen is used for the second
        // try.
        Fuwu.dengdai(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));

        // Giving member 2 a different password first makes the final check show that the phone
        // change set it, not that it was already equal.
        CitySelectorActivity1Test.yuangong(server, 2).addProperty("password", "other");
        ((EditText) bianji.findViewById(R.id.phone)).setText("13900000002");
        bianji.findViewById(R.id.wancheng).performClick();
        CitySelectorActivity1Test.queding();
        Fuwu.dengdai(bianji::isFinishing);
        JsonObject wang = CitySelectorActivity1Test.yuangong(server, 2);
        assertEquals("13900000002", wang.get("phone").getAsString());
        // The expected reset value is member 1's stored password, not a literal.
        assertEquals(CitySelectorActivity1Test.yuangong(server, 1).get("password"), wang.get("password"));
    }

    @Test
    public void theNameAndPhoneAreCheckedBeforeAsking() throws Exception {
        BianjiActivity bianji = kaishi("1");
        EditText xingming = (EditText) bianji.findViewById(R.id.xingming);
        xingming.setText("王");
        bianji.findViewById(R.id.wancheng).performClick();
        // A one-character name is refused on the device before any request.
        assertEquals("姓名不能为一个字", ShadowToast.getTextOfLatestToast());
        xingming.setText("王芳2");
        bianji.findViewById(R.id.wancheng).performClick();
        // Next a name holding a digit is refused.
        assertEquals("姓名不能含有数字或者特殊符号", ShadowToast.getTextOfLatestToast());
        xingming.setText("王芳");
        ((EditText) bianji.findViewById(R.id.phone)).setText("1380000");
        bianji.findViewById(R.id.wancheng).performClick();
        // Then a seven-digit phone is refused; the expected message ends with a space, exactly as
        // the screen shows it.
        assertEquals("手机号格式不正确 ", ShadowToast.getTextOfLatestToast());
        // No popup means none of these checks reached the confirm step.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aMemberIsRemovedAndTheStructureShowsAgain() throws Exception {
        // Opened from the structure ("0"), deleting leads back to JiagouAcitivity and member 2 is
        // gone from the server.
        BianjiActivity bianji = kaishi("0");
        bianji.findViewById(R.id.shanchu).performClick();
        CitySelectorActivity1Test.queding();
        // peek leaves the intent in place, so the get on the next line still returns it.
        Fuwu.dengdai(() -> shadowOf(bianji).peekNextStartedActivity() != null);
        assertEquals(JiagouAcitivity.class.getName(), shadowOf(bianji).getNextStartedActivity().getComponent().getClassName());
        assertNull(CitySelectorActivity1Test.yuangong(server, 2));
    }

    @Test
    public void aRefusedRemovalStaysOnTheScreen() throws Exception {
        BianjiActivity bianji = kaishi("0");
        // Removing the member from the server first makes the delete fail with 没有这个员工.
        server.state.list("employees").remove(CitySelectorActivity1Test.yuangong(server, 2));
        bianji.findViewById(R.id.shanchu).performClick();
        CitySelectorActivity1Test.queding();
        Fuwu.dengdai(() -> "没有这个员工".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(bianji).peekNextStartedActivity());
        assertFalse(bianji.isFinishing());
    }

    @Test
    public void aPasswordIsResetTo123456() throws Exception {
        CitySelectorActivity1Test.yuangong(server, 2).addProperty("password", "other");
        BianjiActivity bianji = kaishi("1");
        bianji.findViewById(R.id.mima).performClick();
        CitySelectorActivity1Test.queding();
        Fuwu.dengdai(bianji::isFinishing);
        assertEquals("密码已重置为123456", ShadowToast.getTextOfLatestToast());
        assertEquals(CitySelectorActivity1Test.yuangong(server, 1).get("password"), CitySelectorActivity1Test.yuangong(server, 2).get("password"));
    }

    @Test
    public void aMemberWhoIsntAnAdminOnlyReads() throws Exception {
        // Signing in again as member 3 with 0 before opening hides save and delete, disables the
        // name field and sets the title to 员工信息.
        CitySelectorActivity1Test.denglu(3, 0);
        BianjiActivity bianji = kaishi("1");
        assertEquals(View.GONE, bianji.findViewById(R.id.wancheng).getVisibility());
        assertEquals(View.GONE, bianji.findViewById(R.id.shanchu).getVisibility());
        assertFalse(bianji.findViewById(R.id.xingming).isEnabled());
        assertEquals("员工信息", ((android.widget.TextView) bianji.findViewById(R.id.text)).getText().toString());
    }

    /** The edit screen for 王芳 as the structure ("0") or a department ("1") opens it, her phone shown ("0") or hidden ("1"). */
    private static BianjiActivity kaishi(String tag) {
        // Delegates with the phone shown ("0").
        return kaishi(tag, "0");
    }

    private static BianjiActivity kaishi(String tag, String hiddenPhone) {
        // Every extra is a string, ids included.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BianjiActivity.class).putExtra("text", "王芳")
                .putExtra("name1", "研发经理").putExtra("phone", "13800000002").putExtra("id", "2").putExtra("orgName", "研发部")
                .putExtra("orgId", "2").putExtra("hiddenTask", "0").putExtra("hiddenPhone", hiddenPhone).putExtra("tag", tag);
        return Robolectric.buildActivity(BianjiActivity.class, intent).setup().get();
    }
}
