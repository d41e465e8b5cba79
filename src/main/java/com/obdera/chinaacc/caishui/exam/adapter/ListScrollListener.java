/*
 * Acts only when the user starts dragging a page's option list. It makes the list focusable and
 * gives it focus, so an open answer field loses focus. It then hides the soft keyboard for
 * whichever view now holds focus. Failures from the input method service are printed and ignored.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final QuestionAdapter adapter;

	ListScrollListener(QuestionAdapter toanswer) {
		adapter = toanswer;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			return;
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		try {
			InputMethodManager imm = (InputMethodManager) this.adapter.activity
					.getSystemService("input_method");
			if (this.adapter.activity.getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(
						adapter.activity.getCurrentFocus().getWindowToken(), 2);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
