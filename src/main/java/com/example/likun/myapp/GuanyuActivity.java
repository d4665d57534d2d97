/*
 * Shows the installed version name next to a back text that finishes the activity.
 */
package com.example.likun.myapp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/*
* 关于：应用的版本
*/

public class GuanyuActivity extends AppCompatActivity {
    private TextView text_fanhui;
    private TextView banben;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyu);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        banben = (TextView) findViewById(R.id.banben);
        try {
            // Reads versionName for this app's own package; for example, "1.0" shows as "版本 1.0".
            banben.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, banben keeps its text from the layout.
            e.printStackTrace();
        }
    }
}
