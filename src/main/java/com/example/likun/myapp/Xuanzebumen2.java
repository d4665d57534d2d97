/*
 * Shows the company's departments, lets the user check one and then either returns it to the
 * caller or opens a ranking screen for it, depending on the "tag" extra. onCreate calls initView,
 * which wires the list and confirm button, then getFromServer posts only the stored companyId and
 * Analysis loads the "orgInfo" rows into the adapter. Tapping a row opens Xuanzebumen3 with the
 * tag and that department's id, and onActivityResult relays its name, id and orgType back to this
 * screen's caller. The adapter keeps at most one checked row, read back by getSelects for the name
 * and getSelects1 for the id.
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
 * The launching intent must carry a "tag" extra holding a decimal integer string; initView parses
 * it once.
 */
public class Xuanzebumen2 extends AppCompatActivity {

    private  TextView text_fanhui;
    private ListViewForScrollView explistview1;
    private TextView queding;
    /**
     * Rows from the latest response; row taps read ids from it by position, which lines up with
     * the adapter because setItem receives this same list.
     */
    private List<JSONObject> list2 =  null;
    private SortAdapter1 adapter1;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_xuanzebumen);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // No setResult is made, so the caller's onActivityResult sees null data.
                finish();
            }});
        initView();
        getFromServer();
    }
    /**
     * Turns the response into the row list and refreshes the adapter; unlike the department picker
     * it has no confirm-visibility logic, so confirm stays as the layout defines it.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObjects1 = new JSONObject(jsonStr);

        JSONArray orgs1 = jsonObjects1.getJSONArray("orgInfo");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            // These reads throw JSONException for a row without "name" or an integer "id",
            // abandoning the parse before setItem, so the adapter keeps its earlier rows.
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
        // Defaults to 0 when no companyId has been stored.
        int companyId = sharedPreferences.getInt("companyId", 0);
        try {
            // Only companyId is sent, with no parent id, so this screen asks for the company's
            // top-level department list.
            js_request.put("companyId", companyId);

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
                    // Parse failures are only logged, leaving the list empty or unchanged.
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
     * Must run before getFromServer so adapter1 exists when Analysis calls setItem.
     */
    private void initView() {
        Intent intent1 = getIntent();
        final String  tag1 = intent1.getStringExtra("tag");
			// Parsed once and captured by both listeners, so a tag change after creation has no
			// effect.
			final int tag = Integer.valueOf(tag1);
        explistview1 = (ListViewForScrollView) findViewById(R.id.explistview1);
        adapter1 = new SortAdapter1(this);
        explistview1.setAdapter(adapter1);

        explistview1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Drill-down goes to Xuanzebumen3, passing the tag and the tapped department's id
                // under "id".
                Intent intent = new Intent(Xuanzebumen2.this,Xuanzebumen3.class);
                try {
					intent.putExtra("tag",String.valueOf(tag1));
                    intent.putExtra("id",String.valueOf(list2.get(position).getInt("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Request code 0 is the one onActivityResult relays.
                startActivityForResult(intent, 0);
            }
        });

        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adapter1.getSelects() == null){
                    // With nothing checked the screen stays open after the toast.
                    Toast.makeText(Xuanzebumen2.this,"请选择一个部门",Toast.LENGTH_LONG).show();

                }else{
					// Tag 1 returns the choice; tags 2 to 6 open a ranking screen without
					// finishing, so this picker stays on the back stack; any other tag does
					// nothing.
					if(tag == 1){
						Bundle bundle = new Bundle();
						bundle.putString("name", String.valueOf(adapter1.getSelects()));
						bundle.putString("id", String.valueOf(adapter1.getSelects1()));
						// putExtras merges into the launching intent, so the caller also receives
						// the original extras such as "tag".
						setResult(RESULT_OK,getIntent().putExtras(bundle));
						finish();
					}else if(tag == 2){
						// Each ranking screen gets the same pair of extras: the department name
						// and its id as a string.
						Intent intent = new Intent(Xuanzebumen2.this,QiyepaihangActivity1.class);
                        intent.putExtra("name", String.valueOf(adapter1.getSelects()));
                        intent.putExtra("id", String.valueOf(adapter1.getSelects1()));
                        startActivity(intent);
					}
					else if(tag == 3){
						Intent intent = new Intent(Xuanzebumen2.this,JixiaodarenActivity1.class);
                        intent.putExtra("name", String.valueOf(adapter1.getSelects()));
                        intent.putExtra("id", String.valueOf(adapter1.getSelects1()));
                        startActivity(intent);
					}
					else if(tag == 4){
						Intent intent = new Intent(Xuanzebumen2.this,FendoudarenActivity1.class);
                        intent.putExtra("name", String.valueOf(adapter1.getSelects()));
                        intent.putExtra("id", String.valueOf(adapter1.getSelects1()));
                        startActivity(intent);
					}
					else if(tag == 5){
						Intent intent = new Intent(Xuanzebumen2.this,ZhiliangdarenActivity1.class);
                        intent.putExtra("name", String.valueOf(adapter1.getSelects()));
                        intent.putExtra("id", String.valueOf(adapter1.getSelects1()));
                        startActivity(intent);
					} else if(tag == 6){
						Intent intent = new Intent(Xuanzebumen2.this,XiaolvdarenActivity1.class);
                        intent.putExtra("name", String.valueOf(adapter1.getSelects()));
                        intent.putExtra("id", String.valueOf(adapter1.getSelects1()));
                        startActivity(intent);
					}
				}



            }

        });
    }

    /**
     * Relays the choice made in Xuanzebumen3 to this screen's caller and finishes; a child closed
     * with back yields null data and nothing is relayed.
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
                    // String.valueOf turns a missing value into the text "null".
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
 * Row adapter with checkbox single-choice selection held in a position-keyed map beside the row
 * list.
 */
private class SortAdapter1 extends BaseAdapter {

    private List<JSONObject> arrayList = new ArrayList<JSONObject>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Position to checked state; changeState keeps at most one true entry.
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
            // Selection keys are numbered from 0, matching positions because setItem empties
            // arrayList first.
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
     * Returns the first checked row's name, which is the only checked row given changeState, or
     * null when none is checked.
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
     * Mirrors getSelects but returns the id, or 0 when nothing is checked.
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
        // Rebinding matters because a recycled checkbox may now stand for another position.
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
     * Holds the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_name;
        RelativeLayout mei;
        CheckBox mei1;
    }

}

}
