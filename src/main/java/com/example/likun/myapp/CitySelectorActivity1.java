/*
 * Lets the user pick employees from a server-loaded list sorted by one leading letter per name,
 * with an A–Z side bar, a name search and a horizontal strip of chosen people, then acts on the
 * choice according to the numeric "tag" extra. Each list response goes through Analysis0 into
 * SortAdapter2, which resets the shared position-to-checked map orearMenus. Row taps update that
 * map and the CityItem lists cityList (tags 0 and 4, many people) or cityList1 (other tags, one
 * person), and setGridView redraws the strip from them. The confirm button then, by tag, opens a
 * confirmation popup whose button posts an admin, transfer or points request, posts updated
 * participants, or returns names, ids and photos through setResult; under tag 4 the back key and
 * the back text also broadcast the choice. stringBuffer and stringBuffer1 are never cleared, so
 * every joining step appends to whatever earlier steps left in them.
 */
package com.example.likun.myapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Intent extras are read in many methods: "tag" and "out" are parsed on every start, while
 * "empId", "empId1", "buf", "responsible", "id1" and the three parallel lists "cityList",
 * "cityList1" and "cityList2" are read only on the paths that use them, so a caller must supply
 * exactly the extras its tag and out values reach.
 */
public class CitySelectorActivity1 extends Activity {

    /*ListView*/
    private ListView list;
    /**
     * Adapter of the search-result list; setdata stores the same list1 object that the search
     * click listeners index by position, so a clicked position maps straight to list1.
     */
    private MyAdapter adapter;
    private ListView listView;
    private SortAdapter1 sortadapter;
    /**
     * Holder of the row most recently bound by SortAdapter2.getView.
     */
    private SortAdapter2.ViewHolder viewholder;
    /**
     * Employees parsed by Analysis from an "employees" array, sorted with pinyinComparator.
     */
    private List<User> list2 = null;
    /**
     * Employees parsed by Analysis0; each call replaces this field with a new sorted list and then
     * copies its rows into sortadapter1 through setItem1.
     */
    private List<User1> list3 = null;
    /**
     * Raw JSON rows from the last name search, replaced by Analysis1 on every search reply; every
     * search click listener reads realName, photo and id from the row at the clicked position.
     */
    private List<JSONObject> list1 = null;


    /*GridView*/
    private GridView gridView;
    /**
     * Person picked from the search results under tag 2; the points popup and getFromServer4 read
     * its id whenever assignMode is 1.
     */
    private CityItem item;

    /**
     * Body of the name search, reused across searches: each Enter overwrites its companyId and
     * realName keys before getFromServer1 sends it.
     */
    private JSONObject js_request = new JSONObject();
    private JSONObject js_request1 = new JSONObject();
    /**
     * Body of getFromServer00, filled by tag 0 search clicks with the company, the admin id and
     * the growing id list.
     */
    private JSONObject js_request2 = new JSONObject();
    /**
     * Body of quanxian, filled by search clicks when tag is not 0, 2 or 4.
     */
    private JSONObject js_request3 = new JSONObject();

    /**
     * Comma-joined text whose content depends on the path: names on the tag 4 exits, but picked
     * ids (with the incoming "empId1" list after the first one) on the tag 0 search path.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Comma-joined employee ids; getFromServer7 sends it, and after a tag 0 search pick
     * getFromServer2 sends it too, so it must be filled before those calls build their bodies.
     */
    private StringBuffer stringBuffer1 = new StringBuffer();

    /**
     * Number of tag 0 search picks so far; zero means the next pick starts both buffers instead of
     * prefixing a comma.
     */
    private int selectCount = 0;
    /**
     * Stays 1 until a tag 0 search pick sets it to 2, which makes getFromServer2 send
     * stringBuffer1 instead of the checked list rows.
     */
    private int selectMode = 1;
    /**
     * Where the tag 2 points recipient comes from: 0 for a checked list row, 1 for the search pick
     * held in item; the last kind of pick wins.
     */
    private int assignMode  = 0;

    private ProgressDialog progressDialog;//等待框
    /*popwindow*/
    private  EditText edtext1;
    /**
     * Popup built by the most recent initPopuptWindow call; the cancel and confirm buttons dismiss
     * this same field, and the confirm button shows it right after building it.
     */
    private PopupWindow popWin;
    private TextView baocun;

    /*头部*/
    private TextView text_fanhui;

    /*name*/
    private String name;

    /*搜索*/
    private SearchBarLayout mSearchBar;
    /*a-z*/

    private TextView dialog;
    private SideBar sidebar;
    private SortAdapter2 sortadapter1;

    /*汉字转换成拼音的类*/
    private CharacterParser characterParser;
    /*根据拼音来排列ListView里面的数据类*/
    private PinyinComparator pinyinComparator;
    private PinyinComparator1 pinyinComparator1;

    /**
     * Shown as soon as any row is tapped or a person is passed in or picked; hidden at start when
     * the incoming name list is empty.
     */
    private HorizontalScrollView renyuan; //添加的人员列表

    /**
     * The single chosen person for tags other than 0 and 4; every pick replaces it with a new
     * one-item list, so it is null until the first pick.
     */
    private List<CityItem> cityList1 = null;
    /**
     * People chosen under tags 0 and 4 in pick order, starting with those passed in; setGridView
     * draws it and every tag 4 exit joins it.
     */
    private List<CityItem> cityList = new ArrayList<>();
    /**
     * Parallel to selectedPhotos and selectedIds: index i of each is the same person, and all
     * three are filled from cityList just before results leave the screen.
     */
    private List<String> selectedNames = new ArrayList<>();
    private List<String> selectedPhotos = new ArrayList<>();
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Checked state keyed by row position in sortadapter1's current list; SortAdapter2 clears and
     * refills it with false on every reload, row taps flip it, and a swipe on the strip clears the
     * entries of the removed person.
     */
    private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();

    /**
     * Wires the views and all listeners; the tag and out values parsed here are captured final by
     * the listeners, while several other handlers parse the "tag" extra again themselves.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city1);

        /**
         * 实例化汉字转拼音类
         * 实例化PinyinComparator类
         * **/
        pinyinComparator = new PinyinComparator();
        pinyinComparator1 = new PinyinComparator1();
        characterParser = CharacterParser.getInstance();

        /*实例化相关控件*/
        text_fanhui = (TextView)findViewById(R.id.text_fanhui);
        renyuan = (HorizontalScrollView)findViewById(R.id.renyuan);
        gridView = (GridView) findViewById(R.id.grid);
        baocun = (TextView) findViewById(R.id.baocun);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");

        String tag1= intent.getStringExtra("tag");
        // Integer.valueOf throws NumberFormatException when an extra is absent or not a digit
        // string, and nothing catches it here, so callers must always pass "tag" and "out".
        final int tag = Integer.valueOf(tag1);

        String out1 = intent.getStringExtra("out");
        final int out = Integer.valueOf(out1);

        if (tag == 0){
            // For tag 0 the caller passes three parallel lists: names in "cityList", ids in
            // "cityList2" and photos in "cityList1"; index i of each is one person, so the id and
            // photo lists must be at least as long as the name list.
            final List<String> name = intent.getStringArrayListExtra("cityList");
            List<Integer> name2 = intent.getIntegerArrayListExtra("cityList2");
            List<String> photo = intent.getStringArrayListExtra("cityList1");

            // Without an incoming name list no request is made here, so under tag 0 the main list
            // stays empty until a search pick reloads it.
            if (name != null){
                if (name.size() != 0 ){
                    renyuan.setVisibility(View.VISIBLE);
                    /*显示已选中的人员*/
                    for (int i = 0;i<name.size();i++){
                        CityItem item = new CityItem();
                        item.setCityName(name.get(i));
                        item.setPhoto(photo.get(i));
                        item.setEmpId(name2.get(i));
                        cityList.add(item);
                    }

                    baocun.setText("确定("+cityList.size()+")");
                    setGridView();
                }else {
                    renyuan.setVisibility(View.GONE);
                }
            /*为选中状态显示网络请求获取的人员*/
                getFromServer0();
            }


        }else if(tag == 4){

            // Same parallel lists as tag 0, but here getFromServer5 runs even when no names are
            // passed, so the list always loads.
            List<String> name = intent.getStringArrayListExtra("cityList");
            List<Integer> name2 = intent.getIntegerArrayListExtra("cityList2");
            List<String> photo = intent.getStringArrayListExtra("cityList1");
            if (name != null){
                if (name.size() != 0  ){
                    renyuan.setVisibility(View.VISIBLE);
                    /*显示已选中的人员*/
                    for (int i = 0;i<name.size();i++){
                        CityItem item = new CityItem();
                        item.setCityName(name.get(i));
                        item.setPhoto(photo.get(i));
                        item.setEmpId(name2.get(i));
                        cityList.add(item);
                    }
                    baocun.setText("确定("+cityList.size()+")");
                    setGridView();
                }else {
                    renyuan.setVisibility(View.GONE);
                }
            }
            getFromServer5();
        }else {
           // Every other tag loads the company's full employee list without any preselection.
           quanxian1();
        }



