// Stand-in for Vitamio's io.vov.vitamio.utils.CPUUtils (the Vitamio SDK is served by no registry).
package io.vov.vitamio.utils;

public class CPUUtils {

    private CPUUtils() {
    }

    /** No Vitamio native build exists for this host's CPU. */
    public static boolean isVitamioSupport() {
        return false;
    }

    /** ARM NEON, which the 1.8x speed needs; absent off ARM. */
    public static boolean checkFeature() {
        String arch = System.getProperty("os.arch", "");
        return arch.startsWith("arm") || arch.startsWith("aarch64");
    }
}
