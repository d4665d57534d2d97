/*
 * Shows one employee's integral chart for the date range passed in the intent. onCreate fills the
 * header texts from the start and end dates, shows the details button only for admins, then posts
 * empId, beginDate and endDate to historyIntegralLine. The success callback fills the organisation
 * name, three statistics and the photo from historyLine.empData. It then builds the chart's labels
 * and values from historyLine.monthLine. Chart taps return through onSelectItem.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.View.WXSportStatistics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ZhexiantulishiActivity extends AppCompatActivity implements WXSportStatistics.SelectItem {
    private TextView fanhui;
    private WXSportStatistics wxs_statistics;
    private List<String> listday;
    private List<Integer> listValueNum;
    /**
     * Only ever reset to an empty list by Analysis11 and returned unfilled.
     */
    private List<JSONObject> list1 = null;
    private ImageView imageView5;
    private TextView text;
    private TextView textView43, textView45, textView44, textView40, textView41, gongsi, huoqu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhexiantulishi);
        fanhui = (TextView) findViewById(R.id.text_fanhui);
        text = (TextView) findViewById(R.id.text);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        final String date = intent.getStringExtra("date");
        final String id = intent.getStringExtra("id");
        final String date1 = intent.getStringExtra("date1");
        text.setText(name);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhexiantulishiActivity.this.onBackPressed();
                ZhexiantulishiActivity.this.finish();
            }
        });

        gongsi = (TextView) findViewById(R.id.gongsi);
        textView40 = (TextView) findViewById(R.id.textView40);
        // Shows "start~end" exactly as the extras hold them; a missing extra appears as "null".
        textView40.setText(date + "~" + date1);
        textView41 = (TextView) findViewById(R.id.textView41);
        textView41.setText(date + "~" + date1 + "月折线图");
        textView43 = (TextView) findViewById(R.id.textView43);
        textView44 = (TextView) findViewById(R.id.textView44);
        textView45 = (TextView) findViewById(R.id.textView45);
        huoqu = (TextView) findViewById(R.id.huoqu);
        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        int isAdmin = config.getInt("isAdmin", 0);
        // A missing isAdmin key reads as 0 and hides the details button.
        if (isAdmin == 0) {//判断是否是管理员
            huoqu.setVisibility(huoqu.GONE);
        } else {
            huoqu.setVisibility(huoqu.VISIBLE);
        }
        huoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhexiantulishiActivity.this, Huoqujifenmingxi.class);
                intent.putExtra("id", String.valueOf(id));
                intent.putExtra("date", String.valueOf(date));//date代表开始时间
                intent.putExtra("date1", String.valueOf(date1));//date1代表结束时间
                startActivity(intent);
            }
        });
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        wxs_statistics = (WXSportStatistics) findViewById(R.id.wxs_statistics);
        // Fetches once in onCreate. Unlike ZhexiantuActivity, this screen does not reload on
        // resume.
        getFromServer();
    }

    /**
     * Dates are sent as the raw extra strings; the id must parse as an int or Integer.valueOf
     * throws before the request is built.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id");
        int id = Integer.valueOf(id1);
        String date = intent.getStringExtra("date");
        String date1 = intent.getStringExtra("date1");
        try {
            js_request.put("empId", id);
            js_request.put("beginDate", date);
            js_request.put("endDate", date1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/historyIntegralLine");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean arg1) {
                        Log.i("shibai", ex.toString());
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String responseInfo) {
                        Log.i("chenggong", responseInfo.toString());
                        // Two independent try blocks: a failure in the header data does not stop
                        // the chart, and the reverse.
                        try {
                            Analysis11(responseInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            listday = Analysis(responseInfo);
                            listValueNum = Analysis111(responseInfo);
                            wxs_statistics.setValue(listValueNum, false, true, listday, ZhexiantulishiActivity.this, R.id.wxs_statistics);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Uses optString, so a missing key shows empty text. A missing historyLine or empData object
     * throws before any view is updated.
     */
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        JSONObject obj;
        obj = new JSONObject(jsonStr);
        JSONObject orgInfo1 = obj.getJSONObject("historyLine").getJSONObject("empData");
        String name2 = orgInfo1.optString("orgName");
        gongsi.setText(name2);
        String excellent = orgInfo1.optString("finishTask");
        textView43.setText(excellent);
        String getIntegral = orgInfo1.optString("getIntegral");
        textView44.setText(getIntegral);
        String excRatio = orgInfo1.optString("excRatio");
        textView45.setText(excRatio);
        String photo = orgInfo1.optString("photo");
        // An empty photo falls back to the bundled moren128 image. Otherwise the photo is loaded
        // as a circular, non-animated image.
        if (photo.equals("")) {
            imageView5.setImageResource(R.drawable.moren128);
        } else {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(true)
                    .setCircular(true).build();
            x.image().bind(imageView5, photo, imageOptions);
        }
        return list1;
    }

    public List<String> Analysis(String jsonStr) throws JSONException {
        listday = new ArrayList<>();
        JSONObject obj;
        obj = new JSONObject(jsonStr);
        JSONArray js1 = obj.getJSONObject("historyLine").getJSONArray("monthLine");
        for (int i = 0; i < js1.length(); i++) {    //循环遍历
            JSONObject name = js1.getJSONObject(i);
            // Keeps characters 5 to 9 of createDate; for a value shaped yyyy-MM-dd that leaves
            // MM-dd. A shorter string throws StringIndexOutOfBoundsException, which the
            // JSONException handler does not catch.
            String beginTime = name.getString("createDate").substring(5, 10);
            int realName = name.getInt("integral");
            listday.add(beginTime);
        }
        return listday;
    }

    /**
     * Reads integral from the same monthLine array, so values line up index by index with the
     * labels from Analysis.
     */
    public List<Integer> Analysis111(String jsonStr) throws JSONException {
        listValueNum = new ArrayList<>();
        JSONObject obj;
        obj = new JSONObject(jsonStr);
        JSONArray js1 = obj.getJSONObject("historyLine").getJSONArray("monthLine");
        for (int i = 0; i < js1.length(); i++) {    //循环遍历
            JSONObject name = js1.getJSONObject(i);
            String beginTime = name.getString("createDate");
            int realName = name.getInt("integral");
            listValueNum.add(realName);
        }
        return listValueNum;
    }

    /**
     * Sets both selection fields to the tapped index and redraws; taps from any other view id are
     * ignored.
     */
    @Override
    public void onSelectItem(int vid, int item) {
        switch (vid) {
            case R.id.wxs_statistics:
                wxs_statistics.select = item;
                wxs_statistics.selectbottom = item;
                wxs_statistics.ShowView();
                break;
            default:
                break;
        }
    }
}
