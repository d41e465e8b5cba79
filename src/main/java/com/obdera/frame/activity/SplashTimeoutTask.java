/*
 * Runnable posted by jumpToMain that calls onTimeout on the splash activity unless the tick timer
 * has already set timedOut.
 */
package com.obdera.frame.activity;

/**
 * 延时跳转任务
 */
class SplashTimeoutTask implements Runnable {

    final BaseSplashActivity splashActivity;

    SplashTimeoutTask(BaseSplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void run() {
        if (!splashActivity.timedOut) {
            splashActivity.onTimeout();
        }
    }
}
