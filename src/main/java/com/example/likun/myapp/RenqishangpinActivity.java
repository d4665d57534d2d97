/*
 * Shows a paged, pull-to-refresh list of exchange products from the allProductList endpoint,
 * filtered by the "condition" intent extra. onCreate sends the first request and then binds the
 * views. The response handler replaces list1 and gives it to the adapter. A pull-up appends
 * further pages to that same list, using the js_request body and the yeshu page counter. Because
 * the adapter holds the list the activity owns, item clicks read list1 by row position.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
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
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

//人气商品
public class RenqishangpinActivity extends AutoLayoutActivity {
    private ListViewForScrollView listView;
    private MyAdapter adapter;
    /**
     * Null until a first page is parsed. After that it is the list shared with the adapter: a
     * refresh replaces it and load more appends to it.
     */
    private List<JSONObject> list1 = null;
    private TextView text_fanhui;
    private PullToRefreshLayout pop;
    private TextView text,zanwu;
    /**
     * Request body kept across load-more calls, so condition stays in it and each call overwrites
     * pageNum.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Next page to request on load more. It is set to 2 after each first-page load, raised when a
     * page is asked for, and lowered again if that request fails.
     */
    private int yeshu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renqishangpin);
        // The response arrives later through the callback, after intview() below has bound zanwu,
        // listView and adapter, which the response handler uses.
        shangpin();
        intview();
    }

    //商品信息
    public void shangpin() {
        // Built fresh on each call and holding at most condition, with no pageNum; the js_request
        // field used for paging is not touched here.
        JSONObject js_request = new JSONObject();
        String condition1 = getIntent().getStringExtra("condition");
        // A missing or non-numeric extra makes Integer.valueOf throw NumberFormatException.
        int condition = Integer.valueOf(condition1);
        // Only 0 and 1 are sent as a filter; any other value, for example 5, sends an empty object
        // {}.
        if (condition == 0 || condition == 1) {
            try {
                js_request.put("condition", condition);
            }  catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestParams params = new RequestParams(App.jiekou + "exchange/allProductList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                // A malformed body, or one without a "list" array, raises JSONException, which is
                // only printed and leaves the rows on screen unchanged.
                try {
                    shangpin(responseInfo);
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

    //商品信息
    public List<JSONObject> shangpin(String jsonStr) throws JSONException {
        // A new list on every call, so a refresh drops the rows gathered by earlier load-more
        // calls.
        list1 = new ArrayList<JSONObject>();
        JSONObject json = new JSONObject(jsonStr);
        JSONArray productPictures = json.getJSONArray("list");
        // An empty first page shows the zanwu text instead of the list; a page with any entries
        // switches back.
        if (productPictures.length() == 0) {
            zanwu.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            zanwu.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < productPictures.length(); i++) {
            JSONObject name = productPictures.getJSONObject(i);
            String createDate = name.optString("createDate");
            String picPath = name.optString("picPath");
            String productName = name.optString("productName");
            int productId = name.optInt("productId");
            int prodNum = name.optInt("prodNum");
            int isReceiving = name.optInt("isReceiving");
            int id = name.optInt("id");
            int integral = name.optInt("integral");
            // Each product object is kept whole: the adapter reads picPath, productName and
            // integral, and item clicks read id.
            list1.add(name);
        }
        // Once page 1 is shown, the next load more asks for page 2.
        yeshu = 2;
        adapter.setdata(list1);
        return list1;
    }

    //加载更多
    public void shangpinjiazai() {
        RequestParams params = new RequestParams(App.jiekou + "exchange/allProductList");
        params.setAsJsonContent(true);
        // Sends the shared js_request, which onLoadMore filled with pageNum and condition just
        // before.
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    shangpinjiazai(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rolls the counter back so the next pull asks for the same page. For example,
                    // a failed request for page 3 leaves yeshu at 3 instead of 4.
                    yeshu--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                yeshu--;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //加载更多
    public List<JSONObject> shangpinjiazai(String jsonStr) throws JSONException {
        // If no first page has been parsed there is nothing to append to, so the response is
        // dropped, although onLoadMore has already advanced yeshu.
        if (list1 == null) {
            return list1;
        }
        JSONObject json = new JSONObject(jsonStr);
        JSONArray productPictures = json.getJSONArray("list");
        for (int i = 0; i < productPictures.length(); i++) {
            JSONObject name = productPictures.getJSONObject(i);
            String createDate = name.optString("createDate");
            String picPath = name.optString("picPath");
            String productName = name.optString("productName");
            int productId = name.optInt("productId");
            int prodNum = name.optInt("prodNum");
            int isReceiving = name.optInt("isReceiving");
            int id = name.optInt("id");
            int integral = name.optInt("integral");
            // Appends to the list the adapter already holds, so setdata below mainly triggers the
            // redraw.
            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }

    //初始化View
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        text = (TextView) findViewById(R.id.text);
        zanwu = (TextView) findViewById(R.id.zanwu);
        String condition1 = getIntent().getStringExtra("condition");
        // The extra is parsed again to pick the title: 0 gives 人气商品, 1 gives 推荐商品, and anything
        // else gives 全部商品.
        int condition = Integer.valueOf(condition1);
        if (condition == 0) {
            text.setText("人气商品");
        } else if (condition == 1) {
            text.setText("推荐商品");
        } else {
            text.setText("全部商品");
        }
        listView = (ListViewForScrollView) findViewById(R.id.list);
        adapter = new MyAdapter(RenqishangpinActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RenqishangpinActivity.this,ShangpinxiangqingActivity.class);
                // The adapter shows list1 itself, so position is the product's index; the id is
                // passed on as a string.
                intent.putExtra("id",list1.get(position).optString("id"));
                startActivity(intent);
            }
        });
        pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //加载数据
                        shangpin();
                        // Runs right after the request is queued, so the refresh indicator closes
                        // before the response arrives.
                        pullToRefreshLayout.refreshFinish(0);
                    }

                };
                // 延迟200毫秒发送消息
                handler.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        String condition1 = getIntent().getStringExtra("condition");
                        int condition = Integer.valueOf(condition1);
                        try {
                            // Uses yeshu and then advances it: with yeshu at 2 the body gets
                            // pageNum 2 and yeshu becomes 3 for the next pull.
                            js_request.put("pageNum", yeshu);
                            yeshu++;
                            if (condition == 0 || condition == 1) {
                                js_request.put("condition", condition);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //加载数据
                        shangpinjiazai();
                        // Like the refresh, this ends the load-more indicator before the page has
                        // arrived.
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                };
                // 延迟100毫秒发送消息
                handler.sendEmptyMessageDelayed(0, 100);
            }
        });
    }

    //适配器
    private class MyAdapter extends BaseAdapter {
        /**
         * Starts empty so that getCount returns 0 before the first response.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list) {
            // Keeps the caller's list itself rather than a copy, so later appends to list1 appear
            // after the next notifyDataSetChanged.
            arrayList = list;
            MyAdapter.this.notifyDataSetChanged();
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when none is recycled; the holder stored as its tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_renqishangpin, null);
                holder.photo = (ImageView) convertView.findViewById(R.id.photo);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String photo = arrayList.get(position).optString("picPath");
            // optString yields "" when picPath is absent, so such products show moren128;
            // otherwise xUtils loads the URL with no GIF animation and no circular crop.
            if (photo.equals("")) {
                holder.photo.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setIgnoreGif(true)
                        .setCircular(false)
                        .build();
                x.image().bind(holder.photo, photo, imageOptions);
            }
            holder.name.setText(arrayList.get(position).optString("productName"));
            // optString turns the numeric integral into text, so 500 is shown as "500".
            holder.jifen.setText(arrayList.get(position).optString("integral"));
            return convertView;
        }

    }

    /**
     * Caches the photo, name and jifen views of one item_renqishangpin row.
     */
    public class ViewHolder {
        public ImageView photo;
        public TextView name;
        public TextView jifen;
    }

}
