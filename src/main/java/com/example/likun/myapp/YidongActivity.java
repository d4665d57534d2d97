/*
 * Lets the user choose where to move a file or folder, showing the folders the server returns and
 * performing the move. Each onResume calls mulu, which posts the client id (from the "config"
 * preferences) and the intent's "id" and "out" extras to file/loadDir; Analysis1 then loads the
 * returned "dirs" into MyAdapter, or shows the empty placeholder. Tapping a row opens
 * YidongActivity1 for that folder, and when it comes back with data this activity also finishes
 * with RESULT_OK. The move button posts to file/moveFile when "out" is 1 and to file/moveDir
 * otherwise, sending -1 as the destination. Both "id" and "out" must be numeric strings, because
 * Integer.valueOf throws NumberFormatException on null or non-numeric text.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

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

public class YidongActivity extends AutoLayoutActivity {

    private TextView text_fanhui;
    private TextView benji;
    private Button yidong;
    private ListView list;
    private Button quxiao;
    private MyAdapter adapter;
    /**
     * The "dirs" array from the last successful loadDir response.
     */
    private JSONArray jsonArray1;
    /**
     * Stays null until the first response is parsed; rows only exist after that, so the item click
     * handler can index it.
     */
    private List<JSONObject> list1 = null;
    private ImageButton xinjian;
    private RelativeLayout meiyouwenjian;
    /**
     * Set only when the move button is pressed; each move callback path that dismisses it relies
     * on that click having happened first.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yidong);
        // Views and the adapter must exist before onResume runs mulu, because Analysis1 writes to
        // the adapter and toggles view visibility.
        intview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from a child screen, such
        // as XinjianActivity after a folder is created.
        mulu();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        benji = (TextView) findViewById(R.id.benji);

        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        yidong = (Button) findViewById(R.id.yidong);
        yidong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed in the callbacks of the move requests.
                progressDialog = ProgressDialog.show(YidongActivity.this, "", "正在加载中...");
                Intent intent = getIntent();
                String out = intent.getStringExtra("out");
                // Integer.valueOf unboxes for the == comparison, so "1" selects the file move and
                // any other number, such as "2", selects the folder move.
                if (Integer.valueOf(out) == 1) {
                    yidongwenjian();
                } else {
                    yidongmulu();
                }
            }
        });
        quxiao = (Button) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // An empty bundle adds nothing, so the caller receives its own launch intent back
                // with RESULT_OK; a non-null data intent is what lets a parent YidongActivity
                // close in turn.
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                YidongActivity.this.finish();
            }
        });
        meiyouwenjian = (RelativeLayout) findViewById(R.id.meiyouwenjian);
        list = (ListView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                String out = intent.getStringExtra("out");
                String id1 = intent.getStringExtra("id");
                Intent intent2 = new Intent(YidongActivity.this, YidongActivity1.class);
                // optInt falls back to 0 when a row has no "id", so "0" would be sent in that
                // case; values are passed as strings to match how extras are read here.
                intent2.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                intent2.putExtra("name", list1.get(position).optString("name"));
                // String.valueOf on a null extra yields the text "null" rather than null.
                intent2.putExtra("id1",String.valueOf(id1));
                intent2.putExtra("out",String.valueOf(out));
                // Request code 0 marks this launch so onActivityResult can recognise the child
                // picker returning.
                startActivityForResult(intent2, 0);
            }
        });
        xinjian = (ImageButton) findViewById(R.id.xinjian);
        xinjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(YidongActivity.this, XinjianActivity.class);
                // "out" is always "1" here, whatever kind of item is being moved.
                intent2.putExtra("out", String.valueOf(1));
                startActivity(intent2);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that closes without setting a result delivers null data, and this activity then
        // stays open on its list.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // The child picker finished with a result, so this screen passes RESULT_OK to its own
            // caller and closes; nested pickers collapse one by one this way.
            case 0:
                Bundle bundle = new Bundle();
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                YidongActivity.this.finish();
                break;
        }
    }

    /**
     * Fetches the folder list for the current item; results arrive asynchronously in Analysis1, so
     * the list shows its previous rows until then.
     */
    public void mulu() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Falls back to 0 when no client id has been stored.
        int id = sp.getInt("id", 0);

        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id");
        int id2 = Integer.valueOf(id1);
        String out = intent.getStringExtra("out");
        int out1 = Integer.valueOf(out);
        try {
            js_request.put("clientId", id);
            js_request.put("moveId", id2);
            js_request.put("dfType", out1);
            // The request always asks with id -1; the only per-item values are moveId and dfType.
            js_request.put("id", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // App.jiekou is the base address, to which the endpoint path is appended.
        RequestParams params = new RequestParams(App.jiekou + "file/loadDir");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());

                // A body that is not JSON or has no "dirs" array throws before any view changes,
                // so the list and placeholder stay as they were.
                try {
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
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Parses the loadDir response, switches between the placeholder and the list, and replaces the
     * adapter's rows with the returned folder objects.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        JSONObject jo = new JSONObject(jsonStr);
        // getJSONArray throws when "dirs" is absent, which happens before list1 is replaced.
        jsonArray1 = jo.getJSONArray("dirs");
        list1 = new ArrayList<JSONObject>();
        // An empty array shows the placeholder layout and hides the list; otherwise the list is
        // shown.
        if (jsonArray1.length() == 0) {
            meiyouwenjian.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }else {
            meiyouwenjian.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        // Each object is stored whole, and the adapter reads its fields later when drawing a row.
        for (int i = 0; i < jsonArray1.length(); i++) {


            JSONObject json = jsonArray1.getJSONObject(i);
            String updateTime = json.optString("updateTime");
            String createTime = json.optString("createTime");
            String path = json.optString("path");
            String name = json.optString("name");

            String parentName = json.optString("parentName");
            int classify = json.optInt("classify");
            int id = json.optInt("id");
            int parentId = json.optInt("parentId");
            int companyId = json.optInt("companyId");
            int canBy = json.optInt("createBy");
            int access = json.optInt("access");


            list1.add(json);

        }

        // setItem clears the adapter's own list and copies these objects in, so later changes to
        // list1 do not reach the adapter.
        adapter.setItem(list1);
        return list1;


    }

    /**
     * Caches the row's text and icon views so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView name;
        public ImageView wenjianphoto;

    }

    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        /**
         * Maps a row position to its selection flag; the getSelects methods read rows whose flag
         * is true.
         */
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Swaps in the caller's list by reference and leaves the selection flags untouched.
         */
        public void setdata(List<JSONObject> list) {
            arrayList = list;
            notifyDataSetChanged();

        }

        /**
         * A null list is ignored and nothing is redrawn.
         */
        public void addItem(List<JSONObject> list) {
            if (list != null) {


                // Flags are keyed from 0 by the incoming list's own positions, so they match rows
                // only after the adapter list has been cleared, as setItem does; for 3 items, keys
                // 0, 1 and 2 are set to false.
                initSelects1(list, false);
                arrayList.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Replaces all rows; clearing first makes the flag keys written by addItem line up with
         * the new row positions.
         */
        public void setItem(List<JSONObject> list) {
            this.arrayList.clear();
            addItem(list);
        }

        /**
         * Writes the flag for positions 0 through size-1; keys at or beyond that size keep
         * whatever value they had before.
         */
        public void initSelects1(List<JSONObject> countDetail, boolean flag) {
            for (int i = 0; i < countDetail.size(); i++) {
                orearMenus.put(i, flag);
            }
        }

        /**
         * Returns the "name" of the first flagged row reached while iterating the map, or null
         * when no flag is true or that row has no "name".
         */
        public String getSelects() {
            String name = null;
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {

                    try {
                        name = arrayList.get(key).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
            return name;
        }
        /**
         * Collects "empName" from every flagged row; rows missing that key are skipped after the
         * exception is printed.
         */
        public List<String> getSelects11() {
            List<String> name = new ArrayList<>();
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {

                    try {
                        name.add(arrayList.get(key).getString("empName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            return name;
        }

        /**
         * Returns the "id" of the first flagged row reached, or 0 when none is flagged.
         */
        public int getSelects1() {
            int id = 0;
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    try {
                        id = arrayList.get(key).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
            return id;
        }

        /**
         * Returns the "access" of the first flagged row reached, or 0 when none is flagged.
         */
        public int getSelects2() {
            int access = 0;
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    try {
                        access = arrayList.get(key).getInt("access");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
            return access;
        }
        /**
         * Returns the "dfType" of the first flagged row reached, or 0 when none is flagged.
         */
        public int getSelects3() {
            int dfType = 0;
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    try {
                        dfType = arrayList.get(key).getInt("dfType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
            return dfType;
        }

        /**
         * Collects the "id" of every flagged row, in map iteration order.
         */
        public List<Integer> getSelects22() {
            List<Integer> id = new ArrayList<>();
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {

                    try {
                        id.add(arrayList.get(key).getInt("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            return id;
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
            // Every row reports id 0, so click handling uses the position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the row layout's own root layout parameters are
                // not applied against the ListView.
                convertView = mInflater.inflate(R.layout.item_wenjian1, null);

                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.wenjianphoto = (ImageView) convertView.findViewById(R.id.wenjianphoto);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // dfType 1 is a file: pick the icon by its category; otherwise it is a folder
            if (arrayList.get(position).optInt("dfType") == 1) {
                // optInt returns 0 when "category" is missing, so such a file is drawn with the
                // text icon.
                if (arrayList.get(position).optInt("category") == 0) {
                    holder.wenjianphoto.setImageResource(R.drawable.wenjianwenben);
                } else if (arrayList.get(position).optInt("category") == 1) {
                    holder.wenjianphoto.setImageResource(R.drawable.wenjiantupian);
                } else if (arrayList.get(position).optInt("category") == 2) {

                    holder.wenjianphoto.setImageResource(R.drawable.wenjianshipin);
                } else if (arrayList.get(position).optInt("category") == 3) {
                    holder.wenjianphoto.setImageResource(R.drawable.wenjianword);
                } else if (arrayList.get(position).optInt("category") == 4) {
                    holder.wenjianphoto.setImageResource(R.drawable.wenjianexcel);
                } else if (arrayList.get(position).optInt("category") == 5) {
                    holder.wenjianphoto.setImageResource(R.drawable.wenjianppt);
                } else if (arrayList.get(position).optInt("category") == 6) {
                    holder.wenjianphoto.setImageResource(R.drawable.wenjianpdf);
                } else if (arrayList.get(position).optInt("category") == 7) {
                    holder.wenjianphoto.setImageResource(R.drawable.wenjianyasuo);
                } else if (arrayList.get(position).optInt("category") == 8) {
                    holder.wenjianphoto.setImageResource(R.drawable.music);
                } else if (arrayList.get(position).optInt("category") == 9) {
                    holder.wenjianphoto.setImageResource(R.drawable.wenjianqita);
                }
            } else {
                // Every item whose dfType is not 1, including one with no dfType field, shows the
                // folder icon.
                holder.wenjianphoto.setImageResource(R.drawable.wenjian);
            }
            // optString gives an empty string when "name" is missing, so the row shows no text.
            holder.name.setText(arrayList.get(position).optString("name"));


            return convertView;
        }
    }

    /**
     * Moves a file: posts the client id, the file id from the intent and -1 in dirId to
     * file/moveFile, and handles the reply in the callback.
     */
    public void yidongwenjian() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = sp.getInt("id", 0);

        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id");
        // Throws NumberFormatException if the "id" extra is absent or not numeric, after the
        // progress dialog is already showing.
        int id2 = Integer.valueOf(id1);

        try {
            js_request.put("clientId", id);
            js_request.put("dirId", -1);
            js_request.put("id", id2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "file/moveFile");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());

                try {
                    JSONObject json = new JSONObject(responseInfo);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    String msgCode = json.optString("msgCode");

                    // Success is decided only by code 200; the dialog is dismissed, a
                    // "wenjianshuaxin" broadcast is sent, and the screen returns RESULT_OK and
                    // finishes.
                    if (code == 200) {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity.this, "移动成功", Toast.LENGTH_SHORT).show();

                        // Receivers registered for this action can reload their file lists after
                        // the move.
                        Intent intent1 = new Intent("wenjianshuaxin");
                        sendBroadcast(intent1);

                        Bundle bundle = new Bundle();
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                        YidongActivity.this.finish();


                    } else if (msgCode.equals("300")) {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity.this, msg, Toast.LENGTH_SHORT).show();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity.this, "移动失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
                Toast.makeText(YidongActivity.this, "移动失败", Toast.LENGTH_SHORT).show();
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
     * Moves a folder: same flow as yidongwenjian, but it posts to file/moveDir and sends -1 in
     * newId instead of dirId.
     */
    public void yidongmulu() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = sp.getInt("id", 0);

        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id");
        // Throws NumberFormatException when the "id" extra is missing or not numeric.
        int id2 = Integer.valueOf(id1);


        try {
            js_request.put("clientId", id);
            js_request.put("id", id2);
            js_request.put("newId", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "file/moveDir");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());

                try {
                    JSONObject json = new JSONObject(responseInfo);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    String msgCode = json.optString("msgCode");

                    // A reply with code 200 behaves as in the file move: dismiss, toast, broadcast
                    // the refresh action, return RESULT_OK and finish.
                    if (code == 200) {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity.this, "移动成功", Toast.LENGTH_SHORT).show();

                        Intent intent1 = new Intent("wenjianshuaxin");
                        sendBroadcast(intent1);

                        Bundle bundle = new Bundle();
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                        YidongActivity.this.finish();
                    } else if (msgCode.equals("300")) {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity.this, "移动失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                progressDialog.dismiss();
                Toast.makeText(YidongActivity.this, "移动失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
