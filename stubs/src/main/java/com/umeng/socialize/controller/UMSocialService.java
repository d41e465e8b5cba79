// Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Share service: keeps the content set on it; postShare records the share and reports it sent. */
public class UMSocialService {

    /** Every share posted in this process, oldest first. */
    public static final List<SocializeEntity> SHARED =
            Collections.synchronizedList(new ArrayList<SocializeEntity>());

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private String appWebSite;
    private UMImage image;
    private QQShareContent qqContent;

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }

    public void setShareMedia(QQShareContent content) {
        this.qqContent = content;
    }

    public void setAppWebSite(String url) {
        this.appWebSite = url;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * Nothing leaves the device, and every call ends in onComplete with stCode 200, whereas the
     * Umeng SDK hands the content to the platform and passes back the real status, failures
     * included.
     */
    public void postShare(Context context, SHARE_MEDIA platform,
            SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        String content = shareContent;
        String title = null;
        if (platform == SHARE_MEDIA.QQ && qqContent != null) {
            content = qqContent.getShareContent();
            title = qqContent.getTitle();
        }
        String url = config.getQqTargetUrl() != null ? config.getQqTargetUrl() : appWebSite;
        SocializeEntity entity = new SocializeEntity(platform, content, title, url);
        SHARED.add(entity);
        if (listener != null) {
            listener.onComplete(platform, 200, entity);
        }
    }
}
