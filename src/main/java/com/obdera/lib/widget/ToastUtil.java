/*
 * Thin wrappers over Toast.makeText that create and show the toast at once; the private overloads
 * differ only in taking text or a string resource id.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts: a short one, or a long one with showLong.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    private static void toast(Context context, CharSequence text, int duration) {
        // Toast.makeText needs a Looper on the calling thread, so these wrappers must be called
        // from such a thread, normally the main one.
        Toast.makeText(context, text, duration).show();
    }

    private static void toast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_LONG);
    }
}
