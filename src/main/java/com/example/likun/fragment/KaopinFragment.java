/*
 * Shows the signed-in user's monthly assessment card, plus a set of entry rows whose visibility
 * depends on role flags sent by the server. On each resume, getFromServer posts the stored client
 * id and passes the reply to Analysis. Analysis hides or shows the rows, fills in name, period,
 * grade and avatar, and stores isPrincipal, orgId, orgName and isAssessTime in fields.
 * chaxunkaohe1 later reads the stored isPrincipal and orgId, so they hold whatever the latest
 * parsed reply gave, or 0 before any reply. The radio group swaps the activity's content container
 * between a ranking fragment and a fresh instance of this class.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.BumenActivity2;
import com.example.likun.myapp.Kaohe2Activity;
import com.example.likun.myapp.KaoheActivity;
import com.example.likun.myapp.KaohedefenActivity;
import com.example.likun.myapp.ZipinActivity;
import com.example.likun.utils.Quanxian;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class KaopinFragment extends Fragment {

    private TextView name,nian,pinfen,zanwu;
    private TextView shijian;
    /**
     * Grade code from the latest reply: 1, 2 and 3 show as A, B and C, and any other value shows
     * as D.
     */
    private int eve;
    private RadioGroup radioGroup;
    private RelativeLayout wode,bumen,guanliyuan,qiye,ziping;
    private FragmentManager manager;
    private FragmentTransaction tran;
    private ImageView touxiang;
    private ProgressDialog progressDialog;
    private List<Quanxian> list3 = null;
    /**
     * Written by Analysis from the info object and read by chaxunkaohe1 when it builds its intent;
     * both stay 0 until a reply has been parsed.
     */
    private int isPrincipal,orgId;
    private String orgName;
    /**
     * Written by Analysis; chaxunkaohe and chaxunkaohe1 each read a fresh isAssessTime from their
     * own reply rather than this field.
     */
    private int isAssessTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root gets no layout params from a container; the
        // view is returned as the fragment's root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_kaopin_fragment, null, false);
        radioGroup=(RadioGroup) view.findViewById(R.id.radiogroup);

        // The activity's fragment manager is used, so replace calls below act on the activity's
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
                        // The ranking fragment gets its tag argument as the string "0", not as an
                        // int.
                        PaihangFragment paihangFragment=new PaihangFragment();
                        Bundle bundle=new Bundle();
                        bundle.putString("tag",String.valueOf(0));
                        paihangFragment.setArguments(bundle);
                        tran.replace(R.id.content,paihangFragment);
                        tran.commit();
                        break;
                    case R.id.mubiao:
                        // A brand-new instance replaces the container, so its view is rebuilt and
                        // onResume fetches again. Calling check with the id that is already
                        // checked returns without firing this listener a second time.
                        tran.replace(R.id.content,new KaopinFragment());
                        radioGroup.check(R.id.mubiao);
                        tran.commit();
                        break;
                }
            }
        });
        shijian = (TextView) view.findViewById(R.id.shijian);
        zanwu = (TextView) view.findViewById(R.id.zanwu);
        name = (TextView) view.findViewById(R.id.name);
        nian = (TextView) view.findViewById(R.id.nian);
        pinfen = (TextView) view.findViewById(R.id.pinfen);
        touxiang = (ImageView) view.findViewById(R.id.touxiang);
        wode = (RelativeLayout) view.findViewById(R.id.wode);
        bumen = (RelativeLayout) view.findViewById(R.id.bumenyuangong);
        guanliyuan = (RelativeLayout) view.findViewById(R.id.guanliyuan);
        qiye = (RelativeLayout) view.findViewById(R.id.qiye);
        ziping = (RelativeLayout) view.findViewById(R.id.ziping);

        wode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is stored as an int under "id" in the "config" preferences, read
                // with a default of 0, and passed on as a String extra.
                Intent intent = new Intent(getActivity(), KaohedefenActivity.class);
                SharedPreferences preferences = getActivity().getSharedPreferences("config",
                        Context.MODE_PRIVATE);
                intent.putExtra("id", String.valueOf(preferences.getInt("id",
                        0)));
                startActivity(intent);
            }
        });
        bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The department row asks the server before opening its screen; see chaxunkaohe1.
                chaxunkaohe1();
            }
        });
        guanliyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The admin row asks the server first and picks a screen from the reply; see
                // chaxunkaohe.
                chaxunkaohe();
            }
        });
        qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the company screen at once with isAssessTime fixed to "0", with no server
                // query, unlike the admin row.
                Intent intent = new Intent(getActivity(), KaoheActivity.class);
                intent.putExtra("isAssessTime", String.valueOf(0));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so coming back from any screen launched here refreshes
        // the card and the role-based rows.
        getFromServer();
    }

    /**
     * Parses the same body twice. Gson maps it onto Quanxian to get the role flags, then org.json
     * reads info.selfEvaTime and info.myAssess to fill the card. It returns the list3 field on
     * both paths.
     */
    public List<Quanxian> Analysis(String jsonStr) throws JSONException {

        Gson gson = new Gson();
        Quanxian quanxian=gson.fromJson(jsonStr,Quanxian.class);
        // A body that maps to null, or that has no info, returns early and leaves every row as the
        // layout or an earlier reply left it.
        if (quanxian == null || quanxian.getInfo() == null) {
            return list3;
        }
        int isAdmin=quanxian.getInfo().getIsAdmin();
        isPrincipal=quanxian.getInfo().getIsPrincipal();
        quanxian.getInfo().getOrgType();
        orgName=quanxian.getInfo().getOrgName();
        quanxian.getInfo().getCompanyId();
        orgId=quanxian.getInfo().getOrgId();
        isAssessTime=quanxian.getInfo().getIsAssessTime();

        // isAdmin/isPrincipal 1/0 hides only the department row. 0/1 hides the admin and company
        // rows. 0/0 hides all three. 1/1 shows all four. Only the 1/1 branch sets rows back to
        // VISIBLE, and flag values outside 0 and 1 match no branch.
        if (isAdmin==1&&isPrincipal==0) {
            bumen.setVisibility(View.GONE);
        }else if(isAdmin==0&&isPrincipal==1){
            guanliyuan.setVisibility(View.GONE);
            qiye.setVisibility(View.GONE);
        }else if(isAdmin==0&&isPrincipal==0){ //普通人
            bumen.setVisibility(View.GONE);
            guanliyuan.setVisibility(View.GONE);
            qiye.setVisibility(View.GONE);
        }
        else if(isAdmin==1&&isPrincipal==1){//管理员 bumenzhang
            wode.setVisibility(View.VISIBLE);
            bumen.setVisibility(View.VISIBLE);
            guanliyuan.setVisibility(View.VISIBLE);
            qiye.setVisibility(View.VISIBLE);
        }
        // getJSONObject throws JSONException here if the body has no "info" object. By then the
        // role rows above have already been updated.
        JSONObject json = new JSONObject(jsonStr);
        JSONObject jsonObject1 = json.getJSONObject("info");
        // optInt gives 0 when selfEvaTime is missing, which hides the self-evaluation row. Values
        // 1 and 2 show the row and pass that same number as the "out" extra. Any other value
        // leaves the row unchanged.
        int selfEvaTime = jsonObject1.optInt("selfEvaTime");
        if (selfEvaTime==0){
            ziping.setVisibility(View.GONE);
        }else if(selfEvaTime==1){
            ziping.setVisibility(View.VISIBLE);
            ziping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ZipinActivity.class);
                    intent.putExtra("out", String.valueOf(1));
                    startActivity(intent);
                }
            });
        }else if(selfEvaTime==2){
            ziping.setVisibility(View.VISIBLE);
            ziping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ZipinActivity.class);
                    intent.putExtra("out", String.valueOf(2));
                    startActivity(intent);
                }
            });
        }

        // If myAssess is missing, JSONException ends parsing here, after the role rows and the
        // self-evaluation row have been set.
        JSONObject jsonObject2 = jsonObject1.getJSONObject("myAssess");
        String realName = jsonObject2.optString("realName");
        name.setText(realName);

        // An id of 0, including a missing id, means there is no assessment. The placeholder shows,
        // and period and grade are hidden but keep their space because INVISIBLE is used rather
        // than GONE.
        int id = jsonObject2.optInt("id");
        if(id==0){
            zanwu.setVisibility(View.VISIBLE);
            nian.setVisibility(View.INVISIBLE);
            pinfen.setVisibility(View.INVISIBLE);
            shijian.setVisibility(View.INVISIBLE);
        }else{
            zanwu.setVisibility(View.GONE);
            nian.setVisibility(View.VISIBLE);
            pinfen.setVisibility(View.VISIBLE);

            shijian.setVisibility(View.VISIBLE);
            String beginDate = jsonObject2.optString("beginDate");
            String endDate = jsonObject2.optString("endDate");
            // optString turns a missing date into an empty string, so the label still shows the
            // separator, with nothing on the missing side.
            shijian.setText(beginDate+"至"+endDate);
            // For example, evaluate 2 gives B. A missing evaluate reads as 0 and falls through to
            // D.
            eve = jsonObject2.optInt("evaluate");
            if (eve==1){
                pinfen.setText("A");
            }else if (eve==2){
                pinfen.setText("B");
            }else if (eve==3){
                pinfen.setText("C");
            }else {
                pinfen.setText("D");
            }
        }
        String photo = jsonObject2.optString("photo");
        // An empty or missing photo uses the bundled default drawable. Otherwise the URL is loaded
        // as a circular image with GIF animation ignored.
        if(photo.equals("")){
            touxiang.setImageResource(R.drawable.moren128);
        }else{
            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
            x.image().bind(touxiang,photo, imageOptions);
        }
        return list3;
    }
    //查询个人考核
    public void getFromServer() {
        // The body is {"clientId": id}, using the id from the "config" preferences; 0 is sent when
        // none was stored.
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        int id = preferences.getInt("id",0);
        try {
            js_request.put("clientId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path is appended to the App.jiekou prefix, and the body is sent as JSON
        // content.
        RequestParams params = new RequestParams(App.jiekou+"monthAss/queryAssessInfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // A parse error is only printed; views already changed before the failing
                    // field keep their new state.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures are only logged, and the screen keeps its previous content.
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
    /*
* 全体查询
* */
    public void chaxunkaohe() {
        // Posts {"companyId": companyId} to queryAssessment. If the reply's isAssessTime is 0 (or
        // missing), it opens KaoheActivity; otherwise it opens Kaohe2Activity. Either way the flag
        // goes along as a String extra.
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = preferences.getInt("companyId", 0);
        try {
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"monthAss/queryAssessment");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    int isAssessTime = json.optInt("isAssessTime");
                    // The fragment may have been detached while the request was running; with no
                    // activity no intent can be built, so the reply is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    if (isAssessTime == 0) {
                        Intent intent = new Intent(getActivity(), KaoheActivity.class);
                        intent.putExtra("isAssessTime", String.valueOf(isAssessTime));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), Kaohe2Activity.class);
                        intent.putExtra("isAssessTime", String.valueOf(isAssessTime));
                        startActivity(intent);
                    }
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
     * Sends the same request as chaxunkaohe but always opens BumenActivity2. It passes the fresh
     * isAssessTime, the isPrincipal and orgId stored by the last Analysis, and a fixed label as
     * orgName instead of the stored orgName field.
     */
    public void chaxunkaohe1() {
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = preferences.getInt("companyId", 0);
        try {
            js_request.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"monthAss/queryAssessment");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    int isAssessTime = json.optInt("isAssessTime");
                    Intent intent = new Intent(getActivity(), BumenActivity2.class);
                    intent.putExtra("isPrincipal", String.valueOf(isPrincipal));
                    intent.putExtra("orgId", String.valueOf(orgId));
                    intent.putExtra("isAssessTime", String.valueOf(isAssessTime));
                    intent.putExtra("orgName", "团队成员");
                    startActivity(intent);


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

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        if (getView() != null) {
            getView().setVisibility(menuVisibile ? View.VISIBLE : View.GONE);
        }
    }
}
