/*
 * Searches projects by keyword and shows them in a pull-to-refresh list, with status labels and
 * progress bars drawn per row. A page-1 search starts in getFromServer1, which posts to
 * home/searchProject; Analysis then replaces list1 and resets the page counter out. A search can
 * come from the keyboard search action, a pull-down, or an "account0" broadcast. A pull-up fills
 * js_request0 with page out and calls jiazai, and Analysis11 appends the returned rows to list1.
 * Both requests scope the search from the "biaoshi" extra: 2 searches the company stored in
 * "config" preferences, and any other number searches the org given by the "id" extra. MyAdapter
 * draws list1; huoqu posts js_request8 and passes the returned rate to handler1, which stores it
 * on a list1 row.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SousuoxiangmuActivity1 extends AppCompatActivity {
    /**
     * Shows MyAdapter's rows; the avatar click listener also uses it, through getPositionForView,
     * to find which row a clicked view belongs to.
     */
    private ListViewForScrollView list;
    private TextView text_fanhui;
    private EditText ed;
    /**
     * Current results, null until the first successful search. Analysis swaps in a new list,
     * Analysis11 appends to it, and the adapter holds this same list object, so rows appended here
     * show after notifyDataSetChanged.
     */
    private List<JSONObject> list1 = null;
    private List<JSONObject> list3 = null;
    private MyAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Page number the next load-more sends. It starts at 0, Analysis sets it to 2 whenever a
     * page-1 response has rows, and each load-more increments it.
     */
    private int out;
    /**
     * Kept in a field so onDestroy can unregister the same receiver instance that
     * registerMyReceiver registered.
     */
    private MyReceiver mMyReceiver;
    private EditText edtext,edtext1;
    private PopupWindow popWin;
    private JSONObject js_request = new JSONObject();
    private JSONObject js_request2 = new JSONObject();
    private JSONObject js_request3 = new JSONObject();
    private JSONObject js_request4 = new JSONObject();
    /**
     * Request body reused for every load-more; each put replaces the earlier value under the same
     * key, so repeated pulls only change keywords and pageNum.
     */
    private JSONObject js_request0 = new JSONObject();
    /**
     * Body that huoqu posts to target/getTargetYieldRate.
     */
    private JSONObject js_request8 = new JSONObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pull callbacks and the search action below read ed, which is assigned later in this
        // method; this works because those callbacks only run after onCreate has returned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuoxiangmu1);
        // Declared final so the search action listener can make the refresh layout visible.
        final PullToRefreshLayout pop=(PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The Handler is created without a Looper, so it binds to the main thread,
                        // and this runs there 300 ms after the pull. The search request is
                        // asynchronous, so refreshFinish is called right away and does not wait
                        // for the response.
                        getFromServer1();

                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Builds the same scope as getFromServer1: companyId defaults to 0 when no
                        // value is stored.
                        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                        int companyId = sharedPreferences.getInt("companyId", 0);
                        Intent intent = getIntent();
                        String biaoshi = intent.getStringExtra("biaoshi");
                        // biaoshi must be a numeric string; if the extra is missing or not a
                        // number, Integer.valueOf throws and nothing in this handler completes.
                        int biaoshi1 = Integer.valueOf(biaoshi);
                        try {
                            if (biaoshi1 == 2) {

                                js_request0.put("type", 0);
                                js_request0.put("companyId",companyId);
                            } else{
                                String id = intent.getStringExtra("id");
                                int id1 = Integer.valueOf(id);
                                js_request0.put("type", 1);
                                js_request0.put("orgId",id1);
                            }
                            // The current text of the search box is sent, so loading more
                            // continues the keyword typed last. out is the next page, 2 after a
                            // search.
                            js_request0.put("keywords", ed.getText().toString());
                            js_request0.put("pageNum", out);
                            // pageNum is put before the increment. After a search sets out to 2,
                            // the first load-more sends page 2 and the second sends page 3.
                            out++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // jiazai only starts the request; loadmoreFinish below is called before
                        // the rows arrive, and Analysis11 appends them later.
                        jiazai();

                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        //关闭此页面
        text_fanhui = (TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the back navigation and then finish, so this screen closes.
                onBackPressed();
                finish();
            }
        });

        list = (ListViewForScrollView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list1, which is the same list the adapter is showing. The
                // detail screen gets the project id as a string and pos "0".
                Intent intent = new Intent(SousuoxiangmuActivity1.this, XiangmuxiangqingActivity1.class);
                try {
                    intent.putExtra("id",String.valueOf(list1.get(position).getInt("id")));
                } catch (JSONException e) {
                    // If the row has no integer "id", the exception is printed and the detail
                    // screen still starts, just without an id extra.
                    e.printStackTrace();
                }
                intent.putExtra("pos",String.valueOf(0));
                startActivity(intent);
            }
        });
        ed = (EditText)findViewById(R.id.ed);
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the keyboard's search action. Returning false leaves the editor's
                // default handling in place for every action.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){//点击搜索
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SousuoxiangmuActivity1.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Shows the refresh layout and the list once a search is made, then runs the
                    // page-1 search with the current text.
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    getFromServer1();
                }
                return false;
            }
        });
        // Registered last, so ed and adapter already exist before any "account0" broadcast can
        // start getFromServer1.
        registerMyReceiver();
    }
    //注册接收广播
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 only affects ordering when the broadcast is sent as an ordered broadcast.
        filter.setPriority(1000);
        filter.addAction("account0");
        registerReceiver(mMyReceiver, filter);
    }
    @Override
    public void onDestroy(){
        // Pairs with the registration made in onCreate; it runs before super.onDestroy.
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }
    public class MyReceiver extends BroadcastReceiver {

        //继承BroadcastReceiver类，重写onReceive方法

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "account0" triggers work. The page-1 search is started from a new thread, and
            // the HTTP call itself is asynchronous.
            if ("account0".equals(intent.getAction())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getFromServer1();
                    }
                }).start();
            }

        }
    }
    /**
     * Replaces list1 with the rows under the response's "list" key and gives that list to the
     * adapter. list1 is swapped for a fresh list before parsing starts. getJSONArray throws if the
     * key is missing or is not an array.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i < orgInfo.length(); i++) {
            final JSONObject buf = orgInfo.getJSONObject(i);
            // These opt reads fall back to 0 or an empty string when a key is missing; only buf
            // itself is added to the list.
            int status = buf.optInt("status");
            int laveDay = buf.optInt("laveDay");
            int id = buf.optInt("id");
            int companyId = buf.optInt("companyId");
            int responsibleId = buf.optInt("responsible");
            int type = buf.optInt("projLevel");
            int delayMark = buf.optInt("delayMark");
            int okrs = buf.optInt("okrs");
            int priority = buf.optInt("priority");
            int auditor = buf.optInt("auditor");
            String name = buf.optString("realName");
            String photo = buf.optString("photo");
            String s1 = buf.optString("beginTime");
            String s2 = buf.optString("processTime");
            String description = buf.optString("description");
            String s3 = buf.optString("endTime");
            String s4 = buf.optString("name");
            // out is set inside the loop, so it is reset to 2 only when the response contains at
            // least one row; an empty result leaves out as it was.
            out = 2;
            list1.add(buf);
        }
        // The adapter keeps this list reference, so later appends by Analysis11 land in the list
        // it displays.
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Appends a further page to the existing list1 and sets that same list on the adapter again,
     * which calls notifyDataSetChanged. Rows are added in the order the server returns them.
     */
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i < orgInfo.length(); i++) {
            final JSONObject buf = orgInfo.getJSONObject(i);
            int status = buf.optInt("status");
            int laveDay = buf.optInt("laveDay");
            int id = buf.optInt("id");
            int companyId = buf.optInt("companyId");
            int responsibleId = buf.optInt("responsible");
            int type = buf.optInt("projLevel");
            int delayMark = buf.optInt("delayMark");
            int okrs = buf.optInt("okrs");
            int priority = buf.optInt("priority");
            int auditor = buf.optInt("auditor");
            String name = buf.optString("realName");
            String photo = buf.optString("photo");
            String s1 = buf.optString("beginTime");
            String s2 = buf.optString("processTime");
            String description = buf.optString("description");
            String s3 = buf.optString("endTime");
            String s4 = buf.optString("name");
            list1.add(buf);
        }
        adapter.setdata(list1);
        return list1;
    }
    public void jiazai() {
        // App.jiekou is the base address prefixed to the endpoint path. Same endpoint as the
        // page-1 search, with the body built by onLoadMore.
        RequestParams params = new RequestParams(App.jiekou + "home/searchProject");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {
                // The raw response is logged before parsing; if the JSON is malformed, the
                // exception is printed and the list stays unchanged.
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis11(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged; the list and out stay as they were.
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
     * Builds a fresh body for page 1 on every call, so keys set by load-mores in js_request0 never
     * reach it. With biaoshi "2" the body is type 0 plus companyId; with any other number it is
     * type 1 plus orgId taken from the "id" extra.
     */
    public void getFromServer1() {
        // This local object hides the field of the same name, which this method does not use.
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        Intent intent = getIntent();
        String biaoshi = intent.getStringExtra("biaoshi");
        int biaoshi1 = Integer.valueOf(biaoshi);
        try {
            if (biaoshi1 == 2) {

                js_request.put("type", 0);
                js_request.put("companyId",companyId);
            } else{
                String id = intent.getStringExtra("id");
                int id1 = Integer.valueOf(id);
                js_request.put("type", 1);
                js_request.put("orgId",id1);
            }
            // An empty search box sends an empty keywords string.
            js_request.put("keywords", ed.getText().toString());
            js_request.put("pageNum", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "home/searchProject");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Replaces the displayed rows and resets out, so the next pull-up asks for
                    // page 2.
                    Analysis(responseInfo);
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
     * Counts whole days between two "yyyy-MM-dd ..." strings and ignores everything after the
     * first space. For example, the 10th of a month minus the 1st of the same month gives 9. Any
     * parse failure, including an empty string, is swallowed and returns 0.
     */
    public static int getDateDays(String endDate, String beginDate) {
        String[] endParts = endDate.split(" ");
        String endDay = endParts[0];
        String[] beginParts = beginDate.split(" ");
        String beginDay = beginParts[0];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateBegin;
        Date dateEnd;
        int betweenDays = 0;
        try {
            dateEnd = sdf.parse(endDay);//将字符串parse成日期
            dateBegin = sdf.parse(beginDay);
            // The millisecond difference is divided by 86,400,000 and then truncated by the
            // integer cast; the result is negative when endDate falls before beginDate.
            betweenDays = (int) ((dateEnd.getTime() - dateBegin.getTime()) / (1000 * 60 * 60 * 24));//转化成天
        } catch (Exception e) {
        }
        return betweenDays;
    }
    /**
     * Binds one project row per JSONObject in arrayList. Rows are recycled through ViewHolder
     * tags, so getView sets each part of a row's visibility and text again on every bind.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;
        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<JSONObject>();
        }
        public void setdata(List<JSONObject> list1) {
            // Keeps the caller's list rather than a copy, so changes made to list1 elsewhere show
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
            // The item id is simply the row's position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // This fresh holder is only used when a view is inflated; when a view is recycled, it
            // is replaced by the holder stored in the view's tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_xiangmu_item, null);
                holder.text_name = (TextView)convertView.findViewById(R.id.text_name);
                holder.renwu = (ImageView)convertView.findViewById(R.id.renwu);
                holder.fenlei = (TextView)convertView.findViewById(R.id.fenlei);
                holder.text_shijian = (TextView)convertView.findViewById(R.id.text_shijian);
                holder.text_xiangqing = (TextView)convertView.findViewById(R.id.text_xiangqing);
                holder.text_bumen = (TextView)convertView.findViewById(R.id.text_bumen);
                holder.shenhe = (TextView)convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView)convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView)convertView.findViewById(R.id.shijian);
                holder.dabiaozhi = (TextView)convertView.findViewById(R.id.dabiaozhi);
                holder.youxianji = (TextView)convertView.findViewById(R.id.youxianji);
                holder.imageButton2 = (ImageView)convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView)convertView.findViewById(R.id.shenhetu);
                holder.weikaishibg = (ImageView)convertView.findViewById(R.id.weikaishibg);
                holder.yijiezhibg = (ImageView)convertView.findViewById(R.id.yijiezhibg);
                holder.hongqi = (ImageView)convertView.findViewById(R.id.hongqi);
                holder.sanjiao = (ImageView)convertView.findViewById(R.id.sanjiao);
                holder.kaishishijian = (TextView)convertView.findViewById(R.id.kaishishijian);
                holder.jiezhiriqi = (TextView)convertView.findViewById(R.id.jiezhiriqi);
                holder.dangqianriqi = (TextView)convertView.findViewById(R.id.dangqianriqi);
                holder.jihuariqi = (TextView)convertView.findViewById(R.id.jihuariqi);
                holder.dangqianriqi1 = (TextView)convertView.findViewById(R.id.dangqianriqi1);
                holder.jihuariqi1 = (TextView)convertView.findViewById(R.id.jihuariqi1);
                holder.dangqianriqi2 = (TextView)convertView.findViewById(R.id.dangqianriqi2);
                holder.jihuariqi2 = (TextView)convertView.findViewById(R.id.jihuariqi2);
                holder.weikaishi = convertView.findViewById(R.id.weikaishi);
                holder.yijiezhi = convertView.findViewById(R.id.yijiezhi);
                holder.dangqianjindu = convertView.findViewById(R.id.dangqianjindu);
                holder.jihuajindu = convertView.findViewById(R.id.jihuajindu);
                holder.jiezhijindu = convertView.findViewById(R.id.jiezhijindu);
                // The avatar listener is attached once per inflated view, so at click time it
                // looks up the row with getPositionForView instead of capturing a position that
                // recycling would make stale.
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(SousuoxiangmuActivity1.this,GerenxinxiActivity.class);
                        try {
                            // Reads from list1, which is the same object setdata gave the adapter.
                            // The "responsible" id is passed as a string.
                            intent.putExtra("id", String.valueOf(list1.get(list.getPositionForView(v)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.renwu.setVisibility(View.INVISIBLE);
                String photo = arrayList.get(position).optString("photo");
                // An empty photo shows the default drawable. Otherwise xUtils loads the image into
                // the avatar as a circle and skips GIF animation.
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime") + "~" + arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                // projLevel 1 shows company level and 2 shows department level; other values leave
                // the text unchanged.
                int classify = arrayList.get(position).optInt("projLevel");
                if (classify == 1) {
                    holder.fenlei.setText("公司级");
                } else if (classify == 2) {
                    holder.fenlei.setText("部门级");
                }
                // Priority 1–3 map to low/medium/high in blue, yellow and red. Any other value,
                // including a missing one (0), shows "none" in dark grey.
                int priority = arrayList.get(position).optInt("priority");
                if (priority == 1) {
                    holder.youxianji.setText("低");
                    holder.youxianji.setTextColor(Color.parseColor("#4c8aff"));
                } else if (priority == 2) {
                    holder.youxianji.setText("中");
                    holder.youxianji.setTextColor(Color.parseColor("#ffc60f"));
                } else if (priority == 3) {
                    holder.youxianji.setText("高");
                    holder.youxianji.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    holder.youxianji.setText("无");
                    holder.youxianji.setTextColor(Color.parseColor("#343434"));
                }
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                // A missing or non-integer status throws and jumps to the catch at the end, so
                // nothing after this line is set for that row.
                int type = arrayList.get(position).getInt("status");


                String kaishi = arrayList.get(position).optString("beginTime");
                // substring(5) drops the leading year and dash, and the remaining dashes become
                // dots, so "yyyy-MM-dd" shows as "MM.dd". Strings of five characters or fewer are
                // skipped.
                if(kaishi.length()>5) {
                    holder.kaishishijian.setText("项目开始 " + kaishi.substring(5).replaceAll("-", "."));
                }
                String jieshu = arrayList.get(position).optString("endTime");
                if(jieshu.length()>5) {
                    holder.jiezhiriqi.setText("项目截止 " + jieshu.substring(5).replaceAll("-", "."));
                }


                WindowManager wm = getWindowManager();
                // Bars are scaled to 88.2% of the screen width; for example, a 1080 px wide
                // display gives wid 952.
                int width = wm.getDefaultDisplay().getWidth();
                int wid = (int) (width * 0.882);
                // Statuses 0, 1, 3 and 5 show only the "not started" block, status 4 shows only
                // the "ended" block, and every other status shows the three progress bars with
                // their date labels.
                if (type == 0 || type == 1 || type == 3 || type == 5) {
                    holder.weikaishi.setVisibility(View.VISIBLE);
                    holder.weikaishibg.setVisibility(View.VISIBLE);
                    holder.yijiezhi.setVisibility(View.GONE);
                    holder.yijiezhibg.setVisibility(View.GONE);
                    holder.dangqianjindu.setVisibility(View.GONE);
                    holder.jihuajindu.setVisibility(View.GONE);
                    holder.jiezhijindu.setVisibility(View.GONE);
                    holder.hongqi.setVisibility(View.GONE);
                    holder.sanjiao.setVisibility(View.GONE);
                    holder.dangqianriqi.setVisibility(View.GONE);
                    holder.jihuariqi.setVisibility(View.GONE);
                    holder.dangqianriqi1.setVisibility(View.GONE);
                    holder.jihuariqi1.setVisibility(View.GONE);
                    holder.dangqianriqi2.setVisibility(View.GONE);
                    holder.jihuariqi2.setVisibility(View.GONE);
                }else if (type==4){
                    holder.yijiezhi.setVisibility(View.VISIBLE);
                    holder.yijiezhibg.setVisibility(View.VISIBLE);
                    holder.weikaishi.setVisibility(View.GONE);
                    holder.weikaishibg.setVisibility(View.GONE);
                    holder.dangqianjindu.setVisibility(View.GONE);
                    holder.jihuajindu.setVisibility(View.GONE);
                    holder.jiezhijindu.setVisibility(View.GONE);
                    holder.hongqi.setVisibility(View.GONE);
                    holder.sanjiao.setVisibility(View.GONE);
                    holder.dangqianriqi.setVisibility(View.GONE);
                    holder.jihuariqi.setVisibility(View.GONE);
                    holder.dangqianriqi1.setVisibility(View.GONE);
                    holder.jihuariqi1.setVisibility(View.GONE);
                    holder.dangqianriqi2.setVisibility(View.GONE);
                    holder.jihuariqi2.setVisibility(View.GONE);
                }else {
                    holder.yijiezhibg.setVisibility(View.GONE);
                    holder.weikaishibg.setVisibility(View.GONE);
                    holder.yijiezhi.setVisibility(View.GONE);
                    holder.weikaishi.setVisibility(View.GONE);
                    holder.dangqianjindu.setVisibility(View.VISIBLE);
                    holder.jihuajindu.setVisibility(View.VISIBLE);
                    holder.jiezhijindu.setVisibility(View.VISIBLE);
                    holder.hongqi.setVisibility(View.VISIBLE);
                    holder.sanjiao.setVisibility(View.VISIBLE);
                    // Total span of the project in days. A zero span is raised to 1 so that the
                    // width divisions below never divide by zero.
                    int zongshu = getDateDays(arrayList.get(position).optString("endTime"), arrayList.get(position).optString("beginTime"));
                    if (zongshu == 0) {
                        zongshu = 1;
                    }
                    // shiji counts days from begin to processTime (actual progress); jihua counts
                    // days from begin to currentTime (planned progress).
                    int shiji = getDateDays(arrayList.get(position).optString("processTime"), arrayList.get(position).optString("beginTime"));
                    int jihua = getDateDays(arrayList.get(position).optString("currentTime"), arrayList.get(position).optString("beginTime"));
                    // Whichever bar is shorter is brought to the front so it is not hidden behind
                    // the longer one; the parent is re-laid out and redrawn so the new order takes
                    // effect.
                    if (shiji > jihua) {
                        View parentView = (View) holder.jihuajindu.getParent();
                        holder.jihuajindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    } else {
                        View parentView = (View) holder.dangqianjindu.getParent();
                        holder.dangqianjindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    }
                    // Widths are scaled to the total span. With a 10-day span and wid 952, 4
                    // actual days give 380 px and 6 planned days give 571 px, while the end bar is
                    // always wid. The widths are not clamped, so a date past the end gives a bar
                    // wider than wid.
                    holder.dangqianjindu.getLayoutParams().width = shiji * wid / zongshu;
                    holder.jihuajindu.getLayoutParams().width = jihua * wid / zongshu;
                    holder.jiezhijindu.getLayoutParams().width = zongshu * wid / zongshu;
                    // The actual-progress label takes one of three positions: dangqianriqi1 when
                    // the bar is at most 25 px, dangqianriqi2 when it reaches the full width
                    // (zongshu * wid / zongshu equals wid), and dangqianriqi otherwise.
                    if (holder.dangqianjindu.getLayoutParams().width <= 25) {
                        holder.dangqianriqi1.setVisibility(View.VISIBLE);
                        holder.dangqianriqi.setVisibility(View.GONE);
                        holder.dangqianriqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi1.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }
                    } else if (holder.dangqianjindu.getLayoutParams().width >= zongshu * wid / zongshu) {
                        holder.dangqianriqi2.setVisibility(View.VISIBLE);
                        holder.dangqianriqi1.setVisibility(View.GONE);
                        holder.dangqianriqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi2.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }
                    } else {
                        holder.dangqianriqi.setVisibility(View.VISIBLE);
                        holder.dangqianriqi1.setVisibility(View.GONE);
                        holder.dangqianriqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }
                    }


                    // The planned-progress label uses the same three-way choice, but its short-bar
                    // threshold is 50 px instead of 25.
                    if (holder.jihuajindu.getLayoutParams().width <= 50) {
                        holder.jihuariqi1.setVisibility(View.VISIBLE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("currentTime").length() > 5) {
                            holder.jihuariqi1.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    } else if (holder.jihuajindu.getLayoutParams().width >= zongshu * wid / zongshu) {
                        holder.jihuariqi2.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("currentTime").length() > 5) {
                            holder.jihuariqi2.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    } else {
                        holder.jihuariqi.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("currentTime").length() > 5) {
                            holder.jihuariqi.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    }
                }

                SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                // The logged-in user's id, 0 if none is stored, compared below with the row's
                // "responsible" field.
                int id = sharedPreferences.getInt("id", 0);
                // Status label and colour per status. Only 2 and 4 show the WBS count, which opens
                // WbsActivity for this project's id.
                if (type == 0) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    // For a status-0 row, the accept icon is set only when the current user is the
                    // project's responsible person; otherwise the icon is removed from layout.
                    if (arrayList.get(position).optInt("responsible") == id) {
                        holder.renwu.setImageResource(R.drawable.jieshouxiangmu);
                    } else {
                        holder.renwu.setVisibility(View.GONE);
                    }
                } else if (type == 1) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                } else if (type == 2) {
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    int value = arrayList.get(position).optInt("okrs");
                    holder.dabiaozhi.setText("WBS：" + value);
                    // A new listener is set on every bind, and position is captured final, so a
                    // recycled view always opens WBS for the row it currently shows.
                    holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1=new Intent(SousuoxiangmuActivity1.this,WbsActivity.class);
                            intent1.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                            startActivity(intent1);
                        }
                    });

                } else if (type == 3) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                } else if (type == 4) {
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    int value = arrayList.get(position).optInt("okrs");
                    holder.dabiaozhi.setText("WBS：" + value);
                    holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1=new Intent(SousuoxiangmuActivity1.this,WbsActivity.class);
                            intent1.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                            startActivity(intent1);
                        }
                    });
                    // Status 4 replaces the status icon and label with the time and day fields;
                    // the block below then sets the shijian text and hides tianshu.
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                    holder.tianshu.setText("已截止");
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                } else if (type == 5) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
                // A missing or non-integer laveDay throws here, so the visibility block below is
                // skipped for that row.
                int laveDay = arrayList.get(position).getInt("laveDay");
                if (type == 2) {
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                    // Zero or positive remaining days show as "remaining N days". A negative count
                    // shows as "delayed", and substring(1) strips the minus sign, so -3 shows
                    // "3天".
                    if (laveDay == 0) {
                        holder.shijian.setText("剩余");
                        holder.tianshu.setText(String.valueOf(0) + "天");
                    } else if (laveDay > 0) {
                        holder.shijian.setText("剩余");
                        holder.tianshu.setText(String.valueOf(laveDay) + "天");
                    } else {
                        holder.shijian.setText("延迟");
                        holder.tianshu.setText(String.valueOf(laveDay).substring(1) + "天");
                    }
                } else if (type == 4) {
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                } else {
                    // Every status other than 2 and 4 shows the status icon and label and keeps
                    // the time fields' space in the layout, but invisible.
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;

        }
    }
    /**
     * Adapter for a list of records, one line per entry, showing each entry's "content" field in
     * the arrayadapter_sousuo layout.
     */
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given list reference and redraws.
         */
        public void setdata(List<JSONObject> list3) {
            arrayList = list3;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.arrayadapter_sousuo, null);
                holder.jilu = (TextView) convertView.findViewById(R.id.jilu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            try {
                // getString throws when "content" is missing; the exception is printed and the
                // line keeps whatever text it had.
                holder.jilu.setText(arrayList.get(position).getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
    /**
     * Cached child views of one list_xiangmu_item row, stored as the view's tag so a recycled row
     * skips the findViewById calls.
     */
    public class ViewHolder {
        public TextView text_shijian, fenlei, text_bumen, text_xiangqing, text_name, tianshu, shijian, dabiaozhi,youxianji,shenhe,
                kaishishijian,jiezhiriqi,dangqianriqi1,jihuariqi1,dangqianriqi2,jihuariqi2,dangqianriqi,jihuariqi;
        public ImageView renwu, imageButton2,shenhetu,weikaishibg,yijiezhibg,hongqi,sanjiao;
        public View weikaishi,yijiezhi,dangqianjindu,jihuajindu,jiezhijindu;
    }
    public class ViewHolder1 {
        public TextView jilu;
    }
    /**
     * Posts the user id, company id and project id of the list1 row at position to target/tasks. A
     * code 200 response opens JiechuguanlianActivity for that project; any other code shows the
     * server's msg in a toast.
     */
    public void quanxian(final int position) {
        JSONObject quanxian=new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            quanxian.put("clientId",id);
            quanxian.put("companyId",companyId);
            // optInt gives 0 when the row has no "id".
            quanxian.put("id",list1.get(position).optInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/tasks");
        params.setAsJsonContent(true);
        params.setBodyContent(quanxian.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        Intent intent = new Intent(SousuoxiangmuActivity1.this,JiechuguanlianActivity.class);
                        // position is read from list1 again when the response arrives, not when
                        // the request was sent.
                        intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                        startActivity(intent);
                    } else {
                        Toast.makeText(SousuoxiangmuActivity1.this,msg,Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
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
     * Posts js_request8 to target/getTargetYieldRate. On code 200, reachRate is read from result
     * and passed to handler1 in a Message together with the row position; any other code shows a
     * failure toast.
     */
    public void huoqu(final int position) {
        RequestParams params = new RequestParams(App.jiekou + "target/getTargetYieldRate");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request8.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        String rate = result.optString("reachRate");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = position;
                        msg.obj = rate;
                        handler1.sendMessage(msg);
                    }else {
                        Toast.makeText(SousuoxiangmuActivity1.this,"获取失败！",Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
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
     * Created during activity construction on the main thread, so it updates list1 and the adapter
     * there. Only what == 1 is handled: it stores the rate as "reachRate1" on the row at arg1 and
     * then redraws the list.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int position = msg.arg1;
                    String rate = (String) msg.obj;
                    // The row object is shared with the adapter's list, so writing into it here is
                    // enough for notifyDataSetChanged to pick up the change.
                    JSONObject object = list1.get(position);
                    try {
                        object.put("reachRate1", rate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
