/*
 * Makes the title activity's progressLayer visible when run. It is the counterpart of
 * TitleHideRunnable, which sets the same layer to GONE.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

class TitleShowRunnable implements Runnable {
	final BaseTitleActivity titleActivity;
	TitleShowRunnable(BaseTitleActivity titleActivity) {
		this.titleActivity = titleActivity;
	}
	@Override
	public void run() {
		titleActivity.progressLayer.setVisibility(View.VISIBLE);
	}
}
