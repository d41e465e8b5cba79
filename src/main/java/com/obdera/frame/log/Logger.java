/*
 * Static logging front end. Each level writes to Android's log and, when debugEnabled is on and a
 * LogWriter has been set, also appends to the log file. sendLog later hands that file's text to a
 * share chooser. Until setWriter is called, only logcat receives messages.
 */
package com.obdera.frame.log;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obdera.lib.widget.ToastUtil;

/**
 * 日志输出，调试模式下同时写入日志文件
 */
public class Logger {
    /**
     * 调试模式开关，打开后日志也交给LogWriter
     */
    public static boolean debugEnabled = false;
    private static LogWriter writer;

    public static void setWriter(LogWriter logWriter) {
        writer = logWriter;
    }

    public static void debug(String tag, Object msg) {
        // msg is turned into text with String.valueOf, so null prints as "null" and other objects
        // use toString.
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
        write("W", tag, msg);
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    private static void write(String level, String tag, Object msg) {
        // The field is read once into a local, so a concurrent setWriter(null) between the check
        // and the call cannot cause a null dereference.
        LogWriter w = writer;
        if (debugEnabled && w != null) {
            w.write(level, tag, String.valueOf(msg));
        }
    }

    /**
     * 把日志文件的内容交给系统的分享界面发送
     */
    public static void sendLog(Context context) {
        // Without a set writer, a temporary one is opened on the same file name, so an existing
        // log can still be sent.
        LogWriter w = writer != null ? writer : new LogWriter(context);
        String text = w.read();
        // An empty or unreadable file shows a toast instead of opening the chooser.
        if (text.length() == 0) {
            ToastUtil.showToast(context, "没有日志");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "log");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "发送日志");
        // NEW_TASK lets a non-Activity context, such as the application, start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
