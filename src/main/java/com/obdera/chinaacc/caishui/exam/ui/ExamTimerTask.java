/*
 * Once-a-second tick for the exam clock: while the activity is resumed it adds one to useTime and
 * shows it formatted in the title. It reposts itself every time, so it keeps ticking while paused
 * but does not count.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import com.obdera.chinaacc.caishui.exam.task.ActivityStack;

class ExamTimerTask implements Runnable {

	final ExamActivity activity;

	ExamTimerTask(ExamActivity examActivity) {
		activity = examActivity;
	}

	@Override
	public void run() {
		if (activity.resumed) {
			activity.useTime++;
			activity.titleView.setText(ActivityStack
					.formatTime(activity.useTime));
		}
		activity.timerHandler.postDelayed(this, 1000L);
	}
}
