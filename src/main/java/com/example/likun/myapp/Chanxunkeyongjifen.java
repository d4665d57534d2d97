/*
 * Shows a company's employees and their usable points in a pull-to-refresh list, loaded by JSON
 * POST from the employee/usableIntegral endpoint under App.jiekou. Three request paths share the
 * sort, biaoshi and text fields. getFromServer builds a fresh first-page body and replaces the
 * list. getFromServer1 resends the reused js_request with a page number and appends to the list.
 * getFromServer2 sends the search body js_request1 and replaces the list. Replacing responses go
 * through Analysis, which also resets the page counter out, and appending responses go through
 * Analysis1.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.View.SearchBarLayout;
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

public class Chanxunkeyongjifen extends AppCompatActivity {
    private ListViewForScrollView listView;
    private MyAdapter adapter;
    private List<JSONObject> list1=null;
    private TextView text_fanhui;
    /**
     * Sort flag: 1 sends "asc" and any other value sends "desc". The popup sets 0 for high-to-low
     * and 1 for low-to-high.
     */
    private int sort=0;
    private PullToRefreshLayout pop;
    /**
     * Next page number for load-more. Analysis sets it to 2 after a non-empty replace, each
     * load-more request raises it by one, and getFromServer1 lowers it by one when its request
     * fails.
     */
    private int out;
    private ImageView paixu;
    private PopupWindow popWin;
    /**
     * Load-more request body, kept across calls. Each load-more overwrites its keys instead of
     * building a new object.
     */
    private JSONObject js_request=new JSONObject();
    /**
     * Search request body, filled by the search bar. It never carries pageNum.
     */
    private JSONObject js_request1=new JSONObject();
    private SearchBarLayout mSearchBar;
    private String text;
    /**
     * 0 until the first search, then 1 for the rest of the activity's life. While it is 1, every
     * first-page and load-more request sends text as keywords.
     */
    private int biaoshi=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chanxunkeyongjifen);
        // The adapter must exist before the first response arrives, because Analysis calls
        // adapter.setdata.
        intview();
        getFromServer();
    }

    /**
     * Builds a new body for the first page: companyId, keywords (empty before any search, text
     * after one) and sort, with no pageNum. It then posts the body, and a successful reply
     * replaces the whole list through Analysis.
     */
    public void getFromServer(){
        JSONObject js_request0=new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        // companyId falls back to 0 when nothing is stored under the "config" preferences.
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request0.put("companyId",companyId);
            if(biaoshi==0){
                js_request0.put("keywords","");
            }else{
                js_request0.put("keywords",text);
            }
            if(sort==1){
                js_request0.put("sort","asc");
            }else{
                js_request0.put("sort","desc");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestParams params= new RequestParams(App.jiekou+"employee/usableIntegral");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        Log.i("sss",js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("chenggong",result.toString());
                try {
                    JSONObject js=new JSONObject(result);
                    int code=js.optInt("code");
                    // Only a reply whose code is 200 updates the list. Any other code is logged
                    // and leaves the current rows untouched.
                    if(code==200){
                        Analysis(result);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Replaces list1 with a new list holding every object in the reply's "list" array, then hands
     * it to the adapter. The fields read into locals here are not used further; rows read the same
     * keys again in getView.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException{
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgs1 = jsonObject.optJSONArray("list");
        // An entry without an integer id makes getInt throw. That ends the parse before setdata,
        // so the adapter keeps showing the previous list while list1 already points at the partial
        // new one.
        for (int i = 0; i < orgs1.length(); i++) {
            // 每一个员工的JSON对象
            JSONObject name = orgs1.getJSONObject(i);
            //对应id
            int sid = name.getInt("id");
            //可用积分
            String kyjf=name.optString("assignable");
            //职位
            String zw=name.optString("posName");
            //真实姓名
            String zsxm=name.optString("realName");
            //部门
            String bm=name.optString("orgName");
            //头像
            String touxaing=name.optString("photo");
            //工号
            String gonghao=name.optString("jobNum");
            // out is set inside the loop, so an empty page leaves it as it was. With at least one
            // entry, the next load-more asks for page 2.
            out=2;
            list1.add(name);

        }
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Appending version of Analysis: adds each object in "list" to the existing list1, creating it
     * only when null. It leaves out alone, because onLoadMore has already advanced it.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException{
        if (list1 == null) {
            list1 = new ArrayList<JSONObject>();
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgs1 = jsonObject.optJSONArray("list");
        for (int i = 0; i < orgs1.length(); i++) {
            // 每一个员工的JSON对象
            JSONObject name = orgs1.getJSONObject(i);
            //对应id
            int sid = name.getInt("id");
            //可用积分
            String kyjf=name.optString("assignable");
            //职位
            String zw=name.optString("posName");
            //真实姓名
            String zsxm=name.optString("realName");
            //部门
            String bm=name.optString("orgName");
            //头像
            String touxaing=name.optString("photo");
            String gonghao=name.optString("jobNum");
            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Posts js_request as onLoadMore left it and appends a successful page through Analysis1. A
     * reply with a code other than 200 is ignored without rolling back out.
     */
    public void getFromServer1(){
        RequestParams params= new RequestParams(App.jiekou+"employee/usableIntegral");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                // Undoes the increment made in onLoadMore, so the next pull asks for the same page
                // again. For example, out goes from 2 to 3 when page 2 is requested and back to 2
                // here.
                out--;
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("chenggong",result.toString());
                try {
                    JSONObject js=new JSONObject(result);
                    int code=js.optInt("code");
                    if(code==200){
                        Analysis1(result);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // Same rollback when the reply cannot be parsed or an entry lacks an id.
                    out--;
                }
            }
        });
    }

    //搜索用
    public void getFromServer2(){
        // Posts the search body as the editor action filled it. Success goes through Analysis, so
        // results replace the list and, when non-empty, reset out to 2 for paging through them.
        RequestParams params= new RequestParams(App.jiekou+"employee/usableIntegral");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        Log.i("sss",js_request1.toString());
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("chenggong",result.toString());
                try {
                    JSONObject js=new JSONObject(result);
                    int code=js.optInt("code");
                    if(code==200){
                        Analysis(result);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }



            }
        });
    }

    /**
     * Binds the back button, the list, the pull listeners, the sort button and the search bar.
     * Every listener works on the activity fields above.
     */
    private void intview() {
        text_fanhui=(TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Chanxunkeyongjifen.this.onBackPressed();
                Chanxunkeyongjifen.this.finish();
            }
        });
        listView=(ListViewForScrollView)findViewById(R.id.list);
        adapter=new MyAdapter(Chanxunkeyongjifen.this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(Chanxunkeyongjifen.this,QitakeyongjifenActivity.class);
                // Reads from list1, the same list object the adapter renders, so position matches
                // the tapped row. The id is passed on as a string through optString.
                intent.putExtra("id",list1.get(position).optString("id"));
                intent.putExtra("realName",list1.get(position).optString("realName"));
                startActivity(intent);
            }
        });

        pop=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // After a 200 ms delay, reloads page one with the current sort and keywords.
                // refreshFinish runs as soon as the request is queued, not when the reply comes
                // back.
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
                        int companyId=sharedPreferences.getInt("companyId",0);
                        try {
                            // Sends the current out and then advances it. With out at 2, this
                            // requests page 2 and leaves out at 3.
                            js_request.put("pageNum",out);
                            out=out+1;
                            js_request.put("companyId",companyId);
                            if(biaoshi==0){
                                js_request.put("keywords","");
                            }else{
                                js_request.put("keywords",text);
                            }
                            if(sort==1){
                                js_request.put("sort","asc");
                            }else{
                                js_request.put("sort","desc");
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // loadmoreFinish likewise runs right after the request starts. New rows
                        // appear later, when Analysis1 calls setdata.
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(0);

                    }
                }.sendEmptyMessageDelayed(0, 100);

            }
        });

        paixu=(ImageView)findViewById(R.id.paixu);
        paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopuptWindow();
                // initPopuptWindow builds a new popup on every tap, then it is shown anchored to
                // the bottom.
                popWin.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });


        mSearchBar = (SearchBarLayout) findViewById(R.id.SearchBarLayout);
        mSearchBar.getEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                text = v.getText().toString();
                // From here on biaoshi stays 1, so refresh, load-more and sort changes all keep
                // filtering by this keyword.
                biaoshi=1;
                //获取信息
                SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
                int companyId=sharedPreferences.getInt("companyId",0);
                try {
                    js_request1.put("companyId",companyId);
                    js_request1.put("keywords",text);
                    if(sort==1){
                        js_request1.put("sort","asc");
                    }else{
                        js_request1.put("sort","desc");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                getFromServer2();
                // Returning true tells the editor that the action was handled.
                return true;
            }
        });
    }

    /**
     * Renders one row per JSON object in arrayList. It starts with an empty list, so getCount is 0
     * until setdata is first called.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<>();

        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list){
            // Stores the caller's list itself rather than a copy. Objects appended to list1
            // therefore show up once notifyDataSetChanged runs.
            this.arrayList=list;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates list_jifen only when no recycled row is given. Recycled rows reuse the
            // ViewHolder kept in their tag, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_jifen, null);
                holder.touxaing = (ImageView) convertView.findViewById(R.id.touxaing);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.jifen=(TextView)convertView.findViewById(R.id.jifen);
                holder.zhiwei=(TextView)convertView.findViewById(R.id.zhiwei);
                holder.bumen=(TextView)convertView.findViewById(R.id.bumen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String photo=arrayList.get(position).optString("photo");
            // optString returns an empty string when photo is missing, and that case shows the
            // bundled default avatar. Otherwise xUtils loads the URL as a circular image.
            if(photo.equals("")){
                holder.touxaing.setImageResource(R.drawable.moren128);
            }else{
                ImageOptions options = new ImageOptions.Builder()
                        .setIgnoreGif(true)// 是否忽略GIF格式的图片
                        .setCircular(true)
                        .build();
                x.image().bind(holder.touxaing,photo,options);
            }
            // A row with a job number shows it before the position name, for example jobNum A01
            // and posName Manager give "A01/Manager". Without one, only posName is shown.
            if(arrayList.get(position).optString("jobNum")==null||arrayList.get(position).optString("jobNum").equals("")){
                holder.zhiwei.setText(arrayList.get(position).optString("posName"));
            }else{
                holder.zhiwei.setText(arrayList.get(position).optString("jobNum")+"/"+arrayList.get(position).optString("posName"));
            }
            holder.name.setText(arrayList.get(position).optString("realName"));
            holder.jifen.setText(arrayList.get(position).optString("assignable"));
            holder.bumen.setText(arrayList.get(position).optString("orgName"));
            return convertView;
        }
    }

    /**
     * Holds the five views of one row so that getView can fill a recycled row without looking them
     * up again.
     */
    public class ViewHolder {
        public ImageView touxaing;
        public TextView name;
        public TextView jifen;
        public TextView zhiwei;
        public TextView bumen;
    }
    /**
     * Sets the alpha of the whole activity window. 1 is fully opaque and lower values let what
     * lies behind show through.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Brings the window back to full opacity whenever the sort popup closes, whichever way it is
     * closed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
    /**
     * Builds the sort popup from the gengduo layout, full width and wrap-content height. It
     * relabels two entries as the sort choices, and each choice sets sort and reloads page one.
     */
    protected void initPopuptWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow_view = layoutInflater.inflate(R.layout.gengduo, null, false);
        // 创建PopupWindow实例,分别是宽度和高度
        popWin = new PopupWindow(popupWindow_view, (ViewGroup.LayoutParams.FILL_PARENT), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();

        popWin.setFocusable(true);

        // Dims the activity to 70% while the popup is open. The dismiss listener set next undoes
        // it.
        backgroundAlpha(0.7f);
        //添加pop窗口关闭事件
        popWin.setOnDismissListener(new poponDismissListener());

        TextView cancel=(TextView)popupWindow_view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        TextView camera=(TextView)popupWindow_view.findViewById(R.id.camera);
        camera.setText("积分由高到低");
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 means "desc". getFromServer refetches page one, and Analysis then resets out
                // to 2 if the reply has any rows.
                sort=0;
                getFromServer();
                popWin.dismiss();
            }
        });
        TextView native_picture=(TextView)popupWindow_view.findViewById(R.id.native_picture);
        native_picture.setText("积分由低到高");
        native_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 means "asc". The current search keyword, if any, is kept in the reload.
                sort=1;
                getFromServer();
                popWin.dismiss();
            }
        });

    }

}
