/*
 * Builds the personal-center screen: it chooses a layout from the stored companyId, links each row
 * to an activity, and may show a guide-dialog chain or a notice chosen by the "home" argument. It
 * then posts the stored client id to employee/personalCenter and fills the header from the reply.
 * Tapping the kaohe row posts to monthAss/assessInfo, and Analysis picks an assessment screen from
 * the returned flags. The "config" preferences supply id, companyId and isAdmin, and receive the
 * employee name. Views found in onCreateView must exist before Analysis1 runs in the network
 * callback.
 */
package com.example.likun.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.BumenActivity2;
import com.example.likun.myapp.CeshiActivity;
import com.example.likun.myapp.JifenshangchengActivity;
import com.example.likun.myapp.Kaohe2Activity;
import com.example.likun.myapp.KaoheActivity;
import com.example.likun.myapp.Kaohexiang1qingActivity;
import com.example.likun.myapp.Keyongjifen1;
import com.example.likun.myapp.Keyongjifen2;
import com.example.likun.myapp.QiyeguanliActivity;
import com.example.likun.myapp.ShezhiActivity;
import com.example.likun.myapp.Shiyong;
import com.example.likun.myapp.WenjianActivity;
import com.example.likun.myapp.XiangxiziliaoActivity;
import com.example.likun.utils.Quanxian;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Both network callbacks write into the view fields below, so those fields must be assigned in
 * onCreateView before either request returns.
 */
