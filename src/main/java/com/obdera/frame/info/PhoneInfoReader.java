/*
 * Returns one line with the device brand, model, Android release, SDK level, screen size in pixels
 * and density, taken from Build and the context's display metrics.
 */
package com.obdera.frame.info;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 读取设备型号、系统版本和屏幕信息
 */
public class PhoneInfoReader {

    public static String read(Context context) {
        // The width and height are the values this context's resources report at the moment of the
        // call.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return "brand=" + Build.BRAND
                + ", model=" + Build.MODEL
                + ", android=" + Build.VERSION.RELEASE
                + ", sdk=" + Build.VERSION.SDK_INT
                + ", screen=" + dm.widthPixels + "x" + dm.heightPixels
                + ", density=" + dm.density;
    }
}
