/*
 * Lets the user link one of their projects to a task or target, or pick a company, department or
 * employee and carry the linking on in another screen. Two pages sit in a ViewPager that is kept
 * in step with a radio group. The first page lists the user's projects from project/myProject,
 * with load-more paging. The second page shows the company, its departments and its employees from
 * org/orgs. The field biaoshi records the active page and decides what the confirm button does: on
 * page one a confirm popup leads to xiugai, which posts the link; on page two the choice goes to a
 * detail screen whose result closes this one too.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Reads the extras tag, id and classify from its launching intent. tag must parse as an int: 1 or
 * 2 means the link is made to a target, and any other value means a task.
 */
public class GuanlianxiangmuActivity extends AppCompatActivity {

    private ScrollView scrollView;
    private TextView text_fanhui;
    private TextView queding;
    private ViewPager mPager;// 页卡内容
    private android.widget.RadioGroup mGroup;
    private RadioButton wode;
    private RadioButton qita;
    private List<View> viewList;// Tab页面列表
    /**
     * Latest confirm popup; a new one replaces it on each confirm, and xiugai's callbacks dismiss
     * it.
     */
    private PopupWindow popWin;
    private ImageView imageView38;
    /**
     * Shown when the link is confirmed and dismissed by xiugai's callbacks.
     */
    private ProgressDialog progressDialog;
    private ListViewForScrollView jinri;
    private ListViewForScrollView list;
    private ListViewForScrollView explistview1;
    private RadioGroup radioGroup;
    private MyAdapter adapter;
    private MyAdapter1 adapter2;
    private SortAdapter1 adapter1;
    /**
     * Company checkbox on the second page; checked means the whole company is the choice.
     */
    private CheckBox gongsi1;
    /**
     * Rows of the first page; Analysis3 creates it anew, and Analysis4 extends it on load-more.
     */
    private List<JSONObject> list1 = null;
    /**
     * Departments from the last org/orgs reply, in the same order as adapter1's rows, so a row
     * position indexes it directly.
     */
    private List<JSONObject> list2 = null;
    /**
     * Employees from the last org/orgs reply; department clicks use its size as an index that
     * matches no row, to clear adapter2's choice.
     */
    private List<JSONObject>list3 =null;
    /**
     * Request body reused by every load-more call; each call overwrites its clientId and pageNum.
     */
    private JSONObject js_request0 = new JSONObject();
    /**
     * Next page number to ask for on load-more; Analysis3 sets it to 2 whenever the list is loaded
     * from the start, because that request carries no pageNum.
     */
    private int out;
    /**
     * Company id stored by Analysis0 from the org/orgs reply; sent as the id when the company
     * checkbox is the choice.
     */
    private int id;
    /**
     * Active page: 0 for the user's projects, 1 for company structure. Both the radio group
     * listener and the pager listener set it.
     */
    private int biaoshi = 0;
    private TextView vier;
    private TextView gongname;
    private TextView text1;
    private View view1;
    private View view2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanlianxiangmu);
        intview();
    }

    /**
     * Wires the buttons, the pager and both radio groups, then loads the project list.
     */
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page one needs a chosen project before the popup opens; getSelects1 returns null
                // when no row is checked.
                if (biaoshi == 0) {
                    if (adapter.getSelects1() == null) {
                        Toast.makeText(GuanlianxiangmuActivity.this, "请选择一个目标！", Toast.LENGTH_SHORT).show();
                    } else {
                        initPopuptWindow2();
                        popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                } else if (biaoshi == 1) {
                    // Each term is 1 when its source is empty, so the bitwise AND is 1 only when
                    // nothing at all is chosen. Example: company unchecked (1), a department
                    // chosen (0), no employee (1) gives 1 & 0 & 1 = 0, so the flow goes on.
                    int cc = (gongsi1.isChecked()?0:1)&(adapter1.getSelects()==null?1:0)&(adapter2.getSelects()==null?1:0);
                    if (cc != 0) {
                        Toast.makeText(GuanlianxiangmuActivity.this, "请选择一个公司、部门或者员工！", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(GuanlianxiangmuActivity.this, GuanlianxiangmuxiangqingActivity.class);
                        Intent intent1 = getIntent();
                        String tag = intent1.getStringExtra("tag");
                        String id = intent1.getStringExtra("id");
                        // The choices are tested in this order. Each click handler clears the
                        // other two when one is made, so normally only one applies. type is 0 for
                        // company, 1 for department and 2 for employee.
                        if (gongsi1.isChecked()) {
                            // Qualified with the activity so it reads the company id field, not
                            // the local id string taken from the intent.
                            intent.putExtra("id", String.valueOf(GuanlianxiangmuActivity.this.id));
                            intent.putExtra("type", String.valueOf(0));
                        } else if (adapter1.getSelects() != null) {
                            intent.putExtra("id", String.valueOf(adapter1.getSelects1()));
                            intent.putExtra("type", String.valueOf(1));
                        } else {
                            intent.putExtra("id", String.valueOf(adapter2.getSelects1()));
                            intent.putExtra("type", String.valueOf(2));
                        }
                        // id2 passes this screen's own task or target id through unchanged, while
                        // id is the chosen company, department or employee.
                        intent.putExtra("id2", id);
                        intent.putExtra("tag", String.valueOf(tag));
                        // Request code 1 routes the result to onActivityResult, which closes this
                        // screen as well.
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mGroup = (RadioGroup) findViewById(R.id.grop);
        wode = (RadioButton) findViewById(R.id.wode);
        qita = (RadioButton) findViewById(R.id.qita);
        imageView38 = (ImageView) findViewById(R.id.imageView38);
        // The first tab is checked before its listener is attached, so this call triggers no load;
        // the wodexiangmu call at the end of intview does the initial load.
        mGroup.check(R.id.wode);
        // Must run before any load, because getData creates the adapters that the load callbacks
        // fill.
        initViewPager();
        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.INVISIBLE);
        // Switching tabs moves the pager, updates biaoshi, reloads that page's data from the
        // server and swaps which underline view is visible.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.wode:
                        mPager.setCurrentItem(0);
                        biaoshi = 0;
                        wodexiangmu();
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.qita:
                        mPager.setCurrentItem(1);
                        biaoshi = 1;
                        qitaxiangmu();
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Bottom tabs: tab1 goes to the target chooser, and tab2 reopens this screen.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab1:
                        Intent intent2 = new Intent(GuanlianxiangmuActivity.this, GunalianmubiaoActivity.class);
                        Intent intent = getIntent();
                        String tag = intent.getStringExtra("tag");
                       // The tag extra must be a numeric string; Integer.valueOf throws
                       // NumberFormatException otherwise, including when the extra is absent.
                       int  tag1 = Integer.valueOf(tag);
                        // tag 0 forwards only tag and id; any other tag also forwards classify.
                        if (tag1 == 0) {
                            String id = intent.getStringExtra("id");
                            intent2.putExtra("tag", String.valueOf(tag));
                            intent2.putExtra("id", id);
                        } else {
                            String id = intent.getStringExtra("id");
                            String classify = intent.getStringExtra("classify");
                            intent2.putExtra("tag", String.valueOf(tag));
                            intent2.putExtra("id", id);
                            intent2.putExtra("classify", classify);
                        }
                        // Opened with request code 1, so a result with data from that screen also
                        // finishes this one.
                        startActivityForResult(intent2, 1);
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.tab2:
                        // Reopens this screen with its own extras and closes the current instance,
                        // with no transition animation.
                        Intent intent3 = new Intent(GuanlianxiangmuActivity.this, GuanlianxiangmuActivity.class).putExtras(getIntent());
                        startActivity(intent3);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                }
            }
        });
        wodexiangmu();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null) {
            switch (requestCode) {
                case 1:
                    Bundle bundle = new Bundle();
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                    break;
            }
        }
    }
    /**
     * Builds the two page views and keeps the radio group in step with swipes.
     */
    private void initViewPager() {
        viewList = getData();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Checking the radio button fires the group listener, which reloads this
                        // page's data, so a swipe also refreshes the page.
                        wode.setChecked(true);
                        biaoshi = 0;
                        break;
                    case 1:
                        biaoshi = 1;
                        qita.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Sets the opacity of the whole activity window, from 0 to 1. The confirm popup uses it to dim
     * the screen and to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full window opacity whenever the popup closes, whichever button or action closed
     * it.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);// 0.0-1.0
        }

    }

    /**
     * Builds a new confirm popup each time and stores it in popWin, so xiugai's callbacks dismiss
     * the most recent one. It is created focusable, so it takes key input such as back.
     */
    protected void initPopuptWindow2() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow_view = layoutInflater.inflate(R.layout.pop_queding, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置popupWindow的动画
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // The window is dimmed here and brought back by poponDismissListener when the popup
        // closes.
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
        yuju.setText("你确定要创建关联项目吗？");
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is opened before the request so it covers the whole round trip. Every
                // outcome of the request dismisses it.
                progressDialog = ProgressDialog.show(GuanlianxiangmuActivity.this, "", "正在加载中...");
                xiugai();
            }
        });

    }

    /**
     * Posts the chosen project as the link for the task or target this screen was opened for. Both
     * bodies carry companyId, the operator's real name, the chosen project id and the client id
     * from the config preferences. Only the key for the subject differs: targetId or taskId. A
     * project must be chosen first, because Integer.valueOf throws on the null that getSelects1
     * returns otherwise.
     */
    public void xiugai() {
        final JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // These preference reads fall back to 0 or an empty string when the key is absent.
        int id = sharedPreferences.getInt("id",0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        String realName = sharedPreferences.getString("realName", "");
        Intent intent1 = getIntent();
        String tag = intent1.getStringExtra("tag");
        int tag1 = Integer.valueOf(tag);
        try {
            // tag 1 or 2 means a target; every other value means a task.
            if (tag1==1 || tag1==2){
                String id1 = intent1.getStringExtra("id");
                int  mubiao1 = Integer.valueOf(id1);
                js_request.put("companyId", companyId);
                js_request.put("targetId", mubiao1);
                js_request.put("opEmpName", realName);
                js_request.put("relProjectId", Integer.valueOf(adapter.getSelects1()));
                js_request.put("clientId", id);
            }else {
                String id1 = intent1.getStringExtra("id");
                int  renwu = Integer.valueOf(id1);
                js_request.put("companyId", companyId);
                js_request.put("taskId", renwu);
                js_request.put("opEmpName", realName);
                js_request.put("relProjectId", Integer.valueOf(adapter.getSelects1()));
                js_request.put("clientId", id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = null;
        // Same tag test as the body above, so the endpoint always matches the key used in the
        // body.
        if (tag1==1 || tag1==2){
             params = new RequestParams(App.jiekou + "target/update");
        }else {
             params = new RequestParams(App.jiekou + "task/update");
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss",js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 200 counts as success: the parent gets RESULT_OK and this screen
                    // closes. Other codes show the server's msg and close both dialogs, leaving
                    // the screen open for another try.
                    if (code == 200) {
                        Toast.makeText(GuanlianxiangmuActivity.this,"关联成功",Toast.LENGTH_LONG).show();
                        Bundle bundle = new Bundle();
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                        progressDialog.dismiss();
                        popWin.dismiss();
                        finish();
                    }else {
                        Toast.makeText(GuanlianxiangmuActivity.this,msg,Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        popWin.dismiss();

                    }
                } catch (JSONException e) {
                    // A reply that is not JSON closes only the progress dialog; the popup stays
                    // open.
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
                        Toast.makeText(GuanlianxiangmuActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                // The toast is posted with a 1500 ms delay, while both dialogs close at once.
                new Handler().postDelayed(runnable, 1500);
                progressDialog.dismiss();
                popWin.dismiss();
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
     * 得到页卡
     */
    public List<View> getData() {
        // Inflates both pages and creates the three adapters. Only initViewPager calls it, and the
        // returned views serve the pager for the activity's life.
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View tab03 = mInflater.inflate(R.layout.tab_wode, null);
        RadioGroup gongsi = (RadioGroup) tab03.findViewById(R.id.grop);
        // The radio group inside the reused tab layout is hidden; both lookups reach the same
        // view.
        gongsi.setVisibility(View.GONE);
        View view = tab03.findViewById(R.id.grop);
        view.setVisibility(View.GONE);
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // After 200 ms the list is reloaded from page one. refreshFinish is reported at
                // once, before the reply arrives; the rows change later, when Analysis3 runs.
                Handler handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        wodexiangmu();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // Puts the client id and the next page number into the shared request,
                        // then advances out. Example: after a fresh load out is 2, so the first
                        // load-more asks for page 2 and the next for page 3.
                        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                        int id = sharedPreferences.getInt("id", 0);
                        try {
                            js_request0.put("clientId", id);
                            js_request0.put("pageNum", out);
                            out++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Appends through Analysis4, which needs the list1 created by an earlier
                        // Analysis3.
                        jiazaiwodexiangmu();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        text1=(TextView) tab03.findViewById(R.id.text);
        jinri = (ListViewForScrollView) tab03.findViewById(R.id.wode);
        adapter = new MyAdapter(this);
        jinri.setAdapter(adapter);
        View tab04 = mInflater.inflate(R.layout.tab_qitaxiangmu, null);
        gongname = (TextView) tab04.findViewById(R.id.gongname);
        gongsi1 = (CheckBox) tab04.findViewById(R.id.gongsi);
        // Tapping the company checkbox clears both lists: each adapter's count, passed as the
        // index, matches no row, so every entry becomes false. This happens on both check and
        // uncheck.
        gongsi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter1.changeState(adapter1.getCount());
                adapter2.changeState(adapter2.getCount());
            }
        });
        explistview1 = (ListViewForScrollView) tab04.findViewById(R.id.explistview1);
        explistview1.setFocusable(false);
        adapter1 = new SortAdapter1(this);
        explistview1.setAdapter(adapter1);
        // Tapping a department row, rather than its checkbox, opens a sub-screen for that
        // department. The row position indexes list2, which holds the same entries in the same
        // order as adapter1.
        explistview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GuanlianxiangmuActivity.this,GuanlianxiangmuActivity1.class);
                Intent intent1 = getIntent();
                String tag = intent1.getStringExtra("tag");
                String id1 = intent1.getStringExtra("id");
                // id2 passes this screen's task or target id through; id is the tapped
                // department's id.
                intent.putExtra("id2", String.valueOf(id1));
                intent.putExtra("tag", String.valueOf(tag));
                intent.putExtra("id", String.valueOf(list2.get(position).optInt("id")));
                startActivityForResult(intent,1);
            }
        });
        vier=(TextView) tab04.findViewById(R.id.vier);
        list = (ListViewForScrollView) tab04.findViewById(R.id.list);
        list.setFocusable(false);
        adapter2 = new MyAdapter1(this);
        list.setAdapter(adapter2);
        viewList.add(tab03);
        viewList.add(tab04);
        return viewList;
    }


    /**
     * Serves a fixed list of prebuilt views. Each view is its own page key, so isViewFromObject
     * compares by identity, and pages are attached and detached rather than inflated again.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key that destroyItem and isViewFromObject later
            // receive.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }

    /**
     * Single-choice list of the user's projects with a checkbox per row. orearMenus maps row index
     * to checked state; changeState leaves exactly one entry true when its index is in range.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * New rows start unchecked. initSelects writes keys 0 to size-1, which match the row
         * indexes because setdata empties arrayList first.
         */
        public void addItem(List<JSONObject> items) {
            if (items != null) {
                initSelects(items, false);
                arrayList.addAll(items);
                notifyDataSetChanged();
            }
        }

        /**
         * Replaces every row and drops any choice, so both a reload and a load-more clear the
         * chosen project.
         */
        public void setdata(List<JSONObject> items) {
            arrayList.clear();
            orearMenus.clear();
            addItem(items);
        }

        /**
         * Row index to checked flag; setdata clears it together with arrayList so the two stay
         * aligned.
         */
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();

        public void initSelects(List<JSONObject> list, boolean b) {
            for (int i = 0; i < list.size(); i++) {
                orearMenus.put(i, b);
            }
        }

        /**
         * Returns the id of the first checked row as a string, or null when none is checked. A
         * checked row without an integer id yields "0". With at most one true entry, the HashMap's
         * iteration order does not change the result.
         */
        public String getSelects1() {
            String returnString = null;
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    int cc = 0;
                    try {
                        cc = arrayList.get(key).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    returnString = String.valueOf(cc);
                    break;
                }
            }
            return returnString;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_mubiao, null);
                holder.textView46 = (TextView) convertView.findViewById(R.id.textView46);
                holder.selected = (CheckBox) convertView.findViewById(R.id.mei);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (orearMenus.get(position)) {
                holder.selected.setChecked(true);
            } else {
                holder.selected.setChecked(false);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeState(position);
                }
            });
            holder.selected.setChecked(orearMenus.get(position));
            holder.textView46.setText(arrayList.get(position).optString("name"));
            return convertView;
        }

        /**
         * Sets the given index true and every other index false, then redraws. An index outside 0
         * to size-1, such as the size itself, leaves all entries false; callers use this to clear
         * the choice.
         */
        void changeState(int position) {

            for (int i = 0; i < arrayList.size(); i++) {
                if (i == position)
                    orearMenus.put(i, true);
                else
                    orearMenus.put(i, false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Row view cache shared by MyAdapter and MyAdapter1; each adapter fills only the fields its
     * own row layout has.
     */
    public final class ViewHolder {
        public CheckBox selected;
        public TextView textView46;
        public ImageView imageView;
        public TextView textView;
        public ImageView imageView3;
        public TextView name;
        public TextView text_name;
        public TextView text_bumen;
        public TextView jifen;
        public RelativeLayout text;
    }

    /**
     * Parses the first page of projects into a new list1 and replaces the adapter's rows. An empty
     * projects array shows the empty-state text in place of the list. Sets out to 2 for the next
     * load-more. If projects is missing, getJSONArray throws before the views or the adapter
     * change, and the caller logs it.
     */
    public List<JSONObject> Analysis3(String jsonStr) throws JSONException {
        // 解析数据
        list1 = new ArrayList<JSONObject>();
        JSONObject js = new JSONObject(jsonStr);
        JSONArray orgs1 = js.getJSONArray("projects");
        if (orgs1.length()==0){
            text1.setVisibility(View.VISIBLE);
            jinri.setVisibility(View.GONE);
        }else {
            text1.setVisibility(View.GONE);
            jinri.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject user = orgs1.getJSONObject(i);
            String realName = user.optString("realName");
            String name = user.optString("name");
            int id = user.optInt("id");
            list1.add(user);
        }
        out = 2;
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Appends a later page to list1 and resets the adapter with the whole list, so rows keep their
     * order and every choice clears. It leaves out and the empty-state views unchanged; an empty
     * page leaves the rows as they were.
     */
    public List<JSONObject> Analysis4(String jsonStr) throws JSONException {
        // 解析数据
        JSONObject js = new JSONObject(jsonStr);
        JSONArray orgs1 = js.getJSONArray("projects");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject user = orgs1.getJSONObject(i);
            String realName = user.optString("realName");
            String name = user.optString("name");
            int id = user.optInt("id");
            list1.add(user);
        }
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Loads page one of the user's projects for the client id in preferences; the body carries no
     * pageNum. Success goes to Analysis3; a network error shows a toast after 1500 ms.
     */
    public void wodexiangmu() {
        final JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "project/myProject");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                        Analysis3(responseInfo);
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
                        Toast.makeText(GuanlianxiangmuActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(runnable, 1500);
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
     * Posts the shared js_request0, which the load-more handler has already filled with clientId
     * and pageNum, to the same endpoint; Analysis4 appends the reply.
     */
    public void jiazaiwodexiangmu() {
        RequestParams params = new RequestParams(App.jiekou + "project/myProject");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                        Analysis4(responseInfo);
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
                        Toast.makeText(GuanlianxiangmuActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(runnable, 1500);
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
     * Fetches the company structure for the companyId in preferences. One reply feeds three
     * parsers in turn: departments, employees, then the company name. A JSONException in one skips
     * those after it. Network errors are only logged here.
     */
    public void qitaxiangmu() {
        final JSONObject js_request = new JSONObject();
        //公司其他项目
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/orgs");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    Analysis(responseInfo);
                    Analysis1(responseInfo);
                    Analysis0(responseInfo);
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
     * Reads the company from the first orgInfo entry, shows its name and stores its id in the id
     * field for the company choice. An empty orgInfo array makes getJSONObject(0) throw
     * JSONException.
     */
    public void Analysis0(String jsonStr) throws JSONException {
        JSONObject js = new JSONObject(jsonStr);
        JSONArray orgInfo = js.getJSONArray("orgInfo");
        JSONObject user0 = orgInfo.getJSONObject(0);
        JSONObject user1=user0.getJSONObject("company");
        String name = user1.optString("name");
        String companyId = user1.optString("companyId");
        id=user1.optInt("id");
        gongname.setText(name);
    }


    /**
     * 解析json
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // 解析数据
        list2 = new ArrayList<JSONObject>();
        // Parses orgInfo[0].orgs into a new list2 and hands it to adapter1. getString and getInt
        // throw when any of name, parentName, id, parentType or parentId is absent, which ends the
        // parse before adapter1 is updated.
        JSONObject js = new JSONObject(jsonStr);
        JSONArray orgInfo = js.getJSONArray("orgInfo");
        JSONObject user0 = orgInfo.getJSONObject(0);
        JSONArray orgs1 = user0.getJSONArray("orgs");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject user = orgs1.getJSONObject(i);
            String name = user.getString("name");
            String parentName = user.getString("parentName");
            int id = user.getInt("id");
            int parentType = user.getInt("parentType");
            int parentId = user.getInt("parentId");
            list2.add(user);
        }
        adapter1.setItem(list2);
        return list2;
    }

    /**
     * Parses orgInfo[0].emps into a new list3 and hands it to adapter2. empName and empId are
     * required, and photo may be absent. The employee heading view is hidden when the array is
     * empty.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // 解析数据
        list3 = new ArrayList<JSONObject>();
        JSONObject js = new JSONObject(jsonStr);
        JSONArray orgInfo = js.getJSONArray("orgInfo");
        JSONObject user0 = orgInfo.getJSONObject(0);
        JSONArray orgs1 = user0.getJSONArray("emps");
        if (orgs1.length()==0){
            vier.setVisibility(View.GONE);
        }else {
            vier.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject user = orgs1.getJSONObject(i);
            String empName = user.getString("empName");
            String photo = user.optString("photo");
            int id = user.getInt("empId");
            list3.add(user);
        }
        adapter2.setItem(list3);
        return list3;
    }

    /**
     * Single-choice department list with a checkbox per row. Choosing one clears the company
     * checkbox and the employee choice. getSelects returns the chosen name and serves as the
     * chosen-or-not test; getSelects1 returns the id.
     */
    private class SortAdapter1 extends BaseAdapter {

        private LayoutInflater inflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private Context context;

        public SortAdapter1(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }



        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void addItem(List<JSONObject> items) {
            if (items != null) {
                initSelects(items, false);
                arrayList.addAll(items);
                notifyDataSetChanged();
            }
        }

        /**
         * Empties the rows but not the map; initSelects then sets keys 0 to n-1 to false, so the
         * new rows start unchecked.
         */
        public void setItem(List<JSONObject> items) {
            arrayList.clear();
            addItem(items);
        }

        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();

        public void initSelects(List<JSONObject> list, boolean b) {
            for (int i = 0; i < list.size(); i++) {
                orearMenus.put(i, b);
            }
        }

        /**
         * Name of the first checked row, or null when none is checked; queding reads null as no
         * department chosen.
         */
        public String getSelects() {
            String returnString = null;
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    try {
                        returnString = arrayList.get(key).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return returnString;
        }
        /**
         * Id of the first checked row, or 0 when none is checked or the row has no integer id.
         */
        public int getSelects1() {
            int id = 0;
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    try {
                        id = arrayList.get(key).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return id;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder1();
                convertView = inflater.inflate(R.layout.list_item2, null);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
                viewholder.mei = (RelativeLayout) convertView.findViewById(R.id.mei);
                viewholder.mei1 = (CheckBox) convertView.findViewById(R.id.mei1);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder1) convertView.getTag();
            }
            if (orearMenus.get(position)){
                viewholder.mei1.setChecked(true);
            }else {
                viewholder.mei1.setChecked(false);
            }
            // Only the checkbox selects a department; a tap elsewhere on the row goes to the
            // list's item click listener. Selecting clears the company checkbox and every employee
            // choice, using list3's size as an index that matches no row.
            viewholder.mei1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gongsi1.setChecked(false);
                    adapter2.changeState(list3.size());
                    changeState(position);
                }
            });
            viewholder.mei1.setChecked(orearMenus.get(position));
            try {
                viewholder.tv_name.setText(arrayList.get(position).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        void changeState(int position) {

            for (int i = 0; i < arrayList.size(); i++) {
                if (i == position)
                    orearMenus.put(i, true);
                else
                    orearMenus.put(i, false);
            }
            notifyDataSetChanged();
        }
    }

    class ViewHolder1 {
        TextView tv_name;
        RelativeLayout mei;
        CheckBox mei1;
    }

    /**
     * Single-choice employee list with avatars, keyed by row index in the same way as the other
     * two adapters.
     */
    public class MyAdapter1 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Takes the given list itself as the rows and leaves the selection map as it is.
         */
        public void setdata(List<JSONObject> items) {
            arrayList = items;
            notifyDataSetChanged();
        }
        public void addItem(List<JSONObject> items) {
            if (items != null) {
                initSelects(items, false);
                arrayList.addAll(items);
                notifyDataSetChanged();
            }
        }

        public void setItem(List<JSONObject> items) {
            arrayList.clear();
            addItem(items);
        }

        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();

        public void initSelects(List<JSONObject> list, boolean b) {
            for (int i = 0; i < list.size(); i++) {
                orearMenus.put(i, b);
            }
        }

        /**
         * empName of the chosen employee, or null; queding reads null as no employee chosen.
         */
        public String getSelects() {
            String returnString = null;
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    try {
                        returnString = arrayList.get(key).getString("empName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return returnString;
        }
        /**
         * empId of the first checked row, or 0 when none is checked or the field is missing.
         */
        public int getSelects1() {
            int empId = 0;
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    try {
                        empId = arrayList.get(key).getInt("empId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return empId;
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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_jiagou1, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
                holder.selected = (CheckBox) convertView.findViewById(R.id.mei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // optString gives an empty string when photo is absent, and that shows the default
                // avatar drawable; otherwise xUtils loads the photo into the view as a circular
                // image.
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageView3.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)//是否要圆形
                            .build();
                    x.image().bind(holder.imageView3, photo, imageOptions);
                }
                // Tapping an employee row clears the company checkbox and the department choice,
                // using list2's size as an index that matches no row, then selects this row.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gongsi1.setChecked(false);
                        adapter1.changeState(list2.size());
                        changeState(position);
                    }
                });
                holder.selected.setChecked(orearMenus.get(position));
                holder.text_name.setText(arrayList.get(position).getString("empName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Same rule as the other adapters: only the given index stays true, and an out-of-range
         * index clears them all.
         */
        void changeState(int position) {

            for (int i = 0; i < arrayList.size(); i++) {
                if (i == position)
                    orearMenus.put(i, true);
                else
                    orearMenus.put(i, false);
            }
            notifyDataSetChanged();
        }
    }
}
