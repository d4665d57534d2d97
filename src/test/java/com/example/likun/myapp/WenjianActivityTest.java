/*
 * Robolectric tests for the file screens, run against a stub server. setUp starts the server, logs
 * in a member and seeds one folder and one file. Each test builds WenjianActivity and drives its
 * list, long-press menu, new-folder button or refresh broadcast. Records are added through jilu,
 * which fills the fields that every record here shares. Screens are read back through the mingzi
 * helpers once Fuwu.dengdai has been given the row count the test expects. The server is stopped
 * after each test, so records do not carry over between tests.
 */
package com.example.likun.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Because each test gets a new server from setUp, a test that adds records after the screen has
 * loaded must refresh that screen, as aSaveElsewhereReloadsTheList does with its broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class WenjianActivityTest {

    /**
     * Started in setUp and stopped in tearDown; jilu writes into its state, so a record lives for
     * only one test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        // Logs in as member 2, not an admin; eachSeesOnlyWhatTheyMaySee switches member later by
        // calling denglu again before it builds each screen.
        denglu(2, 0);
        // A parentId and dirId of -1 put both records in the list WenjianActivity shows when
        // started with no id, which is why the tests count two rows; access 0 keeps them visible
        // to every member the visibility test logs in.
        jilu(server, "dirs", "{parentId: -1, name: '合同', access: 0}");
        jilu(server, "files", "{dirId: -1, name: '报价单.xls', category: 4, access: 0}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The member logged in, as loginFragment saves it. */
    static void denglu(int id, int isAdmin) {
        Fuwu.denglu(id, isAdmin, null);
    }

    /** A folder (dfType 0) or file (dfType 1) of company 1001 made by member 1, with the given fields. */
    static JsonObject jilu(StubServer server, String kind, String fields) {
        // Fields are parsed first and the fixed ones added after, so any companyId, dfType or
        // createBy in fields is overwritten; Gson's parser accepts the single quotes and bare keys
        // the callers write.
        JsonObject record = JsonParser.parseString(fields).getAsJsonObject();
        record.addProperty("companyId", 1001);
        // Any kind other than "dirs" counts as a file, so "files" gets dfType 1.
        record.addProperty("dfType", kind.equals("dirs") ? 0 : 1);
        record.addProperty("createBy", 1);
        // Only a record with no classify gets these defaults; a caller that sets classify must
        // also supply its own aps, as the access-3 folders in eachSeesOnlyWhatTheyMaySee do.
        if (!record.has("classify")) {
            record.addProperty("classify", 0);
            record.add("aps", new com.google.gson.JsonArray());
        }
        // Tests take the returned object as the stored record and read its id and any later server
        // change from it.
        return server.state.add(kind, record);
    }

    @Test
    public void listsTheFoldersAndFilesAndOpensAFolder() throws Exception {
        WenjianActivity wenjian = Robolectric.setupActivity(WenjianActivity.class);
        ListView list = (ListView) wenjian.findViewById(R.id.list);
        // Fuwu.dengdai is given the condition that both seeded rows have arrived; the folder is
        // expected at row 0, before the file.
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        assertEquals("合同", mingzi(list, 0));
        assertEquals("报价单.xls", mingzi(list, 1));

        // a file opens nothing; a folder opens its own list, where a new folder goes into it
        list.performItemClick(null, 1, 0);
        // Row 1 is the file, and clicking it must start no activity.
        assertNull(shadowOf(wenjian).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(wenjian).getNextStartedActivity();
        // The folder is passed on by its id as a string, expected to be "1".
        assertEquals("1", next.getStringExtra("id"));
        WenjianActivity hetong = Robolectric.buildActivity(WenjianActivity.class, next).setup().get();
        assertEquals("合同", ((TextView) hetong.findViewById(R.id.text)).getText().toString());
        // The folder has no children, so the screen opened for it is expected to show the
        // meiyouwenjian view.
        Fuwu.dengdai(() -> hetong.findViewById(R.id.meiyouwenjian).getVisibility() == View.VISIBLE);
        assertEquals("新建", Fuwu.ciyu(hetong.findViewById(R.id.xinjian)));
        hetong.findViewById(R.id.xinjian).performClick();
        Intent xinjian = shadowOf(hetong).getNextStartedActivity();
        assertEquals(XinjianActivity.class.getName(), xinjian.getComponent().getClassName());
        // Inside a folder, the new-folder screen gets out "0" plus the folder's id and name; at
        // the top level the same button sends out "1", as aLongPressEditsOrMovesTheRow checks.
        assertEquals("0", xinjian.getStringExtra("out"));
        assertEquals("1", xinjian.getStringExtra("id"));
        assertEquals("合同", xinjian.getStringExtra("name"));
    }

    @Test
    public void aMemberOfCompany1ReachesTheFilesFromTheMeTab() throws Exception {
        // Writes the login straight into the "config" preferences instead of going through denglu,
        // so this member belongs to company 1 rather than the seeded records' company 1001; commit
        // makes the values readable before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", android.content.Context.MODE_PRIVATE).edit()
                .putInt("id", 5).putInt("companyId", 1).putInt("isAdmin", 0).putString("realName", "孙丽").commit();
        // These extras start the main list screen in the state this test expects, in which it
        // shows the wenjian button clicked next.
        ListViewActivity main = Robolectric.buildActivity(ListViewActivity.class, new Intent().putExtra("tag", "4").putExtra("home", "0")).setup().get();
        main.findViewById(R.id.wenjian).performClick();
        assertEquals(WenjianActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the file access picker shows company 1 with its departments
        WenjianjiagouActivity jiagou = Robolectric.buildActivity(WenjianjiagouActivity.class).setup().get();
        ListView bumen = (ListView) jiagou.findViewById(R.id.list_bumen);
        // For this member the picker is expected to list two departments under the company name.
        Fuwu.dengdai(() -> bumen.getAdapter().getCount() == 2);
        assertEquals("力坤网络有限公司", ((TextView) jiagou.findViewById(R.id.textView21)).getText().toString());
    }

    @Test
    public void aLongPressEditsOrMovesTheRow() throws Exception {
        WenjianActivity wenjian = Robolectric.setupActivity(WenjianActivity.class);
        ListView list = (ListView) wenjian.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);

        // Long-pressing the file (row 1) and choosing the edit item opens XinjianActivity with out
        // "3" and the file's id.
        Intent bianji = changan(wenjian, list, 1, "编辑");
        assertEquals(XinjianActivity.class.getName(), bianji.getComponent().getClassName());
        assertEquals("3", bianji.getStringExtra("out"));
        assertEquals("1", bianji.getStringExtra("id"));
        // Long-pressing the folder (row 0) and choosing the move item opens YidongActivity with
        // out "0"; both the folder and the file are expected to have id "1".
        Intent yidong = changan(wenjian, list, 0, "移动");
        assertEquals(YidongActivity.class.getName(), yidong.getComponent().getClassName());
        assertEquals("0", yidong.getStringExtra("out"));
        assertEquals("1", yidong.getStringExtra("id"));
        // a new folder here is a top-level one
        wenjian.findViewById(R.id.xinjian).performClick();
        assertEquals("1", shadowOf(wenjian).getNextStartedActivity().getStringExtra("out"));
    }

    @Test
    public void eachSeesOnlyWhatTheyMaySee() throws Exception {
        // These folders join the seeded two; names are compared in list order, with folders in the
        // order added and the file last.
        jilu(server, "dirs", "{parentId: -1, name: '管理员看', access: 2}");
        jilu(server, "dirs", "{parentId: -1, name: '员工看', access: 1}");
        jilu(server, "dirs", "{parentId: -1, name: '研发部看', access: 3, classify: 0, aps: [{classify: 0, objType: 0, objId: 2}]}");
        jilu(server, "dirs", "{parentId: -1, name: '王芳不看', access: 3, classify: 1, aps: [{classify: 1, objType: 1, objId: 2}]}");
        jilu(server, "dirs", "{parentId: -1, name: '有密码', access: 3, classify: 2, aps: [{classify: 2, objType: 0, objId: 0, password: '1'}]}");

        // Member 2 from setUp sees access 0 and 1, the access-3 folder whose aps entry has
        // classify 0, and the password folder, but not access 2 or the classify-1 folder.
        assertEquals("[合同, 员工看, 研发部看, 有密码, 报价单.xls]", mingzi());
        // Member 3 sees the classify-1 folder in place of the classify-0 one; neither non-admin
        // sees access 2.
        denglu(3, 0);
        assertEquals("[合同, 员工看, 王芳不看, 有密码, 报价单.xls]", mingzi());
        // An admin sees every folder, in the order they were added, then the file.
        denglu(1, 1);
        assertEquals("[合同, 管理员看, 员工看, 研发部看, 王芳不看, 有密码, 报价单.xls]", mingzi());
    }

    @Test
    public void aSaveElsewhereReloadsTheList() throws Exception {
        WenjianActivity wenjian = Robolectric.setupActivity(WenjianActivity.class);
        ListView list = (ListView) wenjian.findViewById(R.id.list);
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 2);
        // Added after the first load, so the list still holds two rows until the "wenjianshuaxin"
        // broadcast makes the screen fetch again; the condition then expects three.
        jilu(server, "dirs", "{parentId: -1, name: '新的', access: 0}");
        wenjian.sendBroadcast(new Intent("wenjianshuaxin"));
        Fuwu.dengdai(() -> list.getAdapter().getCount() == 3);
    }

    /** The names the top-level list shows to the member logged in. */
    private static String mingzi() throws Exception {
        // A new screen is built on each call, so the names reflect whoever denglu last logged in.
        WenjianActivity wenjian = Robolectric.setupActivity(WenjianActivity.class);
        ListView list = (ListView) wenjian.findViewById(R.id.list);
        // The only condition is a non-empty list, so the names are read as soon as any rows
        // arrive.
        Fuwu.dengdai(() -> list.getAdapter().getCount() > 0);
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(mingzi(list, i));
        }
        // ArrayList.toString joins the names as "[a, b]", the form the assertions compare.
        return names.toString();
    }

    private static String mingzi(ListView list, int position) {
        // A fresh row is built with no view to reuse, so this does not depend on the ListView
        // having laid out any children.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    /** Long-presses the row, taps the menu item; returns the screen it opens. */
    private static Intent changan(WenjianActivity wenjian, ListView list, int position, String item) {
        // Calls the listener directly with the child at that position; the menu it opens is then
        // read from the most recent popup window.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
        ArrayList<View> found = new ArrayList<View>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches item; if the menu has no such item, get(0)
        // throws IndexOutOfBoundsException.
        found.get(0).performClick();
        // Null if the menu item started nothing.
        return shadowOf(wenjian).getNextStartedActivity();
    }
}
