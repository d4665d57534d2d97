/*
 * Fetches task progress figures from a server and shows them in two lists: one row per entry of
 * orgDatas and one per entry of empDatas, each with stacked ratio bars and two percentage texts.
 * onCreateView shows a loading dialog and wires the tabs, list taps and date popup. It may show a
 * remaining-days dialog (tag "1") and an update reminder with a 10-second countdown (App.flag 1).
 * It then calls getFromServer, after yanchirenwu when App.biaoshi is 1. Each home/taskData reply
 * goes through Analysis, which sets list1, beginDate, beginDate1, shijian and the first adapter,
 * then Analysis1, which sets list2 and the second adapter; the tap handlers later read those same
 * fields to build their intents. Picking dates in the popup reloads both lists through
 * getFromServer1, and an employee tap asks getFromServer2 for permission before opening the detail
 * screen.
 */
package com.example.likun.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.BuMenActivity;
import com.example.likun.myapp.GerenActivity;
import com.example.likun.myapp.ListViewForScrollView;
import com.example.likun.myapp.YanchibaojingrenwuActivity;
import com.example.likun.myapp.YanchibaojingxiangmuActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 任务进度 Fragment
 */
public class RenwuFragment extends Fragment {
    private ListViewForScrollView lv;
    /**
     * Adapter for the first list. Analysis swaps in list1 through setdata, so row positions match
     * list1 indexes.
     */
    private MyAdapter adapter;

    /**
     * Created and started only when the update reminder is shown. Either reminder button cancels
     * it, and its onFinish closes the reminder by itself after ten seconds.
     */
    private TimeCount time;
    /**
     * Shown at the start of onCreateView and closed only in getFromServer's callbacks.
     */
    private ProgressDialog progressDialog;//加载等待框

    /**
     * Outer scroll container. It is scrolled to the top once at creation.
     */
    private ScrollView scrollView;
    /**
     * Second list, fed by adapter1 from list2. Its taps go through the getFromServer2 permission
     * check instead of opening a screen directly.
     */
    private ListViewForScrollView lv1;
    /**
     * Adapter for the second list. Analysis1 swaps in list2 through setdata, including an empty
     * list when empDatas is absent.
     */
    private MyAdapter1 adapter1;


    /**
     * Analysis1 hides it when empDatas is absent or empty and shows it when there is at least one
     * entry.
     */
    private TextView vier;

    /**
     * Holds the dotted date range written by Analysis. Both tap handlers compare its text with
     * shijian to choose which date extras to send.
     */
    private TextView kaishi;
    /**
     * Opens the date popup, but only after both date fields have been filled from a reply.
     */
    private ImageView shezhi;
    /**
     * A new popup instance is built on every tap of shezhi, so its listeners always see the
     * current beginDate and beginDate1.
     */
    private PopupWindow popWin;
    /**
     * Start-date label inside the popup. It is null until initPopuptWindow first runs and holds
     * text in yyyy-MM-dd form.
     */
    private TextView shijian1;
    /**
     * End-date label inside the popup. Same lifecycle and format as shijian1.
     */
    private TextView jiezhi2;
    /**
     * Written by Analysis together with kaishi and given the same text, for example
     * yyyy.MM.dd~yyyy.MM.dd.
     */
    private String shijian;
    /**
     * Raw beginDate from the last parsed reply. initPopuptWindow reads characters 0-3, 5-6 and 8-9
     * of it as year, month and day, so it must be in yyyy-MM-dd form.
     */
    private String beginDate;
    /**
     * Raw endDate from the last parsed reply. It is parsed the same way as beginDate.
     */
    private String beginDate1;

    private RadioGroup radioGroup;
    private FragmentManager manager;
    /**
     * Replaced by a fresh transaction on every tab change.
     */
    private FragmentTransaction tran;

    /**
     * Rows of orgDatas, set by Analysis. It is null until the first parse, and the first list's
     * tap handler indexes it by row position.
     */
    private List<JSONObject> list1 = null;
    /**
     * Rows of empDatas, set by Analysis1. getFromServer2 reads it at the tapped position when the
     * permission reply arrives.
     */
    private List<JSONObject> list2 = null;
    /**
     * Filled by the popup's confirm button and sent by getFromServer1. Each put overwrites the key
     * from the previous confirm. getFromServer uses its own local object of the same name, not
     * this field.
     */
    private JSONObject js_request = new JSONObject();//日期查询参数
    /**
     * Filled on each employee tap and sent by getFromServer2. empId is overwritten on every tap.
     */
    private JSONObject js_request1 = new JSONObject();//员工权限查询参数
    private ImageView fanhui;
    private Button queding;

    /**
     * mYear, mMonth and mDay are shared by both date pickers and hold whichever date was picked
     * last. mMonth is zero-based, as the picker delivers it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * The update-reminder dialog. TimeCount.onFinish dismisses this field, while the
     * remaining-days dialog uses a separate local variable.
     */
    private AlertDialog dlg;

