package com.obdera.chinaacc.caishui.exam.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Saves typed short answers through the activity.
 */
class AnswerTextWatcher implements TextWatcher {

	final QuestionAdapter adapter;
	/** The answer field; its tag is the id of the question it shows. */
	final EditText input;

	AnswerTextWatcher(QuestionAdapter toanswer, EditText input) {
		adapter = toanswer;
		this.input = input;
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
		// Saved under the question the field shows, not the selected page's; an emptied field
		// drops the answer.
		String id = (String) input.getTag();
		if (text.toString().trim().equals(""))
			this.adapter.activity.shortAnswers.remove(id);
		else
			this.adapter.activity.shortAnswers.put(id, text.toString());
	}
}
