/*
 * Lets the user pick employees for a selection that already holds departments and employees passed
 * in through the launching intent. onCreate builds the views, requests the company's employees,
 * and fills two horizontal tile strips (departments in gridView1, employees in gridView) from the
 * intent's parallel id, name and photo lists. The full employee list is grouped by sort letter and
 * can be jumped through with the side bar; tapping a row flips its flag in the shared orearMenus
 * map and adds or removes its tile in cityList. A search box swaps the full list for server search
 * results, and tapping a result appends it to the employee strip. Leaving by the back text or the
 * back key broadcasts both strips as "wenjianzibumen" within the app package, while the save text
 * returns them through setResult.
 */
package com.example.likun.myapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.View.SearchBarLayout;
import com.example.likun.ceshi.CharacterParser;
import com.example.likun.ceshi.PinyinComparator;
import com.example.likun.ceshi.PinyinComparator1;
import com.example.likun.ceshi.SideBar;
import com.example.likun.ceshi.User;
import com.example.likun.ceshi.User1;

import java.util.ArrayList;
import java.util.Collections;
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

public class CitySelectorActivity2 extends Activity {
    /**
     * Scratch holder for SortAdapter2.getView, reassigned on every call; each click listener
     * captures its own copy in finalHolder, so later calls don't change which row a listener
     * updates.
     */
    private SortAdapter2.ViewHolder viewholder;
    private SideBar sidebar;
    private TextView dialog;
    /**
     * text_fanhui leaves with a broadcast of the strips; baocun leaves with them as the activity
     * result.
     */
    private TextView text_fanhui, baocun;
    private MyAdapter adapter;
    private SortAdapter1 sortadapter;
    private SortAdapter2 sortadapter1;
    /**
     * list shows search results from employee/findEmployee and listView shows the full sorted
     * employee list; the search handlers show one and hide the other.
     */
    private ListView list, listView;

    private List<User> list2 = null;
    /**
     * Full employee list, rebuilt by Analysis0, which then copies its rows into sortadapter1.
     */
    private List<User1> list3 = null;
    /**
     * Raw search result objects from Analysis1; the result list's item positions index into it.
     */
    private List<JSONObject> list1 = null;
    /**
     * Body of the search request, reused across searches; each search overwrites companyId and
     * realName before getFromServer1 sends it.
     */
    private JSONObject js_request = new JSONObject();
    private StringBuffer stringBuffer = new StringBuffer();
    private StringBuffer stringBuffer1 = new StringBuffer();

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private PinyinComparator1 pinyinComparator1;
    private SearchBarLayout mSearchBar;
    private GridView gridView1;
    private GridView gridView;
    private LinearLayout bumen, yuangong;
    /**
     * Department tiles shown in gridView1, seeded from the intent in onCreate.
     */
    private List<CityItem1> cityList1 = new ArrayList<CityItem1>();
    /**
     * Employee tiles shown in gridView, seeded from the intent and changed by row clicks in the
     * full list and by taps on search results; a search tap can add an id that is already present,
     * and unchecking a row removes every tile with that id.
     */
    private List<CityItem> cityList = new ArrayList<CityItem>();
    /**
     * s, s1 and s2 hold employee names, photos and ids at the same index, and s11 and s22 hold
     * department names and ids; the exit handlers fill them from the two tile lists right before
     * sending.
     */
    private ArrayList<String> s = new ArrayList<String>();
    private ArrayList<String> s1 = new ArrayList<String>();
    private ArrayList<Integer> s2 = new ArrayList<Integer>();

    private ArrayList<String> s11 = new ArrayList<String>();
    private ArrayList<Integer> s22 = new ArrayList<Integer>();

    /**
     * Employee ids from the launching intent. SortAdapter2 keeps a row checked while its id is in
     * here, and unchecking a row removes that id, which is what lets a preselected row be turned
     * off.
     */
    private List<Integer> yuangongid;
    /**
     * Department ids from the launching intent, used to seed cityList1.
     */
    private List<Integer> bumenid;
    /**
     * Checked state per row position of the full list, read and written by SortAdapter2, which has
     * no map of its own; initSelects1 sets positions 0 to n-1 to false each time the rows are
     * replaced.
     */
    private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();

