/*
 * Checks whether a service with a given simple class name appears among the running services the
 * system reports.
 */
package com.obdera.frame.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务工具
 */
public class ServiceUtil {

    private ServiceUtil() {
    }

    /**
     * 判断服务是否在运行
     *
     * @param simpleName 服务类的简单类名
     */
    public static boolean isServiceRunning(String simpleName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || simpleName == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && simpleName.equals(info.service.getClassName()
                    .substring(info.service.getClassName().lastIndexOf('.') + 1))) {
                return true;
            }
        }
        return false;
    }
}
