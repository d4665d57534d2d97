/*
 * Lets the caller pick a scope from the company's top organisation level, and returns id, name and
 * a biaoshi marker as the activity result. On create it reads companyId from preferences and posts
 * it to org/orgInfos. The first orgInfo entry supplies the company name and the department list
 * that the adapter shows. A pick made here, or one relayed back from ShouyeBumenActivity1 under
 * request code 1, goes through fanhui, which writes it into the launching intent.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
 * 首页选部门: the company's top level. The company row picks the whole company (biaoshi 2), a
 * department's 查看 picks it (biaoshi 1), a department row opens its level (ShouyeBumenActivity1),
 * whose pick comes back here and goes on to the caller. The range extras go along and come back.
 */
public class ShouyeBumenActivity extends AppCompatActivity {
    private TextView gongsi;
    private ListView list1;
    /**
     * Holds the department objects of the top level in server order. The adapter and both click
     * handlers index into it by position, and onSuccess clears and refills it as a whole.
     */
    private List<JSONObject> list2 = new ArrayList<JSONObject>();
    /**
     * Is 0 when the preference is absent. It is used both as the request key and as the id
     * returned for the whole-company pick.
     */
    private int companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouye_bumen);
        companyId = getSharedPreferences("config", MODE_PRIVATE).getInt("companyId", 0);
        findViewById(R.id.text_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gongsi = (TextView) findViewById(R.id.gongsi);
        gongsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company pick returns companyId as a string and whatever name gongsi shows at
                // the moment of the tap.
                fanhui(String.valueOf(companyId), gongsi.getText().toString(), "2");
            }
        });
        list1 = (ListView) findViewById(R.id.list1);
        list1.setAdapter(adapter);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShouyeBumenActivity.this, ShouyeBumenActivity1.class);
                // optInt gives 0 for a department without an id, so such a row would open the
                // level with id "0".
                intent.putExtra("id", String.valueOf(list2.get(position).optInt("id")));
                // The three range extras are copied onto the child screen; onActivityResult reads
                // back only the child's id, name and biaoshi.
                intent.putExtra("kaishi", getIntent().getStringExtra("kaishi"));
                intent.putExtra("jieshu", getIntent().getStringExtra("jieshu"));
                intent.putExtra("kaishi1", getIntent().getStringExtra("kaishi1"));
                startActivityForResult(intent, 1);
            }
        });
        getFromServer();
    }

    /** Hands the pick back with the range extras and closes. */
    private void fanhui(String id, String name, String biaoshi) {
        // Reuses the launching intent instead of a new one, so every extra the caller sent comes
        // back along with the pick. Keys repeated here, such as id, are overwritten.
        Intent intent = getIntent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("biaoshi", biaoshi);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a non-null intent is relayed, whatever its result code. A null
        // intent, as when the child is backed out of, keeps this screen open.
        if (requestCode == 1 && data != null) {
            fanhui(data.getStringExtra("id"), data.getStringExtra("name"), data.getStringExtra("biaoshi"));
        }
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/orgInfos");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    // Only the first element of orgInfo is used. A missing key or an empty array
                    // throws JSONException and leaves the list as it was.
                    JSONObject level = new JSONObject(responseInfo).getJSONArray("orgInfo").getJSONObject(0);
                    gongsi.setText(level.getJSONObject("company").optString("name"));
                    JSONArray orgs = level.getJSONArray("orgs");
                    // Clearing before the loop means each reply replaces the list rather than
                    // adding to it. notifyDataSetChanged then redraws the rows.
                    list2.clear();
                    for (int i = 0; i < orgs.length(); i++) {
                        list2.add(orgs.getJSONObject(i));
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

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list2.size();
        }

        @Override
        public Object getItem(int position) {
            return list2.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the item id; the real department id is read from the JSON
            // object instead.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is passed in. A reused row is bound
                // again below.
                convertView = getLayoutInflater().inflate(R.layout.item_bumen2, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.textView46)).setText(list2.get(position).optString("name"));
            // A new listener is set on every bind, so a recycled row's button uses its current
            // position and not the one it was first made for. It picks the department itself with
            // biaoshi "1", while tapping the row opens the next level down.
            convertView.findViewById(R.id.chakan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fanhui(String.valueOf(list2.get(position).optInt("id")), list2.get(position).optString("name"), "1");
                }
            });
            return convertView;
        }
    };
}
