/*
 * Lenient int parsing that maps null, blank or malformed text to 0.
 */
package com.obdera.lib.util;

/**
 * Number parsing.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The text as an int; 0 when it is no number. */
    public static int parseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // The text is trimmed first, so " 42 " gives 42. "4.2", and "3000000000", which is out
            // of int range, both throw and give 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String s) {
        return parseInt(s);
    }

    public static int toInt(int i) {
        return i;
    }
}
