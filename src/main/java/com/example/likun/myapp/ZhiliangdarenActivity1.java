/*
 * Shows a department's quality ranking on three swipeable pages: the current week, the current
 * month, and a history range. A radio group and the ViewPager keep each other in step. Either one
 * sets biaoshi to the page number and calls getFromServer1, which posts a date range plus org,
 * company and client ids and hands the reply to Analysis1. Analysis1 swaps the page's empty label
 * against its list, clears header slots the list is too short to fill, and gives the entries to
 * that page's adapter. The adapter's getView fills the rows and, by forder, the shared header
 * slots. On the history page a popup with two date pickers writes a range into js_request1, and
 * getFromServer5 sends it; intview must run before any request, because every reply writes into
 * the views and adapters it creates.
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Every adapter, request callback and popup handler is an inner class, so they all read and write
 * the activity's fields directly. The most important of these are biaoshi and the header slots
 * imageView38 to imageView40 and diyiname to disanname.
 */
public class ZhiliangdarenActivity1 extends AppCompatActivity {

    /**
     * List widgets for the week, month and history pages, in ViewPager order 0, 1, 2. getData1
     * looks them up inside each inflated page, so they stay null until initViewPager has run.
     */
    private ListViewForScrollView zhou,yue,lishi;
    /**
     * One adapter per page. Analysis1 picks the one that gets a parsed list from biaoshi (1 to
     * adapter1, 2 to adapter2, 3 to adapter3), so this mapping must match the page order built in
     * getData1.
     */
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private ViewPager mPager;
    /**
     * Indicator views under the three radio buttons. Both the radio and the page listeners show
     * exactly one of them and make the other two INVISIBLE rather than GONE, so the hidden ones
     * keep their space.
     */
    private View view2, view3,view4;
    private RadioGroup mGroup;
    private List<View> viewList;
    /**
     * Rebuilt by initPopuptWindow on every tap of the history range field. Only the latest
     * instance is kept here, and that is the one the cancel and confirm buttons dismiss.
     */
    private PopupWindow popWin;
    private RelativeLayout relativeLayout2,relativeLayout3,relativeLayout4;
    /**
     * text1 to text3 are the empty-state labels of the three pages, which Analysis1 shows when
     * rankList is empty. diyiname, diername and disanname are activity-level header names that the
     * adapters fill for forder 1, 2 and 3; whichever page drew its rows last decides what they
     * show.
     */
    private TextView text1,text2,text3,text_fanhui,diyiname,diername,disanname;
    /**
     * shijian1 and jiezhi2 belong to the popup currently built and hold the start and end dates as
     * yyyy-MM-dd text. The confirm button reads them back as the request range.
     */
    private TextView shijian1, jiezhi2,biaoti;
    /**
     * The date last chosen in either picker, in Calendar terms, so mMonth is zero-based and is
     * written out as mMonth + 1. The start and end pickers share these three fields.
     */
    private int mYear, mMonth, mDay;
    private EditText editText;
    /**
     * beginDate and endDate are assigned only by Analysis1 on the history page, from the dates the
     * server returns.
     */
    private String date,beginDate,endDate;
    /**
     * Shown once in onCreate. Each getFromServer1 success or failure dismisses it, and dismissing
     * a dialog that is already gone has no further effect.
     */
    private ProgressDialog progressDialog;
    /**
     * Analysis1 replaces this with a new list on each call. Each adapter therefore keeps its own
     * list, and a later parse for another page does not change it.
     */
    private List<JSONObject> list2 = null;
    /**
     * Request body for getFromServer5 that lasts as long as the activity. The popup's confirm
     * button writes beginDate and endDate into it, and getFromServer5 adds the id keys. put
     * overwrites a key that already exists, so repeated submissions replace values instead of
     * adding to them.
     */
    private JSONObject js_request1 = new JSONObject();
    /**
     * imageView sits on the history page beside the range field: tapping the field hides it, and
     * selecting the history page shows it again. imageView38, imageView39 and imageView40 are the
     * header photo slots for forder 1, 2 and 3.
     */
    private ImageView imageView,imageView38,imageView39,imageView40;
    /**
     * 1 = week page, 2 = month page, 3 = history page. Analysis1 reads it again when a response
     * arrives; the callbacks drop a reply whose request was sent for another page.
     */
    private int biaoshi = 1;
    /**
     * Only read in getFromServer5. With 1, only companyId is sent, to the company-wide endpoint;
     * this screen keeps 0, the department endpoint with orgId.
     */
    private int out =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog appears before the layout is set and stays up until the first week
        // request succeeds or fails. intview has to come before getFromServer1, since the reply
        // handler writes into the lists, adapters and labels that intview creates.
        progressDialog = ProgressDialog.show(this,"", "正在加载中...");
        setContentView(R.layout.activity_zhiliangdaren);
        intview();
        getFromServer1();
    }

    /**
     * Wires the title, the back label, the header slots, the radio group and the ViewPager. The
     * pages, and with them imageView and the three adapters, exist only once initViewPager has
     * returned.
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
        Intent intent2 = getIntent();
        // The "name" extra becomes the screen title. When it is missing, setText receives null,
        // which a TextView shows as empty text.
        String name = intent2.getStringExtra("name");
        biaoti.setText(name);
        mPager = (ViewPager)findViewById(R.id.viewpager);
        // The limit of 4 exceeds the three pages, so once created all pages stay attached and keep
        // their lists and scroll positions while the user swipes.
        mPager.setOffscreenPageLimit(4);
        mGroup = (RadioGroup)findViewById(R.id.grop);
        imageView38 = (ImageView)findViewById(R.id.imageView38);
        imageView39 = (ImageView)findViewById(R.id.imageView39);
        imageView40 = (ImageView)findViewById(R.id.imageView40);
        diyiname = (TextView)findViewById(R.id.diyiname);
        diername = (TextView)findViewById(R.id.diername);
        disanname = (TextView)findViewById(R.id.disanname);
        // This check happens before setOnCheckedChangeListener is installed below, so the initial
        // selection sends no request; onCreate sends the first one itself.
        mGroup.check(R.id.zhou);
        initViewPager();
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        //初始状态下view2显示，view3不显示
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        // Each case sets biaoshi before calling getFromServer1, because that method picks its date
        // range from biaoshi and captures it for the reply check. setCurrentItem then fires
        // onPageSelected when the page really changes. That handler sets the same biaoshi and
        // requests again, and both replies carry the same page value, so both are parsed.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId)
                {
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
                        // The image beside the range field was hidden when the popup opened;
                        // choosing the history tab shows it again.
                        imageView.setVisibility(View.VISIBLE);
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
   //解析质量排行数据
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // Parses a qualityRank reply and applies it to the page named by biaoshi, so callers must
        // first check that biaoshi still matches the page the request was for. If a required key
        // is missing (qualityRank, rankList, each entry's empId, or the dates on the history
        // page), a JSONException is thrown partway through. Any visibility changes made before
        // that point remain, and no adapter is updated.
        list2 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject js = jsonObject.getJSONObject("qualityRank");
        // On the history page the range field always shows the dates the reply reports, which may
        // differ from the ones requested.
        if(biaoshi==3){
             beginDate = js.getString("beginDate");
             endDate = js.getString("endDate");
            editText.setText(beginDate+"~"+endDate);
        }
        JSONArray js1 = js.getJSONArray("rankList");
        // An empty rankList swaps the page's list for its empty-state label, and a non-empty one
        // swaps back. A page that was empty therefore recovers on its next non-empty reply.
        if(js1.length()==0){
            if(biaoshi==1){
                text1.setVisibility(View.VISIBLE);
                zhou.setVisibility(View.GONE);
            }else if(biaoshi==2){
                text2.setVisibility(View.VISIBLE);
                yue.setVisibility(View.GONE);
            }else if(biaoshi==3){
                text3.setVisibility(View.VISIBLE);
                lishi.setVisibility(View.GONE);
            }
        }else{
            if(biaoshi==1){
                zhou.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
            }else if(biaoshi==2){
                yue.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
            }else if(biaoshi==3){
                lishi.setVisibility(View.VISIBLE);
                text3.setVisibility(View.GONE);
            }
        }
        // Clears the header slots this list is too short to fill, in cascade. With one entry, the
        // second and third photos become kong and their names are cleared; with none, all three
        // are cleared. Filled slots are left alone here. Each adapter's getView sets them later
        // from each entry's forder, not from its position.
        if(js1.length()==0){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
            diyiname.setText("");
        }
        if(js1.length()<2){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            diername.setText("");
        }
        if(js1.length()<3){
            imageView40.setImageResource(R.drawable.kong);
            disanname.setText("");
        }
        // empId is read with getInt, so every entry must have it as a number. The other fields use
        // optString, which yields an empty string for a missing key. The entry object itself goes
        // into the list unchanged, and the adapters read the fields they show from it.
        for (int i = 0; i < js1.length(); i++) {
            JSONObject name = js1.getJSONObject(i);
            int id = name.getInt("empId");
            String photo = name.optString("photo");
            String jsfinish = name.optString("jsfinish");
            String empName = name.optString("empName");
            String finish = name.optString("finish");
            String taskAll = name.optString("taskAll");
            String forder = name.optString("forder");
            String posName = name.optString("posName");
            String jsRatio = name.optString("jsRatio");
            String orgName = name.optString("orgName");
            String excellent = name.optString("excellent");
            String exRatio = name.optString("exRatio");
            list2.add(name);
        }
        // Only the adapter of the page in biaoshi gets the list. notifyDataSetChanged inside
        // setdata redraws that list and, through getView, the shared header slots.
        if(biaoshi==1){
            adapter1.setdata(list2);
        }else if(biaoshi==2){
            adapter2.setdata(list2);
        }else if(biaoshi==3){
            adapter3.setdata(list2);
        }

        return list2;
    }
    //----------------------------------------1.获取部门质量排行列表请求----------------------------------------
    public void getFromServer1() {
        // The range is chosen from biaoshi. The week runs from the latest Monday to today, the
        // month from the 1st of this month to today, and the history from the first to the last
        // day of the previous month. All dates are formatted as yyyy-MM-dd in the device's default
        // time zone.
        JSONObject js_request = new JSONObject();
        // companyId and id come from the private "config" preferences and are 0 when absent; id is
        // sent as clientId.
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE); //私有数据
        int companyId = sharedPreferences.getInt("companyId",0);
        int id = sharedPreferences.getInt("id",0);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if(biaoshi==1){
                //开始时间
                Calendar cal = Calendar.getInstance();
                // Steps back to the most recent Monday (today when it is Monday), whatever the
                // locale's first day of the week. On a Thursday, for example, it is three days
                // earlier. endDate is today.
                cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                String startTime = format.format(cal.getTime());
                //结束时间
                Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
                String endtime = format.format(curDate);
                js_request.put("beginDate",startTime);
                js_request.put("endDate",endtime);
            }else if(biaoshi==2){
                //获取当前月第一天：
                Calendar c = Calendar.getInstance();
                // Month example: on the 20th, beginDate is the 1st of the same month and endDate
                // is the 20th, so the range grows day by day through the month.
                c.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
                String first = format.format(c.getTime());
                //获取当前月最后一天
                Calendar ca = Calendar.getInstance();
                ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
                String last = format.format(ca.getTime());
                js_request.put("beginDate",first);
                //结束时间
                Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
                String endtime = format.format(curDate);
                js_request.put("endDate",endtime);
            }else if(biaoshi==3){
                //获取上个月第一天：
                Calendar c = Calendar.getInstance();
                // History example: on the 31st, add(MONTH, -1) moves to the previous month,
                // clamped to that month's last day, and setting day 1 then gives its first day. c2
                // is set to the 1st of the current month and stepped back one day, which gives the
                // previous month's last day. The range therefore covers that whole month whatever
                // its length.
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DAY_OF_MONTH,1);
                //今月的第一天
                Calendar c2=Calendar.getInstance();
                c2.set(Calendar.DAY_OF_MONTH,1);
                //上个月的最后一天
                c2.add(Calendar.DAY_OF_MONTH, -1);

                String first = format.format(c.getTime());
                String endtime = format.format(c2.getTime());
                js_request.put("beginDate",first);
                js_request.put("endDate",endtime);
            }
            Intent intent = getIntent();
            // The "id" extra must hold a decimal integer string. If it is missing or not numeric,
            // Integer.valueOf throws NumberFormatException, and the JSONException catch below does
            // not handle that.
            String ids = intent.getStringExtra("id");
            int orgId = Integer.valueOf(ids);
            js_request.put("orgId",orgId);
            js_request.put("companyId",companyId);
            js_request.put("clientId",id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The JSON text built above is posted as the request body to the department endpoint.
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/qualityDept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        // The page is captured when the request is sent, and onSuccess compares it with biaoshi
        // when the reply arrives. For example, a week reply that arrives after a swipe to month is
        // dropped, so it cannot overwrite the month list.
        final int tab = biaoshi;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // The dialog is dismissed before the page check, so even a reply that is
                    // dropped closes it.
                    progressDialog.dismiss();
                    if (tab != biaoshi) {
                        return;
                    }
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // On failure the dialog stays up for another 1500 ms; then it is dismissed and a
                // network-error toast appears. The page keeps its previous rows.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText( ZhiliangdarenActivity1.this, "网络错误！" ,Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1500);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }

        });

    }
    //初始化viewpager数据
    private void initViewPager() {
        // viewList holds the pages in the order week, month, history. onPageSelected maps these
        // indexes 0, 1 and 2 to biaoshi 1, 2 and 3.
        viewList = getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        // Swiping mirrors the radio listener: set biaoshi first, send the request, then check the
        // matching button. check() fires the radio listener only when the checked button actually
        // changes. That listener sets the same biaoshi and requests again, and its setCurrentItem
        // targets the page already shown, so it raises no further page event.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int page) {
                switch (page) {
                    case 0:
                        biaoshi = 1;
                        getFromServer1();
                        mGroup.check(R.id.zhou);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        biaoshi =2;
                        getFromServer1();
                        mGroup.check(R.id.yue);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        biaoshi =3;
                        getFromServer1();
                        mGroup.check(R.id.lishi);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    //----------------------------------------2.按所选时间段刷新列表数据接口----------------------------------------
    public void getFromServer5(){
        // Sends the range that the popup's confirm button has already put into js_request1. Unlike
        // getFromServer1, it computes no dates, so it only makes sense after beginDate and endDate
        // have been written there.
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE); //私有数据
        int companyId = sharedPreferences.getInt("companyId",0);
        int id = sharedPreferences.getInt("id",0);
        try {
            // With out==1, only companyId is sent, to the company-wide endpoint. Otherwise (out
            // is 0 on this screen) orgId from the "id" extra and clientId are added and the
            // department endpoint is used, as getFromServer1 does.
            if(out==1){
                js_request1.put("companyId",companyId);
            }else{
                js_request1.put("orgId",Integer.valueOf(getIntent().getStringExtra("id")));
                js_request1.put("clientId",id);
                js_request1.put("companyId",companyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params;
        if(out==1){
             params = new RequestParams(App.jiekou + "leaderboard/qualityCom");
        }else {
             params = new RequestParams(App.jiekou + "leaderboard/qualityDept");
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        final int tab = biaoshi;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Analysis1 fills the page given by biaoshi. That is normally page 3, since
                    // the popup opens from the history page, and there the range shown is replaced
                    // by the response's beginDate and endDate. A reply for a page no longer
                    // selected is dropped. This path never touches progressDialog and shows no
                    // toast on error.
                    if (tab != biaoshi) {
                        return;
                    }
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure here is only logged: no toast appears, the range field keeps its
                // previous text and the list keeps its previous rows.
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
    //提供数据的方法
    public List<View> getData1() {
        // Inflates the three pages and binds each one's pull-to-refresh layout, list, adapter and
        // empty label into activity fields that Analysis1 and the adapters use later. Every page
        // layout reuses the ids refresh_view, text and relativeLayout1, so each lookup is made on
        // its own inflated page rather than on the activity.
        viewList = new ArrayList<View>();
        PullToRefreshLayout p3;
        LayoutInflater mInflater = LayoutInflater.from(this);
        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // A pull-down waits 200 ms through a Handler message, then resends getFromServer1 for
        // whatever page biaoshi names and reports SUCCEED at once. The list changes later, when
        // the reply arrives, not when the refresh indicator stops.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        //告诉控件刷新完毕了
                        pullToRefreshLayout.refreshFinish(pullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(pullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        // Pull-up is disabled on every page; the load-more handlers only repeat the same refresh
        // request.
        pop1.setPullUpEnable(false);
        zhou = (ListViewForScrollView) tab02.findViewById(R.id.zhou);
        adapter1 = new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        text1 = (TextView)tab02.findViewById(R.id.text);
        relativeLayout2 = (RelativeLayout)tab02.findViewById(R.id.relativeLayout1);
        // Each page's relativeLayout1 block is hidden here, and nothing in this class shows it
        // again.
        relativeLayout2.setVisibility(View.GONE);
        zhou.setFocusable(false);

        View tab04 = mInflater.inflate(R.layout.tab_yue, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        //告诉控件刷新完毕了
                        pullToRefreshLayout.refreshFinish(pullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(pullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        pop2.setPullUpEnable(false);
        yue = (ListViewForScrollView) tab04.findViewById(R.id.yue);
        adapter2 = new MyAdapter2(this);
        yue.setAdapter(adapter2);
        text2 = (TextView)tab04.findViewById(R.id.text);
        relativeLayout3 = (RelativeLayout)tab04.findViewById(R.id.relativeLayout1);
        relativeLayout3.setVisibility(View.GONE);
        yue.setFocusable(false);

        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
         // TYPE_NULL keeps the soft keyboard from opening on the range field, so a tap goes only
         // to the click listener, which opens the date popup below the field.
         editText = (EditText)tab03.findViewById(R.id.edtext);
        imageView = (ImageView)tab03.findViewById(R.id.image);
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image beside the field is hidden while the popup is up; selecting the
                // history page shows it again.
                imageView.setVisibility(View.GONE);
                initPopuptWindow();
                popWin.showAsDropDown(v);
            }
        });
          p3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
          p3.setPullUpEnable(false);
          p3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                          // Refreshing the history page goes through getFromServer1. It therefore
                          // returns to the previous whole month and drops any range picked in the
                          // popup, and the field then shows the reply's dates.
                          getFromServer1();
                        //告诉控件刷新完毕了
                        pullToRefreshLayout.refreshFinish(pullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                          getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(pullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        lishi = (ListViewForScrollView) tab03.findViewById(R.id.lishi);
        adapter3 = new MyAdapter3(this);
        lishi.setAdapter(adapter3);
        text3 = (TextView)tab03.findViewById(R.id.text);
        relativeLayout4 = (RelativeLayout)tab03.findViewById(R.id.relativeLayout1);
        relativeLayout4.setVisibility(View.GONE);

        lishi.setFocusable(false);

        // Added in ViewPager order week, month, history. The variable names do not follow that
        // order: tab04 is page 1 and tab03 is page 2.
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        return viewList;
    }
    //添加弹窗
    protected void initPopuptWindow() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popwin_shijian, null,
                false);
        // 创建PopupWindow实例,MATCH_PARENT,WRAP_CONTENT分别是宽度和高度
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A new popup is built on every call and replaces the previous one in popWin. The window
        // is dimmed to 0.7 while the popup shows, and poponDismissListener restores full opacity
        // however the popup is closed.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        backgroundAlpha(0.7f); //透明度
        // 弹窗关闭时恢复背景透明度
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        Button queding =(Button)popupWindow_view.findViewById(R.id.queding) ;
        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both texts are yyyy-MM-dd with zero-padded month and day, so comparing them as
                // strings gives date order; for example, month 09 sorts before month 10. A start
                // after the end only shows a toast and leaves the popup open. An equal start and
                // end is accepted as a one-day range.
                String shijian = shijian1.getText().toString();
                String jiezhi = jiezhi2.getText().toString();
                //格式化一下
                SimpleDateFormat simpleFormat=new SimpleDateFormat("yyyy-MM-dd");
                Date date1=null;
                Date date2=null;
                try {
                    date1 = simpleFormat.parse(shijian);
                    date2 = simpleFormat.parse(jiezhi);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //创建两个Calendar对象
                Calendar fromCalendar=Calendar.getInstance();
                Calendar toCalendar=Calendar.getInstance();
                //为两个Calendar对象的时间为前面定义的时间。
                fromCalendar.setTime(date1);
                toCalendar.setTime(date2);
                int diff = shijian.compareTo(jiezhi);
                if (diff > 0) {
                    Toast.makeText(
                            ZhiliangdarenActivity1.this,"结束时间不能小于开始时间！",Toast.LENGTH_LONG).show();
                }else {
                    try {
                        // The range goes into js_request1 before getFromServer5 runs, because that
                        // method sends whatever the object holds at that moment.
                        js_request1.put("beginDate",shijian);
                        js_request1.put("endDate",jiezhi);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer5();
                    // The popup closes as soon as the request is sent, not when the reply arrives.
                    popWin.dismiss();
                }
            }
        });
        shijian1 = (TextView)popupWindow_view.findViewById(R.id.shijian1);
        // Both fields start at today's date. Calendar months are zero-based, so the month is shown
        // as mMonth + 1, and single digits are padded: month index 2 and day 7 become 03 and 07.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //获取当前年份
        mMonth = c.get(Calendar.MONTH);//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        shijian1.setText(new StringBuilder().append(mYear).append("-")
                .append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
                .append("-").append((mDay < 10) ? "0" + mDay : mDay));

        RelativeLayout shijian = (RelativeLayout)popupWindow_view.findViewById(R.id.shijian);
        // Each picker opens on today's date, not on the date already in its field. It writes the
        // choice into the shared mYear, mMonth and mDay before formatting it into its own field.
        shijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar= Calendar.getInstance();
                DatePickerDialog dialog=new DatePickerDialog(ZhiliangdarenActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        shijian1.setText(new StringBuilder().append(mYear).append("-")
                                .append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
                                .append("-").append((mDay < 10) ? "0" + mDay : mDay));
                    }
                },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();

            }

        });
        jiezhi2=(TextView)popupWindow_view.findViewById(R.id.jiezhi2);
        // jiezhi2 starts from the same mYear, mMonth and mDay set just above for shijian1, so both
        // fields show today until a picker is used.
        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                .append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
                .append("-").append((mDay < 10) ? "0" + mDay : mDay));
        RelativeLayout jiezhi= (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar= Calendar.getInstance();
                DatePickerDialog dialog=new DatePickerDialog(ZhiliangdarenActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                                .append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
                                .append("-").append((mDay < 10) ? "0" + mDay : mDay));
                    }
                },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }
    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.7 dims it behind the popup and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    //添加pop Window消失事件
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Runs on every dismissal of the popup it is set on, cancel and confirm included, so
            // the dimming never outlasts the popup.
            backgroundAlpha(1f);
        }

    }
    /**
     * Cached widgets of one pai_listitem2 row. The holder is stored as the row's tag on first
     * inflation, so a recycled row skips the findViewById lookups. All three list adapters share
     * this holder type because they inflate the same row layout.
     */
    public final class ViewHolder {
        public TextView textView,name, renwu, wancheng,pingyou,tianshu,zhiwei;
        private ImageView paizi,imageView37;
        public TextView tian,lianxu;
    }

    //自定义控件集合
    private class MyViewPagerAdapter extends PagerAdapter {

        /**
         * The fixed page views. Each page's view is itself the key object returned by
         * instantiateItem, which is why isViewFromObject compares by identity.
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
            // Adds the prebuilt view instead of inflating a new one, so a page removed and added
            // again keeps its list, adapter and field contents.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)  {
            // Detaches the page only; viewList still holds it for the next instantiateItem.
            container.removeView(viewList.get(position));
        }
    }
    //周
    private class MyAdapter1 extends  BaseAdapter{
        /**
         * Starts empty, so getCount is 0 before the first reply. setdata then swaps in the list
         * built by Analysis1 by reference.
         */
        private List<JSONObject>arrayList = new ArrayList<JSONObject>();
        private LayoutInflater	mInflater;
        public MyAdapter1(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * Analysis1 calls this with a new list for each week reply. The list must not be null,
         * since getCount calls size on it. notifyDataSetChanged makes the list call getView again,
         * which also rewrites the header slots.
         */
        public void setdata(List<JSONObject>list2){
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
            // getItem and getItemId return fixed placeholders; getView reads each row directly
            // from arrayList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Fills one row from the entry at position. For an entry with forder 1, 2 or 3, it
            // also fills the matching header photo and name on the activity. All three pages share
            // those header slots, so the page whose rows were drawn last decides what the header
            // shows.
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView =mInflater.inflate(R.layout.pai_listitem2, null);
                holder.textView = (TextView)convertView.findViewById(R.id.textView);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.renwu = (TextView)convertView.findViewById(R.id.renwu);
                holder.wancheng = (TextView)convertView.findViewById(R.id.wancheng);
                holder.pingyou = (TextView)convertView.findViewById(R.id.pingyou);
                holder.tianshu = (TextView)convertView.findViewById(R.id.tianshu);
                holder.zhiwei = (TextView)convertView.findViewById(R.id.zhiwei);
                holder.paizi = (ImageView)convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView)convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            try {
                // optString gives an empty string for a missing photo, so a missing or empty photo
                // gets moren80. Otherwise xUtils loads the URL as a circular image with GIF
                // animation ignored.
                String photo = arrayList.get(position).optString("photo");
                if(photo.equals("")){
                    holder.imageView37.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView37, photo,options);
                }

                // Each pass reads the entry at position, not at i, so every pass makes the same
                // assignments for this row. forder must be numeric. If getInt throws, the catch
                // below skips the text assignments, and a recycled row keeps the texts it already
                // had.
                for(int i=0;i<arrayList.size();i++){
                    // forder 1 pairs imageView38 with diyiname and shows jin1 in paizi, 2 pairs
                    // imageView39 with diername and yin1, and 3 pairs imageView40 with disanname
                    // and tong1. Any other value hides paizi and makes textView visible, so the
                    // rank number shows instead.
                    if(arrayList.get(position).getInt("forder")==1){
                        String photo2 = arrayList.get(position).optString("photo");
                        if(photo2.equals("")){
                           imageView38.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView38, photo2,options);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    }else if(arrayList.get(position).getInt("forder")==2){
                        String photo1 = arrayList.get(position).optString("photo");
                        if(photo1.equals("")){
                            imageView39.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView39, photo1,options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    }else if(arrayList.get(position).getInt("forder")==3){
                        String photo2 = arrayList.get(position).optString("photo");
                        if(photo2.equals("")){
                            imageView40.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView40, photo2,options);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }else{
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                // textView always gets forder as text. tianshu shows exRatio, and the task, finish
                // and excellent counts are shown after their fixed labels as the raw strings from
                // the entry.
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                holder.tianshu.setText(arrayList.get(position).optString("exRatio"));
                holder.renwu.setText("任务数 "+arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("完成数 "+arrayList.get(position).optString("finish")+"");
                holder.pingyou.setText("评优数 "+arrayList.get(position).optString("excellent")+"");
            }catch (JSONException e){
                e.printStackTrace();
            }
            return convertView;
        }
    }
    //月
    private class MyAdapter2 extends  BaseAdapter{
        /**
         * Holds the month page's rows; Analysis1 feeds it when biaoshi is 2, and like the week
         * adapter it starts empty and replaces its list by reference.
         */
        private List<JSONObject>arrayList = new ArrayList<JSONObject>();
        private LayoutInflater	mInflater;
        public MyAdapter2(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject>list3){
            arrayList = list3;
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
            // Builds rows exactly as the week adapter does. Because it writes into the same header
            // slots, swiping to the month page makes the header follow the month list once its top
            // rows are drawn.
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView =mInflater.inflate(R.layout.pai_listitem2, null);
                holder.textView = (TextView)convertView.findViewById(R.id.textView);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.renwu = (TextView)convertView.findViewById(R.id.renwu);
                holder.wancheng = (TextView)convertView.findViewById(R.id.wancheng);
                holder.pingyou = (TextView)convertView.findViewById(R.id.pingyou);
                holder.tianshu = (TextView)convertView.findViewById(R.id.tianshu);
                holder.zhiwei = (TextView)convertView.findViewById(R.id.zhiwei);
                holder.paizi = (ImageView)convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView)convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            try {
                String photo = arrayList.get(position).optString("photo");
                if(photo.equals("")){
                    holder.imageView37.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView37, photo,options);
                }

                for(int i=0;i<arrayList.size();i++){
                    if(arrayList.get(position).getInt("forder")==1){
                        String photo2 = arrayList.get(position).optString("photo");
                        if(photo2.equals("")){
                            imageView38.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView38, photo2,options);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    }else if(arrayList.get(position).getInt("forder")==2){
                        String photo1 = arrayList.get(position).optString("photo");
                        if(photo1.equals("")){
                            imageView39.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView39, photo1,options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    }else if(arrayList.get(position).getInt("forder")==3){
                        String photo2 = arrayList.get(position).optString("photo");
                        if(photo2.equals("")){
                            imageView40.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView40, photo2,options);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }else{
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                holder.tianshu.setText(arrayList.get(position).optString("exRatio"));
                holder.renwu.setText("任务数 "+arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("完成数 "+arrayList.get(position).optString("finish")+"");
                holder.pingyou.setText("评优数 "+arrayList.get(position).optString("excellent")+"");
            }catch (JSONException e){
                e.printStackTrace();
            }
            return convertView;
        }
    }
    //历史
    private class MyAdapter3 extends  BaseAdapter{
        /**
         * Holds the history page's rows. The list comes either from getFromServer1's
         * previous-month reply or from a popup range sent by getFromServer5; both reach it through
         * Analysis1 with biaoshi 3.
         */
        private List<JSONObject>arrayList = new ArrayList<JSONObject>();
        private LayoutInflater	mInflater;
        public MyAdapter3(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject>list4){
            arrayList = list4;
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
            // Builds rows exactly as the week adapter does. History rows fill the shared header
            // slots too, so a custom range chosen in the popup changes the header just as the week
            // and month lists do.
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView =mInflater.inflate(R.layout.pai_listitem2, null);
                holder.textView = (TextView)convertView.findViewById(R.id.textView);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.renwu = (TextView)convertView.findViewById(R.id.renwu);
                holder.wancheng = (TextView)convertView.findViewById(R.id.wancheng);
                holder.pingyou = (TextView)convertView.findViewById(R.id.pingyou);
                holder.tianshu = (TextView)convertView.findViewById(R.id.tianshu);
                holder.zhiwei = (TextView)convertView.findViewById(R.id.zhiwei);
                holder.paizi = (ImageView)convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView)convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            try {
                String photo = arrayList.get(position).optString("photo");
                if(photo.equals("")){
                    holder.imageView37.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView37, photo,options);
                }

                for(int i=0;i<arrayList.size();i++){
                    // Each pass again depends only on position. A history entry with forder 1, 2
                    // or 3 overwrites the header slot that a week or month entry of the same rank
                    // filled earlier.
                    if(arrayList.get(position).getInt("forder")==1){
                        String photo2 = arrayList.get(position).optString("photo");
                        if(photo2.equals("")){
                            imageView38.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView38, photo2,options);
                        }
                   diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    }else if(arrayList.get(position).getInt("forder")==2){
                        String photo1 = arrayList.get(position).optString("photo");
                        if(photo1.equals("")){
                            imageView39.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView39, photo1,options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    }else if(arrayList.get(position).getInt("forder")==3){
                        String photo2 = arrayList.get(position).optString("photo");
                        if(photo2.equals("")){
                            imageView40.setImageResource(R.drawable.moren80);
                        }else{
                            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView40, photo2,options);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }else{
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                holder.tianshu.setText(arrayList.get(position).optString("exRatio"));
                holder.renwu.setText("任务数 "+arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("完成数 "+arrayList.get(position).optString("finish")+"");
                holder.pingyou.setText("评优数 "+arrayList.get(position).optString("excellent")+"");
            }catch (JSONException e){
                e.printStackTrace();
            }
            return convertView;
        }
    }

}
