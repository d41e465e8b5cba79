/*
 * Robolectric shadow that answers false to the SDK-sandbox intent check, so LocalActivityManager
 * starts every ActivityGroup tab as an ordinary activity.
 */
package com.obdera.chinaacc.caishui.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host part: lets LocalActivityManager start the tabs of an ActivityGroup under Robolectric on SDK 35. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
