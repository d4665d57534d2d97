/*
 * Runs a project search screen with a search box, a search-history list, six status shortcuts and
 * a pull-to-refresh result list. Each result row draws schedule bars and can open accept, refuse,
 * approve or reject popups. Every server call is an xUtils JSON POST to App.jiekou plus a path.
 * Search replies go through Analysis into list1, which MyAdapter shares by reference, and history
 * replies go through Analysis1 into list3 for MyAdapter1. The js_request fields are bodies that
 * one handler fills and a later handler sends. Every accept or approval reply reruns jilu so the
 * list shows the new status.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The screen has two modes: a history view (list2 plus the qingkong and lishi labels) and a result
 * view (the refresh layout plus list). Each handler that switches mode sets all five views
 * together, so one set is shown and the other is gone.
 */
public class SousuoxiangmuActivity extends AppCompatActivity {
    private TextView text_fanhui;//返回键
    /**
     * The search box. Its current text is what getFromServer1 and each load-more page send as
     * name. Status taps and history taps overwrite it before they search, so paging follows
     * whatever search was run last.
     */
    private EditText ed;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    /**
     * Holds only the most recently built popup. initPopuptWindow2 and initPopuptWindow3 both
     * assign it, and the row click that shows it, the cancel icon and the action buttons all act
     * on whichever instance is current.
     */
    private PopupWindow popWin;
    /**
     * Reason box of the accept/refuse popup; getFromServer9 reads it when the refuse button is
     * tapped.
     */
    private EditText edtext;
    /**
     * Reason box of the approve/reject popup; getFromServer10 and getFromServer11 both read it
     * when they send.
     */
    private EditText edtext1;

    private TextView daishenhe;//待审核
    private TextView daijieshou;//待接收
    private TextView jinxing;//进行中
    private TextView bohui;//驳回
    private TextView quxiao;//取消
    private TextView jiezhi;//截止
    private TextView qingkong;//清空
    private TextView lishi;//历史


    /**
     * Current search results. Analysis replaces it with a new list and hands that same list to
     * adapter, Analysis11 appends pages to it, and handler1 edits its items. The click handlers
     * index into it by row position, so it must hold the rows the list is showing.
     */
    private List<JSONObject> list1 = null;
    /**
     * Current search-history entries, set by Analysis1 and read by the history click handler by
     * position.
     */
    private List<JSONObject> list3 = null;
    /**
     * Shown when a popup action button is tapped. The success, error and parse-failure paths of
     * getFromServer8 to getFromServer11 dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Shared body for project/search (sent by jilu) and project/accept (sent by getFromServer8).
     * Status and history taps put clientId, companyId and name; tapping a pending row's accept
     * icon puts companyId, projectId, opEmpName and clientId. No key is ever removed, so each send
     * carries every key put so far.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Refuse body for project/refuse. The accept icon tap fills the ids, and getFromServer9 adds
     * reason at send time.
     */
    private JSONObject js_request2 = new JSONObject();
    /**
     * Approve body for project/check with checkMark 1, filled when a row awaiting approval has its
     * icon tapped. getFromServer10 overwrites reason at send time.
     */
    private JSONObject js_request3 = new JSONObject();
    /**
     * Reject body for project/check with checkMark 0, filled at the same icon tap. getFromServer11
     * adds reason at send time.
     */
    private JSONObject js_request4 = new JSONObject();
    /**
     * Load-more body. onLoadMore rebuilds it on each pull and jiazai sends it.
     */
    private JSONObject js_request0 = new JSONObject();
    /**
     * Posted as it stands by huoqu to target/getTargetYieldRate.
     */
    private JSONObject js_request8 = new JSONObject();

    /**
     * Next page number for load-more. Analysis sets it to 2 whenever a fresh search returns at
     * least one item. Each pull sends the current value and then increments it, so successive
     * pulls ask for pages 2, 3, 4. A fresh search with no items leaves it where it was.
     */
    private int out;
    /**
     * Result list. Its rows come from MyAdapter, and its row clicks open the project detail
     * screen.
     */
    private ListViewForScrollView list;
    /**
     * History list, fed by MyAdapter1. Tapping an entry repeats that search.
     */
    private ListView list2;

    /**
     * Kept so onDestroy can unregister the same instance that registerMyReceiver registered.
     */
    private MyReceiver mMyReceiver;//注册广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuoxiangmu);

        // Loads the history list at once so the first screen has content. The reply is applied in
        // the callback to adapter1, which is created further down in this method.
        getFromServer();


