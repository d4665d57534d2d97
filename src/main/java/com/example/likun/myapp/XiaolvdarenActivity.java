/*
 * Shows an efficiency ranking on three pages: the current week, the current month and a history
 * range. Each page is fetched from a server as JSON and drawn in a list, next to a shared podium
 * for ranks 1 to 3. Two fields steer everything: biaoshi picks the period (1 week, 2 month, 3
 * history) and out picks the scope (1 company endpoint, 2 department endpoint with the client id).
 * Tab clicks, page swipes, scope changes and pull-to-refresh set these fields, then call
 * getFromServer1 or getFromServer2. Those build a date range, post it with xUtils and pass the
 * response to Analysis1, which gives the rows to the adapter of the current page. The history page
 * can also send a range the user picks in a popup, through getFromServer5.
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

@SuppressWarnings("deprecation")
public class XiaolvdarenActivity extends AppCompatActivity {

    /**
     * Marker image on the history page. Opening the date popup hides it, and selecting the history
     * tab or page shows it again.
     */
    private ImageView imageView;
    private TextView text_fanhui, biaoti;
    private ViewPager mPager;// 页卡内容
    private RadioGroup mGroup, radioGroup1;
    private List<View> viewList;// Tab页面列表
    private View view2, view3, view4;
    private ProgressDialog progressDialog;
    private String date;
    private PopupWindow popWin;
    private EditText editText;
    /**
     * Podium photos: imageView38 takes the rank-1 row, imageView39 rank 2 and imageView40 rank 3,
     * as set in the adapters' getView. Analysis1 resets slots to the kong drawable when the list
     * has too few rows.
     */
    private ImageView imageView40, imageView39, imageView38;
    /**
     * One list per page (week, month, history), bound to adapter1, adapter2 and adapter3 in
     * getData1.
     */
    private ListViewForScrollView zhou, yue, lishi;
    private RelativeLayout relativeLayout2, relativeLayout3, relativeLayout4;
    /**
     * text1 to text3 are the empty-state labels of the three pages. shijian1 and jiezhi2 are the
     * popup's start and end labels, whose text the confirm button sends. diyiname, diername and
     * disanname are the podium names.
     */
    private TextView text1, text2, text3, shijian1, jiezhi2, diyiname, diername, disanname;
    /**
     * Last date picked in either popup picker; both pickers write these same three fields. mMonth
     * is zero-based, as Calendar returns it, so the displayed month is mMonth + 1.
     */
    private int mYear, mDay, mMonth;
    private Button bumen;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    /**
     * Range the server reports for the history page, copied into editText by Analysis1 as
     * "begin~end".
     */
    private String beginDate, endDate;

    /**
     * Rows of the last parsed response. Each parse builds a new list and hands that reference to
     * one adapter, so adapters never share a list instance.
     */
    private List<JSONObject> list2 = null;
    /**
     * Request body reused by the history popup. The confirm handler puts beginDate and endDate,
     * then getFromServer5 adds the ids for the current scope and posts it. Keys are overwritten in
     * place on each use.
     */
    private JSONObject js_request1 = new JSONObject();
    /**
     * biaoshi: 1 week, 2 month, 3 history. out: 1 company scope, 2 department scope. Both start at
     * 1, which matches the week tab checked in intview and the first load in onCreate.
     */
    private int biaoshi = 1, out = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before any layout exists. Only getFromServer1's callbacks dismiss
        // it, on success or after the delayed error toast.
        progressDialog = ProgressDialog.show(this, "", "正在加载中...");
        setContentView(R.layout.activity_zhiliangdaren);
        // intview must run before the first request, because Analysis1 writes to the list views,
        // labels and adapters that getData1 creates through initViewPager.
        intview();
        getFromServer1();
    }

    /**
     * 组件初始化
     */
    private void intview() {
        // Wires the back label, title, scope buttons, podium views, page markers and the two radio
        // groups. It also builds the pager and its pages through initViewPager.
        text_fanhui = (TextView) this.findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is handled first and then finish() is called explicitly, so the activity
                // closes even if back handling alone would not end it.
                onBackPressed();
                finish();
            }
        });
        biaoti = (TextView) findViewById(R.id.biaoti);
        biaoti.setText("效率达人");

        mPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 is above the page count of 3, so the pager keeps every page attached. The
        // list views and labels held in fields therefore stay live while other pages show.
        mPager.setOffscreenPageLimit(4);

        mGroup = (RadioGroup) findViewById(R.id.grop);
        radioGroup1 = (RadioGroup) findViewById(R.id.grop1);
        // Opens the department chooser. Nothing in this activity reads a result from it.
        bumen = (Button) findViewById(R.id.bumen1);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行点击按钮后的事件，也就是弹出选择部门页面
                Intent intent = new Intent(XiaolvdarenActivity.this, Xuanzebumen2.class);
                intent.putExtra("tag", "6");
                startActivity(intent);
            }
        });

        imageView38 = (ImageView) findViewById(R.id.imageView38);
        imageView39 = (ImageView) findViewById(R.id.imageView39);
        imageView40 = (ImageView) findViewById(R.id.imageView40);
        diyiname=(TextView)findViewById(R.id.diyiname);
        diername=(TextView)findViewById(R.id.diername);
        disanname=(TextView)findViewById(R.id.disanname);

        // Checked before the listener below is attached, so this fires no request. The first load
        // comes from onCreate's getFromServer1 call.
        mGroup.check(R.id.zhou);
        initViewPager();

        // Three markers, one per tab; each branch below leaves exactly one of them visible,
        // matching the selected page.
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);

        // A tab click sets biaoshi, fetches that period in the current scope and moves the pager.
        // If the pager really moves, onPageSelected fetches the same period again. Its re-check of
        // this already-checked button does not call this listener again, so the two handlers do
        // not loop.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.zhou:
                        // biaoshi must be set before the fetch, because the request builders read
                        // it for the date range and for the tab snapshot their callbacks compare
                        // against.
                        biaoshi = 1;
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        mPager.setCurrentItem(0);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.yue:
                        biaoshi = 2;
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        mPager.setCurrentItem(1);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.lishi:
                        biaoshi = 3;
                        // imageView is assigned in getData1, which initViewPager runs before this
                        // listener can fire, so it is not null here.
                        imageView.setVisibility(View.VISIBLE);
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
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
        // A scope switch sets out, returns to the week tab and fetches the week in the new scope.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.gongsi:

                        out = 1;
                        // out is assigned before this check. If another tab was checked, the check
                        // fires the tab listener above, and that listener already reads the new
                        // scope for its own fetch.
                        mGroup.check(R.id.zhou);
                        mPager.setCurrentItem(0);
                        getFromServer1();
                        break;
                    case R.id.bumen:
                        out = 2;
                        mGroup.check(R.id.zhou);
                        mPager.setCurrentItem(0);
                        getFromServer2();
                        break;
                }
            }
        });
    }

    /**
     * Parses a response shaped as {"efficiencyRank": {"rankList": [...], ...}} and fills the list
     * chosen by biaoshi; the callbacks drop a response whose request was sent for another tab. A
     * missing efficiencyRank or rankList, or an entry without an integer empId, throws
     * JSONException. Views already changed before the throw keep their changes.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // A fresh list per call, so the list an adapter already holds is replaced, not changed in
        // place.
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject js = jsonObject.getJSONObject("efficiencyRank");

        // Only the history page reads the server's range. A missing beginDate or endDate throws
        // before any list or adapter changes.
        if (biaoshi == 3) {
            beginDate = js.getString("beginDate");
            endDate = js.getString("endDate");
            editText.setText(beginDate + "~" + endDate);
        }

        JSONArray js1 = js.getJSONArray("rankList");
        // An empty rankList shows the current page's empty label and hides its list; a non-empty
        // one does the reverse. Only the page selected by biaoshi is touched.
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

        // The podium checks cascade. With 0 rows all three tests pass, so every photo becomes kong
        // and every name is cleared. With 2 rows only the third test passes, so just imageView40
        // and disanname are cleared. Occupied slots are filled later, when getView binds rows
        // ranked 1 to 3.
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

        // getInt throws if an entry lacks a numeric empId, which ends the parse before any adapter
        // gets the new list. The other keys use optString, which yields an empty string when
        // missing. Each entry is added as it came.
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
            String orgName=name.optString("orgName");
            list2.add(name);

        }
        // The new rows go only to the adapter of the page biaoshi names. setdata calls
        // notifyDataSetChanged, so that list redraws.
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
     * Posts a company-scope request for the period in biaoshi. The body is {beginDate, endDate,
     * companyId}. companyId comes from the "config" preferences and is 0 when it was never stored.
     */
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences1 = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = sharedPreferences1.getInt("companyId", 0);

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (biaoshi == 1) {
                Calendar cal = Calendar.getInstance();
                // Steps back to the most recent Monday, whatever the locale's first day of the
                // week.
                cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                // Worked numbers for the Monday step above: on Sunday DAY_OF_WEEK is 1, so (1 + 5)
                // % 7 = 6 days back; on Monday it is 2, so 0 days; on Wednesday it is 4, so 9 % 7
                // = 2 days back.
                String date = format.format(cal.getTime()); // 本周一的日期
                js_request.put("beginDate", date);
                Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
                String date2 = format.format(curDate2);
                js_request.put("endDate", date2);
            } else if (biaoshi == 2) {
                Calendar calendar_pre = Calendar.getInstance();
                Calendar calendar_last = Calendar.getInstance();
                calendar_pre.set(Calendar.DAY_OF_MONTH, 1);
                calendar_last.set(Calendar.DAY_OF_MONTH, calendar_last.getActualMaximum(Calendar.DAY_OF_MONTH));
                String date = format.format(calendar_pre.getTime());
                String end = format.format(calendar_last.getTime());
                js_request.put("beginDate", date);
                Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
                String date2 = format.format(curDate2);
                js_request.put("endDate", date2);
            } else if (biaoshi == 3) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DATE, 1);
                String date = format.format(cal.getTime());// 上个月第一天
                Calendar cal2 = Calendar.getInstance();
                cal2.set(Calendar.DATE, 1);
                cal2.add(Calendar.DATE, -1);
                String date2 = format.format(cal2.getTime());// 上个月最后一天
                js_request.put("beginDate", date);
                js_request.put("endDate", date2);
            }
            // Put after the range. A JSONException is only logged, and the request still goes out
            // with whatever keys were added before it.
            js_request.put("companyId", companyId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/efficiencyCom");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());
        // Snapshot of the period at send time. Example: the user swipes from week to month before
        // the week response lands, so tab is 1 while biaoshi is 2, and that response is dropped.
        // The month request has its own callback.
        final int tab = biaoshi;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Dismissed before the tab check, so a dropped response still closes the
                    // loading dialog.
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
                // On failure the dialog is closed and a network-error toast shown 1500 ms later,
                // posted through a Handler created here.
                Runnable delayRun = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(XiaolvdarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(delayRun, 1500);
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
     * Same date ranges as getFromServer1. Each request carries clientId, read from the "id"
     * preference (0 if absent), beside companyId, and is posted to the department endpoint.
     */
    public void getFromServer2() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences1 = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = sharedPreferences1.getInt("id", 0);
        int companyId = sharedPreferences1.getInt("companyId", 0);

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (biaoshi == 1) {
                Calendar cal = Calendar.getInstance();
                // Same Monday step as in getFromServer1: Saturday, DAY_OF_WEEK 7, gives 12 % 7 = 5
                // days back.
                cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                String date = format.format(cal.getTime()); // 本周一的日期
                js_request.put("beginDate", date);
                Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
                String date2 = format.format(curDate2);
                js_request.put("endDate", date2);
            } else if (biaoshi == 2) {
                // endDate is today here too; the month's last day is computed but not placed in
                // the body.
                Calendar calendar_pre = Calendar.getInstance();
                Calendar calendar_last = Calendar.getInstance();
                calendar_pre.set(Calendar.DAY_OF_MONTH, 1);
                calendar_last.set(Calendar.DAY_OF_MONTH, calendar_last.getActualMaximum(Calendar.DAY_OF_MONTH));
                String date = format.format(calendar_pre.getTime());
                String end = format.format(calendar_last.getTime());
                js_request.put("beginDate", date);
                Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
                String date2 = format.format(curDate2);
                js_request.put("endDate", date2);
            } else if (biaoshi == 3) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DATE, 1);
                String date = format.format(cal.getTime());// 上个月第一天
                Calendar cal2 = Calendar.getInstance();
                cal2.set(Calendar.DATE, 1);
                cal2.add(Calendar.DATE, -1);
                String date2 = format.format(cal2.getTime());// 上个月最后一天
                js_request.put("beginDate", date);
                js_request.put("endDate", date2);
            }
            // In department scope both ids go into every request, after the date keys.
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/efficiencyDept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Same stale-tab snapshot as in getFromServer1. This callback does not touch the loading
        // dialog.
        final int tab = biaoshi;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    if (tab != biaoshi) {
                        return;
                    }
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that fails to parse gets the same network-error toast as a failed
                    // request.
                    Toast.makeText(XiaolvdarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // Shown at once here, unlike getFromServer1, which waits 1500 ms and first closes
                // the dialog.
                Toast.makeText(XiaolvdarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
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
     * 为ViewPager添加数据
     */
    private void initViewPager() {

        // getData1 inflates the three pages and also sets the list, label and adapter fields that
        // Analysis1 writes, so it must run before any response is parsed.
        viewList = getData1();

        // Page order in viewList is week, month, history, matching position 0, 1, 2 and biaoshi 1,
        // 2, 3 in the listener below.
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // This runs for swipes and for setCurrentItem calls alike. Each selection re-requests
            // data for the new page in the current scope and checks the page's radio button.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Set before the fetch, since the request's dates and its tab snapshot
                        // both come from biaoshi.
                        biaoshi = 1;
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        // When a tab click moved the pager, this button is already checked and the
                        // check does nothing. After a swipe it moves the radio selection to this
                        // page's button.
                        mGroup.check(R.id.zhou);

                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        biaoshi = 2;
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        mGroup.check(R.id.yue);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        // History page: besides the fetch and marker, the history image is shown
                        // again because opening the popup hides it.
                        biaoshi = 3;
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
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
     * 按所选时间段请求排行数据
     */
    public void getFromServer5() {
        // Sends the range the popup confirm handler put in js_request1. Only the ids are added
        // here, chosen by out, and the endpoint follows the same scope rule as getFromServer1 and
        // getFromServer2.
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);
        try {
            // Company scope adds only companyId; department scope adds clientId and companyId,
            // matching the body of getFromServer2.
            if (out == 1) {
                js_request1.put("companyId", companyId);
            } else {
                js_request1.put("clientId", id);
                js_request1.put("companyId", companyId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Company and department scopes use the same endpoints as getFromServer1 and
        // getFromServer2.
        RequestParams params;
        if (out == 1) {
            params = new RequestParams(App.jiekou + "leaderboard/efficiencyCom");
        } else {
            params = new RequestParams(App.jiekou + "leaderboard/efficiencyDept");
        }

        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        // The popup opens from the history page's field, and the response is still dropped if the
        // user changes tab before it arrives.
        final int tab = biaoshi;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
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
                // Failures here are only logged; no toast is shown and no dialog is closed.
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

    public List<View> getData1() {

        // Builds and returns the three pages, and also stores them in viewList, which
        // initViewPager then sets to the same list.
        viewList = new ArrayList<View>();

        LayoutInflater mInflater = LayoutInflater.from(this);

        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // Pull-down refresh waits 200 ms through a Handler message, then refetches the current
        // period in the current scope. It ends the refresh animation right after sending, not when
        // the response arrives.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        pullToRefreshLayout.refreshFinish(0);
                    }

                }.sendEmptyMessageDelayed(0, 200);
            }

            // Load-more repeats the same refetch, but pull-up is switched off just below, so this
            // path runs only if pull-up is enabled again.
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        pullToRefreshLayout.loadmoreFinish(0);
                    }

                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        pop1.setPullUpEnable(false);
        // The week page's list; adapter1 starts empty and gets rows from Analysis1 when biaoshi is
        // 1.
        zhou = (ListViewForScrollView) tab02.findViewById(R.id.zhou);

        adapter1 = new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        text1 = (TextView) tab02.findViewById(R.id.text);
        relativeLayout2 = (RelativeLayout) tab02.findViewById(R.id.relativeLayout1);
        // This page layout's relativeLayout1 is hidden on every page and not shown again in this
        // activity.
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
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        pullToRefreshLayout.refreshFinish(0);
                    }

                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        pullToRefreshLayout.loadmoreFinish(0);
                    }

                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        pop2.setPullUpEnable(false);
        // The month page mirrors the week page: its own list, adapter2, empty label and hidden
        // header.
        yue = (ListViewForScrollView) tab04.findViewById(R.id.yue);
        adapter2 = new MyAdapter2(this);
        yue.setAdapter(adapter2);
        text2 = (TextView) tab04.findViewById(R.id.text);
        relativeLayout3 = (RelativeLayout) tab04.findViewById(R.id.relativeLayout1);
        relativeLayout3.setVisibility(View.GONE);
        yue.setFocusable(false);

        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
        // The history page's range field; editText and imageView are needed by the popup flow and
        // by Analysis1.
        editText = (EditText) tab03.findViewById(R.id.edtext);
        imageView = (ImageView) tab03.findViewById(R.id.image);

        // TYPE_NULL stops the soft keyboard, so the field acts as a button that opens the date
        // popup.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                // The popup is rebuilt on every tap, so both date labels start over at today's
                // date each time it opens.
                initPopuptWindow();
                popWin.showAsDropDown(v);
            }
        });
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setPullUpEnable(false);
        // The history page refreshes with the default previous-month range from the request
        // builders, not with a range picked in the popup.
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        pullToRefreshLayout.refreshFinish(0);
                    }

                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        pullToRefreshLayout.loadmoreFinish(0);
                    }

                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        // The history list uses adapter3, the one Analysis1 picks when biaoshi is 3.
        lishi = (ListViewForScrollView) tab03.findViewById(R.id.lishi);
        adapter3 = new MyAdapter3(this);
        lishi.setAdapter(adapter3);
        text3 = (TextView) tab03.findViewById(R.id.text);
        relativeLayout4 = (RelativeLayout) tab03.findViewById(R.id.relativeLayout1);
        relativeLayout4.setVisibility(View.GONE);
        lishi.setFocusable(false);

        // Added as week, month, history, which fixes the page positions 0, 1, 2 used by both radio
        // listeners.
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        return viewList;


    }

    /**
     * Undoes the dimming set in initPopuptWindow. It runs on every dismissal, whether by cancel,
     * by a confirmed request or by any other close.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 恢复背景透明度
            backgroundAlpha(1f);
        }
    }

    /**
     * 创建选择时间段的pop窗口
     *
     */
    protected void initPopuptWindow() {
        // Inflated without attaching to a parent; the PopupWindow owns the view.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popwin_shijian, null, false);

        // Full width, height fitted to the content. The last argument makes the popup focusable,
        // so it can take key input.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        // 设置背景颜色变暗
        backgroundAlpha(0.7f);
        // 监听菜单的关闭事件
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
                // The start and end labels are compared as strings. This matches date order
                // because both are zero-padded yyyy-MM-dd: a month 09 sorts before 10, while
                // unpadded "9" would sort after "10".
                String str = shijian1.getText().toString();
                String str1 = jiezhi2.getText().toString();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = simpleDateFormat.parse(str);
                    date2 = simpleDateFormat.parse(str1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar toCalendar = Calendar.getInstance();
                Calendar toCalendar1 = Calendar.getInstance();
                toCalendar.setTime(date1);
                toCalendar1.setTime(date2);

                int result = str.compareTo(str1);
                // Only a start after the end is rejected. Equal strings pass, so a single-day
                // range is allowed.
                if (result > 0) {
                    Toast.makeText(XiaolvdarenActivity.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();

                } else {
                    try {
                        // Dates go into js_request1 before getFromServer5 adds the ids and posts
                        // it.
                        js_request1.put("beginDate", str);
                        js_request1.put("endDate", str1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer5();
                    // Closing after the request is sent also triggers poponDismissListener, which
                    // removes the dim.
                    popWin.dismiss();
                }
            }
        });

        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        // Both labels start at today, and the shared mYear, mMonth and mDay fields are reset to
        // today on every open.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int moth = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        mYear = year;
        mMonth = moth;
        mDay = day;

        // Formats as yyyy-MM-dd. The month is shifted from zero-based and both parts are padded.
        // Example: MONTH 2 and day 5 give "-03-05".
        shijian1.setText(mYear + "-" + (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));
        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        // The start picker always opens on the current date, not on the label's date. Its choice
        // goes to the shared fields and the start label.
        kaishi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();

                DatePickerDialog dialog = new DatePickerDialog(
                        XiaolvdarenActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The same fields the end picker writes, so only the labels keep the two
                        // chosen dates apart.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        shijian1.setText(mYear + "-" + (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
        // Still holds today's values here, because the fields were just set from c above.
        jiezhi2.setText(mYear + "-" + (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));

        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        // The end picker works like the start picker but writes jiezhi2. It also opens on the
        // current date.
        jiezhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();

                DatePickerDialog dialog = new DatePickerDialog(
                        XiaolvdarenActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                jiezhi2.setText(mYear + "-"
                                        + ((mMonth + 1 < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-"
                                        + (mDay < 10 ? ("0" + mDay) : mDay));
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();

            }
        });

    }

    /**
     * Sets the activity window's alpha: 0.7 dims it behind the popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /* View适配器*/
    private class MyViewPagerAdapter extends PagerAdapter {
        /**
         * The three prebuilt pages. The adapter never creates views; it only attaches and detaches
         * these same instances.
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
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view for this position and returns it as its key.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager. The list still holds it for reuse, and with the
            // offscreen limit above the page count the pager has no page to drop.
            container.removeView(viewList.get(position));
        }
    }

    /**
     * Adapter for the week page. While binding rows it also writes the activity's podium views for
     * ranks 1 to 3.
     */
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Starts empty, so getCount is 0 until Analysis1 calls setdata.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list reference and redraws; later changes to that list show on the
         * next redraw.
         */
        public void setdata(List<JSONObject> list2) {
            arrayList = list2;
            this.notifyDataSetChanged();
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        /**
         * Unused by this activity: rows are read straight from arrayList by position, so items and
         * ids carry no data.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: a new row is inflated and its children looked up once, then cached
            // in the row's tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem2, null);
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
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String photo = arrayList.get(position).optString("photo");
                // optString gives "" for a missing photo, which shows the default image. Otherwise
                // xUtils loads the URL as a circular image and ignores GIFs.
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder().
                            setIgnoreGif(true).setCircular(true).
                            build();
                    x.image().bind(holder.imageView37, photo, options);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    // getInt throws if forder is missing or not numeric; the catch below then
                    // leaves the rest of the row as it was. Ranks 1, 2 and 3 set a medal and fill
                    // podium slot 38, 39 or 40. Example: forder 2 puts the yin1 medal on the row,
                    // its photo in imageView39 and its name in diername.
                    int forder = arrayList.get(position).getInt("forder");
                    if (forder == 1) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder().
                                    setIgnoreGif(true).setCircular(true).
                                    build();
                            x.image().bind(imageView38, photo2, options);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (forder == 2) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder().
                                    setIgnoreGif(true).setCircular(true).
                                    build();
                            x.image().bind(imageView39, photo1, options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (forder == 3) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder().
                                    setIgnoreGif(true).setCircular(true).
                                    build();
                            x.image().bind(imageView40, photo2, options);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {
                        // Rows ranked beyond 3 hide the medal and show the rank text instead.
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                // The rank number comes from forder as text, even when a medal is shown for ranks
                // 1 to 3.
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                // Reads out at draw time: department scope shows posName and company scope shows
                // orgName, so rows redrawn after a scope switch use the new field.
                if (out == 2) {
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                } else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }
                // jsRatio is shown as the server sent it, with no formatting, next to the fixed
                // "on-time completion rate" label.
                holder.tianshu.setText(arrayList.get(position).optString("jsRatio"));
                holder.lianxu.setText("及时完成率");
                // Task count, finished count and on-time count, each prefixed with its Chinese
                // label.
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
     * Adapter for the month page; its row binding and podium writes are the same as MyAdapter1's.
     */
    private class MyAdapter2 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter2(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Called from Analysis1 when biaoshi is 2, with that parse's fresh list.
         */
        public void setdata(List<JSONObject> list3) {
            arrayList = list3;
            this.notifyDataSetChanged();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Same holder caching as MyAdapter1, with the same pai_listitem2 row layout.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem2, null);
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
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder().
                            setIgnoreGif(true).setCircular(true).
                            build();
                    x.image().bind(holder.imageView37, photo, options);
                }
                // All three adapters write the same podium views, so whichever adapter last binds
                // a rank-1, 2 or 3 row decides that slot's photo and name.
                for (int i = 0; i < arrayList.size(); i++) {
                    int forder = arrayList.get(position).getInt("forder");
                    if (forder == 1) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder().
                                    setIgnoreGif(true).setCircular(true).
                                    build();
                            x.image().bind(imageView38, photo2, options);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (forder == 2) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder().
                                    setIgnoreGif(true).setCircular(true).
                                    build();
                            x.image().bind(imageView39, photo1, options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (forder == 3) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder().
                                    setIgnoreGif(true).setCircular(true).
                                    build();
                            x.image().bind(imageView40, photo2, options);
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
                // Same scope rule as MyAdapter1: posName for the department scope, orgName for the
                // company scope.
                if (out == 2) {
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                } else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }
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
     * Adapter for the history page; its binding is the same as the other two, including the podium
     * writes.
     */
    private class MyAdapter3 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter3(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Called from Analysis1 when biaoshi is 3, both for the default previous-month range and
         * for a range sent from the popup.
         */
        public void setdata(List<JSONObject> list4) {
            arrayList = list4;
            this.notifyDataSetChanged();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated from the same pai_listitem2 layout, so a ViewHolder fits rows of
            // all three lists.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem2, null);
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
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder().
                            setIgnoreGif(true).setCircular(true).
                            build();
                    x.image().bind(holder.imageView37, photo, options);
                }
                // Podium slots and medals follow forder as in the other adapters; a page showing a
                // history range can overwrite podium slots set from the week or month list.
                for (int i = 0; i < arrayList.size(); i++) {
                    int forder = arrayList.get(position).getInt("forder");
                    if (forder == 1) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder().
                                    setIgnoreGif(true).setCircular(true).
                                    build();
                            x.image().bind(imageView38, photo2, options);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (forder == 2) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder().
                                    setIgnoreGif(true).setCircular(true).
                                    build();
                            x.image().bind(imageView39, photo1, options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (forder == 3) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder().
                                    setIgnoreGif(true).setCircular(true).
                                    build();
                            x.image().bind(imageView40, photo2, options);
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
                // Scope label by out, read at bind time like the other adapters.
                if (out == 2) {
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                } else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }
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
     * One holder per inflated row, stored as the row's tag so getView can reuse the looked-up
     * children without calling findViewById again.
     */
    public final class ViewHolder {
        private ImageView paizi;
        private ImageView imageView37;
        public TextView textView, name, renwu, wancheng, pingyou, tianshu, zhiwei, lianxu, tian;
    }
}
