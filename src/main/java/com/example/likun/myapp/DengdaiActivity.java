/*
 * Chooses one of two waiting messages from the empStatus extra, shows the company id when the
 * companyId extra is present, and returns to the login screen from its button.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/*
* 等待审核：创建的企业（empStatus 5）或加入企业的申请（empStatus 4）审核通过前停在这里，可返回登录
*/

public class DengdaiActivity extends AppCompatActivity {

    private TextView tishi, qiyeid;
    private Button fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengdai);
        tishi = (TextView) findViewById(R.id.tishi);
        qiyeid = (TextView) findViewById(R.id.qiyeid);
        fanhui = (Button) findViewById(R.id.fanhui);

        String empStatus = getIntent().getStringExtra("empStatus");
        // Only "5" gives the company-review text. Any other value, including a missing extra,
        // gives the join-request text.
        if ("5".equals(empStatus)) {
            tishi.setText("您创建的企业正在审核中，请耐心等待");
        } else {
            tishi.setText("您的加入申请已提交，请等待企业管理员审核");
        }
        String companyId = getIntent().getStringExtra("companyId");
        // Without a companyId extra, qiyeid keeps its text from the layout.
        if (companyId != null) {
            qiyeid.setText("企业ID：" + companyId);
        }

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity and then finishes, so going back does not return to this
                // screen.
                Intent intent = new Intent(DengdaiActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
