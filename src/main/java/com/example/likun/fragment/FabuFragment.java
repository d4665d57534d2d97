/*
 * Two buttons open the create and assign screens, and the top RadioGroup switches the content
 * area. The projects button swaps in XiangmuguangliFragment at once. The targets button first
 * calls panduan, which asks target/roleCheck for the member's role, and swaps in MubiaoFragment
 * only when that reply arrives. Nothing is fetched when the page opens.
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
import android.widget.RadioGroup;

import com.example.likun.R;
import com.example.likun.App;
import com.example.likun.myapp.ChuangjianxiangmuActivity;
import com.example.likun.myapp.ZhipaixiangmuActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The publish page of the projects tab (XiangmuguangliFragment's 发布, and GongzuoguanliActivity with
 * tag 0): creates a project (ChuangjianxiangmuActivity) or assigns one (ZhipaixiangmuActivity). Its
 * top switch goes back to the targets (MubiaoFragment, by the member's role) and the projects.
 */
public class FabuFragment extends Fragment {

    private View view;
    private RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fabu, container, false);
        view.findViewById(R.id.chuangjian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChuangjianxiangmuActivity.class));
            }
        });
        view.findViewById(R.id.zhipai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ZhipaixiangmuActivity.class));
            }
        });
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Other button ids do nothing; only the targets choice waits on the network.
                if (checkedId == R.id.mubiao) {
                    panduan();
                } else if (checkedId == R.id.xiangmu) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, new XiangmuguangliFragment()).commit();
                }
            }
        });
        return view;
    }

    // 目标管理：成员（roleType 0）看自己的目标，其他人看公司的
    public void panduan() {
        // Sends only clientId, read from the "config" preferences, with 0 when absent.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        try {
            js_request.put("clientId", sharedPreferences.getInt("id", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "target/roleCheck");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    // Reads empRole.roleType. A reply without empRole throws and is caught below,
                    // so the page stays as it is; a missing roleType reads as 0.
                    int roleType = new JSONObject(responseInfo).getJSONObject("empRole").optInt("roleType");
                    MubiaoFragment fragment = new MubiaoFragment();
                    Bundle bundle = new Bundle();
                    // roleType 0 gives tag "0" (own targets); any other value, for example 2,
                    // gives "1".
                    bundle.putString("tag", String.valueOf(roleType == 0 ? 0 : 1));
                    fragment.setArguments(bundle);
                    // The reply may come after the activity saved its state; the switch is still made.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, fragment).commitAllowingStateLoss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged, and the content area keeps this page even
                // though the targets button is now checked.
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
