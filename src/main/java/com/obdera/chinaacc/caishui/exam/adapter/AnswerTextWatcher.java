package com.obdera.chinaacc.caishui.exam.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Saves typed short answers through the activity.
 */
class AnswerTextWatcher implements TextWatcher {

	final QuestionAdapter adapter;

	AnswerTextWatcher(QuestionAdapter toanswer) {
		adapter = toanswer;
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
		// Changes at 0 that insert nothing are not saved. This includes clearing the whole field
		// and the setText("") done when binding a question with no saved answer.
		if ((start == 0) && (count == 0))
			return;
		this.adapter.activity.saveShortAnswer(text.toString());
	}
}
