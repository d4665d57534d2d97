/*
 * Shows the phone number passed in the Intent's "phone" extra and offers a button that opens
 * BangdingshoujiActivity to bind a new number, plus a back control that closes the screen.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zhy.autolayout.AutoLayoutActivity;

public class GenghuanshoujiActivity extends AutoLayoutActivity {

    private TextView text_fanhui;//返回键
    private TextView phone;//手机号
    private TextView genghuan;//立即更换
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genghuanshouji);
        intview();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);//返回键
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the previous one.
                onBackPressed();
                finish();
            }
        });

        phone = (TextView) findViewById(R.id.phone);//手机号
        // 从Intent中获取到手机号
        String phone1 = getIntent().getStringExtra("phone");
        phone.setText(phone1);

        genghuan = (TextView) findViewById(R.id.genghuan);//立即更换
        genghuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays open underneath the binding screen, since it is not finished
                // here.
                Intent intent = new Intent(GenghuanshoujiActivity.this, BangdingshoujiActivity.class);
                startActivity(intent);
            }
        });
    }

}
