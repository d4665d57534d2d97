/*
 * Shows one target, loaded from the target/details endpoint by the "id" string extra, and lets the
 * user act on it. onCreate binds the views, intview wires the clickable rows, and getFromServer
 * posts the request. Its reply goes first to Analysis, which rebuilds the record, subordinate and
 * current-target lists and fills the form, then to Analysis1, which lists the participants. The
 * "tag" extra picks a read-only layout, with the unlink button for 1 and without it for 2. The
 * delete and task actions read the current target that Analysis stores in list2, unlink uses the
 * id extra, the popups share the popWin field, and a "guanbi" broadcast closes the screen.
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
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.utils.Ceshi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MubiaoxingqingActivity2 extends AppCompatActivity {

    private TextView text_fanhui;
    private ListViewForScrollView list,list_mubiao;
    private MyAdapter adapter;
    private RelativeLayout renwu,mubiao,diyi,dier,fenlei,leixing,bumen;
    private TextView mubiao_bumen, fenlei1,leixing1,shijian,tianshu;
    private RelativeLayout qizhi1, canyuren,shenhe,fz;
    private PopupWindow popWin;
    private TextView textView24,text_shijian,textView26,gengduo,daishenhe;
    private TextView text1,textView38,textView39,textView41,textView40,textView3,shanchu;
    private TextView okrs;
    private TextView yincang;
    private TextView textView58;
    private ImageView shenhetu;
    private ScrollView scrollView;
    private ImageView line;
    private ImageView jiaobiao,jiaobiao1,jiaobiao2,jiaobiao3,jiaobiao4,jiaobiao5,jiaobiao6,jiaobiao7,jiaobiao8,jiaobiao9,jiaobiao10,jiaobiao11;
    private int status;//状态,0待接受,1待审核,2进行中,3驳回,4取消,5已截止
    private ProgressDialog progressDialog;
    /**
     * Set by Analysis from the target's own responsible field on each detail reply.
     */
    private int responsible;
    /**
     * Stays 0 until a reply names a parent target; the diyi row opens this id.
     */
    private int id;//父目标id
    private int auditor;//父目标审核人id
    private int mMonth,mYear, mDay;
    private EditText textView;//数值
    private EditText baifenbi1;//权重
    private MyReceiver mMyReceiver;
    private int reachRate;//完成进度
    private Button anniu;//解除关联按钮
    /**
     * Starts at 0. Analysis sets it to 2 when the first reply already carries subordinates, and
     * getFromServer2 sends it and then increments it, so successive taps on gengduo ask for pages
     * 2, 3, 4 and so on.
     */
    private int out;//下级目标分页页码
    private MyAdapter1 adapter1;

    /**
     * Operation records of the current target, rebuilt by Analysis from targetRecord. MyAdapter
     * holds this same list object, and the record popup reads from it by row position.
     */
    private List<JSONObject> list1 = null;
    /**
     * Holds the current target's inner targetInfo object as its single element once Analysis
     * reaches its end. It stays null until the first successful detail reply, which the delete and
     * task actions test for.
     */
    private List<JSONObject> list2 = null;
    /**
     * Subordinate targets. Analysis creates it and adds the first batch, Analysis2 appends later
     * pages, and MyAdapter1 shows this same list object, so a row position indexes it directly.
     */
    private List<JSONObject> list0 = null;
    /**
     * Participants parsed by Analysis1, one Ceshi per entry of partics, in server order.
     */
    private List<Ceshi> list3 = null;
    private SeekBar seek;
    private JSONObject js_request1 = new JSONObject();
    private EditText renwu1;
    private EditText edtext,edtext1,edtext2,edtext3;
    private EditText text_xiangqing, ed_chipin, ed_tiaozhan, ed_dabiao,ed_neirong;
    /**
     * Comma-joined participant ids built by Analysis1, in the same order as the names in str1.
     */
    private StringBuffer str = null;
    /**
     * Comma-joined participant names, shown in textView41.
     */
    private StringBuffer str1 = null;
    private EditText jiaofu;
    private int empId;
    private String empName;
    private String empId1;
    private String empName1;
    private int empId3;
    private int empId4;
    /**
     * The loading dialog opens before the layout is set, and getFromServer's reply handlers close
     * it. seek, textView58 and yincang are bound after the request is sent but are still ready for
     * Analysis, because xUtils delivers the reply on the main thread, which reaches it only after
     * onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = ProgressDialog.show(this, "", "正在加载中...");
        setContentView(R.layout.activity_mubiaoxingqing);

        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // Both adapters start empty and are filled by Analysis: list shows the records and
        // list_mubiao the subordinate targets.
        adapter = new MyAdapter(this);
        list = (ListViewForScrollView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is rebuilt on each tap and filled from list1 at this position, which
                // matches the row because the adapter shows list1 itself.
                initPopuptWindow7(position);
                popWin.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });

        adapter1 = new MyAdapter1(this);
        list_mubiao = (ListViewForScrollView) findViewById(R.id.list_mubiao);
        list_mubiao.setAdapter(adapter1);
        list_mubiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens another copy of this screen for the tapped subordinate, and tag 1 makes
                // that copy read-only with the unlink button. Both extras are strings because
                // getFromServer and Analysis parse them with Integer.valueOf.
                Intent intent = new Intent(MubiaoxingqingActivity2.this, MubiaoxingqingActivity2.class);
                intent.putExtra("id",String.valueOf(list0.get(position).optInt("id")));
                intent.putExtra("tag",String.valueOf(1));
                startActivity(intent);
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        text_xiangqing = (EditText) findViewById(R.id.text_xiangqing);
        text_xiangqing.setMovementMethod(ScrollingMovementMethod.getInstance());
        // While the text can still scroll, the parent ScrollView is told not to intercept the
        // gesture, so dragging moves the text instead of the page. On ACTION_UP interception is
        // allowed again. Returning false leaves the event to the EditText's own handling.
        text_xiangqing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.text_xiangqing) {
                    if (canVerticalScroll(text_xiangqing)) {
                        //解决ScrollView里存在multiline的EditText的上下滚动冲突问题
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }

                }
                return false;
            }
        });
        text_xiangqing.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView edit, int arg1, KeyEvent arg2) {
                //名称为空时提示
                if (text_xiangqing.getText().toString().length() == 0) {
                    Toast.makeText(MubiaoxingqingActivity2.this, "任务名称不能为空", Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the default editor action still run after the warning, so
                // an empty name is reported but not blocked.
                return false;


            }
        });

        ed_neirong = (EditText) findViewById(R.id.ed_neirong);
        ed_neirong.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Same scroll hand-off as for text_xiangqing, applied to the description field.
        ed_neirong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.ed_neirong) {
                    if (canVerticalScroll(ed_neirong)) {
                        //解决ScrollView里存在multiline的EditText的上下滚动冲突问题
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }

                }
                return false;
            }
        });
        ed_neirong.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView edit, int arg1, KeyEvent arg2) {
                return false;

            }
        });


        // intview binds the views and listeners that Analysis later fills. getFromServer only
        // sends the request, so the form stays empty until its reply arrives.
        intview();
        getFromServer();
        seek = (SeekBar) findViewById(R.id.mySeekBar);
        // Nothing in this class enables the bar again, so it only displays reachRate.
        seek.setEnabled(false);
        textView58 = (TextView) findViewById(R.id.textView58);
        yincang = (TextView) findViewById(R.id.yincang);
        // Paired with the unregister call in onDestroy.
        registerMyReceiver();
    }

    /**
     * Listens for the "guanbi" action so another screen can close this one; the priority only
     * affects ordered broadcasts.
     */
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("guanbi");
        registerReceiver(mMyReceiver, filter);
    }
    /**
     * Removes the receiver registered in onCreate, so the registration does not outlive the
     * activity.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }
    /**
     * Closes this screen on any intent it receives; the filter limits it to "guanbi".
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
    /**
     * Tells whether the EditText has hidden text to scroll to. With a layout height of 500, a view
     * height of 220 and paddings of 10 and 10, the extent is 200 and the difference 300: at
     * scrollY 0 the test 0 < 299 is true, and any scrollY above 0 passes the first test. Content 1
     * pixel taller than the extent gives 0 < 0 at scrollY 0, so false. Text that fits (a negative
     * difference) is also false while unscrolled, and a difference of exactly 0 returns false
     * early.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
    /**
     * Binds the form views and wires the row actions. Several rows depend on fields that Analysis
     * fills later: diyi opens the parent id, which stays 0 until a reply names a parent, and renwu
     * and shanchu return early while list2 is null.
     */
    private void intview() {
        renwu = (RelativeLayout) findViewById(R.id.renwu);
        mubiao = (RelativeLayout) findViewById(R.id.mubiao);
        diyi = (RelativeLayout) findViewById(R.id.diyi);
        dier = (RelativeLayout) findViewById(R.id.dier);

        renwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quanxian();
            }
        });

        diyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the parent target read-only (tag 1) in a new copy of this screen, using
                // the id stored by Analysis.
                Intent intent = new Intent(MubiaoxingqingActivity2.this, MubiaoxingqingActivity2.class);
                intent.putExtra("id",String.valueOf(id));
                intent.putExtra("tag",String.valueOf(1));
                startActivity(intent);
            }
        });

        dier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        canyuren = (RelativeLayout) findViewById(R.id.canyuren);
        shenhe = (RelativeLayout) findViewById(R.id.shenhe);
        qizhi1 = (RelativeLayout) findViewById(R.id.qizhi1);
        fenlei = (RelativeLayout) findViewById(R.id.fenlei);
        leixing = (RelativeLayout) findViewById(R.id.leixing);
        bumen = (RelativeLayout) findViewById(R.id.bumen);
        fenlei1 = (TextView) findViewById(R.id.fenlei1);
        leixing1 = (TextView) findViewById(R.id.leixing1);
        mubiao_bumen = (TextView) findViewById(R.id.mubiao_bumen);
        fz = (RelativeLayout) findViewById(R.id.fz);
        textView24 = (TextView) findViewById(R.id.textView24);
        text_shijian = (TextView) findViewById(R.id.text_shijian);
        textView26 = (TextView) findViewById(R.id.textView26);
        text1 = (TextView) findViewById(R.id.text1);
        line = (ImageView) findViewById(R.id.line);
        okrs = (TextView) findViewById(R.id.okrs);
        textView = (EditText) findViewById(R.id.textView);
        baifenbi1 = (EditText) findViewById(R.id.baifenbi1);
        ed_dabiao = (EditText) findViewById(R.id.ed_dabiao);
        ed_chipin = (EditText) findViewById(R.id.ed_chipin);
        ed_tiaozhan = (EditText) findViewById(R.id.ed_tiaozhan);
        daishenhe = (TextView) findViewById(R.id.daishenhe);
        gengduo = (TextView) findViewById(R.id.gengduo);
        shijian = (TextView) findViewById(R.id.shijian);
        tianshu = (TextView) findViewById(R.id.tianshu);
        shenhetu = (ImageView) findViewById(R.id.shenhetu);
        textView38 = (TextView) findViewById(R.id.textView38);
        textView39 = (TextView) findViewById(R.id.textView39);
        textView41 = (TextView) findViewById(R.id.textView41);
        textView40 = (TextView) findViewById(R.id.textView40);
        textView3 = (TextView) findViewById(R.id.textView3);
        shanchu = (TextView) findViewById(R.id.shanchu);
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFromServer1 reads the target id from list2, which only Analysis fills.
                if (list2 == null) {
                    return;
                }
                initPopuptWindow3();
                popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });


        jiaobiao = (ImageView) findViewById(R.id.jiaobiao);
        jiaobiao1 = (ImageView) findViewById(R.id.jiaobiao1);
        jiaobiao2 = (ImageView) findViewById(R.id.jiaobiao2);
        jiaobiao3 = (ImageView) findViewById(R.id.jiaobiao3);
        jiaobiao4 = (ImageView) findViewById(R.id.jiaobiao4);
        jiaobiao5 = (ImageView) findViewById(R.id.jiaobiao5);
        jiaobiao6 = (ImageView) findViewById(R.id.jiaobiao6);
        jiaobiao7 = (ImageView) findViewById(R.id.jiaobiao7);
        jiaobiao8 = (ImageView) findViewById(R.id.jiaobiao8);
        jiaobiao9 = (ImageView) findViewById(R.id.jiaobiao9);
        jiaobiao10 = (ImageView) findViewById(R.id.jiaobiao10);
        jiaobiao11 = (ImageView) findViewById(R.id.jiaobiao11);
        anniu = (Button) findViewById(R.id.anniu);

        // Each tap asks for the next page of subordinates; getFromServer2 keeps the page counter.
        gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFromServer2();
            }
        });
    }
    /**
     * This asks the server about the current target's tasks. On code 200 it opens its task list (JiechuguanlianActivity) for
     * that target, and on any other code it shows the server's msg. It needs list2 filled by
     * Analysis, and does nothing before that.
     */
    public void quanxian(){
        if (list2 == null) {
            return;
        }
        // clientId and companyId come from the "config" preferences and default to 0 when absent.
        JSONObject quanxian = new JSONObject();
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int clientId = preferences.getInt("id", 0);
        int companyId = preferences.getInt("companyId", 0);
        try {
            quanxian.put("clientId",clientId);
            quanxian.put("companyId",companyId);
            // The current target's id, taken from the element Analysis put in list2.
            quanxian.put("id",list2.get(0).optInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "target/tasks");
        params.setAsJsonContent(true);
        params.setBodyContent(quanxian.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200) {
                        Intent intent = new Intent(MubiaoxingqingActivity2.this, JiechuguanlianActivity.class);
                        intent.putExtra("id",String.valueOf(list2.get(0).optInt("id")));
                        startActivity(intent);
                    } else {
                        Toast.makeText(MubiaoxingqingActivity2.this, msg, Toast.LENGTH_SHORT).show();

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
     * Requests the detail of the target named by the "id" extra, which must be a decimal integer
     * string or Integer.valueOf throws. It runs from onCreate and again after a delete request to
     * refresh the form, and each successful reply rebuilds the lists in Analysis. A reply with a
     * code other than 200 only closes the loading dialog and leaves the form as it was.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        String out = getIntent().getStringExtra("id");
        int tt = Integer.valueOf(out);
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int clientId = preferences.getInt("id", 0);
        try {
            js_request.put("clientId", clientId);
            js_request.put("id", tt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "target/details");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                // The dialog closes on every reply, before parsing, so a parse exception does not
                // leave it on screen.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // Analysis runs first and Analysis1 second. Both parse the same reply
                        // independently, but a JSONException in Analysis also skips the
                        // participants because they share one try block.
                        Analysis(responseInfo);
                        Analysis1(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // On a network error the dialog stays up for 1.5 seconds before closing, and no
                // message is shown to the user.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();//加载框消失
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1500);//1.5秒之后执行上面的run方法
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
     * Sends the delete request (target/cancel) for the current target, with the reason typed into
     * edtext and the operator name from preferences. It relies on initPopuptWindow3 having bound
     * edtext and on list2 holding the target, which the shanchu listener checks. Success and
     * failure both reload the detail so the form shows the new status; failure also shows the
     * server's msg.
     */
    public void getFromServer1() {
        JSONObject js_request2 = new JSONObject();
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int clientId = preferences.getInt("id", 0);
        String realName = preferences.getString("realName", "");
        int companyId = preferences.getInt("companyId", 0);
        try {
            js_request2.put("companyId", companyId);
            // getInt throws if the target has no id; the catch then leaves targetId and the later
            // fields out of the body.
            js_request2.put("targetId", list2.get(0).getInt("id"));
            js_request2.put("opEmpName", realName);
            js_request2.put("clientId", clientId);
            js_request2.put("evaluate", edtext.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/cancel");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request2.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // getInt throws when code is missing, which lands in the catch block and
                    // closes the dialog.
                    int code = jsonObject.getInt("code");
                    String msg1 = jsonObject.optString("msg");
                    if (code == 200) {
                        getFromServer();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(MubiaoxingqingActivity2.this, msg1, Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                        getFromServer();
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
     * Shows the operation records, one row per record with its content and shortened time.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Empty until setdata, so the list draws no rows before the first reply. setdata then
         * keeps the caller's own list object rather than a copy.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public void setdata(List<JSONObject> arrayList) {
            this.arrayList = arrayList;
            this.notifyDataSetChanged();
        }
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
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
        /**
         * Inflates item_xiaoxi only for new rows and reuses the holder stored in the tag for
         * recycled ones. operTime loses its first five characters, so each record's time must be
         * at least five characters long.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_xiaoxi, null);
                holder.textView23 = (TextView) convertView.findViewById(R.id.textView23);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView23.setText(arrayList.get(position).optString("content"));
            holder.text_shijian.setText(arrayList.get(position).optString("operTime").substring(5));
            return convertView;
        }
    }
    /**
     * Shows subordinate targets as a name plus reachRate with a percent sign; a reachRate of 40
     * shows "40%".
     */
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public void setdata(List<JSONObject> arrayList) {
            this.arrayList = arrayList;
            this.notifyDataSetChanged();
        }
        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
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
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.mubiao, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.view = convertView.findViewById(R.id.view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the last row hides its divider. adapter1 is this same adapter, so getCount here
            // is the current list size: with three rows, positions 0 and 1 keep the divider and
            // position 2 hides it.
            if (position == adapter1.getCount() - 1) {
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }

            holder.textView24.setText(arrayList.get(position).optString("name"));
            holder.text_shijian.setText(arrayList.get(position).optString("reachRate") + "%");
            return convertView;
        }
    }
    /**
     * Shared by both adapters: MyAdapter fills textView23 and text_shijian, and MyAdapter1 fills
     * textView24, text_shijian and view.
     */
    public class ViewHolder {
        public TextView textView24, text_shijian,textView23;
        public View view;
    }

    /**
     * Parses one page from target/subordinate and appends its entries to list0, which MyAdapter1
     * shows, so pages accumulate rather than replace each other. list0 must already exist, which
     * Analysis ensures. An empty page hides gengduo, which ends the paging.
     */
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray subordinate = jsonObject.getJSONArray("subordinate");
        if (subordinate.length()==0){
            gengduo.setVisibility(View.GONE);
        }
        for (int i = 0; i < subordinate.length(); i++) {
            JSONObject orgs = subordinate.getJSONObject(i);
            String name1 = orgs.optString("name");
            String reachRate1 = orgs.optString("reachRate");
            int id1 = orgs.optInt("id");
            list0.add(orgs);
        }
        // Passing list0 again notifies the adapter so the appended rows show.
        adapter1.setdata(list0);
        return list1;
    }
    /**
     * Fetches the next page of subordinates of the target in the "id" extra. The page number is
     * the out field, sent before it is incremented: after Analysis sets it to 2, the first tap
     * sends 2 and leaves 3, and the next sends 3. The counter moves on even when the request
     * fails, so the next tap asks for the following page.
     */
    public void getFromServer2() {
        JSONObject js_request = new JSONObject();
        String out1 = getIntent().getStringExtra("id");
        int tt = Integer.valueOf(out1);
        try {
            js_request.put("pageNum", out);
            out++;
            js_request.put("id", tt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "target/subordinate");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());

                try {
                    Analysis2(responseInfo);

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
     * Rebuilds the whole form from a detail reply. It replaces list0, list1 and list2 with new
     * lists, so earlier pages and records are dropped. parentTarget decides whether the parent row
     * shows, and the subordinates, records and the target's own fields come from the nested
     * objects. The current target goes into list2, and the records go into the adapter, only at
     * the end, after the other fields have parsed.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list0 = new ArrayList<JSONObject>();
        list1 = new ArrayList<JSONObject>();
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("targetInfo");
        JSONObject parentTarget = orgInfo.optJSONObject("parentTarget");
        // Without a parent, the parent row and its connecting line are hidden, and dier gets
        // margins of 70, -15, 30 and 0 pixels.
        if (parentTarget==null){
            diyi.setVisibility(View.GONE);//隐藏父目标
            line.setVisibility(View.GONE);//曲线
            LinearLayout.LayoutParams laParams=(LinearLayout.LayoutParams)dier.getLayoutParams();
            laParams.setMargins(70,-15,30,0);
            dier.setLayoutParams(laParams);
        }else{
            line.setVisibility(View.VISIBLE);//曲线
            diyi.setVisibility(View.VISIBLE);//显示父目标
            String name = parentTarget.optString("name");
            // Kept in fields so the diyi row can open the parent.
            id = parentTarget.optInt("id");
            auditor = parentTarget.optInt("auditor");
            String reachRate = parentTarget.optString("reachRate");
            textView24.setText(name);
            text_shijian.setText(reachRate + "%");
        }
        JSONArray subordinates = orgInfo.getJSONArray("subordinates");
        // An empty first batch hides the subordinate list and leaves the page counter as it was.
        // Otherwise the next page to request is 2.
        if (subordinates.length()==0){
            list_mubiao.setVisibility(View.GONE);
        }else{
            out=2;
            list_mubiao.setVisibility(View.VISIBLE);
            for (int i = 0; i < subordinates.length(); i++) {
                JSONObject orgs = subordinates.getJSONObject(i);
                String name1 = orgs.optString("name");
                String reachRate1 = orgs.optString("reachRate");
                int id1 = orgs.optInt("id");
                list0.add(orgs);
            }
            adapter1.setdata(list0);
        }
        JSONArray orgs1 = orgInfo.getJSONArray("targetRecord");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject Record = orgs1.getJSONObject(i);
            String content = Record.optString("content");
            String operTime = Record.optString("operTime");
            list1.add(Record);
        }

        // The target's own fields sit one level deeper, under targetInfo inside targetInfo.
        JSONObject orgInfo1 = orgInfo.getJSONObject("targetInfo");
        int id2 = orgInfo1.optInt("id");//当前目标id
        int companyId = orgInfo1.getInt("companyId");
        // This local auditor shadows the field, which holds only the parent's auditor.
        int auditor = orgInfo1.getInt("auditor");
        responsible = orgInfo1.getInt("responsible");
        String evaluate = orgInfo1.optString("evaluate");
        int kpis = orgInfo1.optInt("kpis");
        int okrs1 = orgInfo1.optInt("okrs");
        okrs.setText(String.valueOf(okrs1));
        // More than three kpis shows the gengduo link; Analysis2 hides it again when a page comes
        // back empty.
        if (kpis>3){
            gengduo.setVisibility(View.VISIBLE);
        }else{
            gengduo.setVisibility(View.GONE);
        }
        status = orgInfo1.getInt("status");
        int laveDay = orgInfo1.getInt("laveDay");
        Intent intent = getIntent();
        // This local out is the tag extra, which must be a decimal string, and it shadows the
        // page-counter field. Tags 1 and 2 both lock the form inputs and hide shanchu and the
        // jiaobiao markers. Tag 1 also shows the unlink button, and any other tag leaves the
        // layout's defaults.
        int out = Integer.valueOf(intent.getStringExtra("tag"));
        if (out ==1){
            shenhe.setClickable(false);
            fz.setClickable(false);
            canyuren.setClickable(false);
            qizhi1.setClickable(false);
            baifenbi1.setEnabled(false);
            textView.setEnabled(false);
            fenlei.setClickable(false);
            leixing.setClickable(false);
            text_xiangqing.setEnabled(false);
            ed_chipin.setEnabled(false);
            ed_tiaozhan.setEnabled(false);
            ed_dabiao.setEnabled(false);
            ed_neirong.setEnabled(false);
            mubiao.setClickable(false);
            renwu.setClickable(true);
            shanchu.setVisibility(View.GONE);
            jiaobiao.setVisibility(View.GONE);
            jiaobiao1.setVisibility(View.GONE);
            jiaobiao2.setVisibility(View.GONE);
            jiaobiao3.setVisibility(View.GONE);
            jiaobiao4.setVisibility(View.GONE);
            jiaobiao5.setVisibility(View.GONE);
            jiaobiao6.setVisibility(View.GONE);
            jiaobiao7.setVisibility(View.GONE);
            jiaobiao8.setVisibility(View.GONE);
            jiaobiao9.setVisibility(View.GONE);
            jiaobiao10.setVisibility(View.GONE);
            jiaobiao11.setVisibility(View.GONE);
            anniu.setVisibility(View.VISIBLE);
            anniu.setBackgroundColor(Color.parseColor("#71e6b6"));
            anniu.setText("解除关联");
            anniu.setTextColor(Color.parseColor("#ffffff"));
            // Each reply sets a fresh listener; the button opens the unlink confirmation.
            anniu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPopuptWindow2();
                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            });
        }else if (out==2){
            shenhe.setClickable(false);
            fz.setClickable(false);
            canyuren.setClickable(false);
            qizhi1.setClickable(false);
            baifenbi1.setEnabled(false);
            textView.setEnabled(false);
            fenlei.setClickable(false);
            leixing.setClickable(false);
            text_xiangqing.setEnabled(false);
            ed_neirong.setEnabled(false);
            ed_chipin.setEnabled(false);
            ed_tiaozhan.setEnabled(false);
            ed_dabiao.setEnabled(false);
            mubiao.setClickable(false);
            renwu.setClickable(true);
            shanchu.setVisibility(View.GONE);
            jiaobiao.setVisibility(View.GONE);
            jiaobiao1.setVisibility(View.GONE);
            jiaobiao2.setVisibility(View.GONE);
            jiaobiao3.setVisibility(View.GONE);
            jiaobiao4.setVisibility(View.GONE);
            jiaobiao5.setVisibility(View.GONE);
            jiaobiao6.setVisibility(View.GONE);
            jiaobiao7.setVisibility(View.GONE);
            jiaobiao8.setVisibility(View.GONE);
            jiaobiao9.setVisibility(View.GONE);
            jiaobiao10.setVisibility(View.GONE);
            jiaobiao11.setVisibility(View.GONE);
            anniu.setVisibility(View.GONE);
        }


        // The status branch runs after the tag branch, so it sets renwu's clickability last.
        // Statuses 2 and 5 make the task row clickable, 0, 1, 3 and 4 make it not, and any other
        // value keeps what the tag branch set.
        if (status == 0) {
            renwu.setClickable(false);
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.weijieshou1);
            daishenhe.setText("待接受");
            daishenhe.setTextColor(getResources().getColor(R.color.huangse));
        } else if (status == 1) {
            renwu.setClickable(false);
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.cheng1);
            daishenhe.setText("待审核");
            daishenhe.setTextColor(getResources().getColor(R.color.shenhe));
        } else if (status == 2) {
            renwu.setClickable(true);
            shijian.setVisibility(View.VISIBLE);
            tianshu.setVisibility(View.VISIBLE);
            // laveDay counts the remaining days: 3 shows "剩余" with "3天", 0 shows "0天", and a
            // negative value such as -2 shows "已截止" with the day count hidden.
            if (laveDay == 0) {
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(0)+"天");
            } else if(laveDay>0) {
                shijian.setText("剩余");
                tianshu.setText(String.valueOf(laveDay) + "天");
            }else{
                shijian.setText("已截止");
                tianshu.setVisibility(View.GONE);
            }
            shenhetu.setImageResource(R.drawable.jingxingzhong1);
            daishenhe.setText("进行中");
            daishenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
        } else if (status == 3) {
            renwu.setClickable(false);
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.yanchi1);
            daishenhe.setText("驳回");
            daishenhe.setTextColor(getResources().getColor(R.color.yanchi));
        } else if (status == 4) {
            renwu.setClickable(false);
            shijian.setVisibility(View.INVISIBLE);
            tianshu.setVisibility(View.INVISIBLE);
            shenhetu.setImageResource(R.drawable.quxiao1);
            daishenhe.setText("取消");
            daishenhe.setTextColor(getResources().getColor(R.color.quxiao));
        } else if (status == 5) {
            // Status 5 hides the status badge and label and shows "已截止" without checking laveDay.
            shenhetu.setVisibility(View.GONE);
            daishenhe.setVisibility(View.GONE);
            shijian.setText("已截止");
            tianshu.setVisibility(View.GONE);
            renwu.setClickable(true);
        }
        String beginTime = orgInfo1.optString("beginTime");
        String endTime = orgInfo1.optString("endTime");
        // Dashes in both dates become dots, and the range is joined with a tilde, so "1-2-3" and
        // "4-5-6" show as "1.2.3~4.5.6".
        String newStr2 = beginTime.replaceAll("-", ".");
        String newStr3 = endTime.replaceAll("-", ".");
        textView40.setText(newStr2 + "~" + newStr3);
        String name1 = orgInfo1.optString("name");
        text_xiangqing.setText(name1);
        textView26.setText(name1);
        String audName = orgInfo1.optString("audName");//审核人
        textView38.setText(audName);
        String resName = orgInfo1.optString("resName");//责任人
        textView39.setText(resName);
        String orgName = orgInfo1.optString("orgName");//部门名字
        mubiao_bumen.setText(orgName);
        String description = orgInfo1.optString("description");//任务内容
        ed_neirong.setText(description);
        int type = orgInfo1.optInt("type");
        if (type == 0) {
            leixing1.setText("个人目标");
        } else if (type == 1) {
            leixing1.setText("部门目标");
            // Only a department target (type 1) reveals the department row; other types leave its
            // visibility as the layout sets it.
            bumen.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            leixing1.setText("公司目标");
        }
        int classify = orgInfo1.optInt("classify");
        if (classify == 0) {
            fenlei1.setText("财务层面");
        } else if (classify == 1) {
            fenlei1.setText("客户层面");
        } else if (classify == 2) {
            fenlei1.setText("内部流程");
        } else if (classify == 3) {
            fenlei1.setText("学习成长");
        }
        // The pattern #0.00 prints two decimals and at least one integer digit, with no grouping,
        // so 1234.5 shows as "1234.50" and 0.5 as "0.50".
        Double value = orgInfo1.optDouble("value");
        DecimalFormat formatter = new DecimalFormat();
        formatter.applyPattern("#0.00");
        textView.setText(String.valueOf(formatter.format(value)));
        // A weight whose last character is 0, such as "20.0", shows only the part before the dot,
        // "20", while one like "12.5" shows unchanged. The string must contain a dot.
        String weight = orgInfo1.optString("weight");
        String substring = weight.substring(0, weight.indexOf("."));
        String substring1 = weight.substring(weight.length() - 1, weight.length());
        if (substring1.equals("0")) {
            baifenbi1.setText(substring);
        } else {
            baifenbi1.setText(weight);
        }

        String reachRate = orgInfo1.optString("reachRate");
        text1.setText(reachRate + "%");
        // reachRate must be an integer string for Integer.valueOf. The same value feeds the label,
        // the bar and textView58.
        seek.setProgress(Integer.valueOf(reachRate));
        int progress = orgInfo1.optInt("progress");//是否开启进度 0不开	 1开
        // With progress 0, yincang shows; otherwise it is hidden. Both branches give the bar the
        // same drawables and colour.
        if (progress == 0) {
            seek.setEnabled(false);
            seek.setProgressDrawable(getResources().getDrawable(R.drawable.jindutiao2));
            seek.setThumb(getResources().getDrawable(R.drawable.bar_oval));
            textView58.setTextColor(getResources().getColor(R.color.mubiao1));
            yincang.setVisibility(View.VISIBLE);
        } else {
            seek.setProgressDrawable(getResources().getDrawable(R.drawable.jindutiao2));
            seek.setThumb(getResources().getDrawable(R.drawable.bar_oval));
            textView58.setTextColor(getResources().getColor(R.color.mubiao1));
            yincang.setVisibility(View.GONE);
        }
        textView58.setText(reachRate + "%");
        // relValue is shortened the same way as weight, so "100.0" shows as "100".
        String relValue = orgInfo1.optString("relValue");
        String substring2 = relValue.substring(0, relValue.indexOf("."));
        String substring3 = relValue.substring(relValue.length() - 1, relValue.length());
        if (substring3.equals("0")) {
            ed_dabiao.setText(String.valueOf(substring2));
        } else {
            ed_dabiao.setText(String.valueOf(relValue));
        }
        Double flatValue = orgInfo1.optDouble("flatValue");
        ed_chipin.setText(String.valueOf(formatter.format(flatValue)));
        Double dareValue = orgInfo1.optDouble("dareValue");
        ed_tiaozhan.setText(String.valueOf(formatter.format(dareValue)));
        // list2 gets its single element only here, so the delete and task actions see this target
        // only after the whole reply has parsed.
        list2.add(orgInfo1);
        // The record list goes to the adapter last. The adapter holds list1 itself, which
        // initPopuptWindow7 also reads.
        adapter.setdata(list1);
        return list1;
    }
    /**
     * Reads the participants from partics into list3 and joins their ids into str and their names
     * into str1 with commas: names A and B with ids 7 and 9 give "A,B" and "7,9". textView41 is
     * set on each pass, so it ends with the full name list. With no participants it is not touched
     * and keeps its previous text.
     */
    public List<Ceshi> Analysis1(String jsonStr) throws JSONException {
        list3 = new ArrayList<Ceshi>();
        str = new StringBuffer();
        str1 = new StringBuffer();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject targetInfo = jsonObject.getJSONObject("targetInfo");
        JSONObject targetInfo1 = targetInfo.getJSONObject("targetInfo");
        JSONArray partics = targetInfo1.optJSONArray("partics");
        for (int i = 0; i < partics.length(); i++) {
            Ceshi cishi = new Ceshi();
            JSONObject nam = partics.getJSONObject(i);
            String realName = nam.optString("realName");
            cishi.setRealName(realName);
            int participateId = nam.optInt("participateId");
            cishi.setParticipateId(participateId);
            list3.add(cishi);
        }
        //转换为字符串
        for (int b = 0; b < list3.size(); b++) {
            if (b == 0) {
                str.append(list3.get(b).getParticipateId());
                str1.append(list3.get(b).getRealName());
            } else {
                str.append("," + list3.get(b).getParticipateId());
                str1.append("," + list3.get(b).getRealName());
            }
            textView41.setText(str1);//参与人名字
        }
        return list3;
    }
    /**
     * Unlinks the target named by the "id" extra through target/relieveTargetRel, sending the
     * operator's ids and name from preferences. On code 200 it broadcasts "jiechu" and closes the
     * screen, and any other code only reports failure. The loading dialog opened by the confirm
     * button closes on every reply and on network errors, and the network-error message appears
     * 1.5 seconds after the dialog closes.
     */
    public void jiechu() {
        JSONObject js_request = new JSONObject();
        String out = getIntent().getStringExtra("id");
        int tt = Integer.valueOf(out);
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        int clientId = preferences.getInt("id", 0);
        int companyId = preferences.getInt("companyId", 0);
        String realName = preferences.getString("realName", "");
        try {
            js_request.put("id",tt);
            js_request.put("clientId", clientId);
            js_request.put("companyId", companyId);
            js_request.put("opEmpName", realName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "target/relieveTargetRel");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(MubiaoxingqingActivity2.this, "解除成功", Toast.LENGTH_LONG).show();
                        // Receivers of "jiechu" read "id" as an int, unlike the string extras this
                        // screen itself receives.
                        Intent intent1 = new Intent("jiechu");
                        intent1.putExtra("id", tt);
                        sendBroadcast(intent1);
                        finish();
                    } else {
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(MubiaoxingqingActivity2.this, "解除失败", Toast.LENGTH_LONG).show();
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
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MubiaoxingqingActivity2.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1500);//1.5秒之后执行上面的run方法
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
     * Builds the unlink confirmation. Each call makes a new focusable PopupWindow and stores it in
     * popWin, replacing the previous popup, and dims the activity to 0.6 until the dismiss
     * listener restores it. Confirm shows the loading dialog and calls jiechu, which closes the
     * dialog and, once a reply parses, this popup too.
     */
    protected void initPopuptWindow2() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju = (TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要解除关联吗？");
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(MubiaoxingqingActivity2.this, "", "正在加载中...");
                jiechu();
            }
        });
    }
    //删除目标
    protected void initPopuptWindow3() {
        // Builds the delete dialog with the same popup setup as the unlink one. edtext is stored
        // in the field because getFromServer1 reads the reason from it.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.shanchu, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        edtext = (EditText) popupWindow_view.findViewById(R.id.edtext);
        Button shanchu = (Button) popupWindow_view.findViewById(R.id.shanchu);
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only reason keeps the popup open with a prompt.
                if (edtext.getText().toString().trim().equals("")) {
                    Toast.makeText(MubiaoxingqingActivity2.this, "请填写删除原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getFromServer1's reload (getFromServer) dismisses this dialog
                progressDialog = ProgressDialog.show(MubiaoxingqingActivity2.this, "", "正在加载中...");
                getFromServer1();
                popWin.dismiss();
            }
        });
    }
    /**
     * Shows the full content of the record at this row position in a scrollable popup; the close
     * icon and the done button both only dismiss it.
     */
    protected void initPopuptWindow7(int position) {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.renwujilu, null, false);
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        TextView textView = (TextView) popupWindow_view.findViewById(R.id.textView);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(list1.get(position).optString("content"));
        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        Button wancheng = (Button) popupWindow_view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque). The popups
     * call it with 0.6 when built, and the dismiss listener calls it with 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Attached as each popup's dismiss listener, so full opacity comes back whichever way a popup
     * is dismissed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
