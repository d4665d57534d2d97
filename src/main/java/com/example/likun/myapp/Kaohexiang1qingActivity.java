package com.example.likun.myapp;

import android.os.Bundle;

/**
 * The signed-in member's own latest review in detail, as GerenFragment opens it (without extras) for
 * a member who leads no department: KaohexiangqingActivity for the member's id from "config"; with no
 * dates the server answers the latest period the member was reviewed in.
 */
public class Kaohexiang1qingActivity extends KaohexiangqingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("id", String.valueOf(getSharedPreferences("config", MODE_PRIVATE).getInt("id", 0)));
        super.onCreate(savedInstanceState);
    }
}
