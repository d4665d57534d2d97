package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 相关交付: edits the deliverable of a task being created or assigned. It shows the "jiao" extra
 * and hands the text back in the "jiaofu" result extra; the caller sends it with the task.
 */
public class JiaofujianActivity extends AppCompatActivity {
    private TextView text_fanhui, baocun, text;
    private EditText edtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaiziliao);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text = (TextView) findViewById(R.id.text);
        text.setText("相关交付");
        edtext = (EditText) findViewById(R.id.edtext);
        edtext.setText(getIntent().getStringExtra("jiao"));
        baocun = (TextView) findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jiaofu", edtext.getText().toString());
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();
            }
        });
    }
}
