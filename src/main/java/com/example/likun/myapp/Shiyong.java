/*
 * Shows a static help layout. The back text only finishes the activity; no data is loaded or
 * returned.
 */
package com.example.likun.myapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/*
* 使用帮助：各个页面怎么用
*/

public class Shiyong extends AppCompatActivity {
    private TextView text_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All the help content comes from the activity_shiyong layout; nothing is filled in from
        // code.
        setContentView(R.layout.activity_shiyong);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
