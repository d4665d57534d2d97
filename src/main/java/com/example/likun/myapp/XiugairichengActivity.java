/*
 * Edits one schedule entry. onCreate builds the form, and chaxun posts the "id" extra to
 * schedule/scheduleInfo to fill the title and both times. The time rows open a date picker through
 * xuanze. The save text checks the fields, shows a progress dialog and calls xiugai, which posts
 * the same id with the edited values to schedule/edit. On code 200 it broadcasts "shuaxin" and
 * closes; the success, parse-error and network-error paths each dismiss the dialog.
 */
package com.example.likun.myapp;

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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改日程: the schedule whose "id" extra CeshiActivity sends, loaded from the server, with its
 * title and times changed the way ChuangjianrichengActivity sets them.
 */
public class XiugairichengActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private EditText biaoti;
    private TextView baocun;
    private TextView kaishishijian;
    private TextView jieshushijian;
    private RelativeLayout kaishi;
    private RelativeLayout jieshu;
    /**
     * Created on each save press and dismissed by xiugai's callbacks, which read it from this
     * field.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugairicheng);
        intview();
        // The form shows the layout's text until chaxun's reply arrives; a failed load is only
        // logged and leaves the form that way.
        chaxun();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baocun = (TextView) findViewById(R.id.baocun);
        biaoti = (EditText) findViewById(R.id.biaoti);
        kaishishijian = (TextView) findViewById(R.id.kaishishijian);
        jieshushijian = (TextView) findViewById(R.id.jieshushijian);
        kaishi = (RelativeLayout) findViewById(R.id.kaishi);
        jieshu = (RelativeLayout) findViewById(R.id.jieshu);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (biaoti.getText().toString().equals("")) {
                    Toast.makeText(XiugairichengActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (kaishishijian.getText().toString().compareTo(jieshushijian.getText().toString()) > 0) {
                    Toast.makeText(XiugairichengActivity.this, "截止时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                } else {
                    // The dialog goes up before the request, so the user waits on it until a
                    // callback closes it.
                    progressDialog = ProgressDialog.show(XiugairichengActivity.this, "", "正在加载中...");
                    xiugai();
                }
            }
        });
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanze(kaishishijian);
            }
        });
        jieshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanze(jieshushijian);
            }
        });
    }

    /** The picker's date and time, seconds ":00", into the given text. */
    private void xuanze(final TextView shijian) {
        SelectData selectData = new SelectData(XiugairichengActivity.this, true);
        selectData.showAtLocation(shijian, Gravity.BOTTOM, 0, 0);
        selectData.setDateClickListener(new SelectData.OnDateClickListener() {
            @Override
            public void onClick(String year, String month, String day, String hour, String minute) {
                // Each picker part is joined as given, with dashes, a space and colons, and the
                // seconds are fixed at ":00". This text then feeds both the save check and the
                // request.
                shijian.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
            }
        });
    }

    public void chaxun() {
        JSONObject js_request = new JSONObject();
        try {
            // The id extra is parsed to an integer for the request body; xiugai sends the same id,
            // so the edit goes to the schedule loaded here.
            js_request.put("id", Integer.valueOf(getIntent().getStringExtra("id")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "schedule/scheduleInfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                try {
                    // getJSONObject throws when "schedule" is absent, and the catch leaves the
                    // form untouched.
                    JSONObject schedule = new JSONObject(responseInfo).getJSONObject("schedule");
                    // The title field is filled from "message", the key that xiugai writes it back
                    // under.
                    biaoti.setText(schedule.optString("message"));
                    kaishishijian.setText(schedule.optString("beginTime"));
                    jieshushijian.setText(schedule.optString("endTime"));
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

    public void xiugai() {
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("id", Integer.valueOf(getIntent().getStringExtra("id")));
            js_request.put("message", biaoti.getText().toString());
            // The times are sent exactly as shown, so a value loaded by chaxun and left unchanged
            // goes back as it came.
            js_request.put("beginTime", kaishishijian.getText().toString());
            js_request.put("endTime", jieshushijian.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "schedule/edit");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // Dismissed before the code check, so both the success and the failure branch
                    // close it.
                    progressDialog.dismiss();
                    if (jsonObject.optInt("code") == 200) {
                        Toast.makeText(XiugairichengActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                        // CeshiActivity reloads the day's list and the month on "shuaxin"
                        sendBroadcast(new Intent("shuaxin"));
                        // finish comes after the toast and the broadcast, so both go out before
                        // this screen closes.
                        finish();
                    } else {
                        // On any other code the server's msg is shown and the form stays open for
                        // another save.
                        Toast.makeText(XiugairichengActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // A network error closes the dialog without any message; only the log records it.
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
