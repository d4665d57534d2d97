/*
 * Robolectric tests cover viewing and editing member profiles against a stub server, with the
 * login done through CitySelectorActivity1Test.denglu. The profile screens fill the ziliao layout
 * with one row per field. A test waits on the row count, reads a row's neirong text, clicks the
 * row and checks the intent it starts. The edit screen, built from that intent or from xiugai,
 * saves on the baocun button. The saved value is read back from the server record through
 * CitySelectorActivity1Test.yuangong.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.likun.Fuwu;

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
public class XiangxiziliaoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        CitySelectorActivity1Test.denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void iEditOneFieldOfMyProfile() throws Exception {
        XiangxiziliaoActivity ziliao = Robolectric.buildActivity(XiangxiziliaoActivity.class).setup().get();
        LinearLayout hangs = (LinearLayout) ziliao.findViewById(R.id.ziliao);
        // The member's own profile has 16 rows, with the name in row 0.
        Fuwu.dengdai(() -> hangs.getChildCount() == 16);
        assertEquals("李坤", neirong(hangs, 0));
        assertEquals("男", neirong(hangs, 1));
        // Row 2 opens the edit screen with tag "2" and the field's label as text.
        hangs.getChildAt(2).performClick();
        Intent xiugai = shadowOf(ziliao).getNextStartedActivity();
        assertEquals(XiugaiziliaoActivity.class.getName(), xiugai.getComponent().getClassName());
        assertEquals("2", xiugai.getStringExtra("tag"));
        assertEquals("邮箱", xiugai.getStringExtra("text"));

        XiugaiziliaoActivity bianji = Robolectric.buildActivity(XiugaiziliaoActivity.class, xiugai).setup().get();
        ((EditText) bianji.findViewById(R.id.edtext)).setText("likun@example.com");
        bianji.findViewById(R.id.baocun).performClick();
        // After saving, the edit screen starts the profile screen again; the condition holds once
        // it has started an activity.
        Fuwu.dengdai(() -> shadowOf(bianji).peekNextStartedActivity() != null);
        assertEquals(XiangxiziliaoActivity.class.getName(), shadowOf(bianji).getNextStartedActivity().getComponent().getClassName());
        // Member 1's email on the server now holds the typed value.
        assertEquals("likun@example.com", CitySelectorActivity1Test.yuangong(server, 1).get("email").getAsString());
    }

    @Test
    public void myPhoneRowLeadsToChangingTheBoundPhone() throws Exception {
        XiangxiziliaoActivity ziliao = Robolectric.buildActivity(XiangxiziliaoActivity.class).setup().get();
        LinearLayout hangs = (LinearLayout) ziliao.findViewById(R.id.ziliao);
        Fuwu.dengdai(() -> hangs.getChildCount() == 16);
        // Row 15, the last, shows the bound phone and passes it on to the change screen.
        assertEquals("13800000001", neirong(hangs, 15));
        hangs.getChildAt(15).performClick();
        Intent genghuan = shadowOf(ziliao).getNextStartedActivity();
        assertEquals(GenghuanshoujiActivity.class.getName(), genghuan.getComponent().getClassName());
        assertEquals("13800000001", genghuan.getStringExtra("phone"));
    }

    @Test
    public void aNameIsCheckedAndAChoiceIsSentAsItsNumber() throws Exception {
        // Tag "0" edits the name; an empty value and a value of digits each give their own toast,
        // and the screen stays open.
        XiugaiziliaoActivity bianji = xiugai(XiugaiziliaoActivity.class, "0", "李坤", null);
        EditText edtext = (EditText) bianji.findViewById(R.id.edtext);
        edtext.setText("");
        bianji.findViewById(R.id.baocun).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        edtext.setText("123");
        bianji.findViewById(R.id.baocun).performClick();
        assertEquals("姓名不能为一个字并且不能含有数字或者特殊符号", ShadowToast.getTextOfLatestToast());
        assertFalse(bianji.isFinishing());

        // Tag "8" takes a choice as text and stores it as a number: the text typed here is saved
        // as maritalStatus 0.
        XiugaiziliaoActivity hunyin = xiugai(XiugaiziliaoActivity.class, "8", "", null);
        ((EditText) hunyin.findViewById(R.id.edtext)).setText("未婚");
        hunyin.findViewById(R.id.baocun).performClick();
        // The record has no such key until the save arrives, so the condition tests for the key.
        Fuwu.dengdai(() -> CitySelectorActivity1Test.yuangong(server, 1).has("maritalStatus"));
        assertEquals(0, CitySelectorActivity1Test.yuangong(server, 1).get("maritalStatus").getAsInt());
    }

    @Test
    public void anAdminEditsAMembersDetailsAndComesBackToThem() throws Exception {
        // The admin's detail screen takes the member's id as a string extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), XiangxiziliaoActivity1.class).putExtra("id", "3");
        XiangxiziliaoActivity1 ziliao = Robolectric.buildActivity(XiangxiziliaoActivity1.class, start).setup().get();
        LinearLayout hangs = (LinearLayout) ziliao.findViewById(R.id.ziliao);
        // Another member's details show 15 rows, one fewer than the member's own profile.
        Fuwu.dengdai(() -> hangs.getChildCount() == 15);
        assertEquals("张伟", neirong(hangs, 0));
        // Row 13 opens XiugaiziliaoActivity2 and passes the member id on.
        hangs.getChildAt(13).performClick();
        Intent xiugai = shadowOf(ziliao).getNextStartedActivity();
        assertEquals(XiugaiziliaoActivity2.class.getName(), xiugai.getComponent().getClassName());
        assertEquals("3", xiugai.getStringExtra("id"));

        XiugaiziliaoActivity2 bianji = Robolectric.buildActivity(XiugaiziliaoActivity2.class, xiugai).setup().get();
        ((EditText) bianji.findViewById(R.id.edtext)).setText("2020-03-01");
        bianji.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> shadowOf(bianji).peekNextStartedActivity() != null);
        // Saving goes back by starting the detail screen with the same id, so it shows member 3
        // again.
        Intent back = shadowOf(bianji).getNextStartedActivity();
        assertEquals(XiangxiziliaoActivity1.class.getName(), back.getComponent().getClassName());
        assertEquals("3", back.getStringExtra("id"));
        assertEquals("2020-03-01", CitySelectorActivity1Test.yuangong(server, 3).get("hiredate").getAsString());
    }

    /**
     * Builds an edit screen directly from tag, name1, a fixed text and an optional id, returned
     * already typed as the requested class.
     */
    private static <T extends Activity> T xiugai(Class<T> screen, String tag, String name1, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("tag", tag).putExtra("name1", name1)
                .putExtra("text", "资料").putExtra("id", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String neirong(LinearLayout hangs, int i) {
        return ((TextView) hangs.getChildAt(i).findViewById(R.id.neirong)).getText().toString();
    }
}
