/*
 * Login screen that signs a user in either by phone and password or through WeChat. Each button
 * stores its mode in loginMode and first calls getFromServer2 to check the app version. Analysis1
 * then either starts an UpdateManager or continues with getFromServer for phone login, or with a
 * ShareSDK WeChat profile request that fills the js_request field and calls getFromServer1. A
 * broadcast path (getAccessToken, then getPersonMessage) also fills js_request and calls
 * getFromServer1. Analysis and Analysis2 save the employee record to the "config" preferences and
 * pick the next activity from empStatus and effectiveStatus, while progressDialog, js_request and
 * authStage are shared across these asynchronous callbacks.
 */
package com.example.likun.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.ChuangjqiyeActivity;
import com.example.likun.myapp.DengdaiActivity;
import com.example.likun.myapp.GuoqiActivity;
import com.example.likun.myapp.ListViewActivity;
import com.example.likun.myapp.WanshanziliaoActivity;
import com.example.likun.myapp.XiugaimimaActivity;
import com.example.likun.myapp.YanzhengActivity;
import com.example.likun.myapp.ZhaohuiActivity;
import com.example.likun.myapp.ZhuceActivity;
import com.example.likun.receiver.UpdateManager;
import com.example.likun.utils.HttpCallBackListener;
import com.example.likun.utils.HttpUtil;
import com.example.likun.utils.Weixin;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import it.sauronsoftware.base64.Base64;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**客户端登陆
 */
