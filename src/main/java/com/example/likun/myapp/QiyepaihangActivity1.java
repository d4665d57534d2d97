/*
 * Shows an organisation's leaderboard on three swipeable pages (week, month and a date-range
 * history) kept in step with a tab RadioGroup, plus a today view that the like flow can reload.
 * Each load runs getFromServerN, which posts clientId and companyId from the "config" preferences
 * and orgId from the intent's "id" extra, then AnalysisN, which fills the signed-in user's card
 * and hands the "emps" rows to that page's adapter. Like buttons in the rows fill the shared
 * js_request, set out and call getFromServer3, which reloads the page chosen by out. getData1,
 * reached from intview, must run before any reply arrives, because the Analysis methods write into
 * the widgets and adapters it creates.
 */
package com.example.likun.myapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
 * Implements the pull listener for its own onRefresh and onLoadMore, which reload the today view;
 * each of the three page layouts gets its own pull listener in getData1.
 */
public class QiyepaihangActivity1 extends AppCompatActivity implements PullToRefreshLayout.OnPullListener {

    private ImageView touxiang;
    /**
     * Week page list, found in tab_zhou by getData1; Analysis1 shows it or the empty text text1
     * depending on whether "emps" has rows.
     */
    private ListViewForScrollView zhou;
    private ViewPager mPager;
    /**
     * list1 holds the today rows parsed by Analysis, and MyAdapter's like button indexes it by the
     * row position stored in the button's tag; list11 receives only the user's own empInfo object.
     */
    private List<JSONObject> list1=null;
    private List<JSONObject> list11=null;
    /**
     * Week rows: Analysis1 builds a fresh list on each reply and passes that same instance to
     * adapter1, so the click and like handlers that index list2 by position see exactly the rows
     * on screen.
     */
    private List<JSONObject> list2=null;
    private List<JSONObject> list22=null;
    /**
     * Month rows, shared with adapter2 the same way list2 is shared with adapter1.
     */
    private List<JSONObject> list3=null;
    private List<JSONObject> list33=null;
    /**
     * History rows, shared with adapter3; the history item click and like handlers index them by
     * list position.
     */
    private List<JSONObject> list4=null;
    private List<JSONObject> list44=null;
    /**
     * Underline markers for the three tabs, in the order week, month, history; every tab and page
     * switch makes exactly one of them visible.
     */
    private View view2,view3,view4;
    private TextView text1,text2,text3;
    private RadioGroup radioGroup;
    /**
     * Tab selector: checking a button runs its listener, which requests that page's data and moves
     * the pager.
     */
    private RadioGroup mGroup;
    private RadioButton bumen;
    private ProgressDialog progressDialog;
    /**
     * Card widgets for the signed-in user: the unsuffixed name, jifen, bumen1 and textView19
     * belong to the today card, while the suffixes 1, 2 and 3 (bumen2..4, textView20..22) belong
     * to the week, month and history pages and are assigned in getData1.
     */
    private TextView bumen1,bumen2,bumen3,bumen4,name,name1,name2,name3,jifen,jifen1,jifen2,jifen3,textView19,textView20,textView21,textView22,text_fanhui,biaoti;
    /**
     * imageView38, imageView39 and imageView40 are the first, second and third place avatars in
     * the activity layout; all pages write to them, so whichever page drew last decides what they
     * show. imageView sits on the history page and is hidden while the date popup is open.
     */
    private ImageView zan,zan1,zan2,zan3,imageView38,imageView39,imageView40,imageView,touxiang1,touxiang2,touxiang3;
    private RelativeLayout relativeLayout1,relativeLayout2,relativeLayout3,relativeLayout4,yincang;
    /**
     * Page to reload after a successful like: 1 means today (getFromServer), 2 week, 3 month, and
     * any other value, including the initial 0, means history.
     */
    private int out;
    /**
     * Body of the like request; it is created once and reused, and each like click overwrites the
     * same five keys before posting.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Body of the custom history request; the popup's confirm button writes beginDate and endDate,
     * and getFromServer5 adds the ids, so the object keeps the last chosen range between requests.
     */
    private JSONObject js_request1 = new JSONObject();
    private PopupWindow popWin;
    /**
     * Date last shown in the popup; both date pickers write these three fields, and months are
     * zero-based as in Calendar.
     */
    private int mYear,mMonth,mDay;
    /**
     * Start and end labels in the popup; confirm reads their yyyy-MM-dd text back as the range to
     * request.
     */
    private TextView shijian1,jiezhi2;
    private Calendar calendar;
    private EditText editText;
    /**
     * Range reported by the last history reply; it is shown in editText and passed to the history
     * detail screen when a row is clicked.
     */
    private String beginDate,endDate;
    private String date;
    /**
     * The three page views in the order week, month, history, so list index 0, 1 and 2 match the
     * setCurrentItem calls and the onPageSelected cases.
     */
    private List<View> viewList;
    private ListViewForScrollView  yue,lishi;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    /**
     * Main-thread handler: message 1 makes adapter3 redraw the history list; any other code is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter3.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Shows a loading dialog, builds every view, then schedules the first week load; the dialog is
     * closed by the week request's success or error callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = ProgressDialog.show(this, "", "正在加载中...");
        setContentView(R.layout.activity_qiyepaihang1);
        // Must come before the fetch, since Analysis1 writes to the widgets and adapter1 created
        // inside it.
        intview();

        Runnable runnable;
        runnable=new Runnable() {
            @Override
            public void run() {
                getFromServer1();
            }
        };
        // Posting with 100 ms delay on the main looper starts the first week request after
        // onCreate has returned and the layout is in place.
        new Handler().postDelayed(runnable, 100);
    }

    /**
     * Wires the back button and the title, then the pager and the tabs; initViewPager has to run
     * here because the tab listener and the Analysis methods rely on the page widgets it creates.
     */
    private void intview() {
        yincang=(RelativeLayout)findViewById(R.id.yincang);

        text_fanhui=(TextView)findViewById(R.id.text_fanhui);//返回
        biaoti=(TextView)findViewById(R.id.text);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the normal back handling and then finishes explicitly, so the activity
                // closes even if back handling is overridden elsewhere.
                QiyepaihangActivity1.this.onBackPressed();
                QiyepaihangActivity1.this.finish();
            }
        });
        //接收标题
        Intent intent=getIntent();
        // Title comes from the "name" extra; if the extra is absent, null is passed and the title
        // shows as empty.
        String name=intent.getStringExtra("name");
        biaoti.setText(name);
        mPager = (ViewPager)findViewById(R.id.viewpager);
        // A limit of 4 covers all three pages, so the pager keeps every page attached and never
        // calls destroyItem while swiping.
        mPager.setOffscreenPageLimit(4);
        mGroup=(RadioGroup)findViewById(R.id.grop);
        radioGroup=(RadioGroup)findViewById(R.id.radiogroup);
        imageView38=(ImageView)findViewById(R.id.imageView38);
        imageView39=(ImageView)findViewById(R.id.imageView39);
        imageView40=(ImageView)findViewById(R.id.imageView40);

        // The check happens before the change listener is attached, so it requests nothing; the
        // first data comes from the delayed runnable in onCreate.
        mGroup.check(R.id.jinri);
        initViewPager();
        view2= findViewById(R.id.view2);
        view3= findViewById(R.id.view3);
        view4= findViewById(R.id.view4);
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        // Each case fetches its page and then calls setCurrentItem; that fires onPageSelected,
        // which checks this same button, and RadioGroup.check returns early for an id that is
        // already checked, so the two listeners do not call each other in a loop.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.lishi:
                        // The history icon is hidden when the date popup opens, so it is shown
                        // again whenever the history tab is chosen.
                        imageView.setVisibility(View.VISIBLE);
                        getFromServer4();

                        mPager.setCurrentItem(2);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;
                    case R.id.yue:
                        getFromServer2();

                        mPager.setCurrentItem(1);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.zhou:
                        getFromServer1();

                        mPager.setCurrentItem(0);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }
    //逆向解析当日
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {

        // Fresh lists on every call, so rows from an earlier reply never mix with new ones.
        list1 = new ArrayList<JSONObject>();
        list11=new ArrayList<JSONObject>();
        JSONObject root = new JSONObject(jsonStr);
        JSONObject orgInfo = root.getJSONObject("orgToday");//获得orgToday键，可以逆向找到解析的对象结构
        //获取empInfo内的内容
        JSONObject orgInfo1=orgInfo.optJSONObject("empInfo");
        if(orgInfo1==null) {
            relativeLayout1.setVisibility(View.GONE);
        }else {
            // optInt gives 0 when "likeNum" is missing; a count of 0 shows the zan1 icon, any
            // other count shows zan2, and the number is displayed in both cases.
            int likeNum = orgInfo1.optInt("likeNum");

            if(likeNum==0){
                zan.setImageResource(R.drawable.zan1);
                textView19.setText(String.valueOf(likeNum));
            }else{
                zan.setImageResource(R.drawable.zan2);
                textView19.setText(String.valueOf(likeNum));
            }
            relativeLayout1.setVisibility(View.VISIBLE);
            String name = orgInfo1.optString("realName");
            String integral = orgInfo1.optString("integral");
            int forder = orgInfo1.optInt("forder");
            String photo = orgInfo1.optString("photo");

            // optString returns "" when "photo" is missing, which selects the bundled default
            // avatar; otherwise xUtils loads the URL into a circular image and skips GIF
            // animation.
            if (photo.equals("")) {
                touxiang.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                x.image().bind(touxiang,photo,options1);
            }
            this.name.setText(name);
            jifen.setText(integral);
            // A rank of 0 means not on the board and shows the not-ranked text in orange; a rank
            // of 3, for example, shows as 第3名 in dark grey.
            if (forder == 0) {
                bumen1.setText("未上榜");
                bumen1.setTextColor(Color.parseColor("#ff7e00"));
            } else {
                bumen1.setTextColor(Color.parseColor("#333333"));
                bumen1.setText("第" + String.valueOf(forder) + "名");
            }
            list11.add(orgInfo1);
        }

        JSONArray js = orgInfo.getJSONArray("emps");//获求逆向到emps所对应的值

        // The three checks cascade to blank podium avatars that have no one to show: 0 rows blank
        // all three, 1 row blanks second and third, 2 rows blank only third, and 3 or more leave
        // all three for the adapter to bind.
        if (js.length() == 0) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);

        }
        if (js.length() <2) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if (js.length() <3) {
            imageView40.setImageResource(R.drawable.kong);
        }

        // Each row object is kept whole; the adapters read their fields when they draw each row.
        for(int i = 0;i<js.length();i++){
            JSONObject name = js.getJSONObject(i);
            int employeeId=name.optInt("employeeId");
            String photo=orgInfo.optString("photo");
            String integral=name.optString("integral");
            String realName=name.optString("realName");
            String likeNum=name.optString("likeNum");
            String myLike=name.optString("myLike");
            String forder=name.optString("forder");

            list1.add(name);


        }


        return list1;
    }
    //请求普通用户当日
    public void getFromServer(){

        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id", 0);
        int companyId=sharedPreferences.getInt("companyId",0);
        Intent intent=getIntent();
        String idStr=intent.getStringExtra("id");

        // Integer.valueOf throws NumberFormatException if the "id" extra is missing or not a
        // number, and that happens before any request is sent.
        int id1=Integer.valueOf(idStr);
        try {
            js_request.put("clientId", id);
            js_request.put("companyId",companyId);
            js_request.put("orgId", id1);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"leaderboard/orgToday");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());

                try {
                    JSONObject root = new JSONObject(responseInfo);
                    int code=root.optInt("code");

                    // Only code 200 closes the dialog and parses; any other code leaves the page
                    // and the dialog as they were.
                    if (code==200){
                        progressDialog.dismiss();

                        Analysis(responseInfo);

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After a failure, waits 1.5 s before closing the dialog and showing the
                // network-error toast.
                Log.i("shibai", ex.toString());
                Runnable runnable;
                runnable=new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(QiyepaihangActivity1.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(runnable,1500);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    //逆向解析当周

    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {

        list2 = new ArrayList<JSONObject>();
        list22=new ArrayList<JSONObject>();
        JSONObject root = new JSONObject(jsonStr);
        JSONObject js = root.getJSONObject("orgWeek");//获得orgWeek键，可以逆向找到解析的对象结构
        JSONObject orgInfo1=js.optJSONObject("empInfo");
        if(orgInfo1==null){
            // No empInfo means the user has no week entry, so the card is removed from the layout
            // rather than left with old values.
            relativeLayout2.setVisibility(View.GONE);
        }else {
            int likeNum = orgInfo1.optInt("likeNum");

            if(likeNum==0){
                zan1.setImageResource(R.drawable.zan1);
                textView20.setText(String.valueOf(likeNum));
            }else{
                zan1.setImageResource(R.drawable.zan2);
                textView20.setText(String.valueOf(likeNum));
            }
            relativeLayout2.setVisibility(View.VISIBLE);
            String integral = orgInfo1.optString("integral");
            int forder = orgInfo1.optInt("forder");
            String photo = orgInfo1.optString("photo");
            String name = orgInfo1.optString("realName");

            if (photo.equals("")) {
                touxiang1.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                x.image().bind(touxiang1,photo,options1);
            }
            name1.setText(name);
            jifen1.setText(integral);
            if (forder == 0) {
                bumen2.setText("未上榜");
                bumen2.setTextColor(Color.parseColor("#ff7e00"));
            } else {
                bumen2.setTextColor(Color.parseColor("#333333"));
                bumen2.setText("第" + String.valueOf(forder) + "名");
            }
            list22.add(orgInfo1);
        }
        JSONArray js1 = js.getJSONArray("emps");//获求逆向到emps所对应的值

        // An empty ranking shows text1 and removes the list; any rows show the list and hide the
        // text.
        if(js1.length()==0){
            text1.setVisibility(View.VISIBLE);

            zhou.setVisibility(View.GONE);
        }else{
            zhou.setVisibility(View.VISIBLE);
            text1.setVisibility(View.GONE);
        }

        if(js1.length()==0){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if(js1.length()<2){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if(js1.length()<3){
            imageView40.setImageResource(R.drawable.kong);
        }


        for(int i = 0;i<js1.length();i++){
            JSONObject name = js1.getJSONObject(i);
            // getInt throws when a row has no "employeeId", which ends parsing before setdata, so
            // adapter1 keeps showing the previous list.
            int employeeId=name.getInt("employeeId");
            String photo=name.optString("photo");
            String integral=name.optString("integral");
            String realName=name.optString("realName");
            String likeNum=name.optString("likeNum");
            String myLike=name.optString("myLike");
            String forder=name.optString("forder");

            list2.add(name);


        }
        // The adapter keeps this same list instance, which is why handlers that index list2 by
        // position match the rows shown.
        adapter1.setdata(list2);
        return list2;
    }
    //请求普通用户当周
    public void getFromServer1(){

        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id", 0);
        int companyId=sharedPreferences.getInt("companyId",0);
        Intent intent=getIntent();
        String idStr=intent.getStringExtra("id");

        int id1=Integer.valueOf(idStr);
        try {
            js_request.put("clientId", id);
            js_request.put("companyId",companyId);
            js_request.put("orgId", id1);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"leaderboard/orgWeek");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());

                try {
                    // The dialog is closed before parsing, whatever code the reply carries, so the
                    // first load's dialog ends as soon as any week reply arrives.
                    progressDialog.dismiss();
                    Analysis1(responseInfo);

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same delayed error handling as getFromServer: close the dialog and show the
                // network-error toast after 1.5 s.
                Log.i("shibai", ex.toString());
                Runnable runnable;
                runnable=new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(QiyepaihangActivity1.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(runnable,1500);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    //逆向解析当月

    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {

        list3 = new ArrayList<JSONObject>();
        list33=new ArrayList<JSONObject>();
        JSONObject root = new JSONObject(jsonStr);
        JSONObject js = root.getJSONObject("orgMonth");//获得orgMonth键，可以逆向找到解析的对象结构
        JSONObject orgInfo1=js.optJSONObject("empInfo");
        if(orgInfo1==null){
            // No empInfo hides the month card.
            relativeLayout3.setVisibility(View.GONE);
        }else {
            int likeNum = orgInfo1.optInt("likeNum");

            if(likeNum==0){
                zan2.setImageResource(R.drawable.zan1);
                textView21.setText(String.valueOf(likeNum));
            }else{
                zan2.setImageResource(R.drawable.zan2);
                textView21.setText(String.valueOf(likeNum));
            }
            relativeLayout3.setVisibility(View.VISIBLE);
            String integral = orgInfo1.optString("integral");
            int forder = orgInfo1.optInt("forder");
            String photo = orgInfo1.optString("photo");
            String name = orgInfo1.optString("realName");

            if (photo.equals("")) {
                touxiang2.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                x.image().bind(touxiang2,photo,options1);
            }
            name2.setText(name);
            jifen2.setText(integral);
            if (forder == 0) {
                bumen3.setText("未上榜");
                bumen3.setTextColor(Color.parseColor("#ff7e00"));
            } else {
                bumen3.setTextColor(Color.parseColor("#333333"));
                bumen3.setText("第" + String.valueOf(forder) + "名");
            }
            list33.add(orgInfo1);
        }
        JSONArray js1 = js.getJSONArray("emps");//获求逆向到emps所对应的值



        // Empty month ranking shows text2 in place of the list.
        if(js1.length()==0){
            text2.setVisibility(View.VISIBLE);

            yue.setVisibility(View.GONE);
        }else{
            yue.setVisibility(View.VISIBLE);
            text2.setVisibility(View.GONE);
        }
        if(js1.length()==0){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if(js1.length()<2){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if(js1.length()<3){
            imageView40.setImageResource(R.drawable.kong);
        }
        for(int i = 0;i<js1.length();i++){
            JSONObject name = js1.getJSONObject(i);
            // A row without "employeeId" throws here and skips setdata, leaving the previous month
            // rows on screen.
            int employeeId=name.getInt("employeeId");
            String photo=name.optString("photo");
            String integral=name.optString("integral");
            String realName=name.optString("realName");
            String likeNum=name.optString("likeNum");
            String myLike=name.optString("myLike");
            String forder=name.optString("forder");

            list3.add(name);


        }
        // adapter2 and list3 share one instance, so position-based handlers on the month page read
        // the displayed rows.
        adapter2.setdata(list3);
        return list3;
    }
    //请求普通用户当月
    public void getFromServer2(){

        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id", 0);
        int companyId=sharedPreferences.getInt("companyId",0);
        Intent intent=getIntent();
        String idStr=intent.getStringExtra("id");

        int id1=Integer.valueOf(idStr);
        try {
            js_request.put("clientId", id);
            js_request.put("companyId",companyId);
            js_request.put("orgId", id1);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"leaderboard/orgMonth");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());

                try {

                    Analysis2(responseInfo);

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
    //逆向解析历史
    public List<JSONObject> Analysis4(String jsonStr) throws JSONException {

        list4 = new ArrayList<JSONObject>();
        list44=new ArrayList<JSONObject>();
        JSONObject root = new JSONObject(jsonStr);
        JSONObject js = root.getJSONObject("orgHistory");//获得org键，可以逆向找到解析的对象结构
        // getString throws when either date is missing, so the range, card and list all stay
        // unchanged for such a reply.
        beginDate=js.getString("beginDate");
        endDate=js.getString("endDate");
        // The edit text shows the reply's start and end joined by "~", even when the request used
        // a range chosen in the popup.
        editText.setText(beginDate+"~"+endDate);
        JSONObject orgInfo1=js.optJSONObject("empInfo");
        if(orgInfo1==null){
            // No empInfo hides the history card.
            relativeLayout4.setVisibility(View.GONE);
        }else {
            int likeNum = orgInfo1.optInt("likeNum");

            if(likeNum==0){
                zan3.setImageResource(R.drawable.zan1);
                textView22.setText(String.valueOf(likeNum));
            }else{
                zan3.setImageResource(R.drawable.zan2);
                textView22.setText(String.valueOf(likeNum));
            }
            relativeLayout4.setVisibility(View.VISIBLE);
            String integral = orgInfo1.optString("integral");
            int forder = orgInfo1.optInt("forder");
            String photo = orgInfo1.optString("photo");
            String name = orgInfo1.optString("realName");

            if (photo.equals("")) {
                touxiang3.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                x.image().bind(touxiang3,photo,options1);
            }
            name3.setText(name);
            jifen3.setText(integral);
            if (forder == 0) {
                bumen4.setText("未上榜");
                bumen4.setTextColor(Color.parseColor("#ff7e00"));
            } else {
                bumen4.setTextColor(Color.parseColor("#333333"));
                bumen4.setText("第" + String.valueOf(forder) + "名");
            }
            list44.add(orgInfo1);
        }
        JSONArray js1 = js.getJSONArray("emps");//获求逆向到emps所对应的值

        // Empty history ranking shows text3 instead of the list.
        if(js1.length()==0){
            text3.setVisibility(View.VISIBLE);

            lishi.setVisibility(View.GONE);
        }else{

            lishi.setVisibility(View.VISIBLE);
            text3.setVisibility(View.GONE);

        }

        if(js1.length()==0){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if(js1.length()<2){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if(js1.length()<3){
            imageView40.setImageResource(R.drawable.kong);
        }

        for(int i = 0;i<js1.length();i++){
            JSONObject name = js1.getJSONObject(i);
            // A row without "employeeId" ends parsing here, before setdata, so adapter3 keeps its
            // old rows.
            int employeeId=name.getInt("employeeId");
            String photo=name.optString("photo");
            String integral=name.optString("integral");
            String realName=name.optString("realName");
            String likeNum=name.optString("likeNum");
            String myLike=name.optString("myLike");
            String forder=name.optString("forder");


            list4.add(name);


        }
        // adapter3 and list4 share one instance, which the history click and like handlers rely
        // on.
        adapter3.setdata(list4);
        return list4;
    }
    //请求普通用户历史（默认上个月）
    public void getFromServer4(){

        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id", 0);
        int companyId=sharedPreferences.getInt("companyId",0);
        Intent intent=getIntent();
        String idStr=intent.getStringExtra("id");
        int id1=Integer.valueOf(idStr);


        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            js_request.put("clientId", id);
            js_request.put("companyId",companyId);
            js_request.put("orgId", id1);
            Calendar ca = Calendar.getInstance();
            // Moving back a month first lets Calendar clamp an out-of-range day (day 31 becomes 30
            // when the previous month has 30 days), and the next line sets day 1 anyway.
            ca.add(Calendar.MONTH, -1);
            ca.set(Calendar.DATE, 1);

            Calendar ca1 = Calendar.getInstance();
            ca1.set(Calendar.DATE, 1);
            // Setting day 1 of this month and stepping back one day lands on the previous month's
            // last day whatever its length; in January it gives the last day of December of the
            // previous year.
            ca1.add(Calendar.DATE, -1);
            String start = sdf.format(ca.getTime());
            String end = sdf.format(ca1.getTime());

            js_request.put("beginDate",start);
            js_request.put("endDate",end);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        // Same endpoint as getFromServer5; only the range differs.
        RequestParams params=new RequestParams(App.jiekou+"leaderboard/orgHistoryRank");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());

                try {

                    Analysis4(responseInfo);

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the page keeps its previous rows.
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

    //viewpager代码
    private void initViewPager(){
        viewList = getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Selecting a page requests its data and checks the matching tab; the tab listener
            // then requests again and calls setCurrentItem on the page already shown, which
            // returns without re-entering this method.
            @Override
            public void onPageSelected(int arg0) {
                switch (arg0){
                    case 0:

                        getFromServer1();
                        mGroup.check(R.id.zhou);

                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        getFromServer2();
                        mGroup.check(R.id.yue);

                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        getFromServer4();
                        mGroup.check(R.id.lishi);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        // Shows the history icon again, since opening the date popup hides it.
                        imageView.setVisibility(View.VISIBLE);
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });
    }






    /**
     * Pager adapter over a fixed list of pre-built views; each view is its own page key, so
     * isViewFromObject compares by identity.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<View> viewList;
        public MyViewPagerAdapter(List<View> viewList){
            this.viewList = viewList;
        }
        @ Override
        public int getCount() {
            return viewList.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @ Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view and returns it as the key that isViewFromObject later matches.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            // Removes the same stored view; the view stays in the list, so it can be added back
            // later without inflating again.
            container.removeView(viewList.get(position));

        }
    }
    //个人的点赞，成功后按out刷新对应页
    public void getFromServer3(){


        RequestParams params=new RequestParams(App.jiekou+"leaderboard/like");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());

                try {
                    JSONObject root = new JSONObject(responseInfo);
                    // getInt throws when "code" is missing, so such a reply neither reloads nor
                    // shows the toast.
                    int code=root.getInt("code");

                    if (code==200){
                        // For example, a like on the month page sets out to 3, so getFromServer2
                        // reloads the month rows with the new like count and icon.
                        if(out==1){
                            getFromServer();
                        }else if(out==2){
                            getFromServer1();
                        }else if(out==3){
                            getFromServer2();
                        }else{
                            getFromServer4();
                        }
                    }else{
                        Toast.makeText(QiyepaihangActivity1.this,"对不起,您今天已经赞过他(她)了,当天不能重复点赞！",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged, so the user gets no feedback on a failed like.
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
     * Dismiss listener for the date popup: restores full window opacity, undoing the 0.7 dimming
     * set in initPopuptWindow.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Sets the whole window's alpha, where 1 is opaque and smaller values dim the activity behind
     * the popup.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    //刷新加载
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getFromServer();
                // SUCCEED is reported as soon as the request starts, so the spinner closes even if
                // the request later fails.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
             }

        }.sendEmptyMessageDelayed(0, 200);

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getFromServer();
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

            }
        }.sendEmptyMessageDelayed(0, 200);

    }

    /**
     * Inflates the week, month and history pages; each gets a pull listener, a list with its
     * adapter, an item click and the user-card widgets that the matching Analysis method fills.
     * Returns them in that order in viewList.
     */
    public List<View> getData1(){
        viewList = new ArrayList<View>();

        LayoutInflater mInflater = LayoutInflater. from(this);
        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // Pull down and pull up both reload the whole week ranking after 200 ms and report success
        // right away.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0,200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0,200);
            }
        });
        zhou = (ListViewForScrollView) tab02.findViewById(R.id.zhou);
        adapter1 = new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        // Opens the chart screen for the clicked employee, covering the current week up to today.
        zhou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(QiyepaihangActivity1.this,ZhexiantuActivity.class);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The range runs from the week's Monday to today, both formatted as
                    // yyyy-MM-dd.
                    Calendar cal=Calendar.getInstance();
                    // Steps back to the most recent Monday, whatever the locale's first day of
                    // the week, so "date" is that Monday. "date1" is today, so the chart covers
                    // the week so far.
                    cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                    Date curDate =new Date(System.currentTimeMillis());

                    intent.putExtra("date", String.valueOf(sdf.format(cal.getTime())));
                    intent.putExtra("date1", String.valueOf(sdf.format(curDate)));
                    // position indexes list2 directly because adapter1 holds the same list
                    // instance.
                    intent.putExtra("id", String.valueOf(list2.get(position).getInt("employeeId")));//item的id
                    intent.putExtra("name", String.valueOf(list2.get(position).getString("realName")));//item的name

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        // The three page layouts reuse the same widget ids, so each lookup is scoped to its own
        // tab view to get that page's widget.
        text1=(TextView)tab02.findViewById(R.id.text);
        touxiang1=(ImageView)tab02.findViewById(R.id.imageView37);
        bumen2=(TextView)tab02.findViewById(R.id.bumen);
        jifen1=(TextView)tab02.findViewById(R.id.jifen);
        name1=(TextView)tab02.findViewById(R.id.name);
        relativeLayout2=(RelativeLayout)tab02.findViewById(R.id.relativeLayout1);
        zan1=(ImageView)tab02.findViewById(R.id.zan);
        textView20=(TextView)tab02.findViewById(R.id.textView19);
        zhou.setFocusable(false);

        View tab04 = mInflater.inflate(R.layout.tab_yue, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        // Month page pulls reload the whole month ranking after 200 ms.
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer2();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0,200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer2();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0,200);
            }
        });
        yue = (ListViewForScrollView) tab04.findViewById(R.id.yue);
        adapter2 = new MyAdapter2(this);
        yue.setAdapter(adapter2);
        // Opens the chart screen for the clicked month row, covering the first of this month
        // through today.
        yue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(QiyepaihangActivity1.this,ZhexiantuActivity.class);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal_begin=Calendar.getInstance();
                    // Moving to day 1 of the current month gives the start of the month-to-date
                    // range.
                    cal_begin.set(Calendar.DAY_OF_MONTH,1);

                    Calendar cal_end=Calendar.getInstance();
                    cal_end.set(Calendar.DAY_OF_MONTH,cal_end.getActualMaximum(Calendar.DAY_OF_MONTH));//当月最后一天
                    String beginDate=sdf.format(cal_begin.getTime());
                    Date curDate =new Date(System.currentTimeMillis());
                    intent.putExtra("date", String.valueOf(beginDate));
                    intent.putExtra("date1", String.valueOf(sdf.format(curDate)));
                    // list3 shares its instance with adapter2, so position selects the clicked
                    // row.
                    intent.putExtra("id", String.valueOf(list3.get(position).getInt("employeeId")));//item的id
                    intent.putExtra("name", String.valueOf(list3.get(position).getString("realName")));//item的name


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });

        text2=(TextView)tab04.findViewById(R.id.text);
        touxiang2=(ImageView)tab04.findViewById(R.id.imageView37);
        bumen3=(TextView)tab04.findViewById(R.id.bumen);
        jifen2=(TextView)tab04.findViewById(R.id.jifen);
        name2=(TextView)tab04.findViewById(R.id.name);
        relativeLayout3=(RelativeLayout)tab04.findViewById(R.id.relativeLayout1);
        zan2=(ImageView)tab04.findViewById(R.id.zan);
        textView21=(TextView)tab04.findViewById(R.id.textView19);

        yue.setFocusable(false);
        // History page: its edit text opens the date-range popup instead of accepting typing.
        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
        calendar= Calendar.getInstance();
        editText=(EditText)tab03.findViewById(R.id.edtext);
        imageView = (ImageView) tab03.findViewById(R.id.image);
        // TYPE_NULL stops the soft keyboard from appearing, so a tap only runs the click handler
        // below.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                initPopuptWindow();
                // A new popup is built on every tap and anchored below the edit text.
                popWin.showAsDropDown(v);
            }
        });
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        // History allows only pull-down; that refresh calls getFromServer4, which requests the
        // previous month again and replaces any range picked in the popup.
        pop3.setPullUpEnable(false);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer4();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0,200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer4();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0,200);
            }
        });

        lishi=(ListViewForScrollView)tab03.findViewById(R.id.lishi);
        adapter3=new MyAdapter3(this);
        lishi.setAdapter(adapter3);
        lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the history chart screen with the range of the last history reply, so the
                // detail covers the same dates as the list.
                Intent intent=new Intent(QiyepaihangActivity1.this,ZhexiantulishiActivity.class);
                try {


                    intent.putExtra("id", String.valueOf(list4.get(position).getInt("employeeId")));//item的id
                    intent.putExtra("name", String.valueOf(list4.get(position).getString("realName")));//item的name
                    intent.putExtra("date", String.valueOf(beginDate));//开始时间
                    intent.putExtra("date1", String.valueOf(endDate));//结束时间

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });


        text3=(TextView)tab03.findViewById(R.id.text);
        touxiang3=(ImageView)tab03.findViewById(R.id.imageView37);
        bumen4=(TextView)tab03.findViewById(R.id.bumen);
        jifen3=(TextView)tab03.findViewById(R.id.jifen);
        name3=(TextView)tab03.findViewById(R.id.name);
        relativeLayout4=(RelativeLayout)tab03.findViewById(R.id.relativeLayout1);
        zan3=(ImageView)tab03.findViewById(R.id.zan);
        textView22=(TextView)tab03.findViewById(R.id.textView19);

        lishi.setFocusable(false);

        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);

        return viewList;
    }
    /**
     * Builds the date-range popup each time it opens: it dims the window, sets both labels to
     * today, lets each label open a date picker, and on confirm checks the order and requests that
     * range.
     */
    @SuppressWarnings("deprecation")
    protected void initPopuptWindow() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popwin_shijian, null,
                false);
        // Focusable with full width, so the popup takes touches and the back key closes it;
        // closing it triggers the dismiss listener that restores the dimming.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        // Dims the activity to 70% while the popup is open; poponDismissListener restores it.
        backgroundAlpha(0.7f);
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reads both labels, which are always written in padded yyyy-MM-dd form by
                // this popup.
                String s = shijian1.getText().toString();
                String s1 = jiezhi2.getText().toString();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date=null;
                Date date1=null;
                try {
                    date = sdf.parse(s);
                    date1 = sdf.parse(s1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar fromCalendar = Calendar.getInstance();
                Calendar toCalendar = Calendar.getInstance();
                fromCalendar.setTime(date);
                toCalendar.setTime(date1);

                // Comparing zero-padded yyyy-MM-dd strings orders them like the dates, since every
                // field has a fixed width and comes most significant first; for example "…-05-09"
                // sorts before "…-05-10" because '0' is less than '1'.
                int n = s.compareTo(s1);
                // A start after the end shows the toast and keeps the popup open so the user can
                // correct it.
                if (n > 0) {
                    Toast.makeText(QiyepaihangActivity1.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                } else {
                    try {

                        // The range goes into the shared js_request1, which getFromServer5
                        // completes with the ids.
                        js_request1.put("beginDate",s);
                        js_request1.put("endDate",s1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The request starts before the popup closes; the reply later rewrites the
                    // edit text with the range the server returns.
                    getFromServer5();

                    popWin.dismiss();
                }

            }
        });
        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        Calendar c=Calendar.getInstance();
        int year = c. get(Calendar.YEAR);
        int month = c. get(Calendar.MONTH);
        int day = c. get(Calendar.DAY_OF_MONTH);
        mYear=year;
        mMonth=month;
        mDay=day;
        // Calendar months are zero-based, hence the +1, and single digits get a leading zero;
        // month index 4 and day 9 display as "05" and "09".
        shijian1.setText(new StringBuilder().append(mYear).append("-")
                .append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? ("0" + mDay) : mDay));
        RelativeLayout shijian = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        // Tapping the start row opens a date picker seeded with today, not with the label's
        // current value.
        shijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(QiyepaihangActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picked date also overwrites mYear, mMonth and mDay, which the end
                        // picker's callback writes as well.
                        mYear=year;
                        mMonth=monthOfYear;
                        mDay=dayOfMonth;
                        shijian1.setText(new StringBuilder().append(mYear).append("-")

                                .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
                                .append((mDay < 10) ? ("0" + mDay) : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
        // mYear, mMonth and mDay still hold today here, since no picker has run yet, so both
        // labels start as today.
        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                .append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? ("0" + mDay) : mDay));
        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);

        // Tapping the end row opens the same kind of picker, also seeded with today, and writes
        // only the end label.
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(QiyepaihangActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear=year;
                        mMonth=monthOfYear;
                        mDay=dayOfMonth;
                        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                                .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
                                .append((mDay < 10) ? ("0" + mDay) : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

    }

    //按所选时间段请求历史排行
    public void getFromServer5(){


        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        int id=sharedPreferences.getInt("id", 0);
        int companyId=sharedPreferences.getInt("companyId",0);
        Intent intent=getIntent();
        String idStr=intent.getStringExtra("id");
        // Same parse of the "id" extra as the other requests; a missing or non-numeric value
        // throws before the request is built.
        int id1=Integer.valueOf(idStr);


        try {

            js_request1.put("clientId", id);
            js_request1.put("companyId",companyId);
            js_request1.put("orgId", id1);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"leaderboard/orgHistoryRank");


        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());

                try {

                    Analysis4(responseInfo);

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
     * Caches one list row's widgets; the holder is stored as the row view's tag, so recycled rows
     * skip findViewById.
     */
    public final class ViewHolder {
        private ImageView zan,paizi,imageView37;
        public TextView textView,name,bumen,jifen,textView19;

    }
    /**
     * History list adapter; each row shows rank, avatar, name, organisation, points and like
     * count, and its like button reloads the history page after a like.
     */
    private class MyAdapter3 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;
        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        /**
         * Keeps a reference to the caller's list instead of copying it, then redraws.
         */
        public void setdata(List<JSONObject> list4) {
            arrayList=list4;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position) {

            return true;
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            QiyepaihangActivity1.ViewHolder holder = null;
            // Only a newly inflated row gets its widgets looked up and its like listener attached;
            // a recycled row reuses the holder from its tag.
            if (convertView == null) {
                holder = new QiyepaihangActivity1.ViewHolder();  //开始建造
                convertView = mInflater.inflate(R.layout.pai_listitem, null);
                holder.textView = (TextView)convertView.findViewById(R.id.textView);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.bumen = (TextView)convertView.findViewById(R.id.bumen);
                holder.jifen=(TextView)convertView.findViewById(R.id.jifen);
                holder.textView19=(TextView)convertView.findViewById(R.id.textView19);
                holder.zan=(ImageView) convertView.findViewById(R.id.zan);

                holder.paizi=(ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37=(ImageView) convertView.findViewById(R.id.imageView37);


                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks history as the page to reload once the like succeeds.
                        out=4;
                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            int companyId = sharedPreferences.getInt("companyId", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
                            // getPositionForView finds the row that contains the tapped button at
                            // click time, so a recycled row still names the employee it currently
                            // shows.
                            js_request.put("receiveEmpId", (list4.get(lishi.getPositionForView(v)).getInt("employeeId")));
                            js_request.put("receiveEmpName", list4.get(lishi.getPositionForView(v)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);
            }  else {
                holder = (QiyepaihangActivity1.ViewHolder) convertView.getTag();
            }

            try {
                String icons = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                // A row without a photo uses the smaller default avatar; otherwise the URL loads
                // into a circular image.
                if (icons.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView37,icons,options1);
                }
                // myLike 1 shows the liked icon zan2, any other value shows zan1; getInt throws if
                // the field is missing, which skips the rest of this row's binding.
                if(arrayList.get(position).getInt("myLike")==1){
                    holder.zan.setImageResource(R.drawable.zan2);
                }else{
                    holder.zan.setImageResource(R.drawable.zan1);
                }



                        for(int i = 0;i<arrayList.size();i++){

                            // Ranks 1, 2 and 3 also put this row's avatar on the podium slot
                            // imageView38, 39 or 40 and show the gold, silver or bronze medal
                            // image; any other rank hides the medal.
                            if(arrayList.get(position).getInt("forder")==1){

                                String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式
                                if (icons1.equals("")) {
                                    imageView38.setImageResource(R.drawable.moren80);
                                } else {

                                    ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                                    x.image().bind(imageView38,icons1,options1);
                                }
                                holder.paizi.setVisibility(View.VISIBLE);
                                holder.paizi.setImageResource(R.drawable.jin1);



                            }else if(arrayList.get(position).getInt("forder")==2){
                                String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                                if (icons1.equals("")) {
                                    imageView39.setImageResource(R.drawable.moren80);
                                } else {
                                    ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                                    x.image().bind(imageView39,icons1,options1);
                                }
                                holder.paizi.setVisibility(View.VISIBLE);
                                holder.paizi.setImageResource(R.drawable.yin1);

                            }else if(arrayList.get(position).getInt("forder")==3){
                                String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                                if (icons1.equals("")) {
                                    imageView40.setImageResource(R.drawable.moren80);
                                } else {
                                    ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                                    x.image().bind(imageView40,icons1,options1);
                                }
                                holder.paizi.setVisibility(View.VISIBLE);
                                holder.paizi.setImageResource(R.drawable.tong1);


                            }else{
                                    holder.paizi.setVisibility(View.GONE);
                                    holder.textView.setVisibility(View.VISIBLE);
                            }
                        }


                // Rank, points, name, organisation and like count are read with getString, so a
                // row missing any of them stops binding at that field.
                holder.textView.setText(arrayList.get(position).getString("forder"));
                holder.jifen.setText(arrayList.get(position).getString("integral"));
                holder.name.setText(arrayList.get(position).getString("realName"));
                holder.bumen.setText(arrayList.get(position).getString("orgName"));
                holder.textView19.setText(arrayList.get(position).getString("likeNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }




    }
    /**
     * Month list adapter; it works like MyAdapter3, but its rows come from list3 through the month
     * list and a like reloads the month page.
     */
    private class MyAdapter2 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;
        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        public void setdata(List<JSONObject> list3) {
            arrayList=list3;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position) {

            return true;
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            QiyepaihangActivity1.ViewHolder holder = null;
            if (convertView == null) {
                holder = new QiyepaihangActivity1.ViewHolder();  //开始建造
                convertView = mInflater.inflate(R.layout.pai_listitem, null);
                holder.textView = (TextView)convertView.findViewById(R.id.textView);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.bumen = (TextView)convertView.findViewById(R.id.bumen);
                holder.jifen=(TextView)convertView.findViewById(R.id.jifen);
                holder.textView19=(TextView)convertView.findViewById(R.id.textView19);
                holder.zan=(ImageView) convertView.findViewById(R.id.zan);

                holder.paizi=(ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37=(ImageView) convertView.findViewById(R.id.imageView37);


                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the month page for reload after a successful like.
                        out=3;
                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            int companyId = sharedPreferences.getInt("companyId", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
                            // Resolves the tapped row through the month list, so recycled rows
                            // index list3 at their current position.
                            js_request.put("receiveEmpId", (list3.get(yue.getPositionForView(v)).getInt("employeeId")));
                            js_request.put("receiveEmpName", list3.get(yue.getPositionForView(v)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);
            }  else {
                holder = (QiyepaihangActivity1.ViewHolder) convertView.getTag();
            }

            try {
                String icons = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                if (icons.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView37,icons,options1);
                }
                if(arrayList.get(position).getInt("myLike")==1){
                    holder.zan.setImageResource(R.drawable.zan2);
                }else{
                    holder.zan.setImageResource(R.drawable.zan1);
                }



                for(int i = 0;i<arrayList.size();i++){

                    // Same podium and medal rule as the history adapter: ranks 1 to 3 fill
                    // imageView38 to 40 and show a medal.
                    if(arrayList.get(position).getInt("forder")==1){

                        String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式
                        if (icons1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {

                            ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView38,icons1,options1);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);



                    }else if(arrayList.get(position).getInt("forder")==2){
                        String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                        if (icons1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView39,icons1,options1);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);

                    }else if(arrayList.get(position).getInt("forder")==3){
                        String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                        if (icons1.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView40,icons1,options1);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);


                    }else{
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }


                // Text fields use getString, so a missing field throws and stops binding at that
                // field.
                holder.textView.setText(arrayList.get(position).getString("forder"));
                holder.jifen.setText(arrayList.get(position).getString("integral"));
                holder.name.setText(arrayList.get(position).getString("realName"));
                holder.bumen.setText(arrayList.get(position).getString("orgName"));
                holder.textView19.setText(arrayList.get(position).getString("likeNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }




    }
    /**
     * Week list adapter; it works like MyAdapter3, but its rows come from list2 through the week
     * list and a like reloads the week page.
     */
    private class MyAdapter1 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;
        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        public void setdata(List<JSONObject> list2) {
            arrayList=list2;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position) {

            return true;
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            QiyepaihangActivity1.ViewHolder holder = null;
            if (convertView == null) {
                holder = new QiyepaihangActivity1.ViewHolder();  //开始建造
                convertView = mInflater.inflate(R.layout.pai_listitem, null);
                holder.textView = (TextView)convertView.findViewById(R.id.textView);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.jifen=(TextView)convertView.findViewById(R.id.jifen);
                holder.bumen = (TextView)convertView.findViewById(R.id.bumen);
                holder.textView19=(TextView)convertView.findViewById(R.id.textView19);
                holder.zan=(ImageView) convertView.findViewById(R.id.zan);

                holder.paizi=(ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37=(ImageView) convertView.findViewById(R.id.imageView37);


                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the week page for reload after a successful like.
                        out=2;
                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            int companyId = sharedPreferences.getInt("companyId", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
                            // Resolves the tapped row through the week list at click time, so a
                            // recycled row indexes list2 at its current position.
                            js_request.put("receiveEmpId", (list2.get(zhou.getPositionForView(v)).getInt("employeeId")));
                            js_request.put("receiveEmpName", list2.get(zhou.getPositionForView(v)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);
            }  else {
                holder = (QiyepaihangActivity1.ViewHolder) convertView.getTag();
            }

            try {
                String icons = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                if (icons.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {

                    ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView37,icons,options1);

                }
                if(arrayList.get(position).getInt("myLike")==1){
                    holder.zan.setImageResource(R.drawable.zan2);
                }else{
                    holder.zan.setImageResource(R.drawable.zan1);
                }



                for(int i = 0;i<arrayList.size();i++){

                    // Same podium and medal rule as the other adapters, so the week page fills
                    // imageView38 to 40 while it draws.
                    if(arrayList.get(position).getInt("forder")==1){

                        String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式
                        if (icons1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {

                            ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView38,icons1,options1);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);

                    }else if(arrayList.get(position).getInt("forder")==2){
                        String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                        if (icons1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView39,icons1,options1);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);

                    }else if(arrayList.get(position).getInt("forder")==3){
                        String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                        if (icons1.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView40,icons1,options1);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);


                    }else{
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }


                // Text fields use getString, so a row missing one of them stops binding there.
                holder.textView.setText(arrayList.get(position).getString("forder"));
                holder.jifen.setText(arrayList.get(position).getString("integral"));
                holder.name.setText(arrayList.get(position).getString("realName"));
                holder.bumen.setText(arrayList.get(position).getString("orgName"));
                holder.textView19.setText(arrayList.get(position).getString("likeNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }




    }

    /**
     * Today list adapter; it keeps the row's position in a tag on the like button rather than
     * asking the list view, and a like reloads the today view.
     */
    private class MyAdapter extends BaseAdapter {

        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        public void setdata(List<JSONObject> list1) {
            arrayList=list1;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position) {

            return true;
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            QiyepaihangActivity1.ViewHolder holder = null;
            if (convertView == null) {
                holder = new QiyepaihangActivity1.ViewHolder();  //开始建造
                convertView = mInflater.inflate(R.layout.pai_listitem, null);
                holder.textView = (TextView)convertView.findViewById(R.id.textView);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.bumen = (TextView)convertView.findViewById(R.id.bumen);
                holder.jifen=(TextView)convertView.findViewById(R.id.jifen);
                holder.textView19=(TextView)convertView.findViewById(R.id.textView19);
                holder.zan=(ImageView) convertView.findViewById(R.id.zan);

                holder.paizi=(ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37=(ImageView) convertView.findViewById(R.id.imageView37);


                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks today as the page to reload after a successful like.
                        out=1;
                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            int companyId = sharedPreferences.getInt("companyId", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
                            // The position comes from the tag set at bind time, which indexes
                            // list1, the list that Analysis fills.
                            js_request.put("receiveEmpId", (list1.get((Integer) v.getTag(R.id.zan)).getInt("employeeId")));
                            js_request.put("receiveEmpName", list1.get((Integer) v.getTag(R.id.zan)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);
            }  else {
                holder = (QiyepaihangActivity1.ViewHolder) convertView.getTag();
            }
            // Rewritten on every bind, new or recycled, so the button always carries the position
            // of the row it currently shows.
            holder.zan.setTag(R.id.zan, position);

            try {
                String icons = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                if (icons.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView37,icons,options1);
                }
                if(arrayList.get(position).getInt("myLike")==1){
                    holder.zan.setImageResource(R.drawable.zan2);
                }else{
                    holder.zan.setImageResource(R.drawable.zan1);
                }



                for(int i = 0;i<arrayList.size();i++){

                    // Same podium and medal rule: ranks 1 to 3 fill imageView38 to 40 and show a
                    // medal, and other ranks hide it.
                    if(arrayList.get(position).getInt("forder")==1){

                        String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式
                        if (icons1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView38,icons1,options1);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);

                    }else if(arrayList.get(position).getInt("forder")==2){
                        String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                        if (icons1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView39,icons1,options1);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);

                    }else if(arrayList.get(position).getInt("forder")==3){
                        String icons1 = arrayList.get(position).optString("photo");// 取得该条目其中图片的uri字符串形式

                        if (icons1.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options1= new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView40,icons1,options1);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);


                    }else{
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }




                // Text fields use getString, so a missing field stops the rest of this row's
                // binding.
                holder.textView.setText(arrayList.get(position).getString("forder"));
                holder.jifen.setText(arrayList.get(position).getString("integral"));
                holder.name.setText(arrayList.get(position).getString("realName"));
                holder.bumen.setText(arrayList.get(position).getString("orgName"));
                holder.textView19.setText(arrayList.get(position).getString("likeNum"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }




    }


}
