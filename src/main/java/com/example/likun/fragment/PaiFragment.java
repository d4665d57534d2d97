/*
 * Shows a four-page ViewPager of leaderboards and keeps it in step with the mGroup radio buttons.
 * Each page is fetched from its own leaderboard endpoint by an xUtils POST, and its answer is
 * handled by one of the Analysis methods and a matching BaseAdapter. The biaoshi field, switched
 * by radioGroup1, chooses for every fetch between the company endpoints and response keys (value
 * 1) and the org ones (any other value), so it has to be set before a fetch starts. Each Analysis
 * call fills the header views for the current user's own entry, replaces the list field that the
 * adapter and the row click and zan handlers index by position, and blanks the shared podium
 * images, which the adapters refill for ranks 1 to 3. A zan tap fills js_request and posts
 * leaderboard/like, and the out field remembers which page to reload on success; the history page
 * can also be reloaded for a range picked in a popup, through js_request1 and getFromServer5.
 */
package com.example.likun.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.ListViewForScrollView;
import com.example.likun.myapp.Xuanzebumen2;
import com.example.likun.myapp.ZhexiantuActivity;
import com.example.likun.myapp.ZhexiantulishiActivity;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.text.DateFormat;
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
 * Acts as the OnPullListener for page 0's PullToRefreshLayout only; pages 1 to 3 get anonymous
 * listeners in getData1.
 */
public class PaiFragment extends Fragment implements PullToRefreshLayout.OnPullListener {

