/*
 * Receives UpgradeManager's detailed message when a check fails or its reply is invalid.
 */
package com.obdera.frame.listener;

/**
 * 升级检查失败时回调
 */
public interface UpgradeErrorListener {
    void onError(String message);
}
