/*
 * Formats dates with two fixed patterns and parses text back with the same patterns, trying the
 * longer date-time pattern first. Every public method goes through fmt, which builds a fresh
 * strict formatter on each call, so no formatter instance is shared between threads. isNotExpired
 * and formatDate(String) build on parse, so any text that parse rejects is treated as no date.
 */
package com.obdera.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting: "yyyy-MM-dd HH:mm:ss" for date-times, "yyyy-MM-dd" for dates.
 */
public final class DateUtil {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";

    private DateUtil() {
    }

    /**
     * Locale.US keeps the output independent of the device locale. Non-lenient mode rejects
     * impossible dates such as "2021-02-30" instead of rolling them into March.
     */
    private static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        return f;
    }

    public static String format(Date date) {
        return fmt(DATE_TIME).format(date);
    }

    public static String currentTime() {
        return format(new Date());
    }

    public static String formatDate(Date date) {
        return fmt(DATE).format(date);
    }

    /** A date text (date or date-time) as "yyyy-MM-dd"; text that is no date comes back as is. */
    public static String formatDate(String text) {
        Date d = parse(text);
        return d == null ? text : formatDate(d);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (leading part); null if neither. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        // Only the leading characters, up to the pattern's length, are parsed. "2020-01-05
        // 10:00:00 extra" yields a date-time, while "2020-01-05" is shorter than the 19-character
        // pattern, so it skips straight to the date pattern and gives midnight.
        for (String p : new String[] { DATE_TIME, DATE }) {
            if (s.length() < p.length()) {
                continue;
            }
            try {
                return fmt(p).parse(s.substring(0, p.length()));
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public static boolean isValid(String text) {
        return parse(text) != null;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True while the given end date is today or later; a text that is no date counts as expired. */
    public static boolean isNotExpired(String endDate) {
        Date end = parse(endDate);
        if (end == null) {
            return false;
        }
        // Fixed-width, zero-padded day strings compare in calendar order, and the time of day is
        // dropped. An end of "2020-01-05 08:00:00" therefore stays valid all through that day.
        return formatDate(end).compareTo(formatDate(new Date())) >= 0;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
