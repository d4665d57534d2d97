/*
 * Shows one organization unit, picked by the "id" extra of the launching intent, as a list of its
 * sub-units and a list of its employees, reloaded by pull-to-refresh and by an automatic refresh
 * on every resume. getFromServer1 posts that id to org/orgInfos and passes the same response first
 * to Analysis (header, sub-units, add buttons) and then to Analysis1 (employees). Tapping a
 * sub-unit opens this same activity with the child's id, so the user walks down the tree. Users
 * whose stored isAdmin is 1 or 2 see the admin controls, and their employee taps go through
 * getFromServer2 and Analysis3 to an edit screen; other users open the employee's profile. The
 * settings row goes through getFromServer and Analysis2 to the unit settings screen, and the list
 * fields filled by the parsers are the same ones the click handlers index into.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.utils.Yuangongziliao;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BumenActivity1 extends AppCompatActivity {
    private TextView text_fanhui,view,vier;
    private TextView textView21;
    private PullableScrollView scrollView;
    /**
     * list shows employees through adapter (backed by list3); list1 shows sub-units through
     * adapter1 (backed by list2).
     */
    private ListViewForScrollView list,list1;
    /**
     * Stays null until the first successful Analysis call; list1 click positions index into it in
     * the same order adapter1 draws it.
     */
    private List<JSONObject> list2 = null;
    private List<JSONObject> list3 = null;
    private List<JSONObject> list4 = null;
    private List<Yuangongziliao> list5 = null;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    /**
     * Reused for every admin employee tap: each tap overwrites the single "id" key, and
     * getFromServer2 sends the whole object.
     */
    private JSONObject js_request = new JSONObject();
    private Button tianjia,yuangong;
    /**
     * Analysis1 assigns these once per employee, so after a load they hold the values of the last
     * employee in the response.
     */
    private String orgId,orgName;
    private RelativeLayout quanxian;
    private LinearLayout yincang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bumen1);
        text_fanhui = (TextView)findViewById(R.id.text_fanhui);
        view = (TextView) findViewById(R.id.view);
        vier = (TextView) findViewById(R.id.vier);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() follows onBackPressed() so the activity is closed even if the back
                // handling did not close it.
                onBackPressed();
                finish();
            }
        });
        textView21 = (TextView)findViewById(R.id.textView21);
        scrollView = (PullableScrollView)findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,0);
        list = (ListViewForScrollView)findViewById(R.id.list);
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);
        list1 = (ListViewForScrollView)findViewById(R.id.list1);
        adapter1 = new MyAdapter1(this);
        list1.setAdapter(adapter1);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reopens this same class with the child unit's id; the new instance's refresh
                // then loads that child.
                Intent intent = new Intent(BumenActivity1.this, BumenActivity1.class);
                try {
                    intent.putExtra("id", String.valueOf(list2.get(position).getString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        tianjia = (Button)findViewById(R.id.tianjia);
        yuangong = (Button)findViewById(R.id.yuangong);
        yincang = (LinearLayout)findViewById(R.id.yincang);
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // A missing key reads as 0, which takes the non-admin path; only 1 and 2 reveal the
        // yincang admin area.
        int isAdmin = sp.getInt("isAdmin", 0);
        if(isAdmin==1||isAdmin==2){
            yincang.setVisibility(View.VISIBLE);
        }else {
            yincang.setVisibility(View.GONE);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {



                // isAdmin is the local read once in onCreate, so a preference change is only seen
                // after the activity is recreated.
                if(isAdmin==1||isAdmin==2){

                    try {
                        // If the row has no int "empId", the JSONException skips getFromServer2
                        // and no request is sent.
                        js_request.put("id",list3.get(position).getInt("empId"));
                        getFromServer2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }else {
                    Intent intent = new Intent(BumenActivity1.this, GerenxinxiActivity.class);
                    try {
                        intent.putExtra("id", String.valueOf(list3.get(position).getInt("empId")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
        quanxian = (RelativeLayout)findViewById(R.id.quanxian);
        quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    getFromServer();

            }
        });

        // This listener is replaced in onResume, which always runs after onCreate, so the onResume
        // copy is the one that handles pulls.
        PullToRefreshLayout pop =(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pop.setPullUpEnable(false);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The Handler runs the load 100 ms later on the main thread. refreshFinish(0) is
                // called as soon as the request is started, not when its response arrives, because
                // the post is asynchronous.
                Handler handler = new Handler(){
                    public void handleMessage(Message msg){
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 100);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        PullToRefreshLayout pop =(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pop.setPullUpEnable(false);

        // autoRefresh fires onRefresh, so the lists reload on every resume, including on return
        // from the add, edit and settings screens.
        pop.autoRefresh();
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler(){
                    public void handleMessage(Message msg){
                        getFromServer1();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 100);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    /**
     * Expects {"orgInfo":[{"orgInfo":{"attrs":{...}},"orgs":[...]}]} and reads only element 0.
     * attrs.id is this unit's own id. For example, attrs id 7 is passed as "bumenid"="7" to the
     * add-employee screen and as "parented"="7" to the add-sub-unit screen.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // A new list on each call gives adapter1 a fresh reference through setdata, and list2
        // stays the same list the click handler reads.
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        final JSONArray orgInfo = jsonObject.getJSONArray("orgInfo");
        JSONObject orgs = orgInfo.getJSONObject(0);
        JSONObject orgs2 = orgs.getJSONObject("orgInfo");
        JSONObject orgs3 = orgs2.getJSONObject("attrs");
        final String name1 = orgs3.getString("name");
        String parentName = orgs3.getString("parentName");
        final int parentType = orgs3.getInt("parentType");
        final int parentId = orgs3.getInt("id");
        // Both button listeners are re-bound on every refresh so they capture the latest name and
        // id; until the first parse succeeds the buttons have no listener.
        yuangong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BumenActivity1.this, TianjiaActivity.class);
                intent.putExtra("bumen",String.valueOf(name1));
                intent.putExtra("bumenid",String.valueOf(parentId));
                startActivity(intent);
            }
        });
        textView21.setText(name1);
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BumenActivity1.this,TianjiabumenActivity.class);
                intent.putExtra("parented",String.valueOf(parentId));
                intent.putExtra("parentType",String.valueOf(parentType));
                intent.putExtra("parentName",name1);
                intent.putExtra("tag",String.valueOf(1));
                startActivity(intent);

            }
        });
        JSONArray orgs1 = orgs.getJSONArray("orgs");
        // The sub-unit header view is hidden when the unit has no children.
        if(orgs1.length()==0){
           view.setVisibility(View.GONE);
        }else {
           view.setVisibility(View.VISIBLE);
        }
        // Each sub-unit object is kept whole for the adapter. The getString/getInt reads throw on
        // a missing field, which aborts the parse before setdata, so the list keeps its previous
        // rows.
        for (int i = 0; i < orgs1.length(); i ++){
            JSONObject js1 = orgs1.getJSONObject(i);
            String name = js1.getString("name");
            int id = js1.getInt("id");
            int peopleNum = js1.getInt("peopleNum");
            list2.add(js1);
        }
        adapter1.setdata(list2);
        return list2;
    }
    /**
     * Parses the same response as Analysis, reading orgInfo[0].emps; the employee header vier is
     * hidden when the array is empty.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list3 = new ArrayList<JSONObject>();

        JSONObject jsonObject = new JSONObject(jsonStr);
        final JSONArray orgInfo = jsonObject.getJSONArray("orgInfo");
        JSONObject orgs = orgInfo.getJSONObject(0);
        JSONArray emps = orgs.getJSONArray("emps");
        if(emps.length()==0){
            vier.setVisibility(View.GONE);
        }else {
            vier.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < emps.length(); i ++){
            JSONObject js1 = emps.getJSONObject(i);
            int empId = js1.getInt("empId");
            String empName = js1.getString("empName");
            String photo = js1.optString("photo");
                // getString makes "orgName" required: one employee without it aborts the parse,
                // and the employee list is not updated.
                orgName = js1.getString("orgName");
                orgId = js1.optString("orgId");
            int isActivation= js1.optInt("isActivation");
            list3.add(js1);
        }
        adapter.setdata(list3);
        return list3;
    }
    /**
     * Expects {"orgInfo":{"name","id","hiddenTask",...}}. empId and empName are optional and
     * become 0 and "" when absent. The unit id is also stored as "id1" in the config preferences,
     * and commit() writes it synchronously before the settings screen starts.
     */
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        list4 = new ArrayList<JSONObject>();

        JSONObject json = new JSONObject(jsonStr);

        JSONObject jsonObject = json.getJSONObject("orgInfo");
        String name = jsonObject.getString("name");

        String   empName= jsonObject.optString("empName");
        int id = jsonObject.getInt("id");
        int  hiddenTask= jsonObject.getInt("hiddenTask");
        int   empId= jsonObject.optInt("empId");
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.putInt("id1",id);
        edit.commit();



        list4.add(jsonObject);
        Intent intent = new Intent(BumenActivity1.this, ShezhibumenActivity.class);
        // The name sent is the header text set by Analysis, not the "name" field of this response.
        intent.putExtra("name",textView21.getText().toString());
        intent.putExtra("empId",String.valueOf(empId));
        intent.putExtra("id",String.valueOf(id));
        intent.putExtra("hiddenTask",String.valueOf(hiddenTask));
        intent.putExtra("empName",empName);
        intent.putExtra("tag",String.valueOf(1));
        startActivity(intent);
        return list4;
    }

    /**
     * Gson maps the whole response onto Yuangongziliao, and its empInfo fields are forwarded to
     * BianjiActivity. Int fields are sent as strings; for example, hiddenPhone 1 becomes the extra
     * "1".
     */
    public List<Yuangongziliao> Analysis3(String jsonStr) throws JSONException {
        list5 = new ArrayList<Yuangongziliao>();
        Gson gson = new Gson();
        Yuangongziliao yuangongziliao = gson.fromJson(jsonStr, Yuangongziliao.class);

        final String nam = yuangongziliao.getEmpInfo().getRealName();
        final String nam1 = yuangongziliao.getEmpInfo().getPosName();
        final String phone = yuangongziliao.getEmpInfo().getPhone();
        final String orgName = yuangongziliao.getEmpInfo().getOrgName();
        int orgId = yuangongziliao.getEmpInfo().getOrgId();
        int id = yuangongziliao.getEmpInfo().getId();
       final int hiddenTask = yuangongziliao.getEmpInfo().getHiddenTask();
       final int phone1 = yuangongziliao.getEmpInfo().getHiddenPhone();

            Intent intent = new Intent(BumenActivity1.this, BianjiActivity.class);
        intent.putExtra("text", nam);
        intent.putExtra("name1", nam1);
        intent.putExtra("phone", phone);
        intent.putExtra("id",String.valueOf(id));
        intent.putExtra("orgId",String.valueOf(orgId));
        intent.putExtra("orgName",orgName);
        intent.putExtra("hiddenTask",String.valueOf(hiddenTask));
        intent.putExtra("hiddenPhone",String.valueOf(phone1));
            intent.putExtra("tag",String.valueOf(1));
            startActivity(intent);

        list5.add(yuangongziliao);
        return list5;
    }
    /**
     * Caches the three views of an item_jiagou row so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView text_name;
        public ImageView imageView3;
        public TextView zhuangtai;


    }

    public final class ViewHolder1{
        public TextView textView46;



    }

    /**
     * Adapter for employee rows; its data is whatever list Analysis1 last handed to setdata.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();

        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * Stores the caller's list reference as-is and asks the ListView to redraw, so getCount
         * reflects the new size immediately.
         */
        public void setdata(List<JSONObject> list3){
            this.arrayList = list3;
            BumenActivity1.MyAdapter.this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // arrayList starts as an empty list, so the count is 0 before the first load.
            return arrayList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId return placeholders; the click handlers work from the position
            // and the activity's own lists.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_jiagou, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
                holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // The listener is rebuilt on each getView because a recycled row can show a different
            // position. It reads the activity's list3, which is the same list that setdata stored.
            holder.imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BumenActivity1.this, GerenxinxiActivity.class);
                    try {
                        intent.putExtra("id", String.valueOf(list3.get(position).getInt("empId")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            });


            try {
                String photo =  arrayList.get(position).optString("photo");
                // optString returns "" for a missing photo, so those rows get the default
                // drawable; other photos load through xUtils as circular images.
                if(photo.equals("")){

                    holder.imageView3.setImageResource(R.drawable.moren80);

                }else{

                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setIgnoreGif(true).setCircular(true)
                            // 忽略gif图
                            .build();
                    x.image().bind(holder.imageView3, photo, imageOptions);
                }

                holder.text_name.setText(arrayList.get(position).getString("empName"));
                int isActivation = arrayList.get(position).optInt("isActivation");
                    // An isActivation of 0, or no value at all (optInt gives 0), shows the
                    // zhuangtai marker.
                    if (isActivation == 0) {
                        holder.zhuangtai.setVisibility(View.VISIBLE);
                    } else {
                        holder.zhuangtai.setVisibility(View.GONE);
                    }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Adapter for sub-unit rows; it shows one text per unit from the list set by Analysis.
     */
    public class MyAdapter1 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();

        public MyAdapter1(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list3){
            this.arrayList = list3;
            BumenActivity1.MyAdapter1.this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder = null;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.item_bumen, null);
                holder.textView46 = (TextView) convertView.findViewById(R.id.textView46);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder1)convertView.getTag();
            }


            try {
                // The label is the name plus the head count, e.g. name "Sales" and peopleNum 12
                // give "Sales (12人)". A missing peopleNum gives "Sales (人)", and a missing name
                // throws, so the row keeps its old text.
                holder.textView46.setText(arrayList.get(position).getString("name")+" (" +arrayList.get(position).optString("peopleNum")+"人)");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Sends js_request, with the "id" set by the employee tap, to the org/toEditEmp endpoint. On
     * success Analysis3 opens the edit screen; failures are only logged.
     */
    public void getFromServer2() {

        RequestParams requestParams = new RequestParams(App.jiekou + "org/toEditEmp");
        requestParams.setAsJsonContent(true);//json请求
        requestParams.setBodyContent(js_request.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis3(responseInfo);//跳转到编辑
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
    /**
     * The local js_request shadows the field, so a refresh never changes the id queued for the
     * employee edit. Integer.valueOf throws NumberFormatException when the "id" extra is missing
     * or not numeric.
     */
    public void getFromServer1() {
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String idStr = intent.getStringExtra("id");
        int id = Integer.valueOf(idStr);
        try {
            js_request.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestParams requestParams = new RequestParams(App.jiekou+"org/orgInfos");
        requestParams.setAsJsonContent(true);//json请求
        requestParams.setBodyContent(js_request.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
               try {
                   // Analysis runs first. If it throws, Analysis1 is skipped, so the employee list
                   // keeps its previous data.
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Uses the same "id" extra as getFromServer1 but calls org/orgInfo, whose response Analysis2
     * turns into the settings screen. Unlike the other loads, a failure here also shows a toast.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String idStr = intent.getStringExtra("id");
        int id = Integer.valueOf(idStr);
        try {
            js_request.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestParams requestParams = new RequestParams(App.jiekou+"org/orgInfo");
        requestParams.setAsJsonContent(true);//json请求
        requestParams.setBodyContent(js_request.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    Analysis2(responseInfo);   //设置中心
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(),ex.getMessage(),Toast.LENGTH_LONG).show();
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
}
