/*
 * Lets the user pick one target from four swipeable lists and link it, through a confirm popup and
 * a POST, to the target or task named by the launching intent's "tag", "id" and "classify" extras.
 * The top RadioGroup mGroup and the ViewPager drive each other, and biaoshi records the shown
 * page; that page decides both which list is refetched and which adapter's single checked row
 * supplies relTargetId. Each getFromServer method posts a JSON body built from the "config"
 * preferences and, for most of them, the extras, and its callback hands the reply to the matching
 * Analysis method, which rebuilds a field list and resets that adapter's selection. Load-more
 * handlers fill the shared js_request0 with a page number taken from out and call jiazai, whose
 * reply is appended by json. A successful link, or any child activity returning data on request
 * code 1, ends the activity with RESULT_OK.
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
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

//关联目标
public class GunalianmubiaoActivity extends AppCompatActivity {

    private TextView text_fanhui,queding;

    private RelativeLayout qiyechengyuan, qiyechengyuan1;
    private LinearLayout line;
    private TextView text, text1;
    private ImageView imageView38;
    private RadioButton lishi1, yue, jinri1, zhou;
    private ViewPager mPager;
    private List<View> viewList;//view数组
    private RadioGroup mGroup;
    /**
     * Tab markers: the tab handlers keep exactly one visible, with view1 for page 0 (lishi), view2
     * for page 1 (yue), view3 for page 2 (jinri) and view4 for page 3 (zhou).
     */
    private View view1, view2, view3, view4;
    private RadioGroup radioGroup;
    private PopupWindow popWin;
    private ListViewForScrollView jinri,lishi;
    private PinnedHeaderExpandableListView explistview, explistview1;
    private MyAdapter adapter;
    private MyAdapter3 adapter3;
    private PinnedHeaderExpandableAdapter1 adapter1;
    private ScrollView scrollView;
    /**
     * Page counter for load-more. Analysis, Analysis2 and Analysis3 reset it to 2 after a fresh
     * load, and each load-more handler sends it as "pageNum" and then increments it. One counter
     * serves every page, so a reload on any tab restarts the numbering for all of them.
     */
    private int out;
    /**
     * Active page code: 4 for page 0 (company list, adapter3), 3 for page 1 (department targets,
     * adapter2), 1 for page 2 (personal list, adapter) and 2 for page 3 (department members,
     * adapter1). It starts at 4 because page 0 is shown first. The confirm button, xiugai, json
     * and jiazai all branch on it.
     */
    private int biaoshi = 4;

    private ProgressDialog progressDialog;
    /**
     * Parsed rows per list: list1 for page 2, list2 for page 3 members, list3 for page 1 and list4
     * for page 0. Each stays null until its Analysis method first runs, and json appends to
     * whichever one matches biaoshi.
     */
    private List<JSONObject> list1 = null;
    private List<JSONObject> list2 = null;
    private List<JSONObject> list3 = null;
    private List<JSONObject> list33 = null;
    private List<JSONObject> list4 = null;
    /**
     * A message with what 1 only refreshes the company list adapter3. Every other code falls
     * through and does nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter3.notifyDataSetChanged();

            }
        }
    };

    private PinnedHeaderExpandableAdapter adapter2;
    /**
     * Request body reused by every load-more call. Keys are only put, never removed, so keys added
     * by one page's handler stay in the body when another page later sends it through jiazai.
     */
    private JSONObject js_request0 = new JSONObject();

    /**
     * Wires the two RadioGroups and the confirm and back buttons, builds the pager pages, and then
     * loads lists according to the "tag" extra. The extra must be a decimal integer string,
     * because Integer.valueOf throws NumberFormatException on null or non-numeric text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gunalianmubiao);
        text_fanhui= (TextView)findViewById(R.id.text_fanhui);
        queding= (TextView)findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local out shadows the int field out. The tag read here only picks the popup
                // branch and does not touch paging.
                Intent intent1 = getIntent();
                String out = intent1.getStringExtra("tag");
                int tag = Integer.valueOf(out);
                // A selection is required for pages 0, 1 and 2, where getSelects1 returns null
                // when no row is checked. Page 3 (biaoshi 2) skips the check and goes straight to
                // the popup.
                if (biaoshi == 1) {
                    if (adapter.getSelects1() == null) {
                        Toast.makeText(GunalianmubiaoActivity.this, "请选择一个目标！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (biaoshi == 3) {
                    if (adapter2.getSelects1() == null) {
                        Toast.makeText(GunalianmubiaoActivity.this, "请选择一个目标！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (biaoshi == 4) {
                    if (adapter3.getSelects1() == null) {
                        Toast.makeText(GunalianmubiaoActivity.this, "请选择一个目标！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Both tag values open the same confirm popup. The endpoint difference is handled
                // later, inside xiugai.
                if(tag==1) {
                    initPopuptWindow2();
                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                }else {
                    initPopuptWindow2();
                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
    });
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the normal back handling and then finish, so the activity closes even if
                // back handling would not.
                onBackPressed();
                finish();
            }
        });
        mPager=(ViewPager)findViewById(R.id.viewpager);
        mGroup=(RadioGroup)findViewById(R.id.grop);
        lishi1 = (RadioButton) findViewById(R.id.lishi);
        yue = (RadioButton) findViewById(R.id.yue);
        jinri1 = (RadioButton) findViewById(R.id.jinri);
        zhou = (RadioButton) findViewById(R.id.zhou);
        line = (LinearLayout) findViewById(R.id.line);
        imageView38 = (ImageView) findViewById(R.id.imageView38);
        // This runs before the listener is attached, so it marks the first tab without starting a
        // fetch.
        mGroup.check(R.id.lishi);
        // This must run before any getFromServer call, because getData1 creates the adapters and
        // list views that the Analysis methods write into.
        initViewPager();
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);

        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        //viewpager绑定RadioGroup
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.jinri:
                        biaoshi = 1;
                        mPager.setCurrentItem(2);
                        getFromServer();
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;

                    case R.id.lishi:
                        biaoshi = 4;
                        mPager.setCurrentItem(0);
                        getFromServer3();
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);

                        break;
                    case R.id.zhou:
                        biaoshi = 2;
                        mPager.setCurrentItem(3);
                        getFromServer1();
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;
                    case R.id.yue:
                        biaoshi = 3;
                        mPager.setCurrentItem(1);
                        getFromServer2();
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;

                }
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // The lower tab bar. tab1 reloads this screen, and tab2 opens GuanlianxiangmuActivity with
        // the same context extras.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab1:
                        // Reopens this same activity, with its own extras, with no transition and
                        // closes the current one.
                        Intent intent2 = new Intent(GunalianmubiaoActivity.this, GunalianmubiaoActivity.class).putExtras(getIntent());
                        startActivity(intent2);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.tab2:
                        Intent intent3 = new Intent(GunalianmubiaoActivity.this, GuanlianxiangmuActivity.class);
                        Intent intent1 = getIntent();
                        String out = intent1.getStringExtra("tag");
                        int tag = Integer.valueOf(out);
                        // When tag is 0, only "tag" and "id" are forwarded. Any other tag also
                        // forwards "classify".
                        if (tag == 0) {
                            String id = intent1.getStringExtra("id");
                            intent3.putExtra("tag", String.valueOf(out));
                            intent3.putExtra("id", id);
                        } else {
                            String id = intent1.getStringExtra("id");
                            String classify = intent1.getStringExtra("classify");
                            intent3.putExtra("tag", String.valueOf(out));
                            intent3.putExtra("id", id);
                            intent3.putExtra("classify", classify);
                        }
                        // Request code 1 routes the result into onActivityResult, which finishes
                        // this activity whenever data comes back.
                        startActivityForResult(intent3, 1);
                        overridePendingTransition(0, 0);
                        break;

                }

            }
        });
        // The company list is fetched on every start, whatever the tag. The branches below then
        // choose the tab that is shown first.
        getFromServer3();
        Intent intent1 = getIntent();
        String out = intent1.getStringExtra("tag");
        int tag = Integer.valueOf(out);
        // Tag 0 shows line, while the other values hide it. Checking yue here fires the mGroup
        // listener, which already sets biaoshi to 3, moves to page 1, calls getFromServer2 and
        // sets the markers. The lines that follow repeat that work, so the department list is
        // requested twice.
        if (tag == 0) {
            line.setVisibility(View.VISIBLE);
            yue.setChecked(true);
            biaoshi = 3;
            getFromServer2();
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
        } else if (tag == 2) {
            line.setVisibility(View.GONE);
            // lishi was already checked earlier, so this fires no listener. The explicit calls
            // below are the only ones made, and together with the earlier getFromServer3 they
            // request the company list twice.
            lishi1.setChecked(true);
            biaoshi = 4;
            getFromServer3();
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);

        } else {
            line.setVisibility(View.GONE);
            yue.setChecked(true);
            biaoshi = 3;
            getFromServer2();
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
        }

    }

    private void initViewPager(){
        // The pager shows the four views from getData1 in list order, and the listener below maps
        // a page index back to biaoshi and its tab.
        viewList=getData1();//调用里面的代码
        mPager.setAdapter(new MyViewPagerAdapter(viewList));

        //ViewPager页面改变监听
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping sets biaoshi and checks the matching tab. Because that check changes the
                // group's selection, the mGroup listener also runs and refetches the newly shown
                // list.
                switch(position){
                    case 0:
                        biaoshi=4;
                        lishi1.setChecked(true);
                        break;
                    case 1:
                        biaoshi=3;
                        yue.setChecked(true);
                        break;
                    case 2:
                        biaoshi=1;
                        jinri1.setChecked(true);
                        break;
                    case 3:
                        biaoshi=2;
                        zhou.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }


    //绑定ViewPager控件适配器
    private class MyViewPagerAdapter extends PagerAdapter {

        /**
         * Holds the four page views built by getData1. The same View objects are added to and
         * removed from the pager rather than being recreated.
         */
        private List<View> viewList;//view数组

        public MyViewPagerAdapter(List<View> viewList)//构造方法，参数是我们的页卡，这样比较方便。
        {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();//页卡数
        }



        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page View itself as the key, so a page matches its key
            // only by identity.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {

            // Adds the page view stored at this index and returns it as the key. destroyItem
            // removes that same view, so the list order fixes which page sits at each index.
            container.addView(viewList.get(position));//添加页卡
            return viewList.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(viewList.get(position));//删除页卡
        }
    }

    //改变背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole window's alpha. The popup sets it to 0.6 and poponDismissListener puts
        // it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds a new PopupWindow on every call and assigns it to popWin, which the xiugai callbacks
     * later dismiss. The dismiss listener restores the background alpha whichever way the popup
     * closes.
     */
    protected void initPopuptWindow2() {
        // 获取自定义布局文件pop_queding.xml的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding, null, false);
        // The true argument makes the popup focusable, so it takes touches and key events while it
        // is shown.
        popWin = new PopupWindow(popupWindow_view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // 改变透明度
        backgroundAlpha(0.6f);
        // 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popWin.setOnDismissListener(new poponDismissListener());
        // Cancel only dismisses the popup. The dismiss listener undoes the dimming, and no request
        // is sent.
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        // 取消按钮
        quxiao.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                popWin.dismiss();

            }
        });
        // The same pop_queding layout is reused, and only its prompt text is set here.
        TextView text = (TextView) popupWindow_view.findViewById(R.id.yuju);
        text.setText("你确定要创建关联目标吗？");
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The progress dialog is dismissed when the request ends. On success the activity
                // finishes as well.
                progressDialog = ProgressDialog.show(GunalianmubiaoActivity.this, "", "正在加载中...");
                // The progress dialog must exist before xiugai runs, because its callbacks dismiss
                // it.
                xiugai();
            }
        });
    }


    //改变背景透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Runs on every dismiss, whether it comes from cancel, a successful link, a server error
         * or a tap outside the popup.
         */
        @Override
        public void onDismiss() {
            // 在dismiss中恢复透明度
            backgroundAlpha(1f);
        }

    }


    //确定关联
    public void xiugai() {

        // Builds the link request from the "config" preferences, the "tag" and "id" extras and the
        // selection of the adapter that matches biaoshi. The tag decides whether the owner is sent
        // as targetId or as taskId.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // getInt and getString return 0 or an empty string when a key is missing, and those values
        // are sent as they are.
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        String realName = sharedPreferences.getString("realName", "");
        Intent intent1 = getIntent();
        String out = intent1.getStringExtra("tag");
        int tag = Integer.valueOf(out);
        try {
            // Tags 1 and 2 link to a target and any other value links to a task. For example, tag
            // 2 with id "15" and a checked row whose id is 42 gives companyId, targetId 15,
            // opEmpName, relTargetId 42 and clientId.
            if (tag == 1 || tag == 2) {
                String id1 = intent1.getStringExtra("id");
                int mubiao = Integer.valueOf(id1);
                js_request.put("companyId", companyId);
                js_request.put("targetId", mubiao);
                js_request.put("opEmpName", realName);
                if (biaoshi == 1) {
                    // The confirm button has already rejected a null selection for biaoshi 1, 3
                    // and 4, so Integer.valueOf receives the row's id as a string. If the row had
                    // no "id", getSelects1 returns "0".
                    js_request.put("relTargetId", Integer.valueOf(adapter.getSelects1()));
                } else if (biaoshi == 2) {

                } else if (biaoshi == 3) {
                    js_request.put("relTargetId", Integer.valueOf(adapter2.getSelects1()));
                } else if (biaoshi == 4) {
                    js_request.put("relTargetId", Integer.valueOf(adapter3.getSelects1()));
                }
                js_request.put("clientId", id);
            } else {
                String id1 = intent1.getStringExtra("id");
                int renwu = Integer.valueOf(id1);
                js_request.put("companyId", companyId);
                js_request.put("taskId", renwu);
                js_request.put("opEmpName", realName);
                if (biaoshi == 1) {
                    js_request.put("relTargetId", Integer.valueOf(adapter.getSelects1()));
                } else if (biaoshi == 2) {

                } else if (biaoshi == 3) {
                    js_request.put("relTargetId", Integer.valueOf(adapter2.getSelects1()));
                } else if (biaoshi == 4) {
                    js_request.put("relTargetId", Integer.valueOf(adapter3.getSelects1()));
                }
                js_request.put("clientId", id);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params;
        if (tag == 1 || tag == 2) {
            // The endpoint follows the same tag split as the body: target/update for tags 1 and 2,
            // task/update otherwise. Both are appended to App.jiekou.
            params = new RequestParams(App.jiekou + "target/update");
        } else {
            params = new RequestParams(App.jiekou + "task/update");
        }
        // The body is sent as a JSON document rather than as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 200 counts as success. On success the toast is shown, both dialogs
                    // are closed, and the caller receives its own launching intent back with
                    // RESULT_OK before finish.
                    if (code == 200) {
                        Toast.makeText(GunalianmubiaoActivity.this, "关联成功", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Bundle bundle = new Bundle();
                        // An empty Bundle is added, so the result intent carries the same extras
                        // this activity was started with.
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                        // 关闭Activity
                        finish();
                    } else {
                        // For any other code the server's "msg" text is shown and the user stays
                        // on this screen, so they can pick again.
                        Toast.makeText(GunalianmubiaoActivity.this, msg, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        popWin.dismiss();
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
                        Toast.makeText(GunalianmubiaoActivity.this, "网络错误！", Toast.LENGTH_LONG).show();

                    }

                };
                // The network error toast appears 1.5 seconds later. The popup stays open, and
                // onFinished still closes the progress dialog.
                new Handler().postDelayed(runnable, 1500);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Called after success, error or cancel, so the progress dialog is closed even
                // when onSuccess throws or only logs.
                progressDialog.dismiss();
            }

        });

    }


    //解析jinri部分的json
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // Parses a page 2 reply. getJSONArray throws if "targets" is absent, which leaves the list
        // and the adapter unchanged. An empty array shows the text placeholder instead of the
        // list.
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgs1 = jsonObject.getJSONArray("targets");
        if (orgs1.length() == 0) {
            text.setVisibility(View.VISIBLE);
            jinri.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.GONE);
            jinri.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject obj = orgs1.getJSONObject(i);
            String name = obj.optString("name");
            int id=obj.optInt("id");
            list1.add(obj);
        }
       // The first page is now loaded, so the next load-more asks for page 2.
       out=2;

        // setdata copies the rows and resets every row to unchecked, so any earlier pick on this
        // page is lost.
        adapter.setdata(list1);
        return list1;
    }

    public void getFromServer() {

        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);

        Intent intent1 = getIntent();
        String out = intent1.getStringExtra("tag");
        int tag = Integer.valueOf(out);
        try {
            // Outside target mode the body holds empId, companyId and type. Tags 1 and 2 add
            // "classify" and "id" from the extras, and both must parse as integers.
            if (tag != 1 && tag != 2) {

                js_request.put("empId", id);
                js_request.put("companyId", companyId);
                // type carries the 0/1 choice made in page 2's inner RadioGroup.
                js_request.put("type", biaoshi3);
            } else {
                String id1 = intent1.getStringExtra("id");
                int mubiao = Integer.valueOf(id1);
                String classify = intent1.getStringExtra("classify");
                int classify1 = Integer.valueOf(classify);
                js_request.put("empId", id);
                js_request.put("companyId", companyId);
                js_request.put("classify", classify1);
                js_request.put("id", mubiao);
                js_request.put("type",biaoshi3);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Page 2 list endpoint. jiazai reuses it for that page's load-more.
        RequestParams params = new RequestParams(App.jiekou + "target/personageList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    // Only a code 200 reply is parsed. Other codes leave the current list as it
                    // is, with no message.
                    if (code == 200) {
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
                        Toast.makeText(GunalianmubiaoActivity.this, "网络错误！", Toast.LENGTH_LONG).show();

                    }

                };
                new Handler().postDelayed(runnable, 1500);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

        });

    }

    //解析部门成员的json
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // Builds list2 from "orgEmps" for the member page. getString throws if a row lacks empName
        // or empId, which stops the parse before adapter1 is updated.
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgs1 = jsonObject.getJSONArray("orgEmps");

        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject obj = orgs1.getJSONObject(i);
            String name = obj.getString("empName");
            String empId = obj.getString("empId");
            list2.add(obj);
        }


        // setItem replaces the rows. The child click handler on explistview1 indexes list2
        // directly, so list2 and the adapter stay in the same order.
        adapter1.setItem(list2);
        return list2;
    }

    //获取部门成员列表
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);

        try {
            // The member list is requested with clientId only. biaoshi4 is not sent here and is
            // only passed on in extras to the activities this page opens.
            js_request.put("clientId", id);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Member list endpoint, used both for refresh and for load-more on page 3.
        RequestParams params = new RequestParams(App.jiekou + "task/findOrgEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis1(responseInfo);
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

    //解析部门目标的json
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        // Unlike Analysis and Analysis3, this does not toggle a placeholder.
        list3 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgs1 = jsonObject.getJSONArray("targets");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject obj = orgs1.getJSONObject(i);
            String name = obj.optString("name");
            int id=obj.optInt("id");
            list3.add(obj);
        }
        // Resets paging after a fresh department-target load, in the same way as Analysis.
        out=2;
        // setItem clears adapter2's rows and selection before adding the new rows.
        adapter2.setItem(list3);
        return list3;
    }

    public void getFromServer2() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);

        Intent intent1 = getIntent();
        String out = intent1.getStringExtra("tag");
        int tag = Integer.valueOf(out);
        try {
            // Same structure as getFromServer: companyId, clientId and type from biaoshi2, plus
            // "classify" and "id" in target mode.
            if (tag != 1 && tag != 2) {
                js_request.put("companyId", companyId);
                js_request.put("clientId", id);
                js_request.put("type", biaoshi2);
            } else {
                String id1 = intent1.getStringExtra("id");
                int mubiao = Integer.valueOf(id1);
                String classify = intent1.getStringExtra("classify");
                int classify1 = Integer.valueOf(classify);
                js_request.put("clientId",id);
                js_request.put("companyId",companyId);
                js_request.put("classify",classify1);
                js_request.put("id",mubiao);
                js_request.put("type",biaoshi2);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Page 1 list endpoint. jiazai reuses it for that page's load-more.
        RequestParams params = new RequestParams(App.jiekou + "target/deptList");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Unlike getFromServer, the reply code is not checked. A reply without
                    // "targets" throws inside Analysis2 and is only printed.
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

    //解析公司目标的json
    public List<JSONObject> Analysis3(String jsonStr) throws JSONException {
        // Parses the company list for page 0. An empty "targets" array shows text1 in place of the
        // list, in the same way as Analysis does for page 2.
        list4 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgs1 = jsonObject.getJSONArray("targets");
        if (orgs1.length() == 0) {
            text1.setVisibility(View.VISIBLE);
            lishi.setVisibility(View.GONE);
        } else {
            text1.setVisibility(View.GONE);
            lishi.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject obj = orgs1.getJSONObject(i);
            String realName= obj.optString("realName");
            String name = obj.optString("name");
            int status=obj.optInt("status");
            int id=obj.optInt("id");
            list4.add(obj);
        }
        // Resets the shared page counter, so the next load-more on any page asks for page 2.
        out=2;
        adapter3.setdata(list4);
        return list4;
    }

    public void getFromServer3() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        Intent intent1 = getIntent();
        String out = intent1.getStringExtra("tag");
        int tag = Integer.valueOf(out);
        try {
            // Body for the company list: companyId and type from biaoshi1, plus "classify" and
            // "id" when tag is 1 or 2.
            if (tag != 1 && tag != 2) {
                js_request.put("companyId", companyId);
                js_request.put("type", biaoshi1);
            } else {
                String id = intent1.getStringExtra("id");
                int mubiao = Integer.valueOf(id);
                String classify = intent1.getStringExtra("classify");
                int classify1 = Integer.valueOf(classify);
                js_request.put("companyId", companyId);
                js_request.put("classify", classify1);
                js_request.put("id", mubiao);
                js_request.put("type", biaoshi1);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/companyList");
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
                        Toast.makeText(GunalianmubiaoActivity.this, "网络错误！", Toast.LENGTH_LONG).show();

                    }

                };
                new Handler().postDelayed(runnable, 1500);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

        });
    }


