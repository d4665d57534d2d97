/*
 * Robolectric tests for the two task detail screens. Renwuxiangqing1 is opened the way the lists
 * open it and shows its people, records, notes and target link. Renwuxiangqing's entries open edit
 * screens and reload when one of them saves. setUp starts a StubServer, calls denglu(2) and seeds
 * one task through DaichuliFragmentTest.renwu, which every intent here reads as id "1". kaishi
 * builds Renwuxiangqing1 with a tag and returns once the task title shows. dakai clicks one entry
 * of Renwuxiangqing and checks the screen it starts and that screen's id extra.
 */
package com.example.likun.myapp;

import static com.example.likun.fragment.DaichuliFragmentTest.denglu;
import static com.example.likun.fragment.DaichuliFragmentTest.renwu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.Fuwu;
import com.example.likun.fragment.DaichuliFragmentTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
public class Renwuxiangqing1Test {

    private StubServer server;
    /**
     * The seeded task record: edits made here before kaishi show up in the screen, and the
     * server's later changes are read back from this same object.
     */
    private JsonObject task;

    @Before
    public void setUp() throws Exception {
        server = Fuwu.qidong();
        denglu(2);
        task = renwu(server, 2, 2, 1, "写周报");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheTaskItsPeopleAndItsRecords() throws Exception {
        // A record for task 1, seeded before the screen opens so that the first load of the record
        // list has one row.
        server.state.add("taskRecords", JsonParser.parseString("{taskId: 1, opEmpName: '王芳', operTime: '2026-01-05 10:00:00', content: '接受了任务'}").getAsJsonObject());
        Renwuxiangqing1 xiangqing = kaishi("0");
        assertEquals("返回", Fuwu.ciyu(xiangqing.findViewById(R.id.text_fanhui)));
        assertEquals("进行中", text(xiangqing, R.id.daishenhe));
        assertEquals("王芳", text(xiangqing, R.id.textView39));
        assertEquals("李坤", text(xiangqing, R.id.textView38));
        assertEquals("张伟", text(xiangqing, R.id.textView41));
        assertEquals("8", text(xiangqing, R.id.textView));
        assertEquals("暂无关联目标", text(xiangqing, R.id.mubiao));

        ListView jilu = (ListView) xiangqing.findViewById(R.id.list);
        // The record list stays hidden until renwujilu is tapped, and it then shows the single
        // seeded record.
        assertEquals(View.GONE, jilu.getVisibility());
        Fuwu.kanjian(xiangqing.findViewById(R.id.renwujilu));
        xiangqing.findViewById(R.id.renwujilu).performClick();
        Fuwu.dengdai(() -> jilu.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, jilu.getVisibility());
    }

    @Test
    public void addsANoteAndWithdrawsIt() throws Exception {
        Renwuxiangqing1 xiangqing = kaishi("0");
        // the note's buttons show only while it has text
        assertEquals(View.GONE, xiangqing.findViewById(R.id.queding).getVisibility());
        ((EditText) xiangqing.findViewById(R.id.pizhu)).setText("周五前交");
        assertEquals(View.VISIBLE, xiangqing.findViewById(R.id.queding).getVisibility());
        xiangqing.findViewById(R.id.queding).performClick();
        ListView pizhu = (ListView) xiangqing.findViewById(R.id.list1);
        Fuwu.dengdai(() -> pizhu.getAdapter().getCount() == 1);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        // The note is stored in taskPostils under taskId 1.
        assertEquals("周五前交", server.state.find("taskPostils", "taskId", "1").get("postil").getAsString());

        // the records opened after the notes loaded: the note pressed is still the one withdrawn
        server.state.add("taskRecords", JsonParser.parseString("{taskId: 1, opEmpName: '王芳', operTime: '2026-01-05 10:00:00', content: '接受了任务'}").getAsJsonObject());
        xiangqing.findViewById(R.id.renwujilu).performClick();
        Fuwu.dengdai(() -> ((ListView) xiangqing.findViewById(R.id.list)).getAdapter().getCount() == 1);
        View row = DaichuliFragmentTest.hang(xiangqing, R.id.list1);
        // The long-click listener is called directly with the laid-out row at position 0, the only
        // note.
        pizhu.getOnItemLongClickListener().onItemLongClick(pizhu, row, 0, 0);
        // The pop-up's first child holds the menu entries, and the first entry must be 撤回.
        ViewGroup menu = (ViewGroup) ((ViewGroup) DaichuliFragmentTest.tanchuang()).getChildAt(0);
        assertEquals("撤回", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        Fuwu.dengdai(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        // Withdrawing removes the only stored note.
        assertEquals(0, server.state.list("taskPostils").size());
    }

    @Test
    public void aRecordOpensItsOwnTextAfterANoteIsAdded() throws Exception {
        server.state.add("taskRecords", JsonParser.parseString("{taskId: 1, opEmpName: '王芳', operTime: '2026-01-05 10:00:00', content: '接受了任务'}").getAsJsonObject());
        Renwuxiangqing1 xiangqing = kaishi("0");
        ListView jilu = (ListView) xiangqing.findViewById(R.id.list);
        xiangqing.findViewById(R.id.renwujilu).performClick();
        Fuwu.dengdai(() -> jilu.getAdapter().getCount() == 1);
        ((EditText) xiangqing.findViewById(R.id.pizhu)).setText("周五前交");
        xiangqing.findViewById(R.id.queding).performClick();
        Fuwu.dengdai(() -> ((ListView) xiangqing.findViewById(R.id.list1)).getAdapter().getCount() == 1);

        // After a note was added, a tap on record 0 must still open that record's own content,
        // 接受了任务.
        jilu.performItemClick(DaichuliFragmentTest.hang(xiangqing, R.id.list), 0, 0);
        assertEquals("接受了任务", ((TextView) DaichuliFragmentTest.tanchuang().findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void onlyTheWriterWithdrawsANote() throws Exception {
        // A note seeded with empId 1; the refusal toast and the kept record show that the session
        // may withdraw only its own notes.
        server.state.add("taskPostils", JsonParser.parseString("{taskId: 1, empId: 1, realName: '李坤', postil: '注意格式', createTime: '2026-01-05 10:00:00'}").getAsJsonObject());
        Renwuxiangqing1 xiangqing = kaishi("0");
        ListView pizhu = (ListView) xiangqing.findViewById(R.id.list1);
        Fuwu.dengdai(() -> pizhu.getAdapter().getCount() == 1);
        pizhu.getOnItemLongClickListener().onItemLongClick(pizhu, DaichuliFragmentTest.hang(xiangqing, R.id.list1), 0, 0);
        ((ViewGroup) ((ViewGroup) DaichuliFragmentTest.tanchuang()).getChildAt(0)).getChildAt(0).performClick();
        Fuwu.dengdai(() -> "只能撤回自己的批注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state.list("taskPostils").size());
    }

    @Test
    public void unlinksTheTaskFromItsTarget() throws Exception {
        // A target of company 1001; relTargetId 1 on the task links it, so the screen opened with
        // tag "1" shows the target's name and an unlink button.
        server.state.add("targets", JsonParser.parseString("{companyId: 1001, name: '季度销售额', responsible: 2, auditor: 1, status: 2}").getAsJsonObject());
        task.addProperty("relTargetId", 1);
        Renwuxiangqing1 xiangqing = kaishi("1");
        assertEquals("季度销售额", text(xiangqing, R.id.mubiao));
        assertEquals("解除关联", Fuwu.ciyu(xiangqing.findViewById(R.id.anniu)));
        xiangqing.findViewById(R.id.anniu).performClick();
        // Confirming in the pop-up unlinks the task, and the screen then finishes, which the wait
        // watches for.
        DaichuliFragmentTest.tanchuang().findViewById(R.id.queding).performClick();
        Fuwu.dengdai(xiangqing::isFinishing);
        assertEquals("解除成功", ShadowToast.getTextOfLatestToast());
        // The server removed relTargetId from the same object held in task.
        assertTrue(!task.has("relTargetId"));
    }

    @Test
    public void theHandlingDetailsOpenTheEditScreensAndReloadWhenOneAnswers() throws Exception {
        // Renwuxiangqing, not Renwuxiangqing1, opened with tag "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Renwuxiangqing.class).putExtra("id", "1").putExtra("tag", "0");
        Renwuxiangqing xiangqing = Robolectric.buildActivity(Renwuxiangqing.class, intent).setup().get();
        Fuwu.dengdai(() -> text(xiangqing, R.id.text_xiangqing).equals("写周报"));
        // each entry a tap edits has its label beside its value
        int[] rows = {R.id.textView1, R.id.textView2, R.id.textView41, R.id.fuwuduixiang};
        // Parallel to rows: each value's parent row must hold this label as its first child.
        String[] labels = {"奖励积分", "交付件", "参与人", "服务对象"};
        for (int i = 0; i < rows.length; i++) {
            android.view.ViewGroup row = (android.view.ViewGroup) xiangqing.findViewById(rows[i]).getParent();
            assertEquals(labels[i], ((TextView) row.getChildAt(0)).getText().toString());
            Fuwu.kanjian(row.getChildAt(0));
        }
        assertEquals("0", dakai(xiangqing, R.id.textView1, Jifenxiugai.class).getStringExtra("name1"));
        Intent canyu = dakai(xiangqing, R.id.textView41, Canyurentianjia.class);
        // The three extras are joined with spaces so that one assert checks all of them.
        assertEquals("1 2 3", canyu.getStringExtra("out") + " " + canyu.getStringExtra("responsible") + " " + canyu.getStringExtra("buf"));
        // The service-object entry opens the same class as the participants entry and differs from
        // it only in out, "11" here against "1".
        assertEquals("11", dakai(xiangqing, R.id.fuwuduixiang, Canyurentianjia.class).getStringExtra("out"));
        dakai(xiangqing, R.id.dashang, DashangduixiangActivity.class);
        Intent jiaofu = dakai(xiangqing, R.id.textView2, Jiaofujianxiugai.class);
        assertEquals("相关交付", jiaofu.getStringExtra("text"));

        // The edit screen is built from the intent that the details started, so saving there must
        // reach the details screen, which then shows the new text.
        Jiaofujianxiugai xiugai = Robolectric.buildActivity(Jiaofujianxiugai.class, jiaofu).setup().get();
        ((EditText) xiugai.findViewById(R.id.edtext)).setText("周报文档");
        xiugai.findViewById(R.id.baocun).performClick();
        Fuwu.dengdai(() -> text(xiangqing, R.id.textView2).equals("周报文档"));
    }

    /** Clicks an entry of the details: the screen it opens gets the task's id. */
    private static Intent dakai(Renwuxiangqing xiangqing, int id, Class<?> screen) {
        xiangqing.findViewById(id).performClick();
        Intent next = shadowOf(xiangqing).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        return next;
    }

    /** The details as the lists open them, once the task has shown. */
    private static Renwuxiangqing1 kaishi(String tag) throws Exception {
        // The tag is passed through unchanged; tests use "0" for a plain task and "1" to reach the
        // unlink button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Renwuxiangqing1.class).putExtra("id", "1").putExtra("tag", tag);
        Renwuxiangqing1 xiangqing = Robolectric.buildActivity(Renwuxiangqing1.class, intent).setup().get();
        Fuwu.dengdai(() -> text(xiangqing, R.id.text_xiangqing).equals("写周报"));
        return xiangqing;
    }

    private static String text(Renwuxiangqing1 xiangqing, int id) {
        return ((TextView) xiangqing.findViewById(id)).getText().toString();
    }
}
