/*
 * Shows employees ranked for one organization, whose id comes from the "id" intent extra, on three
 * ViewPager pages kept in step with a RadioGroup: this week, this month, and last month or a
 * custom range picked in a popup. Each tab change sets biaoshi, then getFromServer1 posts that
 * tab's date range plus ids from the "config" preferences, and Analysis1 turns the reply into a
 * list for the tab's adapter. The adapters bind one row per entry and also fill the shared
 * top-three header views for entries whose forder is 1, 2 or 3. On the third page a popup with two
 * date pickers fills js_request1 and sends it through getFromServer5. biaoshi is the shared state:
 * a reply is parsed only if biaoshi still equals the tab captured when its request was sent.
 */
package com.example.likun.myapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * All state lives on the activity, and the inner adapters and listeners read its fields directly,
 * so the views built in getData1 must exist before any listener or reply touches them.
 */
public class FendoudarenActivity1 extends AppCompatActivity {
    /**
     * Pages are in the order week, month, history, so positions 0 to 2 match biaoshi values 1 to
     * 3.
     */
    private ViewPager mPager;
    private RadioGroup mGroup;
    /**
     * List views of the three pages, assigned in getData1. Analysis1 swaps each one with its empty
     * message (text1 to text3) depending on whether a reply has entries.
     */
    private ListViewForScrollView zhou,yue,lishi;
    /**
     * text1 to text3 are the empty-list messages of the week, month and history pages.
     */
    private TextView text_fanhui,text1,text2,text3;
    private TextView shijian1,jiezhi2;//弹出框内控件
    private EditText editText;
    /**
     * imageView is on the history page and is hidden while the date popup is open. imageView38, 39
     * and 40 are the header slots for ranks 1, 2 and 3.
     */
    private ImageView imageView,imageView38,imageView39,imageView40;
    /**
     * Name labels under the header slots. diyiname belongs to rank 1, diername to rank 2 and
     * disanname to rank 3.
     */
    private TextView diername,disanname,diyiname;

    /**
     * One adapter per page. Analysis1 uses biaoshi to choose which adapter receives new data.
     */
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    /**
     * Rebuilt on every Analysis1 call and handed to an adapter by reference, so the adapter shows
     * exactly this list object.
     */
    private List<JSONObject> list2 = null;
    /**
     * Range the server reports back for the history tab, shown in editText as begin~end.
     */
    private String beginDate,endDate;

