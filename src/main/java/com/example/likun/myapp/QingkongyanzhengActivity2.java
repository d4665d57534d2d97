/*
 * Last step of clearing the company's data: "完成" finishes with RESULT_OK and "qingkong" = "1" for
 * the step that opened it.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/*
* 清空企业数据第三步：两次验证通过后数据已清空，完成后把结果交回上一步
*/

public class QingkongyanzhengActivity2 extends AppCompatActivity {
    private Button btn_wancheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingkongyanzheng2);
        btn_wancheng = (Button) findViewById(R.id.btn_wancheng);
        btn_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new empty intent carries only the flag. Leaving with Back keeps the default
                // RESULT_CANCELED and sends no flag.
                Intent intent = new Intent();
                intent.putExtra("qingkong", "1");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
