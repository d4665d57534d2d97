/*
 * A form collects the name, description, start and end, target value and level. Three picker
 * screens return through onActivityResult, each with its own request code, and fill in the
 * department, responsible and auditor. The save button checks the form, then chuangjian posts
 * everything to target/create and finishes the activity on code 200. orgId, responsible and
 * auditor hold 0 until a picker returns, and chuangjian sends the signed-in id in place of a 0
 * person.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 创建目标: a personal, department or company target (type 0, 1, 2; a department one for the
 * department picked in Xuanzebumen), run by the responsible and checked by the auditor picked in
 * CitySelectorActivity1 (tags 6 and 5), each the signed-in member until another is picked. Opened
 * from a target's KPI list (JiechuguanlianActivity1) with the upper target's "id" and "classify"
 * and out "1": the new target is linked below that one and shares its classify.
 */
public class ChuangjianmubiaoActivity extends AppCompatActivity {
    private TextView text_fanhui, baocun;
    private EditText mingcheng, neirong, kaishi, jieshu, dabiao;
    private RadioGroup jibie;       //个人、部门、公司
    private TextView bumen, fuzeren, shenheren;
    private int orgId, responsible, auditor;        //0：未选，负责人、审核人即自己

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangjianmubiao);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mingcheng = (EditText) findViewById(R.id.mingcheng);
        neirong = (EditText) findViewById(R.id.neirong);
        kaishi = (EditText) findViewById(R.id.kaishi);
        jieshu = (EditText) findViewById(R.id.jieshu);
        dabiao = (EditText) findViewById(R.id.dabiao);
        bumen = (TextView) findViewById(R.id.bumen);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4 marks the department pick when the result comes back.
                startActivityForResult(new Intent(ChuangjianmubiaoActivity.this, Xuanzebumen.class).putExtra("tag", "1"), 4);
            }
        });
        jibie = (RadioGroup) findViewById(R.id.jibie);
        jibie.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The department row is shown only for the department level. Hiding it leaves
                // orgId as it was, but chuangjian sends orgId only for that level.
                bumen.setVisibility(checkedId == R.id.bumenji ? View.VISIBLE : View.GONE);
            }
        });
        fuzeren = (TextView) findViewById(R.id.fuzeren);
        fuzeren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 marks the responsible pick, as opposed to 1 for the auditor.
                startActivityForResult(new Intent(ChuangjianmubiaoActivity.this, CitySelectorActivity1.class).putExtra("tag", "6").putExtra("out", "0"), 2);
            }
        });
        shenheren = (TextView) findViewById(R.id.shenheren);
        shenheren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 marks the auditor pick.
                startActivityForResult(new Intent(ChuangjianmubiaoActivity.this, CitySelectorActivity1.class).putExtra("tag", "5").putExtra("out", "0"), 1);
            }
        });
        baocun = (TextView) findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the check, but the times are only checked for being
                // non-empty, with no check on their format or order.
                if (mingcheng.getText().toString().trim().length() == 0) {
                    Toast.makeText(ChuangjianmubiaoActivity.this, "目标名称不能为空", Toast.LENGTH_SHORT).show();
                } else if (kaishi.getText().toString().length() == 0 || jieshu.getText().toString().length() == 0) {
                    Toast.makeText(ChuangjianmubiaoActivity.this, "请填写起止时间", Toast.LENGTH_SHORT).show();
                } else if (jibie.getCheckedRadioButtonId() == R.id.bumenji && orgId == 0) {
                    Toast.makeText(ChuangjianmubiaoActivity.this, "部门不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    chuangjian();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result gives null data, and the earlier picks stay.
        if (data == null) {
            return;
        }
        // 1 审核人, 2 负责人 (empName/empId), 4 部门 (name/id)
        if (requestCode == 1) {
            // The empId and id extras are parsed with Integer.valueOf, so they have to be numeric
            // strings.
            auditor = Integer.valueOf(data.getStringExtra("empId"));
            shenheren.setText(data.getStringExtra("empName"));
        } else if (requestCode == 2) {
            responsible = Integer.valueOf(data.getStringExtra("empId"));
            fuzeren.setText(data.getStringExtra("empName"));
        } else if (requestCode == 4) {
            orgId = Integer.valueOf(data.getStringExtra("id"));
            bumen.setText(data.getStringExtra("name"));
        }
    }

    public void chuangjian() {
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        // Used both as the sender and as the fallback person; it is 0 when "config" has no id.
        int clientId = preferences.getInt("id", 0);
        Intent intent = getIntent();
        try {
            js_request.put("clientId", clientId);
            js_request.put("companyId", preferences.getInt("companyId", 0));
            // The operator's name comes from the stored realName, or "" when it is absent.
            js_request.put("opEmpName", preferences.getString("realName", ""));
            js_request.put("name", mingcheng.getText().toString());
            js_request.put("description", neirong.getText().toString());
            js_request.put("beginTime", kaishi.getText().toString());
            js_request.put("endTime", jieshu.getText().toString());
            // The target value is sent as the raw text, with no number check.
            js_request.put("value", dabiao.getText().toString());
            // The level maps to type: 部门级 gives 1, 公司级 gives 2, and 个人 or no checked button (id
            // -1) gives 0.
            js_request.put("type", jibie.getCheckedRadioButtonId() == R.id.bumenji ? 1 : jibie.getCheckedRadioButtonId() == R.id.gongsiji ? 2 : 0);
            if (jibie.getCheckedRadioButtonId() == R.id.bumenji) {
                js_request.put("orgId", orgId);
            }
            // For example, with no pick and signed-in id 7, responsible is sent as 7, and so is
            // auditor on the next line.
            js_request.put("responsible", responsible == 0 ? clientId : responsible);
            js_request.put("auditor", auditor == 0 ? clientId : auditor);
            // Only with out "1" does the caller's id and classify link the new target; both extras
            // then have to be numeric strings.
            if ("1".equals(intent.getStringExtra("out"))) {
                js_request.put("relTargetId", Integer.valueOf(intent.getStringExtra("id")));
                js_request.put("classify", Integer.valueOf(intent.getStringExtra("classify")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/create");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    // Only code 200 finishes the screen; any other code keeps the form and shows
                    // the server's msg.
                    if (json.optInt("code") == 200) {
                        Toast.makeText(ChuangjianmubiaoActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ChuangjianmubiaoActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure shows a network error, and the form stays filled in for
                // another try.
                Toast.makeText(ChuangjianmubiaoActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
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
