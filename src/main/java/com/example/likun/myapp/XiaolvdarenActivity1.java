/*
 * Shows a department's efficiency ranking on three pages: the current week, the current month, and
 * a history range that defaults to the previous month. A shared top-three podium sits above the
 * pages. The RadioGroup and the ViewPager keep each other in step. Each tab change sets biaoshi
 * and calls getFromServer1, which posts a date range with company, client and org ids and passes
 * the reply to Analysis1. Analysis1 picks that tab's list and empty-state text, clears the podium
 * slots the reply cannot fill, and hands the rows to that tab's adapter, whose getView fills the
 * podium from rows with forder 1 to 3. On the history page, a popup with two date pickers builds a
 * custom range in js_request1 and sends it through getFromServer5.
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
import org.xutils.x;

//效率工具排行
public class XiaolvdarenActivity1 extends AppCompatActivity {
    /**
     * Title bar text, set from the "name" Intent extra in intview.
     */
    private TextView biaoti;
    private TextView text_fanhui;
    private RadioGroup mGroup;
    private ViewPager mPager;//页卡内容
    private List<View> viewList;//Tab页面列表
    private View view2, view3, view4;//页卡
    /**
     * Rebuilt on every Analysis1 call; the same list instance is handed to the selected adapter,
     * so that adapter reads this list until the next parse.
     */
    private List<JSONObject> list2 = null;
    private ProgressDialog progressDialog;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private ListViewForScrollView zhou;
    private ListViewForScrollView yue;
    /**
     * Request body shared between the popup's confirm button, which puts beginDate/endDate, and
     * getFromServer5, which adds the ids. It is kept across calls, so each put overwrites the
     * earlier value under the same key.
     */
    private JSONObject js_request1 = new JSONObject();
    private TextView diyiname, diername, disanname;
    private EditText editText;
    /**
     * Written only when biaoshi is 3, from the range the server echoes back, and shown in the
     * history page's date field as "begin~end".
     */
    private String beginDate;
    private String endDate;
    private ListViewForScrollView lishi;
    private RelativeLayout relativeLayout2;
    private RelativeLayout relativeLayout3;
    /**
     * Selected page: 1 = week (pager position 0), 2 = month (position 1), 3 = history (position
     * 2). It chooses the date range in getFromServer1 and the target list in Analysis1, and
     * replies are compared against it to drop stale ones.
     */
    private int biaoshi = 1;
    /**
     * Chooses the endpoint in getFromServer5: 1 means the company-wide ranking, any other value
     * means the department ranking.
     */
    private int out = 0;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private RelativeLayout relativeLayout4;
    /**
     * Icon on the history page next to the date field; hidden when the field is tapped and shown
     * again whenever the history tab is selected.
     */
    private ImageView imageView;
    /**
     * Podium avatars for ranks 1, 2 and 3 (38, 39, 40), which live in the activity layout and are
     * shared by all three pages; Analysis1 resets them and the adapters fill them.
     */
    private ImageView imageView38;
    private ImageView imageView39;
    private ImageView imageView40;
    /**
     * Order matters: the layout must be set before intview looks up views, and intview must create
     * the pages and adapters before getFromServer1's reply reaches Analysis1.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before any view exists; onSuccess of getFromServer1 dismisses it, or the delayed
        // runnable in onError does so after 1.5 s.
        progressDialog = ProgressDialog.show(this, "", "正在加载中...");
        setContentView(R.layout.activity_jixiaodaren1);
        intview();
        // First load uses biaoshi's initial value 1, so the week range is requested.
        getFromServer1();
    }


    /**
     * Looks up the activity-level views, builds the pager pages through initViewPager, and wires
     * the radio buttons so each one selects a page, reloads data and moves the underline
     * indicator.
     */
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiaolvdarenActivity1.this.onBackPressed(); //结束该activity
                finish();
            }
        });
        biaoti = (TextView) findViewById(R.id.biaoti);
        Intent intent = getIntent();
        // The caller passes the screen title as the "name" extra; an absent extra leaves the title
        // empty.
        String name = intent.getStringExtra("name");
        biaoti.setText(name);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // With three pages and a limit of 4, no page is ever destroyed, so the list, adapter and
        // text fields set in getData1 stay attached to live views.
        mPager.setOffscreenPageLimit(4);
        mGroup = (RadioGroup) findViewById(R.id.grop);
        imageView38 = (ImageView) findViewById(R.id.imageView38);
        imageView39 = (ImageView) findViewById(R.id.imageView39);
        imageView40 = (ImageView) findViewById(R.id.imageView40);
        diyiname = (TextView) findViewById(R.id.diyiname);
        diername = (TextView) findViewById(R.id.diername);
        disanname = (TextView) findViewById(R.id.disanname);
        // Checked before the listener below is installed, so this initial check sends no request;
        // onCreate makes the first request.
        mGroup.check(R.id.zhou);
        // Must run before any reply arrives, because Analysis1 dereferences zhou, yue, lishi,
        // text1 to text3, editText and the adapters, which getData1 creates.
        initViewPager();
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        // view2, view3 and view4 are the indicators under the three radio buttons; exactly one is
        // visible, matching the selected page.
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.zhou:
                        biaoshi = 1;
                        getFromServer1();
                        // Moving to a different page also fires onPageSelected in initViewPager,
                        // which sets the same biaoshi and requests again; its mGroup.check does
                        // nothing because that id is already checked.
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
                        // imageView belongs to the history page inflated in getData1, so it exists
                        // by the time this listener can fire.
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
     * Parses the "efficiencyRank" object of a reply. It shows either the selected tab's list or
     * its empty-state text, clears the podium slots the ranking cannot fill, and passes the rows
     * to the adapter chosen by biaoshi. A missing key read with getJSONObject, getJSONArray,
     * getString or getInt throws JSONException and stops the update part way; the callers catch
     * it.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject js = jsonObject.getJSONObject("efficiencyRank");
        // For history, the range the server reports replaces whatever the date field showed,
        // including a custom range sent through getFromServer5.
        if (biaoshi == 3) {
            beginDate = js.getString("beginDate");
            endDate = js.getString("endDate");
            editText.setText(beginDate + "~" + endDate);
        }
        JSONArray js1 = js.getJSONArray("rankList");
        // An empty rankList hides the tab's list and shows its placeholder text; a non-empty one
        // does the reverse. Only the views of the selected tab are touched.
        if (js1.length() == 0) {
            if (biaoshi == 1) {
                text1.setVisibility(View.VISIBLE);
                zhou.setVisibility(View.GONE);
            } else if (biaoshi == 2) {
                text2.setVisibility(View.VISIBLE);
                yue.setVisibility(View.GONE);
            } else if (biaoshi == 3) {

                text3.setVisibility(View.VISIBLE);
                lishi.setVisibility(View.GONE);
            }

        } else {
            if (biaoshi == 1) {
                zhou.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
            } else if (biaoshi == 2) {
                yue.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
            } else if (biaoshi == 3) {

                lishi.setVisibility(View.VISIBLE);
                text3.setVisibility(View.GONE);
            }
        }
        // The three checks cascade so every slot above the list length is reset. With 2 rows, only
        // the first check fails, so only the third avatar and disanname are cleared, and the first
        // two slots are left for getView to fill from rows with forder 1 and 2. With 0 rows, all
        // three checks pass and every avatar and name is cleared.
        if (js1.length() == 0) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
            diyiname.setText("");
        }
        if (js1.length() < 2) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            diername.setText("");
        }

        if (js1.length() < 3) {
            imageView40.setImageResource(R.drawable.kong);
            disanname.setText("");

        }
        // Each row object is added whole; empId is read with getInt, so a row without an integer
        // empId aborts the parse before any adapter is updated.
        for (int i = 0; i < js1.length(); i++) {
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
        // The target adapter is picked by biaoshi. The callbacks drop a response that lands after
        // the user has switched tabs, so it never fills the newly selected tab's list.
        if (biaoshi == 1) {
            adapter1.setdata(list2);
        } else if (biaoshi == 2) {
            adapter2.setdata(list2);
        } else if (biaoshi == 3) {
            adapter3.setdata(list2);
        }
        return list2;
    }


    /**
     * Builds the request for the selected tab and posts it to the department ranking endpoint. The
     * reply is parsed only if the user is still on the tab that made the request. Callers include
     * both tab listeners, the pull-to-refresh handlers and onCreate.
     */
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Both ids come from the "config" preferences and default to 0 when absent.
        int companyId = sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            //本周一
            if (biaoshi == 1) {
                // Calendar numbers days Sunday = 1 to Saturday = 7, so the offset below is 0 on
                // Monday (2+5)%7 and 6 on Sunday (1+5)%7, always landing on the week's Monday.
                Calendar cal = Calendar.getInstance();
                // This is the most recent Monday, so the range runs from that Monday to today;
                // on a Wednesday it covers Monday to
                // Wednesday.
                cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                String beginDate = format.format(cal.getTime());
                Date curDate = new Date(System.currentTimeMillis());
                String endDate = format.format(curDate);
                js_request.put("beginDate", beginDate);
                js_request.put("endDate", endDate);
            } else if (biaoshi == 2) {
                //月初
                Calendar calendar = Calendar.getInstance();
                // The month request runs from the 1st of the current month up to today's date
                // (endDate1), so on the 17th it covers days 1 to 17; calendar1 and endDate here do
                // not reach the request.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DATE));

                String beginDate = format.format(calendar.getTime());
                String endDate = format.format(calendar1.getTime());
                js_request.put("beginDate", beginDate);
                Date curDate = new Date(System.currentTimeMillis());
                String endDate1 = format.format(curDate);
                js_request.put("endDate", endDate1);
            } else if (biaoshi == 3) {
                // The history default is the whole previous month. Stepping back one month before
                // setting day 1 gives that month's first day.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                // 获取上个月最后一天
                Calendar calendar1 = Calendar.getInstance();
                // Setting day 1 and then subtracting one day lands on the previous month's last
                // day, whatever its length, including across a year boundary.
                calendar1.set(Calendar.DAY_OF_MONTH, 1);
                calendar1.add(Calendar.DATE, -1);
                String beginDate = format.format(calendar.getTime());
                String endDate = format.format(calendar1.getTime());
                js_request.put("beginDate", beginDate);
                js_request.put("endDate", endDate);
            }
            Intent intent = getIntent();
            // The org id arrives as a String extra and is parsed here; a non-numeric or missing
            // extra throws NumberFormatException, which this catch block does not handle.
            String ids = intent.getStringExtra("id");
            int id1 = Integer.valueOf(ids);
            js_request.put("orgId", id1);
            js_request.put("companyId", companyId);
            js_request.put("clientId", id);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // App.jiekou is the base URL prefix; the body is sent as JSON text rather than form
        // fields.
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/efficiencyDept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());
        // Captured so the callbacks can tell whether the reply is for the tab that is still
        // selected.
        final int tab = biaoshi;

        //xUtils联网请求服务器
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // The progress dialog is dismissed before the stale-reply check, so it closes
                    // even when the reply is dropped.
                    progressDialog.dismiss();
                    if (tab != biaoshi) {
                        return;
                    }
                    List<JSONObject> index = Analysis1(responseInfo);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dialog is dismissed and the error toast shown only after a 1.5 s delay on a
                // Handler created here, on the thread that runs this callback.
                Log.i("shibai", ex.toString());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(XiaolvdarenActivity1.this, "网络错误！", Toast.LENGTH_LONG).show();

                    }

                };
                Handler handler = new Handler();
                // 延时1.5秒后提示网络错误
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
     * Creates the three pages and links the pager back to the radio buttons, mirroring the radio
     * listener so that swiping and tapping lead to the same state.
     */
    private void initViewPager() {
        viewList = getData1();
        // The page order in viewList (week, month, history) must match positions 0 to 2 in the
        // switch below and biaoshi values 1 to 3.
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        biaoshi = 1;
                        getFromServer1();
                        // Checking the radio button fires the RadioGroup listener, which sets the
                        // same biaoshi, requests again and calls setCurrentItem on the page
                        // already shown.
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
                        imageView.setVisibility(View.VISIBLE);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //按所选时间段查询
    public void getFromServer5() {

        // Sends the custom history range chosen in the popup. The dates are already in js_request1
        // when the confirm button calls this. This method only adds the id fields and posts.
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);
        try {
            // With out == 1 the request asks for the company-wide ranking (efficiencyCom) and
            // sends only companyId. Otherwise (out is 0 on this screen) it asks for the department
            // ranking and adds orgId from the "id" extra and clientId, as getFromServer1 does.
            if (out == 1) {
                js_request1.put("companyId", companyId);


            } else {
                // Same "id" extra as getFromServer1, parsed from a String; it must be numeric for
                // the request to be built.
                js_request1.put("orgId", Integer.valueOf(getIntent().getStringExtra("id")));
                js_request1.put("clientId", id);
                js_request1.put("companyId", companyId);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both branches set the same JSON body options below; only the endpoint differs.
        RequestParams params;
        if (out == 1) {
            params = new RequestParams(App.jiekou+"leaderboard/efficiencyCom");
        } else {
            params = new RequestParams(App.jiekou+"leaderboard/efficiencyDept");
        }

        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        // Captured so a reply that arrives after the user has left the history tab is not written
        // into another tab's list.
        final int tab = biaoshi;
        //xUtils联网请求服务器
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // The picker is opened from the history page, so biaoshi is normally 3 here.
                    // Analysis1 then fills adapter3 and rewrites the date field from the range in
                    // the response. A reply for a tab no longer selected is dropped.
                    if (tab != biaoshi) {
                        return;
                    }
                    List<JSONObject> index = Analysis1(responseInfo);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike getFromServer1, a failure here is only logged: no toast is shown and the
                // progress dialog is not touched.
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

    /**
     * Inflates the week, month and history pages and returns them in pager order. It also assigns
     * the per-page fields that Analysis1 and the listeners use: the lists, adapters, empty-state
     * texts, the history date field and its icon.
     */
    public List<View> getData1() {
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // Refresh and load-more both wait 200 ms, call getFromServer1 for the current biaoshi, and
        // report completion at once, so the spinner closes before the reply arrives.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer1();
                        // Passing 0 to refreshFinish reports the refresh as successful to the
                        // pull-to-refresh layout.
                        pullToRefreshLayout.refreshFinish(0);

                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(0);

                    }
                }.sendEmptyMessageDelayed(0, 200);

            }
        });
        // Pull-up loading is turned off for this page, leaving only pull-down refresh.
        pop1.setPullUpEnable(false);
        // The list is found inside the inflated page, not the activity layout, so it must be
        // looked up from tab02.
        zhou = (ListViewForScrollView) tab02.findViewById(R.id.zhou);
        adapter1 = new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        text1 = (TextView) tab02.findViewById(R.id.text);
        relativeLayout2 = (RelativeLayout) tab02.findViewById(R.id.relativeLayout1);
        // Each page's relativeLayout1 starts hidden and is not shown again in this class.
        relativeLayout2.setVisibility(View.GONE);
        // Not focusable, so the list does not take focus from the surrounding scroll container.
        zhou.setFocusable(false);
        //月度添加数据
        View tab04 = mInflater.inflate(R.layout.tab_yue, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(0);

                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(0);

                    }
                }.sendEmptyMessageDelayed(0, 200);

            }
        });
        pop2.setPullUpEnable(false);
        yue = (ListViewForScrollView) tab04.findViewById(R.id.yue);
        adapter2 = new MyAdapter2(this);
        yue.setAdapter(adapter2);
        text2 = (TextView) tab04.findViewById(R.id.text);
        relativeLayout3 = (RelativeLayout) tab04.findViewById(R.id.relativeLayout1);
        relativeLayout3.setVisibility(View.GONE);
        yue.setFocusable(false);

        //历史添加数据
        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
        // Date range field on the history page; Analysis1 writes the server's "begin~end" into it
        // when biaoshi is 3.
        editText = (EditText) tab03.findViewById(R.id.edtext);
        imageView = (ImageView) tab03.findViewById(R.id.image);
        // TYPE_NULL stops the soft keyboard from opening, so a tap only opens the date popup.
        editText.setInputType(InputType.TYPE_NULL); //设置输入类型为空
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setVisibility(view.GONE);
                // A new popup is built on every tap, and popWin is assigned before showAsDropDown
                // uses it; the popup is anchored under the date field.
                initPopuptWindow();
                popWin.showAsDropDown(view);
            }
        });
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setPullUpEnable(false);
        // Refreshing the history page calls getFromServer1, which requests the previous month
        // again; this replaces a range chosen through the popup.
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer1();
                        // The spinner is closed right after the request is started, not when its
                        // reply arrives.
                        pullToRefreshLayout.refreshFinish(0);

                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(0);

                    }
                }.sendEmptyMessageDelayed(0, 200);

            }
        });

        // The history list, adapter3 and text3 are what Analysis1 updates when biaoshi is 3.
        lishi = (ListViewForScrollView) tab03.findViewById(R.id.lishi);
        adapter3 = new MyAdapter3(this);
        lishi.setAdapter(adapter3);
        text3 = (TextView) tab03.findViewById(R.id.text);
        relativeLayout4 = (RelativeLayout) tab03.findViewById(R.id.relativeLayout1);
        relativeLayout4.setVisibility(View.GONE);
        lishi.setFocusable(false);
        //添加到Tab页面列表
        viewList.add(tab02);
        // The month page is added second and the history page third, matching pager positions 1
        // and 2.
        viewList.add(tab04);
        viewList.add(tab03);

        return viewList;
    }

    /**
     * Serves the pre-built page views in order; pages are added to and removed from the container
     * but never recreated.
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
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page to the pager container and returns that same view, which
            // isViewFromObject then matches by identity.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the container; the view stays in viewList and is added back by
            // the next instantiateItem.
            container.removeView(viewList.get(position));
        }
    }

    //周
    private class MyAdapter1 extends BaseAdapter {
        /**
         * Starts as an empty list so getCount returns 0 before the first reply; setdata replaces
         * it with the parsed list2.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        /**
         * Keeps a reference to the caller's list, not a copy, and asks the ListView to redraw all
         * rows.
         */
        public void setdata(List<JSONObject> list2) {

            this.arrayList = list2;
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
            // getItem and getItemId return placeholders; getView reads rows straight from
            // arrayList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Fills one row of the week ranking. When the row's forder is 1, 2 or 3, it also writes
         * that person's avatar and name into the shared podium and shows the gold, silver or
         * bronze badge. Otherwise the badge is hidden and the rank number is shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            XiaolvdarenActivity1.ViewHolder holder;
            // Row views are inflated once and recycled; the holder stored in the tag saves the
            // lookups when convertView is reused.
            if (convertView == null) {
                holder = new XiaolvdarenActivity1.ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.pai_listitem2, null);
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
                holder = (XiaolvdarenActivity1.ViewHolder) convertView.getTag();
            }
            try {
                // An empty "photo" (also what optString returns for a missing key) falls back to
                // the default avatar; otherwise the URL is loaded as a circular image with GIFs
                // ignored.
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    //圆形 imageView 显示网络图片
                    org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photo, imageOptions);

                }
                for (int i = 0; i < arrayList.size(); i++) {
                    // getInt("forder") throws JSONException if the value is missing or not a
                    // number; the catch below then skips the text fields for this row.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String i1 = arrayList.get(position).optString("photo");
                        if (i1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            //圆形 imageView 显示网络图片
                            org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, i1, imageOptions);

                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        // The badge is made visible again here because a recycled row may have had
                        // it hidden by the else branch.
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String i1 = arrayList.get(position).optString("photo");
                        if (i1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            //圆形 imageView 显示网络图片
                            org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, i1, imageOptions);

                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String i1 = arrayList.get(position).optString("photo");
                        if (i1.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            //圆形 imageView 显示网络图片
                            org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, i1, imageOptions);

                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {

                        // Ranks outside 1 to 3 show the numeric rank text instead of a badge.
                        holder.paizi.setVisibility(View.GONE);

                        holder.textView.setVisibility(View.VISIBLE);

                    }

                }

                // The rank, name, position and timely-completion ratio are shown as the server
                // sent them; the counts get fixed labels in front.
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                holder.tianshu.setText(arrayList.get(position).optString("jsRatio"));
                holder.lianxu.setText("及时完成率");
                holder.renwu.setText("任务数 " + arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("完成数 " + arrayList.get(position).optString("finish"));
                holder.pingyou.setText("及时完成数 " + arrayList.get(position).optString("jsfinish"));


            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }


    }

    //月
    private class MyAdapter2 extends BaseAdapter {
        /**
         * Month-tab adapter; receives list2 from Analysis1 when biaoshi is 2 and renders rows the
         * same way as MyAdapter1.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        /**
         * Keeps the caller's list reference and redraws.
         */
        public void setdata(List<JSONObject> list3) {

            this.arrayList = list3;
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

        /**
         * Fills a month row and, for forder 1 to 3, the shared podium and badge, following the
         * same steps as the week adapter.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            XiaolvdarenActivity1.ViewHolder holder;
            if (convertView == null) {
                holder = new XiaolvdarenActivity1.ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.pai_listitem2, null);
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
                holder = (XiaolvdarenActivity1.ViewHolder) convertView.getTag();
            }
            try {
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    //圆形 imageView 显示网络图片
                    org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photo, imageOptions);

                }

                for (int i = 0; i < arrayList.size(); i++) {
                    // The podium is filled from whichever list is being rendered, so the month
                    // rows overwrite what the week rows wrote earlier.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String i1 = arrayList.get(position).optString("photo");
                        if (i1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            //圆形 imageView 显示网络图片
                            org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, i1, imageOptions);

                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String i1 = arrayList.get(position).optString("photo");
                        if (i1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            //圆形 imageView 显示网络图片
                            org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, i1, imageOptions);

                        }

                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String i1 = arrayList.get(position).optString("photo");
                        if (i1.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            //圆形 imageView 显示网络图片
                            org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, i1, imageOptions);

                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {

                        holder.paizi.setVisibility(View.GONE);

                        holder.textView.setVisibility(View.VISIBLE);

                    }

                }


                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                holder.tianshu.setText(arrayList.get(position).optString("jsRatio"));
                holder.lianxu.setText("及时完成率");
                holder.renwu.setText("任务数 " + arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("完成数 " + arrayList.get(position).optString("finish"));
                holder.pingyou.setText("及时完成数 " + arrayList.get(position).optString("jsfinish"));


            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    //历史
    private class MyAdapter3 extends BaseAdapter {
        /**
         * History-tab adapter; receives list2 from Analysis1 when biaoshi is 3, for both the
         * default previous month and a custom range.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        /**
         * Keeps the caller's list reference and redraws.
         */
        public void setdata(List<JSONObject> list4) {

            this.arrayList = list4;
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

        /**
         * Fills a history row and, for forder 1 to 3, the shared podium and badge, the same way as
         * the other two adapters.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            XiaolvdarenActivity1.ViewHolder holder;
            if (convertView == null) {
                holder = new XiaolvdarenActivity1.ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.pai_listitem2, null);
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
                holder = (XiaolvdarenActivity1.ViewHolder) convertView.getTag();
            }
            try {
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    //圆形 imageView 显示网络图片
                    org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photo, imageOptions);

                }

                for (int i = 0; i < arrayList.size(); i++) {
                    // A non-numeric or missing forder throws here and leaves this row's text
                    // fields unset.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String i1 = arrayList.get(position).optString("photo");
                        if (i1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            //圆形 imageView 显示网络图片
                            org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, i1, imageOptions);

                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String i1 = arrayList.get(position).optString("photo");
                        if (i1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            //圆形 imageView 显示网络图片
                            org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, i1, imageOptions);

                        }

                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String i1 = arrayList.get(position).optString("photo");
                        if (i1.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            //圆形 imageView 显示网络图片
                            org.xutils.image.ImageOptions imageOptions = new org.xutils.image.ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, i1, imageOptions);

                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {

                        holder.paizi.setVisibility(View.GONE);

                        holder.textView.setVisibility(View.VISIBLE);

                    }

                }


                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                holder.tianshu.setText(arrayList.get(position).optString("jsRatio"));
                holder.lianxu.setText("及时完成率");
                holder.renwu.setText("任务数 " + arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("完成数 " + arrayList.get(position).optString("finish"));
                holder.pingyou.setText("及时完成数 " + arrayList.get(position).optString("jsfinish"));


            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }


    }

    /**
     * Holds the views of one pai_listitem2 row, found once at inflation and reused through the
     * view tag by all three adapters.
     */
    public final class ViewHolder {
        private ImageView imageView37;
        public TextView name;
        public TextView renwu;
        public TextView wancheng;
        public TextView pingyou;
        public TextView tianshu;
        public TextView zhiwei;
        public TextView tian;
        public TextView lianxu;
        public TextView textView;
        private ImageView paizi;

    }


    /**
     * End and start date labels inside the current popup; they are reassigned each time
     * initPopuptWindow builds a new popup.
     */
    private TextView jiezhi2;
    private TextView shijian1;
    /**
     * Last picked (or initial) year, 0-based month and day. Both pickers write to these same
     * fields, so they hold whichever date was set most recently.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * 创建PopupWindow
     */
    protected void initPopuptWindow() {
        // 获取自定义布局文件popwin_shijian的视图
        View popupWindow_view = LayoutInflater.from(XiaolvdarenActivity1.this).inflate(R.layout.popwin_shijian, null, false);
        // The last argument makes the popup focusable, so it receives key events such as Back
        // while it is shown.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        // Dims the activity window while the popup is open; poponDismissListener restores it on
        // every kind of dismissal, including Cancel and Confirm.
        backgroundAlpha(0.7f); //弹出时背景变暗
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel only closes the popup; js_request1 and the list are left unchanged.
                popWin.dismiss();

            }
        });
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TextView 转换为Sting类型
                final String startTime = shijian1.getText().toString();
                // Both labels always hold zero-padded yyyy-MM-dd text set by this method, so they
                // parse with the same pattern.
                final String lastTime = jiezhi2.getText().toString();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date star = null;
                Date last = null;
                try {
                    star = format.parse(startTime);
                    last = format.parse(lastTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final Calendar fromCalendar = Calendar.getInstance();
                final Calendar toCalendar = Calendar.getInstance();
                fromCalendar.setTime(star);
                toCalendar.setTime(last);
                // Because both strings are zero-padded yyyy-MM-dd, comparing them as text gives
                // the same order as comparing the dates: month "09" sorts before "10" character by
                // character. Equal dates give 0 and are accepted.
                int a = startTime.compareTo(lastTime);
                // When the start is after the end, a toast is shown and the popup stays open so
                // the user can correct the dates.
                if (a > 0) {
                    Toast.makeText(XiaolvdarenActivity1.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                } else {
                    //自己的post方法请求服务器
                    try {
                        // The chosen range is written into the shared js_request1 before
                        // getFromServer5 adds the ids and posts it.
                        js_request1.put("beginDate", startTime);
                        js_request1.put("endDate", lastTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer5();
                    // Closing the popup also triggers the dismiss listener, which brings the
                    // window back to full brightness.
                    popWin.dismiss();
                }

            }
        });
        //开始时间
        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        //获取当前日期
        Calendar c = Calendar.getInstance();
        // Both labels start at today, so confirming without picking sends a single-day range.
        int year = c.get(Calendar.YEAR);
        int moth = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        mYear = year;
        mMonth = moth;
        mDay = day;
        // Calendar months are 0-based, so 1 is added; month and day below 10 get a leading zero,
        // so month index 8 and day 7 become "-09-07".
        shijian1.setText(mYear + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay));
        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker always opens at today's date, not at the date currently shown in the
                // label.
                DatePickerDialog dialog = new DatePickerDialog(XiaolvdarenActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // Updates only the start label; mYear, mMonth and mDay now hold this start
                        // date.
                        shijian1.setText(mYear + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
        // Built from mYear, mMonth and mDay, which were just set to today above, so this label
        // starts at today too.
        jiezhi2.setText(mYear + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay));
        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Opens at today as well; the chosen date replaces only the end label and the
                // shared m fields.
                DatePickerDialog dialog = new DatePickerDialog(XiaolvdarenActivity1.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        jiezhi2.setText(mYear + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.7 while the popup is shown, 1 after it
     * closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Null until the history date field is first tapped; each tap assigns a newly built popup.
     */
    private PopupWindow popWin;
    /**
     * Registered on every popup built by initPopuptWindow, so each way of closing it brings the
     * window back to full brightness.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//退出时背景恢复亮度

        }

    }

}
