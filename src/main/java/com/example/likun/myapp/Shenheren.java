/*
 * Chooses one company employee and saves them as a project's auditor or responsible person.
 * onCreate picks the mode from whether "id1" is present and stores the project id, the field name
 * sent to the server and the current person's id in dangqian. getFromServer loads the staff from
 * org/findComEmp into list1 and preselects the row whose "id" equals dangqian. A tap moves the
 * single selection xuanze, which MyAdapter draws as the only checked box. Saving requires a
 * selection and calls xiugai, which posts the chosen id under that field name and, on code 200,
 * returns empId and empName under RESULT_OK.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核人/责任人: changes a project's auditor (extras "id" the project, "auditor" the current one)
 * or its responsible person (extras "id1" the project, "id" the current one), picked from the
 * company's staff. The change is saved with project/update, then handed back as empId/empName.
 */
public class Shenheren extends AppCompatActivity {
    private TextView text_fanhui, text, baocun;
    private ListView list;
    private List<JSONObject> list1 = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Index of the selected row in list1, with -1 meaning nothing is selected.
     */
    private int xuanze = -1;
    /**
     * field is the request key, either "auditor" or "responsible", and dangqian is the current
     * person's id as a string.
     */
    private String projectId, field, dangqian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenheren);
        Intent intent = getIntent();
        // the responsible-person callers send the project as "id1" and the current person as "id"
        if (intent.getStringExtra("id1") == null) {
            projectId = intent.getStringExtra("id");
            field = "auditor";
            dangqian = intent.getStringExtra("auditor");
        } else {
            projectId = intent.getStringExtra("id1");
            field = "responsible";
            dangqian = intent.getStringExtra("id");
        }
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back sets no result, so the caller sees the change as cancelled.
                onBackPressed();
            }
        });
        text = (TextView) findViewById(R.id.text);
        text.setText(intent.getStringExtra("text"));
        list = (ListView) findViewById(R.id.list);
        adapter = new MyAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redrawing every row clears the previous checkbox, so exactly one row is ever
                // checked.
                xuanze = position;
                adapter.notifyDataSetChanged();
            }
        });
        baocun = (TextView) findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xuanze == -1) {
                    // Example: with the "text" extra "审核人" the toast reads "请选择审核人".
                    Toast.makeText(Shenheren.this, "请选择" + text.getText().toString(), Toast.LENGTH_LONG).show();
                } else {
                    xiugai();
                }
            }
        });
        getFromServer();
    }

    /** The company's staff, with the current person checked. */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        // A missing companyId falls back to 0, which is still sent.
        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId", 0);
        try {
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/findComEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    JSONArray comEmps = new JSONObject(responseInfo).getJSONArray("comEmps");
                    // Clearing first keeps row positions matching list1 indices if the load
                    // completes again.
                    list1.clear();
                    for (int i = 0; i < comEmps.length(); i++) {
                        list1.add(comEmps.getJSONObject(i));
                        // Ids are compared as strings, e.g. a numeric id 15 gives "15" and matches
                        // dangqian "15". A null dangqian matches no one, which leaves nothing
                        // checked.
                        if (comEmps.getJSONObject(i).optString("id").equals(dangqian)) {
                            xuanze = i;
                        }
                    }
                    adapter.notifyDataSetChanged();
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

    /** Saves the pick on the project and hands it back. */
    public void xiugai() {
        // xuanze is non-negative here because the save handler calls xiugai only after the -1
        // check.
        final JSONObject emp = list1.get(xuanze);
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        try {
            js_request.put("companyId", sharedPreferences.getInt("companyId", 0));
            // projectId must be a decimal string, e.g. "8" is sent as 8.
            js_request.put("projectId", Integer.valueOf(projectId));
            js_request.put("opEmpName", sharedPreferences.getString("realName", ""));
            js_request.put("clientId", sharedPreferences.getInt("id", 0));
            // The key is "auditor" or "responsible" depending on the mode. The value is the
            // employee's id, or 0 if it has none.
            js_request.put(field, emp.optInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "project/update");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // getInt throws when "code" is absent, and the catch then leaves the screen
                    // open without a message. Other codes show the server's "msg".
                    if (jsonObject.getInt("code") == 200) {
                        Bundle bundle = new Bundle();
                        bundle.putString("empId", emp.optString("id"));
                        bundle.putString("empName", emp.optString("realName"));
                        // Adds empId and empName to the starting intent, so the caller also gets
                        // its original extras back.
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                        finish();
                    } else {
                        Toast.makeText(Shenheren.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure shows the same toast and leaves the selection in place for
                // a retry.
                Toast.makeText(Shenheren.this, "网络错误！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Draws one row per list1 entry with the employee's realName and a checkbox that is checked
     * only at xuanze.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since rows are looked up only by position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered, and both fields are
                // reset on every call so a reused row shows no stale name or check.
                convertView = LayoutInflater.from(Shenheren.this).inflate(R.layout.child, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.childto)).setText(list1.get(position).optString("realName"));
            ((CheckBox) convertView.findViewById(R.id.groupIcon)).setChecked(position == xuanze);
            return convertView;
        }
    }
}
