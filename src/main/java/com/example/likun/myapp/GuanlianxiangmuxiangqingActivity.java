/*
 * Lets the user pick one project from a server-supplied list and link it to a target or a task. On
 * creation it reads "id" and "type" from the launching intent and posts them to
 * project/otherProject, and Analysis fills the adapter with the reply. Pulling up fetches further
 * pages through jiazai and json, tracked by the page counter out, while pulling down repeats the
 * first request. Tapping a row makes it the only checked one in the adapter's selection map, and
 * the confirm button opens a dimming popup whose own confirm posts the chosen project id via
 * xiugai. A reply with code 200 sets RESULT_OK and finishes the activity.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GuanlianxiangmuxiangqingActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private TextView text,text1,queding;
    private ListViewForScrollView list;
    private MyAdapter adapter;
    private PopupWindow popWin;
    private PullToRefreshLayout pop;
    /**
     * Next page number to request on load-more. Analysis sets it to 2 after the first page, each
     * load-more sends it and then increments it, and a failed page request decrements it so the
     * same page is asked for again.
     */
    private int out;
    /**
     * Projects shown so far. It stays null until a first reply with code 200 reaches Analysis,
     * which is how onLoadMore knows to repeat the first request instead of paging.
     */
    private List<JSONObject> list1 = null;
    /**
     * Body for load-more requests, kept across calls, so each put overwrites id, type and pageNum
     * rather than building a new object.
     */
    private JSONObject js_request0=new JSONObject();
    /**
     * Created by the popup's confirm button; xiugai's callbacks dismiss it, so it has to be
     * assigned before xiugai's reply arrives.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanlianxiangmuxiangqing);
        intview();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text= (TextView) findViewById(R.id.text);
        text1= (TextView) findViewById(R.id.text1);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // getSelects1 returns null only when no row is checked, which is the case right
                // after every load because setdata resets every flag to false.
                if (adapter.getSelects1()==null){
                    Toast.makeText(GuanlianxiangmuxiangqingActivity.this,"请选择一个目标！",Toast.LENGTH_SHORT).show();
                }else {
                    // The popup is rebuilt on every tap, so popWin always refers to the latest
                    // one, which xiugai's callbacks dismiss.
                    initPopuptWindow2();
                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });

        pop=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The 200 ms delayed message runs the reload on the main thread;
                        // refreshFinish is called as soon as the request is started, so the
                        // indicator closes before the reply arrives.
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Until a first page has been parsed there is nothing to append to, so
                        // load-more falls back to the initial request.
                        if (list1==null){
                            getFromServer();
                            pullToRefreshLayout.loadmoreFinish(0);
                            return;
                        }
                        Intent intent=getIntent();
                        String out=intent.getStringExtra("id");
                        // Integer.valueOf throws NumberFormatException if the extra is missing or
                        // not numeric; the same holds for every intent extra parsed in this class.
                        int id=Integer.valueOf(out);
                        String out1=intent.getStringExtra("type");
                        int type=Integer.valueOf(out1);
                        try {
                            js_request0.put("id",id);
                            js_request0.put("type",type);
                            // The local String out shadows the page counter field, hence the
                            // qualified access.
                            js_request0.put("pageNum",GuanlianxiangmuxiangqingActivity.this.out);
                            // Incremented before the reply comes back, so repeated pulls ask for
                            // successive pages; jiazai's failure paths undo it.
                            GuanlianxiangmuxiangqingActivity.this.out++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // jiazai sends js_request0 as it stands, so the puts above must come
                        // first.
                        jiazai();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });

        list= (ListViewForScrollView) findViewById(R.id.list);
        // The adapter has to exist before getFromServer runs, because Analysis and the confirm
        // button both use it.
        adapter=new MyAdapter(this);
        list.setAdapter(adapter);
        Intent intent=getIntent();
        String empName=intent.getStringExtra("empName");
        text.setText(empName);
        getFromServer();
    }


    /**
     * Sets the alpha of the whole window: 0.6 dims the activity behind the popup, and the dismiss
     * listener restores 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    protected void initPopuptWindow2() {
        // 获取自定义布局文件pop_queding.xml的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding, null,
                false);
        // 创建PopupWindow实例,MATCH_PARENT,WRAP_CONTENT分别是宽度和高度
        popWin = new PopupWindow(popupWindow_view,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Lets the popup take input focus for the soft keyboard and resize with it.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置动画
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // 设置背景颜色变暗
        backgroundAlpha(0.6f);
        // 监听消失事件
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao= (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires poponDismissListener, which restores the window alpha.
                popWin.dismiss();
            }
        });
        TextView textView= (TextView) popupWindow_view.findViewById(R.id.yuju);
        textView.setText("你确定要创建关联项目吗？");
        Button queding= (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is dismissed when the reply arrives; on code 200 the
                // activity then finishes.
                progressDialog=ProgressDialog.show(GuanlianxiangmuxiangqingActivity.this,"","正在加载中...");
                // Only starts the post; the outcome is handled in xiugai's callback.
                xiugai();
            }
        });
    }

    /**
     * Builds the link request from saved login data, intent extras and the checked project, then
     * posts it to target/update or task/update.
     */
    public void xiugai(){
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences=this.getSharedPreferences("config",MODE_PRIVATE);
        // Values saved under config; missing entries fall back to 0 or an empty name and are sent
        // as they are.
        int id=sharedPreferences.getInt("id",0);
        int companyId=sharedPreferences.getInt("companyId",0);
        String realName=sharedPreferences.getString("realName","");
        Intent intent=getIntent();
        String  out=intent.getStringExtra("tag");
        int tag=Integer.valueOf(out);
        try {
            // Tag 1 or 2 sends id2 as targetId and any other tag sends it as taskId; for example
            // tag "3" with id2 "15" sends taskId 15.
            if (tag==1||tag==2){
                String out1=intent.getStringExtra("id2");
                int mubiao=Integer.valueOf(out1);
                js_request.put("companyId",companyId);
                js_request.put("targetId",mubiao);
                js_request.put("opEmpName",realName);
                // The checked project's id, converted back from the String that getSelects1
                // returns; the confirm button only opens this path when that value is not null.
                js_request.put("relProjectId",Integer.valueOf(adapter.getSelects1()));
                js_request.put("clientId",id);
            }else {
                String out1=intent.getStringExtra("id2");
                int renwu=Integer.valueOf(out1);
                js_request.put("companyId",companyId);
                js_request.put("taskId",renwu);
                js_request.put("opEmpName",realName);
                js_request.put("relProjectId",Integer.valueOf(adapter.getSelects1()));
                js_request.put("clientId",id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params;
        // Uses the same tag test as the body above, so the id key matches the endpoint.
        if (tag==1||tag==2){
            params=new RequestParams(App.jiekou+"target/update");
        }else {
            params=new RequestParams(App.jiekou+"task/update");
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    String msg=jsonObject.optString("msg");
                    // Only code 200 counts as success; any other code shows the server's msg and
                    // leaves the activity open with the selection intact.
                    if (code==200){
                        Toast.makeText(GuanlianxiangmuxiangqingActivity.this,"关联成功",Toast.LENGTH_LONG).show();
                        Bundle bundle=new Bundle();
                        // Returns the launching intent, with an empty bundle added, as the result
                        // data.
                        setResult(RESULT_OK,getIntent().putExtras(bundle));
                        progressDialog.dismiss();
                        popWin.dismiss();
                        finish();
                    }else {
                        Toast.makeText(GuanlianxiangmuxiangqingActivity.this,msg,Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        popWin.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GuanlianxiangmuxiangqingActivity.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                // The network error toast appears 1.5 s later, while the progress dialog closes at
                // once and the popup stays open.
                handler.postDelayed(runnable,1500);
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
     * Appends another page to list1 and resets the adapter to the whole list. It does not look at
     * code or the empty-state views, and a missing projects array throws to jiazai, which rolls
     * the page counter back.
     */
    public  void json(String json) throws JSONException {
        JSONObject jsonObjectall = null;

        jsonObjectall = new JSONObject(json);

        JSONArray orgs1 = jsonObjectall.getJSONArray("projects");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject jsonOrg = orgs1.getJSONObject(i);
            int id = jsonOrg.optInt("id");
            String name = jsonOrg.optString("name");
            list1.add(jsonOrg);
        }
        // setdata clears and re-adds every row, so any checked row is unchecked after a page
        // loads.
        adapter.setdata(list1);
    }

    /**
     * Posts js_request0 for the next page; the reply is parsed in json.
     */
    public void jiazai(){
        RequestParams params=new RequestParams(App.jiekou+"project/otherProject");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    json(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the increment from onLoadMore so the next pull asks for the same
                    // page; for example out is 3 after page 2 was sent and drops back to 2.
                    GuanlianxiangmuxiangqingActivity.this.out--;
                    Toast.makeText(GuanlianxiangmuxiangqingActivity.this,"网络错误！",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // Same rollback as for an unparsable reply.
                GuanlianxiangmuxiangqingActivity.this.out--;
                Toast.makeText(GuanlianxiangmuxiangqingActivity.this,"网络错误！",Toast.LENGTH_LONG).show();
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
     * Requests the first page. Unlike load-more it sends no pageNum and builds a new body each
     * time.
     */
    public void getFromServer() {
        JSONObject js_request=new JSONObject();
        Intent intent=getIntent();
        String out=intent.getStringExtra("id");
        int id=Integer.valueOf(out);
        String out1=intent.getStringExtra("type");
        int type=Integer.valueOf(out1);
        try {
            js_request.put("id",id);
            js_request.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams(App.jiekou+"project/otherProject");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    // Replies with any other code are ignored, so list1 and the list keep their
                    // previous state.
                    if (code==200){
                        Analysis(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GuanlianxiangmuxiangqingActivity.this,"网络错误！",Toast.LENGTH_LONG).show();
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
     * Replaces list1 with a new list built from the reply, so a pull-down refresh drops appended
     * pages; it also switches between the empty-state text and the list.
     */
    public List<JSONObject> Analysis(String json) throws JSONException {
        list1= new ArrayList<JSONObject>();
        JSONObject jsonObjectall = null;

        jsonObjectall = new JSONObject(json);

        JSONArray orgs1 = jsonObjectall.getJSONArray("projects");

        // text1 is shown only when the projects array is empty.
        if (orgs1.length()==0){
            text1.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }else {
            text1.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject jsonOrg = orgs1.getJSONObject(i);
            int id = jsonOrg.optInt("id");
            String name = jsonOrg.optString("name");
            list1.add(jsonOrg);
        }
        // The first page is loaded, so the next load-more asks for page 2.
        out=2;
        // Passes list1 itself, so later appends in json add to the same list object that setdata
        // then copies.
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Row views cached through setTag; getView assigns textView46, selected and imageView.
     */
    public final class ViewHolder {
        public TextView textView46,jifen,name,textView;
        public ImageView imageView;
        public CheckBox selected;
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Single-choice list over JSON projects. orearMenus maps each row position to its checked flag
     * and needs a key for every position, because getView and getSelects1 unbox the flag directly.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<JSONObject>();
        private Map<Integer, Boolean> orearMenus=new HashMap<Integer, Boolean>();
        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
        public void addItem(List<JSONObject> list){
            if (list!= null) {
                // Flags are written for indices 0 to size-1 of the list passed in, which match row
                // positions here because setdata clears arrayList first.
                initSelects(list,false);
                arrayList.addAll(list);
                notifyDataSetChanged();
            }
        }
        public void setdata(List<JSONObject> list1){
            arrayList.clear();
            orearMenus.clear();
            addItem(list1);
        }
        public void initSelects(List<JSONObject> list,boolean select){
            for(int i=0;i<list.size();i++){
                orearMenus.put(i, select);
            }
        }
        /**
         * Returns the id of the first checked row as a String, or null if none is checked;
         * changeState keeps at most one flag true. If that row has no id, the JSONException is
         * logged and "0" is returned.
         */
        public String getSelects1() {
            int id = 0;
            for(Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)==true){
                    try {
                        id=arrayList.get(key).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return String.valueOf(id);
                }
            }
            return null;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        /**
         * getItem and getItemId return placeholders; getView reads arrayList directly.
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
            // A recycled row already carries its holder from setTag, so each inflated row looks up
            // its views only once.
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_mubiao, null);
                holder.textView46 = (TextView)convertView.findViewById(R.id.textView46);
                holder.selected=(CheckBox) convertView.findViewById(R.id.mei);
                holder.imageView = (ImageView)convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (orearMenus.get(position)==true){
                holder.selected.setChecked(true);
            }else {
                holder.selected.setChecked(false);
            }
            ViewHolder finalHolder = holder;
            // The listener is set again on every bind because a recycled row can now show a
            // different position, which the final parameter captures.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeState(position);
                }
            });
            finalHolder.selected.setChecked(orearMenus.get(position));
            try {
                // The image is always hidden; the row shows only the project name.
                holder.imageView.setVisibility(View.GONE);
                holder.textView46.setText(arrayList.get(position).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
        /**
         * Sets the tapped row to true and every other row to false; for example, tapping row 2 of
         * 4 leaves 0 false, 1 false, 2 true and 3 false.
         */
        void changeState(int position) {
            for (int i=0;i<arrayList.size();i++){
                if (i==position){
                    orearMenus.put(i,true);
                }else {
                    orearMenus.put(i,false);
                }
            }
            // Redraws every visible row, so the checkbox of the previously checked row is cleared.
            notifyDataSetChanged();
        }
    }
}
