/*
 * Reuses the profile screen for another employee. The "id" extra becomes the loaded employee, and
 * each row's edit intent targets XiugaiziliaoActivity2 carrying that id.
 */
package com.example.likun.myapp;

import android.content.Intent;

/**
 * 员工的详细资料（"id" 为员工 id）：每一行点开 XiugaiziliaoActivity2 修改那一项，并带上员工 id。
 */
public class XiangxiziliaoActivity1 extends XiangxiziliaoActivity {

    @Override
    protected int yuangongId() {
        return Integer.valueOf(getIntent().getStringExtra("id"));
    }

    @Override
    protected Intent xiugai() {
        Intent intent = new Intent(this, XiugaiziliaoActivity2.class);
        intent.putExtra("id", String.valueOf(yuangongId()));
        return intent;
    }
}
