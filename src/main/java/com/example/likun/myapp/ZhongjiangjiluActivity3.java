/*
 * Shows a paged list of records from the lottery/annouMore endpoint for the company id saved in
 * the "config" preferences, with the record type chosen from the launching intent's "tag" extra. A
 * first-page load replaces list1 and resets the page counter out to 2. Each pull-up load puts out
 * as pageNum into the shared js_request field, increments it and appends the reply, and a failed
 * load-more request steps out back. The adapter holds the same list object as list1, so appends
 * show after setdata. Item clicks forward the row id and the original tag to
 * ZhongjiangxiangqingActivity1.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhongjiangjiluActivity3 extends AutoLayoutActivity {
    /**
     * Stays null until the first reply, and Analysis1 checks this to ignore a load-more reply that
     * arrives earlier.
     */
    private List<JSONObject> list1=null;
    private ListViewForScrollView listview1;
    private PullToRefreshLayout pop;
    private MyAdapter adapter;
    private TextView fanhui;
    /**
     * Body reused by load-more requests so the pageNum set in onLoadMore is sent; the first-page
     * request builds a separate local object.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Next page to request: set to 2 after page one, raised by each load-more and lowered again
     * when that request fails.
     */
    private int out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same screen layout as ZhongjiangjiluActivity2.
        setContentView(R.layout.activity_zhongjiangjilu2);
        intview();
        zhongjiangjilu();
    }

    public void zhongjiangjilu(){
        // A fresh local body hides the field, so the first-page request sends no pageNum.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences= getSharedPreferences("config", MODE_PRIVATE);
        // Reads companyId, defaulting to 0 if none was saved.
        int id=sharedPreferences.getInt("companyId",0);
        String tag1=getIntent().getStringExtra("tag");
        // The intent must carry a numeric "tag" string; a missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException here.
        int tag=Integer.valueOf(tag1);
        try{
            js_request.put("companyId", id);
            // Maps tag to the request type: 1 gives 0, 3 gives 2, and any other value, such as 2,
            // gives 1.
            if(tag==1) {
                js_request.put("type", 0);
            }
            else if(tag==3){
                js_request.put("type",2);
            }
            else {
                js_request.put("type", 1);
            }
            js_request.put("pageSize", 15);
        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"lottery/annouMore");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result1) {
                Log.i("chenggong",result1.toString());
                try {
                    Analysis(result1);
                } catch (JSONException e) {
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

    public List<JSONObject> Analysis(String result)throws JSONException{
        JSONObject json=new JSONObject(result);
        // getJSONArray throws if "annouMore" is absent, so the current list stays on screen.
        JSONArray jsonArray1=json.getJSONArray("annouMore");
        // A new list replaces the old one, so a refresh shows only page one.
        list1=new ArrayList<JSONObject>();
        for(int i=0;i<jsonArray1.length();i++){
            JSONObject name   =        jsonArray1.getJSONObject(i);
            String realName =        name.optString("realName");
            String name1 =        name.optString("name");
            int id =        name.optInt("id");
            int distribution =        name.optInt("distribution");
            int addressId =        name.optInt("addressId");
            String createDate =        name.optString("createDate");
            int code =        name.optInt("code");
            list1.add(name);
        }
        // The next load-more asks for page 2.
        out=2;
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Load-more request; it recomputes type from the tag on each call and relies on onLoadMore
     * having put pageNum into js_request first.
     */
    public void jiazaizhongjiangjilu(){
        SharedPreferences sharedPreferences= getSharedPreferences("config", MODE_PRIVATE);
        int id=sharedPreferences.getInt("companyId",0);
        String tag1=getIntent().getStringExtra("tag");
        int tag=Integer.valueOf(tag1);
        try{
            js_request.put("companyId", id);
            if(tag==1) {
                js_request.put("type", 0);
            }
            else if(tag==3){
                js_request.put("type",2);
            }
            else {
                js_request.put("type", 1);
            }
            js_request.put("pageSize", 15);
        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"lottery/annouMore");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result1) {
                Log.i("chenggong",result1.toString());
                try {
                    Analysis1(result1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // Undoes the increment from onLoadMore so the failed page is asked for again.
                // Example: with out at 2, load-more sends pageNum 2 and raises out to 3; an error
                // brings it back to 2.
                out--;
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
     * Appends the next page to list1. If Analysis has not set list1 yet, the reply is ignored.
     */
    public  List<JSONObject> Analysis1(String result)throws JSONException{
        if (list1 == null) {
            return list1;
        }
        JSONObject json=new JSONObject(result);
        JSONArray jsonArray1=json.getJSONArray("annouMore");

        // Appends the reply's rows after the existing ones in order.
        for(int i=0;i<jsonArray1.length();i++){
            JSONObject name   =        jsonArray1.getJSONObject(i);
            String realName =        name.optString("realName");
            String name1 =        name.optString("name");
            int id =        name.optInt("id");
            String createDate =        name.optString("createDate");
            int code =        name.optInt("code");
            list1.add(name);
        }
        // Same list reference as the adapter, so this mainly triggers a redraw.
        adapter.setdata(list1);




        return list1;
    }


    private void intview() {
        fanhui=(TextView)findViewById(R.id.text_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        pop=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        zhongjiangjilu();
                        // The pull indicator is closed as succeeded right after the request is
                        // sent, not when the reply arrives.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                };
                handler.sendEmptyMessageDelayed(0,200);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                final Handler handler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg) {

                        try {
                            // pageNum has to be in js_request before jiazaizhongjiangjilu
                            // serializes it.
                            js_request.put("pageNum",out);
                            out++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jiazaizhongjiangjilu();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                };
                handler.sendEmptyMessageDelayed(0,100);
            }
        });
        listview1=(ListViewForScrollView)findViewById(R.id.list);
        adapter=new MyAdapter(this);
        listview1.setAdapter(adapter);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag this screen received is forwarded unchanged to the detail screen.
                String tag1=getIntent().getStringExtra("tag");
                Intent intent=new Intent(ZhongjiangjiluActivity3.this,ZhongjiangxiangqingActivity1.class);
                // getItem returns null, so the id comes from list1 at the clicked position.
                intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                intent.putExtra("tag",String.valueOf(tag1));
                startActivity(intent);
            }
        });
    }
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public  MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list){
            // Stores the caller's list itself, so later appends to list1 appear after
            // notifyDataSetChanged.
            arrayList=list;
            notifyDataSetChanged();
        }
        @Override
        public boolean isEnabled(int position){
            return true;
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // general ListView optimization code
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Same row layout as ZhongjiangjiluActivity2, but only the two text views are
                // looked up and filled.
                convertView = mInflater.inflate(R.layout.item_jilu, null);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.jiangpin = (TextView) convertView.findViewById(R.id.jiangpin);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {

                // A missing name or createDate throws; the catch skips the remaining updates for
                // that row, leaving text from a recycled view.
                holder.jiangpin.setText(arrayList.get(position).getString("name"));
                holder.shijian.setText(arrayList.get(position).getString("createDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * Holds the two cached text views kept in each row's tag.
     */
    public final class ViewHolder {
        public TextView jiangpin;
        public TextView shijian;

    }
}
