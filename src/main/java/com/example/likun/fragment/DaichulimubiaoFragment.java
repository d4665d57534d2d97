/*
 * Lists the items waiting on the signed-in member, fetches them again each time the fragment
 * resumes, and opens a details screen when a row is tapped. Four protected hooks (yeqian, kong,
 * lujing, xiangqing) supply the switch button, the empty note, the request path and the details
 * intent, so the subclass reuses the view, the request and the adapter unchanged. getFromServer
 * posts clientId and companyId from the "config" preferences, replaces list1 with the reply's
 * nested list, and refreshes MyAdapter, which reads list1 directly. The top RadioGroup replaces
 * this fragment in R.id.content with the project, target or general waiting page.
 */
package com.example.likun.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.MubiaoxingqingActivity2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 待处理的目标：负责人待接受、审核人待审核的目标，点开看目标详情。DaichulixiangmuFragment 换成项目。
 */
public class DaichulimubiaoFragment extends Fragment {

    private ListView listview;
    private TextView text;
    private MyAdapter adapter;
    /**
     * Starts empty, so getCount is 0 before the first reply. getFromServer swaps in a new list
     * instead of clearing this one, and MyAdapter reads the field on every call, so it sees the
     * swap.
     */
    private List<JSONObject> list1 = new ArrayList<JSONObject>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daichuli1, container, false);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        // The button is checked before the listener is set, so marking this page's own button does
        // not trigger a replace.
        radioGroup.check(yeqian());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picks the page by button: xiangmu gives the project list, mubiao the target
                // list, and any other id gives DaichuliFragment.
                Fragment fragment = checkedId == R.id.xiangmu ? new DaichulixiangmuFragment()
                        : checkedId == R.id.mubiao ? new DaichulimubiaoFragment() : new DaichuliFragment();
                Bundle bundle = new Bundle();
                // Every page made here gets tag "0", whichever button was chosen.
                bundle.putString("tag", String.valueOf(0));
                fragment.setArguments(bundle);
                // Swaps the whole content area, so this fragment is removed and the new one builds
                // its own view and sends its own request.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
            }
        });
        text = (TextView) view.findViewById(R.id.text);
        // The note text comes from kong(), so the subclass shows its own wording; its visibility
        // is set only after a successful reply.
        text.setText(kong());
        listview = (ListView) view.findViewById(R.id.list);
        adapter = new MyAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent comes from the xiangqing hook. The row's id is sent as a String, and
                // a row without an id sends "0" because optInt defaults to 0.
                Intent intent = xiangqing();
                intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                startActivity(intent);
            }
        });
        return view;
    }

    /** The switch's button for this list. */
    protected int yeqian() {
        return R.id.mubiao;
    }

    /** The note shown when nothing waits. */
    protected String kong() {
        return "暂无待处理目标";
    }

    /** The path that lists what waits on the member. */
    protected String lujing() {
        return "target/waitHandlingTarget";
    }

    /** The details screen a row opens (with its "id"). */
    protected Intent xiangqing() {
        return new Intent(getActivity(), MubiaoxingqingActivity2.class).putExtra("tag", String.valueOf(2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so the list is reloaded after returning from a details screen.
        getFromServer();
    }

    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        // Both ids come from the "config" preferences and fall back to 0 when absent.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        try {
            js_request.put("clientId", sharedPreferences.getInt("id", 0));
            js_request.put("companyId", sharedPreferences.getInt("companyId", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is App.jiekou plus the lujing hook, for example "target/waitHandlingTarget" here
        // or "project/waitHandlingProject" in the subclass.
        RequestParams params = new RequestParams(App.jiekou + lujing());
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // Only code 200 updates the list; any other code keeps the old rows and shows
                    // the server's msg.
                    if (jsonObject.optInt("code") == 200) {
                        // The rows sit one level down: the reply's "list" object holds a "list"
                        // array. If either is missing, the call throws and the catch below keeps
                        // the old rows.
                        JSONArray orgs1 = jsonObject.getJSONObject("list").getJSONArray("list");
                        // A fresh list replaces the old one, so a reply with an empty array clears
                        // every row.
                        list1 = new ArrayList<JSONObject>();
                        for (int i = 0; i < orgs1.length(); i++) {
                            list1.add(orgs1.getJSONObject(i));
                        }
                        // Shows the empty note for zero rows and hides it otherwise.
                        text.setVisibility(list1.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged, and the list keeps what it already showed.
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
     * Reads list1 on every call, so calling notifyDataSetChanged after the field is replaced is
     * enough to redraw the list.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions; the click handler uses the position to find the row's JSON in
            // list1.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when there is no view to reuse. A reused view is refilled below,
                // so every field has to be set each time.
                convertView = mInflater.inflate(R.layout.list_daichuli_item, null);
            }
            // Fills in name, resName and beginTime~endTime (for example "a" and "b" become "a~b").
            // Status 0 shows 待接受, and any other value shows 待审核.
            JSONObject jilu = list1.get(position);
            ((TextView) convertView.findViewById(R.id.text_xiangqing)).setText(jilu.optString("name"));
            ((TextView) convertView.findViewById(R.id.text_name)).setText(jilu.optString("resName"));
            ((TextView) convertView.findViewById(R.id.text_shijian)).setText(jilu.optString("beginTime") + "~" + jilu.optString("endTime"));
            ((TextView) convertView.findViewById(R.id.shenhe)).setText(jilu.optInt("status") == 0 ? "待接受" : "待审核");
            return convertView;
        }
    }
}
