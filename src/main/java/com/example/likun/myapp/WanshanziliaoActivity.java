/*
 * Collects a registration form on one screen and posts it to the server. The form takes a name, an
 * 11-digit mobile number, a texted code and an optional password typed twice. On two swipeable
 * pages it also takes either a name sent as `name` (type 0) or a company ID looked up through
 * company/findCompany plus an org picked in JiagouAcitivity1 (type 1). Tapping yanzheng posts the
 * phone to employee/sendValidate and starts the 60 s TimeCount lockout; tapping queding validates
 * the fields and posts them, with the device IMEI and a local IPv4 address, to
 * employee/weiXRegist. Listeners and callbacks fill shared fields (type, id, id2, string) that
 * getFromServer reads, and Analysis then saves the employee to the "config" preferences and opens
 * the screen chosen by empStatus.
 */
package com.example.likun.myapp;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import it.sauronsoftware.base64.Base64;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WanshanziliaoActivity extends AppCompatActivity {
    private ViewPager mPager;
    private RadioGroup mGroup;
    private RadioButton richeng;
    private RadioButton renwu;
    private View view1;
    private View view2;
    private List<View> viewList;
    /**
     * Which pager page is active: 0 sends the gongsiname text as name, 1 sends companyId, orgId
     * and orgType; both the RadioGroup listener and the page listener set it.
     */
    private int type;
    private EditText name;
    private EditText phone;
    private TextView yanzheng;
    private EditText yanzhengma;
    private EditText mima;
    private EditText ermima;
    private EditText gongsiname;
    private EditText qiyeid;
    private TextView gongsiname1;
    private TextView bumenname;
    /**
     * Set by Analysis1 from the company object's id and sent as companyId when type is 1; stays 0
     * until a lookup succeeds.
     */
    private  int id;
    /**
     * The company object's companyId, only forwarded to JiagouAcitivity1; a separate value from id
     * above.
     */
    private  int companyId;
    private TextView queding;
    private TimeCount time;
    /**
     * Base64 of the prefixed password, kept after getFromServer so the empStatus 7 branch can hand
     * it to YanzhengActivity; null when no password was typed.
     */
    private String string;
    /**
     * Org id returned by JiagouAcitivity1 through onActivityResult, sent as orgId when type is 1.
     */
    private  int id2;
    private String empName;
    private RelativeLayout bumen;
    private TextView wancheng;
    /**
     * Becomes 1 once qiyeid gains focus and is not reset anywhere here; until then the keyboard
     * listener hides wancheng instead of wiring it.
     */
    private int wancheng1=0;
    private TextView text_fanhui;
    /**
     * Shown before each request and dismissed in its callbacks; each tap reassigns it, so only the
     * latest dialog is referenced.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanshanziliao);
        intview();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer touch yanzheng after the activity
        // is destroyed.
        time.cancel();
        super.onDestroy();
    }

    private void intview() {
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        mPager=(ViewPager)findViewById(R.id.viewpager);
        mGroup=(RadioGroup)findViewById(R.id.mGroup);
        richeng=(RadioButton)findViewById(R.id.richeng);
        renwu=(RadioButton)findViewById(R.id.renwu);
        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        // Must run before the listeners below: getData, called inside it, inflates both pages and
        // assigns gongsiname, qiyeid, bumenname and bumen, which the queding and wancheng handlers
        // read.
        initViewPager();

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mirrors onPageSelected: tapping a tab moves the pager, sets type and shows that
                // tab's underline, so type follows the page whichever way it was changed.
                switch (checkedId){
                    case R.id.richeng:
                        type=0;
                        mPager.setCurrentItem(0);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.renwu:
                        type=1;
                        mPager.setCurrentItem(1);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        name=(EditText)findViewById(R.id.name);
        phone=(EditText)findViewById(R.id.phone);
        yanzhengma=(EditText)findViewById(R.id.yanzhengma);
        mima=(EditText)findViewById(R.id.mima);
        ermima=(EditText)findViewById(R.id.ermima);
        yanzheng=(TextView)findViewById(R.id.yanzheng);
        // 60000 ms in total with a tick every 1000 ms; the timer is started only after
        // sendValidate answers with code 200.
        time = new TimeCount(60000, 1000);
        yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = phone.getText().toString();
                if (phone.getText().toString().equals("")){//判断手机号是否为空
                    Toast.makeText(WanshanziliaoActivity.this, "号码不能为空 ",Toast.LENGTH_SHORT).show();
                }else if(!isPhoneNumberValid(phoneNumber)){//判断手机号格式
                    Toast.makeText(WanshanziliaoActivity.this, "手机号格式不正确 ",Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog is dismissed inside fasong's callbacks, not here.
                    progressDialog=ProgressDialog.show(WanshanziliaoActivity.this,"", "正在发送中...");
                    fasong();
                   }

            }
        });
        queding=(TextView)findViewById(R.id.queding) ;
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String txt = name.getText().toString();
                // [0-9]* also matches an empty string, which is why the empty check comes first in
                // the chain below.
                Pattern p = Pattern.compile("[0-9]*");
                Matcher m = p.matcher(txt);
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";//特殊字符
                String regEx1 = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";//这个少了一个点
                Pattern p1= Pattern.compile(regEx);
                Matcher m1= p1.matcher(txt);
                Pattern p2= Pattern.compile(regEx1);
                Matcher m2= p2.matcher(txt);
               // Letters and dots only, so a name like J.R counts as a letter name; regEx1, which
               // omits the dot, is then used so the dot is not treated as special.
               Pattern pattern = Pattern.compile("[a-zA-Z.]+");
               Matcher matcher = pattern.matcher(txt);
               if (txt.equals("") ){//判断姓名是否为空
                   Toast.makeText(WanshanziliaoActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
           }   else if (m.matches()){//判断姓名是否全为数字
                   Toast.makeText(WanshanziliaoActivity.this, "姓名不能为一个字并且不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
               } else if(txt.length() <= 1){//判断姓名是否大于一个字
                   Toast.makeText(WanshanziliaoActivity.this, "姓名不能为一个字", Toast.LENGTH_SHORT).show();
               }else {
                   // Example: Tom matches the letter pattern and m2 finds nothing, so it passes;
                   // Tom! fails the letter pattern and is checked by the loop below instead.
                   if (matcher.matches()) {//判断字母组成的语句
                       if (m2.find()){//判断是否含有特殊字符
                           Toast.makeText(WanshanziliaoActivity.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                         return;
                           }
                   } else if (!"".equals(txt)){
                       char[] num=txt.toCharArray();
                       for(int i = 0;i < num.length; i++){
                            // The single | evaluates m1.find() on every iteration, each call
                            // resuming after the previous match; any digit, or any special
                            // character found, rejects the name.
                            if  (Character.isDigit(num[i])  | m1.find()) { //判断是否含有数字或者特殊字符
                            Toast.makeText(WanshanziliaoActivity.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                               return;
                                }
                       }

                           }
                  // Reached only once the name passes; the phone is checked again here since the
                  // field may have been edited after the code was sent.
                  String phoneNumber = phone.getText().toString();
                  if (phone.getText().toString().equals("")){//判断手机号是否为空
                      Toast.makeText(WanshanziliaoActivity.this, "号码不能为空 ",Toast.LENGTH_SHORT).show();
                  }else if(!isPhoneNumberValid(phoneNumber)){//判断手机号格式
                      Toast.makeText(WanshanziliaoActivity.this, "手机号格式不正确 ",Toast.LENGTH_SHORT).show();
                  }  else if(yanzhengma.getText().toString().equals("")){
                      Toast.makeText(WanshanziliaoActivity.this,"验证码不能为空 ",Toast.LENGTH_SHORT).show();
                  }else {
                         // The password is optional: an empty mima skips both checks and
                         // getFromServer then leaves out the password key. Example: 12345 fails
                         // the length check; 123456 against 123465 fails the match.
                         if (!mima.getText().toString().equals("")){//判断密码是否为空
                             if (mima.getText().toString().length()<6){//判断密码长度是否小于6位
                                 Toast.makeText(WanshanziliaoActivity.this,"密码不能小于6位",Toast.LENGTH_SHORT).show();
                                     return;
                             }else if (!mima.getText().toString().equals(ermima.getText().toString())){//判断密码是否一致
                                 Toast.makeText(WanshanziliaoActivity.this,"密码不一致 请重新输入",Toast.LENGTH_SHORT).show();
                                 return;
                             }
                         }

                            // Only the active page's fields are checked; the other page's inputs
                            // are neither validated nor sent.
                            if (type==0) {
                                if (gongsiname.getText().toString().equals("")) {
                                    Toast.makeText(WanshanziliaoActivity.this, "企业不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }else if(gongsiname.getText().toString().length() <= 1){//判断企业是否大于一个字
                                    Toast.makeText(WanshanziliaoActivity.this, "企业不能为一个字", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                               }else {
                                if (qiyeid.getText().toString().equals("")){
                                    Toast.makeText(WanshanziliaoActivity.this,"企业ID不能为空",Toast.LENGTH_SHORT).show();
                                    return;
                                }else if (bumenname.getText().toString().equals("")){
                                    Toast.makeText(WanshanziliaoActivity.this,"部门不能为空",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                             }
                            // Dismissed in getFromServer's callbacks or in Analysis.
                            progressDialog=ProgressDialog.show(WanshanziliaoActivity.this,"", "正在加载...");
                            getFromServer();

                  }

               }

            }
        });
        wancheng=(TextView)findViewById(R.id.wancheng);
        final View activityRootView =findViewById(R.id.activityRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Full root height minus the activity root height; example: 1920 minus 1000 gives
                // 920, above the 300 px threshold, so the soft keyboard is treated as open.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 300) { // 说明键盘是弹出状态
                    wancheng.setVisibility(View.VISIBLE);  //在Activity中需要控制的View
                    // While wancheng1 is 1, every layout pass with the keyboard open sets a new
                    // click listener, replacing the previous one.
                    if (wancheng1==1) {
                        wancheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Example: 123 is rejected; 1234 triggers the company lookup and
                                // closes the keyboard.
                                if (qiyeid.getText().toString().length() < 4) {//判断企业ID是否小于四位
                                    Toast.makeText(WanshanziliaoActivity.this, "企业ID号不能少于4个数字", Toast.LENGTH_SHORT).show();
                                }else {
                                    xiayibu();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    //隐藏软键盘
                                    imm.hideSoftInputFromWindow(qiyeid.getWindowToken(), 0);
                                }
                            }
                        });
                    }else {
                        // The keyboard is open but qiyeid was never focused, so the button shown
                        // just above is hidden again.
                        wancheng.setVisibility(View.GONE);
                    }
                } else { // 键盘是隐藏状态
                    wancheng.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initViewPager() {
        viewList = getData();
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        type = 0;
                        richeng.setChecked(true);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        type = 1;
                        renwu.setChecked(true);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The limit equals the page count (2), so both pages stay attached and their fields keep
        // their input while the other page is shown.
        mPager.setOffscreenPageLimit(viewList.size());// 预加载所有页面
        mPager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt page; the views are created once in getData and are not
                // inflated here.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {

                // An identity check works because instantiateItem returns the very view it added.
                return view == object;
            }
        });
        // 为ViewPager的页面切换设置缩放动画
        mPager.setPageTransformer(true, new ScaleInTransformer());

    }

    /**
     * Inflates both pages without a parent and stores their input views in fields for the handlers
     * and requests. It also assigns the viewList field itself before returning the same list.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public List<View> getData() {
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View tab1 = mInflater.inflate(R.layout.tab_chuangjianqiye, null);
        gongsiname=(EditText)tab1.findViewById(R.id.gongsiname);
        View tab2 = mInflater.inflate(R.layout.tab_jiaruqiye, null);
        qiyeid=(EditText)tab2.findViewById(R.id.qiyeid);
        // Gaining focus is the only place wancheng1 becomes 1, which lets the layout listener wire
        // the wancheng handler.
        qiyeid.setOnFocusChangeListener(new View.OnFocusChangeListener() {//根据焦点是否在此EditText来判断
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){//得到焦点
                    wancheng1=1;
                }
            }
        });
        gongsiname1=(TextView)tab2.findViewById(R.id.gongsiname);
        bumenname=(TextView)tab2.findViewById(R.id.bumenname);
        bumen=(RelativeLayout)tab2.findViewById(R.id.bumen);


        viewList.add(tab1);
        viewList.add(tab2);
        return viewList;
    }
    //获取intent传回的值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data leaves bumenname and id2 unchanged.
        if (data!=null) {
            switch (requestCode) {
                case 0:  //接收选择的部门
                    Bundle MarsBuddle = data.getExtras();
                    empName =MarsBuddle.getString("name");
                    String idStr=MarsBuddle.getString("id");
                    // Integer.valueOf throws NumberFormatException if the returned id is not a
                    // numeric string; the parsed value becomes orgId.
                    id2 = Integer.valueOf(idStr);

                    bumenname.setText(empName);


                    break;

            }
        }
    }
    //根据企业ID查询企业
    public  void xiayibu(){
        JSONObject js_request = new JSONObject();
        try {
            // The raw text of qiyeid is sent as a string value, not parsed into a number.
            js_request.put("companyId", qiyeid.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"company/findCompany");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {//成功
                Log.i("chenggong",responseInfo.toString());
                try {
                    // A response without a company object makes getJSONObject throw, which ends in
                    // the catch and its toast.
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WanshanziliaoActivity.this, "企业不存在", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure is only logged; no dialog is shown for this lookup, so none
                // needs dismissing.
                Log.i("shibai",ex.toString());
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Stores the company fields and only then wires bumen, so the org picker opens only after a
     * successful lookup; each lookup replaces the listener with one holding the latest name.
     */
    public void Analysis1(String jsonStr) throws JSONException {//解析
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject company=jsonObject.getJSONObject("company");
            // optInt gives 0 when the key is missing or not a number, so id can become 0 without
            // an exception.
            id=company.optInt("id");
             final String companyName=company.optString("name");
            companyId=company.optInt("companyId");
            gongsiname1.setText(companyName);
            bumen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WanshanziliaoActivity.this, JiagouAcitivity1.class);
                    intent.putExtra("id", String.valueOf(id));
                    intent.putExtra("name", companyName);
                    intent.putExtra("companyId", String.valueOf(companyId));
                    // Request code 0 sends the picked org back to the case 0 branch of
                    // onActivityResult.
                    startActivityForResult(intent, 0);
                }
                });

    }
    public void fasong() {
        JSONObject js_request = new JSONObject();
        // Requires the launching intent's "id" extra to be a numeric string; otherwise
        // Integer.valueOf throws before any request is made.
        String   id1 =getIntent().getStringExtra("id");
        final   int id=Integer.valueOf(id1);
        try {
            js_request.put("clientId", id);
            js_request.put("phone",phone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"employee/sendValidate");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {//成功
                Log.i("responseInfo",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");

                    // Only code 200 starts the 60 s lockout; any other code shows the server's msg
                    // and leaves yanzheng clickable.
                    if (code == 200) {
                        progressDialog.dismiss();
                        time.start();
                        }else{
                              progressDialog.dismiss();
                        Toast.makeText(WanshanziliaoActivity.this,msg,Toast.LENGTH_LONG).show();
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
                Toast.makeText(WanshanziliaoActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
            }
        });
    }
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        try {
            Intent intent = getIntent();
            String id1 = intent.getStringExtra("id");
            // Same precondition as in fasong: a missing or non-numeric "id" extra throws here.
            final int clientId=Integer.valueOf(id1);
            js_request.put("clientId",clientId);
            js_request.put("realName", name.getText().toString());
            js_request.put("phone", phone.getText().toString());
            if (!mima.getText().toString().equals("")) {
                // The password gets a fixed prefix and is then Base64-encoded; the encoded value
                // stays in the string field for the empStatus 7 branch.
                String str = "WKD@pbc"+mima.getText().toString();
            string= Base64.encode(str);
            js_request.put("password",string);
            }
            js_request.put("code",yanzhengma.getText().toString());
            js_request.put("type",type);
            if (type==0){
                js_request.put("name",gongsiname.getText().toString());
            }else {
                js_request.put("companyId",id);
                js_request.put("orgId", id2);
                // orgType is always sent as 0 for the type 1 page.
                js_request.put("orgType",0);
            }

            TelephonyManager telephonyManager = (TelephonyManager) WanshanziliaoActivity.this.getSystemService(Context.TELEPHONY_SERVICE);

            // getDeviceId needs the READ_PHONE_STATE permission to return a value.
            String IMEI=telephonyManager.getDeviceId();

            String hostIp = null;
            Enumeration nis = null;
                nis = NetworkInterface.getNetworkInterfaces();

                while (nis.hasMoreElements()){
                    NetworkInterface ni = (NetworkInterface) nis.nextElement();
                    Enumeration<InetAddress> ias = ni.getInetAddresses();
                    while (ias.hasMoreElements()){
                        InetAddress ia = ias.nextElement();
                        // 跳过IPv6地址
                        if (ia instanceof Inet6Address){
                            continue;
                        }
                        String ip = ia.getHostAddress();
                        // 过滤本地回环地址
                        if (!"127.0.0.1".equals(ip)){
                            hostIp = ia.getHostAddress();
                            break;
                        }
                    }
                }

            // If no address qualified, hostIp is null and org.json's put removes the loginIp key
            // instead of storing a null.
            js_request.put("loginIp",hostIp);
            js_request.put("channel",2);
            js_request.put("imei",IMEI);

        } catch (JSONException e) {
            // On a JSON or socket error the request is still posted, carrying whatever keys were
            // added before the failure.
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"employee/weiXRegist");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {//成功
                Log.i("chenggong",responseInfo.toString());
                try {
                    // Analysis dismisses the dialog on both its success and error branches; a
                    // parse exception is handled in the catch below.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(WanshanziliaoActivity.this, "注册失败！", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                progressDialog.dismiss();
                Toast.makeText(WanshanziliaoActivity.this, "注册失败！", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
            }
        });
    }
    public void Analysis(String jsonStr) throws JSONException {//解析数据
            JSONObject jsonArray = new JSONObject(jsonStr);
            // A response without an integer code throws here and reaches the catch in
            // getFromServer's onSuccess.
            final int code = jsonArray.getInt("code");
            final String msg = jsonArray.optString("msg");
            String msgCode=jsonArray.optString("msgCode");
            if (code == 200) {
                progressDialog.dismiss();
                JSONObject employee=jsonArray.getJSONObject("employee");
                int id=employee.optInt("id");
                int companyId=employee.optInt("companyId");
                int isAdmin=employee.optInt("isAdmin");
                int home=employee.optInt("home");
                String realName=employee.optString("realName");
                String xingeId=employee.optString("xingeId");
                String   phone=employee.optString("phone");
                String  effectiveDate=employee.optString("effectiveDate");
                String   surplusDay=employee.optString("surplusDay");
                // Preferences are written before routing, so every successful registration saves
                // these keys whatever empStatus is.
                SharedPreferences  preferences = getSharedPreferences("config", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("companyId",companyId);

                editor.putInt("isAdmin",isAdmin);
                editor.putString("realName",realName);
                editor.putInt("denglu",1);
                editor.putString("xingeId",xingeId);
                editor.putString("phone",phone);
                // denglu is set to 1 for every code 200 response, whatever screen is opened next.
                editor.commit();
                int empStatus=employee.optInt("empStatus");
             int effectiveStatusl =employee.optInt("effectiveStatus");
                int empFormal=employee.optInt("empFormal");
                // Both values must be 0; & on ints gives the same result as && here. Example:
                // empStatus 0 with effectiveStatus 1 skips this and every empStatus branch and
                // reaches the effectiveStatus 1 branch at the end.
                if (empStatus==0 & effectiveStatusl==0 ){
                    Intent intent = new Intent(WanshanziliaoActivity.this, ListViewActivity.class);
                    // home 1 sends tag 4 and the home flag; otherwise tag 0 with the employee and
                    // company ids.
                    if (home==1){
                        intent.putExtra("tag",String.valueOf(4));
                        intent.putExtra("home",String.valueOf(home));
                    }else {
                        intent.putExtra("id",String.valueOf(id));
                        intent.putExtra("companyId",String.valueOf(companyId));
                        intent.putExtra("tag",String.valueOf(0));
                    }
                    // id is stored only in the 0, 6 and 7 branches; the other branches leave any
                    // earlier stored id in place.
                    editor.putInt("id",id);
                    editor.commit();
                    startActivity(intent);
                    finish();
                }else if(empStatus==1){
                    // Opens a new instance of this same activity with the returned id; this
                    // instance is not finished, so it stays on the back stack.
                    Intent intent = new Intent(WanshanziliaoActivity.this , WanshanziliaoActivity.class);
                    intent.putExtra("id",String.valueOf(id));
                    startActivity(intent);
                }else if (empStatus==2){
                    Intent intent = new Intent(WanshanziliaoActivity.this , ChuangjqiyeActivity.class);
                    intent.putExtra("id",String.valueOf(id));
                    startActivity(intent);

                }else if (empStatus==3){
                    Intent intent = new Intent(WanshanziliaoActivity.this , XiugaimimaActivity.class);
                    intent.putExtra("id",String.valueOf(id));
                    startActivity(intent);
                }else if (empStatus==4){

                    // Statuses 4 and 5 open DengdaiActivity with the same extras and close this
                    // screen.
                    Intent intent = new Intent(WanshanziliaoActivity.this , DengdaiActivity.class);
                    intent.putExtra("empStatus",String.valueOf(empStatus));
                    intent.putExtra("companyId",String.valueOf(companyId));
                    startActivity(intent);
                    finish();
                } else if (empStatus==5){
                  Intent intent = new Intent(WanshanziliaoActivity.this , DengdaiActivity.class);
                    intent.putExtra("empStatus",String.valueOf(empStatus));
                    intent.putExtra("companyId",String.valueOf(companyId));
                    startActivity(intent);
                    finish();

                }else if (empStatus==6){
                    // Like the status 0 branch but passes the effective date and remaining days,
                    // with tag 7 when home is 1 and tag 8 otherwise.
                    Intent intent = new Intent(WanshanziliaoActivity.this, ListViewActivity.class);
                    if (home==1){
                        intent.putExtra("tag",String.valueOf(7));
                        intent.putExtra("effectiveDate",String.valueOf(effectiveDate));
                        intent.putExtra("surplusDay",String.valueOf(surplusDay));
                    }else {
                        intent.putExtra("effectiveDate",String.valueOf(effectiveDate));
                        intent.putExtra("surplusDay",String.valueOf(surplusDay));
                        intent.putExtra("tag",String.valueOf(8));
                    }
                    editor.putInt("id",id);
                    editor.commit();
                    startActivity(intent);
                    finish();
                }else  if (empStatus==7){
                    Intent intent = new Intent(WanshanziliaoActivity.this , YanzhengActivity.class);
                    // Passes the returned phone and the encoded password kept in the string field,
                    // plus a marker of 1.
                    intent.putExtra("phone",phone);
                    intent.putExtra("string",string);
                    intent.putExtra("biaoshi",String.valueOf(1));
                    editor.putInt("id",id);
                    editor.commit();
                    startActivity(intent);
                }else if (effectiveStatusl==1){
                    // Reached when empStatus is outside 0 to 7, or is 0 while effectiveStatus is
                    // nonzero; if effectiveStatus is not 1 either, no screen opens.
                    Intent intent = new Intent(WanshanziliaoActivity.this , GuoqiActivity.class);
                    intent.putExtra("effectiveDate",String.valueOf(effectiveDate));
                    startActivity(intent);
                }

            }else {
                progressDialog.dismiss();
                     // msgCode 300 shows the server's own message; any other failure shows a
                     // generic toast.
                     if (msgCode.equals("300")){
                         Toast.makeText(WanshanziliaoActivity.this,msg,Toast.LENGTH_SHORT).show();
                     }else {
                         Toast.makeText(WanshanziliaoActivity.this, "注册失败！", Toast.LENGTH_LONG).show();
                     }


            }
    }
    /**
     * 判断手机格式是否正确
     */
    public  boolean isPhoneNumberValid(String phoneNumber) {
        // Example: 13812345678 has 11 digits and 138 matches 13[0-9], so the result is true;
        // 16512345678 fails because only 166 is allowed under 16. The length test avoids compiling
        // the pattern for numbers of the wrong length.
        boolean isValid = false;
        String expression = "^(13[0-9]|14[57]|15[0-35-9]|166|17[0-8]|18[0-9]|19[0-9])[0-9]{8}$";
        CharSequence inputStr = phoneNumber;
        try{
            if (phoneNumber.length() == 11) {
                Pattern pattern = Pattern.compile(expression);
                Matcher matcher = pattern.matcher(inputStr);
                if (matcher.matches()) {
                    isValid = true;
                }
            }
        }catch (Exception e){
            // Reached when phoneNumber is null and length() throws; the method then returns false
            // after the toast.
            Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }
    /**
     * Drives the yanzheng label: grey and not clickable with the seconds remaining on each tick,
     * blue and clickable again when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
           yanzheng.setTextColor(Color.parseColor("#1b96f5"));
            yanzheng.setText("重新获取验证码");
            yanzheng.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished){// 计时过程显示
            yanzheng.setTextColor(Color.parseColor("#b3b1b1"));
            yanzheng.setClickable(false);
            // Integer division: 59400 ms remaining shows 59.
            yanzheng.setText(millisUntilFinished / 1000 +"s后重新获取");
        }
    }

}
