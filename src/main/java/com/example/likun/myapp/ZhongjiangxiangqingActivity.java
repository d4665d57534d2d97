/*
 * Shows the details of one prize record and lets the user claim it by phone number or by address.
 * onCreate binds the views, and each onResume posts the record id and the stored client id to
 * lottery/info. Analysis then fills the screen from the reply, shows either the address block
 * (yincang) or the phone block (chongzhi), and may make the zhuantai label clickable. A click on
 * that label either opens a phone-entry dialog or starts WodexinxiActivity or XuanzedizhiActivity.
 * The dialog checks the number with isPhoneNumberValid, and tijiao posts it to lottery/savePhone.
 * On success tijiao opens FenxiangActivity. The methods share the fields recordId, dlg1, shouji
 * and progressDialog, and the last reply or the last dialog opened decides their values.
 */
package com.example.likun.myapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ZhongjiangxiangqingActivity extends AutoLayoutActivity {


    /**
     * Back control bound in intview; its click runs onBackPressed and then finish.
     */
    private TextView fanhui;
    /**
     * Status label. Analysis sets its text and colour on every load, and in some cases gives it
     * the click listener that starts the claim flow.
     */
    private TextView zhuantai;
    private TextView shijian;
    private ImageView tupian;
    private TextView name;
    private TextView zhuangtai;
    private TextView dizhi;
    private TextView dianhua;
    /**
     * Address block with name, address and phone. Analysis hides it for phone-number prizes and
     * for unclaimed records.
     */
    private RelativeLayout yincang;
    private TextView duijiangshijian;
    private TextView jiangpinname;
    /**
     * Phone block, shown instead of yincang when a claimed prize was sent to a phone number
     * (chongzhidianhua).
     */
    private RelativeLayout chongzhi;
    private TextView chongzhidianhua;
    /**
     * Phone-entry dialog built on each claim click. tijiao dismisses it after a successful submit,
     * so it always refers to the dialog opened most recently.
     */
    private AlertDialog dlg1;
    /**
     * Number field inside the current dlg1. tijiao reads it and onActivityResult writes the picked
     * contact number into it, so both act on the dialog opened last.
     */
    private EditText shouji;
    /**
     * Record id from the last lottery/info reply (0 if absent). tijiao and the intents to the
     * address screens read it, so a claim always uses the record that was loaded most recently.
     */
    private int recordId;
    /**
     * Shown just before tijiao runs; each outcome of tijiao's request dismisses it, after 1.5 s in
     * the network-error case.
     */
    private ProgressDialog progressDialog;
    /**
     * Redemption-time row, made visible only when a claimed record is shown under distribution 1.
     */
    private RelativeLayout duijiangyincang;
    /**
     * setContentView and intview must run before the first onResume, because the lottery/info
     * reply writes straight into the fields that intview binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjiangxiangqing);
        intview();
    }
    /**
     * The detail request runs on every resume, not once in onCreate. Returning from the address
     * screens, the sharing screen or the contact picker therefore reloads the status from the
     * server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        xiangqing();
    }

    /**
     * Builds the JSON body {clientId, id} and posts it to lottery/info. The reply is handed to
     * Analysis, which does all screen updates.
     */
    public void xiangqing(){
        final JSONObject js_request= new JSONObject();
        Intent intent=getIntent();
        String id1 = intent.getStringExtra("id");
        // The launching intent must carry "id" as a decimal string. If it is missing or not
        // numeric, Integer.valueOf throws NumberFormatException here and no request is sent.
        int id = Integer.valueOf(id1);
        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        // Client id saved under "id" in the private "config" preferences; if nothing was saved, 0
        // is sent.
        int clientId = sharedPreferences.getInt("id",0);
        try {
            js_request.put("clientId",clientId);
            js_request.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //连接xutils框架
        RequestParams params = new RequestParams(App.jiekou+"lottery/info");
        // Sends the body as JSON content instead of form fields; the server reads the values from
        // the JSON text set below.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            // A reply that is not valid JSON, or that has no "info" object, makes Analysis throw.
            // The exception is only printed, so the screen keeps its previous contents.
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try
                {
                    Analysis(responseInfo);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();

                }
            }

            // A network failure is only logged; no message reaches the user and the views keep
            // whatever the last load put in them.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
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
     * Fills the detail screen from the lottery/info response. It runs on every onResume, and the
     * views keep whatever text, visibility and click listener an earlier run gave them. A claimed
     * prize therefore clears the claim listener an earlier run put on zhuantai. The
     * "info" object is required: if it is missing, getJSONObject throws, the caller only logs, and
     * the screen stays as it was. Every other field uses opt*, so a missing string reads as "" and
     * a missing number reads as 0.
     */
    public void Analysis(String jsonStr) throws JSONException
    {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject obj = jsonObject.getJSONObject("info");//赋值

        final String userName = obj.optString("userName");
        String subname = obj.optString("subname");
        String createDate = obj.optString("createDate");
        String redeemTime = obj.optString("redeemTime");
        String photo = obj.optString("picture");
        final String phone = obj.optString("phone");
        final String name1 = obj.optString("name");
        final String address = obj.optString("address");
        int winning = obj.optInt("winning");
        final int sex = obj.optInt("sex");
        final int code = obj.optInt("code");
        final int type = obj.optInt("type");
       // Stored in the field, not a local, because tijiao and the click handlers read it later,
       // when the user acts.
       recordId = obj.optInt("id");
        final int integral = obj.optInt("integral");
        // isAddress picks where the address flow goes. 0 opens WodexinxiActivity with tag "3"; any
        // other value opens XuanzedizhiActivity. Both get recordId as a string.
        final int isAddress = obj.optInt("isAddress");
        final int distribution = obj.optInt("distribution");
        final int addressId = obj.optInt("addressId");
        Intent intent=getIntent();
        // Second required intent extra. "tag" must also be a decimal string, or this throws and
        // nothing is updated. Its value (1, 3 or anything else) chooses the branch in every block
        // below, and the click listeners capture it.
        final int id =Integer.valueOf( intent.getStringExtra("tag"));
        // Two layouts of the status. With distribution 1, addressId -1 means unclaimed and any
        // other value means claimed. With any other distribution, the code value alone decides
        // whether the prize has already arrived.
        if(distribution==1){
            // addressId -1 is the only unclaimed case under distribution 1. A missing addressId
            // reads as 0 and so counts as claimed.
            if (addressId==-1){
                yincang.setVisibility(View.GONE);
                zhuantai.setText("奖品未领取");
                zhuantai.setTextColor(Color.parseColor("#31a0f5"));
                // Claim handler for distribution 1. The dialog, the relabel or the screen change
                // happens only when the user taps the label, using the values captured from this
                // reply.
                zhuantai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag 1: only code 6 with integral 10 asks for a phone number. For
                        // example, code 6 with integral 5 does not open a dialog; the tap only
                        // relabels the status as arrived.
                        if (id==1){
                            if (code==6){
                                if (integral==10){
                                    // The NoBackGroundDialog style is applied through the builder
                                    // before create, because the style of a created dialog cannot
                                    // be changed.
                                    dlg1 = new AlertDialog.Builder(ZhongjiangxiangqingActivity.this, R.style.NoBackGroundDialog)//弹窗居中创建方法
                                            .create();
                                    Window window=dlg1.getWindow();
                                    // show runs before setContentView. The AlertDialog installs
                                    // its own layout when it is first shown, so content set
                                    // earlier would be replaced; content set afterwards replaces
                                    // the AlertDialog's layout with pop_zhongjianghuafei.
                                    dlg1.show();
                                    // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content
                                    // has no text field. Clearing it after show lets the custom
                                    // EditText bring up the soft keyboard.
                                    dlg1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                    window.setContentView(R.layout.pop_zhongjianghuafei);
                                    // Views are looked up through the dialog window, not the
                                    // activity. R.id.name here is the dialog's label, not the
                                    // activity field called name.
                                    shouji = (EditText)window.findViewById(R.id.shouji);
                                    TextView name2= (TextView) window.findViewById(R.id.name);
                                    TextView tongxunlu= (TextView) window.findViewById(R.id.tongxunlu);
                                    tongxunlu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //调用安卓系统的联系人列表
                                            Uri uri = ContactsContract.Contacts.CONTENT_URI;
                                            Intent intent = new Intent(Intent.ACTION_PICK, uri);
                                            // Request code 1 is the only code onActivityResult
                                            // handles; it fills shouji with the picked contact's
                                            // first number.
                                            startActivityForResult(intent, 1);
                                        }
                                    });
                                    name2.setText(name1);
                                    // Prefilled with the phone from the reply, which is "" when
                                    // the field is absent.
                                    shouji.setText(phone);
                                    Button lingqu= (Button) window.findViewById(R.id.lingqu);
                                    // Submit button. The checks run in order: empty text shows one
                                    // toast, a number that fails isPhoneNumberValid shows another,
                                    // and only a valid number goes on to the server.
                                    lingqu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String phoneNumber = shouji.getText().toString();
                                            //判断电话号码是否输入
                                            if (shouji.getText().toString().equals(""))
                                            {
                                                Toast.makeText(ZhongjiangxiangqingActivity.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                                            }
                                            // 判断电话号码是否合法
                                            else if (!isPhoneNumberValid(phoneNumber))
                                            {
                                                Toast.makeText(ZhongjiangxiangqingActivity.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                                            }
                                            else{
                                                // progressDialog must be assigned before tijiao,
                                                // because tijiao's callbacks dismiss it in each
                                                // outcome.
                                                progressDialog = ProgressDialog.show(ZhongjiangxiangqingActivity.this, "", "正在加载中...");
                                                tijiao();
                                            }
                                        }
                                    });
                                    // Not cancelable, so the back key and outside taps leave it
                                    // open. It closes only through the zhongjiangx image or a
                                    // successful submit in tijiao.
                                    dlg1.setCancelable(false);
                                    ImageView ok= (ImageView) window.findViewById(R.id.zhongjiangx);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dlg1.dismiss();
                                        }
                                    });
                                    // Clear button for the number field. It is final because the
                                    // anonymous TextWatcher below captures it.
                                    final  ImageView ca = (ImageView) window.findViewById(R.id.ca);
                                    ca.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            shouji.setText("");
                                        }
                                    });
                                    // Shows the clear button while the field has text and hides it
                                    // when the field is empty. The watcher is added after the
                                    // prefill, so ca starts with the layout's visibility until the
                                    // first edit.
                                    shouji.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            // 手机号输入框输入文字时，触发的方法
                                            if (s.length() > 0) {
                                                // 输入框文字变化的时候ca按钮
                                                ca.setVisibility(View.VISIBLE);
                                            } else {
                                                // 没有输入的时候ca隐藏
                                                ca.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                }else{
                                    // Reached on a tap when tag is 1 and code is 6 but integral is
                                    // not 10. The label turns grey and reads as arrived, but it
                                    // stays clickable.
                                    yincang.setVisibility(View.GONE);
                                    zhuantai.setText("已到帐");
                                    zhuantai.setTextColor(Color.parseColor("#333333"));
                                }
                            }else{
                                // Tag 1 with any code other than 6 goes straight to an address
                                // screen, chosen by isAddress, without a dialog.
                                if (isAddress==0){
                                    Intent intent=new Intent(ZhongjiangxiangqingActivity.this,WodexinxiActivity.class);
                                    intent.putExtra("tag",String.valueOf(3));
                                    intent.putExtra("id",String.valueOf(recordId));
                                    startActivity(intent);
                                }else{
                                    Intent intent1=new Intent(ZhongjiangxiangqingActivity.this,XuanzedizhiActivity.class);
                                    intent1.putExtra("id",String.valueOf(recordId));
                                    startActivity(intent1);
                                }
                            }
                        }else if (id==3){
                            // Codes 0, 2, 4, 5 and 6 ask for a phone number. Codes 1 and 3, and
                            // any other value, go to an address screen. For example, code 4 opens
                            // the dialog and code 3 opens WodexinxiActivity or
                            // XuanzedizhiActivity.
                            if (code==0||code==2||code==4||code==5||code==6){
                                // Same phone-dialog setup as in the tag 1 case: show first, then
                                // custom content, then the field, contact picker, submit, close
                                // and clear wiring.
                                dlg1 = new AlertDialog.Builder(ZhongjiangxiangqingActivity.this, R.style.NoBackGroundDialog)//弹窗居中创建方法
                                        .create();
                                Window window=dlg1.getWindow();
                                dlg1.show();
                                dlg1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                window.setContentView(R.layout.pop_zhongjianghuafei);
                                shouji = (EditText)window.findViewById(R.id.shouji);
                                TextView name2= (TextView) window.findViewById(R.id.name);
                                TextView tongxunlu= (TextView) window.findViewById(R.id.tongxunlu);
                                tongxunlu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //调用安卓系统的联系人列表
                                        Uri uri = ContactsContract.Contacts.CONTENT_URI;
                                        Intent intent = new Intent(Intent.ACTION_PICK, uri);
                                        startActivityForResult(intent, 1);
                                    }
                                });
                                name2.setText(name1);
                                shouji.setText(phone);
                                Button lingqu= (Button) window.findViewById(R.id.lingqu);
                                lingqu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String phoneNumber = shouji.getText().toString();
                                        //判断电话号码是否输入
                                        if (shouji.getText().toString().equals(""))
                                        {
                                            Toast.makeText(ZhongjiangxiangqingActivity.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                                        }
                                        // 判断电话号码是否合法
                                        else if (!isPhoneNumberValid(phoneNumber))
                                        {
                                            Toast.makeText(ZhongjiangxiangqingActivity.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                                        }
                                        else{
                                            progressDialog = ProgressDialog.show(ZhongjiangxiangqingActivity.this, "", "正在加载中...");
                                            tijiao();
                                        }
                                    }
                                });
                                // The dialog is made non-cancelable only after show, but before
                                // the user can act on it.
                                dlg1.setCancelable(false);
                                ImageView ok= (ImageView) window.findViewById(R.id.zhongjiangx);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dlg1.dismiss();
                                    }
                                });
                                final  ImageView ca = (ImageView) window.findViewById(R.id.ca);
                                ca.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shouji.setText("");
                                    }
                                });
                                shouji.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // 手机号输入框输入文字时，触发的方法
                                        if (s.length() > 0) {
                                            // 输入框文字变化的时候ca按钮
                                            ca.setVisibility(View.VISIBLE);
                                        } else {
                                            // 没有输入的时候ca隐藏
                                            ca.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                            }else{
                                if (isAddress==0){
                                    Intent intent=new Intent(ZhongjiangxiangqingActivity.this,WodexinxiActivity.class);
                                    intent.putExtra("tag",String.valueOf(3));
                                    intent.putExtra("id",String.valueOf(recordId));
                                    startActivity(intent);
                                }else{
                                    Intent intent1=new Intent(ZhongjiangxiangqingActivity.this,XuanzedizhiActivity.class);
                                    intent1.putExtra("id",String.valueOf(recordId));
                                    startActivity(intent1);
                                }
                            }
                        }else{
                            // Uses the non-short-circuit | on the three comparisons, which gives
                            // the same result as ||: true when code is 1, 3 or 5.
                            if (code==1|code==3|code==5)
                            {
                                // With codes 1, 3 or 5, an empty phone in the reply skips the
                                // dialog and sends the user to an address screen. A non-empty
                                // phone opens the dialog prefilled with it.
                                if (phone.equals("")){
                                    if (isAddress==0){
                                        Intent intent=new Intent(ZhongjiangxiangqingActivity.this,WodexinxiActivity.class);
                                        intent.putExtra("tag",String.valueOf(3));
                                        intent.putExtra("id",String.valueOf(recordId));
                                        startActivity(intent);
                                    }else{
                                        Intent intent1=new Intent(ZhongjiangxiangqingActivity.this,XuanzedizhiActivity.class);
                                        intent1.putExtra("id",String.valueOf(recordId));
                                        startActivity(intent1);
                                    }
                                }else{
                                    // Same phone-dialog setup as the other branches; shouji is
                                    // prefilled with a phone known here to be non-empty.
                                    dlg1 = new AlertDialog.Builder(ZhongjiangxiangqingActivity.this, R.style.NoBackGroundDialog)//弹窗居中创建方法
                                            .create();
                                    Window window=dlg1.getWindow();
                                    dlg1.show();
                                    dlg1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                    window.setContentView(R.layout.pop_zhongjianghuafei);
                                    shouji = (EditText)window.findViewById(R.id.shouji);
                                    TextView name2= (TextView) window.findViewById(R.id.name);
                                    TextView tongxunlu= (TextView) window.findViewById(R.id.tongxunlu);
                                    tongxunlu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //调用安卓系统的联系人列表
                                            Uri uri = ContactsContract.Contacts.CONTENT_URI;
                                            Intent intent = new Intent(Intent.ACTION_PICK, uri);
                                            startActivityForResult(intent, 1);
                                        }
                                    });
                                    name2.setText(name1);
                                    shouji.setText(phone);
                                    Button lingqu= (Button) window.findViewById(R.id.lingqu);
                                    lingqu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String phoneNumber = shouji.getText().toString();
                                            //判断电话号码是否输入
                                            if (shouji.getText().toString().equals(""))
                                            {
                                                Toast.makeText(ZhongjiangxiangqingActivity.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                                            }
                                            // 判断电话号码是否合法
                                            else if (!isPhoneNumberValid(phoneNumber))
                                            {
                                                Toast.makeText(ZhongjiangxiangqingActivity.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                                            }
                                            else{
                                                progressDialog = ProgressDialog.show(ZhongjiangxiangqingActivity.this, "", "正在加载中...");
                                                tijiao();
                                            }
                                        }
                                    });
                                    dlg1.setCancelable(false);
                                    ImageView ok= (ImageView) window.findViewById(R.id.zhongjiangx);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dlg1.dismiss();
                                        }
                                    });
                                    final  ImageView ca = (ImageView) window.findViewById(R.id.ca);
                                    ca.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            shouji.setText("");
                                        }
                                    });
                                    shouji.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            // 手机号输入框输入文字时，触发的方法
                                            if (s.length() > 0) {
                                                // 输入框文字变化的时候ca按钮
                                                ca.setVisibility(View.VISIBLE);
                                            } else {
                                                // 没有输入的时候ca隐藏
                                                ca.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                }

                            }else{
                                // For codes other than 1, 3 and 5 there is no phone step;
                                // isAddress alone picks the address screen.
                                if (isAddress==0){
                                    Intent intent=new Intent(ZhongjiangxiangqingActivity.this,WodexinxiActivity.class);
                                    intent.putExtra("tag",String.valueOf(3));
                                    intent.putExtra("id",String.valueOf(recordId));
                                    startActivity(intent);
                                }else{
                                    Intent intent1=new Intent(ZhongjiangxiangqingActivity.this,XuanzedizhiActivity.class);
                                    intent1.putExtra("id",String.valueOf(recordId));
                                    startActivity(intent1);
                                }
                            }
                        }
                    }
                });
            }else{
                // Claimed state. The redemption-time row appears and shows redeemTime, which is ""
                // when absent.
                duijiangyincang.setVisibility(View.VISIBLE);
                duijiangshijian.setText(redeemTime);
                // Clearing the listener matters because the activity reloads on every resume. A
                // record claimed since the last load would otherwise keep the handler that opens
                // the claim flow.
                zhuantai.setOnClickListener(null);
                // Shows the address block by default; the cases below hide it again where the
                // prize went to a phone number.
                yincang.setVisibility(View.VISIBLE);
                zhuantai.setText("奖品已领取");
                zhuantai.setTextColor(Color.parseColor("#333333"));
                if (id==1){
                    // Tag 1 shows the phone block only for code 6 with integral 10; every other
                    // code shows the address block.
                    if (code==6){
                        if (integral==10){
                            yincang.setVisibility(View.GONE);
                            chongzhi.setVisibility(View.VISIBLE);
                            // chongzhidianhua shows the phone from this reply, not the number
                            // typed into an earlier dialog.
                            chongzhidianhua.setText(phone);
                        }else{
                            yincang.setVisibility(View.VISIBLE);
                            chongzhi.setVisibility(View.GONE);
                            // Only sex 0 gets the 女士 suffix; any other value gets 先生. A missing
                            // sex reads as 0, so it also shows 女士.
                            if (sex==0){
                                name.setText(userName+"(女士)");
                            }else{
                                name.setText(userName+"(先生)");
                            }
                            dizhi.setText(address);
                            dianhua.setText(phone);
                        }
                    }else{
                        // chongzhi is not touched here, so it keeps the visibility an earlier load
                        // gave it.
                        if (sex==0){
                            name.setText(userName+"(女士)");
                        }else{
                            name.setText(userName+"(先生)");
                        }
                        dizhi.setText(address);
                        dianhua.setText(phone);
                    }
                }else if (id==3){
                    // Claimed tag 3 records show the phone block for codes 0, 2, 3, 4, 5, 6 and 7.
                    // This set has 3 and 7, which the unclaimed tag 3 handler does not treat as
                    // phone prizes. Code 1 shows the address block.
                    if (code==0||code==2||code==3||code==4||code==5||code==6||code==7){
                        yincang.setVisibility(View.GONE);
                        chongzhi.setVisibility(View.VISIBLE);
                        chongzhidianhua.setText(phone);
                    }else{
                        yincang.setVisibility(View.VISIBLE);
                        chongzhi.setVisibility(View.GONE);
                        if (sex==0){
                            name.setText(userName+"(女士)");
                        }else{
                            name.setText(userName+"(先生)");
                        }
                        dizhi.setText(address);
                        dianhua.setText(phone);
                    }
                }else{
                    // For other tags the phone block is shown only when code is 1, 3 or 5 and
                    // addressId is 0. A missing addressId reads as 0, so it also shows the phone
                    // block.
                    if (code==1||code==3||code==5)
                    {
                        if (addressId==0)
                        {
                            yincang.setVisibility(View.GONE);
                            chongzhi.setVisibility(View.VISIBLE);
                            chongzhidianhua.setText(phone);
                        }else{
                            yincang.setVisibility(View.VISIBLE);
                            chongzhi.setVisibility(View.GONE);
                            if (sex==0){
                                name.setText(userName+"(女士)");
                            }else{
                                name.setText(userName+"(先生)");
                            }
                            dizhi.setText(address);
                            dianhua.setText(phone);
                        }
                    }else{
                        yincang.setVisibility(View.VISIBLE);
                        chongzhi.setVisibility(View.GONE);
                        if (sex==0){
                            name.setText(userName+"(女士)");
                        }else{
                            name.setText(userName+"(先生)");
                        }
                        dizhi.setText(address);
                        dianhua.setText(phone);
                    }
                }
            }

        }else{
            // Without distribution 1 there is no claimed or unclaimed check by addressId. Codes 1,
            // 2, 3, 5, 6 and 7 count as arrived; any other code, such as 0 or 4, counts as
            // unclaimed.
            if (code==1||code==2||code==3||code==5||code==6||code==7)
            {
                // This branch sets no click listener and clears none.
                yincang.setVisibility(View.GONE);
                zhuantai.setText("已到帐");
                zhuantai.setTextColor(Color.parseColor("#333333"));
            }else{
                yincang.setVisibility(View.GONE);
                zhuantai.setText("奖品未领取");
                zhuantai.setTextColor(Color.parseColor("#31a0f5"));
                // Claim handler used when distribution is not 1; it captures tag, code, phone and
                // isAddress from this reply.
                zhuantai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag 1 never opens a phone dialog here; it goes straight to the address
                        // screen chosen by isAddress.
                        if (id==1){
                            if (isAddress==0){
                                Intent intent=new Intent(ZhongjiangxiangqingActivity.this,WodexinxiActivity.class);
                                intent.putExtra("tag",String.valueOf(3));
                                intent.putExtra("id",String.valueOf(recordId));
                                startActivity(intent);
                            }else{
                                Intent intent1=new Intent(ZhongjiangxiangqingActivity.this,XuanzedizhiActivity.class);
                                intent1.putExtra("id",String.valueOf(recordId));
                                startActivity(intent1);
                            }
                        }else{
                            // For other tags, codes 1, 3 and 5 open the phone dialog even when
                            // phone is "". That differs from the distribution 1 branch, which
                            // sends an empty phone to the address screens.
                            if (code==1|code==3|code==5)
                            {
                                // Same phone-dialog setup as above: style in the builder, show,
                                // clear the IME flag, then the custom content.
                                dlg1 = new AlertDialog.Builder(ZhongjiangxiangqingActivity.this, R.style.NoBackGroundDialog)//弹窗居中创建方法
                                                .create();
                                Window window=dlg1.getWindow();
                                        dlg1.show();
                                 dlg1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                window.setContentView(R.layout.pop_zhongjianghuafei);
                                shouji = (EditText)window.findViewById(R.id.shouji);
                                TextView name2= (TextView) window.findViewById(R.id.name);
                                TextView tongxunlu= (TextView) window.findViewById(R.id.tongxunlu);
                                tongxunlu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //调用安卓系统的联系人列表
                                        Uri uri = ContactsContract.Contacts.CONTENT_URI;
                                        Intent intent = new Intent(Intent.ACTION_PICK, uri);
                                        startActivityForResult(intent, 1);
                                    }
                                });
                                name2.setText(name1);
                                shouji.setText(phone);
                                Button lingqu= (Button) window.findViewById(R.id.lingqu);
                                lingqu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String phoneNumber = shouji.getText().toString();
                                        //判断电话号码是否输入
                                        if (shouji.getText().toString().equals(""))
                                        {
                                            Toast.makeText(ZhongjiangxiangqingActivity.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                                        }
                                        // 判断电话号码是否合法
                                        else if (!isPhoneNumberValid(phoneNumber))
                                        {
                                                Toast.makeText(ZhongjiangxiangqingActivity.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                                        }
                                        else{
                                            progressDialog = ProgressDialog.show(ZhongjiangxiangqingActivity.this, "", "正在加载中...");
                                            tijiao();
                                        }
                                    }
                                });
                                dlg1.setCancelable(false);
                                ImageView ok= (ImageView) window.findViewById(R.id.zhongjiangx);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dlg1.dismiss();
                                    }
                                });
                                final  ImageView ca = (ImageView) window.findViewById(R.id.ca);
                                ca.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shouji.setText("");
                                    }
                                });
                                shouji.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // 手机号输入框输入文字时，触发的方法
                                        if (s.length() > 0) {
                                            // 输入框文字变化的时候ca按钮
                                            ca.setVisibility(View.VISIBLE);
                                        } else {
                                            // 没有输入的时候ca隐藏
                                            ca.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                            }else{
                                // Codes other than 1, 3 and 5 take the address route:
                                // WodexinxiActivity when isAddress is 0, otherwise
                                // XuanzedizhiActivity.
                                if (isAddress==0){
                                    Intent intent=new Intent(ZhongjiangxiangqingActivity.this,WodexinxiActivity.class);
                                    intent.putExtra("tag",String.valueOf(3));
                                    intent.putExtra("id",String.valueOf(recordId));
                                    startActivity(intent);
                                }else{
                                    Intent intent1=new Intent(ZhongjiangxiangqingActivity.this,XuanzedizhiActivity.class);
                                    intent1.putExtra("id",String.valueOf(recordId));
                                    startActivity(intent1);
                                }
                            }
                        }

                    }
                });
            }
        }

        // Runs after the distribution branches, and where its conditions hold it overrides their
        // label and listener. It applies only when type is 0, addressId is -1 and code is 6, so a
        // missing type (read as 0) also enters it.
        if (type==0){
            if (addressId==-1){
                if (code==6){
                    // With integral 10, any tag gets an unclaimed label whose tap always opens the
                    // phone dialog, replacing any address route set above. For example, tag 1,
                    // code 6, integral 10 under distribution 2 would otherwise show arrived.
                    if (integral==10){
                        yincang.setVisibility(View.GONE);
                        zhuantai.setText("奖品未领取");
                        zhuantai.setTextColor(Color.parseColor("#31a0f5"));
                        // setOnClickListener also makes the view clickable again, which undoes a
                        // setClickable(false) from an earlier load.
                        zhuantai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same phone-dialog setup as the other claim handlers, with no tag
                                // or isAddress check.
                                dlg1 = new AlertDialog.Builder(ZhongjiangxiangqingActivity.this, R.style.NoBackGroundDialog)//弹窗居中创建方法
                                        .create();
                                Window window=dlg1.getWindow();
                                dlg1.show();
                                dlg1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                window.setContentView(R.layout.pop_zhongjianghuafei);
                                shouji = (EditText)window.findViewById(R.id.shouji);
                                TextView name2= (TextView) window.findViewById(R.id.name);
                                TextView tongxunlu= (TextView) window.findViewById(R.id.tongxunlu);
                                tongxunlu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //调用安卓系统的联系人列表
                                        Uri uri = ContactsContract.Contacts.CONTENT_URI;
                                        Intent intent = new Intent(Intent.ACTION_PICK, uri);
                                        startActivityForResult(intent, 1);
                                    }
                                });
                                name2.setText(name1);
                                shouji.setText(phone);
                                Button lingqu= (Button) window.findViewById(R.id.lingqu);
                                lingqu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                            String phoneNumber = shouji.getText().toString();
                                            //判断电话号码是否输入
                                            if (shouji.getText().toString().equals(""))
                                            {
                                                Toast.makeText(ZhongjiangxiangqingActivity.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                                            }
                                            // 判断电话号码是否合法
                                            else if (!isPhoneNumberValid(phoneNumber))
                                            {
                                                Toast.makeText(ZhongjiangxiangqingActivity.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                                            }
                                            else{
                                                progressDialog = ProgressDialog.show(ZhongjiangxiangqingActivity.this, "", "正在加载中...");
                                                tijiao();
                                            }
                                    }
                                });
                                dlg1.setCancelable(false);
                                ImageView ok= (ImageView) window.findViewById(R.id.zhongjiangx);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dlg1.dismiss();
                                    }
                                });
                                final  ImageView ca = (ImageView) window.findViewById(R.id.ca);
                                ca.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shouji.setText("");
                                    }
                                });
                                shouji.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // 手机号输入框输入文字时，触发的方法
                                        if (s.length() > 0) {
                                            // 输入框文字变化的时候ca按钮
                                            ca.setVisibility(View.VISIBLE);
                                        } else {
                                            // 没有输入的时候ca隐藏
                                            ca.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                            }
                        });
                    }else{
                        // Any other integral makes the record read as arrived, and
                        // setClickable(false) stops taps from reaching a listener set above. The
                        // listener stays attached but does not fire until a later
                        // setOnClickListener makes the view clickable again.
                        yincang.setVisibility(View.GONE);
                        zhuantai.setText("已到帐");
                        zhuantai.setTextColor(Color.parseColor("#333333"));
                        zhuantai.setClickable(false);
                    }
                }
            }
        }

        // These fields are set for every record, whichever branch ran above; missing strings show
        // as empty.
        shijian.setText(createDate);
        jiangpinname.setText(name1);
        // Prize summary line. With tag 1 and code 6, integral 10 gives "获得:10元话费", and for example
        // integral 50 gives "获得:50神秘积分". Other tag 1 codes show subname.
        if (id==1){
            if (code==6){
                if (integral==10){
                    zhuangtai.setText("获得:"+integral+"元话费");
                }else{
                    zhuangtai.setText("获得:"+integral+"神秘积分");
                }
            }else{
                zhuangtai.setText(subname);
            }
        }else if (id==3){
            zhuangtai.setText(subname);
        }else{
            // For other tags only code 2 shows the points text, built from integral the same way;
            // other codes show subname.
            if (code==2){
                zhuangtai.setText("获得:"+integral+"神秘积分");
            }else{
                zhuangtai.setText(subname);
            }
        }
        // Loads the prize picture into tupian through xUtils, showing GIFs without animation and
        // scaling the image to fit centred.
        ImageOptions options = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();
        x.image().bind(tupian,photo,options);


    }
    /**
     * Checks a mainland-style 11-digit mobile number. The length test runs first, so an empty
     * string, "+86…" or any number with separators fails before the regex. A null argument would
     * throw at length(); the callers always pass EditText text.
     */
    public boolean isPhoneNumberValid(String phoneNumber)
    {
        boolean isValid = false;

        if (phoneNumber.length() != 11) {
            return false;
        }

        // The first three digits must be one of the listed prefixes, followed by exactly 8 digits.
        // For example, "13812345678" matches 13[0-9], while "15412345678" fails because 15[0-35-9]
        // leaves out 4 and "12812345678" has no 12 prefix.
        String expression = "^((13[0-9])|(15[0-35-9])|(166)|(18[0235-9])|(17[0-8])|(147)|(19[0-9]))\\d{8}$";

        CharSequence inputStr = phoneNumber;

    /*
     * 创建正则表达式对象
     */
        Pattern pattern = null;
        Matcher matcher;
        // Any exception during compile or match leaves isValid false, so the method returns false
        // rather than throwing.
        try {
            pattern = Pattern.compile(expression);
            matcher = pattern.matcher(inputStr);
            if(matcher.matches())
            {
                isValid = true;
            }

        } catch (Exception e) {
        }

        return isValid;
    }
    /**
     * Only request code 1 (the contact picker) is handled. It writes into shouji, the field of the
     * dialog opened last, which is still on screen because the dialog cannot be cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data; this return leaves the field as it was.
        if (data == null) {
            return;
        }

        //处理返回的data,获取选择的联系人信息
        switch(requestCode){
            case 1:
                if(data!=null){
                    Uri uri = data.getData();
                    String[] contacts = getPhoneContacts(uri);
                    // contacts[1] is null when the chosen contact has no phone number, and then
                    // the field is left unchanged.
                    if (contacts[1] != null) {
                        // Only spaces are stripped, so "138 1234 5678" becomes "13812345678". A
                        // number with hyphens or a country code still fails isPhoneNumberValid
                        // when submitted.
                        shouji.setText(removeAllSpace(contacts[1]));
                    }
                }
                break;
            default:
                break;
        }

    }

    //移除电话号码中的所有空格
    public String removeAllSpace(String str) {
        // String.replace removes every plain space, not only the first; tabs and other whitespace
        // are kept.
        return str.replace(" ", "");
    }

    //读取通信录的电话号码
    private String[] getPhoneContacts(Uri uri) {
        // Returns {display name, first phone number or null if it has none} for the picked
        // contact, or null when the provider query returns no cursor.
        String[] contact = new String[2];
        ContentResolver cr = getContentResolver();
        // Queries the picked contact's row; a null cursor makes the method return null instead of
        // an array.
        Cursor cursor = cr.query(uri, null, null, null, null);
        if(cursor != null) {
            Cursor phone = null;
            try {
            // The URI from the picker names a single contact, so the first row is the one to read.
            cursor.moveToFirst();
            //联系人
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //电话
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId,
                    null,
                    null);
            // If there are several numbers, only the first row's "data1" column (the phone number
            // column of CommonDataKinds.Phone) is used.
            if (phone != null && phone.moveToFirst()) {
                contact[1] = phone.getString(phone.getColumnIndex("data1"));
            }
            } finally {
                if (phone != null) {
                    phone.close();
                }
                cursor.close();
            }
        } else {
            return null;
        }
        return contact;
    }


    /**
     * Posts {clientId, phone, recordId} to lottery/savePhone. It uses the current text of shouji,
     * the client id from "config" (0 if unset) and the recordId of the last loaded record, so it
     * needs a dialog to have been opened first.
     */
    public void tijiao(){
        final JSONObject js_request= new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        int id = sharedPreferences.getInt("id",0);
        String phone=shouji.getText().toString();
        try {
            js_request.put("clientId",id);
            js_request.put("phone",phone);
            js_request.put("recordId",recordId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //连接xutils框架
        RequestParams params = new RequestParams(App.jiekou+"lottery/savePhone");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code         = jsonObject.optInt("code");
                    // lotteryRecord is read before code is checked. A reply without it throws and
                    // takes the failure path even when code is 200.
                    JSONObject lotteryRecord = jsonObject.getJSONObject("lotteryRecord");//赋值

                    // The id FenxiangActivity receives is the one the server returns in
                    // lotteryRecord, not the local recordId.
                    final  int id=lotteryRecord.optInt("id");
                    // Only code 200 counts as success. The progress and phone dialogs close, and
                    // the sharing screen opens; the next onResume then reloads this record's
                    // status.
                    if (code==200){
                        progressDialog.dismiss();
                        Toast.makeText(ZhongjiangxiangqingActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        dlg1.dismiss();
                        Intent intent=new Intent(ZhongjiangxiangqingActivity.this,FenxiangActivity.class);
                        intent.putExtra("id",String.valueOf(id));
                        startActivity(intent);
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(ZhongjiangxiangqingActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(ZhongjiangxiangqingActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                // On a network error the progress dialog stays up for another 1.5 s, then closes
                // together with a long "网络错误！" toast. The phone dialog stays open.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(ZhongjiangxiangqingActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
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
     * Binds the activity's views to the fields once. Analysis only changes text, visibility and
     * listeners on these views, so the IDs must exist in activity_zhongjiangxiangqing.
     */
    private void intview() {
        fanhui= (TextView) findViewById(R.id.text_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control runs the normal back handling and then finish.
                onBackPressed();
                finish();
            }
        });
        zhuantai=(TextView) findViewById(R.id.zhuantai);
        shijian=(TextView) findViewById(R.id.shijian);
        // R.id.name from the activity layout; the dialogs look up their own R.id.name through the
        // dialog window.
        name=(TextView)findViewById(R.id.name);
        dizhi=(TextView)findViewById(R.id.dizhi);
        dianhua=(TextView)findViewById(R.id.dianhua);
        duijiangshijian=(TextView)findViewById(R.id.duijiangshijian);
        chongzhidianhua=(TextView)findViewById(R.id.chongzhidianhua);
        jiangpinname=(TextView)findViewById(R.id.jiangpinname);
        zhuangtai=(TextView)findViewById(R.id.zhuangtai);
        tupian=(ImageView)findViewById(R.id.tupian);
        // yincang, chongzhi and duijiangyincang are the three blocks whose visibility Analysis
        // switches; their starting visibility comes from the layout.
        yincang=(RelativeLayout)findViewById(R.id.yincang);
        chongzhi=(RelativeLayout)findViewById(R.id.chongzhi);
        duijiangyincang=(RelativeLayout)findViewById(R.id.duijiangyincang);
    }
}
