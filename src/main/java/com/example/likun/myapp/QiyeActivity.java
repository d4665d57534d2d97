/*
 * Creates a company for a signed-in user who has none, using the name typed here. The button
 * checks the name, shows a progress dialog and calls getFromServer; the reply goes to Analysis,
 * which closes the dialog, saves the new employee's company and admin flag in the "config"
 * preferences, and routes the user on. An expired company leads to GuoqiActivity; otherwise the
 * employee id is saved too and the main tabs open on the home tab.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 创建企业：已有帐号、还没有企业的成员（"id" 为个人ID）填写企业名称，创建后成为企业管理员。
 */
public class QiyeActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private EditText gongsiname;
    private Button btn_queding;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiye);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        gongsiname = (EditText) findViewById(R.id.gongsiname);
        btn_queding = (Button) findViewById(R.id.btn_queding);
        btn_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two checks run in order: an empty name, then a name of one char. For example,
                // "A" is refused and "AB" is sent.
                if (gongsiname.getText().toString().equals("")) {
                    Toast.makeText(QiyeActivity.this, "企业不能为空", Toast.LENGTH_SHORT).show();
                } else if (gongsiname.getText().toString().length() <= 1) {
                    Toast.makeText(QiyeActivity.this, "企业不能为一个字", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays up until a reply or a network error; each of those paths
                    // dismisses it.
                    progressDialog = ProgressDialog.show(QiyeActivity.this, "", "正在加载...");
                    getFromServer();
                }
            }
        });
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("clientId", getIntent().getStringExtra("id"));
            // "type" 0 with "name" asks the shared registNewUser endpoint to create a company;
            // JiagouAcitivity1 uses type 1 to join one.
            js_request.put("type", 0);
            js_request.put("name", gongsiname.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/registNewUser");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that does not parse ends here, so the dialog is still closed and the
                    // user is told.
                    progressDialog.dismiss();
                    Toast.makeText(QiyeActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
                Toast.makeText(QiyeActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void Analysis(String jsonStr) throws JSONException {
        JSONObject jsonArray = new JSONObject(jsonStr);
        // The dialog is dismissed before the code check, so error codes and success both close it.
        progressDialog.dismiss();
        // A code other than 200 shows the server's "msg" and keeps the screen open for a new name.
        if (jsonArray.getInt("code") != 200) {
            Toast.makeText(QiyeActivity.this, jsonArray.optString("msg"), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject employee = jsonArray.getJSONObject("employee");
        int id = employee.optInt("id");
        int companyId = employee.optInt("companyId");
        SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
        editor.putInt("companyId", companyId);
        editor.putInt("isAdmin", employee.optInt("isAdmin"));
        // companyId and isAdmin are saved in both branches. The employee id is saved only when the
        // company is not expired, so after the GuoqiActivity path "config" keeps its previous
        // "id".
        editor.commit();
        // An effectiveStatus of 1 sends the user to GuoqiActivity with the "effectiveDate" string;
        // any other value, a missing field included (optInt gives 0), opens the main screen.
        if (employee.optInt("effectiveStatus") == 1) {
            Intent intent = new Intent(this, GuoqiActivity.class);
            intent.putExtra("effectiveDate", employee.optString("effectiveDate"));
            startActivity(intent);
        } else {
            editor.putInt("id", id);
            editor.commit();
            Intent intent = new Intent(this, ListViewActivity.class);
            intent.putExtra("id", String.valueOf(id));
            intent.putExtra("companyId", String.valueOf(companyId));
            // Tag "0" makes ListViewActivity open the home tab.
            intent.putExtra("tag", String.valueOf(0));
            startActivity(intent);
        }
        // Both branches close this screen, so Back does not return to the creation form.
        finish();
    }
}
