/*
 * Shows the signed-in client's saved delivery addresses, lets the user pick one, and either
 * returns the choice to the caller or saves it against a record. On each resume, dizhi posts the
 * client id read from preferences, and Analysis parses the reply into list1, which it hands to
 * MyAdapter. The adapter keeps a position-to-boolean map, orearMenus, as the selection state, and
 * the activity reads it back through getSelects and getSelects1. Swiping a row posts a delete
 * request, then removes the row locally and shifts the selection flags to match. The out flag is
 * shared between the activity and getView: while it is 1, rows the server marks as default are
 * preselected; after the user taps a row it is 2.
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XuanzedizhiActivity2 extends AutoLayoutActivity {
    private TextView fanhui;
    private TextView queding;
    private ImageView xinzeng;
    private PopupWindow popWin;
    private SwipeMenuListView listview;
    private MyAdapter adapter;
    private ProgressDialog progressDialog;
    private ScrollView scrollView;
    /**
     * Holds the list most recently parsed by Analysis; it is the same object the adapter displays,
     * so removing from it here also removes the row from the adapter. It stays null until the
     * first response arrives.
     */
    private List<JSONObject> list1=null;
    /**
     * Holds the X and Y of the last touch-down on the list, reset to 0 on touch-up; only X is used
     * to detect a horizontal swipe.
     */
    private int localWigth=0;
    private int localHeigth=0;
    /**
     * Reusable body for the delete request; each swipe-delete overwrites its "id" key before
     * getFromServer2 sends it.
     */
    private JSONObject js_request1=new JSONObject();

    /**
     * Created with no looper argument, so it binds to the thread that builds the activity; message
     * 1 refreshes the list after a local deletion.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanzedizhi);
        intview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes addresses added or edited in WodexinxiActivity appear
        // when the user comes back.
        dizhi();
    }

    /**
     * While this is 1, getView forces rows with defaultArea == 1 to selected; a tap sets it to 2
     * so the user's choice is not overridden, and each reload sets it back to 1.
     */
    private int out=1;
    public void dizhi(){
        JSONObject js_request=new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // The client id comes from the "config" preferences under "id"; 0 is sent if it was never
        // stored.
        int id= sp.getInt("id", 0);
        try {
            js_request.put("clientId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "lottery/addressList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // A parse failure is only logged, so the list keeps whatever it showed before.
                    Analysis(responseInfo);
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
    //解析传过来的json字符串
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        //先根据格式选择sjon类型解析最外层
        List<JSONObject> list1 = new ArrayList();
        // The reply is expected as {"address":[...]}; getJSONArray throws if the key is missing,
        // which leaves list1 and the adapter untouched. Each element is kept as its raw
        // JSONObject, and the opt* calls below discard their results, so they do not change what
        // is stored.
        JSONObject json = new JSONObject(jsonStr);
        JSONArray jsonArray1=json.getJSONArray("address");
        for(int i=0;i<jsonArray1.length();i++){
            JSONObject name=jsonArray1.getJSONObject(i);
            name.optString("userName");
            name.optString("phone");
            name.optString("city");
            name.optString("province");
            name.optString("area");
            name.optString("street");
            name.optInt("labelId");
            name.optInt("id");
            name.optInt("defaultArea");
            name.optInt("sex");
            list1.add(name);
        }
        // Reset after every reload so that server defaults are preselected again on the fresh
        // data.
        out=1;
        this.list1 = list1;
        // setdata clears all selection flags to false; getView then re-selects default rows
        // because out is 1.
        adapter.setdata(list1);
        return list1;
    }
    public void getFromServer1(){
        final JSONObject js_request=new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        int id1= sp.getInt("id", 0);
        final String id2=getIntent().getStringExtra("id");
        // The launching intent must carry "id" as a decimal string; Integer.valueOf throws
        // otherwise.
        int id=Integer.valueOf(id2);
        try {
            js_request.put("clientId",id1);
            js_request.put("recordId",id);
            // The selected address id is sent as a string, for example "17", taken from the first
            // selected position.
            js_request.put("id",adapter.getSelects1());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "lottery/saveAddress");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    Integer code=jsonObject.getInt("code");
                    // On code 200 the spinner is closed, FenxiangActivity is opened with the same
                    // record id string, and this screen finishes so Back skips it; any other code
                    // shows a failure toast.
                    if(code==200){
                        progressDialog.dismiss();
                        Intent intent =new Intent(XuanzedizhiActivity2.this,FenxiangActivity.class);
                        intent.putExtra("id",id2);
                        startActivity(intent);
                        finish();

                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(XuanzedizhiActivity2.this,"选择失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The spinner is also closed when the reply cannot be parsed, so it never
                    // stays on screen after a malformed response.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                // A network error closes the spinner too; no message is shown to the user.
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
     * Sends whatever id js_request1 currently holds and only logs the reply; the local row is
     * removed whatever the server answers.
     */
    public void getFromServer2(){
        RequestParams params = new RequestParams(App.jiekou + "lottery/delAddress");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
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
     * Sets the alpha of the whole window: 0.6f dims it behind the popup, and 1f restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);

    }
    /**
     * Restores full window alpha whenever the popup closes, whether through the cancel or confirm
     * buttons or any other dismissal.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Builds the confirm popup, which shows the selected street, and dims the window. Confirming
     * dismisses the popup, opens a progress dialog, and calls getFromServer1.
     */
    protected void initPopuptWindow2() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_queding, null, false);
        // 创建PopupWindow实例,MATCH_PARENT,WRAP_CONTENT分别是宽度和高度
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);// 设置动画
        popWin.update();
        // The dimming is applied here and undone only by the dismiss listener registered next.
        backgroundAlpha(0.6f);
        // 消失时将背景恢复最初
        popWin.setOnDismissListener(new poponDismissListener());

        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView tishi = (TextView) popupWindow_view.findViewById(R.id.tishi);
        tishi.setText("你确定要选择该地址吗？");
        TextView yuju=(TextView) popupWindow_view.findViewById(R.id.yuju);
        // getSelects returns null when nothing is selected, in which case this text view shows
        // nothing.
        yuju.setText(adapter.getSelects());
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first triggers the alpha restore before the progress dialog appears.
                popWin.dismiss();
                // Dismissed in getFromServer1 once a response or an error arrives.
                progressDialog = ProgressDialog.show(XuanzedizhiActivity2.this, "", "正在加载中...");
                getFromServer1();
            }
        });
    }
    private void intview() {
        fanhui=(TextView) findViewById(R.id.text_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XuanzedizhiActivity2.this.onBackPressed();
                finish();
            }
        });
        queding=(TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelects is null when no row is selected, and also when the selected row lacks
                // "street", because getString throws and the exception is caught.
                if(adapter.getSelects()==null){
                    Toast.makeText(XuanzedizhiActivity2.this,"请选择一个收货地址",Toast.LENGTH_SHORT).show();
                }else {
                    Bundle bundle1 = new Bundle();
                    // The caller receives the selected address id under "empId" as a string, added
                    // to a copy of the original intent's extras, with RESULT_OK.
                    bundle1.putString("empId", String.valueOf(adapter.getSelects1() ));
                    setResult(RESULT_OK, getIntent()
                            .putExtras(bundle1));
                    XuanzedizhiActivity2.this.finish();
                }
            }
        });
        xinzeng=(ImageView) findViewById(R.id.xinzeng);
        xinzeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(XuanzedizhiActivity2.this,WodexinxiActivity.class);
                // Tag "2" opens the info screen for adding an address; the edit icon in each row
                // uses tag "1" plus an id.
                intent.putExtra("tag",String.valueOf(2));
                startActivity(intent);
            }
        });
        scrollView=(ScrollView) findViewById(R.id.scrollView);
        // Starts the page at the top.
        scrollView.smoothScrollTo(0,0);
        listview=(SwipeMenuListView) findViewById(R.id.list);
        adapter=new MyAdapter(this);
        listview.setAdapter(adapter);
         /*改变左右侧滑菜单的背景*/
         SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                ListViewMenuCreate(menu);
            }
        };
        listview.setMenuCreator(creator);
        // Decides which view gets a drag. If the finger has moved more than 30 px horizontally
        // from touch-down, for example from x=100 to x=135 (a distance of 35), the ScrollView is
        // told not to intercept, so the swipe menu can open; otherwise the ScrollView may take the
        // vertical scroll. Returning false leaves normal handling to the list.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        localWigth = (int) event.getX();
                        localHeigth = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        localWigth = 0;
                        localHeigth = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int sx= (int) event.getX();
                        int i= (int) event.getY();
                        if(Math.abs(localWigth-sx)>30){
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }else{
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
        }
        });
        // listener menu item click event: delete the address
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                try {
                    // The server id is read before the row is removed, because removal shifts
                    // every later position.
                    js_request1.put("id",list1.get(position).getInt("id"));
                    getFromServer2();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The local removal runs later on the handler's thread, after this callback
                // returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        list1.remove(position);
                        // Shifts selection flags down to follow their rows. For example, with 4
                        // rows and position 1 deleted, size becomes 3, flags[1]=flags[2] and
                        // flags[2]=flags[3], then key 3 is removed.
                        for(int i = position; i < list1.size(); i++) {
                            adapter.orearMenus.put(i, adapter.orearMenus.get(i + 1));
                        }
                        adapter.orearMenus.remove(list1.size());
                        Message message = new Message();
                        message.what = 1;
                        // Message 1 makes the handler call notifyDataSetChanged.
                        handler.sendMessage(message);
                    }
                });
                return false;
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting out to 2 stops getView from re-selecting default rows over the user's
                // tap.
                out=2;
                adapter.changeState(position);
            }
        });
    }


    /**
     * Each row gets one red, 80 dp delete item, so the menu index is always 0.
     */
    private void ListViewMenuCreate(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem showItem = new SwipeMenuItem(getApplicationContext());
        // set item content 设置侧滑菜单的背景
        showItem.setBackground(new ColorDrawable(Color.RED));
        showItem.setWidth(dp2px(80));
        showItem.setTitle("删除");
        showItem.setTitleSize(18);
        showItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(showItem);
    }

    /**
     * Converts dp to pixels using the screen density and truncates toward zero; for example, 80 dp
     * at density 2.0 gives 160 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }

    /**
     * 声明自定义adapter
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Rows being displayed; setdata stores the caller's list by reference rather than copying
         * it.
         */
        private List<JSONObject> arrayList=new ArrayList();
        /**
         * Maps a row position to whether it is selected. changeState leaves exactly one true
         * entry, but while out is 1, getView can mark several default rows true. Readers take the
         * first true key in HashMap iteration order.
         */
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();
        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * Selection flags are reset only when the list is non-null.
         */
        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
            if(null != list1) {
                initSelects(list1, false);
                this.notifyDataSetChanged();
            }
        }
        /**
         * The flags are rebuilt from the size of the incoming list and all set to unselected.
         */
        public void addItem(List<JSONObject> list1) {
            if(null != list1) {
                initSelects(list1, false);
                this.arrayList.addAll(list1);
                this.notifyDataSetChanged();
            }
        }
        public void setItem(List<JSONObject> list1) {
            this.arrayList.clear();
            this.addItem(list1);
        }
        /**
         * Creates one entry per index from 0 to size-1, all set to defaultSelect; an empty list
         * leaves the map empty.
         */
        public void initSelects(List<JSONObject> list1, boolean defaultSelect) {
            orearMenus.clear();
            for(int i = 0; i < list1.size(); i++) {
                orearMenus.put(i, defaultSelect);
            }
        }
        /**
         * 获得被选择地址的街道
         */
        public String getSelects() {
            // Returns the street of the first selected row, or null when no flag is true.
            String hhome=null;
            for(Integer position : orearMenus.keySet()) {
                if(orearMenus.get(position)) {
                    try {
                        hhome= arrayList.get(position).getString("street");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return hhome;
                }
            }
            return null;
        }
        public String getSelects1() {
            // Returns the id of the first selected row as a decimal string; if that row has no
            // "id", getInt throws, the exception is caught, and "0" is returned. Returns null when
            // nothing is selected.
            int hhome=0;
            for(Integer position : orearMenus.keySet()) {
                if(orearMenus.get(position)) {
                    try {
                        hhome= arrayList.get(position).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return String.valueOf(hhome);
                }
            }
            return null;
        }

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
            // Row ids are not used by this adapter; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows reuse a recycled view and its cached ViewHolder, so every field below is reset
            // for the current position.
            ViewHolder holder = null;
            if(null == convertView) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_xuanzedizhi,null);
                holder.dizhi=(TextView)convertView.findViewById(R.id.dizhi);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.phone=(TextView)convertView.findViewById(R.id.phone);
                holder.xuanzhong=(CheckBox)convertView.findViewById(R.id.xuanzhong);
                holder.xiugai=(ImageView) convertView.findViewById(R.id.xiugai);
                holder.relativeLayout1=(RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
                holder.gongsi=(ImageView)convertView.findViewById(R.id.gongsi);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Unboxing needs a flag for every position, which setdata and initSelects provide
                // by sizing the map to the list.
                holder.xuanzhong.setChecked(orearMenus.get(position));
                // While out is 1, rows the server marks as default are written into the map as
                // selected, so confirming works without a tap.
                if(out==1&&arrayList.get(position).optInt("defaultArea")==1){
                    orearMenus.put(position, true);
                    holder.xuanzhong.setChecked(orearMenus.get(position));
                }
                holder.phone.setText(arrayList.get(position).getString("phone"));
                int sex=arrayList.get(position).optInt("sex");
                // A sex of 1 adds the 先生 suffix; any other value, including a missing one (which
                // optInt reads as 0), adds 女士.
                if(sex==1) {
                    holder.name.setText(arrayList.get(position).getString("userName") +" 先生");
                }else{
                    holder.name.setText(arrayList.get(position).getString("userName") +" 女士");
                }
                // Province, city, area and street are joined with no separator. If any of them is
                // missing, getString throws and the rest of this row's setup is skipped.
                holder.dizhi.setText(arrayList.get(position).getString("province")
                         +arrayList.get(position).getString("city")
                         +arrayList.get(position).getString("area")
                         +arrayList.get(position).getString("street"));
                // labelId 1 shows the home icon and 2 the company icon; any other value hides the
                // icon but keeps its space.
                int labelId=arrayList.get(position).optInt("labelId");
                if(labelId==1){
                    holder.gongsi.setImageResource(R.drawable.dizhijia);
                    holder.gongsi.setVisibility(View.VISIBLE);
                }else if(labelId==2){
                    holder.gongsi.setImageResource(R.drawable.dizhigongsi);
                    holder.gongsi.setVisibility(View.VISIBLE);
                }else {
                    holder.gongsi.setVisibility(View.INVISIBLE);
                }
                // The listener is rebound on every call so that a recycled view opens the edit
                // screen for its current position's id.
                holder.xiugai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(XuanzedizhiActivity2.this,WodexinxiActivity.class);
                        intent.putExtra("tag",String.valueOf(1));
                        intent.putExtra("id",String.valueOf(arrayList.get(position).optInt("id")));
                        startActivity(intent);
                    }
                });
            }catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Marks only the tapped position as selected and clears all others; a position outside the
         * list clears them all. The list is then redrawn.
         */
        public void changeState(int position) {
            for(int i = 0; i < arrayList.size(); i++) {
                if(i == position) {
                    orearMenus.put(i, true);
                }else {
                    orearMenus.put(i, false);
                }
            }
            this.notifyDataSetChanged();
        }
    }
    /**
     * Caches a row's child views and is stored as the row view's tag for reuse.
     */
    public final class ViewHolder {
        public CheckBox xuanzhong;
        public TextView name;
        public TextView phone;
        public TextView dizhi;
        public ImageView xiugai;
        public RelativeLayout relativeLayout1;
        public ImageView gongsi;
    }
}
