/*
 * Shows an employee ranking in three pages (current week, current month and a history date range),
 * each filled from a JSON leaderboard response in either company or department scope. The fields
 * biaoshi (page) and out (scope) are the shared state: the RadioGroups, ViewPager swipes and
 * pull-to-refresh set them and call getFromServer1 (company) or getFromServer2 (department). Those
 * methods compute a date range, post it, and pass a response whose page still matches to
 * Analysis1. Analysis1 toggles the empty-state views, resets the top-three podium and hands the
 * rows to that page's adapter, whose getView binds each row and fills the podium. intview must run
 * before any fetch, because it builds every view the responses write into.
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

public class FendoudarenActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private ViewPager mPager;
    private RadioGroup mGroup;
    private RadioGroup radioGroup1;
    private Button bumen;
    private ImageView imageView38;
    private ImageView imageView39;
    private ImageView imageView40;
    private TextView diyiname, diername, disanname;
    /**
     * List views for the history, week and month pages, in that field order; each sits inside a
     * page inflated by getData1 and is given its own adapter there.
     */
    private ListViewForScrollView lishi, zhou, yue;
    private List<View> viewList;
    private View view2, view3, view4;
    private String date;
    private PopupWindow popWin;
    /**
     * One adapter per page: adapter1 feeds the week list, adapter2 the month list and adapter3 the
     * history list. Analysis1 picks among them by biaoshi.
     */
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    /**
     * Empty-state labels for the week, month and history pages. Analysis1 shows one and hides its
     * list when rankList comes back empty, and does the reverse otherwise.
     */
    private TextView text1, text2, text3;
    /**
     * Hint image on the history page; it is hidden while the date popup is opened and shown again
     * whenever the history page is selected.
     */
    private ImageView imageView;
    /**
     * Rows of the latest parsed response; Analysis1 replaces it with a new list on every call, so
     * an adapter never shares a list that is later cleared.
     */
    private List<JSONObject> list2 = null;
    /**
     * Request body for custom history ranges. The date popup puts beginDate and endDate into it
     * and getFromServer5 adds the ids, so the keys persist and are overwritten on each use.
     */
    private JSONObject js_request1 = new JSONObject();
    private RelativeLayout relativeLayout2, relativeLayout3, relativeLayout4;
    private ProgressDialog progressDialog;//加载提示
    private int biaoshi = 1; //1表示本周，2表示本月，3表示历史
    /**
     * Ranking scope: 1 posts to leaderboard/striveCom with only companyId, 2 posts to
     * leaderboard/striveDept and adds clientId. It also decides whether each row shows orgName or
     * posName.
     */
    private int out = 1;
    /**
     * Date range echoed by the server for the history page, stored by Analysis1 only when biaoshi
     * is 3.
     */
    private String beginDate, endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before any layout exists and only getFromServer1's callbacks dismiss
        // it. The first load goes through getFromServer1 because out starts at 1.
        progressDialog = ProgressDialog.show(FendoudarenActivity.this, "", "正在加载中...");
        setContentView(R.layout.activity_zhiliangdaren);
        intview();
        // First data load for the week page in company scope, the defaults of biaoshi and out.
        getFromServer1();
    }

    private void intview() {
        //返回键事件
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed already ends the activity in the default case; finish() is called
                // as well so the screen closes even if back handling is overridden.
                onBackPressed();
                finish();
            }
        });
        //配置ViewPager控件
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // With only three pages, a limit of 4 keeps all of them attached, so every list view and
        // adapter stays live while the user switches pages.
        mPager.setOffscreenPageLimit(4);
        //配置radiogroup
        mGroup = (RadioGroup) findViewById(R.id.grop);
        radioGroup1 = (RadioGroup) findViewById(R.id.grop1);
        //部门跳转
        bumen = (Button) findViewById(R.id.bumen1);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FendoudarenActivity.this, Xuanzebumen2.class);
                // Starts Xuanzebumen2 with the extra tag set to "4". It is started without a
                // request code, so no result comes back to this screen.
                intent.putExtra("tag", "4");
                startActivity(intent);
            }
        });
        //头像
        imageView38 = (ImageView) findViewById(R.id.imageView38);
        imageView39 = (ImageView) findViewById(R.id.imageView39);
        imageView40 = (ImageView) findViewById(R.id.imageView40);
        //名字
        diyiname = (TextView) findViewById(R.id.diyiname);
        diername = (TextView) findViewById(R.id.diername);
        disanname = (TextView) findViewById(R.id.disanname);

        // Checked before the change listener below is attached, so this check fires no request;
        // onCreate's getFromServer1 does the first load.
        mGroup.check(R.id.zhou);
        // Must run before the listeners below: getData1, called from here, assigns imageView, the
        // adapters and the page lists that the handlers and Analysis1 use.
        initViewPager();

        //初始化指示条
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);

        //设置RadioGroup监听，与viewpager关联
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets biaoshi first, because the fetch reads it to pick the date range
                // and the response callback compares against it. setCurrentItem then fires
                // onPageSelected, which fetches once more for the same page.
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
                        // Brings back the history hint image that opening the date popup hid.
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
        //公司部门关联
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // out is set before mGroup.check so that, if the check changes the selected page
                // and fires the page listener, that listener already fetches in the new scope.
                switch (checkedId) {
                    case R.id.gongsi:
                        out = 1;
                        // Switching scope always returns to the week page; if week was already
                        // checked, check() fires no listener and only the explicit fetch below
                        // runs.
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

    //数据解析（返回的是list）
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // A fresh list each call; it becomes the adapter's backing list at the end.
        list2 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // The response must hold a striveRank object with a rankList array; getJSONObject or
        // getJSONArray throws JSONException otherwise, and the caller's catch drops the whole
        // response.
        JSONObject js = jsonObject.getJSONObject("striveRank");
        if (biaoshi == 3) {
            // Only the history page reads these; getString throws if either key is absent, which
            // aborts parsing before any view changes.
            beginDate = js.getString("beginDate");
            endDate = js.getString("endDate");
            // Shows the server's range as "beginDate~endDate" in the history date field, for both
            // the default range and a popup-chosen one.
            editText.setText(beginDate + "~" + endDate);
        }
        JSONArray js1 = js.getJSONArray("rankList");
        // Empty-state handling for the page that requested the data: an empty rankList shows the
        // page's message label and hides its list.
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
        // Resets podium slots that this response cannot fill. The checks cascade: with 0 rows all
        // three images and names are cleared; with 2 rows only the third slot is cleared. Filled
        // slots are set later, when getView binds rows ranked 1 to 3.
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
        // The per-field reads are not used for display; rows are added as whole JSONObjects.
        // getInt still requires an integer empId, so one row without it throws and no adapter gets
        // the response.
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
        // biaoshi is read when the response arrives. The request callbacks skip a response whose
        // tab is no longer selected, so its rows never reach another tab's adapter.
        if (biaoshi == 1) {
            // setdata swaps the list and calls notifyDataSetChanged, so the page redraws right
            // away.
            adapter1.setdata(list2);
        } else if (biaoshi == 2) {
            adapter2.setdata(list2);
        } else if (biaoshi == 3) {
            adapter3.setdata(list2);
        }
        return list2;
    }

    //设置月周历史第一个网络连接(公司)
    public void getFromServer1() {
        // Builds a body of beginDate, endDate (yyyy-MM-dd) and companyId for the page in biaoshi,
        // then posts it to the company leaderboard.
        final JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // companyId comes from the "config" preferences; if the key is absent, 0 is sent.
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
            if (biaoshi == 1) {   //判断    接口参数的配置
                Calendar cal = Calendar.getInstance();
                // Steps back to this week's Monday. With Sunday as 1, (DAY_OF_WEEK + 5) % 7 gives
                // the days since Monday: Wednesday is 4, so (4 + 5) % 7 = 2 days back; Monday is
                // 2, giving 0; Sunday is 1, giving 6, the Monday before.
                cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));   //获得本周一的日期
                String beginText = simpleDateFormat.format(cal.getTime());
                js_request.put("beginDate", beginText);
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String endText = simpleDateFormat.format(curDate);
                js_request.put("endDate", endText);
            } else if (biaoshi == 2) {
                Calendar ca = Calendar.getInstance();  //得到当前日期
                // Month page range runs from the 1st of the current month up to today; on the 15th
                // it sends the 1st through the 15th.
                ca.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
                Calendar ca2 = Calendar.getInstance();  //得到当前日期
                ca2.set(Calendar.DAY_OF_MONTH, ca2.getActualMaximum(Calendar.DAY_OF_MONTH));// 设置为本月最后一天
                String beginText = simpleDateFormat.format(ca.getTime());
                js_request.put("beginDate", beginText);
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String endText = simpleDateFormat.format(curDate);
                js_request.put("endDate", endText);
            } else if (biaoshi == 3) {
                // History default is the whole previous month. On 15 March, c goes to 15 February
                // and then to 1 February, while c1 goes to 1 March and then back one day to the
                // last day of February.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DAY_OF_MONTH, 1);//1号
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.DAY_OF_MONTH, 1);
                c1.add(Calendar.DAY_OF_MONTH, -1);//本月1日减一天
                String beginText = simpleDateFormat.format(c.getTime());
                String endText = simpleDateFormat.format(c1.getTime());
                js_request.put("beginDate", beginText);
                js_request.put("endDate", endText);
            }
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/striveCom");
        params.setAsJsonContent(true);     //设置为json方式
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());
        // Records which page this request was for, so the callback can drop a response that
        // arrives after the user has moved to another page.
        final int tab = biaoshi;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // 关闭 ProgressDialog
                    progressDialog.dismiss();
                    if (tab != biaoshi) {
                        return;
                    }
                    // Runs on the main thread through the xUtils callback, so Analysis1 can touch
                    // views directly.
                    Analysis1(responseInfo);    //解析
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // On failure the dialog stays up for 1.5 seconds before it is dismissed and the
                // error toast shows.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(FendoudarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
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

    //部门排行的网络连接
    public void getFromServer2() {
        final JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // The "id" preference is sent as clientId, the extra key that the department endpoint
        // receives.
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
            if (biaoshi == 1) {
                Calendar cal = Calendar.getInstance();
                // Same Monday computation as in getFromServer1: (DAY_OF_WEEK + 5) % 7 days back,
                // e.g. Friday (6) gives 4 days back.
                cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                String beginText = simpleDateFormat.format(cal.getTime());
                js_request.put("beginDate", beginText);
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String endText = simpleDateFormat.format(curDate);
                js_request.put("endDate", endText);
            } else if (biaoshi == 2) {
                Calendar ca = Calendar.getInstance();  //得到当前日期
                // Month range: 1st of this month to today, as in getFromServer1.
                ca.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
                Calendar ca2 = Calendar.getInstance();  //得到当前日期
                ca2.set(Calendar.DAY_OF_MONTH, ca2.getActualMaximum(Calendar.DAY_OF_MONTH));// 设置为本月最后一天
                String beginText = simpleDateFormat.format(ca.getTime());
                js_request.put("beginDate", beginText);
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String endText = simpleDateFormat.format(curDate);
                js_request.put("endDate", endText);
            } else if (biaoshi == 3) {
                // Default history range: first to last day of the previous month, as in
                // getFromServer1.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DAY_OF_MONTH, 1);//1号
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.DAY_OF_MONTH, 1);
                c1.add(Calendar.DAY_OF_MONTH, -1);//本月1日减一天
                String beginText = simpleDateFormat.format(c.getTime());
                String endText = simpleDateFormat.format(c1.getTime());
                js_request.put("beginDate", beginText);
                js_request.put("endDate", endText);
            }
            // clientId and companyId are written after the dates; a preference key that is missing
            // is sent as 0.
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Department leaderboard; the response has the same striveRank/rankList shape, since it
        // goes through the same Analysis1.
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/striveDept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Unlike getFromServer1, neither callback here touches progressDialog; errors show a toast
        // at once.
        final int tab = biaoshi;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());
                try {
                    if (tab != biaoshi) {
                        return;
                    }
                    // Parsing writes into the page chosen by biaoshi, which the stale check above
                    // has just confirmed equals tab.
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is reported to the user with the same text as a failed
                    // request.
                    Toast.makeText(FendoudarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Toast.makeText(FendoudarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initViewPager() {
        viewList = getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        //设置PageChangeListener
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //返回滑动时的坐标
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //获取选中的页卡
            @Override
            public void onPageSelected(int position) {
                // Mirrors the RadioGroup handler for swipes: page 0 is the week, 1 the month and 2
                // the history, and each selection refetches for the current out and checks the
                // page's radio button.
                switch (position) {
                    // Page index maps to biaoshi: 0 is 1, 1 is 2 and 2 is 3. This matches the
                    // order of viewList built in getData1.
                    case 0:
                        biaoshi = 1;
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        // check() runs after the fetch; if it changes the selection it fires the
                        // RadioGroup listener, which fetches the same page again and calls
                        // setCurrentItem on the page already shown.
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
                        // Shows the history hint image again, as the RadioGroup handler does for
                        // the history button.
                        imageView.setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;
                }
            }

            //滑动状态发生改变
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Posts the custom history range held in js_request1. The date popup must fill beginDate and
     * endDate first; this method only adds the ids and picks the endpoint by out.
     */
    public void getFromServer5() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);
        try {
            if (out == 1) {
                // In company scope only companyId is added; a clientId put earlier in department
                // scope stays in js_request1, since put never removes keys.
                js_request1.put("companyId", companyId);
            } else {
                js_request1.put("clientId", id);
                js_request1.put("companyId", companyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params;
        // Endpoint follows the scope, matching getFromServer1 for out == 1 and getFromServer2
        // otherwise.
        if (out == 1) {
            params = new RequestParams(App.jiekou + "leaderboard/striveCom");
        } else {
            params = new RequestParams(App.jiekou + "leaderboard/striveDept");
        }

        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        // Captured so a range result is dropped if the user has left the page before it arrives;
        // otherwise Analysis1 also writes the server's range into the date field.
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
                // Failures are only logged here: no toast appears and the loading dialog is not
                // touched.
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

    //返回viewpager中的布局
    public List<View> getData1() {
        // Builds the three pages in display order (week, month, history) and wires each page's
        // list, adapter, empty label and pull-to-refresh. It must run before any response arrives,
        // since Analysis1 writes into the views assigned here.
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        //添加tab02布局
        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        // Pull-to-refresh for the week page refetches the current page and scope.
        PullToRefreshLayout zhouPull = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        zhouPull.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Runs 200 ms after the pull. It refetches whichever page biaoshi names
                        // and calls refreshFinish right after sending, so the spinner stops before
                        // the response comes back.
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        // 千万别忘了告诉控件刷新完毕了哦！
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
                        // Load-more does the same refetch as a refresh, because the ranking has no
                        // paging.
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }
        });
        // Pull-up is turned off, so this page is refreshed only by pulling down.
        zhouPull.setPullUpEnable(false);
        zhou = (ListViewForScrollView) tab02.findViewById(R.id.zhou);
        adapter1 = new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        text1 = (TextView) tab02.findViewById(R.id.text);
        relativeLayout2 = (RelativeLayout) tab02.findViewById(R.id.relativeLayout1);
        // This block in the page layout stays hidden for this page.
        relativeLayout2.setVisibility(View.GONE);
        zhou.setFocusable(false);


        //添加tab04布局
        View tab04 = mInflater.inflate(R.layout.tab_yue, null);
        // Month page wiring mirrors the week page: a 200 ms delayed refetch on pull, then an
        // immediate finish.
        PullToRefreshLayout yuePull = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        yuePull.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        // 千万别忘了告诉控件刷新完毕了哦！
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
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }
        });
        // Pull-up is turned off for the month page as well.
        yuePull.setPullUpEnable(false);
        yue = (ListViewForScrollView) tab04.findViewById(R.id.yue);
        adapter2 = new MyAdapter2(this);
        yue.setAdapter(adapter2);
        text2 = (TextView) tab04.findViewById(R.id.text);
        relativeLayout3 = (RelativeLayout) tab04.findViewById(R.id.relativeLayout1);
        relativeLayout3.setVisibility(View.GONE);
        yue.setFocusable(false);


        //添加tab03布局
        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
        // Read-only date field on the history page; Analysis1 writes the current range into it.
        editText = (EditText) tab03.findViewById(R.id.edtext);
        imageView = (ImageView) tab03.findViewById(R.id.image);
        // TYPE_NULL keeps the soft keyboard from opening, so a tap only reaches the click listener
        // below.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                // A new PopupWindow is built on every tap, which resets both dates to today,
                // before it is shown under the field.
                initPopuptWindow();
                popWin.showAsDropDown(v);
            }
        });
        // History page pull-to-refresh; it refetches with the default previous-month range from
        // getFromServer1/2, not a range chosen in the popup.
        PullToRefreshLayout lishiPull = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        lishiPull.setPullUpEnable(false);
        lishiPull.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Same 200 ms delayed refetch and immediate refreshFinish as on the other
                        // pages.
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }    // 千万别忘了告诉控件刷新完毕了哦！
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
                        if (out == 1) {
                            getFromServer1();
                        } else {
                            getFromServer2();
                        }
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }
        });
        // The history list and its adapter3; Analysis1 feeds it when biaoshi is 3.
        lishi = (ListViewForScrollView) tab03.findViewById(R.id.lishi);
        adapter3 = new MyAdapter3(this);
        lishi.setAdapter(adapter3);
        text3 = (TextView) tab03.findViewById(R.id.text);
        // Hidden for this page too, like the week and month pages.
        relativeLayout4 = (RelativeLayout) tab03.findViewById(R.id.relativeLayout1);
        relativeLayout4.setVisibility(View.GONE);
        lishi.setFocusable(false);

        //每个页面的view数据
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        return viewList;
    }

    /*
     * 弹出日期控件的时间选择PopupWindow窗口的初始化
     */

    protected void initPopuptWindow() {
        //获取自定义布局文件popwin_shijian.xml的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popwin_shijian, null, false);
        // 创建PopupWindow实例,宽度撑满,高度自适应
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置输入法模式
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 软键盘弹出时调整窗口大小
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出动画
        popWin.setAnimationStyle(R.style.PopupAnimation);
        // Dimming below and the dismiss listener work together: backgroundAlpha(0.7f) is undone
        // only by poponDismissListener, which both buttons reach through dismiss().
        popWin.update();
        // 设置弹出窗体获得焦点

        popWin.setFocusable(true);
        //设置背景色（暗色）
        backgroundAlpha(0.7f);
        //设置popwin消失时事件的回调
        popWin.setOnDismissListener(new poponDismissListener());
        //取消按钮
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also restores full window alpha through the dismiss listener.
                popWin.dismiss();
            }
        });
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dates are read back from the two labels, which always hold zero-padded
                // yyyy-MM-dd text.
                String beginText = shijian1.getText().toString();
                String endText = jiezhi2.getText().toString();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date bt = null;
                Date et = null;
                try {
                    bt = simpleDateFormat.parse(beginText);
                    et = simpleDateFormat.parse(endText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(bt);
                c2.setTime(et);
                // Compares the strings, not the parsed dates; zero padding makes this order
                // chronological, e.g. "2023-09-30" against "2023-10-01" differs first at '0' <
                // '1'. Equal dates pass.
                int result = beginText.compareTo(endText);
                if (result > 0) {
                    Toast.makeText(FendoudarenActivity.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                } else {

                    try {
                        // These two keys persist in js_request1 and getFromServer5 adds the ids
                        // before posting.
                        js_request1.put("beginDate", beginText);
                        js_request1.put("endDate", endText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Sends the range, then closes the popup without waiting for the response.
                    getFromServer5();
                    popWin.dismiss();
                }

            }
        });
        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);

        // Both labels start at today's date, taken here into mYear, mMonth and mDay.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int moth = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        mYear = year;
        mMonth = moth;
        mDay = day;
        // Calendar months are 0-based, so 1 is added; month and day below 10 get a leading zero.
        // Example: mMonth 2, mDay 5 in 2024 gives "2024-03-05".
        shijian1.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker always opens at today's date, not at the date shown in the label.
                DatePickerDialog dialog = new DatePickerDialog(FendoudarenActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // mYear, mMonth and mDay are shared by both pickers; they only carry
                        // values into the label text, which is what the confirm button reads.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        shijian1.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
        // Starts from the same values set for the start date, so both labels open equal and the
        // range passes the check.
        jiezhi2.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(FendoudarenActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        jiezhi2.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }


    /*
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; 0.7f dims the content behind the popup
        // and 1f restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.0-1.0
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /*
     * 添加PopupWindow窗口关闭事件
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full window alpha whenever the popup closes, by either button or by
            // touching outside it.
            backgroundAlpha(1f);
        }
    }

    //写一个ViewHolder对象
    public final class ViewHolder {
        /**
         * Cached row views for the shared row layout pai_listitem2, used by all three list
         * adapters.
         */
        public TextView textView, name, renwu, wancheng, pingyou, tianshu, zhiwei, tian, lianxu;
        private ImageView imageView37, paizi;
    }


    //适配器
    private class MyAdapter1 extends BaseAdapter {
        /**
         * Starts empty so getCount returns 0 until Analysis1 supplies data.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> data) {
            // Takes the caller's list as is; Analysis1 builds a new one per response, so later
            // parses never change it under the adapter.
            this.arrayList = data;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position) {
            return true;
        }

        public int getCount() {
            return this.arrayList.size();
        }

        public Object getItem(int position) {
            // Rows are read directly from arrayList in getView, so getItem and getItemId return
            // placeholders.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;    //创建虚拟对象
            // Inflates the row once and keeps its views in a ViewHolder tag; recycled rows reuse
            // it.
            if (convertView == null) {
                // 获得ViewHolder对象
                holder = new ViewHolder();
                // 导入布局并赋值给convertview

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
                // 为view设置标签
                convertView.setTag(holder);

            } else {
                // 取出holder
                holder = (ViewHolder) convertView.getTag();

            }
            try {
                String photo = arrayList.get(position).optString("photo");
                // An empty photo URL gets the default avatar; otherwise xUtils loads it as a
                // circular image with GIF animation ignored.
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photo, options);
                }
                // The loop body reads only position, so each pass sets the same views for this one
                // row.
                for (int i = 0; i < arrayList.size(); i++) {

                    // forder is read with getInt, so a non-integer value throws; the catch below
                    // then skips the rest of the row's text for this bind.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String diyixiangsu = arrayList.get(position).optString("photo");
                        if (diyixiangsu.equals("")) {
                            // Podium slot 1 uses imageView38 and diyiname; ranks 2 and 3 use
                            // imageView39/diername and imageView40/disanname.
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, diyixiangsu, options);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        // Rank 1 gets the jin1 badge; ranks 2 and 3 get yin1 and tong1.
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String diersuxiang = arrayList.get(position).optString("photo");
                        if (diersuxiang.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, diersuxiang, options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String dierwuxiangsu = arrayList.get(position).optString("photo");
                        if (dierwuxiangsu.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, dierwuxiangsu, options);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {
                        // Rows ranked below 3 hide the badge and show the rank number instead.
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                // Rank text comes from forder as a string; optString returns "" when the key is
                // absent.
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                // Department scope shows the employee's posName; company scope shows orgName.
                if (out == 2) {
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                } else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }
                holder.tianshu.setText(arrayList.get(position).optString("finish"));
                // The day unit is hidden and the label is fixed, so tianshu shows the finish
                // count.
                holder.tian.setVisibility(View.INVISIBLE);
                holder.lianxu.setText("完成数");
                holder.renwu.setText("任务数 " + arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("及时完成数 " + arrayList.get(position).optString("jsfinish"));
                // jsRatio is shown as received with "%" appended; no arithmetic is done on it.
                holder.pingyou.setText("及时完成率 " + arrayList.get(position).optString("jsRatio") + "%");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    //适配器
    private class MyAdapter2 extends BaseAdapter {
        /**
         * Same state as MyAdapter1: an empty list until Analysis1 supplies the month rows.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> data) {
            // Takes the new list and redraws the month page right away.
            this.arrayList = data;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position) {
            return true;
        }

        public int getCount() {
            return this.arrayList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;    //创建虚拟对象
            if (convertView == null) {
                // 获得ViewHolder对象
                holder = new ViewHolder();
                // 导入布局并赋值给convertview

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
                // 为view设置标签
                convertView.setTag(holder);

            } else {
                // 取出holder
                holder = (ViewHolder) convertView.getTag();

            }

            try {
                String photo = arrayList.get(position).optString("photo");
                // An empty photo gets the default avatar; others load as circular images.
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photo, options);
                }
                for (int i = 0; i < arrayList.size(); i++) {

                    // forder 1 to 3 picks the podium slot and badge; getInt throws on a
                    // non-integer value and the catch below ends binding.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String diyixiangsu = arrayList.get(position).optString("photo");
                        if (diyixiangsu.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, diyixiangsu, options);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String diersuxiang = arrayList.get(position).optString("photo");
                        if (diersuxiang.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, diersuxiang, options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String dierwuxiangsu = arrayList.get(position).optString("photo");
                        if (dierwuxiangsu.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, dierwuxiangsu, options);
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
                // Department scope shows posName, company scope orgName.
                if (out == 2) {
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                } else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }
                holder.tianshu.setText(arrayList.get(position).optString("finish"));
                holder.tian.setVisibility(View.INVISIBLE);
                holder.lianxu.setText("完成数");
                holder.renwu.setText("任务数 " + arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("及时完成数 " + arrayList.get(position).optString("jsfinish"));
                holder.pingyou.setText("及时完成率 " + arrayList.get(position).optString("jsRatio") + "%");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    //适配器
    private class MyAdapter3 extends BaseAdapter {
        /**
         * History page state; filled by Analysis1 when biaoshi is 3, either from the default range
         * or from a range chosen in the popup.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> data) {
            // Takes the new list and redraws the history page right away.
            this.arrayList = data;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position) {
            return true;
        }

        public int getCount() {
            return this.arrayList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;    //创建虚拟对象
            if (convertView == null) {
                // 获得ViewHolder对象
                holder = new ViewHolder();
                // 导入布局并赋值给convertview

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
                // 为view设置标签
                convertView.setTag(holder);

            } else {
                // 取出holder
                holder = (ViewHolder) convertView.getTag();

            }
            try {
                String photo = arrayList.get(position).optString("photo");
                // Empty photo gives the default avatar, otherwise a circular image loaded by
                // xUtils.
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photo, options);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    // Same forder switch: ranks 1 to 3 fill imageView38, imageView39 and
                    // imageView40 and show a badge.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String diyixiangsu = arrayList.get(position).optString("photo");
                        if (diyixiangsu.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, diyixiangsu, options);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String diersuxiang = arrayList.get(position).optString("photo");
                        if (diersuxiang.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, diersuxiang, options);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String dierwuxiangsu = arrayList.get(position).optString("photo");
                        if (dierwuxiangsu.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, dierwuxiangsu, options);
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
                // posName in department scope, orgName in company scope.
                if (out == 2) {
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                } else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }
                holder.tianshu.setText(arrayList.get(position).optString("finish"));
                holder.tian.setVisibility(View.INVISIBLE);
                holder.lianxu.setText("完成数");
                holder.renwu.setText("任务数 " + arrayList.get(position).optString("taskAll"));
                holder.wancheng.setText("及时完成数 " + arrayList.get(position).optString("jsfinish"));
                holder.pingyou.setText("及时完成率 " + arrayList.get(position).optString("jsRatio") + "%");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    //页卡适配器
    private class MyViewPagerAdapter extends PagerAdapter {
        /**
         * The fixed pages from getData1; the adapter never creates views, it only attaches and
         * detaches these.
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
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the right match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for this position; with the offscreen limit set to 4, all
            // three pages stay attached.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Detaches the view but keeps it in viewList, so the same instance, with its adapter
            // and data, returns if the page is shown again.
            container.removeView(viewList.get(position));
        }

    }

    //弹出时间控件的一系列定义
    private EditText editText;
    /*记录当前年月日*/
    private int mYear;
    /**
     * Zero-based like Calendar.MONTH; the label formatting adds 1.
     */
    private int mMonth;
    private int mDay;
    /**
     * Labels inside the date popup; they are replaced each time initPopuptWindow builds a new
     * popup, and the confirm handler reads the range from them.
     */
    private TextView shijian1, jiezhi2; //开始时间、截止时间
}
