/*
 * Process-wide singleton that caches three download preferences in fields. They are loaded once on
 * the first getInstance, and every setter writes all three back together.
 */
package com.obdera.frame.cwarepackage.download.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 下载设置：下载类型(0 视频，1 音频)、下载目录、是否只在wifi下下载，保存在 SharedPreferences
 */
public class DownloadSettings {

    private static final String NAME = "download_settings";
    private static DownloadSettings instance;

    private int downloadType;
    private String downloadPath;
    private boolean downloadCheck;

    private DownloadSettings() {
        SharedPreferences sp = preferences();
        // preferences() returns null before BaseApplication has an instance. The defaults then
        // stay in place (type 0, no path, wifi check off) and later saves do nothing.
        if (sp != null) {
            downloadType = sp.getInt("download_type", 0);
            downloadPath = sp.getString("download_path", null);
            downloadCheck = sp.getBoolean("download_check", false);
        }
    }

    public static synchronized DownloadSettings getInstance() {
        if (instance == null) {
            instance = new DownloadSettings();
        }
        return instance;
    }

    private static SharedPreferences preferences() {
        Context context = BaseApplication.getInstance();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private void save() {
        SharedPreferences sp = preferences();
        if (sp != null) {
            // commit writes synchronously on the calling thread, and all three keys are rewritten
            // even when only one changed.
            sp.edit().putInt("download_type", downloadType).putString("download_path", downloadPath)
                    .putBoolean("download_check", downloadCheck).commit();
        }
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int type) {
        downloadType = type;
        save();
    }

    /**
     * 用户设置过下载目录时返回它，否则返回 defaultPath
     */
    public String getDownloadPath(String defaultPath) {
        // A saved empty string counts as unset: with no saved path, getDownloadPath("/storage/x")
        // returns "/storage/x".
        return downloadPath == null || downloadPath.length() == 0 ? defaultPath : downloadPath;
    }

    public void setDownloadPath(String path) {
        downloadPath = path;
        save();
    }

    /**
     * 下载根目录：用户设置的下载目录，未设置时为 rootPath
     */
    public String buildPath(String rootPath) {
        // Delegates directly, so buildPath and getDownloadPath always agree.
        return getDownloadPath(rootPath);
    }

    /**
     * 只在wifi下下载
     */
    public boolean isDownloadCheck() {
        return downloadCheck;
    }

    /**
     * Sets the wifi-only flag that isDownloadCheck returns, and persists it immediately.
     */
    public void setEnabled(boolean enabled) {
        downloadCheck = enabled;
        save();
    }
}
