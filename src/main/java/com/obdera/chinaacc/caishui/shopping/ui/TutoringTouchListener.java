/*
 * On a touch-down it hides the error view and the soft keyboard. It returns false, so the touched
 * view still gets the event.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.MotionEvent;
import android.view.View;

class TutoringTouchListener implements View.OnTouchListener {
	final ChooseTutoringActivty tutoringActivity;
	TutoringTouchListener(ChooseTutoringActivty tutoringActivity) {
		this.tutoringActivity = tutoringActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			tutoringActivity.hideErrorView();
			tutoringActivity.hideSoftInput(v);
		}
		return false;
	}

}
