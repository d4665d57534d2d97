/*
 * Runs a target search screen. While the search box is empty it shows the user's past keywords;
 * after a search it shows matching targets, with paging, status-dependent row layouts and
 * reach-rate lookups on demand. Each request body is built from the employee and company ids in
 * the "config" preferences plus the launching Intent's "type" extra and the extras that type
 * needs, then posted as JSON through xUtils. Success callbacks parse the reply into list1 or list3
 * and pass it to the matching adapter. Typing, the keyboard search key, history taps, pull
 * gestures and the "account0" broadcast all end in one of these requests, and view visibility
 * decides whether history or results are on screen.
 */
package com.example.likun.myapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

//目标搜索
public class SousuomubiaoActivity1 extends AppCompatActivity {


    /**
     * Adapter for the result list. After setdata runs, its data list is the very same List object
     * as list1, so changes to list1 appear once it is notified.
     */
    private MyAdapter adapter;
    /**
     * Adapter for the history keywords. Analysis1 fills it from list3.
     */
    private MyAdapter1 adapter1;
    /**
     * A click on qingkong clears the history on the server. qingkong and lishi are shown together
     * with the history list and hidden together with the results.
     */
    private TextView text_fanhui,qingkong,lishi;
    /**
     * Next page number for load-more. Analysis sets it to 2 when a result row arrives. Each
     * load-more sends the current value and then increments it, so pages go 2, 3, 4 and so on.
     */
    private int out;
    /**
     * Result list. Its item clicks and row buttons look rows up in list1 by position.
     */
    private ListViewForScrollView list;
    /**
     * History keyword list, visible while the search box is empty.
     */
    private ListView list2;
    /**
     * Search box. Its text at call time is the keywords value for getFromServer1 and for
     * load-more.
     */
    private EditText ed;
    /**
     * Kept so onDestroy unregisters the same instance that registerMyReceiver registered.
     */
    private MyReceiver mMyReceiver;
    /**
     * Current search results. Analysis replaces this list and Analysis11 appends to it. It stays
     * null until the first result parse.
     */
    private List<JSONObject> list1=null;
    /**
     * History rows from the last Analysis1, read by position when a history item is tapped.
     */
    private List<JSONObject> list3=null;

