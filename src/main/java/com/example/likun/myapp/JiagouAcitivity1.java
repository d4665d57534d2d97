/*
 * Lets the user pick a department from a company's tree, one level at a time, starting at the top
 * level. getFromServer fetches a level and swaps it into list2, which MyAdapter reads on every
 * call, so a fetch followed by notifyDataSetChanged is all a refresh needs. A row's "下级" button
 * fetches the children of that row in place of the current level, with no way back to the parent
 * level. A tap on a row either returns the department to the caller, or, when the "id1" extra is
 * present, calls jiaru to post a join request and opens DengdaiActivity on success.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
 * 选择部门：列出企业（"id" 企业ID，"name" 企业名称）的部门，点"下级"看下一级。
 * 点一个部门：注册时把部门的 name、id 返回给调用者；带个人ID "id1" 时（加入企业）直接申请加入该部门。
 */
public class JiagouAcitivity1 extends AppCompatActivity {
    private TextView text_fanhui, gongsiname;
    private ListView list;
    private MyAdapter adapter;
    /**
     * Current level's rows. It is replaced, not cleared, on each non-empty reply; the adapter
     * reads this field each time, so it sees the new list.
     */
    private List<JSONObject> list2 = new ArrayList<JSONObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiagou_acitivity1);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        gongsiname = (TextView) findViewById(R.id.gongsiname);
        // The "name" extra holds the company name shown as the title; the "id" extra holds the
        // company ID used by both requests.
        gongsiname.setText(getIntent().getStringExtra("name"));
        list = (ListView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = list2.get(position).optString("name");
                int orgId = list2.get(position).optInt("id");
                // A missing "id1" means registration mode: the choice goes back to the caller
                // instead of to the server.
                if (getIntent().getStringExtra("id1") == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("id", String.valueOf(orgId));
                    // putExtras merges into the starting intent, so the result's "name" and "id"
                    // now hold the department's values and replace the company's. The department
                    // id is sent back as a string.
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                } else {
                    jiaru(orgId);
                }
            }
        });
        // Parent id 0 asks for the top level, because 0 leaves "id" out of the request.
        getFromServer(0);
    }

    /** 部门列表：parentId 为 0 时是企业的第一级部门 */
    public void getFromServer(int parentId) {
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("companyId", getIntent().getStringExtra("id"));
            // The company is always sent; "id" narrows the reply to that department's children. A
            // department whose id is 0 could not be asked for this way.
            if (parentId != 0) {
                js_request.put("id", parentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/deptInfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONArray orgInfo = new JSONObject(responseInfo).getJSONArray("orgInfo");
                    // An empty level keeps the rows already shown, so the user stays on the
                    // current level after the toast. The same toast shows if the company has no
                    // departments at all.
                    if (orgInfo.length() == 0) {
                        Toast.makeText(JiagouAcitivity1.this, "没有下级部门", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    list2 = new ArrayList<JSONObject>();
                    for (int i = 0; i < orgInfo.length(); i++) {
                        list2.add(orgInfo.getJSONObject(i));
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** 加入企业：已有帐号的成员申请加入所选部门，然后等待企业审核 */
    public void jiaru(int orgId) {
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("clientId", getIntent().getStringExtra("id1"));
            // "type" 1 with companyId and orgId joins an existing company; QiyeActivity posts to
            // the same endpoint with type 0 and a name to create one.
            js_request.put("type", 1);
            js_request.put("companyId", getIntent().getStringExtra("id"));
            js_request.put("orgId", orgId);
            js_request.put("orgType", 0);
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
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // Only code 200 counts as success. Any other code shows the server's "msg" and
                    // keeps the screen open so another department can be picked.
                    if (jsonObject.getInt("code") == 200) {
                        Intent intent = new Intent(JiagouAcitivity1.this, DengdaiActivity.class);
                        // The employee's empStatus goes on to the waiting screen as a string; a
                        // missing field gives "0" through optInt.
                        intent.putExtra("empStatus", String.valueOf(jsonObject.getJSONObject("employee").optInt("empStatus")));
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(JiagouAcitivity1.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Toast.makeText(JiagouAcitivity1.this, "申请加入失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public final class ViewHolder {
        public TextView name;
        public TextView xiaji;
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Row count follows list2, so it is 0 until the first non-empty reply.
            return list2.size();
        }

        @Override
        public Object getItem(int position) {
            return list2.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, not department ids; the department id is read from the row's
            // JSON when it is needed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // A row view is inflated only when there is none to reuse; its two TextViews are
                // cached in the tag so later calls skip findViewById.
                convertView = mInflater.inflate(R.layout.item_jiagou1, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.xiaji = (TextView) convertView.findViewById(R.id.xiaji);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list2.get(position).optString("name"));
            // The listener is set again on every bind, so a recycled row fetches for its current
            // position and not the one it first showed.
            holder.xiaji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFromServer(list2.get(position).optInt("id"));
                }
            });
            return convertView;
        }
    }
}
