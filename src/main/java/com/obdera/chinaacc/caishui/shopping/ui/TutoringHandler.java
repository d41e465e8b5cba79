/*
 * Handles message code 22 on the Looper of the thread that created it. It reloads tutors from
 * tutorStore's queryMajors and rebinds the adapter. Other codes are ignored.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理
 */
class TutoringHandler extends Handler {
	final ChooseTutoringActivty tutoringActivity;
	TutoringHandler(ChooseTutoringActivty tutoringActivity) {
		this.tutoringActivity = tutoringActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 22:
			tutoringActivity.tutors = tutoringActivity.tutorStore.queryMajors();
			tutoringActivity.bindAdapter();
			break;
		default:
			break;
		}
	}
}
