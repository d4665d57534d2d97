/*
 * Runs a second verification step. It shows the avatar, name and phone received from
 * QingkongyanzhengActivity, lets the user request a code for that phone and sends the typed code
 * for checking. The send link, the 60-second TimeCount and the six-character gate on the next
 * button work as on the previous screen, and this screen's countdown starts fresh. A 200 reply
 * from xiayibu opens QingkongyanzhengActivity2 for result, and onActivityResult passes back
 * whatever that screen returns with RESULT_OK. Both requests share progressDialog, which each tap
 * replaces.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QingkongyanzhengActivity1 extends AppCompatActivity {
    private AutoCompleteTextView ed_phone;
    private AutoCompleteTextView ed_mima;
    private TextView text_fanhui;
    private TextView yanzheng;
    private TimeCount time;
    private Button btn_xiayibu;
    private ImageView touxiang;
    private TextView name;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingkongyanzheng1);
        intview();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the link after the screen is gone; the
        // check skips this when no timer was assigned.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void intview() {
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        yanzheng=(TextView)findViewById(R.id.yanzheng);
        touxiang=(ImageView)findViewById(R.id.photo);
        name=(TextView)findViewById(R.id.name);

        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QingkongyanzhengActivity1.this.onBackPressed();
                QingkongyanzhengActivity1.this.finish() ;
            }
        });
        //phone
        ed_phone=(AutoCompleteTextView)findViewById(R.id.ed_phone);

        Intent intent=getIntent();
        String phone= intent.getStringExtra("phone");
        String  head=intent.getStringExtra("photo");
        // The previous screen passes an empty string when its server reply had no photo, so an
        // empty value means no avatar and the bundled default image is shown.
        if (head.equals("")){
            touxiang.setImageResource(R.drawable.moren128);
        }else{
            // Otherwise the photo string is loaded through xUtils, with GIFs ignored and the image
            // made circular.
            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(true)
                    .setCircular(true)
                    .build();

            x.image().bind(touxiang, head, options);
        }
        String   n=intent.getStringExtra("name");
        name.setText(n);

        ed_phone.setText(phone);



        //code
        ed_mima=(AutoCompleteTextView)findViewById(R.id.ed_mima);

        // 1000*60 is 60000 ms in total with a tick every 1000 ms, so the link stays disabled for
        // about a minute after a successful send.
        time = new TimeCount(1000*60, 1000);//构造CountDownTimer对象
        yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(QingkongyanzhengActivity1.this,"", "正在发送中...");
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
                // Six or more characters, not counting spaces at either end, enable the button and
                // attach its listener again. Fewer characters turn off clicks but leave the
                // listener in place.
                String str=ed_mima.getText().toString().trim();
                if (str.length()>=6){
                    btn_xiayibu.setBackgroundResource(R.drawable.kedianji);
                    btn_xiayibu.setClickable(true);

                    btn_xiayibu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(QingkongyanzhengActivity1.this, "", "正在加载中...");
                            xiayibu();
                        }
                    });
                }else {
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
     * This screen's own copy of the countdown, bound to this screen's link. onTick runs right
     * after start and then about once a second.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            yanzheng.setTextColor(Color.parseColor("#b3b1b1"));//计时过程显示灰色不可点击
            yanzheng.setClickable(false);
            // Whole seconds by truncation: 1999 ms left shows 1.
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
        // Only request code 0 with non-null data is handled; resultCode is ignored, so any result
        // that carries data is forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:
                    Bundle bundle = data.getExtras();
                    // The child's extras are merged into this screen's launch intent, which
                    // already holds phone, name and photo, and that intent is returned as
                    // RESULT_OK. QingkongyanzhengActivity merges it into its own intent the same
                    // way, so the values travel back up the chain.
                    setResult(RESULT_OK,getIntent().putExtras(bundle));
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Requests a code for the phone in the field through the same endpoint the previous screen
     * uses. A 200 reply starts this screen's countdown; any other outcome only closes the dialog,
     * with a toast for a non-200 code.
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
                    // getInt throws when "code" is missing, and that path closes the dialog. A
                    // missing "msg" becomes "" through optString.
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                        progressDialog.dismiss();
                        time.start();//开始计时
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(QingkongyanzhengActivity1.this, msg, Toast.LENGTH_LONG).show();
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
     * Sends the stored client and company ids, 0 if absent from the config preferences, with the
     * phone and the typed code to a different verify endpoint than the previous screen uses.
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
        RequestParams params =new RequestParams(App.jiekou+ "employee/clearSecondVerify");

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

                    // No response fields are passed on here: QingkongyanzhengActivity2 starts with
                    // an intent that has no extras, under request code 0, which onActivityResult
                    // forwards.
                    if (code==200){
                        progressDialog.dismiss();
                        Intent intent =new Intent(QingkongyanzhengActivity1.this,QingkongyanzhengActivity2.class);
                        startActivityForResult(intent,0);
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(QingkongyanzhengActivity1.this, msg, Toast.LENGTH_LONG).show();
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
