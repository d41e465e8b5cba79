/*
 * Receives the loader's result on the handler's thread and passes the chapter list in msg.obj to
 * InterestMajorView.showMajors.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.app.entity.Chapter;

import java.util.List;

/*
 * Handler 的回调
 */
class MajorMessageCallback implements Handler.Callback {
	// owner
	final InterestMajorView owner;

	MajorMessageCallback(InterestMajorView courseView) {
		this.owner = courseView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// 专业列表加载完成
		if (msg.what == 9876) {
			List<Chapter> chapters = (List<Chapter>) msg.obj;
			// 获得 列表对象 刷新列表
			owner.showMajors(chapters);
		}
		// Only what code 9876 is acted on. Returning true marks every message as consumed, so the
		// Handler's own handleMessage never runs.
		return true;
	}
}
