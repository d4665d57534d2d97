/*
 * Lets the user pick one department from a server-supplied list and hands it back to the caller,
 * drilling into sub-departments by starting another instance of itself. onCreate chooses a layout
 * from the "tag" extra, initView wires the list and confirm button, then getFromServer posts the
 * "id" extra with the stored companyId and Analysis loads the "orgInfo" array into the adapter.
 * The adapter keeps at most one checked row in a position-keyed map. Confirm either returns name,
 * id and orgType as the result or, for tags 2 and 4, posts the chosen org id to an update endpoint
 * via getFromServer1; child results are relayed upward by onActivityResult so a choice made at any
 * depth reaches the first caller.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every launch must carry a "tag" extra holding a decimal integer string, because onCreate,
 * Analysis, getFromServer1 and both click handlers parse it with Integer.valueOf.
 */
public class Xuanzebumen1 extends AppCompatActivity {

    private  TextView text_fanhui;
    private ListViewForScrollView explistview1;
    private TextView queding;
    /**
     * Rows from the latest response; item clicks index into it by list position, which matches the
     * adapter because setItem receives this same list.
     */
    private List<JSONObject> list2 =  null;
    private SortAdapter1 adapter1;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String tag1 = intent.getStringExtra("tag");
        // Tag 3 gets the alternate layout; every other value, including unknown ones, uses the
        // default layout.
        int tag = Integer.valueOf(tag1);
        if(tag == 3){
            setContentView(R.layout.activity_xuanzebumen2);
        }else{
            setContentView(R.layout.activity_xuanzebumen);
        }
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The activity finishes without calling setResult, so the caller's
                // onActivityResult receives null data.
                onBackPressed();
                finish();
            }});
        initView();
        getFromServer();
    }
    /**
     * Parses the response, toggles the confirm button and replaces the adapter rows, returning the
     * same list it stored in list2.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObjects1 = new JSONObject(jsonStr);

        JSONArray orgs1 = jsonObjects1.getJSONArray("orgInfo");
        Intent intent1 = getIntent();
        String tag1 = intent1.getStringExtra("tag");
        int tag = Integer.valueOf(tag1);
        // Tag 4 is left out, so for tag 4 the confirm button keeps whatever visibility the layout
        // gives it; the mix of | and || gives the same result here because all operands are plain
        // comparisons.
        boolean showQueding = tag==1||tag==2||tag==0|tag==3|tag==5;
        if(showQueding){
            if(orgs1.length() == 0){
                // An empty department level hides confirm, leaving only row taps and back as ways
                // to leave.
                queding.setVisibility(View.GONE);
            }else{
                queding.setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            // These reads throw JSONException when a row lacks "name" or an integer "id", which
            // aborts the whole parse before setItem, so the adapter keeps its previous rows.
            name.getString("name");
            name.getInt("id");

            list2.add( name);
        }
        adapter1.setItem(list2);
        return list2;
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // Falls back to 0 when no companyId has been saved.
        int companyId = sharedPreferences.getInt("companyId", 0);
        Intent intent = getIntent();

        String id1 = intent.getStringExtra("id");
        // The "id" extra is the parent department whose children are requested; onItemClick sets
        // it to the tapped row's id for the next level.
        int id = Integer.valueOf(id1);

        try {
            js_request.put("companyId", companyId);
            js_request.put("id",id);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"org/deptInfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //获取后台返回的响应数据

                Log.i("responseInfo", responseInfo.toString());
                try {
                    // A malformed response is only logged; the list then stays empty or unchanged.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Sends the selected department as the owner of a target (tag 2) or a project (any other tag);
     * the target or project id comes from the "id1" extra that onItemClick forwards down each
     * level, not from "id".
     */
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id2 = sharedPreferences.getInt("id", 0);
        String realName = sharedPreferences.getString("realName", "");
        int companyId = sharedPreferences.getInt("companyId", 0);

        Intent intent = getIntent();

        String id1 = intent.getStringExtra("id1");
        int id = Integer.valueOf(id1);
        String tag1 = intent.getStringExtra("tag");
        int tag = Integer.valueOf(tag1);

        try {
            js_request.put("companyId", companyId);
            js_request.put("opEmpName",realName);
            js_request.put("clientId",id2);
            if(tag == 2){
                js_request.put("type",1);
                js_request.put("targetId",id);
            }else{
                js_request.put("projectId",id);
                js_request.put("projLevel",2);

            }
            // getSelects1 yields 0 when no row is checked, though queding only calls this after
            // getSelects found a selection.
            js_request.put("orgId", adapter1.getSelects1());

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestParams params = null;
        // Endpoint choice must stay in step with the body built above: target/update expects type
        // and targetId, project/update expects projectId and projLevel.
        if(tag == 2) {
            params = new RequestParams(App.jiekou + "target/update");
        }else{
            params = new RequestParams(App.jiekou + "project/update");

        }
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                //获取后台返回的响应数据

                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObjects1 = new JSONObject(responseInfo);

                    int code = jsonObjects1.getInt("code");
                    // Only code 200 is acknowledged; any other code is ignored without feedback.
                    if(code == 200){
                        Toast.makeText(Xuanzebumen1.this,"修改成功",Toast.LENGTH_LONG).show();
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
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Builds the list, its row-tap drill-down and the confirm handler; onCreate calls it before
     * getFromServer so adapter1 and queding exist when Analysis runs.
     */
    private void initView() {

        explistview1 = (ListViewForScrollView) findViewById(R.id.explistview1);
        adapter1 = new SortAdapter1(this);
        explistview1.setAdapter(adapter1);

        explistview1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a row opens a new picker one level deeper, keyed by the tapped
                // department's id.
                Intent intent = new Intent(Xuanzebumen1.this,Xuanzebumen1.class);
                try {
                    intent.putExtra("id",String.valueOf(list2.get(position).getInt("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent1 = getIntent();

                String tag1 = intent1.getStringExtra("tag");
                int tag = Integer.valueOf(tag1);
                // The tag is passed on unchanged; tags 2 and 4 also pass "id1" so the deepest
                // level can still build the update request, and any tag outside 1 to 5 becomes 0.
                if(tag == 1){
                    intent.putExtra("tag",String.valueOf(1));

                }else if(tag == 2){
                    String id1 = intent1.getStringExtra("id1");
                    intent.putExtra("id1",String.valueOf(id1));
                    intent.putExtra("tag",String.valueOf(2));

                }else if(tag == 3){
                    intent.putExtra("tag",String.valueOf(3));

                }else if(tag == 4){
                    String id1 = intent1.getStringExtra("id1");
                    intent.putExtra("id1",String.valueOf(id1));
                    intent.putExtra("tag",String.valueOf(4));

                }else if(tag == 5){
                    intent.putExtra("tag",String.valueOf(5));
                }else{
                    intent.putExtra("tag",String.valueOf(0));
                }
                // Request code 0 is the only case onActivityResult relays.
                startActivityForResult(intent, 0);
            }
        });

        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                sharedPreferences.getInt("companyId", 0);
                sharedPreferences.getString("name", "");
                Intent intent = getIntent();
                String tag1 = intent.getStringExtra("tag");
                int tag = Integer.valueOf(tag1);
                // A null name means no checkbox is checked; for tags outside 0 to 5 the handler
                // skips the toast and falls through to return an empty result.
                if(adapter1.getSelects() == null){
                    boolean needSelect = (tag==1||tag==2||tag==0|tag==3|tag==4|tag==5);
                    if(needSelect){
                        Toast.makeText(Xuanzebumen1.this,"请选择一个部门",Toast.LENGTH_LONG).show();
                        return;
                    }

                }else{
                    if(tag == 2||tag == 4){
                        // The update request runs asynchronously while the activity finishes right
                        // below, so its success toast may appear after this screen is gone.
                        getFromServer1();
                    }else {
                        bundle.putString("name", String.valueOf(adapter1.getSelects()));
                        bundle.putString("id", String.valueOf(adapter1.getSelects1()));
                        // Levels here always report orgType "0".
                        bundle.putString("orgType", String.valueOf(0));
                    }

                }
                // putExtras merges into the launching intent, so the caller also gets the original
                // extras back, with "id" overwritten by the selected id when a selection was made.
                setResult(RESULT_OK,getIntent().putExtras(bundle));
                finish();
            }

        });
    }


    /**
     * Relays a deeper level's choice to this level's caller and finishes, so a selection unwinds
     * through every stacked picker; a child closed with back returns null data and nothing is
     * relayed.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if(data != null) {
            switch(requestCode){
                case 0:
                    Bundle MarsBuddle = data.getExtras();
                    String empName = MarsBuddle.getString("name");
                    String idStr = MarsBuddle.getString("id");
                    String orgType = MarsBuddle.getString("orgType");

                    Bundle bundle = new Bundle();
                    // String.valueOf turns a missing value into the text "null" rather than a null
                    // extra.
                    bundle.putString("name", String.valueOf(empName));
                    bundle.putString("id", String.valueOf(idStr));
                    bundle.putString("orgType", String.valueOf(orgType));
                    setResult(RESULT_OK,getIntent().putExtras(bundle));
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

/**
 * Adapter that renders department rows with a checkbox and keeps single-choice selection state
 * separate from the row list.
 */
