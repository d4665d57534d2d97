/*
 * Shows the user's lottery history and winning records on one screen. zhongjiangjilu posts a
 * single request whose myLotteryRecord object holds two arrays. lotteryRecord goes into list1 for
 * listview1 via MyAdapter, and winningRecord goes into list2 for listview2 via MyAdapter1. Pulling
 * up calls jiazaizhongjiangjilu, which pages through a different endpoint by a nextId cursor held
 * in the field js_request, and Analysis1 appends those rows to list1. A refresh runs
 * zhongjiangjilu again and replaces both lists, and chakan opens ZhongjiangjiluActivity2.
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
import android.widget.ImageView;
import android.widget.ListView;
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

public class ZhongjiangjiluActivity1 extends AutoLayoutActivity {
    private PullToRefreshLayout pop;//下拉刷新控件
    /**
     * list1 starts empty so load-more can append before any refresh succeeds. list2 stays null
     * until Analysis runs, and listview2's click handler reads it.
     */
    private List<JSONObject> list1 = new ArrayList<JSONObject>(), list2 = null;//刷新数据
    /**
     * Carries the nextId cursor between pages. Analysis and Analysis1 update it, and
     * jiazaizhongjiangjilu adds clientId, type and pageSize before sending it.
     */
    private JSONObject js_request = new JSONObject();//加载更多请求必要参数
    private int out;//分页参数
    private TextView fanhui, zanwu1, chakan;
    /**
     * zanwu covers an empty lottery list. zhongjiangjilu is the header whose background depends on
     * whether any winning records exist.
     */
    private RelativeLayout zanwu,zhongjiangjilu;
    private ListViewForScrollView listview1;
    private MyAdapter adapter;
    private ListView listview2;
    private MyAdapter1 adapter1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjiangjilu1);
        // Runs first because Analysis writes to the views and to both adapters set up there.
        intview();
        zhongjiangjilu();
    }

    public void zhongjiangjilu() {
        // A local body with only clientId, so the first load never sends nextId or any paging
        // field.
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = preferences.getInt("id", 0);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This endpoint returns both arrays; load-more uses lottery/lotteryRecord instead.
        RequestParams params = new RequestParams(App.jiekou + "lottery/myLotteryRecord");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    Analysis(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Replaces both lists, so a refresh drops rows appended by earlier load-more calls. Throws
     * JSONException if myLotteryRecord or either array is missing. If lotteryRecord is present but
     * winningRecord is not, the first loop has already moved nextId and shown or hidden zanwu.
     */
    public List<JSONObject> Analysis(String str) throws JSONException {
        list1 = new ArrayList<JSONObject>();
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonobject = new JSONObject(str);
        JSONObject myLotteryRecord = jsonobject.getJSONObject("myLotteryRecord");
        JSONArray jsonArray1 = myLotteryRecord.getJSONArray("lotteryRecord");
        if (jsonArray1.length() == 0) {
            zanwu.setVisibility(View.VISIBLE);
        } else {
            zanwu.setVisibility(View.GONE);
        }
        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject jsonobject1 = jsonArray1.getJSONObject(i);
            jsonobject1.optString("name");
            jsonobject1.optString("createDate");
            int id = jsonobject1.optInt("id");
            jsonobject1.optInt("integral");
            jsonobject1.optInt("distribution");
            jsonobject1.optInt("addressId");
            // Overwritten on every row, so the cursor ends as the id of the last row. Example: ids
            // 30, 29, 28 leave nextId 28. With no rows, the previous nextId stays in js_request.
            js_request.put("nextId", id);
            list1.add(jsonobject1);
        }
        JSONArray Array1 = myLotteryRecord.getJSONArray("winningRecord");
        // With no winning records, show zanwu1, hide the see-more link and listview2, and switch
        // the header background.
        if (Array1.length() == 0) {
            zanwu1.setVisibility(View.VISIBLE);
            chakan.setVisibility(View.GONE);
            listview2.setVisibility(View.GONE);
            zhongjiangjilu.setBackgroundResource(R.drawable.zhongjiangjilu2);
        } else {
            zanwu1.setVisibility(View.GONE);
            chakan.setVisibility(View.VISIBLE);
            listview2.setVisibility(View.VISIBLE);
            zhongjiangjilu.setBackgroundResource(R.drawable.zhongjiangjilu1);
        }
        for (int i1 = 0; i1 < Array1.length(); i1++) {
            JSONObject jsonobject1 = Array1.getJSONObject(i1);
            jsonobject1.optString("name");
            jsonobject1.optString("createDate");
            jsonobject1.optInt("id");
            jsonobject1.optInt("code");
            jsonobject1.optInt("integral");
            jsonobject1.optInt("distribution");
            jsonobject1.optInt("addressId");
            list2.add(jsonobject1);
        }
        // Both adapters get the new list objects, so each view indexes the same list its click
        // handler reads.
        adapter.setdata(list1);
        adapter1.setdata(list2);
        return list1;
    }

    /**
     * Requests the next 10 lottery records after the stored nextId, with type 0.
     */
    public void jiazaizhongjiangjilu() {
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = preferences.getInt("id", 0);
        try {
            js_request.put("clientId", id);
            js_request.put("type", 0);
            js_request.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "lottery/lotteryRecord");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    Analysis1(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged. nextId moves only in Analysis1, so the next
                // pull retries the same page.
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

    /**
     * Reads the top-level array lotteryRecords, not the nested lotteryRecord used by Analysis.
     * If Analysis has not succeeded yet, rows are appended to the initially empty list1.
     */
    public List<JSONObject> Analysis1(String str) throws JSONException {
        JSONObject jsonobject = new JSONObject(str);
        // Any rows are appended to list1; an empty array leaves it as it is.
        JSONArray jsonArray1 = jsonobject.getJSONArray("lotteryRecords");
        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject jsonobject1 = jsonArray1.getJSONObject(i);
            jsonobject1.optString("realName");
            jsonobject1.optString("name");
            jsonobject1.optString("createDate");
            jsonobject1.optInt("integral");
            jsonobject1.optInt("distribution");
            jsonobject1.optInt("addressId");
            list1.add(jsonobject1);
        }
        // optInt gives 0 when the response has no nextId, and that 0 is what the next load-more
        // sends.
        int next = jsonobject.optInt("nextId");
        js_request.put("nextId", next);
        adapter.setdata(list1);
        return list1;
    }

    private void intview() {
        fanhui = (TextView) findViewById(R.id.text_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        chakan = (TextView) findViewById(R.id.chakan);
        chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full winning-record screen with no extras.
                Intent intent = new Intent(ZhongjiangjiluActivity1.this, ZhongjiangjiluActivity2.class);
                startActivity(intent);
            }
        });
        zanwu1 = (TextView) findViewById(R.id.zanwu1);
        zanwu = (RelativeLayout) findViewById(R.id.zanwu);
        zhongjiangjilu = (RelativeLayout) findViewById(R.id.zhongjiangjilu);
        pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);//下拉刷新
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The 200 ms delay only postpones the request; refreshFinish runs before the
                // response arrives.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        zhongjiangjilu();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // No guard here. If no lottery row has been parsed yet, js_request has no
                        // nextId and the request goes out without one.
                        jiazaizhongjiangjilu();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview1 = (ListViewForScrollView) findViewById(R.id.list1);
        adapter = new MyAdapter(this);//得到一个MyAdapter对象
        listview1.setAdapter(adapter);//设置Adapter
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with code 2 do nothing when tapped. Other rows open details with the row id
                // as a string and tag "1".
                if (list1.get(position).optInt("code") != 2) {
                    Intent intent = new Intent(ZhongjiangjiluActivity1.this, ZhongjiangxiangqingActivity.class);
                    intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                    intent.putExtra("tag", String.valueOf(1));
                    startActivity(intent);
                }
            }
        });
        listview2 = (ListView) findViewById(R.id.list);
        adapter1 = new MyAdapter1(this);//得到一个MyAdapter1对象
        listview2.setAdapter(adapter1);//设置Adapter
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ZhongjiangjiluActivity1.this, ZhongjiangxiangqingActivity.class);
                // Reads list2, which holds rows only after Analysis has run; before that, adapter1
                // has no rows to tap.
                intent.putExtra("id", String.valueOf(list2.get(position).optInt("id")));
                intent.putExtra("tag", String.valueOf(1));
                startActivity(intent);
            }
        });
    }

    /**
     * Renders list2. Its getView matches MyAdapter's line for line, so a change to the flag rules
     * has to be made in both.
     */
    private class MyAdapter1 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the reference, not a copy, and redraws.
         */
        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int arg0) {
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
            // Reuses a recycled row when one is given. Only new rows are inflated and get a holder
            // as their tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_jilu, null);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.jiangpin = (TextView) convertView.findViewById(R.id.jiangpin);
                holder.weilingqu = (ImageView) convertView.findViewById(R.id.weilingqu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // optInt returns 0 for a missing key. A row without code therefore falls into the
                // flag-showing branch below when distribution is not 1.
                int integral = arrayList.get(position).optInt("integral");
                int code = arrayList.get(position).optInt("code");
                // With distribution 1 the flag shows only for addressId -1. Otherwise it is hidden
                // for codes 1, 2, 3, 5, 6 and 7 and shown for any other code.
                if (arrayList.get(position).optInt("distribution") == 1) {//独立码
                    if (arrayList.get(position).optInt("addressId") == -1) {
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    } else {
                        holder.weilingqu.setVisibility(View.GONE);
                    }
                } else {
                    if (code == 1 || code == 2 || code == 3 || code == 5 || code == 6 || code == 7) {
                        holder.weilingqu.setVisibility(View.GONE);
                    } else {//其他
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    }
                }
                //实物券
                if (code == 6) {
                    // For code 6 with addressId -1, this overrides the result above: the flag
                    // shows only when integral is 10. Example: distribution 1, addressId -1, code
                    // 6, integral 5 is first set visible, then hidden here. With any other
                    // addressId, the earlier decision stands.
                    if (arrayList.get(position).optInt("addressId") == -1) {
                        if (integral == 10) {
                            holder.weilingqu.setVisibility(View.VISIBLE);
                        } else {
                            holder.weilingqu.setVisibility(View.GONE);
                        }
                    }
                }
                // getString throws on a missing name or createDate. The flag is already set by
                // then, and the catch leaves the recycled row's old texts.
                holder.jiangpin.setText(arrayList.get(position).getString("name"));
                holder.shijian.setText(arrayList.get(position).getString("createDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return convertView;
        }
    }

    /**
     * Renders list1, the lottery records. Because it holds the same list object, rows appended by
     * Analysis1 show after setdata.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Stores the list object itself, so Analysis1's appends appear once it calls this again.
         */
        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int arg0) {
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
            // Same recycling scheme as MyAdapter1: inflate only without a recycled view, otherwise
            // take the holder from its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_jilu, null);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.jiangpin = (TextView) convertView.findViewById(R.id.jiangpin);
                holder.weilingqu = (ImageView) convertView.findViewById(R.id.weilingqu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                int integral = arrayList.get(position).optInt("integral");
                int code = arrayList.get(position).optInt("code");
                // Same flag rules as MyAdapter1. Example: distribution 0 with code 4 shows the
                // flag, and with code 7 hides it.
                if (arrayList.get(position).optInt("distribution") == 1) {//独立码
                    if (arrayList.get(position).optInt("addressId") == -1) {
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    } else {
                        holder.weilingqu.setVisibility(View.GONE);
                    }
                } else {
                    if (code == 1 || code == 2 || code == 3 || code == 5 || code == 6 || code == 7) {
                        holder.weilingqu.setVisibility(View.GONE);
                    } else {//其他
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    }
                }
                //实物券
                if (code == 6) {
                    // Same code 6 override. Example: distribution 0, code 6, addressId -1,
                    // integral 10 is hidden first because 6 is listed, then shown here.
                    if (arrayList.get(position).optInt("addressId") == -1) {
                        if (integral == 10) {
                            holder.weilingqu.setVisibility(View.VISIBLE);
                        } else {
                            holder.weilingqu.setVisibility(View.GONE);
                        }
                    }
                }
                holder.jiangpin.setText(arrayList.get(position).getString("name"));
                holder.shijian.setText(arrayList.get(position).getString("createDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return convertView;
        }
    }

    /**
     * Both adapters use this holder for the three child views of their rows.
     */
    public final class ViewHolder {
        public TextView shijian;//时间
        public TextView jiangpin;//奖品
        public ImageView weilingqu;//未领取标记
    }
}
