/*
 * Shows one employee's profile, chosen by the String extra "id" in the launching Intent, and
 * compares it with the "id", "isAdmin" and "companyId" values stored in the "config"
 * SharedPreferences. onCreate binds the views through intview. onResume calls getFromServer, which
 * posts to employee/findEmpInfo and hands the reply to Analysis to fill the views and set icon
 * visibility. The gd button opens a popup whose confirm button calls getFromServer4
 * (employee/handselIntegral), and Analysis1 reports the result. The dianhua and youjian icons set
 * the shared type field and then call tixing (employee/sendNoteRemindActivate).
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GerenxinxiActivity extends AutoLayoutActivity {
    private TextView text_fanhui;
    private TextView textView27;
    private TextView gongsi;
    private TextView textView43;
    private TextView textView44;
    private TextView textView45;
    private TextView name;
    private TextView bumen;
    private TextView zhiwu;
    private TextView phone;
    private TextView eml;
    private TextView dizhi;
    private ImageView imageView5;
    private ImageView sex;
    private ImageView dianhua;
    private ImageView youjian;
    private ImageView zhuantai;
    private TextView gengduo;
    /**
     * Shown by the popup's confirm handler just before getFromServer4. It can be dismissed by
     * Analysis1, by onFinished or by the NumberFormatException path, so one request may dismiss it
     * more than once.
     */
    private ProgressDialog progressDialog;
    /**
     * Built again by initPopuptWindow3 on every gd click, so input from an earlier popup is not
     * kept.
     */
    private PopupWindow popWin;//赠送积分弹窗

    /**
     * Replaced on every Analysis call and holds only the single empInfo object.
     */
    private List<JSONObject> list2 = null;

    private List<JSONObject> list1 = null;
    private ImageButton dianhua1;//拨打电话
    private ImageButton duanxin;//发短信
    private ImageButton gd;//赠送
    private EditText edtext1;
    /**
     * Each icon listener writes this just before calling tixing, so the value sent matches the
     * icon that was tapped.
     */
    private int type=1;//提醒方式：1短信，2邮件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yulan);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // intview must come after setContentView because findViewById searches the inflated
        // layout. getFromServer in onResume also depends on gengduo being bound here.
        intview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen, the dialer or the SMS app
        // fetches and redraws the profile again.
        getFromServer();
    }

    private void intview(){
        textView27= (TextView) findViewById(R.id.textView27);
        gongsi= (TextView) findViewById(R.id.gongsi);
        textView43= (TextView) findViewById(R.id.textView43);
        textView44= (TextView) findViewById(R.id.textView44);
        textView45= (TextView) findViewById(R.id.textView45);
        name= (TextView) findViewById(R.id.name);
        bumen= (TextView) findViewById(R.id.bumen);
        zhiwu= (TextView) findViewById(R.id.zhiwu);
        phone= (TextView) findViewById(R.id.phone);
        eml= (TextView) findViewById(R.id.eml);
        dizhi= (TextView) findViewById(R.id.dizhi);
        gengduo= (TextView) findViewById(R.id.gengduo);
        imageView5= (ImageView) findViewById(R.id.imageView5);
        sex= (ImageView) findViewById(R.id.sex);
        dianhua= (ImageView) findViewById(R.id.dianhua);
        youjian= (ImageView) findViewById(R.id.youjian);
        dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=1;
                tixing();
            }
        });
        youjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=2;
                tixing();
            }
        });
        gd= (ImageButton) findViewById(R.id.gd);
        duanxin= (ImageButton) findViewById(R.id.duanxin);
        dianhua1= (ImageButton) findViewById(R.id.dianhua1);

        duanxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone holds the "phone" value that Analysis wrote. An empty value means the
                // number is not shown, so a toast replaces the SMS intent.
                if (!phone.getText().toString().equals("")) {
                    // ACTION_SENDTO with an smsto: URI opens an SMS composer already addressed to
                    // that number.
                    Uri uri = Uri.parse("smsto:" + phone.getText().toString());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                }else {
                    Toast.makeText(GerenxinxiActivity.this, "对方手机号已隐藏", Toast.LENGTH_LONG).show();
                }
            }
        });
        dianhua1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!phone.getText().toString().equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone.getText().toString()));
                    // 判断是否有可处理拨号的应用
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // Without the resolveActivity check, startActivity would throw
                        // ActivityNotFoundException on a device that has no app able to handle
                        // ACTION_DIAL.
                        startActivity(intent);
                    }
                }else {
                      Toast.makeText(GerenxinxiActivity.this,"对方手机号已隐藏",Toast.LENGTH_LONG).show();
                }
            }
        });
        gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initPopuptWindow3 must run before showAtLocation because it is the method that
                // assigns popWin.
                initPopuptWindow3();
                popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        zhuantai= (ImageView) findViewById(R.id.zhuantai);
    }

    /**
     * 设置屏幕背景透明效果
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.6 while the popup is open, and back to
        // 1 through poponDismissListener.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Inflates R.layout.zengsong into a full-width popup. The last constructor argument makes it
     * focusable, so edtext1 can take keyboard input.
     */
    protected void initPopuptWindow3() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.zengsong, null,
                false);
        // 创建PopupWindow实例,宽度铺满,高度自适应
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together these let the soft keyboard open for edtext1 and resize the popup instead of
        // covering it.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // 设置PopupWindow以外部分的背景颜色
        backgroundAlpha(0.6f); // 透明度，
        // Every way of closing the popup (cancel icon, confirm button, back key) runs this
        // listener, so the window alpha is always restored.
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView  btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext1= (EditText) popupWindow_view.findViewById(R.id.edtext1);
        Button wancheng= (Button) popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setText("赠送积分");
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty input is rejected here. Non-numeric or out-of-range text is caught
                // later by the NumberFormatException handler in getFromServer4.
                if(edtext1.getText().toString().equals("")){
                    Toast.makeText(GerenxinxiActivity.this,"积分不能为空",Toast.LENGTH_LONG).show();
                }else{
                    SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                    int id1 = sharedPreferences.getInt("id", 0);
                    Intent intent = getIntent();
                    String out = intent.getStringExtra("id");
                    int id = Integer.valueOf(out);
                    // Blocks gifting to yourself before any request is sent. For example, if the
                    // stored id is 12 and the extra is "12", the handler shows a toast and closes
                    // the popup.
                    if(id1==id){
                        Toast.makeText(GerenxinxiActivity.this,"不能赠送自己",Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                    }else {
                        // The dialog is shown before the request. If the amount fails to parse,
                        // getFromServer4 dismisses it right away.
                        progressDialog = ProgressDialog.show(GerenxinxiActivity.this, "", "正在加载中...");
                        getFromServer4();
                        // getFromServer4 has already read edtext1, so closing the popup here does
                        // not affect the request body.
                        popWin.dismiss();
                    }
                }
            }
        });

    }
    /**
     * Attached in initPopuptWindow3. Its only job is to undo the dimming applied by
     * backgroundAlpha(0.6f).
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 设置背景颜色变化
            backgroundAlpha(1f);
        }
    }
    /**
     * Expects an "empInfo" object at the top level. If it is missing, getJSONObject throws,
     * getFromServer's onSuccess catches and logs the exception, and the views stay unchanged.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {

                list2 = new ArrayList<JSONObject>();
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject orgInfo = jsonObject.getJSONObject("empInfo");
                // optString returns "" when the key is absent, so a missing sex value ends in the
                // GONE branch, just like any value other than "0" or "1".
                String se=orgInfo.optString("sex");
                if(se.equals("0")){
                    sex.setImageResource(R.drawable.nv);
                }else if(se.equals("1")){
                    sex.setImageResource(R.drawable.nan);
                }else {
                    sex.setVisibility(View.GONE);
                }
                String name1= orgInfo.optString("realName");
                // The same realName value fills both the title view and the name field.
                textView27.setText(name1);
                name.setText(name1);
                String phone1= orgInfo.optString("phone");
                phone.setText(phone1);
                orgInfo.optString("name");
                orgInfo.optString("companyId");
                String province= orgInfo.optString("province");
                String city= orgInfo.optString("city");
                dizhi.setText(province+city);
                String orgName= orgInfo.optString("orgName");
                bumen.setText(orgName);
                String posName= orgInfo.optString("posName");
                zhiwu.setText(posName);
                    // With posName "A" and orgName "B", gongsi shows "A | B". With an empty
                    // posName it shows just "B".
                    if(posName.equals("")){
                        gongsi.setText(orgName);
                    }else {
                        gongsi.setText(posName + " | " + orgName);
                    }
               String address=  orgInfo.optString("address");
                 dizhi.setText(address);
                String email= orgInfo.optString("email");
                eml.setText(email);
                String excellent= orgInfo.optString("finishTask");
                textView43.setText(excellent);
                String getIntegral= orgInfo.optString("getIntegral");
                // A missing or empty getIntegral is shown as "0" rather than left blank.
                if(getIntegral.equals("")){
                    textView44.setText("0");
                }else {
                    textView44.setText(getIntegral);
                }
                String excRatio= orgInfo.optString("excRatio");
                textView45.setText(excRatio);
                String photo= orgInfo.optString("photo");
                // An empty photo uses the default drawable. Otherwise xUtils loads the URL as a
                // circular image and does not play GIFs.
                if(photo.equals("")){
                    imageView5.setImageResource(R.drawable.moren128);
                }else{

                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(imageView5, photo,options);
                }
                // optInt returns 0 when the key is missing, so a reply without isActivation is
                // handled the same as isActivation 0.
                int isActivation= orgInfo.optInt("isActivation");
                Intent intent = getIntent();
                String out = intent.getStringExtra("id");
                final int id2= Integer.valueOf(out);
                SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                int isAdmin = sharedPreferences.getInt("isAdmin", 0);
                int id1 = sharedPreferences.getInt("id", 0);
           // zhuantai is visible only when isActivation is 0.
           if(isActivation==0){
               zhuantai.setVisibility(View.VISIBLE);
           }else {
               zhuantai.setVisibility(View.GONE);
           }
            if(isActivation==0) {
                // dianhua is visible only when the account is not activated and the viewer is this
                // employee or has isAdmin 1 or 2. For example, isAdmin 0 with ids 5 and 7 hides
                // it.
                if (id2 == id1 || isAdmin == 2 || isAdmin == 1) {
                    dianhua.setVisibility(View.VISIBLE);
                } else {
                       dianhua.setVisibility(View.GONE);
                }
            }else {
                dianhua.setVisibility(View.GONE);
            }
            if(isActivation==0) {
                if (id2 == id1 || isAdmin == 2 || isAdmin == 1) {
                    // youjian also needs a non-empty email, because that reminder type is sent by
                    // mail.
                    if (!email.equals("")) {
                        youjian.setVisibility(View.VISIBLE);
                    } else {
                        youjian.setVisibility(View.GONE);
                    }
                }else {
                    youjian.setVisibility(View.GONE);
                }
            }else {
                youjian.setVisibility(View.GONE);
            }
            // the word over each reminder icon shows and hides with it
            ((View) dianhua.getParent()).setVisibility(dianhua.getVisibility());
            ((View) youjian.getParent()).setVisibility(youjian.getVisibility());

               // The id passed to the detail screen comes from the server reply, not from the
               // Intent extra, and is sent as a String extra. getInt throws if "id" is missing,
               // which ends Analysis before the listener is set.
               final int id= orgInfo.getInt("id");
                gengduo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(GerenxinxiActivity.this,XiangxiziliaoActivity1.class) ;
                        intent.putExtra("id",String.valueOf(id));
                        startActivity(intent);
                    }
                });
                list2.add(orgInfo);
            return list2;
    }

    /**
     * Sets gengduo visibility, then requests the profile for the employee in the Intent extra on
     * behalf of the stored client id. The reply is handled asynchronously by Analysis.
     */
    public void getFromServer() {

        JSONObject js_request = new JSONObject();

        Intent intent = getIntent();

        String out = intent.getStringExtra("id");
        final int id= Integer.valueOf(out);
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int isAdmin = sharedPreferences.getInt("isAdmin", 0);
        int id1 = sharedPreferences.getInt("id", 0);
        // INVISIBLE keeps the space gengduo takes in the layout, whereas GONE would remove it.
        if(id==id1||isAdmin==2||isAdmin==1){
            gengduo.setVisibility(View.VISIBLE);
        }else{
            gengduo.setVisibility(View.INVISIBLE);
        }
        try {
            js_request.put("clientId",id1);
            js_request.put("empId",id);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is the base URL, and the endpoint path is appended to it.
        RequestParams params=new RequestParams(App.jiekou+"employee/findEmpInfo");
        // The JSON string is sent as the raw request body instead of as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());



        x.http().post(params,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // The List returned by Analysis is ignored here; the views are updated inside
                    // Analysis itself.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged, and the user sees the last profile that loaded,
                // if any.
                Log.i("shibai", ex.toString());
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
     * A code of 200 counts as success. Any other code shows the "cannot gift yourself" message
     * when the ids match, and the insufficient-balance message otherwise, whatever the actual
     * cause.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id1 = sharedPreferences.getInt("id", 0);
        Intent intent = getIntent();
        String out = intent.getStringExtra("id");
        final int id= Integer.valueOf(out);
        JSONObject jsonObject = new JSONObject(jsonStr);
        int code=jsonObject.getInt("code");
        if(code==200){
            // onFinished in getFromServer4 also dismisses this dialog after this method returns.
            progressDialog.dismiss();
            Toast.makeText(this,"赠送成功",Toast.LENGTH_LONG).show();
        }else {
            if(id1==id){
                progressDialog.dismiss();
                Toast.makeText(this,"不能赠送自己",Toast.LENGTH_LONG).show();
            }else {
                progressDialog.dismiss();
                Toast.makeText(this,"您的积分不足！",Toast.LENGTH_LONG).show();
            }
        }

        return list1;
    }
    /**
     * Sends the amount typed in edtext1 from the stored client id to the viewed employee. The
     * caller must show progressDialog first, because every path here dismisses it.
     */
    public void getFromServer4() {

        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id1 = sharedPreferences.getInt("id", 0);
        Intent intent = getIntent();
        String out = intent.getStringExtra("id");
        final int id= Integer.valueOf(out);
        try {
            js_request.put("clientId",id1);
            // Text such as "abc" or "99999999999" (above Integer.MAX_VALUE) throws
            // NumberFormatException. The catch below then closes the dialog and returns without
            // sending anything.
            js_request.put("integral",Integer.valueOf(edtext1.getText().toString()));
            js_request.put("empId",id);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (NumberFormatException e) {
            progressDialog.dismiss();
            Toast.makeText(this,"积分格式不正确",Toast.LENGTH_LONG).show();
            return;
        }
        RequestParams params=new RequestParams(App.jiekou+"employee/handselIntegral");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String responseInfo) {

                Log.i("responseInfo",responseInfo.toString());
                try {
                    // An unparseable reply shows a generic failure toast, and onFinished still
                    // closes the dialog.
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GerenxinxiActivity.this,"操作失败",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged here. The dialog is closed by onFinished, which also
                // runs after errors.
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the dialog is closed in
                // every outcome.
                progressDialog.dismiss();
            }
        });

    }
    /**
     * Asks the server to send an activation reminder to the viewed employee. type chooses the
     * channel: 1 for SMS, 2 for email. The visibility rules in Analysis limit who can reach this.
     */
    public void tixing() {

        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String out = intent.getStringExtra("id");
        final int id = Integer.valueOf(out);
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // A missing companyId is sent as 0.
        int companyId = sharedPreferences.getInt("companyId", 0);
        int id1 = sharedPreferences.getInt("id", 0);
        try {
            js_request.put("clientId",id1);
            js_request.put("companyId",companyId);
            // This endpoint takes the employee under the key "id", while the other two requests
            // use "empId".
            js_request.put("id",id);
            js_request.put("type",type);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"employee/sendNoteRemindActivate");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        x.http().post(params,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());

                try {

                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    String msgCode=jsonObject.optString("msgCode");

                    // A code of 200 means success. Otherwise a msgCode of "300" shows the server's
                    // own msg, and anything else shows a generic failure toast. For example, code
                    // 500 with msgCode "300" and msg "x" shows "x".
                    if (code==200){
                        Toast.makeText(GerenxinxiActivity.this,"提醒成功",Toast.LENGTH_SHORT).show();
                    }else{
                        if(msgCode.equals("300")){
                            Toast.makeText(GerenxinxiActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }else {

                        Toast.makeText(GerenxinxiActivity.this,"操作失败",Toast.LENGTH_SHORT).show();

                    }
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON, or has no "code" key, is only logged, and no
                    // toast appears.
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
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
