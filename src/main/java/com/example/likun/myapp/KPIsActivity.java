/*
 * Lists the KPI targets under one parent target, whose id, auditor and responsible come from the
 * launching intent, in a pull-to-refresh list with a search bar. getFromServer (plain) or sousuo
 * (search) fetches a first page, and Analysis replaces list1 and hands it to MyAdapter. Load-more
 * builds js_request0 with pageNum from out and calls jiazai, whose reply Analysis11 appends to the
 * same list. Row widgets fetch an achievement rate (huoqu, then handler1), open a task list
 * (quanxian) or open a nested KPIsActivity for a child target. A "jiechu" broadcast, sent after an
 * unlink, reaches MyReceiver in every live instance, which reloads or drops the remembered row.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.View.SearchBarLayout;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class KPIsActivity extends AppCompatActivity {
    /**
     * text_fanhui is the back control. fabu is hidden in intview and not used otherwise.
     */
    private TextView text_fanhui,fabu;
    /**
     * Created by initPopuptWindow2 and dismissed by its cancel button and by getFromServer1 once a
     * reply arrives.
     */
    private PopupWindow popWin;
    /**
     * Created by the popup's confirm button just before getFromServer1, which dismisses it on
     * every reply or error.
     */
    private ProgressDialog progressDialog;
    private ListViewForScrollView listview ;
    private MyAdapter adapter;
    private PullToRefreshLayout pop;
    /**
     * Stays null until the first Analysis call replaces it. The adapter starts with its own empty
     * list, so no row click can read list1 before then. After setdata, list1 and the adapter's
     * arrayList are the same object, so removing from one removes from the other.
     */
    private List<JSONObject> list1 = null;
    /**
     * out is the next page number for load-more. Analysis sets it to 2 after a non-empty first
     * page and to 0 after an empty one, and each load-more sends it and then increments it.
     * biaoshi is 0 for plain listing and becomes 1 after the first search action; nothing here
     * sets it back. posss is the row last opened by an item click, read by MyReceiver.
     */
    private int out,biaoshi=0,posss;
    private SearchBarLayout mSearchBar;
    /**
     * Request body for target/relieveTargetRel; its "id" is echoed in the "jiechu" broadcast.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Load-more body. It lives across pages, so keys put once stay: every load-more overwrites
     * pageNum, and any key put in one branch, such as keywords, persists. getFromServer and sousuo
     * build their own local object of the same name and leave this field alone.
     */
    private JSONObject js_request0 = new JSONObject();
    /**
     * Body for target/getTargetYieldRate. A huoqu click writes the row's id into it right before
     * calling huoqu.
     */
    private JSONObject js_request8 = new JSONObject();
    private RelativeLayout zanwu;
    private MyReceiver mMyReceiver;
    /**
     * Runs adapter refreshes on the main thread for the receiver, whose work is also posted to
     * this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Body for target/tasks. A click on textView4 of a status 2 or 5 row fills clientId, companyId
     * and the row id, then calls quanxian, which sends it.
     */
    private JSONObject quanxian = new JSONObject();
    /**
     * Receives a target's reach rate from huoqu: arg1 is the row position and obj the rate string.
     * It stores the string under "reachRate1", replacing the -1 set at parse time, and redraws.
     * getView reads the value back with optInt and shows it as a percentage.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    int position=msg.arg1;
                    String message= (String) msg.obj;
                    // The position was captured when the request started. If list1 was replaced or
                    // shortened by then, the index refers to the new list.
                    JSONObject object=list1.get(position);
                    try {
                        object.put("reachRate1",message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Views and the adapter must exist before getFromServer, because its reply is parsed into the
     * adapter and toggles zanwu, pop and mSearchBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiechuguanlian1);
        intview();
        getFromServer();
        registerMyReceiver();
    }
    /**
     * Registered here and unregistered in onDestroy, so each activity instance receives "jiechu"
     * only while alive. Because rows can open a nested KPIsActivity, several instances can each
     * hold a receiver at once.
     */
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("jiechu");
        registerReceiver(mMyReceiver, filter);
    }
    @Override
    public void onDestroy() {
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }
    /**
     * Binds the views and wires the back control, row clicks, pull-to-refresh, load-more and the
     * search editor. It must run before any network call, since the callbacks use adapter, zanwu,
     * pop and mSearchBar.
     */
    private void intview(){
        text_fanhui=(TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed is followed by finish, so the activity closes even if back
                // handling would not end it.
                KPIsActivity.this.onBackPressed();
                KPIsActivity.this.finish();
            }
        });
        fabu=(TextView)findViewById(R.id.fabu);
        fabu.setVisibility(View.GONE);
        zanwu=(RelativeLayout)findViewById(R.id.zanwu);
        listview = (ListViewForScrollView) findViewById(R.id.list_quanbu);
        adapter=new MyAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the target's detail screen with its id, dissociated flag and tag "2", all
                // as strings. posss records the row so MyReceiver can drop it if that target is
                // later unlinked.
                Intent intent=new Intent(KPIsActivity.this, MubiaoxingqingActivity2.class);
                intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                intent.putExtra("dissociated", String.valueOf(list1.get(position).optInt("dissociated")));
                intent.putExtra("tag", String.valueOf(2));
                posss=position;
                startActivity(intent);
            }
        });
        //刷新
        pop=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The reload runs 300 ms after the pull. refreshFinish is called right after the
                // request is queued, so the refresh header closes before the reply is parsed.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(1 - 1);
                    }
                }.sendEmptyMessageDelayed(0, 300);
            }
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Rebuilds the paged query from preferences and the intent extras. The
                        // extras id, auditor and responsible must be decimal strings;
                        // Integer.valueOf throws on null or non-numeric text. Example: after a
                        // first page out is 2, so this sends pageNum 2 and leaves out at 3.
                        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                        int id = sp.getInt("id", 0);
                        int companyId = sp.getInt("companyId", 0);
                        Intent intent=getIntent();
                        String out1=intent.getStringExtra("id");
                        int id1= Integer.valueOf(out1);
                        String auditor1=intent.getStringExtra("auditor");
                        int auditor=Integer.valueOf(auditor1);
                        String responsible1=intent.getStringExtra("responsible");
                        int responsible=Integer.valueOf(responsible1);
                        try {
                            // biaoshi selects the plain body (client and company ids) or the
                            // search body (current search text). jiazai uses the same flag to pick
                            // the endpoint.
                            if (biaoshi==0){
                                js_request0.put("clientId", id);
                                js_request0.put("companyId", companyId);
                                js_request0.put("id", id1);
                                js_request0.put("auditor",auditor);
                                js_request0.put("responsible",responsible);
                                js_request0.put("pageNum",out);
                                out++;
                            }else {
                                js_request0.put("keywords", mSearchBar.getEditor().getText().toString());
                                js_request0.put("id", id1);
                                js_request0.put("auditor",auditor);
                                js_request0.put("responsible",responsible);
                                js_request0.put("pageNum",out);
                                out++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // jiazai is asynchronous. loadmoreFinish runs before the appended page
                        // arrives, and the new rows show when Analysis11 calls setdata.
                        jiazai();
                        pullToRefreshLayout.loadmoreFinish(1 - 1);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        mSearchBar=(SearchBarLayout)findViewById(R.id.SearchBarLayout);
        mSearchBar.getEditor().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search text reloads the unfiltered first page through
                // getFromServer. biaoshi is not reset, so later load-more still takes the search
                // branch with empty keywords.
                if (s.length() == 0) {
                    getFromServer();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchBar.getEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // sousuo only queues the request. Its reply is parsed after biaoshi is already 1,
                // so an empty search result keeps the search bar visible. Returning false leaves
                // the editor's default action handling in place.
                sousuo();
                biaoshi=1;
                return false;
            }
        });
    }
    /**
     * Appends a load-more page to list1 and re-binds the adapter. Unlike Analysis it reads no
     * "code" field and never touches the empty-page placeholder, so an empty page just adds
     * nothing. Each item gets reachRate1 = -1, meaning the rate has not been fetched.
     */
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            name.put("reachRate1",-1);
            // getInt throws JSONException when status, laveDay, id, companyId or responsible is
            // missing. Items added before that one stay in list1, but setdata is skipped, so they
            // show only after the next redraw.
            int status=name.getInt("status");
            int laveDay=name.getInt("laveDay");
            int id=name.getInt("id");
            int companyId=name.getInt("companyId");
            int responsible=name.getInt("responsible");
            String realName=name.optString("realName");
            String photo=name.optString("photo");
            String beginTime=name.optString("beginTime");
            String rewardScore=name.optString("rewardScore");
            String description=name.optString("description");
            String endTime=name.optString("endTime");
            String weight=name.optString("weight");
            int classify=name.optInt("classify");
            int kpis=name.optInt("kpis");
            int okrs=name.optInt("okrs");
            int reachRate=name.optInt("reachRate");
            list1.add(name);
        }
        adapter.setdata(list1);
        return  list1;
    }
    /**
     * Posts js_request0 to target/kpis when biaoshi is 0, or to target/searchKPIs after a search,
     * and appends the reply through Analysis11. Failures are only logged.
     */
    public void jiazai(){
        RequestParams params;
        if (biaoshi==0){
            params= new RequestParams(App.jiekou+"target/kpis");
        }else {
            params= new RequestParams(App.jiekou+"target/searchKPIs");
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis11(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Parses a first page and replaces list1 with a new list, so earlier pages are dropped. An
     * empty page swaps the list for the zanwu placeholder, and hides the search bar only when no
     * search has been made.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException{
        // A new list object is created, so the adapter is re-pointed by setdata below, and rows
        // removed or appended earlier are discarded.
        list1=new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        // Example: an empty plain listing shows zanwu, hides the list and hides the search bar
        // because biaoshi is 0. The same empty reply after a search leaves the bar visible so the
        // user can change the query.
        if (orgInfo.length() == 0) {
            out=0;
            zanwu.setVisibility(View.VISIBLE);
            pop.setVisibility(View.GONE);
            mSearchBar.setVisibility(biaoshi == 1 ? View.VISIBLE : View.GONE);
        }else {
            mSearchBar.setVisibility(View.VISIBLE);
            pop.setVisibility(View.VISIBLE);
            zanwu.setVisibility(View.GONE);
        }
        for(int i=0;i<orgInfo.length();i++){
            JSONObject name=orgInfo.getJSONObject(i);
            name.put("reachRate1",-1);
            int status=name.getInt("status");
            int laveDay=name.getInt("laveDay");
            int id=name.getInt("id");
            int companyId=name.getInt("companyId");
            int responsible=name.getInt("responsible");
            String realName=name.optString("realName");
            String photo=name.optString("photo");
            String beginTime=name.optString("beginTime");
            String rewardScore=name.optString("rewardScore");
            String description=name.optString("description");
            String endTime=name.optString("endTime");
            String weight=name.optString("weight");
            int classify=name.optInt("classify");
            int kpis=name.optInt("kpis");
            int okrs=name.optInt("okrs");
            int reachRate=name.optInt("reachRate");
            // Set when the page has at least one item; an empty first page sets out to 0 above.
            out=2;
            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Loads the first page for the parent target given by the intent extras. It sends clientId and
     * companyId from the "config" preferences, which default to 0, and the parsed extras. Only a
     * reply with code 200 reaches Analysis; any other code leaves the current list as it is.
     */
    public void getFromServer(){
        // This local shadows the js_request0 field, so a reload does not reset the load-more body.
        JSONObject js_request0 = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        int id = sp.getInt("id", 0);
        int companyId = sp.getInt("companyId", 0);
        Intent intent=getIntent();
        String out=intent.getStringExtra("id");
        int id1= Integer.valueOf(out);
        String auditor1=intent.getStringExtra("auditor");
        int auditor=Integer.valueOf(auditor1);
        String responsible1=intent.getStringExtra("responsible");
        int responsible=Integer.valueOf(responsible1);
        try {
            js_request0.put("clientId", id);
            js_request0.put("companyId", companyId);
            js_request0.put("id", id1);
            js_request0.put("auditor",auditor);
            js_request0.put("responsible",responsible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/kpis");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    if (code == 200) {
                        Analysis(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(KPIsActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                // The error toast is posted 1.5 seconds after the failure, through a new Handler
                // on the thread running this callback.
                new Handler().postDelayed(r, 1500);
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends js_request to target/relieveTargetRel. On code 200 it closes the dialog and popup and
     * broadcasts "jiechu" with the target id, and each live instance's MyReceiver then updates its
     * list. On another code it closes both and reloads the first page. A reply that is not valid
     * JSON closes only the progress dialog.
     */
    public void getFromServer1(){
        RequestParams params = new RequestParams(App.jiekou+"target/relieveTargetRel");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    if (code == 200) {
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(KPIsActivity.this,"解除成功",Toast.LENGTH_LONG).show();
                        // The broadcast also reaches this activity's own receiver, which decides
                        // whether to reload or to drop the row locally.
                        Intent intent2 = new Intent("jiechu");
                        intent2.putExtra("id", js_request.optInt("id"));
                        sendBroadcast(intent2);
                    }else{
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(KPIsActivity.this,"解除失败",Toast.LENGTH_LONG).show();
                        getFromServer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // The network error closes the progress dialog but leaves the popup open.
                progressDialog.dismiss();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(KPIsActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(r, 1500);
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Runs a keyword search with the current search text plus the intent's id, auditor and
     * responsible and the stored client id. The reply goes to Analysis, so results replace the
     * list and set out for load-more the same way a plain first page does. Unlike getFromServer,
     * it does not check the reply's code.
     */
    public void sousuo(){
        JSONObject js_request0 = new JSONObject();
        Intent intent=getIntent();
        String out=intent.getStringExtra("id");
        int id1= Integer.valueOf(out);
        String auditor1=intent.getStringExtra("auditor");
        int auditor=Integer.valueOf(auditor1);
        String responsible1=intent.getStringExtra("responsible");
        int responsible=Integer.valueOf(responsible1);
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        int id = sp.getInt("id", 0);
        try {
            js_request0.put("keywords", mSearchBar.getEditor().getText().toString());
            js_request0.put("id", id1);
            js_request0.put("auditor",auditor);
            js_request0.put("responsible",responsible);
            js_request0.put("clientId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/searchKPIs");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(KPIsActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(r, 1500);
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Fetches the achievement rate for the row at position, using the id a huoqu click just wrote
     * into js_request8. On code 200 it passes result.reachRate to handler1 with the position.
     * Another code shows a short toast, and a network error is only logged.
     */
    public void huoqu(final int position){
        RequestParams params=new RequestParams(App.jiekou+"target/getTargetYieldRate");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request8.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    if (code==200){
                        // optJSONObject returns null when "result" is absent, and then the
                        // optString call on it throws.
                        JSONObject result=jsonObject.optJSONObject("result");
                        String reachRate=result.optString("reachRate");
                        Message message=new Message();
                        message.what=1;
                        message.arg1=position;
                        message.obj=reachRate;
                        handler1.sendMessage(message);
                    }else {
                        Toast.makeText(KPIsActivity.this,"获取失败！",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Asks target/tasks about the item and opens its task list (JiechuguanlianActivity) only on code 200. Otherwise the
     * server's "msg" is shown. The body is the shared quanxian field filled by the row click just
     * before.
     */
    public void quanxian(int position){
        // The reply's msg is shown on any code other than 200. On 200, the task screen receives
        // the row id as a string.
        RequestParams params=new RequestParams(App.jiekou+"target/tasks");
        params.setAsJsonContent(true);
        params.setBodyContent(quanxian.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                        Intent intent=new Intent(KPIsActivity.this,JiechuguanlianActivity.class);
                        intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                        startActivity(intent);
                    }else {
                        Toast.makeText(KPIsActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Builds the unlink confirmation popup and dims the window to 60% opacity. The focusable popup
     * uses the resize soft-input mode and PopupAnimation. Its dismiss listener restores full
     * opacity however it closes. Cancel only dismisses it; confirm shows the progress dialog and
     * starts the unlink request.
     */
    protected void initPopuptWindow2() {
        // 获取popupwindow的布局view
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding, null, false);
        // 创建popupwindow
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju=(TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要解除关联吗？");
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed by getFromServer1 on any reply or error. It is
                // created before the request so every outcome has a dialog to close.
                progressDialog = ProgressDialog.show(KPIsActivity.this, "", "正在加载中...");
                getFromServer1();
            }
        });
    }
    /**
     * Sets the whole activity window's alpha, from 0 (transparent) to 1 (opaque), as the dim layer
     * while the popup is up.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Restores the window to full opacity on every dismissal: the cancel button, an unlink reply,
     * or a touch outside the focusable popup.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Binds target JSON objects to list_gongsi_item rows. Its list reference is replaced through
     * setdata, and until the first one it holds its own empty list, so the list view shows no
     * rows.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList ;
        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            arrayList=new ArrayList<JSONObject>();
        }
        /**
         * Stores the given list itself, not a copy, so later changes to list1 show after the next
         * notifyDataSetChanged.
         */
        public void setdata(List<JSONObject> list1){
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
            return position;
        }
        /**
         * Reuses convertView through ViewHolder. Every value and visibility is set again on each
         * call, because a recycled row may still show a previous item's state. Click listeners
         * that depend on position are attached on every bind, so they capture the current
         * position. A missing dissociated, classify or status makes getInt throw, and the rest of
         * that row's binding is skipped.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_gongsi_item, null);
                holder.text_name=(TextView)convertView.findViewById(R.id.text_name);
                holder.renwu=(ImageView)convertView.findViewById(R.id.renwu);
                holder.fenlei=(TextView)convertView.findViewById(R.id.fenlei);
                holder.text_shijian=(TextView)convertView.findViewById(R.id.text_shijian);
                holder.huoqu=(TextView)convertView.findViewById(R.id.huoqu);
                holder.textView2=(TextView)convertView.findViewById(R.id.textView2);
                holder.textView4=(TextView)convertView.findViewById(R.id.textView4);
                holder.textView5=(TextView)convertView.findViewById(R.id.textView5);
                holder.text_xiangqing=(TextView)convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe=(TextView)convertView.findViewById(R.id.shenhe);
                holder.tianshu=(TextView)convertView.findViewById(R.id.tianshu);
                holder.shijian=(TextView)convertView.findViewById(R.id.shijian);
                holder.imageButton2=(ImageView)convertView.findViewById(R.id.imageButton2);
                holder.shenhetu=(ImageView)convertView.findViewById(R.id.shenhetu);
                holder.guanlian=(RelativeLayout)convertView.findViewById(R.id.guanlian);
                holder.view1=convertView.findViewById(R.id.view1);
                // This listener is attached only when the row view is first inflated and reads the
                // row's current position from the list view.
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(KPIsActivity.this,GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id", String.valueOf(list1.get(listview.getPositionForView(v)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            try {
                // guanlian, view1 and renwu are hidden for every row here; nothing in this adapter
                // shows them.
                holder.guanlian.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
                int okrs1=arrayList.get(position).optInt("okrs");
                int kpis1=arrayList.get(position).optInt("kpis");
                holder.renwu.setVisibility(View.GONE);
                int dissociated=arrayList.get(position).getInt("dissociated");
                String photo=arrayList.get(position).optString("photo");
                // An item with no photo gets the default avatar. Otherwise xUtils loads the URL as
                // a circular image and skips GIF animation.
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2,photo,options);
                }
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime")+"~"+arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.textView4.setText("OKRs: "+ arrayList.get(position).optString("okrs"));
                holder.textView5.setText("KPIs: "+ arrayList.get(position).optString("kpis"));
                // Maps classify 0 to 3 to four category labels. Other values set no text, so the
                // label keeps whatever the view already held.
                int classify=arrayList.get(position).getInt("classify");
                if (classify==0){
                    holder.fenlei.setText("财务层面");
                }else if (classify==1){
                    holder.fenlei.setText("客户层面");
                }else if (classify==2){
                    holder.fenlei.setText("内部流程");
                }else if (classify==3){
                    holder.fenlei.setText("学习成长");
                }
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                int status=arrayList.get(position).getInt("status");
                // Only in-progress (2) and expired (5) targets get the rate button, which takes
                // textView2's place.
                if (status==5||status==2){
                    holder.huoqu.setVisibility(View.VISIBLE);
                    holder.textView2.setVisibility(View.GONE);
                    // The click writes the row's id into the shared js_request8 before huoqu reads
                    // it. A rate that arrives after a reorder updates whatever row is then at that
                    // position.
                    holder.huoqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                js_request8.put("id",arrayList.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            huoqu(position);
                        }
                    });
                }else {
                    holder.huoqu.setVisibility(View.GONE);
                    holder.textView2.setVisibility(View.VISIBLE);
                }
                //status:0代表已发布（待接受） ；1代表已接受（待审核）；2进行中,可以看到所有目标完成度；3驳回；4取消；5已过期，可以看到 目标完成度
                if (status==0){
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    // Empty listeners replace any listener a recycled row kept from a status 2 or
                    // 5 item, so these rows do nothing when tapped. The same holds for statuses 1,
                    // 3 and 4 below.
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
                }else if (status==1){
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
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
                }else if (status==2){
                    // -1 is the parse-time marker for a rate not yet fetched, and it shows the
                    // prompt text. Example: after huoqu stores "80", optInt gives 80 and the
                    // button reads 达成率: 80%.
                    int reachRate1=arrayList.get(position).optInt("reachRate1");
                    if (reachRate1==-1){
                        holder.huoqu.setText("获取达成率");
                    }else {
                        holder.huoqu.setText("达成率: "+reachRate1+"%");
                    }
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.textView4.setTextColor(getResources().getColor(R.color.lanse));
                    // Fills the shared quanxian body and asks the server whether this target's
                    // task list may be opened. quanxian opens it only on code 200.
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                            int id = sp.getInt("id", 0);
                            int companyId = sp.getInt("companyId", 0);
                            try {
                                quanxian.put("clientId",id);
                                quanxian.put("companyId",companyId);
                                quanxian.put("id",list1.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            quanxian(position);
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens another KPIsActivity one level down, with this row's id,
                            // auditor and responsible as the new parent extras.
                            Intent intent=new Intent(KPIsActivity.this,KPIsActivity.class);
                            intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list1.get(position).optInt("auditor")));
                            intent.putExtra("responsible",String.valueOf(list1.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                }else if (status==3){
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
                }else if (status==4){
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
                }else if (status==5){
                    // Expired targets show the same rate control and drill-down links as
                    // in-progress ones, but no remaining days and no status badge.
                    int reachRate1=arrayList.get(position).optInt("reachRate1");
                    if (reachRate1==-1){
                        holder.huoqu.setText("获取达成率");
                    }else {
                        holder.huoqu.setText("达成率: "+reachRate1+"%");
                    }
                    holder.textView4.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                            int id = sp.getInt("id", 0);
                            int companyId = sp.getInt("companyId", 0);
                            try {
                                quanxian.put("clientId",id);
                                quanxian.put("companyId",companyId);
                                quanxian.put("id",list1.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            quanxian(position);
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(KPIsActivity.this,KPIsActivity.class);
                            intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list1.get(position).optInt("auditor")));
                            intent.putExtra("responsible",String.valueOf(list1.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                }
                // optInt gives 0 when laveDay is missing. For status 2 the day views are shown; a
                // negative laveDay sets no text, so they keep their earlier text.
                int laveDay=arrayList.get(position).optInt("laveDay");
                if (status==2){
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                    if (laveDay<0){
                    }else {
                        holder.shijian.setText("剩余");
                        holder.tianshu.setText(String.valueOf(laveDay)+"天");
                        holder.shenhetu.setVisibility(View.VISIBLE);
                        holder.shenhe.setVisibility(View.VISIBLE);
                    }
                }else if (status==5){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                }else {
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * Caches the row's child views in the row's tag, so getView finds them without another
     * findViewById.
     */
    public class ViewHolder {
        public ImageView imageButton2;
        public TextView text_name,fenlei,text_shijian,huoqu,textView2,textView4,textView5,text_xiangqing,shenhe,tianshu,shijian;
        public RelativeLayout guanlian;
        public ImageView renwu;
        public ImageView shenhetu;
        public View view1;
    }
    /**
     * Reacts to "jiechu" broadcasts, which carry an unlinked target's id. The work is posted to
     * handler so it runs on the main thread, where list1 and the adapter are used.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("jiechu".equals(intent.getAction())){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // out below 3 means no page past the second was requested, so the list is
                        // fetched again from the server. After further pages, the remembered row
                        // posss is removed locally when it is the target the broadcast names, so
                        // the loaded pages are kept.
                        if (out<3) {
                            getFromServer();
                        }else if (posss < list1.size() && list1.get(posss).optInt("id") == intent.getIntExtra("id", -1)) {
                            list1.remove(posss);
                        }
                        // The adapter is refreshed through handler, after this code has run on
                        // the main thread.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }
}
