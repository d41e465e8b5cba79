/*
 * Holder for one row of a video list with two mutually exclusive layouts, a chapter title row and
 * a video name row, plus setters that turn integer flags into visibility for the download, time,
 * favorite and status views.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;

/**
 * 视频列表Item
 */
@LayoutBinding(layoutId = R.layout.course_main_vedio_item)
public class VideoItemView extends ViewHolderHelper {

	@ViewIdBinding(viewId = R.id.videoname)
	TextView videoName;

	/** 视频名称 */
	@ViewIdBinding(viewId = R.id.video_title_name)
	TextView titleName;

	/** 视频下载状态 */
	@ViewIdBinding(viewId = R.id.video_title_down)
	TextView downloadView;

	/** 视频时间 */
	@ViewIdBinding(viewId = R.id.video_title_time)
	TextView timeView;

	/** 视频长度 */
	@ViewIdBinding(viewId = R.id.videolength)
	TextView videoLength;

	/** 视频类型图层 */
	@ViewIdBinding(viewId = R.id.main_videopart_icon)
	ImageView partIcon;

	/** 视频下载标志 */
	@ViewIdBinding(viewId = R.id.video_download_status_icon)
	TextView downloadStatusIcon;

	@ViewIdBinding(viewId = R.id.video_favoriate_status_icon)
	ImageView favoriteStatusIcon;

	/** 名称布局 */
	@ViewIdBinding(viewId = R.id.main_videoname_layout)
	LinearLayout nameLayout;

	/** 标题布局 */
	@ViewIdBinding(viewId = R.id.main_title_layout)
	LinearLayout titleLayout;

	/**
	 * 设置布局模式
	 * 
	 * @param isTitleMode
	 *            标题模式
	 */
	public void setLayoutMode(boolean isTitleMode) {
		// Only one of the two layouts is visible afterwards; the other is gone and takes no space.
		if (isTitleMode) {
			setViewsVisible(titleLayout);
			setViewsGone(nameLayout);
		} else {
			setViewsVisible(nameLayout);
			setViewsGone(titleLayout);
		}
	}

	public void setVideoName(CharSequence videoNameStr) {
		videoName.setText(videoNameStr);
	}


	public void setVideoNameColor(int color) {
		videoName.setTextColor(color);
	}

	public void setTitleName(CharSequence titleNameStr) {
		titleName.setText(titleNameStr);
	}

	public void setDownloadState(int visibility) {

		// 0 equals View.VISIBLE; any other value makes both views invisible, so they keep their
		// space.
		if (visibility == 0) {
			setViewsVisible(downloadView, timeView);
		} else {
			setViewsInvisible(downloadView, timeView);

		}
	}

	public void setVideoLength(int length ) {
		// Lengths outside 0..1000 show nothing; for example, 45 shows "45'" and 1001 shows an
		// empty label.
		if (length < 0 || length > 1000){
			videoLength.setText("");
		} else {
			videoLength.setText(length + "'");

		}

	}

	public void setPartIcon(int iconRes) {
		partIcon.setImageResource(iconRes);
	}

	public void setDownloadStatusIcon(int downloadStatus) {

		// Only status 1 shows the icon; other values hide it but keep its space.
		if (downloadStatus == 1) {
			setViewsVisible(downloadStatusIcon);
		} else {
			setViewsInvisible(downloadStatusIcon);
		}
	}

	public void setFavoriteStatusIcon(int isFavoriteVideo) {
		// Same rule as the download icon: only 1 shows the favorite icon.
		if (isFavoriteVideo == 1) {
			setViewsVisible(favoriteStatusIcon);
		} else {
			setViewsInvisible(favoriteStatusIcon);
		}
	}

}
