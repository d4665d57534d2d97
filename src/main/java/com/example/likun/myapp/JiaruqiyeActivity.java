/*
 * Looks up a company by the ID the user types and, when the server finds it, opens
 * JiagouAcitivity1 with that company's details. A text watcher enables and restyles the next
 * button while the field holds non-blank text. Clicking the button posts the field's text as
 * "companyId" to company/findCompany. Analysis then reads the reply's "msg": two known messages
 * become toasts, and any other reply is treated as a found company whose id, name and companyId
 * are forwarded together with this screen's own "id" extra.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.likun.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JiaruqiyeActivity extends AppCompatActivity{
    private Button btn_xiayibu;
    private EditText ID;

    /**
     * Analysis replaces this with a new list on each successful reply.
     */
    private List<JSONObject> list1 = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaruqiye);
        btn_xiayibu=(Button)findViewById(R.id.btn_xiayibu);
        ID=(EditText)findViewById(R.id.ID);
        ID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // trim makes a field of only spaces count as blank, so it disables the button like
                // an empty field.
                String str=ID.getText().toString().trim(); //获取编辑框字符串并去除空格
                if(str!=null){
                    btn_xiayibu.setBackgroundResource(R.drawable.kedianji);
                    btn_xiayibu.setClickable(true);
                    // A new listener is attached on every text change and replaces the previous
                    // one, so one click still sends one request.
                    btn_xiayibu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        getFromServer();
                    }
                });
                    // This runs after the enabling step, so blank text always ends with the button
                    // greyed out and not clickable.
                    if(str.equals("")){
                        btn_xiayibu.setBackgroundResource(R.drawable.bukedianji);
                        btn_xiayibu.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public  void getFromServer(){
        JSONObject js_request=new JSONObject();
        try {
           // The untrimmed text is sent as a string, so surrounding spaces go to the server, which
           // applies its own rules such as the four-digit minimum.
           js_request.put("companyId",ID.getText().toString());

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"company/findCompany");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Analysis shows the toasts and starts the next screen itself. Unparseable
                    // JSON, or a reply lacking a "company" object, ends in this catch and shows
                    // the retry toast.
                    list1=Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(JiaruqiyeActivity.this,"查询失败，请重试！",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged; the user gets no feedback.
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

    public List<JSONObject> Analysis(String jsonStr)throws JSONException {
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // optString yields "" when "msg" is absent, so a reply without a message falls through to
        // the company branch.
        String msg=jsonObject.optString("msg");

                // The server's messages are matched exactly; any other text, including other error
                // messages, is handled as a found company.
                if(msg.equals("企业ID号不能少于4个数字")){
                    Toast.makeText(JiaruqiyeActivity.this,"企业ID不能少于4个数字！",Toast.LENGTH_LONG).show();
                }else if(msg.equals("企业ID号不存在")){
                    Toast.makeText(JiaruqiyeActivity.this,"企业ID号不存在！",Toast.LENGTH_LONG).show();
                }else{
                    // getJSONObject throws when "company" is missing, and the exception propagates
                    // to the catch in onSuccess.
                    JSONObject company = jsonObject.getJSONObject("company") ;
                    int id=company.optInt("id");
                    String companyName=company.optString("name");
                    int companyId=company.optInt("companyId");
                    // This screen's own "id" extra is forwarded under "id1"; String.valueOf turns
                    // a missing extra into the text "null".
                    String id1=getIntent().getStringExtra("id");
                    Intent intent=new Intent(JiaruqiyeActivity.this,JiagouAcitivity1.class);
                    // Numeric fields travel as strings, and optInt gives 0 for any missing field,
                    // so an absent id is sent as "0".
                    intent.putExtra("id",String.valueOf(id));
                    intent.putExtra("id1",String.valueOf(id1));
                    intent.putExtra("name",companyName);
                    intent.putExtra("companyId",String.valueOf(companyId));
                    startActivity(intent);

                }
        // No entries are added to the list; the toasts and navigation above are the method's
        // effect.
        return list1;

    }












}
