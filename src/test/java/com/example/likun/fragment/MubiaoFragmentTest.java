package com.example.likun.fragment;

import static com.example.likun.myapp.GerenMubiaoActivityTest.denglu;
import static com.example.likun.myapp.GerenMubiaoActivityTest.mubiao;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.example.likun.Fuwu;
import com.example.likun.R;
import com.example.likun.myapp.ChuangjianmubiaoActivity;
import com.example.likun.myapp.GerenMubiaoActivity;
import com.example.likun.myapp.MubiaoxingqingActivity2;
import com.example.likun.myapp.SousuomubiaoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The targets list that the projects tab shows: tag 0 a member's own targets, tag 1 the company's. */
@RunWith(RobolectricTestRunner.class)
public class MubiaoFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(2);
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
        list.performItemClick(null, 0, 0);
        Intent xiangqing = shadowOf(activity).getNextStartedActivity();
        assertEquals(MubiaoxingqingActivity2.class.getName(), xiangqing.getComponent().getClassName());
        assertEquals("1", xiangqing.getStringExtra("tag"));

        activity.findViewById(R.id.wode).performClick();
        assertEquals(GerenMubiaoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.sousuo).performClick();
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

    private static FragmentActivity kaishi(String tag) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MubiaoFragment fragment = new MubiaoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
