/*
 * Shows a company's organization screen. On each resume it posts the stored companyId to
 * org/orgInfos and parses the first orgInfo entry three ways: departments into body objects for
 * the drag-sortable list, employees as raw JSONObjects for the member list, and company name, id
 * and headcount into the header text and the two add buttons. The isAdmin value from the "config"
 * preferences controls whether the admin block is shown and what an employee tap does. For admins,
 * a tap starts a second request to org/toEditEmp, whose Gson-parsed reply opens BianjiActivity;
 * everyone else goes straight to GerenxinxiActivity. Click handlers index list2 and list3, which
 * the adapters share by reference, so the lists' positions always match the rows.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.tuodongListview.DragSortListView;
import com.example.likun.utils.Yuangongziliao;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class JiagouAcitivity extends AppCompatActivity {
    private TextView text_fanhui;
    /**
     * list1 is later cast to DragSortListView, so the view inflated for R.id.list1 must be a
     * DragSortListView at runtime, or onCreate throws ClassCastException.
     */
    private ListViewForScrollView list, list1;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private Button image_tianjia,yuangong;
    private ScrollView scrollView;
    private TextView textView21,view,vier,id,renshu;
    private RelativeLayout quanxian;
    private LinearLayout yincang;
    /**
     * list2 holds departments and list3 holds employees. Both stay null until the first successful
     * response is parsed, and the row click handlers assume that has happened.
     */
    private List<body> list2=null;
    private List<JSONObject>list3=null;
    private List<Yuangongziliao> list4=new ArrayList<Yuangongziliao>();
    /**
     * Shared request body for getFromServer1. Each admin tap overwrites its "id" key before
     * sending. getFromServer builds its own local object of the same name instead.
     */
    private JSONObject js_request=new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiagou_acitivity);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        textView21=(TextView)findViewById(R.id.textView21);
        view=(TextView)findViewById(R.id.view);
        vier=(TextView)findViewById(R.id.vier);
        id=(TextView)findViewById(R.id.id);
        renshu=(TextView)findViewById(R.id.renshu);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        image_tianjia = (Button) findViewById(R.id.image_tianjia);
        yuangong=(Button)findViewById(R.id.yuangong);
        yincang=(LinearLayout) findViewById(R.id.yincang);


        //判断身份
        SharedPreferences sp_config = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Defaults to 0 when the key is absent, so only a stored 1 or 2 counts as admin. It is
        // final so the item click listener below can capture it.
        final int isAdmin = sp_config.getInt("isAdmin", 0);
        if(isAdmin==1||isAdmin==2){
            yincang.setVisibility(View.VISIBLE);
        }else{
            yincang.setVisibility(View.GONE);
        }
        //滚动到顶部
        scrollView=(ScrollView) findViewById(R.id.scrollView);
        // Starts the screen at the top. Without this, the nested full-height lists can leave the
        // ScrollView opened part way down.
        scrollView.smoothScrollTo(0,0);

        //权限的点击事件
        quanxian=(RelativeLayout)findViewById(R.id.quanxian);
        quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JiagouAcitivity.this,QuanxianActivity.class);
                startActivity(intent);
            }
        });
        //实现listView的点击事件
        list = (ListViewForScrollView) findViewById(R.id.list);
        // 设置适配器
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Admins do not navigate here. The tap only stores the employee id and fires the
                // request, and Analysis2 opens the edit screen once the reply arrives.
                if(isAdmin == 1||isAdmin==2){
                    try {
                        // getString coerces a numeric empId to text, so {"empId":12} sends "12".
                        js_request.put("id",list3.get(position).getString("empId"));
                        getFromServer1();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    //非管理员 查看其他员工的详细信息无编辑界面
                    Intent intent=new Intent(JiagouAcitivity.this,GerenxinxiActivity.class);
                    try {
                        // The same id is sent as a string extra, e.g. empId 12 becomes "12". If
                        // empId is missing, the exception is only printed and the activity starts
                        // without an id.
                        intent.putExtra("id",String.valueOf(list3.get(position).getInt("empId")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }


            }
        });

        list1 = (ListViewForScrollView) findViewById(R.id.list1);
        // 设置适配器
        adapter1 = new MyAdapter1(this);
        list1.setAdapter(adapter1);
        ((DragSortListView) list1).setDropListener(onDrop);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JiagouAcitivity.this, BumenActivity1.class);
                // src holds the department's server "id", not a drawable. Because adapter1 shares
                // list2, a dragged order is reflected here too.
                intent.putExtra("id",String.valueOf(list2.get(position).getSrc()));
                startActivity(intent);
            }
        });

        x.view().inject(this);
    }

    @Override
    protected void onResume() {//返回本界面后执行该方法刷新界面
        super.onResume();
        // Reloads everything each time the screen becomes visible, including the first show after
        // onCreate and every return from the add, edit or permission screens.
        getFromServer();
    }

