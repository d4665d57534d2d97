/*
 * Shows the details of a won lottery prize and lets the user share that win through the ShareSDK
 * one-key share sheet. onCreate wires the views, posts the stored client id and the prize id from
 * the Intent to the lottery/info endpoint, and copies a bundled image to external storage. The
 * server response is parsed by Analysis, which fills the prize and time labels and stores the
 * prize name and picture in name1 and picture1. showShare later reads those two fields to build
 * the shared address, so a share made before the response arrives carries "null" in their place.
 */
package com.example.likun.myapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 分享Activity
* */
public class FenxiangActivity extends AutoLayoutActivity {

    /**
     * fanhui and fanhu1 are two separate back controls with the same click behaviour.
     */
    private TextView fanhui;
    private ImageView fanhu1;
    private ImageView fenxiang;
    private TextView jiangpin;//奖品
    private TextView shijian;//时间
    /**
     * Written only by Analysis when the lottery/info response is parsed, and read by showShare as
     * query values of the shared address.
     */
    private String name1,picture1;//奖品名称、图片地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiang);
        // intview must run before fenxiang, because Analysis writes into shijian and jiangpin,
        // which are only assigned here.
        intview();
        fenxiang();
        try {
            // An IOException that reaches here comes from closing the raw resource stream; copy
            // failures are already caught inside saveBitmapToFile.
            saveBitmapToFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void intview() {
        fanhui = (TextView) findViewById(R.id.text_fanhui);//返回键
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls close this screen and return to the previous one.
                onBackPressed();
                finish();
            }
        });
        fanhu1 = (ImageView) findViewById(R.id.fanhui);//返回键
        fanhu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        fenxiang = (ImageView) findViewById(R.id.fenxiang);//分享
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        jiangpin = (TextView) findViewById(R.id.jiangpin);//奖品
        shijian = (TextView) findViewById(R.id.shijian);//时间
    }
    /*
     * showShare用于显示分享界面里面的内容
     * */
    private void showShare() {
        // The SDK is initialised on every share click rather than once in onCreate.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // With no saved realName the title reads "()用赚取的积分抽中神秘大奖，太神奇了".
        String name = sp.getString("realName", "");
        oks.setTitle("("+name+")用赚取的积分抽中神秘大奖，太神奇了");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(App.jiekou+"share/winning?name="+name1+"&picture="+picture1);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("天降大奖于斯人也，必先完成任务、赚取积分、参与抽奖、必中，还有更多大奖等您来拿");
        // imagePath是图片的本地路径，确保SDcard下面存在此张图片
        oks.setImagePath("/sdcard/tubiao.png");
        // url在微信、Facebook等平台中使用
        oks.setUrl(App.jiekou+"share/winning?name="+name1+"&picture="+picture1);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(App.jiekou+"share/winning?name="+name1+"&picture="+picture1);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(App.jiekou+"share/winning?name="+name1+"&picture="+picture1);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(App.jiekou+"share/winning?name="+name1+"&picture="+picture1);
        // 启动分享GUI
        Log.i("sss",App.jiekou+"share/winning?name="+name1+"&picture="+picture1);
        // The share sheet only takes the values set above; nothing here waits for the prize data
        // to load.
        oks.show(this);
    }
    /**
     * 将raw资源tubiao复制到内存卡的根目录
     * 名字为tubiao.png，已存在时不再复制
     *
     * @throws IOException
     */
    public void saveBitmapToFile() throws IOException {
        // The target is the root of external storage, so the copy needs storage write access on
        // the device.
        String path = Environment.getExternalStorageDirectory().getPath();
        InputStream in = getResources().openRawResource(R.raw.tubiao);

        File file = new File(path + "/" + "tubiao.png");
        // The copy runs only when no tubiao.png exists yet, so an existing file is left as it is
        // whatever its content.
        if (!file.exists()) {
            try {
                file.createNewFile();

                FileOutputStream fo = new FileOutputStream(file);
                int i = 0;
                // Copies one byte per read call until read returns -1 at the end of the resource.
                for(i = in.read(); i != -1; i = in.read()){
                    fo.write(i);
                }
                fo.flush();
                fo.close();
            } catch (IOException e) {
                // A failure partway through leaves the file in place, so later launches see it as
                // existing and skip the copy.
                e.printStackTrace();
            }
        }
        // The resource stream is closed whether or not a copy happened or failed.
        in.close();
    }
    /*
    * 获取中奖信息
    * */
    public void fenxiang(){

        JSONObject js_request = new JSONObject();
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // A missing saved id sends clientId 0.
        int id = sp.getInt("id", 0);
        String id2 = getIntent().getStringExtra("id");
        // A missing or non-numeric "id" extra throws NumberFormatException here, which nothing
        // catches, so onCreate fails.
        int id1 = Integer.valueOf(id2);
        try {
            // Request body has the form {"clientId": savedId, "id": prizeId}.
            js_request.put("clientId", id);
            js_request.put("id", id1);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 建立RequestParams对象
        // url:请求的服务器路径
        RequestParams params = new RequestParams(App.jiekou+"lottery/info");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        // 发送POST请求
        // requestParams ： 请求参数的封装类
        // requestCallback: 请求回调接口
        x.http().post(params, new Callback.CommonCallback<String>() {
            // 请求成功
            // result : 服务器响应的结果封装
            // 注意 ： result 默认是string
            @Override
            public void onSuccess(String responseInfo) {

                Log.i("chenggong", responseInfo.toString());
                try {
                    // A parse failure is only printed, so the labels keep their layout text.
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 请求失败
            // ex ： 异常
            // isOnCallback：是否请求到服务器
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged; the user sees no message and the labels stay
                // unchanged.
                Log.i("shibai", ex.toString());
            }

            // 取消请求
            @Override
            public void onCancelled(CancelledException cex) {
            }

            // 最后会走的一个方法，不管请求成功还是失败
            @Override
            public void onFinished() {
            }
        });
    }
    public void Analysis(String jsonStr) throws JSONException {
        //jsonStr是json字符串

        //实例化一个json对象，并且传入json字符串
        JSONObject jsonObject=new JSONObject(jsonStr);
        // getJSONObject throws when "info" is absent or not an object; the optString and optInt
        // calls below return "" or 0 for missing keys.
        JSONObject  jsonO=jsonObject.getJSONObject("info");
        String userName=jsonO.optString("userName");
        String createDate=jsonO.optString("createDate");
        picture1=jsonO.optString("picture");
        String phone=jsonO.optString("phone");
        name1=jsonO.optString("name");//奖品名称
        String address=jsonO.optString("address");
        int   winning=jsonO.optInt("winning");
        int   sex=jsonO.optInt("sex");//性别
        int code=jsonO.optInt("code");
        int isAddress=jsonO.optInt("isAddress");
        int distribution=jsonO.optInt("distribution");
        int addressId=jsonO.optInt("addressId");
        // Only the creation date and prize name are shown; name1 and picture1 also feed the share
        // address.
        shijian.setText(createDate);
        jiangpin.setText(name1);

    }

}
