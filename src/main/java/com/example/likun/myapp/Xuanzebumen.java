/*
 * Lets the user pick one department, or with tag 3 the whole company, from a list fetched from the
 * server, and returns the choice to the calling screen as name, id and orgType extras. The string
 * extra "tag" picks the layout, the request and what the confirm button does; it is parsed again
 * with Integer.valueOf wherever it is needed. onCreate sends the fetch and initView builds the
 * list and its adapter; the response callback then fills list2 and the adapter through Analysis or
 * Analysis1. The adapter keeps at most one row checked, and tapping a row opens Xuanzebumen1 for
 * that entry, whose result is passed straight back up. For tags 2 and 4 the confirm button also
 * posts the choice to an update endpoint.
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
import android.widget.CheckBox;
import android.widget.PopupWindow;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Xuanzebumen extends AppCompatActivity {

    /**
     * Confirm button, found in initView; Analysis hides it for tags 1, 2 and 5 when the server
     * returns no departments.
     */
    private TextView queding;//确定
    private TextView gongname;//公司名称
    private TextView text_fanhui;//返回

    /**
     * Entries from the latest response, in the same order as the adapter rows, so a row position
     * indexes straight into it when Xuanzebumen1 is opened. Each parse replaces it with a new
     * list.
     */
    private List<JSONObject> list2 = null;//数据源


    private SortAdapter1 adapter1;
    //各种listview
    private ListViewForScrollView explistview1;
    /**
     * Exists only in the tag 3 layout and stays null for other tags, so code touching it checks
     * the tag first.
     */
    private CheckBox gongsi;
    //普通弹出框
    private PopupWindow popWin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        // Tag 3 uses the layout with a whole-company checkbox and the findDept request; any other
        // tag uses the plain list and getFromServer.
        if (Integer.valueOf(tag) == 3) {
            setContentView(R.layout.activity_xuanzebumen1);
            gongsi = (CheckBox)findViewById(R.id.gongsi);
            // Checking the company clears every department: changeState gets the row count, which
            // matches no index, e.g. with 3 rows changeState(3) sets indices 0, 1 and 2 to false.
            gongsi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选中公司时取消所有部门的勾选
                    adapter1.changeState(adapter1.getCount());
                }
            });
            gongname = (TextView)findViewById(R.id.gongname);
            getFromServer2();
        } else {
            setContentView(R.layout.activity_xuanzebumen);
            getFromServer();
        }
        text_fanhui = (TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // Runs after the request is sent; Analysis and Analysis1 write to adapter1 and queding,
        // which are created here, when the response arrives.
        initView();
    }
    /**
     * Parses a response whose "orgInfo" is an array of department objects, stores them in list2
     * and shows them in the adapter with all rows unchecked.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list2 = new ArrayList<>();
        JSONObject e = new JSONObject(jsonStr);
        JSONArray orgs1 = e.getJSONArray("orgInfo");
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        // The single | evaluates all three comparisons; for tags 1, 2 and 5 the confirm button is
        // hidden when there is nothing to choose.
        if((Integer.valueOf(tag) == 1 ) | (Integer.valueOf(tag) == 2) | (Integer.valueOf(tag) ==5) ) {
            if(orgs1.length()==0) {
                queding.setVisibility(View.GONE);
            }else {
                queding.setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0; i < orgs1.length(); i++) {
            // getString and getInt throw if an entry lacks "name" or "id"; the exception ends the
            // loop before setItem, so the adapter keeps its previous rows.
            JSONObject data = orgs1.getJSONObject(i);
            String name = data.getString("name");
            int id = data.getInt("id");
            list2.add(data);
        }
        adapter1.setItem(list2);

        return list2;

    }
    /**
     * Posts a JSON body built from the saved companyId and user id to one of two endpoints chosen
     * by tag, then hands the response to Analysis.
     */
    public void getFromServer() {

        JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config", this.MODE_PRIVATE);
        // Missing preferences default to 0.
        int companyId = sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        RequestParams params;
        try {
            // Tags 0, 4 and 5 send only companyId to org/deptInfo; other tags also send clientId
            // and go to target/selectDept. The same test is repeated below to pick the URL.
            if((Integer.valueOf(tag) == 0) | (Integer.valueOf(tag)==4) | (Integer.valueOf(tag)==5) ) {
                js_request.put("companyId", companyId);
            }else {
                js_request.put("companyId", companyId);
                js_request.put("clientId",id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if((Integer.valueOf(tag) == 0) | (Integer.valueOf(tag)==4) | (Integer.valueOf(tag)==5) ) {
            params = new RequestParams(App.jiekou+"org/deptInfo");
        }else {
            params = new RequestParams(App.jiekou+"target/selectDept");
        }

        params.setAsJsonContent(true);//以json格式提交数据
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo",responseInfo.toString());

                try {
                    // Parse errors are only printed, and the list then stays as it was.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged; the list stays as it was and nothing is shown to
                // the user.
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
     * Saves the checked department as the org of a target (tag 2) or project (other tags)
     * identified by the "id" extra, showing a toast only when the reply's code is 200.
     */
    public void getFromServer1() {

        int id;
        int id1;
        int tag;
        JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config", this.MODE_PRIVATE);
        id = sharedPreferences.getInt("id", 0);
        String realName = sharedPreferences.getString("realName","");
        int companyId = sharedPreferences.getInt("companyId", 0);
        Intent intent = getIntent();
        // The "id" extra is the target or project being edited; Integer.valueOf throws
        // NumberFormatException if it is missing or not numeric.
        id1 = Integer.valueOf(intent.getStringExtra("id"));
        tag = Integer.valueOf(intent.getStringExtra("tag"));
        try {
            js_request.put("companyId", companyId);
            js_request.put("opEmpName",realName);
            js_request.put("clientId",id);
            // Example: tag 2 with id "7" sends type 1 and targetId 7 to target/update; tag 4 with
            // id "7" sends projectId 7 with projLevel 2 to project/update.
            if(tag == 2) {
                js_request.put("type",1);
                js_request.put("targetId",id1);
            }else {
                js_request.put("projectId",id1);
                js_request.put("projLevel",2);
            }
            // getSelects1 gives the checked row's id, or 0 when none is checked.
            js_request.put("orgId",adapter1.getSelects1());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params;
        if(tag == 2) {
            params = new RequestParams(App.jiekou+"target/update");
        }else {
            params = new RequestParams(App.jiekou+"project/update");
        }

        params.setAsJsonContent(true);//以json格式提交数据
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());

                try {
                    JSONObject e = new JSONObject(responseInfo);
                    int code = e.getInt("code");
                    // Any other code, and any reply that is not valid JSON, passes without a
                    // message.
                    if(code ==200) {
                        Toast.makeText(Xuanzebumen.this,"修改成功", Toast.LENGTH_LONG).show();
                    }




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
        });

    }
    /**
     * For tag 3: posts only companyId to org/findDept and hands the reply to Analysis1, which
     * fills both the company name and the department list.
     */
    public void getFromServer2() {

        JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config", this.MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        int id = sharedPreferences.getInt("id", 0);
        try {

            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"org/findDept");

        params.setAsJsonContent(true);//以json格式提交数据
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo",responseInfo.toString());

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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Parses a response whose "orgInfo" is an object holding a "company" object and an "orgs"
     * array; the company name goes to gongname and the orgs fill list2 and the adapter.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list2 = new ArrayList<>();
        JSONObject e = new JSONObject(jsonStr);
        JSONObject orgs1 = e.getJSONObject("orgInfo");
        JSONArray orgs2 = orgs1.getJSONArray("orgs");
        JSONObject company = orgs1.getJSONObject("company");
        // optString and optInt fall back to "" and 0 when company fields are absent, unlike
        // getString and getInt in the loop, which throw and stop the parse before setItem.
        String name1 = company.optString("name");
        int id1 = company.optInt("id");
        gongname.setText(name1);
        for (int i = 0; i < orgs2.length(); i++) {
            JSONObject data = orgs2.getJSONObject(i);
            String name = data.getString("name");
            int id = data.getInt("id");
            list2.add(data);
        }
        adapter1.setItem(list2);

        return list2;

    }
    /**
     * 初始化
     */
    private void initView() {
        // Builds the list, its adapter and the confirm button handler; Analysis and Analysis1
        // depend on adapter1 and queding existing by the time a response is parsed.
        explistview1 = (ListViewForScrollView) findViewById(R.id.explistview1);
        explistview1.setFocusable(false);
        adapter1 = new SortAdapter1(this);
        explistview1.setAdapter(adapter1);

        // Row taps drill down rather than select: they open Xuanzebumen1 with the tapped entry's
        // id and a matching tag, and request code 0 brings its answer back to onActivityResult.
        explistview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Xuanzebumen.this, Xuanzebumen1.class);
                    try {
                        // If the entry lacks "id" the exception is printed and Xuanzebumen1 opens
                        // without an "id" extra.
                        intent.putExtra("id", String.valueOf(list2.get(position).getInt("id")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //给intent设置需要传递给下个界面的参数
                    Intent intent1 = getIntent();
                    String tag = intent1.getStringExtra("tag");
                    if (Integer.valueOf(tag) == 1) {
                        intent.putExtra("tag", String.valueOf(1));
                    } else if (Integer.valueOf(tag) == 2) {
                        // Tags 2 and 4 also forward this screen's own "id" extra as "id1";
                        // String.valueOf turns a missing extra into the text "null".
                        String id1 = intent1.getStringExtra("id");
                        intent.putExtra("tag", String.valueOf(2));
                        intent.putExtra("id1", String.valueOf(id1));

                    } else if (Integer.valueOf(tag) == 3) {
                        intent.putExtra("tag", String.valueOf(3));
                    } else if (Integer.valueOf(tag) == 4) {
                        String id1 = intent1.getStringExtra("id");
                        intent.putExtra("tag", String.valueOf(4));
                        intent.putExtra("id1", String.valueOf(id1));
                    } else if (Integer.valueOf(tag) == 5) {
                        intent.putExtra("tag", String.valueOf(5));
                    } else {
                        // Any tag not listed above, 0 included, is forwarded as 0.
                        intent.putExtra("tag", String.valueOf(0));
                    }
                    startActivityForResult(intent, 0);
            }
        });
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                int companyId = sharedPreferences.getInt("companyId", 0);
                String name = sharedPreferences.getString("name", "");
                Intent intent = getIntent();
                String tag = intent.getStringExtra("tag");
                // getSelects is null when no row is checked, and also when the checked entry has
                // no "name".
                if (adapter1.getSelects() == null) {
                    // For these tags an empty choice only shows a toast and keeps the screen open;
                    // for tags outside these and 3, nothing happens.
                    if ((Integer.valueOf(tag) == 0) | (Integer.valueOf(tag) == 1) | (Integer.valueOf(tag) == 2) | (Integer.valueOf(tag) == 4) | (Integer.valueOf(tag) == 5)) {
                        Toast.makeText(Xuanzebumen.this, "请选择一个部门", Toast.LENGTH_LONG).show();
                    } else if (Integer.valueOf(tag) == 3) {
                        // With tag 3 the company checkbox stands for the whole company: the saved
                        // "name" and companyId are returned with orgType 1, against 0 for a
                        // department.
                        if(gongsi.isChecked()) {

                            bundle.putString("name", String.valueOf(name));
                            bundle.putString("id", String.valueOf(companyId));
                            bundle.putString("orgType", String.valueOf(1));
                            setResult(RESULT_OK, getIntent().putExtras(bundle));
                            finish();
                        }else {
                            Toast.makeText(Xuanzebumen.this, "请选择一个部门", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Tags 2 and 4 post the update and then finish at once without waiting for the
                    // reply, so the bundle added to the result is empty.
                    if ((Integer.valueOf(tag) == 2) | (Integer.valueOf(tag) == 4)) {
                        getFromServer1();
                    } else {
                        bundle.putString("name", String.valueOf(adapter1.getSelects()));
                        bundle.putString("id", String.valueOf(adapter1.getSelects1()));
                        bundle.putString("orgType", String.valueOf(0));
                    }
                    // The result is the intent this screen was started with, so the caller also
                    // gets back its own extras, such as "tag", next to the ones added here.
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                }


            }
        });
    }
    /**
     * Relays the choice made in Xuanzebumen1 to this screen's caller and closes, so a pick made
     * deeper in the chain reaches the first screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that carries data is relayed whatever its resultCode; with no data this screen
        // stays open.
        if(data != null) {

            switch (requestCode){
                case 0 :
                    Bundle MarsBuddle = data.getExtras();
                    String empName = MarsBuddle.getString("name");
                    String idStr = MarsBuddle.getString("id");
                    String orgType = MarsBuddle.getString("orgType");
                    Bundle bundle = new Bundle();
                    // String.valueOf turns a missing value into the text "null" rather than
                    // leaving it out.
                    bundle.putString("name", String.valueOf(empName));
                    bundle.putString("id", String.valueOf(idStr));
                    bundle.putString("orgType", String.valueOf(orgType));
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();


                    break;

                default:
                    break;
            }
        }
    }


        /**
         * Checkbox list adapter over JSONObject entries with single choice: orearMenus maps each
         * row position to its checked flag, and getSelects and getSelects1 read the checked row
         * back.
         */
        private class SortAdapter1 extends BaseAdapter{
            private List<JSONObject> arrayList = new ArrayList<JSONObject>();
            private Context context;
            private LayoutInflater inflater;
            /**
             * The key is the row position and the value is whether that row's checkbox is ticked;
             * changeState leaves at most one true.
             */
            private Map<Integer,Boolean> orearMenus = new HashMap<>();
            public SortAdapter1(Context context){
                this.context = context;
                this.inflater = LayoutInflater.from(context);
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

            //Adapter里增加新数据方法


            public void addItem(List<JSONObject> list2){
                // A null list is ignored; otherwise positions 0 to size-1 are first marked
                // unchecked.
                if(list2!=null){
                    initSelects(list2,false);
                    arrayList.addAll(list2);
                    notifyDataSetChanged();
                }
            }

            //清空Adapter后添加List中的所有数据

            public void setItem(List<JSONObject> list2){
                // Clears the rows but not orearMenus; addItem then resets the flags for positions
                // 0 to size-1 of the new list.
                arrayList.clear();
                addItem(list2);
            }
            /**
             * Writes the same flag for every position of the given list, counting from 0.
             */
            public void initSelects(List<JSONObject> list2 , boolean select){
                for (int i = 0; i < list2.size(); i++) {
                    orearMenus.put(i, select);

                }
            }
            /**
             * Returns the name of the first checked position found in orearMenus, or null when
             * none is checked or that entry has no "name".
             */
            public String getSelects(){
                for (int i : orearMenus.keySet()){
                    if (!orearMenus.get(i)){
                        continue;
                    }
                    String name=null;
                    try {
                        name = arrayList.get(i).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return name;
                }
                return null;
            }
            /**
             * Same search as getSelects but returns the id, with 0 for no checked row or a missing
             * "id".
             */
            public int getSelects1(){
                for (int i : orearMenus.keySet()){
                    if (!orearMenus.get(i)){
                        continue;
                    }
                    int i1 = 0;
                    try {
                        i1 = arrayList.get(i).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return i1;
                }
                return 0;
            }

            /**
             * Reuses convertView's ViewHolder when one is given, so each call must set both the
             * check state and the click listener again for the new position.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewholder;
                if (convertView == null){
                    viewholder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.list_item2, null);
                    viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
                    viewholder.mei = (RelativeLayout) convertView.findViewById(R.id.mei);
                    viewholder.mei1 = (CheckBox) convertView.findViewById(R.id.mei1);
                    convertView.setTag(viewholder);

                } else{
                    viewholder = (ViewHolder) convertView.getTag();

                }
                // get(position) unboxes the stored flag; each shown row has one because addItem
                // writes a flag per entry.
                if (orearMenus.get(position)){
                    viewholder.mei1.setChecked(true);//checkbox按钮选中
                }else{
                    viewholder.mei1.setChecked(false);//checkbox按钮取消
                }
                // The listener captures this row's final position, which is why it is replaced on
                // every call rather than set once when the holder is created.
                viewholder.mei1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getIntent();
                        String tag = intent.getStringExtra("tag");
                        // With tag 3, picking a department unticks the whole-company box, the
                        // reverse of the gongsi listener.
                        if(Integer.valueOf(tag) == 3) {
                            gongsi.setChecked(false);
                        }
                        // Clicking a box that is already checked leaves it checked: changeState
                        // sets that position to true again and the redraw shows it ticked.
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

            // 单选：只勾选position对应的一项
            void changeState(int position){
                // Single choice: sets position to true and every other index below the row count
                // to false, then redraws; a position outside 0 to count-1 unchecks all.
                for (int i = 0; i < arrayList.size(); i++){
                    if (i==position){
                        orearMenus.put(i, true);
                    }else {
                        orearMenus.put(i,false);
                    }
                }
                notifyDataSetChanged();


            }

            /**
             * Holds the row's views so recycled rows skip findViewById.
             */
            class ViewHolder{
                CheckBox mei1;
                TextView tv_name;
                RelativeLayout mei;

            }
        }



    /**
     * Sets the alpha of the whole window: 0.6 while the popup is up, 1 to restore.
     */
    public void backgroundAlpha(float bgAlpha) {//弹框出现背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity when the popup closes, undoing the 0.6 set in initPopuptWindow1.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha((float) 1);
        }
    }
    /**
     * Builds a focusable confirmation popup from pop_queding that asks whether to make the change,
     * dims the window and wires its cancel button to dismiss it; dismissing restores brightness
     * through poponDismissListener.
     */
    protected void initPopuptWindow1() {
        // 获取自定义布局文件pop_queding.xml的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_queding,
                null, false);

        //创建PopupWindow实例,MATCH_PARENT和WRAP_CONTENT分别是宽度和高度
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Lets the soft keyboard show and resizes the popup content around it.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置弹出窗体的动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);

        //更新弹出窗体
        popWin.update();
        // The dim is applied as soon as the popup is built, and only dismissing resets it.
        backgroundAlpha((float) 0.6);
        popWin.setOnDismissListener(new poponDismissListener());
        //获得弹出弹框底部两个按钮的点击事件
        Button quxiao = (Button)popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju = (TextView)popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要修改吗？");
        Button queding = (Button)popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }
}
