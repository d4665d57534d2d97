/*
 * Shows one project's details, loaded from a JSON POST endpoint, and lets the user change single
 * fields or run workflow actions on it. onCreate binds the views in intview, then calls
 * getFromServer; its success handler passes the same response to Analysis and Analysis1, which
 * fill the views, keep the raw project object as the only element of list2, and cache name,
 * description, status, priority, projLevel and responsible. Each edit sets biaoshi so xiugai knows
 * which one field to send, and xiugai reloads through getFromServer after a parsed reply. Every
 * popup replaces the shared popWin reference, and a "shuaxin" broadcast also triggers a reload.
 */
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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Most state here is shared between click handlers and network callbacks: list2 supplies the
 * project id for every request, biaoshi selects the field for xiugai, and wancheng1 decides which
 * save handler the keyboard listener installs.
 */
public class XiangmuxiangqingActivity1 extends AppCompatActivity {
    public TextView kaishishijian;// 开始时间
    public TextView jiezhiriqi;// 结束时间
    private TextView shijian;// 剩余，延迟
    private TextView tianshu;// 天数
    public TextView dangqianriqi;
    public TextView jihuariqi;
    public TextView dangqianriqi1;
    public TextView jihuariqi1;
    public TextView dangqianriqi2;
    public TextView jihuariqi2;
    public ImageView sanjiao;//三角
    private View dangqianjindu;//当前进度
    private View jihuajindu;//计划进度
    private View jiezhijindu;//截止进度
    public ImageView hongqi;//旗子
    private View weikaishi ;//未开始
    private View yijiezhi ;//已结束
    private TextView text_fanhui;//返回
    private ScrollView scrollView;
    private TextView daishenhe;//待审核，进行中。。。
    private ImageView shenhetu;
    private TextView textView38,textView39,textView41,textView40;//审核人
    private ImageView jiaobiao,jiaobiao1,jiaobiao2,jiaobiao3,jiaobiao4,jiaobiao5,jiaobiao6,jiaobiao7;//角标
    private TextView shanchu;//删除
    private TextView okrs,leixing1,wancheng,jieshu,youxian;
    private Button anniu;
    private ListViewForScrollView list;
    private EditText text_xiangqing;//名称
    private EditText ed_neirong;//        请输入项目描述        ed_neirong
    private TextView mubiao_bumen;
    private RelativeLayout shenhe,fz,canyuren,bumen,leixing;//审核人、负责人、参与人、部门、类型
    private RelativeLayout qizhi1,jieshuriqi,youxianji;
    private RelativeLayout renwu;//任务
    private PopupWindow popWin;
    private EditText edtext,edtext1,edtext3;
    private int mYear;
    private int mMonth;
    private int mDay;
    public ImageView weikaishibg,yijiezhibg;
    /**
     * list1 holds each projectRecord entry and is the same list object the adapter displays, so
     * list positions and list1 indexes match. list2 holds the parsed project object at index 0.
     * Both stay null until the first successful details load, and every handler that reads
     * list2.get(0) requires that load to have completed.
     */
    private List<JSONObject> list1 = null, list2 = null;//返回接口
    /**
     * Rebuilt by Analysis1 on each load, with one entry per element of the project's partics
     * array.
     */
    private List<Ceshi> list3 = null;
    /**
     * str collects participateId values and str1 collects realName values, each joined with commas
     * in partics order. str is passed as the "buf" extra; String.valueOf on a null StringBuffer
     * yields the text "null", which is what is sent if no load has finished yet.
     */
    private StringBuffer str = null;//参与人id
    private StringBuffer str1 = null;//参与人
    private MyAdapter adapter;
    private ProgressDialog progressDialog;
    private MyReceiver mMyReceiver;
    /**
     * Field selector read by xiugai: 0 sends name, 1 description, 3 beginDate, 4 endDate, 5
     * priority and 8 projLevel. Any other value sends only the four common keys. It is set just
     * before each path that can reach xiugai.
     */
    private int biaoshi=0;
    /**
     * Cached from the last load. The priority and type popups compare a tap against priority or
     * projLevel, so choosing the value already stored closes the popup without a request.
     */
    private int status,priority,projLevel,responsible;
    /**
     * Last loaded name and description. The keyboard "done" handlers compare the edited text with
     * these, so an unchanged field only hides the keyboard instead of posting an update.
     */
    private String name,description;
    /**
     * Records which editor last gained focus: 1 for the name field, 2 for the description field, 0
     * before either has focus. The global layout listener reads it to decide which save handler to
     * attach to the wancheng button.
     */
    private int wancheng1=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before the layout is set. getFromServer dismisses it on any success
        // reply, or 1.5 s after a network error.
        progressDialog = ProgressDialog.show(this, "", "正在加载中...");
        setContentView(R.layout.activity_xiangmuxiangqing);
        // intview must run first because Analysis writes into the bound views and the adapter. The
        // receiver is registered last, and onDestroy unregisters it.
        intview();
        getFromServer();
        registerMyReceiver();
    }

    private void intview() {
        // 返回
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an Intent with the action "guangbo" to whatever receivers are registered
                // for it, then leaves the screen.
                Intent intent = new Intent("guangbo");//就是action
                sendBroadcast(intent);
                onBackPressed();
                finish();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Starts the page at the top.
        scrollView.smoothScrollTo(0, 0);
        daishenhe = (TextView) findViewById(R.id.daishenhe);// 待审核
        shijian = (TextView) findViewById(R.id.shijian);// 剩余，延迟
        tianshu = (TextView) findViewById(R.id.tianshu);//天数
        shenhetu = (ImageView) findViewById(R.id.shenhetu);
        textView38 = (TextView) findViewById(R.id.textView38);//审核人
        textView39 = (TextView) findViewById(R.id.textView39);//负责人
        textView41 = (TextView) findViewById(R.id.textView41);//参与人
        textView40 = (TextView) findViewById(R.id.textView40);//起止日期
        shanchu = (TextView) findViewById(R.id.shanchu);
        jiaobiao = (ImageView) findViewById(R.id.jiaobiao);
        jiaobiao1 = (ImageView) findViewById(R.id.jiaobiao1);
        jiaobiao2 = (ImageView) findViewById(R.id.jiaobiao2);
        jiaobiao3 = (ImageView) findViewById(R.id.jiaobiao3);
        jiaobiao4 = (ImageView) findViewById(R.id.jiaobiao4);
        jiaobiao5 = (ImageView) findViewById(R.id.jiaobiao5);
        jiaobiao6 = (ImageView) findViewById(R.id.jiaobiao6);
        jiaobiao7 = (ImageView) findViewById(R.id.jiaobiao7);
        okrs = (TextView) findViewById(R.id.okrs);
        leixing1= (TextView) findViewById(R.id.leixing1);
        wancheng = (TextView) findViewById(R.id.wancheng);
        jieshu= (TextView) findViewById(R.id.jieshu);
        youxian = (TextView) findViewById(R.id.youxian);
        anniu = (Button) findViewById(R.id.anniu);

        // Builds a fresh delete popup on each tap and centres it on the screen. The reason typed
        // there goes to getFromServer1.
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除弹框
                initPopuptWindow2();
                popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

        adapter = new MyAdapter(this);
        list = (ListViewForScrollView) findViewById(R.id.list);
        list.setAdapter(adapter);
        // Opens a popup with the full content of the tapped record. This works because the adapter
        // and list1 share one list, so the row position indexes list1 directly.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 任务记录详情
                initPopuptWindow7(position);
                popWin.showAtLocation(view, Gravity.CENTER, 0, 0);


            }
        });
        //内容
        text_xiangqing = (EditText) findViewById(R.id.text_xiangqing);
        // Makes long text scroll inside the field itself rather than only the outer ScrollView.
        text_xiangqing.setMovementMethod(ScrollingMovementMethod.getInstance());
        text_xiangqing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While the name field's content can scroll, this asks the parent chain not to
                // intercept the gesture, so the finger scrolls the text. The request is lifted on
                // ACTION_UP. Returning false lets the EditText still handle every event.
                if (view.getId() == R.id.text_xiangqing) {
                    if (canVerticalScroll(text_xiangqing)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        text_xiangqing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus marks the name field as the target for the next save. Losing focus
                // hides the soft keyboard for this field.
                if (hasFocus) {
                    //edit获得焦点
                    wancheng1=1;
                } else {
                    //edit失去焦点
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(text_xiangqing.getWindowToken(), 0);
                }
            }

        });
        //内容
        ed_neirong = (EditText) findViewById(R.id.ed_neirong);
        ed_neirong.setMovementMethod(ScrollingMovementMethod.getInstance());
        ed_neirong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same nested-scroll handling as the name field, applied to the description field.
                if (view.getId() == R.id.ed_neirong) {
                    if (canVerticalScroll(ed_neirong)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        ed_neirong.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus marks the description field as the save target (wancheng1 = 2).
                // Losing focus hides the keyboard.
                if (hasFocus) {
                    //edit获得焦点
                   wancheng1 =2;
                } else {
                    //edit失去焦点
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_neirong.getWindowToken(), 0);
                }
            }
        });
        //软键盘
        final View activityRootView = findViewById(R.id.activityRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measures how much shorter the content root is than the whole window. A gap over
                // 300 px is treated as the soft keyboard being open. For example, a window of 1920
                // px with content of 1100 px gives 820, so wancheng is shown. A gap of 100 px
                // hides it.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 300) { // 说明键盘是弹出状态
                    wancheng.setVisibility(View.VISIBLE);
                    // A new click listener is attached on every layout pass while the keyboard is
                    // open, each one replacing the last. Which one is attached depends on
                    // wancheng1 at that moment, so the button always saves whichever field most
                    // recently took focus.
                    if(wancheng1 ==1){
                        wancheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                biaoshi =0;
                                // Name save: an empty name only shows a toast and sends nothing.
                                // Text equal to the cached name only hides the keyboard. Anything
                                // else is posted by xiugai with biaoshi 0, and the keyboard is
                                // hidden.
                                if (text_xiangqing.getText().toString().length()==0) {
                                    Toast.makeText(XiangmuxiangqingActivity1.this,"任务名称不能为空",Toast.LENGTH_SHORT).show();
                                }else
                                    if(name.equals(text_xiangqing.getText().toString())){
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(text_xiangqing.getWindowToken(), 0);
                                    }else {
                                        xiugai();
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(text_xiangqing.getWindowToken(), 0);
                                    }
                            }
                        });
                    }else if(wancheng1 ==2){
                        wancheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Description save uses biaoshi 1. Unlike the name there is no
                                // empty check, so clearing the description and pressing the button
                                // sends an empty string.
                                biaoshi =1;
                                if (description.equals(ed_neirong.getText().toString())) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(ed_neirong.getWindowToken(), 0);
                                }else {
                                    xiugai();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(ed_neirong.getWindowToken(), 0);
                                }
                            }
                        });
                    }
                    // Nothing in this class makes anniu visible again. Every status branch in
                    // Analysis also sets it to GONE.
                    anniu.setVisibility(View.GONE);
                }else {
                    wancheng.setVisibility(View.GONE);
                }
            }
        });

        //任务
        renwu = (RelativeLayout) findViewById(R.id.renwu);
        renwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WbsActivity for this project. optInt gives 0 when the loaded object has no
                // id.
                Intent intent = new Intent(XiangmuxiangqingActivity1.this,WbsActivity.class);
                intent.putExtra("id",String.valueOf(list2.get(0).optInt("id") ) );
                startActivity(intent);
            }
        });

        //起止日期
        qizhi1 = (RelativeLayout) findViewById(R.id.qizhi1);
        qizhi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the project's current begin date.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(XiangmuxiangqingActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // Formats the chosen date as year-month-day with zero padding. DatePicker
                        // months are 0-based, so monthOfYear 2 with dayOfMonth 7 becomes "03" and
                        // "07". Analysis later rewrites this view with dots after the reload.
                        textView40.setText(new StringBuilder().append(mYear)
                                .append("-").
                                        append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                                .append("-")
                                .append((mDay < 10) ? "0" + mDay : mDay));
                        // biaoshi is set after the text is written, because xiugai reads
                        // textView40 and sends it as beginDate.
                        biaoshi =3;
                        xiugai();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        //结束日期
        jieshuriqi= (RelativeLayout) findViewById(R.id.jieshuriqi);
        // End-date picker. It works like the begin-date one but writes to jieshu and uses biaoshi
        // 4, so xiugai sends endDate.
        jieshuriqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(XiangmuxiangqingActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        jieshu.setText(new StringBuilder().append(mYear)
                                .append("-")
                                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                                .append("-")
                                .append((mDay < 10) ? "0" + mDay : mDay));
                        biaoshi =4;
                        xiugai();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        //优先级
        youxianji = (RelativeLayout) findViewById(R.id.youxianji);
        youxianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // biaoshi is set before the popup appears, so any choice in it that calls xiugai
                // sends the priority.
                biaoshi =5;
                initPopuptWindow5();
                popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

        //类型
        leixing = (RelativeLayout) findViewById(R.id.leixing);
        leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // biaoshi 8 makes a company-level choice post projLevel. A department-level choice
                // goes to Xuanzebumen instead and never calls xiugai from the popup.
                biaoshi =8;
                initPopuptWindow4();
                popWin.showAsDropDown(v);
            }
        });

        // 审核人

        shenhe = (RelativeLayout) findViewById(R.id.shenhe);
        shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each getInt throws JSONException if the key is absent. The exception is caught,
                // and the activity still starts with whichever extras were put before it. Request
                // code 1 makes onActivityResult reload the details.
                Intent intent = new Intent(XiangmuxiangqingActivity1.this, Shenheren.class);

                try {
                    intent.putExtra("auditor", String.valueOf( list2.get(0).getInt("auditor")) );
                    intent.putExtra("id", String.valueOf( list2.get(0).getInt("id")) );
                    intent.putExtra("tag",String.valueOf(2));
                    intent.putExtra("text","审核人");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, 1);

            }
        });

        // 负责人
        fz = (RelativeLayout) findViewById(R.id.fz);
        fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current responsible id goes in "id" and the project id in "id1", which is
                // the reverse of the reviewer path. onActivityResult has no case for request code
                // 2.
                Intent intent = new Intent(XiangmuxiangqingActivity1.this, Shenheren.class);
                try {
                    intent.putExtra("id1", String.valueOf( list2.get(0).getInt("id")) );
                    intent.putExtra("id", String.valueOf(list2.get(0).getInt("responsible")));
                    intent.putExtra("tag",String.valueOf(2));
                    intent.putExtra("text","责任人");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, 2);

            }
        });

