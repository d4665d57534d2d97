/*
 * Collects a task assignment form and posts it to the server's task/assign endpoint. onCreate
 * wires the click handlers and calls getFromServer, whose response, read by Analysis, enables the
 * responsible-person and auditor pickers. The other pickers are separate activities whose results
 * come back through onActivityResult under request codes 0 to 4. The date range and star level are
 * chosen in popups built by initPopuptWindow and initPopuptWindow1, which leave their results in
 * fields such as shijian1, jiezhi2, out and starLevel. Publishing validates the form, asks for
 * confirmation through initPopuptWindow2, and then getFromServer1 reads all those fields into one
 * JSON body.
 */
package com.example.likun.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class FenpaiActivity extends Activity {
    /**
     * Holds whichever popup was built last. Each initPopuptWindow method replaces it, so the
     * buttons inside a popup dismiss that popup as long as no other popup has been opened since.
     */
    private PopupWindow popWin;
    private RelativeLayout canyu;
    private TextView fabu;
    private RelativeLayout jiaofu;
    private TextView jiao;
    private RelativeLayout xingji;
    /**
     * Deliverable text returned by JiaofujianActivity. It is null until one is chosen, and in that
     * case getFromServer1 sends an empty deliver value.
     */
    private String empId1;
    private EditText baifenbi;
    private RelativeLayout shenheren;
    private TextView shenhe;
    private String empName;
    /**
     * Auditor id from the selector (request code 1). A value of 0 means none was picked, and then
     * the logged-in user stored under config acts as auditor, both in the publish check and in the
     * request.
     */
    private int empId;
    private String empName1;
    /**
     * Responsible person's id from request code 2, 0 until chosen. It is compared against the
     * auditor and removed from the id lists that Canyurentianjia returns.
     */
    private int empId3;
    private EditText jifen;
    /**
     * Filled by Analysis with the single orgPrincipal object; getFromServer does not read the
     * returned list.
     */
    private List<JSONObject> list1 = null;
    private EditText miaoshu;
    private TextView shijian1;
    /**
     * Last date chosen in either date picker of the range popup. Both pickers share these fields,
     * and each build of the popup resets them to today.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private RelativeLayout fuze;
    private TextView name;
    /**
     * Body of the task/assign request. It is reused across calls, so a resend after the server's
     * confirmation prompt overwrites the same keys instead of starting from an empty object.
     */
    private JSONObject js_request = new JSONObject();
    private TextView text_fanhui;
    private ProgressDialog progressDialog;
    private EditText biaoti;
    private TextView jiezhi2;
    private TextView qizhi;
    private RelativeLayout tianjia;
    private TextView canyuren1;
    /**
     * Participant ids as one string from Canyurentianjia. It is sent as participates and passed
     * back as buf when the picker opens again.
     */
    private String empId4;
    /**
     * name0, photo1 and name3 hold the service-object selection (request code 4), and name1, photo
     * and name2 hold the participant selection (request code 3). Each trio goes back to
     * Canyurentianjia as cityList, cityList1 and cityList2, so the picker receives the previous
     * selection.
     */
    private ArrayList<String> name0;
    private ArrayList<String> photo;
    private ArrayList<String> photo1;
    private ArrayList<String> name1;
    private ArrayList<Integer> name2;
    private ArrayList<Integer> name3;
    private RelativeLayout fuwu;
    private TextView fuwuduixiang;
    /**
     * Service-object ids as one string from Canyurentianjia, sent as servers and passed back as
     * buf.
     */
    private String empId5;
    private ImageView yi;
    private ImageView er;
    private ImageView san;
    private ImageView si;
    private ImageView wu;
    /**
     * Set to 1 once the user accepts the server's msgCode 300 prompt. It is never reset, so every
     * later request from this activity sends confirmFlag 1.
     */
    private int confirmFlag = 0;
    /**
     * Whole days between the confirmed start and end dates, set by the range popup. The publish
     * check allows at most (out + 1) * 24 hours, so out 2 allows 72.
     */
    private int out;
    private ImageView xingyi;
    private ImageView xinger;
    private ImageView xingsan;
    private ImageView xingsi;
    private ImageView xingwu;
    private SeekBar seek;
    /**
     * Star rating from 1 to 5 picked in the rating popup, or 0 if none was picked; it is sent as
     * level.
     */
    private int starLevel = 0;
    private TextView textView58;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenpai);

        //返回键
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        //安排时间弹出框
        canyu = (RelativeLayout) findViewById(R.id.canyu);
        // Builds a fresh date-range popup on every click and drops it below the tapped row.
        canyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindow();
                popWin.showAsDropDown(v);
            }
        });

        //发布
        fabu = (TextView) findViewById(R.id.fabu);
        // Checks title, date range, responsible person, hours and auditor in that order and shows
        // the first failure as a toast. Only a form that passes every check reaches the
        // confirmation popup.
        fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (biaoti.getText().toString().equals("")) {
                    Toast.makeText(FenpaiActivity.this, "标题不能为空", Toast.LENGTH_LONG).show();
                } else if (qizhi.getText().toString().equals("")) {
                    Toast.makeText(FenpaiActivity.this, "起止时间不能为空", Toast.LENGTH_LONG).show();
                } else if (name.getText().toString().equals("")) {
                    Toast.makeText(FenpaiActivity.this, "责任人不能为空", Toast.LENGTH_LONG).show();
                } else if (baifenbi.getText().toString().equals("") || Double.valueOf(baifenbi.getText().toString()) == 0) {
                    Toast.makeText(FenpaiActivity.this, "工时不能为空或为0", Toast.LENGTH_LONG).show();
                } else if (shenhe.getText().toString().equals("")) {
                    Toast.makeText(FenpaiActivity.this, "审核人不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // Both branches apply the same cap of (out + 1) * 24 hours, because out 0
                    // gives 24. A single-day range allows 24 hours, and an end three days after
                    // the start allows 96.
                    if (out == 0) {
                        if (Double.valueOf(baifenbi.getText().toString()) > 24) {
                            Toast.makeText(FenpaiActivity.this, "输入的工时大于起止日期的天数小时，请重新输入！", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        if (Double.valueOf(baifenbi.getText().toString()) > (out + 1) * 24) {
                            Toast.makeText(FenpaiActivity.this, "输入的工时大于起止日期的天数小时，请重新输入！", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    //取出登录人的id
                    SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                    int clientId = preferences.getInt("id", 0);

                    if (empId == 0) {
                        if (empId3 == clientId) {
                            Toast.makeText(FenpaiActivity.this, "任务审核人和责任人不能是同一个人！", Toast.LENGTH_LONG).show();
                        } else {
                            initPopuptWindow2();
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        if (empId == empId3) {
                            Toast.makeText(FenpaiActivity.this, "任务审核人和责任人不能是同一个人！", Toast.LENGTH_LONG).show();
                        } else {
                            initPopuptWindow2();
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    }
                }
            }
        });

        //交付件
        jiaofu = (RelativeLayout) findViewById(R.id.jiaofu);
        jiaofu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current deliverable text to the picker; the result returns under
                // request code 0.
                Intent intent = new Intent(FenpaiActivity.this, JiaofujianActivity.class);
                intent.putExtra("jiao", jiao.getText().toString());
                startActivityForResult(intent, 0);
            }
        });

        //添加
        tianjia = (RelativeLayout) findViewById(R.id.tianjia);
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the person picker for participants under request code 3, passing the
                // responsible id, the previous id string and the previous selection lists.
                Intent inte = new Intent(FenpaiActivity.this, Canyurentianjia.class);
                inte.putExtra("responsible", String.valueOf(empId3));
                inte.putExtra("buf", String.valueOf(empId4));
                inte.putExtra("out", String.valueOf(2));
                inte.putStringArrayListExtra("cityList", name1);
                inte.putStringArrayListExtra("cityList1", photo);
                inte.putIntegerArrayListExtra("cityList2", name2);
                startActivityForResult(inte, 3);
            }
        });

        //添加服务对象
        fuwu = (RelativeLayout) findViewById(R.id.fuwu);
        fuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same picker as participants, but for service objects, under request
                // code 4 with their own previous selection.
                Intent inte = new Intent(FenpaiActivity.this, Canyurentianjia.class);
                inte.putExtra("responsible", String.valueOf(empId3));
                inte.putExtra("buf", String.valueOf(empId5));
                inte.putExtra("out", String.valueOf(2));
                inte.putStringArrayListExtra("cityList", name0);
                inte.putStringArrayListExtra("cityList1", photo1);
                inte.putIntegerArrayListExtra("cityList2", name3);
                startActivityForResult(inte, 4);
            }
        });

        //打分
        xingji = (RelativeLayout) findViewById(R.id.xingji);
        xingji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the star rating popup. The chosen level reaches the page stars only when
                // the popup's confirm button is pressed.
                initPopuptWindow1();
                popWin.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        //交付件
        jiao = (TextView) findViewById(R.id.jiao);
        // These views are looked up after the listeners above are set. Those listeners read them
        // only on click, and by then onCreate has finished.
        biaoti = (EditText) findViewById(R.id.biaoti);
        jifen = (EditText) findViewById(R.id.jifen);
        miaoshu = (EditText) findViewById(R.id.miaoshu);
        fuze = (RelativeLayout) findViewById(R.id.fuze);
        baifenbi = (EditText) findViewById(R.id.baifenbi);
        shenheren = (RelativeLayout) findViewById(R.id.shenheren);
        shenhe = (TextView) findViewById(R.id.shenhe);
        qizhi = (TextView) findViewById(R.id.qizhi);
        name = (TextView) findViewById(R.id.name);
        canyuren1 = (TextView) findViewById(R.id.canyuren1);
        fuwuduixiang = (TextView) findViewById(R.id.fuwuduixiang);
        xingyi = (ImageView) findViewById(R.id.xingyi);
        xinger = (ImageView) findViewById(R.id.xinger);
        xingsan = (ImageView) findViewById(R.id.xingsan);
        xingsi = (ImageView) findViewById(R.id.xingsi);
        xingwu = (ImageView) findViewById(R.id.xingwu);
        //网络请求
        getFromServer();


    }

    //返回接收数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the started activity is closed with back, leaves every field
        // unchanged. Otherwise each request code writes its own fields and label.
        if (data != null) {
            switch (requestCode) {
                case 0://交付件
                    empId1 = data.getExtras().getString("jiaofu");
                    jiao.setText(empId1);
                    break;
                case 1://审核人
                    Bundle b = data.getExtras();
                    empName = b.getString("empName");
                    String id = b.getString("empId");
                    // The selector returns the id as a string; Integer.valueOf turns it into the
                    // int that is compared and sent later.
                    empId = Integer.valueOf(id);
                    shenhe.setText(empName);

                    break;
                case 2://责任人
                    Bundle b1 = data.getExtras();
                    empName1 = b1.getString("empName");
                    String id1 = b1.getString("empId");
                    empId3 = Integer.valueOf(id1);
                    name.setText(empName1);
                    break;
                case 3://参与人
                    Bundle b2 = data.getExtras();
                    String user1 = b2.getString("empName");
                    empId4 = b2.getString("empId");
                    canyuren1.setText(user1);
                    name1 = b2.getStringArrayList("cityList");
                    name2 = b2.getIntegerArrayList("cityList2");
                    photo = b2.getStringArrayList("cityList1");

                    // name2.get(i) returns an Integer, so remove resolves to the remove(Object)
                    // overload and deletes the first element equal to the responsible id, not the
                    // element at index i. This keeps the responsible person out of the participant
                    // ids handed back to the picker.
                    for (int i = 0; i < name2.size(); i++) {
                        if (empId3 == name2.get(i)) {
                            name2.remove(name2.get(i));
                        }
                    }
                    break;
                case 4://服务对象
                    Bundle b3 = data.getExtras();
                    String user2 = b3.getString("empName");
                    empId5 = b3.getString("empId");
                    fuwuduixiang.setText(user2);
                    name0 = b3.getStringArrayList("cityList");
                    name3 = b3.getIntegerArrayList("cityList2");
                    photo1 = b3.getStringArrayList("cityList1");

                    // Same removal by value for the service-object ids: the responsible person's
                    // id is taken out of name3.
                    for (int i = 0; i < name3.size(); i++) {
                        if (empId3 == name3.get(i)) {
                            name3.remove(name3.get(i));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //解析数据
    public List<JSONObject> Analysis(String result) throws JSONException {
        // Reads orgPrincipal.empId from the response and only then attaches the responsible-person
        // and auditor click handlers. Those rows therefore do nothing until getFromServer
        // succeeds, and they stay inert if a missing key makes this throw JSONException.
        list1 = new ArrayList<>();
        JSONObject js1 = new JSONObject(result);
        JSONObject js2 = js1.getJSONObject("orgPrincipal");
        final String ID = js2.getString("empId");
        fuze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte = new Intent(FenpaiActivity.this, CitySelectorActivity1.class).putExtra("tag", "6").putExtra("out", "0");
                // An empty principal id is sent as "0", otherwise the id itself. The responsible
                // picker uses tag 6 and request code 2, and the auditor picker below uses tag 5
                // and request code 1.
                if (ID.equals("")) {
                    inte.putExtra("id", String.valueOf(0));
                } else {
                    inte.putExtra("id", String.valueOf(ID));
                }
                inte.putExtra("text", "责任人");
                startActivityForResult(inte, 2);
            }
        });
        shenheren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte = new Intent(FenpaiActivity.this, CitySelectorActivity1.class).putExtra("tag", "5").putExtra("out", "0");
                if (ID.equals("")) {
                    inte.putExtra("id", String.valueOf(0));
                } else {
                    inte.putExtra("id", String.valueOf(ID));
                }
                inte.putExtra("text", "审核人");
                startActivityForResult(inte, 1);
            }
        });
        list1.add(js2);
        return list1;
    }

    //网络连接
    public void getFromServer() {
        // A local object, separate from the js_request field, that carries only clientId.
        JSONObject js_request = new JSONObject();
        //取出登录人的id
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        final int clientId = preferences.getInt("id", 0);
        String realName = preferences.getString("realName", "");
        // The auditor label starts as the logged-in user's name, which matches the fallback used
        // while empId is 0. The publish handler's auditor check therefore passes without a picker
        // result.
        shenhe.setText(realName);
        try {
            js_request.put("clientId", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to task/orgPrincipal and hands a successful response to Analysis. Errors are only
        // logged, which leaves the two picker rows without handlers.
        RequestParams couponparams = new RequestParams(App.jiekou + "task/orgPrincipal");
        couponparams.setAsJsonContent(true);
        couponparams.setBodyContent(js_request.toString());
        x.http().post(couponparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {

                    //解析数据
                    Analysis(responseInfo);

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

    //安排时间
    protected void initPopuptWindow() {
        // The confirmed range is kept so that cancelling the popup restores it.
        final String prevStart = qizhi.getText().toString().equals("") ? null : shijian1.getText().toString();
        // An empty qizhi means no range has been confirmed yet; shijian1 and jiezhi2 may then be
        // null and are not read. Otherwise they still point at the previous popup's views, whose
        // texts are the confirmed range.
        final String prevEnd = qizhi.getText().toString().equals("") ? null : jiezhi2.getText().toString();
        View popupWindow_view = LayoutInflater.from(FenpaiActivity.this).inflate(
                R.layout.popwin_shijian, null, false);
        popWin = new PopupWindow(popupWindow_view, FrameLayout.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        // Dims the activity window to 70% while the popup is open. poponDismissListener1 restores
        // full opacity however the popup is dismissed.
        backgroundAlpha(0.7f);
        popWin.setOnDismissListener(new poponDismissListener1());

        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Further down, shijian1 and jiezhi2 are reassigned to this popup's views and set
                // to today, and getFromServer1 reads them for beginDate and endDate. Writing the
                // previous texts back keeps those dates in line with qizhi; with no earlier range
                // nothing is restored.
                if (prevStart != null) {
                    shijian1.setText(prevStart);
                    jiezhi2.setText(prevEnd);
                }
                popWin.dismiss();
            }
        });

        //确定起止时间
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取出起始时间和结束时间
                String timeKaishi = shijian1.getText().toString();
                String timeJiesu = jiezhi2.getText().toString();

                // This method writes both labels as zero-padded yyyy-MM-dd, so they parse with
                // this pattern.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date kaishi = null;
                Date jiesu = null;
                try {
                    kaishi = formatter.parse(timeKaishi);
                    jiesu = formatter.parse(timeJiesu);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal1.setTime(kaishi);
                cal2.setTime(jiesu);
                //计算相隔多少天
                int days = (int) ((cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000 * 60 * 60 * 24));

                // substring(5) drops the year and its dash, so the page shows only MM-dd for each
                // end.
                String time1 = timeKaishi.substring(5);
                String time2 = timeJiesu.substring(5);
                // Zero-padded yyyy-MM-dd strings sort in date order, so a positive compareTo means
                // the end lies before the start. Such a range is rejected without changing out or
                // qizhi.
                int tag = timeKaishi.compareTo(timeJiesu);
                if (tag > 0) {
                    Toast.makeText(FenpaiActivity.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                } else {
                    out = days;
                    qizhi.setText(time1 + "～" + time2);
                    popWin.dismiss();
                }
            }
        });

        //在此处获取本地时间
        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        // Both labels start at today's date whenever the popup is built, which also resets mYear,
        // mMonth and mDay.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // 获取当前年份
        mMonth = c.get(Calendar.MONTH);// 获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;
        // Calendar months count from 0, hence mMonth + 1, and month and day are padded to two
        // digits. For example, month index 2 and day 5 give the text -03-05.
        shijian1.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));

        //获取时间选择框的时间
        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker always opens on today, not on the date currently shown. The chosen
                // date overwrites the shared mYear, mMonth and mDay and the start label.
                DatePickerDialog dialog = new DatePickerDialog(FenpaiActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                shijian1.setText(new StringBuilder().append(mYear).append("-")
                                        .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                        .append((mDay < 10) ? "0" + mDay : mDay));

                            }
                        }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
        // The end label starts at the same date as the start label, so confirming unchanged gives
        // a zero-day range.
        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));
        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the start picker but writes the end label.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(FenpaiActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                                        .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                        .append((mDay < 10) ? "0" + mDay : mDay));
                            }
                        }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }

    //弹框显示星集
    protected void initPopuptWindow1() {
        // The rating popup is inflated anew each time, so its stars and labels start in their
        // layout state while starLevel keeps the last choice.
        View popupWindow_view = LayoutInflater.from(FenpaiActivity.this).inflate(
                R.layout.pop_xingji, null, false);
        popWin = new PopupWindow(popupWindow_view, FrameLayout.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        backgroundAlpha(0.7f);
        popWin.setOnDismissListener(new poponDismissListener1());

        //取消
        ImageView ca = (ImageView) popupWindow_view.findViewById(R.id.ca);
        // Closing without confirming leaves the page stars as they were. starLevel still keeps any
        // level clicked in the popup, and getFromServer1 sends that value.
        ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popWin.dismiss();
            }
        });

        yi = (ImageView) popupWindow_view.findViewById(R.id.yi);
        er = (ImageView) popupWindow_view.findViewById(R.id.er);
        san = (ImageView) popupWindow_view.findViewById(R.id.san);
        si = (ImageView) popupWindow_view.findViewById(R.id.si);
        wu = (ImageView) popupWindow_view.findViewById(R.id.wu);
        final TextView yixing = (TextView) popupWindow_view.findViewById(R.id.yixing);
        final TextView erxing = (TextView) popupWindow_view.findViewById(R.id.erxing);
        final TextView sanxing = (TextView) popupWindow_view.findViewById(R.id.sanxing);
        final TextView sixing = (TextView) popupWindow_view.findViewById(R.id.sixing);
        final TextView wuxing = (TextView) popupWindow_view.findViewById(R.id.wuxing);

        // Each star button sets starLevel to its position and shows the filled image on every star
        // up to it and the default image after it. It also shows only its own label.
        yi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel = 1;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.morenxingxing);
                san.setImageResource(R.drawable.morenxingxing);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.VISIBLE);
                //渐变消失
                AlphaAnimation mShowAction = new AlphaAnimation(1.0f, 0.1f);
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
                // Hides the other labels so that only the clicked level's label shows.
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.INVISIBLE);
            }
        });
        er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel = 2;
                // Each position keeps its own filled drawable at every level: the first star uses
                // rsnsel4, the second rsnsel3, and so on down to rsnsel for the fifth.
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.morenxingxing);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.VISIBLE);
                //渐变消失
                AlphaAnimation mShowAction = new AlphaAnimation(1.0f, 0.1f);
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
                starLevel = 3;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.VISIBLE);
                //渐变消失
                AlphaAnimation mShowAction = new AlphaAnimation(1.0f, 0.1f);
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
                starLevel = 4;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.rsnsel1);
                wu.setImageResource(R.drawable.morenxingxing);
                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.VISIBLE);
                //渐变消失
                AlphaAnimation mShowAction = new AlphaAnimation(1.0f, 0.1f);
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
                starLevel = 5;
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
                //渐变消失
                AlphaAnimation mShowAction = new AlphaAnimation(1.0f, 0.1f);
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


        TextView queding = (TextView) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After dismissing, shows the first starLevel page stars and hides the rest with
                // GONE. A starLevel of 0 matches no branch and leaves them unchanged.
                popWin.dismiss();

                if (starLevel == 1) {
                    xingyi.setVisibility(View.VISIBLE);
                    xinger.setVisibility(View.GONE);
                    xingsan.setVisibility(View.GONE);
                    xingsi.setVisibility(View.GONE);
                    xingwu.setVisibility(View.GONE);

                } else if (starLevel == 2) {
                    xingyi.setVisibility(View.VISIBLE);
                    xinger.setVisibility(View.VISIBLE);
                    xingsan.setVisibility(View.GONE);
                    xingsi.setVisibility(View.GONE);
                    xingwu.setVisibility(View.GONE);
                } else if (starLevel == 3) {
                    xingyi.setVisibility(View.VISIBLE);
                    xinger.setVisibility(View.VISIBLE);
                    xingsan.setVisibility(View.VISIBLE);
                    xingsi.setVisibility(View.GONE);
                    xingwu.setVisibility(View.GONE);
                } else if (starLevel == 4) {
                    xingyi.setVisibility(View.VISIBLE);
                    xinger.setVisibility(View.VISIBLE);
                    xingsan.setVisibility(View.VISIBLE);
                    xingsi.setVisibility(View.VISIBLE);
                    xingwu.setVisibility(View.GONE);
                } else if (starLevel == 5) {
                    xingyi.setVisibility(View.VISIBLE);
                    xinger.setVisibility(View.VISIBLE);
                    xingsan.setVisibility(View.VISIBLE);
                    xingsi.setVisibility(View.VISIBLE);
                    xingwu.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    //网络请求
    public void getFromServer1() {
        //取出登录人的id
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int clientId = preferences.getInt("id", 0);
        //登录人姓名
        String realName = preferences.getString("realName", "");
        //公司id
        int companyId = preferences.getInt("companyId", 0);

        // Every response path dismisses progressDialog, so it must be showing before this runs;
        // both callers show it just before the call.
        try {
            js_request.put("clientId", clientId);
            js_request.put("companyId", companyId);
            js_request.put("realName", realName);
            js_request.put("name", biaoti.getText().toString());
            //未选择审核人时由登录人审核
            if (empId == 0) {
                js_request.put("auditor", clientId);
            } else {
                js_request.put("auditor", empId);
            }
            js_request.put("responsible", empId3);
            // Full yyyy-MM-dd dates come from the range popup's labels, not the MM-dd text in
            // qizhi.
            js_request.put("beginDate", shijian1.getText().toString());
            js_request.put("endDate", jiezhi2.getText().toString());
            // These hold the pickers' id strings. If a picker was never used the value is null,
            // and Android's JSONObject.put with null removes the key, so it is left out of the
            // body.
            js_request.put("participates", empId4);
            js_request.put("servers", empId5);
            // An empty reward is sent as the number 0, and any entered value is sent as its text
            // string.
            if (jifen.getText().toString().equals("")) {
                js_request.put("rewardScore", 0);
            } else {
                js_request.put("rewardScore", jifen.getText().toString());
            }

            if (miaoshu.getText().toString().equals("")) {
                js_request.put("description", "");
            } else {
                js_request.put("description", miaoshu.getText().toString());
            }

            if (empId1 != null) {
                js_request.put("deliver", empId1);
            } else {
                js_request.put("deliver", "");
            }
            // The publish handler has already checked that the hours are a nonzero number within
            // the range's cap.
            js_request.put("hours", Double.valueOf(baifenbi.getText().toString()));
            js_request.put("level", starLevel);
            // Sends 0 on the first attempt and 1 after the user has accepted the server's prompt.
            if (confirmFlag == 1) {
                js_request.put("confirmFlag", 1);
            }else{
                js_request.put("confirmFlag", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the body to task/assign. Code 200 opens ListViewActivity with tag "1" and closes
        // this screen, msgCode "300" shows the server's message with a choice to resend, and
        // anything else ends in a failure toast.
        RequestParams couponparams = new RequestParams(App.jiekou + "task/assign");
        couponparams.setAsJsonContent(true);
        couponparams.setBodyContent(js_request.toString());
        x.http().post(couponparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject js1 = new JSONObject(responseInfo);
                    // code is required: if it is missing, getInt throws and the catch below only
                    // closes the progress dialog. msg and msgCode fall back to empty strings
                    // through optString.
                    int code = js1.getInt("code");
                    String msg = js1.optString("msg");
                    String msgCode = js1.optString("msgCode");
                    //返回200为成功
                    if (code == 200) {
                        progressDialog.dismiss();
                        //返回list界面
                        Intent intent = new Intent(FenpaiActivity.this, ListViewActivity.class);
                        intent.putExtra("tag", String.valueOf(1));
                        startActivity(intent);
                        finish();
                    } else {
                        if (msgCode.equals("300")) {
                            progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(FenpaiActivity.this);
                            builder.setMessage(msg);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Resends the same form with confirmFlag 1 under a new
                                    // progress dialog, and its response runs through this same
                                    // callback.
                                    confirmFlag = 1;
                                    progressDialog = ProgressDialog.show(FenpaiActivity.this, "", "正在加载中...");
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
                            Toast.makeText(FenpaiActivity.this, "发布失败！", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // The progress dialog is closed and the network-error toast shown 15 seconds after
                // the failure, not at once. The Handler is bound to the thread running this
                // callback.
                final Runnable runnable = new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(FenpaiActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(runnable, 15000);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //弹框确定发布
    protected void initPopuptWindow2() {
        // Builds the publish confirmation popup. Its confirm button shows the progress dialog and
        // calls getFromServer1 but does not dismiss the popup itself.
        View popupWindow_view = LayoutInflater.from(FenpaiActivity.this).inflate(
                R.layout.pop_queding, null, false);
        popWin = new PopupWindow(popupWindow_view, FrameLayout.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // Dims the window to 60%, slightly darker than the other popups; poponDismissListener
        // restores it.
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());

        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        //提示文本
        TextView yuju = (TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要分派任务吗？");

        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进度条
                progressDialog = ProgressDialog.show(FenpaiActivity.this, "", "正在加载中...");
                getFromServer1();
            }
        });

    }

    //popwin关闭黑色阴影消失的弹出框
    class poponDismissListener1 implements PopupWindow.OnDismissListener {
        /**
         * Restores full window opacity whenever a date-range or rating popup closes.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//此处设置所需的alpha值
        }
    }

    //popwin关闭黑色阴影消失的弹出框
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Does the same for the confirmation popup built by initPopuptWindow2.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//此处设置所需的alpha值
        }

    }

    //设置画面的透明度
    public void backgroundAlpha(float bgAlpha) {

        // Sets the alpha of the whole activity window, which is what dims the screen behind each
        // popup; 1f is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);
    }


}