        // Back text: under tag 4 it first hands the current strip to any receiver of the "zibumen"
        // broadcast, then leaves; other tags just go back without returning anything.
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                String tag1= getIntent().getStringExtra("tag");
                int tag = Integer.valueOf(tag1);
                if (tag == 4){
                    Intent intent = new Intent("zibumen");
                    // Joins names and ids in pick order: people Li (3) and Wang (8) give "Li,Wang"
                    // and "3,8"; the b == 0 case avoids a leading comma only when the buffers were
                    // empty beforehand.
                    for (int b = 0; b < cityList.size(); b++) {
                        if (b == 0) {
                            stringBuffer.append(cityList.get(b).getCityName());
                            stringBuffer1.append(cityList.get(b).getEmpId());
                        } else {
                            stringBuffer.append("," + cityList.get(b).getCityName());
                            stringBuffer1.append("," + cityList.get(b).getEmpId());
                        }
                    }

                    /*遍历选中的人员，然后存入数组*/
                    for (int b = 0; b < cityList.size(); b++) {
                        selectedNames.add(cityList.get(b).getCityName());
                        selectedPhotos.add(cityList.get(b).getPhoto());
                        selectedIds.add(cityList.get(b).getEmpId());
                    }
                    // The casts hold because these fields are created as ArrayList and never
                    // reassigned.
                    intent.putStringArrayListExtra("cityList", (ArrayList<String>) selectedNames);
                    intent.putStringArrayListExtra("cityList1", (ArrayList<String>) selectedPhotos);
                    intent.putIntegerArrayListExtra("cityList2", (ArrayList<Integer>) selectedIds);

                    intent.putExtra("empName", String.valueOf(stringBuffer));
                    intent.putExtra("empId", String.valueOf(stringBuffer1));
                    sendBroadcast(intent);
                    onBackPressed();
                    CitySelectorActivity1.this.finish();
                }else {
                    onBackPressed();
                    CitySelectorActivity1.this.finish();
                }
            }
        });
        /**
         * a-z索引
         * 数据源
         * */
        sidebar = (SideBar) findViewById(R.id.sidebar);
        listView = (ListView) findViewById(R.id.listview);
        try {
            // The activity's string form is not a JSON object, so both parses throw and are
            // caught; what lasts is that Analysis and Analysis0 have already set list2 and list3
            // to new empty lists, which gives the adapter below a non-null list to fill later.
            list2 = Analysis(String.valueOf(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            list3 = Analysis0(String.valueOf(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All three branches build the same adapter over list3; Analysis0 writes into
        // sortadapter1, so the adapter has to exist before any of the requests started above is
        // parsed.
        if (tag == 0 ){
            sortadapter1 = new SortAdapter2(this,list3);
            listView.setAdapter(sortadapter1);
        }else if(tag==4){
            sortadapter1 = new SortAdapter2(this, list3);
            listView.setAdapter(sortadapter1);

        }else {
            sortadapter1 = new SortAdapter2(this, list3);
            listView.setAdapter(sortadapter1);
        }





        /**
         * 搜索人员
         * **/
        list = (ListView) findViewById(R.id.list);
        // Search results live in a second list view; the search handlers toggle visibility so only
        // one of the two lists shows at a time.
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);

          /**
         * a-z点击事件
         * **/
        dialog = (TextView) findViewById(R.id.dialog);
        sidebar.setTextView(dialog);

        /**
         * 设置a-z触摸监听
         * */
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (tag == 0){
                    // The letter's character code is the section key; -1 means no row starts with
                    // that letter and the list stays where it is, otherwise the list jumps to the
                    // first matching row. All three tag branches do the same.
                    int position = sortadapter1.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }else if(tag == 4){
                    int position = sortadapter1.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }else {
                    int position = sortadapter1.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }

            }
        });


        /**
         * 搜索编辑框的监听事件
         * **/
        mSearchBar = (SearchBarLayout) findViewById(R.id.SearchBarLayout);
        mSearchBar.getEditor().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search text swaps back to the full list; typing non-empty text
                // changes nothing until Enter is pressed.
                if (s.length() == 0) {

                    listView.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 软键盘的确定键
         * **/
        mSearchBar.getEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only non-empty text starts a search; returning true consumes the editor action
                // in every case, including empty text.
                if (v.getText().toString().length() > 0) {
                    list.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    /*请求网络*/
                    try {
                        // Company id comes from the "config" preferences and is 0 when never
                        // stored.
                        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE)
                                .getInt("companyId", 0);
                        js_request.put("companyId",companyId);
                        js_request.put("realName", v.getText().toString());
                        getFromServer1();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                return true;
            }

        });

        /**
         * 搜索人员的监听事件
         * **/
        if (tag == 0){
            // Tag 0 search pick: adds the person's id to the id list and reloads the main list
            // from queryComEmp with that grown list, instead of changing the strip.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    list.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    selectMode = 2;
                    Intent intent = getIntent();
                    // Here "empId" is the admin id, parsed the same way getFromServer0 parses it;
                    // it must be numeric.
                    final String empId1 = intent.getStringExtra("empId");
                    final int out = Integer.valueOf(empId1);

                    String  empId = intent.getStringExtra("empId1");

                    // The first pick also carries the incoming "empId1" ids. Example: with
                    // "empId1" "12,15", picking 7 then 9 leaves stringBuffer "7,12,15,9" and
                    // stringBuffer1 "7,9".
                    if (selectCount == 0){
                        stringBuffer.append(list1.get(position).optString("id")+","+empId);
                        stringBuffer1.append(list1.get(position).optString("id"));
                    }else {
                        stringBuffer.append("," + list1.get(position).optString("id"));
                        stringBuffer1.append("," + list1.get(position).optString("id"));
                    }

                    selectCount ++;
                    SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
                    int companyId = sharedPreferences.getInt("companyId",0);
                    try {
                        js_request2.put("companyId",companyId);
                        js_request2.put("adminId",out);
                        js_request2.put("commonIds",stringBuffer);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFromServer00();
                }
            });
        }else if(tag == 2){
            // Tag 2 search pick: replaces any earlier choice with this one person and sets
            // assignMode 1, so the points popup and request use item.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    list.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    renyuan.setVisibility(View.VISIBLE);
                    assignMode = 1;
                    cityList1 = new ArrayList<>();
                    item = new CityItem();
                    item.setCityName(list1.get(position).optString("realName"));
                    item.setPhoto(list1.get(position).optString("photo"));
                    item.setEmpId(list1.get(position).optInt("id"));
                    cityList1.add(item);
                    setGridView();
                    baocun.setText("确定("+cityList1.size()+")");
                }
            });
        }else if (tag == 4){
            // Tag 4 search pick adds the person to the strip unless an entry with the same id is
            // already there; it does not tick that person's list row.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    list.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    renyuan.setVisibility(View.VISIBLE);
                    CityItem item = new CityItem();
                    item.setCityName(list1.get(position).optString("realName"));
                    item.setPhoto(list1.get(position).optString("photo"));
                    item.setEmpId(list1.get(position).optInt("id"));

                    for (int i = 0; i < cityList.size(); i++) {

                        // Duplicates are matched by employee id, so two people with the same name
                        // can both be added.
                        if (cityList.get(i).getEmpId() == item.getEmpId()){
                            Toast.makeText(CitySelectorActivity1.this,"该员工已被选中！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    cityList.add(item);
                    setGridView();
                    baocun.setText("确定(" + cityList.size() + ")");
                }
            });
        }else {
            // Other tags: asks findComEmp again with this employee's id, and Analysis0 replaces
            // the main list with whatever the reply holds.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//监听 查询到的人名
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    list.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
                    int id1 = sharedPreferences.getInt("companyId", 0);
                    try {
                        js_request3.put("companyId",id1);
                        // getInt throws JSONException when the row lacks a numeric id; the
                        // exception is caught and the request still goes out with whatever empId
                        // the body held before.
                        js_request3.put("empId",list1.get(position).getInt("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                   quanxian();

                }



            });
        }


        mSearchBar.setCancelSearchLayout(new SearchBarLayout.OnCancelSearchLayout() {

            @Override
            public void OnCancel() {
            }
        });

        /**
         * 保存ListView的数据
         */
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag picks the confirm action: 0, 1 and 2 open a confirmation popup, 3, 5 and 6
                // return the single checked person, 4 returns or posts the strip, and any other
                // value does nothing.
                switch (tag){
                    case 0:
                        initPopuptWindow1();
                        // Each popup is shown centred over the window right after being built into
                        // popWin.
                        popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                        break;
                    case 1:
                        initPopuptWindow2();
                        popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                        break;
                    case 2:
                        initPopuptWindow3();
                        popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                        break;
                    case 3:
                        Bundle bundle2 = new Bundle();
                        // getSelects1 gives 0 and getSelects null when nothing is checked, so the
                        // caller then receives "0" as id and no name.
                        bundle2.putString("empId",String.valueOf(sortadapter1.getSelects1()));
                        bundle2.putString("empName",sortadapter1.getSelects());
                        setResult(RESULT_OK,getIntent().putExtras(bundle2));
                        CitySelectorActivity1.this.finish();
                        break;
                    case 4:
                        // Tag 4 with "out" 1 or 11, or 0 or 9 in the next branch: the join must
                        // finish before getFromServer7 builds its body from stringBuffer1, and the
                        // screen closes without waiting for the reply.
                        if (out == 1 || out == 11 ){

                            for (int b = 0; b < cityList.size(); b++) {
                                if (b == 0) {
                                    stringBuffer.append(cityList.get(b).getCityName());
                                    stringBuffer1.append(cityList.get(b).getEmpId());
                                } else {
                                    stringBuffer.append("," + cityList.get(b).getCityName());
                                    stringBuffer1.append("," + cityList.get(b).getEmpId());
                                }
                            }
                            // Only the joined names go back to the caller here; the ids travel to
                            // the server inside getFromServer7.
                            CitySelectorActivity1.this.getFromServer7();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("empName",String.valueOf(stringBuffer));
                            setResult(RESULT_OK,getIntent().putExtras(bundle1));
                            CitySelectorActivity1.this.finish();

                        }else if(out == 0||out == 9){
                            for (int b = 0; b < cityList.size(); b++) {
                                if (b == 0) {
                                    stringBuffer.append(cityList.get(b).getCityName());
                                    stringBuffer1.append(cityList.get(b).getEmpId());
                                } else {
                                    stringBuffer.append("," + cityList.get(b).getCityName());
                                    stringBuffer1.append("," + cityList.get(b).getEmpId());
                                }
                            }
                            CitySelectorActivity1.this.getFromServer7();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("empName",String.valueOf(stringBuffer));
                            setResult(RESULT_OK,getIntent().putExtras(bundle1));
                            CitySelectorActivity1.this.finish();

                        }else if (sortadapter1.getSelects11().size() == 0){
                            for (int b = 0; b < cityList.size(); b++) {
                                if (b == 0) {
                                    stringBuffer.append(cityList.get(b).getCityName());
                                    stringBuffer1.append(cityList.get(b).getEmpId());
                                } else {
                                    stringBuffer.append("," + cityList.get(b).getCityName());
                                    stringBuffer1.append("," + cityList.get(b).getEmpId());
                                }

                            }

                            /*遍历选中的人员，然后存入数组*/
                            for (int b = 0; b < cityList.size(); b++) {
                                selectedNames.add(cityList.get(b).getCityName());
                                selectedPhotos.add(cityList.get(b).getPhoto());
                                selectedIds.add(cityList.get(b).getEmpId());
                            }

                            Bundle bundle1 = new Bundle();
                            bundle1.putString("empName",String.valueOf(stringBuffer));
                            bundle1.putString("empId",String.valueOf(stringBuffer1));
                            bundle1.putStringArrayList("cityList", (ArrayList<String>) selectedNames);
                            bundle1.putStringArrayList("cityList1", (ArrayList<String>) selectedPhotos);
                            bundle1.putIntegerArrayList("cityList2", (ArrayList<Integer>) selectedIds);

                            setResult(RESULT_OK,getIntent().putExtras(bundle1));
                            CitySelectorActivity1.this.finish();

                        }
                        else {
                            Bundle bundle1 = new Bundle();
                            Intent intent = getIntent();
                            List<String> name = intent.getStringArrayListExtra("cityList");
                            intent.getStringArrayListExtra("cityList1");
                            intent.getIntegerArrayListExtra("cityList2");
                            // Without an incoming "cityList", and with no search picks beyond the
                            // checked rows, the result is the checked rows. Otherwise it is
                            // cityList, which already holds passed-in, searched and tapped people.
                            if (name==null && cityList.size() == sortadapter1.getSelects11().size()){
                                // Joins the checked names and ids; if stringBuffer already holds
                                // text, the first item also gets a comma. Example: checked Li (3)
                                // and Wang (8) on empty buffers give "Li,Wang" and "3,8".
                                for(int b=0;b<sortadapter1.getSelects11().size();b++){
                                    if (b ==0){
                                        if (stringBuffer.length()>0){
                                            stringBuffer.append("," + sortadapter1.getSelects11().get(b));
                                            stringBuffer1.append("," + String.valueOf(sortadapter1.getSelects22().get(b)));
                                        }else {
                                            stringBuffer.append(sortadapter1.getSelects11().get(b));
                                            stringBuffer1.append(sortadapter1.getSelects22().get(b));
                                        }

                                    }else {
                                        stringBuffer.append("," + sortadapter1.getSelects11().get(b));
                                        stringBuffer1.append("," + String.valueOf(sortadapter1.getSelects22().get(b)));
                                    }
                                }

                                // The three lists come from separate keySet walks over the same
                                // map, so their indexes line up person by person.
                                bundle1.putStringArrayList("cityList",(ArrayList<String>)sortadapter1.getSelects11());
                                bundle1.putStringArrayList("cityList1",(ArrayList<String>)sortadapter1.getSelects33());
                                bundle1.putIntegerArrayList("cityList2", (ArrayList<Integer>) sortadapter1.getSelects22());
                                bundle1.putString("empName",String.valueOf(stringBuffer));
                                bundle1.putString("empId",String.valueOf(stringBuffer1));
                                setResult(RESULT_OK,getIntent().putExtras(bundle1));
                                CitySelectorActivity1.this.finish();
                            }else {

                                for (int b = 0; b < cityList.size(); b++) {
                                    if (b == 0) {
                                        stringBuffer.append(cityList.get(b).getCityName());
                                        stringBuffer1.append(cityList.get(b).getEmpId());
                                    } else {
                                        stringBuffer.append("," + cityList.get(b).getCityName());
                                        stringBuffer1.append("," + cityList.get(b).getEmpId());
                                    }

                                    /*遍历选中的人员，然后存入数组*/
                                    selectedNames.add(cityList.get(b).getCityName());
                                    selectedPhotos.add(cityList.get(b).getPhoto());
                                    selectedIds.add(cityList.get(b).getEmpId());

                                }

                                bundle1.putStringArrayList("cityList", (ArrayList<String>) selectedNames);
                                bundle1.putStringArrayList("cityList1", (ArrayList<String>) selectedPhotos);
                                bundle1.putIntegerArrayList("cityList2", (ArrayList<Integer>) selectedIds);
                                bundle1.putString("empName",String.valueOf(stringBuffer));
                                bundle1.putString("empId",String.valueOf(stringBuffer1));
                                setResult(RESULT_OK,getIntent().putExtras(bundle1));
                                CitySelectorActivity1.this.finish();
                            }

                        }

                        break;
                    case 5:
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("empId",String.valueOf(sortadapter1.getSelects1()));
                        bundle3.putString("empName",sortadapter1.getSelects());
                        setResult(RESULT_OK,getIntent().putExtras(bundle3));
                        CitySelectorActivity1.this.finish();
                        break;
                    case 6:
                        Bundle bundle = new Bundle();
                        bundle.putString("empId",String.valueOf(sortadapter1.getSelects1()));
                        bundle.putString("empName",sortadapter1.getSelects());
                        setResult(RESULT_OK,getIntent().putExtras(bundle));
                        CitySelectorActivity1.this.finish();
                        break;
                    default:
                        break;

                }

            }
        });

    }

    /**
     * 返回键：tag为4时先广播已选人员再返回
     * **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if this was the back key
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Same exit as the back text; returning true skips super.onKeyDown, so only the
            // explicit onBackPressed and finish close the screen.
            String tag1= getIntent().getStringExtra("tag");
            int tag = Integer.valueOf(tag1);
            if (tag == 4){
                Intent intent = new Intent("zibumen");
                for (int b = 0; b < cityList.size(); b++) {
                    if (b == 0) {
                        stringBuffer.append(cityList.get(b).getCityName());
                        stringBuffer1.append(cityList.get(b).getEmpId());
                    } else {
                        stringBuffer.append("," + cityList.get(b).getCityName());
                        stringBuffer1.append("," + cityList.get(b).getEmpId());
                    }
                }

                /*遍历选中的人员，然后存入数组*/
                for (int b = 0; b < cityList.size(); b++) {
                    selectedNames.add(cityList.get(b).getCityName());
                    selectedPhotos.add(cityList.get(b).getPhoto());
                    selectedIds.add(cityList.get(b).getEmpId());
                }
                intent.putStringArrayListExtra("cityList", (ArrayList<String>) selectedNames);
                intent.putStringArrayListExtra("cityList1", (ArrayList<String>) selectedPhotos);
                intent.putIntegerArrayListExtra("cityList2", (ArrayList<Integer>) selectedIds);

                intent.putExtra("empName", String.valueOf(stringBuffer));
                intent.putExtra("empId", String.valueOf(stringBuffer1));
                sendBroadcast(intent);
                onBackPressed();
                this.finish();
            }else {
                onBackPressed();
                this.finish();
            }
            return true;
        }

        // Pass through to super to handle it in the normal way.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 横向显示已选人员
     * */
    private void setGridView() {
        // Tags 0 and 4 draw cityList, every other tag draws cityList1; all four branches lay out
        // the grid the same way.
        String tag1= getIntent().getStringExtra("tag");
        int tag = Integer.valueOf(tag1);
        if (tag == 4) {
            int size = cityList.size();
            int length = 100;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;

            // One row wide enough for everyone. Example at density 2 with 3 people: width 3 × 104
            // × 2 = 624 px, and each column 100 × 2 / 1.7 ≈ 117.6, truncated to 117 px.
            int gridviewWidth = (int) (size * (length + 4) * density);
            int itemWidth = (int) (length * density / 1.7);

            // A fixed pixel width lets the surrounding HorizontalScrollView scroll the strip once
            // it is wider than the screen; the height fills the parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
            gridView.setColumnWidth(itemWidth); // 设置列表项宽
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setNumColumns(size); // 设置列数量=列表集合数

            // A new adapter is built on every call over the live list, so the strip always
            // reflects the list at the moment of the call.
            GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(), cityList);
            gridView.setAdapter(adapter);
        } else if (tag == 0){

            int size = cityList.size();
            int length = 100;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;

            int gridviewWidth = (int) (size * (length + 4) * density);
            int itemWidth = (int) (length * density / 1.7);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
            gridView.setColumnWidth(itemWidth); // 设置列表项宽
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setNumColumns(size); // 设置列数量=列表集合数

            GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(), cityList);
            gridView.setAdapter(adapter);

        }else if(tag == 2){
            int size = cityList1.size();
            int length = 100;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;

            int gridviewWidth = (int) (size * (length + 4) * density);
            int itemWidth = (int) (length * density / 1.7);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
            gridView.setColumnWidth(itemWidth); // 设置列表项宽
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setNumColumns(size); // 设置列数量=列表集合数

            GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(), cityList1);
            gridView.setAdapter(adapter);

        }else {

            int size = cityList1.size();
            int length = 100;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;

            int gridviewWidth = (int) (size * (length + 4) * density);
            int itemWidth = (int) (length * density / 1.7);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
            gridView.setColumnWidth(itemWidth); // 设置列表项宽
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setNumColumns(size); // 设置列数量=列表集合数

            GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(), cityList1);
            gridView.setAdapter(adapter);


        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Lowering the window alpha dims the whole activity behind a popup; poponDismissListener
        // sets it back to 1 when the popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * 弹出自定义pow
     */

    protected void initPopuptWindow1() {

        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is focusable and accepts the soft keyboard, resizing itself when the keyboard
        // appears.
        popWin.setInputMethodMode(popWin.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        // 刷新状态
        popWin.update();
        // Dimmed to 0.6 while open; the dismiss listener restores full opacity whether cancel or
        // confirm closes it.
        backgroundAlpha(0.6f);  //0.0-1.0
        popWin.setOnDismissListener(new poponDismissListener());

        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        //取消按钮设置事件监听
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        TextView yuju = (TextView)popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要添加管理员吗？");

        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        //确定按钮设置事件监听
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is closed by getFromServer2's callbacks, so it must be shown
                // before the request starts.
                progressDialog = ProgressDialog.show(CitySelectorActivity1.this,"","正在加载中...");
                CitySelectorActivity1.this.getFromServer2();
                popWin.dismiss();
            }
        });

    }

    /**
     * 弹出自定义pow
     */

    protected void initPopuptWindow2() {

        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(popWin.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        // 刷新状态
        popWin.update();
        backgroundAlpha(0.6f);  //0.0-1.0
        popWin.setOnDismissListener(new poponDismissListener());

        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        //取消按钮设置事件监听
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        TextView yuju = (TextView)popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("权限移交后你将返回登录页面，你确定要移交吗？");

        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        //确定按钮设置事件监听
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = CitySelectorActivity1.this.getSharedPreferences("config",Context.MODE_PRIVATE);
                int id1 = sharedPreferences.getInt("id", 0);
                // Handing rights to one's own stored id fails locally and closes the screen; with
                // nothing checked getSelects1 gives 0, which also fails when the stored id is the
                // default 0.
                if (sortadapter1.getSelects1()==id1){
                    Toast.makeText(CitySelectorActivity1.this,"移交失败",Toast.LENGTH_LONG).show();
                    CitySelectorActivity1.this.finish();
                }else {
                    progressDialog = ProgressDialog.show(CitySelectorActivity1.this,"","正在加载中...");
                    CitySelectorActivity1.this.getFromServer3();
                    popWin.dismiss();
                }

            }
        });

    }

    /**
     * 自定义赠送PopupWindow
     * **/
    protected void initPopuptWindow3() {

        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.zengsong, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(popWin.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        // 刷新状态
        popWin.update();
        backgroundAlpha(0.6f);  //0.0-1.0
        popWin.setOnDismissListener(new poponDismissListener());

        ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        //取消按钮设置事件监听
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        // Kept in a field because getFromServer4 reads the amount from it after the popup is
        // dismissed.
        edtext1 = (EditText) popupWindow_view.findViewById(R.id.edtext1);

        Button wancheng = (Button) popupWindow_view.findViewById(R.id.wancheng);
        //确定按钮设置事件监听
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = CitySelectorActivity1.this.getSharedPreferences("config",Context.MODE_PRIVATE);
                int id1 = sharedPreferences.getInt("id", 0);
                // Checks run in order: empty amount first, then self-assignment for the recipient
                // chosen by assignMode; each failure only shows a toast and closes the popup.
                if (edtext1.getText().toString().equals("")){
                    Toast.makeText(CitySelectorActivity1.this,"积分不能为空",Toast.LENGTH_LONG).show();
                    popWin.dismiss();
                }else if(assignMode ==0){
                    if (id1==sortadapter1.getSelects1()){
                        Toast.makeText(CitySelectorActivity1.this,"不能分配给自己",Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                    }else {
                        progressDialog = ProgressDialog.show(CitySelectorActivity1.this,"","正在加载中...");
                        CitySelectorActivity1.this.getFromServer4();
                        popWin.dismiss();
                    }
                }else if (assignMode ==1){
                    if (id1==item.getEmpId()){
                        Toast.makeText(CitySelectorActivity1.this,"不能分配给自己",Toast.LENGTH_LONG).show();
                        popWin.dismiss();
                    }else {
                        progressDialog = ProgressDialog.show(CitySelectorActivity1.this,"","正在加载中...");
                        CitySelectorActivity1.this.getFromServer4();
                        popWin.dismiss();

                    }

                }

            }
        });

    }

    /**
     * 获取公司员工
     * */
    public void quanxian1(){
        // A local body shadows the js_request field, so the search body is left untouched.
        JSONObject js_request = new JSONObject();
        int id1 = getSharedPreferences("config", Context.MODE_PRIVATE)
                .getInt("companyId", 0);
        try {
            js_request.put("companyId",id1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply must hold a "comEmps" array, which Analysis0 turns into the main list; errors
        // are only logged.
        RequestParams params = new RequestParams(App.jiekou+"org/findComEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    Analysis0(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai2",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }
    /**
     * 查找员工
     * */
    public void quanxian(){


        // Same endpoint as quanxian1, but with the js_request3 body set by the last search click.
        RequestParams params = new RequestParams(App.jiekou+"org/findComEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request3.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    Analysis0(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai2",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * Loads an "employees" array and parses it through Analysis into the SortAdapter1 path.
     */
    public void getFromServer(){
        JSONObject js_request = new JSONObject();
        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE)
                .getInt("companyId", 0);
        try {
            js_request.put("companyId",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"employee/employees");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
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
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * 被选中者的解析
     * */
    public List<User1> Analysis0(String jsonStr) throws JSONException {
        // The field is replaced before parsing, so a parse failure still leaves an empty list
        // here.
        list3 = new ArrayList<>();
        JSONObject jsonInfo = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonInfo.getJSONArray("comEmps");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            User1 user = new User1();
            // realName, id and selectStatus are required, since getString and getInt throw
            // JSONException and stop the whole parse; a missing photo becomes an empty string.
            user.setRealName(name.getString("realName"));
            user.setPhoto(name.optString("photo"));
            user.setId(name.getInt("id"));
            user.setSelectStatus(name.getInt("selectStatus"));

            // The sort letter is the first character of characterParser.getSelling(realName),
            // uppercased; anything outside A–Z groups under "#". Example: a result starting "w"
            // gives "W", one starting "3" gives "#".
            String Fpinyin = characterParser.getSelling(name.getString("realName")).substring(0, 1).toUpperCase();
            if (Fpinyin.matches("[A-Z]")) {
                user.setSortLetters(Fpinyin.toUpperCase());
            } else {
                user.setSortLetters("#");
            }
            list3.add(user);
            // Sorting inside the loop re-sorts after each add; the final sorted order is what the
            // side bar jump and the letter headers depend on.
            Collections.sort(list3, pinyinComparator1);
        }

        // 根据a-z进行排序源数据
        sortadapter1.setItem1(list3);
        // setItem1 above copies the rows into the adapter's own list and resets every checkmark,
        // so ticks made before a reload vanish from orearMenus while cityList keeps the people.
        return list3;
    }

    /**
     * 请求已选中的人员
     * */
    public void getFromServer0(){
        // Asks queryComEmp with the admin id from "empId" (must be numeric) and the already-chosen
        // ids from "empId1", sent as the caller gave them.
        JSONObject js_request = new JSONObject();
        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE)
                .getInt("companyId", 0);
        Intent intent=getIntent();
        String empId = intent.getStringExtra("empId");
        int out = Integer.valueOf(empId);
        /*已选名单*/
        String empId1 = intent.getStringExtra("empId1");
        try {
            js_request.put("companyId",companyId);
            js_request.put("adminId",out);
            js_request.put("commonIds",empId1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"org/queryComEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong",responseInfo.toString());
                try {
                    Analysis0(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the other loaders, a failure here also shows the error message to the
                // user.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });

    }

    public void getFromServer00(){
        // Same endpoint as getFromServer0, but with js_request2, whose commonIds grows with each
        // tag 0 search pick.
        RequestParams params = new RequestParams(App.jiekou+"org/queryComEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request2.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong",responseInfo.toString());
                try {
                    Analysis0(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * 按负责人请求任务人员
     * */
    public void getFromServer5(){
        // Tag 4 list: task/queryComEmp filtered by the "responsible" extra, which must be numeric
        // or the parse throws before any request.
        JSONObject js_request = new JSONObject();
        int companyId = getSharedPreferences("config", Context.MODE_PRIVATE)
                .getInt("companyId", 0);
        Intent intent=getIntent();
        String responsible1 = intent.getStringExtra("responsible");
        int responsible = Integer.valueOf(responsible1);
        try {
            js_request.put("companyId",companyId);
            js_request.put("responsible",responsible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"task/queryComEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong",responseInfo.toString());
                try {
                    Analysis0(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * 查找人员
     * */
    public void getFromServer1(){
        // Name search: the reply's "employees" array goes to Analysis1 and the search list, never
        // to the main list.
        RequestParams params = new RequestParams(App.jiekou+"employee/findEmployee");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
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
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * 添加管理员
     * */
    public void getFromServer2(){

        JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId",0);
        int id = sharedPreferences.getInt("id", 0);
        // Checked row ids joined with commas: [3, 8] gives "3,8"; nothing checked gives an empty
        // buffer.
        List<Integer> empId1 = sortadapter1.getSelects22();
        StringBuffer buf = new StringBuffer("");
        int length = empId1.size();
        if (length>0){
            buf.append(empId1.get(0));
        }
        for (int i = 1; i <length; i++)
        {
            buf.append(',');
            buf.append(empId1.get(i));
        }
        // Caller-supplied id list; unless a tag 0 search pick has set selectMode 2, this must not
        // be null, because equals is called on it below.
        String buf1 = getIntent().getStringExtra("buf");

        try {
            js_request.put("companyId",companyId);
            js_request.put("clientId",id);
            // Resulting commonIds: after a search pick, stringBuffer1; otherwise with empty "buf",
            // the checked ids; otherwise the checked ids followed by "buf", e.g. "3,8" and "12"
            // give "3,8,12", or just "12" with nothing checked.
            if (selectMode ==2){
                js_request.put("commonIds",stringBuffer1);
            }else {
                if (buf1.equals("")){
                    js_request.put("commonIds",buf);
                }else {
                    if (buf.equals("")){
                        js_request.put("commonIds",buf1);
                    }else {
                        if (buf.length() == 0){
                            js_request.put("commonIds",buf.append(buf1));
                        }else {
                            js_request.put("commonIds",buf.append("," + buf1));
                        }

                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"org/setAdmins");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong",responseInfo.toString());

                try {
                    JSONObject jsonInfo = new JSONObject(responseInfo);
                    int code = jsonInfo.getInt("code");
                    // Only code 200 counts as success; any other code or an unreadable reply just
                    // closes the progress dialog and leaves the screen open.
                    if (code == 200){
                        progressDialog.dismiss();
                        // Success opens QuanxianActivity and closes this screen.
                        Intent i = new Intent(CitySelectorActivity1.this,QuanxianActivity.class);
                        startActivity(i);
                        finish();
                    }else {
                        progressDialog.dismiss();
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
                Toast.makeText(CitySelectorActivity1.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * 移交权限
     * */
    public void getFromServer3(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        // Sends the stored "id" as clientId, the stored "empId" preference as id, and the checked
        // person's id and name as the new holder.
        int id1 = sharedPreferences.getInt("empId", 0);
        try {
            js_request.put("clientId",id);
            js_request.put("id",id1);
            js_request.put("companyId",companyId);
            js_request.put("empId",sortadapter1.getSelects1());
            js_request.put("empName",sortadapter1.getSelects());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"org/transferAdmin");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("responseInfo", responseInfo.toString());
                try {
                    JSONObject jsonInfo = new JSONObject(responseInfo);
                    int code = jsonInfo.getInt("code");
                    if (code == 200){
                        progressDialog.dismiss();
                        Intent logoutIntent = new Intent(CitySelectorActivity1.this,LoginActivity.class);
                        // NEW_TASK plus CLEAR_TASK empties the back stack, so after a transfer the
                        // user lands on the login screen with nothing to go back to.
                        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(logoutIntent);
                    }else {
                        progressDialog.dismiss();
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
                Toast.makeText(CitySelectorActivity1.this,"移交失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * 分配积分
     * */
    public void getFromServer4(){
        JSONObject js_request = new JSONObject();
        int id = getSharedPreferences("config", Context.MODE_PRIVATE)
                .getInt("id", 0);


        // A non-numeric or out-of-int-range amount, e.g. "12a", stops here with a toast and no
        // request; the progress dialog opened by the popup is closed first.
        try {
            js_request.put("clientId",id);
            js_request.put("integral",Integer.valueOf(edtext1.getText().toString()));
            // assignMode 0 sends the checked list row, 1 sends the search pick held in item.
            if (assignMode ==0){
                js_request.put("empId",sortadapter1.getSelects1());
            }else {
                js_request.put("empId",item.getEmpId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            progressDialog.dismiss();
            Toast.makeText(CitySelectorActivity1.this,"积分格式不正确",Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams(App.jiekou+"employee/assignableIntegral");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("responseInfo", responseInfo.toString());
                try {
                    JSONObject jsonInfo = new JSONObject(responseInfo);
                    int code = jsonInfo.getInt("code");
                    // On failure the server's msg is shown; optString gives empty toast text when
                    // msg is absent.
                    String msg = jsonInfo.optString("msg");
                    if (code == 200){
                        progressDialog.dismiss();

                        Intent intent = getIntent();
                        // Both branches open Keyongjifen2, but "out" must still be numeric because
                        // it is parsed first.
                        String out1 = intent.getStringExtra("out");
                        int out = Integer.valueOf(out1);
                        // "out" 2 and any other value return to Keyongjifen2.
                        if (out==2){
                            Intent i = new Intent(CitySelectorActivity1.this,Keyongjifen2.class);
                            startActivity(i);
                            CitySelectorActivity1.this.finish();
                        }else {
                            Intent i = new Intent(CitySelectorActivity1.this,Keyongjifen2.class);
                            startActivity(i);
                            CitySelectorActivity1.this.finish();
                        }
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(CitySelectorActivity1.this,msg,Toast.LENGTH_SHORT).show();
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
                Toast.makeText(CitySelectorActivity1.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }
    /**
     * Same parsing as Analysis0 for an "employees" array, without selectStatus, feeding the
     * SortAdapter1 field sortadapter.
     */
    public List<User> Analysis(String jsonStr) throws JSONException {
        list2 = new ArrayList<>();
        JSONObject jsonInfo = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonInfo.getJSONArray("employees");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            User user = new User();
            user.setRealName(name.getString("realName"));
            user.setPhoto(name.optString("photo"));
            user.setId(name.getInt("id"));

            String Fpinyin = characterParser.getSelling(name.getString("realName")).substring(0, 1).toUpperCase();
            if (Fpinyin.matches("[A-Z]")) {
                user.setSortLetters(Fpinyin.toUpperCase());
            } else {
                user.setSortLetters("#");
            }
            list2.add(user);
            Collections.sort(list2, pinyinComparator);
        }

        // 根据a-z进行排序源数据
        sortadapter.setItem(list2);
        return list2;
    }

    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        JSONObject jsonInfo = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonInfo.getJSONArray("employees");
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject name = orgInfo.getJSONObject(i);
            name.optString("realName");
            name.optString("photo");
            name.optString("id");
            // Rows are kept as raw JSONObjects; MyAdapter and the click listeners read realName,
            // photo and id from them later.
            list1.add(name);
        }

        adapter.setdata(list1);
        return list1;
    }

    // 以下原样保留
    /**
     * 修改参与人员
     * */
    public void getFromServer7() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id2 = sharedPreferences.getInt("id", 0);
        String realName = sharedPreferences.getString("realName", "");
        int companyId = sharedPreferences.getInt("companyId", 0);
        Intent intent = getIntent();
        String out1 = intent.getStringExtra("out");
        int out = Integer.valueOf(out1);
        String id1 = intent.getStringExtra("id1");
        int id = Integer.valueOf(id1);
        try {
            js_request.put("clientId", id2);
            // Key for the record id: out 1 or 11 gives taskId, 9 gives projectId, anything else
            // targetId; the "id1" extra must be numeric.
            if (out != 1 && out != 11) {
                if (out == 9) {
                    js_request.put("projectId", id);
                } else {
                    js_request.put("targetId", id);
                }
            } else {
                js_request.put("taskId", id);
            }
            js_request.put("opEmpName", realName);
            js_request.put("companyId", companyId);
            // out 11 sends the ids as servers and every other value as participates; stringBuffer1
            // is read here, so callers join it first.
            if (out == 11) {
                js_request.put("servers", stringBuffer1);
            } else {
                js_request.put("participates", stringBuffer1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params;
        // The endpoint follows the same out values: 1 task participants, 9 project participants,
        // 11 task servers, anything else target participants.
        if (out == 1) {
            params = new RequestParams(App.jiekou + "task/updateParticipates");
        } else if (out == 9) {
            params = new RequestParams(App.jiekou + "project/updateParticipates");
        } else if (out == 11) {
            params = new RequestParams(App.jiekou + "task/updateServers");
        } else {
            params = new RequestParams(App.jiekou + "target/updateParticipates");
        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonInfo = new JSONObject(responseInfo);
                    int code = jsonInfo.getInt("code");
                    // On code 200 a "shuaxin" broadcast lets listening screens refresh; the toasts
                    // can appear after this screen has closed, because the callers finish right
                    // after starting the request.
                    if (code == 200) {
                        Toast.makeText(CitySelectorActivity1.this, "修改成功", Toast.LENGTH_LONG).show();
                        Intent intent1 = new Intent("shuaxin");
                        sendBroadcast(intent1);
                    } else {
                        Toast.makeText(CitySelectorActivity1.this, "修改失败", Toast.LENGTH_LONG).show();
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
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }
    /**
     * ListView适配器
     * **/
    private class SortAdapter2 extends BaseAdapter implements
            SectionIndexer {
        // 上下文
        private Context context;
        /**
         * Starts as the list3 object handed over in onCreate; setItem1 clears and refills it in
         * place, and the checked state lives in the activity's orearMenus rather than in this
         * adapter.
         */
        private List<User1> arrayList = null;
        private LayoutInflater inflater;

        public SortAdapter2(Context context, List<User1> list) {
            this.context = context;
            this.arrayList = list;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return this.arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /*添加*/
        public void addItem1(List<User1> arrayList) {
            if (arrayList != null) {
                // 设置默认不选中
                initSelects1(arrayList, false);
                // Checkmarks are reset before the rows are added, sized to the incoming list.
                this.arrayList.addAll(arrayList);
                notifyDataSetChanged();
            }

        }
        /*重置*/
        public void setItem1(List<User1> arrayList) {
            this.arrayList.clear();
            addItem1(arrayList);
        }
        /*初始选中状态*/
        public void initSelects1(List<User1> arrayList,boolean select){
            // Clearing first drops positions left over from a longer previous list; every position
            // 0 to n-1 then gets the given value.
            orearMenus.clear();
            for(int i=0;i<arrayList.size();i++){
                orearMenus.put(i,select);
            }
        }

        /**
         * Makes the choice single: every position except this one is unticked. Example: rows 2 and
         * 5 ticked, a tap on 5 leaves only 5.
         */
        private void keepOnlySelected(int position) {
            for (Integer index : orearMenus.keySet()) {
                if (index != position) {
                    orearMenus.put(index, false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the name of the first ticked row met in keySet order, or null; single-choice
         * tags keep at most one tick through keepOnlySelected.
         */
        public String getSelects() {
            for (Integer index : orearMenus.keySet()) {
                boolean bool = orearMenus.get(index);
                if (bool) {
                    return  arrayList.get(index).getRealName();
                }
            }
            return  null;
        }

        /**
         * Same walk returning the id, or 0 when nothing is ticked.
         */
        public int getSelects1() {
            for (Integer index : orearMenus.keySet()) {
                boolean bool = orearMenus.get(index);
                if (bool) {
                    return  arrayList.get(index).getId();
                }
            }
            return  0;
        }

        /**
         * All ticked names; getSelects22 and getSelects33 walk the same map the same way, so index
         * i of the three lists is one person.
         */
        public List<String> getSelects11() {
            List<String> arr = new ArrayList<>();
            for (Integer index : orearMenus.keySet()) {
                boolean bool = orearMenus.get(index);
                if (bool) {
                    arr.add(arrayList.get(index).getRealName());
                }
            }
            return  arr;
        }

        public List<Integer> getSelects22() {
            List<Integer> arr = new ArrayList<>();
            for (Integer index : orearMenus.keySet()) {
                boolean bool = orearMenus.get(index);
                if (bool) {
                    arr.add(arrayList.get(index).getId());
                }
            }
            return  arr;
        }

        public String getSelects3() {
            for (Integer index : orearMenus.keySet()) {
                boolean bool = orearMenus.get(index);
                if (bool) {
                    return  arrayList.get(index).getPhoto();
                }
            }
            return  null;
        }

        public List<String> getSelects33() {
            List<String> arr = new ArrayList<>();
            for (Integer index : orearMenus.keySet()) {
                boolean bool = orearMenus.get(index);
                if (bool) {
                    arr.add(arrayList.get(index).getPhoto());
                }
            }
            return  arr;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Binding order matters: click listener, then tick from the map, then the tag 4
            // override, then the status locks, each later step able to overrule the earlier ones.
            final User1 mContent = arrayList.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item1, null);

                // Writes the activity-level viewholder field.
                viewholder = new SortAdapter2.ViewHolder();

                viewholder.tv_tag = (TextView) convertView
                        .findViewById(R.id.tv_lv_item_tag);
                viewholder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_lv_item_name);
                viewholder.mei = (RelativeLayout)convertView.findViewById(R.id.mei);
                viewholder.mei1 = (CheckBox) convertView.findViewById(R.id.mei1);
                viewholder.mei2 = (CheckBox) convertView.findViewById(R.id.mei2);
                viewholder.iv_lv_item_head = (ImageView) convertView.findViewById(R.id.iv_lv_item_head);
                convertView.setTag(viewholder);
            } else {
                viewholder = (SortAdapter2.ViewHolder) convertView.getTag();
            }

            final SortAdapter2.ViewHolder finalViewholder = viewholder;
            // setOnClickListener makes the row clickable again, which matters for recycled views
            // that a locked row made unclickable; the status locks below then run after it for
            // this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 改变CheckBox的状态
                    if (finalViewholder.mei1.isChecked()){
                        // A shown tick always means untick, even for passed-in tag 4 rows whose
                        // map entry is already false; otherwise the entry flips.
                        orearMenus.put(position,false);
                    }else {
                        orearMenus.put(position, !orearMenus.get(position));//取反选中状态
                    }
                    notifyDataSetChanged();
                    // Any tap shows the strip, even one that leaves it empty.
                    renyuan.setVisibility(View.VISIBLE);
                    CityItem item = new CityItem();

                    if (orearMenus.get(position).equals(true)) {
                        // 若被选中的情况

                        item.setCityName(arrayList.get(position).getRealName());
                        item.setPhoto(arrayList.get(position).getPhoto());
                        item.setEmpId(arrayList.get(position).getId());
                        String tag1= getIntent().getStringExtra("tag");
                        int tag = Integer.valueOf(tag1);
                        // Tags 4 and 0 add to the multi-person strip; no duplicate check is made
                        // on this path.
                        if (tag == 4){
                            cityList.add(item);
                            setGridView();
                            baocun.setText("确定("+cityList.size()+")");
                        }else if(tag ==0){
                            cityList.add(item);
                            setGridView();
                            baocun.setText("确定("+cityList.size()+")");
                        }
                        else if (tag ==2){
                            // Tag 2: a row pick switches the points recipient back to the list
                            // (assignMode 0) and replaces any earlier search pick.
                            assignMode = 0;
                            keepOnlySelected(position);
                            cityList1 = new ArrayList<>();
                            cityList1.add(item);
                            setGridView();
                            baocun.setText("确定("+cityList1.size()+")");
                        }else {
                            // Every other tag is single-choice too, with the strip holding only
                            // this person.
                            keepOnlySelected(position);
                            cityList1 = new ArrayList<>();
                            cityList1.add(item);
                            setGridView();
                            baocun.setText("确定("+cityList1.size()+")");
                        }
                    }else {
                        // 若取消选中
                        String tag1= getIntent().getStringExtra("tag");
                        int tag = Integer.valueOf(tag1);
                        if (tag == 4){
                            // Removal matches by employee id, so a passed-in or searched person
                            // with the same id leaves the strip as well.
                            for (int i = 0;i<cityList.size();i++){
                                if (arrayList.get(position).getId()==cityList.get(i).getEmpId()){
                                    cityList.remove(i);
                                }
                            }
                            setGridView();
                            baocun.setText("确定("+cityList.size()+")");
                        }else if(tag ==0){
                            for (int i = 0;i<cityList.size();i++){
                                if (arrayList.get(position).getId()==cityList.get(i).getEmpId()){
                                    cityList.remove(i);
                                }
                            }
                            setGridView();
                            baocun.setText("确定("+cityList.size()+")");
                        }
                        else if (tag ==2){
                            for (int i = 0;i<cityList1.size();i++){
                                if (arrayList.get(position).getId()==cityList1.get(i).getEmpId()){
                                    cityList1.remove(i);
                                }
                            }
                            setGridView();
                            baocun.setText("确定("+cityList1.size()+")");
                        }else {
                            for (int i = 0;i<cityList1.size();i++){
                                if (arrayList.get(position).getId()==cityList1.get(i).getEmpId()){
                                    cityList1.remove(i);
                                }
                            }
                            setGridView();
                            baocun.setText("确定("+cityList1.size()+")");
                        }
                    }
                }
            });
            // The tick first comes from the map; the tag 4 and selectStatus rules below may
            // override it.
            viewholder.mei1.setChecked(orearMenus.get(position));
            Intent intent = getIntent();
            String tag1= intent.getStringExtra("tag");
            int tag = Integer.valueOf(tag1);
            // Tag 4: people passed in through "cityList2" show ticked while their map entry is
            // forced to false, so they stay out of getSelects11 and are counted only through
            // cityList.
            if (tag == 4){
                List<Integer> name2 = intent.getIntegerArrayListExtra("cityList2");
                if (name2 != null){
                    for (int i =0;i<name2.size();i++){
                        if (arrayList.get(position).getId()==name2.get(i)){
                            viewholder.mei1.setChecked(true);
                            orearMenus.put(position,false);
                        }
                    }
                }


            }
            // selectStatus 1 ticks and locks the whole row under tag 0, and only locks the
            // checkbox under other tags; 2 hides the first checkbox, shows the second and locks
            // the row; other values show the first checkbox.
            int out = arrayList.get(position).getSelectStatus();
            if (out == 1){
                if (tag == 0){

                    viewholder.mei1.setChecked(true);
                    viewholder.mei1.setClickable(false);
                    viewholder.mei2.setClickable(false);
                    viewholder.mei.setClickable(false);
                    convertView.setClickable(false);
                }else {
                    viewholder.mei1.setClickable(false);
                }
            }
            if (out == 2) {
                viewholder.mei1.setVisibility(View.INVISIBLE);
                viewholder.mei2.setVisibility(View.VISIBLE);
                viewholder.mei.setClickable(false);
                convertView.setClickable(false);
                viewholder.mei2.setClickable(false);

            }else {
                viewholder.mei1.setVisibility(View.VISIBLE);
                viewholder.mei2.setVisibility(View.INVISIBLE);
            }

            // The letter header shows only on the first row of its group: sorted letters A, A, B
            // show A on row 0, nothing on row 1 and B on row 2.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                // 该字母首次出现时显示头部字母
                viewholder.tv_tag.setVisibility(View.VISIBLE);
                viewholder.tv_tag.setText(mContent.getSortLetters());
            } else {
                viewholder.tv_tag.setVisibility(View.GONE);
            }
            String photo = arrayList.get(position).getPhoto();
            // An empty photo gets the default avatar; otherwise xUtils loads the URL into the
            // image view cropped to a circle.
            if (photo.equals("")) {
                viewholder.iv_lv_item_head.setImageResource(R.drawable.moren80);
            } else {
                ImageOptions options = new ImageOptions.Builder()
                        .setIgnoreGif(true)
                        .setCircular(true)
                        .build();
                x.image().bind(viewholder.iv_lv_item_head, photo,options);
            }
            viewholder.tv_name.setText(arrayList.get(position).getRealName());

            return convertView;

        }

        public final class ViewHolder {
            public TextView tv_tag;
            public TextView tv_name;
            public CheckBox mei1;
            public CheckBox mei2;
            public ImageView iv_lv_item_head;
            public RelativeLayout mei;
        }
        @Override
        public Object[] getSections() {
            // No section labels are provided; the sections actually used are raw character codes,
            // as the two methods below show.
            return null;
        }
        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            // Example: sort letter "W" gives 87 and "#" gives 35.
            return arrayList.get(position).getSortLetters().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int sectionIndex) {
            // Linear scan from the top, run for every bound row and every side bar touch; -1 when
            // no row has the letter.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = arrayList.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * ListView适配器
     * **/
    private class SortAdapter1 extends BaseAdapter implements
            SectionIndexer {
        // 上下文
        private Context context;
        private List<User> arrayList = null;
        /**
         * Unlike SortAdapter2 this adapter keeps its own map, and initSelects overwrites entries
         * without clearing, so positions from a longer earlier list stay behind.
         */
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();
        private LayoutInflater inflater;

        public SortAdapter1(Context context, List<User> list) {
            this.context = context;
            this.arrayList = list;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return this.arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /*添加*/
        public void addItem(List<User> arrayList) {
            if (arrayList != null) {
                // 设置默认不选中
                initSelects(arrayList, false);
                this.arrayList.addAll(arrayList);
                notifyDataSetChanged();
            }

        }
        /*重置*/
        public void setItem(List<User> arrayList) {
            this.arrayList.clear();
            addItem(arrayList);
        }
        /*初始选中状态*/
        public void initSelects(List<User> arrayList,boolean select){
            for(int i=0;i<arrayList.size();i++){
                orearMenus.put(i,select);
            }
        }

        public String getSelects() {
            for (Integer index : orearMenus.keySet()) {
                boolean bool = orearMenus.get(index);
                if (bool) {
                    return  arrayList.get(index).getRealName();
                }
            }
            return  null;
        }

        public int getSelects1() {
            for (Integer index : orearMenus.keySet()) {
                boolean bool = orearMenus.get(index);
                if (bool) {
                    return  arrayList.get(index).getId();
                }
            }
            return  0;
        }

        public List<String> getSelects11() {
            List<String> arr = new ArrayList<>();
            for (Integer index : orearMenus.keySet()) {
                boolean bool = orearMenus.get(index);
                if (bool) {
                    arr.add(arrayList.get(index).getRealName());
                }
            }
            return  arr;
        }

        public List<Integer> getSelects22() {
            List<Integer> arr = new ArrayList<>();
            for (Integer index : orearMenus.keySet()) {
                boolean bool = orearMenus.get(index);
                if (bool) {
                    arr.add(arrayList.get(index).getId());
                }
            }
            return  arr;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final SortAdapter1.ViewHolder viewholder;
            final User mContent = arrayList.get(position);
            if (convertView == null) {
                viewholder = new SortAdapter1.ViewHolder();
                convertView = inflater.inflate(R.layout.list_item1, null);
                viewholder.tv_tag = (TextView) convertView
                        .findViewById(R.id.tv_lv_item_tag);
                viewholder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_lv_item_name);
                viewholder.mei = (RelativeLayout)convertView.findViewById(R.id.mei);
                viewholder.mei1 = (CheckBox) convertView.findViewById(R.id.mei1);
                viewholder.iv_lv_item_head = (ImageView) convertView.findViewById(R.id.iv_lv_item_head);
                convertView.setTag(viewholder);
            } else {
                viewholder = (SortAdapter1.ViewHolder) convertView.getTag();
            }

            final SortAdapter1.ViewHolder finalViewholder = viewholder;
            convertView.setOnClickListener(new View.OnClickListener() {
                // Taps here just flip the entry; there is no single-choice rule and no strip
                // update in this adapter.
                @Override
                public void onClick(View v) {
                    // 改变CheckBox的状态
                    orearMenus.put(position, !orearMenus.get(position));
                    notifyDataSetChanged();
                }
            });
            finalViewholder.mei1.setChecked(orearMenus.get(position));

            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                // 该字母首次出现时显示头部字母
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
                        .setIgnoreGif(true)
                        .setCircular(true)
                        .build();
                x.image().bind(viewholder.iv_lv_item_head, photo,options);
            }
            viewholder.tv_name.setText(arrayList.get(position).getRealName());

            return convertView;

        }
        class ViewHolder {
            TextView tv_tag;
            TextView tv_name;
            ImageView iv_lv_item_head;
            CheckBox mei1;
            RelativeLayout mei;
        }
        @Override
        public Object[] getSections() {
            return null;
        }
        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            return arrayList.get(position).getSortLetters().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = arrayList.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

            return -1;
        }

    }


    public class GridViewAdapter extends BaseAdapter {

        Context context;
        /**
         * Holds the very list given to it (cityList or cityList1), so removals made elsewhere show
         * after a notify.
         */
        List<CityItem> list = new ArrayList<>();

        public GridViewAdapter(Context _context, List<CityItem> _list) {
            this.list = _list;
            this.context = _context;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call; convertView is never reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview, null);
            TextView tvCity = (TextView) convertView.findViewById(R.id.name);
            ImageView im = (ImageView) convertView.findViewById(R.id.photo);
            final CityItem city = list.get(position);
            tvCity.setText(city.getCityName());
            String photo = city.getPhoto();
            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(true)
                    .setCircular(true)
                    .build();
            x.image().bind(im,photo,options);


            // Only tag 4 lets people be removed from the strip by swiping; the returned true then
            // consumes every touch on the item.
            String tag1= getIntent().getStringExtra("tag");
            int tag = Integer.valueOf(tag1);
            // 注册触摸事件
            if (tag == 4){
                convertView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:// 手指按下
                                mPosX = event.getX();
                                mPosY = event.getY();
                                break;

                            case MotionEvent.ACTION_MOVE:// 手指移动
                                mCurPosX = event.getX();
                                mCurPosY = event.getY();
                                // 上滑时移除该人员
                                if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosX - mPosX) < 10)) {

                                    // Upward means y falls, and sideways drift under 10 px keeps
                                    // horizontal scrolling from counting: down at (50, 80) then
                                    // move to (52, 60) removes the person, while a move to (70,
                                    // 60) does not.
                                    for (int i = 0; i < cityList.size(); i++) {
                                        if (city.getEmpId() == cityList.get(i).getEmpId())
                                        {
                                            // Unticks every list row with the same id so the list
                                            // checkmarks match the strip.
                                            for (int r = 0; r < sortadapter1.getCount(); r++) {
                                                if (((User1) sortadapter1.getItem(r)).getId() == city.getEmpId()) {
                                                    orearMenus.put(r,false);
                                                }
                                            }
                                            sortadapter1.notifyDataSetChanged();
                                            cityList.remove(i);
                                            notifyDataSetChanged();
                                        }
                                    }
                                    baocun.setText("确定("+cityList.size()+")");
                                }
                                break;

                        }
                        // true 表示不向下传播
                        return true;
                    }
                });
            }

            return convertView;
        }

    }

    /**
     * 弹窗关闭时恢复背景透明度
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
        
    }

    private Float mCurPosX;         //当前触摸位置在x轴方向的坐标
    private Float mCurPosY;         //当前触摸位置在y轴方向的坐标
    private Float mPosX;            //手指按下时在x轴方向的坐标
    private Float mPosY;            //手指按下时在y轴方向的坐标


    /**
     * One chosen person for the strip and the results: display name in cityName, photo URL and
     * employee id.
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
     * 搜索结果列表适配器
     * */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given list itself, so position p in the search list is list1.get(p) in the
         * click listeners.
         */
        public void  setdata(List<JSONObject> list) {
            this.arrayList = list;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.arrayadapter_sousuo1, null);

                holder.jilu = (TextView) convertView.findViewById(R.id.jilu);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            // A row without realName throws before setText, so the view keeps whatever text it
            // held before; the exception is only printed.
            try {
                String photo = arrayList.get(position).optString("photo");
                if (photo.equals("")) {
                    holder.imageView.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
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

    public class ViewHolder1 {
        public TextView jilu ;
        public ImageView imageView;
    }

}
