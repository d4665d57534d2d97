/*
 * Edits or adds a delivery address for the signed-in client. onCreate reads the "tag" and "id"
 * extras and sets up the form, and in edit mode dizhi fills it from the server. The save button
 * checks the required fields, and baocun posts the whole form to lottery/saveAddress, adding the
 * address id or the lottery record id depending on tag. On code 200 the screen closes, first
 * opening FenxiangActivity when tag is "3"; any other code shows the server's msg.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The delivery address editor. The "tag" extra says what for: "1" edits the address whose id is
 * the "id" extra, "2" adds one, "3" adds one and sends the unclaimed prize of the lottery record
 * "id" to it, then shows that win (FenxiangActivity).
 */
public class WodexinxiActivity extends AutoLayoutActivity {
    private EditText xingming;
    private EditText dianhua;
    private EditText sheng;
    private EditText shi;
    private EditText qu;
    private EditText jiedao;
    private RadioGroup xingbie;
    private RadioGroup biaoqian;
    private CheckBox moren;
    /**
     * Mode set by the caller: "1" edits, "2" adds, "3" adds and claims. It is compared with
     * "x".equals, so a missing extra simply matches none of them.
     */
    private String tag;
    /**
     * The address id in edit mode and the lottery record id in claim mode; it is not used when
     * adding.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodexinxi);
        tag = getIntent().getStringExtra("tag");
        id = getIntent().getStringExtra("id");
        intview();
        // Only edit mode loads data; adding starts from an empty form.
        if ("1".equals(tag)) {
            dizhi();
        }
    }

    private void intview() {
        TextView fanhui = (TextView) findViewById(R.id.text_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView biaoti = (TextView) findViewById(R.id.biaoti);
        // The title says edit only for tag "1"; tags "2" and "3" and a missing tag all show the
        // add title.
        biaoti.setText("1".equals(tag) ? "编辑收货地址" : "新增收货地址");
        xingming = (EditText) findViewById(R.id.xingming);
        dianhua = (EditText) findViewById(R.id.dianhua);
        sheng = (EditText) findViewById(R.id.sheng);
        shi = (EditText) findViewById(R.id.shi);
        qu = (EditText) findViewById(R.id.qu);
        jiedao = (EditText) findViewById(R.id.jiedao);
        xingbie = (RadioGroup) findViewById(R.id.xingbie);
        // Preselected so the form opens with a sex chosen; in edit mode dizhi may switch it to
        // nvshi.
        xingbie.check(R.id.xiansheng);
        biaoqian = (RadioGroup) findViewById(R.id.biaoqian);
        moren = (CheckBox) findViewById(R.id.moren);
        Button baocun = (Button) findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name, phone and street are required; province, city and area may be left
                // empty.
                if (xingming.getText().toString().equals("") || dianhua.getText().toString().equals("")
                        || jiedao.getText().toString().equals("")) {
                    Toast.makeText(WodexinxiActivity.this, "请填写收货人、手机号码和详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    baocun();
                }
            }
        });
    }

    //编辑时取出这条地址
    public void dizhi() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        try {
            js_request.put("clientId", sp.getInt("id", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // There is no single-address request here. The client's whole address list is fetched, and
        // the entry whose id, as a string, equals the "id" extra fills the form. If none matches,
        // the fields stay empty.
        RequestParams params = new RequestParams(App.jiekou + "lottery/addressList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    JSONArray address = new JSONObject(responseInfo).getJSONArray("address");
                    for (int i = 0; i < address.length(); i++) {
                        JSONObject one = address.getJSONObject(i);
                        if (String.valueOf(one.optInt("id")).equals(id)) {
                            xingming.setText(one.optString("userName"));
                            dianhua.setText(one.optString("phone"));
                            sheng.setText(one.optString("province"));
                            shi.setText(one.optString("city"));
                            qu.setText(one.optString("area"));
                            jiedao.setText(one.optString("street"));
                            // sex 1 selects xiansheng and any other value selects nvshi, matching
                            // the 1/0 that baocun sends.
                            xingbie.check(one.optInt("sex") == 1 ? R.id.xiansheng : R.id.nvshi);
                            // labelId 1 and 2 pick jia and gongsi; any other value leaves the
                            // label group with no choice.
                            if (one.optInt("labelId") == 1) {
                                biaoqian.check(R.id.jia);
                            } else if (one.optInt("labelId") == 2) {
                                biaoqian.check(R.id.gongsi);
                            }
                            moren.setChecked(one.optInt("defaultArea") == 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // In edit mode a failed load leaves the form empty.
                Toast.makeText(WodexinxiActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //保存地址（tag 3 同时领取奖品）
    public void baocun() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        try {
            js_request.put("clientId", sp.getInt("id", 0));
            js_request.put("userName", xingming.getText().toString());
            js_request.put("phone", dianhua.getText().toString());
            js_request.put("sex", xingbie.getCheckedRadioButtonId() == R.id.xiansheng ? 1 : 0);
            js_request.put("province", sheng.getText().toString());
            js_request.put("city", shi.getText().toString());
            js_request.put("area", qu.getText().toString());
            js_request.put("street", jiedao.getText().toString());
            // labelId is 0 when neither label is checked, 1 for jia and 2 for gongsi, the same
            // codes dizhi reads back.
            int labelId = 0;
            if (biaoqian.getCheckedRadioButtonId() == R.id.jia) {
                labelId = 1;
            } else if (biaoqian.getCheckedRadioButtonId() == R.id.gongsi) {
                labelId = 2;
            }
            js_request.put("labelId", labelId);
            js_request.put("defaultArea", moren.isChecked() ? 1 : 0);
            // Edit mode adds the address id, claim mode adds the same extra as recordId, and add
            // mode sends neither. The id is parsed here, so these two modes need a numeric "id"
            // extra.
            if ("1".equals(tag)) {
                js_request.put("id", Integer.valueOf(id));
            } else if ("3".equals(tag)) {
                js_request.put("recordId", Integer.valueOf(id));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "lottery/saveAddress");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                try {
                    JSONObject js = new JSONObject(responseInfo);
                    // Only code 200 counts as saved. Otherwise the server's msg is shown and the
                    // form stays open for another try.
                    if (js.optInt("code") == 200) {
                        Toast.makeText(WodexinxiActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        // In claim mode the record id is passed on to FenxiangActivity before this
                        // screen finishes, so going back from there skips the form.
                        if ("3".equals(tag)) {
                            Intent intent = new Intent(WodexinxiActivity.this, FenxiangActivity.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        Toast.makeText(WodexinxiActivity.this, js.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures only show a toast; the form keeps what was typed.
                Toast.makeText(WodexinxiActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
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
