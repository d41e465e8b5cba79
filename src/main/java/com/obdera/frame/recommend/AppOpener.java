/*
 * Starts a recommended app if it is installed, and otherwise opens its download URL with
 * ACTION_VIEW. setApp has to be called before open; with no app set, or with neither a launchable
 * package nor a URL, open does nothing.
 */
package com.obdera.frame.recommend;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdera.frame.log.Logger;

/**
 * 打开推荐应用：已安装时启动它，否则打开下载地址
 */
public class AppOpener {
    private final Context context;
    private AppInfo app;

    public AppOpener(Context context) {
        this.context = context;
    }

    public void setApp(AppInfo app) {
        this.app = app;
    }

    public void open() {
        if (app == null) {
            return;
        }
        Intent intent = null;
        if (app.getPackageName() != null && app.getPackageName().length() > 0) {
            intent = context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        // The installed app wins: the download URL is used only when the package name is blank or
        // has no launch intent.
        if (intent == null && app.getDownloadUrl() != null && app.getDownloadUrl().length() > 0) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getDownloadUrl()));
        }
        if (intent == null) {
            return;
        }
        // NEW_TASK allows starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("AppOpener", "无法打开：" + e);
        }
    }
}
