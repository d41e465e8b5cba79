/*
 * Chrome client for the news detail web view; it keeps its activity but adds no behaviour over
 * WebChromeClient.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.webkit.WebChromeClient;

/**
 * 
 * chrome浏览器核心
 */
class NewsDetailChromeClient extends WebChromeClient {

	final NewsDetailActivity activity;

	NewsDetailChromeClient(NewsDetailActivity activity) {
		this.activity = activity;
	}
}
