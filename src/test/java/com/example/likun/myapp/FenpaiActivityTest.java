/*
 * Checks the task assignment screen. An assigner fills in the title, hours and reward points,
 * picks a responsible member and a deliverable on screens that report back through huilai, chooses
 * a star level in a pop-up, and publishes; the tests then read the saved task from the stub
 * server. The member logged in by denglu is shown and saved as the auditor unless another auditor
 * is picked. The second test walks the checks that stop publishing: no responsible member, or the
 * same member as both responsible and auditor.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.ChuangjianActivityTest.denglu;
import static com.example.likun.myapp.ChuangjianActivityTest.fabu;
import static com.example.likun.myapp.ChuangjianActivityTest.huilai;
import static com.example.likun.myapp.ChuangjianActivityTest.qizhi;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FenpaiActivityTest {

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
    public void assignsATaskWithItsRewardAndStars() throws Exception {
        FenpaiActivity fenpai = Robolectric.setupActivity(FenpaiActivity.class);
        // The auditor field starts as the logged-in member, 李坤 with id 1.
        assertEquals("李坤", ((TextView) fenpai.findViewById(R.id.shenhe)).getText().toString());
        String[] hints = {"任务标题", "任务描述", "奖励积分", "工时（小时）"};
        int[] fields = {R.id.biaoti, R.id.miaoshu, R.id.jifen, R.id.baifenbi};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(hints[i], Fuwu.ciyu(fenpai.findViewById(fields[i])));
        }
        for (int id : new int[]{R.id.jifen, R.id.baifenbi}) {
            // Only the input class is compared, so points and hours take number input whatever
            // flags are added.
            assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) fenpai.findViewById(id)).getInputType() & InputType.TYPE_MASK_CLASS);
        }
        ((EditText) fenpai.findViewById(R.id.biaoti)).setText("季度总结");
        ((EditText) fenpai.findViewById(R.id.baifenbi)).setText("6");
        ((EditText) fenpai.findViewById(R.id.jifen)).setText("20");
        qizhi(fenpai, 2030, 5, 1, 2030, 5, 1);
        View fuze = fenpai.findViewById(R.id.fuze);
        // The boolean result of performClick is the condition given to Fuwu.dengdai.
        Fuwu.dengdai(fuze::performClick);
        // The picker for the responsible member is started with tag "6"; huilai feeds back member
        // 2 and returns that intent.
        Intent picker = huilai(fenpai, CitySelectorActivity1.class, new Intent().putExtra("empId", "2").putExtra("empName", "王芳"));
        assertEquals("6", picker.getStringExtra("tag"));
        fenpai.findViewById(R.id.jiaofu).performClick();
        huilai(fenpai, JiaofujianActivity.class, new Intent().putExtra("jiaofu", "总结报告"));
        fenpai.findViewById(R.id.xingji).performClick();
        View stars = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("关闭", Fuwu.ciyu(stars.findViewById(R.id.ca)));
        // Picking san and confirming shows the third star but not the fourth, and the saved level
        // is 3.
        stars.findViewById(R.id.san).performClick();
        stars.findViewById(R.id.queding).performClick();
        assertEquals(View.VISIBLE, fenpai.findViewById(R.id.xingsan).getVisibility());
        assertEquals(View.GONE, fenpai.findViewById(R.id.xingsi).getVisibility());

        fabu(fenpai);
        Fuwu.dengdai(fenpai::isFinishing);
        // The screen finishes and starts its next screen with tag "1".
        assertEquals("1", shadowOf(fenpai).getNextStartedActivity().getStringExtra("tag"));
        JsonObject task = server.state.find("tasks", "name", "季度总结");
        assertEquals(1, task.get("clientId").getAsInt());
        assertEquals(1, task.get("auditor").getAsInt());
        assertEquals(2, task.get("responsible").getAsInt());
        // rewardScore is stored as the typed string "20", while level and status are stored as
        // numbers.
        assertEquals("20", task.get("rewardScore").getAsString());
        assertEquals(3, task.get("level").getAsInt());
        assertEquals("总结报告", task.get("deliver").getAsString());
        assertEquals(0, task.get("status").getAsInt());
    }

    @Test
    public void theAssignerMayNotAuditTheirOwnTask() throws Exception {
        FenpaiActivity fenpai = Robolectric.setupActivity(FenpaiActivity.class);
        ((EditText) fenpai.findViewById(R.id.biaoti)).setText("季度总结");
        qizhi(fenpai, 2030, 5, 1, 2030, 5, 1);
        fenpai.findViewById(R.id.fabu).performClick();
        // Publishing with no responsible member is refused with a toast.
        assertEquals("责任人不能为空", ShadowToast.getTextOfLatestToast());
        View fuze = fenpai.findViewById(R.id.fuze);
        Fuwu.dengdai(fuze::performClick);
        // Member 1 is also the default auditor, so this choice collides with it.
        huilai(fenpai, CitySelectorActivity1.class, new Intent().putExtra("empId", "1").putExtra("empName", "李坤"));
        ((EditText) fenpai.findViewById(R.id.baifenbi)).setText("6");
        fenpai.findViewById(R.id.fabu).performClick();
        assertEquals("任务审核人和责任人不能是同一个人！", ShadowToast.getTextOfLatestToast());

        // Changing the auditor to member 3 clears the conflict, and the saved task keeps auditor
        // 3.
        fenpai.findViewById(R.id.shenheren).performClick();
        huilai(fenpai, CitySelectorActivity1.class, new Intent().putExtra("empId", "3").putExtra("empName", "张伟"));
        fabu(fenpai);
        Fuwu.dengdai(fenpai::isFinishing);
        assertEquals(3, server.state.find("tasks", "name", "季度总结").get("auditor").getAsInt());
    }
}
