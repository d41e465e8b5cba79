// Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls.
package com.umeng.socialize.common;

public class SocializeConstants {
    /** Show error codes in share results. */
    public static boolean SHOW_ERROR_CODE;
}
