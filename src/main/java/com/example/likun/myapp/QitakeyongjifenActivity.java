/*
 * Shows one member's point records from a server in five tabs, one for each classify value from 1
 * to 5. Each tab is a pull-to-refresh list inside a ViewPager page. The radio buttons and page
 * swipes keep the tab, the classify field and the indicator views in step, and each change asks
 * getFromServer for that tab's first page. Analysis1 replaces the tab's rows with the reply and
 * stores the request body for the next page. Pulling up sends that body through getFromServer11,
 * and Analysis11 appends the rows to list1, which the tab's adapter holds by reference. A reply is
 * dropped if classify has changed since the request went out.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Needs the intent extras "id", a decimal integer string that is parsed again for every request,
 * and "realName".
 */
public class QitakeyongjifenActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private RadioButton jinri;
    private RadioButton zhou;
    private RadioButton yue;
    private RadioButton lishi;
    private RadioButton fenpei1;
    /**
     * text to text4 are the empty-state labels for classify 1 to 5. Each is shown in place of its
     * list when a first page comes back with no rows.
     */
    private TextView text;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    /**
     * Row view cache shared by all five list adapters. textView24 gets the source label,
     * textView25 the createDate and textView26 the integral. It is stored as the row's tag, so
     * recycled rows skip the findViewById calls.
     */
    public class ViewHolder {
        public TextView textView24;
        public TextView textView26;
        public TextView textView25;
    }
    /**
     * Only its initial check is set here. Selection changes are handled by each button's own
     * listener.
     */
    private RadioGroup mGroup;
    /**
     * Page i shows the list for classify i + 1.
     */
    private ViewPager mPager;//页卡内容
    /**
     * The five pages built by getData1. The pager adapter reuses these same view objects, so a
     * page keeps its rows while the pager has it detached.
     */
    private List<View> viewList;
    /**
     * wode to wode4 are the lists for classify 1 to 5. They are paired in the same order with
     * adapter to adapter4 and with text to text4.
     */
    private ListViewForScrollView wode;
    private ListViewForScrollView wode1;
    private ListViewForScrollView wode2;
    private ListViewForScrollView wode3;
    private ListViewForScrollView wode4;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private MyAdapter4 adapter4;
    /**
     * Rows of the most recent first-page reply, grown in place by load-more. It is null until
     * Analysis1 first runs, and until then Analysis11 returns null without parsing.
     */
    private List<JSONObject> list1 = null;
    /**
     * This is the request body for the next page. It is rebuilt after every parse from the
     * response's nextId, the current classify, and the clientId from the intent's "id" extra, whose
     * points these are. It is sent only by getFromServer11.
     */
    private JSONObject js_request1 = new JSONObject();
    /**
     * Selected tab, from 1 to 5. It is read when request bodies are built, when replies are
     * matched to the tab, and when a parse picks which list and adapter to update. It starts at 1
     * to match the initially checked jinri button.
     */
    private int classify = 1;
    /**
     * Shows the reply's assignable value. Only first-page parses set it.
     */
    private TextView jifen;
    private TextView name;
    /**
     * Indicator views, one per tab. Each tab change makes its own indicator visible and hides the
     * other four.
     */
    private View view1,view2,view3,view4,view5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qitakeyongjifen);
        intview();
    }
    /**
     * The first fetch happens here, not in onCreate, so the current tab also reloads each time the
     * activity comes back to the foreground.
     */
    protected void onResume() {
        super.onResume();
        getFromServer();
    }
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        jifen = (TextView) findViewById(R.id.jifen);
        String realName = getIntent().getStringExtra("realName");
        name = (TextView) findViewById(R.id.name);
        // A null realName extra is rendered as the text null, by Java string concatenation, in
        // front of the suffix.
        name.setText(realName+"可用积分");
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
                QitakeyongjifenActivity.this.finish();
            }
        });
        mPager = (ViewPager) findViewById(R.id.viewpager);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        jinri = (RadioButton) findViewById(R.id.jinri);
        zhou = (RadioButton) findViewById(R.id.zhou);
        yue = (RadioButton) findViewById(R.id.yue);
        lishi = (RadioButton) findViewById(R.id.lishi);
        fenpei1 = (RadioButton) findViewById(R.id.fenpei1);
        mGroup = (RadioGroup) findViewById(R.id.grop);
        // This check runs before any button listener is attached, so it triggers no fetch.
        // onResume makes the first request, with classify 1.
        mGroup.check(R.id.jinri);
        initViewPager();
