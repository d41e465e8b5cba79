/*
 * Reports on the primary external storage through Environment. Space questions for a path are
 * answered by walking up to the path's nearest existing ancestor.
 */
package com.obdera.lib.util;

import android.os.Environment;

import java.io.File;

/**
 * External storage state, paths and space.
 */
public final class SDCardUtil {

    private SDCardUtil() {
    }

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Paths of the mounted storages (empty when none). */
    public static String[] getStoragePaths() {
        if (!isAvailable()) {
            return new String[0];
        }
        // At most one path, the primary external storage.
        return new String[] { Environment.getExternalStorageDirectory().getPath() };
    }

    public static String[] getRootPaths() {
        return getStoragePaths();
    }

    /** Free space in MB on the storage holding the path (0 if none of it exists). */
    public static long getFreeSpaceMB(String path) {
        File f = existing(path);
        // Integer division truncates, so 1,572,864 usable bytes are reported as 1.
        return f == null ? 0 : f.getUsableSpace() / 1024L / 1024L;
    }

    /** True when the storage holding the path has more free space than the file there takes. */
    public static boolean hasEnoughSpace(String path) {
        File f = existing(path);
        if (f == null) {
            return false;
        }
        // When the path is a directory, or only an ancestor exists, need is 0 and any usable space
        // gives true. A 100-byte file with 50 bytes usable gives false.
        long need = f.isFile() ? f.length() : 0;
        return f.getUsableSpace() > need;
    }

    private static File existing(String path) {
        File f = path == null ? null : new File(path);
        // For "/sdcard/a/b.mp4" with only /sdcard present, the loop tries /sdcard/a and then stops
        // at /sdcard. A relative path with no existing ancestor ends at null.
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        return f;
    }
}
