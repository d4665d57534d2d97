/*
 * Shows a performance ranking for one organisation in three swipeable tabs: this week so far, this
 * month so far, and a date range that defaults to the previous calendar month. biaoshi holds the
 * selected tab. getFromServer1 turns it into begin and end dates, adds ids from the intent and
 * preferences, posts JSON with xUtils and passes the reply to Analysis1, which fills that tab's
 * adapter. The adapters also write ranks 1 to 3 into the podium views above the pager. Radio
 * buttons, page swipes and pull-to-refresh reload through getFromServer1, while the range popup
 * reloads through getFromServer5 using js_request1.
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

public class JixiaodarenActivity1 extends AppCompatActivity
{
    /**
     * One adapter per tab, created in getData1. Analysis1 picks among them by biaoshi, so a reply
     * for tab 2 only ever updates adapter2.
     */
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private TextView text_fanhui;
    /**
     * Pages are in the order week, month, range, matching index 0, 1 and 2 in onPageSelected and
     * in the setCurrentItem calls.
     */
    private ViewPager mPager;
    /**
     * Radio buttons zhou, yue and lishi mirror pages 0, 1 and 2, and the two listeners keep each
     * other in step.
     */
    private RadioGroup mGroup;
    private TextView biaoti;
    private PopupWindow popWin;
    /**
     * imageView38, 39 and 40 hold the first, second and third place photos; Analysis1 blanks them
     * and the adapters refill them. imageView is the icon inside the range tab's date field,
     * hidden while the popup is in use and shown again when that tab is selected.
     */
    private ImageView imageView38,imageView39,imageView40,imageView;
    /**
     * Rebuilt as a new list on each Analysis1 call, so the adapter handed it never shares a list
     * with an earlier reply.
     */
    private List<JSONObject> list2=null;
    private TextView text1,text2,text3;
    private View view2,view3,view4;
    private List<View> viewList;
    /**
     * Lists of the three tabs. Each one trades places with its empty-text view (text1, text2 or
     * text3), depending on whether rankList has entries.
     */
    private ListViewForScrollView zhou,yue,lishi;
    /**
     * Names for first, second and third place, paired with imageView38, 39 and 40.
     */
    private TextView diyiname,diername,disanname;
    /**
     * Read-only date field of the range tab. Tapping it opens the range popup, and for tab 3
     * Analysis1 writes the server's range into it.
     */
    private EditText editText;
    /**
     * Start and end date labels inside the popup. Each holds a yyyy-MM-dd string that the confirm
     * button reads.
     */
    private TextView shijian1,jiezhi2;
    /**
     * Request body for getFromServer5. The popup writes beginDate and endDate into it, and it
     * lives as long as the activity.
     */
    private JSONObject js_request1=new JSONObject();
    private RelativeLayout relativeLayout2,relativeLayout3,relativeLayout4;
    /**
     * Last date picked in either popup picker; the start and end pickers both write these same
     * three fields.
     */
    private int mYear, mMonth, mDay;
    private String beginDate,endDate,date;
    /**
     * Selected tab: 1 is this week, 2 this month, 3 the range tab. Both the request builder and
     * the reply handler branch on it.
     */
    private  int biaoshi=1;
    private  int out=0;
    /**
     * Shown in onCreate; only getFromServer1's success and error callbacks dismiss it.
     */
    private ProgressDialog progressDialog; // 加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading box goes up before the layout is set, so it covers the first request started
        // at the end of onCreate.
        progressDialog = ProgressDialog.show(
                JixiaodarenActivity1.this, "",
                "正在加载中...");
        setContentView(R.layout.activity_jixiaodaren1);
        // Must run before getFromServer1, because it builds the pages, lists and adapters that
        // Analysis1 writes to when the reply arrives.
        intview();
        getFromServer1();
    }

    private void intview() {
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        biaoti=(TextView)findViewById(R.id.biaoti);
        Intent intent=getIntent();
        // The title comes from the "name" intent extra.
        String name1=intent.getStringExtra("name");
        biaoti.setText(name1);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 exceeds what a three-page pager needs, so all three pages stay attached and
        // the list fields set in getData1 keep pointing at live views.
        mPager.setOffscreenPageLimit(4);

        mGroup = (RadioGroup)findViewById(R.id.grop);
        imageView38=(ImageView)findViewById(R.id.imageView38);
        imageView39=(ImageView)findViewById(R.id.imageView39);
        imageView40=(ImageView)findViewById(R.id.imageView40);
        diyiname=(TextView)findViewById(R.id.diyiname);
        diername=(TextView)findViewById(R.id.diername);
        disanname=(TextView)findViewById(R.id.disanname);
        // The first radio button is checked before the change listener is attached below, so this
        // sends no request; the first load comes from onCreate.
        mGroup.check(R.id.zhou);
        initViewPager();
        // view2, view3 and view4 are the indicators under the three radio buttons; each branch
        // below leaves exactly one visible.
        view2=findViewById(R.id.view2);
        view3=findViewById(R.id.view3);
        view4=findViewById(R.id.view4);
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup mGroup, int checkedId)
            {
                // Each case sets biaoshi first so getFromServer1 builds the matching date range.
                // setCurrentItem then fires onPageSelected, which sets the same biaoshi and
                // requests again, so one tap can send two requests for the same tab; both pass the
                // tab check.
                switch(checkedId)
                {
                    case R.id.zhou:
                        biaoshi=1;
                        getFromServer1();
                        mPager.setCurrentItem(0);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.yue:
                        biaoshi=2;
                        getFromServer1();
                        mPager.setCurrentItem(1);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.lishi:
                        biaoshi=3;
                        // Restores the date-field icon that was hidden when the range popup was
                        // opened.
                        imageView.setVisibility(View.VISIBLE);
                        getFromServer1();
                        mPager.setCurrentItem(2);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    /**
     * Expects performanceRank.rankList in the reply, plus beginDate and endDate when biaoshi is 3.
     * A missing key throws JSONException, which the callers catch and log, stopping before any
     * adapter is updated. It changes views, and in this class it is called only from the request
     * callbacks.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list2=new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject js=jsonObject.getJSONObject("performanceRank");
        // The response is applied to the tab biaoshi names; the callbacks drop a response whose
        // request was sent for another tab. For tab 3, the server's own date range is written back
        // into the date field as "begin~end".
        if(biaoshi==3)
        {
            beginDate=js.getString("beginDate");
            endDate=js.getString("endDate");
            editText.setText(beginDate+"~"+endDate);
        }
        JSONArray js1=js.getJSONArray("rankList");
            // An empty list shows the tab's empty text in place of its list; otherwise the list is
            // shown. A biaoshi outside 1 to 3 changes neither.
            if(js1.length()==0)
            {
                if(biaoshi==1)
                {
                    text1.setVisibility(View.VISIBLE);
                    zhou.setVisibility(View.GONE);
                }
                else if(biaoshi==2)
                {
                    text2.setVisibility(View.VISIBLE);
                    yue.setVisibility(View.GONE);
                }
                else if(biaoshi==3)
                {
                    text3.setVisibility(View.VISIBLE);
                    lishi.setVisibility(View.GONE);
                }
            }
        else
            {
                if(biaoshi==1)
                {
                    zhou.setVisibility(View.VISIBLE);
                    text1.setVisibility(View.GONE);
                }
                else if(biaoshi==2)
                {
                    yue.setVisibility(View.VISIBLE);
                    text2.setVisibility(View.GONE);
                }
                else if(biaoshi==3)
                {
                    lishi.setVisibility(View.VISIBLE);
                    text3.setVisibility(View.GONE);
                }

            }
        // The three checks cascade by count. With zero entries all three run, clearing every
        // podium photo and name; with one entry the second and third slots are cleared; with two
        // only the third. Slots for places that do exist are filled by the adapters when those
        // rows are drawn.
        if(js1.length()==0)
        {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
            diyiname.setText("");
        }
        if(js1.length()<2)
        {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            diername.setText("");
        }
        if(js1.length()<3)
        {
            imageView40.setImageResource(R.drawable.kong);
            disanname.setText("");
        }
        // Each entry is added unchanged. getInt("empId") throws if the key is missing or not a
        // number, which aborts the parse before any adapter sees the rows. The other values use
        // optString, which yields an empty string instead of throwing.
        for(int i=0;i<js1.length();i++)
        {
            JSONObject name=js1.getJSONObject(i);
            int empId=name.getInt("empId");
            String photo=name.optString("photo");
            String jsfinish=name.optString("jsfinish");
            String empName=name.optString("empName");
            String finish=name.optString("finish");
            String taskAll=name.optString("taskAll");
            String forder=name.optString("forder");
            String posName=name.optString("posName");
            String jsRatio=name.optString("jsRatio");
            String orgName=name.optString("orgName");
            String excellent=name.optString("excellent");
            String exRatio=name.optString("exRatio");
            list2.add(name);
        }
        // The rows go only to the adapter of the tab named by biaoshi, and notifyDataSetChanged
        // inside setdata redraws that list.
        if(biaoshi==1)
        {
            adapter1.setdata(list2);
        }
        else if(biaoshi==2){
            adapter2.setdata(list2);
        }
        else if(biaoshi==3){
            adapter3.setdata(list2);
        }
        return list2;
    }


    /**
     * Builds the date range for the tab in biaoshi, posts it to the department ranking endpoint,
     * and hands a reply for the still-selected tab to Analysis1. Every call starts from a fresh
     * request object, so a custom range chosen in the popup is not reused here.
     */
    public void getFromServer1(){
        JSONObject js_request=new JSONObject();
        // Both ids come from the "config" preferences and fall back to 0 when absent.
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int  companyId= sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);
        try {
           // Dates are sent as year, month and day, with month and day zero-padded to two digits.
           SimpleDateFormat inputFormat =new SimpleDateFormat("yyyy-MM-dd");
            if (biaoshi==1)
            {
                Calendar cal = Calendar.getInstance();//获取当前日期
                // Steps back to the most recent Monday, so the range runs from that Monday to
                // today; on a Wednesday that covers three days, and on a Sunday seven.
                cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                js_request.put("beginDate",inputFormat.format(cal.getTime()));
               Date curDate = new Date(System.currentTimeMillis());
                js_request.put("endDate",inputFormat.format(curDate));
            }
            else if(biaoshi==2)
            {

                // Month so far: begin is day 1 of the current month and end is today, so on the
                // 15th the range covers days 1 to 15.
                Calendar cale = null;
                cale = Calendar.getInstance();
                cale.set(Calendar.DAY_OF_MONTH,cale.getActualMaximum(Calendar.DATE));
                Calendar cal_1=Calendar.getInstance();//获取当前日期
                cal_1.set(Calendar.DAY_OF_MONTH,1);
                String firstDay =inputFormat.format(cal_1.getTime());
                String lastDay = inputFormat.format(cale.getTime());
                js_request.put("beginDate",firstDay);
                Date curDate = new Date(System.currentTimeMillis());
                js_request.put("endDate",inputFormat.format(curDate));
            }
            else if(biaoshi==3)
            {
                // Previous calendar month: c goes back one month and then to day 1, while ca goes
                // to day 1 of this month and back one day, landing on the last day of the previous
                // month. In January both land in December of the prior year, since Calendar
                // carries the year.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DAY_OF_MONTH,1);
                Calendar ca = Calendar.getInstance();
                ca.set(Calendar.DAY_OF_MONTH, 1);
                ca.add(Calendar.DATE, -1);
                String year2 = inputFormat.format(c.getTime());
                String year3 = inputFormat.format(ca.getTime());
                js_request.put("beginDate", year2);
                js_request.put("endDate", year3);
            }
            // orgId comes from the "id" extra as a string. Integer.valueOf throws
            // NumberFormatException if it is missing or not numeric, and that exception is not
            // caught here, since only JSONException is.
            Intent intent=getIntent();
            String idStr=intent.getStringExtra("id");
            int id1=Integer.valueOf(idStr);
            js_request.put("orgId",id1);
            js_request.put("clientId", id);
            js_request.put("companyId",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is the base address. The body is sent as JSON text rather than as form
        // fields.
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/performanceDept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        // The tab at send time is captured so the reply can be matched against biaoshi when it
        // arrives.
        final int tab = biaoshi;
        x.http().post(params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // The loading box is dismissed before the tab check, so even a dropped reply
                    // clears it.
                    progressDialog.dismiss();
                    // A mismatch means the tab changed while this request was in flight. Applying
                    // the reply would put one tab's rows into the adapter named by the current
                    // biaoshi.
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
                Log.i("shibai",ex.toString());
                // Dismissing the box and showing the network-error toast are both delayed 1.5
                // seconds through a Handler bound to the thread running this callback.
                Runnable runnable=new Runnable() {
                    @Override
                    public void run() {

                        progressDialog.dismiss();
                        Toast.makeText(JixiaodarenActivity1.this, "网络错误！",
                                Toast.LENGTH_LONG).show();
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

    /**
     * Binds the three prebuilt pages and keeps biaoshi, the radio buttons and the indicators in
     * step with swipes.
     */
    private void initViewPager() {
        viewList=getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Mirrors the RadioGroup listener: each page sets biaoshi and reloads. This
                // listener also checks the matching radio button.
                switch(position) {
                    // Calling mGroup.check with a different id fires the RadioGroup listener. That
                    // listener sets the same biaoshi, requests again and calls setCurrentItem for
                    // the page already shown, which does not fire this method again, so a swipe
                    // also sends two requests.
                    case 0:
                        biaoshi=1;
                        getFromServer1();
                        mGroup.check(R.id.zhou);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        biaoshi=2;
                        getFromServer1();
                        mGroup.check(R.id.yue);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        biaoshi=3;
                        getFromServer1();
                        mGroup.check(R.id.lishi);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Posts the custom range held in js_request1. When out is 1, it calls the company-wide
     * endpoint with only companyId. Otherwise (out is 0 on this screen) it calls the department
     * endpoint and also sends orgId from the "id" extra and clientId, as getFromServer1 does.
     * js_request1 is never cleared here, so keys from earlier calls stay in it. A reply for a tab
     * no longer selected is dropped. Failures are only logged, and this method never touches the
     * loading box.
     */
    public void getFromServer5(){
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int  companyId= sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);
        try {
            if(out==1)
            {
                js_request1.put("companyId",companyId);
            }
            else{
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric extra,
                // and only JSONException is caught around it.
                js_request1.put("orgId",Integer.valueOf(getIntent().getStringExtra("id")));
                js_request1.put("clientId", id);
                js_request1.put("companyId",companyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params;
        if(out==1)
        {
            params = new RequestParams(App.jiekou+"leaderboard/performanceCom");
        }
        else
        {
            params = new RequestParams(App.jiekou+"leaderboard/performanceDept");
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        // Captured at send time. Confirming the popup happens on the range tab, so this is 3, and
        // Analysis1 then rewrites the date field with the range the server sends back.
        final int tab = biaoshi;
        x.http().post(params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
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
                Log.i("shibai",ex.toString());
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
     * Inflates the three pages in page order (week, month, range) and wires each to its list,
     * adapter, empty text and pull-to-refresh. It stores them in viewList, which initViewPager
     * also assigns from the return value.
     */
    public List<View> getData1() {
        viewList=new ArrayList<>();
        LayoutInflater mInflater = LayoutInflater.from(JixiaodarenActivity1.this);
        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout)tab02. findViewById(R.id.refresh_view);
        // A pull waits 200 ms on a Handler, reloads whatever tab biaoshi names, and marks the pull
        // finished at once, before the reply arrives. The list changes later through the request
        // callback.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            // Does the same reload but closes the load-more state instead; pull-up is switched off
            // just below.
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        pop1.setPullUpEnable(false);
        zhou=(ListViewForScrollView) tab02.findViewById(R.id.zhou);
        adapter1=new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        // The empty-list message that Analysis1 shows in place of the list when rankList is empty.
        text1=(TextView)tab02.findViewById(R.id.text);
        // relativeLayout1 of each page is hidden from the start and not shown again anywhere in
        // this class.
        relativeLayout2=(RelativeLayout)tab02.findViewById(R.id.relativeLayout1);
        relativeLayout2.setVisibility(View.GONE);
        zhou.setFocusable(false);

        // Month page, wired the same way as the week page but with yue, adapter2 and text2.
        View tab04 = mInflater.inflate(R.layout.tab_yue, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout)tab04. findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        pop2.setPullUpEnable(false);
        yue=(ListViewForScrollView) tab04.findViewById(R.id.yue);
        adapter2=new MyAdapter2(this);
        yue.setAdapter(adapter2);
        text2=(TextView)tab04.findViewById(R.id.text);
        relativeLayout3=(RelativeLayout)tab04.findViewById(R.id.relativeLayout1);
        relativeLayout3.setVisibility(View.GONE);
        yue.setFocusable(false);

        // Range page. Besides its list, it holds the read-only date field that opens the range
        // popup.
        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
        editText=(EditText)tab03.findViewById(R.id.edtext);
        imageView=(ImageView)tab03.findViewById(R.id.image);
        // TYPE_NULL stops the field from raising a keyboard, so a tap only runs the click
        // listener.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                // A new popup is built on every tap, with both dates reset to today.
                initPopuptWindow();
                popWin.showAsDropDown(v);
            }
        });
        PullToRefreshLayout pop3 = (PullToRefreshLayout)tab03. findViewById(R.id.refresh_view);
        pop3.setPullUpEnable(false);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Refreshing this page calls getFromServer1 with biaoshi 3. That requests
                        // the previous calendar month again, not the range last chosen in the
                        // popup.
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        lishi=(ListViewForScrollView) tab03.findViewById(R.id.lishi);
        adapter3=new MyAdapter3(this);
        lishi.setAdapter(adapter3);
        text3=(TextView)tab03.findViewById(R.id.text);
        relativeLayout4=(RelativeLayout)tab03.findViewById(R.id.relativeLayout1);
        relativeLayout4.setVisibility(View.GONE);
        lishi.setFocusable(false);
        // Added in the order week, month, range. tab03 comes third despite its name, matching page
        // index 2 and biaoshi 3.
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        return viewList;
    }
    /**
     * Builds the range popup each time it opens: two date rows that open pickers, a cancel button,
     * and a confirm button that checks the order of the dates and sends the range through
     * getFromServer5. The window behind it is dimmed while it is open.
     */
    protected void initPopuptWindow() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popwin_shijian, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        // Dimmed to 0.7 here and restored to 1 by poponDismissListener, which runs on each
        // dismissal, including the one from cancel and the one after a confirmed range.
        backgroundAlpha(0.7f);

        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao = (Button) popupWindow_view
                .findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    popWin.dismiss();
            }
        });
        Button queding = (Button) popupWindow_view
                .findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels hold zero-padded yyyy-MM-dd text, as written below and by the
                // pickers.
                String str=shijian1.getText().toString();
                String str1=jiezhi2.getText().toString();
                final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = sf.parse(str);
                    date2 = sf.parse(str1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(date1);
                c2.setTime(date2);
                // The order check compares the strings, not c1 and c2. Zero-padding makes string
                // order match date order: month "09" sorts before "10" because '0' comes before
                // '1'. Equal strings give 0, so a single-day range is accepted.
                int result=str.compareTo(str1);
                if(result>0)
                {
                    Toast.makeText(JixiaodarenActivity1.this, "结束时间不能小于开始时间！",
                            Toast.LENGTH_LONG).show();
                }
                else{
                    try {
                        // The range is stored before getFromServer5 runs, because that method
                        // sends js_request1 as it stands. The popup closes only when the range is
                        // accepted, so a rejected range leaves it open for correction.
                        js_request1.put("beginDate",str);
                        js_request1.put("endDate",str1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer5();
                    popWin.dismiss();
                }


            }
        });
        // Both labels start at today. mMonth is zero-based as Calendar returns it, hence the +1
        // when formatting: month index 2 is shown as "03".
        shijian1=(TextView)popupWindow_view.findViewById(R.id.shijian1);
        Calendar c = Calendar.getInstance();
        int year=c.get(Calendar.YEAR);
        int moth=c.get(Calendar.MONTH);
        int day=c.get(Calendar.DAY_OF_MONTH);
        mYear=year;
        mMonth=moth;
        mDay=day;
        shijian1.setText(new StringBuilder()
                .append(mYear)
                .append("-")
                .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
                .append("-")
                .append((mDay < 10) ? ("0" + mDay) : (mDay)));
        RelativeLayout kaishi=(RelativeLayout)popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the date shown in the label.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(JixiaodarenActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        mYear=year;
                        mMonth=month;
                        mDay=dayOfMonth;
                        shijian1.setText(new StringBuilder()
                                .append(mYear)
                                .append("-")
                                .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
                                .append("-")
                                .append((mDay < 10) ? ("0" + mDay) : (mDay)));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        // Set from mYear, mMonth and mDay, which at this point still hold today's date from above.
        jiezhi2=(TextView)popupWindow_view.findViewById(R.id.jiezhi2);
        jiezhi2.setText(new StringBuilder()
                .append(mYear)
                .append("-")
                .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
                .append("-")
                .append((mDay < 10) ? ("0" + mDay) : (mDay)));
        RelativeLayout jiezhi=(RelativeLayout)popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(JixiaodarenActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    // Picking an end date overwrites the same mYear, mMonth and mDay that the
                    // start picker writes.
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        mYear=year;
                        mMonth=month;
                        mDay=dayOfMonth;
                        jiezhi2.setText(new StringBuilder()
                                .append(mYear)
                                .append("-")
                                .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
                                .append("-")
                                .append((mDay < 10) ? ("0" + mDay) : (mDay)));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }
    /**
     * Undoes the dimming from initPopuptWindow whenever the popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
    /**
     * Row holder shared by all three adapters. It is stored as the row's tag, so a recycled row
     * skips the findViewById calls.
     */
    public final class ViewHolder {
        public TextView name, zhiwei, textView, pingyou, wancheng, renwu,tianshu;
        private ImageView imageView37,paizi;
    }
    /**
     * Sets the alpha of the activity's whole window: 0.7 dims it while the popup is open, and 1
     * restores full opacity.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Holds the three prebuilt pages. instantiateItem adds the stored view itself and returns it
     * as the page key, which is why isViewFromObject compares by identity.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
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
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in viewList, so it can be added again
            // later with its list and adapter intact.
            container.removeView(viewList.get(position));
        }
    }
    /**
     * Adapter for the range tab's list. setdata swaps in the list from Analysis1 and redraws. Rows
     * are read straight from arrayList, while getItem and getItemId return fixed values (null and
     * 0).
     */
    private class MyAdapter3 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list4) {
            // Keeps the caller's list reference rather than a copy; Analysis1 builds a new list
            // per reply, so each reply replaces the whole contents.
            this.arrayList = list4;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position)
        {
            return true;
        }
        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds or reuses a row and loads its avatar. It marks places 1 to 3 with a badge, copies
         * those entries into the podium views above the pager, and then fills the text fields.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem3, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.renwu=(TextView)convertView.findViewById(R.id.renwu);
                holder.wancheng=(TextView)convertView.findViewById(R.id.wancheng);
                holder.pingyou=(TextView)convertView.findViewById(R.id.pingyou);
                holder.tianshu=(TextView)convertView.findViewById(R.id.renwushu);
                holder.zhiwei=(TextView)convertView.findViewById(R.id.zhiwei);
                holder.paizi=(ImageView)convertView.findViewById(R.id.paizi);
                holder.imageView37=(ImageView)convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String photo=arrayList.get(position).optString("photo");
                // An empty photo string, which optString also yields for a missing key, shows the
                // default picture. Otherwise xUtils loads the address into the view as a circle,
                // ignoring GIFs.
                if (photo.equals(""))
                {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                }
                else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photo, options);
                }
                for(int j=0;j<arrayList.size();j++) {
                    // forder 1, 2 and 3 each pick a podium slot (imageView38 with diyiname, 39
                    // with diername, 40 with disanname) and a badge drawable; any other rank hides
                    // the badge and shows the rank number. getInt throws JSONException when forder
                    // is missing or not numeric, which skips the text fields below for that row.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        final String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, photo1, options);
                        }
                        // The podium belongs to the activity, not to a tab, so it shows whichever
                        // tab last drew its rank 1 row.
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, photo1, options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, photo2, options);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }
                    else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                // The rank text is set for every row, but only rows ranked outside 1 to 3 make it
                // visible in this method.
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                // The task count gets a label prefix. The two ratio fields get a percent sign, so
                // a jsRatio of 85 reads "85%".
                holder.tianshu.setText("任务数 "+arrayList.get(position).optString("taskAll"));
                holder.renwu.setText(arrayList.get(position).optString("finish"));
                holder.wancheng.setText(arrayList.get(position).optString("jsRatio")+"%");
                holder.pingyou.setText(arrayList.get(position).optString("exRatio")+"%");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * Adapter for the month tab's list. Its getView matches MyAdapter3's, including the writes to
     * the shared podium views.
     */
    private class MyAdapter2 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list3) {
            // Keeps the passed reference, so the month list shows exactly the rows Analysis1 built
            // for biaoshi 2.
            this.arrayList = list3;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position)
        {
            return true;
        }
        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses the same pai_listitem3 layout as the other tabs, so rows look alike across all
         * three.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem3, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.renwu=(TextView)convertView.findViewById(R.id.renwu);
                holder.wancheng=(TextView)convertView.findViewById(R.id.wancheng);
                holder.pingyou=(TextView)convertView.findViewById(R.id.pingyou);
                holder.zhiwei=(TextView)convertView.findViewById(R.id.zhiwei);
                holder.tianshu=(TextView)convertView.findViewById(R.id.renwushu);
                holder.paizi=(ImageView)convertView.findViewById(R.id.paizi);
                holder.imageView37=(ImageView)convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String photo=arrayList.get(position).optString("photo");
                if (photo.equals(""))
                {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                }
                else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photo, options);
                }
                for(int j=0;j<arrayList.size();j++) {
                    // Same rank handling as the range tab: ranks 1 to 3 fill the podium and the
                    // badge, while other ranks show their number.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        final String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, photo1, options);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, photo1, options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, photo2, options);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }
                    else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                holder.tianshu.setText("任务数 "+arrayList.get(position).optString("taskAll"));
                holder.renwu.setText(arrayList.get(position).optString("finish"));
                holder.wancheng.setText(arrayList.get(position).optString("jsRatio")+"%");
                holder.pingyou.setText(arrayList.get(position).optString("exRatio")+"%");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * Adapter for the week tab's list. Analysis1 feeds it when biaoshi is 1, which includes the
     * first load started from onCreate.
     */
    private class MyAdapter1 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list2) {
            // Keeps the passed reference; since Analysis1 assigns list2 anew for every reply, the
            // week list always shows the latest reply's rows.
            this.arrayList = list2;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position)
        {
            return true;
        }
        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Same row building as the other two adapters. Any rank 1 to 3 row drawn here overwrites
         * the podium, even if another tab set it last.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem3, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.renwu=(TextView)convertView.findViewById(R.id.renwu);
                holder.wancheng=(TextView)convertView.findViewById(R.id.wancheng);
                holder.pingyou=(TextView)convertView.findViewById(R.id.pingyou);
                holder.tianshu=(TextView)convertView.findViewById(R.id.renwushu);
                holder.zhiwei=(TextView)convertView.findViewById(R.id.zhiwei);
                holder.paizi=(ImageView)convertView.findViewById(R.id.paizi);
                holder.imageView37=(ImageView)convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String photo=arrayList.get(position).optString("photo");
                if (photo.equals(""))
                {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                }
                else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photo, options);
                }
                for(int j=0;j<arrayList.size();j++) {
                    // forder decides the badge and podium slot exactly as in the other adapters,
                    // and a missing forder skips the text fields below.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        final String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, photo1, options);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, photo1, options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, photo2, options);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }
                    else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                // The rank number, name, position, task count, finished count and both ratios all
                // come from the row's JSON through optString, so missing keys show as empty text.
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                holder.tianshu.setText("任务数 "+arrayList.get(position).optString("taskAll"));
                holder.renwu.setText(arrayList.get(position).optString("finish"));
                holder.wancheng.setText(arrayList.get(position).optString("jsRatio")+"%");
                holder.pingyou.setText(arrayList.get(position).optString("exRatio")+"%");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
