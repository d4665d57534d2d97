/*
 * Shows a fixed layout, and the only behavior is the back text, which finishes the activity.
 */
package com.example.likun.myapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/*
* 等待审核：没有清空权限时，清空企业数据要等管理员审核
*/

public class DengdaishenheActivity extends AppCompatActivity {
    private TextView text_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengdaishenhe);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
