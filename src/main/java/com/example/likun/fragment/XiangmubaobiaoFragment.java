/*
 * Shows a company's or a department's projects in three swipeable, pull-to-refresh lists, picked
 * by a tab radio group, and fetches them as JSON POSTs through xUtils. Field id picks the scope: 2
 * sends companyId from preferences, anything else sends the picked department id1. Field type (0,
 * 1, 2) names the tab; the refresh methods read both, and jiexi routes each first-page reply to
 * the adapter of the current type. Load-more pages go through the shared js_request0 and the page
 * counter out, and jiexi1 appends them to list1. The three adapters draw each row as a status
 * badge and, for running projects, as date-scaled progress bars.
 */
package com.example.likun.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.GerenxinxiActivity;
import com.example.likun.myapp.ListViewForScrollView;
import com.example.likun.myapp.ShouyeBumenActivity;
import com.example.likun.myapp.SousuoxiangmuActivity1;
import com.example.likun.myapp.WbsActivity;
import com.example.likun.myapp.XiangmuxiangqingActivity2;
import com.example.likun.myapp.YanchibaojingrenwuActivity;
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

public class XiangmubaobiaoFragment extends Fragment {
    /**
     * view is the inflated root. view11, view22 and view33 are the markers under the three tabs:
     * only the marker for the selected tab is VISIBLE, and the other two are INVISIBLE, so they
     * keep their space and the tab row does not shift.
     */
    private View view, view11, view22, view33;
    private RadioGroup mGroup;
    /**
     * These are the buttons for pages 0, 1 and 2. Both the pager listener and the tab listener
     * check them, and jiexi rewrites their text with the counts from an all-tab reply.
     */
    private RadioButton tab_quanbu, tab_jinxing, tab_wancheng;
    private ViewPager mPager;
    /**
     * viewList holds the three prebuilt pages in fixed order, so pager position, tab button and
     * type all share the same index 0, 1, 2.
     */
    private List<View> viewList;
    /**
     * list1 holds the rows of the most recent reply, for whichever tab was loaded last.
     */
    private List<JSONObject> list1 = null;
    /**
     * Each list sits on its own page: listview1 is fed by adapter, listview2 by adapter1 and
     * listview3 by adapter2. jiexi hides a list in favour of its empty label when a reply has no
     * rows.
     */
    private ListViewForScrollView listview1, listview2, listview3;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    /**
     * Only load-more uses this field js_request0, and it is never recreated. Keys put for one page
     * stay for the next, and each call overwrites pageNum, type and either companyId or id. The
     * refresh methods build a local object of the same name, so a refresh leaves this one alone.
     */
    private JSONObject js_request = new JSONObject(), js_request0 = new JSONObject();
    /**
     * type is the selected tab and goes into every request. id is the scope, 2 on a new instance
     * and 1 after a non-company picker result. id1 is the id the picker returned, 0 until one is
     * picked. out is the next load-more page: 0 at first, and set to 2 by any refresh whose reply
     * has rows.
     */
    private int type = 0, out, id = 2, id1;
    /**
     * text, text1 and text2 are the empty-state labels of pages 0, 1 and 2. bumen shows the scope
     * name and opens the picker when tapped.
     */
    private TextView text, text1, text2, bumen;

    private FragmentTransaction tran;
    /**
     * manager is the activity's support FragmentManager, not a child manager, so a replace in
     * R.id.content swaps out this fragment itself.
     */
    private FragmentManager manager;
    private RadioGroup radioGroup;
    private ImageView sousuo;
    private PullToRefreshLayout pop, pop1, pop2;
    private PopupWindow popWin;
    private ProgressDialog progressDialog;
    private ImageView fanhui;

