/*
 * Shows an expiry notice with the effectiveDate passed in the Intent and returns to LoginActivity
 * on a button tap, on the back key, or when a 10-second countdown ends. TimeCount starts in
 * onResume and is cancelled in onPause, so the countdown restarts from 10 seconds each time the
 * screen comes back.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zhy.autolayout.AutoLayoutActivity;

/*
* 设置过期，点击返回按钮返回到登陆界面
*
*/

public class GuoqiActivity extends AutoLayoutActivity {

    private Button fanhui;
    private TextView  riqi;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guoqi);

        fanhui = (Button) findViewById(R.id.fanhui);
        riqi = (TextView) findViewById(R.id.riqi);

        String effectiveDate = getIntent().getStringExtra("effectiveDate");
        riqi.setText(effectiveDate);


        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(GuoqiActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
                time.cancel();
            }
        });

        //倒计时返回
        time = new TimeCount(10000, 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        time.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        time.cancel();
    }


    // 设置10秒倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            Intent intent=new Intent(GuoqiActivity.this,LoginActivity.class);
            startActivity(intent);
            finish();
            time.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates: 7400 ms left shows "返回 (7)".
            fanhui.setText("返回"+" ("+millisUntilFinished / 1000 + ")");
        }

    }
    //监听返回事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent=new Intent(GuoqiActivity.this,LoginActivity.class);
            startActivity(intent);
            finish();
            time.cancel();
            // Returning true consumes the back key, so only this login redirect runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
