/*
 * Lets the user browse folders one level per activity instance, pick a destination and ask the
 * server to move an item there. Each instance reads its intent extras: "id1" is the item being
 * moved, "id" and "name" are the folder shown now, and "out" selects the move request. mulu posts
 * these values to file/loadDir in onCreate and again in onResume, and Analysis1 puts the returned
 * "dirs" into list1 and MyAdapter. Tapping a row starts another instance for that folder, for
 * result. When a child instance finishes with a RESULT_OK intent, its parent finishes the same
 * way, so the whole chain closes. The move button posts to file/moveFile when "out" is 1 and to
 * file/moveDir otherwise; on code 200 it broadcasts "wenjianshuaxin" and finishes.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

/**
 * 移动、选择移动目录
 */

public class YidongActivity1 extends AutoLayoutActivity {
    private TextView text_fanhui, benji;
    private ListView list;
    /**
     * Raw "dirs" array from the latest loadDir response, replaced on every reload.
     */
    private JSONArray jsonArray1;
    /**
     * Rows of the latest loadDir response. The row click listener looks rows up here by position,
     * so it has to stay in step with what the adapter shows. It is null until the first response
     * is parsed.
     */
    private List<JSONObject> list1 = null;
    private Button yidong, quxiao;
    /**
     * Created by the move button and dismissed by the moveFile and moveDir callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Shown instead of the list when a response has an empty "dirs" array.
     */
    private RelativeLayout meiyouwenjian;
    private ImageButton xinjian;
    private MyAdapter adapter;
    /**
     * Holds the two views of an inflated row, stored in the row's tag so that a recycled row skips
     * findViewById.
     */
    public final class ViewHolder {
        public TextView name;
        public ImageView wenjianphoto;
    }
    /**
     * Keeps the row objects in arrayList and a selection flag per position in orearMenus; getView
     * reads only arrayList, and the getSelects methods read both.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Maps a row position to its selected flag. initSelects1 writes the keys, and the
         * getSelects methods look each key up again in arrayList, so a key beyond the end of
         * arrayList would throw IndexOutOfBoundsException there.
         */
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * Replaces the list reference itself and leaves orearMenus untouched.
         */
        public void setdata(List<JSONObject> list) {
            this.arrayList = list;
            notifyDataSetChanged();
        }
        /**
         * A null list is ignored. Otherwise each key from 0 to list.size()-1 is set to false
         * before the rows are appended and the view is refreshed.
         */
        public void addItem(List<JSONObject> list) {
            if (list != null) {
                initSelects1(list, false);
                arrayList.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Analysis1 reaches the rows through this method; addAll copies the entries into the
         * adapter's own list, so arrayList and list1 are separate lists that hold the same
         * JSONObjects.
         */
        public void setItem(List<JSONObject> list) {
            arrayList.clear();
            addItem(list);
        }

        /**
         * Keys are 0 to list.size()-1 of the given list. For a list of 3 rows the keys 0, 1 and 2
         * become select, and any larger keys from an earlier, longer list are kept.
         */
        public void initSelects1(List<JSONObject> list, boolean select) {
            for (int i = 0; i < list.size(); i++) {
                orearMenus.put(i, select);
            }
        }

        //name
        public String getSelects() {
            // Returns "name" from the first selected position in the HashMap's key order, or null
            // when nothing is selected. A JSONException leaves s null but still ends the loop.
            String s = null;
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        s = arrayList.get(position).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return s;
        }
        //empName
        public List<String> getSelects11() {
            // Collects "empName" from every selected position, in key order. A row that lacks the
            // key is left out and its exception is printed.
            List<String> name = new ArrayList<>();
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        name.add(arrayList.get(position).getString("empName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            return name;
        }
        //id
        public int getSelects1() {
            // "id" of the first selected position, or 0 when nothing is selected or the key is
            // missing.
            int s = 0;
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        s = arrayList.get(position).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return s;
        }
        //access
        public int getSelects2() {
            // "access" of the first selected position, or 0 when nothing is selected or the key is
            // missing.
            int s = 0;
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        s = arrayList.get(position).getInt("access");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return s;
        }
        //dftype
        public int getSelects3() {
            // "dfType" of the first selected position, or 0 when nothing is selected or the key is
            // missing.
            int s = 0;
            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        s = arrayList.get(position).getInt("dfType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return s;
        }
        //id
        public List<Integer> getSelects22() {
            // Unlike getSelects1, this gathers "id" from every selected position, not just the
            // first.
            List<Integer> id = new ArrayList<>();

            for (Integer position : orearMenus.keySet()) {
                if (orearMenus.get(position)) {
                    try {
                        id.add(arrayList.get(position).getInt("id"));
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
            // Every row reports id 0; the click listener works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // The view is inflated without a parent, and the ViewHolder below is attached to
                // it through setTag.
                convertView = mInflater.inflate(R.layout.item_wenjian1, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.wenjianphoto = (ImageView) convertView.findViewById(R.id.wenjianphoto);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows whose dfType is 1 get an icon chosen by "category" 0 to 9. For any other
            // category no image is set, so a recycled row keeps the image it showed before.
            if (arrayList.get(position).optInt("dfType") == 1) {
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
                // Any dfType other than 1, including a missing one (optInt gives 0), gets
                // R.drawable.wenjian.
                holder.wenjianphoto.setImageResource(R.drawable.wenjian);
            }
            // optString gives an empty string when "name" is missing, so such a row shows blank
            // text.
            holder.name.setText(arrayList.get(position).optString("name"));
            return convertView;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yidong);
        // intview has to run before mulu because Analysis1 writes to adapter, list and
        // meiyouwenjian, which are only assigned there.
        intview();
        mulu();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh start therefore posts loadDir twice, once from onCreate and once here. Returning
        // from XinjianActivity or from a child instance reloads the current folder.
        mulu();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        benji = (TextView) findViewById(R.id.benji);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither call sets a result, so the parent's onActivityResult gets null data and
                // the parent stays open one level up.
                YidongActivity1.this.onBackPressed();
                YidongActivity1.this.finish();
            }
        });
        yidong = (Button) findViewById(R.id.yidong);
        yidong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed in the callbacks of the two move requests.
                progressDialog = ProgressDialog.show(YidongActivity1.this, "", "正在加载中...");
                // "out" comes from the extras; 1 selects moveFile and any other number selects
                // moveDir.
                Intent intent = getIntent();
                String out = intent.getStringExtra("out");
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
                // Sets RESULT_OK with this activity's own intent as data. The non-null data makes
                // every parent instance finish in onActivityResult as well, so cancel closes the
                // whole picker chain.
                Bundle bundle1 = new Bundle();
                YidongActivity1.this.setResult(RESULT_OK, getIntent().putExtras(bundle1));
                YidongActivity1.this.finish();
            }
        });
        meiyouwenjian = (RelativeLayout) findViewById(R.id.meiyouwenjian);
        list = (ListView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "id1" and "out" are passed on unchanged, while "id" and "name" become the tapped
                // folder. Tapping a row with id 57 starts an instance whose "id" is "57".
                Intent intent1 = getIntent();
                String out = intent1.getStringExtra("out");
                String id1 = intent1.getStringExtra("id1");
                Intent intent = new Intent(YidongActivity1.this, YidongActivity1.class);
                intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                intent.putExtra("name", list1.get(position).optString("name"));
                intent.putExtra("id1", String.valueOf(id1));
                intent.putExtra("out", String.valueOf(out));
                // Request code 0 is the only case that onActivityResult handles.
                YidongActivity1.this.startActivityForResult(intent, 0);
            }
        });
        Intent intent = getIntent();
        // Captured as final for the xinjian listener, which passes the current folder on to
        // XinjianActivity.
        final String name = intent.getStringExtra("name");
        final String id = intent.getStringExtra("id");
        // The label shows the name of the folder currently shown.
        benji.setText("(已选:  " + name + ")");
        xinjian = (ImageButton) findViewById(R.id.xinjian);
        xinjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YidongActivity1.this, XinjianActivity.class);
                intent.putExtra("out", String.valueOf(4));//创建新建文件夹的时候用来区分从移动跳转的
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                YidongActivity1.this.startActivity(intent);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode. Any child that finishes with an
        // intent, whether from move success or from cancel, makes this instance finish with
        // RESULT_OK too, and the effect repeats up the chain.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    Bundle bundle1 = new Bundle();
                    YidongActivity1.this.setResult(RESULT_OK, getIntent().putExtras(bundle1));
                    YidongActivity1.this.finish();
                    break;
            }
        }
    }

    /**
     * Builds the loadDir body: clientId from the "id" entry in the "config" preferences (default
     * 0), moveId from "id1", dfType from "out", and id from the current folder. onError only logs,
     * so the list keeps whatever it showed before.
     */
    public void mulu() {
        JSONObject js_request = new JSONObject();
        int id = getSharedPreferences("config", MODE_PRIVATE).getInt("id", 0);
        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id1");//想要移动的文件或者文件夹的id
        int id1zhi = Integer.valueOf(id1);
        String id2 = intent.getStringExtra("id");
        int id3 = Integer.valueOf(id2);
        String out = intent.getStringExtra("out");
        int out1 = Integer.valueOf(out);
        try {
            js_request.put("clientId", id);
            js_request.put("moveId", id1zhi);
            js_request.put("dfType", out1);
            js_request.put("id", id3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "file/loadDir");
        // Sends the body string as JSON content instead of form parameters.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("chenggong", response.toString());
                try {
                    Analysis1(response);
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
     * A response without "dirs" throws JSONException; onSuccess catches it and the view is left
     * unchanged.
     */
    public List<JSONObject> Analysis1(String Str) throws JSONException {
        jsonArray1 = new JSONObject(Str).getJSONArray("dirs");
        list1 = new ArrayList();
        // An empty array shows meiyouwenjian and hides the list. The adapter is still cleared
        // below, so no stale rows remain.
        if (jsonArray1.length() == 0) {
            meiyouwenjian.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            meiyouwenjian.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        int i;
        for (i = 0; i < jsonArray1.length(); i++) {
            JSONObject jsonObject = jsonArray1.getJSONObject(i);
            String updateTime = jsonObject.optString("updateTime");
            String createTime = jsonObject.optString("createTime");
            String path = jsonObject.optString("path");
            String name = jsonObject.optString("name");
            String parentName = jsonObject.optString("parentName");
            int classify = jsonObject.optInt("classify");
            int id = jsonObject.optInt("id");
            int parentId = jsonObject.optInt("parentId");
            int companyId = jsonObject.optInt("companyId");
            int createBy = jsonObject.optInt("createBy");
            int access = jsonObject.optInt("access");
            // Each directory object is kept as it is; the row click and getView read its fields
            // later.
            list1.add(jsonObject);
        }
        // Replaces the adapter's rows and resets the selection flags for the new positions.
        adapter.setItem(list1);
        return list1;
    }

    /**
     * The body puts the destination folder under "dirId" and the moved item under "id". yidongmulu
     * uses different keys for the same values.
     */
    public void yidongwenjian() {
        JSONObject js_request = new JSONObject();
        int id = getSharedPreferences("config", MODE_PRIVATE).getInt("id", 0);
        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id1");//想要移动的文件或者文件夹的id
        int id1zhi = Integer.valueOf(id1);
        String id2 = intent.getStringExtra("id");
        int id3 = Integer.valueOf(id2);
        try {
            js_request.put("clientId", id);
            js_request.put("dirId", id3);
            js_request.put("id", id1zhi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "file/moveFile");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("chenggong", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String msgCode = jsonObject.optString("msgCode");
                    // Code 200 is success. Otherwise a msgCode of "300" shows the server's msg,
                    // and anything else shows a generic failure toast. optString returns an empty
                    // string for a missing msgCode, so the equals call cannot throw.
                    if (code == 200) {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity1.this, "移动成功", Toast.LENGTH_SHORT).show();
                        // Other receivers registered for the "wenjianshuaxin" action get this
                        // broadcast. The RESULT_OK below makes each parent instance finish too.
                        Intent intent = new Intent("wenjianshuaxin");
                        sendBroadcast(intent);
                        Bundle bundle = new Bundle();
                        YidongActivity1.this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                        YidongActivity1.this.finish();
                    } else if (msgCode.equals("300")) {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity1.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity1.this, "移动失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A response that is not JSON only closes the dialog, with no toast.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // A transport error closes the dialog without a toast, unlike the moveDir path.
                progressDialog.dismiss();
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
     * The body puts the moved item under "id" and the destination folder under "newId". The
     * response is handled the same way as in yidongwenjian.
     */
    public void yidongmulu() {
        JSONObject js_request = new JSONObject();
        int id = getSharedPreferences("config", MODE_PRIVATE).getInt("id", 0);
        Intent intent = getIntent();
        String id1 = intent.getStringExtra("id1");//想要移动的文件或者文件夹的id
        int id1zhi = Integer.valueOf(id1);
        String id2 = intent.getStringExtra("id");
        int id3 = Integer.valueOf(id2);
        try {
            js_request.put("clientId", id);
            js_request.put("id", id1zhi);
            js_request.put("newId", id3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "file/moveDir");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("chenggong", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String msgCode = jsonObject.optString("msgCode");
                    if (code == 200) {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity1.this, "移动成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("wenjianshuaxin");
                        sendBroadcast(intent);
                        Bundle bundle = new Bundle();
                        YidongActivity1.this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                        YidongActivity1.this.finish();
                    } else if (msgCode.equals("300")) {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity1.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(YidongActivity1.this, "移动失败", Toast.LENGTH_SHORT).show();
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
                // Here a transport error also shows the failure toast.
                Toast.makeText(YidongActivity1.this, "移动失败", Toast.LENGTH_SHORT).show();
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
