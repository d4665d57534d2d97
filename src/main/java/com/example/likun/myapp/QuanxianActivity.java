/*
 * Shows the main administrator and the sub-administrators from org/admins. It opens
 * CitySelectorActivity1 either to set sub-administrators (tag "0") or to hand over the main role
 * (tag "1"), both with out "0". getFromServer fills three parallel lists (names, photos, empIds)
 * in the response's order and stores the main administrator's empId in adminId. The 设置 handler
 * passes those lists and ids to the selector and then finishes this screen. The 移交 handler passes
 * only the tags and leaves this screen open.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//权限管理：主管理员与子管理员，设置子管理员、移交主管理员都在 CitySelectorActivity1 里选人
public class QuanxianActivity extends AppCompatActivity {
    private TextView text_fanhui, zhuguanliyuan, shezhi, yijiao;
    private ListView list;
    /**
     * The main administrator's empId. It stays 0 until a response with an "admin" object arrives.
     */
    private int adminId;
    /**
     * names, photos and empIds share indices: entry i of each belongs to the same
     * sub-administrator.
     */
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<String> photos = new ArrayList<String>();
    private ArrayList<Integer> empIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanxian);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        zhuguanliyuan = (TextView) findViewById(R.id.zhuguanliyuan);
        list = (ListView) findViewById(R.id.list);
        shezhi = (TextView) findViewById(R.id.shezhi);
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the sub-administrator ids with commas, e.g. [12, 7, 30] becomes "12,7,30".
                // An empty list gives "".
                StringBuffer ids = new StringBuffer();
                for (int i = 0; i < empIds.size(); i++) {
                    ids.append(i == 0 ? "" : ",").append(empIds.get(i));
                }
                Intent intent = new Intent(QuanxianActivity.this, CitySelectorActivity1.class);
                intent.putStringArrayListExtra("cityList", names);
                intent.putStringArrayListExtra("cityList1", photos);
                // The three parallel lists go over as cityList, cityList1 and cityList2, which is
                // how the selector receives the current picks.
                intent.putIntegerArrayListExtra("cityList2", empIds);
                // "0" when nothing has loaded or the response had no main administrator.
                intent.putExtra("empId", String.valueOf(adminId));
                intent.putExtra("empId1", String.valueOf(ids));
                intent.putExtra("buf", "");
                intent.putExtra("tag", String.valueOf(0));
                intent.putExtra("out", String.valueOf(0));
                // The selector is started without awaiting a result, and this screen closes.
                startActivity(intent);
                finish();
            }
        });
        yijiao = (TextView) findViewById(R.id.yijiao);
        yijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuanxianActivity.this, CitySelectorActivity1.class);
                intent.putExtra("tag", String.valueOf(1));
                intent.putExtra("out", String.valueOf(0));
                // The hand-over selector gets no current picks, and this screen stays open
                // underneath.
                startActivity(intent);
            }
        });
        getFromServer();
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        try {
            js_request.put("companyId", sp.getInt("companyId", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/admins");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                try {
                    JSONObject jo = new JSONObject(responseInfo);
                    // optJSONObject returns null when "admin" is absent. adminId and the name
                    // label then keep their previous values.
                    JSONObject admin = jo.optJSONObject("admin");
                    if (admin != null) {
                        adminId = admin.optInt("empId");
                        zhuguanliyuan.setText(admin.optString("empName"));
                    }
                    // getJSONArray throws when "admins" is absent. The main administrator is
                    // already shown at that point, but the list is not filled.
                    JSONArray admins = jo.getJSONArray("admins");
                    // Each entry adds one element to all three lists, keeping their indices
                    // aligned. Missing fields add "" or 0.
                    for (int i = 0; i < admins.length(); i++) {
                        names.add(admins.getJSONObject(i).optString("empName"));
                        photos.add(admins.getJSONObject(i).optString("photo"));
                        empIds.add(admins.getJSONObject(i).optInt("empId"));
                    }
                    // Only the names are displayed. Photos and ids are kept for the selector.
                    list.setAdapter(new ArrayAdapter<String>(QuanxianActivity.this, R.layout.item_bumen, R.id.textView46, names));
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