    /**
     * Requires arguments holding a numeric string under "tag". A missing bundle or a non-numeric
     * tag throws at getArguments or Integer.valueOf below. The renwu tab below satisfies this by
     * passing "0".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shown before any request. Only getFromServer dismisses it: at once when a reply
        // arrives, or 1.5 s after a network error. getFromServer1 never touches it.
        progressDialog = ProgressDialog.show(getActivity(),"" ,"正在加载中...");

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view.
        View view = inflater.inflate(R.layout.activity_renwu_fragment, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // Starts the page at its top, not at whichever nested list might take focus.
        scrollView.smoothScrollTo(0,0);

        fanhui = (ImageView) view.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon opens YanchibaojingrenwuActivity instead of finishing this screen.
                Intent intent = new Intent(getActivity(), YanchibaojingrenwuActivity.class);
                startActivity(intent);
            }
        });



        lv = (ListViewForScrollView) view.findViewById(R.id.list_qiye);
        adapter = new MyAdapter(getContext());
        lv.setAdapter(adapter);
        //获取list列表项的点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Extras carry the tapped row's id as a string and its name. The row is read from
                // list1 at the same position the adapter drew.
                Intent intent = new Intent(getActivity(), BuMenActivity.class);

                try {
                    // A missing id or name throws JSONException, which is only logged. The
                    // activity below still starts, with whatever extras were put before the
                    // failure.
                    intent.putExtra("id", String.valueOf(list1.get(position).getInt("id")));
                    intent.putExtra("name", list1.get(position).getString("name"));

                    // When the label still matches shijian, the server's own range is sent, plus
                    // the label text as kaishi1. Otherwise the texts of the popup's two date
                    // labels are sent, and kaishi1 is left out.
                    if (kaishi.getText().toString().equals(shijian)){
                        intent.putExtra("kaishi", String.valueOf(beginDate));
                        intent.putExtra("jieshu", String.valueOf(beginDate1));

                        intent.putExtra("kaishi1", String.valueOf(kaishi.getText().toString()));
                    }else {

                        intent.putExtra("kaishi", String.valueOf(shijian1.getText().toString()));
                        intent.putExtra("jieshu", String.valueOf(jiezhi2.getText().toString()));
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs whether or not the extras above were all added.
                startActivity(intent);



            }
        });


        lv1 = (ListViewForScrollView) view.findViewById(R.id.list_qiye1);
        adapter1 = new MyAdapter1(getContext());
        lv1.setAdapter(adapter1);

        //获取点击事件
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both ids come from the "config" preferences and fall back to 0 when absent.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                int id1 = sharedPreferences.getInt("id", 0);
                int companyId = sharedPreferences.getInt("companyId", 0);

                try {
                    js_request1.put("clientId", id1);
                    js_request1.put("companyId", companyId);
                    // The tapped employee's empId is taken from list2 at the same index as the
                    // row.
                    js_request1.put("empId", list2.get(position).getInt("empId"));
                    // The position is passed on so the reply handler can read the same list2 entry
                    // when it builds the intent.
                    getFromServer2(position);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });



        kaishi = (TextView) view.findViewById(R.id.kaishi);

        shezhi = (ImageView) view.findViewById(R.id.shezhi);
        vier = (TextView) view.findViewById(R.id.vier);
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // beginDate and beginDate1 are set only by Analysis. Until a reply has been
                // parsed, the tap does nothing, and initPopuptWindow never parses an empty string.
                if (beginDate == null || beginDate.isEmpty() || beginDate1 == null || beginDate1.isEmpty()) {
                    return;
                }
                // Builds a fresh popup and dims the window to 0.7 before it is shown.
                initPopuptWindow();
                popWin.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
            }
        });


        //主页下部tab标签的点击事件
        radioGroup = (RadioGroup)view.findViewById(R.id.radiogroup);
        // A transaction takes one commit, so each tab change begins its own.
        manager = getActivity().getSupportFragmentManager();
        // Uses the activity's fragment manager, so the tab switch replaces R.id.content in the
        // host activity, not inside this fragment.
        tran = manager.beginTransaction();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tran = manager.beginTransaction();
                switch(checkedId) {
                    case R.id.renwu:
                        // Re-selecting this tab builds a new instance with tag "0". That gives
                        // onCreateView the numeric argument it needs and skips the remaining-days
                        // dialog.
                        RenwuFragment fragment = new RenwuFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", String.valueOf(0));
                        fragment.setArguments(bundle);
                        tran.replace(R.id.content,fragment);
                        tran.commit();
                        break;
                    case R.id.mubiao:
                        // Each branch replaces whatever fragment is in R.id.content and commits at
                        // once.
                        tran.replace(R.id.content,new MubiaoshujuFragment());
                        radioGroup.check(R.id.mubiao);
                        tran.commit();
                        break;
                    case R.id.xiangmu:
                        tran.replace(R.id.content,new XiangmubaobiaoFragment());
                        radioGroup.check(R.id.xiangmu);
                        tran.commit();
                        break;
                }
            }
        });

        Bundle bundle = getArguments();
        String home = bundle.getString("tag");
        // A tag of 1 shows the remaining-days dialog with effectiveDate and surplusDay from the
        // same bundle. Any other number skips it.
        int out = Integer.valueOf(home);
        if (out == 1) {
            String effectiveDate = bundle.getString("effectiveDate");
            String surplusDay = bundle.getString("surplusDay");
            //剩余时间提示
            final AlertDialog dlg = new AlertDialog.Builder(getActivity(), R.style.NoBackGroundDialog).create();
            // The dialog cannot be cancelled by back or an outside touch, so the image button
            // below is its only way to close.
            dlg.show();
            dlg.setCancelable(false);
            final Window window = dlg.getWindow();
            // The custom layout is set after show(), because the dialog builds its own content
            // when first shown and would replace a layout set earlier.
            window.setContentView(R.layout.pop_shengyushijian);

            TextView riqi = (TextView)window.findViewById(R.id.riqi);
            riqi.setText(effectiveDate);
            TextView tianshu = (TextView)window.findViewById(R.id.tianshu);
            tianshu.setText(surplusDay);



                //取消
                ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
        }



        // Both reminder buttons and the timer's onFinish set App.flag to 2. A later creation
        // therefore skips this block unless App.flag is set back to 1 somewhere else.
        if (App.flag==1){
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            // All three values default to an empty string. An empty nextUpdateTime can never equal
            // today's date below.
            String nextUpdateTime = sharedPreferences.getString("nextUpdateTime", "");
            String weekDay = sharedPreferences.getString("weekDay", "");
            String nextUpdateHour = sharedPreferences.getString("nextUpdateHour", "");

            Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            // Builds today's date as yyyy-MM-dd. Calendar months are zero-based, so 1 is added,
            // and single digits get a leading zero. For example, month index 2 and day 5 become
            // "-03-05".
            StringBuilder mon = new StringBuilder();
            mon.append(year).append("-")
                    .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-")
                    .append((day < 10) ? "0" + day : day);

            // The reminder appears only when the stored nextUpdateTime is exactly today's date in
            // the same format.
            if (nextUpdateTime.equals(String.valueOf(mon))){

                //自定义从10s->0s倒计时
                //init TimeCount 10000ms=10s 1000ms=1s
                time = new TimeCount(10000, 1000);
                // The timer's callbacks arrive later on the main thread, after queding below has
                // been assigned, so onTick can write to it.
                time.start();


                //提示更新
                dlg = new AlertDialog.Builder(getActivity(), R.style.NoBackGroundDialog).create();
                // Stored in the dlg field, not a local, so TimeCount.onFinish can dismiss it.
                dlg.show();
                dlg.setCancelable(false);
                final Window window = dlg.getWindow();
                window.setContentView(R.layout.pop_tishigengxin);

                //更新时间
                TextView shijian = (TextView)window.findViewById(R.id.shijian);
                // Shows the stored date, weekday and hour joined into one line.
                shijian.setText(nextUpdateTime+"(周"+weekDay+")"+nextUpdateHour);




                //取消
                ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets App.flag to 2 and cancels the timer, so onFinish does not later run
                        // on a dialog that is already closed. The confirm button below does the
                        // same.
                        dlg.dismiss();
                        App.flag=2;

                        time.cancel();
                    }
                });

                //确定
                queding = (Button) window.findViewById(R.id.queding);
                // Same closing steps as the image button: dismiss, set App.flag to 2, cancel the
                // countdown.
                queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dlg.dismiss();
                        App.flag=2;

                        time.cancel();
                    }
                });

            }
        }


        // Both branches send the task request. With App.biaoshi 1, yanchirenwu's request goes out
        // first, and its reply may start another activity or call getFromServer a second time.
        if (App.biaoshi == 1){//代表延迟
            yanchirenwu();
            getFromServer();
        }else {//代表任务
            getFromServer();
        }



        return view;
    }


    /**

     * 设置添加屏幕的背景透明度

     * @param bgAlpha

     */

