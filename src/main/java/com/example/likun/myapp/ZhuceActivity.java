/*
 * Runs a sign-up screen that collects name, phone, SMS code, a password typed twice, and either a
 * new company name (page 0) or an existing company ID plus department (page 1), with the shared
 * field type tracking which page is active. yanzheng sends the SMS code through fasong, and a
 * 60-second TimeCount then blocks resending. A company ID runs xiayibu, whose reply Analysis1
 * shows and uses to let bumen open a department picker that returns through onActivityResult.
 * queding checks every field in order, then getFromServer posts the form and Analysis stores the
 * returned employee and picks the next screen. The avatar URL comes only from the "account_active"
 * broadcast handled by MyReceiver.
 */
package com.example.likun.myapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import it.sauronsoftware.base64.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ZhuceActivity extends AutoLayoutActivity {
    private RelativeLayout touxiang,bumen;
    private ImageView photo;
    private EditText name,phone,yanzhengma,mima,gongsiname,qiyeid,ermima;
    private TextView bumenname,gongsiname1;
    /**
     * Set only by MyReceiver and sent as "photo" in getFromServer; while it is still null,
     * JSONObject.put drops the photo key from the request.
     */
    private String url;
    private TextView yanzheng ,queding,text_fanhui,wancheng;
    private TimeCount time;
    /**
     * Shown just before fasong or getFromServer starts and dismissed from their callbacks or from
     * Analysis.
     */
    private ProgressDialog progressDialog=null;
    private MyReceiver mMyReceiver;
    /**
     * 0 while the create-company page is shown and 1 on the join-company page; both the RadioGroup
     * listener and onPageSelected write it, and the default 0 matches the pager's first page.
     */
    private int type;
    //tab试图
    private RadioGroup mGroup;
    private RadioButton richeng,renwu;
    private ViewPager mPager;
    private List<View> viewList;
    private View view1,view2;
    private String empName;
    /**
     * Kept after getFromServer so Analysis can pass the same encoded value to YanzhengActivity
     * when empStatus is 7.
     */
    private String encodedPassword;
    /**
     * The company's "id" from the findCompany reply; getFromServer sends it under the key
     * companyId when type is 1.
     */
    private int id;
    private int companyId;
    /**
     * Department id returned by JiagouAcitivity1, sent as orgId on the join path; it stays 0 until
     * a department is picked.
     */
    private int id2;
    /**
     * Becomes 1 the first time qiyeid gains focus and is never set back, so the keyboard's
     * wancheng button only works once that field has been used.
     */
    private int wancheng1=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);
        // intview must run before registerMyReceiver so that photo exists before a broadcast can
        // bind an image into it.
        intview();
        registerMyReceiver();
    }

