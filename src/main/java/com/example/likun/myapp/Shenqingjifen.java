/*
 * Collects an amount of points and a reason, and posts them as JSON to employee/applyIntegral
 * together with the client and company ids stored in "config". The submit tap checks that neither
 * field is empty and then calls getFromServer, which builds the body and sends it asynchronously
 * through xUtils. On a reply code of 200 the screen closes; any other code shows the server's msg
 * and keeps the input so the user can try again.
 */
package com.example.likun.myapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

/**
 * Applying for assignable points (申请积分), opened from Keyongjifen2: the points asked for and the
 * reason go to employee/applyIntegral, where the application waits to be granted.
 */
public class Shenqingjifen extends AppCompatActivity {

    private TextView text_fanhui, tijiao;
    private EditText jifen, liyou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenqingjifen);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        tijiao = (TextView) findViewById(R.id.tijiao);
        jifen = (EditText) findViewById(R.id.jifen);
        liyou = (EditText) findViewById(R.id.liyou);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a field that is exactly empty is caught here. Spaces, or text that is not a
                // number, pass this check and are dealt with when the amount is parsed in
                // getFromServer.
                if (jifen.getText().toString().equals("")) {
                    Toast.makeText(Shenqingjifen.this, "请输入申请的积分", Toast.LENGTH_SHORT).show();
                } else if (liyou.getText().toString().equals("")) {
                    Toast.makeText(Shenqingjifen.this, "请输入申请理由", Toast.LENGTH_SHORT).show();
                } else {
                    getFromServer();
                }
            }
        });
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        try {
            // Both ids come from the "config" preferences. If a key is missing, 0 is sent rather
            // than the request failing.
            js_request.put("clientId", sharedPreferences.getInt("id", 0));
            js_request.put("companyId", sharedPreferences.getInt("companyId", 0));
            // Integer.valueOf rejects anything that is not a whole number in int range, such as
            // "12a" or "3000000000". Those cases land in the NumberFormatException branch below.
            js_request.put("integral", Integer.valueOf(jifen.getText().toString()));
            js_request.put("reason", liyou.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            // An amount that cannot be parsed gets the same prompt as an empty one. The return
            // comes before any request is built, so nothing is sent.
            Toast.makeText(Shenqingjifen.this, "请输入申请的积分", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/applyIntegral");
        // setAsJsonContent makes xUtils post the body string as JSON instead of as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // getInt throws if code is missing or not numeric. That ends in the catch
                    // below, where only a stack trace is printed and no message is shown.
                    if (jsonObject.getInt("code") == 200) {
                        Toast.makeText(Shenqingjifen.this, "申请已提交", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(Shenqingjifen.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows a fixed message and never the exception details; the
                // form stays open for a retry.
                Toast.makeText(Shenqingjifen.this, "网络错误", Toast.LENGTH_SHORT).show();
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