    public void backgroundAlpha(float bgAlpha)



    {

        // The alpha applies to the whole activity window. It is set to 0.7 when a popup is built
        // and back to 1 when the popup is dismissed.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

        lp.alpha = bgAlpha; //0.0-1.0

        getActivity().getWindow().setAttributes(lp);

    }

    /**

     * 创建PopupWindow

     */

    protected void initPopuptWindow()

    {

        // 获取自定义布局文件popwin_shijian.xml的视图

        View popupWindow_view = LayoutInflater.
                from(getActivity()).inflate(R.layout.popwin_shijian, null,
                false);

        // 创建PopupWindow实例

        popWin = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        //解决弹出软键盘，挡住pop of window 的键盘
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        //使用window.setSoftInputMode()方法改变屏幕的显示模式：
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置动画效果

        popWin.setAnimationStyle(R.style.PopupAnimation);

        popWin.update();

        popWin.setFocusable(true);

        // The window is dimmed when the popup is built, before the caller shows it. Only the
        // dismiss listener below restores it.
        backgroundAlpha(0.7f);

        // Every way of closing the popup restores full opacity: cancel, confirm, or a touch
        // outside while it is focusable.
        popWin.setOnDismissListener(new poponDismissListener1());

        //取消
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        // Cancel only closes the popup. js_request and the lists stay unchanged.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        //确定
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User and company ids come from "config" and default to 0, as in the other
                // requests.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                int id1 = sharedPreferences.getInt("id", 0);
                int companyId = sharedPreferences.getInt("companyId", 0);

                try {
                    js_request.put("clientId", id1);
                    js_request.put("companyId", companyId);
                    // The label texts are sent as entered, in yyyy-MM-dd form. No check is made
                    // that the begin date precedes the end date.
                    js_request.put("beginDate", shijian1.getText().toString());
                    js_request.put("endDate", jiezhi2.getText().toString());
                    // getFromServer1 is asynchronous, so the popup closes below before the reply
                    // arrives.
                    getFromServer1();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                popWin.dismiss();
            }
        });

        //开始时间
        shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
        //必须知道请求来的开始时间格式是什么样子的才好截取
        shijian1.setText(beginDate);
        // For text in yyyy-MM-dd form, characters 0-3 give the year, 5-6 the month and 8-9 the
        // day. Shorter or non-numeric text throws here, outside any try block.
        int nian = Integer.parseInt(shijian1.getText().toString().substring(0, 4));
        int yue = Integer.parseInt(shijian1.getText().toString().substring(5, 7));
        int ri = Integer.parseInt(shijian1.getText().toString().substring(8, 10));

        // The picker always opens at the date parsed when the popup was built. A date picked
        // earlier in the same popup does not move it.
        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DatePickerDialog takes a zero-based month, so the parsed month has 1 subtracted.
                DatePickerDialog dialog = new DatePickerDialog(
                        getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Stores the pick in the shared fields, which the end-date picker
                                // also overwrites.
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                // Formats the pick back to yyyy-MM-dd. Month index 0 becomes "01"
                                // and day 9 becomes "09".
                                shijian1.setText(new StringBuilder().append(mYear).append("-")
                                        .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                        .append((mDay < 10) ? "0" + mDay : mDay));
                            }
                        }
                        , nian, yue - 1, ri);
                dialog.show();

            }
        });

        //结束时间
        jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
        //必须知道请求来的结束时间格式是什么样子的才好截取
        jiezhi2.setText(beginDate1);
        // Same yyyy-MM-dd parsing as the start date, applied to beginDate1 through the end-date
        // label.
        int nian1 = Integer.parseInt(jiezhi2.getText().toString().substring(0, 4));
        int yue1 = Integer.parseInt(jiezhi2.getText().toString().substring(5, 7));
        int ri1 = Integer.parseInt(jiezhi2.getText().toString().substring(8, 10));

        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same setup as the start picker, but it opens at the parsed end date and writes
                // into jiezhi2.
                DatePickerDialog dialog = new DatePickerDialog(
                        getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                jiezhi2.setText(new StringBuilder().append(mYear).append("-")
                                        .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                        .append((mDay < 10) ? "0" + mDay : mDay));
                            }
                        }
                        , nian1, yue1 - 1, ri1);
                dialog.show();

            }
        });

    }

    //延迟任务和运行项目接口请求
    public void yanchirenwu(){
        // Body carries clientId and type 0, plus mark 1 when App.biaoshi is 1, which is always the
        // case on the onCreateView path.
        JSONObject js_request0 = new JSONObject();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);

        try {
            js_request0.put("clientId", id);
            js_request0.put("type", 0);
            if (App.biaoshi == 1){
                js_request0.put("mark", 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint is App.jiekou followed by "home/alarmDatas". The same base is used for the
        // other two paths.
        RequestParams params = new RequestParams(App.jiekou+"home/alarmDatas");

        // Sends the body as JSON content, not as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        Log.i("sss",js_request0.toString());
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());

                try {

                    JSONObject jsonObject = new JSONObject(responseInfo);

                    JSONObject orgInfo;
                    orgInfo = jsonObject.getJSONObject("result");

                    // optInt gives 0 when mark is missing, which leads to the getFromServer branch
                    // when list is empty.
                    int mark = orgInfo.optInt("mark");
                    // A missing list throws, the exception is only logged, and App.biaoshi then
                    // stays unchanged.
                    JSONArray orgs1 = orgInfo.getJSONArray("list");

                    // App.biaoshi is reset before branching, so a later creation of this fragment
                    // takes the plain getFromServer path.
                    App.biaoshi = 2;
                    // An empty list with mark 0 triggers another task load. An empty list with any
                    // other mark opens YanchibaojingxiangmuActivity, and a non-empty list opens
                    // YanchibaojingrenwuActivity.
                    if (orgs1.length()==0){
                        if (mark==0){
                            getFromServer();
                        }else {
                            Intent intent = new Intent(getActivity(), YanchibaojingxiangmuActivity.class);
                            startActivity(intent);
                        }

                    }else {
                        Intent intent = new Intent(getActivity(), YanchibaojingrenwuActivity.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Failures are only logged. The onCreateView path has already sent its own task
            // request anyway.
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
     * Parses a taskData reply into the date fields, the range label and list1, then hands list1 to
     * the first adapter. The reply must hold taskData, dateMap and orgDatas, or JSONException
     * propagates to the caller.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // list1 is replaced before parsing starts. If parsing throws, it may hold fewer rows than
        // the adapter is still showing.
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);

        JSONObject orgInfo;
        orgInfo = jsonObject.getJSONObject("taskData");
        //orgInfo1  时间
        JSONObject orgInfo1 = orgInfo.getJSONObject("dateMap");

        // optString yields "" when a date is missing. The guard on shezhi then keeps the popup
        // closed.
        beginDate = orgInfo1.optString("beginDate");
        beginDate1 = orgInfo1.optString("endDate");

        // Turns yyyy-MM-dd into yyyy.MM.dd for display only. The raw forms stay in beginDate and
        // beginDate1 for the popup's parsing.
        String newStr2 = beginDate.replaceAll("-", ".");
        String newStr3 = beginDate1.replaceAll("-", ".");

        //时间显示
        shijian = newStr2 + "~" + newStr3;
        // Same text as shijian, so right after a parse the tap handlers take their first branch.
        kaishi.setText(newStr2 + "~" + newStr3);



        //部门列表数据
        JSONArray orgs1 = orgInfo.getJSONArray("orgDatas");

        // The get calls' results are discarded. A missing or non-integer id, processing, finish,
        // delay, proRatio, finRatio, delRatio or finishNum throws and ends the parse before
        // setdata. The opt calls never throw.
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);

            //部门名称
            name.optString("name");
            //部门id
            name.getInt("id");
            name.getInt("processing");
            name.getInt("finish");
            //延迟
            name.getInt("delay");
            name.optInt("jsRatio");
            name.optInt("yxRatio");
            name.getInt("proRatio");
            name.getInt("finRatio");
            //延迟比率
            name.getInt("delRatio");
            name.getInt("finishNum");


            // The reply's own JSONObject is stored, and the adapter later reads the same keys from
            // it.
            list1.add(name);
        }
        // The adapter receives this same list object, not a copy.
        adapter.setdata(list1);

        return list1;
    }


    /**
     * Parses empDatas from the same taskData reply into list2 and the second adapter. Unlike
     * orgDatas, a missing empDatas is allowed.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo;
        orgInfo = jsonObject.getJSONObject("taskData");
        // optJSONArray returns null when empDatas is missing or not an array. That case empties
        // the second list and hides vier.
        JSONArray orgs1 = orgInfo.optJSONArray("empDatas");
        if (orgs1==null){
            vier.setVisibility(View.GONE);
            adapter1.setdata(list2);
        }
        else {

            // An empty array hides vier but still reaches setdata below with an empty list.
            if (orgs1.length()==0){
                vier.setVisibility(View.GONE);
            }else {
                vier.setVisibility(View.VISIBLE);
            }

            // As in Analysis, the getInt calls throw on a missing or non-integer key, including
            // empId. The adapter then keeps its previous rows.
            for (int i = 0; i < orgs1.length(); i++) {
                JSONObject name = orgs1.getJSONObject(i);

                //员工名称
                name.optString("empName");
                //职位
                name.optString("posName");
                //员工id
                name.getInt("empId");
                name.getInt("processing");
                name.getInt("finish");
                //延迟
                name.getInt("delay");
                name.optInt("jsRatio");
                name.optInt("yxRatio");
                name.getInt("proRatio");
                name.getInt("finRatio");
                //延迟比率
                name.getInt("delRatio");
                name.getInt("finishNum");

                //图片
                name.optString("photo");

                list2.add(name);
            }
            adapter1.setdata(list2);
        }


        return list2;
    }



    /**
     * Sends the default task request, with clientId and companyId only and no dates. A reply with
     * code 200 fills both lists through Analysis and Analysis1.
     */
    public void getFromServer(){
        // This local object shadows the js_request field, so popup dates from an earlier confirm
        // are never sent from here.
        JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        int id1 = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);

        try {
            js_request.put("clientId", id1);
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou+"home/taskData");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());

                // Closed before the code is read, so a reply that is not 200 also ends the loading
                // state, just without filling the lists.
                progressDialog.dismiss();
                try {
                    JSONObject jObject = new JSONObject(responseInfo);
                    // optInt gives 0 when code is missing, which then counts as a failure.
                    int code = jObject.optInt("code");
                    // Only a reply with code 200 is parsed.
                    // Analysis runs before Analysis1, and an exception in the first skips the
                    // second.
                    if(code==200){
                        // Sets the date fields and list1 that Analysis1 and the tap handlers rely
                        // on.
                        Analysis(responseInfo);
                        Analysis1(responseInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("shibai0", ex.toString());

                try {
                    // After a network error the dialog stays up for 1500 ms before closing. Any
                    // NullPointerException while scheduling this is swallowed.
                    Runnable runnable = new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                        }
                    };
                    Handler handler = new Handler();
                    handler.postDelayed(runnable, 1500);
                } catch (NullPointerException e) {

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
     * Sends the js_request field as filled by the popup's confirm button. It differs from
     * getFromServer in three ways: it does not touch the progress dialog, does not check code, and
     * logs errors only.
     */
    public void getFromServer1(){
        RequestParams params = new RequestParams(App.jiekou+"home/taskData");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // Parses without checking code. A reply without taskData throws inside
                    // Analysis, which is only logged.
                    Analysis(responseInfo);
                    Analysis1(responseInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai1",ex.toString());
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
     * Asks the server whether the user may view the employee in js_request1. Code 200 opens
     * GerenActivity for list2 at the given position, and any other code shows a refusal dialog.
     */
    public void getFromServer2(final int position){
        RequestParams params = new RequestParams(App.jiekou+"home/checkViewAut");

        params.setAsJsonContent(true);
        // Sends js_request1 as last filled by the tap handler, including the empId of the tapped
        // row.
        params.setBodyContent(js_request1.toString());

        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                JSONObject jObject= null;
                try {
                    jObject = new JSONObject(responseInfo);
                    // getInt throws when code is missing. That is caught below, so neither the
                    // activity nor the dialog appears.
                    int code = jObject.getInt("code");
                    if(code==200){
                        Intent intent = new Intent(getActivity(), GerenActivity.class);

                        try {
                            // Extras mirror the first list's handler: the empId as a string,
                            // empName, and the date range chosen by the same kaishi and shijian
                            // comparison.
                            intent.putExtra("id", String.valueOf(list2.get(position).getInt("empId")));
                            intent.putExtra("empName", list2.get(position).getString("empName"));

                            if (kaishi.getText().toString().equals(shijian)){
                                intent.putExtra("kaishi", String.valueOf(beginDate));
                                intent.putExtra("jieshu", String.valueOf(beginDate1));

                                intent.putExtra("kaishi1", String.valueOf(kaishi.getText().toString()));
                            }else {

                                intent.putExtra("kaishi", String.valueOf(shijian1.getText().toString()));
                                intent.putExtra("jieshu", String.valueOf(jiezhi2.getText().toString()));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Starts even if building the extras failed part-way.
                        startActivity(intent);
                    }else {
                        // Any code other than 200 gets a one-button notice that only closes
                        // itself.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("温馨提示")
                                .setMessage("对不起,您无权限查看该员工任务数据！")
                                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                    @Override

                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();

                                    }
                                })
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai2",ex.toString());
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
     * Mirrors menu visibility onto the root view: false makes it GONE and true makes it VISIBLE.
     * Before the view exists, getView() is null and nothing changes.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisibile ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Caches one row's views for MyAdapter. jindutiao1, jindutiao11 and jindutiao111 are text
     * labels drawn over the bars jindutiao2, jindutiao22 and jindutiao222. imageView39 is a
     * TextView here.
     */
    public final class ViewHolder {
        public TextView bumen;

        public TextView zanwu;
        public RelativeLayout panduan;

        public TextView wancheng;
        public TextView wanchengshu;
        public TextView jishi;
        public TextView lv;
        public TextView pinyou;
        public TextView pinyoulv;
        public TextView baifenhao;
        public TextView jindutiao1;
        public View jindutiao2;
        public TextView jindutiao11;
        public View jindutiao22;
        public TextView jindutiao111;
        public View jindutiao222;
        public TextView imageView39;

    }

    /**
     * Draws one row per list1 entry. It reads the row's JSONObject keys directly, so every key
     * that Analysis checked with getInt must be present.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Starts empty, so getCount is 0 before the first setdata.
         */
        private List<JSONObject> arrayList = new ArrayList<>();

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        /**
         * Keeps the caller's list by reference and asks the list to redraw.
         */
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return arrayList.size();
        }

        /**
         * getItem and getItemId return fixed values. The tap handlers read list1 by position
         * instead.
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
            // A new row is inflated only when no recycled view is offered, and its holder travels
            // with it as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_qiye_item, null);

                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.imageView39 = (TextView) convertView.findViewById(R.id.imageView39);
                holder.zanwu = (TextView) convertView.findViewById(R.id.zanwu);

                holder.wancheng = (TextView) convertView.findViewById(R.id.wancheng);
                holder.wanchengshu = (TextView) convertView.findViewById(R.id.wanchengshu);
                holder.jishi = (TextView) convertView.findViewById(R.id.jishi);
                holder.lv = (TextView) convertView.findViewById(R.id.lv);
                holder.pinyou = (TextView) convertView.findViewById(R.id.pinyou);
                holder.pinyoulv = (TextView) convertView.findViewById(R.id.pinyoulv);
                holder.baifenhao = (TextView) convertView.findViewById(R.id.baifenhao);

                holder.jindutiao1 = (TextView) convertView.findViewById(R.id.jindutiao1);
                holder.jindutiao2 = convertView.findViewById(R.id.jindutiao2);

                holder.jindutiao11 = (TextView) convertView.findViewById(R.id.jindutiao11);
                holder.jindutiao22 = convertView.findViewById(R.id.jindutiao22);

                holder.jindutiao111 = (TextView) convertView.findViewById(R.id.jindutiao111);
                holder.jindutiao222 = convertView.findViewById(R.id.jindutiao222);

                holder.panduan = (RelativeLayout) convertView.findViewById(R.id.panduan);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Bar widths scale with the display width, not with the list's own width.
            WindowManager wm = getActivity().getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();

            // The full bar length is 78.5% of the screen width. For example, 1080 px gives 847.8,
            // which the cast below truncates to 847.
            double out1 = width*0.785;

            try {
                final int view = (int) out1;


                holder.bumen.setText(arrayList.get(position).getString("name"));

                // Names longer than two characters show only their first two in imageView39. For
                // example, a five-character name shows characters 0-1, while a one- or
                // two-character name shows whole.
                if (arrayList.get(position).getString("name").length()>2){
                    String s1 = arrayList.get(position).getString("name").substring(0, 2);
                    holder.imageView39.setText(s1);
                }else {
                    holder.imageView39.setText(arrayList.get(position).getString("name"));
                }



                // The non-short-circuit & reads all three ratios, so a missing key throws even
                // when the first is non-zero. With all three at 0, the texts are hidden and "暂无数据"
                // shows, and the bar blocks below give every bar width 0.
                if (((arrayList.get(position).getInt("proRatio")) == 0) & ((arrayList.get(position).getInt("finRatio")) == 0) & ((arrayList.get(position).getInt("delRatio")) == 0)) {
                    holder.zanwu.setVisibility(View.VISIBLE);
                    holder.zanwu.setText("暂无数据");

                    holder.jindutiao1.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    holder.jishi.setVisibility(View.GONE);
                    holder.lv.setVisibility(View.GONE);
                    holder.pinyou.setVisibility(View.GONE);
                    holder.pinyoulv.setVisibility(View.GONE);
                    holder.baifenhao.setVisibility(View.GONE);
                    holder.wancheng.setVisibility(View.GONE);
                    holder.wanchengshu.setVisibility(View.GONE);
                } else {
                    holder.zanwu.setVisibility(View.GONE);

                    holder.wancheng.setVisibility(View.VISIBLE);
                    holder.wanchengshu.setVisibility(View.VISIBLE);
                    // finishNum is shown as the string the reply carries.
                    String finishNum = arrayList.get(position).optString("finishNum");
                    holder.wanchengshu.setText(finishNum);

                    holder.jishi.setVisibility(View.VISIBLE);
                    holder.lv.setVisibility(View.VISIBLE);

                    String jsRatio = arrayList.get(position).optString("jsRatio");

                    // A value without a decimal point, such as "0" or "85", is shown as is.
                    // "85.0" shows as "85" and "85.5" stays "85.5".
                    if (jsRatio.indexOf(".") < 0) {

                        holder.lv.setText(jsRatio);
                    } else {//截取小数点以前
                        // substring holds the integer part, used when the last character is "0".
                        String substring = jsRatio.substring(0, jsRatio.indexOf("."));
                        //截取最后一个字符
                        String substring1 = jsRatio.substring(jsRatio.length() - 1, jsRatio.length());

                        if (substring1.equals("0")) {//最后一位等于0，那么截取小数点前
                            holder.lv.setText(substring);
                        } else {
                            holder.lv.setText(jsRatio);
                        }
                    }

                    holder.pinyou.setVisibility(View.VISIBLE);
                    holder.pinyoulv.setVisibility(View.VISIBLE);

                    String yxRatio = arrayList.get(position).optString("yxRatio");

                    // Same rule as jsRatio: a value without "." is shown as is and "85.0"
                    // shows as "85".
                    if (yxRatio.indexOf(".") < 0) {
                        holder.pinyoulv.setText(yxRatio);
                    } else {
                        String substring = yxRatio.substring(0, yxRatio.indexOf("."));
                        String substring1 = yxRatio.substring(yxRatio.length() - 1, yxRatio.length());

                        if (substring1.equals("0")) {//最后一位等于0，那么截取
                            holder.pinyoulv.setText(substring);
                        } else {
                            holder.pinyoulv.setText(yxRatio);
                        }


                    }

                    // The percent sign appears only when the ratios are shown.
                    holder.baifenhao.setVisibility(View.VISIBLE);

                }


                // Three blocks run in order finRatio, delRatio, proRatio, each sizing its bar as
                // ratio * view / 100 with integer division. For example, view 847 and finRatio 40
                // give 33880 / 100 = 338 px. A ratio of 100 instead draws into jindutiao1 and
                // jindutiao2 at full width and hides the other two pairs.
                if (arrayList.get(position).getInt("finRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    holder.jindutiao2.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);
                    holder.jindutiao1.setText(arrayList.get(position).getString("finRatio"));
                    holder.jindutiao2.setBackgroundColor(getResources().getColor(R.color.yiwancheng));
                    holder.jindutiao1.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);
                    holder.jindutiao1.setGravity(Gravity.CENTER);

                }
                else {

                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    // A finRatio of 0 gives width 0, so the bar takes no space.
                    holder.jindutiao2.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);

                    holder.jindutiao2.setBackgroundColor(getResources().getColor(R.color.yiwancheng));
                    holder.jindutiao1.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);
                    holder.jindutiao1.setGravity(Gravity.CENTER);

                    // A 0 ratio hides its label, so no number sits on a bar of width 0.
                    if (arrayList.get(position).getInt("finRatio")==0){
                        holder.jindutiao1.setVisibility(View.GONE);
                    }else {
                        holder.jindutiao1.setText(arrayList.get(position).getString("finRatio"));
                    }


                }

                // A delRatio of 100 reuses jindutiao1 and jindutiao2 with the yanchi color,
                // overwriting whatever the finRatio block put there.
                if (arrayList.get(position).getInt("delRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    holder.jindutiao2.getLayoutParams().width = (arrayList.get(position).getInt("delRatio") * view / 100);
                    holder.jindutiao1.setText(arrayList.get(position).getString("delRatio"));
                    holder.jindutiao2.setBackgroundColor(getResources().getColor(R.color.yanchi));
                    holder.jindutiao1.getLayoutParams().width = (arrayList.get(position).getInt("delRatio") * view / 100);
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                } else {
                    // A later block's else branch makes its own pair visible again after a 100
                    // block hid it. With delRatio 0 here, jindutiao22 stays visible at width 0 and
                    // only its label is hidden.
                    holder.jindutiao22.setVisibility(View.VISIBLE);
                    holder.jindutiao11.setVisibility(View.VISIBLE);
                    holder.jindutiao22.getLayoutParams().width = (arrayList.get(position).getInt("delRatio") * view / 100);

                    holder.jindutiao22.setBackgroundColor(getResources().getColor(R.color.yanchi));
                    holder.jindutiao11.getLayoutParams().width = (arrayList.get(position).getInt("delRatio") * view / 100);
                    holder.jindutiao11.setGravity(Gravity.CENTER);
                    if (arrayList.get(position).getInt("delRatio")==0){
                        holder.jindutiao11.setVisibility(View.GONE);
                    }else {
                        holder.jindutiao11.setText(arrayList.get(position).getString("delRatio"));
                    }

                }


                // Runs last, so a proRatio of 100 decides the final text and color of jindutiao1
                // and jindutiao2.
                if (arrayList.get(position).getInt("proRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);


                    holder.jindutiao2.getLayoutParams().width = (arrayList.get(position).getInt("proRatio") * view / 100);
                    holder.jindutiao1.setText(arrayList.get(position).getString("proRatio"));
                    holder.jindutiao2.setBackgroundColor(getResources().getColor(R.color.jingxingzhong));
                    holder.jindutiao1.getLayoutParams().width = (arrayList.get(position).getInt("proRatio") * view / 100);
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                } else {

                    // With proRatio below 100, the third pair gets width proRatio * view / 100 in
                    // the jingxingzhong color.
                    holder.jindutiao222.setVisibility(View.VISIBLE);
                    holder.jindutiao111.setVisibility(View.VISIBLE);
                    holder.jindutiao222.getLayoutParams().width = (arrayList.get(position).getInt("proRatio") * view / 100);

                    holder.jindutiao222.setBackgroundColor(getResources().getColor(R.color.jingxingzhong));
                    holder.jindutiao111.getLayoutParams().width = (arrayList.get(position).getInt("proRatio") * view / 100);
                    holder.jindutiao111.setGravity(Gravity.CENTER);
                    if (arrayList.get(position).getInt("proRatio")==0){
                        holder.jindutiao111.setVisibility(View.GONE);
                    }else {
                        holder.jindutiao111.setText(arrayList.get(position).getString("proRatio"));
                    }

                }

            } catch (JSONException e) {
                // A missing key stops the row part-way. A recycled view then keeps the values its
                // earlier row set for every step after the failure.
                e.printStackTrace();
            }
            return convertView;
        }


    }


    //创建继承自CountDownTimer类的子类TimeCount
    class TimeCount extends CountDownTimer {

        /**
         * Constructed with a 10000 ms total and a 1000 ms interval for the update reminder.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the ten seconds run out, the reminder closes just as if a button had been
            // pressed, including setting App.flag to 2.
            App.flag = 2;


            dlg.dismiss();

            time.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division of the remaining time. For example, 9400 ms left shows "(9)" after
            // the label.
            queding.setText("确定" + " (" + millisUntilFinished / 1000 + ")");
        }
    }


    /**
     * Same row cache as ViewHolder, plus zhiwei for the position name. imageView39 is an ImageView
     * here, showing the employee photo.
     */
    public final class ViewHolder1 {
        public TextView bumen;

        public TextView zanwu;
        public RelativeLayout panduan;

        public TextView wancheng;
        public TextView wanchengshu;
        public TextView jishi;
        public TextView lv;
        public TextView pinyou;
        public TextView pinyoulv;
        public TextView baifenhao;
        public TextView jindutiao1;
        public View jindutiao2;
        public TextView jindutiao11;
        public View jindutiao22;
        public TextView jindutiao111;
        public View jindutiao222;
        public ImageView imageView39;
        public TextView zhiwei;
    }

    /**
     * Draws one row per list2 entry: photo, empName, posName, and the same ratio texts and three
     * bars as MyAdapter.
     */
    private class MyAdapter1 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        /**
         * Keeps the caller's list by reference and redraws. Analysis1 passes an empty list when
         * empDatas is absent.
         */
        public void setdata(List<JSONObject> list2) {
            this.arrayList = list2;
            notifyDataSetChanged();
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

            ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                // Uses list_qiye_item1, the layout that also holds the zhiwei label and an image
                // view.
                convertView = mInflater.inflate(R.layout.list_qiye_item1, null);

                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.imageView39 = (ImageView) convertView.findViewById(R.id.imageView39);
                holder.zanwu = (TextView) convertView.findViewById(R.id.zanwu);
                holder.zhiwei = (TextView) convertView.findViewById(R.id.zhiwei);

                holder.wancheng = (TextView) convertView.findViewById(R.id.wancheng);
                holder.wanchengshu = (TextView) convertView.findViewById(R.id.wanchengshu);
                holder.jishi = (TextView) convertView.findViewById(R.id.jishi);
                holder.lv = (TextView) convertView.findViewById(R.id.lv);
                holder.pinyou = (TextView) convertView.findViewById(R.id.pinyou);
                holder.pinyoulv = (TextView) convertView.findViewById(R.id.pinyoulv);
                holder.baifenhao = (TextView) convertView.findViewById(R.id.baifenhao);

                holder.jindutiao1 = (TextView) convertView.findViewById(R.id.jindutiao1);
                holder.jindutiao2 = convertView.findViewById(R.id.jindutiao2);

                holder.jindutiao11 = (TextView) convertView.findViewById(R.id.jindutiao11);
                holder.jindutiao22 = convertView.findViewById(R.id.jindutiao22);

                holder.jindutiao111 = (TextView) convertView.findViewById(R.id.jindutiao111);
                holder.jindutiao222 = convertView.findViewById(R.id.jindutiao222);

                holder.panduan = (RelativeLayout) convertView.findViewById(R.id.panduan);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            try {
                String photo = arrayList.get(position).optString("photo");
                // An absent or empty photo shows R.drawable.moren80. Any other value is loaded as
                // a circular image.
                if (photo.equals("")){
                    holder.imageView39.setImageResource(R.drawable.moren80);
                }else {
                    //处理圆形图片：setCircular(true)      忽略gif图 setIgnoreGif(true) 使用缓存setUseMemCache(true)
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).setUseMemCache(true).build();
                    x.image().bind(holder.imageView39, photo, options);
                }


            WindowManager wm = getActivity().getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();

            //进度条的宽度
            double out1 = width*0.785;

                // Same bar length as MyAdapter: 78.5% of the screen width, truncated to an int.
                final int view = (int) out1;

                // getString throws when empName or posName is missing. The rest of the row then
                // keeps its recycled values.
                holder.bumen.setText(arrayList.get(position).getString("empName"));

                holder.zhiwei.setText(arrayList.get(position).getString("posName"));

                // The same all-zero rule as MyAdapter hides the texts and shows the no-data label,
                // leaving every bar at width 0.
                if (((arrayList.get(position).getInt("proRatio")) == 0) & ((arrayList.get(position).getInt("finRatio")) == 0) & ((arrayList.get(position).getInt("delRatio")) == 0)) {
                    holder.zanwu.setVisibility(View.VISIBLE);
                    holder.zanwu.setText("暂无数据");

                    holder.jindutiao1.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    holder.jishi.setVisibility(View.GONE);
                    holder.lv.setVisibility(View.GONE);
                    holder.pinyou.setVisibility(View.GONE);
                    holder.pinyoulv.setVisibility(View.GONE);
                    holder.baifenhao.setVisibility(View.GONE);
                    holder.wancheng.setVisibility(View.GONE);
                    holder.wanchengshu.setVisibility(View.GONE);
                } else {
                    holder.zanwu.setVisibility(View.GONE);

                    holder.wancheng.setVisibility(View.VISIBLE);
                    holder.wanchengshu.setVisibility(View.VISIBLE);
                    String finishNum = arrayList.get(position).optString("finishNum");
                    holder.wanchengshu.setText(finishNum);

                    holder.jishi.setVisibility(View.VISIBLE);
                    holder.lv.setVisibility(View.VISIBLE);

                    // Same jsRatio rule: a value without a decimal point is shown as is, and a
                    // trailing "0" drops the fraction.
                    String jsRatio = arrayList.get(position).optString("jsRatio");

                    // The jsRatio and yxRatio texts follow the same decimal rule as MyAdapter: a
                    // value without "." shows as is, and a trailing "0" drops the fraction.
                    if (jsRatio.indexOf(".") < 0) {

                        holder.lv.setText(jsRatio);
                    } else {//截取小数点以前
                        String substring = jsRatio.substring(0, jsRatio.indexOf("."));
                        //截取最后一个字符
                        String substring1 = jsRatio.substring(jsRatio.length() - 1, jsRatio.length());

                        if (substring1.equals("0")) {//最后一位等于0，那么截取小数点前
                            holder.lv.setText(substring);
                        } else {
                            holder.lv.setText(jsRatio);
                        }
                    }

                    holder.pinyou.setVisibility(View.VISIBLE);
                    holder.pinyoulv.setVisibility(View.VISIBLE);

                    String yxRatio = arrayList.get(position).optString("yxRatio");

                    if (yxRatio.indexOf(".") < 0) {
                        holder.pinyoulv.setText(yxRatio);
                    } else {
                        String substring = yxRatio.substring(0, yxRatio.indexOf("."));
                        String substring1 = yxRatio.substring(yxRatio.length() - 1, yxRatio.length());

                        if (substring1.equals("0")) {//最后一位等于0，那么截取
                            holder.pinyoulv.setText(substring);
                        } else {
                            holder.pinyoulv.setText(yxRatio);
                        }


                    }

                    holder.baifenhao.setVisibility(View.VISIBLE);

                }

                // The three bar blocks repeat MyAdapter's order and arithmetic exactly: fin, then
                // del, then pro, each at ratio * view / 100.
                if (arrayList.get(position).getInt("finRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    holder.jindutiao2.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);
                    holder.jindutiao1.setText(arrayList.get(position).getString("finRatio"));
                    holder.jindutiao2.setBackgroundColor(getResources().getColor(R.color.yiwancheng));
                    holder.jindutiao1.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);
                    holder.jindutiao1.setGravity(Gravity.CENTER);

                }
                else {

                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao2.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);

                    holder.jindutiao2.setBackgroundColor(getResources().getColor(R.color.yiwancheng));
                    holder.jindutiao1.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);
                    holder.jindutiao1.setGravity(Gravity.CENTER);

                    if (arrayList.get(position).getInt("finRatio")==0){
                        holder.jindutiao1.setVisibility(View.GONE);
                    }else {
                        holder.jindutiao1.setText(arrayList.get(position).getString("finRatio"));
                    }


                }

                // A delRatio of 100 takes over jindutiao1 and jindutiao2 with the yanchi color, as
                // in MyAdapter.
                if (arrayList.get(position).getInt("delRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    holder.jindutiao2.getLayoutParams().width = (arrayList.get(position).getInt("delRatio") * view / 100);
                    holder.jindutiao1.setText(arrayList.get(position).getString("delRatio"));
                    holder.jindutiao2.setBackgroundColor(getResources().getColor(R.color.yanchi));
                    holder.jindutiao1.getLayoutParams().width = (arrayList.get(position).getInt("delRatio") * view / 100);
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                } else {
                    holder.jindutiao22.setVisibility(View.VISIBLE);
                    holder.jindutiao11.setVisibility(View.VISIBLE);
                    holder.jindutiao22.getLayoutParams().width = (arrayList.get(position).getInt("delRatio") * view / 100);

                    holder.jindutiao22.setBackgroundColor(getResources().getColor(R.color.yanchi));
                    holder.jindutiao11.getLayoutParams().width = (arrayList.get(position).getInt("delRatio") * view / 100);
                    holder.jindutiao11.setGravity(Gravity.CENTER);
                    if (arrayList.get(position).getInt("delRatio")==0){
                        holder.jindutiao11.setVisibility(View.GONE);
                    }else {
                        holder.jindutiao11.setText(arrayList.get(position).getString("delRatio"));
                    }

                }


                // Running last, a proRatio of 100 sets the final text and color of jindutiao1 and
                // jindutiao2.
                if (arrayList.get(position).getInt("proRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);


                    holder.jindutiao2.getLayoutParams().width = (arrayList.get(position).getInt("proRatio") * view / 100);
                    holder.jindutiao1.setText(arrayList.get(position).getString("proRatio"));
                    holder.jindutiao2.setBackgroundColor(getResources().getColor(R.color.jingxingzhong));
                    holder.jindutiao1.getLayoutParams().width = (arrayList.get(position).getInt("proRatio") * view / 100);
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                } else {

                    holder.jindutiao222.setVisibility(View.VISIBLE);
                    holder.jindutiao111.setVisibility(View.VISIBLE);
                    holder.jindutiao222.getLayoutParams().width = (arrayList.get(position).getInt("proRatio") * view / 100);

                    holder.jindutiao222.setBackgroundColor(getResources().getColor(R.color.jingxingzhong));
                    holder.jindutiao111.getLayoutParams().width = (arrayList.get(position).getInt("proRatio") * view / 100);
                    holder.jindutiao111.setGravity(Gravity.CENTER);
                    if (arrayList.get(position).getInt("proRatio")==0){
                        holder.jindutiao111.setVisibility(View.GONE);
                    }else {
                        holder.jindutiao111.setText(arrayList.get(position).getString("proRatio"));
                    }

                }

            } catch (JSONException e) {
                // A missing ratio key leaves the rest of this row as the recycled view last had
                // it.
                e.printStackTrace();
            }
            return convertView;
        }


    }



    /**
     * Attached to every popup built by initPopuptWindow.
     */
    class poponDismissListener1 implements PopupWindow.OnDismissListener {
        @Override

        public void onDismiss() {

            // Undoes the 0.7 dimming applied when the popup was built.
            backgroundAlpha(1f);

        }
    }



}
