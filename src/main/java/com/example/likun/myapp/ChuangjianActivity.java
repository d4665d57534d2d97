/*
 * Screen for creating a task, where the user fills in the biaoti text, a date range, hours, an
 * auditor (shenhe), a responsible person (name), participants, service objects and deliverables.
 * Each picker is another activity started for a result, and onActivityResult copies its answer
 * into fields and views. onCreate ends by posting task/orgPrincipal; Analysis then sets the
 * organisation principal as the default auditor and keeps that JSON in list1 for the pickers.
 * Pressing fabu validates the form, shows a confirmation popup and then posts task/create through
 * getFromServer1, using the shared js_request body. A reply with msgCode "300" lets the user
 * resend the same body with confirmFlag set to 1.
 */
package com.example.likun.myapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 创建任务
 */
public class ChuangjianActivity extends Activity {

    private TextView textView58;
    private TextView text_fanhui;
    private EditText biaoti;
    private TextView qizhi;
    private TextView fabu;
    private EditText miaoshu;
    private RelativeLayout fuwu;
    private RelativeLayout fuze;
    private RelativeLayout shenheren;
    private RelativeLayout canyu;
    private TextView shenhe;
    private TextView name;
    private TextView canyuren1;
    private TextView jiao;
    private RelativeLayout jiaofu;
    private RelativeLayout tianjia;
    private PopupWindow popWin;
    private TextView shijian1;
    private TextView jiezhi2;
    /**
     * Date parts shared by the start and end pickers in the date popup; each pick overwrites all
     * three, so they hold whichever date was set last.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Auditor chosen in the picker or loaded from orgPrincipal; empId is what the fabu check
     * compares against the responsible person.
     */
    private String empName;
    private String empId1;
    private int empId;
    private String empName1;
    /**
     * Responsible person's id from the picker; 0 means none was picked, and every use then falls
     * back to the current user's "id" from the "config" preferences.
     */
    private int empId3;
    private TextView fuwuduixiang;
    /**
     * Participant id string returned by Canyurentianjia, sent as "participates" and passed back to
     * the picker as "buf"; String.valueOf(null) gives "null" before any pick.
     */
    private String empId4;
    private EditText baifenbi;
    /**
     * The three canyu lists (names, ids, photos) travel to and from Canyurentianjia under the keys
     * cityList, cityList2 and cityList1, and the fuwu lists do the same for service objects.
     */
    private ArrayList<String> canyuNames;
    private ArrayList<String> fuwuNames;
    private ProgressDialog progressDialog;
    /**
     * Holds the orgPrincipal JSON once Analysis has run and stays null before then, which is why
     * the picker listeners test it for null first.
     */
    private List<JSONObject> list1 = null;
    /**
     * Request body for task/create, kept across calls; "auditor" is written early by Analysis and
     * onActivityResult, and each getFromServer1 call overwrites the rest of its keys.
     */
    private JSONObject js_request = new JSONObject();
    private String empId5;
    private ArrayList<Integer> canyuIds;
    private ArrayList<Integer> fuwuIds;
    private SeekBar seek;
    /**
     * Whole days between the chosen start and end dates, set by the date popup's confirm button
     * and used to cap the hours; it stays 0 if no range was confirmed.
     */
    private int out;
    private ArrayList<String> canyuPhotos;
    private ArrayList<String> fuwuPhotos;
    /**
     * Becomes 1 once the user accepts a msgCode "300" warning, and stays 1 for later submissions
     * from this screen.
     */
    private int confirmFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangjian);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        qizhi = (TextView) findViewById(R.id.qizhi);
        jiao = (TextView) findViewById(R.id.jiao);
        // 返回
        text_fanhui.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Runs the default back handling and then also calls finish explicitly.
                onBackPressed();
                finish();
            }
        });

        // 发布
        fabu = (TextView) findViewById(R.id.fabu);

        fabu.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Checks run in order and the first empty field shows its toast and stops; the
                // hours field must also parse to a non-zero number.
                if (biaoti.getText().toString().equals("")) {
                    Toast.makeText(ChuangjianActivity.this, "标题不能为空", Toast.LENGTH_LONG).show();
                } else if (qizhi.getText().toString().equals("")) {
                    Toast.makeText(ChuangjianActivity.this, "起止时间不能为空", Toast.LENGTH_LONG).show();
                } else if (baifenbi.getText().toString().equals("") || Double.valueOf(baifenbi.getText().toString()) == 0) {
                    Toast.makeText(ChuangjianActivity.this, "工时不能为空或为0", Toast.LENGTH_LONG).show();
                } else if (shenhe.getText().toString().equals("")) {
                    Toast.makeText(ChuangjianActivity.this, "审核人不能为空", Toast.LENGTH_LONG).show();
                } else if (name.getText().toString().equals("")) {
                    Toast.makeText(ChuangjianActivity.this, "责任人不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // Hours are capped at 24 per calendar day of the range, ends included: the
                    // same day gives out 0 and a cap of 24, and dates two days apart give out 2
                    // and a cap of (2 + 1) * 24 = 72.
                    if (out == 0) {
                        if (Double.valueOf(baifenbi.getText().toString()) > 24) {
                            Toast.makeText(ChuangjianActivity.this, "输入的工时大于起止日期的天数小时，请重新输入！", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        if (Double.valueOf(baifenbi.getText().toString()) > (out + 1) * 24) {
                            Toast.makeText(ChuangjianActivity.this, "输入的工时大于起止日期的天数小时，请重新输入！", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // The responsible person is empId3, or the current user when empId3 is 0, and
                    // must differ from the auditor empId; only then is the confirmation popup
                    // built and shown centred.
                    SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id", 0);
                    if (empId3 == 0) {
                        if (empId == id) {
                            Toast.makeText(ChuangjianActivity.this, "任务审核人和责任人不能是同一个人！", Toast.LENGTH_LONG).show();
                        } else {
                            initPopuptWindow2();
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        if (empId == empId3) {
                            Toast.makeText(ChuangjianActivity.this, "任务审核人和责任人不能是同一个人！", Toast.LENGTH_LONG).show();
                        } else {
                            initPopuptWindow2();
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    }

                }
            }
        });


        // 起止时间
        canyu = (RelativeLayout) findViewById(R.id.canyu);
        canyu.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // A new date popup is built on every click and replaces popWin, so both date texts
                // reset to today each time it opens.
                initPopuptWindow();
                popWin.showAsDropDown(v);
            }
        });


        // 相关交付
        jiaofu = (RelativeLayout) findViewById(R.id.jiaofu);
        jiaofu.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                Intent intent = new Intent(ChuangjianActivity.this, JiaofujianActivity.class);
                // Sends the current deliverables text so the next screen can start from it; the
                // answer returns with request code 0.
                intent.putExtra("jiao", jiao.getText().toString());
                startActivityForResult(intent, 0);
            }
        });


        // 参与人添加
        tianjia = (RelativeLayout) findViewById(R.id.tianjia);
        tianjia.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Request code 3 marks the answer as participants; the current lists are passed
                // back in so the picker starts from the previous selection.
                Intent intent = new Intent(ChuangjianActivity.this, Canyurentianjia.class);
                SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                int id = sharedPreferences.getInt("id", 0);
                if (empId3 == 0) {
                    // The responsible id follows the same rule as submission: the current user's
                    // id until a responsible person has been picked.
                    intent.putExtra("responsible", String.valueOf(id));
                } else {
                    intent.putExtra("responsible", String.valueOf(empId3));
                }
                intent.putExtra("text", "参与人");
                intent.putExtra("buf", String.valueOf(empId4));
                intent.putExtra("out", String.valueOf(2));
                intent.putStringArrayListExtra("cityList", canyuNames);
                intent.putStringArrayListExtra("cityList1", canyuPhotos);
                intent.putIntegerArrayListExtra("cityList2", canyuIds);
                startActivityForResult(intent, 3);
            }
        });

        // 服务对象添加
        fuwu = (RelativeLayout) findViewById(R.id.fuwu);
        fuwu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Same launch as for participants, but with request code 4, the fuwu lists and
                // empId5 as "buf".
                Intent intent = new Intent(ChuangjianActivity.this, Canyurentianjia.class);
                SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                int id = sharedPreferences.getInt("id", 0);
                if (empId3 == 0) {
                    intent.putExtra("responsible", String.valueOf(id));
                } else {
                    intent.putExtra("responsible", String.valueOf(empId3));
                }
                intent.putExtra("text", "服务对象");
                intent.putExtra("buf", String.valueOf(empId5));
                intent.putExtra("out", String.valueOf(2));
                intent.putStringArrayListExtra("cityList", fuwuNames);
                intent.putStringArrayListExtra("cityList1", fuwuPhotos);
                intent.putIntegerArrayListExtra("cityList2", fuwuIds);
                startActivityForResult(intent, 4);
            }
        });


        shenheren = (RelativeLayout) findViewById(R.id.shenheren);
        fuze = (RelativeLayout) findViewById(R.id.fuze);
        //责任人
        fuze.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 2 routes the picked person to the responsible slot in
                // onActivityResult; "tag" is "6" here and "5" for the auditor picker.
                Intent intent = new Intent(ChuangjianActivity.this, CitySelectorActivity1.class).putExtra("tag", "6").putExtra("out", "0");
                try {
                    // The principal's empId is passed on as the "id" extra, with "0" when it is an
                    // empty string or has not been loaded.
                    if (list1 == null || list1.isEmpty() || list1.get(0).getString("empId").equals("")) {
                        intent.putExtra("id", String.valueOf(0));
                    } else {
                        intent.putExtra("id", String.valueOf(list1.get(0).getString("empId")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("text", "责任人");
                startActivityForResult(intent, 2);
            }
        });


        //审核人
        shenheren.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Auditor picker, answered with request code 1; its "id" extra follows the same
                // list1 rule as the responsible picker.
                Intent intent = new Intent(ChuangjianActivity.this, CitySelectorActivity1.class).putExtra("out", "0");
                try {
                    if (list1 == null || list1.isEmpty() || list1.get(0).getString("empId").equals("")) {
                        intent.putExtra("id", String.valueOf(0));
                    } else {
                        intent.putExtra("id", String.valueOf(list1.get(0).getString("empId")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("tag", String.valueOf(5));
                intent.putExtra("text", "审核人");

                startActivityForResult(intent, 1);
            }
        });
        // These views are looked up after the listeners are set, which works because no listener
        // can run before onCreate returns.
        biaoti = (EditText) findViewById(R.id.biaoti);
        shenhe = (TextView) findViewById(R.id.shenhe);
        name = (TextView) findViewById(R.id.name);
        canyuren1 = (TextView) findViewById(R.id.canyuren1);
        fuwuduixiang = (TextView) findViewById(R.id.fuwuduixiang);
        miaoshu = (EditText) findViewById(R.id.miaoshu);
        baifenbi = (EditText) findViewById(R.id.baifenbi);
        // Called last because getFromServer writes into the name view found just above.
        getFromServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent (for example a picker closed without choosing) leaves every field
        // unchanged; resultCode is not checked.
        if (data != null) {
            switch (requestCode) {
                case 0:   //返回相关交付
                    // This assigns the field, while the empId1 declared in case 1 is a local
                    // variable that shadows it, so picking an auditor leaves the deliverables
                    // value unchanged.
                    empId1 = data.getExtras().getString("jiaofu");
                    jiao.setText(empId1);
                    break;
                case 1:  //审核人
                    Bundle bundle = data.getExtras();
                    empName = bundle.getString("empName");
                    String empId1 = bundle.getString("empId");
                    // Writing the picked auditor into js_request at once replaces the default that
                    // Analysis stored from orgPrincipal.
                    empId = Integer.valueOf(empId1);
                    try {
                        js_request.put("auditor", empId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    shenhe.setText(empName);
                    break;
                case 2:  //责任人
                    Bundle bundle1 = data.getExtras();
                    empName1 = bundle1.getString("empName");
                    String empId2 = bundle1.getString("empId");
                    // From here on empId3 is non-zero, provided the picker returned a non-zero id,
                    // so submission and later pickers use this person instead of the current user.
                    empId3 = Integer.valueOf(empId2);
                    name.setText(empName1);
                    break;
                case 3:   //参与人
                    Bundle bundle3 = data.getExtras();
                    String empName2 = bundle3.getString("empName");
                    empId4 = bundle3.getString("empId");
                    canyuren1.setText(empName2);
                    canyuNames = bundle3.getStringArrayList("cityList");
                    canyuIds = bundle3.getIntegerArrayList("cityList2");
                    canyuPhotos = bundle3.getStringArrayList("cityList1");
                    // canyuIds.get(i) is an Integer, so remove takes the remove(Object) overload
                    // and drops the matching id value, not the element at that index.
                    for (int i = 0; i < canyuIds.size(); i++) {
                        if (empId3 == canyuIds.get(i)) {
                            canyuIds.remove(canyuIds.get(i));
                        }
                    }
                    break;
                case 4:   //服务对象
                    Bundle bundle4 = data.getExtras();
                    String empName3 = bundle4.getString("empName");
                    empId5 = bundle4.getString("empId");
                    fuwuduixiang.setText(empName3);
                    fuwuNames = bundle4.getStringArrayList("cityList");
                    fuwuIds = bundle4.getIntegerArrayList("cityList2");
                    fuwuPhotos = bundle4.getStringArrayList("cityList1");
                    // Same removal of the responsible person's id, applied to the service-object
                    // ids.
                    for (int i = 0; i < fuwuIds.size(); i++) {
                        if (empId3 == fuwuIds.get(i)) {
                            fuwuIds.remove(fuwuIds.get(i));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds the date-range popup: both date texts start at today as yyyy-MM-dd, each row opens a
     * DatePickerDialog, and the confirm button checks the order, sets out and writes qizhi.
     */
    protected void initPopuptWindow() {

        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popwin_shijian, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view, ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        // Dims the activity window to 0.7; poponDismissListener1 restores full opacity when the
        // popup closes by any route.
        backgroundAlpha(0.7f);
        popWin.setOnDismissListener(new poponDismissListener1());
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                popWin.dismiss();
            }

        });
        // 确定起止时间
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String val1 = shijian1.getText().toString(); //开始时间
                String val2 = jiezhi2.getText().toString(); //结束时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date dt1 = null;
                java.util.Date dt2 = null;
                try {
                    dt1 = sdf.parse(val1);
                    dt2 = sdf.parse(val2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal1.setTime(dt1);
                cal2.setTime(dt2);
                long time1 = cal2.getTime().getTime();
                long time2 = cal1.getTime().getTime();
                // The difference in milliseconds is divided by 86,400,000 with integer truncation;
                // for example, start and end dates two days apart give 172,800,000 / 86,400,000 =
                // 2.
                long between_days = (time1 - time2) / (1000 * 3600 * 24);
                out = (int) between_days;
                // substring(5) drops the "yyyy-" prefix, so the qizhi label shows only MM-dd for
                // each end.
                String val3 = val1.substring(5);
                String val4 = val2.substring(5);
                // A plain string comparison orders the dates correctly only because both use the
                // zero-padded yyyy-MM-dd form.
                int x = val1.compareTo(val2);
                if (x > 0) {
                    Toast.makeText(ChuangjianActivity.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                } else {
                    qizhi.setText(val3 + "～" + val4);
                    popWin.dismiss();
                }
            }
        });
        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        // Calendar months are zero-based, hence mMonth + 1; month and day are padded to two
        // digits, so month index 2 and day 5 become "-03-05".
        final Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        mYear = year;
        mMonth = month;
        mDay = day;

        shijian1.setText(new StringBuilder().append(mYear)
                .append("-").append(mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
                .append("-").append(((mDay < 10) ? "0" + mDay : mDay)));

        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The dialog always opens on today's date rather than on the date shown, and the
                // chosen date replaces the shared mYear, mMonth and mDay.
                DatePickerDialog dialog = new DatePickerDialog(
                        ChuangjianActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;

                                shijian1.setText(new StringBuilder()
                                        .append(mYear).append("-")
                                        .append(((mMonth + 1) < 10) ? "0"
                                                + (mMonth + 1) : (mMonth + 1))
                                        .append("-")
                                        .append((mDay < 10) ? "0" + mDay : mDay));
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)
                );
                dialog.show();
            }
        });
        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
        // At this point mYear, mMonth and mDay still hold today from above, so the end date also
        // starts at today.
        jiezhi2.setText(new StringBuilder().append(mYear)
                .append("-").append(mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
                .append("-").append(((mDay < 10) ? "0" + mDay : mDay)));
        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(
                        ChuangjianActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;

                                jiezhi2.setText(new StringBuilder()
                                        .append(mYear).append("-")
                                        .append(((mMonth + 1) < 10) ? "0"
                                                + (mMonth + 1) : (mMonth + 1))
                                        .append("-")
                                        .append((mDay < 10) ? "0" + mDay : mDay));
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)
                );
                dialog.show();
            }
        });
    }

    /**
     * Builds the "create task?" confirmation popup, dimming the window to 0.6; its confirm button
     * starts the task/create request and cancel only dismisses it.
     */
    protected void initPopuptWindow2() {

        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view,
                ActionBar.LayoutParams.FILL_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());

        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);

        quxiao.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                popWin.dismiss();
            }

        });
        TextView yuju = (TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要创建任务吗？");
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);

        queding.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Kept in a field so the network callbacks and the retry dialog can dismiss it
                // later.
                progressDialog = ProgressDialog.show(ChuangjianActivity.this, "", "正在加载中...");
                getFromServer1();
            }
        });
    }

    /**
     * Fills js_request from the form and posts it. The "out" extra of the launching intent selects
     * the link: 1 adds relTargetId and 2 adds relProjectId, each from the "id" extra. After
     * success, 0 opens ListViewActivity and any other value broadcasts and finishes.
     */
    public void getFromServer1() {
        Intent intent1 = getIntent();
        String out = intent1.getStringExtra("out");
        int out1 = Integer.valueOf(out);
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        final int id = sharedPreferences.getInt("id", 0);
        String realName = sharedPreferences.getString("realName", "");
        int companyId = sharedPreferences.getInt("companyId", 0);
        String id1;
        int relTargetId;
        try {
            if (out1 == 1) {

                id1 = intent1.getStringExtra("id");
                relTargetId = Integer.valueOf(id1);
                js_request.put("relTargetId", relTargetId);
            } else if (out1 == 2) {
                id1 = intent1.getStringExtra("id");
                relTargetId = Integer.valueOf(id1);
                js_request.put("relProjectId", relTargetId);
            }

            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
            js_request.put("realName", realName);
            js_request.put("name", biaoti.getText().toString());
            if (empId3 == 0) {
                js_request.put("responsible", id);
            } else {
                js_request.put("responsible", empId3);
            }

            // Sends the full yyyy-MM-dd texts from the date popup; in this class only that popup's
            // confirm fills qizhi, which validation requires, so these views exist by now.
            js_request.put("beginDate", shijian1.getText().toString());
            js_request.put("endDate", jiezhi2.getText().toString());
            // org.json removes a key when put with a null value, so with no participants or
            // service objects picked those keys are left out of the body.
            js_request.put("participates", empId4);
            js_request.put("servers", empId5);
            if (miaoshu.getText().toString().equals("")) {
                js_request.put("description", "");
            } else {
                js_request.put("description", miaoshu.getText().toString());
            }
            // empId1 is null until the deliverables screen returns, and an empty string is sent in
            // that case.
            if (empId1 != null) {
                js_request.put("deliver", empId1);
            } else {
                js_request.put("deliver", "");
            }
            js_request.put("hours", Double.valueOf(baifenbi.getText().toString()));
            if (confirmFlag == 1) {
                js_request.put("confirmFlag", 1);
            } else {
                js_request.put("confirmFlag", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is the base address; the body goes out as JSON content.
        RequestParams params = new RequestParams(App.jiekou + "task/create");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    String msgCode = jsonObject.optString("msgCode");
                    // 200 means created. Any other code with msgCode "300" shows the server's msg
                    // and offers to resend with confirmFlag 1, and every other outcome closes the
                    // progress dialog with a failure toast.
                    if (code == 200) {
                        if (out1 == 0) {
                            popWin.dismiss();
                            progressDialog.dismiss();
                            Intent intent = new Intent(ChuangjianActivity.this, ListViewActivity.class);
                            intent.putExtra("tag", String.valueOf(1));
                            startActivity(intent);
                            finish();
                        } else {
                            popWin.dismiss();
                            progressDialog.dismiss();
                            // The "jiechu" broadcast signals receivers elsewhere that the linked
                            // task was created before this screen closes.
                            Intent intent1 = new Intent("jiechu");
                            sendBroadcast(intent1);
                            finish();
                        }
                    } else {
                        if (msgCode.equals("300")) {
                            progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(ChuangjianActivity.this);
                            builder.setMessage(msg);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sets the flag before resending, so getFromServer1 writes
                                    // confirmFlag 1 into the same js_request and a new progress
                                    // dialog replaces the dismissed one.
                                    confirmFlag = 1;
                                    progressDialog = ProgressDialog.show(ChuangjianActivity.this, "", "正在加载中...");
                                    getFromServer1();

                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });
                            Dialog noticeDialog = builder.create();
                            noticeDialog.show();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(ChuangjianActivity.this, "创建失败！", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable reply or a missing "code" is reported to the user the same way
                    // as a failed creation.
                    progressDialog.dismiss();
                    Toast.makeText(ChuangjianActivity.this, "创建失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(ChuangjianActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                // Closing the progress dialog and the network-error toast are both delayed by
                // 15000 ms after the failure.
                new Handler().postDelayed(runnable, 15000);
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
     * Reads the "orgPrincipal" object, makes its empId the default auditor both in empId and in
     * js_request, shows its empName in shenhe, and keeps the object as the only entry of list1.
     * getJSONObject throws when the key is absent, which the caller catches.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1 = new ArrayList<JSONObject>();
        JSONObject object = new JSONObject(jsonStr);
        JSONObject ob = object.getJSONObject("orgPrincipal");
        empId = ob.optInt("empId");
        js_request.put("auditor", empId);
        String empName = ob.optString("empName");

        if (empName == null) {

            return null;
        } else {
            shenhe.setText(empName);
            list1.add(ob);
        }

        return list1;
    }

    public void getFromServer() {
        // This local body shadows the field, so the principal lookup never touches the task/create
        // request.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        String realName = sharedPreferences.getString("realName", "");
        // Shows the current user as the default responsible person, matching empId3 == 0 meaning
        // the current user everywhere else.
        name.setText(realName);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "task/orgPrincipal");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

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
                // A failed lookup is only logged; the auditor then stays empty until picked, and
                // validation blocks submission.
                Log.i("shibai", ex.toString());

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
     * Sets the alpha of the whole activity window (0.0 to 1.0); the popups lower it on open and
     * their dismiss listeners set it back to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity when the date popup closes.
     */
    class poponDismissListener1 implements PopupWindow.OnDismissListener {
        public void onDismiss() {

            backgroundAlpha(1f);
        }
    }

    /**
     * Restores full opacity when the confirmation popup closes; its body matches
     * poponDismissListener1.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