public class GerenFragment extends Fragment {
    private RelativeLayout choujiang;
    private RelativeLayout xiangmuguanli;
    private View view;
    private View view12;
    private RelativeLayout xinxi;
    private RelativeLayout qiyeguanli;
    private RelativeLayout jifen;
    private RelativeLayout kaohe;
    private RelativeLayout shezhi;
    private RelativeLayout xinchou;
    private RelativeLayout wenhao;
    private RelativeLayout wenjian;
    private TextView textView27;
    private TextView gongsi;
    private TextView textView43;
    private TextView textView44;
    private TextView textView45;
    private TextView textView29;
    private List<Quanxian> list3  = null;
    /**
     * Rebuilt on every Analysis1 call; it holds only the single empInfo object from the latest
     * reply.
     */
    private List<JSONObject> list2 = null;
    private ImageView imageView5;
    private Callback.Cancelable cancelable;
    /**
     * Shared between onCreateView, which shows it, and the getFromServer1 callbacks, which dismiss
     * it.
     */
    private ProgressDialog progressDialog;
    private ImageView sex;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This dialog is dismissed in only two places: when personalCenter sends any reply,
        // or 1500 ms after a request error.
        progressDialog = ProgressDialog.show(getActivity(), "", "正在加载中...");
        // getInt falls back to 0 when companyId was never stored, so only a stored 1 selects the
        // layout with the wenjian row. In the other layout the wenjian field stays null.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config",Context.MODE_PRIVATE);
        int companyId = sharedPreferences.getInt("companyId", 0);
        if (companyId ==1){
           // Inflated with no parent and not attached, so the root is returned unattached and the
           // fragment manager attaches it after onCreateView returns.
           view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_geren_fragment1, null, false);
           wenjian= (RelativeLayout) view.findViewById(R.id.wenjian);
            wenjian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WenjianActivity.class);
                    startActivity(intent);

                }
            });

       }else{
           view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_geren_fragment, null, false);
       }
        //背景设为半透明
        view12 = view.findViewById(R.id.view12);
        // Alpha uses a 0–255 scale, so 70 gives roughly 27% opacity. This needs view12 to have a
        // background, or getBackground returns null.
        view12.getBackground().setAlpha(70);
        //个人信息
        xinxi = (RelativeLayout) view.findViewById(R.id.xinxi);
        xinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), XiangxiziliaoActivity.class);
                startActivity(intent);
            }
        });
        // 企业管理
        qiyeguanli = (RelativeLayout) view.findViewById(R.id.qiyeguanli);
        qiyeguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QiyeguanliActivity.class);
                startActivity(intent);
            }
        });
        //可用积分
        jifen = (RelativeLayout) view.findViewById(R.id.jifen);
        jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可用积分
                String name = "config";
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(name,Context.MODE_PRIVATE);
                // Both branches open Keyongjifen2, the assignable points; isAdmin 2 and every other value,
                // including an unset one.
                int isAdmin = sharedPreferences.getInt("isAdmin", 0);
                if (isAdmin==2){
                    Intent intent = new Intent(getActivity(), Keyongjifen2.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), Keyongjifen2.class);
                    startActivity(intent);
                }

            }
        });
        //开考时间设置
        kaohe = (RelativeLayout) view.findViewById(R.id.kaohe);
        kaohe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation does not happen here. The screen opens later from Analysis inside the
                // request callback, so several quick taps send several requests and can open
                // several screens.
                getFromServer();
            }
        });
        //使用帮助
        wenhao = (RelativeLayout) view.findViewById(R.id.wenhao);
        wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Shiyong.class);
                startActivity(intent);
            }
        });
        //设置
        shezhi = (RelativeLayout) view.findViewById(R.id.shezhi);
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShezhiActivity.class);
                startActivity(intent);
            }
        });
        xinchou = (RelativeLayout) view.findViewById(R.id.xinchou);
        xinchou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //项目管理
        xiangmuguanli = (RelativeLayout) view.findViewById(R.id.xiangmuguanli);
        xiangmuguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CeshiActivity.class);
                startActivity(intent);
            }
        });
        //积分抽奖
        choujiang = (RelativeLayout) view.findViewById(R.id.choujiang);
        choujiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JifenshangchengActivity.class);
                startActivity(intent);
            }
        });
        // These views show the layout's defaults until the personalCenter reply reaches Analysis1.
        textView27 = (TextView) view.findViewById(R.id.textView27);
        gongsi = (TextView) view.findViewById(R.id.gongsi);
        textView43 = (TextView) view.findViewById(R.id.textView43);
        textView44 = (TextView) view.findViewById(R.id.textView44);
        textView45 = (TextView) view.findViewById(R.id.textView45);
        textView29= (TextView) view.findViewById(R.id.textView29);
        textView29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This label opens Keyongjifen1, while the jifen row opens Keyongjifen2.
                Intent intent = new Intent(getActivity(), Keyongjifen1.class);
                startActivity(intent);
            }
        });
        imageView5 = (ImageView) view.findViewById(R.id.imageView5);
        sex = (ImageView) view.findViewById(R.id.sex);
        //引导页
        Bundle bundle= getArguments();
        // The fragment must be created with arguments holding "home" as a numeric string. Missing
        // arguments or a missing key throws before any dialog appears. Values other than 1 and 2
        // show no dialog.
        int out = Integer.valueOf(bundle.getString("home"));
        if (out ==1){
            // Starts a chain of five guide dialogs, pop_yindao through pop_yindao4. In each one,
            // next dismisses it and builds the following one, while tiaoguo dismisses it and ends
            // the chain. setCancelable(false) leaves those two buttons as the only way out.
            final AlertDialog dlg = new AlertDialog.Builder(getActivity(),R.style.NoBackGroundDialog).create();
            dlg.show();
            Window window = dlg.getWindow();
            // The content is set after show() because AlertDialog installs its own layout the
            // first time it is shown. A view set earlier would be replaced.
            window.setContentView(R.layout.pop_yindao);
            dlg.setCancelable(false);
            ImageView next = (ImageView) window.findViewById(R.id.next);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each step closes its own dialog before creating the next, so only one guide
                    // dialog is on screen at a time. The nested window, next and tiaoguo names
                    // shadow the outer ones.
                    dlg.dismiss();
                    final AlertDialog dlg1= new AlertDialog.Builder(getActivity(),R.style.NoBackGroundDialog).create();
                    dlg1.show();
                    Window window = dlg1.getWindow();
                    window.setContentView(R.layout.pop_yindao1);
                    dlg1.setCancelable(false);
                    ImageView next = (ImageView) window.findViewById(R.id.next);
                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg1.dismiss();
                            final AlertDialog dlg2 = new AlertDialog.Builder(getActivity(),R.style.NoBackGroundDialog).create();
                            dlg2.show();
                            Window window = dlg2.getWindow();
                            window.setContentView(R.layout.pop_yindao2);
                            dlg2.setCancelable(false);
                            ImageView next = (ImageView) window.findViewById(R.id.next);
                            next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg2.dismiss();
                                    final AlertDialog dlg3 = new AlertDialog.Builder(getActivity(),R.style.NoBackGroundDialog).create();
                                    dlg3.show();
                                    Window window = dlg3.getWindow();
                                    window.setContentView(R.layout.pop_yindao3);
                                    dlg3.setCancelable(false);
                                    ImageView next = (ImageView) window.findViewById(R.id.next);
                                    next.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dlg3.dismiss();
                                            final AlertDialog dlg4 = new AlertDialog.Builder(getActivity(),R.style.NoBackGroundDialog).create();
                                            dlg4.show();
                                            Window window = dlg4.getWindow();
                                            window.setContentView(R.layout.pop_yindao4);
                                            dlg4.setCancelable(false);
                                            ImageView next = (ImageView) window.findViewById(R.id.next);
                                            next.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // This is the last step: next and tiaoguo both just
                                                    // dismiss it, and nothing follows.
                                                    dlg4.dismiss();
                                                }
                                            });
                                            ImageView tiaoguo = (ImageView) window.findViewById(R.id.tiaoguo);
                                            tiaoguo.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dlg4.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    ImageView tiaoguo = (ImageView) window.findViewById(R.id.tiaoguo);
                                    tiaoguo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dlg3.dismiss();
                                        }
                                    });
                                }
                            });
                            ImageView tiaoguo = (ImageView) window.findViewById(R.id.tiaoguo);
                            tiaoguo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg2.dismiss();
                                }
                            });
                        }
                    });
                   ImageView tiaoguo = (ImageView) window.findViewById(R.id.tiaoguo);
                    tiaoguo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg1.dismiss();
                        }
                    });
                }
            });
            ImageView tiaoguo = (ImageView) window.findViewById(R.id.tiaoguo);
            tiaoguo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });

        }else if(out==2){
            // For home 2, the two strings come from the same arguments and are shown as given,
            // with no parsing or date arithmetic.
            String effectiveDate = bundle.getString("effectiveDate");
            String surplusDay = bundle.getString("surplusDay");
            final AlertDialog dlg = new AlertDialog.Builder(getActivity(),R.style.NoBackGroundDialog).create();
            dlg.show();
            dlg.setCancelable(false);
            Window window = dlg.getWindow();
            window.setContentView(R.layout.pop_shengyushijian);
            TextView riqi = (TextView) window.findViewById(R.id.riqi);
            riqi.setText(effectiveDate);
            TextView tianshu = (TextView) window.findViewById(R.id.tianshu);
            tianshu.setText(surplusDay);
            // With the dialog non-cancelable, the zhongjiangx image is the only control that
            // closes it.
            ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
        }
        //请求数据
        getFromServer1();
        return view;
    }

    @Override
    public void onResume() {
        // Nothing reloads here. The profile data is fetched only once, when the view is created.
        super.onResume();

    }

    /**
     * Routes on the isAdmin and isPrincipal pair. (1,0) opens KaoheActivity when isAssessTime is 0
     * and Kaohe2Activity otherwise, with no extras. (0,1) opens BumenActivity2. (0,0) opens
     * Kaohexiang1qingActivity. For example, isAdmin 0 with isPrincipal 1 passes companyId,
     * isPrincipal, orgId, isAssessTime and orgName. Any pair outside 0/1 opens nothing. A reply
     * without an "info" object makes getInfo() null and the first read fails.
     */
    public List<Quanxian> Analysis(String jsonStr)  throws JSONException {
        Gson  gson = new Gson();
        Quanxian quanxian = gson.fromJson(jsonStr, Quanxian.class);
        int isAdmin = quanxian.getInfo().getIsAdmin();
        int isPrincipal = quanxian.getInfo().getIsPrincipal();
        int orgType = quanxian.getInfo().getOrgType();
        String orgName = quanxian.getInfo().getOrgName();
        int companyId = quanxian.getInfo().getCompanyId();
        int orgId = quanxian.getInfo().getOrgId();
        int isAssessTime = quanxian.getInfo().getIsAssessTime();
         if (isAdmin==1&&isPrincipal==0){
             if (isAssessTime==0){
                 //考核中
                 Intent intent = new Intent(getActivity(), KaoheActivity.class);
                 startActivity(intent);
             }else{
                 //考核后
                 Intent intent = new Intent(getActivity(), Kaohe2Activity.class);
                 startActivity(intent);
             }
        }else if(isAdmin==0&&isPrincipal==1){
             //普通部门
             Intent intent = new Intent(getActivity(), BumenActivity2.class);
            // Every numeric value is sent as a String extra, so the receiving activity must read
            // them with getStringExtra.
            intent.putExtra("companyId",String.valueOf(companyId));
            intent.putExtra("isPrincipal",String.valueOf(isPrincipal));
            intent.putExtra("orgId",String.valueOf(orgId));
            intent.putExtra("isAssessTime",String.valueOf(isAssessTime));
            intent.putExtra("orgName",orgName);
             startActivity(intent);
         }else if(isAdmin==0&&isPrincipal==0){
             //全员
             Intent intent = new Intent(getActivity(), Kaohexiang1qingActivity.class);
             startActivity(intent);
         }else if(isAdmin==1&&isPrincipal==1){
             // For admins who are also principals, an isAssessTime of 1 opens BumenActivity2, and
             // 0 opens KaoheActivity with the org details. Any other value opens nothing.
             if (isAssessTime==1){
                 //超管 科室/系部
                 Intent intent = new Intent(getActivity(), BumenActivity2.class);
                 intent.putExtra("companyId",String.valueOf(companyId));
                 intent.putExtra("isPrincipal",String.valueOf(isPrincipal));
                 intent.putExtra("orgId",String.valueOf(orgId));
                 intent.putExtra("isAssessTime",String.valueOf(isAssessTime));
                 intent.putExtra("orgName",orgName);
                 startActivity(intent);
             }else  if(isAssessTime==0){
                 //超管
                 Intent intent = new Intent(getActivity(), KaoheActivity.class);
                 // Unlike the BumenActivity2 branches, this one adds orgType and leaves out
                 // isPrincipal and isAssessTime.
                 intent.putExtra("orgType",String.valueOf(orgType));
                 intent.putExtra("companyId",String.valueOf(companyId));
                 intent.putExtra("orgId",String.valueOf(orgId));
                 intent.putExtra("orgName",orgName);
                 startActivity(intent);
             }

         }
       return list3;

    }

    /**
     * 请求数据
     */
    public void getFromServer() {
        // The body is {"clientId": id}. The id falls back to 0 when none is stored, and that 0 is
        // still sent.
        final JSONObject js_request = new JSONObject();
        String name = "config";
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(name,Context.MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
       // The endpoint is the base address in App.jiekou joined directly to the relative path, so
       // the base must end with a separator.
       RequestParams params = new RequestParams(App.jiekou + "monthAss/assessInfo");
        // Marks the body as JSON, so the string set next is sent as the raw request content, not
        // as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // The callbacks start activities and touch views, so they depend on xUtils delivering them
        // on the main thread.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // The returned list is ignored; Analysis is called only for the activity it
                    // starts.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged: no screen opens and the user sees no message.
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
     * Copies empInfo fields into the header: realName goes to textView27, name to gongsi,
     * finishTask to textView43, integral to textView44 and excRatio to textView45. optString
     * returns "" for a missing key, so absent fields blank their view. Only a missing empInfo
     * throws.
     */
    public List<JSONObject> Analysis1(String jsonStr)  throws JSONException {
        list2 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("empInfo");
        String name1 = orgInfo.optString("realName");
        textView27.setText(name1);
        String name2 = orgInfo.optString("name");
        gongsi.setText(name2);
        String excellent = orgInfo.optString("finishTask");
        textView43.setText(excellent);
        String getIntegral = orgInfo.optString("integral");
        textView44.setText(getIntegral);
        String excRatio = orgInfo.optString("excRatio");
        textView45.setText(excRatio);
        orgInfo.optString("assignable");
        orgInfo.optString("companyId");
        String photo = orgInfo.optString("photo");
        // An empty or missing photo shows the moren128 drawable. Otherwise the image is loaded
        // from the given address, cropped to a circle, with GIF animation ignored.
        if (photo.equals("")){
            imageView5.setImageResource(R.drawable.moren128);
        }else{
            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
            x.image().bind(imageView5,photo,options);
        }
        String se = orgInfo.optString("sex");
        // "0" shows nv and "1" shows nan. Any other value, including a missing one, hides the icon
        // entirely.
        if (se.equals("0")){
            sex.setImageResource(R.drawable.nv);
        }else if (se.equals("1")){
            sex.setImageResource(R.drawable.nan);
        }else{
            sex.setVisibility(View.GONE);
        }
        //将员工的name存入配置
        String name = orgInfo.optString("name");
        // Writes to the same "config" file that supplies id, companyId and isAdmin. commit()
        // writes synchronously, so the name is stored before this method returns.
        SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("config",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("name", name);
        editor.commit();
        // The caller ignores this return value; the list exists only as a holder for the parsed
        // object.
        list2.add(orgInfo);
       return  list2;
    }

    public void getFromServer1() {
        final JSONObject js_request = new JSONObject();
        String name = "config";
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(name,Context.MODE_PRIVATE);
        // Sends the same {"clientId": id} body as getFromServer, with the same 0 fallback.
        int id = sharedPreferences.getInt("id", 0);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
       RequestParams params = new RequestParams(App.jiekou + "employee/personalCenter");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                // The dialog is dismissed on every successful HTTP response, before the body's own
                // code is checked.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // optInt gives 0 when "code" is absent, so such a reply counts as not 200 and
                    // fills nothing.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // The dialog is closed before Analysis1 runs, so a JSONException from a
                        // missing "empInfo" still leaves it closed, with the fields left unfilled.
                        // Any other code, or an unparsable body, also closes the dialog.
                        Analysis1(responseInfo);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",  ex.toString());
                try {

                    // On failure the loading dialog stays up for 1500 ms, then closes. The header
                    // keeps its layout defaults.
                    Runnable runnable = new Runnable(){
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    };
                    // A Handler created with no argument binds to the current thread's Looper, so
                    // this relies on onError running on the main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(runnable, 1500);
                }catch (NullPointerException e){

                }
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
    public void setMenuVisibility(final boolean visible) {
        // Pager adapters call this when the fragment becomes current or not current. The root view
        // is hidden while the page is not current. getView() is null before onCreateView returns,
        // so the check skips that case.
        super.setMenuVisibility(visible);
        if (this.getView() != null)
            this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
