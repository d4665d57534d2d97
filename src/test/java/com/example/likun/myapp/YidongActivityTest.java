/*
 * Exercises the two-level move picker over a stub server seeded with three folders and one file.
 * Two of the folders are at the top level (parentId -1) and the third sits under folder 1.
 * YidongActivity lists the top-level folders for the item named by its out and id extras, and
 * picking one starts YidongActivity1 for that folder. The second level's move button changes the
 * item on the server and finishes with a result that also closes the first level. The tests cover
 * moving a file, moving a folder to the top when its only candidate would be itself, and a refused
 * move on a name clash with the new-folder and cancel buttons.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;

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
public class YidongActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // The login and record helpers are WenjianActivityTest's. The tests address these records
        // as folder ids 1 to 3 and file id 1, in the order they are added.
        WenjianActivityTest.denglu(1, 1);
        WenjianActivityTest.jilu(server, "dirs", "{parentId: -1, name: '合同', access: 0}");
        WenjianActivityTest.jilu(server, "dirs", "{parentId: -1, name: '制度', access: 0}");
        // Nested under folder 1. The second test moves this folder, so folder 1's listing must
        // then show nothing.
        WenjianActivityTest.jilu(server, "dirs", "{parentId: 1, name: '旧合同', access: 0}");
        // dirId -1 puts the file at the top level, and the first test expects it to end up in
        // folder 1.
        WenjianActivityTest.jilu(server, "files", "{dirId: -1, name: '报价单.xls', category: 4, access: 0}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void movesAFileIntoAFolder() throws Exception {
        // WenjianActivity's 移动 on the file
        YidongActivity yidong = kaishi("1", "1");
        ListView list = (ListView) yidong.findViewById(R.id.list);
        // Two rows: only the top-level folders are listed here, not the nested one.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        // This intent is kept because receiveResult further down must be given the same intent
        // that was started.
        Intent next = shadowOf(yidong).getNextStartedActivity();
        assertEquals("合同", next.getStringExtra("name"));
        YidongActivity1 hetong = Robolectric.buildActivity(YidongActivity1.class, next).setup().get();
        assertEquals("(已选:  合同)", ((TextView) hetong.findViewById(R.id.benji)).getText().toString());
        hetong.findViewById(R.id.yidong).performClick();
        // The second level finishes itself once the server has accepted the move.
        Fuwu.dengdai(hetong::isFinishing);

        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.find("files", "id", "1").get("dirId").getAsInt());
        // the result closes the first level too
        shadowOf(yidong).receiveResult(next, Activity.RESULT_OK, shadowOf(hetong).getResultIntent());
        assertTrue(yidong.isFinishing());
    }

    @Test
    public void aFolderIsNeverOfferedAsItsOwnDestination() throws Exception {
        YidongActivity yidong = kaishi("0", "3");
        ListView list = (ListView) yidong.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        YidongActivity1 hetong = Robolectric.buildActivity(YidongActivity1.class, shadowOf(yidong).getNextStartedActivity()).setup().get();
        // The empty marker shows because folder 3, the only folder inside 合同, is the item being
        // moved and is left out of its own destinations.
        Fuwu.dengdai(() -> hetong.findViewById(R.id.meiyouwenjian).getVisibility() == View.VISIBLE);

        // moved to the top level instead
        yidong.findViewById(R.id.yidong).performClick();
        Fuwu.dengdai(yidong::isFinishing);
        // -1 is the top level, the same parentId the seeded top-level folders have.
        assertEquals(-1, server.state.find("dirs", "id", "3").get("parentId").getAsInt());
    }

    @Test
    public void aNameTakenThereIsRefusedAndCancelCloses() throws Exception {
        // A file already named 报价单.xls in folder 1 makes moving file 1 there a clash.
        WenjianActivityTest.jilu(server, "files", "{dirId: 1, name: '报价单.xls', access: 0}");
        // Opens the second level directly for folder 1, skipping the first level.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), YidongActivity1.class)
                .putExtra("id", "1").putExtra("name", "合同").putExtra("id1", "1").putExtra("out", "1");
        YidongActivity1 hetong = Robolectric.buildActivity(YidongActivity1.class, start).setup().get();
        hetong.findViewById(R.id.yidong).performClick();
        Fuwu.dengdai(() -> "操作失败,该目录下已经存在相应名称！".equals(ShadowToast.getTextOfLatestToast()));
        // Refused: the screen stays open and the file keeps its dirId of -1.
        assertFalse(hetong.isFinishing());
        assertEquals(-1, server.state.find("files", "id", "1").get("dirId").getAsInt());

        // a new folder made from here goes into 合同
        assertEquals("新建", Fuwu.ciyu(hetong.findViewById(R.id.xinjian)));
        hetong.findViewById(R.id.xinjian).performClick();
        Intent xinjian = shadowOf(hetong).getNextStartedActivity();
        assertEquals(XinjianActivity.class.getName(), xinjian.getComponent().getClassName());
        // The new-folder screen gets out "4" and the current folder's id.
        assertEquals("4", xinjian.getStringExtra("out"));
        assertEquals("1", xinjian.getStringExtra("id"));
        hetong.findViewById(R.id.quxiao).performClick();
        // Cancel also finishes with RESULT_OK, the same result code that closed the first level in
        // the first test.
        assertEquals(Activity.RESULT_OK, shadowOf(hetong).getResultCode());
        assertTrue(hetong.isFinishing());
    }

    /**
     * Starts the first level, already resumed, for the item that out and id name.
     */
    private static YidongActivity kaishi(String out, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YidongActivity.class).putExtra("out", out).putExtra("id", id);
        return Robolectric.buildActivity(YidongActivity.class, intent).setup().get();
    }
}
