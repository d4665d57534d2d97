/*
 * Shows tab1 of the points area's tab bar and wires its six rows to the product-list screens. Each
 * row is set up through shangpin, which binds one view to a target activity and a single string
 * extra. The tab bar swaps to the sibling screens by starting the chosen one and finishing this
 * one.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 积分商城: the points shop's home, its tab bar's tab1. Its rows open the product lists: popular,
 * recommended and all products (RenqishangpinActivity, "condition" 0, 1, 2) and the three
 * categories (RenqishangpinActivity1, "categoryId" 1, 2, 3).
 */
public class JifenshangchengActivity extends AutoLayoutActivity {
    private TextView text_fanhui;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenshangcheng);
        intview();
    }

    private void intview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Values go as strings: for example, a tap on R.id.tuijian starts RenqishangpinActivity
        // with "condition" = "1", and R.id.riyong starts RenqishangpinActivity1 with "categoryId"
        // = "3".
        shangpin(R.id.renqi, RenqishangpinActivity.class, "condition", "0");
        shangpin(R.id.tuijian, RenqishangpinActivity.class, "condition", "1");
        shangpin(R.id.quanbu, RenqishangpinActivity.class, "condition", "2");
        shangpin(R.id.shuma, RenqishangpinActivity1.class, "categoryId", "1");
        shangpin(R.id.youhui, RenqishangpinActivity1.class, "categoryId", "2");
        shangpin(R.id.riyong, RenqishangpinActivity1.class, "categoryId", "3");
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Checked before the listener is set, so selecting this screen's own tab does not start
        // anything.
        radioGroup.check(R.id.tab1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Intent intent;
                switch (checkedId) {
                    case R.id.tab2:
                        intent = new Intent(JifenshangchengActivity.this, Jifenchoujiang.class);
                        break;
                    case R.id.tab4:
                        intent = new Intent(JifenshangchengActivity.this, JifenduijiangActivity.class);
                        break;
                    case R.id.tab5:
                        intent = new Intent(JifenshangchengActivity.this, KaixinduobaoActivity.class);
                        break;
                    // Any id other than tab2, tab4 or tab5, this screen's tab1 included, leaves
                    // the user here.
                    default:
                        return;
                }
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing after the start replaces this screen, so Back from a sibling tab does
                // not return here.
                finish();
            }
        });
    }

    //商品列表
    private void shangpin(int id, final Class<?> liebiao, final String name, final String value) {
        // The parameters are final so the anonymous listener can capture them; each call adds a
        // separate listener that holds its own target and extra.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JifenshangchengActivity.this, liebiao);
                intent.putExtra(name, value);
                startActivity(intent);
            }
        });
    }
}