public class loginFragment extends Fragment {
    /**
     * Holds the Base64 text built in getFromServer; Analysis later passes it to YanzhengActivity
     * when empStatus is 7.
     */
    private String string;
    public static final String TAG = "loginFragment";
    private TextView textView; //注册
    /**
     * Assigned only inside weChatAuth.
     */
    private IWXAPI api; //微信
    /**
     * Container whose background alpha is lowered in onCreateView.
     */
    private LinearLayout vier;  //控制背景透明度
    private Button mLoginWeChat;
    private TextView zhaohui; //找回密码
    private AutoCompleteTextView ed_phone; //手机号
    private AutoCompleteTextView ed_mima; //密码
    private Button btn_denglu;
    /**
     * Replaced by a new empty list on every Analysis call and returned with nothing added.
     */
    private List<JSONObject> list1 = null; //保存登陆数据
    private List<Weixin> list2 = new ArrayList<Weixin>();
    /**
     * Replaced on every Analysis2 call; it ends up holding the one parsed response that Analysis2
     * returns.
     */
    private List<JSONObject> list3 = null; //保存登陆数据
    /**
     * Request body for the WeChat login. The ShareSDK onComplete callback and getPersonMessage put
     * fields into it, and getFromServer1 sends it. Because it is a field, keys from an earlier
     * attempt stay until put overwrites them. getFromServer and getFromServer2 each declare a
     * local variable with the same name that hides this one.
     */
    private JSONObject js_request = new JSONObject(); //拿到授权后发给服务器
    /**
     * url, content and versionName are kept on the fragment so that onRequestPermissionsResult can
     * still build an UpdateManager after the permission dialog returns.
     */
    private String url; //更新下载地址
    /**
     * A single dialog reference is shared by all requests. Each button shows a dialog, and the
     * parse or error paths dismiss whichever dialog is current.
     */
    private ProgressDialog progressDialog; //进度条
    private String content; //跟新内容
    /**
     * Set to 1 in onResume and incremented once a ShareSDK profile request starts, so that request
     * runs at most once per resume.
     */
    private int authStage;  //授权
    /**
     * Set to 1 by the phone button and 2 by the WeChat button. Analysis1 reads it after the
     * version check to choose the next step.
     */
    private int loginMode; //登陆方式
    private ReceiveBroadCast receiveBroadCast; //动态注册广播
    /**
     * Created only when the server reports a versionCode higher than the installed one, or after
     * the storage permission is granted.
     */
    private UpdateManager mUpdateManager;
    private String versionName; //版本名称
    //保存密码和帐号
    private static final String PREFS_NAME = "MyInfo";
    //登陆布局
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent view; the fragment framework attaches the returned root.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_login, null, false);
        rootView.setTag(TAG);
        vier = (LinearLayout)rootView.findViewById(R.id.view);
        // An alpha of 30 out of 255 leaves the background about 12% opaque.
        vier.getBackground().setAlpha(30);//调整透明度0~255
        textView = (TextView)rootView.findViewById(R.id.zhuce);
        textView.setOnClickListener(new View.OnClickListener() {    //监听注册
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZhuceActivity.class);
                startActivity(intent);
            }
        });
        zhaohui = (TextView)rootView.findViewById(R.id.zhaohui);
        zhaohui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZhaohuiActivity.class);
                startActivity(intent);
            }
        });
        ed_phone = (AutoCompleteTextView)rootView.findViewById(R.id.ed_phone);//账号
        ed_mima = (AutoCompleteTextView)rootView.findViewById(R.id.ed_mima); //密码
        btn_denglu = (Button)rootView.findViewById(R.id.btn_denglu); //登陆
        // Must run after ed_phone and ed_mima are bound, because it writes saved values into them.
        LoadUserDate(); //读取保存密码和帐号
        //登陆监听
        btn_denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is checked before password, so with both empty only the phone toast
                // appears. Text made only of spaces passes both checks.
                if (ed_phone.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "手机号不能为空 ", Toast.LENGTH_SHORT).show();
                    return;
                } else if (ed_mima.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "密码不能为空 ", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The pair is saved before any request is made, so it is stored even if the
                    // login later fails.
                    SaveUserDate(); //保存密码和帐号
                    loginMode = 1;
                    // This dialog is dismissed by Analysis1 or by the error callback of
                    // getFromServer2.
                    progressDialog = ProgressDialog.show(getActivity(), "", "加载中...");
                    // Only the version check runs here. The phone login itself starts from
                    // Analysis1, and only when no update is needed.
                    getFromServer2();
                }
            }

        });

        mLoginWeChat = (Button)rootView.findViewById(R.id.imageButton3); //微信登陆监听
        mLoginWeChat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // No field checks on this path; the WeChat login only needs the version check to
                // pass.
                loginMode = 2;
                progressDialog = ProgressDialog.show(getActivity(), "", "加载中...");
                getFromServer2();
            }
        });
        // The receiver is registered on the activity each time the view is created and removed in
        // onDestroy.
        registerMyReceiver(); //注册广播
        return rootView;

    }
    //手机登陆
    public void getFromServer()
    {
        // getDeviceId requires the READ_PHONE_STATE permission.
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI =  telephonyManager.getDeviceId();
        // This local object hides the js_request field, so phone-login data never mixes with the
        // WeChat request body.
        JSONObject js_request = new JSONObject();
        //拿到密码后base64
        String s = "WKD@pbc";
        String s4 = s + ed_mima.getText().toString();
        // The fixed prefix is joined in front of the typed password before encoding. For example,
        // typing "abc" encodes "WKD@pbcabc". The result is kept in the field for Analysis.
        string = Base64.encode(s4);
        String hostIp = null;
        try {

        js_request.put("phone", ed_phone.getText().toString());
        js_request.put("password", string);
            //获取本机IPv4地址
        Enumeration<NetworkInterface> nis = null;

            // The outer loop stops once hostIp is set. hostIp stays null when the device has only
            // loopback or IPv6 addresses.
            nis = NetworkInterface.getNetworkInterfaces();
            while (hostIp == null && nis.hasMoreElements()) {

                NetworkInterface ni = nis.nextElement();

                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {

                    InetAddress ia = ias.nextElement();

                    // IPv6 addresses are skipped so that only an IPv4 address can be reported.
                    if (ia instanceof Inet6Address)
                        continue;// skip ipv6

                    String ip = ia.getHostAddress();

                    // 过滤掉127.0.0.1
                    if (!"127.0.0.1".equals(ip)) {

                        // The break leaves the inner loop, and the non-null hostIp then ends the
                        // outer loop, so the first match wins.
                        hostIp = ia.getHostAddress();

                        break;

                    }

                }

        }

            // This put stores loginIp in the request. With a null hostIp, JSONObject.put removes
            // the key instead, so no loginIp is sent.
            Base64.encode(String.valueOf(js_request.put("loginIp", hostIp)));
        // Both login paths send channel 2.
        js_request.put("channel", 2);
        js_request.put("imei", IMEI);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // App.jiekou is the base prefix used for every server endpoint in this class.
        RequestParams params = new RequestParams(App.jiekou + "employee/login");

        // The body is sent as the raw JSON string of the request object.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Analysis dismisses the dialog itself for every code. This catch handles
                    // malformed JSON or a missing employee object.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("shibai",ex.toString());
                // Dismissal and the toast are both delayed by 1.5 seconds through postDelayed.
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        Toast.makeText(getActivity(),  "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1500);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    //检查更新
    public void getFromServer2()
    {


        // Local request body sent to the version endpoint with system set to 0.
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("system", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "version/checkVersion");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String responseInfo) {
                Log.i("panduan", responseInfo.toString());
                try {
                    // On success Analysis1 continues the login flow. A parse failure only closes
                    // the dialog, and the login stops there.
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("shibai1",ex.toString());
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1500);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //解析手机登陆
    public List<JSONObject> Analysis(String jsonStr) throws JSONException
    {
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonArray = new JSONObject(jsonStr);
        // optInt returns 0 when code is absent, so such a response falls to the final else branch.
        int code = jsonArray.optInt("code");
        if(code == 200)
        {
            // Set here only after a 200 response. Analysis2 sets it before any check.
            App.biaoshi = 1;
            // Dismissed before the employee fields are read. If employee is missing, getJSONObject
            // throws and the caller's catch dismisses the dialog again.
            progressDialog.dismiss();
            JSONObject json = jsonArray.getJSONObject("employee");
            int id = json.optInt("id");
            int companyId = json.optInt("companyId");
            int isAdmin = json.optInt("isAdmin");
            int home = json.optInt("home");
            String realName = json.optString("realName");
            String xingeId = json.optString("xingeId");
            String phone = json.optString("phone");
            String effectiveDate = json.optString("effectiveDate");
            String surplusDay = json.optString("surplusDay");
            //保存ID
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            //获取到Editor对象
            SharedPreferences.Editor editor = sharedPreferences.edit();
            //通过editor对象写入数据
            editor.putInt("companyId", companyId);
            // These values are committed before the status branches run, so they are stored even
            // when the user is routed to a completion, waiting or expiry screen. id is written
            // later, and only on some branches.
            editor.putInt("isAdmin", isAdmin);
            editor.putString("realName", realName);
            // 1 marks a phone login. Analysis2 writes 2 for WeChat.
            editor.putInt("denglu", 1); //根据按钮点击手机判断登陆
            editor.putString("xingeId", xingeId); //保存信鸽id
            editor.putString("phone", phone);
            //提交数据
            editor.commit();
            // Missing status fields read as 0, which is the value the success check looks for.
            int empStatus = json.optInt("empStatus");
            int effectiveStatus = json.optInt("effectiveStatus");
            json.optInt("empFormal");
            //判断账号状态
            int compeleTe = (empStatus == 0)&(effectiveStatus == 0)?1:0;
            // compeleTe is 1 only when both statuses are 0. The & on two booleans evaluates both
            // sides but gives the same result as &&. Example: empStatus 0 with effectiveStatus 1
            // gives 0; no empStatus branch from 1 to 7 matches, so the last branch opens
            // GuoqiActivity.
            if(compeleTe != 0){//登陆成功跳转

                // home 1 sends tag "4" plus the home value. Any other home value sends id,
                // companyId and tag "0".
                Intent intent = new Intent(getActivity(), ListViewActivity.class);
                 if(home == 1)
                 {
                     intent.putExtra("tag", String.valueOf(4));
                     intent.putExtra("home", String.valueOf(home));
                 }else{
                     intent.putExtra("id", String.valueOf(id));
                     intent.putExtra("companyId", String.valueOf(companyId));
                     intent.putExtra("tag", String.valueOf(0));
                 }
                //通过editor对象写入数据
                editor.putInt("id", id);
                //提交数据
                editor.commit();
                startActivity(intent);
                // The login activity is finished only on the branches that enter ListViewActivity
                // (status 0/0 and 6). The other screens open on top of it.
                getActivity().finish();
            }
            else if(empStatus == 1)
            {
                // Statuses 1, 2 and 3 each open their own screen and pass only the employee id as
                // a string.
                Intent intent = new Intent(getActivity(), WanshanziliaoActivity.class);
                intent.putExtra("id",  String.valueOf(id)); //存入个人ID,后面用
                startActivity(intent);
            }
            else if(empStatus == 2)
            {
                Intent intent = new Intent(getActivity(), ChuangjqiyeActivity.class);
                intent.putExtra("id",String.valueOf(id)); //存入个人ID,后面用
                startActivity(intent);
            }
            else if(empStatus == 3)
            {
                Intent intent = new Intent(getActivity(), XiugaimimaActivity.class);
                intent.putExtra("id", String.valueOf(id));
                startActivity(intent);
            }
            else if(empStatus == 4)
            {
                // Statuses 4 and 5 open the same activity and differ only in the empStatus extra.
                Intent intent = new Intent(getActivity(),DengdaiActivity.class);
                intent.putExtra("empStatus", String.valueOf(empStatus));
                startActivity(intent);
            }
            else if(empStatus == 5)
            {
                Intent intent = new Intent(getActivity(),DengdaiActivity.class);
                intent.putExtra("empStatus", String.valueOf(empStatus));
                startActivity(intent);
            }else if(empStatus == 6)
            {
                // Status 6 opens the list screen with tag "7" when home is 1 and "8" otherwise,
                // passing effectiveDate and surplusDay in both cases.
                Intent intent = new Intent(getActivity(), ListViewActivity.class);
                if(home == 1)
                {
                    intent.putExtra("tag", String.valueOf(7));
                    intent.putExtra("effectiveDate", String.valueOf(effectiveDate));
                    intent.putExtra("surplusDay", String.valueOf(surplusDay));

                }else{
                    intent.putExtra("effectiveDate", String.valueOf(effectiveDate));
                    intent.putExtra("surplusDay", String.valueOf(surplusDay));
                    intent.putExtra("tag", String.valueOf(8));

                }
                //通过editor对象写入数据
                editor.putInt("id", id);
                //提交数据
                editor.commit();
                startActivity(intent);
                getActivity().finish();
            }
            else if(empStatus == 7)
            {
                // Passes the encoded password held in string and biaoshi "1". The WeChat path in
                // Analysis2 passes "2" and no password.
                Intent intent = new Intent(getActivity(), YanzhengActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("string", string);
                intent.putExtra("biaoshi", String.valueOf(1));
                //通过editor对象写入数据
                editor.putInt("id", id);
                //提交数据
                editor.commit();
                startActivity(intent);
            }
            else if(effectiveStatus == 1)
            {
                // Reached only when empStatus is not 1–7 and the 0/0 check failed, for example
                // empStatus 0 with effectiveStatus 1.
                Intent intent = new Intent(getActivity(), GuoqiActivity.class);
                intent.putExtra("effectiveDate", String.valueOf(effectiveDate));
                startActivity(intent);
            }

        }
      else if(code == 300)
        {
            // For code 300, only two exact server messages produce a toast. Any other msg closes
            // the dialog with no message.
            progressDialog.dismiss();
            String msg = jsonArray.optString("msg");
            if(msg.equals("登录失败,密码不正确！"))
            {
            Toast.makeText(getActivity(), "密码不正确！", Toast.LENGTH_LONG).show();

        }else if(msg.equals("登录失败,手机账号不对！")) {
                Toast.makeText(getActivity(), "手机账号不存在！", Toast.LENGTH_LONG).show();

            }

        }
        else{
            // Any other code, including an absent one read as 0, shows a generic failure.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "登陆失败", Toast.LENGTH_LONG).show();
        }

        // The returned list is always empty here.
        return list1;
    }
    //更新解析
    public  void Analysis1(String jsonStr) throws JSONException
    {

        JSONObject jsonObject = new JSONObject(jsonStr);
        int code = jsonObject.optInt("code");
        if(code == 200)
        {
            // Dismissed right away. The phone path opens a new dialog before getFromServer, while
            // the WeChat path shows none.
            progressDialog.dismiss();
            JSONObject json = jsonObject.getJSONObject("version");
            int versionCode = json.optInt("versionCode");
            // Kept in fields for UpdateManager, including the delayed creation in
            // onRequestPermissionsResult.
            url =  json.optString("downloadUrl");
            versionName = json.optString("versionName");
            content = json.optString("content");
            String nextUpdateTime = json.optString("nextUpdateTime");
            String weekDay = json.optString("weekDay");
            String nextUpdateHour = json.optString("nextUpdateHour");
            //保存更新时间
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            //获取到Editor对象
            SharedPreferences.Editor editor = sharedPreferences.edit();
            //通过editor对象写入数据
            editor.putString("weekDay", weekDay); //星期几
            // Schedule strings are stored to config exactly as received; this class does not
            // interpret them.
            editor.putString("nextUpdateTime", nextUpdateTime); //更新时间
            editor.putString("nextUpdateHour", nextUpdateHour); //更新时间
            editor.commit();
            PackageManager manager;
            PackageInfo info = null;
            manager = getActivity().getPackageManager();
            try {
                // Compares the installed versionCode with the server's. Example: server 12 and
                // installed 11 starts an update and no login; server 11 and installed 11 continues
                // the login.
                info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                int versionCode1 = info.versionCode;
                if(versionCode > versionCode1) { //检测更新
                    // From API 23, WRITE_EXTERNAL_STORAGE must be granted at runtime before
                    // UpdateManager runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //6.0以上动态权限获取
                        int hasWriteStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1 matches the case in onRequestPermissionsResult, where
                            // the flow continues. The update path never starts a login.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            mUpdateManager = new UpdateManager(getActivity(), url, content, versionName);
                            // 调用检测软件更新方法
                            mUpdateManager.checkUpdateInfo();
                        }
                    } else {  //6.0以下直接进行更新
                        mUpdateManager = new UpdateManager(getActivity(), url,content,versionName);
                        // 调用检测软件更新方法
                        mUpdateManager.checkUpdateInfo();
                    }
                }else{ //无需更新则继续登陆
                    // loginMode 1 means phone login; any other value takes the WeChat branch.
                    if(loginMode == 1){  //手机登陆
                        // A second dialog for getFromServer, closed by Analysis or by its error
                        // callback.
                        progressDialog = ProgressDialog.show(getActivity(),"","加载中...");
                        getFromServer();
                    }
                    else{

                        // When authStage is already above 1 in this resume, the WeChat tap only
                        // performs the version check and then stops.
                        if (authStage == 1) { //微信登陆

                            Platform mplatform = ShareSDK.getPlatform(Wechat.NAME);

                            // The listener must be set before showUser so that onComplete receives
                            // the profile map.
                            mplatform.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    Log.i("sss2",String.valueOf(hashMap));

                                    try {
                                        // Builds the shared js_request from the WeChat profile
                                        // that ShareSDK returns.
                                        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                                        String IMEI =  telephonyManager.getDeviceId();
                                        // getString and getInt throw when a key is missing. The
                                        // remaining puts are then skipped, but getFromServer1
                                        // still runs below.
                                        JSONObject jsonObject = new JSONObject(hashMap);
                                        String opi = jsonObject.getString("openid");
                                        String nickName = jsonObject.getString("nickname");
                                        int sex = jsonObject.getInt("sex");
                                        String photo = jsonObject.getString("headimgurl");
                                        // This path saves opid, nickName, sex and photo.
                                        // getPersonMessage saves only opid.
                                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                                        //获取到Editor对象
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        //通过editor对象写入数据
                                        editor.putString("opid", opi);
                                        editor.putString("nickName", nickName);
                                        editor.putInt("sex", sex);
                                        editor.putString("photo", photo);
                                        //提交数据
                                        editor.commit();
                                        js_request.put("openid",opi);
                                        js_request.put("sex",sex);
                                        js_request.put("photo",photo);
                                        js_request.put("nickName",nickName);
                                        String hostIp = null;
                                        Enumeration<NetworkInterface> nis = null;

                                            // Unlike getFromServer, the outer loop does not stop
                                            // on a match, so hostIp ends as the first non-loopback
                                            // IPv4 of the last interface that has one.
                                            nis = NetworkInterface.getNetworkInterfaces();
                                            while (nis.hasMoreElements()) {

                                                NetworkInterface ni = nis.nextElement();

                                                Enumeration<InetAddress> ias = ni.getInetAddresses();
                                                while (ias.hasMoreElements()) {

                                                    InetAddress ia = ias.nextElement();

                                                    if (ia instanceof Inet6Address)
                                                        continue;// skip ipv6

                                                    String ip = ia.getHostAddress();

                                                    // 过滤掉127.0.0.1
                                                    if (!"127.0.0.1".equals(ip)) {

                                                        hostIp = ia.getHostAddress();

                                                        break;

                                                    }

                                                }

                                            }
                                        // A null hostIp removes the loginIp key rather than
                                        // storing null.
                                        js_request.put("loginIp", hostIp);
                                        js_request.put("channel", 2);
                                        js_request.put("imei", IMEI);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (SocketException e) {
                                        e.printStackTrace();
                                    }
                                    // Runs after the try in every case, sending whatever
                                    // js_request holds at that point.
                                    getFromServer1();
                                }

                                // Errors and cancellation are ignored. The dialog was already
                                // dismissed in Analysis1, so nothing is left showing.
                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int i) {

                                }
                            });
                            // 授权并获取用户信息
                            mplatform.showUser(null);
                            // Incremented right after the request starts, so repeated taps before
                            // the next onResume skip this block.
                            authStage++;
                        }

                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        else

        {
            // Any non-200 version response ends the flow with a failure toast.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "登陆失败", Toast.LENGTH_LONG).show();
        }

     }

    //动态权限方法、
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Only request code 1 is issued by this class.
        switch (requestCode) {
            case 1 :
                // The length check guards against an empty result array, which counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  //授权同意，进行更新
                    mUpdateManager = new UpdateManager(getActivity(), url, content ,versionName);
                    // 调用检测软件更新方法
                    mUpdateManager.checkUpdateInfo();
                }
                else
                {
                    Toast.makeText(getActivity(), "权限没有开启将导致无法更新下载,请去设置页面的应用管理找到应用开启权限!", Toast.LENGTH_LONG).show();
                    // Opens the general system settings screen, not the app's own details page.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);

                }
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the single WeChat profile request each time the fragment resumes, such as on
        // return from another screen.
        authStage = 1;
    }
    //动态注册广播
    public void registerMyReceiver()
    {
        //动态注册广播
        receiveBroadCast = new ReceiveBroadCast();
        //创建IntentFilter，指定要接收的广播类型
        IntentFilter filter = new IntentFilter();
        // Priority only changes delivery order for ordered broadcasts.
        filter.setPriority(1000);
        //指定要接收的广播类型，和接收action一致
        filter.addAction("authlogin");
        // Any action other than "authlogin" is treated as this one in onReceive.
        filter.addAction("shouji");
        // Registered on the activity, so onDestroy must unregister it through the same activity.
        getActivity().registerReceiver(receiveBroadCast, filter);
    }
    /**
     * An inner class, so it can reach ed_phone and getAccessToken on the enclosing fragment.
     */
    class ReceiveBroadCast extends BroadcastReceiver
    {


        @Override
        public void onReceive(Context context, Intent intent)
        {
            // "authlogin" starts the code-for-token exchange. Otherwise the phone extra is copied
            // into the phone field.
            if ("authlogin".equals(intent.getAction())) {
                getAccessToken();
            }
            else{
                String phoneNumber=intent.getStringExtra("phone");
                ed_phone.setText(phoneNumber);

            }


        }

    }
    /**
     * 注销广播
     **/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerMyReceiver in onCreateView.
        getActivity().unregisterReceiver(receiveBroadCast);
    }
    /**
     * 第一次访问第三方微信认证
     */
    private void weChatAuth() {
        // 设置APP_ID
        api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", true);
        // Asks WeChat for authorization with the userinfo scope. Under OAuth the state value is
        // returned unchanged in the response.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
    /**
     * 通过获得的code拿到网页access_token和openid
     */
    public void getAccessToken() {
        // Reads and writes the WX_SP preferences through the application context.
        SharedPreferences WxSp = getActivity().getApplicationContext().getSharedPreferences("WX_SP", Context.MODE_PRIVATE);
        // Defaults to an empty string, and that empty code is still placed in the URL.
        String code = WxSp.getString("code", "");
        SharedPreferences.Editor WxSpEditor = WxSp.edit();
        // Standard OAuth2 authorization-code exchange, with the code appended to the query.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=WX_APP_ID_PLACEHOLDER&secret=WX_APP_SECRET_PLACEHOLDER&code=" +
                code + "&grant_type=authorization_code";
        HttpUtil.sendHttpRequest(url, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if any of the three fields is absent, as in an error
                    // response. The catch then skips both saving and getPersonMessage.
                    String access_token = jsonObject.getString("access_token");
                    String openid = jsonObject.getString("openid");
                    String refresh_token = jsonObject.getString("refresh_token");

                    // Each value is saved only when non-empty. apply writes to disk
                    // asynchronously.
                    if (!access_token.equals("")) {
                        WxSpEditor.putString("access_token", access_token);
                        WxSpEditor.apply();
                    }
                    if (!refresh_token.equals("")) {
                        WxSpEditor.putString("refresh_token", refresh_token);
                        WxSpEditor.apply();
                    }
                    if (!openid.equals("")) {
                        WxSpEditor.putString("wxopenid", openid);
                        WxSpEditor.apply();
                        // The chain continues only with a non-empty openid, passing the fresh
                        // token directly rather than reading it back.
                        getPersonMessage(access_token, openid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(getActivity(), "通过code获取数据没有成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void getPersonMessage(String access_token, String openid) {
        // WeChat userinfo request built from the token and openid obtained in getAccessToken.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        HttpUtil.sendHttpRequest(url, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    String IMEI =  telephonyManager.getDeviceId();
                    JSONObject jsonObject = new JSONObject(response);
                    String opi = jsonObject.getString("openid");
                    String nickName = jsonObject.getString("nickname");
                    int sex = jsonObject.getInt("sex");
                    String photo = jsonObject.getString("headimgurl");
                    // Only opid is persisted on this path, unlike the ShareSDK callback.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                    //获取到Editor对象
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    //通过editor对象写入数据
                    editor.putString("opid", opi);
                    //提交数据
                    editor.commit();
                    js_request.put("openid",opi);
                    js_request.put("sex",sex);
                    js_request.put("photo",photo);
                    js_request.put("nickName",nickName);
                    String hostIp = null;
                    Enumeration<NetworkInterface> nis = null;

                    nis = NetworkInterface.getNetworkInterfaces();
                    // Same scan as in the ShareSDK callback: later interfaces overwrite hostIp.
                    while (nis.hasMoreElements()) {

                        NetworkInterface ni = nis.nextElement();

                        Enumeration<InetAddress> ias = ni.getInetAddresses();
                        while (ias.hasMoreElements()) {

                            InetAddress ia = ias.nextElement();

                            if (ia instanceof Inet6Address)
                                continue;// skip ipv6

                            String ip = ia.getHostAddress();

                            // 过滤掉127.0.0.1
                            if (!"127.0.0.1".equals(ip)) {

                                hostIp = ia.getHostAddress();

                                break;

                            }

                        }

                    }
                    js_request.put("loginIp", hostIp);
                    js_request.put("channel", 2);
                    js_request.put("imei", IMEI);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                // Called even when parsing failed, so the request may be sent with missing fields.
                getFromServer1();
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(getActivity(), "通过openid获取数据没有成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //微信登陆JSON
    public void getFromServer1()
    {

        // Sends the shared js_request built by either WeChat path.
        RequestParams params = new RequestParams(App.jiekou + "employee/thirdPartLogin");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String responseInfo) {
                // No dialog is open on this path, so success and error only log.
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Parse errors in Analysis2 are only printed; the user sees no message.
                    Analysis2(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("shibai1",ex.toString());

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    //微信解析
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException
    {
        list3 = new ArrayList<JSONObject>();
        // Set before the response is checked, unlike Analysis, which sets it only on code 200.
        App.biaoshi = 1;
        JSONObject jsonObject = new JSONObject(jsonStr);
        // There is no code check. A missing employee object throws here, before anything is saved.
        JSONObject json = jsonObject.getJSONObject("employee");
        // getInt throws if empStatus or id is missing; the optional fields default to 0 or "".
        int empStatus = json.getInt("empStatus");
        int companyId = json.optInt("companyId");
        int id = json.getInt("id");
        int isAdmin = json.optInt("isAdmin");
        int home = json.optInt("home");
        String phone = json.optString("phone");
        String effectiveDate = json.optString("effectiveDate");
        String surplusDay = json.optString("surplusDay");
        String realName = json.optString("realName");
        String xingeId = json.optString("xingeId");
        String openid = json.optString("openid");
        //保存ID
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        //获取到Editor对象
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //通过editor对象写入数据
        editor.putInt("companyId", companyId);
        editor.putInt("isAdmin", isAdmin);
        editor.putString("realName", realName);
        // 2 marks a WeChat login.
        editor.putInt("denglu", 2); //根据按钮点击判断全是微信登陆
        editor.putString("xingeId", xingeId); //保存信鸽id
        editor.putString("openid", openid);
        //提交数据
        editor.commit();
        int effectiveStatus = json.optInt("effectiveStatus");
        //判断账号状态
        int compeleTe = (empStatus == 0)&(effectiveStatus == 0)?1:0;
        // Same success rule as Analysis: both statuses must be 0.
        if(compeleTe != 0){//登陆成功跳转

            // home 1 sends only tag "4". The phone path also sends the home value.
            Intent intent1 = new Intent(getActivity(), ListViewActivity.class);
            if(home == 1)
            {
                intent1.putExtra("tag", String.valueOf(4));
            }else{
                intent1.putExtra("id", String.valueOf(id));
                intent1.putExtra("tag", String.valueOf(0));
            }
            //通过editor对象写入数据
            editor.putInt("id", id);
            //提交数据
            editor.commit();
            startActivity(intent1);
            getActivity().finish();
        }
        else if(empStatus == 1)
        {
            Intent intent1 = new Intent(getActivity(), WanshanziliaoActivity.class);
            intent1.putExtra("id",  String.valueOf(id)); //存入个人ID,后面用
            startActivity(intent1);
        }
        else if(empStatus == 2)
        {
            Intent intent1 = new Intent(getActivity(), ChuangjqiyeActivity.class);
            intent1.putExtra("id",String.valueOf(id)); //存入个人ID,后面用
            startActivity(intent1);
        }
        if(empStatus == 3)
        {
            Intent intent1 = new Intent(getActivity(), XiugaimimaActivity.class);
            intent1.putExtra("id", String.valueOf(id));
            startActivity(intent1);
        }
        else if(empStatus == 4)
        {
            // Here statuses 4 and 5 also pass companyId, which the phone path does not.
            Intent intent1 = new Intent(getActivity(),DengdaiActivity.class);
            intent1.putExtra("empStatus", String.valueOf(empStatus));
            intent1.putExtra("companyId", String.valueOf(companyId));
            startActivity(intent1);
        }
        else if(empStatus == 5)
        {
            Intent intent1 = new Intent(getActivity(),DengdaiActivity.class);
            intent1.putExtra("empStatus", String.valueOf(empStatus));
            intent1.putExtra("companyId", String.valueOf(companyId));
            startActivity(intent1);
        }else if(empStatus == 6)
        {
            Intent intent = new Intent(getActivity(), ListViewActivity.class);
            if(home == 1)
            {
                intent.putExtra("tag", String.valueOf(7));
                intent.putExtra("effectiveDate", String.valueOf(effectiveDate));
                intent.putExtra("surplusDay", String.valueOf(surplusDay));

            }else{
                intent.putExtra("effectiveDate", String.valueOf(effectiveDate));
                intent.putExtra("surplusDay", String.valueOf(surplusDay));
                intent.putExtra("tag", String.valueOf(8));

            }
            //通过editor对象写入数据
            editor.putInt("id", id);
            //提交数据
            editor.commit();
            startActivity(intent);
            getActivity().finish();
        }
        else if(empStatus == 7)
        {
            // biaoshi "2" tells the verification screen this came from WeChat; no password is
            // passed.
            Intent intent = new Intent(getActivity(), YanzhengActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("biaoshi", String.valueOf(2));
            //通过editor对象写入数据
            editor.putInt("id", id);
            //提交数据
            editor.commit();
            startActivity(intent);
        }
        else if(effectiveStatus == 1)
        {
            Intent intent = new Intent(getActivity(), GuoqiActivity.class);
            startActivity(intent);
        }
        // Unlike Analysis, the whole response object is added before the list is returned.
        list3.add(jsonObject);

        return list3;
    }
    //保存用户名和密码

    private void SaveUserDate() {
        // Saves the phone and password exactly as typed into the MyInfo preferences, with isSave
        // set to true.
        SharedPreferences sp = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putBoolean("isSave", true);
        spEd.putString("name", ed_phone.getText().toString());
        spEd.putString("password", ed_mima.getText().toString());
        spEd.commit();
    }
    private void LoadUserDate() {
        SharedPreferences sp = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // isSave defaults to false, so nothing is filled in before the first login attempt.
        Boolean isChecked = sp.getBoolean("isSave", false);
        if(isChecked){
            String username = sp.getString("name", "");
            String password = sp.getString("password", "");
            // Both fields are restored only when a non-empty phone was saved.
            if(!"".equals(username)){
                ed_phone.setText(username);
                ed_mima.setText(password);
            }
        }
    }

}
