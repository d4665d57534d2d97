/*
 * Reaches PaihangFragment by opening ListViewActivity's ranking tab and clicking through
 * KaopinFragment, then checks its six tabbed podium pages against seeded tasks, points and login
 * days. renwu stores a task due today for a given member, status and degree, and current reads the
 * fragment in the R.id.content container, which rongyu checks after each click. ye turns a tab
 * index into the pager's child index, because the pager adds its pages out of order. Each page
 * check hands Fuwu.dengdai a condition on that page's name label before asserting more.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.fragment.KaopinFragment;
import com.example.likun.fragment.PaihangFragment;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaihangFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        PaiFragmentTest.denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A task of company 1001 that the member is responsible for, due today. */
    static JsonObject renwu(StubServer server, int responsible, int status, int degree) {
        JsonObject task = new JsonObject();
        task.addProperty("companyId", 1001);
        task.addProperty("clientId", 1);
        // The name counts the tasks stored so far, so each call gets a different name, the first
        // one ending in 0.
        task.addProperty("name", "任务" + server.state.list("tasks").size());
        task.addProperty("responsible", responsible);
        // Begin and end date are both today's ISO date.
        task.addProperty("beginDate", LocalDate.now().toString());
        task.addProperty("endDate", LocalDate.now().toString());
        task.addProperty("status", status);
        task.addProperty("degree", degree);
        return server.state.add("tasks", task);
    }

    /** The ranking tab switched to the reviews, then to the honour ranking with the reviews' 荣誉排行 button. */
    private ListViewActivity rongyu() throws Exception {
        ListViewActivity main = Robolectric.buildActivity(ListViewActivity.class,
                new Intent().putExtra("tag", "3")).setup().get();
        // The mubiao button on the first fragment swaps in KaopinFragment, whose renwu button then
        // swaps in PaihangFragment; each swap is confirmed through current before the next click.
        current(main).getView().findViewById(R.id.mubiao).performClick();
        Fuwu.dengdai(() -> current(main) instanceof KaopinFragment);
        current(main).getView().findViewById(R.id.renwu).performClick();
        Fuwu.dengdai(() -> current(main) instanceof PaihangFragment);
        return main;
    }

    static Fragment current(ListViewActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static View ye(ListViewActivity main, int page) {
        // the pager, opened on page 2, adds it first, then pages 1, 0, 3, 4, 5, and keeps them all
        ViewGroup pager = main.findViewById(R.id.id_viewpager);
        // For example ye(main, 2), the performance page, reads child 0, and ye(main, 0) reads
        // child 2.
        return pager.getChildAt(new int[]{2, 1, 0, 3, 4, 5}[page]);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theSixTabsShowTheirPodiums() throws Exception {
        // Member 2 gets two tasks of status 5 with degrees 1 and 2; member 3 gets one of status 5
        // with degree 1 and one of status 2 with degree 0.
        renwu(server, 2, 5, 1);
        renwu(server, 2, 5, 2);
        renwu(server, 3, 5, 1);
        renwu(server, 3, 2, 0);
        PaiFragmentTest.jifen(server, 3, 30, LocalDate.now());
        // Only member 1 has loginDays set, and page 0 is expected to put that member first.
        server.state.find("employees", "id", "1").addProperty("loginDays", 12);
        ListViewActivity main = rongyu();
        int[] tabs = {R.id.saisaidaren, R.id.jifenpaihang, R.id.jixiaodaren, R.id.xiaolvdaren, R.id.fendoudaren, R.id.zhiliangdaren};
        String[] names = {"赛赛达人", "积分排行", "绩效达人", "效率达人", "奋斗达人", "质量达人"};
        // Each of the six tabs must show its label and be visible.
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(names[i], ((TextView) main.findViewById(tabs[i])).getText().toString());
            Fuwu.kanjian(main.findViewById(tabs[i]));
        }

        // performance first: 王芳 finished two, 张伟 one
        Fuwu.dengdai(() -> text(ye(main, 2), R.id.name).equals("王芳"));
        assertEquals("张伟", text(ye(main, 2), R.id.name1));
        // yincang2 is expected gone while only two members have finished tasks.
        assertEquals(View.GONE, ye(main, 2).findViewById(R.id.yincang2).getVisibility());
        // the page shown first: its 查看 shows above the podium
        Fuwu.kanjian(ye(main, 2).findViewById(R.id.chakan));

        main.findViewById(R.id.jifenpaihang).performClick();
        Fuwu.dengdai(() -> text(ye(main, 1), R.id.name).equals("张伟"));
        // Member 3's 30 points today appear with the 分 suffix.
        assertEquals("30分", text(ye(main, 1), R.id.tianshu1));
        assertEquals(View.VISIBLE, ye(main, 1).findViewById(R.id.zanwu1).getVisibility());

        main.findViewById(R.id.saisaidaren).performClick();
        Fuwu.dengdai(() -> text(ye(main, 0), R.id.name).equals("李坤"));

        // efficiency: 王芳 100% on time, 张伟 50%; quality: 王芳 and 张伟 50% excellent, 王芳 by count tie
        main.findViewById(R.id.xiaolvdaren).performClick();
        Fuwu.dengdai(() -> text(ye(main, 3), R.id.name).equals("王芳"));
        main.findViewById(R.id.fendoudaren).performClick();
        Fuwu.dengdai(() -> text(ye(main, 4), R.id.name).equals("王芳"));
        main.findViewById(R.id.zhiliangdaren).performClick();
        Fuwu.dengdai(() -> text(ye(main, 5), R.id.name).length() > 0);

        // Page 1's chakan opens the company board PaihangActivity and page 4's opens
        // FendoudarenActivity; getNextStartedActivity takes each Intent off the queue.
        ye(main, 1).findViewById(R.id.chakan).performClick();
        assertEquals(PaihangActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ye(main, 4).findViewById(R.id.chakan).performClick();
        assertEquals(FendoudarenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoTasksThePodiumIsEmpty() throws Exception {
        ListViewActivity main = rongyu();
        // Both views are tested in one condition, so it holds only when zanwu shows and yincang is
        // gone at the same time.
        Fuwu.dengdai(() -> ye(main, 2).findViewById(R.id.zanwu).getVisibility() == View.VISIBLE
                && ye(main, 2).findViewById(R.id.yincang).getVisibility() == View.GONE);
    }
}
