/*
 * Shows a single pinned-header expandable group of the organization's employees and returns the
 * user's pick to the calling activity. onCreate builds the views and the adapter before it sends
 * the query, because the response handler Analysis writes into the adapter and wires the confirm
 * button. The server reply is parsed into JSON objects that feed the adapter. Confirming packs the
 * adapter's selection and an organization name into this activity's result. A second route opens
 * CitySelectorActivity1 and forwards whatever it returns as this activity's own result.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.Adapter.PinnedHeaderExpandableAdapter;
import com.example.likun.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhuliActivity extends AppCompatActivity {
    /**
     * One-element array of group titles; initData fills it and the adapter is built from it, so
     * its length sets the number of groups.
     */
    private String[] groupData = new String[1];
    private PinnedHeaderExpandableAdapter adapter;
    private PinnedHeaderExpandableListView explistview;
    /**
     * Position of the expanded group, or -1 when none is; starts at 0 because initData expands
     * group 0 when the list is built.
     */
    private int expandFlag = 0;
    private String name2;
    /**
     * Organization name from the last parsed employee; the confirm button reads it at click time
     * and returns it as "name".
     */
    private String name3;
    private TextView text_fanhui;
    private TextView queding;
    private ScrollView scrollView;
    /**
     * Replaced with a new list on each call to Analysis.
     */
    private List<JSONObject> list2 = null;
    private RelativeLayout qiyechengyuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuli);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,0);
        // Order matters: initView finds queding and explistview, initData creates the adapter, and
        // only then may a server reply reach Analysis, which uses both.
        initView();
        initData();
        getFromServer();
    }

    /**
     * Turns the "emps" array of the reply into a list of employee objects, hands it to the adapter
     * and returns it. getJSONArray throws JSONException when "emps" is absent, and the adapter is
     * then left unchanged.
     */
    public List<JSONObject> Analysis(String jsonStr)throws JSONException{
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject= new JSONObject(jsonStr);
        final JSONArray orgs1 =jsonObject.getJSONArray("emps");
        for(int i =0;i<orgs1.length();i++){
            JSONObject name=orgs1.getJSONObject(i);
            name2 = name.getString("empName");
            name3 = name.getString("orgName");
            String photo =name.optString("photo");
            int selectStatus = name.optInt("selectStatus");
            // The whole employee object is kept, not only the fields read above, so the adapter
            // can read any key it needs.
            list2.add(name);



            // The listener is set again on each loop pass, and with an empty array none is
            // attached here. Because it reads name3 when clicked, "name" is the last employee's
            // organization.
            queding.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle bundle = new Bundle();
                    // With no selection the result carries an empty name and the id "0".
                    if(adapter.getSelects()==null){
                        bundle.putString("empName",String.valueOf(""));
                        bundle.putString("empId",String.valueOf(0));
                        bundle.putString("name",name3);
                    }else {
                        bundle.putString("empName", String.valueOf(adapter.getSelects()));
                        bundle.putString("empId", String.valueOf(adapter.getSelects1()));
                        bundle.putString("name",name3);
                    }
                    // The extras are added to the Intent that started this activity and sent back
                    // as the result.
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();

                }
            });

        }
        adapter.setItem(list2);
        return list2;

    }
    /**
     * Posts the organization and employee ids from the launching Intent to org/queryOrgEmp and
     * passes the reply to Analysis. Both the "id" and "empId" extras must be decimal strings;
     * Integer.valueOf throws NumberFormatException on a missing or non-numeric value.
     */
    public void getFromServer()
    {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id =sharedPreferences.getInt("id1", 0);

        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id");
        String empId1 = intent.getStringExtra("empId");
        int id2 = Integer.valueOf(id1);
        int empId = Integer.valueOf(empId1);
        try
        {
            js_request.put("id",id2);
            js_request.put("empId",empId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "org/queryOrgEmp");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // xUtils runs the request in the background and calls these handlers back. A parse failure
        // in Analysis is only printed, and the list stays empty.
        x.http().post(params, new Callback.CommonCallback<String>()
        {

            @Override
            public void onSuccess(String responseInfo)
            {
                Log.i("responseInfo", responseInfo.toString());
                try
                {
                    Analysis(responseInfo);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // Network or server errors are shown to the user as a long toast with the
                // exception message.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }

        });
    }
    private void initView() {
        explistview = (PinnedHeaderExpandableListView) findViewById(R.id.explistview);
        text_fanhui=(TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        queding=(TextView) findViewById(R.id.queding);
        qiyechengyuan=(RelativeLayout)findViewById(R.id.qiyechengyuan);
        qiyechengyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the selector with tag "3" and out "0" under request code 0, which
                // onActivityResult handles.
                Intent intent=new Intent(ZhuliActivity.this,CitySelectorActivity1.class);
                intent.putExtra("tag",String.valueOf(3));
                intent.putExtra("out",String.valueOf(0));
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Relays the selector's choice. For request code 0 with a result Intent, the employee name and
     * id are copied into this activity's result and it finishes. When data is null, this activity
     * stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 0:
                if (data!=null) {
                    Bundle bundle1 = data.getExtras();
                    String empName1 = bundle1.getString("empName");
                    String empId2 = bundle1.getString("empId");
                    // empId must be numeric even when empName is null, since it is parsed before
                    // the null check.
                    int empId3 = Integer.valueOf(empId2);
                    Bundle bundle = new Bundle();
                    // A missing name becomes an empty name with id "0", matching the no-selection
                    // result of the confirm button.
                    if(empName1==null){
                        bundle.putString("empName",String.valueOf(""));
                        bundle.putString("empId",String.valueOf(0));
                    }else {
                        bundle.putString("empName", String.valueOf(empName1));
                        bundle.putString("empId", String.valueOf(empId3));
                    }

                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                }
                break;


        }
    }
    private void initData() {
        for (int i = 0; i < groupData.length; i++) {
            groupData[i] ="我的部门";
        }
        adapter = new PinnedHeaderExpandableAdapter(groupData,getApplicationContext() );
        explistview.setAdapter(adapter);
        // Every group starts expanded; with one group this matches expandFlag's initial 0.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            explistview.expandGroup(i);
        }

        explistview.setOnGroupClickListener(new GroupClickListener());
    }
    /**
     * Keeps at most one group open, like an accordion, with expandFlag recording which one.
     * Example: with group 0 open, tapping 0 collapses it and sets -1. Tapping 0 again expands it,
     * moves it to the top and sets 0. Tapping 1 instead would collapse 0 first.
     */
    class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) {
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
                explistview.collapseGroup(expandFlag);
                // 展开被选的group
                explistview.expandGroup(groupPosition);
                // 设置被选中的group置于顶端
                explistview.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            }
            // Returning true consumes the click, so the list does not also toggle the group
            // itself.
            return true;
        }

    }

}
