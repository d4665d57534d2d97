/*
 * Shows the company's name from company/details and, when that name is tapped, opens
 * CitySelectorActivity1 to pick people, forwarding the caller's extras. getFromServer posts the
 * stored companyId as "id" and the user's own id as "clientId", then sets the gongsi label to
 * company.name. A "text" extra, when present, replaces the back label's text. When the selector
 * returns non-null data for request 0, it is handed to this screen's caller unchanged under
 * RESULT_OK, and this screen closes.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.likun.App;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 企业架构：从公司成员里选人。公司一行打开 CitySelectorActivity1，带上调用方给的 tag、out、已选人员
 * (cityList/cityList1/cityList2)、responsible、buf，以及 id（那边读作 id1）；tag 6（分配积分）在那边是
 * tag 2。选人的结果原样交回调用方。
 */
public class QiyejiagouActivity extends AppCompatActivity {
    private TextView text_fanhui, gongsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiyejiagou);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        if (getIntent().getStringExtra("text") != null) {
            text_fanhui.setText(getIntent().getStringExtra("text"));
        }
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        gongsi = (TextView) findViewById(R.id.gongsi);
        gongsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = getIntent();
                Intent intent = new Intent(QiyejiagouActivity.this, CitySelectorActivity1.class);
                // getExtras is null when the caller sent no extras, so the copy is skipped in that
                // case.
                if (intent1.getExtras() != null) {
                    intent.putExtras(intent1.getExtras());
                }
                // Example: a caller with tag "6" reaches the selector with tag "2", while every
                // other tag passes through as copied.
                if ("6".equals(intent1.getStringExtra("tag"))) {
                    intent.putExtra("tag", String.valueOf(2));
                }
                // The caller's "id" is also sent as "id1", and is null if the caller sent none.
                intent.putExtra("id1", intent1.getStringExtra("id"));
                startActivityForResult(intent, 0);
                // With tag "6" this screen closes right after starting the selector, so it is not
                // there to relay the selector's result.
                if ("6".equals(intent1.getStringExtra("tag"))) {
                    finish();
                }
            }
        });
        getFromServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 0) {
            // The selector's result intent is passed on as is, not copied into a new intent.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        try {
            // The company id goes under "id" and the user's id under "clientId". Both default to 0
            // when missing from "config".
            js_request.put("id", sp.getInt("companyId", 0));
            js_request.put("clientId", sp.getInt("id", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "company/details");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                try {
                    // A missing "company" object throws JSONException, and the label keeps its
                    // layout text.
                    gongsi.setText(new JSONObject(responseInfo).getJSONObject("company").optString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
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
