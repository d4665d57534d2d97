/*
 * Shows one project's details and lets the user edit or act on it. onCreate shows a progress
 * dialog, binds the views, then calls getFromServer, which posts the intent's "id" to
 * project/details. On code 200, Analysis fills the record list and sets every view and its
 * editability from the status and from whether the stored login id matches the auditor or
 * responsible person; Analysis1 then fills the participant text. Field edits set biaoshi before
 * calling xiugai, which posts that one field to project/update and reloads. Accept, refuse, check,
 * cancel and republish read the project id from list2, so a load must have finished first.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Besides view references the class keeps shared request state. list2 caches the last loaded
 * project object. name and description keep the loaded text so unchanged edits are not sent.
 * priority and projLevel keep the loaded codes so the pickers can skip no-op choices. popWin is
 * overwritten by every initPopuptWindow method, so dismiss handlers always reach the newest popup.
 */
public class XiangmuxiangqingActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private ListViewForScrollView list;
    /**
     * Three progress bars are drawn only in the in-progress layout. dangqianjindu is scaled by
     * processTime, jihuajindu by currentTime and jiezhijindu spans the full width; each counts
     * days from beginTime.
     */
    private View dangqianjindu;
    private View jihuajindu;
    private View jiezhijindu;
    private MyAdapter adapter;
    private ProgressDialog progressDialog;
    private EditText edtext,edtext1;
    /**
     * Each popup builder replaces this field with a new PopupWindow, and every click and dismiss
     * handler in a popup reads it back through the field.
     */
    private PopupWindow popWin;
    /**
     * Record entries from the projectRecord array, kept in server order and rebuilt on every load.
     * The adapter shows this same list object, so a tapped list position indexes it directly.
     */
    private List<JSONObject> list1=null;
    /**
     * Recreated empty at the start of Analysis and given the inner project object as its only
     * element at the end. A parse error in between leaves it empty until the next successful load.
     */
    private List<JSONObject> list2=null;
    /**
     * Participants parsed by Analysis1, one Ceshi per partics entry, with the real name and
     * participateId set on each.
     */
    private List<Ceshi> list3 =null;
    /**
     * str collects the participant ids joined by commas and is passed to Canyurentianjia as "buf".
     * str1 collects the names the same way for textView41. Both are recreated by each Analysis1
     * call.
     */
    private StringBuffer str = null,str1=null;
    private TextView textView40;
    public ImageView weikaishibg,yijiezhibg,hongqi,sanjiao;
    private ImageView shenhetu,jiaobiao,jiaobiao1,jiaobiao2,jiaobiao3,jiaobiao4,jiaobiao5,jiaobiao6,jiaobiao7;
    private ScrollView scrollView;
    private RelativeLayout qizhi1, jieshuriqi, youxianji, shenhe,fz,canyuren,leixing,bumen,renwu;
    private TextView jieshu,tianshu,daishenhe,shijian,textView41,textView58;
    private TextView leixing1,youxian,okrs,textView38,textView39,shanchu,wancheng,mubiao_bumen,yincang;
    public TextView jiezhiriqi;
    public TextView kaishishijian,jihuariqi,dangqianriqi,jihuariqi1,dangqianriqi1,jihuariqi2,dangqianriqi2;
    /**
     * This single action button changes per status. Analysis sets its text, colour and click
     * handler to open the accept/refuse, check or republish popup, or hides it.
     */
    private Button anniu;
    private EditText ed_neirong,text_xiangqing;
    private EditText edtext3;
    private EditText renwu1;
    private EditText jiaofu;
    /**
     * Status code from the last load. Values 0 to 5 each choose their own badge and control set in
     * Analysis; any other value falls through to the progress-bar layout, as 2 does.
     */
    private int status;
    /**
     * Chooses the field xiugai adds: 0 name, 1 description, 3 beginDate, 4 endDate, 5 priority, 8
     * projLevel. Any other value sends only the ids. It is not reset after a save, and Analysis
     * checks it again in status 1.
     */
    private int biaoshi=0;
    /**
     * Tells which editor last gained focus: 1 for the name, 2 for the description. The keyboard
     * layout listener uses it to choose what the wancheng button saves, and it stays 0 until one
     * of them is focused.
     */
    private int wancheng1=0;
    /**
     * Text from the last load. The save button compares each editor against these so an unchanged
     * value only closes the keyboard and sends nothing.
     */
    private String name,description;
    /**
     * Codes from the last load. priority 1, 2 and 3 are shown as "低", "中" and "高". projLevel 1 and
     * 2 are shown as "公司级" and "部门级". responsible is the user id compared with the stored login
     * id.
     */
    private int priority,responsible,projLevel;
    private View yijiezhi,weikaishi;
    /**
     * The instance is kept so onDestroy can unregister the same receiver that registerMyReceiver
     * added.
     */
    private MyReceiver mMyReceiver;
    private SeekBar.OnSeekBarChangeListener mSeekChange = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog opens before the layout is set. getFromServer's success or error
        // callback dismisses it. intview has to run before the first load because Analysis writes
        // straight into the fields it assigns.
        progressDialog=ProgressDialog.show(this,"","正在加载中...");
        setContentView(R.layout.activity_xiangmuxiangqing);
        intview();
        getFromServer();
        registerMyReceiver();
    }
    /**
     * Finds every view and wires the listeners. The handlers on the shenhe, fz, canyuren and bumen
     * rows and in the level popup read the project id from list2, so they depend on a finished
     * load. Analysis later switches these rows between clickable and not.
     */
    private void intview() {
        text_fanhui = (TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "guangbo" broadcast goes out before the activity closes, so a registered
                // receiver gets it while this screen still exists.
                Intent intent=new Intent("guangbo");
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
                // A new confirmation popup is built on every tap, replacing popWin, and is centred
                // over the clicked view.
                initPopuptWindow2();
                popWin.showAtLocation(v,
                        Gravity.CENTER, 0, 0);
            }
        });
        adapter=new MyAdapter(this);
        list=(ListViewForScrollView)findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list1 directly. That works because the adapter was handed
                // list1 itself and shows it in the same order.
                initPopuptWindow7(position);
                popWin.showAtLocation(view,
                        Gravity.CENTER, 0, 0);
            }


        });
        text_xiangqing=(EditText) findViewById(R.id.text_xiangqing);
        text_xiangqing.setMovementMethod(ScrollingMovementMethod.getInstance());
        text_xiangqing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While the name editor has overflowing text, the parent ScrollView is told not to
                // intercept, so drags scroll the text instead of the page. ACTION_UP gives
                // interception back. Returning false lets the EditText still handle the touch
                // itself.
                if (view.getId() ==R.id.text_xiangqing) {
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
                // Gaining focus marks the name editor as the one the wancheng button saves. Losing
                // focus hides the soft keyboard.
                if (hasFocus) {
                    wancheng1=1;
                } else {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(text_xiangqing.getWindowToken(), 0);
                }
            }
        });
        ed_neirong=(EditText)findViewById(R.id.ed_neirong);
        ed_neirong.setMovementMethod(ScrollingMovementMethod.getInstance());
        ed_neirong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same rule as the name editor: inner scrolling takes the gesture while the
                // description overflows, and releases it on ACTION_UP.
                if (view.getId() ==R.id.ed_neirong) {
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
                // Gaining focus marks the description editor as the one the wancheng button saves.
                // Losing focus hides the soft keyboard.
                if (hasFocus) {
                    wancheng1=2;
                } else {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_neirong.getWindowToken(), 0);
                }
            }
        });
        final View activityRootView = findViewById(R.id.activityRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The keyboard counts as open when the root view is more than 300 px
                        // taller than the activity root. Example: 1920 against 1800 gives 120,
                        // treated as closed; a keyboard shrinking the content to 1000 gives 920,
                        // so wancheng shows and anniu is hidden.
                        int heightDiff = activityRootView.getRootView().getHeight()- activityRootView.getHeight();
                        if (heightDiff> 300) {
                            wancheng.setVisibility(View.VISIBLE);
                            if(wancheng1==1){
                                // The listener is reattached on every layout pass while the
                                // keyboard is open, so whichever editor was focused last decides
                                // what the next tap saves. When wancheng1 is 0, no listener is set
                                // here.
                                wancheng.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        biaoshi=0;
                                        // An empty name is refused with a toast. A name equal to
                                        // the loaded one only closes the keyboard. Anything else
                                        // is sent with biaoshi 0.
                                        if(text_xiangqing.getText().toString().length() == 0) {
                                            Toast.makeText(XiangmuxiangqingActivity.this, "任务名称不能为空", Toast.LENGTH_SHORT).show();
                                        }else if(name.equals(text_xiangqing.getText().toString())){
                                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(text_xiangqing.getWindowToken(), 0);
                                        }
                                        else{
                                            xiugai();
                                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(text_xiangqing.getWindowToken(), 0);
                                        }


                                    }
                                });
                            }else if(wancheng1 ==2){
                                wancheng.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The description has no empty check, so clearing it is
                                        // sent as a change whenever the loaded description was not
                                        // empty.
                                        biaoshi=1;

                                        if(description.equals(ed_neirong.getText().toString())){
                                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(ed_neirong.getWindowToken(), 0);
                                        }
                                        else{
                                            xiugai();
                                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(ed_neirong.getWindowToken(), 0);
                                        }
                                    }
                                });
                            }
                            anniu.setVisibility(View.GONE);
                        } else {
                            wancheng.setVisibility(View.GONE);
                        }
                    }
                });
        renwu = (RelativeLayout)findViewById(R.id.renwu);
        //任务

        qizhi1 = (RelativeLayout)findViewById(R.id.qizhi1);//起止日期
        qizhi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the begin date currently shown.
                final Calendar calendar = Calendar.getInstance();
                final DatePickerDialog dialog = new DatePickerDialog(XiangmuxiangqingActivity.this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,int year,int monthOfYear, int dayOfMonth) {

                        // Both date pickers write these same three fields before formatting, so
                        // they only hold the most recent pick.
                        mYear=year;
                        mMonth=monthOfYear;
                        mDay=dayOfMonth;

                        // monthOfYear is zero-based. A month index of 2 with day 5 therefore
                        // appends "-03-05" after the year. Month and day values of 10 and above
                        // are appended without padding.
                        textView40.setText(new StringBuilder().append(mYear).append("-").append((mMonth+1)<10? ("0"+(mMonth+1)):(mMonth+1)).append("-").append((mDay<10)?("0"+mDay):mDay));
                        // biaoshi 3 makes xiugai send this dashed text as beginDate. The reload
                        // that follows rewrites textView40 with dots instead of dashes.
                        biaoshi=3;
                        xiugai();
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        jieshuriqi= (RelativeLayout)findViewById(R.id.jieshuriqi);//结束日期
        jieshuriqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                final DatePickerDialog dialog = new DatePickerDialog(XiangmuxiangqingActivity.this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,int year,int monthOfYear, int dayOfMonth) {

                        mYear=year;
                        mMonth=monthOfYear;
                        mDay=dayOfMonth;
                        // Same formatting as the begin date, written to jieshu.
                        jieshu.setText(new StringBuilder().append(mYear).append("-").append((mMonth+1)<10? ("0"+(mMonth+1)):(mMonth+1)).append("-").append((mDay<10)?("0"+mDay):mDay));
                        // biaoshi 4 makes xiugai send this text as endDate. The end-date picker
                        // also starts on today's date.
                        biaoshi=4;
                        xiugai();
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

                dialog.show();

            }
        });
        youxianji = (RelativeLayout)findViewById(R.id.youxianji);
        youxianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // biaoshi is set before the popup opens, because the popup's row handlers call
                // xiugai without setting it themselves.
                biaoshi=5;
                initPopuptWindow5();
                popWin.showAtLocation(v,
                        Gravity.CENTER, 0, 0);
            }
        });
        leixing = (RelativeLayout)findViewById(R.id.leixing);
        leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // biaoshi 8 makes a company-level pick send projLevel. This popup drops down under
                // the row instead of being centred.
                biaoshi=8;
                initPopuptWindow4();
                popWin.showAsDropDown(v);
            }
        });

        shenhe =  (RelativeLayout)findViewById(R.id.shenhe);
        shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //审核人
                Intent intent= new Intent(XiangmuxiangqingActivity.this,Shenheren.class);
                try {
                    // Passes the auditor and project ids as strings, with tag "2", under request
                    // code 1. onActivityResult reloads for code 1 when the result carries data.
                    intent.putExtra("auditor",String.valueOf(list2.get(0).getInt("auditor")));
                    intent.putExtra("id",String.valueOf(list2.get(0).getInt("id")));

                    intent.putExtra("tag",String.valueOf(2));
                    intent.putExtra("text","审核人");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent,1);
            }
        });
        fz =  (RelativeLayout)findViewById(R.id.fz);
        fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //责任人
                Intent intent= new Intent(XiangmuxiangqingActivity.this,Shenheren.class);
                try {

                    // In this row "id1" carries the project and "id" the responsible user, the
                    // reverse of the auditor row. Request code 2 has no case in onActivityResult.
                    intent.putExtra("id1",String.valueOf(list2.get(0).getInt("id")));
                    intent.putExtra("id",String.valueOf(list2.get(0).getInt("responsible")));

                    intent.putExtra("tag",String.valueOf(2));
                    intent.putExtra("text","责任人");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent,2);
            }
        });
        canyuren = (RelativeLayout)findViewById(R.id.canyuren);
        canyuren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(XiangmuxiangqingActivity.this,Canyurentianjia.class);
                try {
                    intent.putExtra("id",String.valueOf(list2.get(0).getInt("id")));
                    intent.putExtra("responsible",String.valueOf(responsible));

                    intent.putExtra("out",String.valueOf(9));
                    // str holds the current participant ids joined by commas. String.valueOf
                    // passes the text "null" if Analysis1 has not run yet.
                    intent.putExtra("buf",String.valueOf(str));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Request code 4 is shared with the department picker. Its result therefore also
                // sets leixing1 to "部门级" and reloads after 500 ms.
                startActivityForResult(intent,4);

            }
        });
        bumen = (RelativeLayout)findViewById(R.id.bumen);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(XiangmuxiangqingActivity.this,Xuanzebumen.class);
                intent.putExtra("tag",String.valueOf(4));
                // optInt returns 0 instead of throwing when the id is absent, unlike the getInt
                // calls in the rows above.
                intent.putExtra("id",String.valueOf(list2.get(0).optInt("id")));
                startActivityForResult(intent,4);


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
    private int mYear;
    private int mMonth;
    private int mDay;
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 only affects ordered broadcasts. For the one action in this filter,
        // "shuaxin", MyReceiver reloads the details while the activity is alive.
        filter.setPriority(1000);
        filter.addAction("shuaxin");
        registerReceiver(mMyReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration done in onCreate.
        unregisterReceiver(mMyReceiver);
        super.onDestroy();

    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any matching broadcast triggers a full details reload. The loading dialog is not
            // shown again for it.
            getFromServer();

        }

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an Intent are handled. Code 1 reloads at once, code 4 sets the
        // level label and reloads after a delay, and other codes, including 2 from the
        // responsible-person row, are ignored.
        if(data!=null){

            switch (requestCode){

                case 1:
                    getFromServer();
                    break;

                case 4:
                    // The label changes immediately. The server values replace it when the delayed
                    // reload runs 500 ms later.
                    leixing1.setText("部门级");
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            getFromServer();

                        }
                    };
                    // The Handler is created on the thread running onActivityResult, so the
                    // delayed reload runs there too.
                    Handler handler = new Handler();
                    handler.postDelayed(runnable,500);
                    break;
            }

        }

    }

    /**
     * Builds the level picker. It ticks the row matching leixing1's current text. A company-level
     * pick either just closes, when already level 1, or updates the label and calls xiugai. A
     * department-level pick opens Xuanzebumen, and its result is handled under request code 4.
     */
    protected void initPopuptWindow4(){

        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_xiangmu,null,false);
        popWin = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        // The window is dimmed to 0.8 while the popup shows. poponDismissListener sets it back to
        // 1 on any dismissal.
        backgroundAlpha(0.8f);   //设置屏幕透明度
        popWin.setOnDismissListener(new poponDismissListener());
        final ImageView gou1=(ImageView) popupWindow_view.findViewById(R.id.gou1);
        final ImageView gou2=(ImageView) popupWindow_view.findViewById(R.id.gou2);
        // The tick comes from the label text rather than from projLevel. Text matching neither
        // option leaves both ticks as the layout defines them.
        if(leixing1.getText().toString().equals("公司级")){
            gou1.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
        }else if(leixing1.getText().toString().equals("部门级")){
            gou2.setVisibility(View.VISIBLE);
            gou1.setVisibility(View.INVISIBLE);
        }
        RelativeLayout gongsiji= (RelativeLayout)popupWindow_view.findViewById(R.id.gongsiji);
        RelativeLayout bumenji=(RelativeLayout)popupWindow_view.findViewById(R.id.bumenji);
        gongsiji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // projLevel 1 means the project is already company level, so nothing is sent.
                if(projLevel ==1){
                    popWin.dismiss();
                    backgroundAlpha(1f);
                }else{
                    leixing1.setText("公司级");
                popWin.dismiss();
                backgroundAlpha(1f);
                xiugai();}

            }
        });
        bumenji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // projLevel 2 means the project is already department level, so the picker only
                // closes and Xuanzebumen is not opened.
                if(projLevel==2){
                    popWin.dismiss();
                    backgroundAlpha(1f);
                }else {
                    Intent intent= new Intent(XiangmuxiangqingActivity.this,Xuanzebumen.class);
                    intent.putExtra("tag", String.valueOf(4));
                    intent.putExtra("id", String.valueOf(list2.get(0).optInt("id")));
                    startActivityForResult(intent, 4);
                    popWin.dismiss();
                    backgroundAlpha(1f);
                }
            }
        });
        // A touch on the popup's own background dismisses it while it is showing and returns
        // false. The else branch re-shows it at the top right and returns true.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (popWin != null&& popWin.isShowing()) {
                    popWin.dismiss();
                } else {
                    flag = true;
                    popWin.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, 0);
                }
                return flag;
            }
        });

    }

    /**
     * Builds the priority picker on the same pattern as the level picker. The row matching
     * youxian's text gets the tick. Each row compares the loaded priority (3, 2, 1) and calls
     * xiugai only when the choice differs, with biaoshi 5 already set by the row click.
     */
    protected void initPopuptWindow5(){

        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_youxianji,null,false);
        popWin = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        backgroundAlpha(0.8f);   //设置屏幕透明度
        popWin.setOnDismissListener(new poponDismissListener());
        final ImageView gou1=(ImageView) popupWindow_view.findViewById(R.id.gou1);
        final ImageView gou2=(ImageView) popupWindow_view.findViewById(R.id.gou2);
        final ImageView gou3=(ImageView) popupWindow_view.findViewById(R.id.gou3);
        // The tick follows the displayed text. If priority was outside 1 to 3, youxian keeps its
        // layout text and no tick is changed.
        if(youxian.getText().toString().equals("高")){
            gou1.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
            gou3.setVisibility(View.INVISIBLE);
        }else if(youxian.getText().toString().equals("中")){
            gou2.setVisibility(View.VISIBLE);
            gou1.setVisibility(View.INVISIBLE);
            gou3.setVisibility(View.INVISIBLE);
        }else if(youxian.getText().toString().equals("低")){
            gou3.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
            gou1.setVisibility(View.INVISIBLE);
        }

        RelativeLayout gao= (RelativeLayout)popupWindow_view.findViewById(R.id.gao);
        RelativeLayout zhong=(RelativeLayout)popupWindow_view.findViewById(R.id.zhong);
        RelativeLayout di=(RelativeLayout)popupWindow_view.findViewById(R.id.di);
        gao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a project loaded with priority 2 and tapped on "高" gets the label "高",
                // and xiugai maps that label back to priority 3.
                if(priority ==3){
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
                if(priority ==2){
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
                if(priority ==1){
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
        popupWindow_view.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (popWin != null&& popWin.isShowing()) {
                    popWin.dismiss();
                } else {
                    flag = true;
                    popWin.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, 0);
                }
                return flag;
            }
        });

    }

    //接受/拒绝项目
    protected void initPopuptWindow22(){

        // Accept/refuse popup at a 0.6 dim. Accept needs no text. Refuse sends the reason typed in
        // edtext3 and can only be pressed while that reason has non-blank text.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia,null,false);
        popWin = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);   //设置屏幕透明度
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao); //取消按钮
        btn_Cancel.setOnClickListener(new View.OnClickListener() {//popWindow取消键监听
            @Override
            public void onClick(View arg0) {
                popWin.dismiss();
            }
        });
        edtext3=(EditText)popupWindow_view.findViewById(R.id.edtext);
        Button jieshou=(Button)popupWindow_view.findViewById(R.id.jieshou);
        jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed by getFromServer8's callbacks. On success the activity
                // finishes, otherwise it stays open.
                progressDialog=ProgressDialog.show(XiangmuxiangqingActivity.this,"","正在加载中...");
                getFromServer8();
            }
        });
       final Button jujue=(Button)popupWindow_view.findViewById(R.id.jujue);
        edtext3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This local str shadows the participant-id field of the same name. After each
                // edit it holds the trimmed reason.
                String str = edtext3.getText().toString().trim();
                if (str != null) {
                    jujue.setBackgroundResource(R.drawable.kedianji);
                    jujue.setClickable(true);
                    jujue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog=ProgressDialog.show(XiangmuxiangqingActivity.this,"","正在加载中...");
                            getFromServer9();
                        }
                    });

                    // Each keystroke first enables the button and reinstalls its listener, then
                    // disables it again when the trimmed text is empty. Whitespace alone therefore
                    // leaves refuse unusable.
                    if (str.equals("")) {

                        jujue.setBackgroundResource(R.drawable.bukedianji);
                        jujue.setClickable(false);
                    }
                }

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //删除目标
    protected void initPopuptWindow2(){

        // Cancel-project popup. Its delete button becomes usable only while edtext has non-blank
        // text, and then sends that text as the reason through getFromServer1.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.shanchu,null,false);
        popWin = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);   //设置屏幕透明度
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao); //取消按钮
        btn_Cancel.setOnClickListener(new View.OnClickListener() {//popWindow取消键监听
            @Override
            public void onClick(View arg0) {
                popWin.dismiss();
            }
        });
       final Button shanchu=(Button)popupWindow_view.findViewById(R.id.shanchu);
        edtext=(EditText)popupWindow_view.findViewById(R.id.edtext);
        edtext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same keystroke rule as the refuse button. The label is reset to "删除目标" in both
                // states, and an empty trimmed text disables the button.
                String str = edtext.getText().toString().trim();
                if (str != null) {
                    shanchu.setText("删除目标");
                    shanchu.setBackgroundResource(R.drawable.kedianji);
                    shanchu.setClickable(true);
                    shanchu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getFromServer1 reads edtext when it builds the request, and the
                            // popup closes right away without waiting for the reply.
                            getFromServer1();
                            popWin.dismiss();
                        }
                    });

                    if (str.equals("")) {
                        shanchu.setText("删除目标");
                        shanchu.setBackgroundResource(R.drawable.bukedianji);
                        shanchu.setClickable(false);
                    }
                }

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //审核项目
    protected void initPopuptWindow3(){

        // Check popup. tongguo sends a pass at once through getFromServer10. butongguo becomes
        // usable only while edtext1 has non-blank text, and then sends a fail with that reason
        // through getFromServer11. Both show the progress dialog first, and the request callbacks
        // dismiss it.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia11,null,false);
        popWin = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);   //设置屏幕透明度
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao); //取消按钮
        btn_Cancel.setOnClickListener(new View.OnClickListener() {//popWindow取消键监听
            @Override
            public void onClick(View arg0) {
                popWin.dismiss();

            }
        });
        edtext1=(EditText)popupWindow_view.findViewById(R.id.edtext1);
        Button tongguo=(Button)popupWindow_view.findViewById(R.id.tongguo);
        tongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog=ProgressDialog.show(XiangmuxiangqingActivity.this,"","正在加载中...");
                getFromServer10();
            }
        });
        final Button butongguo=(Button)popupWindow_view.findViewById(R.id.butongguo);
        edtext1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same enable-then-disable sequence as the other reason fields, so a reason made
                // only of spaces keeps butongguo unclickable.
                String str = edtext1.getText().toString().trim();
                if (str != null) {
                    butongguo.setBackgroundResource(R.drawable.kedianji);
                    butongguo.setClickable(true);
                    butongguo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog=ProgressDialog.show(XiangmuxiangqingActivity.this,"","正在加载中...");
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //重新发布
    protected void initPopuptWindow6(){

        // Republish confirmation. quxiao only closes the popup. queding shows the progress dialog,
        // calls fabu and closes the popup without waiting; fabu's callbacks dismiss the dialog.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding,null,false);
        popWin = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);   //设置屏幕透明度
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao=(Button) popupWindow_view.findViewById(R.id.quxiao); //取消按钮
        quxiao.setOnClickListener(new View.OnClickListener() {//popWindow取消键监听
            @Override
            public void onClick(View arg0) {
                popWin.dismiss();
            }
        });

        final TextView yuju=(TextView)popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要重新发布吗？");
        Button queding=(Button)popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog=ProgressDialog.show(XiangmuxiangqingActivity.this,"","正在加载中...");
                // fabu reads the launching intent's "tag" extra as the republish type, so this
                // works only for intents that carry it.
                fabu();
                popWin.dismiss();
            }
        });
    }

    protected void initPopuptWindow7(int position){

        // Shows the full content of one record, taken from list1 at the tapped position, in a
        // scrollable text view. The close image and the wancheng button inside both only dismiss
        // it.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.renwujilu,null,false);
        popWin = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);   //设置屏幕透明度
        popWin.setOnDismissListener(new poponDismissListener());
        TextView tv= (TextView)popupWindow_view.findViewById(R.id.textView);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv.setText(list1.get(position).optString("content"));
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao); //取消按钮
        btn_Cancel.setOnClickListener(new View.OnClickListener() {//popWindow取消键监听
            @Override
            public void onClick(View arg0) {
                popWin.dismiss();
            }
        });

        // This local wancheng button shadows the field of the same name for the rest of the
        // method, so the keyboard save button is not touched here.
        Button wancheng=(Button)popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
    }

    //设置背景2
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole activity window: 1f restores full opacity, lower values
        // dim it. The popups use 0.6f or 0.8f.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        this.getWindow().setAttributes(lp);
    }
    //设置背景3
    class poponDismissListener implements PopupWindow.OnDismissListener{

        //在dismiss中恢复透明度
        public void onDismiss(){

            // Every popup builder registers this listener, so any dismissal, including a tap
            // outside the popup, puts the window back to full opacity.
            backgroundAlpha(1f); //0.0-1.0

        }

    }

    /**
     * Tells whether the editor's text overflows its visible area by comparing the laid-out text
     * height with the view height minus compound padding. Example: text 600 px in a 300 px view
     * with 20 px padding top and bottom gives 260 visible and a difference of 340, so at scrollY 0
     * the check 0 < 339 is true.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of 0 means there is nothing to scroll, so the parent ScrollView keeps the
        // gesture.
        if (scrollDifference == 0) {
            return false;
        }
        // Text shorter than the view gives a negative difference. At scrollY 0 both tests then
        // fail; for example, 200 px of text in the view above gives -60, and 0 < -61 is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Adapter for the record list under the project details. Each row shows an entry's content and
     * its operTime.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<>();
        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject>list1){
            // Stores the caller's list itself, not a copy, then tells the ListView to redraw.
            // Analysis passes the newly built list1 on each load.
            this.arrayList=list1;
            this.notifyDataSetChanged();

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
            ViewHolder holder=null;
            // item_xiaoxi is inflated only when there is no row to recycle. A recycled row brings
            // its ViewHolder back through the tag.
            if(convertView==null){

                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_xiaoxi,null);
                holder. textView23= (TextView) convertView.findViewById(R.id.textView23);
                holder. text_shijian= (TextView) convertView.findViewById(R.id.text_shijian);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView23.setText(arrayList.get(position).optString("content"));
            // substring(5) drops the first five characters, so a value shaped yyyy-MM-dd HH:mm:ss
            // shows as MM-dd HH:mm:ss.
            holder.text_shijian.setText(arrayList.get(position).optString("operTime").substring(5));
            return convertView;

        }

    }

    /**
     * Caches the text views found in each row so a recycled row skips findViewById. getView sets
     * textView23 and text_shijian.
     */
    public class ViewHolder {
        public View view;
        public TextView textView23,text_shijian,textView24;


    }


    /**
     * Builds the update body from the company id, the project id, the operator name and the client
     * id in the "config" preferences, plus the one field chosen by biaoshi. Code 200 shows a
     * success toast and reloads. Any other code shows a message and also reloads, so the views go
     * back to the server's values.
     */
    public void xiugai() {
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences =getSharedPreferences("config",Context.MODE_PRIVATE);
        int id2=sharedPreferences.getInt("id",0);
        String realName=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId", companyId);
            js_request.put("projectId",list2.get(0).getInt("id"));
            js_request.put("opEmpName",realName);
            js_request.put("clientId",id2);
            // Callers set biaoshi just before calling. Each value adds at most one field, and
            // values without a branch here send only the four ids.
            if(biaoshi==0){
                js_request.put("name",text_xiangqing.getText().toString());
            }else if(biaoshi==1){
                js_request.put("description",ed_neirong.getText().toString());

            }else if(biaoshi==3){
                js_request.put("beginDate",textView40.getText().toString());
            }else if(biaoshi==4){
                js_request.put("endDate",jieshu.getText().toString());
            }else if(biaoshi==5){
                // The label text is mapped back to the code: "低" 1, "中" 2, "高" 3. Text matching
                // none of them adds no priority.
                if(youxian.getText().toString().equals("低")){
                    js_request.put("priority",1);
                }else if(youxian.getText().toString().equals("中")){
                    js_request.put("priority",2);
                }else if(youxian.getText().toString().equals("高")){
                    js_request.put("priority",3);
                }
            }else if(biaoshi==8){
                // "公司级" sends projLevel 1 and "部门级" sends 2. After the department picker's result
                // the label is already "部门级" by the time a later xiugai call reads it.
                if(leixing1.getText().toString().equals("公司级")){
                    js_request.put("projLevel",1);
                }else if(leixing1.getText().toString().equals("部门级")){
                    js_request.put("projLevel",2);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is joined with the endpoint path as is, so it has to end with the path
        // separator.
        RequestParams params=new RequestParams(App.jiekou+"project/update");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    String msgCode=jsonObject.optString("msgCode");
                    // A success toast is followed by a reload, so the saved value is shown as the
                    // server returns it, for example a date with dots.
                    if(code==200)
                    {

                        Toast.makeText(XiangmuxiangqingActivity.this,"修改成功",Toast.LENGTH_LONG).show();

                        getFromServer();
                    }
                    else{
                        // msgCode is compared as a string. For "300" the server's own msg is
                        // shown; any other failure gets the fixed "修改失败" toast.
                        if(msgCode.equals("300")){
                            Toast.makeText(XiangmuxiangqingActivity.this,msg,Toast.LENGTH_SHORT).show();

                        }else{
                            Toast.makeText(XiangmuxiangqingActivity.this,"修改失败",Toast.LENGTH_SHORT).show();

                        }
                        getFromServer();}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only logs. No reload happens, so the edited views keep the
                // values that were not saved.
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
     * Called from onCreate, from MyReceiver, after every xiugai reply, after failed actions and
     * after picker results. Each call sends the intent's "id" and the stored user id as clientId.
     */
    public void getFromServer(){
        JSONObject js_request=new JSONObject();
        // The project id is parsed from the launching intent's "id" extra as a decimal string on
        // every call rather than cached.
        String out=getIntent().getStringExtra("id");
        int id=Integer.valueOf(out);
        SharedPreferences sharedPreferences =getSharedPreferences("config",Context.MODE_PRIVATE);
        int id1=sharedPreferences.getInt("id",0);

        try {
            js_request.put("clientId",id1);
            js_request.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //地址
        RequestParams params= new RequestParams(App.jiekou+"project/details");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        Log.i("chenggong", responseInfo.toString());

                        // Any reply dismisses the dialog; only code 200 is parsed. Analysis runs
                        // first and fills list1, list2 and the views; Analysis1 then fills the
                        // participants. A JSONException in Analysis skips Analysis1.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo);
                            int code = jsonObject.optInt("code");

                            if(code==200)
                            {
                                Analysis(responseInfo);
                                Analysis1(responseInfo);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }}

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("shibai", ex.toString());
                        // On failure the dialog stays up 1.5 s before it is dismissed. The views
                        // keep whatever the last successful load put there.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();

                            }
                        };
                        Handler handler = new Handler();
                        handler.postDelayed(runnable,1500);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    /**
     * 解析json大数据(项目记录)
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // Both lists are recreated before any key is read. A JSONException further down therefore
        // leaves list2 empty and the adapter still showing the previous records.
        list1=new ArrayList<>();
        list2=new ArrayList<>();
        JSONObject jsonObject =new JSONObject(jsonStr);

        // The reply nests two objects named projectInfo. The outer one carries the projectRecord
        // array and the inner one carries the project fields.
        JSONObject orgInfo= jsonObject.getJSONObject("projectInfo");
        JSONArray orgs1 = orgInfo.getJSONArray("projectRecord");

        for (int i =0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);

            String contents= name.optString("content");
            String times= name.optString("operTime");


            list1.add(name);
        }


        // This inner object is what ends up in list2. Every action request reads its "id" from
        // there.
        JSONObject bean = orgInfo.getJSONObject("projectInfo");

        bean.optInt("relTargetId");
        bean.optInt("id");
        bean.getInt("companyId");
        // auditor, companyId, status and laveDay are read with getInt, so a reply missing any of
        // them throws out of Analysis before list2 is filled.
        int auditor = bean.getInt("auditor");
        // The responsible user id is kept in a field for the role checks below and for the
        // participant picker.
        responsible= bean.optInt("responsible");

        bean.optString("evaluate");

        bean.optInt("kpis");
        // A missing okrs value reads as 0 and is shown as "0".
        int okrs1= bean.optInt("okrs");
        okrs.setText(String.valueOf(okrs1));
        //修改样式
        SharedPreferences sharedPreferences =getSharedPreferences("config",Context.MODE_PRIVATE);
        int id1=sharedPreferences.getInt("id",0);
        // When the stored login id equals the auditor, every row becomes editable and the delete
        // link and the marker images show; otherwise they are locked. The status branches below
        // set many of these again, so the final state depends on both checks.
        if(auditor==id1){
            shenhe.setClickable(true);
            fz.setClickable(true);
            canyuren.setClickable(true);
            qizhi1.setClickable(true);
            leixing.setClickable(true);
            text_xiangqing.setEnabled(true);
            ed_neirong.setEnabled(true);
           renwu.setClickable(true);
            jieshuriqi.setClickable(true);
            youxianji.setClickable(true);
            bumen.setClickable(true);
            shanchu.setVisibility(View.VISIBLE);
            jiaobiao.setVisibility(View.VISIBLE);
            jiaobiao1.setVisibility(View.VISIBLE);
            jiaobiao2.setVisibility(View.VISIBLE);
            jiaobiao3.setVisibility(View.VISIBLE);
            jiaobiao4.setVisibility(View.VISIBLE);
            jiaobiao5.setVisibility(View.VISIBLE);
            jiaobiao6.setVisibility(View.VISIBLE);
            jiaobiao7.setVisibility(View.VISIBLE);
        }else{
            shenhe.setClickable(false);
            fz.setClickable(false);
            canyuren.setClickable(false);
            qizhi1.setClickable(false);
            leixing.setClickable(false);
            text_xiangqing.setEnabled(false);
            ed_neirong.setEnabled(false);
            // renwu stays clickable for other users here. For statuses 0 to 5 the branches below
            // set it again, leaving it clickable only in 2 and 4.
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
        }
        // Statuses 0 to 5 each get their own branch below. Any other value changes none of the
        // badge or button views.
        status = bean.getInt("status");
        int laveDay = bean.getInt("laveDay");
        // Status 0 shows the "待接受" badge and hides the day count. renwu is made unclickable after
        // the role check.
        if(status==0){
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.weijieshou1);
            daishenhe.setText("待接受");
            daishenhe.setTextColor(getResources().getColor(R.color.huangse));
            Intent intent= getIntent();
            int out=Integer.valueOf(intent.getStringExtra("tag"));
            // The launching intent's "tag" extra is parsed here. The accept button appears only
            // for tag 0 when this user is the responsible person, and this branch does not hide
            // anniu in other cases.
            if(out==0&&responsible==id1){
                anniu.setVisibility(View.VISIBLE);
                anniu.setText("接受项目");
                anniu.setBackgroundColor(getResources().getColor(R.color.huangse));
                anniu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPopuptWindow22();
                        popWin.showAtLocation(v,
                                Gravity.CENTER, 0, 0);
                    }
                });
            }
            renwu.setClickable(false);
        }else if(status==1){
            renwu.setClickable(false);
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.cheng1);
            daishenhe.setText("待审核");
            daishenhe.setTextColor(getResources().getColor(R.color.shenhe));
            Intent intent= getIntent();
            int out=Integer.valueOf(intent.getStringExtra("tag"));
            // Tag 1 shows the check button whatever the role. Tag 0 shows it only to the auditor
            // and hides it from everyone else. Other tags leave anniu unchanged.
            if(out==1){
                anniu.setVisibility(View.VISIBLE);
                anniu.setText("审核项目");
                anniu.setBackgroundColor(getResources().getColor(R.color.shenhe));
                anniu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPopuptWindow3();
                        popWin.showAtLocation(v,
                                Gravity.CENTER, 0, 0);
                    }
                });
            }else if(out==0){
                if(auditor==id1){
                    anniu.setVisibility(View.VISIBLE);
                    anniu.setText("审核项目");
                    anniu.setBackgroundColor(getResources().getColor(R.color.shenhe));
                    anniu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initPopuptWindow3();
                            popWin.showAtLocation(v,
                                    Gravity.CENTER, 0, 0);
                        }
                    });
                }else{
                    anniu.setVisibility(View.GONE);
                }

            }
            // biaoshi keeps the last edit type. After a description save (biaoshi 1) a reload in
            // status 1 skips this block. Otherwise the responsible user gets the same editing
            // rights as the auditor, with renwu still locked.
            if(biaoshi!=1){
                if(responsible==id1){
                    //修改样式
                    shenhe.setClickable(true);
                    fz.setClickable(true);
                    canyuren.setClickable(true);
                    qizhi1.setClickable(true);
                    leixing.setClickable(true);
                    text_xiangqing.setEnabled(true);
                    ed_neirong.setEnabled(true);
                    jieshuriqi.setClickable(true);
                    youxianji.setClickable(true);
                    bumen.setClickable(true);
                    renwu.setClickable(false);
                    shanchu.setVisibility(View.VISIBLE);
                    jiaobiao.setVisibility(View.VISIBLE);
                    jiaobiao1.setVisibility(View.VISIBLE);
                    jiaobiao2.setVisibility(View.VISIBLE);
                    jiaobiao3.setVisibility(View.VISIBLE);
                    jiaobiao4.setVisibility(View.VISIBLE);
                    jiaobiao5.setVisibility(View.VISIBLE);
                    jiaobiao6.setVisibility(View.VISIBLE);
                    jiaobiao7.setVisibility(View.VISIBLE);
                }
            }

        }else if(status==2){
            anniu.setVisibility(View.GONE);
            shijian.setVisibility(View.VISIBLE);
            tianshu.setVisibility(View.VISIBLE);
            // laveDay 0 or positive shows "剩余" with that count. A negative value shows "延迟" and
            // drops the minus sign with substring(1), so -3 becomes "3天".
            if(laveDay==0){
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(0)+"天");
            }else if(laveDay>0){
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(laveDay)+"天");
            }else{
                shijian.setText("延迟");
                tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
            }

            shenhetu.setImageResource(R.drawable.jingxingzhong1);
            daishenhe.setText("进行中");
            daishenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
            // In status 2 the task row opens WbsActivity with the project id; status 4 opens
            // WbsActivity too.
            renwu.setClickable(true);
            //wbs页面
            renwu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(XiangmuxiangqingActivity.this,WbsActivity.class);
                    intent.putExtra("id",String.valueOf(list2.get(0).optInt("id")));
                    startActivity(intent);
                }
            });
        }else if(status==3){
            // Status 3 ("驳回") unlocks every field for all users, overriding the role check above,
            // and turns anniu into the republish button.
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            anniu.setVisibility(View.VISIBLE);
            anniu.setText("重新发布");
            anniu.setBackgroundColor(getResources().getColor(R.color.yanchi));
            shenhe.setClickable(true);
            fz.setClickable(true);
            canyuren.setClickable(true);
            qizhi1.setClickable(true);
            leixing.setClickable(true);
            text_xiangqing.setEnabled(true);
            ed_neirong.setEnabled(true);
            jieshuriqi.setClickable(true);
            youxianji.setClickable(true);
            bumen.setClickable(true);
            renwu.setClickable(false);
            shanchu.setVisibility(View.VISIBLE);
            jiaobiao.setVisibility(View.VISIBLE);
            jiaobiao1.setVisibility(View.VISIBLE);
            jiaobiao2.setVisibility(View.VISIBLE);
            jiaobiao3.setVisibility(View.VISIBLE);
            jiaobiao4.setVisibility(View.VISIBLE);
            jiaobiao5.setVisibility(View.VISIBLE);
            jiaobiao6.setVisibility(View.VISIBLE);
            jiaobiao7.setVisibility(View.VISIBLE);
            anniu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPopuptWindow6();
                    popWin.showAtLocation(v,
                            Gravity.CENTER, 0, 0);
                }
            });
            shenhetu.setImageResource(R.drawable.yanchi1);
            daishenhe.setText("驳回");
            daishenhe.setTextColor(getResources().getColor(R.color.yanchi));
        }else if(status==4){
          // Status 4 locks every field and row except renwu, which opens WbsActivity. The delete
          // link and markers are hidden.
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
            //wbs页面
            renwu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(XiangmuxiangqingActivity.this,WbsActivity.class);
                    intent.putExtra("id",String.valueOf(list2.get(0).optInt("id")));
                    startActivity(intent);
                }
            });
            shanchu.setVisibility(View.GONE);
            jiaobiao.setVisibility(View.GONE);
            jiaobiao1.setVisibility(View.GONE);
            jiaobiao2.setVisibility(View.GONE);
            jiaobiao3.setVisibility(View.GONE);
            jiaobiao4.setVisibility(View.GONE);
            jiaobiao5.setVisibility(View.GONE);
            jiaobiao6.setVisibility(View.GONE);
            jiaobiao7.setVisibility(View.GONE);
            // In this status shijian carries the status text "已截止", while the day count, badge
            // image and badge label are hidden.
            shijian.setText("已截止");
            tianshu.setVisibility(View.GONE);
            shenhetu.setVisibility(View.GONE);
            daishenhe.setVisibility(View.GONE);
        }else if(status==5){
            // Status 5 ("取消") locks everything, renwu included, for every user and hides the
            // action button.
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


      // The begin and end dates have every "-" turned into "." (yyyy-MM-dd becomes yyyy.MM.dd).
      // The date pickers later overwrite these with the dashed form.
      String beginTime =bean.optString("beginTime");
        String endTime= bean.optString("endTime");
        String newStr2 = beginTime.replaceAll("-", ".");
        String newStr3 = endTime.replaceAll("-", ".");
        textView40.setText(newStr2);
        jieshu.setText(newStr3);
        // Storing name and description here gives the save button its baseline for detecting a
        // change.
        name = bean.optString("name");
        text_xiangqing.setText(name);
        String audName = bean.optString("audName");
        textView38.setText(audName);
        String resName = bean.optString("resName");
        textView39.setText(resName);
        description = bean.optString("description");
        ed_neirong.setText(description);

        // projLevel 1 hides the department row and 2 shows it with orgName. Any other value leaves
        // both the label and the row as they were.
        projLevel= bean.optInt("projLevel");
        if(projLevel==1){
            leixing1.setText("公司级");
            bumen.setVisibility(View.GONE);
        }else if(projLevel==2){
            leixing1.setText("部门级");
            bumen.setVisibility(View.VISIBLE);
            String orgName= bean.optString("orgName");
            mubiao_bumen.setText(orgName);
        }
        // The numeric priority becomes the label the priority picker and xiugai read back. Values
        // outside 1 to 3 leave youxian unchanged.
        priority =bean.optInt("priority");
        if(priority ==1){
            youxian.setText("低");
        }else if(priority ==2){
            youxian.setText("中");
        }else if(priority ==3){
            youxian.setText("高");
        }

        int output = bean.optInt("delayMark");
      // Dropping the first five characters removes the year and its dash before the dots go in.
      // The local jieshu shadows the TextView field from here to the end of the method.
      String kaishi = bean.optString("beginTime");
        if(kaishi.length()>5){
            kaishishijian.setText(kaishi.substring(5).replaceAll("-",".")) ;
        }

      String jieshu = bean.optString("endTime");
        if(jieshu.length()>5){
        jiezhiriqi.setText(jieshu.substring(5).replaceAll("-","."));}


       // The bars use 88.2% of the display width, truncated: a 1080 px display gives 952.
       int width=this.getWindowManager().getDefaultDisplay().getWidth();
         int width1=(int) (width*0.882);
        // Statuses 0, 1, 3 and 5 show the not-started graphic and status 4 the ended graphic, both
        // with every bar and label hidden. Only the final else sizes the bars.
        if(status==0||status==1||status==3||status==5){
            weikaishi.setVisibility(View.VISIBLE);
            weikaishibg.setVisibility(View.VISIBLE);
            yijiezhi.setVisibility(View.GONE);
            yijiezhibg.setVisibility(View.GONE);
            dangqianjindu.setVisibility(View.GONE);
            jihuajindu.setVisibility(View.GONE);
            jiezhijindu.setVisibility(View.GONE);

            hongqi.setVisibility(View.GONE);
            sanjiao .setVisibility(View.GONE);
            dangqianriqi.setVisibility(View.GONE);
            jihuariqi.setVisibility(View.GONE);
            dangqianriqi1.setVisibility(View.GONE);
            jihuariqi1.setVisibility(View.GONE);
            dangqianriqi2.setVisibility(View.GONE);
            jihuariqi2.setVisibility(View.GONE);

        }
        else if(status==4){
            yijiezhi.setVisibility(View.VISIBLE);
            yijiezhibg.setVisibility(View.VISIBLE);
            weikaishi.setVisibility(View.GONE);
            weikaishibg.setVisibility(View.GONE);
            dangqianjindu.setVisibility(View.GONE);
            jihuajindu.setVisibility(View.GONE);
            jiezhijindu.setVisibility(View.GONE);

            hongqi.setVisibility(View.GONE);
            sanjiao .setVisibility(View.GONE);
            dangqianriqi.setVisibility(View.GONE);
            jihuariqi.setVisibility(View.GONE);

            dangqianriqi1.setVisibility(View.GONE);
            jihuariqi1.setVisibility(View.GONE);
            dangqianriqi2.setVisibility(View.GONE);
            jihuariqi2.setVisibility(View.GONE);
        }else{
            // This branch runs for status 2 and for any status outside 0 to 5. It shows the three
            // bars, the flag and the triangle, then sizes them.
            yijiezhibg.setVisibility(View.GONE);
            weikaishibg.setVisibility(View.GONE);
            yijiezhi.setVisibility(View.GONE);
            weikaishi.setVisibility(View.GONE);
            dangqianjindu.setVisibility(View.VISIBLE);
            jihuajindu.setVisibility(View.VISIBLE);
            jiezhijindu.setVisibility(View.VISIBLE);

            hongqi.setVisibility(View.VISIBLE);
            sanjiao .setVisibility(View.VISIBLE);
            // zongshu is the span from beginTime to endTime in days. A span of 0, including the 0
            // that getDateDays returns on a parse failure, is raised to 1 so the width divisions
            // below never divide by zero.
            int zongshu=getDateDays(bean.optString("endTime"),bean.optString("beginTime"));
            if(zongshu==0){
                zongshu=1;
            }
           // shiji counts days from beginTime to processTime (actual progress) and jihua from
           // beginTime to currentTime (planned progress). Both use the same day arithmetic as
           // zongshu.
           int shiji= getDateDays(bean.optString("processTime"), bean.optString("beginTime"));
           int jihua= getDateDays(bean.optString("currentTime"), bean.optString("beginTime"));
            // The shorter bar is brought to the front so it is drawn over the longer one and both
            // stay visible. When the two are equal, the actual-progress bar goes on top.
            if(shiji>jihua){
                View parentView = (View)(jihuajindu.getParent());
                jihuajindu.bringToFront();
                parentView.requestLayout();
                parentView.invalidate();
            }else{
                View parentView = (View)(dangqianjindu.getParent());
                dangqianjindu.bringToFront();
                parentView.requestLayout();
                parentView.invalidate();

            }
            // Multiplying before dividing keeps small ratios from truncating to 0. Example: width1
            // 952 over a 30-day span gives 952*10/30 = 317 px for 10 actual days and 476 px for 15
            // planned days. A processTime past endTime makes the bar wider than width1.
            dangqianjindu.getLayoutParams().width=width1*shiji/zongshu;
            jihuajindu.getLayoutParams().width=width1*jihua/zongshu;
            // Multiplying and dividing by the same span leaves width1, so the full bar always
            // spans width1.
            jiezhijindu.getLayoutParams().width=width1*zongshu/zongshu;

            // The actual-progress label view is chosen by bar width: 25 px or less uses
            // dangqianriqi1, at least width1 uses dangqianriqi2, anything between uses
            // dangqianriqi. Only the chosen view stays visible, showing "实际进度" and processTime
            // without its year.
            if(dangqianjindu.getLayoutParams().width<=25){

                dangqianriqi1.setVisibility(View.VISIBLE);
                dangqianriqi.setVisibility(View.GONE);
                dangqianriqi2.setVisibility(View.GONE);
                if(bean.optString("processTime").length()>5){
                dangqianriqi1.setText("实际进度"+bean.optString("processTime").substring(5).replaceAll("-","."));}

            }else if(dangqianjindu.getLayoutParams().width>=width1*zongshu/zongshu){
                dangqianriqi2.setVisibility(View.VISIBLE);
                dangqianriqi1.setVisibility(View.GONE);
                dangqianriqi.setVisibility(View.GONE);
                if(bean.optString("processTime").length()>5){
                dangqianriqi2.setText("实际进度"+bean.optString("processTime").substring(5).replaceAll("-","."));}

            }else{
                dangqianriqi.setVisibility(View.VISIBLE);
                dangqianriqi1.setVisibility(View.GONE);
                dangqianriqi2.setVisibility(View.GONE);
                if(bean.optString("processTime").length()>5){

                dangqianriqi.setText("实际进度"+bean.optString("processTime").substring(5).replaceAll("-","."));}
            }

            // The planned-progress label follows the same placement rule with a 50 px threshold
            // instead of 25, and its text is built from currentTime.
            if(jihuajindu.getLayoutParams().width<=50){
                jihuariqi1.setVisibility(View.VISIBLE);
                jihuariqi2.setVisibility(View.GONE);
                jihuariqi.setVisibility(View.GONE);
                if(bean.optString("currentTime").length()>5){
                jihuariqi1.setText("计划进度"+bean.optString("currentTime").substring(5).replaceAll("-","."));}
            }  else if(jihuajindu.getLayoutParams().width>=width1*zongshu/zongshu){
                jihuariqi2.setVisibility(View.VISIBLE);
                jihuariqi1.setVisibility(View.GONE);
                jihuariqi.setVisibility(View.GONE);
                if(bean.optString("currentTime").length()>5){
                jihuariqi2.setText("计划进度"+bean.optString("currentTime").substring(5).replaceAll("-","."));}
            }else{
                jihuariqi.setVisibility(View.VISIBLE);
                jihuariqi1.setVisibility(View.GONE);
                jihuariqi2.setVisibility(View.GONE);
                if(bean.optString("currentTime").length()>5){
                jihuariqi.setText("计划进度"+bean.optString("currentTime").substring(5).replaceAll("-","."));}
            }


            }

        // The project object is added only after every view update above has succeeded, which is
        // what the action requests rely on when they read list2.get(0).
        list2.add(bean);
        adapter.setdata(list1);

        return list1;//返回值为list类型

    }

    /**
     * 两个日期相差的天数（只取日期部分）
     * @param date1 时间参数 1 格式：1990-01-01 12:00:00
     * @param date2 时间参数 2 格式：2009-01-01 12:00:00
     * @return date1 减去 date2 的天数，解析失败时为 0
     */
    public static int getDateDays(String date1, String date2) {
        // Only the text before the first space is kept, so "yyyy-MM-dd HH:mm:ss" and plain
        // "yyyy-MM-dd" values compare alike. A key missing in Analysis arrives through optString
        // as text that fails to parse, which returns 0.
        String[] strings1 = date1.split(" ");
        date1 = strings1[0];
        String[] strings2 = date2.split(" ");
        date2 = strings2[0];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date d1 = null;
        java.util.Date d2 = null;
        int days = 0;
        try {
            d1 = sdf.parse(date1);
            d2 = sdf.parse(date2);
            // Both values parse to midnight of their day, and the cast truncates toward zero.
            // Example: date1 on the 10th and date2 on the 1st of the same month give 9; swapped,
            // they give -9.
            long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
            days = (int) (diff / (1000 * 60 * 60 * 24));
        } catch (Exception e) {

        }
        return days;
    }

    /**
     * 解析json人物
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public List<Ceshi> Analysis1(String jsonStr) throws JSONException {
        // The response is parsed again from the raw string. list3 and both buffers are recreated,
        // so participants from an earlier load never accumulate.
        list3 =new ArrayList<>();
        str= new StringBuffer();
        str1= new StringBuffer();
        JSONObject json = new JSONObject(jsonStr);
        JSONObject orgInfo= json.getJSONObject("projectInfo");
        JSONObject bean = orgInfo.getJSONObject("projectInfo");
        // partics sits in the inner project object, one level below projectRecord, which Analysis
        // reads from the outer one.
        JSONArray orgs1 = bean.optJSONArray("partics");
        for (int i =0; i < orgs1.length(); i++) {
            Ceshi cishi= new Ceshi();
            JSONObject nam = orgs1.getJSONObject(i);
            cishi.setRealName(nam.optString("realName"));
            cishi.setParticipateId(nam.optInt("participateId"));
            list3.add(cishi);

        }
        // Entries are joined with commas and no spaces: ids 5, 8 and 12 give "5,8,12", and the
        // names are joined the same way in str1.
        for(int b=0;b<list3.size();b++){
            if(b==0){
                str.append(list3.get(b).getParticipateId());
                str1.append(list3.get(b).getRealName());
            }else {
                str.append(","+list3.get(b).getParticipateId());

                str1.append(","+list3.get(b).getRealName());
            }
        }
        // textView41 is set after the loop, so an empty partics array clears its previous
        // text.
        textView41.setText(str1);

        return list3;//返回值为list类型
    }

    /**
     * Cancels the project, sending the reason from edtext as typed. Code 200 only reloads and
     * leaves the activity open. Any other code dismisses progressDialog, shows msg, dismisses
     * popWin and reloads. A network error only logs.
     */
    public void getFromServer1(){
        JSONObject js_request2=new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        String realName=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request2.put("companyId",companyId);
            js_request2.put("projectId",list2.get(0).getInt("id"));
            js_request2.put("opEmpName",realName);
            js_request2.put("clientId",id);
            js_request2.put("reason",edtext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
       RequestParams params=new RequestParams(App.jiekou+"project/cancel");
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
                    if(code==200)
                    {
                        getFromServer();

                    }
                    else {
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity.this,msg,Toast.LENGTH_LONG).show();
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
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Accepts the project by posting the same four ids that xiugai uses to project/accept. On code
     * 200 it broadcasts an action chosen from the "pos" extra, dismisses the dialog and finishes.
     * Another code shows msg, closes the popup and reloads. A parse or network error only
     * dismisses the dialog.
     */
    public void getFromServer8(){
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        String realName=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
            js_request.put("projectId",list2.get(0).getInt("id"));
            js_request.put("opEmpName",realName);
            js_request.put("clientId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params=new RequestParams(App.jiekou+"project/accept");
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
                    if(code==200)
                    {
                        // The "pos" extra from the launching intent picks the broadcast: 1 sends
                        // "account1", 2 sends "account3", 3 sends "account2", and any other value
                        // sends "account0".
                        String id=getIntent().getStringExtra("pos");
                        int out=Integer.valueOf(id);
                        if(out==1){
                            Intent intent=new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else if(out==2){
                            Intent intent=new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else if(out==3){
                            Intent intent=new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else{
                            Intent intent=new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }


                        // The activity finishes right after the broadcast, without reloading, so
                        // the result is only seen through whichever receiver handles that action.
                        finish();

                    }
                    else{
                        // On a failed code the activity stays open and reloads the details from
                        // the server.
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity.this,msg,Toast.LENGTH_LONG).show();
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
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Follows the same flow as getFromServer8, but posts to project/refuse with the reason from
     * edtext3.
     */
    public void getFromServer9(){
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        String realName=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
            js_request.put("projectId",list2.get(0).getInt("id"));
            js_request.put("opEmpName",realName);
            js_request.put("clientId",id);
            // The reason is sent untrimmed, while the refuse button's enable check looked at the
            // trimmed text.
            js_request.put("reason",edtext3.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"project/refuse");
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
                    if(code==200)
                    {
                        String id=getIntent().getStringExtra("pos");
                        int out=Integer.valueOf(id);
                        if(out==1){
                            Intent intent=new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else if(out==2){
                            Intent intent=new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else if(out==3){
                            Intent intent=new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else{
                            Intent intent=new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();

                    }
                    else{
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity.this,msg,Toast.LENGTH_LONG).show();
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
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Check-pass request. Its reply handling, broadcast mapping and finish match getFromServer8.
     */
    public void getFromServer10(){
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        String realName=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
            js_request.put("projectId",list2.get(0).getInt("id"));
            js_request.put("opEmpName",realName);
            js_request.put("clientId",id);
            // checkMark 1 is the pass value sent to project/check. getFromServer11 sends 0 to the
            // same endpoint.
            js_request.put("checkMark",1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
       RequestParams params=new RequestParams(App.jiekou+"project/check");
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
                    if(code==200)
                    {
                        String id=getIntent().getStringExtra("pos");
                        int out=Integer.valueOf(id);
                        if(out==1){
                            Intent intent=new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else if(out==2){
                            Intent intent=new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else if(out==3){
                            Intent intent=new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else{
                            Intent intent=new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();

                    }
                    else{
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity.this,msg,Toast.LENGTH_LONG).show();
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
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Check-fail request to the same project/check endpoint as getFromServer10. The two differ
     * only in checkMark and in the reason added here.
     */
    public void getFromServer11(){
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        String realName=sharedPreferences.getString("realName","");
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
            js_request.put("projectId",list2.get(0).getInt("id"));
            js_request.put("opEmpName",realName);
            js_request.put("clientId",id);
            // The reason comes from edtext1, which the butongguo button only accepts while its
            // trimmed text is non-empty.
            js_request.put("checkMark",0);
            js_request.put("reason",edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
      RequestParams params=new RequestParams(App.jiekou+"project/check");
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
                    if(code==200)
                    {
                        String id=getIntent().getStringExtra("pos");
                        int out=Integer.valueOf(id);
                        if(out==1){
                            Intent intent=new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else if(out==2){
                            Intent intent=new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else if(out==3){
                            Intent intent=new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else{
                            Intent intent=new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();

                    }
                    else{
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity.this,msg,Toast.LENGTH_LONG).show();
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
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Republishes the project. The body differs from the other actions: the project goes under
     * "id" and the operator under "realName", companyId is not sent, and "type" is added. Reply
     * handling matches getFromServer8.
     */
    public void fabu(){
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        String realName=sharedPreferences.getString("realName","");
        // The republish type is the launching intent's "tag" extra, the same value Analysis uses
        // to decide which buttons to show.
        String id1=getIntent().getStringExtra("tag");
        int out=Integer.valueOf(id1);
        try {

            // The project key here is "id", where the other action requests use "projectId".
            js_request.put("id",list2.get(0).getInt("id"));
            js_request.put("realName",realName);
            js_request.put("clientId",id);
            js_request.put("type",out);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params=new RequestParams(App.jiekou+"project/republish");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if(code==200)
                    {
                        // This out holds the "pos" extra. It shadows the tag value sent as type
                        // above and picks the broadcast just as in getFromServer8.
                        String id2=getIntent().getStringExtra("pos");
                        int out=Integer.valueOf(id2);
                        if(out==1){
                            Intent intent=new Intent("account1");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else if(out==2){
                            Intent intent=new Intent("account3");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else if(out==3){
                            Intent intent=new Intent("account2");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }else{
                            Intent intent=new Intent("account0");
                            sendBroadcast(intent);
                            progressDialog.dismiss();
                        }
                        finish();

                    }
                    else{
                        // A failed republish shows the server's msg, closes the popup and reloads,
                        // leaving the activity open in its current status.
                        progressDialog.dismiss();
                        Toast.makeText(XiangmuxiangqingActivity.this,msg,Toast.LENGTH_LONG).show();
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
                // A network failure dismisses the dialog shown by the confirm button and leaves
                // the activity open without a reload.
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
}
