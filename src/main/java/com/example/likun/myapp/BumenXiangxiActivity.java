/*
 * Shows the targets of one scope in three swipeable pages: all, processing and ended. The scope is
 * one employee, a whole set, or one classify group, and each page is a pull-to-refresh list. The
 * launching intent's "tag" extra picks the endpoint: 1 posts to home/empTarget, 2 to home/allData,
 * and anything else to home/classifyData. Every request also carries the current page index, held
 * in biaoshi, as "type". Responses go through Analysis, which rebuilds the row lists, or
 * Analysis1, which appends another page, and both hand the list to that page's adapter. Rows can
 * fetch a reach rate through handler1 or pass a permission check before opening a related screen,
 * and a popup chain lets the user confirm a new date range, after which riqi switches every
 * request to the popup's dates.
 */
package com.example.likun.myapp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Needs string extras "tag", "kaishi", "jieshu", "kaishi1" and "name". Tag 1 also needs "id"; tag
 * 2 needs "type", plus "orgId" when type is 1; other tags need "classify", "type" and, when type
 * is 1, "orgId". The numeric ones go through Integer.valueOf, which throws NumberFormatException
 * when an extra is absent or not a decimal integer.
 */
public class BumenXiangxiActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private ViewPager mPager;//页卡内容
    private List<View> viewList;//Tab页面列表
    /**
     * listview1, listview2 and listview4 belong to the all, processing and ended pages in that
     * order. All three are created inside getData, so they stay null until initViewPager has run.
     */
    private ListViewForScrollView listview1,listview2,listview4;
    /**
     * Rows of the all page. Each Analysis call replaces it with a new list, and Analysis1 extends
     * it in place. Item clicks and the status-2 buttons of MyAdapter index into it by list
     * position.
     */
    private List<JSONObject> list1=null;
    /**
     * Same role as list1 for the processing page (biaoshi 1); MyAdapter1's listeners read it, and
     * so does quanxian when flag is 2.
     */
    private List<JSONObject> list2=null;
    /**
     * Same role for the ended page (biaoshi 2); MyAdapter2's listeners read it, and so does
     * quanxian when flag is 3.
     */
    private List<JSONObject> list3=null;
    /**
     * The three *_shuzi buttons show the counts from the response's countTarget object and change
     * only while the all page is being parsed. The three tab_* buttons select the page through
     * mGroup.
     */
    private RadioButton quanbu_shuzi,jinxing_shuzi,wancheng_shuzi,
            tab_quanbu,tab_jinxing,tab_wancheng;
    /**
     * Checking a tab in this group moves the pager and reloads that page. The pager's own page
     * listener checks the matching tab back, so tabs and pages stay in step whichever one the user
     * touches.
     */
    private RadioGroup mGroup;
    /**
     * Exactly one of the three is visible at a time; it marks the selected tab, in the same order
     * as the pages.
     */
    private View view1,view3,view4;//顶部标签控制
    private MyAdapter2 adapter2;
    private MyAdapter1 adapter1;
    /**
     * kaishi is the header text showing the date range. text0, text1 and text3 are the empty-state
     * labels that Analysis swaps with the lists when a page's array has no rows.
     */
    private TextView kaishi,text0,text1,text3,text;
    private ImageButton gengduo;
    /**
     * Holds whichever popup was built last, the more menu or the date popup. Both builders
     * overwrite it, so every dismiss call acts on the newest one.
     */
    private PopupWindow popWin;
    /**
     * Start and end date texts inside the date popup, assigned only in initPopuptWindow1. Every
     * riqi==1 branch reads them, which holds up because riqi becomes 1 only from that popup's
     * confirm button, after both texts exist.
     */
    private TextView shijian1,jiezhi2;
    /**
     * Stays 0 until a date range is confirmed in the date popup, then stays 1 for the rest of the
     * activity's life. At 1 every request builder takes its dates from shijian1 and jiezhi2
     * instead of the intent's "kaishi" and "jieshu".
     */
    private int riqi;
    /**
     * The last date picked in either picker; mYear, mMonth and mDay are shared by both dialogs and
     * only serve to format the chosen text.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Next page number for load-more. Analysis resets it to 2, and each load-more sends it as
     * "pageNum" and then adds one. After a full load, successive pulls therefore ask for pages 2,
     * 3, 4 and so on.
     */
    private int out;
    /**
     * Index of the visible page: 0 all, 1 processing, 2 ended. It is sent as "type", chooses which
     * response array Analysis reads, and chooses the list and adapter that receive the rows. It
     * must therefore be set before a request is made.
     */
    private int biaoshi=0;
    /**
     * Shared load-more request body. The load-more handlers overwrite its keys each time, and
     * since the object is never recreated, a key put by an earlier call stays in it.
     */
    private JSONObject js_request=new JSONObject();
    /**
     * Body for the reach-rate requests. A row's rate control puts the target id here just before
     * calling huoqu, huoqu1 or huoqu2.
     */
    private JSONObject js_request8=new JSONObject();
    /**
     * Body for the permission check in quanxian. The OKRs click listeners fill it with clientId,
     * companyId and the target id.
     */
    private JSONObject quanxian=new JSONObject();
    /**
     * Tells quanxian which list the clicked position belongs to: 1 means list1, 2 means list2, 3
     * means list3. The tapping listener sets it right before the request.
     */
    private int flag=1;
    /**
     * adapter, adapter1 and adapter2 back the all, processing and ended pages. Analysis numbers
     * them 0/1/2 through biaoshi, and handler1 numbers them 1/2/3 through msg.what.
     */
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bumen_xiangxi);
        // intview must come first because it finds mPager, which initViewPager needs.
        // initViewPager in turn creates the lists, labels and adapters that the first load's
        // Analysis writes into.
        intview();
        initViewPager();
        // The first load is for page 0, since biaoshi starts at 0, and uses the intent dates. The
        // same three-way dispatch on "tag" recurs in the tab listener and in every pull handler.
        String tag1 = getIntent().getStringExtra("tag");
        int tag=Integer.valueOf(tag1);
        if (tag==1){
            yuangong();
        }else if (tag==2){
            quanbu();
        }else {
            getFromServer();
        }
    }

    /**
     * Binds the header, the tab RadioGroup and the more button. The tab listener reloads the
     * chosen page through the same tag dispatch that onCreate uses.
     */
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text= (TextView) findViewById(R.id.text);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        kaishi= (TextView) findViewById(R.id.kaishi);
        // "tag" is parsed again here so the tab listener below can capture it as a local. kaishi1
        // and name are display text only.
        Intent intent=getIntent();
        String kaishi1=intent.getStringExtra("kaishi1");
        String tag1 = intent.getStringExtra("tag");
        String name = intent.getStringExtra("name");
        int tag=Integer.valueOf(tag1);
        // kaishi1 only fills the header; the request dates come from the separate "kaishi" and
        // "jieshu" extras.
        kaishi.setText(kaishi1);
        text.setText(name);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mGroup= (RadioGroup) findViewById(R.id.radiogroup1);
        quanbu_shuzi= (RadioButton) findViewById(R.id.quanbu_shuzi);
        jinxing_shuzi= (RadioButton) findViewById(R.id.jinxing_shuzi);
        wancheng_shuzi= (RadioButton) findViewById(R.id.wancheng_shuzi);
        tab_quanbu= (RadioButton) findViewById(R.id.tab_quanbu);
        tab_jinxing= (RadioButton) findViewById(R.id.tab_jinxing);
        tab_wancheng= (RadioButton) findViewById(R.id.tab_wancheng);
        // The check runs before the listener is attached, so it selects the first tab without
        // starting a load; onCreate makes that first request itself.
        mGroup.check(R.id.tab_quanbu);
        view1= findViewById(R.id.view);
        view3=findViewById(R.id.view1);
        view4=findViewById(R.id.view3);
        // Starts with the first indicator shown, to match the tab checked above.
        view1.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId)
                {
                    case R.id.tab_quanbu:

                        // biaoshi is set before the request, so the "type" sent and the array
                        // Analysis later reads both refer to this page. For example, choosing the
                        // processing tab sends type 1, and Analysis reads the "processing" array
                        // into list2.
                        biaoshi=0;
                        // Moving the pager fires onPageSelected, which checks this tab again. The
                        // tab is already checked, so the group reports no new change and no second
                        // load starts.
                        mPager.setCurrentItem(0);
                        if (tag==1){
                            yuangong();
                        }else if (tag==2){
                            quanbu();
                        }else {
                            getFromServer();
                        }
                        view1.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_jinxing:
                        // Processing tab: the same sequence with index 1 and the middle indicator.
                        biaoshi=1;
                        mPager.setCurrentItem(1);
                        if (tag==1){
                            yuangong();
                        }else if (tag==2){
                            quanbu();
                        }else {
                            getFromServer();
                        }
                        view1.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_wancheng:
                        // Ended tab: the same sequence with index 2 and the last indicator.
                        biaoshi=2;
                        mPager.setCurrentItem(2);
                        if (tag==1){
                            yuangong();
                        }else if (tag==2){
                            quanbu();
                        }else {
                            getFromServer();
                        }
                        view1.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Each tap builds a new more-menu popup and shows it anchored to the bottom of the window.
        gengduo= (ImageButton) findViewById(R.id.gengduo);
       gengduo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               initPopuptWindow();
               popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
           }
       });
    }
