// Stand-in for the Tencent WeChat open SDK (com.tencent.mm.sdk.openapi): only the members the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes the API object. The stand-in acts as an installed messenger: sendReq records the request
 * and answers "sent" (errCode 0) to the app's <package>.wxapi.WXEntryActivity, as the messenger
 * would.
 */
public class WXAPIFactory {

    /** Every request sent in this process, oldest first. */
    public static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

    static final String EXTRA_TRANSACTION = "_wxapi_stub_transaction";
    static final String EXTRA_ERR_CODE = "_wxapi_stub_errcode";

    /**
     * The app id is ignored and every call succeeds, while in the WeChat SDK isWXAppInstalled and
     * registerApp report whether WeChat is really present and whether registration worked.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity"));
                intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                intent.putExtra(EXTRA_ERR_CODE, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TRANSACTION)) {
                    return false;
                }
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
