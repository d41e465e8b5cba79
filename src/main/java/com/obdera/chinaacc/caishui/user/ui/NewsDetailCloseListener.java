/*
 * Click handler that finishes the news detail activity, closing the page whichever view triggered
 * it.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

/**
 * 
 * 关闭
 */
class NewsDetailCloseListener implements View.OnClickListener {

	final NewsDetailActivity activity;

	NewsDetailCloseListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
