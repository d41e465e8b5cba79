package com.obdera.lib.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. The many names callers use all show a short toast, except showLong.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    private static void toast(Context context, CharSequence text, int duration) {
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

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showShort(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showLong(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_LONG);
    }

    public static void showText(Context context, String text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessageText(Context context, String text) {
        showToast(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showResToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showResourceToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showNotice(Context context, int resId) {
        showToast(context, resId);
    }
}
