/*
 * Shows one employee's assessment details for a date range. onCreate binds every view first and
 * then calls getFromServer. getFromServer posts the employee id and dates from the launching
 * intent, plus the stored companyId, as a JSON body to the assessHistoryDetails endpoint. On
 * success, Analysis parses the reply, fills the summary texts, avatar and star row, and passes
 * each entry of empAssessList to MyAdapter, which draws one row per entry. Analysis writes
 * straight into the view fields, so those fields must be bound before a response can arrive.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class KaohexiangqingActivity extends AutoLayoutActivity {
    private ImageView yi, er, san, si, wu, touxiang;
    private ListViewForScrollView list;
    private MyAdapter adapter;
    private TextView text_fanhui;
    /**
     * Rebuilt from scratch on each Analysis call and handed to the adapter by reference, so the
     * activity and the adapter share this same list object.
     */
    private List<JSONObject> list2 = null;
    private TextView riqi, renwuzongshu, wanchengshu, jishiwanchenglv, pingyoulv, huodejifen, yanchishu, yanchilv, yanchiwanchenglv, pinjia;
    private RelativeLayout yincang;//评价所在的RelativeLayout

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kaohexiangqing);

        // Must run before getFromServer so the view fields are non-null by the time the response
        // callback reaches Analysis.
        intview();

        getFromServer();

    }


    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        list = (ListViewForScrollView) findViewById(R.id.list);
        list.setFocusable(false);
        // The adapter starts with its own empty list, so the list shows no rows until setdata
        // supplies the parsed entries.
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);

        pinjia = (TextView) findViewById(R.id.pinjia);
        riqi = (TextView) findViewById(R.id.riqi);

        renwuzongshu = (TextView) findViewById(R.id.renwuzongshu);
        wanchengshu = (TextView) findViewById(R.id.wanchengshu);
        jishiwanchenglv = (TextView) findViewById(R.id.jishiwanchenglv);
        pingyoulv = (TextView) findViewById(R.id.pingyoulv);
        huodejifen = (TextView) findViewById(R.id.huodejifen);
        yanchishu = (TextView) findViewById(R.id.yanchishu);
        yanchilv = (TextView) findViewById(R.id.yanchilv);
        yanchiwanchenglv = (TextView) findViewById(R.id.yanchiwanchenglv);

        yi = (ImageView) findViewById(R.id.yi);
        er = (ImageView) findViewById(R.id.er);
        san = (ImageView) findViewById(R.id.san);
        si = (ImageView) findViewById(R.id.si);
        wu = (ImageView) findViewById(R.id.wu);
        touxiang = (ImageView) findViewById(R.id.touxiang);
        yincang=(RelativeLayout)findViewById(R.id.yincang);



    }


    /**
     * Parses the response with org.json and throws JSONException if the string is not a JSON
     * object or an array element is not an object. Missing scalar keys fall back to optString's
     * empty string or optInt's 0 instead of failing. The return value duplicates what is already
     * given to the adapter.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);

        //先获取员工基本信息
        JSONObject jsonObject1 = jsonObject.optJSONObject("empAssessInfo");

        String extentBeginDate = jsonObject1.optString("extentBeginDate");
        String extentEndDate = jsonObject1.optString("extentEndDate");
        // The two range ends are joined with a tilde, so a begin value A and an end value B
        // display as "A~B".
        riqi.setText(extentBeginDate + "~" + extentEndDate);

        String all = jsonObject1.optString("all");
        renwuzongshu.setText(all);

        String finish = jsonObject1.optString("finish");
        wanchengshu.setText(finish);

        String jsRatio = jsonObject1.optString("jsRatio");
        // Ratios are shown exactly as the server sends them with a percent sign appended, so "85"
        // becomes "85%", and a missing key shows just "%".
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

        // optInt yields 0 when the key is absent or not numeric, so a missing rating hides the
        // whole evaluation block, including the avatar and the self-evaluation text.
        int starLevel=jsonObject1.optInt("starLevel");
        if(starLevel==0){
            yincang.setVisibility(View.GONE);
        }else {
            yincang.setVisibility(View.VISIBLE);
            String photo=jsonObject1.optString("photo");
            // An empty photo value falls back to the bundled default avatar; otherwise xUtils
            // loads the photo value as the image source and crops it to a circle.
            if(photo.equals("")){
                touxiang.setImageResource(R.drawable.moren128);
            }else{
                ImageOptions options = new ImageOptions.Builder()
                        .setIgnoreGif(true)
                        .setCircular(true) //设置图片为圆形，xutils有这个属性
                        .build();
                // 开始加载网络图片
                x.image().bind(touxiang, photo, options);
            }
            // Level N lights the first N of the five stars and leaves the rest unselected, so a
            // level of 3 selects yi, er and san and clears si and wu. A nonzero level outside 1–5
            // leaves the star images as the layout defines them.
            if (starLevel==1){
                yi.setImageResource(R.drawable.selstar);
                er.setImageResource(R.drawable.norstar);
                san.setImageResource(R.drawable.norstar);
                si.setImageResource(R.drawable.norstar);
                wu.setImageResource(R.drawable.norstar);
            }else if(starLevel==2){
                yi.setImageResource(R.drawable.selstar);
                er.setImageResource(R.drawable.selstar);
                san.setImageResource(R.drawable.norstar);
                si.setImageResource(R.drawable.norstar);
                wu.setImageResource(R.drawable.norstar);
            }else if(starLevel==3){
                yi.setImageResource(R.drawable.selstar);
                er.setImageResource(R.drawable.selstar);
                san.setImageResource(R.drawable.selstar);
                si.setImageResource(R.drawable.norstar);
                wu.setImageResource(R.drawable.norstar);
            }else if(starLevel==4){
                yi.setImageResource(R.drawable.selstar);
                er.setImageResource(R.drawable.selstar);
                san.setImageResource(R.drawable.selstar);
                si.setImageResource(R.drawable.selstar);
                wu.setImageResource(R.drawable.norstar);
            }else if(starLevel==5){
                yi.setImageResource(R.drawable.selstar);
                er.setImageResource(R.drawable.selstar);
                san.setImageResource(R.drawable.selstar);
                si.setImageResource(R.drawable.selstar);
                wu.setImageResource(R.drawable.selstar);
            }
            String selfEva=jsonObject1.optString("selfEva");
            pinjia.setText("员工评价："+selfEva);
        }







        // Each entry is stored whole rather than as the extracted strings; the adapter later reads
        // createTime, content and evaluate directly from these objects.
        JSONArray empAssessInfo = jsonObject1.optJSONArray("empAssessList");
        for (int i = 0; i < empAssessInfo.length(); i++) {
            JSONObject name = empAssessInfo.getJSONObject(i);
            String giveEmpName=name.optString("giveEmpName");
            String receiveEmpName=name.optString("receiveEmpName");
            int evaluate = name.optInt("evaluate");
            String createTime=name.optString("createTime");
            String content=name.optString("content");
            String beginDate=name.optString("beginDate");
            String endDate=name.optString("endDate");
            list2.add(name);
        }

        // Hands over the same list instance and triggers notifyDataSetChanged, so the rows redraw
        // with the new entries.
        adapter.setdata(list2);

        return list2;

    }

    /**
     * Builds the request from the launching intent's extras and the company id saved in the
     * "config" preferences, then sends it asynchronously; the result reaches the screen only
     * through the callback.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id");
        // Integer.valueOf throws NumberFormatException if the "id" extra is missing or not a
        // decimal integer, which would end onCreate before any request is sent.
        int id = Integer.valueOf(id1);//员工id
        String beginDate = intent.getStringExtra("beginDate");//开始时间
        String endDate = intent.getStringExtra("endDate");//结束时间
        SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Falls back to 0 when no company id has been saved yet.
        int companyId = preferences.getInt("companyId", 0);//公司id

        try {
            js_request.put("empId", id);//员工id
            js_request.put("beginDate", beginDate);  //开始时间
            js_request.put("endDate", endDate);//结束时间
            js_request.put("companyId", companyId);//公司id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is App.jiekou with the path appended, so App.jiekou has to end with a
        // separator.
        RequestParams params = new RequestParams(App.jiekou + "monthAss/assessHistoryDetails");
        // Sends the JSON string as the raw request body instead of as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // A JSONException from malformed data is only printed. Any view Analysis
                    // already updated keeps its new value, and the list stays as it was.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and server failures are only logged, so the screen keeps the layout's
                // initial contents.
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
     * Adapter over the assessment entries. It binds each row through a ViewHolder and maps the
     * numeric evaluate field to a colored letter grade.
     */
    public class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list show
         * up after the next notifyDataSetChanged.
         */
        public void setdata(List<JSONObject> list3) {
            arrayList = list3;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {

            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Every row reports id 0, so row ids cannot tell entries apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the ListView has none to recycle; a recycled row
            // reuses the holder stored in its tag and skips the findViewById lookups.
            if (convertView == null) {

                holder = new ViewHolder();
                // Inflating with a null parent means the layout's root layout params are not
                // resolved against the list.
                convertView = mInflater.inflate(R.layout.item_kaohe, null);
                holder.riqi = (TextView) convertView.findViewById(R.id.riqi);
                holder.qujian = (TextView) convertView.findViewById(R.id.qujian);
                holder.pinfen = (TextView) convertView.findViewById(R.id.pinfen);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置数据
            holder.riqi.setText("考核日期：" + arrayList.get(position).optString("createTime"));
            holder.qujian.setText("评语：" + arrayList.get(position).optString("content"));
            // Grades 1 to 4 map to A to D, each with its own color resource. Any other value,
            // including 0 for a missing key, leaves pinfen's text and color as they were, which on
            // a recycled row is whatever the previous row set.
            int out = arrayList.get(position).optInt("evaluate");
            if (out == 1) {
                holder.pinfen.setText("A");
                holder.pinfen.setTextColor(getResources().getColor(R.color.A));
            } else if (out == 2) {
                holder.pinfen.setText("B");
                holder.pinfen.setTextColor(getResources().getColor(R.color.B));
            } else if (out == 3) {
                holder.pinfen.setText("C");
                holder.pinfen.setTextColor(getResources().getColor(R.color.C));
            } else if (out == 4) {
                holder.pinfen.setText("D");
                holder.pinfen.setTextColor(getResources().getColor(R.color.D));
            }


            return convertView;
        }

    }

    //列表子项的控件
    public final class ViewHolder {
        /**
         * Caches one row's three text views so getView does not repeat the lookups each time a row
         * is recycled.
         */
        public TextView riqi, qujian, pinfen;
    }
}
