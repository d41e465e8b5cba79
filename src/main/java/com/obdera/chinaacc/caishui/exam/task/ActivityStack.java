/*
 * Keeps a shared, process-wide list of the open exam screens and formats the elapsed time a screen
 * shows.
 */
package com.obdera.chinaacc.caishui.exam.task;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 做题相关的Activity栈，及计时文本
 */
public class ActivityStack {

    /** Open exam screens; safe to walk while an activity adds or removes itself. */
    public static List<Activity> activities = new CopyOnWriteArrayList<Activity>();

    /** Elapsed seconds as "HH:mm:ss", e.g. 65 gives "00:01:05". */
    public static String formatTime(int seconds) {
        // A negative count is treated as zero, so the output is never negative.
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours do not wrap. For example, 3725 gives "01:02:05", and 360000 gives "100:00:00"
        // because %02d only sets a minimum width.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
