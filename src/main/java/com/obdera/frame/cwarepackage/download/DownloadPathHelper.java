/*
 * Builds the download root: the configured downloadpath folder under external storage is the
 * fallback, and DownloadSettings returns the user's saved directory instead when one is set.
 */
package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.os.Environment;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;

import java.io.File;

/**
 * 下载目录：用户设置的目录，未设置时为 外部存储/配置项downloadpath
 */
public class DownloadPathHelper {

    private DownloadPathHelper() {
    }

    public static String getDownloadPath(Context context) {
        String dir = AppConfig.getInstance().getProperties().getProperty("downloadpath");
        String defaultPath = Environment.getExternalStorageDirectory().getPath() + File.separator + dir;
        return DownloadSettings.getInstance().getDownloadPath(defaultPath);
    }
}
