/*
 * Finishes a phone-number change for the number passed in the "phone" extra, using an SMS
 * verification code. The user asks for a code (getFromServer, employee/changePhoneSend) and then
 * submits it with the saved employee id (getFromServer1, employee/empInfoUpdate). A 60-second
 * TimeCount locks the code button; it starts on every onResume and again after each successful
 * send, and is cancelled in onDestroy. Both requests show a ProgressDialog that every outcome
 * dismisses except cancellation. A successful update opens LoginActivity and closes this screen.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GenghuanwanchengActivity extends AutoLayoutActivity {

    private TextView text_fanhui;//返回键
    private TextView phone;//手机号
    private TextView yanzheng;//获取验证码
    private TextView wancheng;//完成
    private EditText ed_mima;//验证码
    /**
     * Created in intview during onCreate, which must come before onResume and onDestroy use it.
     */
    private TimeCount time;//验证码倒计时
    /**
     * Replaced by each button click; callbacks dismiss whichever dialog was shown last.
     */
    private ProgressDialog progressDialog; //加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genghuanwancheng);
        intview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the countdown on every resume, so the code button is locked for 60 seconds on
        // first display and again each time the screen comes back.
        time.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no further ticks touch the button after the
        // screen is gone.
        time.cancel();
        super.onDestroy();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);//返回键
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        phone = (TextView) findViewById(R.id.phone);//手机号
        String phone1 = getIntent().getStringExtra("phone");
        phone.setText(phone1);

        yanzheng = (TextView) findViewById(R.id.yanzheng);//获取验证码
        yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until getFromServer's callback dismisses it.
                progressDialog = ProgressDialog.show(GenghuanwanchengActivity.this,"","正在发送中...");

                getFromServer();
            }
        });
        ed_mima = (EditText) findViewById(R.id.ed_mima);//验证码
        // Total of 60000 ms with a tick every 1000 ms.
        time = new TimeCount(60000, 1000);//1分钟倒计时


        wancheng = (TextView) findViewById(R.id.wancheng);//完成
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(GenghuanwanchengActivity.this,"","正在加载中...");

                getFromServer1();
            }
        });
    }

    /**
     * 倒计时计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the button usable again and switches it to the active colour.
            yanzheng.setTextColor(Color.parseColor("#1b96f5"));
            yanzheng.setText("重新获取验证码");
            yanzheng.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            yanzheng.setTextColor(Color.parseColor("#b3b1b1"));
            yanzheng.setClickable(false);
            // Integer division truncates, so 42500 ms left shows "42s后重新获取"; clickable is reset on
            // every tick.
            yanzheng.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }

//    获取验证码
    public void getFromServer() {

        JSONObject js_request = new JSONObject();
        String phone1 = getIntent().getStringExtra("phone");
        try {
            // Body is {"phone": number}; a missing extra leaves phone out of the body, because
            // JSONObject.put with a null value removes the key.
            js_request.put("phone", phone1);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 建立RequestParams对象
        // url:请求的服务器路径
        RequestParams params = new RequestParams(App.jiekou+"employee/changePhoneSend");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        // 发送POST请求
        // requestParams ： 请求参数的封装类
        // requestCallback: 请求回调接口
        x.http().post(params, new Callback.CommonCallback<String>() {
            // 请求成功
            // result : 服务器响应的结果封装
            // 注意 ： result 默认是string
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());
                try {
                    //1.创建json对象
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    //2.取出我们所需要的data
                    int code = jsonObject.getInt("code");
                    // optString returns "" when msgCode is absent, so the equals check below
                    // cannot hit a null.
                    final String msgCode = jsonObject.optString("msgCode");
                    final String msg=jsonObject.optString("msg");
                    if (code == 200) {//成功
                        // Restarts the 60-second lock, so a new code can only be requested after
                        // it runs out.
                        time.start();
                        progressDialog.dismiss();
                        Toast.makeText(GenghuanwanchengActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    } else {//错误
                        // With msgCode "300" the server's own msg is shown; any other failure gets
                        // the generic message.
                        if (msgCode.equals("300")){
                            Toast.makeText(GenghuanwanchengActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(GenghuanwanchengActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {
                    // A missing "code" field or an invalid body lands here and counts as a failed
                    // send.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(GenghuanwanchengActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }
            }

            // 请求失败
            // ex ： 异常
            // isOnCallback：是否请求到服务器
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // A transport failure dismisses the dialog and reports a failed send.
                progressDialog.dismiss();
                Toast.makeText(GenghuanwanchengActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }

            // 取消请求
            @Override
            public void onCancelled(CancelledException cex) {
            }

            // 最后会走的一个方法，不管请求成功还是失败
            @Override
            public void onFinished() {
            }
        });
    }
//完成更换手机号
    public void getFromServer1() {

        JSONObject js_request = new JSONObject();
        String phone1 = getIntent().getStringExtra("phone");
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // A missing saved id sends id 0.
        int id = sp.getInt("id", 0);
        try {
            js_request.put("id", id);
            js_request.put("phone", phone1);
            // The code is sent exactly as typed, including an empty string.
            js_request.put("code", ed_mima.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 建立RequestParams对象
        // url:请求的服务器路径
        RequestParams params = new RequestParams(App.jiekou+"employee/empInfoUpdate");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        // 发送POST请求
        // requestParams ： 请求参数的封装类
        // requestCallback: 请求回调接口
        x.http().post(params, new Callback.CommonCallback<String>() {
            // 请求成功
            // result : 服务器响应的结果封装
            // 注意 ： result 默认是string
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());
                try {
                    //1.创建json对象
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    //2.取出我们所需要的data
                    int code = jsonObject.getInt("code");
                    final String msgCode = jsonObject.optString("msgCode");
                    final String msg=jsonObject.optString("msg");
                    if (code == 200) {//成功
                        progressDialog.dismiss();
                        Toast.makeText(GenghuanwanchengActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // After a successful change the user is sent to LoginActivity and this
                        // screen is closed.
                        Intent intent = new Intent(GenghuanwanchengActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {//错误
                        // Same error handling as the send request: the server's msg for "300",
                        // otherwise a generic failure message.
                        if (msgCode.equals("300")){
                            Toast.makeText(GenghuanwanchengActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(GenghuanwanchengActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(GenghuanwanchengActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }

            // 请求失败
            // ex ： 异常
            // isOnCallback：是否请求到服务器
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure dismisses the dialog and reports a failed update.
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
                Toast.makeText(GenghuanwanchengActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }

            // 取消请求
            @Override
            public void onCancelled(CancelledException cex) {
            }

            // 最后会走的一个方法，不管请求成功还是失败
            @Override
            public void onFinished() {
            }
        });
    }
}
