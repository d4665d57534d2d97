/*
 * Lets the user pick a delivery address for a lottery record and save the choice to the server.
 * onResume posts the client id (read from the "config" preferences) to the address-list endpoint,
 * and Analysis puts the returned array into MyAdapter, which keeps one selected flag per row in
 * orearMenus. A row tap makes that row the only selected one. The confirm button opens a popup
 * showing the chosen street; confirming it posts the record id and address id, and a reply with
 * code 200 opens FenxiangActivity. Swiping a row exposes a delete item that posts the address id
 * and drops the row locally.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.swipemenulistview.SwipeMenu;
import com.example.likun.swipemenulistview.SwipeMenuCreator;
import com.example.likun.swipemenulistview.SwipeMenuItem;
import com.example.likun.swipemenulistview.SwipeMenuListView;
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
import org.xutils.x;

public class XuanzedizhiActivity extends AutoLayoutActivity {

    private TextView queding;
    private TextView fanhui;
    private ImageView xinzeng;
    /**
     * Rebuilt each time the confirm popup is opened; the dismiss handlers use this reference to
     * close the popup currently showing.
     */
    private PopupWindow popWin;
    private SwipeMenuListView listview;
    private MyAdapter adapter;
    private ScrollView scrollView;
    /**
     * Created when the save is confirmed and dismissed by every success, failure and parse-error
     * path in getFromServer1.
     */
    private ProgressDialog progressDialog;

    /**
     * Same list object as the adapter's arrayList after Analysis, so removing from it in the
     * delete handler also removes the row from the adapter.
     */
    private List<JSONObject> list1 = null;
    /**
     * X and Y of the last ACTION_DOWN on the list, reset to 0 on ACTION_UP; only the X value
     * decides whether a move is horizontal.
     */
    private int localWigth = 0;
    private int localHeigth = 0;
    /**
     * Reused body for the delete request: the menu handler overwrites its "id" key before each
     * getFromServer2 call.
     */
    private JSONObject js_request1=new JSONObject();

    /**
     * Message 1 refreshes the list after a row is removed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * While 1, getView marks rows whose defaultArea is 1 as selected; a row tap sets 2 so the
     * user's choice is no longer overridden, and each reload through Analysis sets it back to 1.
     */
    private int out=1;//1-不是点击，2-点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanzedizhi);
        intview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate means addresses added or edited in
        // WodexinxiActivity appear when the user returns.
        dizhi();
    }

    //获取收件地址
    public void dizhi(){
        JSONObject js_request=new JSONObject();
        int id;
        SharedPreferences sp=getSharedPreferences("config",MODE_PRIVATE);
        // Client id defaults to 0 when the preference was never written.
        id=sp.getInt("id",0);
        try {
            js_request.put("clientId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params=new RequestParams(App.jiekou+"lottery/addressList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // Runs on the callback thread of the request library, which here also updates
                    // the adapter; a parse failure is only printed and leaves the old rows on
                    // screen.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only logs, so the list keeps its previous content.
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

    //解析收件地址数据
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        List<JSONObject> list1= new ArrayList<JSONObject>();
        JSONObject js=new JSONObject(jsonStr);
        JSONArray jsonArray1;
        // getJSONArray throws when the reply has no "address" array, which the caller catches, so
        // nothing is shown for that reply.
        jsonArray1=js.getJSONArray("address");
        for(int i=0;i<jsonArray1.length();i++){
            JSONObject name=jsonArray1.getJSONObject(i);
            String username = name.optString("userName");
            String phone = name.optString("phone");
            String city = name.optString("city");
            String province = name.optString("province");
            String area = name.optString("area");
            String  strreet= name.optString("street");
            int labelId= name.optInt("labelId");
            int id= name.optInt("id");
            int defaultArea= name.optInt("defaultArea");
            int sex=name.optInt("sex");
            // The raw JSON object is stored as is; getView reads its fields again when drawing
            // each row.
            list1.add(name);
        }
        out=1;
        this.list1 = list1;
        // setdata rebuilds the selection map with every flag false, so a reload discards any
        // earlier tap.
        adapter.setdata(list1);
        return list1;
    }

    //提交确定按钮
    public void getFromServer1(){
        JSONObject js_request=new JSONObject();
        int id1;
        SharedPreferences sp=getSharedPreferences("config",MODE_PRIVATE);
        id1=sp.getInt("id",0);
        String id2 = getIntent().getStringExtra("id");
        // Integer.valueOf throws NumberFormatException if the "id" extra is missing or not
        // numeric, before any request is sent.
        int id= Integer.valueOf(id2);
        try {
            js_request.put("clientId",id1);
            js_request.put("recordId",id);
            // getSelects1 returns the selected row's id as a string; the confirm button only
            // reaches here after getSelects found a selected row.
            js_request.put("id",adapter.getSelects1());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params=new RequestParams(App.jiekou+"lottery/saveAddress");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject js=new JSONObject(responseInfo);
                    int code=js.getInt("code");
                    // Only code 200 counts as success; any other code leaves the user on this
                    // screen with a toast.
                    if(code==200){
                        progressDialog.dismiss();
                        Intent intent=new Intent(XuanzedizhiActivity.this,FenxiangActivity.class);
                        // The record id is forwarded as the original string extra, not the parsed
                        // int.
                        intent.putExtra("id",id2);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so back from the next
                        // screen does not return here.
                        finish();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(XuanzedizhiActivity.this,"选择失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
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

    //删除地址
    public void getFromServer2(){
        RequestParams params=new RequestParams(App.jiekou+"lottery/delAddress");
        params.setAsJsonContent(true);
        // The body is whatever the menu handler last put into js_request1, so the "id" must be set
        // before this call.
        params.setBodyContent(js_request1.toString());
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                // The reply is only logged; the row has already been removed locally whatever the
                // server answers.
                Log.i("chenggong",responseInfo.toString());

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
     * Changes the alpha of the whole activity window: 0.6 dims it behind the popup and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full brightness whenever the popup closes, whether by the cancel button, the
     * confirm button or touching outside.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Must be called before each showAtLocation, since it creates a new popup and reads the
     * current selection into its text.
     */
    protected void initPopuptWindow2() {
        // 这里是获取自定义布局的视图
        View popupWindow_view = LayoutInflater.from(XuanzedizhiActivity.this).inflate(R.layout.pop_queding, null, false);
        // The last argument makes the popup focusable, so touches outside it and the back key
        // dismiss it.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());

        Button quxiao=(Button)popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        TextView tishi=(TextView)popupWindow_view.findViewById(R.id.tishi);
        tishi.setText("你确定要选择该地址吗？");
        TextView yuju=(TextView)popupWindow_view.findViewById(R.id.yuju);
        // Shows only the street of the selected row, taken from getSelects.
        yuju.setText(adapter.getSelects());
        Button queding=(Button)popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed first, and the progress dialog stays up until the save reply
                // or an error arrives.
                popWin.dismiss();
                progressDialog= ProgressDialog.show(XuanzedizhiActivity.this,"","正在加载中...");
                getFromServer1();
            }
        });

    }

    private void intview() {

        fanhui=(TextView)findViewById(R.id.text_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish after onBackPressed makes sure the activity closes even if back handling
                // is changed.
                onBackPressed();
                finish();
            }
        });

        queding=(TextView)findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelects returns null when no flag is true, which includes a list where
                // nothing was tapped and no row has defaultArea 1.
                if(adapter.getSelects()==null){
                    Toast.makeText(XuanzedizhiActivity.this,"请选择一个收货地址",Toast.LENGTH_SHORT).show();
                }else{
                    initPopuptWindow2();
                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);//显示弹窗
                }
            }
        });

        xinzeng=(ImageView)findViewById(R.id.xinzeng);
        xinzeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(XuanzedizhiActivity.this,WodexinxiActivity.class);
                // Tag "2" opens the address screen for a new entry; the row edit button uses tag
                // "1" with the address id.
                intent.putExtra("tag",String.valueOf(2));
                startActivity(intent);
            }
        });

        scrollView=(ScrollView)findViewById(R.id.scrollView);
        // Scrolls the outer ScrollView to the top when the screen is built.
        scrollView.smoothScrollTo(0,0);

        listview=(SwipeMenuListView)findViewById(R.id.list);
        adapter = new MyAdapter(this);
        listview.setAdapter(adapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row gets the same single red delete item built by ListViewMenuCreate.
                ListViewMenuCreate(menu);
            }
        };
        listview.setMenuCreator(creator);
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        localWigth = (int) event.getX();
                        localHeigth = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int sx = (int) event.getX();
                        int i = (int) event.getY();
                        // A horizontal move of more than 30 px from the down point stops the
                        // ScrollView from taking the gesture, so the swipe menu can open; smaller
                        // moves let it scroll vertically.
                        if(Math.abs(localWigth -sx)>30){
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }else {
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        localWigth = 0;
                        localHeigth = 0;
                        break;
                }
                // Returning false leaves the event to the list itself, so item taps and swipes
                // still work.
                return false;
            }
        });

        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                try {
                    // The id comes from the row's JSON; if it is missing getInt throws and no
                    // delete request is sent, but the row is still removed below.
                    js_request1.put("id",list1.get(position).getInt("id"));
                    getFromServer2();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posting defers the removal until after the menu callback returns, then message 1
                // refreshes the list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        list1.remove(position);
                        // Shifts the selection flags down with the rows: with three rows and
                        // position 0 deleted, flags 1 and 2 move to keys 0 and 1 and key 2 is
                        // removed.
                        for(int i = position; i < list1.size(); i++) {
                            adapter.orearMenus.put(i, adapter.orearMenus.get(i + 1));
                        }
                        adapter.orearMenus.remove(list1.size());
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);

                    }
                });
                // Returning false lets the swipe list close the opened menu.
                return false;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                out=2;
                // Only the tapped row stays selected, so one address at a time is chosen.
                adapter.changeState(position);
            }
        });
    }

    private void ListViewMenuCreate(SwipeMenu menu) {

        // 创建一个菜单的条目
        SwipeMenuItem showItem = new SwipeMenuItem(getApplicationContext());
        //设置条目的背景颜色
        showItem.setBackground(new ColorDrawable(Color.RED));
        // 设置条目的宽度
        showItem.setWidth(dp2px(80));
        //设置条目的标题
        showItem.setTitle("删除");
        //设置标题的字体大小
        showItem.setTitleSize(18);
        //设置标题的文字颜色
        showItem.setTitleColor(Color.WHITE);
        // 将创建好的菜单的条目放到菜单中
        menu.addMenuItem(showItem);
    }

    // dp转px
    private int dp2px(int dp) {
        // Converts with the screen density, so 80 dp at density 2.0 gives 160 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<JSONObject>();
        /**
         * Maps each row position to whether it is selected; keys must stay in step with arrayList
         * positions, which the delete handler keeps by shifting them.
         */
        private Map<Integer, Boolean> orearMenus=new HashMap<Integer, Boolean>();


        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list rather than a copy; selection flags and a redraw happen only
         * when the list is non-null.
         */
        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
            if(list1!=null){
                initSelects(list1,false);
                notifyDataSetChanged();
            }
        }

        /**
         * Rebuilds the flags from the size of the incoming list before appending it, then redraws.
         */
        public void addItem(List<JSONObject> list1) {
            if(list1!=null){
                initSelects(list1,false);
                arrayList.addAll(list1);
                notifyDataSetChanged();
            }
        }

        /**
         * Empties the current rows and delegates to addItem for the new ones.
         */
        public void setItem(List<JSONObject> list1) {
            arrayList.clear();
            addItem(list1);
        }

        /**
         * Clears every flag first, then writes one entry per row with the given state.
         */
        public void initSelects(List<JSONObject> list1,boolean state){
            orearMenus.clear();
            for (int i = 0; i <list1.size() ; i++) {
                orearMenus.put(i,state);
            }
        }

        public String getSelects(){
            // 返回被选中项的街道，没有选中项时返回null
            String it= null;
            for (Integer type:this.orearMenus.keySet()){
                // Returns the first true flag found in the map's key order; if the row has no
                // "street" the exception is printed and null is returned.
                if (orearMenus.get(type)){
                    try {
                        it=arrayList.get(type).getString("street");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return it;
        }

        public String getSelects1(){
            // 返回被选中项的id，没有选中项时返回null
            int it=0;
            String s;
            for (Integer type:this.orearMenus.keySet()){
                if (orearMenus.get(type)){
                    try {
                        // A missing "id" leaves it at 0, so "0" is returned for a selected row
                        // without an id.
                        it=arrayList.get(type).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    s=String.valueOf(it);
                    return s;
                }
            }
            return null;
        }

        @Override
        public boolean isEnabled(int position) {
            return true; //使listview中的item全部生效
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_xuanzedizhi,null);
                holder.dizhi=(TextView)convertView.findViewById(R.id.dizhi);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.phone=(TextView)convertView.findViewById(R.id.phone);
                holder.xuanzhong=(CheckBox)convertView.findViewById(R.id.xuanzhong);
                holder.xiugai=(ImageView)convertView.findViewById(R.id.xiugai);
                holder.relativeLayout1=(RelativeLayout)convertView.findViewById(R.id.relativeLayout1);
                holder.gongsi=(ImageView)convertView.findViewById(R.id.gongsi);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }

            try {
                // Recycled views are reset from the flag map first, so a checkbox never keeps the
                // state of the row it showed before.
                holder.xuanzhong.setChecked(orearMenus.get(position));
                if(out==1){
                    if(arrayList.get(position).optInt("defaultArea")==1){//如果之前有设置默认收件地址就显示默认地址位选中状态
                        // Writing into the map, not just the checkbox, makes the default address
                        // count as selected for getSelects and getSelects1 without a tap.
                        orearMenus.put(position,true);
                        holder.xuanzhong.setChecked(orearMenus.get(position));
                    }
                }
                holder.phone.setText(arrayList.get(position).getString("phone"));
                int sex=arrayList.get(position).optInt("sex");
                // Sex 1 gets the first title; any other value, including a missing field read as
                // 0, gets the second.
                if(sex==1){
                    holder.name.setText(arrayList.get(position).getString("userName")+" 先生");
                }else {
                    holder.name.setText(arrayList.get(position).getString("userName")+" 女士");
                }

                // getString throws if any part is missing, which skips the rest of this row's
                // binding, including the label icon and edit button.
                holder.dizhi.setText(arrayList.get(position).getString("province")+arrayList.get(position).getString("city")+arrayList.get(position).getString("area")+arrayList.get(position).getString("street"));
                if(arrayList.get(position).optInt("labelId")==1){
                    holder.gongsi.setImageResource(R.drawable.dizhijia);
                    holder.gongsi.setVisibility(View.VISIBLE);

                }else if(arrayList.get(position).optInt("labelId")==2){
                    holder.gongsi.setImageResource(R.drawable.dizhigongsi);
                    holder.gongsi.setVisibility(View.VISIBLE);
                }else {
                    // INVISIBLE rather than GONE keeps the row layout the same width whether or
                    // not a label is shown.
                    holder.gongsi.setVisibility(View.INVISIBLE);
                }
                holder.xiugai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes tag "1" and this row's address id; onResume reloads the list when
                        // the user comes back.
                        Intent intent=new Intent(XuanzedizhiActivity.this,WodexinxiActivity.class);
                        intent.putExtra("tag",String.valueOf(1));
                        intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Sets every row's flag, true only at the tapped position: tapping row 1 of three gives
         * {0:false, 1:true, 2:false}.
         */
        public void changeState(int position){
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == position) {
                    orearMenus.put(i, true);
                }else{
                    orearMenus.put(i, false);
                }

            }
            notifyDataSetChanged();
        }

    }

    /**
     * Holds one row's views and is stored as the row's tag, so recycled rows skip findViewById in
     * getView.
     */
    public final class ViewHolder {
        public TextView dizhi;
        public TextView name;
        public TextView phone;
        public CheckBox xuanzhong;
        public ImageView xiugai;
        public RelativeLayout relativeLayout1;
        public ImageView gongsi;
    }
}
