/*
 * Copies the entries under one video's directory inside a course package into a folder named from
 * the video id below the cware directory, keeping any subfolders beneath that prefix. A package
 * bound to another device is refused. The result tells whether anything was written.
 */
package com.obdera.frame.cwarepackage.importer;

import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从离线课程包中解压一个视频到 dir/视频目录/
 */
public class PackageExtractor {

    private PackageExtractor() {
    }

    /**
     * @param course   要解压的视频
     * @param dir      课件目录
     * @param zipPath  课程包
     * @param deviceId 本机设备ID，包绑定了其他设备时不解压
     * @return 解压出至少一个文件时为 true
     */
    public static boolean extract(PackageCourse course, String dir, String zipPath, String deviceId) {
        // An empty deviceId means the package is unbound and any device may extract it. A null
        // course also returns false.
        if (course == null || StringUtil.isNotEmpty(course.deviceId) && !course.deviceId.equals(deviceId)) {
            return false;
        }
        // Backslashes are normalised and a trailing slash added, so a path a\b becomes a/b/ and
        // matches a/b/x.mp4 but not a/bc/x.mp4. An empty path takes every entry.
        String prefix = course.entryPath == null ? "" : course.entryPath.replace('\\', '/');
        if (prefix.length() > 0 && !prefix.endsWith("/")) {
            prefix = prefix + "/";
        }
        File target = new File(dir, StringUtil.toFolderName(course.getVideoId()));
        int count = 0;
        try {
            ZipFile zip = new ZipFile(zipPath);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName().replace('\\', '/');
                    // Skips the index file at the package root, which would otherwise be copied
                    // when the prefix is empty.
                    if (entry.isDirectory() || !name.startsWith(prefix) || PackageReader.INDEX.equals(name)) {
                        continue;
                    }
                    File file = new File(target, name.substring(prefix.length()));
                    // Entries whose resolved path falls outside the target folder, such as names
                    // containing ../, are skipped instead of written.
                    if (!file.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // Creates intermediate folders for nested entries: prefix/sub/a.ts becomes
                    // target/sub/a.ts.
                    file.getParentFile().mkdirs();
                    copy(zip.getInputStream(entry), file);
                    count++;
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // An I/O error returns false even if some files were already written. Otherwise the result
        // is true only when at least one file was copied.
        return count > 0;
    }

    /**
     * Closes both streams, including the entry stream passed in.
     */
    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
