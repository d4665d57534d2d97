// Stands in for WXAPIFactory of the old WeChat open SDK (not in any registry here). WeChat isn't
// on this device: the api it makes sends nothing and answers false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendAuth.Req req) {
                return false;
            }
        };
    }
}
