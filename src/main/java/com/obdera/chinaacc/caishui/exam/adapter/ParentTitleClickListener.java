/*
 * Toggles a page's parent question text. The clicked button's tag is that page's ViewHolder, so it
 * finds the right layout, and the button caption switches between show and hide.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.view.View;

class ParentTitleClickListener implements View.OnClickListener {

	final QuestionAdapter adapter;

	ParentTitleClickListener(QuestionAdapter toanswer) {
		adapter = toanswer;
	}

	public void onClick(View view) {
		QuestionAdapter.ViewHolder viewHolder = (QuestionAdapter.ViewHolder) view
				.getTag();
		if (viewHolder.parentTopicLayout.isShown()) {
			viewHolder.parentTopicLayout.setVisibility(View.GONE);
			viewHolder.parentTitleButton.setText("显示题干");
		} else {
			viewHolder.parentTopicLayout.setVisibility(View.VISIBLE);
			viewHolder.parentTitleButton.setText("隐藏题干");
		}
	}

}
