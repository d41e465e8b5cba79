/*
 * Mirrors the auto-next check box into the adapter's autoNext flag, which onItemClick consults and
 * getView restores.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.widget.CompoundButton;

class AutoNextCheckListener implements CompoundButton.OnCheckedChangeListener {

	final QuestionAdapter adapter;

	AutoNextCheckListener(QuestionAdapter toanswer) {
		adapter = toanswer;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		this.adapter.autoNext = isChecked;
	}

}
