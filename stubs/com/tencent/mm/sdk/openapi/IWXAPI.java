// Stands in for IWXAPI of the old WeChat open SDK (not in any registry here).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {

    boolean sendReq(SendAuth.Req req);
}
