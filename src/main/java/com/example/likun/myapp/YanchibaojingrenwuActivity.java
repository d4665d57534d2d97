/*
 * Loads a list of delayed tasks, shows it in a pull-to-refresh list, and lets the user finish an
 * in-progress task from a popup. yanchirenwu posts the client id stored under "id" in the "config"
 * preferences to home/alarmDatas. daiwanchengjiexi turns the reply's result.list into list1, and
 * MyAdapter draws list1, which it holds by reference rather than as a copy. Tapping a status-2 row
 * opens the popup, which fills js_request5 and sends it through getFromServer12 to task/finish;
 * that reply triggers the same reload. Screens started for a result with request code 1 cause an
 * "account2" broadcast when they return, and MyReceiver turns it into a reload on the main thread.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class YanchibaojingrenwuActivity extends AppCompatActivity {
    private ImageButton fanhui,image_sousuo;
    private RadioGroup radioGroup;
    private MyAdapter adapter;
    private ListViewForScrollView listview2;
    private PullToRefreshLayout pop;
    /**
     * Stays null until the first successful load. After setdata the adapter holds this same list
     * object, so removing a row here and then notifying the adapter changes the screen. Item
     * clicks and row listeners read it by position.
     */
    private List<JSONObject> list1 = null;
    private PopupWindow popWin;
    private EditText jiaofu,mubiao,renwu;
    /**
     * The js_request0 field is sent only by jiazaiyanchirenwu, because yanchirenwu builds its own
     * local object of the same name. js_request5 persists between popups and collects the
     * task/finish body: the row's ids when the popup opens, then the typed values on submit.
     */
    private JSONObject js_request0 = new JSONObject(),js_request5 = new JSONObject();
    private ImageView lingdang1;
    private TextView text1,renwushu;
    private ProgressDialog progressDialog;
    /**
     * out is set to 2 for each parsed row. The finish callbacks and the receiver read it to choose
     * between reloading (below 3) and removing a row locally. posss is the position of the last
     * tapped row and is what the receiver removes in the second case.
     */
    private int out,posss;
    private MyReceiver mMyReceiver;
    /**
     * Built in a field initializer while the activity is constructed, so it is bound to the main
     * thread's looper. A what=1 message therefore redraws the list on the UI thread even when it
     * is sent from a background thread. Other what values are ignored.
     */
    private Handler handler = new Handler(){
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before the layout is set. It is dismissed on the first load's reply or 1500 ms
        // after a network error.
        progressDialog = progressDialog.show(this, "", "正在加载中...");
        setContentView(R.layout.activity_yanchibaojing);
        // Must run after setContentView, because every findViewById in intview needs the inflated
        // layout.
        intview();
    }

    private void intview() {
        //返回按钮
        fanhui = (ImageButton) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        renwushu = (TextView) findViewById(R.id.renwushu);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Choosing renwu starts a fresh copy of this screen, which reloads it, and choosing mubiao
        // switches to YanchibaojingxiangmuActivity. Both calls drop the transition and finish this
        // instance, so switching tabs replaces the screen instead of stacking it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch (checkId) {
                    case R.id.renwu:
                        Intent intent1 = new Intent(YanchibaojingrenwuActivity.this, YanchibaojingrenwuActivity.class);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.mubiao:
                        Intent intent2 = new Intent(YanchibaojingrenwuActivity.this, YanchibaojingxiangmuActivity.class);
                        startActivity(intent2);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                }
            }
        });

        //刷新加载
        pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        //设置一些参数让下拉，上拉加载
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Runs 200 ms later on the main thread. refreshFinish(0) is called as soon as the
                // request is started, not when the reply arrives. The list changes later, when
                // daiwanchengjiexi handles that reply.
                new Handler() {

                    @Override
                    public void handleMessage(Message msg) {

                        yanchirenwu();
                        pullToRefreshLayout.refreshFinish(0);
                    }

                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                // Load-more also calls yanchirenwu, which replaces list1 with the first response
                // rather than appending to it. The 100 ms delay and the immediate loadmoreFinish
                // behave as in onRefresh.
                new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        yanchirenwu();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }

                }.sendEmptyMessageDelayed(0, 100);
            }
        });

        //列表视图
        listview2 = (ListViewForScrollView) findViewById(R.id.list_jinxing);
        adapter = new MyAdapter(this);
        listview2.setAdapter(adapter);
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the task id as a string, tag "0" and pos "3". If the row has no int "id",
                // the JSONException skips both extras, but the screen is still started. posss
                // keeps the position for a later removal by MyReceiver.
                Intent intent = new Intent(YanchibaojingrenwuActivity.this,Renwuxiangqing.class);
                try {
                    intent.putExtra("id", String.valueOf(list1.get(position).getInt("id")));
                    intent.putExtra("tag", String.valueOf(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                posss = position;
                intent.putExtra("pos", String.valueOf(3));
                startActivity(intent);
            }
        });

        text1 = (TextView) findViewById(R.id.text1);
        image_sousuo = (ImageButton) findViewById(R.id.image_sousuo);
        image_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is a separate screen, and nothing from it flows back into list1 here.
                Intent intent = new Intent(YanchibaojingrenwuActivity.this,YanchirenwusousuoActivity.class);
                startActivity(intent);
            }
        });

        lingdang1 = (ImageView)findViewById(R.id.lingdang);
        // Glide loads the bell drawable into lingdang and caches every decoded variant on disk.
        Glide.with(this).load(R.drawable.lingdang)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(lingdang1);

        // The first request starts here and finishes asynchronously. The receiver is registered
        // right after, so an "account2" broadcast can arrive before list1 is filled.
        yanchirenwu();
        registerMyReceiver();//注册广播
    }
    /**
     * Reacts only to the "account2" action that onActivityResult broadcasts. Any other action on
     * this filter is ignored.
     */
    public class MyReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if ("account2".equals(intent.getAction())) {
                // Posts to the main-thread handler, so that list1 is changed on the same thread
                // where the adapter reads it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Below 3 the whole list is fetched again, and the redraw after that comes
                        // from setdata. Otherwise the row at posss is removed locally. Either way
                        // the what=1 message then redraws with the current list1.
                        if(out<3){
                            yanchirenwu();
                        }else{
                            list1.remove(posss);
                        }

                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }
    /**
     * Paired with the unregisterReceiver call in onDestroy. The priority only matters for ordered
     * broadcasts, while sendBroadcast in this class sends a normal one.
     */
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("account2");
        registerReceiver(mMyReceiver, filter);//自定义广播
    }

    @Override
    public void onDestroy() {
        // mMyReceiver is set during onCreate through intview, so it is registered by the time
        // onDestroy runs.
        unregisterReceiver(mMyReceiver);//注销广播
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only when it carries an Intent, so returning with no data causes no
        // refresh. Request code 1 is used by every startActivityForResult call in getView.
        // Refreshing through the broadcast means this path and the receiver share one update
        // routine.
        if (data!=null){
            switch (requestCode) {
                case 1:
                    Intent intent1 = new Intent("account2");
                    sendBroadcast(intent1);
                    break;
            }
        }
    }
    /**
     * Changes the alpha of the whole activity window: 0.6 dims it while the popup is open, and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Builds a new popup on each call and overwrites popWin; pos indexes list1. Passing true makes
     * the popup focusable, so its EditTexts can take the keyboard, and SOFT_INPUT_ADJUST_RESIZE
     * keeps them above it. The caller must still call showAtLocation.
     */
    protected void initPopuptWindow4(final int pos) {
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pingjia2, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        mubiao = (EditText) popupWindow_view.findViewById(R.id.dabiao);
        // org.json's optDouble returns NaN when "value" is missing or not a number, and NaN > 0 is
        // false. A row without a positive value therefore hides the target field, and
        // getFromServer12 does not send relValue for it.
        if (list1.get(pos).optDouble("value")>0) {
            mubiao.setVisibility(View.VISIBLE);
        }else{
            mubiao.setVisibility(View.GONE);
        }
        renwu = (EditText) popupWindow_view.findViewById(R.id.edtext);
        jiaofu = (EditText) popupWindow_view.findViewById(R.id.edtext1);
        // optString returns "" for a missing key, so a row without deliver or relValue starts with
        // empty fields.
        jiaofu.setText(list1.get(pos).optString("deliver"));
        mubiao.setText(list1.get(pos).optString("relValue"));
        ImageView btn_Cancel = (ImageView) popupWindow_view
                .findViewById(R.id.chexiao);

        // Dismissing runs poponDismissListener, which restores the window alpha. Nothing is sent
        // in that case.
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        Button wancheng = (Button)popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation. When a required target value is empty,
                // the toast appears, the dialog is dismissed and the popup stays open for
                // correction. On submit the popup closes, and the request callbacks dismiss the
                // dialog.
                progressDialog = progressDialog.show(YanchibaojingrenwuActivity.this, "", "正在加载中...");
                if (list1.get(pos).optDouble("value")>0){
                    if (mubiao.getText().toString().equals("")){
                        Toast.makeText(YanchibaojingrenwuActivity.this,"达标值不能为空",Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }else {
                        getFromServer12(pos);
                        popWin.dismiss();
                    }
                }else {
                    getFromServer12(pos);
                    popWin.dismiss();
                }
            }
        });

    }
    /**
     * Finishes a task. companyId, taskId, opEmpName and clientId were put into js_request5 when
     * the popup opened, and this method adds relValue, explanation and deliver. js_request5 is a
     * field, so relValue and deliver from an earlier submission are removed here first.
     */
    public void getFromServer12(final int pos) {
        try {
            js_request5.remove("relValue");
            js_request5.remove("deliver");
            if (list1.get(pos).optDouble("value") >0) {
                // This is reached only when value > 0 and the field is not empty. A text that is
                // not a number is reported below and nothing is sent.
                js_request5.put("relValue", Double.valueOf(mubiao.getText().toString()));
            }
            // explanation is put on every submit, either as the typed text or as "", so an earlier
            // explanation is always overwritten and never needs removing first.
            if (renwu.getText().toString().equals("")) {
                js_request5.put("explanation", "");
            } else {
                js_request5.put("explanation", renwu.getText().toString());
            }
            // deliver is sent only when the field is cleared or differs from the row's current
            // value. For example, if the row has "A", the typed "A" sends no deliver key (it was
            // removed above), "B" sends "B", and an empty field sends "".
            if (jiaofu.getText().toString().equals("")) {
                js_request5.put("deliver", "");
            } else if (list1.get(pos).optString("deliver") != null
                    && !list1.get(pos).optString("deliver").equals(jiaofu.getText().toString())) {
                js_request5.put("deliver", jiaofu.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Toast.makeText(YanchibaojingrenwuActivity.this,"达标值格式不正确",Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            return;
        }
        // The body is the accumulated js_request5 as JSON text. App.jiekou supplies the base
        // address that all requests in this class share.
        RequestParams params = new RequestParams(App.jiekou + "task/finish");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request5.toString());
        Log.i("sss", js_request5.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    // A non-200 code refreshes the list the same way as success, after showing the
                    // server's msg. The list therefore reflects the server's state whatever the
                    // outcome.
                    if (code == 200) {
                        progressDialog.dismiss();
                        if(out<3){
                            yanchirenwu();
                        }else{
                            list1.remove(pos);
                        }

                        // The thread only sends the message. Because the handler is bound to the
                        // main looper, notifyDataSetChanged still runs on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }).start();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(YanchibaojingrenwuActivity.this, msg, Toast.LENGTH_LONG).show();
                        if(out<3){
                            yanchirenwu();
                        }else{
                            list1.remove(pos);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Runs on every kind of dismissal (cancel, submit or an outside tap), so the dimming from
     * backgroundAlpha(0.6f) never outlives the popup.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
        }

    }
    /**
     * Starts with an empty list, so getCount is 0 and the list shows nothing until setdata
     * receives the first response.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList;
        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<JSONObject>();
        }
        /**
         * Stores the caller's list itself, so later changes to list1 appear after the next notify.
         * The notify goes through the outer adapter field, which refers to this same instance.
         */
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;
            adapter.notifyDataSetChanged();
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
            // Ids are positions, so they shift whenever rows are removed or the list is reloaded.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is offered for recycling. Its child views are
            // looked up once and cached in a ViewHolder stored as the view's tag.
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
                holder.guanlian = (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.pingjia = (ImageView) convertView.findViewById(R.id.pingjia);
                holder.biaoshi = (ImageView)convertView.findViewById(R.id.biaoshi);
                // Attached once per inflated view, which then gets reused for other positions.
                // Because of that, it asks the ListView for the clicked view's current position
                // instead of capturing position. It opens GerenxinxiActivity with the row's
                // "responsible" id.
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(YanchibaojingrenwuActivity.this,GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id",String.valueOf(list1.get(listview2.getPositionForView(v)).getInt("responsible")));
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
            try {
                String photo = arrayList.get(position).optString("photo");
                // An empty photo uses the bundled default image. Otherwise xUtils loads the
                // address as a circular image, with GIF animation ignored.
                if (photo.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }
                // getString throws when beginTime or endTime is missing. The catch at the end then
                // skips every later step for this row, so those recycled views keep whatever they
                // showed before.
                holder.text_shijian.setText(arrayList.get(position).getString("beginTime") + "~" + arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                holder.jiangli.setText("奖励： " + arrayList.get(position).optString("rewardScore"));
                String relValue = arrayList.get(position).optString("relValue");
                // A missing or empty relValue is shown as 0.
                if (relValue.equals("")){
                    holder.textView2.setText("达标值： 0");
                }else{
                    // relValue without a decimal point shows as is. When it ends in "0", the fraction is
                    // dropped, so "12.0" shows 12 and "12.5" shows as is.
                    int dot1 = relValue.indexOf(".");
                    String intNumber1 = dot1 < 0 ? relValue : relValue.substring(0, dot1);
                    String out1 = dot1 < 0 ? "" : relValue.substring(relValue.length() - 1, relValue.length());
                    if (out1.equals("0")) {
                        holder.textView2.setText("达标值： " + intNumber1);
                    } else {
                        holder.textView2.setText("达标值： " + arrayList.get(position).optString("relValue"));
                    }
                }
                // The association is drawn only from these two names. If both are empty, the row
                // counts as unlinked and the label cannot be clicked.
                boolean canshu1 = arrayList.get(position).optString("relTargetName").equals("");//是否有关联目标
                boolean canshu2 = arrayList.get(position).optString("relProjectName").equals(""); //是否关联项目
                if (canshu2 & canshu1) {
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.mubiao.setOnClickListener(null);
                    holder.mubiao.setClickable(false);
                    holder.biaoshi.setVisibility(View.INVISIBLE);
                    // On an unlinked row, the link area opens GunalianmubiaoActivity with the task
                    // id under request code 1, so returning with data reloads the list.
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(YanchibaojingrenwuActivity.this, GunalianmubiaoActivity.class);
                            intent.putExtra("tag", String.valueOf(0));
                            intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    // When names are present but relTargetId is empty, the row shows the project:
                    // the project icon, and a label that opens project details by relProjectId.
                    // Its link area opens GuanlianxiangmuActivity. Otherwise the target branch
                    // below is used.
                    if (arrayList.get(position).optString("relTargetId") == null  || arrayList.get(position).optString("relTargetId").equals("")) {
                        holder.biaoshi.setImageResource(R.drawable.xiangmup);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(YanchibaojingrenwuActivity.this, XiangmuxiangqingActivity1.class);
                                intent.putExtra("id", String.valueOf(list1.get(position).optInt("relProjectId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(YanchibaojingrenwuActivity.this, GuanlianxiangmuActivity.class);
                                intent.putExtra("tag", String.valueOf(0));
                                intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                                startActivityForResult(intent, 1);
                            }
                        });
                    } else {
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        // The target label opens the target details with tag "2" and relTargetId.
                        // Its link area opens the same target-linking screen as an unlinked row.
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(YanchibaojingrenwuActivity.this, MubiaoxingqingActivity2.class);
                                intent.putExtra("tag", String.valueOf(2));
                                intent.putExtra("id", String.valueOf(list1.get(position).optInt("relTargetId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(YanchibaojingrenwuActivity.this, GunalianmubiaoActivity.class);
                                intent.putExtra("tag", String.valueOf(0));
                                intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                }

                String out = arrayList.get(position).optString("hours");
                // hours is trimmed like relValue when it has a decimal point: "8.0" shows
                // "8", and "7.5" stays "7.5".
                String intNumber = out.indexOf(".") < 0 ? out : out.substring(0, out.indexOf("."));
                String out1 = out.indexOf(".") < 0 ? "" : out.substring(out.length()-1,out.length());
                if (out1.equals("0")){
                    holder.quanzhong.setText("工时(h): "+intNumber);
                }else{
                    holder.quanzhong.setText("工时(h): " + arrayList.get(position).optString("hours"));
                }

                // status uses getInt, so a row without it throws here and skips the rest of the
                // binding.
                int status = arrayList.get(position).getInt("status");
                // The action icon is visible for statuses 0 to 3. It is drawn and made clickable
                // only for status 2, further down.
                boolean canshu11 = status == 0 | status == 1| status == 2 |status == 3;//以上的状态显示圆形箭头
                if (canshu11){
                    holder.renwu.setVisibility(View.VISIBLE);
                }else{
                    holder.renwu.setVisibility(View.INVISIBLE);
                }
                // The rating image is shown only for status 5, where the degree is mapped to an
                // icon below.
                boolean yiwancheng = status == 5;//满意度等级
                if (yiwancheng) {
                    holder.pingjia.setVisibility(View.VISIBLE);
                } else {
                    holder.pingjia.setVisibility(View.GONE);
                }

                SharedPreferences share = getSharedPreferences("config", MODE_PRIVATE);
                share.getInt("id", 0);
                // The image, listener and clickability are cleared on every bind. This stops a
                // recycled view from keeping a previous row's finish button.
                holder.renwu.setImageDrawable(null);
                holder.renwu.setOnClickListener(null);
                holder.renwu.setClickable(false);
                if (status==0){
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                }else if(status==1) {
                    holder.yincang.setVisibility(View.VISIBLE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                 }else if (status == 2) {
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));

                    // Only in-progress rows get the finish action.
                    holder.renwu.setImageResource(R.drawable.wanchengrenwu);
                     holder.renwu.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // The popup is built and shown first, and then js_request5 receives
                             // the row's companyId, task id, the operator's realName and client id
                             // from the "config" preferences. The order is fine, because nothing
                             // is sent until the popup's submit button is pressed.
                             initPopuptWindow4(position);
                             popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                             SharedPreferences share = getSharedPreferences("config", MODE_PRIVATE);
                             int id = share.getInt("id", 0);
                             String realName1 = share.getString("realName", "");
                             try {
                                 js_request5.put("companyId", list1.get(position).getInt("companyId"));
                                 js_request5.put("taskId", list1.get(position).getInt("id"));
                                 js_request5.put("opEmpName", realName1);
                                 js_request5.put("clientId", id);
                             } catch (JSONException e) {
                                 e.printStackTrace();
                             }
                         }
                     });
                } else if (status == 3) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                 } else if (status == 4) {
                    holder.yincang.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    // The empty listener replaces any link action a recycled view carried, so
                    // tapping the link area of a rejected row does nothing. Status 6 does the same
                    // below.
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {

                         }
                     });
                } else if (status == 5) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    int degree = arrayList.get(position).optInt("degree");
                    // Degrees 1 to 4 each pick a rating icon. Any other degree leaves the pingjia
                    // image unchanged.
                    if (degree == 1) {
                        holder.pingjia.setImageResource(R.drawable.youziu);
                    } else if(degree == 2) {
                        holder.pingjia.setImageResource(R.drawable.lianghao);
                    } else if (degree == 3) {
                        holder.pingjia.setImageResource(R.drawable.hege);
                    } else if (degree == 4) {
                        holder.pingjia.setImageResource(R.drawable.daigaijin);
                    }
                } else if (status == 6) {
                    holder.yincang.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                // The delay label and day count are visible only for statuses 2, 3 and 5.
                boolean jinxingzhong = status == 2|status == 3| status==5;
                if (jinxingzhong) {
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                } else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }

                // optInt gives 0 when delayDay is missing. Three or more days get the severe
                // suffix: 3 shows "3天(严重延误)" and 2 shows "2天".
                int laveDay = arrayList.get(position).optInt("delayDay");
                if (laveDay >= 3){
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(laveDay + "天(严重延误)");
                }else{
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(laveDay + "天");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * Caches one row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    public class ViewHolder {
        public TextView text_name, text_shijian,textView2,jiangli,quanzhong,mubiao,yincang,text_xiangqing,shenhe,tianshu,shijian;
        public ImageView imageButton2,shenhetu,pingjia,renwu,biaoshi;
        public RelativeLayout guanlian;
    }
    /**
     * Parses a full reply into a new list1, which replaces the earlier list. It toggles between
     * the empty-state text and the list, updates the count line, and hands the list to the
     * adapter. A reply without result or result.list throws JSONException to the caller.
     */
    public List<JSONObject> daiwanchengjiexi(String jsonStr)throws JSONException {
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("result");
        JSONArray orgs1 = orgInfo.getJSONArray("list");
        // With zero rows only text1 is shown. list1 is then empty, and the count line below reads
        // 0.
        if (orgs1.length()==0){
            text1.setVisibility(View.VISIBLE);
            listview2.setVisibility(View.GONE);
        }else {
            listview2.setVisibility(View.VISIBLE);
            text1.setVisibility(View.GONE);
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            name.optInt("status");
            name.optInt("laveDay");
            name.optInt("id");
            name.optInt("companyId");
            name.optInt("responsible");
            Double.valueOf(name.optDouble("value"));
            name.optString("realName");
            name.optString("photo");
            name.optInt("degree");
            name.optString("relTargetName");
            name.optString("relProjectName");
            name.optString("relProjectId");
            name.optString("relTargetId");
            name.optString("level");
            name.optString("beginTime");
            name.optString("rewardScore");
            name.optString("description");
            name.optString("endTime");
            name.optString("hours");
            // Set inside the loop, so an empty reply leaves out at its previous value.
            out = 2;
            list1.add(name);
        }
        // The count is the number of rows in this reply.
        renwushu.setText("你有"+list1.size()+"项任务延迟！");
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Appends a reply's rows to the existing list1 without replacing it. A successful
     * daiwanchengjiexi must therefore have run first, or list1 is still null. Unlike the full
     * parse, it updates neither the count line nor the empty-state view.
     */
    public List<JSONObject> jiazaidaiwanchengjiexi(String jsonStr)throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("result");
        JSONArray orgs1 = orgInfo.getJSONArray("list");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            name.optInt("status");
            name.optInt("laveDay");
            name.optInt("id");
            name.optInt("companyId");
            name.optInt("responsible");
            Double.valueOf(name.optDouble("value"));
            name.optString("realName");
            name.optString("photo");
            name.optInt("degree");
            name.optString("relTargetName");
            name.optString("relProjectName");
            name.optString("relProjectId");
            name.optString("relTargetId");
            name.optString("level");
            name.optString("beginTime");
            name.optString("rewardScore");
            name.optString("description");
            name.optString("endTime");
            name.optString("hours");
            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Posts clientId from the "config" preferences (0 when none is stored) and type 0 to
     * home/alarmDatas. A 200 reply is passed to daiwanchengjiexi, and any other code shows the
     * server's msg.
     */
    public void yanchirenwu() {
        JSONObject js_request0 =  new JSONObject();
        SharedPreferences share = getSharedPreferences("config", MODE_PRIVATE);
        int id = share.getInt("id", 0);
        try {
            js_request0.put("clientId", id);
            js_request0.put("type",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "home/alarmDatas");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    // The loading dialog closes on any parsed reply, whatever its code, including
                    // the one shown since onCreate.
                    progressDialog.dismiss();
                    if (code == 200) {
                        daiwanchengjiexi(responseInfo);
                    } else {
                        Toast.makeText(YanchibaojingrenwuActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // On a network error the dialog closes after 1500 ms through a handler created on
                // this callback's thread. Any NullPointerException there is caught and ignored.
                try {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    };
                    Handler handler = new Handler();
                    handler.postDelayed(runnable, 1500);
                }catch (NullPointerException e){

                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }


            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Posts the field js_request0 rather than a freshly built body. A 200 reply is appended
     * through jiazaidaiwanchengjiexi, and errors are only logged without touching any dialog.
     */
    public void jiazaiyanchirenwu() {
        RequestParams params = new RequestParams(App.jiekou + "home/alarmDatas");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        jiazaidaiwanchengjiexi(responseInfo);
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
            public void onCancelled(Callback.CancelledException cex) {
            }


            @Override
            public void onFinished() {

            }
        });

    }
}
