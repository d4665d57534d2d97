/*
 * Robolectric tests for MubiaoFragment, hosted alone in a bare FragmentActivity, whose tag
 * argument chooses between a member's own targets and the company's. setUp logs in member 2 and
 * seeds two targets with helpers from GerenMubiaoActivityTest; tag "0" is expected to list one of
 * them and tag "1" both. The tests click rows and buttons and check which intents start. The
 * create test goes on into ChuangjianmubiaoActivity, hands back the picker results itself and then
 * checks the stored target.
 */
package com.example.likun.fragment;

import static com.example.likun.myapp.GerenMubiaoActivityTest.denglu;
import static com.example.likun.myapp.GerenMubiaoActivityTest.mubiao;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.likun.Fuwu;
import com.example.likun.R;
import com.example.likun.myapp.ChuangjianmubiaoActivity;
import com.example.likun.myapp.CitySelectorActivity1;
import com.example.likun.myapp.GerenMubiaoActivity;
import com.example.likun.myapp.MubiaoxingqingActivity2;
import com.example.likun.myapp.SousuomubiaoActivity;
import com.example.likun.myapp.Xuanzebumen;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The targets list that the projects tab shows: tag 0 a member's own targets, tag 1 the company's. */
@RunWith(RobolectricTestRunner.class)
public class MubiaoFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(2);
        // The first target belongs to member 2; the second, with member 3 responsible and member 1
        // auditor, is expected only in the company list.
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 2, status: 2}");
        mubiao(server, "{name: '华东销售', responsible: 3, auditor: 1, status: 2}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMemberSeesHisTargetsAndOpensThem() throws Exception {
        FragmentActivity activity = kaishi("0");
        ListView list = (ListView) activity.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A null view is passed, so the item listener has to work from the position alone.
        list.performItemClick(null, 0, 0);
        Intent xiangqing = shadowOf(activity).getNextStartedActivity();
        assertEquals(MubiaoxingqingActivity2.class.getName(), xiangqing.getComponent().getClassName());
        assertEquals("1", xiangqing.getStringExtra("tag"));

        activity.findViewById(R.id.wode).performClick();
        assertEquals(GerenMubiaoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.sousuo).performClick();
        // The search screen gets type "0" here and "1" under tag "1", the same value as the
        // fragment's own tag.
        assertEquals("0", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        activity.findViewById(R.id.chuangjian).performClick();
        assertEquals(ChuangjianmubiaoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherRolesSeeTheCompanysTargets() throws Exception {
        FragmentActivity activity = kaishi("1");
        ListView list = (ListView) activity.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        activity.findViewById(R.id.sousuo).performClick();
        Intent sousuo = shadowOf(activity).getNextStartedActivity();
        assertEquals(SousuomubiaoActivity.class.getName(), sousuo.getComponent().getClassName());
        assertEquals("1", sousuo.getStringExtra("type"));
    }

    @Test
    public void aDepartmentTargetIsCreatedForAPickedResponsibleAndAuditor() throws Exception {
        FragmentActivity activity = kaishi("0");
        activity.findViewById(R.id.chuangjian).performClick();
        ChuangjianmubiaoActivity xin = Robolectric.buildActivity(ChuangjianmubiaoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) xin.findViewById(R.id.mingcheng)).setText("研发交付率");
        ((EditText) xin.findViewById(R.id.kaishi)).setText("2024-01-01");
        ((EditText) xin.findViewById(R.id.jieshu)).setText("2030-12-31");
        // Choosing bumenji shows the bumen row and makes a department required, which the toast on
        // the first save confirms.
        xin.findViewById(R.id.bumenji).performClick();
        xin.findViewById(R.id.baocun).performClick();
        assertEquals("部门不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, xin.findViewById(R.id.bumen).getVisibility());
        // Each picker opens with its own tag: "1" for the department, "6" for the responsible and
        // "5" for the auditor. The result intent carries the picked name and id.
        xuan(xin, R.id.bumen, Xuanzebumen.class, "1", new Intent().putExtra("name", "研发部").putExtra("id", "2"));
        xuan(xin, R.id.fuzeren, CitySelectorActivity1.class, "6", new Intent().putExtra("empName", "张伟").putExtra("empId", "3"));
        xuan(xin, R.id.shenheren, CitySelectorActivity1.class, "5", new Intent().putExtra("empName", "李坤").putExtra("empId", "1"));
        xin.findViewById(R.id.baocun).performClick();
        // The wait on isFinishing comes before the lookup, which relies on the target being stored
        // by the time the screen closes.
        Fuwu.dengdai(xin::isFinishing);
        JsonObject target = server.state.find("targets", "name", "研发交付率");
        // Gson prints a number bare and a string in quotes, so this line also requires type,
        // orgId, responsible and auditor to be stored as numbers: type 1, department id 2, member
        // 3 and member 1.
        assertEquals("1 2 3 1", target.get("type") + " " + target.get("orgId") + " " + target.get("responsible") + " " + target.get("auditor"));
    }

    /** Taps a row of the create screen: it opens the picker with the tag, whose pick comes back. */
    private static void xuan(ChuangjianmubiaoActivity xin, int id, Class<?> picker, String tag, Intent pick) {
        xin.findViewById(id).performClick();
        // Reading the started-for-result intent also checks that the row used
        // startActivityForResult and not a plain start.
        Intent intent = shadowOf(xin).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        assertEquals(tag, intent.getStringExtra("tag"));
        // receiveResult delivers the pick to onActivityResult as if the picker had finished with
        // RESULT_OK.
        shadowOf(xin).receiveResult(intent, Activity.RESULT_OK, pick);
    }

    private static FragmentActivity kaishi(String tag) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MubiaoFragment fragment = new MubiaoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        // commitNow runs the transaction at once, so the fragment's views exist when kaishi
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
