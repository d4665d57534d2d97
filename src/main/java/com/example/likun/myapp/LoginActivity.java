/*
 * Hosts the login fragment in R.id.content under loginFragment.TAG.
 */
package com.example.likun.myapp;

import android.os.Bundle;

import com.example.likun.fragment.loginFragment;
import com.zhy.autolayout.AutoLayoutActivity;

/*
* 登陆界面，放登陆的fragment
*/

public class LoginActivity extends AutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new loginFragment(), loginFragment.TAG).commit();
        }
    }
}
