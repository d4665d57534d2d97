// Stands in for ShareSDK of the MobTech ShareSDK (not in any registry here). There is no sharing
// service on this machine: initSDK does nothing and getPlatform hands out stand-in platforms whose
// actions report an error.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }
}
