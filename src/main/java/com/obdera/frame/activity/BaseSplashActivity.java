/*
 * Splash screen base whose loadData starts a one-second tick timer and, with a network, fires
 * three background preloaders and an upgrade check. Every path ends in jumpToMain, which posts
 * SplashTimeoutTask to call onTimeout after SPLASH_DELAY_MS; the upgrade listeners reach it
 * through their callbacks. Separately, the timer sets timedOut after MAX_TICKS ticks and runs
 * TimeoutRunnable on the UI thread, and a set timedOut keeps the delayed task from calling
 * onTimeout.
 */
package com.obdera.frame.activity;

import android.os.Handler;

import com.obdera.frame.account.ConfigPreloader;
import com.obdera.frame.account.DomainPreloader;
import com.obdera.frame.account.SubjectPreloader;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.log.Logger;
import com.obdera.frame.upgrade.UpgradeManager;
import com.obdera.lib.util.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 基础启动类，分发检查动作
 */
public abstract class BaseSplashActivity extends BaseActivity {
    /**
     * 最小等待时间（单位：毫秒）
     */
    public static int SPLASH_DELAY_MS = 2000;
    /**
     * 最大等待时间（单位：秒）
     */
    public static int MAX_TICKS = 20;
    /**
     * 计时任务
     */
    protected TimerTask tickTask;
    /**
     * 计时器
     */
    protected Timer timer;
    /**
     * 已耗掉的计时次数
     */
    protected int tickCount = 0;
    /**
     * 是否已经超时
     */
    boolean timedOut = false;
    /**
     * 升级助手
     */
    private UpgradeManager upgradeManager;

    @Override
    protected void loadData() {
        startTimer();

        // Without a network no preload or upgrade check runs; only the delayed jump is scheduled.
        if (NetworkUtil.isNetworkAvailable(activity)) { // 有网络，执行检查
            // 预加载配置
            preloadConfig();
            // 预加载域名
            preloadDomains();
            // 预加载科目
            preloadSubjects();

            upgradeManager = new UpgradeManager(activity, true);
            // Both outcomes of checkUpgrade lead back to jumpToMain through these two listeners.
            upgradeManager.setCheckListener(new NoUpgradeListener(this));
            upgradeManager.setErrorListener(new NoUpgradeErrorListener(this));

            if (CacheChecker.isExpired(3, UpgradeManager.CACHE_KEY)) { // 缓存过期才需要请求
                upgradeManager.checkUpgrade();
            } else {
                Logger.info(tag, "缓存未过期不请求升级");
                jumpToMain();
            }
        } else {
            jumpToMain();
        }
    }

    /**
     * 延时执行跳转
     */
    void jumpToMain() {
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        // With the default 2000 ms, onTimeout runs two seconds after the jump is requested, unless
        // timedOut was set by then.
        uiHandler.postDelayed(new SplashTimeoutTask(this), SPLASH_DELAY_MS);
    }

    private void preloadConfig() {
        new ConfigPreloader(activity.getApplicationContext()).execute(new String[0]);
    }

    private void preloadDomains() {
        new DomainPreloader(activity.getApplicationContext()).execute(new String[0]);
    }

    private void preloadSubjects() {
        new SubjectPreloader(activity.getApplicationContext()).execute(new String[0]);
    }

    @Override
    public void onBackPressed() {
        // 禁止Back退出
    }

    @Override
    protected void releaseResources() {
        if (upgradeManager != null) {
            upgradeManager.release();
        }
        stopTimer();
    }

    protected void startTimer() {
        // The guard keeps repeated calls from scheduling a second task; the first tick comes after
        // one second, then one every second.
        if (tickTask == null) {
            tickTask = new CountdownTask();
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(tickTask, 1000, 1000);
        }

    }

    protected void stopTimer() {
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }


    /**
     * 等待结束后执行
     */
    protected abstract void onTimeout();

    /**
     * 闪屏超时计时器
     */
    private class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // With MAX_TICKS at 20 and a 1000 ms period, the 20th tick arrives about 20 seconds
            // after startTimer; the equality test fires only once, while later ticks keep counting
            // until stopTimer cancels the timer.
            tickCount++;

            // 超过20秒放弃动作
            if (tickCount == MAX_TICKS) {
                timedOut = true;
                activity.runOnUiThread(new TimeoutRunnable(BaseSplashActivity.this));
            }
        }
    }
}
