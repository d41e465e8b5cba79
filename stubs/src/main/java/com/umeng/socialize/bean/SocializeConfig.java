// Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls.
package com.umeng.socialize.bean;

import android.app.Activity;

/** Platform setup of a share service. */
public class SocializeConfig {
    private String qqAppId;
    private String qqTargetUrl;

    public void supportQQPlatform(Activity activity, String appId, String targetUrl) {
        this.qqAppId = appId;
        this.qqTargetUrl = targetUrl;
    }

    public void supportQQPlatform(Activity activity, String targetUrl) {
        supportQQPlatform(activity, null, targetUrl);
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqTargetUrl() {
        return qqTargetUrl;
    }
}