// A CompoundButton listener is called on uncheck as well as check, so the isChecked test lets only
// the newly selected button act. classify is set before getFromServer so the request body and the
// reply filter both use the new tab. The four listeners below repeat this with classify 2 to 5 and
// pages 1 to 4.
jinri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            classify=1;
            getFromServer();
            // If the page actually changes, onPageSelected runs. It re-checks this already-checked
            // button, which does not call the listener again, and posts one more getFromServer
            // after 100 ms.
            mPager.setCurrentItem(0);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);
        }
    }
});
        zhou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){classify=2;
                getFromServer();
                mPager.setCurrentItem(1);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.INVISIBLE);
                view4.setVisibility(View.INVISIBLE);
                view5.setVisibility(View.INVISIBLE);}
            }
        });
        yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){classify=3;
                    getFromServer();
                    mPager.setCurrentItem(2);
                    view1.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.VISIBLE);
                    view4.setVisibility(View.INVISIBLE);
                    view5.setVisibility(View.INVISIBLE);
                }
            }
        });
        lishi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){classify=4;
                    getFromServer();
                    mPager.setCurrentItem(3);
                    view1.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    view4.setVisibility(View.VISIBLE);
                    view5.setVisibility(View.INVISIBLE);}
            }
        });
        fenpei1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){classify=5;
                    getFromServer();
                    mPager.setCurrentItem(4);
                    view1.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    view4.setVisibility(View.INVISIBLE);
                    view5.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewList = getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));//设置适配器
