/*
 * Checks the four company ranking screens and their department versions, whose class names end in
 * 1, against five seeded tasks: employee 2 has three, employee 3 has one, and employee 1 has one
 * finished a day late. gongsi steps through the week, month and history tabs and then the
 * department view, and bumen does the same for one department. mingdan reads the names on a page
 * in their shown order. After each switch the main looper is advanced and the test pauses, so that
 * a late reply has landed before the next tab is opened.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The four star lists (strive, performance, efficiency, quality), for the company and a department. */
@RunWith(RobolectricTestRunner.class)
public class DarenActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Employee 2 is the logged-in member, so the department view in gongsi ranks that member's
        // department.
        PaiFragmentTest.denglu(2, 0);
        // 王芳: three tasks, two finished on time, none excellent
        PaihangFragmentTest.renwu(server, 2, 5, 2);
        PaihangFragmentTest.renwu(server, 2, 5, 2);
        PaihangFragmentTest.renwu(server, 2, 2, 0);
        // 张伟: one, finished on time and excellent
        PaihangFragmentTest.renwu(server, 3, 5, 1);
        // 李坤: one, finished a day late
        JsonObject late = PaihangFragmentTest.renwu(server, 1, 5, 0);
        // The finish time is tomorrow at 09:00, written in the date-time text form the server
        // keeps, which counts this task as late.
        late.addProperty("finishTime", LocalDate.now().plusDays(1) + " 09:00:00");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The names on a page (0 week, 1 month, 2 history), in order. */
    private static String mingdan(Activity activity, int page, int list) {
        // The ViewPager's children are its pages, 0 week, 1 month and 2 history; the list is found
        // on the requested page.
        ListView rows = ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(page).findViewById(list);
        // The list is measured at a width of 480 with no height limit and then laid out, so that
        // its row views exist; getChildCount counts only the rows that this layout created.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.append(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText()).append(' ');
        }
        // trim drops the trailing space, and an empty page gives an empty string.
        return names.toString().trim();
    }

    /** Opens a company list: the week, then month, then history (last month: empty), then the department's week. */
    private void gongsi(Class<? extends Activity> screen, String order) throws Exception {
        Activity daren = Robolectric.buildActivity(screen).setup().get();
        Fuwu.dengdai(() -> mingdan(daren, 0, R.id.zhou).equals(order));
        // Every name here has two characters, so the first two characters of the order are the
        // leader shown in diyiname.
        assertEquals(order.substring(0, 2), ((TextView) daren.findViewById(R.id.diyiname)).getText().toString());

        daren.findViewById(R.id.yue).performClick();
        // Advancing the main looper by 200 ms runs work the tab switch has posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fuwu.dengdai(() -> mingdan(daren, 1, R.id.yue).equals(order));
        // each switch asks twice (tab and page) and a late answer fills whatever tab is shown: let both land
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        daren.findViewById(R.id.lishi).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // On the history page, which defaults to last month, the visible text view means no one
        // ranked.
        Fuwu.dengdai(() -> ((ViewGroup) daren.findViewById(R.id.viewpager)).getChildAt(2).findViewById(R.id.text).getVisibility() == View.VISIBLE);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        daren.findViewById(R.id.zhou).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fuwu.dengdai(() -> mingdan(daren, 0, R.id.zhou).equals(order));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        daren.findViewById(R.id.bumen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The department view of the logged-in employee 2 holds only that employee.
        Fuwu.dengdai(() -> mingdan(daren, 0, R.id.zhou).equals("王芳"));
    }

    /** Opens a department's list as the department picker does: the week, then month. */
    private void bumen(Class<? extends Activity> screen, String department, String order) throws Exception {
        // A department screen takes its department id and a display name as extras.
        Activity daren = Robolectric.buildActivity(screen, new Intent().putExtra("id", department).putExtra("name", "部门")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fuwu.dengdai(() -> mingdan(daren, 0, R.id.zhou).equals(order));
        daren.findViewById(R.id.yue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fuwu.dengdai(() -> mingdan(daren, 1, R.id.yue).equals(order));
    }

    @Test
    public void striveRanksByTasksFinished() throws Exception {
        // Employee 2 has two finished tasks and leads; employees 1 and 3 have one each.
        gongsi(FendoudarenActivity.class, "王芳 李坤 张伟");
        bumen(FendoudarenActivity1.class, "3", "张伟");
    }

    @Test
    public void performanceRanksByFinishedThenOnTimeThenExcellent() throws Exception {
        // Finished counts give employee 2 first with two; the tie at one finished between
        // employees 3 and 1 goes to employee 3, who was on time.
        gongsi(JixiaodarenActivity.class, "王芳 张伟 李坤");
        bumen(JixiaodarenActivity1.class, "1", "李坤");
    }

    @Test
    public void aDepartmentsChosenRangeRanksThatDepartment() throws Exception {
        Activity daren = Robolectric.buildActivity(JixiaodarenActivity1.class, new Intent().putExtra("id", "1").putExtra("name", "部门")).setup().get();
        Fuwu.dengdai(() -> mingdan(daren, 0, R.id.zhou).equals("李坤"));
        daren.findViewById(R.id.lishi).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View ye = ((ViewGroup) daren.findViewById(R.id.viewpager)).getChildAt(2);
        Fuwu.dengdai(() -> ye.findViewById(R.id.text).getVisibility() == View.VISIBLE);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // the range picker opens on today to today, when the tasks are due
        ye.findViewById(R.id.edtext).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> mingdan(daren, 2, R.id.lishi).equals("李坤"));
    }

    @Test
    public void efficiencyRanksByTheOnTimeRate() throws Exception {
        // On-time rates: employee 3 has 1 of 1 (100%), employee 2 has 2 of 3 (about 67%), employee
        // 1 has 0 of 1, which gives this order.
        gongsi(XiaolvdarenActivity.class, "张伟 王芳 李坤");
        bumen(XiaolvdarenActivity1.class, "2", "王芳");
    }

    @Test
    public void qualityRanksByTheExcellentRate() throws Exception {
        // Excellent rates: employee 3 has 1 of 1 and leads, while employees 1 and 2 are both at 0.
        gongsi(ZhiliangdarenActivity.class, "张伟 李坤 王芳");
        bumen(ZhiliangdarenActivity1.class, "3", "张伟");
    }
}
