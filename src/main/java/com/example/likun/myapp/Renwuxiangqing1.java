/*
 * Shows one task's details. It posts the intent's "id" to home/taskDetails and spreads the nested
 * response over the header, the status badge, the people and time labels, the target or project
 * link, and four lists. The intent's "tag" decides which controls appear: 1 and 2 show the unlink
 * button, and 3 shows the postil input for statuses 2, 3 and 5. A successful postil add, a
 * successful withdrawal and a refused unlink each re-run the detail request, so the screen is
 * rebuilt from the server's data. A successful unlink broadcasts "jiechu" and closes. Task records
 * are fetched separately each time their section is expanded. The fields list1 and popWin are
 * written by more than one path, so the last writer wins.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.View.PopupList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * All view fields are bound in onCreate and intview before getFromServer runs, because the
 * response handlers write straight into them. The status-specific sections (postil input,
 * attachments, completion notes, evaluation) are only ever switched to VISIBLE by Analysis, so a
 * refresh after a status change leaves earlier sections shown.
 */
public class Renwuxiangqing1 extends AppCompatActivity {
    private TextView text_fanhui;  //返回
    private TextView daishenhe;     //待审核
    private TextView shijian;       //剩余/延迟
    private TextView tianshu;       //剩余/延迟的天数
    private ImageView shenhetu;       //审核图
    private EditText text_xiangqing;   //任务名称
    private EditText ed_neirong;   //详情描述
    private TextView textView38;    //审核人
    private TextView textView39;    //负责人
    private TextView textView41;    //参与人
    private TextView fuwuduixiang;   //服务对象
    private TextView textView40;     //起止时间
    private TextView textView1;      //分数
    private TextView textView2;      //交付物
    private TextView textView3;      //完成度
    private TextView mubiao;        //目标
    private TextView textView;      //工时
    private EditText dabiaozhi;       //打标
    private Button anniu;           //按钮
    private TextView pinjia1;         //评价内容
    private TextView pinjia2;
    private TextView zanwu_pizhu;         //暂无批注
    private TextView zanwu_dashang;         //暂无打赏
    private TextView zanwu_jiaofu;         //暂无交付物
    /**
     * These four divider views frame the evaluation and completion blocks and are revealed
     * together with them for the statuses that use those blocks.
     */
    private View pinjiaview;
    private View pinjiaview1;
    private View wanchengqingkuangview;
    private View wanchengqingkuangview1;
    /**
     * These layouts are the status-dependent sections. Analysis reveals pinjia only for status 5,
     * and shangchuanfujian only for statuses 2 and 3.
     */
    private RelativeLayout pinjia;          //评价布局
    private RelativeLayout pizhuyincang;          //添加批注布局
    private RelativeLayout shangchuanfujian;          //上传附件布局
    private View shangchuanfujianview;          //上传附件布局横线
    private RelativeLayout renwujilu;          //任务记录布局
    /**
     * list shows task records, list0 shows postils, list_dashang shows rewards and list_shangchuan
     * shows deliverables. Each is paired with one adapter declared below.
     */
    private ListViewForScrollView list;
    private ListViewForScrollView list0;
    private ListViewForScrollView list_dashang;
    private ListViewForScrollView list_shangchuan;

    /**
     * adapter backs the records, adapter1 the postils, adapter2 the rewards and adapter3 the
     * deliverables. Each keeps its own reference to the list it was last given.
     */
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;

    /**
     * list1 is reassigned both by Analysis (postils) and by renwujilujiexi (records). Each builds
     * a fresh list and hands it to its own adapter, so replacing list1 in one path does not change
     * what the other adapter shows.
     */
    private List<JSONObject> list1 = null;
    /**
     * list2 receives the inner task object on each Analysis run. getFromServer1 reads the task id
     * from its first entry.
     */
    private List<JSONObject> list2 = null;
    /**
     * Participant objects from "partics", rebuilt by Analysis1.
     */
    private List<JSONObject> list3 = null;

    /**
     * Service-object entries from "servers", rebuilt by Analysis2.
     */
    private List<JSONObject> list4 = null;

    /**
     * list5 collects taskReward entries for adapter2, and list6 collects taskDeliverable entries
     * for adapter3.
     */
    private List<JSONObject> list5 = null;
    private List<JSONObject> list6 = null;

    /**
     * str holds the participant names joined with commas, and str3 holds the service-object names.
     * Both are recreated on every parse so names do not accumulate.
     */
    private StringBuffer str = null;
    private StringBuffer str3 = null;

    /**
     * true means the record list is collapsed, so the next tap on renwujilu fetches the records
     * and expands the list.
     */
    private boolean flag = true;      //任务记录是否显示

    /**
     * Shared by initPopuptWindow2 and initPopuptWindow7. Each builder replaces it, and every
     * dismiss call acts on the popup built most recently.
     */
    private PopupWindow popWin ;
    private ImageView shang;        //任务记录类型上下图片
    private TextView wanchengqingkuang;        //完成情况标题
    private EditText wanchengqingkuang1;        //完成情况
    /**
     * Shows the target icon or the project icon beside mubiao, and is made invisible when the task
     * has no link.
     */
    private ImageView biaoshi;    //目标标识

    /**
     * The five stars display "level". Analysis shows the first N of them and hides the rest.
     */
    private ImageView xingyi;    //星
    private ImageView xinger;    //星
    private ImageView xingsan;    //星
    private ImageView xingsi;    //星
    private ImageView xingwu;    //星

    /**
     * Created only when the unlink confirmation is pressed. getFromServer1 dismisses it on its
     * success, failure, parse-error and network-error paths.
     */
    private ProgressDialog progressDialog;

