/*
 * Shows an employee's profile as rows built at run time. onResume posts to employee/findEmpInfo,
 * and Analysis redraws the avatar and one row for each entry of ZIDUAN, reading the values through
 * wenzi. yuangongId picks whose profile is loaded and xiugai builds the intent a row opens; both
 * are hooks that a subclass overrides. Because the load runs on every resume, edits made on the
 * opened screens show when the user comes back.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 我的资料：每一行点开 XiugaiziliaoActivity 修改那一项（tag 0-14，name1 当前内容，text 标题）；手机一行点开
 * GenghuanshoujiActivity（phone）。
 */
public class XiangxiziliaoActivity extends AppCompatActivity {

    /*与 XiugaiziliaoActivity 的 tag 一一对应*/
    static final String[] BIAOTI = {"姓名", "性别", "邮箱", "家庭住址", "出生日期", "籍贯", "民族", "身份证号",
            "婚姻状况", "子女", "紧急联系人住址", "紧急联系人姓名", "紧急联系人电话", "入职时间", "毕业时间"};
    /**
     * Field keys in the same order as BIAOTI. Index i gives both the row title and the key its
     * value is read from, and the same index is sent as tag.
     */
    static final String[] ZIDUAN = {"realName", "sex", "email", "address", "birthday", "native", "nation", "idcard",
            "maritalStatus", "children", "homeAddress", "emergencyName", "emergencyPhone", "hiredate", "graduate"};

    private TextView text_fanhui;
    private ImageView touxiang;
    private LinearLayout ziliao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangxiziliao);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        touxiang = (ImageView) findViewById(R.id.touxiang);
        ziliao = (LinearLayout) findViewById(R.id.ziliao);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume also covers the first open, since onResume follows onCreate.
        getFromServer();
    }

    /*要看的员工：自己*/
    protected int yuangongId() {
        return getSharedPreferences("config", MODE_PRIVATE).getInt("id", 0);
    }

    /*修改一项的页面*/
    protected Intent xiugai() {
        return new Intent(this, XiugaiziliaoActivity.class);
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        try {
            js_request.put("clientId", sharedPreferences.getInt("id", 0));
            // clientId is always the signed-in user, while empId is whoever yuangongId names; here
            // that is the same person.
            js_request.put("empId", yuangongId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/findEmpInfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // getInt throws when code is missing, and the catch below then only logs it.
                    if (jsonObject.getInt("code") == 200) {
                        Analysis(jsonObject.getJSONObject("empInfo"));
                    } else {
                        Toast.makeText(XiangxiziliaoActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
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

    public void Analysis(JSONObject empInfo) {
        String photo = empInfo.optString("photo");
        // With no photo key optString gives "", so the default avatar shows.
        if (photo.equals("")) {
            touxiang.setImageResource(R.drawable.moren128);
        } else {
            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
            x.image().bind(touxiang, photo, options);
        }
        // Old rows are removed first, because each resume redraws the list.
        ziliao.removeAllViews();
        for (int i = 0; i < ZIDUAN.length; i++) {
            // The index and the shown text are copied into finals for the click listener. name1
            // therefore carries display text such as 男, not the raw field value.
            final int tag = i;
            final String neirong = wenzi(empInfo, i);
            // Inflated with the container as parent but not attached, so the row's layout params
            // apply before addView.
            View hang = LayoutInflater.from(this).inflate(R.layout.item_ziliao, ziliao, false);
            ((TextView) hang.findViewById(R.id.biaoti)).setText(BIAOTI[i]);
            ((TextView) hang.findViewById(R.id.neirong)).setText(neirong);
            hang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = xiugai();
                    intent.putExtra("tag", String.valueOf(tag));
                    intent.putExtra("name1", neirong);
                    intent.putExtra("text", BIAOTI[tag]);
                    startActivity(intent);
                }
            });
            ziliao.addView(hang);
        }
        /*自己的资料：手机一行，点开更换绑定的手机*/
        if (yuangongId() == getSharedPreferences("config", MODE_PRIVATE).getInt("id", 0)) {
            final String phone = empInfo.optString("phone");
            View hang = LayoutInflater.from(this).inflate(R.layout.item_ziliao, ziliao, false);
            ((TextView) hang.findViewById(R.id.biaoti)).setText("手机");
            ((TextView) hang.findViewById(R.id.neirong)).setText(phone);
            hang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(XiangxiziliaoActivity.this, GenghuanshoujiActivity.class).putExtra("phone", phone));
                }
            });
            ziliao.addView(hang);
        }
    }

    /*性别、婚姻、子女以文字显示，与修改页发送的值相对*/
    private static String wenzi(JSONObject empInfo, int tag) {
        // isNull is checked first because optString turns a JSON null into the text "null"; such
        // values show as blank.
        String zhi = empInfo.isNull(ZIDUAN[tag]) ? "" : empInfo.optString(ZIDUAN[tag]);
        if (zhi.equals("")) {
            return "";
        }
        // For tag 1, "1" shows 男 and any other non-empty value shows 女. For tag 8, "0" shows 未婚
        // and anything else 已婚. For tag 9, "0" shows 无 and anything else 有.
        if (tag == 1) {
            return zhi.equals("1") ? "男" : "女";
        }
        if (tag == 8) {
            return zhi.equals("0") ? "未婚" : "已婚";
        }
        if (tag == 9) {
            return zhi.equals("0") ? "无" : "有";
        }
        return zhi;
    }
}
