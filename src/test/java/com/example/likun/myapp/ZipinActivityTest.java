/*
 * Tests ZipinActivity, where an employee reviews a past period with a star rating and written
 * words, against a StubServer started fresh for each test. setUp calls KaopinFragmentTest.denglu
 * with 3, the empId that every record here uses. The period comes from
 * KaopinFragmentTest.shangyue, whose first and second entries the tests use as begin and end
 * dates. kaishi opens the screen with an "out" extra: "1" gives the editable form with totals, and
 * "2" gives the read-only view of a review already stored.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.KaopinFragmentTest.denglu;
import static com.example.likun.myapp.KaopinFragmentTest.shangyue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class ZipinActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(3, 0, "张伟");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMemberReviewsTheirMonthWithStarsAndWords() throws Exception {
        // With this task from TapinActivityTest, the screen is expected to count one task,
        // completed on time, shown as "1" and "100%".
        TapinActivityTest.renwu(server, 3, shangyue()[0], 5);
        JsonObject points = JsonParser.parseString("{companyId: 1001, empId: 3, score: 8, type: 1, reason: '奖励'}").getAsJsonObject();
        // A createTime of 09:00 on the period's end day keeps the 8 points inside the reviewed
        // period, so huodejifen shows "8".
        points.addProperty("createTime", shangyue()[1] + " 09:00:00");
        server.state.add("jifen", points);
        ZipinActivity zipin = kaishi("1");
        Fuwu.dengdai(() -> text(zipin, R.id.renwuzongshu).equals("1"));
        assertEquals("8", text(zipin, R.id.huodejifen));
        assertEquals("100%", text(zipin, R.id.jishiwanchenglv));
        assertEquals(View.VISIBLE, zipin.findViewById(R.id.yincang1).getVisibility());

        // The fourth star (si) must be stored as starLevel 4.
        zipin.findViewById(R.id.si).performClick();
        assertEquals("自我评价", Fuwu.ciyu(zipin.findViewById(R.id.ed_buzu)));
        ((EditText) zipin.findViewById(R.id.ed_buzu)).setText("按时完成了任务");
        zipin.findViewById(R.id.xiugai).performClick();
        // A saved review closes the screen, so isFinishing shows the save is done before the
        // record is read.
        Fuwu.dengdai(zipin::isFinishing);
        JsonObject eva = server.state.find("selfEvas", "empId", "3");
        assertEquals(4, eva.get("starLevel").getAsInt());
        assertEquals("按时完成了任务", eva.get("selfEva").getAsString());
        assertEquals(shangyue()[0], eva.get("beginDate").getAsString());
    }

    @Test
    public void starsAndWordsAreNeededAndAPeriodIsReviewedOnce() throws Exception {
        ZipinActivity zipin = kaishi("1");
        Fuwu.dengdai(() -> text(zipin, R.id.riqi).startsWith(shangyue()[0]));
        // With no star picked the score is refused first; once a star is picked the empty text is
        // refused next. Both checks happen at once, with no wait.
        zipin.findViewById(R.id.xiugai).performClick();
        assertEquals("评分不能为空！", ShadowToast.getTextOfLatestToast());
        zipin.findViewById(R.id.wu).performClick();
        zipin.findViewById(R.id.xiugai).performClick();
        assertEquals("评价不能为空！", ShadowToast.getTextOfLatestToast());

        // A review for the same empId and beginDate already on the server makes this save fail
        // with "评价失败！", and the screen stays open.
        JsonObject eva = JsonParser.parseString("{empId: 3, starLevel: 2, selfEva: '一般', cycle: 0}").getAsJsonObject();
        eva.addProperty("beginDate", shangyue()[0]);
        server.state.add("selfEvas", eva);
        ((EditText) zipin.findViewById(R.id.ed_buzu)).setText("再写一次");
        zipin.findViewById(R.id.xiugai).performClick();
        Fuwu.dengdai(() -> "评价失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(zipin.isFinishing());
    }

    @Test
    public void aWrittenSelfReviewOpensReadOnly() throws Exception {
        JsonObject eva = JsonParser.parseString("{empId: 3, starLevel: 2, selfEva: '一般', cycle: 0}").getAsJsonObject();
        eva.addProperty("beginDate", shangyue()[0]);
        eva.addProperty("endDate", shangyue()[1]);
        server.state.add("selfEvas", eva);
        // With "2" the stored review is shown: the text with its prefix, the dates joined by "~",
        // yincang visible and yincang1 gone.
        ZipinActivity zipin = kaishi("2");
        Fuwu.dengdai(() -> text(zipin, R.id.pinjia).equals("员工评价：一般"));
        assertEquals(shangyue()[0] + "~" + shangyue()[1], text(zipin, R.id.riqi));
        assertEquals(View.VISIBLE, zipin.findViewById(R.id.yincang).getVisibility());
        assertEquals(View.GONE, zipin.findViewById(R.id.yincang1).getVisibility());
    }

    /**
     * The "out" extra on the intent decides between the editable and the read-only layout.
     */
    private static ZipinActivity kaishi(String out) {
        return Robolectric.buildActivity(ZipinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZipinActivity.class).putExtra("out", out)).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