    private String date;
    /**
     * Recreated each time the history page's date field is tapped.
     */
    private PopupWindow popWin;
    /**
     * Holds the date last picked in either picker. Both pickers write here, so only the most
     * recent choice is kept.
     */
    private int mYear,mMonth,mDay;
    private List<View>viewList;
    private RelativeLayout relativeLayout2,relativeLayout3,relativeLayout4;
    /**
     * Underline indicators under the tab buttons. Exactly one is visible, the one for the selected
     * tab.
     */
    private View view2,view3,view4;
    private TextView biaoti;
    /**
     * Shown in onCreate while the first request runs. It is closed by the first successful reply,
     * or 1.5 s after an error.
     */
    private ProgressDialog progressDialog;
    /**
     * Request body for custom ranges. The popup's confirm button puts beginDate and endDate, then
     * getFromServer5 adds the id keys. The same object is reused across requests, so keys from
     * earlier requests remain and are overwritten.
     */
    private JSONObject js_request1 = new JSONObject();
    /**
     * Selected tab: 1 is week, 2 is month, 3 is history. It starts at 1 to match the button
     * checked in intview.
     */
    private int biaoshi=1;
    /**
     * Chooses the endpoint in getFromServer5. Nothing in this class changes it from 0.
     */
    private int out=0;
    /**
     * Order matters here: intview builds the pages and adapters that the reply to getFromServer1
     * will fill. The first fetch is made explicitly because intview checks the first tab before
     * the RadioGroup listener exists, so no listener call triggers it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shown before setContentView so the dialog is up while the first week request runs.
        progressDialog =  ProgressDialog.show(FendoudarenActivity1.this, "", "正在加载中...");
        setContentView(R.layout.activity_jixiaodaren1);
        intview();
        getFromServer1();
    }

    /**
     * Binds the header views, builds the pages and wires tab selection. initViewPager must run
     * before the listener is attached, because the lishi case uses imageView, which getData1
     * creates.
     */
    private void intview() {
        text_fanhui = (TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        biaoti = (TextView)findViewById(R.id.biaoti);
        Intent intent = getIntent();
        // The "name" extra is shown as the screen title.
        String name = intent.getStringExtra("name");
        biaoti.setText(name);

        mPager = (ViewPager)findViewById(R.id.viewpager);
        // A limit of 4 reaches past every page of three, so swiping never destroys a page.
        mPager.setOffscreenPageLimit(4);
        mGroup = (RadioGroup)findViewById(R.id.grop);
        imageView38 = (ImageView)findViewById(R.id.imageView38);
        imageView39 = (ImageView)findViewById(R.id.imageView39);
        imageView40 = (ImageView)findViewById(R.id.imageView40);
        diyiname = (TextView)findViewById(R.id.diyiname);
        diername = (TextView)findViewById(R.id.diername);
        disanname = (TextView)findViewById(R.id.disanname);


        // Checked before the listener below is attached, so this does not start a fetch.
        mGroup.check(R.id.zhou);//设置tab选中第一个
        initViewPager();
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);

        // biaoshi is set before getFromServer1 because that method reads it to choose the date
        // range and to tag the request. When the page really changes, setCurrentItem also fires
        // onPageSelected, which sets the same biaoshi and posts the same request again.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.zhou:
                        biaoshi = 1;
                        getFromServer1();
                        mPager.setCurrentItem(0);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.yue:
                        biaoshi = 2;
                        getFromServer1();
                        mPager.setCurrentItem(1);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.lishi:
                        biaoshi = 3;
                        // Shows the history page's image again; tapping the date field hid it.
                        imageView.setVisibility(View.VISIBLE);
                        // Loads last month's range, which replaces any custom range shown earlier
                        // on this page.
                        getFromServer1();
                        mPager.setCurrentItem(2);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Parses a reply, switches the current tab between its list and its empty message, resets
     * unfilled header slots, and passes the entries to the current tab's adapter. It throws
     * JSONException when striveRank or rankList is missing, when biaoshi is 3 and a date is
     * missing, or when an entry has no integer empId. The callers catch it; in that case no
     * adapter is updated, but visibility changes already made stay in place.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException{
        // A new list on every call, so the adapter that received the previous one keeps pointing
        // at the old list until setdata replaces it.
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject= new JSONObject(jsonStr);
        JSONObject js = jsonObject.getJSONObject("striveRank");
        // Only the history tab shows the range. For tabs 1 and 2 any dates in the reply are
        // ignored.
        if (biaoshi == 3){
            beginDate = js.getString("beginDate");
            endDate = js.getString("endDate");
            editText.setText(beginDate+"~"+endDate);
        }
        JSONArray js1 = js.getJSONArray("rankList");
        // With no entries the tab's message replaces its list; otherwise the list is shown and the
        // message hidden. A later non-empty reply therefore undoes an earlier empty one.
        if(js1.length() == 0){
            if(biaoshi == 1){
                text1.setVisibility(View.VISIBLE);
                zhou.setVisibility(View.GONE);
            }else if(biaoshi == 2){
                text2.setVisibility(View.VISIBLE);
                yue.setVisibility(View.GONE);
            }else if(biaoshi == 3){
                text3.setVisibility(View.VISIBLE);
                lishi.setVisibility(View.GONE);
            }
        }else{
            if(biaoshi == 1){
                zhou.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
            }else if(biaoshi == 2){
                yue.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
            }else if(biaoshi == 3){
                lishi.setVisibility(View.VISIBLE);
                text3.setVisibility(View.GONE);
            }

        }
        // These three checks cascade to reset podium slots the list cannot fill. With 0 entries
        // all three get the empty image, with 1 the second and third, with 2 only the third.
        // Filled slots are set later by the adapters' getView for forder 1 to 3. The name texts
        // of reset slots are cleared with them.
        if (js1.length() == 0){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
            diyiname.setText("");
        }
        if (js1.length() < 2){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            diername.setText("");
        }

        if (js1.length() < 3){
            imageView40.setImageResource(R.drawable.kong);
            disanname.setText("");
        }
        // Each entry must carry an integer empId, because getInt throws otherwise and stops the
        // parse before any adapter gets data. The other fields use optString, which gives an empty
        // string when a key is absent.
        for (int i=0;i<js1.length();i++){
            JSONObject name = js1.getJSONObject(i);
            int empId = name.getInt("empId");
            String photo = name.optString("photo");
            String jsfinish = name.optString("jsfinish");
            String empName = name.optString("empName");
            String finish = name.optString("finish");
            String taskAll = name.optString("taskAll");
            String forder = name.optString("forder");
            String posName = name.optString("posName");
            String jsRatio = name.optString("jsRatio");
            String orgName = name.optString("orgName");
            list2.add(name);
        }
        // The list goes to the adapter of the tab selected now. Both request callbacks check first
        // that this is the tab that sent the request.
        if (biaoshi == 1){
            adapter1.setdata(list2);
        }else if(biaoshi == 2){
            adapter2.setdata(list2);
        }else if(biaoshi == 3){
            adapter3.setdata(list2);
        }

        return list2;
    }
    /**
     * Posts the current tab's range to leaderboard/striveDept as yyyy-MM-dd strings in the
     * device's default time zone. Tab 1 sends Monday to today, tab 2 the first of the month to
     * today, and tab 3 the whole previous month. companyId and id come from the "config"
     * preferences and default to 0 when unset. orgId is the "id" intent extra parsed as an int.
     */
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            if (biaoshi == 1){
                //本周周一
                Calendar cal = Calendar.getInstance();
                // Steps back to the most recent Monday (today when it is Monday), whatever the
                // locale's first day of the week.
                cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                // Worked example: on a Wednesday DAY_OF_WEEK is 4, so (4+5)%7 = 2 and the range
                // starts two days back. On a Sunday it is 1, which gives 6 days back.
                String first = formatter.format(cal.getTime());
                js_request.put("beginDate",first);
                //今天
                Date curDate=new Date(System.currentTimeMillis());
                String str1=formatter.format(curDate);
                js_request.put("endDate",str1);
            }else if (biaoshi == 2){
                //本月第一天
                Calendar calendar1 = Calendar.getInstance();//获取当前日期
                // Setting the day to 1 keeps the month and year, so this is the first of the
                // current month.
                calendar1.set(Calendar.DATE, 1);
                //本月最后一天
                Calendar cale = Calendar.getInstance();//获取当前日期
                cale.set(Calendar.DATE, cale.getActualMaximum(Calendar.DAY_OF_MONTH));

                String first = formatter.format(calendar1.getTime());
                js_request.put("beginDate",first);
                Date curDate=new Date(System.currentTimeMillis());
                String str1=formatter.format(curDate);
                js_request.put("endDate",str1);
            }else if(biaoshi == 3){
                //上月第一天
                Calendar lastDate = Calendar.getInstance();
                Calendar lastDate1 = Calendar.getInstance();
                // The month is stepped back before the day is set to 1. From a 31st, the step
                // clamps to the last day of the shorter month, and setting day 1 then replaces
                // that day.
                lastDate.add(Calendar.MONTH, -1);// 减一个月
                lastDate.set(Calendar.DATE, 1);// 把日期设置为当月第一天
                // The first of this month minus one day is always the last day of the previous
                // month, whatever its length. From the first of the month after February it gives
                // the 28th or 29th.
                lastDate1.set(Calendar.DATE, 1);// 把日期设置为当月第一天
                lastDate1.add(Calendar.DATE, -1);//减去一天，也就是上月最后一天
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                //上月第一天
                String first = formatter1.format(lastDate.getTime());
                //上月最后一天
                String last = formatter1.format(lastDate1.getTime());
                js_request.put("beginDate",first);
                js_request.put("endDate",last);
            }
            Intent intent = getIntent();
            String id1 = intent.getStringExtra("id");
            // Integer.valueOf throws NumberFormatException for a missing or non-numeric extra. The
            // catch below handles only JSONException, so that exception leaves this method.
            int orgid = Integer.valueOf(id1);
            js_request.put("orgId",orgid);
            js_request.put("companyId",companyId);
            js_request.put("clientId",id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Snapshot of the tab that sent this request, compared with biaoshi when the reply
        // arrives.
        final int tab = biaoshi;
        // The endpoint path is appended to App.jiekou, and the body is sent as JSON content.
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/striveDept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        // The post is asynchronous, so this method returns before any callback runs.
        x.http().post (params, new org.xutils.common.Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String  responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // Dismissed on every success, even when the reply is then dropped as stale, so
                    // the first reply of any tab closes the loading dialog.
                    progressDialog.dismiss();
                    // A reply for a tab the user has since left is ignored, so it cannot fill the
                    // wrong page.
                    if (tab == biaoshi){
                        Analysis1(responseInfo);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                // Waits 1.5 s, then closes the loading dialog and shows the network error toast.
                Runnable r = new Runnable(){
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(FendoudarenActivity1.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                // Handler() uses the looper of the thread that delivered onError, so the runnable
                // runs on that thread.
                new Handler().postDelayed(r,1500);

            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex){
            }
            @Override
            public void onFinished(){
            }
        }) ;
    }
    /**
     * getData1 also creates the lists, adapters, editText and imageView that the rest of the class
     * uses, so this must run before any fetch result or tab listener arrives.
     */
    private void initViewPager() {
        viewList = getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        // Mirrors the RadioGroup listener for swipes. biaoshi is set before the fetch for the same
        // reason, and the page's radio button is checked.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 0 is week, 1 is month and 2 is history, in the order getData1 adds the
                // pages. Checking a different button fires the RadioGroup listener, which repeats
                // the fetch and calls setCurrentItem for the page already shown.
                switch (position) {
                    case 0:
                        biaoshi = 1;
                        getFromServer1();
                        mGroup.check(R.id.zhou);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        biaoshi = 2;
                        getFromServer1();
                        mGroup.check(R.id.yue);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        biaoshi = 3;
                        getFromServer1();
                        mGroup.check(R.id.lishi);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        // Shows the history page's image again, as the RadioGroup case does.
                        imageView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Posts the custom range chosen in the date popup. When out is 1 it sends only companyId to
     * striveCom; otherwise (out is 0 on this screen) it sends orgId from the "id" extra, clientId
     * and companyId to striveDept, as getFromServer1 does. A reply for a tab no longer selected is
     * dropped; otherwise Analysis1 fills that tab, and with 3 the edit text shows the range the
     * server returns.
     */
    public void getFromServer5() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);

        try {
            // The id keys are added here, after the popup has put beginDate and endDate. A call
            // made without the popup sends whatever dates were last stored in js_request1.
            if (out == 1){
                js_request1.put("companyId",companyId);
            }else{
                // The "id" extra is parsed the same way as in getFromServer1. A missing or
                // non-numeric value throws NumberFormatException, which this catch does not
                // handle.
                js_request1.put("orgId",Integer.valueOf(getIntent().getStringExtra("id")));
                js_request1.put("clientId",id);
                js_request1.put("companyId",companyId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params;
        if (out == 1){
            params = new RequestParams(App.jiekou + "leaderboard/striveCom");
        }else{
            params = new RequestParams(App.jiekou + "leaderboard/striveDept");
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        // Captured after the body is built. When the popup calls this it is 3, because the date
        // field exists only on the history page.
        final int tab = biaoshi;
        x.http().post (params, new org.xutils.common.Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String  responseInfo) {

                Log.i("chenggong",responseInfo.toString());
                try {
                    if (tab != biaoshi) {
                        return;
                    }
                    Analysis1(responseInfo);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            // No loading dialog is involved in this path, so a failure is only logged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());

            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex){

            }
            @Override
            public void onFinished(){

            }
        }) ;
    }



    /**
     * Rows of the week tab. Besides its own row, getView writes the shared header views when the
     * row's forder is 1, 2 or 3. The other two adapters do the same for their tabs, so whichever
     * row for a rank is bound last decides what the header shows.
     */
    private class MyAdapter1 extends BaseAdapter {

         /**
          * Starts empty, so getCount is 0 until the first reply arrives. setdata replaces this
          * list; it does not copy entries into it.
          */
         private List<JSONObject> arrayList = new ArrayList<JSONObject>();
         private LayoutInflater mInflater;
         public MyAdapter1(Context mContext) {
            this.mInflater = LayoutInflater.from(mContext);
         }
        /**
         * Takes the list built by Analysis1 and redraws the rows. After this call the adapter and
         * the list2 field share the same list.
         */
        public void setdata(List<JSONObject> list2) {
            arrayList = list2;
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
        public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
                // Inflated without a parent, so the layout_ attributes on the row's root are not
                // applied.
                convertView = mInflater.inflate(R.layout.pai_listitem2, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.renwu = (TextView) convertView.findViewById(R.id.renwu);
                holder.wancheng = (TextView) convertView.findViewById(R.id.wancheng);
                holder.pingyou = (TextView) convertView.findViewById(R.id.pingyou);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.zhiwei = (TextView) convertView.findViewById(R.id.zhiwei);
                holder.tian = (TextView) convertView.findViewById(R.id.tian);
                holder.lianxu = (TextView) convertView.findViewById(R.id.lianxu);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // The row avatar falls back to moren80 when photo is empty, which includes an absent
            // key because optString then gives "". Otherwise the image loads as a circle and GIFs
            // are ignored.
            String php = arrayList.get(position).optString("photo");
            if(php.equals("")){
                holder.imageView37.setImageResource(R.drawable.moren80);
            }else {
                ImageOptions options = new ImageOptions.Builder()
                        .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                        .build();//忽略Gif
                x.image().bind(holder.imageView37,php, options);
            }


            for (int i = 0;i<arrayList.size();i++){
                // forder is the row's rank. getInt throws for a missing or non-numeric value; the
                // catch then skips every text update below, so a recycled row keeps its old text.
                if (arrayList.get(position).getInt("forder") == 1){
                    // Ranks 1, 2 and 3 fill header slot imageView38, 39 or 40 and the matching
                    // name label, and show that rank's badge drawable on the row. Any other rank
                    // hides the badge and shows the rank text instead.
                    String pho0 = arrayList.get(position).optString("photo");
                    if(pho0.equals("")){
                        imageView38.setImageResource(R.drawable.moren80);
                    }else{
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                                .build();//忽略Gif
                        x.image().bind(imageView38, pho0, options);
                    }

                    diyiname.setText(arrayList.get(position).optString("empName"));

                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.jin1);
                }else if (arrayList.get(position).getInt("forder") == 2){

                    String pho = arrayList.get(position).optString("photo");
                    if (pho.equals("")){
                        imageView39.setImageResource(R.drawable.moren80);
                    }else {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                                .build();//忽略Gif
                        x.image().bind(imageView39, pho, options);
                    }

                    diername.setText(arrayList.get(position).optString("empName"));

                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.yin1);
                }else if (arrayList.get(position).getInt("forder") == 3){
                    String p = arrayList.get(position).optString("photo");
                    if (p.equals("")){
                        imageView40.setImageResource(R.drawable.moren80);
                    }else {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                                .build();//忽略Gif
                        x.image().bind(imageView40, p, options);
                    }

                    disanname.setText(arrayList.get(position).optString("empName"));

                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.tong1);
                }else {
                    holder.paizi.setVisibility(View.GONE);
                    holder.textView.setVisibility(View.VISIBLE);
                }
            }
            // optString turns the rank into text, so an int 7 is shown as "7".
            holder.textView.setText(arrayList.get(position).optString("forder"));
            holder.name.setText(arrayList.get(position).optString("empName"));
            holder.zhiwei.setText(arrayList.get(position).optString("posName"));
            holder.tianshu.setText(arrayList.get(position).optString("finish"));
            holder.tian.setVisibility(View.INVISIBLE);
            holder.lianxu.setText("完成数");
            holder.renwu.setText("任务数 "+arrayList.get(position).optString("taskAll"));
            holder.wancheng.setText("及时完成数 "+arrayList.get(position).optString("jsfinish"));
            // Each value follows its label, and jsRatio gets a % sign: a value of 85 is shown as
            // the label followed by "85%".
            holder.pingyou.setText("及时完成率 "+arrayList.get(position).optString("jsRatio")+"%");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
        }
    }
    /**
     * Rows of the month tab. Binding matches MyAdapter1, including the writes to the shared header
     * slots for ranks 1 to 3.
     */
    private class MyAdapter2 extends BaseAdapter {

        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;
        public MyAdapter2(Context mContext) {
            this.mInflater = LayoutInflater.from(mContext);
        }
        /**
         * Called by Analysis1 when biaoshi is 2.
         */
        public void setdata(List<JSONObject> list2) {
            arrayList = list2;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem2, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.renwu = (TextView) convertView.findViewById(R.id.renwu);
                holder.wancheng = (TextView) convertView.findViewById(R.id.wancheng);
                holder.pingyou = (TextView) convertView.findViewById(R.id.pingyou);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.zhiwei = (TextView) convertView.findViewById(R.id.zhiwei);
                holder.tian = (TextView) convertView.findViewById(R.id.tian);
                holder.lianxu = (TextView) convertView.findViewById(R.id.lianxu);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Row avatar: moren80 when photo is empty, otherwise a circular image loaded with
                // GIFs ignored.
                String php = arrayList.get(position).optString("photo");
                if (php.equals("")){
                    holder.imageView37.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                            .build();//忽略Gif
                    x.image().bind(holder.imageView37, php, options);
                }


                for (int i = 0;i<arrayList.size();i++){
                    // Ranks 1 to 3 fill imageView38 to 40 and their name labels and show a badge.
                    // Other ranks hide the badge and show the rank text. A non-numeric forder
                    // skips the text updates below.
                    if (arrayList.get(position).getInt("forder") == 1){
                        String pho0 = arrayList.get(position).optString("photo");
                        if(pho0.equals("")){
                            imageView38.setImageResource(R.drawable.moren80);
                        }else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                                    .build();//忽略Gif
                            x.image().bind(imageView38, pho0, options);
                        }

                        diyiname.setText(arrayList.get(position).optString("empName"));

                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    }else if (arrayList.get(position).getInt("forder") == 2){

                        String pho = arrayList.get(position).optString("photo");
                        if (pho.equals("")){
                            imageView39.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                                    .build();//忽略Gif
                            x.image().bind(imageView39, pho, options);
                        }

                        diername.setText(arrayList.get(position).optString("empName"));

                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    }else if (arrayList.get(position).getInt("forder") == 3){
                        String p = arrayList.get(position).optString("photo");
                        if (p.equals("")){
                            imageView40.setImageResource(R.drawable.moren80);
                        }else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                                    .build();//忽略Gif
                            x.image().bind(imageView40, p, options);
                        }

                        disanname.setText(arrayList.get(position).optString("empName"));

                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                holder.tianshu.setText(arrayList.get(position).optString("finish"));
                holder.tian.setVisibility(View.INVISIBLE);
                holder.lianxu.setText("完成数");
                holder.renwu.setText("任务数 "+arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("及时完成数 "+arrayList.get(position).optString("jsfinish"));
                // jsRatio is shown with a % sign appended.
                holder.pingyou.setText("及时完成率 "+arrayList.get(position).optString("jsRatio")+"%");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * Rows of the history tab, for last month or a custom range. Binding matches the other two
     * adapters.
     */
    private class MyAdapter3 extends BaseAdapter {

        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;
        public MyAdapter3(Context mContext) {
            this.mInflater = LayoutInflater.from(mContext);
        }
        /**
         * Called by Analysis1 when biaoshi is 3, after a reply to either getFromServer1 or
         * getFromServer5.
         */
        public void setdata(List<JSONObject> list2) {
            arrayList = list2;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem2, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.renwu = (TextView) convertView.findViewById(R.id.renwu);
                holder.wancheng = (TextView) convertView.findViewById(R.id.wancheng);
                holder.pingyou = (TextView) convertView.findViewById(R.id.pingyou);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.zhiwei = (TextView) convertView.findViewById(R.id.zhiwei);
                holder.tian = (TextView) convertView.findViewById(R.id.tian);
                holder.lianxu = (TextView) convertView.findViewById(R.id.lianxu);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Row avatar: moren80 when photo is empty, otherwise a circular image loaded with
                // GIFs ignored.
                String php = arrayList.get(position).optString("photo");
                if(php.equals("")){
                    holder.imageView37.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                            .build();//忽略Gif
                    x.image().bind(holder.imageView37,php, options);
                }


                for (int i = 0;i<arrayList.size();i++){
                    // Same rank handling as the other adapters, so a history reply also takes over
                    // the header slots for ranks 1 to 3.
                    if (arrayList.get(position).getInt("forder") == 1){
                        String pho0 = arrayList.get(position).optString("photo");
                        if(pho0.equals("")){
                            imageView38.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                                    .build();//忽略Gif
                            x.image().bind(imageView38, pho0, options);
                        }

                        diyiname.setText(arrayList.get(position).optString("empName"));

                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    }else if (arrayList.get(position).getInt("forder") == 2){

                        String pho = arrayList.get(position).optString("photo");
                        if (pho.equals("")){
                            imageView39.setImageResource(R.drawable.moren80);
                        }else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                                    .build();//忽略Gif
                            x.image().bind(imageView39, pho, options);
                        }

                        diername.setText(arrayList.get(position).optString("empName"));

                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    }else if (arrayList.get(position).getInt("forder") == 3){
                        String p = arrayList.get(position).optString("photo");
                        if (p.equals("")){
                            imageView40.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true).setCircular(true)//忽略Gif图片
                                    .build();//忽略Gif
                            x.image().bind(imageView40, p, options);
                        }

                        disanname.setText(arrayList.get(position).optString("empName"));

                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                holder.tianshu.setText(arrayList.get(position).optString("finish"));
                holder.tian.setVisibility(View.INVISIBLE);
                holder.lianxu.setText("完成数");
                holder.renwu.setText("任务数 "+arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("及时完成数 "+arrayList.get(position).optString("jsfinish"));
                holder.pingyou.setText("及时完成率 "+arrayList.get(position).optString("jsRatio")+"%");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    //适配器
    private class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Prebuilt page views from getData1. The pager never inflates pages itself.
         */
        private List<View> viewList;
        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }
        @Override
        public int getCount() {
            return viewList.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself serves as the key object, which isViewFromObject matches by
            // identity.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in viewList and is added back when the page
            // returns.
            container.removeView(viewList.get(position));
        }
    }
    /**
     * Inflates the three pages in pager order (week, month, history), assigns each page's list,
     * adapter and empty-text fields, and returns the list. It also replaces the viewList field, so
     * the field and the pager adapter share one list object.
     */
    public List<View> getData1() {
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);

        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout)tab02.findViewById(R.id.refresh_view);
        // A pull waits 200 ms on a Handler, then refetches through getFromServer1 and ends the
        // refresh right away, before any reply arrives. The request uses biaoshi rather than the
        // page that was pulled; the two match while that page is on screen.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        // Pull-up is switched off for this page.
        pop1.setPullUpEnable(false);
        zhou = (ListViewForScrollView)tab02.findViewById(R.id.zhou);
        adapter1 = new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        text1 = (TextView)tab02.findViewById(R.id.text);
        relativeLayout2 = (RelativeLayout)tab02.findViewById(R.id.relativeLayout1);
        // The page's relativeLayout1 is hidden on this screen.
        relativeLayout2.setVisibility(View.GONE);
        zhou.setFocusable(false);

        View tab04 = mInflater.inflate(R.layout.tab_yue, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout)tab04.findViewById(R.id.refresh_view);
        // Same pull handling as the week page: wait 200 ms, refetch the selected tab and end the
        // refresh at once.
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        pop2.setPullUpEnable(false);
        yue = (ListViewForScrollView)tab04.findViewById(R.id.yue);
        adapter2 = new MyAdapter2(this);
        yue.setAdapter(adapter2);
        text2 = (TextView)tab04.findViewById(R.id.text);
        relativeLayout3 = (RelativeLayout)tab04.findViewById(R.id.relativeLayout1);
        relativeLayout3.setVisibility(View.GONE);
        yue.setFocusable(false);

        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
        // Date-range field of the history page. TYPE_NULL keeps the soft keyboard from opening, so
        // a tap only opens the date popup.
        editText = (EditText)tab03.findViewById(R.id.edtext);
        imageView = (ImageView)tab03.findViewById(R.id.image);
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page image stays hidden after the popup closes and shows again only when the
                // history tab is selected.
                imageView.setVisibility(View.GONE);
                initPopuptWindow();
                popWin.showAsDropDown(v);
            }
        });
        PullToRefreshLayout pop3 = (PullToRefreshLayout)tab03.findViewById(R.id.refresh_view);
        pop3.setPullUpEnable(false);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Pulling on the history page refetches last month through getFromServer1,
                        // which replaces a custom range.
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        lishi = (ListViewForScrollView)tab03.findViewById(R.id.lishi);
        adapter3 = new MyAdapter3(this);
        lishi.setAdapter(adapter3);
        text3 = (TextView)tab03.findViewById(R.id.text);
        relativeLayout4 = (RelativeLayout)tab03.findViewById(R.id.relativeLayout1);
        relativeLayout4.setVisibility(View.GONE);
        lishi.setFocusable(false);

        // This order sets the page positions that onPageSelected and setCurrentItem depend on:
        // tab02 is week, tab04 is month and tab03 is history.
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        return viewList;
    }

    //点击弹出框
    protected void initPopuptWindow() {
        // Builds a new popup on every call, so both date fields start again at today. The activity
        // window is dimmed to 0.7 here and restored to 1 by poponDismissListener on any dismissal.
        LayoutInflater layoutInflater= LayoutInflater.from(this);
        final View popupWindow_view = layoutInflater.inflate(R.layout.popwin_shijian, null, false); //加载时间选择布局

        // The last argument makes the popup focusable, so it receives key events such as Back.
        popWin = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        backgroundAlpha(0.7f);
        //添加pop窗口关闭事件
        popWin.setOnDismissListener(new FendoudarenActivity1.poponDismissListener());


        // Cancel only dismisses the popup. No request is sent, and js_request1 keeps its last
        // dates.
        final Button quxiao = (Button)popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        Button queding = (Button)popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings come from this popup in zero-padded yyyy-MM-dd, so comparing them
                // as text gives date order. For example, months 09 and 10 first differ at '0'
                // versus '1'.
                String dateStartStr = shijian1.getText().toString();
                String dateEndStr = jiezhi2.getText().toString();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date dateStart = null,dateEnd=null;
                try {
                    dateStart = format.parse(dateStartStr);
                    dateEnd = format.parse(dateEndStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cstart = Calendar.getInstance();
                Calendar cend = Calendar.getInstance();
                cstart.setTime(dateStart);
                cend.setTime(dateEnd);
                int tmpC = dateStartStr.compareTo(dateEndStr);
                // Only a start after the end is refused, and the popup then stays open. Equal
                // dates are accepted and request a single day.
                if (tmpC>0){
                    Toast.makeText(FendoudarenActivity1.this,"结束时间不能小于开始时间！",Toast.LENGTH_LONG).show();
                }else {

                    try {
                        // The dates go into the shared js_request1 before getFromServer5 adds the
                        // ids and posts it.
                        js_request1.put("beginDate",dateStartStr);
                        js_request1.put("endDate",dateEndStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer5();
                    // Dismissing the popup restores the window alpha through the dismiss listener.
                    popWin.dismiss();
                }


            }
        });
        shijian1 = (TextView)popupWindow_view.findViewById(R.id.shijian1);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);//获取年
        int moth =c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Both fields start at today. Calendar months are 0-based, hence the +1 when formatting.
        mYear=year;
        mMonth=moth;
        mDay=day;
        // Month and day are zero-padded: mMonth 2 gives "03", mDay 5 gives "05", and mDay 12 stays
        // "12".
        shijian1.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1)).append("-")
                .append((mDay<10)?("0"+mDay):(mDay)));

