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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class GerenMubiaoActivity extends AppCompatActivity{
    private List<View> viewList;
    private List<JSONObject> list1=null;
    private List<JSONObject> list2=null;
    private List<JSONObject> list3=null;

    private ViewPager mPager;
    private int type=0;
    private View view1,view3,view4;
    private RadioGroup mGroup;
    private ImageView paixu;
    private ImageButton image_sousuo;
    private PopupWindow popWin;
    private TextView text,text1,text2;
    private RadioButton tab_quanbu,tab_jinxing,tab_yanchi;
    private RadioButton quanbu_shuzi,jinxing_shuzi,wancheng_shuzi;
    private ListViewForScrollView listview1,listview2,listview3;
    private ProgressDialog progressDialog;
    private EditText edtext,edtext1;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private JSONObject js_request0=new JSONObject();
    private int out;
    private TextView text_fanhui;
    private JSONObject quanxian=new JSONObject();
    private int flag=1;
    private JSONObject js_request=new JSONObject();
    private JSONObject js_request2=new JSONObject();
    private JSONObject js_request3=new JSONObject();
    private JSONObject js_request4=new JSONObject();
    private  MyReceiver mMyReceiver;
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        };
    };
    private int sort=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = ProgressDialog.show(GerenMubiaoActivity.this, "", "正在加载中...");
        setContentView(R.layout.activity_geren_mubiao);
        intview();
        geren();
        registerMyReceiver();
    }
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("account1");
        filter.addAction("account2");
        filter.addAction("account3");
        registerReceiver(mMyReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }

    //关联目标页面返回后刷新数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    geren();
                    break;
                default:
                    break;
            }
        }
    }
    //个人目标数据请求
    public void geren(){
        JSONObject js_request0 = new JSONObject();
        //从储存的值里面取值
        SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences0.getInt("id", 0);
        try {
            js_request0.put("clientId", id);
            js_request0.put("type",type);
            if(sort==1){
                js_request0.put("sort","endDate desc");
            }else{
                js_request0.put("sort","classify,updateTime desc");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/personalTarget");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        //进行网络请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //请求成功执行该方法
                Log.i("chenggong", responseInfo.toString());
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    int code = json.optInt("code");
                    if (code == 200) {
                        gerenjiexi(responseInfo);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求失败执行该方法
                Log.i("shibai", ex.toString());
                Runnable runnable = new Runnable() {
                    public void run() {
                        //关闭progressDialog
                        progressDialog.dismiss();
                        Toast.makeText(GerenMubiaoActivity.this, "网络错误！", Toast.LENGTH_LONG).show();

                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1500);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //请求取消执行该方法
            }

            @Override
            public void onFinished() {
                //完成请求执行该方法
            }
        });
    }
    //个人目标解析
    public void gerenjiexi(String jsonStr)throws JSONException{
        list1=new ArrayList<JSONObject>();
        list2=new ArrayList<JSONObject>();
        list3=new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("list");
        JSONObject orgInfo1 = orgInfo.getJSONObject("countTarget");
        String all=orgInfo1.optString("all");
        quanbu_shuzi.setText(all);
        String processing=orgInfo1.optString("processing");
        jinxing_shuzi.setText(processing);
        String finish=orgInfo1.optString("closing");
        wancheng_shuzi.setText(finish);
        JSONArray orgs1=orgInfo.getJSONArray("personal");
        if(orgs1.length()==0){
            if(type==0){
                text.setVisibility(View.VISIBLE);
                listview1.setVisibility(View.GONE);
            } else if(type==1){
                text1.setVisibility(View.VISIBLE);
                listview2.setVisibility(View.GONE);
            } else if(type==2){
                text2.setVisibility(View.VISIBLE);
                listview3.setVisibility(View.GONE);
            }
        }else{
            if(type==0){
                listview1.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
            } else if(type==1){
                listview2.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
            } else if(type==2){
                listview3.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject c = orgs1.getJSONObject(i);
            int status=c.getInt("status");
            int laveDay=c.getInt("laveDay");
            int companyId=c.getInt("id");
            int company=c.getInt("companyId");
            int responsible=c.optInt("responsible");
            int classify=c.optInt("classify");
            int kpis=c.optInt("kpis");
            int okrs=c.optInt("okrs");
            int reachRate=c.optInt("reachRate");
            String name=c.optString("realName");
            String phone=c.optString("photo");
            String zero=c.optString("participateId");
            String one=c.optString("beginTime");
            String two=c.optString("rewardScore");
            String three=c.optString("description");
            String four=c.optString("targetName");
            String five=c.optString("endTime");
            String six=c.optString("weight");
            out=2;
            if(type==0){
                list1.add(c);
            } else if(type==1){
                list2.add(c);
            } else if(type==2){
                list3.add(c);
            }
        }
        if(type==0){
            adapter.setdata(list1);
        } else if(type==1){
            adapter1.setdata(list2);
        } else if(type==2){
            adapter2.setdata(list3);
        }
    }
    //个人目标加载
    public void gerenjiazai() {
        //从储存的值里面取值
        SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences0.getInt("id", 0);
        try {
            js_request0.put("clientId", id);
            js_request0.put("type",type);
            if(sort==1){
                js_request0.put("sort","endDate desc");
            }else{
                js_request0.put("sort","classify,updateTime desc");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/personalTarget");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        //进行网络请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //请求成功执行该方法
                Log.i("chenggong", responseInfo.toString());
                try {
                    jiazaijiexi(responseInfo);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求失败执行该方法
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //请求取消执行该方法
            }

            @Override
            public void onFinished() {
                //完成请求执行该方法
            }
        });
    }
    //个人目标加载解析
    public void jiazaijiexi(String jsonStr)throws JSONException{
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("list");
        JSONObject orgInfo1 = orgInfo.getJSONObject("countTarget");
        String all=orgInfo1.optString("all");
        quanbu_shuzi.setText(all);
        String processing=orgInfo1.optString("processing");
        jinxing_shuzi.setText(processing);
        String finish=orgInfo1.optString("closing");
        wancheng_shuzi.setText(finish);
        JSONArray orgs1=orgInfo.getJSONArray("personal");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject c = orgs1.getJSONObject(i);
            int status=c.getInt("status");
            int laveDay=c.getInt("laveDay");
            int companyId=c.getInt("id");
            int company=c.getInt("companyId");
            int responsible=c.optInt("responsible");
            int classify=c.optInt("classify");
            int kpis=c.optInt("kpis");
            int okrs=c.optInt("okrs");
            int reachRate=c.optInt("reachRate");
            String name=c.optString("realName");
            String zero=c.optString("participateId");
            String phone=c.optString("photo");
            String one=c.optString("beginTime");
            String two=c.optString("rewardScore");
            String three=c.optString("description");
            String four=c.optString("targetName");
            String five=c.optString("endTime");
            String six=c.optString("weight");

            if(type==0){
                list1.add(c);
            } else if(type==1){
                list2.add(c);
            } else if(type==2){
                list3.add(c);
            }
        }
        if(type==0){
            adapter.setdata(list1);
        } else if(type==1){
            adapter1.setdata(list2);
        } else if(type==2){
            adapter2.setdata(list3);
        }
    }
    //个人目标接受任务请求
    public void getFromServer8(final int position){
        RequestParams params = new RequestParams(App.jiekou+"target/accept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        //进行网络请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //请求成功执行该方法
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        if (out < 3) {
                            geren();
                        } else {
                            list1.remove(position);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(GerenMubiaoActivity.this, msg, Toast.LENGTH_LONG).show();
                        if (out < 3) {
                            geren();
                        } else {
                            list1.remove(position);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求失败执行该方法
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
                Toast.makeText(GerenMubiaoActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //请求取消执行该方法
            }

            @Override
            public void onFinished() {
                //完成请求执行该方法
            }
        });
    }
    //个人目标拒绝任务请求
    public void getFromServer9(final int position){
        try {
            js_request2.put("evaluate",edtext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/refuse");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request2.toString());
        //进行网络请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //请求成功执行该方法
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        if (out < 3) {
                            geren();
                        } else {
                            list1.remove(position);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(GerenMubiaoActivity.this, msg, Toast.LENGTH_LONG).show();
                        if (out < 3) {
                            geren();
                        } else {
                            list1.remove(position);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求失败执行该方法
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
                Toast.makeText(GerenMubiaoActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //请求取消执行该方法
            }

            @Override
            public void onFinished() {
                //完成请求执行该方法
            }
        });
    }
    //个人目标审核通过任务请求
    public void getFromServer10(final int position){
        try {
            String evaluate=edtext1.getText().toString();
            if(evaluate.equals("")){
                js_request3.put("evaluate","null");
            }else{
                js_request3.put("evaluate",evaluate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request3.toString());
        //进行网络请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //请求成功执行该方法
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        if (out < 3) {
                            geren();
                        } else {
                            list1.remove(position);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(GerenMubiaoActivity.this, msg, Toast.LENGTH_LONG).show();
                        if (out < 3) {
                            geren();
                        } else {
                            list1.remove(position);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求失败执行该方法
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
                Toast.makeText(GerenMubiaoActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //请求取消执行该方法
            }

            @Override
            public void onFinished() {
                //完成请求执行该方法
            }
        });
    }
    //个人目标审核不通过任务请求
    public void getFromServer11(final int position){
        try {
            js_request4.put("evaluate",edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request4.toString());
        //进行网络请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //请求成功执行该方法
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        if (out < 3) {
                            geren();
                        } else {
                            list1.remove(position);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(GerenMubiaoActivity.this, msg, Toast.LENGTH_LONG).show();
                        if (out < 3) {
                            geren();
                        } else {
                            list1.remove(position);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求失败执行该方法
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
                Toast.makeText(GerenMubiaoActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //请求取消执行该方法
            }

            @Override
            public void onFinished() {
                //完成请求执行该方法
            }
        });
    }
    private void intview(){
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                //关闭页面
                finish();
            }
        });
        mPager =(ViewPager) findViewById(R.id.viewpager);
        mPager.setOffscreenPageLimit(3);//设置每页缓存3页
        mGroup =(RadioGroup)findViewById(R.id.radiogroup1);
        quanbu_shuzi=(RadioButton) findViewById(R.id.quanbu_shuzi);
        jinxing_shuzi=(RadioButton) findViewById(R.id.jinxing_shuzi);
        wancheng_shuzi=(RadioButton) findViewById(R.id.yanchi_shuzi);
        tab_quanbu=(RadioButton)findViewById(R.id.tab_quanbu);
        tab_jinxing=(RadioButton)findViewById(R.id.tab_jinxing);
        tab_yanchi=(RadioButton)findViewById(R.id.tab_yanchi);
        mGroup.check(R.id.tab_quanbu);// 设置默认选择项
        initViewPager();
        view1=findViewById(R.id.view);
        view3=findViewById(R.id.view1);
        view4=findViewById(R.id.view3);
        view1.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            //ViewPager关联RadioGroup
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_quanbu:
                        mPager.setCurrentItem(0);
                        type=0;
                        geren();
                        view1.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_jinxing:
                        mPager.setCurrentItem(1);
                        type=1;
                        geren();
                        view1.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_yanchi:
                        mPager.setCurrentItem(2);
                        type=2;
                        geren();
                        view1.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        //搜索键
        image_sousuo=(ImageButton)findViewById(R.id.sousuo);
        image_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindo();
                // 显示窗口
                popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        //排序
        paixu =(ImageView) findViewById(R.id.paixu);
        paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindow0();
                // 显示窗口
                popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        viewList = getData();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        //关联一下// 否则滑动page的时候radiogroup的checkid不会发生变化！
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            //ViewPager关联RadioGroup
            public void onPageSelected(int i) {
                switch (i) {

                    case 0:
                        tab_quanbu.setChecked(true);
                        quanbu_shuzi.setChecked(true);
                        type=0;
                        break;
                    case 1:
                        tab_jinxing.setChecked(true);
                        jinxing_shuzi.setChecked(true);
                        type=1;
                        break;
                    case 2:
                        tab_yanchi.setChecked(true);
                        wancheng_shuzi.setChecked(true);
                        type=2;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public List<View> getData() {
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
            View tab01 = mInflater.inflate(R.layout.activity_tab_quanbu, null);
            PullToRefreshLayout pop=(PullToRefreshLayout)tab01.findViewById(R.id.refresh_view);
            pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

                @Override
                public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                    // 下拉刷新操作
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // 千万别忘了告诉控件刷新完毕了哦！
                            geren();
                            pullToRefreshLayout.refreshFinish(0);
                        }
                    }.sendEmptyMessageDelayed(0, 200);
                }

                @Override
                public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                    // 加载操作
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                js_request0.put("pageNum",out);
                                out++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            gerenjiazai();
                            // 千万别忘了告诉控件加载完毕了哦！
                            pullToRefreshLayout.loadmoreFinish(0);
                        }
                    }.sendEmptyMessageDelayed(0, 100);
                }
            });
            //全部列表
            listview1=(ListViewForScrollView)tab01.findViewById(R.id.list_quanbu);
            adapter=new MyAdapter(GerenMubiaoActivity.this);
            listview1.setAdapter(adapter);
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(GerenMubiaoActivity.this,MubiaoxingqingActivity2.class);
                    //从储存的值里面取值
                    SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                    int di = sharedPreferences0.getInt("id", 0);
                    int aud=list1.get(position).optInt("auditor");
                    if(aud==di){
                        intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                        intent.putExtra("tag",String.valueOf(1));
                    }else{
                        intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                        intent.putExtra("tag",String.valueOf(0));
                    }
                    compare2=position;
                    intent.putExtra("biaoshi",String.valueOf(2));
                    intent.putExtra("pos",String.valueOf(1));
                    startActivity(intent);
                }
            });
            text=(TextView)tab01.findViewById(R.id.text);

            //进行中列表
            View tab02 = mInflater.inflate(R.layout.activity_tab_jinxing, null);
            PullToRefreshLayout pop1=(PullToRefreshLayout)tab02.findViewById(R.id.refresh_view);
            pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

                @Override
                public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                    // 下拉刷新操作
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // 千万别忘了告诉控件刷新完毕了哦！
                            geren();
                            pullToRefreshLayout.refreshFinish(0);
                        }
                    }.sendEmptyMessageDelayed(0, 200);
                }

                @Override
                public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                    // 加载操作
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                js_request0.put("pageNum",out);
                                out++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            gerenjiazai();
                            // 千万别忘了告诉控件加载完毕了哦！
                            pullToRefreshLayout.loadmoreFinish(0);
                        }
                    }.sendEmptyMessageDelayed(0, 100);
                }
            });
            listview2=(ListViewForScrollView)tab02.findViewById(R.id.list_jinxing);
            adapter1=new MyAdapter1(GerenMubiaoActivity.this);
            listview2.setAdapter(adapter1);
            listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(GerenMubiaoActivity.this,MubiaoxingqingActivity2.class);
                    //从储存的值里面取值
                    SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                    int di = sharedPreferences0.getInt("id", 0);
                    int aud=list2.get(position).optInt("auditor");
                    if(aud==di){
                        intent.putExtra("id",String.valueOf(list2.get(position).optInt("id")));
                        intent.putExtra("tag",String.valueOf(1));
                    }else{
                        intent.putExtra("id",String.valueOf(list2.get(position).optInt("id")));
                        intent.putExtra("tag",String.valueOf(0));
                    }
                    compare2=position;
                    intent.putExtra("biaoshi",String.valueOf(2));
                    intent.putExtra("pos",String.valueOf(2));
                    startActivity(intent);
                }
            });
            text1=(TextView)tab02.findViewById(R.id.text1);

            //完成情况列表
            View tab04 = mInflater.inflate(R.layout.activity_tab_wancheng, null);
        PullToRefreshLayout pop2=(PullToRefreshLayout)tab04.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        geren();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            js_request0.put("pageNum",out);
                            out++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        gerenjiazai();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
            listview3=(ListViewForScrollView)tab04.findViewById(R.id.list_wancheng);
            adapter2=new MyAdapter2(GerenMubiaoActivity.this);
            listview3.setAdapter(adapter2);
            listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(GerenMubiaoActivity.this,MubiaoxingqingActivity2.class);
                    //从储存的值里面取值
                    SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                    int di = sharedPreferences0.getInt("id", 0);
                    int aud=list3.get(position).optInt("auditor");
                    if(aud==di){
                        intent.putExtra("id",String.valueOf(list3.get(position).optInt("id")));
                        intent.putExtra("tag",String.valueOf(1));
                    }else{
                        intent.putExtra("id",String.valueOf(list3.get(position).optInt("id")));
                        intent.putExtra("tag",String.valueOf(0));
                    }
                    compare2=position;
                    intent.putExtra("biaoshi",String.valueOf(2));
                    intent.putExtra("pos",String.valueOf(3));
                    startActivity(intent);
                }
            });
            text2=(TextView)tab04.findViewById(R.id.text2);

            viewList.add(tab01);
            viewList.add(tab02);
            viewList.add(tab04);
        return viewList;
    }
    //搜索popwindow
    protected void initPopuptWindo() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.gengduo1,
                null, false);
        // 创建PopupWindow实例,宽度占满,高度自适应
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // 点击其他地方消失
        popWin.setFocusable(true);
        backgroundAlpha(0.7f);
        popWin.setOnDismissListener(new poponDismissListener());
        TextView view=(TextView)popupWindow_view.findViewById(R.id.view);
        view.setVisibility(View.GONE);
        // 取消按钮
        TextView cancel = (TextView) popupWindow_view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //移除页面
                popWin.dismiss();
            }
        });
        TextView camera = (TextView) popupWindow_view.findViewById(R.id.camera);
        camera.setVisibility(View.GONE);
        TextView native_picture = (TextView) popupWindow_view.findViewById(R.id.native_picture);
        native_picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(GerenMubiaoActivity.this,Xuanzebumen2.class);
                intent.putExtra("tag","1");
                startActivity(intent);
                finish();
                popWin.dismiss();

            }
        });
        TextView sousuo= (TextView) popupWindow_view.findViewById(R.id.sousuo);
        sousuo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(GerenMubiaoActivity.this,SousuomubiaoActivity.class);
                intent.putExtra("type",String.valueOf(0));
                startActivity(intent);
                popWin.dismiss();
            }
        });
        TextView gongsi=(TextView)popupWindow_view.findViewById(R.id.gongsi);
        gongsi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(GerenMubiaoActivity.this,ListViewActivity.class);
                intent.putExtra("tag",String.valueOf(6));
                startActivity(intent);
                finish();
                popWin.dismiss();
            }
        });
        TextView bumen=(TextView)popupWindow_view.findViewById(R.id.bumen);
        bumen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(GerenMubiaoActivity.this,ListViewActivity.class);
                intent.putExtra("tag",String.valueOf(3));
                startActivity(intent);
                finish();
                popWin.dismiss();
            }
        });

    }
    //排序
    protected void initPopuptWindow0() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.gengduo,
                null, false);
        // 创建PopupWindow实例,宽度占满,高度自适应
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // 点击其他地方消失
        popWin.setFocusable(true);
        backgroundAlpha(0.7f);
        popWin.setOnDismissListener(new poponDismissListener());
        // 取消按钮
        TextView cancel = (TextView) popupWindow_view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //移除页面
                popWin.dismiss();
            }
        });
        TextView camera = (TextView) popupWindow_view.findViewById(R.id.camera);
        camera.setText("按默认排序");
        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sort=0;
                mGroup.check(R.id.tab_quanbu);
                mPager.setCurrentItem(0);
                geren();
                popWin.dismiss();
            }
        });
        TextView native_picture = (TextView) popupWindow_view.findViewById(R.id.native_picture);
        native_picture.setText("按截止时间排序");
        native_picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sort=1;
                mGroup.check(R.id.tab_quanbu);
                mPager.setCurrentItem(0);
                geren();
                popWin.dismiss();
            }
        });
    }
    //评价
    protected void initPopuptWindow2(final int position) {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia,
                null, false);
        // 创建PopupWindow实例,宽度占满,高度自适应
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        // 取消按钮
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //移除页面
                popWin.dismiss();
            }
        });
        edtext=(EditText)popupWindow_view.findViewById(R.id.edtext);
        // 接受按钮
        Button jieshou = (Button) popupWindow_view.findViewById(R.id.jieshou);
        jieshou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog= ProgressDialog.show(GerenMubiaoActivity.this,"","正在加载中...");
                getFromServer8(position);
                popWin.dismiss();
            }
        });
        Button jujue = (Button) popupWindow_view.findViewById(R.id.jujue);
        edtext.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = edtext.getText().toString().trim();
                if (str != null) {
                    jujue.setBackgroundResource(R.drawable.kedianji);
                    jujue.setClickable(true);
                    // 拒绝按钮
                    jujue.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            progressDialog= ProgressDialog.show(GerenMubiaoActivity.this,"","正在加载中...");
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

            public void afterTextChanged(Editable s) {

            }
        });
    }
    //评价
    protected void initPopuptWindow3(final int position) {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia1,
                null, false);
        // 创建PopupWindow实例,宽度占满,高度自适应
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        // 取消按钮
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //移除页面
                popWin.dismiss();
            }
        });
        edtext1=(EditText)popupWindow_view.findViewById(R.id.edtext1);
        // 通过按钮
        Button tongguo = (Button) popupWindow_view.findViewById(R.id.tongguo);
        tongguo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog= ProgressDialog.show(GerenMubiaoActivity.this,"","正在加载中...");
                getFromServer10(position);
                popWin.dismiss();
            }
        });
        // 不通过按钮
        final Button butongguo = (Button)popupWindow_view. findViewById(R.id.butongguo);
        //设置输入框的文本改变监听
        edtext1.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str=edtext1.getText().toString().trim();
                if(str!=null){
                    butongguo.setBackgroundResource(R.drawable.kedianji);
                    butongguo.setClickable(true);
                    butongguo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            progressDialog= ProgressDialog.show(GerenMubiaoActivity.this,"","正在加载中...");
                            getFromServer11(position);
                            popWin.dismiss();

                        }
                    });
                    if(str.equals("")){
                        butongguo.setBackgroundResource(R.drawable.bukedianji);
                        butongguo.setClickable(false);
                    }
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * 添加黑色半透明背景
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    //popWindow消失监听方法
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
    //查询权限请求
    public void quanxian(final int position){
        RequestParams params = new RequestParams(App.jiekou+"target/tasks");
        params.setAsJsonContent(true);
        params.setBodyContent(quanxian.toString());
        //进行网络请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //请求成功执行该方法
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if(code==200){
                        if(flag==1){
                            Intent intent=new Intent(GerenMubiaoActivity.this,JiechuguanlianActivity.class);
                            intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                            startActivity(intent);
                        } else if(flag==2){
                            Intent intent=new Intent(GerenMubiaoActivity.this,JiechuguanlianActivity.class);
                            intent.putExtra("id",String.valueOf(list2.get(position).optInt("id")));
                            startActivity(intent);
                        }else if(flag==3){
                            Intent intent=new Intent(GerenMubiaoActivity.this,JiechuguanlianActivity.class);
                            intent.putExtra("id",String.valueOf(list3.get(position).optInt("id")));
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(GerenMubiaoActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求失败执行该方法
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //请求取消执行该方法
            }

            @Override
            public void onFinished() {
                //完成请求执行该方法
            }
        });
    }
    public class ViewHolder{
        public ImageView imageButton2,renwu,shenhetu;
        public TextView text_name;
        public TextView text_shijian;
        public TextView textView2,textView4,textView5;
        public TextView mubiao,fenlei,text_xiangqing,text_bumen,yincang,dabiaozhi;
        public TextView shenhe,tianshu,shijian;
        public RelativeLayout guanlian;
    }
    private int compare2=0;
    /**
     * 全部适配器
     *
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;

        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
            arrayList=new ArrayList<JSONObject>();
        }
        public void setdata(List<JSONObject> list1){
            arrayList=list1;
            adapter.notifyDataSetChanged();
        }
        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {

                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_gongsi_item, null);
                holder.text_name=(TextView)convertView.findViewById(R.id.text_name);
                holder.renwu=(ImageView)convertView.findViewById(R.id.renwu);
                holder.fenlei=(TextView)convertView.findViewById(R.id.fenlei);
                holder.text_shijian=(TextView)convertView.findViewById(R.id.text_shijian);
                holder.textView2=(TextView)convertView.findViewById(R.id.textView2);
                holder.textView4=(TextView)convertView.findViewById(R.id.textView4);
                holder.textView5=(TextView)convertView.findViewById(R.id.textView5);
                holder.mubiao=(TextView)convertView.findViewById(R.id.mubiao);
                holder.yincang=(TextView)convertView.findViewById(R.id.yincang);
                holder.guanlian=(RelativeLayout)convertView.findViewById(R.id.guanlian);
                holder.text_xiangqing=(TextView)convertView.findViewById(R.id.text_xiangqing);
                holder.text_bumen=(TextView)convertView.findViewById(R.id.text_bumen);
                holder.shenhe=(TextView)convertView.findViewById(R.id.shenhe);
                holder.tianshu=(TextView)convertView.findViewById(R.id.tianshu);
                holder.shijian=(TextView)convertView.findViewById(R.id.shijian);
                holder.dabiaozhi=(TextView)convertView.findViewById(R.id.dabiaozhi);
                holder.imageButton2=(ImageView)convertView.findViewById(R.id.imageButton2);
                holder.shenhetu=(ImageView)convertView.findViewById(R.id.shenhetu);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();}
            holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GerenMubiaoActivity.this,GerenxinxiActivity.class);
                    try {
                        intent.putExtra("id",String.valueOf(list1.get(position).getInt("responsible")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            });
            try {
                int okrs=arrayList.get(position).optInt("okrs");
                int kpis=arrayList.get(position).optInt("kpis");
                String photo=arrayList.get(position).optString("photo");
                if(photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageButton2, photo, imageOptions);
                }
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime")+"~"+arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.textView2.setText("达成率: "+arrayList.get(position).optInt("reachRate")+"%");
                holder.textView4.setText("OKRs: "+arrayList.get(position).optString("okrs"));
                holder.textView5.setText("KPIs: "+arrayList.get(position).optString("kpis"));
                String mubiao=arrayList.get(position).optString("targetName");
                if(mubiao.equals("")){
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                }else{
                    holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                    holder.mubiao.setText(arrayList.get(position).optString("targetName"));
                }
                int classify=arrayList.get(position).getInt("classify");
                if(classify==0){
                    holder.fenlei.setText("财务层面");
                }else if(classify==1){
                    holder.fenlei.setText("客户层面");
                }else if(classify==2){
                    holder.fenlei.setText("内部流程");
                }else if(classify==3){
                    holder.fenlei.setText("学习成长");
                }
                String xiangqing=arrayList.get(position).optString("name");
                holder.text_xiangqing.setText(xiangqing);
                int status=arrayList.get(position).getInt("status");
                if((status==0)|(status==1)){
                    holder.renwu.setVisibility(View.VISIBLE);
                }else{
                    holder.renwu.setVisibility(View.INVISIBLE);
                }
                //获取用户id
                SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                int di = sharedPreferences0.getInt("id", 0);
                if(status==0){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    if(arrayList.get(position).optInt("responsible")==di){
                        holder.renwu.setImageResource(R.drawable.jieshoumubiao);
                    }else{
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            initPopuptWindow2(position);
                            // 显示窗口
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            //获取用户id
                            SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                            int id = sharedPreferences0.getInt("id", 0);
                            String realName=sharedPreferences0.getString("realName","");
                            try {
                                js_request.put("companyId",list1.get(position).getInt("companyId"));
                                js_request.put("targetId",list1.get(position).getInt("id"));
                                js_request.put("opEmpName",realName);
                                js_request.put("clientId",id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request2.put("evaluate",edtext.getText().toString());
                                js_request2.put("companyId",list1.get(position).getInt("companyId"));
                                js_request2.put("targetId",list1.get(position).getInt("id"));
                                js_request2.put("opEmpName",realName);
                                js_request2.put("clientId", id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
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
                }else if(status==1){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    if(arrayList.get(position).optInt("auditor")==di){
                        holder.renwu.setImageResource(R.drawable.shenhemubiao);
                    }else{
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            initPopuptWindow3(position);
                            // 显示窗口
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            //获取用户id
                            SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                            int id = sharedPreferences0.getInt("id", 0);
                            String realName=sharedPreferences0.getString("realName","");
                            try {
                                js_request3.put("companyId",list1.get(position).getInt("companyId"));
                                js_request3.put("targetId",list1.get(position).getInt("id"));
                                js_request3.put("opEmpName",realName);
                                js_request3.put("clientId",id);
                                js_request3.put("checkMark",1);
                                String evaluate=edtext1.getText().toString();
                                if(evaluate.equals("")){
                                    js_request3.put("evaluate","null");
                                }else{
                                    js_request3.put("evaluate",edtext1.getText().toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request4.put("companyId",list1.get(position).getInt("companyId"));
                                js_request4.put("targetId",list1.get(position).getInt("id"));
                                js_request4.put("opEmpName",realName);
                                js_request4.put("clientId", id);
                                js_request4.put("checkMark",0);
                                js_request4.put("evaluate",edtext1.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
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
                }else if(status==2){
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    String relValue =arrayList.get(position).optString("relValue");
                    holder.dabiaozhi.setText(String.valueOf("达标值："+relValue));
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.textView4.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override

                        public void onClick(View v) {
                            flag=1;
                            //获取用户id和公司id
                            SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                            int id=sharedPreferences0.getInt("id",0);
                            int companyId=sharedPreferences0.getInt("companyId",0);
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
                            Intent intent=new Intent(GerenMubiaoActivity.this,JiechuguanlianActivity1.class);
                            intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list1.get(position).optInt("auditor")));
                            intent.putExtra("classify",String.valueOf(list1.get(position).optInt("classify")));
                            intent.putExtra("responsible",String.valueOf(list1.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                }else if(status==3){
                    holder.dabiaozhi.setVisibility(View.GONE);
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
                }else if(status==4){
                    holder.dabiaozhi.setVisibility(View.GONE);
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
                if(status==2){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                }else{
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                int laveDay=arrayList.get(position).getInt("laveDay");
                if(laveDay>=0){
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay)+"天");
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                }else if(status==2){
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                }else{
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                }
                if(status==2){
                    if(laveDay>=0){
                        if(arrayList.get(position).optInt("responsible")==di){
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(GerenMubiaoActivity.this,GunalianmubiaoActivity.class);
                                    intent.putExtra("tag",String.valueOf(1));
                                    intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                    intent.putExtra("classify",String.valueOf(arrayList.get(position).optInt("classify")));
                                    startActivityForResult(intent,1);
                                }
                            });
                        }else if(arrayList.get(position).optInt("auditor")==di){
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(GerenMubiaoActivity.this,GunalianmubiaoActivity.class);
                                    intent.putExtra("tag",String.valueOf(1));
                                    intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                    intent.putExtra("classify",String.valueOf(arrayList.get(position).optInt("classify")));
                                    startActivityForResult(intent,1);
                                }
                            });
                        }else{
                            holder.yincang.setVisibility(View.GONE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                        }
                    }else{
                        if(arrayList.get(position).optInt("responsible")==di){
                            holder.yincang.setVisibility(View.GONE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }else if(arrayList.get(position).optInt("auditor")==di){
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(GerenMubiaoActivity.this,GunalianmubiaoActivity.class);
                                    intent.putExtra("tag",String.valueOf(1));
                                    intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                    intent.putExtra("classify",String.valueOf(arrayList.get(position).optInt("classify")));
                                    startActivityForResult(intent,1);
                                }
                            });
                        }else{
                            holder.yincang.setVisibility(View.GONE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                        }
                    }
                }else{
                    holder.yincang.setVisibility(View.GONE);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * 进行中适配器
     *
     */
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;

        public MyAdapter1(Context context){
            this.mInflater = LayoutInflater.from(context);
            arrayList=new ArrayList<JSONObject>();
        }
        public void setdata(List<JSONObject> list2){
            arrayList=list2;
            adapter1.notifyDataSetChanged();
        }
        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {

                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_gongsi_item, null);
                holder.text_name=(TextView)convertView.findViewById(R.id.text_name);
                holder.renwu=(ImageView)convertView.findViewById(R.id.renwu);
                holder.text_shijian=(TextView)convertView.findViewById(R.id.text_shijian);
                holder.textView2=(TextView)convertView.findViewById(R.id.textView2);
                holder.textView4=(TextView)convertView.findViewById(R.id.textView4);
                holder.textView5=(TextView)convertView.findViewById(R.id.textView5);
                holder.mubiao=(TextView)convertView.findViewById(R.id.mubiao);
                holder.yincang=(TextView)convertView.findViewById(R.id.yincang);
                holder.guanlian=(RelativeLayout)convertView.findViewById(R.id.guanlian);
                holder.fenlei=(TextView)convertView.findViewById(R.id.fenlei);
                holder.text_xiangqing=(TextView)convertView.findViewById(R.id.text_xiangqing);
                holder.text_bumen=(TextView)convertView.findViewById(R.id.text_bumen);
                holder.shenhe=(TextView)convertView.findViewById(R.id.shenhe);
                holder.tianshu=(TextView)convertView.findViewById(R.id.tianshu);
                holder.shijian=(TextView)convertView.findViewById(R.id.shijian);
                holder.dabiaozhi=(TextView)convertView.findViewById(R.id.dabiaozhi);
                holder.imageButton2=(ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu=(ImageView)convertView.findViewById(R.id.shenhetu);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(GerenMubiaoActivity.this,GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id",String.valueOf(list2.get(listview2.getPositionForView(v)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            try {
                int okrs=arrayList.get(position).optInt("okrs");
                int kpis=arrayList.get(position).optInt("kpis");
                holder.textView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flag=2;
                        //获取用户id和公司id
                        SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                        int id=sharedPreferences0.getInt("id",0);
                        int companyId=sharedPreferences0.getInt("companyId",0);
                        try {
                            quanxian.put("clientId",id);
                            quanxian.put("companyId",companyId);
                            quanxian.put("id",list2.get(position).optInt("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        quanxian(position);
                    }
                });
                holder.textView5.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        Intent intent=new Intent(GerenMubiaoActivity.this,JiechuguanlianActivity1.class);
                        intent.putExtra("id",String.valueOf(list2.get(position).optInt("id")));
                        intent.putExtra("auditor",String.valueOf(list2.get(position).optInt("auditor")));
                        intent.putExtra("classify",String.valueOf(list2.get(position).optInt("classify")));
                        intent.putExtra("responsible",String.valueOf(list2.get(position).optInt("responsible")));
                        startActivity(intent);
                    }
                });
                String photo=arrayList.get(position).optString("photo");
                if(photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageButton2, photo, imageOptions);
                }
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime")+"~"+arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                holder.textView2.setText("达成率: "+arrayList.get(position).optInt("reachRate")+"%");
                holder.textView4.setText("OKRs: "+arrayList.get(position).optString("okrs"));
                holder.textView5.setText("KPIs: "+arrayList.get(position).optString("kpis"));
                String mubiao=arrayList.get(position).optString("targetName");
                if(mubiao.equals("")){
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                }else{
                    holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                    holder.mubiao.setText(arrayList.get(position).optString("targetName"));
                }
                int classify=arrayList.get(position).getInt("classify");
                if(classify==0){
                    holder.fenlei.setText("财务层面");
                }else if(classify==1){
                    holder.fenlei.setText("客户层面");
                }else if(classify==2){
                    holder.fenlei.setText("内部流程");
                }else if(classify==3){
                    holder.fenlei.setText("学习成长");
                }
                int status=arrayList.get(position).getInt("status");
                if((status==0)|(status==1)){
                    holder.renwu.setVisibility(View.VISIBLE);
                }else{
                    holder.renwu.setVisibility(View.INVISIBLE);
                }
                if(status==0){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.renwu.setImageResource(R.drawable.jieshoumubiao);
                }else if(status==1){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    holder.renwu.setImageResource(R.drawable.shenhemubiao);
                }else if(status==2){
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    String relValue =arrayList.get(position).optString("relValue");
                    holder.dabiaozhi.setText(String.valueOf("达标值："+relValue));
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                }else if(status==3){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.renwu.setVisibility(View.INVISIBLE);
                }else if(status==4){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                    holder.renwu.setVisibility(View.INVISIBLE);
                }
                if(status==2){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                }else{
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                int laveDay=arrayList.get(position).getInt("laveDay");
                if(laveDay>=0){
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay)+"天");
                }else{
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                }
                //获取用户id
                SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                int id = sharedPreferences0.getInt("id", 0);
                if(status==2){
                    if(laveDay>=0){
                        if(arrayList.get(position).optInt("responsible")==id){
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(GerenMubiaoActivity.this,GunalianmubiaoActivity.class);
                                    intent.putExtra("tag",String.valueOf(1));
                                    intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                    intent.putExtra("classify",String.valueOf(arrayList.get(position).optInt("classify")));
                                    startActivityForResult(intent,1);
                                }
                            });
                        }else if(arrayList.get(position).optInt("auditor")==id){
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(GerenMubiaoActivity.this,GunalianmubiaoActivity.class);
                                    intent.putExtra("tag",String.valueOf(1));
                                    intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                    intent.putExtra("classify",String.valueOf(arrayList.get(position).optInt("classify")));
                                    startActivityForResult(intent,1);
                                }
                            });
                        }else{
                            holder.yincang.setVisibility(View.GONE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }else{
                        if(arrayList.get(position).optInt("responsible")==id){
                            holder.yincang.setVisibility(View.GONE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }else if(arrayList.get(position).optInt("auditor")==id){
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(GerenMubiaoActivity.this,GunalianmubiaoActivity.class);
                                    intent.putExtra("tag",String.valueOf(1));
                                    intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                    intent.putExtra("classify",String.valueOf(arrayList.get(position).optInt("classify")));
                                    startActivityForResult(intent,1);
                                }
                            });
                        }else{
                            holder.yincang.setVisibility(View.GONE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                }else{
                    holder.yincang.setVisibility(View.GONE);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * 完成情况适配器
     *
     */
    private class MyAdapter2 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<JSONObject>();

        public MyAdapter2(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list3){
            arrayList= list3;
            adapter2.notifyDataSetChanged();
        }
        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {

                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_gongsi_item, null);
                holder.text_name=(TextView)convertView.findViewById(R.id.text_name);
                holder.renwu=(ImageView)convertView.findViewById(R.id.renwu);
                holder.text_shijian=(TextView)convertView.findViewById(R.id.text_shijian);
                holder.textView2=(TextView)convertView.findViewById(R.id.textView2);
                holder.textView4=(TextView)convertView.findViewById(R.id.textView4);
                holder.textView5=(TextView)convertView.findViewById(R.id.textView5);
                holder.mubiao=(TextView)convertView.findViewById(R.id.mubiao);
                holder.yincang=(TextView)convertView.findViewById(R.id.yincang);
                holder.guanlian=(RelativeLayout)convertView.findViewById(R.id.guanlian);
                holder.fenlei=(TextView)convertView.findViewById(R.id.fenlei);
                holder.text_xiangqing=(TextView)convertView.findViewById(R.id.text_xiangqing);
                holder.text_bumen=(TextView)convertView.findViewById(R.id.text_bumen);
                holder.shenhe=(TextView)convertView.findViewById(R.id.shenhe);
                holder.tianshu=(TextView)convertView.findViewById(R.id.tianshu);
                holder.shijian=(TextView)convertView.findViewById(R.id.shijian);
                holder.dabiaozhi=(TextView)convertView.findViewById(R.id.dabiaozhi);
                holder.imageButton2=(ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu=(ImageView)convertView.findViewById(R.id.shenhetu);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(GerenMubiaoActivity.this,GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id",String.valueOf(list3.get(listview3.getPositionForView(v)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            try {
                int okrs=arrayList.get(position).optInt("okrs");
                int kpis=arrayList.get(position).optInt("kpis");
                holder.textView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flag=3;
                        //获取用户id和公司id
                        SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                        int id=sharedPreferences0.getInt("id",0);
                        int companyId=sharedPreferences0.getInt("companyId",0);
                        try {
                            quanxian.put("clientId",id);
                            quanxian.put("companyId",companyId);
                            quanxian.put("id",list3.get(position).optInt("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        quanxian(position);
                    }
                });
                holder.textView5.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        Intent intent=new Intent(GerenMubiaoActivity.this,JiechuguanlianActivity1.class);
                        intent.putExtra("id",String.valueOf(list3.get(position).optInt("id")));
                        intent.putExtra("auditor",String.valueOf(list3.get(position).optInt("auditor")));
                        intent.putExtra("classify",String.valueOf(list3.get(position).optInt("classify")));
                        intent.putExtra("responsible",String.valueOf(list3.get(position).optInt("responsible")));
                        startActivity(intent);
                    }
                });
                String photo=arrayList.get(position).optString("photo");
                if(photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageButton2, photo, imageOptions);
                }
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime")+"~"+arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).getString("name"));
                holder.textView2.setText("达成率: "+arrayList.get(position).optInt("reachRate")+"%");
                holder.textView4.setText("OKRs: "+arrayList.get(position).optString("okrs"));
                holder.textView5.setText("KPIs: "+arrayList.get(position).optString("kpis"));
                String mubiao=arrayList.get(position).optString("targetName");
                if(mubiao.equals("")){
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                }else{
                    holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                    holder.mubiao.setText(arrayList.get(position).optString("targetName"));
                }
                int classify=arrayList.get(position).getInt("classify");
                if(classify==0){
                    holder.fenlei.setText("财务层面");
                }else if(classify==1){
                    holder.fenlei.setText("客户层面");
                }else if(classify==2){
                    holder.fenlei.setText("内部流程");
                }else if(classify==3){
                    holder.fenlei.setText("学习成长");
                }
                int status=arrayList.get(position).getInt("status");
                if((status==0)|(status==1)){
                    holder.renwu.setVisibility(View.VISIBLE);
                }else{
                    holder.renwu.setVisibility(View.INVISIBLE);
                }
                holder.shenhetu.setVisibility(View.VISIBLE);
                holder.shenhe.setVisibility(View.VISIBLE);
                if(status==0){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                }else if(status==1){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                }else if(status==2){
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    String relValue =arrayList.get(position).optString("relValue");
                    holder.dabiaozhi.setText(String.valueOf("达标值："+relValue));
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                }else if(status==3){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                }else if(status==4){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
                if(status==2){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                }else{
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                final int laveDay=arrayList.get(position).getInt("laveDay");
                if(laveDay>=0){
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay)+"天");
                }else{
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                }
                //获取用户id
                SharedPreferences sharedPreferences0 = getSharedPreferences("config", MODE_PRIVATE);
                int id = sharedPreferences0.getInt("id", 0);
                if(status==2){
                    if(laveDay>=0){
                        if(arrayList.get(position).optInt("responsible")==id){
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(GerenMubiaoActivity.this,GunalianmubiaoActivity.class);
                                    intent.putExtra("tag",String.valueOf(1));
                                    intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                    intent.putExtra("classify",String.valueOf(arrayList.get(position).optInt("classify")));
                                    startActivityForResult(intent,1);
                                }
                            });
                        }else if(arrayList.get(position).optInt("auditor")==id){
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(GerenMubiaoActivity.this,GunalianmubiaoActivity.class);
                                    intent.putExtra("tag",String.valueOf(1));
                                    intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                    intent.putExtra("classify",String.valueOf(arrayList.get(position).optInt("classify")));
                                    startActivityForResult(intent,1);
                                }
                            });
                        }else{
                            holder.yincang.setVisibility(View.GONE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }else{
                        if(arrayList.get(position).optInt("responsible")==id){
                            holder.yincang.setVisibility(View.GONE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }else if(arrayList.get(position).optInt("auditor")==id){
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(GerenMubiaoActivity.this,GunalianmubiaoActivity.class);
                                    intent.putExtra("tag",String.valueOf(1));
                                    intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                    intent.putExtra("classify",String.valueOf(arrayList.get(position).optInt("classify")));
                                    startActivityForResult(intent,1);
                                }
                            });
                        }else{
                            holder.yincang.setVisibility(View.GONE);
                            holder.guanlian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                        }
                    }
                }else{
                    holder.yincang.setVisibility(View.GONE);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * ViewPager适配器
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("account1".equals(action)){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (out < 3) {
                            geren();
                        } else {
                            list1.remove(compare2);
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    }
}