    /**
     * The intent is read after the views exist and the employee request has started. The strips
     * are seeded from parallel lists matched by index, bumenid with bumenname and yuangongid with
     * yuangongname and yuangongphoto, so each name or photo list must be at least as long as its
     * id list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city2);
        intview();
        getFromServer5();


        Intent intent = getIntent();
        bumenid = intent.getIntegerArrayListExtra("bumenid");
        List<String> bumenname1 = intent.getStringArrayListExtra("bumenname");
        yuangongid = intent.getIntegerArrayListExtra("yuangongid");
        List<String> yuangongname1 = intent.getStringArrayListExtra("yuangongname");
        List<String> yuangongphoto1 = intent.getStringArrayListExtra("yuangongphoto");

        // With no id list in the intent the strip keeps the visibility set in the layout; an empty
        // list hides it.
        if (bumenid != null) {
            if (bumenid.size() != 0) {
                bumen.setVisibility(View.VISIBLE);
                for (int i = 0; i < bumenid.size(); i++) {
                    CityItem1 item = new CityItem1();
                    item.setName(bumenname1.get(i));
                    item.setId(bumenid.get(i));
                    cityList1.add(item);
                }
                // Built once after the loop so the grid width fits every seeded department.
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
                    item.setCityName(yuangongname1.get(i));
                    item.setPhoto(yuangongphoto1.get(i));
                    item.setEmpId(yuangongid.get(i));
                    cityList.add(item);
                }
                setGridView();
            } else {
                yuangong.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lays the employee tiles out as a single row: one column per item and a grid wide enough to
     * hold them all. The length 100 is scaled to pixels by the screen density. Example: 3 items at
     * density 2 give a width of 3 × 104 × 2 = 624 px and a column width of 100 × 2 / 2 = 100 px.
     * It is called after every change to cityList so width and column count follow the list.
     */
    private void setGridView() {
        int size = cityList.size();
        int length = 100;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density / 2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params); // 重点
        gridView.setColumnWidth(itemWidth); // 重点
        gridView.setStretchMode(GridView.NO_STRETCH);
        // Making the column count equal the item count is what keeps every tile in one row instead
        // of wrapping.
        gridView.setNumColumns(size); // 重点

