/*
 * Lists one employee's assessment history; the employee's id arrives as the "id" string extra.
 * onCreate calls intview first, so the adapter, the list and the yincang text exist before
 * getFromServer posts {"empId": id}. The response's empAssessInfo array goes through Analysis into
 * MyAdapter, and either the list or the yincang text is shown. Tapping a row opens the detail
 * screen with the same employee id and that row's date range.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import org.xutils.x;

public class KaohedefenActivity extends AutoLayoutActivity {
    private TextView text_fanhui;
    private ListView list;
    private MyAdapter adapter;
    /**
     * Rows of the latest response, the same object the adapter holds; the click handler indexes it
     * by position.
     */
    private List<JSONObject> list1=null;
    /**
     * Text shown instead of the list when the history array is empty.
     */
    private TextView yincang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaohedefen);
        // Must run before getFromServer, because Analysis touches yincang, list and adapter.
        intview();
        getFromServer();


    }

    private void intview() {
        yincang= (TextView) findViewById(R.id.yincang);
        text_fanhui= (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        list= (ListView) findViewById(R.id.list);

        adapter=new MyAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(KaohedefenActivity.this,KaohexiangqingActivity.class);
                // The employee id is forwarded from this screen's Intent, not from the row; each
                // row supplies only its own beginDate and endDate.
                intent.putExtra("id",String.valueOf(getIntent().getStringExtra("id")));
                intent.putExtra("beginDate",String.valueOf(list1.get(position).optString("beginDate")));
                intent.putExtra("endDate",String.valueOf(list1.get(position).optString("endDate")));
                startActivity(intent);
            }
        });
    }

    public void getFromServer() {
        //发送请求到服务器
        JSONObject js_request = new JSONObject();
        String id1= getIntent().getStringExtra("id");
        // Integer.valueOf needs the extra to be a decimal integer; KaoheActivity passes the
        // clicked row's empId as a string.
        int id= Integer.valueOf(id1);

        try {
            js_request.put("empId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"monthAss/assessHistory");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override//成功返回
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override//失败返回
            public void onError(Throwable ex, boolean isOnCallback) {

                // Failures are only logged, so the list stays empty and yincang keeps the
                // visibility the layout gives it.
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

    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1=new ArrayList<>();


        JSONObject demoJson = new JSONObject(jsonStr);
        // getJSONArray throws when empAssessInfo is missing, and then neither the empty-state
        // toggle nor the adapter changes.
        JSONArray orgs1 = demoJson.getJSONArray("empAssessInfo");
        // An empty array shows yincang in place of the list, and a non-empty one does the reverse,
        // so each response sets both views explicitly.
        if (orgs1.length()==0){
            yincang.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }else {
            yincang.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < orgs1.length(); i++) {
            //将每一个元素转换成一个JSONObject
            JSONObject nam = orgs1.getJSONObject(i);
            nam.optInt("cycle");
            nam.optInt("empId");
            nam.optString("beginDate");
            nam.optString("evaluate");
            nam.optString("createTime");
            nam.optString("endDate");

            list1.add(nam);
        }
        // Passes list1 itself to the adapter, so the click handler and the rows share positions.
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Adapter for the history rows; it starts with an empty list, so nothing is drawn before the
     * response is parsed.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }
        //刷新数据
        public void setdata(List<JSONObject> list3){
            arrayList=list3;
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_kaohedefen, null);
                holder.riqi=(TextView) convertView.findViewById(R.id.riqi);
                holder.qujian=(TextView) convertView.findViewById(R.id.qujian);
                holder.pinfen=(TextView) convertView.findViewById(R.id.pinfen);
                holder.imageView=(ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            // createTime is shown after the date label and the range as beginDate 至 endDate;
            // absent fields become empty strings through optString.
            holder.riqi.setText("考核日期："+arrayList.get(position).optString("createTime"));
            holder.qujian.setText("考核区间："+arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate"));
            // optInt reads a missing evaluate as 0. Only the values 1 to 4 set pinfen, to A to D
            // with the matching color resource.
            int out=arrayList.get(position).optInt("evaluate");
            if (out==1){
                holder.pinfen.setText("A");
                holder.pinfen.setTextColor(getResources().getColor(R.color.A));
            }
            else if (out==2){
                holder.pinfen.setText("B");
                holder.pinfen.setTextColor(getResources().getColor(R.color.B));
            }
            else if (out==3){
                holder.pinfen.setText("C");
                holder.pinfen.setTextColor(getResources().getColor(R.color.C));
            }else if (out==4){
                holder.pinfen.setText("D");
                holder.pinfen.setTextColor(getResources().getColor(R.color.D));
            }
            // The first row, which is the first element of empAssessInfo, gets kaohe_xuanzhong and
            // every other row gets kaohe_weixuanzhong, so the icon depends on position rather than
            // on data.
            if (position==0){
                holder.imageView.setImageResource(R.drawable.kaohe_xuanzhong);
            }else {
                holder.imageView.setImageResource(R.drawable.kaohe_weixuanzhong);
            }


            return convertView;
        }

    }

    /**
     * Caches the date, range, grade and icon views of a history row on the row's tag.
     */
    public final class ViewHolder  {
        public TextView riqi;
        public TextView qujian;
        public TextView pinfen;
        public ImageView imageView;
    }

}
