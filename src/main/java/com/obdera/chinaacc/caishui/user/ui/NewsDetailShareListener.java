/*
 * Opens the share popup for the current news item, anchored to the bottom centre of the page's
 * root view.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.Gravity;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.SharePopupWindow;

/**
 * 
 * 分享
 */
class NewsDetailShareListener implements View.OnClickListener {

	final NewsDetailActivity activity;

	NewsDetailShareListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new popup and stores it on the activity, replacing any popup already
		// held in that field.
		activity.dialog = new SharePopupWindow(activity, activity.newsItem, 0);
		View rootView = activity.findViewById(R.id.news_detail_root);
		activity.dialog.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
