/*
 * Shows the user's points balance and four pages of point records in a ViewPager, kept in step
 * with a four-button RadioGroup and a row of indicator views. The field classify (1 to 4, the page
 * index plus one) decides which page a request serves. getFromServer posts the client id and
 * classify. Analysis1 then sets the balance, switches that page between its list and its empty
 * text, gives that page's adapter a new list and stores the paging cursor in js_request1. Pull-up
 * load more sends js_request1 through getFromServer11, and Analysis11 appends to the same list.
 * Replies that arrive after classify has changed are dropped.
 */
package com.example.likun.myapp;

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
import android.view.KeyEvent;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Keyongjifen1 extends AppCompatActivity {

    private TextView text_fanhui;
    private RadioGroup mGroup;
    /**
     * Rows from the latest Analysis1 parse. The adapter that received them holds this same object,
     * so Analysis11 can append to it and call setdata again to grow that page. It stays null until
     * the first reply is parsed.
     */
    private List<JSONObject> list1 = null;
    /**
     * One list per page, by page index: wode1 is on page 0 and wode4 on page 3. Each has its own
     * adapter of the matching number.
     */
    private ListViewForScrollView wode1, wode2, wode3, wode4;
    private TextView jifen;
    /**
     * Indicator views, one under each tab. Every tab change makes exactly one of them VISIBLE and
     * the other three INVISIBLE.
     */
    private View view2, view3, view4, view5;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private MyAdapter4 adapter4;
    /**
     * text1 to text4 are the per-page empty texts, shown in place of the list when a reply has no
     * rows. chaxun is the query link that only admins see.
     */
    private TextView text1, text2, text3, text4, chaxun;
    /**
     * Only getFromServer1 sends this field. getFromServer declares a local object with the same
     * name, so its puts never reach this one.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Body for load more, holding classify, clientId and nextId. Each Analysis1 and Analysis11
     * call overwrites it. Before the first parse it is empty, so getFromServer11 reads its
     * classify as 0.
     */
    private JSONObject js_request1 = new JSONObject();
    private RadioButton zhou, yue, lishi, dashang;
    private ViewPager mPager;
    /**
     * Built once by getData1 and passed to the pager adapter. The views in it are never rebuilt,
     * so each list and its adapter stay alive while the pager removes and re-adds the page.
     */
    private List<View> viewList;//view数组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyongjifen1);

        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        jifen = (TextView) findViewById(R.id.jifen);
        chaxun = (TextView) findViewById(R.id.chaxun);

        // The back link sends the same "guangbo" broadcast as the hardware back key before it
        // closes the screen, so both ways out notify receivers alike.
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("guangbo");
                Keyongjifen1.this.sendBroadcast(intent);
                Keyongjifen1.this.onBackPressed();
                Keyongjifen1.this.finish();
            }
        });
        // Only an isAdmin value of 2 shows the query link. A missing key reads as 0 and hides it.
        SharedPreferences sharedPreferences = getSharedPreferences("config",
                MODE_PRIVATE);
        int isAdmin = sharedPreferences.getInt("isAdmin", 0);
        if (isAdmin == 2) {
            chaxun.setVisibility(View.VISIBLE);
        } else {
            chaxun.setVisibility(View.GONE);
        }

        chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Keyongjifen1.this, ChaxunshengyujifenActivity.class);
                startActivity(intent);
            }
        });
        // The pages and adapters are built in initViewPager before any fetch can reach Analysis1,
        // which writes into text1 to text4 and adapter1 to adapter4. zhou is checked before the
        // listeners are attached, so that first check starts no fetch. classify already starts at
        // 1, and onResume makes the first request.
        mPager = (ViewPager) findViewById(R.id.viewpager);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        zhou = (RadioButton) findViewById(R.id.zhou);
        yue = (RadioButton) findViewById(R.id.yue);
        lishi = (RadioButton) findViewById(R.id.lishi);
        dashang = (RadioButton) findViewById(R.id.dashang);
        //显示逻辑
        initViewPager();
        //获取radiogroup
        mGroup = (RadioGroup) findViewById(R.id.grop);
        //设置默认选中的button
        mGroup.check(R.id.zhou);
        //设置各个单选按钮的监听器
        zhou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also calls this listener. The isChecked test lets only the newly
                // checked button act, so one tap does not fetch for two tabs.
                if (isChecked == true) {
                    // classify must be set before getFromServer, which reads it when it builds the
                    // request body and the stale-reply guard. setCurrentItem(0) moves the pager,
                    // and onPageSelected then posts one more delayed fetch for the same tab.
                    classify = 1;
                    getFromServer();
                    mPager.setCurrentItem(0);
                    view2.setVisibility(View.VISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    view4.setVisibility(View.INVISIBLE);
                    view5.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Same as zhou, for page 1 with classify 2. Tapping yue from page 0 sets classify to 2,
        // fetches, shows page 1 and leaves only view3 visible.
        yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    classify = 2;
                    getFromServer();
                    mPager.setCurrentItem(1);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.VISIBLE);
                    view4.setVisibility(View.INVISIBLE);
                    view5.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Same pattern for page 2 with classify 3, where view4 is the visible indicator.
        lishi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    classify = 3;
                    getFromServer();
                    mPager.setCurrentItem(2);
                    view2.setVisibility(View.INVISIBLE);
                    view3.setVisibility(View.INVISIBLE);
                    view4.setVisibility(View.VISIBLE);
                    view5.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Same pattern for page 3 with classify 4, where view5 is the visible indicator. While
        // classify is 4, MyAdapter4 shows a fixed label on every row.
        dashang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    classify = 4;
                    getFromServer();
                    mPager.setCurrentItem(3);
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

        // Refetches the current tab each time the screen comes back to the front, for example
        // after returning from the query screen. This is also the first load after onCreate.
        getFromServer();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key sends the broadcast. Returning super's result keeps the normal back
        // handling, so the activity still closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //按下返回键时发送广播
            Intent intent = new Intent("guangbo");
            sendBroadcast(intent);

        }
        return super.onKeyDown(keyCode, event);
    }

    //显示逻辑
    private void initViewPager() {
        // getData1 also assigns viewList itself, so this assignment stores the same list again.
        // The page listener below drives the radio buttons, not the other way round.
        viewList = getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position maps to classify as position plus one. setChecked(true) fires the
                // button's listener only if it was not already checked. After a swipe from page 0
                // to page 2, lishi's listener sets classify to 3 and fetches; setCurrentItem(2)
                // targets the page already shown. The runnable then fetches again 100 ms later.
                // After a radio tap the button is already checked, so only the delayed fetch runs
                // here.
                switch (position) {
                    case 0:
                        zhou.setChecked(true);
                        yue.setChecked(false);
                        lishi.setChecked(false);
                        dashang.setChecked(false);
                        Runnable runnable1 = new Runnable() {
                            @Override
                            public void run() {
                                //这里指定要执行的代码
                                getFromServer();
                            }
                        };
                        // The fetch reads classify when it runs, 100 ms later, not when it is
                        // posted. By then the listener above has updated classify.
                        new Handler().postDelayed(runnable1, 100);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        yue.setChecked(true);
                        zhou.setChecked(false);
                        lishi.setChecked(false);
                        dashang.setChecked(false);
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                //这里指定要执行的代码
                                getFromServer();
                            }
                        };
                        new Handler().postDelayed(runnable2, 100);
                        // Page 1 leaves only view3 visible, matching yue's listener.
                        view2.setVisibility(View.INVISIBLE);

                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        lishi.setChecked(true);
                        yue.setChecked(false);
                        zhou.setChecked(false);
                        dashang.setChecked(false);
                        Runnable runnable3 = new Runnable() {
                            @Override
                            public void run() {
                                //这里指定要执行的代码
                                getFromServer();
                            }
                        };
                        new Handler().postDelayed(runnable3, 100);
                        // Page 2 leaves only view4 visible, matching lishi's listener.
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        dashang.setChecked(true);
                        lishi.setChecked(false);
                        yue.setChecked(false);
                        zhou.setChecked(false);
                        Runnable runnable4 = new Runnable() {
                            @Override
                            public void run() {
                                //这里指定要执行的代码
                                getFromServer();
                            }
                        };
                        new Handler().postDelayed(runnable4, 100);
                        // Page 3 leaves only view5 visible, matching dashang's listener.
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

    //用来放tab视图
    public List<View> getData1() {
        // Inflates the same layout four times. Each copy gets its own pull listener, list, adapter
        // and empty text. The order of the add calls at the end sets the page index, so the
        // adapter numbers follow page order, not the tab variable names.
        viewList = new ArrayList<View>();

        //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        LayoutInflater mInflater = LayoutInflater.from(this);
        // tab02 becomes page 0, with wode1, adapter1 and text1.
        View tab02 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Waits 200 ms, then refetches with the current classify rather than with this
                // page's own number. The handler is created here, so it runs on the thread that
                // called onRefresh.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //下拉刷新之后的操作
//                類型  0:刷新成功  1:刷新失败
                        getFromServer();

                        // refreshFinish(0) runs right after the request starts, not when its reply
                        // arrives. The pull header therefore closes before the list changes.
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //加载更多之后的操作
                        //类型    0:加载成功  1:加载失败
                        getFromServer11();
                        // Like refreshFinish above, loadmoreFinish(0) runs right after the request
                        // starts.
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        // The item click listener below does nothing when a row is tapped.
        wode1 = (ListViewForScrollView) tab02.findViewById(R.id.wode);
        adapter1 = new MyAdapter1(this);
        wode1.setAdapter(adapter1);
        wode1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        text1 = (TextView) tab02.findViewById(R.id.text);
        // Makes the list non-focusable, so it does not take focus on its own when the page is
        // shown.
        wode1.setFocusable(false);

        // tab04 becomes page 1, with wode2, adapter2 and text2. The pull handling is the same as
        // page 0.
        View tab04 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //下拉刷新之后的操作
//                類型  0:刷新成功  1:刷新失败
                        getFromServer();

                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //加载更多之后的操作
                        //类型    0:加载成功  1:加载失败
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

        });
        wode2 = (ListViewForScrollView) tab04.findViewById(R.id.wode);
        adapter2 = new MyAdapter2(this);
        wode2.setAdapter(adapter2);
        wode2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        text2 = (TextView) tab04.findViewById(R.id.text);
        wode2.setFocusable(false);

        // tab03 becomes page 2, with wode3, adapter3 and text3.
        View tab03 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //下拉刷新之后的操作
