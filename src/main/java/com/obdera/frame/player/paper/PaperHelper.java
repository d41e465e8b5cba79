/*
 * Converts between video seconds and "hh:mm:ss" node IDs and tests whether a time lies inside the
 * current video. One shared instance keeps the duration given by setDuration, and findPaper and
 * isEmpty depend on it, so setDuration has to run after each video is prepared.
 */
package com.obdera.frame.player.paper;

import android.content.Context;

import java.util.Locale;

/**
 * 讲义(笔记节点)帮助类：视频的时间点与节点ID(时:分:秒)互相换算，并按当前视频时长查找讲义节点
 */
public class PaperHelper {

    private static PaperHelper instance;
    /** 当前视频时长，秒；0 表示还没有视频 */
    private int durationSeconds;

    private PaperHelper() {
    }

    /**
     * The context argument is not used.
     */
    public static synchronized PaperHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PaperHelper();
        }
        return instance;
    }

    /**
     * 秒数转节点ID，如 75 -> "00:01:15"
     */
    public String getNodeId(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, so "01:02:05".
        // Hours are not capped, so 100 hours gives three hour digits, and negative input becomes
        // "00:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 节点ID转秒数，如 "00:01:15" -> 75；无法识别时返回 -1
     */
    public int getSeconds(String nodeId) {
        if (nodeId == null) {
            return -1;
        }
        // Surrounding spaces are trimmed and fields need not have two digits, so "1:2:5" also
        // gives 3725; minutes or seconds above 59, or any negative field, return -1.
        String[] parts = nodeId.trim().split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            int h = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            int s = Integer.parseInt(parts[2]);
            if (h < 0 || m < 0 || m > 59 || s < 0 || s > 59) {
                return -1;
            }
            return h * 3600 + m * 60 + s;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 设置当前视频时长(秒)，播放器准备好后调用
     */
    public void setDuration(int seconds) {
        // A negative duration is stored as 0, which isEmpty reports as having no video.
        durationSeconds = Math.max(seconds, 0);
    }

    /**
     * 当前视频没有讲义节点
     */
    public boolean isEmpty() {
        return durationSeconds <= 0;
    }

    /**
     * 查找该时间点的讲义节点，不在视频范围内返回 null
     */
    public Object findPaper(int seconds) {
        // Both ends are inclusive: with a 600-second video, 600 returns "00:10:00" and 601 returns
        // null. The returned object is the node ID string.
        if (isEmpty() || seconds < 0 || seconds > durationSeconds) {
            return null;
        }
        return getNodeId(seconds);
    }
}
