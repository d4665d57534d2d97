/*
 * Checks the "me" tab of ListViewActivity for member 2 of company 1001, chosen by intent extras:
 * tag "4" shows the profile card and its rows, home "1" adds a guide made of dialogs, and tag "7"
 * shows a dialog with a service period. wode builds the screen and hands Fuwu.dengdai the
 * condition that the name has loaded, renwu and jifen seed tasks and point records for member 2 on
 * the stub server, and text reads a TextView. setUp saves member 2 as a non-admin in "config", and
 * tearDown stops the server.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GerenFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // the "config" prefs loginFragment saves for 王芳 of company 1001
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 2).putInt("companyId", 1001).putInt("isAdmin", 0).putString("realName", "王芳").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The name in textView27 fills in after setup, so the test waits for it before reading any
     * card field.
     */
    private ListViewActivity wode(Intent intent) throws Exception {
        ListViewActivity main = Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
        Fuwu.dengdai(() -> text(main, R.id.textView27).length() > 0);
        return main;
    }

    private static String text(ListViewActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Each seeded task belongs to member 2 in company 1001; only status and degree vary between
     * them.
     */
    private void renwu(int status, int degree) {
        JsonObject task = new JsonObject();
        task.addProperty("companyId", 1001);
        task.addProperty("responsible", 2);
        task.addProperty("name", "周报");
        task.addProperty("status", status);
        task.addProperty("degree", degree);
        server.state.add("tasks", task);
    }

    /**
     * Every record shares one createTime; type separates usable points from assignable ones, and
     * 10 is the assignable type these tests use.
     */
    private void jifen(int score, int type) {
        JsonObject record = new JsonObject();
        record.addProperty("companyId", 1001);
        record.addProperty("empId", 2);
        record.addProperty("score", score);
        record.addProperty("type", type);
        record.addProperty("createTime", "2025-01-02 10:00:00");
        server.state.add("jifen", record);
    }

    @Test
    public void theMeTabShowsMyProfileCard() throws Exception {
        renwu(5, 1);
        renwu(2, 0);
        // Types 0 and 6 net 30 − 10 = 20, the figure the card shows.
        jifen(30, 0);
        jifen(-10, 6);
        jifen(50, 10);
        ListViewActivity main = wode(new Intent().putExtra("tag", "4").putExtra("home", "0"));

        assertEquals("王芳", text(main, R.id.textView27));
        assertEquals("力坤科技有限公司", text(main, R.id.gongsi));
        assertEquals("1", text(main, R.id.textView43));
        // usable points only: the assignable 50 is not among them
        assertEquals("20", text(main, R.id.textView44));
        // With two tasks seeded, 50% is one of the two, which matches the count of 1 above.
        assertEquals("50%", text(main, R.id.textView45));
        for (int id : new int[]{R.id.textView27, R.id.gongsi, R.id.textView43, R.id.textView44, R.id.textView45}) {
            Fuwu.kanjian(main.findViewById(id));
        }
        // Loading the card also saves the company name under "name" in config.
        assertEquals("力坤科技有限公司", main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("name", ""));
        // With home "0" the latest dialog is not showing, so no guide is open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theTargetsCompanyChoiceOpensTheMeTab() throws Exception {
        GerenMubiaoActivity mubiao = Robolectric.buildActivity(GerenMubiaoActivity.class).setup().get();
        assertEquals("搜索", Fuwu.ciyu(mubiao.findViewById(R.id.sousuo)));
        mubiao.findViewById(R.id.sousuo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gongsi).performClick();
        ListViewActivity main = wode(shadowOf(mubiao).getNextStartedActivity());
        assertEquals("王芳", text(main, R.id.textView27));
    }

    @Test
    public void theGuideDialogsGoPageByPageAndSkipEndsThem() throws Exception {
        ListViewActivity main = wode(new Intent().putExtra("tag", "4").putExtra("home", "1"));
        // Each of the first three guide pages says 下一步 and closes when clicked, and the next page
        // becomes the latest dialog.
        for (int page = 0; page < 3; page++) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("下一步", Fuwu.ciyu(dialog.getWindow().findViewById(R.id.next)));
            dialog.getWindow().findViewById(R.id.next).performClick();
            assertFalse(dialog.isShowing());
        }
        AlertDialog fourth = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("跳过", Fuwu.ciyu(fourth.getWindow().findViewById(R.id.tiaoguo)));
        fourth.getWindow().findViewById(R.id.tiaoguo).performClick();
        assertFalse(fourth.isShowing());
        // Skipping opens no further page, so the fourth stays the latest dialog.
        assertEquals(fourth, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLastGuidePageSaysDoneAndCloses() throws Exception {
        wode(new Intent().putExtra("tag", "4").putExtra("home", "1"));
        // Four clicks on 下一步 bring up a fifth page, whose same button now says 完成 and closes the
        // guide.
        for (int page = 0; page < 4; page++) {
            ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.next).performClick();
        }
        AlertDialog last = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("完成", Fuwu.ciyu(last.getWindow().findViewById(R.id.next)));
        last.getWindow().findViewById(R.id.next).performClick();
        assertFalse(last.isShowing());
    }

    @Test
    public void theRemainingTimeDialogShowsTheServicePeriod() throws Exception {
        // The dialog shows effectiveDate and surplusDay straight from these extras.
        ListViewActivity main = wode(new Intent().putExtra("tag", "7")
                .putExtra("effectiveDate", "2026-06-30").putExtra("surplusDay", "12"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2026-06-30", ((TextView) dialog.getWindow().findViewById(R.id.riqi)).getText().toString());
        assertEquals("12", ((TextView) dialog.getWindow().findViewById(R.id.tianshu)).getText().toString());
        dialog.getWindow().findViewById(R.id.zhongjiangx).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsAndHelpRowsOpenTheirScreens() throws Exception {
        ListViewActivity main = wode(new Intent().putExtra("tag", "4").putExtra("home", "0"));
        main.findViewById(R.id.shezhi).performClick();
        assertEquals(ShezhiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.wenhao).performClick();
        assertEquals(Shiyong.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companyOnesMeTabOpensTheFileList() throws Exception {
        // Company 1 shows a file row. The activity is built directly, skipping the wait in wode.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("companyId", 1).commit();
        ListViewActivity main = Robolectric.buildActivity(ListViewActivity.class, new Intent().putExtra("tag", "4").putExtra("home", "0")).setup().get();
        main.findViewById(R.id.wenjian).performClick();
        assertEquals(WenjianActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReviewRoleSendsADepartmentLeaderToTheDepartmentsReviews() throws Exception {
        // Making member 2 the leader of department 2 turns the review row into a link to that
        // department's reviews.
        server.state.find("departments", "id", "2").addProperty("leaderId", 2);
        ListViewActivity main = wode(new Intent().putExtra("tag", "4").putExtra("home", "0"));
        main.findViewById(R.id.kaohe).performClick();
        // The next screen is started some time after the click, so the test waits for it before
        // reading it.
        Fuwu.dengdai(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BumenActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("orgId"));
        // isPrincipal "1" and the department's own name go along with orgId "2".
        assertEquals("1", next.getStringExtra("isPrincipal"));
        assertEquals(server.state.find("departments", "id", "2").get("name").getAsString(), next.getStringExtra("orgName"));
    }
}
