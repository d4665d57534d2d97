/*
 * Shows a leaderboard screen with three swipeable ranking pages, each filled by a JSON POST to a
 * leaderboard endpoint and drawn by its own list adapter. A fetch method (getFromServer1, 2, 4 or
 * 5) builds a body from the client and company ids stored in the "config" preferences. Its success
 * callback hands the reply to Analysis1, 2 or 4, which fill that page's card for the requesting
 * client, blank unused podium slots and pass the rows to the adapter. The biaoshi field picks
 * company or org endpoints and response keys, and the radio groups, page swipes and pull gestures
 * all lead back to these fetches. Like taps and the date-range popup fill the shared js_request
 * and js_request1 bodies before sending their own requests.
 */
package com.example.likun.myapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class PaihangActivity extends AppCompatActivity {
    /**
     * Holds the three pages built by getData1 at indexes 0 (week), 1 (month) and 2 (history); the
     * listeners in intview and initViewPager keep this index and the checked mGroup button in
     * step.
     */
    private ViewPager mPager;
    /**
     * Rows currently shown on page 0. Analysis1 replaces it with a fresh list and hands the same
     * reference to adapter1, so item and like clicks can index it by list position.
     */
    private List<JSONObject> list2 = null;
    private List<JSONObject> list22 = null;
    /**
     * Rows currently shown on page 1, replaced by Analysis2 and shared by reference with adapter2
     * in the same way list2 is with adapter1.
     */
    private List<JSONObject> list3 = null;
    private List<JSONObject> list33 = null;
    /**
     * Rows currently shown on page 2, replaced by Analysis4 from either getFromServer4 or
     * getFromServer5 and shared by reference with adapter3.
     */
    private List<JSONObject> list4 = null;
    private List<JSONObject> list44 = null;
    /**
     * The inflated page views, built once by getData1 and reused by MyViewPagerAdapter rather than
     * inflated per page visit.
     */
    private List<View> viewList;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    /**
     * The three ranking lists, found inside the pages inflated by getData1, so they stay null
     * until initViewPager has run.
     */
    private ListViewForScrollView zhou, yue, lishi;
    /**
     * text1 to text3 are the empty-list notices. name1 to name3, jifen1 to jifen3, bumen2 to
     * bumen4 and the touxiang views form each page's card for the requesting client's empInfo.
     * shijian1 and jiezhi2 live in the date popup and are rebound every time it is built.
     */
    private TextView text1, text2, text3, name1, name2, name3, bumen2, bumen3, bumen4, jifen1, jifen2, jifen3, jiezhi2, shijian1;
    /**
     * Podium names in the activity layout, shared by all three pages. Whichever adapter last bound
     * a row with forder 1, 2 or 3 writes its name here, and each Analysis method blanks the slots
     * its reply can't fill.
     */
    private TextView diyiname, diername, disanname;
    /**
     * Opened in onCreate; only getFromServer1's callbacks dismiss it, so the first page-0 reply or
     * error decides when it closes.
     */
    private ProgressDialog progressDialog;
    /**
     * Podium images for places 1, 2 and 3, shared by all pages like diyiname, diername and
     * disanname.
     */
    private ImageView imageView38, imageView39, imageView40;
    private Button bumen;
    private RadioGroup mGroup;
    private RadioGroup radioGroup1;
    /**
     * zan1 to zan3 and touxiang1 to touxiang3 are the like icon and photo on each page's own card.
     * imageView sits on the history page and is hidden while the date popup is opened.
     */
    private ImageView zan, zan1, zan2, zan3, touxiang, touxiang1, touxiang2, touxiang3, imageView;
    /**
     * Tab indicators under the radio buttons; each switch branch leaves exactly one of the three
     * visible.
     */
    private View view2, view3, view4;
    /**
     * Body of the like request. A zan tap in any adapter overwrites its keys and getFromServer3
     * sends it, so its contents always reflect the latest tap.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Body of the custom-range history request: the popup's confirm button puts beginDate and
     * endDate first, then getFromServer5 adds the ids before posting it.
     */
    private JSONObject js_request1 = new JSONObject();
    /**
     * Records which page sent the last like (2, 3 or 4) so getFromServer3 can reload that page
     * after a successful reply.
     */
    private int out;
    /**
     * Rebuilt from scratch by initPopuptWindow on every tap of the history page's date field.
     */
    private PopupWindow popWin;
    /**
     * Shared by both date pickers in the popup; each pick overwrites all three values before
     * formatting its own label.
     */
    private int mYear, mMonth, mDay;
    private EditText editText;
    private TextView textView19, textView20, textView21, textView22, text_fanhui;
    private Calendar calendar;
    /**
     * The range of the last history reply, shown in editText and passed on when a history row is
     * tapped; null until Analysis4 has run once.
     */
    private String beginDate, endDate;
    private TextView name;
    private TextView jifen;
    private TextView bumen1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog opens before the layout is set and stays up until the first getFromServer1
        // reply or error.
        progressDialog = ProgressDialog.show(PaihangActivity.this, "", "正在加载中...");
        setContentView(R.layout.activity_pai_fragment2);


        // Must follow setContentView, since every lookup in intview and getData1 searches the
        // inflated layout.
        intview();

    }

    /**
     * Binds the activity's widgets and listeners, builds the pages, then starts the first page-0
     * fetch. The order matters: initViewPager has to run before any fetch, because the Analysis
     * methods write into widgets and adapters it creates.
     */
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaihangActivity.this.onBackPressed();
                PaihangActivity.this.finish();
            }
        });
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 is more than the two neighbouring pages, so all three pages stay attached;
        // the view fields bound in getData1 keep pointing at live views while the user swipes.
        mPager.setOffscreenPageLimit(4);
        mGroup = (RadioGroup) findViewById(R.id.grop);
        radioGroup1 = (RadioGroup) findViewById(R.id.grop1);
        bumen = (Button) findViewById(R.id.bumen1);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the selection screen with the extra tag "2"; this class reads no result
                // back from it.
                Intent intent = new Intent(PaihangActivity.this,Xuanzebumen2.class);
                intent.putExtra("tag","2");
                startActivity(intent);
            }
        });

        imageView38 = (ImageView) findViewById(R.id.imageView38);
        imageView39 = (ImageView) findViewById(R.id.imageView39);
        imageView40 = (ImageView) findViewById(R.id.imageView40);
        diyiname = (TextView) findViewById(R.id.diyiname);
        diername = (TextView) findViewById(R.id.diername);
        disanname = (TextView) findViewById(R.id.disanname);


        // Checked before the listener below is attached, so this selection triggers no fetch;
        // jinri is not one of the cases that listener handles.
        mGroup.check(R.id.jinri);

        // Inflates the three pages and assigns zhou, yue, lishi, the adapters and the card
        // widgets; the final getFromServer1 in this method depends on them.
        initViewPager();
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        // Initial state matches page 0, the page the pager opens on.
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    // Fetches the week ranking and moves the pager; when the pager was on another
                    // page, setCurrentItem also fires onPageSelected, which schedules one more
                    // reload 100 ms later.
                    case R.id.zhou: {

                        getFromServer1();

                        mPager.setCurrentItem(0);

                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);

                        break;
                    }
                    // Same pattern as the week case, for page 1 and getFromServer2.
                    case R.id.yue: {

                        getFromServer2();

                        mPager.setCurrentItem(1);

                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);

                        break;
                    }
                    // The history case also re-shows imageView, which the date field hides when it
                    // opens the popup.
                    case R.id.lishi: {

                        getFromServer4();

                        mPager.setCurrentItem(2);
                        imageView.setVisibility(View.VISIBLE);

                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);

                        break;
                    }
                    default:
                        break;
                }
            }
        });
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // biaoshi has to be set before any fetch here, because getFromServer1 and
                // Analysis1 both branch on it when they run.
                switch (checkedId) {
                    case R.id.gongsi: {
                        // Value 1 selects the company-wide endpoints and response keys, and makes
                        // the adapters show orgName in each row.
                        biaoshi = 1;
                        // Checking the week tab fires the mGroup listener when another tab was
                        // checked, which also fetches the week; the explicit getFromServer1 below
                        // does the reload. Only the week ranking is refetched for the new scope.
                        // The month and history pages keep their old data until they are selected
                        // again.
                        mGroup.check(R.id.zhou);
                        mPager.setCurrentItem(0);
                        getFromServer1();
                        break;
                    }
                    case R.id.bumen: {
                        // Value 2 selects the org endpoints and keys, and makes the adapters show
                        // posName instead of orgName in each row.
                        biaoshi = 2;
                        mGroup.check(R.id.zhou);
                        mPager.setCurrentItem(0);
                        getFromServer1();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // Initial load of page 0, made with biaoshi at its default of 1; its reply also dismisses
        // the progress dialog.
        getFromServer1();
    }

    /**
     * Scope switch read at request time and again at parse time. With 1 the fetches use weekRank,
     * monthRank and companyHistoryRank and parse the keys weekRank, monthRank and historyRank.
     * With 2 they use orgWeek, orgMonth and orgHistoryRank and parse orgWeek, orgMonth and
     * orgHistory. A reply that lacks the expected key makes getJSONObject throw, and that page
     * keeps its old rows.
     */
    private int biaoshi=1;
    /**
     * Gives the pager the views from getData1 and ties page selection back to the radio buttons
     * and fetches.
     */
    private void initViewPager() {
        viewList = this.getData1();
        // The list passed in is the one the pager adapter serves by index, so its order fixes
        // which page is which.
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each page reloads its own ranking whenever it becomes the selected page, 100 ms
                // after selection, and checks its radio button. Only the matching one of view2,
                // view3 and view4 is left visible.
                switch (position) {
                    case 0: {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer1();
                            }
                        };
                        // The Handler is created on the UI thread, so the reload runs there after
                        // 100 ms, once the page change has been handled.
                        new Handler().postDelayed(runnable, 100);
                        mGroup.check(R.id.zhou);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;

                    }
                    case 1: {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                               getFromServer2();
                            }
                        };
                        new Handler().postDelayed(runnable, 100);
                        mGroup.check(R.id.yue);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;

                    }
                    case 2: {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer4();
                            }
                        };
                        new Handler().postDelayed(runnable, 100);
                        mGroup.check(R.id.lishi);
                        imageView.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;

                    }
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //分析数据
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // Parses a week reply: updates page 0's card from empInfo, toggles the empty notice,
        // blanks podium slots the reply can't fill, then passes the emps rows to adapter1. Any
        // JSONException stops the parse at that point, and getFromServer1 catches it.
        List<JSONObject> rows = new ArrayList<JSONObject>();
        list22 = new ArrayList<JSONObject>();
        JSONArray js1;
        JSONObject orgInfo1;
        JSONObject js;
        JSONObject jsonObject;
        jsonObject = new JSONObject(jsonStr);
        // The key depends on biaoshi at parse time, so it has to match the endpoint the request
        // was sent to.
        if (biaoshi==1) {
             js = jsonObject.getJSONObject("weekRank");
             orgInfo1 = js.getJSONObject("empInfo");
        }else {
             js = jsonObject.getJSONObject("orgWeek");
             orgInfo1 = js.getJSONObject("empInfo");
        }
        // optInt yields 0 when likeNum is missing, which shows the unliked icon with a count of 0.
        int likeNum = orgInfo1.optInt("likeNum");
        if (likeNum == 0) {
            zan1.setImageResource(R.drawable.zan1);
            textView20.setText(String.valueOf(likeNum));
        } else {
            zan1.setImageResource(R.drawable.zan2);
            textView20.setText(String.valueOf(likeNum));
        }

        String integral = orgInfo1.optString("integral");
        int forder = orgInfo1.optInt("forder");
        final String photo = orgInfo1.optString("photo");
        String realName = orgInfo1.optString("realName");
        // optString returns "" for a missing photo, so an absent key and an empty value both get
        // the default image.
        if (photo.equals("")) {
            touxiang1.setImageResource(R.drawable.moren128);
        } else {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(true)
                    .setCircular(true)
                    .build();
            x.image().bind(touxiang1, photo, imageOptions);
        }
        name1.setText(realName);
        jifen1.setText(integral);

        // forder 0 gets the fixed orange label; any other value is drawn in #333333 as the rank,
        // e.g. forder 5 gives 第5名.
        if (forder == 0) {
            bumen2.setText("未上榜");
            bumen2.setTextColor(Color.parseColor("#ff7e00"));
        } else {
            bumen2.setTextColor(Color.parseColor("#333333"));
            bumen2.setText("第" + String.valueOf(forder) + "名");
        }
        list22.add(orgInfo1);

        // getJSONArray throws when emps is missing, and the card above has already been updated
        // while the list keeps its previous rows.
        js1 = js.getJSONArray("emps");
        if (js1.length() == 0){
            text1.setVisibility(View.VISIBLE);
            zhou.setVisibility(View.GONE);
        }else {
            zhou.setVisibility(View.VISIBLE);
            text1.setVisibility(View.GONE);
        }
        // Blanks the podium slots this reply can't fill, and the adapter fills the rest as it
        // binds rows 1 to 3. With 2 rows the first two checks are skipped and only the third image
        // and disanname are cleared. With 0 rows all three images and diyiname are cleared, and
        // the later checks clear the other two names.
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
        // Every row must carry an integer employeeId. getInt throws otherwise, and the parse stops
        // before setdata, leaving the adapter and list2 on the list they already had.
        for (int i = 0; i < js1.length(); i++) {
            JSONObject name = js1.getJSONObject(i);
            int employeeId = name.getInt("employeeId");
            String photo1 = name.optString("photo");
            String integral1 = name.optString("integral");
            String realName1 = name.optString("realName");
            String likeNum2 = name.optString("likeNum");
            String myLike = name.optString("myLike");
            String forder1 = name.optString("forder");
            String orgName = name.optString("posName");
            rows.add(name);
        }
        // list2 and adapter1 now share one list object; setdata also calls notifyDataSetChanged so
        // the list redraws.
        list2 = rows;
        adapter1.setdata(list2);
        return list2;

    }

    //发送网络请求
    public void getFromServer1() {
        // This local shadows the js_request field, so building a ranking request never disturbs a
        // pending like body.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // Both ids default to 0 when the preferences hold no value.
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params;
        // Endpoint follows biaoshi; Analysis1 reads the matching key when the reply arrives.
        if (biaoshi==1){
            params = new RequestParams(App.jiekou + "leaderboard/weekRank");
        }else {
            params = new RequestParams(App.jiekou + "leaderboard/orgWeek");

        }

        // Sent as a JSON body rather than form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    // Dismissed before parsing, so the dialog also closes when Analysis1 throws.
                    progressDialog.dismiss();
                    String jsonStr = result;
                    Analysis1(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());

                try {
                    // After 1.5 s the dialog is dismissed and a long toast is shown; only the
                    // posting of this runnable sits inside the try.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(PaihangActivity.this,"网络错误！",Toast.LENGTH_LONG).show();
                        }
                    };
                    new Handler().postDelayed(runnable, 1500);
                }catch (NullPointerException e){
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


    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        // Month counterpart of Analysis1: fills page 1's card (zan2, touxiang2, name2, jifen2,
        // bumen3) and adapter2 from monthRank or orgMonth. It writes into the same shared podium
        // views as the other pages, so the last reply parsed sets the blanks.
        List<JSONObject> rows = new ArrayList<JSONObject>();
        list33 = new ArrayList<JSONObject>();
        JSONArray js1;
        JSONObject jsonObject;
        JSONObject js;
        JSONObject orgInfo1;
        jsonObject = new JSONObject(jsonStr);
        // The key depends on biaoshi at parse time, just as in Analysis1.
        if (biaoshi==1) {
            js = jsonObject.getJSONObject("monthRank");
            orgInfo1 = js.getJSONObject("empInfo");
        }else {
            js = jsonObject.getJSONObject("orgMonth");
            orgInfo1 = js.getJSONObject("empInfo");
        }
        int likeNum = orgInfo1.optInt("likeNum");
        if (likeNum == 0) {
            zan2.setImageResource(R.drawable.zan1);
            textView21.setText(String.valueOf(likeNum));
        } else {
            zan2.setImageResource(R.drawable.zan2);
            textView21.setText(String.valueOf(likeNum));
        }

        String integral = orgInfo1.optString("integral");
        int forder = orgInfo1.optInt("forder");
        String photo = orgInfo1.optString("photo");
        String realName = orgInfo1.optString("realName");
        if (photo.equals("")) {
            touxiang2.setImageResource(R.drawable.moren128);
        } else {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(true)
                    .setCircular(true)
                    .build();
            x.image().bind(touxiang2, photo, imageOptions);
        }
        name2.setText(realName);
        jifen2.setText(integral);
        if (forder == 0) {
            bumen3.setText("未上榜");
            bumen3.setTextColor(Color.parseColor("#ff7e00"));
        } else {
            bumen3.setTextColor(Color.parseColor("#333333"));
            bumen3.setText("第" + String.valueOf(forder) + "名");
        }
        list33.add(orgInfo1);

        // The same podium-blanking rule as in Analysis1 follows, driven by this reply's row count.
        js1 = js.getJSONArray("emps");
        if (js1.length() == 0){
            text2.setVisibility(View.VISIBLE);
            yue.setVisibility(View.GONE);
        }else {
            yue.setVisibility(View.VISIBLE);
            text2.setVisibility(View.GONE);
        }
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

        for (int i = 0; i < js1.length(); i++) {
            JSONObject name = js1.getJSONObject(i);
            int employeeId = name.getInt("employeeId");
            String photo1 = name.optString("photo");
            String integral1 = name.optString("integral");
            String realName1 = name.optString("realName");
            String likeNum2 = name.optString("likeNum");
            String myLike = name.optString("myLike");
            String forder1 = name.optString("forder");
            String orgName = name.optString("posName");
            rows.add(name);
        }
        // list3 is the list that adapter2 and yue's click listeners index by position.
        list3 = rows;
        adapter2.setdata(list3);
        return list3;
    }

    /**
     * Requests the month ranking. Unlike getFromServer1 it never touches the progress dialog, and
     * errors are only logged.
     */
    public void getFromServer2() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params;
        // Endpoint follows biaoshi, matching the key Analysis2 reads.
        if (biaoshi ==1) {
            params = new RequestParams(App.jiekou + "leaderboard/monthRank");
        }else {
            params = new RequestParams(App.jiekou + "leaderboard/orgMonth");

        }

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    String jsonStr = result;
                    Analysis2(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    public List<JSONObject> Analysis4(String jsonStr) throws JSONException {
        // History counterpart of Analysis1, used by both getFromServer4 and getFromServer5. It
        // also stores the reply's date range, then fills page 2's card and adapter3.
        List<JSONObject> rows = new ArrayList<JSONObject>();
        list44 = new ArrayList<JSONObject>();
        JSONArray js1;
        JSONObject jsonObject;
        JSONObject js;
        JSONObject orgInfo1;
        jsonObject = new JSONObject(jsonStr);
        if (biaoshi==1) {
            js = jsonObject.getJSONObject("historyRank");
            orgInfo1 = js.getJSONObject("empInfo");
        }else {
            js = jsonObject.getJSONObject("orgHistory");
            orgInfo1 = js.getJSONObject("empInfo");
        }
        // getString throws when either date is missing, which stops the parse before the card or
        // the list is updated.
        beginDate = js.getString("beginDate");
        endDate = js.getString("endDate");
        // Shown as begin~end in the read-only date field; the same two values are what a tapped
        // history row passes on.
        editText.setText(beginDate + "~" + endDate);
        int likeNum = orgInfo1.optInt("likeNum");
        if (likeNum == 0) {
            zan3.setImageResource(R.drawable.zan1);
            textView22.setText(String.valueOf(likeNum));
        } else {
            zan3.setImageResource(R.drawable.zan2);
            textView22.setText(String.valueOf(likeNum));
        }

        String integral = orgInfo1.optString("integral");
        int forder = orgInfo1.optInt("forder");
        final String photo = orgInfo1.optString("photo");
        String realName = orgInfo1.optString("realName");
        if (photo.equals("")) {
            touxiang3.setImageResource(R.drawable.moren128);
        } else {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(true)
                    .setCircular(true)
                    .build();
            x.image().bind(touxiang3, photo, imageOptions);
        }
        name3.setText(realName);
        jifen3.setText(integral);
        if (forder == 0) {
            bumen4.setText("未上榜");
            bumen4.setTextColor(Color.parseColor("#ff7e00"));
        } else {
            bumen4.setTextColor(Color.parseColor("#333333"));
            bumen4.setText("第" + String.valueOf(forder) + "名");
        }
        list44.add(orgInfo1);

        js1 = js.getJSONArray("emps");
        if (js1.length() == 0){
            text3.setVisibility(View.VISIBLE);
            lishi.setVisibility(View.GONE);
        }else {
            lishi.setVisibility(View.VISIBLE);
            text3.setVisibility(View.GONE);
        }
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
        for (int i = 0; i < js1.length(); i++) {
            JSONObject name = js1.getJSONObject(i);
            int employeeId = name.getInt("employeeId");
            String photo1 = name.optString("photo");
            String integral1 = name.optString("integral");
            String realName1 = name.optString("realName");
            String likeNum2 = name.optString("likeNum");
            String myLike = name.optString("myLike");
            String forder1 = name.optString("forder");
            String orgName = name.optString("posName");
            rows.add(name);
        }
        // list4 is what adapter3 and lishi's listeners index by position.
        list4 = rows;
        adapter3.setdata(list4);
        return list4;
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter3.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    public void getFromServer4() {
        // Requests the history ranking for the whole previous calendar month. The two dates are
        // computed here and sent with the ids.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
            //获取前一个月第一天
            Calendar cale = Calendar.getInstance();
            // Going back one month and then to day 1 gives the first day of the previous month. On
            // the 31st of a month whose previous month has 30 days, add clamps the day to 30 and
            // set then moves it to 1.
            cale.add(Calendar.MONTH, -1);
            cale.set(Calendar.DAY_OF_MONTH, 1);


            // Day 1 of the current month minus one day is the last day of the previous month; the
            // add rolls the month back, whether that month has 28, 29, 30 or 31 days.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.DATE, -1);

            // Both dates use the same yyyy-MM-dd pattern that the popup produces.
            String firstDay = simpleDateFormat.format(cale.getTime());
            String lastDay = simpleDateFormat.format(cal.getTime());

            js_request.put("beginDate", firstDay);
            js_request.put("endDate", lastDay);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params;
        // Endpoint follows biaoshi, matching the historyRank or orgHistory key that Analysis4
        // reads.
        if (biaoshi ==1) {
            params = new RequestParams(App.jiekou + "leaderboard/companyHistoryRank");
        }else {
            params = new RequestParams(App.jiekou + "leaderboard/orgHistoryRank");

        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    String jsonStr = result;
                    Analysis4(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    public void getFromServer5() {
        // Sends the custom range chosen in the popup. The confirm button has already put beginDate
        // and endDate into js_request1, and the ids are added here. The reply goes through
        // Analysis4, so it replaces the history page and the stored range.
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            js_request1.put("clientId", id);
            js_request1.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params;
        if (biaoshi == 1) {
            params = new RequestParams(App.jiekou + "leaderboard/companyHistoryRank");
        }else {
            params = new RequestParams(App.jiekou + "leaderboard/orgHistoryRank");

        }
        params.setAsJsonContent(true);
        // js_request1 is a field, so the dates it still holds from the last confirm go out with
        // every call.
        params.setBodyContent(js_request1.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    String jsonStr = result;
                    Analysis4(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    public void getFromServer3() {
        // Sends the like body that a zan tap just filled in js_request. A 200 code reloads the
        // page recorded in out, and any other code shows the refusal toast.
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/like");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when code is missing; the exception is caught below, so
                    // neither the reload nor the toast happens.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {


                        // out 2 reloads page 0, 3 reloads page 1 and any other value reloads page
                        // 2; 1 reloads nothing.
                        if (out == 1) {

                        } else if (out == 2) {
                            getFromServer1();

                        } else if (out == 3) {
                            getFromServer2();

                        } else {
                            getFromServer4();

                        }
                    } else {
                        Toast.makeText(PaihangActivity.this ,"对不起,您今天已经赞过他(她)了,当天不能重复点赞！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Caches one row's views so a recycled row is rebound without repeated findViewById calls; one
     * instance is created per inflated row and stored as its tag.
     */
    public final class ViewHolder {
        private ImageView imageView37;
        public TextView textView;
        public TextView name;
        public TextView jifen;
        public TextView bumen;
        public TextView textView19;
        private ImageView zan;
        private ImageView paizi;

    }

    /**
     * Inflates the three page layouts, wires their pull gestures, lists, click targets and card
     * widgets, and returns them in page order. It must run before any Analysis method, because
     * those write into the fields assigned here.
     */
    public List<View> getData1() {
        viewList = new ArrayList<View>();
        final LayoutInflater mInflater = LayoutInflater.from(this);
        View tab02;
        final PullToRefreshLayout pop1;
        //加载自定义布局文件
        tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        // Each page gets its own pull layout; ids such as refresh_view repeat across the three
        // layouts, so every lookup searches only its own page view.
        pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // Both the pull-down and the pull-up gesture reload the week ranking after 200 ms. The
        // finish call comes right after the request starts, so the spinner stops without waiting
        // for the reply.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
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
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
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
        // adapter1 has to exist before the first Analysis1, which passes it the rows.
        zhou = (ListViewForScrollView) tab02.findViewById(R.id.zhou);
        adapter1 = new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        // Opens the chart screen for the tapped employee over this week: date, date1, id and name
        // go as string extras.
        zhou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PaihangActivity.this, ZhexiantuActivity.class);
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    // Steps back to the most recent Monday, whatever the locale's first day of
                    // the week. "date" is that Monday and "date1" is today.
                    cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                    // For a Wednesday, DAY_OF_WEEK is 4, so (4+5)%7 = 2 days back. A Sunday (1)
                    // goes 6 days back, and a Monday (2) goes 0, so Monday is its own start.
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    intent.putExtra("date", String.valueOf(simpleDateFormat.format(cal.getTime())));
                    intent.putExtra("date1", String.valueOf(simpleDateFormat.format(curDate)));
                    // position indexes list2, the same list adapter1 shows; getInt and getString
                    // throw when a key is missing, and the intent then starts without these
                    // extras.
                    intent.putExtra("id", String.valueOf(list2.get(position).getInt("employeeId")));
                    intent.putExtra("name", String.valueOf(list2.get(position).getString("realName")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                startActivity(intent);
            }
        });
        // Page 0's card and empty notice; the same ids are looked up in the other two layouts for
        // their own cards.
        text1 = (TextView) tab02.findViewById(R.id.text);
        touxiang1 = (ImageView) tab02.findViewById(R.id.imageView37);
        bumen2 = (TextView) tab02.findViewById(R.id.bumen);
        jifen1 = (TextView) tab02.findViewById(R.id.jifen);
        name1 = (TextView) tab02.findViewById(R.id.name);
        zan1 = (ImageView) tab02.findViewById(R.id.zan);
        textView20 = (TextView) tab02.findViewById(R.id.textView19);
        zhou.setFocusable(false);

        //加载自定义布局文件
        View tab04 = mInflater.inflate(R.layout.tab_yue, null);
        // Month page: same pull handling as page 0, reloading through getFromServer2.
        final PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer2();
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
                        getFromServer2();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        yue = (ListViewForScrollView) tab04.findViewById(R.id.yue);
        adapter2 = new MyAdapter2(this);
        yue.setAdapter(adapter2);
        // Opens the chart screen for this month: date is day 1 of the current month and date1 is
        // today.
        yue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PaihangActivity.this, ZhexiantuActivity.class);
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    //获取本月第一天
                    Calendar cale = null;
                    cale = Calendar.getInstance();
                    // Setting DAY_OF_MONTH to 1 keeps the current month and year, giving the
                    // month's first day.
                    cale.set(Calendar.DAY_OF_MONTH, 1);
                    String firstDay = simpleDateFormat.format(cale.getTime());

                    //                获取本月最后一天
                    Calendar calendar = null;
                    calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    intent.putExtra("date", String.valueOf(firstDay));
                    intent.putExtra("date1", String.valueOf(simpleDateFormat.format(curDate)));
                    // position indexes list3, the list adapter2 shows.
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

        //加载自定义布局文件
        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
        // Holds the current time; the popup's pickers build their own Calendar instances instead
        // of reading this one.
        calendar = Calendar.getInstance();
        editText = (EditText) tab03.findViewById(R.id.edtext);
        imageView = (ImageView) tab03.findViewById(R.id.image);
        // TYPE_NULL keeps the keyboard from opening, so a tap only opens the date popup below the
        // field.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon stays hidden until the history tab or page is selected again.
                imageView.setVisibility(View.GONE);
                // The popup is rebuilt before each showing, so both date labels reset to today
                // every time it opens.
                initPopuptWindow();
                popWin.showAsDropDown(v);


            }
        });
        final PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        // The history page allows only the pull-down gesture; its pull-up listener below is wired
        // but the gesture is turned off.
        pop3.setPullUpEnable(false);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer4();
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
                        getFromServer4();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        lishi = (ListViewForScrollView) tab03.findViewById(R.id.lishi);
        adapter3 = new MyAdapter3(this);
        lishi.setAdapter(adapter3);
        lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows pass the range of the last history reply instead of computing one,
                // so the chart covers the same period as the list.
                Intent intent = new Intent(PaihangActivity.this, ZhexiantulishiActivity.class);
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

//每个页面的view数据
        viewList.add(tab02);
        // The add order fixes the page indexes: tab02 is 0, tab04 is 1 and tab03 is 2, matching
        // the cases in onPageSelected and the setCurrentItem calls.
        viewList.add(tab04);
        viewList.add(tab03);

        return viewList;
    }


    /**
     * Row adapter for page 0. It draws one row per entry of the list given to setdata, and its
     * like button posts a like for that row's employee and then reloads page 0.
     */
    private class MyAdapter1 extends BaseAdapter {
        /**
         * Starts empty, so getCount returns 0 until the first reply arrives.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Stores the caller's list object itself and redraws; a null argument would break
         * getCount, and the Analysis methods always pass a new list.
         */
        public void setdata(List<JSONObject> list2) {
            arrayList = list2;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position) {
            return true;
        }


        public int getCount() {
            return arrayList.size();
        }


        /**
         * Returns no item, so the click listeners look up rows in list2 by position instead.
         */
        public Object getItem(int position) {
            return null;
        }


        public long getItemId(int position) {
            return 0;
        }


        /**
         * Inflates a row only when there is none to recycle. It then binds photo, like state,
         * badge, rank, points, name, unit and like count from the row's JSON; a missing key stops
         * the binding of that row at that point.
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
                // The listener is attached only when a row is first inflated, so it can't hold a
                // position. getPositionForView finds the row the tapped icon belongs to at click
                // time, which stays correct after recycling.
                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tells getFromServer3 to reload page 0 after a successful like.
                        out = 2;
                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            int companyId = sharedPreferences.getInt("companyId", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            // The giver is the stored client, and the receiver is the tapped row's
                            // employee from list2.
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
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
                // Guards the binding for calls made while the list is empty.
                if (arrayList.size() != 0) {

                    final String photo = arrayList.get(position).optString("photo");
                    if (photo.equals("")) {
                        holder.imageView37.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(holder.imageView37, photo, imageOptions);
                    }
                    // myLike 1 means the requesting client has liked this employee, shown with
                    // zan2; any other value shows zan1.
                    int likeNum = arrayList.get(position).getInt("myLike");
                    if (likeNum == 1) {
                        holder.zan.setImageResource(R.drawable.zan2);
                    } else {
                        holder.zan.setImageResource(R.drawable.zan1);
                    }
                    // Ranks 1 to 3 get the gold, silver and bronze badges and also fill the shared
                    // podium slot and name; every other rank hides the badge and shows the number
                    // text.
                    int forder = arrayList.get(position).getInt("forder");
                    if (forder == 1) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, photo1, imageOptions);
                        }
                        diyiname.setText(arrayList.get(position).optString("realName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (forder == 2) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, photo2, imageOptions);
                        }
                        diername.setText(arrayList.get(position).optString("realName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (forder == 3) {
                        String photo3 = arrayList.get(position).optString("photo");
                        if (photo3.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, photo3, imageOptions);
                        }
                        disanname.setText(arrayList.get(position).optString("realName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                    // The rank text is set in every case; for ranks 1 to 3 the badge is drawn
                    // beside it.
                    holder.textView.setText(arrayList.get(position).getString("forder"));
                    holder.jifen.setText(arrayList.get(position).getString("integral"));
                    holder.name.setText(arrayList.get(position).getString("realName"));
                    // biaoshi 2 shows posName, read with optString, so a missing value gives "".
                    // biaoshi 1 reads orgName with getString, which throws when it is missing.
                    if (biaoshi == 2) {
                        holder.bumen.setText(arrayList.get(position).optString("posName"));
                    } else {
                        holder.bumen.setText(arrayList.get(position).getString("orgName"));
                    }
                    holder.textView19.setText(arrayList.get(position).getString("likeNum"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

                return convertView;
            }

    }

    /**
     * Row adapter for page 1; it binds rows exactly as MyAdapter1 does, but its like button reads
     * list3 through yue and sets out to 3.
     */
    private class MyAdapter2 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter2(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public boolean isEnabled(int position) {
            return true;
        }

        /**
         * Stores the list passed in and redraws, as MyAdapter1.setdata does.
         */
        public void setdata(List<JSONObject> list3) {
            arrayList = list3;
            notifyDataSetChanged();
        }

        public int getCount() {
            return arrayList.size();
        }


        public Object getItem(int position) {
            return null;
        }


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
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tells getFromServer3 to reload the month page after a successful like.
                        out = 3;
                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            int companyId = sharedPreferences.getInt("companyId", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
                            // The receiver comes from list3 at the tapped row's current position
                            // in yue.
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
                if (arrayList.size() != 0) {

                    final String photo = arrayList.get(position).optString("photo");
                    if (photo.equals("")) {
                        holder.imageView37.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(holder.imageView37, photo, imageOptions);
                    }
                    int likeNum = arrayList.get(position).getInt("myLike");
                    if (likeNum == 1) {
                        holder.zan.setImageResource(R.drawable.zan2);
                    } else {
                        holder.zan.setImageResource(R.drawable.zan1);
                    }
                    // Same badge and podium rule as in MyAdapter1, so this page can overwrite
                    // podium slots another page filled.
                    int forder = arrayList.get(position).getInt("forder");
                    if (forder == 1) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, photo1, imageOptions);
                        }
                        diyiname.setText(arrayList.get(position).optString("realName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (forder == 2) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, photo2, imageOptions);
                        }
                        diername.setText(arrayList.get(position).optString("realName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (forder == 3) {
                        String photo3 = arrayList.get(position).optString("photo");
                        if (photo3.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, photo3, imageOptions);
                        }
                        disanname.setText(arrayList.get(position).optString("realName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                    holder.textView.setText(arrayList.get(position).getString("forder"));
                    holder.jifen.setText(arrayList.get(position).getString("integral"));
                    holder.name.setText(arrayList.get(position).getString("realName"));
                    // Same scope-dependent unit column as in MyAdapter1.
                    if (biaoshi == 2) {
                        holder.bumen.setText(arrayList.get(position).optString("posName"));
                    } else {
                        holder.bumen.setText(arrayList.get(position).getString("orgName"));
                    }
                    holder.textView19.setText(arrayList.get(position).getString("likeNum"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Row adapter for the history page, bound like the other two; its like button reads list4
     * through lishi and sets out to 4.
     */
    private class MyAdapter3 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter3(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public boolean isEnabled(int position) {
            return true;
        }

        /**
         * Stores the list passed in and redraws, the same as the other two adapters.
         */
        public void setdata(List<JSONObject> list4) {
            arrayList = list4;
            notifyDataSetChanged();
        }

        public int getCount() {
            return arrayList.size();
        }


        public Object getItem(int position) {
            return null;
        }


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
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any out value other than 2 or 3 reloads the history page, through
                        // getFromServer4, for the previous calendar month.
                        out = 4;
                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                            int id = sharedPreferences.getInt("id", 0);
                            int companyId = sharedPreferences.getInt("companyId", 0);
                            String realName = sharedPreferences.getString("realName", "");
                            js_request.put("giveEmpId", id);
                            js_request.put("companyId", companyId);
                            js_request.put("giveEmpName", realName);
                            // The receiver comes from list4 at the tapped row's current position
                            // in lishi.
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
                if (arrayList.size() != 0) {

                    final String photo = arrayList.get(position).optString("photo");
                    if (photo.equals("")) {
                        holder.imageView37.setImageResource(R.drawable.moren80);
                    } else {
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(holder.imageView37, photo, imageOptions);
                    }
                    int likeNum = arrayList.get(position).getInt("myLike");
                    if (likeNum == 1) {
                        holder.zan.setImageResource(R.drawable.zan2);
                    } else {
                        holder.zan.setImageResource(R.drawable.zan1);
                    }
                    // Same badge and podium rule as in the other adapters.
                    int forder = arrayList.get(position).getInt("forder");
                    if (forder == 1) {
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38, photo1, imageOptions);
                        }
                        diyiname.setText(arrayList.get(position).optString("realName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    } else if (forder == 2) {
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39, photo2, imageOptions);
                        }
                        diername.setText(arrayList.get(position).optString("realName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    } else if (forder == 3) {
                        String photo3 = arrayList.get(position).optString("photo");
                        if (photo3.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions imageOptions = new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40, photo3, imageOptions);
                        }
                        disanname.setText(arrayList.get(position).optString("realName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    } else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                    holder.textView.setText(arrayList.get(position).getString("forder"));
                    holder.jifen.setText(arrayList.get(position).getString("integral"));
                    holder.name.setText(arrayList.get(position).getString("realName"));
                    if (biaoshi == 2) {
                        holder.bumen.setText(arrayList.get(position).optString("posName"));
                    } else {
                        holder.bumen.setText(arrayList.get(position).getString("orgName"));
                    }
                    holder.textView19.setText(arrayList.get(position).getString("likeNum"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Serves the three pre-built page views by index instead of inflating them, so each page keeps
     * its widgets and scroll state across swipes.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewlist) {
            this.viewList = viewlist;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are identified by the View itself, which instantiateItem returns as its key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view is added as it is; it can only be added again after destroyItem has
            // taken it out of the container.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removing the view detaches it but keeps it in viewList for reuse when the page comes
            // back.
            container.removeView(viewList.get(position));
        }
    }

    /**
     * Builds the date-range popup and dims the window behind it. Both labels start at today's
     * date, and each label's row opens a picker that rewrites that label. The confirm button
     * checks the order of the two dates and sends the range through getFromServer5.
     */
    protected void initPopuptWindow() {
        View popupWindow_view = null;
        popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.popwin_shijian, null, false);
        // Full width, content height, and focusable, so it takes key and touch input while it is
        // shown.
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // 设置软键盘适配
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);

        // 这样点击返回键就可以弹出框消失了
        backgroundAlpha(0.7f);
        // The window was dimmed to 0.7 just above; every way of closing the popup goes through
        // this listener, which puts the alpha back to 1.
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
                // Reads the two labels as they stand, which hold yyyy-MM-dd text written either by
                // the defaults below or by the pickers.
                String str = shijian1.getText().toString();
                String str1 = jiezhi2.getText().toString();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date d1 = null;
                Date d2 = null;
                try {
                    d1 = df.parse(str);
                    d2 = df.parse(str1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                java.util.Calendar c1 = java.util.Calendar.getInstance();
                java.util.Calendar c2 = java.util.Calendar.getInstance();
                c1.setTime(d1);
                c2.setTime(d2);
                // For fixed-width yyyy-MM-dd text with four-digit years, string order equals date
                // order: day 09 and day 10 of the same month first differ at '0' against '1', so
                // the earlier date compares smaller.
                int i = str.compareTo(str1);
                // A start later than the end shows a toast and leaves the popup open; equal dates
                // are accepted.
                if (i > 0) {
                    Toast.makeText(PaihangActivity.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // Only the dates are stored here; getFromServer5 adds the ids and sends
                        // the whole body, and the popup closes after the request has started.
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

        // Both labels start at today's date, and mYear, mMonth and mDay begin with these values.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int moth = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        mYear = year;
        mMonth = moth;
        mDay = day;
        // MONTH is zero-based, so 1 is added before padding: mMonth 8 becomes "09", mMonth 10
        // becomes "11", and mDay 7 becomes "07", giving the same yyyy-MM-dd shape that
        // SimpleDateFormat parses.
        shijian1.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                .append("-").append((mDay < 10) ? "0" + mDay : mDay));
        RelativeLayout shijian = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        shijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Each picker opens at the current date rather than at the label's value, and
                // choosing a date rewrites only the start label.
                DatePickerDialog dialog = new DatePickerDialog(PaihangActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;

                        shijian1.setText(new StringBuilder().append(mYear)
                                .append("-")
                                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
                                        : (mMonth + 1)).append("-")
                                .append((mDay < 10) ? "0" + mDay : mDay));
                    }

                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
        // Reuses the same mYear, mMonth and mDay that fill shijian1, so both labels start on the
        // same date.
        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                .append("-").append((mDay < 10) ? "0" + mDay : mDay));
        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Rewrites only the end label; it also overwrites the shared fields the start
                // picker last set.
                DatePickerDialog dialog = new DatePickerDialog(PaihangActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;

                        jiezhi2.setText(new StringBuilder().append(mYear)
                                .append("-")
                                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
                                        : (mMonth + 1)).append("-")
                                .append((mDay < 10) ? "0" + mDay : mDay));
                    }

                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }

    /**
     * Sets the whole activity window's alpha: values below 1 dim it while the popup is up, and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full window alpha whenever the date popup closes, whether by the cancel button, the
     * confirm button or a touch outside.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
}
