/*
 * Receives UpgradeManager's latest version name and URL when no upgrade happens.
 */
package com.obdera.frame.listener;

/**
 * 升级检查结束且没有升级时回调，paths为最新版本信息（版本名、下载地址），可为空
 */
public interface UpgradeCheckListener {
    void onResult(String... paths);
}
