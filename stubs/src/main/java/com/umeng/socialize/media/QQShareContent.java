// Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls.
package com.umeng.socialize.media;

/** QQ share: image, text and title. */
public class QQShareContent {
    public final UMImage image;
    private String shareContent;
    private String title;

    public QQShareContent(UMImage image) {
        this.image = image;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getTitle() {
        return title;
    }
}
