/*
 * Runs on CourseView's handler thread. For message 1, posted by CwareDataLoader, it copies the
 * last play record from cwareData into the panel's fields and fills the course label, the video
 * label and a relative last-watched time.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

class MainHandler extends Handler {

	final CourseView view;

	MainHandler(CourseView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Date date;
			try {
				// Labels are filled only when updateContinueSection showed the play row, which
				// already requires a non-null "cware" entry.
				if (view.updateContinueSection()) {
					if (this.view.cwareData.containsKey("arrayList")) {
						view.videoList = (ArrayList) this.view.cwareData.get("arrayList");
					}
					if (this.view.cwareData.containsKey("cware")) {
						view.currentCware = (CourseInfo) this.view.cwareData.get("cware");
						if (null != view.currentCware) {
							view.cwTextView.setText(view.currentCware.getCoverUrl());
						}
					}
					if (this.view.cwareData.containsKey("objArray")) {
						Object[] objArray = (Object[]) this.view.cwareData.get("objArray");
						// Only a two-element objArray is used, and its first element is taken as
						// the selected video index.
						if (objArray != null && objArray.length == 2) {
							view.selectedIndex = (Integer) objArray[0];
						}

					}

					if (null != view.videoList && !view.videoList.isEmpty()) {
						// An index outside videoList throws and is printed by the catch below,
						// which skips the time label too.
						Object object = view.videoList.get(view.selectedIndex);
						if (object != null && object instanceof CourseVideo) {
							CourseVideo video = (CourseVideo) object;
							view.videoTextView.setText(video.getVideoName());
						}
					}
					if (this.view.cwareData.containsKey("historyTime")) {
						date = DateUtil.parse((String) this.view.cwareData
								.get("historyTime"));
						// A null parse result leaves the time label as it was.
						if (date != null) {
							view.watchLastTimeView.setText(view.formatTimeAgo(date));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
