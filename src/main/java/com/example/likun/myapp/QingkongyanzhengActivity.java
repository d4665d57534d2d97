/*
 * Runs a verification step that takes a phone number from the launching intent, requests a code
 * for it and sends the typed code to the server for checking. Tapping the send link opens a
 * progress dialog and calls fasong; a 200 reply starts a 60-second TimeCount that greys out and
 * disables the link until it ends. The next button becomes usable once the trimmed code has six or
 * more characters, and it then calls xiayibu. On success xiayibu opens QingkongyanzhengActivity1
 * for result, and that screen's returned extras are passed back up by onActivityResult.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QingkongyanzhengActivity extends AppCompatActivity {
    private AutoCompleteTextView ed_phone;
    private AutoCompleteTextView ed_mima;
    private TextView text_fanhui;
    private TextView yanzheng;
    /**
     * Created once in intview and started only by a 200 reply in fasong.
     */
    private TimeCount time;
    private Button btn_xiayibu;
    /**
     * Replaced by each tap on the send link or the next button; the callbacks of the request that
     * tap started dismiss whichever dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingkongyanzheng);
        intview();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // the link after the screen is gone.
        time.cancel();
        super.onDestroy();
    }

    private void intview() {
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        yanzheng=(TextView)findViewById(R.id.yanzheng);

        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QingkongyanzhengActivity.this.onBackPressed();
                QingkongyanzhengActivity.this.finish() ;
            }
        });
        //phone
        ed_phone=(AutoCompleteTextView)findViewById(R.id.ed_phone);

        Intent intent=getIntent();
        // Null when the extra is absent, in which case setText leaves the field empty.
        String phone= intent.getStringExtra("phone");
        ed_phone.setText(phone);

        //code
        ed_mima=(AutoCompleteTextView)findViewById(R.id.ed_mima);

        time = new TimeCount(1000*60,1000);//构造CountDownTimer对象
        yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in the field so the request callbacks can dismiss it.
                progressDialog = ProgressDialog.show(QingkongyanzhengActivity.this,"", "正在发送中...");
                fasong();
            }
        });
        btn_xiayibu=(Button)findViewById(R.id.btn_xiayibu);
        ed_mima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and trims it, so spaces at either end do not
                // count: "12345 " trims to five characters and keeps the button disabled, while
                // "123456" enables it.
                String str=ed_mima.getText().toString().trim();
                if (str.length()>=6){
                    btn_xiayibu.setBackgroundResource(R.drawable.kedianji);
                    btn_xiayibu.setClickable(true);

                    // Runs on every edit while the length is six or more; each call replaces the
                    // previous listener, since a view holds only one click listener.
                    btn_xiayibu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(QingkongyanzhengActivity.this, "", "正在加载中...");
                            xiayibu();
                        }
                    });
                }else {
                    btn_xiayibu.setBackgroundResource(R.drawable.bukedianji);
                    // Only clickability is turned off; the listener set earlier stays attached and
                    // works again once the code is long enough.
                    btn_xiayibu.setClickable(false);
                }

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }



    /**
     * Counts down in one-second steps. onTick disables the link and shows the remaining whole
     * seconds, and onFinish restores its colour, text and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            yanzheng.setTextColor(Color.parseColor("#b3b1b1"));//计时过程显示灰色不可点击
            yanzheng.setClickable(false);
            // Integer division truncates: 42500 ms left shows 42.
            yanzheng.setText(millisUntilFinished/1000+"s后重新获取");
        }

        @Override
        public void onFinish() {
            yanzheng.setTextColor(Color.parseColor("#1b96f5"));
            yanzheng.setText("重新获取验证码");

            yanzheng.setClickable(true);
        }
    }

    /**
     * 下面是重要代码！是关于获取返回的值
     * 通过Intent对象返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, which xiayibu uses, is handled, and only when the child returned
        // data; resultCode is not inspected.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:
                    Bundle bundle = data.getExtras();
                    // putExtras merges the child's extras into this screen's own launch intent,
                    // with the child's values replacing any keys they share. The result therefore
                    // carries phone plus every key the child returned, and finishing hands it to
                    // the screen that started this one.
                    setResult(RESULT_OK,getIntent().putExtras(bundle));
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Posts the phone number to request a code. The dialog opened by the click is dismissed on
     * code 200, on any other code, on an unreadable reply and on a network error.
     */
    public void fasong (){
        JSONObject js_request= new JSONObject();

        try {
            js_request.put("phone",ed_phone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params =new RequestParams(App.jiekou+ "employee/clearTtDatasAdminSend");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){

                        progressDialog.dismiss();
                        // Only a 200 reply starts the countdown, so after a failed send the link
                        // stays clickable for another try.
                        time.start();//开始计时
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(QingkongyanzhengActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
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
     * Posts the stored client and company ids with the phone and the typed code; an id missing
     * from the config preferences is sent as 0.
     */
    public void  xiayibu () {
        JSONObject js_request= new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
        int id =sharedPreferences.getInt("id",0);
        int companyId=sharedPreferences.getInt("companyId",0);

        try {
            js_request.put("clientId",id);
            js_request.put("companyId",companyId);
            js_request.put("phone",ed_phone.getText().toString());
            js_request.put("code",ed_mima.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params =new RequestParams(App.jiekou+ "employee/clearSuperVerify");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                        // Missing fields become empty strings through optString.
                        // QingkongyanzhengActivity1 treats an empty photo as no avatar and shows
                        // its default image.
                        String phone=jsonObject.optString("phone");
                        String  name=jsonObject.optString("name");
                        String photo=jsonObject.optString("photo");
                        progressDialog.dismiss();
                        Intent intent =new Intent(QingkongyanzhengActivity.this,QingkongyanzhengActivity1.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("name",name);
                        intent.putExtra("photo",photo);
                        // Request code 0 is the only one onActivityResult forwards.
                        startActivityForResult(intent,0);
                    }else{
                        progressDialog.dismiss();
                        // A non-200 reply shows the server's msg, which is an empty string when
                        // the reply has no msg.
                        Toast.makeText(QingkongyanzhengActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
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
