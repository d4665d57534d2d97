/*
 * Displays a client's integral-detail records in five categories, one ViewPager page per category,
 * and loads them from the server. The radio buttons, the pager and the indicator views view1 to
 * view5 are kept in step. Each change of tab sets classify (1 to 5) and calls getFromServer, which
 * posts the client id from the "config" preferences together with classify to
 * employee/integralDetails. Analysis1 puts the reply's integralDetails rows into the adapter of
 * the page that classify names, switches that page between its list and its empty-state text, and
 * saves the reply's nextId into js_request1. A pull-up on a page posts js_request1 through
 * getFromServer11, and Analysis11 appends the next rows to the shared list1; both getFromServer
 * and getFromServer11 ignore a reply whose classify is no longer the selected one.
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
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Shenqingmingxi1 extends AppCompatActivity {
    //定义变量
    private ListViewForScrollView wode,wode1,wode2,wode3,wode4,wode5;
    private List<View> viewList;//ViewPager的数据源
    private RadioGroup mGroup;
    /**
     * Tab indicators: in every radio listener and in every onPageSelected case, exactly one of
     * view1 to view5 is set VISIBLE and the other four INVISIBLE.
     */
    private View view1,view2,view3,view4,view5,view6;
    private ViewPager mPager;
    /**
     * The first five buttons map to classify and pager page as follows: jinri 1 and page 0, zhou 2
     * and page 1, yue 3 and page 2, lishi 4 and page 3, fenpei1 5 and page 4.
     */
    private RadioButton zhou, yue, lishi,jinri,fenpei1,dashang;
    /**
     * Empty-state labels, one per page, shown by Analysis1 when a reply has no rows; text to text4
     * sit on pages 0 to 4, so textN always belongs to the page for classify N+1.
     */
    private TextView text;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text_fanhui;
    /**
     * Row adapters for the page lists; adapter to adapter4 are created in getData1 and fed by
     * Analysis1 and Analysis11 according to classify.
     */
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private MyAdapter4 adapter4;
    private MyAdapter5 adapter5;
    /**
     * Shared by all tabs: Analysis1 replaces it with a fresh list for the current classify and
     * hands that same object to the adapter, and Analysis11 appends to it, so a load-more extends
     * the list most recently delivered by Analysis1.
     */
    private List<JSONObject> list1 = null; // 存放解析出来的数据
    /**
     * Body sent by getFromServer1; getFromServer fills a separate local object of the same name,
     * not this field.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Load-more request body, rewritten from each parsed reply as clientId, nextId and classify;
     * it stays an empty object until the first reply has been parsed.
     */
    private JSONObject js_request1 = new JSONObject();
    /**
     * Selected category, 1 to 5, set by the radio listeners before each fetch; it is read again
     * when a reply arrives, both for the stale-reply check and to choose which page's views and
     * adapter Analysis1 or Analysis11 update.
     */
    private int classify = 1;//初始值是1
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenqingmingxi1);

        text_fanhui = (TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        mPager = (ViewPager) findViewById(R.id.viewpager);//mPager是ViewPager控件
        view1 = findViewById(R.id.view1);//下面五个view对应五个选项
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);

        jinri = (RadioButton) findViewById(R.id.jinri);
        zhou = (RadioButton) findViewById(R.id.zhou);
        yue = (RadioButton) findViewById(R.id.yue);
        lishi = (RadioButton) findViewById(R.id.lishi);
        fenpei1 = (RadioButton) findViewById(R.id.fenpei1);
        dashang = (RadioButton) findViewById(R.id.dashang);

        // Must run before any fetch can complete: Analysis1 and Analysis11 write to wode to wode4,
        // text to text4 and adapter to adapter4, which are assigned only inside getData1.
        initViewPager();
        mGroup = (RadioGroup) findViewById(R.id.grop);
        // Checked before any OnCheckedChangeListener is attached, so this sends no request; the
        // first load of classify 1 comes from onResume.
        mGroup.check(R.id.jinri);
        // The isChecked guard matters because the group unchecks the previously checked button,
        // which calls that button's listener with false; only the newly checked button acts.
        // classify is assigned before getFromServer because that method copies it into the request
        // body and into its stale-reply check.
        jinri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    classify = 1;
                    getFromServer();
                    // When the page actually changes, setCurrentItem triggers onPageSelected,
                    // which posts one more getFromServer for the same classify 100 ms later;
                    // whichever reply is parsed last sets the rows.
                    mPager.setCurrentItem(0);
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    view4.setVisibility(View.INVISIBLE);
                    view5.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Same steps as for jinri, with classify 2 and page 1.
        zhou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    classify = 2;
                    getFromServer();

                    mPager.setCurrentItem(1);

                    view1.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    view4.setVisibility(View.INVISIBLE);
                    view5.setVisibility(View.INVISIBLE);

                }
            }
        });

        // Same steps with classify 3 and page 2, the page built from tab04.
        yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    classify = 3;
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
        // Same steps with classify 4 and page 3, the page built from tab03.
        lishi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    classify = 4;
                    getFromServer();
                    mPager.setCurrentItem(3);
                    view1.setVisibility(View.INVISIBLE);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    view4.setVisibility(View.VISIBLE);
                    view5.setVisibility(View.INVISIBLE);

                }
            }
        });

        // Same steps with classify 5 and page 4.
        fenpei1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    classify = 5;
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

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the current classify each time the activity comes to the foreground, including
        // the first start with classify 1; the reply goes through Analysis1, so that page's rows
        // and list1 are replaced rather than appended to.
        getFromServer();
    }
    //初始化ViewPager
    private void initViewPager() {

        // getData1 also assigns viewList itself; the same list object is handed to the pager
        // adapter.
        viewList = getData1();//填充ViewList，其实就是五个子页面的显示

        mPager.setAdapter(new MyViewPagerAdapter(viewList));//设置适配器
        // Swipes and setCurrentItem calls both arrive in onPageSelected, which mirrors the page
        // back onto the radio buttons and the indicators.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // For a swipe, setChecked(true) on the page's button runs that button's listener,
            // which sets classify and sends a request at once; the runnable posted below sends
            // another 100 ms later, when classify already holds the new value. When the change
            // came from a radio tap, that button is already checked, so only the delayed request
            // is added to the tap's own.
            @Override
            public void onPageSelected(int position) {
                //监听ViewPager的选中页，把相应页的button设置checked为true
                switch (position) {
                    case 0:
                        // Checking a button inside the RadioGroup makes the group uncheck the
                        // previously checked one, so the setChecked(false) calls that follow find
                        // the other buttons already unchecked.
                        jinri.setChecked(true);
                        zhou.setChecked(false);
                        yue.setChecked(false);
                        lishi.setChecked(false);
                        fenpei1.setChecked(false);
                        // The Handler is created on the main thread, so the runnable runs there
                        // too; its request uses whatever classify holds when it runs, not when it
                        // was posted.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }

                        };
                        Handler handler = new Handler();
                        handler.postDelayed(runnable, 100);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;

                    case 1:
                        // Page 1 maps to zhou and classify 2; otherwise the same steps as page 0.
                        zhou.setChecked(true);
                        jinri.setChecked(false);
                        yue.setChecked(false);
                        lishi.setChecked(false);
                        fenpei1.setChecked(false);
                        Runnable runnable1 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }

                        };
                        Handler handler1 = new Handler();
                        handler1.postDelayed(runnable1, 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;


                    case 2:
                        // Page 2 maps to yue and classify 3.
                        yue.setChecked(true);
                        jinri.setChecked(false);
                        zhou.setChecked(false);
                        lishi.setChecked(false);
                        fenpei1.setChecked(false);
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }

                        };
                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;

                    case 3:
                        // Page 3 maps to lishi and classify 4.
                        lishi.setChecked(true);
                        jinri.setChecked(false);
                        yue.setChecked(false);
                        zhou.setChecked(false);
                        fenpei1.setChecked(false);
                        Runnable runnable3 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }

                        };
                        Handler handler3 = new Handler();
                        handler3.postDelayed(runnable3, 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;

                    case 4:
                        // Page 4 maps to fenpei1 and classify 5.
                        fenpei1.setChecked(true);
                        lishi.setChecked(false);
                        jinri.setChecked(false);
                        yue.setChecked(false);
                        zhou.setChecked(false);
                        Runnable runnable4 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }

                        };
                        Handler handler4 = new Handler();
                        handler4.postDelayed(runnable4, 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 填充ViewPager的数据适配器
    private class MyViewPagerAdapter extends PagerAdapter {
        /**
         * The prebuilt page views from getData1; pages are never re-inflated, so a page removed by
         * destroyItem keeps its list, adapter and empty-state text when the pager adds it back.
         */
        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // Five pages, the size of the list getData1 returns.
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the page's key object.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view for this position and returns that same view as the key that
            // isViewFromObject compares.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view only from the container; it stays in viewList for reuse.
            container.removeView(viewList.get(position));
        }
    }

    /**
     * Inflates the same layout five times, giving each page its own pull-to-refresh container,
     * list, adapter and empty-state text, and returns them in pager order. Every pull listener
     * calls the same getFromServer or getFromServer11, so which page is updated depends on
     * classify, not on which page was pulled.
     */
    public List<View> getData1() {
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Page 0, classify 1: list wode, adapter, empty text text.
        View tab01 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop = (PullToRefreshLayout) tab01.findViewById(R.id.refresh_view);
        // Pull-down waits 200 ms on a main-thread Handler, then sends getFromServer for the
        // current classify.
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        getFromServer();
                        // Called right after the request is sent, not from the request callback,
                        // so the refresh indicator closes before the reply arrives.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                // Pull-up waits 200 ms, then sends the saved js_request1 through getFromServer11;
                // before any first batch has been parsed, js_request1 is empty and
                // getFromServer11's classify check discards the reply.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 加载操作
                        getFromServer11();

                        // Closes the load-more indicator as soon as the request is sent.
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        // The list for classify 1; Analysis1 switches its visibility against text.
        wode = (ListViewForScrollView) tab01.findViewById(R.id.wode);
        adapter = new MyAdapter(Shenqingmingxi1.this);
        wode.setAdapter(adapter);
        wode.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
        // Empty-state label for this page, shown instead of wode when a first batch has no rows.
        text = (TextView)tab01.findViewById(R.id.text);
        wode.setFocusable(false);


        // Page 1, classify 2: wode1, adapter1, text1; pull handling is the same as on page 0.
        View tab02 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 加载操作
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        wode1 = (ListViewForScrollView) tab02.findViewById(R.id.wode);
        adapter1 = new MyAdapter1(Shenqingmingxi1.this);
        wode1.setAdapter(adapter1);
        wode1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
        text1 = (TextView)tab02.findViewById(R.id.text);
        wode1.setFocusable(false);

        // Inflated third and added as page 2, classify 3: wode2, adapter2, text2.
        View tab04 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 加载操作
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        wode2 = (ListViewForScrollView) tab04.findViewById(R.id.wode);
        adapter2 = new MyAdapter2(Shenqingmingxi1.this);
        wode2.setAdapter(adapter2);
        wode2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
        text2 = (TextView)tab04.findViewById(R.id.text);

        wode2.setFocusable(false);
        // Inflated fourth but added as page 3, classify 4: wode3, adapter3, text3.
        View tab03 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 加载操作
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        text3 = (TextView)tab03.findViewById(R.id.text);

        wode3 = (ListViewForScrollView) tab03.findViewById(R.id.wode);
        adapter3 = new MyAdapter3(Shenqingmingxi1.this);
        wode3.setAdapter(adapter3);
        wode3.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });

        wode3.setFocusable(false);

        // Page 4, classify 5: wode4, adapter4, text4.
        View tab05 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop4 = (PullToRefreshLayout) tab05.findViewById(R.id.refresh_view);
        pop4.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 加载操作
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        text4 = (TextView)tab05.findViewById(R.id.text);

        wode4 = (ListViewForScrollView) tab05.findViewById(R.id.wode);
        adapter4 = new MyAdapter4(Shenqingmingxi1.this);
        wode4.setAdapter(adapter4);
        wode4.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });

        wode4.setFocusable(false);
        // The order of these adds, not the order of inflation, fixes page indices: tab04 goes
        // before tab03, so page index i holds the views for classify i+1; for example page 2 is
        // tab04 with wode2, matching yue's setCurrentItem(2) and Analysis1's classify 3 branch.
        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        viewList.add(tab05);
        return viewList;
    }

    //第一页的listview适配器
    private class MyAdapter extends BaseAdapter
    {
        /**
         * Starts empty so getCount returns 0 before setdata; setdata replaces it with the caller's
         * list object itself, so later appends to list1 show here once notifyDataSetChanged runs.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Stores the reference without copying and asks the list view to redraw.
         */
        public void setdata(List<JSONObject> list1)
        {
            arrayList = list1;
            notifyDataSetChanged();
        }


        @Override
        public int getCount()
        {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row's holder when the list passes one in, so findViewById runs
            // once per inflated row instead of once per bind.
            Shenqingmingxi1.ViewHolder holder;
            // 将布局实例化到converView中
            if (convertView == null)
            {
                holder = new Shenqingmingxi1.ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) (convertView.findViewById(R.id.textView24));//申请理由
                holder.textView26 = (TextView) (convertView.findViewById(R.id.textView26));//积分
                holder.textView25 = (TextView) (convertView.findViewById(R.id.textView25));//申请时间
                // Stored as the tag; the else branch relies on every convertView having been built
                // by this branch.
                convertView.setTag(holder);
            } else
            {
                holder = (Shenqingmingxi1.ViewHolder) convertView.getTag();
            }
            try
            {
                // getInt throws JSONException when source is missing or not numeric; the catch
                // below then also skips the date and integral, so a recycled row keeps its
                // previous texts.
                int source = arrayList.get(position).getInt("source");//获取source的值
                // Maps source codes 0 to 5 to a reason text; any other value leaves textView24
                // untouched, so a recycled row shows its earlier reason.
                if (source == 0) {
                    holder.textView24.setText("公司充值");
                } else if (source == 1) {
                    holder.textView24.setText("任务奖励");
                } else if (source == 2) {
                    holder.textView24.setText("申请得到积分");
                } else if (source == 3) {
                    // Codes 3 and 4 embed the record's realName; optString does not throw when it
                    // is absent.
                    holder.textView24.setText("同意" + arrayList.get(position).optString("realName") + "申请,给予积分");
                } else if (source == 4) {
                    holder.textView24.setText("分配给" + arrayList.get(position).optString("realName") + "积分");
                } else if (source == 5) {
                    holder.textView24.setText("分配获得");
                }


                // createDate is read with optString, so a missing date does not abort the row.
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                // getString throws when integral is missing; a numeric value is converted, so an
                // integral of 50 is shown as "50".
                holder.textView26.setText(arrayList.get(position).getString("integral"));

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Renders rows like MyAdapter, except that codes 3 and 4 show fixed texts without realName; it
     * serves page 1, classify 2.
     */
    private class MyAdapter1 extends BaseAdapter
    {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter1(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1)
        {
            arrayList = list1;
            notifyDataSetChanged();
        }


        @Override
        public int getCount()
        {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Shenqingmingxi1.ViewHolder holder;
            // 将布局实例化到converView中
            if (convertView == null)
            {
                holder = new Shenqingmingxi1.ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) (convertView.findViewById(R.id.textView24));//申请理由
                holder.textView26 = (TextView) (convertView.findViewById(R.id.textView26));//积分
                holder.textView25 = (TextView) (convertView.findViewById(R.id.textView25));//申请时间
                convertView.setTag(holder);
            } else
            {
                holder = (Shenqingmingxi1.ViewHolder) convertView.getTag();
            }
            try
            {
                int source = arrayList.get(position).getInt("source");//获取source的值
                if (source == 0) {
                    holder.textView24.setText("公司充值");
                } else if (source == 1) {
                    holder.textView24.setText("任务奖励");
                } else if (source == 2) {
                    holder.textView24.setText("申请得到积分");
                } else if (source == 3) {
                    holder.textView24.setText("申请给予积分");
                } else if (source == 4) {
                    holder.textView24.setText("分配积分");
                } else if (source == 5) {
                    holder.textView24.setText("分配获得");
                }

                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return convertView;
        }
    }



    /**
     * Same row rendering as MyAdapter; serves page 2, classify 3.
     */
    private class MyAdapter2 extends BaseAdapter
    {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter2(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1)
        {
            arrayList = list1;
            notifyDataSetChanged();
        }


        @Override
        public int getCount()
        {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Shenqingmingxi1.ViewHolder holder;
            // 将布局实例化到converView中
            if (convertView == null)
            {
                holder = new Shenqingmingxi1.ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) (convertView.findViewById(R.id.textView24));//申请理由
                holder.textView26 = (TextView) (convertView.findViewById(R.id.textView26));//积分
                holder.textView25 = (TextView) (convertView.findViewById(R.id.textView25));//申请时间
                convertView.setTag(holder);
            } else
            {
                holder = (Shenqingmingxi1.ViewHolder) convertView.getTag();
            }
            try
            {
                int source = arrayList.get(position).getInt("source");//获取source的值
                if (source == 0) {
                    holder.textView24.setText("公司充值");
                } else if (source == 1) {
                    holder.textView24.setText("任务奖励");
                } else if (source == 2) {
                    holder.textView24.setText("申请得到积分");
                } else if (source == 3) {
                    holder.textView24.setText("同意" + arrayList.get(position).optString("realName") + "申请,给予积分");
                } else if (source == 4) {
                    holder.textView24.setText("分配给" + arrayList.get(position).optString("realName") + "积分");
                } else if (source == 5) {
                    holder.textView24.setText("分配获得");
                }


                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Same row rendering as MyAdapter; serves page 3, classify 4.
     */
    private class MyAdapter3 extends BaseAdapter
    {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter3(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1)
        {
            arrayList = list1;
            notifyDataSetChanged();
        }


        @Override
        public int getCount()
        {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Shenqingmingxi1.ViewHolder holder;
            // 将布局实例化到converView中
            if (convertView == null)
            {
                holder = new Shenqingmingxi1.ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) (convertView.findViewById(R.id.textView24));//申请理由
                holder.textView26 = (TextView) (convertView.findViewById(R.id.textView26));//积分
                holder.textView25 = (TextView) (convertView.findViewById(R.id.textView25));//申请时间
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            try
            {
                int source = arrayList.get(position).getInt("source");//获取source的值
                if (source == 0) {
                    holder.textView24.setText("公司充值");
                } else if (source == 1) {
                    holder.textView24.setText("任务奖励");
                } else if (source == 2) {
                    holder.textView24.setText("申请得到积分");
                } else if (source == 3) {
                    holder.textView24.setText("同意" + arrayList.get(position).optString("realName") + "申请,给予积分");
                } else if (source == 4) {
                    holder.textView24.setText("分配给" + arrayList.get(position).optString("realName") + "积分");
                } else if (source == 5) {
                    holder.textView24.setText("分配获得");
                }

                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Same row rendering as MyAdapter; serves page 4, classify 5.
     */
    private class MyAdapter4 extends BaseAdapter
    {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter4(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1)
        {
            arrayList = list1;
            notifyDataSetChanged();
        }


        @Override
        public int getCount()
        {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Shenqingmingxi1.ViewHolder holder;
            // 将布局实例化到converView中
            if (convertView == null)
            {
                holder = new Shenqingmingxi1.ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) (convertView.findViewById(R.id.textView24));//申请理由
                holder.textView26 = (TextView) (convertView.findViewById(R.id.textView26));//积分
                holder.textView25 = (TextView) (convertView.findViewById(R.id.textView25));//申请时间
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            try
            {
                int source = arrayList.get(position).getInt("source");//获取source的值
                if (source == 0) {
                    holder.textView24.setText("公司充值");
                } else if (source == 1) {
                    holder.textView24.setText("任务奖励");
                } else if (source == 2) {
                    holder.textView24.setText("申请得到积分");
                } else if (source == 3) {
                    holder.textView24.setText("同意" + arrayList.get(position).optString("realName") + "申请,给予积分");
                } else if (source == 4) {
                    holder.textView24.setText("分配给" + arrayList.get(position).optString("realName") + "积分");
                } else if (source == 5) {
                    holder.textView24.setText("分配获得");
                }

                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Same row rendering as MyAdapter, except that createDate is read with getString.
     */
    private class MyAdapter5 extends BaseAdapter
    {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter5(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1)
        {
            arrayList = list1;
            notifyDataSetChanged();
        }


        @Override
        public int getCount()
        {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Shenqingmingxi1.ViewHolder holder;
            // 将布局实例化到converView中
            if (convertView == null)
            {
                holder = new Shenqingmingxi1.ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) (convertView.findViewById(R.id.textView24));//申请理由
                holder.textView26 = (TextView) (convertView.findViewById(R.id.textView26));//积分
                holder.textView25 = (TextView) (convertView.findViewById(R.id.textView25));//申请时间
                convertView.setTag(holder);
            } else
            {
                holder = (Shenqingmingxi1.ViewHolder) convertView.getTag();
            }
            try
            {
                int source = arrayList.get(position).getInt("source");//获取source的值
                if (source == 0) {
                    holder.textView24.setText("公司充值");
                } else if (source == 1) {
                    holder.textView24.setText("任务奖励");
                } else if (source == 2) {
                    holder.textView24.setText("申请得到积分");
                } else if (source == 3) {
                    holder.textView24.setText("同意" + arrayList.get(position).optString("realName") + "申请,给予积分");
                } else if (source == 4) {
                    holder.textView24.setText("分配给" + arrayList.get(position).optString("realName") + "积分");
                } else if (source == 5) {
                    holder.textView24.setText("分配获得");
                }

                // getString throws when createDate is missing, and the catch then skips the
                // integral line below, unlike the optString read in the other adapters.
                holder.textView25.setText(arrayList.get(position).getString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Parses a first-batch response for the current classify. It refreshes the load-more request,
     * toggles the empty state, and replaces the rows of the matching adapter. classify is read
     * here, at response time; getFromServer drops a response whose classify is no longer selected.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // A fresh list on each call, so a first batch replaces the rows shown instead of extending
        // them.
        List<JSONObject> list1 = new ArrayList<JSONObject>();
        JSONObject json = new JSONObject(jsonStr);
        // A reply with nextId 40 makes the next load-more body carry nextId 40; a reply without
        // nextId yields 0.
        int nextId = json.optInt("nextId");//返回给定键的可选int值。
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Client id saved in the "config" preferences under "id"; 0 when nothing is stored.
        int id = sp.getInt("id", 0);
        try {
            // Written before integralDetails is read, so even a reply that fails to parse
            // afterwards sets the next load-more body. Example: id 7, nextId 40 and classify 2
            // give a body with clientId 7, nextId 40 and classify 2.
            js_request1.put("clientId",id);
            js_request1.put("nextId",nextId);
            js_request1.put("classify",classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getJSONArray throws JSONException when the key is absent or not an array; that exits
        // this method before any view or adapter changes, and getFromServer catches it.
        JSONArray orgInfo = json.getJSONArray("integralDetails");
        // An empty array shows the current page's empty-state text and hides its list; a non-empty
        // one does the reverse.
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
        }else{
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
        // Each row is kept as its original JSONObject; the adapters read the same keys again when
        // binding.
        for (int j = 0; j < orgInfo.length(); j++) {
            JSONObject jsonObject = orgInfo.getJSONObject(j);
            // These return values are not kept: getString and getInt throw when integral or source
            // is missing, so one such row aborts the whole batch before list1 or any adapter is
            // touched, while optString never throws.
            jsonObject.optString("createDate");
            jsonObject.getString("integral");
            jsonObject.getInt("source");
            list1.add(jsonObject);

        }
        // Kept so Analysis11 can append the next batch to this same list.
        this.list1 = list1;
        // Only the adapter for the current classify receives the list; the other pages keep the
        // rows they last got.
        if(classify==1){
            adapter.setdata(list1);
        }else if(classify==2){
            adapter1.setdata(list1);
        }else if(classify==3){
            adapter2.setdata(list1);
        }else if(classify==4){
            adapter3.setdata(list1);
        }else if(classify==5){
            adapter4.setdata(list1);
        }
        return list1;
    }

    /**
     * Parses a load-more response. Unlike Analysis1 it appends to the existing list1; before
     * Analysis1 has run, list1 is null and the page is dropped. It does not change the
     * empty-state visibility.
     */
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        // Before any first batch has been parsed, a load-more reply is discarded and null is
        // returned.
        if (list1 == null) {
            return list1;
        }
        JSONObject json = new JSONObject(jsonStr);
        // This batch's nextId becomes the value the following pull-up sends; 0 if absent.
        int nextId = json.optInt("nextId");//返回给定键的可选int值。
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = sp.getInt("id", 0);
        // Same rewrite of js_request1 as in Analysis1, using classify as it is when the reply
        // arrives; getFromServer11 has already checked that this equals the classify it sent.
        try {
            js_request1.put("clientId",id);
            js_request1.put("nextId",nextId);
            js_request1.put("classify",classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getJSONArray throws when integralDetails is missing, after js_request1 has already been
        // updated.
        JSONArray orgInfo = json.getJSONArray("integralDetails");

        // Rows are checked as in Analysis1: one lacking integral or source throws JSONException
        // out of this method.
        for (int j = 0; j < orgInfo.length(); j++) {
            JSONObject jsonObject = orgInfo.getJSONObject(j);
            jsonObject.optString("createDate");
            jsonObject.optString("realName");
            jsonObject.getString("integral");
            jsonObject.getInt("source");
            // Appends in place to list1; setdata below passes the same object again, which
            // refreshes the list on screen.
            list1.add(jsonObject);

        }
        if(classify==1){
            adapter.setdata(list1);
        }else if(classify==2){
            adapter1.setdata(list1);
        }else if(classify==3){
            adapter2.setdata(list1);
        }else if(classify==4){
            adapter3.setdata(list1);
        }else if(classify==5){
            adapter4.setdata(list1);
        }
        return list1;
    }

    /**
     * Cached row views, filled once per inflated row by the adapters and reached again through the
     * row's tag.
     */
    public class ViewHolder
    {//内部类
        public TextView textView24;
        public TextView textView25;
        public TextView textView26;

    }
    /**
     * Requests the first batch for the current classify; onResume, every tab change and each
     * pull-down call it.
     */
    public void getFromServer(){
        // A local object, not the field js_request, so each call sends exactly clientId and
        // classify and no nextId.
        JSONObject js_request=new JSONObject();
        //获取工号
        SharedPreferences share= getSharedPreferences("config",Context.MODE_PRIVATE);
        int id=share.getInt("id",0);
        try {
            js_request.put("clientId",id);
            js_request.put("classify",classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All three request methods post to this same endpoint and differ only in the body they
        // send and in their stale-reply handling.
        RequestParams params1 = new RequestParams(App.jiekou+"employee/integralDetails");
        params1.setAsJsonContent(true);
        // 将json以post的body的主体发送出去，post则必须自定BodyContent
        params1.setBodyContent(js_request.toString());
        // Captures classify at send time; if the user switches from tab 2 to tab 3 before the
        // reply for 2 arrives, classify is 3 and the reply is ignored instead of being drawn into
        // page 3's list.
        final int sentClassify = classify;
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                if (sentClassify != classify) {
                    return;
                }
                try {
                    // JSON errors are only printed; the adapters keep their previous rows.
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; no message is shown and the page keeps its rows.
                Log.i("shibai",ex.toString());

            }
            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }

    /**
     * Sends the body saved from the last parsed reply, so it carries that reply's nextId and
     * classify.
     */
    public void getFromServer11(){
        RequestParams params1 = new RequestParams(App.jiekou+"employee/integralDetails");
        params1.setAsJsonContent(true);
        // 将json以post的body的主体发送出去，post则必须自定BodyContent
        params1.setBodyContent(js_request1.toString());
        // The classify inside the body, not the current field, is what the stale check compares;
        // an empty body gives 0, which never matches 1 to 5.
        final int sentClassify = js_request1.optInt("classify");
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                // Example: the body holds classify 2 but the user is now on classify 3, so the
                // reply is discarded instead of being appended to page 3's list.
                if (sentClassify != classify) {
                    return;
                }
                try {
                    Analysis11(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike getFromServer, a failure here also shows the exception message as a long
                // toast via x.app().
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("shibai",ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }
    /**
     * Posts the field js_request and hands any reply straight to Analysis1 without the classify
     * check the other two methods have, so the reply lands on whichever page classify names when
     * it arrives.
     */
    public void getFromServer1(){
        RequestParams params1 = new RequestParams(App.jiekou+"employee/integralDetails");
        params1.setAsJsonContent(true);
        // 将json以post的body的主体发送出去，post则必须自定BodyContent
        params1.setBodyContent(js_request.toString());
        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure shows the exception message as a long toast as well as logging it.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("shibai",ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }
}
