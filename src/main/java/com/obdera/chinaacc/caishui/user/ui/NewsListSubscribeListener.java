/*
 * Click handler for the manage button; it asks the news list activity to open the subscription
 * screen.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

/**
 * 
 * 点击管理资讯订阅
 */
class NewsListSubscribeListener implements View.OnClickListener {

	final NewsListActivity activity;

	NewsListSubscribeListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goSubscribe();
	}
}
