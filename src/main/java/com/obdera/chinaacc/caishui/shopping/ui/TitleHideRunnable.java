/*
 * Hides the title activity's progressLayer when run. As a Runnable it can be posted to run on the
 * UI thread.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

class TitleHideRunnable implements Runnable {
	final BaseTitleActivity titleActivity;
	TitleHideRunnable(BaseTitleActivity titleActivity) {
		this.titleActivity = titleActivity;
	}
	@Override
	public void run() {
		titleActivity.progressLayer.setVisibility(View.GONE);
	}
}
