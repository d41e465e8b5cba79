/*
 * Reopens the last exam the user worked on in the current course. The store key combines the token
 * and the course id. The stored value has the form typeId-examId and selects an exam center and a
 * paper from the owner's examLoader. The exam opens directly when its file exists under the app
 * files directory; otherwise openPaper is called.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.chinaacc.caishui.exam.task.LastExamStore;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;

/**
 * 上次做题点击事件
 */
class LastExamClickListener implements View.OnClickListener {
	// owner
	final CourseView owner;

	LastExamClickListener(CourseView courseView) {
		this.owner = courseView;
	}

	@Override
	public void onClick(View v) {
		final LastExamStore sp = new LastExamStore(owner.activity);
		final String key = "lastExam-" + PageExtra.getToken() + "-"
				+ PageExtra.getCourseId();
		final String value = sp.getString(key);
		if (StringUtil.isEmpty(value)) {
			ToastUtil.showToast(owner.activity.getApplicationContext(),
					"您还没有做过题");
			return;
		}
		// 格式是 考试类型id-考试id
		String type = "";
		String exam = "";
		// A value without '-' falls through with no action and no toast. With more than one '-',
		// only the first two parts are used.
		if (value.contains("-")) {
			String values[] = value.split("-");
			type = values[0];
			exam = values[1];
			ExamCenter ec = owner.examLoader.getCenter(PageExtra.getCourseId(),
					type, PageExtra.getToken());
			ExamPaper ep = owner.examLoader.getPaper(type, exam);
			String cname = ec.getName();
			String ename = ep.getName();
			if (StringUtil.isNotEmpty(cname) && StringUtil.isNotEmpty(ename)) {
				// Example: course id 12, type 3 and exam 45 give <filesDir>/12/3-45.
				String path = owner.activity.getFilesDir()
						.getAbsolutePath()
						+ "/"
						+ PageExtra.getCourseId()
						+ "/"
						+ type
						+ "-" + exam;
				File file = new File(path);
				if (!file.exists()) {
					// 试题文件不存在，重新下载
					owner.openPaper(ec);
				} else {
					owner.openExam(ep, ec);
				}
			} else {
				ToastUtil.showToast(owner.activity.getApplicationContext(),
						"您还没有做过题");
			}
		}
	}
}
