/*
 * Shows the user's winning records in a pull-to-refresh list. onCreate wires the views in intview
 * and then calls zhongjiangjilu, which posts the first page request; Analysis rebuilds list1 from
 * the winningRecords array and hands it to MyAdapter. Pulling up requests later pages through
 * jiazaizhongjiangjilu, and Analysis1 appends those rows to the same list1, with the page number
 * kept in out and the field js_request. Tapping a row opens ZhongjiangxiangqingActivity with that
 * row's id.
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

public class ZhongjiangjiluActivity extends AutoLayoutActivity {
    private PullToRefreshLayout pop;//下拉刷新控件
    /**
     * Null until the first successful response, and onLoadMore treats null as "no first page
     * loaded yet". After Analysis runs it is the very list MyAdapter renders, so row positions and
     * indexes into it match.
     */
    private List<JSONObject> list1 = null;//刷新数据
    /**
     * Request body reused across load-more calls, so the pageNum that onLoadMore puts here is
     * still present when jiazaizhongjiangjilu serializes it.
     */
    private JSONObject js_request = new JSONObject();//加载更多请求必要参数
    /**
     * Next page number to request. It is set to 2 after the first page, goes up by one per
     * load-more, and goes down by one when that request fails.
     */
    private int out;//分页参数
    private TextView fanhui;//返回
    private RelativeLayout zanwu;
    private ListViewForScrollView listview1;
    private MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjiangjilu);
        // Must run before the request below, because Analysis writes to zanwu and adapter, which
        // only exist after intview.
        intview();
        zhongjiangjilu();
    }

    /**
     * Posts the first page request. It builds its own local body instead of using the field, so it
     * never carries a pageNum left over from earlier load-more calls.
     */
    public void zhongjiangjilu() {
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        // Falls back to 0 when no id is stored under "config".
        int id = preferences.getInt("id", 0);
        try {
            js_request.put("clientId", id);
            js_request.put("type", 1);
            js_request.put("pageSize", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "lottery/winningRecord");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    // A JSONException here, such as a body without winningRecords, is only
                    // printed; list1, out and the rows shown stay as they were.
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
     * Starts a new list1, so a refresh drops every page appended earlier, and resets paging so the
     * next load-more asks for page 2. Throws JSONException before any view changes if the body is
     * not an object or lacks winningRecords.
     */
    public List<JSONObject> Analysis(String str) throws JSONException {
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonobject = new JSONObject(str);
        JSONArray jsonArray1 = jsonobject.getJSONArray("winningRecords");
        // The empty placeholder depends only on this first page; later empty pages do not touch
        // it.
        if (jsonArray1.length() == 0) {
            zanwu.setVisibility(View.VISIBLE);
        } else {
            zanwu.setVisibility(View.GONE);
        }
        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject jsonobject1 = jsonArray1.getJSONObject(i);
            jsonobject1.optString("realName");
            jsonobject1.optString("name");
            jsonobject1.optString("createDate");
            jsonobject1.optInt("distribution");
            jsonobject1.optInt("addressId");
            jsonobject1.optInt("id");
            jsonobject1.optInt("code");
            list1.add(jsonobject1);
        }
        out = 2;
        // Passes the list reference itself, so later appends in Analysis1 only need another
        // setdata call to redraw.
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Sends the next page using the shared js_request, whose pageNum onLoadMore set just before
     * this call.
     */
    public void jiazaizhongjiangjilu() {
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = preferences.getInt("id", 0);
        try {
            js_request.put("clientId", id);
            js_request.put("type", 1);
            js_request.put("pageSize", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "lottery/winningRecord");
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
                    // Undoes the increment from onLoadMore so the same page is asked for again.
                    // Example: out is 3 after requesting page 2; a failure sets it back to 2.
                    out--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // Same rollback for a failed request, so the next pull retries the page that
                // failed.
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
     * Appends the page to list1 without clearing it. An empty page adds nothing and out is not
     * rolled back, so the next load-more moves on to the following page number.
     */
    public List<JSONObject> Analysis1(String str) throws JSONException {
        JSONObject jsonobject = new JSONObject(str);
        JSONArray jsonArray1 = jsonobject.getJSONArray("winningRecords");
        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject jsonobject1 = jsonArray1.getJSONObject(i);
            jsonobject1.optString("realName");
            jsonobject1.optString("name");
            jsonobject1.optString("createDate");
            jsonobject1.optInt("distribution");
            jsonobject1.optInt("addressId");
            jsonobject1.optInt("id");
            jsonobject1.optInt("code");
            list1.add(jsonobject1);
        }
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
        zanwu = (RelativeLayout) findViewById(R.id.zanwu);
        pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);//下拉刷新
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The handler delays the work by 200 ms. The request is asynchronous, so
                // refreshFinish is called right after it is posted, not when the response arrives.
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
                        // No page has been parsed yet, so a full first load is done instead of
                        // paging.
                        if (list1 == null) {
                            zhongjiangjilu();
                            pullToRefreshLayout.loadmoreFinish(0);
                            return;
                        }
                        try {
                            // Sends the current value, then advances it. Example: after the first
                            // page out is 2, so this request asks for page 2 and out becomes 3.
                            js_request.put("pageNum", out);
                            out++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jiazaizhongjiangjilu();
                        // Also runs before the asynchronous response arrives.
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview1 = (ListViewForScrollView) findViewById(R.id.list);
        adapter = new MyAdapter(this);//得到一个MyAdapter对象
        listview1.setAdapter(adapter);//设置Adapter
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ZhongjiangjiluActivity.this, ZhongjiangxiangqingActivity.class);
                // Reads from list1 directly because getItem returns null. The id is sent as a
                // string, with tag "2".
                intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                intent.putExtra("tag", String.valueOf(2));
                startActivity(intent);
            }
        });
    }


    /**
     * Renders winning records from whatever list setdata last passed in. It starts from an empty
     * list, so getCount is 0 before any data arrives.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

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
            // Rows are reused: a new view is inflated only when there is none to recycle, and the
            // holder stored as its tag saves the findViewById lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_jilu1, null);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.jiangpin = (TextView) convertView.findViewById(R.id.jiangpin);
                holder.weilingqu = (ImageView) convertView.findViewById(R.id.weilingqu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {

                // With distribution 1 the flag shows only when addressId is -1; otherwise it is
                // hidden only for code 2. Example: distribution 0 with code 4 shows the flag.
                // optInt yields 0 for a missing key.
                if (arrayList.get(position).optInt("distribution") == 1) {//独立码
                    if (arrayList.get(position).optInt("addressId") == -1) {
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    } else {
                        holder.weilingqu.setVisibility(View.GONE);
                    }
                } else {
                    if (arrayList.get(position).optInt("code") == 2) {//红包
                        holder.weilingqu.setVisibility(View.GONE);
                    } else {//其他
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    }
                }

                // getString throws when name or createDate is missing, and the catch then leaves
                // whatever texts the recycled row showed before.
                holder.jiangpin.setText(arrayList.get(position).getString("name"));
                holder.shijian.setText(arrayList.get(position).getString("createDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return convertView;
        }
    }

    /**
     * Caches one row's three child views.
     */
    public final class ViewHolder {
        public TextView shijian;//时间
        public TextView jiangpin;//奖品
        public ImageView weilingqu;//未领取标记
    }
}
