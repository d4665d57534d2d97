/*
 * Edits one company field at a time, reusing the employee edit layout, and posts the new value to
 * the company update endpoint. Intent extras give the current value ("name1"), the title ("text")
 * and a numeric field code ("tag"). On save, code 3 (legal representative) goes through the same
 * name checks, and any other code is sent unchecked. getFromServer builds a JSON body with the
 * stored user and company ids plus one field, then posts it. The screen finishes as soon as the
 * request is started, without waiting for the reply.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

//修改企业信息
public class XiugaiziliaoActivity1 extends AppCompatActivity {
    private TextView text_fanhui,baocun,text;
    private EditText edtext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaiziliao);
        //返回
        text_fanhui = (TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edtext=(EditText)findViewById(R.id.edtext);

        text=(TextView)findViewById(R.id.text);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name1");
        String biaoti = intent.getStringExtra("text");
        text.setText(biaoti);
        edtext.setText(name);
        //保存
        baocun =(TextView)findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                String name1 = intent.getStringExtra("tag");
                // The "tag" extra must be a decimal string; a missing or non-numeric value makes
                // Integer.valueOf throw NumberFormatException.
                int tag = Integer.valueOf(name1);
                // Only code 3, the corporate name, is validated. The checks require non-empty text
                // that is not all digits, longer than one character, and free of digits and listed
                // symbols, while dots are allowed in pure Latin-letter names.
                if (tag==3){
                    String txt = edtext.getText().toString();
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher m = p.matcher(txt);
                    //判断特殊字符
                    String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
                    String regEx1 = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
                    // 编译正则表达式
                    Pattern p1 = Pattern.compile(regEx);
                    Matcher m1 = p1.matcher(txt);
                    Pattern p2 = Pattern.compile(regEx1);
                    Matcher m2 = p2.matcher(txt);
                    Pattern r = Pattern.compile("[a-zA-Z.]+");
                    Matcher i = r.matcher(txt);
                    if (txt.equals("")){
                        Toast.makeText(XiugaiziliaoActivity1.this,"姓名不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (m.matches()){
                        Toast.makeText(XiugaiziliaoActivity1.this, "姓名不能为一个字并且不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                        return;
                    } if (txt.length()<=1){
                        Toast.makeText(XiugaiziliaoActivity1.this, "姓名不能为一个字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Latin-letter names are checked only against regEx1, which lacks '.', so
                    // "A.B" passes.
                    if (i.matches()==true) {
                        if (m2.find() == true) {
                            Toast.makeText(XiugaiziliaoActivity1.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else {
                        if (!"".equals(txt)) {
                            char[] num1 = txt.toCharArray();
                            for (int j = 0; j < num1.length; j++) {
                                // The non-short-circuit | runs m1.find() on every pass; the first
                                // call already reports any symbol in the string, while digits are
                                // caught character by character.
                                if (Character.isDigit(num1[j])|m1.find()) {
                                    Toast.makeText(XiugaiziliaoActivity1.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                    getFromServer();
                }else {
                    getFromServer();
                }
                // Reached only after validation passes or for other codes; the POST is
                // asynchronous, so the screen closes without waiting for the server's reply.
                finish();
            }
        });
    }
    //    提交修改到服务端
    public void getFromServer(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // User id and company id both come from the "config" preferences and default to 0; the
        // body carries the company as "id" and the user as "clientId".
        int id = sharedPreferences.getInt("id",0);
        int organize = sharedPreferences.getInt("companyId",0);
        Intent intent = getIntent();
        String name = intent.getStringExtra("tag");
        int tag =Integer.valueOf(name);
        //名称
        if (tag==0){
            try {
                js_request.put("clientId",id);
                js_request.put("id",organize);
                js_request.put("name",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //营业执照
        if (tag==1){
            try {
                js_request.put("clientId",id);
                js_request.put("id",organize);
                js_request.put("businessLicense",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //地址
        if (tag==2){
            try {
                js_request.put("clientId",id);
                js_request.put("id",organize);
                js_request.put("address",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //法人
        if (tag==3){
            try {
                js_request.put("clientId",id);
                js_request.put("id",organize);
                js_request.put("corporate",String.valueOf(edtext.getText().toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //联系人地址
        if (tag==4){
            try {
                js_request.put("clientId",id);
                js_request.put("id",organize);
                js_request.put("contactAddress",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //电话
        if (tag==5){
            try {
                js_request.put("clientId",id);
                js_request.put("id",organize);
                js_request.put("tel",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //邮箱
        if (tag==6){
            try {
                js_request.put("clientId",id);
                js_request.put("id",organize);
                js_request.put("email",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //zip
        if (tag==7){
            try {
                js_request.put("clientId",id);
                js_request.put("id",organize);
                js_request.put("zip",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Codes outside 0–7 add no keys, so an empty JSON object is posted.
        RequestParams params = new RequestParams(App.jiekou+"company/update");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                // The reply is only logged, not parsed; reaching onSuccess counts as a save, and
                // the company info screen is then opened.
                Log.i("chenggong",responseInfo.toString());
                Intent intent = new Intent(XiugaiziliaoActivity1.this,QiyexinxiActivity.class);
                startActivity(intent);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // x.app() supplies the application context for the toast, so the error text can
                // still show after this screen has finished.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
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
}