//                類型  0:刷新成功  1:刷新失败
                        getFromServer();

                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //加载更多之后的操作
                        //类型    0:加载成功  1:加载失败
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

        });
        text3 = (TextView) tab03.findViewById(R.id.text);
        wode3 = (ListViewForScrollView) tab03.findViewById(R.id.wode);
        adapter3 = new MyAdapter3(this);
        wode3.setAdapter(adapter3);
        wode3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        wode3.setFocusable(false);

        // tab05 becomes page 3, with wode4, adapter4 and text4.
        View tab05 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop5 = (PullToRefreshLayout) tab05.findViewById(R.id.refresh_view);
        pop5.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //下拉刷新之后的操作
//                類型  0:刷新成功  1:刷新失败
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //加载更多之后的操作
                        //类型    0:加载成功  1:加载失败
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });

        text4 = (TextView) tab05.findViewById(R.id.text);
        wode4 = (ListViewForScrollView) tab05.findViewById(R.id.wode);
        adapter4 = new MyAdapter4(this);
        wode4.setAdapter(adapter4);
        wode4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        wode4.setFocusable(false);


        // The add order fixes page indices 0 to 3. Reordering these lines would break the mapping
        // used by onPageSelected, the radio listeners and Analysis1.
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        viewList.add(tab05);
        return viewList;
    }

    /**
     * Shared tab selector, 1 to 4, set only by the radio listeners. It is read by the fetches,
     * their stale-reply guards, Analysis1, Analysis11 and MyAdapter4.getView.
     */
    private int classify = 1;

    /**
     * Parses a full first page for the current classify and returns the new list. A reply whose
     * myIntegrals entry is missing or not an array throws JSONException. Before that happens, the
     * balance text and js_request1 have already been updated.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // A new list on every parse. Adapters filled earlier keep the lists they were given, so
        // refreshing one tab does not clear another.
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // Sets the balance text from the top-level integral value. optString gives an empty string
        // when the key is absent.
        String assignable = jsonObject.optString("integral");
        jifen.setText(assignable);

        // optInt returns 0 when nextId is absent, and load more then sends 0 as its cursor.
        int nextId = jsonObject.optInt("nextId");
        SharedPreferences sharedPreferences = getSharedPreferences("config",
                MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        try {
            // Stores the cursor together with the classify it belongs to. getFromServer11 compares
            // that classify with the current one when its reply arrives.
            js_request1.put("classify", classify);
            js_request1.put("clientId", id);
            js_request1.put("nextId", nextId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray orgInfo = jsonObject.getJSONArray("myIntegrals");
        // An empty array shows the current page's empty text and hides its list. A non-empty one
        // does the reverse. A classify outside 1 to 4 changes no views.
        if (orgInfo.length() == 0) {
            if (classify == 1) {
                text1.setVisibility(View.VISIBLE);
                wode1.setVisibility(View.GONE);
            } else if (classify == 2) {
                text2.setVisibility(View.VISIBLE);
                wode2.setVisibility(View.GONE);
            } else if (classify == 3) {
                text3.setVisibility(View.VISIBLE);
                wode3.setVisibility(View.GONE);
            } else if (classify == 4) {
                text4.setVisibility(View.VISIBLE);
                wode4.setVisibility(View.GONE);
            }
        } else {
            if (classify == 1) {
                wode1.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
            } else if (classify == 2) {
                wode2.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
            } else if (classify == 3) {
                wode3.setVisibility(View.VISIBLE);
                text3.setVisibility(View.GONE);
            } else if (classify == 4) {
                wode4.setVisibility(View.VISIBLE);
                text4.setVisibility(View.GONE);
            }
        }
        // Each row object is stored as it is. The adapters read source, realName, lotteryType,
        // createDate and integral from it when binding.
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            String createDate = name.optString("createDate");
            String integral = name.optString("integral");
            String realName = name.optString("realName");
            int source = name.optInt("source");

            list1.add(name);
        }
        // Hands the list to the current page's adapter, which keeps the reference and redraws.
        if (classify == 1) {
            adapter1.setdata(list1);
        } else if (classify == 2) {
            adapter2.setdata(list1);
        } else if (classify == 3) {
            adapter3.setdata(list1);
        } else if (classify == 4) {
            adapter4.setdata(list1);
        }

        return list1;
    }

    /**
     * Load-more parser. It appends to list1 rather than replacing it. list1 starts out null and is
     * only created in Analysis1; before that a page is dropped. Like Analysis1, it stores the
     * returned nextId in js_request1 so the next load-more continues after this page.
     */
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        // Load more has nothing to append to until a first page has been parsed, so it returns
        // null and changes no views.
        if (list1 == null) {
            return list1;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        int nextId = jsonObject.optInt("nextId");
        SharedPreferences sharedPreferences = getSharedPreferences("config",
                MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        try {
            js_request1.put("classify", classify);
            js_request1.put("clientId", id);
            js_request1.put("nextId", nextId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Appended rows follow the earlier ones. An empty page adds nothing and never shows the
        // empty text, because only Analysis1 toggles it.
        JSONArray orgInfo = jsonObject.getJSONArray("myIntegrals");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            String createDate = name.optString("createDate");
            String integral = name.optString("integral");
            String realName = name.optString("realName");
            int source = name.optInt("source");
            list1.add(name);
        }
        // Passing the same list object again mainly calls notifyDataSetChanged, so the list shows
        // the appended rows.
        if (classify == 1) {
            adapter1.setdata(list1);
        } else if (classify == 2) {
            adapter2.setdata(list1);
        } else if (classify == 3) {
            adapter3.setdata(list1);
        } else if (classify == 4) {
            adapter4.setdata(list1);
        }

        return list1;
    }


    /**
     * Starts a fresh first-page load for the current tab. The body holds clientId, read from the
     * "id" key of the "config" preferences with 0 if absent, and classify. Load more uses a
     * separate body, js_request1.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config",
                MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        try {
            js_request.put("clientId", id);
            js_request.put("classify", classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setAsJsonContent with setBodyContent posts the JSON text as the request body. App.jiekou
        // supplies the base address.
        RequestParams params = new RequestParams(App.jiekou+"employee/myIntegralsDatas");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        // Captures classify at send time. If the user switches from tab 1 to tab 2 before the
        // reply comes, the reply shows requestClassify 1 against classify 2 and is ignored, so it
        // cannot fill page 1's data into page 2.
        final int requestClassify = classify;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    if (requestClassify == classify) {
                        Analysis1(responseInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged here, with no message to the user, and the page keeps
                // its current rows.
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
     * Requests the next page with the stored js_request1. Its reply goes to Analysis11, which
     * appends instead of replacing.
     */
    public void getFromServer11() {
        RequestParams params = new RequestParams(App.jiekou+"employee/myIntegralsDatas");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        // Takes the classify the cursor belongs to, not the current one. A js_request1 that was
        // never filled gives 0, which matches no tab, so its reply is dropped.
        final int requestClassify = js_request1.optInt("classify");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    if (requestClassify == classify) {
                        Analysis11(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike getFromServer, a load-more failure also shows the error message as a
                // toast.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();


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
     * Posts the js_request field to the employee/myIntegrals endpoint and parses the reply with
     * Analysis1. It applies no stale-reply guard, so the reply fills whichever page classify names
     * when it arrives.
     */
    public void getFromServer1() {
        RequestParams params = new RequestParams(App.jiekou+"employee/myIntegrals");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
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
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();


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
     * Row adapter for page 0. It binds a label built from source, the date and the amount. It has
     * no data of its own until setdata is called, and getCount is 0 before then.
     */
    private class MyAdapter1 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Stores the caller's list by reference, with no copy. Later appends to that same list
         * show up after the next notifyDataSetChanged.
         */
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
            // Inflates a row only when there is no view to reuse, and keeps its three text views
            // in a ViewHolder tag. Recycled rows reuse them without findViewById.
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
                // getInt throws JSONException when source is missing or not a number. The catch
                // below then skips the label, the date and the amount for that row.
                int source = arrayList.get(position).getInt("source");//0:任务获得,1:赠送获得,2:转给员工,3:抽奖花费,4:抽奖中奖,5:打赏
                if (source == 0) {
                    holder.textView24.setText("完成任务");
                } else if (source == 1) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "赠送的积分");
                } else if (source == 2) {
                    holder.textView24.setText("赠予" + arrayList.get(position).optString("realName") + "的积分");
                } else if (source == 3) {
                    // For lotteryType, 0 and 2 have their own labels. Any other value, including
                    // 1, gets the 500 label. A missing lotteryType reads as 0.
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if (lottery == 0) {
                        holder.textView24.setText("参与10积分抽奖");
                    } else if (lottery == 2) {
                        holder.textView24.setText("参与200积分抽奖");
                    } else {
                        holder.textView24.setText("参与500积分抽奖");
                    }

                } else if (source == 4) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if (lottery == 0) {
                        holder.textView24.setText("10积分抽奖获得");
                    } else if (lottery == 2) {
                        holder.textView24.setText("200积分抽奖获得");
                    } else {
                        holder.textView24.setText("500积分抽奖获得");
                    }
                } else if (source == 5) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "的打赏");
                }
                // getString throws if createDate or integral is missing, leaving the rest of the
                // row unbound. The amount is always drawn in the btn_bg_s1 colour.
                holder.textView25.setText(arrayList.get(position).getString("createDate"));
                holder.textView26.setTextColor(getResources().getColor(R.color.btn_bg_s1));
                holder.textView26.setText(arrayList.get(position).getString("integral"));


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Same binding as MyAdapter1 except there is no branch for source 5. setdata also keeps the
     * list by reference.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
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
                // Sources 0 to 4 follow the same rules as MyAdapter1, including getInt failing on
                // a missing source.
                int source = arrayList.get(position).getInt("source");//0:任务获得,1:赠送获得,2:转给员工,3:抽奖花费,4:抽奖中奖
                if (source == 0) {
                    holder.textView24.setText("完成任务");
                } else if (source == 1) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "赠送的积分");
                } else if (source == 2) {
                    holder.textView24.setText("赠予" + arrayList.get(position).optString("realName") + "的积分");
                } else if (source == 3) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if (lottery == 0) {
                        holder.textView24.setText("参与10积分抽奖");
                    } else if (lottery == 2) {
                        holder.textView24.setText("参与200积分抽奖");
                    } else {
                        holder.textView24.setText("参与500积分抽奖");
                    }

                } else if (source == 4) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if (lottery == 0) {
                        holder.textView24.setText("10积分抽奖获得");
                    } else if (lottery == 2) {
                        holder.textView24.setText("200积分抽奖获得");
                    } else {
                        holder.textView24.setText("500积分抽奖获得");
                    }
                }
                holder.textView25.setText(arrayList.get(position).getString("createDate"));
                holder.textView26.setTextColor(getResources().getColor(R.color.btn_bg_s1));
                holder.textView26.setText(arrayList.get(position).getString("integral"));


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Row adapter for page 1 (wode2), fed by Analysis1 and Analysis11 while classify is 2. It
     * binds rows the same way as MyAdapter1.
     */
    private class MyAdapter2 extends BaseAdapter {


        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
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
                // Same label rules as MyAdapter1.
                int source = arrayList.get(position).getInt("source");//0:任务获得,1:赠送获得,2:转给员工,3:抽奖花费,4:抽奖中奖
                if (source == 0) {
                    holder.textView24.setText("完成任务");
                } else if (source == 1) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "赠送的积分");
                } else if (source == 2) {
                    holder.textView24.setText("赠予" + arrayList.get(position).optString("realName") + "的积分");
                } else if (source == 3) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0){
                        holder.textView24.setText("参与10积分抽奖");
                    }else if(lottery==2){
                        holder.textView24.setText("参与200积分抽奖");
                    }else{
                        holder.textView24.setText("参与500积分抽奖");
                    }

                } else if (source == 4) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0){
                        holder.textView24.setText("10积分抽奖获得");
                    }else if(lottery==2){
                        holder.textView24.setText("200积分抽奖获得");
                    }else{
                        holder.textView24.setText("500积分抽奖获得");
                    }
                } else if (source == 5) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "的打赏");
                }
                holder.textView25.setText(arrayList.get(position).getString("createDate"));
                holder.textView26.setTextColor(getResources().getColor(R.color.btn_bg_s1));
                holder.textView26.setText(arrayList.get(position).getString("integral"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Row adapter for page 2 (wode3), fed while classify is 3. Its binding rules match MyAdapter1.
     */
    private class MyAdapter3 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);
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
                // Same label rules as MyAdapter1.
                int source = arrayList.get(position).getInt("source");//0:任务获得,1:赠送获得,2:转给员工,3:抽奖花费,4:抽奖中奖
                if (source == 0) {
                    holder.textView24.setText("完成任务");
                } else if (source == 1) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "赠送的积分");
                } else if (source == 2) {
                    holder.textView24.setText("赠予" + arrayList.get(position).optString("realName") + "的积分");
                } else if (source == 3) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0){
                        holder.textView24.setText("参与10积分抽奖");
                    }else if(lottery==2){
                        holder.textView24.setText("参与200积分抽奖");
                    }else{
                        holder.textView24.setText("参与500积分抽奖");
                    }

                } else if (source == 4) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0){
                        holder.textView24.setText("10积分抽奖获得");
                    }else if(lottery==2){
                        holder.textView24.setText("200积分抽奖获得");
                    }else{
                        holder.textView24.setText("500积分抽奖获得");
                    }
                } else if (source == 5) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "的打赏");
                }
                holder.textView25.setText(arrayList.get(position).getString("createDate"));
                holder.textView26.setTextColor(getResources().getColor(R.color.btn_bg_s1));
                holder.textView26.setText(arrayList.get(position).getString("integral"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Row adapter for page 3 (wode4), fed while classify is 4. It reads every field with opt
     * methods, so a malformed row shows defaults instead of stopping partway.
     */
    private class MyAdapter4 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter4(Context context) {
            this.mInflater = LayoutInflater.from(context);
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


            // optInt returns 0 for a missing source, which falls into the source 0 label when the
            // branch below is used.
            int source = arrayList.get(position).optInt("source");//0:任务获得,1:赠送获得,2:转给员工,3:抽奖花费,4:抽奖中奖,5:打赏
            // The label depends on the activity's classify at bind time, not on the row. While
            // classify is 4, every row gets the same fixed label. If the page is rebound under
            // another classify, its rows use the source rules instead.
            if (classify == 4) {
                holder.textView24.setText("商品兑换");
            } else {
                if (source == 0) {
                    holder.textView24.setText("完成任务");
                } else if (source == 1) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "赠送的积分");
                } else if (source == 2) {
                    holder.textView24.setText("赠予" + arrayList.get(position).optString("realName") + "的积分");
                } else if (source == 3) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if (lottery == 0) {
                        holder.textView24.setText("参与10积分抽奖");
                    } else if (lottery == 2) {
                        holder.textView24.setText("参与200积分抽奖");
                    } else {
                        holder.textView24.setText("参与500积分抽奖");
                    }

                } else if (source == 4) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if (lottery == 0) {
                        holder.textView24.setText("10积分抽奖获得");
                    } else if (lottery == 2) {
                        holder.textView24.setText("200积分抽奖获得");
                    } else {
                        holder.textView24.setText("500积分抽奖获得");
                    }
                } else if (source == 5) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "的打赏");
                }
            }

            // optString gives empty text for a missing date or amount, so every row still gets
            // both fields set.
            holder.textView25.setText(arrayList.get(position).optString("createDate"));
            holder.textView26.setTextColor(getResources().getColor(R.color.btn_bg_s1));
            holder.textView26.setText(arrayList.get(position).optString("integral"));


            return convertView;
        }

    }

    /**
     * Holds one row's three text views. textView24 shows the label, textView25 the date and
     * textView26 the amount.
     */
    public class ViewHolder {
        public TextView textView24, textView25, textView26;
    }

    /**
     * Pager adapter over views built in advance. It creates nothing itself and only adds and
     * removes the stored page views.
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
            // The key object returned by instantiateItem is the page view itself, so an identity
            // check matches a view to its page.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view for this position and returns it as its own key.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager only. It stays in viewList, so it can be added back
            // later with its list and adapter unchanged.
            container.removeView(viewList.get(position));
        }
    }
}
