/*
 * Shows a performance leaderboard on three swipeable pages: the current week, the current month
 * and a past period (page indices 0, 1 and 2). It can switch between company-wide and department
 * scope. Two int fields hold the shared state: biaoshi picks the page (1 to 3) and out picks the
 * scope (1 company, 2 department). Tab taps, swipes, scope changes and pull-to-refresh all set
 * these fields and then call getFromServer1 or getFromServer2, which post a date range worked out
 * from today's date. Analysis1 parses each reply into the adapter of the page that is showing. The
 * adapters then bind the rows and also fill the shared top-three podium. A popup with two date
 * pickers sends a custom range through getFromServer5.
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

public class JixiaodarenActivity extends AppCompatActivity {
    //定义ListView控件
    private  ListViewForScrollView zhou,yue,lishi;
    //周、月、历史三个列表的适配器
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    //定义容器
    private List<JSONObject> list2 = null;
    //开始时间和结束时间
    private String  beginDate,endDate;
    //自选时间段查询的请求参数
    private JSONObject js_request1=new JSONObject();
    //判断查询的是周，月，历时的标识
    private int  biaoshi=1;
    //部门还是公司的标识
    private int out=1;
    //时间控件
    private TextView shijian1,jiezhi2;
    //TITLE控件
    private TextView biaoti,text_fanhui;
    //定义年月日
    private  int mYear,mMonth,mDay;
    //加载框
    private ProgressDialog progressDialog;
    /**
     * Underline markers for the three tabs. Every branch that changes the page makes exactly one
     * of them visible.
     */
    private View view2, view3, view4;//红色提示线
    private String  date;//日期
    /**
     * The range field on the past page. With input type TYPE_NULL a tap opens the date popup
     * rather than a keyboard.
     */
    private EditText editText;
    private TextView text1,text2,text3;//提示信息
    private RelativeLayout relativeLayout2,relativeLayout3,relativeLayout4;//暂无信息布局
    /**
     * Recreated on every tap of editText, so it always refers to the popup currently on screen.
     */
    private PopupWindow popWin; //时间条件选择弹窗
    private ViewPager mPager; //页卡内容
    private List<View> viewList;//view数组
    /**
     * mGroup holds the week/month/past tabs and radioGroup1 the company/department choice. Their
     * listeners are set in intview.
     */
    private RadioGroup mGroup,radioGroup1; //单选按钮
    private Button bumen;
    /**
     * imageView38, 39 and 40 are the podium pictures for forder 1, 2 and 3. imageView is an icon
     * on the past page, hidden while the popup is open.
     */
    private ImageView imageView38,imageView39,imageView40,imageView;
    /**
     * Podium names, matching imageView38 to imageView40 in the same rank order.
     */
    private TextView diyiname,diername,disanname;
    /**
     * 首次运行时调用，功能包括界面初始化以及最开始从服务器获取排行列表
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before the layout is set, so the first load shows as busy. A later
        // department request does not close it.
        progressDialog = progressDialog = ProgressDialog.show(this, "", "正在加载中...");
        setContentView(R.layout.activity_zhiliangdaren);
        // Must run before getFromServer1. Analysis1 touches the adapters, lists and text views
        // that initViewPager creates through getData1, and would fail on nulls otherwise.
        intview();
        //根据服务器传过来的数据生成列表
        getFromServer1();

    }

    /**
     * Binds the title bar, the tab groups and the pager. It runs once from onCreate.
     */
    private void intview() {
        text_fanhui = (TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed already finishes a plain activity. The explicit finish just makes
                // sure the screen closes.
                onBackPressed();
                JixiaodarenActivity. this.finish();
            }
        });
        biaoti=(TextView)findViewById(R.id.biaoti);
        biaoti.setText("绩效达人");
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // There are three pages, so a limit of 4 keeps every page attached. destroyItem is never
        // called, and the lists held in fields stay in the hierarchy.
        mPager.setOffscreenPageLimit(4);//预加载页面
        mGroup=(RadioGroup)findViewById(R.id.grop);
        radioGroup1=(RadioGroup)findViewById(R.id.grop1);
        bumen=(Button)findViewById(R.id.bumen1);
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens another screen with the extra "tag" set to "3". Nothing here changes out
                // or reloads data when that screen returns.
                Intent intent = new Intent(JixiaodarenActivity.this, Xuanzebumen2.class);
                intent.putExtra("tag","3");
                startActivity(intent);
            }
        });

        imageView38=(ImageView)findViewById(R.id.imageView38);
        imageView39=(ImageView)findViewById(R.id.imageView39);
        imageView40=(ImageView)findViewById(R.id.imageView40);
        diyiname=(TextView)findViewById(R.id. diyiname);
        diername=(TextView)findViewById(R.id.diername);
        disanname=(TextView)findViewById(R.id.disanname);
        // The week tab is checked before the listener is attached at 142, so this call sends no
        // request. onCreate sends the first one.
        mGroup.check(R.id.zhou);
        // Builds the pages and adapters before the marker views are looked up. The page listener
        // it installs uses view2 to view4 only on a later swipe, by which time they are set.
        initViewPager();
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);


        // Each case sets biaoshi before requesting, because the request builders read it for the
        // date range and capture it as the reply's tab. If the tapped tab's page differs from the
        // current one, setCurrentItem fires onPageSelected, which sends the same request a second
        // time. Both carry the same tab, so both replies are parsed.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.zhou:
                        biaoshi =1;
                        // Scope decides the endpoint. out 1 goes to the company ranking and
                        // anything else to the department ranking.
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }

                        // Moving the pager here keeps page and tab in step. Checking the same tab
                        // again from onPageSelected fires no second change event, so the two
                        // listeners do not loop.
                        mPager.setCurrentItem(0);
                        //包含变色
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;



                    case R.id.yue:
                        biaoshi =2;
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }

                        mPager.setCurrentItem(1);
                        //包含变色
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.lishi:
                        biaoshi =3;
                        // Shows the past page's icon again. It was hidden when the range popup was
                        // opened.
                        imageView.setVisibility(View.VISIBLE);
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }
                        mPager.setCurrentItem(2);
                        //包含变色
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;

                }

            }

        });

        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.gongsi:
                        out =1;
                        mGroup.check(R.id.zhou);
                        // Covers the case where the week tab was already checked, when mGroup's
                        // listener would not move the pager.
                        mPager.setCurrentItem(0);
                        getFromServer1();
                        break;



                    case R.id.bumen:
                        out =2;
                        mGroup.check(R.id.zhou);
                        mPager.setCurrentItem(0);
                        getFromServer2();
                        break;

                }

            }

        });

    }

    /**
     * HTTP访问成功时调用，功能为解析json数据并展示
     *
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {

        // A new list per parse, so the adapter that held the previous one keeps its rows until
        // setdata replaces them.
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // getJSONObject and getJSONArray throw JSONException when the key is missing or has
        // another type. Each caller catches it, so the page keeps its old content.
        JSONObject js = jsonObject.getJSONObject("performanceRank");
        // Only the past page shows the range the server actually used. For a custom query this
        // replaces what the user picked with the server's beginDate and endDate.
        if (biaoshi == 3) {
            beginDate = js.getString("beginDate");
            endDate = js.getString("endDate");
            editText.setText(beginDate + "~" + endDate);
        }
        JSONArray js1 = js.getJSONArray("rankList");

        // An empty rankList hides the current page's list and shows its empty-state text. A
        // non-empty one does the reverse. Only the page named by biaoshi is touched.
        if (js1.length() == 0 ){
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

            if (biaoshi==1){
                zhou.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
            }else if (biaoshi==2) {

                yue.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
            }else if (biaoshi==3){
                lishi.setVisibility(View.VISIBLE);
                text3.setVisibility(View.GONE);
            }

        }

        // With no rows, the three podium pictures fall back to the empty drawable and the first
        // name is cleared. The checks below clear the other names.
        if (js1.length()==0){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
            diyiname.setText("");
        }
        // These checks are cumulative, not else-if. With 2 entries only the third slot is reset;
        // with 1 entry the second and third are; with 0 all three are. Slots for ranks that do
        // exist keep their old picture until the adapter binds those rows.
        if (js1.length()<2){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            diername.setText("");
        }
        if (js1.length()<3){
            imageView40.setImageResource(R.drawable.kong);
            disanname.setText("");
        }
        // Every row goes into list2 in server order, whatever its forder. optString gives "" for
        // missing keys, but getInt("empId") throws when the key is absent or not a number, which
        // aborts the whole parse.
        for (int i = 0; i <js1.length(); i++) {
            JSONObject name=js1.getJSONObject(i);
            int empId=name.getInt("empId");
            String photo= name.optString("photo");
            String jsfinish=name.optString("jsfinish");
            String empName=name.optString("empName");
            String finish=name.optString("finish");
            String taskAll=name.optString("taskAll");
            String forder=name.optString("forder");
            String posName=name.optString("posName");
            String jsRatio=name.optString("jsRatio");
            String orgName=name.optString("orgName");
            String excellent=name.optString("excellent");
            String exRatio=name.optString("exRatio");
            list2.add(name);
        }
        // The list is chosen by biaoshi as it stands when the response is parsed. The callers
        // drop a response whose request was sent for another tab.
        if (biaoshi==1){
            adapter1.setdata(list2);
        }else if (biaoshi==2) {
            adapter2.setdata(list2);
        }else if (biaoshi==3){
            adapter3.setdata(list2);
        }
        // Returns the same list just given to the adapter.
        return list2;
    }

    /**
     * 从服务器端获取json字符串,功能为发起公司绩效排行获取请求
     *
     */
    public void  getFromServer1() {
        // A fresh body per call, so nothing carries over from a previous request.
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Falls back to 0 when no companyId has been stored under "config".
        int  companyId=sharedPreferences.getInt("companyId",0);

        try {
            // Formats in the device's default time zone, so "today" and the ranges follow the
            // phone's local date.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            if (biaoshi==1){
//获取本周一的日期
                Calendar cal = Calendar.getInstance();
                // Calendar.MONDAY is 2. The Monday picked is the one on or before today, whatever
                // the default locale's first day of week. On a Wednesday it is two days earlier.
                cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7)); // Monday
                String monday =sdf1.format(cal.getTime());
                js_request.put("beginDate",monday);

                //以当前时间为结束时间
                Date curDate = new Date(System. currentTimeMillis());// 获取当前时间
                // The week range runs from that Monday to today. On a Monday both dates are the
                // same day.
                String mondayPlus = sdf1.format(curDate);
                js_request.put("endDate",mondayPlus);
            } else if (biaoshi==2) {
//获取当前月第一天：
                Calendar c = Calendar.getInstance();
                // Month range: from the 1st of this month to today. Example: on the 17th,
                // beginDate is the 1st and endDate the 17th, both in this month.
                c.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
                String first = sdf1.format(c.getTime());
                js_request.put("beginDate",first);

                //以当前时间为结束时间
                Date curDate = new Date(System. currentTimeMillis());// 获取当前时间
                String mondayPlus = sdf1.format(curDate);
                js_request.put("endDate",mondayPlus);

            } else if (biaoshi==3) {
//获取上月第一天：
                Calendar ca = Calendar.getInstance();
                // Subtracting a month first and then setting day 1 always lands on the 1st of the
                // previous month. From the 31st of a month, add first clamps to that shorter
                // month's last day, and set then moves it to the 1st.
                ca.add(Calendar.MONTH, -1);
                ca.set(Calendar.DATE, 1);
                String first = sdf1.format(ca.getTime());
//获取上月最后一天
                Calendar ca3 = Calendar.getInstance();
                // Day 1 of this month minus one day is the last day of the previous month, and it
                // crosses the year. In January it gives the 31st of December of the year before.
                ca3.set(Calendar.DATE, 1);
                // 本月第一天
                ca3.add(Calendar.DATE, -1);
                // 减一天得到上月最后一天
                String last = sdf1.format(ca3.getTime());
                js_request.put("beginDate",first);
                js_request.put("endDate",last);
            }
            js_request.put("companyId",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is prefixed to the path, and the body goes as raw JSON rather than form
        // fields.
        RequestParams params = new RequestParams(App.jiekou +"leaderboard/performanceCom");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        // tab freezes the page this request was built for. The success callback compares it with
        // biaoshi, so a reply that arrives after the user switched pages is dropped instead of
        // filling the wrong list.
        final int tab = biaoshi;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // The dialog is dismissed before the tab check, so it closes even when the
                    // reply is dropped. Dismissing a dialog that is no longer showing does
                    // nothing.
                    progressDialog.dismiss();
                    // The dropped case. Example: a week request is sent, the user swipes to month
                    // (biaoshi 2), and the week reply then returns here untouched.
                    if (tab != biaoshi) return;
                    Analysis1(responseInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // The dialog stays up for another 1.5 seconds before it closes and the error toast
                // shows. The Handler posts to the looper of the thread that runs this callback.
                Runnable runnable  = new Runnable(){
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(JixiaodarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable,1500);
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
     * 从服务器端获取json字符串,功能为发起部门绩效排行获取请求
     *
     */
    public void  getFromServer2() {
        // Same date logic as getFromServer1, but the body also carries clientId and the path is
        // the department ranking.
        JSONObject js_request=new JSONObject();

        SharedPreferences sharedPreferences= this.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The user id stored under "id", or 0 when it is absent. It is sent as clientId.
        int  id=sharedPreferences.getInt("id",0);
        int  companyId=sharedPreferences.getInt("companyId",0);
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            // Week: from the Monday on or before today, up to today, computed as in
            // getFromServer1.
            if (biaoshi==1){
//获取本周一的日期
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7)); // Monday
                String monday =sdf1.format(cal.getTime());
                js_request.put("beginDate",monday);

                Date curDate = new Date(System. currentTimeMillis());// 获取当前时间
                String current = sdf1.format(curDate);
                js_request.put("endDate",current);
            } else if (biaoshi==2) {
//获取当前月第一天：
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
                String first = sdf1.format(c.getTime());
//获取当前月最后一天
                Calendar ca = Calendar.getInstance();
                ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
                String last = sdf1.format(ca.getTime());
                // Month range: from the 1st of this month to today, matching getFromServer1.
                js_request.put("beginDate",first);
                Date curDate = new Date(System. currentTimeMillis());// 获取当前时间
                String current = sdf1.format(curDate);
                js_request.put("endDate",current);



            } else if (biaoshi==3) {
//获取上月第一天：
                Calendar ca = Calendar.getInstance();
                ca.add(Calendar.MONTH, -1);
                ca.set(Calendar.DATE, 1);
                String first = sdf1.format(ca.getTime());
//获取上月最后一天
                Calendar ca3 = Calendar.getInstance();
                ca3.set(Calendar.DATE, 1);
                // 本月第一天
                ca3.add(Calendar.DATE, -1);
                // 减一天得到上月最后一天
                String last = sdf1.format(ca3.getTime());
                js_request.put("beginDate",first);
                js_request.put("endDate",last);
            }
            // Both ids are put after the dates. A failing put skips the rest of the block, and the
            // body is still sent with whatever keys it already has.
            js_request.put("clientId",id);
            js_request.put("companyId",companyId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        RequestParams params = new RequestParams(App.jiekou +"leaderboard/performanceDept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        final int tab = biaoshi;

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // The progress dialog is not touched here. A department reply only updates the
                    // list, and a reply for another page is dropped as in getFromServer1.
                    if (tab != biaoshi) return;
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply shows the same network-error toast as a failed request.
                    Toast.makeText(JixiaodarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures of this request show a toast at once. No dialog is dismissed.
                Log.i("shibai", ex.toString());
                Toast.makeText(JixiaodarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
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
     * 初始化ViewPager并加载数据
     */
    private void initViewPager() {

        // getData1 assigns the lists, adapters and empty-text views as a side effect. Anything
        // that parses replies depends on this call having run.
        viewList = getData1();//获取pagr中的listview
        // 给ViewPager设置适配器
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        // 给ViewPager设置监听
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe sets biaoshi from the page index (0 to 2 gives 1 to 3) before
                // requesting, then checks the matching tab. If that tab was not checked yet, the
                // tab listener fires and sends a second identical request. Its setCurrentItem
                // targets the page already showing, so it does not come back here.
                switch (position) {
                    case 0:

                        biaoshi =1;
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }
                        mGroup.check(R.id.zhou);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);

                        break;

                    case 1:

                        biaoshi =2;
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }
                        mGroup.check(R.id.yue);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        biaoshi =3;
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }
                        mGroup.check(R.id.lishi);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        // Shows the past page's icon, as the tab listener does for the same page.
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
     * 功能为按自选时间段发起排行获取请求
     *
     */
    public void  getFromServer5() {

        // Runs only after the popup's confirm button has put beginDate and endDate into
        // js_request1. This method adds the ids and sends the body.
        SharedPreferences sharedPreferences= this.getSharedPreferences("config", Context.MODE_PRIVATE);
        //公司ID
        int  companyId=sharedPreferences.getInt("companyId",0);
        // 用户ID
        int  id=sharedPreferences.getInt("id",0);
        try {
            // In company scope only companyId is put. A clientId put during an earlier department
            // query stays in js_request1, because the object is reused.
            if (out==1){
                js_request1.put("companyId",companyId);
            }else{
                js_request1.put("clientId",id);
                js_request1.put("companyId",companyId);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params ;
        // Same endpoints as getFromServer1 and getFromServer2, chosen by out at send time.
        if (out==1){
            params = new RequestParams(App.jiekou + "leaderboard/performanceCom");
        }else{
            params = new RequestParams(App.jiekou + "leaderboard/performanceDept");
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        // The popup is opened only from the past page, so tab is normally 3. Analysis1 then fills
        // the past list and rewrites editText with the range from the reply.
        final int tab = biaoshi;

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    if (tab != biaoshi) return;
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures of this request are only logged.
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
     * 生成ViewPager中周、月、历史三个页面
     *
     * @return
     */
    public List<View> getData1() {
        // Also assigns the viewList field, and initViewPager stores the returned list there again.
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated with a null parent. The pager adds each page later in instantiateItem.
        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // A pull waits 200 ms, sends a request for the current scope and page, and reports success
        // at once. It does not wait for the reply, which is parsed later by the usual callback.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener(){
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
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
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        pop1.setPullUpEnable(false);
        zhou = (ListViewForScrollView) tab02.findViewById(R.id.zhou);
        adapter1 = new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        // Each page's layout has its own R.id.text and R.id.relativeLayout1. The lookups are
        // scoped to that page's view, so text1 to text3 are distinct views.
        text1 = (TextView) tab02.findViewById(R.id.text);
        relativeLayout2 = (RelativeLayout) tab02.findViewById(R.id.relativeLayout1);
        // These layouts start hidden and nothing in this activity shows them again. Analysis1
        // switches between the list and text1 to text3 instead.
        relativeLayout2.setVisibility(View.GONE);
        //列表不抢占焦点
        zhou.setFocusable(false);

        View tab04 = mInflater.inflate(R.layout.tab_yue, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        // Same refresh handling as the week page. It acts on whatever page biaoshi names when the
        // delayed message runs.
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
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
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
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
        //列表不抢占焦点
        yue.setFocusable(false);

        // The past page, which is the only one with the range field and icon. It is added to the
        // pager last, so its index is 2.
        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
        editText = (EditText) tab03.findViewById(R.id.edtext);
        imageView = (ImageView) tab03.findViewById(R.id.image);
        // With no input type the field never opens a keyboard. Taps reach the click listener,
        // which opens the range popup.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon stays hidden until the user returns to the past tab or swipes onto that
                // page, which show it again.
                imageView.setVisibility(View.GONE);
                // A new popup is built each time, and showAsDropDown anchors it below the tapped
                // field.
                initPopuptWindow();
                popWin.showAsDropDown(v);
            }
        });
        // Pull-to-refresh here reloads the preset previous-month range, not a custom range picked
        // in the popup.
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setPullUpEnable(false);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }

                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (out==1){
                            getFromServer1();
                        }else{
                            getFromServer2();
                        }
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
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
        //列表不抢占焦点
        lishi.setFocusable(false);
        // The insertion order fixes the page indices: week is 0, month 1 and past 2. Every switch
        // statement relies on this order.
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        return viewList;
    }



    /**
     * 弹出弹窗对话框,包括时间选择器
     */
    protected void initPopuptWindow() {
        // Builds a new popup each time it is opened, so the date fields start over at today.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popwin_shijian, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //让软键盘弹出时窗口不被全部顶上去
        popWin.setAnimationStyle(R.style.PopupAnimation);//添加动画效果
        popWin.update();
        popWin.setFocusable(true);
        // Dims the activity while the popup is open. poponDismissListener sets it back to 1f on
        // every dismissal, whether by cancel, confirm or otherwise.
        backgroundAlpha(0.7f);//设置屏幕透明度
        popWin.setOnDismissListener(new poponDismissListener());


        //点击取消键的处理
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        //点击确定键的处理
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both texts hold "yyyy-MM-dd" strings, set below either to today or from a
                // picker.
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
                // Comparing strings works as a date order because both are zero-padded with a
                // four-digit year. Example: "…-09-30" against "…-10-01" of the same year first
                // differs at the month's tens digit, 0 < 1, so the result is negative and the
                // range is accepted. Equal dates give 0 and are accepted too.
                int result = str.compareTo(str1);
                if (result > 0) {
                    Toast.makeText(JixiaodarenActivity.this, "结束时间不能小于开始时间！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // The popup's dates overwrite any range left in js_request1 by an earlier
                        // custom query.
                        js_request1.put("beginDate", str);
                        js_request1.put("endDate", str1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request is sent before the popup closes. Dismissing it then restores
                    // full brightness through the dismiss listener.
                    getFromServer5();//调用查询方法
                    popWin.dismiss();//关闭弹窗
                }
            }
        });


        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int moth = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The shared date fields are reset to today on each open. jiezhi2 is formatted from them
        // at 920 before any picker has run, so both fields start at the same date.
        mYear = year;
        mMonth = moth;
        mDay = day;

        // mMonth is zero-based, so one is added. Month and day are padded to two digits. Example:
        // month index 2 and day 5 give "-03-05". The padding is what the string comparison at 866
        // depends on.
        shijian1.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append
                        ((mDay < 10) ? "0" + mDay : mDay));
        // 添加选择时间的监听
        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker always opens at today's date, not at the date currently shown.
                // Picking a date updates the shared fields and rewrites only shijian1.
                DatePickerDialog dialog = new DatePickerDialog(JixiaodarenActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        shijian1.setText(new StringBuilder().append(mYear).append("-")
                                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append
                                        ((mDay < 10) ? "0" + mDay : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });


        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);

        // At this point mYear, mMonth and mDay still hold today from 889 to 891, because no picker
        // has fired yet in this popup.
        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append
                        ((mDay < 10) ? "0" + mDay : mDay));
        // 添加选择时间的监听
        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Same as the start picker but writes jiezhi2. Picks in both dialogs go through
                // the same three fields, and each dialog formats its own text at once, so they do
                // not interfere.
                DatePickerDialog dialog = new DatePickerDialog(JixiaodarenActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append
                                        ((mDay < 10) ? "0" + mDay : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }

    /**
     * 用于设置activity提亮背景
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Window alpha runs from 0 (transparent) to 1 (opaque) and applies to the whole activity
        // window, including its background.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 弹窗背景修改监听器
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//弹窗消失设置屏幕透明度1f
        }
    }

    // 适配器
    private class MyViewPagerAdapter extends PagerAdapter {
        /**
         * The same list object that getData1 returned, in the order week, month, past.
         */
        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        // 获取当前窗体界面数
        public int getCount() {

            return viewList.size();
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // instantiateItem returns the page view itself, so comparing by identity is enough to
            // match a key to its view.
            return arg0 == arg1;
        }

        // 是从ViewGroup中移出当前View
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the cached view for that position. With the offscreen limit set in intview,
            // this is not reached for three pages.
            container.removeView(viewList.get(position));
        }


        // 这个方法用来实例化页卡
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the pre-built page views instead of inflating new ones, so the fields
            // pointing into them stay valid.
            container.addView(viewList.get(position));

            return viewList.get(position);
        }

    }

    //ViewHodler
    public final class ViewHolder {
        /**
         * Cached on each row view with setTag, so findViewById runs only when a row is first
         * inflated. All three adapters share this holder.
         */
        public TextView textView;
        public TextView name;
        public TextView zhiwei;
        public TextView tianshu;
        public TextView renwu;
        public TextView wancheng;
        public TextView pingyou;

        /**
         * Private, but the adapters can still reach these fields because they are nested in the
         * same top-level class.
         */
        private ImageView imageView37,paizi;

    }


    /**
     * Adapter for the week list. Apart from binding its own rows, getView writes the activity's
     * podium views whenever it binds a row with forder 1, 2 or 3.
     */
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Starts empty, so the list shows no rows until Analysis1 calls setdata.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        public MyAdapter1(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata( List<JSONObject> list1){
            // Keeps the caller's list by reference and asks the list to redraw, which calls
            // getView again for visible rows.
            this.arrayList=list1;
            notifyDataSetChanged();
        }
        @Override
        public boolean isEnabled(int position) {
            return true;
        }
        public int getCount() {
            return arrayList.size();
        }
        /**
         * Rows are read straight from arrayList in getView. getItem and getItemId are not used for
         * binding.
         */
        public Object getItem(int arg0) {
            return null;
        }
        public long getItemId(int arg0) {
            return 0;
        }
        public View getView(final int position, View convertView,ViewGroup parent) {
            final JixiaodarenActivity.ViewHolder holder;

            // Rows are inflated only when the list has none to recycle. A recycled row keeps its
            // holder from setTag.
            if (convertView == null) {
                holder = new JixiaodarenActivity.ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem3, null);
                holder.textView=(TextView)convertView.findViewById(R.id.textView);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.renwu=(TextView)convertView.findViewById(R.id.renwu);
                holder.wancheng=(TextView)convertView.findViewById(R.id.wancheng);
                holder.pingyou=(TextView)convertView.findViewById(R.id.pingyou);
                holder.tianshu=(TextView)convertView.findViewById(R.id.renwushu);
                holder.zhiwei=(TextView)convertView.findViewById(R.id.zhiwei);
                holder.paizi=(ImageView)convertView.findViewById(R.id.paizi);
                holder.imageView37=(ImageView)convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            } else {
                holder = (JixiaodarenActivity.ViewHolder) convertView.getTag();
            }

            try {
                String photo = arrayList.get(position).optString("photo");
                // Both branches set the avatar, so a recycled row never keeps the previous
                // person's picture. A non-empty photo is loaded as a circle and GIFs are ignored.
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions 	imageOptions=new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)    // 设置图片显示为圆形, 默认false
                            .build();

                    x.image().bind(holder.imageView37, photo, imageOptions);
                }
                for (int i = 0;i<arrayList.size();i++){
                    // The rank decides the badge. forder 1 gets the gold drawable and fills
                    // imageView38 and diyiname, 2 the silver one with imageView39 and diername, 3
                    // the bronze one with imageView40 and disanname. getInt throws when forder is
                    // missing or not numeric, and the catch at 1135 then leaves the rest of the
                    // row unbound.
                    if (arrayList.get(position).getInt("forder")==1){
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions 	imageOptions=new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)    // 设置图片显示为圆形, 默认false
                                    .build();
                            x.image().bind(imageView38, photo2, imageOptions);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    }else if( arrayList.get(position).getInt("forder")==2){
                        String photo1 = arrayList.get(position).optString("photo") ;
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions 	imageOptions=new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)    // 设置图片显示为圆形, 默认false
                                    .build();
                            x.image().bind(imageView39, photo1, imageOptions);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    }else if( arrayList.get(position).getInt("forder")==3){
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions 	imageOptions=new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)    // 设置图片显示为圆形, 默认false
                                    .build();
                            x.image().bind(imageView40, photo2, imageOptions);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }else{
                        // Rows ranked below three hide the badge and show the rank number. The
                        // ranked branches do not change textView's visibility.
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }

                // The rank is printed as text, read with optString, so a missing value shows as
                // empty.
                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                // Department scope shows each person's position and company scope their
                // organisation. Example: with out 2 the row shows posName and with out 1 it shows
                // orgName.
                if (out==2){
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                }else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }

                // taskAll gets a prefix label. finish is shown as it is.
                holder.tianshu.setText("任务数 "+ arrayList.get(position).optString("taskAll"));

                holder.renwu.setText(arrayList.get(position).optString("finish"));
                // optString returns "" for a missing ratio, so the cell then shows just "%".
                holder.wancheng.setText(arrayList.get(position).optString("jsRatio")+"%");
                holder.pingyou.setText(arrayList.get(position).optString("exRatio")+"%");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * Month-list adapter. It is identical to MyAdapter1, including the podium updates, and only
     * the order of the holder lookups differs.
     */
    private class MyAdapter2 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        public MyAdapter2(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata( List<JSONObject> list1){
            // Called by Analysis1 only when biaoshi is 2, so this adapter holds the last month
            // reply that was not dropped.
            this.arrayList=list1;
            notifyDataSetChanged();
        }
        @Override
        public boolean isEnabled(int position) {
            return true;
        }
        public int getCount() {
            return arrayList.size();
        }
        public Object getItem(int arg0) {
            return null;
        }
        public long getItemId(int arg0) {
            return 0;
        }
        public View getView(final int position, View convertView,ViewGroup parent) {
            final JixiaodarenActivity.ViewHolder holder;

            if (convertView == null) {
                holder = new JixiaodarenActivity.ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem3, null);
                holder.textView=(TextView)convertView.findViewById(R.id.textView);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.renwu=(TextView)convertView.findViewById(R.id.renwu);
                holder.wancheng=(TextView)convertView.findViewById(R.id.wancheng);
                holder.pingyou=(TextView)convertView.findViewById(R.id.pingyou);
                holder.zhiwei=(TextView)convertView.findViewById(R.id.zhiwei);
                holder.tianshu=(TextView)convertView.findViewById(R.id.renwushu);
                holder.paizi=(ImageView)convertView.findViewById(R.id.paizi);
                holder.imageView37=(ImageView)convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            } else {
                holder = (JixiaodarenActivity.ViewHolder) convertView.getTag();
            }

            try {
                String photo = arrayList.get(position).optString("photo");
                // Sets the avatar on every bind, with the default drawable when photo is empty, so
                // recycled rows never show a stale picture.
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions 	imageOptions=new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)    // 设置图片显示为圆形, 默认false
                            .build();

                    x.image().bind(holder.imageView37, photo, imageOptions);
                }
                for (int i = 0;i<arrayList.size();i++){
                    // Whichever page's adapter binds a top-three row last decides the shared
                    // podium. All three adapters write the same imageView38 to imageView40 and
                    // name views.
                    if (arrayList.get(position).getInt("forder")==1){
                        String photo2 = arrayList.get(position).optString("photo") ;
                        if (photo2.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions 	imageOptions=new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)    // 设置图片显示为圆形, 默认false
                                    .build();
                            x.image().bind(imageView38, photo2, imageOptions);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    }else if( arrayList.get(position).getInt("forder")==2){
                        String photo1 = arrayList.get(position).optString("photo");
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions 	imageOptions=new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)    // 设置图片显示为圆形, 默认false
                                    .build();
                            x.image().bind(imageView39, photo1, imageOptions);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    }else if( arrayList.get(position).getInt("forder")==3){
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions 	imageOptions=new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)    // 设置图片显示为圆形, 默认false
                                    .build();
                            x.image().bind(imageView40, photo2, imageOptions);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }else{
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }

                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));

                // Scope is read when the row is bound, not when the data arrived. Rows drawn after
                // a scope switch use the new out even for old data.
                if (out==2){
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                }else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }
                holder.tianshu.setText("任务数 "+ arrayList.get(position).optString("taskAll"));
                holder.renwu.setText(arrayList.get(position).optString("finish"));
                holder.wancheng.setText(arrayList.get(position).optString("jsRatio")+"%");
                // Both ratios get a literal "%" after the server value. No number formatting is
                // applied.
                holder.pingyou.setText(arrayList.get(position).optString("exRatio")+"%");


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * Past-list adapter, fed by both the preset previous-month range and custom range queries. It
     * binds rows the same way as the other two.
     */
    private class MyAdapter3 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        public MyAdapter3(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list1){
            // Called by Analysis1 when biaoshi is 3. That covers both previous-month replies and
            // getFromServer5 replies that were not dropped.
            this.arrayList=list1;
            notifyDataSetChanged();
        }
        @Override
        public boolean isEnabled(int position) {
            return true;
        }
        public int getCount() {
            return arrayList.size();
        }
        public Object getItem(int arg0) {
            return null;
        }
        public long getItemId(int arg0) {
            return 0;
        }
        public View getView(final int position, View convertView,ViewGroup parent) {
            final JixiaodarenActivity.ViewHolder holder;

            if (convertView == null) {
                holder = new JixiaodarenActivity.ViewHolder();
                convertView = mInflater.inflate(R.layout.pai_listitem3, null);
                holder.textView=(TextView)convertView.findViewById(R.id.textView);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.renwu=(TextView)convertView.findViewById(R.id.renwu);
                holder.wancheng=(TextView)convertView.findViewById(R.id.wancheng);
                holder.pingyou=(TextView)convertView.findViewById(R.id.pingyou);
                holder.tianshu=(TextView)convertView.findViewById(R.id.renwushu);
                holder.zhiwei=(TextView)convertView.findViewById(R.id.zhiwei);
                holder.paizi=(ImageView)convertView.findViewById(R.id.paizi);
                holder.imageView37=(ImageView)convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            } else {
                holder = (JixiaodarenActivity.ViewHolder) convertView.getTag();
            }

            try {
                String photo = arrayList.get(position).optString("photo");
                // Same avatar rule as the other adapters: the default drawable when photo is
                // empty, otherwise a circular load.
                if (photo.equals("")) {
                    holder.imageView37.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions 	imageOptions=new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)    // 设置图片显示为圆形, 默认false
                            .build();

                    x.image().bind(holder.imageView37, photo, imageOptions);
                }

                for (int i = 0;i<arrayList.size();i++){
                    // Badge and podium rules as in MyAdapter1. A bad forder aborts binding for
                    // this row only, because the catch below is inside getView.
                    if (arrayList.get(position).getInt("forder")==1){
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView38.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions 	imageOptions=new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)    // 设置图片显示为圆形, 默认false
                                    .build();
                            x.image().bind(imageView38, photo2, imageOptions);
                        }
                        diyiname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    }else if( arrayList.get(position).getInt("forder")==2){
                        String photo1 = arrayList.get(position).optString("photo") ;
                        if (photo1.equals("")) {
                            imageView39.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions 	imageOptions=new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)    // 设置图片显示为圆形, 默认false
                                    .build();
                            x.image().bind(imageView39, photo1, imageOptions);
                        }
                        diername.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    }else if( arrayList.get(position).getInt("forder")==3){
                        String photo2 = arrayList.get(position).optString("photo");
                        if (photo2.equals("")) {
                            imageView40.setImageResource(R.drawable.moren80);
                        } else {
                            ImageOptions 	imageOptions=new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)    // 设置图片显示为圆形, 默认false
                                    .build();
                            x.image().bind(imageView40, photo2, imageOptions);
                        }
                        disanname.setText(arrayList.get(position).optString("empName"));
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }else{
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }

                holder.textView.setText(arrayList.get(position).optString("forder"));
                holder.name.setText(arrayList.get(position).optString("empName"));
                // Position in department scope and organisation in company scope, read from out
                // when the row is bound.
                if (out==2){
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                }else {
                    holder.zhiwei.setText(arrayList.get(position).optString("orgName"));
                }
                holder.tianshu.setText("任务数 "+ arrayList.get(position).optString("taskAll"));

                holder.renwu.setText(arrayList.get(position).optString("finish"));
                holder.wancheng.setText(arrayList.get(position).optString("jsRatio")+"%");
                // exRatio with a "%" suffix. An absent value shows as "%".
                holder.pingyou.setText(arrayList.get(position).optString("exRatio")+"%");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The same row view is returned whether it was inflated or recycled, now bound to this
            // position.
            return convertView;
        }
    }
}
