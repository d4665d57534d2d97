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
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class JiechuguanlianActivity extends AppCompatActivity {
    private ListViewForScrollView listview;
    private PopupWindow popWin;
    private EditText edtext2,ed_jifen;
    private EditText edtext,edtext1;
    private TextView chuanjian, text_fanhui;
    private MyReceiver mMyReceiver;
    private MyAdapter adapter;
    private List<JSONObject> list1 = new ArrayList<JSONObject>();
    private SearchBarLayout mSearchBar;
    private ImageView imageView33, imageView34, imageView35, imageView36;
    private int biaoshi = 0;
    private TextView zanwu;
    private EditText mubiao,renwu,jiaofu;
    private ProgressDialog progressDialog;
    private JSONObject js_request = new JSONObject();
    private JSONObject js_request0 = new JSONObject();
    private JSONObject js_request1 = new JSONObject();
    private JSONObject js_request2 = new JSONObject();
    private JSONObject js_request3 = new JSONObject();
    private JSONObject js_request4 = new JSONObject();
    private JSONObject js_request5 = new JSONObject();
    private JSONObject js_request7 = new JSONObject();
    private String excellent = "";
    private String good = "";
    private String qualified = "";
    private String improved = "";
    private int flag = 1;
    private int starLevel1 = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiechuguanlian);
        intview();
        getFromServer();
        registerMyReceiver();

    }
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("jiechu");
        registerReceiver(mMyReceiver, filter);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("jiechu".equals(intent.getAction())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (out < 3) {
                            getFromServer();
                        }else{
                            list1.remove(posss);
                        }
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }

    private int out;
    private int posss;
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
    @Override
    public void onDestroy() {
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回到上个页面
                onBackPressed();
                finish();
            }
        });
        chuanjian = (TextView) findViewById(R.id.chuanjian);
        chuanjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String out = getIntent().getStringExtra("id");
                Intent intent = new Intent(JiechuguanlianActivity.this, ChuangjianActivity.class);
                intent.putExtra("id", out);
                intent.putExtra("out", String.valueOf(1));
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
                Intent intent = new Intent(JiechuguanlianActivity.this, Renwuxiangqing1.class);
                SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                int ids = preferences.getInt("id", 0);
                try {
                    if (ids == list1.get(position).getInt("auditor")) {
                        intent.putExtra("tag", String.valueOf(1));
                    } else {
                        intent.putExtra("tag", String.valueOf(0));
                    }
                    intent.putExtra("biaoshi", String.valueOf(1));
                    intent.putExtra("id", String.valueOf(list1.get(position).getInt("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                posss=position;
                startActivity(intent);
            }
        });
        PullToRefreshLayout pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                        int id = preferences.getInt("id", 0);
                        int companyId = preferences.getInt("companyId", 0);
                        String out1 = getIntent().getStringExtra("id");
                        int id1 = Integer.valueOf(out1);
                        try {
                            if (biaoshi == 0) {
                                js_request0.put("clientId", id);
                                js_request0.put("companyId", companyId);
                                js_request0.put("id", id1);
                                js_request0.put("pageNum", out);
                                out = out + 1;
                            } else {
                                js_request0.put("keywords", mSearchBar.getEditor().getText().toString());
                                js_request0.put("id", id1);
                                js_request0.put("pageNum", out);
                                out = out + 1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jiazai();

                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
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
                if (s.length() == 0) {
                    getFromServer();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
//        搜索
        mSearchBar.getEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                sousuo();
                biaoshi = 1;
                return false;
            }
        });
    }

    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject object = orgInfo.getJSONObject(i);
            int status = object.getInt("status");
            int laveDay = object.getInt("laveDay");
            int id = object.getInt("id");
            int auditor = object.optInt("auditor");
            int company = object.getInt("companyId");
            int respon = object.getInt("responsible");
            Double value = object.optDouble("value");
            String checker = object.optString("realName");
            String picturl = object.optString("photo");
            String beginTime = object.optString("beginTime");
            String jifen = object.optString("rewardScore");
            String name = object.optString("description");
            String endTime = object.optString("endTime");
            String hours = object.optString("hours");
            String explanation = object.optString("explanation");

            list1.add(object);
        }
        adapter.setdata(list1);
        return list1;
    }

    public void jiazai() {
        RequestParams params1;
        if (biaoshi == 0) {
            params1 = new RequestParams(App.jiekou + "target/tasks");
        } else {
            params1 = new RequestParams(App.jiekou + "target/searchTasks");
        }
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request0.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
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

    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        if (orgInfo.length() == 0) {
            out = 0;
            zanwu.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.VISIBLE);
            zanwu.setVisibility(View.GONE);
        }
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject object = orgInfo.getJSONObject(i);
            int status = object.getInt("status");
            int laveDay = object.getInt("laveDay");
            int id = object.getInt("id");
            int auditor = object.optInt("auditor");
            int company = object.getInt("companyId");
            int respon = object.getInt("responsible");
            Double value = object.optDouble("value");
            String checker = object.optString("realName");
            String picturl = object.optString("photo");
            String beginTime = object.optString("beginTime");
            String jifen = object.optString("rewardScore");
            String name = object.optString("description");
            String endTime = object.optString("endTime");
            String hours = object.optString("hours");
            String explanation = object.optString("explanation");
            out = 2;
            list1.add(object);
        }
        adapter.setdata(list1);
        return list1;
    }

    public void getFromServer() {
        JSONObject js_request0 = new JSONObject();
        SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = preferences.getInt("id", 0);
        int companyId = preferences.getInt("companyId", 0);
        String out = getIntent().getStringExtra("id");
        int id1 = Integer.valueOf(out);
        try {
            js_request0.put("clientId", id);
            js_request0.put("companyId", companyId);
            js_request0.put("id", id1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params1 = new RequestParams(App.jiekou + "target/tasks");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request0.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject js = new JSONObject(responseInfo);
                    int a = js.optInt("code");
                    if (a == 200) {
                        Analysis(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(JiechuguanlianActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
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

//    解除关联
    public void getFromServer1() {
        RequestParams params1 = new RequestParams(App.jiekou + "target/relieveTaskRel");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject js = new JSONObject(responseInfo);
                    int a = js.optInt("code");
                    if (a == 200) {
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(JiechuguanlianActivity.this, "解除成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("jiechu");
                        sendBroadcast(intent);
                    } else {
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(JiechuguanlianActivity.this, "解除失败", Toast.LENGTH_LONG).show();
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
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(JiechuguanlianActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1500);
                progressDialog.dismiss();
                popWin.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

//    接受
    public void getFromServer8(final int position) {
        RequestParams params1 = new RequestParams(App.jiekou + "task/accept");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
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
                        Toast.makeText(JiechuguanlianActivity.this, msg, Toast.LENGTH_LONG).show();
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

//    拒绝
    public void getFromServer9(final int position) {
        try {
            js_request2.put("evaluate", edtext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params1 = new RequestParams(App.jiekou + "task/refuse");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request2.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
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
                        Toast.makeText(JiechuguanlianActivity.this, msg, Toast.LENGTH_LONG).show();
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

//    审核通过
    public void getFromServer10(final int position) {
        try {
            js_request3.put("level",starLevel1);
            js_request3.put("evaluate", edtext1.getText().toString().equals("") ? "null" : edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params1 = new RequestParams(App.jiekou + "task/check");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request3.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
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
                        Toast.makeText(JiechuguanlianActivity.this, msg, Toast.LENGTH_LONG).show();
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
//    审核驳回
    public void getFromServer111(final int position) {
        try {
            js_request4.put("evaluate", edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params1 = new RequestParams(App.jiekou + "task/check");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request4.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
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
                        Toast.makeText(JiechuguanlianActivity.this, msg, Toast.LENGTH_LONG).show();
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
//    完成
    public void getFromServer12(int pos) {
        try {
            js_request5.remove("relValue");
            js_request5.remove("deliver");
            if (list1.get(pos).optDouble("value")>0){
            js_request5.put("relValue", Double.valueOf(mubiao.getText().toString()));
            }
            if (renwu.getText().toString().equals("")){
                js_request5.put("performance", "");
            }else{
                js_request5.put("performance", renwu.getText().toString());
            }
            if (jiaofu.getText().toString().equals("")){
                js_request5.put("deliver", "");
            }else{
                if (list1.get(pos).optString("deliver")!=null&&!list1.get(pos).optString("deliver").equals(jiaofu.getText().toString())) {
                    js_request5.put("deliver", jiaofu.getText().toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Toast.makeText(JiechuguanlianActivity.this, "达标值格式不正确", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            return;
        }
        RequestParams params1 = new RequestParams(App.jiekou + "task/finish");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request5.toString());
        Log.i("sss1",js_request5.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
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
                        Toast.makeText(JiechuguanlianActivity.this, msg, Toast.LENGTH_LONG).show();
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
//    发表评价
    public void getFromServer13(int pos) {
        RequestParams params1 = new RequestParams(App.jiekou + "task/assess");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request1.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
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
                        Toast.makeText(JiechuguanlianActivity.this, msg, Toast.LENGTH_LONG).show();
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

//    不通过评价
    public void getFromServer14(final int position) {
        try {
            js_request7.put("evaluate", edtext2.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params1 = new RequestParams(App.jiekou + "task/assess");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request7.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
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
                        Toast.makeText(JiechuguanlianActivity.this, msg, Toast.LENGTH_LONG).show();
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
//    获取积分信息
    public void jifenchaxun(String jsonStr) throws JSONException {
        JSONObject js = new JSONObject(jsonStr);
        JSONObject js1=js.optJSONObject("taskSet");
        JSONObject js2=js1.optJSONObject("attrs");
        excellent=js2.optString("excellent");
        good=js2.optString("good");
        qualified=js2.optString("qualified");
        improved=js2.optString("improved");
    }

    public void chaxun() {
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = preferences.getInt("companyId", 0);
        try {
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params1 = new RequestParams(App.jiekou + "task/toTaskSetPage");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    jifenchaxun(responseInfo);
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

    public void sousuo() {
        JSONObject js_request0 = new JSONObject();
        String out = getIntent().getStringExtra("id");
        int id1 = Integer.valueOf(out);
        try {
            {
                js_request0.put("keywords", mSearchBar.getEditor().getText().toString());
                js_request0.put("id", id1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params1 = new RequestParams(App.jiekou + "target/searchTasks");
        params1.setAsJsonContent(true);
        params1.setBodyContent(js_request0.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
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
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(JiechuguanlianActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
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
        TextView yuju;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow_view = layoutInflater.inflate(R.layout.pop_queding, null, false);
        popWin = new PopupWindow(popupWindow_view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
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
        yuju = (TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要解除关联吗？");
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(JiechuguanlianActivity.this, "",
                        "正在加载中...");
                getFromServer1();
            }
        });

    }
    protected void initPopuptWindow2(final int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow_view = layoutInflater.inflate(R.layout.pingjia, null, false);
        popWin = new PopupWindow(popupWindow_view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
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
                progressDialog = ProgressDialog.show(JiechuguanlianActivity.this, "",
                        "正在加载中...");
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
                            progressDialog = ProgressDialog.show(JiechuguanlianActivity.this, "",
                                    "正在加载中...");
                            getFromServer9(position);
                            popWin.dismiss();
                        }
                    });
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
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow_view = layoutInflater.inflate(R.layout.pingjia1, null, false);
        popWin = new PopupWindow(popupWindow_view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();

            }
        });
        final ImageView yi = (ImageView) popupWindow_view.findViewById(R.id.yi);
        final ImageView er = (ImageView) popupWindow_view.findViewById(R.id.er);
        final ImageView san = (ImageView) popupWindow_view.findViewById(R.id.san);
        final ImageView si = (ImageView) popupWindow_view.findViewById(R.id.si);
        final ImageView wu = (ImageView) popupWindow_view.findViewById(R.id.wu);
        final TextView yixing= (TextView) popupWindow_view.findViewById(R.id.yixing);
        final TextView erxing=(TextView)popupWindow_view.findViewById(R.id.erxing);
        final TextView sanxing=(TextView)popupWindow_view.findViewById(R.id.sanxing);
        final TextView sixing=(TextView)popupWindow_view.findViewById(R.id.sixing);
        final TextView wuxing=(TextView)popupWindow_view.findViewById(R.id.wuxing);
        if (list1.get(position).optInt("level")==1){
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.morenxingxing);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if (list1.get(position).optInt("level")==2){
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if (list1.get(position).optInt("level")==3){
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if (list1.get(position).optInt("level")==4){
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.rsnsel1);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if (list1.get(position).optInt("level")==5){
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.rsnsel1);
            wu.setImageResource(R.drawable.rsnsel);
        }else{
            starLevel1 = 0;
            yi.setImageResource(R.drawable.morenxingxing);
            er.setImageResource(R.drawable.morenxingxing);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }
        yi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1 = 1;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.morenxingxing);
                san.setImageResource(R.drawable.morenxingxing);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.VISIBLE);
                Animation mShowAction = new AlphaAnimation(1f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                yixing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener(){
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
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.INVISIBLE);
            }
        });
        er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1 = 2;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.morenxingxing);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.VISIBLE);
                Animation mShowAction = new AlphaAnimation(1f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                erxing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener(){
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
                starLevel1 = 3;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.VISIBLE);
                Animation mShowAction = new AlphaAnimation(1f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                sanxing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener(){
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
                starLevel1 = 4;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.rsnsel1);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.VISIBLE);
                Animation mShowAction = new AlphaAnimation(1f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                sixing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener(){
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
                starLevel1 = 5;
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
                Animation mShowAction = new AlphaAnimation(1f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                wuxing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener(){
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
                progressDialog = ProgressDialog.show(JiechuguanlianActivity.this, "",
                        "正在加载中...");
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
                            progressDialog = ProgressDialog.show(JiechuguanlianActivity.this, "",
                                    "正在加载中...");
                            getFromServer111(position);
                            popWin.dismiss();
                        }
                    });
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
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow_view = layoutInflater.inflate(R.layout.pingjia2, null, false);
        popWin = new PopupWindow(popupWindow_view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        mubiao = (EditText) popupWindow_view.findViewById(R.id.dabiao);
        if (list1.get(pos).optDouble("value")>0){
            mubiao.setVisibility(View.VISIBLE);
        }
        else{
            mubiao.setVisibility(View.GONE);
        }
        renwu= (EditText) popupWindow_view.findViewById(R.id.edtext);
        renwu.setText(list1.get(pos).optString("explanation"));
        jiaofu = (EditText) popupWindow_view.findViewById(R.id.edtext1);
        jiaofu.setText(list1.get(pos).optString("deliver"));
        mubiao.setText(list1.get(pos).optString("relValue"));
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        Button wancheng = (Button) popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(JiechuguanlianActivity.this, "",
                        "正在加载中...");
                if (list1.get(pos).optDouble("value")>0){
                    if (mubiao.getText().toString().equals("")){
                        Toast.makeText(JiechuguanlianActivity.this, "达标值不能为空", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }else{
                        getFromServer12(pos);
                        popWin.dismiss();
                    }
                }else{
                    getFromServer12(pos);
                    popWin.dismiss();
                }
            }
        });

    }
    protected void initPopuptWindow5(final int position) {
        flag = 1;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow_view = layoutInflater.inflate(R.layout.pingjia3, null, false);
        popWin = new PopupWindow(popupWindow_view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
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
        //设置光标位置
        ed_jifen.setSelection(ed_jifen.getText().length());
        if (list1.get(position).optInt("rewardScore")!=0){
        ed_jifen.setText(list1.get(position).optString("rewardScore"));
        }
        imageView33 = (ImageView) popupWindow_view.findViewById(R.id.imageView33);
        imageView34 = (ImageView) popupWindow_view.findViewById(R.id.imageView34);
        imageView35 = (ImageView) popupWindow_view.findViewById(R.id.imageView35);
        imageView36 = (ImageView) popupWindow_view.findViewById(R.id.imageView36);
        ed_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_jifen.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (ed_jifen.getText().toString().equals("")){
                            flag = 1;
                        }else{
                            flag = 2;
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
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                if (flag == 1) {
                    if (list1.get(position).optInt("rewardScore")==0){
                    ed_jifen.setText(excellent);
                    }
                    if (!excellent.equals(ed_jifen.getText().toString())) {
                        flag = 2;
                    }else{
                        flag=1;
                    }
                }
                imageView33.setTag(1);
                imageView33.setImageResource(R.drawable.youziu);
                imageView34.setImageResource(R.drawable.lianghao1);
                imageView35.setImageResource(R.drawable.hege1);
                imageView36.setImageResource(R.drawable.daigaijin1);
                try {
                    js_request1.put("degree", imageView33.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        imageView34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                if (flag == 1) {
                    if (list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(good);
                    }
                    if (!good.equals(ed_jifen.getText().toString())) {
                        flag = 2;
                    }else{
                        flag=1;
                    }
                }
                imageView34.setTag(2);
                imageView33.setImageResource(R.drawable.youxiu1);
                imageView34.setImageResource(R.drawable.lianghao);
                imageView35.setImageResource(R.drawable.hege1);
                imageView36.setImageResource(R.drawable.daigaijin1);
                try {
                    js_request1.put("degree", imageView34.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        imageView35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                if (flag == 1) {
                    if (list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(qualified);
                    }
                    if (!qualified.equals(ed_jifen.getText().toString())) {
                        flag = 2;
                    }else{
                        flag=1;
                    }
                }
                imageView35.setTag(3);
                imageView33.setImageResource(R.drawable.youxiu1);
                imageView34.setImageResource(R.drawable.lianghao1);
                imageView35.setImageResource(R.drawable.hege);
                imageView36.setImageResource(R.drawable.daigaijin1);
                try {
                    js_request1.put("degree", imageView35.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        imageView36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                if (flag == 1) {
                    if (list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(improved);
                    }
                    if (!improved.equals(ed_jifen.getText().toString())) {
                        flag = 2;
                    }else{
                        flag=1;
                    }
                }
                imageView36.setTag(4);
                imageView33.setImageResource(R.drawable.youxiu1);
                imageView34.setImageResource(R.drawable.lianghao1);
                imageView35.setImageResource(R.drawable.hege1);
                imageView36.setImageResource(R.drawable.daigaijin);
                try {
                    js_request1.put("degree", imageView36.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        Button pingjia = (Button) popupWindow_view.findViewById(R.id.pingjia);
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageView33.getTag() == null && imageView34.getTag() == null && imageView35.getTag() == null && imageView36.getTag() == null) {
                    Toast.makeText(JiechuguanlianActivity.this, "评分不能为空", Toast.LENGTH_LONG).show();
                } else {
                    progressDialog = ProgressDialog.show(JiechuguanlianActivity.this, "",
                            "正在加载中...");
                    try {
                        js_request1.put("evaluate", edtext2.getText().toString());
                        if (ed_jifen.getText().toString().equals("")) {
                            js_request1.put("rewardScore", 0);
                        } else {
                            js_request1.put("rewardScore", Integer.valueOf(ed_jifen.getText().toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer13(position);
                    popWin.dismiss();
                }
            }
        });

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
                            progressDialog = ProgressDialog.show(JiechuguanlianActivity.this, "",
                                    "正在加载中...");
                            getFromServer14(position);
                            popWin.dismiss();
                        }
                    });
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
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<>();

        }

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_quanbu_item1, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.text_riqi = (TextView) convertView.findViewById(R.id.text_riqi);
                holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli = (TextView) convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.jiechu = (TextView) convertView.findViewById(R.id.jiechu);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JiechuguanlianActivity.this, GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id", String.valueOf(list1.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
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
            holder.imageButton2.setTag(R.id.imageButton2, position);
            try {
                String picurl = arrayList.get(position).optString("photo");
                if (picurl.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            //不显示gif图片
                            .setIgnoreGif(true)
                            //圆形显示图片
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, picurl, options);
                }

                holder.text_shijian.setText(arrayList.get(position).getString("beginTime"));//开始时间
                holder.text_riqi.setText(arrayList.get(position).getString("endTime"));//结束时间
                holder.text_name.setText(arrayList.get(position).optString("realName"));//负责人
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                holder.jiangli.setText("奖励： " + arrayList.get(position).optString("rewardScore"));//积分
                holder.textView2.setText("达标值： " + arrayList.get(position).optString("relValue"));
                String out = arrayList.get(position).optString("hours");
                String intNumber = out.indexOf(".") < 0 ? out : out.substring(0, out.indexOf("."));
                String outt = out.length() == 0 ? "" : out.substring(out.length() - 1, out.length());
                if (outt.equals("0")) {
                    holder.quanzhong.setText("工时(h): " + intNumber);
                } else {
                    holder.quanzhong.setText("工时(h): " + arrayList.get(position).optString("hours"));
                }
                holder.jiechu.setVisibility(View.VISIBLE);
                holder.jiechu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPopuptWindow1();
                        posss = position;
                        popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                        SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                        int ids = preferences.getInt("id", 0);
                        int companyId = preferences.getInt("companyId", 0);
                        String realName = preferences.getString("realName", "");
                        try {
                            js_request.put("id", list1.get(position).getInt("id"));
                            js_request.put("clientId", ids);
                            js_request.put("companyId", companyId);
                            js_request.put("opEmpName", realName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                //获取个人id
                SharedPreferences preferences1 = getSharedPreferences("config", Context.MODE_PRIVATE);
                int id = preferences1.getInt("id", 0);
                int status = arrayList.get(position).getInt("status");
                if (status == 0 | status == 1 | status == 2 | status == 3) {
                    holder.renwu.setVisibility(View.VISIBLE);
                } else {
                    holder.renwu.setVisibility(View.INVISIBLE);
                }
                if (status == 0) {
                    if (list1.get(position).optInt("responsible") == id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    } else {
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.renwu.setImageResource(R.drawable.jieshourenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initPopuptWindow2(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences preferences1 = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int ids = preferences1.getInt("id", 0);
                            String realName = preferences1.getString("realName", "");
                            try {
                                js_request.put("companyId", list1.get(position).getInt("companyId"));
                                js_request.put("taskId", list1.get(position).getInt("id"));
                                js_request.put("opEmpName", realName);
                                js_request.put("clientId", ids);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
//                接受还是拒绝
                            try {
                                js_request2.put("evaluate", edtext.getText().toString());
                                js_request2.put("companyId", list1.get(position).getInt("companyId"));
                                js_request2.put("taskId", list1.get(position).getInt("id"));
                                js_request2.put("opEmpName", realName);
                                js_request2.put("clientId", ids);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else if (status == 1) {
                    if (list1.get(position).optInt("auditor") == id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    } else {
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    holder.renwu.setImageResource(R.drawable.shenherenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initPopuptWindow3(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences preferences1 = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int ids = preferences1.getInt("id", 0);
                            String realName = preferences1.getString("realName", "");
                            try {
                                js_request3.put("companyId", list1.get(position).getInt("companyId"));
                                js_request3.put("taskId", list1.get(position).getInt("id"));
                                js_request3.put("opEmpName", realName);
                                js_request3.put("clientId", ids);
                                js_request3.put("checkMark", 1);
                                if (edtext1.getText().toString().equals("")){
                                    js_request3.put("evaluate", "null");
                                }else {
                                    js_request3.put("evaluate", edtext1.getText().toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request4.put("companyId", list1.get(position).getInt("companyId"));
                                js_request4.put("taskId", list1.get(position).getInt("id"));
                                js_request4.put("opEmpName", realName);
                                js_request4.put("clientId", ids);
                                js_request4.put("checkMark", 0);
                                js_request4.put("evaluate", edtext1.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else if (status == 2) {
                    if (list1.get(position).optInt("responsible") == id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    } else {
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.renwu.setImageResource(R.drawable.wanchengrenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initPopuptWindow4(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences preferences1 = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int ids = preferences1.getInt("id", 0);
                            String realName = preferences1.getString("realName", "");
                            try {
                                js_request5.put("companyId", list1.get(position).getInt("companyId"));
                                js_request5.put("taskId", list1.get(position).getInt("id"));
                                js_request5.put("opEmpName", realName);
                                js_request5.put("clientId", ids);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (status == 3) {
                    if (list1.get(position).optInt("auditor") == id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    } else {
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    holder.renwu.setImageResource(R.drawable.pingjiarenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chaxun();
                            initPopuptWindow5(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences preferences1 = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int ids = preferences1.getInt("id", 0);
                            String realName = preferences1.getString("realName", "");
                            try {
                                js_request1.put("companyId", list1.get(position).getInt("companyId"));
                                js_request1.put("taskId", list1.get(position).getInt("id"));
                                js_request1.put("opEmpName", realName);
                                js_request1.put("clientId", ids);
                                js_request1.put("assessMark", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request7.put("companyId", list1.get(position).getInt("companyId"));
                                js_request7.put("taskId", list1.get(position).getInt("id"));
                                js_request7.put("opEmpName", realName);
                                js_request7.put("clientId", ids);
                                js_request7.put("assessMark", 0);
                                js_request7.put("evaluate", edtext2.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (status == 4) {
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                } else if (status == 5) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                } else if (status == 6) {
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
                if (status == 2 || status == 3 || status == 5) {
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                } else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                int hh = arrayList.get(position).getInt("laveDay");
                if (hh >= 0) {
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(hh) + "天");
                } else if (hh < -3) {
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(hh).substring(1) + "天" + "(严重延误)");
                } else {
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(hh).substring(1) + "天");
                }
                if (status == 5) {
                    int i = arrayList.get(position).optInt("delayDay");
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    if (i > 0) {
                        holder.shijian.setText("延迟");
                        holder.tianshu.setText(String.valueOf(i) + "天完成");
                    } else {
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
    public class ViewHolder {
        public ImageView imageButton2,shenhetu,renwu;
        public TextView mubiao,text_name,shenhe,text_riqi,text_shijian,
                textView2,jiangli,quanzhong,text_xiangqing,tianshu,shijian,jiechu;

    }
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
}