//参与人
        canyuren = (RelativeLayout) findViewById(R.id.canyuren);
        canyuren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the project id, the cached responsible id, an "out" value of 9, and the
                // comma-joined participant ids from str. Request code 4 is also used by the
                // department picker, so a non-null result from either one sets the
                // department-level label and reloads.
                Intent intent = new Intent(XiangmuxiangqingActivity1.this, Canyurentianjia.class);
                try {
                    intent.putExtra("id", String.valueOf( list2.get(0).getInt("id") ));
                    intent.putExtra("responsible", String.valueOf( responsible ));
                    intent.putExtra("out", String.valueOf( 9 ));
                    intent.putExtra("buf", String.valueOf( str ));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, 4);

            }
        });
//所属部门
        bumen = (RelativeLayout) findViewById(R.id.bumen);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Department picker for this project. Its result comes back under request code 4,
                // the same code the type popup uses when switching to department level.
                Intent intent = new Intent(XiangmuxiangqingActivity1.this, Xuanzebumen.class);
                intent.putExtra("tag", String.valueOf(4));
                intent.putExtra("id", String.valueOf(list2.get(0).optInt("id")));
                startActivityForResult(intent, 4);
           }
        });

        mubiao_bumen = (TextView) findViewById(R.id.mubiao_bumen);

        //未开始、已截止背景
        weikaishibg = (ImageView) findViewById(R.id.weikaishibg);
        yijiezhibg = (ImageView) findViewById(R.id.yijiezhibg);
        hongqi = (ImageView) findViewById(R.id.hongqi);//旗子
        sanjiao = (ImageView) findViewById(R.id.sanjiao);// 三角
        kaishishijian = (TextView) findViewById(R.id.kaishishijian);// 开始时间
        jiezhiriqi = (TextView) findViewById(R.id.jiezhiriqi);// 结束时间
        dangqianriqi = (TextView) findViewById(R.id.dangqianriqi);//当前日期
        jihuariqi =  (TextView) findViewById(R.id.jihuariqi);//计划日期
        dangqianriqi1 = (TextView) findViewById(R.id.dangqianriqi1);//当前日期
        jihuariqi1 =  (TextView) findViewById(R.id.jihuariqi1);//计划日期
        dangqianriqi2 = (TextView) findViewById(R.id.dangqianriqi2);//当前日期
        jihuariqi2 =  (TextView) findViewById(R.id.jihuariqi2);//计划日期
        weikaishi = findViewById(R.id.weikaishi);
        yijiezhi= findViewById(R.id.yijiezhi);
        dangqianjindu = findViewById(R.id.dangqianjindu);// 当前进度
        jihuajindu = findViewById(R.id.jihuajindu);// 计划进度
        jiezhijindu = findViewById(R.id.jiezhijindu);// 截止进度
    }
    //广播
    public void registerMyReceiver() {
        // Each "shuaxin" broadcast received while the activity exists triggers a full reload
        // through MyReceiver.
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("shuaxin");
        registerReceiver(mMyReceiver, filter);
    }
    @Override
    public void onDestroy() {
        // Pairs with the single registration in onCreate. The receiver is released before the
        // superclass tears down the activity.
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        //处理返回的data
        if (data != null) {
            switch (requestCode) {
                case 1://审核人
                    getFromServer();
                    break;
                case 4://部门级
                    // The label is set at once so the change is visible. The reload then
                    // overwrites it from the server's projLevel.
                    leixing1.setText("部门级");
                    getFromServer();
                    break;
            }
        }

    }

    /*类型*/
    protected void initPopuptWindow4() {
        // 获取自定义布局的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_xiangmu, null, false);
        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);

        popWin.update();
        popWin.setFocusable(true);
        // Dims the activity window to 80% opacity. poponDismissListener restores full opacity
        // however the popup closes.
        backgroundAlpha(0.8f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView gou1 = (ImageView) popupWindow_view.findViewById(R.id.gou1);
        ImageView gou2 = (ImageView) popupWindow_view.findViewById(R.id.gou2);

        // The check mark follows the current label. If the label is neither text, both icons keep
        // their layout defaults.
        if(leixing1.getText().toString().equals("公司级")){
            gou1.setVisibility( View.VISIBLE);
            gou2.setVisibility( View.INVISIBLE);
        }else if(leixing1.getText().toString().equals("部门级")){
            gou2.setVisibility( View.VISIBLE);
            gou1.setVisibility( View.INVISIBLE);

        }

        RelativeLayout gongsiji = (RelativeLayout) popupWindow_view
                .findViewById(R.id.gongsiji);
        RelativeLayout bumenji = (RelativeLayout) popupWindow_view
                .findViewById(R.id.bumenji);


        // 添加按钮监听
        gongsiji.setOnClickListener(new View.OnClickListener() {

            public void onClick(View parent) {
                // projLevel 1 is the company level, as Analysis maps it. Choosing it again only
                // closes the popup. Otherwise the label changes first, because xiugai reads
                // leixing1 to pick the value it sends.
                if(projLevel == 1) {
                    popWin.dismiss();
                    backgroundAlpha(1f);
                } else {
                    leixing1.setText("公司级");
                    popWin.dismiss();
                    backgroundAlpha(1f);
                    xiugai();
                }

            }

        });
        // 添加按钮监听
        bumenji.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // projLevel 2 is the department level. Switching to it opens Xuanzebumen with
                // request code 4 instead of posting, and onActivityResult then relabels and
                // reloads.
                if(projLevel ==2) {
                    popWin.dismiss();
                    backgroundAlpha(1f);
                } else {
                    Intent intent = new Intent(XiangmuxiangqingActivity1.this, Xuanzebumen.class);
                    intent.putExtra("tag", String.valueOf(4));
                    intent.putExtra("id", String.valueOf(list2.get(0).optInt("id")));
                    startActivityForResult(intent, 4);
                    popWin.dismiss();
                    backgroundAlpha(1f);
                }
            }

        });

        // 触摸其他区域消失
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the popup's own root view closes the popup while it is
                // showing. Returning false there lets the event carry on.
                boolean dismissFlag = false;

                if (popWin != null && popWin.isShowing()) {
                    popWin.dismiss();
                } else {
                    popWin.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, 0);
                    dismissFlag = true;
                }
                return dismissFlag;
            }
        });
        // 触摸消失结束

    }


    /*优先级*/
    protected void initPopuptWindow5() {
        // 获取自定义布局的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_youxianji, null, false);
        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);

        popWin.update();
        popWin.setFocusable(true);
        backgroundAlpha(0.8f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView gou1 = (ImageView) popupWindow_view.findViewById(R.id.gou1);
        ImageView gou2 = (ImageView) popupWindow_view.findViewById(R.id.gou2);
        ImageView gou3 = (ImageView) popupWindow_view.findViewById(R.id.gou3);

        // Marks the priority currently shown in youxian, using the same three labels Analysis
        // writes.
        if(youxian.getText().toString().equals("高")){
            gou1.setVisibility( View.VISIBLE);
            gou2.setVisibility( View.INVISIBLE);
            gou3.setVisibility( View.INVISIBLE);
        }else if(youxian.getText().toString().equals("中")){
            gou2.setVisibility( View.VISIBLE);
            gou1.setVisibility( View.INVISIBLE);
            gou3.setVisibility( View.INVISIBLE);
        }else if(youxian.getText().toString().equals("低")){
            gou3.setVisibility( View.VISIBLE);
            gou2.setVisibility( View.INVISIBLE);
            gou1.setVisibility( View.INVISIBLE);
        }

        RelativeLayout gao = (RelativeLayout) popupWindow_view
                .findViewById(R.id.gao);
        RelativeLayout zhong = (RelativeLayout) popupWindow_view
                .findViewById(R.id.zhong);
        RelativeLayout di = (RelativeLayout) popupWindow_view
                .findViewById(R.id.di);


        // 添加按钮监听
        gao.setOnClickListener(new View.OnClickListener() {

            public void onClick(View parent) {
                // Priority 3 is shown as the high label. Choosing it again only closes the popup.
                // Otherwise the label is updated before xiugai, which converts it back to 3.
                if(priority== 3) {
                    popWin.dismiss();
                    backgroundAlpha(1f);
                } else {
                     youxian.setText("高");

                    popWin.dismiss();
                    backgroundAlpha(1f);
                    xiugai();
                }

            }

        });
        // 添加按钮监听
       zhong.setOnClickListener(new View.OnClickListener() {

           public void onClick(View v) {
               // Priority 2 is shown as the medium label. The rule is the same: no request when it
               // is unchanged.
               if (priority == 2) {
                   popWin.dismiss();
                   backgroundAlpha(1f);
               } else {
                   youxian.setText("中");
                   popWin.dismiss();
                   backgroundAlpha(1f);
                   xiugai();
               }
           }
       });
        // 添加按钮监听
       di.setOnClickListener(new View.OnClickListener() {

           public void onClick(View v) {
               // Priority 1 is shown as the low label. xiugai converts the label back to 1.
               if (priority ==1) {
                   popWin.dismiss();
                   backgroundAlpha(1f);
               } else {
                   youxian.setText("低");
                   popWin.dismiss();
                   backgroundAlpha(1f);
                   xiugai();

               }
           }
        });

        // 触摸其他区域消失
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean dismissFlag = false;

                if (popWin != null && popWin.isShowing()) {
                    popWin.dismiss();
                } else {
                    popWin.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, 0);
                    dismissFlag = true;
                }
                return dismissFlag;
            }
        });
        // 触摸消失结束

    }
    /*评价*/
    protected void initPopuptWindow22() {
        // 获取自定义布局的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pingjia, null, false);
        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);

        popWin.update();

        // This popup and the other action popups dim the window to 60%, which is darker than the
        // 80% used by the option pickers.
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view
                .findViewById(R.id.chexiao);
        // 取消按钮
        btn_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWin.dismiss(); // 响应取消按钮
            }
        });
        edtext3 = (EditText)popupWindow_view.findViewById(R.id.edtext);
        Button jieshou = (Button) popupWindow_view
                .findViewById(R.id.jieshou);

        // Accept takes no reason. The progress dialog is stored in the shared field so
        // getFromServer8 can dismiss it.
        jieshou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(XiangmuxiangqingActivity1.this, "", "正在加载中...");

                getFromServer8();
            }
        });
        final Button jujue = (Button) popupWindow_view
                .findViewById(R.id.jujue);

        edtext3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // After each keystroke the reject button is enabled and bound to getFromServer9,
                // then disabled again if the trimmed text is empty. Typing only spaces therefore
                // leaves it disabled. Before any typing it keeps its layout state.
                String str =edtext3.getText().toString().trim();

                if(str != null) {
                    jujue.setBackgroundResource(R.drawable.kedianji);
                    jujue.setClickable(true);
                    jujue.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(XiangmuxiangqingActivity1.this, "", "正在加载中...");
                            getFromServer9();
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

    /*删除*/
    protected void initPopuptWindow2() {
        // 获取自定义布局的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.shanchu, null, false);
        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);

        popWin.update();

        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view
                .findViewById(R.id.chexiao);
        // 取消按钮
        btn_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWin.dismiss(); // 响应取消按钮
            }
        });

        final Button quhaun = (Button) popupWindow_view
                .findViewById(R.id.shanchu);

        // Kept in a field because getFromServer1 reads the reason from it when the request is
        // built.
        edtext = (EditText)popupWindow_view.findViewById(R.id.edtext);


        edtext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same enable rule as the other reason popups: any non-blank reason enables the
                // button, and blank text disables it. The button text is reset on every change.
                String str = edtext.getText().toString().trim();

                if(str != null) {
                    quhaun.setText("删除目标");
                    quhaun.setBackgroundResource(R.drawable.kedianji);
                    quhaun.setClickable(true);
                    quhaun.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // getFromServer1 reads edtext synchronously before the popup is
                            // dismissed. The dismiss does not wait for the server reply.
                            getFromServer1();
                            popWin.dismiss();
                        }
                    });

                    if (str.equals("")) {
                        quhaun.setText("删除目标");
                        quhaun.setBackgroundResource(R.drawable.bukedianji);
                        quhaun.setClickable(false);

                    }

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }


    /*驳回*/
    protected void initPopuptWindow3() {
        // 获取自定义布局的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pingjia11, null, false);
        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);

        popWin.update();


        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view
                .findViewById(R.id.chexiao);
        // 取消按钮
        btn_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWin.dismiss(); // 响应取消按钮
            }
        });

        edtext1 = (EditText)popupWindow_view.findViewById(R.id.edtext1);
        final Button tongguo = (Button) popupWindow_view
                .findViewById(R.id.tongguo);

        // Pass sends checkMark 1 through getFromServer10 with no reason.
        tongguo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(XiangmuxiangqingActivity1.this, "", "正在加载中...");

                getFromServer10();
            }
        });

        final Button butongguo = (Button) popupWindow_view
                .findViewById(R.id.butongguo);

        edtext1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Fail is enabled only while the trimmed reason is non-empty. It sends checkMark 0
                // with the reason through getFromServer11.
                String str = edtext1.getText().toString().trim();

                if(str != null) {
                    butongguo.setBackgroundResource(R.drawable.kedianji);
                    butongguo.setClickable(true);
                    butongguo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(XiangmuxiangqingActivity1.this, "", "正在加载中...");
                            getFromServer11();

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

    /*重新发布*/
    protected void initPopuptWindow6() {
        // 获取自定义布局的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_queding, null, false);
        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);

        popWin.update();

        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        // 取消按钮
        final Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWin.dismiss(); // 响应取消按钮
            }
        });
        TextView textView = (TextView) popupWindow_view
                .findViewById(R.id.yuju);
        // Reuses the generic confirm layout and sets its prompt text here.
        textView.setText("你确定要重新发布吗？");
        final Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown before fabu starts the request. fabu dismisses it on every
                // reply and on error.
                progressDialog = ProgressDialog.show(XiangmuxiangqingActivity1.this, "", "正在加载中...");
                fabu();
                popWin.dismiss(); // 响应确定按钮
            }
        });

    }

    /*任务记录*/
    protected void initPopuptWindow7(int position) {
        // 获取自定义布局的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.renwujilu, null, false);
        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);

        popWin.update();

        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        TextView textView = (TextView)popupWindow_view.findViewById(R.id.textView);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Shows the full content of the record at the tapped position in a scrollable text view.
        // This requires list1 to still be the list the adapter is showing.
        textView.setText(list1.get(position).optString("content"));
        ImageView btn_Cancel = (ImageView) popupWindow_view
                .findViewById(R.id.chexiao);
        // 取消按钮
        btn_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWin.dismiss(); // 响应取消按钮
            }
        });

        // This local button hides the activity's wancheng field inside this method. Both of its
        // buttons only close the popup.
        final Button wancheng = (Button) popupWindow_view
                .findViewById(R.id.wancheng);

        wancheng.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

    }


    // 添加一个设置透明度的方法
    public void backgroundAlpha(float bgAlpha) {
        // Window alpha scales the opacity of the whole activity window from 0.0 (transparent) to
        // 1.0 (opaque). The popups are separate windows and keep their own opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Attached to every popup so the window returns to full opacity after any kind of dismiss,
     * including outside taps and the back key.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    private SeekBar.OnSeekBarChangeListener mSeekChange =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // 触发操作，拖动
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // 表示进度条刚开始拖动，开始拖动时候触发的操作
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    //停止拖动时
                }
            };

    /**
     * 判断EditText是否可以上下滚动
     *
     * @param editText 当前的EditText
     * @return
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if(scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /*修改接口*/
    public void xiugai() {
       JSONObject js_request = new JSONObject();

        // Reads the signed-in user's id, realName and companyId from the "config" preferences,
        // defaulting to 0 or an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        int id2 = sharedPreferences.getInt("id",0);
        String realName = sharedPreferences.getString("realName","");
        int companyId = sharedPreferences.getInt("companyId",0);

        try {

            js_request.put("companyId",companyId );
            // Requires a completed load, because the project id comes from list2.
            js_request.put("projectId",list2.get(0).getInt("id") );
            js_request.put("opEmpName",realName );
            js_request.put("clientId",id2 );
            if(biaoshi== 0) {
                js_request.put("name", text_xiangqing.getText().toString());
            } else if(biaoshi== 1) {
                js_request.put("description", ed_neirong.getText().toString());
            }else if(biaoshi== 3){
                js_request.put("beginDate", textView40.getText().toString());
            }else if(biaoshi== 4){
                js_request.put("endDate", jieshu.getText().toString());
            }else if(biaoshi== 5){
                // Converts the label back to the number Analysis decoded it from: low to 1, medium
                // to 2, high to 3. A label outside these three adds no priority key.
                if(youxian.getText().toString().equals("低")) {
                    js_request.put("priority", 1);
                } else if(youxian.getText().toString().equals("中")) {
                    js_request.put("priority", 2);
                }else if(youxian.getText().toString().equals("高")) {
                    js_request.put("priority", 3);
                }
            }else if(biaoshi== 8){
                // Company level becomes 1 and department level 2, matching the projLevel mapping
                // in Analysis.
                if(leixing1.getText().toString().equals("公司级")) {
                    js_request.put("projLevel", 1);
                } else if(leixing1.getText().toString().equals("部门级")) {
                    js_request.put("projLevel", 2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as JSON to App.jiekou + "project/update".
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(App.jiekou +"project/update");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    String msgCode = jsonObject.optString("msgCode");
                    // On code 200 a success toast is shown. Otherwise the server's msg is shown
                    // when msgCode is "300", or a generic failure text otherwise. Either way the
                    // reload puts the server's values back into the views, replacing the local
                    // edits.
                    if(code == 200) {
                        Toast.makeText(XiangmuxiangqingActivity1.this,"修改成功",Toast.LENGTH_LONG).show();
                        getFromServer();
                    } else {
                        if(msgCode.equals("300")) {
                            Toast.makeText(XiangmuxiangqingActivity1.this,msg,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(XiangmuxiangqingActivity1.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                        getFromServer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged. The views keep the locally edited text until
                // some later reload.
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*查询接口*/

    public void getFromServer() {
        JSONObject js_request = new JSONObject();

        // The launching Intent must carry the project id as a numeric string under "id", otherwise
        // Integer.valueOf throws. The id is read again on every reload.
        String out = getIntent().getStringExtra("id");
        int id = Integer.valueOf(out);
        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        int id1 = sharedPreferences.getInt("id",0);
        try {

            js_request.put("clientId",id1 );
            js_request.put("id",id );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(App.jiekou +"project/details");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                // The dialog is dismissed for every success reply, whatever its code. Only code
                // 200 updates the screen.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    // Both parsers read the same response. If Analysis throws JSONException,
                    // Analysis1 is skipped and the exception is caught here, so participants are
                    // not refreshed.
                    if(code == 200) {
                        Analysis(responseInfo);
                        Analysis1(responseInfo);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                // On network failure the dialog stays up for 1.5 s before closing.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }};
                Handler handler = new Handler();
                handler.postDelayed(runnable,1500);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*解析项目详情*/
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {

        // Fresh lists on every load, so the adapter receives a new list and the previous list2
        // entry is discarded.
        list1 = new ArrayList<JSONObject>();
        list2 = new ArrayList<JSONObject>();

        JSONObject jsonObject = new JSONObject(jsonStr);

        // The project data sits two levels down, under projectInfo inside projectInfo. Records
        // come from the outer projectInfo's projectRecord array.
        JSONObject orgInfo = jsonObject.getJSONObject("projectInfo");


        JSONArray orgs1 = orgInfo.getJSONArray("projectRecord");

        // Records are kept in response order, and the list shows them in that order.
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);

            String content = name.optString("content");
            String operTime = name.optString("operTime");

            list1.add(name);

        }

        JSONObject orgInfo1 = orgInfo.getJSONObject("projectInfo");

        int relTargetId= orgInfo1.optInt("relTargetId");
        int id = orgInfo1.optInt("id");
        // getInt throws when companyId or auditor is missing, which aborts the parse before any
        // view changes. The optInt reads fall back to 0 instead.
        int companyId = orgInfo1.getInt("companyId");
        int auditor = orgInfo1.getInt("auditor");
        responsible = orgInfo1.optInt("responsible");
        String evaluate= orgInfo1.optString("evaluate");
        int kpis= orgInfo1.optInt("kpis");
        int okrs1= orgInfo1.optInt("okrs");
        okrs.setText(String.valueOf(okrs1));
        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        final int id1 = sharedPreferences.getInt("id",0);

        // Each load first locks every edit entry point and hides the delete link and all corner
        // badges. Among these controls the status branches below change only renwu, which stays
        // clickable for statuses 2 and 4.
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
        shanchu.setVisibility(View.GONE);
        jiaobiao.setVisibility(View.GONE);
        jiaobiao1.setVisibility(View.GONE);
        jiaobiao2.setVisibility(View.GONE);
        jiaobiao3.setVisibility(View.GONE);
        jiaobiao4.setVisibility(View.GONE);
        jiaobiao5.setVisibility(View.GONE);
        jiaobiao6.setVisibility(View.GONE);
        jiaobiao7.setVisibility(View.GONE);


        // status selects the header: 0 shows the awaiting-acceptance label, 1 awaiting review, 2
        // in progress with a day count, 3 rejected, 4 the closed text, 5 cancelled. Any other
        // value leaves the header as it was.
        status= orgInfo1.getInt("status");
        int laveDay= orgInfo1.getInt("laveDay");
        if(status == 0) {
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.weijieshou1);
            daishenhe.setText("待接受");
            daishenhe.setTextColor(getResources().getColor(R.color.huangse));
            renwu.setClickable(false);
        } else if(status == 1) {
            renwu.setClickable(false);
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.cheng1);
            daishenhe.setText("待审核");
            daishenhe.setTextColor(getResources().getColor(R.color.shenhe));
        } else if(status == 2) {
            anniu.setVisibility(View.GONE);
            shijian.setVisibility(View.VISIBLE);
            tianshu.setVisibility(View.VISIBLE);
            // Zero or more remaining days show the "剩余" label with the count. A negative laveDay
            // shows "延迟" and drops the minus sign by cutting the first character: -3 becomes "3天".
            if(laveDay ==0) {
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(0)+"天");
            } else if (laveDay >0) {
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(laveDay)+"天");
            } else {
                shijian.setText("延迟");
                tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
            }
            shenhetu.setImageResource(R.drawable.jingxingzhong1);
            daishenhe.setText("进行中");
            daishenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
            renwu.setClickable(true);
        } else if(status == 3) {
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            anniu.setVisibility(View.GONE);
            shenhetu.setImageResource(R.drawable.yanchi1);
            daishenhe.setText("驳回");
            daishenhe.setTextColor(getResources().getColor(R.color.yanchi));
        } else if(status == 4){
            anniu.setVisibility(View.GONE);
            shijian.setVisibility(View.VISIBLE);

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
            shanchu.setVisibility(View.GONE);
            jiaobiao.setVisibility(View.GONE);
            jiaobiao1.setVisibility(View.GONE);
            jiaobiao2.setVisibility(View.GONE);
            jiaobiao3.setVisibility(View.GONE);
            jiaobiao4.setVisibility(View.GONE);
            jiaobiao5.setVisibility(View.GONE);
            jiaobiao6.setVisibility(View.GONE);
            jiaobiao7.setVisibility(View.GONE);


            // A closed project shows only the shijian text and hides the day count, icon and
            // status label.
            shijian.setText("已截止");
            tianshu.setVisibility(View.GONE);
            shenhetu.setVisibility(View.GONE);
            daishenhe.setVisibility(View.GONE);
        } else if(status == 5){
            anniu.setVisibility(View.GONE);
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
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
            shanchu.setVisibility(View.GONE);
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

        String beginTime = orgInfo1.optString("beginTime");
        String endTime = orgInfo1.optString("endTime");
        // Dashes become dots for display, so textView40 and jieshu show dotted dates until a date
        // picker writes a dashed one back.
        String newStr2 = beginTime.replaceAll("-", ".");
        String newStr3 = endTime.replaceAll("-", ".");
        textView40.setText( newStr2);
        this.jieshu.setText( newStr3);
        // Cached for the comparisons in the keyboard save handlers.
        name = orgInfo1.optString("name");
        text_xiangqing.setText( name);

        String audName = orgInfo1.optString("audName");
        textView38.setText(audName);

        String resName = orgInfo1.optString("resName");
        textView39.setText(resName);

        description = orgInfo1.optString("description");
        ed_neirong.setText(description);

        // Department level (2) shows the department row with orgName. Company level (1) hides it.
        // Any other value leaves the label and row unchanged.
        projLevel= orgInfo1.optInt("projLevel");
        if(projLevel == 2) {
            bumen.setVisibility(View.VISIBLE);
            leixing1.setText("部门级");
            String orgName = orgInfo1.optString("orgName");
            mubiao_bumen.setText( orgName);

        } else if(projLevel == 1) {
            leixing1.setText("公司级");
            bumen.setVisibility(View.GONE);
        }

        // Decodes priority 1, 2 and 3 into low, medium and high labels. Other values keep the
        // previous text.
        priority= orgInfo1.optInt("priority");

        if(priority== 1) {
            youxian.setText("低");
        } else if(priority== 2) {
            youxian.setText("中");
        } else if(priority== 3) {
            youxian.setText("高");
        }
        int delayMark= orgInfo1.optInt("delayMark");

        String kaishi = orgInfo1.optString("beginTime");
        // substring(5) drops the leading year and dash, so a value in "yyyy-MM-dd" form becomes
        // "MM.dd". Strings of five characters or fewer leave the previous text.
        if(kaishi.length() > 5) {
            kaishishijian.setText( kaishi.substring(5).replaceAll("-","."));
        }

        // This local name hides the jieshu field, which is why the field is written as this.jieshu
        // above.
        String jieshu = orgInfo1.optString("endTime");
        if(jieshu.length() > 5) {
            jiezhiriqi.setText(jieshu.substring(5).replaceAll("-","."));
        }

        WindowManager wm1 = this.getWindowManager();
        int width = wm1.getDefaultDisplay().getWidth();

        // The full bar length is 88.2% of the display width in pixels, truncated. For example, a
        // width of 1080 gives 952.
        int view = (int) (width*0.882);


        // Statuses 0, 1, 3 and 5 show the not-started background, and 4 shows the closed
        // background. Every other status, including 2, hides both and draws the progress bars.
        if(status == 0 || status == 1 || status == 3 || status == 5){
           weikaishi.setVisibility(View.VISIBLE);
            weikaishibg.setVisibility(View.VISIBLE);
            yijiezhi.setVisibility(View.GONE);
            yijiezhibg.setVisibility(View.GONE);
            dangqianjindu.setVisibility(View.GONE);
            jihuajindu.setVisibility(View.GONE);
            jiezhijindu.setVisibility(View.GONE);
            hongqi.setVisibility(View.GONE);//旗子
            sanjiao.setVisibility(View.GONE);// 三角

            dangqianriqi.setVisibility(View.GONE);//当前日期
            jihuariqi.setVisibility(View.GONE);//计划日期
            dangqianriqi1.setVisibility(View.GONE);//当前日期
            jihuariqi1.setVisibility(View.GONE);//计划日期
            dangqianriqi2.setVisibility(View.GONE);//当前日期
            jihuariqi2.setVisibility(View.GONE);//计划日期
        } else if(status == 4) {
            yijiezhi.setVisibility(View.VISIBLE);
            yijiezhibg.setVisibility(View.VISIBLE);
            weikaishi.setVisibility(View.GONE);
            weikaishibg.setVisibility(View.GONE);
            dangqianjindu.setVisibility(View.GONE);
            jihuajindu.setVisibility(View.GONE);
            jiezhijindu.setVisibility(View.GONE);
            hongqi.setVisibility(View.GONE);//旗子
            sanjiao.setVisibility(View.GONE);// 三角
            dangqianriqi.setVisibility(View.GONE);//当前日期
            jihuariqi.setVisibility(View.GONE);//计划日期
            dangqianriqi1.setVisibility(View.GONE);//当前日期
            jihuariqi1.setVisibility(View.GONE);//计划日期
            dangqianriqi2.setVisibility(View.GONE);//当前日期
            jihuariqi2.setVisibility(View.GONE);//计划日期

        }else {
            yijiezhibg.setVisibility(View.GONE);
            weikaishibg.setVisibility(View.GONE);
            yijiezhi.setVisibility(View.GONE);
            weikaishi.setVisibility(View.GONE);
            dangqianjindu.setVisibility(View.VISIBLE);
            jihuajindu.setVisibility(View.VISIBLE);
            jiezhijindu.setVisibility(View.VISIBLE);
            hongqi.setVisibility(View.VISIBLE);//旗子
            sanjiao.setVisibility(View.VISIBLE);// 三角

            // Total span in days from beginTime to endTime. A zero span is raised to 1 so the
            // width divisions below have a non-zero divisor. getDateDays also returns 0 when a
            // date fails to parse.
            int zongshu= getDateDays(orgInfo1.optString("endTime"),orgInfo1.optString("beginTime"));
            if(zongshu==0){
                zongshu=1;
            }
            // Elapsed days from the begin date to processTime (actual progress) and to currentTime
            // (planned progress), both measured against beginTime.
            int dangqianriqi11= getDateDays(orgInfo1.optString("processTime"),orgInfo1.optString("beginTime"));

            int jihuariqi11= getDateDays(orgInfo1.optString("currentTime"),orgInfo1.optString("beginTime"));
            // The shorter of the two bars is brought to the front, so it draws on top of the
            // longer one. On a tie the actual-progress bar goes to the front.
            if(dangqianriqi11>jihuariqi11){
                View parentView=(View) jihuajindu.getParent();
                jihuajindu.bringToFront();
                parentView.requestLayout();
                parentView.invalidate();
            }else {
                View parentView = (View) dangqianjindu.getParent();
                dangqianjindu.bringToFront();
                parentView.requestLayout();
                parentView.invalidate();
            }
            // Bar widths scale the days to the full length, multiplying before the integer
            // division. Example: a length of 952 with a 10-day span and 4 actual days gives
            // 4*952/10 = 380 px. The end bar is 10*952/10 = 952 px, the full length.
            dangqianjindu.getLayoutParams().width = dangqianriqi11*view/zongshu;//当前进度
            jihuajindu.getLayoutParams().width = jihuariqi11*view/zongshu;
            jiezhijindu.getLayoutParams().width = zongshu*view/zongshu;

            // Chooses one of three actual-date labels by bar width: 25 px or less uses
            // dangqianriqi1, the full length or more uses dangqianriqi2, and anything between uses
            // dangqianriqi. The shown label gets the date without its year prefix.
            if(dangqianjindu.getLayoutParams().width<=25){
                dangqianriqi1.setVisibility(View.VISIBLE);//当前日期
                dangqianriqi.setVisibility(View.GONE);//当前日期
                dangqianriqi2.setVisibility(View.GONE);//当前日期
                if(orgInfo1.optString("processTime").length() > 5) {
                    dangqianriqi1.setText("实际进度"+orgInfo1.optString("processTime").substring(5).replaceAll("-","."));
                }
            }else if(dangqianjindu.getLayoutParams().width>=zongshu*view/zongshu){
                dangqianriqi2.setVisibility(View.VISIBLE);//当前日期
                dangqianriqi1.setVisibility(View.GONE);//当前日期
                dangqianriqi.setVisibility(View.GONE);//当前日期
                if(orgInfo1.optString("processTime").length() > 5) {
                    dangqianriqi2.setText("实际进度"+ orgInfo1.optString("processTime").substring(5).replaceAll("-","."));
                }
            }else {
                dangqianriqi.setVisibility(View.VISIBLE);//当前日期
                dangqianriqi1.setVisibility(View.GONE);//当前日期
                dangqianriqi2.setVisibility(View.GONE);//当前日期
                if(orgInfo1.optString("processTime").length() > 5) {
                    dangqianriqi.setText("实际进度"+orgInfo1.optString("processTime").substring(5).replaceAll("-","."));
                }

            }
            // The planned-date label works the same way with a 50 px lower threshold, and its text
            // comes from currentTime.
            if(jihuajindu.getLayoutParams().width<=50){
                jihuariqi1.setVisibility(View.VISIBLE);//计划日期
                jihuariqi2.setVisibility(View.GONE);//计划日期
                jihuariqi.setVisibility(View.GONE);//计划日期
                if( orgInfo1.optString("processTime").length() > 5) {
                    jihuariqi1.setText( "计划进度"+orgInfo1.optString("currentTime").substring(5).replaceAll("-","."));
                }
            }else if(jihuajindu.getLayoutParams().width>=zongshu*view/zongshu){
                jihuariqi2.setVisibility(View.VISIBLE);//计划日期
                jihuariqi1.setVisibility(View.GONE);//计划日期
                jihuariqi.setVisibility(View.GONE);//计划日期
                if(orgInfo1.optString("processTime").length() > 5) {
                    jihuariqi2.setText( "计划进度"+ orgInfo1.optString("currentTime").substring(5).replaceAll("-","."));
                }
            }else {
                jihuariqi.setVisibility(View.VISIBLE);//计划日期
                jihuariqi1.setVisibility(View.GONE);//计划日期
                jihuariqi2.setVisibility(View.GONE);//计划日期
                if(orgInfo1.optString("processTime").length() > 5) {
                    jihuariqi.setText( "计划进度"+orgInfo1.optString("currentTime").substring(5).replaceAll("-","."));
                }
            }
        }
        // The project object is added only after all view updates, so a JSONException thrown above
        // leaves list2 empty until the next successful load.
        list2.add(orgInfo1);
        // The adapter keeps this list object itself, which is what lets initPopuptWindow7 index
        // list1 by row position.
        adapter.setdata(list1);
        return list1;
    }

    //日期相差的天数计算

    public static int getDateDays(String date1,String date2) {
        // Keeps only the part before the first space, so a value with a time after the date still
        // parses as yyyy-MM-dd.
        String strTime1 = date1.split(" ")[0];
        String strTime2 = date2.split(" ")[0];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //日期格式化
        Date date = null;
        Date dateBegin = null;
        int days = 0;
        try {
            date = sdf.parse(strTime1);
            dateBegin = sdf.parse(strTime2);
            // Subtracts date2 from date1 in milliseconds and divides by 86,400,000, truncating
            // toward zero. Three days apart gives 259,200,000 / 86,400,000 = 3, and the result is
            // negative when date1 is earlier. Any parse failure, including an empty string,
            // returns 0.
            days = (int) ((date.getTime() - dateBegin.getTime()) / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
        }
        return days;
    }
    /**
     * 当前对象内部类，用来封装显示的控件
     */
    public class ViewHolder {
        /**
         * Caches the row's text views in the convertView tag so recycled rows skip findViewById.
         */
        public TextView textView23,textView24, text_shijian;
        public View view;
    }
    /**
     * dataList数据适配器
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Starts empty, so the list shows no rows until the first setdata.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list) {
            // Stores the caller's list by reference rather than copying it, then refreshes the
            // ListView.
            this.arrayList = list;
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

            // A row layout is inflated only when the ListView offers no recycled view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_xiaoxi, null);
                holder.textView23 = (TextView) convertView.findViewById(R.id.textView23);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView23.setText(arrayList.get(position).optString("content"));
            // substring(5) drops the first five characters, the year and dash when operTime starts
            // with yyyy-. An operTime shorter than five characters throws here.
            holder.text_shijian.setText(arrayList.get(position).optString("operTime").substring(5));
            return convertView;
        }
    }
    public void fabu() {
        JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        int id1 = sharedPreferences.getInt("id",0);
        String realName = sharedPreferences.getString("realName","");
        // The launching Intent must also carry a numeric "tag" extra, which is sent as the
        // republish type.
        String id = getIntent().getStringExtra("tag");
        int out= Integer.valueOf(id);
        try {
            js_request.put("id",list2.get(0).getInt("id") );
            js_request.put("realName",realName );
            js_request.put("clientId",id1 );
            js_request.put("type",out );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to App.jiekou + "project/republish" with the project id, the user's realName and
        // clientId.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(App.jiekou +"project/republish");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if(code == 200) {
                        // On success the numeric "pos" extra picks the broadcast: 1 sends
                        // account1, 2 sends account3, 3 sends account2, and anything else sends
                        // account0. The screen then closes.
                        String id = getIntent().getStringExtra("pos");
                        int out= Integer.valueOf(id);
                        if(out == 1){
                            Intent intent = new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        } else if (out == 2){
                            Intent intent = new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else  if (out == 3){
                            Intent intent = new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        } else {
                            Intent intent = new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();
                    } else {
                        // On a non-200 code the server's msg is shown, the popup closes, and the
                        // details reload.
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity1.this,msg,Toast.LENGTH_LONG).show();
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
           // Every matching broadcast runs a full reload, which rebuilds list1, list2 and the
           // participant fields.
           getFromServer();
        }
    }
    public List<Ceshi> Analysis1(String jsonStr) throws JSONException {

        // The participant buffers are rebuilt from scratch on each load, so removed participants
        // disappear.
        list3 = new ArrayList<Ceshi>();
        str = new StringBuffer();
        str1 = new StringBuffer();

        JSONObject jsonObject = new JSONObject(jsonStr);

        JSONObject orgInfo = jsonObject.getJSONObject("projectInfo");
        JSONObject orgInfo1 = orgInfo.getJSONObject("projectInfo");

        //参与人
        JSONArray partics = orgInfo1.optJSONArray("partics");

        // The project must contain a partics array. optJSONArray returns null when it is absent,
        // and the loop reads its length.
        for (int i = 0; i < partics.length(); i++) {
            Ceshi cishi = new Ceshi();
            JSONObject nam = partics.getJSONObject(i);


            cishi.setRealName(nam.optString("realName"));
            cishi.setParticipateId(nam.optInt("participateId"));


            list3.add(cishi);

        }
        for (int b = 0; b < list3.size(); b++) {

            // Joins in array order with commas and no spaces. For example, participants with ids 3
            // and 7 give "3,7" in str, and their names are joined the same way in str1.
            if(b==0){
                str.append(list3.get(b).getParticipateId() );
                str1.append(list3.get(b).getRealName());
            }else {
                str.append(","+list3.get(b).getParticipateId());
                str1.append(","+list3.get(b).getRealName());
            }
        }
        // Only the names are shown. The ids stay in str for the participant editor.
        textView41.setText(str1);

        return list3;
    }
    public void getFromServer1() {
        JSONObject js_request2 = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        int id1 = sharedPreferences.getInt("id",0);
        String name = sharedPreferences.getString("realName","");
        int companyId = sharedPreferences.getInt("companyId",0);

        try {

            js_request2.put("companyId",companyId );
            js_request2.put("projectId",list2.get(0).getInt("id") );
            js_request2.put("opEmpName",name );
            js_request2.put("clientId",id1 );
            // The cancel reason is the text typed in the delete popup.
            js_request2.put("reason",edtext.getText().toString() );

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to App.jiekou + "project/cancel".
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(App.jiekou +"project/cancel");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request2.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    // Success only reloads, so the status branch for cancelled projects updates
                    // the header. A non-200 code also shows msg, closes the popup and reloads.
                    if(code == 200) {
                        getFromServer();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity1.this,msg,Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                        getFromServer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged, and the screen keeps its current state.
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*接收*/
    public void getFromServer8() {
        JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        int id1 = sharedPreferences.getInt("id",0);
        String name = sharedPreferences.getString("realName","");
        int companyId = sharedPreferences.getInt("companyId",0);
        try {

            js_request.put("companyId",companyId );
            // Accept sends the project id and the user's fields with no reason.
            js_request.put("projectId",list2.get(0).getInt("id") );
            js_request.put("opEmpName",name );
            js_request.put("clientId",id1 );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(App.jiekou +"project/accept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if(code == 200) {
                        // Success uses the same "pos" to broadcast mapping as fabu, then closes
                        // the screen. Failure shows msg and reloads.
                        String id = getIntent().getStringExtra("pos");
                        int out= Integer.valueOf(id);
                        if(out == 1){
                            Intent intent = new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        } else if (out == 2){
                            Intent intent = new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else  if (out == 3){
                            Intent intent = new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        } else {
                            Intent intent = new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity1.this,msg,Toast.LENGTH_LONG).show();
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /*拒绝*/
    public void getFromServer9() {
        JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        int id1 = sharedPreferences.getInt("id",0);
        String name = sharedPreferences.getString("realName","");
        int companyId = sharedPreferences.getInt("companyId",0);
        try {

            js_request.put("companyId",companyId );
            js_request.put("projectId",list2.get(0).getInt("id") );
            js_request.put("opEmpName",name );
            js_request.put("clientId",id1 );
            // Refuse sends the reason typed in the review popup's edtext3.
            js_request.put("reason",edtext3.getText().toString() );

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to App.jiekou + "project/refuse". The reply handling matches accept: on success it
        // broadcasts by "pos" and finishes, otherwise it shows msg and reloads.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(App.jiekou +"project/refuse");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if(code == 200) {
                        String id = getIntent().getStringExtra("pos");
                        int out= Integer.valueOf(id);
                        if(out == 1){
                            Intent intent = new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        } else if (out == 2){
                            Intent intent = new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else  if (out == 3){
                            Intent intent = new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        } else {
                            Intent intent = new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity1.this,msg,Toast.LENGTH_LONG).show();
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*通过*/
    public void getFromServer10() {
        JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        int id1 = sharedPreferences.getInt("id",0);
        String name = sharedPreferences.getString("realName","");
        int companyId = sharedPreferences.getInt("companyId",0);
        try {

            js_request.put("companyId",companyId );
            js_request.put("projectId",list2.get(0).getInt("id") );
            js_request.put("opEmpName",name );
            js_request.put("clientId",id1 );
            // checkMark 1 marks a passing check, with no reason attached.
            js_request.put("checkMark",1 );

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both pass and fail post to App.jiekou + "project/check" and differ only in checkMark and
        // reason.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(App.jiekou +"project/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if(code == 200) {
                        String id = getIntent().getStringExtra("pos");
                        int out= Integer.valueOf(id);
                        if(out == 1){
                            Intent intent = new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        } else if (out == 2){
                            Intent intent = new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else  if (out == 3){
                            Intent intent = new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        } else {
                            Intent intent = new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity1.this,msg,Toast.LENGTH_LONG).show();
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /*不通过*/
    public void getFromServer11() {
        JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        int id1 = sharedPreferences.getInt("id",0);
        String name = sharedPreferences.getString("realName","");
        int companyId = sharedPreferences.getInt("companyId",0);
        try {

            js_request.put("companyId",companyId );
            js_request.put("projectId",list2.get(0).getInt("id") );
            js_request.put("opEmpName",name );
            js_request.put("clientId",id1 );
            // checkMark 0 marks a failing check, with the reason typed in edtext1.
            js_request.put("checkMark",0 );
            js_request.put("reason",edtext1.getText().toString() );

        } catch (JSONException e) {
            e.printStackTrace();
        }
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(App.jiekou +"project/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    // Same "pos" to broadcast mapping and finish as the other actions. On failure
                    // it shows msg, closes popWin and reloads.
                    if(code == 200) {
                        String id = getIntent().getStringExtra("pos");
                        int out= Integer.valueOf(id);
                        if(out == 1){
                            Intent intent = new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        } else if (out == 2){
                            Intent intent = new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else  if (out == 3){
                            Intent intent = new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        } else {
                            Intent intent = new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity1.this,msg,Toast.LENGTH_LONG).show();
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
