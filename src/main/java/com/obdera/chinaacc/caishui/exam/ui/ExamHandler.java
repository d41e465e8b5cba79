/*
 * Drives the exam screen from messages. Messages 8 and 9 reload the questions. Message 1 sets up
 * the question pager once questions are loaded. Messages 0, 2, 3 and 4 start the exam; any other
 * message is ignored.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.adapter.QuestionAdapter;
import com.obdera.lib.widget.ToastUtil;

class ExamHandler extends Handler {

	final ExamActivity  activity;
	
	ExamHandler(ExamActivity examActivity) {
		super();
		activity= examActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9:
			activity.reloadQuestions();
			break;
		case 8:
			activity.reloadQuestions();
			break;
		case 1:
			// 初始化方法
			activity.started = false;
			activity.currentIndex = 0;
			activity.titleView.setText(activity.paper.getPaperName());
			activity.countView.setVisibility(View.INVISIBLE);
			activity.submitButton.setVisibility(View.GONE);

			// With no question ids, a toast is shown and the screen closes, returning before
			// questionIds.get could fail.
			if (activity.questionIds.isEmpty()) {
				ToastUtil.showToast(activity.activity2,
						R.string.exam_no_question_information);
				activity.finish();
				return;
			}

			// An optional "questionId" extra picks the start page; an id not in the list makes
			// indexOf return -1, which is clamped to 0.
			activity.currentQuestionId = activity.getIntent().getStringExtra("questionId");
			if (activity.currentQuestionId != null) {
				activity.currentIndex = activity.questionIds
						.indexOf(activity.currentQuestionId);
				if (activity.currentIndex < 0) {
					activity.currentIndex = 0;
				}
			}
			int flowIdx = activity.currentIndex;
			activity.currentQuestionId = activity.questionIds
					.get(activity.currentIndex);
			activity.hideLoading();
			activity.adapter = new QuestionAdapter(activity.questionIds,
					activity.activity2, activity.questionMap,
					activity.questionFlow);
			// The adapter is built only after hideLoading, and the flow opens on the chosen index.
			activity.questionFlow.setAdapter(activity.adapter, flowIdx);
			break;
		case 0:
		case 2:
		case 3:
		case 4:
			// 开始考试
			activity.startExam();
			break;
		default:
			break;
		}
	}
}
