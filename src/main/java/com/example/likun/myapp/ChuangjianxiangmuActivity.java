/*
 * A form screen that builds a new project and posts it as JSON to the "project/create" endpoint.
 * onCreate finds the views and wires their listeners, then chaxun asks "target/empPermissions" for
 * the logged-in user's permission record, and Analysis pre-fills the auditor from it. Picker
 * screens for auditor, responsible person, participants and department report back through
 * onActivityResult using request codes 1 to 4, and their results are stored in fields. The publish
 * button validates those fields, shows a confirmation popup, and its confirm button calls
 * getFromServer1 to post the request. The js_request field carries the auditor id from the earlier
 * steps into that final request body.
 */
package com.example.likun.myapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChuangjianxiangmuActivity extends AppCompatActivity {
    private PopupWindow popWin;
    private EditText biaoti;
    private EditText miaoshu;
    private RelativeLayout fuze;
    /**
     * Display name of the responsible person, taken from request code 2.
     */
    private String empName1;
    /**
     * empName and empId hold the auditor; Analysis sets them from the permissions reply, and
     * request code 1 overwrites them.
     */
    private String empName;
    private int empId;
    private TextView shenhe;
    private TextView text_fanhui;
    private RelativeLayout canyu;
    private RelativeLayout jieshuriqi;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Comma-free opaque id string returned by the participant picker (request code 3); sent
     * unchanged as "participates" and handed back to that picker as "buf".
     */
    private String empId4;
    private TextView canyuren1;
    private RelativeLayout shenheren;
    /**
     * Responsible person's id from request code 2. Zero means none was picked, and every place
     * that needs a responsible id then uses the stored login "id" instead.
     */
    private int empId3;
    private RelativeLayout tianjia;
    /**
     * Request body for project creation. It is a field, not a local, so the "auditor" key written
     * by Analysis or request code 1 is still there when getFromServer1 adds the remaining keys. It
     * also keeps keys from an earlier failed attempt.
     */
    private JSONObject js_request = new JSONObject();
    private TextView fabu;
    private TextView name;
    /**
     * Created when the confirm button is pressed; dismissed on every outcome branch of the create
     * request.
     */
    private ProgressDialog progressDialog;

    private RelativeLayout leixing;
    private RelativeLayout youxianji;
    private TextView jieshu;
    private TextView leixing1;
    private TextView youxian;
    private RelativeLayout bumen;
    /**
     * Selected department id from request code 4. It stays 0 until a department is picked, and
     * department-level validation treats 0 as missing.
     */
    private int id2;
    private View view1;
    private TextView bumen1;
    private TextView qizhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangjianxiangmu);
        intview();
        chaxun();

    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        leixing1 = (TextView) findViewById(R.id.leixing1);
        qizhi = (TextView) findViewById(R.id.qizhi);
        jieshu = (TextView) findViewById(R.id.jieshu);

        // Handles the back link by calling onBackPressed and then finish.
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        fabu = (TextView) findViewById(R.id.fabu);
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // title, level, auditor, responsible, then (for department level) department, then start
        // date, end date, date order and auditor-versus-responsible. Only when every check passes
        // does the confirmation popup open.
        fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (biaoti.getText().toString().equals("")) {
                    Toast.makeText(ChuangjianxiangmuActivity.this, "标题不能为空", Toast.LENGTH_LONG).show();
                } else if (leixing1.getText().toString().equals("")) {
                    Toast.makeText(ChuangjianxiangmuActivity.this, "项目级别不能为空", Toast.LENGTH_LONG).show();
                } else if (shenhe.getText().toString().equals("")) {
                    Toast.makeText(ChuangjianxiangmuActivity.this, "审核人不能为空", Toast.LENGTH_LONG).show();
                } else if (name.getText().toString().equals("")) {
                    Toast.makeText(ChuangjianxiangmuActivity.this, "责任人不能为空", Toast.LENGTH_LONG).show();
                } else if (leixing1.getText().toString().equals("部门级")) {
                    if (id2 == 0) {
                        Toast.makeText(ChuangjianxiangmuActivity.this, "部门不能为空", Toast.LENGTH_LONG).show();
                    }else if (qizhi.getText().toString().equals("")) {
                        Toast.makeText(ChuangjianxiangmuActivity.this, "开始时间不能为空", Toast.LENGTH_LONG).show();
                    } else if (jieshu.getText().toString().equals("")) {
                        Toast.makeText(ChuangjianxiangmuActivity.this, "结束时间不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        String start = qizhi.getText().toString();
                        String end = jieshu.getText().toString();
                        // The dates are compared as strings. This works because both pickers write
                        // zero-padded year-month-day text, so comparing character by character
                        // matches calendar order. Equal strings are rejected first, and compareTo
                        // greater than zero means the end date comes before the start date.
                        if (start.equals(end)) {
                            Toast.makeText(ChuangjianxiangmuActivity.this, "开始时间不能等于结束时间", Toast.LENGTH_LONG).show();
                        } else {
                            int comp = start.compareTo(end);
                            if (comp > 0) {
                                Toast.makeText(ChuangjianxiangmuActivity.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                            } else {
                                // The stored login id is read because it is the responsible id
                                // that getFromServer1 will send when empId3 is still 0.
                                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                                int id = sp.getInt("id", 0);

                                // With no responsible person picked, the check compares the
                                // auditor with the logged-in user; otherwise it compares the
                                // auditor with the picked person. In either case one person cannot
                                // be both auditor and responsible.
                                if (empId3 == 0) {
                                    if (empId == id) {
                                        Toast.makeText(ChuangjianxiangmuActivity.this, "任务审核人和责任人不能是同一个人！", Toast.LENGTH_LONG).show();
                                    } else {

                                        initPopuptWindow2();

                                        popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                                    }
                                } else {
                                    if (empId == empId3) {
                                        Toast.makeText(ChuangjianxiangmuActivity.this, "任务审核人和责任人不能是同一个人！", Toast.LENGTH_LONG).show();
                                    } else {

                                        initPopuptWindow2();

                                        popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                                    }
                                }


                            }
                        }

                    }
                } else if (qizhi.getText().toString().equals("")) {
                    Toast.makeText(ChuangjianxiangmuActivity.this, "开始时间不能为空", Toast.LENGTH_LONG).show();
                } else if (jieshu.getText().toString().equals("")) {
                    Toast.makeText(ChuangjianxiangmuActivity.this, "结束时间不能为空", Toast.LENGTH_LONG).show();
                } else {
                    String start = qizhi.getText().toString();
                    String end = jieshu.getText().toString();
                    if (start.equals(end)) {
                        Toast.makeText(ChuangjianxiangmuActivity.this, "开始时间不能等于结束时间", Toast.LENGTH_LONG).show();
                    } else {
                        int comp = start.compareTo(end);
                        if (comp > 0) {
                            Toast.makeText(ChuangjianxiangmuActivity.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                        } else {
                            SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                            int id = sp.getInt("id", 0);

                           if (empId3 == 0) {
                                if (empId == id) {
                                    Toast.makeText(ChuangjianxiangmuActivity.this, "任务审核人和责任人不能是同一个人！", Toast.LENGTH_LONG).show();
                                } else {

                                    initPopuptWindow2();

                                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                if (empId == empId3) {
                                    Toast.makeText(ChuangjianxiangmuActivity.this, "任务审核人和责任人不能是同一个人！", Toast.LENGTH_LONG).show();
                                } else {

                                    initPopuptWindow2();

                                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                                }
                            }

                        }
                    }

                }


            }
        });

        canyu = (RelativeLayout) findViewById(R.id.canyu);
        canyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date, taken from a fresh Calendar.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(ChuangjianxiangmuActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // monthOfYear is zero-based, so one is added, and values below 10 get a
                        // leading zero. For example, monthOfYear 2 and day 7 become "-03-07".
                        // Without the padding, "-3-" would sort after "-11-" in the string
                        // comparison used by fabu.
                        qizhi.setText(new StringBuilder().append(mYear).append("-").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : (mDay)));

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        jieshuriqi = (RelativeLayout) findViewById(R.id.jieshuriqi);
        // Same as the start-date picker but writes jieshu. It shares the mYear, mMonth and mDay
        // fields, so those hold whichever date was picked last.
        jieshuriqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(ChuangjianxiangmuActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        jieshu.setText(new StringBuilder().append(mYear).append("-").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : (mDay)));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        leixing = (RelativeLayout) findViewById(R.id.leixing);
        // Builds a fresh level popup on every tap and drops it down under the tapped row.
        leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindow4();
                popWin.showAsDropDown(v);

            }
        });

        youxianji = (RelativeLayout) findViewById(R.id.youxianji);
        // Builds a fresh priority popup on every tap and centres it.
        youxianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindow5();
                popWin.showAtLocation(v, Gravity.CENTER, 0, 0);

            }
        });

        youxian = (TextView) findViewById(R.id.youxian);
        //参与........................................................................................

        tianjia = (RelativeLayout) findViewById(R.id.tianjia);
        // Opens the participant picker with request code 3. The intent carries the current
        // responsible id, the last returned id string, and the three lists from the previous
        // result.
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChuangjianxiangmuActivity.this, Canyurentianjia.class);
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                int id = sp.getInt("id", 0);
                // Uses the same responsible fallback as the validation and the request: the stored
                // login id until someone is picked.
                if (empId3 == 0) {
                    intent.putExtra("responsible", String.valueOf(id));
                } else {
                    intent.putExtra("responsible", String.valueOf(empId3));
                }

                intent.putExtra("text", "参与人");
                // Before any participant result, empId4 is null, and String.valueOf turns it into
                // the text "null".
                intent.putExtra("buf", String.valueOf(empId4));
                intent.putExtra("out", String.valueOf(2));
                // name1, photo and name2 are still null until request code 3 has returned once.
                intent.putStringArrayListExtra("cityList", name1);
                intent.putStringArrayListExtra("cityList1", photo);
                intent.putIntegerArrayListExtra("cityList2", name2);
                startActivityForResult(intent, 3);
            }
        });

        //审核人.......................................................................................
        shenheren = (RelativeLayout) findViewById(R.id.shenheren);
        shenheren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the person picker for the auditor with request code 1, tag "5" and out
                // "0".
                Intent intent = new Intent(ChuangjianxiangmuActivity.this, CitySelectorActivity1.class).putExtra("out", "0");
                try {
                    // list1 is null until the permissions reply has been parsed. In that case, or
                    // when the record's empId is empty, the picker gets "0" as its id.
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


        //负责人......................................................................................
        fuze = (RelativeLayout) findViewById(R.id.fuze);
        fuze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same person picker for the responsible person, with tag "6" and
                // request code 2. It passes the id from the permissions record, as the auditor
                // picker does.
                Intent intent = new Intent(ChuangjianxiangmuActivity.this, CitySelectorActivity1.class).putExtra("tag", "6").putExtra("out", "0");
                try {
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

        view1 = findViewById(R.id.view1);
        bumen = (RelativeLayout) findViewById(R.id.bumen);
        bumen1 = (TextView) findViewById(R.id.bumen1);
        bumen = (RelativeLayout) findViewById(R.id.bumen);
        // Opens the department picker with request code 4; its result fills id2 and bumen1.
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChuangjianxiangmuActivity.this, Xuanzebumen.class);
                intent.putExtra("tag", String.valueOf(5));
                startActivityForResult(intent, 4);

            }
        });


        // These views are assigned last. The listeners above only read them when clicked, and by
        // then intview has finished.
        biaoti = (EditText) findViewById(R.id.biaoti);
        shenhe = (TextView) findViewById(R.id.shenhe);
        name = (TextView) findViewById(R.id.name);
        canyuren1 = (TextView) findViewById(R.id.canyuren1);
        miaoshu = (EditText) findViewById(R.id.miaoshu);
    }

    /**
     * Participant picker state from request code 3: two string lists and one id list. All three
     * are handed back unchanged in the next tianjia intent.
     */
    private ArrayList<String> name1;
    private ArrayList<Integer> name2;
    private ArrayList<String> photo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle;

            switch (requestCode) {
                // Department: stores the numeric id for the "orgId" key and shows the returned
                // name.
                case 4:
                    Bundle MarsBuddle1 = data.getExtras();
                    String user_id1 = MarsBuddle1.getString("name");
                    String empId2 = MarsBuddle1.getString("id");
                    id2 = Integer.valueOf(empId2);
                    bumen1.setText(user_id1);
                    break;
                // Auditor: overwrites both the pre-filled auditor and js_request "auditor", so a
                // manual pick replaces the one from the permissions reply.
                case 1:
                    bundle = data.getExtras();
                    empName = bundle.getString("empName");
                    String empId1 = bundle.getString("empId");
                    empId = Integer.valueOf(empId1);
                    try {
                        js_request.put("auditor", empId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    shenhe.setText(empName);
                    break;

                // Responsible person: a non-zero empId3 from here on replaces the login-id
                // fallback everywhere.
                case 2:
                    Bundle bundle1 = data.getExtras();
                    empName1 = bundle1.getString("empName");
                    String empId2a = bundle1.getString("empId");
                    empId3 = Integer.valueOf(empId2a);
                    name.setText(empName1);
                    break;

                // Participants: stores the opaque id string for "participates", shows the returned
                // names, and keeps the lists for the next picker launch.
                case 3:
                    Bundle bundle2 = data.getExtras();
                    String empName3 = bundle2.getString("empName");
                    empId4 = bundle2.getString("empId");
                    canyuren1.setText(empName3);
                    name1 = bundle2.getStringArrayList("cityList");
                    name2 = bundle2.getIntegerArrayList("cityList2");
                    photo = bundle2.getStringArrayList("cityList1");

                    // Drops the current responsible person's id from the participant id list;
                    // remove is called with an Integer object, so it removes by value, not by
                    // index.
                    for (int i = 0; i < name2.size(); i++) {
                        if (empId3 == name2.get(i)) {
                            name2.remove(name2.get(i));
                        }
                    }


                    break;

            }
        }
    }


    /**
     * Holds the single permissions record once Analysis has run; the auditor and responsible click
     * handlers read its "empId".
     */
    private List<JSONObject> list1 = null;


    /**
     * Parses the permissions reply. It takes the "empPermissions" object, makes its empId the
     * default auditor in both the field and js_request, shows empName in shenhe, and wraps the
     * object in a one-element list1.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObj = new JSONObject(jsonStr);
        // getJSONObject throws when the key is missing; the exception reaches the catch in
        // chaxun's onSuccess, and list1 then stays an empty list.
        JSONObject orgInfo = jsonObj.getJSONObject("empPermissions");

        empId = orgInfo.optInt("empId");
        js_request.put("auditor", empId);
        String empName = orgInfo.optString("empName");
        if (empName == null) {
            return null;
        }
        shenhe.setText(empName);
        list1.add(orgInfo);
        return list1;
    }


    /**
     * Sends the logged-in user's id and company id to "target/empPermissions" and passes the reply
     * text to Analysis.
     */
    public void chaxun() {
        // This local shadows the field, so this request body holds only clientId and companyId and
        // never touches the create-request body.
        JSONObject js_request = new JSONObject();

        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        int id = sp.getInt("id", 0);
        int companyId = sp.getInt("companyId", 0);
        String realName = sp.getString("realName", "");
        // Shows the stored real name as the responsible person, which matches the fallback of
        // sending the login id when nobody is picked.
        name.setText(realName);
        try {
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // App.jiekou is used as a prefix for the endpoint path; the body is sent as JSON text.
        RequestParams params = new RequestParams(App.jiekou + "target/empPermissions");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        // Success only hands the reply to Analysis. Failure is only logged, so the auditor stays
        // empty until the user picks one.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    Analysis(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Builds the create confirmation popup, full width and wrap height, and stores it in popWin,
     * replacing any earlier popup held there.
     */
    protected void initPopuptWindow2() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();


        // Dims the activity window to 0.6 while the popup is open; the dismiss listener sets it
        // back to 1.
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
        yuju.setText("你确定要创建项目吗？");

        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        // Confirm: shows the progress dialog first, because the create callback dismisses it, then
        // starts the request and closes this popup.
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog = ProgressDialog.show(ChuangjianxiangmuActivity.this, "", "正在加载中...");
                getFromServer1();
                popWin.dismiss();
            }
        });

    }


    /**
     * Restores full window opacity whenever a popup closes, including by outside taps that bypass
     * the option handlers.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    /**
     * Builds the level popup. Its check marks reflect the current level text, and each option sets
     * that text and shows or hides the department row.
     */
    protected void initPopuptWindow4() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_xiangmu, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();

        popWin.setFocusable(true);
        backgroundAlpha(0.8f);

        popWin.setOnDismissListener(new poponDismissListener());

        ImageView gou1 = (ImageView) popupWindow_view.findViewById(R.id.gou1);
        ImageView gou2 = (ImageView) popupWindow_view.findViewById(R.id.gou2);
        // When no level is chosen yet, neither branch runs, so both check marks keep the
        // visibility set in the layout.
        if (leixing1.getText().toString().equals("公司级")) {
            gou1.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);

        } else if (leixing1.getText().toString().equals("部门级")) {
            gou2.setVisibility(View.VISIBLE);
            gou1.setVisibility(View.INVISIBLE);

        }
        RelativeLayout gongsiji = (RelativeLayout) popupWindow_view.findViewById(R.id.gongsiji);
        RelativeLayout bumenji = (RelativeLayout) popupWindow_view.findViewById(R.id.bumenji);

        // Company level hides the department row and view1. A department picked earlier keeps its
        // id2, but getFromServer1 leaves out "orgId" for this level.
        gongsiji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leixing1.setText("公司级");
                popWin.dismiss();
                backgroundAlpha(1f);
                bumen.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }
        });


        // Department level shows the department row, which fabu then requires to hold a non-zero
        // id2.
        bumenji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leixing1.setText("部门级");
                popWin.dismiss();
                backgroundAlpha(1f);
                bumen.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
            }
        });

        // A touch on the popup's own content closes it while it is showing.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWin != null && popWin.isShowing()) {
                    popWin.dismiss();
                } else {
                    popWin.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0, 0);
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Builds the priority popup. Its check marks show which of the three options matches youxian,
     * and tapping an option writes that text.
     */
    protected void initPopuptWindow5() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_youxianji, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();

        popWin.setFocusable(true);
        backgroundAlpha(0.8f);

        popWin.setOnDismissListener(new poponDismissListener());

        ImageView gou1 = (ImageView) popupWindow_view.findViewById(R.id.gou1);
        ImageView gou2 = (ImageView) popupWindow_view.findViewById(R.id.gou2);
        ImageView gou3 = (ImageView) popupWindow_view.findViewById(R.id.gou3);
        // When youxian is empty, no branch runs, and the three marks keep their layout visibility.
        if (youxian.getText().toString().equals("高")) {
            gou1.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
            gou3.setVisibility(View.INVISIBLE);
        } else if (youxian.getText().toString().equals("中")) {
            gou2.setVisibility(View.VISIBLE);
            gou1.setVisibility(View.INVISIBLE);
            gou3.setVisibility(View.INVISIBLE);
        } else if (youxian.getText().toString().equals("低")) {
            gou3.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
            gou1.setVisibility(View.INVISIBLE);
        }
        RelativeLayout gao = (RelativeLayout) popupWindow_view.findViewById(R.id.gao);
        RelativeLayout zhong = (RelativeLayout) popupWindow_view.findViewById(R.id.zhong);
        RelativeLayout di = (RelativeLayout) popupWindow_view.findViewById(R.id.di);

        gao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youxian.setText("高");
                popWin.dismiss();
                backgroundAlpha(1f);
            }
        });

        zhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youxian.setText("中");
                popWin.dismiss();
                backgroundAlpha(1f);
            }
        });

        di.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youxian.setText("低");
                popWin.dismiss();
                backgroundAlpha(1f);
            }
        });

        // Same touch-to-close behaviour as the level popup.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWin != null && popWin.isShowing()) {
                    popWin.dismiss();
                } else {
                    popWin.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0, 0);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Fills js_request from the current form and stored login data, then posts it to
     * "project/create". On success it finishes the activity; otherwise it reports the server
     * message or a generic failure.
     */
    public void getFromServer1() {
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        int id = sp.getInt("id", 0);
        String realName = sp.getString("realName", "");
        int companyId = sp.getInt("companyId", 0);
        try {
            // clientId, realName and companyId come from the "config" preferences; they default to
            // 0 or empty when missing.
            js_request.put("clientId", id);
            js_request.put("realName", realName);
            js_request.put("companyId", companyId);

            // Company level sends projLevel 1 and removes any "orgId" left in the shared
            // js_request by an earlier department-level attempt. Department level sends 2 with
            // id2.
            if (leixing1.getText().toString().equals("公司级")) {
                js_request.put("projLevel", 1);
                js_request.remove("orgId");
            } else if (leixing1.getText().toString().equals("部门级")) {
                js_request.put("projLevel", 2);
                js_request.put("orgId", id2);
            }
            js_request.put("name", biaoti.getText().toString());

            // Same responsible fallback as validation: the login id while empId3 is 0.
            if (empId3 == 0) {
                js_request.put("responsible", id);
            } else {
                js_request.put("responsible", empId3);
            }
            js_request.put("beginDate", qizhi.getText().toString());
            js_request.put("endDate", jieshu.getText().toString());
            // The participant id string is passed through exactly as the picker returned it.
            js_request.put("participates", empId4);
            // Both branches send the text as it is, so an empty description is sent as an empty
            // string.
            if (miaoshu.getText().toString().equals("")) {
                js_request.put("description", "");
            } else {
                js_request.put("description", miaoshu.getText().toString());
            }
            // priority is 3, 2 or 1 for 高, 中 or 低, as the lists and details read it. When none is chosen, the key is left out.
            if (youxian.getText().toString().equals("高")) {
                js_request.put("priority", 3);
            } else if (youxian.getText().toString().equals("中")) {
                js_request.put("priority", 2);
            } else if (youxian.getText().toString().equals("低")) {
                js_request.put("priority", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same prefix and JSON-body handling as the permissions request.
        RequestParams params = new RequestParams(App.jiekou + "project/create");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when "code" is missing or not numeric; the catch below then
                    // only dismisses the progress dialog.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    String msgCode = jsonObject.optString("msgCode");
                    // Code 200 means created: the dialogs close and the activity finishes without
                    // setting a result.
                    if(code==200){
                        popWin.dismiss();
                        progressDialog.dismiss();
                        finish();
                    }else {
                        // For any other code, msgCode "300" shows the server's own msg; every
                        // other msgCode gets the generic failure toast.
                        if(msgCode.equals("300")){
                            progressDialog.dismiss();
                            Toast.makeText(ChuangjianxiangmuActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }else {
                            progressDialog.dismiss();
                            Toast.makeText(ChuangjianxiangmuActivity.this, "创建失败！", Toast.LENGTH_LONG).show();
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
                // On a network error the progress dialog stays up, and it is dismissed with the
                // error toast only after a 15000 ms delay on a new Handler.
                final Runnable r = new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(ChuangjianxiangmuActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(r, 15000);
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
     * 设置屏幕背景透明度
     */


    public void backgroundAlpha(float bgAlpha) {
        // Sets the whole activity window's alpha: 0.6 or 0.8 while a popup is open, and 1 to
        // return to normal.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Same behaviour as poponDismissListener: restores full window opacity on dismiss.
     */
    class poponDismissListener1 implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }
    }
}
