/*
 * Edits, deletes or resets the password of one employee, using data passed in as Intent extras and
 * the "config" SharedPreferences, and posts a JSON body to server paths under App.jiekou through
 * xUtils. onCreate fills the form from the extras, keeps a 0/1 tag on each toggle, and makes the
 * screen read-only when isAdmin is 0. The save, delete and reset buttons each build a confirm
 * popup into the shared popWin field, and each popup's confirm button shows progressDialog and
 * calls one getFromServer variant. The department picker returns through onActivityResult into
 * id2, empName and orgType, which getFromServer then sends.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.likun.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BianjiActivity extends AppCompatActivity {

    private TextView text_fanhui;
    private TextView wancheng;
    private Button shanchu;
    private EditText xingming;
    private EditText phone;
    private EditText zhiwei;
    private TextView bumen1;
    private RelativeLayout bumen;
    /**
     * One popup reference shared by all three confirm dialogs; each initPopuptWindow variant
     * replaces it, so cancel buttons and onSuccess dismiss whichever popup was built last.
     */
    private PopupWindow popWin;
    private ToggleButton tag1;
    private ToggleButton tag2;
    /**
     * Department id returned by Xuanzebumen; it stays 0 until onActivityResult sets it, and
     * getFromServer reads 0 as "no department picked", falling back to other values.
     */
    private int id2;
    private Button mima;
    private TextView text;
    /**
     * Created when a popup's confirm button is pressed; the request callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the department name returned by the picker, sent as orgName when id2 is non-zero.
     */
    private String empName;
    /**
     * Department type returned by the picker, sent as orgType only when id2 is non-zero.
     */
    private int orgType;
    /**
     * Phone number the screen was opened with; initPopuptWindow1 compares it with the edited field
     * to choose the confirm text.
     */
    private String phone1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bianji);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text = (TextView) findViewById(R.id.text);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
                finish();
            }
        });

        wancheng = (TextView) findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: empty, all digits, one character, then symbols and
                // digits, and only then the phone. For example, "" gets the empty message, "123"
                // the digits message, and "A" the one-character message.
                String txt=xingming.getText().toString();
                //模式1 只有数字  prog.matches()若存在一个非数字字符则返回false
                Pattern p=Pattern.compile("[0-9]*");
                //匹配输入框的字符串
                Matcher m=p.matcher(txt);
                String regEx ="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
                String regEx1="[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
                //匹配特殊符号（含点号）
                Pattern p1= Pattern.compile(regEx);
                Matcher m1= p1.matcher(txt);
                //匹配特殊符号（不含点号）
                Pattern p2= Pattern.compile(regEx1);
                Matcher m2= p2.matcher(txt);
                Pattern pattern = Pattern.compile("[a-zA-Z.]+");
                Matcher matcher = pattern.matcher(txt);
                // The empty check must come first, because the digit pattern uses * and also
                // matches "", so "" would otherwise get the digits message.
                if(txt.equals("")){
                    Toast.makeText(BianjiActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                }else if(m.matches()){
                    Toast.makeText(BianjiActivity.this, "姓名不能为一个字并且不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                }else if(txt.length()<=1){
                    Toast.makeText(BianjiActivity.this, "姓名不能为一个字", Toast.LENGTH_SHORT).show();
                }else{
                    // Names made of Latin letters and dots, such as "Tom.Li", take this branch and
                    // are checked against the pattern without the dot, so a dot is allowed here.
                    if(matcher.matches()){
                        if (m2.find()){
                            Toast.makeText(BianjiActivity.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else if(!"".equals(txt)){
                        // Any other name, such as a Chinese one, is rejected if any character is a
                        // digit or if m1 finds a symbol. Because | does not short-circuit,
                        // m1.find() already scans the whole string on the first pass, so a dot is
                        // refused in this branch. For example, "张3" fails at index 1 on the digit.
                        char[] num=txt.toCharArray();
                        for(int i=0;i<num.length;i++){
                            if(Character.isDigit(num[i])|m1.find()){
                                Toast.makeText(BianjiActivity.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // Reached only after the name passes. A valid phone opens the edit confirm
                    // popup instead of sending at once.
                    String phoneNumber=phone.getText().toString();
                    if(phone.getText().toString().equals("")){
                        Toast.makeText(BianjiActivity.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                    }else if(!isPhoneNumberValid(phoneNumber)){
                        Toast.makeText(BianjiActivity.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                    }else{
                        initPopuptWindow1();
                        popWin.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
                    }
                }


            }
        });

        xingming = (EditText) findViewById(R.id.xingming);
        phone = (EditText) findViewById(R.id.phone);
        zhiwei = (EditText) findViewById(R.id.zhiwei);
        bumen1 = (TextView) findViewById(R.id.bumen1);
        tag1 = (ToggleButton) findViewById(R.id.tag1);
        tag2 = (ToggleButton) findViewById(R.id.tag2);
        Intent intent = getIntent();
        // "text" carries the employee name, "name1" the position text, and "orgName" the current
        // department shown in bumen1.
        String name = intent.getStringExtra("text");
        String name1 = intent.getStringExtra("name1");
        phone1 = intent.getStringExtra("phone");
        String hiddenTask1 = intent.getStringExtra("hiddenTask");
        // hiddenTask and hiddenPhone must arrive as decimal strings. Integer.valueOf throws
        // NumberFormatException on a missing or non-numeric extra, and onCreate then fails.
        int hiddenTask = Integer.valueOf(hiddenTask1);
        String hiddenPhone1 = intent.getStringExtra("hiddenPhone");
        int hiddenPhone = Integer.valueOf(hiddenPhone1);
        String orgName = intent.getStringExtra("orgName");
        xingming.setText(name);
        zhiwei.setText(name1);
        phone.setText(phone1);
        bumen1.setText(orgName);
        // The checked state, drawable and tag are set from the extra before the listener below is
        // attached, so an untouched toggle sends its current value as hiddenTask. The same holds
        // for tag1 and hiddenPhone.
        if (hiddenTask == 1) {
            tag2.setChecked(true);
            tag2.setTag(1);
            tag2.setButtonDrawable(R.drawable.on);
        } else {
            tag2.setTag(0);
            tag2.setButtonDrawable(R.drawable.off);
        }
        // Keeps the tag in step with the checked state. getFromServer sends the tag, not
        // isChecked, as hiddenTask.
        tag2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tag2.setTag(1);
                    tag2.setButtonDrawable(R.drawable.on);
                } else {
                    tag2.setTag(0);
                    tag2.setButtonDrawable(R.drawable.off);
                }
            }
        });
        if (hiddenPhone==1){
            tag1.setChecked(true);
            tag1.setTag(1);
            tag1.setButtonDrawable(R.drawable.on);
        }else {
            tag1.setTag(0);
            tag1.setButtonDrawable(R.drawable.off);
        }

        // Same as the tag2 listener, but this tag is sent as hiddenPhone.
        tag1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tag1.setTag(1);
                    tag1.setButtonDrawable(R.drawable.on);

                } else {
                    tag1.setTag(0);
                    tag1.setButtonDrawable(R.drawable.off);
                }
            }
        });


        // Delete button: builds the delete confirm popup, which leads to getFromServer1.
        shanchu = (Button) findViewById(R.id.shanchu);
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindow();
                popWin.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);

            }
        });
        // Reset password button: builds the reset confirm popup, which leads to getFromServer2.
        mima = (Button) findViewById(R.id.mima);
        mima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindow2();
                popWin.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
            }
        });
        // Department row: opens Xuanzebumen with extra tag "3" under request code 0, and the
        // choice comes back in onActivityResult.
        bumen = (RelativeLayout) findViewById(R.id.bumen);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BianjiActivity.this, Xuanzebumen.class);
                intent.putExtra("tag", String.valueOf(3));
                startActivityForResult(intent, 0);
            }
        });
        // With no stored isAdmin the default 0 applies, so the screen shows as a read-only view
        // with the save, delete and reset controls hidden and the fields disabled.
        SharedPreferences preferences_settings = getSharedPreferences("config", Context.MODE_PRIVATE);
        int isAdmin = preferences_settings.getInt("isAdmin", 0);
        if (isAdmin == 0) {
            shanchu.setVisibility(View.GONE);
            mima.setVisibility(View.GONE);
            text.setText("员工信息");
            wancheng.setVisibility(View.GONE);
            xingming.setEnabled(false);
            phone.setEnabled(false);
            zhiwei.setEnabled(false);
            bumen.setClickable(false);
            tag1.setClickable(false);
            tag2.setClickable(false);
        }

    }
    /**
     * @Title: isPhoneNumberValid
     * @Description: 校验手机号码是否有效
     */
    public boolean isPhoneNumberValid(String phoneNumber) {
        // Returns false at once unless the input has exactly 11 characters. The regex then needs a
        // 3-digit prefix followed by 8 digits (3 + 8 = 11).
        boolean isValid = false;
        if(phoneNumber.length()!=11){
            return false;
        }
        try {
            // Allowed prefixes: 130–139, 150–159 except 154, 166, 180–189 except 184, 170–178, 147
            // and 190–199. For example, "13812345678" passes, "14812345678" fails because only 147
            // is accepted for 14x, and "16012345678" fails because only 166 is accepted for 16x.
            Pattern p = Pattern.compile("^((13[0-9])|(15[0-35-9])|(166)|(18[0-35-9])|(17[0-8])|(147)|(19[0-9]))\\d{8}$");
            Matcher m = p.matcher(phoneNumber);
            isValid = m.matches();
        } catch (Exception e) {
        }
        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data means the picker returned no result, so the department shown and id2 stay
        // unchanged.
        if (data == null) {
            return;
        } else {
            switch (requestCode) {
                // Request code 0 is the department picker. Its "id" and "orgType" extras must be
                // numeric strings for Integer.valueOf.
                case 0:
                    Bundle MarsBuddle = data.getExtras();
                    empName = MarsBuddle.getString("name");
                    String idStr = MarsBuddle.getString("id");
                    String orgType1 = MarsBuddle.getString("orgType");
                    id2 = Integer.valueOf(idStr);
                    orgType = Integer.valueOf(orgType1);
                    // Only the label changes here. The new department reaches the server only when
                    // the edit is confirmed through getFromServer.
                    bumen1.setText(empName);
                    break;
                default:
                    break;
            }
        }
    }

    /** * 设置添加屏幕的背景透明度
     * * @param bgAlpha */
    public void backgroundAlpha(float bgAlpha) {
        // The whole activity window is faded: 0.6f while a popup is up, and 1f again from
        // poponDismissListener.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * Builds the delete confirm popup. The caller must call showAtLocation afterwards, because
     * this method only prepares popWin and dims the window.
     */
    protected void initPopuptWindow() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_queding, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // 设置背景颜色变暗
        backgroundAlpha(0.6f);
        // 添加在父视图消失的监听器
        popWin.setOnDismissListener(new poponDismissListener());
        //取消
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju = (TextView) popupWindow_view.findViewById(R.id.yuju);
        // The pop_queding layout is shared with the reset popup, so only this text tells the two
        // apart.
        yuju.setText("你确定要删除该员工吗？");
        //确定
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is dismissed on the onSuccess and onError paths of the
                // request.
                progressDialog = ProgressDialog.show(BianjiActivity.this, "", "正在加载中...");
                getFromServer1();
            }
        });
    }

    /**
     * Builds the edit confirm popup from pop_queding1. As with the other popups, the caller shows
     * it.
     */
    protected void initPopuptWindow1() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_queding1, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // 设置背景颜色变暗
        backgroundAlpha(0.6f);
        // 添加在父视图消失的监听器
        popWin.setOnDismissListener(new poponDismissListener());
        //取消
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju = (TextView) popupWindow_view.findViewById(R.id.yuju);
        // When phone1 is null the text is left as set in the layout. An unchanged phone gets the
        // short confirm, and a changed one gets the warning that the login account changes and the
        // password is reset.
        if (phone1!=null) {
            if (phone1.equals(phone.getText().toString())) {
                yuju.setText("你确定要修改吗？");
            } else {
                yuju.setText("手机号码为员工登录赛赛账号和绑定账户安全的重要保障，更换后将导致员工账号变更并且需要重新验证身份，登录密码将被重置为初始密码”123456”，确认更换员工手机号码吗？");
            }
        }
        //确定
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing confirm sends the whole form. The popup stays open until the request
                // succeeds with code 200.
                progressDialog = ProgressDialog.show(BianjiActivity.this, "", "正在加载中...");

                getFromServer();
            }
        });
    }


    /**
     * Builds the reset password popup. It uses the same layout as the delete popup and differs
     * only in its text and in calling getFromServer2.
     */
    protected void initPopuptWindow2() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_queding, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // 设置背景颜色变暗
        backgroundAlpha(0.6f);
        // 添加在父视图消失的监听器
        popWin.setOnDismissListener(new poponDismissListener());
        //取消
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju = (TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("确定重置该员工密码吗？重置密码后新密码为'123456'");
        //确定
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(BianjiActivity.this, "", "正在加载中...");
                getFromServer2();
            }
        });
    }

    /**
     * Set on each popup so that any dismissal, whether by cancel, by success or otherwise, brings
     * the window back to full opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Builds the edit request from the extras, the preferences, the picker fields and the form,
     * then posts it to org/editEmployee. The "id", "orgId" and "tag" extras must be numeric
     * strings.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String idStr = intent.getStringExtra("id");
        int id = Integer.valueOf(idStr);
        String orgName = intent.getStringExtra("orgName");
        String orgId1 = intent.getStringExtra("orgId");
        int orgId = Integer.valueOf(orgId1);
        String out1 = intent.getStringExtra("tag");
        int out = Integer.valueOf(out1);
        SharedPreferences preferences_settings = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = preferences_settings.getInt("companyId", 0);
        // Stored "id" is sent as clientId, and stored "name" is used as orgName in one fallback
        // below.
        int id1 = preferences_settings.getInt("id", 0);
        String name1 = preferences_settings.getString("name", "");
        try {
            js_request.put("clientId", id1);
            js_request.put("companyId", companyId);
            js_request.put("id", id);
            // Tag 0 with no department picked sends orgId = companyId, orgName = stored name and
            // orgType 1. Any other tag with none picked sends the original orgId and orgName
            // extras with orgType 0. A picked department (id2 != 0) overrides both cases. For
            // example, tag 2 with id2 0 and orgId "15" sends orgId 15 and orgType 0.
            if (out==0){
                if (id2 == 0) {
                    js_request.put("orgId", companyId);
                    js_request.put("orgName", name1);
                    js_request.put("orgType", 1);
                }else {
                    js_request.put("orgId", id2);
                    js_request.put("orgName", empName);
                    js_request.put("orgType", orgType);
                }
            }else {
                if (id2 == 0) {
                    js_request.put("orgId", orgId);
                    js_request.put("orgName", orgName);
                    js_request.put("orgType", 0);
                }else {
                    js_request.put("orgId", id2);
                    js_request.put("orgName", empName);
                    js_request.put("orgType", orgType);
                }
            }
            if(zhiwei.getText().toString().equals("")){
                js_request.put("posName", "");
            }else {
                js_request.put("posName", zhiwei.getText().toString());
            }
            js_request.put("realName", xingming.getText().toString());
            js_request.put("phone", phone.getText().toString());
            // The tags are the Integers 0 or 1 set in onCreate or by the listeners, so the JSON
            // holds numbers.
            js_request.put("hiddenTask", tag2.getTag());
            js_request.put("hiddenPhone", tag1.getTag());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Sent as a JSON body, not form fields, because of setAsJsonContent(true).
        RequestParams params = new RequestParams(App.jiekou + "org/editEmployee");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msgCode=jsonObject.optString("msgCode");
                    String msg=jsonObject.optString("msg");
                    // On code 200, tag 0 opens JiagouAcitivity and any other tag just finishes
                    // this screen. The edit and delete success paths also share this navigation.
                    if(code==200){
                        progressDialog.dismiss();
                        popWin.dismiss();
                        String out = getIntent().getStringExtra("tag");
                        int id =Integer.valueOf(out);
                        if (id==0){
                            Intent intent = new Intent(BianjiActivity.this,JiagouAcitivity.class);
                            startActivity(intent);
                        }else {
                            finish();
                        }

                    }else if(msgCode.equals("300")){
                        progressDialog.dismiss();
                        Toast.makeText(BianjiActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP failures show the exception message, using the application
                // context from x.app().
                progressDialog.dismiss();
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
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
     * Deletes the employee by sending clientId, the "id" extra and companyId to org/delEmployee.
     * The "id" extra must be numeric.
     */
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String idStr = intent.getStringExtra("id");
        int id = Integer.valueOf(idStr);

        SharedPreferences preferences_settings = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = preferences_settings.getInt("companyId", 0);
        int id1 = preferences_settings.getInt("id", 0);
        try {
            js_request.put("clientId", id1);
            js_request.put("id", id);
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/delEmployee");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                // A reply with another code than 200 shows its msg and stays on this screen.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    if (jsonObject.getInt("code") != 200) {
                        Toast.makeText(BianjiActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The "tag" extra decides the exit, the same as after an edit: 0 opens
                // JiagouAcitivity and anything else finishes.
                String out = getIntent().getStringExtra("tag");
                int id =Integer.valueOf(out);
                if (id==0){
                    Intent intent = new Intent(BianjiActivity.this,JiagouAcitivity.class);
                    startActivity(intent);
                }else {
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same failure handling as the edit request: the dialog is closed and the
                // exception message shown.
                progressDialog.dismiss();
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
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
     * Resets the employee's password through employee/resetPwd. This endpoint takes the employee
     * id under "empId" rather than "id".
     */
    public void getFromServer2() {
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String idStr = intent.getStringExtra("id");
        int id = Integer.valueOf(idStr);

        SharedPreferences preferences_settings = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = preferences_settings.getInt("companyId", 0);
        int id1 = preferences_settings.getInt("id", 0);
        try {
            js_request.put("clientId", id1);
            js_request.put("empId", id);
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/resetPwd");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    // Only code 200 leads anywhere; the server's msg is then shown after
                    // navigating. Other codes close the progress dialog with no message.
                    if(code==200){
                        progressDialog.dismiss();
                        String out = getIntent().getStringExtra("tag");
                        int id =Integer.valueOf(out);
                        if (id==0){
                            Intent intent = new Intent(BianjiActivity.this,JiagouAcitivity.class);
                            startActivity(intent);
                            Toast.makeText(BianjiActivity.this, msg, Toast.LENGTH_LONG).show();
                        }else {
                            finish();
                            Toast.makeText(BianjiActivity.this, msg, Toast.LENGTH_LONG).show();

                        }

                    }else {

                        progressDialog.dismiss();}
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same failure handling as the other two requests.
                progressDialog.dismiss();
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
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

}
