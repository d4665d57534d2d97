/*
 * Shows another user's points: the name comes from the "realName" extra, the total comes from the
 * server, and four pull-to-refresh lists sit in a ViewPager whose pages mirror four radio buttons.
 * The field classify, 1 to 4, ties these together. A radio or page change sets it, getFromServer
 * posts clientId and classify for a first page, and Analysis1 fills the matching tab and stores
 * the server's nextId in js_request1. A load-more then posts js_request1 through getFromServer11,
 * and Analysis11 appends to list1, so a first page must be parsed before further pages can arrive.
 * Replies whose classify is no longer selected are dropped.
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QitashengyujifenActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private RadioGroup mGroup;
    private RadioButton zhou;
    private RadioButton yue;
    private RadioButton lishi;
    private RadioButton dashang;
    /**
     * Shows the integral total from each first-page reply; later pages do not change it.
     */
    private TextView jifen;
    private TextView name;

    /**
     * One list per page: page index i holds wode(i+1) and adapter(i+1), which is the tab for
     * classify i+1.
     */
    private ListViewForScrollView wode1;
    private ListViewForScrollView wode2;
    private ListViewForScrollView wode3;
    private ListViewForScrollView wode4;
    /**
     * Points at the list most recently built by Analysis1 and grown by Analysis11. It stays null
     * until the first Analysis1 call, and Analysis11 checks for that.
     */
    private List<JSONObject> list1=null;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private MyAdapter4 adapter4;
    /**
     * One empty-state text per page, shown in place of that page's list when a first page has no
     * entries.
     */
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private ViewPager mPager;// 页卡内容
    private List<View> viewList;// view数组
    /**
     * view2 to view5 mark the selected tab in radio-button order. Every switch makes exactly one
     * of them visible.
     */
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    /**
     * Body for the next load-more request. It starts with no keys, so a load-more before any first
     * page posts an empty object. Its optInt("classify") is then 0, which never equals a classify
     * of 1 to 4, so that reply is dropped.
     */
    private JSONObject js_request1 = new JSONObject();
    /**
     * Selected tab: 1 zhou, 2 yue, 3 lishi, 4 dashang, always ViewPager position + 1. It starts at
     * 1 to match the radio checked in intview. It is read when a request is built and again when
     * its reply arrives.
     */
    private int classify = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qitashengyujifen);
        // intview looks up views by id, so it has to run after setContentView.
        intview();
    }



    /**
     * 从服务器请求数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, so this is where the first page for the current classify is
        // loaded. Returning to the screen reloads that page.
        getFromServer();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        jifen = (TextView) findViewById(R.id.jifen);

        // A missing extra yields null, which string concatenation prints as "null" in the header.
        String realName = getIntent().getStringExtra("realName");
        name = (TextView) findViewById(R.id.name);
        name.setText(realName+"的积分");

        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                QitashengyujifenActivity.this.onBackPressed();
                QitashengyujifenActivity.this.finish();
            }
        });
        mPager = (ViewPager) findViewById(R.id.viewpager);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        zhou = (RadioButton) findViewById(R.id.zhou);
        yue = (RadioButton) findViewById(R.id.yue);
        lishi = (RadioButton) findViewById(R.id.lishi);
        dashang = (RadioButton) findViewById(R.id.dashang);
        mGroup = (RadioGroup) findViewById(R.id.grop);

        // The radio listeners are attached only after this line, so this initial check fires none
        // of them and sends no request. The first load comes from onResume.
        mGroup.check(R.id.zhou);
        // The pages must exist before the listeners below call mPager.setCurrentItem.
        initViewPager();

        // Each listener acts only when isChecked is true, because the button that the group
        // unchecks also reports a change. classify is set before getFromServer, which reads it
        // both for the body and for the stale-reply check. Moving to another page with
        // setCurrentItem then runs onPageSelected, which posts one more getFromServer after 100
        // ms.
        zhou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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
        // Same steps for classify 2 and page 1. The four listeners differ only in classify, page
        // index and which indicator is visible.
        yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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
        lishi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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
        dashang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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



    private void initViewPager() {
        viewList = getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        // Keeps the radio buttons, classify and the indicators in step when the user swipes
        // between pages.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position p corresponds to classify p + 1. Checking a radio that was not yet
                // checked runs its listener, which sets classify and fetches at once. The runnable
                // posted here fetches again after 100 ms and reads classify at that moment, after
                // the listener has updated it.
                switch (position) {
                    case 0:
                        zhou.setChecked(true);
                        yue.setChecked(false);
                        lishi.setChecked(false);
                        dashang.setChecked(false);
                        final Runnable runnable1 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };

                        // A Handler created on the main thread posts to the main looper, so the
                        // delayed getFromServer and its later view updates run on the UI thread.
                        new Handler().postDelayed(runnable1, 100);
                        // The indicators are set here as well, so a swipe moves the marker even
                        // when the radio listener does not fire because the radio was already
                        // checked.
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
                        final Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        new Handler().postDelayed(runnable2, 100);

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
                        final Runnable runnable3 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        new Handler().postDelayed(runnable3, 100);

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
                        final Runnable runnable4 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        new Handler().postDelayed(runnable4, 100);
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

    /**
     * 加载四个积分列表页卡
     *
     * @return
     */

    public List<View> getData1() {
        // Inflates tab_wodejifen four times and wires each copy the same way: a pull-to-refresh
        // layout, a list with its own adapter, and an empty-state text. The result is also stored
        // in the viewList field, which initViewPager assigns again from the return value.
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        //添加item2
        View tab02 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // After 200 ms, pulling down re-requests a first page for the current classify rather than
        // for this particular page. getFromServer only starts an asynchronous post, so
        // refreshFinish runs before the reply arrives and the spinner closes at once.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
            // Pulling up sends js_request1 as the last parse left it. loadmoreFinish likewise runs
            // right after the post is started, not when the page arrives.
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        wode1 = (ListViewForScrollView) tab02.findViewById(R.id.wode);
        // Each page gets its own adapter instance, so a reply for one tab replaces only that tab's
        // list.
        adapter1 = new MyAdapter1(QitashengyujifenActivity.this);
        wode1.setAdapter(adapter1);
        // Item clicks are accepted but do nothing.
        wode1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        // Looked up in this page's own view, because all four pages share the id R.id.text and are
        // not yet attached to the activity.
        text1 = (TextView) tab02.findViewById(R.id.text);
        wode1.setFocusable(false);


        //添加item4
        View tab04 = mInflater.inflate(R.layout.tab_wodejifen, null);
        // Same wiring for the second page, which serves classify 2.
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {


                        // 千万别忘了告诉控件加载完毕了哦！
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        wode2 = (ListViewForScrollView) tab04.findViewById(R.id.wode);
        adapter2 = new MyAdapter2(QitashengyujifenActivity.this);
        wode2.setAdapter(adapter2);
        wode2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });
        text2 = (TextView) tab04.findViewById(R.id.text);
        wode2.setFocusable(false);



        //添加item3
        View tab03 = mInflater.inflate(R.layout.tab_wodejifen, null);
        // Third page, serving classify 3.
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        getFromServer11();

                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        text3 = (TextView) tab03.findViewById(R.id.text);
        wode3 = (ListViewForScrollView) tab03.findViewById(R.id.wode);
        adapter3 = new MyAdapter3(QitashengyujifenActivity.this);
        wode3.setAdapter(adapter3);
        wode3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        wode3.setFocusable(false);




        //添加item5
        View tab05 = mInflater.inflate(R.layout.tab_wodejifen, null);
        // Fourth page, serving classify 4. Its adapter, MyAdapter4, labels rows differently while
        // classify is 4.
        PullToRefreshLayout pop5 = (PullToRefreshLayout) tab05.findViewById(R.id.refresh_view);
        pop5.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        // 千万别忘了告诉控件加载完毕了哦！
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });

        text4 = (TextView) tab05.findViewById(R.id.text);
        wode4 = (ListViewForScrollView) tab05.findViewById(R.id.wode);
        adapter4 = new MyAdapter4(QitashengyujifenActivity.this);
        wode4.setAdapter(adapter4);
        wode4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        wode4.setFocusable(false);


        // Pages are added in build order, so positions 0 to 3 hold wode1 to wode4 despite the tab
        // variable names. The radio listeners and onPageSelected rely on this order.
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        viewList.add(tab05);

        return viewList;
    }


    /**
     * Serves the four prebuilt pages. instantiateItem adds the same View instance each time and
     * destroyItem only detaches it, so each page keeps its list, adapter and scroll position while
     * off screen. isViewFromObject compares identity because instantiateItem returns the page View
     * itself as its key.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // Always four, because getData1 adds exactly four pages.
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
            container.removeView(viewList.get(position));
        }
    }


    /**
     * Parses a first-page response and shows it in the tab for the current classify. It always
     * starts a new list1, so the previous list object stays with whichever adapter received it.
     * The tab is picked by classify at parse time, so getFromServer drops a response whose classify
     * no longer matches the selected tab. It touches views,
     * so it must run on the UI thread.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {

        // A fresh list for this reply; the adapter that held the old list keeps that object.
        list1 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // The total points; optString yields an empty string when the key is absent.
        String assignable = jsonObject.optString("integral");
        jifen.setText(assignable);
        // optInt returns 0 when nextId is absent or not a number, and that 0 is what the next
        // load-more sends.
        int nextId = jsonObject.optInt("nextId");
        SharedPreferences sp = QitashengyujifenActivity.this.getSharedPreferences("config", QitashengyujifenActivity.this.MODE_PRIVATE);
        // The "id" extra must be a decimal integer string. Otherwise Integer.valueOf throws
        // NumberFormatException, which neither this JSONException handler nor the one in the
        // callback catches.
        int id2 = Integer.valueOf(getIntent().getStringExtra("id"));
        try {
            // put replaces earlier values, so js_request1 always holds just these three keys.
            // Example: classify 2, an id extra of "15" and a nextId of 40 give a next load-more
            // body with classify 2, clientId 15 and nextId 40.
            js_request1.put("classify", classify);
            js_request1.put("clientId", id2);
            js_request1.put("nextId", nextId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //获取myIntegrals数组
        JSONArray orgInfo = jsonObject.getJSONArray("myIntegrals");
        // Only the current tab's views change. An empty array shows the hint and removes the list
        // from layout with GONE; entries do the reverse, so a tab that was empty shows its list
        // again.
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

        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            String createDate = name.optString("createDate");
            // getString makes integral required. An entry without it throws JSONException, which
            // stops the loop before any adapter receives list1.
            String integral = name.getString("integral");
            String realName = name.optString("realName");
            int source = name.optInt("source");

            // The raw object is kept, and the adapters read source, realName, lotteryType,
            // createDate and integral from it when rows are bound.
            list1.add(name);
        }
        // Hands the new list to the current tab's adapter, which keeps the reference, so
        // Analysis11 can later grow the same object in place.
        if (classify == 1) {
            adapter1.setdata(list1);

        } else if (classify == 2) {
            adapter2.setdata(list1);

        } else if (classify == 3) {
            adapter3.setdata(list1);

        } else if (classify == 4) {
            adapter4.setdata(list1);

        }


        // getFromServer ignores the returned list.
        return list1;
    }


    /**
     * Appends a further page to list1 and refreshes the current tab. It needs list1 from an
     * earlier Analysis1 call; with none, the page is dropped. Unlike
     * Analysis1 it never toggles the empty hint, so an empty page leaves the tab's visibility as
     * it was.
     */
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        if (list1 == null) {
            return list1;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        // Same nextId rule as Analysis1: an absent value gives 0, which the next load-more then
        // sends.
        int nextId = jsonObject.optInt("nextId");
        SharedPreferences sp = QitashengyujifenActivity.this.getSharedPreferences("config", QitashengyujifenActivity.this.MODE_PRIVATE);
        // Same "id" precondition as Analysis1.
        int id2 = Integer.valueOf(getIntent().getStringExtra("id"));
        try {
            // Refreshes js_request1 so the following load-more asks for the page after this one.
            js_request1.put("classify", classify);
            js_request1.put("clientId", id2);
            js_request1.put("nextId", nextId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //获取myIntegrals数组
        JSONArray orgInfo = jsonObject.getJSONArray("myIntegrals");
        // Appends in server order after the earlier entries. An entry without integral throws and
        // stops the loop; entries appended before it stay in list1, which the adapter already
        // holds, but no notifyDataSetChanged follows.
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            String createDate = name.optString("createDate");
            String integral = name.getString("integral");
            String realName = name.optString("realName");
            int source = name.optInt("source");

            list1.add(name);
        }

        // Handing over the same grown list is what triggers notifyDataSetChanged. getFromServer11
        // drops a page whose classify is no longer selected, so the current adapter holds list1.
        if (classify == 1) {
            adapter1.setdata(list1);

        } else if (classify == 2) {
            adapter2.setdata(list1);

        } else if (classify == 3) {
            adapter3.setdata(list1);

        } else if (classify == 4) {
            adapter4.setdata(list1);

        }
        // Returns list1, the same object the current adapter holds; getFromServer11 ignores it.
        return list1;
    }

    /**
     * Requests a first page: the body carries only clientId and classify, with no nextId. classify
     * is copied into sentClassify before the post so the callback can tell whether the tab changed
     * while the request was in flight.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        final int sentClassify = classify;
        try {
            // A non-numeric or missing "id" extra makes Integer.valueOf throw
            // NumberFormatException, which is not a JSONException and escapes this try.
            String id1 = getIntent().getStringExtra("id");
            int id = Integer.valueOf(id1);
            js_request.put("clientId", id);
            js_request.put("classify", classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou supplies the server base. Both request methods use this same endpoint and
        // differ only in the body they send.
        RequestParams params = new RequestParams(App.jiekou + "employee/" + "myIntegralsDatas");
        // setAsJsonContent together with setBodyContent sends the JSON text as the body of this
        // POST.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                // Example: a request is sent with classify 1 and the user moves to tab 2 before
                // the reply. Because 1 != 2, the reply is discarded rather than put into tab 2's
                // list, and the request made for tab 2 fills that list instead.
                if (sentClassify != classify) {
                    return;
                }
                try {
                    // A JSONException from parsing is only printed. The screen keeps what it
                    // showed, apart from fields Analysis1 had already set before throwing.
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged. The list and the total keep their last contents, and
                // no message is shown.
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
     * Requests the next page by posting js_request1 exactly as the last Analysis1 or Analysis11
     * left it. The classify to compare against comes from that body, not from the field. After a
     * tab switch whose first page has not been parsed yet, the body still names the old tab, so
     * its reply is dropped.
     */
    public void getFromServer11() {

        RequestParams params = new RequestParams(App.jiekou + "employee/" + "myIntegralsDatas");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        // optInt gives 0 when classify is absent, which is the case before the first Analysis1
        // call.
        final int sentClassify = js_request1.optInt("classify");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                if (sentClassify != classify) {
                    return;
                }
                try {
                    // Appends only when list1 exists and the body's classify still matches the
                    // selected tab.
                    Analysis11(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike getFromServer, a failed load-more also shows the error message in a long
                // toast through the application context.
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
     * Adapter for the first page. setdata keeps the caller's list itself rather than a copy, so
     * entries that Analysis11 appends to that list appear after the next notify. Each row shows a
     * label chosen from source in textView24, createDate in textView25 and integral in textView26.
     */
    private class MyAdapter1 extends BaseAdapter {
        /**
         * Starts empty, so getCount is 0 until the first setdata.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {

            mInflater = LayoutInflater.from(context);

        }

        public void setdata(List<JSONObject> list1) {
            // No copy is made; notifyDataSetChanged redraws from the caller's list.
            arrayList = list1;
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
            // The position serves as the id; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated, and its three TextViews cached in a
            // ViewHolder tag, only when convertView is null.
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
                // getInt makes source required. If it is missing, the catch skips all three
                // setText calls, so a recycled row keeps the previous entry's text.
                int source = arrayList.get(position).getInt("source");
                // Codes 0 to 5 each pick a label, and realName is inserted for codes 1, 2 and 5.
                // Any other code leaves textView24 with whatever a recycled row held.
                if (source == 0) {
                    holder.textView24.setText("完成任务");
                } else if (source == 1) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "赠送的积分");
                } else if (source == 2) {
                    holder.textView24.setText("赠予" + arrayList.get(position).optString("realName") + "的积分");
                } else if (source == 3) {
                    // lotteryType 0 gives the 10-point text, 2 the 200-point text, and every other
                    // value, 1 included, the 500-point text. optInt turns an absent lotteryType
                    // into 0, so such a row shows the 10-point text.
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0)
                    {holder.textView24.setText("参与10积分抽奖");}
                    else if (lottery==2){
                        holder.textView24.setText("参与200积分抽奖");
                    }else {
                        holder.textView24.setText("参与500积分抽奖");
                    }
                } else if (source == 4) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0)
                    {holder.textView24.setText("10积分抽奖获得");}
                    else if (lottery==2){
                        holder.textView24.setText("200积分抽奖获得");
                    }else {
                        holder.textView24.setText("500积分抽奖获得");
                    }

                } else if (source == 5) {
                    // Code 5 also names realName, but with a different label from code 1.
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "的打赏");

                }


                // optString shows an empty string when createDate is absent. integral is read with
                // getString, so its absence throws after the label and date were already set.
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                // The color is set on every bind, so a recycled row gets it again.
                holder.textView26.setTextColor(getResources().getColor(R.color.btn_bg_s1));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();

            }

            return convertView;
        }
    }

    /**
     * Same binding as MyAdapter1.
     */
    private class MyAdapter2 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter2(Context context) {

            mInflater = LayoutInflater.from(context);

        }

        /**
         * Serves the second page; Analysis1 and Analysis11 call this only while classify is 2.
         */
        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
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
            ViewHolder holder;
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
                if (source == 0) {
                    holder.textView24.setText("完成任务");
                } else if (source == 1) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "赠送的积分");
                } else if (source == 2) {
                    holder.textView24.setText("赠予" + arrayList.get(position).optString("realName") + "的积分");
                } else if (source == 3) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0)
                    {holder.textView24.setText("参与10积分抽奖");}
                    else if (lottery==2){
                        holder.textView24.setText("参与200积分抽奖");
                    }else {
                        holder.textView24.setText("参与500积分抽奖");
                    }
                } else if (source == 4) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0)
                    {holder.textView24.setText("10积分抽奖获得");}
                    else if (lottery==2){
                        holder.textView24.setText("200积分抽奖获得");
                    }else {
                        holder.textView24.setText("500积分抽奖获得");
                    }
                } else if (source == 5) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "的打赏");
                }
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setTextColor(getResources().getColor(R.color.btn_bg_s1));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();

            }

            return convertView;
        }
    }



    /**
     * Binds rows like MyAdapter1, with the same source and lotteryType labels. It serves the third
     * page and receives data only while classify is 3.
     */
    private class MyAdapter3 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter3(Context context) {

            mInflater = LayoutInflater.from(context);

        }

        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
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
            ViewHolder holder;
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
                if (source == 0) {
                    holder.textView24.setText("完成任务");
                } else if (source == 1) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "赠送的积分");
                } else if (source == 2) {
                    holder.textView24.setText("赠予" + arrayList.get(position).optString("realName") + "的积分");
                } else if (source == 3) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0)
                    {holder.textView24.setText("参与10积分抽奖");}
                    else if (lottery==2){
                        holder.textView24.setText("参与200积分抽奖");
                    }else {
                        holder.textView24.setText("参与500积分抽奖");
                    }
                } else if (source == 4) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0)
                    {holder.textView24.setText("10积分抽奖获得");}
                    else if (lottery==2){
                        holder.textView24.setText("200积分抽奖获得");
                    }else {
                        holder.textView24.setText("500积分抽奖获得");
                    }

                } else if (source == 5) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "的打赏");
                }

                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setTextColor(getResources().getColor(R.color.btn_bg_s1));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();

            }

            return convertView;
        }
    }



    /**
     * Fourth-page adapter. It reads the activity's classify when each row is bound: while classify
     * is 4, every row shows one fixed label whatever its source. Rows bound while another tab is
     * selected get the source-based labels of MyAdapter1.
     */
    private class MyAdapter4 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter4(Context context) {

            mInflater = LayoutInflater.from(context);

        }

        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
            // Holds the list by reference, like the other adapters.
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
            ViewHolder holder;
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
                // optInt turns a missing source into 0 instead of throwing, so such a row is
                // treated as code 0.
                int source = arrayList.get(position).optInt("source");
                // Checked first, so while classify is 4 it overrides every source code.
                if (classify==4) {
                    holder.textView24.setText("商品兑换");
                }else if (source == 0) {
                    holder.textView24.setText("完成任务");
                } else if (source == 1) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "赠送的积分");
                } else if (source == 2) {
                    holder.textView24.setText("赠予" + arrayList.get(position).optString("realName") + "的积分");
                } else if (source == 3) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0)
                    {holder.textView24.setText("参与10积分抽奖");}
                    else if (lottery==2){
                        holder.textView24.setText("参与200积分抽奖");
                    }else {
                        holder.textView24.setText("参与500积分抽奖");
                    }
                } else if (source == 4) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0)
                    {holder.textView24.setText("10积分抽奖获得");}
                    else if (lottery==2){
                        holder.textView24.setText("200积分抽奖获得");
                    }else {
                        holder.textView24.setText("500积分抽奖获得");
                    }
                } else if (source == 5) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "的打赏");

                }
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setTextColor(getResources().getColor(R.color.btn_bg_s1));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();

            }


            return convertView;
        }
    }




    /**
     * Same row binding as MyAdapter1, except that code 5 has no label and createDate is read with
     * getString. An entry without createDate therefore throws before integral is set.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {

            mInflater = LayoutInflater.from(context);

        }

        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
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
            ViewHolder holder;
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
                if (source == 0) {
                    holder.textView24.setText("完成任务");
                } else if (source == 1) {
                    holder.textView24.setText("来自" + arrayList.get(position).optString("realName") + "赠送的积分");
                } else if (source == 2) {
                    holder.textView24.setText("赠予" + arrayList.get(position).optString("realName") + "的积分");
                } else if (source == 3) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0)
                    {holder.textView24.setText("参与10积分抽奖");}
                    else if (lottery==2){
                        holder.textView24.setText("参与200积分抽奖");
                    }else {
                        holder.textView24.setText("参与500积分抽奖");
                    }
                } else if (source == 4) {
                    int lottery = arrayList.get(position).optInt("lotteryType");
                    if(lottery==0)
                    {holder.textView24.setText("10积分抽奖获得");}
                    else if (lottery==2){
                        holder.textView24.setText("200积分抽奖获得");
                    }else {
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
     * Holds the three TextViews of one list_shenqingjifen row. Each adapter stores it as the row's
     * tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {

        /**
         * In the adapters, textView24 gets the label, textView25 the createDate and textView26 the
         * integral.
         */
        public TextView textView24;
        public TextView textView25;
        public TextView textView26;
    }


}
