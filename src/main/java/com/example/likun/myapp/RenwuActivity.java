package com.example.likun.myapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Task list screen. It has a search box with a search-history list, one filter button per task
 * status, pull-to-refresh and load-more paging, and popups to accept, refuse, check, finish and
 * assess a task. Rows live in list1, which both the adapter and the click handlers index by
 * position, so the two must always hold the same list.
 */
public class RenwuActivity extends Activity {

    private TextView text_fanhui;
    private ListViewForScrollView list;
    private List<JSONObject> list1 = null;
    private List<JSONObject> list3 = null;
    private MyAdapter adapter;
    private TextView daishenhe;
    private TextView daipingjia;
    private TextView daijieshou;
    private TextView jinxing;
    private PopupWindow popWin;
    private EditText edtext,edtext1,edtext2;
    private EditText mubiao, renwu, jiaofu;
    private TextView yiwancheng;
    private TextView bohui;
    private TextView quxiao;
    /**
     * These request bodies are long-lived and shared. A row's action icon fills them and a popup
     * button posts them later. Keys put earlier are never removed (but js_request5 drops relValue
     * and deliver before each finish), so a later post carries them too. For example, js_request
     * keeps the "name" of the last status filter when it is reused for task/accept.
     */
    private JSONObject js_request = new JSONObject();
    private JSONObject js_request0 = new JSONObject();
    private JSONObject js_request1 = new JSONObject();
    private JSONObject js_request2 = new JSONObject();
    private JSONObject js_request3 = new JSONObject();
    private JSONObject js_request4 = new JSONObject();
    private JSONObject js_request5 = new JSONObject();
    private JSONObject js_request7 = new JSONObject();
    //创建一个ProgressDialog的引用
    private ProgressDialog progressDialog;
    private MyAdapter1 adapter1;
    private ListView list2;
    private TextView qingkong;
    private TextView lishi;
    private MyReceiver mMyReceiver;
    private int mCurrentIndex;
    private EditText ed;
    private EditText ed_jifen;
    private ImageView imageView33,imageView34,imageView35,imageView36;
    /**
     * 1 while the points field matches a preset or is empty, 2 once the user's number should be
     * kept. It is read only by the assess popup.
     */
    private int flag = 1;
    /**
     * Preset scores per grade, filled by jifenchaxun. They stay null until the task/toTaskSetPage
     * response has been parsed.
     */
    private String excellent;
    private String good;
    private String qualified;
    private String improved;
    /**
     * Star count 1 to 5 picked in the check popup; 0 until one is picked. getFromServer10 sends it
     * as "level".
     */
    private int starLevel1 = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renwu);

        // Loads the search history first, because the screen opens in history mode.
        getFromServer1();
        final PullToRefreshLayout pop = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        //刷新监听
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作

                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            getFromServer();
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
                        SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                        int id = sp.getInt("id", 0);
                        int companyId = sp.getInt("companyId", 0);
                        try {
                            // Paging counter. After a search, out is 2, so successive load-mores
                            // send pageNum 2, 3, 4… A negative counter only advances and adds no
                            // pageNum, so the request reuses any pageNum already in js_request0.
                            if(out<0){
                                out++;
                            }else{
                                js_request0.put("pageNum", out);
                                out++;
                            }
                            js_request0.put("clientId", id);
                            js_request0.put("companyId", companyId);
                            js_request0.put("name", ed.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Appends through Analysis11 instead of replacing the list.
                        getFromServer3();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }
        });

        //关闭当前界面
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        //待审核
        daishenhe=(TextView)findViewById(R.id.daishenhe);
        // Each status button puts its label as the search name and mirrors it into the search box.
        // The text is non-empty, so the box's watcher does not switch back to history mode. ed,
        // list2, qingkong and lishi are looked up later in onCreate. The listener runs only after
        // onCreate returns, so they are set by then.
        daishenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                int id = sp.getInt("id", 0);
                int companyId = sp.getInt("companyId", 0);
                try {
                    js_request.put("clientId",id);
                    js_request.put("companyId", companyId);
                    js_request.put("name", "待审核");
                    ed.setText("待审核");
                    getFromServer11();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //待评价
        daipingjia=(TextView)findViewById(R.id.daipingjia);
        daipingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                int id = sp.getInt("id", 0);
                int companyId = sp.getInt("companyId", 0);
                try {
                    js_request.put("clientId",id);
                    js_request.put("companyId", companyId);
                    js_request.put("name", "待评价");
                    ed.setText("待评价");
                    getFromServer11();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //待接受
        daijieshou=(TextView)findViewById(R.id.daijieshou);
        daijieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                int id = sp.getInt("id", 0);
                int companyId = sp.getInt("companyId", 0);
                try {
                    js_request.put("clientId",id);
                    js_request.put("companyId", companyId);
                    js_request.put("name", "待接受");
                    ed.setText("待接受");
                    getFromServer11();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //进行
        jinxing=(TextView)findViewById(R.id.jinxing);
        jinxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                int id = sp.getInt("id", 0);
                int companyId = sp.getInt("companyId", 0);
                try {
                    js_request.put("clientId",id);
                    js_request.put("companyId", companyId);
                    js_request.put("name", "进行中");
                    ed.setText("进行中");
                    getFromServer11();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //已完成
        yiwancheng=(TextView)findViewById(R.id.yiwancheng);
        yiwancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                int id = sp.getInt("id", 0);
                int companyId = sp.getInt("companyId", 0);
                try {
                    js_request.put("clientId",id);
                    js_request.put("companyId", companyId);
                    js_request.put("name", "已完成");
                    ed.setText("已完成");
                    getFromServer11();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //驳回
        bohui=(TextView)findViewById(R.id.bohui);
        bohui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                int id = sp.getInt("id", 0);
                int companyId = sp.getInt("companyId", 0);
                try {
                    js_request.put("clientId",id);
                    js_request.put("companyId", companyId);
                    js_request.put("name", "驳回");
                    ed.setText("驳回");
                    getFromServer11();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //取消
        quxiao=(TextView)findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                int id = sp.getInt("id", 0);
                int companyId = sp.getInt("companyId", 0);
                try {
                    js_request.put("clientId",id);
                    js_request.put("companyId", companyId);
                    js_request.put("name", "取消");
                    ed.setText("取消");
                    getFromServer11();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //清空
        qingkong =(TextView)findViewById(R.id.qingkong);
        lishi =(TextView)findViewById(R.id.lishi);

        qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFromServer2();
            }
        });

        list = (ListViewForScrollView)findViewById(R.id.list);
        //初始化适配器
        adapter = new MyAdapter(this);
        //调用ListView控件的setAdapter()方法，把数据set到控件中
        list.setAdapter(adapter);
        // tag "1" tells the detail screen the current user is this task's auditor, otherwise "0".
        // pos is always "0". A row without "auditor" throws in getInt, and the screen then starts
        // without tag and id.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //parent点击的AdapterView,view点击的AdapterView里面的View，position点击view的位置，
                // id点击view的id
                Intent intent = new Intent(RenwuActivity.this, Renwuxiangqing.class);
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                int id1 = sp.getInt("id", 0);
                try {
                    if(id1 == list1.get(position).getInt("auditor")){
                        intent.putExtra("tag", String.valueOf(1));
                    }else{
                        intent.putExtra("tag", String.valueOf(0));
                    }
                    intent.putExtra("id", String.valueOf(list1.get(position).getInt("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("pos", String.valueOf(0));
                startActivity(intent);
            }
        });
        list2 = (ListView)findViewById(R.id.list1);
        //初始化适配器
        adapter1 = new MyAdapter1(this);
        //调用ListView控件的setAdapter()方法，把数据set到控件中
        list2.setAdapter(adapter1);
        // Tapping a history entry runs it as a search and switches to result mode.
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                final int id1 = sp.getInt("id", 0);
                int companyId = sp.getInt("companyId", 0);
                try {
                    js_request.put("clientId",id1);
                    js_request.put("companyId", companyId);
                    js_request.put("name", list3.get(position).getString("content"));
                    ed.setText(list3.get(position).getString("content"));
                    getFromServer11();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ed = (EditText) findViewById(R.id.ed);

        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied box returns to history mode and reloads the history.
                if (s.length() == 0) {// 当搜索内容为0或被删空时，显示历史搜索列表
                    getFromServer1();
                    pop.setVisibility(View.GONE);
                    list.setVisibility(View.GONE);
                    list2.setVisibility(View.VISIBLE);
                    qingkong.setVisibility(View.VISIBLE);
                    lishi.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //关闭键盘
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key runs a search. Returning false lets the default editor
                // action run too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是“搜索”键
                    final InputMethodManager imm = (InputMethodManager) ed
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(RenwuActivity.this
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏虚拟键盘
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                    getFromServer();
                }
                return false;
            }
        });
        registerMyReceiver();
    }
    /**
     * Listens for the "account0" broadcast to reload the list. It must stay paired with the
     * unregisterReceiver in onDestroy.
     */
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("account0");
        registerReceiver(mMyReceiver, filter);
    }
    @Override
    public void onDestroy() {
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }
    /**
     * Adapter for the task rows. setdata keeps the passed list itself, so rows appended to list1
     * appear after the next setdata.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        /**
         * 构造函数
         */
        public MyAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            //先判断是否convertView为null（缓冲中有布局）
            if (convertView == null) {
                holder = new ViewHolder();
                //R.id.xxx避免了每次都要重新定义
                convertView = mInflater.inflate(
                        R.layout.list_quanbu_item, null);
                holder.text_name = (TextView)convertView.findViewById(R.id.text_name);
                holder.renwu = (ImageView)convertView.findViewById(R.id.renwu);
                holder.text_shijian = (TextView)convertView.findViewById(R.id.text_shijian);
                holder.textView2 = (TextView)convertView.findViewById(R.id.textView2);
                holder.jiangli = (TextView)convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView)convertView.findViewById(R.id.quanzhong);
                holder.mubiao=(TextView)convertView.findViewById(R.id.mubiao);
                holder.yincang=(TextView)convertView.findViewById(R.id.yincang);
                holder.text_xiangqing = (TextView)convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView)convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView)convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView)convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView)convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView)convertView.findViewById(R.id.shenhetu);
                holder.pingjia = (ImageView)convertView.findViewById(R.id.pingjia);
                holder.biaoshi = (ImageView)convertView.findViewById(R.id.biaoshi);

                //为view设置标签
                convertView.setTag(holder);
            }else
            {   //取出holder
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.yincang.setVisibility(View.GONE);
                // An empty photo uses the default drawable; otherwise xUtils loads it as a circle
                // and ignores GIFs.
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            //设置忽略gif图
                            .setIgnoreGif(true)
                                    //设置是否是圆形
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }
                holder.jiangli.setText("奖励： "+ arrayList.get(position).optString("rewardScore"));
                holder.textView2.setText("达标值： "+ arrayList.get(position).optString("relValue"));
                boolean name1 = arrayList.get(position).optString("relTargetName").equals("");
                boolean name2 = arrayList.get(position).optString("relProjectName").equals("");
                // With neither a target nor a project name, the placeholder is shown in the
                // divider colour and the marker icon is hidden.
                if(name1 & name2){
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.biaoshi.setVisibility(View.INVISIBLE);
                }else{
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    // optString gives "" for a missing key and the text "null" for a JSON null,
                    // never a Java null. So only an absent or empty relTargetId selects the
                    // project branch, and a JSON null counts as a target.
                    if((arrayList.get(position).optString("relTargetId") == null) ||
                            (arrayList.get(position).optString("relTargetId").equals(""))){
                        holder.biaoshi.setImageResource(R.drawable.xiangmup);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                    }else{
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                    }
                };
                // Expects hours written with a decimal point, as a JSON double renders. For
                // example, 2.0 gives intNumber "2" and last digit "0", so "工时(h): 2" is shown; 2.5
                // is shown unchanged. A value with no "." is shown as it is.
                String out = arrayList.get(position).optString("hours");
                String intNumber = out.indexOf(".") < 0 ? out : out.substring(0, out.indexOf("."));
                String lastDigit = out.indexOf(".") < 0 ? "" : out.substring(out.length()-1,out.length());
                if(lastDigit.equals("0")){
                    holder.quanzhong.setText("工时(h): "+intNumber);
                }else{
                    holder.quanzhong.setText("工时(h): "+arrayList.get(position).optString("hours"));
                }
                // getString throws for a missing beginTime or endTime. The rest of this row is
                // then skipped, so a recycled view keeps the previous row's values.
                holder.text_shijian.setText(arrayList.get(position).getString("beginTime")+"~"+
                        arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));

                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                // Status codes as labelled below: 0 待接受, 1 待审核, 2 进行中, 3 待评价, 4 驳回, 5 已完成, 6 取消.
                int status = arrayList.get(position).getInt("status");
                if(status == 5){
                    holder.pingjia.setVisibility(View.VISIBLE);
                }else{
                    holder.pingjia.setVisibility(View.GONE);
                }
                //状态判断
                holder.renwu.setVisibility(View.INVISIBLE);
                SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                final int id = sp.getInt("id", 0);
                //待接受
                if (status == 0) {
                    // Indexes list1 instead of arrayList. These are the same list only because
                    // setdata is always given list1.
                    if (list1.get(position).optInt("responsible") == id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.renwu.setImageResource(R.drawable.jieshourenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is built first, so its input fields exist when the request
                            // bodies are filled. Both js_request (accept) and js_request2 (refuse)
                            // are filled, so either popup button can post.
                            initPopuptWindow2(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                            int id = sp.getInt("id", 0);
                            String realName1 = sp.getString("realName", "");
                            try {
                                js_request.put("companyId", list1.get(position).getInt("companyId"));
                                js_request.put("taskId", list1.get(position).getInt("id"));
                                js_request.put("opEmpName", realName1);
                                js_request.put("clientId", id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request2.put("companyId", list1.get(position).getInt("companyId"));
                                js_request2.put("taskId", list1.get(position).getInt("id"));
                                js_request2.put("opEmpName", realName1);
                                js_request2.put("clientId", id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                //待审核
                else if (status == 1) {
                    if (list1.get(position).optInt("auditor") == id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    holder.renwu.setImageResource(R.drawable.shenherenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initPopuptWindow3(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                            int id = sp.getInt("id", 0);
                            String realName1 = sp.getString("realName", "");
                            try {
                                js_request3.put("companyId", list1.get(position).getInt("companyId"));
                                js_request3.put("taskId", list1.get(position).getInt("id"));
                                js_request3.put("opEmpName", realName1);
                                js_request3.put("clientId", id);
                                // checkMark 1 marks the pass request (js_request3) and 0 marks the
                                // fail request (js_request4). getFromServer10 reads edtext1 again
                                // when the pass is sent. An empty field is sent as the text "null".
                                js_request3.put("checkMark", 1);
                                if((edtext1.getText().toString()).equals("")){
                                    js_request3.put("evaluate", "null");
                                }else{
                                    js_request3.put("evaluate", edtext1.getText().toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request4.put("companyId", list1.get(position).getInt("companyId"));
                                js_request4.put("taskId", list1.get(position).getInt("id"));
                                js_request4.put("opEmpName", realName1);
                                js_request4.put("clientId", id);
                                js_request4.put("checkMark", 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                //进行中
                else if (status == 2) {
                    if (list1.get(position).optInt("responsible") == id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.renwu.setImageResource(R.drawable.wanchengrenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initPopuptWindow4(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                            int id = sp.getInt("id", 0);
                            String realName1 = sp.getString("realName", "");
                            try {
                                js_request5.put("companyId", list1.get(position).getInt("companyId"));
                                js_request5.put("taskId", list1.get(position).getInt("id"));
                                js_request5.put("opEmpName", realName1);
                                js_request5.put("clientId", id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                //待评价
                else if (status == 3) {
                    if (list1.get(position).optInt("auditor") == id) {
                        holder.renwu.setVisibility(View.VISIBLE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    holder.renwu.setImageResource(R.drawable.pingjiarenwu);
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fetches the preset scores per grade into excellent, good, qualified
                            // and improved. The assess popup's grade buttons read them later.
                            chaxun();
                            initPopuptWindow5(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sp= getSharedPreferences("config", MODE_PRIVATE);
                            int id = sp.getInt("id", 0);
                            String realName1 = sp.getString("realName", "");
                            try {
                                js_request1.put("companyId", list1.get(position).getInt("companyId"));
                                js_request1.put("taskId", list1.get(position).getInt("id"));
                                js_request1.put("opEmpName", realName1);
                                js_request1.put("clientId", id);
                                // assessMark 1 is the graded assessment with degree and
                                // rewardScore, posted by getFromServer13. assessMark 0 is the
                                // comment-only one in js_request7, posted by getFromServer14.
                                js_request1.put("assessMark", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request7.put("companyId", list1.get(position).getInt("companyId"));
                                js_request7.put("taskId", list1.get(position).getInt("id"));
                                js_request7.put("opEmpName", realName1);
                                js_request7.put("clientId", id);
                                js_request7.put("assessMark", 0);
                                js_request7.put("evaluate", edtext2.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                //驳回
                else if (status == 4) {
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                }
                //已完成
                else if (status == 5) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    // Only degrees 1 to 4 set an image. Any other value leaves the image a
                    // recycled view already had.
                    int degree = arrayList.get(position).optInt("degree");
                    if (degree == 1) {
                        holder.pingjia.setImageResource(R.drawable.youziu);
                    } else if (degree == 2) {
                        holder.pingjia.setImageResource(R.drawable.lianghao);
                    } else if (degree == 3) {
                        holder.pingjia.setImageResource(R.drawable.hege);
                    } else if (degree == 4) {
                        holder.pingjia.setImageResource(R.drawable.daigaijin);
                    }
                }
                //取消
                else if (status == 6) {
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
                // Remaining or overdue days are shown only for 进行中, 待评价 and 已完成.
                if (status == 2 || status == 3 || status == 5) {
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                } else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                // laveDay is days left. 4 shows "剩余 4天". A negative value drops its minus sign
                // with substring(1): -2 shows "延迟 2天", and anything below -3, e.g. -5, shows "延迟
                // 5天(严重延误)".
                int laveDay = arrayList.get(position).getInt("laveDay");
                if (laveDay >= 0) {
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay) + "天");
                } else {
                    if (laveDay < -3) {
                        holder.shijian.setText("延迟");
                        holder.tianshu.setText(String.valueOf(laveDay).substring(1) + "天(严重延误)");
                    } else {
                        holder.shijian.setText("延迟");
                        holder.tianshu.setText(String.valueOf(laveDay).substring(1) + "天");
                    }
                }
                int delayDay = arrayList.get(position).optInt("delayDay");
                // For 已完成 this runs after the laveDay block and overrides it. delayDay 3 shows "延迟
                // 3天完成" in the delay colour. Zero or less restores the completed colour and hides
                // the day fields.
                if (status == 5) {
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    if(delayDay > 0){
                        holder.shijian.setText("延迟");
                        holder.tianshu.setText(String.valueOf(delayDay) + "天完成");
                    }else{
                        holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                        holder.shenhe.setText("已完成");
                        holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                        holder.shijian.setVisibility(View.INVISIBLE);
                        holder.tianshu.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public  class ViewHolder {
        public ImageView biaoshi;
        public ImageView imageButton2;
        public TextView text_name;
        public ImageView pingjia;
        public ImageView renwu;
        public TextView text_xiangqing;
        public TextView quanzhong;
        public TextView mubiao;
        public TextView shenhe;
        public TextView jiangli;
        public TextView tianshu;
        public ImageView shenhetu;
        public TextView shijian;
        public TextView text_shijian;
        public TextView textView2;
        public TextView yincang;
    }

    /**
     * Restores full window opacity when any popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {


        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Accept or refuse popup for a 待接受 task. Each call replaces popWin, and each popup restores
     * the window alpha when it closes.
     */
    protected void initPopuptWindow2(final int position) {

        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pingjia, null, false);

        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(
                popupWindow_view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f); //设置默认透明度
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext=(EditText)popupWindow_view.findViewById(R.id.edtext);
        Button jieshou=(Button)popupWindow_view.findViewById(R.id.jieshou);
        jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(RenwuActivity.this, "", "正在加载中...");
                getFromServer8(position);
                popWin.dismiss();
            }
        });
        final Button jujue=(Button)popupWindow_view.findViewById(R.id.jujue);
        // Refuse becomes clickable only with a non-blank reason, since trim makes whitespace-only
        // count as empty. Before the first keystroke the button keeps its layout state.
        edtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String str=edtext.getText().toString().trim();
                if (str!=null) {
                    jujue.setBackgroundResource(R.drawable.kedianji);
                    //可以点击
                    jujue.setClickable(true);
                    jujue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(RenwuActivity.this, "", "正在加载中...");
                            getFromServer9(position);
                            popWin.dismiss();
                        }
                    });
                    if(str.equals("")){
                        jujue.setBackgroundResource(R.drawable.bukedianji);
                        //不可以点击
                        jujue.setClickable(false);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Check popup for a 待审核 task: star level plus pass or fail.
     */
    protected void initPopuptWindow3(final int position) {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pingjia1, null, false);

        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(
                popupWindow_view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f); //设置默认透明度
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        final ImageView yi = (ImageView) popupWindow_view.findViewById(R.id.yi);
        final ImageView er = (ImageView) popupWindow_view.findViewById(R.id.er);
        final ImageView san = (ImageView) popupWindow_view.findViewById(R.id.san);
        final ImageView si = (ImageView) popupWindow_view.findViewById(R.id.si);
        final ImageView wu = (ImageView) popupWindow_view.findViewById(R.id.wu);
        final TextView yixing = (TextView) popupWindow_view.findViewById(R.id.yixing);
        final TextView erxing = (TextView) popupWindow_view.findViewById(R.id.erxing);
        final TextView sanxing = (TextView) popupWindow_view.findViewById(R.id.sanxing);
        final TextView sixing = (TextView) popupWindow_view.findViewById(R.id.sixing);
        final TextView wuxing = (TextView) popupWindow_view.findViewById(R.id.wuxing);

        // Prefills the stars from the row's level, 1 to 5. Any other level shows five empty stars
        // and sets starLevel1 back to 0.
        if(list1.get(position).optInt("level")==1){
            starLevel1=1;
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.morenxingxing);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if(list1.get(position).optInt("level")==2){
            starLevel1=2;
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if(list1.get(position).optInt("level")==3){
            starLevel1=3;
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if(list1.get(position).optInt("level")==4){
            starLevel1=4;
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.rsnsel1);
            wu.setImageResource(R.drawable.morenxingxing);
        }else if(list1.get(position).optInt("level")==5){
            starLevel1=5;
            yi.setImageResource(R.drawable.rsnsel4);
            er.setImageResource(R.drawable.rsnsel3);
            san.setImageResource(R.drawable.rsnsel2);
            si.setImageResource(R.drawable.rsnsel1);
            wu.setImageResource(R.drawable.rsnsel);
        }else {
            starLevel1=0;
            yi.setImageResource(R.drawable.morenxingxing);
            er.setImageResource(R.drawable.morenxingxing);
            san.setImageResource(R.drawable.morenxingxing);
            si.setImageResource(R.drawable.morenxingxing);
            wu.setImageResource(R.drawable.morenxingxing);
        }
        // Tapping star N sets starLevel1 to N, fills stars 1..N and fades label N from 1.0 to 0.1
        // alpha over 3000 ms, then hides it. The other labels are hidden at once.
        yi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1=1;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.morenxingxing);
                san.setImageResource(R.drawable.morenxingxing);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);

                yixing.setVisibility(View.VISIBLE);
                AlphaAnimation mShowAction = new AlphaAnimation(1.0f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                yixing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        yixing.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.INVISIBLE);
            }
        });

        er.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1=2;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.morenxingxing);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);

                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.VISIBLE);
                AlphaAnimation mShowAction = new AlphaAnimation(1.0f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                erxing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        erxing.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.INVISIBLE);
            }
        });
        san.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1=3;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.morenxingxing);
                wu.setImageResource(R.drawable.morenxingxing);

                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.VISIBLE);
                AlphaAnimation mShowAction = new AlphaAnimation(1.0f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                sanxing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sanxing.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.INVISIBLE);
            }
        });
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1=4;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.rsnsel1);
                wu.setImageResource(R.drawable.morenxingxing);

                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.VISIBLE);
                AlphaAnimation mShowAction = new AlphaAnimation(1.0f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                sixing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sixing.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                wuxing.setVisibility(View.INVISIBLE);
            }
        });
        wu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starLevel1=5;
                yi.setImageResource(R.drawable.rsnsel4);
                er.setImageResource(R.drawable.rsnsel3);
                san.setImageResource(R.drawable.rsnsel2);
                si.setImageResource(R.drawable.rsnsel1);
                wu.setImageResource(R.drawable.rsnsel);

                yixing.setVisibility(View.INVISIBLE);
                erxing.setVisibility(View.INVISIBLE);
                sanxing.setVisibility(View.INVISIBLE);
                sixing.setVisibility(View.INVISIBLE);
                wuxing.setVisibility(View.VISIBLE);
                AlphaAnimation mShowAction = new AlphaAnimation(1.0f, 0.1f);
                mShowAction.setDuration(3000);
                mShowAction.setFillAfter(false);
                wuxing.setAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        wuxing.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Pass posts starLevel1 as "level" through getFromServer10. Fail needs a non-blank comment
        // and posts through getFromServer111.
        edtext1=(EditText)popupWindow_view.findViewById(R.id.edtext1);
        Button tongguo =(Button)popupWindow_view.findViewById(R.id.tongguo);
        tongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(RenwuActivity.this, "", "正在加载中...");
                getFromServer10(position);
                popWin.dismiss();
            }
        });
        final Button butongguo =(Button)popupWindow_view.findViewById(R.id.butongguo);
        edtext1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String str=edtext1.getText().toString().trim();
                if (str!=null) {
                    butongguo.setBackgroundResource(R.drawable.kedianji);
                    //可以点击
                    butongguo.setClickable(true);
                    butongguo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(RenwuActivity.this, "", "正在加载中...");
                            getFromServer111(position);
                            popWin.dismiss();
                        }
                    });
                    if(str.equals("")){
                        butongguo.setBackgroundResource(R.drawable.bukedianji);
                        //不可以点击
                        butongguo.setClickable(false);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Finish popup for a 进行中 task. It shows the row's explanation, deliverable and target value
     * for editing.
     */
    protected void initPopuptWindow4(final int pos) {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pingjia2, null, false);
        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(
                popupWindow_view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f); //设置默认透明度
        popWin.setOnDismissListener(new poponDismissListener());

        mubiao=(EditText)popupWindow_view.findViewById(R.id.dabiao);
        // optDouble returns NaN for a missing "value", and NaN > 0 is false. So the target-value
        // field appears only for a positive value and is required only then.
        if(list1.get(pos).optDouble("value")>0){
            mubiao.setVisibility(View.VISIBLE);
        }else{
            mubiao.setVisibility(View.GONE);
        }
        renwu=(EditText)popupWindow_view.findViewById(R.id.edtext);
        renwu.setText(list1.get(pos).optString("explanation"));
        jiaofu=(EditText)popupWindow_view.findViewById(R.id.edtext1);
        jiaofu.setText(list1.get(pos).optString("deliver"));
        mubiao.setText(list1.get(pos).optString("relValue"));
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        Button wancheng=(Button)popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before validation, so the empty-target branch
                // dismisses it again.
                progressDialog = ProgressDialog.show(RenwuActivity.this, "", "正在加载中...");
                if(list1.get(pos).optDouble("value")>0){
                    if(mubiao.getText().toString().equals("")){
                        Toast.makeText(RenwuActivity.this, "达标值不能为空", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }else{
                        getFromServer12(pos);
                        popWin.dismiss();
                    }
                }else{
                    getFromServer12(pos);
                    popWin.dismiss();
                }
            }
        });
    }

    /**
     * Assess popup for a 待评价 task. Grade and points go through the 评价 button; a comment alone goes
     * through pingjia1.
     */
    protected void initPopuptWindow5(final int position) {
        // Reset per popup so the grade buttons start out following the presets.
        flag = 1;
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pingjia3, null, false);

        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popWin = new PopupWindow(
                popupWindow_view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f); //设置默认透明度
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext2=(EditText)popupWindow_view.findViewById(R.id.edtext2);

        ed_jifen =(EditText)popupWindow_view.findViewById(R.id.jifen);
        // Runs before the text is set, so it places the cursor in the still-empty field.
        ed_jifen.setSelection(ed_jifen.getText().length());
        if(list1.get(position).optInt("rewardScore")!=0){
            ed_jifen.setText(list1.get(position).optString("rewardScore"));
        }

        imageView33 = (ImageView) popupWindow_view.findViewById(R.id.imageView33);
        imageView34 = (ImageView) popupWindow_view.findViewById(R.id.imageView34);
        imageView35 = (ImageView) popupWindow_view.findViewById(R.id.imageView35);
        imageView36 = (ImageView) popupWindow_view.findViewById(R.id.imageView36);
        // The watcher is attached only when the points field is clicked, and each click adds one
        // more watcher. Typing without first tapping the field leaves flag unchanged.
        ed_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_jifen.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if((ed_jifen.getText().toString()).equals("")){
                            flag = 1;
                        }else{
                            flag = 2;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        });

        // flag 1 means the points field still follows the presets. When the row has no reward
        // score, tapping a grade fills in that grade's preset. For example, with excellent "10"
        // and good "8", tapping excellent then good leaves "8". Once the field differs from the
        // tapped preset, flag becomes 2 and later taps keep the number. With a row score of 5 the
        // field is never overwritten, and the first tap sets flag 2 unless the preset is also "5".
        imageView33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                if(flag == 1){
                    if(list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(excellent);
                    }
                    if(excellent!=null && !excellent.equals(ed_jifen.getText().toString())){
                        flag = 2;
                    }else {
                        flag = 1;
                    }
                }
                // The tag doubles as the degree value (1 to 4) and as the "a grade was picked"
                // marker checked by the submit button. The popup's views are new each time, so the
                // tags start null per popup.
                imageView33.setTag(1);
                imageView33.setImageResource(R.drawable.youziu);
                imageView34.setImageResource(R.drawable.lianghao1);
                imageView35.setImageResource(R.drawable.hege1);
                imageView36.setImageResource(R.drawable.daigaijin1);
                try {
                    js_request1.put("degree", imageView33.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        imageView34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                if(flag == 1){
                    if(list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(good);
                    }
                    if(good!=null && !good.equals(ed_jifen.getText().toString())){
                        flag = 2;
                    }else {
                        flag = 1;
                    }
                }
                imageView34.setTag(2);
                imageView33.setImageResource(R.drawable.youxiu1);
                imageView34.setImageResource(R.drawable.lianghao);
                imageView35.setImageResource(R.drawable.hege1);
                imageView36.setImageResource(R.drawable.daigaijin1);
                try {
                    js_request1.put("degree", imageView34.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        imageView35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                if(flag == 1){
                    if(list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(qualified);
                    }
                    if(qualified!=null && !qualified.equals(ed_jifen.getText().toString())){
                        flag = 2;
                    }else {
                        flag = 1;
                    }
                }
                imageView35.setTag(3);
                imageView33.setImageResource(R.drawable.youxiu1);
                imageView34.setImageResource(R.drawable.lianghao1);
                imageView35.setImageResource(R.drawable.hege);
                imageView36.setImageResource(R.drawable.daigaijin1);
                try {
                    js_request1.put("degree", imageView35.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        imageView36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                if(flag == 1){
                    if(list1.get(position).optInt("rewardScore")==0){
                        ed_jifen.setText(improved);
                    }
                    if(improved!=null && !improved.equals(ed_jifen.getText().toString())){
                        flag = 2;
                    }else {
                        flag = 1;
                    }
                }
                imageView36.setTag(4);
                imageView33.setImageResource(R.drawable.youxiu1);
                imageView34.setImageResource(R.drawable.lianghao1);
                imageView35.setImageResource(R.drawable.hege1);
                imageView36.setImageResource(R.drawable.daigaijin);
                try {
                    js_request1.put("degree", imageView36.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        Button pingjia=(Button)popupWindow_view.findViewById(R.id.pingjia);
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one grade must have been tapped. The & evaluates every operand, which
                // changes nothing here.
                if((imageView33.getTag() == null) & (imageView34.getTag() == null)& (imageView35.getTag() == null)& (imageView36.getTag() == null)){
                    Toast.makeText(RenwuActivity.this, "评分不能为空", Toast.LENGTH_LONG).show();
                }else {
                    progressDialog = ProgressDialog.show(RenwuActivity.this, "", "正在加载中...");
                    try {
                        js_request1.put("evaluate", edtext2.getText().toString());
                        if((ed_jifen.getText().toString()).equals("")){
                            js_request1.put("rewardScore", 0);
                        }else{
                            // The points field must hold an integer. Integer.valueOf throws
                            // NumberFormatException otherwise, which the JSONException catch does
                            // not handle. An empty field sends 0.
                            js_request1.put("rewardScore", Integer.valueOf(ed_jifen.getText().toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer13(position);
                    popWin.dismiss();
                }
            }
        });
        final Button pingjia1=(Button)popupWindow_view.findViewById(R.id.pingjia1);
        // The comment-only assessment is enabled only by a non-blank comment.
        edtext2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String str=edtext2.getText().toString().trim();
                if (str!=null) {
                    pingjia1.setBackgroundResource(R.drawable.kedianji);
                    //可以点击
                    pingjia1.setClickable(true);
                    pingjia1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(RenwuActivity.this, "", "正在加载中...");
                            getFromServer14(position);
                            popWin.dismiss();
                        }
                    });
                    if(str.equals("")){
                        pingjia1.setBackgroundResource(R.drawable.bukedianji);
                        //不可以点击
                        pingjia1.setClickable(false);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Replaces list1 with the "list" items of a search response and hands that same list to the
     * adapter. The getInt reads require status, laveDay, id, auditor, companyId and responsible in
     * every item. If one is missing, JSONException stops the loop before setdata runs. list1 is
     * then already the new, partial list while the adapter still shows the old rows.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        //创建一个临时对象，封装从服务器获取的信息。
        list1 = new ArrayList<JSONObject>();
        //尝试解析json数据
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");

        for (int i = 0;i<orgInfo.length();i++){
            JSONObject name = orgInfo.getJSONObject(i);
            int status = name.getInt("status");
            int laveDay = name.getInt("laveDay");
            int id =name.getInt("id");
            int auditor = name.getInt("auditor");
            int companyId = name.getInt("companyId");
            int responsible = name.getInt("responsible");
            String realName = name.optString("realName");
            String beginTime = name.optString("beginTime");
            String rewardScore = name.optString("rewardScore");
            String description = name.optString("description");
            String endTime = name.optString("endTime");
            String photo = name.optString("photo");
            String hours = name.optString("hours");
            String explanation = name.optString("explanation");
            String relTargetName = name.optString("relTargetName");
            String relProjectName = name.optString("relProjectName");
            String relProjectId = name.optString("relProjectId");
            String relTargetId = name.optString("relTargetId");
            String level = name.optString("level");
            mCurrentIndex = 4;
            // Set once per returned item, so after a non-empty search the next load-more asks for
            // page 2. An empty result leaves out unchanged.
            out =2;
            //orgInfo数组添加
            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Appends the next page to the current list1 instead of replacing it. This needs a full search
     * to have run first, because list1 is null until Analysis creates it. Unlike Analysis, it does
     * not read "auditor" through getInt, so a row without it is still accepted here.
     */
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        //尝试解析json数据
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");

        for (int i = 0;i<orgInfo.length();i++){
            JSONObject name = orgInfo.getJSONObject(i);
            int status = name.getInt("status");
            int laveDay = name.getInt("laveDay");
            int id =name.getInt("id");
            int companyId = name.getInt("companyId");
            int responsible = name.getInt("responsible");
            String realName = name.optString("realName");
            String beginTime = name.optString("beginTime");
            String rewardScore = name.optString("rewardScore");
            String description = name.optString("description");
            String endTime = name.optString("endTime");
            String photo = name.optString("photo");
            String hours = name.optString("weight");
            String explanation = name.optString("explanation");
            String relTargetName = name.optString("relTargetName");
            String relProjectName = name.optString("relProjectName");
            String relProjectId = name.optString("relProjectId");
            String relTargetId = name.optString("relTargetId");
            String level = name.optString("level");
            //orgInfo数组添加
            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Builds a fresh body from the search box text and replaces the list through Analysis.
     * Refreshes, the search key and every popup response end here.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        int id = sp.getInt("id", 0);
        int companyId = sp.getInt("companyId", 0);
        try {
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
            js_request.put("name", ed.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "task/search");
        // The body is sent as JSON, not as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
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
     * Posts js_request0 with its pageNum and appends the result.
     */
    public void getFromServer3() {
        RequestParams params = new RequestParams(App.jiekou + "task/search");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis11(responseInfo);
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
     * Posts the shared js_request as last filled by a status button or a history item, then
     * replaces the list.
     */
    public void getFromServer11() {
        RequestParams params = new RequestParams(App.jiekou + "task/search");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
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
     * Replaces list3 with the "searchHistory" items and shows their "content".
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        //创建一个临时对象，封装从服务器获取的信息。
        list3 = new ArrayList<JSONObject>();
        //尝试解析json数据

        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("searchHistory");

        for (int i = 0;i<orgInfo.length();i++){
            JSONObject name = orgInfo.getJSONObject(i);
            String content = name.optString("content");
            //orgInfo数组添加
            list3.add(name);
        }
        adapter1.setdata(list3);
        return list3;
    }
    /**
     * Loads the search history for the stored user id. It runs at start and whenever the search
     * box is emptied.
     */
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        int id = sp.getInt("id", 0);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "task/searchHistory");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis1(responseInfo);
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
     * Clears the history on the server, then reloads it so the history list shows the new state.
     */
    public void getFromServer2() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        int id = sp.getInt("id", 0);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "task/removeSearch");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                adapter1.notifyDataSetChanged();
                getFromServer1();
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
     * Posts js_request, filled by the 待接受 icon, to task/accept. Any code dismisses the dialog and
     * reloads the list; a code other than 200 also toasts the server's msg. A response without
     * "code" throws in getInt, and the catch dismisses the dialog.
     */
    public void getFromServer8(final int position) {
        RequestParams params = new RequestParams(App.jiekou + "task/accept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    final int code = jsonObject.getInt("code");
                    final String msg=jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        getFromServer();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RenwuActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
    /**
     * The refuse comment is read at submit time, so the text typed in the popup is what is sent.
     */
    public void getFromServer9(int position) {
        try {
            js_request2.put("evaluate", edtext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "task/refuse");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request2.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    final int code = jsonObject.getInt("code");
                    final String msg=jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        getFromServer();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RenwuActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
    /**
     * The star level is added at submit time, so the last star tapped is sent.
     */
    public void getFromServer10(int position) {
        try {
            js_request3.put("level", starLevel1);
            js_request3.put("evaluate", edtext1.getText().toString().equals("") ? "null" : edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "task/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request3.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    final int code = jsonObject.getInt("code");
                    final String msg=jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        getFromServer();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RenwuActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
    /**
     * Sent to task/check like the pass request. It differs by checkMark 0 and the comment read at
     * submit time.
     */
    public void getFromServer111(int position) {
        try {
            js_request4.put("evaluate", edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "task/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request4.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    final int code = jsonObject.getInt("code");
                    final String msg=jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        getFromServer();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RenwuActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
    public void getFromServer12(int pos) {
        try {
            js_request5.remove("relValue");
            js_request5.remove("deliver");
            // relValue is sent only when the row has a positive "value". A text that is not a
            // number is reported below and nothing is sent. deliver is sent as "" when
            // cleared, and otherwise only when it differs from the row's stored text.
            if(list1.get(pos).optDouble("value")>0){
                js_request5.put("relValue", Double.valueOf(mubiao.getText().toString()));
            }
            if((renwu.getText().toString()).equals("")){
                js_request5.put("performance", "");
            }else {
                js_request5.put("performance", renwu.getText().toString());
            }
            if((jiaofu.getText().toString()).equals("")){
                js_request5.put("deliver", "");
            }else {
                if((list1.get(pos).optString("deliver")!= null) &&
                        !((list1.get(pos).optString("deliver")).equals(jiaofu.getText().toString()))){
                    js_request5.put("deliver", jiaofu.getText().toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Toast.makeText(RenwuActivity.this, "达标值格式不正确", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            return;
        }
        RequestParams params = new RequestParams(App.jiekou + "task/finish");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request5.toString());
        Log.i("sss1",js_request5.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    final int code = jsonObject.getInt("code");
                    final String msg=jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        getFromServer();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RenwuActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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

    /**
     * Graded assessment. degree, evaluate and rewardScore were put into js_request1 by the grade
     * buttons and the submit handler.
     */
    public void getFromServer13(int pos) {
        RequestParams params = new RequestParams(App.jiekou + "task/assess");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    final int code = jsonObject.getInt("code");
                    final String msg=jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        getFromServer();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RenwuActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
    /**
     * Comment-only assessment with assessMark 0.
     */
    public void getFromServer14(int position) {
        try {
            js_request7.put("evaluate", edtext2.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "task/assess");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request7.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    final int code = jsonObject.getInt("code");
                    final String msg=jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        getFromServer();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RenwuActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
    /**
     * Requires taskSet.attrs in the response. optJSONObject returns null when either is absent,
     * and the next read then throws NullPointerException.
     */
    public void jifenchaxun(String jsonStr) throws JSONException {
        JSONObject js1 = new JSONObject(jsonStr);
        JSONObject js2 = js1.optJSONObject("taskSet");
        JSONObject js3 = js2.optJSONObject("attrs");
        excellent = js3.optString("excellent");
        good = js3.optString("good");
        qualified = js3.optString("qualified");
        improved = js3.optString("improved");
    }

    public void chaxun() {
        JSONObject js_request= new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = sp.getInt("companyId", 0);
        try {
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "task/toTaskSetPage");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    jifenchaxun(responseInfo);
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
     * On "account0", runs getFromServer on a new thread.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("account0".equals(intent.getAction())) {
                // 开启一个新线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getFromServer();
                    }
                }).start();
            }
        }
    }
    private static final int oneLoadCount = 5;//每次加载的条数
    boolean hasMoreData = true;
    private int out;
    /**
     * Adapter for the search-history list. Each row shows an entry's "content".
     */
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        /**
         * 构造函数
         */
        public MyAdapter1(Context context){
            mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list3) {
            this.arrayList = list3;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder = null;
            //先判断是否convertView为null（缓冲中有布局）
            if (convertView == null) {
                holder = new ViewHolder1();
                //R.id.xxx避免了每次都要重新定义
                convertView = mInflater.inflate(
                        R.layout.arrayadapter_sousuo, null);
                holder.jilu = (TextView)convertView.findViewById(R.id.jilu);
                //为view设置标签
                convertView.setTag(holder);
            }else
            {   //取出holder
                holder = (ViewHolder1) convertView.getTag();
            }
            try {
                holder.jilu.setText(arrayList.get(position).getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public  class ViewHolder1 {
        public TextView jilu;
    }
}
