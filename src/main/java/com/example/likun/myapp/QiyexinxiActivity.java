/*
 * Shows a company's details screen and lets some users edit it. Each time the screen resumes, it
 * posts the company and client ids stored in the "config" preferences to company/details. The JSON
 * reply fills the text rows, the phone-hiding toggle and a group of status-dependent rows. Eight
 * rows open XiugaiziliaoActivity1 for editing, but only when the stored isAdmin value is 1 or 2. A
 * toggle click records the requested value in biaoshi and opens a confirmation popup; confirming
 * sets fasong and posts the value to company/update, and any other way of closing the popup lets
 * the dismiss listener flip the toggle back.
 */
package com.example.likun.myapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.likun.App;
import com.example.likun.utils.Book;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds the looked-up views, the current popup and the two flags that the toggle click, the popup
 * buttons, the dismiss listener and the network callbacks share.
 */
public class QiyexinxiActivity extends AppCompatActivity {

    /**
     * Preferences file read only by LoadUserDate; the ids and the isAdmin flag come from a
     * separate file named "config".
     */
    private static final String PREFS_NAME = "Info";
    private TextView text_fanhui;
    /**
     * Eight of these rows open the editor when clicked; shiyong, tianshu, yincang, shangxianrenshu
     * and yukongjianrenshu are shown or hidden together in parseJson according to the company
     * status.
     */
    private RelativeLayout gongsi,ID,zhizhao1,zcdizhi,fading,lianxi,dianhua,eml,you,shiyong,tianshu,yincang,shangxianrenshu,yukongjianrenshu;
    private TextView name,qiye,zhizhao,daibiao,dizhi,lianxidizhi,phone,youxiang,youbian,shengyu,qixian,tishi,renshu,yurenshu;
    private ToggleButton tag;
    private PopupWindow popWin;
    /**
     * The hiddenPhone value the user is asking for: 1 when a click leaves the toggle checked, 0
     * when it leaves it unchecked. It picks the popup wording, is sent by getFromServer1, and
     * tells the dismiss and error handlers which state to revert to.
     */
    private int biaoshi=0;
    /**
     * True only from a confirm press until the next initPopuptWindow1 call; while it is true the
     * dismiss listener leaves the toggle alone.
     */
    private boolean fasong=false;
    /**
     * Shown and hidden along with the status rows in parseJson; inside the toggle listener, the
     * parameter named view hides this field.
     */
    private View view,view1;

