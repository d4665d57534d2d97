/*
 * Shows a month calendar decorated with the schedules and tasks the server returns for that month,
 * and a two-page pager listing one day's schedules (page 0) or tasks (page 1). Month data goes
 * riqi, riqi1 or riqi2 → schedule/monthList → Analysis. Day data goes js_request1 → richeng →
 * schedule/scheduleList → Analysis1, which replaces list3, and load-more goes js_request2 →
 * richeng1 → Analysis2, which appends to it. Every listener that builds a request reads the shared
 * fields type, tag, bracket and out, and must fill the request object before calling the method
 * that posts it. A "shuaxin" broadcast re-fetches both the day list and the month.
 */
package com.example.likun.myapp;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.missmess.calendarview.CalendarDay;
import com.missmess.calendarview.CalendarMonth;
import com.missmess.calendarview.DayDecor;
import com.missmess.calendarview.MonthView;
import com.missmess.calendarview.MonthViewPager;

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
import org.xutils.x;

/**
 * Holds all calendar, pager, list and request state as fields, so any change to one field's
 * meaning reaches the radio, pull, calendar and broadcast listeners alike.
 */
public class CeshiActivity extends AppCompatActivity {
    private TextView riqi ;
    private TextView fanhui ;
    private MonthViewPager MonthView ;
    private FloatingActionButton imageButton ;
    private ImageButton imageButton1 ;
    private ImageButton imageButton2 ;
    /**
     * list1 holds the schedules and list2 the tasks of the last monthList response. Analysis
     * replaces both lists on each call, and its delayed runnables compare against these fields to
     * tell whether a newer response has arrived.
     */
    private List<JSONObject> list1 = null;
    private List<JSONObject> list2 = null;
    /**
     * list3 holds the rows of the current day list. The same list object is handed to the adapter
     * chosen by type, so rows that Analysis2 appends show after the next notify.
     */
    private List<JSONObject> list3 = new ArrayList<JSONObject>();
    private List<View> viewList;
    /**
     * Hold the last schedule and task start dates read in Analysis; each loop pass overwrites
     * them.
     */
    private String beginDate;
    private String beginDate1;
    private RelativeLayout mengban ;
    /**
     * True while the floating menu is open. openMenu sets it, closeMenu clears it, and the FAB
     * click picks between the two from it.
     */
    private boolean isread;
    private ViewPager mPager;
    private RadioGroup mGroup;
    private RadioButton richeng;
    private RadioButton renwu;
    private View view1;
    private View view2;
    private ListViewForScrollView listview1;
    private ListViewForScrollView listview2;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    /**
     * The selected day as text taken from the calendar. It is read only when tag is 1, and both
     * are set by the day-selection listener.
     */
    private String bracket;
    /**
     * js_request carries the month range for riqi1, js_request1 the day query for richeng, and
     * js_request2 the day query plus pageNum for richeng1. Each object is reused, so put replaces
     * the earlier value of a key instead of adding a second one.
     */
    JSONObject js_request = new JSONObject() ;
    JSONObject js_request1 = new JSONObject() ;
    JSONObject js_request2 = new JSONObject() ;
    /**
     * 0 for the schedule page and 1 for the task page. It is sent in the day request and read
     * again when the response arrives, to choose the adapter.
     */
    private int type =0 ;
    /**
     * 0 until the user selects a calendar day. From then on, every day-request builder uses
     * bracket instead of today's date.
     */
    private int tag = 0 ;
    /**
     * The pageNum for the next load-more. It is 0 until a first-page response arrives. Analysis1
     * then sets it to 2, and each load-more sends it and adds one, so successive pulls ask for
     * pages 2, 3 and 4.
     */
    private int out;
    private MyReceiver mMyReceiver;

