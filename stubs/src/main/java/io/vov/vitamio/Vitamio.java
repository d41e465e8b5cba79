// Stand-in for the Vitamio media SDK (io.vov.vitamio.Vitamio), which no registry serves.
// It reports the native player libraries as absent, so callers take the system-player path.
package io.vov.vitamio;

import android.content.Context;

import java.io.File;

public class Vitamio {

    private static final String LIB_ARM = "libarm.so";
    private static final String LIB_PLAYER = "libvplayer.so";

    private Vitamio() {
    }

    /** Folder where the native libraries would be installed. */
    public static String getLibraryPath(Context context) {
        return context.getApplicationInfo().dataDir + File.separator + "libs" + File.separator;
    }

    /** Path the ARM library archive is downloaded to. */
    public static String getLibARMPath(Context context) {
        return getLibraryPath(context) + LIB_ARM;
    }

    /** The ARM library archive has been downloaded. */
    public static boolean hasLibARM(Context context) {
        return new File(getLibARMPath(context)).exists();
    }

    /** The native player library is installed; never in this stand-in. */
    public static boolean hasLibPlayer(Context context) {
        return false;
    }

    public static boolean isInitialized(Context context) {
        return hasLibPlayer(context);
    }

    /** Installs nothing: no native code ships with this stand-in. */
    public static boolean initialize(Context context) {
        return isInitialized(context);
    }
}
