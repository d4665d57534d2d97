/*
 * Checks two leaderboard screens against the same seeded points: PaihangActivity for the whole
 * company and QiyepaihangActivity1 for a department named in its Intent. setUp logs in member 1 as
 * admin, moves member 3 into org 2, and stores today's points 9, 5 and 4 for members 3, 2 and 1,
 * plus 7 for member 2 on the second day of last month. Each screen's viewpager has pages holding
 * the zhou, yue and lishi lists, and mingdan reads a list's row names after a forced layout.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The company leaderboard (PaihangActivity) and a picked department's (QiyepaihangActivity1). */
@RunWith(RobolectricTestRunner.class)
public class PaihangActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        PaiFragmentTest.denglu(1, 1);
        server.state.find("employees", "id", "3").addProperty("orgId", 2);
        PaiFragmentTest.jifen(server, 2, 5, LocalDate.now());
        PaiFragmentTest.jifen(server, 3, 9, LocalDate.now());
        PaiFragmentTest.jifen(server, 1, 4, LocalDate.now());
        // The second day of last month lies outside this month's range, so this record is only on
        // the history lists.
        PaiFragmentTest.jifen(server, 2, 7, LocalDate.now().minusMonths(1).withDayOfMonth(2));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View ye(Activity activity, int page) {
        return ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(page);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The names of a page's rows, in order. */
    private static String mingdan(View page, int list) {
        ListView rows = page.findViewById(list);
        // Row views exist only after layout, which is why the list is measured and laid out at 480
        // wide before its children are read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.append(text(rows.getChildAt(i), R.id.name)).append(' ');
        }
        // Names are joined by one space and the trailing one trimmed, so three rows give "A B C"
        // and an empty list gives an empty string.
        return names.toString().trim();
    }

    @Test
    public void theCompanyBoardByWeekMonthAndHistoryAndTheDepartmentBoard() throws Exception {
        PaihangActivity paihang = Robolectric.buildActivity(PaihangActivity.class).setup().get();
        Fuwu.dengdai(() -> text(ye(paihang, 0), R.id.name).equals("李坤"));
        // The user, member 1 with 4 points, is third behind 9 and 5.
        assertEquals("第3名", text(ye(paihang, 0), R.id.bumen));
        assertEquals("张伟 王芳 李坤", mingdan(ye(paihang, 0), R.id.zhou));

        paihang.findViewById(R.id.yue).performClick();
        Fuwu.dengdai(() -> mingdan(ye(paihang, 1), R.id.yue).equals("张伟 王芳 李坤"));

        paihang.findViewById(R.id.lishi).performClick();
        Fuwu.dengdai(() -> mingdan(ye(paihang, 2), R.id.lishi).equals("王芳"));
        // The user has no points last month, so the history header shows the unranked text.
        assertEquals("未上榜", text(ye(paihang, 2), R.id.bumen));

        // 李坤 alone in 总经办
        paihang.findViewById(R.id.bumen).performClick();
        Fuwu.dengdai(() -> mingdan(ye(paihang, 0), R.id.zhou).equals("李坤"));
        assertEquals("第1名", text(ye(paihang, 0), R.id.bumen));

        paihang.findViewById(R.id.bumen1).performClick();
        // bumen1 opens the department picker Xuanzebumen2 with tag "2".
        Intent xuanze = shadowOf(paihang).getNextStartedActivity();
        assertEquals(Xuanzebumen2.class.getName(), xuanze.getComponent().getClassName());
        assertEquals("2", xuanze.getStringExtra("tag"));
    }

    @Test
    public void aPickedDepartmentsBoardHoldsItsMembers() throws Exception {
        // The department's id "2" and name arrive as extras, and the name is already in the text
        // view right after setup.
        QiyepaihangActivity1 bumen = Robolectric.buildActivity(QiyepaihangActivity1.class,
                new Intent().putExtra("id", "2").putExtra("name", "研发部")).setup().get();
        assertEquals("研发部", ((TextView) bumen.findViewById(R.id.text)).getText().toString());
        // it loads 100 ms after it opens
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Members 3 and 2 are listed in that order, 9 points before 5.
        Fuwu.dengdai(() -> mingdan(ye(bumen, 0), R.id.zhou).equals("张伟 王芳"));
        // the user, of 总经办, is not on it
        assertEquals("未上榜", text(ye(bumen, 0), R.id.bumen));

        bumen.findViewById(R.id.yue).performClick();
        Fuwu.dengdai(() -> mingdan(ye(bumen, 1), R.id.yue).equals("张伟 王芳"));
        bumen.findViewById(R.id.lishi).performClick();
        // Only member 2 has points last month, so the history list holds one name.
        Fuwu.dengdai(() -> mingdan(ye(bumen, 2), R.id.lishi).equals("王芳"));
    }
}
