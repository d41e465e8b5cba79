/*
 * Entry activity for WeChat SDK callbacks: it passes the launching intent to the SDK, which calls
 * onReq or onResp on this handler, and then the activity closes itself. The app id is read from
 * the AppConfig key wxappid, so the configuration must already hold it when this activity starts.
 * Every response, whatever its result, fires a change on SHARE_NOTIFY_URI for observers registered
 * with the content resolver.
 */
package com.obdera.chinaacc.caishui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obdera.frame.config.AppConfig;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调: receives the share result and tells the share popup (through SHARE_NOTIFY_URI) to
 * close.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** Notified when a share result arrives. */
    public static Uri SHARE_NOTIFY_URI = Uri.parse("content://com.obdera.chinaacc.caishui.wxapi/share");

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.getInstance().getProperties()
                .getProperty("wxappid"));
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this callback and not the one
        // that created the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        getContentResolver().notifyChange(SHARE_NOTIFY_URI, null);
        finish();
    }
}
