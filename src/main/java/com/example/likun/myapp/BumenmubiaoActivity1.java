/*
 * Lets the user pick one department target and link it to a target or a task, drilling down
 * through sub-departments along the way. On each resume the screen posts the org id from the "id1"
 * extra to two endpoints. "org/orgs" fills the sub-department list through Analysis and
 * MyAdapter1, and "target/deptList" fills the single-choice target list through Analysis2 and
 * MyAdapter. Tapping a sub-department opens another instance of this activity for it with request
 * code 1, and when that child returns data this one finishes with RESULT_OK too. Confirming in the
 * popup calls xiugai, which posts the chosen target id to "target/update" when "tag" is 1,
 * otherwise to "task/update".
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import org.xutils.x;

/**
 * Every extra it reads is a String; "id1", "tag" and "biaoshi" are parsed with Integer.valueOf on
 * each resume, and "id" and "classify" when tag is 1, so each must hold a decimal integer or the
 * parse throws NumberFormatException.
 */
public class BumenmubiaoActivity1 extends AppCompatActivity {
    private ListViewForScrollView list,list1;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    /**
     * Sub-department rows from the last "org/orgs" reply; the item click listener indexes it by
     * row position to get the child's org id, so it must be the same list MyAdapter1 shows, which
     * Analysis keeps true by assigning both together.
     */
    private List<JSONObject> list2=null;
    private JSONObject js_request=new JSONObject();
    /**
     * view and vier are section headers that Analysis and Analysis2 hide when their array comes
     * back empty.
     */
    private TextView text_fanhui,queding,view,vier;
    /**
     * Rebuilt by every initPopuptWindow2 call, so the dismiss calls in xiugai's callback act on
     * whichever popup was created last.
     */
    private PopupWindow popWin;
    /**
     * Assigned only when the popup's confirm button is pressed, which is the only path that starts
     * xiugai.
     */
    private ProgressDialog progressDialog;
    private  ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bumenmubiao1);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        view = (TextView) findViewById(R.id.view);
        vier = (TextView) findViewById(R.id.vier);
     //返回
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // Read once and captured by the item click listener, so every child activity receives the
        // same "biaoshi" as this one.
        final String biaoshi1=getIntent().getStringExtra("biaoshi");
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=getIntent();
                String out=intent.getStringExtra("tag");
                // The tag is parsed before the selection check, so a non-numeric "tag" extra fails
                // here whatever is selected.
                int tag=Integer.valueOf(out);
        //判断是否选择了目标
                if(adapter.getSelects1()==null){
                    Toast.makeText(BumenmubiaoActivity1.this,"请选择一个目标！",Toast.LENGTH_SHORT).show();
                }else if(tag==1){
                    initPopuptWindow2();
                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                }else{
                    initPopuptWindow2();
                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
         }
        });

     //初始化部门目标数据
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,0);
        list = (ListViewForScrollView) findViewById(R.id.list);
        adapter=new MyAdapter(this);
        list.setAdapter(adapter);

      //初始化部门分组/人员数据
        list1 = (ListViewForScrollView) findViewById(R.id.list1);
        adapter1=new MyAdapter1(this);
        list1.setAdapter(adapter1);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=getIntent();
                String out=intent.getStringExtra("tag");
                int tag=Integer.valueOf(out);
                String id2=intent.getStringExtra("id");
                String classify=intent.getStringExtra("classify");
                // Worked example: with tag 2 here the child gets tag 1 plus "id" and "classify",
                // so its getFromServer and xiugai take the target branch and post to
                // "target/update"; with tag 0 the child gets tag 0 and no "classify", which its
                // tag 0 branches never read.
                if(tag==1||tag==2) {
                    Intent intent1 = new Intent(BumenmubiaoActivity1.this, BumenmubiaoActivity1.class);
                    intent1.putExtra("id1", String.valueOf(list2.get(position).optInt("id")));
                    intent1.putExtra("id", String.valueOf(id2));
                    intent1.putExtra("classify", String.valueOf(classify));
                    intent1.putExtra("tag", String.valueOf(1));
                    intent1.putExtra("biaoshi", String.valueOf(biaoshi1));
                    // Request code 1 matches the case in onActivityResult that finishes this level
                    // once a child returns data.
                    startActivityForResult(intent1,1);
                }else{
                    Intent intent1 = new Intent(BumenmubiaoActivity1.this, BumenmubiaoActivity1.class);
                    intent1.putExtra("id1", String.valueOf(list2.get(position).optInt("id")));
                    intent1.putExtra("tag", String.valueOf(0));
                    intent1.putExtra("id", String.valueOf(id2));
                    intent1.putExtra("biaoshi", String.valueOf(biaoshi1));
                    startActivityForResult(intent1,1);
                }
            }
        });


    }

    @Override
    public void onActivityResult (int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A child that linked successfully set RESULT_OK with its own intent, so data is non-null
        // and this level finishes as well; for a chain A opens B opens C, a link made in C closes
        // C, then B, then A.
        if (data != null)
            switch (requestCode) {
                case 1:
                    Bundle bundle = new Bundle();
                    // Returns this activity's own intent as data, so the parent's data != null
                    // check passes too and the finish keeps travelling up the chain.
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                    break;
            }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are refetched on every resume, including after returning from a child, and
        // MyAdapter.setdata clears the target selection each time.
        getFromServer1();
        getFromServer();
    }