    /**
     * The bottom bar creates new copies through this constructor. All state lives in fields with
     * declared starting values, so each copy begins in company scope on tab 0.
     */
    public XiangmubaobiaoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The dialog opened here is closed only by gongsixiangmu, on any reply or after a
        // failure. On a new instance the first load always goes through that method, because id
        // starts at 2.
        progressDialog = ProgressDialog.show(getActivity(), "", "正在加载中...");
        // The root is inflated without attaching to container, because the fragment manager adds
        // it. intview must run after this, since it looks up every widget under view.
        view = inflater.inflate(R.layout.activity_xiangmubaobiao, container, false);
        intview();
        return view;
    }

    /**
     * Wires the header icons, both radio groups and the pager, then starts the first load. The
     * order matters: initViewPager has to run before any request, because jiexi writes into the
     * adapters, lists and labels that getData creates.
     */
    private void intview() {
        fanhui = (ImageView) view.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon starts YanchibaojingrenwuActivity as a new screen on top of the
                // current one.
                Intent intent = new Intent(getActivity(), YanchibaojingrenwuActivity.class);
                startActivity(intent);
            }
        });
        sousuo = (ImageView) view.findViewById(R.id.sousuo);
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索项目
                Intent intent = new Intent(getActivity(), SousuoxiangmuActivity1.class);
                // The search screen gets the scope as biaoshi (2 for company, 1 for department)
                // and the picked id1 as id, both as strings. Before any pick, id is sent as "0".
                intent.putExtra("biaoshi", String.valueOf(id));
                intent.putExtra("id", String.valueOf(id1));
                startActivity(intent);
            }
        });

        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 3 keeps all three pages attached, so swiping never tears a page down, and
        // each list keeps what it last showed until its tab is reloaded.
        mPager.setOffscreenPageLimit(3);
        mGroup = (RadioGroup) view.findViewById(R.id.radiogroup1);
        tab_quanbu = (RadioButton) view.findViewById(R.id.tab_quanbu);
        tab_jinxing = (RadioButton) view.findViewById(R.id.tab_jinxing);
        tab_wancheng = (RadioButton) view.findViewById(R.id.tab_wancheng);
        view11 = view.findViewById(R.id.view11);
        view22 = view.findViewById(R.id.view22);
        view33 = view.findViewById(R.id.view33);
        // The first tab is checked before the listener below is attached, so this call starts no
        // load. The load at the end of intview is the first request.
        mGroup.check(R.id.tab_quanbu);
        view11.setVisibility(View.VISIBLE);
        view22.setVisibility(View.INVISIBLE);
        view33.setVisibility(View.INVISIBLE);

        initViewPager();
        // Tapping a tab moves the pager, records type and reloads that tab from the first page in
        // the current scope. The pager listener checks these same buttons on a swipe, which runs
        // this listener too, so a swipe also reloads the tab it lands on.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_quanbu:
                        mPager.setCurrentItem(0);
                        type = 0;
                        // The scope decides the endpoint. id 2 goes to gongsixiangmu, which posts
                        // companyId to home/companyProject; any other value goes to bumenxiangmu,
                        // which posts id1 to home/deptProject.
                        if (id == 2) {
                            gongsixiangmu();
                        } else {
                            bumenxiangmu();
                        }
                        view11.setVisibility(View.VISIBLE);
                        view22.setVisibility(View.INVISIBLE);
                        view33.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_jinxing:
                        mPager.setCurrentItem(1);
                        type = 1;
                        if (id == 2) {
                            gongsixiangmu();
                        } else {
                            bumenxiangmu();
                        }
                        view11.setVisibility(View.INVISIBLE);
                        view22.setVisibility(View.VISIBLE);
                        view33.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.tab_wancheng:
                        mPager.setCurrentItem(2);
                        type = 2;
                        if (id == 2) {
                            gongsixiangmu();
                        } else {
                            bumenxiangmu();
                        }
                        view11.setVisibility(View.INVISIBLE);
                        view22.setVisibility(View.INVISIBLE);
                        view33.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // A transaction is opened here in advance. Each branch of the listener below opens its
        // own, as a transaction takes one commit.
        manager = getActivity().getSupportFragmentManager();
        // 开启一个Fragment事务
        tran = manager.beginTransaction();
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        // The bottom bar swaps the whole screen in the activity's R.id.content container. Choosing
        // xiangmu puts a fresh copy of this fragment there, which runs its own first load with id
        // back at 2 and type at 0.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.renwu:
                        // RenwuFragment receives its tag argument as the string "0".
                        RenwuFragment fragment1 = new RenwuFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", String.valueOf(0));
                        fragment1.setArguments(bundle);

                        tran = manager.beginTransaction();
                        tran.replace(R.id.content, fragment1);
                        radioGroup.check(R.id.renwu);
                        tran.commit();
                        break;
                    case R.id.mubiao:
                        tran = manager.beginTransaction();
                        tran.replace(R.id.content, new MubiaoshujuFragment());
                        radioGroup.check(R.id.mubiao);
                        tran.commit();
                        break;
                    case R.id.xiangmu:
                        tran = manager.beginTransaction();
                        tran.replace(R.id.content, new XiangmubaobiaoFragment());
                        radioGroup.check(R.id.xiangmu);
                        tran.commit();
                        break;
                    default:
                        break;
                }
            }
        });
        bumen = (TextView) view.findViewById(R.id.bumen);
        // The picker is started with request code 1, and onActivityResult handles that code.
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShouyeBumenActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // First load for tab 0. On a new instance id is 2, so this goes to the company endpoint
        // and the progress dialog from onCreateView closes when the reply arrives.
        if (id == 2) {
            gongsixiangmu();
        } else {
            bumenxiangmu();
        }
    }

    //    返回的
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and only when the picker returned an Intent; returning
        // without result data leaves the scope and the lists as they were. The id and biaoshi
        // extras are parsed with Integer.valueOf, so they must be numeric strings.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {

                case 1:
                    Bundle MarsBuddle = data.getExtras();
                    String empId1 = MarsBuddle.getString("id");
                    // id1 now holds the returned id. Department requests send it as id, and the
                    // search screen receives it too.
                    id1 = Integer.valueOf(empId1);
                    String biaoshi1 = MarsBuddle.getString("biaoshi");
                    int biaoshi = Integer.valueOf(biaoshi1);
                    String name = MarsBuddle.getString("name");
                    // bumen shows the returned name at once. In company scope, jiexi later
                    // overwrites it with result.name from the reply.
                    bumen.setText(name);
                    // biaoshi 2 selects company scope. Any other value sets id to 1 and loads
                    // department id1 for the tab that is currently selected.
                    if (biaoshi == 2) {
                        id = 2;
                        gongsixiangmu();
                    } else {
                        id = 1;
                        bumenxiangmu();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Attaches the three pages from getData and keeps type and the tab buttons in step with
     * swipes.
     */
    private void initViewPager() {
        viewList = getData();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        type = 0;
                        tab_quanbu.setChecked(true);
                        break;
                    case 1:
                        type = 1;
                        tab_jinxing.setChecked(true);
                        break;
                    case 2:
                        type = 2;
                        tab_wancheng.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Inflates the three pages, each a PullToRefreshLayout around a list and an empty label, wires
     * their pull and item-click listeners and returns them in tab order. It also assigns viewList
     * and the list, adapter and label fields that jiexi and jiexi1 write to, so it must run before
     * the first reply arrives.
     */
    public List<View> getData() {
        viewList = new ArrayList<View>();
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());

        View tab01 = mInflater.inflate(R.layout.activity_tab_quanbu, null);
        pop = (PullToRefreshLayout) tab01.findViewById(R.id.refresh_view);
        // Pull-down posts a message to a new Handler and, 200 ms later, reloads page one of the
        // current tab in the current scope. It then reports SUCCEED at once: refreshFinish does
        // not wait for the reply, which lands later on its own callback.
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        if (id == 2) {
                            gongsixiangmu();
                        } else {
                            bumenxiangmu();
                        }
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
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config",
                                Context.MODE_PRIVATE);
                        int companyId = sharedPreferences.getInt("companyId", 0);
                        if (id == 2) {
                            try {
                                // pageNum is written before out is incremented: with out at 2,
                                // this request carries 2 and leaves out at 3 for the next pull.
                                js_request0.put("pageNum", out);
                                out++;
                                js_request0.put("companyId", companyId);
                                js_request0.put("type", type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The company branch writes companyId and the department branch writes
                            // id. Whichever key an earlier pull wrote stays in the shared object
                            // alongside the new one.
                            gongsixiangmujiazai();
                        } else {
                            try {
                                js_request0.put("pageNum", out);
                                out++;
                                js_request0.put("id", id1);
                                js_request0.put("type", type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            bumenxiangmujiazai();
                        }
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });

        listview1 = (ListViewForScrollView) tab01.findViewById(R.id.list_quanbu);
        adapter = new MyAdapter(getActivity());
        listview1.setAdapter(adapter);
        // A row tap opens XiangmuxiangqingActivity2 with the row's id as a string, and optInt
        // gives 0 when the row has no id. The id parameter of this callback hides the scope field
        // of the same name inside it.
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), XiangmuxiangqingActivity2.class);
                intent.putExtra("id", String.valueOf(((JSONObject) parent.getItemAtPosition(position)).optInt("id")));
                startActivity(intent);
            }
        });
        // text is the empty label of page 0. jiexi shows it instead of listview1 when a reply for
        // type 0 has no rows.
        text = (TextView) tab01.findViewById(R.id.text);
        View tab02 = mInflater.inflate(R.layout.activity_tab_jinxing, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // This page reuses the same pull logic. By the time it is showing, onPageSelected has set
        // type to 1, so its requests ask for type 1.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        if (id == 2) {
                            gongsixiangmu();
                        } else {
                            bumenxiangmu();
                        }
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
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config",
                                Context.MODE_PRIVATE);
                        int companyId = sharedPreferences.getInt("companyId", 0);
                        if (id == 2) {
                            try {
                                js_request0.put("pageNum", out);
                                out++;
                                js_request0.put("companyId", companyId);
                                js_request0.put("type", type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            gongsixiangmujiazai();
                        } else {
                            try {
                                js_request0.put("pageNum", out);
                                out++;
                                js_request0.put("id", id1);
                                js_request0.put("type", type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            bumenxiangmujiazai();
                        }
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview2 = (ListViewForScrollView) tab02.findViewById(R.id.list_jinxing);
        adapter1 = new MyAdapter1(getActivity());
        listview2.setAdapter(adapter1);
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), XiangmuxiangqingActivity2.class);
                intent.putExtra("id", String.valueOf(((JSONObject) parent.getItemAtPosition(position)).optInt("id")));
                startActivity(intent);
            }
        });
        text1 = (TextView) tab02.findViewById(R.id.text1);

        View tab04 = mInflater.inflate(R.layout.activity_tab_wancheng, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        // Same pull logic again for page 2, which runs with type 2.
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        if (id == 2) {
                            gongsixiangmu();
                        } else {
                            bumenxiangmu();
                        }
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
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config",
                                Context.MODE_PRIVATE);
                        int companyId = sharedPreferences.getInt("companyId", 0);
                        if (id == 2) {
                            try {
                                js_request0.put("pageNum", out);
                                out++;
                                js_request0.put("companyId", companyId);
                                js_request0.put("type", type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            gongsixiangmujiazai();
                        } else {
                            try {
                                js_request0.put("pageNum", out);
                                out++;
                                js_request0.put("id", id1);
                                js_request0.put("type", type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            bumenxiangmujiazai();
                        }
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
        listview3 = (ListViewForScrollView) tab04.findViewById(R.id.list_wancheng);
        adapter2 = new MyAdapter2(getActivity());
        listview3.setAdapter(adapter2);
        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), XiangmuxiangqingActivity2.class);
                intent.putExtra("id", String.valueOf(((JSONObject) parent.getItemAtPosition(position)).optInt("id")));
                startActivity(intent);
            }
        });
        text2 = (TextView) tab04.findViewById(R.id.text2);

        // The order of these adds fixes pager positions 0, 1 and 2, which onPageSelected and the
        // tab listener map to type.
        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab04);
        return viewList;
    }

    /**
     * Returns whole days from date2 to date1, using only the part before the first space of each
     * string, parsed as yyyy-MM-dd in the default time zone. The millisecond difference is divided
     * by 86400000 and truncated toward zero, so a later date1 gives a positive count and an
     * earlier one a negative count; two values nine calendar days apart give 9. Any parse failure
     * is swallowed and returns 0.
     */
    public static int getDateDays(String date1, String date2) {
        // 只要前面相同格式的日期是否正确，多余参数不影响计算
        String _date1 = date1.split(" ")[0];
        String _date2 = date2.split(" ")[0];

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int days = 0;
        try {
            Date d1 = sdf.parse(_date1);
            Date d2 = sdf.parse(_date2);
            // 1000*60*60*24 is 86400000, which fits in an int. The subtraction and the division
            // happen in long before the cast, so only the final day count is narrowed to int.
            days = (int) ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
        }
        return days;
    }

    /*全部项目列表*/
    public class MyAdapter extends BaseAdapter {
        /**
         * Adapter for page 0. setdata replaces the list and redraws the page. getView binds each
         * row's avatar, names, dates and status badge and, for running projects, three bars scaled
         * to the screen width.
         */
        private LayoutInflater mInflater;
        /**
         * arrayList starts empty, so getCount is 0 before the first reply. setdata then swaps in
         * the caller's list object itself, so rows that jiexi1 later appends to that same list
         * appear on the next notify.
         */
        private List<JSONObject> arrayList;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            arrayList = new ArrayList<JSONObject>();
        }

        /**
         * Keeps a reference to the given list and calls notifyDataSetChanged, which makes the
         * ListView ask getCount and getView again.
         */
        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's JSONObject itself. The item click listeners in getData cast it
            // back to read id.
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a row from list_xiangmu_item1 or reuses one. Widget lookup and the avatar
         * listener happen only when convertView is null. Everything after that if runs on every
         * bind, so each branch below sets the visibility of every widget it controls, and a
         * recycled row does not carry over the previous row's bars or placeholders.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder is made on every call. When a row is reused, it is replaced by the
            // holder stored in the row's tag.
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_xiangmu_item1, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.dabiaozhi = (TextView) convertView.findViewById(R.id.dabiaozhi);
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
                // This listener is attached once per inflated row, so it cannot capture a
                // position. It reads the position from the view tag, which is set again on every
                // bind below.
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //个人信息
                        Intent intent = new Intent(getActivity(), GerenxinxiActivity.class);
                        try {
                            // The avatar opens GerenxinxiActivity with the responsible user id
                            // taken from this adapter's list at the row's current position. If
                            // that key is missing, the activity starts without an id extra.
                            intent.putExtra("id", String.valueOf(arrayList.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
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
            // The tag is keyed by R.id.imageButton2 and rewritten on every bind, so a recycled
            // row's avatar opens the person of the row it now shows, looked up through the
            // responsible field.
            holder.imageButton2.setTag(R.id.imageButton2, position);

            try {
                // An empty or missing photo shows the moren80 drawable. Otherwise xUtils loads the
                // URL into the avatar as a circular image, with GIFs ignored.
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }

                // text_shijian shows beginTime and endTime joined by a tilde, as raw strings.
                // optString returns an empty string for a missing key, so missing times leave only
                // the tilde.
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime") + "~" + arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                // getInt throws JSONException when status is absent or not numeric. The catch at
                // the end then stops the bind early, after the avatar and the three texts above
                // are set.
                final int status = arrayList.get(position).getInt("status");

                String kaishi = arrayList.get(position).optString("beginTime");
                // substring(5) drops the first five characters, which in a yyyy-MM-dd value are
                // the year and its dash, and dashes become dots, so the label reads MM.dd plus any
                // time part. Values of five characters or fewer leave the label untouched.
                if (kaishi.length() > 5) {
                    holder.kaishishijian.setText("项目开始 " + kaishi.substring(5).replaceAll("-", "."));
                }
                String jieshu = arrayList.get(position).optString("endTime");
                if (jieshu.length() > 5) {
                    holder.jiezhiriqi.setText("项目截止 " + jieshu.substring(5).replaceAll("-", "."));
                }

                WindowManager wm1 = getActivity().getWindowManager();
                int width = wm1.getDefaultDisplay().getWidth();
                // This local view is a pixel width and hides the root-view field inside the
                // method. The full bar is 88.2% of the display width, truncated: a 1080-pixel
                // display gives 952.
                int view = (int) (width * 0.882);

                // Statuses 0, 1, 3 and 5 show the weikaishi block instead of bars, status 4 shows
                // yijiezhi, and status 2 or any other value falls through to the bar branch. The
                // first two branches hide every widget the bar branch shows, so a recycled row
                // does not keep its bars.
                if (status == 0 || status == 1 || status == 3 || status == 5) {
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

                } else if (status == 4) {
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
                } else {

                    holder.yijiezhibg.setVisibility(View.GONE);
                    holder.weikaishibg.setVisibility(View.GONE);
                    holder.yijiezhi.setVisibility(View.GONE);
                    holder.weikaishi.setVisibility(View.GONE);
                    holder.dangqianjindu.setVisibility(View.VISIBLE);
                    holder.jihuajindu.setVisibility(View.VISIBLE);
                    holder.jiezhijindu.setVisibility(View.VISIBLE);
                    holder.hongqi.setVisibility(View.VISIBLE);
                    holder.sanjiao.setVisibility(View.VISIBLE);

                    // Three day counts from beginTime, computed by getDateDays: zongshu to
                    // endTime, shiji to processTime and jihua to currentTime. A missing or
                    // unparsable time gives 0 for that count.
                    int zongshu = getDateDays(arrayList.get(position).optString("endTime"), arrayList.get(position).optString("beginTime"));
                    int shiji = getDateDays(arrayList.get(position).optString("processTime"), arrayList.get(position).optString("beginTime"));
                    int jihua = getDateDays(arrayList.get(position).optString("currentTime"), arrayList.get(position).optString("beginTime"));

                    // The shorter bar is brought to the front so that it is drawn over the longer
                    // one. If shiji exceeds jihua, the jihuajindu bar goes on top; otherwise, ties
                    // included, dangqianjindu does. requestLayout and invalidate make the parent
                    // redraw in the new order.
                    if (shiji > jihua) {
                        View parentView = (View) holder.jihuajindu.getParent();
                        holder.jihuajindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    } else {
                        View parentView = (View) holder.dangqianjindu.getParent();
                        holder.dangqianjindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    }

                    // zongshu is 0 when beginTime and endTime fall on the same day or cannot be
                    // parsed. It is raised to 1 so that the divisions below cannot divide by zero.
                    if (zongshu == 0) {
                        zongshu = 1;
                    }
                    // Widths are view * days / zongshu in int arithmetic, truncated, with the
                    // multiplication done first so the fraction is not lost. With view 952,
                    // zongshu 30, shiji 12 and jihua 15: the actual bar is 11424/30 = 380, the
                    // planned bar 476, and the full bar 952*30/30 = 952.
                    holder.dangqianjindu.getLayoutParams().width = (view) * shiji / zongshu;
                    holder.jihuajindu.getLayoutParams().width = (view) * jihua / zongshu;
                    holder.jiezhijindu.getLayoutParams().width = (view) * zongshu / zongshu;


                    // The actual-progress date label has three placements: dangqianriqi1 when the
                    // bar is 25 pixels or less, dangqianriqi2 when it reaches the full width, and
                    // dangqianriqi otherwise. In the worked example, 380 picks dangqianriqi, which
                    // shows 实际进度 followed by processTime as MM.dd.
                    if (holder.dangqianjindu.getLayoutParams().width <= 25) {
                        holder.dangqianriqi1.setVisibility(View.VISIBLE);
                        holder.dangqianriqi.setVisibility(View.GONE);
                        holder.dangqianriqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi1.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }

                    } else if (holder.dangqianjindu.getLayoutParams().width >= (view) * zongshu / zongshu) {
                        holder.dangqianriqi2.setVisibility(View.VISIBLE);
                        holder.dangqianriqi1.setVisibility(View.GONE);
                        holder.dangqianriqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi2.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }

                    } else {
                        holder.dangqianriqi.setVisibility(View.VISIBLE);
                        holder.dangqianriqi1.setVisibility(View.GONE);
                        holder.dangqianriqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }
                    }

                    // The planned-progress label uses the same three placements with a 50-pixel
                    // lower threshold. In the example, 476 lies between 50 and 952, so jihuariqi
                    // shows 计划进度 followed by currentTime as MM.dd.
                    if (holder.jihuajindu.getLayoutParams().width <= 50) {
                        holder.jihuariqi1.setVisibility(View.VISIBLE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("currentTime").length() > 5) {
                            holder.jihuariqi1.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    } else if (holder.jihuajindu.getLayoutParams().width >= (view) * zongshu / zongshu) {
                        holder.jihuariqi2.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("currentTime").length() > 5) {
                            holder.jihuariqi2.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }

                    } else {
                        holder.jihuariqi.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("currentTime").length() > 5) {
                            holder.jihuariqi.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }

                    }

                }

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config",
                        Context.MODE_PRIVATE);
                sharedPreferences.getInt("id", 0);
                // The status picks the badge icon, text and colour: 0 待接受, 1 待审核, 2 进行中, 3 驳回, 4
                // 已截止, 5 取消. In this adapter, only statuses 2 and 4 show the WBS badge.
                if (status == 0) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                } else if (status == 1) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                } else if (status == 2) {
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    // The WBS badge shows okrs, which is 0 when absent, and opens WbsActivity
                    // with this row's project id.
                    int value = arrayList.get(position).optInt("okrs");
                    holder.dabiaozhi.setText("WBS：" + value);
                    // The listener is attached again on every bind with this call's final
                    // position, so a tap always opens the row being shown.
                    holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WbsActivity.class);
                            intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
                            startActivity(intent);
                        }
                    });
                } else if (status == 3) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                } else if (status == 4) {
                    // On this page, status-4 rows also show the WBS badge, with the same count and
                    // the same click target as status 2.
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    int value = arrayList.get(position).optInt("okrs");
                    holder.dabiaozhi.setText("WBS：" + value);
                    holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WbsActivity.class);
                            intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
                            startActivity(intent);
                        }
                    });
                    holder.shenhe.setText("已截止");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                } else if (status == 5) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * One holder per inflated row, stored in the row's tag. All three adapters use it because they
     * inflate the same layout. Its fields cover the avatar and status badge, the start and end
     * captions, the three bars and each bar's three label placements.
     */
    public class ViewHolder {
        public TextView text_shijian, text_name, text_xiangqing, shenhe, kaishishijian,
                jiezhiriqi, dangqianriqi, jihuariqi, dangqianriqi1, jihuariqi1, dangqianriqi2, jihuariqi2, dabiaozhi;
        public ImageView imageButton2, shenhetu, weikaishibg, yijiezhibg, sanjiao, hongqi;
        public View yijiezhi, weikaishi, dangqianjindu, jihuajindu, jiezhijindu;
    }

    /*进行中的项目*/
    private class MyAdapter1 extends BaseAdapter {
        /**
         * Adapter for page 1. It binds rows the same way as the page-0 adapter, except that
         * status-4 rows hide the WBS badge here.
         */
        private LayoutInflater mInflater;
        /**
         * Starts empty so that getCount is 0 before the first reply. setdata swaps in the caller's
         * list by reference.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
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
            // Here a holder is created only when a new row is inflated. A reused row takes the
            // holder from its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_xiangmu_item1, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.dabiaozhi = (TextView) convertView.findViewById(R.id.dabiaozhi);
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

                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //个人信息
                        Intent intent = new Intent(getActivity(), GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id", String.valueOf(arrayList.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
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
            // Rewritten on every bind so that the avatar listener attached at inflate time reads
            // the row's current position.
            holder.imageButton2.setTag(R.id.imageButton2, position);
            try {
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }
                holder.text_shijian.setText(arrayList.get(position).optString("beginTime") + "~" + arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
                final int status = arrayList.get(position).getInt("status");

                String kaishi = arrayList.get(position).optString("beginTime");
                if (kaishi.length() > 5) {
                    holder.kaishishijian.setText("项目开始 " + kaishi.substring(5).replaceAll("-", "."));
                }
                String jieshu = arrayList.get(position).optString("endTime");
                if (jieshu.length() > 5) {
                    holder.jiezhiriqi.setText("项目截止 " + jieshu.substring(5).replaceAll("-", "."));
                }

                // Same width rule as page 0: 88.2% of the display width, truncated.
                WindowManager wm1 = getActivity().getWindowManager();
                int width = wm1.getDefaultDisplay().getWidth();
                int view = (int) (width * 0.882);

                if (status == 0 || status == 1 || status == 3 || status == 5) {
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
                } else if (status == 4) {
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
                } else {
                    holder.yijiezhibg.setVisibility(View.GONE);
                    holder.weikaishibg.setVisibility(View.GONE);
                    holder.yijiezhi.setVisibility(View.GONE);
                    holder.weikaishi.setVisibility(View.GONE);
                    holder.dangqianjindu.setVisibility(View.VISIBLE);
                    holder.jihuajindu.setVisibility(View.VISIBLE);
                    holder.jiezhijindu.setVisibility(View.VISIBLE);
                    holder.hongqi.setVisibility(View.VISIBLE);
                    holder.sanjiao.setVisibility(View.VISIBLE);

                    // Same day counts, bar order and width maths as page 0, including the zongshu
                    // floor of 1.
                    int zongshu = getDateDays(arrayList.get(position).optString("endTime"), arrayList.get(position).optString("beginTime"));
                    int shiji = getDateDays(arrayList.get(position).optString("processTime"), arrayList.get(position).optString("beginTime"));
                    int jihua = getDateDays(arrayList.get(position).optString("currentTime"), arrayList.get(position).optString("beginTime"));

                    if (shiji > jihua) {
                        View parentView = (View) holder.jihuajindu.getParent();
                        holder.jihuajindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    } else {
                        View parentView = (View) holder.dangqianjindu.getParent();
                        holder.dangqianjindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    }

                    if (zongshu == 0) {
                        zongshu = 1;
                    }
                    holder.dangqianjindu.getLayoutParams().width = (view) * shiji / zongshu;
                    holder.jihuajindu.getLayoutParams().width = (view) * jihua / zongshu;
                    holder.jiezhijindu.getLayoutParams().width = (view) * zongshu / zongshu;


                    if (holder.dangqianjindu.getLayoutParams().width <= 25) {
                        holder.dangqianriqi1.setVisibility(View.VISIBLE);
                        holder.dangqianriqi.setVisibility(View.GONE);
                        holder.dangqianriqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi1.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }

                    } else if (holder.dangqianjindu.getLayoutParams().width >= (view) * zongshu / zongshu) {
                        holder.dangqianriqi2.setVisibility(View.VISIBLE);
                        holder.dangqianriqi1.setVisibility(View.GONE);
                        holder.dangqianriqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi2.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }

                    } else {
                        holder.dangqianriqi.setVisibility(View.VISIBLE);
                        holder.dangqianriqi1.setVisibility(View.GONE);
                        holder.dangqianriqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }
                    }

                    if (holder.jihuajindu.getLayoutParams().width <= 50) {
                        holder.jihuariqi1.setVisibility(View.VISIBLE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.jihuariqi1.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    } else if (holder.jihuajindu.getLayoutParams().width >= (view) * zongshu / zongshu) {
                        holder.jihuariqi2.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.jihuariqi2.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }

                    } else {
                        holder.jihuariqi.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.jihuariqi.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    }
                }

                // The badge mapping matches page 0, except for status 4 below.
                if (status == 0) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                } else if (status == 1) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                } else if (status == 2) {
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    int value = arrayList.get(position).optInt("okrs");
                    holder.dabiaozhi.setText("WBS：" + value);
                    holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                    holder.shenhe.setText("进行中");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));

                    // In this adapter, only status-2 rows get a clickable WBS badge, bound to the
                    // row's own position.
                    holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WbsActivity.class);
                            intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
                            startActivity(intent);
                        }
                    });

                } else if (status == 3) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                } else if (status == 4) {
                    // On this page, status-4 rows hide the WBS badge, unlike the other two
                    // adapters.
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhe.setText("已截止");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                } else if (status == 5) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /*已截止的项目*/
    private class MyAdapter2 extends BaseAdapter {
        /**
         * Adapter for page 2. It binds like the page-0 adapter but hides the status icon and text
         * for status-2 rows, and it reads name with getString, so a row without name stops the
         * bind in the catch.
         */
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1) {
            arrayList = list1;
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_xiangmu_item1, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
                holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.dabiaozhi = (TextView) convertView.findViewById(R.id.dabiaozhi);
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
                holder.imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //个人信息
                        Intent intent = new Intent(getActivity(), GerenxinxiActivity.class);
                        try {
                            intent.putExtra("id", String.valueOf(arrayList.get((Integer) v.getTag(R.id.imageButton2)).getInt("responsible")));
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
            // Same position tag as the other adapters, read by the avatar listener attached when
            // the row was inflated.
            holder.imageButton2.setTag(R.id.imageButton2, position);
            try {
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageButton2.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageButton2, photo, options);
                }


                holder.text_shijian.setText(arrayList.get(position).optString("beginTime") + "~" + arrayList.get(position).optString("endTime"));
                holder.text_name.setText(arrayList.get(position).optString("realName"));
                holder.text_xiangqing.setText(arrayList.get(position).getString("name"));
                // The icon and text are made visible on every bind because the status-2 branch
                // below hides them. A recycled row that last showed status 2 gets them back here.
                holder.shenhetu.setVisibility(View.VISIBLE);
                holder.shenhe.setVisibility(View.VISIBLE);
                final int status = arrayList.get(position).getInt("status");

                String kaishi = arrayList.get(position).optString("beginTime");
                if (kaishi.length() > 5) {
                    holder.kaishishijian.setText("项目开始 " + kaishi.substring(5).replaceAll("-", "."));
                }
                String jieshu = arrayList.get(position).optString("endTime");
                if (jieshu.length() > 5) {
                    holder.jiezhiriqi.setText("项目截止 " + jieshu.substring(5).replaceAll("-", "."));
                }

                WindowManager wm1 = getActivity().getWindowManager();
                int width = wm1.getDefaultDisplay().getWidth();
                // Same width rule as the other pages: 88.2% of the display width, truncated.
                int view = (int) (width * 0.882);


                if (status == 0 || status == 1 || status == 3 || status == 5) {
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

                } else if (status == 4) {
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
                } else {
                    holder.yijiezhibg.setVisibility(View.GONE);
                    holder.weikaishibg.setVisibility(View.GONE);
                    holder.yijiezhi.setVisibility(View.GONE);
                    holder.weikaishi.setVisibility(View.GONE);
                    holder.dangqianjindu.setVisibility(View.VISIBLE);
                    holder.jihuajindu.setVisibility(View.VISIBLE);
                    holder.jiezhijindu.setVisibility(View.VISIBLE);
                    holder.hongqi.setVisibility(View.VISIBLE);
                    holder.sanjiao.setVisibility(View.VISIBLE);

                    // The day counts and bar maths match page 0, so view 952 with counts 30, 12
                    // and 15 again gives widths 380, 476 and 952.
                    int zongshu = getDateDays(arrayList.get(position).optString("endTime"), arrayList.get(position).optString("beginTime"));
                    int shiji = getDateDays(arrayList.get(position).optString("processTime"), arrayList.get(position).optString("beginTime"));
                    int jihua = getDateDays(arrayList.get(position).optString("currentTime"), arrayList.get(position).optString("beginTime"));

                    if (shiji > jihua) {
                        View parentView = (View) holder.jihuajindu.getParent();
                        holder.jihuajindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    } else {
                        View parentView = (View) holder.dangqianjindu.getParent();
                        holder.dangqianjindu.bringToFront();
                        parentView.requestLayout();
                        parentView.invalidate();
                    }


                    if (zongshu == 0) {
                        zongshu = 1;
                    }
                    holder.dangqianjindu.getLayoutParams().width = (view) * shiji / zongshu;
                    holder.jihuajindu.getLayoutParams().width = (view) * jihua / zongshu;
                    holder.jiezhijindu.getLayoutParams().width = (view) * zongshu / zongshu;


                    if (holder.dangqianjindu.getLayoutParams().width <= 25) {
                        holder.dangqianriqi1.setVisibility(View.VISIBLE);
                        holder.dangqianriqi.setVisibility(View.GONE);
                        holder.dangqianriqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi1.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }

                    } else if (holder.dangqianjindu.getLayoutParams().width >= (view) * zongshu / zongshu) {
                        holder.dangqianriqi2.setVisibility(View.VISIBLE);
                        holder.dangqianriqi1.setVisibility(View.GONE);
                        holder.dangqianriqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi2.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }

                    } else {
                        holder.dangqianriqi.setVisibility(View.VISIBLE);
                        holder.dangqianriqi1.setVisibility(View.GONE);
                        holder.dangqianriqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.dangqianriqi.setText("实际进度" + arrayList.get(position).optString("processTime").substring(5).replaceAll("-", "."));
                        }
                    }

                    if (holder.jihuajindu.getLayoutParams().width <= 50) {
                        holder.jihuariqi1.setVisibility(View.VISIBLE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.jihuariqi1.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    } else if (holder.jihuajindu.getLayoutParams().width >= (view) * zongshu / zongshu) {
                        holder.jihuariqi2.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.jihuariqi2.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }

                    } else {
                        holder.jihuariqi.setVisibility(View.VISIBLE);
                        holder.jihuariqi1.setVisibility(View.GONE);
                        holder.jihuariqi2.setVisibility(View.GONE);
                        if (arrayList.get(position).optString("processTime").length() > 5) {
                            holder.jihuariqi.setText("计划进度" + arrayList.get(position).optString("currentTime").substring(5).replaceAll("-", "."));
                        }
                    }
                }

                if (status == 0) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.weijieshou1);
                    holder.shenhe.setText("待接受");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
                } else if (status == 1) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.cheng1);
                    holder.shenhe.setText("待审核");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
                } else if (status == 2) {
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    int value = arrayList.get(position).optInt("okrs");
                    holder.dabiaozhi.setText("WBS：" + value);
                    // On this page, status-2 rows show only the WBS badge, without the status icon
                    // and text.
                    holder.shenhetu.setVisibility(View.GONE);
                    holder.shenhe.setVisibility(View.GONE);
                    holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WbsActivity.class);
                            intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
                            startActivity(intent);
                        }
                    });
                } else if (status == 3) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                    holder.shenhe.setText("驳回");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                } else if (status == 4) {
                    // Status-4 rows here show the WBS badge and open WbsActivity with the row id,
                    // as on page 0.
                    holder.dabiaozhi.setVisibility(View.VISIBLE);
                    int value = arrayList.get(position).optInt("okrs");
                    holder.dabiaozhi.setText("WBS：" + value);
                    holder.dabiaozhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WbsActivity.class);
                            intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
                            startActivity(intent);
                        }
                    });
                    holder.shenhe.setText("已截止");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
                    holder.shenhetu.setImageResource(R.drawable.yanchi1);
                } else if (status == 5) {
                    holder.dabiaozhi.setVisibility(View.GONE);
                    holder.shenhetu.setImageResource(R.drawable.quxiao1);
                    holder.shenhe.setText("取消");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Pager adapter over a fixed list of prebuilt pages. Each page's key object is its View, which
     * is why isViewFromObject compares identity.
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
            // Adds the prebuilt page to the container and returns it as its key. The same View
            // instance is reused, so a page can be added again after destroyItem.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position, not by the object argument. Both refer to the same View, since
            // instantiateItem returns that View.
            container.removeView(viewList.get(position));
        }
    }

    //    得到返回的json数值
    public List<JSONObject> jiexi(String jsonStr) throws JSONException {
        // Parses a first-page reply. A fresh list1 is made first, so the reloaded tab's adapter
        // gets a new list and any load-more rows it held are dropped. The reply must carry result
        // with project and, for type 0, count; a missing result or project throws JSONException to
        // the caller. Returns list1 after handing it to the adapter of the current type.
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("result");
        // In company scope the scope label takes result.name. In department scope it keeps the
        // name the picker returned.
        if (id == 2) {
            String name1 = orgInfo.optString("name");
            bumen.setText(name1);
        }

        // Counts are refreshed only on tab 0, so the other tabs keep the numbers from the last
        // tab-0 reply. Each label is the tab title with the count in brackets; an all value of 12
        // gives 全部(12).
        if (type == 0) {
            JSONObject orgInfo1 = orgInfo.optJSONObject("count");
            String all = orgInfo1.optString("all");
            tab_quanbu.setText("全部" + "(" + all + ")");
            String processing = orgInfo1.optString("processing");
            tab_jinxing.setText("进行中" + "(" + processing + ")");
            String finish = orgInfo1.optString("closing");
            tab_wancheng.setText("已截止" + "(" + finish + ")");
        }
        JSONArray orgs1 = orgInfo.getJSONArray("project");

        // An empty project array shows the current page's empty label in place of its list, and a
        // non-empty one does the reverse. A type outside 0 to 2 changes neither.
        if (orgs1.length() == 0) {
            if (type == 0) {
                text.setVisibility(View.VISIBLE);
                listview1.setVisibility(View.GONE);
            } else if (type == 1) {
                text1.setVisibility(View.VISIBLE);
                listview2.setVisibility(View.GONE);
            } else if (type == 2) {
                text2.setVisibility(View.VISIBLE);
                listview3.setVisibility(View.GONE);
            }
        } else {
            if (type == 0) {
                listview1.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
            } else if (type == 1) {
                listview2.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
            } else if (type == 2) {
                listview3.setVisibility(View.VISIBLE);
                text2.setVisibility(View.GONE);
            }
        }
        // Each project object is added to list1 unchanged, in reply order. The adapters read its
        // fields later, when each row is bound.
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            int status = name.optInt("status");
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
            // out becomes 2 as soon as any row arrives, so load-more starts again at page 2 after
            // each non-empty refresh. An empty reply leaves out unchanged.
            out = 2;
            list1.add(name);
        }
        // Only the current tab's adapter receives list1. The other pages keep the lists they were
        // given earlier.
        if (type == 0) {
            adapter.setdata(list1);
        } else if (type == 1) {
            adapter1.setdata(list1);
        } else if (type == 2) {
            adapter2.setdata(list1);
        }

        return list1;
    }

    /**
     * Parses a load-more reply and appends its project rows to list1, the list the most recent
     * jiexi built, then hands list1 to the adapter of whichever tab is current when the reply
     * arrives. Counts, the scope name and the empty labels are not touched, so an empty page
     * changes nothing visible. A missing result or project throws JSONException to the caller.
     */
    public List<JSONObject> jiexi1(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("result");
        JSONArray orgs1 = orgInfo.getJSONArray("project");

        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            int status = name.optInt("status");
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
            // Rows are appended in reply order, so earlier pages stay above later ones as long as
            // replies arrive in the order they were sent.
            list1.add(name);
        }
        if (type == 0) {
            adapter.setdata(list1);
        } else if (type == 1) {
            adapter1.setdata(list1);
        } else if (type == 2) {
            adapter2.setdata(list1);
        }

        return list1;
    }

    //    请求获得数据
    public void gongsixiangmu() {
        // Builds its own body with companyId from the config preferences (0 when not stored) and
        // the current type, and posts it as JSON to home/companyProject. This local object hides
        // the load-more field, so a refresh leaves the paging keys alone.
        JSONObject js_request0 = new JSONObject();
        // requestType records the tab at send time, so the reply is applied only if that tab is
        // still selected when it arrives.
        final int requestType = type;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config",
                Context.MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            js_request0.put("companyId", companyId);
            js_request0.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // App.jiekou is prefixed to every endpoint path in this class. setAsJsonContent marks the
        // body string below as JSON.
        RequestParams params = new RequestParams(App.jiekou + "home/companyProject");
        params.setAsJsonContent(true);

        params.setBodyContent(js_request0.toString());
        // xUtils runs the request off the main thread and delivers these callbacks on the main
        // thread, which is why they can update views and dismiss the dialog directly.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                // The dialog is dismissed on every reply, whatever its code, before parsing.
                // Dismissing a dialog that is no longer showing has no effect.
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    int code = json.optInt("code");
                    // Only code 200 for the tab still selected updates the screen. Any other
                    // reply leaves the lists as they were. The reply is parsed twice, here for the
                    // code and again inside jiexi.
                    if (code == 200 && requestType == type) {
                        jiexi(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure, a Handler on the calling thread waits 1500 ms, then closes the
                // dialog and shows a network-error toast. The try covers only building and posting
                // the runnable, not its later run.
                Log.i("shibai", ex.toString());
                try {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_LONG).show();
                        }
                    };
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(runnable, 1500);
                } catch (NullPointerException e) {
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    //    请求获得数据
    public void gongsixiangmujiazai() {
        // Posts the shared js_request0 that onLoadMore has just filled with pageNum, companyId and
        // type to the company endpoint, so it needs those keys in place before it is called. A
        // code-200 reply goes to jiexi1 for whatever tab is current; errors are only logged, and
        // no dialog is involved.
        RequestParams params = new RequestParams(App.jiekou + "home/companyProject");
        params.setAsJsonContent(true);

        params.setBodyContent(js_request0.toString());
        Log.i("sss", js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    int code = json.optInt("code");
                    if (code == 200) {
                        jiexi1(responseInfo);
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

    //    请求获得数据
    public void bumenxiangmu() {
        // Department version of gongsixiangmu: a fresh local body with id1 and the current type
        // goes to home/deptProject. A code-200 reply for the tab that is still selected goes to
        // jiexi, and errors are only logged.
        JSONObject js_request0 = new JSONObject();
        final int requestType = type;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config",
                Context.MODE_PRIVATE);
        try {
            js_request0.put("id", id1);
            js_request0.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestParams params = new RequestParams(App.jiekou + "home/deptProject");
        params.setAsJsonContent(true);

        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    int code = json.optInt("code");
                    if (code == 200 && requestType == type) {
                        jiexi(responseInfo);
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

    //    请求获得数据
    public void bumenxiangmujiazai() {


        // Posts the shared load-more body to the department endpoint after onLoadMore has put
        // pageNum, id and type in it. A code-200 reply is appended through jiexi1.
        RequestParams params = new RequestParams(App.jiekou + "home/deptProject");
        params.setAsJsonContent(true);

        params.setBodyContent(js_request0.toString());
        Log.i("sss", js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    int code = json.optInt("code");
                    if (code == 200) {
                        jiexi1(responseInfo);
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

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        // Besides setting the menu flag, the root view is shown or set GONE to match. getView is
        // null before onCreateView returns and after the view is destroyed, so the check skips the
        // change at those times.
        super.setMenuVisibility(menuVisibile);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisibile ? View.VISIBLE : View.GONE);
    }
}
