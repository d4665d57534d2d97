/*
 * Shows one employee's tasks for a date range on four swipeable pages: all, in progress, finished
 * and delayed. Each page has its own list, adapter and POST endpoint under App.jiekou. A tab
 * change moves the ViewPager and calls that page's getFromServer method, whose callback hands the
 * JSON reply to an Analysis method that rebuilds the list and pushes it into the adapter.
 * Pull-to-load fills a per-page request object and calls a xiala method, whose shuaxin parser
 * appends to that same list. The employee id and default range come from Intent extras, and
 * confirming a range in the popup sets tag to 1 so later requests read the popup's date fields;
 * pageNum is one counter shared by all four pages' load-more handlers.
 */
package com.example.likun.myapp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The activity is itself the pull listener for the first page only; the other three pages get
 * anonymous listeners in getData.
 */
public class GerenActivity extends AppCompatActivity implements PullToRefreshLayout.OnPullListener{
    /**
     * Each list holds the raw task objects of one page and is the same object the matching adapter
     * renders, so the click handlers can index it by row position.
     */
    private List<JSONObject> list1 = null;//所有任务集合
    private List<JSONObject> list2 = null;//进行中集合
    private List<JSONObject> list3 = null;//完成集合
    private List<JSONObject> list4 = null;//延误集合
    /**
     * Request bodies reused by the load-more handlers for pages 0 to 3. Keys are overwritten on
     * each pull, so a body keeps its last pageNum and dates between pulls.
     */
    private JSONObject js_request = new JSONObject();
    private JSONObject js_request1 = new JSONObject();
    private JSONObject js_request2 = new JSONObject();
    private JSONObject js_request3 = new JSONObject();
    /**
     * Set by Analysis to the responsible value of the last task it parses; it keeps its earlier
     * value, 0 at first, when the list is empty. The popup's task button sends it on.
     */
    private int responsible;//获取到楼主的ID名字
    /**
     * Starts at 0, so requests use the 'kaishi' and 'jieshu' extras. It becomes 1 when a popup
     * range is confirmed and is not reset afterwards, so later requests use shijian1 and jiezhi2.
     */
    private int tag;//为1时按弹窗中选择的时间段请求
    /**
     * Set to 2 whenever an Analysis method parses at least one task, and incremented by each
     * load-more on any page. Example: after a first page loads, the next pull sends 2 and the one
     * after sends 3.
     */
    private int pageNum;//分页数值
    private TextView wanchengshu1,pingyoushu1,jishilv1, pinyoulv1,shijian1,jiezhi2,text0,text1,text2,text3;//完成树，优秀树，及时率，平优率，时间，结束时间
    private ViewPager mPager;
    private List<View> viewList;//初始化视图
    /**
     * The last date picked in either date dialog. It is only used to build the text written into
     * shijian1 or jiezhi2.
     */
    private int mYear,mMonth, mDay;
    private TextView text_fanhui,text,kaishi;//返回键,楼主名字
    private ImageButton gengduo;//更多
    private MyAdapter adapter;//适配器
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private RadioGroup mGroup;
    private View view1,view2,view3,view4;//下面的黄线
    private RadioButton tab_quanbu, tab_jinxing, tab_wancheng, tab_yanchi,quanbu_shuzi,jinxing_shuzi,wancheng_shuzi,yanchi_shuzi;
    private ListViewForScrollView listview1, listview2, listview3, listview4;//列表
    /**
     * Holds whichever popup is showing. Both initPopuptWindow and initPopuptWindow1 replace it
     * with a new instance, so dismiss calls always reach the newest one.
     */
    private PopupWindow popWin;/**弹出popupwindow*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be looked up before initViewPager and getFromServer run, because the network
        // callback writes into the count buttons and the page widgets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geren);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        //返回键
        text = (TextView) findViewById(R.id.text);
        // Pressing the back text runs the normal back handling and then finish, so the activity
        // closes even if back handling alone would not close it.
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // Shows the range text from the 'kaishi1' extra until a popup range is confirmed, which
        // then replaces it with the dotted 'start~end' form.
        kaishi=(TextView) findViewById(R.id.kaishi);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        mGroup = (RadioGroup) findViewById(R.id.radiogroup1);
        quanbu_shuzi = (RadioButton) findViewById(R.id.quanbu_shuzi);//全部
        jinxing_shuzi = (RadioButton) findViewById(R.id.jinxing_shuzi);//进行中
        wancheng_shuzi = (RadioButton) findViewById(R.id.wancheng_shuzi);//完成
        yanchi_shuzi = (RadioButton) findViewById(R.id.yanchi_shuzi);//延迟
        tab_quanbu = (RadioButton) findViewById(R.id.tab_quanbu);
        tab_jinxing = (RadioButton) findViewById(R.id.tab_jinxing);
        tab_wancheng = (RadioButton) findViewById(R.id.tab_wancheng);
        tab_yanchi = (RadioButton) findViewById(R.id.tab_yanchi);
        // The first tab is checked before the change listener is attached at 110, so this does not
        // start a request; the first load is the explicit getFromServer call at the end of
        // onCreate.
        mGroup.check(R.id.tab_quanbu);//选中设置
        // getData, called from here, creates the adapters, list views and ratio text views that
        // Analysis writes to, so this must run before any response can arrive.
        initViewPager();//初始化视图页面
        //下面黄线
        view1 = findViewById(R.id.view);
        view2 = findViewById(R.id.view1);
        view3 = findViewById(R.id.view2);
        view4 = findViewById(R.id.view3);
        // Only the underline below the first tab starts visible, matching the tab checked at 99.
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        // Each case keeps three things in step: the ViewPager page, a fresh request for that page,
        // and which of the four underline views is visible. The page index order 0 to 3 matches
        // the order pages are added in getData.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Switching to the first tab always refetches the 'all' data, so counts and
                    // ratios are reloaded on each visit.
                    case R.id.tab_quanbu:
                        mPager.setCurrentItem(0);
                        getFromServer();
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_jinxing:
                        mPager.setCurrentItem(1);
                        getFromServer1();
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_wancheng:
                        mPager.setCurrentItem(2);
                        getFromServer2();
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_yanchi:
                        mPager.setCurrentItem(3);
                        getFromServer3();
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        gengduo = (ImageButton) findViewById(R.id.gengduo);
        // Each click inflates a new three-option popup and shows it at the bottom of the screen;
        // the previous popWin is simply replaced.
        gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopuptWindow();
                // 这里是位置显示方式,在屏幕的底部
                popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        // The 'id' extra is needed by every request method, which parse it with Integer.valueOf,
        // so a missing or non-numeric id throws there. 'kaishi' and 'jieshu' supply the default
        // range and must be in the yyyy-MM-dd form that initPopuptWindow1 slices.
        Intent intent = getIntent();
        String empName =intent.getStringExtra("empName");
        String riqi=intent.getStringExtra("kaishi1");
        kaishi.setText(riqi);
        text.setText(empName);
        // Starts the first load for the 'all' page; the other three pages are only fetched when
        // their tab becomes checked.
        getFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so 0.7 dims everything behind a popup;
        // the popups' dismiss listener sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**3个选项**/
    protected void initPopuptWindow() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.gengduo, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The input mode and resize mode let the soft keyboard push the popup up rather than cover
        // it; the popup is created focusable, so touches outside dismiss it.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置动画
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);

        // Dimming happens before the dismiss listener is attached, and that listener restores full
        // opacity however the popup closes.
        backgroundAlpha(0.7f); // 设置屏幕透明度
        // 设置popupWindow关闭监听，当PopupWindow关闭的时候，让背景恢复1.f
        popWin.setOnDismissListener(new poponDismissListener1());

        TextView cancel = (TextView) popupWindow_view.findViewById(R.id.cancel);
        // Closing through the cancel text still goes through the dismiss listener, so the
        // background is restored.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView camera = (TextView) popupWindow_view.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three-option popup is dismissed first, which resets the alpha to 1, and then
                // initPopuptWindow1 dims again to 0.7. In the other order the new popup would
                // appear over an undimmed screen.
                popWin.dismiss();
                initPopuptWindow1();
                popWin.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);

            }
        });


        // 获取自定义布局中的按钮并为其添加相应的点击事件
        TextView native_picture = (TextView) popupWindow_view.findViewById(R.id.native_picture);
        native_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passes the responsible value left by the last Analysis run, as a string. If the
                // 'all' page has not loaded yet, or had no tasks, this is 0 or an older value.
                Intent intent = new Intent(GerenActivity.this, RenwuActivity.class);
                intent.putExtra("responsible", String.valueOf(responsible));
                startActivity(intent);
                popWin.dismiss();
            }

        });


    }


    /**
     * Date-range popup. Its start and end fields start from the last confirmed range, or from the
     * 'kaishi' and 'jieshu' extras while no range has been confirmed.
     */
    protected void initPopuptWindow1() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popwin_shijian, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Same popup setup as initPopuptWindow, but with the date-range layout; it replaces the
        // popWin that the caller has just dismissed.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置动画
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);

        // Dims the background again, because dismissing the previous popup has just restored it to
        // full opacity.
        backgroundAlpha(0.7f); // 设置屏幕透明度
        // 设置popupWindow关闭监听，当PopupWindow关闭的时候，让背景恢复1.f
        popWin.setOnDismissListener(new poponDismissListener1());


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
                // Reads the dates in yyyy-MM-dd form from the popup fields; these same strings are
                // later sent as beginDate and endDate.
                String sr = shijian1.getText().toString();
                String sr1 = jiezhi2.getText().toString();

                // Only the header display uses dots. For example '2x-05-07' style values become
                // '2x.05.07' on screen, while the request keeps the dashed form.
                String out = sr.replaceAll("-", ".");
                String out1 = sr1.replaceAll("-", ".");

                kaishi.setText(out + "~" + out1);
                // Must be set before the tabs refetch: every getFromServer and load-more handler
                // checks tag to decide whether to read the popup's date fields.
                tag = 1;
                // Only the 'all' page is reloaded right away; the other pages pick up the new
                // range when their tab is next selected or refreshed.
                getFromServer0();
                popWin.dismiss();
            }
        });

        // The starting values are read before shijian1 and jiezhi2 are pointed at the new popup's
        // views. With tag 1 they carry over the previously confirmed range; moving 289 above 287
        // would read the new, empty field.
        Intent intent = getIntent();

        String kaishi1 = tag == 1 ? shijian1.getText().toString() : intent.getStringExtra("kaishi");
        String jieshu1 = tag == 1 ? jiezhi2.getText().toString() : intent.getStringExtra("jieshu");
        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        shijian1.setText(kaishi1);
        // Assumes the yyyy-MM-dd form: characters 0 to 3 are the year, 5 and 6 the month, 8 and 9
        // the day. A shorter or differently shaped string throws here, before the popup is shown.
        int nian = Integer.parseInt(kaishi1.substring(0, 4));
        int yue = Integer.parseInt(kaishi1.substring(5, 7));
        int ri = Integer.parseInt(kaishi1.substring(8, 10));
        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DatePickerDialog months are zero-based, so the parsed month is passed as yue -
                // 1; a field showing month 03 opens the dialog on month index 2.
                DatePickerDialog dialog = new DatePickerDialog(GerenActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // The month is converted back to one-based and both parts are zero-padded.
                        // For example month index 2 and day 7 give '03' and '07', which keeps the
                        // fixed positions that the slicing at 291 relies on.
                        shijian1.setText(new StringBuilder().append(mYear).append("-")
                                .append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                .append((mDay < 10) ? "0" + mDay : mDay));
                    }
                }, nian, yue - 1, ri);
                //显示日期对话框
                dialog.show();
            }
        });
        // The end date follows the same steps as the start date. Its default comes from the
        // 'jieshu' extra while tag is 0.
        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
        jiezhi2.setText(jieshu1);
        // Same fixed-position parse as the start date, so jieshu1 must also be at least ten
        // characters in yyyy-MM-dd form.
        int nian1 = Integer.parseInt(jieshu1.substring(0, 4));
        int yue1 = Integer.parseInt(jieshu1.substring(5, 7));
        int ri1 = Integer.parseInt(jieshu1.substring(8, 10));
        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog dialog = new DatePickerDialog(GerenActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                                .append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                .append((mDay < 10) ? "0" + mDay : mDay));
                    }
                }, nian1, yue1 - 1, ri1);
                //显示日期对话框
                dialog.show();
            }
        });


    }

    public void getFromServer0() {
        // A local request body is used, so the js_request field kept for load-more is not changed.
        // Unlike getFromServer, the popup dates are always sent here, whatever tag holds.
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String id1 =intent.getStringExtra("id");
        int id=Integer.valueOf(id1).intValue();
        // companyId comes from the 'config' preferences and falls back to 0 when nothing has been
        // stored.
        int  companyId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId",0);
        try {
            js_request.put("empId",id);
            js_request.put("companyId",companyId);
            js_request.put("beginDate",shijian1.getText().toString());
            js_request.put("endDate",jiezhi2.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same endpoint and reply handler as getFromServer, so a confirmed range refreshes the
        // counts, ratios and list of the first page.
        RequestParams params = new RequestParams(App.jiekou + "home/personalAll");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                // A parse failure inside Analysis is caught and printed here, and the screen keeps
                // whatever it showed before.
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis(responseInfo);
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


        //接口解析
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // A new list is created on each full load, so earlier pages are dropped. shuaxin later
        // appends to this same object, which the adapter also holds after setdata at 477.
        list1 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // Expected reply shape: a 'list' object holding a 'countTask' object with counts and
        // ratios, and a 'personalAll' array of tasks. getJSONObject throws if either object is
        // missing.
        JSONObject orgInfo = jsonObject.getJSONObject("list");
        //列表项总览
        JSONObject orgInfo1 = orgInfo.getJSONObject("countTask");
        //任务项总数量
        String all = orgInfo1.optString("all");
        // The four count buttons are updated from the same reply, whichever page is showing.
        // optString yields an empty string for a missing key.
        quanbu_shuzi.setText(all);
        //延迟任务数量
        String delay = orgInfo1.optString("delay");
        yanchi_shuzi.setText(delay);
        //进行中任务数量
        String processing = orgInfo1.optString("processing");
        jinxing_shuzi.setText(processing);
        //完成任务数量
        String finish = orgInfo1.optString("finish");
        wancheng_shuzi.setText(finish);
        //数据及时率
        String jsRatio = orgInfo1.optString("jsRatio");
        // '0' and any value without a dot are shown unchanged; only dotted values go through the
        // trailing-zero check below.
        if (jsRatio.equals("0") || jsRatio.indexOf(".") < 0) {
            jishilv1.setText(jsRatio);
        } else {
            // A value with a '.' is trimmed when it ends in 0. For example "85.0" shows as
            // "85", while "85.5" stays "85.5". A value without a '.' is shown as it is.
            String intNumber = jsRatio.substring(0, jsRatio.indexOf("."));
            // Takes only the last character of the ratio text, so the decision depends on that
            // single digit.
            String out1 = jsRatio.substring(jsRatio.length() - 1, jsRatio.length());//返回一个子字符串。
            if (out1.equals("0")) {
                jishilv1.setText(intNumber);
            } else {
                jishilv1.setText(jsRatio);
            }
        }
        //及时完成数
        int timely = orgInfo1.optInt("timelyFin");
        wanchengshu1.setText(String.valueOf(timely));
        //优秀率
        String yxRatio = orgInfo1.optString("yxRatio");
        // Same rule as for jsRatio: '0' or a value without a dot is shown as it is.
        if (yxRatio.equals("0") || yxRatio.indexOf(".") < 0) {
            pinyoulv1.setText(yxRatio);
        } else {
            // Same trimming as jsRatio above: "60.0" shows as "60", "66.7" is shown unchanged.
            String intNumber = yxRatio.substring(0, yxRatio.indexOf("."));
            String out1 = yxRatio.substring(yxRatio.length() - 1, yxRatio.length());//返回一个子字符串。
            if (out1.equals("0")) {
                pinyoulv1.setText(intNumber);
            } else {
                pinyoulv1.setText(yxRatio);
            }
        }
        //优秀数
        int excellent = orgInfo1.optInt("excellentFin");
        // excellentFin falls back to 0 through optInt, like timelyFin.
        pingyoushu1.setText(String.valueOf(excellent));
        //列表
        JSONArray orgs1 = orgInfo.getJSONArray("personalAll");
        // An empty array shows the text0 placeholder and hides the list; the loop below then adds
        // nothing and the adapter is given an empty list.
        if (orgs1.length() == 0) {
            text0.setVisibility(View.VISIBLE);
            listview1.setVisibility(View.GONE);

        } else {
            listview1.setVisibility(View.VISIBLE);
            text0.setVisibility(View.GONE);
        }
        // status, laveDay, id, companyId and responsible are read with getInt, so a task missing
        // any of them throws and stops the loop before setdata. The optString fields may be
        // absent.
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            int status = name.getInt("status");
            int laveDay = name.getInt("laveDay");
            int id = name.getInt("id");
            int degree = name.optInt("degree");
            int companyId = name.getInt("companyId");//总公司id
            // Overwritten on every pass, so after the loop the field holds the responsible value
            // of the last task in the array.
            responsible = name.getInt("responsible");//楼主id
            String realName = name.optString("realName");//姓名
            String beginTime = name.optString("beginTime");//开始时间
            String rewardScore = name.optString("rewardScore");//奖励
            String description = name.optString("description");//内容
            String endTime = name.optString("endTime");//结束时间
            String weight = name.optString("weight");//工时
            String photo = name.optString("photo");//头像
            String relTargetName = name.optString("relTargetName");//目标 或 项目
            String relProjectName = name.optString("relProjectName");//目标 或 项目
            String relProjectId = name.optString("relProjectId");//目标 或 项目
            String relTargetId = name.optString("relTargetId");//目标 或 项目
            String level = name.optString("level");//首位任务
            list1.add(name);
            // Resets load-more paging so the next pull asks for page 2; it is only reached when
            // the array has at least one task.
            pageNum = 2;
        }
        // Hands the adapter the list object itself and triggers a redraw, so later appends by
        // shuaxin show up after its own setdata call.
        adapter.setdata(list1);
        return list1;
    }

    public void getFromServer() {
        // Builds a fresh body for each call, separate from the js_request field used by load-more,
        // so paging keys never leak into a full reload.
        JSONObject js_request0 = new JSONObject();
        Intent intent = getIntent();
        String id1 =intent.getStringExtra("id");
        int id=Integer.valueOf(id1).intValue();
        String kaishi1 = intent.getStringExtra("kaishi");
        String jieshu1 = intent.getStringExtra("jieshu");
        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId", 0);
        try {
            js_request0.put("companyId", companyId);
            js_request0.put("empId", id);
            // tag picks the range source: 1 means a popup range was confirmed and its fields are
            // read; otherwise the Intent extras are used.
            if (tag == 1) {
                js_request0.put("beginDate", shijian1.getText().toString());
                js_request0.put("endDate", jiezhi2.getText().toString());
            } else {
                js_request0.put("beginDate", kaishi1.toString());
                js_request0.put("endDate", jieshu1.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The 'all' page endpoint; its reply carries both the summary counts and the task array.
        RequestParams params = new RequestParams(App.jiekou + "home/personalAll");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
               // Errors are shown as a long toast with the exception message and are also logged.
               Toast.makeText(x.app(),ex.getMessage(),Toast.LENGTH_LONG).show();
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
    //加载跟多接口数据
    public List<JSONObject> shuaxin(String jsonStr) throws JSONException {
        // Parses a load-more reply in the same shape as Analysis. It refreshes the four counts but
        // not the ratio fields, and appends to list1 instead of replacing it.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("list");
        //列表项总览
        JSONObject orgInfo1 = orgInfo.getJSONObject("countTask");
        //任务项总数量
        String all = orgInfo1.optString("all");
        quanbu_shuzi.setText(all);
        //延迟任务数量
        String delay = orgInfo1.optString("delay");
        yanchi_shuzi.setText(delay);
        //进行中任务数量
        String processing = orgInfo1.optString("processing");
        jinxing_shuzi.setText(processing);
        //完成任务数量
        String finish = orgInfo1.optString("finish");
        wancheng_shuzi.setText(finish);
        //下拉加载列表
        JSONArray orgs1 = orgInfo.getJSONArray("personalAll");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            int status = name.getInt("status");
            int laveDay = name.getInt("laveDay");
            int id = name.getInt("id");
            int companyId = name.getInt("companyId");//总公司id
            int  responsible = name.getInt("responsible");//楼主id
            String realName = name.optString("realName");//姓名
            String beginTime = name.optString("beginTime");//开始时间
            String rewardScore = name.optString("rewardScore");//奖励
            String description = name.optString("description");//内容
            String endTime = name.optString("endTime");//结束时间
            String weight = name.optString("weight");//工时
            String photo = name.optString("photo");//头像
            String relTargetName = name.optString("relTargetName");//目标 或 项目
            String relProjectName = name.optString("relProjectName");//目标 或 项目
            String relProjectId = name.optString("relProjectId");//目标 或 项目
            String relTargetId = name.optString("relTargetId");//目标 或 项目
            String level = name.optString("level");//首位任务
            // Appends to the existing list1, which must already exist from a prior Analysis run;
            // pageNum is not touched here, since onLoadMore already advanced it.
            list1.add(name);
        }
        // Calling setdata again with the same list object makes the adapter redraw with the
        // appended rows.
        adapter.setdata(list1);
        return list1;
    }
    //下拉加载跟多
    public void xiala() {
        // Sends whatever the js_request field currently holds, so onLoadMore must fill pageNum,
        // companyId, empId and the dates before calling this.
        RequestParams params = new RequestParams(App.jiekou+ "home/personalAll");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    shuaxin(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(),ex.getMessage(),Toast.LENGTH_LONG).show();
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

    //接口解析
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // The in-progress reply has a different shape: 'list' is the task array itself, with no
        // summary object.
        list2 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // getJSONArray throws if 'list' is missing or not an array, so nothing on this page
        // changes in that case.
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        if (orgInfo.length() == 0) {
            text1.setVisibility(View.VISIBLE);
            listview2.setVisibility(View.GONE);

        } else {
            text1.setVisibility(View.GONE);
            listview2.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            int status = name.getInt("status");
            int laveDay = name.getInt("laveDay");
            int id = name.getInt("id");
            String beginTime = name.optString("beginTime");//开始时间
            String realName = name.optString("realName");//姓名
            String rewardScore = name.optString("rewardScore");//奖励
            String description = name.optString("description");//内容
            String endTime = name.optString("endTime");//结束时间
            String weight = name.optString("weight");//工时
            String photo = name.optString("photo");//头像
            String relTargetName = name.optString("relTargetName");//目标 或 项目
            String relProjectName = name.optString("relProjectName");//目标 或 项目
            String relProjectId = name.optString("relProjectId");//目标 或 项目
            String relTargetId = name.optString("relTargetId");//目标 或 项目
            String level = name.optString("level");//首位任务

            // status, laveDay and id are read with getInt and must be present in every task; the
            // loop ends at the first task lacking one.
            list2.add(name);
            pageNum = 2;
        }
        adapter1.setdata(list2);
        return list2;
    }

    /**
     * Same request build as getFromServer, but sent to the in-progress endpoint and parsed by
     * Analysis1.
     */
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String id1 =intent.getStringExtra("id");
        int id=Integer.valueOf(id1).intValue();
        String kaishi1 = intent.getStringExtra("kaishi");
        String jieshu1 = intent.getStringExtra("jieshu");
        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId", 0);
        try {
            js_request.put("companyId", companyId);
            js_request.put("empId", id);
            if (tag == 1) {
                js_request.put("beginDate", shijian1.getText().toString());
                js_request.put("endDate", jiezhi2.getText().toString());
            } else {
                js_request.put("beginDate", kaishi1.toString());
                js_request.put("endDate", jieshu1.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The in-progress endpoint takes the same body fields: companyId, empId, beginDate and
        // endDate.
        RequestParams params = new RequestParams(App.jiekou + "home/personalPro");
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

    //下拉加载
    public List<JSONObject> shuaxin1(String jsonStr) throws JSONException {
        // Appends another in-progress page to list2 and redraws; list2 must already have been
        // created by Analysis1.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            int status = name.getInt("status");
            int laveDay = name.getInt("laveDay");
            int id = name.getInt("id");
            String beginTime = name.optString("beginTime");//开始时间
            String realName = name.optString("realName");//姓名
            String rewardScore = name.optString("rewardScore");//奖励
            String description = name.optString("description");//内容
            String endTime = name.optString("endTime");//结束时间
            String weight = name.optString("weight");//工时
            String photo = name.optString("photo");//头像
            String relTargetName = name.optString("relTargetName");//目标 或 项目
            String relProjectName = name.optString("relProjectName");//目标 或 项目
            String relProjectId = name.optString("relProjectId");//目标 或 项目
            String relTargetId = name.optString("relTargetId");//目标 或 项目
            String level = name.optString("level");//首位任务
            // Rows are appended in reply order with no check for duplicates, so a task returned
            // twice appears twice.
            list2.add(name);
        }
        adapter1.setdata(list2);
        return list2;
    }

    public void xiala1() {
        RequestParams params = new RequestParams(App.jiekou+ "home/personalPro");
        params.setAsJsonContent(true);
        // Uses js_request1, which the second page's load-more handler fills just before calling
        // this.
        params.setBodyContent(js_request1.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    shuaxin1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(),ex.getMessage(),Toast.LENGTH_LONG).show();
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

    //接口解析
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        // The finished reply nests the task array as 'finTasks' under 'list', next to a 'finRatio'
        // object.
        list3 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // getJSONObject requires a 'list' object here, unlike the in-progress and delayed replies,
        // where 'list' is an array.
        JSONObject orgInfo1 = jsonObject.getJSONObject("list");
        //列表项总览
        JSONObject orgInfo2 = orgInfo1.getJSONObject("finRatio");
        String jsRatio = orgInfo2.optString("jsRatio");
        String timely = orgInfo2.optString("timely");
        //优秀率
        String yxRatio = orgInfo2.optString("yxRatio");
        //优秀数
        String excellent = orgInfo2.optString("excellent");

        //列表
        JSONArray orgInfo = orgInfo1.optJSONArray("finTasks");
        // An empty finTasks array swaps the list for the text2 placeholder.
        if ( orgInfo.length() == 0){
            text2.setVisibility(View.VISIBLE);
            listview3.setVisibility(View.GONE);

        }else{
            text2.setVisibility(View.GONE);
            listview3.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i <  orgInfo.length(); i++) {
            JSONObject name =  orgInfo.getJSONObject(i);
            int status = name.getInt("status");
            int id = name.getInt("id");
            String beginTime = name.optString("beginTime");//开始时间
            String realName = name.optString("realName");//姓名
            String rewardScore = name.optString("rewardScore");//奖励
            String description = name.optString("description");//内容
            String endTime = name.optString("endTime");//结束时间
            String weight = name.optString("weight");//工时
            String photo = name.optString("photo");//头像
            String relTargetName = name.optString("relTargetName");//目标 或 项目
            String relProjectName = name.optString("relProjectName");//目标 或 项目
            String relProjectId = name.optString("relProjectId");//目标 或 项目
            String relTargetId = name.optString("relTargetId");//目标 或 项目
            String level = name.optString("level");//首位任务


            list3.add(name);
            // As on the other pages, a non-empty reply resets the shared pageNum to 2.
            pageNum = 2;
        }
        adapter2.setdata(list3);
        return list3;
    }

    /**
     * Same request build as getFromServer, sent to the finished endpoint and parsed by Analysis2.
     */
    public void getFromServer2() {
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String id1 =intent.getStringExtra("id");
        int id=Integer.valueOf(id1).intValue();
        String kaishi1 = intent.getStringExtra("kaishi");
        String jieshu1 = intent.getStringExtra("jieshu");
        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId", 0);
        try {
            js_request.put("companyId", companyId);
            js_request.put("empId", id);
            if (tag == 1) {
                js_request.put("beginDate", shijian1.getText().toString());
                js_request.put("endDate", jiezhi2.getText().toString());
            } else {
                js_request.put("beginDate", kaishi1.toString());
                js_request.put("endDate", jieshu1.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The finished endpoint receives the same four body fields as the others.
        RequestParams params = new RequestParams(App.jiekou + "home/personalFinish");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis2(responseInfo);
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

    //下拉加载
    public List<JSONObject> shuaxin2(String jsonStr) throws JSONException {
        // Appends a further page of finished tasks from 'list'.'finTasks' to list3.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo1 = jsonObject.getJSONObject("list");

        //列表
        JSONArray orgInfo = orgInfo1.optJSONArray("finTasks");
        // Only status and id are required here; the other fields use opt reads and may be absent.
        for (int i = 0; i <  orgInfo.length(); i++) {
            JSONObject name =  orgInfo.getJSONObject(i);
            int status = name.getInt("status");
            int id = name.getInt("id");
            String beginTime = name.optString("beginTime");//开始时间
            String realName = name.optString("realName");//姓名
            String rewardScore = name.optString("rewardScore");//奖励
            String description = name.optString("description");//内容
            String endTime = name.optString("endTime");//结束时间
            String weight = name.optString("weight");//工时
            String photo = name.optString("photo");//头像
            String relTargetName = name.optString("relTargetName");//目标 或 项目
            String relProjectName = name.optString("relProjectName");//目标 或 项目
            String relProjectId = name.optString("relProjectId");//目标 或 项目
            String relTargetId = name.optString("relTargetId");//目标 或 项目
            String level = name.optString("level");//首位任务
            list3.add(name);
        }
        adapter2.setdata(list3);
        return list3;
    }

    public void xiala2() {
        RequestParams params = new RequestParams(App.jiekou+ "home/personalFinish");
        params.setAsJsonContent(true);
        // Uses js_request2, filled by the third page's load-more handler.
        params.setBodyContent(js_request2.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    shuaxin2(responseInfo);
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

    //接口解析
    public List<JSONObject> Analysis3(String jsonStr) throws JSONException {
        // The delayed reply has the same flat shape as the in-progress one: 'list' is the task
        // array.
        list4 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // getJSONArray throws when 'list' is missing, leaving list4 as a new empty list while the
        // adapter keeps its earlier list.
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        if ( orgInfo.length() == 0){
            text3.setVisibility(View.VISIBLE);
            listview4.setVisibility(View.GONE);

        }else{
            text3.setVisibility(View.GONE);
            listview4.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i <  orgInfo.length(); i++) {
            JSONObject name =  orgInfo.getJSONObject(i);
            int status = name.getInt("status");
            int laveDay = name.getInt("laveDay");
            int id = name.getInt("id");
            String beginTime = name.optString("beginTime");//开始时间
            String realName = name.optString("realName");//姓名
            String rewardScore = name.optString("rewardScore");//奖励
            String description = name.optString("description");//内容
            String endTime = name.optString("endTime");//结束时间
            int degree = name.optInt("degree");//评价等级
            String weight = name.optString("weight");//工时
            String photo = name.optString("photo");//头像
            String relTargetName = name.optString("relTargetName");//目标 或 项目
            String relProjectName = name.optString("relProjectName");//目标 或 项目
            String relProjectId = name.optString("relProjectId");//目标 或 项目
            String relTargetId = name.optString("relTargetId");//目标 或 项目
            String level = name.optString("level");//首位任务

            list4.add(name);
            pageNum = 2;
        }
        adapter3.setdata(list4);
        return list4;
    }

    /**
     * Same request build as getFromServer, sent to the delayed endpoint and parsed by Analysis3.
     */
    public void getFromServer3() {
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String id1 =intent.getStringExtra("id");
        int id=Integer.valueOf(id1).intValue();
        String kaishi1 = intent.getStringExtra("kaishi");
        String jieshu1 = intent.getStringExtra("jieshu");
        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId", 0);
        try {
            js_request.put("companyId", companyId);
            js_request.put("empId", id);
            if (tag == 1) {
                js_request.put("beginDate", shijian1.getText().toString());
                js_request.put("endDate", jiezhi2.getText().toString());
            } else {
                js_request.put("beginDate", kaishi1.toString());
                js_request.put("endDate", jieshu1.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The delayed endpoint takes the same body fields as the other three pages.
        RequestParams params = new RequestParams(App.jiekou + "home/personalDel");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis3(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(),ex.getMessage(),Toast.LENGTH_LONG).show();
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

    //下拉加载
    public List<JSONObject> shuaxin3(String jsonStr) throws JSONException {
        // Appends a further page of delayed tasks to list4 and redraws through adapter3.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i <  orgInfo.length(); i++) {
            JSONObject name =  orgInfo.getJSONObject(i);
            int status = name.getInt("status");
            int laveDay = name.getInt("laveDay");
            int id = name.getInt("id");
            String beginTime = name.optString("beginTime");//开始时间
            String realName = name.optString("realName");//姓名
            String rewardScore = name.optString("rewardScore");//奖励
            String description = name.optString("description");//内容
            String endTime = name.optString("endTime");//结束时间
            String weight = name.optString("weight");//工时
            String photo = name.optString("photo");//头像
            String relTargetName = name.optString("relTargetName");//目标 或 项目
            String relProjectName = name.optString("relProjectName");//目标 或 项目
            String relProjectId = name.optString("relProjectId");//目标 或 项目
            String relTargetId = name.optString("relTargetId");//目标 或 项目
            String level = name.optString("level");//首位任务
            list4.add(name);
        }
        adapter3.setdata(list4);
        return list4;
    }

    public void xiala3() {
        RequestParams params = new RequestParams(App.jiekou+ "home/personalDel");
        params.setAsJsonContent(true);
        // Uses js_request3, filled by the fourth page's load-more handler.
        params.setBodyContent(js_request3.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    shuaxin3(responseInfo);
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

    private void initViewPager() {
        // getData both builds the four pages and stores them in viewList. The pager adapter keeps
        // these same views for the life of the activity.
        viewList = getData();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        // Keeps the tabs in step with swipes. Checking a tab fires mGroup's listener when that tab
        // was not checked yet, so a swipe also sets the underline and fetches that page.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the order in which getData adds the pages: 0 all, 1 in
                // progress, 2 finished, 3 delayed.
                switch (position) {
                    case 0:
                        quanbu_shuzi.setChecked(true);
                        tab_quanbu.setChecked(true);
                        break;
                    case 1:
                        jinxing_shuzi.setChecked(true);
                        tab_jinxing.setChecked(true);
                        break;
                    case 2:
                        wancheng_shuzi.setChecked(true);
                        tab_wancheng.setChecked(true);
                        break;
                    case 3:
                        yanchi_shuzi.setChecked(true);
                        tab_yanchi.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    //下拉刷新
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

        // The Handler is created on the main thread and runs the reload 300 ms later;
        // refreshFinish is reported right after the request is posted, not when the reply arrives.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A pull-down reload goes through getFromServer, so it honours tag and the current
                // range like the first load.
                getFromServer();
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 300);
    }
    //加载更多
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Paging for the first page runs on the main thread 200 ms after the pull.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = getIntent();
                String id1 =intent.getStringExtra("id");
                int id=Integer.valueOf(id1).intValue();
                String kaishi1 = intent.getStringExtra("kaishi");
                String jieshu1 = intent.getStringExtra("jieshu");
                int companyId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId", 0);
                try {
                    // pageNum starts at 0 and is only ever set to 2 or incremented, so the first
                    // branch is taken only for negative values. Otherwise the current value is
                    // sent and then increased, e.g. 2 is sent and 3 kept.
                    if (pageNum < 0) {
                        pageNum++;
                    } else {
                        js_request.put("pageNum", pageNum);
                        pageNum++;
                    }
                    // companyId, empId and the dates are rewritten on every pull, so the body
                    // follows a newly confirmed range even after earlier pulls.
                    js_request.put("companyId", companyId);
                    js_request.put("empId", id);
                    if (tag == 1) {
                        js_request.put("beginDate", shijian1.getText().toString());
                        js_request.put("endDate", jiezhi2.getText().toString());
                    } else {
                        js_request.put("beginDate", kaishi1.toString());
                        js_request.put("endDate", jieshu1.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs only after the body above is complete, because xiala reads the js_request
                // field as it stands at call time.
                xiala();
                // Like refreshFinish, the finish signal is sent as soon as the request is posted.
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 200);
    }
    public List<View> getData() {
        // Inflates the four page layouts in a fixed order and wires their widgets to the
        // activity's fields. The views stored here are the ones Analysis writes to, so this must
        // run before any reply is parsed.
        viewList = new ArrayList<>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View tab01 = mInflater.inflate(R.layout.activity_tab_quanbu1, null);
        // Only the first page uses the activity itself as pull listener; its onRefresh and
        // onLoadMore are the activity's own methods.
        PullToRefreshLayout pop = ((PullToRefreshLayout) tab01.findViewById(R.id.refresh_view));
        pop.setOnPullListener(this);
        jishilv1 = (TextView) tab01.findViewById(R.id.jishilv);
        wanchengshu1 = (TextView) tab01.findViewById(R.id.wanchengshu);
        pinyoulv1 = (TextView) tab01.findViewById(R.id.pinyoulv);
        pingyoushu1 = (TextView) tab01.findViewById(R.id.pingyoushu);
        listview1 = (ListViewForScrollView) tab01.findViewById(R.id.list_quanbu);
        // The list is made non-focusable, so it does not take focus inside its scrolling
        // container.
        listview1.setFocusable(false);
        adapter = new MyAdapter(this);
        listview1.setAdapter(adapter);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click opens the task detail screen with the task id and the fixed tag '0'.
                Intent intent = new Intent(GerenActivity.this, Renwuxiangqing1.class);
                try {
                    // The position indexes list1 directly; this works because list1 is the object
                    // the adapter renders after setdata.
                    intent.putExtra("id",String.valueOf(list1.get(position).getInt("id")));
                    intent.putExtra("tag",String.valueOf(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        // The placeholder that Analysis shows when the 'all' array is empty.
        text0 = (TextView) tab01.findViewById(R.id.text);
        //进行中
        View tab02 = mInflater.inflate(R.layout.activity_tab_jinxing, null);
        listview2 = (ListViewForScrollView) tab02.findViewById(R.id.list_jinxing);
        PullToRefreshLayout pop1 = ((PullToRefreshLayout) tab02.findViewById(R.id.refresh_view));
        // The in-progress page follows the same refresh and load-more pattern, using
        // getFromServer1, js_request1 and xiala1.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Intent intent = getIntent();
                        String id1 =intent.getStringExtra("id");
                        int id=Integer.valueOf(id1).intValue();
                        String kaishi1 = intent.getStringExtra("kaishi");
                        String jieshu1 = intent.getStringExtra("jieshu");
                        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId", 0);
                        try {
                            // Shares the same pageNum counter as the other pages, so paging on one
                            // page moves the next page number of the others.
                            if (pageNum < 0) {
                                pageNum++;
                            } else {
                                js_request1.put("pageNum", pageNum);
                                pageNum++;
                            }
                            js_request1.put("companyId", companyId);
                            js_request1.put("empId", id);
                            if (tag == 1) {
                                js_request1.put("beginDate", shijian1.getText().toString());
                                js_request1.put("endDate", jiezhi2.getText().toString());
                            } else {
                                js_request1.put("beginDate", kaishi1.toString());
                                js_request1.put("endDate", jieshu1.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // js_request1 is complete at this point, which xiala1 depends on.
                        xiala1();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        text1 = (TextView) tab02.findViewById(R.id.text1);
        // adapter1 starts with an empty list until Analysis1 hands it list2.
        adapter1 = new MyAdapter1(this);
        listview2.setAdapter(adapter1);
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GerenActivity.this, Renwuxiangqing1.class);
                try {
                    intent.putExtra("id",String.valueOf(list2.get(position).getInt("id")));
                    intent.putExtra("tag",String.valueOf(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        //完成
        View tab04 = mInflater.inflate(R.layout.activity_tab_wancheng1, null);
        // The finished page, built from a separate layout and added third.
        listview3 = (ListViewForScrollView) tab04.findViewById(R.id.list_wancheng);
        listview3.setFocusable(false);
        PullToRefreshLayout pop2 = ((PullToRefreshLayout) tab04.findViewById(R.id.refresh_view));
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer2();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Intent intent = getIntent();
                        String id1 =intent.getStringExtra("id");
                        int id=Integer.valueOf(id1).intValue();
                        String kaishi1 = intent.getStringExtra("kaishi");
                        String jieshu1 = intent.getStringExtra("jieshu");
                        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId", 0);
                        try {
                            if (pageNum < 0) {
                                pageNum++;
                            } else {
                                js_request2.put("pageNum", pageNum);
                                pageNum++;
                            }
                            js_request2.put("companyId", companyId);
                            js_request2.put("empId", id);
                            if (tag == 1) {
                                js_request2.put("beginDate", shijian1.getText().toString());
                                js_request2.put("endDate", jiezhi2.getText().toString());
                            } else {
                                js_request2.put("beginDate", kaishi1.toString());
                                js_request2.put("endDate", jieshu1.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        xiala2();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        // adapter2 renders list3, including the degree icon for finished tasks.
        adapter2 = new MyAdapter2(this);
        listview3.setAdapter(adapter2);
        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GerenActivity.this, Renwuxiangqing1.class);
                try {
                    intent.putExtra("id",String.valueOf(list3.get(position).getInt("id")));
                    intent.putExtra("tag",String.valueOf(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        text2 = (TextView) tab04.findViewById(R.id.text2);
        //延迟
        View tab05 = mInflater.inflate(R.layout.activity_tab_yanchi, null);
        // The delayed page, added last, so its pager index is 3.
        listview4 = (ListViewForScrollView) tab05.findViewById(R.id.list_yanchi);
        PullToRefreshLayout pop3 = ((PullToRefreshLayout) tab05.findViewById(R.id.refresh_view));
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer3();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Intent intent = getIntent();
                        String id1 =intent.getStringExtra("id");
                        int id=Integer.valueOf(id1).intValue();
                        String kaishi1 = intent.getStringExtra("kaishi");
                        String jieshu1 = intent.getStringExtra("jieshu");
                        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("companyId", 0);
                        try {
                            if (pageNum < 0) {
                                pageNum++;
                            } else {
                                js_request3.put("pageNum", pageNum);
                                pageNum++;
                            }
                            js_request3.put("companyId", companyId);
                            js_request3.put("empId", id);
                            if (tag == 1) {
                                js_request3.put("beginDate", shijian1.getText().toString());
                                js_request3.put("endDate", jiezhi2.getText().toString());
                            } else {
                                js_request3.put("beginDate", kaishi1.toString());
                                js_request3.put("endDate", jieshu1.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // xiala3 sends js_request3 as filled just above.
                        xiala3();

                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }
        });
        adapter3 = new MyAdapter3(this);
        listview4.setAdapter(adapter3);
        listview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GerenActivity.this, Renwuxiangqing1.class);
                try {
                    intent.putExtra("id",String.valueOf(list4.get(position).getInt("id")));
                    intent.putExtra("tag",String.valueOf(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        text3 = (TextView) tab05.findViewById(R.id.text3);
        // The order of these adds fixes the page indices that the RadioGroup and onPageSelected
        // switches use.
        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab05);
        return viewList;
    }

    //选项1
    private class MyAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so getCount is 0 before the first setdata; afterwards it is the
         * activity's list object, not a copy.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the reference and redraws; calling it again with the same, appended list is how
         * load-more rows appear.
         */
        public void setdata(List<JSONObject> list) {
            arrayList = list;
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
            // Row ids are just positions, so they change when rows are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Standard view-holder reuse: child views are looked up once when a row is inflated
            // and kept in the tag, then reused when the list recycles the row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_quanbu_item, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli = (TextView) convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang = (TextView) convertView.findViewById(R.id.yincang);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.pingjia = (ImageView) convertView.findViewById(R.id.pingjia);
                holder.biaoshi = (ImageView) convertView.findViewById(R.id.biaoshi);
                // The avatar listener is attached only once per inflated row, so it cannot capture
                // a position. It reads the position from the view tag that is reset on every bind.
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GerenActivity.this, GerenxinxiActivity.class);
                        try {
                            // Opens the profile of the task's responsible person, found through
                            // list1 at the stored position.
                            intent.putExtra("id",String.valueOf(list1.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });

                // The holder travels with the recycled row, so the lookups above are skipped on
                // reuse.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Must run on every bind, not only on inflate, otherwise a recycled row's avatar would
            // open the person of the row it showed before.
            holder.imageButton2.setTag(R.id.imageButton2, position);
            try {
                // yincang and renwu are hidden for every row on this page.
                holder.yincang.setVisibility(View.GONE);
                String photo = arrayList.get(position).optString("photo");
                // optString yields an empty string when 'photo' is missing, so both a missing and
                // an empty photo show the default avatar.
                if (photo.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    // Remote avatars are loaded through xutils as circles, with GIF animation
                    // ignored.
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }
                holder.renwu.setVisibility(View.GONE);
                // beginTime, endTime and realName are read with getString, so a row missing any of
                // them throws and the rest of this row keeps values from its previous use.
                holder.text_shijian.setText( arrayList.get(position).getString("beginTime") + "~" + arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).getString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                //奖励
                holder.jiangli.setText("奖励： " + arrayList.get(position).optString("rewardScore"));
                //达标值
                String relValue = arrayList.get(position).optString("relValue");
                // An empty relValue shows "达标值： 0". Otherwise the hours rule applies: "120.0"
                // shows as "120", and a value without '.' is shown as it is.
                if ( relValue.equals("")){
                    holder.textView2.setText("达标值： 0");
                }else{
                    // Without a dot the whole value is kept; with a dot only the part before it.
                    // For example '50.0' gives '50'.
                    String intNumber1 = relValue.indexOf(".") < 0 ? relValue : relValue.substring(0, relValue.indexOf("."));
                    String out2 = relValue.substring(relValue.length() - 1, relValue.length());//返回一个子字符串。
                    if ( out2.equals("0")){
                        holder.textView2.setText("达标值： " + intNumber1);
                    }else{
                        holder.textView2.setText("达标值： " + arrayList.get(position).optString("relValue"));
                    }
                }
                //关联目标
                boolean tag1 = arrayList.get(position).optString("relTargetName").equals("");
                boolean tag2 = arrayList.get(position).optString("relProjectName").equals("");
                // The row counts as unlinked only when both the target name and the project name
                // are empty.
                if (tag2 & tag1) {
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.biaoshi.setVisibility(View.INVISIBLE);
                    // An empty listener replaces any listener left on a recycled row, so tapping
                    // the placeholder text does nothing.
                    holder.mubiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    // A non-empty relTargetId marks the relation as a target; any other linked row
                    // is treated as a project. optString never returns null, so the null test
                    // always passes.
                    if (arrayList.get(position).optString("relTargetId") != null && !arrayList.get(position).optString("relTargetId").equals("")) {
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);//目标
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        final int finalPosition = position;
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GerenActivity.this, MubiaoxingqingActivity2.class);
                                intent.putExtra("tag", String.valueOf(2));
                                // The target id is read back with optInt when clicked, through the
                                // position captured in the final copy. A non-numeric id is sent as
                                // '0'.
                                intent.putExtra("id", String.valueOf(arrayList.get(finalPosition).optInt("relTargetId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        // The project branch uses the project icon, name and id, and opens the
                        // project detail screen instead.
                        holder.biaoshi.setImageResource(R.drawable.xiangmup);//项目
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        final int finalPosition1 = position;
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GerenActivity.this, XiangmuxiangqingActivity1.class);
                                intent.putExtra("id", String.valueOf(arrayList.get(finalPosition1).optInt("relProjectId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                }
                //工时
                String out = arrayList.get(position).optString("hours");
                // "8.0" shows as "8", while "7.5", a value without '.' and an empty value stay as
                // they are.
                String intNumber = out.indexOf(".") < 0 ? out : out.substring(0, out.indexOf("."));
                // The last character is only checked when the hours contain a dot; otherwise out1
                // is empty and the raw value is shown.
                String out1 = out.indexOf(".") < 0 ? "" : out.substring(out.length() - 1, out.length());
                if (out1.equals("0")) {
                    holder.quanzhong.setText("工时(h): " + intNumber);
                } else {
                    holder.quanzhong.setText("工时(h): " + arrayList.get(position).optString("hours"));
                }
                // status drives three things below: whether the rating icon shows, the status
                // icon, text and colour, and whether the day count is visible.
                int status = arrayList.get(position).getInt("status");
                //判断是否显示评价
                if (status == 5) {
                    // The rating icon is only visible for status 5; every other status hides it.
                    holder.pingjia.setVisibility(View.VISIBLE);
                } else {
                    holder.pingjia.setVisibility(View.GONE);
                }
                //进程
                if (status == 0) {
                    // Status codes map to fixed icon, label and colour sets: 0 awaiting
                    // acceptance, 1 awaiting review, 2 in progress, 3 awaiting rating, 4 rejected,
                    // 5 finished, 6 cancelled. Other values leave the recycled row's previous
                    // look.
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                } else if (status == 1) {
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                } else if (status == 2) {
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                } else if (status == 3) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                } else if (status == 4) {
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                } else if (status == 5) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    //绘制评分
                    int degree = arrayList.get(position).optInt("degree");
                    // degree 1 to 4 select one of four rating images; optInt gives 0 for a missing
                    // degree, and then no image is set.
                    if (degree == 1) {
                        holder.pingjia.setImageResource(R.drawable.youziu);
                    } else if (degree == 2) {
                        holder.pingjia.setImageResource(R.drawable.lianghao);
                    } else if (degree == 3) {
                        holder.pingjia.setImageResource(R.drawable.hege);
                    } else if (degree == 4) {
                        holder.pingjia.setImageResource(R.drawable.daigaijin);
                    }
                } else if (status == 6) {
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
                //天数
                if (status == 2 || status == 3 || status == 5) {
                    // The day count shows only for statuses 2, 3 and 5; for status 5 it may be
                    // hidden again further down.
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                } else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                int laveDay = arrayList.get(position).getInt("laveDay");
                // A zero or positive laveDay is shown as days left. For example 4 gives the
                // 'remaining' label and '4天'.
                if (laveDay >= 0) {
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay) + "天");
                } else if (laveDay < -3) {
                    holder.shijian.setText("延迟");
                    // Negative laveDay is shown without its minus sign by dropping the first
                    // character. For example -5 is below -3 and gives '5天' with the serious-delay
                    // note, while -2 gives just '2天'.
                    holder.tianshu.setText(String.valueOf(laveDay).substring(1) + "天" + "(严重延误)");
                } else {
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(laveDay).substring(1) + "天");
                }
                //已完成任务按延迟天数显示
                int delayDay = arrayList.get(position).optInt("delayDay");
                // For finished tasks this overrides the icon, colour and day text chosen above,
                // based on delayDay instead of laveDay.
                if (status == 5) {
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    // delayDay above 0, read with optInt and 0 when missing, shows how many days
                    // late the task was finished, e.g. 3 gives '3天完成'. Otherwise the normal
                    // finished look returns and the day count is hidden.
                    if (delayDay > 0) {
                        holder.shijian.setText("延迟");
                        holder.tianshu.setText(String.valueOf(delayDay) + "天" + "完成");
                    } else {
                        holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                        holder.shenhe.setText("已完成");
                        holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                        holder.shijian.setVisibility(View.INVISIBLE);
                        holder.tianshu.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;

        }

    }


    /**
     * Shared by all four adapters. MyAdapter1 and MyAdapter3 never assign pingjia and never use
     * it.
     */
    public class ViewHolder {
        public TextView text_name;
        public TextView text_shijian;
        public TextView textView2;
        public TextView jiangli;
        public TextView text_xiangqing;
        public TextView shenhe;
        public TextView tianshu;
        public TextView shijian;
        public TextView mubiao;
        public TextView yincang;
        public TextView quanzhong;
        public ImageView renwu;
        public ImageView shenhetu;
        public ImageView pingjia;
        public ImageView imageButton2;
        public ImageView biaoshi;
    }
    //选项2
    private class MyAdapter1 extends BaseAdapter {
        /**
         * Same structure as MyAdapter, but for the in-progress list; the avatar handler reads
         * list2.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list2) {
            arrayList = list2;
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
            final ViewHolder holder;
            // Inflates the same row layout as the other pages, but without looking up the rating
            // image.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_quanbu_item, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli = (TextView) convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang = (TextView) convertView.findViewById(R.id.yincang);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.biaoshi = (ImageView) convertView.findViewById(R.id.biaoshi);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GerenActivity.this, GerenxinxiActivity.class);
                        try {
                            // Indexes list2 with the position stored on the avatar at bind time.
                            intent.putExtra("id",String.valueOf(list2.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset on each bind for the same reason as in MyAdapter: recycled rows must point at
            // their current position.
            holder.imageButton2.setTag(R.id.imageButton2, position);
            // Hidden outside the try block, so these two stay hidden even when a JSON read below
            // throws.
            holder.yincang.setVisibility(View.GONE);
            holder.renwu.setVisibility(View.GONE);
            try {
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }
                //奖励
                holder.jiangli.setText("奖励： " + arrayList.get(position).optString("rewardScore"));
                //达标值
                String relValue = arrayList.get(position).optString("relValue");
                // Same target-value formatting as MyAdapter: empty shows 0, and a trailing zero
                // after a dot is cut.
                if ( relValue.equals("")){
                    holder.textView2.setText("达标值： 0");
                }else{
                    String intNumber1 = relValue.indexOf(".") < 0 ? relValue : relValue.substring(0, relValue.indexOf("."));
                    String out2 = relValue.substring(relValue.length() - 1, relValue.length());//返回一个子字符串。
                    if ( out2.equals("0")){
                        holder.textView2.setText("达标值： " + intNumber1);
                    }else{
                        holder.textView2.setText("达标值： " + arrayList.get(position).optString("relValue"));
                    }
                }
                //关联目标  relTargetName目标   relproName项目
                boolean tag1 = arrayList.get(position).optString("relTargetName").equals("");
                boolean tag2 = arrayList.get(position).optString("relProjectName").equals("");
                // Same linked-target logic as MyAdapter: both names empty means unlinked, and a
                // non-empty relTargetId means target rather than project.
                if (tag2 & tag1) {
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.biaoshi.setVisibility(View.INVISIBLE);
                    holder.mubiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    if (arrayList.get(position).optString("relTargetId") != null && !arrayList.get(position).optString("relTargetId").equals("")) {
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);//目标
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        final int finalPosition = position;
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GerenActivity.this, MubiaoxingqingActivity2.class);
                                intent.putExtra("tag", String.valueOf(2));
                                intent.putExtra("id", String.valueOf(arrayList.get(finalPosition).optInt("relTargetId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        holder.biaoshi.setImageResource(R.drawable.xiangmup);//项目
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        final int finalPosition1 = position;
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GerenActivity.this, XiangmuxiangqingActivity1.class);
                                intent.putExtra("id", String.valueOf(arrayList.get(finalPosition1).optInt("relProjectId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                }
                //工时
                String out = arrayList.get(position).optString("hours");
                String intNumber = out.indexOf(".") < 0 ? out : out.substring(0, out.indexOf("."));
                String out1 = out.indexOf(".") < 0 ? "" : out.substring(out.length() - 1, out.length());
                if (out1.equals("0")) {
                    holder.quanzhong.setText("工时(h): " + intNumber);
                } else {
                    holder.quanzhong.setText("工时(h): " + arrayList.get(position).optString("hours"));
                }
                holder.text_shijian.setText( arrayList.get(position).getString("beginTime") + "~" + arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).getString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));

                //进程
                int status = arrayList.get(position).getInt("status");
                // Same status table as MyAdapter, except that status 5 does not set a rating image
                // on this page.
                if (status == 0) {
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                } else if (status == 1) {
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                } else if (status == 2) {
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                } else if (status == 3) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                } else if (status == 4) {
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                } else if (status == 5) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));

                } else if (status == 6) {
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
                //天数
                if (status == 2 || status == 3) {
                    // Only statuses 2 and 3 show the day count here; status 5 is not included,
                    // unlike the first page.
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                } else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                int laveDay = arrayList.get(position).getInt("laveDay");
                // There is no serious-delay branch on this page: negative values lose their sign,
                // e.g. -6 gives the 'delayed' label and '6天'.
                if (laveDay >= 0) {
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay) + "天");
                } else {
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(laveDay).substring(1) + "天");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;

        }

    }

    //选项3
    private class MyAdapter2 extends BaseAdapter {
        /**
         * Renders finished tasks from list3; it is the only adapter besides MyAdapter that uses
         * the rating image.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter2(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list3) {
            arrayList = list3;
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
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_quanbu_item, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli = (TextView) convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang = (TextView) convertView.findViewById(R.id.yincang);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.pingjia = (ImageView) convertView.findViewById(R.id.pingjia);
                holder.biaoshi = (ImageView) convertView.findViewById(R.id.biaoshi);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GerenActivity.this, GerenxinxiActivity.class);
                        try {
                            // Indexes list3 with the position stored on the avatar at bind time.
                            intent.putExtra("id",String.valueOf(list3.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset on every bind so that recycled rows open the right person.
            holder.imageButton2.setTag(R.id.imageButton2, position);
            holder.yincang.setVisibility(View.GONE);
            holder.renwu.setVisibility(View.GONE);
            try {
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }
                //奖励
                holder.jiangli.setText("奖励： " + arrayList.get(position).optString("rewardScore"));
                //达标值
                String relValue = arrayList.get(position).optString("relValue");
                if ( relValue.equals("")){
                    holder.textView2.setText("达标值： 0");
                }else{
                    String intNumber1 = relValue.indexOf(".") < 0 ? relValue : relValue.substring(0, relValue.indexOf("."));
                    String out2 = relValue.substring(relValue.length() - 1, relValue.length());//返回一个子字符串。
                    if ( out2.equals("0")){
                        holder.textView2.setText("达标值： " + intNumber1);
                    }else{
                        holder.textView2.setText("达标值： " + arrayList.get(position).optString("relValue"));
                    }
                }
                //关联目标  relTargetName目标   relproName项目
                boolean tag1 = arrayList.get(position).optString("relTargetName").equals("");
                boolean tag2 = arrayList.get(position).optString("relProjectName").equals("");
                if (tag2 & tag1) {
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.biaoshi.setVisibility(View.INVISIBLE);
                    holder.mubiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    if (arrayList.get(position).optString("relTargetId") != null && !arrayList.get(position).optString("relTargetId").equals("")) {
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);//目标
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        final int finalPosition = position;
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GerenActivity.this, MubiaoxingqingActivity2.class);
                                intent.putExtra("tag", String.valueOf(2));
                                intent.putExtra("id", String.valueOf(arrayList.get(finalPosition).optInt("relTargetId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        holder.biaoshi.setImageResource(R.drawable.xiangmup);//项目
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        final int finalPosition1 = position;
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GerenActivity.this, XiangmuxiangqingActivity1.class);
                                intent.putExtra("id", String.valueOf(arrayList.get(finalPosition1).optInt("relProjectId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                }
                //工时
                String out = arrayList.get(position).optString("hours");
                String intNumber = out.indexOf(".") < 0 ? out : out.substring(0, out.indexOf("."));
                String out1 = out.indexOf(".") < 0 ? "" : out.substring(out.length() - 1, out.length());
                if (out1.equals("0")) {
                    holder.quanzhong.setText("工时(h): " + intNumber);
                } else {
                    holder.quanzhong.setText("工时(h): " + arrayList.get(position).optString("hours"));
                }
                holder.text_shijian.setText( arrayList.get(position).getString("beginTime") + "~" + arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).getString("realName"));
                // 'name' is read with getString here, while the other adapters use optString, so a
                // missing name throws and the rest of the row is not bound.
                holder.text_xiangqing.setText(arrayList.get(position).getString("name"));
                int status = arrayList.get(position).getInt("status");
                // laveDay is required here and, for finished tasks, counts days late rather than
                // days left.
                int laveDay = arrayList.get(position).getInt("laveDay");
                //判断是否显示评价
                if (status == 5) {
                    // Rating visibility follows status exactly as on the first page.
                    holder.pingjia.setVisibility(View.VISIBLE);
                } else {
                    holder.pingjia.setVisibility(View.GONE);
                }
                //进程
                if (status == 0) {
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                } else if (status == 1) {
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                } else if (status == 2) {
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                } else if (status == 3) {
                    // On this page status 3 uses the in-progress icon and colour, whereas the
                    // other adapters use the finished look for it.
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                } else if (status == 4) {
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                } else if (status == 5) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    //绘制评分
                    int degree = arrayList.get(position).optInt("degree");
                    // Rating images follow the same degree 1 to 4 mapping as MyAdapter.
                    if (degree == 1) {
                        holder.pingjia.setImageResource(R.drawable.youziu);
                    } else if (degree == 2) {
                        holder.pingjia.setImageResource(R.drawable.lianghao);
                    } else if (degree == 3) {
                        holder.pingjia.setImageResource(R.drawable.hege);
                    } else if (degree == 4) {
                        holder.pingjia.setImageResource(R.drawable.daigaijin);
                    }
                } else if (status == 6) {
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
                //天数
                if (status == 5) {
                    // A finished task with laveDay above 0 switches to the delay colours and shows
                    // the days late, e.g. 2 gives '2天完成'.
                    if (laveDay > 0) {
                        holder.shenhetu.setImageResource(R.drawable.yanchi1);
                        holder.shenhe.setText("已完成");
                        holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                        holder.shijian.setText("延迟");
                        holder.tianshu.setText(String.valueOf(laveDay) + "天" + "完成");
                        holder.shijian.setVisibility(View.VISIBLE);
                        holder.tianshu.setVisibility(View.VISIBLE);
                    } else {
                        // Finished on time, or laveDay 0 or below, hides the day text. For other
                        // statuses visibility is not touched, so a recycled row keeps its previous
                        // setting.
                        holder.shijian.setVisibility(View.INVISIBLE);
                        holder.tianshu.setVisibility(View.INVISIBLE);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;

        }

    }


    //选项4
    private class MyAdapter3 extends BaseAdapter {
        /**
         * Renders delayed tasks from list4; it uses the same row layout without the rating image.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter3(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list4) {
            arrayList = list4;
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
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_quanbu_item, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli = (TextView) convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang = (TextView) convertView.findViewById(R.id.yincang);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.biaoshi = (ImageView) convertView.findViewById(R.id.biaoshi);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GerenActivity.this, GerenxinxiActivity.class);
                        try {
                            // Indexes list4 with the position stored on the avatar at bind time.
                            intent.putExtra("id",String.valueOf(list4.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset on every bind so that recycled rows open the right person.
            holder.imageButton2.setTag(R.id.imageButton2, position);
            holder.yincang.setVisibility(View.GONE);
            holder.renwu.setVisibility(View.GONE);
            try {
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }
                //奖励
                holder.jiangli.setText("奖励： " + arrayList.get(position).optString("rewardScore"));
                //达标值
                String relValue = arrayList.get(position).optString("relValue");
                if ( relValue.equals("")){
                    holder.textView2.setText("达标值： 0");
                }else{
                    String intNumber1 = relValue.indexOf(".") < 0 ? relValue : relValue.substring(0, relValue.indexOf("."));
                    String out2 = relValue.substring(relValue.length() - 1, relValue.length());//返回一个子字符串。
                    if ( out2.equals("0")){
                        holder.textView2.setText("达标值： " + intNumber1);
                    }else{
                        holder.textView2.setText("达标值： " + arrayList.get(position).optString("relValue"));
                    }
                }
                //关联目标  relTargetName目标   relproName项目
                boolean tag1 = arrayList.get(position).optString("relTargetName").equals("");
                boolean tag2 = arrayList.get(position).optString("relProjectName").equals("");
                if (tag2 & tag1) {
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.biaoshi.setVisibility(View.INVISIBLE);
                    holder.mubiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    if (arrayList.get(position).optString("relTargetId") != null && !arrayList.get(position).optString("relTargetId").equals("")) {
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);//目标
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        final int finalPosition = position;
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GerenActivity.this, MubiaoxingqingActivity2.class);
                                intent.putExtra("tag", String.valueOf(2));
                                intent.putExtra("id", String.valueOf(arrayList.get(finalPosition).optInt("relTargetId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        holder.biaoshi.setImageResource(R.drawable.xiangmup);//项目
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        final int finalPosition1 = position;
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GerenActivity.this, XiangmuxiangqingActivity1.class);
                                intent.putExtra("id", String.valueOf(arrayList.get(finalPosition1).optInt("relProjectId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                }
                //工时
                String out = arrayList.get(position).optString("hours");
                String intNumber = out.indexOf(".") < 0 ? out : out.substring(0, out.indexOf("."));
                String out1 = out.indexOf(".") < 0 ? "" : out.substring(out.length() - 1, out.length());
                if (out1.equals("0")) {
                    holder.quanzhong.setText("工时(h): " + intNumber);
                } else {
                    holder.quanzhong.setText("工时(h): " + arrayList.get(position).optString("hours"));
                }
                holder.text_shijian.setText( arrayList.get(position).getString("beginTime") + "~" + arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).getString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                // On this page laveDay is printed as it comes, with no sign stripping.
                int laveDay = arrayList.get(position).getInt("laveDay");
                int status = arrayList.get(position).getInt("status");
                // Same status table as MyAdapter1, with no rating image for status 5.
                if (status == 0) {
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                } else if (status == 1) {
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                } else if (status == 2) {
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                } else if (status == 3) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                } else if (status == 4) {
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                } else if (status == 5) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));

                } else if (status == 6) {
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
                //天数
                if (status == 2 || status == 3) {
                    // Day text shows only for statuses 2 and 3; it is still filled in for others
                    // but stays invisible.
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                } else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                // The label is always 'delayed'. Values above 3 get the serious-delay note, e.g. 5
                // gives '5天(严重延误)', while 3 or less gives the plain day count.
                if (laveDay > 3){
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(laveDay) + "天" + "(严重延误)");
                }else {
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(laveDay) + "天");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;

        }

    }

    /**
     * One instance is attached to each popup, so closing any of them by cancel, outside touch or
     * dismiss undoes the dimming.
     */
    class poponDismissListener1 implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full window opacity after the 0.7 dimming set when the popup opened.
            backgroundAlpha(1f);
        }

    }
    /**
     * Pager adapter over a fixed list of prebuilt pages; views are added and removed, never
     * inflated again.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            // Keeps the list built by getData, so the page count is fixed at four.
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for this position to the pager and returns it as the key.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in viewList, so its widgets and adapter
            // state survive being scrolled away.
            container.removeView(viewList.get(position));
        }
    }


}
