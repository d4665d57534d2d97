/*
 * Builds a settings screen whose rows open other screens, share a promo link, log out, clear the
 * local cache and, for some users, ask the server to wipe tasks and goals. onCreate first copies a
 * raw image to external storage so that the share sheet in showShare can attach it. It then wires
 * each row and shows or hides the admin rows by the isAdmin value in the "config" preferences. The
 * two confirm popups share the single popWin field, and each dims the window through
 * backgroundAlpha until poponDismissListener restores full opacity. Logout and the clear request
 * both read the user id from those same "config" preferences.
 */
package com.example.likun.myapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.likun.App;
import com.example.likun.utils.DataCleanManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShezhiActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private RelativeLayout xiaoxi;
    private RelativeLayout guanlian;
    private RelativeLayout fenxiang;
    private RelativeLayout tuichu;
    private RelativeLayout guanyu;
    private RelativeLayout xiugai;
    private RelativeLayout qingchu;
    private RelativeLayout qingkong;
    private RelativeLayout renwushezhi;
    /**
     * Shows the total cache size; it is filled in onCreate and recomputed after a cache clear.
     */
    private TextView size;
    /**
     * Holds whichever confirm popup was built last; each initPopuptWindow call replaces it, so the
     * dismiss calls in the button handlers act on the popup currently shown.
     */
    private PopupWindow popWin;
    private View view1;
    /**
     * Divider shown and hidden together with the renwushezhi row, while view1 follows the qingkong
     * row.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhi);
        // The image copy runs before the rows are wired so /sdcard/tubiao.png exists by the time
        // the share row is tapped; an IOException is only logged and the screen still opens.
        try {
            saveBitmapToFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ShareSDK.initSDK(this);
        text_fanhui= (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                ShezhiActivity.this.finish();
            }
        });

        xiaoxi= (RelativeLayout) findViewById(R.id.xiaoxi);
        xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShezhiActivity.this,TongzhiActivity.class);
                startActivity(intent);
            }
        });
        fenxiang= (RelativeLayout) findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        guanlian= (RelativeLayout) findViewById(R.id.guanlian);
        guanlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShezhiActivity.this,WeixinActivity.class);
                startActivity(intent);
            }
        });
        guanyu= (RelativeLayout) findViewById(R.id.guanyu);
        guanyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShezhiActivity.this,GuanyuActivity.class);
                startActivity(intent);
            }
        });
        xiugai= (RelativeLayout) findViewById(R.id.xiugai);
        xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ShezhiActivity.this, XiugaimimaActivity.class);
                // The stored id is an int and is passed on as a string, so a missing id arrives as
                // "0".
                i.putExtra("id", String.valueOf(getSharedPreferences("config", Activity.MODE_PRIVATE).getInt("id", 0)));
                startActivity(i);
            }
        });
        tuichu= (RelativeLayout) findViewById(R.id.tuichu);
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences config=getSharedPreferences("config",
                        Activity.MODE_PRIVATE);
                // Removing only the id key logs the user out; commit() writes synchronously, so
                // the key is gone before the login screen starts.
                SharedPreferences.Editor editor=config.edit();
                editor.remove("id");
                editor.commit();
                Intent intent=new Intent(ShezhiActivity.this,LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so
                // Back from the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                Context context=getApplicationContext();

                // Registers push for the account "*" and only logs the outcome; logout carries on
                // without waiting for this callback.
                XGPushManager.registerPush(context, "*",new XGIOperateCallback()
                {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.i("TPush", "解除成功" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.i("TPush", "解除失败" + errCode + ",错误信息：" + msg);
                    }
                });
                App.flag=1;
                startActivity(intent);
                // Clears the unread badge count on the launcher icon.
                ShortcutBadger.removeCount(ShezhiActivity.this);
            }
        });
        qingchu= (RelativeLayout) findViewById(R.id.qingchu);
        qingchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on each tap, so popWin points at this new instance when
                // showAtLocation runs.
                initPopuptWindow2();
                popWin.showAtLocation(v, Gravity.CENTER, 0, 0);

            }
        });
        view1=findViewById(R.id.view1);
        qingkong= (RelativeLayout) findViewById(R.id.qingkong);
        view= findViewById(R.id.view);
        renwushezhi=(RelativeLayout) findViewById(R.id.renwushezhi);
        renwushezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShezhiActivity.this,RenwushezhiActivity.class);
                startActivity(intent);
            }
        });
        SharedPreferences preferences=getSharedPreferences("config",
                Activity.MODE_PRIVATE);
        // A missing key reads as 0. For example, 0 hides both admin rows, 1 shows only
        // renwushezhi, and 2 shows renwushezhi and qingkong.
        int isAdmin=preferences.getInt("isAdmin",0);
        if(isAdmin==1||isAdmin==2){
            renwushezhi.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }else {
            renwushezhi.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        if(isAdmin==2){
            view1.setVisibility(View.VISIBLE);
            qingkong.setVisibility(View.VISIBLE);
            // The clear-data listener is attached only when isAdmin is 2, the only case in which
            // the row is visible.
            qingkong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPopuptWindow1();
                    popWin.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
                }
            });
        }else {
            view1.setVisibility(View.GONE);
            qingkong.setVisibility(View.GONE);
        }
        size= (TextView) findViewById(R.id.size);
        // If computing the size throws, the label keeps the text from the layout.
        try {
            size.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-key share sheet with a fixed title, text and link. The image path is the file
     * that saveBitmapToFile writes at the external storage root, so the image is present only if
     * that copy succeeded. Single sign-on is disabled during platform authorization.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle("阳光赛赛--一剑扫除绩效管理之痛");
        oks.setTitleUrl("http://mp.weixin.qq.com/s?__biz=MzA5ODE2NzEzMw==&mid=515179683&idx=1&sn=409be8dde73af6cb7b378031b91ef5e7&chksm=0bd414913ca39d87f7ef449f0e117ab4234dd4a6dd5e02995a93ad628b2587eb59034329ea9c&scene=18#wechat_redirect \n\n");
        oks.setText("阳光赛赛--赛马不相马。简约不简单，小工具大智慧。企业识才、用才、绩效倍增的利器");
        oks.setImagePath("/sdcard/tubiao.png");
        oks.setUrl("http://mp.weixin.qq.com/s?__biz=MzA5ODE2NzEzMw==&mid=515179683&idx=1&sn=409be8dde73af6cb7b378031b91ef5e7&chksm=0bd414913ca39d87f7ef449f0e117ab4234dd4a6dd5e02995a93ad628b2587eb59034329ea9c&scene=18#wechat_redirect \n\n");
        oks.setComment("http://mp.weixin.qq.com/s?__biz=MzA5ODE2NzEzMw==&mid=515179683&idx=1&sn=409be8dde73af6cb7b378031b91ef5e7&chksm=0bd414913ca39d87f7ef449f0e117ab4234dd4a6dd5e02995a93ad628b2587eb59034329ea9c&scene=18#wechat_redirect \n\n");
        oks.setSite("http://mp.weixin.qq.com/s?__biz=MzA5ODE2NzEzMw==&mid=515179683&idx=1&sn=409be8dde73af6cb7b378031b91ef5e7&chksm=0bd414913ca39d87f7ef449f0e117ab4234dd4a6dd5e02995a93ad628b2587eb59034329ea9c&scene=18#wechat_redirect \n\n");
        oks.setSiteUrl("http://mp.weixin.qq.com/s?__biz=MzA5ODE2NzEzMw==&mid=515179683&idx=1&sn=409be8dde73af6cb7b378031b91ef5e7&chksm=0bd414913ca39d87f7ef449f0e117ab4234dd4a6dd5e02995a93ad628b2587eb59034329ea9c&scene=18#wechat_redirect \n\n");
        oks.show(this);
    }
    /**
     * Copies the raw resource tubiao to tubiao.png at the external storage root, but only when
     * that file does not exist yet; an existing file is left as it is.
     */
    public void saveBitmapToFile() throws IOException {

        String path=Environment.getExternalStorageDirectory().getPath();
        InputStream in = getResources().openRawResource(R.raw.tubiao);

        File file=new File(path + "/tubiao.png");
        if(!file.exists()){

            FileOutputStream fo = null;
            try {
                file.createNewFile();
                fo = new FileOutputStream(file);
                // Copies one byte per call: read() returns 0–255 for each byte and -1 at the end
                // of the stream, which ends the loop.
                int data=in.read();

                while (data != -1){
                    fo.write(data);
                    data=in.read();
                }
                fo.flush();
                fo.close();
                // Setting fo to null after a successful close keeps the catch block from closing
                // the stream a second time.
                fo = null;
            } catch (IOException e) {
                e.printStackTrace();
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (IOException ignored) {
                    }
                }
                // A failed copy deletes the partial file, so the exists() check on the next start
                // retries the copy instead of keeping a truncated image.
                file.delete();
            }

        }
        // The resource stream is opened before the exists() check, so it is closed here on both
        // branches.
        in.close();

    }
    /**
     * Builds the confirm popup for wiping all tasks and goals; only its confirm button reaches
     * getFromServer, after the popup has been dismissed. The popup is focusable, lets the soft
     * keyboard resize the window, and the screen behind it stays at 60% opacity until it closes.
     */
    protected void initPopuptWindow1() {
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_queding1, null, false);
        popWin = new PopupWindow(popupWindow_view, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        popWin.setFocusable(true);
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao= (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju= (TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("确认清空所有任务和目标吗？(清空之后不可恢复!)");
        Button queding= (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
                // Dismissing first restores the window alpha before the request starts, and before
                // any screen it opens.
                getFromServer();
            }
        });
    }

    /**
     * Same popup setup as initPopuptWindow1, using the pop_queding layout and asking about the
     * cache; confirming clears the cache locally, with no network call.
     */
    protected void initPopuptWindow2() {
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_queding, null, false);
        popWin = new PopupWindow(popupWindow_view, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT,true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao= (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        TextView yuju= (TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要清除缓存吗？");
        Button queding= (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared before the size is recomputed below, so the label shows the
                // total left after clearing.
                DataCleanManager.clearAllCache(getApplicationContext());
                popWin.dismiss();
                Toast.makeText(ShezhiActivity.this,"清除成功！",Toast.LENGTH_SHORT).show();
                try {
                    size.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sets the alpha of the whole activity window: 0.6f dims it behind a popup and 1f restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Attached to both popups, so every dismissal, whether by button or by an outside touch,
     * brings the window back to full opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }

    }
    /**
     * Posts the user and company ids as a JSON body to employee/clearDatasPower under App.jiekou.
     * Both ids default to 0 when missing from preferences; for example, id 15 with companyId 3
     * sends {"clientId":15,"companyId":3}.
     */
    public void getFromServer() {
        JSONObject js_request = new JSONObject();
        SharedPreferences config=getSharedPreferences("config",
                Activity.MODE_PRIVATE);
        int id=config.getInt("id",0);
        int companyId=config.getInt("companyId",0);
        try {
            js_request.put("clientId",id);
            js_request.put("companyId",companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"employee/clearDatasPower");
        // Marks the body as JSON content so the string below goes out as a raw JSON payload, not
        // as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong",responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msgCode = jsonObject.optString("msgCode");
                    String msg = jsonObject.optString("msg");
                    // On code 200 the next screen depends on result.mark: a value of 1 starts
                    // QingkongyanzhengActivity for a result with request code 0 and passes the
                    // phone, and any other value starts DengdaishenheActivity.
                    if (code == 200) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        int mark = result.optInt("mark");
                        String phone = result.optString("phone");
                        if (mark == 1) {
                            Intent intent = new Intent(ShezhiActivity.this, QingkongyanzhengActivity.class);
                            intent.putExtra("phone", phone);
                            startActivityForResult(intent,0);
                        } else {
                            Intent intent = new Intent(ShezhiActivity.this, DengdaishenheActivity.class);
                            startActivity(intent);
                        }
                    } else if (msgCode.equals("300")) {
                        Toast.makeText(ShezhiActivity.this, msg, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(ShezhiActivity.this, "失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged; nothing is shown to the user.
                Log.i("shibai",ex.toString());
            }

            // Cancel and finish need no handling, because no progress UI was started for this
            // request.
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
 }
