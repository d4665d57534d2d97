/*
 * Shows a chart of integral values for the client id passed in the intent, with a list of likes
 * below it. onResume posts to the weekLine endpoint. Its success callback fills the list adapter
 * from empLikes and gives the chart day labels and integral values from sevenDays. The toggle
 * button switches to the monthLine endpoint, whose callback redraws only the chart. The parse
 * methods store their results in the listday and listValueNum fields and return those same lists,
 * and chart taps come back through onSelectItem.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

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

public class ZhexiantuActivity extends AppCompatActivity implements WXSportStatistics.SelectItem {
    private TextView fanhui;
    private WXSportStatistics wxs_statistics;
    private List<String> listday;
    /**
     * Integral values kept index-aligned with the labels in listday; both fields are replaced by
     * fresh lists on every parse.
     */
    private List<Integer> listValueNum;
    private TextView text, huoqu;
    private String beginTime;
    private int realName;
    private ToggleButton test;
    private ListView list;
    private View view, view12;
    private MyAdapter adapter;
    /**
     * Stays null until the first weekLine response has been parsed by Analysis11.
     */
    private List<JSONObject> list1 = null;
    private TextView textView41, textView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhexiantu);
        fanhui = (TextView) findViewById(R.id.text_fanhui);
        text = (TextView) findViewById(R.id.text);
        textView = (TextView) findViewById(R.id.textView);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        final String id = intent.getStringExtra("id");
        final String date = intent.getStringExtra("date");
        final String date1 = intent.getStringExtra("date1");
        text.setText(name);
        textView41 = (TextView) findViewById(R.id.textView41);
        // Calls onBackPressed and then finish, so the screen is closed even if back handling is
        // intercepted elsewhere.
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhexiantuActivity.this.onBackPressed();
                ZhexiantuActivity.this.finish();
            }
        });
        wxs_statistics = (WXSportStatistics) findViewById(R.id.wxs_statistics);
        view12 = findViewById(R.id.view12);
        // An alpha of 70 out of 255 leaves these backgrounds about 27% opaque (70 / 255 ≈ 0.27).
        view12.getBackground().setAlpha(70);//0~255透明度值
        view = findViewById(R.id.view);
        view.getBackground().setAlpha(70);//0~255透明度值

        test = (ToggleButton) findViewById(R.id.ToggleButton);
        // The branch reads the button's current label: "周" (week) loads the weekly feed, and any
        // other label loads the monthly feed and sets the label to "月" (month).
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (test.getText().toString().equals("周")) {
                    getFromServer();
                    test.setText("周");
                } else {
                    getFromServer1();
                    test.setText("月");
                }
            }
        });

        list = (ListView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);
        huoqu = (TextView) findViewById(R.id.huoqu);
        // isAdmin defaults to 0 when the "config" preferences lack the key, so the details button
        // stays hidden unless a nonzero value was stored.
        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        int isAdmin = config.getInt("isAdmin", 0);
        if (isAdmin == 0) {//判断是否是管理员
            huoqu.setVisibility(huoqu.GONE);
        } else {
            huoqu.setVisibility(huoqu.VISIBLE);
        }
        huoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the id and date range from this screen's own intent; String.valueOf
                // turns a missing extra into the text "null".
                Intent intent = new Intent(ZhexiantuActivity.this, Huoqujifenmingxi.class);
                intent.putExtra("id", String.valueOf(id));
                intent.putExtra("date", String.valueOf(date));//date代表开始时间
                intent.putExtra("date1", String.valueOf(date1));//date1代表结束时间
                startActivity(intent);
            }
        });

    }

    /**
     * Reloads the weekly data every time the screen returns to the foreground, whatever label the
     * toggle button currently shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getFromServer();
    }

    /**
     * Collects createDate from each entry of weekLine.sevenDays in array order. integral is also
     * read, so an entry without it throws JSONException and no list is returned.
     */
    public List<String> Analysis(String jsonStr) throws JSONException {
        listday = new ArrayList<>();
        JSONObject obj;
        obj = new JSONObject(jsonStr);
        JSONArray js1 = obj.getJSONObject("weekLine").getJSONArray("sevenDays");
        for (int i = 0; i < js1.length(); i++) {    //循环遍历
            JSONObject name = js1.getJSONObject(i);
            String beginTime = name.getString("createDate");
            int integral = name.getInt("integral");
            listday.add(beginTime);
        }
        return listday;
    }

    /**
     * Walks the same sevenDays array as Analysis, so for one response both lists have equal length
     * and matching indexes.
     */
    public List<Integer> Analysis111(String jsonStr) throws JSONException {
        listValueNum = new ArrayList<>();
        JSONObject obj;
        obj = new JSONObject(jsonStr);
        JSONArray js1 = obj.getJSONObject("weekLine").getJSONArray("sevenDays");
        for (int i = 0; i < js1.length(); i++) {    //循环遍历
            JSONObject name = js1.getJSONObject(i);
            String beginTime = name.getString("createDate");
            int realName = name.getInt("integral");
            listValueNum.add(realName);
        }
        return listValueNum;
    }

    /**
     * Each empLikes object is stored whole; the adapter later reads photo, giveEmpName and
     * createTime from it. An empty array shows the placeholder textView and hides the list.
     * Because this touches views, it must run on the UI thread.
     */
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        JSONObject obj;
        obj = new JSONObject(jsonStr);
        JSONArray js = obj.getJSONObject("weekLine").getJSONArray("empLikes");
        if (js.length() == 0) {
            textView.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < js.length(); i++) {    //循环遍历
            JSONObject name = js.getJSONObject(i);
            String beginTime = name.optString("createTime");
            String realName = name.optString("giveEmpName");
            String icon = name.optString("photo");
            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Unlike the weekly response, monthLine is a top-level array here, not nested inside an
     * object.
     */
    public List<Integer> Analysis2(String jsonStr) throws JSONException {
        listValueNum = new ArrayList<>();
        JSONObject obj;
        obj = new JSONObject(jsonStr);
        JSONArray orgInfo = obj.getJSONArray("monthLine");
        for (int i = 0; i < orgInfo.length(); i++) {    //循环遍历

            JSONObject name = orgInfo.getJSONObject(i);
            String beginTime = name.getString("createDate");
            int realName = name.getInt("integral");
            listValueNum.add(realName);
        }
        return listValueNum;
    }

    /**
     * Produces labels from the same monthLine array that Analysis2 reads, keeping labels and
     * values index-aligned.
     */
    public List<String> Analysis1(String jsonStr) throws JSONException {
        listday = new ArrayList<>();
        JSONObject obj;
        obj = new JSONObject(jsonStr);
        JSONArray orgInfo = obj.getJSONArray("monthLine");
        for (int i = 0; i < orgInfo.length(); i++) {    //循环遍历

            JSONObject name = orgInfo.getJSONObject(i);
            String beginTime = name.getString("createDate");
            int realName = name.getInt("integral");
            listday.add(beginTime);
        }
        return listday;
    }

    /**
     * Sends {"clientId": id} as a JSON body; Integer.valueOf throws NumberFormatException if the
     * "id" extra is missing or not numeric.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        String id1 = getIntent().getStringExtra("id");
        int id = Integer.valueOf(id1);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/weekLine");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // The post is asynchronous. Errors are only logged, so on failure the chart and list keep
        // whatever they showed before.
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
                        // Separate try blocks, so a malformed empLikes section does not stop the
                        // chart from being drawn, and the reverse.
                        try {
                            Analysis11(responseInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            listday = Analysis(responseInfo);
                            listValueNum = Analysis111(responseInfo);
                            // Passes this activity as the SelectItem listener, with the chart's
                            // view id that onSelectItem switches on.
                            wxs_statistics.setValue(listValueNum, false, true, listday, ZhexiantuActivity.this, R.id.wxs_statistics);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Same request as getFromServer but to monthLine; the likes list is left as the last weekly
     * load filled it.
     */
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        String id1 = getIntent().getStringExtra("id");
        int id = Integer.valueOf(id1);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/monthLine");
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
                        try {
                            listday = Analysis1(responseInfo);
                            listValueNum = Analysis2(responseInfo);
                            wxs_statistics.setValue(listValueNum, false, true, listday, ZhexiantuActivity.this, R.id.wxs_statistics);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Copies the tapped index into both select and selectbottom, then redraws the chart. Taps from
     * any other view id are ignored.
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

    private class MyAdapter extends BaseAdapter {

        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list reference rather than a copy, then asks the ListView to rebind
         * its rows.
         */
        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates item_zan only when no recycled row is offered; the holder stored in the tag
            // saves repeated findViewById calls.
            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_zan, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.imageView27 = (ImageView) convertView.findViewById(R.id.imageView27);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String icon = arrayList.get(position).optString("photo");
                // An empty photo shows the bundled default image. Otherwise xUtils loads the URL
                // as a circular, non-animated image. Both branches set the image, so a recycled
                // row never keeps a previous user's picture.
                if (icon.equals("")) {
                    holder.imageView27.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true).build();
                    x.image().bind(holder.imageView27, icon, imageOptions);
                }
                // getString throws when giveEmpName or createTime is absent. The catch then leaves
                // that text empty.
                holder.text_name.setText("");
                holder.shijian.setText("");
                // The giver's name followed by "赞了你" ("liked you").
                holder.text_name.setText(arrayList.get(position).getString("giveEmpName") + "赞了你");
                holder.shijian.setText(arrayList.get(position).getString("createTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches the three child views of one item_zan row.
     */
    public class ViewHolder {
        public TextView text_name;
        public TextView shijian;
        public ImageView imageView27;

    }
}
