/*
 * Edits one field of an employee record, chosen by a numeric "tag" extra from the launching
 * intent, along with the current value, a heading and the employee id. onCreate fills the label
 * and edit box. For tags 4, 13 and 14 it turns the box into a date field filled from a
 * DatePickerDialog. The save button checks the text only for tag 0, then calls getFromServer. That
 * method reads the tag and id again, builds a JSON object holding the id and the one key the tag
 * selects, and posts it. A success reopens XiangxiziliaoActivity1 for the same id; an error keeps
 * this screen open.
 */
package com.example.likun.myapp;

import android.app.DatePickerDialog;
import android.content.Intent;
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

/**
 * Views and the last picked date live in fields because the click and dialog callbacks installed
 * in onCreate read and write them later.
 */
public class XiugaiziliaoActivity2 extends AppCompatActivity {
    private TextView text_fanhui;
    private TextView text;
    private EditText edtext;
    /**
     * Captured once in onCreate, so every date dialog opens on the date it held then, not on the
     * text already in the box.
     */
    private Calendar calendar;       //定义一个我们需要的日历

    /**
     * Set by the date callbacks and then used only to build the displayed text; the month is
     * zero-based as DatePicker reports it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private TextView baocun;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaiziliao);
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back link behaves like the system Back key and leaves without saving
                // anything.
                onBackPressed();
            }
        });
        edtext=(EditText)findViewById(R.id.edtext);
        calendar = Calendar.getInstance();                      //获取当前时间
        text=(TextView)findViewById(R.id.text);
        Intent intent=this.getIntent();
        String name=intent.getStringExtra("name1");//当前内容
        String biaoti=intent.getStringExtra("text");
        String name1 =intent.getStringExtra("tag");//修改标签
        // The tag extra must be a decimal integer string; Integer.valueOf throws
        // NumberFormatException otherwise, null included, and onCreate fails.
        int tag = Integer.valueOf(name1);
        text.setText(biaoti);
        edtext.setText(name);
        if(tag==4){
            // TYPE_NULL keeps the soft keyboard from opening, so a click on the box brings up the
            // date dialog instead of typing.
            edtext.setInputType(InputType.TYPE_NULL);
            edtext.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    DatePickerDialog  dialog = new DatePickerDialog(XiugaiziliaoActivity2.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int month, int day) {
                                    mYear = year;
                                    mMonth = month;
                                    mDay = day;
                                    // Adding 1 turns DatePicker's zero-based month into a calendar
                                    // month, and month and day are zero-padded: year 2020, month
                                    // 2, day 5 gives 2020-03-05, while month 10, day 21 gives
                                    // 2020-11-21.
                                    edtext.setText(mYear+"-"+((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1)) +"-"+ (mDay<10?("0"+mDay):mDay));
                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
            });

        }
        // Same date hookup as tag 4; tag 13 is saved under hiredate and tag 14 under graduate, so
        // all three send the same yyyy-MM-dd text.
        if(tag==13){
            edtext.setInputType(InputType.TYPE_NULL);
            edtext.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    DatePickerDialog  dialog = new DatePickerDialog(XiugaiziliaoActivity2.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int month, int day) {
                                    mYear = year;
                                    mMonth = month;
                                    mDay = day;
                                    edtext.setText(mYear+"-"+((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1)) +"-"+ (mDay<10?("0"+mDay):mDay));
                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
            });

        }
        if(tag==14){
            edtext.setInputType(InputType.TYPE_NULL);
            edtext.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    DatePickerDialog  dialog = new DatePickerDialog(XiugaiziliaoActivity2.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int month, int day) {
                                    mYear = year;
                                    mMonth = month;
                                    mDay = day;
                                    edtext.setText(mYear+"-"+((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1)) +"-"+ (mDay<10?("0"+mDay):mDay));
                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
            });

        }
        baocun=(TextView)findViewById(R.id.baocun);
        // Checks run only on save, not while typing.
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=getIntent();//点击保存更改
                String name=intent.getStringExtra("tag");
                int tag=Integer.valueOf(name);
                // Only tag 0, which getFromServer saves as realName, is checked; every other tag
                // goes straight to the server with whatever the box holds, even empty text.
                if (tag==0){/*正则表达式判断姓名是否合法合法*/
                    String txt = edtext.getText().toString();
                    // With matches(), [0-9]* is true for an all-digit text and also for empty
                    // text, which is why the empty check below comes first.
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher m = p.matcher(txt);
                    // The two character classes differ only in that regEx includes the dot and
                    // regEx1 leaves it out.
                    String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
                    String regEx1 = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
                    Pattern p1 = Pattern.compile(regEx);
                    Matcher m1 = p1.matcher(txt);
                    Pattern p2 = Pattern.compile(regEx1);
                    Matcher m2 = p2.matcher(txt);
                    // A text of only ASCII letters and dots takes the first branch below; anything
                    // else, such as Chinese characters mixed with other symbols, takes the
                    // character loop.
                    Pattern pattern = Pattern.compile("[a-zA-Z.]+");
                    Matcher matcher=pattern.matcher(txt);
                    // Each check returns after its toast, so only the first failing rule is
                    // reported: "" fails here, "12" at the digit check, "A" at the length check.
                    if (txt.equals("")){
                        Toast.makeText(XiugaiziliaoActivity2.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                        return;//判断姓名是否为空
                    }
                    if (m.matches()) {
                        Toast.makeText(XiugaiziliaoActivity2.this, "姓名不能为一个字并且不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                        return;//判断姓名是否全为数字
                    }
                    if (txt.length()<=1){
                        Toast.makeText(XiugaiziliaoActivity2.this, "姓名不能为一个字", Toast.LENGTH_SHORT).show();
                        return;//判断姓名不能为一个字
                    }

                    if (matcher.matches()) {
                        if (m2.find()) {
                            Toast.makeText(XiugaiziliaoActivity2.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                            return;//判断姓名时候含有数字和特殊符号
                        }
                    } else if (!"".equals(txt)) {
                        char[] num = txt.toCharArray();
                        for (int i = 0; i < num.length; i++) {
                            // The non-short-circuit | runs m1.find() on every pass, and the first
                            // pass already searches the whole text, so a regEx symbol anywhere
                            // fails; isDigit catches a digit at any index, e.g. "张3" fails at
                            // index 1.
                            if (Character.isDigit(num[i])| m1.find()) {
                                Toast.makeText(XiugaiziliaoActivity2.this, "姓名不能含有数字或者特殊符号", Toast.LENGTH_SHORT).show();
                                return;//判断姓名时候含有数字和特殊符号
                            }
                        }
                    }
                    // Reached only when every check above has passed.
                    getFromServer();//上传服务器
                }
                else {
                    getFromServer();//上传服务器修改更改

                }
                // The post is asynchronous, so the screen stays open until the server replies.
            }
        });


    }
    /**
     * 保存
     */
    public void getFromServer() {

        // Each tag branch puts the id and exactly one field; a tag outside 0 to 14 matches none,
        // so the posted body is {}.
        JSONObject js_request = new JSONObject();//上传服务器
        Intent intent=getIntent();
        String name=intent.getStringExtra("tag");
        int tag=Integer.valueOf(name);
        String id1= intent.getStringExtra("id");
        // The id extra must also be a decimal integer string, or Integer.valueOf throws before any
        // request is built.
        int id =Integer.valueOf(id1);
        if (tag==0){/*保存姓名*/
            try {
                js_request.put("id", id);
                js_request.put("realName", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==1){/*保存性别*/
            try {
                // Only the exact text "男" maps to 1; any other text, including empty, sends 0.
                if (edtext.getText().toString().equals("男")){
                    js_request.put("sex",1);}
                else {
                    js_request.put("sex",0);}
                js_request.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==2){/*保存邮箱*/
            try {
                js_request.put("id", id);
                js_request.put("email", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==3){/*保存地址*/
            try {
                js_request.put("id", id);
                js_request.put("address", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==4){/*保存生日*/
            try {
                js_request.put("id", id);
                js_request.put("birthday", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==5){/*保存户籍*/
            try {
                js_request.put("id", id);
                js_request.put("native", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==6){/*保存民族*/
            try {
                js_request.put("id", id);
                js_request.put("nation", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==7){/*保存身份证*/
            try {
                js_request.put("id", id);
                js_request.put("idcard", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==8){/*保存婚否*/
            try {
                // Mapped the other way round from sex: exactly "未婚" sends 0 and any other text
                // sends 1.
                if (edtext.getText().toString().equals("未婚")){
                    js_request.put("maritalStatus",0);}
                else {
                    js_request.put("maritalStatus",1);}
                js_request.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==9){/*保存有无孩子*/
            try {
                // Likewise, exactly "无" sends 0 and any other text sends 1.
                if (edtext.getText().toString().equals("无")){
                    js_request.put("children",0);}
                else {
                    js_request.put("children",1);}
                js_request.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==10){/*保存家庭住址*/
            try {
                js_request.put("id", id);
                js_request.put("homeAddress", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==11){/*保存紧急联系人*/
            try {
                js_request.put("id", id);
                js_request.put("emergencyName", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==12){/*保存联系人电话*/
            try {
                js_request.put("id", id);
                js_request.put("emergencyPhone", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==13){/*保存入职日期*/
            try {
                js_request.put("id", id);
                js_request.put("hiredate", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag==14){/*保存毕业日期*/
            try {
                js_request.put("id", id);
                js_request.put("graduate", edtext.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The endpoint path is appended directly to App.jiekou, with no separator added.
        RequestParams params = new RequestParams(App.jiekou+"employee/empInfoUpdate");//调用修改接口


        // The JSON text goes out as the raw request body rather than as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // post returns at once; the reply arrives later in one of the callbacks below.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                // Any reply delivered here counts as a saved change; its body is only logged and
                // not inspected.
                Log.i("chenggong",responseInfo.toString());
                // On success the detail screen is opened again and this one finishes.
                Intent intent = new Intent(XiugaiziliaoActivity2.this,XiangxiziliaoActivity1.class);
                // The id is sent back as a String, the same form in which this screen received it.
                intent.putExtra("id",String.valueOf(id));
                startActivity(intent);
                // finish() takes this editor off the back stack, so Back from the detail screen
                // does not return here.
                finish();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A failed save is logged and shown, and the screen stays open so it can be retried.
                Log.i("shibai",ex.toString());
                Toast.makeText(XiugaiziliaoActivity2.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
            // Cancellation and completion need no work, because navigation and user feedback
            // already happen in onSuccess and onError.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });

    }

}
