/*
 * Appends timestamped log lines to a file in the app's private files directory and reads the whole
 * file back. write and read are synchronized on the instance, so with one writer a read never sees
 * a half-written line and concurrent writes do not interleave. Logger keeps one writer, and its
 * sendLog reads the file back.
 */
package com.obdera.frame.log;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志逐行追加到应用目录下的日志文件
 */
public class LogWriter {
    public static final String FILE_NAME = "log.txt";
    private final File file;

    public LogWriter(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    public File getFile() {
        return file;
    }

    /**
     * Opens the file in append mode for each line, so nothing stays open between calls; a line
     * looks like "<time> E/Tag: message". An IOException is printed and that line is lost.
     */
    public synchronized void write(String level, String tag, String msg) {
        // Locale.US keeps the digits ASCII whatever the device language is.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String line = time + " " + level + "/" + tag + ": " + msg + "\n";
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 读出日志文件全部内容，没有文件时返回空串
     */
    public synchronized String read() {
        // A missing file and a read error both give "", so callers cannot tell them apart.
        if (!file.exists()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4 KB chunks until read returns -1, then decodes all the bytes at once as
            // UTF-8, so a multibyte character split across two chunks is not broken.
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Close failures are swallowed so they cannot replace the caller's result or exception.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