//    ListView的适配器

    public final class ViewHolder {
        public TextView text_name;
        public ImageView imageView3;
        public RelativeLayout text;
        public TextView text_bumen;
        public TextView zhuangtai;
    }

    public  final class ViewHolder1{
        public TextView textView46;
    }

    //自定义组织架构的实体类
    public class body {
        String name;
        int src;
        int peopleNum;
        public int getPeopleNum() {
            return peopleNum;
        }

        public void setPeopleNum(int peopleNum) {
            this.peopleNum = peopleNum;
        }

        public int getSrc() {
            return src;
        }

        public void setSrc(int id) {
            this.src = id;
        }

        public String getCoin() {
            return name;
        }

        public void setCoin(String coin) {
            this.name = coin;
        }
    }

    //自定义员工架构的实体类的listview对应的适配器
    public class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        //获取数据
        public void setdata(List<JSONObject>list3){
            // Keeps the caller's list object rather than a copy, so arrayList and the activity's
            // list3 are the same list after this call.
            this.arrayList=list3;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_jiagou, null);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
                holder.zhuangtai=(TextView)convertView.findViewById(R.id.zhuangtai);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is rebound on every getView, so a recycled row always opens the
            // employee at its current position. It reads list3, which is the same object as
            // arrayList.
            holder.imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(JiagouAcitivity.this,GerenxinxiActivity.class);
                    try {
                        intent.putExtra("id",String.valueOf(list3.get(position).getInt("empId")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            });
            try {
                //利用Xutils获取网络图片
                String photo=arrayList.get(position).optString("photo");
                // optString returns an empty string when "photo" is absent, which selects the
                // default image. Otherwise xUtils loads the URL as a circular, non-GIF image.
                if(photo.equals("")){
                    holder.imageView3.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions imageOptions=new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(holder.imageView3,photo, imageOptions);
                }
                holder.text_name.setText(arrayList.get(position).getString("empName"));
                // optInt gives 0 when isActivation is missing, so such employees show the
                // zhuangtai label just like unactivated ones.
                if(arrayList.get(position).optInt("isActivation")==0)
                {
                    holder.zhuangtai.setVisibility(View.VISIBLE);
                }else {
                    holder.zhuangtai.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }
    //自定义部门适配器
    public class MyAdapter1 extends BaseAdapter {
        private List<body> arrayList = new ArrayList<body>();

        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<body>list2){
            // Stores list2 itself, so remove and insert below also change the activity's list2
            // that the click handler reads.
            arrayList=list2;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        /**
         * Used only by the drop listener. ArrayList.remove shifts every later item down by one.
         */
        public void remove(int arg0) {
            arrayList.remove(arg0);
            notifyDataSetChanged();
        }

        /**
         * Inserts before the item currently at arg0, shifting later items up. arg0 may equal the
         * size to append.
         */
        public void insert(body item, int arg0) {
            arrayList.add(arg0, item);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            body item = (body) getItem(position);
            ViewHolder1 holder=null;
            if (convertView == null) {
                holder=new ViewHolder1();
                convertView=mInflater.inflate(R.layout.item_bumen,null);
                holder.textView46=(TextView)convertView.findViewById(R.id.textView46);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder1)convertView.getTag();
            }
            // Formats a row like name "Sales" with peopleNum 5 as "Sales (5人)".
            holder.textView46.setText(arrayList.get(position).getCoin()+" ("+arrayList.get(position).getPeopleNum()+"人)");
            return convertView;
        }

    }
    //获取企业信息以及员工信息数据的网络请求事件
    public void getFromServer(){
        JSONObject js_request =  new JSONObject();
        SharedPreferences sp_config = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Falls back to 0 when no companyId was saved, and that 0 is still sent to the server.
        int companyId=sp_config.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "org/orgInfos");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    // All three parsers reparse the same string and share one try. If Analysis
                    // throws because a key is missing, the employee list and header are not
                    // updated either.
                    Analysis(responseInfo);
                    Analysis1(responseInfo);
                    Analysis0(responseInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                // Replaces the whole layout with the reload screen. Its button only leaves this
                // activity. The fields still point at views from the old layout.
                setContentView(R.layout.activity_chongxinjiazai);//加载失败时显示重新加载界面
                ImageButton chongxin=(ImageButton)findViewById(R.id.chongxin);
                chongxin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                        finish();
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //对部门数据进行解析
    public List<body> Analysis(String jsonStr) throws JSONException {
        list2=new ArrayList<body>();
        JSONObject js_list0 = null;
        JSONArray jsonArray = null;
        JSONObject jo = new JSONObject(jsonStr);
        JSONArray js_orgInfo=jo.getJSONArray("orgInfo");
        // Only the first orgInfo element is used. getJSONArray throws if "orgInfo" or "orgs" is
        // missing.
        jsonArray=js_orgInfo.getJSONObject(0).getJSONArray("orgs");
        // Hides the department section label when the company has no departments.
        if(jsonArray.length()==0){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            js_list0 = jsonArray.getJSONObject(i);
            body list = new body();
            list.setCoin(js_list0.getString("name"));
            // These values are read and discarded, but getString and getInt still throw if the key
            // is absent. So each org entry needs parentName, parentType, parentId and peopleNum,
            // or the whole parse stops.
            js_list0.getString("parentName");
            list.setSrc(js_list0.getInt("id"));
            list.setPeopleNum(js_list0.getInt("peopleNum"));
            js_list0.getInt("parentType");
            js_list0.getInt("parentId");
            js_list0.getInt("peopleNum");
            list2.add(list);
        }
        adapter1.setdata(list2);
        return list2;
    }

    //解析企业名称，id，人数
    public void Analysis0(String jsonStr) throws JSONException {
        JSONObject jo = new JSONObject(jsonStr);
        // optString and optInt below return "" or 0 for missing fields, so the header shows blanks
        // instead of failing.
        JSONObject jsonObject=jo.getJSONArray("orgInfo").getJSONObject(0).getJSONObject("company");
        final String company_name=jsonObject.optString("name");
        final String companyId=jsonObject.optString("companyId");
        String company_peopleNum=jsonObject.optString("peopleNum");
        // The company's row id becomes the parent for a new department, sent as "parented" with
        // parentType "1" and tag "0". Both buttons are rebound on every successful load.
        final int id1=jsonObject.optInt("id");
        textView21.setText(company_name);
        renshu.setText(" ("+company_peopleNum+"人)");
        id.setText("(企业ID:"+companyId+")");
        image_tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiagouAcitivity.this, TianjiabumenActivity.class);
                // A company id of 7 is sent as the string "7"; the target activity receives
                // strings only.
                intent.putExtra("parented", String.valueOf(id1));
                intent.putExtra("parentType", String.valueOf(1));
                intent.putExtra("parentName", company_name);
                intent.putExtra("tag", String.valueOf(0));
                startActivity(intent);
            }
        });
        yuangong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JiagouAcitivity.this,TianjiaActivity.class);
                startActivity(intent);
            }
        });
    }

    //对员工的数据进行解析
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list3=new ArrayList<JSONObject>();
        JSONObject js_list1 = null;
        JSONArray jsonArray2 = null;
        JSONObject jo = new JSONObject(jsonStr);
        JSONArray js_orgInfo=jo.getJSONArray("orgInfo");
        jsonArray2=js_orgInfo.getJSONObject(0).getJSONArray("emps");
        if(jsonArray2.length()==0){
            vier.setVisibility(View.GONE);
        }else{
            vier.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < jsonArray2.length(); i++) {
            js_list1 = jsonArray2.getJSONObject(i);
            // empName and empId are required here because getString and getInt throw when they are
            // missing. photo and isActivation are optional because the opt calls do not throw.
            js_list1.getString("empName");
            js_list1.optString("photo");
            js_list1.getInt("empId");
            js_list1.optInt("isActivation");
            list3.add(js_list1);
        }
        adapter.setdata(list3);
        return list3;
    }
    /*根据员工ID获取单个员工的详细信息*/
    public void getFromServer1(){
        RequestParams params = new RequestParams(App.jiekou + "org/toEditEmp");
        params.setAsJsonContent(true);
        // The body is {"id": "<empId>"} as set by the most recent admin tap.
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    Analysis2(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, so the tap does nothing visible and the user stays on
                // this screen.
                Log.i("shibai",ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    public List<Yuangongziliao> Analysis2(String jsonStr) throws JSONException {
        Gson gson=new Gson();
        // Maps the whole response onto Yuangongziliao. The fields read below come from its empInfo
        // part.
        Yuangongziliao yuangongziliao=gson.fromJson(jsonStr,Yuangongziliao.class);
        final String nam=yuangongziliao.getEmpInfo().getRealName();
        final String nam1=yuangongziliao.getEmpInfo().getPosName();
        final String phone=yuangongziliao.getEmpInfo().getPhone();
        final String orgName=yuangongziliao.getEmpInfo().getOrgName();
        final int orgId=yuangongziliao.getEmpInfo().getOrgId();
        final int id=yuangongziliao.getEmpInfo().getId();
        final int hiddenTask=yuangongziliao.getEmpInfo().getHiddenTask();
        // hiddenTask and hiddenPhone are ints passed on as strings, e.g. 1 becomes "1".
        final int phone1=yuangongziliao.getEmpInfo().getHiddenPhone();

            Intent intent = new Intent(JiagouAcitivity.this, BianjiActivity.class);
            intent.putExtra("text",nam);
            intent.putExtra("name1", nam1);
            intent.putExtra("phone", phone);
            intent.putExtra("id", String.valueOf(id));
            intent.putExtra("orgName", orgName);
            intent.putExtra("orgId", String.valueOf(orgId));
            intent.putExtra("hiddenTask", String.valueOf(hiddenTask));
            intent.putExtra("hiddenPhone", String.valueOf(phone1));
            // tag "0" is passed along with the fields above for BianjiActivity to read.
            intent.putExtra("tag",String.valueOf(0));
            startActivity(intent);
        // Appends on every call, so list4 grows by one entry per admin tap while this activity
        // lives.
        list4.add(yuangongziliao);
        return list4;
    }

    //实现组织架构listView的拖动事件
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener(){
        @Override
        //from移动项的原始位置
        //to移动项的目标位置
        public void drop(int from, int to) {

            // Dropping a row back where it started changes nothing. Otherwise the item is removed,
            // then reinserted. For example, [A,B,C] with from 0 and to 2 becomes [B,C] and then
            // [B,C,A]. The new order exists only in memory and is replaced by the next onResume
            // reload.
            if (from != to) {
                body item = (body) adapter1.getItem(from);// 得到listView移动的项的原始位置的item
                adapter1.remove(from);// 根据item的原始位置移除该item
                adapter1.insert(item, to);// 插入到移动的目标位置
            }
        }
    };
}
