// Stands in for AutoLayoutActivity of the zhy autolayout library (not served by any registry here).
// That library scales px sizes to the screen; this project's layouts use dp, so a plain
// AppCompatActivity is all the screens that extend it need.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