        RelativeLayout kaishi = (RelativeLayout)popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at today, not at the date currently shown in the field.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(FendoudarenActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Overwrites the shared mYear, mMonth and mDay fields, which the end
                        // picker also writes.
                        mYear=year;
                        mMonth=month;
                        mDay=dayOfMonth;
                        {
                            shijian1.setText(new StringBuilder().append(mYear).append("-").append((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1)).append("-").append((mDay<10)?("0"+mDay):(mDay)));
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        jiezhi2 = (TextView)popupWindow_view.findViewById(R.id.jiezhi2);
        // Starts equal to the start field, so confirming without changes requests today only.
        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1)).append("-")
                .append((mDay<10)?("0"+mDay):(mDay)));
        RelativeLayout jiezhi = (RelativeLayout)popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the start picker, this one opens at today rather than at the date shown.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(FendoudarenActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Writes the same shared fields as the start picker, then formats them
                        // into the end field with the same zero-padding.
                        mYear=year;
                        mMonth=month;
                        mDay=dayOfMonth;
                        {
                            jiezhi2.setText(new StringBuilder().append(mYear).append("-").append((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1)).append("-").append((mDay<10)?("0"+mDay):(mDay)));
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

    }

    //ViewHolder
    public final class ViewHolder {
         /**
          * Child views of one pai_listitem2 row, looked up once when the row is inflated and
          * reused while it is recycled.
          */
         public TextView textView,name,renwu,wancheng,pingyou,tianshu,zhiwei,tian,lianxu;
         private ImageView paizi,imageView37;
    }
    //弹出框
    public void backgroundAlpha(float bgAlpha) {
        // Sets the activity window's alpha, from 0 (transparent) to 1 (opaque). 0.7 dims the
        // screen behind the popup, and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Undoes the dimming from initPopuptWindow whenever the popup closes, whether by Cancel, by a
     * confirmed range or by any other dismissal.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
