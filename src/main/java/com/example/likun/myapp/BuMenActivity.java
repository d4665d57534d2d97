/*
 * Shows task statistics for one organisation unit in two lists: its sub-units, and its employees,
 * each row with a finished count, two ratio texts and three percentage bars (finished, delayed, in
 * progress). onCreate reads the unit id, label and date range from the launching Intent, wires
 * both lists and a date-range popup, then getFromServer posts to home/taskData; Analysis fills
 * list1 and Analysis1 fills list2, and each hands its list to its adapter. Confirming a range in
 * the popup stores it in kaishi1 and jieshu1 and refetches through getFromServer1. Tapping a
 * sub-unit reopens this activity for that unit. Tapping an employee first asks home/checkViewAut
 * through getFromServer2 and opens GerenActivity only when the reply code is 200.
 */
package com.example.likun.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.likun.App;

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
 * Both lists are ListViewForScrollView instances inside one ScrollView, and both adapters are
 * inner classes, so they read the activity's fields and window directly.
 */
public class BuMenActivity extends Activity {
    /**
     * Holds the most recent popup instance; initPopuptWindow replaces it on every open, and the
     * popup's buttons dismiss it through this field.
     */
    private PopupWindow popWin;
    /**
     * shijian1 and jiezhi2 are the begin and end date labels inside the current popup. They stay
     * null until the popup is first built, and each rebuild replaces them with new views.
     */
    private TextView textView60, jiezhi2, shijian1;
    /**
     * Last date picked in either picker. Both dialogs write these three fields and format from
     * them at once, so the values only ever reflect the most recent pick.
     */
    private int mYear,mMonth,mDay;
/**
 * Confirmed end date in the dashed year-month-day form the popup parses. It starts from the
 * "jieshu" extra and is overwritten when a range is confirmed.
 */
private String jieshu1;
/**
 * Confirmed begin date, same form and life cycle as jieshu1, taken first from the "kaishi" extra.
 */
private String kaishi1;
    /**
     * lv lists the sub-units from list1; lv1 lists the employees from list2.
     */
    private ListViewForScrollView lv,lv1;
    private TextView text_fanhui,text;
    /**
     * kaishi shows the range label. vier is shown or hidden by both parsers, so it follows
     * whichever of them ran last.
     */
    private TextView kaishi,vier;
    /**
     * Label text received in the "kaishi1" extra. While kaishi still shows exactly this text, no
     * new range has been confirmed on this screen, and the click handlers pass the incoming dates
     * on.
     */
    private String riqi;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private ScrollView scrollView;
    /**
     * Parsed rows that the click handlers index by list position. Both are null until the first
     * response is parsed.
     */
    private List<JSONObject> list1 = null,list2 = null;
    /**
     * Request body for home/checkViewAut. The employee click handler writes its keys just before
     * calling getFromServer2, and each later click overwrites the same three keys.
     */
    private JSONObject js_request1 = new JSONObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or each lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bu_men);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        kaishi = (TextView) findViewById(R.id.kaishi);
        vier= (TextView) findViewById(R.id.vier);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back label closes this screen, returning to whatever screen started it.
                BuMenActivity.this.onBackPressed();//返回
                BuMenActivity.this.finish();
            }
        });
        text = (TextView) findViewById(R.id.text);
