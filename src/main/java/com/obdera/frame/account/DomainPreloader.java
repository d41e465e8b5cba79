/*
 * Preloads the domain list using the base Preloader's once-a-day cache and stored reply; it adds
 * no handling of its own.
 */
package com.obdera.frame.account;

import android.content.Context;

/**
 * 预加载网校域名列表
 * 回复：{"code":"1","domains":[{"domain":"@...","siteId":"..."}]}
 */
public class DomainPreloader extends Preloader {
    public static final String PATH_KEY = "APP_DOMAIN_INTERFACE";

    public DomainPreloader(Context context) {
        super(context, PATH_KEY);
    }
}
