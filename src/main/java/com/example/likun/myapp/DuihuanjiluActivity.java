/*
 * Shows the signed-in client's exchange records in a pull-to-refresh list, with paging, detail
 * navigation and a confirm-receipt action on each item. duihuanjilu posts the client id read from
 * the "config" preferences. jilujiexi then replaces list1 with the first page, switches between
 * the list and the empty placeholder, and hands list1 to MyAdapter. Load-more fills the js_request
 * field with pageNum yeshu and the client id, and duihuanjiazai/jilujiazai append the next page
 * onto the same list1 object the adapter holds. Confirming receipt posts the record id and reloads
 * from the first page on success.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class DuihuanjiluActivity extends AutoLayoutActivity {
    private TextView text_fanhui;
    private ListViewForScrollView listView;
    /**
     * Records currently shown; after setdata the adapter holds this same list, so rows appended
     * here appear on the next notify. Null until the first response is parsed.
     */
    private List<JSONObject> list1 = null;
    private MyAdapter adapter;
    private PullToRefreshLayout pop;
    private ProgressDialog progressDialog;
    private LinearLayout yincang;
    private Button guang;
    /**
     * Page number the next load-more will request; set to 2 each time the first page is parsed and
     * incremented after each appended page.
     */
    private int yeshu;
    /**
     * Request body used only by load-more; duihuanjilu builds its own local object of the same
     * name, so the first-page request carries clientId but no pageNum.
     */
    private JSONObject js_request = new JSONObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duihuanjilu);
        // The request is asynchronous and its callback runs after onCreate returns, so intview has
        // already assigned adapter, pop and yincang by the time jilujiexi uses them.
        duihuanjilu();
        intview();
    }
   //兑换记录
    public void duihuanjilu(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
        // Defaults to 0 when no id has been stored.
        int id=sp.getInt("id", 0);
        try {
            js_request.put("clientId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams= new RequestParams(App.jiekou+"exchange/exchangeRecord");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request.toString());
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong",result.toString());
                try {
                    // A body that is not JSON or lacks a "list" array throws before list1 is
                    // replaced, leaving the current rows and views as they were.
                    list1=jilujiexi(result);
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
    //解析
    public  List<JSONObject>  jilujiexi(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JSONArray list = jsonObject.getJSONArray("list");
       // A fresh list, so a refresh discards records appended by earlier load-more pages.
       list1 = new ArrayList<>();
        // An empty first page shows the yincang placeholder instead of the pull-to-refresh list.
        if (list.length()==0){
            yincang.setVisibility(View.VISIBLE);
            pop.setVisibility(View.GONE);
        }else {
            pop.setVisibility(View.VISIBLE);
            yincang.setVisibility(View.GONE);
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject jsonObject1 = list.getJSONObject(i);
            String createDate = jsonObject1.optString("createDate");
            String picPath = jsonObject1.optString("picPath");
            String productName = jsonObject1.optString("productName");
            int productId = jsonObject1.optInt("productId");
            int prodNum = jsonObject1.optInt("prodNum");
            int isReceiving = jsonObject1.optInt("isReceiving");
            int id = jsonObject1.optInt("id");
            int integralCount = jsonObject1.optInt("integralCount");
            list1.add(jsonObject1);
        }
        // Page 1 has just been loaded, so the next load-more asks for page 2; this also resets
        // paging after a pull-to-refresh or a confirmed receipt.
        yeshu=2;
        adapter.setdata(list1);
        return list1;
    }
    //记录加载
    public void duihuanjiazai(){
        RequestParams requestParams= new RequestParams(App.jiekou+"exchange/exchangeRecord");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request.toString());
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong",result.toString());
                try {
                    jilujiazai(result);
                    // Only reached when jilujiazai did not throw, so after a malformed response or
                    // an error the next load-more requests the same page number again.
                    ++yeshu;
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
    //解析
    public  List<JSONObject>  jilujiazai(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JSONArray list = jsonObject.getJSONArray("list");
        // Appends onto list1 without clearing it, so list1 must already exist from jilujiexi; an
        // empty array adds nothing and does not show the placeholder, unlike the first-page parse.
        for (int i=0;i<list.length();i++){
            JSONObject jsonObject1=list.getJSONObject(i);
            String createDate=jsonObject1.optString("createDate");
            String picPath=jsonObject1.optString("picPath");
            String productName=jsonObject1.optString("productName");
            int productId=jsonObject1.optInt("productId");
            int prodNum=jsonObject1.optInt("prodNum");
            int isReceiving=jsonObject1.optInt("isReceiving");
            int id=jsonObject1.optInt("id");
            int integralCount=jsonObject1.optInt("integralCount");
            list1.add(jsonObject1);
        }
        // Passing the same list again still triggers notifyDataSetChanged, which redraws with the
        // appended rows.
        adapter.setdata(list1);
        return list1;
    }
    //确认收货
    public void queren(final int position) {
        // position indexes list1, and the record's numeric id is sent, read as 0 if absent. The
        // caller has already shown progressDialog, which each branch of onSuccess and onError
        // dismisses.
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("id", list1.get(position).optInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams(App.jiekou + "exchange/confirmReceipt");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request.toString());
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    if (code == 200) {
                        progressDialog.dismiss();
                        Toast.makeText(DuihuanjiluActivity.this, "确认收货成功！", Toast.LENGTH_SHORT).show();
                        // Reloads from page 1 so the list reflects the server's records after the
                        // confirmation.
                        duihuanjilu();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(DuihuanjiluActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
  //控件初始化
    private void intview(){
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both back controls call onBackPressed and then finish.
                DuihuanjiluActivity.this.onBackPressed();
                finish();
            }
        });
        yincang=(LinearLayout)findViewById(R.id.yincang);
        guang=(Button)findViewById(R.id.guang);
        guang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuihuanjiluActivity.this.onBackPressed();
                finish();
            }
        });
        listView=(ListViewForScrollView)findViewById(R.id.list) ;
        adapter=new MyAdapter(DuihuanjiluActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Intent intent=new Intent(DuihuanjiluActivity.this,DuihuanxiangqingActivity.class);
                // The record id travels as a string and DuihuanxiangqingActivity parses it back
                // with Integer.valueOf; for example, id 37 is sent as "37".
                intent.putExtra("id",list1.get(position).optString("id"));
                startActivity(intent);
            }
        });
      pop=(PullToRefreshLayout) findViewById(R.id.refresh_view);
       pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
           @Override
           public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
               // A Handler created on the UI thread delays the reload by 200 ms. refreshFinish is
               // called as soon as the request is issued, not when its response arrives.
               Handler handler = new Handler() {
                   @Override
                   public void handleMessage(Message msg) {
                       duihuanjilu();
                       pullToRefreshLayout.refreshFinish(0);
                   }
               };
               handler.sendEmptyMessageDelayed(0, 200);

           }

           @Override
           public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
               Handler handler = new Handler() {
                   @Override
                   public void handleMessage(Message msg) {
                       // The client id is read again on every load-more and written into the
                       // js_request field, overwriting the previous page's values.
                       SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
                       int id=sp.getInt("id", 0);

                       try {
                           // The first load-more sends pageNum 2. yeshu advances only after that
                           // page's response has been parsed.
                           js_request.put("pageNum",yeshu);
                           js_request.put("clientId",id);
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       duihuanjiazai();
                       // The footer closes right away; the new rows appear later, when
                       // duihuanjiazai's callback parses them.
                       pullToRefreshLayout.loadmoreFinish(0);
                   }
               };
               handler.sendEmptyMessageDelayed(0, 100);
           }
       });
   }
    /**
     * Draws rows from whichever list setdata last supplied; it starts with an empty list, so
     * getCount is 0 before any data arrives.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();// 兑换记录数据
        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list3) {

            // Keeps the caller's list by reference rather than copying it.
            arrayList = list3;
            notifyDataSetChanged();// 刷新数据


        }
        @Override
        public int getCount() {
            return arrayList.size();//返回item个数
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
            // Rows are recycled: a new view and ViewHolder are inflated only when no convertView
            // is offered; otherwise the holder cached in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_duihuanjilu, null);
                holder.photo=(ImageView)convertView.findViewById(R.id.photo);
                holder.daishouhuo=(ImageView)convertView.findViewById(R.id.daishouhuo);
                holder.duihuan=(ImageView)convertView.findViewById(R.id.duihuan);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.jifen=(TextView)convertView.findViewById(R.id.jifen);
                holder.shuliang=(TextView)convertView.findViewById(R.id.shuliang);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are attached again on every bind because a recycled row may now show a
            // different position; each closure captures this call's position.
            holder.duihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog = ProgressDialog.show(DuihuanjiluActivity.this, "",
                            "正在加载中...");
                    queren(position);
                }
            });
            String photo= arrayList.get(position).optString("picPath");
            // optString yields an empty string for a missing picPath, which falls back to the
            // built-in placeholder image.
            if (photo.equals("")){
                holder.photo.setImageResource(R.drawable.moren128);
            }else {
                ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(false).build();
                x.image().bind(holder.photo,photo,imageOptions);
            }
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(DuihuanjiluActivity.this,ShangpinxiangqingActivity.class);
                    intent.putExtra("id",arrayList.get(position).optString("productId"));
                    startActivity(intent);
                }
            });
            int isReceiving=arrayList.get(position).optInt("isReceiving");
            // isReceiving 1 marks a record awaiting receipt and is the only case that offers the
            // confirm button; any other value, including a missing field read as 0, shows the
            // exchanged image.
            if (isReceiving==1){
                holder.daishouhuo.setImageResource(R.drawable.daishouhuo);
                holder.duihuan.setVisibility(View.VISIBLE);
            }else {
                holder.daishouhuo.setImageResource(R.drawable.yiduihuan);
                holder.duihuan.setVisibility(View.GONE);
            }
            // the word 确认收货 over the button shows and hides with it
            ((View) holder.duihuan.getParent()).setVisibility(holder.duihuan.getVisibility());
            // Quantity is shown with an x prefix; for example, prodNum 3 displays as "x3".
            holder.shuliang.setText("x"+arrayList.get(position).optString("prodNum"));
            holder.name.setText(arrayList.get(position).optString("productName"));
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(DuihuanjiluActivity.this,ShangpinxiangqingActivity.class);
                    intent.putExtra("id",arrayList.get(position).optString("productId"));
                    startActivity(intent);
                }
            });
            holder.jifen.setText(arrayList.get(position).optString("integralCount"));
            return convertView;
        }

    }
    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    public class ViewHolder {
        public ImageView photo;
        public ImageView daishouhuo;
        public ImageView duihuan;
        public TextView riqi;
        public TextView name;
        public TextView jifen;
        public TextView shuliang;

    }


}
