/*
 * Robolectric tests drive the project detail screens against a stub server, with the logged-in
 * member written straight into the "config" preferences as member 2 of company 1001. Each test
 * seeds a project with xiangmu and opens a screen through kaishi with a tag extra. It then clicks
 * the action button or a field and picks a choice in the popup that tanchu returns. Results are
 * checked on the object xiangmu returned, whose status, priority and evaluate fields change as the
 * server handles each action, and on screen texts read through text.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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

/** A project's details: editing, accepting, refusing, checking, cancelling and republishing it. */
@RunWith(RobolectricTestRunner.class)
public class XiangmuxiangqingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // The realName is stored as well; the cancel record in the first test is built from it.
        // Tests set auditor or responsible to 2 wherever this member must act.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", 2).putInt("companyId", 1001).putString("realName", "王芳").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAuditorEditsAFieldThenCancelsTheProject() throws Exception {
        // Member 2 is the auditor; status 2 is expected to show as "进行中" and priority 1 as "低".
        JsonObject project = xiangmu(server, "{name: '渠道拓展', clientId: 2, responsible: 3, auditor: 2, status: 2, priority: 1}");
        Activity xiangqing = kaishi(XiangmuxiangqingActivity.class, project, "1");
        assertEquals("进行中", text(xiangqing, R.id.daishenhe));
        assertEquals("低", text(xiangqing, R.id.youxian));
        xiangqing.findViewById(R.id.youxianji).performClick();
        // Choosing the gao item sends the new priority; the server record then holds 3 and a toast
        // reports the change.
        tanchu().findViewById(R.id.gao).performClick();
        Fuwu.dengdai(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, project.get("priority").getAsInt());

        xiangqing.findViewById(R.id.shanchu).performClick();
        // The shanchu button opens a popup whose own shanchu button confirms, with the reason
        // typed into edtext.
        View pop = tanchu();
        ((EditText) pop.findViewById(R.id.edtext)).setText("方向调整");
        pop.findViewById(R.id.shanchu).performClick();
        // The server sets status 5; the screen is then expected to reload, show it as "取消", and
        // gain one row in its record list.
        Fuwu.dengdai(() -> project.get("status").getAsInt() == 5);
        Fuwu.dengdai(() -> "取消".equals(text(xiangqing, R.id.daishenhe)));
        ListView jilu = (ListView) xiangqing.findViewById(R.id.list);
        Fuwu.dengdai(() -> jilu.getAdapter().getCount() == 1);
        // The record row joins the realName from setUp, a fixed phrase and the typed reason.
        assertEquals("王芳取消了项目：方向调整", ((TextView) jilu.getAdapter().getView(0, null, jilu).findViewById(R.id.textView23)).getText().toString());
    }

    @Test
    public void theResponsibleAcceptsOrRefuses() throws Exception {
        // Here member 2 is the responsible and the project is at status 0, so with tag "0" the
        // button offers acceptance.
        JsonObject first = xiangmu(server, "{name: '新官网', clientId: 1, responsible: 2, auditor: 1, status: 0}");
        Activity xiangqing = kaishi(XiangmuxiangqingActivity.class, first, "0");
        assertEquals("接受项目", text(xiangqing, R.id.anniu));
        // laid out again, the keyboard check (no keyboard here) leaves the button shown; the rows scroll into view
        for (int id : new int[]{R.id.anniu, R.id.qizhi1, R.id.jieshuriqi, R.id.youxianji, R.id.leixing, R.id.shenhe, R.id.fz, R.id.canyuren}) {
            Fuwu.kanjian(xiangqing.findViewById(id));
        }
        xiangqing.findViewById(R.id.anniu).performClick();
        // Accepting moves the project to status 1 and closes the screen.
        tanchu().findViewById(R.id.jieshou).performClick();
        Fuwu.dengdai(xiangqing::isFinishing);
        assertEquals(1, first.get("status").getAsInt());

        JsonObject second = xiangmu(server, "{name: '旧系统下线', clientId: 1, responsible: 2, auditor: 1, status: 0}");
        Activity other = kaishi(XiangmuxiangqingActivity.class, second, "0");
        other.findViewById(R.id.anniu).performClick();
        View pop = tanchu();
        ((EditText) pop.findViewById(R.id.edtext)).setText("人手不够");
        // Refusing with a reason moves the project to status 3 and closes the screen.
        pop.findViewById(R.id.jujue).performClick();
        Fuwu.dengdai(other::isFinishing);
        assertEquals(3, second.get("status").getAsInt());

        // the assigner waits for the responsible, and the other details screen has no action: no button
        JsonObject third = xiangmu(server, "{name: '年会', clientId: 2, responsible: 3, auditor: 1, status: 0}");
        for (Class<? extends Activity> screen : java.util.Arrays.<Class<? extends Activity>>asList(XiangmuxiangqingActivity.class, XiangmuxiangqingActivity1.class)) {
            // Each screen class gets a new instance of its own through kaishi.
            assertEquals(View.GONE, kaishi(screen, third, "0").findViewById(R.id.anniu).getVisibility());
        }
    }

    @Test
    public void theAuditorPassesOrFailsTheCheck() throws Exception {
        // Status 1, with member 2 as auditor and tag "1", gives the check button.
        JsonObject first = xiangmu(server, "{name: '渠道拓展', clientId: 2, responsible: 3, auditor: 2, status: 1}");
        Activity xiangqing = kaishi(XiangmuxiangqingActivity.class, first, "1");
        assertEquals("审核项目", text(xiangqing, R.id.anniu));
        xiangqing.findViewById(R.id.anniu).performClick();
        // Passing the check moves the project to status 2.
        tanchu().findViewById(R.id.tongguo).performClick();
        Fuwu.dengdai(xiangqing::isFinishing);
        assertEquals(2, first.get("status").getAsInt());

        JsonObject second = xiangmu(server, "{name: '展会', clientId: 2, responsible: 3, auditor: 2, status: 1}");
        Activity other = kaishi(XiangmuxiangqingActivity.class, second, "1");
        other.findViewById(R.id.anniu).performClick();
        View pop = tanchu();
        ((EditText) pop.findViewById(R.id.edtext1)).setText("预算不清");
        // Failing uses a different field, edtext1, and the server stores its text as evaluate
        // along with status 3.
        pop.findViewById(R.id.butongguo).performClick();
        Fuwu.dengdai(other::isFinishing);
        assertEquals(3, second.get("status").getAsInt());
        assertEquals("预算不清", second.get("evaluate").getAsString());
    }

    @Test
    public void aRefusedProjectIsRepublished() throws Exception {
        // Status 3, which a refusal or a failed check leaves, opens with a republish button.
        JsonObject project = xiangmu(server, "{name: '新官网', clientId: 2, responsible: 3, auditor: 2, status: 3}");
        Activity xiangqing = kaishi(XiangmuxiangqingActivity.class, project, "0");
        assertEquals("重新发布", text(xiangqing, R.id.anniu));
        xiangqing.findViewById(R.id.anniu).performClick();
        // Confirming returns the project to status 0, the state the acceptance test starts from.
        tanchu().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(xiangqing::isFinishing);
        assertEquals(0, project.get("status").getAsInt());
    }

    @Test
    public void theOtherDetailScreensShowTheProjectAndItsWbs() throws Exception {
        // participates '3' makes member 3 a participant, whose name both screens show in
        // textView41.
        JsonObject project = xiangmu(server, "{name: '新官网', clientId: 1, responsible: 2, auditor: 1, status: 2, participates: '3'}");
        for (Class<? extends Activity> screen : java.util.Arrays.<Class<? extends Activity>>asList(XiangmuxiangqingActivity1.class, XiangmuxiangqingActivity2.class)) {
            // A null tag is passed, so these screens open with no tag.
            Activity xiangqing = kaishi(screen, project, null);
            assertEquals("进行中", text(xiangqing, R.id.daishenhe));
            assertEquals("李坤", text(xiangqing, R.id.textView38));
            assertEquals("张伟", text(xiangqing, R.id.textView41));
            xiangqing.findViewById(R.id.renwu).performClick();
            Intent wbs = shadowOf(xiangqing).getNextStartedActivity();
            assertEquals(WbsActivity.class.getName(), wbs.getComponent().getClassName());
            // The WBS screen gets the project's id as a string.
            assertEquals(project.get("id").getAsString(), wbs.getStringExtra("id"));
        }
    }

    @Test
    public void aProjectOfOneDayShowsItsDetails() throws Exception {
        JsonObject project = xiangmu(server, "{name: '发布会', clientId: 2, responsible: 3, auditor: 2, status: 2, participates: '3'}");
        // Set on the returned object after it was stored, so the end date equals the begin date;
        // the screens are expected to read this changed value.
        project.addProperty("endDate", "2030-05-01");
        // All three screens, opened with tag "1", must still show the participant's name.
        for (Class<? extends Activity> screen : java.util.Arrays.<Class<? extends Activity>>asList(XiangmuxiangqingActivity.class, XiangmuxiangqingActivity1.class, XiangmuxiangqingActivity2.class)) {
            Activity xiangqing = kaishi(screen, project, "1");
            assertEquals("张伟", text(xiangqing, R.id.textView41));
        }
    }

    /** A project of company 1001, 2030-05-01 to 2030-06-30, with the given fields. */
    static JsonObject xiangmu(StubServer server, String json) {
        // The fixed fields are added after parsing, so the same keys in json are overwritten.
        JsonObject project = JsonParser.parseString(json).getAsJsonObject();
        project.addProperty("companyId", 1001);
        project.addProperty("projLevel", 1);
        project.addProperty("beginDate", "2030-05-01");
        project.addProperty("endDate", "2030-06-30");
        // The returned object carries the id that kaishi puts into the intent, and the tests read
        // later server changes from it.
        return server.state.add("projects", project);
    }

    /** The screen as a list row opens it (tag 1 for its auditor), once the project is shown. */
    private static Activity kaishi(Class<? extends Activity> screen, JsonObject project, String tag) throws Exception {
        // Every extra is a string, the id included; pos and biaoshi are the same for every screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", project.get("id").getAsString()).putExtra("tag", tag).putExtra("pos", "1").putExtra("biaoshi", "2");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The condition is a non-empty status text, so callers can read the fields as soon as this
        // returns.
        Fuwu.dengdai(() -> text(activity, R.id.daishenhe).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View tanchu() {
        // Call this only after a click that opens a popup; it reads the content of the most recent
        // popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