    private ScrollView scrollView;

    /**
     * Holds the single "撤回" entry offered by the menu on the postil list.
     */
    private List<String> popupMenuItemList=new ArrayList<>();

    /**
     * These views make up the postil input row. The row is shown only when tag is 3 and the status
     * is 2, 3 or 5.
     */
    private EditText pizhu; //添加批注
    private ImageButton queding;
    private ImageButton quxiao;
    private TextView tishi;         //添加批注提示
    private View  view;


    /**
     * Request body for withdrawing a postil. It is reused across presses, and because put replaces
     * existing keys it holds just clientId and the chosen postil id when chehui() sends it.
     */
    private JSONObject chehui = new JSONObject();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renwuxiangqing1);

        // Starts the page at the top. MyAdapter.setdata later scrolls to the bottom when records
        // arrive.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);

        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        // The back label runs the normal back handling and then also calls finish().
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // intview must run first. It binds the views and creates adapter1, adapter2 and adapter3,
        // which the detail response fills.
        intview();      //初始化控件

        text_xiangqing = (EditText) findViewById(R.id.text_xiangqing);
        ed_neirong = (EditText) findViewById(R.id.ed_neirong);

        // The records adapter is created here, after intview. The renwujilu click handler set up
        // in intview reads list, which is assigned by the time a tap can arrive.
        adapter = new MyAdapter(this);
        list = (ListViewForScrollView) findViewById(R.id.list);

        list.setAdapter(adapter);

        // Tapping a record opens a centred popup with that record's full content.
        // initPopuptWindow7 has to run before showAtLocation, because it builds the popWin being
        // shown.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                initPopuptWindow7(i);
                popWin.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });

        // The detail is requested last, once every view and adapter exists, because the response
        // callback writes into all of them.
        getFromServer();
    }


    /**
     * Binds most views and wires the record toggle, the postil input, the withdraw menu, and the
     * reward and deliverable lists. It starts no network request itself.
     */
    private void intview() {
        text_fanhui= (TextView) findViewById(R.id.text_fanhui);
        daishenhe= (TextView) findViewById(R.id.daishenhe);
        shijian= (TextView) findViewById(R.id.shijian);
        tianshu= (TextView) findViewById(R.id.tianshu);
        shenhetu= (ImageView) findViewById(R.id.shenhetu);
        shang= (ImageView) findViewById(R.id.shang);
        biaoshi= (ImageView) findViewById(R.id.biaoshi);

        xingyi= (ImageView) findViewById(R.id.xingyi);
        xinger= (ImageView) findViewById(R.id.xinger);
        xingsan= (ImageView) findViewById(R.id.xingsan);
        xingsi= (ImageView) findViewById(R.id.xingsi);
        xingwu= (ImageView) findViewById(R.id.xingwu);

        textView38= (TextView) findViewById(R.id.textView38);
        textView39= (TextView) findViewById(R.id.textView39);
        textView41= (TextView) findViewById(R.id.textView41);
        fuwuduixiang= (TextView) findViewById(R.id.fuwuduixiang);
        textView40= (TextView) findViewById(R.id.textView40);
        textView1= (TextView) findViewById(R.id.textView1);
        textView2= (TextView) findViewById(R.id.textView2);
        textView3= (TextView) findViewById(R.id.textView3);
        pinjia1= (TextView) findViewById(R.id.pingjia1);
        pinjia2= (TextView) findViewById(R.id.pingjia2);
        zanwu_dashang= (TextView) findViewById(R.id.zanwu_dashang);
        zanwu_jiaofu= (TextView) findViewById(R.id.zanwu_jiaofu);
        zanwu_pizhu= (TextView) findViewById(R.id.zanwu_pizhu);
        pinjiaview= findViewById(R.id.pinjiaview);
        pinjiaview1= findViewById(R.id.pinjiaview1);
        wanchengqingkuangview= findViewById(R.id.wanchengqingkuangview);
        wanchengqingkuangview1= findViewById(R.id.wanchengqingkuangview1);
        wanchengqingkuang= (TextView) findViewById(R.id.wanchengqingkuang);
        wanchengqingkuang1= (EditText) findViewById(R.id.wanchengqingkuang1);
        pinjia= (RelativeLayout) findViewById(R.id.pinjia);
        textView= (TextView) findViewById(R.id.textView);
        mubiao= (TextView) findViewById(R.id.mubiao);
        dabiaozhi= (EditText) findViewById(R.id.dabiaozhi);
        // Kept disabled so the relValue shown here is read-only.
        dabiaozhi.setEnabled(false);
        anniu= (Button) findViewById(R.id.anniu);


        pizhuyincang= (RelativeLayout) findViewById(R.id.pizhuyincang);     //添加批注布局

        renwujilu= (RelativeLayout) findViewById(R.id.renwujilu);             //任务记录布局

        renwujilu.setOnClickListener(new View.OnClickListener() {           //点击上下是否显示
            @Override
            public void onClick(View view) {
            // The first tap requests the records and expands the list, and the next tap collapses
            // it. Each expand sends a new findTaskRecord request, so reopening shows fresh rows
            // once the response arrives.
            if(flag) {
                   renwujilu();

                list.setVisibility(View.VISIBLE);
                shang.setImageResource(R.drawable.arrowup);
                flag = false;
            }else{
                list.setVisibility(View.GONE);
                shang.setImageResource(R.drawable.arrow1);
                flag = true;
            }
            }
        });


        pizhu= (EditText) findViewById(R.id.pizhu);
        tishi= (TextView) findViewById(R.id.tishi);
        view=  findViewById(R.id.view);

        queding= (ImageButton) findViewById(R.id.queding);
        // Sends the typed postil. The watcher below shows this button only while pizhu contains
        // text.
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pizhu();                  //添加批注网络
            }
        });

        quxiao= (ImageButton) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Clearing the text also fires the watcher, which hides both buttons again.
               pizhu.setText("");
            }
        });


        pizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both action buttons follow the text length: typing one character shows them, and
                // deleting back to zero hides them.
                if(charSequence.length()>0){
                    queding.setVisibility(View.VISIBLE);
                    quxiao.setVisibility(View.VISIBLE);
                }else{
                    queding.setVisibility(View.GONE);
                    quxiao.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        list0= (ListViewForScrollView) findViewById(R.id.list1);
        adapter1 = new MyAdapter1(this);
        list0.setAdapter(adapter1);

        //实例化List 数据
        popupMenuItemList.add("撤回");

        // PopupList attaches the one-item menu to list0. Its callback fills chehui and posts the
        // withdrawal.
        PopupList popupList=new PopupList();

        popupList.init(this, list0, popupMenuItemList, new PopupList.OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position){
                // The client id comes from the "config" preferences and defaults to 0 when absent.
                SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                int id = sp.getInt("id", 0);

              try {
                  chehui.put("clientId", id);
                  // contextPosition is the pressed row in list0, and the menu position is ignored
                  // because "撤回" is the only item. The id is read from the postils adapter1 shows.
                  chehui.put("id",((JSONObject) adapter1.getItem(contextPosition)).optInt("id"));
              } catch (JSONException e) {
                  e.printStackTrace();
              }
                // chehui() is called outside the try, so a failed put still posts whatever chehui
                // held before.
                chehui();
            }
        });

        //popupList 文字大小、间距和三角图标
        popupList.setTextSize(popupList.sp2px(12));
        // Text size, padding and the indicator are applied to the same popupList instance after
        // init.
        popupList.setTextPadding(popupList.dp2px(10), popupList.dp2px(5), popupList.dp2px(10), popupList.dp2px(5));
        popupList.setIndicatorView(popupList.getDefaultIndicatorView(popupList.dp2px(16), popupList.dp2px(8), 0xFF444444));

        //打赏
        list_dashang = (ListViewForScrollView) findViewById(R.id.list2);
        // Rewards list, filled from taskReward in Analysis.
        adapter2 = new MyAdapter2(this);
        list_dashang.setAdapter(adapter2);

        // The deliverables header and its divider are revealed only for statuses 2 and 3. The list
        // itself is filled from taskDeliverable regardless of status.
        shangchuanfujianview =  findViewById(R.id.shangchuanfujianview);
        shangchuanfujian = (RelativeLayout) findViewById(R.id.shangchuanfujian);
        list_shangchuan = (ListViewForScrollView) findViewById(R.id.list3);
        adapter3 = new MyAdapter3(this);
        list_shangchuan.setAdapter(adapter3);
    }


    //批注
    public void pizhu(){
        // Builds the postil body: clientId and companyId from the "config" preferences (0 when
        // missing), taskId from the intent, and the current text, which may be any length
        // including empty.
        JSONObject js_request = new JSONObject();

        Intent intent =getIntent() ;
        String out = intent.getStringExtra("id");
        // Integer.valueOf throws NumberFormatException when the "id" extra is absent or not a
        // number. renwujilu and getFromServer parse it the same way.
        int id = Integer.valueOf(out);

        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id1 = sp.getInt("id", 0);
        int companyId = sp.getInt("companyId", 0);
        try {
            js_request.put("clientId",id1);
            js_request.put("taskId",id);
            js_request.put("companyId",companyId);
            js_request.put("postil",pizhu.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path is appended to App.jiekou, and the JSON is sent as the request body.
        RequestParams params = new RequestParams(App.jiekou+"task/saveTaskPostil");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                                Log.i("chenggong",responseInfo.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String msgCode = jsonObject.optString("msgCode");
                    // The outcome is decided by "code" first. A 200 clears the input and reloads
                    // the whole detail so list0 is rebuilt. Otherwise a msgCode of "300" shows the
                    // server's own msg, and anything else shows a generic failure toast.
                    if(code == 200){
                        pizhu.setText("");
                        Toast.makeText(Renwuxiangqing1.this,"添加成功！",Toast.LENGTH_LONG).show();
                        getFromServer();
                    }else if(msgCode.equals("300")){
                        Toast.makeText(Renwuxiangqing1.this,msg,Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(Renwuxiangqing1.this,"添加失败！",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged. The typed postil stays in the box so it can be
                // sent again.
                Log.i("shibai11",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //撤回
    public void chehui(){
        // Posts the body the menu callback prepared. On a 200 the detail is reloaded so list0 is
        // rebuilt from the server's postils. The other branches match pizhu: msgCode "300" shows
        // the server text, and anything else shows a fixed failure toast.
        RequestParams params = new RequestParams(App.jiekou+"task/withdrawTaskPostil");
        params.setAsJsonContent(true);
        params.setBodyContent(chehui.toString());
        Log.i("sss",chehui.toString());



        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String msgCode = jsonObject.optString("msgCode");
                    if(code == 200){
                        Toast.makeText(Renwuxiangqing1.this,"撤回成功",Toast.LENGTH_LONG).show();
                        getFromServer();
                    }else if(msgCode.equals("300")){
                        Toast.makeText(Renwuxiangqing1.this,msg,Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(Renwuxiangqing1.this,"撤回失败",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai11",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //任务记录 解析
    public void renwujilujiexi(String jsonStr) throws JSONException {
        // Rebuilds list1 from the record array and gives it to adapter. The postil list already
        // held by adapter1 is untouched, because adapter1 keeps its own reference.
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // "taskRecord" must be present, because a null array makes length() throw.
        JSONArray orgs1 = jsonObject.optJSONArray("taskRecord");

        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            String opEmpName = name.optString("opEmpName");
            String operTime = name.optString("operTime");
            String content = name.optString("content");

            list1.add(name);
        }
        // setdata also posts a scroll to the bottom of the page, so expanding the records moves
        // the view down.
        adapter.setdata(list1);
    }


    //任务记录 网络
    public void renwujilu(){
        // Requests the records of the task named by the intent's "id". The response goes straight
        // to renwujilujiexi.
        JSONObject js_request = new JSONObject();
        Intent intent =getIntent() ;
        String out = intent.getStringExtra("id");
        int id = Integer.valueOf(out);
        try {
            js_request.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"task/findTaskRecord");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // A malformed response is logged and the list keeps its previous rows.
                    renwujilujiexi(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai11",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //任务详情数据的解析
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // Resets the lists this parse owns. list2 gets its single entry only at the very end, so a
        // parse that throws part way leaves it empty.
        list1 = new ArrayList<JSONObject>();
        list2 = new ArrayList<JSONObject>();

        list5 = new ArrayList<JSONObject>();
        list6 = new ArrayList<JSONObject>();

        Intent intent =getIntent() ;
        // The "tag" extra must be a numeric string. 1 and 2 enable the unlink button, and 3 turns
        // on the postil input for statuses 2, 3 and 5 and keeps the empty-postil hint hidden.
        String out = intent.getStringExtra("tag");
        int tag = Integer.valueOf(out);


        // The response nests twice. The top-level "taskInfo" holds the taskPostil, taskReward and
        // taskDeliverable arrays plus an inner "taskInfo" with the task's own fields. taskPostil
        // is read with getJSONArray, so a missing array throws here and getFromServer skips the
        // rest of the parse.
        JSONObject taskInfo = new JSONObject(jsonStr);
        JSONObject orgInfo = taskInfo.getJSONObject("taskInfo");
        JSONArray orgs1 = orgInfo.getJSONArray("taskPostil");

        // With tag 3 the empty-postil hint stays hidden even when there are no postils. With any
        // other tag it shows exactly when the array is empty.
        if(tag==3) {
            zanwu_pizhu.setVisibility(View.GONE);
        }else if(orgs1.length()==0){
            zanwu_pizhu.setVisibility(View.VISIBLE);
        }else{
            zanwu_pizhu.setVisibility(View.GONE);
        }

        for(int i=0;i<orgs1.length();i++){
            JSONObject name = orgs1.getJSONObject(i);
            String realName = name.optString("realName");
            String createTime = name.optString("createTime");
            String postil = name.optString("postil");
            list1.add(name);
        }


        // taskReward and taskDeliverable are read with optJSONArray, so both must be present. A
        // null array would throw NullPointerException on length(), and getFromServer only catches
        // JSONException.
        JSONArray taskReward = orgInfo.optJSONArray("taskReward");

        if(taskReward.length()==0){
            zanwu_dashang.setVisibility(View.VISIBLE);
        }else{
            zanwu_dashang.setVisibility(View.GONE);
        }

        for(int i=0;i<taskReward.length();i++){
            JSONObject name = taskReward.getJSONObject(i);
            String empName = name.optString("empName");
            String audtior = name.optString("audtior");
            String remark = name.optString("remark");
            String createDate = name.optString("createDate");
            String   integral= name.optString("integral");
            list5.add(name);
        }
        adapter2.setdata(list5);


        JSONArray taskDeliverable = orgInfo.optJSONArray("taskDeliverable");

        if(taskDeliverable.length()==0){
            zanwu_jiaofu.setVisibility(View.VISIBLE);
        }else{
            zanwu_jiaofu.setVisibility(View.GONE);
        }
        for(int i=0;i<taskDeliverable.length();i++){
            JSONObject name = taskDeliverable.getJSONObject(i);
            String dname = name.optString("dname");
            String   createTime= name.optString("createTime");
            list6.add(name);
        }
        adapter3.setdata(list6);


        // Of the inner task fields, companyId, status, laveDay, responsible and auditor use getInt
        // and throw when missing or non-numeric. The other fields fall back to 0 or "".
        JSONObject orgInfo1 = orgInfo.getJSONObject("taskInfo");
        int id = orgInfo1.optInt("id");
        int companyId = orgInfo1.getInt("companyId");
        int status = orgInfo1.getInt("status");
        int   laveDay= orgInfo1.getInt("laveDay");

        final String evaluate = orgInfo1.optString("evaluate");
        String  explanation = orgInfo1.optString("explanation");
        int   degree= orgInfo1.optInt("degree");


        // tag 1 or 2 shows the unlink button. Its listener builds a fresh confirmation popup on
        // each press.
        if(tag ==1|| tag==2){
            anniu.setVisibility(View.VISIBLE);
            anniu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initPopuptWindow2();
                    popWin.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            });
        }else{
            anniu.setVisibility(View.GONE);
        }


        // status picks the badge image, label and colour, and which sections appear: 0 waiting for
        // acceptance, 1 under review, 2 in progress, 3 done awaiting evaluation, 4 rejected, 5
        // finished, 6 cancelled. Any other value leaves the badge as the layout or a previous
        // parse set it.
        if(status == 0){                   //待接受
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.weijieshou1);
            daishenhe.setText("待接受");
            daishenhe.setTextColor(getResources().getColor(R.color.huangse));

        }else if(status == 1){
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.cheng1);
            daishenhe.setText("待审核");
            daishenhe.setTextColor(getResources().getColor(R.color.shenhe));

        }else if(status == 2){   //进行中

            // With tag 3, this status also reveals the postil input row.
            if(tag==3){
                view.setVisibility(View.VISIBLE);
                pizhu.setVisibility(View.VISIBLE);
                tishi.setVisibility(View.VISIBLE);
            }

            shangchuanfujianview.setVisibility(View.VISIBLE);
            shangchuanfujian.setVisibility(View.VISIBLE);

            pizhuyincang.setVisibility(View.VISIBLE);
            shijian.setVisibility(View.VISIBLE);
            tianshu.setVisibility(View.VISIBLE);

            // A non-negative laveDay means days left, and a negative one means days late, with
            // substring(1) dropping the minus sign. For 4 the row reads "剩余" "4天". For -2 it reads
            // "延迟" "2天". Exactly -3 is still "3天", and -5 becomes "5天(严重延误)".
            if(laveDay ==0){
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(0)+"天");
            }else if(laveDay > 0){
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(laveDay)+"天");

            }else if(laveDay <-3){
                shijian.setText("延迟");
                tianshu.setText(String.valueOf(laveDay).substring(1) + "天(严重延误)");
            }else{
                shijian.setText("延迟");
                tianshu.setText(String.valueOf(laveDay).substring(1) + "天");
            }

            shenhetu.setImageResource(R.drawable.jingxingzhong1);
            daishenhe.setText("进行中");
            daishenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
        }else if(status == 3){   //完成待评价


            if(tag==3){
                view.setVisibility(View.VISIBLE);
                pizhu.setVisibility(View.VISIBLE);
                tishi.setVisibility(View.VISIBLE);
            }

            shangchuanfujianview.setVisibility(View.VISIBLE);
            shangchuanfujian.setVisibility(View.VISIBLE);

            wanchengqingkuang.setVisibility(View.VISIBLE);
            wanchengqingkuang1.setVisibility(View.VISIBLE);
            wanchengqingkuangview.setVisibility(View.VISIBLE);
            wanchengqingkuangview1.setVisibility(View.VISIBLE);

            // optString returns "" when explanation is missing, which selects the placeholder
            // text.
            if(explanation.equals("")) {
                wanchengqingkuang1.setText("暂无完成情况");
            }else{
                wanchengqingkuang1.setText(explanation);
            }

            pizhuyincang.setVisibility(View.VISIBLE);
            shijian.setVisibility(View.VISIBLE);
            tianshu.setVisibility(View.VISIBLE);

            // Same remaining or late rule as status 2: -4 gives "4天(严重延误)", and 0 shows "0天" left.
            if(laveDay ==0){
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(0)+"天");
            }else if(laveDay > 0){
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(laveDay)+"天");

            }else if(laveDay <-3){
                shijian.setText("延迟");
                tianshu.setText(String.valueOf(laveDay).substring(1) + "天(严重延误)");
            }else{
                shijian.setText("延迟");
                tianshu.setText(String.valueOf(laveDay).substring(1) + "天");
            }

            shenhetu.setImageResource(R.drawable.yiwancheng1);
            daishenhe.setText("待评价");
            daishenhe.setTextColor(getResources().getColor(R.color.yiwancheng));

        }if(status == 4){   //驳回
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.yanchi1);
            daishenhe.setText("驳回");
            daishenhe.setTextColor(getResources().getColor(R.color.yanchi));

        }if(status == 5){   //已完成


            if(tag==3){
                view.setVisibility(View.VISIBLE);
                pizhu.setVisibility(View.VISIBLE);
                tishi.setVisibility(View.VISIBLE);
            }

            wanchengqingkuang.setVisibility(View.VISIBLE);
            wanchengqingkuang1.setVisibility(View.VISIBLE);
            wanchengqingkuangview.setVisibility(View.VISIBLE);
            wanchengqingkuangview1.setVisibility(View.VISIBLE);

            if(explanation.equals("")) {
                wanchengqingkuang1.setText("暂无完成情况");
            }else{
                wanchengqingkuang1.setText(explanation);
            }

            pizhuyincang.setVisibility(View.VISIBLE);
            shijian.setVisibility(View.VISIBLE);
            tianshu.setVisibility(View.VISIBLE);

            pinjia.setVisibility(View.VISIBLE);
            pinjia1.setVisibility(View.VISIBLE);
            pinjia2.setVisibility(View.VISIBLE);

            // An empty or missing evaluate shows the placeholder. Otherwise the evaluation text is
            // shown as given.
            if(evaluate.equals("")) {
                pinjia1.setText("暂无评语");
            }else{
                pinjia1.setText(evaluate);
            }

            pinjiaview.setVisibility(View.VISIBLE);
            pinjiaview1.setVisibility(View.VISIBLE);

            // degree values 1 to 4 map to the four grade words. Any other value, including a
            // missing one read as 0, blanks the text.
            if(degree ==1){
                textView3.setText("优秀");
            }else if(degree ==2){
                textView3.setText("良好");
            }else if(degree ==3){
                textView3.setText("合格");
            }else if(degree ==4){
                textView3.setText("待改进");
            }else{
                textView3.setText("");
            }

            // For a finished task, lateness comes from delayDay, not laveDay. Above 0 keeps the
            // late badge and shows "N天完成" (2 gives "2天完成"). A value of 0 or below switches to the
            // finished image and colour and hides the time row shown just above.
            int   delayDay= orgInfo1.optInt("delayDay");

                shenhetu.setImageResource(R.drawable.yanchi1);
                daishenhe.setText("已完成");
                daishenhe.setTextColor(getResources().getColor(R.color.yanchi));
                if(delayDay >0){
                    shijian.setText("延迟");
                    tianshu.setText(String.valueOf(delayDay) + "天完成");
                }else{
                    shenhetu.setImageResource(R.drawable.yiwancheng1);
                    daishenhe.setText("已完成");
                    daishenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    shijian.setVisibility(View.INVISIBLE);
                    tianshu.setVisibility(View.INVISIBLE);
                }



        }if(status == 6){     //取消
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.quxiao1);
            daishenhe.setText("取消");
            daishenhe.setTextColor(getResources().getColor(R.color.quxiao));

        }



        String beginTime =  orgInfo1.optString("beginTime");
        int responsible = orgInfo1.getInt("responsible");
        int auditor = orgInfo1.getInt("auditor");
        String endTime = orgInfo1.optString("endTime");
        // beginTime and endTime are each shown from their sixth character, joined by "～". Each
        // must be at least five characters long, or substring throws; an empty or missing value
        // also throws.
        textView40.setText(beginTime.substring(5) +"～"+ endTime.substring(5));



        String  name = orgInfo1.optString("name");
        text_xiangqing.setText(name);

        String rewardScore = orgInfo1.optString("rewardScore");
        textView1.setText(rewardScore);

        String audName = orgInfo1.optString("audName");
        textView38.setText(audName);


        String resName = orgInfo1.optString("resName");
        textView39.setText(resName);


        String  weight= orgInfo1.optString("hours");
        // "hours" with no "." is shown whole. When the last character is "0" only the whole part
        // is shown: "8.0" shows as "8" and
        // "7.5" stays "7.5".
        String intNumber = weight.indexOf(".") < 0 ? weight : weight.substring(0, weight.indexOf("."));
        // "hours" must be non-empty: at length 0 the start index is -1 and substring throws. A
        // value with no dot that ends in 0, such as "10", is shown unchanged, because intNumber is
        // then the whole string.
        String out1 = weight.substring(weight.length()-1,weight.length());
        if(out1.equals("0")){
            textView.setText(intNumber);
        }else{
            textView.setText(weight);
        }


        String deliver = orgInfo1.optString("deliver");
        textView2.setText(deliver);


        String description = orgInfo1.optString("description");
        ed_neirong.setText(description);


        String   relValue= orgInfo1.optString("relValue");
        dabiaozhi.setText(relValue);


        // These are captured as finals because the click listeners below use them after this
        // method has returned.
        final String   relTargetName= orgInfo1.optString("relTargetName");
        final String   relProjectName= orgInfo1.optString("relProjectName");

        final String   relProjectId= orgInfo1.optString("relProjectId");
        final String   relTargetId= orgInfo1.optString("relTargetId");
        final int level=orgInfo1.optInt("level");



        // The link is dropped only when both names are empty. The empty listener replaces any
        // listener attached by a previous parse, so the grey placeholder is not clickable. The
        // single & evaluates both sides but gives the same result as &&.
        if(orgInfo1.optString("relTargetName").equals("")&orgInfo1.optString("relProjectName").equals("")){
            mubiao.setText("暂无关联目标");
            mubiao.setTextColor(getResources().getColor(R.color.divider));
            biaoshi.setVisibility(View.INVISIBLE);
            mubiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }else{
            biaoshi.setVisibility(View.VISIBLE);
            // optString returns "" for a missing key, so the emptiness test decides. A non-empty
            // relTargetId wins over the project link even when relProjectName is also set.
            if(orgInfo1.optString("relTargetId")!=null&&!orgInfo1.optString("relTargetId").equals("")){
                biaoshi.setImageResource(R.drawable.mubiaog);
                mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                mubiao.setText(orgInfo1.optString("relTargetName"));
                mubiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the target detail, passing tag "2" and the target id as strings,
                        // with request code 1.
                        Intent intent = new Intent(Renwuxiangqing1.this,MubiaoxingqingActivity2.class);
                        intent.putExtra("tag",String.valueOf(2));
                        intent.putExtra("id",String.valueOf(relTargetId));
                        startActivityForResult(intent,1);
                    }
                });

            }else{
                biaoshi.setImageResource(R.drawable.xiangmup);
                mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                mubiao.setText(orgInfo1.optString("relProjectName"));
                mubiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the project detail with only the project id, with request code 1.
                        Intent intent = new Intent(Renwuxiangqing1.this,XiangmuxiangqingActivity1.class);
                        intent.putExtra("id",String.valueOf(relProjectId));
                        startActivityForResult(intent,1);
                    }
                });
            }
        }

        // level 1 to 5 shows that many stars counted from the first. Any other value hides all
        // five.
        if(level==1){
            xingyi.setVisibility(View.VISIBLE);
            xinger.setVisibility(View.GONE);
            xingsan.setVisibility(View.GONE);
            xingsi.setVisibility(View.GONE);
            xingwu.setVisibility(View.GONE);
        }else if(level==2){
            xingyi.setVisibility(View.VISIBLE);
            xinger.setVisibility(View.VISIBLE);
            xingsan.setVisibility(View.GONE);
            xingsi.setVisibility(View.GONE);
            xingwu.setVisibility(View.GONE);
        }else if(level==3){
            xingyi.setVisibility(View.VISIBLE);
            xinger.setVisibility(View.VISIBLE);
            xingsan.setVisibility(View.VISIBLE);
            xingsi.setVisibility(View.GONE);
            xingwu.setVisibility(View.GONE);
        }else if(level==4){
            xingyi.setVisibility(View.VISIBLE);
            xinger.setVisibility(View.VISIBLE);
            xingsan.setVisibility(View.VISIBLE);
            xingsi.setVisibility(View.VISIBLE);
            xingwu.setVisibility(View.GONE);
        }else if(level==5){
            xingyi.setVisibility(View.VISIBLE);
            xinger.setVisibility(View.VISIBLE);
            xingsan.setVisibility(View.VISIBLE);
            xingsi.setVisibility(View.VISIBLE);
            xingwu.setVisibility(View.VISIBLE);
        }else{
            xingyi.setVisibility(View.GONE);
            xinger.setVisibility(View.GONE);
            xingsan.setVisibility(View.GONE);
            xingsi.setVisibility(View.GONE);
            xingwu.setVisibility(View.GONE);
        }
        // The task object is stored only after every field above was read without error, so
        // getFromServer1 sees the latest fully parsed task.
        list2.add(orgInfo1);
        // Postils are handed to adapter1 last, so list0 updates only after the rest of the screen
        // has been filled.
        adapter1.setdata(list1);

        return list1;
    }



    //人员 解析
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // Participants come from "partics". When that key is absent, the service-object parse runs
        // from here, and getFromServer then runs it again.
        list3 = new ArrayList<JSONObject>();
        str=new StringBuffer();

        JSONObject taskInfo = new JSONObject(jsonStr);
        JSONObject orgInfo = taskInfo.getJSONObject("taskInfo");
        JSONObject orgInfo1 = orgInfo.getJSONObject("taskInfo");
        JSONArray orgs1 = orgInfo1.optJSONArray("partics");
        if (orgs1 == null) {
            Analysis2(jsonStr);
        } else {
            for (int i = 0; i < orgs1.length(); i++) {
                JSONObject name = orgs1.getJSONObject(i);
                String realName = name.optString("realName");
                list3.add(name);
            }

            // Names are joined with commas, so people A and B give "A,B". The label is set inside
            // the loop and ends with the full string; an empty array leaves textView41 as it was.
            for (int b = 0; b < list3.size(); b++) {
                if (b == 0) {
                    str.append(list3.get(b).optString("realName"));
                } else {
                    str.append("," + list3.get(b).optString("realName"));
                }
                textView41.setText(str);
            }
        }

        // Returns list1, which is the postil list Analysis built, not the participants.
        return list1;
    }

    //服务对象 解析
    public void Analysis2(String jsonStr) throws JSONException {
        // Builds fuwuduixiang from "servers" the same way. "servers" must be present, since a null
        // array throws on length().
        list4 = new ArrayList<JSONObject>();
        str3=new StringBuffer();

        JSONObject taskInfo = new JSONObject(jsonStr);
        JSONObject orgInfo = taskInfo.getJSONObject("taskInfo");
        JSONObject orgInfo1 = orgInfo.getJSONObject("taskInfo");
        JSONArray orgs1 = orgInfo1.optJSONArray("servers");
        for(int i=0;i<orgs1.length();i++){
            JSONObject name = orgs1.getJSONObject(i);
            String realName = name.optString("realName");
            int serverId = name.optInt("serverId");
            list4.add(name);
        }

        for (int b = 0; b < list4.size(); b++) {
            if (b == 0) {
                str3.append(list4.get(b).optString("realName"));
            } else {
                str3.append("," + list4.get(b).optString("realName"));
            }
            fuwuduixiang.setText(str3);
        }
    }



    //任务详情网络
    public void getFromServer() {

        // Fetches the full detail for the intent's "id" and runs the three parsers in order. They
        // share one try, so a JSONException in Analysis skips Analysis1 and Analysis2.
        JSONObject js_request = new JSONObject();
        Intent intent =getIntent() ;
        String out = intent.getStringExtra("id");
        int id = Integer.valueOf(out);
        try {
            js_request.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou+"home/taskDetails");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    Analysis( responseInfo);
                    Analysis1(responseInfo);
                    Analysis2(responseInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged, and the screen keeps its last content.
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //解除关联的网络请求  数据
    public void getFromServer1() {

        // Unlink body: the current task id from list2 and the client id from preferences. list2
        // must already hold the task, which is true once Analysis has completed.
        JSONObject js_request = new JSONObject();

        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = sp.getInt("id", 0);
        Intent intent =getIntent() ;
        String out = intent.getStringExtra("tag");
        // tag 1 selects the target endpoint. Any other tag uses the project endpoint; since only
        // tags 1 and 2 show the button, that means tag 2 here.
        int id1 = Integer.valueOf(out);

        try {

            js_request.put("id", list2.get(0).getInt("id"));
            js_request.put("clientId", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params =null;
        if(id1==1){
            params = new RequestParams(App.jiekou+"target/relieveTaskRel");
        }else{
            params = new RequestParams(App.jiekou+"project/relieveTaskRel");
        }

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    // On 200 the progress dialog and popup close, a "jiechu" broadcast is sent,
                    // and the screen finishes. Any other code also closes both, reports failure
                    // and reloads the detail.
                    if(code == 200){
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(Renwuxiangqing1.this,"解除成功",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("jiechu");
                        sendBroadcast(intent);
                        finish();
                    }else{
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(Renwuxiangqing1.this,"解除失败",Toast.LENGTH_LONG).show();
                        getFromServer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response only dismisses the progress dialog. The confirmation
                    // popup stays open.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                // A network failure dismisses the progress dialog straight away, so the user is
                // not left blocked while the toast waits.
                progressDialog.dismiss();
                Runnable r=new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Renwuxiangqing1.this, "网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                // The toast is posted 1500 ms later through a Handler on the current thread's
                // looper. The popup is left as it is.
                new Handler().postDelayed(r, 1500);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * One holder type is shared by all four adapters. Each adapter fills only the fields its row
     * layout has and leaves the rest null.
     */
    public class ViewHolder {
        public TextView textView23;
        public TextView jifen;
        public TextView name;
        public TextView text_shijian;
        public ImageView xiazai;
    }


    //批注数据显示
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<>();

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the backing list by reference and redraws. The caller's list object becomes the
         * adapter's data.
         */
        public void setdata(List<JSONObject> list1) {
            arrayList=list1;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the row's JSONObject, which the withdraw menu casts back to read the postil
            // id.
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Each row view is inflated once and then reused, with its holder stored as the view's
            // tag.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_pizhu, null);

                holder.textView23= (TextView) view.findViewById(R.id.textView23);
                holder.name= (TextView) view.findViewById(R.id.name);
                holder.text_shijian= (TextView) view.findViewById(R.id.text_shijian);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.textView23.setText(arrayList.get(i).optString("postil"));
            holder.name.setText(arrayList.get(i).optString("realName"));
            // createTime is shown from its sixth character, so it must be at least five characters
            // long.
            holder.text_shijian.setText(arrayList.get(i).optString("createTime").substring(5));

            return view;
        }
    }

    //任务记录数据显示
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<>();

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * After the redraw, a scroll to the bottom is posted through a Handler. It runs once the
         * current message finishes rather than immediately.
         */
        public void setdata(List<JSONObject> list1) {
            arrayList=list1;
            notifyDataSetChanged();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the record object that initPopuptWindow7 reads "content" from.
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_xiaoxi, null);
                holder.textView23= (TextView) view.findViewById(R.id.textView23);
                holder.text_shijian= (TextView) view.findViewById(R.id.text_shijian);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            try {
                // getString throws when content or operTime is missing. The exception is caught
                // and logged, and the remaining setText calls for that row are skipped.
                holder.textView23.setText(arrayList.get(i).getString("content"));
                holder.text_shijian.setText(arrayList.get(i).getString("operTime").substring(5));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }



    //打赏数据显示
    private class MyAdapter2 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<>();

        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1) {
            arrayList=list1;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_dashang, null);

                holder.textView23= (TextView) view.findViewById(R.id.textView23);
                holder.name= (TextView) view.findViewById(R.id.name);
                holder.jifen= (TextView) view.findViewById(R.id.jifen);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Builds one sentence from createDate, audtior and empName. With the values D, A and E
            // the text is "DA对E进行了打赏"; missing keys contribute "".
            holder.textView23.setText(arrayList.get(i).optString("createDate")+arrayList.get(i).optString("audtior")+"对"+arrayList.get(i).optString("empName")+"进行了打赏");
            holder.jifen.setText(arrayList.get(i).optString("integral"));
            // The remark is prefixed with "评语：", so an empty remark still shows the prefix.
            holder.name.setText("评语："+arrayList.get(i).optString("remark"));

            return view;
        }
    }



    //上传附件数据显示
    private class MyAdapter3 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<>();

        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1) {
            arrayList=list1;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_shangchuan, null);

                holder.textView23= (TextView) view.findViewById(R.id.textView23);
                holder.text_shijian= (TextView) view.findViewById(R.id.text_shijian);
                holder.xiazai= (ImageView) view.findViewById(R.id.xiazai);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The download icon is hidden on each row, so a deliverable shows only its name and
            // time.
            holder.xiazai.setVisibility(View.INVISIBLE);
            holder.textView23.setText(arrayList.get(i).optString("dname"));
            holder.text_shijian.setText(arrayList.get(i).optString("createTime"));

            return view;
        }
    }



    //解除关联确认
    protected void initPopuptWindow2() {
        // Builds the unlink confirmation popup; the caller shows it. Cancel only dismisses it.
        // Confirm shows a progress dialog and then posts the unlink through getFromServer1.
        final View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding, null,
                false);
        popWin = new PopupWindow(popupWindow_view, Toolbar.LayoutParams.FILL_PARENT,
                Toolbar.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // Dims the activity window while the popup is open. poponDismissListener restores full
        // opacity when the popup closes.
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        //取消
        Button quxiao= (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
            }
        });
        //提示语
        TextView yuju = (TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要解除关联吗？");
        //确定
        Button queding= (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = ProgressDialog.show(Renwuxiangqing1.this,"","正在加载中...");
                getFromServer1();
            }
        });
    }

    //任务记录
    protected void initPopuptWindow7(int position) {
        // Builds the record popup for one row. The close icon and the done button both only
        // dismiss it.
        final View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.renwujilu, null,
                false);
        popWin = new PopupWindow(popupWindow_view, Toolbar.LayoutParams.FILL_PARENT,
                Toolbar.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        TextView textView= (TextView) popupWindow_view.findViewById(R.id.textView);
        // position comes from the task record list, so the text is read from the records that
        // adapter currently shows.
        textView.setText(((JSONObject) adapter.getItem(position)).optString("content"));
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        //完成
        Button wancheng= (Button) popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
            }
        });
    }

    //弹窗关闭时恢复背景亮度
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs on each dismissal of a popup built above, whichever control closed it, so the
            // window returns to full brightness.
            backgroundAlpha(1f);
        }

    }



    /**
     * Sets the whole window's alpha: 0.6 dims it under a popup, and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
