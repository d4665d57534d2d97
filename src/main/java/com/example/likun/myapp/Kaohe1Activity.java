/*
 * Shows one organisation's assessment screen: a list of sub-departments and a list of staff, both
 * filled from a single POST to the monthAss/orgAssessDatas endpoint. The orgId, orgType and
 * isAssessTime intent extras are read when the request is built and when staff rows are drawn, and
 * companyId comes from the "config" preferences. The response is parsed twice, by Analysis into
 * list2 for the department adapter and by Analysis1 into list3 for the staff adapter. Tapping a
 * department opens this same activity for that department, so the screen drills down level by
 * level. Tapping a person opens KaohedefenActivity.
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

public class Kaohe1Activity extends AppCompatActivity {

    /**
     * Department rows; its data list is the same object as list2, so a row position is also an
     * index into list2.
     */
    private MyAdapter adapter;
    /**
     * Staff rows; its data list is the same object as list3.
     */
    private MyAdapter1 adapter1;
    /**
     * Department JSON objects from the last response; null until Analysis runs, so a click before
     * then has nothing to index.
     */
    private List<JSONObject> list2=null;
    /**
     * Staff JSON objects from the last response; null until Analysis1 runs.
     */
    private List<JSONObject> list3=null;
    private ScrollView scrollView;
    private ListViewForScrollView listView,list1;
    private TextView text_fanhui;

    /**
     * Wires up the back text and both lists, then starts the request. Both adapters must exist
     * before getFromServer, because the response callback pushes data into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaohe1);

        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed usually finishes the activity already; the extra finish() makes
                // sure the screen closes.
                onBackPressed();
                finish();
            }
        });


        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Asks the outer scroll view to start at the top. The two lists sit inside it.
        scrollView.smoothScrollTo(0,0);

//        部门列表
        listView = (ListViewForScrollView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {


                // isAssessTime is passed on unchanged to the child screen. MyAdapter1.getView
                // parses it as an integer, so every level must receive it.
                String isAssessTime =getIntent().getStringExtra("isAssessTime");


                // Opens another instance of this activity for the tapped department, with orgType
                // fixed to "0". The new instance runs its own getFromServer with these extras.
                Intent intent=new Intent(Kaohe1Activity.this,Kaohe1Activity.class);
                try {
                    intent.putExtra("isAssessTime",isAssessTime);
                    // getInt throws if the item has no numeric "id". The catch then only logs, and
                    // the intent still starts without orgId and companyId.
                    intent.putExtra("orgId",String.valueOf(list2.get(i).getInt("id")));
                    intent.putExtra("orgType",String.valueOf(0));
                    // The child screen's request takes companyId from preferences, not from this
                    // extra.
                    intent.putExtra("companyId",String.valueOf(list2.get(i).getInt("companyId")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);


            }
        });

//        人员列表
        list1= (ListViewForScrollView) findViewById(R.id.list1);
        adapter1=new MyAdapter1(this);
        list1.setAdapter(adapter1);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Staff rows open KaohedefenActivity, keyed by the row's empId. optString yields
                // "" when empId is missing.
                Intent intent=new Intent(Kaohe1Activity.this,KaohedefenActivity.class);
                intent.putExtra("id",String.valueOf(list3.get(i).optString("empId")));
                startActivity(intent);
            }
        });

        // Must run last in onCreate, after both adapters are attached.
        getFromServer();

    }

    /**
     * Parses the "orgAssess.orgs" array into a new list2 and hands it to the department adapter.
     * getString and getInt make "name", "parentId", "companyId", "parentType" and "id" required.
     * One missing field throws before setdata, so the adapter keeps its old rows even though list2
     * was already replaced.
     */
    public List<JSONObject> Analysis(String json) throws JSONException {

        // A fresh list is made on each call, so list2 and the adapter never share rows with an
        // earlier response.
        list2=new ArrayList<>();

        JSONObject jsonObject=new JSONObject(json);
        JSONObject data=jsonObject.getJSONObject("orgAssess");

        JSONArray orgs1=data.getJSONArray("orgs");
        // The JSON objects themselves are stored whole; the adapter and the click handler read
        // fields from them later.
        for (int i=0;i<orgs1.length();i++){
            JSONObject nam=orgs1.getJSONObject(i);
            String name=nam.getString("name");
            String evanum=nam.optString("evanum");
            int parentId=nam.getInt("parentId");
            int companyId1=nam.getInt("companyId");
            int parentType=nam.getInt("parentType");
            int id=nam.getInt("id");
            list2.add(nam);
        }
        // setdata keeps this same list reference, which is what lets list2.get(i) match row i.
        adapter.setdata(list2);


        return list2;

    }

    /**
     * Parses "orgAssess.emps" into a new list3 for the staff adapter. Only the "orgAssess" object
     * and the "emps" array are required here; each employee field is read with opt*, which returns
     * "" or 0 instead of throwing.
     */
    public List<JSONObject> Analysis1(String json)throws JSONException {
        list3=new ArrayList<>();

        JSONObject jsonObject=new JSONObject(json);
        JSONObject data=jsonObject.getJSONObject("orgAssess");

        JSONArray orgs1=data.getJSONArray("emps");
        for (int i=0;i<orgs1.length();i++){
            JSONObject nam=orgs1.getJSONObject(i);
            String empName=nam.optString("empName");
            String empId=nam.optString("empId");
            String photo=nam.optString("photo");
            int evaluate=nam.optInt("evaluate");
            int cycle=nam.optInt("cycle");
            String endDate=nam.optString("endDate");
            String beginDate=nam.optString("beginDate");
            list3.add(nam);
        }
        // From here on the staff adapter shares list3, so list3.get(i) matches the tapped row.
        adapter1.setdata(list3);
        return list3;
    }

    /**
     * Builds a JSON body {orgId, orgType, companyId} and posts it; the callback fills both lists.
     */
    public void getFromServer(){
        JSONObject js_request=new JSONObject();

        Intent intent = getIntent();
        String orgType =intent.getStringExtra("orgType");
        // orgType and orgId must be integer strings. A missing or non-numeric extra makes
        // Integer.valueOf throw here, before any request is sent.
        int  orgType1 = Integer.valueOf(orgType);
        String  orgId=intent.getStringExtra("orgId");
        int orgId1=Integer.valueOf(orgId);
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // Falls back to 0 when no company has been stored under "config".
        int companyId1 = sp.getInt("companyId",0);
        try {
            js_request.put("orgId",orgId1);
            js_request.put("orgType",orgType1);
            js_request.put("companyId",companyId1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //请求路径
        RequestParams params = new RequestParams(App.jiekou+"monthAss/orgAssessDatas");
        // Sends the JSON text as the request body rather than as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // x.http().post runs asynchronously and onCreate returns before it finishes, so both lists
        // are empty until onSuccess fires.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong",result.toString());
                try {
                    // Analysis runs first. If it throws, Analysis1 is skipped and the staff list
                    // stays empty for this response.
                    Analysis(result);
                    Analysis1(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failures are only logged; the lists keep whatever they last showed.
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
        });

    }


    /**
     * Adapter for department rows in R.layout.list_kaohe, with each row's views cached in a
     * ViewHolder tag.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
        private List<JSONObject> arrayList = new ArrayList<>();
        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * Swaps in the caller's list by reference and redraws. Later changes to that list appear
         * on the next redraw.
         */
        public  void setdata(List<JSONObject> list3){
            this.arrayList=list3;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();//返回数组的长度
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);

        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; rows have no stable id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;

            // A new row is inflated only when nothing can be recycled; otherwise the cached holder
            // is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_kaohe, null);
                viewHolder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                viewHolder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(viewHolder);

            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            try {
                // getString throws when "name" is missing. The catch logs it and leaves the
                // recycled row's old texts in place.
                viewHolder.textView24.setText(arrayList.get(i).getString("name"));
                // Puts the "evanum" count into a sentence about how many members' scores were
                // updated. With evanum 5 the number shown is 5; a missing evanum leaves the gap
                // empty.
                viewHolder.textView25.setText("负责人已更新"+arrayList.get(i).optString("evanum")+"位成员的考核成绩");
            } catch (JSONException e) {
                e.printStackTrace();
            }



            return convertView;//这是最终返回的view
        }
    }

    /**
     * Holds the two text views of a department row so getView avoids repeated findViewById.
     */
    public class ViewHolder{
        public TextView textView24;
        public TextView textView25;

    }

    /**
     * Adapter for staff rows in R.layout.list_bumen2. Because rows are recycled, every branch of
     * getView sets visibility, text and the alignment rule explicitly; any state left out would
     * carry over from another person.
     */
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
        private List<JSONObject> arrayList = new ArrayList<>();
        public MyAdapter1(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public  void setdata(List<JSONObject> list3){
            this.arrayList=list3;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();//返回数组的长度
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder1 viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder1();
                // Inflates with a null parent, so the layout's own root layout params are not
                // applied.
                convertView = mInflater.inflate(R.layout.list_bumen2, null);
                viewHolder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                viewHolder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                viewHolder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                viewHolder.textView27 = (TextView) convertView.findViewById(R.id.textView27);
                viewHolder.textView28 = (TextView) convertView.findViewById(R.id.textView28);
                viewHolder.bumen= (TextView) convertView.findViewById(R.id.bumen);
                viewHolder.imageView4=(ImageView)convertView.findViewById(R.id.imageView4);
                viewHolder.kaohe=(Button)convertView.findViewById(R.id.kaohe);
                viewHolder.view=convertView.findViewById(R.id.view);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder1) convertView.getTag();
            }

            // optString returns "" when photo is missing, which takes the default-image branch.
            String photo=arrayList.get(i).optString("photo");

            if (photo.equals("")){
                viewHolder.imageView4.setImageResource(R.drawable.moren80);
            }else {
                // Loads the URL as a circular image and skips GIF decoding.
                ImageOptions imageOptions=new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                x.image().bind(viewHolder.imageView4,photo,imageOptions);
            }

            viewHolder.bumen.setText(arrayList.get(i).optString("orgName"));

            viewHolder.textView24.setText((arrayList.get(i).optString("empName")));

            // Read again for every row. It must be an integer string, or Integer.valueOf throws
            // while the list is being drawn.
            String isAssessTime =getIntent().getStringExtra("isAssessTime");
            int isAssessTime1=Integer.valueOf(isAssessTime);
            // When isAssessTime is 0 the button and its separator are hidden, and the grade view
            // is pinned to the right edge.
            if (isAssessTime1==0){

                viewHolder.view.setVisibility(View.GONE);
                viewHolder.kaohe.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) viewHolder.textView26.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                viewHolder.textView26.setLayoutParams(params);

                // An empty or missing beginDate means no assessment period, so only textView28 is
                // shown and the period and grade views are hidden.
                if (arrayList.get(i).optString("beginDate").equals("")){
                    viewHolder.textView28.setVisibility(View.VISIBLE);
                    viewHolder.textView25.setVisibility(View.GONE);
                    viewHolder.textView26.setVisibility(View.GONE);
                    viewHolder.textView27.setVisibility(View.GONE);
                }else {

                    // evaluate maps 1 to "A", 2 to "B", 3 to "C" and 4 to "D", each with its own
                    // colour. Any other value, including 0 from a missing field, shows the literal
                    // text "null" in R.color.hu1. For example, evaluate 3 shows "C" in R.color.C.
                    int out=arrayList.get(i).optInt("evaluate");
                    if (out==1) {
                        viewHolder.textView25.setVisibility(View.VISIBLE);
                        viewHolder.textView26.setVisibility(View.VISIBLE);
                        viewHolder.textView27.setVisibility(View.VISIBLE);
                        viewHolder.textView28.setVisibility(View.GONE);
                        viewHolder.textView26.setText("A");
                        viewHolder.textView26.setTextColor(getResources().getColor(R.color.A));

                    }else if (out==2){

                        viewHolder.textView25.setVisibility(View.VISIBLE);
                        viewHolder.textView26.setVisibility(View.VISIBLE);
                        viewHolder.textView27.setVisibility(View.VISIBLE);
                        viewHolder.textView28.setVisibility(View.GONE);
                        viewHolder.textView26.setText("B");
                        viewHolder.textView26.setTextColor(getResources().getColor(R.color.B));

                    }else if (out==3){
                        viewHolder.textView25.setVisibility(View.VISIBLE);
                        viewHolder.textView26.setVisibility(View.VISIBLE);
                        viewHolder.textView27.setVisibility(View.VISIBLE);
                        viewHolder.textView28.setVisibility(View.GONE);
                        viewHolder.textView26.setText("C");
                        viewHolder.textView26.setTextColor(getResources().getColor(R.color.C));

                    }else if (out==4){
                        viewHolder.textView25.setVisibility(View.VISIBLE);
                        viewHolder.textView26.setVisibility(View.VISIBLE);
                        viewHolder.textView27.setVisibility(View.VISIBLE);
                        viewHolder.textView28.setVisibility(View.GONE);
                        viewHolder.textView26.setText("D");
                        viewHolder.textView26.setTextColor(getResources().getColor(R.color.D));
                    }else {
                        viewHolder.textView25.setVisibility(View.VISIBLE);
                        viewHolder.textView26.setVisibility(View.VISIBLE);
                        viewHolder.textView27.setVisibility(View.VISIBLE);
                        viewHolder.textView28.setVisibility(View.GONE);
                        viewHolder.textView26.setText("null");
                        viewHolder.textView26.setTextColor(getResources().getColor(R.color.hu1));
                    }
                    // Shows the period as beginDate, a separator, then endDate. Here it is set
                    // only when beginDate is present.
                    viewHolder.textView25.setText(""+arrayList.get(i).optString("beginDate")+"至"+ arrayList.get(i).optString("endDate")+"");

                }
            }else {

                // Otherwise isAssess decides. A value of 0, including a missing field, shows the
                // kaohe button and separator.
                int isAssess=arrayList.get(i).optInt("isAssess");
                if (isAssess==0){

                    viewHolder.view.setVisibility(View.VISIBLE);
                    viewHolder.kaohe.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) viewHolder.textView26.getLayoutParams();
                    // A verb of 0 removes the right-edge rule, so a recycled row that was pinned
                    // in another branch goes back to its layout position.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    viewHolder.textView26.setLayoutParams(params);

                    // Same no-period case as above; here the button stays visible.
                    if (arrayList.get(i).optString("beginDate").equals("")){
                        viewHolder.textView28.setVisibility(View.VISIBLE);
                        viewHolder.textView25.setVisibility(View.GONE);
                        viewHolder.textView26.setVisibility(View.GONE);
                        viewHolder.textView27.setVisibility(View.GONE);
                    }else {

                        // Same evaluate-to-grade mapping as in the isAssessTime 0 branch.
                        int out=arrayList.get(i).optInt("evaluate");
                        if (out==1) {
                            viewHolder.textView25.setVisibility(View.VISIBLE);
                            viewHolder.textView26.setVisibility(View.VISIBLE);
                            viewHolder.textView27.setVisibility(View.VISIBLE);
                            viewHolder.textView28.setVisibility(View.GONE);
                            viewHolder.textView26.setText("A");
                            viewHolder.textView26.setTextColor(getResources().getColor(R.color.A));

                        }else if (out==2){

                            viewHolder.textView25.setVisibility(View.VISIBLE);
                            viewHolder.textView26.setVisibility(View.VISIBLE);
                            viewHolder.textView27.setVisibility(View.VISIBLE);
                            viewHolder.textView28.setVisibility(View.GONE);
                            viewHolder.textView26.setText("B");
                            viewHolder.textView26.setTextColor(getResources().getColor(R.color.B));

                        }else if (out==3){
                            viewHolder.textView25.setVisibility(View.VISIBLE);
                            viewHolder.textView26.setVisibility(View.VISIBLE);
                            viewHolder.textView27.setVisibility(View.VISIBLE);
                            viewHolder.textView28.setVisibility(View.GONE);
                            viewHolder.textView26.setText("C");
                            viewHolder.textView26.setTextColor(getResources().getColor(R.color.C));

                        }else if (out==4){
                            viewHolder.textView25.setVisibility(View.VISIBLE);
                            viewHolder.textView26.setVisibility(View.VISIBLE);
                            viewHolder.textView27.setVisibility(View.VISIBLE);
                            viewHolder.textView28.setVisibility(View.GONE);
                            viewHolder.textView26.setText("D");
                            viewHolder.textView26.setTextColor(getResources().getColor(R.color.D));
                        }else {
                            viewHolder.textView25.setVisibility(View.VISIBLE);
                            viewHolder.textView26.setVisibility(View.VISIBLE);
                            viewHolder.textView27.setVisibility(View.VISIBLE);
                            viewHolder.textView28.setVisibility(View.GONE);
                            viewHolder.textView26.setText("null");
                            viewHolder.textView26.setTextColor(getResources().getColor(R.color.hu1));
                        }


                    }
                    // This line sits outside the beginDate check, so it also runs when the period
                    // is empty. textView25 is hidden then, so nothing visible changes.
                    viewHolder.textView25.setText(""+arrayList.get(i).optString("beginDate")+"至"+ arrayList.get(i).optString("endDate")+"");



                }else {

                    // Any non-zero isAssess hides the button again and restores the right-edge
                    // rule, as in the isAssessTime 0 branch.
                    viewHolder.view.setVisibility(View.GONE);
                    viewHolder.kaohe.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) viewHolder.textView26.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    viewHolder.textView26.setLayoutParams(params);

                    // No-period case: only textView28 is shown.
                    if (arrayList.get(i).optString("beginDate").equals("")){
                        viewHolder.textView28.setVisibility(View.VISIBLE);
                        viewHolder.textView25.setVisibility(View.GONE);
                        viewHolder.textView26.setVisibility(View.GONE);
                        viewHolder.textView27.setVisibility(View.GONE);
                    }else {

                        // Same evaluate-to-grade mapping again.
                        int out=arrayList.get(i).optInt("evaluate");
                        if (out==1) {
                            viewHolder.textView25.setVisibility(View.VISIBLE);
                            viewHolder.textView26.setVisibility(View.VISIBLE);
                            viewHolder.textView27.setVisibility(View.VISIBLE);
                            viewHolder.textView28.setVisibility(View.GONE);
                            viewHolder.textView26.setText("A");
                            viewHolder.textView26.setTextColor(getResources().getColor(R.color.A));

                        }else if (out==2){

                            viewHolder.textView25.setVisibility(View.VISIBLE);
                            viewHolder.textView26.setVisibility(View.VISIBLE);
                            viewHolder.textView27.setVisibility(View.VISIBLE);
                            viewHolder.textView28.setVisibility(View.GONE);
                            viewHolder.textView26.setText("B");
                            viewHolder.textView26.setTextColor(getResources().getColor(R.color.B));

                        }else if (out==3){
                            viewHolder.textView25.setVisibility(View.VISIBLE);
                            viewHolder.textView26.setVisibility(View.VISIBLE);
                            viewHolder.textView27.setVisibility(View.VISIBLE);
                            viewHolder.textView28.setVisibility(View.GONE);
                            viewHolder.textView26.setText("C");
                            viewHolder.textView26.setTextColor(getResources().getColor(R.color.C));

                        }else if (out==4){
                            viewHolder.textView25.setVisibility(View.VISIBLE);
                            viewHolder.textView26.setVisibility(View.VISIBLE);
                            viewHolder.textView27.setVisibility(View.VISIBLE);
                            viewHolder.textView28.setVisibility(View.GONE);
                            viewHolder.textView26.setText("D");
                            viewHolder.textView26.setTextColor(getResources().getColor(R.color.D));
                        }else {
                            viewHolder.textView25.setVisibility(View.VISIBLE);
                            viewHolder.textView26.setVisibility(View.VISIBLE);
                            viewHolder.textView27.setVisibility(View.VISIBLE);
                            viewHolder.textView28.setVisibility(View.GONE);
                            viewHolder.textView26.setText("null");
                            viewHolder.textView26.setTextColor(getResources().getColor(R.color.hu1));
                        }


                    }
                    viewHolder.textView25.setText(""+arrayList.get(i).optString("beginDate")+"至"+ arrayList.get(i).optString("endDate")+"");




                }
            }

            return convertView;//这是最终返回的view
        }
    }

    /**
     * Caches a staff row's views, including the kaohe button and its separator view, which getView
     * shows or hides per row.
     */
    public class ViewHolder1{
        public TextView textView24;
        public TextView textView25;
        public TextView textView26;
        public TextView textView27;
        public TextView textView28;
        public TextView bumen;
        public ImageView imageView4;
        public Button kaohe;
        public View view;

    }


}
