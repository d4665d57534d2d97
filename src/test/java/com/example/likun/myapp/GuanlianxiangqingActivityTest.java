/*
 * Tests linking member 2's task to a target of member 3. setUp seeds two targets of member 3, one
 * in progress and one awaiting acceptance, plus member 2's unlinked task. The test opens
 * GuanlianxiangqingActivity with that employee and task id 1 and expects only the in-progress
 * target to be listed. It then picks it, confirms in the activity and its pop-up, waits for the
 * activity to finish, and checks the task's relTargetId in server state.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.GerenMubiaoActivityTest.mubiao;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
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

import stubserver.StubServer;

/** Linking a task to a target of the colleague picked. */
@RunWith(RobolectricTestRunner.class)
public class GuanlianxiangqingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        GerenMubiaoActivityTest.denglu(2);
        // Target 1 is in progress; target 2 at status 0 must not be offered.
        mubiao(server, "{name: '季度销售', responsible: 3, auditor: 1, status: 2}");
        mubiao(server, "{name: '待定目标', responsible: 3, auditor: 1, status: 0}");
        // relTargetId 0 marks the task as not yet linked.
        server.state.add("tasks", JsonParser.parseString("{companyId: 1001, clientId: 2, name: '拜访客户', responsible: 2, status: 2, relTargetId: 0}").getAsJsonObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linksATaskToAColleaguesTargetInProgress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuanlianxiangqingActivity.class)
                .putExtra("tag", "0").putExtra("id", "1").putExtra("empId", "3").putExtra("empName", "张伟").putExtra("biaoshi", "0");
        GuanlianxiangqingActivity guanlian = Robolectric.buildActivity(GuanlianxiangqingActivity.class, intent).setup().get();
        ListView list = (ListView) guanlian.findViewById(R.id.list);
        // A count of exactly 1 shows the status 0 target is filtered out.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("季度销售", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView46)).getText().toString());

        list.getAdapter().getView(0, null, list).performClick();
        guanlian.findViewById(R.id.queding).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(guanlian::isFinishing);
        // Task 1 now points at target 1, the only row.
        assertEquals(1, server.state.find("tasks", "id", "1").get("relTargetId").getAsInt());
    }
}
