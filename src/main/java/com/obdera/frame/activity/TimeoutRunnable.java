/*
 * Stops the splash activity's timer and then calls its onTimeout, in that order.
 */
package com.obdera.frame.activity;

/**
 * 闪屏等待超时后在UI线程上继续启动
 */
class TimeoutRunnable implements Runnable {

    final BaseSplashActivity splashActivity;

    TimeoutRunnable(BaseSplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void run() {
        splashActivity.stopTimer();
        splashActivity.onTimeout();
    }
}
