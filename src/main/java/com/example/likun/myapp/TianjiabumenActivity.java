/*
 * Creates a department, named from the text field, under a parent given by the launching intent.
 * It posts companyId, clientId, name and parentId to org/addDept. The parent's name from
 * parentName is only shown on screen; the parent id is worked out at save time from tag and
 * parented. A blank name is rejected before any request is made, and the screen closes when the
 * reply code is 200.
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

//添加部门：tag 0 加在公司下（JiagouAcitivity），tag 1 加在 parented 部门下（BumenActivity1）
public class TianjiabumenActivity extends AppCompatActivity {
    private TextView text_fanhui, shangji, baocun;
    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianjiabumen);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        shangji = (TextView) findViewById(R.id.shangji);
        // parentName is only displayed here and is never sent.
        shangji.setText(getIntent().getStringExtra("parentName"));
        name = (EditText) findViewById(R.id.name);
        baocun = (TextView) findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().toString().trim().equals("")) {
                    Toast.makeText(TianjiabumenActivity.this, "请输入部门名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                getFromServer();
            }
        });
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        Intent intent = getIntent();
        // tag is parsed on every save, so the launching screen must supply it as a decimal string.
        int tag = Integer.valueOf(intent.getStringExtra("tag"));
        try {
            js_request.put("companyId", sp.getInt("companyId", 0));
            js_request.put("clientId", sp.getInt("id", 0));
            js_request.put("name", name.getText().toString().trim());
            // For example, tag "0" sends parentId 0, a department directly under the company,
            // while tag "1" with parented "15" sends 15. Any tag other than 0 reads parented.
            js_request.put("parentId", tag == 0 ? 0 : Integer.valueOf(intent.getStringExtra("parented")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/addDept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                // Logs the raw reply before parsing, so a reply that cannot be parsed is still
                // visible in the log.
                Log.i("chenggong", responseInfo);
                try {
                    JSONObject jo = new JSONObject(responseInfo);
                    // Success closes the screen. Any other code shows the server's msg and keeps
                    // the typed name.
                    if (jo.getInt("code") == 200) {
                        Toast.makeText(TianjiabumenActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(TianjiabumenActivity.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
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
