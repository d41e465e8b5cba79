/*
 * Resumes the previously selected video of the owning CourseView. It checks that courseware data
 * and the video list exist, then takes the entry at selectedIndex. A CourseVideo plays at once
 * when the download cache has a local copy. Otherwise it plays only when play checking is off or
 * Wi-Fi is connected. Missing courseware or a non-video entry shows a toast.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 先前听课点击事件
 */
class HistoryEnterClickListener implements View.OnClickListener {
	// owner
	final CourseView owner;

	HistoryEnterClickListener(CourseView courseView) {
		this.owner = courseView;
	}

	@Override
	public void onClick(View v) {
		if (owner.cwareData == null || owner.cwareData.size() == 0) {
			ToastUtil.showToast(owner.activity.getApplicationContext(), R.string.course_no_history_enter_cware);
			return;
		}
		// A null or empty video list, or a null entry at selectedIndex, returns silently with no
		// toast, unlike the empty-courseware case above.
		if (owner.videoList == null || owner.videoList.isEmpty() || owner.videoList.get(owner.selectedIndex) == null) {
			return;
		}
		Object object = owner.videoList.get(owner.selectedIndex);
		if (object instanceof CourseVideo) {
			CourseVideo mVideo = (CourseVideo) object;
			String fileName = mVideo.getVideoId();
			// The cache is looked up by the current courseware's node id, with the video id as the
			// file name.
			int localState = owner.cwareCache.getDownloadType(owner.currentCware.getNodeId(), fileName);
			// -1 from getDownloadType means there is no local copy. Any other state plays at
			// once, with no network check.
			if (-1 != localState) {
				// 已经在本地
				owner.openVideo(owner.selectedIndex, owner.currentCware, owner.videoList);
			} else {
				// 还未下载的点播，开启检测时只在wifi下播放
				AppPreferences prefs = AppPreferences.getInstance();
				Context ctx = owner.activity.getApplicationContext();
				if (!prefs.isPlayCheck() || NetworkUtil.isWifiConnected(owner.activity)) {
					// 不需要检测或者是wifi环境，可以播放
					owner.openVideo(owner.selectedIndex, owner.currentCware, owner.videoList);
				} else {
					ToastUtil.showToast(ctx, R.string.global_please_use_wifi);
				}
			}
		}
		else {
			ToastUtil.showToast(owner.activity.getApplicationContext(), R.string.course_no_history_enter_cware);
		}
	}
}
