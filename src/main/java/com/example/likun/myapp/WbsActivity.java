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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

public class WbsActivity extends AppCompatActivity {
    private TextView text_fanhui,chuanjian;
    private ListViewForScrollView listview;
    private TextView zanwu;
    private List<JSONObject> list1 = null;
    private SearchBarLayout mSearchBar;
    private PopupWindow popWin;
    private ProgressDialog progressDialog;
    private EditText edtext,mubiao,renwu,jiaofu,edtext1,edtext2;
    private MyAdapter adapter;
    private int biaoshi=0;
    private JSONObject js_request = new JSONObject();
    private JSONObject js_request0 = new JSONObject();
    private JSONObject js_request1= new JSONObject();
    private JSONObject js_request2= new JSONObject();
    private JSONObject js_request3 = new JSONObject();
    private JSONObject js_request4 = new JSONObject();
    private JSONObject js_request5 = new JSONObject();
    private JSONObject js_request7 = new JSONObject();
    private  ImageView imageView33,imageView34,imageView35,imageView36;
    private String excellent,good,qualified, improved;
    private EditText ed_jifen;
    private int out;
    private int flag = 1;
    private MyReceiver mMyReceiver;
    private int posss;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wbs);
     intview();
     getFromServer();
        registerMyReceiver();
    }
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 orders this receiver early for ordered broadcasts of "jiechu".
        filter.setPriority(1000);
        filter.addAction("jiechu");
        registerReceiver(mMyReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // This undoes the registerReceiver done in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() makes sure the screen closes even when onBackPressed does not end the
                // activity.
                onBackPressed();
                finish();
            }
        });
        chuanjian = (TextView) findViewById(R.id.chuanjian);
        chuanjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // The local out shadows the int page counter field of the same name.
                   String out=getIntent().getStringExtra("id");
                Intent intent = new Intent(WbsActivity.this,ChuangjianActivity.class);
                intent.putExtra("id",out);
                // The new screen receives the project id and an "out" value of "2".
                intent.putExtra("out",String.valueOf(2));
                startActivity(intent);
            }
        });
        zanwu = (TextView) findViewById(R.id.zanwu);
        listview = (ListViewForScrollView) findViewById(R.id.list_quanbu);
        adapter = new MyAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(WbsActivity.this,Renwuxiangqing1.class);
                SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                int id1 = sharedPreferences.getInt("id",0);
                try {
                    // tag "1" opens the details as the item's auditor and "0" as anyone else. A
                    // missing "auditor" counts as 0. If the item lacks "id", getInt throws and the
                    // activity is still started without the id extra.
                    if (id1==list1.get(position).optInt("auditor")){
                        intent.putExtra("tag", String.valueOf(1));

                    }else {
                        intent.putExtra("tag", String.valueOf(0));
                    }
                    intent.putExtra("biaoshi",String.valueOf(2));
                    intent.putExtra("id",String.valueOf(list1.get(position).getInt("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The row that was opened is recorded so that MyReceiver can remove it after the
                // list has been paged.
                posss=position;
                startActivity(intent);
            }
        });
        PullToRefreshLayout pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh (final PullToRefreshLayout pullToRefreshLayout){
                //下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // This runs 300 ms after the pull. refreshFinish is called as soon as the
                        // request is queued, not when the response arrives.
                        getFromServer();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onLoadMore (final PullToRefreshLayout pullToRefreshLayout){
                //上拉加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                        int id = sharedPreferences.getInt("id",0);
                        int companyId= sharedPreferences.getInt("companyId",0);
                        String out1=getIntent().getStringExtra("id");
                        int id1 = Integer.valueOf(out1);
                        try {
                            // biaoshi 0 pages the plain WBS list and 1 pages search results. The
                            // keywords are read again on every load so later pages match the
                            // current search text. js_request0 here is the field, reused for every
                            // load-more, so a "keywords" key put once stays in the body for later
                            // requests.
                            if (biaoshi == 0) {
                                js_request0.put("id", id1);
                                js_request0.put("pageNum",out);
                                // pageNum is sent before out is incremented. Because Analysis sets
                                // out to 2, the first load-more asks for page 2, the next one page
                                // 3, and so on.
                                out++;
                            } else {
                                js_request0.put("keywords", mSearchBar.getEditor().getText().toString());
                                js_request0.put("id", id1);
                                js_request0.put("pageNum",out);
                                out++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // jiazai only queues the request. loadmoreFinish runs at once, not when
                        // the page arrives, and the new rows appear when Analysis11 calls setdata.
                        jiazai();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        mSearchBar = (SearchBarLayout) findViewById(R.id.SearchBarLayout);
        mSearchBar.getEditor().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the search text is cleared, the unfiltered first page is reloaded.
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
                sousuo();
                // This is set after sousuo so that later load-more requests go to searchWBS.
                // Nothing in this class sets it back to 0.
                biaoshi=1;
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false;
            }
        });
    }
    /**
     * This handler is created when the activity is constructed on the main thread. Message 1
     * refreshes the list after the receiver's work.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * This appends one load-more page to list1. list1 is created only by Analysis, so a first page
     * must have been loaded first. Unlike getFromServer, the response code is not checked here.
     */
    public List<JSONObject> Analysis11(String jsonstr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonstr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            int code_id = name.getInt("status");
            int tianshu = name.getInt("laveDay");
            int id = name.getInt("id");
            int auditor = name.optInt("auditor");
            int level = name.optInt("level");
            int companyId = name.getInt("companyId");
            int responsible = name.getInt("responsible");
            double value = name.optDouble("value");
            String realName = name.optString("realName");
            String photo = name.optString("photo");
            String beginTime = name.optString("beginTime");
            String rewardScore = name.optString("rewardScore");
            String name1 = name.optString("description");
            String endTime = name.optString("endTime");
            String quanzhong = name.optString("hours");
            String mubiao = name.optString("explanation");
            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }
    public void jiazai(){
        RequestParams params = null;
        if (biaoshi == 0) {
            params = new RequestParams(App.jiekou + "project/wbs");
        } else {
            params = new RequestParams(App.jiekou + "project/searchWBS");
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis11(responseInfo);
                }catch (JSONException e){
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
 * This replaces list1 with a new list holding the first page or the search result, and switches
 * between the list and the empty-state text. out is reset to 2 when at least one item came back
 * and to 0 when none did. status, laveDay, id, companyId and responsible are read with getInt and throw if missing,
 * which stops the method before setdata, so the adapter keeps the previous list. The other fields
 * are read but only the JSONObject itself is stored.
 */
public List<JSONObject> Analysis(String str) throws JSONException {
  list1= new ArrayList<JSONObject>();
    JSONObject jsonObject = new JSONObject(str);
    JSONArray orgInfo = jsonObject.getJSONArray("list");
    if (orgInfo.length()==0){
        out=0;
        zanwu.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
    }else{
        listview.setVisibility(View.VISIBLE);
        zanwu.setVisibility(View.GONE);
    }
    for (int i = 0; i < orgInfo.length(); i++) {
        JSONObject name = orgInfo.getJSONObject(i);
        int code_id = name.getInt("status");
        int tianshu = name.getInt("laveDay");
        int id = name.getInt("id");
        int level = name.optInt("level");
        int auditor = name.optInt("auditor");
        int companyId = name.getInt("companyId");
        int responsible = name.getInt("responsible");
        double value = name.optDouble("value");
        String realName = name.optString("realName");
        String photo = name.optString("photo");
        String beginTime = name.optString("beginTime");
        String rewardScore = name.optString("rewardScore");
        String name1 = name.optString("description");
        String endTime = name.optString("endTime");
        String quanzhong = name.optString("hours");
        String mubiao = name.optString("explanation");
        out=2;
        list1.add(name);
    }
    adapter.setdata(list1);
    return list1;
}
    /**
     * This loads the first page of WBS items for the project id passed in the "id" extra. The
     * local js_request0 shadows the field, so the paging body used by load-more is left untouched.
     */
    public void getFromServer(){
        JSONObject js_request0 = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = sharedPreferences.getInt("id",0);
        int companyId= sharedPreferences.getInt("companyId",0);
        String out=getIntent().getStringExtra("id");
        // The "id" extra must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        int id1 = Integer.valueOf(out);
        try {
            js_request0.put("id",id1);

        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "project/wbs");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                //解析
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    // Only a response with code 200 is parsed. Any other code leaves the list as
                    // it is.
                    if (code == 200) {
                        Analysis(responseInfo);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // The network-error toast appears 1500 ms after the failure.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WbsActivity.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1500);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
//解除关联
    public void getFromServer1(){
        // The body was filled when the unbind icon on a row was tapped (id, clientId, companyId,
        // opEmpName) and is sent only after confirmation. Every server answer closes both dialogs
        // and reloads the first page; a network error closes the progress dialog only.
        RequestParams params = new RequestParams(App.jiekou+"project/relieveTaskRel");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        progressDialog.dismiss();
                     popWin.dismiss();
                  Toast.makeText(WbsActivity.this,"解除成功",Toast.LENGTH_LONG).show();
                        getFromServer();
                    }else{
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(WbsActivity.this,"解除失败",Toast.LENGTH_LONG).show();
                        getFromServer();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                progressDialog.dismiss();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WbsActivity.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1500);
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
   //任务接受
    public void getFromServer8(final int position){
        // js_request is shared with the unbind action, so keys put for one action remain in the
        // body when the other is sent. Accept fills companyId, taskId, opEmpName and clientId when
        // the row icon is tapped.
        RequestParams params = new RequestParams(App.jiekou+"task/accept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200){
                        progressDialog.dismiss();
                        getFromServer();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(WbsActivity.this,msg,Toast.LENGTH_LONG).show();
                        getFromServer();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
//任务拒绝
    public void getFromServer9(final int position) {
        try {
            // Only the reason text is added here. The rest of js_request2 was set when the row
            // icon was tapped.
            js_request2.put("evaluate", edtext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou +"task/refuse");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request2.toString());
        x.http().post(params , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200){
                        progressDialog.dismiss();
                        getFromServer();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(WbsActivity.this,msg,Toast.LENGTH_LONG).show();
                        getFromServer();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }
//任务审核通过
    private int starLevel1 = 0;
    public void getFromServer10(final int position){
        try {
            // The level is the star tapped last, from 1 to 5. It is 0 until a star has been
            // tapped.
            js_request3.put("level", starLevel1);
            js_request3.put("evaluate", edtext1.getText().toString().equals("") ? "null" : edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou +"task/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request3.toString());
        x.http().post(params , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200){
                        progressDialog.dismiss();
                        getFromServer();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(WbsActivity.this,msg,Toast.LENGTH_LONG).show();
                        getFromServer();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }
    //任务审核不通过
    public void getFromServer111(final int position){
        try {
            // The fail reason is added here. taskId, checkMark 0 and the rest were set when the
            // dialog was opened.
            js_request4.put("evaluate", edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou +"task/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request4.toString());
        x.http().post(params , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200){
                        progressDialog.dismiss();
                        getFromServer();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(WbsActivity.this,msg,Toast.LENGTH_LONG).show();
                        getFromServer();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }
    //任务完成
    public void getFromServer12(final int pos) {
        try {
                js_request5.remove("relValue");
                js_request5.remove("deliver");
                // relValue is sent only when the item has a positive target value, the same case
                // in which the dialog shows the field. A text that is not a number is reported
                // below and nothing is sent.
                if (list1.get(pos).optDouble("value")>0) {
                    js_request5.put("relValue", Double.valueOf(mubiao.getText().toString()));
                }
                if (renwu.getText().toString().equals("")) {
                    js_request5.put("performance", "");
                } else {
                    js_request5.put("performance", renwu.getText().toString());
                }
                if (jiaofu.getText().toString().equals("")) {
                    js_request5.put("deliver", "");
                } else {
                    // optString returns "" for a missing key, never null, so this check always
                    // passes. deliver is sent only when it differs from the stored value.
                    if (list1.get(pos).optString("deliver")!=null) {
                        if (!list1.get(pos).optString("deliver").equals(jiaofu.getText().toString())) {
                            js_request5.put("deliver", jiaofu.getText().toString());
                        }

                    }
                }
            } catch(JSONException e){
                e.printStackTrace();
            } catch (NumberFormatException e) {
                Toast.makeText(WbsActivity.this,"达标值格式不正确",Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                return;
            }
            // js_request5 is a field; relValue and deliver are cleared above, and the other keys
            // are overwritten above or when the dialog opens.
            RequestParams params = new RequestParams(App.jiekou + "task/finish");
            params.setAsJsonContent(true);
        params.setBodyContent(js_request5.toString());
        Log.i("sss1",js_request5.toString());
            x.http().post(params,new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String responseInfo) {
                    Log.i("chenggong", responseInfo.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 200) {
                            progressDialog.dismiss();
                            getFromServer();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(WbsActivity.this, msg, Toast.LENGTH_LONG).show();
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
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {

                }
            });
    }
    //任务评价
    public void getFromServer13(final int pos) {
        RequestParams params = new RequestParams(App.jiekou + "task/assess");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        x.http().post(params , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200){
                        progressDialog.dismiss();
                        getFromServer();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(WbsActivity.this,msg,Toast.LENGTH_LONG).show();
                        getFromServer();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
    //填充没通过的原因
    public void getFromServer14(final int position){
        try {
            // Only the reason text is added here. js_request7 already holds assessMark 0 and the
            // task keys.
            js_request7.put("evaluate", edtext2.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou +"task/assess");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request7.toString());
        x.http().post(params , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200){
                        progressDialog.dismiss();
                        getFromServer();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(WbsActivity.this,msg,Toast.LENGTH_LONG).show();
                        getFromServer();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                progressDialog.dismiss();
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
     * The response must contain a "taskSet" object with an "attrs" object inside. optJSONObject
     * returns null for a missing key, and the next call would then fail.
     */
    public void jifenchaxun(String moyan) throws JSONException {
        JSONObject json1=null;
        JSONObject json12=null;
        JSONObject moban = new JSONObject(moyan);
        json1=moban.optJSONObject("taskSet");
        json12=json1.optJSONObject("attrs");
        excellent=json12.optString("excellent");
        good=json12.optString("good");
        qualified=json12.optString("qualified");
        improved=json12.optString("improved");

    }
    /**
     * This fills the four default scores from the company's task settings, but only when the
     * response arrives. The evaluation dialog is opened right after this call without waiting, so
     * the defaults are still null until then.
     */
    public void chaxun(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId= sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou +"task/toTaskSetPage");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo",responseInfo.toString());
                try {
                    jifenchaxun(responseInfo);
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
     * This searches the project's items by the search bar text. The result replaces the list
     * through Analysis, which also resets the page counter. An empty text is sent as an empty
     * keywords value.
     */
    public void sousuo() {
        JSONObject js_request0 = new JSONObject();
        String out=getIntent().getStringExtra("id");
        int id1 = Integer.valueOf(out);
        try {
                js_request0.put("keywords", mSearchBar.getEditor().getText().toString());
                js_request0.put("id", id1);
        }catch (JSONException e){
            e.printStackTrace();
        }
            RequestParams params = new RequestParams(App.jiekou+"project/searchWBS");
            params.setAsJsonContent(true);
            params.setBodyContent(js_request0.toString());
        Log.i("sss",js_request0.toString());
            x.http().post(params , new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String responseInfo) {
                    Log.i("chenggong",responseInfo.toString());
                    try {
                        Analysis(responseInfo);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("shibai",ex.toString());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WbsActivity.this,"网络错误！",Toast.LENGTH_LONG).show();
                        }
                    };
                    Handler handler = new Handler();
                    handler.postDelayed(runnable, 1500);
                }
                @Override
                public void onCancelled(CancelledException cex) {
                }
                @Override
                public void onFinished() {

                }
            });
        }

    protected void initPopuptWindow1() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding, null, false);
        // Passing true makes the popup focusable, so its EditTexts can take keyboard input.
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE keeps the input visible above the
        // keyboard. Every popup method assigns popWin again, so only the newest popup is referred
        // to.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // The window is dimmed to 0.6 while the popup is open. poponDismissListener sets it back
        // to 1.
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju=(TextView)popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要解除关联吗？");
        Button queding=(Button)popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog and the popup are both dismissed in getFromServer1's
                // callback once the server answers.
                progressDialog = ProgressDialog.show(WbsActivity.this, "", "正在加载中...");
                getFromServer1();
            }
        });
    }

    protected void initPopuptWindow2(final int position) {
//接受任务弹框布局
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        //设置背景半透明
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext = (EditText) popupWindow_view.findViewById(R.id.edtext);
        Button jieshou = (Button) popupWindow_view.findViewById(R.id.jieshou);
        jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes right away, while the progress dialog stays until the accept
                // response or an error arrives.
                progressDialog = ProgressDialog.show(WbsActivity.this, "", "正在加载中...");
                getFromServer8(position);
                popWin.dismiss();
            }
        });

        final Button jujue = (Button) popupWindow_view.findViewById(R.id.jujue);
        edtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = edtext.getText().toString().trim();
                if (str != null) {
                    jujue.setBackgroundResource(R.drawable.kedianji);
                    jujue.setClickable(true);
                    jujue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(WbsActivity.this, "", "正在加载中...");
                            getFromServer9(position);
                            popWin.dismiss();
                        }
                    });
                    // setOnClickListener makes a view clickable again. That is why
                    // setClickable(false) must come after it when the text is empty. trim() never
                    // returns null, so the outer check always passes and the button state follows
                    // every text change.
                    if (str.equals("")) {
                        jujue.setBackgroundResource(R.drawable.bukedianji);
                        jujue.setClickable(false);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    protected void initPopuptWindow3(final int position) {
//审核任务弹框布局
        starLevel1=0;
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia1, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        //设置背景半透明
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        final ImageView yi=(ImageView)popupWindow_view.findViewById(R.id.yi);
        final ImageView er=(ImageView)popupWindow_view.findViewById(R.id.er);
        final ImageView san=(ImageView)popupWindow_view.findViewById(R.id.san);
        final ImageView si=(ImageView)popupWindow_view.findViewById(R.id.si);
        final ImageView wu=(ImageView)popupWindow_view.findViewById(R.id.wu);
        final TextView yixing = (TextView) popupWindow_view.findViewById(R.id.yixing);
        final TextView erxing = (TextView) popupWindow_view.findViewById(R.id.erxing);
        final TextView sanxing= (TextView) popupWindow_view.findViewById(R.id.sanxing);
        final TextView sixing = (TextView) popupWindow_view.findViewById(R.id.sixing);
        final TextView wuxing = (TextView) popupWindow_view.findViewById(R.id.wuxing);

        // The starting stars show the item's stored level from 1 to 5. Any other value, including
        // a missing one (optInt gives 0), shows five empty stars. This only changes the display;
        // starLevel1 starts at 0 in each dialog and is set only by tapping a star.
        if (list1.get(position).optInt("level")==1){
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.morenxingxing);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if(list1.get(position).optInt("level")==2){
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);

        }else if(list1.get(position).optInt("level")==3){
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);

        }else if(list1.get(position).optInt("level")==4){
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.rsnsel1);
            wu.setImageResource(R.drawable.morenxingxing);

        }else if(list1.get(position).optInt("level")==5){
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.rsnsel1);
            wu.setImageResource(R.drawable.rsnsel);
        }else {
            yi.setImageResource(R.drawable.morenxingxing);
            er.setImageResource(R.drawable.morenxingxing);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }
        yi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1=1;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.morenxingxing);
                san.setImageResource(R.drawable.morenxingxing);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.VISIBLE);
                // The label fades from alpha 1.0 to 0.1 over 3000 ms. With fillAfter false the
                // alpha snaps back when the animation ends, and the end listener then hides the
                // label. setAnimation starts the animation on the next draw, which the VISIBLE
                // change above triggers.
                Animation mShowAction = new AlphaAnimation(1.0f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                yixing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        yixing.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The labels of the other stars are hidden, so only the tapped star's label is
                // shown.
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.INVISIBLE);
            }
        });
        er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1=2;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.morenxingxing);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.VISIBLE);
                Animation mShowAction = new AlphaAnimation(1.0f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                erxing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        erxing.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.INVISIBLE);
            }
        });
        san.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1=3;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.VISIBLE);
                Animation mShowAction = new AlphaAnimation(1.0f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                sanxing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sanxing.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.INVISIBLE);
            }
        });
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    starLevel1=4;
                    yi.setImageResource(R.drawable.rsnsel4);
                    er.setImageResource(R.drawable.rsnsel3);
                    san.setImageResource(R.drawable.rsnsel2);
                    si.setImageResource(R.drawable.rsnsel1);
                    wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.VISIBLE);
                Animation mShowAction = new AlphaAnimation(1.0f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                sixing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sixing.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                wuxing.setVisibility(View.INVISIBLE);
            }
        });
        wu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1=5;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.rsnsel1);
                wu.setImageResource(R.drawable.rsnsel);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.VISIBLE);
                Animation mShowAction = new AlphaAnimation(1.0f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                wuxing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        wuxing.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

            }
        });
        edtext1 = (EditText) popupWindow_view.findViewById(R.id.edtext1);

        Button tongguo = (Button) popupWindow_view.findViewById(R.id.tongguo);
        tongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(WbsActivity.this, "", "正在加载中...");
                // The popup closes right away. The progress dialog is dismissed in the task/check
                // callback.
                getFromServer10(position);
                popWin.dismiss();
            }
        });

        final Button butongguo = (Button) popupWindow_view.findViewById(R.id.butongguo);
        edtext1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = edtext1.getText().toString().trim();
                if (str != null) {
                    butongguo.setBackgroundResource(R.drawable.kedianji);
                    butongguo.setClickable(true);
                    butongguo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(WbsActivity.this, "", "正在加载中...");
                            getFromServer111(position);

                            popWin.dismiss();
                        }
                    });
                    // As in the reject dialog, this must run after setOnClickListener, which turns
                    // clickability back on.
                    if (str.equals("")) {
                        butongguo.setBackgroundResource(R.drawable.bukedianji);
                        butongguo.setClickable(false);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected void initPopuptWindow4(final int pos) {
//完成任务弹框布局
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia2, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        //设置背景半透明
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        mubiao=(EditText)popupWindow_view.findViewById(R.id.dabiao);
            // optDouble returns NaN for a missing value, and NaN > 0 is false, so items without a
            // target value hide the field.
            if (list1.get(pos).optDouble("value")>0) {
                mubiao.setVisibility(View.VISIBLE);
            }else{
                mubiao.setVisibility(View.GONE);
            }
        renwu=(EditText)popupWindow_view.findViewById(R.id.edtext);
        // The fields start with the item's stored values. optString gives "" for a missing key.
        renwu.setText(list1.get(pos).optString("explanation"));
        jiaofu=(EditText)popupWindow_view.findViewById(R.id.edtext1);
        jiaofu.setText(list1.get(pos).optString("deliver"));
        mubiao.setText(list1.get(pos).optString("relValue"));

        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        Button wancheng=(Button)popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown first. If the required target value is empty it is
                // dismissed at once and the popup stays open for correction.
                progressDialog = ProgressDialog.show(WbsActivity.this, "", "正在加载中...");
                if (list1.get(pos).optDouble("value")>0) {
                    // A target value is required only when the item has a positive "value".
                    if (mubiao.getText().toString().equals("")){
                        Toast.makeText(WbsActivity.this,"达标值不能为空",Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }else {
                        getFromServer12(pos);
                        popWin.dismiss();
                    }
                }else {
                    getFromServer12(pos);
                    popWin.dismiss();
                }
            }
        });
    }

    protected void initPopuptWindow5(final int position) {
//评价弹框布局
        flag=1;
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia3, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        //设置背景半透明
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext2 = (EditText) popupWindow_view.findViewById(R.id.edtext2);
         ed_jifen = (EditText) popupWindow_view.findViewById(R.id.jifen);
        ed_jifen.setSelection(ed_jifen.getText().length());
        // A stored non-zero reward score is shown in the field. In that case a grade tap never
        // fills in a default.
        if (list1.get(position).optInt("rewardScore")!=0) {
            ed_jifen.setText(list1.get(position).optString("rewardScore"));
        }
        imageView33=(ImageView)popupWindow_view.findViewById(R.id.imageView33);
        imageView34=(ImageView)popupWindow_view.findViewById(R.id.imageView34);
        imageView35=(ImageView)popupWindow_view.findViewById(R.id.imageView35);
        imageView36=(ImageView)popupWindow_view.findViewById(R.id.imageView36);

        ed_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_jifen.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // flag 1 means the score field holds nothing typed by the user, so a grade
                        // tap may fill in that grade's default score. flag 2 means the current
                        // text must be kept.
                        if (ed_jifen.getText().toString().equals("")){
                            flag=1;
                        }else{
                            flag=2;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        });
        imageView33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INPUT_METHOD_SERVICE is the constant inherited from Context, so this is the same
                // as Context.INPUT_METHOD_SERVICE.
                InputMethodManager imm = (InputMethodManager) getSystemService(ChuangjianActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0); //强制隐藏键盘
                // The default score is filled in only when flag is 1 and the item has no stored
                // rewardScore (optInt gives 0). Once the watcher is attached, setText fires it and
                // sets flag to 2 for any non-empty text. Comparing with the default afterwards
                // puts flag back to 1 when the field holds just the default, so another grade tap
                // can replace it. For example, with excellent "10" the field becomes "10" and flag
                // stays 1. If the user then types "12", flag becomes 2 and later taps keep "12".
                if (flag==1) {
                    if (list1.get(position).optInt("rewardScore") == 0) {
                        ed_jifen.setText(excellent);
                    }
                    if (excellent!=null && !(excellent.equals(ed_jifen.getText().toString()))){
                        flag=2;
                    }else {
                        flag=1;
                    }
                }
                // Tags 1 to 4 stand for the four grades and are put into js_request1 as "degree".
                // Tags on the other images are not cleared, so "degree" always holds the grade
                // tapped last.
                imageView33.setTag(1);
                imageView33.setImageResource(R.drawable.youziu);
                imageView34.setImageResource(R.drawable.lianghao1);
                imageView35.setImageResource(R.drawable.hege1);
                imageView36.setImageResource(R.drawable.daigaijin1);
                try {
                    js_request1.put("degree",imageView33.getTag());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        imageView34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(ChuangjianActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0); //强制隐藏键盘
                if (flag==1) {
                    if (list1.get(position).optInt("rewardScore") == 0) {
                        ed_jifen.setText(good);
                    }
                    if(good!=null && !(good.equals(ed_jifen.getText().toString()))){
                        flag=2;
                    }else {
                        flag=1;
                    }
                }
                imageView34.setTag(2);
                imageView33.setImageResource(R.drawable.youxiu1);
                imageView34.setImageResource(R.drawable.lianghao);
                imageView35.setImageResource(R.drawable.hege1);
                imageView36.setImageResource(R.drawable.daigaijin1);
                try {
                    js_request1.put("degree",imageView34.getTag());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        imageView35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(ChuangjianActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0); //强制隐藏键盘
                if (flag==1) {
                    if (list1.get(position).optInt("rewardScore") == 0) {
                        ed_jifen.setText(qualified);
                    }
                    if (qualified!=null && !(qualified.equals(ed_jifen.getText().toString()))){
                        flag=2;
                    }else {
                        flag=1;
                    }
                }
                imageView35.setTag(3);
                imageView33.setImageResource(R.drawable.youxiu1);
                imageView34.setImageResource(R.drawable.lianghao1);
                imageView35.setImageResource(R.drawable.hege);
                imageView36.setImageResource(R.drawable.daigaijin1);
                try {
                    js_request1.put("degree",imageView35.getTag());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        imageView36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(ChuangjianActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0); //强制隐藏键盘
                if (flag==1) {
                    if (list1.get(position).optInt("rewardScore") == 0) {
                        ed_jifen.setText(improved);
                    }
                    if (improved!=null && !(improved.equals(ed_jifen.getText().toString()))){
                        flag=2;
                    }else {
                        flag=1;
                    }
                }
                imageView36.setTag(4);
                imageView33.setImageResource(R.drawable.youxiu1);
                imageView34.setImageResource(R.drawable.lianghao1);
                imageView35.setImageResource(R.drawable.hege1);
                imageView36.setImageResource(R.drawable.daigaijin);
                try {
                    js_request1.put("degree",imageView36.getTag());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });

        final Button pingjia = (Button) popupWindow_view.findViewById(R.id.pingjia);
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four images are inflated fresh for each dialog, so all tags being null means
                // no grade has been tapped in this dialog.
                if ((imageView33.getTag()==null)&&(imageView34.getTag()==null)&&(imageView35.getTag()==null)&&(imageView36.getTag()==null)){
                    Toast.makeText(WbsActivity.this,"评分不能为空",Toast.LENGTH_LONG).show();
                }else{
                    progressDialog = ProgressDialog.show(WbsActivity.this, "", "正在加载中...");
                    try {
                        js_request1.put("evaluate", edtext2.getText().toString() );
                        // An empty score is sent as 0. Otherwise the text must parse as an int for
                        // Integer.valueOf.
                        if (ed_jifen.getText().toString().equals("")){
                            js_request1.put("rewardScore",0);
                        }else {
                            js_request1.put("rewardScore", Integer.valueOf(ed_jifen.getText().toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer13(position);
                    popWin.dismiss();
                }
            }});
        final Button pingjia1 = (Button) popupWindow_view.findViewById(R.id.pingjia1);
        edtext2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = edtext2.getText().toString().trim();
                if (str != null) {
                    pingjia1.setBackgroundResource(R.drawable.kedianji);
                    pingjia1.setClickable(true);
                    pingjia1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(WbsActivity.this, "", "正在加载中...");
                            getFromServer14(position);
                            popWin.dismiss();

                        }
                    });
                    // As above, disabling must follow setOnClickListener, or the button would stay
                    // clickable with empty text.
                    if (str.equals("")) {
                        pingjia1.setBackgroundResource(R.drawable.bukedianji);
                        pingjia1.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha){
        // The alpha applies to the whole activity window, from 0.0 (invisible) to 1.0 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Full opacity is restored however the popup is closed, whether by a button, by tapping
     * outside or by the back key.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<JSONObject>();
        }
        /**
         * This keeps the caller's list object, not a copy. Items later appended to or removed from
         * list1 therefore show up after the next notify. adapter is the outer field and refers to
         * this same instance.
         */
        public void setdata(List<JSONObject> list) {
            this.arrayList = list;
            adapter.notifyDataSetChanged();
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            // The row id is just the position, since the adapter keeps no other stable key.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent){
            ViewHolder holder = null;
            // Rows are recycled through the ViewHolder stored in the tag, so the findViewById
            // lookups happen only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.list_quanbu_item1, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.text_riqi=(TextView)convertView.findViewById(R.id.text_riqi);
                holder.renwu=(ImageView)convertView.findViewById(R.id.renwu);
                holder.text_shijian=(TextView)convertView.findViewById(R.id.text_shijian);
                holder.textView2=(TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli=(TextView)convertView.findViewById(R.id.jiangli);
                holder.quanzhong=(TextView)convertView.findViewById(R.id.quanzhong);
                holder.mubiao=(TextView)convertView.findViewById(R.id.mubiao);
                holder.text_xiangqing=(TextView)convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe=(TextView)convertView.findViewById(R.id.shenhe);
                holder.tianshu=(TextView)convertView.findViewById(R.id.tianshu);
                holder.shijian=(TextView)convertView.findViewById(R.id.shijian);
                holder.jiechu=(TextView)convertView.findViewById(R.id.jiechu);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu=(ImageView)convertView.findViewById(R.id.shenhetu);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WbsActivity.this, GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id",  String.valueOf(list1.get(listview.getPositionForView(v)).getInt("responsible")));

                        }catch (JSONException e){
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
                // An empty photo URL shows the default avatar. Otherwise the image is loaded as a
                // circle with GIF animation ignored.
                String photoUrl=arrayList.get(position).optString("photo");
                if (photoUrl.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageButton2, photoUrl,options);
                }
                // getString throws for a missing beginTime or endTime. The catch below then skips
                // the rest of this row's setup.
                holder.text_shijian.setText(arrayList.get(position).getString("beginTime"));
                holder.text_riqi.setText(arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                holder.jiangli.setText("奖励： " + arrayList.get(position).optString("rewardScore"));
                holder.textView2.setText("达标值： " + arrayList.get(position).optString("relValue"));
                String quanzhong = arrayList.get(position).optString("hours");
                // The hours text is expected to contain a decimal point, as in "8.0" or "7.5".
                // intNumber is the part before the point and s is the last character, so "8.0" is
                // shown as "8" and "7.5" is shown unchanged. A text without a point, such as "8"
                // or "", is shown unchanged too.
                String intNumber = quanzhong.indexOf(".") < 0 ? quanzhong : quanzhong.substring(0, quanzhong.indexOf("."));
                String s=quanzhong.indexOf(".") < 0 ? "" : quanzhong.substring(quanzhong.length()-1,quanzhong.length());
                if (s.equals("0")){
                    holder.quanzhong.setText("工时(h): " +intNumber);
                }else {
                    holder.quanzhong.setText("工时(h): " + arrayList.get(position).optString("hours"));
                }
                    // The unbind action is shown on every row, whatever the status.
                    holder.jiechu.setVisibility(View.VISIBLE);

                    holder.jiechu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //解除任务弹框布局
                            initPopuptWindow1();
                            // The popup is shown before the body is filled. This is harmless
                            // because the body is sent only after the user confirms.
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            int companyId = sharedPreferences.getInt("companyId", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            try {
                                js_request.put("id", list1.get(position).getInt("id"));
                                js_request.put("clientId", id);
                                js_request.put("companyId", companyId);
                                js_request.put("opEmpName", realName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
//判断人员权限添加图片
                SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                int id = sharedPreferences.getInt("id", 0);
                    // getInt throws if status is missing, and the rest of the row is then left as
                    // it was.
                    int s1=arrayList.get(position).getInt("status");

                // The action icon is shown only for statuses 0 to 3, and each branch below narrows
                // it to the right person. Statuses 0 and 2 go to the responsible person, 1 and 3
                // to the auditor, compared with the logged-in id from "config" (0 when none is
                // stored). The single | evaluates every operand, but for booleans the result is
                // the same as ||.
                if ((s1==0)|(s1==1)|(s1==2)|(s1==3)){
                    holder.renwu.setVisibility(View.VISIBLE);
                }else {
                    holder.renwu.setVisibility(View.INVISIBLE);
                }

                if (s1==0){
                    // Only the person responsible for the task can accept or reject it.
                    if (list1.get(position).optInt("responsible")==id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    }else {
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.renwu.setImageResource(R.drawable.jieshourenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //接受/拒绝任务弹框布局
                            initPopuptWindow2(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            try {
                                js_request.put("companyId", list1.get(position).getInt("companyId"));
                                js_request.put("taskId", list1.get(position).getInt("id"));
                                js_request.put("opEmpName", realName);
                                js_request.put("clientId", id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                js_request2.put("companyId", list1.get(position).getInt("companyId"));
                                js_request2.put("taskId", list1.get(position).getInt("id"));
                                js_request2.put("opEmpName", realName);
                                js_request2.put("clientId", id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (s1==1){
                    // Only the auditor can review a task waiting for review.
                    if (list1.get(position).optInt("auditor")==id){
                        holder.renwu.setVisibility(View.VISIBLE);
                    }else{
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    holder.renwu.setImageResource(R.drawable.shenherenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //审核任务弹框布局
                            initPopuptWindow3(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            try {
                                js_request3.put("companyId", list1.get(position).getInt("companyId"));
                                js_request3.put("taskId", list1.get(position).getInt("id"));
                                js_request3.put("opEmpName", realName);
                                js_request3.put("clientId", id);
                                // Both the pass and fail bodies are prepared here and both go to
                                // task/check. checkMark 1 passes the task and checkMark 0 fails
                                // it.
                                js_request3.put("checkMark",1);
                                // The evaluate text is read when the dialog opens, and an empty
                                // text is sent as the literal string "null". Text typed afterwards
                                // into edtext1 is sent only with the fail request, js_request4,
                                // through getFromServer111.
                                if(edtext1.getText().toString().equals("")){
                                    js_request3.put("evaluate","null");
                                }else {
                                    js_request3.put("evaluate",edtext1.getText().toString());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request4.put("companyId", list1.get(position).getInt("companyId"));
                                js_request4.put("taskId", list1.get(position).getInt("id"));
                                js_request4.put("opEmpName", realName);
                                js_request4.put("clientId", id);
                                js_request4.put("checkMark",0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }else if (s1==2){
                    // Only the person responsible can mark a running task as finished.
                    if (list1.get(position).optInt("responsible")==id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    }else{
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.renwu.setImageResource(R.drawable.wanchengrenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                     //完成任务弹框布局
                            initPopuptWindow4(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            try {

                                js_request5.put("companyId", list1.get(position).getInt("companyId"));
                                js_request5.put("taskId", list1.get(position).getInt("id"));
                                js_request5.put("opEmpName", realName);
                                js_request5.put("clientId", id);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (s1==3){
                    // Only the auditor can evaluate a finished task.
                    if (list1.get(position).optInt("auditor")==id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    }else{
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    holder.renwu.setImageResource(R.drawable.pingjiarenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //计分表查询
                            chaxun();
                            //评价
                            initPopuptWindow5(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            try {
                                js_request1.put("companyId", list1.get(position).getInt("companyId"));
                                js_request1.put("taskId", list1.get(position).getInt("id"));
                                js_request1.put("opEmpName", realName);
                                js_request1.put("clientId", id);
                                // Both evaluation bodies go to task/assess. assessMark 1 carries
                                // grade, score and comment, while js_request7 with assessMark 0
                                // carries only the reason from edtext2.
                                js_request1.put("assessMark",1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                js_request7.put("companyId", list1.get(position).getInt("companyId"));
                                js_request7.put("taskId", list1.get(position).getInt("id"));
                                js_request7.put("opEmpName", realName);
                                js_request7.put("clientId", id);
                                js_request7.put("assessMark",0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (s1==4){
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                }else if (s1==5){
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");

                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                }else if (s1==6){
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");

                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
                // Days left or days late are shown only for status 2, 3 and 5. The status 5 block
                // below may hide them again.
                if ((s1 != 2) && (s1 != 3) && (s1 != 5)) {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                } else {
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                }
                // laveDay is the number of days left. Zero or more shows "剩余", -1 to -3 shows a
                // plain delay, and anything below -3 adds the serious-delay label. substring(1)
                // drops the minus sign, so -5 becomes "5天(严重延误)" and -2 becomes "2天".
                int tianshu=arrayList.get(position).getInt("laveDay");
                if (tianshu>=0){
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(tianshu)+"天");
                }else if (tianshu<-3){
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(tianshu).substring(1)+"天(严重延误)");
                }else {
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(tianshu).substring(1)+"天");
                }
                // Status 5 replaces the icon, text and colour set above. A positive delayDay, for
                // example 2, shows "延迟" and "2天完成" in the delay colour. Zero or a missing value
                // (optInt gives 0) shows the normal completed look and hides both time labels,
                // even though the check above made them visible.
                if (s1==5){
                   int sjtianshu=arrayList.get(position).optInt("delayDay");
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    if (sjtianshu>0){
                        holder.shijian.setText("延迟");
                        holder.tianshu.setText(String.valueOf(sjtianshu)+"天完成");
                    }else{
                        holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                        holder.shenhe.setText("已完成");
                        holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                        holder.shijian.setVisibility(View.INVISIBLE);
                        holder.tianshu.setVisibility(View.INVISIBLE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * One holder per inflated row keeps the looked-up child views.
     */
    public class ViewHolder {
        public TextView shijian;
        public TextView text_riqi,jiangli,quanzhong,mubiao,text_xiangqing;
        public TextView jiechu;
        public ImageView renwu,shenhetu;
        public TextView text_name;
        public TextView shenhe;
        public TextView tianshu;
        public ImageView imageButton2;
        public TextView text_shijian;
        public TextView textView2;
    }
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "jiechu" action is handled. It is the one action registered in
            // registerMyReceiver.
            if ("jiechu".equals(intent.getAction())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // out is 0 until a non-empty list has been loaded or after an empty one, is
                        // 2 after each non-empty first-page load, and grows by one with every load-more. While it is
                        // below 3 no extra page has been fetched, so reloading the first page
                        // rebuilds the whole list. After paging, a reload would replace the list
                        // with the first page only, so just the row last opened (posss) is
                        // removed. The adapter holds this same list object.
                        if (out<3){
                            getFromServer();
                        }else {
                            list1.remove(posss);
                        }
                        // The work above runs on the main thread through handler, and
                        // notifyDataSetChanged is sent as message 1 to the same handler.
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }
}