    /**
     * The four page lists in pager order 0 to 3; getData1 binds them to adapter, adapter1,
     * adapter2 and adapter3 in that order.
     */
    private ListViewForScrollView jinri;
    private ListViewForScrollView zhou;
    private ListViewForScrollView yue;
    private ListViewForScrollView lishi;
    /**
     * Each adapter draws from the list field of the same page (adapter from list1, adapter1 from
     * list2, adapter2 from list3, adapter3 from list4) once the matching Analysis method has
     * called setdata.
     */
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private ViewPager mPager;
    /**
     * Filled by getData1 in page order; MyViewPagerAdapter receives this same list object.
     */
    private List<View> viewList;
    /**
     * Indicator views under the mGroup buttons; every branch that changes page makes exactly one
     * of them VISIBLE, the one whose index is the page index plus one.
     */
    private View view1, view2, view3, view4;
    /**
     * list1 to list4 hold the emps rows of the last parsed answer for pages 0 to 3 and stay null
     * until that page is first parsed; list11 to list44 hold only the user's own empInfo object.
     */
    private List<JSONObject> list1 = null;
    private List<JSONObject> list11 = null;
    private List<JSONObject> list2 = null;
    private List<JSONObject> list22 = null;
    private List<JSONObject> list3 = null;
    private List<JSONObject> list33 = null;
    private List<JSONObject> list4 = null;
    private List<JSONObject> list44 = null;
    /**
     * Podium images shared by all four pages. The Analysis methods set them to kong when there are
     * too few entries, and getView of any adapter refills them for forder 1, 2 and 3, so the page
     * drawn last decides what they show.
     */
    private ImageView imageView38, imageView39, imageView40;
    /**
     * Placeholder shown in place of a page's list when its emps array is empty; text serves page 0
     * and text3 page 3.
     */
    private TextView text, text1, text2, text3;
    /**
     * Header views of the user's own entry, one set per page. bumen1 to bumen4 show the rank,
     * jifen the integral, name the realName, touxiang the photo, and zan with textView19 to
     * textView22 the likeNum, with the unsuffixed name serving page 0.
     */
    private TextView bumen1, bumen2, bumen3, bumen4;
    private TextView jifen, jifen1, jifen2, jifen3;
    private TextView name, name1, name2, name3;
    private ImageView touxiang, touxiang1, touxiang2, touxiang3;
    private ImageView zan, zan1, zan2, zan3;
    private TextView textView19, textView20, textView21, textView22;
    /**
     * Taken from the host activity, so the replacements made by radioGroup's listener act on the
     * activity's R.id.content container.
     */
    private FragmentManager manager;
    private FragmentTransaction tran;
    /**
     * Read-only field on the history page that shows the range of the last history answer as
     * beginDate~endDate; a tap opens the range popup.
     */
    private EditText editText;
    /**
     * Last date picked in either date dialog of the popup. The start and end dialogs both write
     * here, and mMonth is 0-based as Calendar gives it.
     */
    private int mYear, mMonth, mDay;
    private Calendar calendar;
    /**
     * Labels in the popup holding the start and end date as yyyy-MM-dd text; the confirm button
     * reads them back and compares them.
     */
    private TextView shijian1, jiezhi2;
    /**
     * Built again on every tap of editText by initPopuptWindow, so this field always refers to the
     * most recently opened popup.
     */
    private PopupWindow popWin;
    /**
     * Icon on the history page, hidden when editText opens the popup and shown again whenever page
     * 3 is selected.
     */
    private ImageView imageView;
    /**
     * Body of the leaderboard/like request. The same object is reused, and every zan tap
     * overwrites all five of its keys before sending.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Body of getFromServer5. clientId and companyId are rewritten on each call, while beginDate
     * and endDate are put in by the popup's confirm button and stay until the next confirm.
     */
    private JSONObject js_request1 = new JSONObject();
    private ProgressDialog progressDialog;
    /**
     * Handles only what == 1, by redrawing the history list through adapter3; other codes fall
     * through. It is created when the fragment is constructed, so it runs on that thread's Looper.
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

    private RadioGroup mGroup;//日历切换的  单选按钮
    private RadioGroup radioGroup;//首页的  分割目标和任务
    private RadioGroup radioGroup1;//部门 公司 切换按钮组
    private Button bumen;//部门选择按钮
    /**
     * Range of the last parsed history answer, copied into the history row intent as date and
     * date1.
     */
    private String beginDate;
    private String endDate;
    /**
     * Page whose zan button was tapped last, from 1 to 4; getFromServer3 reloads that page after a
     * successful like.
     */
    private int out;
    /**
     * Builds the whole screen, wires the three radio groups and the department button, and starts
     * the first page-0 fetch last, once every view it writes to exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shown before the layout is inflated; it stays up until the page-0 request sent at the
        // end of this method answers.
        progressDialog = ProgressDialog.show(getActivity(), "", "正在加载中...");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_pai_fragment, null, false);
        //初始化ViewPager
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With four pages, a limit of 4 keeps every page attached, so destroyItem is not reached
        // when moving between pages and the views found in getData1 stay in the window.
        mPager.setOffscreenPageLimit(4);
        mGroup = (RadioGroup) view.findViewById(R.id.grop);
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        radioGroup1 = (RadioGroup) view.findViewById(R.id.grop1);
        bumen = (Button) view.findViewById(R.id.bumen1);
        // Opens Xuanzebumen2 with the extra tag "2" through startActivity, so no result comes back
        // to this fragment.
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Xuanzebumen2.class);
                intent.putExtra("tag","2");
                startActivity(intent);
            }
        });

        imageView38 = (ImageView) view.findViewById(R.id.imageView38);
        imageView39 = (ImageView) view.findViewById(R.id.imageView39);
        imageView40 = (ImageView) view.findViewById(R.id.imageView40);
        // Checked before mGroup's listener is attached, so this selection fires no callback and
        // fetches nothing; the first fetch is the getFromServer call at the end of this method.
        mGroup.check(R.id.jinri);
        // Builds all four pages, their adapters and every header and list field. The Analysis
        // methods dereference these fields, so this has to run before any fetch is started.
        initViewPager();
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        view4 = view.findViewById(R.id.view4);
        // Initial indicator state, matching page 0 as the current page.
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        //切换页面等事件
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.jinri:
                        getFromServer();
                        mPager.setCurrentItem(0);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.zhou:
                        getFromServer1();
                        mPager.setCurrentItem(1);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.yue:
                        getFromServer2();
                        mPager.setCurrentItem(2);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.lishi:
                        // Reloads the history page for the previous calendar month through
                        // getFromServer4, replacing any range chosen in the popup.
                        getFromServer4();
                        mPager.setCurrentItem(3);
                        // Brings back the icon that a tap on editText hides.
                        imageView.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // biaoshi is set first so that both the fetch below and any fetch started by mGroup.check
        // use the chosen endpoints. mGroup.check fires mGroup's listener only if page 0 was not
        // already checked, and the explicit getFromServer covers the case where it was. Pages 1 to
        // 3 keep their old data until they are selected again.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.gongsi:
                        biaoshi=1;
                        mGroup.check(R.id.jinri);
                        mPager.setCurrentItem(0);
                        getFromServer();
                        break;
                    case R.id.bumen:
                        biaoshi=2;
                        mGroup.check(R.id.jinri);
                        mPager.setCurrentItem(0);
                        getFromServer();
                        break;
                }
            }
        });
        // A FragmentTransaction takes a single commit, so radioGroup's listener begins one for
        // each switch.
        manager = getActivity().getSupportFragmentManager();
        tran = manager.beginTransaction();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tran = manager.beginTransaction();
                switch (checkedId) {
                    case R.id.renwu:
                        // Replaces the content with a fresh PaiFragment that carries the argument
                        // tag = "0". The new instance rebuilds its views, starts again with
                        // biaoshi 1 and sends its own page-0 fetch.
                        PaiFragment fragment1 = new PaiFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", String.valueOf(0));
                        fragment1.setArguments(bundle);
                        tran.replace(R.id.content, fragment1);
                        tran.commit();
                        break;
                    case R.id.mubiao:
                        // isAdmin defaults to 0 when it was never stored, which selects
                        // KaopinFragment1; any other stored value selects KaopinFragment.
                        SharedPreferences preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
                        int isAdmin = preferences.getInt("isAdmin", 0);
                        if (isAdmin == 0) {
                            tran.replace(R.id.content, new KaopinFragment1());
                        } else {
                            tran.replace(R.id.content, new KaopinFragment());
                        }
                        // radioGroup already has mubiao checked when this listener runs for it, so
                        // this call does not run the listener again.
                        radioGroup.check(R.id.mubiao);
                        tran.commit();
                        break;

                }
            }
        });
        // First fetch, for page 0 in company mode, since biaoshi starts at 1.
        getFromServer();
        return view;
    }

    /**
     * Gives the pager its prebuilt page views and a listener that keeps mGroup, the indicator
     * views and the fetched data in step with swipes.
     */
    private void initViewPager() {
        viewList = getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case defers its fetch by 100 ms and then checks the matching mGroup button.
                // If that button was not checked yet, mGroup's listener also fetches at once, so a
                // swipe can send the same request twice.
                switch (position) {
                    case 0:
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        // A Handler built without a Looper argument binds to the thread running
                        // onPageSelected, so the delayed fetch and the view updates that follow
                        // stay on that thread.
                        Handler handler = new Handler();
                        handler.postDelayed(runnable, 100);
                        mGroup.check(R.id.jinri);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        Runnable runnable1 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer1();
                            }
                        };
                        Handler handler1 = new Handler();
                        handler1.postDelayed(runnable1, 100);
                        mGroup.check(R.id.zhou);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer2();
                            }
                        };
                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 100);
                        mGroup.check(R.id.yue);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        Runnable runnable3 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer4();
                            }
                        };
                        Handler handler3 = new Handler();
                        handler3.postDelayed(runnable3, 100);
                        mGroup.check(R.id.lishi);
                        // Same as the lishi branch of mGroup's listener: selecting page 3 restores
                        // the icon hidden by a tap on editText.
                        imageView.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Value 1 selects the company endpoints and the response keys topToday, weekRank, monthRank
     * and historyRank; any other value, 2 from radioGroup1, selects orgToday, orgWeek, orgMonth
     * and orgHistory. Starts at 1 and is changed only by radioGroup1.
     */
    private int biaoshi=1;
    /**
     * Parses a page-0 answer and fills page 0: the header from empInfo and the list from emps.
     * getJSONObject and getJSONArray throw JSONException when the chosen key is absent, which ends
     * the method before adapter.setdata. list1 and list11 are replaced before parsing, so a throw
     * part-way leaves them holding only what was added so far.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        list11 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject topToday = null;
        JSONObject empInfo = null;
        if (biaoshi==1){
            topToday = jsonObject.getJSONObject("topToday");
            empInfo = topToday.getJSONObject("empInfo");
        }else{
            topToday = jsonObject.getJSONObject("orgToday");
            empInfo = topToday.getJSONObject("empInfo");
        }
        // optInt gives 0 for a missing or non-numeric likeNum, which selects zan1; any other count
        // selects zan2. The count is shown in textView19 in both cases.
        int myLike = empInfo.optInt("likeNum");
        if (myLike == 0) {
            zan.setImageResource(R.drawable.zan1);
            textView19.setText(String.valueOf(myLike));
        } else {
            zan.setImageResource(R.drawable.zan2);
            textView19.setText(String.valueOf(myLike));
        }
        String realnameone = empInfo.optString("realName");
        String integralone = empInfo.optString("integral");
        int forderone = empInfo.optInt("forder");
        String photoone = empInfo.optString("photo");
        // A missing or empty photo falls back to the moren128 drawable; otherwise xUtils loads the
        // URL into touxiang as a circular image and ignores GIF animation.
        if (photoone.equals("")) {
            touxiang.setImageResource(R.drawable.moren128);
        } else {
            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(true)
                    .setCircular(true)
                    .build();
            x.image().bind(touxiang, photoone, options);
        }
        name.setText(realnameone);
        jifen.setText(integralone);
        // forder 0, which optInt also returns for a missing value, shows 未上榜 in #ff7e00; any other
        // value shows 第N名 in #333333, so forder 7 gives 第7名. Both branches set the colour because
        // the TextView keeps its last colour across reloads.
        if (forderone == 0) {
            bumen1.setText("未上榜");
            bumen1.setTextColor(Color.parseColor("#ff7e00"));
        } else {
			bumen1.setTextColor(Color.parseColor("#333333"));
            bumen1.setText("第" + String.valueOf(forderone) + "名");
        }
        list11.add(empInfo);
        JSONArray emps = topToday.getJSONArray("emps");
        // Empty emps hides the list and shows the placeholder text. Both branches set both views,
        // so a later non-empty answer brings the list back.
        if (emps.length() == 0) {
            text.setVisibility(View.VISIBLE);
            jinri.setVisibility(View.GONE);
        } else {
            jinri.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
        }
        // Blanks every podium image that has no entry before the adapter redraws. For example, 2
        // entries blank only imageView40, 1 entry blanks imageView39 and imageView40, and 0
        // entries blank all three; the slots that do have entries are refilled by getView when it
        // meets forder 1, 2 or 3.
        if (emps.length() == 0) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if (emps.length() < 2) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if (emps.length() < 3) {
            imageView40.setImageResource(R.drawable.kong);
        }
        // Copies every emps object into list1 in server order, so row i of the list, and the
        // position used by the click and zan handlers, is emps[i].
        for (int i = 0; i < emps.length(); i++) {
            JSONObject object = emps.getJSONObject(i);
            int employeeId = object.optInt("employeeId");
            String photo = topToday.optString("photo");
            String integral = object.optString("integral");
            String realname = object.optString("realName");
            String myLike1 = object.optString("likeNum");
            String myLike2 = object.optString("myLike");
            String forder = object.optString("forder");
            list1.add(object);
        }
        // setdata hands the list1 object itself to the adapter, so list1 and the adapter's rows
        // are the same list and positions agree.
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Posts clientId and companyId from the config preferences (0 when absent) as a JSON body to
     * topToday or orgToday, chosen by biaoshi. Of the four page fetches, only this one handles the
     * loading dialog and checks the response code.
     */
    public void getFromServer() {
        //实例化Json对象
        JSONObject jsonObject = new JSONObject();
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
        int id = preferences.getInt("id", 0);
        int companyId = preferences.getInt("companyId", 0);
        try {
            jsonObject.put("clientId", id);
            jsonObject.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = null;
        // The endpoint path is appended to the App.jiekou prefix; the org variant is used whenever
        // biaoshi is not 1.
        if (biaoshi==1){
            params = new RequestParams(App.jiekou + "leaderboard/topToday");
        }else{
            params = new RequestParams(App.jiekou + "leaderboard/orgToday");
        }
        //声明请求方式为Json
        params.setAsJsonContent(true);
        //设置Json对象
        params.setBodyContent(jsonObject.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                // The loading dialog shown in onCreateView is dismissed only in this method:
                // here on any response, or 1.5 s after a network error. Codes other than 200
                // skip parsing.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    int code = jsonObject1.optInt("code");
                    if (code == 200) {
                        Analysis(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                try {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_LONG).show();
                        }
                    };
                    Handler handler4 = new Handler();
                    handler4.postDelayed(runnable, 1500);
                } catch (
                        NullPointerException e)

                {
                }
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
     * Same steps as Analysis, for page 1: it reads weekRank or orgWeek and writes the tab_zhou
     * header views, list2, list22 and adapter1. A missing key throws before adapter1.setdata, and
     * the caller only logs the exception.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list2 = new ArrayList<>();
        list22 = new ArrayList<>();
        JSONObject jsonObject = null;
        JSONObject weekRank = null;
        JSONObject empInfo = null;
        jsonObject = new JSONObject(jsonStr);
        if (biaoshi==1){
            weekRank = jsonObject.getJSONObject("weekRank");
            empInfo = weekRank.getJSONObject("empInfo");
        }else {
            weekRank = jsonObject.getJSONObject("orgWeek");
            empInfo = weekRank.getJSONObject("empInfo");
        }
        // zan1 and textView20 belong to page 1's header; a likeNum of 0 selects the zan1 drawable
        // and any other count selects zan2.
        int myLike = empInfo.optInt("likeNum");
        if (myLike == 0) {
            zan1.setImageResource(R.drawable.zan1);
            textView20.setText(String.valueOf(myLike));
        } else {
            zan1.setImageResource(R.drawable.zan2);
            textView20.setText(String.valueOf(myLike));
        }
        String integralone = empInfo.optString("integral");
        int forderone = empInfo.optInt("forder");
        String photoone = empInfo.optString("photo");
        String realnameone = empInfo.optString("realName");
        // A missing or empty photo shows moren128 in touxiang1; otherwise the URL is loaded as a
        // circular image.
        if (photoone.equals("")) {
            touxiang1.setImageResource(R.drawable.moren128);
        } else {
            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(true)
                    .setCircular(true)
                    .build();
            x.image().bind(touxiang1, photoone, options);
        }
        name1.setText(realnameone);
        jifen1.setText(integralone);
        // Rank text and colour for page 1, with the same rule as page 0: forder 0 gives 未上榜 in
        // orange, any other value gives 第N名 in #333333.
        if (forderone == 0) {
            bumen2.setText("未上榜");
            bumen2.setTextColor(Color.parseColor("#ff7e00"));
        } else {
			bumen2.setTextColor(Color.parseColor("#333333"));
            bumen2.setText("第" + String.valueOf(forderone) + "名");
        }
        list22.add(empInfo);
        // Same placeholder and podium handling as page 0, keyed on the length of this answer's
        // emps array; the podium images are shared, so this overwrites what page 0 put there.
        JSONArray emps = weekRank.getJSONArray("emps");
        if (emps.length() == 0) {
            text1.setVisibility(View.VISIBLE);
            zhou.setVisibility(View.GONE);
        } else {
            zhou.setVisibility(View.VISIBLE);
            text1.setVisibility(View.GONE);
        }
        if (emps.length() == 0) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if (emps.length() < 2) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if (emps.length() < 3) {
            imageView40.setImageResource(R.drawable.kong);
        }
        for (int i = 0; i < emps.length(); i++) {
            JSONObject object11 = emps.getJSONObject(i);
            // getInt, unlike the optInt used in Analysis, throws JSONException for a missing or
            // non-numeric employeeId, which stops the parse before adapter1.setdata.
            int employeeId = object11.getInt("employeeId");
            String photo = object11.optString("photo");
            String integral = object11.optString("integral");
            String realname = object11.optString("realName");
            String myLike1 = object11.optString("likeNum");
            String myLike2 = object11.optString("myLike");
            String forder = object11.optString("forder");
            list2.add(object11);
        }
        // After this call list2 and adapter1's rows are the same list object.
        adapter1.setdata(list2);
        return list2;
    }

    /**
     * Posts the same clientId and companyId body to weekRank or orgWeek. Unlike getFromServer it
     * does not check the code or touch progressDialog: any JSON answer goes to Analysis1, and
     * network errors are only logged.
     */
    public void getFromServer1() {
        JSONObject jsonObject = new JSONObject();
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
        int id = preferences.getInt("id", 0);
        int companyId = preferences.getInt("companyId", 0);
        try {
            jsonObject.put("clientId", id);
            jsonObject.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = null;
        if (biaoshi==1){
            params = new RequestParams(App.jiekou + "leaderboard/weekRank");
        }else{
            params = new RequestParams(App.jiekou + "leaderboard/orgWeek");
        }
        //声明请求方式为Json
        params.setAsJsonContent(true);
        //设置Json对象
        params.setBodyContent(jsonObject.toString());
        x.http().post(params,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("chenggong",result.toString());
                        try {
                            // An answer without the expected weekRank or orgWeek object makes
                            // Analysis1 throw, and the exception is only printed, leaving page 1's
                            // views as they were before the answer.
                            Analysis1(result);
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
     * Page-2 parser with the same steps as Analysis. It reads monthRank or orgMonth and writes the
     * tab_yue header views, list3, list33 and adapter2.
     */
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        list3 = new ArrayList<>();
        list33 = new ArrayList<>();
        JSONObject json = new JSONObject(jsonStr);
        JSONObject jsonObject = null;
        JSONObject empInfo = null;
        if (biaoshi==1){
            jsonObject = json.getJSONObject("monthRank");
            empInfo = jsonObject.getJSONObject("empInfo");
        }else{
            jsonObject = json.getJSONObject("orgMonth");
            empInfo = jsonObject.getJSONObject("empInfo");
        }
        // zan2 and textView21 show page 2's likeNum; 0 selects zan1 and any other count selects
        // zan2.
        int myLike = empInfo.optInt("likeNum");
        if (myLike == 0) {
            zan2.setImageResource(R.drawable.zan1);
            textView21.setText(String.valueOf(myLike));
        } else {
            zan2.setImageResource(R.drawable.zan2);
            textView21.setText(String.valueOf(myLike));
        }
        String integralone = empInfo.optString("integral");
        int forderone = empInfo.optInt("forder");
        String photoone = empInfo.optString("photo");
        String realnameone = empInfo.optString("realName");
        if (photoone.equals("")) {
            touxiang2.setImageResource(R.drawable.moren128);
        } else {
            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(true)
                    .setCircular(true)
                    .build();
            x.image().bind(touxiang2, photoone, options);
        }
        name2.setText(realnameone);
        jifen2.setText(integralone);
        // Rank text for page 2: forder 0 gives 未上榜 in orange, any other value gives 第N名, so forder
        // 3 shows 第3名.
        if (forderone == 0) {
            bumen3.setText("未上榜");
            bumen3.setTextColor(Color.parseColor("#ff7e00"));
        } else {
			bumen3.setTextColor(Color.parseColor("#333333"));
            bumen3.setText("第" + String.valueOf(forderone) + "名");
        }
        list33.add(empInfo);
        // Empty emps hides yue and shows text2, and the podium images are blanked from the number
        // of entries, exactly as for pages 0 and 1.
        JSONArray emps = jsonObject.getJSONArray("emps");
        if (emps.length() == 0) {
            text2.setVisibility(View.VISIBLE);
            yue.setVisibility(View.GONE);
        } else {
            yue.setVisibility(View.VISIBLE);
            text2.setVisibility(View.GONE);
        }
        if (emps.length() == 0) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if (emps.length() < 2) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if (emps.length() < 3) {
            imageView40.setImageResource(R.drawable.kong);
        }
        for (int i = 0; i < emps.length(); i++) {
            JSONObject object22 = emps.getJSONObject(i);
            // getInt throws for a missing employeeId, which ends the parse before
            // adapter2.setdata.
            int employeeId = object22.getInt("employeeId");
            String photo = object22.optString("photo");
            String integral = object22.optString("integral");
            String realname = object22.optString("realName");
            String myLike1 = object22.optString("likeNum");
            String myLike2 = object22.optString("myLike");
            String forder = object22.optString("forder");
            list3.add(object22);
        }
        adapter2.setdata(list3);
        return list3;
    }

    /**
     * Posts to monthRank or orgMonth and hands every answer to Analysis2 whatever its code;
     * network errors are only logged.
     */
    public void getFromServer2() {
        //实例化Json对象
        JSONObject jsonObject = new JSONObject();
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
        int id = preferences.getInt("id", 0);
        int companyId = preferences.getInt("companyId", 0);
        try {
            jsonObject.put("clientId", id);
            jsonObject.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = null;
        if (biaoshi==1){
            params = new RequestParams(App.jiekou + "leaderboard/monthRank");
        }else{
            params = new RequestParams(App.jiekou + "leaderboard/orgMonth");
        }
        //声明请求方式为Json
        params.setAsJsonContent(true);
        //设置Json对象
        params.setBodyContent(jsonObject.toString());
        x.http().post(params,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("chenggong",result.toString());
                        try {
                            Analysis2(result);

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
     * History parser. Besides the steps shared with Analysis, it reads beginDate and endDate with
     * getString, which throws if either is missing, and stores them for the row click intents.
     */
    public List<JSONObject> Analysis4(String jsonStr) throws JSONException {
        list4 = new ArrayList<>();
        list44 = new ArrayList<>();
        JSONObject json = new JSONObject(jsonStr);
        JSONObject jsonObject = null;
        JSONObject empInfo = null;
        if (biaoshi==1){
            jsonObject = json.getJSONObject("historyRank");
            empInfo = jsonObject.getJSONObject("empInfo");
        }else{
            jsonObject = json.getJSONObject("orgHistory");
            empInfo = jsonObject.getJSONObject("empInfo");
        }
        beginDate = jsonObject.getString("beginDate");
        endDate = jsonObject.getString("endDate");
        // Shows the range that the server answered with, so a range picked in the popup appears
        // here only once getFromServer5's answer has been parsed.
        editText.setText(beginDate + "~" + endDate);
        // zan3 and textView22 show page 3's likeNum with the same zan1 and zan2 rule as the other
        // pages.
        int myLike = empInfo.optInt("likeNum");
        if (myLike == 0) {
            zan3.setImageResource(R.drawable.zan1);
            textView22.setText(String.valueOf(myLike));
        } else {
            zan3.setImageResource(R.drawable.zan2);
            textView22.setText(String.valueOf(myLike));
        }
        String integralone = empInfo.optString("integral");
        int forderone = empInfo.optInt("forder");
        String photoone = empInfo.optString("photo");
        String realnameone = empInfo.optString("realName");
        if (photoone.equals("")) {
            touxiang3.setImageResource(R.drawable.moren128);
        } else {
            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(true)
                    .setCircular(true)
                    .build();
            x.image().bind(touxiang3, photoone, options);
        }
        name3.setText(realnameone);
        jifen3.setText(integralone);
        // Rank text for the history header: forder 0 gives 未上榜, any other value 第N名.
        if (forderone == 0) {
            bumen4.setText("未上榜");
            bumen4.setTextColor(Color.parseColor("#ff7e00"));
        } else {
			bumen4.setTextColor(Color.parseColor("#333333"));
            bumen4.setText("第" + String.valueOf(forderone) + "名");
        }
        list44.add(empInfo);
        // Empty emps hides lishi and shows text3; the shared podium images are blanked from this
        // answer's entry count.
        JSONArray emps = jsonObject.getJSONArray("emps");
        if (emps.length() == 0) {
            text3.setVisibility(View.VISIBLE);
            lishi.setVisibility(View.GONE);
        } else {
            lishi.setVisibility(View.VISIBLE);
            text3.setVisibility(View.GONE);
        }
        if (emps.length() == 0) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if (emps.length() < 2) {
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if (emps.length() < 3) {
            imageView40.setImageResource(R.drawable.kong);
        }
        for (int i = 0; i < emps.length(); i++) {
            JSONObject object33 = emps.getJSONObject(i);
            // getInt throws for a missing employeeId, stopping the parse before adapter3.setdata.
            int employeeId = object33.getInt("employeeId");
            String photo = object33.optString("photo");
            String integral = object33.optString("integral");
            String realname = object33.optString("realName");
            String myLike1 = object33.optString("likeNum");
            String myLike2 = object33.optString("myLike");
            String forder = object33.optString("forder");
            list4.add(object33);
        }
        adapter3.setdata(list4);
        return list4;
    }

    /**
     * Posts clientId, companyId and the previous calendar month as beginDate and endDate to
     * companyHistoryRank or orgHistoryRank, then parses the answer through Analysis4 whatever its
     * code.
     */
    public void getFromServer4() {
        //实例化Json对象
        JSONObject jsonObject = new JSONObject();
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
        int id = preferences.getInt("id", 0);
        int companyId = preferences.getInt("companyId", 0);
        try {
            // SimpleDateFormat uses the default locale and time zone; yyyy-MM-dd zero-pads month
            // and day to two digits.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            jsonObject.put("clientId", id);
            jsonObject.put("companyId", companyId);
            // One month back, then day 1, gives the first day of the previous month. Calendar.add
            // also rolls the year, so a run in January gives day 1 of December of the year before.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -1);
            c.set(Calendar.DAY_OF_MONTH, 1);
            // Day 1 of the current month, then one day back, gives the last day of the previous
            // month, whatever its length. The order matters: subtracting a day first and then
            // setting day 1 would give the first day of the current month. Run on day 15 of month
            // 3 in a non-leap year, c becomes day 1 of month 2 and ca day 28 of month 2.
            Calendar ca = Calendar.getInstance();
            ca.set(Calendar.DAY_OF_MONTH, 1);
            ca.add(Calendar.DAY_OF_MONTH, -1);
            String monthFirst = df.format(c.getTime());
            String monthEnd = df.format(ca.getTime());
            jsonObject.put("beginDate", monthFirst);
            jsonObject.put("endDate", monthEnd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = null;
        if (biaoshi==1){
            params = new RequestParams(App.jiekou + "leaderboard/companyHistoryRank");
        }else{
            params = new RequestParams(App.jiekou + "leaderboard/orgHistoryRank");
        }
        //声明请求方式为Json
        params.setAsJsonContent(true);
        //设置Json对象
        params.setBodyContent(jsonObject.toString());
        x.http().post(params,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("chenggong",result.toString());
                        try {
                            Analysis4(result);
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
     * Same history endpoint and parser as getFromServer4, but the body is js_request1, whose
     * beginDate and endDate come from the popup's confirm button, which calls this after putting
     * them in.
     */
    public void getFromServer5() {
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
        int id = preferences.getInt("id", 0);
        int companyId = preferences.getInt("companyId", 0);
        try {
            // Rewritten on every call, while the dates already in js_request1 are kept.
            js_request1.put("clientId", id);
            js_request1.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = null;
        if (biaoshi==1){
            params = new RequestParams(App.jiekou + "leaderboard/companyHistoryRank");
        }else{
            params = new RequestParams(App.jiekou + "leaderboard/orgHistoryRank");
        }
        //声明请求方式为Json
        params.setAsJsonContent(true);
        //设置Json对象
        params.setBodyContent(js_request1.toString());
        x.http().post(params,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("chenggong",result.toString());
                        try {
                            Analysis4(result);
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
     * Posts the js_request filled by a zan tap to leaderboard/like. On code 200 it reloads the
     * page recorded in out, so the zan icon and likeNum come from the server again; any other code
     * shows a toast without reloading.
     */
    public void getFromServer3() {

        RequestParams params = new RequestParams(App.jiekou + "leaderboard/like");
        //声明请求方式为Json
        params.setAsJsonContent(true);
        //设置Json对象
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        x.http().post(params,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("chenggong",result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt throws for a missing code, which is caught below, so neither
                            // the reload nor the toast happens.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                // out 2, set by MyAdapter1, reloads page 1 through getFromServer1.
                                // 4, or any value outside 1 to 3, reloads history through
                                // getFromServer4 with the previous-month range, even when a popup
                                // range was on screen.
                                if (out == 1) {
                                    getFromServer();
                                } else if (out == 2){
                                    getFromServer1();
                                }else if (out == 3){
                                    getFromServer2();
                                }else{
                                    getFromServer4();
                                }
                            } else {
                                Toast.makeText(getActivity(), "对不起,您今天已经赞过他(她)了,当天不能重复点赞！", Toast.LENGTH_SHORT).show();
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
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Row view cache shared by all four adapters and kept as each row's tag; every row inflates
     * pai_listitem, so one holder shape fits all of them.
     */
    public final class ViewHolder {
        public TextView textView;
        public TextView jifen;
        public TextView name;
        public TextView bumen;
        public TextView textView19;
        private ImageView imageView37;
        private ImageView zan;
        private ImageView paizi;
    }

    /**
     * Page 0's pull-down. The 200 ms delay runs on a one-off Handler of the calling thread;
     * refreshFinish reports SUCCEED as soon as the request is sent, before any answer, so the list
     * can change after the indicator closes.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getFromServer();
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Pulling up on page 0 sends the same request as a refresh, since the request body has no
     * paging values, and reports SUCCEED right after sending.
     */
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
     * Serves views built in advance. instantiateItem adds the view at a position and returns it as
     * that page's key, which isViewFromObject compares by identity.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return this.viewList.size();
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
            // Removes the view from the pager but keeps it in viewList, so a later instantiateItem
            // adds the same view object back with its listeners and data.
            container.removeView(viewList.get(position));
        }

    }


    /**
     * Inflates the four page layouts, binds each list to its adapter and click handlers, and
     * stores the header view references. The pages are added as tab01, tab02, tab04, tab03, so
     * pager position 2 is tab_yue and position 3 is tab_lishi; the mGroup handlers and
     * onPageSelected rely on that order.
     */
    public List<View> getData1() {
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View tab01 = mInflater.inflate(R.layout.tab_jinri, null);
        PullToRefreshLayout pop = (PullToRefreshLayout) tab01.findViewById(R.id.refresh_view);
        // The fragment itself handles page 0's pulls, through its onRefresh and onLoadMore, which
        // both reload with getFromServer.
        pop.setOnPullListener(this);
        jinri = (ListViewForScrollView) tab01.findViewById(R.id.jinri);
        adapter = new MyAdapter(getActivity());
        jinri.setAdapter(adapter);
        // Opens ZhexiantuActivity for the tapped row with employeeId and realName as string
        // extras. getInt and getString throw for a missing key, and the intent is then started
        // with only the extras put before the throw.
        jinri.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZhexiantuActivity.class);
                try {
                    intent.putExtra("id", String.valueOf(list1.get(position).getInt("employeeId")));
                    intent.putExtra("name", String.valueOf(list1.get(position).getString("realName")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        text = (TextView) tab01.findViewById(R.id.text);
        touxiang = (ImageView) tab01.findViewById(R.id.imageView37);
        bumen1 = (TextView) tab01.findViewById(R.id.bumen);
        jifen = (TextView) tab01.findViewById(R.id.jifen);
        name = (TextView) tab01.findViewById(R.id.name);
        zan = (ImageView) tab01.findViewById(R.id.zan);
        textView19 = (TextView) tab01.findViewById(R.id.textView19);
        jinri.setFocusable(false);

        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // Page 1's pulls both reload through getFromServer1 after 200 ms and report SUCCEED once
        // the request is sent.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        zhou = (ListViewForScrollView) tab02.findViewById(R.id.zhou);
        adapter1 = new MyAdapter1(getActivity());
        zhou.setAdapter(adapter1);
        // Page-1 rows open ZhexiantuActivity with the employeeId and realName taken from list2 at
        // the tapped position.
        zhou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZhexiantuActivity.class);
                try {
                    intent.putExtra("id", String.valueOf(list2.get(position).getInt("employeeId")));
                    intent.putExtra("name", String.valueOf(list2.get(position).getString("realName")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        text1 = (TextView) tab02.findViewById(R.id.text);
        touxiang1 = (ImageView) tab02.findViewById(R.id.imageView37);
        bumen2 = (TextView) tab02.findViewById(R.id.bumen);
        jifen1 = (TextView) tab02.findViewById(R.id.jifen);
        name1 = (TextView) tab02.findViewById(R.id.name);
        zan1 = (ImageView) tab02.findViewById(R.id.zan);
        textView20 = (TextView) tab02.findViewById(R.id.textView19);
        zhou.setFocusable(false);

        // tab_yue becomes pager position 2 despite the variable name tab04, because of the order
        // of the add calls at the end of this method.
        View tab04 = mInflater.inflate(R.layout.tab_yue, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        // Page 2's pulls both reload through getFromServer2 after the same 200 ms delay.
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer2();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer2();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        yue = (ListViewForScrollView) tab04.findViewById(R.id.yue);
        adapter2 = new MyAdapter2(getActivity());
        yue.setAdapter(adapter2);
        // Page-2 rows read employeeId and realName from list3 at the tapped position.
        yue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZhexiantuActivity.class);
                try {
                    intent.putExtra("id", String.valueOf(list3.get(position).getInt("employeeId")));
                    intent.putExtra("name", String.valueOf(list3.get(position).getString("realName")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        text2 = (TextView) tab04.findViewById(R.id.text);
        touxiang2 = (ImageView) tab04.findViewById(R.id.imageView37);
        bumen3 = (TextView) tab04.findViewById(R.id.bumen);
        jifen2 = (TextView) tab04.findViewById(R.id.jifen);
        name2 = (TextView) tab04.findViewById(R.id.name);
        zan2 = (ImageView) tab04.findViewById(R.id.zan);
        textView21 = (TextView) tab04.findViewById(R.id.textView19);
        yue.setFocusable(false);

        // tab_lishi is inflated third but added last, which makes it pager position 3.
        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
        //月历时间选择
        calendar = Calendar.getInstance();
        editText = (EditText) tab03.findViewById(R.id.edtext);
        imageView = (ImageView) tab03.findViewById(R.id.image);
        // TYPE_NULL keeps the soft keyboard from opening on a tap, so the click only opens the
        // popup.
        editText.setInputType(InputType.TYPE_NULL);
        // Each tap builds a new PopupWindow and anchors it under editText with showAsDropDown.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                initPopuptWindow();
                popWin.showAsDropDown(v);
            }
        });
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        // Pull-up is turned off only on the history page; pull-down reloads the previous-month
        // range through getFromServer4, replacing any range picked in the popup.
        pop3.setPullUpEnable(false);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer4();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer4();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        lishi = (ListViewForScrollView) tab03.findViewById(R.id.lishi);
        adapter3 = new MyAdapter3(getActivity());
        lishi.setAdapter(adapter3);
        // History rows open ZhexiantulishiActivity and, besides id and name from list4, pass the
        // range of the last history answer as date and date1. Before any history answer both are
        // null, and String.valueOf turns them into the text "null".
        lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZhexiantulishiActivity.class);
                try {
                    intent.putExtra("id", String.valueOf(list4.get(position).getInt("employeeId")));
                    intent.putExtra("name", String.valueOf(list4.get(position).getString("realName")));
                    intent.putExtra("date", String.valueOf(beginDate));
                    intent.putExtra("date1", String.valueOf(endDate));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        text3 = (TextView) tab03.findViewById(R.id.text);
        touxiang3 = (ImageView) tab03.findViewById(R.id.imageView37);
        bumen4 = (TextView) tab03.findViewById(R.id.bumen);
        jifen3 = (TextView) tab03.findViewById(R.id.jifen);
        name3 = (TextView) tab03.findViewById(R.id.name);
        zan3 = (ImageView) tab03.findViewById(R.id.zan);
        textView22 = (TextView) tab03.findViewById(R.id.textView19);
        lishi.setFocusable(false);

        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        return viewList;
    }

    /**
     * pop选择时间的pop
     */
    protected void initPopuptWindow() {
        // Builds the range popup: it dims the activity window to alpha 0.7 until the popup is
        // dismissed, sets both date labels to today, and wires cancel, confirm and two
        // DatePickerDialogs.
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(R.layout.popwin_shijian, null, false);
        // MATCH_PARENT width and WRAP_CONTENT height; the last argument makes the popup focusable
        // so its content can take input.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置pop中软件盘跟随
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        // The window is dimmed when the popup is built; poponDismissListener restores alpha 1
        // however the popup closes, whether by cancel, by confirm or otherwise.
        backgroundAlpha(0.7f);
        popWin.setOnDismissListener(new poponDismissListener());
        //取消
        Button button10 = (Button) popupWindow_view.findViewById(R.id.quxiao);
        button10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        //确定
        Button button11 = (Button) popupWindow_view.findViewById(R.id.queding);
        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the two label texts as strings. With zero-padded yyyy-MM-dd,
                // lexicographic order is date order: month 09 against month 10 is decided by '0' <
                // '1' at the first differing character. Equal dates pass.
                String kaishi = shijian1.getText().toString();
                String jiezhi = jiezhi2.getText().toString();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date kai = null;
                Date jie = null;
                try {
                    kai = format.parse(kaishi);
                    jie = format.parse(jiezhi);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(kai);
                c2.setTime(jie);
                int result = kaishi.compareTo(jiezhi);
                // A start after the end shows a toast and leaves the popup open. Otherwise the
                // range goes into js_request1, getFromServer5 is sent and the popup closes.
                if (result > 0) {
                    Toast.makeText(getActivity(), "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        js_request1.put("beginDate", kaishi);
                        js_request1.put("endDate", jiezhi);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // getFromServer5 is sent before the popup closes; its answer, through
                    // Analysis4, rewrites editText with the range the server returns.
                    getFromServer5();
                    popWin.dismiss();
                }
            }
        });
        //开始时间选择dialog
        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        // Both labels start at today's date, and mYear, mMonth and mDay hold today until a dialog
        // changes them.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int moth = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        mYear = year;
        mMonth = moth;
        mDay = day;
        // Calendar months run from 0 to 11, hence mMonth + 1; a month or day below 10 gets a
        // leading 0, so mMonth 2 and mDay 5 give -03-05. This padding is what makes the string
        // comparison in the confirm handler follow date order.
        shijian1.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(
                        (mDay < 10) ? "0" + mDay : mDay));
        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each dialog opens on today, not on the date already shown in its label; picking
                // a date overwrites the shared mYear, mMonth and mDay fields.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        shijian1.setText(new StringBuilder().append(mYear).append("-")
                                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(
                                        (mDay < 10) ? "0" + mDay : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                dialog.show();
            }
        });
        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(
                        (mDay < 10) ? "0" + mDay : mDay));
        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end dialog also opens on today and writes the same shared fields, then
                // formats them into jiezhi2 with the same padding as the start label.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(
                                        (mDay < 10) ? "0" + mDay : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                dialog.show();
            }
        });
    }

    //设置界面背景透明
    public void backgroundAlpha(float bgAlpha) {
        // Applies the alpha to the host activity's whole window, behind the popup; getActivity
        // must be non-null, so this works only while the fragment is attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Hides the root view (GONE) while the menu is marked invisible and shows it again otherwise.
     * getView is null until onCreateView has returned, so earlier calls only pass the flag to
     * super.
     */
    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        if (getView() != null) {
            getView().setVisibility(menuVisibile ? View.VISIBLE : View.GONE);
        }
    }

    //popwindow关闭的时候重置为原||窗口透明度还原*
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Restores full opacity whenever the popup closes, undoing the 0.7 set in
         * initPopuptWindow.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 每日龙虎榜
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so getCount works before the first answer; setdata then replaces
         * it with list1 itself.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        //注册布局
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }


        /**
         * Swaps in the list by reference and redraws, so later changes to that list object show at
         * the next redraw.
         */
        public void setdata(List<JSONObject> data) {
            arrayList = data;
            notifyDataSetChanged();
        }

        /**
         * Every row is enabled, so the list's item click handler sees all positions.
         */
        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        /**
         * Row data is reached by position through arrayList and list1, not through getItem or
         * getItemId.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates pai_listitem only when no recycled row is offered and caches its views in a
         * ViewHolder tag, then fills every field from arrayList at this position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                // The listener is attached once per row view, so it finds the row at tap time with
                // getPositionForView rather than the position captured at creation, which would be
                // stale after recycling. It sets out to 1, fills js_request with the giver from
                // the config preferences and the receiver from list1, then posts through
                // getFromServer3.
                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        out = 1;
                        try {
                            SharedPreferences preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
                            int id = preferences.getInt("id", 0);
                            int companyId = preferences.getInt("companyId", 0);
                            String realName = preferences.getString("realName", "");
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
                            js_request.put("receiveEmpId", list1.get(jinri.getPositionForView(v)).getInt("employeeId"));
                            js_request.put("receiveEmpName", list1.get(jinri.getPositionForView(v)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // A missing or empty photo shows moren80 in the row; otherwise the URL is loaded
                // as a circular image.
                String photoone = arrayList.get(position).optString("photo");
                if (photoone.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photoone, options);
                }
                // myLike 1 shows zan2 and any other value zan1; getInt throws for a missing
                // myLike, which skips the rest of this row's update.
                if (arrayList.get(position).getInt("myLike") == 1) {
                    holder.zan.setImageResource(R.drawable.zan2);
                } else {
                    holder.zan.setImageResource(R.drawable.zan1);
                }
                // Ranks 1, 2 and 3 also set the shared podium image imageView38, 39 or 40 and show
                // the jin1, yin1 or tong1 badge; any other forder hides the badge and makes the
                // rank text visible. The 1 to 3 branches leave textView's visibility as the
                // recycled row had it.
                if (arrayList.get(position).getInt("forder") == 1) {
                    String photo = arrayList.get(position).optString("photo");
                    if (photo.equals("")) {
                        imageView38.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(imageView38, photo, options);
                    }
                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.jin1);
                } else if (arrayList.get(position).getInt("forder") == 2) {
                    String photo = arrayList.get(position).optString("photo");
                    if (photo.equals("")) {
                        imageView39.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(imageView39, photo, options);
                    }
                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.yin1);
                } else if (arrayList.get(position).getInt("forder") == 3) {
                    String photo = arrayList.get(position).optString("photo");
                    if (photo.equals("")) {
                        imageView40.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(imageView40, photo, options);
                    }
                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.tong1);
                } else {
                    holder.paizi.setVisibility(View.GONE);
                    holder.textView.setVisibility(View.VISIBLE);
                }
                // forder, integral, realName, orgName and likeNum are read with getString, so a
                // missing key throws and the later fields keep what the recycled row last showed.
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
     * 每周龙虎榜
     */
    private class MyAdapter1 extends BaseAdapter {
        /**
         * Page-1 adapter; it works like MyAdapter, but its zan handler records out = 2 and reads
         * the receiver from list2 through zhou.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        //注册布局
        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }


        /**
         * Receives list2 itself from Analysis1, so its rows and list2 share positions.
         */
        public void setdata(List<JSONObject> data) {
            arrayList = data;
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
         * Same row building and recycling as MyAdapter.getView, with the same ViewHolder tag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // out = 2 makes a successful like reload page 1 through getFromServer1.
                        out = 2;
                        try {
                            SharedPreferences preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
                            int id = preferences.getInt("id", 0);
                            int companyId = preferences.getInt("companyId", 0);
                            String realName = preferences.getString("realName", "");
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
                            // The row is resolved at tap time through zhou.getPositionForView, so
                            // a recycled row still likes the entry it currently shows.
                            js_request.put("receiveEmpId", list2.get(zhou.getPositionForView(v)).getInt("employeeId"));
                            js_request.put("receiveEmpName", list2.get(zhou.getPositionForView(v)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String photoone = arrayList.get(position).optString("photo");
                if (photoone.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37, photoone, options);
                }
                if (arrayList.get(position).getInt("myLike") == 1) {
                    holder.zan.setImageResource(R.drawable.zan2);
                } else {
                    holder.zan.setImageResource(R.drawable.zan1);
                }
                // Rank 1 to 3 entries on this page also write the shared podium images,
                // overwriting what another page's adapter put there.
                if (arrayList.get(position).getInt("forder") == 1) {
                    String photo = arrayList.get(position).optString("photo");
                    if (photo.equals("")) {
                        imageView38.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(imageView38, photo, options);
                    }
                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.jin1);
                } else if (arrayList.get(position).getInt("forder") == 2) {
                    String photo = arrayList.get(position).optString("photo");
                    if (photo.equals("")) {
                        imageView39.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(imageView39, photo, options);
                    }
                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.yin1);
                } else if (arrayList.get(position).getInt("forder") == 3) {
                    String photo = arrayList.get(position).optString("photo");
                    if (photo.equals("")) {
                        imageView40.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(imageView40, photo, options);
                    }
                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.tong1);
                } else {
                    holder.paizi.setVisibility(View.GONE);
                    holder.textView.setVisibility(View.VISIBLE);
                }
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
     * 每月龙虎榜
     */
    private class MyAdapter2 extends BaseAdapter {
        /**
         * Page-2 adapter; same as MyAdapter, with out = 3 and list3 through yue.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        //注册布局
        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }


        /**
         * Receives list3 itself from Analysis2.
         */
        public void setdata(List<JSONObject> data) {
            arrayList = data;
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

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // out = 3 makes a successful like reload page 2 through getFromServer2.
                        out = 3;
                        try {
                            SharedPreferences preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
                            int id = preferences.getInt("id", 0);
                            int companyId = preferences.getInt("companyId", 0);
                            String realName = preferences.getString("realName", "");
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
                            // The receiver comes from list3 at the position yue reports for the
                            // tapped view.
                            js_request.put("receiveEmpId", list3.get(yue.getPositionForView(v)).getInt("employeeId"));
                            js_request.put("receiveEmpName", list3.get(yue.getPositionForView(v)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // The size check skips filling when arrayList is empty; MyAdapter2 and MyAdapter3
                // carry it, MyAdapter and MyAdapter1 do not.
                if (arrayList.size() != 0) {
                    String photoone = arrayList.get(position).optString("photo");
                    if (photoone.equals("")) {
                        holder.imageView37.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(holder.imageView37, photoone, options);
                    }
                    if (arrayList.get(position).getInt("myLike") == 1) {
                        holder.zan.setImageResource(R.drawable.zan2);
                    } else {
                        holder.zan.setImageResource(R.drawable.zan1);
                    }
                    // Badge and podium handling for ranks 1 to 3, as in MyAdapter; other ranks
                    // hide the badge and show the rank text.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String photo = arrayList.get(position).optString("photo");
                        if (photo.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, photo, options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String photo = arrayList.get(position).optString("photo");
                        if (photo.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, photo, options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String photo = arrayList.get(position).optString("photo");
                        if (photo.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, photo, options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                    holder.textView.setText(arrayList.get(position).getString("forder"));
                    holder.jifen.setText(arrayList.get(position).getString("integral"));
                    holder.name.setText(arrayList.get(position).getString("realName"));
                    holder.bumen.setText(arrayList.get(position).getString("orgName"));
                    holder.textView19.setText(arrayList.get(position).getString("likeNum"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * 历史龙虎榜
     */
    private class MyAdapter3 extends BaseAdapter {
        /**
         * History adapter; same as MyAdapter, with out = 4 and list4 through lishi.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        //注册布局
        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }


        /**
         * Receives list4 itself from Analysis4, whether the answer came from getFromServer4 or
         * getFromServer5.
         */
        public void setdata(List<JSONObject> data) {
            arrayList = data;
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

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // out = 4 makes a successful like reload history through getFromServer4,
                        // the previous-month range, even if a popup range was shown.
                        out = 4;
                        try {
                            SharedPreferences preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
                            int id = preferences.getInt("id", 0);
                            int companyId = preferences.getInt("companyId", 0);
                            String realName = preferences.getString("realName", "");
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
                            // The receiver comes from list4 at the position lishi reports for the
                            // tapped view.
                            js_request.put("receiveEmpId", list4.get(lishi.getPositionForView(v)).getInt("employeeId"));
                            js_request.put("receiveEmpName", list4.get(lishi.getPositionForView(v)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Same empty-list check as MyAdapter2 before any field is filled.
                if (arrayList.size() != 0) {
                    String photoone = arrayList.get(position).optString("photo");
                    if (photoone.equals("")) {
                        holder.imageView37.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(holder.imageView37, photoone, options);
                    }
                    if (arrayList.get(position).getInt("myLike") == 1) {
                        holder.zan.setImageResource(R.drawable.zan2);
                    } else {
                        holder.zan.setImageResource(R.drawable.zan1);
                    }
                    // Ranks 1 to 3 from the history answer also write the shared podium images and
                    // show the matching badge.
                    if (arrayList.get(position).getInt("forder") == 1) {
                        String photo = arrayList.get(position).optString("photo");
                        if (photo.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, photo, options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (arrayList.get(position).getInt("forder") == 2) {
                        String photo = arrayList.get(position).optString("photo");
                        if (photo.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, photo, options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (arrayList.get(position).getInt("forder") == 3) {
                        String photo = arrayList.get(position).optString("photo");
                        if (photo.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions options = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, photo, options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                    holder.textView.setText(arrayList.get(position).getString("forder"));
                    holder.jifen.setText(arrayList.get(position).getString("integral"));
                    holder.name.setText(arrayList.get(position).getString("realName"));
                    holder.bumen.setText(arrayList.get(position).getString("orgName"));
                    holder.textView19.setText(arrayList.get(position).getString("likeNum"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

}
