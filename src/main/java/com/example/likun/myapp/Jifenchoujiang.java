/*
 * Runs a points lottery with three draw games shown as pages of a ViewPager: a spinning wheel on
 * page 0 (biaoshi 0), the baifenbai grid on page 1 (biaoshi 2) and the xingyun grid on page 2
 * (biaoshi 1). kuaile() posts the user and company ids from the "config" preferences to
 * lottery/home, and Analysis fills the current page's prize images, points labels and winners
 * list, then decides whether that page's draw button may start a draw. Each draw button posts to
 * its own endpoint. The reply picks either the wheel's final angle (Analysis2) or the cell where a
 * CountDownTimer sweep stops (Analysis1 with TimeCount, Analysis3 with TimeCount1). The result
 * dialog then confirms the prize, opens an address screen, or collects a phone number that
 * tijiao() posts, and closing it calls kuaile() again so the points follow each draw. Separately,
 * a Handler loop scrolls the current winners list every three seconds until onDestroy removes it.
 */
package com.example.likun.myapp;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.example.likun.App;
import com.example.likun.View.Myimageview;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds the views of all three pages at once, because getData inflates them together and keeps
 * them for the activity's life. The shared methods kuaile, Analysis, tijiao and the scroll
 * runnables act on whichever page biaoshi names. Each grid game has its own parallel set of timer
 * fields and result fields (plain names for xingyun, names ending in 1 for baifenbai). The wheel
 * keeps its result in recordId2 and jiangpin.
 */
public class Jifenchoujiang extends AutoLayoutActivity {
    private LinearLayout bg;
    private LinearLayout bg1;
    private LinearLayout bg2;
    private TextView fanhui;
    private Button jifen;
    private Button cishu;
    private Button wodejifen;
    private Button wodejifen1;
    private RelativeLayout zhongjiangjilu;
    private RelativeLayout zhongjiangjilu1;
    private RelativeLayout zhongjiangjilu2;
    private  ImageView jiugonggechoujiang;
    private  ImageView choujiang;
    private ImageView baifenbaichoujiang;
    private  ViewPager mPager;//页卡内容
    private List<View> viewList;//view数组
    private  RadioGroup mGroup;
    private PopupWindow popWin;
    private ImageButton gengduo;
    private RadioButton kuaile;
    private  RadioButton xingyun;
    private RadioButton baifenbai;
    private View view1,view2,view3;
    private Animation anim;                         //视图动画
    private RadioGroup radioGroup;
    /**
     * Game type sent as "type" to lottery/home and read by Analysis, tijiao and the scroll
     * runnables to pick a page. It is 0 for the wheel, 1 for the xingyun grid and 2 for the
     * baifenbai grid, and only the mGroup listener changes it. It starts at 0, the game of the
     * first page shown.
     */
    private int biaoshi=0;
    /**
     * Rebuilt by every Analysis call and returned from it. It only ever holds the single "home"
     * object of the latest reply.
     */
    private List<JSONObject> list2 = null;
    private  AlertDialog dlg1;
    private ProgressDialog progressDialog;
    private EditText shouji;
    /**
     * Winner records of the latest lottery/home reply. Analysis makes a new list per reply and
     * hands it to the current page's adapter with setdata, which keeps the reference.
     */
    private List<JSONObject> list1 = null;
    private List<JSONObject> list3 = null;
    /**
     * Result of the latest baifenbai draw, filled by Analysis3: isAddress1, code1, recordId1,
     * phone1, value1 and name2. The TimeCount1 dialog reads them after the sweep ends, and tijiao
     * reads recordId1 while biaoshi is 2.
     */
    private int isAddress1;
    private int code1;
    /**
     * Record id of the latest wheel draw, set by Analysis2. The wheel's claim buttons pass it to
     * the address screens, and tijiao sends it when biaoshi is neither 1 nor 2.
     */
    private int recordId2;
    private String name;
    /**
     * Prize name of the latest wheel draw. The wheel's result dialogs read it when the final
     * animation ends, well after Analysis2 has returned, so it has to live in a field.
     */
    private String jiangpin;
    private String phone1;
    private int recordId1;
    private String name2;
    private int value1;
    private ImageView baifenbaiimage;
    private RelativeLayout plus;
    private RelativeLayout ticketred30;
    private RelativeLayout tick30;
    private RelativeLayout watch;
    private RelativeLayout ticket50;
    private RelativeLayout ticket100;
    private RelativeLayout ticket80;
    private RelativeLayout integral100;
    private RelativeLayout kuailezhuan;
    private ImageView kuaileimage;
    private RelativeLayout plus1;
    private RelativeLayout ticketred31;
    private RelativeLayout tick31;
    private RelativeLayout watch1;
    private RelativeLayout ticket51;
    private RelativeLayout ticket101;
    private RelativeLayout ticket81;
    private RelativeLayout integral101;
    /**
     * Cells of the xingyun grid in sweep order. TimeCount lights views.get(0) through views.get(7)
     * in turn, and lunckyPosition indexes this list. The order of the add calls in getData
     * therefore decides which cell a server code stops on.
     */
    private List<RelativeLayout> views = new LinkedList<>();
    /**
     * Cells of the baifenbai grid in sweep order, used by TimeCount1 the same way views is used by
     * TimeCount, with lunckyPosition1 as the stop index.
     */
    private List<RelativeLayout> views1 = new LinkedList<>();
    /**
     * Tick interval in ms of the current xingyun lap. A lap lasts timeC * 9 ms. A click resets it
     * to 100, and TimeCount.onFinish adds 200 for each of the last slow laps, so it ends a draw at
     * 500.
     */
    private int timeC = 100;
    /**
     * Per grid: lightPosition is the next cell to light in the current lap, runCount the laps
     * still to start before the final one, and lunckyPosition the cell the final lap stops on. The
     * fields ending in 1 serve the baifenbai grid. The starting runCount of 10 never drives a lap,
     * because each click sets it to 5 first. lunckyPosition starts at 4 only so the first click
     * has a cell to clear.
     */
    private int lightPosition = 0,runCount = 10, lunckyPosition = 4,timeC1=100,lightPosition1 = 0,runCount1 = 10, lunckyPosition1 = 4;
    /**
     * Result of the latest xingyun draw, filled by Analysis1. code both selects the stop cell and
     * the dialog branch, value is shown for code 2, isAddress picks the address screen, and
     * recordId goes to the address screens and to tijiao when biaoshi is 1.
     */
    private int code,recordId,isAddress,value;
    private String phone;
    /**
     * Prize image slots. tupian1 to tupian8 sit on the xingyun page, tupian11 to tupian88 on the
     * wheel page, and tupian111 to tupian888 on the baifenbai page. Analysis loads each product
     * picture into one slot per page chosen by the product code.
     */
    private Myimageview tupian1;
    private Myimageview tupian2;
    private Myimageview tupian3;
    private Myimageview tupian22;
    private Myimageview tupian33;
    private Myimageview tupian44;
    private Myimageview tupian55;
    private Myimageview tupian66;
    private Myimageview tupian77;
    private Myimageview tupian88;
    private Myimageview tupian4;
    private Myimageview tupian5;
    private Myimageview tupian6;
    private Myimageview tupian7;
    private Myimageview tupian8;
    private Myimageview tupian11;
    private Myimageview tupian111;
    private Myimageview tupian222;
    private Myimageview tupian333;
    private Myimageview tupian444;
    private Myimageview tupian555;
    private Myimageview tupian666;
    private Myimageview tupian777;
    private Myimageview tupian888;
    private MyAdapter adapter;
    private ListView listview3;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private ListView listview1;
    private ListView listview2;
    /**
     * The real draw actions, kept when getData builds them. Analysis can then put them back on the
     * buttons after it had swapped in a handler that only shows the not-enough-points dialog.
     */
    private View.OnClickListener choujiangListener;
    private View.OnClickListener baifenbaiListener;
    private View.OnClickListener jiugonggeListener;

