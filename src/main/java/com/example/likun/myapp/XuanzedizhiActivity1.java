/*
 * Shows the client's saved addresses in a swipeable list, fetched from the server each time the
 * screen resumes, and lets the user delete, add or edit them. onResume calls dizhi, which posts
 * the client id from the "config" preferences to the address-list endpoint. Analysis parses the
 * reply and hands the parsed list to MyAdapter, and the activity and the adapter then share that
 * one list object. Tapping a row's swipe-menu delete item puts the row's id into js_request1,
 * posts it to the delete endpoint, then removes the row locally and redraws through the handler.
 * The add button and each row's edit icon open WodexinxiActivity with a "tag" extra of "2" or "1".
 */
package com.example.likun.myapp;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

public class XuanzedizhiActivity1 extends AutoLayoutActivity {

    private SwipeMenuListView listview;
    private MyAdapter adapter;
    private TextView queding;
    private ImageView xinzeng;


    private TextView fanhui;
    /**
     * Stays null until the first successful address reply. After that it is the same object the
     * adapter reads, so changes to it show up in the list after a redraw.
     */
    private List<JSONObject> list1 = null;
    private ScrollView scrollView;
    /**
     * Records the touch-down coordinates used by the list's touch listener. Only the x value is
     * compared later.
     */
    private int localWigth = 0;
    private int localHeigth = 0;
/**
 * Reused for every delete: each menu click overwrites its "id" before getFromServer2 sends it.
 */
private JSONObject js_request1=new JSONObject();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanzedizhi);
        intview();
    }

    /**
     * Reloading here instead of in onCreate refreshes the list every time the screen comes back to
     * the front, for example after the add or edit screen closes.
     */
    protected void onResume() {
        super.onResume();
        dizhi();

    }

    public void dizhi() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp1 = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Falls back to 0 when no "id" is stored, and 0 is then sent as clientId.
        int id1 = sp1.getInt("id", 0);
        try {
            js_request.put("clientId", id1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"lottery/addressList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // A parse failure is only logged, and the adapter keeps whatever rows it
                    // already had.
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


    /**
     * Needs a top-level "address" array; getJSONArray throws when it is missing, and dizhi catches
     * that. Each element is stored as its raw JSONObject, so {"address":[{..},{..}]} yields two
     * rows, and an empty array clears the list.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
       List<JSONObject> list1 =  new ArrayList<>();
       JSONObject jsonObj = new JSONObject(jsonStr);
       JSONArray jsonArray1 = jsonObj.getJSONArray("address");
       for(int i = 0; i < jsonArray1.length(); i++) {
          JSONObject name = jsonArray1.getJSONObject(i);
          String userName=name.optString("userName");
          String phone=name.optString("phone");
          String city=name.optString("city");
          String province=name.optString("province");
          String area=name.optString("area");
          String street=name.optString("street");
          int labelId=name.optInt("labelId");
          int id=name.optInt("id");
          int defaultArea=name.optInt("defaultArea");
          int sex=name.optInt("sex");
          list1.add(name);

               }
        // Replaces the field before the adapter receives the same reference. Later deletions in
        // the menu listener therefore affect both.
        this.list1 = list1;
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Sends whatever id the last menu click put into js_request1. The reply is only logged, and
     * the local list is updated without waiting for it.
     */
    public void getFromServer2() {
        RequestParams params = new RequestParams(App.jiekou+"lottery/delAddress");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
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
     * Must run before dizhi, because Analysis uses the adapter created here. onCreate always
     * precedes onResume, so that order holds.
     */
    private void intview(){
        fanhui = (TextView) findViewById(R.id.text_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        queding = (TextView) findViewById(R.id.queding);
        // The confirm button is hidden on this screen.
        queding.setVisibility(View.GONE);

        xinzeng = (ImageView) findViewById(R.id.xinzeng);
        xinzeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(XuanzedizhiActivity1.this,WodexinxiActivity.class);
                // Tag "2" opens WodexinxiActivity without an id, unlike the row edit icon, which
                // sends tag "1" plus the row's id.
                intent.putExtra("tag", String.valueOf(2));
                startActivity(intent);
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Starts the enclosing scroll view at the top.
        scrollView.smoothScrollTo(0, 0);


        listview = (SwipeMenuListView)findViewById(R.id.list);
        adapter = new MyAdapter(XuanzedizhiActivity1.this);
        listview.setAdapter(adapter);
        SwipeMenuCreator creator = new SwipeMenuCreator(){

            @Override
            public void create(SwipeMenu menu) {
                // Called for each menu the list builds, so every row gets the same single delete
                // item.
                ListViewMenuCreate(menu);
            }
        };
        listview.setMenuCreator(creator);

        // Horizontal swipes go to the list's swipe menu instead of the scroll view
        listview.setOnTouchListener(new View.OnTouchListener(){


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only horizontal travel from the down point counts. Down at x=100 and move to
                // x=135 gives 35 > 30, so the scroll view may not intercept. A move to x=120 gives
                // 20, and the scroll view may intercept again.
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        localWigth = (int)(event.getX());
                        localHeigth = (int)(event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int sx = (int)(event.getX());
                        int i = (int)(event.getY());
                        if(Math.abs(localWigth - sx) > 30){
                            scrollView.requestDisallowInterceptTouchEvent(true) ;
                        }else{
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        localWigth=0;
                        localHeigth = 0;

                        break;

                }
                // Returning false leaves the event to the list's own handling, so swipes and taps
                // still reach it.
                return false;
            }

        });

        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                try {
                    // If the row has no "id", getInt throws and no delete request is sent, but the
                    // removal below is still queued.
                    js_request1.put("id",list1.get(position).getInt("id"));
                    getFromServer2();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posting defers the removal to the main thread's queue; the redraw then follows
                // as message 1.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The adapter holds this same list object (setdata keeps the reference),
                        // so removing here also removes the row from the adapter. The redraw is
                        // sent through the handler. The row is dropped whatever the server answers
                        // to the delete request.
                        list1.remove(position);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);

                    }

                });

                return false;

            }
        });
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there. Only message
     * code 1 does anything.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Builds one red, 80 dp wide item with a white 18-size title.
     */
    private void ListViewMenuCreate(SwipeMenu menu) {

        SwipeMenuItem showItem= new SwipeMenuItem(getApplicationContext());
        showItem.setBackground(new ColorDrawable(Color.RED));
        showItem.setWidth(dp2px(80));
        showItem.setTitle("删除");
        showItem.setTitleSize(18);
        showItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(showItem);

    }

    /**
     * Converts with the screen density and truncates. At density 2.0, 80 dp becomes 160 px.
     */
    private int dp2px(int dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,

                getResources().getDisplayMetrics());
    }

    /**
     * Binds each address object to a row. orearMenus maps a row index to a selected flag, which
     * changeState sets and the getSelects methods read.
     */
    private class MyAdapter extends BaseAdapter {

        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;
        /**
         * Keys are row indices, not address ids.
         */
        private Map<Integer,Boolean> orearMenus=new HashMap<Integer,Boolean>();


        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list object itself. With null it stores null and skips both the flag
         * reset and the redraw.
         */
        public  void setdata(List<JSONObject> list1){
            arrayList = list1;
            if(list1!=null){
                initSelects(list1,false);
                notifyDataSetChanged();
            }
        }

        /**
         * Appends to the current list. Flags are reset only for indices 0 up to the size of the
         * passed list.
         */
        public  void addItem(List<JSONObject> list1){
            if(list1!=null){
                initSelects(list1,false);
                arrayList.addAll(list1);
                notifyDataSetChanged();
            }
        }

        /**
         * Clearing the held list also empties the activity's list1 when both refer to the same
         * object.
         */
        public  void setItem(List<JSONObject> list1){
            arrayList.clear();
            addItem(list1);
        }

        /**
         * Writes the flag for indices 0 to size-1. Keys beyond that range keep their old values.
         */
        public void initSelects(List<JSONObject> list1,boolean select){
            for(int i=0;i<list1.size();i++){
                orearMenus.put(i,select);
            }
        }
        /**
         * Returns the "street" of the first index flagged true in the map's key iteration, or null
         * when none is flagged.
         */
        public String getSelects(){
            for(Integer key:orearMenus.keySet()){
                if(orearMenus.get(key)){
                    String a = null;
                    try {
                        a = arrayList.get(key).getString("street");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return a;
                }
            }
           return null;
        }
        /**
         * Same search, but returns the row's "id" as text. It gives "0" when that row lacks an id,
         * and null when nothing is flagged.
         */
        public String getSelects1(){
            String b = null;
            for(Integer key:orearMenus.keySet()){
                if(orearMenus.get(key)){
                    int a = 0;
                    try {
                        a = arrayList.get(key).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    b=String.valueOf(a);
                    return b;
                }
            }
            return b;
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
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the views cached in its tag, which avoids repeated
            // findViewById calls.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_xuanzedizhi, null);
                holder.dizhi = (TextView) convertView.findViewById(R.id.dizhi);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.phone = (TextView) convertView.findViewById(R.id.phone);
                holder.xuanzhong = (CheckBox) convertView.findViewById(R.id.xuanzhong);
                holder.xiugai = (ImageView) convertView.findViewById(R.id.xiugai);
                holder.relativeLayout1 = (RelativeLayout)convertView.findViewById(R.id.relativeLayout1);
                holder.gongsi = (ImageView)convertView.findViewById(R.id.gongsi);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // The checkbox is hidden for every row.
                holder.xuanzhong.setVisibility(View.GONE);
                holder.phone.setText(arrayList.get(position).getString("phone"));
                int sex = arrayList.get(position).optInt("sex");
                // Any value other than 1, including a missing "sex" that optInt turns into 0,
                // takes the second suffix.
                if(sex==1){
                    holder.name.setText(arrayList.get(position).getString("userName") + " 先生");
                }else {
                    holder.name.setText(arrayList.get(position).getString("userName") + " 女士");
                }

                // The parts are joined with no separator, so "A", "B", "C", "D" shows as "ABCD". A
                // missing key throws, and the remaining setup for that row is skipped.
                holder.dizhi.setText(arrayList.get(position).getString("province") + arrayList.get(position).getString("city") + arrayList.get(position).getString("area") + arrayList.get(position).getString("street"));


                    // labelId 1 shows drawable dizhijia, 2 shows dizhigongsi, and anything else
                    // hides the icon while keeping its space.
                    if(arrayList.get(position).optInt("labelId")==1){
                        holder.gongsi.setImageResource(R.drawable.dizhijia);
                        holder.gongsi.setVisibility(View.VISIBLE);
                    }else if (arrayList.get(position).optInt("labelId")==2){
                        holder.gongsi.setImageResource(R.drawable.dizhigongsi);
                        holder.gongsi.setVisibility(View.VISIBLE);
                    }else {
                        holder.gongsi.setVisibility(View.INVISIBLE);
                    }

                // The listener is set again on every bind, so a recycled view always opens the
                // position it currently shows.
                holder.xiugai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(XuanzedizhiActivity1.this, WodexinxiActivity.class);
                        intent.putExtra("tag", String.valueOf(1));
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
         * Leaves exactly one index flagged true, for indices up to the list size, then redraws.
         */
        public void changeState(int position){
            for(int i=0;i<arrayList.size();i++){
                if(i==position){
                    orearMenus.put(i,true);
                }else {
                    orearMenus.put(i,false);
                }
            }
            notifyDataSetChanged();
        }

    }
    /**
     * Holds one row's views. getView stores it with setTag and reads it back when the row view is
     * recycled.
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
