// Stand-in for the Tencent WeChat open SDK (com.tencent.mm.sdk.openapi): only the members the app calls.
package com.tencent.mm.sdk.openapi;

/** Receives what the messenger sends back to the app's wxapi.WXEntryActivity. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
