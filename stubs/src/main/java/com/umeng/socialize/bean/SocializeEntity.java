// Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls.
package com.umeng.socialize.bean;

/** What one share posted: platform, text, title, target URL. */
public class SocializeEntity {
    public final SHARE_MEDIA platform;
    public final String content;
    public final String title;
    public final String url;

    public SocializeEntity(SHARE_MEDIA platform, String content, String title, String url) {
        this.platform = platform;
        this.content = content;
        this.title = title;
        this.url = url;
    }

    @Override
    public String toString() {
        return platform + " " + title + " " + content + " " + url;
    }
}
