/*
 * Shows a company's employees with their integral values in a pull-to-refresh list, lets the user
 * sort by integral or search by keyword, and opens a detail screen for a tapped employee. Every
 * request posts a JSON body to the same employee/usperIntegral endpoint through xUtils.
 * getFromServer and getFromServer2 replace the rows through Analysis, while getFromServer1 appends
 * a further page through Analysis1. The rows live in list1, which the adapter holds by reference.
 * The fields out, sort, biaoshi and text carry paging, order and search state between the refresh,
 * load-more, sort-popup and search handlers.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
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
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The company filter in every request comes from the "companyId" int in the "config" preferences,
 * and is 0 when that key is unset.
 */
public class ChaxunshengyujifenActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private ListViewForScrollView listView;
    private MyAdapter adapter;
    private PullToRefreshLayout pop;
    /**
     * Next page number for load-more. It starts at 0 and is set to 2 only when Analysis sees at
     * least one row, so the pages after the first replacing load start at 2.
     */
    private int out;
    /**
     * Rows currently shown. It stays null until the first parse, and the item-click handler reads
     * it by adapter position.
     */
    private List<JSONObject> list1=null;
    private SearchBarLayout mSearchBar;
    private ImageView paixu;
    /**
     * 1 sends sort "asc" (low to high); any other value sends "desc".
     */
    private int sort=0;
    private PopupWindow popWin;
    /**
     * Load-more body. It is reused across pulls and its keys are overwritten each time.
     */
    private JSONObject js_request=new JSONObject();
    private String text;
    /**
     * Search body built on the editor action. Unlike the load-more body, it carries no pageNum.
     */
    private JSONObject js_request1=new JSONObject();
    /**
     * 0 until a search is submitted, then 1 for the rest of the activity. While it is 1, refresh
     * and load-more send the saved search text instead of an empty keyword.
     */
    private int biaoshi=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaxunshengyujifen);
        // Views and the adapter must exist before the first reply arrives, because Analysis calls
        // adapter.setdata.
        intview();
        getFromServer();

    }

    private void intview() {
        text_fanhui= (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        listView= (ListViewForScrollView) findViewById(R.id.list);
        adapter=new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ChaxunshengyujifenActivity.this,QitashengyujifenActivity.class);
                // The detail screen gets this row's "id" and "realName" as strings via optString.
                intent.putExtra("id",list1.get(position).optString("id"));
                intent.putExtra("realName",list1.get(position).optString("realName"));
                startActivity(intent);
            }
        });
        pop= (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer();
                      // The indicator is closed right after the request is queued, 200 ms after
                      // the pull, without waiting for the reply. The rows change later, when
                      // Analysis runs.
                      pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        int companyId = getSharedPreferences("config", MODE_PRIVATE).getInt("companyId", 0);
                        try {
                            // Sends the current page and then advances it. For example, after a
                            // first load out is 2, so this pull sends pageNum 2 and leaves out at
                            // 3.
                            js_request.put("pageNum",out);
                            out++;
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
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply is appended by Analysis1. As with refresh, the load-more
                        // indicator is closed without waiting for that reply.
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);

            }
        });

        paixu= (ImageView) findViewById(R.id.paixu);
        paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, and its choices reload the list with the
                // chosen order.
                initPopuptWindow();
                popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        mSearchBar = (SearchBarLayout)findViewById(R.id.SearchBarLayout);
        mSearchBar.getEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search keeps the typed text for later refresh and load-more requests. It
                // returns true so the editor action counts as handled.
                text=v.getText().toString();
                biaoshi=1;
                int companyId = getSharedPreferences("config", MODE_PRIVATE).getInt("companyId", 0);
                try {
                    js_request1.put("companyId",companyId);
                    js_request1.put("keywords",text);
                    if(sort==1){
                        js_request1.put("sort","asc");
                    }else{
                        js_request1.put("sort","desc");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The search result replaces the list through Analysis, which also resets out to 2
                // when rows come back.
                getFromServer2();
                return true;
            }
        });

    }

    /**
     * Reloads the first page for the current keyword and order, building a fresh body each time.
     * It is called on create, on pull-down and after a sort choice.
     */
    public void getFromServer(){
        JSONObject js_request0=new JSONObject();
        int companyId = getSharedPreferences("config", MODE_PRIVATE).getInt("companyId", 0);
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"employee/usperIntegral");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        Log.i("sss",js_request0.toString());
        // Only a reply whose "code" is 200 reaches the parser. A reply with another code, or one
        // that is not JSON, leaves the list unchanged.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);

                    int code = jsonObject.optInt("code");
                    if (code==200) {
                        Analysis(responseInfo);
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


    /**
     * Replaces the shown rows with the reply's "list" array and hands that new list to the
     * adapter.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1 = new ArrayList<JSONObject>();
        JSONObject js1=new JSONObject(jsonStr);
        JSONArray orgs1=js1.optJSONArray("list");
        for (int i = 0; i <orgs1.length() ; i++) {
            JSONObject name = orgs1.getJSONObject(i);
            // getInt throws if an item lacks a numeric "id". The throw ends the loop before
            // setdata, so the adapter keeps its previous rows.
            int id = name.getInt("id");
            String integral = name.optString("integral");
            String posName = name.optString("posName");
            String realName = name.optString("realName");
            String orgName = name.optString("orgName");
            String photo = name.optString("photo");
            String jobNum = name.optString("jobNum");
            // out is reset to 2 only inside the loop, so an empty array leaves the page counter as
            // it was.
            out=2;
            list1.add(name);
        }

        adapter.setdata(list1);

        return list1;
    }

    /**
     * Appends the reply's rows to the existing list, creating the list only if no earlier load has
     * made one.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        if(list1==null){
            list1 = new ArrayList<JSONObject>();
        }
        JSONObject js1=new JSONObject(jsonStr);
        JSONArray orgs1=js1.optJSONArray("list");
        for (int i = 0; i <orgs1.length() ; i++) {
            JSONObject name = orgs1.getJSONObject(i);
            int id = name.getInt("id");
            String integral = name.optString("integral");
            String posName = name.optString("posName");
            String realName = name.optString("realName");
            String orgName = name.optString("orgName");
            String photo = name.optString("photo");
            String jobNum = name.optString("jobNum");
            list1.add(name);
        }

        // list1 is already the adapter's list, so this call mainly triggers notifyDataSetChanged
        // for the appended rows.
        adapter.setdata(list1);

        return list1;
    }


    /**
     * Posts the load-more body prepared by the pull handler. That handler must fill js_request
     * before calling this method.
     */
    public void getFromServer1(){

        RequestParams params = new RequestParams(App.jiekou+"employee/usperIntegral");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);

                    int code = jsonObject.optInt("code");
                    if (code==200) {
                        Analysis1(responseInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // Undoes the page advance on failure so the next pull asks for the same page
                // again. For example, out goes back from 3 to 2 and the retry sends pageNum 2.
                out--;

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Posts the search body prepared by the editor handler, without a pageNum.
     */
    public void getFromServer2(){

        RequestParams params = new RequestParams(App.jiekou+"employee/usperIntegral");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        Log.i("sss",js_request1.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);

                    int code = jsonObject.optInt("code");
                    if (code==200) {
                        Analysis(responseInfo);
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Sets the window's alpha: 0.7 dims the screen behind the sort popup, and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    protected void initPopuptWindow() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.gengduo, null, false);

        // The popup is full width and focusable, so taps outside it dismiss it, and the dismiss
        // listener then restores the window alpha.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);

        backgroundAlpha(0.7f);

        popWin.setOnDismissListener(new poponDismissListener());

        TextView cancel = (TextView)popupWindow_view.findViewById(R.id.cancel);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView camera = (TextView) popupWindow_view.findViewById(R.id.camera);
        camera.setText("积分由高到低");
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 selects "desc" (high to low). getFromServer reloads the first page and keeps
                // the current keyword.
                sort=0;
                getFromServer();
                popWin.dismiss();
            }
        });
        TextView native_picture = (TextView) popupWindow_view.findViewById(R.id.native_picture);
        native_picture.setText("积分由低到高");
        native_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 selects "asc" (low to high) for this reload and for later pages.
                sort=1;
                getFromServer();
                popWin.dismiss();
            }
        });
    }


    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }



    /**
     * Binds each JSON row to a list_jifen1 item. It shares the activity's list object rather than
     * copying it.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given list by reference, so later appends to list1 show up once
         * notifyDataSetChanged runs.
         */
        public void setdata(List<JSONObject> list3) {
            arrayList = list3;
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
            // Rows are inflated only when no recycled view is given. A recycled view reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_jifen1, null);
                holder.touxaing = (ImageView) convertView.findViewById(R.id.touxaing);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.zhiwei = (TextView) convertView.findViewById(R.id.zhiwei);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // An empty "photo" shows the bundled default image. Any other value is loaded by
            // xUtils as a circular image with GIFs ignored.
            String photo=arrayList.get(position).optString("photo");
            if(photo.equals("")){
                holder.touxaing.setImageResource(R.drawable.moren128);
            }else{
                ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                        .setCircular(true).build();
                x.image().bind(holder.touxaing,photo,options);
            }

                // With no job number the position name is shown alone. Otherwise both are shown,
                // for example jobNum "A12" and posName "Clerk" give "A12/Clerk".
                if(arrayList.get(position).optString("jobNum")==null){
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));

                }else if(arrayList.get(position).optString("jobNum").equals("")){
                    holder.zhiwei.setText(arrayList.get(position).optString("posName"));
                }else {
                    holder.zhiwei.setText(arrayList.get(position).optString("jobNum") + "/" + arrayList.get(position).optString("posName"));

                }
            holder.name.setText(arrayList.get(position).optString("realName"));
            holder.jifen.setText( arrayList.get(position).optString("integral"));
            holder.bumen.setText(arrayList.get(position).optString("orgName"));


            return convertView;
        }

    }

    /**
     * Caches one row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        public ImageView touxaing;
        public TextView name;
        public TextView jifen;
        public TextView zhiwei;
        public TextView bumen;

    }
}
