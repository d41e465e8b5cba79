// Stand-in for the Tencent WeChat open SDK (com.tencent.mm.sdk.openapi): only the members the app calls.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    /** Send a message; scene 0 = a chat, 1 = moments. */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
