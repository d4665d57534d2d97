/*
 * Tests creating and editing calendar schedules under Robolectric with a stub server. It covers a
 * new schedule made from the calendar screen, an edit loaded by id, and the refusals for a missing
 * title, an end before the start and an unknown member. Each test logs in through
 * WenjianActivityTest.denglu and checks results through toasts, whether the activity finishes, and
 * the schedules stored in the server state.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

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
public class ChuangjianrichengActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        WenjianActivityTest.denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewScheduleShowsInTheCalendarsDay() throws Exception {
        CeshiActivity ceshi = Robolectric.setupActivity(CeshiActivity.class);
        // The two buttons in turn lead to the new-schedule screen, which is then built from the
        // Intent the calendar started.
        ceshi.findViewById(R.id.imageButton).performClick();
        ceshi.findViewById(R.id.imageButton2).performClick();
        ChuangjianrichengActivity xinjian = Robolectric.buildActivity(ChuangjianrichengActivity.class,
                shadowOf(ceshi).getNextStartedActivity()).setup().get();
        // The default start time is read before saving so it can be compared with the stored
        // beginTime.
        String kaishi = ((TextView) xinjian.findViewById(R.id.kaishishijian)).getText().toString();
        ((EditText) xinjian.findViewById(R.id.biaoti)).setText("拜访客户");
        xinjian.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(xinjian::isFinishing);

        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject schedule = server.state.find("schedules", "message", "拜访客户");
        // empId 1 comes from the login made in setUp.
        assertEquals(1, schedule.get("empId").getAsInt());
        assertEquals(kaishi, schedule.get("beginTime").getAsString());
        // the calendar reloads today's list on the "shuaxin" broadcast
        ListView list = CeshiActivityTest.liebiao(ceshi, 0);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void editsASchedule() throws Exception {
        String tian = CeshiActivityTest.riqi(Calendar.getInstance(), 1);
        JsonObject schedule = new JsonObject();
        schedule.addProperty("empId", 1);
        schedule.addProperty("message", "周会");
        // The seeded schedule runs from 09:00 to 10:00 on the date string CeshiActivityTest.riqi
        // gives.
        schedule.addProperty("beginTime", tian + " 09:00:00");
        schedule.addProperty("endTime", tian + " 10:00:00");
        server.state.add("schedules", schedule);
        // The id "1" is expected to load the seeded schedule, as the title check below confirms.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), XiugairichengActivity.class).putExtra("id", "1");
        XiugairichengActivity xiugai = Robolectric.buildActivity(XiugairichengActivity.class, start).setup().get();
        EditText biaoti = (EditText) xiugai.findViewById(R.id.biaoti);
        // The title appears only once the server's answer is in.
        Fuwu.dengdai(() -> biaoti.getText().toString().equals("周会"));
        assertEquals(tian + " 10:00:00", ((TextView) xiugai.findViewById(R.id.jieshushijian)).getText().toString());

        biaoti.setText("周例会");
        xiugai.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(xiugai::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The check reads the seeded object itself, so the edit must have changed that stored
        // object.
        assertEquals("周例会", schedule.get("message").getAsString());
    }

    @Test
    public void aTitleAndAnEndAfterTheStartAreNeeded() {
        ChuangjianrichengActivity xinjian = Robolectric.setupActivity(ChuangjianrichengActivity.class);
        xinjian.findViewById(R.id.baocun).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // the end picked a year back
        ((EditText) xinjian.findViewById(R.id.biaoti)).setText("拜访客户");
        xinjian.findViewById(R.id.jieshu).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The picker pop-up's second child holds the cells, and the first cell's first child is
        // the year wheel.
        ViewGroup cells = (ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(1);
        NumberPicker year = (NumberPicker) ((ViewGroup) cells.getChildAt(0)).getChildAt(0);
        // Moving the year back by one puts the end a year before the default start.
        year.setValue(year.getValue() - 1);
        ArrayList<View> ok = new ArrayList<View>();
        // The confirm button is found by its text 确定.
        picker.getContentView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        xinjian.findViewById(R.id.baocun).performClick();
        assertEquals("截止时间不能小于开始时间！", ShadowToast.getTextOfLatestToast());
        assertFalse(xinjian.isFinishing());
        // Neither refusal finished the screen or stored a schedule.
        assertEquals(0, server.state.list("schedules").size());
    }

    @Test
    public void anUnknownMemberIsRefused() throws Exception {
        // Member 99 is not known to the stub server, so the refusal arrives with the server's
        // answer; that is why the toast is waited for.
        WenjianActivityTest.denglu(99, 0);
        ChuangjianrichengActivity xinjian = Robolectric.setupActivity(ChuangjianrichengActivity.class);
        ((EditText) xinjian.findViewById(R.id.biaoti)).setText("拜访客户");
        xinjian.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(xinjian.isFinishing());
    }
}
