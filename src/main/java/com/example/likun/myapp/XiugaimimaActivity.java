/*
 * Sets a password for the account whose id arrives in the "id" extra. The confirm button checks
 * the two fields, then baocun posts the encoded password to employee/getBackPwd. On code 200 the
 * user is sent to LoginActivity and this screen closes; another code shows the server's msg, and a
 * network error shows a toast.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import it.sauronsoftware.base64.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 设置登录密码：账号还没有密码（empStatus 3）时设置，保存后返回登录
*/

public class XiugaimimaActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private EditText ed_mima, ed_mima1;
    private Button btn_queding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaimima);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed_mima = (EditText) findViewById(R.id.ed_mima);
        ed_mima1 = (EditText) findViewById(R.id.ed_mima1);
        btn_queding = (Button) findViewById(R.id.btn_queding);
        btn_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, shorter than 6 characters, then a mismatch with the
                // second field. Only the first failing check is shown, so a 5-character entry
                // stops at the length check even if both fields match.
                String mima = ed_mima.getText().toString();
                if (mima.equals("")) {
                    Toast.makeText(XiugaimimaActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (mima.length() < 6) {
                    Toast.makeText(XiugaimimaActivity.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                } else if (!mima.equals(ed_mima1.getText().toString())) {
                    Toast.makeText(XiugaimimaActivity.this, "两次密码输入不一致 请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    baocun();
                }
            }
        });
    }

    public void baocun() {
        JSONObject js_request = new JSONObject();
        // The client id comes from the extra, not from the stored login, so the caller must pass a
        // numeric id string.
        int id = Integer.valueOf(getIntent().getStringExtra("id"));
        try {
            js_request.put("clientId", id);
            // The fixed prefix is joined in front of the typed password and the combined string is
            // Base64-encoded; only the first field is sent.
            js_request.put("password", Base64.encode("WKD@pbc" + ed_mima.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/getBackPwd");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // getInt throws when code is absent, and the catch only logs it.
                    if (jsonObject.getInt("code") == 200) {
                        Toast.makeText(XiugaimimaActivity.this, "设置成功，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(XiugaimimaActivity.this, LoginActivity.class);
                        // LoginActivity is started before finish, so the user lands there rather
                        // than on the previous screen.
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(XiugaimimaActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // A network error both logs and shows a toast, while a JSON failure on success
                // only logs.
                Toast.makeText(XiugaimimaActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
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
