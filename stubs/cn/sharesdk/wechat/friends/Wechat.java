// Stands in for the WeChat platform of the MobTech ShareSDK (not in any registry here).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";
}
