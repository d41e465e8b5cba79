// Stand-in for Vitamio's io.vov.vitamio.utils.Log (the Vitamio SDK is served by no registry).
package io.vov.vitamio.utils;

public class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
