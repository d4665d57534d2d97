/*
 * A menu screen with three rows, each starting another screen with a plain intent and no extras:
 * xinxi opens QiyexinxiActivity, jiagou opens JiagouAcitivity and quanxian opens QuanxianActivity.
 * Nothing is fetched and no result is awaited, so this screen stays under whichever screen it
 * opens.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

//企业管理：企业信息、组织架构、权限管理
public class QiyeguanliActivity extends AppCompatActivity {
    private TextView text_fanhui;
    /**
     * The three rows are RelativeLayouts used only as click targets, each bound by id to its
     * listener below.
     */
    private RelativeLayout xinxi, jiagou, quanxian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiyeguanli);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        xinxi = (RelativeLayout) findViewById(R.id.xinxi);
        xinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QiyeguanliActivity.this, QiyexinxiActivity.class));
            }
        });
        jiagou = (RelativeLayout) findViewById(R.id.jiagou);
        jiagou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QiyeguanliActivity.this, JiagouAcitivity.class));
            }
        });
        quanxian = (RelativeLayout) findViewById(R.id.quanxian);
        quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QiyeguanliActivity.this, QuanxianActivity.class));
            }
        });
    }
}
