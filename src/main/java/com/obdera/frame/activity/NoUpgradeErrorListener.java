/*
 * Upgrade-check error callback that logs the message under the splash activity's tag and then
 * calls jumpToMain, so a failed check still moves the splash screen on.
 */
package com.obdera.frame.activity;

import com.obdera.frame.listener.UpgradeErrorListener;
import com.obdera.frame.log.Logger;

/**
 * 不需要升级错误监听
 */
class NoUpgradeErrorListener implements UpgradeErrorListener {

    final BaseSplashActivity splashActivity;

    NoUpgradeErrorListener(BaseSplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onError(String message) {
        Logger.error(splashActivity.tag, "未升级，" + message);
        splashActivity.jumpToMain();
    }
}
