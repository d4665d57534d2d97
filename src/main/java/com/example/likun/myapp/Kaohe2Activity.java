/*
 * Shows a supervisor's list of employees with their monthly assessment grades, loaded page by page
 * from monthAss/oneAssessList and drawn by the inner adapter. onResume and pull-to-refresh fetch
 * the first page through getFromServer and Analysis1, which replace list1. Pull-up fills
 * js_request1 with the next page number and appends rows through xiala and jiexi. The shared field
 * js_request collects the body for two more calls: a row's button fills it and posts to
 * toEmpAssessPower, opening TapinActivity on code 200, and the rating popup adds the grade and
 * period before getFromServer2 posts it to empAssess. Login ids for every request come from the
 * "config" preferences.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

/**
 * 部门主管端首页与查询页面
 */
public class Kaohe2Activity extends AppCompatActivity {
    private ListViewForScrollView listView;
    /**
     * Rows currently shown. Analysis1 replaces this list and jiexi appends to it, and the adapter
     * is handed this very object, so item clicks and the row button can index it with the
     * adapter's positions.
     */
    private List<JSONObject> list1 = new ArrayList<>();
    /**
     * Filled only by Analysis2, and then holds just the single assessPage object.
     */
    private List<JSONObject> list2 = null;
    /**
     * Next page number for load-more. It starts at 0, and Analysis1 sets it to 2 whenever a first
     * page has rows. Each load-more sends the current value and then adds one, so after a reload
     * the pages requested are 2, 3, 4 and so on.
     */
    private int out;                                                                               //动态页数索引
    private String realName;                                                                       //被评人名字
    /**
     * Kept as text from assessPage; the submit handler parses it with Integer.valueOf, so a
     * non-numeric or unset value throws there.
     */
    private String receiveEmpId;                                                                   //接收考核的员工id
    private MyAdapter adapter;
    /**
     * Request body shared by getFromServer1 and getFromServer2 and never cleared. The row button
     * puts clientId, empId, companyId and isAdmin, a grade icon puts evaluate, and submit adds the
     * rest, so the empAssess body also carries the keys left by the earlier steps. getFromServer
     * declares a local with the same name and leaves this field alone.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Load-more body, updated in place by onLoadMore before each xiala call; keys not overwritten
     * keep their previous values.
     */
    private JSONObject js_request1 = new JSONObject();
    private PopupWindow popWin;
    /**
     * All five live in the popup view and are assigned only in initPopuptWindow; 33 to 36 are the
     * four grade choices.
     */
    private ImageView imageView33, imageView34, imageView35, imageView36, imageView32;
    /**
     * textView56 and textView58 belong to the popup and stay null until initPopuptWindow runs;
     * chakan is bound in intview.
     */
    private TextView textView56, textView58, chakan;                                               //分别表示为：年，月，查询入口
    /**
     * Created by the submit handler and dismissed by getFromServer2's success or error callback.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled by Analysis2 as strings; submit converts them with Integer.valueOf, so they must be
     * set and numeric first.
     */
    private String nian, yue;                                                                     //分别表示为：年，月
    private TextView text_fanhui;

