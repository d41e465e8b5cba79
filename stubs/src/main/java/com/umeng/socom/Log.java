// Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls.
package com.umeng.socom;

public class Log {
    /** SDK logging switch. */
    public static boolean LOG;
}
