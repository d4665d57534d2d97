/*
 * Creates a schedule entry with a title, a start time and an end time, then posts it to the
 * schedule/create endpoint. The times are text fields, prefilled with now and now plus two hours
 * and changed through SelectData pickers. Saving checks the input, shows a progress dialog and
 * calls chuangjian. On success, chuangjian broadcasts "shuaxin" and closes the screen.
 */
package com.example.likun.myapp;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.shijianxuanzeqi.SelectData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChuangjianrichengActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private EditText biaoti;
    private TextView baocun;
    private TextView kaishishijian;
    private TextView jieshushijian;
    private RelativeLayout kaishi;
    private RelativeLayout jieshu;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangjianricheng);
        intview();
    }

    private void intview() {
        text_fanhui= (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        baocun= (TextView) findViewById(R.id.baocun);
        biaoti= (EditText) findViewById(R.id.biaoti);
        kaishishijian= (TextView) findViewById(R.id.kaishishijian);
        jieshushijian= (TextView) findViewById(R.id.jieshushijian);
        kaishi= (RelativeLayout) findViewById(R.id.kaishi);
        jieshu= (RelativeLayout) findViewById(R.id.jieshu);

        // Both defaults use this "yyyy-MM-dd HH:mm:ss" form, which is the same text layout the
        // save check compares.
        SimpleDateFormat    df    =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        kaishishijian.setText(df.format(new Date()));
        Calendar c = Calendar.getInstance();
        // The end default is two hours ahead, in the same zero-padded form as the start.
        c.add(Calendar.HOUR_OF_DAY, 2);
        jieshushijian.setText(df.format(c.getTime()));
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty title is rejected; a title of spaces passes.
                if(biaoti.getText().toString().equals("")){
                    Toast.makeText(ChuangjianrichengActivity.this,"标题不能为空",Toast.LENGTH_SHORT).show();
                }else {

                    String sr = kaishishijian.getText().toString();
                    String sr1 = jieshushijian.getText().toString();
                    // The times are compared as plain strings, not parsed dates. With equal-length
                    // zero-padded fields, text order matches time order, so a start later than the
                    // end gives a positive result.
                    int result = sr.compareTo(sr1);
                    if (result > 0){
                        Toast.makeText(ChuangjianrichengActivity.this,"截止时间不能小于开始时间！",Toast.LENGTH_LONG).show();
                    }else {
                        // The dialog is dismissed on a 200 reply, on any other code, on a reply
                        // that fails to parse and on error. A cancelled request leaves it showing.
                        progressDialog=ProgressDialog.show(ChuangjianrichengActivity.this,"","正在加载中...");
                        chuangjian();
                    }
                }
            }
        });

        kaishi.setOnClickListener(new View.OnClickListener() {
            @TargetApi(23)
            @Override
            public void onClick(View v) {
                // Each tap makes a new picker. The chosen values are written into the label with
                // seconds fixed at ":00".
                SelectData selectData =new SelectData(ChuangjianrichengActivity.this,true);

                selectData.showAtLocation(kaishishijian,Gravity.BOTTOM,0,0);
                selectData.setDateClickListener(new SelectData.OnDateClickListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute) {

                        kaishishijian.setText(year+"-"+month+"-"+day+" "+hour+":"+minute+":00");
                    }
                });
            }
        });
        jieshu.setOnClickListener(new View.OnClickListener() {
            @TargetApi(23)
            @Override
            public void onClick(View v) {
                SelectData selectData =new SelectData(ChuangjianrichengActivity.this,true);

                selectData.showAtLocation(jieshushijian,Gravity.BOTTOM,0,0);
                selectData.setDateClickListener(new SelectData.OnDateClickListener() {
                    @Override
                    public void onClick(String year, String month, String day, String hour, String minute) {

                        jieshushijian.setText(year+"-"+month+"-"+day+" "+hour+":"+minute+":00");
                    }
                });
            }
        });
    }
    /**
     * Builds the request from the current field texts and the "id" int in the "config"
     * preferences, which is 0 if unset. It then posts the request, and the reply decides whether
     * the screen closes.
     */
    public void chuangjian(){

        JSONObject js_request = new JSONObject();
        try {
            int id = getSharedPreferences("config", MODE_PRIVATE).getInt("id", 0);
            js_request.put("empId",id);
            js_request.put("message",biaoti.getText().toString());
            js_request.put("beginTime",kaishishijian.getText().toString());
            js_request.put("endTime",jieshushijian.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("sss",js_request.toString());
        RequestParams params = new RequestParams(App.jiekou + "schedule/create");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String msgCode = jsonObject.optString("msgCode");
                    if (code == 200) {
                        progressDialog.dismiss();
                        Toast.makeText(ChuangjianrichengActivity.this, "创建成功", Toast.LENGTH_LONG).show();

                        // Sends the "shuaxin" broadcast so any receiver registered for that action
                        // can reload, then closes this screen.
                        Intent intent1 = new Intent("shuaxin");
                        sendBroadcast(intent1);
                        ChuangjianrichengActivity.this.finish();

                    } else {
                        progressDialog.dismiss();
                        // For a msgCode of "300" the server's own msg is shown; any other failure
                        // shows a generic failure message.
                        if(msgCode.equals("300")){
                            Toast.makeText(ChuangjianrichengActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }else{
                        Toast.makeText(ChuangjianrichengActivity.this, "创建失败", Toast.LENGTH_LONG).show();
                    }}
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(ChuangjianrichengActivity.this, "创建失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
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
