// Stands in for SendAuth of the old WeChat open SDK (not in any registry here).
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String scope;
        public String state;
    }
}
