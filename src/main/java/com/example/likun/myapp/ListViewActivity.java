package com.example.likun.myapp;

import android.os.Bundle;

import com.zhy.autolayout.AutoLayoutActivity;

/*
* 主界面：底部的各个页签，内容放在 R.id.content 里
*/

public class ListViewActivity extends AutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
    }
}
