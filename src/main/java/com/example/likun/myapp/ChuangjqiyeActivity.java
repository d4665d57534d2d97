/*
 * Opens one of two follow-up screens. btn_qiye starts QiyeActivity and btn_jiaru starts
 * JiaruqiyeActivity, and each passes on the "id" string extra that this screen was started with.
 */
package com.example.likun.myapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ChuangjqiyeActivity extends Activity{
    private Button btn_qiye,btn_jiaru;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangjqiye);
        btn_qiye=(Button)findViewById(R.id.btn_qiye);
        // This is read once and captured by both listeners, so every click forwards the same
        // value. String.valueOf turns a missing extra into the text "null" rather than a null
        // extra.
        final String id=getIntent().getStringExtra("id");


        btn_qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChuangjqiyeActivity.this, QiyeActivity.class);
                intent.putExtra("id", String.valueOf(id));
                startActivity(intent);
            }
        });

        btn_jiaru=(Button)findViewById(R.id.btn_jiaru);
        btn_jiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChuangjqiyeActivity.this, JiaruqiyeActivity.class);
                intent.putExtra("id", String.valueOf(id));
                startActivity(intent);
            }
        });
    }
}
