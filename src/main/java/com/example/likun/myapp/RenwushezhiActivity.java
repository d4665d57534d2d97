/*
 * Lets the user view and change four task rating values (excellent, good, qualified, improved) for
 * the company stored in the "config" preferences. onCreate binds the views, then chaxun posts the
 * companyId to task/toTaskSetPage, and on success Analysis stores the returned values in four
 * String fields and writes them into the EditTexts. Each edit re-runs unchanged() against those
 * stored values to switch the baocun view between the bukedianji and kedianji backgrounds and its
 * clickable state. A click on baocun calls shezhi, which posts clientId, companyId and the four
 * integers to task/taskSet and closes the screen when the reply's code is 200.
 */
package com.example.likun.myapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RenwushezhiActivity extends AutoLayoutActivity {
    private TextView text_fanhui;
    private EditText youxiu,lianghao,hege,daigaijin;
    private TextView baocun;
    /**
     * The last values loaded from the server, which unchanged() compares against. They are null
     * until Analysis runs and are never updated after a save.
     */
    private String excellent,good,qualified,improved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renwushezhi);
        // intview must run first because the response handled in chaxun writes into the EditTexts
        // that intview looks up.
        intview();
        chaxun();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        youxiu= (EditText) findViewById(R.id.ed_youxiu);
        lianghao= (EditText) findViewById(R.id.ed_liang);
        hege= (EditText) findViewById(R.id.ed_hege);
        daigaijin= (EditText) findViewById(R.id.ed_gaijin);
        baocun= (TextView) findViewById(R.id.baocun);

        youxiu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The save button is disabled while every field still matches its last loaded
                // value. Each watcher checks all four fields. Until the load returns, excellent is
                // null, and equals(null) is false, so any edit enables the button.
                if (unchanged()){
                    baocun.setBackgroundResource(R.drawable.bukedianji);
                    baocun.setClickable(false);
                }else {
                    baocun.setBackgroundResource(R.drawable.kedianji);
                    baocun.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lianghao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (unchanged()){
                    baocun.setBackgroundResource(R.drawable.bukedianji);
                    baocun.setClickable(false);
                }else {
                    baocun.setBackgroundResource(R.drawable.kedianji);
                    baocun.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        hege.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (unchanged()){
                    baocun.setBackgroundResource(R.drawable.bukedianji);
                    baocun.setClickable(false);
                }else {
                    baocun.setBackgroundResource(R.drawable.kedianji);
                    baocun.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        daigaijin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (unchanged()){
                    baocun.setBackgroundResource(R.drawable.bukedianji);
                    baocun.setClickable(false);
                }else {
                    baocun.setBackgroundResource(R.drawable.kedianji);
                    baocun.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shezhi();
            }
        });
    }
    /**
     * Compares exact text, so a field changed from "90" to "090" counts as an edit even though the
     * numbers are equal.
     */
    private boolean unchanged() {
        return youxiu.getText().toString().equals(excellent)
                && lianghao.getText().toString().equals(good)
                && hege.getText().toString().equals(qualified)
                && daigaijin.getText().toString().equals(improved);
    }
    //解析获取当前设置
    public void Analysis(String jsonStr) throws JSONException {
        JSONObject js = new JSONObject(jsonStr);
        JSONObject js1 = js.optJSONObject("taskSet");
        JSONObject attrs = js1.optJSONObject("attrs");
        // optString gives "" for a missing key, so a missing value shows an empty field and is
        // stored as "", which keeps unchanged() true while the field stays empty.
        excellent=attrs.optString("excellent");
        good=attrs.optString("good");
        qualified=attrs.optString("qualified");
        improved=attrs.optString("improved");
       // Each setText fires that field's watcher. All four stored values are set before these
       // calls, so after the first call only youxiu matches and baocun becomes clickable; after
       // the last call all four match and it is disabled again.
       youxiu.setText(excellent);
        lianghao.setText(good);
        hege.setText(qualified);
        daigaijin.setText(improved);
    }
    //查看当前设置
    public void chaxun(){
        JSONObject js_request = new JSONObject();
        // A missing companyId is sent as 0.
        SharedPreferences preferences = getSharedPreferences("config", getApplicationContext().MODE_PRIVATE);
        int companyId = preferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path is appended to App.jiekou and the body is the JSON text, for example
        // {"companyId":12}.
        RequestParams params = new RequestParams(App.jiekou+"task/toTaskSetPage");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Log.i("responseInfo", o.toString());
                try {
                    // A reply that fails to parse is only printed, and the stored values stay
                    // null, so any edit enables saving.
                    Analysis(o);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed load is only logged. The fields stay empty and the user sees no
                // message.
                Log.i("shibai", throwable.toString());
            }
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //设置任务
    public void shezhi(){
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getSharedPreferences("config", getApplicationContext().MODE_PRIVATE);
        int companyId=preferences.getInt("companyId",0);
        // The value stored under "id" is sent as clientId, with 0 when absent.
        int id = preferences.getInt("id",0);
        try {
            js_request.put("clientId",id);
            js_request.put("companyId",companyId);
            // An empty field is sent as 0. A non-empty field must hold only an integer:
            // Integer.valueOf throws NumberFormatException on text such as "3.5", which is
            // caught below and stops the save. Example body:
            // {"clientId":5,"companyId":12,"excellent":90,"good":0,"qualified":60,"improved":0}.
            if (youxiu.getText().toString().equals("")){
                js_request.put("excellent",0);
            }else {
                js_request.put("excellent",Integer.valueOf(youxiu.getText().toString()));
            }
            if (lianghao.getText().toString().equals("")){
                js_request.put("good",0);
            }else {
                js_request.put("good",Integer.valueOf(lianghao.getText().toString()));
            }
            if (hege.getText().toString().equals("")){
                js_request.put("qualified",0);
            }else {
                js_request.put("qualified",Integer.valueOf(hege.getText().toString()));
            }
            if (daigaijin.getText().toString().equals("")){
                js_request.put("improved",0);
            }else {
                js_request.put("improved",Integer.valueOf(daigaijin.getText().toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Toast.makeText(RenwushezhiActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
            // Returning here means no request is posted and the screen stays open with the user's
            // edits.
            return;
        }
        RequestParams params = new RequestParams(App.jiekou+"task/taskSet");
        params.setAsJsonContent(true);
        // All four values go out together, so an unchanged field is resent with its current text
        // rather than omitted.
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Log.i("responseInfo", o.toString());
                    try {
                        JSONObject js=new JSONObject(o);
                        // optInt returns 0 when code is missing or not a number, so such replies
                        // take the failure branch.
                        if (js.optInt("code")==200){
                            Toast.makeText(RenwushezhiActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            // The screen closes only on success; on any failure it stays open with
                            // the edits kept.
                            finish();
                        }else {
                            Toast.makeText(RenwushezhiActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // An unparsable reply is only printed, so the user gets neither the
                        // success nor the failure toast.
                        e.printStackTrace();
                    }
                }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai", throwable.toString());
                // Unlike the load in chaxun, a network failure here is also shown to the user.
                Toast.makeText(RenwushezhiActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
