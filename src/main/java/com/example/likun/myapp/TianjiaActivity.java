/*
 * Adds a member: the name, phone and position fields plus a department id are posted to
 * org/addEmployee together with the stored company and client ids. The department comes from the
 * bumenid and bumen extras when they are present. Otherwise orgId stays 0. Tapping the department
 * opens Xuanzebumen with tag "0" and takes back its id and name. Saving needs a non-blank name and
 * phone, and the screen closes when the reply code is 200.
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

//添加成员：从部门页打开时带 bumen/bumenid，部门已选好；也可在 Xuanzebumen 里另选
public class TianjiaActivity extends AppCompatActivity {
    private TextView text_fanhui, bumen, baocun;
    private EditText xingming, shouji, zhiwei;
    /**
     * Holds the department sent with the new member. It stays 0 when neither the extras nor the
     * picker has supplied one.
     */
    private int orgId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianjia);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        xingming = (EditText) findViewById(R.id.xingming);
        shouji = (EditText) findViewById(R.id.shouji);
        zhiwei = (EditText) findViewById(R.id.zhiwei);
        bumen = (TextView) findViewById(R.id.bumen);
        // The null check means a launch without bumenid keeps orgId at 0. When the extra is
        // present it must be a decimal integer string.
        if (getIntent().getStringExtra("bumenid") != null) {
            orgId = Integer.valueOf(getIntent().getStringExtra("bumenid"));
            bumen.setText(getIntent().getStringExtra("bumen"));
        }
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TianjiaActivity.this, Xuanzebumen.class);
                // The picker gets tag "0" as a string extra. Request code 0 ties its reply to
                // onActivityResult.
                intent.putExtra("tag", String.valueOf(0));
                startActivityForResult(intent, 0);
            }
        });
        baocun = (TextView) findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and phone are trimmed before the check, so entries made only of whitespace
                // are rejected. The position may be left empty and is then sent as an empty
                // string.
                if (xingming.getText().toString().trim().equals("")) {
                    Toast.makeText(TianjiaActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (shouji.getText().toString().trim().equals("")) {
                    Toast.makeText(TianjiaActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                getFromServer();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, or a result without id, leaves the earlier department in place. The
        // returned id must parse as an integer.
        if (data != null && requestCode == 0 && data.getStringExtra("id") != null) {
            orgId = Integer.valueOf(data.getStringExtra("id"));
            bumen.setText(data.getStringExtra("name"));
        }
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        try {
            js_request.put("companyId", sp.getInt("companyId", 0));
            js_request.put("clientId", sp.getInt("id", 0));
            // The same trimmed values that passed the checks are sent, so leading and trailing
            // spaces never reach the server.
            js_request.put("realName", xingming.getText().toString().trim());
            js_request.put("phone", shouji.getText().toString().trim());
            js_request.put("posName", zhiwei.getText().toString().trim());
            js_request.put("orgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/addEmployee");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                try {
                    JSONObject jo = new JSONObject(responseInfo);
                    // Only code 200 closes the screen. Any other code shows msg and keeps the
                    // input for another try.
                    if (jo.getInt("code") == 200) {
                        Toast.makeText(TianjiaActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(TianjiaActivity.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the exception message through the application context from x.app().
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
