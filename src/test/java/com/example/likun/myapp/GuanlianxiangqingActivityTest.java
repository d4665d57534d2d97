package com.example.likun.myapp;

import static com.example.likun.myapp.GerenMubiaoActivityTest.mubiao;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

/** Linking a task to a target of the colleague picked. */
@RunWith(RobolectricTestRunner.class)
public class GuanlianxiangqingActivityTest {

    private StubServer server;
    private JsonObject posted;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        GerenMubiaoActivityTest.denglu(2);
        mubiao(server, "{name: '季度销售', responsible: 3, auditor: 1, status: 2}");
        mubiao(server, "{name: '待定目标', responsible: 3, auditor: 1, status: 0}");
        // task/update is issue 11's path: here it only records what the screen sends
        server.route("task/update", req -> {
            posted = req;
            return State.ok();
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linksATaskToAColleaguesTargetInProgress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuanlianxiangqingActivity.class)
                .putExtra("tag", "0").putExtra("id", "7").putExtra("empId", "3").putExtra("empName", "张伟").putExtra("biaoshi", "0");
        GuanlianxiangqingActivity guanlian = Robolectric.buildActivity(GuanlianxiangqingActivity.class, intent).setup().get();
        ListView list = (ListView) guanlian.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("季度销售", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView46)).getText().toString());

        list.getAdapter().getView(0, null, list).performClick();
        guanlian.findViewById(R.id.queding).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> posted != null);
        assertEquals(7, posted.get("taskId").getAsInt());
        assertEquals(1, posted.get("relTargetId").getAsInt());
    }
}
