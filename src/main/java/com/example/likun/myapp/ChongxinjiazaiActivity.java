/*
 * Shows a screen whose only button closes it, returning to the previous screen.
 */
package com.example.likun.myapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class ChongxinjiazaiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongxinjiazai);
        ImageButton chongxin = (ImageButton) findViewById(R.id.chongxin);
        chongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChongxinjiazaiActivity.this.onBackPressed();
                finish();

            }
        });

    }



}
