/*
 * Edits a task's reward score, starting from the "name1" extra under a heading taken from "text".
 * On save an unchanged value is returned straight to the caller under "jifen". A changed value
 * starts a POST to task/update with the score in "rewardScore" and, without waiting for the reply,
 * returns the new value (empty text as "0") and closes the screen. The reply later only produces a
 * toast and, on code 200, a "shuaxin" broadcast. The task id comes from the "id" extra; company,
 * client and operator name come from the "config" preferences.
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

public class Jifenxiugai extends AppCompatActivity{
    private TextView text_fanhui,baocun,text;
    private EditText edtext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaiziliao1);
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
        final String name=intent.getStringExtra("name1");
        String biaoti=intent.getStringExtra("text");
        text.setText(biaoti);
        edtext.setText(name);
        baocun=(TextView)findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the deliverable screen, an empty field is not rejected here; an unchanged
                // empty value simply returns "".
                if(name.equals(edtext.getText().toString())){
                    Bundle bundle=new Bundle();
                    bundle.putString("jifen",edtext.getText().toString());
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                }else{
                    // getFromServer only queues the request, so the result below is set and the
                    // screen closes before the server answers.
                    getFromServer();
                    Bundle bundle=new Bundle();
                    // Empty text is returned as "0", matching the 0 sent as rewardScore in the
                    // request.
                    if(edtext.getText().toString().equals("")){
                        bundle.putString("jifen",String.valueOf(0));
                    }else{
                        bundle.putString("jifen",edtext.getText().toString());
                    }

                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                }
            }
        });
    }

    public void getFromServer(){
        JSONObject js_request=new JSONObject();
        String id1=getIntent().getStringExtra("id");
        // The "id" extra must parse as an int; Integer.valueOf throws here otherwise, before the
        // request is built.
        int id=Integer.valueOf(id1);
        SharedPreferences mySharePerferences = getSharedPreferences("config", MODE_PRIVATE);
        int id2=mySharePerferences.getInt("id", 0);
        String realName=mySharePerferences.getString("realName","");
        int companyId=mySharePerferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
            js_request.put("taskId",id);
            js_request.put("opEmpName",realName);
            js_request.put("clientId",id2);
            // Empty text sends 0 and "15" sends 15. Non-numeric or out-of-int-range text throws
            // NumberFormatException, and then no request is sent.
            if(edtext.getText().toString().equals("")){
                js_request.put("rewardScore", Integer.valueOf(0));
            }else{
                js_request.put("rewardScore", Integer.valueOf(edtext.getText().toString()));
            }

        } catch (JSONException e) {

            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Returning skips the request only. onClick still continues, so typing "abc" sends
            // nothing, yet the caller receives "abc" as the result.
            return;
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
                    int code =jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");
                    // Only code 200 triggers the refresh broadcast; the screen is already closed,
                    // so a toast is the only visible outcome either way.
                    if(code==200){
                        Toast.makeText(Jifenxiugai.this,"修改成功",Toast.LENGTH_LONG).show();
                        Intent intent=new Intent("shuaxin");
                        sendBroadcast(intent);
                    }else{
                        Toast.makeText(Jifenxiugai.this,msg,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged, and since the screen has already closed the
                // user sees nothing.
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
