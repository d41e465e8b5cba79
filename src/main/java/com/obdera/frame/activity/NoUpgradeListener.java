/*
 * Upgrade-check result callback that logs the returned paths when any are given and then always
 * calls jumpToMain on the splash activity, so the splash flow continues whatever the result.
 */
package com.obdera.frame.activity;

import com.obdera.frame.listener.UpgradeCheckListener;
import com.obdera.frame.log.Logger;

import java.util.Arrays;

/**
 * 不需要升级时监听器
 */
class NoUpgradeListener implements UpgradeCheckListener {

    final BaseSplashActivity splashActivity;

    NoUpgradeListener(BaseSplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onResult(String... paths) {
        if (paths != null) {
            Logger.info(splashActivity.tag, "未升级，升级信息" + Arrays.toString(paths));
        }
        splashActivity.jumpToMain();
    }
}
