/*
 * Reads device and app facts from Settings, PackageManager, Build and the resources, and falls
 * back to 0 or "" when a package lookup fails. getDeviceKey ties the device id to the package name
 * through EncryptUtil. The phone check uses the same rule as StringUtil.isMobile.
 */
package com.obdera.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.obdera.lib.crypto.EncryptUtil;

import java.util.regex.Pattern;

/**
 * Device and app facts.
 */
public final class DeviceInfo {

    /**
     * Eleven digits starting with 1; the input is trimmed before matching, so surrounding spaces
     * are allowed.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private DeviceInfo() {
    }

    /** The device's id (ANDROID_ID); may be null. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A key bound to this device and app, used for the local reversible encryption. */
    public static String getDeviceKey(Context context) {
        String id = getDeviceId(context);
        // A null id is replaced by "", so the concatenation never puts the text "null" into the
        // key input.
        return EncryptUtil.encrypt((id == null ? "" : id) + context.getPackageName());
    }

    private static PackageInfo packageInfo(Context context) {
        // Flags 0 request no extra package data; NameNotFoundException becomes null, which the
        // version getters map to 0 or "".
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** The manifest meta-data APPKEY, or "". */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // The value goes through String.valueOf, so a numeric meta-data value such as 12345
            // comes back as "12345"; a missing bundle or key gives "".
            Object key = ai.metaData == null ? null : ai.metaData.get("APPKEY");
            return key == null ? "" : String.valueOf(key);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The platform API level as text. */
    public static String getLevel(Context context) {
        // The context is unused; the value comes only from Build.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isAndroid44OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
