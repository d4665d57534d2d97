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
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.ListView;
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
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Search screen for targets. It shows the user's search history while the box is empty and the
 * matching targets otherwise, with status chips, paging, a reach-rate lookup and row dialogs for
 * accept/reject and pass/fail. Request bodies live in the js_request fields: click handlers fill
 * them, and the matching request method reads them later.
 */
public class SousuomubiaoActivity extends AppCompatActivity {

    private EditText ed;
    private TextView daishenhe,daijieshou,jinxing,bohui,quxiao,jiezhi;
    private ListView list2;
    private TextView qingkong,text_fanhui;
    private TextView lishi;
    private ProgressDialog progressDialog;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private List<JSONObject> list1=null;
    private List<JSONObject> list3=null;
    /**
     * Filled by the keyword search (chips, history taps) and the accept call
     * (getFromServer8), so the search keys also travel in the accept body.
     */
    private JSONObject js_request=new JSONObject();
    /**
     * js_request2 is for reject, js_request3 for pass, js_request4 for fail, js_request0 for the
     * load-more page and js_request8 for the rate lookup. Each is filled by a click handler and
     * only read when its request is sent.
     */
    private JSONObject js_request2=new JSONObject();
    private JSONObject js_request3=new JSONObject();
    private JSONObject js_request4=new JSONObject();
    private JSONObject js_request0=new JSONObject();
    private JSONObject js_request8=new JSONObject();
    private ListViewForScrollView list;
    private PopupWindow popWin;
    private EditText edtext,edtext1;
    /**
     * Next page number for load-more. It is 0 until a search returns rows, then 2.
     */
    private int out;
    private MyReceiver mMyReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuomubiao);
        // Loads the search history, which is what the screen shows while the search box is empty.
        getFromServer();
        final PullToRefreshLayout pop= (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener(){ @Override
                        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                            /*** *下拉刷新 * */
                            new Handler(){ @Override
                                public void handleMessage(Message msg) {
                                    // Runs 300 ms after the pull, on the thread that created the
                                    // Handler. It reruns the current box text as a fresh search.
                                    // refreshFinish is called as soon as the request is sent, not
                                    // when the response arrives.
                                    getFromServer1();
                                    pullToRefreshLayout.refreshFinish(0);
                                }
                            }.sendEmptyMessageDelayed(0, 300);

                        }       @Override
                        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                             /**
                              * 上拉加载 **/
                            new Handler(){ @Override
                                public void handleMessage(Message msg) {
                                    SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                                    int id=sharedPreferences.getInt("id",0);
                                    int companyId=sharedPreferences.getInt("companyId", 0);

                                    Intent intent=getIntent();
                                    String out1=intent.getStringExtra("type");
                                    // The launching intent must carry "type" as a decimal string.
                                    // Integer.valueOf throws NumberFormatException when the extra
                                    // is missing or not numeric, and every handler here parses it
                                    // the same way.
                                    int type=Integer.valueOf(out1);
                                    try {
                                        // js_request0 is rebuilt for each page from prefs, the
                                        // current box text and the intent type, so editing the box
                                        // changes the keywords of the next page.
                                        js_request0.put("clientId",id);
                                        js_request0.put("companyId",companyId);
                                        js_request0.put("keywords",ed.getText().toString());
                                        js_request0.put("type",type);
                                        // The page number is taken and advanced when the request
                                        // is built, whatever the response. Example: out 2 sends
                                        // pageNum 2 and leaves out at 3 for the next pull.
                                        js_request0.put("pageNum",out);
                                        out++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // jiazai appends the returned page through Analysis11.
                                    jiazai();
                                    pullToRefreshLayout.loadmoreFinish(0);
                                }
                            }.sendEmptyMessageDelayed(0, 200);

                        }
                    });text_fanhui=(TextView)findViewById(R.id.text_fanhui);
                    text_fanhui.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SousuomubiaoActivity.this.onBackPressed();
                                    finish();
                                }
                            });
                            daishenhe=(TextView) findViewById(R.id.daishenhe);
                            // These chip listeners use list, list2, qingkong and lishi, which are
                            // assigned further down in onCreate. That works because clicks only
                            // arrive after onCreate returns.
                            daishenhe.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                                    int id=sharedPreferences.getInt("id",0);
                                    int companyId=sharedPreferences.getInt("companyId", 0);

                                    Intent intent=getIntent();
                                    String out=intent.getStringExtra("type");
                                    int type=Integer.valueOf(out);
                                    try {
                                        // Each status chip searches with its status label as the
                                        // keyword. Putting a non-empty label into ed does not
                                        // trigger the watcher's empty-text branch.
                                        js_request.put("clientId",id);
                                        js_request.put("companyId", companyId);
                                        js_request.put("keywords","待审核");
                                        js_request.put("type",type);
                                        ed.setText("待审核");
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
                            daijieshou=(TextView)findViewById(R.id.daijieshou);
                            daijieshou.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                                    int id=sharedPreferences.getInt("id",0);
                                    int companyId=sharedPreferences.getInt("companyId", 0);
                                    Intent intent=getIntent();
                                    String out=intent.getStringExtra("type");
                                    int type=Integer.valueOf(out);
                                    try {
                                        js_request.put("clientId",id);
                                        js_request.put("companyId", companyId);
                                        js_request.put("keywords","待接受");
                                        js_request.put("type",type);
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
                            jinxing=(TextView)findViewById(R.id.jinxing);
                            jinxing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                                    int id=sharedPreferences.getInt("id",0);
                                    int companyId=sharedPreferences.getInt("companyId", 0);

                                    Intent intent=getIntent();
                                    String out=intent.getStringExtra("type");
                                    int type=Integer.valueOf(out);
                                    try {
                                        js_request.put("clientId",id);
                                        js_request.put("companyId", companyId);
                                        js_request.put("keywords","进行中");
                                        js_request.put("type",type);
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
                            bohui=(TextView)findViewById(R.id.bohui);
                            bohui.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                                    int id=sharedPreferences.getInt("id",0);
                                    int companyId=sharedPreferences.getInt("companyId", 0);

                                    Intent intent=getIntent();
                                    String out=intent.getStringExtra("type");
                                    int type=Integer.valueOf(out);
                                    try {
                                        js_request.put("clientId",id);
                                        js_request.put("companyId", companyId);
                                        js_request.put("keywords","驳回");
                                        js_request.put("type",type);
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
                            quxiao=(TextView)findViewById(R.id.quxiao);
                            quxiao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                                    int id=sharedPreferences.getInt("id",0);
                                    int companyId=sharedPreferences.getInt("companyId", 0);
                                    Intent intent=getIntent();
                                    String out=intent.getStringExtra("type");
                                    int type=Integer.valueOf(out);
                                    try {
                                        js_request.put("clientId",id);
                                        js_request.put("companyId", companyId);
                                        js_request.put("keywords","取消");
                                        js_request.put("type",type);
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
                            jiezhi=(TextView)findViewById(R.id.jiezhi);
                            jiezhi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                                    int id=sharedPreferences.getInt("id",0);
                                    int companyId=sharedPreferences.getInt("companyId", 0);
                                    Intent intent=getIntent();
                                    String out=intent.getStringExtra("type");
                                    int type=Integer.valueOf(out);
                                    try {
                                        js_request.put("clientId",id);
                                        js_request.put("companyId", companyId);
                                        js_request.put("keywords","已截止");
                                        js_request.put("type",type);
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
                            qingkong=(TextView)findViewById(R.id.qingkong);
                            lishi=(TextView)findViewById(R.id.lishi);
                            qingkong.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qingchu();
                                }
                            });
                            list = (ListViewForScrollView) findViewById(R.id.list);
                            adapter = new MyAdapter(this);
                            list.setAdapter(adapter);
                            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
                                            Intent intent = new Intent(SousuomubiaoActivity.this, MubiaoxingqingActivity2.class);
                                            SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                                            int id1=sharedPreferences.getInt("id",0);
                                            try {
                                                // tag is "1" when the signed-in id equals the row's
                                                // auditor, else "0". biaoshi is "1" for type 2 and
                                                // "2" for every other type.
                                                if(id1==(list1.get(position).getInt("auditor"))){
                                                    intent.putExtra("tag",String.valueOf(1));
                                                }else{
                                                    intent.putExtra("tag",String.valueOf(0));
                                                }
                                                intent.putExtra("id",String.valueOf(list1.get(position).getInt("id")));

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            Intent intent1=getIntent();
                                            String out1=intent1.getStringExtra("type");
                                            int type1=Integer.valueOf(out1);
                                            if(type1==2){intent.putExtra("biaoshi",String.valueOf(1));}else{intent.putExtra("biaoshi",String.valueOf(2));}
                                            intent.putExtra("pos", String.valueOf(0));
                                            startActivity(intent);
                                        }

                                    });
                            list2 = findViewById(R.id.list1);
                            adapter1 = new MyAdapter1(this);
                            list2.setAdapter(adapter1);
                            list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
                                    SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                                    int id1=sharedPreferences.getInt("id",0);
                                    int companyId=sharedPreferences.getInt("companyId", 0);
                                    Intent intent=getIntent();
                                    String out=intent.getStringExtra("type");
                                    int type=Integer.valueOf(out);
                                    try {
                                        js_request.put("clientId",id1);
                                        js_request.put("companyId", companyId);
                                        // A history entry reruns the search with its stored
                                        // content as keywords.
                                        js_request.put("keywords",list3.get(position).getString("content"));
                                        js_request.put("type",type);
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
                                            // Emptying the box reloads history and switches back
                                            // to the history view. Typing alone never searches. A
                                            // search runs only on the keyboard search action, a
                                            // chip tap or a history tap.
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
                                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                                /*把软键盘关闭*/
                                                InputMethodManager imm = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                                pop.setVisibility(View.VISIBLE);
                                                list.setVisibility(View.VISIBLE);
                                                list2.setVisibility(View.GONE);
                                                qingkong.setVisibility(View.GONE);
                                                lishi.setVisibility(View.GONE);
                                                getFromServer1();
                                            }
                                            // Returning false lets the editor's default action
                                            // handling run as well.
                                            return false;
                                        }
                                    });
                                    // Registered here and unregistered in onDestroy; the two calls
                                    // have to stay paired in these callbacks.
                                    registerMyReceiver();
            }
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only orders delivery for ordered broadcasts. Any broadcast with the action
        // "account0" triggers a new search.
        filter.setPriority(1000);
        filter.addAction("account0");
        registerReceiver(mMyReceiver, filter);
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reruns the current box text as a search; the list is updated in the xUtils callback.
            if ("account0".equals(intent.getAction())) {
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        // 更新界面
                        getFromServer1();
                    }
                }).start();
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }
    protected void initPopuptWindow2(final int position) {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia, null,
                false);

        // The last argument makes the popup focusable so its EditText can take the keyboard.
        // INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the keyboard resize the window instead of
        // covering the input.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //调用软键盘
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置动画
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // Dims the activity while the popup is open. poponDismissListener restores 1.0 on every
        // dismiss, button taps included.
        backgroundAlpha(0.6f); //0.0-1.0
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext=(EditText)popupWindow_view.findViewById(R.id.edtext);
        Button jieshou=(Button)popupWindow_view.findViewById(R.id.jieshou);
        jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed in getFromServer8's callbacks.
                progressDialog = ProgressDialog.show(SousuomubiaoActivity.this, "", "正在加载中...");
                getFromServer8(position);
                popWin.dismiss();
            }
        });
        final Button jujue=(Button)popupWindow_view.findViewById(R.id.jujue);
        edtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = edtext.getText().toString().trim();
                // trim() never returns null, so this block runs on every change. The button is
                // re-enabled and its listener rebound, then disabled again when the trimmed text
                // is empty, for example when the field holds only spaces.
                if (str != null) {
                    jujue.setBackgroundResource(R.drawable.kedianji);
                    jujue.setClickable(true);
                    jujue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(SousuomubiaoActivity.this, "", "正在加载中...");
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
    protected void initPopuptWindow3(final int position) {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia11, null,
                false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //调用软键盘
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置动画
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f); //0.0-1.0
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel=(ImageView)popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext1= popupWindow_view.findViewById(R.id.edtext1);
        Button tongguo=popupWindow_view.findViewById(R.id.tongguo);
        tongguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(SousuomubiaoActivity.this, "", "正在加载中...");
                getFromServer10(position);
                popWin.dismiss();
            }
        });
        final Button butongguo=popupWindow_view.findViewById(R.id.butongguo);
        edtext1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = edtext1.getText().toString().trim();
                // Same pattern as the reject dialog: any non-blank text enables butongguo, and
                // blank text disables it.
                if (str != null) {
                    butongguo.setBackgroundResource(R.drawable.kedianji);
                    butongguo.setClickable(true);
                    butongguo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = ProgressDialog.show(SousuomubiaoActivity.this, "", "正在加载中...");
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
     * Restores full brightness however the popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{

        //在dismiss中恢复透明度
        public void onDismiss(){
            backgroundAlpha(1f);
        }
    }

    public void backgroundAlpha(float bgAlpha) {

        // alpha applies to the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);

    }
    //    目标搜索解析
          public List<JSONObject> Analysis(String jsonStr) throws JSONException {
          // list1 is replaced before parsing. getInt throws JSONException when status, laveDay,
          // id, companyId or responsible is missing or not numeric. That leaves the loop before
          // adapter.setdata, so the adapter keeps showing the previous list.
          list1 = new ArrayList<>();
          JSONObject jsonObject = new JSONObject(jsonStr);
          JSONArray orgInfo = jsonObject.getJSONArray("list");
          for (int i = 0; i < orgInfo.length(); i++) {
          JSONObject name = orgInfo.getJSONObject(i);
          // -1 marks a rate that has not been fetched. getView shows the fetch label for it, and
          // handler1 later replaces it with the server's string.
          name.put("reachRate1",-1);
          int status=name.getInt("status");//状态
          int laveDay=name.getInt("laveDay");//剩余天数
          int id=name.getInt("id");
          int companyId=name.getInt("companyId");
          int responsible=name.getInt("responsible");//接收人
          int classify=name.optInt("classify");//分类
          int kpis=name.optInt("kpis");
          int okrs=name.optInt("okrs");
    int reachRate=name.optInt("reachRate");//达成率
    String realName=name.optString("realName");//下属
    String photo=name.optString("photo");//照片
    String beginTime=name.optString("beginTime");//创建时间
    String rewardScore=name.optString("rewardScore");//分数
    String description=name.optString("description");//描述
    int type=name.optInt("type");//类型
    String endTime=name.optString("endTime");//截止时间
    String weight=name.optString("weight");
    String relTargetName=name.optString("relTargetName");
    String relProjectName=name.optString("relProjectName");
    String relProjectId=name.optString("relProjectId");//关联项目ID
    String relTargetId=name.optString("relTargetId");//上级目标ID
    String level=name.optString("level");
          // Every parsed row sets out to 2. After a fresh search that returns rows, the first
          // load-more asks for pageNum 2, then 3, and so on. A search with no rows leaves out as
          // it was, which is still 0 if no search has returned rows yet.
          out=2;
          list1.add(name);
          }
        adapter.setdata(list1);
       return list1;
        }
    //    搜索历史解析
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list3= new ArrayList<>();
        // A response without a searchHistory array throws before adapter1 is updated, so the old
        // history stays on screen.
        JSONArray orgInfo = new JSONObject(jsonStr).getJSONArray("searchHistory");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            String content=name.optString("content");
            list3.add(name);
        }
        adapter1.setdata(list3);
        return list3;
    }
    //    目标搜索解析（加载更多）
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("list");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            name.put("reachRate1",-1);
            int status=name.getInt("status");//状态
            int laveDay=name.getInt("laveDay");//剩余天数
            int id=name.getInt("id");
            int companyId=name.getInt("companyId");
            int responsible=name.getInt("responsible");//接收人
            String realName=name.optString("realName");//下属
            String beginTime=name.optString("beginTime");//创建时间
            String rewardScore=name.optString("rewardScore");//分数
            String description=name.optString("description");//描述
            int type=name.optInt("type");//类型
            String endTime=name.optString("endTime");//截止时间
            String photo=name.optString("photo");//照片
            String weight=name.optString("weight");
            String relTargetName=name.optString("relTargetName");
            String relProjectName=name.optString("relProjectName");
            String relProjectId=name.optString("relProjectId");//关联项目ID
            String relTargetId=name.optString("relTargetId");//上级目标ID
            String level=name.optString("level");
            // Appends to list1 instead of replacing it, so this relies on Analysis having created
            // list1 first. The adapter already holds the same list, and setdata only triggers the
            // redraw.
            list1.add(name);
        }
        adapter.setdata(list1);
        return list1;
    }
    public void jiazai(){
        // Same endpoint as a fresh search. pageNum in js_request0 is what makes this request the
        // next page.
        RequestParams params = new RequestParams(App.jiekou+"target/search");
        params.setAsJsonContent(true);
        String jsonArrayStr = js_request0.toString();
        params.setBodyContent(jsonArrayStr);
        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    Analysis11(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {}    @Override
            public void onFinished() {}
        });

    }
    public void getFromServer(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        Intent intent=getIntent();
        String out=intent.getStringExtra("type");
        // History is requested per user id and type. companyId is not sent.
        int type=Integer.valueOf(out);
        try {
            js_request.put("clientId",id);
            js_request.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/searchHistory");
        params.setAsJsonContent(true);
        String jsonArrayStr = js_request.toString();
        params.setBodyContent(jsonArrayStr);
        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {}    @Override
            public void onFinished() {}
        });

    }
    /**
     * A fresh search body without pageNum. Analysis replaces the whole list and, when rows come
     * back, resets out to 2.
     */
    public void getFromServer1(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        int companyId=sharedPreferences.getInt("companyId", 0);
        Intent intent=getIntent();
        String out=intent.getStringExtra("type");
        int type=Integer.valueOf(out);
        try {
            js_request.put("clientId",id);
            js_request.put("companyId", companyId);
            js_request.put("keywords",ed.getText().toString());
            js_request.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/search");
        params.setAsJsonContent(true);
        String jsonArrayStr = js_request.toString();
        params.setBodyContent(jsonArrayStr);
        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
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
            public void onCancelled(CancelledException cex) {}    @Override
            public void onFinished() {}
        });

    }
    public void qingchu(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        Intent intent=getIntent();
        String out=intent.getStringExtra("type");
        int type=Integer.valueOf(out);
        try {
            js_request.put("clientId",id);
            js_request.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/removeSearch");
        params.setAsJsonContent(true);
        String jsonArrayStr = js_request.toString();
        params.setBodyContent(jsonArrayStr);
        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                // History is reloaded only after the server answers the removal. On error the old
                // entries stay on screen.
                getFromServer();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {}    @Override
            public void onFinished() {}
        });

    }
    /**
     * Searches again with the current box text, through getFromServer1.
     */
    public void jilu(){
        getFromServer1();
    }
    /**
     *  接收目标
     */
    public void getFromServer8(final int position){
        RequestParams params = new RequestParams(App.jiekou+"target/accept");
        params.setAsJsonContent(true);
        String jsonArrayStr = js_request.toString();
        params.setBodyContent(jsonArrayStr);
        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");

                    // Both branches close the dialog and rerun jilu so the row shows its new
                    // status. Only a non-200 code shows msg.
                    if(code==200){
                        progressDialog.dismiss();
                        jilu();

                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(SousuomubiaoActivity.this, msg,Toast.LENGTH_LONG).show();
                        jilu();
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
            public void onCancelled(CancelledException cex) {}    @Override
            public void onFinished() {}
        });

    }
    /**
     * 驳回
     */
    public void getFromServer9(final int position){
        try {
            // The rejection text is read at tap time and added to the keys that were set when the
            // dialog opened.
            js_request2.put("evaluate",edtext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/refuse");
        params.setAsJsonContent(true);
        String jsonArrayStr = js_request2.toString();
        params.setBodyContent(jsonArrayStr);
        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");

                    if(code==200){
                        progressDialog.dismiss();
                        jilu();

                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(SousuomubiaoActivity.this, msg,Toast.LENGTH_LONG).show();
                        jilu();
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
            public void onCancelled(CancelledException cex) {}    @Override
            public void onFinished() {}
        });

    }
    /**
     *  通过目标
     */
    public void getFromServer10(final int position){
        try {
            js_request3.put("evaluate", edtext1.getText().toString().equals("") ? "null" : edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/check");
        params.setAsJsonContent(true);
        String jsonArrayStr = js_request3.toString();
        params.setBodyContent(jsonArrayStr);
        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");

                    if(code==200){
                        progressDialog.dismiss();
                        jilu();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(SousuomubiaoActivity.this, msg,Toast.LENGTH_LONG).show();
                        jilu();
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
            public void onCancelled(CancelledException cex) {}    @Override
            public void onFinished() {}
        });

    }
    /**
     * 不通过
     */
    public void getFromServer11(final int position){
        try {
            // The reason text is read at tap time, as is js_request3's evaluate in
            // getFromServer10.
            js_request4.put("evaluate",edtext1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/check");
        params.setAsJsonContent(true);
        String jsonArrayStr = js_request4.toString();
        params.setBodyContent(jsonArrayStr);
        x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.optString("msg");

                    if(code==200){
                        progressDialog.dismiss();
                        jilu();
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(SousuomubiaoActivity.this, msg,Toast.LENGTH_LONG).show();
                        jilu();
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
            public void onCancelled(CancelledException cex) {}    @Override
            public void onFinished() {}
        });

    }
    //权限
    public void quanxian(final int position) {
        JSONObject quanxian = new JSONObject();
        SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        int companyId=sharedPreferences.getInt("companyId", 0);
        try {
            quanxian.put("clientId",id);
            quanxian.put("companyId", companyId);
            quanxian.put("id",list1.get(position).optInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/tasks");
        params.setAsJsonContent(true);
        String jsonArrayStr = quanxian.toString();
        params.setBodyContent(jsonArrayStr);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    String msg=jsonObject.optString("msg");
                    // code is read with optInt, so a response without it counts as 0 and shows
                    // msg.
                    if (code==200){
                        Intent intent = new Intent(SousuomubiaoActivity.this, JiechuguanlianActivity.class);
                        intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                        startActivity(intent);
                    }else{
                        Toast.makeText(SousuomubiaoActivity.this,msg,Toast.LENGTH_SHORT).show();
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
    //获取目标达成率
    public void  huoqu(final int position){
        final JSONObject row=list1.get(position);
        RequestParams params = new RequestParams(App.jiekou + "target/getTargetYieldRate");
        params.setAsJsonContent(true);
        String jsonArrayStr = js_request8.toString();
        params.setBodyContent(jsonArrayStr);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code=jsonObject.optInt("code");
                    if (code==200){
                        JSONObject result=jsonObject.optJSONObject("result");
                        String reachRate=result.optString("reachRate");
                        Message message=new Message();
                        message.what=1;
                        message.arg1=position;
                        message.obj=new Object[]{row,reachRate};
                        // Hands the rate to handler1. handler1 was created on the main thread
                        // along with the activity, so the list update runs there.
                        handler1.sendMessage(message);
                    }else{
                        Toast.makeText(SousuomubiaoActivity.this,"获取失败！",Toast.LENGTH_SHORT).show();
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
     * what 1 carries the row position in arg1 and the row with its reach-rate string in obj.
     */
    Handler handler1=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    int position=msg.arg1;
                    Object[] pair=(Object[])msg.obj;
                    String reachRate=(String)pair[1];
                    // list1 is the adapter's own list, so writing reachRate1 into the row and
                    // notifying is enough to redraw it. The row is the object captured when huoqu
                    // was called, so a list replaced in the meantime is left untouched.
                    JSONObject jobj=(JSONObject)pair[0];
                    try {
                        jobj.put("reachRate1",reachRate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
   /**
    * Target rows. After setdata, arrayList is list1 itself.
    */
   private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            arrayList=new ArrayList<JSONObject>();
        }

        public void setdata(List<JSONObject> list1){
            // Keeps the caller's list object itself. After this, list1 and arrayList are the same
            // list, which is why handler1 can edit a row of list1 and only notify, and why click
            // handlers index list1 with adapter positions.
            arrayList=list1;
            // adapter is this same instance, since onCreate creates the only MyAdapter.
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_mubiao_item1, null);
                holder.text_name = convertView.findViewById(R.id.text_name);
                holder.text_riqi = convertView.findViewById(R.id.text_riqi);
                holder.renwu =  convertView.findViewById(R.id.renwu);
                holder.fenlei = convertView.findViewById(R.id.fenlei);
                holder.text_shijian = convertView.findViewById(R.id.text_shijian);
                holder.huoqu = convertView.findViewById(R.id.huoqu);
                holder.textView2 = convertView.findViewById(R.id.textView2);
                holder.textView4 = convertView.findViewById(R.id.textView4);
                holder.textView5 = convertView.findViewById(R.id.textView5);
                holder.mubiao = convertView.findViewById(R.id.mubiao);
                holder.yincang = convertView.findViewById(R.id.yincang);
                holder.guanlian = convertView.findViewById(R.id.guanlian);
                holder.text_xiangqing = convertView.findViewById(R.id.text_xiangqing);
                holder.text_bumen = convertView.findViewById(R.id.text_bumen);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                holder.imageButton2=(ImageView)convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
                holder.view1 = convertView.findViewById(R.id.view1);
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SousuomubiaoActivity.this, GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id",String.valueOf(list1.get(list.getPositionForView(v)).getInt("responsible")));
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
            // Any getInt below throws on a missing or non-numeric key. The catch then returns the
            // view with the remaining fields left from its last bind.
            try {
                int okrs=arrayList.get(position).optInt("okrs");
                int kpis=arrayList.get(position).optInt("kpis");
                holder.yincang.setVisibility(View.GONE);
                String photo=arrayList.get(position).optString("photo");
                // An empty photo string uses the bundled default avatar. Otherwise xUtils loads
                // the image into the view as a circle.
                if (photo.equals("")){
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                }else{
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageButton2, photo, options);
                }
                Intent intent=getIntent();
                String out1=intent.getStringExtra("type");
                int type=Integer.valueOf(out1);
                // Type 3 shows the org name and a begin~end range in text_riqi. Other types put
                // begin and end in two separate fields.
                if(type==3){
                    holder.text_shijian.setVisibility(View.INVISIBLE);
                    holder.text_bumen.setVisibility(View.VISIBLE);
                    holder.text_bumen.setText(arrayList.get(position).optString("orgName"));
                    holder.text_riqi.setText(arrayList.get(position).optString("beginTime") + "~" + arrayList.get(position).optString("endTime"));
                } else{
                    holder.text_bumen.setVisibility(View.GONE);
                    holder.text_shijian.setVisibility(View.VISIBLE);
                    holder.text_shijian.setText(arrayList.get(position).optString("beginTime"));
                    holder.text_riqi.setText(arrayList.get(position).optString("endTime"));
                }
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.textView4.setText("OKRs: "+ arrayList.get(position).optString("okrs"));
                holder.textView5.setText("KPIs: "+ arrayList.get(position).optString("kpis"));
                // Type 2 rows have no link section. Otherwise relTargetName is shown when
                // relTargetId is set, else relProjectName. When both names are empty, the 暂无关联目标
                // placeholder is shown.
                if (arrayList.get(position).optInt("type")==2){
                    holder.guanlian.setVisibility(View.GONE);
                    holder.view1.setVisibility(View.GONE);
                }else{
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.guanlian.setVisibility(View.VISIBLE);
                    boolean boo=arrayList.get(position).optString("relTargetName").equals("");
                    if (arrayList.get(position).optString("relProjectName").equals("")&boo){
                        holder.mubiao.setText("暂无关联目标");
                        holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                    }else{
                        if (arrayList.get(position).optString("relTargetId")==null||arrayList.get(position).optString("relTargetId").equals("")){
                            holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                            holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
                        }else{
                            holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                            holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
                        }
                    }
                }
                // Only classify values 0 to 3 set a label.
                int fenlei = arrayList.get(position).optInt("classify");
                if (fenlei==0){
                    holder.fenlei.setText("财务层面");
                }else if (fenlei==1){
                    holder.fenlei.setText("客户层面");
                }
                else if (fenlei==2){
                    holder.fenlei.setText("内部流程");
                }else if (fenlei==3){
                    holder.fenlei.setText("学习成长");
                }
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                int status=arrayList.get(position).getInt("status");
                // Hidden on every bind. Only statuses 0 and 1 show it again, and only for the
                // row's responsible person or auditor.
                holder.renwu.setVisibility(View.GONE);
                if(status==2){//状态
                    holder.huoqu.setVisibility(View.VISIBLE);
                    holder.textView2.setVisibility(View.GONE);
                    // Rebound on every bind so the listener carries the current position. The id
                    // goes into js_request8 just before huoqu reads it.
                    holder.huoqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                js_request8.put("id",arrayList.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            huoqu(position);
                        }
                    });
                } else{
                    holder.textView2.setVisibility(View.VISIBLE);
                    holder.huoqu.setVisibility(View.GONE);
                }
                SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                int id=sharedPreferences.getInt("id",0);
                if (status==0){ //状态
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                    // The accept action is shown only to the row's responsible person.
                    if(arrayList.get(position).optInt("responsible")==id){
                        holder.renwu.setVisibility(View.VISIBLE);
                        holder.renwu.setImageResource(R.drawable.jieshoumubiao);
                    }else{
                        holder.renwu.setVisibility(View.GONE);
                    }
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Building the popup before filling the request bodies is fine,
                            // because the bodies are only read when a dialog button is tapped.
                            initPopuptWindow2(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                            int id=sharedPreferences.getInt("id",0);
                            String realName=sharedPreferences.getString("realName","");
                            try {
                                // This is the same js_request the status chips and history taps
                                // fill. These keys stay in it, and getFromServer8 posts the whole
                                // object, keywords and type included, to target/accept.
                                js_request.put("companyId",list1.get(position).getInt("companyId"));
                                js_request.put("targetId",list1.get(position).getInt("id"));
                                js_request.put("opEmpName",realName);
                                js_request.put("clientId",id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request2.put("companyId",list1.get(position).getInt("companyId"));
                                js_request2.put("targetId",list1.get(position).getInt("id"));
                                js_request2.put("opEmpName",realName);
                                js_request2.put("clientId",id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    // This empty listener overwrites any listener left by a recycled status-2 row,
                    // so tapping OKRs here does nothing. The same holds for textView5 and for
                    // statuses 1, 3 and 4.
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

                else if (status==1){ //状态
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                    // The review action is shown only to the row's auditor.
                    if(arrayList.get(position).optInt("auditor")==id){//审核人
                        holder.renwu.setVisibility(View.VISIBLE);
                        holder.renwu.setImageResource(R.drawable.shenhemubiao);
                    }else{
                        holder.renwu.setVisibility(View.GONE);
                    }

                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initPopuptWindow3(position);
                            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                            SharedPreferences sharedPreferences=getSharedPreferences("config", MODE_PRIVATE);
                            int id=sharedPreferences.getInt("id",0);
                            String realName=sharedPreferences.getString("realName","");
                            try {
                                js_request3.put("companyId",list1.get(position).getInt("companyId"));
                                js_request3.put("targetId",list1.get(position).getInt("id"));
                                js_request3.put("opEmpName",realName);
                                js_request3.put("clientId",id);
                                // checkMark is what tells pass (1 here) from fail (0 in
                                // js_request4), because getFromServer10 and getFromServer11 post
                                // to the same target/check.
                                js_request3.put("checkMark",1);
                                // evaluate is read from edtext1 again when getFromServer10 sends
                                // js_request3. An empty field becomes the four-character string
                                // "null", not JSON null.
                                if (edtext1.getText().toString().equals("")){
                                    js_request3.put("evaluate","null");
                                }else{
                                    js_request3.put("evaluate",edtext1.getText().toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                js_request4.put("companyId",list1.get(position).getInt("companyId"));
                                js_request4.put("targetId",list1.get(position).getInt("id"));
                                js_request4.put("opEmpName",realName);
                                js_request4.put("clientId",id);
                                js_request4.put("checkMark",0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                else if (status==2){ //状态
                    // optInt also parses the string that handler1 stores. Example: "85" gives 85
                    // and shows 达成率: 85%. A non-numeric string reads as 0, and -1 means the rate
                    // has not been fetched yet.
                    int rate=arrayList.get(position).optInt("reachRate1");
                    if(rate==-1){
                        holder.huoqu.setText("获取达成率");
                    }else{
                        holder.huoqu.setText("达成率: "+arrayList.get(position).optInt("reachRate1")+"%");
                    }
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.textView4.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In-progress rows open the OKR screen only after target/tasks answers
                            // 200.
                            quanxian(position);
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.lanse));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // KPIs open directly, passing id, auditor, classify and responsible as
                            // strings.
                            Intent intent = new Intent(SousuomubiaoActivity.this, JiechuguanlianActivity1.class);
                            intent.putExtra("id",String.valueOf(list1.get(position).optInt("id")));
                            intent.putExtra("auditor",String.valueOf(list1.get(position).optInt("auditor")));
                            intent.putExtra("classify",String.valueOf(list1.get(position).optInt("classify")));
                            intent.putExtra("responsible",String.valueOf(list1.get(position).optInt("responsible")));
                            startActivity(intent);
                        }
                    });
                }
                else if (status==3){ //状态
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }  else if (status==4){
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                    holder.textView4.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    holder.textView5.setTextColor(getResources().getColor(R.color.mubiao1));
                    holder.textView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                // Runs before the laveDay check. That way the check can hide tianshu for an
                // expired in-progress row, and the next bind of a recycled view makes it visible
                // again.
                if (status==2){
                    holder.shijian.setVisibility(View.VISIBLE);
                    holder.tianshu.setVisibility(View.VISIBLE);
                }else{
                    holder.shijian.setVisibility(View.INVISIBLE);
                    holder.tianshu.setVisibility(View.INVISIBLE);
                }
                int laveDay=arrayList.get(position).getInt("laveDay");
                // laveDay 0 still shows 剩余 0天. Only negative values count as past the deadline.
                if (laveDay>=0){
                    holder.shijian.setText("剩余");
                    holder.tianshu.setText(String.valueOf(laveDay)+"天");
                    holder.shenhetu.setVisibility(View.VISIBLE);
                    holder.shenhe.setVisibility(View.VISIBLE);
                }else{
                    // Only an in-progress row turns into 已截止, with its status icon and label
                    // hidden. Other statuses past the deadline keep their label, and their shijian
                    // and tianshu are already invisible.
                    if (status==2){
                        holder.shijian.setText("已截止");
                        holder.tianshu.setVisibility(View.GONE);
                        holder.shenhetu.setVisibility(View.GONE);
                        holder.shenhe.setVisibility(View.GONE);
                    }else{
                        holder.shenhetu.setVisibility(View.VISIBLE);
                        holder.shenhe.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    public class ViewHolder {
        public TextView text_name;//姓名
        public TextView text_riqi;
        public TextView fenlei;//分类
        public TextView mubiao;//目标
        public TextView huoqu;//获取
        public TextView textView2;
        public TextView textView4;//OKRs
        public TextView textView5;//KPIs
        public TextView yincang;//隐藏
        public TextView text_shijian;
        public TextView shijian;
        public RelativeLayout guanlian;
        public TextView text_xiangqing;
        public TextView text_bumen;
        public TextView shenhe;
        public TextView tianshu;
        public ImageView imageButton2;
        public ImageView renwu;
        public ImageView shenhetu;
        public View view1;
    }
    /**
     * 目标搜索历史记录
     */
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<>();

        public MyAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);
        }
        /**
         * Keeps list3 itself. Analysis1 builds a new list for every response.
         */
        public void setdata(List<JSONObject> list3){
            arrayList=list3;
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
            ViewHolder1 holder=null;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.arrayadapter_sousuo, null);
                holder.jilu = (TextView) convertView.findViewById(R.id.jilu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            try {
                // History rows show only the content field, which is also what a tap sends as the
                // keywords.
                holder.jilu.setText(arrayList.get(position).getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
    public class ViewHolder1{
        public TextView jilu;
    }
}
