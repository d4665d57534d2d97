/*
 * Shows two assessment lists that one request fills: the company's departments, and its employees
 * with their latest grade. onCreate connects each ListViewForScrollView to its adapter and click
 * handler, then calls getFromServer. getFromServer posts the company id stored in the "config"
 * preferences. onSuccess passes the same response string to Analysis and then to Analysis1, and
 * each rebuilds its field list (list2 or list3) and hands it to its adapter. The click handlers
 * look up rows in list2 and list3 by position. The isAssessTime extra this screen receives is
 * passed on to the department screen, and it also decides whether employee rows can show the
 * assess button.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Holds the views, adapters and parsed rows for both lists; nothing is loaded until
 * getFromServer's callback runs.
 */
public class KaoheActivity extends AppCompatActivity {


    //返回键
    private TextView text_fanhui;
    private ListViewForScrollView listView;
    private MyAdapter adapter;
    private Button kaoheshijian;
    private ScrollView scrollView;
    private ListViewForScrollView list1;
    private MyAdapter1 adapter1;
    /**
     * Department rows from the last parsed response, and the same object MyAdapter displays, so a
     * clicked position maps to the row shown; null until Analysis runs.
     */
    private List<JSONObject> list2=null;
    /**
     * Employee rows from the last parsed response, shared with MyAdapter1 and read by the employee
     * click handler by position; null until Analysis1 runs.
     */
    private List<JSONObject> list3=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kaohe);
        //返回键
        text_fanhui= (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();

            }
        });
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,0);
        listView= (ListViewForScrollView) findViewById(R.id.list);
        adapter=new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag comes from the Intent that opened this screen, not from the clicked
                // row, so every department receives the same value.
                String isAssessTime = getIntent().getStringExtra("isAssessTime");
                Intent intent=new Intent(KaoheActivity.this,Kaohe1Activity.class);
                try {
                    intent.putExtra("isAssessTime",isAssessTime);
                    // id and companyId are read with getInt, which throws when the key is absent
                    // or not numeric; the exception is only printed, and the activity still starts
                    // without the extras after the failing put.
                    intent.putExtra("orgId",String.valueOf(list2.get(position).getInt("id")));
                    // Department rows are sent with orgType 0, while getFromServer queries the
                    // company itself with orgType 1.
                    intent.putExtra("orgType",String.valueOf(0));
                    intent.putExtra("companyId",String.valueOf(list2.get(position).getInt("companyId")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);

            }
        });

        list1= (ListViewForScrollView) findViewById(R.id.list1);
        adapter1=new MyAdapter1(this);
        list1.setAdapter(adapter1);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(KaoheActivity.this,KaohedefenActivity.class);
                // KaohedefenActivity parses this string with Integer.valueOf, so empId must hold a
                // decimal integer; optString turns an absent value into an empty string.
                intent.putExtra("id",String.valueOf(list3.get(position).optString("empId")));
                startActivity(intent);
            }
        });
        // Opens the time-setting screen; nothing is passed to it and no result is read back.
        kaoheshijian= (Button) findViewById(R.id.kaoheshijian);
        kaoheshijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(KaoheActivity.this,ShezhishijianActivity.class);
                startActivity(intent);
            }
        });
        // Loading starts only here, so the lists are filled once per activity creation and
        // returning from a child screen does not reload them.
        getFromServer();

    }
    //解析部门考核列表并刷新适配器
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list2=new ArrayList<>();


        JSONObject demoJson = new JSONObject(jsonStr);
        JSONObject nam0 = demoJson.getJSONObject("orgAssess");

        JSONArray orgs1=nam0.getJSONArray("orgs");
        for(int i =0;i < orgs1.length(); i++){
            //将每一个元素转换成一个JSONObject
            JSONObject nam=  orgs1.getJSONObject(i);
            nam.optString("name");
            nam.optString("evanum");
            // The getInt reads throw JSONException when parentId, companyId, parentType or id is
            // absent or not numeric, which abandons the whole parse before setdata; for example,
            // one department without companyId leaves the list unchanged.
            nam.getInt("parentId");
            nam.getInt("companyId");
            nam.getInt("parentType");
            nam.getInt("id");

            // The JSONObject from the response is stored as is, so the adapter and the click
            // handler read the same fields the server sent.
            list2.add(nam);
        }
        // Passes list2 itself to the adapter, so the adapter's positions and list2's positions
        // match for the click handler.
        adapter.setdata(list2);


        return list2;
    }
    /**
     * Parses orgAssess.emps from the same response into list3; every employee field is read with
     * opt, so only a missing orgAssess or emps makes it throw.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list3=new ArrayList<>();


        JSONObject demoJson = new JSONObject(jsonStr);
        JSONObject nam0 = demoJson.getJSONObject("orgAssess");

        JSONArray orgs1=nam0.getJSONArray("emps");
        for(int i =0;i < orgs1.length(); i++){
            //将每一个元素转换成一个JSONObject
            JSONObject nam=  orgs1.getJSONObject(i);
            nam.optString("empName");
            nam.optString("empId");
            nam.optString("photo");
            nam.optInt("evaluate");
            nam.optInt("cycle");
            nam.optString("endDate");
            nam.optString("beginDate");




            list3.add(nam);

        }
        // Replaces the employee adapter's data with list3 and triggers a redraw through
        // notifyDataSetChanged.
        adapter1.setdata(list3);



        return list3;
    }

    public  void getFromServer(){
        //发送请求到服务器
        JSONObject js_request=new JSONObject();
        // companyId falls back to 0 when the preference was never written, and that 0 is then sent
        // as both orgId and companyId.
        SharedPreferences Sp = getSharedPreferences("config",MODE_PRIVATE);
        int companyId=Sp.getInt("companyId",0);

        try {
            js_request.put("orgId",companyId);
            // orgType 1 marks the request as being about the company; the department rows later
            // forward orgType 0.
            js_request.put("orgType",1);
            js_request.put("companyId",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The address is App.jiekou followed by the endpoint path; the body is the JSON object
        // serialized as a string and sent as JSON content.
        RequestParams params=new RequestParams(App.jiekou+"monthAss/orgAssessDatas");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override//成功返回
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // Both parsers share one try block, so when Analysis throws, Analysis1 is
                    // skipped and the employee list keeps its old rows, which are empty on the
                    // first load.
                    Analysis(responseInfo);
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override//失败返回
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the exception message in a long toast using the application context from
                // xUtils, then logs the full exception.
                Toast.makeText(x.app(),ex.getMessage(),Toast.LENGTH_LONG).show();

                Log.i("shibai",ex.toString());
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
     * Adapter for the department list. setdata makes it hold a reference to the caller's list;
     * before that it starts with an empty list, so getCount is 0 until a response arrives.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();


        private LayoutInflater mInflater;

        public MyAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }
        //刷新数据
        public void setdata(List<JSONObject> list3){
            // The list is kept by reference, not copied, which keeps it in step with list2 for
            // position lookups.
            arrayList=list3;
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
            // The row id is the position itself; the click handler relies on the position, not on
            // this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                holder=new ViewHolder();
                // Inflating with a null parent means the ListView does not apply the row root's
                // layout parameters.
                convertView = mInflater.inflate(R.layout.list_kaohe, null);
                holder.textView24=(TextView) convertView.findViewById(R.id.textView24);
                holder.textView25=(TextView) convertView.findViewById(R.id.textView25);
                // The holder is stored on the row view, so a recycled convertView skips the
                // findViewById lookups.
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // If name is missing, the exception stops this binding part-way. A recycled view then
            // keeps text from the row it showed before.
            try {

                holder.textView24.setText(arrayList.get(position).getString("name"));
                // evanum is read with optString, so a missing count shows as an empty string
                // inside the sentence.
                holder.textView25.setText("负责人已更新"+arrayList.get(position).optString("evanum")+"位成员的考核成绩");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Caches the two text views of a department row.
     */
    public class ViewHolder {
        public TextView textView24;
        public TextView textView25;
    }


    /**
     * Adapter for the employee list; like MyAdapter it holds the list passed to setdata and starts
     * empty.
     */
    private class MyAdapter1 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();


        private LayoutInflater mInflater;

        public MyAdapter1(Context context){
            mInflater = LayoutInflater.from(context);
        }
        //刷新数据
        public void setdata(List<JSONObject> list3){
            arrayList=list3;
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
            ViewHolder1 holder = null;
            if (convertView == null) {

                holder=new ViewHolder1();
                // Employee rows use the list_bumen2 layout, which provides the avatar, the name,
                // the department name, the grade texts and the assess button.
                convertView = mInflater.inflate(R.layout.list_bumen2, null);
                holder.textView24=(TextView) convertView.findViewById(R.id.textView24);
                holder.textView25=(TextView) convertView.findViewById(R.id.textView25);
                holder.textView26=(TextView) convertView.findViewById(R.id.textView26);
                holder.textView27=(TextView) convertView.findViewById(R.id.textView27);
                holder.textView28=(TextView) convertView.findViewById(R.id.textView28);
                holder.bumen=(TextView) convertView.findViewById(R.id.bumen);
                holder.imageView4=(ImageView) convertView.findViewById(R.id.imageView4);
                holder.kaohe=(Button) convertView.findViewById(R.id.kaohe);
                holder.view=convertView.findViewById(R.id.view);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder1)convertView.getTag();
            }


            //没有头像时显示默认图片，否则用xUtils加载
            String s1=arrayList.get(position).optString("photo");

            if (s1.equals("")){
                holder.imageView4.setImageResource(R.drawable.moren80);
            }else {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setIgnoreGif(true)
                        .setCircular(true)//圆形
                        .build();
                x.image().bind(holder.imageView4,s1, imageOptions);
            }

            // The department name comes from orgName, a field Analysis1 never reads itself but
            // which stays in the stored JSONObject.
            holder.bumen.setText(arrayList.get(position).optString("orgName"));
            holder.textView24.setText( arrayList.get(position).optString("empName"));
            // The isAssessTime extra is read and parsed again on every row binding; 0 hides the
            // assess button on all rows, and any other number lets each row's isAssess decide.
            String isAssessTime = getIntent().getStringExtra("isAssessTime");
            int isAssessTime1=Integer.valueOf(isAssessTime);
            if (isAssessTime1==0){
                holder.view.setVisibility(View.GONE);
                holder.kaohe.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textView26.getLayoutParams();
                // This rule is cleared again when a recycled row is later bound with the assess
                // button visible.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.textView26.setLayoutParams(params); //使设置好的布局参数应用到控件
                // An empty or missing beginDate shows only textView28 and hides the date range,
                // the grade and textView27.
                if (arrayList.get(position).optString("beginDate").equals("")){
                    holder.textView28.setVisibility(View.VISIBLE);
                    holder.textView25.setVisibility(View.GONE);
                    holder.textView26.setVisibility(View.GONE);
                    holder.textView27.setVisibility(View.GONE);

                }else {
                    // evaluate 1 to 4 shows A to D, each with its own color resource; any other
                    // value shows the literal text null in the hu1 color. A missing field counts
                    // as 0 because optInt returns 0.
                    int out=arrayList.get(position).optInt("evaluate");
                    if (out==1){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("A");
                        holder.textView26.setTextColor(getResources().getColor(R.color.A));
                    }
                    else if (out==2){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("B");
                        holder.textView26.setTextColor(getResources().getColor(R.color.B));
                    }
                    else if (out==3){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("C");
                        holder.textView26.setTextColor(getResources().getColor(R.color.C));
                    }else if (out==4){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("D");
                        holder.textView26.setTextColor(getResources().getColor(R.color.D));
                    }else {
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("null");
                        holder.textView26.setTextColor(getResources().getColor(R.color.hu1));
                    }
                    // In this branch the range text, for example beginDate "2020-01-01" and
                    // endDate "2020-01-31" joined by 至, is written only when beginDate is present.
                    holder.textView25.setText(arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate"));
                }
            }else {
                // optInt gives 0 when isAssess is absent, so such rows show the assess button.
                int isAssess=arrayList.get(position).optInt("isAssess");
                if (isAssess==0){
                    holder.view.setVisibility(View.VISIBLE);
                    holder.kaohe.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textView26.getLayoutParams();
                    // Passing 0 removes the right-alignment rule that the other branches add, so
                    // the grade is no longer pinned to the right edge while the button is visible.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    holder.textView26.setLayoutParams(params); //使设置好的布局参数应用到控件
                    // The grade-hiding views are toggled here after the grade's
                    // ALIGN_PARENT_RIGHT rule from any earlier binding is cleared.
                    if (arrayList.get(position).optString("beginDate").equals("")){
                        holder.textView28.setVisibility(View.VISIBLE);
                        holder.textView25.setVisibility(View.GONE);
                        holder.textView26.setVisibility(View.GONE);
                        holder.textView27.setVisibility(View.GONE);
                    }else {
                        int out=arrayList.get(position).optInt("evaluate");
                        if (out==1){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("A");
                            holder.textView26.setTextColor(getResources().getColor(R.color.A));
                        }
                        else if (out==2){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("B");
                            holder.textView26.setTextColor(getResources().getColor(R.color.B));
                        }
                        else if (out==3){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("C");
                            holder.textView26.setTextColor(getResources().getColor(R.color.C));
                        }else if (out==4){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("D");
                            holder.textView26.setTextColor(getResources().getColor(R.color.D));
                        }else {
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("null");
                            holder.textView26.setTextColor(getResources().getColor(R.color.hu1));
                        }
                    }
                    // Unlike the isAssessTime 0 branch, the range text is written even when
                    // beginDate is empty; textView25 is hidden in that case, so only textView28
                    // shows.
                    holder.textView25.setText(arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate"));
                }else {
                    // Already-assessed rows hide view and kaohe and pin the grade to the right
                    // edge, the same layout as when isAssessTime is 0.
                    holder.view.setVisibility(View.GONE);
                    holder.kaohe.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textView26.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    holder.textView26.setLayoutParams(params); //使设置好的布局参数应用到控件
                    if (arrayList.get(position).optString("beginDate").equals("")){
                        holder.textView28.setVisibility(View.VISIBLE);
                        holder.textView25.setVisibility(View.GONE);
                        holder.textView26.setVisibility(View.GONE);
                        holder.textView27.setVisibility(View.GONE);
                    }else {
                        int out=arrayList.get(position).optInt("evaluate");
                        if (out==1){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("A");
                            holder.textView26.setTextColor(getResources().getColor(R.color.A));
                        }
                        else if (out==2){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("B");
                            holder.textView26.setTextColor(getResources().getColor(R.color.B));
                        }
                        else if (out==3){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("C");
                            holder.textView26.setTextColor(getResources().getColor(R.color.C));
                        }else if (out==4){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("D");
                            holder.textView26.setTextColor(getResources().getColor(R.color.D));
                        }else {
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("null");
                            holder.textView26.setTextColor(getResources().getColor(R.color.hu1));
                        }
                    }
                    holder.textView25.setText(arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate"));
                }
            }




            return convertView;
        }

    }
    /**
     * Caches every view of an employee row. The visibility, text, color and layout rule are set
     * again on each binding, so a recycled row takes on the state of its new position.
     */
    public class ViewHolder1 {
        public TextView textView24;
        public TextView textView25;
        public TextView textView26;
        public TextView textView27;
        public TextView textView28;
        public ImageView imageView4;
        public TextView bumen;
        public View view;
        public Button kaohe;
    }


}