/**
 * 全局解析
 * */
    public List<JSONObject> Analysis(String str) throws JSONException {
        // Every full parse replaces all three lists with new empty ones. Only the current page's
        // list receives rows; the other two stay empty until their own page is loaded again.
        list1=new ArrayList<JSONObject>();
        list2=new ArrayList<JSONObject>();
        list3=new ArrayList<JSONObject>();
        // Expected response shape: an object "list" holding "countTarget" (with "all",
        // "processing" and "closing" counts) and the row arrays "all", "processing" and "end".
        JSONObject jsonObject =new JSONObject(str);
        JSONObject orgInfo=jsonObject.getJSONObject("list");
        JSONArray orgs1=null;
            // The counts are updated only when the all page is parsed, so they reflect the scope
            // and dates of the last all-page load.
            if (biaoshi==0){
                JSONObject orgInfo1=orgInfo.optJSONObject("countTarget");
                String all=orgInfo1.optString("all");
                quanbu_shuzi.setText(all);
                String processing=orgInfo1.optString("processing");
                jinxing_shuzi.setText(processing);
                String finish=orgInfo1.optString("closing");
                wancheng_shuzi.setText(finish);
                orgs1= orgInfo.optJSONArray("all");
                // An empty array hides the list and shows that page's empty label; a non-empty
                // array does the reverse.
                if (orgs1.length()==0){
                    text0.setVisibility(View.VISIBLE);
                    listview1.setVisibility(View.GONE);
                }else {
                    listview1.setVisibility(View.VISIBLE);
                    text0.setVisibility(View.GONE);
                }
            }else if (biaoshi==1){
                orgs1= orgInfo.optJSONArray("processing");
                if (orgs1.length()==0){
                    text1.setVisibility(View.VISIBLE);
                    listview2.setVisibility(View.GONE);
                }else {
                    listview2.setVisibility(View.VISIBLE);
                    text1.setVisibility(View.GONE);
                }
            }else if (biaoshi==2){
                orgs1= orgInfo.optJSONArray("end");
                if (orgs1.length()==0){
                    text3.setVisibility(View.VISIBLE);
                    listview4.setVisibility(View.GONE);
                }else {
                    listview4.setVisibility(View.VISIBLE);
                    text3.setVisibility(View.GONE);
                }
            }
        // Each row object is stored as received, so the adapters and click handlers read its
        // fields directly.
        for(int i=0;i<orgs1.length();i++){
            JSONObject jb = orgs1.getJSONObject(i);
            // -1 marks a row whose reach rate has not been fetched. getView shows the "get rate"
            // text for -1, and a percentage once handler1 has replaced the value.
            jb.put("reachRate1",-1);
            // getInt throws JSONException when status, id, companyId or responsible is missing or
            // not numeric. That ends the loop: rows added so far stay in the new list, the setdata
            // below is skipped, and the caller only prints the trace.
            int status = jb.getInt("status");
            int laveDay = jb.optInt("laveDay");
            int targetId = jb.getInt("id");
            int orgId = jb.getInt("companyId");
            int ownerId = jb.getInt("responsible");
            int classify = jb.optInt("classify");
            int kpis = jb.optInt("kpis");
            int okrs = jb.optInt("okrs");
            int type = jb.optInt("type");
            int reachRate = jb.optInt("reachRate");
            String realName = jb.optString("realName");
            String photo = jb.optString("photo");
            String beginTime = jb.optString("beginTime");
            String rewardScore = jb.optString("rewardScore");
            String description = jb.optString("description");
            String endTime = jb.optString("endTime");
            String weight = jb.optString("weight");
            String relProjectName = jb.optString("relTargetName");
            String relProjectName1 = jb.optString("relProjectName");
            String relTargetId = jb.optString("relProjectId");
            String relProjectId = jb.optString("relTargetId");
            String job = jb.optString("level");
            // The row goes to the current page's list. The final else also takes any biaoshi other
            // than 0 and 1.
            if (biaoshi==0){
                list1.add(jb);
            }else if (biaoshi==1){
                list2.add(jb);
            }else {
                list3.add(jb);
            }
        }
        // setdata swaps the adapter's list reference for the new list and refreshes the view.
        if (biaoshi==0){
            adapter.setdata(list1);
        }else if (biaoshi==1){
            adapter1.setdata(list2);
        }else {
            adapter2.setdata(list3);
        }
        // After a full load, the first load-more asks for page 2.
        out=2;
        // Always returns list1, whichever page was parsed; the callers in this class discard the
        // value.
        return list1;
    }
    /**
     * 分页加载解析
     * */
    public List<JSONObject> Analysis1(String str) throws JSONException {
        // Parses like Analysis, but appends to the existing lists instead of replacing them. The
        // adapters already hold those lists, so the added rows show after setdata. The lists exist
        // only once Analysis has run at least once.
        JSONObject jsonObject =new JSONObject(str);
        JSONObject orgInfo=jsonObject.getJSONObject("list");
        JSONArray orgs1=null;
        // The counts are refreshed here too when paging the all page. The empty-state labels are
        // not touched on this path.
        if (biaoshi==0){
            JSONObject orgInfo1=orgInfo.optJSONObject("countTarget");
            String all=orgInfo1.optString("all");
            quanbu_shuzi.setText(all);
            String processing=orgInfo1.optString("processing");
            jinxing_shuzi.setText(processing);
            String finish=orgInfo1.optString("closing");
            wancheng_shuzi.setText(finish);
            orgs1= orgInfo.optJSONArray("all");
        }else if (biaoshi==1){
            orgs1= orgInfo.optJSONArray("processing");
        }else if (biaoshi==2){
            orgs1= orgInfo.optJSONArray("end");
        }
        for(int i=0;i<orgs1.length();i++){
            JSONObject jb = orgs1.getJSONObject(i);
            jb.put("reachRate1",-1);
            int status = jb.getInt("status");
            // Unlike Analysis, laveDay is read with getInt here, so a row without it throws and
            // stops the parse of this page.
            int laveDay = jb.getInt("laveDay");
            int targetId = jb.getInt("id");
            int orgId = jb.getInt("companyId");
            int ownerId = jb.getInt("responsible");
            int classify = jb.optInt("classify");
            int kpis = jb.optInt("kpis");
            int okrs = jb.optInt("okrs");
            int type = jb.optInt("type");
            int reachRate = jb.optInt("reachRate");
            String realName = jb.optString("realName");
            String photo = jb.optString("photo");
            String beginTime = jb.optString("beginTime");
            String rewardScore = jb.optString("rewardScore");
            String description = jb.optString("description");
            String endTime = jb.optString("endTime");
            String weight = jb.optString("weight");
            String relProjectName = jb.optString("relTargetName");
            String relProjectName1 = jb.optString("relProjectName");
            String relTargetId = jb.optString("relProjectId");
            String relProjectId = jb.optString("relTargetId");
            String job = jb.optString("level");
            if (biaoshi==0){
                list1.add(jb);
            }else if (biaoshi==1){
                list2.add(jb);
            }else {
                list3.add(jb);
            }
        }
        // After the first full load the list reference no longer changes, so this call mainly
        // triggers notifyDataSetChanged.
        if (biaoshi==0){
            adapter.setdata(list1);
        }else if (biaoshi==1){
            adapter1.setdata(list2);
        }else {
            adapter2.setdata(list3);
        }
        return list1;
    }
    /**
     * 方法初次加载
     */
    public void getFromServer() {
        // First-load request for the classify scope (tags other than 1 and 2); refresh and tab
        // changes use it too. It builds a fresh body on each call, unlike load-more, which reuses
        // js_request.
        JSONObject js_request0=new JSONObject();
        Intent intent = getIntent();
        String kaishi = intent.getStringExtra("kaishi");
        String jieshu = intent.getStringExtra("jieshu");
        // This local "out" shadows the page-counter field inside this method only.
        String out = intent.getStringExtra("classify");
        int classify=Integer.valueOf(out);
        String type1 = intent.getStringExtra("type");
        int ty=Integer.valueOf(type1);
        // companyId comes from the "config" preferences; 0 is sent when it was never stored.
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = preferences.getInt("companyId",0);
        try {
            // Type 1 narrows the request by the "orgId" extra, sent as "id". Other types leave
            // "id" out of the body.
            if (ty==1){
                String id1 = intent.getStringExtra("orgId");
                int id=Integer.valueOf(id1);
                js_request0.put("id",id);
            }
            js_request0.put("classify",classify);
            js_request0.put("companyId",companyId);
            // The current page index tells the server which subset to return.
            js_request0.put("type",biaoshi);
            // Before a range is confirmed, the intent dates are sent. Afterwards the popup texts
            // are sent, in the zero-padded year-month-day form its pickers produce.
            if (riqi==1){
                js_request0.put("beginDate",shijian1.getText().toString());
                js_request0.put("endDate",jiezhi2.getText().toString());
            }else {

                js_request0.put("beginDate",kaishi);
                js_request0.put("endDate",jieshu);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is the base address that every endpoint in this class is appended to. The
        // body is posted as JSON content.
        RequestParams params = new RequestParams(App.jiekou +"home/classifyData");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Analysis changes views from this callback, so it relies on xUtils calling
                // onSuccess on the main thread.
                Log.i("chenggong", result.toString());

                try {
                    // A parse error is only printed; the lists and labels stay as far as Analysis
                    // got.
                    List<JSONObject> list = Analysis(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure is only logged. The page keeps showing its previous rows, and
                // no message appears.
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 方法初次加载
     */
    public void yuangong() {
        // First-load request for one employee (tag 1). The "id" extra is sent as "empId", with no
        // classify or org filter.
        JSONObject js_request0=new JSONObject();
        Intent intent = getIntent();
        String kaishi = intent.getStringExtra("kaishi");
        String jieshu = intent.getStringExtra("jieshu");
        String out = intent.getStringExtra("id");
        int classify=Integer.valueOf(out);
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = preferences.getInt("companyId",0);
        try {
            js_request0.put("empId",classify);
            js_request0.put("companyId",companyId);
            js_request0.put("type",biaoshi);
            if (riqi==1){
                js_request0.put("beginDate",shijian1.getText().toString());
                js_request0.put("endDate",jiezhi2.getText().toString());
            }else {

                js_request0.put("beginDate",kaishi);
                js_request0.put("endDate",jieshu);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted to home/empTarget and parsed with Analysis like the other first loads, so it also
        // resets out to 2.
        RequestParams params = new RequestParams(App.jiekou +"home/empTarget");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    List<JSONObject> list = Analysis(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 方法初次加载
     */
    public void quanbu() {
        // First-load request for tag 2. It matches getFromServer without "classify" and posts to
        // home/allData.
        JSONObject js_request0=new JSONObject();
        Intent intent = getIntent();
        String kaishi = intent.getStringExtra("kaishi");
        String jieshu = intent.getStringExtra("jieshu");
        String type1 = intent.getStringExtra("type");
        int ty=Integer.valueOf(type1);
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = preferences.getInt("companyId",0);
        try {
            if (ty==1){
                String id1 = intent.getStringExtra("orgId");
                int id=Integer.valueOf(id1);
                js_request0.put("id",id);
            }
            js_request0.put("companyId",companyId);
            js_request0.put("type",biaoshi);
            if (riqi==1){
                js_request0.put("beginDate",shijian1.getText().toString());
                js_request0.put("endDate",jiezhi2.getText().toString());
            }else {

                js_request0.put("beginDate",kaishi);
                js_request0.put("endDate",jieshu);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou +"home/allData");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    List<JSONObject> list = Analysis(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 查询方法
     */
    public void getFromServer0() {
        // Classify-scope request called from the date popup's confirm button. It always sends the
        // popup dates, which exist by then, and parses with Analysis, so the current page's rows
        // are replaced and out resets.
        JSONObject js_request0=new JSONObject();
        Intent intent = getIntent();
        String out = intent.getStringExtra("classify");
        int classify=Integer.valueOf(out);
        String type1 = intent.getStringExtra("type");
        int ty=Integer.valueOf(type1);
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = preferences.getInt("companyId",0);
        try {
            if (ty==1){
                String id1 = intent.getStringExtra("orgId");
                int id=Integer.valueOf(id1);
                js_request0.put("id",id);
            }
            js_request0.put("classify",classify);
            js_request0.put("companyId",companyId);
            js_request0.put("type",biaoshi);
            js_request0.put("beginDate",shijian1.getText().toString());
            js_request0.put("endDate",jiezhi2.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou +"home/classifyData");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());

                try {
                    List<JSONObject> list = Analysis(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 查询方法
     */
    public void getFromServer00() {
        // Employee-scope request behind the date popup's confirm button. The body matches
        // yuangong, but the dates come only from the popup.
        JSONObject js_request0=new JSONObject();
        Intent intent = getIntent();
        String type1 = intent.getStringExtra("id");
        int ty=Integer.valueOf(type1);
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = preferences.getInt("companyId",0);
        try {
            js_request0.put("empId", ty);
            js_request0.put("companyId",companyId);
            js_request0.put("type",biaoshi);
            js_request0.put("beginDate",shijian1.getText().toString());
            js_request0.put("endDate",jiezhi2.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou +"home/empTarget");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    List<JSONObject> list = Analysis(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 查询方法
     */
    public void getFromServer000() {
        // Tag-2 request behind the date popup's confirm button, mirroring quanbu with the popup
        // dates.
        JSONObject js_request0=new JSONObject();
        Intent intent = getIntent();
        String type1 = intent.getStringExtra("type");
        int ty=Integer.valueOf(type1);
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = preferences.getInt("companyId",0);
        try {
            if (ty==1){
                String id1 = intent.getStringExtra("orgId");
                int id=Integer.valueOf(id1);
                js_request0.put("id",id);
            }
            js_request0.put("companyId",companyId);
            js_request0.put("type",biaoshi);
            js_request0.put("beginDate",shijian1.getText().toString());
            js_request0.put("endDate",jiezhi2.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou +"home/allData");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    List<JSONObject> list = Analysis(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 分类加载
     * */
    public void jiazai() {
        // Load-more for the classify scope. It posts the js_request body built by the pull handler
        // and appends the result with Analysis1.
        RequestParams params = new RequestParams(App.jiekou +"home/classifyData");
        params.setAsJsonContent(true);
        // js_request must be filled before this call; the pull handler puts the filters and
        // pageNum into it just before calling.
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    List<JSONObject> list=Analysis1(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 员工加载
     * */
    public void jiazai1() {
        // Load-more for the employee scope, with the same contract as jiazai, posted to
        // home/empTarget.
        RequestParams params = new RequestParams(App.jiekou +"home/empTarget");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    List<JSONObject> list=Analysis1(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 全局加载
     * */
    public void jiazai2() {
        // Load-more for tag 2, posted to home/allData and appended with Analysis1.
        RequestParams params = new RequestParams(App.jiekou +"home/allData");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    List<JSONObject> list=Analysis1(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 获取达成率
     * */
    public void huoqu(int position) {
        // Takes the row from the all page's adapter at request time. Because row is captured, the
        // response writes into that exact object, even if the list has been rebuilt in the
        // meantime.
        final JSONObject row = (JSONObject) adapter.getItem(position);
        RequestParams params = new RequestParams(App.jiekou +"target/getTargetYieldRate");
        params.setAsJsonContent(true);
        // js_request8 holds the id put by the tapped row's listener. A second tap before this
        // request is built replaces that id.
        params.setBodyContent(js_request8.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Only code 200 carries a usable rate. Any other code shows a failure toast,
                    // and the row keeps its previous reachRate1.
                    if (code==200){
                        JSONObject json1=jsonObject.optJSONObject("result");
                        String reachRate = json1.optString("reachRate");
                        // The rate travels through handler1 with what 1, so the matching adapter,
                        // adapter, is the one notified.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = position;
                        msg.obj=new Object[]{row, reachRate};
                        handler1.sendMessage(msg);
                    }else {
                        Toast.makeText(BumenXiangxiActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 获取达成率
     * */
    public void huoqu1(int position) {
        // Same flow as huoqu for the processing page: the row comes from adapter1 and the message
        // carries what 2.
        final JSONObject row = (JSONObject) adapter1.getItem(position);
        RequestParams params = new RequestParams(App.jiekou +"target/getTargetYieldRate");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request8.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code==200){
                        JSONObject json1=jsonObject.optJSONObject("result");
                        String reachRate = json1.optString("reachRate");
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = position;
                        msg.obj=new Object[]{row, reachRate};
                        handler1.sendMessage(msg);
                    }else {
                        Toast.makeText(BumenXiangxiActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 获取达成率
     * */
    public void huoqu2(int position) {
        // Same flow for the ended page: the row comes from adapter2 and the message carries what
        // 3.
        final JSONObject row = (JSONObject) adapter2.getItem(position);
        RequestParams params = new RequestParams(App.jiekou +"target/getTargetYieldRate");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request8.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code==200){
                        JSONObject json1=jsonObject.optJSONObject("result");
                        String reachRate = json1.optString("reachRate");
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = position;
                        msg.obj=new Object[]{row, reachRate};
                        handler1.sendMessage(msg);
                    }else {
                        Toast.makeText(BumenXiangxiActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * Created with the activity on the main thread, so handleMessage runs there. msg.obj holds the
     * row tapped and the fetched rate, and the rate is written into that row.
     */
    Handler handler1 = new Handler() {
        // what selects the adapter to refresh: 1 for adapter, 2 for adapter1, 3 for adapter2. The
        // row written is the object the request captured, not one found again by position.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int position = msg.arg1;
                    Object[] pair=(Object[])msg.obj;
                    String obj=(String)pair[1];
                    JSONObject js_obj = (JSONObject)pair[0];
                    try {
                        // The rate is stored as a String. getView reads it back with optInt, which
                        // converts a numeric string, so "85" displays as 85%, while a non-numeric
                        // value reads as 0.
                        js_obj.put("reachRate1",obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Redraws the list so getView replaces the "get rate" text with the stored
                    // percentage.
                    adapter.notifyDataSetChanged();
                    break;

                case 2:
                    int position1 = msg.arg1;
                    Object[] pair1=(Object[])msg.obj;
                    String obj1=(String)pair1[1];
                    JSONObject js_obj1 = (JSONObject)pair1[0];
                    try {
                        js_obj1.put("reachRate1",obj1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter1.notifyDataSetChanged();
                    break;
                case 3:
                    int position2 = msg.arg1;
                    Object[] pair2=(Object[])msg.obj;
                    String obj2=(String)pair2[1];
                    JSONObject js_obj2 = (JSONObject)pair2[0];
                    try {
                        js_obj2.put("reachRate1",obj2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter2.notifyDataSetChanged();
                    break;

            }
        }
    };
    /**
     * 判断权限
     * */
    public void quanxian(int position) {
        // Permission check before JiechuguanlianActivity opens. The tapping listener fills the
        // quanxian body and sets flag, and position is an index into the list that flag names.
        RequestParams params = new RequestParams(App.jiekou +"target/tasks");
        params.setAsJsonContent(true);
        params.setBodyContent(quanxian.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code==200){
                        // flag was set by the listener of the tapped adapter, so the position is
                        // looked up in the same page's list.
                        if (flag==1){
                            Intent intent=new Intent(BumenXiangxiActivity.this,JiechuguanlianActivity.class);
                            // The target id is passed as a decimal string, as every screen opened
                            // from here expects.
                            intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                            startActivity(intent);
                        }else if (flag==2){
                            Intent intent=new Intent(BumenXiangxiActivity.this,JiechuguanlianActivity.class);
                            intent.putExtra("id",String.valueOf(list2.get(position).optInt("id")));
                            startActivity(intent);
                        }else if (flag==3){
                            Intent intent=new Intent(BumenXiangxiActivity.this,JiechuguanlianActivity.class);
                            intent.putExtra("id",String.valueOf(list3.get(position).optInt("id")));
                            startActivity(intent);
                        }
                    }else {
                        // Any code other than 200 shows the server's "msg" text unchanged.
                        Toast.makeText(BumenXiangxiActivity.this,msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The pages are fixed views built once by getData; the pager only attaches and detaches
        // them.
        viewList = getData();
        PagerAdapter pagerAdapter = new MyViewPagerAdapter(viewList);
        mPager.setAdapter(pagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                // A swipe keeps biaoshi and the tab radio in step with the page shown. Checking a
                // tab that was not yet checked fires mGroup's listener, which reloads that page.
                switch (arg0) {
                    case 0:
                        biaoshi=0;
                        tab_quanbu.setChecked(true);
                        // The count button of the same page is checked as well, so the highlighted
                        // count matches the page.
                        quanbu_shuzi.setChecked(true);
                        break;
                    case 1:
                        biaoshi=1;
                        tab_jinxing.setChecked(true);
                        jinxing_shuzi.setChecked(true);
                        break;
                    case 2:
                        biaoshi=2;
                        tab_wancheng.setChecked(true);
                        wancheng_shuzi.setChecked(true);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    /**
     * 初始化页卡内容列表
     */
    public List<View> getData() {
        // Inflates the three page layouts in the order all, processing, ended. For each it wires
        // the list's adapter, the empty label, the pull handlers and the item clicks. The order of
        // the returned list is the pager's page order and must match biaoshi 0, 1, 2.
        viewList = new ArrayList<>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View tab01 = mInflater.inflate(R.layout.activity_tab_quanbu, null);
        // Each page layout has its own refresh_view. Pulls on any page use the same tag dispatch,
        // and the shared biaoshi says which page is meant.
        PullToRefreshLayout pop= (PullToRefreshLayout) tab01.findViewById(R.id.refresh_view);
        listview1 = (ListViewForScrollView) tab01.findViewById(R.id.list_quanbu);
        adapter = new MyAdapter(this);
        listview1.setAdapter(adapter);
        text0= (TextView) tab01.findViewById(R.id.text);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler(){

                    // The delayed message runs the reload 200 ms after the pull, on the main
                    // thread, because this Handler is created there.
                    @Override
                    public void handleMessage(Message msg) {
                        //刷新数据
                        String tag1=getIntent().getStringExtra("tag");
                        // A refresh reloads through the first-load methods, which replace the
                        // page's rows and reset out to 2.
                        int tag=Integer.valueOf(tag1);
                        if (tag==1){
                            yuangong();
                        }else if (tag==2){
                            quanbu();
                        }else {
                            getFromServer();
                        }
                        // refreshFinish runs as soon as the request is sent, not when the response
                        // arrives, so the refresh indicator closes before the new rows appear.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // Load-more rebuilds js_request from the intent, the preferences and the
                        // current riqi and biaoshi, then calls the page loader for the scope.
                        Intent intent=getIntent();
                        String tag1 = intent.getStringExtra("tag");
                        int tag=Integer.valueOf(tag1);
                        String kaishi = intent.getStringExtra("kaishi");
                        String jieshu = intent.getStringExtra("jieshu");
                        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                        int companyId = preferences.getInt("companyId",0);
                        if (tag==1){
                            String id1 = intent.getStringExtra("id");
                            int id=Integer.valueOf(id1);
                            try {
                                // Tag 1 sends the employee id as empId, as yuangong does.
                                js_request.put("empId",id);
                                js_request.put("companyId",companyId);
                                js_request.put("type",biaoshi);
                                if (riqi==1){
                                    js_request.put("beginDate",shijian1.getText().toString());
                                    js_request.put("endDate",jiezhi2.getText().toString());
                                }else {

                                    js_request.put("beginDate",kaishi);
                                    js_request.put("endDate",jieshu);
                                }

                                // Example: after a full load out is 2, so this pull asks for page
                                // 2 and leaves out at 3 for the next one.
                                js_request.put("pageNum", out);
                                out++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // jiazai1 posts js_request to home/empTarget and appends the rows
                            // through Analysis1.
                            jiazai1();
                        }else if (tag==2){
                            String type1 = intent.getStringExtra("type");
                            int ty=Integer.valueOf(type1);
                            try {
                                if (ty==1){
                                    String id1 = intent.getStringExtra("orgId");
                                    int id=Integer.valueOf(id1);
                                    // For tag 2 with type 1 the org id filter is added, matching
                                    // quanbu.
                                    js_request.put("id",id);
                                }
                                js_request.put("companyId",companyId);
                                js_request.put("type",biaoshi);
                                if (riqi==1){
                                    js_request.put("beginDate",shijian1.getText().toString());
                                    js_request.put("endDate",jiezhi2.getText().toString());
                                }else {

                                    js_request.put("beginDate",kaishi);
                                    js_request.put("endDate",jieshu);
                                }
                                js_request.put("pageNum", out);
                                out++;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // jiazai2 posts the same body to home/allData and appends the rows.
                            jiazai2();
                        }else {
                            String out1 = intent.getStringExtra("classify");
                            int classify=Integer.valueOf(out1);
                            String type1 = intent.getStringExtra("type");
                            int ty=Integer.valueOf(type1);
                            try {
                                if (ty==1){
                                    String id1 = intent.getStringExtra("orgId");
                                    int id=Integer.valueOf(id1);
                                    js_request.put("id",id);
                                }
                                // Other tags also send "classify", matching getFromServer.
                                js_request.put("classify",classify);
                                js_request.put("companyId",companyId);
                                js_request.put("type",biaoshi);
                                if (riqi==1){
                                    js_request.put("beginDate",shijian1.getText().toString());
                                    js_request.put("endDate",jiezhi2.getText().toString());
                                }else {

                                    js_request.put("beginDate",kaishi);
                                    js_request.put("endDate",jieshu);
                                }

                                js_request.put("pageNum", out);
                                out++;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // jiazai posts to home/classifyData and appends the rows.
                            jiazai();
                        }
                        // loadmoreFinish also runs right after the request is sent, before any
                        // rows arrive.
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        // A tapped item opens the detail screen for that row's id, always with tag "2".
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(BumenXiangxiActivity.this,MubiaoxingqingActivity2.class);
                // position indexes list1, which Analysis and Analysis1 fill with the rows the
                // adapter shows.
                intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                intent.putExtra("tag", String.valueOf(2));
                startActivity(intent);
            }
        });
        // The processing page repeats the same wiring with listview2, adapter1 and text1.
        View tab02 = mInflater.inflate(R.layout.activity_tab_jinxing, null);
        listview2= (ListViewForScrollView) tab02.findViewById(R.id.list_jinxing);
        PullToRefreshLayout pop1= (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        adapter1 = new MyAdapter1(this);
        listview2.setAdapter(adapter1);
        text1= (TextView) tab02.findViewById(R.id.text1);
        // Refresh and load-more behave as on the first page. biaoshi is 1 while this page is
        // shown, so the request type and the parsed array follow it.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler(){

                    @Override
                    public void handleMessage(Message msg) {
                        //刷新数据
                        String tag1=getIntent().getStringExtra("tag");
                        int tag=Integer.valueOf(tag1);
                        if (tag==1){
                            yuangong();
                        }else if (tag==2){
                            quanbu();
                        }else {
                            getFromServer();
                        }
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        Intent intent=getIntent();
                        String tag1 = intent.getStringExtra("tag");
                        int tag=Integer.valueOf(tag1);
                        String kaishi = intent.getStringExtra("kaishi");
                        String jieshu = intent.getStringExtra("jieshu");
                        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                        int companyId = preferences.getInt("companyId",0);
                        if (tag==1){
                            String id1 = intent.getStringExtra("id");
                            int id=Integer.valueOf(id1);
                            try {
                                js_request.put("empId",id);
                                js_request.put("companyId",companyId);
                                js_request.put("type",biaoshi);
                                if (riqi==1){
                                    js_request.put("beginDate",shijian1.getText().toString());
                                    js_request.put("endDate",jiezhi2.getText().toString());
                                }else {

                                    js_request.put("beginDate",kaishi);
                                    js_request.put("endDate",jieshu);
                                }
                                js_request.put("pageNum", out);
                                out++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jiazai1();
                        }else if (tag==2){
                            String type1 = intent.getStringExtra("type");
                            int ty=Integer.valueOf(type1);
                            try {
                                if (ty==1){
                                    String id1 = intent.getStringExtra("orgId");
                                    int id=Integer.valueOf(id1);
                                    js_request.put("id",id);
                                }
                                js_request.put("companyId",companyId);
                                js_request.put("type",biaoshi);
                                if (riqi==1){
                                    js_request.put("beginDate",shijian1.getText().toString());
                                    js_request.put("endDate",jiezhi2.getText().toString());
                                }else {

                                    js_request.put("beginDate",kaishi);
                                    js_request.put("endDate",jieshu);
                                }
                                js_request.put("pageNum", out);
                                out++;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jiazai2();
                        }else {
                            String out1 = intent.getStringExtra("classify");
                            int classify=Integer.valueOf(out1);
                            String type1 = intent.getStringExtra("type");
                            int ty=Integer.valueOf(type1);
                            try {
                                if (ty==1){
                                    String id1 = intent.getStringExtra("orgId");
                                    int id=Integer.valueOf(id1);
                                    js_request.put("id",id);
                                }
                                js_request.put("classify",classify);
                                js_request.put("companyId",companyId);
                                js_request.put("type",biaoshi);
                                if (riqi==1){
                                    js_request.put("beginDate",shijian1.getText().toString());
                                    js_request.put("endDate",jiezhi2.getText().toString());
                                }else {

                                    js_request.put("beginDate",kaishi);
                                    js_request.put("endDate",jieshu);
                                }

                                js_request.put("pageNum", out);
                                out++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            jiazai();
                        }
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        // Taps on this page index list2.
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(BumenXiangxiActivity.this,MubiaoxingqingActivity2.class);
                intent.putExtra("id",String.valueOf(list2.get(position).optInt("id")));
                intent.putExtra("tag", String.valueOf(2));
                startActivity(intent);
            }
        });
        // The ended page gets the same wiring with listview4, adapter2 and text3.
        View tab05 = mInflater.inflate(R.layout.activity_tab_yanchi, null);
        listview4= (ListViewForScrollView) tab05.findViewById(R.id.list_yanchi);
        PullToRefreshLayout pop3= (PullToRefreshLayout) tab05.findViewById(R.id.refresh_view);
        adapter2 = new MyAdapter2(this);
        listview4.setAdapter(adapter2);
        text3= (TextView) tab05.findViewById(R.id.text3);
        // Same pull handlers again; with biaoshi 2 they request and parse the "end" subset.
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler(){

                    @Override
                    public void handleMessage(Message msg) {
                        //刷新数据
                        String tag1=getIntent().getStringExtra("tag");
                        int tag=Integer.valueOf(tag1);
                        if (tag==1){
                            yuangong();
                        }else if (tag==2){
                            quanbu();
                        }else {
                            getFromServer();
                        }
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        Intent intent=getIntent();
                        String tag1 = intent.getStringExtra("tag");
                        int tag=Integer.valueOf(tag1);
                        String kaishi = intent.getStringExtra("kaishi");
                        String jieshu = intent.getStringExtra("jieshu");
                        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                        int companyId = preferences.getInt("companyId",0);
                        if (tag==1){
                            String id1 = intent.getStringExtra("id");
                            int id=Integer.valueOf(id1);
                            try {
                                js_request.put("empId",id);
                                js_request.put("companyId",companyId);
                                js_request.put("type",biaoshi);
                                if (riqi==1){
                                    js_request.put("beginDate",shijian1.getText().toString());
                                    js_request.put("endDate",jiezhi2.getText().toString());
                                }else {

                                    js_request.put("beginDate",kaishi);
                                    js_request.put("endDate",jieshu);
                                }
                                js_request.put("pageNum", out);
                                out++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            jiazai1();
                        }else if (tag==2){
                            String type1 = intent.getStringExtra("type");
                            int ty=Integer.valueOf(type1);
                            try {
                                if (ty==1){
                                    String id1 = intent.getStringExtra("orgId");
                                    int id=Integer.valueOf(id1);
                                    js_request.put("id",id);
                                }
                                js_request.put("companyId",companyId);
                                js_request.put("type",biaoshi);
                                if (riqi==1){
                                    js_request.put("beginDate",shijian1.getText().toString());
                                    js_request.put("endDate",jiezhi2.getText().toString());
                                }else {

                                    js_request.put("beginDate",kaishi);
                                    js_request.put("endDate",jieshu);
                                }
                                js_request.put("pageNum", out);
                                out++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            jiazai2();
                        }else {
                            String out1 = intent.getStringExtra("classify");
                            int classify=Integer.valueOf(out1);
                            String type1 = intent.getStringExtra("type");
                            int ty=Integer.valueOf(type1);
                            try {
                                if (ty==1){
                                    String id1 = intent.getStringExtra("orgId");
                                    int id=Integer.valueOf(id1);
                                    js_request.put("id",id);
                                }

                                js_request.put("classify",classify);
                                js_request.put("companyId",companyId);
                                js_request.put("type",biaoshi);
                                if (riqi==1){
                                    js_request.put("beginDate",shijian1.getText().toString());
                                    js_request.put("endDate",jiezhi2.getText().toString());
                                }else {

                                    js_request.put("beginDate",kaishi);
                                    js_request.put("endDate",jieshu);
                                }

                                js_request.put("pageNum", out);
                                out++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            jiazai();
                        }
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        // Taps on this page index list3.
        listview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(BumenXiangxiActivity.this,MubiaoxingqingActivity2.class);
                intent.putExtra("id",String.valueOf(list3.get(position).optInt("id")));
                intent.putExtra("tag", String.valueOf(2));
                startActivity(intent);
            }
        });
        // The order of these adds fixes the pager positions 0, 1 and 2.
        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab05);
        return viewList;
    }
    /**
     * ViewPager适配器
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the list built by getData. The page views are never recreated, only attached and
         * detached.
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
            // Each page's key object is its own view, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager adds the stored view whenever it needs the page, and destroyItem removes
            // it first, so a view never has two parents.
            container.addView(viewList.get(position));

            return viewList.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view for that position when the pager drops the page.
            container.removeView(viewList.get(position));
        }
    }
    //使用xutils加载网络图片
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setIgnoreGif(true)
            .setCircular(true)
            .build();


    /**
     * 全部适配器
     */
    private class  MyAdapter extends BaseAdapter {
        /**
         * Adapter of the all page, fed with list1 through setdata. Its rows use the shared
         * list_gongsi_item layout and ViewHolder.
         */
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            arrayList=new ArrayList<JSONObject>();
        }
        /**
         * Keeps the caller's list object rather than a copy, so rows Analysis1 appends to it show
         * on the next notify.
         */
        public void setdata(List<JSONObject> list){
            this.arrayList=list;
            // Refers to the outer field adapter, which holds this instance, so the effect is the
            // same as notifying itself.
            adapter.notifyDataSetChanged();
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
        //显示Item项

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout and stores a ViewHolder as its tag; a recycled row
            // reuses both. Every setting below therefore has to be applied on each bind, or the
            // row keeps values from the item it showed before.
            if(convertView==null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.list_gongsi_item, null);

                holder.text_name= (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu= (ImageView) convertView.findViewById(R.id.renwu);
                holder.fenlei= (TextView) convertView.findViewById(R.id.fenlei);
                holder.text_shijian= (TextView) convertView.findViewById(R.id.text_shijian);
                holder.huoqu= (TextView) convertView.findViewById(R.id.huoqu);
                holder.textView2= (TextView) convertView.findViewById(R.id.textView2);
                holder.textView4= (TextView) convertView.findViewById(R.id.textView4);
                holder.textView5= (TextView) convertView.findViewById(R.id.textView5);
                holder.mubiao= (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang= (TextView) convertView.findViewById(R.id.yincang);
                holder.guanlian = (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.text_xiangqing= (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe= (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu= (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian= (TextView) convertView.findViewById(R.id.shijian);
                holder.dabiaozhi= (TextView) convertView.findViewById(R.id.dabiaozhi);
                holder.imageButton2= (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu= (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.view1= convertView.findViewById(R.id.view1);
                // One avatar listener per inflated row. It reads the position stored on the view
                // at bind time, so a recycled row opens the profile of the item it currently
                // shows.
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(BumenXiangxiActivity.this,GerenxinxiActivity.class);
                        try {
                            // Sends the row's responsible id. If that value is missing, getInt
                            // throws, the trace is printed, and the screen still opens without an
                            // id.
                            intent.putExtra("id",String.valueOf(arrayList.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();

            }
            try {
                // yincang is hidden on every bind in this list.
                holder.yincang.setVisibility(View.GONE);
                int okrs = arrayList.get(position).optInt("okrs");
                int kpis = arrayList.get(position).optInt("kpis");
                // Updated on every bind so the avatar listener above sees the current position.
                holder.imageButton2.setTag(R.id.imageButton2, position);
                holder.renwu.setVisibility(View.GONE);
                String photo = arrayList.get(position).optString("photo");
                // optString gives an empty string for a missing photo, and the default image is
                // shown then. Otherwise xUtils loads the URL into the avatar.
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else {
                    // imageOptions makes the loaded picture circular and ignores GIF animation.
                    x.image().bind(holder.imageButton2,photo,imageOptions);
                }
                // Shows the range as beginTime, a tilde, then endTime.
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime")+"~"+arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.textView4.setText("OKRs: "+String.valueOf(arrayList.get(position).optString("okrs")));
                holder.textView5.setText("KPIs: "+String.valueOf(arrayList.get(position).optString("kpis")));
                int type = arrayList.get(position).optInt("type");
                // Type 2 rows hide the related-target block and its divider; every other type
                // shows them.
                if (type==2){
                    holder.guanlian.setVisibility(View.GONE);
                    holder.view1.setVisibility(View.GONE);
                }else {
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.guanlian.setVisibility(View.VISIBLE);
                    // Both names are evaluated; a grey placeholder is shown only when both are
                    // empty.
                    boolean equals = arrayList.get(position).optString("relTargetName").equals("");
                    if (arrayList.get(position).optString("relProjectName").equals("")&equals){
                        holder.mubiao.setText("暂无关联目标");
                        holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    }else {
                        // A non-empty relTargetId selects relTargetName; otherwise relProjectName
                        // is shown.
                        if (arrayList.get(position).optString("relTargetId")!=null&&
                                !arrayList.get(position).optString("relTargetId").equals("")){
                            holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                            holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        }else{
                            holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                            holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        }
                    }
                }

                // classify values 0 to 3 each pick one of four category labels, and other values
                // set no text. A missing classify throws and skips the rest of this bind.
                int classify = arrayList.get(position).getInt("classify");
                if (classify==0){
                    holder.fenlei.setText("财务层面");
                }else if(classify==1){
                    holder.fenlei.setText("客户层面");
                }else if(classify==2){
                    holder.fenlei.setText("内部流程");
                }else if(classify==3){
                    holder.fenlei.setText("学习成长");
                }
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                int status = arrayList.get(position).getInt("status");
                holder.renwu.setVisibility(View.GONE);
                // Rows with status 2 or 5 show the reach-rate control in place of textView2.
                if (status==2||status==5){
                    holder.huoqu.setVisibility(View.VISIBLE);
                    holder.textView2.setVisibility(View.GONE);
                    holder.huoqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The target id goes into the shared js_request8 immediately
                                // before huoqu posts it.
                                js_request8.put("id",arrayList.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            huoqu(position);
                        }
                    });
                }else {
                    holder.textView2.setVisibility(View.VISIBLE);
                    holder.huoqu.setVisibility(View.GONE);
                }
                // Statuses 0, 1, 3 and 4 set a status icon, a coloured label and muted OKRs and
                // KPIs texts. Each also installs empty listeners, which replace any active
                // listener a recycled row still carried.
                if (status==0){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else if(status==1){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));

                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }else if(status==2){
                    // The -1 set by Analysis shows the "get rate" text; once a rate has been
                    // fetched it shows as a percentage.
                    int reachRate1 = arrayList.get(position).optInt("reachRate1");
                    if (reachRate1==-1){
                        holder.huoqu.setText("获取达成率");
                    }else {
                        holder.huoqu.setText("达成率: "+arrayList.get(position).optInt("reachRate1")+"%");
                    }
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    // The target value is shown with two decimals: 12.5 becomes "12.50" and 3
                    // becomes "3.00".
                    double optDouble = arrayList.get(position).optDouble("value");
                    DecimalFormat df= new DecimalFormat();
                    df.applyPattern("#0.00");
                    holder.dabiaozhi.setText("目标值："+df.format(optDouble));
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.textView4.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // flag 1 makes quanxian read list1 at this position when the response
                            // arrives.
                            flag=1;
                            // clientId is the user id stored in the "config" preferences, or 0 if
                            // absent.
                            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                            int id = preferences.getInt("id",0);
                            int companyId = preferences.getInt("companyId",0);
                            try {
                                quanxian.put("clientId",id);
                                quanxian.put("companyId",companyId);
                                quanxian.put("id",list1.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            quanxian(position);
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // KPIs opens directly, without the permission request that OKRs goes
                            // through, passing id, auditor and responsible as strings.
                            Intent intent=new Intent(BumenXiangxiActivity.this,KPIsActivity.class);
                            intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list1.get(position).optInt("auditor")));
                            intent.putExtra("responsible",String.valueOf(list1.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                }else if(status==3){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));

                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }else if (status==4){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));

                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else if (status==5){
                    // Status 5 shows the rate and target value as status 2 does. It also replaces
                    // the day count with a fixed label in shijian and hides the status icon and
                    // label.
                    int reachRate1 = arrayList.get(position).optInt("reachRate1");
                    if (reachRate1==-1){
                        holder.huoqu.setText("获取达成率");
                    }else {
                        holder.huoqu.setText("达成率: "+arrayList.get(position).optInt("reachRate1")+"%");
                    }
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    double optDouble = arrayList.get(position).optDouble("value");
                    DecimalFormat df= new DecimalFormat();
                    df.applyPattern("#0.00");
                    holder.dabiaozhi.setText("目标值："+df.format(optDouble));
                    holder.textView4.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flag=1;
                            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                            int id = preferences.getInt("id",0);
                            int companyId = preferences.getInt("companyId",0);
                            try {
                                quanxian.put("clientId",id);
                                quanxian.put("companyId",companyId);
                                quanxian.put("id",list1.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            quanxian(position);
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(BumenXiangxiActivity.this,KPIsActivity.class);
                            intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list1.get(position).optInt("auditor")));
                            intent.putExtra("responsible",String.valueOf(list1.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                }
                // For status 2, laveDay >= 0 shows the remaining days; a negative value shows the delay.
                int laveDay = arrayList.get(position).optInt("laveDay");
                // Status 2 makes all four time and status views visible again, because a recycled
                // row may have hidden them.
                if (status==2){
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                    if (laveDay>=0){
                        holder.shijian.setText("剩余");
                        holder.tianshu.setText(String.valueOf(laveDay)+"天");
                        holder.shenhetu.setVisibility(View.VISIBLE);
                        holder.shenhe.setVisibility(View.VISIBLE);
                    }else {
                        holder.shijian.setText("延迟");
                        // Drops the minus sign: laveDay -3 becomes the text "-3", then "3", shown
                        // as 3 days of delay.
                        holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
                    }
                }else if (status==5){
                    // Status 5 keeps shijian visible with the fixed label and removes the day
                    // count and status views.
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                }else {
                    // Other statuses keep the status icon and label, and hide the time texts with
                    // INVISIBLE so the row keeps its layout.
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
     * 进行中适配器
     */
    private class  MyAdapter1 extends BaseAdapter {
        /**
         * Adapter of the processing page, fed with list2; it uses the same row layout and holder
         * as MyAdapter.
         */
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;
        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
            arrayList=new ArrayList<JSONObject>();
        }
        /**
         * Same contract as MyAdapter.setdata, but it notifies itself directly.
         */
        public void setdata(List<JSONObject> list){
            this.arrayList=list;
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
        //显示Item项
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.list_gongsi_item, null);

                holder.text_name= (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu= (ImageView) convertView.findViewById(R.id.renwu);
                holder.fenlei= (TextView) convertView.findViewById(R.id.fenlei);
                holder.text_shijian= (TextView) convertView.findViewById(R.id.text_shijian);
                holder.huoqu= (TextView) convertView.findViewById(R.id.huoqu);
                holder.textView2= (TextView) convertView.findViewById(R.id.textView2);
                holder.textView4= (TextView) convertView.findViewById(R.id.textView4);
                holder.textView5= (TextView) convertView.findViewById(R.id.textView5);
                holder.mubiao= (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang= (TextView) convertView.findViewById(R.id.yincang);
                holder.guanlian = (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.text_xiangqing= (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe= (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu= (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian= (TextView) convertView.findViewById(R.id.shijian);
                holder.dabiaozhi= (TextView) convertView.findViewById(R.id.dabiaozhi);
                holder.imageButton2= (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu= (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.view1= convertView.findViewById(R.id.view1);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(BumenXiangxiActivity.this,GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id",String.valueOf(arrayList.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.yincang.setVisibility(View.GONE);
                int okrs = arrayList.get(position).optInt("okrs");
                int kpis =arrayList.get(position).optInt("kpis");
                holder.imageButton2.setTag(R.id.imageButton2, position);
                holder.renwu.setVisibility(View.GONE);
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else {
                    x.image().bind(holder.imageButton2,photo,imageOptions);
                }
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime")+"~"+arrayList.get(position).optString("endTime"));
                // getString throws when realName is missing, which skips the rest of the bind for
                // that row.
                holder.text_name.setText(arrayList.get(position).getString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                holder.textView4.setText("OKRs: "+String.valueOf(arrayList.get(position).optString("okrs")));
                holder.textView5.setText("KPIs: "+String.valueOf(arrayList.get(position).optString("kpis")));
                int type = arrayList.get(position).optInt("type");
                if (type==2){
                    holder.guanlian.setVisibility(View.GONE);
                    holder.view1.setVisibility(View.GONE);
                }else {
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.guanlian.setVisibility(View.VISIBLE);
                    boolean equals = arrayList.get(position).optString("relTargetName").equals("");
                    if (arrayList.get(position).optString("relProjectName").equals("")&equals){
                        holder.mubiao.setText("暂无关联目标");
                        holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    }else {
                        if (arrayList.get(position).optString("relTargetId")!=null&&
                                !arrayList.get(position).optString("relTargetId").equals("")){
                            holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                            holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        }else{
                            holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                            holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        }
                    }
                }
                int classify = arrayList.get(position).getInt("classify");
                if (classify==0){
                    holder.fenlei.setText("财务层面");
                }else if(classify==1){
                    holder.fenlei.setText("客户层面");
                }else if(classify==2){
                    holder.fenlei.setText("内部流程");
                }else if(classify==3){
                    holder.fenlei.setText("学习成长");
                }
                int status = arrayList.get(position).getInt("status");
                holder.renwu.setVisibility(View.GONE);
                // On this page only status 2 gets the reach-rate control.
                if (status==2){
                    holder.huoqu.setVisibility(View.VISIBLE);
                    holder.textView2.setVisibility(View.GONE);
                    holder.huoqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                // The id goes into js_request8 right before huoqu1 posts it.
                                js_request8.put("id",arrayList.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            huoqu1(position);
                        }
                    });
                } else {
                    holder.textView2.setVisibility(View.VISIBLE);
                    holder.huoqu.setVisibility(View.GONE);
                }
                if (status==0){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    holder.renwu.setImageResource(R.drawable.jieshoumubiao);
                }else if(status==1){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    holder.renwu.setImageResource(R.drawable.shenhemubiao);
                }else if(status==2){
                    int reachRate1 = arrayList.get(position).optInt("reachRate1");
                    if (reachRate1==-1){
                        holder.huoqu.setText("获取达成率");
                    }else {
                        holder.huoqu.setText("达成率: "+arrayList.get(position).optInt("reachRate1")+"%");
                    }
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    double optDouble = arrayList.get(position).optDouble("value");
                    DecimalFormat df= new DecimalFormat();
                    df.applyPattern("#0.00");
                    holder.dabiaozhi.setText("目标值："+df.format(optDouble));
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    // flag 2 makes quanxian look the position up in list2.
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flag=2;
                            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                            int id = preferences.getInt("id",0);
                            int companyId = preferences.getInt("companyId",0);
                            try {
                                quanxian.put("clientId",id);
                                quanxian.put("companyId",companyId);
                                quanxian.put("id",list2.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            quanxian(position);
                        }
                    });
                    // KPIs opens with the ids from list2's row at this position.
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(BumenXiangxiActivity.this,KPIsActivity.class);
                            intent.putExtra("id",String.valueOf(list2.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list2.get(position).optInt("auditor")));
                            intent.putExtra("responsible",String.valueOf(list2.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });

                }else if(status==3){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.renwu.setVisibility(View.INVISIBLE);
                }else if (status==4){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                    holder.renwu.setVisibility(View.INVISIBLE);
                }
                // The time texts are visible only for status 2 on this page.
                if (status==2){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                }else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                // laveDay is required here, and the text is set for every status, though only
                // status 2 shows it. For example, 4 gives the remaining-days label with 4, and -2
                // gives the delay label with 2.
                int laveDay = arrayList.get(position).getInt("laveDay");
                if (laveDay>=0){
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay)+"天");
                }else {
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * 已完成适配器
     */
    private class  MyAdapter2 extends BaseAdapter {
        /**
         * Adapter of the ended page, fed with list3; same row layout and holder as the other two.
         */
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;
        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
            arrayList=new ArrayList<JSONObject>();
        }
        /**
         * Same contract as the other setdata methods: it keeps the list reference and notifies
         * itself.
         */
        public void setdata(List<JSONObject> list){
            this.arrayList=list;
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
        //显示Item项
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.list_gongsi_item, null);

                holder.text_name= (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu= (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian= (TextView) convertView.findViewById(R.id.text_shijian);
                holder.huoqu= (TextView) convertView.findViewById(R.id.huoqu);
                holder.textView2= (TextView) convertView.findViewById(R.id.textView2);
                holder.textView4= (TextView) convertView.findViewById(R.id.textView4);
                holder.textView5= (TextView) convertView.findViewById(R.id.textView5);
                holder.mubiao= (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang= (TextView) convertView.findViewById(R.id.yincang);
                holder.guanlian = (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.fenlei= (TextView) convertView.findViewById(R.id.fenlei);
                holder.text_xiangqing= (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe= (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu= (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian= (TextView) convertView.findViewById(R.id.shijian);
                holder.dabiaozhi= (TextView) convertView.findViewById(R.id.dabiaozhi);
                holder.imageButton2= (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu= (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.view1= convertView.findViewById(R.id.view1);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(BumenXiangxiActivity.this,GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id",String.valueOf(arrayList.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();

            }
            try {
                holder.yincang.setVisibility(View.GONE);
                int okrs = arrayList.get(position).optInt("okrs");
                int kpis =arrayList.get(position).optInt("kpis");
                holder.imageButton2.setTag(R.id.imageButton2, position);

                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else {
                    x.image().bind(holder.imageButton2,photo,imageOptions);
                }
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime")+"~"+arrayList.get(position).optString("endTime"));
                // Both realName and name are read with getString here, so a row without either
                // aborts its bind.
                holder.text_name.setText(arrayList.get(position).getString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).getString("name"));
                holder.textView4.setText("OKRs: "+arrayList.get(position).optString("okrs"));
                holder.textView5.setText("KPIs: "+arrayList.get(position).optString("kpis"));
                int type = arrayList.get(position).optInt("type");
                if (type==2){
                    holder.guanlian.setVisibility(View.GONE);
                    holder.view1.setVisibility(View.GONE);
                }else {
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.guanlian.setVisibility(View.VISIBLE);
                    boolean equals = arrayList.get(position).optString("relTargetName").equals("");
                    if (arrayList.get(position).optString("relProjectName").equals("")&equals){
                        holder.mubiao.setText("暂无关联目标");
                        holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    }else {
                        if (arrayList.get(position).optString("relTargetId")!=null&&
                                !arrayList.get(position).optString("relTargetId").equals("")){
                            holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                            holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        }else{
                            holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                            holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        }
                    }
                }
                int classify = arrayList.get(position).getInt("classify");
                if (classify==0){
                    holder.fenlei.setText("财务层面");
                }else if(classify==1){
                    holder.fenlei.setText("客户层面");
                }else if(classify==2){
                    holder.fenlei.setText("内部流程");
                }else if(classify==3){
                    holder.fenlei.setText("学习成长");
                }

                int status = arrayList.get(position).getInt("status");
                holder.renwu.setVisibility(View.GONE);
                // Status 2 and 5 rows show the rate control, which calls huoqu2.
                if (status==2||status==5){
                    holder.huoqu.setVisibility(View.VISIBLE);
                    holder.textView2.setVisibility(View.GONE);
                    holder.huoqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                js_request8.put("id",arrayList.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            huoqu2(position);
                        }
                    });
                }else {
                    holder.textView2.setVisibility(View.VISIBLE);
                    holder.huoqu.setVisibility(View.GONE);
                }
                if (status==0){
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
                    int reachRate1 = arrayList.get(position).optInt("reachRate1");
                    if (reachRate1==-1){
                        holder.huoqu.setText("获取达成率");
                    }else {
                        holder.huoqu.setText("达成率: "+arrayList.get(position).optInt("reachRate1")+"%");
                    }
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    double optDouble = arrayList.get(position).optDouble("value");
                    DecimalFormat df= new DecimalFormat();
                    df.applyPattern("#0.00");
                    holder.dabiaozhi.setText("目标值："+df.format(optDouble));
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // flag 3 makes quanxian look the position up in list3.
                            flag=3;
                            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                            int id = preferences.getInt("id",0);
                            int companyId = preferences.getInt("companyId",0);
                            try {
                                quanxian.put("clientId",id);
                                quanxian.put("companyId",companyId);
                                quanxian.put("id",list3.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            quanxian(position);
                        }
                    });
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(BumenXiangxiActivity.this,KPIsActivity.class);
                            intent.putExtra("id",String.valueOf(list3.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list3.get(position).optInt("auditor")));
                            intent.putExtra("responsible",String.valueOf(list3.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                }else if(status==3){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                }else if (status==4){
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                } else if (status==5){
                    int reachRate1 = arrayList.get(position).optInt("reachRate1");
                    if (reachRate1==-1){
                        holder.huoqu.setText("获取达成率");
                    }else {
                        holder.huoqu.setText("达成率: "+arrayList.get(position).optInt("reachRate1")+"%");
                    }
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    double optDouble = arrayList.get(position).optDouble("value");
                    DecimalFormat df= new DecimalFormat();
                    df.applyPattern("#0.00");
                    holder.dabiaozhi.setText("目标值："+df.format(optDouble));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flag=3;
                            SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                            int id = preferences.getInt("id",0);
                            int companyId = preferences.getInt("companyId",0);
                            try {
                                quanxian.put("clientId",id);
                                quanxian.put("companyId",companyId);
                                quanxian.put("id",list3.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            quanxian(position);
                        }
                    });
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(BumenXiangxiActivity.this,KPIsActivity.class);
                            intent.putExtra("id",String.valueOf(list3.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list3.get(position).optInt("auditor")));
                            intent.putExtra("responsible",String.valueOf(list3.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                }
                int laveDay = arrayList.get(position).optInt("laveDay");
                if (status==2){
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                    // Zero and positive values both show remaining days, so laveDay 0 shows 0 days
                    // remaining rather than a delay.
                    if (laveDay==0){
                        holder.shijian.setText("剩余");
                        holder.tianshu.setText(String.valueOf(0)+"天");
                    }else if (laveDay>0){
                        holder.shijian.setText("剩余");
                        holder.tianshu.setText(String.valueOf(laveDay)+"天");
                    }else {
                        holder.shijian.setText("延迟");
                        holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
                    }
                }else if (status==5){
                    // Status 5 hides the status icon and label, puts the fixed label in shijian
                    // and removes the day count.
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);
                }else {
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
     * View references kept in each row's tag by all three adapters, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder{
        public TextView text_name,text_shijian,huoqu,textView2,textView4,textView5,mubiao,yincang,dabiaozhi;
        public TextView fenlei,text_xiangqing,shenhe,tianshu,shijian;
        public RelativeLayout guanlian;

        public ImageView renwu,imageButton2,shenhetu;
        public View view1;
    }
    /**
     * Sets the window alpha: 0.7 dims the activity behind a popup, and 1 restores it when
     * poponDismissListener1 runs.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * 更多
     */
    protected void initPopuptWindow() {
        // Builds the more menu with three entries: cancel, the date-range popup and target search.
        LayoutInflater inflater = LayoutInflater.from(BumenXiangxiActivity.this);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.gengduo, null, false);
        popWin = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        // The activity stays dimmed until the dismiss listener attached below resets the alpha.
        backgroundAlpha(0.7f);
        // 监听关闭窗口事件
        popWin.setOnDismissListener(new poponDismissListener1());
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView camera = (TextView) view.findViewById(R.id.camera);
        // Dismissing first runs the listener, which restores full alpha. initPopuptWindow1 then
        // dims again and makes popWin refer to the date popup.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
                initPopuptWindow1();
                // By this point popWin is the new date popup, so the new popup is the one shown,
                // anchored to the tapped view.
                popWin.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);

            }
        });
        TextView native_picture = (TextView)view.findViewById(R.id.native_picture);
        native_picture.setText("搜索目标");
        native_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this screen's scope on to the search screen: "id" for tag 1, "orgId" and
                // "classify" otherwise, plus "type" and the current range.
                Intent intent1 = getIntent();
                String tag1 = intent1.getStringExtra("tag");
                int tag=Integer.valueOf(tag1);
                String type = intent1.getStringExtra("type");
                String kaishi = intent1.getStringExtra("kaishi");
                String jieshu = intent1.getStringExtra("jieshu");
                Intent intent=new Intent(BumenXiangxiActivity.this,SousuomubiaoActivity1.class);
                // Tag 1 forwards only the employee id; every other tag forwards the org and
                // classify extras as received.
                if (tag==1){
                    String id = intent1.getStringExtra("id");
                    intent.putExtra("id",id);
                }else {
                    String orgId = intent1.getStringExtra("orgId");
                    String classify = intent1.getStringExtra("classify");
                    intent.putExtra("classify",classify);
                    intent.putExtra("orgId",orgId);
                }
                intent.putExtra("type",type);
                // Once a range has been confirmed in the date popup, its text is sent.
                // String.valueOf turns a missing extra into the text "null".
                if (riqi!=1){
                    intent.putExtra("kaishi",String.valueOf(kaishi));
                    intent.putExtra("jieshu",String.valueOf(jieshu));
                }else {
                    intent.putExtra("kaishi",shijian1.getText().toString());
                    intent.putExtra("jieshu",jiezhi2.getText().toString());
                }
                startActivity(intent);
                // The menu is dismissed after the search screen starts, which also restores the
                // alpha.
                popWin.dismiss();
            }
        });

    }
    /**
     *popuptwindow日期
     * */
    protected void initPopuptWindow1() {
        // Builds the date-range popup. Its confirm button sets riqi, rewrites the header and
        // reissues the current page's load with the chosen dates.
        LayoutInflater inflater = LayoutInflater.from(BumenXiangxiActivity.this);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.popwin_shijian, null, false);
        popWin = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        backgroundAlpha(0.7f);
        // 监听关闭窗口事件
        popWin.setOnDismissListener(new poponDismissListener1());
        final Button quxiao = (Button) view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        final Button queding = (Button) view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From here on every request uses the popup dates, including later refreshes and
                // load-mores.
                riqi=1;
                String sr = shijian1.getText().toString();
                String sr1 = jiezhi2.getText().toString();
                // The header shows the dates with dots: a text of the form a-b-c becomes a.b.c.
                String out = sr.replaceAll("-", ".");
                String out1 = sr1.replaceAll("-", ".");
                kaishi.setText(out+"~"+ out1);
                Intent intent = getIntent();
                String type1 = intent.getStringExtra("type");
                int ty=Integer.valueOf(type1);
                String tag1 = intent.getStringExtra("tag");
                int tag=Integer.valueOf(tag1);
                // Dispatches by "tag" as onCreate does: tag 1 uses the employee endpoint, tag 2
                // the all-data endpoint, and everything else the classify endpoint.
                if (tag==1){
                    getFromServer00();
                }else if (tag==2){
                    getFromServer000();
                } else {
                    getFromServer0();
                }

                // Closing the popup restores the alpha; shijian1 and jiezhi2 keep their text for
                // later requests.
                popWin.dismiss();
            }
        });

        // The start text is reset from the intent each time the popup is built, so a previously
        // confirmed start is not carried over.
        shijian1= (TextView) view.findViewById(R.id.shijian1);
        Intent intent = getIntent();
        String kaishi1=intent.getStringExtra("kaishi");
        String jieshu1=intent.getStringExtra("jieshu");
        shijian1.setText(kaishi1);
        // Reads year, month and day from fixed positions 0–3, 5–6 and 8–9, so "kaishi" must be
        // zero-padded year-month-day. A shorter string throws StringIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        int nian=Integer.parseInt(kaishi1.substring(0,4));
        int yue=Integer.parseInt(kaishi1.substring(5,7));
        int ri=Integer.parseInt(kaishi1.substring(8,10));
    RelativeLayout kaishi= (RelativeLayout) view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog months are zero-based, hence yue - 1. The picker always opens
                // on the intent's start date, not on the last date picked.
                DatePickerDialog dialog = new DatePickerDialog(BumenXiangxiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // Turns the zero-based month back into 1–12 and pads to two digits: month
                        // index 2 becomes "03", and day 7 becomes "07".
                        shijian1.setText(mYear + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-"
                                + ((mDay < 10) ? "0" + mDay : mDay));
                    }
                }, nian, (yue - 1), ri);
                dialog.show();
            }
        });
        // The end text is reset from the intent each time, just like the start text.
        jiezhi2= (TextView) view.findViewById(R.id.jiezhi2);
        jiezhi2.setText(jieshu1);
        // Parses the end date from the same fixed positions; the same format requirement applies
        // to "jieshu".
        int nian1=Integer.parseInt(jieshu1.substring(0,4));
        int yue1=Integer.parseInt(jieshu1.substring(5,7));
        int ri1=Integer.parseInt(jieshu1.substring(8,10));
       RelativeLayout jiezhi= (RelativeLayout) view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(BumenXiangxiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        jiezhi2.setText(mYear + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-"
                                + ((mDay < 10) ? "0" + mDay : mDay));
                    }
                }, nian1, (yue1 - 1), ri1);
                dialog.show();
            }
        });
    }
    /**
     * Restores full alpha whenever either popup closes, whether by cancel, by confirm or because a
     * menu entry dismisses it.
     */
    class poponDismissListener1 implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
