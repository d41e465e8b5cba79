/*
 * Ends the app's visible presence by finishing and removing each of its tasks and then finishing
 * the given activity; the process itself is not killed here.
 */
package com.obdera.lib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

/**
 * Leaves the app: closes its tasks and the given activity.
 */
public final class AppExitUtil {

    private AppExitUtil() {
    }

    public static void exitApp(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                // Removing each task also drops it from the recent-apps list.
                task.finishAndRemoveTask();
            }
        }
        activity.finish();
    }
}