//解析分页加载的json
public void json(String jsonStr) throws JSONException {
    // Appends one load-more page to the list chosen by biaoshi. The matching Analysis method must
    // have run first, so that the list already exists.
    JSONObject jsonObject = new JSONObject(jsonStr);
    JSONArray orgs1 = jsonObject.getJSONArray("targets");
    for (int i = 0; i < orgs1.length(); i++) {
        JSONObject obj = orgs1.getJSONObject(i);
        String realName= obj.optString("realName");
        // getString throws when "name" is missing. Rows before it have then already been added to
        // the list, but the adapter is not refreshed.
        String name = obj.getString("name");
        int status=obj.optInt("status");
        int id=obj.optInt("id");
        // Rows arriving while biaoshi is 2 are read but not stored anywhere.
        if(biaoshi==1){
            list1.add(obj);
        }else if(biaoshi==2){
        }else if(biaoshi==3){
            list3.add(obj);
        }else {
            list4.add(obj);
        }
    }
    // The adapter receives the whole grown list again. setdata and setItem rebuild every row as
    // unchecked, so a pick made before loading more is cleared.
    if(biaoshi==1){
        adapter.setdata(list1);
    }else if(biaoshi==2){
    }else if(biaoshi==3){
        adapter2.setItem(list3);
    }else {
        adapter3.setdata(list4);
    }

}

    //加载，适用于分页时
    public void jiazai() {
        // Picks the endpoint from biaoshi, which is the page currently shown. Only the load-more
        // handlers of pages 0 to 2 call this method, while page 3's handler calls getFromServer1
        // directly.
        RequestParams params=null;
        if(biaoshi==1) {
             params = new RequestParams(App.jiekou + "target/personageList");
        }else if(biaoshi==2){

        }else if(biaoshi==3){
             params = new RequestParams(App.jiekou + "target/deptList");
        }else if(biaoshi==4) {
             params = new RequestParams(App.jiekou + "target/companyList");
        }
        params.setAsJsonContent(true);
        // The body is whatever the calling load-more handler last put into js_request0, including
        // pageNum.
        params.setBodyContent(js_request0.toString());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    json(responseInfo);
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

    //加载
    public List<View> getData1() {
        // Inflates the four pager pages and wires their inner tabs, pull handlers, lists and
        // adapters. It also assigns the fields the Analysis methods use: text, jinri, text1,
        // lishi, explistview and explistview1.
        viewList = new ArrayList<View>();
        //历史
        final LayoutInflater mInflater = LayoutInflater.from(this);
        View tab03 = mInflater.inflate(R.layout.tab_wode, null);
        //历史之下全部
        RadioGroup gongsi = (RadioGroup) tab03.findViewById(R.id.grop);
        // Page 0's inner tabs set biaoshi1 to 1 or 0 and reload the company list. biaoshi1 is also
        // sent as "type" and controls the row icon in adapter3.
        gongsi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yijiezhi:
                        biaoshi1 = 1;
                        getFromServer3();
                        break;
                    case R.id.jingxingzhong:
                        biaoshi1 = 0;
                        getFromServer3();
                        break;
                }
            }
        });
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        // Each pull action runs 200 ms later through a Handler that is created here on the UI
        // thread.
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer3();
                        // Completion is reported as soon as the request is sent, not when its
                        // reply arrives.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                        int companyId = sharedPreferences.getInt("companyId", 0);

                        Intent intent1 = getIntent();
                        String out1 = intent1.getStringExtra("tag");
                        int tag = Integer.valueOf(out1);
                        try {
                            // classify and id are added only when tag is 1 or 2.
                            if (tag == 1 || tag == 2) {
                                String id = intent1.getStringExtra("id");
                                int mubiao = Integer.valueOf(id);
                                String classify = intent1.getStringExtra("classify");
                                int classify1 = Integer.valueOf(classify);
                                // Company load-more body. With out at 2 after a fresh load, the
                                // first pull sends pageNum 2 and leaves out at 3, and the next
                                // pull sends 3.
                                js_request0.put("companyId", companyId);
                                js_request0.put("classify", classify1);
                                js_request0.put("id", mubiao);
                                js_request0.put("pageNum", out);
                                js_request0.put("type", biaoshi1);
                                out++;
                            } else {
                                js_request0.put("companyId", companyId);
                                js_request0.put("pageNum", out);
                                js_request0.put("type", biaoshi1);
                                out++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // jiazai posts the updated js_request0. Its reply is appended by json to
                        // list4, because biaoshi is 4 while this page is shown.
                        jiazai();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        // text1 and lishi are the placeholder and the list that Analysis3 switches between.
        text1 = (TextView) tab03.findViewById(R.id.text);
        lishi = (ListViewForScrollView) tab03.findViewById(R.id.wode);
        adapter3 = new MyAdapter3(this);
        lishi.setAdapter(adapter3);

        //全部
        View tab04 = mInflater.inflate(R.layout.tab_tongshi, null);
        // Page 1 holds the department targets in explistview. Its pull handlers use getFromServer2
        // and a load-more body keyed by clientId.
        PullToRefreshLayout pop4 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        pop4.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer2();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                        int id = sharedPreferences.getInt("id", 0);
                        int companyId = sharedPreferences.getInt("companyId", 0);

                        Intent intent1 = getIntent();
                        String out1 = intent1.getStringExtra("tag");
                        int tag = Integer.valueOf(out1);
                        try {
                            // classify and id are added only when tag is 1 or 2.
                            if (tag == 1 || tag == 2) {
                                String id1 = intent1.getStringExtra("id");
                                int mubiao = Integer.valueOf(id1);
                                String classify = intent1.getStringExtra("classify");
                                int classify1 = Integer.valueOf(classify);
                                // Same keys as getFromServer2, plus pageNum. out then advances for
                                // the next page.
                                js_request0.put("clientId",id);
                                js_request0.put("companyId",companyId);
                                js_request0.put("classify",classify1);
                                js_request0.put("id",mubiao);
                                js_request0.put("pageNum",out);
                                js_request0.put("type",biaoshi2);
                                out++;
                            } else {
                                js_request0.put("companyId",companyId);
                                js_request0.put("clientId",id);
                                js_request0.put("pageNum",out);
                                js_request0.put("type",biaoshi2);
                                out++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jiazai();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        // initData1 creates adapter2 for this list, which is the adapter the confirm button reads
        // when biaoshi is 3.
        explistview = (PinnedHeaderExpandableListView) tab04.findViewById(R.id.explistview);
        initData1();
        qiyechengyuan1 = (RelativeLayout) tab04.findViewById(R.id.qiyechengyuan);
        // Opens QiyebumenActivity1 for result code 1, passing the context extras and biaoshi2.
        // Target mode sends tag "1" with classify, and task mode sends tag "0" without it.
        qiyechengyuan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = getIntent();
                String out1 = intent1.getStringExtra("tag");
                int tag = Integer.valueOf(out1);
                String id = intent1.getStringExtra("id");
                String classify = intent1.getStringExtra("classify");
                if (tag == 1 || tag == 2) {
                    Intent intent = new Intent(GunalianmubiaoActivity.this, QiyebumenActivity1.class);
                    intent.putExtra("id", String.valueOf(id));
                    intent.putExtra("classify", String.valueOf(classify));
                    intent.putExtra("tag", String.valueOf(1));
                    intent.putExtra("biaoshi", String.valueOf(biaoshi2));
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(GunalianmubiaoActivity.this, QiyebumenActivity1.class);
                    intent.putExtra("tag", String.valueOf(0));
                    intent.putExtra("id", String.valueOf(id));
                    intent.putExtra("biaoshi", String.valueOf(biaoshi2));
                    startActivityForResult(intent, 1);

                }
            }
        });

        //今天
        View tab01 = mInflater.inflate(R.layout.tab_wode, null);
        //今天之下全部
        RadioGroup gongsi2 = (RadioGroup) tab01.findViewById(R.id.grop);
        // Page 2's inner tabs set biaoshi3 and reload the personal list. biaoshi3 is sent as
        // "type" and shows or hides the row icon in adapter.
        gongsi2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yijiezhi:
                        biaoshi3 = 1;
                        getFromServer();
                        break;
                    case R.id.jingxingzhong:
                        biaoshi3 = 0;
                        getFromServer();
                        break;
                }
            }
        });
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab01.findViewById(R.id.refresh_view);
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                        int id = sharedPreferences.getInt("id", 0);
                        int companyId = sharedPreferences.getInt("companyId", 0);

                        Intent intent1 = getIntent();
                        String out1 = intent1.getStringExtra("tag");
                        int tag = Integer.valueOf(out1);
                        try {
                            // classify and id are added only when tag is 1 or 2.
                            if (tag == 1 || tag == 2) {
                                String id1 = intent1.getStringExtra("id");
                                int mubiao = Integer.valueOf(id1);
                                String classify = intent1.getStringExtra("classify");
                                int classify1 = Integer.valueOf(classify);
                                // Personal load-more body keyed by empId. In target mode it also
                                // carries "classify" and "id", as getFromServer does.
                                js_request0.put("empId",id);
                                js_request0.put("companyId",companyId);
                                js_request0.put("classify",classify1);
                                js_request0.put("id",mubiao);
                                js_request0.put("pageNum",out);
                                js_request0.put("type",biaoshi3);
                                out++;
                            } else {
                                js_request0.put("empId",id);
                                js_request0.put("companyId",companyId);
                                js_request0.put("pageNum",out);
                                js_request0.put("type",biaoshi3);
                                out++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jiazai();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        // text and jinri are the placeholder and the list that Analysis switches between.
        text = (TextView) tab01.findViewById(R.id.text);
        jinri = (ListViewForScrollView) tab01.findViewById(R.id.wode);
        adapter = new MyAdapter(this);
        jinri.setAdapter(adapter);

        //同事
        View tab02 = mInflater.inflate(R.layout.tab_tongshi, null);
        // Page 3's inner tabs only record biaoshi4 and reload the members. The value reaches the
        // detail activities opened from this page as the "biaoshi" extra.
        RadioGroup gongsi3 = (RadioGroup) tab02.findViewById(R.id.grop);
        gongsi3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yijiezhi:
                        biaoshi4 = 1;
                        getFromServer1();
                        break;
                    case R.id.jingxingzhong:
                        biaoshi4 = 0;
                        getFromServer1();
                        break;
                }
            }
        });
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        // Load-more on the member page reloads the full list rather than fetching
                        // a next page, and js_request0 is not touched.
                        getFromServer1();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

                    }
                }.sendEmptyMessageDelayed(0, 200);

            }
        });

        explistview1 = (PinnedHeaderExpandableListView) tab02.findViewById(R.id.explistview);
        // Tapping a member opens GuanlianxiangqingActivity for result code 1 with that member's
        // empId and empName, the context extras and biaoshi4.
        explistview1.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent1 = getIntent();
                String out1 = intent1.getStringExtra("tag");
                int tag = Integer.valueOf(out1);
                String id1 = intent1.getStringExtra("id");
                String classify = intent1.getStringExtra("classify");
                if (tag == 1 || tag == 2) {
                    Intent intent = new Intent(GunalianmubiaoActivity.this, GuanlianxiangqingActivity.class);
                    // There is only one group, so childPosition indexes list2 directly.
                    intent.putExtra("empId", String.valueOf(list2.get(childPosition).optInt("empId")));
                    intent.putExtra("empName", String.valueOf(list2.get(childPosition).optString("empName")));
                    intent.putExtra("id", String.valueOf(id1));
                    intent.putExtra("classify", String.valueOf(classify));
                    intent.putExtra("tag", String.valueOf(1));
                    intent.putExtra("biaoshi", String.valueOf(biaoshi4));
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(GunalianmubiaoActivity.this, GuanlianxiangqingActivity.class);
                    intent.putExtra("empId", String.valueOf(list2.get(childPosition).optInt("empId")));
                    intent.putExtra("empName", String.valueOf(list2.get(childPosition).optString("empName")));
                    intent.putExtra("id", String.valueOf(id1));
                    intent.putExtra("tag", String.valueOf(0));
                    intent.putExtra("biaoshi", String.valueOf(biaoshi4));
                    startActivityForResult(intent, 1);
                }
                // Returning false lets the list also run its own handling for the child click.
                return false;
            }
        });
        // initData creates adapter1 for explistview1 and expands its single group.
        initData();
        qiyechengyuan = (RelativeLayout) tab02.findViewById(R.id.qiyechengyuan);
        // Opens QiyebumenActvity for result code 1. The extras follow the same tag split as the
        // page 1 header, but pass biaoshi4.
        qiyechengyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = getIntent();
                String out1 = intent1.getStringExtra("tag");
                int tag = Integer.valueOf(out1);
                String id = intent1.getStringExtra("id");
                String classify = intent1.getStringExtra("classify");
                if (tag == 1 || tag == 2) {
                    Intent intent = new Intent(GunalianmubiaoActivity.this, QiyebumenActvity.class);
                    intent.putExtra("id", String.valueOf(id));
                    intent.putExtra("classify", String.valueOf(classify));
                    intent.putExtra("tag", String.valueOf(1));
                    intent.putExtra("biaoshi", String.valueOf(biaoshi4));
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(GunalianmubiaoActivity.this, QiyebumenActvity.class);
                    intent.putExtra("tag", String.valueOf(0));
                    intent.putExtra("id", String.valueOf(id));
                    intent.putExtra("biaoshi", String.valueOf(biaoshi4));
                    startActivityForResult(intent, 1);

                }
            }
        });
        //将四个页面的xml加到viewpager装view的集合里
        viewList.add(tab03);
        viewList.add(tab04);
        viewList.add(tab01);
        viewList.add(tab02);
        // The order in which views are added sets the page indexes: tab03 is 0 (company), tab04 is
        // 1 (department targets), tab01 is 2 (personal) and tab02 is 3 (members). onPageSelected
        // and the tab handlers depend on this order.
        return viewList;
    }

    /**
     * Every startActivityForResult here uses request code 1. Any reply that carries a data intent
     * ends this screen with RESULT_OK, whatever resultCode the child activity set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    Bundle bundle = new Bundle();
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    // 关闭Activity
                    finish();
                    break;
            }
        }
    }

    /**
     * One group name, shared by reference between adapter1 and adapter2. Both init methods write
     * the same text into it.
     */
    private String[] groupData = new String[1];

    /**
     * Index of the group GroupClickListener treats as expanded, or -1 when none is. It starts at
     * 0, which matches the initial expandGroup calls.
     */
    private int expandFlag = 0;
    /**
     * biaoshi1 to biaoshi4 hold 0/1 values sent as "type" or as the "biaoshi" extra. biaoshi1 is
     * set by page 0's inner tabs, biaoshi3 by page 2's and biaoshi4 by page 3's.
     */
    private int biaoshi1 = 0;
    private int biaoshi2 = 0;
    private int biaoshi3 = 0;
    private int biaoshi4 = 0;

    /**
     * Builds the member adapter and expands every group, which here means the single group.
     * Expanding must follow setAdapter, because before that the list has no groups.
     */
    private void initData() {
        //分组名
        for (int i = 0; i < groupData.length; i++) {
            this.groupData[i] = "我的部门";
        }
        //适配器
        adapter1 = new PinnedHeaderExpandableAdapter1(this.groupData, getApplicationContext());
        explistview1.setAdapter(adapter1);
        // getGroupCount is groupData.length, which is 1, so only group 0 is expanded.
        for (int i = 0; i < adapter1.getGroupCount(); i++) {
            explistview1.expandGroup(i);
        }
        //设置分组点击事件
        explistview1.setOnGroupClickListener(new GroupClickListener());
    }

    private void initData1() {
        //分组名
        for (int i = 0; i < groupData.length; i++) {
            this.groupData[i] = "我的部门";
        }
        //适配器
        adapter2 = new PinnedHeaderExpandableAdapter(this.groupData, getApplicationContext());
        explistview.setAdapter(adapter2);
        for (int i = 0; i < adapter2.getGroupCount(); i++) {
            explistview.expandGroup(i);
        }
        //设置分组点击事件
        explistview.setOnGroupClickListener(new GroupClickListener());
    }

    /**
     * Single-choice adapter for the company list on page 0. arrayList holds the rows, and
     * orearMenus maps each row position to whether it is checked.
     */
    private class MyAdapter3 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();
        /**
         * Every position from 0 to count-1 must have an entry, because getView unboxes
         * orearMenus.get(position) and a missing key would throw.
         */
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();

        // 初始化界面布局LayoutInflater
        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        // 追加数据
        public void addItem(List<JSONObject> list) {
            // initSelects writes keys 0 to n-1 of the passed list. These match row positions only
            // when arrayList starts empty, which setdata ensures by clearing both collections
            // first.
            if (list != null) {
                initSelects(list, false);
                arrayList.addAll(list);
                notifyDataSetChanged();
            }
        }

        // 清空后重新设置数据
        public void setdata(List<JSONObject> list) {
            // The only way rows are changed from outside. json passes the whole accumulated list
            // here, so appending a page is also done by a full reset.
            arrayList.clear();
            orearMenus.clear();
            this.addItem(list);
        }

        /**
         * Marks every index of the given list with flag. Callers here pass false, so new rows
         * start unchecked.
         */
        public void initSelects(List<JSONObject> list, boolean flag) {
            for (int i = 0; i < list.size(); i++) {
                orearMenus.put(i, flag);
            }
        }

        // 获选中状态数据
        public String getSelects1() {
            // Returns the "id" of the first checked row as a string, or null when none is checked.
            // changeState keeps at most one row checked, so the HashMap's key order does not
            // matter. A row without "id" yields "0".
            String name = null;
            for (Integer menu : orearMenus.keySet()) {
                if (orearMenus.get(menu)) {
                    int id = 0;
                    try {
                        id= arrayList.get(menu).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    name= String.valueOf(id);
                    return name;
                }
            }
            return name;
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
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so the lookups are done once
            // per inflated row.
            if (convertView == null) {
                // 获得ViewHolder对象
                holder = new ViewHolder();
                // 导入布局并赋值给convertview
                convertView = mInflater.inflate(R.layout.list_mubiao, null);
                holder.textView46 = (TextView) convertView.findViewById(R.id.textView46);
                holder.selected = (CheckBox) convertView.findViewById(R.id.mei);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                // 为view设置标签
                convertView.setTag(holder);
            } else {
                // 取出holder
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置checkbox显示
            if (orearMenus.get(position))
                holder.selected.setChecked(true);
            else
                holder.selected.setChecked(false);
            final ViewHolder finalHolder = holder;
            // The whole row is clickable, and a click makes it the only checked row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeState(position);
                }
            });
            finalHolder.selected.setChecked(orearMenus.get(position));
            try {
                // Rows show imageView only while biaoshi1 is 1, the state chosen by page 0's inner
                // tabs.
                if(biaoshi1==1) {
                    holder.imageView.setVisibility(View.VISIBLE);
                }else{
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.textView46.setText(arrayList.get(position).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Rewrites the entry for every row, so at most one is true. For example, with three rows
         * and a click on position 1, the map becomes {0: false, 1: true, 2: false}, and the
         * refresh redraws the checkboxes.
         */
        void changeState(int position) {
            for (int i = 0; i < this.arrayList.size(); i++) {
                if (i == position)
                    this.orearMenus.put(i, true);
                else
                    this.orearMenus.put(i, false);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Row views for list_mubiao, shared by MyAdapter and MyAdapter3. Those adapters fill only
     * selected, textView46 and imageView.
     */
    public final class ViewHolder {
        public CheckBox selected;
        public TextView textView46;
        public TextView name;
        public ImageView imageView;
        public TextView jifen;
        public TextView textView;
    }

    /**
     * Single-choice expandable adapter for page 1's department targets. All rows sit under one
     * group, and childPosition indexes arrayList and orearMenus directly.
     */
    private class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

        private String[] groupData;
        private Context context;
        private PinnedHeaderExpandableListView listView;
        private SparseIntArray groupStatusMap = new SparseIntArray();
        private LayoutInflater inflater;
        private List<JSONObject> arrayList = new ArrayList<>();
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();


        public PinnedHeaderExpandableAdapter(String[] groupData, Context context) {
            this.groupData = groupData;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return arrayList.size();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }


        /**
         * Same contract as MyAdapter3.addItem: selection keys run from 0, so setItem must clear
         * the rows first.
         */
        public void addItem(List<JSONObject> list) {
            if (list != null) {
                initSelects(list, false);
                arrayList.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void setItem(List<JSONObject> list) {
            arrayList.clear();
            orearMenus.clear();
            this.addItem(list);
        }

        public void initSelects(List<JSONObject> list, boolean flag) {
            for (int i = 0; i < list.size(); i++) {
                orearMenus.put(i, flag);
            }
        }

        // 获选中状态数据
        public String getSelects() {
            // Returns the first checked row's "empName", or null when nothing is checked or the
            // field is missing.
            String name = null;
            for (Integer menu : orearMenus.keySet()) {
                if (orearMenus.get(menu)) {
                    try {
                        name = arrayList.get(menu).getString("empName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return name;
                }
            }
            return name;
        }

        /**
         * Collects "empName" from every checked row. Rows that lack the field are skipped after
         * the exception is printed.
         */
        public List<String> getSelects11() {
            List<String> name = new ArrayList<>();
            for (Integer menu : orearMenus.keySet()) {
                if (orearMenus.get(menu)) {
                    try {
                        name.add(arrayList.get(menu).getString("empName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return name;
        }

        /**
         * The variant the confirm button and xiugai use: it returns the checked row's "id" as a
         * string, or null when none is checked.
         */
        public String getSelects1() {
            String name = null;
            for (Integer menu : orearMenus.keySet()) {
                if (orearMenus.get(menu)) {
                    int id = 0;
                    try {
                        id= arrayList.get(menu).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    name= String.valueOf(id);
                    return name;
                }
            }
            return name;
        }

        /**
         * Collects the integer "empId" of every checked row, skipping rows where it is missing or
         * not a number.
         */
        public List<Integer> getSelects22() {
            List<Integer> empId = new ArrayList<>();
            for (Integer menu : orearMenus.keySet()) {
                if (orearMenus.get(menu)) {
                    try {
                        int id= arrayList.get(menu).getInt("empId");
                        empId.add(id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return empId;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            //孩子数据视图
            ViewHolder1 holder;
            // Child rows use the child1 layout. Its groupIcon view is the row checkbox, which is a
            // different view from the group header icon with the same id.
            if (convertView == null) {
                //导入布局
                convertView = inflater.inflate(R.layout.child1, null);
                holder = new ViewHolder1();
                //设置孩子数据
                //获取孩子视图的一系列控件
                holder.text = (TextView) convertView.findViewById(R.id.childto);
                holder.zhuli = (RelativeLayout) convertView.findViewById(R.id.zhuli);
                holder.selected = (CheckBox) convertView.findViewById(R.id.groupIcon);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                //为view设置标签
                convertView.setTag(holder);
            } else {
                // 取出holder
                holder = (ViewHolder1) convertView.getTag();
            }
            // 设置checkbox显示
            if (orearMenus.get(childPosition))
                holder.selected.setChecked(true);
            else
                holder.selected.setChecked(false);
            // A click on the row checks it and unchecks all the others through changeState.
            final ViewHolder1 finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeState(childPosition);
                }
            });
            finalHolder.selected.setChecked(orearMenus.get(childPosition));
            try {
                // The row icon follows biaoshi2, shown when it is 1 and hidden otherwise.
                if(biaoshi2==1) {
                    holder.imageView.setVisibility(View.VISIBLE);
                }else{
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.text.setText(arrayList.get(childPosition).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Enforces single choice: only position is true afterwards, and the list is redrawn.
         */
        void changeState(int position) {
            for (int i = 0; i < this.arrayList.size(); i++) {
                if (i == position)
                    this.orearMenus.put(i, true);
                else
                    this.orearMenus.put(i, false);
            }
            this.notifyDataSetChanged();
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group reports all rows as children, which works because groupData has exactly
            // one entry.
            return arrayList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupData[groupPosition];
        }

        @Override
        public int getGroupCount() {
            return groupData.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        //获取父亲视图
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            //暂存在view里面
            View view;
            //判断是否为空
            if (convertView != null) {
                view = convertView;
            } else {
                //创建一个组视图
                view = createGroupView();
            }
            //根据ExpandableListView 状态改变ImageView状态
            ImageView iv = (ImageView) view.findViewById(R.id.groupIcon);
            // The group arrow switches between the two drawables according to the expanded state.
            if (isExpanded) {
                iv.setImageResource(R.drawable.sanjiaoxia1);
            } else {
                iv.setImageResource(R.drawable.sanjiaoyou2);
            }
            //设置Group数据
            TextView text = (TextView) view.findViewById(R.id.groupto);
            text.setText(groupData[groupPosition]);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private View createChildrenView() {
            return inflater.inflate(R.layout.child, null);
        }

        private View createGroupView() {
            return inflater.inflate(R.layout.group, null);
        }

        /**
         * 获取组的显示状态 此方法可以在getGroupView()中，这里是为了关注重点
         *
         * @param groupPosition
         * @param childPosition 值为-1表示是组
         * @return 0为默认隐藏，1 位显示 2位隐藏
         */
        @Override
        public int getHeaderState(int groupPosition, int childPosition) {
            // For the last child it returns 2, for the header of a collapsed group 0, and 1
            // otherwise. With 5 children, childPosition 4 gives 2, while childPosition 2 gives 1.
            final int childCount = getChildrenCount(groupPosition);
            if (childPosition == childCount - 1) {
                return 2;
            } else if (childPosition == -1
                    && !listView.isGroupExpanded(groupPosition)) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * 设置组栏的显示值
         *
         * @param header
         * @param groupPosition
         * @param childPosition
         * @param alpha         透明度
         */
        @Override
        public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
            //显示组的名称
            String groupData = this.groupData[groupPosition];
            ((TextView) header.findViewById(R.id.groupto)).setText(groupData);
        }

        /**
         * 设置组被单击的状态
         *
         * @param groupPosition
         * @param status
         */
        @Override
        public void setGroupClickStatus(int groupPosition, int status) {
            // Click status per group, kept in a SparseIntArray keyed by group position.
            groupStatusMap.put(groupPosition, status);
        }

        /**
         * 获取组被单击的显示状态
         *
         * @param groupPosition
         * @return 0为默认隐藏，1 位显示 2位隐藏
         */
        @Override
        public int getGroupClickStatus(int groupPosition) {
            // Groups never recorded report 0. The explicit indexOfKey check gives the same result
            // as get with its default of 0.
            if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
                return groupStatusMap.get(groupPosition);
            } else {
                return 0;
            }
        }
    }

    /**
     * Shared by both expandable lists, so a header click on either one expands or collapses group
     * groupPosition in both, tracked by expandFlag.
     */
    class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Starting from expandFlag 0 with group 0 open, clicking group 0 collapses it in both
            // lists and sets the flag to -1. The next click on it expands it again, scrolls it to
            // the top and sets the flag back to 0.
            if (expandFlag == -1) {
                // 展开被选的group
                explistview.expandGroup(groupPosition);
                explistview1.expandGroup(groupPosition);
                // 设置被选中的group置于顶端
                explistview.setSelectedGroup(groupPosition);
                explistview1.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            } else if (expandFlag == groupPosition) {
                explistview.collapseGroup(expandFlag);
                explistview1.collapseGroup(expandFlag);
                expandFlag = -1;
            } else {
                explistview.collapseGroup(expandFlag);
                explistview.expandGroup(groupPosition);
                explistview.setSelectedGroup(groupPosition);
                explistview1.collapseGroup(expandFlag);
                explistview1.expandGroup(groupPosition);
                explistview1.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            }
            // Returning true stops the list's default expand and collapse handling, so only this
            // listener changes group state.
            return true;
        }
    }

    /**
     * Single-choice adapter for page 2's personal list. It uses the same selection rules as
     * MyAdapter3, and its row icon depends on biaoshi3 instead.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();

        // 初始化界面布局LayoutInflater
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        // 追加数据
        public void addItem(List<JSONObject> list) {
            if (list != null) {
                initSelects(list, false);
                arrayList.addAll(list);
                notifyDataSetChanged();
            }
        }

        // 清空后重新设置数据
        public void setdata(List<JSONObject> list) {
            arrayList.clear();
            orearMenus.clear();
            this.addItem(list);

        }

        public void initSelects(List<JSONObject> list, boolean flag) {
            for (int i = 0; i < list.size(); i++) {
                orearMenus.put(i, flag);
            }
        }

        // 获选中状态数据
        public String getSelects1() {
            String name = null;
            for (Integer menu : orearMenus.keySet()) {
                if (orearMenus.get(menu)) {
                    int id = 0;
                    try {
                        id= arrayList.get(menu).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    name= String.valueOf(id);
                    return name;
                }
            }
            return name;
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
                // 获得ViewHolder对象
                holder = new ViewHolder();
                // 导入布局并赋值给convertview
                convertView = mInflater.inflate(R.layout.list_mubiao, null);
                holder.textView46 = (TextView) convertView.findViewById(R.id.textView46);
                holder.selected = (CheckBox) convertView.findViewById(R.id.mei);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                // 为view设置标签
                convertView.setTag(holder);
            } else {
                // 取出holder
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置checkbox显示
            if (orearMenus.get(position))
                holder.selected.setChecked(true);
            else
                holder.selected.setChecked(false);
            final ViewHolder finalHolder = holder;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeState(position);
                }
            });
            finalHolder.selected.setChecked(orearMenus.get(position));
            try {
                // Rows show imageView only while biaoshi3 is 1, set by page 2's inner tabs.
                if(biaoshi3==1) {
                    holder.imageView.setVisibility(View.VISIBLE);
                }else{
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.textView46.setText(arrayList.get(position).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        void changeState(int position) {
            for (int i = 0; i < this.arrayList.size(); i++) {
                if (i == position)
                    this.orearMenus.put(i, true);
                else
                    this.orearMenus.put(i, false);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Child row views for both expandable adapters. The target adapter fills selected, text,
     * imageView and zhuli, and the member adapter fills text and imageView28.
     */
    class ViewHolder1 {
        public CheckBox selected;
        public TextView text;
        public ImageView imageView;
        public RelativeLayout zhuli;
        public ImageView imageView28;
    }

    /**
     * Expandable adapter for page 3's members, with one group and no selection state. Children are
     * read from arrayList, which Analysis1 keeps in the same order as list2.
     */
    private class PinnedHeaderExpandableAdapter1 extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

        private String[] groupData;
        private Context context;
        private PinnedHeaderExpandableListView listView;
        private SparseIntArray groupStatusMap = new SparseIntArray();
        private LayoutInflater inflater;
        private List<JSONObject> arrayList = new ArrayList<>();

        public PinnedHeaderExpandableAdapter1(String[] groupData, Context context) {
            this.groupData = groupData;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return arrayList.size();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }


        /**
         * Appends rows without any selection bookkeeping. setItem clears first, so the rows always
         * mirror the last list passed in.
         */
        public void addItem(List<JSONObject> list) {
            if (list != null) {
                arrayList.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void setItem(List<JSONObject> list) {
            arrayList.clear();
            this.addItem(list);
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            //孩子数据视图
            ViewHolder1 holder;
            if (convertView == null) {
                //导入布局
                convertView = inflater.inflate(R.layout.child2, null);
                holder = new ViewHolder1();
                //设置孩子数据
                //获取孩子视图的一系列控件
                holder.text = (TextView) convertView.findViewById(R.id.childto);
                holder.imageView28 = (ImageView) convertView.findViewById(R.id.imageView28);
                //为view设置标签
                convertView.setTag(holder);
            } else {
                // 取出holder
                holder = (ViewHolder1) convertView.getTag();
            }
            try {
                // optString returns "" for a missing "photo", so rows without one fall back to the
                // moren80 drawable.
                String photo=arrayList.get(childPosition).optString("photo");
                if(photo.equals("")){
                    holder.imageView28.setImageResource(R.drawable.moren80);
                }else {
                    // Non-empty photos are loaded into imageView28 cropped to a circle, with GIF
                    // animation ignored.
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView28, photo, options);
                }
                // getString throws when "empName" is absent. The row then keeps any text from the
                // recycled view it reused.
                holder.text.setText(arrayList.get(childPosition).getString("empName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            return arrayList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupData[groupPosition];
        }

        @Override
        public int getGroupCount() {
            return groupData.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        //获取父亲视图
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            //暂存在view里面
            View view;
            //判断是否为空
            if (convertView != null) {
                view = convertView;
            } else {
                //创建一个组视图
                view = createGroupView();
            }
            //根据ExpandableListView 状态改变ImageView状态
            ImageView iv = (ImageView) view.findViewById(R.id.groupIcon);
            if (isExpanded) {
                iv.setImageResource(R.drawable.sanjiaoxia1);
            } else {
                iv.setImageResource(R.drawable.sanjiaoyou2);
            }
            //设置Group数据
            TextView text = (TextView) view.findViewById(R.id.groupto);
            text.setText(groupData[groupPosition]);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private View createChildrenView() {
            return inflater.inflate(R.layout.child, null);
        }

        private View createGroupView() {
            return inflater.inflate(R.layout.group, null);
        }

        // 0为默认隐藏，1 位显示 2位隐藏
        @Override
        public int getHeaderState(int groupPosition, int childPosition) {
            // Same rule as the target adapter: 2 for the last child, 0 for a collapsed group
            // header, 1 otherwise.
            final int childCount = getChildrenCount(groupPosition);
            if (childPosition == childCount - 1) {
                return 2;
            } else if (childPosition == -1
                    && !listView.isGroupExpanded(groupPosition)) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
            //显示组的名称
            String groupData = this.groupData[groupPosition];
            ((TextView) header.findViewById(R.id.groupto)).setText(groupData);
        }

        @Override
        public void setGroupClickStatus(int groupPosition, int status) {
            groupStatusMap.put(groupPosition, status);
        }

        @Override
        public int getGroupClickStatus(int groupPosition) {
            // Positions that were never set report 0.
            if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
                return groupStatusMap.get(groupPosition);
            } else {
                return 0;
            }
        }
    }
}