private class SortAdapter1 extends BaseAdapter {

    private List<JSONObject> arrayList = new ArrayList<JSONObject>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps row position to checked state; changeState leaves at most one true entry.
     */
    private Map<Integer , Boolean> orearMenus = new HashMap<Integer, Boolean>();
    public SortAdapter1(Context mContext) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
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

    // 添加一组元素
    public void addItem(List<JSONObject> list2) {
        if (list2 != null) {
            // Selection keys start at 0 without regard to rows already present, which matches
            // positions because setItem clears arrayList first.
            initSelects(list2,false);
            arrayList.addAll(list2);
            notifyDataSetChanged();
        }
    }
    public void setItem(List<JSONObject> list2) {
        arrayList.clear();
        addItem(list2);
    }
    public void initSelects(List<JSONObject> list2,boolean state) {
        for (int i = 0; i < list2.size(); i++) {
            orearMenus.put(i, state);
        }
    }
    /**
     * Returns the name of the first row marked true; since changeState keeps only one, that is the
     * selected row, or null when none is checked.
     */
    public String getSelects(){
        String name = null;
        for(Integer i :orearMenus .keySet()){
            if(orearMenus .get(i) == true){
                try {
                    name = arrayList.get(i).getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return name;
    }
    /**
     * Same search as getSelects but returns the row's id, or 0 when none is checked.
     */
    public int getSelects1(){
        int id = 0;
        for(Integer i :orearMenus .keySet()){
            if(orearMenus .get(i) == true){
                try {
                    id = arrayList.get(i).getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return id;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item2, null);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
            viewholder.mei = (RelativeLayout) convertView.findViewById(R.id.mei);
            viewholder.mei1 = (CheckBox) convertView.findViewById(R.id.mei1);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        if(orearMenus .get(position) == true){
            viewholder.mei1.setChecked(true);
        }else{
            viewholder.mei1.setChecked(false);

        }
        // The listener is rebound each time because a recycled checkbox may now show a different
        // position.
        viewholder.mei1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(position);

            }
        });
        //监听，动态改变状态
        viewholder.mei1.setChecked(orearMenus .get(position));
        try {
            viewholder.tv_name.setText(arrayList.get(position).getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
    //选中position位置，其余全部取消选中
    void changeState(int position) {
        for(int i = 0;i<arrayList.size();i++){
            if(i == position){
                orearMenus.put(i,true);
            }else{
                orearMenus .put(i, false);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Caches the row's child views so recycling avoids repeated findViewById lookups.
     */
    class ViewHolder {
        TextView tv_name;
        RelativeLayout mei;
        CheckBox mei1;
    }

}

}