//        刷新page到顶部
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Scrolls the outer ScrollView to the top when the screen is created.
        scrollView.smoothScrollTo(0, 0);
        //拿到显示的数据
        Intent intent = getIntent();
        // "name" is the unit name shown in the title view text.
        String msg = intent.getStringExtra("name");
        // "kaishi1" carries the ready-made label text, while "kaishi" and "jieshu" carry the raw
        // begin and end dates that the popup parses and the first request sends.
        riqi  = intent.getStringExtra("kaishi1");
        kaishi1=intent.getStringExtra("kaishi");
        jieshu1=intent.getStringExtra("jieshu");
        // The label starts equal to riqi, which is the state the click handlers test for.
        kaishi.setText(riqi);
        text.setText(msg);
        //初始化listview
        lv = (ListViewForScrollView) findViewById(R.id.list_bumen);
        // The adapter starts with an empty list and gets rows only when Analysis calls setdata.
        adapter = new MyAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A sub-unit tap opens a new instance of this same activity for that unit, so the
                // screen nests one level per tap and back returns to the parent unit.
                Intent intent = new Intent(BuMenActivity.this, BuMenActivity.class);
                try {

                    // The id goes out as a string because getFromServer in the child reads it back
                    // with Integer.valueOf.
                    intent.putExtra("id",String.valueOf((list1.get(position).getInt("id"))));

                    intent.putExtra("name",list1.get(position).getString("name"));

                    // If the label still equals riqi, the incoming dates pass through unchanged;
                    // otherwise the popup's current date labels are sent. In both cases the label
                    // text becomes the child's riqi, so the child starts in its own unchanged
                    // state.
                    if( kaishi.getText().toString().equals(riqi) ) {
                        intent.putExtra("kaishi",String.valueOf(kaishi1));
                        intent.putExtra("jieshu",String.valueOf(jieshu1));
                        intent.putExtra("kaishi1",String.valueOf(kaishi.getText().toString()));
                    }else {
                        intent.putExtra("kaishi",String.valueOf(shijian1.getText().toString()));
                        intent.putExtra("jieshu",String.valueOf(jiezhi2.getText().toString()));
                        intent.putExtra("kaishi1",String.valueOf(kaishi.getText().toString()));
                    }
                }catch (JSONException e){
                    // startActivity still runs after this catch, so a row whose id or name cannot
                    // be read opens the child without those extras.
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        //部门员工动态加载
        lv1 = (ListViewForScrollView) findViewById(R.id.list_qiye1);
        // Employee rows come from list2, which Analysis1 hands to this adapter.
        adapter1 = new MyAdapter1(this);
        lv1.setAdapter(adapter1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The client and company ids come from the private "config" preferences and fall
                // back to 0 when never stored.
                SharedPreferences sharedPreferences= getSharedPreferences("config",MODE_PRIVATE);
                int id1= sharedPreferences.getInt("id",0);
                int companyId= sharedPreferences.getInt("companyId",0);
                try {
                    js_request1.put("clientId", id1);
                    js_request1.put("companyId", companyId);
                    // Whether this client may view the employee is decided by the server;
                    // getFromServer2 sends this body and opens the employee screen only on a 200
                    // code.
                    js_request1.put("empId", list2.get(position).getInt("empId"));
                    // getFromServer2 reads js_request1 as it is now, so all three put calls must
                    // come before it.
                    getFromServer2(position);
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });
        //弹出筛选列表
        textView60 = (TextView) findViewById(R.id.textView60);
        // The filter label opens the date-range popup.
        textView60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every tap. shijian1 and jiezhi2 are replaced by fresh
                // views reset to the last confirmed begin and end dates, or the incoming ones.
                initPopuptWindow();
                // initPopuptWindow must run first, since it creates the popWin being shown here.
                popWin.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
            }
        });
        // The first load takes its range from the Intent extras, not from the fields the popup
        // changes.
        getFromServer();
    }

    //    修改PopupWindow之外的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // The alpha of the whole activity window is changed, from 0 (transparent) to 1 (opaque);
        // 0.7 dims the screen behind the popup and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //展示弹出筛选列表的具体-----------------------------------------------------------------------
    protected void initPopuptWindow() {

        // 获取自定义布局文件popwin_shijian.xml的视图

        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popwin_shijian, null,

                false);

        // 创建PopupWindow实例,MATCH_PARENT,WRAP_CONTENT分别是宽度和高度

        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //解决popupWindow输入法挡住输入框
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // With ADJUST_RESIZE the popup is resized rather than covered when the soft keyboard
        // opens.
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置动画效果，R.style.PopupAnimation动画，在style中定义

        popWin.setAnimationStyle(R.style.PopupAnimation);

        // update is called before the popup is shown; the show call in the filter label's handler
        // displays it.
        popWin.update();

        //设置PopupWindow可聚焦（获取焦点）
        popWin.setFocusable(true);