//部门参数
    public void getFromServer1(){
        JSONObject js_request=new JSONObject();
        Intent intent=getIntent();
        String id1=intent.getStringExtra("id1");
        // The request body is just {"id": org id}; for "id1" = "7" it posts {"id":7}.
        int id=Integer.valueOf(id1);
        try {
            js_request.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();}

          RequestParams params = new RequestParams(App.jiekou+"org/orgs"); // 获取链接
          params.setAsJsonContent(true);
          params.setBodyContent(js_request.toString());// 设置请求语句
          x.http().post(params, new Callback.CommonCallback<String>() {

              @Override
              public void onSuccess(String responseInfo) { // 请求成功
                  Log.i("responseInfo", responseInfo.toString());
                  try {
                      // A JSONException from Analysis is only logged, so a reply missing any
                      // required key leaves the sub-department list as it was.
                      Analysis(responseInfo);
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              }
              @Override
              public void onError(Throwable ex, boolean isOnCallback) { // 请求失败
                  Log.i("shibai", ex.toString());
              }
              @Override
              public void onCancelled(CancelledException cex) { // 请求取消

              }
              @Override
              public void onFinished() { // 请求完成

              }
          });
      }

//解析部门信息
      public List<JSONObject> Analysis(String jsonStr) throws JSONException {
         List<JSONObject> list2=new ArrayList<>();
         JSONObject polyObj = new JSONObject(jsonStr);
         // Expects {"orgInfo":[{"orgInfo":{"attrs":{...}},"orgs":[...]}]} and reads only the first
         // element; every get call here throws if its key is missing or of the wrong type.
         JSONObject object=polyObj.getJSONArray("orgInfo").getJSONObject(0);
         String name = null, parentName = null,name1 ;
         int  parentType = 0,id = 0,id1;
         JSONObject js=object.getJSONObject("orgInfo");
         JSONObject orgs3=js.getJSONObject("attrs");
         // name, parentName, parentType and id must all be present in attrs, even though only the
         // orgs array reaches the adapter.
         name=orgs3.getString("name");
         parentName=orgs3.getString("parentName");
         parentType=orgs3.getInt("parentType");
         id=orgs3.getInt("id");
         JSONArray orgs1=object.getJSONArray("orgs");
         if(orgs1.length()==0){
             view.setVisibility(View.GONE);
         }else
         {
             view.setVisibility(View.VISIBLE);
         }
         for (int i=0;i<orgs1.length();i++){
         JSONObject orgs2=orgs1.getJSONObject(i);
         // Each org needs "name" and "id"; one missing key throws and aborts before list2 or the
         // adapter is updated.
         name1=orgs2.getString("name");
         id1=orgs2.getInt("id");
         list2.add(orgs2);
         }
         // Field and adapter receive the same list object, which keeps click positions in list1
         // aligned with list2.
         this.list2=list2;
         adapter1.setdata(list2);
         return list2;
      }

    /**
     * Shows the "name" of each sub-department; getItem returns null and getItemId 0, which is why
     * the click listener reads rows from list2 instead.
     */
    public class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        /**
         * Replaces the list reference rather than copying it, then redraws.
         */
        public void setdata(List<JSONObject> list3) {
            arrayList = list3;
            notifyDataSetChanged();
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder = null;
            // Each row view is inflated once and later reused through the holder stored as its
            // tag.
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.item_bumen, null);
                holder.textView46 = (TextView) convertView.findViewById(R.id.textView46);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            try {
                holder.textView46.setText(arrayList.get(position).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }

          public final class ViewHolder1 {
              public TextView textView46;
          }



//目标参数
    private List<JSONObject> list3=null;
    /**
     * Worked example: with "id1" = "7", "tag" = "0", "biaoshi" = "1" and stored companyId 3 the
     * body is {"companyId":3,"orgId":7,"type":1}; tag 1 also sends clientId and orgId both as 7,
     * the "classify" extra and "id" as the target id.
     */
    public void getFromServer(){
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        int id2;
        // companyId falls back to 0 when nothing has been stored under "config".
        id2=sharedPreferences.getInt("companyId", 0);
        Intent intent=getIntent();
        String id1=intent.getStringExtra("id1");
        int id=Integer.valueOf(id1);
        String out=intent.getStringExtra("tag");
        int tag=Integer.valueOf(out);
        String biaoshi1=intent.getStringExtra("biaoshi");
        int biaoshi=Integer.valueOf(biaoshi1);
        try {
            if(tag==1){
                String id0=intent.getStringExtra("id");
                int mubiao=Integer.valueOf(id0);
                String classify=intent.getStringExtra("classify");
                int classify1=Integer.valueOf(classify);
                js_request.put("clientId",id);
                js_request.put("orgId",id);
                js_request.put("companyId",id2);
                js_request.put("classify",classify1);
                js_request.put("id",mubiao);
                js_request.put("type",biaoshi);
            }else{
                js_request.put("companyId",id2);
                js_request.put("orgId",id);
                js_request.put("type",biaoshi);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"target/deptList"); // 获取链接
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());// 设置请求语句
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) { // 请求成功
                Log.i("chenggong", responseInfo.toString());
                try {
                    // As with Analysis, a parse failure is only logged and the target list keeps
                    // its previous rows.
                    Analysis2(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { // 请求失败
                Log.i("shibai", ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) { // 请求取消

            }
            @Override
            public void onFinished() { // 请求完成

            }
        });
    }

//解析部门目标信息
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        // A fresh list per reply; MyAdapter.setdata copies its elements into the adapter's own
        // list with addAll.
        list3=new ArrayList<>();
            JSONObject polyObj = new JSONObject(jsonStr);
        String name = null ;
           int id = 0;
        // Expects a "targets" array; each entry needs "name" or getString throws, while "id" goes
        // through optInt and defaults to 0.
        JSONArray orgs1=polyObj.getJSONArray("targets");
        if(orgs1.length()==0){
                vier.setVisibility(View.GONE);
            }else
            {
                        vier.setVisibility(View.VISIBLE);
            }
            for (int i=0;i<orgs1.length();i++){
                JSONObject orgs2=orgs1.getJSONObject(i);
               name=orgs2.getString("name");
               id=orgs2.optInt("id");
                list3.add(orgs2);
            }
            adapter.setdata(list3);
        return list3;
    }

    /**
     * Single-choice target list: orearMenus maps each row position to its checked flag,
     * changeState sets the flags, and getSelects1 turns the checked row into an id.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        /**
         * A null list is ignored, so setdata(null) leaves the adapter empty.
         */
        public void addItem(List<JSONObject> list3) {
            if (list3 != null) {
                initSelects(list3, false);
                arrayList.addAll(list3);
                notifyDataSetChanged();
            }
        }

        /**
         * initSelects keys flags from 0, so they match row positions only when both collections
         * start empty, which these two clears guarantee.
         */
        public void setdata(List<JSONObject> list3) {
            arrayList.clear();
            orearMenus.clear();
            addItem(list3);
        }

        //初始化是否选中标志
        public void initSelects(List<JSONObject> arr, boolean state) {
            for (int i = 0; i < arr.size(); i++) {
                orearMenus.put(i, state);
            }
        }

        /**
         * Returns the "id" of the first row whose flag is true, as a string, or null when none is;
         * changeState keeps at most one flag true. A row without an integer "id" logs the
         * exception and yields "0".
         */
        public String getSelects1() {
            String id1=null;
            int id=0;
            for (Integer i : orearMenus.keySet()){
                if(orearMenus.get(i)){
           try {
                   id = arrayList.get(i).getInt("id");} catch (JSONException e) {
                e.printStackTrace();
            }
                    id1=String.valueOf(id);
                    break;
                }
                }
            return id1;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_mubiao, null);
                holder.textView46=(TextView)convertView.findViewById(R.id.textView46);
                holder.selected = (CheckBox) convertView.findViewById(R.id.mei);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // get(position) is unboxed, so every shown row needs a flag; setdata gives each new
            // row false.
            if(  orearMenus.get(position)){
                        holder.selected.setChecked(true);
                    } else {
                        holder.selected.setChecked(false);
                    }

            final ViewHolder finalHolder = holder;
            // Tapping anywhere on the row makes it the only selected one, and the redraw that
            // follows sets every check box from orearMenus.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    changeState(position);
                }
            });

            finalHolder.selected.setChecked(orearMenus.get(position));

            try {
                String biaoshi1=getIntent().getStringExtra("biaoshi");
                int biaoshi=Integer.valueOf(biaoshi1);
                // The image appears only when the "biaoshi" extra is 1; the extra is read again
                // for each row drawn.
                if(biaoshi==1) {
                    holder.imageView.setVisibility(View.VISIBLE);
                }else{
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.textView46.setText(arrayList.get(position).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * 单选：只选中当前位置
         *
         * @param position
         */
        void changeState(int position) {

            // Loops over arrayList so every row gets an explicit flag; with 3 rows and position 1
            // the map becomes {0:false,1:true,2:false}.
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
     * MyAdapter's getView fills only imageView, selected and textView46.
     */
    public final class ViewHolder {
        public ImageView imageView,imageView3;
        public CheckBox selected;
        public TextView name,jifen,text_name,textView,textView46;
    }


    /**
     * Dims the whole activity window behind the popup: initPopuptWindow2 sets 0.6 and
     * poponDismissListener restores 1 when the popup closes by any path.
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 弹窗关闭时恢复背景透明度
     *
     */

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * 确认pop弹窗
     */
    protected void initPopuptWindow2() {


// 获取自定义布局文件pop_queding.xml的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_queding, null, false);
// 创建PopupWindow实例,宽度和高度
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        // Dimming happens here at creation; the queding handler shows the popup right after this
        // method returns.
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao=(Button)popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        // The popup layout is shared, so its prompt text is set here for this use.
        TextView yuju=(TextView)popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要创建关联目标吗？");

        Button queding=(Button)popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed on every reply or a network error; on success the
                // activity then finishes.
                progressDialog = ProgressDialog.show(BumenmubiaoActivity1.this, "", "正在加载中...");
                xiugai();

            }
        });

    }

//修改参数
    public void xiugai(){
        // Worked example: tag "1", "id" "12", selected target 30, stored id 5 and companyId 3 post
        // {"companyId":3,"targetId":12,"opEmpName":realName,"relTargetId":30,"clientId":5} to
        // "target/update"; any other tag sends "taskId" instead of "targetId" to "task/update".
        JSONObject js_request=new JSONObject();
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        int id,id2;
        // The stored "id" is sent as clientId and falls back to 0 when absent; realName falls back
        // to "".
        id=sharedPreferences.getInt("id", 0);
        id2=sharedPreferences.getInt("companyId", 0);
        String realName=sharedPreferences.getString("realName", "");
        Intent intent=getIntent();
        String out=intent.getStringExtra("tag");
        int tag=Integer.valueOf(out);
        try {
            if(tag==1){
                String id0=intent.getStringExtra("id");
                int mubiao=Integer.valueOf(id0);
                js_request.put("companyId",id2);
                js_request.put("targetId",mubiao);
                js_request.put("opEmpName",realName);
                // The popup only opens once getSelects1 is non-null, so this parse sees the id of
                // the row chosen before confirming.
                js_request.put("relTargetId",Integer.valueOf(adapter.getSelects1()));
                js_request.put("clientId",id);
            }else{
                String id0=intent.getStringExtra("id");
                int renwu=Integer.valueOf(id0);
                js_request.put("companyId",id2);
                js_request.put("taskId",renwu);
                js_request.put("opEmpName",realName);
                js_request.put("relTargetId",Integer.valueOf(adapter.getSelects1()));
                js_request.put("clientId",id);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
       RequestParams params ;
        if(tag==1) {
            params=new RequestParams(App.jiekou+"target/update");// 获取链接
             }else{
            params=new RequestParams(App.jiekou+"task/update");
        }// 获取链接
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());// 设置请求语句
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) { // 请求成功
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject polyObj=new JSONObject(responseInfo);
                    int code;
                    // optInt and optString tolerate missing keys: a reply without "code" counts as
                    // 0 and takes the failure branch, showing "msg" or "" if that is missing too.
                    code=polyObj.optInt("code");
                    String msg=polyObj.optString("msg");
                    if(code==200){
                        Toast.makeText(BumenmubiaoActivity1.this, "关联成功", Toast.LENGTH_LONG).show();
                        Bundle bundle = new Bundle();
                        // Returning this activity's own intent as data is what lets the parent's
                        // onActivityResult finish its level in turn.
                        setResult(RESULT_OK,getIntent().putExtras(bundle));
                        progressDialog.dismiss();
                        popWin.dismiss();
                        finish();
                    }else{
                        Toast.makeText(BumenmubiaoActivity1.this,msg, Toast.LENGTH_LONG).show(); progressDialog.dismiss();
 popWin.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    popWin.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { // 请求失败
                Log.i("shibai", ex.toString());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The network-error toast is posted 1500 ms later through a Handler on the current
                // thread's looper, and the popup stays open so the user can confirm again.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BumenmubiaoActivity1.this,"网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(runnable, 1500);
            }
            @Override
            public void onCancelled(CancelledException cex) { // 请求取消
            }
            @Override
            public void onFinished() { // 请求完成
            }
        });
    }


}
