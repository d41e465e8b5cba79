/*
 * Returning true from shouldOverrideUrlLoading blocks navigations a page starts itself, such as
 * tapped links. Pages loaded from code still load.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class IntroduceWebViewClient extends WebViewClient {
	final ShoppingIntroduceActivity introduceActivity;
	IntroduceWebViewClient(ShoppingIntroduceActivity introduceActivity) {
		this.introduceActivity = introduceActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;

	}

}
