/*
 * Builds the targets page once, in onCreateView. It reads the role tag, wires the mine, search and
 * create buttons, and fetches the list with getFromServer. The reply fills two parallel
 * collections: list1 with each target's JSON, and the ArrayAdapter with one display line per
 * target. A tapped row's position therefore indexes the JSON that supplies its id and auditor. The
 * list is fetched only when the view is built, not on resume.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.ChuangjianmubiaoActivity;
import com.example.likun.myapp.GerenMubiaoActivity;
import com.example.likun.myapp.MubiaoxingqingActivity2;
import com.example.likun.myapp.SousuomubiaoActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The targets list of the projects tab (XiangmuguangliFragment). Argument "tag" is "0" for a member
 * (roleType 0), who sees his own targets, and "1" for the others, who see the company's. From here
 * the member opens his targets (GerenMubiaoActivity), the search, a new target and a target's details.
 */
public class MubiaoFragment extends Fragment {
    private ListView list;
    private TextView zanwu;
    /**
     * Holds the JSON for each row in adapter order. Both are cleared and filled together, so their
     * positions match.
     */
    private List<JSONObject> list1 = new ArrayList<JSONObject>();
    /**
     * Shows one String per row, in textView24 of mubiao_item.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mubiao_fragment, container, false);
        // Only an argument tag of exactly "1" gives type 1. Missing arguments, a missing tag or
        // any other value give 0.
        final int type = "1".equals(getArguments() == null ? null : getArguments().getString("tag")) ? 1 : 0;
        view.findViewById(R.id.wode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GerenMubiaoActivity.class));
            }
        });
        view.findViewById(R.id.sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SousuomubiaoActivity.class);
                // The search receives the same type, as a String.
                intent.putExtra("type", String.valueOf(type));
                startActivity(intent);
            }
        });
        view.findViewById(R.id.chuangjian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChuangjianmubiaoActivity.class));
            }
        });
        zanwu = (TextView) view.findViewById(R.id.zanwu);
        list = (ListView) view.findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.mubiao_item, R.id.textView24);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                Intent intent = new Intent(getActivity(), MubiaoxingqingActivity2.class);
                // The row's id, or "0" when it is absent.
                intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
                // tag 1 for the target's auditor, as GerenMubiaoActivity opens it
                intent.putExtra("tag", String.valueOf(list1.get(position).optInt("auditor") == preferences.getInt("id", 0) ? 1 : 0));
                startActivity(intent);
            }
        });
        // Runs once per view, so targets created in ChuangjianmubiaoActivity appear only after
        // this view is built again.
        getFromServer(type);
        return view;
    }

    /**
     * Posts the ids from "config", an empty keywords string and the given type: 0 for a member, 1
     * for everyone else.
     */
    public void getFromServer(int type) {
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("clientId", preferences.getInt("id", 0));
            js_request.put("companyId", preferences.getInt("companyId", 0));
            js_request.put("keywords", "");
            js_request.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/search");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo);
                // The reply can arrive after the fragment has left its activity; it is then
                // dropped before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Here the array is the reply's top-level "list", and no code is checked. A
                    // reply without it throws, and the old rows stay.
                    JSONArray targets = new JSONObject(responseInfo).getJSONArray("list");
                    // Both collections are cleared together so their positions stay aligned.
                    // ArrayAdapter.clear and add also notify the list view by default.
                    list1.clear();
                    adapter.clear();
                    for (int i = 0; i < targets.length(); i++) {
                        JSONObject target = targets.getJSONObject(i);
                        list1.add(target);
                        // Each row reads name, realName and reachRate; for example "X", "Y" and 80
                        // give "X  Y  达成率: 80%". A missing reachRate shows 0%.
                        adapter.add(target.optString("name") + "  " + target.optString("realName") + "  达成率: " + target.optInt("reachRate") + "%");
                    }
                    // Shows the empty note only when the reply's array has no entries.
                    zanwu.setVisibility(targets.length() == 0 ? View.VISIBLE : View.GONE);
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
}
