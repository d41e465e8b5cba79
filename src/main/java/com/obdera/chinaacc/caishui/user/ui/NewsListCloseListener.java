/*
 * Click handler that finishes the news list activity, closing the page whichever view was clicked.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

/**
 * 
 * 关闭
 */
class NewsListCloseListener implements View.OnClickListener {

	final NewsListActivity activity;

	NewsListCloseListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
