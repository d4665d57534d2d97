/*
 * Shows the signed-in client's winning records in a pull-to-refresh list and opens a detail screen
 * when a row is tapped. onCreate builds the views and calls zhongjiangjilu, which posts the client
 * id from the "config" preferences to lottery/winningRecord. Analysis then replaces list1 with the
 * reply's records, toggles the empty placeholder and resets the page counter out to 2. Pulling
 * down repeats that first-page load; pulling up writes out into the shared js_request as pageNum
 * and calls jiazaizhongjiangjilu, whose reply Analysis1 appends. The adapter holds the very list
 * object that list1 names, so rows and click lookups read the same data.
 */
package com.example.likun.myapp;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ZhongjiangjiluActivity4 extends AutoLayoutActivity {
    /**
     * Page number for the next load-more request. It is 0 until Analysis sets it to 2, rises by
     * one each time a load-more is sent, and drops by one when that request errors or its reply
     * fails to parse.
     */
    private int out;
    private ListViewForScrollView listview1;
    private PullToRefreshLayout pop;
    private MyAdapter adapter;
    /**
     * Null until the first reply reaches Analysis; after that it is the list read by both the
     * adapter rows and the item-click lookup.
     */
    private List<JSONObject> list1=null;
    /**
     * Kept across calls, so the pageNum put in onLoadMore stays in it and is overwritten on each
     * pull-up.
     */
    private JSONObject js_request = new JSONObject();
    private TextView fanhui;
    private RelativeLayout zanwu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjiangjilu);
        // The views and the adapter must exist before any reply arrives, because Analysis writes
        // to zanwu and adapter.
        intview();
        zhongjiangjilu();//中奖纪录
    }
    /**
     * Loads the first page with the stored client id (0 if none is stored), type 2 and pageSize
     * 15. A successful reply goes to Analysis; an error is only logged and leaves the list as it
     * was.
     */
    public void  zhongjiangjilu(){
        // A fresh local object rather than the field, so no pageNum from earlier load-more calls
        // is sent with this request.
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences=getSharedPreferences("config", Activity.MODE_PRIVATE);
        int id=preferences.getInt("id",0);
        try {
            js_request.put("clientId",id);
            js_request.put("type",2);
            js_request.put("pageSize",15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestParams params = new  RequestParams(App.jiekou+"lottery/winningRecord");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                  Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Parses a first-page reply by reading the winningRecords array; a missing key throws
     * JSONException, which the caller only logs. It starts a new list1 from the array and hands
     * that list to the adapter. For example, a reply with 15 records fills list1 with those 15 and
     * sets out to 2, so the next pull-up asks for pageNum 2.
     */
    public List<JSONObject> Analysis(String  jsonStr) throws JSONException{
        list1=new ArrayList<JSONObject>();
        JSONObject jsonObject=new JSONObject(jsonStr);
        JSONArray  jsonArray1=jsonObject.getJSONArray("winningRecords");
        // The placeholder is shown only when the first page comes back with zero records; any
        // record hides it again.
        if (jsonArray1.length()==0){
            zanwu.setVisibility(View.VISIBLE);
        }else{
            zanwu.setVisibility(View.GONE);
        }
        for (int i=0;i<jsonArray1.length();i++)  {
            JSONObject obj = jsonArray1.getJSONObject(i);
            String  realName=obj.optString( "realName");
            String name=obj.optString( "name");
            String createDate=obj.optString("createDate");//时间
            int distribution=obj.optInt("distribution");
            int addressId=obj.optInt("addressId");
            int id=obj.optInt("id");
            int code=obj.optInt("code");
            list1.add(obj);
        }
         // This resets paging after every first-page load, including pull-down refreshes, so
         // load-more restarts from page 2.
         out=2;
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Loads a further page using the shared js_request, which already carries pageNum from
     * onLoadMore. clientId, type and pageSize are put again each time, replacing the earlier
     * values under the same keys. A reply goes to Analysis1, while a network error or a parse
     * failure lowers out by one.
     */
    public void  jiazaizhongjiangjilu(){
        SharedPreferences preferences=getSharedPreferences("config", Activity.MODE_PRIVATE);
        int id=preferences.getInt("id",0);
        try {
            js_request.put("clientId",id);
            js_request.put("type",2);
            js_request.put("pageSize",15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestParams params = new  RequestParams(App.jiekou+"lottery/winningRecord");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    out--;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                out--;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Appends to list1 and leaves the placeholder as it is. If Analysis has not run yet, list1
     * is still null and the reply is ignored.
     */
    public List<JSONObject> Analysis1(String  jsonStr) throws JSONException{
        if (list1 == null) {
            return list1;
        }
        JSONObject jsonObject=new JSONObject(jsonStr);
        JSONArray  jsonArray1=jsonObject.getJSONArray("winningRecords");
        for (int i=0;i<jsonArray1.length();i++)  {
            JSONObject obj = jsonArray1.getJSONObject(i);
            String  realName=obj.optString( "realName");
            String name=obj.optString( "name");
            String createDate=obj.optString("createDate");//时间
            int distribution=obj.optInt("distribution");
            int addressId=obj.optInt("addressId");
            int id=obj.optInt("id");
            int code=obj.optInt("code");
           list1.add(obj);
        }
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Wires up the back text, the placeholder, the pull layout and the list. Each pull handler
     * posts to a new Handler with a short delay (200 ms for refresh, 100 ms for load more). The
     * handler then starts the request and reports success to the layout at once, without waiting
     * for the reply.
     */
    private void intview() {
        fanhui = (TextView) findViewById(R.id.text_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhongjiangjiluActivity4.this.onBackPressed();
                ZhongjiangjiluActivity4.this.finish();
            }
        });
        zanwu = (RelativeLayout) findViewById(R.id.zanwu) ;

        pop = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        zhongjiangjilu();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
               new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            // pageNum is written before the request is sent, and out moves on
                            // right after. A page that fails is stepped back and asked for again.
                            js_request.put("pageNum", out);
                            out++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jiazaizhongjiangjilu();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });

        // The adapter is attached here, before any data exists, so it starts from its own empty
        // list and the list shows no rows until setdata is called.
        listview1 = (ListViewForScrollView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        listview1.setAdapter(adapter);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ZhongjiangjiluActivity4.this, ZhongjiangxiangqingActivity.class);
                // The row position indexes list1 directly, which lines up because the adapter
                // reads that same list. The record's id goes to the detail screen as a string,
                // together with tag "3".
                intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                intent.putExtra("tag",String.valueOf(3));
                startActivity(intent);
            }
        });

    }

    /**
     * Adapter over the records list. getItem returns null and getItemId returns 0, so row data is
     * read from arrayList inside getView and from list1 in the click handler.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);//获取上下文的数据
        }
        public void setdata( List<JSONObject> list1) {//这个方法传入的时是适配器里面自定义的数据源
            // Stores the caller's list itself rather than a copy, so records appended through
            // list1 appear once notifyDataSetChanged runs.
            this.arrayList = list1;
            this.notifyDataSetChanged();//通知这个数据源发生改变
        }
        @Override
        public boolean isEnabled(int position) {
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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A row is inflated only when no recycled view is offered. Otherwise the ViewHolder
            // kept in the view's tag is reused, which saves the three findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_jilu1, null);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.jiangpin = (TextView) convertView.findViewById(R.id.jiangpin);
                holder.weilingqu= (ImageView) convertView.findViewById(R.id.weilingqu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Sets the weilingqu badge. For distribution 1 it shows only when addressId is -1;
                // for any other distribution it shows unless code is 2. For example, distribution
                // 0 with code 2 hides it, and distribution 1 with addressId 5 also hides it.
                if (arrayList.get(position).optInt("distribution")==1) {
                    if (arrayList.get(position).optInt("addressId")==-1) {
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    }else{
                        holder.weilingqu.setVisibility(View.GONE);
                    }
                }else{
                    if (arrayList.get(position).optInt("code")==2){
                        holder.weilingqu.setVisibility(View.GONE);
                    }else{
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    }

                }
                // getString throws when name or createDate is absent; the catch then leaves those
                // two texts as the recycled row had them.
                holder.jiangpin.setText(arrayList.get(position).getString("name"));
                holder.shijian.setText(arrayList.get(position).getString("createDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Caches one row's three child views, so getView looks them up only once per inflated row.
     */
    public final class ViewHolder {
        public TextView shijian;
        public TextView jiangpin;
        public ImageView weilingqu;
    }

}
