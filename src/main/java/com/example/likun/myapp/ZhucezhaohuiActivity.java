/*
 * Runs the first step of registration. The user enters a phone number, requests a verification
 * code, types the code into ed_mima and moves on to ZhuceActivity. Tapping yanzheng checks the
 * number and posts it to employee/registerSend; a code-200 reply starts a 60-second TimeCount that
 * keeps yanzheng disabled. Once ed_mima holds at least six characters and the number is valid,
 * btn_xiayibu becomes clickable. It then posts the phone and that text to employee/registerNext
 * and opens ZhuceActivity on success. A "guanbi" broadcast makes the screen forward the phone as a
 * "shouji" broadcast and then close.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class ZhucezhaohuiActivity extends AppCompatActivity {
    private AutoCompleteTextView ed_phone;
    private AutoCompleteTextView ed_mima;
    private Button btn_xiayibu;
    private TextView text;
    private TextView text_fanhui;
    /**
     * Created in intview and cancelled in onDestroy; it is started only after a successful send.
     */
    private TimeCount time;
    private TextView yanzheng;
    private MyReceiver mMyReceiver;
    /**
     * Shared by both requests. Each click stores a new dialog here, and the callbacks dismiss
     * whichever dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohui);
        intview();
        registerMyReceiver();
    }
    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as the
     * activity. Priority 1000 only changes delivery order for ordered broadcasts.
     */
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("guanbi");

        // 注册广播
        registerReceiver(mMyReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // time is built in intview, which runs before this receiver is registered in onCreate, so
        // it is set by the time the activity is destroyed.
        time.cancel();
        // 注销广播
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text = (TextView) findViewById(R.id.text);
        text.setText("注册帐号");
        yanzheng=(TextView)findViewById(R.id.yanzheng);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhucezhaohuiActivity.this.onBackPressed();
                ZhucezhaohuiActivity.this.finish();
            }
        });
        ed_phone = (AutoCompleteTextView) findViewById(R.id.ed_phone);
        ed_mima = (AutoCompleteTextView) findViewById(R.id.ed_mima);
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        // Sending a code needs a non-empty number that isPhoneNumberValid accepts. The empty check
        // comes first, so an empty field gets its own message.
        yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = ed_phone.getText().toString();
                if (ed_phone.getText().toString().equals("")) {
                    Toast.makeText(ZhucezhaohuiActivity.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                }else if (!isPhoneNumberValid(phoneNumber)) {
                    Toast.makeText(ZhucezhaohuiActivity.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                }else {
                    progressDialog = ProgressDialog.show(ZhucezhaohuiActivity.this, "", "正在发送中...");
                    fasong();
                }
            }
        });
        btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
        ed_mima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入的内容变化的监听
                String edittext = ed_mima.getText().toString().trim();
                // The check runs again on every edit of ed_mima. Six or more trimmed characters
                // plus a valid phone enable the button and attach a fresh click listener in place
                // of the previous one; fewer than six disables it. Editing only the phone field
                // does not trigger this check.
                if (edittext.length() >= 6) {
                    String phoneNumber = ed_phone.getText().toString();
                    if (ed_phone.getText().toString().equals("")) {
                        Toast.makeText(ZhucezhaohuiActivity.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                    }else if (!isPhoneNumberValid(phoneNumber)) {
                        Toast.makeText(ZhucezhaohuiActivity.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                    }else {
                        btn_xiayibu.setBackgroundResource(R.drawable.kedianji);
                        btn_xiayibu.setClickable(true);
                        btn_xiayibu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressDialog = ProgressDialog.show(ZhucezhaohuiActivity.this, "", "正在加载中...");
                                xiayibu();
                            }
                        });
                    }
                } else {
                    btn_xiayibu.setBackgroundResource(R.drawable.bukedianji);
                    btn_xiayibu.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }
    /**
     * Posts only the phone. On code 200 the countdown starts; otherwise the server's msg is shown
     * in a toast. Success, a non-200 code, a parse failure and a network error all dismiss the
     * progress dialog.
     */
    public void fasong(){
           JSONObject  js_request = new JSONObject();
            try {
            js_request.put("phone",ed_phone.getText().toString());
            } catch (JSONException e) {
            e.printStackTrace();
            }
            final RequestParams params = new  RequestParams(App.jiekou+"employee/registerSend");
            params.setAsJsonContent(true);
            params.setBodyContent(js_request.toString());
            x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int  code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200) {
                        progressDialog.dismiss();
                        time.start();//调用CountDownTimer对象的start()方法开始倒计时，也不涉及到线程处理
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(ZhucezhaohuiActivity.this,msg,Toast.LENGTH_LONG).show();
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
                Toast.makeText(ZhucezhaohuiActivity.this,"发送失败",Toast.LENGTH_LONG).show();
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
     * Sends the phone with ed_mima's text as "code". On code 200 it opens ZhuceActivity with the
     * phone extra and does not finish this activity, so the screen stays until back is pressed or
     * a "guanbi" broadcast arrives.
     */
    public void xiayibu(){
        JSONObject  js_request = new JSONObject();
        try {
            js_request.put("phone",ed_phone.getText().toString());
            js_request.put("code",ed_mima.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestParams params = new  RequestParams(App.jiekou+"employee/registerNext");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int  code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200) {
                        progressDialog.dismiss();
                        Intent intent=new Intent(ZhucezhaohuiActivity.this,ZhuceActivity.class);
                        intent.putExtra("phone",ed_phone.getText().toString());
                        startActivity(intent);
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(ZhucezhaohuiActivity.this,msg,Toast.LENGTH_LONG).show();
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
                Toast.makeText(ZhucezhaohuiActivity.this,"加载失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /* 验证手机格式 */
    public boolean isPhoneNumberValid(String phoneNumber) {
        // Valid means exactly 11 digits starting with 13x, 15x other than 154, 166, 17x up to
        // 178, 18x or 19x. For example, 13812345678 and 17012345678 pass, while 15412345678 fails.
        boolean isValid = false;
        // The regex below also requires exactly 11 characters; this test only returns early for
        // other lengths.
        if(phoneNumber.length()!=11){
            return false;
        }else{
            String expression = "^((13[0-9])|(15[^4,\\D])|(166)|(17[0-8])|(18[0-9])|(19[0-9]))\\d{8}$";
            CharSequence inputStr = phoneNumber;
            /*创建Pattern*/
            Pattern pattern = Pattern.compile(expression);
            /*将Pattern 以参数传入Matche作Regular expression*/
            Matcher matcher = pattern.matcher(inputStr);
            /*Matche是否合的regular expression含的字符串*/
            if(matcher.matches()){
                isValid = true;
            }
            return isValid;
        }
    }
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * intview builds it with 60000 ms in total and 1000 ms between ticks, so it ticks about
         * once a second for one minute.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发

            yanzheng.setTextColor(Color.parseColor("#1b96f5"));
            yanzheng.setText("重新获取验证码");
            // Makes yanzheng clickable again so another code can be requested.
            yanzheng.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {

            yanzheng.setTextColor(Color.parseColor("#b3b1b1"));
            yanzheng.setClickable(false);//防止重复点击
            // Shows whole seconds left by integer division; for example, 59000 ms gives 59s后重新获取.
            yanzheng.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
    // 广播接收者
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the phone extra in a new "shouji" broadcast limited to this app's package,
            // then finishes this activity. If the extra is missing, null is forwarded.
            if ("guanbi".equals(intent.getAction())) {
                // 获得广播发送的数据
                String phone;
                phone = intent.getStringExtra("phone");
                Intent intent1 = new Intent("shouji");
                intent1.setPackage(context.getPackageName());
                intent1.putExtra("phone",phone);
                sendBroadcast(intent1);
                finish();
            }
        }
    }
}