//        同时实现 切换页卡时，标题页的状态也改变。
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                // Page arg0 maps to classify arg0 + 1. setChecked calls that button's listener
                // only if it was not already checked; the listener sets classify, sends a request
                // and calls setCurrentItem on the page already shown. The posted runnable then
                // requests again 100 ms later, using whatever classify is current at that moment.
                switch (arg0) {
                    case 0:
                        jinri.setChecked(true);
                        Runnable runnable = new Runnable(){
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        // The Handler is created on the main thread, so the delayed runnable also
                        // runs there.
                        new Handler().postDelayed(runnable , 100);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        zhou.setChecked(true);
                        Runnable runnable1 = new Runnable(){
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        new Handler().postDelayed(runnable1 , 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        yue.setChecked(true);
                        Runnable runnable2 = new Runnable(){
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        new Handler().postDelayed(runnable2 , 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        lishi.setChecked(true);
                        Runnable runnable3 = new Runnable(){
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        new Handler().postDelayed(runnable3 , 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        fenpei1.setChecked(true);
                        Runnable runnable4 = new Runnable(){
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        new Handler().postDelayed(runnable4 , 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.VISIBLE);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    /**
     * 获取ViewList
     */
    public List<View> getData1() {
        viewList = new ArrayList<>();
        final LayoutInflater
                mInflater = LayoutInflater.from(this);
        View tab01 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop =
                (PullToRefreshLayout) tab01.findViewById(R.id.refresh_view);
        // Each pull handler waits 200 ms, queues the request and reports the pull finished right
        // away, without waiting for the reply. Both handlers act on the current classify, not on
        // this page's.
        pop.setOnPullListener(
                new PullToRefreshLayout.OnPullListener() {
                    @Override
                    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout1) {
                        // An anonymous Handler on the main thread. The empty message, delivered
                        // after 200 ms, is only a trigger for handleMessage.
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                getFromServer();
                                pullToRefreshLayout1.refreshFinish(0);
                            }
                        }.sendEmptyMessageDelayed(0, 200);
                    }
                    @Override
                    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                getFromServer11();
                                pullToRefreshLayout.loadmoreFinish(0);
                            }
                        }.sendEmptyMessageDelayed(0, 200);
                    }
                });
        // Page 0, classify 1. The same layout id wode is looked up inside each separately inflated
        // page, so each lookup finds that page's own list.
        wode = (ListViewForScrollView) tab01.findViewById(R.id.
                wode);
        adapter = new MyAdapter(this);
        wode.setAdapter(adapter);
        wode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        text = (TextView) tab01.findViewById(R.id.text);
        wode.setFocusable(false);
        // Page 1, classify 2.
        View tab02 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop1 =
                (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        pop1.setOnPullListener(
                new PullToRefreshLayout.OnPullListener() {
                    @Override
                    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout1) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                getFromServer();
                                pullToRefreshLayout1.refreshFinish(0);
                            }
                        }.sendEmptyMessageDelayed(0, 200);
                    }
                    @Override
                    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                getFromServer11();
                                pullToRefreshLayout.loadmoreFinish(0);
                            }
                        }.sendEmptyMessageDelayed(0, 200);
                    }
                });
        wode1 = (ListViewForScrollView) tab02.findViewById(R.id.
                wode);
        adapter1 = new MyAdapter1(this);
        wode1.setAdapter(adapter1);
        wode1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        text1 = (TextView) tab02.findViewById(R.id.text);
        wode1.setFocusable(false);
        // Despite its name, tab04 becomes page 2 (classify 3), as set by the add order below.
        View tab04= mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop2=
                (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        wode2 = (ListViewForScrollView) tab04.findViewById(R.id.  wode);
        adapter2 = new MyAdapter2(this);
        wode2.setAdapter(adapter2);
        wode2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            }
        });
        text2 = (TextView) tab04.findViewById(R.id.text);
        wode2.setFocusable(false);
        // Despite its name, tab03 becomes page 3 (classify 4).
        View tab03 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop3 =
                (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setOnPullListener(
                new PullToRefreshLayout.OnPullListener() {
                    @Override
                    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout1) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                getFromServer();
                                pullToRefreshLayout1.refreshFinish(0);
                            }
                        }.sendEmptyMessageDelayed(0, 200);
                    }
                    @Override
                    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                getFromServer11();
                                pullToRefreshLayout.loadmoreFinish(0);
                            }
                        }.sendEmptyMessageDelayed(0, 200);
                    }
                });
        text3 = (TextView) tab03.findViewById(R.id.text);
        wode3 = (ListViewForScrollView) tab03.findViewById(R.id.
                wode);
        adapter3 = new MyAdapter3(this);
        wode3.setAdapter(adapter3);
        wode3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        wode3.setFocusable(false);
        // Page 4, classify 5.
        View tab05 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop4 =
                (PullToRefreshLayout) tab05.findViewById(R.id.refresh_view);
        pop4.setOnPullListener(
                new PullToRefreshLayout.OnPullListener() {
                    @Override
                    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout1) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                getFromServer();
                                pullToRefreshLayout1.refreshFinish(0);
                            }
                        }.sendEmptyMessageDelayed(0, 200);
                    }
                    @Override
                    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                getFromServer11();
                                pullToRefreshLayout.loadmoreFinish(0);
                            }
                        }.sendEmptyMessageDelayed(0, 200);
                    }
                });
        text4 = (TextView) tab05.findViewById(R.id.text);
        wode4 = (ListViewForScrollView) tab05.findViewById(R.id.
                wode);
        adapter4 = new MyAdapter4(this);
        wode4.setAdapter(adapter4);
        wode4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        wode4.setFocusable(false);
        // The add order fixes the page indices: tab01, tab02, tab04, tab03 and tab05 become pages
        // 0 to 4, matching wode to wode4 and classify 1 to 5.
        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        viewList.add(tab05);
        return viewList;
    }
    /**
     * Parses a first-page reply. It shows the assignable balance, stores the next-page request,
     * switches the selected tab between its list and its empty-state text, and gives the rows to
     * that tab's adapter. The adapter keeps list1 itself, not a copy, which is what lets
     * Analysis11 append to it.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException
    {
        // list1 is reset before parsing. If a later step throws, list1 is left empty and is no
        // longer the list any adapter shows.
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        String assignable = jsonObject.optString("assignable");
        jifen.setText(assignable);
        // optInt gives 0 when nextId is absent or not numeric, and the next load-more then sends
        // nextId 0.
        int nextId = jsonObject.optInt("nextId");
        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Load-more asks for the same member as the first page: the intent's "id".
        int clientId = Integer.valueOf(getIntent().getStringExtra("id"));
        // Example: a reply with nextId 20 on the classify 3 tab leaves js_request1 holding
        // clientId, nextId 20 and classify 3. put overwrites each key, so values from an earlier
        // tab do not linger.
        try {
            js_request1.put("clientId",clientId);
            js_request1.put("nextId", nextId);
            js_request1.put("classify", classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getJSONArray throws if myAssignables is missing or not an array. The caller catches this
        // after jifen and js_request1 have already been updated.
        JSONArray orgInfo = jsonObject.getJSONArray("myAssignables");
        // An empty page swaps the tab's list for its placeholder text, and a non-empty page swaps
        // them back. A classify outside 1 to 5 changes neither.
        if(orgInfo.length()==0){
            if(classify==1){
                text.setVisibility(View.VISIBLE);
                wode.setVisibility(View.GONE);
            }else if(classify==2){
                text1.setVisibility(View.VISIBLE);
                wode1.setVisibility(View.GONE);
            }else if(classify==3){
                text2.setVisibility(View.VISIBLE);
                wode2.setVisibility(View.GONE);
            }else if(classify==4){
                text3.setVisibility(View.VISIBLE);
                wode3.setVisibility(View.GONE);
            }else if(classify==5){
                text4.setVisibility(View.VISIBLE);
                wode4.setVisibility(View.GONE);
            }
        }else {
            if(classify==1){
                wode.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
            }else if(classify==2){
                wode1.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
            }else if(classify==3){
                wode2.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
            }else if(classify==4){
                wode3.setVisibility(View.VISIBLE);
                text3.setVisibility(View.GONE);
            }else if(classify==5){
                wode4.setVisibility(View.VISIBLE);
                text4.setVisibility(View.GONE);
            }
        }
        // getString and getInt throw when a row lacks integral or has a non-integer source. That
        // aborts the whole page before any adapter sees it.
        for(int i=0;i<orgInfo.length();i++){
            JSONObject name = orgInfo.getJSONObject(i);
            name.optString("createDate");
            name.getString("integral");
            name.optString("realName");
            name.getInt("source");
            list1.add(name);
        }
        // Only the current classify's adapter receives the list. The other tabs keep showing what
        // they last had.
        if(classify==1){
        adapter.setdata(list1);}
        else if(classify==2) {
            adapter1.setdata(list1);
        } else if(classify==3) {
            adapter2.setdata(list1);
        } else if(classify==4) {
            adapter3.setdata(list1);
        } else if(classify==5) {
            adapter4.setdata(list1);
        }
        return list1;
    }
    /**
     * Parses a load-more reply, appends its rows to list1 and passes list1 to the current tab's
     * adapter again to refresh it. Unlike Analysis1, it leaves jifen and the empty-state views
     * alone, so an empty page changes nothing visible.
     */
    public List<JSONObject> Analysis11( String jsonStr) throws JSONException
    {
        if(list1==null){return list1;}
        final JSONObject jsonObject = new JSONObject(jsonStr);
        int nextId = jsonObject.optInt("nextId");
        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        int clientId = Integer.valueOf(getIntent().getStringExtra("id"));
        try {
            js_request1.put("clientId",clientId);
            js_request1.put("nextId", nextId);
            js_request1.put("classify", classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray orgInfo = jsonObject.getJSONArray("myAssignables");
        // Rows are added after the existing ones, in reply order. If a row fails the integral or
        // source check, the earlier rows of this page are already in list1 when the loop stops,
        // but the adapter is not notified.
        for(int i=0;i<orgInfo.length();i++){
            JSONObject name = orgInfo.getJSONObject(i);
            name.optString("createDate");
            name.getString("integral");
            name.getInt("source");
            name.optString("realName");
            list1.add(name);
        }
        if(classify==1){
            adapter.setdata(list1);}
        else if(classify==2) {
            adapter1.setdata(list1);
        } else if(classify==3) {
            adapter2.setdata(list1);
        } else if(classify==4) {
            adapter3.setdata(list1);
        } else if(classify==5) {
            adapter4.setdata(list1);
        }  return  list1;
    }
    /**
     * Requests the first page of the current classify for the member in the id extra. On success,
     * the reply goes to Analysis1 only if the tab is unchanged.
     */
    public void getFromServer(){
        JSONObject js_request = new JSONObject();
        try {
            String id1 = getIntent().getStringExtra("id");
            // Integer.valueOf throws NumberFormatException, not JSONException, when the id extra
            // is null or not numeric, so that case is not caught here.
            int id = Integer.valueOf(id1).intValue();
            js_request.put("clientId",id);
            js_request.put("classify", classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same endpoint as load-more. The two requests differ only in the body: this one has no
        // nextId.
        RequestParams params = new RequestParams(App.jiekou + "employee/myAssignables");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        // Captured when the request is sent, so onSuccess can compare it with classify when the
        // reply arrives.
        final int sentClassify = classify;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // A response for a tab that is no longer selected is dropped. The newly
                    // selected tab requests its own first page.
                    if(sentClassify!=classify){return;}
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends the body stored by the last parse, so it always asks for the page after the last one
     * parsed, under that parse's classify.
     */
    public void getFromServer11(){
        RequestParams params = new RequestParams(App.jiekou + "employee/myAssignables");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        // Read from the body rather than the field because js_request1 may still hold an earlier
        // tab's classify. Before any parse the body is empty and this is 0, which never equals a
        // classify from 1 to 5, so that reply is dropped.
        final int sentClassify = js_request1.optInt("classify");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    if(sentClassify!=classify){return;}
                    Analysis11(responseInfo);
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
    /**
     * 积分列表适配器
     *
     */
    private class MyAdapter4 extends BaseAdapter {
        /**
         * Starts empty, so getCount is 0 before any data arrives. setdata then replaces it with
         * the caller's list itself.
         */
        private   List<JSONObject>arrayList =new ArrayList<JSONObject>();
        private LayoutInflater mInflater;
        public MyAdapter4(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject>list1){
          // Keeps the reference, so rows later appended to list1 show after the next
          // notifyDataSetChanged.
          arrayList =list1;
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the layout params on the row's root element in
                // XML are not applied.
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // getInt throws if source is missing or not an integer. The catch then leaves this
                // row with whatever text it held before.
                int source = arrayList.get(position).getInt("source");
            // Sources 3 and 4 add the row's realName to the label. A source outside 0 to 5 sets no
            // label, so a recycled row keeps its previous label.
            if(source==0){
                holder.textView24.setText("公司充值");
            }else if(source==1) {
                holder.textView24.setText("任务奖励");
            }else if(source==2){
                holder.textView24.setText("申请得到积分");
            }else if(source==3){
                holder.textView24.setText("同意"+arrayList.get(position).optString("realName")+"申请,给予积分");
            }else if(source==4){
                holder.textView24.setText("分配给"+arrayList.get(position).optString("realName")+"积分");
            }else if(source==5){
                holder.textView24.setText("分配获得");
            }
            holder.textView25.setText(arrayList.get(position).optString("createDate"));
            // integral uses getString, so a missing value throws after the label and date have
            // already been set.
            holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Adapter for the classify 4 tab. It renders rows exactly as MyAdapter4 does.
     */
    private class MyAdapter3 extends BaseAdapter {
        private   List<JSONObject>arrayList =new ArrayList<JSONObject>();
        private LayoutInflater mInflater;
        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject>list1){
            arrayList =list1;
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                int source = arrayList.get(position).getInt("source");
                if(source==0){
                    holder.textView24.setText("公司充值");
                }else if(source==1) {
                    holder.textView24.setText("任务奖励");
                }else if(source==2){
                    holder.textView24.setText("申请得到积分");
                }else if(source==3){
                    holder.textView24.setText("同意"+arrayList.get(position).optString("realName")+"申请,给予积分");
                }else if(source==4){
                    holder.textView24.setText("分配给"+arrayList.get(position).optString("realName")+"积分");
                }else if(source==5){
                    holder.textView24.setText("分配获得");
                }
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Adapter for the classify 3 tab. It renders rows exactly as MyAdapter4 does.
     */
    private class MyAdapter2 extends BaseAdapter {
        private   List<JSONObject>arrayList =new ArrayList<JSONObject>();
        private LayoutInflater mInflater;
        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject>list1){
            arrayList =list1;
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                int source = arrayList.get(position).getInt("source");
                if(source==0){
                    holder.textView24.setText("公司充值");
                }else if(source==1) {
                    holder.textView24.setText("任务奖励");
                }else if(source==2){
                    holder.textView24.setText("申请得到积分");
                }else if(source==3){
                    holder.textView24.setText("同意"+arrayList.get(position).optString("realName")+"申请,给予积分");
                }else if(source==4){
                    holder.textView24.setText("分配给"+arrayList.get(position).optString("realName")+"积分");
                }else if(source==5){
                    holder.textView24.setText("分配获得");
                }
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Adapter for the classify 2 tab. It matches MyAdapter4 except for the labels of sources 3 and
     * 4.
     */
    private class MyAdapter1 extends BaseAdapter {
        private   List<JSONObject>arrayList =new ArrayList<JSONObject>();
        private LayoutInflater mInflater;
        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject>list1){
            arrayList =list1;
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                int source = arrayList.get(position).getInt("source");
                if(source==0){
                    holder.textView24.setText("公司充值");
                }else if(source==1) {
                    holder.textView24.setText("任务奖励");
                }else if(source==2){
                    holder.textView24.setText("申请得到积分");
                }else if(source==3){
                    // Sources 3 and 4 use fixed labels here and do not read realName.
                    holder.textView24.setText("申请给予积分");
                }else if(source==4){
                    holder.textView24.setText("分配积分");
                }else if(source==5){
                    holder.textView24.setText("分配获得");
                }
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Adapter for the classify 1 tab. It renders rows exactly as MyAdapter4 does.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject>arrayList =new ArrayList<JSONObject>();
        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject>list1){
            arrayList =list1;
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                int source = arrayList.get(position).getInt("source");
                if(source==0){
                    holder.textView24.setText("公司充值");
                }else if(source==1) {
                    holder.textView24.setText("任务奖励");
                }else if(source==2){
                    holder.textView24.setText("申请得到积分");
                }else if(source==3){
                    holder.textView24.setText("同意"+arrayList.get(position).optString("realName")+"申请,给予积分");
                }else if(source==4){
                    holder.textView24.setText("分配给"+arrayList.get(position).optString("realName")+"积分");
                }else if(source==5){
                    holder.textView24.setText("分配获得");
                }
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Serves the prebuilt pages. instantiateItem adds the stored view and returns that view as the
     * page key, so isViewFromObject is an identity test. destroyItem only detaches the view, and
     * the same object is added again when the page returns.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }
        //获取当前窗体界面数
        @Override
        public int getCount() {
            return viewList.size();
        }
        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        //将当前View添加到ViewGroup中
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // addView throws if the view already has a parent. destroyItem detaches the view, so
            // it can be added again.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
        //销毁一个页卡
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }
}
