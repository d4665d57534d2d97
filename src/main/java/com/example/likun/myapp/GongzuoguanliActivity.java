/*
 * Shows one fragment chosen by the String extra "tag". When it parses to 0, a FabuFragment with
 * its own "tag" argument "0" is placed into R.id.content; any other value leaves the container
 * empty.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.example.likun.fragment.FabuFragment;

public class GongzuoguanliActivity extends AppCompatActivity {

    private FragmentTransaction tran;
    private FragmentManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongzuoguanli);
        manager =getSupportFragmentManager();
        Intent intent = getIntent();
        String out = intent.getStringExtra("tag");
        int out1 = Integer.valueOf(out);
        if(out1==0){
            FabuFragment fabu=new FabuFragment();
            Bundle args=new Bundle();
            args.putString("tag", String.valueOf(0));
            fabu.setArguments(args);
            tran =manager.beginTransaction();
            // replace removes any fragment already in R.id.content before adding this one.
            tran.replace(R.id.content, fabu);
            tran.commit();
        }

    }
}
