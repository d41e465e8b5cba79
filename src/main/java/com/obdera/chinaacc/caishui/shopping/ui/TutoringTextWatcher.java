/*
 * Watches the tutoring search box. When the text becomes empty it restores the list through
 * updateAdapter, otherwise it shows the cancel button.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框
 */
class TutoringTextWatcher implements TextWatcher {
	final ChooseTutoringActivty tutoringActivity;
	TutoringTextWatcher(ChooseTutoringActivty tutoringActivity) {
		this.tutoringActivity = tutoringActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every edit, so deleting the last character resets the list without a search
		// tap.
		if (null == s || 0 == s.length()) {
			tutoringActivity.updateAdapter();
		} else {
			tutoringActivity.searchBar.showCancelButton();
		}
	}

}
