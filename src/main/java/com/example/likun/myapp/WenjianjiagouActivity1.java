/*
 * Lets the user browse one level of a server-side org tree and collect picks from it. The "id"
 * extra selects the node. The node's child orgs fill list_bumen and its emps fill list_yuangong,
 * and a search mode swaps both for the results list. Picks live in cityList (yuangong) and
 * cityList1 (bumen), and each is shown as a one-row horizontal GridView. Picks travel in three
 * ways: as extras to a child screen opened with request code 4, as a result passed back up through
 * onActivityResult and setResult, or as a "wenjianzibumen" broadcast that makes MyReceiver in
 * other instances replace their own picks. intview must run before any server reply or extra is
 * handled, since both write into the views and adapters it creates.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * One instance per tree level. Tapping a child org row stacks another instance of this same class,
 * so several instances can be alive and registered for the broadcast at once.
 */
public class WenjianjiagouActivity1 extends AppCompatActivity {

    private TextView text_fanhui;
    private TextView textView21;
    private TextView view;
    private TextView vier;
    private TextView baocun;

    private TextView text;
    private ListViewForScrollView list_yuangong;
    private ListViewForScrollView list_bumen;
    private ListView list;

    /**
     * Search results parsed by Analysis2. The results list's click handler indexes this list with
     * the tapped position, so it must stay in the same order as adapter2's data.
     */
    private List<JSONObject> list1 = null;
    /**
     * Child orgs parsed by Analysis. The list_bumen click handler reads the tapped row's "id" from
     * here, and this works because MyAdapter.setItem copies the list in the same order.
     */
    private List<JSONObject> list2 = null;
    private List<JSONObject> list3 = null;
    /**
     * Request body for the employee search. The same object is reused for every search, and each
     * put overwrites the "companyId" and "realName" keys of the previous search.
     */
    private JSONObject js_request = new JSONObject();
    private SearchBarLayout mSearchBar;
    private int count = 0;
    private StringBuffer stringBuffer = new StringBuffer();
    private StringBuffer stringBuffer1 = new StringBuffer();
    private StringBuffer stringBuffer2 = new StringBuffer();
    /**
     * Written by MyAdapter1.getView on every bind. Because any row's bind replaces it, that method
     * copies it into a final local before building the click listener.
     */
    private ViewHolder holder;
    /**
     * These five lists are the outgoing payload. They are cleared in onResume and filled from
     * cityList and cityList1 just before each send, and the lists for one kind share an index:
     * entry i of the names, photos and ids lists all describe the same pick.
     */
    private ArrayList<String> yuangongNames = new ArrayList<String>();
    private ArrayList<String> yuangongPhotos = new ArrayList<String>();
    private ArrayList<Integer> yuangongIds = new ArrayList<Integer>();

    private ArrayList<String> bumenNames = new ArrayList<String>();
    private ArrayList<Integer> bumenIds = new ArrayList<Integer>();

    private MyAdapter1 adapter1;
    private MyAdapter adapter;
    private MyAdapter2 adapter2;

    private ScrollView scrollView;
    private LinearLayout bumen;
    private LinearLayout yuangong;
    private GridView gridView;
    private GridView gridView1;
    private TextView queding;

    /**
     * Checked flags for MyAdapter1 rows, keyed by row position. MyAdapter declares its own map
     * with the same name, so this one serves only the yuangong list.
     */
    private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();
    /**
     * Current yuangong picks. GridViewAdapter holds this same list object rather than a copy, so
     * changes to it reach gridView once setGridView runs again.
     */
    private List<CityItem> cityList = new ArrayList<CityItem>();
    /**
     * Current bumen picks. GridViewAdapter1 holds this same list object, so setGridView1 must run
     * after every change for gridView1 to show it.
     */
    private List<CityItem1> cityList1 = new ArrayList<CityItem1>();


