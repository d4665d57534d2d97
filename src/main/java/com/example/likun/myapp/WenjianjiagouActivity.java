/*
 * Lets the user pick employees and departments from the company hierarchy, keeps the picks in two
 * horizontal strips and hands them back to whoever opened the screen. On create it wires the
 * views, posts the stored companyId to the org/orgs endpoint and seeds both strips from the bumen
 * and yuangong intent extras; the reply fills a department list and an employee list whose
 * checkbox states live in maps keyed by row position. Ticking a row, choosing a search hit or
 * receiving a wenjianzibumen broadcast edits cityList (employees) or cityList1 (departments) and
 * then rebuilds the matching GridView. Leaving packs both strips into five parallel lists, which
 * go back as an activity result, as a broadcast, or to a further activity started under request
 * code 4 whose result is passed straight through.
 */
package com.example.likun.myapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.View.SearchBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WenjianjiagouActivity extends AppCompatActivity {
    /**
     * Containers around the two strips: bumen wraps gridView1 (departments) and yuangong wraps
     * gridView (employees). They are made visible when their list gets entries, and hidden when an
     * incoming id list is present but empty.
     */
    private LinearLayout bumen, yuangong;
    /**
     * textView21 receives the company name from the org reply, and view and vier are hidden when
     * the departments or employees array in that reply is empty. baocun returns the selection as a
     * result, queding starts the selector activity, and text_fanhui broadcasts the selection and
     * closes the screen.
     */
    private TextView baocun, queding,textView21, view,vier, text_fanhui;
    /**
     * gridView draws cityList through GridViewAdapter and gridView1 draws cityList1 through
     * GridViewAdapter1. Both are resized on every rebuild so that all items fit in one row.
     */
    private GridView gridView,gridView1;
    private ScrollView scrollView;
    private ListViewForScrollView list_bumen, list_yuangong;
    /**
     * Search hits from Analysis2, held in the order the search ListView shows them, so the
     * position passed to the search click handler indexes straight into this list. It stays null
     * until the first search reply arrives.
     */
    private List<JSONObject> list1 = null;
    /**
     * Department entries from the orgs array, in list_bumen row order; the row click handler reads
     * the id of the tapped row from here.
     */
    private List<JSONObject> list2 = null;
    /**
     * Employee entries from the emps array, in list_yuangong row order. It is null until the org
     * reply is parsed, which is why the search click handler tests it before marking rows.
     */
    private List<JSONObject> list3 = null;
    /**
     * Request body for the employee search only, reused across searches: put replaces the
     * companyId and realName values each time, so no keys build up. getFromServer declares its own
     * local object of the same name and does not touch this one.
     */
    private JSONObject js_request = new JSONObject();
    private int count = 0;
    private StringBuffer stringBuffer = new StringBuffer();
    private StringBuffer stringBuffer1 = new StringBuffer();
    private StringBuffer stringBuffer2 = new StringBuffer();

    private ListView list; //搜索listview
    private MyAdapter adapter;//一级Listview
    private MyAdapter1 adapter1;//二级listview
    private MyAdapter2 adapter2;//搜索
    private ViewHolder holder;
    private MyReceiver mMyReceiver;

    private SearchBarLayout mSearchBar;
    /**
     * Five parallel gather lists filled from the strips just before leaving. Index i of
     * employeeNames, employeePhotos and employeeIds describes the same person, and the two
     * department lists pair up the same way; onResume empties all five.
     */
    private ArrayList<String> employeeNames = new ArrayList<String>();
    private ArrayList<String> employeePhotos = new ArrayList<String>();
    private ArrayList<Integer> employeeIds = new ArrayList<Integer>();
    private ArrayList<String> departmentNames = new ArrayList<String>();
    private ArrayList<Integer> departmentIds = new ArrayList<Integer>();

    /**
     * Ids from the latest intent or wenjianzibumen broadcast. The two list adapters read them on
     * every row bind, and a row is checked again when its id is still in the strip.
     */
    private List<Integer> yuangongid; private List<Integer> bumenid;

    /**
     * Checked state of each employee row, keyed by row position and not by empId. MyAdapter1 and
     * the search click handler both write to it, while MyAdapter keeps a separate map of the same
     * name for department rows.
     */
    private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();

    /**
     * Employees currently shown in the strip; the existing-selection check, the row toggles and
     * every gather loop read this list.
     */
    private List<CityItem> cityList = new ArrayList<CityItem>();//已选人员
    private List<CityItem1> cityList1 = new ArrayList<CityItem1>();//已选部门

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intview must run before getFromServer, because the reply handlers call adapter.setItem
        // and adapter1.setItem and set the header texts, all of which intview creates.
        setContentView(R.layout.activity_wenjianjiagou);
        intview();
        getFromServer();
        Intent intent = getIntent();
        // The name and photo lists are read by the same index as the id lists, so each must be at
        // least as long as its id list, or get(i) throws IndexOutOfBoundsException.
        bumenid = intent.getIntegerArrayListExtra("bumenid");
        List<String> bumenname = intent.getStringArrayListExtra("bumenname");
        yuangongid = intent.getIntegerArrayListExtra("yuangongid");
        List<String> yuangongname = intent.getStringArrayListExtra("yuangongname");
        List<String> yuangongphoto = intent.getStringArrayListExtra("yuangongphoto");

        // A null id list leaves the section with the visibility the layout gives it, while an
        // empty list hides it explicitly.
        if (bumenid != null) {
            if (bumenid.size() != 0) {
                bumen.setVisibility(View.VISIBLE);
                for (int i = 0; i < bumenid.size(); i++) {
                    CityItem1 item = new CityItem1();
                    item.setName(bumenname.get(i));
                    item.setId(bumenid.get(i));
                    cityList1.add(item);
                }
                // The strip is built only after every item has been added, because setGridView1
                // sizes the grid from cityList1.size() at the moment it is called.
                setGridView1();
            } else {
                bumen.setVisibility(View.GONE);
            }
        }

        if (yuangongid != null) {
            if (yuangongid.size() != 0) {
                yuangong.setVisibility(View.VISIBLE);
                for (int i = 0; i < yuangongid.size(); i++) {
                    CityItem item = new CityItem();
                    item.setCityName(yuangongname.get(i));
                    item.setPhoto(yuangongphoto.get(i));
                    item.setEmpId(yuangongid.get(i));
                    cityList.add(item);
                }
                setGridView();
            } else {
                yuangong.setVisibility(View.GONE);
            }
        }
        // Registering last means broadcasts can only change the strips after the intent extras
        // have seeded them; onDestroy undoes this registration.
        registerMyReceiver();

    }

    private void setGridView() {
        // Worked example: three employees on a screen with density 2.0 give gridviewWidth = 3 *
        // 104 * 2 = 624 px and itemWidth = 100 * 2 / 2 = 100 px. The grid is therefore wider than
        // its columns together, leaving room for column spacing.
        int size = cityList.size();
        int length = 100;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * 104 * (density));
        int itemWidth = (int) (length * density / 2);
        // Width is set in pixels from the item count, while height fills the parent. Zero items
        // give a width of zero, but the callers only call this after adding at least one item, or
        // when a deselect has just removed one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(itemWidth); // 设置列表项宽
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per item keeps every selection on a single row instead of wrapping onto
        // further rows.
        gridView.setNumColumns(size); // 设置列数量=列表集合数
        // A fresh adapter is built over the live cityList on every rebuild, so the grid always
        // reflects the list as it stands when the method runs.
        GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(), cityList);
        gridView.setAdapter(adapter);
    }

    private void setGridView1() {
        // Same sizing as setGridView, applied to the department strip; for example, two
        // departments at density 3.0 give 2 * 104 * 3 = 624 px wide with 150 px columns.
        int size = cityList1.size();
        int length = 100;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * 104 * (density));
        int itemWidth = (int) (length * density / 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView1.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView1.setColumnWidth(itemWidth); // 设置列表项宽
        gridView1.setStretchMode(GridView.NO_STRETCH);
        gridView1.setNumColumns(size); // 设置列数量=列表集合数
        GridViewAdapter1 adapter = new GridViewAdapter1(getApplicationContext(), cityList1);
        gridView1.setAdapter(adapter);
    }

    /**
     * Linear scan of the employee strip by empId, used to avoid adding a search pick twice and to
     * decide whether an incoming id should still show as checked.
     */
    private boolean stripHoldsEmployee(int empId) {
        for (CityItem item : cityList) {
            if (item.getEmpId() == empId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Department counterpart of stripHoldsEmployee, matching on CityItem1.getId().
     */
    private boolean stripHoldsDepartment(int id) {
        for (CityItem1 item : cityList1) {
            if (item.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here means the next gather loop starts from empty lists when the user comes
        // back to this screen after another activity.
        departmentNames.clear();
        departmentIds.clear();
        employeeNames.clear();
        employeePhotos.clear();
        employeeIds.clear();
    }

    //广播接收器
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both strips are emptied before reading the broadcast, so the lists it carries
            // replace the current selection rather than add to it.
            cityList.clear();
            cityList1.clear();

            // Overwriting the id fields changes which rows the adapters check again on their next
            // bind.
            bumenid = intent.getIntegerArrayListExtra("bumenid");
            List<String> bumenname = intent.getStringArrayListExtra("bumenname");
            yuangongid = intent.getIntegerArrayListExtra("yuangongid");
            List<String> yuangongname = intent.getStringArrayListExtra("yuangongname");
            List<String> yuangongphoto = intent.getStringArrayListExtra("yuangongphoto");

            if (bumenid != null) {
                if (bumenid.size() != 0) {
                    bumen.setVisibility(View.VISIBLE);
                    for (int i = 0; i < bumenid.size(); i++) {
                        CityItem1 item = new CityItem1();
                        item.setName(bumenname.get(i));
                        item.setId(bumenid.get(i));
                        cityList1.add(item);
                    }
                    setGridView1();
                } else {
                    bumen.setVisibility(View.GONE);
                }
            }

            if (yuangongid != null) {
                if (yuangongid.size() != 0) {
                    yuangong.setVisibility(View.VISIBLE);
                    for (int i = 0; i < yuangongid.size(); i++) {
                        CityItem item = new CityItem();
                        item.setCityName(yuangongname.get(i));
                        item.setPhoto(yuangongphoto.get(i));
                        item.setEmpId(yuangongid.get(i));
                        cityList.add(item);
                    }
                    setGridView();
                } else {
                    yuangong.setVisibility(View.GONE);
                }
            }
        }
    }

    //自定义广播注册
    public void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        // The filter matches only the wenjianzibumen action, which is the same action this screen
        // sends when it closes through back or text_fanhui.
        IntentFilter filter = new IntentFilter();
        // Priority 1000 only decides this receiver's place among receivers of ordered broadcasts
        // for this action.
        filter.setPriority(1000);
        filter.addAction("wenjianzibumen");
        registerReceiver(mMyReceiver, filter);
    }

    /**
     * 在Activity销毁前反注册广播接收器
     */
    @Override
    public void onDestroy() {
        // Pairs with registerMyReceiver in onCreate; the receiver must be registered exactly once
        // before this runs, or unregisterReceiver throws IllegalArgumentException.
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the back key is handled here; every other key goes to the superclass so its default
        // behaviour is kept.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                Intent intent = new Intent("wenjianzibumen");
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(getPackageName());
                // Employees are flattened into three parallel lists and departments into two, in
                // strip order, so a receiver can rebuild each entry by index.
                for (int b = 0; b < cityList.size(); b++) {
                    employeeNames.add(cityList.get(b).getCityName());
                    employeePhotos.add(cityList.get(b).getPhoto());
                    employeeIds.add(cityList.get(b).getEmpId());
                }
                for (int b = 0; b < cityList1.size(); b++) {
                    departmentNames.add(cityList1.get(b).getName());
                    departmentIds.add(cityList1.get(b).getId());
                }
                intent.putStringArrayListExtra("bumenname", departmentNames);
                intent.putIntegerArrayListExtra("bumenid", departmentIds);
                intent.putStringArrayListExtra("yuangongphoto", employeePhotos);
                intent.putStringArrayListExtra("yuangongname", employeeNames);
                intent.putIntegerArrayListExtra("yuangongid", employeeIds);
                sendBroadcast(intent);
                // Both onBackPressed and finish are called after sending, so the screen closes
                // whether or not the default back handling finishes it.
                WenjianjiagouActivity.this.onBackPressed();
                WenjianjiagouActivity.this.finish();
                // Returning true marks the back key as consumed.
                result = true;
            }
            break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        textView21 = (TextView) findViewById(R.id.textView21);
        view = (TextView) findViewById(R.id.view);
        vier = (TextView)findViewById(R.id.vier);
        baocun = (TextView) findViewById(R.id.baocun);
        // Save returns the selection to the caller as an activity result instead of a broadcast.
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int b = 0; b < cityList.size(); b++) {
                    employeeNames.add(cityList.get(b).getCityName());
                    employeePhotos.add(cityList.get(b).getPhoto());
                    employeeIds.add(cityList.get(b).getEmpId());
                }
                for (int b = 0; b < cityList1.size(); b++) {
                    departmentNames.add(cityList1.get(b).getName());
                    departmentIds.add(cityList1.get(b).getId());
                }
                Bundle bundle1 = new Bundle();
                bundle1.putStringArrayList("bumenname", departmentNames);
                bundle1.putIntegerArrayList("bumenid", departmentIds);
                bundle1.putStringArrayList("yuangongphoto", employeePhotos);
                bundle1.putStringArrayList("yuangongname", employeeNames);
                bundle1.putIntegerArrayList("yuangongid", employeeIds);
                // The extras are added to this activity's own launch intent and that intent is
                // returned, so extras the caller supplied come back alongside the new lists, which
                // replace any with the same keys.
                setResult(RESULT_OK, getIntent().putExtras(bundle1));
                finish();
            }
        });
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same closing sequence as the back key in onKeyDown: gather both strips,
                // broadcast them inside the app package, then close.
                Intent intent = new Intent("wenjianzibumen");
                intent.setPackage(getPackageName());
                for (int b = 0; b < cityList.size(); b++) {
                    employeeNames.add(cityList.get(b).getCityName());
                    employeePhotos.add(cityList.get(b).getPhoto());
                    employeeIds.add(cityList.get(b).getEmpId());
                }
                for (int b = 0; b < cityList1.size(); b++) {
                    departmentNames.add(cityList1.get(b).getName());
                    departmentIds.add(cityList1.get(b).getId());
                }
                intent.putStringArrayListExtra("bumenname", departmentNames);
                intent.putIntegerArrayListExtra("bumenid", departmentIds);
                intent.putStringArrayListExtra("yuangongphoto", employeePhotos);
                intent.putStringArrayListExtra("yuangongname", employeeNames);
                intent.putIntegerArrayListExtra("yuangongid", employeeIds);
                sendBroadcast(intent);
                WenjianjiagouActivity.this.onBackPressed();
                WenjianjiagouActivity.this.finish();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Resets the scroll position to the top when the views are first wired.
        scrollView.smoothScrollTo(0, 0);

        list_bumen = (ListViewForScrollView) findViewById(R.id.list_bumen);//一级listview
        adapter = new MyAdapter(this);
        list_bumen.setAdapter(adapter);
        // A department row tap opens WenjianjiagouActivity1 for that department, carrying the
        // current selection so it can be extended there.
        list_bumen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WenjianjiagouActivity.this, WenjianjiagouActivity1.class);
                // Reads the id from list2 by row position, which requires the org reply to have
                // arrived; before that list2 is null.
                intent.putExtra("id", String.valueOf(list2.get(position).optString("id")));
                for (int b = 0; b < cityList.size(); b++) {
                    employeeNames.add(cityList.get(b).getCityName());
                    employeePhotos.add(cityList.get(b).getPhoto());
                    employeeIds.add(cityList.get(b).getEmpId());
                }
                for (int b = 0; b < cityList1.size(); b++) {
                    departmentNames.add(cityList1.get(b).getName());
                    departmentIds.add(cityList1.get(b).getId());
                }
                intent.putIntegerArrayListExtra("bumenid", departmentIds);
                intent.putStringArrayListExtra("bumenname", departmentNames);
                intent.putIntegerArrayListExtra("yuangongid", employeeIds);
                intent.putStringArrayListExtra("yuangongname", employeeNames);
                intent.putStringArrayListExtra("yuangongphoto", employeePhotos);
                // Request code 4 routes the result to onActivityResult, which forwards it to this
                // screen's own caller.
                startActivityForResult(intent, 4);
            }
        });
        list_yuangong = (ListViewForScrollView) findViewById(R.id.list_yuangong);//二级listview
        adapter1 = new MyAdapter1(this);
        list_yuangong.setAdapter(adapter1);

        list = (ListView) findViewById(R.id.list); //搜索listview
        adapter2 = new MyAdapter2(this);
        list.setAdapter(adapter2);
        mSearchBar = (SearchBarLayout) findViewById(R.id.SearchBarLayout);//搜索框
        mSearchBar.getEditor()
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Clearing the search text swaps back from the search results to the two
                        // hierarchy lists; non-empty text changes nothing here.
                        if (s.length() == 0) {
                            list_bumen.setVisibility(View.VISIBLE);
                            list_yuangong.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
        mSearchBar.getEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search only fires on an editor action with non-empty text; empty text falls
                // through to return true without a request.
                if (v.getText().toString().length() > 0) {
                    list.setVisibility(View.VISIBLE);
                    list_bumen.setVisibility(View.GONE);
                    list_yuangong.setVisibility(View.GONE);
                    try {
                        // companyId comes from the config SharedPreferences and falls back to 0
                        // when never stored, the same lookup getFromServer uses.
                        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                        int companyId = sp.getInt("companyId", 0);
                        js_request.put("companyId", companyId);
                        js_request.put("realName", v.getText().toString());
                        // The request runs asynchronously, and its reply calls Analysis2, which
                        // refreshes the search list.
                        getFromServer1();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true consumes every editor action, including ones that send no search.
                return true;
            }
        });
        //搜索后点击监听
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The views switch back to the hierarchy before the duplicate check, so tapping an
                // employee already in the strip still closes the search results.
                list.setVisibility(View.GONE);
                list_bumen.setVisibility(View.VISIBLE);
                list_yuangong.setVisibility(View.VISIBLE);
                yuangong.setVisibility(View.VISIBLE);
                // Search entries identify people by id, while employee rows use empId; the code
                // treats the two values as the same identifier.
                int pickedId = list1.get(position).optInt("id");
                if (stripHoldsEmployee(pickedId)) {
                    return;
                }
                CityItem item = new CityItem();
                item.setCityName(list1.get(position).optString("realName"));
                item.setPhoto(list1.get(position).optString("photo"));
                item.setEmpId(pickedId);
                cityList.add(item);
                // The search pick is mirrored into the employee list only once list3 has loaded.
                // Every row whose empId matches is marked, keyed by its position, which matches
                // the adapter1 row because setItem copied list3 in order.
                if (list3 != null) {
                    for (int i = 0; i < list3.size(); i++) {
                        if (list3.get(i).optInt("empId") == pickedId) {
                            orearMenus.put(i, true);
                        }
                    }
                    adapter1.notifyDataSetChanged();
                }
                // The strip is rebuilt after the add so the new person shows at once.
                setGridView();
            }
        });

        bumen = (LinearLayout) findViewById(R.id.bumen);
        yuangong = (LinearLayout) findViewById(R.id.yuangong);

        gridView = (GridView) findViewById(R.id.grid);
        gridView1 = (GridView) findViewById(R.id.grid1);
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CitySelectorActivity2 with the full current selection under request code
                // 4.
                Intent intent = new Intent(WenjianjiagouActivity.this, CitySelectorActivity2.class);
                for (int b = 0; b < cityList.size(); b++) {
                    employeeNames.add(cityList.get(b).getCityName());
                    employeePhotos.add(cityList.get(b).getPhoto());
                    employeeIds.add(cityList.get(b).getEmpId());
                }
                for (int b = 0; b < cityList1.size(); b++) {
                    departmentNames.add(cityList1.get(b).getName());
                    departmentIds.add(cityList1.get(b).getId());
                }
                intent.putIntegerArrayListExtra("bumenid", departmentIds);
                intent.putStringArrayListExtra("bumenname", departmentNames);
                intent.putIntegerArrayListExtra("yuangongid", employeeIds);
                intent.putStringArrayListExtra("yuangongname", employeeNames);
                intent.putStringArrayListExtra("yuangongphoto", employeePhotos);
                startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, such as a plain back from the child without a result, leaves this screen open
        // and unchanged.
        if (data != null) {
            switch (requestCode) {
                // Any non-null data under request code 4 is copied key by key into this screen's
                // own result and the screen closes, passing the child's selection straight up to
                // this screen's caller. The result code is not examined.
                case 4: {
                    Bundle bundle2 = data.getExtras();
                    ArrayList<String> bumenname = bundle2.getStringArrayList("bumenname");
                    ArrayList<Integer> bumenid = bundle2.getIntegerArrayList("bumenid");
                    ArrayList<String> yuangongphoto = bundle2.getStringArrayList("yuangongphoto");
                    ArrayList<String> yuangongname = bundle2.getStringArrayList("yuangongname");
                    ArrayList<Integer> yuangongid = bundle2.getIntegerArrayList("yuangongid");

                    Bundle bundle3 = new Bundle();
                    bundle3.putIntegerArrayList("bumenid",bumenid);
                    bundle3.putStringArrayList("bumenname",bumenname);
                    bundle3.putIntegerArrayList("yuangongid",yuangongid);
                    bundle3.putStringArrayList("yuangongname",yuangongname);
                    bundle3.putStringArrayList("yuangongphoto", yuangongphoto);
                    // As with save, the extras go onto this activity's launch intent and replace
                    // any earlier values under the same keys.
                    setResult(RESULT_OK, getIntent().putExtras(bundle3));
                    finish();
                }
                default:
                    break;
            }
        }
    }


    /**
     * Loads the company's department and employee tree once per onCreate. It posts {"companyId":
     * n} as JSON to App.jiekou plus org/orgs and fills both lists and the company title from a
     * single reply.
     */
    public void getFromServer() {
        // 创建requestParams对象，封装请求参数
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = sp.getInt("companyId", 0);
        try {
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 1、接口地址
        RequestParams params = new RequestParams(App.jiekou + "org/orgs");
        // With setAsJsonContent(true) the body set on the next line is sent as JSON content and
        // not as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // 4、发送请求 第一个参数是请求的参数，第二个是请求的回调
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {//将数据打印到日志
                Log.i("chenggong", responseInfo.toString());
                try {
                    list2 = Analysis(responseInfo);
                    list3 = Analysis1(responseInfo);
                    Analysis0(responseInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, so the lists stay empty and the screen shows just the
                // strips seeded from the intent.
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
     * Parses orgInfo[0].orgs into list2 and pushes it into the department adapter. It returns the
     * list, and onSuccess assigns it to list2 a second time.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // list2 is replaced before parsing begins, so if a later line throws, it holds only the
        // entries read so far while the adapter still shows the previous rows.
        list2 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("orgInfo");
        // Only the first orgInfo element is read; an empty orgInfo array makes getJSONObject(0)
        // throw JSONException.
        JSONArray orgs1 = orgInfo.getJSONObject(0).getJSONArray("orgs");
        // The department header is shown only when at least one department exists.
        if(orgs1.length() == 0){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject info = orgs1.getJSONObject(i);
            // The getString and getInt reads throw JSONException when a key is missing or cannot
            // be converted, so one incomplete entry aborts the whole parse before adapter.setItem
            // is reached.
            String name = info.getString("name");
            String parentName = info.getString("parentName");
            int id = info.getInt("id");
            int parentType = info.getInt("parentType");
            int parentId = info.getInt("parentId");
            list2.add(info);
        }
        // setItem also resets the department check map for the new rows.
        adapter.setItem(list2);
        return list2;
    }

    /**
     * Parses orgInfo[0].emps into list3 and loads it into the employee adapter, which also resets
     * the shared checked-state map for those positions.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list3 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("orgInfo");
        JSONArray orgs1 = orgInfo.getJSONObject(0).getJSONArray("emps");
        if(orgs1.length() == 0){
            vier.setVisibility(View.GONE);
        }else{
            vier.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject info = orgs1.getJSONObject(i);
            String empName = info.getString("empName");
            // photo is read with optString, so a missing photo gives an empty string and does not
            // abort the parse; empName and empId must be present.
            String photo = info.optString("photo");
            int empId = info.getInt("empId");
            list3.add(info);
        }
        adapter1.setItem(list3);
        return list3;
    }

    /**
     * Reads orgInfo[0].company and puts its name into textView21; optString gives an empty title
     * when the name is absent, while a missing company object throws.
     */
    public void Analysis0(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("orgInfo");
        JSONObject orgs1 = orgInfo.getJSONObject(0).getJSONObject("company");
        String name = orgs1.optString("name");
        String companyId = orgs1.optString("companyId");
        int id = orgs1.optInt("id");
        textView21.setText(name);
    }

    //person 人员选择列表
    public class MyAdapter1 extends BaseAdapter {
        /**
         * Own copy of the rows; setItem fills it with addAll, so later changes to list3 do not
         * reach what this adapter shows.
         */
        private List<JSONObject> arrayList = new ArrayList<>();

        public MyAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        private LayoutInflater mInflater;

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

        /**
         * The check map entries are reset before the rows are appended, so each position has a
         * Boolean entry before getView unboxes it.
         */
        public void addItem1(List<JSONObject> list3) {
            if (list3 != null) {
                initSelects1(list3, false);
                arrayList.addAll(list3);
                notifyDataSetChanged();
            }
        }

        /**
         * Replaces the rows. The shared map is not cleared: only keys 0 to n-1 are reset, and keys
         * from a longer earlier list remain.
         */
        public void setItem(List<JSONObject> list3) {
            arrayList.clear();
            addItem1(list3);
        }

        /**
         * 初始化数据，默认都为没选中的
         */
        public void initSelects1(List<JSONObject> list3, boolean bo) {
            // 初始化选中记录都为false
            for (int i = 0; i < list3.size(); i++) {
                // Writes into the activity-level orearMenus, the same map the search click handler
                // marks.
                orearMenus.put(i, bo);
            }
        }

        /**
         * 获取第一个选中员工的姓名
         */
        public String getSelects() {
            // Returns the empName of the first checked key in the map's iteration order, or null
            // when nothing is checked. Every checked key must index a row of arrayList.
            Set<Integer> keys = orearMenus.keySet();
            String ems = null;
            for (Integer k : keys) {
                if (orearMenus.get(k)) {
                    try {
                        ems = arrayList.get(k).getString("empName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return ems;
        }
        /**
         * Same walk as getSelects, returning the empId of the first checked row, or 0 when none is
         * checked.
         */
        public int getSelects1() {
            Set<Integer> keys = orearMenus.keySet();
            int empId = 0;
            for (Integer k : keys) {
                if (orearMenus.get(k)) {
                    try {
                        empId = arrayList.get(k).getInt("empId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return empId;
        }
        /**
         * Collects the empName of every checked row in the map's iteration order; a row whose
         * lookup throws JSONException is logged and left out.
         */
        public List<String> getSelects11() {
            Set<Integer> keys = orearMenus.keySet();
            List<String> ems = new ArrayList<String>();
            for (Integer k : keys) {
                if (orearMenus.get(k)) {
                    try {
                        ems.add(arrayList.get(k).getString("empName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return ems;
        }
        /**
         * Collects the empId of every checked row; the result has the same order and length as
         * getSelects11 when no lookup fails.
         */
        public List<Integer> getSelects22() {
            Set<Integer> keys = orearMenus.keySet();
            List<Integer> empId = new ArrayList<Integer>();
            for (Integer k : keys) {
                if (orearMenus.get(k)) {
                    try {
                        empId.add(arrayList.get(k).getInt("empId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return empId;
        }
        /**
         * Photo of the first checked row, or null; getString throws for a row without a photo key,
         * and that row is then logged and null returned.
         */
        public String getSelects3() {
            Set<Integer> keys = orearMenus.keySet();
            String photo = null;
            for (Integer k : keys) {
                if (orearMenus.get(k)) {
                    try {
                        photo = arrayList.get(k).getString("photo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return photo;
        }
        /**
         * Photos of every checked row, in the same key order as getSelects11.
         */
        public List<String> getSelects33() {
            Set<Integer> keys = orearMenus.keySet();
            List<String> photo = new ArrayList<String>();
            for (Integer k : keys) {
                if (orearMenus.get(k)) {
                    try {
                        photo.add(arrayList.get(k).getString("photo"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return photo;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The holder is stored in an activity field shared by every call, so the click
                // listener captures finalHolder below to keep the holder for this row.
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_jiagou1, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.mei = (CheckBox) convertView.findViewById(R.id.mei);
                holder.mei1 = (CheckBox) convertView.findViewById(R.id.mei1);
                holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ViewHolder finalHolder = holder;
            // The whole row is the click target; the checkbox's state is then set from the map
            // rather than left to its own toggle.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxing get(position) requires an entry for this position, which
                    // initSelects1 provides for every row.
                    orearMenus.put(position, !orearMenus.get(position));
                    if (orearMenus.get(position).equals(true)) {
                        finalHolder.mei.setChecked(true);
                    } else {
                        finalHolder.mei.setChecked(false);
                    }
                    yuangong.setVisibility(View.VISIBLE);
                    CityItem item = new CityItem();
                    if (orearMenus.get(position).equals(true)) {
                        item.setCityName(arrayList.get(position).optString("empName"));
                        item.setPhoto(arrayList.get(position).optString("photo"));
                        item.setEmpId(arrayList.get(position).optInt("empId"));
                        // Checking a row appends its employee to the strip and rebuilds it at
                        // once.
                        cityList.add(item);
                        setGridView();
                    } else {
                        // Unchecking removes every strip entry with this empId; i-- steps back
                        // after each removal, so the entry that slides into slot i is also tested.
                        for (int i = 0; i < cityList.size(); i++) {
                            if (arrayList.get(position).optInt("empId") == cityList.get(i).getEmpId()) {
                                cityList.remove(i);
                                i--;
                            }
                        }
                        setGridView();
                    }
                }
            });

            // The checkbox of a reused view is reset from the map for this position before the
            // photo and name are bound.
            finalHolder.mei.setChecked(orearMenus.get(position));
            String photo = arrayList.get(position).optString("photo");
            // optString gives an empty string for a missing photo, which selects the bundled
            // placeholder instead of loading an image.
            if (photo.equals("")) {
                holder.imageView3.setImageResource(R.drawable.moren80);
            } else {
                // Remote photos are loaded with xUtils as circular images, with GIF animation
                // ignored.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setIgnoreGif(true)
                        .setCircular(true)
                        .build();
                x.image().bind(holder.imageView3, photo, imageOptions);
            }
            holder.text_name.setText(arrayList.get(position).optString("empName"));
            // Employees whose id came in through yuangongid and who are still in the strip are
            // marked checked again every time their row is bound, and the map is updated to match.
            if (yuangongid != null) {
                // Example: yuangongid holds 7 and the strip still holds empId 7, so binding that
                // row checks it and writes true into the map. Once 7 has been removed from the
                // strip, the row keeps the state the map already holds.
                for (int i = 0; i < yuangongid.size(); i++) {
                    if (arrayList.get(position).optInt("empId") == yuangongid.get(i)
                            && stripHoldsEmployee(yuangongid.get(i))) {
                        holder.mei.setChecked(true);
                        orearMenus.put(position, true);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Holder for employee rows; the second checkbox is looked up but not used by getView.
     */
    public final static class ViewHolder {
        public TextView text_name;
        public CheckBox mei;
        public CheckBox mei1;
        public ImageView imageView3;
    }

    //part
    public class MyAdapter extends BaseAdapter {
        /**
         * Department rows for list_bumen, filled from list2 by setItem.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        /**
         * This map shadows the activity's orearMenus, so department check states stay separate
         * from employee check states even though both are keyed by position.
         */
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        private LayoutInflater mInflater;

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

        /**
         * Resets this adapter's own map for the incoming positions before appending, so every row
         * has an entry before getView unboxes it.
         */
        public void addItem1(List<JSONObject> list2) {
            if (list2 != null) {
                initSelects1(list2, false);
                arrayList.addAll(list2);
                notifyDataSetChanged();
            }
        }

        public void setItem(List<JSONObject> list2) {
            arrayList.clear();
            addItem1(list2);
        }

        /**
         * 初始化数据，默认都为没选中的
         */
        public void initSelects1(List<JSONObject> list2, boolean bo) {
            // 初始化选中记录都为false
            for (int i = 0; i < list2.size(); i++) {
                orearMenus.put(i, bo);
            }
        }

        /**
         * 获取选中的一级菜单
         */
        public String getSelects() {
            // Name of the first checked department in the map's key order, or null when none is
            // checked.
            Set<Integer> keys = orearMenus.keySet();
            String name = null;
            for (Integer k : keys) {
                if (orearMenus.get(k)) {
                    try {
                        name = arrayList.get(k).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return name;
        }

        /**
         * Names of all checked departments, in the map's key order.
         */
        public List<String> getSelects11() {
            Set<Integer> keys = orearMenus.keySet();
            List<String> name = new ArrayList<String>();
            for (Integer k : keys) {
                if (orearMenus.get(k)) {
                    try {
                        name.add(arrayList.get(k).getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return name;
        }


        /**
         * id of the first checked department, or 0 when none is checked.
         */
        public int getSelects1() {
            Set<Integer> keys = orearMenus.keySet();
            int id = 0;
            for (Integer k : keys) {
                if (orearMenus.get(k)) {
                    try {
                        id = arrayList.get(k).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return id;
        }
        /**
         * ids of all checked departments, in the same order as getSelects11.
         */
        public List<Integer> getSelects22() {
            Set<Integer> keys = orearMenus.keySet();
            List<Integer> id = new ArrayList<Integer>();
            for (Integer k : keys) {
                if (orearMenus.get(k)) {
                    try {
                        id.add(arrayList.get(k).getInt("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // This adapter keeps its holder in a local variable rather than the shared activity
            // field used by MyAdapter1.
            final ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.item_bumen1, null);
                holder.textView46 = (TextView) convertView.findViewById(R.id.textView46);
                holder.mei = (CheckBox) convertView.findViewById(R.id.mei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            final ViewHolder1 finalHolder1 = holder;
            try {
                // Only the checkbox toggles the selection here, which leaves the row click free to
                // open the sub-department screen.
                holder.mei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map entry is flipped and the checkbox then forced to match it,
                        // keeping the two consistent.
                        orearMenus.put(position, !orearMenus.get(position));

                        if (orearMenus.get(position).equals(true)) {
                            finalHolder1.mei.setChecked(true);
                        } else {
                            finalHolder1.mei.setChecked(false);
                        }

                        // Checking adds a CityItem1 with this row's name and id to the strip;
                        // unchecking removes entries with the same id, and the strip is rebuilt in
                        // both cases.
                        bumen.setVisibility(View.VISIBLE);
                        CityItem1 item = new CityItem1();
                        if (orearMenus.get(position).equals(true)) {
                            item.setName(arrayList.get(position).optString("name"));
                            item.setId(arrayList.get(position).optInt("id"));
                            cityList1.add(item);
                            setGridView1();

                        } else {
                            for (int i = 0; i < cityList1.size(); i++) {
                                if (arrayList.get(position).optInt("id") == cityList1.get(i).getId()) {
                                    cityList1.remove(i);
                                }
                            }
                            setGridView1();
                        }
                    }
                });

                // The checkbox is set from the map before getString runs, so a row missing its
                // name still shows the right check state.
                holder.mei.setChecked(orearMenus.get(position));
                holder.textView46.setText(arrayList.get(position).getString("name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Departments whose id came in through bumenid and that are still in the strip are
            // marked checked again every time their row is bound, and the map is updated to match.
            if (bumenid != null) {
                // Same check-again rule as the employee adapter: a department with an incoming id
                // that is still in the strip shows as checked and is recorded as true in this
                // adapter's map.
                for (int i = 0; i < bumenid.size(); i++) {
                    if (arrayList.get(position).optInt("id") == bumenid.get(i)
                            && stripHoldsDepartment(bumenid.get(i))) {
                        holder.mei.setChecked(true);
                        orearMenus.put(position, true);
                    }
                }
            }
            return convertView;
        }
    }

    public final class ViewHolder1 {
        private TextView textView46;
        public CheckBox mei;
    }

    /**
     * Search results adapter; it shows a photo and realName for each employee found.
     */
    private class MyAdapter2 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter2(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list1) {
            // The adapter keeps the list it is given by reference; Analysis2 passes a new list on
            // each reply.
            this.arrayList = list1;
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
            ViewHolder2 holder;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = mInflater.inflate(R.layout.arrayadapter_sousuo1, null);
                holder.jilu = (TextView) convertView.findViewById(R.id.jilu);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            try {
                // Missing photos fall back to the placeholder, otherwise the circular image is
                // loaded as in the employee list.
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageView.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView, photo, imageOptions);
                }
                // getString throws when realName is missing, and the text view then keeps whatever
                // a reused view last showed.
                holder.jilu.setText(arrayList.get(position).getString("realName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public class ViewHolder2 {
        public TextView jilu;
        public ImageView imageView;
    }

    /**
     * 网络数据请求，搜索员工
     */
    public void getFromServer1() {
        // 1、接口地址
        RequestParams params = new RequestParams(App.jiekou + "employee/findEmployee");
        params.setAsJsonContent(true);
        // The body is the shared js_request, so it carries the companyId and realName set just
        // before the call.
        params.setBodyContent(js_request.toString());
        // 4、发送请求 第一个参数是请求的参数，第二个是请求的回调
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {//将数据打印到日志
                Log.i("chenggong", responseInfo.toString());
                try {
                    // A malformed reply is logged and list1 keeps the entries parsed so far,
                    // because Analysis2 replaces list1 before reading.
                    list1 = Analysis2(responseInfo);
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

    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        // Parses the top-level employees array; all fields are read with opt getters, so only a
        // missing employees array aborts the parse.
        list1 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("employees");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject info = orgInfo.getJSONObject(i);
            String realName = info.optString("realName");
            String photo = info.optString("photo");
            String id = info.optString("id");
            list1.add(info);
        }
        // The search list is refreshed here, and list1 is the list the click handler indexes.
        adapter2.setdata(list1);
        return list1;
    }

    /**
     * One entry of the employee strip: display name, photo address and empId; equality checks
     * elsewhere compare only empId.
     */
    public class CityItem {
        private String cityName;
        private String photo;
        private int empId;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getEmpId() {
            return empId;
        }

        public void setEmpId(int empId) {
            this.empId = empId;
        }
    }

    /**
     * Draws the employee strip; the name goes in the text view and the photo in the image view.
     */
    public class GridViewAdapter extends BaseAdapter {
        List<CityItem> list = new ArrayList<CityItem>();
        private LayoutInflater mInflater;

        public GridViewAdapter(Context context, List<CityItem> cityList) {
            // The adapter holds the list object it is given, so it reads the strip as it is at
            // each getView call.
            list = cityList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder3 holder;
            if (convertView == null) {
                holder = new ViewHolder3();
                convertView = mInflater.inflate(R.layout.gridview1, null);
                holder.tvCity = (TextView) convertView.findViewById(R.id.name);
                holder.im = (ImageView) convertView.findViewById(R.id.photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder3) convertView.getTag();
            }
            CityItem city = list.get(position);
            holder.tvCity.setText(city.getCityName());
            String photo = city.getPhoto();
            // An empty photo shows the larger placeholder used by the strip, not the one used in
            // the lists.
            if (photo.equals("")) {
                holder.im.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setIgnoreGif(true)
                        .setCircular(true)
                        .build();
                x.image().bind(holder.im, photo, imageOptions);
            }
            return convertView;
        }
    }

    /**
     * Holder shared by both strip adapters: the employee strip fills tvCity and im, and the
     * department strip fills tvCity and the photo text view.
     */
    public class ViewHolder3 {
        public TextView tvCity;
        public TextView photo;
        public ImageView im;
    }

    /**
     * One entry of the department strip: name and id, with id used for the presence checks.
     */
    public class CityItem1 {
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Draws the department strip, where the picture slot holds text taken from the name instead of
     * an image.
     */
    public class GridViewAdapter1 extends BaseAdapter {
        List<CityItem1> list = new ArrayList<CityItem1>();
        private LayoutInflater mInflater;

        public GridViewAdapter1(Context context, List<CityItem1> cityList1) {
            list = cityList1;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder3 holder1;
            if (convertView == null) {
                holder1 = new ViewHolder3();
                convertView = mInflater.inflate(R.layout.gridview2, null);
                holder1.tvCity = (TextView) convertView.findViewById(R.id.name);
                holder1.photo = (TextView) convertView.findViewById(R.id.photo);
                convertView.setTag(holder1);
            } else {
                holder1 = (ViewHolder3) convertView.getTag();
            }
            CityItem1 city = list.get(position);
            holder1.tvCity.setText(city.getName());
            // Example: a one-character name gives Math.min(2, 1) = 1, so substring(0, 1) shows it
            // whole, while a five-character name shows its first two characters. The length test
            // skips the substring for an empty name.
            if (holder1.tvCity.getText().toString().length() != 0) {
                String shownName = holder1.tvCity.getText().toString();
                // 头像位置显示名称的前两个字
                holder1.photo.setText(shownName.substring(0, Math.min(2, shownName.length())));
            }
            return convertView;
        }
    }
}
