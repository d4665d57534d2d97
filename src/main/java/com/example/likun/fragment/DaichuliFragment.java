package com.example.likun.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.DaichulirenwusousuoActivity;
import com.example.likun.myapp.GerenxinxiActivity;
import com.example.likun.myapp.GuanlianxiangmuActivity;
import com.example.likun.myapp.GunalianmubiaoActivity;
import com.example.likun.myapp.ListViewActivity;
import com.example.likun.myapp.ListViewForScrollView;
import com.example.likun.myapp.MubiaoxingqingActivity2;
import com.example.likun.myapp.Renwuxiangqing;
import com.example.likun.myapp.XiangmuxiangqingActivity1;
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

public class DaichuliFragment extends Fragment {
    /**
     * viewpager界面
     */
    private ViewPager mPager;

    private PullToRefreshLayout pop;
    private PullToRefreshLayout pop1;
    private PullToRefreshLayout pop2;
    private PullToRefreshLayout pop3;

    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;

    private TextView text;
    private TextView text1;
    private TextView text2;
    private TextView text3;

    //listview
    private ListViewForScrollView listview1;
    private ListViewForScrollView listview2;
    private ListViewForScrollView listview3;
    private ListViewForScrollView listview4;


    /**
     * popupWindow弹窗
     */
    private PopupWindow popWin;
    /**
     * 文本编辑框
     */
    private EditText edtext;
    private EditText edtext1;
    private EditText edtext2;

    /**
     * viewpager
     */
    private List<View> viewList;
    private RadioGroup mGroup;
    private RadioGroup mGroup1;
    private RadioGroup radioGroup;
    private FragmentTransaction tran;
    private FragmentManager manager;

    private ImageButton fanhui;
    private RadioButton tab_quanbu;
    private RadioButton tab_jinxing;
    private RadioButton tab_wancheng;
    private RadioButton tab_yanchi;

    private ImageButton image_sousuo;

    private List<JSONObject> list1 = null;

    //标签 （0：全部，1：进行中，2：完成中，3：延迟的，）
    private int type = 0;

    private JSONObject js_request0=new JSONObject();

    private JSONObject js_request=new JSONObject();

    private JSONObject js_request1=new JSONObject();

    private JSONObject js_request2=new JSONObject();

    private JSONObject js_request3=new JSONObject();

    private JSONObject js_request4=new JSONObject();

    private JSONObject js_request5=new JSONObject();
    private JSONObject js_request7=new JSONObject();

    private ProgressDialog progressDialog;

    private EditText ed_jifen;
    private int flag=1;//1分数未更改，  2分数已更改
    private int starLevel=0;

    private String excellent;
    private String good;
    private String qualified;
    private String improved;
    private ImageView imageView33;
    private ImageView imageView34;
    private ImageView imageView35;
    private ImageView imageView36;

    private int posss;

