/*
 * Shows the signed-in user's delayed projects. It posts the stored user id to the home/alarmDatas
 * endpoint, turns the reply's result.list into JSON objects and hands them to an inner BaseAdapter
 * that draws each project row. The activity keeps the same list object in list1 and the adapter
 * keeps it in arrayList, so row clicks index list1 by the adapter position. For status 2, each row
 * draws progress bars whose widths are day counts from getDateDays scaled to the screen width.
 * Pull-to-refresh and load-more both re-run the same request, and a radio group switches to the
 * task screen.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

/**
 * Screen lifecycle: onCreate shows a blocking loading dialog, intview wires every view and fires
 * the first request, and the network callback later dismisses the dialog and fills the list
 * through jiexi.
 */
public class YanchibaojingxiangmuActivity extends AppCompatActivity {
    private ImageButton fanhui;
    private  RadioGroup radioGroup;
    private PullToRefreshLayout pop;
    private  ListViewForScrollView listview1;
    private MyAdapter adapter;
    /**
     * Holds the parsed rows of the latest successful reply. jiexi replaces it with a new list and
     * passes that same object to the adapter, so positions here match list rows. It stays null
     * until the first reply arrives.
     */
    private List<JSONObject> list1=null;
    private TextView text1,xiangmushu;
    private ImageView lingdang1;
    /**
     * Records the position of the last row opened in the detail screen.
     */
    private int posss;
    /**
     * Created in onCreate and dismissed in either network callback, so it stays on screen until
     * the first reply or error comes back.
     */
    private ProgressDialog progressDialog;
    private int out;
    private ImageButton image_sousuo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is shown before setContentView. Only the request started from intview can
        // dismiss it.
        progressDialog = ProgressDialog.show(this, "", "正在加载中...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanchibaojingxiangmu);
        intview();
    }