    /**
     * Last bumen id list taken from the intent or a broadcast. The adapters only mark rows as
     * checked from the pick lists while the matching field is non-null.
     */
    private List<Integer> bumenid;
    private List<Integer> yuangongid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenjianjiagou1);

        intview();
        getFromServer();

        Intent intent = getIntent();
        // The extras are parallel lists. bumenname must have at least as many entries as bumenid,
        // and the yuangong name and photo lists at least as many as yuangongid, or get(i) throws.
        // When a list is absent, the matching panel keeps its visibility from the layout.
        bumenid = intent.getIntegerArrayListExtra("bumenid");
        List<String> bumenname = intent.getStringArrayListExtra("bumenname");
        yuangongid = intent.getIntegerArrayListExtra("yuangongid");
        List<String> yuangongname = intent.getStringArrayListExtra("yuangongname");
        List<String> yuangongphoto = intent.getStringArrayListExtra("yuangongphoto");
        if (bumenid != null) {
            // An empty list hides the panel; a non-empty one shows it and builds one pick per
            // entry. For example, ids [7, 9] with names ["A", "B"] give two CityItem1 picks and a
            // two-column gridView1.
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

        // Registered last, after the views exist, because MyReceiver writes to bumen, yuangong and
        // both grids.
        registerMyReceiver();

    }

    /**
     * Sizes gridView so every pick sits in one row that is wider than the screen when needed. Each
     * column is given 100 dp plus 4 dp of spacing for the total width, but the column width itself
     * is half of 100 dp. With density 2.0 and three picks, the grid is 3 × 104 × 2 = 624 px wide
     * and each column is 100 × 2 / 2 = 100 px.
     */
    private void setGridView() {
        int size = cityList.size();
        int length = 100;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // The (int) casts truncate; for example, density 1.5 with one pick gives 156 px.
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density / 2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(itemWidth); // 设置列表项宽
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per pick, so GridView never wraps items onto a second row.
        gridView.setNumColumns(size); // 设置列数量

        // A new adapter on every call is what makes the grid redraw after cityList changes. It
        // wraps the live cityList, not a snapshot.
        GridViewAdapter adapter = new GridViewAdapter(this.getApplicationContext(), cityList);
        gridView.setAdapter(adapter);
    }

    /**
     * Same layout math as setGridView, applied to gridView1 and cityList1.
     */
    private void setGridView1() {
        int size = cityList1.size();
        int length = 100;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density / 2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView1.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView1.setColumnWidth(itemWidth); // 设置列表项宽
        gridView1.setStretchMode(GridView.NO_STRETCH);
        gridView1.setNumColumns(size); // 设置列数量

        GridViewAdapter1 adapter = new GridViewAdapter1(this.getApplicationContext(), cityList1);
        gridView1.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        bumenNames.clear();
        bumenIds.clear();
        yuangongNames.clear();
        yuangongPhotos.clear();
        yuangongIds.clear();


    }

    private MyReceiver mMyReceiver;

    /**
     * The filter matches only the "wenjianzibumen" action. The senders in this class also call
     * setPackage, so those broadcasts reach only receivers inside this app.
     */
    public void registerMyReceiver() {

        mMyReceiver = new MyReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        mFilter.addAction("wenjianzibumen");
        registerReceiver(mMyReceiver, mFilter);

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }

    /**
     * Feeds the search results list. Each row shows a photo and the "realName" of one result
     * object.
     */
    private class MyAdapter2 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter2(Context context) {
            mInflater = LayoutInflater.from(context);
        }


        /**
         * Keeps the list object it is given rather than a copy, so list1 and this adapter share
         * the same data.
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
                convertView = mInflater.inflate(
                        R.layout.arrayadapter_sousuo1, null);
                holder.jilu = (TextView) convertView.findViewById(R.id.jilu);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            try {
                String photo = arrayList.get(position).optString("photo");

                // optString returns "" for a missing "photo" key, which selects the moren80
                // drawable. Any other value is loaded as a circular image with GIFs ignored.
                if (photo.equals("")) {

                    holder.imageView.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView, photo, options);
                }

                // getString throws when "realName" is missing. The catch then leaves whatever text
                // the recycled row view last held.
                holder.jilu.setText(arrayList.get(position).getString("realName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does what text_fanhui does: it broadcasts the current picks so registered
        // MyReceivers rebuild theirs, then ends this screen. Returning true consumes the key, and
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1 = new Intent("wenjianzibumen");
            for (int b = 0; b < cityList.size(); b++) {
                yuangongNames.add(cityList.get(b).getCityName());
                yuangongPhotos.add(cityList.get(b).getPhoto());
                yuangongIds.add(cityList.get(b).getEmpId());

            }
            for (int b = 0; b < cityList1.size(); b++) {
                bumenNames.add(cityList1.get(b).getName());
                bumenIds.add(cityList1.get(b).getId());
            }

            intent1.putStringArrayListExtra("bumenname", bumenNames);
            intent1.putIntegerArrayListExtra("bumenid", bumenIds);
            intent1.putStringArrayListExtra("yuangongphoto", yuangongPhotos);
            intent1.putStringArrayListExtra("yuangongname", yuangongNames);
            intent1.putIntegerArrayListExtra("yuangongid", yuangongIds);
            intent1.setPackage(getPackageName());
            // No setResult is called on this path. The parent therefore gets a null data intent in
            // onActivityResult, which it ignores, and the picks reach it only through the
            // broadcast.
            sendBroadcast(intent1);

            onBackPressed();

            finish();
            return true;

        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds every view and installs all click, text and editor handlers. The fields bumen,
     * yuangong, gridView and gridView1 are only bound near the end, but the handlers read them
     * only when they fire, after this method has returned.
     */
    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        textView21 = (TextView) findViewById(R.id.textView21);
        view = (TextView) findViewById(R.id.view);
        vier = (TextView) findViewById(R.id.vier);
        baocun = (TextView) findViewById(R.id.baocun);
        // Confirms the picks. It copies cityList and cityList1 into the payload lists and returns
        // them as the result of this screen.
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int b = 0; b < cityList.size(); b++) {
                    yuangongNames.add(cityList.get(b).getCityName());
                    yuangongPhotos.add(cityList.get(b).getPhoto());
                    yuangongIds.add(cityList.get(b).getEmpId());

                }
                for (int b = 0; b < cityList1.size(); b++) {
                    bumenNames.add(cityList1.get(b).getName());
                    bumenIds.add(cityList1.get(b).getId());

                }

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("bumenname", bumenNames);
                bundle.putIntegerArrayList("bumenid", bumenIds);
                bundle.putStringArrayList("yuangongphoto", yuangongPhotos);
                bundle.putStringArrayList("yuangongname", yuangongNames);
                bundle.putIntegerArrayList("yuangongid", yuangongIds);

                // Putting the extras into getIntent() means the result also carries the launching
                // extras, such as "id". Keys that already exist, like the incoming pick lists, are
                // overwritten with the current picks.
                setResult(RESULT_OK, WenjianjiagouActivity1.this.getIntent().putExtras(bundle));
                WenjianjiagouActivity1.this.finish();
            }
        });
        // Leaves this screen without a result. The picks are sent as a broadcast, so listening
        // instances replace their pick lists with this screen's picks.
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent("wenjianzibumen");
                for (int b = 0; b < cityList.size(); b++) {
                    yuangongNames.add(cityList.get(b).getCityName());
                    yuangongPhotos.add(cityList.get(b).getPhoto());
                    yuangongIds.add(cityList.get(b).getEmpId());

                }
                for (int b = 0; b < cityList1.size(); b++) {
                    bumenNames.add(cityList1.get(b).getName());
                    bumenIds.add(cityList1.get(b).getId());

                }

                intent1.putStringArrayListExtra("bumenname", bumenNames);
                intent1.putIntegerArrayListExtra("bumenid", bumenIds);
                intent1.putStringArrayListExtra("yuangongphoto", yuangongPhotos);
                intent1.putStringArrayListExtra("yuangongname", yuangongNames);
                intent1.putIntegerArrayListExtra("yuangongid", yuangongIds);
                intent1.setPackage(getPackageName());
                sendBroadcast(intent1);


                onBackPressed();

                finish();
            }
        });
        text = (TextView) findViewById(R.id.text);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Starts the page at the top.
        scrollView.smoothScrollTo(0, 0);
        list_bumen = (ListViewForScrollView) findViewById(R.id.list_bumen);
        adapter = new MyAdapter(this);
        list_bumen.setAdapter(adapter);
        // Drills into a child org. The tapped row's "id" comes from list2, and a new instance of
        // this activity is started with the current picks, so the child level starts with the same
        // selection.
        list_bumen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WenjianjiagouActivity1.this, WenjianjiagouActivity1.class);
                // The id is passed as a string because getFromServer reads it with getStringExtra
                // and parses it with Integer.valueOf.
                intent.putExtra("id", String.valueOf(list2.get(position).optString("id")));

                for (int b = 0; b < cityList.size(); b++) {
                    yuangongNames.add(cityList.get(b).getCityName());
                    yuangongPhotos.add(cityList.get(b).getPhoto());
                    yuangongIds.add(cityList.get(b).getEmpId());

                }
                for (int b = 0; b < cityList1.size(); b++) {
                    bumenNames.add(cityList1.get(b).getName());
                    bumenIds.add(cityList1.get(b).getId());

                }

                intent.putIntegerArrayListExtra("bumenid", bumenIds);
                intent.putStringArrayListExtra("bumenname", bumenNames);
                intent.putIntegerArrayListExtra("yuangongid", yuangongIds);

                intent.putStringArrayListExtra("yuangongname", yuangongNames);
                intent.putStringArrayListExtra("yuangongphoto", yuangongPhotos);
                // Request code 4 sends the child's confirmed result to onActivityResult, which
                // hands it up to this screen's own caller. That lets a confirmation at any depth
                // reach the first screen.
                startActivityForResult(intent, 4);
            }
        });
        list_yuangong = (ListViewForScrollView) findViewById(R.id.list_yuangong);
        adapter1 = new MyAdapter1(this);
        list_yuangong.setAdapter(adapter1);

        list = (ListView) findViewById(R.id.list);
        adapter2 = new MyAdapter2(this);
        list.setAdapter(adapter2);
        // Picking a search result leaves search mode and adds that person to cityList. The
        // result's "id" is compared with each pick's empId, and a person already picked is not
        // added again.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                list.setVisibility(View.GONE);
                list_bumen.setVisibility(View.VISIBLE);
                list_yuangong.setVisibility(View.VISIBLE);
                yuangong.setVisibility(View.VISIBLE);
                CityItem item = new CityItem();
                // Search results use "realName" and "id" where the org emps use "empName" and
                // "empId". Both are stored in the same CityItem fields, so a search pick and a
                // browse pick of the same person compare equal by empId.
                item.setCityName(list1.get(position).optString("realName"));
                item.setPhoto(list1.get(position).optString("photo"));
                item.setEmpId(list1.get(position).optInt("id"));
                boolean exists = false;
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).getEmpId() == item.getEmpId()) {
                        exists = true;
                    }
                }
                if (!exists) {
                    cityList.add(item);
                }
                // Redraws list_yuangong so its row for this person can show as checked. getView
                // does that only while yuangongid is non-null.
                adapter1.notifyDataSetChanged();
                setGridView();

            }
        });


        mSearchBar = (SearchBarLayout) findViewById(R.id.SearchBarLayout);
        mSearchBar.getEditor().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search text returns to browse mode. The old results stay in
                // adapter2 and are only hidden.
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
        // Runs a search on any editor action when the text is not empty. Returning true consumes
        // the action even when the text is empty.
        mSearchBar.getEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (v.getText().toString().length() > 0) {

                    list.setVisibility(View.VISIBLE);
                    list_bumen.setVisibility(View.GONE);
                    list_yuangong.setVisibility(View.GONE);
                    try {
                        // Mode 0 is MODE_PRIVATE. A missing "companyId" entry yields 0, which is
                        // still sent in the request.
                        SharedPreferences sharedPreferences = getSharedPreferences("config",
                                0);
                        int companyId = sharedPreferences.getInt("companyId", 0);
                        js_request.put("companyId", companyId);
                        js_request.put("realName", v.getText().toString());
                        getFromServer1();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                return true;
            }
        });


        // These panels are bound before onCreate reads the extras, and onCreate changes their
        // visibility right after intview returns.
        bumen = (LinearLayout) findViewById(R.id.bumen);
        yuangong = (LinearLayout) findViewById(R.id.yuangong);
        gridView = (GridView) findViewById(R.id.grid);
        gridView1 = (GridView) findViewById(R.id.grid1);
        queding = (TextView) findViewById(R.id.queding);


        // Sends the current picks on to CitySelectorActivity2. It uses request code 4, so a result
        // from there takes the same path up as a child level's result.
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WenjianjiagouActivity1.this, CitySelectorActivity2.class);


                for (int b = 0; b < cityList.size(); b++) {
                    yuangongNames.add(cityList.get(b).getCityName());
                    yuangongPhotos.add(cityList.get(b).getPhoto());
                    yuangongIds.add(cityList.get(b).getEmpId());

                }
                for (int b = 0; b < cityList1.size(); b++) {
                    bumenNames.add(cityList1.get(b).getName());
                    bumenIds.add(cityList1.get(b).getId());

                }

                intent.putIntegerArrayListExtra("bumenid", bumenIds);
                intent.putStringArrayListExtra("bumenname", bumenNames);
                intent.putIntegerArrayListExtra("yuangongid", yuangongIds);

                intent.putStringArrayListExtra("yuangongname", yuangongNames);
                intent.putStringArrayListExtra("yuangongphoto", yuangongPhotos);
                startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Copies the five lists from the child's result into the launching intent and finishes
            // with RESULT_OK. Each level therefore hands the innermost confirmation one step
            // further up. A missing key yields a null list, which is stored as null.
            case 4:

                Bundle bundle1 = data.getExtras(); //data为B中回传的Intent
                ArrayList<String> bumenname = bundle1.getStringArrayList("bumenname");
                ArrayList<Integer> bumenid = bundle1.getIntegerArrayList("bumenid");
                ArrayList<String> yuangongphoto = bundle1.getStringArrayList("yuangongphoto");
                ArrayList<String> yuangongname = bundle1.getStringArrayList("yuangongname");
                ArrayList<Integer> yuangongid = bundle1.getIntegerArrayList("yuangongid");

                Bundle bundle = new Bundle();

                bundle.putIntegerArrayList("bumenid", bumenid);

                bundle.putStringArrayList("bumenname", bumenname);

                bundle.putIntegerArrayList("yuangongid", yuangongid);

                bundle.putStringArrayList("yuangongname", yuangongname);

                bundle.putStringArrayList("yuangongphoto", yuangongphoto);


                setResult(RESULT_OK, WenjianjiagouActivity1.this.getIntent().putExtras(bundle));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces both pick lists with the lists in a "wenjianzibumen" broadcast. Unlike onCreate, it
     * clears both lists first, so the broadcast overwrites the current selection instead of adding
     * to it.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            cityList.clear();
            cityList1.clear();
            // Also overwrites bumenid and yuangongid, which the row adapters check before marking
            // rows as picked.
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


    /**
     * Loads the node named by the "id" extra. It posts {"id": id} as JSON to App.jiekou plus
     * "org/orgs", then Analysis fills list_bumen and Analysis1 fills list_yuangong from the same
     * response. Errors and cancellations are only logged or ignored, so the lists stay empty.
     */
    public void getFromServer() {

        // This local object is separate from the js_request field, so a load here never mixes in
        // search keys.
        JSONObject js_request = new JSONObject();
        String idStr = getIntent().getStringExtra("id");
        // Integer.valueOf throws NumberFormatException when the extra is missing or not numeric.
        // It is outside the try, so the launching intent must always carry a numeric "id" string.
        int id = Integer.valueOf(idStr);
        try {
            js_request.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String url = App.jiekou + "org/orgs";
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Analysis runs first. If it throws, Analysis1 is skipped and the emp list
                    // stays as it was.
                    Analysis(responseInfo);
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

    /**
     * Reads only the first element of the top-level "orgInfo" array. The header text comes from
     * orgInfo.attrs.name, and the child orgs come from "orgs".
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list2 = new ArrayList<JSONObject>();
        JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("orgInfo");

        JSONObject js = jsonArray.getJSONObject(0);

        JSONObject obj = js.getJSONObject("orgInfo");
        JSONObject object = obj.getJSONObject("attrs");
        String name = object.getString("name");
        text.setText(name);
        JSONArray array = js.getJSONArray("orgs");
        // The view label is shown only when there is at least one child org.
        if (array.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject js1 = array.getJSONObject(i);
            // getString and getInt throw when a key is missing. Every child org must therefore
            // have name, parentName, id, parentType and parentId, or the whole parse stops before
            // adapter.setItem and list_bumen keeps its old rows.
            String name1 = js1.getString("name");
            String str = js1.getString("parentName");
            int id1 = js1.getInt("id");
            int parentType = js1.getInt("parentType");
            int parentId = js1.getInt("parentId");
            list2.add(js1);

        }
        // setItem copies the entries into the adapter in order, so list2 positions match
        // list_bumen rows.
        adapter.setItem(list2);
        return list2;
    }

    /**
     * Parses the "emps" array of the same first "orgInfo" element that Analysis reads.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list3 = new ArrayList<JSONObject>();
        JSONArray jsonArray2 = new JSONObject(jsonStr).getJSONArray("orgInfo");
        JSONObject js2 = jsonArray2.getJSONObject(0);
        JSONArray array2 = js2.getJSONArray("emps");
        if (array2.length() == 0) {
            vier.setVisibility(View.GONE);
        } else {
            vier.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < array2.length(); i++) {
            JSONObject js1 = array2.getJSONObject(i);
            // Each emp must have "empName" and "empId", or the parse stops before adapter1 is
            // updated. A missing "photo" is allowed and becomes "".
            String name1 = js1.getString("empName");
            String photo = js1.optString("photo");
            int id1 = js1.getInt("empId");
            list3.add(js1);

        }
        adapter1.setItem(list3);
        return list3;
    }

    /**
     * Puts the company name from orgInfo[0].company into textView21. The opt accessors give "" or
     * 0 for missing fields instead of throwing, but the orgInfo and company keys themselves must
     * be present.
     */
    public void Analysis0(String jsonStr) throws JSONException {

        JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("orgInfo");
        JSONObject js = jsonArray.getJSONObject(0);
        JSONObject object = js.getJSONObject("company");
        String name = object.optString("name");
        String str = object.optString("companyId");
        int id1 = object.optInt("id");
        textView21.setText(name);

    }

    /**
     * One yuangong pick. cityName holds the realName or empName of the entry, and empId is the key
     * used to match picks, check rows and drop duplicates.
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
     * One bumen pick. Its id is compared with the org entries' "id" to check or uncheck list_bumen
     * rows.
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
     * Draws each yuangong pick as a name under a photo in gridView. It shares cityList with the
     * activity, so getCount always reflects the current picks.
     */
    public class GridViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        List<CityItem> list = new ArrayList<CityItem>();

        public GridViewAdapter(Context context, List<CityItem> cityList) {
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
            // An empty photo string shows moren128. Picks built from server data always have a
            // string here, because optString gives "" rather than null.
            if(photo.equals("")){
                holder.im.setImageResource(R.drawable.moren128);
            }else {
                ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                        .setCircular(true)
                        .build();
                x.image().bind(holder.im, photo, options);
            }

            return convertView;
        }
    }

    /**
     * Row views for the search results list.
     */
    public class ViewHolder2 {
        public TextView jilu;
        public ImageView imageView;
    }

    /**
     * Row views for MyAdapter1, which binds the name, the checkbox mei and the photo imageView3.
     */
    public static final class ViewHolder {
        public TextView text_name;
        public CheckBox mei;
        public CheckBox mei1;
        public ImageView imageView3;
    }

    /**
     * Row views for MyAdapter. Its private fields are still reachable from the adapter, because
     * both are nested in the same outer class.
     */
    public final class ViewHolder1 {
        private TextView textView46;
        public CheckBox mei;
    }

    /**
     * Lists the child orgs with a checkbox each. Checking a row adds a CityItem1 to cityList1, and
     * unchecking removes it. Checked state is kept in this adapter's own orearMenus, keyed by row
     * position.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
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

        /**
         * Resets the flag for positions 0 to n-1 to false, then appends the rows. A null list is
         * ignored. Flag positions only line up with rows when setItem has emptied the list first.
         */
        public void addItem1(List<JSONObject> list2) {

            if (list2 != null) {
                initSelects1(list2, false);
                arrayList.addAll(list2);
                notifyDataSetChanged();
            }
        }

        /**
         * Clears first so the new server rows replace the old ones instead of following them.
         */
        public void setItem(List<JSONObject> list2) {
            arrayList.clear();
            addItem1(list2);

        }

        /**
         * 选中部门
         */
        public void initSelects1(List<JSONObject> list2, boolean isSelect) {
            for (int i = 0; i < list2.size(); i++) {
                orearMenus.put(i, isSelect);
            }
        }

        /**
         * 被选中属性的内容
         */
        public String getSelects() {
            String name = null;

            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key) == true) {
                    try {
                        name = arrayList.get(key).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            return name;
        }

        /**
         * 被选中属性的内容
         */
        public List<String> getSelects11() {
            List<String> name = new ArrayList<String>();

            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key) == true) {
                    try {
                        name.add(arrayList.get(key).getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            return name;
        }
        /**
         * 被选中属性的内容
         */
        public int getSelects1() {
            int id = 0;

            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key) == true) {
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

        /**
         * 被选中属性的内容
         */
        public List<Integer> getSelects22() {
            List<Integer> id = new ArrayList<Integer>();

            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key) == true) {
                    try {
                        id.add(arrayList.get(key).getInt("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            return id;
        }


        /**
         * The checkbox listener is attached again on every bind with this row's position. That way
         * a recycled view always acts on the row it currently shows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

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
            try {
                holder.mei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the flag first, then sets the checkbox to match it, so the box
                        // and the map cannot disagree after a tap. This needs a flag for position,
                        // which addItem1 has set for every row.
                        orearMenus.put(position, !orearMenus.get(position));
                        if (orearMenus.get(position).equals(true)) {
                            holder.mei.setChecked(true);
                        } else {
                            holder.mei.setChecked(false);
                        }
                        bumen.setVisibility(View.VISIBLE);
                        CityItem1 item = new CityItem1();

                        // A check appends a new pick without testing for an existing one with the
                        // same id. An uncheck removes picks whose id equals this row's "id", and
                        // both branches rebuild gridView1.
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

                // The box first takes the flag stored for this row. The loop below can then force
                // it to true.
                holder.mei.setChecked(orearMenus.get(position));
                holder.textView46.setText(arrayList.get(position).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When bumenid is non-null, a row whose "id" is already in cityList1 is shown as
            // checked and its flag is set to true. The next tap then toggles it to false and
            // removes the pick. For example, opening with bumenid [12] checks the row whose id is
            // 12.
            if (bumenid != null) {
                for (int i = 0; i < cityList1.size(); i++) {
                    if (arrayList.get(position).optInt("id") == cityList1.get(i).getId()) {
                        holder.mei.setChecked(true);
                        orearMenus.put(position, true);
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Draws each bumen pick in gridView1 as its name plus a short label in the photo text view.
     */
    public class GridViewAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;

        List<CityItem1> list = new ArrayList<CityItem1>();

        public GridViewAdapter1(Context context, List<CityItem1> cityList) {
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

                convertView = mInflater.inflate(R.layout.gridview2, null);
                holder.tvCity = (TextView) convertView.findViewById(R.id.name);
                holder.photo = (TextView) convertView.findViewById(R.id.photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder3) convertView.getTag();
            }

            CityItem1 city = list.get(position);

            holder.tvCity.setText(city.getName());
            // The label is the first two characters of the name, or the whole name when it is
            // shorter. For example, "Sales" gives "Sa" and "X" gives "X". An empty name leaves the
            // label from the recycled view.
            if (holder.tvCity.getText().toString().length() != 0) {
                holder.photo.setText(holder.tvCity.getText().toString().substring(0, Math.min(2, holder.tvCity.getText().toString().length())));
            }


            return convertView;
        }
    }

    public class ViewHolder3 {
        public TextView tvCity;
        public ImageView im;
        public TextView photo;
    }

    /**
     * Lists the emps with a checkbox each. A tap anywhere on the row adds or removes a CityItem in
     * cityList. Checked flags live in the activity-level orearMenus, keyed by row position.
     */
    public class MyAdapter1 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);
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

        /**
         * Same reset-then-append rule as MyAdapter.addItem1, applied to the activity-level flag
         * map.
         */
        public void addItem1(List<JSONObject> list3) {

            if (list3 != null) {
                initSelects1(list3, false);
                arrayList.addAll(list3);
                notifyDataSetChanged();
            }
        }

        public void setItem(List<JSONObject> list3) {
            arrayList.clear();
            addItem1(list3);

        }

        /**
         * 选中部门
         */
        public void initSelects1(List<JSONObject> list3, boolean isSelect) {
            for (int i = 0; i < list3.size(); i++) {
                orearMenus.put(i, isSelect);
            }
        }

        /**
         * 被选中属性的内容
         */
        public String getSelects() {
            String name = null;

            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key) == true) {
                    try {
                        name = arrayList.get(key).getString("empName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            return name;
        }

        /**
         * 被选中属性的内容
         */
        public int getSelects1() {
            int empId = 0;

            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key) == true) {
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

        /**
         * 被选中属性的内容
         */
        public List<String> getSelects11() {
            List<String> name = new ArrayList<String>();

            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key) == true) {
                    try {
                        name.add(arrayList.get(key).getString("empName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            return name;
        }

        /**
         * 被选中属性的内容
         */
        public List<Integer> getSelects22() {
            List<Integer> empId = new ArrayList<Integer>();

            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key) == true) {
                    try {
                        empId.add(arrayList.get(key).getInt("empId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            return empId;
        }

        /**
         * 被选中属性的内容
         */
        public String getSelects3() {
            String name = null;

            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key) == true) {
                    try {
                        name = arrayList.get(key).getString("photo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            return name;
        }

        /**
         * 被选中属性的内容
         */
        public List<String> getSelects33() {
            List<String> name = new ArrayList<String>();

            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key) == true) {
                    try {
                        name.add(arrayList.get(key).getString("photo"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            return name;
        }

        /**
         * The click listener is set on the whole row view rather than on the checkbox. It is
         * attached again on every bind with the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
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
            // The click listener needs this row's own holder. The shared holder field is
            // reassigned on every bind of any row, so it is copied here first.
            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orearMenus.put(position, !orearMenus.get(position));
                    if (orearMenus.get(position).equals(true)) {
                        finalHolder.mei.setChecked(true);
                    } else {
                        finalHolder.mei.setChecked(false);
                    }
                    yuangong.setVisibility(View.VISIBLE);

                    CityItem item = new CityItem();
                    // A check appends a pick built from "empName", "photo" and "empId", with no
                    // duplicate test. An uncheck removes every pick with this empId, and both
                    // branches rebuild gridView.
                    if (orearMenus.get(position).equals(true)) {
                        item.setCityName(arrayList.get(position).optString("empName"));
                        item.setPhoto(arrayList.get(position).optString("photo"));
                        item.setEmpId(arrayList.get(position).optInt("empId"));
                        cityList.add(item);
                        setGridView();
                    } else {
                        for (int i = 0; i < cityList.size(); i++) {
                            if (arrayList.get(position).optInt("empId") == cityList.get(i).getEmpId()) {
                                cityList.remove(i);
                                // Stepping i back after a removal means the entry that moved into
                                // slot i is also checked. Two adjacent picks with the same empId
                                // are therefore both removed.
                                i--;
                            }
                        }
                        setGridView();
                    }


                }
            });

            holder.mei.setChecked(orearMenus.get(position));
            // optString gives "" for a missing photo, which selects moren80. Any other value loads
            // a circular image with GIFs ignored.
            String photo = arrayList.get(position).optString("photo");
            if(photo.equals("")){
                holder.imageView3.setImageResource(R.drawable.moren80);
            }else {
                ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                        .setCircular(true)
                        .build();
                x.image().bind(holder.imageView3, photo, options);
            }

            holder.text_name.setText(arrayList.get(position).optString("empName"));
            // When yuangongid is non-null, a row whose "empId" is already in cityList is shown as
            // checked and its flag is set to true. A later tap on that row then unchecks it and
            // removes the pick.
            if (yuangongid != null) {
                for (int i = 0; i < cityList.size(); i++) {
                    if (arrayList.get(position).optInt("empId") == (cityList.get(i).getEmpId())) {
                        holder.mei.setChecked(true);
                        orearMenus.put(position, true);
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Posts js_request, holding companyId and realName, as JSON to App.jiekou plus
     * "employee/findEmployee". On success Analysis2 fills the results list. Errors are only
     * logged, so the previous results stay.
     */
    public void getFromServer1() {
        String url = App.jiekou + "employee/findEmployee";
        RequestParams params = new RequestParams(url);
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
     * Reads the "employees" array and keeps each object as-is. The opt accessors never throw, so
     * entries need no fields, and only a missing "employees" key aborts the parse.
     */
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        list1 = new ArrayList<JSONObject>();
        JSONArray jsonArray1 = new JSONObject(jsonStr).getJSONArray("employees");

        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject js2 = jsonArray1.getJSONObject(i);
            String name3 = js2.optString("realName");
            String str1 = js2.optString("photo");
            String id1 = js2.optString("id");


            list1.add(js2);

        }

        // adapter2 keeps this same list object, so list1 positions and result rows stay aligned
        // for the click handler.
        adapter2.setdata(list1);
        return list1;
    }


}
