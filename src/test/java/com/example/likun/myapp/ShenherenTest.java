package com.example.likun.myapp;

import static com.example.likun.myapp.ChuangjianActivityTest.denglu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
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

/** The project's auditor / responsible picker; the staff list and project/update are other areas' paths. */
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
    public void nothingIsSavedWithoutAPick() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shenheren.class).putExtra("id1", "5").putExtra("id", "2")
                .putExtra("tag", "2").putExtra("text", "责任人");
        Shenheren shenheren = Robolectric.buildActivity(Shenheren.class, intent).setup().get();
        assertEquals("责任人", ((TextView) shenheren.findViewById(R.id.text)).getText().toString());
        shenheren.findViewById(R.id.baocun).performClick();
        assertEquals("请选择责任人", ShadowToast.getTextOfLatestToast());
        assertFalse(shenheren.isFinishing());
    }
}
