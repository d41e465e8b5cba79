/*
 * Checks URL schemes with the platform URLUtil and downloads a URL to a file over
 * HttpURLConnection, streaming the body in 8 KB chunks. Every failure, from directory creation to
 * a non-200 status or an I/O error, is reported as false rather than thrown.
 */
package com.obdera.lib.util;

import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * URL checks and file download.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /** An http or https URL. */
    public static boolean isUrl(String url) {
        return url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    public static boolean isValidUrl(String url) {
        return isUrl(url);
    }

    /** Downloads the URL to the path (parent directories created); true on success. */
    public static boolean downloadFile(String url, String path) {
        File target = new File(path);
        File parent = target.getParentFile();
        // A missing parent that mkdirs cannot create stops the download before any connection is
        // opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is 15 s and the read timeout is 30 s between bytes; a stalled
            // server ends in an exception and false.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, including 206 or 304, is a failure, and it is checked
            // before the target file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            // Deletes the file so that a partly written download is not left at the path.
            target.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
