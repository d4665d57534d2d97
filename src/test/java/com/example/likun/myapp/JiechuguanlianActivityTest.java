package com.example.likun.myapp;

import static com.example.likun.myapp.GerenMubiaoActivityTest.mubiao;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.View.SearchBarLayout;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A target's linked tasks. */
@RunWith(RobolectricTestRunner.class)
public class JiechuguanlianActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        GerenMubiaoActivityTest.denglu(2);
        mubiao(server, "{name: '季度销售', responsible: 2, auditor: 1, status: 2}");
        renwu("拜访客户", 1);
        renwu("整理报价", 1);
        renwu("招聘", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheTargetsTasksAndSearchesThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiechuguanlianActivity.class).putExtra("id", "1");
        JiechuguanlianActivity renwu = Robolectric.buildActivity(JiechuguanlianActivity.class, intent).setup().get();
        ListView list = (ListView) renwu.findViewById(R.id.list_quanbu);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, renwu.findViewById(R.id.zanwu).getVisibility());

        SearchBarLayout sousuo = (SearchBarLayout) renwu.findViewById(R.id.SearchBarLayout);
        sousuo.getEditor().setText("报价");
        sousuo.getEditor().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals("整理报价", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_xiangqing)).getText().toString());
    }

    private void renwu(String name, int target) {
        server.state.add("tasks", JsonParser.parseString("{clientId: 1, companyId: 1001, realName: '李坤', name: '" + name + "',"
                + " responsible: 2, auditor: 1, beginDate: '2024-01-01', endDate: '2030-01-01', status: 2, relTargetId: "
                + target + "}").getAsJsonObject());
    }
}