    /**
     * Only sets up the views and listeners; the company data is loaded in onResume, which runs
     * after onCreate on every start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiyexinxi);

        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QiyexinxiActivity.this.onBackPressed();
                finish();
            }
        });
        // Both calls must follow setContentView, because every listener they install reads fields
        // these methods assign.
        inview();
        inview2();
        x.view().inject(this);
    }

    @Override
    protected void onResume() {
        // Fetching here instead of in onCreate means the values are requested again whenever the
        // screen comes back to the foreground, including on return from XiugaiziliaoActivity1.
        super.onResume();
        //请求服务器获得企业信息
        getFromServer();
    }

    /**
     * Wires eight rows to one guard. isAdmin is read from the "config" preferences at click time,
     * so a change stored there takes effect on the next click; a missing key reads as 0 and is
     * refused. Allowed users reach XiugaiziliaoActivity1 with name1 set to the row's current text,
     * text set to its label, and tag set to the row index as a string, from "0" for the name row
     * up to "7" for the row labelled 邮编.
     */
    private void inview2() {
        gongsi= (RelativeLayout) findViewById(R.id.gongsi);
        gongsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                int isAdmin=sp.getInt("isAdmin",0);
                // Example: isAdmin 2 opens the editor; isAdmin 0 or 3 shows the refusal dialog
                // instead.
                if (isAdmin==1||isAdmin==2){
                    Intent intent=new Intent(QiyexinxiActivity.this,XiugaiziliaoActivity1.class);
                    intent.putExtra("name1",name.getText().toString());
                    intent.putExtra("text","公司名称");
                    // The index travels as a String extra, not an int, so on the receiving side an
                    // int lookup for this key would not find it.
                    intent.putExtra("tag",String.valueOf(0));
                    startActivity(intent);
                }else {
                    new AlertDialog.Builder(QiyexinxiActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("对不起,你不是公司管理员,无操作权限！")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });
        ID= (RelativeLayout) findViewById(R.id.ID);
        zhizhao1= (RelativeLayout) findViewById(R.id.zhizhao1);
        zhizhao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                int isAdmin=sp.getInt("isAdmin",0);
                if (isAdmin==1||isAdmin==2){
                    Intent intent=new Intent(QiyexinxiActivity.this,XiugaiziliaoActivity1.class);
                    intent.putExtra("name1",zhizhao.getText().toString());
                    intent.putExtra("text","营业执照");
                    intent.putExtra("tag",String.valueOf(1));
                    startActivity(intent);
                }else {
                    new AlertDialog.Builder(QiyexinxiActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("对不起,你不是公司管理员,无操作权限！")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }

            }
        });
        // Each row repeats the same pattern and differs only in the source TextView, the label and
        // the index, so a change to one row must keep those three matching.
        zcdizhi= (RelativeLayout) findViewById(R.id.zcdizhi);
        zcdizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                int isAdmin=sp.getInt("isAdmin",0);
                if (isAdmin==1||isAdmin==2){
                    Intent intent=new Intent(QiyexinxiActivity.this,XiugaiziliaoActivity1.class);
                    intent.putExtra("name1",dizhi.getText().toString());
                    intent.putExtra("text","注册地址");
                    intent.putExtra("tag",String.valueOf(2));
                    startActivity(intent);
                }else {
                    new AlertDialog.Builder(QiyexinxiActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("对不起,你不是公司管理员,无操作权限！")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }

            }
        });
        fading= (RelativeLayout) findViewById(R.id.fading);
        fading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                int isAdmin=sp.getInt("isAdmin",0);
                if (isAdmin==1||isAdmin==2){
                    Intent intent=new Intent(QiyexinxiActivity.this,XiugaiziliaoActivity1.class);
                    intent.putExtra("name1",daibiao.getText().toString());
                    intent.putExtra("text","法定代表人");
                    intent.putExtra("tag",String.valueOf(3));
                    startActivity(intent);
                }else {
                    new AlertDialog.Builder(QiyexinxiActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("对不起,你不是公司管理员,无操作权限！")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });
        lianxi= (RelativeLayout) findViewById(R.id.lianxi);
        lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                int isAdmin=sp.getInt("isAdmin",0);
                if (isAdmin==1||isAdmin==2){
                    Intent intent=new Intent(QiyexinxiActivity.this,XiugaiziliaoActivity1.class);
                    intent.putExtra("name1",lianxidizhi.getText().toString());
                    intent.putExtra("text","联系地址");
                    intent.putExtra("tag",String.valueOf(4));
                    startActivity(intent);
                }else {
                    new AlertDialog.Builder(QiyexinxiActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("对不起,你不是公司管理员,无操作权限！")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });
        dianhua= (RelativeLayout) findViewById(R.id.dianhua);
        dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                int isAdmin=sp.getInt("isAdmin",0);
                if (isAdmin==1||isAdmin==2){
                    Intent intent=new Intent(QiyexinxiActivity.this,XiugaiziliaoActivity1.class);
                    intent.putExtra("name1",phone.getText().toString());
                    intent.putExtra("text","联系电话");
                    intent.putExtra("tag",String.valueOf(5));
                    startActivity(intent);
                }else {
                    new AlertDialog.Builder(QiyexinxiActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("对不起,你不是公司管理员,无操作权限！")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });
        eml= (RelativeLayout) findViewById(R.id.eml);
        eml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                int isAdmin=sp.getInt("isAdmin",0);
                if (isAdmin==1||isAdmin==2){
                    Intent intent=new Intent(QiyexinxiActivity.this,XiugaiziliaoActivity1.class);
                    intent.putExtra("name1",youxiang.getText().toString());
                    intent.putExtra("text","邮箱");
                    intent.putExtra("tag",String.valueOf(6));
                    startActivity(intent);
                }else {
                    new AlertDialog.Builder(QiyexinxiActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("对不起,你不是公司管理员,无操作权限！")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });
        you= (RelativeLayout) findViewById(R.id.you);
        you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                int isAdmin=sp.getInt("isAdmin",0);
                if (isAdmin==1||isAdmin==2){
                    Intent intent=new Intent(QiyexinxiActivity.this,XiugaiziliaoActivity1.class);
                    intent.putExtra("name1",youbian.getText().toString());
                    intent.putExtra("text","邮编");
                    intent.putExtra("tag",String.valueOf(7));
                    startActivity(intent);
                }else {
                    new AlertDialog.Builder(QiyexinxiActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("对不起,你不是公司管理员,无操作权限！")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });
    }

    /**
     * Binds the TextViews that parseJson fills, plus the status-dependent layouts, and then wires
     * the phone-hiding toggle.
     */
    private void inview() {
        name= (TextView) findViewById(R.id.name);
        qiye= (TextView) findViewById(R.id.qiye);
        zhizhao= (TextView) findViewById(R.id.zhizhao);
        dizhi= (TextView) findViewById(R.id.dizhi);
        daibiao= (TextView) findViewById(R.id.daibiao);
        lianxidizhi= (TextView) findViewById(R.id.lianxidizhi);
        phone= (TextView) findViewById(R.id.phone);
        youxiang= (TextView) findViewById(R.id.youxiang);
        youbian= (TextView) findViewById(R.id.youbian);
        shengyu= (TextView) findViewById(R.id.shengyu);
        qixian= (TextView) findViewById(R.id.qixian);
        tishi= (TextView) findViewById(R.id.tishi);
        renshu= (TextView) findViewById(R.id.renshu);
        yurenshu= (TextView) findViewById(R.id.yurenshu);

        shiyong= (RelativeLayout) findViewById(R.id.shiyong);
        tianshu= (RelativeLayout) findViewById(R.id.tianshu);
        yincang= (RelativeLayout) findViewById(R.id.yincang);
        shangxianrenshu= (RelativeLayout) findViewById(R.id.shangxianrenshu);
        yukongjianrenshu= (RelativeLayout) findViewById(R.id.yukongjianrenshu);
        view=findViewById(R.id.view);
        view1=findViewById(R.id.view2);

        tag= (ToggleButton) findViewById(R.id.tag1);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the ToggleButton has already changed its checked
                // state, so isChecked gives the state the user wants: checked means hide the
                // phones (biaoshi 1), unchecked means show them (biaoshi 0).
                if (tag.isChecked()==true){
                    biaoshi=1;
                    // The image is set by hand wherever the checked state changes, always on for
                    // checked and off for unchecked, so state and image stay paired.
                    tag.setButtonDrawable(R.drawable.on);
                    //隐藏员工手机号码
                    initPopuptWindow1();
                    // initPopuptWindow1 builds a fresh popWin on every click, and it must run
                    // before this call; the clicked view only supplies the window the popup is
                    // attached to.
                    popWin.showAtLocation(view, Gravity.CENTER_VERTICAL,0,0);
                }else {
                    biaoshi=0;
                    tag.setButtonDrawable(R.drawable.off);
                    //显示员工手机号码
                    initPopuptWindow1();
                    popWin.showAtLocation(view, Gravity.CENTER_VERTICAL,0,0);
                }
            }
        });
    }

    /**
     * Dims the whole activity window while a popup is open. initPopuptWindow1 sets 0.6, and the
     * dismiss listener restores 1, so the screen brightens again whatever path closes the popup.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Set on each new popup; it runs whenever that popup is dismissed, whether by the confirm
     * button, the cancel button or any other route.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            // Example: the user checks the toggle (biaoshi 1) and then presses cancel. fasong is
            // still false, so setChecked(1==0) unchecks the toggle and shows the off image,
            // undoing the click. After a confirm, fasong is true and nothing is reverted.
            if (!fasong){
                tag.setChecked(biaoshi==0);
                tag.setButtonDrawable(biaoshi==0?R.drawable.on:R.drawable.off);
            }
        }

    }
    /*
	 * 确认隐藏或公开员工手机号码的PopupWindow
	 */protected void initPopuptWindow1()
    {

        // Reset here so a confirm from an earlier popup cannot stop this popup's listener from
        // reverting.
        fasong=false;
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupWindow_view = inflater.inflate(R.layout.pop_queding1,null, false);

        // The popup spans the full width and is as tall as its content; the last argument makes it
        // focusable, so it takes key input away from the activity while it is open.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        //设置背景灰色
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao= (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the cancel path the toggle is first unchecked, then dismiss runs the
                // listener, which with fasong false sets the toggle from biaoshi. getFromServer
                // then replaces both with the server's hiddenPhone once its reply arrives.
                tag.setChecked(false);
                tag.setButtonDrawable(R.drawable.off);
                popWin.dismiss();
                getFromServer();
            }
        });
        TextView yuju= (TextView) popupWindow_view.findViewById(R.id.yuju);
        // biaoshi 0 asks the user to confirm that phone numbers will stop being hidden; biaoshi 1
        // asks the user to confirm hiding them.
        if (biaoshi==0) {
            yuju.setText("确认取消隐藏企业所有员工手机号码吗(取消后员工手机号码对企业成员公开)？");
        }else {
            yuju.setText("确认隐藏企业所有员工手机号码吗(隐藏后员工手机号码仅管理可见)？");
        }
        Button queding= (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送更新数据到服务器端 getFromServer1
                if (biaoshi==0){
                    tag.setChecked(false);
                    tag.setButtonDrawable(R.drawable.off);
                }else {
                    tag.setChecked(true);
                    tag.setButtonDrawable(R.drawable.on);
                }
                // The update is posted before the popup closes, and the toggle already shows the
                // new state. A reply is only logged, so the server's value is shown again only on
                // the next getFromServer; a failed request puts the toggle back.
                fasong=true;
                getFromServer1();
                popWin.dismiss();
            }
        });
    }
    /**
     * Posts {"id": companyId, "clientId": id} as a JSON body. Both values come from the "config"
     * preferences and fall back to 0 when absent. The reply is handled asynchronously, so the
     * views change only when it arrives.
     */
    public void getFromServer(){
        JSONObject js_request =new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("id",companyId);
            js_request.put("clientId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path is appended straight to App.jiekou, with no separator added here.
        RequestParams params = new RequestParams(App.jiekou+"company/details");//路径
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("xinxi",result.toString());
                parseJson(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged, so the views keep whatever they showed before.
                Log.i("shibai",ex.toString());
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
            // Reads the reply twice. Gson maps it onto Book for the toggle and nine text rows,
            // then org.json reads the company object again for the fields that are used as raw
            // strings.
            private void parseJson(String strResult) {
                Gson gson=new Gson();
                Book book=gson.fromJson(strResult, Book.class);
                book.getCompany().getId();
                int hiddenPhone=book.getCompany().getHiddenPhone();
                // Only 0 counts as "not hidden"; any other value, such as 1, shows the toggle
                // checked with the on image.
                if (hiddenPhone==0){
                    tag.setButtonDrawable(R.drawable.off);
                    tag.setChecked(false);
                }else {
                    tag.setButtonDrawable(R.drawable.on);
                    tag.setChecked(true);
                }
                name.setText(book.getCompany().getName());
                qiye.setText(book.getCompany().getCompanyId());
                zhizhao.setText(book.getCompany().getBusinessLicense());
                dizhi.setText(book.getCompany().getAddress());
                daibiao.setText(book.getCompany().getCorporate());
                lianxidizhi.setText(book.getCompany().getContactAddress());
                phone.setText(book.getCompany().getTel());
                youxiang.setText(book.getCompany().getEmail());
                youbian.setText(book.getCompany().getZip());
                // A JSONException in this block is printed and stops the remaining updates, but
                // the toggle and text rows set above keep their new values.
                try {
                    JSONObject jsonObject=new JSONObject(strResult);
                    JSONObject jsonobject=jsonObject.getJSONObject("company");
                    // optInt yields 0 when status is missing or not a number, so such a reply
                    // shows the eight views as if status were 0. Any other value hides them with
                    // GONE, which also removes the space they take in the layout.
                    int status=jsonobject.optInt("status");
                    if (status==0){
                        shiyong.setVisibility(View.VISIBLE);
                        tianshu.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                        tishi.setVisibility(View.VISIBLE);
                        yincang.setVisibility(View.VISIBLE);
                        shangxianrenshu.setVisibility(View.VISIBLE);
                        yukongjianrenshu.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                    }else {
                        shiyong.setVisibility(View.GONE);
                        tianshu.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        tishi.setVisibility(View.GONE);
                        yincang.setVisibility(View.GONE);
                        shangxianrenshu.setVisibility(View.GONE);
                        yukongjianrenshu.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                    }
                    // optString returns an empty string for a missing key, so no field here throws
                    // because a key is absent.
                    String createDate=jsonobject.optString("createDate");
                    String effectiveDate=jsonobject.optString("effectiveDate");
                    String surplusDay=jsonobject.optString("surplusDay");
                    String empLimit=jsonobject.optString("empLimit");
                    String empCount=jsonobject.optString("empCount");
                    // The two dates are joined with a tilde; if both are missing, the row shows
                    // only "~".
                    qixian.setText(createDate+"~"+effectiveDate);
                    shengyu.setText(surplusDay);
                    // The 人 suffix is added unless the text is exactly 无限制, so "50" shows as
                    // "50人". empCount is tested against ∞ instead, and a missing value shows as
                    // just "人".
                    if (empLimit.equals("无限制")){
                        renshu.setText(empLimit);
                    }else {
                        renshu.setText(empLimit+"人");
                    }
                    if (empCount.equals("∞")){
                        yurenshu.setText(empCount);
                    }else {
                        yurenshu.setText(empCount+"人");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same id and clientId as getFromServer plus hiddenPhone, read from biaoshi when the
     * call is made. Example: after confirming a hide, the body is
     * {"id":companyId,"clientId":id,"hiddenPhone":1}.
     */
    public void getFromServer1(){
        JSONObject js_request =new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        int companyId=sharedPreferences.getInt("companyId",0);
        try {
            js_request.put("id",companyId);
            js_request.put("clientId",id);
            js_request.put("hiddenPhone",biaoshi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"company/update");//路径
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // onSuccess only logs; onError also puts the toggle back to its previous state.
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("xinxi",result.toString());
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai",ex.toString());
                // biaoshi is read when the error arrives, not when the request was sent, so if the
                // user toggled again in the meantime the revert follows the newer choice. Example:
                // biaoshi 1 gives setChecked(false) and the off image.
                tag.setChecked(biaoshi==0);
                tag.setButtonDrawable(biaoshi==0?R.drawable.on:R.drawable.off);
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
     * Fills the nine text rows from the "Info" preferences instead of the server. It does this
     * only when isSave is true and at least one of the name or qiye entries is non-empty;
     * otherwise it leaves the views alone.
     */
    private void LoadUserDate() {
        //使用getSharedPreferences（）获得SharedPreferences对象
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        //判断其isSave是否为true如果为true获取对应的值
        if (sp.getBoolean("isSave", false)) {
            String username = sp.getString("name", "");
            String userpassword = sp.getString("qiye", "");
            String zhizhao1 = sp.getString("zhizhao", "");
            String dizhi1 = sp.getString("dizhi", "");
            String daibiao1 = sp.getString("daibiao", "");
            String lianxidizhi1=sp.getString("lianxidizhi","");
            String phone1=sp.getString("phone", "");
            String youxiang1=sp.getString("youxiang", "");
            // Missing keys read as empty strings, so once the check below passes, any row with no
            // saved value is cleared rather than left as it was.
            String youbian1=sp.getString("youbian", "");

            //“name”或“qiye”不为空时设置界面值
            if (!"".equals(username) || !"".equals(userpassword)) {
                name.setText(username);
                qiye.setText(userpassword);
                zhizhao.setText(zhizhao1);
                dizhi.setText(dizhi1);
                daibiao.setText(daibiao1);
                lianxidizhi.setText(lianxidizhi1);
                phone.setText(phone1);
                youxiang.setText(youxiang1);
                youbian.setText(youbian1);
            }
        }
    }
}
