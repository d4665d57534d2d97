/*
 * Shows one employee's assessment figures for a period and lets the current user grade them and
 * submit. onCreate binds the views and click handlers first, then getFromServer posts the employee
 * id from the intent and the stored company id. Analysis fills the labels, avatar and stars from
 * the reply's "assessPage" object and keeps the period dates, cycle, employee id and name in
 * fields. Tapping a grade image writes "evaluate" into the shared js_request object, and the
 * submit handler adds giver, receiver, comment, cycle, dates and company to that same object
 * before getFromServer2 posts it. A reply with code 200 closes the screen.
 */
package com.example.likun.myapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * An AutoLayoutActivity, so layout sizes are scaled by that library rather than used as raw
 * values.
 */
public class TapinActivity extends AutoLayoutActivity {

    private TextView text_fanhui;
    private TextView pinjia;
    private TextView riqi;
    private TextView renwuzongshu;
    private TextView wanchengshu;
    private TextView jishiwanchenglv;
    private TextView pingyoulv;
    private TextView huodejifen;
    private TextView yanchishu;
    private TextView yanchilv;
    private TextView yanchiwanchenglv;
    private TextView tijiao;
    private EditText edtext;
    private ImageView yi,er,san,si,wu,touxiang, imageView33, imageView34, imageView35, imageView36;
    private TextView name;
    private RelativeLayout yincang;
    /**
     * Body of the submit request, built up across clicks: a grade tap sets "evaluate" and the
     * submit handler sets every other key. It is never cleared, so a retry after a failed submit
     * resends the last grade and overwrites the other keys with their current values.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * cycle, empId and realName are set only by Analysis. Submitting waits until the first
     * response has been parsed.
     */
    private int cycle;
    private String extentBeginDate;// 查询开始时间
    private String extentEndDate;// 查询结束时间
    private int empId;
    private String realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tapin);
        // intview must run before getFromServer, because Analysis writes into the views that
        // intview looks up.
        intview();
        getFromServer();

    }

    // 初始化控件的方法
    private void intview() {
        // 返回上一页
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                TapinActivity.this.finish();
            }
        });
        // 评价文本框
        edtext = (EditText) findViewById(R.id.edtext);
        // 评价
        pinjia = (TextView) findViewById(R.id.pinjia);
        // 名字
        name = (TextView) findViewById(R.id.name);
        // 日期
        riqi = (TextView) findViewById(R.id.riqi);
        // 任务总数
        renwuzongshu = (TextView) findViewById(R.id.renwuzongshu);
        // 完成数
        wanchengshu = (TextView) findViewById(R.id.wanchengshu);
        // 及时完成率
        jishiwanchenglv = (TextView) findViewById(R.id.jishiwanchenglv);
        // 评优率
        pingyoulv = (TextView) findViewById(R.id.pingyoulv);
        // 获得积分
        huodejifen = (TextView) findViewById(R.id.huodejifen);
        // 延迟数
        yanchishu = (TextView) findViewById(R.id.yanchishu);
        // 延迟率
        yanchilv = (TextView) findViewById(R.id.yanchilv);
        // 延迟完成率
        yanchiwanchenglv = (TextView) findViewById(R.id.yanchiwanchenglv);
        // 显示星级的5个图片
        yi = (ImageView) findViewById(R.id.yi);
        er = (ImageView) findViewById(R.id.er);
        san = (ImageView) findViewById(R.id.san);
        si = (ImageView) findViewById(R.id.si);
        wu = (ImageView) findViewById(R.id.wu);
        // 头像
        touxiang = (ImageView) findViewById(R.id.touxiang);
        // 隐藏布局
        yincang = (RelativeLayout) findViewById(R.id.yincang);
        // 4个状态图
        imageView33 = (ImageView) findViewById(R.id.imageView33);
        imageView34 = (ImageView) findViewById(R.id.imageView34);
        imageView35 = (ImageView) findViewById(R.id.imageView35);
        imageView36 = (ImageView) findViewById(R.id.imageView36);
        // Each grade image sets its own tag to its grade (1 to 4) and stores that grade as
        // "evaluate". It shows its highlighted drawable and resets the other three. Tags are never
        // cleared, so after any tap the submit check passes and "evaluate" holds the last grade
        // tapped, e.g. tapping imageView33 then imageView35 sends 3.
        imageView33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is an Integer, so "evaluate" goes into the JSON as a number, not as
                // text.
                imageView33.setTag(1);
                try {
                    js_request.put("evaluate", imageView33.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu11);
                imageView34.setImageResource(R.drawable.zimu2);
                imageView35.setImageResource(R.drawable.zimu3);
                imageView36.setImageResource(R.drawable.zimu4);
            }
        });
        imageView34 = (ImageView) findViewById(R.id.imageView34);
        imageView34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageView34.setTag(2);
                try {
                    js_request.put("evaluate", imageView34.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu1);
                imageView34.setImageResource(R.drawable.zimu22);
                imageView35.setImageResource(R.drawable.zimu3);
                imageView36.setImageResource(R.drawable.zimu4);
            }
        });
        imageView35 = (ImageView) findViewById(R.id.imageView35);
        imageView35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageView35.setTag(3);
                try {
                    js_request.put("evaluate", imageView35.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu1);
                imageView34.setImageResource(R.drawable.zimu2);
                imageView35.setImageResource(R.drawable.zimu33);
                imageView36.setImageResource(R.drawable.zimu4);
            }
        });
        imageView36 = (ImageView) findViewById(R.id.imageView36);
        imageView36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageView36.setTag(4);
                try {
                    js_request.put("evaluate", imageView36.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu1);
                imageView34.setImageResource(R.drawable.zimu2);
                imageView35.setImageResource(R.drawable.zimu3);
                imageView36.setImageResource(R.drawable.zimu44);
            }
        });

        // 提交
        tijiao = (TextView) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting is blocked until any rating has been tapped once and the data has
                // arrived.
                if (imageView33.getTag() == null && imageView34.getTag() == null
                        && imageView35.getTag() == null && imageView36.getTag() == null) {
                    Toast.makeText(TapinActivity.this, "评分不能为空", Toast.LENGTH_LONG).show();
                } else if (extentBeginDate == null) {
                    // Reached while the first reply has not arrived, has failed, or lacked
                    // "assessPage". Analysis fills extentBeginDate with optString, which gives ""
                    // rather than null for a missing key, so any reply that gets past the
                    // "assessPage" lookup unblocks this branch.
                    Toast.makeText(TapinActivity.this, "数据加载中，请稍后", Toast.LENGTH_LONG).show();
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                    // If the login values were never stored, the defaults 0 and "" are sent as the
                    // giver and company.
                    int companyId = sharedPreferences.getInt("companyId", 0);
                    int id = sharedPreferences.getInt("id", 0);
                    String name = sharedPreferences.getString("realName", "");
                    try {
                        js_request.put("giveEmpId", id);
                        js_request.put("giveEmpName", name);
                        js_request.put("receiveEmpId", empId);
                        js_request.put("receiveEmpName", realName);
                        String s = edtext.getText().toString();
                        // Both branches store the editor's text, so an empty comment is sent as an
                        // empty string and not left out.
                        if (s.equals("")){
                            js_request.put("content", "");
                        }else {
                            js_request.put("content", edtext.getText().toString());
                        }
                        // cycle and empId are 0 when the reply lacked them, because Analysis reads
                        // them with optInt.
                        js_request.put("cycle", cycle);
                        // Both dates come from the last parsed response.
                        js_request.put("beginDate", extentBeginDate);
                        js_request.put("endDate", extentEndDate);
                        js_request.put("companyId", companyId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Disabled here and re-enabled in the submit request's onFinished, so repeated
                    // taps cannot start overlapping submissions while one is pending.
                    tijiao.setEnabled(false);
                    getFromServer2();
                }
            }
        });
    }

    // 请求考核数据
    public void getFromServer() {
        // This local object shadows the js_request field, so the query keys empId and companyId
        // never end up in the submit body.
        JSONObject js_request = new JSONObject();
        String ids = getIntent().getStringExtra("id");
        // The intent must carry "id" as a decimal string. Integer.valueOf throws
        // NumberFormatException for null or non-numeric text, and nothing here catches it.
        int id = Integer.valueOf(ids);
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            js_request.put("empId", id);
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is prefixed to the endpoint path, and setAsJsonContent sends the body as a
        // JSON payload.
        RequestParams params = new RequestParams(App.jiekou + "monthAss/toEmpAssessDatas");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // A JSONException from Analysis, e.g. a reply without "assessPage", is only
                    // printed. Any fields set before the throw keep their values.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request failure is only logged. The screen stays blank and submitting stays
                // blocked.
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

    // 解析json
    public void Analysis(String json) throws JSONException {
        JSONObject json1 = new JSONObject(json);
        // getJSONObject throws if "assessPage" is missing or not an object. That happens before
        // any field is assigned, so the screen and the submit guard stay unchanged.
        JSONObject info = json1.getJSONObject("assessPage");
        extentBeginDate = info.optString("extentBeginDate");
        extentEndDate = info.optString("extentEndDate");
        riqi.setText(extentBeginDate + "~" + extentEndDate);
        // optString returns "" for a missing key, so an absent count shows blank and an absent
        // ratio shows only "%".
        String aAll = info.optString("all");
        renwuzongshu.setText(aAll);
        String afinish = info.optString("finish");
        wanchengshu.setText(afinish);
        String ajsRatio = info.optString("jsRatio");// 及时完成率
        jishiwanchenglv.setText(ajsRatio + "%");
        String ajpRatio = info.optString("excRatio");// 评优率
        pingyoulv.setText(ajpRatio + "%");
        String aintegral = info.optString("getIntegral");
        huodejifen.setText(aintegral);
        String ayanchishu = info.optString("delay");
        yanchishu.setText(ayanchishu);
        String ayanchiRatio = info.optString("delayRatio");
        yanchilv.setText(ayanchiRatio + "%");  //延迟率
        String ayanchiwcl = info.optString("ycRatio");
        yanchiwanchenglv.setText(ayanchiwcl + "%");  //延迟完成率
        realName = info.optString("realName");
        name.setText("考核员工" + realName);
        // optInt falls back to 0, which is also what the submit body then carries.
        cycle = info.optInt("cycle");
        empId = info.optInt("empId");
        int starLevel = info.optInt("starLevel");
        // A star level of 0, which includes a missing key, hides the block with the avatar, stars
        // and self-evaluation. Any other value shows it.
        if (starLevel == 0){
            yincang.setVisibility(View.GONE);
        }else {
            yincang.setVisibility(View.VISIBLE);
            // optString turns a JSON null into the text "null", so the isNull check below is
            // needed alongside the empty-string check.
            String photo = info.optString("photo");
            // An empty or null photo URL falls back to the bundled default avatar.
            if (photo.equals("") || info.isNull("photo")){
                touxiang.setImageResource(R.drawable.moren128);
            }else {
                // The avatar is cropped to a circle and GIF animation is ignored.
                ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                x.image().bind(touxiang, photo, options);
            }
            // Level n marks the first n of the five stars as selected, e.g. 3 sets yi, er and san
            // to selstar and si and wu to norstar. A level above 5 or below 0 matches no branch
            // and leaves the stars as the layout drew them.
            if (starLevel == 1){
                yi.setImageResource(R.drawable.selstar);
                er.setImageResource(R.drawable.norstar);
                san.setImageResource(R.drawable.norstar);
                si.setImageResource(R.drawable.norstar);
                wu.setImageResource(R.drawable.norstar);
            }else if (starLevel == 2){
                yi.setImageResource(R.drawable.selstar);
                er.setImageResource(R.drawable.selstar);
                san.setImageResource(R.drawable.norstar);
                si.setImageResource(R.drawable.norstar);
                wu.setImageResource(R.drawable.norstar);
            }else if (starLevel == 3){
                yi.setImageResource(R.drawable.selstar);
                er.setImageResource(R.drawable.selstar);
                san.setImageResource(R.drawable.selstar);
                si.setImageResource(R.drawable.norstar);
                wu.setImageResource(R.drawable.norstar);
            }else if (starLevel == 4){
                yi.setImageResource(R.drawable.selstar);
                er.setImageResource(R.drawable.selstar);
                san.setImageResource(R.drawable.selstar);
                si.setImageResource(R.drawable.selstar);
                wu.setImageResource(R.drawable.norstar);
            }else if(starLevel == 5){
                yi.setImageResource(R.drawable.selstar);
                er.setImageResource(R.drawable.selstar);
                san.setImageResource(R.drawable.selstar);
                si.setImageResource(R.drawable.selstar);
                wu.setImageResource(R.drawable.selstar);
            }
            // The self-evaluation text is only updated when the block is visible, i.e. when the
            // star level is non-zero.
            String selfEva = info.optString("selfEva");
            pinjia.setText("员工评价：" + selfEva);
        }
    }

    // 提交考核
    public void getFromServer2() {
        // Posts the js_request field as built by the grade and submit handlers. It is only reached
        // from the submit handler, after that handler has filled the body.
        RequestParams params = new RequestParams(App.jiekou + "monthAss/assessEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    // getInt throws when "code" is absent. That is caught, a failure toast appears and
                    // the screen stays open.
                    int code = json.getInt("code");
                    String msg = json.optString("msg");
                    String msgCode = json.optString("msgCode");
                    // Code 200 closes the screen without a message. Otherwise a msgCode of "300"
                    // shows the server's msg. optString also turns a numeric 300 into "300", while
                    // a missing msgCode gives "" and the generic failure text.
                    if (code == 200) {
                        TapinActivity.this.finish();
                    } else if (msgCode.equals("300")){
                        Toast.makeText(TapinActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TapinActivity.this, "考核失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TapinActivity.this, "考核失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure is logged and shown. The user can tap submit
                // again.
                Log.i("shibai", ex.toString());
                Toast.makeText(TapinActivity.this, "考核失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the submit button is
                // re-enabled on every outcome. After a code 200 the activity is already finishing.
                tijiao.setEnabled(true);
            }
        });

    }
}
