/*
 * Lets the user pick a set of employees from a server-loaded list, keeps the picks in a horizontal
 * strip, and returns them to the calling screen. onCreate builds the views and the single-group
 * list adapter, then fetches the employee rows (Analysis fills the adapter). It then preloads
 * earlier picks, either from the server (getFromServer3/4) or from the intent extras, depending on
 * the integer "out" extra. The two adapters and the click handlers share state: cityList holds the
 * picked members and orearMenus maps each list row to a checked flag. Tapping baocun either saves
 * the picks through getFromServer2 (modes 1, 11, 0, 9) or returns them as extras. Tapping
 * qiyechengyuan opens QiyejiagouActivity, and onActivityResult passes its answer straight back to
 * this activity's caller.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The intent must carry "out" and "responsible" as integer text, because several methods parse
 * them with Integer.valueOf, which throws NumberFormatException on null or non-numeric extras;
 * "buf" must also be present for getFromServer's equals check.
 */
public class Canyurentianjia extends AppCompatActivity {

    /**
     * Created in initData. Its arrayList positions are the keys of orearMenus, so selection
     * lookups depend on both staying in step.
     */
    private PinnedHeaderExpandableAdapter adapter;
    /**
     * Must be bound in initView before initData, which sets its adapter and expands groups.
     */
    private PinnedHeaderExpandableListView explistview;
    private TextView text;
    /**
     * Holds exactly one group label, set in initData, so the expandable list always shows one
     * group that contains every employee.
     */
    private String[] groupData = new String[1];// 组数据信息
    /**
     * Index of the expanded group, or -1 when none is. It starts at 0 because initData expands
     * group 0, so the first tap on the header collapses it.
     */
    private int expandFlag = 0; // 判断是否展开
    /**
     * Reassigned on every getChildView call, so each row's click listener captures its own final
     * copy rather than reading this field.
     */
    private ViewHolder holder;
    private TextView baocun, text_fanhui;
    /**
     * Employee rows parsed by Analysis. Each call appends, and the shown code never clears it, so
     * it grows with every successful load.
     */
    private List<JSONObject> list2 = new ArrayList<>();

    /**
     * The picked members shown in the grid strip. It supplies the count on the baocun label and
     * every result sent back. The grid adapter holds this same list object, so removals there
     * change it directly.
     */
    private List<CityItem> cityList = new ArrayList<>();
    private GridView gridView;
    /**
     * Comma-joined names (stringBuffer) and ids (stringBuffer1) built by the baocun handler; for
     * example picks A(5) and B(8) give "A,B" and "5,8". They are never reset, so a second click
     * appends to the first text.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private StringBuffer stringBuffer1 = new StringBuffer();
    /**
     * Replaced with a fresh list on each Analysis3 or Analysis4 call and holds that response's raw
     * entries.
     */
    private List<JSONObject> list1 = null;
    /**
     * The strip that holds the grid. It becomes visible once any pick exists and is hidden when a
     * preload finds none.
     */
    private HorizontalScrollView renyuan;
    /**
     * Three parallel lists filled from cityList just before they are passed as extras or in a
     * result. onResume clears them, so each trip to the picker starts from the current cityList.
     */
    private List<String> cityNames = new ArrayList<>();
    private List<String> cityPhotos = new ArrayList<>();
    private List<Integer> cityEmpIds = new ArrayList<>();
    private RelativeLayout qiyechengyuan;
    /**
     * Row position to checked flag, shared by the list adapter, the row click handler and the
     * grid's swipe-to-remove. initSelects writes keys 0..n-1; each getSelects method walks the
     * same keySet, so their lists line up while the map is unchanged.
     */
    private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>(); //根据需要选择集合的类型

    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every id looked up in initView and initData.
        setContentView(R.layout.activity_fenpairen1);

        scrollView = (ScrollView)findViewById(R.id.scrollView);
        // Starts the page at the top before the list and strip are filled.
        scrollView.smoothScrollTo(0,0);
        // Order matters here. initView binds renyuan, baocun and explistview, and initData creates
        // the adapter that getFromServer's callback fills through adapter.setItem.
        initView();

