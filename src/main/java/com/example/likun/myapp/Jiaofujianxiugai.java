/*
 * Lets the user edit one text value of a task, pre-filled from the launching intent's "name1"
 * extra under a heading taken from "text". Saving an empty value only shows a toast, and an
 * unchanged value goes straight back to the caller under the result key "jiaofu". A changed value
 * is posted as "deliver" to the task/update endpoint built from App.jiekou. Only a reply with code
 * 200 sets that same result, sends a "shuaxin" broadcast and closes the screen. The request also
 * carries the task id from the intent and the company, client and operator name stored in the
 * "config" preferences.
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Jiaofujianxiugai extends AppCompatActivity{
    private TextView text_fanhui,baocun,text;
    private EditText edtext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaiziliao);
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edtext=(EditText)findViewById(R.id.edtext);
        text=(TextView)findViewById(R.id.text);
        Intent intent=getIntent();
        // The save listener compares the field against this original value with equals, so the
        // extra must be present when the user saves.
        final String name=intent.getStringExtra("name1");
        String biaoti=intent.getStringExtra("text");
        text.setText(biaoti);
        edtext.setText(name);
        baocun=(TextView)findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first, so neither the unchanged-value shortcut nor the
                // server request ever sees an empty value.
                if(edtext.getText().toString().length()==0){
                    Toast.makeText(Jiaofujianxiugai.this,"交付件不能为空",Toast.LENGTH_LONG).show();
                }else if(name.equals(edtext.getText().toString())){
                    Bundle bundle=new Bundle();
                    bundle.putString("jiaofu",edtext.getText().toString());
                    // The extras are added to the launching intent itself, so the caller reads
                    // "jiaofu" from the returned data.
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                }else{
                    // The request is asynchronous; the result is set and the screen finished
                    // only when the server confirms the update.
                    getFromServer();
                }
            }
        });
    }

    public  void getFromServer(){
        JSONObject js_request=new JSONObject();

        // The "id" extra must be a decimal integer string; Integer.valueOf throws on a missing or
        // non-numeric value before any request is built.
        String id1=getIntent().getStringExtra("id");
        int id=Integer.valueOf(id1);
        // Missing preference entries fall back to 0 for the ids and to an empty operator name.
        SharedPreferences mySharePerferences = getSharedPreferences("config", MODE_PRIVATE);
        int id2=mySharePerferences.getInt("id", 0);
        String realName=mySharePerferences.getString("realName","");
        int companyId=mySharePerferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
            js_request.put("taskId",id);
            js_request.put("opEmpName",realName);
            js_request.put("clientId",id2);
            js_request.put("deliver",edtext.getText().toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"task/update");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // getInt throws when "code" is absent, which lands in the catch below and
                    // leaves the screen open with no toast.
                    int code =jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    if(code==200){
                        Toast.makeText(Jiaofujianxiugai.this,"修改成功",Toast.LENGTH_LONG).show();
                        // The field is read again when the reply arrives, so the returned "jiaofu"
                        // is the field's text at that moment.
                        Intent intent=new Intent("shuaxin");
                        sendBroadcast(intent);
                        Bundle bundle=new Bundle();
                        bundle.putString("jiaofu",edtext.getText().toString());
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                        finish();
                    }else{
                        // On any other code the server's "msg" is shown and the screen stays open,
                        // so the user can retry.
                        Toast.makeText(Jiaofujianxiugai.this,msg,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are logged and shown to the user.
                Log.i("shibai",ex.toString());
                Toast.makeText(Jiaofujianxiugai.this,"修改失败",Toast.LENGTH_LONG).show();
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