    /**
     * Binds the views, then installs the pull handlers. Each handler posts a delayed message to a
     * Handler created on the main thread, so the work in handleMessage runs on the UI thread 200
     * ms after a refresh pull and 100 ms after a load-more pull.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaohe2);
        intview();
        PullToRefreshLayout pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Refresh reloads the first page without a page number; load-more asks for the page held
        // in out.
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        // The request is asynchronous, so refreshFinish below ends the spinner
                        // before the reply arrives; the rows change later when Analysis1 runs.
                        getFromServer();
                        // 千万别忘了告诉控件刷新完毕了哦！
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
                        // Both ids fall back to 0 when nothing is stored, and that 0 is sent to
                        // the server as is.
                        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                        int companyId = sp.getInt("companyId", 0);
                        int id = sp.getInt("id", 0);
                        try {
                            // Only a non-negative out is written as pageNum. A negative value just
                            // moves toward zero, and the pageNum already in js_request1 is sent
                            // again. Example: with out at 2 the request asks for page 2 and out
                            // becomes 3.
                            if(out<0){
                                out++;
                            }else {
                                js_request1.put("pageNum", out);
                                out++;
                            }
                            js_request1.put("clientId", id);  //当前登录人的id
                            js_request1.put("companyId", companyId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // xiala posts asynchronously, so loadmoreFinish below runs before the
                        // reply and jiexi appends the rows later. Because out has already
                        // advanced, a failed request is not retried by the next pull.
                        xiala();
                        Log.i("sss",String.valueOf(out));
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
    }

    /**
     * Refetches the first page every time the screen comes to the front, including the first
     * start, so the list is reloaded after returning from any screen opened here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getFromServer();
    }


    /**
     * Binds the header buttons and the list, and attaches the adapter while it is still empty;
     * rows appear once Analysis1 calls setdata1.
     */
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        chakan = (TextView) findViewById(R.id.chakan);
        chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kaohe2Activity.this,KaoheActivity.class);
                intent.putExtra("isAssessTime",String.valueOf(0));                         //0表示是查询，1表示是主管端
                startActivity(intent);
            }
        });
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Kaohe2Activity.this.onBackPressed();
                finish();
            }
        });
        listView = (ListViewForScrollView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        // The position indexes list1 directly, which matches the adapter because both hold the
        // same list object. empId goes out as a string extra and is empty when the row lacks it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Kaohe2Activity.this,KaohedefenActivity.class);
                intent.putExtra("id",String.valueOf(list1.get(position).optString("empId")));
                startActivity(intent);
            }
        });
    }

    /**
     * This builds a new list and only puts it in list1 and the adapter after every row parses.
     * If a row lacks an integer id, isAssess or empId, getInt throws, and list1 and the adapter
     * keep the previous list.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // getJSONObject and getJSONArray throw when empAssList or oneAssess is missing;
        // getFromServer catches and logs that, and the shown rows stay as they were.
        JSONObject orgInfo = jsonObject.getJSONObject("empAssList");
        JSONArray orgs1 = orgInfo.getJSONArray("oneAssess");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject nam = orgs1.getJSONObject(i);
             // Only the get calls have an effect: they validate and their results are discarded,
             // while the opt calls never throw. The JSON object itself is what gets stored.
             nam.getInt("id");
             nam.getInt("isAssess");
             nam.optString("empName");
             nam.getInt("empId");
             nam.optInt("isPrincipal");
             nam.optString("photo");
             nam.optString("evaluate");
             nam.optString("beginDate");
             nam.optString("endDate");
             nam.optString("cycle");
            // Set inside the loop, so an empty oneAssess leaves out unchanged, while one or more
            // rows make the next load-more request page 2.
            out=2;
            list.add(nam);
        }
        // From here the adapter and list1 are the same object, which is what lets jiexi append
        // without handing over a new list.
        list1 = list;
        adapter.setdata1(list1);
        return list1;
    }

    /**
     * This adds the next page to the existing list1 instead of replacing it. The adapter holds the
     * same list object, so rows added before a failing row stay in the list, but the adapter is
     * not notified of them.
     */
    public List<JSONObject> jiexi(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("empAssList");
        JSONArray orgs1 = orgInfo.getJSONArray("oneAssess");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject nam = orgs1.getJSONObject(i);
            nam.getInt("id");
            nam.getInt("isAssess");
            nam.optString("empName");
            nam.getInt("empId");
            nam.optInt("isPrincipal");
            nam.optString("photo");
            nam.optString("evaluate");
            nam.optString("beginDate");
            nam.optString("endDate");
            nam.optString("cycle");
            // Rows are appended with no check for duplicates, so if the server returns a page
            // already shown, its rows appear twice. An empty page adds nothing but still redraws.
            list1.add(nam);
        }
        // setdata1 receives the list it already holds, so the call only triggers
        // notifyDataSetChanged.
        adapter.setdata1(list1);
        return list1;
    }

    /**
     * Fetches the first page with only clientId and companyId, without pageNum. It is called from
     * onResume, from pull-to-refresh and after a successful submit, and each successful parse
     * replaces the whole list.
     */
    public void getFromServer() {                                                                  //部门主管首页信息
        final JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = sp.getInt("companyId", 0);
        int id = sp.getInt("id", 0);
        try {
            js_request.put("clientId", id);  //当前登录人的id
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"monthAss/oneAssessList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // A JSON error is only logged; the user sees no message and the list keeps its
                    // previous rows.
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Shows the exception message as a long toast and leaves the list unchanged.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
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
     * Sends whatever js_request1 holds, so onLoadMore must fill pageNum and the ids first. Errors
     * are only logged, and any rows come back through jiexi.
     */
    public void xiala() {                                                                  //部门主管首页信息，加载下一页
        RequestParams params = new RequestParams(App.jiekou+"monthAss/oneAssessList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    jiexi(responseInfo);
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
     * Reads one employee's assessment page from assessPage and fills the popup: year and month
     * labels, avatar, and the realName and receiveEmpId fields that submit sends. It writes to
     * textView56, textView58 and imageView32, so initPopuptWindow must have run first. getInt on
     * companyId and getString on realName throw when those keys are missing, and by then the year
     * and month labels are already updated.
     */
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        list2 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("assessPage");
        nian = orgInfo.optString("year");                                                          //年
        yue = orgInfo.optString("month");                                                          //月
        textView56.setText(nian);
        textView58.setText(yue);
        orgInfo.getInt("companyId");
        realName=orgInfo.getString("realName");                                                    //被评人名字
        String photo=orgInfo.optString("photo");                                                    //头像
        // An empty photo shows the bundled default avatar; otherwise xUtils loads the image as a
        // circle with GIF animation ignored.
        if (photo.equals("")) {
            imageView32.setImageResource(R.drawable.moren80);
        } else {
            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
            x.image().bind(imageView32, photo, imageOptions);
        }
        receiveEmpId = orgInfo.getString("receiveEmpId");                                          //被评人id

        // Returns a one-element list wrapping assessPage itself; list2 is rebuilt on every call.
        list2.add(orgInfo);
        return list2;

    }


    /**
     * Posts the field js_request, which the row button has just filled. On code 200 it opens
     * TapinActivity for the row at position; any other code shows the server's msg as a toast. A
     * reply without an integer code throws JSONException, which is only logged.
     */
    public void getFromServer1(final View v, final int position) {                                 //部门主管端权限查看,点击考核信息
        RequestParams params = new RequestParams(App.jiekou+"monthAss/toEmpAssessPower");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        Intent intent = new Intent(Kaohe2Activity.this, TapinActivity.class);
                        // optInt gives 0 when empId is missing, so TapinActivity then receives
                        // "0".
                        intent.putExtra("id",String.valueOf(list1.get(position).optInt("empId")));
                        startActivity(intent);
                    } else {
                        Toast.makeText(Kaohe2Activity.this, msg, Toast.LENGTH_SHORT).show();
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
     * Posts the accumulated js_request to empAssess. progressDialog must already exist, because
     * both the success and the error path call dismiss on it without a null check.
     */
    public void getFromServer2() {                                                                 //部门主管提交该员工考核评分
        RequestParams params = new RequestParams(App.jiekou+"monthAss/empAssess");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    // Every reply has closed the loading dialog. On success this reloads the first
                    // page so the new grade appears.
                    if (code == 200) {
                        getFromServer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Sets the alpha of the whole activity window: 0.5 dims the screen behind the popup and 1
     * restores it. Values are passed through without clamping.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the rating popup from R.layout.kaohe and wires its controls. It assigns the popup
     * views that Analysis2 writes, so it has to run before Analysis2. The window is dimmed as soon
     * as the popup is built, and the dismiss listener undoes that.
     */
    protected void initPopuptWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow_view = layoutInflater.inflate(R.layout.kaohe, null, false);

        // The last argument makes the popup focusable so edtext can take keyboard input; width
        // fills the screen and height wraps the content.
        popWin = new PopupWindow(popupWindow_view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        // Asks for the soft keyboard and resizes the popup so the comment box stays visible above
        // it.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置进出动画
        popWin.setAnimationStyle(R.style.PopupAnimation);
        //刷新状态
        popWin.update();
        backgroundAlpha(0.5f); //0.0-1.0

        // Both chexiao and submit close the popup through dismiss, so this listener is what
        // restores full opacity in either case.
        popWin.setOnDismissListener(new poponDismissListener());
        imageView32 = (ImageView) popupWindow_view.findViewById(R.id.imageView32);                 //头像
        ImageView chexiao = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        chexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        textView56 = (TextView) popupWindow_view.findViewById(R.id.textView56);
        textView58 = (TextView) popupWindow_view.findViewById(R.id.textView58);
        imageView33 = (ImageView) popupWindow_view.findViewById(R.id.imageView33);
        // Each grade icon stores its grade, 1 through 4 and shown as A through D in the list, both
        // as its own view tag and as evaluate. It then gives itself the highlighted drawable and
        // the other three their plain one. Tags set earlier are never cleared, so evaluate holds
        // the last choice while the submit check only needs any tag to be set.
        imageView33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView33.setTag(1);
                try {
                    js_request.put("evaluate", imageView33.getTag());              //评价等级
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu11);
                imageView34.setImageResource(R.drawable.zimu2);
                imageView35.setImageResource(R.drawable.zimu3);
                imageView36.setImageResource(R.drawable.zimu4);
            }
        });
        imageView34 = (ImageView) popupWindow_view.findViewById(R.id.imageView34);
        imageView34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as imageView33 with grade 2; only imageView34 gets its highlighted
                // drawable.
                imageView34.setTag(2);
                try {
                    js_request.put("evaluate", imageView34.getTag());              //评价等级
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu1);
                imageView34.setImageResource(R.drawable.zimu22);
                imageView35.setImageResource(R.drawable.zimu3);
                imageView36.setImageResource(R.drawable.zimu4);
            }
        });
        imageView35 = (ImageView) popupWindow_view.findViewById(R.id.imageView35);
        imageView35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView35.setTag(3);
                try {
                    js_request.put("evaluate", imageView35.getTag());                             //评价等级
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu1);
                imageView34.setImageResource(R.drawable.zimu2);
                imageView35.setImageResource(R.drawable.zimu33);
                imageView36.setImageResource(R.drawable.zimu4);
            }
        });
        imageView36 = (ImageView) popupWindow_view.findViewById(R.id.imageView36);
        imageView36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView36.setTag(4);
                try {
                    js_request.put("evaluate", imageView36.getTag());               //评价等级
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu1);
                imageView34.setImageResource(R.drawable.zimu2);
                imageView35.setImageResource(R.drawable.zimu3);
                imageView36.setImageResource(R.drawable.zimu44);
            }
        });

        final EditText edtext = (EditText) popupWindow_view.findViewById(R.id.edtext);
        Button tijiao = (Button) popupWindow_view.findViewById(R.id.tijiao);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocks submit until some grade icon has been tapped. Since the tags persist,
                // once any icon is chosen this check passes for the rest of the popup's life.
                if(imageView33.getTag()==null&&imageView34.getTag()==null&&imageView35.getTag()==null&&imageView36.getTag()==null){
                    Toast.makeText(Kaohe2Activity.this,"评分不能为空",Toast.LENGTH_LONG).show();
                }else {
                // Integer.valueOf throws NumberFormatException when nian, yue or receiveEmpId is
                // null or not a number, and nothing here catches it, so Analysis2 must have filled
                // them.
                int    parented = Integer.valueOf(nian);                                          //得到年
                int parented1 = Integer.valueOf(yue);                                               //得到月
                int  parented3 = Integer.valueOf(receiveEmpId);                                     //获得被评人ID
                    SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                    int companyId = sp.getInt("companyId", 0);
                    int id = sp.getInt("id", 0);
                    // giveEmpName falls back to an empty string when realName is not stored in the
                    // preferences.
                    String name=sp.getString("realName","");

                try {
                    js_request.put("giveEmpId",id);
                    js_request.put("giveEmpName",name);
                    js_request.put("receiveEmpId",parented3);
                    js_request.put("receiveEmpName",realName);
                    // content is the typed text, and an empty string when the box is left blank.
                    if(edtext.getText().toString().equals("")){
                        js_request.put("content","");
                    }else {
                        js_request.put("content", edtext.getText().toString());
                    }
                    // Year and month go to the server as integers; for example nian "2" and yue
                    // "11" become 2 and 11.
                    js_request.put("year", parented);
                    js_request.put("month", parented1);
                    js_request.put("companyId", companyId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is shown before the request starts. getFromServer2 dismisses it on
                // any reply or error.
                progressDialog = ProgressDialog.show(Kaohe2Activity.this, "", "正在加载中...");
                getFromServer2();
                // Dismissing fires poponDismissListener, which restores the window alpha while the
                // progress dialog stays up until the reply arrives.
                popWin.dismiss();
            }  }
        });
    }

    /**
     * Restores full window opacity after the popup closes, undoing the 0.5 dim applied in
     * initPopuptWindow.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
        }
    }
    /**
     * Renders rows from arrayList. setdata1 keeps the caller's list reference without copying it,
     * so the activity's list1 and this adapter see the same rows in the same positions.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Starts as an empty list, so getCount is 0 and nothing is drawn before the first load.
         */
        private List<JSONObject> arrayList=new ArrayList<>();

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
        /**
         * Swaps the backing list and redraws. A null argument would make the next getCount throw.
         */
        public void setdata1(List<JSONObject> list1) {
            this.arrayList =list1;
            notifyDataSetChanged();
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
            // Ids are plain positions, so a row's id changes if rows are inserted before it.
            return position;
        }

        // 在getView里面控制条目的显示，重写getView方法,初始化listview条目的组件
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered; otherwise it reuses the cached
            // holder. All content and visibility is then set again for this position, because a
            // recycled row still shows the previous row's state.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_bumen2, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);             //考核日期
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);             //A，B，C，D
                holder.textView27 = (TextView) convertView.findViewById(R.id.textView27);             //考核等级
                holder.textView28 = (TextView) convertView.findViewById(R.id.textView28);
                holder.yincang = (TextView)convertView.findViewById(R.id.yincang);
                holder.yincang1 = (TextView)convertView.findViewById(R.id.yincang1);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);                                      //部门
                holder.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
                holder.kaohe = (Button) convertView.findViewById(R.id.kaohe);
                holder.view = convertView.findViewById(R.id.view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String photo=arrayList.get(position).optString("photo");
            if(photo.equals("")){
                holder.imageView4.setImageResource(R.drawable.moren80);
            }else {
                ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                x.image().bind(holder.imageView4, photo, imageOptions);
            }
            holder.bumen.setText(arrayList.get(position).optString("orgName"));
            holder.textView24.setText(arrayList.get(position).optString("empName"));
            // The mode comes from this activity's own launch intent: "0" shows read-only grades,
            // and any other number shows the supervisor layout with the grade button. A missing
            // extra gives null and Integer.valueOf throws, so any launch that shows rows must
            // supply it.
            String isAssessTime = getIntent().getStringExtra("isAssessTime");
            int isAssessTime1=Integer.valueOf(isAssessTime);
            if(isAssessTime1==0){
                holder.view.setVisibility(View.GONE);
                holder.kaohe.setVisibility(View.GONE);
                // Pins the grade letter to the right edge once the button is hidden. The rule is
                // added to the view's own params and never removed, which holds up because the
                // mode is the same for every row of this activity.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.textView26.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.textView26.setLayoutParams(lp);
                // An empty beginDate means no assessment period: only textView28 shows, and the
                // date and grade views are hidden.
                if(arrayList.get(position).optString("beginDate").equals("")){
                    holder.textView28.setVisibility(View.VISIBLE);
                    holder.textView25.setVisibility(View.GONE);
                    holder.textView26.setVisibility(View.GONE);
                    holder.textView27.setVisibility(View.GONE);
                }else {
                    // evaluate 1 to 4 becomes the letters A to D with matching colors. Any other
                    // value, including a missing one that optInt reads as 0, shows the text "null"
                    // in the hu1 color. Each branch sets all four visibilities so a recycled row
                    // cannot keep the wrong ones.
                    int out=arrayList.get(position).optInt("evaluate");
                    if(out==1){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("A");
                        holder.textView26.setTextColor(getResources().getColor(R.color.A));
                    }else if(out==2){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("B");
                        holder.textView26.setTextColor(getResources().getColor(R.color.B));
                    }else if(out==3){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("C");
                        holder.textView26.setTextColor(getResources().getColor(R.color.C));
                    }else if(out==4){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("D");
                        holder.textView26.setTextColor(getResources().getColor(R.color.D));
                    }else{
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("null");holder.textView26.setTextColor(getResources().getColor(R.color.hu1));}
                    holder.textView25.setText( arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate"));
                }
            }else {                                                                                  //主管端
                // In supervisor mode, isAssess 0 shows the grading button and separator. Any other
                // value hides them and moves the grade into yincang and yincang1. A missing
                // isAssess reads as 0 and so shows the button.
                int  isAssess=arrayList.get(position).optInt("isAssess");
                if(isAssess==0){
                    holder.view.setVisibility(View.VISIBLE);
                    holder.kaohe.setVisibility(View.VISIBLE);
                    holder.yincang.setVisibility(View.GONE);
                    holder.yincang1.setVisibility(View.GONE);
                    if(arrayList.get(position).optString("beginDate").equals("")){
                        holder.textView28.setVisibility(View.VISIBLE);
                        holder.textView25.setVisibility(View.GONE);
                        holder.textView26.setVisibility(View.GONE);
                        holder.textView27.setVisibility(View.GONE);
                    }else {
                        int out=arrayList.get(position).optInt("evaluate");
                        if(out==1){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("A");
                            holder.textView26.setTextColor(getResources().getColor(R.color.A));
                        }else if(out==2){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("B");
                            holder.textView26.setTextColor(getResources().getColor(R.color.B));
                        }else if(out==3){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("C");
                            holder.textView26.setTextColor(getResources().getColor(R.color.C));
                        }else if(out==4){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("D");
                            holder.textView26.setTextColor(getResources().getColor(R.color.D));
                        }else{
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("null");holder.textView26.setTextColor(getResources().getColor(R.color.hu1));}
                    }
                    // Runs even when beginDate is empty; textView25 is hidden in that case, so the
                    // text shows only when a later bind makes the view visible again.
                    holder.textView25.setText( arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate"));
                }else {
                    holder.view.setVisibility(View.GONE);
                    holder.kaohe.setVisibility(View.GONE);
                    holder.yincang.setVisibility(View.GONE);
                    holder.yincang1.setVisibility(View.GONE);
                    if(arrayList.get(position).optString("beginDate").equals("")){
                        holder.textView28.setVisibility(View.VISIBLE);
                        holder.textView25.setVisibility(View.GONE);
                        holder.textView26.setVisibility(View.GONE);
                        holder.textView27.setVisibility(View.GONE);
                    }else {
                        int out=arrayList.get(position).optInt("evaluate");
                        if(out==1){
                            holder.textView25.setVisibility(View.GONE);
                            holder.textView26.setVisibility(View.GONE);
                            holder.textView27.setVisibility(View.GONE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.yincang1.setVisibility(View.VISIBLE);
                            // For an employee already assessed, the period and label are joined as
                            // beginDate, "至", endDate and "综合考核得分：" in yincang1, with the letter
                            // alone in yincang.
                            holder.yincang1.setText( arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate")+"综合考核得分：");
                            holder.yincang.setText("A");
                            holder.yincang.setTextColor(getResources().getColor(R.color.A));
                        }else if(out==2){
                            holder.textView25.setVisibility(View.GONE);
                            holder.textView26.setVisibility(View.GONE);
                            holder.textView27.setVisibility(View.GONE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.yincang1.setVisibility(View.VISIBLE);
                            holder.yincang1.setText( arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate")+"综合考核得分：");
                            holder.yincang.setText("B");
                            holder.yincang.setTextColor(getResources().getColor(R.color.B));
                        }else if(out==3){
                            holder.textView25.setVisibility(View.GONE);
                            holder.textView26.setVisibility(View.GONE);
                            holder.textView27.setVisibility(View.GONE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.yincang1.setVisibility(View.VISIBLE);
                            holder.yincang1.setText( arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate")+"综合考核得分：");
                            holder.yincang.setText("C");
                            holder.yincang.setTextColor(getResources().getColor(R.color.C));
                        }else if(out==4){
                            holder.textView25.setVisibility(View.GONE);
                            holder.textView26.setVisibility(View.GONE);
                            holder.textView27.setVisibility(View.GONE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.yincang1.setVisibility(View.VISIBLE);
                            holder.yincang1.setText( arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate")+"综合考核得分：");
                            holder.yincang.setText("D");
                            holder.yincang.setTextColor(getResources().getColor(R.color.D));
                        }else{
                            // An unknown grade falls back to textView26 showing "null", while the
                            // yincang pair stays hidden from the lines above.
                            holder.textView25.setVisibility(View.GONE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("null");holder.textView26.setTextColor(getResources().getColor(R.color.hu1));}
                    }
                }
            }
            // The listener is set on every bind because a recycled button must act on its new
            // position. It fills js_request with the grader's id, the row's empId, the company and
            // isAdmin 1, then calls getFromServer1. If empId is missing, getInt throws, the catch
            // only logs it, and the request still goes out with whatever empId the field held
            // before.
            holder.kaohe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        try {
                            SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                            int companyId = sp.getInt("companyId", 0);
                            int id = sp.getInt("id", 0);
                            js_request.put("clientId", id);  //当前登录人的id
                            js_request.put("empId", list1.get(position).getInt("empId"));                         //被考核人ID
                            js_request.put("companyId", companyId);
                            js_request.put("isAdmin", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    getFromServer1(v,position);
                }
            });
            return convertView;
        }
    }

    /**
     * Row views cached as the row view's tag, so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        public TextView textView25,textView28, textView26, textView27,textView24,bumen,yincang,yincang1;
        public ImageView imageView4;
        public Button kaohe;
        public View view;
    }
}
