/*
 * Runs the first step of password recovery. The user enters a phone number, asks the server for a
 * verification code, then types that code to move on to ZhaohuiActivity1. Before either request,
 * isPhoneNumberValid checks the number. fasong posts it to sendCaptcha and, on code 200, starts
 * the 60-second TimeCount that locks the resend link. xiayibu posts the phone and code to
 * getBackNext and, on code 200, opens ZhaohuiActivity1 with the phone in the "phone" extra. Both
 * requests share the progressDialog field: the click handler shows it just before the request, and
 * the request's callback dismisses it.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhaohuiActivity extends AppCompatActivity {
    private TextView yanzheng,text_fanhui;
    private AutoCompleteTextView ed_phone,ed_mima;
    private Button btn_xiayibu;
    //时钟
    private TimeCount time;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohui);
        intview();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that onTick and onFinish no longer update yanzheng after the
        // activity is destroyed.
        time.cancel();
        super.onDestroy();
    }
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        yanzheng = (TextView) findViewById(R.id.yanzheng);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        ed_phone = (AutoCompleteTextView) findViewById(R.id.ed_phone);
        ed_mima = (AutoCompleteTextView) findViewById(R.id.ed_mima);
         // 60000 ms in total with a 1000 ms tick gives a 60-second resend lockout that updates
         // once per second. It is built once here and restarted by fasong after each successful
         // send.
         time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = ed_phone.getText().toString();
                // The empty case is checked first so that a blank field gets its own message
                // instead of the format error.
                if (ed_phone.getText().toString().equals("")){
                    Toast.makeText(ZhaohuiActivity.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                }else if (!isPhoneNumberValid(phoneNumber)){
                    Toast.makeText(ZhaohuiActivity.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog is kept in the field so that fasong's callback can dismiss it.
                    progressDialog = ProgressDialog.show(ZhaohuiActivity.this, "", "正在发送中...");
                    fasong();
                }
            }
        });
        btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
        // The Next button follows the code field. It becomes clickable only once the field has at
        // least six trimmed characters and the phone number passes the same checks as the send
        // link.
        ed_mima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = ed_mima.getText().toString().trim();
                // Example: with "12345" typed, the button stays on the bukedianji background and
                // cannot be clicked. Typing a sixth character with phone "13812345678" switches it
                // to kedianji and attaches the listener.
                if (str.length() >= 6) {
                    String phoneNumber = ed_phone.getText().toString();
                    if (ed_phone.getText().toString().equals("")){
                        Toast.makeText(ZhaohuiActivity.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                    }else if (!isPhoneNumberValid(phoneNumber)){
                        Toast.makeText(ZhaohuiActivity.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                    }else {
                        btn_xiayibu.setBackgroundResource(R.drawable.kedianji);
                        btn_xiayibu.setClickable(true);
                        // The listener is attached again on every keystroke that qualifies,
                        // replacing the previous one. If the phone is empty or malformed, only a
                        // toast is shown and the button keeps its previous state.
                        btn_xiayibu.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        progressDialog = ProgressDialog.show(ZhaohuiActivity.this, "", "正在加载中...");
                                        xiayibu();
                                    }
                                }
                        );
                    }

                } else {
                    btn_xiayibu.setBackgroundResource(R.drawable.bukedianji);
                    btn_xiayibu.setClickable(false);//不足6位时不可点击
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /*
     时钟
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程
            // Every tick greys the link, makes it unclickable and shows whole seconds left by
            // integer division. For example, 42500 ms remaining shows "42s后重新获取".
            yanzheng.setTextColor(Color.parseColor("#b3b1b1"));
            yanzheng.setClickable(false);//防止重复点击
            yanzheng.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the blue colour and the label, and re-enables the link so another code can
            // be requested.
            yanzheng.setTextColor(Color.parseColor("#1b96f5"));
            yanzheng.setText("重新获取验证码");
            yanzheng.setClickable(true);
        }
    }
    public void fasong(){
        JSONObject js_request = new JSONObject();//创建json对象
        try {
            js_request.put("phone", ed_phone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON {"phone": ...}, posted to App.jiekou followed by
        // "employee/sendCaptcha".
        RequestParams params = new RequestParams(App.jiekou + "employee/sendCaptcha");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 200 starts the countdown. Any other code shows the server's msg
                    // (an empty string if it is absent, because of optString) and leaves the link
                    // clickable for a retry.
                    if (code == 200) {
                        progressDialog.dismiss();
                        time.start();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ZhaohuiActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged and the dialog closed; the countdown is not
                // started, so the link stays usable.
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
    /*
       找回密码下一步
     */
    public void xiayibu(){
        JSONObject js_request = new JSONObject();//创建json对象
        try {
            js_request.put("phone", ed_phone.getText().toString());
            // The text of ed_mima goes out as the "code" value: it holds the verification code
            // typed in the second field.
            js_request.put("code", ed_mima.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/getBackNext");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    // On 200, the phone number is passed to ZhaohuiActivity1 in the "phone" extra,
                    // which that activity reads when saving. This activity is not finished, so
                    // Back returns here.
                    if (code == 200) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(ZhaohuiActivity.this, ZhaohuiActivity1.class);
                        intent.putExtra("phone",ed_phone.getText().toString());
                        startActivity(intent);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ZhaohuiActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * 正则表达式验证
     */
    public boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        // Length is checked first, so any input other than 11 characters is rejected before the
        // pattern is compiled.
        if (phoneNumber.length()!=11){
            return  isValid;
        }
        try {
            CharSequence inputStr = phoneNumber;
            //创建Pattern
            String expression = "^(13[0-9]|14[57]|15[0-35-9]|166|17[0-8]|18[0-9]|19[0-9])[0-9]{8}$";
            Pattern pattern = Pattern.compile(expression);
            //将Pattern 以参数传入Matcher作Regex匹配
            Matcher matcher = pattern.matcher(inputStr);
            //获取匹配结果
            if (matcher.matches()) {
                isValid = true;
            }
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }
}
