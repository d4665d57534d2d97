/*
 * Shows one organization's monthly assessment screen: a list of member rows and, unless
 * isAssessTime is 1, a list of child organizations, both filled from one POST to
 * monthAss/empAssListDatas that runs on every onResume. The intent extras orgId, isPrincipal and
 * isAssessTime drive that request and the row layout, while the companyId and id stored in the
 * "config" preferences identify the caller. A member row's button adds that member to the shared
 * js_request and asks monthAss/toEmpAssessPower whether grading is allowed; a 200 reply opens
 * TapinActivity. A popup collects a grade from four images plus a comment into the same js_request
 * and posts it to monthAss/empAssess, reloading the lists when the reply code is 200. Parsing,
 * adapters and click handlers share list1 and list3 and index them by row position.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

public class BumenActivity2  extends AppCompatActivity {
    private TextView text_fanhui;
    private TextView text;
    private ListViewForScrollView listView;
    private ListViewForScrollView listView1;
    /**
     * Member rows from the last list response; replaced on each parse and shared by reference with
     * MyAdapter, so a row position here matches the position the adapter shows.
     */
    private List<JSONObject> list1=null;
    /**
     * Holds the single assessPage object once Analysis2 has run.
     */
    private List<JSONObject> list2=null;
    /**
     * Child organization rows from the last list response, shared by reference with MyAdapter1 and
     * read by position in the child click handler.
     */
    private List<JSONObject> list3=null;
    private ScrollView scrollView;
    private TextView ri;
    private TextView ri1;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private ImageView imageView33;
    private ImageView imageView34;
    private ImageView imageView35;
    private ImageView imageView36;
    /**
     * Year and month as strings from Analysis2; the submit handler parses them with
     * Integer.valueOf, so they must be decimal integers by then.
     */
    private String nian;
    private String yue;
    private TextView textView56;
    private TextView textView58;
    private ImageView imageView32;
    /**
     * Name of the employee being graded, set by Analysis2 and sent as receiveEmpName on submit.
     */
    private String realName;
    /**
     * Id of the employee being graded, kept as a string from Analysis2 and parsed on submit.
     */
    private String receiveEmpId;
    /**
     * Request body shared by the member button, the grade images and the submit handler; it is
     * never cleared, so keys written by one action (such as evaluate or empId) stay in later
     * requests from the same screen.
     */
    private JSONObject js_request = new JSONObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bumen2);

        scrollView = (ScrollView)findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,0);                   //所有界面进来时 定位到顶部
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text = (TextView)findViewById(R.id.text);
        ri = (TextView)findViewById(R.id.ri);
        ri1 = (TextView)findViewById(R.id.ri1);
        Intent intent = getIntent();
        String name = intent.getStringExtra("orgName");
        String isAssessTime = intent.getStringExtra("isAssessTime");
        // The isAssessTime extra must be a decimal integer string; Integer.valueOf throws
        // NumberFormatException on null or anything else, so the screen cannot start without it.
        int isAssessTime1 = Integer.valueOf(isAssessTime);
        text.setText(name);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // Member list: a tap opens KaohedefenActivity for that row's employee.
        listView = (ListViewForScrollView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(BumenActivity2.this,KaohedefenActivity.class);
                // optString turns a numeric empId into its text form and a missing one into "",
                // which is then passed on as the id.
                intent.putExtra("id",String.valueOf(list1.get(position).optString("empId")));
                startActivity(intent);
            }
        });


            listView1 = (ListViewForScrollView) findViewById(R.id.list1);
            adapter1 = new MyAdapter1(this);
            listView1.setAdapter(adapter1);
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Opens a new instance of this same screen for the tapped child organization,
                    // always as a principal (isPrincipal "1") and outside assessment time
                    // (isAssessTime "0"), titled with the row's parentName.
                    Intent intent = new Intent(BumenActivity2.this, BumenActivity2.class);

                // If getInt fails on a missing id or companyId, the extras put before it stay, the
                // rest are skipped, and the activity is still started below.
                try {
                    intent.putExtra("orgId",String.valueOf(list3.get(position).getInt("id")));
                    intent.putExtra("isPrincipal",String.valueOf(1));
                    intent.putExtra("isAssessTime",String.valueOf(0));
                    intent.putExtra("orgName",list3.get(position).optString("parentName"));
                    intent.putExtra("companyId",String.valueOf(list3.get(position).getInt("companyId")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                    startActivity(intent);
                }
            });

        // A value of 1 hides the child organization list; any other value shows it, matching
        // getFromServer, which parses orgs only when the value is not 1.
        if(isAssessTime1 == 1){
            listView1.setVisibility(View.GONE);
        }else{
            listView1.setVisibility(View.VISIBLE);
        }



    }

    @Override        //在onResume()方法中调用getFromServer()方法，保证返回时可重新刷新数据
    protected void onResume() {
        super.onResume();
        getFromServer();
    }

    /**
         * 解析ResultInfo
         *
         * @param jsonStr
         * @throws JSONException
         */

    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        // A fresh list on every call, so each reload shows only the latest response rather than
        // appending to the old rows.
        list1 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // getJSONObject throws JSONException when empAssList is missing; the caller catches it, so
        // the screen keeps showing the rows from the previous load.
        JSONObject orgInfo = jsonObject.getJSONObject("empAssList");
        String beginDay = orgInfo.optString("extentBeginDate");
        String endDay = orgInfo.optString("extentEndDate");
        // The period header is split over two views: a begin of "x" and an end of "y" show "x" and
        // "-y".
        ri.setText(beginDay);
        ri1.setText("-"+ endDay);
        // monEvaData is required here (getJSONArray throws when it is absent), unlike orgs in
        // Analysis11.
        JSONArray orgs1 = orgInfo.getJSONArray("monEvaData");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject nam = orgs1.getJSONObject(i);
            int id = nam.optInt("id");
            int isAssess = nam.optInt("isAssess");
            String empName = nam.optString("empName");
            int empId =  nam.optInt("empId");
            int receiveEmpId = nam.optInt("receiveEmpId");
            int isPrincipal = nam.optInt("isPrincipal");
            String photo = nam.optString("photo");
            String evaluate = nam.optString("evaluate");
            String beginDate = nam.optString("beginDate");
            String endDate = nam.optString("endDate");

            // The whole entry is kept; MyAdapter reads photo, orgName, empName, isAssess,
            // beginDate, endDate and evaluate from it, and the click handlers read empId.
            list1.add(nam);
        }
        // The adapter keeps this same list object, which is why list1.get(position) in the click
        // handlers addresses the row the user tapped.
        adapter.setdata1(list1);
        return list1;
    }

    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        // Parses the same response as Analysis1, but reads the optional orgs array of child
        // organizations.
        list3 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("empAssList");
        // optJSONArray gives null when orgs is missing or not an array; substituting an empty
        // array yields zero child rows instead of an exception.
        JSONArray orgs1 = orgInfo.optJSONArray("orgs");
        if (orgs1 == null) {
            orgs1 = new JSONArray();
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject nam = orgs1.getJSONObject(i);
            int id = nam.optInt("id");
            int parentType = nam.optInt("parentType");
            int companyId = nam.optInt("companyId");
            String parentId = nam.optString("parentId");
            String parentName =  nam.optString("parentName");
            String name = nam.optString("name");

            list3.add(nam);
        }
        adapter1.setdata(list3);
        return list3;
    }

    /**
     * Reads assessPage for the grading popup; textView56, textView58 and imageView32 are bound
     * only in initPopuptWindow, so that must run before this method.
     */
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("assessPage");
        // optString gives "" when year or month is missing, which would make Integer.valueOf throw
        // later in the submit handler.
        nian = orgInfo.optString("year");
        yue = orgInfo.optString("month");
        textView56.setText(nian);
        textView58.setText(yue);
        // getInt and getString throw when companyId or realName is missing, which stops parsing
        // before photo and receiveEmpId are read.
        int companyId =  orgInfo.getInt("companyId");
        realName = orgInfo.getString("realName");
        String photo = orgInfo.optString("photo");
        // An empty photo URL falls back to the bundled default avatar; otherwise xUtils loads it
        // as a circular, non-animated image.
        if(photo.equals("")){
            imageView32.setImageResource(R.drawable.moren80);
        }else {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(true).setCircular(true).build();
            x.image().bind(imageView32,photo,imageOptions);
        }
        // getString also returns a numeric value as text, which the submit handler parses back to
        // an int.
        receiveEmpId = orgInfo.getString("receiveEmpId");

        list2.add(orgInfo);
        return list2;
    }


    /**
     * Loads the member and child organization lists for the organization named by the intent
     * extras; called from onResume and after a successful grade submission.
     */
    public void getFromServer(){

        // This local object shadows the js_request field, so list loads never carry the evaluate,
        // empId or other grading keys stored in the field.
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String orgType = intent.getStringExtra("isPrincipal");
        // isPrincipal and orgId extras must be decimal integer strings; Integer.valueOf throws on
        // null or other text.
        int orgType1 = Integer.valueOf(orgType);
        String orgId = intent.getStringExtra("orgId");
        int orgId1 = Integer.valueOf(orgId);
        String isAssessTime = intent.getStringExtra("isAssessTime");
        final int isAssessTime1 = Integer.valueOf(isAssessTime);
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Both preferences default to 0 when they have not been stored.
        int companyId = sharedPreferences.getInt("companyId",0);
        int id = sharedPreferences.getInt("id",0);
        try {
            js_request.put("clientId",id);
            js_request.put("orgId",orgId1);
            js_request.put("isPrincipal",orgType1);
            js_request.put("companyId",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is the server base prefix; setAsJsonContent makes xUtils send the body string
        // below as raw JSON.
        org.xutils.http.RequestParams params = new RequestParams(App.jiekou+"monthAss/empAssListDatas");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params , new Callback.CommonCallback<String>() {  //json格式提交

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());

                try {
                    // Both modes parse the members; only when isAssessTime is not 1 are child
                    // organizations parsed too. If Analysis1 throws, Analysis11 is skipped for
                    // that response.
                    if(isAssessTime1==1){
                         Analysis1(responseInfo);
                    }else{
                        Analysis1(responseInfo);
                        Analysis11(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors show the exception message to the user and are logged.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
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
     * Caches the two text views of a child organization row so recycled rows skip findViewById.
     */
    public class ViewHolder1{
        public TextView textView24;
        public TextView textView25;
    }

    /**
     * Adapter for the child organization list; each row shows the organization name and how many
     * members its principal has graded.
     */
    private class MyAdapter1 extends BaseAdapter

    {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        public MyAdapter1(Context context)

        {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Stores the caller's list by reference rather than copying it, then notifyDataSetChanged
         * makes the list view redraw from it.
         */
        public void setdata(List<JSONObject> list3) {
            arrayList = list3;
            notifyDataSetChanged();

        }

        public int getCount()

        {

            return arrayList.size();

        }



        public Object getItem(int position)

        {

            return arrayList.get(position);

        }



        public long getItemId(int position)

        {

            // The row position doubles as the item id; the click handlers index list3 by position
            // instead.
            return position;

        }



        /**
         * Inflates list_kaohe only when there is no recycled row to reuse, storing the holder in
         * the view's tag; a reused row gets its holder back from the tag.
         */
        public View getView(int position, View convertView, ViewGroup parent)

        {
            ViewHolder1 holder;

            // 提高ListView的显示效率

            if (convertView == null)

            {

                holder = new ViewHolder1();



                // Inflating with a null parent means the layout's root parameters are not applied
                // against the list.
                convertView = mInflater.inflate(R.layout.list_kaohe, null);

                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);

                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);

            }

            else

            {

                holder = (ViewHolder1) convertView.getTag();

            }
            // getString throws when name is missing; the texts then stay as the recycled row had
            // them. An evanum of "3" gives "负责人已更新3位成员的考核成绩".
            try {
                String name1 = arrayList.get(position).getString("name");
                String evanum = arrayList.get(position).optString("evanum");
                holder.textView24.setText(name1);
                holder.textView25.setText("负责人已更新"+evanum+"位成员的考核成绩");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;

        }

    }
    /**
     * Caches the member row views: textView25 to textView28 hold the period, grade and
     * placeholder, yincang and yincang1 hold the summary shown for already graded rows, and kaohe
     * with its divider view is the grade button.
     */
    public class ViewHolder

    {

        public TextView textView24;

        public TextView textView25;

        public TextView textView26;

        public TextView textView27;

        public TextView textView28;

        public TextView yincang;

        public TextView yincang1;

        public TextView bumen;

        public ImageView imageView4;

        public Button kaohe;

        public View view;

    }



    /**
     * Adapter for the member list; row layout depends on the activity's isAssessTime extra and on
     * each row's isAssess, beginDate and evaluate values.
     */
    private class MyAdapter extends BaseAdapter

    {

        private LayoutInflater mInflater;

        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        //得到Context对象


        public MyAdapter(Context context)

        {

            this.mInflater = LayoutInflater.from(context);

        }
        public void setdata1(List<JSONObject> list1) {
            arrayList = list1;
            notifyDataSetChanged();

        }



        public int getCount()

        {

            return arrayList.size();

        }



        public Object getItem(int position)

        {

            return arrayList.get(position);

        }



        public long getItemId(int position)

        {

            return position;

        }



        /**
         * position is final because the grade button's click listener below captures it.
         */
        public View getView(final int position, View convertView, ViewGroup parent)

        {

            ViewHolder holder;

            // 提高ListView的显示效率

            if (convertView == null)

            {

                holder = new ViewHolder();



                convertView = mInflater.inflate(R.layout.list_bumen2, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);

                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);

                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView27= (TextView) convertView.findViewById(R.id.textView27);
                holder.textView28 = (TextView) convertView.findViewById(R.id.textView28);
                holder.yincang = (TextView) convertView.findViewById(R.id.yincang);
                holder.yincang1 = (TextView) convertView.findViewById(R.id.yincang1);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);

                holder.imageView4 = (ImageView)convertView.findViewById(R.id.imageView4);
                holder.kaohe= (Button) convertView.findViewById(R.id.kaohe);
                holder.view = convertView.findViewById(R.id.view);
                convertView.setTag(holder);

            }

            else

            {

                holder = (ViewHolder) convertView.getTag();

            }


                // Avatar handling matches Analysis2: an empty photo gives the default drawable,
                // anything else is loaded as a circular image.
                String photo = arrayList.get(position).optString("photo");
                if(photo.equals("")){
                    holder.imageView4.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView4,photo,imageOptions);
                }
                holder.bumen.setText(arrayList.get(position).optString("orgName"));
                holder.textView24.setText(arrayList.get(position).optString("empName"));     //直接得到String字符串  做适配器时不用转换了
            // Reads the same isAssessTime extra as onCreate on every bind; it must stay an integer
            // string or each row bind throws.
            Intent intent = getIntent();
            String isAssessTime = intent.getStringExtra("isAssessTime");
            final int isAssessTime1 = Integer.valueOf(isAssessTime);
            // Outside assessment time the grade button and its divider are hidden and the grade
            // text is pinned to the parent's right edge in their place.
            if(isAssessTime1 ==0){
                holder.view.setVisibility(View.GONE);
                holder.kaohe.setVisibility(View.GONE);
                RelativeLayout.LayoutParams selectParams = (RelativeLayout.LayoutParams) holder.textView26.getLayoutParams();
                selectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.textView26.setLayoutParams(selectParams);
                // An empty beginDate means no period for this member, so only the placeholder view
                // textView28 is shown.
                if(arrayList.get(position).optString("beginDate").equals("")){
                    holder.textView28.setVisibility(View.VISIBLE);
                    holder.textView25.setVisibility(View.GONE);
                    holder.textView26.setVisibility(View.GONE);
                    holder.textView27.setVisibility(View.GONE);
                }else{
                    // evaluate maps to a letter and matching color: 1 to 4 give A to D, for
                    // example 2 shows "B" in R.color.B.
                    final int out = arrayList.get(position).optInt("evaluate");
                    if (out == 1){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("A");
                        holder.textView26.setTextColor(getResources().getColor(R.color.A));
                    }else if(out==2){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("B");
                        holder.textView26.setTextColor(getResources().getColor(R.color.B));
                    }else if(out==3){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("C");
                        holder.textView26.setTextColor(getResources().getColor(R.color.C));
                    }else if(out==4){
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("D");
                        holder.textView26.setTextColor(getResources().getColor(R.color.D));
                    }else {
                        // For an evaluate outside 1 to 4 (optInt gives 0 when it is missing) the
                        // grade reads "null".
                        holder.textView25.setVisibility(View.VISIBLE);
                        holder.textView26.setVisibility(View.VISIBLE);
                        holder.textView27.setVisibility(View.VISIBLE);
                        holder.textView28.setVisibility(View.GONE);
                        holder.textView26.setText("null");
                        holder.textView26.setTextColor(getResources().getColor(R.color.hu1));
                    }
                    // A beginDate of "b" and endDate of "e" show "b至e".
                    holder.textView25.setText(arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate"));
                }

            }else{

                // Any value other than 0, including values above 1, takes the already-graded
                // layout below.
                final int isAssess = arrayList.get(position).optInt("isAssess");  //0是未评分1是已评分
                if(isAssess ==0){
                    // Ungraded members get the grade button, and the summary views are hidden.
                    holder.view.setVisibility(View.VISIBLE);
                    holder.kaohe.setVisibility(View.VISIBLE);
                    holder.yincang.setVisibility(View.GONE);
                    holder.yincang1.setVisibility(View.GONE);
                    if(arrayList.get(position).optString("beginDate").equals("")){
                        holder.textView28.setVisibility(View.VISIBLE);
                        holder.textView25.setVisibility(View.GONE);
                        holder.textView26.setVisibility(View.GONE);
                        holder.textView27.setVisibility(View.GONE);
                    }else{
                        final int out = arrayList.get(position).optInt("evaluate");
                        if (out == 1){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("A");
                            holder.textView26.setTextColor(getResources().getColor(R.color.A));
                        }else if(out==2){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("B");
                            holder.textView26.setTextColor(getResources().getColor(R.color.B));
                        }else if(out==3){
                            holder.textView25.setVisibility(View.VISIBLE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.textView26.setText("C");
                            holder.textView26.setTextColor(getResources().getColor(R.color.C));
                        }else if(out==4){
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
                    // This runs whether or not beginDate is empty; with an empty beginDate
                    // textView25 is hidden, and its text is "至" followed by endDate.
                    holder.textView25.setText(arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate"));
                }else{
                    // Graded members lose the button; for grades 1 to 4 the period and grade move
                    // into one summary line in yincang1 with the letter in yincang.
                    holder.view.setVisibility(View.GONE);
                    holder.kaohe.setVisibility(View.GONE);
                    if(arrayList.get(position).optString("beginDate").equals("")){
                        holder.yincang.setVisibility(View.GONE);
                        holder.yincang1.setVisibility(View.GONE);
                        holder.textView28.setVisibility(View.VISIBLE);
                        holder.textView25.setVisibility(View.GONE);
                        holder.textView26.setVisibility(View.GONE);
                        holder.textView27.setVisibility(View.GONE);
                    }else{
                        final int out = arrayList.get(position).optInt("evaluate");
                        if (out == 1){
                            holder.textView25.setVisibility(View.GONE);
                            holder.textView26.setVisibility(View.GONE);
                            holder.textView27.setVisibility(View.GONE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.yincang1.setVisibility(View.VISIBLE);
                            // A beginDate of "b" and endDate of "e" give "b至e综合考核得分：" next to the
                            // letter.
                            holder.yincang1.setText(arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate")+"综合考核得分：");
                            holder.yincang.setText("A");
                            holder.yincang.setTextColor(getResources().getColor(R.color.A));
                        }else if(out==2){
                            holder.textView25.setVisibility(View.GONE);
                            holder.textView26.setVisibility(View.GONE);
                            holder.textView27.setVisibility(View.GONE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.yincang1.setVisibility(View.VISIBLE);
                            holder.yincang1.setText(arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate")+"综合考核得分：");
                            holder.yincang.setText("B");
                            holder.yincang.setTextColor(getResources().getColor(R.color.B));
                        }else if(out==3){
                            holder.textView25.setVisibility(View.GONE);
                            holder.textView26.setVisibility(View.GONE);
                            holder.textView27.setVisibility(View.GONE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.yincang1.setVisibility(View.VISIBLE);
                            holder.yincang1.setText(arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate")+"综合考核得分：");
                            holder.yincang.setText("C");
                            holder.yincang.setTextColor(getResources().getColor(R.color.C));
                        }else if(out==4){
                            holder.textView25.setVisibility(View.GONE);
                            holder.textView26.setVisibility(View.GONE);
                            holder.textView27.setVisibility(View.GONE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.yincang.setVisibility(View.VISIBLE);
                            holder.yincang1.setVisibility(View.VISIBLE);
                            holder.yincang1.setText(arrayList.get(position).optString("beginDate")+"至"+arrayList.get(position).optString("endDate")+"综合考核得分：");
                            holder.yincang.setText("D");
                            holder.yincang.setTextColor(getResources().getColor(R.color.D));
                        }else {
                            // An evaluate outside 1 to 4 on a graded row drops the summary views
                            // and shows "null" in textView26 instead.
                            holder.textView25.setVisibility(View.GONE);
                            holder.textView26.setVisibility(View.VISIBLE);
                            holder.textView27.setVisibility(View.VISIBLE);
                            holder.textView28.setVisibility(View.GONE);
                            holder.yincang.setVisibility(View.GONE);
                            holder.yincang1.setVisibility(View.GONE);
                            holder.textView26.setText("null");
                            holder.textView26.setTextColor(getResources().getColor(R.color.hu1));
                        }
                    }
                }
                // The listener is replaced on every bind, so the captured position always belongs
                // to the row currently shown, even on a recycled view; it is set in every branch,
                // including those where the button is hidden.
                holder.kaohe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        try {
                        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                        int companyId = sharedPreferences.getInt("companyId",0);
                        int id = sharedPreferences.getInt("id",0);
                        // These puts go into the shared js_request field, which also still holds
                        // any keys set by earlier grading actions.
                        js_request.put("clientId",id);
                        // Reads list1 rather than the adapter's arrayList; both are the same
                        // object after setdata1. A missing empId makes getInt throw, skipping the
                        // companyId put.
                        js_request.put("empId", list1.get(position).getInt("empId"));
                        js_request.put("companyId",companyId);

                        } catch (JSONException e) {
                        e.printStackTrace();
                    }
                        // The permission check is sent even when a put above failed.
                        getFromServer1(v,position);
                    }
                });
            }

                return convertView;

            }

}

    /**
     * Sets the whole window's alpha: 0.5 dims the activity behind the popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * The grading popup built by initPopuptWindow; closed by its cancel image and after a submit.
     */
    private PopupWindow popWin;
    /**
     * Builds the grading popup, dims the window and binds the fields Analysis2 and the submit
     * handler depend on: imageView32, textView56, textView58 and the four grade images.
     */
    protected void initPopuptWindow() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.kaohe,null,false);
        // The final true makes the popup focusable so the comment EditText can receive keyboard
        // input.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        //设置popupwindow里的按钮的事件
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Together with INPUT_METHOD_NEEDED this lets the soft keyboard resize the popup rather
        // than cover it.
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();

        // Dimming starts as soon as the popup is built; poponDismissListener undoes it on every
        // dismissal, whether by cancel or submit.
        backgroundAlpha(0.5f);
        popWin.setOnDismissListener(new poponDismissListener());
        imageView32 = (ImageView) popupWindow_view.findViewById(R.id.imageView32);
        ImageView chexiao = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
        chexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               popWin.dismiss();
            }
        });
        textView56 = (TextView) popupWindow_view.findViewById(R.id.textView56);
        textView58 = (TextView) popupWindow_view.findViewById(R.id.textView58);
        imageView33 = (ImageView) popupWindow_view.findViewById(R.id.imageView33);
        imageView33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each grade image stores its number in its own tag and in js_request's evaluate;
                // tags are never cleared, so tapping A then C leaves both tags set and evaluate
                // equal to 3.
                imageView33.setTag(1);
                try {
                    js_request.put("evaluate", imageView33.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the tapped letter gets its highlighted drawable; the other three are reset
                // to their plain drawables.
                imageView33.setImageResource(R.drawable.zimu11);
                imageView34.setImageResource(R.drawable.zimu2);
                imageView35.setImageResource(R.drawable.zimu3);
                imageView36.setImageResource(R.drawable.zimu4);
            }
        });
        imageView34 = (ImageView) popupWindow_view.findViewById(R.id.imageView34);
        imageView34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView34.setTag(2);
                try {
                    js_request.put("evaluate", imageView34.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu1);
                imageView34.setImageResource(R.drawable.zimu22);
                imageView35.setImageResource(R.drawable.zimu3);
                imageView36.setImageResource(R.drawable.zimu4);
            }
        });
        imageView35 = (ImageView) popupWindow_view.findViewById(R.id.imageView35);
        imageView35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView35.setTag(3);
                try {
                    js_request.put("evaluate", imageView35.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu1);
                imageView34.setImageResource(R.drawable.zimu2);
                imageView35.setImageResource(R.drawable.zimu33);
                imageView36.setImageResource(R.drawable.zimu4);
            }
        });
        imageView36 = (ImageView) popupWindow_view.findViewById(R.id.imageView36);
        imageView36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView36.setTag(4);
                try {
                    js_request.put("evaluate", imageView36.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView33.setImageResource(R.drawable.zimu1);
                imageView34.setImageResource(R.drawable.zimu2);
                imageView35.setImageResource(R.drawable.zimu3);
                imageView36.setImageResource(R.drawable.zimu44);
            }
        });
        final EditText edtext = (EditText) popupWindow_view.findViewById(R.id.edtext);
        Button tijiao = (Button) popupWindow_view.findViewById(R.id.tijiao);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs at least one grade image to have been tapped in this popup;
                // otherwise a toast asks for a grade and nothing is sent.
                if((imageView33.getTag() ==null) && (imageView34.getTag() ==null) &&(imageView35.getTag() ==null) &&(imageView36.getTag() ==null)){
                    Toast.makeText(BumenActivity2.this, "评分不能为空", Toast.LENGTH_LONG).show();
                }else {
                    // nian, yue and receiveEmpId come from Analysis2 and must be integer strings
                    // here, or Integer.valueOf throws before any request is made.
                    final int parented = Integer.valueOf(nian);
                    final int parented1 = Integer.valueOf(yue);
                    int parented3 = Integer.valueOf(receiveEmpId);
                    SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                    int companyId = sharedPreferences.getInt("companyId", 0);
                    int id = sharedPreferences.getInt("id", 0);
                    // The grader's own name comes from preferences and defaults to "" when none is
                    // stored.
                    String name = sharedPreferences.getString("realName", "");
                    try {
                        js_request.put("giveEmpId", id);           //获取评分者id
                        js_request.put("giveEmpName", name);       //获取评分者名字
                        js_request.put("receiveEmpId",parented3);  //获取被评分者id
                        js_request.put("receiveEmpName",realName);//获取被评分者名字
                        if (edtext.getText().toString().equals("")) {
                            js_request.put("content", "");
                        } else {
                            js_request.put("content", edtext.getText().toString());
                        }
                        js_request.put("year", parented);//年份
                        js_request.put("month", parented1);//获取月份
                        js_request.put("companyId", companyId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sends every key now in js_request, including clientId, empId and companyId
                    // from the member button and evaluate from the grade images.
                    getFromServer2();

                    // The popup closes right after the request is queued, without waiting for the
                    // reply; its dismiss listener restores the window alpha.
                    popWin.dismiss();
                }
            }
        });

    }
    /**
     * Posts the shared js_request to ask the server whether the caller may grade the member at
     * position in list1.
     */
    public void getFromServer1(View v,final int position){

        org.xutils.http.RequestParams params = new RequestParams(App.jiekou+"monthAss/toEmpAssessPower");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params , new Callback.CommonCallback<String>() {  //json格式提交

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject js =  new JSONObject(responseInfo);
                    // optInt gives 0 when code is missing, which shows the refusal toast like any
                    // other non-200 code.
                    int code = js.optInt("code");
                    if(code == 200){
                        Intent intent = new Intent(BumenActivity2.this,TapinActivity.class);
                        // optInt makes a missing empId arrive at TapinActivity as "0".
                        intent.putExtra("id",String.valueOf(list1.get(position).optInt("empId")));
                        startActivity(intent);
                    }else {
                        // Any non-200 code shows a toast saying the user is not the department
                        // principal or is outside the assessment period.
                        Toast.makeText(BumenActivity2.this, "对不起,您不是部门负责人或者不在考核时间内！", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures of the permission check are only logged, with no message to the user.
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
     * Submits the grade built by the submit handler and refreshes both lists when the server
     * answers with code 200.
     */
    public void getFromServer2(){

            org.xutils.http.RequestParams params = new RequestParams(App.jiekou+"monthAss/empAssess");
            params.setAsJsonContent(true);
            params.setBodyContent(js_request.toString());
            x.http().post(params , new Callback.CommonCallback<String>() {  //json格式提交

                @Override
                public void onSuccess(String responseInfo) {
                    Log.i("chenggong",responseInfo.toString());
                    try {
                        JSONObject js =  new JSONObject(responseInfo);
                        // Unlike getFromServer1, getInt throws when code is missing; the exception
                        // is caught and the lists are not refreshed.
                        int code = js.getInt("code");
                        if(code == 200){
                            // Reloading through getFromServer rebuilds list1 and list3 so the
                            // graded member's row shows its new state.
                            getFromServer();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors show the exception message and are logged, matching the list load.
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
     * Restores full window opacity whenever the grading popup is dismissed, undoing the dimming
     * from initPopuptWindow.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
