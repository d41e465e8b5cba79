/*
 * Feeds WebView events back into the introduction screen. Page titles become tab labels, and
 * progress updates drive the shared progress bar only for the WebView currently shown.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class IntroduceWebChromeClient extends WebChromeClient {
	final ShoppingIntroduceActivity introduceActivity;
	IntroduceWebChromeClient(ShoppingIntroduceActivity introduceActivity) {
		this.introduceActivity = introduceActivity;
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Each WebView's tag holds its tab index. The checks skip titles that arrive before the
		// tabs exist or for an index past the array.
		int index = (Integer) view.getTag();
		if (introduceActivity.tabs != null && introduceActivity.tabs.length > index
				&& introduceActivity.tabs[index] != null) {
			introduceActivity.tabs[index].setText(title);
		}
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress from hidden WebViews is dropped here. The tab click listener reads their
		// progress when they become current.
		if (introduceActivity.currentWebView != null
				&& introduceActivity.currentWebView == view) {
			introduceActivity.progressBar.setProgress(newProgress);
			if (newProgress >= 100) {
				introduceActivity.progressBar.setVisibility(View.GONE);
			} else {
				introduceActivity.progressBar.setVisibility(View.VISIBLE);
			}
		}
		super.onProgressChanged(view, newProgress);
	}

}
