/*
 * Shows a pull-to-refresh, single-choice list of targets from the "target/personageList" endpoint
 * for the employee and filters passed in the launching Intent, and submits the chosen row as a
 * related target. onCreate loads page one through getFromServer, whose code-200 response Analysis
 * turns into a fresh list1 and hands to MyAdapter. A pull-up stores the next pageNum from the
 * counter out in js_request0, and jiazai appends that page through json. Confirm needs a checked
 * row from MyAdapter.getSelects1, then opens a confirmation popup whose button calls xiugai.
 * xiugai posts to "target/update" or "task/update" depending on tag, and finishes with RESULT_OK
 * on code 200. Analysis must run before json, because json appends to the list1 that Analysis
 * creates.
 */
package com.example.likun.myapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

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

public class GuanlianxiangqingActivity extends AppCompatActivity {

    /**
     * text shows the employee name from the Intent, text1 is the label shown instead of the list
     * when no targets come back, and queding is the confirm button.
     */
    private TextView text_fanhui, text, text1, queding;
    private PullToRefreshLayout pop;
    private ListViewForScrollView list;
    private MyAdapter adapter;
    private ProgressDialog progressDialog;
    private PopupWindow popWin;
    /**
     * Holds every row loaded so far across pages; Analysis creates it anew and json appends to it,
     * so it stays null until a first-page response has been parsed.
     */
    private List<JSONObject> list1 = null;
    /**
     * Next page number for load-more; Analysis sets it to 2 and each pull-up increments it after
     * writing it into js_request0.
     */
    private int out;
    /**
     * One request object reused by every load-more; each pull-up overwrites the same keys, so it
     * always carries the latest pageNum.
     */
    private JSONObject js_request0 = new JSONObject();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanlianxiangqing);

        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text = (TextView) findViewById(R.id.text);
        text1 = (TextView) findViewById(R.id.text1);

        //返回
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        //确定
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra read in this class is parsed with Integer.valueOf, so a missing or
                // non-numeric extra throws NumberFormatException.
                String out = getIntent().getStringExtra("tag");
                int tag = Integer.valueOf(out);

                // getSelects1 returns null while no row is checked, which includes the time before
                // any data has loaded.
                if (adapter.getSelects1() == null) {
                    Toast.makeText(GuanlianxiangqingActivity.this, "请选择一个目标！", Toast.LENGTH_SHORT).show();

                } else {
                    // Both branches open the same popup; tag only changes which endpoint and id
                    // key xiugai uses later.
                    if (tag == 1) {
                        initPopuptWindow2();
                        popWin.showAtLocation(v, Gravity.CENTER, 0, 0);                    } else {
                        initPopuptWindow2();
                        popWin.showAtLocation(v, Gravity.CENTER, 0, 0);                    }
                }
            }
        });

        //界面加载
        pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The reload runs 200 ms later on the main thread; refreshFinish is called as soon
                // as the asynchronous request starts, not when its response arrives.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                        // Falls back to 0 when no companyId has been stored in the "config"
                        // preferences.
                        int companyId = sharedPreferences.getInt("companyId", 0);

                        Intent intent = GuanlianxiangqingActivity.this.getIntent();
                        String id = intent.getStringExtra("empId");
                        int empId = Integer.valueOf(id);
                        String out1 = intent.getStringExtra("tag");
                        int tag = Integer.valueOf(out1);
                        String biaoshi = intent.getStringExtra("biaoshi");
                        int biaoshi1 = Integer.valueOf(biaoshi);

                        try {
                            // Tag 1 narrows the query with classify and the target id; any other
                            // tag sends only employee, company, page and type.
                            if (tag == 1) {
                                String id1 = intent.getStringExtra("id");
                                int mubiao = Integer.valueOf(id1);
                                String classify = intent.getStringExtra("classify");
                                int classify1 = Integer.valueOf(classify);

                                js_request0.put("empId", empId);
                                js_request0.put("companyId", companyId);
                                js_request0.put("classify", classify1);
                                js_request0.put("id", mubiao);
                                js_request0.put("pageNum", out);
                                js_request0.put("type", biaoshi1);
                                // Worked example: after the first load out is 2, so the first
                                // pull-up sends pageNum 2 and leaves out at 3 for the next one.
                                out++;
                            } else {

                                js_request0.put("empId", empId);
                                js_request0.put("companyId", companyId);
                                js_request0.put("pageNum", out);
                                js_request0.put("type", biaoshi1);
                                out++;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Sends js_request0 as built above; results are appended rather than
                        // replacing the list.
                        jiazai();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });

        list = (ListViewForScrollView) findViewById(R.id.list);
        // The adapter is attached before getFromServer so the response callback has an adapter to
        // fill.
        adapter = new MyAdapter(this);
        list.setAdapter(adapter);

        String empName = getIntent().getStringExtra("empName");
        text.setText(empName);

        getFromServer();
    }

    /**
     * 界面变化。
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changing alpha dims the whole window; it is set to 0.6 while the popup shows and back to
        // 1 when the popup is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    protected void initPopuptWindow2() {
        // Inflated with no parent; the PopupWindow below supplies the full-width, wrap-content
        // size.
        final View popupWindow_view = LayoutInflater.from(GuanlianxiangqingActivity.this).inflate(R.layout.pop_queding, null, false);

        // 创建PopupWindow，第二个参数和第三个参数代表控件的宽度和高度。
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is focusable, and the soft keyboard can show and resize the content if the
        // layout needs input.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();

        backgroundAlpha(0.6f);
        // The dismiss listener restores full opacity, so every path that closes the popup also
        // undims the screen.
        popWin.setOnDismissListener(new poponDismissListener());

        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the popup; nothing is sent.
                popWin.dismiss();
            }
        });

        TextView yuju = (TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要创建关联目标吗？");

        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is created before the request and dismissed in onFinished,
                // whatever the outcome.
                progressDialog = ProgressDialog.show(GuanlianxiangqingActivity.this, "", "正在加载中...");
                xiugai();

            }
        });
    }

    /**
     * 提交关联目标
     */
    public void xiugai() {
        final JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // The stored user id is sent as clientId, and realName as opEmpName.
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        String realName = sharedPreferences.getString("realName", "");

        Intent intent = getIntent();
        String out = intent.getStringExtra("tag");
        int tag = Integer.valueOf(out);

        try {
            // Tags 1 and 2 send the Intent id as targetId, and other tags send it as taskId; both
            // send the checked row's id as relTargetId.
            if (tag == 1 || tag == 2) {
                String id2 = intent.getStringExtra("id");
                int mubiao = Integer.valueOf(id2);
                js_request.put("companyId", companyId);
                js_request.put("targetId", mubiao);
                js_request.put("opEmpName", realName);
                // getSelects1 returns the id as a string, so it is parsed back to an int for the
                // body.
                js_request.put("relTargetId", Integer.valueOf(adapter.getSelects1()));
                js_request.put("clientId", id);
            } else {
                String id2 = intent.getStringExtra("id");
                int renwu = Integer.valueOf(id2);
                js_request.put("companyId", companyId);
                js_request.put("taskId", renwu);
                js_request.put("opEmpName", realName);
                js_request.put("relTargetId", Integer.valueOf(adapter.getSelects1()));
                js_request.put("clientId", id);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 调用修改的接口
        RequestParams params;
        // Uses the same tag test as the body above, so targetId always goes to "target/update" and
        // taskId to "task/update".
        if (tag == 1 || tag == 2) {
            params = new RequestParams(App.jiekou + "target/update");
        } else {
            params = new RequestParams(App.jiekou + "task/update");
        }

        // Posts js_request as a raw JSON body rather than as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());  //requestParams 是请求参数实体
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            //res 是返回json 的结果
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 200 counts as success; any other code shows the server's msg and
                    // leaves the screen open for another try.
                    if (code == 200) {
                        Toast.makeText(GuanlianxiangqingActivity.this, "关联成功", Toast.LENGTH_LONG).show();
                        Bundle bundle = new Bundle();
                        // The launching Intent is returned with an empty bundle added, so the
                        // caller gets back the extras it sent.
                        setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));
                        finish();
                    } else {
                        Toast.makeText(GuanlianxiangqingActivity.this, msg, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        popWin.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GuanlianxiangqingActivity.this, "网络错误！", Toast.LENGTH_LONG).show();

                    }
                };
                // The network-error toast appears 1.5 seconds after the failure.
                new Handler().postDelayed(runnable, 1500);//1.5秒后提示
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the dialog and popup close
                // either way.
                progressDialog.dismiss();
                popWin.dismiss();
            }
        });
    }

    /**
     * Restores full window opacity after the confirmation popup is dismissed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Appends one page's "targets" array to list1 and re-binds the adapter. getString throws on a
     * target lacking realName or name, and in that case rows already added stay in list1, but the
     * adapter is not updated.
     */
    public void json(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgs1 = jsonObject.getJSONArray("targets");
        for (int j = 0; j < orgs1.length(); j++) {
            JSONObject orgs2 = orgs1.getJSONObject(j);
            String realName = orgs2.getString("realName");
            String name = orgs2.getString("name");
            int id = orgs2.optInt("id");

            list1.add(orgs2);

        }

        // setdata rebuilds the adapter from the whole accumulated list, which also clears any
        // checked row.
        adapter.setdata(list1);
    }


    /**
     * 加载更多数据
     */
    public void jiazai() {

        // Same endpoint as the first load; only the pageNum in js_request0 tells the server which
        // page to return.
        RequestParams params = new RequestParams(App.jiekou + "target/personageList");


        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());  //requestParams 是请求参数实体
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            //res 是返回json 的结果
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Unlike getFromServer, no code check is made here; a response without
                    // "targets" throws and is only logged.
                    json(responseInfo);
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
     * 首次进入界面网络获取数据
     */
    public void getFromServer() {
        // The first-page request carries no pageNum, and Analysis then resets out to 2.
        final JSONObject js_request = new JSONObject();

        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);

        Intent intent = getIntent();
        String id = intent.getStringExtra("empId");
        int empId = Integer.valueOf(id);
        String out = intent.getStringExtra("tag");
        int tag = Integer.valueOf(out);
        String biaoshi = intent.getStringExtra("biaoshi");
        int biaoshi1 = Integer.valueOf(biaoshi);

        try {
            if (tag == 1) {
                String id1 = intent.getStringExtra("id");
                int mubiao = Integer.valueOf(id1);
                String classify = intent.getStringExtra("classify");
                int classify1 = Integer.valueOf(classify);

                js_request.put("empId", empId);
                js_request.put("companyId", companyId);
                js_request.put("classify", classify1);
                js_request.put("id", mubiao);
                js_request.put("type", biaoshi1);
            } else {
                js_request.put("empId", empId);
                js_request.put("companyId", companyId);
                js_request.put("type", biaoshi1);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou + "target/personageList");


        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());  //requestParams 是请求参数实体
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            //res 是返回json 的结果
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    // Only a code-200 response is parsed; any other code leaves the current list
                    // unchanged.
                    if (code == 200) {
                        Analysis(responseInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GuanlianxiangqingActivity.this, "网络错误！", Toast.LENGTH_LONG).show();

                    }
                };
                new Handler().postDelayed(runnable, 1500);//1.5秒后提示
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
     * Replaces list1 with a new list, so a refresh drops earlier pages. An empty "targets" array
     * shows text1 and hides the list.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray orgs1 = jsonObject.getJSONArray("targets");
        if (orgs1.length() == 0) {
            text1.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            text1.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);

            for (int j = 0; j < orgs1.length(); j++) {
                JSONObject orgs2 = orgs1.getJSONObject(j);
                String realName = orgs2.optString("realName");
                String name = orgs2.optString("name");
                int id = orgs2.optInt("id");


                list1.add(orgs2);
            }
        }
        // Resets paging so the next pull-up asks for page 2.
        out = 2;
        adapter.setdata(list1);

        return list1;
    }


    /**
     * 单选列表的适配器
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * arrayList holds the row objects, and orearMenus maps each row position to its checked
         * flag.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        private Map<Integer, Boolean> orearMenus = new HashMap<>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Rebuilds the selection map from the incoming list, so keys run from 0 to list.size()-1.
         * The keys only line up with arrayList because setdata clears arrayList first.
         */
        public void addItem(List<JSONObject> list) {
            if (list != null) {
                initSelects(list, false);

                this.arrayList.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void setdata(List<JSONObject> list) {
            this.arrayList.clear();
            addItem(list);
        }


        /**
         * 设置全部条目的选中状态
         *
         * @param arrayList
         * @param isSelected
         */
        public void initSelects(List<JSONObject> arrayList, boolean isSelected) {
            // Example: setdata with 15 rows leaves keys 0 to 14, all false.
            orearMenus.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                orearMenus.put(i, isSelected);//存放布尔值
            }
        }

        /**
         * Returns the id of the checked row as a string, or null if none is checked. If that row
         * has no int "id", getInt throws, linshi stays 0 and "0" is returned.
         */
        public String getSelects1() {
            String s = null;
            int linshi = 0;
            for (Integer key : orearMenus.keySet()) {
                if (orearMenus.get(key)) {
                    try {
                        linshi = arrayList.get(key).getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    s = String.valueOf(linshi);

                    return s;
                }
            }
            return s;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read directly from arrayList in getView, so getItem and getItemId are not
            // used for data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // View-holder pattern: a new row view is inflated only when none is recycled, and a
            // recycled one brings its cached child views through its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_mubiao, null);
                holder.textView46 = (TextView) convertView.findViewById(R.id.textView46);
                holder.selected = (CheckBox) convertView.findViewById(R.id.mei);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The unboxed lookup relies on initSelects having put a key for every position.
            if (orearMenus.get(position)) {
                holder.selected.setChecked(true);
            } else {
                holder.selected.setChecked(false);
            }

            // The listener is reattached on every bind because a recycled view may now show a
            // different position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeState(position);
                }
            });
            holder.selected.setChecked(orearMenus.get(position));

            try {
                String biaoshi = getIntent().getStringExtra("biaoshi");
                int biaoshi1 = Integer.valueOf(biaoshi);
                // The image is shown on every row only when the Intent's biaoshi is 1.
                if (biaoshi1 == 1) {
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                String s = arrayList.get(position).getString("name");
                holder.textView46.setText(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Keeps the selection single: tapping row 2 of 4 leaves {0:false, 1:false, 2:true,
         * 3:false}, and then the list redraws.
         */
        void changeState(int position) {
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
     * getView fills only textView46, selected and imageView.
     */
    public final class ViewHolder {
        public TextView textView46, textView;
        public CheckBox selected;
        public ImageView imageView;
        public TextView jifen, name;

    }
}
