// Stand-in for the Tencent WeChat open SDK (com.tencent.mm.sdk.openapi): only the members the app calls.
package com.tencent.mm.sdk.openapi;

/** A web page to share. */
public class WXWebpageObject implements IMediaObject {
    public String webpageUrl;
}
