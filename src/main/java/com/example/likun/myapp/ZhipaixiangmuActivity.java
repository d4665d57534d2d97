/*
 * Activity that fills in and submits a project-assignment form. On start, it shows the signed-in
 * user's name as auditor and fetches that user's permissions record. The record's empId is then
 * passed to the auditor and responsible pickers. Pickers for auditor, responsible person,
 * participants and department return through onActivityResult with request codes 1 to 4, and
 * popups set the level and priority. The publish button checks the fields, then opens a confirm
 * popup whose OK button calls getFromServer1 to post everything to project/assign. Picked ids are
 * kept in fields where 0 means nothing picked, and the signed-in user's id from the "config"
 * preferences is sent in its place.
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

public class ZhipaixiangmuActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private EditText biaoti;
    private PopupWindow popWin;
    private TextView shenhe;
    private TextView fabu;
    private TextView leixing1;
    private TextView name;
    private RelativeLayout canyu;
    private RelativeLayout jieshuriqi;
    private RelativeLayout leixing;
    private RelativeLayout youxianji;
    private RelativeLayout tianjia;
    private RelativeLayout shenheren;
    private RelativeLayout fuze;
    private TextView qizhi;
    /**
     * Year, month (0-based, as DatePicker gives it) and day of whichever date was picked last;
     * both date pickers write them.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private TextView jieshu;
    private TextView youxian;
    private EditText miaoshu;
    private RelativeLayout bumen;
    private TextView bumen1;
    private View view1;
    /**
     * Stays null until the permissions response is parsed. After that it holds exactly one object,
     * whose empId is sent to the auditor and responsible pickers.
     */
    private List<JSONObject> list1 = null;
    /**
     * Responsible and auditor ids stay 0 until chosen in a picker; 0 is replaced by the signed-in
     * user's id when the request is built.
     */
    private String responsibleName;
    private int responsibleId;
    /**
     * 0 until a department is picked; a department-level project cannot be published while it is
     * 0.
     */
    private int departmentId;
    private String auditorName;
    private int auditorId;
    private TextView canyuren1;
    private ProgressDialog progressDialog;
    /**
     * Names, photos and ids returned by the participant picker, handed back to it on the next open
     * so the earlier choice is restored.
     */
    private ArrayList<String> cityNames ;
    private ArrayList<String> photo ;
    private ArrayList<Integer> cityIds ;
    /**
     * Participant ids exactly as the participant picker returned them; stays null until
     * participants are picked.
     */
    private String participantIds;
    /**
     * Request body built up across calls. onActivityResult stores the auditor in it, and
     * getFromServer1 fills in the rest, so keys left from an earlier failed submit are still
     * present.
     */
    private JSONObject js_request = new JSONObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhipaixiangmu);
        // Views must be bound before chaxun runs, because chaxun writes into the shenhe view.
        intview();
        chaxun();
    }
    private void intview() {
        //标题栏返回
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        leixing1 = (TextView)findViewById(R.id.leixing1);
        qizhi = (TextView)findViewById(R.id.qizhi);
        jieshu = (TextView)findViewById(R.id.jieshu);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        //发布
        fabu = (TextView)findViewById(R.id.fabu);
        fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failing one shows a toast. Department is
                // required only when the level text is the department level.
                if (biaoti.getText().toString().equals("")){
                    Toast.makeText(ZhipaixiangmuActivity.this,"标题不能为空",Toast.LENGTH_LONG).show();
                }else if (leixing1.getText().toString().equals("")){
                    Toast.makeText(ZhipaixiangmuActivity.this,"项目级别不能为空",Toast.LENGTH_LONG).show();
                }else if (shenhe.getText().toString().equals("")){
                    Toast.makeText(ZhipaixiangmuActivity.this,"审核人不能为空",Toast.LENGTH_LONG).show();
                }else if (name.getText().toString().equals("")){
                    Toast.makeText(ZhipaixiangmuActivity.this,"责任人不能为空",Toast.LENGTH_LONG).show();
                }else if (leixing1.getText().toString().equals("部门级")&&departmentId==0){
                    Toast.makeText(ZhipaixiangmuActivity.this,"部门不能为空",Toast.LENGTH_LONG).show();
                }else if (qizhi.getText().toString().equals("")){
                    Toast.makeText(ZhipaixiangmuActivity.this,"开始时间不能为空",Toast.LENGTH_LONG).show();
                }else if (jieshu.getText().toString().equals("")){
                    Toast.makeText(ZhipaixiangmuActivity.this,"结束时间不能为空",Toast.LENGTH_LONG).show();
                }else {
                    String start = qizhi.getText().toString();
                    String end = jieshu.getText().toString();
                    if (start.equals(end)){
                        Toast.makeText(ZhipaixiangmuActivity.this,"开始时间不能等于结束时间",Toast.LENGTH_LONG).show();
                    }else {
                        // Both dates are built as zero-padded year-month-day strings, so string
                        // order matches date order; month 9 becomes "09" and sorts before "10".
                        int a = start.compareTo(end);
                        if (a>0){
                            Toast.makeText(ZhipaixiangmuActivity.this,"结束时间不能小于开始时间！",Toast.LENGTH_LONG).show();
                        }else {
                            // The signed-in user's id, read from the "config" preferences with 0
                            // as the default, stands in for any responsible person who was not
                            // picked.
                            SharedPreferences shared = getSharedPreferences("config",MODE_PRIVATE);
                            int clientId = shared.getInt("id",0);
                            if (responsibleId == 0){
                                if (auditorId == clientId){
                                    Toast.makeText(ZhipaixiangmuActivity.this,"任务审核人和责任人不能是同一个人！",Toast.LENGTH_LONG).show();
                                }else {
                                    // The confirm popup is rebuilt on every publish, so popWin
                                    // always refers to the popup that is showing.
                                    initPopuptWindow2();
                                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                                }
                            }else {
                                // The same rule applies once a responsible person has been picked:
                                // the auditor (0 standing for the signed-in user, as in the request)
                                // and the responsible person must be different ids.
                                if ((auditorId == 0 ? clientId : auditorId)==responsibleId){
                                    Toast.makeText(ZhipaixiangmuActivity.this,"任务审核人和责任人不能是同一个人！",Toast.LENGTH_LONG).show();
                                }else {
                                    initPopuptWindow2();
                                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                                }
                            }

                        }
                    }

                }
            }
        });
        canyu = (RelativeLayout)findViewById(R.id.canyu);
        canyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(ZhipaixiangmuActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;


                                // monthOfYear is 0-based, so 1 is added before padding; picking
                                // month index 8 and day 5 gives "-09-05" after the year.
                                qizhi.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-").append((mDay < 10) ? ("0" + mDay) : mDay));
                            }
                        }, // 绑定监听器
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });//开始时间
        jieshuriqi = (RelativeLayout)findViewById(R.id.jieshuriqi);
        jieshuriqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(ZhipaixiangmuActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;


                                // Same formatting as the start date, so the publish check can
                                // compare the two strings directly.
                                jieshu.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-").append((mDay < 10) ? ("0" + mDay) : mDay));
                            }
                        }, // 绑定监听器
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });//结束时间
        leixing = (RelativeLayout)findViewById(R.id.leixing);
        leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindow4();
                // The level popup is placed under the tapped row, while the priority and confirm
                // popups are centred.
                popWin.showAsDropDown(v);
            }
        });//项目级别
        youxianji = (RelativeLayout)findViewById(R.id.youxianji);
        youxianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindow5();
                popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });//优先级
        youxian = (TextView)findViewById(R.id.youxian);
        //参与人添加
        tianjia = (RelativeLayout)findViewById(R.id.tianjia);
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 =new Intent(ZhipaixiangmuActivity.this,Canyurentianjia.class);
                SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                int clientId = sharedPreferences.getInt("id",0);
                // The picker receives the responsible id, using the signed-in user when none is
                // chosen, together with the earlier selection lists. That lets it show the
                // previous choice when it opens.
                if (responsibleId==0){
                    intent2.putExtra("responsible", String.valueOf(clientId));
                }else {
                    intent2.putExtra("responsible", String.valueOf(responsibleId));
                }

                intent2.putExtra("text","参与人");
                // String.valueOf turns a null participantIds into the text "null".
                intent2.putExtra("buf", String.valueOf(participantIds));
                intent2.putExtra("out", String.valueOf(2));
                intent2.putStringArrayListExtra("cityList", cityNames);
                intent2.putStringArrayListExtra("cityList1", photo);
                intent2.putIntegerArrayListExtra("cityList2",cityIds);
                startActivityForResult(intent2, 3);
            }});
        //审核人
        shenheren =(RelativeLayout)findViewById(R.id.shenheren);
        shenheren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ZhipaixiangmuActivity.this,CitySelectorActivity1.class).putExtra("out", "0");
                try {
                    // If the permissions response has not arrived, or its empId is empty, "0" is
                    // sent; once parsed, list1 always holds one element, so get(0) has an entry.
                    if (list1 == null || list1.get(0).getString("empId").equals("")){
                        intent1.putExtra("id",String.valueOf(0));
                    }else {
                        intent1.putExtra("id",String.valueOf(list1.get(0).getString("empId")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent1.putExtra("tag", String.valueOf(5));
                intent1.putExtra("text","审核人");
                startActivityForResult(intent1, 1);
            }
        });

        //负责人
        fuze = (RelativeLayout)findViewById(R.id.fuze);
        fuze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker as the auditor row, with tag "6" instead of "5" and request code 2
                // so the result fills the responsible person.
                Intent intent1 = new Intent(ZhipaixiangmuActivity.this,CitySelectorActivity1.class).putExtra("tag", "6").putExtra("out", "0");
                try {
                    if (list1 == null || list1.get(0).getString("empId").equals("")){
                        intent1.putExtra("id",String.valueOf(0));
                    }else {
                        intent1.putExtra("id",String.valueOf(list1.get(0).getString("empId")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent1.putExtra("text","责任人");
                startActivityForResult(intent1, 2);
            }
        });
        view1 = findViewById(R.id.view1);
        bumen = (RelativeLayout)findViewById(R.id.bumen);
        bumen1 = (TextView)findViewById(R.id.bumen1);
        bumen = (RelativeLayout)findViewById(R.id.bumen);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4 routes the chosen department name and id back to
                // onActivityResult.
                Intent intent = new Intent(ZhipaixiangmuActivity.this,Xuanzebumen.class);
                intent.putExtra("tag", String.valueOf(5));
                startActivityForResult(intent, 4);
            }
        });
        biaoti = (EditText)findViewById(R.id.biaoti);
        shenhe = (TextView)findViewById(R.id.shenhe);
        name = (TextView)findViewById(R.id.name);
        canyuren1 = (TextView)findViewById(R.id.canyuren1);
        miaoshu = (EditText)findViewById(R.id.miaoshu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned Intent is applied, and a picker closed without
        // data leaves the fields unchanged.
        if (data!=null){
            switch (requestCode){
                case 1 :
                    Bundle bundle1 = data.getExtras();
                    auditorName = bundle1.getString("empName");
                    String shenh = bundle1.getString("empId");
                    // The picker returns ids as strings, so they are parsed to int here; a missing
                    // or non-numeric empId makes Integer.valueOf throw.
                    auditorId = Integer.valueOf(shenh);
                    try {
                        // The auditor key is written at pick time, and getFromServer1 writes it
                        // again when the request is built.
                        js_request.put("auditor",auditorId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    shenhe.setText(auditorName);
                    break;
                case 2 :
                    Bundle bundle = data.getExtras();
                    responsibleName = bundle.getString("empName");
                    String dd = bundle.getString("empId");
                    responsibleId =Integer.valueOf(dd);
                    name.setText(responsibleName);
                    break;
                case 3:
                    Bundle bundle2 = data.getExtras();
                    String canyu = bundle2.getString("empName");
                    participantIds = bundle2.getString("empId");
                    canyuren1.setText(canyu);
                    // The three lists are kept so the next open of the participant picker starts
                    // from this selection.
                    cityNames = bundle2.getStringArrayList("cityList");
                    cityIds = bundle2.getIntegerArrayList("cityList2");
                    photo  = bundle2.getStringArrayList("cityList1");
                    // Each entry equal to responsibleId is removed by value, because get(j)
                    // returns an Integer and selects remove(Object). Only the id list is changed;
                    // the name and photo lists keep their entries.
                    for (int j=0;j<cityIds.size();j++){
                        if (responsibleId==cityIds.get(j)){
                            cityIds.remove(cityIds.get(j));
                        }
                    }
                    break;
                case 4:
                    Bundle bundle4 = data.getExtras();
                    String bumen = bundle4.getString("name");
                    String bb = bundle4.getString("id");
                    // The department id arrives as a string and is parsed before the name is shown
                    // in bumen1.
                    departmentId = Integer.valueOf(bb);
                    bumen1.setText(bumen);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Wraps the response's "empPermissions" object in a new one-element list and also stores that
     * list in list1. It throws JSONException when the body or that key is missing.
     */
    public List<JSONObject> Analysis(String result) throws JSONException {
        list1 =new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(result);
        jsonObject = jsonObject.getJSONObject("empPermissions");
        int clientId = jsonObject.optInt("empId");
        String realname =jsonObject.optString("empName");
        list1.add(jsonObject);
        return list1;
    }
    public void chaxun(){
        // A local request object that hides the js_request field, so this query leaves the
        // assignment body untouched.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int clientId = sharedPreferences.getInt("id",0);
        int companyId = sharedPreferences.getInt("companyId",0);
        String realname = sharedPreferences.getString("realName","");
        // The auditor row starts with the signed-in user's name while auditorId stays 0, which
        // getFromServer1 turns into that user's id.
        shenhe.setText(realname);
        try {
            js_request.put("clientId",clientId);
            js_request.put("companyId",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/empPermissions");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("chenggong",s.toString());
                try {
                    // Runs on the HTTP callback; until it finishes, list1 is null and the pickers
                    // get id "0".
                    list1 = Analysis(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //确认指派项目
    protected void initPopuptWindow2() {
        // Confirmation popup that dims the window and, on OK, submits the form.
        View popupWindow_view = LayoutInflater.from(this)
                .inflate(R.layout.pop_queding, null, false);
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // The dismiss listener restores full opacity however the popup closes, so the dim never
        // stays after the popup goes away.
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
        yuju.setText("你确定要指派项目吗？");
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is dismissed only by the request callbacks in
                // getFromServer1.
                progressDialog = ProgressDialog.show(ZhipaixiangmuActivity.this, "", "正在加载中...");
                getFromServer1();
                // The popup closes right away while the request is still running.
                popWin.dismiss();
            }
        });
    }
    //项目级别
    protected void initPopuptWindow4() {
        // Level chooser: its check marks follow the current level text, and the chosen level also
        // shows or hides the department row.
        View popupWindow_view = LayoutInflater.from(this)
                .inflate(R.layout.pop_xiangmu, null, false);
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        backgroundAlpha(0.8f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView gou1 = (ImageView)popupWindow_view.findViewById(R.id.gou1);
        ImageView gou2 = (ImageView)popupWindow_view.findViewById(R.id.gou2);
        // When the level text is neither value, both check marks keep whatever visibility the
        // layout gives them.
        if (leixing1.getText().toString().equals("公司级")){
            gou1.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
        }else if (leixing1.getText().toString().equals("部门级")){
            gou2.setVisibility(View.VISIBLE);
            gou1.setVisibility(View.INVISIBLE);
        }
        RelativeLayout gongsiji = (RelativeLayout)popupWindow_view.findViewById(R.id.gongsiji);
        RelativeLayout bumenji = (RelativeLayout)popupWindow_view.findViewById(R.id.bumenji);
        gongsiji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leixing1.setText("公司级");
                popWin.dismiss();
                backgroundAlpha(1f);
                // At company level the department row and its divider are hidden. getFromServer1
                // then leaves out orgId, so an earlier department choice is not sent.
                bumen.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);

            }
        });
        bumenji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leixing1.setText("部门级");
                popWin.dismiss();
                backgroundAlpha(1f);
                // At department level the department row appears, and publish then requires
                // departmentId to be non-zero.
                bumen.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
            }
        });
        // A touch on the popup content closes the popup if it is showing, or shows it again at the
        // top right if it is not. The touch is consumed only in the second case.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWin != null && popWin.isShowing()){
                    popWin.dismiss();
                }
                else {
                    popWin.showAtLocation(v, Gravity.RIGHT|Gravity.TOP,0, 0);
                    return true;
                }
                return false;
            }
        });
    }
    //优先级
    protected void initPopuptWindow5() {
        // Priority chooser with three options, built and wired the same way as the level chooser.
        View popupWindow_view = LayoutInflater.from(this)
                .inflate(R.layout.pop_youxianji, null, false);
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        backgroundAlpha(0.8f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView gou1 = (ImageView)popupWindow_view.findViewById(R.id.gou1);
        ImageView gou2 = (ImageView)popupWindow_view.findViewById(R.id.gou2);
        ImageView gou3 = (ImageView)popupWindow_view.findViewById(R.id.gou3);
        // The check mark matches the current priority text; with none chosen yet, the layout's
        // defaults remain.
        if (youxian.getText().toString().equals("高")){
            gou1.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
            gou3.setVisibility(View.INVISIBLE);
        }else if (youxian.getText().toString().equals("中")){
            gou2.setVisibility(View.VISIBLE);
            gou1.setVisibility(View.INVISIBLE);
            gou3.setVisibility(View.INVISIBLE);
        }else if (youxian.getText().toString().equals("低")){
            gou3.setVisibility(View.VISIBLE);
            gou2.setVisibility(View.INVISIBLE);
            gou1.setVisibility(View.INVISIBLE);
        }
        RelativeLayout gao = (RelativeLayout)popupWindow_view.findViewById(R.id.gao);
        RelativeLayout zhong = (RelativeLayout)popupWindow_view.findViewById(R.id.zhong);
        RelativeLayout di = (RelativeLayout)popupWindow_view.findViewById(R.id.di);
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
        // Same touch handling as the level popup.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWin != null && popWin.isShowing()){
                    popWin.dismiss();
                }
                else {
                    popWin.showAtLocation(v, Gravity.RIGHT|Gravity.TOP,0, 0);
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Builds the assignment body from the form and the "config" preferences, posts it as JSON, and
     * ends the activity when the response code is 200.
     */
    public void getFromServer1() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int clientId = sharedPreferences.getInt("id",0);
        String realname = sharedPreferences.getString("realName", "");
        int companyId = sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("clientId", clientId);
            js_request.put("realName", realname);
            js_request.put("companyId", companyId);
            if (leixing1.getText().toString().equals("公司级")){
                js_request.put("projLevel",1);
                // Removing orgId matters because js_request is a field: a failed department-level
                // attempt would otherwise leave its orgId in the next company-level request.
                js_request.remove("orgId");
            }else if (leixing1.getText().toString().equals("部门级")){
                js_request.put("projLevel",2);
                js_request.put("orgId",departmentId);
            }
            js_request.put("name",biaoti.getText().toString());
            // An unpicked auditor or responsible person (id 0) is sent as the signed-in user's id.
            if (auditorId==0){
                js_request.put("auditor",clientId);
            }else {
                js_request.put("auditor",auditorId);
            }

            if (responsibleId==0){
                js_request.put("responsible",clientId);
            }else {
                js_request.put("responsible",responsibleId);
            }
            js_request.put("beginDate", qizhi.getText().toString());
            js_request.put("endDate",jieshu.getText().toString());
            // participantIds goes in exactly as the participant picker returned it.
            js_request.put("participates",participantIds);
            if (miaoshu.getText().toString().equals("")){
                js_request.put("description","");
            }else {
                js_request.put("description",miaoshu.getText().toString());
            }
            // Priority is sent as 3, 2 or 1 for high, middle and low, as the lists read it. With no priority chosen, the
            // key is not put at all.
            if (youxian.getText().toString().equals("高")){
                js_request.put("priority",3);
            }else if (youxian.getText().toString().equals("中")){
                js_request.put("priority",2);
            }else if (youxian.getText().toString().equals("低")){
                js_request.put("priority",1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"project/assign");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("chenggong",s.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    String msgCode =jsonObject.optString("msgCode");
                    // Success is judged by the numeric code; the msgCode string is checked only
                    // after that.
                    if (code==200){
                        popWin.dismiss();
                        progressDialog.dismiss();
                        finish();
                    }else if (msgCode.equals("300")){
                        progressDialog.dismiss();
                        Toast.makeText(ZhipaixiangmuActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(ZhipaixiangmuActivity.this,"创建失败！",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(ZhipaixiangmuActivity.this,"创建失败！",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai",throwable.toString());
                // The progress dialog stays on screen until this runnable runs, so the user sees
                // the network error only after the delay.
                Runnable runnable =new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(ZhipaixiangmuActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }}
                    ;
                // 执行，15秒后执行
                new Handler().postDelayed(runnable, 15000);
            }
            @Override
            public void onCancelled(CancelledException e) {

            }
            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Restores full window opacity when the popup it is set on is dismissed.
     */
    class poponDismissListener1 implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
    /**
     * Set on every popup built here, so each dismissal undoes the dimming from backgroundAlpha.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Sets the whole window's alpha: 0.6 or 0.8 dims it behind a popup, and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
