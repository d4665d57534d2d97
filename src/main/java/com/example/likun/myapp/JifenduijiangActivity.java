/*
 * Shows tab4 of the points area's bottom tab bar, with a button that opens the exchange history.
 * The tab bar moves between the sibling screens by starting the chosen one and finishing this one,
 * so the screens replace one another instead of piling up on the back stack.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 积分兑奖: the points shop's tab4, where the member finds what they exchanged (DuihuanjiluActivity).
 */
public class JifenduijiangActivity extends AutoLayoutActivity {
    private TextView text_fanhui;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenduijiang);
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
        findViewById(R.id.duihuanjilu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JifenduijiangActivity.this, DuihuanjiluActivity.class));
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // The check runs before the listener is attached, so marking this screen's own tab does
        // not navigate away.
        radioGroup.check(R.id.tab4);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Intent intent;
                // Only tab1, tab2 and tab5 lead elsewhere; any other id, including tab4 itself,
                // returns and stays here.
                switch (checkedId) {
                    case R.id.tab1:
                        intent = new Intent(JifenduijiangActivity.this, JifenshangchengActivity.class);
                        break;
                    case R.id.tab2:
                        intent = new Intent(JifenduijiangActivity.this, Jifenchoujiang.class);
                        break;
                    case R.id.tab5:
                        intent = new Intent(JifenduijiangActivity.this, KaixinduobaoActivity.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
                // Zero animations make the swap look like a tab change rather than opening a new
                // screen.
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
}
