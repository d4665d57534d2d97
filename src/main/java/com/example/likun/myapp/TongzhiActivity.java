/*
 * Switches push notifications on or off with a checkbox, whose state is kept as the tongzhi
 * boolean in "config". Turning it on registers with XGPushManager under the user's id and saves
 * true only once that registration succeeds. Turning it off saves false at once and registers
 * under "*".
 */
package com.example.likun.myapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/*
* 消息通知：打开时用自己的 id 注册推送，关闭时解除（同退出登录的 "*"）；开关记在 "config" 的 tongzhi
*/

public class TongzhiActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private CheckBox tongzhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongzhi);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
        tongzhi = (CheckBox) findViewById(R.id.tongzhi);
        // Starts unchecked when the key has never been written.
        tongzhi.setChecked(config.getBoolean("tongzhi", false));
        tongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already shows the new state when onClick runs, so unchecked here means
                // the user has just switched notifications off.
                if (!tongzhi.isChecked()) {
                    // false is saved before the call, so the setting stays off even if the "*"
                    // registration fails. Both of its callbacks only write to the log.
                    config.edit().putBoolean("tongzhi", false).commit();
                    XGPushManager.registerPush(getApplicationContext(), "*", new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            Log.i("TPush", "解除成功" + data);
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            Log.i("TPush", "解除失败" + errCode + ",错误信息：" + msg);
                        }
                    });
                    return;
                }
                // If the id is missing, the registration is made as "0".
                String id = String.valueOf(config.getInt("id", 0));
                XGPushManager.registerPush(getApplicationContext(), id, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        // true is stored only here, once registration has succeeded.
                        config.edit().putBoolean("tongzhi", true).commit();
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        // On failure the box is unchecked again to match the stored value, and the
                        // library's message is shown. setChecked does not fire the click listener,
                        // so nothing is sent again.
                        tongzhi.setChecked(false);
                        Toast.makeText(TongzhiActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
