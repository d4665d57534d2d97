package com.example.likun;

import android.app.Application;

import org.xutils.x;

/**
 * The application: starts xUtils and holds the values that the screens share.
 */
public class App extends Application {

    // the server's base URL, ending in "/"
    public static String jiekou;
    // 1 after a login: the task tab runs its delay check; 2 once done or when the splash logs in
    public static int biaoshi = 1;
    // 1 while the update prompt may still be shown; 2 once it has been
    public static int flag = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        jiekou = getString(R.string.jiekou);
    }
}
