/*
 * Keeps link navigation inside the news web view and drives the activity's loading indicator. Page
 * start calls startLoading and page finish calls stopLoading, and each logs the URL.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.frame.log.Logger;

class NewsDetailWebViewClient extends WebViewClient {

	final NewsDetailActivity activity;

	NewsDetailWebViewClient(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link in this web view instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.info("news is loading", url);
		activity.startLoading();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.info("news load finish", url);
		activity.stopLoading();
	}
}