        initData();
        getFromServer();
        Intent intent = getIntent();
        String out1 = intent.getStringExtra("out");
        // Selects the mode. 1, 0 and 9 preload the existing members with getFromServer3, 11 uses
        // getFromServer4, and any other value reads picks from the extras.
        final int out = Integer.valueOf(out1);
        if (out == 1) {
            getFromServer3();
        } else if (out == 11) {


            getFromServer4();
        } else if (out == 0) {
            getFromServer3();
        } else if (out == 9) {
            getFromServer3();

        } else {

            // The three extras are parallel lists. Index i is read from all three, so photo and
            // name2 must be at least as long as name.
            List<String> name = intent.getStringArrayListExtra("cityList");//选中成员的名字
            List<String> photo = intent.getStringArrayListExtra("cityList1");
            List<Integer> name2 = intent.getIntegerArrayListExtra("cityList2");
            // When "cityList" is absent the strip keeps its layout visibility and cityList stays
            // empty.
            if (name != null) {
                if (name.size() != 0) {

                    renyuan.setVisibility(View.VISIBLE);
                    for (int i = 0; i < name.size(); i++) {
                        CityItem item = new CityItem();
                        item.setCityName(name.get(i));
                        item.setPhoto(photo.get(i));
                        item.setEmpId(name2.get(i));
                        cityList.add(item);
                    }
                    // Shows the pick count on the confirm button; three picks give "确定(3)".
                    baocun.setText("确定(" + cityList.size() + ")");
                    setGridView();
                } else {
                    renyuan.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * 获取组织机构
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {

        // Throws JSONException on malformed text or a missing "orgEmps" array. The callback
        // catches it, and the adapter then keeps its current rows.
        JSONObject jsonObject = new JSONObject(jsonStr);

        JSONArray orgs1 = jsonObject.getJSONArray("orgEmps");

        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            // empName and empId use getString, so an entry without either key throws and stops the
            // loop before adapter.setItem is reached.
            String empName = name.getString("empName");
            String empId = name.getString("empId");
            int selectStatus = name.optInt("selectStatus");


            // Keeps the whole JSON object; the adapter later reads empName, empId, photo and
            // selectStatus from it.
            list2.add(name);
        }

        // setItem clears the adapter's own rows, resets every position's flag in orearMenus to
        // false, then adds list2 and redraws.
        adapter.setItem(list2);
        return list2;
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        // The logged-in client id comes from the "config" preferences under "id", with 0 when
        // absent.
        SharedPreferences preferences = getSharedPreferences("config",
                MODE_PRIVATE);
        int id = preferences.getInt("id", 0);

        Intent intent = getIntent();
        String responsible1 = intent.getStringExtra("responsible");

        int responsible = Integer.valueOf(responsible1);
        String buf = intent.getStringExtra("buf");    // 任务协助人
        String out1 = intent.getStringExtra("out");
        final int out = Integer.valueOf(out1);

        try {
            js_request.put("clientId", id);
            js_request.put("responsible", responsible);          //责任人
            if (out == 11) {
                // String.valueOf on a null String yields the text "null", as the extras built in
                // this class do, so that text is sent as an empty member list.
                if (buf.equals("null")) {
                    js_request.put("servers", "");            //协助人
                } else {
                    js_request.put("servers", buf);            //协助人
                }

            } else {
                if (buf.equals("null")) {
                    js_request.put("participates", "");           //协助人
                } else {
                    js_request.put("participates", buf);            //协助人
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params;
        // Mode 11 queries department employees and sends "servers"; every other mode queries
        // organisation employees and sends "participates".
        if (out == 11) {
            params = new RequestParams(App.jiekou + "task/queryDeptEmp");
        } else {
            params = new RequestParams(App.jiekou + "task/queryOrgEmp");
        }

        // The body is sent as JSON text rather than form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    // Parse failures are only logged, so the list stays empty and no message
                    // reaches the user.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged, and the list stays empty.
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 更新任务审核人
     */
    public void getFromServer1() {
        // Sends a task update whose auditor is the first checked row's empId from getSelects1, or
        // null when no row is checked.
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id");
        // The "id" extra must be integer text; it is sent as taskId.
        final int id = Integer.valueOf(id1);

        SharedPreferences preferences = getSharedPreferences("config",
                MODE_PRIVATE);
        int clientId = preferences.getInt("id", 0);

        String opEmpName = preferences.getString("realName", "");
        int companyId = preferences.getInt("companyId", 0);


        try {
            js_request.put("companyId", companyId);
            js_request.put("taskId", id);        //任务id
            js_request.put("opEmpName", opEmpName);
            js_request.put("clientId", clientId);
            // getSelects1 returns the first checked entry in the map's key order, so with several
            // rows checked only one id is sent.
            js_request.put("auditor", adapter.getSelects1());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "task/update");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {

                Log.i("responseInfo", responseInfo.toString());


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 新增协助人成员
     */
    public void getFromServer2() {
        // Saves the picked member ids for the target record. The baocun handler calls it after
        // filling stringBuffer1, which is the list it sends.
        JSONObject js_request = new JSONObject();

        SharedPreferences preferences = getSharedPreferences("config",
                MODE_PRIVATE);
        int clientId = preferences.getInt("id", 0);
        String opEmpName = preferences.getString("realName", "");
        int companyId = preferences.getInt("companyId", 0);
        Intent intent = getIntent();
        String out1 = intent.getStringExtra("out");
        int out = Integer.valueOf(out1);
        String id1 = intent.getStringExtra("id");
        // The "id" extra is parsed here and sent under a key chosen by mode.
        final int id = Integer.valueOf(id1);

        try {
            js_request.put("clientId", clientId);


            // Modes 1 and 11 address a task, mode 9 a project, and every other mode a target.
            if (out == 1 || out == 11) {
                js_request.put("taskId", id);
            } else if (out == 9) {
                js_request.put("projectId", id);
            } else {
                js_request.put("targetId", id);
            }


            js_request.put("opEmpName", opEmpName);
            js_request.put("companyId", companyId);
            if (out == 11) {
                // stringBuffer1 is not a JSON type, so org.json writes it as its text, e.g. "5,8";
                // mode 11 sends it as "servers", all others as "participates".
                js_request.put("servers", stringBuffer1);            //协助人id
            } else {
                js_request.put("participates", stringBuffer1);            //协助人id
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params;
        // The endpoint follows the same mode split as the id key above: task participates, project
        // participates, task servers, or target participates.
        if (out == 1) {
            params = new RequestParams(App.jiekou + "task/updateParticipates");
        } else if (out == 9) {
            params = new RequestParams(App.jiekou + "project/updateParticipates");
        } else if (out == 11) {
            params = new RequestParams(App.jiekou + "task/updateServers");
        } else {
            params = new RequestParams(App.jiekou + "target/updateParticipates");
        }

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        Log.i("sss", js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 200 counts as success. It then broadcasts the "shuaxin" action so
                    // other screens can reload; any other code shows the server's msg text.
                    if (code == 200) {
                        Toast.makeText(Canyurentianjia.this, "修改成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("shuaxin");
                        sendBroadcast(intent);

                    } else {
                        Toast.makeText(Canyurentianjia.this, msg, Toast.LENGTH_LONG).show();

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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 编辑修改
     */
    public void getFromServer3() {

        // Loads the current participants named by the "buf" id list and hands them to Analysis3 to
        // preload the strip.
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String buf = intent.getStringExtra("buf");    // 任务协助人
        try {
            // String.valueOf turns a missing extra into the text "null" rather than a JSON null.
            js_request.put("participates", String.valueOf(buf));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "task/findParticipate");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis3(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 执行人
     */
    public void getFromServer4() {

        // Same flow as getFromServer3, but for the "servers" list through findServer, with the
        // result parsed by Analysis4.
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String buf = intent.getStringExtra("buf");    // 任务协助人
        try {
            js_request.put("servers", String.valueOf(buf));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "task/findServer");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis4(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Turns each "partInfos" entry into a CityItem appended to cityList. Existing picks are kept,
     * so the new items follow them.
     */
    public List<JSONObject> Analysis3(String jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgs1 = jsonObject.getJSONArray("partInfos");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            // optString and optInt return "" and 0 for missing keys, so these reads never throw;
            // an empty photo later shows the default image in the grid.
            String empName = name.optString("empName");
            String orgName = name.optString("orgName");
            String photo = name.optString("photo");
            int empId = name.optInt("empId");


            list1.add(name);
        }
        // An empty response hides the strip and leaves the button label unchanged.
        if (list1.size() != 0) {
            renyuan.setVisibility(View.VISIBLE);
            for (int i = 0; i < list1.size(); i++) {
                CityItem item = new CityItem();
                item.setCityName(list1.get(i).optString("empName"));
                item.setPhoto(list1.get(i).optString("photo"));
                item.setEmpId(list1.get(i).optInt("empId"));
                cityList.add(item);
            }
            // The count includes any picks that were already in cityList before this response.
            baocun.setText("确定(" + cityList.size() + ")");
            setGridView();
        } else {
            renyuan.setVisibility(View.GONE);
        }

        return list1;
    }


    /**
     * Mirror of Analysis3 for the "serverInfos" array used in mode 11.
     */
    public List<JSONObject> Analysis4(String jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgs1 = jsonObject.getJSONArray("serverInfos");
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            String empName = name.optString("empName");
            String orgName = name.optString("orgName");
            String photo = name.optString("photo");
            int empId = name.optInt("empId");


            list1.add(name);
        }
        // With no servers the strip is hidden; otherwise every entry is appended to cityList and
        // the grid is rebuilt.
        if (list1.size() != 0) {
            renyuan.setVisibility(View.VISIBLE);
            for (int i = 0; i < list1.size(); i++) {
                CityItem item = new CityItem();
                item.setCityName(list1.get(i).optString("empName"));
                item.setPhoto(list1.get(i).optString("photo"));
                item.setEmpId(list1.get(i).optInt("empId"));
                cityList.add(item);
            }
            baocun.setText("确定(" + cityList.size() + ")");
            setGridView();
        } else {
            renyuan.setVisibility(View.GONE);
        }

        return list1;
    }


    /**
     * 初始化View的函数
     */
    private void initView() {
        explistview = (PinnedHeaderExpandableListView) findViewById(R.id.explistview);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish follows onBackPressed so the screen closes with no result set, and the
                // caller receives RESULT_CANCELED.
                onBackPressed();

                finish();
            }
        });
        qiyechengyuan = (RelativeLayout) findViewById(R.id.qiyechengyuan);
        qiyechengyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the picker request from this activity's own extras, so the picker sees
                // the same mode, responsible, buf and id.
                Intent intent1 = getIntent();
                final String responsible1 = intent1.getStringExtra("responsible");
                final String buf = intent1.getStringExtra("buf");

                List<String> names = intent1.getStringArrayListExtra("cityList");//选中成员的名字
                List<String> photos = intent1.getStringArrayListExtra("cityList1");
                List<Integer> empIds = intent1.getIntegerArrayListExtra("cityList2");
                String out1 = intent1.getStringExtra("out");
                String id1 = intent1.getStringExtra("id");
                final int out = Integer.valueOf(out1);
                // Modes 1, 11, 0 and 9 share one path: copy cityList into the parallel lists and
                // start the picker with tag "4" and request code 0, which onActivityResult
                // handles.
                if (out == 1) {
                    Intent intent = new Intent(Canyurentianjia.this, QiyejiagouActivity.class);
                    for (int i = 0; i < cityList.size(); i++) {
                        cityNames.add(cityList.get(i).getCityName());
                        cityPhotos.add(cityList.get(i).getPhoto());
                        cityEmpIds.add(cityList.get(i).getEmpId());
                    }
                    // The casts hold because the three fields are declared as ArrayList instances.
                    intent.putStringArrayListExtra("cityList", (ArrayList<String>) cityNames);//选中成员的名字
                    intent.putStringArrayListExtra("cityList1", (ArrayList<String>) cityPhotos);
                    intent.putIntegerArrayListExtra("cityList2", (ArrayList<Integer>) cityEmpIds);
                    intent.putExtra("tag", String.valueOf(4));
                    intent.putExtra("responsible", String.valueOf(responsible1));
                    intent.putExtra("buf", String.valueOf(buf));
                    intent.putExtra("out", String.valueOf(out));
                    intent.putExtra("id", String.valueOf(id1));
                    // Request code 0 is the only case onActivityResult forwards.
                    startActivityForResult(intent, 0);

                } else if (out == 11) {
                    Intent intent = new Intent(Canyurentianjia.this, QiyejiagouActivity.class);
                    for (int i = 0; i < cityList.size(); i++) {
                        cityNames.add(cityList.get(i).getCityName());
                        cityPhotos.add(cityList.get(i).getPhoto());
                        cityEmpIds.add(cityList.get(i).getEmpId());
                    }
                    intent.putStringArrayListExtra("cityList", (ArrayList<String>) cityNames);//选中成员的名字
                    intent.putStringArrayListExtra("cityList1", (ArrayList<String>) cityPhotos);
                    intent.putIntegerArrayListExtra("cityList2", (ArrayList<Integer>) cityEmpIds);
                    intent.putExtra("tag", String.valueOf(4));
                    intent.putExtra("responsible", String.valueOf(responsible1));
                    intent.putExtra("buf", String.valueOf(buf));
                    intent.putExtra("out", String.valueOf(out));
                    intent.putExtra("id", String.valueOf(id1));
                    startActivityForResult(intent, 0);

                } else if (out == 0) {
                    Intent intent = new Intent(Canyurentianjia.this, QiyejiagouActivity.class);
                    for (int i = 0; i < cityList.size(); i++) {
                        cityNames.add(cityList.get(i).getCityName());
                        cityPhotos.add(cityList.get(i).getPhoto());
                        cityEmpIds.add(cityList.get(i).getEmpId());
                    }
                    intent.putStringArrayListExtra("cityList", (ArrayList<String>) cityNames);//选中成员的名字
                    intent.putStringArrayListExtra("cityList1", (ArrayList<String>) cityPhotos);
                    intent.putIntegerArrayListExtra("cityList2", (ArrayList<Integer>) cityEmpIds);
                    intent.putExtra("tag", String.valueOf(4));
                    intent.putExtra("responsible", String.valueOf(responsible1));
                    intent.putExtra("buf", String.valueOf(buf));
                    intent.putExtra("out", String.valueOf(out));
                    intent.putExtra("id", String.valueOf(id1));
                    startActivityForResult(intent, 0);

                } else if (out == 9) {
                    Intent intent = new Intent(Canyurentianjia.this, QiyejiagouActivity.class);
                    for (int i = 0; i < cityList.size(); i++) {
                        cityNames.add(cityList.get(i).getCityName());
                        cityPhotos.add(cityList.get(i).getPhoto());
                        cityEmpIds.add(cityList.get(i).getEmpId());
                    }
                    intent.putStringArrayListExtra("cityList", (ArrayList<String>) cityNames);//选中成员的名字
                    intent.putStringArrayListExtra("cityList1", (ArrayList<String>) cityPhotos);
                    intent.putIntegerArrayListExtra("cityList2", (ArrayList<Integer>) cityEmpIds);
                    intent.putExtra("tag", String.valueOf(4));
                    intent.putExtra("responsible", String.valueOf(responsible1));
                    intent.putExtra("buf", String.valueOf(buf));
                    intent.putExtra("out", String.valueOf(out));
                    intent.putExtra("id", String.valueOf(id1));
                    startActivityForResult(intent, 0);

                } else {
                    // In the remaining modes the picker always gets "out" set to 2 and no id.
                    Intent intent = new Intent(Canyurentianjia.this, QiyejiagouActivity.class);
                    // With no list row checked, cityList is sent as the current picks.
                    if (adapter.getSelects11().size() == 0) {
                        for (int i = 0; i < cityList.size(); i++) {
                            cityNames.add(cityList.get(i).getCityName());
                            cityPhotos.add(cityList.get(i).getPhoto());
                            cityEmpIds.add(cityList.get(i).getEmpId());
                        }
                        intent.putStringArrayListExtra("cityList", (ArrayList<String>) cityNames);//选中成员的名字
                        intent.putStringArrayListExtra("cityList1", (ArrayList<String>) cityPhotos);
                        intent.putIntegerArrayListExtra("cityList2", (ArrayList<Integer>) cityEmpIds);
                        intent.putExtra("tag", String.valueOf(4));
                        intent.putExtra("out", String.valueOf(2));
                        intent.putExtra("responsible", String.valueOf(responsible1));
                        intent.putExtra("buf", String.valueOf(buf));
                        startActivityForResult(intent, 0);
                    } else if (names == null) {
                        // No incoming picks and some rows checked: the adapter's checked names,
                        // photos and ids are sent. getSelects11/33/22 build ArrayList instances,
                        // so the casts hold.
                        intent.putStringArrayListExtra("cityList", (ArrayList<String>) adapter.getSelects11());//选中成员的名字
                        intent.putStringArrayListExtra("cityList1", (ArrayList<String>) adapter.getSelects33());
                        intent.putIntegerArrayListExtra("cityList2", (ArrayList<Integer>) adapter.getSelects22());
                        intent.putExtra("tag", String.valueOf(4));
                        intent.putExtra("out", String.valueOf(2));
                        intent.putExtra("responsible", String.valueOf(responsible1));
                        intent.putExtra("buf", String.valueOf(buf));
                        startActivityForResult(intent, 0);
                    } else {

                        // Both incoming picks and checked rows exist: cityList is sent, since it
                        // already holds both kinds of pick.
                        for (int i = 0; i < cityList.size(); i++) {
                            cityNames.add(cityList.get(i).getCityName());
                            cityPhotos.add(cityList.get(i).getPhoto());
                            cityEmpIds.add(cityList.get(i).getEmpId());
                        }
                        intent.putStringArrayListExtra("cityList", (ArrayList<String>) cityNames);//选中成员的名字
                        intent.putStringArrayListExtra("cityList1", (ArrayList<String>) cityPhotos);
                        intent.putIntegerArrayListExtra("cityList2", (ArrayList<Integer>) cityEmpIds);
                        intent.putExtra("tag", String.valueOf(4));
                        intent.putExtra("out", String.valueOf(2));
                        intent.putExtra("responsible", String.valueOf(responsible1));
                        intent.putExtra("buf", String.valueOf(buf));
                        startActivityForResult(intent, 0);
                    }
                }

            }
        });
        text = (TextView) findViewById(R.id.text);
        renyuan = (HorizontalScrollView) findViewById(R.id.renyuan);
        gridView = (GridView) findViewById(R.id.grid);
        baocun = (TextView) findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read again from the intent on each click rather than stored once.
                Intent intent = getIntent();
                String out1 = intent.getStringExtra("out");
                final int out = Integer.valueOf(out1);
                // Modes 1, 11, 0 and 9 join cityList into the two buffers, save through
                // getFromServer2, and return only empName. getFromServer2 reads stringBuffer1, so
                // the join must come first.
                if (out == 1) {
                    for (int i = 0; i < cityList.size(); i++) {//循环遍历集合
                        if (i == 0) {
                            stringBuffer.append(cityList.get(i).getCityName());
                            stringBuffer1.append(cityList.get(i).getEmpId());
                        } else {
                            stringBuffer.append("," + cityList.get(i).getCityName());
                            stringBuffer1.append("," + cityList.get(i).getEmpId());
                        }
                    }
                    // The request is only started here. finish below does not wait, so the
                    // server's reply and toast arrive after this screen closes.
                    getFromServer2();       //调接口修改协助人成员
                    Bundle bundle = new Bundle();
                    bundle.putString("empName", String.valueOf(stringBuffer));
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                } else if (out == 11) {
                    for (int i = 0; i < cityList.size(); i++) {//循环遍历集合
                        if (i == 0) {
                            stringBuffer.append(cityList.get(i).getCityName());
                            stringBuffer1.append(cityList.get(i).getEmpId());
                        } else {
                            stringBuffer.append("," + cityList.get(i).getCityName());
                            stringBuffer1.append("," + cityList.get(i).getEmpId());
                        }
                    }

                    getFromServer2();       //调接口修改执行人成员
                    Bundle bundle = new Bundle();
                    bundle.putString("empName", String.valueOf(stringBuffer));
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                } else if (out == 0) {
                    for (int i = 0; i < cityList.size(); i++) {//循环遍历集合
                        if (i == 0) {
                            stringBuffer.append(cityList.get(i).getCityName());
                            stringBuffer1.append(cityList.get(i).getEmpId());
                        } else {
                            stringBuffer.append("," + cityList.get(i).getCityName());
                            stringBuffer1.append("," + cityList.get(i).getEmpId());
                        }
                    }
                    getFromServer2();       //调接口修改协助人成员
                    Bundle bundle = new Bundle();
                    bundle.putString("empName", String.valueOf(stringBuffer));
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                } else if (out == 9) {
                    for (int i = 0; i < cityList.size(); i++) {//循环遍历集合
                        if (i == 0) {
                            stringBuffer.append(cityList.get(i).getCityName());
                            stringBuffer1.append(cityList.get(i).getEmpId());
                        } else {
                            stringBuffer.append("," + cityList.get(i).getCityName());
                            stringBuffer1.append("," + cityList.get(i).getEmpId());
                        }
                    }

                    getFromServer2();       //调接口修改协助人成员
                    Bundle bundle = new Bundle();
                    bundle.putString("empName", String.valueOf(stringBuffer));
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                } else {
                    // Other modes do not save to the server; they return the picks as lists plus
                    // joined text for the caller to use.
                    ArrayList<String> names = intent.getStringArrayListExtra("cityList");//选中成员的名字
                    ArrayList<String> photos = intent.getStringArrayListExtra("cityList1");
                    ArrayList<Integer> empIds = intent.getIntegerArrayListExtra("cityList2");


                    if (names == null) {


                        for (int i = 0; i < cityList.size(); i++) {//循环遍历集合
                            if (i == 0) {
                                // A comma goes first when the buffer already holds text from an
                                // earlier click, because the buffers are never reset; otherwise a
                                // first click with A and B gives "A,B".
                                if (stringBuffer.length() > 0) {
                                    stringBuffer.append("," + cityList.get(i).getCityName());
                                    stringBuffer1.append("," + cityList.get(i).getEmpId());
                                } else {
                                    stringBuffer.append(cityList.get(i).getCityName());
                                    stringBuffer1.append(cityList.get(i).getEmpId());
                                }


                            } else {
                                stringBuffer.append("," + cityList.get(i).getCityName());
                                stringBuffer1.append("," + cityList.get(i).getEmpId());
                            }

                        }

                        // cityNames was cleared in onResume, so it now mirrors cityList exactly.
                        for (int i = 0; i < cityList.size(); i++) {
                            cityNames.add(cityList.get(i).getCityName());
                            cityPhotos.add(cityList.get(i).getPhoto());
                            cityEmpIds.add(cityList.get(i).getEmpId());
                        }

                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("cityList", (ArrayList<String>) cityNames);//选中成员的名字
                        bundle.putStringArrayList("cityList1", (ArrayList<String>) cityPhotos);
                        bundle.putIntegerArrayList("cityList2", (ArrayList<Integer>) cityEmpIds);

                        bundle.putString("empName", String.valueOf(stringBuffer));
                        bundle.putString("empId", String.valueOf(stringBuffer1));
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                        finish();
                    } else {

                        ArrayList<String> names1 = intent.getStringArrayListExtra("cityList");//选中成员的名字
                        ArrayList<String> photos1 = intent.getStringArrayListExtra("cityList1");
                        ArrayList<Integer> empIds1 = intent.getIntegerArrayListExtra("cityList2");


                        // No row checked: the result is built from cityList alone.
                        if (adapter.getSelects11().size() == 0) {
                            for (int i = 0; i < cityList.size(); i++) {//循环遍历集合
                                if (i == 0) {
                                    stringBuffer.append(cityList.get(i).getCityName());
                                    stringBuffer1.append(cityList.get(i).getEmpId());
                                } else {
                                    stringBuffer.append("," + cityList.get(i).getCityName());
                                    stringBuffer1.append("," + cityList.get(i).getEmpId());
                                }
                            }

                            for (int i = 0; i < cityList.size(); i++) {
                                cityNames.add(cityList.get(i).getCityName());
                                cityPhotos.add(cityList.get(i).getPhoto());
                                cityEmpIds.add(cityList.get(i).getEmpId());
                            }

                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("cityList", (ArrayList<String>) cityNames);//选中成员的名字
                            bundle.putStringArrayList("cityList1", (ArrayList<String>) cityPhotos);
                            bundle.putIntegerArrayList("cityList2", (ArrayList<Integer>) cityEmpIds);

                            bundle.putString("empName", String.valueOf(stringBuffer));
                            bundle.putString("empId", String.valueOf(stringBuffer1));
                            setResult(RESULT_OK, getIntent().putExtras(bundle));
                            finish();
                        } else {
                            Bundle bundle = new Bundle();
                            // When cityList has as many entries as the incoming picks, the result
                            // comes from cityList alone, as in the branch above.
                            if (cityList.size() == names.size()) {

                                for (int i = 0; i < cityList.size(); i++) {//循环遍历集合
                                    if (i == 0) {
                                        stringBuffer.append(cityList.get(i).getCityName());
                                        stringBuffer1.append(cityList.get(i).getEmpId());
                                    } else {
                                        stringBuffer.append("," + cityList.get(i).getCityName());
                                        stringBuffer1.append("," + cityList.get(i).getEmpId());
                                    }

                                    cityNames.add(cityList.get(i).getCityName());
                                    cityPhotos.add(cityList.get(i).getPhoto());
                                    cityEmpIds.add(cityList.get(i).getEmpId());
                                }


                                bundle.putStringArrayList("cityList", (ArrayList<String>) cityNames);//选中成员的名字
                                bundle.putStringArrayList("cityList1", (ArrayList<String>) cityPhotos);
                                bundle.putIntegerArrayList("cityList2", (ArrayList<Integer>) cityEmpIds);

                                bundle.putString("empName", String.valueOf(stringBuffer));
                                bundle.putString("empId", String.valueOf(stringBuffer1));
                            } else {
                                // Sizes differ: the joined text still comes from cityList, but the
                                // returned lists are the incoming extras with the checked rows
                                // appended.
                                for (int i = 0; i < cityList.size(); i++) {//循环遍历集合
                                    if (i == 0) {
                                        stringBuffer.append(cityList.get(i).getCityName());
                                        stringBuffer1.append(cityList.get(i).getEmpId());
                                    } else {
                                        stringBuffer.append("," + cityList.get(i).getCityName());
                                        stringBuffer1.append("," + cityList.get(i).getEmpId());
                                    }
                                }

                                // These appends change the lists read from the intent. For
                                // example, 2 incoming names and 1 checked row give 3 names in the
                                // result.
                                for (int i = 0; i < adapter.getSelects11().size(); i++) {
                                    names.add(adapter.getSelects11().get(i));
                                    photos.add(adapter.getSelects33().get(i));
                                    empIds.add(adapter.getSelects22().get(i));
                                }


                                bundle.putStringArrayList("cityList", names);//选中成员的名字
                                bundle.putStringArrayList("cityList1", photos);
                                bundle.putIntegerArrayList("cityList2", empIds);

                                bundle.putString("empName", String.valueOf(stringBuffer));
                                bundle.putString("empId", String.valueOf(stringBuffer1));

                            }
                            // Both inner branches share this one result and finish call.
                            setResult(RESULT_OK, getIntent().putExtras(bundle));
                            finish();
                        }
                    }


                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Runs on return from the picker as well, so the parallel lists never carry entries from
        // an earlier trip; clearing happens before super so the lists are empty when the screen
        // shows again.
        cityNames.clear();
        cityPhotos.clear();
        cityEmpIds.clear();

        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null data intent, for example when the picker is backed out of, keeps this screen open
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:

                    // The picker's empName, empId and three lists are copied into a new bundle and
                    // returned as this activity's own result, so the caller gets the picker's
                    // choice directly.
                    Bundle bundle = data.getExtras();
                    String empName = bundle.getString("empName");//姓名
                    String empId = bundle.getString("empId");//id
                    ArrayList<String> names = bundle.getStringArrayList("cityList");//选中成员的名字
                    ArrayList<String> photos = bundle.getStringArrayList("cityList1");
                    ArrayList<Integer> empIds = bundle.getIntegerArrayList("cityList2");

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("empName", empName);
                    bundle1.putString("empId", empId);
                    bundle1.putStringArrayList("cityList", names);//选中成员的名字
                    bundle1.putStringArrayList("cityList1", photos);
                    bundle1.putIntegerArrayList("cityList2", empIds);
                    setResult(RESULT_OK, getIntent().putExtras(bundle1));
                    // Closes this screen too, so the user goes straight back past it to the
                    // caller.
                    finish();
                    break;

            }
        }
    }

    /**
     * 适配器类
     */
    public class GridViewAdapter extends BaseAdapter {
        /**
         * Replaced in the constructor by the list passed in, which is the activity's cityList
         * itself, so edits through either name affect both.
         */
        List<CityItem> list = new ArrayList<CityItem>();

        public GridViewAdapter(Context context, List<CityItem> cityList) {
            this.list = cityList;
            // The inflater comes from the context given to the constructor, the application
            // context in setGridView.
            mInflater = LayoutInflater.from(context);
        }

        private LayoutInflater mInflater;

        @Override
        public int getCount() {

            // One cell per picked member; setGridView sets the column count to the same size.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Cell views are cached in a ViewHolder1 on the tag, so recycled cells skip
            // findViewById.
            final ViewHolder1 holder1;
            if (convertView == null) {
                holder1 = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.gridview, null);
                holder1.tvCity = (TextView) convertView
                        .findViewById(R.id.name);
                holder1.im = (ImageView) convertView.findViewById(R.id.photo);
                convertView.setTag(holder1);

            } else {
                holder1 = (ViewHolder1) convertView.getTag();
            }

            CityItem city = list.get(position);
            holder1.tvCity.setText(city.getCityName());
            String photo = city.getPhoto();
            // An empty photo string shows the bundled default image; any other value is bound as a
            // circular image with GIFs ignored.
            if (photo.equals("")) {
                holder1.im.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions options = new ImageOptions.Builder()
                        .setIgnoreGif(true)
                        .setCircular(true)
                        .build();
                x.image().bind(holder1.im, photo, options);
            }
            // A new touch listener is set on each bind, so it always reads the current position.
            // It returns true, so the cell consumes every touch event.
            convertView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // Records where the finger went down; later moves compare against it.
                        case MotionEvent.ACTION_DOWN:// 按下事件设初值
                            mPosX = event.getX();
                            mPosY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mCurPosX = event.getX();
                            mCurPosY = event.getY();
                            // An upward move with under 10 px of sideways drift counts as a
                            // swipe-up: down at (50,300) then move to (54,290) qualifies. mPosY is
                            // set to null afterwards so one gesture removes at most once until the
                            // next down.
                            if (mPosY != null && mCurPosY - mPosY < 0
                                    && (Math.abs(mCurPosX - mPosX) < 10)) {
                                //上滑
                                for (int i = 0; i < cityList.size(); i++) {
                                    // Finds the swiped member in cityList by empId, the key shared
                                    // with the list rows.
                                    if (list.get(position).getEmpId() == cityList.get(i).getEmpId()) {

                                        // Every list row with the same empId has its flag set to
                                        // false, so the row is no longer counted by getSelects11
                                        // or its siblings.
                                        for (int j = 0; j < adapter.arrayList.size(); j++) {
                                            if (adapter.arrayList.get(j).optInt("empId") == cityList.get(i).getEmpId()) {
                                                orearMenus.put(j, false);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Removing from cityList also changes this adapter's list,
                                        // since both names refer to the same list; the grid then
                                        // refreshes.
                                        cityList.remove(i);
                                        notifyDataSetChanged();
                                    }
                                }
                                // Keeps the button count in step after a removal.
                                baocun.setText("确定("+cityList.size()+")");
                                mPosY = null;
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return true;
                }

            });
            return convertView;
        }
    }
    /**
     * Per-cell view cache for the grid.
     */
    public class ViewHolder1 {
        public TextView tvCity;
        public ImageView im;
    }

    /**
     * Touch coordinates shared by every grid cell's listener. They are boxed so mPosY can be null
     * once a swipe has been handled.
     */
    private Float mPosX, mPosY, mCurPosX, mCurPosY;

    /**
     * gridview设置宽度
     */

    private void setGridView() {
        // Sizes the grid so every pick sits in one horizontal row inside the scroll strip.
        int size = cityList.size();
        int length = 100;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Width is size × 104 dp in pixels; 3 picks at density 2 give 3 × 104 × 2 = 624 px.
        int gridviewWidth = (int) (size * (length + 4) * density);
        // Columns are narrower than their 104 dp slot: at density 2, 100 × 2 / 1.7 = 117 px.
        int itemWidth = (int) (length * density/1.7);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per item, so the grid never wraps to a second row.
        gridView.setNumColumns(size);
        // This local adapter hides the field of the same name; only the grid receives it, and a
        // new one is built on every call.
        GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(), cityList);
        gridView.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs once and fills the single group label.
        for (int i = 0; i < 1; i++) {

            groupData[i] = "我的部门";
        }

        adapter = new PinnedHeaderExpandableAdapter(groupData, getApplicationContext());
        explistview.setAdapter(adapter);

        // Expands every group, here just one, so the employees show without a tap; expandFlag's
        // starting 0 matches this.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            explistview.expandGroup(i);
        }
        // Replaces the default toggle with GroupClickListener, which tracks the open group in
        // expandFlag.
        explistview.setOnGroupClickListener(new GroupClickListener());

    }

    /**
     * At most one group stays expanded, and expandFlag records which.
     */
    class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // -1 means none is open: expand the tapped group and scroll it to the top.
            if (expandFlag == -1) {
                // 展开被选的group
                explistview.expandGroup(groupPosition);
                // 设置被选中的group置于顶端
                explistview.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            } else if (expandFlag == groupPosition) {
                explistview.collapseGroup(expandFlag);
                expandFlag = -1;
            } else {
                // Tapping a different group closes the old one before opening the new one.
                explistview.collapseGroup(expandFlag);
                // 展开被选的group
                explistview.expandGroup(groupPosition);
                // 设置被选中的group置于顶端
                explistview.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            }
            // Returning true marks the click as handled, so the list does not also run its own
            // expand or collapse.
            return true;
        }
    }

    /**
     * 内部adapter类
     */
    public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter
            implements PinnedHeaderExpandableListView.HeaderAdapter {
        /**
         * Group labels shared with the activity's array.
         */
        private String[] groupData;
        /**
         * Employee rows in display order. A row's index is its key in orearMenus.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;
        // 保存组的隐藏信息数组
        private SparseIntArray groupStatusMap = new SparseIntArray();
        private PinnedHeaderExpandableListView listView;


        /**
         * Swaps the row list for the given one without resetting orearMenus, unlike setItem.
         */
        public void setdata(List<JSONObject> list2) {
            arrayList = list2;
            notifyDataSetChanged();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return arrayList.size();

        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        public PinnedHeaderExpandableAdapter(String[] groupData, Context context) {

            this.groupData = groupData;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * A null list is ignored. initSelects keys flags by index within list2, so they match
         * arrayList positions only when arrayList was empty before, as setItem ensures.
         */
        public void addItem(List<JSONObject> list2) {
            if (list2 != null) {
                initSelects(list2, false);
                arrayList.addAll(list2);
                notifyDataSetChanged();
            }
        }

        /**
         * Clearing first makes the rows and the flag keys from initSelects start together at 0.
         */
        public void setItem(List<JSONObject> list2) {
            arrayList.clear();
            addItem(list2);
        }


        /**
         * Sets positions 0..size-1 to flag; keys beyond that size from earlier loads stay in the
         * map.
         */
        public void initSelects(List<JSONObject> list2, boolean flag) {
            for (int i = 0; i < list2.size(); i++) {    //flag传进来的是false
                orearMenus.put(i, flag);
            }
        }

        /**
         * Returns the name of the first checked row in the map's key order, or null when none is
         * checked.
         */
        public String getSelects() {
            String empName = null;
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        empName = arrayList.get(position).getString("empName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return empName;
                }
            }
            return empName;
        }

        /**
         * Names of every checked row. Its order matches getSelects22 and getSelects33 as long as
         * each read succeeds.
         */
        public List<String> getSelects11() {
            List<String> empName = new ArrayList<>();
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        // A row lacking empName is logged and skipped, so this list can then be
                        // shorter than the id and photo lists.
                        empName.add(arrayList.get(position).getString("empName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return empName;

        }

        /**
         * First checked row's empId as text, or null with nothing checked. A row without an int
         * empId gives "0".
         */
        public String getSelects1() {
            int empId = 0;
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        empId = arrayList.get(position).getInt("empId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return String.valueOf(empId);
                }
            }
            return null;
        }

        /**
         * Ids of every checked row, in the same key order as getSelects11.
         */
        public List<Integer> getSelects22() {
            List<Integer> empId = new ArrayList<>();
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        empId.add(arrayList.get(position).getInt("empId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return empId;
        }


        /**
         * Photo of the first checked row, or null when none is checked.
         */
        public String getSelects3() {
            String photo = null;
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        photo = arrayList.get(position).getString("photo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return photo;
                }
            }
            return photo;
        }


        /**
         * Photos of every checked row. getString throws on a missing key, so such rows are left
         * out here only.
         */
        public List<String> getSelects33() {
            List<String> photo = new ArrayList<>();
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        photo.add(arrayList.get(position).getString("photo"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return photo;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            // Rows are cached through the shared holder field; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.child, null);
                holder = new ViewHolder();
                holder.imageView28 = (ImageView) convertView.findViewById(R.id.imageView28);
                holder.text = (TextView) convertView.findViewById(R.id.childto);
                holder.zhuli = (RelativeLayout) convertView.findViewById(R.id.zhuli);
                holder.selected = (CheckBox) convertView.findViewById(R.id.groupIcon);
                holder.selected1 = (CheckBox) convertView.findViewById(R.id.groupIcon1);
                // 给converView添加标签--也称为打标记
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ViewHolder finalHolder1 = holder;
            // Set on each bind so childPosition is current. Setting a listener also makes the row
            // clickable again, which undoes the status-2 block below on recycled views.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checked box always unchecks. Otherwise the stored flag flips, so a row
                    // whose flag is false becomes true.
                    if (finalHolder1.selected.isChecked()) {
                        orearMenus.put(childPosition, false);
                    } else {
                        orearMenus.put(childPosition,
                                !orearMenus.get(childPosition));
                    }
                    finalHolder1.selected.setChecked(orearMenus.get(childPosition));
                    renyuan.setVisibility(View.VISIBLE);

                    CityItem item = new CityItem();

                    // A newly checked row is appended to cityList without a duplicate check. An
                    // unchecked one removes every cityList entry with its empId.
                    if (orearMenus.get(childPosition).equals(true)) {
                        item.setCityName(arrayList.get(childPosition).optString("empName"));
                        item.setPhoto(arrayList.get(childPosition).optString("photo"));
                        item.setEmpId(arrayList.get(childPosition).optInt("empId"));
                        cityList.add(item);
                        setGridView();
                    } else {
                        for (int i = 0; i < cityList.size(); i++) {
                            if (arrayList.get(childPosition).optInt("empId") == cityList.get(i).getEmpId()) {
                                cityList.remove(i);
                            }
                        }
                        setGridView();
                    }

                    baocun.setText("确定(" + cityList.size() + ")");

                }
            });
            Intent intent = getIntent();
            String tag1 = intent.getStringExtra("out");
            int tag = Integer.valueOf(tag1);
            String responsible1 = intent.getStringExtra("responsible");
            Integer.valueOf(responsible1);
            // In modes 1, 0, 9 and 11, a row already in cityList is drawn checked while its flag
            // is set false. A tap then takes the checked branch above and removes it from
            // cityList.
            if (tag == 1 || tag == 0 || tag == 9 || tag == 11) {
                if (cityList.size() != 0) {
                    for (int i = 0; i < cityList.size(); i++) {
                        if (arrayList.get(childPosition).optInt("empId") == cityList.get(i).getEmpId()) {
                            holder.selected.setChecked(true);
                            orearMenus.put(childPosition, false);
                        }
                    }
                }
            }
            try {
                // selectStatus is read with getInt, so a row without it throws and skips the photo
                // and name binding below.
                int out = arrayList.get(childPosition).getInt("selectStatus");
                // Status 1 rows are checked when their empId appears in the incoming "cityList2"
                // extra. Any other status unchecks the box, overriding the cityList check above.
                if (out == 1) {
                    ArrayList<Integer> empIds = intent.getIntegerArrayListExtra("cityList2");
                    if (empIds != null) {
                        for (int i = 0; i < empIds.size(); i++) {
                            if (arrayList.get(childPosition).optInt("empId") == empIds.get(i)) {

                                holder.selected.setChecked(true);
                                orearMenus.put(childPosition, false);
                            }
                        }
                    }
                } else {
                    holder.selected.setChecked(false);
                }
                // Status 2 rows show the second checkbox in place of the first and are made
                // unclickable. This runs after setOnClickListener, so it sticks for this bind.
                if (out == 2) {
                    holder.selected.setVisibility(View.INVISIBLE);
                    holder.selected1.setVisibility(View.VISIBLE);
                    holder.selected.setClickable(false);
                    convertView.setClickable(false);
                } else {
                    holder.selected.setVisibility(View.VISIBLE);
                    holder.selected1.setVisibility(View.INVISIBLE);
                }


                String photo = arrayList.get(childPosition).optString("photo");
                // An empty photo falls back to the bundled image; others load as circles with GIFs
                // ignored.
                if (photo.equals("")) {
                    holder.imageView28.setImageResource(R.drawable.moren80);
                } else {
                    ImageOptions options = new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView28, photo, options);
                }
                holder.text.setText(arrayList.get(childPosition).getString("empName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            // The single group holds every employee row.
            return arrayList.size();
        }


        @Override
        public Object getGroup(int groupPosition) {
            // Groups are labelled by the strings in groupData, one per index.
            return groupData[groupPosition];
        }

        @Override
        public int getGroupCount() {
            return groupData.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled group view when one is offered, else inflates the group layout.
            if (convertView != null) {
                view = convertView;
            } else {
                view = createGroupView();
            }
            ImageView iv = (ImageView) view.findViewById(R.id.groupIcon);
            // The arrow image follows the expanded state on every bind.
            if (isExpanded) {
                iv.setImageResource(R.drawable.sanjiaoxia1);
            } else {
                iv.setImageResource(R.drawable.sanjiaoyou2);
            }
            TextView text = (TextView) view.findViewById(R.id.groupto);

            text.setText(groupData[groupPosition]);

            return view;

        }

        @Override
        public boolean hasStableIds() {
            // Declares ids stable to the list, though getGroupId and getChildId both return 0.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 创建子视图
         */
        private View createChildrenView() {

            return inflater.inflate(R.layout.child, null);
        }

        /**
         * 创建组视图
         */
        private View createGroupView() {

            return inflater.inflate(R.layout.group, null);
        }

        @Override
        public int getHeaderState(int groupPosition, int childPosition) {
            // Returns 2 for the group's last child (header being pushed out), 0 for a collapsed
            // group's header position (-1), else 1; with 5 children, childPosition 4 returns 2.
            final int childCount = getChildrenCount(groupPosition);
            // 2: 被推上, 0: 隐藏, 1: 显示
            if (childPosition == childCount - 1) {
                return 2;
            } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
            // The pinned header shows the same label as the group row.
            String groupData = this.groupData[groupPosition];
            ((TextView) header.findViewById(R.id.groupto)).setText(groupData);
        }

        @Override
        public void setGroupClickStatus(int groupPosition, int status) {
            // Stores the header status per group index.
            groupStatusMap.put(groupPosition, status);
        }

        @Override
        public int getGroupClickStatus(int groupPosition) {
            if (groupStatusMap.keyAt(groupPosition) >= 0) {
                return groupStatusMap.get(groupPosition);
            } else {
                return 0;
            }
        }
    }

    ;

    /**
     * Row view cache stored in each child view's tag. selected is the normal checkbox and
     * selected1 the one shown for selectStatus 2.
     */
    class ViewHolder {
        public TextView text;
        public ImageView imageView28;
        public CheckBox selected, selected1;
        public RelativeLayout zhuli;

    }


    /**
     * One picked member as shown in the strip and sent back. cityName holds the empName value,
     * photo holds the image address or "", and empId is the key used to match list rows.
     */
    public class CityItem {

        private String cityName;
        private String photo;
        private int empId;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getEmpId() {
            return empId;
        }

        public void setEmpId(int empId) {
            this.empId = empId;
        }
    }
}
