package com.example.likun.myapp;

import static com.example.likun.fragment.DaichuliFragmentTest.denglu;
import static com.example.likun.fragment.DaichuliFragmentTest.renwu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.fragment.DaichuliFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RenwuActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(2);
        renwu(server, 0, 2, 1, "写周报");
        renwu(server, 2, 3, 2, "写月报");
        renwu(server, 2, 3, 1, "发传单");
        renwu(server, 5, 1, 3, "培训");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsMyTasksByStatus() throws Exception {
        RenwuActivity renwu = Robolectric.setupActivity(RenwuActivity.class);
        renwu.findViewById(R.id.jinxing).performClick();
        ListView list = (ListView) renwu.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, renwu.findViewById(R.id.refresh_view).getVisibility());
        assertEquals(View.GONE, renwu.findViewById(R.id.list1).getVisibility());
        View row = DaichuliFragmentTest.hang(renwu, R.id.list);
        assertEquals("写月报", ((TextView) row.findViewById(R.id.text_xiangqing)).getText().toString());
        assertEquals("张伟", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void aSearchByNameIsKeptInTheHistoryUntilCleared() throws Exception {
        RenwuActivity renwu = Robolectric.setupActivity(RenwuActivity.class);
        EditText ed = (EditText) renwu.findViewById(R.id.ed);
        ed.requestFocus();
        shadowOf(renwu).setCurrentFocus(ed);
        ed.setText("写");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) renwu.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2 && server.state.list("taskSearches").size() == 1);

        ed.setText("");
        ListView lishi = (ListView) renwu.findViewById(R.id.list1);
        Fuwu.dengdai(() -> lishi.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, lishi.getVisibility());
        View row = DaichuliFragmentTest.hang(renwu, R.id.list1);
        assertEquals("写", ((TextView) row.findViewById(R.id.jilu)).getText().toString());
        lishi.performItemClick(row, 0, 0);
        Fuwu.dengdai(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
        assertEquals("写", ed.getText().toString());

        ed.setText("");
        renwu.findViewById(R.id.qingkong).performClick();
        Fuwu.dengdai(() -> lishi.getAdapter().getCount() == 0);
        assertEquals(0, server.state.list("taskSearches").size());
    }
}
