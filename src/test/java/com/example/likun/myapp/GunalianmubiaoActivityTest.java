/*
 * Tests the screen that links a target or task to another target, offered by company, department,
 * member or colleague pages. setUp signs in member 2 and seeds target 1 (a company target in
 * progress), target 2 (member 2's own, in progress) and target 3 (a company target at status 4).
 * kaishi opens the screen to link target 2. The UI tests pick a row and confirm in the activity
 * and its pop-up, or check which screen each tab starts. post calls the stub's list endpoints
 * directly to check their filtering without any screen.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.GerenMubiaoActivityTest.mubiao;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Linking a target to a target of the company or of a colleague. */
@RunWith(RobolectricTestRunner.class)
public class GunalianmubiaoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        GerenMubiaoActivityTest.denglu(2);
        mubiao(server, "{name: '年度营收', responsible: 1, auditor: 1, status: 2, type: 2}");
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 2}");
        mubiao(server, "{name: '公司旧目标', responsible: 1, auditor: 1, status: 4, type: 2}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linksTheTargetToACompanyTargetPicked() throws Exception {
        GunalianmubiaoActivity guanlian = kaishi();
        // tag 1 opens on the department page: nothing picked there
        guanlian.findViewById(R.id.queding).performClick();
        // The toast shows that confirming without a pick is refused.
        assertEquals("请选择一个目标！", ShadowToast.getTextOfLatestToast());

        // the company page (MyAdapter3) offers the company's targets in progress
        ((RadioButton) guanlian.findViewById(R.id.lishi)).performClick();
        ListView[] found = new ListView[1];
        android.view.ViewGroup pager = (android.view.ViewGroup) guanlian.findViewById(R.id.viewpager);
        Fuwu.dengdai(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView wode = (ListView) pager.getChildAt(i).findViewById(R.id.wode);
                // The page is matched by its adapter class and a count of 1, which holds only once
                // the list has loaded and left out company target 3 at status 4.
                if (wode != null && wode.getAdapter().getClass().getSimpleName().equals("MyAdapter3") && wode.getAdapter().getCount() == 1) {
                    found[0] = wode;
                }
            }
            return found[0] != null;
        });
        ListView list = found[0];
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("年度营收", ((TextView) row.findViewById(R.id.textView46)).getText().toString());

        row.performClick();
        guanlian.findViewById(R.id.queding).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(guanlian::isFinishing);
        // Target 2, the one kaishi opened, now points at company target 1.
        assertEquals(1, server.state.find("targets", "id", "2").get("relTargetId").getAsInt());
    }

    @Test
    public void aTaskNotYetLinkedSwitchesToTheProjectLinkPage() throws Exception {
        // Tag "0" with id "7" opens the screen for a task, and only the extras it passes on are
        // checked, so no task 7 is seeded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GunalianmubiaoActivity.class).putExtra("tag", "0").putExtra("id", "7");
        GunalianmubiaoActivity guanlian = Robolectric.buildActivity(GunalianmubiaoActivity.class, intent).setup().get();
        assertEquals("返回", Fuwu.ciyu(guanlian.findViewById(R.id.text_fanhui)));
        int[] pages = {R.id.lishi, R.id.yue, R.id.jinri, R.id.zhou};
        String[] names = {"公司", "部门", "个人", "同事"};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(names[i], ((TextView) guanlian.findViewById(pages[i])).getText().toString());
        }
        guanlian.findViewById(R.id.tab2).performClick();
        // The project tab starts the project-linking screen for a result, passing the same tag and
        // id.
        Intent xiangmu = shadowOf(guanlian).getNextStartedActivityForResult().intent;
        assertEquals(GuanlianxiangmuActivity.class.getName(), xiangmu.getComponent().getClassName());
        assertEquals("0", xiangmu.getStringExtra("tag"));
        assertEquals("7", xiangmu.getStringExtra("id"));

        // back without linking, 项目 stays checked: 目标 reopens this screen for the same task
        guanlian.findViewById(R.id.tab1).performClick();
        Intent mubiao = shadowOf(guanlian).getNextStartedActivity();
        assertEquals(GunalianmubiaoActivity.class.getName(), mubiao.getComponent().getClassName());
        assertEquals("0", mubiao.getStringExtra("tag"));
        assertEquals("7", mubiao.getStringExtra("id"));
    }

    @Test
    public void onlyTargetsInProgressOfThatOwnerOtherThanItselfAreOffered() throws Exception {
        // This department target is added as id 4.
        mubiao(server, "{name: '研发进度', responsible: 1, auditor: 1, status: 2, type: 1}");
        // deptList answers with the department target for client 2.
        assertEquals("研发进度", post("target/deptList", "{clientId: 2, companyId: 1001, type: 0}")
                .getAsJsonArray("targets").get(0).getAsJsonObject().get("name").getAsString());
        // Member 2's own list holds only target 2.
        assertEquals(1, post("target/personageList", "{empId: 2, companyId: 1001, type: 0}").getAsJsonArray("targets").size());
        // Passing id 2 leaves that target out, since a target can't be linked to itself.
        assertEquals(0, post("target/personageList", "{empId: 2, companyId: 1001, type: 0, id: 2}").getAsJsonArray("targets").size());
        // Member 1's targets are all of types 1 and 2, so the type 0 list is empty.
        assertEquals(0, post("target/personageList", "{empId: 1, companyId: 1001, type: 0}").getAsJsonArray("targets").size());
        // No department members come back for client 2 in this seeded state.
        assertEquals(0, post("task/findOrgEmp", "{clientId: 2}").getAsJsonArray("orgEmps").size());
    }

    @Test
    public void aDepartmentsPageOffersThatDepartmentsTargetsOnly() throws Exception {
        // Targets 4 and 5 differ only in department, 2 against 3.
        mubiao(server, "{name: '研发进度', responsible: 1, auditor: 1, status: 2, type: 1, orgId: 2}");
        mubiao(server, "{name: '市场推广', responsible: 1, auditor: 1, status: 2, type: 1, orgId: 3}");
        // id1 "3" picks department 3, while id "2" is the target being linked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BumenmubiaoActivity1.class).putExtra("id1", "3")
                .putExtra("tag", "1").putExtra("id", "2").putExtra("classify", "0").putExtra("biaoshi", "0");
        BumenmubiaoActivity1 bumen = Robolectric.buildActivity(BumenmubiaoActivity1.class, intent).setup().get();
        ListView list = (ListView) bumen.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() > 0);
        // Waiting for any row and then asserting exactly 1 shows department 2's target is left
        // out.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("市场推广", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView46)).getText().toString());
    }

    private static GunalianmubiaoActivity kaishi() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GunalianmubiaoActivity.class)
                .putExtra("tag", "1").putExtra("id", "2").putExtra("classify", "0");
        return Robolectric.buildActivity(GunalianmubiaoActivity.class, intent).setup().get();
    }

    private JsonObject post(String path, String body) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        // Writing to the output makes HttpURLConnection send a POST, with the JSON body encoded as
        // UTF-8.
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes("UTF-8"));
        // The response is read as UTF-8 and must be a JSON object; the tests read the targets or
        // orgEmps array from it.
        return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(http.getInputStream(), "UTF-8")).getAsJsonObject();
    }
}
