/*
 * Tests CeshiActivity, the calendar screen. Schedules and tasks are seeded into the stub server,
 * and the test waits until the calendar marks their days. Days are tapped with synthetic touch
 * events, and the schedule and task lists of a ViewPager are opened. Day marks are read by
 * reflection from the month view's private decoration styles and compared with one of three
 * background colours: schedules only, tasks only, or both.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;
import com.missmess.calendarview.CalendarDay;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CeshiActivityTest {

    /**
     * Expected background colours for a day with only schedules, only tasks, or both, compared
     * with the default colour of the day's drawable.
     */
    private static final int RICHENG = 0xFFFBE3CC, RENWU = 0xFFCCE0FB, LIANGZHE = 0xFFCCF5D5;

    private StubServer server;
    /**
     * Taken when the test object is built; only its year, month and day of month are read.
     */
    private final Calendar benyue = Calendar.getInstance();
    // two days of this month other than today, whose styles no today-highlight changes
    private final int tian = benyue.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
    /**
     * For example, if today is the 1st then tian is 2 and tian2 is 3; if today is the 3rd then
     * tian is 1 and tian2 is 4.
     */
    private final int tian2 = benyue.get(Calendar.DAY_OF_MONTH) == 3 ? 4 : 3;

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
    public void marksTheDaysWithSchedulesAndListsOneDaysSchedules() throws Exception {
        richeng(1, riqi(benyue, tian), "周会");
        // A schedule of member 2 on the same day is seeded too, yet the list below ends with one
        // row.
        richeng(2, riqi(benyue, tian), "王芳的日程");
        CeshiActivity ceshi = Robolectric.setupActivity(CeshiActivity.class);
        // The mark appears only after the server answers, so the colour is polled.
        Fuwu.dengdai(() -> yanse(ceshi, benyue, tian) == RICHENG);

        dian(ceshi, tian);
        // Tapping the day puts its yyyy-MM-dd form into the riqi label.
        assertEquals(riqi(benyue, tian), ((TextView) ceshi.findViewById(R.id.riqi)).getText().toString());
        ListView list = liebiao(ceshi, 0);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周会", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The row shows the end time that richeng sets, one hour after the start.
        assertEquals("结束时间：" + riqi(benyue, tian) + " 10:00:00", ((TextView) row.findViewById(R.id.riqi)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(ceshi).getNextStartedActivity();
        assertEquals(XiugairichengActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the schedule's id as a string.
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void tasksAndOtherMonthsShowToo() throws Exception {
        richeng(1, riqi(benyue, tian), "周会");
        renwu(riqi(benyue, tian), "写周报");
        renwu(riqi(benyue, tian2), "月报");
        Calendar xiayue = (Calendar) benyue.clone();
        xiayue.set(Calendar.DAY_OF_MONTH, 1);
        // The day is set to 1 before adding a month, so the result is the first of next month and
        // riqi only reads its year and month.
        xiayue.add(Calendar.MONTH, 1);
        richeng(1, riqi(xiayue, 5), "下月会");
        CeshiActivity ceshi = Robolectric.setupActivity(CeshiActivity.class);
        // A day with both a schedule and a task gets the combined colour, and a day with only a
        // task gets the task colour.
        Fuwu.dengdai(() -> yanse(ceshi, benyue, tian) == LIANGZHE && yanse(ceshi, benyue, tian2) == RENWU);

        // the task tab lists the chosen day's tasks, which open the task screen
        dian(ceshi, tian);
        // Switches to the task page, whose list liebiao finds as ViewPager child 1.
        ceshi.findViewById(R.id.renwu).performClick();
        ListView list = liebiao(ceshi, 1);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1
                && "写周报".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString()));
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(ceshi).getNextStartedActivity();
        assertEquals(Renwuxiangqing1.class.getName(), next.getComponent().getClassName());
        // The intent opens the task screen with the task's id as a string.
        assertEquals("1", next.getStringExtra("id"));

        // the next month's arrow asks for that month's days
        ((ViewGroup) ((ViewGroup) ceshi.findViewById(R.id.view)).getChildAt(0)).getChildAt(2).performClick();
        // The mark for day 5 appears only once the next month's data arrives, so it is polled.
        Fuwu.dengdai(() -> yanse(ceshi, xiayue, 5) == RICHENG);
    }

    @Test
    public void thePlusButtonOffersANewTaskOrSchedule() {
        CeshiActivity ceshi = Robolectric.setupActivity(CeshiActivity.class);
        ceshi.findViewById(R.id.imageButton).performClick();
        // The plus button shows the mengban overlay before either choice is tapped.
        assertEquals(View.VISIBLE, ceshi.findViewById(R.id.mengban).getVisibility());
        ceshi.findViewById(R.id.imageButton1).performClick();
        Intent renwu = shadowOf(ceshi).getNextStartedActivity();
        assertEquals(ChuangjianActivity.class.getName(), renwu.getComponent().getClassName());
        // The new-task screen gets out "3".
        assertEquals("3", renwu.getStringExtra("out"));
        ceshi.findViewById(R.id.imageButton2).performClick();
        assertEquals(ChuangjianrichengActivity.class.getName(), shadowOf(ceshi).getNextStartedActivity().getComponent().getClassName());
    }

    /** A schedule of the member from 09:00 to 10:00 on that day. */
    private JsonObject richeng(int empId, String day, String message) {
        // Both times share the given day; only endTime shows in the list row.
        JsonObject schedule = new JsonObject();
        schedule.addProperty("empId", empId);
        schedule.addProperty("message", message);
        schedule.addProperty("beginTime", day + " 09:00:00");
        schedule.addProperty("endTime", day + " 10:00:00");
        // Returns the object stored in the server state.
        return server.state.add("schedules", schedule);
    }

    /** A task member 1 is responsible for, beginning and ending that day. */
    private void renwu(String day, String name) {
        JsonObject task = new JsonObject();
        task.addProperty("responsible", 1);
        task.addProperty("name", name);
        task.addProperty("beginDate", day);
        task.addProperty("endDate", day);
        // The task begins and ends on the same day, so it marks just that one day.
        server.state.add("tasks", task);
    }

    static String riqi(Calendar month, int day) {
        // Calendar.MONTH counts from 0, hence the +1: month index 4 with day 7 gives YYYY-05-07.
        return String.format("%04d-%02d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
    }

    /** The list of the schedule (0) or task (1) page. */
    static ListView liebiao(CeshiActivity ceshi, int page) {
        // ViewPager children are taken in page order: 0 for schedules, 1 for tasks.
        return (ListView) ((ViewGroup) ceshi.findViewById(R.id.viewpager)).getChildAt(page).findViewById(R.id.list);
    }

    /** Taps the day of the shown month. */
    private static void dian(CeshiActivity ceshi, int day) {
        // Child 1 of the calendar is the month grid; child 0 holds the header with its arrows.
        View month = ((ViewGroup) ceshi.findViewById(R.id.view)).getChildAt(1);
        // Uses the current month, so the layout matches only while the current month is shown.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cells run Sunday first: if the 1st is a Wednesday (DAY_OF_WEEK 4), day 1 is cell 3 and
        // day 5 is cell 7, which is column 0 of row 1.
        int position = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float density = ceshi.getResources().getDisplayMetrics().density;
        // x is the centre of the cell's column, one seventh of the grid's width per column.
        float x = (position % 7 + 0.5f) * month.getWidth() / 7f;
        // y is a fixed 30 plus half a row plus 40 per row, in dp turned into pixels by the screen
        // density.
        float y = (30 + (position / 7 + 0.5f) * 40) * density;
        // A down and an up at the same point make a tap on that cell.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The colour the calendar draws behind the day, 0 for a plain day. */
    private static int yanse(CeshiActivity ceshi, Calendar month, int day) {
        try {
            // Reads the month view's private decors field, then its styles map, keyed by a
            // CalendarDay with a 1-based month.
            Object decors = ziduan(((ViewGroup) ceshi.findViewById(R.id.view)).getChildAt(1), "decors");
            Object style = decors == null ? null : ((Map<?, ?>) ziduan(decors, "styles"))
                    .get(new CalendarDay(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day));
            // Returns 0 when there are no decorations or no style for that day, so polling works
            // before data arrives.
            return style == null ? 0 : ((GradientDrawable) ziduan(style, "drawableBg")).getColor().getDefaultColor();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an unchecked AssertionError, so yanse can run inside
            // polling lambdas and still fail the test.
            throw new AssertionError(e);
        }
    }

    private static Object ziduan(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class itself, so each field must be declared
        // there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
