/*
 * Robolectric tests of the screen that creates or edits a folder or file, run against a stub
 * server whose stored records are checked after each save. setUp starts the server, logs in with
 * denglu(1, 1) and records a top folder 合同. Each test opens the screen through kaishi and saves
 * through baocun. baocun clicks save, confirms in the pop-up via queding, and waits until the
 * screen finishes. The "out" and "id" extras pick the case: "1" makes a new top folder, "0" a new
 * folder inside folder "id", and "3" or "2" edits file or folder "id".
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.Fuwu;
import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XinjianActivityTest {

    /**
     * Started in setUp and stopped in tearDown for every test; its state holds the records the
     * assertions read back.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        WenjianActivityTest.denglu(1, 1);
        // The only folder at the start, as the duplicate-name test's count of one shows. The
        // custom-folder test's parent id "1" and its expected parentName both point at it.
        WenjianActivityTest.jilu(server, "dirs", "{parentId: -1, name: '合同', access: 0}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void createsATopFolderThatAdminsMaySee() throws Exception {
        // With out "1" and no id, the new folder lands at the top and is stored with parentId -1.
        XinjianActivity xinjian = kaishi("1", null);
        ((EditText) xinjian.findViewById(R.id.name)).setText("制度");
        // Choosing the admins-only option is what the server stores as access 2.
        xinjian.findViewById(R.id.guanliyuan).performClick();
        baocun(xinjian);

        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
        JsonObject dir = server.state.find("dirs", "name", "制度");
        assertEquals(-1, dir.get("parentId").getAsInt());
        assertEquals(2, dir.get("access").getAsInt());
    }

    @Test
    public void aCustomFolderTakesWhomThePickerChose() throws Exception {
        // out "0" with id "1" creates the folder inside the one recorded in setUp; kaishi's fixed
        // "name" extra 合同 comes back as parentName.
        XinjianActivity xinjian = kaishi("0", "1");
        ((EditText) xinjian.findViewById(R.id.name)).setText("销售合同");
        xinjian.findViewById(R.id.zidingyi).performClick();
        // Choosing the custom option shows the scroll view that holds the permission checkboxes.
        assertEquals(View.VISIBLE, xinjian.findViewById(R.id.scrollView).getVisibility());
        // Ticking this box starts the member picker for a result, which is captured next.
        xinjian.findViewById(R.id.checkbox).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(xinjian).getNextStartedActivityForResult();
        assertEquals(WenjianjiagouActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker's answer is department 3 and employee 2, given as parallel id and name lists
        // plus one photo entry per employee.
        shadowOf(xinjian).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putIntegerArrayListExtra("bumenid", new ArrayList<Integer>(Arrays.asList(3)))
                .putStringArrayListExtra("bumenname", new ArrayList<String>(Arrays.asList("市场部")))
                .putIntegerArrayListExtra("yuangongid", new ArrayList<Integer>(Arrays.asList(2)))
                .putStringArrayListExtra("yuangongname", new ArrayList<String>(Arrays.asList("王芳")))
                .putStringArrayListExtra("yuangongphoto", new ArrayList<String>(Arrays.asList(""))));
        baocun(xinjian);

        JsonObject dir = server.state.find("dirs", "name", "销售合同");
        assertEquals(1, dir.get("parentId").getAsInt());
        assertEquals("合同", dir.get("parentName").getAsString());
        assertEquals(3, dir.get("access").getAsInt());
        // Departments are listed before employees; objType 0 marks a department and 1 an employee.
        // classify 0 is what this checkbox grants, and access 3 is the custom option.
        assertEquals("[{\"classify\":0,\"objType\":0,\"objId\":3},{\"classify\":0,\"objType\":1,\"objId\":2}]",
                dir.get("aps").toString());
    }

    @Test
    public void editsAFileAndKeepsWhoMaySeeIt() throws Exception {
        // A top-level file that department 2 and employee 3 may see; the test reads it back below
        // by id "1".
        WenjianActivityTest.jilu(server, "files", "{dirId: -1, name: '报价单.xls', access: 3, classify: 0,"
                + " aps: [{classify: 0, objType: 0, objId: 2}, {classify: 0, objType: 1, objId: 3}]}");
        XinjianActivity xinjian = kaishi("3", "1");
        EditText name = (EditText) xinjian.findViewById(R.id.name);
        // The form is filled from the server after setup, so the test waits for the name before
        // checking the rest.
        Fuwu.dengdai(() -> name.getText().toString().equals("报价单.xls"));
        assertEquals("编辑文件", ((TextView) xinjian.findViewById(R.id.text)).getText().toString());
        assertTrue(((RadioButton) xinjian.findViewById(R.id.zidingyi)).isChecked());
        ListView bumen = (ListView) xinjian.findViewById(R.id.list);
        // Row 0 is built straight from the list adapter and shows department 2 from aps by its
        // name, 研发部.
        assertEquals("研发部", ((TextView) bumen.getAdapter().getView(0, null, bumen).findViewById(R.id.bumen)).getText().toString());
        // The one employee entry from aps shows in the grid.
        assertEquals(1, ((GridView) xinjian.findViewById(R.id.grid)).getAdapter().getCount());

        name.setText("报价单2.xls");
        baocun(xinjian);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        JsonObject file = server.state.find("files", "id", "1");
        assertEquals("报价单2.xls", file.get("name").getAsString());
        // Saving a rename keeps both aps entries, although only the name changed.
        assertEquals(2, file.getAsJsonArray("aps").size());
    }

    @Test
    public void aRestrictedFolderSavesWithItsList() throws Exception {
        // A second folder, read back as id 2, whose list uses classify 1; saving it unchanged must
        // write the same list back.
        WenjianActivityTest.jilu(server, "dirs", "{parentId: -1, name: '财务', access: 3, classify: 1,"
                + " aps: [{classify: 1, objType: 1, objId: 2}]}");
        XinjianActivity xinjian = kaishi("2", "2");
        // Waits for the folder to load so that the save sends what was loaded.
        Fuwu.dengdai(() -> ((EditText) xinjian.findViewById(R.id.name)).getText().toString().equals("财务"));
        baocun(xinjian);
        assertEquals("[{\"classify\":1,\"objType\":1,\"objId\":2}]", server.state.find("dirs", "id", "2").get("aps").toString());
    }

    @Test
    public void theFormIsCheckedAndANameTakenHereIsRefused() throws Exception {
        XinjianActivity xinjian = kaishi("1", null);
        // Checks run in order, and the empty name is caught first.
        xinjian.findViewById(R.id.baocun).performClick();
        assertEquals("文件夹不能为空 ", ShadowToast.getTextOfLatestToast());
        ((EditText) xinjian.findViewById(R.id.name)).setText("合同");
        xinjian.findViewById(R.id.zidingyi).performClick();
        xinjian.findViewById(R.id.baocun).performClick();
        // With the custom option and no box ticked, a permission is required.
        assertEquals("请选择一项权限 ", ShadowToast.getTextOfLatestToast());
        xinjian.findViewById(R.id.checkbox2).performClick();
        xinjian.findViewById(R.id.baocun).performClick();
        // checkbox2 needs a password, and none was entered.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Switching to the all option clears the checks above, so the request goes out and the
        // server refuses 合同, a name already at the top level.
        xinjian.findViewById(R.id.suoyou).performClick();
        xinjian.findViewById(R.id.baocun).performClick();
        queding();
        Fuwu.dengdai(() -> "操作失败,该目录下已经存在相应名称！".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save leaves the screen open and adds no folder.
        assertFalse(xinjian.isFinishing());
        assertEquals(1, server.state.list("dirs").size());
    }

    @Test
    public void aListPickedForSightThenMadeALimitSavesAsALimit() throws Exception {
        XinjianActivity xinjian = kaishi("1", null);
        ((EditText) xinjian.findViewById(R.id.name)).setText("薪资");
        xinjian.findViewById(R.id.zidingyi).performClick();
        xinjian.findViewById(R.id.checkbox).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(xinjian).getNextStartedActivityForResult();
        shadowOf(xinjian).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putIntegerArrayListExtra("bumenid", new ArrayList<Integer>(Arrays.asList(3)))
                .putStringArrayListExtra("bumenname", new ArrayList<String>(Arrays.asList("市场部")))
                .putIntegerArrayListExtra("yuangongid", new ArrayList<Integer>(Arrays.asList(2)))
                .putStringArrayListExtra("yuangongname", new ArrayList<String>(Arrays.asList("王芳")))
                .putStringArrayListExtra("yuangongphoto", new ArrayList<String>(Arrays.asList(""))));
        // Ticking checkbox3 after the pick changes the list's classify from 0 to 1.
        xinjian.findViewById(R.id.checkbox3).performClick();
        baocun(xinjian);
        assertEquals("[{\"classify\":1,\"objType\":0,\"objId\":3},{\"classify\":1,\"objType\":1,\"objId\":2}]",
                server.state.find("dirs", "name", "薪资").get("aps").toString());
    }

    @Test
    public void aCreateThatCannotReachTheServerLetsGoOfTheScreen() throws Exception {
        XinjianActivity xinjian = kaishi("1", null);
        ((EditText) xinjian.findViewById(R.id.name)).setText("制度");
        // Points the client at a loopback port where no stub server listens, so the create request
        // fails.
        App.jiekou = "http://127.0.0.1:1/";
        xinjian.findViewById(R.id.baocun).performClick();
        queding();
        Fuwu.dengdai(() -> "创建失败！".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the latest dialog is dismissed and does not stay over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The screen as its callers start it; "name" is the parent folder's, read only by a new folder inside it. */
    private static XinjianActivity kaishi(String out, String id) {
        // Every test passes the same "name", which matters only when creating inside a parent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinjianActivity.class).putExtra("out", out).putExtra("id", id)
                .putExtra("name", "合同");
        // setup() runs the activity through create, start and resume, so its views can be used at
        // once.
        return Robolectric.buildActivity(XinjianActivity.class, intent).setup().get();
    }

    /** Saves, confirms in the pop-up, and waits for the screen to close. */
    private static void baocun(XinjianActivity xinjian) throws Exception {
        xinjian.findViewById(R.id.baocun).performClick();
        queding();
        // isFinishing turns true once the screen closes itself after a successful save.
        Fuwu.dengdai(xinjian::isFinishing);
    }

    private static void queding() {
        // Clicks queding in the most recent pop-up window the application showed, the confirm step
        // every save goes through.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
    }
}
