/*
 * Robolectric tests for two single-field editors of a task, the deliverable (Jiaofujianxiugai) and
 * the reward points (Jifenxiugai). setUp seeds one task with deliverable 调研报告 and 20 points in a
 * new StubServer. Each test starts an editor through kaishi with the current value, then checks
 * both the result Intent and the seeded task after a save.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.ChuangjianActivityTest.denglu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Editing a task's deliverable (Jiaofujianxiugai) and reward points (Jifenxiugai). */
@RunWith(RobolectricTestRunner.class)
public class JiaofujianxiugaiTest {

    private StubServer server;
    /**
     * The only task seeded, which kaishi addresses as id "1". The tests read deliver and
     * rewardScore from this object after a save, so it changes as the server updates the task.
     */
    private JsonObject task;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(1, "李坤");
        task = server.state.add("tasks", JsonParser.parseString("{companyId: 1001, clientId: 1, name: '市场调研', responsible: 2,"
                + " auditor: 1, deliver: '调研报告', rewardScore: 20, status: 0}").getAsJsonObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editsTheDeliverable() throws Exception {
        Activity xiugai = kaishi(Jiaofujianxiugai.class, "调研报告");
        ((EditText) xiugai.findViewById(R.id.edtext)).setText("调研报告和数据");
        xiugai.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new text comes back both in the result extra jiaofu and in the stored task.
        assertEquals("调研报告和数据", shadowOf(xiugai).getResultIntent().getStringExtra("jiaofu"));
        assertEquals("调研报告和数据", task.get("deliver").getAsString());
    }

    @Test
    public void anEmptyDeliverableIsRefusedAndAnUnchangedOneNotSent() throws Exception {
        Activity xiugai = kaishi(Jiaofujianxiugai.class, "调研报告");
        ((EditText) xiugai.findViewById(R.id.edtext)).setText("");
        xiugai.findViewById(R.id.baocun).performClick();
        assertEquals("交付件不能为空", ShadowToast.getTextOfLatestToast());
        // An empty deliverable is refused with a toast, and the editor stays open.
        assertFalse(xiugai.isFinishing());
        ((EditText) xiugai.findViewById(R.id.edtext)).setText("调研报告");
        xiugai.findViewById(R.id.baocun).performClick();
        assertEquals("调研报告", shadowOf(xiugai).getResultIntent().getStringExtra("jiaofu"));
        // Still one toast after saving the unchanged text, so no success toast followed and
        // nothing was sent; the original value is returned as the result.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void editsTheRewardPointsAndEmptyMeansNone() throws Exception {
        Activity xiugai = kaishi(Jifenxiugai.class, "20");
        EditText jifen = xiugai.findViewById(R.id.edtext);
        assertEquals("奖励积分", jifen.getHint().toString());
        // Only the class bits are compared, so extra flags on the input type do not affect the
        // check.
        assertEquals(InputType.TYPE_CLASS_NUMBER, jifen.getInputType() & InputType.TYPE_MASK_CLASS);
        jifen.setText("35");
        xiugai.findViewById(R.id.baocun).performClick();
        assertEquals("35", shadowOf(xiugai).getResultIntent().getStringExtra("jifen"));
        // The result is set at once, while the stored value is checked only after the server has
        // been updated.
        Fuwu.dengdai(() -> task.get("rewardScore").getAsInt() == 35);

        Activity again = kaishi(Jifenxiugai.class, "35");
        ((EditText) again.findViewById(R.id.edtext)).setText("");
        again.findViewById(R.id.baocun).performClick();
        // An empty field is returned as "0" and stored as 0 points.
        assertEquals("0", shadowOf(again).getResultIntent().getStringExtra("jifen"));
        Fuwu.dengdai(() -> task.get("rewardScore").getAsInt() == 0);
    }

    /** The editor as a task's page starts it: the current value, the title, and the task's id. */
    private static Activity kaishi(Class<? extends Activity> screen, String value) {
        // name1 carries the current value, text the title 修改, and id the task, all as Strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("name1", value).putExtra("text", "修改")
                .putExtra("id", "1");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