    private EditText mubiao;
    private EditText renwu;
    private EditText jiaofu;
    private int out;
    private MyReceiver mMyReceiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        progressDialog = ProgressDialog.show(getActivity(),"","正在加载中...");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_daichuli, null, false);

        manager=getActivity().getSupportFragmentManager();
        tran=manager.beginTransaction();
        //返回
        fanhui= (ImageButton) view.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), ListViewActivity.class);
                intent.putExtra("tag",String.valueOf(1));
                startActivity(intent);
            }
        });

        //viewpager
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        mPager.setOffscreenPageLimit(4);
        mGroup = (RadioGroup) view.findViewById(R.id.radiogroup1);
        mGroup1 = (RadioGroup) view.findViewById(R.id.radiogroup2);
        tab_quanbu = (RadioButton) view.findViewById(R.id.tab_quanbu);
        tab_jinxing = (RadioButton) view.findViewById(R.id.tab_jinxing);
        tab_wancheng = (RadioButton) view.findViewById(R.id.tab_wancheng);
        tab_yanchi = (RadioButton) view.findViewById(R.id.tab_yanchi);
        radioGroup= (RadioGroup) view.findViewById(R.id.radiogroup);
        mGroup.check(R.id.tab_quanbu);
        initViewPager();
        view1 = view.findViewById(R.id.view);
        view2 = view.findViewById(R.id.view1);
        view3 = view.findViewById(R.id.view2);
        view4 = view.findViewById(R.id.view3);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);

        //viewpager  RadioGroup 设置监听事件
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_quanbu:
                        mPager.setCurrentItem(0);
                        type=0;
                        daiwancheng();
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_jinxing:
                        mPager.setCurrentItem(1);
                        type=1;
                        daiwancheng();
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_wancheng:
                        mPager.setCurrentItem(2);
                        type=2;
                        daiwancheng();
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_yanchi:
                        mPager.setCurrentItem(3);
                        type=3;
                        daiwancheng();
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tran=manager.beginTransaction();
                switch (checkedId){
                    case R.id.renwu:
                        DaichuliFragment daichuliFragment=new DaichuliFragment();
                        Bundle bundle=new Bundle();
                        bundle.putString("tag",String.valueOf(0));
                        daichuliFragment.setArguments(bundle);
                        radioGroup.check(R.id.renwu);
                        tran.replace(R.id.content,new DaichuliFragment());
                        tran.commit();
                        break;
                    case R.id.mubiao:
                        DaichulimubiaoFragment daichulimubiaoFragment=new DaichulimubiaoFragment();
                        Bundle bundle1=new Bundle();
                        bundle1.putString("tag",String.valueOf(0));
                        daichulimubiaoFragment.setArguments(bundle1);
                        radioGroup.check(R.id.mubiao);
                        tran.replace(R.id.content,daichulimubiaoFragment);
                        tran.commit();
                        break;
                    case R.id.xiangmu:
                        DaichulixiangmuFragment daichulixiangmuFragment=new DaichulixiangmuFragment();
                        Bundle bundle2=new Bundle();
                        bundle2.putString("tag",String.valueOf(0));
                        daichulixiangmuFragment.setArguments(bundle2);
                        radioGroup.check(R.id.xiangmu);
                        tran.replace(R.id.content,daichulixiangmuFragment);
                        tran.commit();
                        break;
                    default:
                        break;
                }
            }
        });
        //搜索
        image_sousuo= (ImageButton) view.findViewById(R.id.image_sousuo);
        image_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), DaichulirenwusousuoActivity.class);
                startActivity(intent);
            }
        });
        daiwancheng();
        registerMyReceiver();
        return view;
    }
    private View view1;
    private View view2;
    private View view3;
    private View view4;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data!=null){
            switch (requestCode){
                case 1:
                    Intent intent1 = new Intent("account1");
                    getActivity().sendBroadcast(intent1);
                    break;
                case 2:
                    Intent intent3 = new Intent("account3");
                    getActivity().sendBroadcast(intent3);
                    break;
                case 3:
                    Intent intent2 = new Intent("account2");
                    getActivity().sendBroadcast(intent2);
                    break;
                case 4:
                    Intent intent4 = new Intent("account4");
                    getActivity().sendBroadcast(intent4);
                    break;
                default:
                    break;
            }
        }

    }
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("account1");
        filter.addAction("account2");
        filter.addAction("account3");
        filter.addAction("account4");
        getActivity().registerReceiver(mMyReceiver, filter);
    }
    @Override
    public void onDestroy() {

        //注销广播
        getActivity().unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }
    public void daiwancheng(){
        final JSONObject js_request0=new JSONObject();
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request0.put("clientId",id);
            js_request0.put("companyId",companyId);
            js_request0.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"task/waitHandlingTask");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    if(code==200){
                        daiwanchengjiexi(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                try {

                    Runnable runnable=new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    };
                    Handler handler=new Handler();
                    handler.postDelayed(runnable,1500);
                }catch (NullPointerException e){

                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    public List<JSONObject> daiwanchengjiexi(String jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("list");
        JSONArray orgs1 = orgInfo.getJSONArray("list");
        if (orgs1.length() ==0 ) {
            if (type == 0) {
                text.setVisibility(View.VISIBLE);
                listview1.setVisibility(View.GONE);
            } else if (type == 1) {
                text1.setVisibility(View.VISIBLE);
                listview2.setVisibility(View.GONE);
            } else if (type == 2) {
                text2.setVisibility(View.VISIBLE);
                listview3.setVisibility(View.GONE);
            } else if (type == 3) {
                text3.setVisibility(View.VISIBLE);
                listview4.setVisibility(View.GONE);
            }
        } else {

            if (type == 0) {
                listview1.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
            } else if (type == 1) {
                listview2.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
            } else if (type == 2) {
                listview3.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
            } else if (type == 3) {
                listview4.setVisibility(View.VISIBLE);
                text3.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i <orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            int status=name.optInt("status");
            int laveDay= name.optInt("laveDay");
            int id=name.optInt("id");
            int companyId=name.optInt("companyId");
            int responsible=name.optInt("responsible");
            Double relValue=name.optDouble("value");
            String opEmpName=name.optString("realName");
            String photo =name.optString("photo");
            int degree=name.optInt("degree");
            String explanation=name.optString("explanation");
            String relTargetName =name.optString("relTargetName");
            String relProjectName=name.optString("relProjectName");
            String relProjectId=name.optString("relProjectId");
            String relTargetId=name.optString("relTargetId");
            String level=name.optString("level");
            String beginTime=name.optString("beginTime");
            String rewardScore=name.optString("rewardScore");
            String description=name.optString("description");
            String endTime=name.optString("endTime");
            String hours= name.optString("hours");

            out=2;
            list1.add(name);
        }
        if(type==0){
            adapter.setdata(list1);
        }else if(type==1){
            adapter1.setdata(list1);
        }else if(type==2){
            adapter2.setdata(list1);
        }else if(type==3){
            adapter3.setdata(list1);
        }
        return list1;
    }

    public void daiwanchengjiazai(){
        RequestParams params=new RequestParams(App.jiekou+"task/waitHandlingTask");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    if(code==200){
                        daiwanchengjiazaijiexi(responseInfo);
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
    public List<JSONObject> daiwanchengjiazaijiexi(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("list");
        JSONArray orgs1 = orgInfo.getJSONArray("list");
        for (int i = 0; i <orgs1.length(); i++) {

            JSONObject name = orgs1.getJSONObject(i);
            int status=name.optInt("status");
            int laveDay= name.optInt("laveDay");
            int id=name.optInt("id");
            int companyId=name.optInt("companyId");
            int responsible=name.optInt("responsible");
            Double relValue=name.optDouble("value");
            String opEmpName=name.optString("realName");
            String photo =name.optString("photo");
            int degree=name.optInt("degree");
            String explanation=name.optString("explanation");
            String relTargetName =name.optString("relTargetName");
            String relProjectName=name.optString("relProjectName");
            String relProjectId=name.optString("relProjectId");
            String relTargetId=name.optString("relTargetId");
            String level=name.optString("level");
            String beginTime=name.optString("beginTime");
            String rewardScore=name.optString("rewardScore");
            String description=name.optString("description");
            String endTime=name.optString("endTime");
            String hours= name.optString("hours");


            list1.add(name);
        }
        if(type==0){
            adapter.setdata(list1);
        }else if(type==1){
            adapter1.setdata(list1);
        }else if(type==2){
            adapter2.setdata(list1);
        }else if(type==3){
            adapter3.setdata(list1);
        }

        return list1;
    }
    public void jifenchaxun(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        JSONObject taskSet = jsonObject.optJSONObject("taskSet");
        JSONObject js1 = taskSet.optJSONObject("attrs");
        excellent=js1.optString("excellent");
        good=js1.optString("good");
        qualified=js1.optString("qualified");
        improved=js1.optString("improved");
    }
    public void chaxun(){
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"task/toTaskSetPage");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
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
    public void getFromServer8(final int position){

        RequestParams params=new RequestParams(App.jiekou+"task/accept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                       progressDialog.dismiss();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(position);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        if (out<3){
                           daiwancheng();
                        }else {
                            list1.remove(position);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                } catch (JSONException e) {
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
    public void getFromServer9(final int position){
        try {
            js_request2.put("evaluate",edtext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"task/refuse");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request2.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                        progressDialog.dismiss();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(position);
                        }

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(position);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                } catch (JSONException e) {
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
    public void getFromServer10(final int position){
        try {
            js_request3.put("level",starLevel);
            js_request3.put("evaluate", edtext1.getText().toString().equals("") ? "null" : edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"task/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request3.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                      progressDialog.dismiss();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(position);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(position);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                } catch (JSONException e) {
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
    public void getFromServer11(final int position){
        try {
            js_request4.put("evaluate",edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"task/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request4.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                      progressDialog.dismiss();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(position);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(position);
                        }

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                } catch (JSONException e) {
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

    public void getFromServer12(final int pos){
        try {
            js_request5.remove("relValue");
            js_request5.remove("deliver");
            if (list1.get(pos).optDouble("value")>0){
               js_request5.put("relValue",Double.valueOf(mubiao.getText().toString()));
            }

            if (renwu.getText().toString().equals("")){
                js_request5.put("explanation","");
            }else {
                js_request5.put("explanation",renwu.getText().toString());
            }
            if (jiaofu.getText().toString().equals("")){
                js_request5.put("deliver","");
            }else {
                if (list1.get(pos).optString("deliver")!=null&&!list1.get(pos).optString("deliver").equals(jiaofu.getText().toString())){
                    js_request5.put("deliver",jiaofu.getText().toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(),"达标值格式不正确",Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            return;
        }
        RequestParams params=new RequestParams(App.jiekou+"task/finish");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request5.toString());
        Log.i("sss",js_request5.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                       progressDialog.dismiss();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(pos);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(pos);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();

                    }
                } catch (JSONException e) {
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
    //评分，等级，积分
    public void getFromServer13(final int pos){

        RequestParams params=new RequestParams(App.jiekou+"task/assess");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                       progressDialog.dismiss();

                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(pos);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(pos);
                        }

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                } catch (JSONException e) {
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
    //评分
    public void getFromServer14(final int position){
        try {
            js_request7.put("evaluate",edtext2.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"task/assess");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request7.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                       progressDialog.dismiss();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(position);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(position);
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }
                } catch (JSONException e) {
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

    private void initViewPager() {

        viewList=getData();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //mPager的记录下标分别为：0，1，2，...

                switch (i) {
                    case 0:
                        type=0;
                        tab_quanbu.setChecked(true);

                        break;
                    case 1:
                        type=1;
                        tab_jinxing.setChecked(true);
                        break;
                    case 2:
                        type=2;
                        tab_wancheng.setChecked(true);
                        break;
                    case 3:
                        type=3;
                        tab_yanchi.setChecked(true);
                        break;
                    default:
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
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View tab01 = mInflater.inflate(R.layout.activity_tab_quanbu1, null);
        RelativeLayout relativeLayout= (RelativeLayout) tab01.findViewById(R.id.yincang);
        relativeLayout.setVisibility(View.GONE);
        pop = ((PullToRefreshLayout) tab01.findViewById(R.id.refresh_view));
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        daiwancheng();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                                  }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                        int id=sharedPreferences.getInt("id",0);
                        int companyId=sharedPreferences.getInt("companyId",0);
                        try {
                            js_request0.put("pageNum",out);
                            out++;
                            js_request0.put("clientId",id);
                            js_request0.put("companyId",companyId);
                            js_request0.put("type",type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        daiwanchengjiazai();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }

                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview1 = ((ListViewForScrollView) tab01.findViewById(R.id.list_quanbu));
        listview1.setFocusable(false);
        adapter = new MyAdapter(getActivity());
        listview1.setAdapter(adapter);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Renwuxiangqing.class);
                try {
                    intent.putExtra("id",String.valueOf(list1.get(position).getInt("id")));
                    intent.putExtra("tag",String.valueOf(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               posss=position;
                intent.putExtra("pos",String.valueOf(1));

                startActivity(intent);
            }
        });
        text = (TextView) tab01.findViewById(R.id.text);


        View tab02 = mInflater.inflate(R.layout.activity_tab_jinxing, null);
        pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                       daiwancheng();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                        int id=sharedPreferences.getInt("id",0);
                        int companyId=sharedPreferences.getInt("companyId",0);
                        try {
                            js_request0.put("pageNum",out);
                            out++;
                            js_request0.put("clientId",id);
                            js_request0.put("companyId",companyId);
                            js_request0.put("type",type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        daiwanchengjiazai();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview2 = ((ListViewForScrollView) tab02.findViewById(R.id.list_jinxing));
        adapter1 = new MyAdapter1(getActivity());
        listview2.setAdapter(adapter1);
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Renwuxiangqing.class);
                try {
                    intent.putExtra("id",String.valueOf(list1.get(position).getInt("id")));
                    intent.putExtra("tag",String.valueOf(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               posss=position;
                intent.putExtra("pos",String.valueOf(3));
                startActivity(intent);
            }
        });
        text1 = (TextView) tab02.findViewById(R.id.text1);


        View tab04 = mInflater.inflate(R.layout.activity_tab_wancheng1, null);
        pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        daiwancheng();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                        int id=sharedPreferences.getInt("id",0);
                        int companyId=sharedPreferences.getInt("companyId",0);
                        try {
                            js_request0.put("pageNum",out);
                            out++;
                            js_request0.put("clientId",id);
                            js_request0.put("companyId",companyId);
                            js_request0.put("type",type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        daiwanchengjiazai();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview3 = ((ListViewForScrollView) tab04.findViewById(R.id.list_wancheng));
        listview3.setFocusable(false);
        adapter2 = new MyAdapter2(getActivity());
        listview3.setAdapter(adapter2);
        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Renwuxiangqing.class);
                try {
                    intent.putExtra("id",String.valueOf(list1.get(position).getInt("id")));
                    intent.putExtra("tag",String.valueOf(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               posss=position;
                intent.putExtra("pos",String.valueOf(2));

                startActivity(intent);
            }
        });
        text2 = (TextView) tab04.findViewById(R.id.text2);


        View tab05 = mInflater.inflate(R.layout.activity_tab_yanchi, null);
        pop3= (PullToRefreshLayout) tab05.findViewById(R.id.refresh_view);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        daiwancheng();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                        int id=sharedPreferences.getInt("id",0);
                        int companyId=sharedPreferences.getInt("companyId",0);
                        try {
                            js_request0.put("pageNum",out);
                            out++;
                            js_request0.put("clientId",id);
                            js_request0.put("companyId",companyId);
                            js_request0.put("type",type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        daiwanchengjiazai();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview4 = ((ListViewForScrollView) tab05.findViewById(R.id.list_yanchi));
        adapter3 = new MyAdapter3(getActivity());
        listview4.setAdapter(adapter3);
        listview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Renwuxiangqing.class);
                try {
                    intent.putExtra("id",String.valueOf(list1.get(position).getInt("id")));
                    intent.putExtra("tag",String.valueOf(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               posss=position;
                intent.putExtra("pos",String.valueOf(4));
                startActivity(intent);
            }
        });
        text3 = (TextView) tab05.findViewById(R.id.text3);

        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab05);

        return viewList;
    }
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("account1".equals(intent.getAction())) {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(posss);
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                };

                Thread thread = new Thread(runnable);
                thread.start();

            }else if("account2".equals(intent.getAction())){

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(posss);
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                };

                Thread thread = new Thread(runnable);
                thread.start();

            }else if ( "account3".equals(intent.getAction())){

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(posss);
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                };

                Thread thread = new Thread(runnable);
                thread.start();

            }else {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (out<3){
                            daiwancheng();
                        }else {
                            list1.remove(posss);
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                };

                Thread thread = new Thread(runnable);
                thread.start();

            }

        }
    }
    public void backgroundAlpha(float  bgAlpha)
    {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss()

        {
            backgroundAlpha(1f);
        }
    }
    protected void initPopuptWindow2(final int position){
        LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
        final View popupWindow_view=layoutInflater.inflate(R.layout.pingjia,null,false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener() );
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext= (EditText) popupWindow_view.findViewById(R.id.edtext);

        final Button jieshou= (Button) popupWindow_view.findViewById(R.id.jieshou);
        jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(getActivity(),"","正在加载中...");
                getFromServer8(position);
                popWin.dismiss();
            }
        });
        final Button jujue= (Button) popupWindow_view.findViewById(R.id.jujue);
        edtext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str =edtext.getText().toString().trim();
                if (str != null){
                    jujue.setBackgroundResource(R.drawable.kedianji);
                    jujue.setClickable(true);
                    jujue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(getActivity(),"","正在加载中...");
                            getFromServer9(position);
                            popWin.dismiss();
                        }
                    });
                    if (str.equals("")){
                        jujue.setBackgroundResource(R.drawable.bukedianji);
                        jujue.setClickable(false);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    protected void initPopuptWindow3(final int position){
        LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
        final View popupWindow_view=layoutInflater.inflate(R.layout.pingjia1,null,false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener() );
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext1= (EditText) popupWindow_view.findViewById(R.id.edtext1);

        final ImageView yi= (ImageView) popupWindow_view.findViewById(R.id.yi);
        final ImageView er= (ImageView) popupWindow_view.findViewById(R.id.er);
        final ImageView san= (ImageView) popupWindow_view.findViewById(R.id.san);
        final ImageView si= (ImageView) popupWindow_view.findViewById(R.id.si);
        final ImageView wu= (ImageView) popupWindow_view.findViewById(R.id.wu);
        final TextView yixing= (TextView) popupWindow_view.findViewById(R.id.yixing);
        final TextView erxing= (TextView) popupWindow_view.findViewById(R.id.erxing);
        final TextView sanxing= (TextView) popupWindow_view.findViewById(R.id.sanxing);
        final TextView sixing= (TextView) popupWindow_view.findViewById(R.id.sixing);
        final TextView wuxing= (TextView) popupWindow_view.findViewById(R.id.wuxing);
        if (list1.get(position).optInt("level")==1){
            starLevel=1;
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.morenxingxing);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if (list1.get(position).optInt("level")==2){
            starLevel=2;
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if (list1.get(position).optInt("level")==3){
            starLevel=3;
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if (list1.get(position).optInt("level")==4){
            starLevel=4;
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.rsnsel1);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if (list1.get(position).optInt("level")==5){
            starLevel=5;
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.rsnsel1);
            wu.setImageResource(R.drawable.rsnsel);
        }else {
            starLevel=0;
            yi.setImageResource(R.drawable.morenxingxing);
            er.setImageResource(R.drawable.morenxingxing);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }
        yi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel=1;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.morenxingxing);
                san.setImageResource(R.drawable.morenxingxing);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.VISIBLE);
                AlphaAnimation mShowAction = new AlphaAnimation(1, 0.1f);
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
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.INVISIBLE);
            }
        });
        er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel=2;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.morenxingxing);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.VISIBLE);
                AlphaAnimation mShowAction = new AlphaAnimation(1, 0.1f);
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
                starLevel=3;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.VISIBLE);
                AlphaAnimation mShowAction = new AlphaAnimation(1, 0.1f);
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
                starLevel=4;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.rsnsel1);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.VISIBLE);
                AlphaAnimation mShowAction = new AlphaAnimation(1, 0.1f);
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
                starLevel=5;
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
                AlphaAnimation mShowAction = new AlphaAnimation(1, 0.1f);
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
        Button tongguo= (Button) popupWindow_view.findViewById(R.id.tongguo);
        tongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(getActivity(),"","正在加载中...");
                getFromServer10(position);
                popWin.dismiss();
            }


        });
        final Button butongguo= (Button) popupWindow_view.findViewById(R.id.butongguo);
        edtext1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str =edtext1.getText().toString().trim();

                if (str != null){
                    butongguo.setBackgroundResource(R.drawable.kedianji);
                    butongguo.setClickable(true);
                    butongguo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(getActivity(),"","正在加载中...");
                            getFromServer11(position);
                            popWin.dismiss();
                        }
                    });
                    if (str.equals("")){
                        butongguo.setBackgroundResource(R.drawable.bukedianji);
                        butongguo.setClickable(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }



            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    protected void initPopuptWindow4(final int pos){
        LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
        final View popupWindow_view=layoutInflater.inflate(R.layout.pingjia2,null,false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener() );
        mubiao= (EditText) popupWindow_view.findViewById(R.id.dabiao);
        if (list1.get(pos).optDouble("value")>0){
            mubiao.setVisibility(View.VISIBLE);
        }else {
            mubiao.setVisibility(View.GONE);
        }
        renwu= (EditText) popupWindow_view.findViewById(R.id.edtext);
        renwu.setText(list1.get(pos).optString("explanation"));
        jiaofu= (EditText) popupWindow_view.findViewById(R.id.edtext1);
        jiaofu.setText(list1.get(pos).optString("deliver"));

        mubiao.setText(list1.get(pos).optString("relValue"));
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        Button wancheng= (Button) popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(getActivity(),"","正在加载中...");
                if (list1.get(pos).optDouble("value")>0){
                  if (mubiao.getText().toString().equals("")){
                      Toast.makeText(getActivity(),"达标值不能为空",Toast.LENGTH_LONG).show();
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
    protected void initPopuptWindow5(final int position ){
        flag=1;
        LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
        final View popupWindow_view=layoutInflater.inflate(R.layout.pingjia3,null,false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener() );
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext2= (EditText) popupWindow_view.findViewById(R.id.edtext2);
        ed_jifen= (EditText) popupWindow_view.findViewById(R.id.jifen);
        ed_jifen.setSelection(ed_jifen.getText().length());
        if (list1.get(position).optInt("rewardScore")!=0){
            ed_jifen.setText(list1.get(position).optString("rewardScore"));
        }
        imageView33= (ImageView) popupWindow_view.findViewById(R.id.imageView33);
        imageView34= (ImageView) popupWindow_view.findViewById(R.id.imageView34);
        imageView35= (ImageView)popupWindow_view.findViewById(R.id.imageView35);
        imageView36= (ImageView) popupWindow_view.findViewById(R.id.imageView36);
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
                            flag=1;
                        }else {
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
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
               imm. hideSoftInputFromWindow(ed_jifen.getWindowToken(),0);
                if (flag==1){
                    if (list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(excellent);
                    }
                    if (excellent!=null && !excellent.equals(ed_jifen.getText().toString())){
                        flag=2;
                    }else {
                        flag=1;
                    }
                }

                imageView33.setTag(1);
                imageView33.setImageResource(R.drawable.youziu);
                imageView34.setImageResource(R.drawable.lianghao1);
                imageView35.setImageResource(R.drawable.hege1);
                imageView36.setImageResource(R.drawable.daigaijin1);
                try {
                    js_request1.put("degree",imageView33.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        imageView34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm. hideSoftInputFromWindow(ed_jifen.getWindowToken(),0);

                if (flag==1){
                    if (list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(good);
                    }
                    if (good!=null && !good.equals(ed_jifen.getText().toString())){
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
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        imageView35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm. hideSoftInputFromWindow(ed_jifen.getWindowToken(),0);

                if (flag==1){
                    if (list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(qualified);
                    }
                    if (qualified!=null && !qualified.equals(ed_jifen.getText().toString())){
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
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        imageView36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm. hideSoftInputFromWindow(ed_jifen.getWindowToken(),0);

                if (flag==1){
                    if (list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(improved);
                    }
                    if (improved!=null && !improved.equals(ed_jifen.getText().toString())){
                        flag= 2;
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
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        Button pingjia= (Button) popupWindow_view.findViewById(R.id.pingjia);
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageView33.getTag()==null&imageView34.getTag()==null&imageView35.getTag()==null&imageView36.getTag()==null){
                    Toast.makeText(getActivity(),"评分不能为空",Toast.LENGTH_LONG).show();
                }else {
                    progressDialog = ProgressDialog.show(getActivity(),"","正在加载中...");
                    try {
                        js_request1.put("evaluate",edtext2.getText().toString());
                        if (ed_jifen.getText().toString().equals("")){
                            js_request1.put("rewardScore",0);
                        }else {
                            js_request1.put("rewardScore",Integer.valueOf(ed_jifen.getText().toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer13(position);
                    popWin.dismiss();
                }
            }
        });
        final Button pingjia1= (Button) popupWindow_view.findViewById(R.id.pingjia1);
        edtext2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str =edtext2.getText().toString().trim();
                if (str != null){
                    pingjia1.setBackgroundResource(R.drawable.kedianji);
                    pingjia1.setClickable(true);
                    pingjia1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(getActivity(),"","正在加载中...");
                            getFromServer14(position);
                            popWin.dismiss();
                        }
                    });
                    if (str.equals("")){
                        pingjia1.setBackgroundResource(R.drawable.bukedianji);
                        pingjia1.setClickable(false);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }



            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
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
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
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
    private class MyAdapter extends BaseAdapter{

        private List<JSONObject> arrayList;
        private LayoutInflater mInflater;
        public MyAdapter(final Context context){
            mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<JSONObject>();
        }

        public void setdata(List<JSONObject> list){
            arrayList = list;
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_quanbu_item, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu= (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli = (TextView) convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang= (TextView) convertView.findViewById(R.id.yincang);
                holder.guanlian= (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe= (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu= (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian= (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.pingjia= (ImageView) convertView.findViewById(R.id.pingjia);
                holder.biaoshi= (ImageView) convertView.findViewById(R.id.biaoshi);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(getActivity(), GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id", String.valueOf(list1.get(position).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            }
            try {


                String photo =arrayList.get(position).optString("photo");
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2,photo,imageOptions);
                }

                holder.text_shijian.setText(arrayList.get(position).getString("beginTime") + "~" + arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                holder.jiangli.setText("奖励： "+arrayList.get(position).optString("rewardScore"));
                String relValue=arrayList.get(position).optString("relValue");
                if (relValue.equals("")){
                    holder.textView2.setText("达标值： 0");
                }else {
                    String intNumber1 = relValue.indexOf(".") < 0 ? relValue : relValue.substring(0, relValue.indexOf("."));
                    String out1 = relValue.substring(relValue.length() - 1, relValue.length());
                    if (out1.equals("0")) {
                        holder.textView2.setText( "达标值： " + intNumber1);
                    }else {
                        holder.textView2.setText( "达标值： " + arrayList.get(position).optString("relValue"));
                    }
                }

                boolean a =arrayList.get(position).optString("relTargetName").equals("");
                boolean b =arrayList.get(position).optString("relProjectName").equals("");
                if (a&b){
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.biaoshi.setVisibility(View.INVISIBLE);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), GunalianmubiaoActivity.class);
                            intent.putExtra("tag",String.valueOf(0));
                            intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                            startActivityForResult(intent,1);
                        }
                    });
                }else {
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    if (arrayList.get(position).optString("relTargetId")!=null&&!arrayList.get(position).optString("relTargetId").equals("")){
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), MubiaoxingqingActivity2.class);
                                intent.putExtra("tag",String.valueOf(2));
                                intent.putExtra("id",String.valueOf(list1.get(position).optInt("relTargetId")));

                                startActivityForResult(intent,1);
                            }
                        });
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), GunalianmubiaoActivity.class);
                                intent.putExtra("tag",String.valueOf(0));
                                intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                                startActivityForResult(intent,1);
                            }
                        });
                    }else {
                        holder.biaoshi.setImageResource(R.drawable.xiangmup);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), XiangmuxiangqingActivity1.class);
                                intent.putExtra("id",String.valueOf(list1.get(position).optInt("relProjectId")));
                                startActivityForResult(intent,1);
                            }
                        });
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), GuanlianxiangmuActivity.class);
                                intent.putExtra("tag",String.valueOf(0));
                                intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                                startActivityForResult(intent,1);
                            }
                        });
                    }
                }
                String hours= arrayList.get(position).optString("hours");
                String intNumber = hours.indexOf(".") < 0 ? hours : hours.substring(0, hours.indexOf("."));
                String out = hours.indexOf(".") < 0 ? "" : hours.substring(hours.length() - 1, hours.length());
                if (out.equals("0")) {
                    holder.quanzhong.setText("工时(h): "+intNumber);
                }else {
                    holder.quanzhong.setText("工时(h): "+arrayList.get(position).optString("hours"));
                }

                int status=arrayList.get(position).getInt("status");
                if(status==3|status==0|status==1|status==2){
                    holder.renwu.setVisibility(View.VISIBLE);
                }else {
                    holder.renwu.setVisibility(View.INVISIBLE);
                }
                if (status==5){
                    holder.pingjia.setVisibility(View.VISIBLE);
                }else {
                    holder.pingjia.setVisibility(View.GONE);
                }
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                int id=sharedPreferences.getInt("id",0);

                if (status==0){
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                }else if (status==1){
                    holder.yincang.setVisibility(View.VISIBLE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                }else if (status==2){
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.renwu.setImageResource(R.drawable.wanchengrenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initPopuptWindow4(position);
                            popWin.showAtLocation(v, Gravity.CENTER,0,0);
                            SharedPreferences sharedPreferences=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id=sharedPreferences.getInt("id",0);
                            String realName=sharedPreferences.getString("realName","");
                            try {
                                js_request5.put("companyId",list1.get(position).getInt("companyId"));
                                js_request5.put("taskId",list1.get(position).getInt("id"));
                                js_request5.put("opEmpName",realName);
                                js_request5.put("clientId",id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (status==3){
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                }else if (status==4){
                    holder.yincang.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else if (status==5){
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    int degree=arrayList.get(position).optInt("degree");
                    if (degree==1){
                        holder.pingjia.setImageResource(R.drawable.youziu);
                    }else if (degree==2){
                        holder.pingjia.setImageResource(R.drawable.lianghao);
                    }else if (degree==3){
                        holder.pingjia.setImageResource(R.drawable.hege);
                    }else if (degree==4){
                        holder.pingjia.setImageResource(R.drawable.daigaijin);
                    }

                }else if (status==6){
                    holder.yincang.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                if (status==2|status==3|status==5){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                }else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                int laveDay= arrayList.get(position).getInt("laveDay");
            if (laveDay>=0){
                holder.shijian.setText("剩余");
                holder.tianshu.setText(String.valueOf(laveDay)+"天");

            }else if (laveDay<-3){
                holder.shijian.setText("延迟");
                holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天(严重延误)");
            } else {
                holder.shijian.setText("延迟");
                holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
            }
            int delayDay= arrayList.get(position).optInt("delayDay");
            if (status==5){
                holder.shenhetu.setImageResource(R.drawable.yanchi1);
                holder.shenhe.setText("已完成");
                holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                if (delayDay>0){
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(delayDay)+"天完成");
                }else {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }

                if (list1.get(position).optInt("auditor")==id) {
                    holder.yincang.setVisibility(View.VISIBLE);
                    holder.guanlian.setClickable(true);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), GunalianmubiaoActivity.class);
                            intent.putExtra("tag", String.valueOf(0));
                            intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                            startActivityForResult(intent, 1);
                        }
                    });
                }else {
                    holder.yincang.setVisibility(View.GONE);
                    holder.guanlian.setClickable(false);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    private class MyAdapter1 extends BaseAdapter{

        private List<JSONObject> arrayList;
        private LayoutInflater mInflater;
        public MyAdapter1(Context context){
            mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<JSONObject>();
        }

        public void setdata(List<JSONObject> list){
            arrayList = list;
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_quanbu_item, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu= (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli = (TextView) convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang= (TextView) convertView.findViewById(R.id.yincang);
                holder.guanlian= (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe= (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu= (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian= (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.biaoshi= (ImageView) convertView.findViewById(R.id.biaoshi);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(getActivity(), GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id", String.valueOf(arrayList.get(position).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            }

            try {
                holder.yincang.setVisibility(View.GONE);

                holder.guanlian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), GunalianmubiaoActivity.class);
                        intent.putExtra("tag",String.valueOf(0));
                        intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                        startActivityForResult(intent,2);

                    }
                });

                String photo =arrayList.get(position).optString("photo");
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2,photo,imageOptions);
                }

                holder.jiangli.setText("奖励： "+ arrayList.get(position).optString("rewardScore"));
                String relValue=arrayList.get(position).optString("relValue");
                if (relValue.equals("")){
                    holder.textView2.setText("达标值： 0");
                }else {
                    String intNumber1 = relValue.indexOf(".") < 0 ? relValue : relValue.substring(0, relValue.indexOf("."));
                    String out1 = relValue.substring(relValue.length() - 1, relValue.length());
                    if (out1.equals("0")) {
                        holder.textView2.setText( "达标值： " + intNumber1);
                    }else {
                        holder.textView2.setText( "达标值： " + arrayList.get(position).optString("relValue"));
                    }
                }
                boolean a =arrayList.get(position).optString("relTargetName").equals("");
                boolean b =arrayList.get(position).optString("relProjectName").equals("");
                if (a&b){
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.biaoshi.setVisibility(View.INVISIBLE);

                }else {
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    if (arrayList.get(position).optString("relTargetId")!=null&&!arrayList.get(position).optString("relTargetId").equals("")){
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));

                    }else {

                        holder.biaoshi.setImageResource(R.drawable.xiangmup);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));

                    }
                }

                String hours= arrayList.get(position).optString("hours");
                String intNumber = hours.indexOf(".") < 0 ? hours : hours.substring(0, hours.indexOf("."));
                String out = hours.indexOf(".") < 0 ? "" : hours.substring(hours.length() - 1, hours.length());
                if (out.equals("0")) {
                    holder.quanzhong.setText("工时(h): "+intNumber);
                }else {
                    holder.quanzhong.setText("工时(h): "+ arrayList.get(position).optString("hours"));
                }
                holder.text_shijian.setText(arrayList.get(position).getString("beginTime") + "~" + arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).getString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                int id=sharedPreferences.getInt("id",0);
                int status=arrayList.get(position).getInt("status");
                if (status==0){
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.renwu.setImageResource(R.drawable.jieshourenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            initPopuptWindow2(position);
                            popWin.showAtLocation(v, Gravity.CENTER,0,0);
                            SharedPreferences sharedPreferences=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id=sharedPreferences.getInt("id",0);
                            String realName=sharedPreferences.getString("realName","");
                            try {
                                js_request.put("companyId",list1.get(position).getInt("companyId"));
                                js_request.put("taskId",list1.get(position).getInt("id"));
                                js_request.put("opEmpName",realName);
                                js_request.put("clientId",id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request2.put("companyId",list1.get(position).getInt("companyId"));
                                js_request2.put("taskId",list1.get(position).getInt("id"));
                                js_request2.put("opEmpName",realName);
                                js_request2.put("clientId",id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (status==1){

                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    holder.renwu.setImageResource(R.drawable.shenherenwu);
                }else if (status==2){
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));

                }else if (status==3){
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                }else if (status==4){
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    holder.renwu.setVisibility(View.INVISIBLE);
                }else if (status==5){
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    holder.renwu.setVisibility(View.INVISIBLE);
                }else if (status==6){
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                    holder.renwu.setVisibility(View.INVISIBLE);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                if (status==2|status==3){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                }else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }

                int laveDay= arrayList.get(position).getInt("laveDay");
                if (laveDay>=0){
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay)+"天");
                }else {
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    private class MyAdapter2 extends BaseAdapter {

        private List<JSONObject> arrayList;
        private LayoutInflater mInflater;

        public MyAdapter2(Context context) {
            mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<JSONObject>();
        }

        public void setdata(List<JSONObject> list) {
            arrayList = list;
            adapter2.notifyDataSetChanged();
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_quanbu_item, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu= (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli = (TextView) convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang= (TextView) convertView.findViewById(R.id.yincang);
                holder.guanlian= (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe= (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu= (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian= (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.pingjia= (ImageView) convertView.findViewById(R.id.pingjia);
                holder.biaoshi= (ImageView) convertView.findViewById(R.id.biaoshi);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(getActivity(), GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id", String.valueOf(arrayList.get(position).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            }

            try {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                int id=sharedPreferences.getInt("id",0);
                if (arrayList.get(position).optInt("auditor")==id) {
                    holder.guanlian.setClickable(true);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), GunalianmubiaoActivity.class);
                            intent.putExtra("tag", String.valueOf(0));
                            intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
                            startActivityForResult(intent, 4);
                        }
                    });
                }else {
                    holder.guanlian.setClickable(false);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                String photo =arrayList.get(position).optString("photo");
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2,photo,imageOptions);
                }

                holder.jiangli.setText("奖励： "+ arrayList.get(position).optString("rewardScore"));
                String relValue=arrayList.get(position).optString("relValue");
                if (relValue.equals("")){
                    holder.textView2.setText("达标值： 0");
                }else {
                    String intNumber1 = relValue.indexOf(".") < 0 ? relValue : relValue.substring(0, relValue.indexOf("."));
                    String out1 = relValue.substring(relValue.length() - 1, relValue.length());
                    if (out1.equals("0")) {
                        holder.textView2.setText( "达标值： " + intNumber1);
                    }else {
                        holder.textView2.setText( "达标值： " + arrayList.get(position).optString("relValue"));
                    }
                }
                boolean a =arrayList.get(position).optString("relTargetName").equals("");
                boolean b =arrayList.get(position).optString("relProjectName").equals("");
                if (a&b){
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.biaoshi.setVisibility(View.INVISIBLE);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), GunalianmubiaoActivity.class);
                            intent.putExtra("tag",String.valueOf(0));
                            intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                            startActivityForResult(intent,4);

                        }
                    });
                }else {
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    if (arrayList.get(position).optString("relTargetId")!=null&&!arrayList.get(position).optString("relTargetId").equals("")){
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), MubiaoxingqingActivity2.class);
                                intent.putExtra("tag",String.valueOf(2));
                                intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("relTargetId")));
                                startActivityForResult(intent,4);
                            }
                        });
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), GunalianmubiaoActivity.class);
                                intent.putExtra("tag",String.valueOf(0));
                                intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                startActivityForResult(intent,4);
                            }
                        });
                    }else {
                        holder.biaoshi.setImageResource(R.drawable.xiangmup);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), XiangmuxiangqingActivity1.class);
                                intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("relProjectId")));
                                startActivityForResult(intent,4);
                            }
                        });
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), GuanlianxiangmuActivity.class);
                                intent.putExtra("tag",String.valueOf(0));
                                intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                startActivityForResult(intent,4);
                            }
                        });
                    }
                }
                String hours= arrayList.get(position).optString("hours");
                String intNumber = hours.indexOf(".") < 0 ? hours : hours.substring(0, hours.indexOf("."));
                String out = hours.indexOf(".") < 0 ? "" : hours.substring(hours.length() - 1, hours.length());
                if (out.equals("0")) {
                    holder.quanzhong.setText("工时(h): "+intNumber);
                }else {
                    holder.quanzhong.setText("工时(h): "+ arrayList.get(position).optString("hours"));
                }

                holder.text_shijian.setText(arrayList.get(position).getString("beginTime") + "~" + arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).getString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).getString("name"));

                int status=arrayList.get(position).getInt("status");
                if (status==5){
                    holder.pingjia.setVisibility(View.VISIBLE);
                }else {
                    holder.pingjia.setVisibility(View.GONE);
                }
                int laveDay= arrayList.get(position).getInt("laveDay");
                if (status==0){
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                }else if (status==1){
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    holder.renwu.setImageResource(R.drawable.shenherenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            initPopuptWindow3(position);
                            popWin.showAtLocation(v, Gravity.CENTER,0,0);
                            SharedPreferences sharedPreferences=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id=sharedPreferences.getInt("id",0);
                            String realName=sharedPreferences.getString("realName","");
                            try {
                                js_request3.put("companyId",list1.get(position).getInt("companyId"));
                                js_request3.put("taskId",list1.get(position).getInt("id"));
                                js_request3.put("opEmpName",realName);
                                js_request3.put("clientId",id);
                                js_request3.put("checkMark",1);
                                if (edtext1.getText().toString().equals("")){
                                    js_request3.put("evaluate","null");
                                }else {
                                    js_request3.put("evaluate",edtext1.getText().toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request4.put("companyId",list1.get(position).getInt("companyId"));
                                js_request4.put("taskId",list1.get(position).getInt("id"));
                                js_request4.put("opEmpName",realName);
                                js_request4.put("clientId",id);
                                js_request4.put("checkMark",0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                }else if (status==2){
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));

                }else if (status==3){
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                }else if (status==4){
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else if (status==5){
                    holder.renwu.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    int degree=arrayList.get(position).optInt("degree");
                    if (degree==1){
                        holder.pingjia.setImageResource(R.drawable.youziu);
                    }else if (degree==2){
                        holder.pingjia.setImageResource(R.drawable.lianghao);
                    }else if (degree==3){
                        holder.pingjia.setImageResource(R.drawable.hege);
                    }else if (degree==4){
                        holder.pingjia.setImageResource(R.drawable.daigaijin);
                    }

                }else if (status==6){
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                if (status==5){
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    if (laveDay>0){
                        holder.shijian.setText("延迟");
                        holder.tianshu.setText(String.valueOf(laveDay)+"天完成");
                    }else {
                        holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                        holder.shenhe.setText("已完成");
                        holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                        holder.shijian.setVisibility(View.INVISIBLE);
                        holder.tianshu.setVisibility(View.INVISIBLE);
                    }

                    if (arrayList.get(position).optInt("auditor")==id) {
                        holder.yincang.setVisibility(View.VISIBLE);
                        holder.guanlian.setClickable(true);
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), GunalianmubiaoActivity.class);
                                intent.putExtra("tag", String.valueOf(0));
                                intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
                                startActivityForResult(intent, 4);
                            }
                        });
                    }else {
                        holder.yincang.setVisibility(View.GONE);
                        holder.guanlian.setClickable(false);
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                }
                if (status==2|status==3){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                }else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    private class MyAdapter3 extends BaseAdapter{

        private List<JSONObject> arrayList;
        private LayoutInflater mInflater;
        public MyAdapter3(Context context){
            mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<JSONObject>();
        }

        public void setdata(List<JSONObject> list){
            arrayList = list;
            adapter3.notifyDataSetChanged();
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_quanbu_item, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu= (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli = (TextView) convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang= (TextView) convertView.findViewById(R.id.yincang);
                holder.guanlian= (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe= (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu= (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian= (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.biaoshi= (ImageView) convertView.findViewById(R.id.biaoshi);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(getActivity(), GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id", String.valueOf(arrayList.get(position).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            }

            try {

                String photo =arrayList.get(position).optString("photo");
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2,photo,imageOptions);
                }

                holder.jiangli.setText("奖励： "+ arrayList.get(position).optString("rewardScore"));

                String relValue=arrayList.get(position).optString("relValue");
                if (relValue.equals("")){
                    holder.textView2.setText("达标值： 0");
                }else {
                    String intNumber1 = relValue.indexOf(".") < 0 ? relValue : relValue.substring(0, relValue.indexOf("."));
                    String out1 = relValue.substring(relValue.length() - 1, relValue.length());
                    if (out1.equals("0")) {
                        holder.textView2.setText( "达标值： " + intNumber1);
                    }else {
                        holder.textView2.setText( "达标值： " + arrayList.get(position).optString("relValue"));
                    }
                }
                boolean a =arrayList.get(position).optString("relTargetName").equals("");
                boolean b =arrayList.get(position).optString("relProjectName").equals("");
                if (a&b){
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.biaoshi.setVisibility(View.INVISIBLE);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), GunalianmubiaoActivity.class);
                            intent.putExtra("tag",String.valueOf(0));
                            intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                            startActivityForResult(intent,3);

                        }
                    });
                }else {
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    if (arrayList.get(position).optString("relTargetId")!=null&&!arrayList.get(position).optString("relTargetId").equals("")){
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), MubiaoxingqingActivity2.class);
                                intent.putExtra("tag",String.valueOf(2));
                                intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("relTargetId")));
                                startActivityForResult(intent,3);
                            }
                        });
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), GunalianmubiaoActivity.class);
                                intent.putExtra("tag",String.valueOf(0));
                                intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                startActivityForResult(intent,3);
                            }
                        });
                    }else {
                        holder.biaoshi.setImageResource(R.drawable.xiangmup);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), XiangmuxiangqingActivity1.class);
                                intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("relProjectId")));
                                startActivityForResult(intent,3);
                            }
                        });
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), GuanlianxiangmuActivity.class);
                                intent.putExtra("tag",String.valueOf(0));
                                intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                                startActivityForResult(intent,3);
                            }
                        });
                    }
                }
                String hours= arrayList.get(position).optString("hours");
                String intNumber = hours.indexOf(".") < 0 ? hours : hours.substring(0, hours.indexOf("."));
                String out = hours.indexOf(".") < 0 ? "" : hours.substring(hours.length() - 1, hours.length());
                if (out.equals("0")) {
                    holder.quanzhong.setText("工时(h): "+intNumber);
                }else {
                    holder.quanzhong.setText("工时(h): "+ arrayList.get(position).optString("hours"));
                }

                holder.text_shijian.setText(arrayList.get(position).getString("beginTime") + "~" + arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).getString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                int status=arrayList.get(position).getInt("status");
                if(status==3|status==0|status==1|status==2){
                    holder.renwu.setVisibility(View.VISIBLE);
                }else {
                    holder.renwu.setVisibility(View.INVISIBLE);
                }

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                int id=sharedPreferences.getInt("id",0);
                if (status==0){
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.renwu.setImageResource(R.drawable.jieshourenwu);
                }else if (status==1){
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    holder.renwu.setImageResource(R.drawable.shenherenwu);
                }else if (status==2){
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));

                }else if (status==3){
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    holder.renwu.setImageResource(R.drawable.pingjiarenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chaxun();
                            initPopuptWindow5(position);
                            popWin.showAtLocation(v, Gravity.CENTER,0,0);
                            SharedPreferences sharedPreferences=getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id=sharedPreferences.getInt("id",0);
                            String realName=sharedPreferences.getString("realName","");
                            try {
                                js_request1.put("companyId",list1.get(position).getInt("companyId"));
                                js_request1.put("taskId",list1.get(position).getInt("id"));
                                js_request1.put("opEmpName",realName);
                                js_request1.put("clientId",id);
                                js_request1.put("assessMark",1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request7.put("companyId",list1.get(position).getInt("companyId"));
                                js_request7.put("taskId",list1.get(position).getInt("id"));
                                js_request7.put("opEmpName",realName);
                                js_request7.put("clientId",id);
                                js_request7.put("assessMark",0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if (status==4){
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.renwu.setVisibility(View.INVISIBLE);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else if (status==5){
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    holder.renwu.setVisibility(View.INVISIBLE);
                }else if (status==6){
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                    holder.renwu.setVisibility(View.INVISIBLE);
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                if (status==2|status==3|status==5){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                }else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                int laveDay= arrayList.get(position).optInt("laveDay");
                if (laveDay>=0){
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay)+"天");
                }else if (laveDay<-3){

                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天(严重延误)");
                } else {
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView text_name;
        public ImageView renwu;
        public TextView text_shijian;
        public TextView textView2;
        public TextView jiangli;
        public TextView quanzhong;
        public TextView mubiao;
        public TextView yincang;
        public RelativeLayout guanlian;
        public TextView text_xiangqing;
        public TextView shenhe;
        public TextView tianshu;
        public TextView shijian;
        public ImageView imageButton2;
        public ImageView shenhetu;
        public ImageView pingjia;
        public ImageView biaoshi;

    }
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        adapter1.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                        adapter3.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }

        };

}
