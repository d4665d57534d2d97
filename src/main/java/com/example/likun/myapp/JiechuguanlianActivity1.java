/*
 * Lists the target records linked to the id, auditor and responsible values passed in the
 * launching intent, with pull-to-refresh, paged load-more, keyword search and per-row actions.
 * getFromServer and sousuo replace list1 through Analysis, while load-more goes through jiazai and
 * Analysis11 and appends to the same list. The adapter keeps that very list object, so row
 * removals and reach-rate updates made on list1 show after a notify. State shared across these
 * paths is out (the next page number), biaoshi (browse or search mode) and posss (a row index).
 * Unlinking runs from the row icon through the confirm popup to getFromServer1, whose success
 * broadcast reaches MyReceiver, which reloads or drops the row.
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
import android.view.Gravity;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class JiechuguanlianActivity1 extends AppCompatActivity {

    private TextView text_fanhui;
    private ListViewForScrollView listview;
    private MyAdapter adapter;
    private TextView chuangjian;
    /**
     * Rows on screen. It stays null until Analysis builds the first list. setdata then hands this
     * same object to the adapter, so adds, removals and field writes made here appear on the next
     * notifyDataSetChanged.
     */
    private List<JSONObject> list1 = null;
    private MyReceiver mMyReceiver;
    private PullToRefreshLayout pop;
    /**
     * Page number the next load-more will request. Analysis sets it to 2 after a non-empty first
     * page and to 0 after an empty one. Each load-more sends the value and then increments it, so
     * 3 or more means extra pages are on screen.
     */
    private int out;
    /**
     * 0 while browsing and 1 once a search has been submitted from the keyboard. It picks the
     * load-more endpoint and body, and whether an empty reply keeps the search bar. Nothing in
     * this class sets it back to 0.
     */
    private int biaoshi = 0;
    private SearchBarLayout mSearchBar;
    private RelativeLayout zanwu;
    /**
     * Unlink request body. The row's unlink icon fills it before the confirm button is pressed,
     * and getFromServer1 reads its id again for the broadcast.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Load-more body, reused across calls, so keys from earlier pages stay unless they are
     * overwritten. getFromServer and sousuo declare a local with the same name and never touch
     * this field.
     */
    private JSONObject js_request0 = new JSONObject();
    /**
     * Reach-rate request body. The row's reach-rate button writes its id just before calling
     * huoqu.
     */
    private JSONObject js_request8 = new JSONObject();
    /**
     * Row last opened by an item click or unlinked through its icon. The receiver removes this
     * index when more than one page is loaded.
     */
    private int posss;
    /**
     * Runs the receiver's reload or row removal on the main thread, then notifies the adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    adapter.notifyDataSetChanged(); //类似下拉刷新更新
                    break;
            }
        }
    };
    /**
     * Task-check body holding clientId, companyId and the row id, set by the OKR label on rows
     * with status 2 or 5.
     */
    private JSONObject quanxian = new JSONObject();
    /**
     * Shown by the popup's confirm button. getFromServer1 dismisses it in every outcome except a
     * cancel.
     */
    private ProgressDialog progressDialog;
    /**
     * Confirm popup. initPopuptWindow2 replaces it with a new instance on each unlink icon tap.
     */
    private PopupWindow popWin;

    /**
     * Stores a fetched reach rate in the row at msg.arg1 under reachRate1, then redraws. The
     * stored value is the reply's string; getView reads it back with optInt, so "85" shows as 85%
     * and "85.6" is truncated to 85%. The index was captured at click time, so the value goes to
     * whichever row holds that index when the reply arrives.
     */
    Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int position = msg.arg1;
                    String message = (String) msg.obj;
                    // get throws IndexOutOfBoundsException if the list has shrunk below this index
                    // since the click.
                    JSONObject object = list1.get(position);
                    try {
                        object.put("reachRate1",message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiechuguanlian1);
        // Views and the adapter must exist before getFromServer, because its reply handler
        // Analysis changes zanwu, pop and mSearchBar and calls setdata.
        intview();
        getFromServer();
        registerMyReceiver();
    }
    /**
     * Registers at runtime for the action that getFromServer1 broadcasts after a successful
     * unlink. Each live instance registers its own receiver, so an instance stacked beneath
     * another one opened from a row's KPI label gets the broadcast too. The priority only matters
     * for ordered broadcasts, and sendBroadcast is not ordered.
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
        // Unregisters the receiver registered in onCreate, so no broadcast reaches this activity
        // after it is destroyed.
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }

    /**
     * Handles the unlink broadcast, which carries the unlinked row's id as an int extra. The work
     * is posted to handler, which belongs to the main thread, so list edits happen there.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("jiechu".equals(intent.getAction())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // out below 3 means only the first page is shown (out is 0 or 2), so a
                        // full reload costs one request. Once load-more has run, a reload would
                        // drop the extra pages, so only the row at posss is removed locally, when
                        // it is the target the broadcast names.
                        if (out<3){
                            getFromServer();
                        }else if (posss < list1.size() && list1.get(posss).optInt("id") == intent.getIntExtra("id", -1)) {
                            list1.remove(posss);
                        }
                        // The notify is sent in the reload branch too, so it redraws the current
                        // data at once. The reloaded rows appear later, when Analysis calls
                        // setdata.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }

    private void intview(){
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back button: both calls close this screen.
                onBackPressed();
                finish();
            }
        });
        chuangjian = (TextView) findViewById(R.id.fabu);
        chuangjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the launching id and classify, with out as the string 1, to the create
                // screen.
                Intent intent1 = getIntent();
                final String out = intent1.getStringExtra("id");
                String classify = intent1.getStringExtra("classify");
                Intent intent = new Intent(JiechuguanlianActivity1.this,ChuangjianmubiaoActivity.class);
                intent.putExtra("id", out);
                intent.putExtra("classify", classify);
                intent.putExtra("out",String.valueOf(1));
                startActivity(intent);
            }
        });
        zanwu = (RelativeLayout) findViewById(R.id.zanwu);
        listview = (ListViewForScrollView) findViewById(R.id.list_quanbu);
        adapter = new MyAdapter(JiechuguanlianActivity1.this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JiechuguanlianActivity1.this,MubiaoxingqingActivity2.class);
                // The detail screen gets the row id as a string, tag 2 when dissociated is 0 and
                // tag 1 otherwise, plus dissociated itself. For example, dissociated 1 sends tag
                // 1.
                intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                if (list1.get(position).optInt("dissociated")==0){
                    intent.putExtra("tag", String.valueOf(2));
                }else {
                    intent.putExtra("tag", String.valueOf(1));
                }
                intent.putExtra("dissociated",String.valueOf(list1.get(position).optInt("dissociated")));
                // Remembers the opened row so the unlink broadcast can remove it locally once
                // extra pages are loaded.
                posss = position;
                startActivity(intent);
            }
        });
        pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        // getFromServer only starts the request, so refreshFinish ends the pull
                        // indicator before the reply arrives. The list changes later, when
                        // Analysis runs.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                };
                // The 300 ms delay lets the pull animation show before the request starts.
                handler.sendEmptyMessageDelayed(0, 300);
            }
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Reads the same ids as getFromServer; the same digit-string rule for the
                        // intent extras applies.
                        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                        int id = sharedPreferences.getInt("id", 0);
                        int companyId = sharedPreferences.getInt("companyId", 0);
                        Intent intent = getIntent();
                        final String out1 = intent.getStringExtra("id");
                        int id1 = Integer.valueOf(out1);
                        String auditor1 = intent.getStringExtra("auditor");
                        int auditor = Integer.valueOf(auditor1);
                        String responsible1 = intent.getStringExtra("responsible");
                        int  responsible= Integer.valueOf(responsible1);
                        try {
                            // Browse mode sends the paging keys for target/kpis, and search mode
                            // sends the editor text instead. clientId and companyId from an
                            // earlier browse page stay in the reused body. Example after one
                            // non-empty page: out is 2, this sends pageNum 2 and leaves out at 3.
                            if (biaoshi==0){
                                js_request0.put("clientId", id);
                                js_request0.put("companyId", companyId);
                                js_request0.put("id", id1);
                                js_request0.put("auditor",auditor);
                                js_request0.put("responsible",responsible);
                                js_request0.put("pageNum",out);
                                out++;
                            }else {
                                js_request0.put("keywords",mSearchBar.getEditor().getText().toString());
                                js_request0.put("id", id1);
                                js_request0.put("auditor",auditor);
                                js_request0.put("responsible",responsible);
                                js_request0.put("pageNum",out);
                                out++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // jiazai only starts the request, so loadmoreFinish runs before the new
                        // rows arrive. Analysis11 appends them when the reply comes back.
                        jiazai();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                };
                // The 200 ms delay lets the load-more indicator show before the request is built.
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        mSearchBar = (SearchBarLayout) findViewById(R.id.SearchBarLayout);
        mSearchBar.getEditor().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box reloads the unfiltered first page. biaoshi keeps its value, so
                // later load-more pages still follow the last mode.
                if (s.length()==0){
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
                        // sousuo only starts an async request, so biaoshi is already 1 when its
                        // reply reaches Analysis, and an empty result keeps the search bar.
                        // Returning false lets the editor's default action handling run as well.
                        sousuo();
                        biaoshi = 1;
                        return false;
                    }
                }
        );
    }

    /**
     * Appends one page of rows to list1 without clearing it and without checking the reply code.
     * Each row gets reachRate1 set to -1. getJSONArray throws JSONException when there is no list
     * array. Each getInt throws when status, laveDay, id, companyId or responsible is missing or
     * not numeric, which ends the loop and skips setdata. Rows added before that still sit in the
     * list shared with the adapter.
     */
    public List<JSONObject> Analysis11( String jsonStr) throws JSONException {
        JSONObject jsonObject;
        jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject object = orgInfo.getJSONObject(i);
            object.put("reachRate1",-1);
            object.getInt("status");
            object.getInt("laveDay");
            object.getInt("id");
            object.getInt("companyId");
            object.getInt("responsible");
            object.optString("realName");
            object.optString("photo");
            object.optString("beginTime");
            object.optString("rewardScore");
            object.optString("description");
            object.optString("endTime");
            object.optString("weight");
            object.optInt("classify");
            object.optInt("kpis");
            object.optInt("okrs");
            object.optInt("reachRate");
            list1.add(object);
        }
        // setdata passes the same list1 object and notifies, so the appended rows show at once.
        adapter.setdata(list1);
        return list1;
    }


    /**
     * Sends the body prepared in onLoadMore; biaoshi picks target/kpis for browsing or
     * target/searchKPIs for search. A failed request only logs. out was already incremented, so
     * the next load-more asks for the following page number.
     */
    public void jiazai() {
        RequestParams requestParams;
        if (biaoshi==0){
            requestParams = new RequestParams(App.jiekou + "target/kpis");
        }else {
            requestParams = new RequestParams(App.jiekou + "target/searchKPIs");
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request0.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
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
     * Replaces list1 with a new list built from the reply's list array, toggles the empty-state
     * views and hands the list to the adapter. Because list1 becomes a new object, a posss index
     * or a pending reach-rate message now refers to the new contents.
     */
    public List<JSONObject> Analysis( String jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        JSONObject jsonObject;
        jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        // An empty result hides the list and shows the placeholder. It hides the search bar only
        // when no search has been made, so a search that matches nothing can still be changed.
        if (orgInfo.length()==0){
            out=0;
            zanwu.setVisibility(View.VISIBLE);
            pop.setVisibility(View.GONE);
            mSearchBar.setVisibility(biaoshi == 1 ? View.VISIBLE : View.GONE);
        }else {
            mSearchBar.setVisibility(View.VISIBLE);
            pop.setVisibility(View.VISIBLE);
            zanwu.setVisibility(View.GONE);
        }
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject object = orgInfo.getJSONObject(i);
            // -1 marks the reach rate as not fetched; getView shows the fetch prompt until
            // handler1 stores a value.
            object.put("reachRate1",-1);
            // Each getInt throws JSONException for a missing or non-numeric field, ending the
            // parse before setdata. list1 already points to the new, partly filled list.
            object.getInt("status");
            object.getInt("laveDay");
            object.getInt("id");
            object.getInt("companyId");
            object.getInt("responsible");
            object.optString("realName");
            object.optString("photo");
            object.optString("beginTime");
            object.optString("rewardScore");
            object.optString("description");
            object.optString("endTime");
            object.optString("weight");
            object.optInt("classify");
            object.optInt("kpis");
            object.optInt("okrs");
            object.optInt("reachRate");
            // A non-empty result resets paging here, so the next load-more asks for page 2; an
            // empty one sets out to 0 above.
            out=2;
            list1.add(object);
        }
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Requests the first page of target/kpis for the launching id, auditor and responsible, with
     * clientId and companyId from the config preferences (0 when absent). No pageNum is sent. Only
     * a reply with code 200 reaches Analysis; other codes, parse errors and network failures leave
     * the list as it was and only log.
     */
    public void getFromServer() {
        // This local hides the load-more body field, so a reload leaves that field's keys and
        // pageNum as they were.
        JSONObject js_request0 = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        Intent intent = getIntent();
        String out = intent.getStringExtra("id");
        // Integer.valueOf throws NumberFormatException when an extra is absent or not an integer
        // string, and nothing here catches it. The launching intent must carry id, auditor and
        // responsible as digit strings, as the KPI label in getView sends them.
        int id1 = Integer.valueOf(out);
        String auditor1 = intent.getStringExtra("auditor");
        int auditor = Integer.valueOf(auditor1);
        String responsible1 = intent.getStringExtra("responsible");
        int  responsible= Integer.valueOf(responsible1);
        try {
            js_request0.put("clientId", id);
            js_request0.put("companyId", companyId);
            js_request0.put("id", id1);
            js_request0.put("auditor",auditor);
            js_request0.put("responsible",responsible);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams(App.jiekou + "target/kpis");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request0.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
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
     * Sends the unlink request built from js_request. Code 200 closes the dialog and popup, shows
     * a toast and broadcasts the action with the row id. Any other code closes both, shows a toast
     * and reloads the first page. A parse error or a network error closes only the progress dialog
     * and leaves the popup open for another try; the network error's toast appears 1500 ms later.
     */
    public void getFromServer1() {
        RequestParams requestParams = new RequestParams(App.jiekou + "target/relieveTargetRel");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(JiechuguanlianActivity1.this, "解除成功",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("jiechu");
                        // The id goes out as an int, matching the getIntExtra lookup in
                        // MyReceiver.
                        intent.putExtra("id", js_request.optInt("id"));
                        sendBroadcast(intent);
                    } else {
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(JiechuguanlianActivity1.this, "解除失败",Toast.LENGTH_LONG).show();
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
                progressDialog.dismiss();
                Runnable runnable = new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(JiechuguanlianActivity1.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(runnable, 1500);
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
     * Searches target/searchKPIs with the editor text, the launching id, auditor and responsible,
     * and clientId; companyId is not sent. Any reply goes to Analysis without a code check, so a
     * reply with no list array throws JSONException, which is only logged.
     */
    public void sousuo(){
        // Local body, separate from the load-more field of the same name.
        JSONObject js_request0 = new JSONObject();
        Intent intent = getIntent();
        String out = intent.getStringExtra("id");
        int id1 = Integer.valueOf(out);
        String auditor1 = intent.getStringExtra("auditor");
        int auditor = Integer.valueOf(auditor1);
        String responsible1 = intent.getStringExtra("responsible");
        int  responsible= Integer.valueOf(responsible1);
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        try {
            js_request0.put("keywords",mSearchBar.getEditor().getText().toString());
            js_request0.put("id",id1);
            js_request0.put("auditor",auditor);
            js_request0.put("responsible",responsible);
            js_request0.put("clientId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams(App.jiekou + "target/searchKPIs");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request0.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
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
                Runnable runnable = new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(JiechuguanlianActivity1.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(runnable, 1500);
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
     * Fetches the reach rate for the row id in js_request8 and passes result.reachRate with the
     * row index to handler1. A non-200 code shows a short toast; a network error only logs.
     */
    public void huoqu(final int position){
        RequestParams requestParams = new RequestParams(App.jiekou + "target/getTargetYieldRate");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request8.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        String reachRate = result.optString("reachRate");
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = position;
                        message.obj = reachRate;
                        handler1.sendMessage(message);
                    } else {
                        Toast.makeText(JiechuguanlianActivity1.this,"获取失败！",Toast.LENGTH_SHORT).show();
                    }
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
     * Posts the quanxian body to target/tasks. Code 200 opens JiechuguanlianActivity for the row's
     * id; any other code shows the server's msg text. The row is read from list1 by position when
     * the reply arrives.
     */
    public void quanxian(final int position){
        RequestParams requestParams = new RequestParams(App.jiekou + "target/tasks");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(quanxian.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        Intent intent = new Intent(JiechuguanlianActivity1.this,JiechuguanlianActivity.class);
                        intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                        startActivity(intent);
                    } else {
                        Toast.makeText(JiechuguanlianActivity1.this,msg, Toast.LENGTH_SHORT).show();
                    }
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
     * Binds rows from arrayList. After setdata, arrayList is the activity's list1 object itself,
     * not a copy.
     */
    private class MyAdapter extends BaseAdapter {

        private List<JSONObject> arrayList;
        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<>();
        }

        /**
         * Stores the reference and notifies through the outer adapter field, which is this same
         * instance once intview has run.
         */
        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
            adapter.notifyDataSetChanged();
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        /**
         * The position serves as the id; the item click handler ignores it and reads list1 by
         * position.
         */
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Listeners created here stay with the recycled view. They therefore read the row
            // index from view tags, which are reset on every bind below, instead of capturing
            // position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_gongsi_item, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
                holder.renwu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPopuptWindow2();
                        // posss takes the tapped row's index so the unlink broadcast can remove
                        // that row when extra pages are loaded. The body's id comes from the same
                        // tagged index. The body is filled after the popup shows, and the request
                        // reads it only when confirm is pressed.
                        posss = (Integer) v.getTag(R.id.renwu);
                        popWin.showAtLocation(v, Gravity.CENTER,0,0);
                        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                        int id = sharedPreferences.getInt("id", 0);
                        int companyId = sharedPreferences.getInt("companyId", 0);
                        String realName = sharedPreferences.getString("realName", "");
                        try {
                            js_request.put("id",  list1.get((Integer) v.getTag(R.id.renwu)).getInt("id"));
                            js_request.put("clientId",id);
                            js_request.put("companyId",companyId);
                            js_request.put("opEmpName",realName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.fenlei = (TextView) convertView.findViewById(R.id.fenlei);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.huoqu = (TextView) convertView.findViewById(R.id.huoqu);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
                holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.guanlian = (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.view1 = convertView.findViewById(R.id.view1);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JiechuguanlianActivity1.this,GerenxinxiActivity.class);
                        try {
                            // Opens the profile screen with the row's responsible id as a string.
                            // If the read throws, the screen still starts, with no id extra.
                            intent.putExtra("id",String.valueOf(list1.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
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
            // Tags are refreshed on each bind so reused views act on the row now shown.
            holder.renwu.setTag(R.id.renwu, position);
            holder.imageButton2.setTag(R.id.imageButton2, position);
            try {
                // guanlian and view1 are hidden on every row.
                holder.guanlian.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
                arrayList.get(position).optInt("okrs");
                arrayList.get(position).optInt("kpis");
                // The unlink icon shows only when dissociated is 1. getInt throws JSONException
                // when the field is missing, which jumps to the catch and leaves the rest of this
                // view as it was bound for its previous row.
                if (arrayList.get(position).getInt("dissociated") == 1) {
                    holder.renwu.setVisibility(View.VISIBLE);
                } else {
                    holder.renwu.setVisibility(View.GONE);
                }
                String photo = arrayList.get(position).optString("photo");
                // An empty photo uses the bundled default image; otherwise xUtils loads the URL
                // with circular image options.
                if (photo.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime") + "~" + arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));

                holder.textView4.setText("OKRs: " + arrayList.get(position).optString("okrs"));
                holder.textView5.setText("KPIs: " + arrayList.get(position).optString("kpis"));

                // classify 0 to 3 picks one of four labels. Any other value leaves the label from
                // the view's previous bind, and a missing classify throws.
                int classify = arrayList.get(position).getInt("classify");
                if (classify == 0) {
                    holder.fenlei.setText("财务层面");
                } else if (classify == 1) {
                    holder.fenlei.setText("客户层面");
                } else if (classify == 2) {
                    holder.fenlei.setText("内部流程");
                } else if (classify == 3) {
                    holder.fenlei.setText("学习成长");
                }
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                final int status = arrayList.get(position).getInt("status");
                // Statuses 2 and 5 show the reach-rate button in place of textView2. Its listener
                // is rebound on every bind with this position and writes the row id into
                // js_request8, which huoqu sends.
                if (status == 2 || status == 5) {
                    holder.huoqu.setVisibility(View.VISIBLE);
                    holder.textView2.setVisibility(View.GONE);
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
                } else {
                    holder.textView2.setVisibility(View.VISIBLE);
                    holder.huoqu.setVisibility(View.GONE);
                }
                if (status == 0) {
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    // Statuses other than 2 and 5 get empty listeners on the OKR and KPI labels.
                    // This replaces the active listeners a recycled view may still hold from a
                    // status 2 or 5 row.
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
                } else if (status == 1) {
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
                } else if (status == 2) {
                    // -1 means not fetched, so the button invites a fetch. After handler1 stores a
                    // value, it shows the rate, for example 72%.
                    if (arrayList.get(position).optInt("reachRate1")==-1){
                        holder.huoqu.setText("获取达成率");
                    }else {
                        holder.huoqu.setText("达成率: "+arrayList.get(position).optInt("reachRate1")+"%");
                    }
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.textView4.setTextColor(getResources().getColor(R.color.lanse));
                    // On active rows the OKR label fills the quanxian body with this row's id and
                    // runs the task check, which opens the linked screen on success.
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            int companyId = sharedPreferences.getInt("companyId", 0);
                            try {
                                quanxian.put("clientId", id);
                                quanxian.put("companyId", companyId);
                                quanxian.put("id", list1.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            quanxian(position);
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.lanse));
                    // The KPI label opens another instance of this activity for the row. It passes
                    // id, auditor, classify and responsible as digit strings, the form that
                    // getFromServer, sousuo and onLoadMore parse.
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(JiechuguanlianActivity1.this, JiechuguanlianActivity1.class);
                            intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list1.get(position).optInt("auditor")));
                            intent.putExtra("classify",String.valueOf(list1.get(position).optInt("classify")));
                            intent.putExtra("responsible", String.valueOf(list1.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                }  else if (status == 3) {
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
                } else if (status == 4) {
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
                } else if (status == 5) {
                    // Same reach-rate label rule as status 2.
                    if (arrayList.get(position).optInt("reachRate1")==-1){
                        holder.huoqu.setText("获取达成率");
                    }else {
                        holder.huoqu.setText("达成率: "+arrayList.get(position).optInt("reachRate1")+"%");                    }
                    holder.textView4.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            int companyId = sharedPreferences.getInt("companyId", 0);
                            try {
                                quanxian.put("clientId", id);
                                quanxian.put("companyId", companyId);
                                quanxian.put("id", list1.get(position).optInt("id"));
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
                            Intent intent = new Intent(JiechuguanlianActivity1.this, JiechuguanlianActivity1.class);
                            intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list1.get(position).optInt("auditor")));
                            intent.putExtra("classify",String.valueOf(list1.get(position).optInt("classify")));
                            intent.putExtra("responsible", String.valueOf(list1.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                    // Status 5 rows show the ended text and drop the day count and status badge.
                    // The block below sets the same visibility again.
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                }
                // Visibility is reset for every status, because a recycled view may carry the
                // hidden badge or time fields from a status 5 row.
                int laveDay = arrayList.get(position).optInt("laveDay");
                if (status==2){
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                    // Days left show only when laveDay is 0 or more; for example, 3 shows 3 with
                    // the day unit. A negative value leaves the texts from the view's previous
                    // bind.
                    if (laveDay>=0) {
                        holder.shijian.setText("剩余");
                        holder.tianshu.setText(String.valueOf(laveDay) + "天");
                        holder.shenhetu.setVisibility(View.VISIBLE);
                        holder.shenhe.setVisibility(View.VISIBLE);
                    }
                }else if (status == 5){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                }else {
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                    // Other statuses keep the space for the time fields but make them invisible.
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
     * Builds a new, focusable confirm popup on each call and dims the activity window to 0.6 alpha
     * until the dismiss listener restores it. Cancel only dismisses. Confirm shows the progress
     * dialog and sends the unlink request, whose reply handler closes both.
     */
    protected void initPopuptWindow2() {
        // 获取自定义布局文件pop_queding.xml的视图
        View popupWindow_view = LayoutInflater.from(JiechuguanlianActivity1.this).inflate(
                R.layout.pop_queding, null, false);
        // 创建PopupWindow实例,宽度铺满,高度自适应
        popWin = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Lets the popup take soft keyboard input and resize the window for it.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // 设置背景半透明
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju = (TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要解除关联吗？");
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(JiechuguanlianActivity1.this, "",
                        "正在加载中...");
                getFromServer1();
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, where 1 is opaque. It is 0.6 while the popup
     * shows and goes back to 1 on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full window opacity whenever the popup closes, whether through cancel or through
     * getFromServer1.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    /**
     * Holds one inflated row's views, stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        public TextView text_name, fenlei, text_shijian,
                textView2, textView4, textView5,
                shijian, tianshu, text_xiangqing,
                huoqu, shenhe;
        public ImageView imageButton2, shenhetu,
                renwu;
        public View view1;
        public RelativeLayout guanlian;
    }
}
