/*
 * Shows a quality ranking in three pager tabs: the current week, the current month, and a date
 * range that defaults to last month. Each tab can show the whole company or a department, fetched
 * as JSON with xUtils HTTP. Two ints steer everything: biaoshi picks the tab (1 to 3) and out
 * picks the scope (1 company, 2 department). The radio groups, pager swipes and pull-to-refresh
 * set them and call getFromServer1 or getFromServer2, which post a date range and pass the reply
 * to Analysis1. Analysis1 switches the tab's list or empty text and feeds the tab's adapter, whose
 * getView draws rows and fills the shared top-three podium; the range tab's field opens a popup
 * whose confirmed dates go to getFromServer5.
 */
package com.example.likun.myapp;

import android.app.ActionBar;
import android.app.Activity;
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

/**
 * Starts with biaoshi 1 and out 1, so the first fetch in onCreate asks the company endpoint for
 * the week tab, which is the tab intview checks and the page the pager shows first.
 */
public class ZhiliangdarenActivity extends AppCompatActivity {

    private TextView text_fanhui;
    private ViewPager mPager;
    /**
     * Page roots in pager order: index 0 week, 1 month, 2 range. getData1 builds the list and
     * MyViewPagerAdapter keeps the same list.
     */
    private List<View> viewList;//view数组
    private TextView biaoti;
    private RadioGroup mGroup;
    private RadioGroup radioGroup1;
    private Button bumen;
    /**
     * Analysis1 replaces this with a new list on every call and hands that list straight to one
     * adapter, so a later parse never changes the rows an adapter already holds.
     */
    private List<JSONObject> list2 = null;
    /**
     * Shown in onCreate and dismissed only by getFromServer1's callbacks; department and range
     * requests leave it alone.
     */
    private ProgressDialog progressDialog;
    /**
     * The list views of the week, month and range pages; Analysis1 shows one of them or the
     * matching text placeholder, depending on whether rankList is empty.
     */
    private ListViewForScrollView zhou;
    private ListViewForScrollView yue;
    private ListViewForScrollView lishi;
    /**
     * Created in getData1 and fed by Analysis1 when biaoshi is 1; adapter2 and adapter3 serve
     * biaoshi 2 and 3 the same way.
     */
    private MyAdapter1 adapter1;
    /**
     * Current tab: 1 week, 2 month, 3 range. The fetchers read it to pick the date range, each
     * callback compares it with the value captured at send time, and Analysis1 reads it to choose
     * the views and adapter to update.
     */
    private int biaoshi = 1;
    /**
     * Empty-result placeholders, one per page. Each is found by the same id inside its own page
     * root, so the three lookups do not collide.
     */
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private String date;
    private RelativeLayout relativeLayout2;
    private RelativeLayout relativeLayout3;
    private RelativeLayout relativeLayout4;
    /**
     * Shows "begin~end" from the last range-tab reply; tapping it opens the date popup.
     */
    private EditText editText; //选择时间
    private ImageView imageView; //日期图标
    private TextView shijian1;
    private TextView jiezhi2;

    /**
     * Filled only when a reply is parsed while biaoshi is 3, from the server's own qualityRank
     * object.
     */
    private String beginDate; //开始时间;
    private String endDate  ; //结束时间;
    /**
     * Podium avatars: imageView38 takes forder 1, imageView39 forder 2, imageView40 forder 3.
     * Analysis1 resets unused slots and the adapters' getView fills used ones.
     */
    private ImageView imageView38;
    private ImageView imageView39;
    private ImageView imageView40;
    /**
     * Podium names for places one to three, written and cleared together with imageView38 to
     * imageView40.
     */
    private TextView diyiname;
    private TextView diername;
    private TextView disanname;
    /**
     * A new popup is built on every tap of the range field, so this always points at the latest
     * one.
     */
    private PopupWindow popWin;
    /**
     * The last date picked in either picker, month zero-based as Calendar gives it; only used to
     * format the two popup date texts.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Body for the chosen-range request. The confirm button puts beginDate and endDate, then
     * getFromServer5 adds the ids. The same object is reused, so each put overwrites the earlier
     * key of the same name.
     */
    private JSONObject js_request1 = new JSONObject();
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    /**
     * Indicator views under the three tab buttons; exactly one is made VISIBLE to mark the active
     * tab, the others INVISIBLE.
     */
    private View view2;
    private View view3;
    private View view4;