    /**
     * Body for a search started from a history tap. The list2 click handler fills it, then jilu
     * serializes it, so the filling has to come first.
     */
    private JSONObject js_request=new JSONObject();
    /**
     * Load-more body, reused across pages. Each load rewrites every key it uses, pageNum included.
     */
    private JSONObject js_request0=new JSONObject();
    /**
     * Reach-rate body. The rate button's click puts the row id into it just before huoqu posts it.
     */
    private JSONObject js_request8=new JSONObject();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuomubiao1);

        // Loads the history list so it is ready when the screen opens with an empty search box.
        getFromServer();

        //上拉下拉刷新
        final PullToRefreshLayout pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Pulling down reruns the search with the current text and replaces the results. Pulling
        // up fetches the next page and appends it.
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The Handler delivers its message after 300 ms on the main thread. refreshFinish
                // is called once getFromServer1 has queued its request, not when the results
                // arrive.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // After 200 ms, load-more rebuilds js_request0 with the same filters as
                // getFromServer1 and adds pageNum.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        SharedPreferences spf = getSharedPreferences("config", MODE_PRIVATE);
                        int id=spf.getInt("id",0);
                        int companyId=spf.getInt("companyId", 0);
                        Intent intent = getIntent();
                        String out1 = intent.getStringExtra("type");
                        // Integer.valueOf throws NumberFormatException if the "type" extra is
                        // missing or not numeric, and this line sits outside the try. The
                        // launching Intent must therefore carry "type" as a numeric string.
                        int type = Integer.valueOf(out1);
                        String kaishi=intent.getStringExtra("kaishi");
                        String jieshu=intent.getStringExtra("jieshu");

                        try {
                            js_request0.put("empId",id);
                            js_request0.put("companyId",companyId);
                            js_request0.put("keywords",ed.getText().toString());
                            js_request0.put("type",type);
                            // The type picks the extra filters: 2 adds classify, 1 adds classify
                            // and orgId, 0 adds receiveEmpId taken from the "id" extra, and any
                            // other type adds none. For example, type "1" with classify "3" and
                            // orgId "12" puts classify 3 and orgId 12 in the body. These extras
                            // must also be numeric strings.
                            if(type==2){
                                String classify = intent.getStringExtra("classify");
                                int classify1 = Integer.valueOf(classify);
                                js_request0.put("classify",classify1);
                            }
                            if(type==1){
                                String classify = intent.getStringExtra("classify");
                                int classify1 = Integer.valueOf(classify);
                                String orgId = intent.getStringExtra("orgId");
                                int orgId1= Integer.valueOf(orgId);
                                js_request0.put("classify",classify1);
                                js_request0.put("orgId",orgId1);
                            }
                            if(type==0){
                                String orgId = intent.getStringExtra("id");
                                int orgId1= Integer.valueOf(orgId);
                                js_request0.put("receiveEmpId",orgId1);
                            }
                            js_request0.put("beginDate",kaishi);
                            js_request0.put("endDate",jieshu);
                            // Example: after a first search has set out to 2, this sends pageNum 2
                            // and leaves out at 3 for the next pull.
                            js_request0.put("pageNum",out);
                            out++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // jiazai posts js_request0 and appends the reply through Analysis11.
                        // loadmoreFinish runs right after the request is queued.
                        jiazai();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });


        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // qingkong posts a removal request and, on success, reloads the history.
        qingkong= (TextView) findViewById(R.id.qingkong);
        lishi= (TextView) findViewById(R.id.lishi);
        qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qingchu();//清除历史记录
            }
        });


        //目标搜索结果listview
        list= (ListViewForScrollView) findViewById(R.id.list);
        adapter=new MyAdapter(this);//自定义适配器
        list.setAdapter(adapter);
        // Tapping a result opens the detail screen, passing the row id as a string and tag "2".
        // position indexes list1, which is the adapter's list.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SousuomubiaoActivity1.this,MubiaoxingqingActivity2.class);
                intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                intent.putExtra("tag",String.valueOf(2));
                startActivity(intent);
            }
        });


        //搜索记录显示界面
        list2= (ListView) findViewById(R.id.list1);
        adapter1=new MyAdapter1(this);
        list2.setAdapter(adapter1);
        // Tapping a history keyword runs a search for it. The filter rules match getFromServer1,
        // but the keywords come from the history row and no pageNum is sent.
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences spf = getSharedPreferences("config", MODE_PRIVATE);
                int id1=spf.getInt("id",0);
                int companyId=spf.getInt("companyId", 0);
                Intent intent = getIntent();
                String out = intent.getStringExtra("type");
                int type = Integer.valueOf(out);
                String kaishi=intent.getStringExtra("kaishi");
                String jieshu=intent.getStringExtra("jieshu");

                try {
                    js_request.put("empId",id1);
                    js_request.put("companyId",companyId);
                    // getString throws JSONException when the row has no content. Control then
                    // jumps to the catch before jilu runs, so the screen stays on the history
                    // view.
                    js_request.put("keywords",list3.get(position).getString("content"));
                    js_request.put("type",type);
                    if(type==2){
                        String classify = intent.getStringExtra("classify");
                        int classify1 = Integer.valueOf(classify);
                        js_request.put("classify",classify1);
                    }
                    if(type==1){
                        String classify = intent.getStringExtra("classify");
                        int classify1 = Integer.valueOf(classify);
                        String orgId = intent.getStringExtra("orgId");
                        int orgId1= Integer.valueOf(orgId);
                        js_request.put("classify",classify1);
                        js_request.put("orgId",orgId1);
                    }
                    if(type==0){
                        String orgId = intent.getStringExtra("id");
                        int orgId1= Integer.valueOf(orgId);
                        js_request.put("receiveEmpId",orgId1);
                    }
                    js_request.put("beginDate",kaishi);
                    js_request.put("endDate",jieshu);

                    // Puts the keyword in the box so it shows what was searched. The text is not
                    // empty, so the watcher's empty-text branch does not fire.
                    ed.setText(list3.get(position).getString("content"));

                    // jilu serializes js_request at call time, so it must run after the puts
                    // above.
                    jilu();
                    // Switches to the result view: the refresh layout and result list are shown
                    // and the history controls are hidden.
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        ed = (EditText) findViewById(R.id.ed);
        // Only onTextChanged acts; the other two callbacks are empty.
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When a change leaves the box empty, including a backspace over the last
                // character, the history is reloaded and the history views replace the result
                // views.
                if (s.length() == 0) {
                    getFromServer();
                    pop.setVisibility(View.GONE);
                    list.setVisibility(View.GONE);
                    list2.setVisibility(View.VISIBLE);
                    qingkong.setVisibility(View.VISIBLE);
                    lishi.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Handles the keyboard's search action.
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the view that currently
                    // has focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);

                    // getFromServer1 reads ed at call time, so it searches the text as typed.
                    getFromServer1();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }

        });


        //动态注册广播接受者
        registerMyReceiver();

    }

    //注册广播接受者，在onCreate()中调用
    public void registerMyReceiver() {
        // Listens for the custom action "account0". The priority of 1000 only matters for ordered
        // broadcasts.
        mMyReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);//设置优先级
        intentFilter.addAction("account0");//添加过滤的Action值
        registerReceiver(mMyReceiver, intentFilter);//动态注册广播接受者
    }

    //MyReceiver为自定义广播接受者
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();//获取Intent发过来的Action

            // On "account0", reruns the current search on a new thread. getFromServer1 builds the
            // body and hands it to xUtils, whose callback replaces list1.
            if("account0".equals(action)) {//判断Action是否匹配
                // 耗时操作放在子线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getFromServer1();
                    }
                }).start();

            }
        }
    }
    //注销广播接受者，在onDestroy()中调用
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the broadcast can no longer start searches for
        // this activity.
        unregisterReceiver(mMyReceiver);//注销广播接受者
        super.onDestroy();
    }

    //解析 ListView列表
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        //实例化一个JSONObject对象
        list1 = new ArrayList<JSONObject>();
        // Parses {"list":[...]} into a new list1 and passes it to the result adapter, replacing
        // the earlier results.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for(int i = 0; i < orgInfo.length(); i++){
            JSONObject name = orgInfo.getJSONObject(i);//获取每一个JsonObject对象
            // reachRate1 = -1 marks the rate as not yet fetched. getView shows the "获取达成率" prompt
            // until handler1 overwrites it.
            name.put("reachRate1",-1);
            //解析数据
            name.getInt("status");
            // These getInt calls throw JSONException when a key is missing or not numeric, which
            // ends the parse before setdata, so the screen keeps its old rows. The results of the
            // opt reads are discarded.
            name.getInt("laveDay");
            name.getInt("id");
            name.getInt("companyId");
            name.getInt("responsible");
            name.optInt("classify");
            name.optInt("kpis");
            name.optInt("okrs");
            name.optInt("reachRate");
            name.optString("realName");
            name.optString("photo");
            name.optString("beginTime");
            name.optString("rewardScore");
            name.optString("description");
            name.optString("endTime");
            name.optString("weight");
            name.optString("relTargetName");
            name.optString("relProjectName");
            name.optString("relProjectId");
            name.optString("relTargetId");

            name.optString("level");//层级
            // Set inside the loop, so only when at least one row is present. An empty result
            // leaves out unchanged.
            out=2;

            //保存到list集合中
            list1.add(name);
        }
        // setdata keeps this list by reference and refreshes the view.
        adapter.setdata(list1);
        return list1;
    }

    //解析 历史记录
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        //实例化一个JSONObject对象
        list3 = new ArrayList<JSONObject>();
        // Parses {"targetHistory":[...]} into a new list3 for the history adapter. Each row's
        // content is what MyAdapter1 shows and what a tap searches for.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.optJSONArray("targetHistory");
        for(int i = 0; i < orgInfo.length(); i++){
            JSONObject name = orgInfo.getJSONObject(i);//获取每一个JsonObject对象
            name.optString("content");//记录

            //保存到list集合中
            list3.add(name);
        }
        adapter1.setdata(list3);
        return list3;
    }

    //解析 ListView列表
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        //实例化一个JSONObject对象
        JSONObject jsonObject = new JSONObject(jsonStr);
        // Appends the page's rows to the existing list1 rather than replacing it. Because the
        // adapter holds the same list, the new rows appear below the earlier ones after setdata.
        // The same -1 rate marker and getInt checks apply as in Analysis.
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for(int i = 0; i < orgInfo.length(); i++){
            JSONObject name = orgInfo.getJSONObject(i);//获取每一个JsonObject对象
            name.put("reachRate1",-1);
            //解析数据
            name.getInt("status");
            name.getInt("laveDay");
            name.getInt("id");
            name.getInt("companyId");
            name.getInt("responsible");
            name.optString("realName");
            name.optString("beginTime");
            name.optString("rewardScore");
            name.optString("description");
            name.optString("endTime");
            name.optString("photo");
            name.optString("weight");
            name.optString("relTargetName");
            name.optString("relProjectName");
            name.optString("relProjectId");
            name.optString("relTargetId");

            name.optString("level");//层级

            //保存到list集合中
            list1.add(name);
        }
        // Rows appended before a getInt failure stay in list1 but are only drawn after a later
        // notify.
        adapter.setdata(list1);
        return list1;
    }


    //加载
    public void jiazai(){
        // Posts the load-more body to home/seaTarget and hands the reply to Analysis11. Errors are
        // only logged.
        RequestParams params = new RequestParams(App.jiekou+"home/seaTarget");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("chenggong",s.toString());
                try {
                    Analysis11(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //历史记录界面从服务器获取更新
    public void getFromServer() {
        // This local js_request shadows the field, so history requests leave the body jilu uses
        // untouched. The body has empId, type and the type's filters, but no companyId or dates.
        JSONObject js_request=new JSONObject();
        SharedPreferences spf = getSharedPreferences("config", MODE_PRIVATE);
        int id=spf.getInt("id",0);
        Intent intent = getIntent();
        String out = intent.getStringExtra("type");
        int type = Integer.valueOf(out);

        try {

            js_request.put("empId",id);
            js_request.put("type",type);
            if(type==2){
                String classify = intent.getStringExtra("classify");
                int classify1 = Integer.valueOf(classify);
                js_request.put("classify",classify1);
            }
            if(type==1){
                String classify = intent.getStringExtra("classify");
                int classify1 = Integer.valueOf(classify);

                String orgId = intent.getStringExtra("orgId");
                int orgId1= Integer.valueOf(orgId);
                js_request.put("classify",classify1);
                js_request.put("orgId",orgId1);
            }
            if(type==0){
                String orgId = intent.getStringExtra("id");
                int orgId1= Integer.valueOf(orgId);
                js_request.put("receiveEmpId",orgId1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to home/targetHistory. On success Analysis1 replaces the history list.
        RequestParams params = new RequestParams(App.jiekou+"home/targetHistory");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("chenggong",s.toString());
                try {
                    Analysis1(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //搜索结果从服务器获取更新
    public void getFromServer1() {
        // Runs a fresh search without pageNum. Analysis replaces list1 with the reply and sets out
        // back to 2, so load-more starts again from page 2.
        JSONObject js_request=new JSONObject();
        SharedPreferences spf = getSharedPreferences("config", MODE_PRIVATE);
        int id=spf.getInt("id",0);
        int companyId=spf.getInt("companyId", 0);
        Intent intent = getIntent();
        String out = intent.getStringExtra("type");
        int type = Integer.valueOf(out);
        String kaishi=intent.getStringExtra("kaishi");
        String jieshu=intent.getStringExtra("jieshu");

        try {
            js_request.put("empId",id);
            js_request.put("companyId",companyId);
            // Keywords come from the box at call time and may be an empty string.
            js_request.put("keywords",ed.getText().toString());
            js_request.put("type",type);
            if(type==2){
                String classify = intent.getStringExtra("classify");
                int classify1 = Integer.valueOf(classify);
                js_request.put("classify",classify1);
            }
            if(type==1){
                String classify = intent.getStringExtra("classify");
                int classify1 = Integer.valueOf(classify);
                String orgId = intent.getStringExtra("orgId");
                int orgId1= Integer.valueOf(orgId);
                js_request.put("classify",classify1);
                js_request.put("orgId",orgId1);
            }
            if(type==0){
                String orgId = intent.getStringExtra("id");
                int orgId1= Integer.valueOf(orgId);
                js_request.put("receiveEmpId",orgId1);
            }
            // The dates come from the "kaishi" and "jieshu" extras. If an extra is missing, the
            // key is left out, because org.json's put with a null value removes the mapping.
            js_request.put("beginDate",kaishi);
            js_request.put("endDate",jieshu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"home/seaTarget");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("chenggong",s.toString());
                try {
                    Analysis(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //清除历史记录
    public void qingchu(){
        // Builds empId, companyId, type and the type's filters and posts them to
        // home/removeHistory.
        JSONObject js_request=new JSONObject();
        SharedPreferences spf = getSharedPreferences("config", MODE_PRIVATE);
        int id=spf.getInt("id",0);
        int companyId=spf.getInt("companyId", 0);
        Intent intent = getIntent();
        String out = intent.getStringExtra("type");
        int type = Integer.valueOf(out);

        try {
            js_request.put("empId",id);
            js_request.put("companyId",companyId);
            js_request.put("type",type);
            if(type==2){
                String classify = intent.getStringExtra("classify");
                int classify1 = Integer.valueOf(classify);
                js_request.put("classify",classify1);
            }
            if(type==1){
                String classify = intent.getStringExtra("classify");
                int classify1 = Integer.valueOf(classify);

                String orgId = intent.getStringExtra("orgId");
                int orgId1= Integer.valueOf(orgId);
                js_request.put("classify",classify1);
                js_request.put("orgId",orgId1);
            }
            if(type==0){
                String orgId = intent.getStringExtra("id");
                int orgId1= Integer.valueOf(orgId);
                js_request.put("receiveEmpId",orgId1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"home/removeHistory");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("chenggong",s.toString());
                // Any success reply reloads the history, whatever its content. Errors are only
                // logged and leave the list as it was.
                getFromServer();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Posts the field js_request, filled by a history tap, to home/seaTarget. Analysis then
     * replaces list1, just as for getFromServer1.
     */
    public void jilu(){
        RequestParams params = new RequestParams(App.jiekou+"home/seaTarget");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("chenggong",s.toString());
                try {
                    Analysis(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //判断权限
    public void quanxian(final int position){
        // Asks target/tasks whether the user may open the OKR screen for the row at position,
        // sending clientId, companyId and the row's target id.
        JSONObject quanxian=new JSONObject();
        SharedPreferences spf = getSharedPreferences("config", MODE_PRIVATE);
        int id=spf.getInt("id",0);
        int companyId=spf.getInt("companyId", 0);
        try {
            quanxian.put("clientId",id);
            quanxian.put("companyId",companyId);
            quanxian.put("id",list1.get(position).optInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/tasks");
        params.setAsJsonContent(true);
        params.setBodyContent(quanxian.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("chenggong",s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code=jsonObject.optInt("code");
                    String msg=jsonObject.optString("msg");
                    // Code 200 opens JiechuguanlianActivity with the row id. Any other code shows
                    // the server's msg as a toast. The row is looked up in list1 again when the
                    // reply arrives.
                    if(code==200){
                        Intent intent=new Intent(SousuomubiaoActivity1.this,JiechuguanlianActivity.class);
                        intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                        startActivity(intent);
                    }else{
                        Toast.makeText(SousuomubiaoActivity1.this,msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Created while the activity is being constructed, which happens on the main thread, so its
     * messages are handled there, where adapter updates belong.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int position2 = msg.arg1;
                    Object[] data = (Object[]) msg.obj;
                    String out = (String) data[1];
                    // The row object captured when the request was made is updated, so a replaced
                    // list1 does not receive the rate on an unrelated row.
                    JSONObject object=(JSONObject) data[0];
                    try {
                        // The rate is stored as the reply's string. getView reads it with optInt,
                        // which turns a numeric string into a number, so "85" shows as "达成率: 85%".
                        object.put("reachRate1",out);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Redraws the list so the row's button shows the fetched rate instead of the
                    // prompt.
                    adapter.notifyDataSetChanged();
                    break;
                    default:
                        break;
            }
        }
    };
    //获取达成率
    public void huoqu(final int position){
        // Captures the row object now, so the reply updates this row even if list1 is replaced in
        // the meantime.
        final JSONObject row=list1.get(position);
        RequestParams params = new RequestParams(App.jiekou+"target/getTargetYieldRate");
        params.setAsJsonContent(true);
        // js_request8 must already hold this row's id. The rate button's click puts it there just
        // before calling huoqu.
        params.setBodyContent(js_request8.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("chenggong",s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code=jsonObject.optInt("code");
                    if(code==200){
                        JSONObject json=jsonObject.optJSONObject("result");
                        // The rate is read from result.reachRate as a string.
                        String out=json.optString("reachRate");
                        // The position travels in arg1, and the row and the rate in obj, and
                        // handler1 uses them to update the matching row.
                        Message message=new Message();
                        message.what=1;
                        message.arg1=position;
                        message.obj=new Object[]{row,out};
                        handler1.sendMessage(message);
                    }else{
                        // A non-200 code shows a fixed failure toast and leaves the row's prompt
                        // unchanged.
                        Toast.makeText(SousuomubiaoActivity1.this,"获取失败！",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //自定义适配器——内部类
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Rows shown in the result list. After setdata this is the activity's own list1 object,
         * not a copy.
         */
        private List<JSONObject> arrayList;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            arrayList=new ArrayList<JSONObject>();
        }
        /**
         * Stores the caller's list without copying and notifies through the adapter field, which
         * refers to this same instance.
         */
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;
            adapter.notifyDataSetChanged();

        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        /**
         * Inflates list_gongsi_item only when there is no view to recycle, and caches its children
         * in a ViewHolder. Every call then rebinds all text, colors, visibility and click handlers
         * from the row, because a recycled view still holds another row's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_gongsi_item, null);

                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);//名字
                holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);//责任人标注
                holder.fenlei = (TextView) convertView.findViewById(R.id.fenlei);//标签分类
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);//时间
                holder.huoqu = (TextView) convertView.findViewById(R.id.huoqu);//获取达成率
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);//非进行中目标时间
                holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);//okrs
                holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);//kpis
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);//关联目标名字
                holder.yincang = (TextView) convertView.findViewById(R.id.yincang);//无用隐藏
                holder.guanlian= (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.view1= convertView.findViewById(R.id.view1);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);//目标详情

                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);//审核状态
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);//结束天数
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);//剩余或已截止
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);//头像
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);//状态图标

                // The avatar listener is attached once, at inflation. Since the view is reused, it
                // finds the row with getPositionForView at click time instead of capturing
                // position. It opens GerenxinxiActivity with the responsible id, or without an id
                // if getInt throws.
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SousuomubiaoActivity1.this, GerenxinxiActivity.class);//个人信息
                        try {
                            intent.putExtra("id", String.valueOf(list1.get(list.getPositionForView(v)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);

                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // The yincang view is hidden on every bind.
                holder.yincang.setVisibility(View.GONE);
                arrayList.get(position).optInt("okrs");
                arrayList.get(position).optInt("kpis");
                String photo=arrayList.get(position).optString("photo");//头像
                // An empty photo URL shows the default drawable. Otherwise xUtils loads the image
                // into the avatar, cropped to a circle with GIF handling ignored.
                if (photo.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageButton2,photo, options);
                }
                // Shown as "begin~end" from the two time strings.
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime")+"~"+ arrayList.get(position).optString("endTime"));//开始时间~结束时间
                holder.text_name.setText(arrayList.get(position).optString("realName"));//名字
                holder.textView4.setText("OKRs: "+arrayList.get(position).optString("okrs"));//OKR
                holder.textView5.setText("KPIs: "+arrayList.get(position).optString("kpis"));//KPI

                // Rows of type 2 hide the relation area and its divider; other rows show both.
                if(arrayList.get(position).optInt("type")==2){
                    holder.guanlian.setVisibility(View.GONE);
                    holder.view1.setVisibility(View.GONE);
                }else{
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.guanlian.setVisibility(View.VISIBLE);
                    boolean relTarget = arrayList.get(position).optString("relTargetName").equals("");//目标名字判空
                    // If both related names are empty, the text reads "暂无关联目标" in the divider
                    // color. Otherwise relTargetName is shown when relTargetId is non-empty, and
                    // relProjectName when it is empty. Example: relTargetId "" and relProjectName
                    // "A" show "A".
                    boolean relProject = arrayList.get(position).optString("relProjectName").equals("");//项目名字判空
                    //判断关联内容
                    if ((relProject&relTarget)){
                        holder.mubiao.setText("暂无关联目标");
                        holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    }else {
                        if((arrayList.get(position).optString("relTargetId")==null)||(arrayList.get(position).optString("relTargetId").equals(""))){
                            holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                            holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        }else{
                            holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                            holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        }
                    }
                }

                // classify values 0 to 3 map to the four labels, and any other value leaves the
                // recycled label as it was. getInt throws if the key is missing, which ends this
                // row's binding here.
                int classify = arrayList.get(position).getInt("classify");//分类
                if(classify==0){//0财务层面
                    holder.fenlei.setText("财务层面");
                }else if(classify==1){//1客户层面
                    holder.fenlei.setText("客户层面");
                }else if(classify==2){//2内部流程
                    holder.fenlei.setText("内部流程");
                }else if(classify==3){//3学习成长
                    holder.fenlei.setText("学习成长");
                }

                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));//目标名字

                // status decides three things below: rate button or textView2, the icon, label,
                // colors and OKR/KPI clicks, and whether the remaining-days views show.
                int status=arrayList.get(position).getInt("status");//审核状态

                // The renwu marker is hidden on every bind.
                holder.renwu.setVisibility(View.GONE);


                //判断是否是进行中
                if (status==2){
                    holder.huoqu.setVisibility(View.VISIBLE);
                    holder.textView2.setVisibility(View.GONE);

                    // The listener is replaced on every bind so it captures this call's position.
                    holder.huoqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The id goes into js_request8 first, because huoqu posts that
                                // object as it stands.
                                js_request8.put("id",arrayList.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            huoqu(position);
                        }
                    });
                }else {
                    // Rows that are not in progress show textView2 instead of the rate button.
                    holder.textView2.setVisibility(View.VISIBLE);
                    holder.huoqu.setVisibility(View.GONE);
                }
                //判断审核状态
                if(status==0){//0未接受
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    // No-op listeners replace any active ones left on this recycled view by an
                    // in-progress row, so OKR and KPI taps do nothing for this status.
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {}
                    });
                }else if(status==1){//1未审核
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {}
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {}
                    });
                }else if(status==2){//2进行中

                    // The -1 marker shows the fetch prompt. A fetched value such as 85 shows "达成率:
                    // 85%".
                    if(arrayList.get(position).optInt("reachRate1")==(-1)){
                        holder.huoqu.setText("获取达成率");
                    }else{
                        holder.huoqu.setText("达成率: "+arrayList.get(position).optInt("reachRate1")+"%");
                    }
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText( "进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.textView4.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // An OKR tap first asks the server through quanxian before any screen
                            // opens.
                            quanxian(position);
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A KPI tap opens KPIsActivity directly, passing id, auditor and
                            // responsible as strings. A missing key reads as 0 through optInt and
                            // is sent as "0".
                            Intent intent = new Intent(SousuomubiaoActivity1.this, KPIsActivity.class);
                            intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list1.get(position).optInt("auditor")));
                            intent.putExtra("responsible",String.valueOf(list1.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                }else if(status==3){//3已驳回
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else if(status==4){//4已取消
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                // The remaining-days views show only for in-progress rows. INVISIBLE keeps their
                // space in the layout for the other statuses.
                if(status==2){
                    holder.shijian.setVisibility(View.VISIBLE);//剩余或已截止
                    holder.tianshu.setVisibility(View.VISIBLE);//结束天数
                }else{
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                int laveDay=arrayList.get(position).getInt("laveDay");
                // Example: laveDay 5 shows "剩余" and "5天". A negative value shows "已截止" and sets
                // tianshu to GONE, overriding the VISIBLE set just above.
                if(laveDay>=0){
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay)+"天");
                }else{
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                // A JSON error leaves the views after the failing read as the recycled row had
                // them.
                e.printStackTrace();
            }


            return convertView;
        }
    }
    /**
     * Holds one row's child views. It is stored in the row view's tag so a recycled view skips the
     * findViewById lookups.
     */
    public class ViewHolder {

        public TextView text_name;

        public ImageView renwu;
        public TextView fenlei;
        public TextView text_shijian;
        public TextView huoqu;
        public TextView textView2;
        public TextView textView4;
        public TextView textView5;
        public TextView mubiao;
        public TextView yincang;
        public RelativeLayout guanlian;
        public View view1;
        public TextView text_xiangqing;
        public TextView shenhe;
        public TextView tianshu;
        public ImageView imageButton2;
        public ImageView shenhetu;
        public TextView shijian;
    }


    //自定义适配器——内部类
    private class MyAdapter1 extends BaseAdapter {
        /**
         * Adapter for the history keywords, built the same way as MyAdapter but with a single text
         * view per row.
         */
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;
        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
            arrayList=new ArrayList<JSONObject>();
        }
        /**
         * Keeps the caller's list by reference, in practice list3, and refreshes the history view.
         */
        public void setdata(List<JSONObject> list3) {
            this.arrayList = list3;
            adapter1.notifyDataSetChanged();

        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder = null;
            // Inflates arrayadapter_sousuo only for a new view and caches its jilu text view in
            // the tag.
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.arrayadapter_sousuo, null);

                holder.jilu= (TextView) convertView.findViewById(R.id.jilu);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder1) convertView.getTag();

            }

            try {
                // getString throws for a row without content. The catch then leaves the recycled
                // text in place.
                holder.jilu.setText(arrayList.get(position).getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
    /**
     * Holds the single keyword text view of a history row.
     */
    public class ViewHolder1 {
        public TextView jilu;
    }
}
