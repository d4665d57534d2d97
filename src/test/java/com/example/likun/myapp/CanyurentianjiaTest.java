/*
 * Tests Canyurentianjia, the participant picker. Member 2 is signed in through
 * ChuangjianActivityTest.denglu, and setUp seeds a second member of department 2. The screen gets
 * the responsible member and the already chosen ids as intent extras. It lists department members
 * in an expandable list and the chosen ones in a grid, keeps a 确定(n) count, and on save finishes
 * with the chosen names and ids in its result intent.
 */
package com.example.likun.myapp;

import static com.example.likun.myapp.ChuangjianActivityTest.denglu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CanyurentianjiaTest {

    private StubServer server;
    /**
     * The id the stub server gives the seeded member, read back from the stored object.
     */
    private int zhaominId;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(2, "王芳");
        // orgId 2 and empStatus 0 put her in group 0 next to member 2, so that group holds two
        // children.
        zhaominId = server.state.add("employees", JsonParser.parseString("{companyId: 1001, orgId: 2, realName: '赵敏', empStatus: 0, photo: ''}")
                .getAsJsonObject()).get("id").getAsInt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picksParticipantsOfANewTaskFromTheDepartment() throws Exception {
        // buf is the text "null" here, and nothing starts chosen, so one pick gives 确定(1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Canyurentianjia.class).putExtra("responsible", "2")
                .putExtra("buf", "null").putExtra("out", "2").putExtra("text", "参与人");
        Canyurentianjia canyu = Robolectric.buildActivity(Canyurentianjia.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) canyu.findViewById(R.id.explistview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Child 0 is member 2 and child 1 the seeded member, so the wait is for both.
        Fuwu.dengdai(() -> adapter.getChildrenCount(0) == 2);
        View wangfang = adapter.getChildView(0, 0, false, null, list);
        // the responsible person is there but can't be picked
        assertEquals(View.VISIBLE, wangfang.findViewById(R.id.groupIcon1).getVisibility());
        View zhaomin = adapter.getChildView(0, 1, false, null, list);
        assertEquals("赵敏", ((TextView) zhaomin.findViewById(R.id.childto)).getText().toString());
        // Clicking the child row toggles its checkbox and updates the count on the save button.
        zhaomin.performClick();
        assertTrue(((CheckBox) zhaomin.findViewById(R.id.groupIcon)).isChecked());
        assertEquals("确定(1)", ((TextView) canyu.findViewById(R.id.baocun)).getText().toString());

        canyu.findViewById(R.id.baocun).performClick();
        assertTrue(canyu.isFinishing());
        Intent result = shadowOf(canyu).getResultIntent();
        assertEquals("赵敏", result.getStringExtra("empName"));
        assertEquals(String.valueOf(zhaominId), result.getStringExtra("empId"));
        // The result carries the name, the id as a string, and the ids as an integer list under
        // cityList2.
        assertEquals(zhaominId, (int) result.getIntegerArrayListExtra("cityList2").get(0));
    }

    @Test
    public void aTasksServersShowAsChosenAlready() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Canyurentianjia.class).putExtra("responsible", "2")
                .putExtra("buf", "3," + zhaominId).putExtra("out", "11").putExtra("id", "1");
        Canyurentianjia canyu = Robolectric.buildActivity(Canyurentianjia.class, intent).setup().get();
        GridView grid = (GridView) canyu.findViewById(R.id.grid);
        // The grid's adapter is set only after loading, so null is checked before the count.
        Fuwu.dengdai(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("确定(2)", ((TextView) canyu.findViewById(R.id.baocun)).getText().toString());
        ExpandableListView list = (ExpandableListView) canyu.findViewById(R.id.explistview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        Fuwu.dengdai(() -> adapter.getChildrenCount(0) == 2);
        assertTrue(((CheckBox) adapter.getChildView(0, 1, false, null, list).findViewById(R.id.groupIcon)).isChecked());
        canyu.findViewById(R.id.baocun).performClick();
        // The names come back joined by a comma in buf order.
        assertEquals("张伟,赵敏", shadowOf(canyu).getResultIntent().getStringExtra("empName"));
    }
}
