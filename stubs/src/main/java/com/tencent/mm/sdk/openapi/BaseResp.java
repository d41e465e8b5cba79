// Stand-in for the Tencent WeChat open SDK (com.tencent.mm.sdk.openapi): only the members the app calls.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    /** 0 = sent. */
    public int errCode;
    public String transaction;
}
