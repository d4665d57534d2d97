/*
 * Shows the departments and employees under one organization node, fetched from the server, and
 * lets the user pick exactly one of them before opening the detail screen. The flow is: onResume
 * runs getFromServer1; its callback passes the response to Analysis, which fills the department
 * list, and then to Analysis1, which fills the employee list. The two adapters share selection
 * through cross calls to changeState, so choosing in one list clears the other. Tapping a
 * department row opens a nested copy of this activity for that department, and onActivityResult
 * passes a result back up through every open copy.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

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
 * The layout holds two lists, list1 for departments (SortAdapter1) and list for employees
 * (MyAdapter1); the queding button confirms the single selection.
 */
public class GuanlianxiangmuActivity1 extends AppCompatActivity {
    private ListViewForScrollView list;
    private ListViewForScrollView list1;
    private TextView vier;
    private ScrollView scrollView;
    private MyAdapter1 adapter2;
    private  SortAdapter1 adapter1;
    /**
     * Department objects from the last response; they stay null until the first successful fetch
     * and are read by click handlers for sizes and ids.
     */
    private List<JSONObject> list2 = null;
    /**
     * Employee objects from the last response; SortAdapter1 uses their count to clear the employee
     * selection.
     */
    private List<JSONObject> list3 = null;

    private TextView text_fanhui;
    private TextView queding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanlianxiangmu1);
        intview();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getFromServer1();
    }

    private void intview(){
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        vier=(TextView)findViewById(R.id.vier);
        // Back arrow: performs the normal back action and also finishes this screen.
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        queding=(TextView)findViewById(R.id.queding);
        // Confirm button: sends the selected item's id and its kind (1 for department, 2 for
        // employee) to the detail screen, along with the tag and id2 extras this screen received.
        queding.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // getSelects returns null when nothing in that list is checked, and also when the
                // checked item lacks its name key.
                boolean StringAdapter1 = (adapter1.getSelects() == null);
                boolean StringAdapter2 = (adapter2.getSelects() == null);
                    // Uses the non-short-circuit &, so both flags are always evaluated, though
                    // both have already been computed above.
                    if(StringAdapter1&StringAdapter2){
                        Toast.makeText(GuanlianxiangmuActivity1.this,"请选择一个部门或者员工！",Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent=new Intent(GuanlianxiangmuActivity1.this,GuanlianxiangmuxiangqingActivity.class);
                        Intent intent1=getIntent();
                        String out=intent1.getStringExtra("tag");
                        String id2 =intent1.getStringExtra("id2");
                        // A department wins only if one is checked; since the adapters clear each
                        // other, at most one of the two lists has a checked item.
                        if(adapter1.getSelects()!=null) {
                            intent.putExtra("id", String.valueOf(adapter1.getSelects1()));
                            intent.putExtra("type",String.valueOf(1));
                        }else {
                                intent.putExtra("id", String.valueOf(adapter2.getSelects1()));
                                intent.putExtra("type",String.valueOf(2));
                        }
                        intent.putExtra("id2",id2);
                        intent.putExtra("tag",String.valueOf(out));
                        // Request code 1 is the case that onActivityResult handles to close this
                        // screen once the detail screen returns data.
                        startActivityForResult(intent, 1);
                    }
                }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        list=(ListViewForScrollView)findViewById(R.id.list);
        adapter2=new MyAdapter1(this);
        list.setAdapter(adapter2);
        list1=(ListViewForScrollView)findViewById(R.id.explistview1);
        adapter1=new SortAdapter1(this);
        list1.setAdapter(adapter1);
        // Tapping a department row (not its checkbox) drills down: it opens another copy of this
        // activity with that department's id, which its getFromServer1 will then load.
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(GuanlianxiangmuActivity1.this,GuanlianxiangmuActivity1.class);
                Intent intent1=getIntent();
                String out=intent1.getStringExtra("tag");
                String id2 =intent1.getStringExtra("id2");
                intent.putExtra("id2",String.valueOf(id2));
                intent.putExtra("tag",String.valueOf(out));
                // Reads the id straight from list2, so positions in this list must match list2,
                // which holds because Analysis fills adapter1 from list2.
                intent.putExtra("id",String.valueOf(list2.get(position).optInt("id")));
                startActivityForResult(intent, 1);
        }
        });
    }
    /**
     * Any child started with request code 1 that returns data, whether a nested copy of this
     * screen or the detail screen, makes this screen report RESULT_OK and finish, so a completed
     * selection closes the whole chain of nested screens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
        switch (requestCode) {
            case 1:
                    Bundle bundle = new Bundle();
                    // Returns this screen's own launch intent with an empty bundle added, so the
                    // caller gets back the extras it passed in.
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                break;
            default:
                break;
        }
    }}

    /**
     * Row view cache for MyAdapter1; that adapter's getView fills only text_name, imageView3 and
     * selected.
     */
    public final class ViewHolder {
        public ImageView imageView;
        public ImageView imageView3;
        public TextView text_name;
        public TextView textView46;
        public TextView text_bumen;
        public TextView textView;
        public TextView name;
        public RelativeLayout text;
        public TextView jifen;
        public CheckBox selected;

    }
    /**
     * Expects the response as orgInfo[0] containing orgInfo.attrs and an orgs array; any missing
     * key throws JSONException, which the caller catches, and then Analysis1 is skipped.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException{
        list2 = new ArrayList<JSONObject>();
        JSONObject json = new JSONObject(jsonStr);
        JSONArray maj = json.getJSONArray("orgInfo");
        JSONObject maj1=maj.getJSONObject(0);
        JSONObject maj2=maj1.getJSONObject("orgInfo");
        JSONObject maj3=maj2.getJSONObject("attrs");
        // These getString and getInt calls check only that the keys exist, because their values
        // are not kept.
        String name1=maj3.getString("name");
        String parentName=maj3.getString("parentName");
        int parentType=maj3.getInt("parentType");
        int id1=maj3.getInt("id");
        // Each child department object is stored whole; its name and id are read later by
        // SortAdapter1 and by the row click handler.
        JSONArray main=maj1.getJSONArray("orgs");
        for (int i = 0; i < main.length(); i++) {
            JSONObject object = main.getJSONObject(i);
            String name2 = object.getString("name");
            int num = object.getInt("id");
            list2.add(object);
        }
        // setItem replaces the adapter's contents and resets every department's checked state to
        // false.
        adapter1.setItem(list2);
        return  list2;
    }
    /**解析员工的数据
     *
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // Reads the emps array from the same orgInfo[0] entry as the department parse.
        list3 = new ArrayList<JSONObject>();
        JSONObject json = new JSONObject(jsonStr);
        JSONArray main1 = json.getJSONArray("orgInfo");
        JSONObject main2 = main1.getJSONObject(0);
        JSONArray main=main2.getJSONArray("emps");
        // vier is hidden when the node has no employees and shown otherwise.
        if (main.length()==0){
            vier.setVisibility(View.GONE);
        }else{
            vier.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < main.length(); i++) {
            JSONObject object = main.getJSONObject(i);
            int id=object.getInt("empId");
            String name= object.getString("empName");
            String photo=object.optString("photo");
            list3.add(object);
        }
        adapter2.setItem(list3);
        return list3;
    }
    /**
     * Employee list adapter; orearMenus maps each row position to its checked flag, and
     * changeState keeps at most one flag true.
     */
    public class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        /**
         * Keys are always 0 to size minus 1 after setItem, because initSelects rebuilds the map
         * for the list being loaded.
         */
        private Map<Integer, Boolean> orearMenus=new HashMap<>();
        public MyAdapter1(Context context){
            this.mInflater=LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list3){
            this.arrayList =list3;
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
            return 0;
        }
        public void addItem(List<JSONObject> arrayList) {
            if (arrayList != null) {
                initSelects(arrayList,false);
                this.arrayList.addAll(arrayList);
                notifyDataSetChanged();
            }
        }
        /**
         * Clearing first keeps map keys aligned with list positions; with three employees the map
         * becomes {0:false, 1:false, 2:false}.
         */
        public void setItem(List<JSONObject> arrayList){
            this.arrayList.clear();
            addItem(arrayList);
        }
        //初始化item选择状态
        public void initSelects(List<JSONObject> arrayList,boolean flag){
            // Drops the previous flags so that no entries remain from an earlier, longer list.
            orearMenus.clear();
            for(int i=0;i<arrayList.size();i++){
                orearMenus.put(i, flag);
            }
        }
        /**
         * Returns the empName of the first checked row found, or null if none is checked; HashMap
         * order doesn't matter because at most one row is checked.
         */
        public String getSelects(){
            for(Integer position : orearMenus.keySet()){
                if(orearMenus.get(position)){
                    String Item=null;
                    try {
                        Item = arrayList.get(position).getString("empName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return  Item;
                }
            }
            return  null;


        }
        /**
         * Same search as getSelects, but returns empId; 0 means nothing is checked or the id could
         * not be read.
         */
        public int getSelects1(){
            for(Integer position1 : orearMenus.keySet()){
                if(orearMenus.get(position1)){
                    int OItem=0;
                    try {
                        OItem= arrayList.get(position1).getInt("empId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return  OItem;
                }
            }
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_jiagou1, null);
                holder.text_name=(TextView)convertView.findViewById(R.id.text_name);
                holder.imageView3=(ImageView) convertView.findViewById(R.id.imageView3);
                holder.selected=(CheckBox) convertView.findViewById(R.id.mei);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                String s = arrayList.get(position).optString("photo");
                // optString returns an empty string when photo is absent, so rows without a photo
                // show the default image.
                if (s.equals("")){
                    holder.imageView3.setImageResource(R.drawable.moren80);
                }else {
                    // Loads the photo through xUtils as a circular image, ignoring GIF animation.
                    ImageOptions imageOptions=new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView3,s,imageOptions);
                }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passing list2.size() unchecks every department, because no index
                            // from 0 to size minus 1 equals size; for example, with three
                            // departments changeState(3) sets 0, 1 and 2 to false. The tapped
                            // employee is then checked.
                            adapter1.changeState(list2.size());
                            changeState(position);
                        }
                    });
                    // The flag is unboxed directly, so a flag must exist for this position;
                    // setItem guarantees this for all loaded rows.
                    holder.selected.setChecked(orearMenus.get(position));
                holder.text_name.setText(arrayList.get(position).getString("empName"));

            }catch (JSONException e){
                e.printStackTrace();
            }
            return convertView;
        }
        /**
         * Makes the given position the only checked row and redraws; a position outside the list
         * (such as its size) unchecks every row.
         */
        void changeState(int position) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == position) {
                    orearMenus.put(i, true);
                } else {
                    orearMenus.put(i, false);
                }
            }
            notifyDataSetChanged();
        }

    }
    /**
     * Department list adapter with the same single-selection map as MyAdapter1, but selection is
     * made through the row's checkbox, while a tap on the row itself navigates.
     */
    private class SortAdapter1 extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        private Map<Integer, Boolean> orearMenus=new HashMap<>();

        public SortAdapter1(Context context){
            this.context = context;
            inflater =LayoutInflater.from(context);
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
        //集合数据加载
        public void addItem(List<JSONObject> arrayList1) {
            if (arrayList1 != null) {
                initSelects(arrayList1,false);
                arrayList.addAll(arrayList1);
                notifyDataSetChanged();
            }
        }
        public void setItem(List<JSONObject> arrayList2) {
            arrayList.clear();
            addItem(arrayList2);
        }
        //初始化item选择状态
        public void initSelects(List<JSONObject> arrayList2,boolean flag){
                // Rebuilds the flags for positions 0 to size minus 1 of the list being loaded, all
                // set to the given value.
                orearMenus.clear();
                for(int i=0;i<arrayList2.size();i++){
                    orearMenus.put(i, flag);
                }
        }
        /**
         * Returns the name of the checked department, or null if none is checked or its name is
         * missing.
         */
        public String getSelects(){
            for(Integer position : orearMenus.keySet()){
                if(orearMenus.get(position)){
                    String Item=null;
                    try {
                        Item = arrayList.get(position).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return  Item;
                }
            }
            return  null;


        }
        /**
         * Returns the checked department's id, or 0 if none is checked or the id can't be read.
         */
        public int  getSelects1(){
            for(Integer position1 : orearMenus.keySet()){
                if(orearMenus.get(position1)){
                    int OItem=0;
                    try {
                        OItem= arrayList.get(position1).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return  OItem;
                }
            }
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder1 viewholder;
            if (convertView == null){
                viewholder= new ViewHolder1();
                convertView = inflater.inflate(R.layout.list_item2,null);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
                viewholder.mei=(RelativeLayout)convertView.findViewById(R.id.mei);
                viewholder.mei1=(CheckBox) convertView.findViewById(R.id.mei1);
                convertView.setTag(viewholder);
            }else {
                viewholder=(ViewHolder1)convertView.getTag();
            }

            if(orearMenus.get(position)){
                viewholder.mei1.setChecked(true);
            }else {
                viewholder.mei1.setChecked(false);
            }
            viewholder.mei1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears every employee using the same out-of-range trick as MyAdapter1, then checks
            // only this department.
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
        /**
         * Sets only the given index true and redraws both the checkbox states and the confirm
         * check that depend on it.
         */
        void changeState(int position){
            for(int i=0;i<arrayList.size();i++){
                if(i==position){
                    orearMenus.put(i,true);
                }else{
                    orearMenus.put(i,false);
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Row view cache for SortAdapter1; mei1 is the checkbox that selects a department.
     */
    class ViewHolder1 {
        TextView tv_name;
        RelativeLayout mei;
        CheckBox mei1;
    }
    /**
     * Posts {"id": n} as JSON to the org/orgs endpoint under App.jiekou and fills both lists from
     * the reply.
     */
    public void getFromServer1() {
        final JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String id =intent.getStringExtra("id");
        // The launch intent must carry a numeric id string; a null or non-numeric value makes
        // Integer.valueOf throw NumberFormatException before any request is sent.
        int id1=Integer.valueOf(id);
        try {
            js_request.put("id",id1);
        }catch (JSONException e){
            e.printStackTrace();
        }
        RequestParams requestParams=new RequestParams(App.jiekou+"org/orgs");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo",responseInfo.toString());
                try {
                    Analysis(responseInfo);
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });}
}
