/*
 * Decides whether the app should offer local import first, by checking whether the import
 * directory holds any zip files.
 */
package com.obdera.frame.cwarepackage.util;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.obdera.frame.config.AppConfig;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 离线课程包工具
 */
public class CwarePackageUtil {

    private CwarePackageUtil() {
    }

    /**
     * 导入目录中有待导入的课程包(.zip)时为 true，此时先提示导入本地课程
     */
    public static boolean isLocalFirst(Context context) {
        // Without mounted external storage nothing can be imported, so the result is false.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        String defaultPath = Environment.getExternalStorageDirectory().getPath() + File.separator
                + AppConfig.getInstance().getProperties().getProperty("zippath");
        // 导入目录：设置页保存的 importpath，未设置时为 外部存储/zippath
        File dir = new File(PreferenceManager.getDefaultSharedPreferences(context).getString("importpath", defaultPath));
        String[] zips = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File d, String name) {
                // Matching ignores case, so PACK.ZIP counts. Only the top level of the directory
                // is scanned.
                return name.toLowerCase().endsWith(".zip");
            }
        });
        // list returns null when the directory is missing or unreadable, which counts as no
        // packages.
        return zips != null && zips.length > 0;
    }
}
