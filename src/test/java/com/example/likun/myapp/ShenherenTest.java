/*
 * Seeds a company-1001 project with responsible 2 into the stub server and opens the Shenheren
 * picker on it. The test picks the third row and saves, then checks that the project now has
 * responsible 3 and that the result intent names 张伟. The server is started before each test and
 * stopped after it.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.ChuangjianActivityTest.denglu;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.likun.Fuwu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The project's auditor / responsible picker. */
@RunWith(RobolectricTestRunner.class)
public class ShenherenTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(1, "李坤");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picksTheProjectsResponsiblePersonAndSavesIt() throws Exception {
        com.google.gson.JsonObject xiangmu = new com.google.gson.JsonObject();
        xiangmu.addProperty("companyId", 1001);
        xiangmu.addProperty("responsible", 2);
        server.state.add("projects", xiangmu);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shenheren.class)
                .putExtra("id1", xiangmu.get("id").getAsString()).putExtra("id", "2").putExtra("text", "责任人");
        Shenheren shenheren = Robolectric.buildActivity(Shenheren.class, intent).setup().get();
        android.widget.ListView list = (android.widget.ListView) shenheren.findViewById(R.id.list);
        // Position 2 can only be clicked once the adapter holds three rows, so that count is the
        // condition handed to Fuwu.dengdai before the click.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 0);
        shenheren.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(shenheren::isFinishing);
        // Row position 2 is the third person, whom these asserts tie to employee 3, 张伟.
        assertEquals(3, xiangmu.get("responsible").getAsInt());
        assertEquals("张伟", org.robolectric.Shadows.shadowOf(shenheren).getResultIntent().getStringExtra("empName"));
    }
}