//        设置半透明背景

        backgroundAlpha(0.7f);

        //添加pop窗口关闭事件，设置background lighter

        popWin.setOnDismissListener(new poponDismissListener1());

        // Cancel only closes the popup; kaishi1, jieshu1 and the label keep their confirmed
        // values.
        Button quxiao = (Button)popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }

        });
        //查询
        Button queding  = (Button)popupWindow_view.findViewById(R.id.queding);
        // Confirm turns the popup dates into the label, stores them as the confirmed range and
        // refetches.
        queding.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Dashes become dots for display only, so the label reads begin~end with dots, for
                // example "yyyy.MM.dd~yyyy.MM.dd".
                String out = shijian1.getText().toString().replaceAll("-", ".");
                String out1 = jiezhi2.getText().toString().replaceAll("-", ".");
                // kaishi here is the activity's label field: the local RelativeLayout of the same
                // name is declared further down, and a local name only takes effect from its
                // declaration.
                kaishi.setText(out  + "~" + out1);
                // The dashed form is stored, not the dotted label, because the next popup build
                // parses these strings at fixed offsets.
                kaishi1 = shijian1.getText().toString();
                jieshu1 = jiezhi2.getText().toString();
                // getFromServer1 reads shijian1 and jiezhi2 directly, so it runs while they still
                // hold the confirmed dates; dismissing afterwards does not clear them.
                getFromServer1();
                popWin.dismiss();
            }

        });
        // Each build fills the begin label from kaishi1, so an unconfirmed pick from a cancelled
        // popup is not carried into the next one.
        shijian1= (TextView)popupWindow_view.findViewById(R.id.shijian1);
        shijian1.setText(kaishi1);
        // The fixed offsets take the year from characters 0-3, the month from 5-6 and the day from
        // 8-9. A shorter or non-numeric kaishi1 throws here, before the popup is ever shown.
        int nian= Integer.parseInt(kaishi1.substring(0,4));
        int yue= Integer.parseInt(kaishi1.substring(5,7));
        int ri= Integer.parseInt(kaishi1.substring(8,10));
        // The row around the begin date opens the picker; only the label inside it changes.
        RelativeLayout kaishi = (RelativeLayout) popupWindow_view.findViewById(R.id.shijian);
        kaishi.setOnClickListener(new View.OnClickListener(){

            @Override

            public void onClick(View v) {
                // DatePickerDialog takes a zero-based month, hence yue-1 as the starting month;
                // onDateSet also reports a zero-based month, and 1 is added back when formatting.
                DatePickerDialog dialog = new DatePickerDialog(BuMenActivity.this,
                        new DatePickerDialog.OnDateSetListener(){
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The shared picker fields are written first and the label is
                                // formatted from them at once.
                                BuMenActivity.this.mYear=year;
                                BuMenActivity.this.mMonth=monthOfYear;
                                BuMenActivity.this.mDay=dayOfMonth;
                                // Month and day are padded to two digits so the text keeps the
                                // offsets parsed on the next open: month index 2 gives "03", day 7
                                // gives "07".
                                shijian1.setText(new StringBuilder().append(mYear)
                                        .append("-")
                                        .append((mMonth+1)<10?"0"+(mMonth+1):(mMonth+1)).append("-")
                                        .append((mDay<10)?"0"+mDay:mDay));
                            }



                        }
                        ,nian,yue-1,ri);
                // Picking only changes the label in the popup; nothing is sent until confirm.
                dialog.show();
            }

        });
        // The end label is filled and parsed the same way as the begin label, from jieshu1.
        jiezhi2= (TextView)popupWindow_view.findViewById(R.id.jiezhi2);
        jiezhi2.setText(jieshu1);
        // Same fixed-offset parse as for the begin date; jieshu1 must have the same ten-character
        // dashed form.
        int nian1= Integer.parseInt(jieshu1.substring(0,4));
        int yue1= Integer.parseInt(jieshu1.substring(5,7));
        int ri1= Integer.parseInt(jieshu1.substring(8,10));
        // The row around the end date opens its own picker.
        RelativeLayout jiezhi = (RelativeLayout) popupWindow_view.findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener(){

            @Override

            public void onClick(View v) {
                // Same as the begin picker, but the formatted result goes to jiezhi2; both pickers
                // share mYear, mMonth and mDay.
                DatePickerDialog dialog = new DatePickerDialog(BuMenActivity.this,
                        new DatePickerDialog.OnDateSetListener(){
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Overwrites whatever the begin picker left in the shared fields.
                                BuMenActivity.this.mYear=year;
                                BuMenActivity.this.mMonth=monthOfYear;
                                BuMenActivity.this.mDay=dayOfMonth;
                                // Padded the same way as the begin date, so jieshu1 can be parsed
                                // after confirm.
                                jiezhi2.setText(new StringBuilder().append(mYear)
                                        .append("-")
                                        .append((mMonth+1)<10?"0"+(mMonth+1):(mMonth+1)).append("-")
                                        .append((mDay<10)?"0"+mDay:mDay));
                            }



                        }
                        ,nian1,yue1-1,ri1);
                // As with the begin date, the choice stays local to the popup until confirm.
                dialog.show();
            }

        });

    }

    //    弹出筛选列表关闭事件---------------------------------------------------------------------------------
    class poponDismissListener1 implements PopupWindow.OnDismissListener{



        @Override

        public void onDismiss() {

            // Undoes the 0.7 dim that initPopuptWindow applies, each time the popup closes.
            backgroundAlpha(1f);

        }



    }
    //初始化列表数据----------------------------------------------------------------------------------------
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // list1 is replaced before validation. If a row fails, the exception leaves before
        // setdata, so the adapter keeps its previous rows while list1 holds the partial list.
        list1 =new ArrayList<>();
        JSONObject json = new JSONObject(jsonStr);
        // A response without a "taskData" object throws here and nothing changes; a missing
        // orgDatas array is treated as empty below.
        JSONObject orgInfo = json.getJSONObject("taskData");
        JSONArray orgs1 =  orgInfo.optJSONArray("orgDatas");
        if(orgs1 == null){
            orgs1 = new JSONArray();
        }
        // Analysis1 writes the same vier flag, so its final state follows whichever parser runs
        // last.
        if(orgs1.length()==0){
            vier.setVisibility(View.GONE);
        }else {
            vier.setVisibility(View.VISIBLE);
        }
        for(int i=0;i<orgs1.length();i++) {
            JSONObject jsonObject = orgs1.getJSONObject(i);
            //检查必需字段，缺失时抛出JSONException
            jsonObject.optString("name");
            jsonObject.getInt("id");
            jsonObject.getInt("processing");
            jsonObject.getInt("finish");
            jsonObject.getInt("delay");
            jsonObject.optInt("jsRatio");
            jsonObject.optInt("yxRatio");
            jsonObject.getInt("proRatio");
            jsonObject.getInt("finRatio");
            jsonObject.getInt("delRatio");
            jsonObject.getInt("finishNum");
            // The row object itself is stored, so the adapter and the click handlers read the same
            // JSONObject.
            list1.add(jsonObject);
        }
        // The adapter takes this list instance and redraws from it.
        adapter.setdata(list1);
        return list1;
    }
    //初始化员工列表数据----------------------------------------------------------------------------------------
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // Same scheme as Analysis, for the "empDatas" array into list2.
        list2 =new ArrayList<>();
        JSONObject json = new JSONObject(jsonStr);
        JSONObject orgInfo = json.getJSONObject("taskData");
        JSONArray orgs1 =  orgInfo.optJSONArray("empDatas");
        if(orgs1 == null){
            orgs1 = new JSONArray();
        }
        // Shares vier with Analysis; the last parser to run decides whether it shows.
        if(orgs1.length()==0){
            vier.setVisibility(View.GONE);
        }else {
            vier.setVisibility(View.VISIBLE);
        }
        for(int i=0;i<orgs1.length();i++) {
            JSONObject jsonObject = orgs1.getJSONObject(i);
            //检查必需字段，缺失时抛出JSONException
            jsonObject.optString("empName");
            jsonObject.optString("posName");
            jsonObject.getInt("empId");
            jsonObject.getInt("processing");
            jsonObject.getInt("finish");
            jsonObject.getInt("delay");
            jsonObject.optInt("jsRatio");
            jsonObject.optInt("yxRatio");
            jsonObject.getInt("proRatio");
            jsonObject.getInt("finRatio");
            jsonObject.getInt("delRatio");
            jsonObject.getInt("finishNum");
            jsonObject.optString("photo");
            // Each employee row is kept as the parsed JSONObject for the adapter and for the empId
            // lookups on click.
            list2.add(jsonObject);
        }
        // MyAdapter1 now draws from this exact list.
        adapter1.setdata(list2);
        return list2;
    }
    /**
     * Binds list1 rows to list_qiye_item: the unit name with a two-character badge, the finished
     * count, two ratio texts and three bars sized against the screen width.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Starts empty so getCount returns 0 before the first response arrives.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1) {
            // The caller's list is stored, not copied, and notifyDataSetChanged makes the ListView
            // ask getCount and getView again.
            this.arrayList = list1;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The row count is the size of the last list handed over through setdata.
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0, so the click handlers index list1
            // directly by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when there is none to recycle; its child views are
            // looked up once and kept in the tag.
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
                holder.jindutiao1= (TextView) convertView.findViewById(R.id.jindutiao1);
                holder.jindutiao2 = convertView.findViewById(R.id.jindutiao2);
                holder.jindutiao11= (TextView) convertView.findViewById(R.id.jindutiao11);
                holder.jindutiao22 = convertView.findViewById(R.id.jindutiao22);
                holder.jindutiao111= (TextView) convertView.findViewById(R.id.jindutiao111);
                holder.jindutiao222 = convertView.findViewById(R.id.jindutiao222);
                holder.panduan = (RelativeLayout) convertView.findViewById(R.id.panduan);
                convertView.setTag(holder);
            } else {
                // A recycled row keeps the previous row's text, widths and visibility, which is
                // why each branch below sets visibility explicitly.
                holder = (ViewHolder) convertView.getTag();
            }
            //获得屏幕的宽
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();
            double a = Double.valueOf(width);
            // The full bar length is 78.5% of the display width in pixels, truncated: a 1080-pixel
            // width gives 847.8, stored as 847.
            int view = (int) (a * 0.785);
            try {
                holder.bumen.setText(arrayList.get(position).optString("name"));
                // A name of four characters shows its first two in the badge; two or fewer show
                // whole, and a missing name gives "".
                if(arrayList.get(position).optString("name").length() > 2){
                    String str = arrayList.get(position).optString("name").substring(0,2);
                    holder.imageView39.setText(str);
                }else {

                    holder.imageView39.setText( arrayList.get(position).optString("name"));
                }
                int proRatio = arrayList.get(position).getInt("proRatio");
                int finRatio = arrayList.get(position).getInt("finRatio");
                int delRatio = arrayList.get(position).getInt("delRatio");
                // The single | evaluates all three comparisons and ! negates the result, so this
                // branch runs only when all three ratios are 0.
                if (!(proRatio != 0 | finRatio != 0 | delRatio != 0)) {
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

                }else {
                    // Any nonzero ratio shows the counts and ratio texts again, which matters for
                    // a recycled row that had them hidden.
                    holder.zanwu.setVisibility(View.GONE);
                    holder.wancheng.setVisibility(View.VISIBLE);
                    holder.wanchengshu.setVisibility(View.VISIBLE);
                    // optString gives the number in text form, and "" when the key is absent.
                    String finishNum = arrayList.get(position).optString("finishNum");
                    holder.wanchengshu.setText(finishNum);

                    holder.jishi.setVisibility(View.VISIBLE);
                    holder.lv.setVisibility(View.VISIBLE);
                    // jsRatio without a decimal point, such as "0", is shown as is.
                    // When its last character is "0", only the part before the point is shown:
                    // "85.0" becomes "85", while "85.5" is shown in full.
                    String jsRatio= arrayList.get(position).optString("jsRatio");
                    // A missing jsRatio comes back as "", which has no point, so the label is left
                    // empty.
                    if(jsRatio.indexOf(".") < 0){
                        holder.lv.setText(jsRatio);
                    }else {
                        String intNumber = jsRatio.substring( 0, jsRatio.indexOf(".") );
                        // Only the last character is tested, not the whole fraction.
                        String out1 = jsRatio.substring( jsRatio.length()-1 , jsRatio.length() );
                        if(out1.equals("0")){
                            holder.lv.setText(intNumber);
                        }else {
                            holder.lv.setText( arrayList.get(position).optString("jsRatio"));
                        }
                    }

                    holder.pinyou.setVisibility(View.VISIBLE);
                    holder.pinyoulv.setVisibility(View.VISIBLE);
                    // yxRatio follows the same rule as jsRatio: as is without a point, otherwise a decimal
                    // string trimmed to its integer part when it ends in "0".
                    String yxRatio= arrayList.get(position).optString("yxRatio");
                    // A missing yxRatio is likewise shown as an empty label.
                    if(yxRatio.indexOf(".") < 0){
                        holder.pinyoulv.setText(yxRatio);
                    }else {
                        String intNumber1 = yxRatio.substring( 0, yxRatio.indexOf(".") );
                        String out2 = yxRatio.substring( yxRatio.length()-1 , yxRatio.length() );
                        if(out2.equals("0")){
                            holder.pinyoulv.setText(intNumber1);
                        }else {
                            holder.pinyoulv.setText( arrayList.get(position).optString("yxRatio"));
                        }
                    }
                    // The percent sign is shown only together with the ratio texts.
                    holder.baifenhao.setVisibility(View.VISIBLE);

                }
                //完成进度条
                if (arrayList.get(position).getInt("finRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    // Width is ratio * view / 100 in integer arithmetic: with view 847 and
                    // finRatio 40, 40*847 = 33880, and /100 gives 338 pixels.
                    holder.jindutiao2.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);
                    // The percentage text is sized to the bar's width and centred on it.
                    holder.jindutiao1.setText(arrayList.get(position).getString("finRatio"));
                    //设置背景色
                    holder.jindutiao2.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.yiwancheng));

                    //百分比
                    holder.jindutiao1.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                } else {
                    // Below 100 the first pair is always shown; a zero ratio hides only the
                    // percentage text, leaving a bar of width 0.
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao2.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);
                    holder.jindutiao2.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.yiwancheng));

                    //百分比
                    holder.jindutiao1.getLayoutParams().width = (arrayList.get(position).getInt("finRatio") * view / 100);
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                    // A zero share hides its text instead of showing "0".
                    if (arrayList.get(position).getInt("finRatio")==0) {
                        holder.jindutiao1.setVisibility(View.GONE);
                    } else {
                        holder.jindutiao1.setText(arrayList.get(position).getString("finRatio"));
                    }
                }
                //延迟进度条
                if (arrayList.get(position).getInt("delRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    // Same width rule: with view 847 and delRatio 100 the bar spans all 847
                    // pixels.
                    holder.jindutiao2.getLayoutParams().width = arrayList.get(position).getInt("delRatio") * view / 100;
                    holder.jindutiao1.setText(arrayList.get(position).getString("delRatio"));
                    holder.jindutiao2.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.yanchi));

                    //百分比
                    holder.jindutiao1.getLayoutParams().width = arrayList.get(position).getInt("delRatio") * view / 100;
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                } else {
                    // The second pair, jindutiao22 with jindutiao11, carries the delayed share and
                    // is made visible again here because a recycled row or an earlier 100 may have
                    // hidden it.
                    holder.jindutiao22.setVisibility(View.VISIBLE);
                    holder.jindutiao11.setVisibility(View.VISIBLE);
                    holder.jindutiao22.getLayoutParams().width = arrayList.get(position).getInt("delRatio") * view / 100;
                    holder.jindutiao22.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.yanchi));

                    //百分比
                    holder.jindutiao11.getLayoutParams().width = arrayList.get(position).getInt("delRatio") * view / 100;
                    holder.jindutiao11.setGravity(Gravity.CENTER);
                    // A delayed share of 0 leaves a bar of width 0 and hides its text.
                    if (arrayList.get(position).getInt("delRatio")==0) {
                        holder.jindutiao11.setVisibility(View.GONE);
                    } else {
                        holder.jindutiao11.setText(arrayList.get(position).getString("delRatio"));
                    }
                }
                //进行中进度条
                if (arrayList.get(position).getInt("proRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    // Same integer width rule with proRatio.
                    holder.jindutiao2.getLayoutParams().width = arrayList.get(position).getInt("proRatio") * view / 100;
                    holder.jindutiao1.setText(arrayList.get(position).getString("proRatio"));
                    holder.jindutiao2.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.jingxingzhong));

                    //百分比
                    holder.jindutiao1.getLayoutParams().width = arrayList.get(position).getInt("proRatio") * view / 100;
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                } else {
                    // The third pair, jindutiao222 with jindutiao111, carries the in-progress
                    // share.
                    holder.jindutiao222.setVisibility(View.VISIBLE);
                    holder.jindutiao111.setVisibility(View.VISIBLE);
                    holder.jindutiao222.getLayoutParams().width = arrayList.get(position).getInt("proRatio") * view / 100;
                    holder.jindutiao222.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.jingxingzhong));

                    //百分比
                    holder.jindutiao111.getLayoutParams().width = arrayList.get(position).getInt("proRatio") * view / 100;
                    holder.jindutiao111.setGravity(Gravity.CENTER);
                    // A zero share hides the text, as in the other two blocks.
                    if ( arrayList.get(position).getInt("proRatio")==0) {
                        holder.jindutiao111.setVisibility(View.GONE);
                    } else {
                        holder.jindutiao111.setText(arrayList.get(position).getString("proRatio"));
                    }
                }
            } catch (JSONException e) {
                // A failed read ends binding for this row at that point; views not yet set keep
                // what the recycled row had.
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Caches a row's child views so each is looked up once per inflated row. jindutiao2,
     * jindutiao22 and jindutiao222 are the coloured bars, and jindutiao1, jindutiao11 and
     * jindutiao111 the percentage texts sized to the same widths.
     */
    public final class ViewHolder {
            public TextView bumen;
            public TextView imageView39;
            public TextView zanwu;
            public TextView wancheng;
            public TextView wanchengshu;
            public TextView jishi;
            public TextView lv;
            public TextView pinyou;
            public TextView pinyoulv;
            public TextView baifenhao;
            public TextView jindutiao1;
            public TextView jindutiao11;
            public RelativeLayout panduan;
            public View jindutiao2;
            public View jindutiao22;
            public TextView jindutiao111;
        public View jindutiao222;
        }

