/*
 * Searches tasks by name, lists the matching rows and lets the user submit a finish form for a
 * row. Four triggers call yanchirenwusousuo1, which posts the search to home/alarmDatas: the
 * keyboard search action in the field, pull-to-refresh, load-more and an "account0" broadcast. On
 * code 200, daiwanchengjiexi fills list1 and passes it to the adapter. The adapter draws each
 * JSONObject row by its status, and only status 2 rows get a clickable icon that opens a popup
 * form. The popup's submit button calls getFromServer12, which posts js_request5 to task/finish
 * and then reruns the search or drops the row. Row handlers and the popup read list1 by position,
 * and js_request5 collects fields from both the icon click and the submit.
 */
package com.example.likun.myapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

public class YanchirenwusousuoActivity extends Activity {
    /**
     * The list that the adapter fills; the search action makes it visible.
     */
    private ListViewForScrollView list;
    private TextView text_fanhui;
    private MyAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Holds the rows of the last parsed response and stays null until a response is parsed; every
     * handler that looks up a row by position reads this list.
     */
    private List<JSONObject> list1=null;
    /**
     * Created once per activity and reused by every submit; the icon click and getFromServer12
     * each overwrite their own keys in it.
     */
    private JSONObject js_request5=new JSONObject();
    private PopupWindow popWin;
    /**
     * Fields of the popup form; initPopuptWindow4 reassigns them on each call, so getFromServer12
     * reads the popup built last.
     */
    private EditText renwu,jiaofu,mubiao;
    private  EditText ed;
    /**
     * The only assignment in this class sets it to 2 for each parsed row; getFromServer12 compares
     * it with 3 to choose between rerunning the search and removing the row, and getView's locals
     * of the same name do not touch it.
     */
    private int out;
    private MyReceiver mMyReceiver;
    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity; the
     * worker threads in getFromServer12 post message 1 here to refresh the list.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled; any other what value is ignored.
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Wires the pull layout, back text, row clicks, search field and receiver; nothing is loaded
     * here, so the list stays empty until a search, refresh or broadcast.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daichulirenwu);
        final PullToRefreshLayout pop= (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Waits 300 ms through a Handler made on the calling thread, then starts the
                // search and marks the refresh done at once, before the response arrives.
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        yanchirenwusousuo1();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 300);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Load-more reruns the same search after 200 ms; the request has no paging field,
                // so the whole result list is replaced.
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        yanchirenwusousuo1();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        text_fanhui= (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();

            }
        });
        list= (ListViewForScrollView) findViewById(R.id.list);
        adapter=new MyAdapter(this);
        list.setAdapter(adapter);
        // Opening a row's details depends on list1 holding the rows now shown.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets tag to "1" when the stored user id equals the row's auditor, otherwise "0";
                // for example stored id 15 and auditor 15 give "1".
                Intent intent1=new Intent(YanchirenwusousuoActivity.this,Renwuxiangqing1.class);
                // The "config" preference "id" defaults to 0 when absent.
                SharedPreferences shared = getSharedPreferences("config", Activity.MODE_PRIVATE);
                int id1 = shared.getInt("id", 0);
                 // If getInt fails on auditor or id, the catch only logs, and the intent still
                 // starts with biaoshi and pos but without tag or id.
                 try {
                    if (id1==list1.get(position).getInt("auditor")){
                        intent1.putExtra("tag",String.valueOf(1));
                    }else {
                        intent1.putExtra("tag",String.valueOf(0));
                    }
                    intent1.putExtra("id",String.valueOf(list1.get(position).getInt("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent1.putExtra("biaoshi",String.valueOf(2));
                intent1.putExtra("pos",String.valueOf(0));
                startActivity(intent1);
            }
        });
        ed= (EditText) findViewById(R.id.ed);
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search runs only on the keyboard's search action and shows the list views.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the keyboard before the list is shown so the results are not covered.
                    InputMethodManager imm = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(YanchirenwusousuoActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Both views are made visible here, whatever visibility the layout gave them.
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    yanchirenwusousuo1();
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
        registerMyReceiver();//注册监听函数
    }
    /**
     * Registers for action "account0" at runtime; onDestroy unregisters the same instance, so each
     * activity holds one registration.
     */
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordering of ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction("account0");
        registerReceiver(mMyReceiver, filter);
    }
    public void onDestroy() {
        // Must pair with the registration in onCreate, or the receiver outlives the activity.
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }

    /**
     * Expects {"result":{"list":[...]}}; getJSONObject and getJSONArray throw JSONException if
     * either key is missing, and that reaches the caller's catch.
     */
    public List<JSONObject> daiwanchengjiexi(String jsonStr) throws JSONException {
        // A new list is made per response, so rows from an earlier search are not kept.
        list1=new ArrayList<>();
        JSONObject jsonObject= new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("result");
        JSONArray orgs1=orgInfo.getJSONArray("list");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            int status=name.optInt("status");
            int laveDay=name.optInt("laveDay");
            int id=name.optInt("id");
            int companyId=name.optInt("companyId");
            int responsible=name.optInt("responsible");
            Double value=name.optDouble("value");
            String realName=name.optString("realName");
            String photo=name.optString("photo");
            int degree=name.optInt("degree");
            String relTargetName=name.optString("relTargetName");
            String relProjectName=name.optString("relProjectName");
            String relProjectId=name.optString("relProjectId");
            String relTargetId=name.optString("relTargetId");
            String level=name.optString("level");
            String beginTime=name.optString("beginTime");
            String rewardScore=name.optString("rewardScore");
            String description=name.optString("description");
            String endTime=name.optString("endTime");
            String hours=name.optString("hours");
            out=2;
            // The raw JSONObject is stored, so the adapter and click handlers read fields by key
            // from it.
            list1.add(name);
        }
        // Passes the same list object to the adapter, so a later list1.remove in getFromServer12
        // also changes what the adapter shows.
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Posts {"clientId": stored id, "type": 0, "name": field text}; for example id 15 and text
     * "abc" give {"clientId":15,"type":0,"name":"abc"}, and an empty field sends "". Only a code
     * of 200 updates the list; other codes and network errors just log and leave it as it is.
     */
    public void yanchirenwusousuo1(){
            JSONObject js_request0=new JSONObject();
            SharedPreferences shared = getSharedPreferences("config", Activity.MODE_PRIVATE);
            int id= shared.getInt("id", 0);
            try {
                js_request0.put("clientId",id);
                js_request0.put("type",0);
                if (ed.getText().toString().length()==0){
                    js_request0.put("name","");
                }else {
                    js_request0.put("name",String.valueOf(ed.getText().toString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // App.jiekou is the base address that the path is appended to.
            RequestParams params = new RequestParams(App.jiekou+"home/alarmDatas");
            // Sends the request body as JSON.
            params.setAsJsonContent(true);
            params.setBodyContent(js_request0.toString());
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String responseInfo) {
                    Log.i("chenggong", responseInfo.toString());
                    try {
                        JSONObject jsonObject= new JSONObject(responseInfo);
                        // optInt gives 0 when "code" is missing, so such a response is not parsed.
                        int code=jsonObject.optInt("code");
                        if (code==200){
                            daiwanchengjiexi(responseInfo);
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

    /**
     * Sends the finish request for the task at pos. js_request5 is a field shared across
     * submissions. companyId, taskId, opEmpName and clientId are put into it when the finish icon
     * is clicked. relValue and deliver are removed first, so values put for an earlier task are
     * not sent again.
     */
    public void getFromServer12(final int pos) {
        try {
            js_request5.remove("relValue");
            js_request5.remove("deliver");
            // optDouble returns NaN for a missing "value", and NaN > 0 is false, so such a row
            // sends no relValue.
            if(list1.get(pos).optDouble("value")>0) {
                // A target value that does not parse as a double closes the dialog and sends
                // nothing. The click handler rejects only an empty field before calling this.
                try {
                    // For example the text "12.5" is sent as the number 12.5.
                    js_request5.put("relValue", Double.valueOf(mubiao.getText().toString()));
                } catch (NumberFormatException e) {
                    progressDialog.dismiss();
                    Toast.makeText(YanchirenwusousuoActivity.this,"达标值格式不正确",Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // An explanation is put on every submit, as "" when the field is empty, so an earlier
            // explanation is always replaced.
            if(renwu.getText().toString().equals("")) {
                js_request5.put("explanation","");
            }else{
                js_request5.put("explanation",renwu.getText().toString());
            }
            // Empty field sends deliver "". Otherwise deliver is sent only if it differs from the
            // row's stored value: row "doc" with field "doc" sends no deliver key, while field
            // "doc2" sends "doc2".
            if (jiaofu.getText().toString().equals("")){
                js_request5.put("deliver","");
            }
            else if(list1.get(pos).optString("deliver")!=null&&!list1.get(pos).optString("deliver").equals(jiaofu.getText().toString())){
                js_request5.put("deliver", jiaofu.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the finish request built above to task/finish.
        RequestParams params = new RequestParams(App.jiekou+"task/finish");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request5.toString());
        Log.i("sss",js_request5.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // getInt throws if "code" is missing, which goes to the catch that closes the
                    // dialog.
                    int code = jsonObject.getInt("code");
                    String  msg=jsonObject.optString("msg");
                    // Success and failure update the list the same way; failure also shows the
                    // server's msg text.
                    if(code==200) {
                        progressDialog.dismiss();
                        // With out at 0 or 2, the only values this class gives it, the search
                        // reruns; any value of 3 or more removes the row at pos instead.
                        if (out<3){
                            yanchirenwusousuo1() ;
                        }else {
                            list1.remove(pos);
                        }
                        // Posts message 1 from a new thread so notifyDataSetChanged runs through
                        // handler; a rerun search refreshes the list again through setdata when
                        // its response arrives.
                        Thread t=new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message=new Message();
                                message.what=1;
                                handler.sendMessage(message);
                            }
                        });
                        t.start();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(YanchirenwusousuoActivity.this, msg, Toast.LENGTH_LONG).show();
                        if (out<3){
                            yanchirenwusousuo1() ;
                        }else {
                            list1.remove(pos);
                        }
                        Thread t=new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message=new Message();
                                message.what=1;
                                handler.sendMessage(message);
                            }
                        });
                        t.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Closes the dialog when the response is not valid JSON or has no code.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // Closes the dialog on network failure so it does not stay on screen.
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
     * Builds a new popup on each call and leaves showing it to the caller. It dims the window to
     * 0.6 until dismissal, shows the target field only for rows whose value is above 0, and
     * prefills deliver and relValue from the row, as "" when missing.
     */
    protected void initPopuptWindow4(final int pos) {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia2, null, false);
        // The final true makes the popup focusable so its edit fields can take keyboard input.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // Together with the resize mode on the next line, the keyboard resizes the popup instead
        // of covering its fields.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // The listener set on the next line restores full opacity whenever the popup closes.
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        mubiao=(EditText) popupWindow_view.findViewById(R.id.dabiao);
        if(list1.get(pos).optDouble("value")>0){
            mubiao.setVisibility(View.VISIBLE);
        }
        else {
            mubiao.setVisibility(View.GONE);
        }
        renwu= (EditText) popupWindow_view.findViewById(R.id.edtext);
        jiaofu=(EditText)popupWindow_view.findViewById(R.id.edtext1);
        jiaofu.setText(list1.get(pos).optString("deliver"));
        mubiao.setText(list1.get(pos).optString("relValue"));
        //取消按钮
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁弹出框
                popWin.dismiss();
            }
        });
        // For a row with value 100 and an empty target field, a toast shows, the dialog closes and
        // the popup stays open. With a filled field, the request is sent and the popup closes
        // without waiting for the response.
        Button wancheng= (Button) popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation and dismissed again when the required
                // target value is empty. After a submit, the request's callbacks dismiss it.
                progressDialog = ProgressDialog.show(YanchirenwusousuoActivity.this, "", "正在加载中...");
                if(list1.get(pos).optDouble("value")>0) {
                    if(mubiao.getText().toString().equals("")){
                        Toast.makeText(YanchirenwusousuoActivity.this,"达标值不能为空",Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                    else {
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
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, from 0.0 to 1.0; 0.6 dims it while the
        // popup is open.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Runs on every dismissal, whether from the cancel icon or after a submit, and resets the
     * window alpha to 1.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Starts with an empty list so getCount is 0 before the first response; setdata then switches
     * it to list1 itself.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;
        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            arrayList=new ArrayList<JSONObject>();
        }
        public void setdata(List<JSONObject> list1){
            this.arrayList=list1;
            // Uses the outer adapter field, which holds this instance once onCreate has assigned
            // it.
            adapter.notifyDataSetChanged();
        }
        public int getCount() {
            return arrayList.size();
        }
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            // The row id is its position in the list.
            return position;
        }

        /**
         * Reuses row views through ViewHolder, so every view set in one branch below carries over
         * into the next row that reuses the view unless another branch sets it again.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_quanbu_item, null);

                holder.text_name= (TextView)convertView.findViewById(R.id.text_name);

                holder.renwu= (ImageView) convertView.findViewById(R.id.renwu);
                holder.text_shijian= (TextView) convertView.findViewById(R.id.text_shijian);
                holder.textView2= (TextView) convertView.findViewById(R.id.textView2);
                holder.jiangli= (TextView) convertView.findViewById(R.id.jiangli);
                holder.quanzhong= (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao= (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang= (TextView) convertView.findViewById(R.id.yincang);
                holder.guanlian= (RelativeLayout) convertView.findViewById(R.id.guanlian);
                holder.text_xiangqing= (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe= (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu= (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian= (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2= (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu= (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.pingjia= (ImageView) convertView.findViewById(R.id.pingjia);
                holder.biaoshi= (ImageView) convertView.findViewById(R.id.biaoshi);

                // Set once per new view, this listener looks up the row with getPositionForView at
                // click time, so it still matches after the view is reused for another position;
                // it opens GerenxinxiActivity with the row's responsible id.
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1=new Intent(YanchirenwusousuoActivity.this,GerenxinxiActivity.class);
                        try {
                            intent1.putExtra("id",String.valueOf(list1.get(list.getPositionForView(v)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent1);
                    }
                });
                // The holder is stored as the tag so later calls can skip the lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {

                String photo=arrayList.get(position).optString("photo");
                // An empty photo uses the default image; otherwise the image is loaded round, with
                // GIF animation ignored.
                if(photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)

                            .build();
                    x.image().bind(holder.imageButton2,photo,options);
                }
                // getString throws if beginTime or endTime is missing, and the catch then skips
                // the rest of this row's bindings.
                holder.text_shijian.setText(arrayList.get(position).getString("beginTime")+"~"+ arrayList.get(position).getString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                holder.jiangli.setText("奖励： "+ arrayList.get(position).optString("rewardScore")) ;
                String relValue=arrayList.get(position).optString("relValue");
                // A missing or empty relValue shows as "0".
                if (relValue.equals("")){
                    holder.textView2.setText("达标值： "+ "0");
                }else {
                    // Strips a trailing ".0" from the target value: "12.0" shows as "12", and
                    // "12.5" shows in full. A relValue without a '.' is shown as it is.
                    String intNumber1 = relValue.indexOf(".") < 0 ? relValue : relValue.substring(0, relValue.indexOf("."));
                    String out = relValue.indexOf(".") < 0 ? "" : relValue.substring(relValue.length() - 1, relValue.length());
                    if (out.equals("0")) {
                        holder.textView2.setText("达标值： " + intNumber1);
                    } else {
                        holder.textView2.setText("达标值： " + arrayList.get(position).optString("relValue"));
                    }
                }
                // Both relProjectName and relTargetName empty: the label is greyed and not
                // clickable, the marker icon is hidden, and the link area opens
                // GunalianmubiaoActivity. The & evaluates both sides but gives the same result as
                // &&.
                boolean noTargetName = arrayList.get(position).optString("relTargetName").equals("");
                if (((arrayList.get(position).optString("relProjectName").equals("")) & (noTargetName)) ) {
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    holder.mubiao.setOnClickListener(null);
                    holder.mubiao.setClickable(false);
                    holder.biaoshi.setVisibility(View.INVISIBLE);
                    // This click listener and the ones below capture position and are set again on
                    // every bind, so each stays matched to the row currently shown.
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(YanchirenwusousuoActivity.this,GunalianmubiaoActivity.class);
                            intent.putExtra("tag",String.valueOf(0));
                            intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                            startActivityForResult(intent,1);
                        }
                    });
                } else {
                    holder.biaoshi.setVisibility(View.VISIBLE);
                    // optString does not return null, so the choice rests on relTargetId being
                    // empty: empty shows the project, anything else shows the target. For example
                    // relProjectName "P" with empty relTargetId shows "P" with the project icon.
                    if ((((arrayList.get(position).optString("relTargetId")) == null)) || arrayList.get(position).optString("relTargetId").equals("")) {
                        holder.biaoshi.setImageResource(R.drawable.xiangmup);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(YanchirenwusousuoActivity.this, XiangmuxiangqingActivity1.class);
                                // optInt also reads a numeric string, such as "12", as 12.
                                intent.putExtra("id", String.valueOf(list1.get(position).optInt("relProjectId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(YanchirenwusousuoActivity.this, GuanlianxiangmuActivity.class);
                                intent.putExtra("tag",String.valueOf(0));
                                intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                                startActivityForResult(intent,1);
                            }
                        });
                    } else {
                        holder.biaoshi.setImageResource(R.drawable.mubiaog);
                        holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                        holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        holder.mubiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(YanchirenwusousuoActivity.this, MubiaoxingqingActivity2.class);
                                intent.putExtra("tag", String.valueOf(2));
                                intent.putExtra("id", String.valueOf(list1.get(position).optInt("relTargetId")));
                                startActivityForResult(intent, 1);
                            }
                        });
                        holder.guanlian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(YanchirenwusousuoActivity.this, GunalianmubiaoActivity.class);
                                intent.putExtra("tag",String.valueOf(0));
                                intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                                startActivityForResult(intent,1);
                            }
                        });
                    }
                }
                // Reads "hours" for the work-hours label.
                String out = arrayList.get(position).optString("hours");
                // Applies the same trim to the work hours: "8.0" shows as "8", and "7.5" stays
                // "7.5". A value with no '.', or a missing one, is shown as it is.
                String intNumber = out.indexOf(".") < 0 ? out : out.substring(0, out.indexOf("."));
                String out1 = out.indexOf(".") < 0 ? "" : out.substring(out.length() - 1, out.length());
                if (out1.equals("0")) {
                    holder.quanzhong.setText("工时(h): " + intNumber);
                } else {
                    holder.quanzhong.setText("工时(h): " + arrayList.get(position).optString("hours"));
                }
                // getInt throws for a missing status, which skips the remaining bindings through
                // the catch.
                int status= arrayList.get(position).getInt("status");
                // Cleared before the status checks because a reused view may carry status 2's
                // image and listener from another row.
                holder.renwu.setImageDrawable(null);
                holder.renwu.setOnClickListener(null);
                holder.renwu.setClickable(false);
                // Visible for statuses 0 to 3, but only status 2 gives it an image and a listener,
                // so for 0, 1 and 3 it is an empty, unclickable view.
                if ((status == 0) | (status == 1) | (status == 2) | (status == 3)) {
                    holder.renwu.setVisibility(View.VISIBLE);
                } else {
                    holder.renwu.setVisibility(View.INVISIBLE);
                }
                // The rating icon is visible only for status 5.
                if (status == 5) {
                    holder.pingjia.setVisibility(View.VISIBLE);
                } else {
                    holder.pingjia.setVisibility(View.GONE);
                }

                SharedPreferences shared = getSharedPreferences("config", Activity.MODE_PRIVATE);
                int id1 = shared.getInt("id", 0);
                if (status == 0) {
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                } else if (status == 1) {
                    holder.yincang.setVisibility(View.VISIBLE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                } else if (status == 2) {
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.renwu.setImageResource(R.drawable.wanchengrenwu);
                    // Builds and shows the popup first, then fills js_request5; those fields are
                    // only read once submit calls getFromServer12. Each click replaces popWin with
                    // a new popup.
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initPopuptWindow4(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences shared = getSharedPreferences("config", Activity.MODE_PRIVATE);
                            int id = shared.getInt("id", 0);
                            String realName1 = shared.getString("realName", "");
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
                    holder.guanlian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else if (status == 5) {
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("已完成");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    // Degrees 1 to 4 each pick a rating image; any other degree sets none.
                    int degree = arrayList.get(position).optInt("degree");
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
                // The delay label and day count are shown only for statuses 2, 3 and 5.
                if (status == 2 || status == 3 ||status==5) {
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                } else {
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                // The count is read from "delayDay", and a missing key gives 0. For example 3
                // shows "3天(严重延误)" and 2 shows "2天".
                int laveDay = arrayList.get(position).optInt("delayDay");
                if (laveDay >= 3) {
                    holder.shijian.setText("延迟");
                    holder.tianshu.setText(String.valueOf(laveDay) + "天(严重延误)");
                } else {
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
     * Caches one row's child views so getView finds them once per new view.
     */
    public class ViewHolder {

        public TextView textView2,jiangli, quanzhong, text_shijian, text_xiangqing, mubiao,text_name,shenhe,tianshu,shijian,yincang;
        public ImageView shenhetu,pingjia,biaoshi,imageButton2,renwu;
        public RelativeLayout guanlian;
    }

    /**
     * Reruns the search on a new thread for each "account0" broadcast; yanchirenwusousuo1 builds
     * the request and hands it to x.http().
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if ("account0".equals(intent.getAction())) {
                Thread t3=new Thread(new Runnable() {
                    @Override
                    public void run() {
                        yanchirenwusousuo1();
                    }
                });
                t3.start();
            }
        }
    }


}