    /**
     * Scope: 1 posts to leaderboard/qualityCom, 2 to leaderboard/qualityDept with clientId. The
     * adapters also use it to show posName (2) or orgName (1).
     */
    private int out = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before any view exists. Only getFromServer1 closes it, and the first fetch is
        // getFromServer1 because out starts at 1.
        progressDialog = ProgressDialog.show(ZhiliangdarenActivity.this, "", "正在加载中...");
        setContentView(R.layout.activity_zhiliangdaren);
        // Must run before the first fetch, because the reply path reaches lists, adapters and
        // podium views created here.
        intview();
        getFromServer1();
    }

    /**
     * Binds the header views, builds the pager and wires the tab and scope radio groups. Within
     * this method the order matters: the tab button is checked before its listener exists, and
     * initViewPager runs before any listener can fire.
     */
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhiliangdarenActivity.this.onBackPressed();
                ZhiliangdarenActivity.this.finish();
            }
        });
        biaoti = (TextView) findViewById(R.id.biaoti);
        biaoti.setText("质量达人");
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // There are only three pages, so a limit of 4 keeps every page attached and the list
        // fields from getData1 stay the live views.
        mPager.setOffscreenPageLimit(4);//设置缓存页面数
        //获取布局控件
        mGroup = (RadioGroup) findViewById(R.id.grop);
        radioGroup1 = (RadioGroup) findViewById(R.id.grop1);
        bumen = (Button) findViewById(R.id.bumen1);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhiliangdarenActivity.this, Xuanzebumen2.class);
                intent.putExtra("tag", "5");
                startActivity(intent);
            }
        });
        imageView38 = (ImageView) findViewById(R.id.imageView38);
        imageView39 = (ImageView) findViewById(R.id.imageView39);
        imageView40 = (ImageView) findViewById(R.id.imageView40);
        diyiname = (TextView) findViewById(R.id.diyiname);
        diername = (TextView) findViewById(R.id.diername);
        disanname = (TextView) findViewById(R.id.disanname);
        // Checked before the listener below is attached, so this does not start a fetch; onCreate
        // makes the first one.
        mGroup.check(R.id.zhou);
        // Creates the pages and assigns imageView, the lists and the adapters that the listeners
        // below use.
        initViewPager();
        
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        // Starting indicator state matches the checked week tab.
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);

        // A tap on a tab sets biaoshi before fetching, because the fetchers read it for the date
        // range and capture it for the stale-reply check. The tap then moves the pager to the
        // matching page.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.zhou:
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
                        // Shows the date icon again, which the range field hides when it opens the
                        // popup.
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

        // Switching scope always returns to the week tab. out is set first, so a fetch triggered
        // by mGroup.check already uses the new endpoint.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.gongsi:
                        out = 1;
                        mGroup.check(R.id.zhou);
                        mPager.setCurrentItem(0); //默认指向第一页
                        getFromServer1();
                        break;
                    case R.id.bumen:
                        out = 2;
                        mGroup.check(R.id.zhou);
                        mPager.setCurrentItem(0); //默认指向第一页
                        getFromServer2();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //解析
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list2 = new ArrayList<JSONObject>();
        // Parses the whole reply; a string that is not a JSON object throws JSONException here
        // before any view changes.
        JSONObject jsonObject = new JSONObject(jsonStr);
        // Throws if "qualityRank" or "rankList" is missing or not the expected type. The callers
        // log the exception (the department request also shows a toast), so the lists,
        // placeholders and podium keep what they showed before.
        JSONObject js = jsonObject.getJSONObject("qualityRank");
        // Which tab receives the data is decided by biaoshi when the response arrives. The
        // callers drop a reply whose request was sent for another tab.
        if (biaoshi == 3) {
            // The range field shows the dates the server reports, in the form begin~end, not the
            // dates that were sent.
            beginDate = js.getString("beginDate"); //开始时间;
            endDate = js.getString("endDate"); //结束时间;
            editText.setText(beginDate + "~" + endDate);

        }
        JSONArray js1 = js.getJSONArray("rankList");
        // Both branches switch only the list and placeholder of the tab given by biaoshi; the
        // other tabs keep their state.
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
        // The three checks cascade, so the podium slots without a ranked person are reset to the
        // blank image. With 0 entries all three are reset, with 1 entry the 2nd and 3rd, with 2
        // entries only the 3rd. Filled slots are drawn later by the adapters' getView for rows
        // with forder 1 to 3. The name texts of reset slots are cleared with them.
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

        // getInt("empId") throws when an entry lacks a numeric empId. That ends the parse before
        // any adapter is updated, while the visibility and podium changes above have already been
        // made. optString gives "" for missing keys.
        for (int i = 0; i < js1.length(); i++) {
            JSONObject name = js1.getJSONObject(i);

            int  empId = name.getInt("empId");

            String photo = name.optString("photo");

            String jsfinish = name.optString("jsfinish");

            String empName = name.optString("empName");

            String finish = name.optString("finish");

            String taskAll = name.optString("taskAll");

            String forder = name.optString("forder");

            String posName = name.optString("posName");

            String jsRatio = name.optString("jsRatio");

            String orgName = name.optString("orgName");

            String excellent = name.optString("excellent");

            String exRatio = name.optString("exRatio");

            // Stores the entry object itself; the adapters read fields from it by key when drawing
            // rows.
            list2.add(name);

        }
        // setdata calls notifyDataSetChanged, so the rows, and the podium entries for forder 1 to
        // 3, are drawn afterwards by that adapter's getView.
        if (biaoshi == 1) {
            adapter1.setdata(list2);
        } else if (biaoshi == 2) {
            adapter2.setdata(list2);
        } else if (biaoshi == 3) {
            adapter3.setdata(list2);

        }

        // None of the callers in this class use the returned list; the adapter already holds it.
        return list2;
    }


    //获取公司的数据
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
        // Falls back to 0 when no companyId is stored in the "config" preferences.
        int  companyId = sharedPreferences.getInt("companyId", 0);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (biaoshi == 1) {
                Calendar cal = Calendar.getInstance();
                // Steps back to the most recent Monday while keeping today's time. A Thursday
                // gives the Monday three days earlier.
                cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                Date before = cal.getTime();
                String before1 = simpleDateFormat.format(before);
                js_request.put("beginDate", before1);
                Date date1 = new Date(System.currentTimeMillis());
                String after1 = simpleDateFormat.format(date1);
                js_request.put("endDate", after1);
            } else if (biaoshi == 2) {
                // Month tab: beginDate is the first day of the current month and endDate is today.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
                String before = simpleDateFormat.format(calendar.getTime());
                String after = simpleDateFormat.format(calendar1.getTime());
                js_request.put("beginDate", before);
                Date date1 = new Date(System.currentTimeMillis());
                String after1 = simpleDateFormat.format(date1);
                js_request.put("endDate", after1);
            } else if (biaoshi == 3) {

                // Range tab defaults to the whole previous month. Adding -1 month first may clamp
                // the day: the 31st in a month after a 30-day month becomes the 30th. Setting day
                // 1 afterwards gives the first either way.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                // Setting day 1 and then stepping back one day gives the previous month's last
                // day, for example the 30th when that month has 30 days.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.DAY_OF_MONTH, 1);
                calendar1.add(Calendar.DAY_OF_MONTH, -1);

                String before = simpleDateFormat.format(calendar.getTime());
                String after = simpleDateFormat.format(calendar1.getTime());

                js_request.put("beginDate", before);
                js_request.put("endDate", after);
            }

            js_request.put("companyId", companyId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou supplies the base address; only the path differs between company and
        // department requests.
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/qualityCom");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());
        // Captures the tab this request was built for, so the reply can be matched against biaoshi
        // when it arrives.
        final int tab = biaoshi;
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Dismissed before the tab check, so even a reply that is then dropped still
                    // closes the loading dialog.
                    progressDialog.dismiss();
                    // Example: a week request (tab 1) is still pending when the user opens the
                    // month tab (biaoshi 2); its reply is ignored, so week data never lands in the
                    // month list.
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
                // On failure the dialog is closed and the network-error toast is shown only after
                // a 1500 ms delay.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(ZhiliangdarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(r, 1500);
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
     * Department ranking. It takes the same date ranges as getFromServer1 and additionally sends
     * the stored "id" preference as clientId. Errors show a toast at once; no dialog is dismissed.
     */
    public void getFromServer2() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
        // The stored "id" preference, 0 if absent, is sent as clientId below.
        int  id1 = sharedPreferences.getInt("id", 0);
        int  companyId = sharedPreferences.getInt("companyId", 0);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (biaoshi == 1) {
                Calendar cal = Calendar.getInstance();
                // Same Monday step as the company request; a Sunday (DAY_OF_WEEK 1) gives (1 + 5)
                // % 7 = 6, so it goes back six days.
                cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                Date before = cal.getTime();
                String before1 = simpleDateFormat.format(before);
                js_request.put("beginDate", before1);
                Date date1 = new Date(System.currentTimeMillis());
                String after1 = simpleDateFormat.format(date1);
                js_request.put("endDate", after1);
            } else if (biaoshi == 2) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
                String before = simpleDateFormat.format(calendar.getTime());
                String after = simpleDateFormat.format(calendar1.getTime());
                js_request.put("beginDate", before);
                Date date1 = new Date(System.currentTimeMillis());
                String after1 = simpleDateFormat.format(date1);
                js_request.put("endDate", after1);
            } else if (biaoshi == 3) {

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.DAY_OF_MONTH, 1);
                calendar1.add(Calendar.DAY_OF_MONTH, -1);

                String before = simpleDateFormat.format(calendar.getTime());
                String after = simpleDateFormat.format(calendar1.getTime());

                js_request.put("beginDate", before);
                js_request.put("endDate", after);
            }
            js_request.put("clientId", id1);
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/qualityDept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Department replies use the same stale-tab check, but nothing closes progressDialog on
        // this path.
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
                    // A reply that fails to parse shows the same network-error toast as a failed
                    // request.
                    Toast.makeText(ZhiliangdarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Toast.makeText(ZhiliangdarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //加载viewpager
    private void initViewPager() {
        viewList = getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        // A swipe does what a tab tap does: sets biaoshi, fetches for the current scope, checks
        // the matching tab button and moves the indicator.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                switch (arg0) {
                    case 0:
                        biaoshi = 1;
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        // Keeps the tab radio group in step with the page that was swiped to.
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
                        // Shows the date icon again after the popup has hidden it.
                        imageView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    //按所选日期获取数据
    public void getFromServer5() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
        int  companyId = sharedPreferences.getInt("companyId", 0);
        int  id = sharedPreferences.getInt("id", 0);
        // js_request1 already holds beginDate and endDate from the confirm button; this adds
        // companyId, and clientId too for department scope.
        try {
            if (out == 1) {
                js_request1.put("companyId", companyId);
            } else {
                js_request1.put("clientId", id);
                js_request1.put("companyId", companyId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params ;
        // The endpoint follows out, like getFromServer1 and getFromServer2, but the dates come
        // from the popup instead of the tab.
        if (out == 1) {
            params = new RequestParams(App.jiekou + "leaderboard/qualityCom");
        } else {
            params = new RequestParams(App.jiekou + "leaderboard/qualityDept");
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        // Normally 3, since the popup is opened from the range page; if the user leaves that tab
        // before the reply arrives, the reply is dropped.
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
                // Only logs: unlike the other fetchers, a failed range request shows no toast.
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

    //生成页卡内容
    public List<View> getData1() {
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        // 创建各个对应的View对象
        // 根据指定的xml文件来创建View
        //通过xml文件得到的View实例是可以动态设置里面包含的内容的,
        // 不像setContentView()里设置一个resource id那样只能画死到布局里面
        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);

        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // Pulling down waits 200 ms, refetches the current tab in the current scope, and closes
        // the refresh indicator right after sending, not when the reply comes back.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The anonymous Handler is bound to the looper of the thread that runs onRefresh;
                // the empty delayed message only delays the call.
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
        pop1.setPullUpEnable(false);
        // The week list and adapter1 belong together; Analysis1 updates both when biaoshi is 1.
        zhou = (ListViewForScrollView) tab02.findViewById(R.id.zhou);
        adapter1 = new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        text1 = (TextView) tab02.findViewById(R.id.text);
        relativeLayout2 = (RelativeLayout) tab02.findViewById(R.id.relativeLayout1);
        // Each page hides the view with id relativeLayout1 inside its own root.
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
        yue = (ListViewForScrollView) tab04.findViewById(R.id.yue);
        adapter2 = new MyAdapter2(this);
        yue.setAdapter(adapter2);
        text2 = (TextView) tab04.findViewById(R.id.text);
        relativeLayout3 = (RelativeLayout) tab04.findViewById(R.id.relativeLayout1);
        relativeLayout3.setVisibility(View.GONE);
        yue.setFocusable(false);

        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);

        editText = (EditText) tab03.findViewById(R.id.edtext);
        imageView = (ImageView) tab03.findViewById(R.id.image);
        // With no input type the field opens no keyboard and acts only as a tap target for the
        // popup.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon stays hidden until the range tab is selected again by a tap or a swipe.
                imageView.setVisibility(View.GONE);
                initPopuptWindow();
                popWin.showAsDropDown(v);

            }
        });


        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setPullUpEnable(false);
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

        lishi = (ListViewForScrollView) tab03.findViewById(R.id.lishi);
        adapter3 = new MyAdapter3(this);
        lishi.setAdapter(adapter3);
        text3 = (TextView) tab03.findViewById(R.id.text);
        relativeLayout4 = (RelativeLayout) tab03.findViewById(R.id.relativeLayout1);
        relativeLayout4.setVisibility(View.GONE);
        lishi.setFocusable(false);


        // Order must match the pager indices used in onPageSelected and the setCurrentItem calls:
        // 0 week, 1 month, 2 range.
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);

        return viewList;
    }

    /**
     * PopupWindow
     */
    protected void initPopuptWindow() {
        // Builds a new popup from popwin_shijian on each call; the old one is not reused.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popwin_shijian, null, false);
        // The popup is as wide as its parent, as tall as its content, and focusable.
        popWin = new PopupWindow(popupWindow_view, ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true); // 获取焦点

        // Dims the activity window to 70% while the popup is up; poponDismissListener sets it back
        // to 1 on every dismissal, whether by cancel, confirm or otherwise.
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
                // The two popup texts hold yyyy-MM-dd strings set either at creation or by the
                // pickers.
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

                Calendar fromCalendar = Calendar.getInstance();
                Calendar toCalendar = Calendar.getInstance();

                fromCalendar.setTime(date1);
                toCalendar.setTime(date2);

                // Plain string comparison orders these dates correctly because every field is
                // zero-padded to a fixed width, so "-09-" sorts before "-10-". Equal dates give 0
                // and are accepted.
                int  result = str.compareTo(str1);

                if (result > 0) {
                    // The popup stays open so the user can correct the dates.
                    Toast.makeText(ZhiliangdarenActivity.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // Both dates must be in js_request1 before getFromServer5 runs, since that
                        // method only adds the ids and posts.
                        js_request1.put("beginDate", str);
                        js_request1.put("endDate", str1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer5();
                    popWin.dismiss();
                }

            }
        });
        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        // Both date fields start at today.
        Calendar c = Calendar.getInstance();//
        int year = c.get(Calendar.YEAR); // 获取当前年份
        int moth = c.get(Calendar.MONTH) ;// 获取当前月份-1
        int day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

        this.mYear = year;
        this.mMonth = moth;
        this.mDay = day;

        // Calendar months are zero-based, so 1 is added and values below 10 get a leading zero:
        // mMonth 8 and mDay 5 format as "-09-05".
        shijian1.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));

        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker opens on today's date, not on the date its field currently shows.
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(ZhiliangdarenActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // The start and end pickers write the same three fields; only the
                                // text formatted into each field is read later, by the confirm
                                // button.
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;

                                shijian1.setText(new StringBuilder().append(mYear).append("-")
                                        .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                        .append((mDay < 10) ? "0" + mDay : mDay));
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);

        // Uses the today values just stored above, so the end field starts equal to the start
        // field.
        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));

        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(ZhiliangdarenActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;

                                jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                                        .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                        .append((mDay < 10) ? "0" + mDay : mDay));
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window: 1 is fully opaque and lower values are more
     * transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }


    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById calls.
     * All three adapters use it because they all inflate pai_listitem2.
     */
    public final class ViewHolder {
        public TextView textView; //名次
        public TextView name; //名称
        public TextView renwu;
        public TextView wancheng;
        public TextView pingyou;
        public TextView tianshu;
        public TextView zhiwei;
        private ImageView paizi;
        private ImageView imageView37;
        public TextView lianxu; //连续
        public TextView tian;
    }

    //第一个listview
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Starts empty, so the list shows no rows until the first setdata.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list rather than a copy; Analysis1 creates a new list on each parse,
         * so this is the only holder.
         */
        public void setdata(List<JSONObject> list2) {
            arrayList = list2;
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
        public Object getItem(int i) {
            // Rows are never looked up by item or id here; getView reads arrayList directly by
            // position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A row is inflated only when the list offers no recycled view; otherwise the cached
            // holder comes from the tag.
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
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {

                String photo = arrayList.get(position).optString("photo");
                // An empty photo string uses the bundled default avatar; otherwise xUtils loads
                // the address into a circular image and ignores GIFs.
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView37, photo, imageOptions);
                }

                for (int j = 0; j < arrayList.size(); j++) {
                    // Rows with forder 1, 2 or 3 also fill the shared podium slot and show the
                    // gold, silver or bronze medal. getInt throws when forder is missing or not
                    // numeric, which skips the rest of the binding for that row.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView38, photo1, imageOptions);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView39, photo1, imageOptions);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView40, photo2, imageOptions);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {
                        // Rows ranked below third hide the medal and show the rank text instead.
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }

                // The rank column shows forder as text, so top-three rows show both the number and
                // the medal.
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                // Department scope shows the position name and company scope shows the
                // organisation name.
                if (out == 2) {
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                } else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }

                // The tianshu view shows exRatio as received; the three counts below get fixed
                // Chinese labels in front.
                holder.tianshu.setText(arrayList.get(position).optString("exRatio"));
                holder.renwu.setText("任务数 " + arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("完成数 " + arrayList.get(position).optString("finish"));
                holder.pingyou.setText("评优数 " + arrayList.get(position).optString("excellent"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Serves the fixed page list from getData1; pages are never recreated, only added to and
     * removed from the container.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        private List<View> viewList;//view数组

        public MyViewPagerAdapter(List<View> viewLists) {
            viewList = viewLists;//构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so a page matches its key by identity.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the same prebuilt view each time a page is instantiated; destroyItem removes it
            // again, so each view has at most one parent.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }

    //第二个listview
    private class MyAdapter2 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Receives Analysis1's list when biaoshi is 2, keeping the reference.
         */
        public void setdata(List<JSONObject> list3) {
            arrayList = list3;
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
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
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
                    ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView37, photo, imageOptions);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    // Same forder rules as the week adapter: 1, 2 and 3 set imageView38,
                    // imageView39 and imageView40 with the matching medal.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView38, photo1, imageOptions);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView39, photo1, imageOptions);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView40, photo2, imageOptions);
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
                // Here too out decides between posName and orgName at the time the row is drawn.
                if (out == 2) {
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                } else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }

                holder.tianshu.setText(arrayList.get(position).optString("exRatio"));
                holder.renwu.setText("任务数 " + arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("完成数 " + arrayList.get(position).optString("finish"));
                holder.pingyou.setText("评优数 " + arrayList.get(position).optString("excellent"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    //第三个listview
    private class MyAdapter3 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Receives Analysis1's list when biaoshi is 3; the same parse also writes the server's
         * range into the range field.
         */
        public void setdata(List<JSONObject> list4) {
            arrayList = list4;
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
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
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
                    ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView37, photo, imageOptions);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    // A range-tab row with forder 1 to 3 overwrites the podium filled by the week
                    // or month list.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView38, photo1, imageOptions);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView39, photo1, imageOptions);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                            x.image().bind(imageView40, photo2, imageOptions);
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
                // A redraw after a scope switch reads the new out value, even for rows parsed
                // under the old scope.
                if (out == 2) {
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                } else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }

                holder.tianshu.setText(arrayList.get(position).optString("exRatio"));
                holder.renwu.setText("任务数 " + arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("完成数 " + arrayList.get(position).optString("finish"));
                holder.pingyou.setText("评优数 " + arrayList.get(position).optString("excellent"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }


}