    /**
     * intview must run before kuaile(), because the reply handler writes into views that intview
     * and getData look up. A failed reply would otherwise find null fields. The scroll loop and
     * the share-image copy are independent of the network call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen);
        // The loading dialog is closed by the first kuaile() reply, or after a
        // network error.
        progressDialog=ProgressDialog.show(this,"","正在加载中...");
           //进度条
        intview();
        // First home request, for biaoshi 0 (the wheel), the page the ViewPager shows first.
        kuaile();

        // Starts the runnable → runnable1 → runnable2 cycle after three seconds. Each step queues
        // the next, so the cycle runs until onDestroy removes all three.
        handler.postDelayed(runnable, 3000);

        // Copies the share image once per install location. Any IOException that escapes
        // saveBitmapToFile is only logged, and the page opens anyway.
        try {
            saveBitmapToFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Back key handling: the page backgrounds are set to resource 0 so the views drop their
     * drawables, a GC is requested, and the activity goes back through onBackPressed. Returning
     * true marks the key as consumed here. Any other key gets the default handling and its result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            bg.setBackgroundResource(0);
            kuailezhuan.setBackgroundResource(0);
            kuaileimage.setBackgroundResource(0);
            baifenbaiimage.setBackgroundResource(0);
            bg2.setBackgroundResource(0);
            bg1.setBackgroundResource(0);
            System.gc();
            onBackPressed();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    /**
     * The same background release as the back key, plus removal of the three scroll runnables.
     * Each runnable re-posts the next one, so without these removals the loop would keep running
     * on the activity-wide handler after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        bg.setBackgroundResource(0);
        kuailezhuan.setBackgroundResource(0);
        kuaileimage.setBackgroundResource(0);
        baifenbaiimage.setBackgroundResource(0);
        bg2.setBackgroundResource(0);
        bg1.setBackgroundResource(0);
        System.gc();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);
        handler.removeCallbacks(runnable2);
        super.onDestroy();
    }
    /**
     * Loads home data for the game in biaoshi. It posts clientId, companyId and type as a JSON
     * body to lottery/home, with both ids falling back to 0 when the config preferences lack them.
     * It runs on start, on every game switch and whenever a result dialog closes, so the points
     * and draw counts shown follow each draw.
     */
    public void kuaile() {

        JSONObject js_request = new JSONObject();
        SharedPreferences sf = getSharedPreferences("config", MODE_PRIVATE);

        int id = sf.getInt("id", 0);
        int companyId = sf.getInt("companyId",0);
        try {
            js_request.put("clientId", id);
            js_request.put("companyId",companyId);
            js_request.put("type",biaoshi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"lottery/home");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Replies arrive on this callback, which updates views directly. onCancelled and
        // onFinished do nothing.
        x.http().post(params, new Callback.CommonCallback<String>() {
            //返回成功
            @Override
            public void onSuccess(String responseInfo)  {
                Log.i("chenggong", responseInfo.toString());
                JSONObject jsonObject = null;
                progressDialog.dismiss();
                try {
                    jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    // Every reply closes the loading dialog, and only code 200 fills the page. A
                    // JSONException thrown by Analysis also lands in the catch below.
                    if (code == 200) {
                        Analysis(responseInfo);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            //返回失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the loading dialog is closed and the error toast shown together, 1500
                // ms later, through a new Handler.
                Log.i("shibai", ex.toString());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        //handler自带方法实现定时器
                        progressDialog.dismiss();

                        Toast.makeText(Jifenchoujiang.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(runnable, 1500);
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
     * Parses a lottery/home reply. home.employee.integral is compared with a threshold that
     * depends on biaoshi: 10 for 0, 200 for 2 and 500 for anything else. Below it, the draw button
     * of that page gets a handler that only shows the pop_jifenbuzu dialog, and the dialog is also
     * shown at once. At or above it, the stored draw listener is restored and the button made
     * clickable. For example, integral 150 passes on the wheel (150 ≥ 10) but blocks the baifenbai
     * grid (150 < 200). A missing home, employee, winnings or products key throws JSONException to
     * the caller.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // New lists on every reply, so the list an adapter received from an earlier reply is never
        // cleared under it. The adapter shows the old records until setdata below swaps in the new
        // list.
        list2 = new ArrayList<>();
        list1 = new ArrayList<>();
        list3 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // employee supplies integral and frequency. A missing integral reads as 0 through optInt,
        // which counts as too few points for every game.
        JSONObject orgInfo =jsonObject.getJSONObject("home");
        JSONObject orgInfo1 = orgInfo.getJSONObject("employee");
        int integral = orgInfo1.optInt("integral");
        if(biaoshi==0){
            if(integral<10){
                // Replacement listener: while points are short, tapping the wheel's draw button
                // repeats the not-enough-points dialog instead of starting a draw. The button is
                // not disabled, so the tap still arrives here.
                choujiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                        dlg.show();
                        dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                        Window window = dlg.getWindow();
                        window.setContentView(R.layout.pop_jifenbuzu);
                        Button liji = (Button) window.findViewById(R.id.liji);
                        liji.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Jifenchoujiang.this, ChuangjianActivity.class);
                                intent.putExtra("out", String.valueOf(0));
                                startActivity(intent);
                                dlg.dismiss();
                            }
                        });
                        ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                            }
                        });

                    }
                });
                // Shown immediately on every low-points reply as well. Switching to this game, or
                // closing a result dialog that leaves too few points, pops it again without a tap.
                final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                dlg.show();
                dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                Window window = dlg.getWindow();
                window.setContentView(R.layout.pop_jifenbuzu);
                Button liji = (Button) window.findViewById(R.id.liji);
                // liji leaves for ChuangjianActivity with the extra out = "0" and closes the
                // dialog. The zhongjiangx icon only closes it.
                liji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Jifenchoujiang.this,ChuangjianActivity.class);
                        intent.putExtra("out",String.valueOf(0));
                        startActivity(intent);
                        dlg.dismiss();
                    }
                });
                ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });

            }else {
                // Restores the wheel draw action. setClickable(true) undoes the
                // setClickable(false) that choujiangListener applied when a draw began.
                choujiang.setOnClickListener(choujiangListener);
                choujiang.setClickable(true);
            }

        }else  if(biaoshi==2){
            // Same pattern for the baifenbai grid (page 1), with a threshold of 200 points.
            if(integral<200){
                baifenbaichoujiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                        dlg.show();
                        dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                        Window window = dlg.getWindow();
                        window.setContentView(R.layout.pop_jifenbuzu);
                        Button liji = (Button) window.findViewById(R.id.liji);
                        liji.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Jifenchoujiang.this, ChuangjianActivity.class);
                                intent.putExtra("out", String.valueOf(0));
                                startActivity(intent);
                                dlg.dismiss();
                            }
                        });
                        ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                            }
                        });

                    }
                });
                final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                dlg.show();
                dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                Window window = dlg.getWindow();
                window.setContentView(R.layout.pop_jifenbuzu);
                Button liji = (Button) window.findViewById(R.id.liji);
                liji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Jifenchoujiang.this,ChuangjianActivity.class);
                        intent.putExtra("out",String.valueOf(0));
                        startActivity(intent);
                        dlg.dismiss();
                    }
                });
                ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });

            }else {
                baifenbaichoujiang.setOnClickListener(baifenbaiListener);
                baifenbaichoujiang.setClickable(true);
            }


        }else {
            // Reached for any biaoshi other than 0 and 2, which in practice is the xingyun grid
            // (page 2), with a threshold of 500 points.
            if(integral<500){
                jiugonggechoujiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                        dlg.show();
                        dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                        Window window = dlg.getWindow();
                        window.setContentView(R.layout.pop_jifenbuzu);
                        Button liji = (Button) window.findViewById(R.id.liji);
                        liji.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Jifenchoujiang.this, ChuangjianActivity.class);
                                intent.putExtra("out", String.valueOf(0));
                                startActivity(intent);
                                dlg.dismiss();
                            }
                        });
                        ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                            }
                        });

                    }
                });
                final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                dlg.show();
                dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                Window window = dlg.getWindow();
                window.setContentView(R.layout.pop_jifenbuzu);
                Button liji = (Button) window.findViewById(R.id.liji);
                liji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Jifenchoujiang.this,ChuangjianActivity.class);
                        intent.putExtra("out",String.valueOf(0));
                        startActivity(intent);
                        dlg.dismiss();
                    }
                });
                ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });

            }else {
                jiugonggechoujiang.setOnClickListener(jiugonggeListener);
                jiugonggechoujiang.setClickable(true);
            }
        }
        // The wheel page shows jifen and cishu, and the two grid pages show wodejifen and
        // wodejifen1. All four are refreshed from whichever game's reply arrived. optString gives
        // an empty string for a missing key, so a missing field leaves just the label prefix.
        jifen.setText("我的积分："+orgInfo1.optString("integral"));
        cishu.setText("剩余抽奖次数："+orgInfo1.optString("frequency"));
        wodejifen.setText("我的剩余积分："+orgInfo1.optString("integral"));
        wodejifen1.setText("我的剩余积分："+orgInfo1.optString("integral"));

        // An empty winnings array hides all three record panels and gives each page its alternate
        // background (zhuanpan, xingyun1, baifenbai1). A non-empty array shows the panels with
        // zhuanpan1, xingyun and baifenbai, the same backgrounds getData set at start.
        JSONArray jsonArray1 = orgInfo.getJSONArray("winnings");
        if(jsonArray1.length()==0){
            zhongjiangjilu.setVisibility(View.GONE);
            zhongjiangjilu1.setVisibility(View.GONE);
            zhongjiangjilu2.setVisibility(View.GONE);
            bg.setBackgroundResource(R.drawable.zhuanpan);
            bg1.setBackgroundResource(R.drawable.xingyun1);
            bg2.setBackgroundResource(R.drawable.baifenbai1);
        }else {
            zhongjiangjilu.setVisibility(View.VISIBLE);
            zhongjiangjilu1.setVisibility(View.VISIBLE);
            zhongjiangjilu2.setVisibility(View.VISIBLE);
            bg.setBackgroundResource(R.drawable.zhuanpan1);
            bg1.setBackgroundResource(R.drawable.xingyun);
            bg2.setBackgroundResource(R.drawable.baifenbai);
        }
        // Each winning record is kept whole in list1. The adapters later read subname, realName
        // and createDate straight from these objects, so the locals read in this loop play no part
        // in what is shown.
        for(int i=0;i<jsonArray1.length();i++){
            JSONObject name = jsonArray1.getJSONObject(i);
            String subname = name.optString("realName");
            String di = name.optString("subname");
            int value1= name.optInt("id");
            String value2= name.optString("createDate");
            list1.add(name);
        }
        JSONArray products = orgInfo.getJSONArray("products");

        // Products are kept whole in list3. Only their code and picture are read below.
        for(int j=0;j<products.length();j++){
            JSONObject name = products.getJSONObject(j);
            String productId = name.optString("picture");
            String code = name.optString("code");
            String value2= name.optString("type");
            list3.add(name);
        }

        // Product code k (0 to 7) picks one image slot on the current page, and the slot order
        // differs per page. For example, code 0 goes to tupian22 on the wheel, tupian222 on the
        // baifenbai page and tupian2 on the xingyun page, while code 7 goes to tupian11, tupian444
        // and tupian4. A code outside 0 to 7 loads nothing, and two products with the same code
        // load into the same slot.
        if(biaoshi == 0){
            for(int q=0;q<list3.size();q++){
                int code = list3.get(q).optInt("code");
                if(code ==0){
                    String pic = list3.get(q).optString("picture");
                    Glide.with(this).load(pic).into(tupian22);
                }else if (code == 1){
                    String pic1 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic1).into(tupian33);
                }else if(code ==2){
                    String pic2 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic2).into(tupian44);
                }else if (code==3){
                    String pic3 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic3).into(tupian55);
                }else if(code ==4){
                    String pic4 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic4).into(tupian66);
                }else if (code==5){
                    String pic5 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic5).into(tupian77);
                }else if(code ==6){
                    String pic6 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic6).into(tupian88);
                }else if (code==7){
                    String pic7 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic7).into(tupian11);
                }
            }
        }else if (biaoshi == 2){
            // baifenbai mapping: codes 0 to 7 go to tupian222, 111, 333, 555, 888, 777, 666 and
            // 444 in that order.
            for(int q=0;q<list3.size();q++){
                int code = list3.get(q).optInt("code");
                if(code ==0){
                    String pic = list3.get(q).optString("picture");
                    Glide.with(this).load(pic).into(tupian222);
                }else if (code == 1){
                    String pic1 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic1).into(tupian111);
                }else if(code ==2){
                    String pic2 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic2).into(tupian333);
                }else if (code==3){
                    String pic3 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic3).into(tupian555);
                }else if(code ==4){
                    String pic4 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic4).into(tupian888);
                }else if (code==5){
                    String pic5 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic5).into(tupian777);
                }else if(code ==6){
                    String pic6 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic6).into(tupian666);
                }else if (code==7){
                    String pic7 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic7).into(tupian444);
                }
            }
        }
        else {
            // xingyun mapping, reached for biaoshi 1: codes 0 to 7 go to tupian2, 1, 3, 5, 8, 7, 6
            // and 4 in that order.
            for(int q=0;q<list3.size();q++){
                int code = list3.get(q).optInt("code");
                if(code ==0){
                    String pic = list3.get(q).optString("picture");
                    Glide.with(this).load(pic).into(tupian2);
                }else if (code == 1){
                    String pic1 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic1).into(tupian1);
                }else if(code ==2){
                    String pic2 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic2).into(tupian3);
                }else if (code==3){
                    String pic3 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic3).into(tupian5);
                }else if(code ==4){
                    String pic4 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic4).into(tupian8);
                }else if (code==5){
                    String pic5 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic5).into(tupian7);
                }else if(code ==6){
                    String pic6 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic6).into(tupian6);
                }else if (code==7){
                    String pic7 = list3.get(q).optString("picture");
                    Glide.with(this).load(pic7).into(tupian4);
                }
            }
        }
        // Only the current page's adapter receives the new records. The other two lists keep
        // whatever their own last reply gave them, since each game's list is loaded only while
        // that game is selected.
        if(biaoshi == 0){
            adapter.setdata(list1);
        }else if (biaoshi == 2){
            adapter2.setdata(list1);
        }
        else {
            adapter1.setdata(list1);
        }


        // The list handed back holds just the home object, and kuaile does not read the return
        // value.
        list2.add(orgInfo);
        return list2;
    }
    /**
     * Requests a xingyun draw by posting clientId to lottery/luckyLottery. jiugonggeListener has
     * already disabled the button. If Analysis1 throws JSONException, the catch below re-enables
     * it with the error toast. Otherwise TimeCount re-enables it when the sweep has stopped.
     */
    public void xingyunchoujiang() {

        JSONObject js_request = new JSONObject();
        SharedPreferences sf = getSharedPreferences("config", MODE_PRIVATE);

        int id = sf.getInt("id", 0);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id again falls back to 0 when the config preferences lack it. Unlike kuaile,
        // companyId and type are not sent.
        RequestParams params = new RequestParams(App.jiekou+"lottery/luckyLottery");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo)  {
                Log.i("chenggong", responseInfo.toString());
                    // A reply missing luckyLottery or lottery throws before any lap starts. That
                    // is why the catch is the one place that must hand the button back.
                    try {
                        Analysis1(responseInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jiugonggechoujiang.setClickable(true);
                        Toast.makeText(Jifenchoujiang.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request re-enables the draw button and shows an error.
                Log.i("shibai", ex.toString());
                jiugonggechoujiang.setClickable(true);
                Toast.makeText(Jifenchoujiang.this,"网络错误！",Toast.LENGTH_LONG).show();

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
     * Reads luckyLottery.lottery into the xingyun result fields and starts the first lap. The code
     * is both the dialog selector and the stop cell, because lunckyPosition = code. Code 3 stops
     * the sweep on views.get(3), which is ticket50. The first lap lasts timeC * 9 ms with a tick
     * every timeC ms, 900 ms at 100 ms. For a code outside 0 to 7, no lap starts.
     */
    public void Analysis1(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo =jsonObject.getJSONObject("luckyLottery");
        JSONObject lottery = orgInfo.getJSONObject("lottery");
        code = lottery.optInt("code");
        phone = lottery.optString("phone");
        isAddress = lottery.optInt("isAddress");
        recordId = lottery.optInt("recordId");
        value = lottery.optInt("value");
        // Every branch differs only in the stop index. The timer is created after lunckyPosition
        // is set so that the final lap, laps later, compares against this draw's cell.
        if (code == 0) {
            lunckyPosition = 0;
            new TimeCount(timeC * 9, timeC).start();
        }else if(code ==1){
            lunckyPosition = 1;
            new TimeCount(timeC * 9, timeC).start();
        }else if(code ==2){
            lunckyPosition = 2;
            new TimeCount(timeC * 9, timeC).start();
        }else if(code == 3){
            lunckyPosition = 3;
            new TimeCount(timeC * 9, timeC).start();
        }else if(code ==4){
            lunckyPosition = 4;
            new TimeCount(timeC * 9, timeC).start();
        }else if(code ==5){
            lunckyPosition = 5;
            new TimeCount(timeC * 9, timeC).start();
        }else if(code ==6){
            lunckyPosition = 6;
            new TimeCount(timeC * 9, timeC).start();
        }else if(code ==7){
            lunckyPosition = 7;
            new TimeCount(timeC * 9, timeC).start();
        }
            // Assigned after start(), yet the dialog still sees it. CountDownTimer delivers its
            // ticks and onFinish through Handler messages, so the result dialog reads name only
            // after this method has returned.
            name = lottery.optString("name");
    }
    /**
     * Requests a baifenbai draw by posting clientId to lottery/beInLottery and passes the reply to
     * Analysis3. Failures are only logged here. baifenbaichoujiang, disabled by baifenbaiListener,
     * is made clickable again only when TimeCount1 shows its result.
     */
    public void baifenbaicj() {

        JSONObject js_request = new JSONObject();
        SharedPreferences sf = getSharedPreferences("config", MODE_PRIVATE);

        int id = sf.getInt("id", 0);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint differs from the xingyun draw, but the reply is read under the same
        // luckyLottery.lottery keys.
        RequestParams params = new RequestParams(App.jiekou+"lottery/beInLottery");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo)  {
                Log.i("chenggong", responseInfo.toString());
                try {
                        Analysis3(responseInfo);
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
     * Mirrors Analysis1 for the baifenbai grid. It fills code1, phone1, isAddress1, recordId1 and
     * value1, sets lunckyPosition1 = code1, and starts a TimeCount1 lap of timeC1 * 9 ms. Code 6
     * stops on views1.get(6), which is ticket101. A code outside 0 to 7 starts nothing.
     */
    public void Analysis3(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo =jsonObject.getJSONObject("luckyLottery");
        JSONObject lottery = orgInfo.getJSONObject("lottery");
        code1 = lottery.optInt("code");
        phone1 = lottery.optString("phone");
        isAddress1 = lottery.optInt("isAddress");
        recordId1 = lottery.optInt("recordId");
        value1 = lottery.optInt("value");
        if (code1 == 0) {
            lunckyPosition1 = 0;
            new TimeCount1(timeC1 * 9, timeC1).start();
        }else if(code1 ==1){
            lunckyPosition1 = 1;
            new TimeCount1(timeC1 * 9, timeC1).start();
        }else if(code1 ==2){
            lunckyPosition1 = 2;
            new TimeCount1(timeC1 * 9, timeC1).start();
        }else if(code1 == 3){
            lunckyPosition1 = 3;
            new TimeCount1(timeC1 * 9, timeC1).start();
        }else if(code1 ==4){
            lunckyPosition1 = 4;
            new TimeCount1(timeC1 * 9, timeC1).start();
        }else if(code1 ==5){
            lunckyPosition1= 5;
            new TimeCount1(timeC1 * 9, timeC1).start();
        }else if(code1 ==6){
            lunckyPosition1 = 6;
            new TimeCount1(timeC1 * 9, timeC1).start();
        }else if(code1 ==7){
            lunckyPosition1 = 7;
            new TimeCount1(timeC1 * 9, timeC1).start();
        }
        // Read by the TimeCount1 dialog, both on the result dialog and on the phone form.
        name2 = lottery.optString("name");
    }
    /**
     * Requests a wheel draw by posting clientId to lottery/tenLottery and passes the reply to
     * Analysis2. Errors are only logged. choujiang, disabled by choujiangListener, becomes
     * clickable again only from the result dialogs that Analysis2 opens after its animation.
     */
    public void zhuanpanchoujiang() {

        JSONObject js_request = new JSONObject();
        SharedPreferences sf = getSharedPreferences("config", MODE_PRIVATE);

        int id = sf.getInt("id", 0);
        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"lottery/tenLottery");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo)  {
                Log.i("chenggong", responseInfo.toString());

                    try {
                        Analysis2(responseInfo);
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
     * Reads tenLottery.lottery and animates kuailezhuan for its code 0 to 7. Every code runs the
     * same chain: an endless spin at 100 ms per turn for 3000 ms, one 500 ms turn, one 1000 ms
     * turn, then a 1500 ms turn from 0 to an end angle held by setFillAfter. About 6000 ms after
     * the reply the result dialog opens. The end angles for codes 0 to 7 are 20, 60, 110, 150,
     * 200, 240, 290 and 330 degrees. The branches differ only in that angle and in the dialog. A
     * code outside 0 to 7 animates nothing.
     */
    public void Analysis2(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo =jsonObject.getJSONObject("tenLottery");
        JSONObject lottery = orgInfo.getJSONObject("lottery");
        int code = lottery.optInt("code");
        // Kept in a field, because the claim buttons and tijiao read it long after this method
        // returns.
        recordId2 = (lottery.optInt("recordId"));
        // The reply's value, read under the name integral. Only the code 6 dialog uses it, to
        // choose between the phone-credit form and the points message.
        int integral= lottery.optInt("value");
        String phone = lottery.optString("phone");
        jiangpin = lottery.optString("name");
        // Local and final because only the claim handlers of codes 0 and 4 read it. 0 sends the
        // user to WodexinxiActivity, and any other value to XuanzedizhiActivity.
        final int isAddress = lottery.optInt("isAddress");
        // Code 0: ends at 20 degrees and offers a prize to claim.
        if(code ==0){
            // Endless spin while the 3000 ms delay below runs. startAnimation on the same view
            // replaces it with the first slowing turn, so the INFINITE repeat never needs
            // cancelling.
            anim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);//永久旋转
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(100);
            kuailezhuan.startAnimation(anim);
            // Each stage starts the next from its onAnimationEnd, and each reassigns the shared
            // anim field. Only the stage currently playing is referenced there, and the order of
            // stages is fixed by this nesting.
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    // Second stage: a single 500 ms turn (repeat count 0), so its end event fires
                    // once and moves the chain on.
                    anim = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setRepeatCount(0);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(500);
                    kuailezhuan.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Third stage: one turn at half the speed of the previous one, 1000 ms
                            // for 360 degrees.
                            anim = new RotateAnimation(0, 360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setRepeatCount(0);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setDuration(1000);
                            kuailezhuan.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Final stage for code 0: 0 to 20 degrees over 1500 ms.
                                    // setFillAfter keeps the wheel at 20 degrees after the
                                    // animation ends. Without it, the wheel would snap back to 0
                                    // while the dialog is open.
                                    anim = new RotateAnimation(0, 20,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setRepeatCount(0);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.setDuration(1500);
                                    anim.setFillAfter(true);
                                    kuailezhuan.startAnimation(anim);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Code 0 result: pop_zhongjiang with jiangpin and a
                                            // claim button.
                                            final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                                            dlg.show();
                                            dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                                            Window window = dlg.getWindow();
                                            window.setContentView(R.layout.pop_zhongjiang);
                                            TextView name = (TextView) window.findViewById(R.id.name);
                                            name.setText(jiangpin);
                                            Button lingqu = (Button) window.findViewById(R.id.lingqu);
                                            lingqu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    // Both routes pass recordId2 as the "id" extra.
                                                    // WodexinxiActivity also gets tag "3". Either way
                                                    // the wheel is made clickable and kuaile() refreshes
                                                    // the points before the dialog closes.
                                                    if (isAddress == 0) {
                                                        Intent intent = new Intent(Jifenchoujiang.this, WodexinxiActivity.class);
                                                        intent.putExtra("tag", String.valueOf(3));
                                                        intent.putExtra("id", String.valueOf(recordId2));
                                                        startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(Jifenchoujiang.this, XuanzedizhiActivity.class);
                                                        intent.putExtra("id", String.valueOf(recordId2));
                                                        startActivity(intent);
                                                    }
                                                    // Every button of every wheel result dialog
                                                    // re-enables choujiang and calls kuaile(). Each new
                                                    // wheel dialog must keep that pair, or the wheel
                                                    // stays locked after a draw.
                                                    choujiang.setClickable(true);
                                                    kuaile();

                                                    dlg.dismiss();

                                                }
                                            });
                                            ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dlg.dismiss();
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            };
            // The slowing stages begin 3000 ms after the reply, however fast the reply came. Until
            // then only the endless spin runs.
            new Handler().postDelayed(runnable, 3000);
        }else if(code ==1){
            anim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);//永久旋转
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(100);
            kuailezhuan.startAnimation(anim);
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    anim = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setRepeatCount(0);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(500);
                    kuailezhuan.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            anim = new RotateAnimation(0, 360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setRepeatCount(0);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setDuration(1000);
                            kuailezhuan.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Code 1 ends at 60 degrees.
                                    anim = new RotateAnimation(0, 60,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setRepeatCount(0);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.setDuration(1500);
                                    anim.setFillAfter(true);
                                    kuailezhuan.startAnimation(anim);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Codes 1, 3, 5 and 7 share this dialog: the prize is
                                            // shown as already credited (jiangpin + "已到帐"). The
                                            // button is relabelled "确定" and only re-enables the
                                            // wheel, reloads and closes.
                                            final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                                            dlg.show();
                                            dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                                            Window window = dlg.getWindow();
                                            window.setContentView(R.layout.pop_zhongjiang);
                                            TextView name = (TextView) window.findViewById(R.id.name);
                                            name.setText(jiangpin+"已到帐");
                                            Button lingqu = (Button) window.findViewById(R.id.lingqu);
                                            lingqu.setText("确定");
                                            lingqu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                    dlg.dismiss();

                                                }
                                            });
                                            ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dlg.dismiss();
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                }
                                            });

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            };
            new Handler().postDelayed(runnable, 3000);
        }else if(code ==2){
            anim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);//永久旋转
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(100);
            kuailezhuan.startAnimation(anim);
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    anim = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setRepeatCount(0);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(500);
                    kuailezhuan.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            anim = new RotateAnimation(0, 360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setRepeatCount(0);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setDuration(1000);
                            kuailezhuan.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Code 2 ends at 110 degrees.
                                    anim = new RotateAnimation(0, 110,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setRepeatCount(0);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.setDuration(1500);
                                    anim.setFillAfter(true);
                                    kuailezhuan.startAnimation(anim);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Code 2 is the only code that uses pop_meizhongjiang
                                            // and shows no prize name.
                                            final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                                            dlg.show();
                                            dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                                            Window window = dlg.getWindow();
                                            window.setContentView(R.layout.pop_meizhongjiang);
                                            Button lingqu = (Button) window.findViewById(R.id.lingqu);

                                                lingqu.setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        // Opens ZhongjiangjiluActivity1, the same screen as
                                                        // the wheel page's chakanzhongjiangjilu button, then
                                                        // re-enables the wheel and reloads.
                                                        Intent intent = new Intent(Jifenchoujiang.this, ZhongjiangjiluActivity1.class);
                                                        startActivity(intent);
                                                        choujiang.setClickable(true);
                                                        kuaile();
                                                        dlg.dismiss();

                                                    }
                                                });

                                            ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dlg.dismiss();
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                }
                                            });

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            };
            new Handler().postDelayed(runnable, 3000);
        }else if(code ==3){
            anim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);//永久旋转
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(100);
            kuailezhuan.startAnimation(anim);
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    anim = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setRepeatCount(0);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(500);
                    kuailezhuan.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            anim = new RotateAnimation(0, 360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setRepeatCount(0);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setDuration(1000);
                            kuailezhuan.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Code 3 ends at 150 degrees.
                                    anim = new RotateAnimation(0, 150,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setRepeatCount(0);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.setDuration(1500);
                                    anim.setFillAfter(true);
                                    kuailezhuan.startAnimation(anim);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Same credited-prize dialog as code 1.
                                            final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                                            dlg.show();
                                            dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                                            Window window = dlg.getWindow();
                                            window.setContentView(R.layout.pop_zhongjiang);
                                            TextView name = (TextView) window.findViewById(R.id.name);
                                            name.setText(jiangpin+"已到帐");
                                            Button lingqu = (Button) window.findViewById(R.id.lingqu);
                                            lingqu.setText("确定");
                                            lingqu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                    dlg.dismiss();

                                                }
                                            });
                                            ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dlg.dismiss();
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                }
                                            });

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            };
            new Handler().postDelayed(runnable, 3000);
        }else if(code == 4){
            anim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);//永久旋转
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(100);
            kuailezhuan.startAnimation(anim);
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    anim = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setRepeatCount(0);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(500);
                    kuailezhuan.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            anim = new RotateAnimation(0, 360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setRepeatCount(0);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setDuration(1000);
                            kuailezhuan.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Code 4 ends at 200 degrees.
                                    anim = new RotateAnimation(0, 200,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setRepeatCount(0);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.setDuration(1500);
                                    anim.setFillAfter(true);
                                    kuailezhuan.startAnimation(anim);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Same claim dialog and address routing as code 0,
                                            // using the final isAddress local and recordId2.
                                            final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                                            dlg.show();
                                            dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                                            Window window = dlg.getWindow();
                                            window.setContentView(R.layout.pop_zhongjiang);
                                            TextView name = (TextView) window.findViewById(R.id.name);
                                            name.setText(jiangpin);
                                            Button lingqu = (Button) window.findViewById(R.id.lingqu);
                                            lingqu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    // Identical to the code 0 claim: isAddress 0 sends
                                                    // the user to WodexinxiActivity with tag "3",
                                                    // anything else to XuanzedizhiActivity.
                                                    if (isAddress == 0) {
                                                        Intent intent = new Intent(Jifenchoujiang.this, WodexinxiActivity.class);
                                                        intent.putExtra("tag", String.valueOf(3));
                                                        intent.putExtra("id", String.valueOf(recordId2));
                                                        startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(Jifenchoujiang.this, XuanzedizhiActivity.class);
                                                        intent.putExtra("id", String.valueOf(recordId2));
                                                        startActivity(intent);
                                                    }
                                                    choujiang.setClickable(true);
                                                    kuaile();

                                                    dlg.dismiss();

                                                }
                                            });
                                            ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dlg.dismiss();
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            };
            new Handler().postDelayed(runnable, 3000);
        }else if(code ==5){
            anim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);//永久旋转
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(100);
            kuailezhuan.startAnimation(anim);
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    anim = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setRepeatCount(0);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(500);
                    kuailezhuan.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            anim = new RotateAnimation(0, 360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setRepeatCount(0);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setDuration(1000);
                            kuailezhuan.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Code 5 ends at 240 degrees.
                                    anim = new RotateAnimation(0, 240,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setRepeatCount(0);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.setDuration(1500);
                                    anim.setFillAfter(true);
                                    kuailezhuan.startAnimation(anim);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Same credited-prize dialog as code 1.
                                            final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                                            dlg.show();
                                            dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                                            Window window = dlg.getWindow();
                                            window.setContentView(R.layout.pop_zhongjiang);
                                            TextView name = (TextView) window.findViewById(R.id.name);
                                            name.setText(jiangpin+"已到帐");
                                            Button lingqu = (Button) window.findViewById(R.id.lingqu);
                                            lingqu.setText("确定");
                                            lingqu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                    dlg.dismiss();

                                                }
                                            });
                                            ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dlg.dismiss();
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                }
                                            });

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            };
            new Handler().postDelayed(runnable, 3000);
        }
        else if(code ==6){
            anim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);//永久旋转
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(100);
            kuailezhuan.startAnimation(anim);
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    anim = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setRepeatCount(0);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(500);
                    kuailezhuan.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            anim = new RotateAnimation(0, 360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setRepeatCount(0);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setDuration(1000);
                            kuailezhuan.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Code 6 ends at 290 degrees.
                                    anim = new RotateAnimation(0, 290,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setRepeatCount(0);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.setDuration(1500);
                                    anim.setFillAfter(true);
                                    kuailezhuan.startAnimation(anim);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                                            dlg.show();
                                            dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                                            Window window = dlg.getWindow();
                                            window.setContentView(R.layout.pop_zhongjiang);

                                            TextView name = (TextView) window.findViewById(R.id.name);
                                            // The text depends on the reply's value. With value 10
                                            // it reads "获得：10元话费" and the button says "立即领取". With
                                            // value 50 it reads "获得神秘积分：50已到帐" and the button says
                                            // "确定".
                                            if(integral==10){
                                                name.setText("获得："+integral+"元话费");
                                            }else {
                                                name.setText("获得神秘积分："+integral+"已到帐");
                                            }

                                            Button lingqu = (Button) window.findViewById(R.id.lingqu);
                                            if(integral == 10){
                                                lingqu.setText("立即领取");
                                            }else {
                                                lingqu.setText("确定");
                                            }

                                            lingqu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    choujiang.setClickable(true);
                                                    // Value 10 path: the result dialog closes and
                                                    // kuaile() refreshes before the phone form dlg1
                                                    // opens. The wheel is already clickable again even
                                                    // if the form is never submitted.
                                                    if(integral == 10){
                                                        dlg.dismiss();
                                                        kuaile();
                                                        // dlg1 is a field, so tijiao can close it on
                                                        // success. It always refers to the latest phone
                                                        // form, whichever game opened it.
                                                        dlg1 = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                                                        Window window = dlg1.getWindow();
                                                        dlg1.show();
                                                        //允许对话框中的输入框弹出输入法
                                                        dlg1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                                        window.setContentView(R.layout.pop_zhongjianghuafei);
                                                        shouji = (EditText) window.findViewById(R.id.shouji);
                                                        TextView name = (TextView) window.findViewById(R.id.name);
                                                        TextView tongxunlu = (TextView) window.findViewById(R.id.tongxunlu);

                                                        tongxunlu.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Uri uri = ContactsContract.Contacts.CONTENT_URI;

                                                                Intent intent = new Intent(Intent.ACTION_PICK,uri);
                                                                // Request code 1 is handled in onActivityResult,
                                                                // which writes the picked contact's number into
                                                                // shouji, the EditText of this form.
                                                                startActivityForResult(intent, 1);

                                                            }
                                                        });

                                                        name.setText("获得："+integral+"元话费");
                                                        // Prefilled with the phone from the reply. The local
                                                        // phone is captured because nothing changes it after
                                                        // Analysis2 reads it.
                                                        shouji.setText(phone);
                                                        Button lingqu = (Button) window.findViewById(R.id.lingqu);
                                                        lingqu.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                String phoneNumber = shouji.getText().toString();
                                                                // Empty input and numbers failing isPhoneNumberValid
                                                                // get a toast and nothing is sent. A valid number
                                                                // shows progressDialog, which every tijiao outcome
                                                                // dismisses. tijiao sends recordId2 as long as
                                                                // biaoshi is still 0.
                                                                if (shouji.getText().toString().equals("")){
                                                                    Toast.makeText(Jifenchoujiang.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                                                                }else  if (!isPhoneNumberValid(phoneNumber)) {
                                                                    Toast.makeText(Jifenchoujiang.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                                                                }else {
                                                                    progressDialog=ProgressDialog.show(Jifenchoujiang.this,"","正在加载中...");
                                                                    tijiao();
                                                                }

                                                            }
                                                        });
                                                        dlg1.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                                                        ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                                                        ok.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dlg1.dismiss();
                                                                kuaile();
                                                            }
                                                        });
                                                        ImageView ca = (ImageView) window.findViewById(R.id.ca);
                                                        ca.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                shouji.setText("");
                                                            }
                                                        });
                                                        // Added after setText(phone), so the prefilled
                                                        // number does not trigger it. The ca clear icon
                                                        // keeps its layout visibility until the first edit,
                                                        // then shows only while the field has text.
                                                        shouji.addTextChangedListener(new TextWatcher() {
                                                            @Override
                                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                            }

                                                            @Override
                                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                                if (s.length()>0){
                                                                    ca.setVisibility(View.VISIBLE);
                                                                }else {
                                                                    ca.setVisibility(View.GONE);
                                                                }
                                                            }

                                                            @Override
                                                            public void afterTextChanged(Editable s) {

                                                            }
                                                        });
                                                    }else {
                                                        // The non-phone case of code 6 only reloads and
                                                        // closes, as the other credited prizes do.
                                                        kuaile();
                                                        dlg.dismiss();
                                                    }

                                                }
                                            });
                                            ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dlg.dismiss();
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            };
            new Handler().postDelayed(runnable, 3000);
        }
        else if(code ==7){
            anim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);//永久旋转
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(100);
            kuailezhuan.startAnimation(anim);
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    anim = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setRepeatCount(0);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(500);
                    kuailezhuan.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            anim = new RotateAnimation(0, 360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setRepeatCount(0);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setDuration(1000);
                            kuailezhuan.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Code 7 ends at 330 degrees.
                                    anim = new RotateAnimation(0, 330,
                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setRepeatCount(0);
                                    anim.setInterpolator(new LinearInterpolator());
                                    anim.setDuration(1500);
                                    anim.setFillAfter(true);
                                    kuailezhuan.startAnimation(anim);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Same credited-prize dialog as code 1.
                                            final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                                            dlg.show();
                                            dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                                            Window window = dlg.getWindow();
                                            window.setContentView(R.layout.pop_zhongjiang);
                                            TextView name = (TextView) window.findViewById(R.id.name);
                                            name.setText(jiangpin+"已到帐");
                                            Button lingqu = (Button) window.findViewById(R.id.lingqu);
                                            lingqu.setText("确定");
                                            lingqu.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                    dlg.dismiss();

                                                }
                                            });
                                            ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dlg.dismiss();
                                                    choujiang.setClickable(true);
                                                    kuaile();
                                                }
                                            });

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            };
            new Handler().postDelayed(runnable, 3000);
        }
    }

    /**
     * Posts clientId, the entered phone and the record id of the draw being claimed to
     * lottery/savePhone. The record id follows the current biaoshi: recordId for 1, recordId1 for
     * 2, recordId2 otherwise. The call must therefore happen while the page of that draw is still
     * selected. Every caller shows progressDialog first, and every outcome below dismisses it.
     */
    public void tijiao() {

        JSONObject js_request = new JSONObject();
        SharedPreferences sf = getSharedPreferences("config", MODE_PRIVATE);

        int id = sf.getInt("id", 0);
        try {
            js_request.put("clientId", id);
            // shouji is reassigned each time a phone form opens, so this reads the form the user
            // submitted.
            js_request.put("phone",shouji.getText().toString());
            // Example: a xingyun draw (biaoshi 1) sends recordId from Analysis1, while a wheel
            // code 6 draw (biaoshi 0) falls to the last branch and sends recordId2.
            if(biaoshi==1){
                js_request.put("recordId",recordId);
            }else if (biaoshi==2){
                js_request.put("recordId",recordId1);
            }else {
                js_request.put("recordId",recordId2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(App.jiekou+"lottery/savePhone");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            //返回成功
            @Override
            public void onSuccess(String responseInfo)  {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    // lotteryRecord is read before code is checked. A reply without it throws into
                    // the catch and shows "提交失败" even when code is 200.
                    JSONObject lotteryRecord = jsonObject.getJSONObject("lotteryRecord");
                    int id = lotteryRecord.optInt("id");
                    // On success the phone form closes and FenxiangActivity opens with the saved
                    // record's id. The result dialog was already dismissed when the form opened.
                    if (code == 200) {
                            progressDialog.dismiss();
                            Toast.makeText(Jifenchoujiang.this, "提交成功", Toast.LENGTH_SHORT).show();
                            dlg1.dismiss();
                        Intent intent = new Intent(Jifenchoujiang.this,FenxiangActivity.class);
                        intent.putExtra("id",String.valueOf(id));
                        startActivity(intent);
                        }else {
                        // A readable reply with any other code keeps the form open, so the user
                        // can correct the number and submit again.
                        progressDialog.dismiss();
                            Toast.makeText(Jifenchoujiang.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(Jifenchoujiang.this, "提交失败", Toast.LENGTH_SHORT).show();
                }


            }

            //返回失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // Network failure: the loading dialog closes and the toast appears 1500 ms later.
                // The phone form stays open for another try.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        //handler自带方法实现定时器
                        progressDialog.dismiss();

                        Toast.makeText(Jifenchoujiang.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                new Handler().postDelayed(runnable, 1500);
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
     * Looks up the shared views, builds the pages through initViewPager and getData, and wires
     * both radio groups. It must finish before the first kuaile() reply, since Analysis writes
     * into the fields assigned here.
     */
    private void intview() {
        // Same background release and GC request as onKeyDown, followed by onBackPressed and
        // finish.
        fanhui = (TextView) findViewById(R.id.text_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg.setBackgroundResource(0);
                kuailezhuan.setBackgroundResource(0);
                kuaileimage.setBackgroundResource(0);
                baifenbaiimage.setBackgroundResource(0);
                bg2.setBackgroundResource(0);
                bg1.setBackgroundResource(0);
                System.gc();
                onBackPressed();
                finish();
            }
        });
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mGroup = (RadioGroup) findViewById(R.id.mGroup);
        gengduo = (ImageButton) findViewById(R.id.gengduo);
          // The popup is rebuilt on every tap, and initPopuptWindow dims the window before it is
          // shown below the button.
          gengduo.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                      initPopuptWindow();
                      popWin.showAsDropDown(v, 0, -8);

              }

          });
        kuaile = (RadioButton) findViewById(R.id.kuaile);
        xingyun= (RadioButton) findViewById(R.id.xingyun);
        baifenbai = (RadioButton) findViewById(R.id.baifenbai);
        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        view3=findViewById(R.id.view3);
        initViewPager();
        // Picking a game sets biaoshi, reloads with kuaile() and shows its page. kuaile goes to
        // page 0, baifenbai to 1 and xingyun to 2, matching the order in which getData adds tab1,
        // tab3 and tab2. view1 to view3 mark the chosen tab. Swiping also lands here, because
        // onPageSelected checks the matching button. Checking a button that is already checked
        // fires no change, so it causes no second reload.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.kuaile:
                        biaoshi = 0;
                        kuaile();
                        mPager.setCurrentItem(0);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        break;
                    case  R.id.xingyun:
                        biaoshi = 1;
                        kuaile();
                        // xingyun is the third page, index 2, although its biaoshi is 1.
                        mPager.setCurrentItem(2);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.baifenbai:
                        biaoshi = 2;
                        kuaile();
                        mPager.setCurrentItem(1);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

            }

        });
        // Bottom navigation between sibling screens. Each choice starts the target without a
        // transition animation and finishes this activity.
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Checked before the listener is attached, so marking the current tab does not itself
        // start an activity. Choosing tab2 again later starts a fresh Jifenchoujiang and closes
        // this one.
        radioGroup.check(R.id.tab2);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab1:
                        Intent intent = new Intent(Jifenchoujiang.this, JifenshangchengActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.tab2:
                        Intent intent1 = new Intent(Jifenchoujiang.this, Jifenchoujiang.class);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.tab4:
                        Intent intent2 = new Intent(Jifenchoujiang.this, JifenduijiangActivity.class);
                        startActivity(intent2);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.tab5:
                        Intent intent3 = new Intent(Jifenchoujiang.this, KaixinduobaoActivity.class);
                        startActivity(intent3);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    // 设置屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the activity window itself: 0.7 while the share popup is open, and 1
        // again from poponDismissListener. Values run from 0.0 (transparent) to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0 -1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the popup from pop_fenxiang each time gengduo is tapped. The window is dimmed while
     * it shows and restored through poponDismissListener on any dismissal. The fenxiang row opens
     * the share sheet. The dizhi row opens XuanzedizhiActivity1 and closes the popup. A touch on
     * the popup's own view closes it when it is showing, and otherwise shows it at the top right.
     */
    protected void initPopuptWindow() {

        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_fenxiang, null, false);
        // 创建PopupWindow实例
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Lets the popup take the soft keyboard and resize with it. The popup is built focusable,
        // so it receives touches and dismisses on an outside tap.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置动画效果
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        // Dimmed before the popup is shown, so the dim appears together with it.
        backgroundAlpha(0.7f);//设置屏幕透明度
        popWin.setOnDismissListener(new poponDismissListener());//pop关闭事件
        RelativeLayout fenxiang = (RelativeLayout) popupWindow_view.findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();

            }
        });
        RelativeLayout dizhi = (RelativeLayout) popupWindow_view.findViewById(R.id.dizhi);
        dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Jifenchoujiang.this,XuanzedizhiActivity1.class);
                startActivity(intent);
                popWin.dismiss();
            }
        });

        // Returning false after a dismissal lets the touch continue to the rows. Showing the popup
        // consumes it.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (popWin != null && popWin.isShowing()) {
                    popWin.dismiss();
                } else {
                    popWin.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0, 0);
                    flag = true;
                }
                return flag;
            }
        });
    }

    // popWindow消失监听方法
    class poponDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Every way the popup closes passes through here, so the dimming never outlives the popup.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//实现屏幕正常显示
        }
    }



    //sharesdk
    private void showShare() {
        // Opens the one-key share sheet with a fixed title and text. The title link, link,
        // comment, site and site URL are all App.jiekou + "share/lottery". SSO authorisation is
        // turned off.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
// title标题
        oks.setTitle("阳光赛赛--识才、用才、绩效倍增的利器");
        oks.setTitleUrl(App.jiekou+"share/lottery");

// text是分享文本
        oks.setText("积分奖励、激活个体。一款可以拿大奖的神奇绩效管理软件，好礼不断，大奖抽到手发软，就等您来");
        // saveBitmapToFile writes tubiao.png under Environment.getExternalStorageDirectory(),
        // while this reads the fixed path /sdcard/tubiao.png.
        oks.setImagePath("/sdcard/tubiao.png");//确保SDcard下面存在此张图片
// 分享链接
        oks.setUrl(App.jiekou+"share/lottery");
// comment是我对这条分享的评论
        oks.setComment(App.jiekou+"share/lottery");
// site是分享此内容的网站名称
        oks.setSite(App.jiekou+"share/lottery");
// siteUrl是分享此内容的网站地址
        oks.setSiteUrl(App.jiekou+"share/lottery");


        oks.show(this);
    }
    /**
     * Copies the raw resource tubiao to tubiao.png in the external storage root only when that
     * file does not exist yet. Later starts skip the copy. An IOException while creating or
     * writing the file is caught and logged inside. One thrown while opening or closing the
     * streams reaches onCreate, which logs it.
     */
    public void saveBitmapToFile() throws IOException {
        String path = Environment.getExternalStorageDirectory().getPath();
        InputStream in = getResources().openRawResource(R.raw.tubiao);
        FileOutputStream fo = null;
        File file = new File(path+"/tubiao.png");
        // An existing file is kept as it is, whatever its contents.
        if(!file.exists()) {
            try {
                file.createNewFile();
                fo = new FileOutputStream(file);
                int temp;
                // read() returns one byte as 0 to 255, or -1 at the end, so the loop copies a
                // single byte per call until -1.
                while ((temp = in.read()) != -1) {
                    fo.write(temp);
                }
                fo.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fo != null) {
                    fo.close();
                }
            }
        }
        // The input stream is closed whether or not a copy happened.
        in.close();
    }
    /**
     * Pages come from getData. Swiping checks the matching mGroup button (page 0 kuaile, 1
     * baifenbai, 2 xingyun), and that group's listener then switches biaoshi and reloads the data
     * for the new game.
     */
    private void initViewPager(){
        viewList = getData();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        // Only onPageSelected acts. Scroll progress and scroll state are ignored.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Each case also sets view1 to view3 directly, so the tab marks are right even
                // when the button was already checked and its listener does not fire.
                switch (position){
                    case 0:

                        kuaile.setChecked(true);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        baifenbai.setChecked(true);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        xingyun.setChecked(true);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        break;



                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });


    }


   /**
    * Inflates all three pages once and keeps them for the activity's life. It assigns every
    * per-page field that Analysis, the timers and the dialogs use. Pages are added as tab1, tab3,
    * tab2, which makes the wheel page 0, the baifenbai page 1 and the xingyun page 2.
    */
   @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public List<View> getData() {
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);

        /*****tab1*******/

        View tab1 =mInflater.inflate(R.layout.tab_tiantian, null);
        // kuailezhuan is the view Analysis2 rotates. Its background is released on back and in
        // onDestroy.
        kuailezhuan = (RelativeLayout) tab1.findViewById(R.id.kuaile);
        kuailezhuan.setBackgroundResource(R.drawable.total);
        TextView chakan = (TextView) tab1.findViewById(R.id.chakan);
        chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three chakan links open ZhongjiangjiluActivity3 with tag "1" from the wheel,
                // "3" from baifenbai and "2" from xingyun.
                Intent intent = new Intent(Jifenchoujiang.this,ZhongjiangjiluActivity3.class);
                intent.putExtra("tag",String.valueOf(1));
                startActivity(intent);
            }
        });

        choujiang = (ImageView) tab1.findViewById(R.id.choujiang);
        // On the wheel page the doubled-digit fields hold the single-digit ids: tupian11 is
        // R.id.tupian1, tupian22 is R.id.tupian2, and so on through tupian88.
        tupian11 = (Myimageview) tab1.findViewById(R.id.tupian1);
        tupian22 = (Myimageview) tab1.findViewById(R.id.tupian2);
        tupian33 = (Myimageview) tab1.findViewById(R.id.tupian3);
        tupian44 = (Myimageview) tab1.findViewById(R.id.tupian4);
        tupian55 = (Myimageview) tab1.findViewById(R.id.tupian5);
        tupian66 = (Myimageview) tab1.findViewById(R.id.tupian6);
        tupian77 = (Myimageview) tab1.findViewById(R.id.tupian7);
        tupian88 = (Myimageview) tab1.findViewById(R.id.tupian8);

        jifen = (Button) tab1.findViewById(R.id.jifen);
        Button chakanzhongjiangjilu =(Button)tab1.findViewById(R.id.chakanzhongjiangjilu);
        chakanzhongjiangjilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Jifenchoujiang.this,ZhongjiangjiluActivity1.class);
                startActivity(intent);
            }
        });
        cishu = (Button) tab1.findViewById(R.id.cishu);
        zhongjiangjilu = (RelativeLayout) tab1.findViewById(R.id.zhongjiangjilu);
        bg = (LinearLayout) tab1.findViewById(R.id.bg);
        // Starting background. Analysis may switch it to zhuanpan when the winnings list is empty.
        bg.setBackgroundResource(R.drawable.zhuanpan1);
        listview1 = (ListView) tab1.findViewById(R.id.list);
        adapter = new MyAdapter(this);
        listview1.setAdapter(adapter);
        listview1.setFocusable(false);
        // The field is assigned inside the call, so choujiangListener and the button's first
        // listener are the same object. The click locks the button before the request, so a second
        // tap cannot start another draw while the wheel turns.
        choujiang.setOnClickListener(choujiangListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            choujiang.setClickable(false);

            zhuanpanchoujiang();

        }
    });

        /*****tab3*******/
        View tab3 = mInflater.inflate(R.layout.tab_baifenbai, null);
        // Each page layout reuses the same ids (bg, kuaile, choujiang, list, tupian1 to tupian8).
        // Lookups therefore go through the inflated page, here tab3, and never through the
        // activity.
        wodejifen1 = (Button) tab3.findViewById(R.id.wodejifen);
        zhongjiangjilu2 = (RelativeLayout) tab3.findViewById(R.id.zhongjiangjilu);
        bg2 = (LinearLayout) tab3.findViewById(R.id.bg);
        bg2.setBackgroundResource(R.drawable.baifenbai);
        baifenbaiimage = (ImageView) tab3.findViewById(R.id.kuaile);
        baifenbaiimage.setBackgroundResource(R.drawable.jiugongge);
        baifenbaichoujiang = (ImageView) tab3.findViewById(R.id.choujiang);
        tupian111 = (Myimageview) tab3.findViewById(R.id.tupian1);
        tupian222 = (Myimageview) tab3.findViewById(R.id.tupian2);
        tupian333 = (Myimageview) tab3.findViewById(R.id.tupian3);
        tupian444 = (Myimageview) tab3.findViewById(R.id.tupian4);
        tupian555 = (Myimageview) tab3.findViewById(R.id.tupian5);
        tupian666 = (Myimageview) tab3.findViewById(R.id.tupian6);
        tupian777 = (Myimageview) tab3.findViewById(R.id.tupian7);
        tupian888 = (Myimageview) tab3.findViewById(R.id.tupian8);
        TextView chakan2 = (TextView) tab3.findViewById(R.id.chakan);
        chakan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Jifenchoujiang.this,ZhongjiangjiluActivity3.class);
                intent.putExtra("tag",String.valueOf(3));
                startActivity(intent);
            }
        });
        ImageView chakanchoujiangjilu1 =(ImageView) tab3.findViewById(R.id.chakanchoujiangjilu);
        chakanchoujiangjilu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Jifenchoujiang.this,ZhongjiangjiluActivity4.class);
                startActivity(intent);
            }
        });

        plus1 = (RelativeLayout) tab3.findViewById(R.id.plus);
        ticketred31 = (RelativeLayout) tab3.findViewById(R.id.ticketred30);
        tick31 = (RelativeLayout) tab3.findViewById(R.id.tick30);
        watch1 = (RelativeLayout) tab3.findViewById(R.id.watch);
        ticket51 = (RelativeLayout) tab3.findViewById(R.id.ticket50);
        ticket101 = (RelativeLayout) tab3.findViewById(R.id.ticket100);
        ticket81 = (RelativeLayout) tab3.findViewById(R.id.ticket80);
        integral101 = (RelativeLayout) tab3.findViewById(R.id.integral100);
        // Sweep order of the baifenbai grid: index 0 ticketred31, 1 plus1, 2 tick31, 3 ticket51, 4
        // integral101, 5 ticket81, 6 ticket101, 7 watch1. Server code k stops on index k.
        views1.add(ticketred31);
        views1.add(plus1);
        views1.add(tick31);
        views1.add(ticket51);
        views1.add(integral101);
        views1.add(ticket81);
        views1.add(ticket101);
        views1.add(watch1);
        try
        {
            // Starts a baifenbai draw. It locks the button, sends the request, resets to 5 laps at
            // 100 ms, and clears the cell the previous draw stopped on. The request is answered
            // asynchronously, so these resets still happen before Analysis3 starts the first lap.
            baifenbaichoujiang.setOnClickListener(baifenbaiListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baifenbaichoujiang.setClickable(false);
                    baifenbaicj();
                    runCount1 = 5;
                    timeC1 = 100;
                    // lunckyPosition1 still holds the previous stop cell here. Its initial 4 makes
                    // the first click clear an unlit cell.
                    views1.get(lunckyPosition1).setBackgroundColor(0);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        listview3 = (ListView) tab3.findViewById(R.id.list);
        adapter2 = new MyAdapter2(this);
        listview3.setAdapter(adapter2);
        listview3.setFocusable(false);




/*****tab2*******/
        View tab2 = mInflater.inflate(R.layout.tab_xingyun, null);
        wodejifen = (Button) tab2.findViewById(R.id.wodejifen);
        zhongjiangjilu1 = (RelativeLayout) tab2.findViewById(R.id.zhongjiangjilu);

        bg1 = (LinearLayout) tab2.findViewById(R.id.bg) ;
        bg1.setBackgroundResource(R.drawable.xingyun);
        kuaileimage = (ImageView) tab2.findViewById(R.id.kuaile);
        kuaileimage.setBackgroundResource(R.drawable.jiugongge);
        jiugonggechoujiang = (ImageView) tab2.findViewById(R.id.choujiang);
        tupian1 = (Myimageview) tab2.findViewById(R.id.tupian1);
        tupian2 = (Myimageview) tab2.findViewById(R.id.tupian2);
        tupian3 = (Myimageview) tab2.findViewById(R.id.tupian3);
        tupian4 = (Myimageview) tab2.findViewById(R.id.tupian4);
        tupian5 = (Myimageview) tab2.findViewById(R.id.tupian5);
        tupian6 = (Myimageview) tab2.findViewById(R.id.tupian6);
        tupian7 = (Myimageview) tab2.findViewById(R.id.tupian7);
        tupian8 = (Myimageview) tab2.findViewById(R.id.tupian8);
        TextView chakan1 = (TextView) tab2.findViewById(R.id.chakan);
        chakan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Jifenchoujiang.this,ZhongjiangjiluActivity3.class);
                intent.putExtra("tag",String.valueOf(2));
                startActivity(intent);
                }
        });
        ImageView chakanchoujiangjilu =(ImageView) tab2.findViewById(R.id.chakanchoujiangjilu);
        chakanchoujiangjilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Jifenchoujiang.this,ZhongjiangjiluActivity.class);
                startActivity(intent);
            }
        });
        // Sweep cells of the xingyun grid. They are looked up in the same order as on the
        // baifenbai page, then added to views in the order below.
        plus = (RelativeLayout) tab2.findViewById(R.id.plus);
        ticketred30 = (RelativeLayout) tab2.findViewById(R.id.ticketred30);
        tick30 = (RelativeLayout) tab2.findViewById(R.id.tick30);
        watch = (RelativeLayout) tab2.findViewById(R.id.watch);
        ticket50 = (RelativeLayout) tab2.findViewById(R.id.ticket50);
        ticket100 = (RelativeLayout) tab2.findViewById(R.id.ticket100);
        ticket80 = (RelativeLayout) tab2.findViewById(R.id.ticket80);
        integral100 = (RelativeLayout) tab2.findViewById(R.id.integral100);
        // Sweep order of the xingyun grid: index 0 ticketred30, 1 plus, 2 tick30, 3 ticket50, 4
        // integral100, 5 ticket80, 6 ticket100, 7 watch. views.get(7) is the cell
        // TimeCount.onFinish treats as last.
        views.add(ticketred30);
        views.add(plus);
        views.add(tick30);
        views.add(ticket50);
        views.add(integral100);
        views.add(ticket80);
        views.add(ticket100);
        views.add(watch);
        try
        {
            // Starts a xingyun draw the same way baifenbaiListener does, with runCount, timeC and
            // lunckyPosition. The field is kept so Analysis can restore this action after the
            // not-enough-points handler.
            jiugonggechoujiang.setOnClickListener(jiugonggeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jiugonggechoujiang.setClickable(false);
                    xingyunchoujiang();
                    runCount = 5;
                    timeC = 100;
                    // Clears only the previous stop cell, which is the one cell a finished sweep
                    // can leave lit.
                    views.get(lunckyPosition).setBackgroundColor(0);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        listview2 = (ListView) tab2.findViewById(R.id.list);
        adapter1 = new MyAdapter1(this);
        listview2.setAdapter(adapter1);
        listview2.setFocusable(false);


        // The add order fixes the page indices that mGroup and onPageSelected rely on: 0 wheel, 1
        // baifenbai, 2 xingyun.
        viewList.add(tab1);
        viewList.add(tab3);
        viewList.add(tab2);

        return viewList;
    }
    /**
     * Serves the three page views built in getData. isViewFromObject compares identity because
     * instantiateItem returns the view itself.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        //加载
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Adds the stored view instead of inflating a new one. A page scrolled out and back
            // keeps its listeners, images and list.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
        //销毁
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same stored view. The view object survives in viewList for the next
            // instantiateItem.
            container.removeView(viewList.get(position));

        }
    }
    /**
     * Accepts 11-digit mobile numbers made of a three-digit prefix from the pattern's groups
     * followed by 8 digits. 13812345678 passes as 13[0-9] plus 12345678. 14812345678 fails because
     * 14 is allowed only as 147. 15412345678 fails because 15[0-35-9] leaves out 4. A 12-character
     * input is rejected by the length check.
     */
    public boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;

        String expression = "^((13[0-9])|(15[0-35-9])|(166)|(18[0235-9])|(17[0-8])|(147)|(19[0-9]))\\d{8}$";
        CharSequence inputStr = phoneNumber;

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        // The pattern itself also demands exactly 11 characters. This check only rejects other
        // lengths before matching. A non-null input is required, and the callers read it from an
        // EditText.
        if (phoneNumber.length() != 11) {
            isValid = false;
        } else {
            isValid = matcher.matches();
            try {
                isValid = matcher.matches();
            } catch (Exception e) {
            }
        }
        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the contact pick started from any phone form. A cancelled pick returns
        // no data and changes nothing.
        if (data != null){
            switch (requestCode) {
                case 1:
                    if (data !=null){
                        Uri uri = data.getData();
                        // The picked contact's first number, with spaces removed, replaces the
                        // text of the latest phone form. If the contact has no number, contacts[1]
                        // is null and the field keeps its text.
                        String contacts[] = getPhoneContacts(uri);
                        if (contacts != null && contacts[1] != null) {
                            shouji.setText(removeAllSpace(contacts[1]));
                        }
                    }

                    break;

            }
        }

        }

    /**
     * Removes only the ASCII space character, so "138 1234 5678" becomes "13812345678". Hyphens,
     * brackets or other whitespace stay, and isPhoneNumberValid then rejects the number.
     */
    public String removeAllSpace(String str) {
        return str.replace(" ", "");
    }

    /**
     * Returns {display name, first phone number} for a picked contact URI, or null when the query
     * yields no cursor. The number comes from a second query on the phone data table.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();

            //  取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);

            // The contact's _ID links it to its phone rows. The second query's selection is
            // CONTACT_ID = that id.
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Only the first phone row is read. A contact with several numbers always yields the
            // first one the query returns.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                // 联系人可能没有电话号码
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }



    /**
     * Winners list of the baifenbai page (listview3), built from item_zhongjiangjilu1 rows. Before
     * the first setdata it shows an empty list.
     */
    private class MyAdapter2 extends BaseAdapter {
        private List<JSONObject> arrayList= new ArrayList<>();
        private LayoutInflater mInflater;
        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * Keeps the caller's list instead of copying it and redraws. Analysis builds a fresh list1
         * per reply, so a later reply does not change what this adapter holds until setdata is
         * called again.
         */
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;
            notifyDataSetChanged();

        }
        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView==null) {
                holder=new ViewHolder();
                convertView=mInflater.inflate(R.layout.item_zhongjiangjilu1, null);
                holder.jiangpin=(TextView)convertView.findViewById(R.id.jiangpin);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.riqi = (TextView)convertView.findViewById(R.id.riqi);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            // Each row shows subname in jiangpin, realName in name and createDate in riqi.
            // optString leaves a field empty when the record lacks that key.
            holder.jiangpin.setText(arrayList.get(position).optString("subname"));
            holder.name.setText(arrayList.get(position).optString("realName"));
            holder.riqi.setText(arrayList.get(position).optString("createDate"));

            return convertView;

        }

    }
    /**
     * Winners list of the xingyun page (listview2). It uses the same row layout and binding as
     * MyAdapter2.
     */
    private class MyAdapter1 extends BaseAdapter {
        private List<JSONObject> arrayList= new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;
            notifyDataSetChanged();

        }
        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView==null) {
                holder=new ViewHolder();
                convertView=mInflater.inflate(R.layout.item_zhongjiangjilu1, null);
                holder.jiangpin=(TextView)convertView.findViewById(R.id.jiangpin);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.riqi = (TextView)convertView.findViewById(R.id.riqi);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            holder.jiangpin.setText(arrayList.get(position).optString("subname"));
            holder.name.setText(arrayList.get(position).optString("realName"));
            holder.riqi.setText(arrayList.get(position).optString("createDate"));

            return convertView;

        }
    }
    /**
     * Winners list of the wheel page (listview1). Its rows use item_zhongjiangjilu instead of the
     * grid pages' layout.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList= new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
            public  void setdata(List<JSONObject> list1) {
                this.arrayList = list1;
                notifyDataSetChanged();

            }
        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        public int getCount() {
            return arrayList.size();
        }

        /**
         * Returns null rather than the record. Nothing shown asks this adapter for items.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView==null) {
                holder=new ViewHolder();
                convertView=mInflater.inflate(R.layout.item_zhongjiangjilu, null);
                holder.jiangpin=(TextView)convertView.findViewById(R.id.jiangpin);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.riqi = (TextView)convertView.findViewById(R.id.riqi);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            holder.jiangpin.setText(arrayList.get(position).optString("subname"));
            holder.name.setText(arrayList.get(position).optString("realName"));
            holder.riqi.setText(arrayList.get(position).optString("createDate"));

            return convertView;

        }
    }
    /**
     * Holds the three row TextViews on each row view through setTag. A recycled convertView is
     * rebound without new findViewById calls.
     */
    public final class ViewHolder {

        public TextView jiangpin;
        public TextView name;
        public TextView riqi;
    }

    /**
     * Created while the activity is built, so it posts to that thread's looper. The scroll cycle
     * uses it, and onDestroy removes the cycle's callbacks from it.
     */
    Handler handler = new Handler();


    /**
     * Step one of the scroll cycle: scrolls the current game's winners list to row 5, then queues
     * step two in 3000 ms. The steps go to rows 5, 9 and 0 and repeat every 9 seconds. biaoshi is
     * read on each step, so after a game switch the next step scrolls the newly shown list.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {


            //handler自带方法实现定时器
            if (biaoshi==0){
                listview1.smoothScrollToPosition(5);
            }else if(biaoshi==2){
                listview3.smoothScrollToPosition(5);
            }else {
                listview2.smoothScrollToPosition(5);
            }

            handler.postDelayed(runnable1, 3000);

        }
    };
    /**
     * Step two: row 9 of the current list, then step three 3000 ms later.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            //handler自带方法实现定时器
            if (biaoshi==0){
                listview1.smoothScrollToPosition(9);
            }else if(biaoshi==2){
                listview3.smoothScrollToPosition(9);
            }else {
                listview2.smoothScrollToPosition(9);
            }

            handler.postDelayed(runnable2, 3000);

        }
    };
    /**
     * Step three: back to the top row, then step one again 3000 ms later, which closes the loop
     * that onDestroy breaks.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            //handler自带方法实现定时器
            if (biaoshi==0){
                listview1.smoothScrollToPosition(0);
            }else if(biaoshi==2){
                listview3.smoothScrollToPosition(0);
            }else {
                listview2.smoothScrollToPosition(0);
            }

            handler.postDelayed(runnable, 3000);

        }
    };
 /**
  * One lap of the xingyun sweep: timeC * 9 ms with a tick every timeC ms, lighting the cells of
  * views in turn. onFinish keeps starting new laps until runCount is 0. From a click (runCount 5,
  * timeC 100) the six laps tick every 100, 100, 100, 100, 300 and 500 ms. timeC grows by 200
  * whenever a lap ends with runCount below 3. On the last lap the light stops at lunckyPosition,
  * and its onFinish opens the result dialog.
  */
 class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
            // Each lap starts its sweep from cell 0. onFinish builds the next lap before it checks
            // lightPosition >= 8. Because this reset has already run by then, the check fails on
            // the restart that drops runCount to 0, and the result dialog waits for the final lap
            // to finish.
            lightPosition = 0;
        }
        @Override
        public void onTick(long millisUntilFinished)
        { // 计时过程显示
            Log.i(">>>", "---" + lightPosition);
            // On ordinary laps every cell from 0 to 7 lights in turn while the one before it goes
            // dark. Indexes past 7 only darken cell 7.
            if (runCount > 0)
            { // 如果计数大于0，循环遍历。。。
                if (lightPosition > 0)
                {
                    views.get(lightPosition - 1).setBackgroundColor(0);
                }
                if (lightPosition < 8)
                {
                    views.get(lightPosition).setBackgroundResource(R.drawable.faguanganniu);
                }
            }
            else if (runCount == 0 && lightPosition <= lunckyPosition)
            {
                // On the final lap the light advances only while lightPosition <= lunckyPosition.
                // With lunckyPosition 3, cells 0 to 3 light in turn, cell 3 stays lit, and later
                // ticks change nothing.
                if (lightPosition > 0)
                {
                    views.get(lightPosition - 1).setBackgroundColor(0);
                }
                if (lightPosition < 8)
                {
                    views.get(lightPosition).setBackgroundResource(R.drawable.faguanganniu);
                }
            }
            // This counter keeps advancing on the final lap even after the highlight has stopped.
            // It has to reach 8 (a lap ticks 8 or 9 times) for the result check in onFinish to pass.
            lightPosition ++;
        }
        @Override
        public void onFinish()
        { // 计时完毕时触发
            Log.i(">>>", "onFinish==" + runCount);
            // Cell 7 can still be lit when a lap ends, because a lap does not always get the ninth
            // tick that would darken it. It is cleared before the next lap and, after the result,
            // unless it is the stop cell.
            RelativeLayout tvLast = views.get(7);                // 最后一项
            if (runCount != 0)
            {
                tvLast.setBackgroundColor(0);
                // Slowdown: a lap ending with runCount 2 raises the interval to 300 ms, and one
                // ending with runCount 1 raises it to 500 ms.
                if (runCount < 3)
                {
                    timeC += 200;                 // 最后几圈减速
                }
                new TimeCount(timeC * 9, timeC).start();
                // Decremented after the next lap is created. The lap started while runCount was 1
                // leaves it at 0, which makes that lap the final one.
                runCount -- ;
            }
         if (runCount == 0 && lightPosition >= 8)
            {
                // The sweep is over, so the draw button locked by jiugonggeListener becomes
                // clickable again before the dialog opens.
                jiugonggechoujiang.setClickable(true);
                final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this,R.style.NoBackGroundDialog).create();
                dlg.show();
                Window window = dlg.getWindow();
                window .setContentView(R.layout.pop_zhongjiang1);
             TextView name = (TextView) window.findViewById(R.id.name);
             TextView lingqu = (TextView) window.findViewById(R.id.lingqu);
             dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
             ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                // Code 2 shows value as points already credited, and its button only closes and
                // reloads. Every other code shows the prize name with a "立即领取" claim button.
                if (code==2){
                    name.setText("获得神秘积分奖："+value+"积分已到帐");
                    lingqu.setText("确定");
                    lingqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                            kuaile();
                        }
                    });
                }else {
                    // Jifenchoujiang.this.name is the prize name from Analysis1. The plain name
                    // here is the local TextView.
                    name.setText(Jifenchoujiang.this.name);
                    lingqu.setText("立即领取");
                    lingqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Codes 1, 3 and 5 open the phone form prefilled with phone, and
                            // tijiao then sends recordId while biaoshi is 1. Other codes close the
                            // dialog, reload and open an address screen with recordId.
                            if (code==1||code==3||code==5){
                                dlg.dismiss();
                                dlg1 = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                                Window window = dlg1.getWindow();
                                dlg1.show();
                                //允许对话框中的输入框弹出输入法
                                dlg1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                window.setContentView(R.layout.pop_zhongjianghuafei);
                                shouji = (EditText) window.findViewById(R.id.shouji);
                                TextView name = (TextView) window.findViewById(R.id.name);
                                TextView tongxunlu = (TextView) window.findViewById(R.id.tongxunlu);
                                tongxunlu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Uri uri = ContactsContract.Contacts.CONTENT_URI;
                                        Intent intent = new Intent(Intent.ACTION_PICK,uri);
                                        startActivityForResult(intent, 1);
                                    }
                                });
                                name.setText(Jifenchoujiang.this.name);
                                shouji.setText(phone);
                                Button lingqu = (Button) window.findViewById(R.id.lingqu);
                                lingqu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String phoneNumber = shouji.getText().toString();
                                        if (shouji.getText().toString().equals("")){
                                            Toast.makeText(Jifenchoujiang.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                                        }else  if (!isPhoneNumberValid(phoneNumber)) {
                                            Toast.makeText(Jifenchoujiang.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                                        }else {
                                            progressDialog=ProgressDialog.show(Jifenchoujiang.this,"","正在加载中...");
                                            tijiao();
                                        }
                                    }
                                });
                                dlg1.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                                ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dlg1.dismiss();
                                        kuaile();
                                    }
                                });
                                ImageView ca = (ImageView) window.findViewById(R.id.ca);
                                ca.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shouji.setText("");
                                    }
                                });
                                shouji.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        if (s.length()>0){
                                            ca.setVisibility(View.VISIBLE);
                                        }else {
                                            ca.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                            }else {
                                // isAddress 0 opens WodexinxiActivity with tag "3", anything else
                                // XuanzedizhiActivity. Both get recordId as "id", matching the
                                // wheel dialogs.
                                if (isAddress == 0) {
                                    Intent intent = new Intent(Jifenchoujiang.this, WodexinxiActivity.class);
                                    intent.putExtra("tag", String.valueOf(3));
                                    intent.putExtra("id", String.valueOf(recordId));
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(Jifenchoujiang.this, XuanzedizhiActivity.class);
                                    intent.putExtra("id", String.valueOf(recordId));
                                    startActivity(intent);
                                }
                                dlg.dismiss();
                                kuaile();

                            }
                        }
                    });

                }
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        kuaile();
                    }
                });
                // Clears cell 7 unless it is the stop cell. A result on the last cell
                // (lunckyPosition 7) stays lit until the next click clears it.
                if (lunckyPosition != views.size() - 1)
                {
                    tvLast.setBackgroundColor(0);
                }
            }
        }
    }
    /**
     * The same lap scheme as TimeCount, run for the baifenbai grid. It uses views1, timeC1,
     * runCount1, lightPosition1 and lunckyPosition1, and shows the baifenbai result read by
     * Analysis3.
     */
    class TimeCount1 extends CountDownTimer
    {
        public TimeCount1(long millisInFuture, long countDownInterval)
        {
            //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
            // This reset has the same effect as in TimeCount. A lap restarted from onFinish clears
            // lightPosition1 before the lightPosition1 >= 8 check below.
            lightPosition1 = 0;
        }
        @Override
        public void onTick(long millisUntilFinished)
        { // 计时过程显示
            Log.i(">>>", "---" + lightPosition1);
            // Identical lighting rules to TimeCount.onTick: a full sweep of cells 0 to 7 on
            // ordinary laps, and a stop at lunckyPosition1 on the final lap.
            if (runCount1 > 0)
            { // 如果计数大于0，循环遍历。。。
                if (lightPosition1 > 0)
                {
                    views1.get(lightPosition1 - 1).setBackgroundColor(0);
                }
                if (lightPosition1 < 8)
                {
                    views1.get(lightPosition1).setBackgroundResource(R.drawable.faguanganniu);
                }

            }
            else if (runCount1 == 0 && lightPosition1 <= lunckyPosition1)
            {
                if (lightPosition1 > 0)
                {
                    views1.get(lightPosition1 - 1).setBackgroundColor(0);
                }
                if (lightPosition1 < 8)
                {
                    views1.get(lightPosition1).setBackgroundResource(R.drawable.faguanganniu);
                }
            }
            lightPosition1++;
        }

        @Override
        public void onFinish()
        { // 计时完毕时触发
            Log.i(">>>", "onFinish==" + runCount1);
            RelativeLayout tvLast = views1.get(7);                // 最后一项
            if (runCount1 != 0)
            {
                tvLast.setBackgroundColor(0);
                if (runCount1 < 3)
                {
                    timeC1 += 200;                 // 最后几圈减速
                }
                // As in TimeCount, the interval reaches 300 and then 500 ms on the last two laps.
                // The lap started when runCount1 was 1 is the final one.
                new TimeCount1(timeC1 * 9, timeC1).start();
                runCount1 -- ;
            }
            if (runCount1 == 0 && lightPosition1 >= 8)
            {
                // Releases the button that baifenbaiListener locked. This is the only place on the
                // baifenbai page that does so after a draw.
                baifenbaichoujiang.setClickable(true);
                final AlertDialog dlg = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.pop_zhongjiang1);
                TextView name = (TextView) window.findViewById(R.id.name);
                TextView lingqu = (TextView) window.findViewById(R.id.lingqu);
                dlg.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                // Unlike TimeCount, every baifenbai result shows name2 with a "立即领取" button. No
                // code shows points as credited here.
                name.setText(name2);
                lingqu.setText("立即领取");
                lingqu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Codes 0, 2, 4, 5 and 6 open the phone form prefilled with phone1, and
                        // tijiao then sends recordId1 while biaoshi is 2. Codes 1, 3 and 7 go to
                        // an address screen instead.
                        if (code1==0||code1==2||code1==4||code1==5||code1==6){
                            dlg.dismiss();
                            dlg1 = new AlertDialog.Builder(Jifenchoujiang.this, R.style.NoBackGroundDialog).create();
                            Window window = dlg1.getWindow();
                            dlg1.show();
                            //允许对话框中的输入框弹出输入法
                            dlg1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            window.setContentView(R.layout.pop_zhongjianghuafei);
                            shouji = (EditText) window.findViewById(R.id.shouji);
                            TextView name3 = (TextView) window.findViewById(R.id.name);
                            TextView tongxunlu = (TextView) window.findViewById(R.id.tongxunlu);
                            tongxunlu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri uri = ContactsContract.Contacts.CONTENT_URI;
                                    Intent intent = new Intent(Intent.ACTION_PICK,uri);
                                    startActivityForResult(intent, 1);
                                }
                            });
                            name3.setText(name2);
                            shouji.setText(phone1);
                            Button lingqu = (Button) window.findViewById(R.id.lingqu);
                            lingqu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String phoneNumber = shouji.getText().toString();
                                    if (shouji.getText().toString().equals("")){
                                        Toast.makeText(Jifenchoujiang.this, "号码不能为空 ", Toast.LENGTH_SHORT).show();
                                    }else  if (!isPhoneNumberValid(phoneNumber)) {
                                        Toast.makeText(Jifenchoujiang.this, "手机号格式不正确 ", Toast.LENGTH_SHORT).show();
                                    }else {
                                        progressDialog=ProgressDialog.show(Jifenchoujiang.this,"","正在加载中...");
                                        tijiao();
                                    }
                                }
                            });
                            dlg1.setCancelable(false);//设置为false表示对话框要点击后才能消失，true是默认值
                            ImageView ok = (ImageView) window.findViewById(R.id.zhongjiangx);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg1.dismiss();
                                    kuaile();
                                }
                            });
                            ImageView ca = (ImageView) window.findViewById(R.id.ca);
                            ca.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shouji.setText("");
                                }
                            });
                            shouji.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if (s.length()>0){
                                        ca.setVisibility(View.VISIBLE);
                                    }else {
                                        ca.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                        }else {
                            // Same routing as the other claim buttons, with this grid's isAddress1
                            // and recordId1. The dialog closes and kuaile() reloads afterwards.
                            if (isAddress1 == 0) {
                                Intent intent = new Intent(Jifenchoujiang.this, WodexinxiActivity.class);
                                intent.putExtra("tag", String.valueOf(3));
                                intent.putExtra("id", String.valueOf(recordId1));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Jifenchoujiang.this, XuanzedizhiActivity.class);
                                intent.putExtra("id", String.valueOf(recordId1));
                                startActivity(intent);
                            }
                            dlg.dismiss();
                            kuaile();
                        }
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        kuaile();
                    }
                });
                // Keeps the last cell lit only when it is the stop cell, as in TimeCount.
                if (lunckyPosition1 != views1.size() - 1)
                {
                    tvLast.setBackgroundColor(0);
                }
            }
        }
    }
}