//部门员工动态加载
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Empty until Analysis1 calls setdata, so the employee list starts with no rows.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list2) {
            // Keeps the caller's list, not a copy, and tells the ListView to redraw.
            this.arrayList = list2;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // As in MyAdapter, the click handler reads list2 by position rather than using getItem
            // or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                // The employee row uses its own layout, with an ImageView for the photo where
                // MyAdapter has a text badge.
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
                holder.jindutiao1= (TextView) convertView.findViewById(R.id.jindutiao1);
                holder.jindutiao2 = convertView.findViewById(R.id.jindutiao2);
                holder.jindutiao11= (TextView) convertView.findViewById(R.id.jindutiao11);
                holder.jindutiao22 = convertView.findViewById(R.id.jindutiao22);
                holder.jindutiao111= (TextView) convertView.findViewById(R.id.jindutiao111);
                holder.jindutiao222 = convertView.findViewById(R.id.jindutiao222);
                holder.panduan = (RelativeLayout) convertView.findViewById(R.id.panduan);
                convertView.setTag(holder);
            }else{
                // A recycled row's holder is reused; every field below must be set again for the
                // new position.
                holder = (ViewHolder1) convertView.getTag();
            }
//        进度条参数配置
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();
            double a = Double.valueOf(width);
            // Same bar scale as MyAdapter: 78.5% of the display width, truncated.
            int view = (int) (a * 0.785);
            try {
                String photo = arrayList.get(position).optString("photo");
                // optString yields "" for a missing photo, which selects the default drawable.
                // Both branches set an image, so a recycled row never keeps another employee's
                // photo.
                if(photo.equals("")){
                    holder.imageView39.setImageResource( R.drawable.moren80);
                }else {
                    // Loads the photo through xUtils as a circle with setIgnoreGif set, binding
                    // the result to this row's ImageView.
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView39, photo, options);
                }

                // getString throws when empName or posName is missing, which Analysis1 does not
                // check; the catch then stops binding this row.
                holder.bumen.setText(arrayList.get(position).getString("empName"));
                holder.zhiwei.setText(arrayList.get(position).getString("posName"));
                int proRatio = arrayList.get(position).getInt("proRatio");
                int finRatio = arrayList.get(position).getInt("finRatio");
                int delRatio = arrayList.get(position).getInt("delRatio");
                // As in MyAdapter, this branch runs only when all three ratios are 0 and shows the
                // no-data text.
                if (!(proRatio != 0 | finRatio != 0 | delRatio != 0)) {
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

                }else {
                    // Any nonzero ratio shows the counts and both ratio texts again.
                    holder.zanwu.setVisibility(View.GONE);
                    holder.wancheng.setVisibility(View.VISIBLE);
                    holder.wanchengshu.setVisibility(View.VISIBLE);
                    String finishNum = arrayList.get(position).optString("finishNum");
                    holder.wanchengshu.setText(finishNum);

                    holder.jishi.setVisibility(View.VISIBLE);
                    holder.lv.setVisibility(View.VISIBLE);
                    // jsRatio and yxRatio go through the same point-and-trailing-zero rule as in
                    // MyAdapter.
                    String jsRatio= arrayList.get(position).optString("jsRatio");
                    if(jsRatio.indexOf(".") < 0){
                        holder.lv.setText(jsRatio);
                    }else {
                        String intNumber = jsRatio.substring( 0, jsRatio.indexOf(".") );
                        String out1 = jsRatio.substring( jsRatio.length()-1 , jsRatio.length() );
                        if(out1.equals("0")){
                            holder.lv.setText(intNumber);
                        }else {
                            holder.lv.setText( arrayList.get(position).optString("jsRatio"));
                        }
                    }

                    holder.pinyou.setVisibility(View.VISIBLE);
                    holder.pinyoulv.setVisibility(View.VISIBLE);
                    String yxRatio= arrayList.get(position).optString("yxRatio");
                    if(yxRatio.indexOf(".") < 0){
                        holder.pinyoulv.setText(yxRatio);
                    }else {
                        String intNumber1 = yxRatio.substring( 0, yxRatio.indexOf(".") );
                        String out2 = yxRatio.substring( yxRatio.length()-1 , yxRatio.length() );
                        if(out2.equals("0")){
                            holder.pinyoulv.setText(intNumber1);
                        }else {
                            holder.pinyoulv.setText( arrayList.get(position).optString("yxRatio"));
                        }
                    }
                    // The percent sign appears only together with the ratio texts.
                    holder.baifenhao.setVisibility(View.VISIBLE);

                }
                //完成进度条
                if (arrayList.get(position).getInt("finRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    // Width rule as before: with view 847 and finRatio 100 the bar spans the full
                    // 847 pixels.
                    holder.jindutiao2.getLayoutParams().width = arrayList.get(position).getInt("finRatio") * view / 100;
                    holder.jindutiao1.setText(arrayList.get(position).getString("finRatio"));
                    //设置背景色
                    holder.jindutiao2.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.yiwancheng));

                    //百分比
                    holder.jindutiao1.getLayoutParams().width = arrayList.get(position).getInt("finRatio") * view / 100;
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                } else {
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao2.getLayoutParams().width = arrayList.get(position).getInt("finRatio") * view / 100;
                    holder.jindutiao2.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.yiwancheng));

                    //百分比
                    holder.jindutiao1.getLayoutParams().width = arrayList.get(position).getInt("finRatio") * view / 100;
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                    // A zero finished share keeps a bar of width 0 and hides its text.
                    if (arrayList.get(position).getInt("finRatio")==0) {
                        holder.jindutiao1.setVisibility(View.GONE);
                    } else {
                        holder.jindutiao1.setText(arrayList.get(position).getString("finRatio"));
                    }
                }
                //延迟进度条
                if (arrayList.get(position).getInt("delRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    holder.jindutiao2.getLayoutParams().width = arrayList.get(position).getInt("delRatio") * view / 100;
                    holder.jindutiao1.setText(arrayList.get(position).getString("delRatio"));
                    holder.jindutiao2.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.yanchi));

                    //百分比
                    holder.jindutiao1.getLayoutParams().width = arrayList.get(position).getInt("delRatio") * view / 100;
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                } else {
                    // The delayed pair is shown again for every ratio below 100.
                    holder.jindutiao22.setVisibility(View.VISIBLE);
                    holder.jindutiao11.setVisibility(View.VISIBLE);
                    holder.jindutiao22.getLayoutParams().width = arrayList.get(position).getInt("delRatio") * view / 100;
                    holder.jindutiao22.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.yanchi));

                    //百分比
                    holder.jindutiao11.getLayoutParams().width = arrayList.get(position).getInt("delRatio") * view / 100;
                    holder.jindutiao11.setGravity(Gravity.CENTER);
                    if (arrayList.get(position).getInt("delRatio")==0) {
                        holder.jindutiao11.setVisibility(View.GONE);
                    } else {
                        holder.jindutiao11.setText(arrayList.get(position).getString("delRatio"));
                    }
                }
                //进行中进度条
                if (arrayList.get(position).getInt("proRatio") == 100) {
                    holder.jindutiao2.setVisibility(View.VISIBLE);
                    holder.jindutiao1.setVisibility(View.VISIBLE);
                    holder.jindutiao22.setVisibility(View.GONE);
                    holder.jindutiao11.setVisibility(View.GONE);
                    holder.jindutiao222.setVisibility(View.GONE);
                    holder.jindutiao111.setVisibility(View.GONE);

                    holder.jindutiao2.getLayoutParams().width = arrayList.get(position).getInt("proRatio") * view / 100;
                    holder.jindutiao1.setText(arrayList.get(position).getString("proRatio"));
                    holder.jindutiao2.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.jingxingzhong));

                    //百分比
                    holder.jindutiao1.getLayoutParams().width = arrayList.get(position).getInt("proRatio") * view / 100;
                    holder.jindutiao1.setGravity(Gravity.CENTER);
                } else {
                    // The in-progress pair is shown again for every ratio below 100.
                    holder.jindutiao222.setVisibility(View.VISIBLE);
                    holder.jindutiao111.setVisibility(View.VISIBLE);
                    holder.jindutiao222.getLayoutParams().width = arrayList.get(position).getInt("proRatio") * view / 100;
                    holder.jindutiao222.setBackgroundColor(BuMenActivity.this.getResources().getColor(R.color.jingxingzhong));

                    //百分比
                    holder.jindutiao111.getLayoutParams().width = arrayList.get(position).getInt("proRatio") * view / 100;
                    holder.jindutiao111.setGravity(Gravity.CENTER);
                    if ( arrayList.get(position).getInt("proRatio")==0) {
                        holder.jindutiao111.setVisibility(View.GONE);
                    } else {
                        holder.jindutiao111.setText(arrayList.get(position).getString("proRatio"));
                    }
                }
            } catch (JSONException e) {
                // Any read failure stops binding for this row only; other rows are unaffected.
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Holds the employee row's views, as ViewHolder does, adding zhiwei for the position title and
     * an ImageView for the photo.
     */
    public final class ViewHolder1 {
        public TextView bumen;
        public ImageView imageView39;
        public TextView zanwu;
        public TextView zhiwei;
        public TextView wancheng;
        public TextView wanchengshu;
        public TextView jishi;
        public TextView pinyou;
        public TextView pinyoulv;
        public TextView baifenhao;
        public TextView jindutiao1;
        public TextView jindutiao11;
        public RelativeLayout panduan;
        public View jindutiao2;
        public View jindutiao22;
        public TextView jindutiao111;
        public View jindutiao222;
        public TextView lv;
    }
    //初始化页面数据----------------------------------------------------------------------------------------
    public void getFromServer() {
        // Builds the first request from the Intent and preferences, not from the fields, so it
        // always uses the launching screen's range.
        final JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String id1 =  intent.getStringExtra("id");
        // The "id" extra must be a decimal integer string; Integer.valueOf throws otherwise,
        // before any request is made.
        final int id = Integer.valueOf(id1) ;
        // These locals hide the kaishi1 and jieshu1 fields but hold the same extras that onCreate
        // stored in them.
        String kaishi1 = intent.getStringExtra("kaishi");
        String jieshu1 = intent.getStringExtra("jieshu");
        SharedPreferences sharedPreferences= getSharedPreferences("config",MODE_PRIVATE);
        int id1s  = sharedPreferences.getInt("id",0);
        int companyId1  = sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("clientId",id1s);
            js_request.put("companyId",companyId1);
            js_request.put("id",id);
            // Both date extras must be present, since calling toString on a missing one throws
            // outside the try.
            js_request.put("beginDate", kaishi1.toString());
            js_request.put("endDate", jieshu1.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Sub-units and employees come from the same endpoint in a single response.
        RequestParams params = new RequestParams(App.jiekou + "home/taskData");
        params.setAsJsonContent(true);//设置该字段为true，请求参数将以JSON方式直接放在请求BODY中
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong" ,responseInfo.toString());
                try {
                    // The response is parsed here only to see which arrays exist; each parser
                    // parses the text again.
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    JSONObject orgInfo = jsonObject.getJSONObject("taskData");
                    JSONArray orgs1 = orgInfo.optJSONArray("orgDatas");

                    // Both parsers always run at least once, and vier ends as the last one set it.
                    // With both arrays the order is Analysis, Analysis1, Analysis, Analysis1, so
                    // the employee list decides; with only orgDatas it ends on Analysis; with only
                    // empDatas it ends on Analysis1; with neither it ends on Analysis, which hides
                    // vier.
                    if(orgs1 ==null){
                        Analysis1(responseInfo);
                    }else {
                        Analysis(responseInfo);
                        Analysis1(responseInfo);
                    }

                    JSONArray orgs2 = orgInfo.optJSONArray("empDatas");
                    if(orgs2 ==null){
                        Analysis(responseInfo);
                    }else {
                        Analysis(responseInfo);
                        Analysis1(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; both lists keep what they showed before.
                Log.i("shibai" ,ex.toString());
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
     * Refetches for the range just confirmed in the popup. It reads shijian1 and jiezhi2, so it
     * can only run after initPopuptWindow has built them; the unit id still comes from the Intent.
     */
    public void getFromServer1() {
        final JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String id1 =  intent.getStringExtra("id");
        // Same precondition as getFromServer: the "id" extra must parse as an integer.
        int id = Integer.valueOf(id1) ;
        SharedPreferences sharedPreferences= getSharedPreferences("config",MODE_PRIVATE);
        int id2  = sharedPreferences.getInt("id",0);
        int companyId1  = sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("clientId", id2);
            js_request.put("companyId", companyId1);
            js_request.put("id",id);
            // The popup labels already hold the dashed form that the first request sent from the
            // extras.
            js_request.put("beginDate", shijian1.getText().toString());
            js_request.put("endDate", jiezhi2.getText().toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "home/taskData");
        params.setAsJsonContent(true);//设置该字段为true，请求参数将以JSON方式直接放在请求BODY中
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong" ,responseInfo.toString());
                try {

                    // Analysis runs last here, so vier follows the sub-unit list after a refetch.
                    Analysis1(responseInfo);
                    Analysis(responseInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the lists keep the previous range's rows while the label already
                // shows the new range.
                Log.i("shibai" ,ex.toString());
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
     * Asks the server whether the client may view the employee at position. The body is
     * js_request1 as the click handler left it, and position is final so the callback can read
     * list2 with it.
     */
    public void getFromServer2(final int position) {

        RequestParams params = new RequestParams(App.jiekou + "home/checkViewAut");
        params.setAsJsonContent(true);//设置该字段为true，请求参数将以JSON方式直接放在请求BODY中
        params.setBodyContent(js_request1.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong" ,responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // A reply without an integer "code" throws, and the catch ends the callback
                    // with neither navigation nor a dialog.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // Code 200 opens the employee screen with the employee id, name and date
                        // range.
                        Intent intent = new Intent(BuMenActivity.this, GerenActivity.class);
                        try {
                            // list2 is read when the reply arrives, so a refetch that finished in
                            // between would already have replaced it.
                            intent.putExtra("id",String.valueOf((list2.get(position).getInt("empId"))));
                            intent.putExtra("empName",list2.get(position).getString("empName"));
                            // The dates follow the same rule as sub-unit clicks: the incoming
                            // extras while the label equals riqi, otherwise the popup's current
                            // labels.
                            if( kaishi.getText().toString().equals(riqi) ) {
                                intent.putExtra("kaishi",String.valueOf(kaishi1));
                                intent.putExtra("jieshu",String.valueOf(jieshu1));
                                intent.putExtra("kaishi1",String.valueOf(kaishi.getText().toString()));
                            }else {
                                intent.putExtra("kaishi",String. valueOf(shijian1.getText().toString()));
                                intent.putExtra("jieshu",String. valueOf(jiezhi2.getText().toString()));
                                intent.putExtra("kaishi1",String.valueOf(kaishi.getText().toString()));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // As with sub-unit clicks, startActivity runs even when a field read above
                        // failed, with those extras left out.
                        startActivity(intent);

                    } else {
                        // Any other code keeps the user here and shows a dialog saying they may
                        // not view this employee's task data.
                        new AlertDialog.Builder(BuMenActivity.this)
                                .setTitle("温馨提示")//标题
                                .setMessage("对不起,您无权限查看该员工任务数据！")//内容
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai" ,ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }
}
