/*
 * Browses the organisation one level per screen. The same class is started again for each tapped
 * sub-unit, and a tapped member opens GuanlianxiangqingActivity. getFromServer asks org/orgInfos
 * for the whole company (companyId from "config") when there is no "id1" extra, and otherwise for
 * the unit whose id is in "id1". The first element of the response's orgInfo array supplies two
 * lists: orgs are shown in list and emps in list1, with list2 and list3 holding their JSON objects
 * in display order. Every nested screen uses request code 1 and, on non-null data, reports
 * RESULT_OK and finishes, so a result from the member screen closes the whole stack down to the
 * first screen's caller.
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

/**
 * 关联目标：按企业架构找同事。没有 id1 时是公司这一层，有 id1 时是那个部门；点部门再往下一层，点成员到
 * GuanlianxiangqingActivity 看他的目标。关联成功后一路关回 GunalianmubiaoActivity。
 */
public class QiyebumenActvity extends AppCompatActivity {
    private TextView text_fanhui;
    private ListView list, list1;
    /**
     * Sub-unit objects, index-aligned with the rows of list.
     */
    private List<JSONObject> list2 = new ArrayList<JSONObject>();
    /**
     * Member objects, index-aligned with the rows of list1.
     */
    private List<JSONObject> list3 = new ArrayList<JSONObject>();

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
                Intent intent = new Intent(QiyebumenActvity.this, QiyebumenActvity.class);
                // Copying every extra forward keeps id, classify, tag and biaoshi available at any
                // depth. The putExtra that follows replaces the copied "id1" with the tapped unit.
                intent.putExtras(getIntent().getExtras());
                // Stored as a string, e.g. unit id 42 becomes "42", which getFromServer on the
                // next screen parses back with Integer.valueOf.
                intent.putExtra("id1", String.valueOf(list2.get(position).optInt("id")));
                startActivityForResult(intent, 1);
            }
        });
        list1 = (ListView) findViewById(R.id.list1);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = getIntent();
                Intent intent = new Intent(QiyebumenActvity.this, GuanlianxiangqingActivity.class);
                // optInt gives 0 for a member without a numeric empId, so "0" is sent in that
                // case.
                intent.putExtra("empId", String.valueOf(list3.get(position).optInt("empId")));
                intent.putExtra("empName", list3.get(position).optString("empName"));
                // At deeper levels these are the copies passed down when each level was opened, so
                // the member screen sees the first screen's values.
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
        // Non-null data from either a nested level or the member screen closes this level too,
        // returning the starting intent with an empty bundle added.
        if (data != null && requestCode == 1) {
            setResult(RESULT_OK, getIntent().putExtras(new Bundle()));
            finish();
        }
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        String id1 = getIntent().getStringExtra("id1");
        try {
            // Without "id1" the body is {"companyId": n} for the top level; with "id1" "42" it is
            // {"id": 42} for that unit.
            if (id1 == null) {
                js_request.put("companyId", sp.getInt("companyId", 0));
            } else {
                // Within this class "id1" is always set from String.valueOf of a unit id, so it
                // parses as an integer.
                js_request.put("id", Integer.valueOf(id1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/orgInfos");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                try {
                    // Only element 0 of orgInfo is read. An empty or missing array throws
                    // JSONException, and neither list is shown.
                    JSONObject level = new JSONObject(responseInfo).getJSONArray("orgInfo").getJSONObject(0);
                    JSONArray orgs = level.getJSONArray("orgs");
                    JSONArray emps = level.getJSONArray("emps");
                    List<String> names = new ArrayList<String>();
                    List<String> names1 = new ArrayList<String>();
                    // Each object and its name are added in the same iteration, so row position i
                    // in list is list2 index i.
                    for (int i = 0; i < orgs.length(); i++) {
                        list2.add(orgs.getJSONObject(i));
                        names.add(orgs.getJSONObject(i).optString("name"));
                    }
                    // Members use "empName" for the row text, and list3 keeps the full object for
                    // empId on tap.
                    for (int i = 0; i < emps.length(); i++) {
                        list3.add(emps.getJSONObject(i));
                        names1.add(emps.getJSONObject(i).optString("empName"));
                    }
                    // Both lists use the same item_bumen row with textView46, the sub-units in
                    // list and the members in list1.
                    list.setAdapter(new ArrayAdapter<String>(QiyebumenActvity.this, R.layout.item_bumen, R.id.textView46, names));
                    list1.setAdapter(new ArrayAdapter<String>(QiyebumenActvity.this, R.layout.item_bumen, R.id.textView46, names1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, and both lists stay empty.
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
