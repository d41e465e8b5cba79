/*
 * Clears the tutoring search box. It empties the text, hides the cancel button, and hides the
 * error view that a search with no matches shows.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

/**
 * 搜索框清除按钮
 */
class TutoringClearClickListener implements View.OnClickListener {
	final ChooseTutoringActivty tutoringActivity;
	TutoringClearClickListener(ChooseTutoringActivty tutoringActivity) {
		this.tutoringActivity = tutoringActivity;
	}

	@Override
	public void onClick(View v) {
		tutoringActivity.searchBar.clearEditText();
		tutoringActivity.searchBar.hideCancelButton();
		tutoringActivity.hideErrorView();
	}
}
