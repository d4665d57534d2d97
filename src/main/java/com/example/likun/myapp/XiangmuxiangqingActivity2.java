package com.example.likun.myapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.utils.Ceshi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Project detail screen. It loads one project by the Intent's "id" and shows its fields, its
 * history and a day-based progress bar. It sends single-field edits and accept, refuse, check,
 * cancel and republish actions, then reloads or closes.
 */
public class XiangmuxiangqingActivity2 extends AppCompatActivity {
    private TextView text_fanhui,textView38,tianshu,daishenhe,textView39,textView41,jieshu,textView40,okrs,leixing1,shanchu,shijian,youxian;
    private EditText text_xiangqing,ed_neirong,edtext,edtext1,edtext3;
    private RelativeLayout renwu,leixing,qizhi1,youxianji,canyuren,fz,bumen,jieshuriqi,shenhe;
    private MyReceiver mMyReceiver;
    private ImageView jiaobiao,jiaobiao1,jiaobiao3,jiaobiao4,jiaobiao6,jiaobiao2,jiaobiao7,jiaobiao5,shenhetu;
    private PopupWindow popWin;
    private List<JSONObject> list1=null;
    private List<JSONObject> list2=null;
    private List<Ceshi> list3=null;
    private StringBuffer str=null;
    private StringBuffer str1=null;
    private TextView mubiao_bumen;
    private ProgressDialog progressDialog;
    private int priority,mYear, mMonth, mDay,projLevel,responsible,status,biaoshi=0,wancheng1=0;
    private View weikaishi,yijiezhi,dangqianjindu,jihuajindu,jiezhijindu;
    private Button anniu;
    private String name,description;
    private ListViewForScrollView list;
    private MyAdapter adapter;
    public ImageView  weikaishibg,yijiezhibg,hongqi,sanjiao;
    public TextView kaishishijian,jiezhiriqi,dangqianriqi,jihuariqi,jihuariqi1,dangqianriqi1,jihuariqi2,dangqianriqi2;
    //声明ScrollView
    private ScrollView scrollView;
    private TextView wancheng;
    private SeekBar.OnSeekBarChangeListener mSeekChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before the layout is set and stays up until the first load answers.
        progressDialog=ProgressDialog.show(this,"","正在加载中...");
        setContentView(R.layout.activity_xiangmuxiangqing);
        intview();
        getFromServer();
        //注册广播
        registerMyReceiver();
    }
    private void intview() {
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送广播
                Intent intent = new Intent("guangbo");
                // The "guangbo" broadcast goes out before the screen closes, so receivers
                // elsewhere can refresh.
                sendBroadcast(intent);
                onBackPressed();
                finish();
            }
        });
        scrollView=(ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,0);
        daishenhe=(TextView)findViewById(R.id.daishenhe);
        shijian=(TextView)findViewById(R.id.shijian);
        tianshu=(TextView)findViewById(R.id.tianshu);
        shenhetu=(ImageView)findViewById(R.id.shenhetu);
        textView38=(TextView)findViewById(R.id.textView38);
        textView39=(TextView)findViewById(R.id.textView39);
        textView41=(TextView)findViewById(R.id.textView41);
        textView40=(TextView)findViewById(R.id.textView40);
        shanchu=(TextView)findViewById(R.id.shanchu);
        jiaobiao=(ImageView)findViewById(R.id.jiaobiao);
        jiaobiao1=(ImageView)findViewById(R.id.jiaobiao1);
        jiaobiao2=(ImageView)findViewById(R.id.jiaobiao2);
        jiaobiao3=(ImageView)findViewById(R.id.jiaobiao3);
        jiaobiao4=(ImageView)findViewById(R.id.jiaobiao4);
        jiaobiao5=(ImageView)findViewById(R.id.jiaobiao5);
        jiaobiao6=(ImageView)findViewById(R.id.jiaobiao6);
        jiaobiao7=(ImageView)findViewById(R.id.jiaobiao7);
        okrs=(TextView)findViewById(R.id.okrs);
        leixing1=(TextView)findViewById(R.id.leixing1);
        wancheng=(TextView)findViewById(R.id.wancheng);
        jieshu=(TextView)findViewById(R.id.jieshu);
        youxian=(TextView)findViewById(R.id.youxian);
        anniu=(Button)findViewById(R.id.anniu);
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindow2();
                popWin.showAtLocation(v, Gravity.CENTER,0,0);
            }
        });
        adapter=new MyAdapter(this);
        list=(ListViewForScrollView)findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initPopuptWindow7(position);
                popWin.showAtLocation(view, Gravity.CENTER,0,0);
            }
        });
        text_xiangqing=(EditText)findViewById(R.id.text_xiangqing);
        text_xiangqing.setMovementMethod(ScrollingMovementMethod.getInstance());
        text_xiangqing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //Touch事件的处理
                switch (view.getId()) {
                    case R.id.text_xiangqing:
                        if (canVerticalScroll(text_xiangqing)) {
                            // While the EditText's own text can still scroll, the parent
                            // ScrollView is told not to take over the gesture. ACTION_UP hands
                            // control back. Returning false lets the EditText handle the touch as
                            // usual.
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        text_xiangqing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard for this field. Gaining focus marks it as the
                // one the 完成 button will commit.
                if(hasFocus ){
                    wancheng1=1;
                }else{
                    //失去焦点关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(text_xiangqing.getWindowToken(), 0);
                }
            }
        });
        ed_neirong=(EditText)findViewById(R.id.ed_neirong);
        ed_neirong.setMovementMethod(ScrollingMovementMethod.getInstance());
        ed_neirong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //Touch事件的处理
                switch (view.getId()) {
                    case R.id.ed_neirong:
                        if (canVerticalScroll(ed_neirong)) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        ed_neirong.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 2 marks the description field as the one to commit.
                if(hasFocus ){
                    wancheng1=2;
                }else{
                    //失去焦点关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_neirong.getWindowToken(), 0);
                }
            }
        });
        final View activityRootView = findViewById(R.id.activityRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // While the soft keyboard is up, the root view is taller than the activity root by
                // roughly the keyboard height. A difference above 300 px is treated as the
                // keyboard being shown.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 300) {
                    wancheng.setVisibility(View.VISIBLE);
                    // wancheng1 records which field last gained focus, 1 for the name and 2 for
                    // the description, so the 完成 button commits that field. The click listener is
                    // replaced on every layout pass while the keyboard is up, and only the latest
                    // one is active.
                    if(wancheng1==1){
                        wancheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                biaoshi=0;
                                String text = text_xiangqing.getText().toString();
                                // An empty name is refused before any request is made. An
                                // unchanged name only hides the keyboard, so no update is sent.
                                if(text.length()!=0) {
                                    if (name.equals(text_xiangqing.getText().toString())) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(text_xiangqing.getWindowToken(), 0);
                                    }else {
                                        xiugai();
                                        //隐藏键盘
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(text_xiangqing.getWindowToken(), 0);
                                    }
                                }
                                else{
                                    Toast.makeText(XiangmuxiangqingActivity2.this,"任务名称不能为空",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    else if(wancheng1==2){
                        wancheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                biaoshi=1;
                                // The description has no emptiness check, so empty text can be
                                // submitted. Unchanged text only hides the keyboard.
                                if(description.equals(ed_neirong.getText().toString())){
                                    //隐藏键盘
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(ed_neirong.getWindowToken(), 0);
                                }else {
                                    xiugai();
                                    //隐藏键盘
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(ed_neirong.getWindowToken(), 0);
                                }
                            }
                        });
                    }
                    // anniu is hidden whenever the keyboard shows, and this listener never makes
                    // it visible again.
                    anniu.setVisibility(View.GONE);
                }
                else{
                    wancheng.setVisibility(View.GONE);
                }
            }
        });
        renwu=(RelativeLayout)findViewById(R.id.renwu);
        renwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(XiangmuxiangqingActivity2.this, WbsActivity.class);
                // optInt gives 0 when the id key is missing, unlike the getInt calls in the other
                // handlers.
                intent.putExtra("id",String.valueOf(list2.get(0).optInt("id")));
                startActivity(intent);
            }
        });
        //启止2
        qizhi1=(RelativeLayout)findViewById(R.id.qizhi1);
        qizhi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the project's stored date.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dialog=new DatePickerDialog(
                        XiangmuxiangqingActivity2.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // monthOfYear is zero-based, so 1 is added. Month and day are zero-padded,
                        // so month index 2 and day 5 give "-03-05". biaoshi 3 makes xiugai send
                        // the begin date.
                        textView40.setText(new StringBuilder().append(mYear).append("-")
                                .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
                                .append("-")
                                .append((mDay < 10) ? ("0" + mDay)
                                        : mDay));
                        biaoshi=3;
                        xiugai();
                    }
                },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        //结束日期
        jieshuriqi=(RelativeLayout)findViewById(R.id.jieshuriqi);
        jieshuriqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dialog=new DatePickerDialog(
                        XiangmuxiangqingActivity2.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        jieshu.setText(new StringBuilder().append(mYear).append("-")
                                .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
                                .append("-")
                                .append((mDay < 10) ? ("0" + mDay)
                                        : mDay));
                        // biaoshi 4 makes xiugai send the end date from jieshu.
                        biaoshi=4;
                        xiugai();
                    }
                },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        youxianji=(RelativeLayout)findViewById(R.id.youxianji);
        youxianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biaoshi=5;
                initPopuptWindow5();
                popWin.showAtLocation(v, Gravity.CENTER,0,0);
            }
        });
        leixing=(RelativeLayout)findViewById(R.id.leixing);
        leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biaoshi=8;
                initPopuptWindow4();
                popWin.showAsDropDown(v);
            }
        });
        shenhe=(RelativeLayout)findViewById(R.id.shenhe);
        shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(XiangmuxiangqingActivity2.this, Shenheren.class);
                try {
                    // getInt throws on a missing key. The exception is only logged, and the picker
                    // still starts with whatever extras were added before it.
                    intent.putExtra("auditor",String.valueOf(list2.get(0).getInt("auditor")));
                    intent.putExtra("id",String.valueOf(list2.get(0).getInt("id")));
                    intent.putExtra("tag",String.valueOf(2));
                    intent.putExtra("text","审核人");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, 1);
            }
        });
        fz=(RelativeLayout)findViewById(R.id.fz);
        fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(XiangmuxiangqingActivity2.this, Shenheren.class);
                try {
                    intent.putExtra("id1",String.valueOf(list2.get(0).getInt("id")));
                    intent.putExtra("id",String.valueOf(list2.get(0).getInt("responsible")));
                    intent.putExtra("tag",String.valueOf(2));
                    intent.putExtra("text","责任人");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, 2);
            }
        });
        canyuren=(RelativeLayout)findViewById(R.id.canyuren);
        canyuren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(XiangmuxiangqingActivity2.this, Canyurentianjia.class);
                try {
                    intent.putExtra("id",String.valueOf(list2.get(0).getInt("id")));
                    intent.putExtra("responsible",String.valueOf(responsible));
                    intent.putExtra("out",String.valueOf(9));
                    intent.putExtra("buf",String.valueOf(str));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, 4);
            }
        });
        bumen=(RelativeLayout)findViewById(R.id.bumen);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XiangmuxiangqingActivity2.this, Xuanzebumen.class);
                intent.putExtra("tag",String.valueOf(4));
                intent.putExtra("id",String.valueOf(list2.get(0).optInt("id")));
                startActivityForResult(intent, 4);
            }
        });
       mubiao_bumen=(TextView)findViewById(R.id.mubiao_bumen);
       weikaishibg=(ImageView)findViewById(R.id.weikaishibg);
       yijiezhibg=(ImageView)findViewById(R.id.yijiezhibg);
       hongqi=(ImageView)findViewById(R.id.hongqi);
       sanjiao=(ImageView)findViewById(R.id.sanjiao);
       kaishishijian=(TextView)findViewById(R.id.kaishishijian);
       jiezhiriqi=(TextView)findViewById(R.id.jiezhiriqi);
       dangqianriqi=(TextView)findViewById(R.id.dangqianriqi);
       jihuariqi=(TextView)findViewById(R.id.jihuariqi);
       dangqianriqi1=(TextView)findViewById(R.id.dangqianriqi1);
       jihuariqi1=(TextView)findViewById(R.id.jihuariqi1);
       dangqianriqi2=(TextView)findViewById(R.id.dangqianriqi2);
       jihuariqi2=(TextView)findViewById(R.id.jihuariqi2);
       weikaishi=findViewById(R.id.weikaishi);
       yijiezhi=findViewById(R.id.yijiezhi);
       dangqianjindu=findViewById(R.id.dangqianjindu);
       jihuajindu=findViewById(R.id.jihuajindu);
       jiezhijindu=findViewById(R.id.jiezhijindu);
    }
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects the order in which ordered broadcasts are delivered. Any
        // "shuaxin" broadcast reloads the details. The registration is paired with
        // unregisterReceiver in onDestroy.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("shuaxin");
        registerReceiver(mMyReceiver, filter);
    }
    @Override
    public void onDestroy() {
        // Unregistering here pairs with registerMyReceiver in onCreate. It must happen before the
        // activity goes away.
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without a data Intent are ignored. Request code 1, the auditor picker, reloads
        // the details. Code 4 is shared by the participant picker and the department picker, so
        // both set the label to 部门级 and then reload. Code 2, the responsible-person picker, has no
        // case.
        if(data!=null){
        switch(requestCode) {
            case 1:
                getFromServer();
                break;
            case 4:
                leixing1.setText("部门级");
                getFromServer();
                break;
            }
        }
    }
    /**
     * Level picker. Each initPopuptWindowN builds a new popup and overwrites popWin, so only the
     * most recently built popup is reachable through that field.
     */
    protected void initPopuptWindow4(){
        //获取自定义布局文件的视图
        View popupWindow_view= LayoutInflater.from(XiangmuxiangqingActivity2.this).inflate(R.layout.pop_xiangmu,null,false);
        //创建PopupWindow实例
        popWin=new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        //刷新状态
        popWin.update();
        //使其聚集
        popWin.setFocusable(true);
        // The activity window is dimmed while the popup is up. poponDismissListener restores full
        // opacity on every dismiss.
        backgroundAlpha(0.8f);  //透明度
        //监听器
        popWin.setOnDismissListener(new poponDismissListener());
        //给各个按钮设置点击响应
        ImageView imageView=(ImageView)popupWindow_view.findViewById(R.id.gou1);
        ImageView imageView1=(ImageView)popupWindow_view.findViewById(R.id.gou2);
        // The tick follows the label currently shown, not projLevel. Any other label leaves both
        // ticks as the layout defines them.
        if(leixing1.getText().toString().equals("公司级")){
            imageView.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.INVISIBLE);
        }else if(leixing1.getText().toString().equals("部门级")){
            imageView1.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }
        RelativeLayout gongsiji=(RelativeLayout)popupWindow_view.findViewById(R.id.gongsiji);
        RelativeLayout bumenji=(RelativeLayout)popupWindow_view.findViewById(R.id.bumenji);
        gongsiji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the level already loaded only closes the popup. Switching to 公司级 saves
                // at once and relies on biaoshi 8, which is set when the row is tapped.
                if(projLevel==1){
                    popWin.dismiss();
                    backgroundAlpha(1f);
                }else {
                    leixing1.setText("公司级");
                    popWin.dismiss();
                    backgroundAlpha(1f);
                    xiugai();
                }
            }
        });
        bumenji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(projLevel==2){
                    popWin.dismiss();
                    backgroundAlpha(1f);
                }else {
                    // Switching to 部门级 needs a department, so it goes through Xuanzebumen instead
                    // of saving here. The label is changed when that screen returns with request
                    // code 4.
                    Intent intent = new Intent(XiangmuxiangqingActivity2.this, Xuanzebumen.class);
                    intent.putExtra("tag",String.valueOf(4));
                    intent.putExtra("id",String.valueOf(list2.get(0).optInt("id")));
                    startActivityForResult(intent, 4);
                    popWin.dismiss();
                    backgroundAlpha(1f);
                }
            }
        });
        // Touching the popup's own content closes it while it is shown.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popWin!=null && popWin.isShowing()){
                    popWin.dismiss();
                }else{
                    popWin.showAtLocation(v, Gravity.RIGHT|Gravity.TOP, 0, 0);
                    return true;
                }
                return false;
            }
        });
    }
    protected void initPopuptWindow5(){
        //获取自定义布局文件的视图
        View popupWindow_view= LayoutInflater.from(XiangmuxiangqingActivity2.this).inflate(R.layout.pop_youxianji,null,false);
        //创建PopupWindow实例
        popWin=new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        //刷新状态
        popWin.update();
        //使其聚集
        popWin.setFocusable(true);
        backgroundAlpha(0.8f);  //透明度
        //监听器
        popWin.setOnDismissListener(new poponDismissListener());
        //给各个按钮设置点击响应
        ImageView imageView=(ImageView)popupWindow_view.findViewById(R.id.gou1);
        ImageView imageView1=(ImageView)popupWindow_view.findViewById(R.id.gou2);
        ImageView imageView2=(ImageView)popupWindow_view.findViewById(R.id.gou3);
        // The tick follows the priority label currently shown.
        if(youxian.getText().toString().equals("高")){
            imageView.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
        }else if(youxian.getText().toString().equals("中")){
            imageView1.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
        }else if(youxian.getText().toString().equals("低")){
            imageView2.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }
        RelativeLayout gao=(RelativeLayout)popupWindow_view.findViewById(R.id.gao);
        RelativeLayout zhong=(RelativeLayout)popupWindow_view.findViewById(R.id.zhong);
        RelativeLayout di=(RelativeLayout)popupWindow_view.findViewById(R.id.di);
        gao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the priority already loaded only closes the popup. Any other choice
                // saves with biaoshi 5, which the youxianji click handler sets.
                if(priority==3){
                    popWin.dismiss();
                    backgroundAlpha(1f);
                }else {
                    youxian.setText("高");
                    popWin.dismiss();
                    backgroundAlpha(1f);
                    xiugai();
                }
            }
        });
        zhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(priority==2){
                    popWin.dismiss();
                    backgroundAlpha(1f);
                }else {
                    youxian.setText("中");
                    popWin.dismiss();
                    backgroundAlpha(1f);
                    xiugai();
                }
            }
        });
        di.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(priority==1){
                    popWin.dismiss();
                    backgroundAlpha(1f);
                }else {
                    youxian.setText("低");
                    popWin.dismiss();
                    backgroundAlpha(1f);
                    xiugai();
                }
            }
        });

        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popWin!=null && popWin.isShowing()){
                    popWin.dismiss();
                }else{
                    popWin.showAtLocation(v, Gravity.RIGHT|Gravity.TOP, 0, 0);
                    return true;
                }
                return false;
            }
        });
    }
    protected void initPopuptWindow22(){
        //获取自定义布局文件的视图
        View popupWindow_view= LayoutInflater.from(XiangmuxiangqingActivity2.this).inflate(R.layout.pingjia,null,false);
        //创建PopupWindow实例
        popWin=new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        //刷新状态
        popWin.update();
        backgroundAlpha(0.6f);  //透明度
        //监听器
        popWin.setOnDismissListener(new poponDismissListener());
        //给按钮设置点击响应
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁弹出框
                popWin.dismiss();
            }
        });
        edtext3=(EditText)popupWindow_view.findViewById(R.id.edtext);
        Button jieshou=(Button)popupWindow_view.findViewById(R.id.jieshou);
        jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog=ProgressDialog.show(XiangmuxiangqingActivity2.this,"","正在加载中...");
                getFromServer8();
            }
        });
        final Button jujue=(Button)popupWindow_view.findViewById(R.id.jujue);
        edtext3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The refuse button follows the same rule: it is re-armed per keystroke and then
                // disabled when the trimmed text is empty.
                String trim = edtext3.getText().toString().trim();
                if (trim != null) {
                    jujue.setBackgroundResource(R.drawable.kedianji);
                    jujue.setClickable(true);
                    jujue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //拒绝
                            progressDialog=ProgressDialog.show(XiangmuxiangqingActivity2.this,"","正在加载中...");
                            getFromServer9();
                        }
                    });
                    if (trim.equals("")) {
                        jujue.setBackgroundResource(R.drawable.bukedianji);
                        jujue.setClickable(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    protected void initPopuptWindow2(){
        //获取自定义布局文件的视图
        View popupWindow_view= LayoutInflater.from(XiangmuxiangqingActivity2.this).inflate(R.layout.shanchu,null,false);
        //创建PopupWindow实例
        popWin=new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        //刷新状态
        popWin.update();
        backgroundAlpha(0.6f);  //透明度
        //监听器
        popWin.setOnDismissListener(new poponDismissListener());
        //给按钮设置点击响应
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁弹出框
                popWin.dismiss();
            }
        });
        final Button shanchu=(Button)popupWindow_view.findViewById(R.id.shanchu);
        edtext=(EditText)popupWindow_view.findViewById(R.id.edtext);
        edtext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is re-armed on every keystroke. Blank or whitespace-only text turns
                // it off again, and this setClickable(false) must come after setOnClickListener,
                // which makes the view clickable.
                String trim = edtext.getText().toString().trim();
                if (trim != null) {
                    shanchu.setText("删除目标");
                    shanchu.setBackgroundResource(R.drawable.kedianji);
                    shanchu.setClickable(true);
                    shanchu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除
                            getFromServer1();
                            popWin.dismiss();
                        }
                    });
                    if (trim.equals("")) {
                        shanchu.setText("删除目标");
                        shanchu.setBackgroundResource(R.drawable.bukedianji);
                        shanchu.setClickable(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    protected void initPopuptWindow3(){
        //获取自定义布局文件的视图
        View popupWindow_view= LayoutInflater.from(XiangmuxiangqingActivity2.this).inflate(R.layout.pingjia1,null,false);
        //创建PopupWindow实例
        popWin=new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        //刷新状态
        popWin.update();
        backgroundAlpha(0.6f);  //透明度
        //监听器
        popWin.setOnDismissListener(new poponDismissListener());
        //给按钮设置点击响应
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁弹出框
                popWin.dismiss();
            }
        });
        edtext1=(EditText)popupWindow_view.findViewById(R.id.edtext1);
        Button tongguo=(Button)popupWindow_view.findViewById(R.id.tongguo);
        tongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog=ProgressDialog.show(XiangmuxiangqingActivity2.this,"","正在加载中...");
                getFromServer10();
            }
        });
        final Button butongguo=(Button)popupWindow_view.findViewById(R.id.butongguo);
        edtext1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The reject button follows the same rule as the other reason popups.
                String trim = edtext1.getText().toString().trim();
                if (trim != null) {
                    butongguo.setBackgroundResource(R.drawable.kedianji);
                    butongguo.setClickable(true);
                    butongguo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不通过
                            progressDialog=ProgressDialog.show(XiangmuxiangqingActivity2.this,"","正在加载中...");
                            getFromServer11();
                        }
                    });
                    if (trim.equals("")) {
                        butongguo.setBackgroundResource(R.drawable.bukedianji);
                        butongguo.setClickable(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    protected void initPopuptWindow6(){
        //获取自定义布局文件的视图
        View popupWindow_view= LayoutInflater.from(XiangmuxiangqingActivity2.this).inflate(R.layout.pop_queding,null,false);
        //创建PopupWindow实例
        popWin=new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        //刷新状态
        popWin.update();
        backgroundAlpha(0.6f);  //透明度
        //监听器
        popWin.setOnDismissListener(new poponDismissListener());
        //给按钮设置点击响应
        Button quxiao=(Button)popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju=(TextView)popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要重新发布吗？");
        Button queding=(Button)popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog=ProgressDialog.show(XiangmuxiangqingActivity2.this,"","正在加载中...");
                fabu();
                popWin.dismiss();
            }
        });
    }
    //任务记录详情
    protected void initPopuptWindow7(int position){
        //获取自定义布局文件的视图
        View popupWindow_view= LayoutInflater.from(XiangmuxiangqingActivity2.this).inflate(R.layout.renwujilu,null,false);
        //创建PopupWindow实例
        popWin=new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        //刷新状态
        popWin.update();
        backgroundAlpha(0.6f);  //透明度
        //监听器
        popWin.setOnDismissListener(new poponDismissListener());
        final TextView textView=(TextView)popupWindow_view.findViewById(R.id.textView);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // position indexes list1, the same list the adapter shows, so a tapped row opens the
        // matching record.
        textView.setText(list1.get(position).optString("content"));
        //给按钮设置点击响应
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁弹出框
                popWin.dismiss();
            }
        });
        Button wancheng=(Button)popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
    }
    //加载popuptWindow背景
    public void backgroundAlpha(float bgAlpha){
        // 1f is fully opaque. The popups dim the window to 0.6f or 0.8f.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Adapter for the record list. Each row shows content and operTime without its first five
     * characters, so "yyyy-MM-dd HH:mm" shows as "MM-dd HH:mm".
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList=new ArrayList<JSONObject>();
        private LayoutInflater mInflater;
        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * The list passed in is kept by reference, not copied, and the view refreshes at once.
         */
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;
            notifyDataSetChanged();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated once and then reused through the ViewHolder stored in its tag.
            if (convertView==null){
                holder=new ViewHolder();
                convertView= mInflater.inflate(R.layout.item_xiaoxi, null);
                holder.textView23=(TextView)convertView.findViewById(R.id.textView23);
                holder.text_shijian=(TextView)convertView.findViewById(R.id.text_shijian);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            holder.textView23.setText(arrayList.get(position).optString("content"));
            holder.text_shijian.setText(arrayList.get(position).optString("operTime").substring(5));
            return convertView;
        }
    }
    public class ViewHolder {
        public View view;
        public TextView textView23,text_shijian,textView24;
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        //在dismiss中恢复透明度
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Reports whether the text is taller than the visible area and can still move. Example: a
     * layout height of 600 and a visible height of 400 give a difference of 200, so at scrollY 0
     * the check 0 < 199 holds. A difference of exactly 0 returns false at once.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY =editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /*提交修改内容执行的方法*/
    public void xiugai() {
        // Posts one changed field to project/update, together with the company, the project id and
        // the operator from the "config" preferences. Missing preference entries fall back to 0
        // and "".
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id2=sharedPreferences.getInt("id",0);
        String realName=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
            js_request.put("projectId",list2.get(0).getInt("id"));
            js_request.put("opEmpName",realName);
            js_request.put("clientId",id2);
            // biaoshi picks the single field that is sent: 0 name, 1 description, 3 beginDate, 4
            // endDate, 5 priority, 8 projLevel. Every caller sets it just before calling xiugai.
            // Any other value sends only the identifying fields.
            if(biaoshi==0){
                js_request.put("name",text_xiangqing.getText().toString());
            }
            else if(biaoshi==1){
                js_request.put("description",ed_neirong.getText().toString());
            }
            else if(biaoshi==3){
                js_request.put("beginDate",textView40.getText().toString());
            }
            else if(biaoshi==4){
                js_request.put("endDate",jieshu.getText().toString());
            }
            else if(biaoshi==5){
                // This maps the priority label to its code, the inverse of the mapping in
                // Analysis: 低 1, 中 2, 高 3. A label outside these three puts no priority into the
                // body.
                if(youxian.getText().toString().equals("低")){
                    js_request.put("priority",1);
                }
                else if(youxian.getText().toString().equals("中")){
                    js_request.put("priority",2);
                }
                else if(youxian.getText().toString().equals("高")){
                    js_request.put("priority",3);
                }
            }
            else if(biaoshi==8){
                // This maps the level label to its code, the inverse of Analysis: 公司级 1, 部门级 2.
                if(leixing1.getText().toString().equals("公司级")){
                    js_request.put("projLevel",1);
                }
                else if(leixing1.getText().toString().equals("部门级")){
                    js_request.put("projLevel",2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建RequestParams
        RequestParams params = new RequestParams(App.jiekou+"project/update");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    String msgCode=jsonObject.optString("msgCode");
                    // Both success and failure reload the details, so the screen always ends on
                    // the server's state. A rejected edit is therefore reverted in the UI.
                    if (code == 200) {
                        Toast.makeText(XiangmuxiangqingActivity2.this,"修改成功",Toast.LENGTH_LONG).show();
                        getFromServer();
                    }else{
                        // msgCode "300" carries a server message meant for the user. Any other
                        // failure shows a generic message instead.
                        if(msgCode.equals("300")){
                            Toast.makeText(XiangmuxiangqingActivity2.this,msg,Toast.LENGTH_SHORT).show();
                        }

                        else {
                            Toast.makeText(XiangmuxiangqingActivity2.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                        getFromServer();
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
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /*获取项目详情执行的方法*/
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        // The launching Intent must carry "id" as a decimal string, or Integer.valueOf throws.
        // This is the project id used by every reload.
        String out=getIntent().getStringExtra("id");
        int id=Integer.valueOf(out);
        try {
            js_request.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestParams params = new RequestParams(App.jiekou+"home/projectDetails");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                // The loading dialog is dismissed on any reply, or 1.5 s after a network error.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Analysis(responseInfo);
                        Analysis1(responseInfo);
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
                        progressDialog.dismiss();
                    }
                };
                new Handler().postDelayed(runnable, 1500);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex){
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * 解析获取项目详情json
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // Both lists are replaced on every parse. list2 receives its single entry, the nested
        // project object, only at the very end, so an exception partway through leaves it empty.
        // Every handler reads list2.get(0) for the project id.
        list1=new ArrayList<JSONObject>();
        list2=new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // The expected response shape: a top-level projectInfo holds the projectRecord array, the
        // history shown in the list, and a nested projectInfo object with the project fields. A
        // missing key throws JSONException, which getFromServer catches after the dialog has
        // already been dismissed.
        JSONObject orgInfo = jsonObject.getJSONObject("projectInfo");
        JSONArray orgs1 = orgInfo.getJSONArray("projectRecord");
        for (int i = 0; i < orgs1.length(); i++) {
            final JSONObject name = orgs1.getJSONObject(i);
            name.optString("content");
            name.optString("operTime");
            list1.add(name);

        }
        JSONObject orgInfo1 = orgInfo.getJSONObject("projectInfo");
        orgInfo1.optInt("relTargetId");
        orgInfo1.optInt("id");
        orgInfo1.getInt("companyId");
        orgInfo1.getInt("auditor");
        responsible=orgInfo1.optInt("responsible");
        orgInfo1.optString("evaluate");
        orgInfo1.optInt("kpis");
        int okrs1=orgInfo1.optInt("okrs");
        okrs.setText(String.valueOf(okrs1));
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        sharedPreferences.getInt("id",0);
        // On every load, all edit controls are first disabled and their arrow icons hidden, and
        // only renwu is enabled. The status branches below only adjust this baseline.
        shenhe.setClickable(false);
        fz.setClickable(false);
        canyuren.setClickable(false);
        qizhi1.setClickable(false);
        leixing.setClickable(false);
        text_xiangqing.setEnabled(false);
        ed_neirong.setEnabled(false);
        renwu.setClickable(true);
        jieshuriqi.setClickable(false);
        youxianji.setClickable(false);
        bumen.setClickable(false);
        shanchu.setVisibility(View.GONE);//隐藏
        jiaobiao.setVisibility(View.GONE);
        jiaobiao1.setVisibility(View.GONE);
        jiaobiao2.setVisibility(View.GONE);
        jiaobiao3.setVisibility(View.GONE);
        jiaobiao4.setVisibility(View.GONE);
        jiaobiao5.setVisibility(View.GONE);
        jiaobiao6.setVisibility(View.GONE);
        jiaobiao7.setVisibility(View.GONE);
        status=orgInfo1.getInt("status");
        int laveDay=orgInfo1.getInt("laveDay");
        // Status codes as handled here: 0 待接受, 1 待审核, 2 进行中, 3 驳回, 4 已截止, 5 取消. renwu stays
        // clickable for 2, 3, 4 and any unlisted value, because it is set true above and only 0, 1
        // and 5 clear it.
        if(status==0){
            //待接受
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.weijieshou1);
            daishenhe.setText("待接受");
            daishenhe.setTextColor(getResources().getColor(R.color.huangse));
            renwu.setClickable(false);
        }
        else if (status==1){
            //待审核
            renwu.setClickable(false);
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.cheng1);
            daishenhe.setText("待审核");
            daishenhe.setTextColor(getResources().getColor(R.color.shenhe));
        }
        else if (status==2){
            // 进行中
            anniu.setVisibility(View.GONE);
            shijian.setVisibility(View.VISIBLE);
            tianshu.setVisibility(View.VISIBLE);
            if(laveDay==0){
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(0)+"天");
            }
            else if(laveDay>0){
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(laveDay)+"天");
            }
            else{
                shijian.setText("延迟");
                // A negative laveDay means the project is overdue. substring(1) strips the minus
                // sign, so -3 shows as 延迟 followed by 3天.
                tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
            }
            shenhetu.setImageResource(R.drawable.jingxingzhong1);
            daishenhe.setText("进行中");
            daishenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
            renwu.setClickable(true);
        }
        else if (status==3){
            //驳回
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            anniu.setVisibility(View.GONE);
            shenhetu.setImageResource(R.drawable.yanchi1);
            daishenhe.setText("驳回");
            daishenhe.setTextColor(getResources().getColor(R.color.yanchi));
        }
        else if(status==4){
            anniu.setVisibility(View.GONE);
            shijian.setVisibility(View.VISIBLE);
            // 已截止
            shenhe.setClickable(false);
            fz.setClickable(false);
            qizhi1.setClickable(false);
            canyuren.setClickable(false);
            leixing.setClickable(false);
            text_xiangqing.setEnabled(false);
            ed_neirong.setEnabled(false);
            jieshuriqi.setClickable(false);
            youxianji.setClickable(false);
            bumen.setClickable(false);
            renwu.setClickable(true);
            shanchu.setVisibility(View.GONE);//隐藏
            jiaobiao.setVisibility(View.GONE);
            jiaobiao1.setVisibility(View.GONE);
            jiaobiao2.setVisibility(View.GONE);
            jiaobiao3.setVisibility(View.GONE);
            jiaobiao4.setVisibility(View.GONE);
            jiaobiao5.setVisibility(View.GONE);
            jiaobiao6.setVisibility(View.GONE);
            jiaobiao7.setVisibility(View.GONE);
            shijian.setText("已截止");
            tianshu.setVisibility(View.GONE);
            shenhetu.setVisibility(View.GONE);
            daishenhe.setVisibility(View.GONE);
        }
        else if(status==5){
            anniu.setVisibility(View.GONE);
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            //取消
            shenhe.setClickable(false);
            fz.setClickable(false);
            qizhi1.setClickable(false);
            canyuren.setClickable(false);
            leixing.setClickable(false);
            text_xiangqing.setEnabled(false);
            ed_neirong.setEnabled(false);
            jieshuriqi.setClickable(false);
            youxianji.setClickable(false);
            bumen.setClickable(false);
            renwu.setClickable(false);
            shanchu.setVisibility(View.GONE);//隐藏
            jiaobiao.setVisibility(View.GONE);
            jiaobiao1.setVisibility(View.GONE);
            jiaobiao2.setVisibility(View.GONE);
            jiaobiao3.setVisibility(View.GONE);
            jiaobiao4.setVisibility(View.GONE);
            jiaobiao5.setVisibility(View.GONE);
            jiaobiao6.setVisibility(View.GONE);
            jiaobiao7.setVisibility(View.GONE);
            shenhetu.setImageResource(R.drawable.quxiao1);
            daishenhe.setText("取消");
            daishenhe.setTextColor(getResources().getColor(R.color.quxiao));
        }
        // Server dates use '-' and are shown with '.'. The date pickers write '-' back into the
        // same views, and that text is sent by xiugai before the next reload replaces it.
        String beginTime = orgInfo1.optString("beginTime");
        String endTime = orgInfo1.optString("endTime");
        String newStr2 = beginTime.replaceAll("-",".");
        String newStr3 = endTime.replaceAll("-",".");
        textView40.setText(newStr2);
        jieshu.setText(newStr3);
        name = orgInfo1.optString("name");
        text_xiangqing.setText(name);
        String audName = orgInfo1.optString("audName");
        textView38.setText(audName);
        String resName = orgInfo1.optString("resName");
        textView39.setText(resName);
        description = orgInfo1.optString("description");
        ed_neirong.setText(description);
        projLevel=orgInfo1.optInt("projLevel");
        // projLevel 1 hides the department row. 2 shows the row with orgName. Any other value
        // leaves the label and row unchanged.
        if(projLevel==1){
            leixing1.setText("公司级");
            bumen.setVisibility(View.GONE);
        }else if(projLevel==2){
            leixing1.setText("部门级");
            bumen.setVisibility(View.VISIBLE);
            String orgName = orgInfo1.optString("orgName");
            mubiao_bumen.setText(orgName);
        }
        // The same codes as xiugai: 1 低, 2 中, 3 高. Any other value keeps the previous label.
        priority=orgInfo1.optInt("priority");
        if(priority==1){
            youxian.setText("低");
        }
        else if(priority==2){
            youxian.setText("中");
        }
        else  if(priority==3)
            youxian.setText("高");
        orgInfo1.optInt("delayMark");
        //kaishishijian,jiezhiriqi,dangqianriqi,jihuariqi,dangqianriqi1,jihuariqi1,时间
        String kaishi = orgInfo1.optString("beginTime");
        // substring(5) drops a leading "yyyy-", so "yyyy-MM-dd" shows as "MM.dd". A string of five
        // characters or fewer leaves the previous text in place.
        if(kaishi.length()>5) {
            kaishishijian.setText(kaishi.substring(5).replaceAll("-","."));
        }
        String jieshu = orgInfo1.optString("endTime");
        if(jieshu.length()>5){
            jiezhiriqi.setText(jieshu.substring(5).replaceAll("-","."));
        }
        //实际进度条长度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The full track width is 88.2% of the display width, truncated to int. On a 1080 px wide
        // display that is (int)952.56 = 952 px, and every bar below is scaled against this value.
        int view= (int) (width*0.882);
        // Statuses 0, 1, 3 and 5 show the not-started track and 4 shows the ended track. Every
        // other value draws the proportional bars.
        if((status==0)||(status==1)||(status==3)||(status==5)){
            weikaishi.setVisibility(View.VISIBLE);
            weikaishibg.setVisibility(View.VISIBLE);
            yijiezhi.setVisibility(View.GONE);
            yijiezhibg.setVisibility(View.GONE);
            dangqianjindu.setVisibility(View.GONE);
            jihuajindu.setVisibility(View.GONE);
            jiezhijindu.setVisibility(View.GONE);
            hongqi.setVisibility(View.GONE);
            sanjiao.setVisibility(View.GONE);
            dangqianriqi.setVisibility(View.GONE);
            jihuariqi.setVisibility(View.GONE);
            dangqianriqi1.setVisibility(View.GONE);
            jihuariqi1.setVisibility(View.GONE);
            dangqianriqi2.setVisibility(View.GONE);
            jihuariqi2.setVisibility(View.GONE);
        }else if(status==4){
            yijiezhi.setVisibility(View.VISIBLE);
            yijiezhibg.setVisibility(View.VISIBLE);
            weikaishi.setVisibility(View.GONE);
            weikaishibg.setVisibility(View.GONE);
            dangqianjindu.setVisibility(View.GONE);
            jihuajindu.setVisibility(View.GONE);
            jiezhijindu.setVisibility(View.GONE);
            hongqi.setVisibility(View.GONE);
            sanjiao.setVisibility(View.GONE);
            dangqianriqi.setVisibility(View.GONE);
            jihuariqi.setVisibility(View.GONE);
            dangqianriqi1.setVisibility(View.GONE);
            jihuariqi1.setVisibility(View.GONE);
            dangqianriqi2.setVisibility(View.GONE);
            jihuariqi2.setVisibility(View.GONE);
        }else{
            yijiezhibg.setVisibility(View.GONE);
            weikaishibg.setVisibility(View.GONE);
            yijiezhi.setVisibility(View.GONE);
            weikaishi.setVisibility(View.GONE);
            dangqianjindu.setVisibility(View.VISIBLE);
            jihuajindu.setVisibility(View.VISIBLE);
            jiezhijindu.setVisibility(View.VISIBLE);
            hongqi.setVisibility(View.VISIBLE);
            sanjiao.setVisibility(View.VISIBLE);
            String end=orgInfo1.optString("endTime");//结束时间
            String begin=orgInfo1.optString("beginTime");//开始时间
            String current=orgInfo1.optString("currentTime");//计划进度
            String process=orgInfo1.optString("processTime");//当前进度
            // j is the planned span from beginTime to endTime. i is the days from beginTime to
            // processTime, the actual progress. jihua is the days from beginTime to currentTime,
            // the planned progress.
            int j = getDateDays(end,begin);
            if(j==0){
                j=1;
            }
            int i=getDateDays(process,begin);
            int jihua = getDateDays(current,begin);
            // The bar with the smaller day count is brought to the front so it stays visible on
            // top of the longer one. On a tie the actual-progress bar is drawn in front.
            if(i>jihua){
                //计划进度在上
                View parentView = (View) jihuajindu.getParent();
                jihuajindu.bringToFront();
                // After bringToFront changes the child order, requestLayout and invalidate make
                // the parent lay out and redraw so the new order shows.
                parentView.requestLayout();
                parentView.invalidate();
            }else{
                //实际进度在上
                View parentView = (View) dangqianjindu.getParent();
                dangqianjindu.bringToFront();
                parentView.requestLayout();
                parentView.invalidate();
            }
            // Widths are days divided by the span, times the track width. Multiplying before
            // dividing keeps integer precision: i=5, j=20 and a 952 px track give 5*952/20 = 238
            // px. The end bar always gets the full track width.
            dangqianjindu.getLayoutParams().width=(i*view)/j;
            jihuajindu.getLayoutParams().width=(jihua*view)/j;
            jiezhijindu.getLayoutParams().width=(j*view)/j;
            // The actual-progress label has three variants chosen by bar width. A width of 25 px
            // or less uses dangqianriqi1, the full track width uses dangqianriqi2, and anything in
            // between uses dangqianriqi. Only the chosen variant is visible.
            if(dangqianjindu.getLayoutParams().width<=25){
                dangqianriqi1.setVisibility(View.VISIBLE);
                dangqianriqi.setVisibility(View.GONE);
                dangqianriqi2.setVisibility(View.GONE);
                if(orgInfo1.optString("processTime").length()>5){
                    dangqianriqi1.setText("实际进度"+orgInfo1.optString("processTime").substring(5).replaceAll("-","."));}
            }else if(dangqianjindu.getLayoutParams().width>=(j*view)/j){
                dangqianriqi2.setVisibility(View.VISIBLE);
                dangqianriqi1.setVisibility(View.GONE);
                dangqianriqi.setVisibility(View.GONE);
                if(orgInfo1.optString("processTime").length()>5){
                    dangqianriqi2.setText("实际进度"+orgInfo1.optString("processTime").substring(5).replaceAll("-","."));}
            }
            else{
                dangqianriqi.setVisibility(View.VISIBLE);
                dangqianriqi1.setVisibility(View.GONE);
                dangqianriqi2.setVisibility(View.GONE);
                if(orgInfo1.optString("processTime").length()>5){
                    dangqianriqi.setText("实际进度"+orgInfo1.optString("processTime").substring(5).replaceAll("-","."));}
            }
            // The planned-progress label follows the same three-way choice, but with a 50 px
            // threshold for jihuariqi1. Its text comes from currentTime.
            if(jihuajindu.getLayoutParams().width<=50){
                jihuariqi1.setVisibility(View.VISIBLE);
                jihuariqi2.setVisibility(View.GONE);
                jihuariqi.setVisibility(View.GONE);
                if(orgInfo1.optString("processTime").length()>5){
                    jihuariqi1.setText("计划进度"+orgInfo1.optString("currentTime").substring(5).replaceAll("-","."));}
            }
            else if(jihuajindu.getLayoutParams().width>=(j*view)/j){
                jihuariqi2.setVisibility(View.VISIBLE);
                jihuariqi1.setVisibility(View.GONE);
                jihuariqi.setVisibility(View.GONE);
                if(orgInfo1.optString("processTime").length()>5){
                    jihuariqi2.setText("计划进度"+orgInfo1.optString("currentTime").substring(5).replaceAll("-","."));
                }    }
            else{
                jihuariqi.setVisibility(View.VISIBLE);
                jihuariqi1.setVisibility(View.GONE);
                jihuariqi2.setVisibility(View.GONE);
                if(orgInfo1.optString("processTime").length()>5){
                    jihuariqi.setText("计划进度"+orgInfo1.optString("currentTime").substring(5).replaceAll("-","."));
                }   }
        }
        // The adapter keeps the list1 reference itself, so the list and the adapter share one list
        // until the next parse replaces it.
        list2.add(orgInfo1);
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Returns the whole days from date2 to date1. Only the text before the first space of each
     * string is used, and it is parsed with the pattern yyyy-MM-dd. The difference in milliseconds
     * is reduced to seconds and then to days with integer division, so any partial day is dropped.
     * A parse failure is swallowed and yields 0. A date1 earlier than date2 gives a negative
     * count.
     */
    public static int getDateDays(String date1,String date2) {
        String today_text=date1.split(" ")[0];
        String today_text2=date2.split(" ")[0];
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        int days=0;
        try{
            Date date=dft.parse(today_text);
            Date date2t=dft.parse(today_text2);
            // Example: two dates ten days apart differ by 864000000 ms. That is 864000 s, and
            // 864000/60/60/24 gives 10.
            long rangTime = (date.getTime() -date2t.getTime()) / 1000;
            days=(int)(rangTime/60/60/24);
        }catch (Exception ex){

        }
        return days;
    }
    /**
     * 解析获取项目详情json
     */
    public List<Ceshi> Analysis1(String jsonStr) throws JSONException {
        list3=new ArrayList<Ceshi>();
        str=new StringBuffer();
        str1=new StringBuffer();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("projectInfo");
        JSONObject orgInfo1 = orgInfo.getJSONObject("projectInfo");
        JSONArray partics = orgInfo1.optJSONArray("partics");
        for (int i=0;i<partics.length();i++){
            Ceshi cishi=new Ceshi();
            JSONObject nam = partics.getJSONObject(i);
            cishi.setRealName(nam.optString("realName"));
            cishi.setParticipateId(nam.optInt("participateId"));
            list3.add(cishi);
        }
        // str collects participant ids and str1 collects names, both comma-separated with no
        // trailing comma: ids 7 and 9 give "7,9". str is passed to Canyurentianjia as "buf". With
        // no participants textView41 is cleared.
        for(int b=0;b<list3.size();b++) {
            if(b==0){
                str.append(list3.get(b).getParticipateId());
                str1.append(list3.get(b).getRealName());
            }else {
                str.append(","+list3.get(b).getParticipateId());
                str1.append(","+list3.get(b).getRealName());
            }
        }
        textView41.setText(str1);
        return list3;
    }
    /**
     * 删除目标
     */
    public void getFromServer1() {
        //构建JSONObject
        JSONObject js_request2 = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id1=sharedPreferences.getInt("id",0);
        String name=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request2.put("companyId", companyId);
            js_request2.put("projectId", list2.get(0).getInt("id"));
            js_request2.put("opEmpName",name);
            js_request2.put("clientId",id1);
            // The reason comes from the cancel popup's field. That popup only enables its button
            // when the trimmed text is non-empty.
            js_request2.put("reason",edtext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建RequestParams
        RequestParams params = new RequestParams(App.jiekou+"project/cancel");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request2.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        getFromServer();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity2.this,msg, Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                        getFromServer();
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 接受
     */
    public void getFromServer8() {
        //构建JSONObject
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id1=sharedPreferences.getInt("id",0);
        String name=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId", companyId);
            js_request.put("projectId", list2.get(0).getInt("id"));
            js_request.put("opEmpName",name);
            js_request.put("clientId",id1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建RequestParams
        RequestParams params = new RequestParams(App.jiekou+"project/accept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        // "pos" from the launching Intent selects the refresh broadcast: 1 sends
                        // account1, 2 sends account3, 3 sends account2, and anything else sends
                        // account0. It must be a decimal string. The activity then finishes.
                        String id=getIntent().getStringExtra("pos");
                        int out=Integer.valueOf(id);
                        if(out==1){
                            Intent intent = new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else if(out==2){
                            Intent intent = new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else if(out==3){
                            Intent intent = new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else{
                            Intent intent = new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity2.this,msg,Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                        getFromServer();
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 驳回
     */
    public void getFromServer9() {
        //构建JSONObject
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id1=sharedPreferences.getInt("id",0);
        String name=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId", companyId);
            js_request.put("projectId", list2.get(0).getInt("id"));
            js_request.put("opEmpName",name);
            js_request.put("clientId",id1);
            // The reason comes from the refuse popup's field. The refuse button is only enabled
            // while that field holds non-blank text.
            js_request.put("reason",edtext3.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建RequestParams
        RequestParams params = new RequestParams(App.jiekou+"project/refuse");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        String id=getIntent().getStringExtra("pos");
                        int out=Integer.valueOf(id);
                        if(out==1){
                            Intent intent = new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else if(out==2){
                            Intent intent = new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else if(out==3){
                            Intent intent = new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else{
                            Intent intent = new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity2.this,msg,Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                        getFromServer();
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 通过
     */
    public void getFromServer10() {
        //构建JSONObject
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id1=sharedPreferences.getInt("id",0);
        String name=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId", companyId);
            js_request.put("projectId", list2.get(0).getInt("id"));
            js_request.put("opEmpName",name);
            js_request.put("clientId",id1);
            // checkMark 1 records approval on project/check. getFromServer11 sends 0 along with a
            // reason.
            js_request.put("checkMark",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建RequestParams
        RequestParams params = new RequestParams(App.jiekou+"project/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        String id=getIntent().getStringExtra("pos");
                        int out=Integer.valueOf(id);
                        if(out==1){
                            Intent intent = new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else if(out==2){
                            Intent intent = new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else if(out==3){
                            Intent intent = new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else{
                            Intent intent = new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity2.this,msg,Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                        getFromServer();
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 不通过
     */
    public void getFromServer11() {
        //构建JSONObject
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id1=sharedPreferences.getInt("id",0);
        String name=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId", companyId);
            js_request.put("projectId", list2.get(0).getInt("id"));
            js_request.put("opEmpName",name);
            js_request.put("clientId",id1);
            // checkMark 0 records rejection on the same endpoint and carries the text from the
            // rejection popup.
            js_request.put("checkMark",0);
            js_request.put("reason",edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建RequestParams
        RequestParams params = new RequestParams(App.jiekou+"project/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        String id=getIntent().getStringExtra("pos");
                        int out=Integer.valueOf(id);
                        if(out==1){
                            Intent intent = new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else if(out==2){
                            Intent intent = new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else if(out==3){
                            Intent intent = new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else{
                            Intent intent = new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity2.this,msg,Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                        getFromServer();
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
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 重新发布
     */
    public void fabu() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id1=sharedPreferences.getInt("id",0);
        String name=sharedPreferences.getString("realName","");
        // The "tag" extra is sent as the republish type and must parse as an integer.
        String id=getIntent().getStringExtra("tag");
        int out=Integer.valueOf(id);
        try {
            js_request.put("id", list2.get(0).getInt("id"));
            js_request.put("realName", name);
            js_request.put("clientId",id1);
            js_request.put("type", out);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建RequestParams
        RequestParams params = new RequestParams(App.jiekou+"project/republish");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        String id=getIntent().getStringExtra("pos");
                        int out=Integer.valueOf(id);
                        if(out==1){
                            Intent intent = new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else if(out==2){
                            Intent intent = new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else if(out==3){
                            Intent intent = new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        else{
                            Intent intent = new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity2.this,msg,Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                        getFromServer();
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
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
            }
        });
    }
    //广播接收者
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getFromServer();
        }
    }
}
