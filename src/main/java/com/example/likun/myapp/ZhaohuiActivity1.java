/*
 * Runs the last step of password recovery. The user types a new password twice, and it is saved
 * for the phone number that ZhaohuiActivity passed in the "phone" extra. The button handler
 * validates both fields, shows progressDialog and calls baocun. baocun's callback dismisses the
 * dialog, then either shows a success alert leading to LoginActivity or a "设置失败" toast.
 */
package com.example.likun.myapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import it.sauronsoftware.base64.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhaohuiActivity1 extends AppCompatActivity {
    private TextView text_fanhui;
    private Button btn_xiayibu;
    private AutoCompleteTextView ed_mima,ed_mima1;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohui1);
        intview();
    }
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        ed_mima = (AutoCompleteTextView) findViewById(R.id.ed_mima);
        ed_mima1 = (AutoCompleteTextView) findViewById(R.id.ed_mima1);
        btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
        btn_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty, shorter than 6 characters, then equal to the
                // confirmation field. For example, "abc123" against "abc124" passes the first two
                // and is rejected as a mismatch. Only ed_mima's length is checked, since ed_mima1
                // must match it exactly.
                if (ed_mima.getText().toString().equals("")){
                    Toast.makeText(ZhaohuiActivity1.this, "新密码不能为空 ", Toast.LENGTH_SHORT).show();
                }else if (ed_mima.getText().toString().length()<6){
                    Toast.makeText(ZhaohuiActivity1.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                }else if (ed_mima.getText().toString().equals(ed_mima1.getText().toString())) {
                    // The dialog is shown before baocun so that each callback branch of the
                    // request can dismiss it.
                    progressDialog = ProgressDialog.show(ZhaohuiActivity1.this, "", "正在加载中...");
                    baocun();
                } else {
                    Toast.makeText(ZhaohuiActivity1.this, "新密码密码输入不一致 请重新输入", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    public void baocun(){
        JSONObject js_request = new JSONObject();//创建json对象
        // The phone comes from the intent extra set by ZhaohuiActivity, not from any field on this
        // screen.
        String phone = getIntent().getStringExtra("phone");
        Log.i("sss",phone);
        // The password is sent as the Base64 of the fixed prefix "WKD@pbc" followed by the typed
        // text. Changing the prefix or the encoding changes the value sent for the same password.
        String str1 = "WKD@pbc" + ed_mima.getText().toString();
        String string1 = Base64.encode(str1);
        try {
            js_request.put("phone", phone);
            js_request.put("password", string1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/getBackPwd");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    // Only code 200 counts as success. Any other code shows the fixed failure
                    // toast, and the server's message is not shown.
                    if (code == 200) {
                        progressDialog.dismiss();
                        new AlertDialog.Builder(ZhaohuiActivity1.this).setTitle("温馨提示")
                                .setMessage("设置成功")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Pressing OK opens the login screen and finishes this
                                        // activity. The alert has no other button.
                                        Intent intent = new Intent(ZhaohuiActivity1.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ZhaohuiActivity1.this, "设置失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(ZhaohuiActivity1.this, "设置失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors also dismiss the dialog and show the same failure toast, so the
                // user can press the button again.
                Log.i("shibai",ex.toString());
                progressDialog.dismiss();
                Toast.makeText(ZhaohuiActivity1.this, "设置失败", Toast.LENGTH_LONG).show();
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
