/*
 * Robolectric tests for the department and staff picker and for CitySelectorActivity2, run against
 * a stub server with the login done through CitySelectorActivity1Test.denglu. Each test builds a
 * screen and gives Fuwu.dengdai the row count it expects. It then clicks rows or the save button
 * and reads the picks from the result intent, as integer id lists and string name lists. Where one
 * screen starts another for result, the test builds the child from the captured intent. It then
 * hands the child's result back with receiveResult, so the parent's own result can be checked.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.View.SearchBarLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WenjianjiagouActivityTest {

    /**
     * Fresh for each test; tearDown stops it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        CitySelectorActivity1Test.denglu(1, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void departmentsAndStaffArePickedThroughTheStructure() throws Exception {
        WenjianjiagouActivity jiagou = Robolectric.buildActivity(WenjianjiagouActivity.class).setup().get();
        ListView bumen = (ListView) jiagou.findViewById(R.id.list_bumen);
        // The top level is expected to hold one department under the company name, with the vier
        // view gone.
        Fuwu.dengdai(() -> bumen.getAdapter().getCount() == 1);
        assertEquals("力坤科技有限公司", ((TextView) jiagou.findViewById(R.id.textView21)).getText().toString());
        assertEquals(View.GONE, jiagou.findViewById(R.id.vier).getVisibility());
        // Clicking the only department starts the next level for result, carrying that
        // department's id, "1".
        bumen.performItemClick(bumen.getAdapter().getView(0, null, bumen), 0, 0);
        ShadowActivity.IntentForResult xiaji = shadowOf(jiagou).getNextStartedActivityForResult();
        assertEquals("1", xiaji.intent.getStringExtra("id"));

        // Built from the captured intent, so it receives the same id extra as if the parent had
        // started it.
        WenjianjiagouActivity1 zongjingban = Robolectric.buildActivity(WenjianjiagouActivity1.class, xiaji.intent).setup().get();
        ListView bumen1 = (ListView) zongjingban.findViewById(R.id.list_bumen);
        ListView yuangong1 = (ListView) zongjingban.findViewById(R.id.list_yuangong);
        // The condition needs both lists filled, two sub-departments and one member, before any
        // row is read.
        Fuwu.dengdai(() -> bumen1.getAdapter().getCount() == 2 && yuangong1.getAdapter().getCount() == 1);
        assertEquals("总经办", ((TextView) zongjingban.findViewById(R.id.text)).getText().toString());
        // Rows come from getView with no view to reuse; clicks on these detached rows are still
        // expected to change the screen's picks.
        View shichang = bumen1.getAdapter().getView(1, null, bumen1);
        assertEquals("市场部", ((TextView) shichang.findViewById(R.id.textView46)).getText().toString());
        // Clicking the mei view of the second department picks it, and it comes back as id 3;
        // clicking the member row picks id 1.
        shichang.findViewById(R.id.mei).performClick();
        View likun = yuangong1.getAdapter().getView(0, null, yuangong1);
        assertEquals("李坤", ((TextView) likun.findViewById(R.id.text_name)).getText().toString());
        likun.performClick();
        zongjingban.findViewById(R.id.baocun).performClick();
        Intent result = shadowOf(zongjingban).getResultIntent();
        // Ids come back as ArrayList<Integer> extras, compared element by element with
        // Arrays.asList.
        assertEquals(Arrays.asList(3), result.getIntegerArrayListExtra("bumenid"));
        assertEquals(Arrays.asList(1), result.getIntegerArrayListExtra("yuangongid"));

        // Feeds the child's result to the parent as RESULT_OK; the parent is then expected to set
        // its own result, carrying the member's name.
        shadowOf(jiagou).receiveResult(xiaji.intent, Activity.RESULT_OK, result);
        assertEquals(Arrays.asList("李坤"), shadowOf(jiagou).getResultIntent().getStringArrayListExtra("yuangongname"));
    }

    @Test
    public void theWholeStaffIsPickedFromAnAToZList() throws Exception {
        // The parent starts with one member already picked, passed as parallel id, name and photo
        // lists of one entry each.
        WenjianjiagouActivity jiagou = Robolectric.buildActivity(WenjianjiagouActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WenjianjiagouActivity.class).putIntegerArrayListExtra("yuangongid", new ArrayList<>(Arrays.asList(3)))
                .putStringArrayListExtra("yuangongname", new ArrayList<>(Arrays.asList("张伟")))
                .putStringArrayListExtra("yuangongphoto", new ArrayList<>(Arrays.asList("")))).setup().get();
        assertEquals("企业成员", ((TextView) jiagou.findViewById(R.id.queding)).getText().toString());
        jiagou.findViewById(R.id.queding).performClick();
        // At this level the queding button opens CitySelectorActivity2 for result rather than a
        // deeper level.
        ShadowActivity.IntentForResult quanbu = shadowOf(jiagou).getNextStartedActivityForResult();
        assertEquals(CitySelectorActivity2.class.getName(), quanbu.intent.getComponent().getClassName());

        CitySelectorActivity2 xuanze = Robolectric.buildActivity(CitySelectorActivity2.class, quanbu.intent).setup().get();
        ListView list = (ListView) xuanze.findViewById(R.id.listview);
        // Three members are expected in the A-to-Z list.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 3);
        // CitySelectorActivity1Test.hang finds the row by the member's name; this member comes
        // back as id 2.
        CitySelectorActivity1Test.hang(xuanze, "王芳").performClick();
        assertEquals("返回", Fuwu.ciyu(xuanze.findViewById(R.id.text_fanhui)));
        // Each of these views is passed to Fuwu.xianshi before saving.
        for (int id : new int[]{R.id.SearchBarLayout, R.id.grid, R.id.baocun, R.id.listview, R.id.sidebar}) {
            Fuwu.xianshi(xuanze.findViewById(id));
        }
        xuanze.findViewById(R.id.baocun).performClick();
        // The carried-over pick keeps first place and the new one follows, giving [3, 2].
        assertEquals(Arrays.asList(3, 2), shadowOf(xuanze).getResultIntent().getIntegerArrayListExtra("yuangongid"));
    }

    @Test
    public void aSearchHitAlreadyPickedIsReturnedOnce() throws Exception {
        WenjianjiagouActivity jiagou = Robolectric.buildActivity(WenjianjiagouActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WenjianjiagouActivity.class).putIntegerArrayListExtra("yuangongid", new ArrayList<>(Arrays.asList(3)))
                .putStringArrayListExtra("yuangongname", new ArrayList<>(Arrays.asList("张伟")))
                .putStringArrayListExtra("yuangongphoto", new ArrayList<>(Arrays.asList("")))).setup().get();
        EditText editor = ((SearchBarLayout) jiagou.findViewById(R.id.SearchBarLayout)).getEditor();
        editor.setText("张");
        // The search is started through the editor's IME search action once the text is set.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) jiagou.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        // The only hit is the member already passed in with id 3; clicking it must not add a
        // second copy, so the result stays [3].
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        jiagou.findViewById(R.id.baocun).performClick();
        assertEquals(Arrays.asList(3), shadowOf(jiagou).getResultIntent().getIntegerArrayListExtra("yuangongid"));
    }

    @Test
    public void aSearchHitJoinsThePicks() throws Exception {
        // Started with no extras, so there are no earlier picks and the result holds only the
        // hit's name.
        CitySelectorActivity2 xuanze = Robolectric.buildActivity(CitySelectorActivity2.class).setup().get();
        EditText editor = ((SearchBarLayout) xuanze.findViewById(R.id.SearchBarLayout)).getEditor();
        editor.setText("张");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) xuanze.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        xuanze.findViewById(R.id.baocun).performClick();
        assertEquals(Arrays.asList("张伟"), shadowOf(xuanze).getResultIntent().getStringArrayListExtra("yuangongname"));
    }
}