    /**
     * intview must run before riqi. riqi's response reaches Analysis, which writes to MonthView,
     * and the day lists need the adapters that intview creates through initViewPager.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceshi);
        intview();
        riqi();
        registerMyReceiver() ;
    }
    /**
     * Listens for the "shuaxin" action. Priority 1000 only affects ordering among receivers of an
     * ordered broadcast. This registration is paired with the unregister in onDestroy.
     */
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver() ;
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("shuaxin") ;
        registerReceiver(mMyReceiver,filter);
    }
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this call and registerMyReceiver must stay one-to-one.
     */
    public void onDestroy() {
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }
    /**
     * Binds the header, the pager with its two tabs, the calendar and the floating menu. It
     * installs listeners that write the shared request fields before posting.
     */
    private void intview(){
        fanhui=(TextView)findViewById(R.id.text_fanhui);
        riqi = (TextView)findViewById(R.id.riqi);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day =c.get(Calendar.DAY_OF_MONTH);
        // Shows today without padding, because Calendar.MONTH is zero-based. Month index 2 and day
        // 5 display as year-3-5, while the requests built below pad the same day to year-03-05.
        riqi.setText(year+"-"+(month+1)+"-"+day);
        fanhui.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mGroup = (RadioGroup) findViewById(R.id.mGroup);
        richeng = (RadioButton) findViewById(R.id.richeng);
        renwu = (RadioButton) findViewById(R.id.renwu);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        // Must run before the RadioGroup listener is installed and before any request, because
        // getData creates adapter and adapter1.
        initViewPager();
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        // Falls back to 0 when no id has been saved under config, and that 0 is then sent as
        // clientId.
        final int id = preferences.getInt("id", 0);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Reached both by tapping a button and by swiping, because onPageSelected checks the
            // matching button. Each case sets type first, then builds js_request1 with that type
            // and posts it.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.richeng:
                        mPager.setCurrentItem(0);
                        type = 0 ;
                        try {
                            // tag 0 means no day has been picked, so today's date is used.
                            // Otherwise the picked day in bracket is used.
                            if (tag==0){
                                Calendar c =Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH);
                                int day =c.get(Calendar.DAY_OF_MONTH);
                                // Pads month and day to two digits so the text fits yyyy-MM-dd:
                                // Calendar.MONTH 2 and day 5 give year-03-05. The parse-and-format
                                // round trip below returns the same text.
                                StringBuilder stringBuilder =new StringBuilder().append(year).append("-").append(month+1<10?"0"+(month+1):month+1).append("-").append(day<10?"0"+day:day);
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(String.valueOf(stringBuilder));
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request1.put("clientId", id);
                                js_request1.put("date", last);
                                js_request1.put("type", type);

                            }else {
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                // If bracket does not parse, the ParseException is caught and
                                // js_request1 keeps its earlier date. richeng is skipped in that
                                // case, because it sits inside the try.
                                Date date = format1.parse(bracket);
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request1.put("clientId", id);
                                js_request1.put("date", last);
                                js_request1.put("type", type);
                            }
                            richeng();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The two indicator views mark the active tab; only one is visible at a
                        // time.
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        break;
                    // Same steps as the schedule case with type 1, so both the request and the
                    // later Analysis1 call treat the rows as tasks.
                    case R.id.renwu:
                        mPager.setCurrentItem(1);
                        type =1 ;
                        try {
                            if (tag==0){
                                Calendar c =Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH);
                                int day =c.get(Calendar.DAY_OF_MONTH);
                                StringBuilder stringBuilder =new StringBuilder().append(year).append("-").append(month+1<10?"0"+(month+1):month+1).append("-").append(day<10?"0"+day:day);
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(String.valueOf(stringBuilder));
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request1.put("clientId", id);
                                js_request1.put("date", last);
                                js_request1.put("type", type);

                            }else {
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(bracket);
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request1.put("clientId", id);
                                js_request1.put("date", last);
                                js_request1.put("type", type);
                            }
                            richeng();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        MonthView = (MonthViewPager) findViewById(R.id.view);
        // Sets tag to 1, so every later day request, pull or broadcast uses the selected day
        // instead of today.
        MonthView.setOnSelectionChangeListener(new MonthView.OnSelectionChangeListener() {
            public void onSelectionChanged(MonthView monthView, CalendarDay now, CalendarDay old, boolean byUser){
                tag = 1 ;
                int  id = preferences.getInt("id", 0);
                try {
                    // Takes the text between the first '{' and the first '}' of the day's toString
                    // and shows it. The same text is stored in bracket and parsed as yyyy-MM-dd.
                    String bracket1 = now.toString().substring(now.toString().indexOf("{") + 1, now.toString().indexOf("}"));
                    riqi.setText(bracket1);
                    bracket = now.toString().substring(now.toString().indexOf("{") + 1, now.toString().indexOf("}"));
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar= Calendar.getInstance();
                        Date date = format1.parse(bracket);
                        calendar.setTime(date);
                    String last = format1.format(calendar.getTime());
                    js_request1.put("clientId",id);
                    js_request1.put("date", last);
                    js_request1.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Called outside the try. If parsing fails, richeng still posts js_request1 with
                // the date it held before.
                richeng();
            }
        }) ;

        // When the calendar moves to another month, refetches that month's decorations through
        // js_request and riqi1.
        MonthView.addOnMonthChangeListener(new MonthViewPager.OnMonthChangeListener() {
            public void onMonthChanged(MonthViewPager monthViewPager, MonthView previous,
                                       MonthView current, MonthView next,
                                       CalendarMonth currentMonth, CalendarMonth old){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar= Calendar.getInstance();
                try {
                    // The month text inside the braces is parsed as yyyy-MM. For the second month
                    // of a leap year, first is day 01 and getActualMaximum makes last day 29; in
                    // other years last is day 28.
                    String bracket = currentMonth.toString().substring(currentMonth.toString().indexOf("{") + 1, currentMonth.toString().indexOf("}"));
                    Date date = format.parse(bracket);
                    calendar.setTime(date);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    String  first = format1.format(calendar.getTime());
                    calendar.set(Calendar.DATE,calendar.getActualMaximum(Calendar.DATE));
                    String last = format1.format(calendar.getTime());
                    SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                    int  id = preferences.getInt("id", 0);
                    js_request.put("clientId",id);
                    js_request.put("beginDate", first);
                    js_request.put("endDate",last);
                    // js_request must be filled before this call, because riqi1 posts the field as
                    // it stands.
                    riqi1() ;
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            });
        imageButton =(FloatingActionButton)findViewById(R.id.imageButton);
        assert imageButton != null;
        imageButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // isread picks the direction, so the FAB works as a toggle, while a tap on the
                // mask only closes.
                if(!isread){
                    //设置弹出
                    openMenu(v);
                }else{
                    //设置关闭
                    closeMenu(v);
                }
            }
        });
       // mengban is the overlay shown with the menu. Tapping it closes the menu and turns the FAB
       // back.
       mengban = (RelativeLayout)findViewById(R.id.mengban);
        mengban.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                closeMenu(imageButton);
            }
        });

        imageButton1 =(ImageButton) findViewById(R.id.imageButton1);
        imageButton2 =(ImageButton)findViewById(R.id.imageButton2);
        imageButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CeshiActivity.this,ChuangjianActivity.class) ;
                // The extra is the string "3", not an int, so the receiving screen gets it as a
                // String extra.
                intent.putExtra("out", String.valueOf(3));
                startActivity(intent);
            }
        });
        imageButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CeshiActivity.this,ChuangjianrichengActivity.class) ;
                startActivity(intent);
            }
        });

    }
    /**
     * Parses a monthList response into list1 (the result's schedules) and list2 (its tasks), then
     * decorates the calendar. The putOne calls run in this order: today, each schedule day, each
     * task day, then days found in both lists; about 100 ms later, today again if a schedule or
     * task starts today. A missing result, schedules or tasks throws JSONException to the caller,
     * which prints it.
     */
    public void Analysis(String jsonStr) throws JSONException {
        // New lists on each call, so runnables posted by an earlier call see a different list and
        // skip their highlight.
        list1 = new ArrayList<JSONObject>();
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject json = jsonObject.getJSONObject("result");
        JSONArray schedules = json.getJSONArray("schedules");
        JSONArray tasks = json.getJSONArray("tasks");
       DayDecor dayDecor1 = new DayDecor();
        Calendar c =Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // month is made one-based here, as CalendarDay is built with Calendar.MONTH plus one
        // throughout this class. The date strings below therefore pad month directly, without
        // adding one.
        int month = c.get(Calendar.MONTH)+1;
        int day =c.get(Calendar.DAY_OF_MONTH);
        DayDecor.Style style1 = new DayDecor.Style();
        style1.setDrawableBg(getResources().getDrawable(R.mipmap.today));
        style1.setTextColor(Color.parseColor("#333333"));
        dayDecor1.putOne(new CalendarDay(year,month,day),style1);
        // Today's style is also put first into dayDecor below, which replaces dayDecor1 once set.
        MonthView.setDecors(dayDecor1);
        // These loops only copy the rows; the beginDate read here is not used.
        for (int i=0;i<schedules.length();i++){
            JSONObject name = schedules.getJSONObject(i);
            String beginDate = name.optString("beginDate");
            list1.add(name);
        }
        for (int i=0;i<tasks.length();i++){
            JSONObject name = tasks.getJSONObject(i);
            String beginDate = name.optString("beginDate");
            list2.add(name);
        }

        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            final DayDecor dayDecor =new DayDecor() ;
            dayDecor.putOne(new CalendarDay(year,month,day),style1);
            // If both lists are empty, setDecors is never called with dayDecor, and the calendar
            // keeps dayDecor1 with only today marked.
            if (list1.size()!=0) {
                DayDecor dayDecor2 = new DayDecor();
                final StringBuilder stringBuilder =new StringBuilder().append(year).append("-").append(month<10?"0"+(month):month).append("-").append(day<10?"0"+day:day);
               for (int i = 0;i <list1.size();i++){
                   beginDate = list1.get(i).optString("beginDate");
                   // SimpleDateFormat.parse reads from the start of the text and ignores what
                   // follows. A beginDate with a time part therefore still decorates its day, but
                   // the runnable's equality test matches only a bare date. A value that fails to
                   // parse throws ParseException and ends all decoration at the catch.
                   Date date = sf.parse(beginDate);
                   Calendar calendar = Calendar.getInstance();
                   calendar.setTime(date);
                   DayDecor.Style style = new DayDecor.Style();
                   style.setDrawableBg(getResources().getDrawable(R.mipmap.richengtouming));
                   style.setTextColor(Color.parseColor("#333333"));
                   // Calendar.MONTH is zero-based, hence the plus one for CalendarDay.
                   dayDecor.putOne(new CalendarDay(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH)),style);
                   // The same growing dayDecor is set after every put, so the calendar shows the
                   // decorations added so far.
                   MonthView.setDecors(dayDecor);
                   final int finalI = i;
                   final List<JSONObject> finalList1 = list1;
                   // Highlight today if it has a schedule
                   Runnable runnable = new Runnable(){
                       public void run() {
                           // finalList1 == list1 is false once a newer response has replaced
                           // list1, so a runnable from an older response does nothing. The date is
                           // compared with today's padded text; month 3 and day 5 give year-03-05.
                           if (finalList1 == list1 && finalList1.get(finalI).optString("beginDate").equals(String.valueOf(stringBuilder))){
                                  DayDecor.Style style = new DayDecor.Style();
                                    style.setDrawableBg(getResources().getDrawable(R.mipmap.richengquan));
                                   style.setTextColor(Color.parseColor("#333333"));
                                    dayDecor.putOne(new CalendarDay(year,month,day),style);
                                  MonthView.setDecors(dayDecor);
                           }
                          }
                   };
                   // Each row gets a new Handler bound to the looper of the thread running
                   // Analysis. N schedules post N runnables that fire about 100 ms later, after
                   // this method has returned, so the task and both-list styles are already in
                   // place when they run.
                   Handler handler = new Handler();
                   handler.postDelayed(runnable, 100);
                }
            }
            // Task days get their own style. A day already decorated as a schedule day receives a
            // second putOne here.
            if (list2.size()!=0) {
                    StringBuilder stringBuilder =new StringBuilder().append(year).append("-").append(month<10?"0"+(month):month).append("-").append(day<10?"0"+day:day);
                    for (int i = 0;i <list2.size();i++){
                        beginDate1 = list2.get(i).optString("beginDate");
                        Date date = sf.parse(beginDate1);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        DayDecor.Style style = new DayDecor.Style();
                        style.setDrawableBg(getResources().getDrawable(R.mipmap.renwutouming));
                        style.setTextColor(Color.parseColor("#333333"));
                        dayDecor.putOne(new CalendarDay(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH)),style);
                        MonthView.setDecors(dayDecor);
                        final int finalI = i;
                        final List<JSONObject> finalList2 = list2;
                        // Highlight today if it has a task
                        Runnable runnable = new Runnable(){
                            public void run() {
                                // Same staleness check and today test as the schedule runnable,
                                // against list2. These runnables are posted after the schedule
                                // ones, so they run after them.
                                if (finalList2 == list2 && finalList2.get(finalI).optString("beginDate").equals(String.valueOf(stringBuilder))){
                                    DayDecor.Style style = new DayDecor.Style();
                                    style.setDrawableBg(getResources().getDrawable(R.mipmap.renwuquan));
                                    style.setTextColor(Color.parseColor("#333333"));
                                    dayDecor.putOne(new CalendarDay(year,month,day),style);
                                    MonthView.setDecors(dayDecor);
                                }
                            }
                        };
                        Handler handler = new Handler();
                        handler.postDelayed(runnable, 100);
                    }
            }
            // A day gets the both-lists style only when a schedule's and a task's beginDate
            // strings are exactly equal. Each matching pair puts the style again, so two schedules
            // and one task on one day put it twice.
            if (list1.size() !=0&list2.size()!=0){
                final StringBuilder stringBuilder =new StringBuilder().append(year).append("-").append(month<10?"0"+(month):month).append("-").append(day<10?"0"+day:day);
                for (int a=0;a<list1.size();a++){
                    for (int b=0;b<list2.size();b++){
                        if (list1.get(a).optString("beginDate").equals(list2.get(b).optString("beginDate"))){
                            Date date = sf.parse(list1.get(a).optString("beginDate"));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            DayDecor.Style style = new DayDecor.Style();
                            style.setDrawableBg(getResources().getDrawable(R.mipmap.twotouming));
                            style.setTextColor(Color.parseColor("#333333"));
                            dayDecor.putOne(new CalendarDay(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH)),style);
                            MonthView.setDecors(dayDecor);
                        }
                    }
                }
               }
        } catch (ParseException e) {
                e.printStackTrace();
            }
    }
    /**
     * Fetches the current month's decorations at start-up. It builds its own local request object
     * and leaves the js_request field used by riqi1 untouched.
     */
    public void riqi() {
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getSharedPreferences(
                "config", MODE_PRIVATE);
        int id = preferences.getInt("id", 0);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, 0);
            // first is day 1 of this month and last is its final day from getActualMaximum, for
            // example 30 in a 30-day month. Only the date part is formatted.
            c.set(Calendar.DAY_OF_MONTH, 1);
            String first = format.format(c.getTime());
            Calendar ca = Calendar.getInstance();
            ca.set(Calendar.DATE, ca.getActualMaximum(Calendar.DATE));
            String last = format.format(ca.getTime());
            js_request.put("clientId", id);
            js_request.put("beginDate", first);
            js_request.put("endDate",last);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is prefixed to the path, and the body is sent as JSON content.
        RequestParams params = new RequestParams(App.jiekou+"schedule/monthList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            // On success the response goes straight to Analysis. A JSONException from a malformed
            // body is printed, and the calendar decorations stay as they were.
            public void onSuccess(String arg0) {
                Log.i("chenggong",arg0.toString());
                try {
                    Analysis(arg0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            public void onFinished(){
            }
            /** 请求网络失败的话会有返回：包括一些异常如：
             * java.net.SocketTimeoutException：
             * failed to connect to Name or service not known
             */
            public void onError(Throwable arg0, boolean arg1) {
                // Failures are only logged; there is no retry and no message to the user.
                Log.i("shibai",arg0.toString());
            }
            /**
             * 当调用了取消回调时被调用
             */
            public void onCancelled(Callback.CancelledException arg0) {
            }
        });
    }

    /**
     * Posts js_request exactly as the month-change listener left it. Called before that listener
     * has run, it sends an empty object.
     */
    public void riqi1(){
        RequestParams params = new RequestParams(App.jiekou+"schedule/monthList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String arg0) {
                Log.i("chenggong",arg0.toString());
                try {
                    Analysis(arg0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            public void onFinished(){
            }
            /** 请求网络失败的话会有返回：包括一些异常如：
             * java.net.SocketTimeoutException：
             * failed to connect to Name or service not known
             */
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("shibai",arg0.toString());
            }
            /**
             * 当调用了取消回调时被调用
             */
            public void onCancelled(Callback.CancelledException arg0) {
            }
        });
    }

    /**
     * Refetches decorations for the month the calendar currently shows rather than today's month,
     * so a broadcast refresh keeps the user's place.
     */
    public void riqi2(){
        JSONObject js_request = new JSONObject();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar= Calendar.getInstance();
        try {
            // Same brace extraction and yyyy-MM parse as the month-change listener, applied to
            // getCurrentMonth. If parsing fails, the post still goes out with no fields, because
            // it sits outside the try.
            String bracket = MonthView.getCurrentMonth().toString().substring(MonthView.getCurrentMonth().toString().indexOf("{") + 1, MonthView.getCurrentMonth().toString().indexOf("}"));
            Date date = format.parse(bracket);
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            String  first = format1.format(calendar.getTime());
            calendar.set(Calendar.DATE,calendar.getActualMaximum(Calendar.DATE));
            String last = format1.format(calendar.getTime());
            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
            int  id = preferences.getInt("id", 0);
            js_request.put("clientId",id);
            js_request.put("beginDate", first);
            js_request.put("endDate",last);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"schedule/monthList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss1",js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String arg0) {
                Log.i("chenggong",arg0.toString());
                try {
                    Analysis(arg0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            public void onFinished(){
            }
            /** 请求网络失败的话会有返回：包括一些异常如：
             * java.net.SocketTimeoutException：
             * failed to connect to Name or service not known
             */
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("shibai",arg0.toString());
            }
            /**
             * 当调用了取消回调时被调用
             */
            public void onCancelled(Callback.CancelledException arg0) {
            }
        });
    }
    /**
     * Replaces list3 with the first page of a scheduleList response and hands it to the adapter
     * for the current type. type is read when the response arrives, not when the request was sent,
     * so switching tabs while a request is in flight sends the rows to the newly shown list.
     */
    public void Analysis1(String jsonStr) throws JSONException {
        list3 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray jsonArray =jsonObject.optJSONArray("list");
        // Schedule rows (type 0) are shown from message and endTime by MyAdapter, and task rows
        // from name and endDate by MyAdapter1. The values read into locals here are not used; only
        // the row objects are kept.
        if (type==0){
            for (int i=0;i<jsonArray.length();i++){
                JSONObject name = jsonArray.getJSONObject(i);
                String content = name.optString("message");
                String beginDate = name.optString("beginTime");
                String endDate = name.optString("endTime");
                String createDate = name.optString("createTime");
                int  state =name.optInt("id");
                int   id = name.optInt("empId");
                list3.add(name);
            }
        }else {
            for (int i=0;i<jsonArray.length();i++){
                JSONObject name = jsonArray.getJSONObject(i);
                String beginDate = name.optString("endDate");
                String endDate = name.optString("name");
                int  state =name.optInt("id");
                list3.add(name);
            }
        }
        // Page 1 has just been loaded, so the next load-more asks for page 2.
        out =2 ;
        if (type==0){
            adapter.setdata(list3);
        }else {
            adapter1.setdata(list3);
        }

    }
    /**
     * Posts js_request1 as its caller filled it; every caller sets clientId, date and type first.
     * The reply goes to Analysis1, which replaces the list.
     */
    public void richeng(){
        RequestParams params =new RequestParams(App.jiekou+"schedule/scheduleList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        Log.i("sss" ,js_request1.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String arg0) {
                Log.i("chenggong",arg0.toString());
                try {
                    Analysis1(arg0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFinished() {
            }
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("shibai", arg0.toString());
            }
            public void onCancelled(Callback.CancelledException arg0) {
            }
        });
    }
    /**
     * Appends a further page to list3 instead of replacing it. It then sets the same list on the
     * adapter again, so notifyDataSetChanged redraws with the extra rows. It leaves out unchanged.
     * If type changed since the first page, the combined list goes to the other tab's adapter.
     */
    public void Analysis2(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray jsonArray =jsonObject.optJSONArray("list");
        if (type==0){
            for (int i=0;i<jsonArray.length();i++){
                JSONObject name = jsonArray.getJSONObject(i);
                String content = name.optString("message");
                String beginDate = name.optString("beginTime");
                String endDate = name.optString("endTime");
                String createDate = name.optString("createTime");
                int  state =name.optInt("id");
                int   id = name.optInt("empId");
                list3.add(name);
            }
        }else {
            for (int i=0;i<jsonArray.length();i++){
                JSONObject name = jsonArray.getJSONObject(i);
                String beginDate = name.optString("endDate");
                String endDate = name.optString("name");
                int  state =name.optInt("id");
                list3.add(name);
            }
        }
        if (type==0){
            adapter.setdata(list3);
        }else {
            adapter1.setdata(list3);
        }

    }
    /**
     * Posts js_request2, which carries pageNum in addition to the day fields; Analysis2 appends
     * the reply.
     */
    public void richeng1(){
        RequestParams params =new RequestParams(App.jiekou+"schedule/scheduleList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request2.toString());
        Log.i("sss" ,js_request2.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            public void onSuccess(String arg0) {
                Log.i("chenggong",arg0.toString());
                try {
                    Analysis2(arg0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFinished() {

            }
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("shibai", arg0.toString());
            }

            public void onCancelled(Callback.CancelledException arg0) {
            }
        });
    }
    /**
     * Turns the FAB from -135 past 20 back to 0 over 500 ms and fades the mask out. Visibility is
     * set to GONE as soon as the fade starts, so the mask stops taking taps at once.
     */
    private void closeMenu(View v){
        //按钮转动方式 顺时针
        ObjectAnimator an = ObjectAnimator.ofFloat(v, "rotation", -135,20,0);
        an.setDuration(500);//设置动画时间
        an.start();
        AlphaAnimation al = new AlphaAnimation(1,0);
        al.setDuration(500);//设置动画时间
        mengban.startAnimation(al);
        mengban.setVisibility(View.GONE);
        isread = false ;
    }

    /**
     * Makes the mask visible before fading it in, and setFillAfter keeps it at full alpha after
     * the 500 ms fade. The FAB overshoots to -155 and settles at -135, the angle closeMenu starts
     * from.
     */
    private void openMenu(View v){
        //按钮转动方式 逆时针
        ObjectAnimator an = ObjectAnimator.ofFloat(v, "rotation", 0,-155,-135);
        an.setDuration(500);//设置动画时间
        an.start();
        mengban.setVisibility(View.VISIBLE);
        AlphaAnimation al = new AlphaAnimation(0,1);
        al.setDuration(500);//设置动画时间
        al.setFillAfter(true);
        mengban.startAnimation(al) ;
        isread =  true;
    }

    /**
     * Builds both tab views through getData, which also creates the two adapters, and keeps type
     * and the radio buttons in step with the page.
     */
    private void initViewPager()
    {
        viewList=getData();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }
            // A swipe sets type and checks the matching button. Checking a button that was not
            // already checked fires the RadioGroup listener, which fetches that tab's list. When
            // the radio listener itself called setCurrentItem, the button is already checked, so
            // no second fetch starts.
            public void onPageSelected(int arg0)
            {
                switch (arg0){
                    case 0:
                        type=0 ;
                        richeng.setChecked(true);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        type=1 ;
                        renwu.setChecked(true);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        break;

                }
            }
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
    }
    /**
     * Serves a fixed list of prebuilt pages. instantiateItem returns the view itself as the page
     * key, which is why isViewFromObject compares identity.
     */
    private class MyViewPagerAdapter extends PagerAdapter{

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
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the view from the container but keeps it in viewList, so the same view is
            // added back when the page is needed again.
            container.removeView(viewList.get(position));
        }
    }
    /**
     * Inflates two pages from tab_richeng, each with its own pull-to-refresh layout and list.
     * Pulling down reloads the first page through richeng, and pulling up loads the next page
     * through richeng1. Both pages share the request objects and read type at the moment of the
     * pull.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public List<View> getData(){
        viewList =new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this) ;
        View tab1 = mInflater.inflate(R.layout.tab_richeng, null);
        PullToRefreshLayout pop = (PullToRefreshLayout)tab1.findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The Handler delays the work so the pull animation shows. refreshFinish is called
                // as soon as the request has been posted, not when its response arrives.
                Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        try {
                            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                            int  id = preferences.getInt("id", 0);
                            if (tag==0){
                                Calendar c =Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH);
                                int day =c.get(Calendar.DAY_OF_MONTH);
                                StringBuilder stringBuilder =new StringBuilder().append(year).append("-").append(month+1<10?"0"+(month+1):month+1).append("-").append(day<10?"0"+day:day);
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(String.valueOf(stringBuilder));
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request1.put("clientId", id);
                                js_request1.put("date", last);
                                js_request1.put("type", type);
                            }else {
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(bracket);
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request1.put("clientId", id);
                                js_request1.put("date", last);
                                js_request1.put("type", type);
                            }
                            richeng();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                };
                // 延迟一下，不然看不到刷新效果
                handler.sendEmptyMessageDelayed(0, 200);
            }
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        try {
                            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                            int  id = preferences.getInt("id", 0);
                            if (tag==0){
                                Calendar c =Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH);
                                int day =c.get(Calendar.DAY_OF_MONTH);
                                StringBuilder stringBuilder =new StringBuilder().append(year).append("-").append(month+1<10?"0"+(month+1):month+1).append("-").append(day<10?"0"+day:day);
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(String.valueOf(stringBuilder));
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request2.put("clientId", id);
                                js_request2.put("date", last);
                                js_request2.put("type", type);
                                // Sends the current out, then adds one. After a fresh first page,
                                // out is 2, so this pull asks for page 2 and the next for page 3;
                                // a later first-page load sets it back to 2.
                                js_request2.put("pageNum", out);
                                out=out+1 ;
                            }else {
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(bracket);
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request2.put("clientId", id);
                                js_request2.put("date", last);
                                js_request2.put("type", type);
                                js_request2.put("pageNum", out);
                                out=out+1 ;
                            }
                            // richeng1 posts js_request2, and Analysis2 appends the returned rows.
                            richeng1();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                };
                // 延迟一下，不然看不到效果
                handler.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview1 = (ListViewForScrollView)tab1.findViewById(R.id.list);
        // adapter (MyAdapter) backs the schedule page, so Analysis1 and Analysis2 use it when type
        // is 0.
        adapter = new MyAdapter(this);
        listview1.setAdapter(adapter);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                    Intent intent = new Intent(CeshiActivity.this,XiugairichengActivity.class) ;
                    // The adapter's own list backs these rows, and position indexes into it.
                    intent.putExtra("id", String.valueOf(adapter.arrayList.get(position).optInt("id")));
                    startActivity(intent);

            }
        });
        listview1.setFocusable(false);

        // The second page reuses the same layout. Its pull handlers match the first page's and use
        // whatever type is current, not a fixed task type.
        View tab2 = mInflater.inflate(R.layout.tab_richeng, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout)tab2.findViewById(R.id.refresh_view);
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        try {
                            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                               int  id = preferences.getInt("id", 0);
                            if (tag==0){
                                Calendar c =Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH);
                                int day =c.get(Calendar.DAY_OF_MONTH);
                                StringBuilder stringBuilder =new StringBuilder().append(year).append("-").append(month+1<10?"0"+(month+1):month+1).append("-").append(day<10?"0"+day:day);
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(String.valueOf(stringBuilder));
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request1.put("clientId", id);
                                js_request1.put("date", last);
                                js_request1.put("type", type);
                            }else {
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(bracket);
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request1.put("clientId", id);
                                js_request1.put("date", last);
                                js_request1.put("type", type);
                            }
                            richeng() ;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                };
                // 延迟一下，不然看不到刷新效果
                handler.sendEmptyMessageDelayed(0, 200);
            }

            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        try {
                            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                            int  id = preferences.getInt("id", 0);
                            if (tag==0){
                                Calendar c =Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH);
                                int day =c.get(Calendar.DAY_OF_MONTH);
                                StringBuilder stringBuilder =new StringBuilder().append(year).append("-").append(month+1<10?"0"+(month+1):month+1).append("-").append(day<10?"0"+day:day);
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(String.valueOf(stringBuilder));
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request2.put("clientId", id);
                                js_request2.put("date", last);
                                js_request2.put("type", type);
                                js_request2.put("pageNum", out);
                                out=out+1 ;
                            }else {
                                SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar calendar= Calendar.getInstance();
                                Date date = format1.parse(bracket);
                                calendar.setTime(date);
                                String last = format1.format(calendar.getTime());
                                js_request2.put("clientId", id);
                                js_request2.put("date", last);
                                js_request2.put("type", type);
                                js_request2.put("pageNum", out);
                                out=out+1 ;
                            }
                            richeng1() ;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                };
                // 延迟一下，不然看不到效果
                handler.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview2 = (ListViewForScrollView)tab2.findViewById(R.id.list);
        adapter1 = new MyAdapter1(this);
        listview2.setAdapter(adapter1);
        listview2.setFocusable(false);
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(CeshiActivity.this,Renwuxiangqing1.class) ;
                // Task rows open Renwuxiangqing1 with the row id and a tag extra of "0", both as
                // strings.
                intent.putExtra("id", String.valueOf(adapter1.arrayList.get(position).optInt("id")));
                intent.putExtra("tag", String.valueOf(0));
                startActivity(intent);
            }
        });

        // This order fixes the page indexes: tab1 is page 0 (type 0) and tab2 is page 1 (type 1),
        // matching the radio listener and onPageSelected.
        viewList.add(tab1);
        viewList.add(tab2);
        return viewList;
    }
    /**
     * Adapter for the task list. setdata keeps the passed list by reference, so later appends to
     * that list show after the next notify.
     */
    private class  MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList =new ArrayList<JSONObject>() ;
        public MyAdapter1 (Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public void  setdata( List<JSONObject> list1){
            arrayList = list1 ;
            this.notifyDataSetChanged();
        }
        public boolean isEnabled(int position) {
            return true;
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int position) {
            // The click listeners read rows through arrayList, not through getItem or getItemId,
            // which return 0 for every row.
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row and caches its views only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null ) {
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_renwu, null);
                holder.xuanzhong = (ImageView) convertView.findViewById(R.id.xuanzhong);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.riqi = (TextView) convertView.findViewById(R.id.riqi);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(arrayList.get(position).optString("name"));
            holder.riqi.setText("结束时间："+arrayList.get(position).optString("endDate"));
            return convertView;
        }

    }
    /**
     * Adapter for the schedule list. It works like MyAdapter1 but inflates item_richeng and shows
     * message and endTime.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList =new ArrayList<JSONObject>() ;
        public MyAdapter (Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public void  setdata( List<JSONObject> list1){
            arrayList = list1 ;
            this.notifyDataSetChanged();
        }
        public boolean isEnabled(int position) {
            return true;
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null ) {
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_richeng, null);
                holder.xuanzhong = (ImageView) convertView.findViewById(R.id.xuanzhong);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.riqi = (TextView) convertView.findViewById(R.id.riqi);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(arrayList.get(position).optString("message"));
            holder.riqi.setText("结束时间："+arrayList.get(position).optString("endTime"));
            return convertView;
        }

    }
    /**
     * Shared by both adapters. It stores the three row views, so getView looks them up once per
     * inflated row.
     */
    public final class ViewHolder {
        public ImageView xuanzhong;
        public TextView name;
        public TextView riqi;
    }
    /**
     * On "shuaxin", rebuilds js_request1 for the picked day (or today) with the current type, then
     * reloads that day's first page through richeng and the shown month's decorations through
     * riqi2.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("shuaxin".equals(intent.getAction())){
                try {
                    SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                    int  id = preferences.getInt("id", 0);
                    if (tag==0){
                        Calendar c =Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day =c.get(Calendar.DAY_OF_MONTH);
                        StringBuilder stringBuilder =new StringBuilder().append(year).append("-").append(month+1<10?"0"+(month+1):month+1).append("-").append(day<10?"0"+day:day);
                        SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar calendar= Calendar.getInstance();
                        Date date = format1.parse(String.valueOf(stringBuilder));
                        calendar.setTime(date);
                        String last = format1.format(calendar.getTime());
                        js_request1.put("clientId", id);
                        js_request1.put("date", last);
                        js_request1.put("type", type);
                    }else {
                        SimpleDateFormat  format1 = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar calendar= Calendar.getInstance();
                        // If bracket fails to parse, richeng is skipped, but riqi2 still runs
                        // because it sits after the try.
                        Date date = format1.parse(bracket);
                        calendar.setTime(date);
                        String last = format1.format(calendar.getTime());
                        js_request1.put("clientId", id);
                        js_request1.put("date", last);
                        js_request1.put("type", type);
                    }
                    richeng();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                riqi2() ;
            }
        }
    }
}
