/*
 * Click listener that closes the given BaseTitleActivity by calling finish on it, whatever view
 * was clicked.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

/**
 * 按钮点击时直接退出后退的监听器
 */
class BaseTitleFinishListener implements View.OnClickListener {
	final BaseTitleActivity activity;
	BaseTitleFinishListener(BaseTitleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
