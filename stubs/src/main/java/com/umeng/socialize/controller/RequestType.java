// Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls.
package com.umeng.socialize.controller;

/** Kind of share service. */
public enum RequestType {
    SOCIAL
}
