/*
 * Shows one organisation node's child organisations as a list and its employees as a 4-column
 * grid, loaded by POSTing the "id" extra to the orgInfos endpoint on every onResume. Analysis
 * fills list2 and adapter1 with the child orgs, and Analysis1 fills list3 and adapter with the
 * employees; both lists are shared by reference with their adapters, so click positions index the
 * same data. Tapping a child org row opens another instance of this activity with request code 1,
 * and tapping that row's chakan button returns the org's id and name and finishes. A result from a
 * nested instance is passed straight up, so one pick unwinds the whole chain of instances. Tapping
 * an employee opens BumenXiangxiActivity.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.utils.Yuangongziliao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShouyeBumenActivity1 extends AppCompatActivity {
    private ScrollView scrollView;
    private TextView textView21, view, vier;
    private TextView text_fanhui;
    private MyAdapter adapter;
    private RecyclerView list;
    private MyAdapter1 adapter1;
    private ListViewForScrollView list1;
    /**
     * Child organisation objects from the latest response, in response order; stays null until
     * Analysis first runs and is the same list object adapter1 displays.
     */
    private List<JSONObject> list2 = null;
    /**
     * Employee objects from the latest response, the same list object the grid adapter displays.
     */
    private List<JSONObject> list3 = null;
    private List<Yuangongziliao> list4 = new ArrayList<Yuangongziliao>();
    private JSONObject js_request = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouye_bumen1);

        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        textView21 = (TextView) findViewById(R.id.textView21);
        view = (TextView) findViewById(R.id.view);
        vier = (TextView) findViewById(R.id.vier);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShouyeBumenActivity1.this.onBackPressed();
                ShouyeBumenActivity1.this.finish();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        list = (RecyclerView) findViewById(R.id.list);
        adapter = new MyAdapter(ShouyeBumenActivity1.this);
        list.setAdapter(adapter);
        // Four employee cells per grid row.
        GridLayoutManager linerLayoutManager = new GridLayoutManager(ShouyeBumenActivity1.this, 4);
        list.setLayoutManager(linerLayoutManager);
        adapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The date extras are read from this activity's own launch intent and passed on
                // unchanged to the detail screen.
                Intent intent1 = getIntent();
                String kaishi = intent1.getStringExtra("kaishi");
                String jieshu = intent1.getStringExtra("jieshu");
                String kaishi1 = intent1.getStringExtra("kaishi1");
                Intent intent = new Intent(ShouyeBumenActivity1.this, BumenXiangxiActivity.class);
                // optInt yields 0 when empId is absent, so the extra becomes "0" rather than
                // failing.
                intent.putExtra("id", String.valueOf(list3.get(position).optInt("empId")));
                intent.putExtra("name", String.valueOf(list3.get(position).optString("empName")));
                intent.putExtra("type", String.valueOf(0));
                // If the launch intent lacks an extra, String.valueOf receives null and forwards
                // the literal text "null".
                intent.putExtra("kaishi", String.valueOf(kaishi));
                intent.putExtra("jieshu", String.valueOf(jieshu));
                intent.putExtra("kaishi1", String.valueOf(kaishi1));
                intent.putExtra("tag", String.valueOf(1));
                startActivity(intent);
            }

        });
        list1 = (ListViewForScrollView) findViewById(R.id.list1);
        adapter1 = new MyAdapter1(ShouyeBumenActivity1.this);
        list1.setAdapter(adapter1);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = getIntent();
                String kaishi = intent1.getStringExtra("kaishi");
                String jieshu = intent1.getStringExtra("jieshu");
                String kaishi1 = intent1.getStringExtra("kaishi1");
                // Drills into the tapped child org by starting this same activity for it; request
                // code 1 is what onActivityResult matches.
                Intent intent = new Intent(ShouyeBumenActivity1.this, ShouyeBumenActivity1.class);
                try {
                    // getString turns a numeric id into text, e.g. 12 becomes "12", which
                    // getFromServer later parses back to an int.
                    intent.putExtra("id", String.valueOf(list2.get(position).getString("id")));
                    intent.putExtra("kaishi", String.valueOf(kaishi));
                    intent.putExtra("jieshu", String.valueOf(jieshu));
                    intent.putExtra("kaishi1", String.valueOf(kaishi1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, 1);
            }
        });

        x.view().inject(ShouyeBumenActivity1.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the lists reload after returning from a nested instance or the
        // detail screen.
        getFromServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the nested instance finished without calling setResult (its back
        // button), and then this instance stays open.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // Date extras come from this activity's own launch intent, not from data, so
                    // the values this instance received are the ones reported upward.
                    Intent intent = getIntent();

                    String kaishi = intent.getStringExtra("kaishi");
                    String jieshu = intent.getStringExtra("jieshu");
                    String kaishi1 = intent.getStringExtra("kaishi1");
                    Bundle bundle1 = data.getExtras();
                    //获取bundle1中相关信息
                    String name = bundle1.getString("name");
                    String id = bundle1.getString("id");
                    String biaoshi = bundle1.getString("biaoshi");

                    Bundle bundle = new Bundle();
                    bundle.putString("biaoshi", String.valueOf(biaoshi));
                    bundle.putString("id", String.valueOf(id));
                    bundle.putString("name", String.valueOf(name));
                    bundle.putString("kaishi1", String.valueOf(kaishi1));
                    bundle.putString("kaishi", String.valueOf(kaishi));
                    bundle.putString("jieshu", String.valueOf(jieshu));
                    // Attaching the bundle to the launch intent and finishing makes the parent's
                    // onActivityResult run the same code, so the pick travels up to the first
                    // caller.
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                    break;
            }
        }
    }

    /**
     * Reads orgInfo[0].orgs; the getString/getInt calls only check that each field exists,
     * throwing JSONException before list2 and adapter1 change if any is missing. The "view" header
     * is hidden when the array is empty.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("orgInfo");
        JSONArray orgs1 = orgInfo.getJSONObject(0).getJSONArray("orgs");
        if (orgs1.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            String result = name.getString("name");
            String iresult = name.getString("parentName");
            int aresult = name.getInt("id");
            int bresult = name.getInt("parentType");
            int cresult = name.getInt("parentId");
            items.add(name);

        }
        list2 = items;
        adapter1.setdata(list2);
        return list2;
    }

    /**
     * Reads orgInfo[0].emps and hides the "vier" header when empty; empName and empId must be
     * present or JSONException aborts before list3 changes, while photo may be missing.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgInfo = jsonObject.getJSONArray("orgInfo");
        JSONArray orgs1 = orgInfo.getJSONObject(0).getJSONArray("emps");
        if (orgs1.length() == 0) {
            vier.setVisibility(View.GONE);
        } else {
            vier.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < orgs1.length(); i++) {
            JSONObject name = orgs1.getJSONObject(i);
            String result = name.getString("empName");
            String iresult = name.optString("photo");
            int aresult = name.getInt("empId");
            items.add(name);
        }
        list3 = items;
        adapter.setdata(list3);
        return list3;
    }

    public void getFromServer() {

        // This local request object shadows the field of the same name.
        JSONObject js_request = new JSONObject();
        Intent intent1 = getIntent();
        String idStr = intent1.getStringExtra("id");
        // The id extra must be a decimal integer string; a missing or non-numeric value throws
        // NumberFormatException here.
        int clientId = Integer.valueOf(idStr);
        try {
            js_request.put("id", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON object built above, e.g. {"id":12}, posted to App.jiekou plus the
        // orgInfos path.
        RequestParams params = new RequestParams(App.jiekou + "org/orgInfos");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("responseInfo", responseInfo.toString());
                try {
                    // Analysis runs first, so a JSONException from it also skips Analysis1 and
                    // leaves the employee grid unchanged.
                    ShouyeBumenActivity1.this.Analysis(responseInfo);
                    ShouyeBumenActivity1.this.Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; both lists keep whatever they showed before.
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

    public final class ViewHolder1 {
        public TextView textView46;
        public ImageButton chakan;
    }

    /**
     * Binds the child organisation list; each row shows the org name and a chakan button that
     * picks the org and closes this screen.
     */
    public class MyAdapter1 extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list2) {
            // Keeps the caller's list rather than a copy, so it stays the same object as list2.
            this.arrayList = list2;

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
        public long getItemId(int i) {
            // Every row reports id 0; the click handler relies on position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder = null;
            // Rows are inflated only when the list has no recycled view, and the holder stored in
            // the tag saves repeated lookups.
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.item_bumen2, null);
                holder.textView46 = (TextView) convertView.findViewById(R.id.textView46);
                holder.chakan = (ImageButton) convertView.findViewById(R.id.chakan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            try {
                // The listener is set again on every bind so a recycled row captures its current
                // position, not the one it was created for.
                holder.chakan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        // optInt and optString give 0 and "" for missing fields, so the returned
                        // id and name are never null.
                        bundle.putString("id", String.valueOf(arrayList.get(position).optInt("id")));
                        bundle.putString("name", String.valueOf(arrayList.get(position).optString("name")));
                        // The caller receives biaoshi "1" along with id and name; onActivityResult
                        // in a parent instance copies all three upward.
                        bundle.putString("biaoshi", String.valueOf(1));
                        //返回数据给Activity界面
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                        ShouyeBumenActivity1.this.finish();
                    }
                });

                holder.textView46.setText(arrayList.get(position).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches the name text and avatar image of one employee cell.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name;
        public ImageView imageView3;

        public MyViewHolder(View itemView) {
            super(itemView);

            text_name = (TextView) itemView.findViewById(R.id.text_name);
            imageView3 = (ImageView) itemView.findViewById(R.id.imageView3);
        }
    }

    /**
     * Binds the employee grid; one adapter-wide click listener serves every cell and recovers the
     * position from the cell's tag.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener {

        private Context mContext;
        private LayoutInflater inflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();
        //点击事件
        private OnItemClickListener mOnItemClickListener = null;

        public MyAdapter(Context context) {
            this.mContext = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list rather than a copy, so it stays the same object as list3.
         */
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;

            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.gridview3, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);

            // Every cell shares the adapter as its click listener; onClick then finds which cell
            // was hit through the tag set in onBindViewHolder.
            view.setOnClickListener(this);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            //将position保存在itemView的Tag中，以便点击时进行获取
            holder.itemView.setTag(position);

            // optString gives "" when photo is absent, which selects the default drawable below.
            String photo = arrayList.get(position).optString("photo");
            if (photo.equals("")) {
                holder.imageView3.setImageResource(R.drawable.moren80);
            } else {
                // Loads the photo through xUtils as a circular image, drawing GIFs as still
                // images.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setIgnoreGif(true)
                        .setCircular(true)
                        .build();
                x.image().bind(holder.imageView3, photo, imageOptions);
            }
            holder.text_name.setText(arrayList.get(position).optString("empName"));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is registered are ignored.
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取position
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }

        }

        //define interface
        public static interface OnItemClickListener {
            /**
             * Receives the tapped cell view and its adapter position, which indexes list3.
             */
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }
    }
}