        // The adapter holds cityList itself rather than a copy, so it reads the list's current
        // contents whenever the grid draws.
        GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(), cityList);
        gridView.setAdapter(adapter);
    }

    /**
     * Same single-row layout as setGridView, applied to the department tiles in cityList1 and
     * gridView1.
     */
    private void setGridView1() {
        int size = cityList1.size();
        int length = 100;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density / 2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.FILL_PARENT);
        gridView1.setLayoutParams(params); // 重点
        gridView1.setColumnWidth(itemWidth); // 重点
        gridView1.setStretchMode(GridView.NO_STRETCH);
        gridView1.setNumColumns(size); // 重点

        GridViewAdapter1 adapter = new GridViewAdapter1(getApplicationContext(), cityList1);
        gridView1.setAdapter(adapter);
    }

    /**
     * Wires up every view and listener. Analysis0 assigns list3 a new empty list before it starts
     * parsing, so list3 is non-null by the time SortAdapter2 is built from it below; the actual
     * rows arrive later when getFromServer5's reply is parsed.
     */
    private void intview() {
        pinyinComparator = new PinyinComparator();
        pinyinComparator1 = new PinyinComparator1();
        characterParser = CharacterParser.getInstance();

        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        bumen = (LinearLayout) findViewById(R.id.bumen);
        yuangong = (LinearLayout) findViewById(R.id.yuangong);
        gridView = (GridView) findViewById(R.id.grid);
        gridView1 = (GridView) findViewById(R.id.grid1);
        baocun = (TextView) findViewById(R.id.baocun);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies both tile lists into the parallel lists, broadcasts them and closes the
                // screen.
                Intent intent = new Intent("wenjianzibumen");
                for (int b = 0; b < cityList.size(); b++) {
                    s.add(cityList.get(b).getCityName());
                    s1.add(cityList.get(b).getPhoto());
                    s2.add(cityList.get(b).getEmpId());
                }

                for (int b = 0; b < cityList1.size(); b++) {
                    s11.add(cityList1.get(b).getName());
                    s22.add(cityList1.get(b).getId());
                }
                intent.putStringArrayListExtra("bumenname", s11);
                intent.putIntegerArrayListExtra("bumenid", s22);
                intent.putStringArrayListExtra("yuangongphoto", s1);
                intent.putStringArrayListExtra("yuangongname", s);
                intent.putIntegerArrayListExtra("yuangongid", s2);
                // Restricts delivery of the broadcast to receivers in this app's package.
                intent.setPackage(getPackageName());
                CitySelectorActivity2.this.sendBroadcast(intent);
                onBackPressed();
                finish();
            }
        });
        sidebar = (SideBar) findViewById(R.id.sidebar);
        listView = (ListView) findViewById(R.id.listview);
        try {
            list2 = Analysis(String.valueOf(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            list3 = Analysis0(String.valueOf(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // SortAdapter2 keeps the list object it is given here; later fetches refill it through
        // setItem1.
        sortadapter1 = new SortAdapter2(this, list3);
        listView.setAdapter(sortadapter1);

        list = (ListView) findViewById(R.id.list);

        adapter = new MyAdapter(this);
        list.setAdapter(adapter);

        dialog = (TextView) findViewById(R.id.dialog);
        sidebar.setTextView(dialog);

        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's char widens to an int and is compared with each row's
                // upper-cased first sort letter; "B" becomes 66 and selects the first row whose
                // sort letter is B. A result of -1 means no row has that letter, so the list does
                // not move.
                int position = sortadapter1.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        mSearchBar = (SearchBarLayout) findViewById(R.id.SearchBarLayout);
        mSearchBar.getEditor().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box brings back the full list and hides the results; typing on its
                // own does not start a search.
                if (s.length() == 0) {
                    listView.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSearchBar.getEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // Searches only for non-empty text: shows the result list, fills js_request with
                // the stored companyId (0 when none is saved) and the typed name, and posts it.
                // Returning true consumes every editor action, whether or not a search was
                // started.
                if ((v.getText().toString().length()) > 0) {
                    list.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    try {
                        int companyId = getSharedPreferences("config", MODE_PRIVATE).getInt("companyId", 0);
                        js_request.put("companyId", companyId);
                        js_request.put("realName", v.getText().toString());
                        getFromServer1();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                return true;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Appends the tapped result to the employee strip as a new tile and returns to the
                // full list; position indexes list1, the same list MyAdapter shows.
                list.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                CityItem item = new CityItem();
                item.setCityName(list1.get(position).optString("realName"));
                item.setPhoto(list1.get(position).optString("photo"));
                item.setEmpId(list1.get(position).optInt("id"));
                cityList.add(item);
                setGridView();
            }
        });
        mSearchBar.setCancelSearchLayout(new SearchBarLayout.OnCancelSearchLayout() {
            @Override
            public void OnCancel() {
            }
        });
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds the same parallel lists as the back path but returns them as the activity
                // result instead of broadcasting.
                for (int b = 0; b < cityList.size(); b++) {
                    s.add(cityList.get(b).getCityName());
                    s1.add(cityList.get(b).getPhoto());
                    s2.add(cityList.get(b).getEmpId());
                }

                for (int b = 0; b < cityList1.size(); b++) {
                    s11.add(cityList1.get(b).getName());
                    s22.add(cityList1.get(b).getId());
                }

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("bumenname", s11);
                bundle.putIntegerArrayList("bumenid", s22);
                bundle.putStringArrayList("yuangongphoto", s1);
                bundle.putStringArrayList("yuangongname", s);
                bundle.putIntegerArrayList("yuangongid", s2);

                // putExtras on the launching intent replaces its bumen and yuangong extras under
                // the same keys, so the caller receives the updated selection on that intent
                // object.
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();
            }
        });
    }

    /**
     * Binds employee tiles: the name, plus the photo loaded as a circular image through xUtils, or
     * the moren128 drawable when the photo string is empty.
     */
    public class GridViewAdapter extends BaseAdapter {
        List<CityItem> list = new ArrayList<CityItem>();
        private LayoutInflater mInflater;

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
            if (photo.equals("")) {
                holder.im.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions options = new ImageOptions.Builder()
                        .setIgnoreGif(true).setCircular(true)
                        .build();
                x.image().bind(holder.im, photo, options);
            }
            return convertView;
        }

    }

    /**
     * Binds department tiles from cityList1; these have no image, so the photo TextView carries a
     * short text badge cut from the name.
     */
    public class GridViewAdapter1 extends BaseAdapter {
        List<CityItem1> list = new ArrayList<CityItem1>();
        private LayoutInflater mInflater;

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
            // An empty name leaves the badge showing whatever the reused view held.
            if (holder.tvCity.getText().toString().length() != 0) {
                String cityName = holder.tvCity.getText().toString();
                // at most the first two characters of the name
                holder.photo.setText(cityName.substring(0, Math.min(2, cityName.length())));
            }
            return convertView;
        }

    }

    /**
     * One holder type for both grid adapters: GridViewAdapter fills tvCity and im,
     * GridViewAdapter1 fills tvCity and photo.
     */
    public class ViewHolder3 {
        public TextView tvCity;
        public ImageView im;
        public TextView photo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

//        如果是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key does the same as the back text, broadcasting both strips and
            // then closing; returning true stops the system from handling the key again.
            Intent intent = new Intent("wenjianzibumen");
            for (int b1 = 0; b1 < cityList.size(); b1++) {
                s.add(cityList.get(b1).getCityName());
                s1.add(cityList.get(b1).getPhoto());
                s2.add(cityList.get(b1).getEmpId());
            }

            for (int b2 = 0; b2 < cityList1.size(); b2++) {
                s11.add(cityList1.get(b2).getName());
                s22.add(cityList1.get(b2).getId());
            }
            intent.putStringArrayListExtra("bumenname", s11);
            intent.putIntegerArrayListExtra("bumenid", s22);
            intent.putStringArrayListExtra("yuangongphoto", s1);
            intent.putStringArrayListExtra("yuangongname", s);
            intent.putIntegerArrayListExtra("yuangongid", s2);

            intent.setPackage(getPackageName());
            sendBroadcast(intent);

            onBackPressed();
            finish();
            return true;
        } else {
            // 其余的交给系统处理
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Employee tile: display name, photo string (empty for none) and employee id; removal from the
     * strip matches on the id.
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
     * Department tile: name and id, sent back under bumenname and bumenid.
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
     * ListViewAdapter
     *
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Search results as raw JSON objects, replaced as a whole by setdata.
         */
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Takes the new result list by reference and redraws; Analysis1 passes list1, so rows and
         * item clicks read the same list.
         */
        public void setdata(List<JSONObject> list0) {
            arrayList = list0;
            this.notifyDataSetChanged();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(
                        R.layout.arrayadapter_sousuo1, null);
                holder.jilu = (TextView) convertView.findViewById(R.id.jilu);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            try {
                // optString gives an empty string when photo is missing, which selects the moren80
                // default; getString throws when realName is missing, and the catch then leaves
                // the name text as it was.
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageView.setImageResource(R.drawable.moren80);

                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true).setCircular(true)
                            .build();
                    x.image().bind(holder.imageView, photo, options);
                }
                holder.jilu.setText(arrayList.get(position).getString("realName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }

    /**
     * Row holder for MyAdapter.
     */
    public class ViewHolder1 {
        public TextView jilu;
        public ImageView imageView;
    }

    /**
     * ListViewAdapter
     *
     */
    private class SortAdapter1 extends BaseAdapter implements SectionIndexer {

        /**
         * Rows of the letter-sorted list; SortAdapter1 keeps its own checked map keyed by
         * position, unlike SortAdapter2.
         */
        private List<User> arrayList = null;
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();
        private Context context;
        private LayoutInflater inflater;

        public SortAdapter1(Context contexts, List<User> list2) {
            this.context = contexts;
            this.arrayList = list2;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.arrayList.size();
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
         * Marks positions 0 to list.size()-1 unchecked, appends the rows and redraws; a null list
         * changes nothing.
         */
        public void addItem(List<User> list) {
            if (list != null) {
                initSelects(list, false);
                arrayList.addAll(list);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Replaces all rows; map entries are overwritten only for the positions the new list
         * covers.
         */
        public void setItem(List<User> list) {
            arrayList.clear();
            addItem(list);
        }

        public void initSelects(List<User> s, boolean selected) {
            for (int i = 0; i < s.size(); i++) {
                orearMenus.put(i, selected);
            }
        }

        /**
         * Returns the name of the first checked position met while iterating the map, or null when
         * nothing is checked.
         */
        public String getSelects() {
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {

                    return arrayList.get(key).getRealName();
                }
            }
            return null;
        }

        /**
         * Same search as getSelects but returns the id, with 0 meaning nothing is checked.
         */
        public int getSelects1() {
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    return arrayList.get(key).getId();
                }
            }
            return 0;
        }

        /**
         * Collects every checked name in the map's iteration order; the list is empty when nothing
         * is checked.
         */
        public List<String> getSelects11() {
            List<String> s = new ArrayList<String>();
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    s.add(arrayList.get(key).getRealName());
                }
            }
            return s;
        }

        public List<Integer> getSelects22() {
            List<Integer> s = new ArrayList<Integer>();
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    s.add(arrayList.get(key).getId());
                }
            }
            return s;
        }

        class ViewHolder {
            TextView tv_tag;
            TextView tv_name;
            ImageView iv_lv_item_head;
            RelativeLayout mei;
            CheckBox mei1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final User mContent = arrayList.get(position);
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item1, null);
                viewholder.tv_tag = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
                viewholder.mei = (RelativeLayout) convertView.findViewById(R.id.mei);
                viewholder.mei1 = (CheckBox) convertView.findViewById(R.id.mei1);
                viewholder.iv_lv_item_head = (ImageView) convertView.findViewById(R.id.iv_lv_item_head);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // Clicking a row flips its flag and redraws so the checkbox reflects the map. Unboxing
            // orearMenus.get(position) needs an entry for every shown position, which initSelects
            // provides when rows come in through addItem.
            final ViewHolder finalViewholder = viewholder;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    orearMenus.put(position, !orearMenus.get(position));
                    notifyDataSetChanged();
                }
            });

            finalViewholder.mei1.setChecked(orearMenus.get(position));

            // Shows the letter header only on the first row of each letter group. Example: with
            // rows A, A, B, position 2 has section 'B' and getPositionForSection('B') returns 2,
            // so its header shows; position 1 has section 'A', which maps back to 0, so its header
            // is hidden.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewholder.tv_tag.setVisibility(View.VISIBLE);
                viewholder.tv_tag.setText(mContent.getSortLetters());
            } else {
                viewholder.tv_tag.setVisibility(View.GONE);
            }
            String photo = arrayList.get(position).getPhoto();

            if (photo.equals("")) {
                viewholder.iv_lv_item_head.setImageResource(R.drawable.moren80);
            } else {
                ImageOptions options = new ImageOptions.Builder()
                        .setIgnoreGif(true).setCircular(true)
                        .build();
                x.image().bind(viewholder.iv_lv_item_head, photo, options);
            }
            viewholder.tv_name.setText(arrayList.get(position).getRealName());
            return convertView;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Linear scan for the first row whose upper-cased first sort letter equals section, or -1
         * if none; that row is the start of a group only because the rows are sorted by letter.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = arrayList.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * The row's first sort letter as an int, the value getPositionForSection compares against.
         */
        @Override
        public int getSectionForPosition(int position) {
            return arrayList.get(position).getSortLetters().charAt(0);
        }
    }

    /**
     * ListViewAdapter
     *
     */
    private class SortAdapter2 extends BaseAdapter implements SectionIndexer {

        /**
         * Rows of the full employee list. Their checked state lives in the activity's orearMenus,
         * keyed by position in this list.
         */
        private List<User1> arrayList = null;
        private Context context;
        private LayoutInflater inflater;

        public SortAdapter2(Context contexts, List<User1> list3) {
            this.context = contexts;
            this.arrayList = list3;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.arrayList.size();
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
         * Sets positions 0 to list3.size()-1 in the shared map to false, appends the rows and
         * redraws; a null list changes nothing.
         */
        public void addItem1(List<User1> list3) {
            if (list3 != null) {
                initSelects1(list3, false);
                arrayList.addAll(list3);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Refill path used by Analysis0: clears and re-adds, so the adapter keeps its own list
         * object while taking the new rows.
         */
        public void setItem1(List<User1> list3) {
            arrayList.clear();
            addItem1(list3);
        }

        public void initSelects1(List<User1> s, boolean selected) {
            for (int i = 0; i < s.size(); i++) {
                orearMenus.put(i, selected);
            }
        }

        /**
         * These getters read the shared map: getSelects, getSelects1 and getSelects3 return the
         * name, id or photo of the first checked entry found (null, 0 or null when none), and
         * getSelects11, getSelects22 and getSelects33 collect those fields from all checked
         * entries.
         */
        public String getSelects() {
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {

                    return arrayList.get(key).getRealName();
                }
            }
            return null;
        }

        public int getSelects1() {
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    return arrayList.get(key).getId();
                }
            }
            return 0;
        }

        public List<String> getSelects11() {
            List<String> s = new ArrayList<String>();
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    s.add(arrayList.get(key).getRealName());
                }
            }
            return s;
        }

        public List<Integer> getSelects22() {
            List<Integer> s = new ArrayList<Integer>();
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    s.add(arrayList.get(key).getId());
                }
            }
            return s;
        }

        public String getSelects3() {
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {

                    return arrayList.get(key).getPhoto();
                }
            }
            return null;
        }

        public List<String> getSelects33() {
            List<String> s = new ArrayList<String>();
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {

                    s.add(arrayList.get(key).getPhoto());
                }
            }
            return s;
        }

        /**
         * Adds a second checkbox, mei2, to the fields SortAdapter1's holder has; getView only
         * looks it up.
         */
        public final class ViewHolder {
            public TextView tv_tag;
            public TextView tv_name;
            public ImageView iv_lv_item_head;
            public RelativeLayout mei;
            public CheckBox mei1;
            public CheckBox mei2;
        }

        /**
         * Binds one row and keeps the employee strip in step with its checkbox. It writes into the
         * activity-level viewholder field, so the holder is copied into finalHolder at once for
         * the click listener.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final User1 mContent = arrayList.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item1, null);
                viewholder = new ViewHolder();
                viewholder.tv_tag = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
                viewholder.mei = (RelativeLayout) convertView.findViewById(R.id.mei);
                viewholder.mei1 = (CheckBox) convertView.findViewById(R.id.mei1);
                viewholder.mei2 = (CheckBox) convertView.findViewById(R.id.mei2);
                viewholder.iv_lv_item_head = (ImageView) convertView.findViewById(R.id.iv_lv_item_head);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            final ViewHolder finalHolder = viewholder;

            // Any click shows the employee strip. Turning a row on appends a CityItem to cityList.
            // Turning it off removes cityList entries with the same id and drops that id from
            // yuangongid. The grid is rebuilt in both cases so its column count follows the list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxing the stored Boolean requires initSelects1 to have put an entry for
                    // this position.
                    orearMenus.put(position, !orearMenus.get(position));

                    if (orearMenus.get(position).equals(true)) {
                        finalHolder.mei1.setChecked(true);
                    } else {
                        finalHolder.mei1.setChecked(false);

                    }
                    yuangong.setVisibility(View.VISIBLE);
                    CityItem item = new CityItem();
                    if (orearMenus.get(position).equals(true)) {
                        item.setCityName(arrayList.get(position).getRealName());
                        item.setPhoto(arrayList.get(position).getPhoto());
                        item.setEmpId(arrayList.get(position).getId());
                        cityList.add(item);
                        setGridView();
                    } else {
                        // Removes every tile with this id; the i-- re-checks the element that
                        // shifted into slot i. Example: tile ids [5, 7, 7] and row id 7 remove
                        // index 1, step back, then remove the 7 that moved into index 1.
                        for (int i = 0; i < cityList.size(); i++) {
                            if (arrayList.get(position).getId() == cityList.get(i).getEmpId()) {
                                cityList.remove(i);
                                i--;
                            }
                        }
                        if (yuangongid != null) {
                            // Integer.valueOf selects the remove(Object) overload, which drops one
                            // matching value per call, so looping until it returns false removes
                            // every copy; remove(int) would treat the id as an index.
                            while (yuangongid.remove(Integer.valueOf(arrayList.get(position).getId()))) {
                            }
                        }
                        setGridView();
                    }
                }
            });
            // Restores the box from the map, since the view may have been reused from another row.
            viewholder.mei1.setChecked(orearMenus.get(position));

            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewholder.tv_tag.setVisibility(View.VISIBLE);
                viewholder.tv_tag.setText(mContent.getSortLetters());
            } else {
                viewholder.tv_tag.setVisibility(View.GONE);
            }
            String photo = arrayList.get(position).getPhoto();

            if (photo.equals("")) {
                viewholder.iv_lv_item_head.setImageResource(R.drawable.moren80);
            } else {

                ImageOptions options = new ImageOptions.Builder()
                        .setIgnoreGif(true).setCircular(true)
                        .build();
                x.image().bind(viewholder.iv_lv_item_head, photo, options);
            }
            viewholder.tv_name.setText(arrayList.get(position).getRealName());
//比较返回来的数据
            if (yuangongid != null) {
                // Any row whose id is still in yuangongid is forced checked, on screen and in the
                // map, so intent preselections show as checked; this runs after the line above, so
                // it overrides a false flag.
                for (int i = 0; i < yuangongid.size(); i++) {
                    if (arrayList.get(position).getId() == yuangongid.get(i)) {
                        viewholder.mei1.setChecked(true);
                        orearMenus.put(position, true);
                    }
                }
            }

            return convertView;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Same first-row-of-letter scan as in SortAdapter1.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = arrayList.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return arrayList.get(position).getSortLetters().charAt(0);
        }
    }

    /**
     * Fetches the company's employees by posting companyId, read from the "config" preferences (0
     * when absent), as JSON to App.jiekou + task/queryComEmp. On success Analysis0 parses the
     * reply and refills the full list; failures are only logged, and the list stays as it was.
     */
    public void getFromServer5() {
        // A local request object, separate from the search field js_request.
        JSONObject js_request = new JSONObject();
        int id = getSharedPreferences("config", MODE_PRIVATE).getInt("companyId", 0);
        try {
            js_request.put("companyId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "task/queryComEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //展示返回的参数
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis0(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //服务器请求失败的原因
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
     * Parses a comEmps array into User1 rows. realName, id and selectStatus are required, since
     * getString and getInt throw JSONException when they are absent and end the parse; photo is
     * optional and becomes an empty string. Each row gets a sort letter, the list is sorted with
     * pinyinComparator1, and sortadapter1 is refilled with it.
     */
    public List<User1> Analysis0(String str) throws JSONException {
        list3 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(str);
        JSONArray orgInfo = jsonObject.getJSONArray("comEmps");
        for (int i = 0; i < orgInfo.length(); i++) {
            //利用JSONArray的getJSONObject方法开遍历orgInfo数组的每一个对象
            JSONObject mOrgInfo = orgInfo.getJSONObject(i);
            //由于每一个对象还是的表格型的我们要从中拿到我们想要的数据，和上面一样
            User1 user = new User1();

            String realNameKey = "realName";
            String realName = mOrgInfo.getString(realNameKey);
            user.setRealName(realName);

            String photoKey = "photo";
            String photo = mOrgInfo.optString(photoKey);
            user.setPhoto(photo);
            String idKey = "id";
            int id = mOrgInfo.getInt(idKey);
            user.setId(id);

            String selectStatusKey = "selectStatus";
            int selectStatus = mOrgInfo.getInt(selectStatusKey);
            user.setSelectStatus(selectStatus);

            // The sort letter is the upper-cased first character of what
            // characterParser.getSelling returns for the name: a result starting with w gives W,
            // and one starting with a digit or symbol gives #.
            String pinyin = characterParser.getSelling(mOrgInfo.getString(realNameKey));
            String Fpinyin = pinyin.substring(0, 1).toUpperCase();

            if (Fpinyin.matches("[A-Z]")) {
                user.setSortLetters(Fpinyin.toUpperCase());
            } else {
                user.setSortLetters("#");
            }
            list3.add(user);
            // Sorting after each add still leaves the list ordered once the loop ends.
            Collections.sort(list3, pinyinComparator1);
        }
        // Refills the adapter and resets the shared checked map; the adapter copies the rows into
        // its own list.
        sortadapter1.setItem1(list3);
        return list3;
    }

    /**
     * Posts the search body js_request to employee/findEmployee, and on success Analysis1 shows
     * the matches in the result list. js_request must be filled first, which the editor action
     * does just before calling this.
     */
    public void getFromServer1() {
        RequestParams params = new RequestParams(App.jiekou + "employee/findEmployee");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //展示返回的参数
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //服务器请求失败的原因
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
     * Parses an employees array into User rows with sort letters, sorts them with pinyinComparator
     * and passes them to sortadapter through setItem.
     */
    public List<User> Analysis(String str) throws JSONException {
        list2 = new ArrayList<User>();
        JSONObject jsonObject = new JSONObject(str);
        JSONArray orgInfo = jsonObject.getJSONArray("employees");
        for (int i = 0; i < orgInfo.length(); i++) {
            //利用JSONArray的getJSONObject方法开遍历orgInfo数组的每一个对象
            JSONObject mOrgInfo = orgInfo.getJSONObject(i);
            //由于每一个对象还是的表格型的我们要从中拿到我们想要的数据，和上面一样
            User user = new User();

            String realNameKey = "realName";
            String realName = mOrgInfo.getString(realNameKey);
            user.setRealName(realName);

            String photoKey = "photo";
            String photo = mOrgInfo.optString(photoKey);
            user.setPhoto(photo);
            String idKey = "id";
            int id = mOrgInfo.getInt(idKey);
            user.setId(id);

            String pinyin = characterParser.getSelling(mOrgInfo.getString(realNameKey));
            String Fpinyin = pinyin.substring(0, 1).toUpperCase();

            if (Fpinyin.matches("[A-Z]")) {
                user.setSortLetters(Fpinyin.toUpperCase());
            } else {
                user.setSortLetters("#");
            }
            list2.add(user);
            Collections.sort(list2, pinyinComparator);
        }
        sortadapter.setItem(list2);
        return list2;
    }

    /**
     * Keeps each matched employee as its raw JSON object and shows the list through MyAdapter;
     * rows are read later with optString and optInt, so a missing field does not stop parsing
     * here.
     */
    public List<JSONObject> Analysis1(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        JSONArray orgInfo = jsonObject.getJSONArray("employees");
        // A new list per search, so item clicks index the current result set.
        list1 = new ArrayList<JSONObject>();
        for (int i = 0; i < orgInfo.length(); i++) {
            //利用JSONArray的getJSONObject方法开遍历orgInfo数组的每一个对象
            JSONObject mOrgInfo = orgInfo.getJSONObject(i);
            //由于每一个对象还是的表格型的我们要从中拿到我们想要的数据，和上面一样

            String realNameKey = "realName";
            String realName = mOrgInfo.optString(realNameKey);


            String photoKey = "photo";
            String photo = mOrgInfo.optString(photoKey);

            String idKey = "id";
            String id = mOrgInfo.optString(idKey);
            list1.add(mOrgInfo);
        }
        adapter.setdata(list1);
        return list1;
    }
}
