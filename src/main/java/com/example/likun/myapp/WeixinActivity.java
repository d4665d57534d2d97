/*
 * Links the signed-in account to WeChat through ShareSDK. onCreate reads the "config" preferences
 * and shows whether an account is linked. The button starts WeChat authorization, and its listener
 * stores the returned openid under "opid" and updates the status text. Failure and cancel only
 * show a toast, so the stored value and the status stay as they were.
 */
package com.example.likun.myapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/*
* 关联微信：微信授权后把 openid 记在 "config" 的 opid（同微信登录）
*/

public class WeixinActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private TextView zhuangtai;
    private Button bangding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin);
        // ShareSDK is initialised here, before any getPlatform call that the button makes.
        ShareSDK.initSDK(this);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
        zhuangtai = (TextView) findViewById(R.id.zhuangtai);
        // A missing key reads as the default "", so an account that was never linked and one with
        // an empty opid both show as not linked.
        zhuangtai.setText(config.getString("opid", "").equals("") ? "未关联微信" : "已关联微信");
        bangding = (Button) findViewById(R.id.bangding);
        bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                // The listener has to be set before showUser below, because the authorization
                // result is delivered only through it.
                weixin.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // commit writes synchronously, so the value is stored before the status
                        // text changes; the preferences object from onCreate is reused here.
                        config.edit().putString("opid", String.valueOf(hashMap.get("openid"))).commit();
                        zhuangtai.setText("已关联微信");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Toast.makeText(WeixinActivity.this, "关联失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Toast.makeText(WeixinActivity.this, "已取消关联", Toast.LENGTH_SHORT).show();
                    }
                });
                weixin.showUser(null);
            }
        });
    }
}
