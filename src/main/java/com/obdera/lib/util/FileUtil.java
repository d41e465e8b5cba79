/*
 * Path-based file helpers; each public method treats a null path as failure instead of throwing.
 * Deletion recurses depth-first, so a directory is emptied before it is removed.
 */
package com.obdera.lib.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File and directory helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** Creates the directory and its parents; true if it exists afterwards. */
    public static boolean createDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // The isDirectory check comes first because mkdirs returns false for a directory that
        // already exists. A regular file at the path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDir(String path) {
        return createDirectory(path);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File f) {
        // listFiles returns null for a plain file, which ends the recursion there. The children's
        // results are ignored; if any child survives, the final delete of this directory fails and
        // false is returned.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }

    /** Accepts file names ending with the suffix (case ignored). */
    public static FilenameFilter suffixFilter(final String suffix) {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(suffix.toLowerCase());
            }
        };
    }
}
