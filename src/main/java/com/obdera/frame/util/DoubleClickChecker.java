/*
 * Tells whether a click comes within two seconds of the previously marked one; callers check first
 * and then call markClick.
 */
package com.obdera.frame.util;

/**
 * 判断两次点击（如两次返回键）是否在间隔时间内
 */
public class DoubleClickChecker {
    /**
     * 两次点击的最大间隔（毫秒）
     */
    public static final long INTERVAL_MS = 2000;
    private long lastClick;

    /**
     * 距上次markClick不超过间隔时间
     */
    public boolean isDoubleClick() {
        // lastClick is 0 until markClick runs, so the first check is false. Marked at t, a check
        // at t+1500 is true and a check at t+2500 is false.
        return lastClick > 0 && System.currentTimeMillis() - lastClick <= INTERVAL_MS;
    }

    public void markClick() {
        lastClick = System.currentTimeMillis();
    }
}
