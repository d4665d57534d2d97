/*
 * Checks the assignable points screens for signed-in member 2: its own total and tabs, another
 * member's list with paging, the buttons for applying and assigning with the lookup for admins,
 * and the form for applying for points. Records go into the stub server with Keyongjifen1Test.jilu
 * and rows are read with Keyongjifen1Test.hang, polling with Fuwu.dengdai while the screens load.
 * The form tests read the latest toast and then the "integralApplies" entry the server stored.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.Keyongjifen1Test.hang;
import static com.example.likun.myapp.Keyongjifen1Test.jilu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class Keyongjifen2Test {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Member 2 with isAdmin 1; the last button test signs in again with 0 to check that the
        // lookup is hidden.
        WenjianActivityTest.denglu(2, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsMyAssignablePointsByKindAndTheirDetails() throws Exception {
        // Types 10, 14 and 15 count as assignable points; the type 0 record of 7 belongs to the
        // spendable points and should be left out.
        jilu(server, 2, 500, 10, 0, null);
        jilu(server, 2, -100, 14, 3, null);
        jilu(server, 2, 50, 15, 1, "2020-01-06 09:00:00");
        jilu(server, 2, 7, 0, 0, null);
        Keyongjifen2 keyong = Robolectric.buildActivity(Keyongjifen2.class).setup().get();
        Fuwu.dengdai(() -> hang(keyong).size() == 2);

        // 450 = 500 − 100 + 50, and the 7 of type 0 is not part of it.
        assertEquals("450", ((TextView) keyong.findViewById(R.id.jifen)).getText().toString());
        // The first tab lists types 14 and 10 with the newest first; the 2020 type 15 record is
        // not on it.
        assertEquals("[分配给张伟积分 -100, 公司充值 500]", hang(keyong).toString());
        keyong.findViewById(R.id.fenpei1).performClick();
        // The fenpei1 tab starts with the record of type 15.
        Fuwu.dengdai(() -> hang(keyong).size() == 2 && hang(keyong).get(0).equals("分配获得 50"));

        keyong.findViewById(R.id.mingxi).performClick();
        Intent mingxi = shadowOf(keyong).getNextStartedActivity();
        assertEquals(Shenqingmingxi1.class.getName(), mingxi.getComponent().getClassName());
        Shenqingmingxi1 shenqing = Robolectric.buildActivity(Shenqingmingxi1.class, mingxi).setup().get();
        shenqing.findViewById(R.id.lishi).performClick();
        // The details screen opened by mingxi lists all three assignable records under lishi.
        Fuwu.dengdai(() -> hang(shenqing).size() == 3);
        assertEquals("分配获得 50", hang(shenqing).get(0));
    }

    @Test
    public void someoneElsesAssignablePointsLoadMoreOfTheirsOnly() throws Exception {
        // Member 3's records add up to 1 + 2 + … + 12 = 78.
        for (int i = 1; i <= 12; i++) {
            jilu(server, 3, i, 10, 0, null);
        }
        // Member 2's 1000 must stay out of member 3's total and rows.
        jilu(server, 2, 1000, 10, 0, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QitakeyongjifenActivity.class)
                .putExtra("id", "3").putExtra("realName", "张伟");
        QitakeyongjifenActivity qita = Robolectric.buildActivity(QitakeyongjifenActivity.class, intent).setup().get();
        // The screen takes the id and name from its extras and shows a first page of ten rows.
        Fuwu.dengdai(() -> hang(qita).size() == 10);

        assertEquals("张伟可用积分", ((TextView) qita.findViewById(R.id.name)).getText().toString());
        assertEquals("78", ((TextView) qita.findViewById(R.id.jifen)).getText().toString());
        qita.getFromServer11();
        Fuwu.dengdai(() -> hang(qita).size() == 12);
        // The last of the twelve rows is the record with score 1, so none of member 2's records
        // came in with the second page.
        assertEquals("公司充值 1", hang(qita).get(11));
    }

    @Test
    public void theLookUpIsForAdminsAndTheButtonsOpenApplyingAndAssigning() throws Exception {
        Keyongjifen2 keyong = Robolectric.buildActivity(Keyongjifen2.class).setup().get();
        keyong.findViewById(R.id.chaxun).performClick();
        // With isAdmin 1 the lookup button opens Chanxunkeyongjifen.
        assertEquals(Chanxunkeyongjifen.class.getName(), shadowOf(keyong).getNextStartedActivity().getComponent().getClassName());
        keyong.findViewById(R.id.shenqing).performClick();
        assertEquals(Shenqingjifen.class.getName(), shadowOf(keyong).getNextStartedActivity().getComponent().getClassName());
        keyong.findViewById(R.id.fenpei).performClick();
        Intent fenpei = shadowOf(keyong).getNextStartedActivity();
        assertEquals(QiyejiagouActivity.class.getName(), fenpei.getComponent().getClassName());
        // The fenpei button opens the company structure with out "6" and the title 分配积分.
        assertEquals("6", fenpei.getStringExtra("out"));
        assertEquals("分配积分", fenpei.getStringExtra("text"));

        WenjianActivityTest.denglu(2, 0);
        keyong = Robolectric.buildActivity(Keyongjifen2.class).setup().get();
        // For isAdmin 0 the lookup button is hidden.
        assertEquals(View.GONE, keyong.findViewById(R.id.chaxun).getVisibility());
    }

    @Test
    public void anApplicationNeedsPointsAndAReasonAndIsKept() throws Exception {
        Shenqingjifen shenqing = Robolectric.buildActivity(Shenqingjifen.class).setup().get();
        // With both fields empty, the points are asked for first.
        shenqing.findViewById(R.id.tijiao).performClick();
        assertEquals("请输入申请的积分", ShadowToast.getTextOfLatestToast());
        ((EditText) shenqing.findViewById(R.id.jifen)).setText("200");
        shenqing.findViewById(R.id.tijiao).performClick();
        // With the points filled in, the reason is asked for next.
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());

        ((EditText) shenqing.findViewById(R.id.liyou)).setText("季度奖励");
        shenqing.findViewById(R.id.tijiao).performClick();
        // The screen finishes once the server has answered, so the test waits for that before
        // reading the toast.
        Fuwu.dengdai(shenqing::isFinishing);
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        JsonObject apply = server.state.find("integralApplies", "empId", "2");
        assertEquals(200, apply.get("integral").getAsInt());
        assertEquals("季度奖励", apply.get("reason").getAsString());
        // A new application is stored with status 0.
        assertEquals(0, apply.get("status").getAsInt());
    }

    @Test
    public void pointsBeyondAnyNumberAreAskedForAgain() throws Exception {
        Shenqingjifen shenqing = Robolectric.buildActivity(Shenqingjifen.class).setup().get();
        ((EditText) shenqing.findViewById(R.id.jifen)).setText("99999999999");
        ((EditText) shenqing.findViewById(R.id.liyou)).setText("季度奖励");
        shenqing.findViewById(R.id.tijiao).performClick();
        assertEquals("请输入申请的积分", ShadowToast.getTextOfLatestToast());
        // The form stays open, so nothing is sent.
        assertEquals(false, shenqing.isFinishing());
    }
}
