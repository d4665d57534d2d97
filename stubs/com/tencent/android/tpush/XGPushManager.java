// Stands in for XGPushManager of Tencent XG push (not in any registry here). There is no push
// service on this machine: registerPush reports a failure to the callback, on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(account, -1, "推送服务不可用");
            }
        });
    }
}
