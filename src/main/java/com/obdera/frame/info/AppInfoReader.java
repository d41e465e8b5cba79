/*
 * Builds one line of text with this app's package name and installed versionName and versionCode,
 * in the form "package=..., versionName=..., versionCode=...".
 */
package com.obdera.frame.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 读取应用的包名和版本信息
 */
public class AppInfoReader {

    public static String read(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("package=").append(context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append(", versionName=").append(info.versionName);
            sb.append(", versionCode=").append(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            sb.append(", version unknown");
        }
        return sb.toString();
    }
}
