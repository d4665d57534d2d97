/*
 * Checks QiyexinxiActivity and the XiugaiziliaoActivity1 editor it opens against company 1001 in
 * server.state. xinxi signs member 1 in with the given isAdmin and returns the screen once its
 * name field has text, and each edit is checked by waiting until the company row on the server
 * holds the new value. An admin renames the company, hides staff phones and sets the legal person,
 * while a member without admin rights gets a dialog and no new screen. A member of company 1,
 * signed in through the prefs directly, sees that company's staff limit and room left.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QiyexinxiActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The "config" prefs of member id of company 1001, as loginFragment saves them. */
    static void denglu(int id, int isAdmin) {
        // Unlike PaiFragmentTest.denglu, the real name passed is the same for every id.
        Fuwu.denglu(id, isAdmin, "李坤");
    }

    private QiyexinxiActivity xinxi(int isAdmin) throws Exception {
        denglu(1, isAdmin);
        final QiyexinxiActivity xinxi = Robolectric.buildActivity(QiyexinxiActivity.class).setup().get();
        // The name field filling in is the condition given to Fuwu.dengdai, and the callers'
        // assertions rely on the screen having reached it.
        Fuwu.dengdai(() -> ((TextView) xinxi.findViewById(R.id.name)).getText().length() > 0);
        return xinxi;
    }

    private JsonObject gongsi() {
        // find is called on every use, so each check reads the row as the server holds it at that
        // moment.
        return server.state.find("companies", "id", "1001");
    }

    @Test
    public void anAdminRenamesTheCompany() throws Exception {
        QiyexinxiActivity xinxi = xinxi(1);
        assertEquals("力坤科技有限公司", ((TextView) xinxi.findViewById(R.id.name)).getText().toString());
        assertEquals("1001", ((TextView) xinxi.findViewById(R.id.qiye)).getText().toString());
        Fuwu.kanjian(xinxi.findViewById(R.id.gongsi));
        xinxi.findViewById(R.id.gongsi).performClick();
        Intent edit = shadowOf(xinxi).getNextStartedActivity();
        assertEquals(XiugaiziliaoActivity1.class.getName(), edit.getComponent().getClassName());
        // The editor gets the field's label in the "text" extra and opens showing the current
        // company name.
        assertEquals("公司名称", edit.getStringExtra("text"));

        XiugaiziliaoActivity1 xiugai = Robolectric.buildActivity(XiugaiziliaoActivity1.class, edit).setup().get();
        assertEquals("力坤科技有限公司", ((EditText) xiugai.findViewById(R.id.edtext)).getText().toString());
        ((EditText) xiugai.findViewById(R.id.edtext)).setText("力坤集团");
        xiugai.findViewById(R.id.baocun).performClick();
        // Saving writes the new name to the server row for company 1001.
        Fuwu.dengdai(() -> "力坤集团".equals(gongsi().get("name").getAsString()));
    }

    @Test
    public void anAdminHidesTheStaffPhones() throws Exception {
        QiyexinxiActivity xinxi = xinxi(1);
        Fuwu.kanjian(xinxi.findViewById(R.id.tag1));
        xinxi.findViewById(R.id.tag1).performClick();
        // The toggle asks for confirmation in a popup, and its queding button sends the change.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        // has() is checked first so the condition is simply false, not a NullPointerException from
        // get, while hiddenPhone is still absent.
        Fuwu.dengdai(() -> gongsi().has("hiddenPhone") && gongsi().get("hiddenPhone").getAsInt() == 1);

        // A second screen reads the saved setting back, so the toggle starts checked.
        QiyexinxiActivity again = xinxi(1);
        assertEquals(true, ((android.widget.ToggleButton) again.findViewById(R.id.tag1)).isChecked());
    }

    @Test
    public void aCompanyOnTrialShowsItsStaffLimitAndRoomLeft() throws Exception {
        // Signs in member 4 of company 1 by writing the prefs directly; commit stores them before
        // the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", android.content.Context.MODE_PRIVATE).edit()
                .putInt("id", 4).putInt("companyId", 1).putInt("isAdmin", 1).putString("realName", "赵磊").commit();
        QiyexinxiActivity xinxi = Robolectric.buildActivity(QiyexinxiActivity.class).setup().get();
        Fuwu.dengdai(() -> ((TextView) xinxi.findViewById(R.id.name)).getText().length() > 0);
        // All four rows must be visible for this company.
        for (int id : new int[]{R.id.shiyong, R.id.tianshu, R.id.shangxianrenshu, R.id.yukongjianrenshu}) {
            Fuwu.kanjian(xinxi.findViewById(id));
        }
        assertEquals("10人", ((TextView) xinxi.findViewById(R.id.renshu)).getText().toString());
        assertEquals("7人", ((TextView) xinxi.findViewById(R.id.yurenshu)).getText().toString());
    }

    @Test
    public void aMemberMayOnlyLook() throws Exception {
        QiyexinxiActivity xinxi = xinxi(0);
        xinxi.findViewById(R.id.zcdizhi).performClick();
        // Without admin rights the tap on zcdizhi starts no editor, and the refusal comes as an
        // alert dialog.
        assertNull(shadowOf(xinxi).getNextStartedActivity());
        assertEquals("对不起,你不是公司管理员,无操作权限！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theLegalPersonMustBeAName() throws Exception {
        denglu(1, 1);
        // The editor is opened directly with an empty "name1", tag "3" and the field's label in
        // "text".
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), XiugaiziliaoActivity1.class)
                .putExtra("name1", "").putExtra("text", "法定代表人").putExtra("tag", "3");
        XiugaiziliaoActivity1 xiugai = Robolectric.buildActivity(XiugaiziliaoActivity1.class, edit).setup().get();
        ((EditText) xiugai.findViewById(R.id.edtext)).setText("张3");
        xiugai.findViewById(R.id.baocun).performClick();
        // A name containing a digit is refused with a toast and not saved.
        assertEquals("姓名不能含有数字或者特殊符号", ShadowToast.getTextOfLatestToast());

        ((EditText) xiugai.findViewById(R.id.edtext)).setText("王五");
        xiugai.findViewById(R.id.baocun).performClick();
        // has() first keeps the condition false until corporate exists on the row.
        Fuwu.dengdai(() -> gongsi().has("corporate") && "王五".equals(gongsi().get("corporate").getAsString()));
    }
}
