/*
 * Switches the introduction screen between tabs. The tapped view's tag gives the index, and one
 * pass over webViews shows the matching WebView, colours its tab blue and syncs the shared
 * progress bar. Every other WebView is hidden and its tab greyed.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;

/**
 * 课程介绍 页面标签切换
 */
class IntroduceTabClickListener implements View.OnClickListener {
	final ShoppingIntroduceActivity introduceActivity;
	IntroduceTabClickListener(ShoppingIntroduceActivity introduceActivity) {
		this.introduceActivity = introduceActivity;
	}

	@Override
	public void onClick(View v) {
		// Each tab must carry an Integer tag, or unboxing throws. The tabs array must be at least
		// as long as webViews, because both are indexed by i.
		int index = (Integer) v.getTag();
		for (int i = 0; i < introduceActivity.webViews.length; i++) {
			if (i == index) {
				introduceActivity.currentWebView = introduceActivity.webViews[i];
				int progress = introduceActivity.currentWebView.getProgress();
				// While loading, the bar shows the page's own progress, for example 40 when the
				// page reports 40. At 100 it is hidden.
				if (progress < 100) {
					introduceActivity.progressBar.setProgress(progress);
					introduceActivity.progressBar.setVisibility(View.VISIBLE);
				} else {
					introduceActivity.progressBar.setVisibility(View.GONE);
				}
				introduceActivity.currentWebView.setVisibility(View.VISIBLE);
				introduceActivity.tabs[i].setTextColor(introduceActivity.getResources()
						.getColor(R.color.blue));
			} else {
				introduceActivity.tabs[i].setTextColor(introduceActivity.getResources()
						.getColor(R.color.gray));
				introduceActivity.webViews[i].setVisibility(View.INVISIBLE);
			}
		}
	}
}
