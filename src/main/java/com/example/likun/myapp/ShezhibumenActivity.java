/*
 * Edits an existing department. The launching intent supplies its id, name, head (empId and
 * empName) and hiddenTask flag as strings, and these prefill the form. Tapping the head opens
 * ZhuliActivity, and the empId/empName it returns replace the current head. Saving posts the id,
 * the trimmed name, the head's id and the toggle as 0 or 1 to org/updateDept, and the screen
 * closes when the reply code is 200.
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
import android.widget.ToggleButton;

import com.example.likun.App;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//部门设置：名称、负责人、隐藏本部门任务
public class ShezhibumenActivity extends AppCompatActivity {
    private TextView text_fanhui, fuzeren, baocun;
    private EditText name;
    private ToggleButton yincang;
    /**
     * Holds the head's id as a string. It starts from the intent, is replaced by a pick from
     * ZhuliActivity, and is the value getFromServer sends.
     */
    private String empId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhibumen);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        Intent intent = getIntent();
        name = (EditText) findViewById(R.id.name);
        name.setText(intent.getStringExtra("name"));
        empId = intent.getStringExtra("empId");
        fuzeren = (TextView) findViewById(R.id.fuzeren);
        fuzeren.setText(intent.getStringExtra("empName"));
        fuzeren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShezhibumenActivity.this, ZhuliActivity.class);
                // The department id is read again from the launching intent, and the current empId
                // is passed along to the picker. Request code 0 ties the picker's reply to
                // onActivityResult.
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("empId", empId);
                startActivityForResult(intent, 0);
            }
        });
        yincang = (ToggleButton) findViewById(R.id.yincang);
        // Only the exact string "1" checks the toggle. Null, "0" or any other value leaves it off.
        yincang.setChecked("1".equals(intent.getStringExtra("hiddenTask")));
        baocun = (TextView) findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed first, so a name made only of spaces counts as empty and
                // nothing is sent.
                if (name.getText().toString().trim().equals("")) {
                    Toast.makeText(ShezhibumenActivity.this, "请输入部门名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                getFromServer();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, another request code, or a result without empName leaves the current head
        // unchanged. Otherwise the id and the displayed name are replaced together.
        if (data != null && requestCode == 0 && data.getStringExtra("empName") != null) {
            empId = data.getStringExtra("empId");
            fuzeren.setText(data.getStringExtra("empName"));
        }
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        try {
            js_request.put("clientId", sp.getInt("id", 0));
            js_request.put("companyId", sp.getInt("companyId", 0));
            // Both ids arrive as strings and are converted with Integer.valueOf, so they must hold
            // decimal integers.
            js_request.put("id", Integer.valueOf(getIntent().getStringExtra("id")));
            js_request.put("name", name.getText().toString().trim());
            js_request.put("empId", Integer.valueOf(empId));
            // A checked toggle maps to 1 and an unchecked one to 0. This is the same encoding that
            // is read from hiddenTask on open.
            js_request.put("hiddenTask", yincang.isChecked() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/updateDept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                // Logs the raw reply before parsing, so a reply that cannot be parsed can still be
                // seen in the log.
                Log.i("chenggong", responseInfo);
                try {
                    JSONObject jo = new JSONObject(responseInfo);
                    if (jo.getInt("code") == 200) {
                        Toast.makeText(ShezhibumenActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ShezhibumenActivity.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the exception message through the application context from x.app(), not
                // through this activity.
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
