/*
 * One screen of a four-tab bar: picking a tab in the RadioGroup starts the chosen activity with no
 * transition animation and finishes this one, so tabs replace each other instead of piling up on
 * the back stack. The tab for this screen is marked when it opens, and the back label closes it.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zhy.autolayout.AutoLayoutActivity;

public class KaixinduobaoActivity extends AutoLayoutActivity{
    private TextView text_fanhui;
    private RadioGroup radioGroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaixinduobao);
        intview();
    }
    private void intview(){
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        radioGroup=(RadioGroup)findViewById(R.id.radiogroup);
        // This tab is checked before the listener is attached, so marking it on open does not fire
        // the switch and relaunch this screen.
        radioGroup.check(R.id.tab5);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every handled tab follows the same order: start the target, turn off the
                // transition animation, then finish this screen.
                switch (checkedId){
                    case R.id.tab1:
                        Intent intent=new Intent(KaixinduobaoActivity.this,JifenshangchengActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.tab4:
                        Intent intent1=new Intent(KaixinduobaoActivity.this,JifenduijiangActivity.class);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    case R.id.tab2:
                        Intent intent2=new Intent(KaixinduobaoActivity.this,Jifenchoujiang.class);
                        startActivity(intent2);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    // This tab's case starts a fresh copy of this same screen and finishes the
                    // current one.
                    case R.id.tab5:
                        Intent intent3=new Intent(KaixinduobaoActivity.this,KaixinduobaoActivity.class);
                        startActivity(intent3);
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    // Any other id leaves the screen as it is.
                    default:
                        break;
                }
            }
        });
    }



}
