/*
 * Browses a server-side folder tree, one level per screen. onCreate fixes the folder id, mulu
 * posts it to file/loadDir and fills list1, and MyAdapter draws list1 with an icon for each entry.
 * Tapping a folder starts another instance of this screen for that child, so the back stack
 * follows the path. The new-folder button and the long-press menu pass the item id and an "out"
 * mode to XinjianActivity or YidongActivity. Each open instance reloads through its own receiver
 * when "wenjianshuaxin" is broadcast.
 */
package com.example.likun.myapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.View.PopupList;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文件: the folders and files of one folder ("id" and "name" extras; the top level without them).
 * A tap on a folder opens it; a long press on a row offers 编辑 and 移动; the new-folder button
 * creates one here. The "wenjianshuaxin" broadcast that a save or a move sends reloads the list.
 */
public class WenjianActivity extends AutoLayoutActivity {
    private TextView text_fanhui;
    private TextView text;
    private ImageButton xinjian;
    private ListView list;
    private RelativeLayout meiyouwenjian;
    private MyAdapter adapter;
    /**
     * Rows as the server sent them. mulu replaces this list and hands the same object to the
     * adapter, so positions in the click handlers match the rows drawn.
     */
    private List<JSONObject> list1 = new ArrayList<JSONObject>();
    /**
     * The folder shown, kept as a string; "-1" is used when no id extra arrived, and mulu sends it
     * as the top-level folder.
     */
    private String id;
    /**
     * Title of the folder; it is null at the top level, where the layout's own title stays.
     */
    private String name;
    private MyReceiver mMyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenjian);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        if (id == null) {
            id = "-1";
        }
        intview();
        mulu();
        mMyReceiver = new MyReceiver();
        // Registered after the first load and removed in onDestroy. With nested folders open,
        // every instance has its own receiver, so one broadcast reloads each level.
        registerReceiver(mMyReceiver, new IntentFilter("wenjianshuaxin"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text = (TextView) findViewById(R.id.text);
        if (name != null) {
            text.setText(name);
        }
        xinjian = (ImageButton) findViewById(R.id.xinjian);
        xinjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // out 1 makes a top-level folder; any other new-folder value takes the parent from "id" and "name"
                Intent intent = new Intent(WenjianActivity.this, XinjianActivity.class);
                if (id.equals("-1")) {
                    intent.putExtra("out", String.valueOf(1));
                } else {
                    intent.putExtra("out", String.valueOf(0));
                    intent.putExtra("id", id);
                    intent.putExtra("name", name);
                }
                startActivity(intent);
            }
        });
        meiyouwenjian = (RelativeLayout) findViewById(R.id.meiyouwenjian);
        list = (ListView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Taps on a file (dfType 1) do nothing. Any other type opens that entry as a child
                // folder, and its id is passed as a string because onCreate reads a string extra.
                if (list1.get(position).optInt("dfType") != 1) {
                    Intent intent = new Intent(WenjianActivity.this, WenjianActivity.class);
                    intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                    intent.putExtra("name", list1.get(position).optString("name"));
                    startActivity(intent);
                }
            }
        });
        // contextPosition is the long-pressed row and position is the chosen menu entry: 0 for 编辑
        // and 1 for 移动, in the order of this list.
        new PopupList().init(this, list, Arrays.asList("编辑", "移动"), new PopupList.OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                // dfType 1 is a file: XinjianActivity edits it with out 3 (a folder 2), YidongActivity moves it with out 1
                int dfType = list1.get(contextPosition).optInt("dfType");
                Intent intent;
                if (position == 0) {
                    intent = new Intent(WenjianActivity.this, XinjianActivity.class);
                    intent.putExtra("out", String.valueOf(dfType == 1 ? 3 : 2));
                } else {
                    intent = new Intent(WenjianActivity.this, YidongActivity.class);
                    // For a move the mode is the row's dfType itself, so a file sends 1 and a
                    // folder sends whatever type value it has.
                    intent.putExtra("out", String.valueOf(dfType));
                }
                intent.putExtra("id", String.valueOf(list1.get(contextPosition).optInt("id")));
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads the current folder by posting the client id from "config" and the folder id as an
     * integer. On success it rebuilds list1 and switches between the list and the empty view. A
     * network error is only logged, and a malformed reply leaves the old rows on screen.
     */
    public void mulu() {
        JSONObject js_request = new JSONObject();
        try {
            // With no stored login the client id defaults to 0.
            js_request.put("clientId", getSharedPreferences("config", MODE_PRIVATE).getInt("id", 0));
            js_request.put("id", Integer.valueOf(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "file/loadDir");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                try {
                    JSONArray dirs = new JSONObject(responseInfo).getJSONArray("dirs");
                    // A fresh list is built rather than clearing the old one, so the adapter keeps
                    // its old data until setdata swaps the new list in below.
                    list1 = new ArrayList<JSONObject>();
                    for (int i = 0; i < dirs.length(); i++) {
                        list1.add(dirs.getJSONObject(i));
                    }
                    // An empty "dirs" array shows the no-files view and hides the list; any rows
                    // reverse that.
                    meiyouwenjian.setVisibility(list1.size() == 0 ? View.VISIBLE : View.GONE);
                    list.setVisibility(list1.size() == 0 ? View.GONE : View.VISIBLE);
                    adapter.setdata(list1);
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
     * Calls mulu on the main thread, since a receiver registered with registerReceiver and no
     * handler runs there.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mulu();
        }
    }

    public final class ViewHolder {
        public TextView name;
        public ImageView wenjianphoto;
    }

    /**
     * Holds no copy of its own: setdata stores the caller's list reference and redraws.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list) {
            arrayList = list;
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
            // Ids are not used; the item click listener works from the position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each new row view is inflated once and its two child views are cached in a
            // ViewHolder tag; recycled views reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_wenjian1, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.wenjianphoto = (ImageView) convertView.findViewById(R.id.wenjianphoto);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // a file's icon by its category, as the move screens show it; a folder's the folder icon
            int[] tubiao = {R.drawable.wenjianwenben, R.drawable.wenjiantupian, R.drawable.wenjianshipin,
                    R.drawable.wenjianword, R.drawable.wenjianexcel, R.drawable.wenjianppt, R.drawable.wenjianpdf,
                    R.drawable.wenjianyasuo, R.drawable.music, R.drawable.wenjianqita};
            // optInt gives 0 for a missing category, so such a file gets the first icon in the
            // table. The range check keeps the index inside the ten entries.
            int category = arrayList.get(position).optInt("category");
            if (arrayList.get(position).optInt("dfType") != 1) {
                holder.wenjianphoto.setImageResource(R.drawable.wenjian);
            } else if (category >= 0 && category < tubiao.length) {
                holder.wenjianphoto.setImageResource(tubiao[category]);
            }
            holder.name.setText(arrayList.get(position).optString("name"));
            return convertView;
        }
    }
}
