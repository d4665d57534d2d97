/*
 * Robolectric tests for the screen that edits a company's points per task degree, stored as one
 * taskSets record matched by companyId. Each test starts its own StubServer, seeds taskSets where
 * needed and calls denglu before building the screen. It then saves through baocun and checks the
 * latest toast and the stored record.
 */
package com.example.likun.myapp;

import static com.example.likun.fragment.DaichuliFragmentTest.denglu;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RenwushezhiActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAdminReadsAndSavesThePointsPerDegree() throws Exception {
        // Seed values the screen must load into its fields; excellent 20 is what the test waits
        // for before editing.
        server.state.add("taskSets", JsonParser.parseString("{companyId: 1001, excellent: 20, good: 10, qualified: 5, improved: 0}").getAsJsonObject());
        denglu(1);
        RenwushezhiActivity shezhi = Robolectric.setupActivity(RenwushezhiActivity.class);
        EditText youxiu = (EditText) shezhi.findViewById(R.id.ed_youxiu);
        Fuwu.dengdai(() -> youxiu.getText().toString().equals("20"));
        assertEquals("10", ((EditText) shezhi.findViewById(R.id.ed_liang)).getText().toString());
        youxiu.setText("30");
        ((EditText) shezhi.findViewById(R.id.ed_gaijin)).setText("");
        shezhi.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject set = server.state.find("taskSets", "companyId", "1001");
        assertEquals(30, set.get("excellent").getAsInt());
        assertEquals(0, set.get("improved").getAsInt());
    }

    @Test
    public void aNumberTooLargeIsRefusedWithoutSaving() throws Exception {
        server.state.add("taskSets", JsonParser.parseString("{companyId: 1001, excellent: 20, good: 10, qualified: 5, improved: 0}").getAsJsonObject());
        denglu(1);
        RenwushezhiActivity shezhi = Robolectric.setupActivity(RenwushezhiActivity.class);
        EditText youxiu = (EditText) shezhi.findViewById(R.id.ed_youxiu);
        Fuwu.dengdai(() -> youxiu.getText().toString().equals("20"));
        // This value is above Integer.MAX_VALUE (2147483647), so the save must be refused and
        // excellent must stay 20.
        youxiu.setText("99999999999");
        shezhi.findViewById(R.id.baocun).performClick();
        // Asserted with no wait after the click, so the refusal must come before any request
        // completes.
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
        assertEquals(20, server.state.find("taskSets", "companyId", "1001").get("excellent").getAsInt());
    }

    @Test
    public void aCompanyWithoutThresholdsShowsEmptyFieldsAndOnlyAdminsSave() throws Exception {
        // No taskSets are seeded for this session: the fields stay empty, saving fails and no
        // record is created.
        denglu(2);
        RenwushezhiActivity shezhi = Robolectric.setupActivity(RenwushezhiActivity.class);
        ((EditText) shezhi.findViewById(R.id.ed_youxiu)).setText("30");
        shezhi.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) shezhi.findViewById(R.id.ed_liang)).getText().toString());
        assertEquals(0, server.state.list("taskSets").size());
    }
}