    /**
     * Binds all views and listeners, and then starts the first load. The adapter must exist before
     * xiangmuliebiao runs, because jiexi calls adapter.setdata.
     */
    private void intview() {
       fanhui=(ImageButton)findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the normal back handling and then finishes the activity explicitly.
                onBackPressed();
                finish();
            }
        });
        xiangmushu=(TextView)findViewById(R.id.xiangmushu);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);//声明RadioGroup对象并找到该对象
        // Each tab starts an activity and finishes this one, so switching tabs does not pile
        // screens on the back stack.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {//为该对象设置单选按钮改变监听
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {//判断选中的单选按钮
                    case R.id.renwu:
                        Intent intent1=new Intent(YanchibaojingxiangmuActivity.this,YanchibaojingrenwuActivity.class);
                        startActivity(intent1);
                        // overridePendingTransition(0,0) turns off the switch animation, so moving
                        // between tabs looks like an in-place change.
                        overridePendingTransition(0,0);
                        finish();
                        break;
                    case R.id.mubiao:
                        // The mubiao tab relaunches this same activity, which rebuilds the screen
                        // and sends a fresh request.
                        Intent intent2=new Intent(YanchibaojingxiangmuActivity.this,YanchibaojingxiangmuActivity.class);
                        startActivity(intent2);
                        overridePendingTransition(0,0);
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });
        pop=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Each pull posts a delayed message to a new Handler on the main thread. When it
                // fires, the request is sent and the pull is marked finished at once, without
                // waiting for the reply. The list changes later, when onSuccess runs.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        xiangmuliebiao();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Load-more does not page. It re-sends the same request after 100 ms, so the whole
                // list is replaced rather than extended.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        xiangmuliebiao();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview1=(ListViewForScrollView)findViewById(R.id.list_jinxing);
        adapter = new MyAdapter(YanchibaojingxiangmuActivity.this);
        listview1.setAdapter(adapter);
        // Opens the project detail screen for the tapped row, passing the project id as a string
        // together with flag extras.
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(YanchibaojingxiangmuActivity.this, XiangmuxiangqingActivity.class);
                SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                // This is the logged-in user's id from the config preferences, default 0. It is
                // the same value that is sent as clientId.
                int id1 = sharedPreferences.getInt("id", 0);
                // tag is "1" when the row's auditor field equals the stored user id and "0"
                // otherwise. The detail screen receives the project id either way.
                if (list1.get(position).optInt("auditor")==id1){
                    intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                    intent.putExtra("tag",String.valueOf(1));
                }else{
                    intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                    intent.putExtra("tag",String.valueOf(0));
                }
                // biaoshi is always "2" and pos is always "1" from this screen, whatever row is
                // tapped.
                intent.putExtra("biaoshi",String.valueOf(2));
                posss=position;
                intent.putExtra("pos",String.valueOf(1));
                startActivity(intent);
            }
        });
        text1=(TextView)findViewById(R.id.text1);
        image_sousuo=(ImageButton)findViewById(R.id.image_sousuo);
        image_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(YanchibaojingxiangmuActivity.this,YanchixiangmusousuoActivity.class);
                startActivity(intent);
            }
        });
        lingdang1=(ImageView)findViewById(R.id.lingdang);
        // Glide loads the bell image from app resources into the header icon and caches it on
        // disk.
        Glide.with(this)
                .load(R.drawable.lingdang)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(lingdang1);
        xiangmuliebiao();
    }
    /**
     * Parses a reply of the form {result:{list:[...]}}. It starts a fresh list, toggles the empty
     * message against the list, fills the list, updates the count banner and pushes the list to
     * the adapter. A reply without result or list throws JSONException back to onSuccess, which
     * then leaves the previous list and views untouched.
     */
    public List<JSONObject> jiexi(String  jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("result");
        JSONArray orgs1 = orgInfo.getJSONArray("list");
        // With zero entries, text1 is shown and the list is hidden. With any entries, the reverse.
        // Both views get set on every call, so a later non-empty reply brings the list back.
        if(orgs1.length()==0){
            text1.setVisibility(View.VISIBLE);
            listview1.setVisibility(View.GONE);
        }else{
            listview1.setVisibility(View.VISIBLE);
            text1.setVisibility(View.GONE);
        }

            // Only name is added to the list. The fields read into locals inside the loop are read
            // again later by getView from the stored JSONObject.
            for (int i = 0; i < orgs1.length(); i++) {
                JSONObject name = orgs1.getJSONObject(i);
                int status = name.optInt("status");
                int laveDay = name.optInt("laveDay");
                int id = name.optInt("id");
                int companyId = name.optInt("companyId");
                int responsible = name.optInt("responsible");
                int projLevel = name.optInt("projLevel");
                int delayMark = name.optInt("delayMark");
                int okrs = name.optInt("okrs");
                int priority = name.optInt("priority");
                int auditor = name.optInt("auditor");
                String realName = name.optString("realName");
                String photo = name.optString("photo");
                String beginTime = name.optString("beginTime");
                String processTime = name.optString("processTime");
                String description = name.optString("description");
                String endTime = name.optString("endTime");
                String name1 = name.optString("name");
                out=2;
                list1.add(name);
            }
        // The banner count is the number of entries in this reply. For example, three entries give
        // the text with 3 in it.
        xiangmushu.setText("你有"+list1.size()+"项项目延迟！");
        // The adapter receives list1 itself, not a copy, so list1 and the adapter's data stay the
        // same object until the next parse.
        adapter.setdata(list1);
            return list1;

    }

    /*
    * 项目列表数据
     */
    public void xiangmuliebiao(){
        // Builds the request body {"clientId": storedId, "type": 1} and posts it as JSON through
        // xUtils. The reply is handled asynchronously on the callbacks below.
        JSONObject js_request0 = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        try {
            js_request0.put("clientId",id);
            js_request0.put("type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is App.jiekou with home/alarmDatas appended, so App.jiekou has to end with
        // a path separator.
        RequestParams params=new RequestParams(App.jiekou+"home/alarmDatas");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                // The dialog is dismissed before parsing. A reply that is not JSON still clears
                // the dialog, and only the stack trace is printed.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    // The loading dialog is dismissed for any reply. The list is rebuilt only for
                    // code 200; any other code leaves it as it was.
                    if (code==200){
                        jiexi(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                try {
                    // On a network failure, the dialog stays up for another 1.5 seconds. It is
                    // then dismissed and a network-error toast is shown.
                    Runnable runnable1 = new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(YanchibaojingxiangmuActivity.this,"网络错误！", Toast.LENGTH_LONG).show();
                        }
                    };
                    new Handler().postDelayed(runnable1,1500);
                }catch (NullPointerException e){

                }
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Builds the list rows. The adapter starts with an empty list, so the list draws nothing until
     * setdata supplies parsed rows.
     */
    public class MyAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;
        public MyAdapter(Context mContext) {
            mInflater = LayoutInflater.from(mContext);
            arrayList = new ArrayList<>();
        }
        /**
         * Swaps in the given list by reference and redraws. Passing null would make getCount fail,
         * and jiexi always passes a non-null list.
         */
        public void setdata(List<JSONObject> list1){
            this.arrayList=list1;
            this.notifyDataSetChanged();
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
            // Row ids are plain positions, since the JSON rows are not given stable ids here.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder is built for each call. When a row view is reused, the holder stored in
            // its tag replaces this one, so views are looked up only once per inflated row.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView= mInflater.inflate(R.layout.list_xiangmu_item, null);
                holder.text_name= (TextView) convertView.findViewById(R.id.text_name);//姓名
                holder.renwu=(ImageView)convertView.findViewById(R.id.renwu);//任务图标
                holder.fenlei=(TextView)convertView.findViewById(R.id.fenlei);//分类
                holder.text_shijian=(TextView)convertView.findViewById(R.id.text_shijian);//时间
                holder.text_xiangqing=(TextView)convertView.findViewById(R.id.text_xiangqing);//项目详情
                holder.text_bumen=(TextView)convertView.findViewById(R.id.text_bumen);//部门职位
                holder.shenhe=(TextView)convertView.findViewById(R.id.shenhe);//审核
                holder.tianshu=(TextView)convertView.findViewById(R.id.tianshu);//天数
                holder.shijian=(TextView)convertView.findViewById(R.id.shijian);//时间
                holder.dabiaozhi=(TextView)convertView.findViewById(R.id.dabiaozhi);//大标志
                holder.youxianji=(TextView)convertView.findViewById(R.id.youxianji);//优先级
                holder.imageButton2=(android.widget.ImageView)convertView.findViewById(R.id.imageButton2);
                holder.shenhetu=(ImageView)convertView.findViewById(R.id.shenhetu);//审核图标
                holder.weikaishibg=(ImageView)convertView.findViewById(R.id.weikaishibg);//未开始背景
                holder.yijiezhibg=(ImageView)convertView.findViewById(R.id.yijiezhibg);//已截止背景
                holder.hongqi=(ImageView)convertView.findViewById(R.id.hongqi);//旗子
                holder.sanjiao=(ImageView)convertView.findViewById(R.id.sanjiao);//三角形
                holder.kaishishijian=(TextView)convertView.findViewById(R.id.kaishishijian);//开始时间
                holder.jiezhiriqi=(TextView)convertView.findViewById(R.id.jiezhiriqi);//截至日期
                holder.dangqianriqi=(TextView)convertView.findViewById(R.id.dangqianriqi);
                holder.jihuariqi=(TextView)convertView.findViewById(R.id.jihuariqi);
                holder.dangqianriqi1=(TextView)convertView.findViewById(R.id.dangqianriqi1);
                holder.jihuariqi1=(TextView)convertView.findViewById(R.id.jihuariqi1);
                holder.dangqianriqi2=(TextView)convertView.findViewById(R.id.dangqianriqi2);
                holder.jihuariqi2=(TextView)convertView.findViewById(R.id.jihuariqi2);
                holder.weikaishi=convertView.findViewById(R.id.weikaishi);//未开始
                holder.yijiezhi=convertView.findViewById(R.id.yijiezhi);//已截至
                holder.dangqianjindu=convertView.findViewById(R.id.dangqianjindu);//当前进度
                holder.jihuajindu=convertView.findViewById(R.id.jihuajindu);//计划进度
                holder.jiezhijindu=convertView.findViewById(R.id.jiezhijindu);//截至进度
                // This listener is attached only when the row is inflated, and inflated rows get
                // reused for other positions. It therefore asks the list for the row's current
                // position at click time and opens the personal-info screen for that row's
                // responsible id. The position captured when the view was built would be stale.
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(YanchibaojingxiangmuActivity.this, GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id", String.valueOf(list1.get(listview1.getPositionForView(v)).getInt("responsible")));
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
            // Everything below rebinds every visual part for this position. Each branch sets
            // visibility both ways, so a reused row does not keep another project's state. A
            // missing or non-integer status or laveDay raises JSONException, and the catch then
            // skips the rest of the binding.
            try {
                String photo = arrayList.get(position).optString("photo");
                // When the row has no photo text, a bundled placeholder is shown. Otherwise xUtils
                // loads the URL as a circular image and ignores GIF animation.
                if(photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageButton2,photo,options);
                }
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime")+"~"+arrayList.get(position).optString("endTime"));
                holder.text_name.setText( arrayList.get(position).optString("realName"));

                int classify = arrayList.get(position).optInt("projLevel");
                // projLevel 1 means company level and 2 means department level. Any other value
                // leaves whatever text the reused row view already had.
                if (classify==1){
                    holder.fenlei.setText("公司级");
                }else if (classify==2){
                    holder.fenlei.setText("部门级");
                }
                int priority = arrayList.get(position).optInt("priority");
                // Priority 1, 2 and 3 map to low, medium and high, shown in blue, yellow and red.
                // Every other value, including a missing field (which optInt turns into 0), shows
                // the "none" label in dark grey.
                if (priority == 1) {
                    holder.youxianji.setText("低");
                    holder.youxianji.setTextColor(Color.parseColor("#4c8aff"));
                } else if (priority == 2) {
                    holder.youxianji.setText("中");
                    holder.youxianji.setTextColor(Color.parseColor("#ffc60f"));
                } else if (priority== 3) {
                    holder.youxianji.setText("高");
                    holder.youxianji.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    holder.youxianji.setText("无");
                    holder.youxianji.setTextColor(Color.parseColor("#343434"));
                }
                holder.text_xiangqing.setText( arrayList.get(position).optString("name"));
                int status=arrayList.get(position).getInt("status");
                String kaishi = arrayList.get(position).optString("beginTime");
                // For a value laid out as yyyy-MM-dd, substring(5) drops the four-digit year and
                // its dash, and the dashes left become dots, giving MM.dd. Values of five
                // characters or fewer keep the previous text.
                if (kaishi.length() > 5) {
                    holder.kaishishijian.setText("项目开始 " + kaishi.substring(5).replaceAll("-", "."));
                }
                String jieshu = arrayList.get(position).optString("endTime");
                if (jieshu.length()>5){
                    holder.jiezhiriqi.setText("项目截止 "+jieshu.substring(5).replaceAll("-", "."));
                }
                //按屏幕宽度计算进度条的总长度
                WindowManager windowManager=getWindowManager();
                // The progress track width is 88.2% of the display width in pixels. For example, a
                // 1080 px wide screen gives int(952.56) = 952.
                int width=windowManager.getDefaultDisplay().getWidth();
                int view=(int)(width*0.882);
                // Statuses 0, 1, 3 and 5 show the not-started overlay, and status 4 shows the
                // ended overlay. Both hide every bar, the flag, the triangle and all six date
                // labels. Any other status, such as 2, draws the progress bars.
                if(status==0||status==1||status==3||status==5){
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
                }else if (status==4){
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
                }else{
                    holder.yijiezhibg.setVisibility(View.GONE);
                    holder.weikaishibg.setVisibility(View.GONE);
                    holder.yijiezhi.setVisibility(View.GONE);
                    holder.weikaishi.setVisibility(View.GONE);
                    holder.dangqianjindu.setVisibility(View.VISIBLE);
                    holder.jihuajindu.setVisibility(View.VISIBLE);
                    holder.jiezhijindu.setVisibility(View.VISIBLE);
                    holder.hongqi.setVisibility(View.VISIBLE);
                    holder.sanjiao.setVisibility(View.VISIBLE);
                    // zongshu is the day count from begin to end. A same-day project gives 0,
                    // which is raised to 1 so the width divisions below never divide by zero.
                    int zongshu=getDateDays(
                            arrayList.get(position).optString("endTime"),
                            arrayList.get(position).optString("beginTime"));
                    if (zongshu==0){
                        zongshu=1;
                    }
                        // shiji is the days from begin to processTime, which this screen labels
                        // actual progress. jihua is the days from begin to currentTime, which it
                        // labels planned progress. An unparsable date makes either value 0.
                        int shiji=getDateDays(
                                arrayList.get(position).optString("processTime"),
                                arrayList.get(position).optString("beginTime"));
                    int jihua=getDateDays(
                            arrayList.get(position).optString("currentTime"),
                            arrayList.get(position).optString("beginTime"));
                    // The shorter bar is brought to the front so the longer one does not cover it.
                    // If the actual span is larger, the planned bar goes on top, and otherwise the
                    // actual bar does. The parent is re-laid-out so the new z-order is drawn.
                    if(shiji>jihua){
                        View parentView = (View) holder.jihuajindu.getParent();
                        holder.jihuajindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    }else{
                        View parentView = (View) holder.dangqianjindu.getParent();
                        holder.dangqianjindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    }
                        // Each bar width is days times track width divided by total days, with the
                        // multiply done first so integer division does not truncate the ratio to
                        // 0. Example: view 952, zongshu 10 and shiji 4 give 3808/10 = 380 px.
                        // jihua 6 gives 571 px, and the end bar is the full 952 px.
                        holder.dangqianjindu.getLayoutParams().width = shiji* view/zongshu;
                        holder.jihuajindu.getLayoutParams().width = jihua* view/zongshu;
                        holder.jiezhijindu.getLayoutParams().width = zongshu*view/zongshu;
                    // The actual-progress date label has three positions. At 25 px or less it uses
                    // variant 1, near the start. At full track width or more it uses variant 2, at
                    // the end. Otherwise it uses the plain label, which follows the bar end.
                    // Exactly one of the three is made visible.
                    if(holder.dangqianjindu.getLayoutParams().width<=25){
                        holder.dangqianriqi1.setVisibility(View.VISIBLE);
                        holder.dangqianriqi.setVisibility(View.GONE);
                        holder.dangqianriqi2.setVisibility(View.GONE);
                        // The label shows MM.dd from processTime, as for the start date. A short
                        // or missing value leaves the label's earlier text.
                        if(arrayList.get(position).optString("processTime").length()>5) {
                            holder.dangqianriqi1.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }
                    }else if(holder.dangqianjindu.getLayoutParams().width>=zongshu*view/zongshu){
                        holder.dangqianriqi2.setVisibility(View.VISIBLE);
                        holder.dangqianriqi1.setVisibility(View.GONE);
                        holder.dangqianriqi.setVisibility(View.GONE);
                        if(arrayList.get(position).optString("processTime").length()>5) {
                            holder.dangqianriqi2.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }
                    }else{
                        holder.dangqianriqi.setVisibility(View.VISIBLE);
                        holder.dangqianriqi1.setVisibility(View.GONE);
                        holder.dangqianriqi2.setVisibility(View.GONE);
                        if(arrayList.get(position).optString("processTime").length()>5) {
                            holder.dangqianriqi.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }

                    }
                    // Same three-way placement for the planned-progress label, but the near-start
                    // threshold is 50 px instead of 25.
                    if(holder.jihuajindu.getLayoutParams().width<=50){
                        holder.jihuariqi1.setVisibility(View.VISIBLE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if(arrayList.get(position).optString("currentTime").length()>5) {
                            holder.jihuariqi1.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    }else if(holder.jihuajindu.getLayoutParams().width>=zongshu*view/zongshu){
                        holder.jihuariqi2.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if(arrayList.get(position).optString("currentTime").length()>5) {
                            holder.jihuariqi2.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    }else{
                        holder.jihuariqi.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        if(arrayList.get(position).optString("currentTime").length()>5) {
                            holder.jihuariqi.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    }
                }
                    // The task icon is shown only for statuses 0 and 1. The single | on booleans
                    // evaluates both sides but gives the same result as ||.
                    if(status==1|status==0){
                        holder.renwu.setVisibility(View.VISIBLE);
                    }else{
                        holder.renwu.setVisibility(View.INVISIBLE);
                    }
                        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                        int id = sharedPreferences.getInt("id", 0);
                        // Sets the status badge icon, text and colour. Status 2 and 4 instead show
                        // the WBS count taken from the okrs field, and tapping it opens the WBS
                        // screen for the row's project id. An unlisted status leaves the reused
                        // row's previous badge.
                        if(status==0){
                            holder.dabiaozhi.setVisibility(View.GONE);
                            holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                            holder.shenhe.setText("待接受");
                            holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                        }else if(status==1){
                            holder.dabiaozhi.setVisibility(View.GONE);
                            holder.shenhetu.setImageResource(R.drawable.cheng1);
                            holder.shenhe.setText("待审核");
                            holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                        }else if(status==2){
                            holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                            holder.shenhe.setText("进行中");
                            holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                            holder.dabiaozhi.setVisibility(View.VISIBLE);
                            int value = arrayList.get(position).optInt("okrs");//标志
                            holder.dabiaozhi.setText("WBS：" + value);
                            // This listener is set again on every bind and captures the final
                            // position, so it always opens the project currently bound to this
                            // row.
                            holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(YanchibaojingxiangmuActivity.this, WbsActivity.class);
                                    intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
                                    startActivity(intent);
                                }
                            });
                        }else if(status==3){
                            holder.dabiaozhi.setVisibility(View.GONE);
                            holder.shenhetu.setImageResource(R.drawable.yanchi1);
                            holder.shenhe.setText("驳回");
                            holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                        }else if(status==4){
                            holder.dabiaozhi.setVisibility(View.VISIBLE);
                            int value = arrayList.get(position).optInt("okrs");//标志
                            holder.dabiaozhi.setText("WBS：" + value);
                            holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(YanchibaojingxiangmuActivity.this, WbsActivity.class);
                                    intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
                                    startActivity(intent);
                                }
                            });
                            holder.shijian.setVisibility(View.VISIBLE);
                            holder.tianshu.setVisibility(View.VISIBLE);
                            holder.tianshu.setText("已截止");
                            // Status 4 hides the badge here. The block below shows it again for
                            // every other status, which matters because row views are reused.
                            holder.shenhetu.setVisibility(View.GONE);
                            holder.shenhe.setVisibility(View.GONE);
                        }else if (status==5){
                            holder.dabiaozhi.setVisibility(View.GONE);
                            holder.shenhetu.setImageResource(R.drawable.quxiao1);
                            holder.shenhe.setText("取消");
                            holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                        }
                // laveDay is read with getInt, so a missing value throws and skips the rest of
                // this binding. It is the remaining-days count used only for status 2.
                int laveDay=arrayList.get(position).getInt("laveDay");
                        if(status==2){
                            holder.shenhetu.setVisibility(View.VISIBLE);
                            holder.shenhe.setVisibility(View.VISIBLE);
                            holder.shijian.setVisibility(View.VISIBLE);
                            holder.tianshu.setVisibility(View.VISIBLE);
                            // Zero or positive values show "remaining N days". A negative value
                            // shows "delayed" with the minus sign removed by substring(1), so -3
                            // becomes 3 days.
                            if(laveDay==0){
                                holder.shijian.setText("剩余");
                                holder.tianshu.setText(String.valueOf(0)+"天");
                            }else if(laveDay>0){
                                holder.shijian.setText("剩余");
                                holder.tianshu.setText(String.valueOf(laveDay)+"天");
                            }else{
                                holder.shijian.setText("延迟");
                                holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
                            }

                        }else if (status==4){
                            holder.shenhetu.setVisibility(View.GONE);
                            holder.shenhe.setVisibility(View.GONE);
                            // Ended projects show only the ended text in shijian, with the day
                            // count and badge hidden.
                            holder.shijian.setText("已截止");
                            holder.tianshu.setVisibility(View.GONE);
                        }else{
                            holder.shenhetu.setVisibility(View.VISIBLE);
                            holder.shenhe.setVisibility(View.VISIBLE);
                            // INVISIBLE rather than GONE keeps the day labels' space, so rows of
                            // different statuses line up.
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
     * Caches one row's child views. It is stored as the row view's tag and fetched back when the
     * row is reused.
     */
    public class ViewHolder {
        public TextView text_name,fenlei,text_shijian,text_xiangqing,text_bumen,shenhe,tianshu,shijian,kaishishijian,jiezhiriqi;
        public TextView dangqianriqi,jihuariqi,dangqianriqi1,jihuariqi1,dangqianriqi2,jihuariqi2;
        public TextView dabiaozhi,youxianji;
        public ImageView imageButton2;
        public ImageView shenhetu,renwu,weikaishibg, yijiezhibg,hongqi,sanjiao;
        /**
         * These five are plain Views: the not-started and ended overlays and the actual, planned
         * and end progress bars, whose widths getView sets.
         */
        public View weikaishi,yijiezhi,dangqianjindu,jihuajindu,jiezhijindu;
    }
    /**
     * Returns the whole days from date2 to date1 (date1 minus date2). Each string is cut at its
     * first space so a time part is ignored, and the date is parsed as yyyy-MM-dd. The millisecond
     * difference is divided down to days and truncated toward zero. If either string fails to
     * parse, the result is 0. Example: an end date 10 days after the begin date gives 864000000
     * ms, and dividing by 1000, 60, 60 and 24 gives 10.
     */
    public static int getDateDays(String date1, String date2)
    {
        String[] parts1 = date1.split(" ");
        String date111=parts1[0];
        String[] parts2 = date2.split(" ");
        String date222=parts2[0];
        // A new SimpleDateFormat is made on each call, because instances of that class are not
        // thread-safe to share.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int days=0;
        try
        {
            Date date = sdf.parse(date111);
            Date dateBegin = sdf.parse(date222);
            days = (int) ((date.getTime() - dateBegin.getTime()) / 1000 / 60 / 60/ 24);
        }
        catch (Exception e)
        {

        }

        return days;
    }
}
