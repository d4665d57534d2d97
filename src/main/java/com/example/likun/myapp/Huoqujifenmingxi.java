/*
 * Shows a scrollable list of point-detail records for one employee between two dates, with the
 * employee id and dates taken from the launching intent. onCreate binds the views and calls
 * mingxi, which posts clientId, empId, companyId and the date range to the leaderboard/getDetails
 * endpoint; Analysis then replaces the row list with the response's "result" array, sets pageNum
 * to 2 and passes the list to the adapter. Pull-to-refresh repeats mingxi, while load-more writes
 * pageNum and the filters into the shared js_request, increments pageNum, and getFromServer1 posts
 * it so Analysis1 can append the new rows to the same list. MyAdapter turns each JSONObject into a
 * row showing date, name, points and a title chosen from "source".
 */
package com.example.likun.myapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Huoqujifenmingxi extends AppCompatActivity {

    /**
     * Request body reused by every load-more; each onLoadMore overwrites its keys before
     * getFromServer1 sends it.
     */
    private JSONObject js_request;//请求
    /**
     * Rows on screen; Analysis replaces it, Analysis1 appends to it, and the adapter holds this
     * same reference.
     */
    private List<JSONObject> list1 = null;
    private TextView text_fanhui;
    private MyAdapter adapter;
    private ListViewForScrollView list;
    /**
     * Next page to request on load-more: 0 until the first response arrives, then 2. Example:
     * after the first load, a load-more sends pageNum 2 and leaves 3 for the next one.
     */
    private int pageNum;
    public Huoqujifenmingxi() {
        // Created once here so getFromServer1 always has an object to serialize, even before
        // onLoadMore fills it.
        js_request=new JSONObject();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huoqujifenmingxi);
        intview();
        // Must run after intview, because Analysis calls adapter.setdata and the adapter is
        // created there.
        mingxi();
    }

    private void intview() {
        text_fanhui= (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        PullToRefreshLayout pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

                // Waits 500 ms before refetching; refreshFinish runs right after mingxi starts the
                // asynchronous post, not when its response arrives.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        mingxi();

                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        SharedPreferences sharedPreferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
                        int companyId = sharedPreferences.getInt("companyId", 0);
                        Intent intent = getIntent();
                        String id1 = intent.getStringExtra("id");
                        // Integer.valueOf throws NumberFormatException if the "id" extra is
                        // missing or not numeric.
                        int id = Integer.valueOf(id1);
                        String date = intent.getStringExtra("date");
                        String date1 = intent.getStringExtra("date1");
                        try {
                            // The current value is sent before the increment, so successive
                            // load-mores ask for consecutive pages.
                            js_request.put("pageNum",pageNum);
                            pageNum++;
                            js_request.put("empId",id);
                            js_request.put("companyId",companyId);
                            js_request.put("beginDate", date);
                            js_request.put("endDate", date1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getFromServer1();
                        // Ends the load-more animation without waiting for getFromServer1's
                        // response.
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        list = (ListViewForScrollView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);
    }


    /*解析json数据*/
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // A new list on each call means a refresh drops any pages appended by Analysis1.
        list1 = new ArrayList<>();
        JSONObject jsonObject=new JSONObject(jsonStr);
        // getJSONArray throws JSONException when "result" is absent or not an array; the caller
        // logs it, and the list and adapter keep their old rows.
        JSONArray orgInfo = jsonObject.getJSONArray("result");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject orgInfoObj = orgInfo.getJSONObject(i);
            String riqi = orgInfoObj.optString("createDate");
            String gonghao = orgInfoObj.optString("integral");
            String xingming = orgInfoObj.optString("name");
            int biaoti1 = orgInfoObj.optInt("source");
            int id2 = orgInfoObj.optInt("id");
            list1.add(orgInfoObj);
        }
        // Treats this response as page 1, so the next load-more requests page 2.
        pageNum=2;
        adapter.setdata(list1);
        return list1;

    }


    /*获取json数据*/

    public void mingxi(){

        JSONObject js_request1 =new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        // The logged-in id stored in preferences is sent as clientId; 0 when it was never saved.
        int id2 = sharedPreferences.getInt("id", 0);
        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id");
        int id = Integer.valueOf(id1);
        String date = intent.getStringExtra("date");
        String date1 = intent.getStringExtra("date1");
        try {
            js_request1.put("clientId",id2);
            js_request1.put("empId",id);
            js_request1.put("companyId",companyId);
            js_request1.put("beginDate", date);
            js_request1.put("endDate", date1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Endpoint path appended to the base address held in App.jiekou.
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/getDetails");
        // Sends the JSON text as the raw request body rather than as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        Log.i("sss",js_request1.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // Analysis updates the adapter itself, so the returned list needs no further
                    // handling here.
                    List<JSONObject> listres = Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                } }            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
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
     * Caches a row's four TextViews in the row's tag so that recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView riqi;
        public TextView qujian;
        public TextView pinfen;
        public TextView biaoti;
    }

    /**
     * Appends one page of "result" rows to list1 and refreshes the adapter; unlike Analysis it
     * does not reset pageNum. A JSONException on parsing leaves the list unchanged.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        if (list1 == null) {
            list1 = new ArrayList<>();
        }
        JSONObject jsonObject=new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("result");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject orgInfoObj = orgInfo.getJSONObject(i);
            String riqi = orgInfoObj.optString("createDate");
            String gonghao = orgInfoObj.optString("integral");
            String xingming = orgInfoObj.optString("name");
            int biaoti1 = orgInfoObj.optInt("source");
            int id2 = orgInfoObj.optInt("id");

                    // Appends to the list that Analysis created and the adapter holds by
                    // reference, or to a new list when Analysis has not run yet.
                    list1.add(orgInfoObj);

        }
        // Passing the same list again is what triggers notifyDataSetChanged for the appended rows.
        adapter.setdata(list1);
        return list1;

    }
    //加载更多
    public void getFromServer1() {
        // Same endpoint as mingxi, but the body is js_request as last written by onLoadMore.
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/getDetails");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong",responseInfo.toString());
                try {
                    List<JSONObject> listres = Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //适配器
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Starts empty so getCount returns 0 until the first response arrives.
         */
        private List<JSONObject> arrayList = new ArrayList<>();

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        //加载数据
        public void setdata(List<JSONObject> list1) {
            // Keeps the caller's list by reference, so rows later appended to list1 are displayed
            // after the next notifyDataSetChanged.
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
            // The row position doubles as its id because the records carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the ListView offers no recycled view; otherwise its
            // holder is read back from the tag.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_jifenmingxi, null);
                holder.riqi = (TextView) convertView.findViewById(R.id.riqi);
                holder.qujian = (TextView) convertView.findViewById(R.id.qujian);
                holder.pinfen = (TextView) convertView.findViewById(R.id.pinfen);
                holder.biaoti= (TextView) convertView.findViewById(R.id.biaoti);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only source values 0 and 5 set a title; for any other value the title text is
            // cleared.
            if(arrayList.get(position).optInt("source")==0){
                holder.biaoti.setText("任务获得");
            }else if(arrayList.get(position).optInt("source")==5){
                holder.biaoti.setText("任务打赏");
            }else{
                holder.biaoti.setText("");
            }
            // optString returns an empty string for a missing key, so an incomplete record shows
            // blank fields instead of throwing.
            holder.riqi.setText(arrayList.get(position).optString("createDate"));
            holder.qujian.setText(arrayList.get(position).optString("name"));
            holder.pinfen.setText(arrayList.get(position).optString("integral"));
            return convertView;

        }
    }

}
