/*
 * Lets an employee rate their own period with one to five stars and a text comment, or view an
 * evaluation already submitted, depending on the "out" extra. In rating mode getFromServer loads
 * the period's task statistics through Analysis, which also stores the cycle and date range that
 * zipin later sends with the star level and text. In viewing mode getFromServer1 loads a stored
 * evaluation through Analysis1, which fills the same statistic views and also shows the photo, the
 * read-only stars and the comment. All requests are JSON POSTs through xUtils whose replies arrive
 * in callbacks. The client and company ids come from the "config" SharedPreferences.
 */
package com.example.likun.myapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ZipinActivity extends AutoLayoutActivity{
    /**
     * Star count chosen by tapping yi to wu; 0 means no choice yet and blocks submission.
     */
    private int starLevel = 0;
    private TextView text_fanhui,xiugai,huodejifen,riqi,pinjia;
    private EditText ed_buzu;
    private TextView renwuzongshu,wanchengshu,jishiwanchenglv;
    private TextView pingyoulv,yanchishu,yanchilv,yanchiwanchenglv;
    private ImageView er,yi,san,si,wu,yi1,er1,san1,si1,wu1,touxiang;
    /**
     * Evaluation cycle from the rating-mode reply, sent back unchanged by zipin.
     */
    private int cycle;
    private RelativeLayout yincang;
    private LinearLayout yincang1;
    /**
     * Set only by Analysis; zipin sends them as beginDate and endDate, so they are null until a
     * rating-mode reply has been parsed.
     */
    private String extentBeginDate;
    private String extentEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zipin);
        intview();
        String out1 =getIntent().getStringExtra("out");
        // "out" must be a decimal string; Integer.valueOf throws NumberFormatException if it is
        // missing. 1 selects rating mode and any other number selects viewing mode.
        int out = Integer.valueOf(out1);
        if(out==1) {
            getFromServer();
            // Each mode shows one of the two containers and hides the other.
            yincang1.setVisibility(View.VISIBLE);
            yincang.setVisibility(View.GONE);
        }else {
            getFromServer1();
            yincang.setVisibility(View.VISIBLE);
            yincang1.setVisibility(View.GONE);
        }
    }
    /**
     * Looks up every view and attaches the listeners. It must run before either request is sent,
     * since the response parsers write into these views.
     */
    private void intview(){
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        xiugai=(TextView)findViewById(R.id.xiugai);
        xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: a missing star rating is reported before an empty comment, and
                // only input that passes both checks is sent by zipin.
                if(starLevel==0){
                    Toast.makeText(ZipinActivity.this,"评分不能为空！",Toast.LENGTH_SHORT).show();
                }else if(ed_buzu.getText().toString().equals("")){
                    Toast.makeText(ZipinActivity.this,"评价不能为空！",Toast.LENGTH_SHORT).show();
                }else {
                    zipin();
                }
            }
        });
        ed_buzu=(EditText)findViewById(R.id.ed_buzu);
        pinjia=(TextView)findViewById(R.id.pinjia);
        riqi=(TextView)findViewById(R.id.riqi);
        renwuzongshu=(TextView)findViewById(R.id.renwuzongshu);
        wanchengshu=(TextView)findViewById(R.id.wanchengshu);
        jishiwanchenglv=(TextView)findViewById(R.id.jishiwanchenglv);
        pingyoulv=(TextView)findViewById(R.id.pingyoulv);
        huodejifen=(TextView)findViewById(R.id.huodejifen);
        yanchishu=(TextView)findViewById(R.id.yanchishu);
        yanchilv=(TextView)findViewById(R.id.yanchilv);
        yanchiwanchenglv=(TextView)findViewById(R.id.yanchiwanchenglv);
        yi=(ImageView)findViewById(R.id.yi);
        er=(ImageView)findViewById(R.id.er);
        san=(ImageView)findViewById(R.id.san);
        si=(ImageView)findViewById(R.id.si);
        wu=(ImageView)findViewById(R.id.wu);
        yi1=(ImageView)findViewById(R.id.yi1);
        er1=(ImageView)findViewById(R.id.er1);
        san1=(ImageView)findViewById(R.id.san1);
        si1=(ImageView)findViewById(R.id.si1);
        wu1=(ImageView)findViewById(R.id.wu1);
        touxiang=(ImageView)findViewById(R.id.touxiang);
        // The five star buttons share one pattern. Tapping the n-th sets starLevel to n, shows the
        // selected drawable on the first n stars and the plain drawable on the rest, so the row
        // always reflects the latest tap. For example, tapping san sets 3 and lights yi, er and
        // san, while si and wu revert.
        yi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel=1;
                yi.setImageResource(R.drawable.rsnsel);
                er.setImageResource(R.drawable.rsn1);
                san.setImageResource(R.drawable.rsn2);
                si.setImageResource(R.drawable.rsn3);
                wu.setImageResource(R.drawable.rsn4);
            }
        });
        er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel=2;
                yi.setImageResource(R.drawable.rsnsel);
                er.setImageResource(R.drawable.rsnsel1);
                san.setImageResource(R.drawable.rsn2);
                si.setImageResource(R.drawable.rsn3);
                wu.setImageResource(R.drawable.rsn4);
            }
        });
        san.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel=3;
                yi.setImageResource(R.drawable.rsnsel);
                er.setImageResource(R.drawable.rsnsel1);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.rsn3);
                wu.setImageResource(R.drawable.rsn4);
            }
        });
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel=4;
                yi.setImageResource(R.drawable.rsnsel);
                er.setImageResource(R.drawable.rsnsel1);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.rsnsel3);
                wu.setImageResource(R.drawable.rsn4);
            }
        });
        wu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel=5;
                yi.setImageResource(R.drawable.rsnsel);
                er.setImageResource(R.drawable.rsnsel1);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.rsnsel3);
                wu.setImageResource(R.drawable.rsnsel4);
            }
        });
        yincang = (RelativeLayout)findViewById(R.id.yincang);
        yincang1 = (LinearLayout)findViewById(R.id.yincang1);

    }
    /**
     * Fills the statistics from the "info" object of a rating-mode reply and keeps cycle and the
     * date range in fields for zipin. getJSONObject throws JSONException when "info" is absent,
     * and the caller then disables submission.
     */
    public void Analysis(String jsonStr)throws JSONException {
        JSONObject jsonObject= new JSONObject(jsonStr);
        JSONObject jsonObject1 = jsonObject.getJSONObject("info");
        cycle=jsonObject1.optInt("cycle");
        extentBeginDate = jsonObject1.optString("extentBeginDate");
        extentEndDate = jsonObject1.optString("extentEndDate");
        // optString yields "" for a missing key, so missing dates still produce a lone "~".
        riqi.setText(extentBeginDate+"~"+extentEndDate);
        String all = jsonObject1.optString("all");
        renwuzongshu.setText(all);
        String finish = jsonObject1.optString("finish");
        wanchengshu.setText(finish);
        String jsRatio = jsonObject1.optString("jsRatio");
        // Ratios are displayed as given with a percent sign appended; for example a "jsRatio" of
        // 85 shows "85%", and a missing ratio shows just "%".
        jishiwanchenglv.setText(jsRatio+"%");
        String excRatio = jsonObject1.optString("excRatio");
        pingyoulv.setText(excRatio+"%");
        String getIntegral = jsonObject1.optString("getIntegral");
        huodejifen.setText(getIntegral);
        String delay = jsonObject1.optString("delay");
        yanchishu.setText(delay);
        String delayRatio = jsonObject1.optString("delayRatio");
        yanchilv.setText(delayRatio+"%");
        String ycRatio = jsonObject1.optString("ycRatio");
        yanchiwanchenglv.setText(ycRatio+"%");

    }
    /**
     * Rating mode: posts clientId and companyId to monthAss/toEmpSelfEva and passes the reply to
     * Analysis. Both ids default to 0 when absent from preferences.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id",0);
        int companyId = sharedPreferences.getInt("companyId",0);
        try
        {
            js_request.put("clientId",id);
            js_request.put("companyId",companyId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "monthAss/toEmpSelfEva");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Both possible failures, invalid JSON and a missing "info", occur before
                    // cycle and the dates are stored. Disabling xiugai therefore keeps zipin from
                    // being reached without them.
                    xiugai.setEnabled(false);
                    Toast.makeText(ZipinActivity.this,"数据加载失败！",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged; the views keep their layout contents.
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
    /**
     * Viewing mode: fills the statistics from the "selfEvaInfo" object, then the photo, the stored
     * stars and the comment. The date locals shadow the fields of the same names, so this path
     * leaves those fields and cycle untouched.
     */
    public void Analysis1(String jsonStr)throws JSONException {
        JSONObject jsonObject= new JSONObject(jsonStr);
        JSONObject jsonObject1 = jsonObject.getJSONObject("selfEvaInfo");
        String extentBeginDate = jsonObject1.optString("beginDate");
        String extentEndDate = jsonObject1.optString("endDate");
        riqi.setText(extentBeginDate+"~"+extentEndDate);
        String all = jsonObject1.optString("all");
        renwuzongshu.setText(all);
        String finish = jsonObject1.optString("finish");
        wanchengshu.setText(finish);
        String jsRatio = jsonObject1.optString("jsRatio");
        jishiwanchenglv.setText(jsRatio+"%");
        String excRatio = jsonObject1.optString("excRatio");
        pingyoulv.setText(excRatio+"%");
        String getIntegral = jsonObject1.optString("getIntegral");
        huodejifen.setText(getIntegral);
        String delay = jsonObject1.optString("delay");
        yanchishu.setText(delay);
        String delayRatio = jsonObject1.optString("delayRatio");
        yanchilv.setText(delayRatio+"%");
        String ycRatio = jsonObject1.optString("ycRatio");
        yanchiwanchenglv.setText(ycRatio+"%");
        String photo = jsonObject1.optString("photo");
        // An empty or missing photo URL falls back to the bundled default avatar. Otherwise xUtils
        // loads the URL into touxiang as a circular image.
        if(photo.equals("")){
            touxiang.setImageResource(R.drawable.moren128);
        }else {
            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
            x.image().bind(touxiang, photo, options);
        }
        // This local shadows the field, so the stored rating never changes what zipin would send.
        // Values 1 to 5 light that many stars from the left; for example 3 fills yi1, er1 and
        // san1. A value of 0, which optInt returns for a missing key, or any other value leaves
        // the stars as the layout draws them.
        int starLevel = jsonObject1.optInt("starLevel");
        if (starLevel==1) {
            yi1.setImageResource(R.drawable.selstar);
            er1.setImageResource(R.drawable.norstar);
            san1.setImageResource(R.drawable.norstar);
            si1.setImageResource(R.drawable.norstar);
            wu1.setImageResource(R.drawable.norstar);
        }else if (starLevel==2){
            yi1.setImageResource(R.drawable.selstar);
            er1.setImageResource(R.drawable.selstar);
            san1.setImageResource(R.drawable.norstar);
            si1.setImageResource(R.drawable.norstar);
            wu1.setImageResource(R.drawable.norstar);
        }else if (starLevel==3) {
            yi1.setImageResource(R.drawable.selstar);
            er1.setImageResource(R.drawable.selstar);
            san1.setImageResource(R.drawable.selstar);
            si1.setImageResource(R.drawable.norstar);
            wu1.setImageResource(R.drawable.norstar);
        }else if (starLevel==4) {
            yi1.setImageResource(R.drawable.selstar);
            er1.setImageResource(R.drawable.selstar);
            san1.setImageResource(R.drawable.selstar);
            si1.setImageResource(R.drawable.selstar);
            wu1.setImageResource(R.drawable.norstar);
        }else if (starLevel==5){
            yi1.setImageResource(R.drawable.selstar);
            er1.setImageResource(R.drawable.selstar);
            san1.setImageResource(R.drawable.selstar);
            si1.setImageResource(R.drawable.selstar);
            wu1.setImageResource(R.drawable.selstar);
        }
        String selfEva = jsonObject1.optString("selfEva");
        // The comment is shown after a fixed label.
        pinjia.setText("员工评价："+selfEva);

    }
    /**
     * Viewing mode: posts only clientId, read from preferences with default 0, to
     * monthAss/findEmpSelfEva and hands the reply to Analysis1.
     */
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id",0);
        try
        {
            js_request.put("clientId",id);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "monthAss/findEmpSelfEva");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    // Analysis1 sets nothing before its getJSONObject call, so a missing
                    // "selfEvaInfo" leaves every view unchanged and only prints the trace.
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
    /**
     * Submits the self-evaluation to monthAss/empSelfEva. The body holds the ids from preferences,
     * the tapped starLevel, the cycle and dates stored by Analysis, and the comment text. The
     * xiugai check runs first, so starLevel is 1 to 5 and the comment is non-empty.
     */
    public void zipin()
    {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id",0);
        int companyId = sharedPreferences.getInt("companyId",0);
        try
        {
            js_request.put("clientId",id);
            js_request.put("companyId",companyId);
            js_request.put("starLevel",starLevel);
            js_request.put("cycle",cycle);
            js_request.put("beginDate",extentBeginDate);
            js_request.put("endDate",extentEndDate);
            js_request.put("selfEva",ed_buzu.getText().toString());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "monthAss/empSelfEva");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>()
        {

            @Override
            public void onSuccess(String responseInfo)
            {
                Log.i("chenggong", responseInfo.toString());
                try
                {
                    JSONObject jsonObject1 = new  JSONObject(responseInfo);
                    int code=jsonObject1.optInt("code");
                    // Only a "code" of 200 in the reply closes the screen. Any other code,
                    // including 0 when the key is missing, keeps it open with a failure toast so
                    // the user can retry.
                    if (code == 200) {
                        finish();
                    }else {
                        Toast.makeText(ZipinActivity.this,"评价失败！",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e)
                {
                    // A non-JSON reply is only printed and leaves the screen open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // Transport errors are only logged; the screen stays open with the entered rating
                // and comment intact.
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }

        });
    }

}
