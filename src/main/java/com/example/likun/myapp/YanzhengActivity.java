/*
 * Verifies a phone number with an SMS code and then continues the login that brought the user
 * here. Tapping the yanzheng label calls fasong, which asks the server to send a code and, once
 * accepted, starts a TimeCount that locks that label for 60 seconds. Once at least six characters
 * are typed into ed_mima, btn_xiayibu calls xiayibu to check the code. On success, the "biaoshi"
 * extra picks password login (getFromServer, then Analysis) or third-party login (getFromServer1,
 * then Analysis2). Both parsers save the employee profile in the "config" preferences and open the
 * next screen by empStatus and effectiveStatus. Every request shares one progressDialog field,
 * which each click replaces and the callbacks dismiss.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import it.sauronsoftware.base64.Base64;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YanzhengActivity extends AppCompatActivity{
    private TextView text_fanhui;
    private AutoCompleteTextView ed_phone;
    private AutoCompleteTextView ed_mima;
    private TextView yanzheng;
    private Button btn_xiayibu;
    /**
     * Countdown that drives the resend label; it is created in intview, so onDestroy depends on
     * onCreate having run intview first.
     */
    private TimeCount time;
    /**
     * Holds the dialog from the latest click; whichever network callback completes dismisses the
     * dialog held here at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Password received in the "string" extra; getFromServer fills it so Analysis can forward it
     * if it reopens this screen for empStatus 7.
     */
    private String string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanzheng);
        // Must run before any other method, because it assigns every view field and the timer that
        // the later methods use.
        intview();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer update the label of a destroyed
        // activity.
        time.cancel();
        super.onDestroy();
    }

    private void intview() {
        text_fanhui= (TextView) findViewById(R.id.text_fanhui);
        yanzheng= (TextView) findViewById(R.id.yanzheng);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        ed_phone= (AutoCompleteTextView) findViewById(R.id.ed_phone);
        // The number comes from the launching intent; when the extra is absent, getStringExtra
        // gives null and the field stays empty.
        String phone = getIntent().getStringExtra("phone");
        ed_phone.setText(phone);
        ed_mima= (AutoCompleteTextView) findViewById(R.id.ed_mima);
        // Sixty seconds in total, ticking once per second; TimeCount turns each tick into the
        // whole seconds left.
        time = new TimeCount(60000, 1000);
        yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request is sent, and only the callbacks in fasong
                // dismiss it.
                progressDialog = ProgressDialog.show(YanzhengActivity.this, "" ,"正在发送中...");
                fasong();
            }
        });

        btn_xiayibu= (Button) findViewById(R.id.btn_xiayibu);

        ed_mima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed first, so spaces do not count toward the six-character
                // minimum.
                String str=ed_mima.getText().toString().trim();
                // At six characters or more, the button gets the enabled background and becomes
                // clickable. A click listener is attached here as well, so before the first time
                // this threshold is reached the button has no click action.
                if (str.length()>=6){
                    btn_xiayibu.setBackgroundResource(R.drawable.kedianji);
                    btn_xiayibu.setClickable(true);
                    btn_xiayibu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(YanzhengActivity.this, "" ,"正在加载中...");
                            xiayibu();
                        }
                    });
                }else{
                    // Below six characters, the button returns to the disabled background and
                    // stops taking clicks.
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
     * Posts the phone number from ed_phone to activateVerifySend so the server sends a code; only
     * a reply with code 200 starts the resend countdown.
     */
    public void fasong(){
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("phone",ed_phone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is the App.jiekou base plus the path, and the request body is the JSON object
        // sent as JSON content.
        RequestParams params=new RequestParams(App.jiekou+"employee/activateVerifySend");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code= jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    // Only code 200 starts the countdown, which greys out and locks yanzheng. Any
                    // other code dismisses the dialog and shows the server's msg text, so the user
                    // can tap again right away.
                    if (code==200){
                        progressDialog.dismiss();
                        time.start();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(YanzhengActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // If the reply is not valid JSON, or it has no integer "code", only the dialog
                    // is dismissed and no message is shown.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures are logged, the dialog is closed, and a network error toast
                // is shown.
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
                Toast.makeText(YanzhengActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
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
     * Posts the phone number and the typed code to noteVerify. On success it either runs the login
     * chosen by the "biaoshi" extra or opens the password screen with the id stored in config.
     */
    public void xiayibu(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", MODE_PRIVATE);
        // Defaults to 0 when no id has been saved; this value is passed only to
        // XiugaimimaActivity.
        int id= sharedPreferences.getInt("id",0);
        try {
            js_request.put("phone",ed_phone.getText().toString());
            js_request.put("code",ed_mima.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"employee/noteVerify");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    // optInt yields 0 when empStatus is missing, so a reply without it takes the
                    // login branch.
                    int empStatus=jsonObject.optInt("empStatus");
                    String msg=jsonObject.optString("msg");
                    String msgCode=jsonObject.optString("msgCode");
                    if (code==200){
                        progressDialog.dismiss();
                        if (empStatus==0){
                            // biaoshi must be a decimal string. Analysis reopens this screen with
                            // "1", which leads to getFromServer; Analysis2 uses "2", which leads
                            // to getFromServer1.
                            String biaoshiText = getIntent().getStringExtra("biaoshi");
                            int biaoshi = Integer.valueOf(biaoshiText);
                            if (biaoshi==1){
                                getFromServer();
                            }else{
                                getFromServer1();
                            }
                        }else {
                            // A nonzero empStatus opens the password screen, and this activity
                            // stays on the back stack.
                            Intent intent=new Intent(YanzhengActivity.this,XiugaimimaActivity.class);
                            intent.putExtra("id",String.valueOf(id));
                            startActivity(intent);
                        }
                    }else{
                        // msgCode is compared as text. optString gives an empty string when it is
                        // absent, so that case shows the generic failure toast.
                        if (msgCode.equals("300")){
                            Toast.makeText(YanzhengActivity.this, msg,Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(YanzhengActivity.this,"发送失败",Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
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
                Toast.makeText(YanzhengActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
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
     * Logs in with the phone number and the password from the "string" extra, adding the device
     * IMEI and a local IPv4 address, then hands the reply to Analysis.
     */
    public void getFromServer(){
        TelephonyManager telephonyManager= (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission at runtime.
        String IMEI=telephonyManager.getDeviceId();
        JSONObject js_request = new JSONObject();
        // The field is set here so that Analysis can pass the same password on when it reopens
        // this screen.
        string = getIntent().getStringExtra("string");
        String hostIp = null;
        try {
            js_request.put("phone",ed_phone.getText().toString());
            js_request.put("password",string);
            // Walks every network interface to find a non-loopback IPv4 address for loginIp.
            Enumeration nis=NetworkInterface.getNetworkInterfaces();
            InetAddress ia=null;
            while(nis.hasMoreElements()){
                NetworkInterface ni=(NetworkInterface)nis.nextElement();
                Enumeration  ias=ni.getInetAddresses();
                while(ias.hasMoreElements()){
                    ia=(InetAddress)ias.nextElement();
                    // IPv6 addresses are skipped, so only IPv4 text can end up in hostIp.
                    if(ia instanceof Inet6Address){

                        continue;
                    }
                    String ip=ia.getHostAddress();
                    //跳过本机回环地址127.0.0.1
                    if(!"127.0.0.1".equals(ip)){
                        hostIp=ia.getHostAddress();
                        // The break leaves only the inner loop, so each later interface that has a
                        // non-loopback IPv4 address replaces hostIp. The value sent comes from the
                        // last such interface enumerated.
                        break;
                    }
                }
            }
            // The put call adds loginIp to js_request itself. With org.json, a null hostIp removes
            // the key, so loginIp is left out when no address was found.
            Base64.encode(String.valueOf(js_request.put("loginIp", hostIp)));
            js_request.put("channel",2);
            js_request.put("imei",IMEI);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // The body holds whatever fields were added before any exception, because both catch
        // blocks only log.
        RequestParams params=new RequestParams(App.jiekou+"employee/login");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Analysis dismisses the dialog itself; a JSON error here is only logged.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(YanzhengActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                // On failure the dialog dismissal and the toast run only after a 1500 ms delay
                // posted through a Handler.
                new Handler().postDelayed(runnable, 1500);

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
     * Parses the password login reply. Code 200 saves the profile and routes to the next screen;
     * code 300 maps two known server messages to toasts; any other code shows a generic failure.
     */
    public void Analysis(String jsonStr)throws JSONException{
        JSONObject jsonArray =new JSONObject(jsonStr);
        // optInt yields 0 when "code" is missing, which falls to the final else branch and its
        // failure toast.
        int code = jsonArray.optInt("code");
        if (code == 200){
            progressDialog.dismiss();
            // getJSONObject throws when "employee" is missing. The exception reaches the catch in
            // onSuccess, which only logs it, and the dialog has already been dismissed by then.
            JSONObject employee = jsonArray.getJSONObject("employee");
            int id = employee.optInt("id");
            int companyId = employee.optInt("companyId");
            int isAdmin = employee.optInt("isAdmin");
            int home = employee.optInt("home");
            String realName = employee.optString("realName");
            String xingeId = employee.optString("xingeId");
            String phone = employee.optString("phone");
            String effectiveDate = employee.optString("effectiveDate");
            String surplusDay = employee.optString("surplusDay");
            // These values are committed before routing; denglu is written as 1 here and as 2 in
            // Analysis2.
            SharedPreferences sharedPreferences = this.getSharedPreferences("config", MODE_PRIVATE); //私有数据
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("companyId", companyId);
            editor.putInt("isAdmin", isAdmin);
            editor.putString("realName", realName);
            editor.putInt("denglu", 1);
            editor.putString("xingeId", xingeId);
            editor.putString("phone", phone);
            editor.commit();
            int empStatus = employee.optInt("empStatus");
            int effectiveStatus = employee.optInt("effectiveStatus");
            employee.optInt("empFormal");
            // The & operator evaluates both comparisons but gives the same result as &&: only when
            // both values are 0 does the user reach the list screen.
            if (effectiveStatus == 0 & empStatus == 0) {
                Intent intent = new Intent(this, ListViewActivity.class);
                // home 1 sends tag "4" with home; any other home sends id, companyId and tag "0".
                if (home == 1){
                    intent.putExtra("tag",String.valueOf(4));
                    intent.putExtra("home",String.valueOf(home));
                }else {
                    intent.putExtra("id", String.valueOf(id));
                    intent.putExtra("companyId", String.valueOf(companyId));
                    intent.putExtra("tag", String.valueOf(0));
                }
                // The id is saved only on the routes that also finish this activity (this one,
                // empStatus 6 and empStatus 7).
                editor.putInt("id", id);
                editor.commit();
                startActivity(intent);
                finish();
            } else {
                // Status checks come before effectiveStatus, so the expired screen opens only when
                // empStatus is not 1 to 7. For example, empStatus 0 with effectiveStatus 1 reaches
                // GuoqiActivity.
                if (empStatus == 1) {
                    Intent intent = new Intent(this, WanshanziliaoActivity.class);
                    intent.putExtra("id", String.valueOf(id));
                    startActivity(intent);
                } else if (empStatus == 2) {
                    Intent intent = new Intent(this, ChuangjqiyeActivity.class);
                    intent.putExtra("id", String.valueOf(id));
                    startActivity(intent);
                } else if (empStatus == 3) {
                    Intent intent = new Intent(this, XiugaimimaActivity.class);
                    intent.putExtra("id", String.valueOf(id));
                    startActivity(intent);
                } else if (empStatus == 4) {
                    Intent intent = new Intent(this, DengdaiActivity.class);
                    intent.putExtra("empStatus", String.valueOf(empStatus));
                    startActivity(intent);
                } else if (empStatus == 5) {
                    Intent intent = new Intent(this, DengdaiActivity.class);
                    intent.putExtra("empStatus", String.valueOf(empStatus));
                    startActivity(intent);
                } else if (empStatus == 6) {
                    Intent intent = new Intent(this, ListViewActivity.class);
                    if (home==1) {
                        intent.putExtra("tag",String.valueOf(7));
                        intent.putExtra("effectiveDate", String.valueOf(effectiveDate));
                        intent.putExtra("surplusDay", String.valueOf(surplusDay));
                    }else {
                        intent.putExtra("effectiveDate", String.valueOf(effectiveDate));
                        intent.putExtra("surplusDay", String.valueOf(surplusDay));
                        intent.putExtra("tag", String.valueOf(8));
                    }
                    editor.putInt("id", id);
                    editor.commit();
                    startActivity(intent);
                    finish();
                } else if (empStatus == 7) {
                    // empStatus 7 reopens this activity with the phone number, the password and
                    // biaoshi "1", so verification repeats and then password login runs again.
                    Intent intent = new Intent(this, YanzhengActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("string", string);
                    intent.putExtra("biaoshi", String.valueOf(1));
                    editor.putInt("id", id);
                    editor.commit();
                    startActivity(intent);
                    finish();
                } else if (effectiveStatus == 1) {
                    Intent intent = new Intent(this, GuoqiActivity.class);
                    intent.putExtra("effectiveDate", String.valueOf(effectiveDate));
                    startActivity(intent);
                }
            }

        }else if(code==300){
            // For code 300 only two exact msg texts produce a toast; any other message only closes
            // the dialog.
            progressDialog.dismiss();
            String msg= jsonArray.optString("msg");
            if (msg.equals("登录失败,密码不正确！")){
                Toast.makeText(this,"密码不正确！",Toast.LENGTH_LONG).show();
            }else if (msg.equals("登录失败,手机账号不对！")){
                Toast.makeText(this,"手机账号不存在！",Toast.LENGTH_LONG).show();
            }
        }else{
            progressDialog.dismiss();
            Toast.makeText(this,"登陆失败",Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Third-party login that sends the profile saved in config, plus the IMEI and a local IPv4
     * address, to thirdPartLogin. The reply goes to Analysis2.
     */
    public void getFromServer1(){
        JSONObject js_request = new JSONObject();
        TelephonyManager telephonyManager= (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI=telephonyManager.getDeviceId();

        SharedPreferences sharedPreferences = this.getSharedPreferences("config", MODE_PRIVATE);
        // The identifier is read from the "opid" key but sent as "openid". Missing keys default to
        // an empty string, or to 0 for sex.
        String opi=sharedPreferences.getString("opid","");
        String nickName=sharedPreferences.getString("nickName","");
        String photo=sharedPreferences.getString("photo","");
        int sex= sharedPreferences.getInt("sex",0);
        try {
            js_request.put("openid",opi);
            js_request.put("sex",sex);
            js_request.put("photo",photo);
            js_request.put("nickName",nickName);
            String hostIp = null;
            // Same address scan as in getFromServer: the last interface with a non-loopback IPv4
            // address sets hostIp.
            Enumeration nis=NetworkInterface.getNetworkInterfaces();
            InetAddress ia=null;
            while(nis.hasMoreElements()){
                NetworkInterface ni=(NetworkInterface)nis.nextElement();
                Enumeration  ias=ni.getInetAddresses();
                while(ias.hasMoreElements()){
                    ia=(InetAddress)ias.nextElement();
                    if(ia instanceof Inet6Address){
                        continue;
                    }
                    String ip=ia.getHostAddress();
                    //跳过本机回环地址127.0.0.1
                    if(!"127.0.0.1".equals(ip)){
                        hostIp=ia.getHostAddress();
                        break;
                    }
                }
            }
            // A null hostIp makes org.json remove the key, so loginIp is not sent.
            js_request.put("loginIp",hostIp);
            js_request.put("channel",2);
            js_request.put("imei",IMEI);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"employee/thirdPartLogin");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // A JSON error from Analysis2 is only logged.
                    Analysis2(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai1", ex.toString());
                Toast.makeText(YanzhengActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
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
     * Parses the third-party login reply, saves the profile with denglu 2 and the openid, then
     * routes by empStatus and effectiveStatus in two passes.
     */
    public void Analysis2(String jsonStr) throws JSONException {

        JSONObject jsonObject=new JSONObject(jsonStr);
        // optJSONObject returns null when "employee" is absent or is not an object, which ends
        // parsing with a failure toast.
        JSONObject json=jsonObject.optJSONObject("employee");
        if (json==null){
            Toast.makeText(this,"登陆失败",Toast.LENGTH_LONG).show();
            return;
        }
        // getInt throws when empStatus or id is missing, and the caller's catch only logs the
        // error.
        int  empStatus=json.getInt("empStatus");
        int  companyId=json.optInt("companyId");
        int id=json.getInt("id");
        int isAdmin=json.optInt("isAdmin");
        int home=json.optInt("home");
        String phone=json.optString("phone");
        String effectiveDate=json.optString("effectiveDate");
        String surplusDay=json.optString("surplusDay");
        String realName=json.optString("realName");
        String xingeId=json.optString("xingeId");
        String openid=json.optString("openid");
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("companyId", companyId);
        editor.putInt("isAdmin", isAdmin);
        editor.putString("realName", realName);
        editor.putInt("denglu", 2);
        editor.putString("xingeId", xingeId);
        editor.putString("openid",openid);
        editor.commit();
        int effectiveStatus=json.optInt("effectiveStatus");
        // Matches Analysis, except that the home-1 route does not pass home and the other route
        // does not pass companyId.
        if (effectiveStatus==0&empStatus==0){
            Intent intent=new Intent(this,ListViewActivity.class);
            if (home==1){
                intent.putExtra("tag",String.valueOf(4));
            }else {
                intent.putExtra("id", String.valueOf(id));
                intent.putExtra("tag", String.valueOf(0));
            }
            editor.putInt("id", id);
            editor.commit();
            startActivity(intent);
            finish();
        }else{
            // Inside this else, only empStatus 1 and 2 open a screen; the rest is handled by the
            // chain below.
            if (empStatus==1){
                Intent intent=new Intent(this,WanshanziliaoActivity.class);
                intent.putExtra("id",String.valueOf(id));
                startActivity(intent);
            }else if (empStatus==2){
                Intent intent=new Intent(this,ChuangjqiyeActivity.class);
                intent.putExtra("id",String.valueOf(id));
                startActivity(intent);
            }
        }
        // This chain runs after the block above in every case. For example, effectiveStatus 1 with
        // empStatus 0 does nothing above and opens GuoqiActivity here, while effectiveStatus 0
        // with empStatus 0 matches nothing here.
        if (empStatus==3){
            Intent intent=new Intent(this,XiugaimimaActivity.class);
            intent.putExtra("id",String.valueOf(id));
            startActivity(intent);
        }else if(empStatus==4){
            Intent intent=new Intent(this,DengdaiActivity.class);
            intent.putExtra("empStatus",String.valueOf(empStatus));
            // Unlike Analysis, the waiting screen also receives companyId.
            intent.putExtra("companyId",String.valueOf(companyId));
            startActivity(intent);
        }else if(empStatus==5){
            Intent intent=new Intent(this,DengdaiActivity.class);
            intent.putExtra("empStatus",String.valueOf(empStatus));
            intent.putExtra("companyId",String.valueOf(companyId));
            startActivity(intent);
        }else if(empStatus==6){
            Intent intent=new Intent(this,ListViewActivity.class);
            if (home==1) {
                intent.putExtra("tag",String.valueOf(7));
                intent.putExtra("effectiveDate", String.valueOf(effectiveDate));
                intent.putExtra("surplusDay", String.valueOf(surplusDay));
            }else {
                intent.putExtra("effectiveDate", String.valueOf(effectiveDate));
                intent.putExtra("surplusDay", String.valueOf(surplusDay));
                intent.putExtra("tag", String.valueOf(8));
            }
            editor.putInt("id", id);
            editor.commit();
            startActivity(intent);
            finish();
        }else if (empStatus==7){
            // No "string" extra is added and biaoshi is "2", so the reopened screen will call
            // getFromServer1 after verification.
            Intent intent=new Intent(this,YanzhengActivity.class);
            intent.putExtra("phone",phone);
            intent.putExtra("biaoshi", String.valueOf(2));
            editor.putInt("id", id);
            editor.commit();
            startActivity(intent);
            finish();
        }else if (effectiveStatus==1){
            Intent intent=new Intent(this,GuoqiActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Inner countdown that updates the yanzheng label of the enclosing activity.
     */
    class  TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick greys out and locks the label and shows the whole seconds left; for
            // example, 42300 ms shows 42.
            yanzheng.setTextColor(Color.parseColor("#b3b1b1"));
            yanzheng.setClickable(false);
            yanzheng.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the blue color is restored and the label takes taps again,
            // so a new code can be requested.
            yanzheng.setTextColor(Color.parseColor("#1b96f5"));
            yanzheng.setText("重新获取验证码");
            yanzheng.setClickable(true);
        }
    }
}
