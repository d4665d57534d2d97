/*
 * Loads the people for a task from the server, lets the user pick one or several, shows the picks
 * in a horizontal strip, and posts a points award with a remark for them. duixiang posts the
 * stored client id and the "id" extra to task/findParAndSer, and Analysis loads the "empList" rows
 * into MyAdapter. Tapping a row toggles its flag in orearMenus and mirrors the change in cityList,
 * which setGridView draws. A row's icon instead selects only that row. Both paths open the popup
 * from initPopuptWindow, whose confirm button validates the points and calls dashang, which posts
 * to task/rewardEmp.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DashangduixiangActivity extends AutoLayoutActivity {
    private ListView list;
    /**
     * Holds the rows parsed by Analysis. It is replaced on every parse and handed to the adapter.
     */
    private List<JSONObject> list1 = null;
    private HorizontalScrollView renyuan;
    private GridView gridView;
    private TextView queding,text_fanhui;
    private MyAdapter adapter;
    /**
     * Holds a selection flag for each list position. It is shared by MyAdapter's getters, the row
     * click handlers and changeState. Keys are row positions, not person ids, and initSelects1
     * sets them all to false whenever a list is loaded.
     */
    private Map<Integer, Boolean> orearMenus=new HashMap<>();
    private PopupWindow popWin;
    /**
     * Both fields are assigned only in initPopuptWindow, so dashang can run only after a popup has
     * been built.
     */
    private EditText jifen,pinyu;//积分减赏、打赏评语
    private View view;
    /**
     * Created just before dashang is called, and dismissed in dashang's success and error
     * callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the people shown in the strip. Entries are added or removed by empId as rows toggle,
     * and changeState replaces them with a single entry.
     */
    private ArrayList<CityItem> cityList =new ArrayList<>();
    /**
     * Set by whichever control opens the popup, so the popup's confirm button sends "emps" in the
     * matching form.
     */
    private int tag=0;//0：单人打赏，1：多选打赏
    /**
     * Rebuilt on each multi-select send to join the chosen ids.
     */
    private StringBuffer stringBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashangduixiang);
        // intview must run first: the adapter it creates is the one Analysis fills when the
        // duixiang response arrives.
        intview();
        duixiang();
    }
    private void intview(){
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashangduixiangActivity.this.onBackPressed();
                finish();
            }
        });
        queding=(TextView)findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi mode: the confirm button will send every checked row, collected by
                // getSelects22.
                tag=1;
                // Builds a fresh popup each time. It dims the window, and the dismiss listener
                // restores it.
                initPopuptWindow();
                // 显示窗口
                popWin.showAtLocation(v, Gravity.CENTER,
                        0, 0);
            }
        });
        view=findViewById(R.id.view);
        renyuan=(HorizontalScrollView)findViewById(R.id.renyuan);
        gridView = (GridView) findViewById(R.id.grid);
        list=(ListView)findViewById(R.id.list);
        adapter=new MyAdapter(this);
        list.setAdapter(adapter);
    }
    /**
     * 选中人员头像名字展示
     */
    private void setGridView() {
        // Sizes the GridView as one long row inside the HorizontalScrollView. For example, 3
        // people at density 2.0 give a width of 3*104*2 = 624 px and a column width of
        // (int)(100*2.0/1.7) = 117 px. An empty cityList gives a width of 0.
        int size = cityList.size();
        int length = 100;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length+4) * density);
        int itemWidth = (int) (length * density/1.7);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(itemWidth); // 设置列表项宽
        gridView.setStretchMode(GridView.NO_STRETCH);

        // One column per item keeps every pick on a single row, so the strip scrolls sideways
        // instead of wrapping.
        gridView.setNumColumns(size); // 设置列数量=列表集合数
        // A new adapter on each call redraws the strip from the current cityList.
        GridViewAdapter adapter = new GridViewAdapter(
                getApplicationContext(), cityList);
        gridView.setAdapter(adapter);
    }
    /**
     * 打赏对象
     */

    public void duixiang(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // The client id comes from the "config" preferences and is 0 when it was never stored.
        int id = sharedPreferences.getInt("id", 0);
        String ID=getIntent().getStringExtra("id");
        // Integer.valueOf throws NumberFormatException when the "id" extra is missing or not
        // numeric, before any request is built.
        int id1=Integer.valueOf(ID);
        try {
            js_request.put("clientId", id);
            js_request.put("id", id1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "task/findParAndSer");
        // Sends the JSON object as the raw request body.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // A response without an "empList" array throws JSONException here and shows
                    // the load-failure toast instead of filling the list.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DashangduixiangActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged, so the list stays empty.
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
     *打赏
     */
    public void dashang(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        // The company id is read from the same preferences and defaults to 0.
        int companyId = sharedPreferences.getInt("companyId", 0);
        String ID=getIntent().getStringExtra("id");
        int id1=Integer.valueOf(ID);
        try {
            js_request.put("clientId", id);
            js_request.put("taskId", id1);
            js_request.put("remark", pinyu.getText().toString());
            js_request.put("companyId", companyId);
            // On the popup path this value has already passed isInteger and the non-zero check, so
            // any non-zero int reaches the server, negatives included.
            js_request.put("integral", Integer.valueOf(jifen.getText().toString()));
            // Single mode: getSelects1 returns the id of the first checked position it finds.
            // After changeState, that is exactly the row whose icon was tapped. It returns 0 if
            // nothing is checked.
            if (tag==0){
                js_request.put("emps", adapter.getSelects1());
            }else {
                // Multi mode: the ids of all checked rows are joined with commas. For example,
                // checked ids 12 and 7 give "12,7", and nothing checked gives an empty string.
                // getSelects22 rebuilds its list on every call inside the loop.
                stringBuffer=new StringBuffer();
                for (int i=0;i<adapter.getSelects22().size();i++){
                    if (i==0){
                        stringBuffer.append(adapter.getSelects22().get(i));
                    }else {
                        stringBuffer.append(","+String.valueOf(adapter.getSelects22().get(i)));
                    }
                }
                // Android's org.json writes an unknown object through its toString, so "emps" goes
                // out as a JSON string here, while the single branch sends a number.
                js_request.put("emps", stringBuffer);
            }

            } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou +"task/rewardEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    String msg=jsonObject.optString("msg");
                    String msgCode=jsonObject.optString("msgCode");
                    // On code 200 the code broadcasts "shuaxin" so other screens can reload,
                    // closes the popup if it is showing, and finishes this screen.
                    if (code==200){
                        progressDialog.dismiss();
                        Toast.makeText(DashangduixiangActivity.this, "打赏成功", Toast.LENGTH_LONG).show();
                        //发送刷新广播
                        Intent intent = new Intent("shuaxin");
                        sendBroadcast(intent);
                        if (popWin != null && popWin.isShowing()) {
                            popWin.dismiss();
                        }
                        finish();
                    }else {
                        progressDialog.dismiss();
                        // When msgCode is "300", the server's own msg is shown. Any other failure
                        // gets a generic failure toast.
                        if (msgCode.equals("300")){
                            Toast.makeText(DashangduixiangActivity.this, msg, Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(DashangduixiangActivity.this, "打赏失败", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    // An unparsable response only closes the progress dialog; no toast is shown.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                progressDialog.dismiss();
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
     * Caches a row's views so a recycled row skips findViewById.
     */
    public class ViewHolder1 {
        ImageView iv_lv_item_head;
        public TextView tv_lv_item_name;
        public ImageView dashang;
        CheckBox mei1;
    }
    /**
     * Keeps each "empList" object whole and in server order, then calls setItem. setItem clears
     * the old rows and resets every selection flag before the list redraws.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1=new ArrayList<>();
        JSONObject jsonObject=new JSONObject(jsonStr);
        JSONArray orgInfo=jsonObject.getJSONArray("empList");
        for (int i=0;i<orgInfo.length();i++){
            JSONObject temp=orgInfo.getJSONObject(i);
            temp.optString("realName");
            temp.optString("photo");
            temp.optString("id");
            list1.add(temp);
        }
        adapter.setItem(list1);
        return list1;
    }
    /**
     * 初始化popWindow
     */
    protected void initPopuptWindow() {
        // Inflated without a parent, so the layout's root sizing comes only from the PopupWindow
        // dimensions below.
        View popupWindow_view = LayoutInflater.from(
                this).inflate(R.layout.pop_dashang, null, false);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Focusable is true so the two
        // EditTexts can take keyboard input.
        popWin = new PopupWindow(popupWindow_view, -1,
                -2, true);
        // 设置输入法模式
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Resize mode lets the soft keyboard push the popup up rather than cover the input fields.
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // Dims the whole activity while the popup is up. poponDismissListener resets the dim on
        // every dismiss, including the close icon and outside taps.
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView quxiao=(ImageView)popupWindow_view.findViewById(R.id.zhongjiangx);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
         // These fields now point at the new popup's views, replacing any from an earlier popup.
         jifen = (EditText)popupWindow_view.findViewById(R.id.jifen);
         pinyu = (EditText)popupWindow_view.findViewById(R.id.pinyu);
        final TextView queding = (TextView)popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty text, then anything Integer.parseInt rejects
                // ("1.5", "abc", "2147483648"), then zero. Only a non-zero int starts the request.
                if (jifen.getText().toString().equals("")){
                    Toast.makeText(DashangduixiangActivity.this, "积分不能为空", Toast.LENGTH_LONG).show();
                }else{
                    if (isInteger(jifen.getText().toString())){
                        if (Integer.valueOf(jifen.getText().toString())!=0) {
                            //设置提示框
                            progressDialog=ProgressDialog.show(DashangduixiangActivity.this,"","正在加载中...");
                            dashang();

                        }else {
                            Toast.makeText(DashangduixiangActivity.this, "积分不能为0或者小数", Toast.LENGTH_LONG).show();
                        }

                    }else {
                        Toast.makeText(DashangduixiangActivity.this, "积分不能为0或者小数", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

    }
    /**
     * Returns true exactly when Integer.parseInt accepts the text: an optional sign and digits
     * within int range. "-5" gives true; "" and "3.0" give false.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    /**
     * Sets the alpha of the whole activity window, from 0 (invisible) to 1 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    class poponDismissListener implements
            PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * A display record for one picked person in the strip. empId is what row unchecking matches on
     * to remove it.
     */
    public class CityItem {
        private String cityName;
        private String photo;
        private int empId;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getEmpId() {
            return empId;
        }

        public void setEmpId(int empId) {
            this.empId = empId;
        }
    }


/**
 * Shows each CityItem as a name and a circular photo. It keeps the list reference it is given,
 * which setGridView passes as cityList itself. It inflates a new view on every call rather than
 * reusing convertView.
 */
public class GridViewAdapter extends BaseAdapter {
    Context context;
    List<CityItem> list = new ArrayList<>();

    public GridViewAdapter(Context _context, List<CityItem> _list) {
        this.list = _list;
        this.context = _context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.gridview, null);
        TextView tvCity = (TextView) view.findViewById(R.id.name);
        ImageView im=(ImageView)view.findViewById(R.id.photo);
        CityItem city = list.get(position);
        tvCity.setText(city.getCityName());
        String photo=city.getPhoto();
        // Photos are cropped to a circle with GIFs ignored, then loaded asynchronously into the
        // ImageView by xUtils.
        ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
        x.image().bind(im, photo, options);
        return view;
    }
}
    /**
     * Binds the loaded people to list rows. Their checked state lives in the outer orearMenus,
     * keyed by row position.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * A null list is ignored. Flags are reset for positions 0 to size-1 of the incoming list.
         * Because setItem clears arrayList first, those positions line up with the rows.
         */
        public void addItem1(List<JSONObject> list3) {
            if (list3 == null) {
                return;
            }
            initSelects1(list3,false);
            arrayList.addAll(list3);
            notifyDataSetChanged();
        }
        public void setItem(List<JSONObject> list3) {
            arrayList.clear();
            addItem1(list3);
        }
        public void initSelects1(List<JSONObject> list3,boolean flag) {
            for (int i = 0; i < list3.size(); i++) {
                orearMenus.put(i, flag);
            }
        }
        /**
         * Returns the realName of the first checked key in HashMap iteration order, or null when
         * nothing is checked. getSelects3 does the same for "photo".
         */
        public String getSelects(){
            String name=null;
            for (Integer key:orearMenus.keySet()){
                if(!orearMenus.get(key)) continue;
                try {
                    name=arrayList.get(key).getString("realName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            return name;
        }
        /**
         * Returns 0 when nothing is checked. Only one id is returned even if several rows are
         * checked.
         */
        public int getSelects1(){
            int id=0;
            for (Integer key:orearMenus.keySet()){
                if(!orearMenus.get(key)) continue;
                try {
                    id=arrayList.get(key).getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            return id;
        }
        /**
         * Collects the realName of every checked row; rows missing the key are left out after a
         * printed stack trace.
         */
        public List<String> getSelects11(){
            List<String> name=new ArrayList<>();
            for (Integer key:orearMenus.keySet()){
                if(orearMenus.get(key)){
                    try {
                        name.add(arrayList.get(key).getString("realName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            return name;
        }
        /**
         * Collects the "id" of every checked row. A row whose id is missing or not an int is left
         * out.
         */
        public List<Integer> getSelects22(){
            List<Integer> id=new ArrayList<>();
            for (Integer key:orearMenus.keySet()){
                if(orearMenus.get(key)){
                    try {
                        id.add(arrayList.get(key).getInt("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            return id;
        }
        public String getSelects3(){
            String name=null;
            for (Integer key:orearMenus.keySet()){
                if(!orearMenus.get(key)) continue;
                try {
                    name=arrayList.get(key).getString("photo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            return name;
        }
        /**
         * Collects the "photo" of every checked row in the same way.
         */
        public List<String> getSelects33(){
            List<String> id=new ArrayList<>();
            for (Integer key:orearMenus.keySet()){
                if(orearMenus.get(key)){
                    try {
                        id.add(arrayList.get(key).getString("photo"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            return id;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries its holder in its tag, so the lookups happen
            // only on first inflate.
            final ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.list_dashang, null);
                holder.dashang=(ImageView)convertView.findViewById(R.id.dashang);
                holder.tv_lv_item_name = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
                holder.mei1 = (CheckBox) convertView.findViewById(R.id.mei1);
                holder.iv_lv_item_head=(ImageView)convertView.findViewById(R.id.iv_lv_item_head);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder1)convertView.getTag();
            }

            try {
                // optString returns "" for a missing photo, which shows the default avatar instead
                // of loading a URL.
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.iv_lv_item_head.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.iv_lv_item_head, photo, options);
                }
                // A missing realName throws here. The catch below still returns the row, but
                // without fresh listeners or checkbox state.
                holder.tv_lv_item_name.setText(arrayList.get(position).getString("realName"));
                // Listeners are set again on each bind so they capture this row's current
                // position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // orearMenus.get(position) is non-null here, because initSelects1 created
                        // a flag for every loaded position.
                        orearMenus.put(position, !orearMenus.get(position));
                        notifyDataSetChanged();
                        // The strip is shown on the first toggle and is never hidden again in this
                        // code.
                        renyuan.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                        CityItem city = new CityItem();
                        // A newly checked row is appended to the strip. An unchecked row has every
                        // entry with its id removed, and i-- keeps the index on the element that
                        // slid down. For example, ids [5,9,5] with 5 unchecked leave [9].
                        if (orearMenus.get(position).equals(true)){
                            city.setCityName(arrayList.get(position).optString("realName"));
                            city.setPhoto(arrayList.get(position).optString("photo"));
                            city.setEmpId(arrayList.get(position).optInt("id"));
                            cityList.add(city);
                            setGridView();
                        }else {
                            for (int i=0;i<cityList.size();i++){
                                if (arrayList.get(position).optInt("id")==cityList.get(i).getEmpId()){
                                    cityList.remove(i);
                                    i--;
                                }
                            }
                            setGridView();
                        }
                    }
                });

                // The icon starts a single award: it switches to single mode, selects only this
                // row, then opens the popup.
                holder.dashang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tag=0;
                        changeState(position);
                        initPopuptWindow();
                        // 显示窗口
                        popWin.showAtLocation(v, Gravity.CENTER,
                                0, 0);
                    }
                });

                // The checkbox mirrors the stored flag, so recycled rows don't show another row's
                // state.
                holder.mei1.setChecked(orearMenus.get(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
        /**
         * Makes the given row the only checked one and resets cityList to that person alone. The
         * strip and the value getSelects1 returns therefore agree before the popup opens.
         */
        void changeState(int position){

            for (int i=0;i<arrayList.size();i++){
                if (i==position){
                    orearMenus.put(i,true);
                }else{
                    orearMenus.put(i,false);
                }
            }
            cityList.clear();
            CityItem city = new CityItem();
            city.setCityName(arrayList.get(position).optString("realName"));
            city.setPhoto(arrayList.get(position).optString("photo"));
            city.setEmpId(arrayList.get(position).optInt("id"));
            cityList.add(city);
            setGridView();
            notifyDataSetChanged();
        }

    }
}
