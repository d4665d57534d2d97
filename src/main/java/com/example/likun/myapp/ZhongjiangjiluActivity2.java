/*
 * Shows a paged list of records fetched from the lottery/winningRecord endpoint for the client id
 * saved in the "config" preferences. onCreate builds the views and then requests the first page.
 * Analysis replaces list1 with that page, hands it to the adapter and resets the page counter out
 * to 2. A pull-up load-more writes out as pageNum into the shared js_request field, increments it,
 * and calls jiazaizhongjiangjilu, whose reply Analysis1 appends to the same list. The adapter
 * holds the very list1 object, so appending and calling setdata redraws the rows, and item clicks
 * read list1 by position to open ZhongjiangxiangqingActivity.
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

public class ZhongjiangjiluActivity2 extends AutoLayoutActivity {
    /**
     * Stays null until the first page arrives, and Analysis1 uses that to drop a load-more reply
     * that lands earlier. The adapter shares this exact list object.
     */
    private List<JSONObject> list1 = null;
    private ListViewForScrollView listview1;
    private PullToRefreshLayout pop;
    private MyAdapter adapter;
    private TextView fanhui;
    /**
     * Next page number to request. Analysis sets it to 2 after page one, and each load-more sends
     * it and then increments it, so successive load-mores ask for pages 2, 3 and 4.
     */
    private int out;
    /**
     * Request body kept across load-more calls so the pageNum put in onLoadMore is still there
     * when jiazaizhongjiangjilu serializes it; zhongjiangjilu builds its own local object instead.
     */
    private JSONObject js_request = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjiangjilu2);
        // The views and adapter must exist before the request goes out, because Analysis calls
        // adapter.setdata from the callback.
        intview();
        zhongjiangjilu();
    }

    public void zhongjiangjilu() {
        // A fresh local body hides the field, so the first-page request carries no pageNum key at
        // all.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // Falls back to 0 when no id has been saved.
        int id = sharedPreferences.getInt("id", 0);
        try {
            js_request.put("clientId", id);
            js_request.put("type", 0);
            js_request.put("pageSize", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "lottery/winningRecord");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result1) {
                Log.i("chenggong", result1.toString());
                try {
                    // A parse failure in Analysis is only logged, which leaves the previously
                    // shown list in place.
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

    public List<JSONObject> Analysis(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        // getJSONArray throws if the key is missing, which skips the list swap below and leaves
        // the old rows on screen.
        JSONArray jsonArray1 = json.getJSONArray("winningRecords");
        // A new list replaces the old one, so a pull-down refresh starts again from page one
        // rather than appending to what was loaded.
        list1 = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject name = jsonArray1.getJSONObject(i);
            String realName = name.optString("realName");
            String name1 = name.optString("name");
            int id = name.optInt("id");
            int integral = name.optInt("integral");
            int distribution = name.optInt("distribution");
            int addressId = name.optInt("addressId");
            String createDate = name.optString("createDate");
            int code = name.optInt("code");
            // The whole JSON object is kept; the adapter and the click handler read its fields
            // later.
            list1.add(name);
        }
        // Page one is now loaded, so the next load-more requests page 2.
        out = 2;
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Sends the next-page request from the js_request field, which already holds the pageNum put
     * by onLoadMore; clientId, type and pageSize are rewritten on each call.
     */
    public void jiazaizhongjiangjilu() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        try {
            js_request.put("clientId", id);
            js_request.put("type", 0);
            js_request.put("pageSize", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "lottery/winningRecord");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result1) {
                Log.i("chenggong", result1.toString());
                try {
                    Analysis1(result1);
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

    /**
     * Appends the next page to list1 instead of replacing it. If Analysis has not set list1 yet,
     * the reply is ignored.
     */
    public List<JSONObject> Analysis1(String result) throws JSONException {
        if (list1 == null) {
            return list1;
        }
        JSONObject json = new JSONObject(result);
        JSONArray jsonArray1 = json.getJSONArray("winningRecords");

        // Rows are appended after the existing ones in reply order; an empty array adds nothing
        // but still refreshes the view.
        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject name = jsonArray1.getJSONObject(i);
            String realName = name.optString("realName");
            String name1 = name.optString("name");
            int id = name.optInt("id");
            int integral = name.optInt("integral");
            int distribution = name.optInt("distribution");
            int addressId = name.optInt("addressId");
            String createDate = name.optString("createDate");
            int code = name.optInt("code");
            list1.add(name);
        }
        // The adapter already holds this list, so this call mainly triggers notifyDataSetChanged.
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
        pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Defers the reload by 200 ms through a Handler on the current thread.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        zhongjiangjilu();
                        // The pull indicator is closed as succeeded as soon as the request is
                        // sent, before any reply arrives.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            // pageNum must be stored before jiazaizhongjiangjilu serializes
                            // js_request. Example: after the first load out is 2, so this sends
                            // pageNum 2 and leaves out at 3.
                            js_request.put("pageNum", out);
                            out++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jiazaizhongjiangjilu();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview1 = (ListViewForScrollView) findViewById(R.id.list);
        // The adapter starts with an empty list, so no rows appear until Analysis supplies list1.
        adapter = new MyAdapter(this);
        listview1.setAdapter(adapter);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ZhongjiangjiluActivity2.this, ZhongjiangxiangqingActivity.class);
                // getItem returns null, so the id is read from list1 at the clicked position and
                // passed as a string, along with a tag of "1".
                intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                intent.putExtra("tag", String.valueOf(1));
                startActivity(intent);
            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list) {
            // Keeps the caller's list reference rather than a copy, so later appends to list1 show
            // up on the next notify.
            arrayList = list;
            notifyDataSetChanged();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // general ListView optimization code
            ViewHolder holder;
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
                int distribution = arrayList.get(position).optInt("distribution");
                // Visibility of the weilingqu image: with distribution 1 it shows only when
                // addressId is -1; otherwise it is hidden for codes 1, 2, 3, 5, 6 and 7 and shown
                // for any other code, including 0 when code is absent.
                if (distribution == 1) {
                    if (arrayList.get(position).optInt("addressId") == -1) {
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    } else {
                        holder.weilingqu.setVisibility(View.GONE);
                    }
                } else {
                    if (code == 1 || code == 2 || code == 3 || code == 5 || code == 6 || code == 7) {
                        holder.weilingqu.setVisibility(View.GONE);
                    } else {
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    }

                }

                // Runs last and overrides the result above for code 6 with addressId -1. Example:
                // distribution 0, code 6, addressId -1 and integral 10 gives GONE above, then
                // VISIBLE here; with integral 5 it stays GONE.
                if (code == 6 && arrayList.get(position).optInt("addressId") == -1) {
                    if (integral == 10) {
                        holder.weilingqu.setVisibility(View.VISIBLE);
                    } else {
                        holder.weilingqu.setVisibility(View.GONE);
                    }

                }


                // getString throws when name or createDate is missing; the catch means the
                // remaining text updates for that row are skipped, leaving text from a recycled
                // view.
                holder.jiangpin.setText(arrayList.get(position).getString("name"));
                holder.shijian.setText(arrayList.get(position).getString("createDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Child views cached in each row's tag so recycled rows skip the findViewById lookups.
     */
    public final class ViewHolder {
        public TextView jiangpin;
        public TextView shijian;
        public ImageView weilingqu;
    }
}
