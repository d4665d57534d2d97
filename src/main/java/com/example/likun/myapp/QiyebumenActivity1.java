/*
 * Lists the company's departments fetched from org/deptInfo and sends a tapped department on to
 * BumenmubiaoActivity1, along with the extras this screen was started with. getFromServer posts
 * the companyId stored in the "config" preferences. Its success callback fills list2 with each
 * department's JSON object and the adapter with the names in the same order, so a row position
 * indexes list2 directly. When the department screen returns non-null data for request 1, this
 * screen reports RESULT_OK to its own caller and closes, so the chain of screens closes one at a
 * time.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//关联目标：企业的各部门，点一个部门到 BumenmubiaoActivity1 看它的目标；关联成功后一路关回 GunalianmubiaoActivity
public class QiyebumenActivity1 extends AppCompatActivity {
    private TextView text_fanhui;
    private ListView list;
    /**
     * Raw department objects in the same order as the names shown. The click handler reads the id
     * at the tapped row's position, so both lists must be filled together.
     */
    private List<JSONObject> list2 = new ArrayList<JSONObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiyebumen);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = getIntent();
                Intent intent = new Intent(QiyebumenActivity1.this, BumenmubiaoActivity1.class);
                // The department id travels as a string in "id1". optInt yields 0 when the object
                // has no numeric "id", so a missing id arrives as "0".
                intent.putExtra("id1", String.valueOf(list2.get(position).optInt("id")));
                // "id", "classify", "tag" and "biaoshi" are copied unchanged from this screen's
                // own intent, and any that were absent are passed on as null.
                intent.putExtra("id", intent1.getStringExtra("id"));
                intent.putExtra("classify", intent1.getStringExtra("classify"));
                intent.putExtra("tag", intent1.getStringExtra("tag"));
                intent.putExtra("biaoshi", intent1.getStringExtra("biaoshi"));
                startActivityForResult(intent, 1);
            }
        });
        getFromServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result intent counts. A child that finishes without setting a result
        // delivers null data, so this screen then stays open.
        if (data != null && requestCode == 1) {
            // The reply is this screen's own starting intent with an empty bundle added, so the
            // caller gets its original extras back under RESULT_OK.
            setResult(RESULT_OK, getIntent().putExtras(new Bundle()));
            finish();
        }
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        try {
            // A missing companyId falls back to 0, which is still sent.
            js_request.put("companyId", sp.getInt("companyId", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path is appended to App.jiekou, and the body is the JSON object sent as
        // JSON content.
        RequestParams params = new RequestParams(App.jiekou + "org/deptInfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                try {
                    // getJSONArray throws when "orgInfo" is absent. That lands in the catch and
                    // leaves the list as it was.
                    JSONArray orgInfo = new JSONObject(responseInfo).getJSONArray("orgInfo");
                    List<String> names = new ArrayList<String>();
                    // Clearing first keeps list2 aligned with the fresh names list if the request
                    // completes more than once.
                    list2.clear();
                    for (int i = 0; i < orgInfo.length(); i++) {
                        list2.add(orgInfo.getJSONObject(i));
                        names.add(orgInfo.getJSONObject(i).optString("name"));
                    }
                    // Each name is shown in textView46 of the item_bumen row. A new adapter
                    // replaces any previous one.
                    list.setAdapter(new ArrayAdapter<String>(QiyebumenActivity1.this, R.layout.item_bumen, R.id.textView46, names));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, and the list stays empty.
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
