/*
 * Lets an employee edit one profile field at a time and posts the new value to the server. The
 * caller passes three Intent extras: the current value ("name1"), a title ("text") and a numeric
 * field code ("tag"). onCreate shows the value and title, and for codes 4, 13 and 14 it turns the
 * field into a date picker. The save button reads "tag" again and applies name checks for code 0.
 * getFromServer then maps the code to one JSON key and posts it with the stored user id. The three
 * date listeners write into the shared mYear/mMonth/mDay fields and read them back at once to
 * format the text.
 */
package com.example.likun.myapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//员工修改
public class XiugaiziliaoActivity extends AppCompatActivity{
    private TextView text_fanhui,baocun,text;
    private EditText edtext;
    //时间控件
    private Calendar calendar;
    /**
     * Last date chosen in any of the three pickers, with the month 0-based as DatePicker reports
     * it; each listener sets these fields and reads them back straight away to build the text.
     */
    private int mYear, mMonth ,mDay;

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
        // Captured only once here, so every picker opens on the date at which this screen was
        // created, not on the date last picked.
        calendar = Calendar.getInstance();
        text=(TextView)findViewById(R.id.text);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name1");
        String biaoti = intent.getStringExtra("text");
        String name1 = intent.getStringExtra("tag");
        // The "tag" extra must be a decimal string; Integer.valueOf throws NumberFormatException
        // if the extra is missing (null) or not numeric, which stops onCreate.
        int tag =Integer.valueOf(name1);
        text.setText(biaoti);
        edtext.setText(name);
        //出生日期
        if (tag==4){
            // TYPE_NULL keeps the soft keyboard from editing the text, so the value comes from the
            // picker that the click listener opens.
            edtext.setInputType(InputType.TYPE_NULL);
            edtext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerDialog(XiugaiziliaoActivity.this,new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            mYear = year;
                            mMonth = month;
                            mDay = day;
                            // The month is 0-based, so 1 is added before padding: month index 2
                            // and day 5 give "-03-05" after the year, while values of 10 and above
                            // are appended unpadded.
                            edtext.setText(new StringBuilder().append(mYear)
                                    .append("-").append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                    .append((mDay < 10) ? "0" + mDay : mDay));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get
                            (Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }
        //入职日期
        if (tag==13){
            // Same picker setup as code 4, here for the hire date.
            edtext.setInputType(InputType.TYPE_NULL);
            edtext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerDialog(XiugaiziliaoActivity.this,new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            mYear = year;
                            mMonth = month;
                            mDay = day;
                            edtext.setText(new StringBuilder().append(mYear)
                                    .append("-").append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                    .append((mDay < 10) ? "0" + mDay : mDay));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get
                            (Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }
        //毕业时间
        if (tag==14){
            // Same picker setup as code 4, here for the graduation date.
            edtext.setInputType(InputType.TYPE_NULL);
            edtext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerDialog(XiugaiziliaoActivity.this,new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            mYear = year;
                            mMonth = month;
                            mDay = day;
                            edtext.setText(new StringBuilder().append(mYear)
                                    .append("-").append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                    .append((mDay < 10) ? "0" + mDay : mDay));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get
                            (Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }
        baocun =(TextView)findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                String name1 = intent.getStringExtra("tag");
                // The tag is parsed from the Intent again rather than taken from onCreate, so the
                // same NumberFormatException rule applies on every save.
                int tag = Integer.valueOf(name1);
                Log.i("sss",name1);
                // Only code 0 (real name) is validated; every other code goes straight to
                // getFromServer.
                if (tag==0){
                    String txt = edtext.getText().toString();
                    // With matches(), [0-9]* is true for a string made only of digits, such as
                    // "123".
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher m = p.matcher(txt);
                    //判断特殊字符
                    String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
                    // regEx1 is regEx without '.', and it is used only for Latin-letter names, so
                    // a dot as in "A.B" is accepted there.
                    String regEx1 = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
                    // 编译正则表达式
                    Pattern p1 = Pattern.compile(regEx);
                    Matcher m1 = p1.matcher(txt);
                    Pattern p2 = Pattern.compile(regEx1);
                    Matcher m2 = p2.matcher(txt);
                    // True only when the whole text consists of ASCII letters and dots.
                    Pattern r = Pattern.compile("[a-zA-Z.]+");
                    Matcher i = r.matcher(txt);
                    if (txt.equals("")){
                        Toast.makeText(XiugaiziliaoActivity.this,"姓名不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only for non-empty text, so this rejects input that is all digits.
                    if (m.matches()){
                        Toast.makeText(XiugaiziliaoActivity.this, "姓名不能为一个字并且不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                        return;
                    } if (txt.length()<=1){
                        Toast.makeText(XiugaiziliaoActivity.this, "姓名不能为一个字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Latin-letter names take this branch and are checked only against regEx1; all
                    // other names go through the digit and symbol loop below.
                    if (i.matches()==true) {
                        if (m2.find() == true) {
                            Toast.makeText(XiugaiziliaoActivity.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else {
                        if (!"".equals(txt)) {
                            char[] num1 = txt.toCharArray();
                            for (int j = 0; j < num1.length; j++) {
                                // Rejects when the current character is a digit or when m1 finds a
                                // symbol from regEx; the non-short-circuit | runs find() on every
                                // pass, and the first call already reports any symbol, so "张3"
                                // fails on the second character and "张。" fails on the first pass.
                                if (Character.isDigit(num1[j])|m1.find()) {
                                    Toast.makeText(XiugaiziliaoActivity.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                // A failed check returns before sending, leaving the screen open for correction.
                // The POST is asynchronous, so the screen stays open until the server replies.
                getFromServer();
                }else {
                    // Codes other than 0 are sent without checks, including empty text.
                    getFromServer();
                }
            }
        });
    }
//    提交修改到服务端
    public void getFromServer(){
        // Builds the request body from the field code and the edited text, then posts it; a
        // JSONException is only printed, so the failing key is left out.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // User id stored under "id" in the "config" preferences; it is 0 if it was never stored,
        // and it is sent as is.
        int id = sharedPreferences.getInt("id",0);
        Intent intent = getIntent();
        String name = intent.getStringExtra("tag");
        int tag =Integer.valueOf(name);
        //姓名
        if (tag==0){
            try {
                js_request.put("id",id);
                js_request.put("realName",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //性别
        if (tag==1){
            try {
                // Only the exact text "男" sends sex 1; any other text, including empty text, sends
                // 0.
                if (edtext.getText().toString().equals("男")){
                    js_request.put("sex",1);
                }else {
                    js_request.put("sex",0);
                }
                js_request.put("id",id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //邮箱
        if (tag==2){
            try {
                js_request.put("id",id);
                js_request.put("email",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //家庭住址
        if (tag==3){
            try {
                js_request.put("id",id);
                js_request.put("address",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //出生日期
        if (tag==4){
            try {
                js_request.put("id",id);
                js_request.put("birthday",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //籍贯
        if (tag==5){
            try {
                js_request.put("id",id);
                js_request.put("native",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //民族
        if (tag==6){
            try {
                js_request.put("id",id);
                js_request.put("nation",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //身份证号
        if (tag==7){
            try {
                js_request.put("id",id);
                js_request.put("idcard",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //婚姻状况
        if (tag==8){
            try {
                // Only the exact text "未婚" sends maritalStatus 0; any other text sends 1.
                if (edtext.getText().toString().equals("未婚")){
                    js_request.put("maritalStatus",0);
                } else {
                    js_request.put("maritalStatus",1);
                }
                js_request.put("id",id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //子女
        if (tag==9){
            try {
                // Only the exact text "无" sends children 0; any other text sends 1.
                if (edtext.getText().toString().equals("无")){
                    js_request.put("children",0);
                }else {
                    js_request.put("children",1);
                }
                js_request.put("id",id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //紧急联系人住址
        if (tag==10){
            try {
                js_request.put("id",id);
                js_request.put("homeAddress",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //紧急联系人姓名
        if (tag==11){
            try {
                js_request.put("id",id);
                js_request.put("emergencyName",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //紧急联系人电话
        if (tag==12){
            try {
                js_request.put("id",id);
                js_request.put("emergencyPhone",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //入职时间
        if (tag==13){
            try {
                js_request.put("id",id);
                js_request.put("hiredate",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //毕业时间
        if (tag==14){
            try {
                js_request.put("id",id);
                js_request.put("graduate",edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A tag outside 0–14 adds no keys, so an empty JSON object is posted; the URL is the
        // App.jiekou base followed by the endpoint path.
        RequestParams params = new RequestParams(App.jiekou+"employee/empInfoUpdate");
        // Sends the JSON string as the body of the POST.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                // The response body is only logged, not parsed, so any reply that reaches
                // onSuccess counts as a successful save.
                Log.i("chenggong",responseInfo.toString());
                // On success the profile screen is opened again and this one finishes.
                Intent intent = new Intent(XiugaiziliaoActivity.this,XiangxiziliaoActivity.class);
                startActivity(intent);
                finish();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed save is shown, and the screen stays open so it can be retried.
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
