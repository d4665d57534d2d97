/*
 * Shows the user's assessment card in two layout blocks, with no role-dependent rows, and
 * selfEvaTime decides which block is visible. On each resume getFromServer posts the stored client
 * id and hands the reply to Analysis. Analysis toggles yincang and yincang1, writes the same name,
 * period, grade and avatar into both sets of views, and wires the self-evaluation row. The radio
 * group swaps the activity's content container between a ranking fragment and a fresh instance of
 * this class.
 */
package com.example.likun.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.KaohedefenActivity;
import com.example.likun.myapp.ZipinActivity;
import com.example.likun.utils.Quanxian;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class KaopinFragment1 extends Fragment {

    /**
     * Fields ending in 1 belong to the second card block; Analysis writes the same values into
     * both sets.
     */
    private TextView name,nian,pinfen,name1,nian1,pinfen1,zanwu,shijian,shijian1,zanwu1;
    private int eve;
    private RadioGroup radioGroup;
    private RelativeLayout kaohe,wode,ziping;
    private FragmentManager manager;
    private FragmentTransaction tran;
    private ImageView touxiang,touxiang1;
    private ProgressDialog progressDialog;
    private List<Quanxian> list3 = null;
    /**
     * Two alternative blocks: for selfEvaTime 0, 1 or 2, exactly one of them is made visible.
     */
    private LinearLayout yincang,yincang1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and returned as the fragment's root view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_kaopin1_fragment, null, false);
        radioGroup=(RadioGroup) view.findViewById(R.id.radiogroup);

        // The activity's fragment manager is used, so replace calls act on the activity's
        // R.id.content container.
        manager=getActivity().getSupportFragmentManager();
        tran=manager.beginTransaction();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // a transaction can only be committed once
                tran=manager.beginTransaction();
                switch (checkedId){
                    case R.id.renwu:
                        // The ranking fragment gets its tag argument as the string "0".
                        PaihangFragment paihangFragment1=new PaihangFragment();
                        Bundle bundle1=new Bundle();
                        bundle1.putString("tag",String.valueOf(0));
                        paihangFragment1.setArguments(bundle1);
                        tran.replace(R.id.content,paihangFragment1);
                        tran.commit();
                        break;
                    case R.id.mubiao:
                        // A new instance rebuilds its view and fetches again on resume. check on
                        // the id that is already checked does not fire this listener again.
                        tran.replace(R.id.content,new KaopinFragment1());
                        radioGroup.check(R.id.mubiao);
                        tran.commit();
                        break;
                }
            }
        });
        kaohe = (RelativeLayout) view.findViewById(R.id.kaohe);
        // Both kaohe and wode open the score screen with the user id from the "config" preferences
        // (default 0) as a String extra.
        kaohe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KaohedefenActivity.class);
                SharedPreferences preferences = getActivity().getSharedPreferences("config",
                        Context.MODE_PRIVATE);
                intent.putExtra("id", String.valueOf(preferences.getInt("id",
                        0)));
                startActivity(intent);
            }
        });

        zanwu = (TextView) view.findViewById(R.id.zanwu);
        name = (TextView) view.findViewById(R.id.name);
        nian = (TextView) view.findViewById(R.id.nian);
        pinfen = (TextView) view.findViewById(R.id.pinfen);

        zanwu1 = (TextView) view.findViewById(R.id.zanwu1);
        shijian = (TextView) view.findViewById(R.id.shijian);
        shijian1 = (TextView) view.findViewById(R.id.shijian1);
        name1 = (TextView) view.findViewById(R.id.name1);
        nian1 = (TextView) view.findViewById(R.id.nian1);
        pinfen1 = (TextView) view.findViewById(R.id.pinfen1);
        touxiang = (ImageView) view.findViewById(R.id.touxiang);
        touxiang1 = (ImageView) view.findViewById(R.id.touxiang1);
        ziping = (RelativeLayout) view.findViewById(R.id.ziping);
        wode = (RelativeLayout) view.findViewById(R.id.wode);
        wode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KaohedefenActivity.class);
                SharedPreferences preferences = getActivity().getSharedPreferences("config",
                        Context.MODE_PRIVATE);
                intent.putExtra("id", String.valueOf(preferences.getInt("id",
                        0)));
                startActivity(intent);
            }
        });
        yincang = (LinearLayout) view.findViewById(R.id.yincang);
        yincang1 = (LinearLayout) view.findViewById(R.id.yincang1);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so both blocks refresh after returning from a launched screen.
        getFromServer();
    }

    /**
     * Reads the reply only through org.json. If info or myAssess is missing, JSONException stops
     * it partway, and views already set keep their new state.
     */
    public void Analysis(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        JSONObject jsonObject1 = json.getJSONObject("info");
        int selfEvaTime = jsonObject1.optInt("selfEvaTime");
        // selfEvaTime 0, or missing, shows yincang1 and hides yincang. Values 1 and 2 do the
        // reverse and make the ziping row pass that value as the "out" extra. Any other value
        // leaves both blocks unchanged.
        if (selfEvaTime==0){
            yincang.setVisibility(View.GONE);
            yincang1.setVisibility(View.VISIBLE);
        }else if(selfEvaTime==1){
            yincang.setVisibility(View.VISIBLE);
            yincang1.setVisibility(View.GONE);
            ziping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ZipinActivity.class);
                    intent.putExtra("out", String.valueOf(1));
                    startActivity(intent);
                }
            });
        }else if(selfEvaTime==2){
            yincang.setVisibility(View.VISIBLE);
            yincang1.setVisibility(View.GONE);
            ziping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ZipinActivity.class);
                    intent.putExtra("out", String.valueOf(2));
                    startActivity(intent);
                }
            });
        }

        JSONObject jsonObject2 = jsonObject1.getJSONObject("myAssess");
        String realName = jsonObject2.optString("realName");
        name.setText(realName);
        name1.setText(realName);
        // An id of 0, including a missing id, shows both placeholders and hides the period and
        // grade views in both blocks, keeping their space.
        int id = jsonObject2.optInt("id");
        if(id==0){
            zanwu.setVisibility(View.VISIBLE);
            nian.setVisibility(View.INVISIBLE);
            pinfen.setVisibility(View.INVISIBLE);
            shijian.setVisibility(View.INVISIBLE);

            zanwu1.setVisibility(View.VISIBLE);
            nian1.setVisibility(View.INVISIBLE);
            pinfen1.setVisibility(View.INVISIBLE);
            shijian1.setVisibility(View.INVISIBLE);
        }else{
            zanwu.setVisibility(View.GONE);
            nian.setVisibility(View.VISIBLE);
            pinfen.setVisibility(View.VISIBLE);
            // Dates are read only when an assessment exists; optString turns a missing date into
            // an empty string in both labels.
            String beginDate = jsonObject2.optString("beginDate");
            String endDate = jsonObject2.optString("endDate");
            shijian.setText(beginDate+"至"+endDate);
            shijian.setVisibility(View.VISIBLE);

            zanwu1.setVisibility(View.GONE);
            nian1.setVisibility(View.VISIBLE);
            pinfen1.setVisibility(View.VISIBLE);
            shijian1.setText(beginDate+"至"+endDate);
            shijian1.setVisibility(View.VISIBLE);
            // The same mapping is applied to both grade views: 1, 2 and 3 give A, B and C, and
            // anything else, including a missing value read as 0, gives D.
            eve = jsonObject2.optInt("evaluate");
            if (eve==1){
                pinfen.setText("A");
                pinfen1.setText("A");
            }else if (eve==2){
                pinfen.setText("B");
                pinfen1.setText("B");
            }else if (eve==3){
                pinfen.setText("C");
                pinfen1.setText("C");
            }else {
                pinfen.setText("D");
                pinfen1.setText("D");

            }
        }
        // An empty or missing photo uses the bundled default drawable; otherwise the URL is loaded
        // circular with GIF animation ignored.
        String photo = jsonObject2.optString("photo");
        if(photo.equals("")){
            touxiang.setImageResource(R.drawable.moren128);
        }else{
            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
            x.image().bind(touxiang,photo, imageOptions);
        }


        // The second avatar gets the same check and load as the first, with its own options
        // object.
        if(photo.equals("")){
            touxiang1.setImageResource(R.drawable.moren128);
        }else{
            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
            x.image().bind(touxiang1,photo, imageOptions);
        }
    }
    //查询个人考核
    public void getFromServer() {
        // The body is {"clientId": id}, using the id stored in the "config" preferences, or 0 if
        // none was stored.
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = preferences.getInt("id",0);
        try {
            js_request.put("clientId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path is appended to the App.jiekou prefix and sent as JSON content.
        RequestParams params = new RequestParams(App.jiekou+"monthAss/queryAssessInfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // Parse errors are only printed, and the card keeps whatever had been set
                    // before the failure.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures are only logged; both blocks keep their previous content.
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

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        if (getView() != null) {
            getView().setVisibility(menuVisibile ? View.VISIBLE : View.GONE);
        }
    }
}