        // Declared final so every listener below can show or hide it together with the two lists.
        final PullToRefreshLayout pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {


                        // Runs 300 ms after the pull. It only starts getFromServer1, whose reply
                        // arrives later, so refreshFinish releases the spinner before the new
                        // results land. The reply replaces list1 and resets out through Analysis.
                        getFromServer1();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 300);

            }


            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //登陆验证信息
                        SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                        // Both ids fall back to 0 when config has no value for them, and that 0 is
                        // sent as it is.
                        int id = prefs.getInt("id", 0);//0是默认值
                        int companyId = prefs.getInt("companyId", 0);//0是默认值
                        try {
                            // Rebuilt on every pull with the box's current text, so a page request
                            // always matches what is typed now.
                            js_request0.put("clientId", id);
                            js_request0.put("companyId", companyId);
                            js_request0.put("name", ed.getText().toString());
                            // pageNum takes out before the increment. With out at 2 after a fresh
                            // search, the first pull sends 2 and leaves 3, and the next pull sends
                            // 3.
                            js_request0.put("pageNum", out);
                            out++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply is appended by Analysis11. loadmoreFinish below runs at once,
                        // without waiting for the reply.
                        jiazai();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

        });

        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SousuoxiangmuActivity.this.finish();

            }
        });

        // Each of the six status labels runs the same steps with its own keyword. It puts the
        // session ids and the keyword as name into js_request, echoes the keyword into ed,
        // searches through jilu, then switches to the result view.
        daishenhe = (TextView) findViewById(R.id.daishenhe);
        daishenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登陆验证信息
                SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                int id = prefs.getInt("id", 0);//0是默认值
                int companyId = prefs.getInt("companyId", 0);//0是默认值
                try {
                    js_request.put("clientId", id);
                    js_request.put("companyId", companyId);
                    // 待审核 is also the label the adapter shows for status 1.
                    js_request.put("name", "待审核");
                    // Echoing the keyword into ed makes later load-more pulls send it as name, so
                    // paging continues this status search. A non-empty text does not trigger the
                    // history swap in ed's watcher.
                    ed.setText("待审核");
                    // jilu serialises js_request at call time, so the puts above must come first.
                    jilu();
                    // list, list2, qingkong and lishi are looked up later in onCreate. A click can
                    // only arrive after onCreate has returned, so they are set by then.
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        daijieshou = (TextView) findViewById(R.id.daijieshou);
        daijieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登陆验证信息
                SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                int id = prefs.getInt("id", 0);//0是默认值
                int companyId = prefs.getInt("companyId", 0);//0是默认值
                try {
                    js_request.put("clientId", id);
                    js_request.put("companyId", companyId);
                    // Sends 待接受, the same text the adapter shows for status 0.
                    js_request.put("name", "待接受");
                    ed.setText("待接受");
                    jilu();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        jinxing = (TextView) findViewById(R.id.jinxing);
        jinxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登陆验证信息
                SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                int id = prefs.getInt("id", 0);//0是默认值
                int companyId = prefs.getInt("companyId", 0);//0是默认值
                try {
                    js_request.put("clientId", id);
                    js_request.put("companyId", companyId);
                    // Sends 进行中, the label the adapter shows for status 2, which is the only
                    // status that draws progress bars.
                    js_request.put("name", "进行中");
                    ed.setText("进行中");
                    jilu();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        bohui = (TextView) findViewById(R.id.bohui);
        bohui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登陆验证信息
                SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                int id = prefs.getInt("id", 0);//0是默认值
                int companyId = prefs.getInt("companyId", 0);//0是默认值
                try {
                    js_request.put("clientId", id);
                    js_request.put("companyId", companyId);
                    // Sends 驳回, the label the adapter shows for status 3.
                    js_request.put("name", "驳回");
                    ed.setText("驳回");
                    jilu();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        quxiao = (TextView) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登陆验证信息
                SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                int id = prefs.getInt("id", 0);//0是默认值
                int companyId = prefs.getInt("companyId", 0);//0是默认值
                try {
                    js_request.put("clientId", id);
                    js_request.put("companyId", companyId);
                    // Sends 取消, the label the adapter shows for status 5.
                    js_request.put("name", "取消");
                    ed.setText("取消");
                    jilu();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        jiezhi = (TextView) findViewById(R.id.jiezhi);
        jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登陆验证信息
                SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                int id = prefs.getInt("id", 0);//0是默认值
                int companyId = prefs.getInt("companyId", 0);//0是默认值
                try {
                    js_request.put("clientId", id);
                    js_request.put("companyId", companyId);
                    // Sends 已截止, the text the adapter writes into shijian or tianshu for status 4.
                    js_request.put("name", "已截止");
                    ed.setText("已截止");
                    jilu();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Looked up here, before any click can reach the handlers above that hide or show them.
        qingkong = (TextView) findViewById(R.id.qingkong);
        lishi = (TextView) findViewById(R.id.lishi);

        qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to drop this client's history; qingchu reloads the history only
                // if that request succeeds.
                qingchu();
            }
        });


        list = (ListViewForScrollView) findViewById(R.id.list);
        // The adapter starts with an empty list. Once Analysis calls setdata, adapter and list1
        // refer to the same list object.
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Opens the detail screen for the tapped row. All extras are passed as strings.
                Intent intent = new Intent(SousuoxiangmuActivity.this, XiangmuxiangqingActivity.class);//创建intent对象，后面的参数是目标Activity
                //开始传id
                SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);

                int id1 = sharedPreferences.getInt("id", 0);
                try {
                    // tag is 1 when the logged-in id equals the row's auditor, otherwise 0. optInt
                    // gives 0 when auditor is absent, and that equals the fallback id of 0 when
                    // config has no id.
                    if (list1.get(position).optInt("auditor") == id1) {
                        intent.putExtra("tag", String.valueOf(1));
                    } else {
                        intent.putExtra("tag", String.valueOf(0));
                    }
                    // biaoshi is fixed at 2 and pos at 0 for rows opened from this screen.
                    intent.putExtra("biaoshi", String.valueOf(2));

                    // If the row has no id, getInt throws and skips this put. pos is still added
                    // and the activity still starts.
                    intent.putExtra("id", String.valueOf(list1.get(position).getInt("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //结束传id
                intent.putExtra("pos", String.valueOf(0));//多个参数可以put多次传
                startActivity(intent);
            }
        });

        list2 = (ListView) findViewById(R.id.list1);
        adapter1 = new MyAdapter1(this);
        // History entries are drawn by MyAdapter1, which shows only each entry's content field.
        list2.setAdapter(adapter1);
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                //登陆验证信息
                SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                int id1 = prefs.getInt("id", 0);//0是默认值
                int companyId = prefs.getInt("companyId", 0);//0是默认值
                try {
                    js_request.put("clientId", id1);
                    js_request.put("companyId", companyId);
                    // Repeats the tapped history entry: its content becomes both the request name
                    // and the box text, then the view switches as for a status tap. getString
                    // throws if content is absent, which skips the search and the view switch.
                    js_request.put("name", list3.get(position).getString("content"));
                    ed.setText(list3.get(position).getString("content"));
                    jilu();
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        ed = (EditText) findViewById(R.id.ed);
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a change that leaves the box empty does anything here. Clearing the box
                // reloads history from the server and swaps to the history view. Typing other text
                // waits for the search key.
                if (s.length() == 0) {
                    getFromServer();
                    pop.setVisibility(View.GONE);
                    list.setVisibility(View.GONE);
                    list2.setVisibility(View.VISIBLE);
                    qingkong.setVisibility(View.VISIBLE);
                    lishi.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the keyboard's search action. Other editor actions fall through
                // with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the token of the currently focused window.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    pop.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    qingkong.setVisibility(View.GONE);
                    lishi.setVisibility(View.GONE);
                    // Uses getFromServer1, which builds a fresh body from ed, so this search does
                    // not carry the leftover keys in js_request.
                    getFromServer1();
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });
        registerMyReceiver();
    }

    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordered broadcasts. The receiver is registered at runtime for the
        // custom action account0.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("account0");
        registerReceiver(mMyReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerMyReceiver in onCreate. Unregistering a receiver that was never
        // registered throws, so both calls must stay together.
        unregisterReceiver(mMyReceiver);//取消广播的注册
        super.onDestroy();
    }

    /**
     * Builds the accept/refuse popup for the pending row at position but does not show it. The
     * row's icon handler shows popWin and then fills js_request and js_request2, which the buttons
     * send later.
     */
    protected void initPopuptWindow2(final int position) {

        // Inflated with no parent, so the popup's own width and height below decide its size.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia, null, false);
        // Full width, content height, and focusable (last argument), so edtext can receive
        // keyboard input.
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //软键盘不会挡着popupwindow
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Together with INPUT_METHOD_NEEDED, this resizes the popup window around the soft
        // keyboard instead of letting the keyboard cover it.
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWin.setAnimationStyle(R.style.PopupAnimation);
        //激活popupwindow，获取焦点，才可以看到效果
        popWin.update();
        //使用自定义的popupWindow弹出时，屏幕变暗
        backgroundAlpha(0.6f);//0.0-1.0
        //设置PopupWindow消失的监听器，主要目的是为了当PopupWindow消失时，界面的背景亮度返回正常
        popWin.setOnDismissListener(new poponDismissListener());
        // The close icon only dismisses. No request is sent, and the dismiss listener restores
        // brightness.
        final ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext = (EditText) popupWindow_view.findViewById(R.id.edtext);
        final Button jieshou = (Button) popupWindow_view.findViewById(R.id.jieshou);//接收
        // Accepting needs no reason. The progress dialog appears before the post, getFromServer8's
        // reply dismisses it, and the popup closes immediately.
        jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(SousuoxiangmuActivity.this, "", "正在加载中...");
                getFromServer8(position);
                popWin.dismiss();
            }
        });
        final Button jujue = (Button) popupWindow_view.findViewById(R.id.jujue);//拒绝
        // Refusing is gated on a reason. On every text change the refuse button is enabled and
        // given a fresh click handler, then disabled again if the trimmed text is empty. So two
        // spaces leave it disabled, while typing any visible character enables it.
        edtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = edtext.getText().toString().trim();
                if (str != null) {
                    jujue.setBackgroundResource(R.drawable.kedianji);
                    jujue.setClickable(true);
                    jujue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(SousuoxiangmuActivity.this, "", "正在加载中...");
                            // getFromServer9 reads edtext at send time, so the reason sent is
                            // exactly what is typed, spaces included.
                            getFromServer9(position);
                            popWin.dismiss();
                        }
                    });

                    if (str.equals("")) {
                        jujue.setBackgroundResource(R.drawable.bukedianji);
                        jujue.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the approve/reject popup for a row awaiting approval. It follows the same pattern as
     * initPopuptWindow2: the caller shows it and fills js_request3 and js_request4, and the
     * buttons send them.
     */
    protected void initPopuptWindow3(final int position) {

        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia11, null, false);
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //软键盘不会挡着popupwindow
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWin.setAnimationStyle(R.style.PopupAnimation);

        //激活popupwindow，获取焦点，才可以看到效果
        popWin.update();
        //使用自定义的popupWindow弹出时，屏幕变暗
        backgroundAlpha(0.6f);//0.0-1.0
        //设置PopupWindow消失的监听器，主要目的是为了当PopupWindow消失时，界面的背景亮度返回正常
        popWin.setOnDismissListener(new poponDismissListener());
        final ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        // Reason box for this popup. It is empty at creation, so the icon handler that runs right
        // after this method reads an empty string.
        edtext1 = (EditText) popupWindow_view.findViewById(R.id.edtext1);
        final Button tongguo = (Button) popupWindow_view.findViewById(R.id.tongguo);//接收
        // Approval works with or without a reason, because getFromServer10 sends the text null
        // when the box is empty.
        tongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(SousuoxiangmuActivity.this, "", "正在加载中...");
                getFromServer10(position);
                popWin.dismiss();
            }
        });
        final Button butongguo = (Button) popupWindow_view.findViewById(R.id.butongguo);//拒绝
        // Rejecting is gated the same way as refusing: the button is enabled on each change, then
        // disabled again while the trimmed reason is blank.
        edtext1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = edtext1.getText().toString().trim();
                if (str != null) {
                    butongguo.setBackgroundResource(R.drawable.kedianji);
                    butongguo.setClickable(true);
                    butongguo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(SousuoxiangmuActivity.this, "", "正在加载中...");
                            getFromServer11(position);
                            popWin.dismiss();
                        }
                    });

                    if (str.equals("")) {
                        butongguo.setBackgroundResource(R.drawable.bukedianji);
                        butongguo.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Shared by both popups. It returns the window alpha to 1 whichever way the popup closes:
     * close icon, action button or system dismissal.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so everything behind the popup fades.
        // Callers pass 0.6 while a popup is open and 1 after it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;        //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Replaces list1 with the items of the reply's list array, in server order, and gives the new
     * list to adapter. If the body is not an object or has no list array, it throws after list1
     * has already been replaced by an empty list. The adapter then keeps its previous list.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1 = new ArrayList();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i < orgInfo.length(); i++) {
            //定义一个局部变量来承载Json数组中的每一个元素
            JSONObject name = orgInfo.getJSONObject(i);

            // These opt reads default to 0 or the empty string and do not change the object. The
            // whole JSONObject is what goes into list1.
            int left = name.optInt("status");
            int laveDay = name.optInt("laveDay");
            int id = name.optInt("id");
            int companyId = name.optInt("companyId");
            int responsible = name.optInt("responsible");
            int projLevel = name.optInt("projLevel");
            int delayMark = name.optInt("delayMark");
            int okrs = name.optInt("okrs");
            int priority = name.optInt("priority");
            int auditor = name.optInt("auditor");
            String realName = name.optString("realName");
            String photo = name.optString("photo");
            String beginTime = name.optString("beginTime");
            String processTime = name.optString("processTime");
            String description = name.optString("description");
            String endTime = name.optString("endTime");
            String name1 = name.optString("name");

            // Set inside the loop, so a reply with no items leaves out unchanged and a reply with
            // items sets it to 2, ready for the first load-more page.
            out = 2;
            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Replaces list3 with the reply's searchHistory array and hands it to adapter1. An absent
     * array throws before setdata, so the history list on screen stays as it was.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list3 = new ArrayList();
        JSONObject object = new JSONObject(jsonStr);
        JSONArray orgInfo = object.getJSONArray("searchHistory");
        for (int i = 0; i < orgInfo.length(); i++) {
            //定义一个局部变量来承载Json数组中的每一个元素
            JSONObject name = orgInfo.getJSONObject(i);

            String content = name.optString("content");
            list3.add(name);
        }
        adapter1.setdata(list3);
        return list3;
    }

    /**
     * Appends a further page to list1 without clearing it, so list1 must already exist from an
     * earlier Analysis. adapter already shares list1, and setdata makes it redraw with the added
     * rows.
     */
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {

        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i < orgInfo.length(); i++) {
            //定义一个局部变量来承载Json数组中的每一个元素
            JSONObject name = orgInfo.getJSONObject(i);

            int left = name.optInt("status");
            int laveDay = name.optInt("laveDay");
            int id = name.optInt("id");
            int companyId = name.optInt("companyId");
            int responsible = name.optInt("responsible");
            int projLevel = name.optInt("projLevel");
            int delayMark = name.optInt("delayMark");
            int okrs = name.optInt("okrs");
            int priority = name.optInt("priority");
            int auditor = name.optInt("auditor");
            String realName = name.optString("realName");
            String photo = name.optString("photo");
            String beginTime = name.optString("beginTime");
            String processTime = name.optString("processTime");
            String description = name.optString("description");
            String endTime = name.optString("endTime");
            String name1 = name.optString("name");

            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }

    //获取后台list1
    public void jiazai() {
        // Posts the body that onLoadMore just built in js_request0 to the same search path as a
        // fresh search. The reply goes to Analysis11 instead of Analysis.
        RequestParams params = new RequestParams(App.jiekou + "project/search");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                try {
                    Analysis11(result);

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

    //获取后台list3搜索记录
    public void getFromServer() {
        // This local body shadows the field js_request, so fetching history never touches the
        // shared search body.
        JSONObject js_request = new JSONObject();
        //登陆验证信息
        SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
        int id = prefs.getInt("id", 0);//0是默认值
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only clientId is sent. The history is per client, not per company.
        RequestParams params = new RequestParams(App.jiekou + "project/searchHistory");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                try {
                    Analysis1(result);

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

    //获取后台list1
    public void getFromServer1() {
        // A fresh local body on each call, holding the ids and the box's current text. The reply
        // replaces list1 through Analysis and resets out.
        JSONObject js_request = new JSONObject();
        //登陆验证信息
        SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
        int id = prefs.getInt("id", 0);//0是默认值
        int companyId = prefs.getInt("companyId", 0);//0是默认值
        try {
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
            js_request.put("name", ed.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "project/search");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                try {
                    Analysis(result);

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

    //删除搜索记录
    public void qingchu() {
        // Sends only clientId to project/removeSearch. Errors are logged, and the history on
        // screen stays as it was.
        JSONObject js_request = new JSONObject();
        //登陆验证信息
        SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
        int id = prefs.getInt("id", 0);//0是默认值
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "project/removeSearch");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                // Reloads history after the server reports success, so the list reflects the
                // removal.
                getFromServer();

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

    //记录
    public void jilu() {
        // Serialises js_request at call time. Whatever keys it holds go out with the search,
        // including projectId and opEmpName if an accept icon was tapped earlier.
        RequestParams params = new RequestParams(App.jiekou + "project/search");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                try {
                    // A fresh parse replaces list1 entirely, so rows appended by earlier load-more
                    // pages are dropped.
                    Analysis(result);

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
     * Posts js_request to project/accept. position is not read here; the body was filled when the
     * row's icon was tapped, before this popup's button could be pressed.
     */
    public void getFromServer8(int position) {

        RequestParams params = new RequestParams(App.jiekou + "project/accept");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when the reply has no code. The catch below still dismisses
                    // the progress dialog.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    // Both branches dismiss the dialog and rerun jilu, so the list reloads whether
                    // or not the server accepted. Only a non-200 reply shows the server's msg.
                    if (code == 200) {
                        progressDialog.dismiss();

                        jilu();
                    } else {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(SousuoxiangmuActivity.this, msg, Toast.LENGTH_LONG);
                        toast.show();
                        jilu();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Adds reason from edtext at send time, untrimmed. The other keys of js_request2 were put when
     * the accept icon was tapped.
     */
    public void getFromServer9(int position) {
        try {
            js_request2.put("reason", edtext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply handling below follows getFromServer8: dismiss, toast msg on a non-200 code,
        // and rerun jilu either way.
        RequestParams params = new RequestParams(App.jiekou + "project/refuse");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request2.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {

                        progressDialog.dismiss();
                        jilu();
                    } else {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(SousuoxiangmuActivity.this, msg, Toast.LENGTH_LONG);
                        toast.show();
                        jilu();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    public void getFromServer10(int position) {
        try {
            // Overwrites the reason put at icon-tap time with what is typed now. An empty box
            // sends the four-character text null, not JSON null.
            js_request3.put("reason", edtext1.getText().toString().equals("") ? "null" : edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Approval and rejection share this path. The server tells them apart by the checkMark
        // already in the body: 1 here, 0 in js_request4.
        RequestParams params = new RequestParams(App.jiekou + "project/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request3.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    // A successful approval reruns jilu so the row's new status redraws. A failed
                    // one toasts msg and reloads anyway.
                    if (code == 200) {
                        progressDialog.dismiss();
                        jilu();

                    } else {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(SousuoxiangmuActivity.this, msg, Toast.LENGTH_LONG);
                        toast.show();
                        jilu();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    public void getFromServer11(int position) {
        try {
            // The reject gate in initPopuptWindow3 makes the button clickable only while the
            // trimmed text is non-blank. The text is sent untrimmed.
            js_request4.put("reason", edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same path as approval; js_request4 carries checkMark 0.
        RequestParams params = new RequestParams(App.jiekou + "project/check");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request4.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        progressDialog.dismiss();
                        jilu();
                    } else {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(SousuoxiangmuActivity.this, msg, Toast.LENGTH_LONG);
                        toast.show();
                        jilu();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Whole days from date2 to date1. Each argument is cut at its first space, so a time part is
     * ignored, and the rest is parsed as yyyy-MM-dd.
     */
    public static int getDateDays(String date1, String date2) {
        // An empty string stays empty here. Parsing then throws, the catch swallows it, and the
        // method returns 0.
        date1 = date1.split(" ")[0];
        date2 = date2.split(" ")[0];
        int days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date dateBegin = sdf.parse(date1);
            Date dateEnd = sdf.parse(date2);
            // Milliseconds are turned into seconds, then hours, then days, truncating toward zero.
            // An end date ten days after the begin date gives 10. A first argument earlier than
            // the second gives a negative count.
            long between = (dateBegin.getTime() - dateEnd.getTime()) / 1000; // 两个时间之间的秒数
            days = (int) (between / 60 / 60 / 24); // 相隔的天数
        } catch (Exception e) {
        }
        return days;
    }

    /**
     * Posts the row's project id with the session ids to target/tasks. On code 200 it opens
     * JiechuguanlianActivity for that project; otherwise it toasts the server's msg.
     */
    public void quanxian(final int position) {
        JSONObject quanxian = new JSONObject();
        //登陆验证信息
        SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
        int id = prefs.getInt("id", 0);//0是默认值
        int companyId = prefs.getInt("companyId", 0);//0是默认值
        try {
            quanxian.put("clientId", id);
            quanxian.put("companyId", companyId);
            // position must be a valid index into list1 at call time, or get throws outside the
            // try.
            quanxian.put("id", list1.get(position).optInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/tasks");
        params.setAsJsonContent(true);
        params.setBodyContent(quanxian.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt makes an absent code read as 0, which takes the toast branch with
                    // msg, or an empty msg when that is absent too.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        Intent intent = new Intent(SousuoxiangmuActivity.this, JiechuguanlianActivity.class);//创建intent对象，后面的参数是目标Activity
                        //开始传id
                        intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));

                        //结束传id
                        //多个参数可以put多次传

                        startActivity(intent);
                    } else {
                        Toast.makeText(SousuoxiangmuActivity.this, msg, Toast.LENGTH_SHORT).show();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Fetches a rate for the row at position and passes it to handler1. The callback does not
     * touch list1 itself; it carries the row index in the message.
     */
    public void huoqu(final int position) {


        RequestParams params = new RequestParams(App.jiekou + "target/getTargetYieldRate");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request8.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("chenggong", result.toString());
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // reachRate is read from the nested result object. optString gives an
                        // empty string when the key is absent.
                        String reachRate = jsonObject.optJSONObject("result").optString("reachRate");
                        Message msg = new Message();
                        // what 1 is the only case handler1 acts on. arg1 carries the row index and
                        // obj the rate string.
                        msg.what = 1;
                        msg.arg1 = position;
                        msg.obj = reachRate;
                        handler1.sendMessage(msg);

                    } else {
                        // Non-200 replies show a fixed failure text instead of the server's msg.
                        Toast.makeText(SousuoxiangmuActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Built by a field initialiser while the activity is constructed on the main thread. The
     * no-argument Handler therefore binds to the main looper, and its updates reach the adapter on
     * the UI thread.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int position = msg.arg1;
                    String reachRate = (String) msg.obj;
                    // Writes into the same object adapter holds, because adapter and list1 share
                    // one list. Then a redraw is requested.
                    JSONObject object = list1.get(position);
                    try {
                        // Stored under reachRate1, a separate key, so the server's own fields on
                        // the row are left as they are.
                        object.put("reachRate1", reachRate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Draws the history entries, one text line per entry.
     */
    private class MyAdapter1 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list by reference, so changes the caller makes later are visible
         * after the next notify.
         */
        public void setdata(List<JSONObject> list3) {
            this.arrayList = list3;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard view reuse: a new row is inflated and its holder stored in the tag, and a
            // recycled row gets its holder back from the tag.
            ViewHolder1 holder = null;
            if (convertView == null) {

                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.arrayadapter_sousuo, null);
                holder.jilu = (TextView) convertView.findViewById(R.id.jilu);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder1) convertView.getTag();
            }
            try {
                // getString throws for an entry without content. The catch leaves the recycled
                // row's old text in place.
                holder.jilu.setText(arrayList.get(position).getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    public class ViewHolder1 {
        public TextView jilu;
    }

    /**
     * Draws one search result per row. The status code decides which badge, action icon and
     * schedule block show. Because rows are recycled, each branch must set every view it depends
     * on.
     */
    public class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList;
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<JSONObject>();
        }


        /**
         * Holds the list by reference. Analysis passes list1 itself, so appends and edits through
         * list1 appear here after a notify.
         */
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;
            notifyDataSetChanged();
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A fresh holder is filled only when a new row is inflated. For a recycled row it is
         * replaced by the holder kept in the tag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.list_xiangmu_item, null);

                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
                holder.fenlei = (TextView) convertView.findViewById(R.id.fenlei);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.text_bumen = (TextView) convertView.findViewById(R.id.text_bumen);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.dabiaozhi = (TextView) convertView.findViewById(R.id.dabiaozhi);
                holder.youxianji = (TextView) convertView.findViewById(R.id.youxianji);
                holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.weikaishibg = (ImageView) convertView.findViewById(R.id.weikaishibg);
                holder.yijiezhibg = (ImageView) convertView.findViewById(R.id.yijiezhibg);
                holder.hongqi = (ImageView) convertView.findViewById(R.id.hongqi);
                holder.sanjiao = (ImageView) convertView.findViewById(R.id.sanjiao);
                holder.kaishishijian = (TextView) convertView.findViewById(R.id.kaishishijian);
                holder.jiezhiriqi = (TextView) convertView.findViewById(R.id.jiezhiriqi);
                holder.dangqianriqi = (TextView) convertView.findViewById(R.id.dangqianriqi);
                holder.jihuariqi = (TextView) convertView.findViewById(R.id.jihuariqi);
                holder.dangqianriqi1 = (TextView) convertView.findViewById(R.id.dangqianriqi1);
                holder.jihuariqi1 = (TextView) convertView.findViewById(R.id.jihuariqi1);
                holder.dangqianriqi2 = (TextView) convertView.findViewById(R.id.dangqianriqi2);
                holder.jihuariqi2 = (TextView) convertView.findViewById(R.id.jihuariqi2);
                holder.weikaishi = convertView.findViewById(R.id.weikaishi);
                holder.yijiezhi = convertView.findViewById(R.id.yijiezhi);
                holder.dangqianjindu = convertView.findViewById(R.id.dangqianjindu);
                holder.jihuajindu = convertView.findViewById(R.id.jihuajindu);
                holder.jiezhijindu = convertView.findViewById(R.id.jiezhijindu);



                // This listener is attached once per inflated row and survives recycling. It
                // therefore asks the list for the row's current position at click time instead of
                // capturing position.
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SousuoxiangmuActivity.this, GerenxinxiActivity.class);//创建intent对象，后面的参数是目标Activity
                        //开始传id
                        try {
                            // Opens the profile of the row's responsible person. If responsible is
                            // absent, getInt throws, the extra is skipped and the screen still
                            // opens.
                            intent.putExtra("id", String.valueOf(list1.get(list.getPositionForView(v)).getInt("responsible")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        startActivity(intent);
                        //结束传id
                    }
                });

                // Stored only for new rows, so recycled rows keep the same holder and the same
                // avatar listener.
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String photo = arrayList.get(position).optString("photo");
                // optString gives an empty string when photo is absent, which selects the bundled
                // default avatar.
                if (photo.equals("")) {
                    // 加载本地图片资源, 这时imageView是ImageView对象

                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {


                    // Loads the photo URL as a circular still image; GIFs are ignored.
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)


                            .build();


                    x.image().bind(holder.imageButton2, photo, options);
                }


                // The date range shown is the raw beginTime and endTime joined by a tilde.
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime") + "~" + arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                // 1 is labelled company level and 2 department level. Any other value leaves the
                // text the recycled row already had.
                int classify = (arrayList.get(position).optInt("projLevel"));
                if (classify == 1) {
                    holder.fenlei.setText("公司级");
                } else if (classify == 2) {
                    holder.fenlei.setText("部门级");
                }

                // priority 1, 2 and 3 map to low, medium and high with their own colours. Every
                // other value, including an absent one read as 0, shows none in dark grey.
                int priority = arrayList.get(position).optInt("priority");
                if (priority == 1) {
                    holder.youxianji.setText("低");
                    holder.youxianji.setTextColor(Color.parseColor("#4c8aff"));
                } else if (priority == 2) {
                    holder.youxianji.setText("中");
                    holder.youxianji.setTextColor(Color.parseColor("#ffc60f"));
                } else if (priority == 3) {
                    holder.youxianji.setText("高");
                    holder.youxianji.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    holder.youxianji.setText("无");
                    holder.youxianji.setTextColor(Color.parseColor("#343434"));
                }
                //添加转折状态
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                // getInt throws when status is absent. The catch then skips the rest of the
                // binding, so the recycled row keeps its previous state.
                int left = arrayList.get(position).getInt("status");
                String kaishi=arrayList.get(position).optString("beginTime");
                // Drops the first five characters and turns dashes into dots, so a yyyy-MM-dd
                // value shows as MM.dd. Values of five characters or fewer leave the label
                // unchanged.
                if(kaishi.length()>5){
                    holder.kaishishijian.setText("项目开始 "+kaishi.substring(5).replaceAll("-","."));
                }
               String jieshu=arrayList.get(position).optString("endTime");
                if(jieshu.length()>5){
                    holder.jiezhiriqi.setText("项目截止 "+jieshu.substring(5).replaceAll("-","."));
                }
                // Bars are scaled against 88.2% of the screen width. On a 1080-pixel-wide screen,
                // width is 952.
                Display display = getWindowManager().getDefaultDisplay();
                int screenwidth = display.getWidth();
                 int width = (int)(screenwidth * 0.882);

                // Statuses 0, 1, 3 and 5 show the not-started block, 4 shows the ended block, and
                // every other status, 2 included, shows the three bars. Each branch hides the
                // other blocks' views, because a recycled row may have shown them.
                if (left == 0 || left == 1 || left == 3 || left == 5) {
                    holder.weikaishi.setVisibility(View.VISIBLE);
                    holder.weikaishibg.setVisibility(View.VISIBLE);
                    holder.yijiezhi.setVisibility(View.GONE);
                    holder.yijiezhibg.setVisibility(View.GONE);
                    holder.dangqianjindu.setVisibility(View.GONE);
                    holder.jihuajindu.setVisibility(View.GONE);
                    holder.jiezhijindu.setVisibility(View.GONE);
                    holder.hongqi.setVisibility(View.GONE);
                    holder.sanjiao.setVisibility(View.GONE);
                    holder.dangqianriqi.setVisibility(View.GONE);
                    holder.jihuariqi.setVisibility(View.GONE);
                    holder.dangqianriqi1.setVisibility(View.GONE);
                    holder.jihuariqi1.setVisibility(View.GONE);
                    holder.dangqianriqi2.setVisibility(View.GONE);
                    holder.jihuariqi2.setVisibility(View.GONE);
                }
                else if (left==4){
                    holder.yijiezhi.setVisibility(View.VISIBLE);
                    holder.yijiezhibg.setVisibility(View.VISIBLE);
                    holder.weikaishi.setVisibility(View.GONE);
                    holder.weikaishibg.setVisibility(View.GONE);
                    holder.dangqianjindu.setVisibility(View.GONE);
                    holder.jihuajindu.setVisibility(View.GONE);
                    holder.jiezhijindu.setVisibility(View.GONE);
                    holder.hongqi.setVisibility(View.GONE);
                    holder.sanjiao.setVisibility(View.GONE);
                    holder.dangqianriqi.setVisibility(View.GONE);
                    holder.jihuariqi.setVisibility(View.GONE);
                    holder.dangqianriqi1.setVisibility(View.GONE);
                    holder.jihuariqi1.setVisibility(View.GONE);
                    holder.dangqianriqi2.setVisibility(View.GONE);
                    holder.jihuariqi2.setVisibility(View.GONE);

                }
                else {
                    holder.yijiezhibg.setVisibility(View.GONE);
                    holder.weikaishibg.setVisibility(View.GONE);
                    holder.yijiezhi.setVisibility(View.GONE);
                    holder.weikaishi.setVisibility(View.GONE);
                    holder.dangqianjindu.setVisibility(View.VISIBLE);
                    holder.jihuajindu.setVisibility(View.VISIBLE);
                    holder.jiezhijindu.setVisibility(View.VISIBLE);
                    holder.hongqi.setVisibility(View.VISIBLE);
                    holder.sanjiao.setVisibility(View.VISIBLE);
                    // Total span in days. A span of 0 is raised to 1 so the divisions below cannot
                    // divide by zero.
                    int zongshu = getDateDays(arrayList.get(position).optString("endTime"), arrayList.get(position).optString("beginTime"));
                    if (zongshu == 0) {
                        zongshu = 1;
                    }

                    // shiji counts days from beginTime to processTime and jihua from beginTime to
                    // currentTime. An absent time gives an empty string and so 0 days.
                    int shiji = getDateDays(arrayList.get(position).optString("processTime"), arrayList.get(position).optString("beginTime"));
                    int jihua = getDateDays(arrayList.get(position).optString("currentTime"), arrayList.get(position).optString("beginTime"));
                    // Whichever bar is shorter is brought to the front so it is drawn over the
                    // longer one. requestLayout and invalidate make the new child order take
                    // effect.
                    if(shiji>jihua){
                        View parentView = (View) holder.jihuajindu.getParent();
                        holder.jihuajindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    }else {
                        View parentView = (View) holder.dangqianjindu.getParent();
                        holder.dangqianjindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    }
                    // Each width is multiplied before the division so the ratio is not truncated
                    // to 0. With width 952, a span of 30 days and shiji 12, the width is 12 * 952
                    // / 30 = 380. jihua 15 gives 476.
                    holder.dangqianjindu.getLayoutParams().width = shiji * width / zongshu;
                    holder.jihuajindu.getLayoutParams().width = jihua * width / zongshu;
                    // Always equals width, so the end bar spans the full scaled width, 952 in the
                    // example.
                    holder.jiezhijindu.getLayoutParams().width = zongshu * width / zongshu;

                      // Picks one of three label positions for the actual-progress date: at most
                      // 25 px uses dangqianriqi1, at least the full width uses dangqianriqi2, and
                      // anything between uses dangqianriqi. In the example, 380 picks
                      // dangqianriqi.
                      if(holder.dangqianjindu.getLayoutParams().width<=25){
                          holder.dangqianriqi1.setVisibility(View.VISIBLE);
                          holder.dangqianriqi.setVisibility(View.GONE);
                          holder.dangqianriqi2.setVisibility(View.GONE);
                          if(arrayList.get(position).optString("processTime").length()>5){
                              holder.dangqianriqi1.setText("实际进度"+arrayList.get(position).optString("processTime").substring(5).replaceAll("-","."));
                          }

                      }else if(holder.dangqianjindu.getLayoutParams().width>=(zongshu * width) / zongshu){
                          holder.dangqianriqi2.setVisibility(View.VISIBLE);
                          holder.dangqianriqi1.setVisibility(View.GONE);
                          holder.dangqianriqi.setVisibility(View.GONE);
                          if(arrayList.get(position).optString("processTime").length()>5){
                              holder.dangqianriqi2.setText("实际进度"+arrayList.get(position).optString("processTime").substring(5).replaceAll("-","."));
                          }


                      } else {
                          holder.dangqianriqi.setVisibility(View.VISIBLE);
                          holder.dangqianriqi1.setVisibility(View.GONE);
                          holder.dangqianriqi2.setVisibility(View.GONE);
                          if(arrayList.get(position).optString("processTime").length()>5){
                              holder.dangqianriqi.setText("实际进度"+arrayList.get(position).optString("processTime").substring(5).replaceAll("-","."));
                          }
                      }


                    // The planned-progress date uses the same three-way choice with a 50 px lower
                    // threshold. In the example, 476 picks jihuariqi.
                    if(holder.jihuajindu.getLayoutParams().width<=50){
                        holder.jihuariqi1.setVisibility(View.VISIBLE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if(arrayList.get(position).optString("currentTime").length()>5){
                            holder.jihuariqi1.setText("计划进度"+arrayList.get(position).optString("currentTime").substring(5).replaceAll("-","."));
                        }

                    }else if(holder.jihuajindu.getLayoutParams().width>=(zongshu * width) / zongshu){
                        holder.jihuariqi2.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if(arrayList.get(position).optString("currentTime").length()>5){
                            holder.jihuariqi2.setText("计划进度"+arrayList.get(position).optString("currentTime").substring(5).replaceAll("-","."));
                        }

                    } else{
                        holder.jihuariqi.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        if(arrayList.get(position).optString("currentTime").length()>5){
                            holder.jihuariqi.setText("计划进度"+arrayList.get(position).optString("currentTime").substring(5).replaceAll("-","."));
                        }

                    }

                }

                // The action icon is reserved for statuses 0 and 1. INVISIBLE keeps its space in
                // the row so the layout does not shift. The 0 and 1 branches below may still hide
                // it when the user is not the one who acts.
                if (left == 1 | left == 0) {

                    holder.renwu.setVisibility(View.VISIBLE);
                } else {

                    holder.renwu.setVisibility(View.INVISIBLE);
                }
                //判断是否为审核接收人
                SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                // Compared with responsible for status 0 and with auditor for status 1 to decide
                // whether this user gets the action icon.
                int employeeId = prefs.getInt("id", 0);//0是默认值

                // Status 0 is labelled 待接受. Only the responsible person sees the accept icon; for
                // others it is GONE.
                if (left == 0) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    if (arrayList.get(position).optInt("responsible") == employeeId) {
                        holder.renwu.setImageResource(R.drawable.jieshouxiangmu);
                    } else {
                        holder.renwu.setVisibility(View.GONE);
                    }
                    // The listener is set on every bind, so it always refers to the position this
                    // row is currently showing.
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Builds and shows the popup first, then fills js_request and
                            // js_request2. Both are complete before the user can tap accept or
                            // refuse.
                            initPopuptWindow2(position);


                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            //开始存放信息

                            SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                            int id = prefs.getInt("id", 0);//0是默认值
                            String realName = prefs.getString("realName", "");

                            try {
                                // Copies the row's company and project ids plus the session name
                                // and id into both bodies. getInt throws if a key is absent, and
                                // the rest of that block is then skipped.
                                js_request.put("companyId", list1.get(position).getInt("companyId"));
                                js_request.put("projectId", list1.get(position).getInt("id"));
                                js_request.put("opEmpName", realName);
                                js_request.put("clientId", id);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request2.put("companyId", list1.get(position).getInt("companyId"));
                                js_request2.put("projectId", list1.get(position).getInt("id"));
                                js_request2.put("opEmpName", realName);
                                js_request2.put("clientId", id);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            //结束存放信息
                        }
                    });
                } else if (left == 1) {
                    // Status 1 is labelled 待审核. Only the row's auditor sees the approval icon.
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    if (arrayList.get(position).optInt("auditor") == employeeId) {
                        holder.renwu.setImageResource(R.drawable.shenhexiangmu);
                    } else {
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Builds and shows the approve/reject popup, then fills js_request3
                            // and js_request4 for its buttons.
                            initPopuptWindow3(position);

                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            //开始存放信息
                            SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
                            int id = prefs.getInt("id", 0);//0是默认值
                            String realName = prefs.getString("realName", "");

                            try {
                                js_request3.put("companyId", list1.get(position).getInt("companyId"));
                                js_request3.put("projectId", list1.get(position).getInt("id"));
                                js_request3.put("opEmpName", realName);
                                js_request3.put("clientId", id);
                                // checkMark 1 marks the approve body; the reject body below
                                // carries 0.
                                js_request3.put("checkMark", 1);

                                // edtext1 was just created by initPopuptWindow3 and is still
                                // empty, so this normally puts the text null. getFromServer10
                                // replaces it with the typed reason at send time.
                                if (edtext1.getText().toString().equals("")) {
                                    js_request3.put("reason", "null");
                                } else {
                                    js_request3.put("reason", edtext1.getText().toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request4.put("companyId", list1.get(position).getInt("companyId"));
                                js_request4.put("projectId", list1.get(position).getInt("id"));
                                js_request4.put("opEmpName", realName);
                                js_request4.put("clientId", id);
                                js_request4.put("checkMark", 0);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //结束存放信息
                        }
                    });

                } else if (left == 2) {
                    // Status 2 is labelled 进行中. It shows a WBS link whose count comes from okrs,
                    // read as 0 when absent.
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    int value = arrayList.get(position).optInt("okrs");
                    holder.dabiaozhi.setText("WBS：" + value);

                    // Opens WbsActivity for this row's project. The id is read from arrayList at
                    // click time by the position bound with this listener.
                    holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SousuoxiangmuActivity.this, WbsActivity.class);//创建intent对象，后面的参数是目标Activity
                            //开始传id
                            intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
                            startActivity(intent);
                        }
                    });
                } else if (left == 3) {

                    // Status 3 is labelled 驳回 and has no WBS link.
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));

                } else if (left == 4) {
                    // Status 4 keeps the WBS link and replaces the status badge with the text 已截止.
                    // The code after this chain sets the same views again for this status.
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    int value = arrayList.get(position).optInt("okrs");
                    holder.dabiaozhi.setText("WBS：" + value);

                    holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SousuoxiangmuActivity.this, WbsActivity.class);//创建intent对象，后面的参数是目标Activity
                            //开始传id
                            intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));


                            startActivity(intent);
                        }
                    });
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                    holder.tianshu.setText("已截止");
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);

                } else if (left == 5) {
                    // Status 5 is labelled 取消 and has no WBS link.
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
                // getInt throws when laveDay is absent, which skips the day counters below via the
                // catch.
                int laveDay = arrayList.get(position).getInt("laveDay");
                if (left == 2) {
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                    // Zero and positive values both read 剩余 followed by the day count.
                    if (laveDay == 0) {
                        holder.shijian.setText("剩余");
                        holder.tianshu.setText(String.valueOf(0) + "天");
                    } else if (laveDay > 0) {
                        holder.shijian.setText("剩余");
                        holder.tianshu.setText(String.valueOf(laveDay) + "天");
                    } else {

                        holder.shijian.setText("延迟");
                        // A negative value is shown without its sign under 延迟: laveDay -3 becomes
                        // the string -3, substring(1) gives 3, and the label reads 3天.
                        holder.tianshu.setText(String.valueOf(laveDay).substring(1) + "天");
                    }

                } else if (left == 4) {
                    // Ended rows hide the badge and the day count and show only 已截止 in shijian.
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                    holder.shijian.setText("已截止");
                    holder.tianshu.setVisibility(View.GONE);

                } else {
                    // Other statuses hide the day counters with INVISIBLE, so the rows stay the
                    // same height as rows that show them.
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }

    /**
     * Row views for MyAdapter, kept in each row's tag so recycled rows skip the lookups.
     */
    public class ViewHolder {
        public TextView text_name;
        public TextView text_bumen;
        public TextView fenlei;
        public TextView text_shijian;
        public TextView text_xiangqing;
        public TextView shenhe;
        public TextView tianshu;
        public TextView shijian;
        public TextView dabiaozhi;
        public TextView youxianji;
        public ImageView renwu;
        public ImageView shenhetu;
        public ImageView imageButton2;
        public ImageView weikaishibg;
        public ImageView yijiezhibg;
        /**
         * The blocks and bars are plain Views, because getView only changes their visibility and
         * width.
         */
        public View weikaishi;
        public View yijiezhi;
        /**
         * dangqianjindu is the actual-progress bar, jihuajindu the planned one and jiezhijindu the
         * full span, all sized in getView from day counts.
         */
        public View dangqianjindu;
        public View jihuajindu;
        public View jiezhijindu;
        public TextView kaishishijian;
        public TextView jiezhiriqi;
        public TextView dangqianriqi;
        public TextView jihuariqi;
        public TextView dangqianriqi1;
        public TextView jihuariqi1;
        public TextView dangqianriqi2;
        public TextView jihuariqi2;
        public ImageView hongqi;
        public ImageView sanjiao;

    }


    /**
     * Reacts only to the account0 action. It starts a new thread that calls getFromServer1, which
     * reads the box text and posts a fresh search whose reply replaces list1.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("account0".equals(intent.getAction())) {


                //开启线程去获取服务器数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getFromServer1();


                    }
                }).start();


            }
        }
    }
}