private void intview(){
    text_fanhui = (TextView)findViewById(R.id.text_fanhui);
    text_fanhui.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finish is called after onBackPressed, so the screen closes even if the back handling
            // would not finish it.
            onBackPressed();
            finish();
        }
    });
    //tab试图
    mPager =(ViewPager)findViewById(R.id.viewpager);
    mGroup=(RadioGroup)findViewById(R.id.mGroup);
    richeng=(RadioButton)findViewById(R.id.richeng);
    renwu=(RadioButton)findViewById(R.id.renwu);
    view1=findViewById(R.id.view1);
    view2=findViewById(R.id.view2);
    initViewPager();
    mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Selecting a tab moves the pager, and onPageSelected checks the button again; the two
            // stop calling each other because an already current page or an already checked button
            // fires no further callback.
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
    touxiang=(RelativeLayout)findViewById(R.id.shezhi);
    touxiang.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // From API 23 on, WRITE_EXTERNAL_STORAGE must be granted at run time; request code 1
            // is answered in onRequestPermissionsResult, while older versions open the picker at
            // once.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                //6.0才用动态权限
                int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                }else {
                    Intent intent=new Intent(ZhuceActivity.this,SelectImgWayActivity.class);
                    startActivity(intent);
                }
            }else {
                Intent intent=new Intent(ZhuceActivity.this,SelectImgWayActivity.class);
                startActivity(intent);
            }
        }
    });
    photo=(ImageView)findViewById(R.id.photo);
    name=(EditText)findViewById(R.id.name);
    phone=(EditText)findViewById(R.id.phone);
    yanzhengma=(EditText)findViewById(R.id.yanzhengma);
    mima=(EditText)findViewById(R.id.mima);
    ermima=(EditText)findViewById(R.id.ermima);
    yanzheng=(TextView)findViewById(R.id.yanzheng);
    // 60000 ms total with a tick each 1000 ms; onTick shows millisUntilFinished/1000, so 59400 ms
    // left is shown as 59.
    time=new TimeCount(60000, 1000);
    yanzheng.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phoneNumber = phone.getText().toString();
            // The phone is checked for empty first and then by isPhoneNumberValid; only a valid
            // number shows the dialog and calls fasong, which dismisses it.
            if (phone.getText().toString().equals("")){
                Toast.makeText(ZhuceActivity.this,"号码不能为空 " , Toast.LENGTH_SHORT).show();
            }else {
                if (!isPhoneNumberValid(phoneNumber)) {
                    Toast.makeText(ZhuceActivity.this,"手机号格式不正确 " , Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog=ProgressDialog.show(ZhuceActivity.this, "", "正在发送中...");
                    fasong();
                }
            }
        }
    });
    queding=(TextView)findViewById(R.id.queding);
    queding.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String txt=name.getText().toString();
            // Rejects names that are all digits, such as "123"; the empty name has already been
            // caught by the first if.
            Pattern p = Pattern.compile("[0-9]*"); //验证是否全为数字
            Matcher m = p.matcher(txt);
            // regEx lists the special characters including the dot; regEx1 is the same set without
            // the dot and is used for names written in Latin letters.
            String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";//验证是否含有特殊字符
            String regEx1="[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";//不包括.的
            Pattern p1 = Pattern.compile(regEx);
            Matcher m1 = p1.matcher(txt);
            Pattern ps = Pattern.compile(regEx1);
            Matcher ms = ps.matcher(txt);
            // A name made only of Latin letters and dots, such as "Ann.Lee", goes to the check
            // against regEx1; any other name goes to the digit and symbol loop.
            Pattern pattern = Pattern.compile("[a-zA-Z.]+");  //模式匹配字符串是否全为英文字母
            Matcher matcher = pattern.matcher(txt);
            if (txt.equals("")){
                Toast.makeText(ZhuceActivity.this,"姓名不能为空" , Toast.LENGTH_SHORT).show();
            }else{
                if (m.matches()) {
                    Toast.makeText(ZhuceActivity.this,"姓名不能为一个字并且不能含有数字或者特殊符号" , Toast.LENGTH_SHORT).show();
                }else{
                    // A name of one character, such as "A", is refused here, after the all-digit
                    // check.
                    if (txt.length()<=1){
                        Toast.makeText(ZhuceActivity.this,"姓名不能为一个字" , Toast.LENGTH_SHORT).show();
                    }else {
                        if (matcher.matches()){
                            if (ms.find()){
                                Toast.makeText(ZhuceActivity.this,"姓名不能含有数字或者特殊符号" , Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else {
                            if (!"".equals(txt)) {
                                char[] num = txt.toCharArray();
                                for (int i = 0; i < num.length; i++) {
                                    // Because | does not short-circuit, m1.find() runs on the
                                    // first pass, so a special character anywhere rejects the name
                                    // at once; a digit is caught when the loop reaches it, as in
                                    // "Li3".
                                    if (Character.isDigit(num[i]) | m1.find()) {
                                        Toast.makeText(ZhuceActivity.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                        // The phone is checked again because it may have been edited after the
                        // code was sent.
                        String phoneNumber = phone.getText().toString();
                        if (phone.getText().toString().equals("")){
                            Toast.makeText(ZhuceActivity.this,"号码不能为空 " , Toast.LENGTH_SHORT).show();
                        }else {
                            if (!isPhoneNumberValid(phoneNumber)) {
                                Toast.makeText(ZhuceActivity.this,"手机号格式不正确 " , Toast.LENGTH_SHORT).show();
                            } else {
                                if (yanzhengma.getText().toString().equals("")){
                                    Toast.makeText(ZhuceActivity.this,"验证码不能为空 " , Toast.LENGTH_SHORT).show();
                                }else {
                                    if (mima.getText().toString().equals("")){
                                        Toast.makeText(ZhuceActivity.this,"密码不能为空 " , Toast.LENGTH_SHORT).show();
                                    }else{
                                        // The password must have at least 6 characters and match
                                        // ermima; only then does the active page decide what else
                                        // is required.
                                        if (mima.getText().toString().length()<6){
                                            Toast.makeText(ZhuceActivity.this,"密码不能小于6位" , Toast.LENGTH_SHORT).show();
                                        }else {
                                            if (mima.getText().toString().equals(ermima.getText().toString())){
                                                if (type==0){
                                                    // The create path needs a company name of at least
                                                    // two characters, such as "AB".
                                                    if (gongsiname.getText().toString().equals("")){
                                                         Toast.makeText(ZhuceActivity.this,"企业不能为空" , Toast.LENGTH_SHORT).show();
                                                    }else {
                                                        if (gongsiname.getText().toString().length()<=1){
                                                            Toast.makeText(ZhuceActivity.this,"企业不能为一个字" , Toast.LENGTH_SHORT).show();
                                                        }else {
                                                            progressDialog=ProgressDialog.show(ZhuceActivity.this, "", "正在加载...");
                                                            getFromServer();
                                                        }
                                                    }
                                                }else{
                                                    // The join path needs qiyeid and a department;
                                                    // bumenname is filled only by onActivityResult, so a
                                                    // department must have been picked through the bumen
                                                    // row that Analysis1 enables.
                                                    if (qiyeid.getText().toString().equals("")){
                                                        Toast.makeText(ZhuceActivity.this,"企业ID不能为空" , Toast.LENGTH_SHORT).show();
                                                    }else {
                                                        if (bumenname.getText().toString().equals("")){
                                                            Toast.makeText(ZhuceActivity.this,"部门不能为空" , Toast.LENGTH_SHORT).show();
                                                        }else {
                                                            progressDialog=ProgressDialog.show(ZhuceActivity.this, "", "正在加载...");
                                                            getFromServer();
                                                        }
                                                    }
                                                }
                                            }else {
                                                Toast.makeText(ZhuceActivity.this,"密码不一致 请重新输入", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    });
    wancheng=(TextView)findViewById(R.id.wancheng);
    final View activityRootView =findViewById(R.id.activityRoot);
    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 比较Activity根布局与当前布局的大小
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            if (heightDiff > 300) {
                // 大小超过300时，一般为显示虚拟键盘事件
                wancheng.setVisibility(View.VISIBLE);
                // wancheng is shown only when qiyeid has had focus; otherwise it is hidden again
                // in the same pass, and the click listener is set again on each layout while the
                // keyboard is up.
                if (wancheng1==1){
                    wancheng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A company ID shorter than 4 characters is refused; a valid one
                            // starts the findCompany lookup and then hides the keyboard from
                            // qiyeid's window.
                            if (qiyeid.getText().toString().length()<4){
                                Toast.makeText(ZhuceActivity.this,"企业ID号不能少于4个数字" , Toast.LENGTH_SHORT).show();
                            }else {
                                xiayibu();
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(qiyeid.getWindowToken(), 0);
                            }
                        }
                    });
                }else {
                    wancheng.setVisibility(View.GONE);
                }
            } else{
                // 大小不超过300时，一般为隐藏虚拟键盘事件
                wancheng.setVisibility(View.GONE);
            }
        }
    });
}

    /**
     * 注册广播
     */
    public void registerMyReceiver(){
        // The receiver listens for the "account_active" action while the activity exists: it is
        // registered from onCreate and removed in onDestroy.
        mMyReceiver=new MyReceiver();
        IntentFilter filter=new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("account_active");
        registerReceiver(mMyReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching yanzheng after the activity
        // is gone.
        time.cancel();
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }


    /*权限接口回调*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used by the touxiang click; an empty grantResults (a cancelled
        // request) is treated as a denial, which shows a notice and opens the system Settings
        // screen.
        switch (requestCode) {
            case 1: {
                // 如果请求被取消，grantResults数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户选择了同意
                    Intent intent=new Intent(ZhuceActivity.this,SelectImgWayActivity.class);
                    startActivity(intent);
                } else {//用户选择了拒绝
                    Toast.makeText(this, "权限没有开启将导致有些功能不可使用,请去设置页面的应用管理找到应用开启权限!", Toast.LENGTH_LONG).show();
                    Intent intent=new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                break;
            }
            default:break;
        }
    }
    //tab试图
    private void initViewPager() {
        // getData must run first: it inflates both pages and binds gongsiname, qiyeid,
        // gongsiname1, bumenname and bumen, which later listeners and checks use.
        viewList=getData();
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tabs and type in step with the page, the same way the
                // RadioGroup listener does the other way round.
                switch (position){
                    case 0:
                        type=0;
                        richeng.setChecked(true);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        type=1;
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
        // A limit equal to the page count (2) keeps both pages attached, so text typed on one tab
        // survives a swipe to the other.
        mPager.setOffscreenPageLimit(viewList.size());//设置缓存,不让页面自动销毁
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The views already exist in viewList, so the adapter only attaches and detaches
                // them; isViewFromObject can compare by identity because instantiateItem returns
                // the view itself.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        // ScaleInTransformer is applied with reverse drawing order, so pages are drawn from last
        // to first while it animates.
        mPager.setPageTransformer(true,new ScaleInTransformer());
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public List<View> getData(){
        // Pages are inflated with a null parent and only attached later by the adapter's
        // instantiateItem.
        viewList=new ArrayList<View>();
        LayoutInflater mInflater=LayoutInflater.from(this);
        View tab1=mInflater.inflate(R.layout.tab_chuangjianqiye, null);
        gongsiname=(EditText)tab1.findViewById(R.id.gongsiname);
        View tab2=mInflater.inflate(R.layout.tab_jiaruqiye, null);
        qiyeid=(EditText)tab2.findViewById(R.id.qiyeid);
        qiyeid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus starts the findCompany lookup with whatever qiyeid holds, without
                // the 4-character check that the wancheng button applies.
                if (hasFocus){
                    wancheng1=1;
                }else {
                    xiayibu();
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
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the department picker opened from bumen; a missing or non-numeric "id"
        // extra makes Integer.valueOf throw.
        if (data!=null) {
            switch (requestCode) {
                case 0:
                    Bundle MarsBuddle = data.getExtras();
                    empName = MarsBuddle.getString("name");
                    String idStr= MarsBuddle.getString("id");
                    id2=Integer.valueOf(idStr);
                    bumenname.setText(empName);
                    break;
                default:
                    break;
            }
        }
    }
    public void Analysis1(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        // getJSONObject throws if "company" is missing; xiayibu catches that and only prints it,
        // so the shown name and the bumen click keep their old state.
        JSONObject company = jsonObject.getJSONObject("company");
        id=company.optInt("id");
        final String companyName=company.optString("name");
        companyId=company.optInt("companyId");
        gongsiname1.setText(companyName);
        // The listener keeps companyName from this reply but reads id and companyId from the
        // fields when clicked, so a later lookup also changes what a stale listener sends.
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ZhuceActivity.this,JiagouAcitivity1.class);
                intent.putExtra("id",String.valueOf(id));
                intent.putExtra("name", companyName);
                intent.putExtra("companyId",String.valueOf(companyId));
                startActivityForResult(intent, 0);
            }
        });
    }
    /**
     * Posts the typed company ID as a string under "companyId" to company/findCompany; no dialog
     * is shown, and an error is only logged.
     */
    public void xiayibu() {
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("companyId",qiyeid.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "company/findCompany");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                      Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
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
     * Posts the phone number to employee/registerSend; code 200 starts the countdown that disables
     * yanzheng, any other code shows the server's msg, and a reply with no code is caught and
     * dismisses the dialog.
     */
    public void fasong() {
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("phone",phone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/registerSend");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code =jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if (code==200){
                        progressDialog.dismiss();
                        time.start();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(ZhuceActivity.this,msg, Toast.LENGTH_LONG).show();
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
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The typed password gets a fixed prefix and is then Base64-encoded; the join path sends the
     * company "id" as companyId, the picked department as orgId and orgType 0.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        String str = mima.getText().toString();
        String saltedPassword = "WKD@pbc" + str;
        encodedPassword = Base64.encode(saltedPassword);
        try {
            js_request.put("realName",name.getText().toString());
            js_request.put("phone",phone.getText().toString());
            js_request.put("password",encodedPassword);
            js_request.put("photo",url);
            js_request.put("code",yanzhengma.getText().toString());
            js_request.put("type",type);
            if (type==0){
                js_request.put("name",gongsiname.getText().toString());
            }else {
                js_request.put("companyId",id);
                js_request.put("orgId",id2);
                js_request.put("orgType",0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/registNewUser");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Analysis dismisses the dialog itself on both of its branches; a malformed
                    // reply is caught here instead.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
                Toast.makeText(ZhuceActivity.this,"注册失败！", Toast.LENGTH_LONG).show();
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
     * On code 200 the employee is saved to the "config" preferences with denglu set to 1, and
     * empStatus and effectiveStatus choose the next screen; any other code shows msg when msgCode
     * is "300", or a generic failure toast otherwise.
     */
    public void Analysis(String jsonStr) throws JSONException {
        JSONObject jsonArray=new JSONObject(jsonStr);
        int code =jsonArray.getInt("code");
        String msg=jsonArray.optString("msg");
        String msgCode =jsonArray.optString("msgCode");
        if (code==200){
            progressDialog.dismiss();
            JSONObject employee=jsonArray.getJSONObject("employee");
            // These locals hide the fields of the same names, so phone here is the reply's string
            // and not the EditText.
            int id=employee.optInt("id");
            int companyId=employee.optInt("companyId");
            int isAdmin=employee.optInt("isAdmin");
            int home=employee.optInt("home");
            String realName=employee.optString("realName");
            String xingeId=employee.optString("xingeId");
            String phone=employee.optString("phone");
            String effectiveDate=employee.optString("effectiveDate");
            String surplusDay=employee.optString("surplusDay");
            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
            //将登录标志设置为true
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("companyId",companyId);
            editor.putInt("isAdmin",isAdmin);
            editor.putString("realName", realName);
            editor.putInt("denglu",1);
            editor.putString("xingeId",xingeId);
            editor.putString("phone",phone);
            editor.commit();
            int empStatus=employee.optInt("empStatus");
            int effectiveStatus=employee.optInt("effectiveStatus");
            employee.optInt("empFormal");
            // The branches are tested in order: for example empStatus 0 with effectiveStatus 1
            // fails the first test, matches none of 1 to 7, and ends in GuoqiActivity.
            if (effectiveStatus==0&empStatus==0){
                Intent intent=new Intent(this,ListViewActivity.class);
                if (home==1){
                    intent.putExtra("tag",String.valueOf(4));
                    intent.putExtra("home",String.valueOf(home));
                }else {
                    intent.putExtra("id",String.valueOf(id));
                    intent.putExtra("companyId",String.valueOf(companyId));
                    intent.putExtra("tag",String.valueOf(0));
                }
                // The employee id is stored only in the branches for empStatus 0, 6 and 7; the
                // same editor is reused after the earlier commit and needs its own commit.
                editor.putInt("id",id);
                editor.commit();
                startActivity(intent);
                // Only the branches for empStatus 0, 4, 5 and 6 finish this screen; the others
                // leave it on the back stack.
                finish();
            }else if (empStatus==1){
                Intent intent=new Intent(this,WanshanziliaoActivity.class);
                intent.putExtra("id",String.valueOf(id));
                startActivity(intent);
            }else if (empStatus==2){
                Intent intent=new Intent(this,ChuangjqiyeActivity.class);
                intent.putExtra("id",String.valueOf(id));
                startActivity(intent);
            }else if (empStatus==3){
                Intent intent=new Intent(this, XiugaimimaActivity.class);
                intent.putExtra("id",String.valueOf(id));
                startActivity(intent);
            }else if (empStatus==4){
                Intent intent=new Intent(this, DengdaiActivity.class);
                intent.putExtra("empStatus",String.valueOf(empStatus));
                startActivity(intent);
                finish();
            }else if (empStatus==5){
                Intent intent=new Intent(this, DengdaiActivity.class);
                intent.putExtra("empStatus",String.valueOf(empStatus));
                startActivity(intent);
                finish();
            }else if (empStatus==6){
                Intent intent=new Intent(this,ListViewActivity.class);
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
            }else if(empStatus==7){
                Intent intent=new Intent(this,YanzhengActivity.class);
                intent.putExtra("phone",phone);
                intent.putExtra("string",encodedPassword);
                intent.putExtra("biaoshi",String.valueOf(1));
                editor.putInt("id",id);
                editor.commit();
                startActivity(intent);
            }else if (effectiveStatus==1) {
                Intent intent = new Intent(this, GuoqiActivity.class);
                intent.putExtra("effectiveDate",String.valueOf(effectiveDate));
                startActivity(intent);
            }
        }else {
            progressDialog.dismiss();
            // optString returns an empty string when msgCode is absent, so the equals call works
            // on any reply and falls through to the generic toast.
            if (msgCode.equals("300")){
                Toast.makeText(ZhuceActivity.this,msg, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(ZhuceActivity.this,"注册失败！", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Only 11-character numbers reach the regex; for example "13812345678" passes with prefix 138,
     * "12012345678" fails on its prefix, and a 10-digit number returns false without a match.
     */
    public boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        if (phoneNumber.length() == 11 ) {
            try {
                Pattern p = Pattern.compile("^(13[0-9]|14[57]|15[0-35-9]|166|17[0-8]|18[0-9]|19[0-9])[0-9]{8}$");//验证手机号
                Matcher m = p.matcher(phoneNumber);
                isValid=m.matches();
            } catch (Exception e) {
                Toast.makeText(ZhuceActivity.this,"手机号不能为空!",Toast.LENGTH_SHORT).show();
            }
        }
        return isValid;
    }
    /*计时器*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            yanzheng.setTextColor(Color.parseColor("#1b96f5"));
            yanzheng.setText("重新获取验证码");
            yanzheng.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            yanzheng.setTextColor(Color.parseColor("#b3b1b1"));
            yanzheng.setClickable(false);
            yanzheng.setText(millisUntilFinished/1000+"s后重新获取");
        }
    }
    /**
     * On "account_active" it stores the URL for getFromServer and loads the image into photo with
     * xUtils, cropped to a circle and with GIFs ignored.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action =intent.getAction();
            if ("account_active".equals(action)){
                url=intent.getStringExtra("url");
                ImageOptions options = new ImageOptions.Builder()
                        .setIgnoreGif(true)
                        .setCircular(true)
                        .build();
                x.image().bind(photo,url,options);
            }
        }
    }
}
