/*
 * Drives a list that mixes section headings and video rows. A String item becomes a title row, and
 * any other non-null item is treated as a CourseVideo and drawn as a video row through
 * VideoItemView. The three row colours are read from resources once, when the adapter is built.
 * For each row, getView picks a locked, playing or available look from PageExtra.isVisible() and
 * the video's remark, current and cmb flags. Data comes either from the list passed in or from the
 * inherited loader, whose request parameters setParams replaces with a single value.
 */
package com.obdera.chinaacc.caishui.course.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.chinaacc.caishui.course.view.VideoItemView;
import com.obdera.chinaacc.caishui.user.adapter.DataListAdapter;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;
import com.obdera.lib.util.NumberUtils;

import java.util.List;
import java.util.Map;

public class CourseListAdapter2 extends DataListAdapter<Object> {

	private Context context;
	private int playingColor;
	private int availableColor;
	private int lockedColor;

	public CourseListAdapter2(Context context, List<Object> objects) {
		super(objects);
		loadColors(context);
	}

	public CourseListAdapter2(Context context, RequestApi.RequestType2 javaBeanType) {
		super(javaBeanType);
		loadColors(context);
	}

	/**
	 * Wraps the single value in a one-element array before handing it to the inherited loader.
	 */
	public void setParams(String param) {
		loader.setParams(new String[]{param});
	}

	/**
	 * 加载颜色
	 *
	 * @param context
	 */
	private void loadColors(Context context) {
		this.context = context;
		Resources res = context.getResources();
		// The colours are resolved once here so getView does no resource lookups per row.
		playingColor = res.getColor(R.color.main_videolist_last);
		availableColor = res.getColor(R.color.main_videolist_yes);
		lockedColor = res.getColor(R.color.main_videolist_no_buy);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The helper returns a map from which both the row view and its holder are read by key, so
		// the two lookups below must use the same keys.
		Map<String, Object> map = ViewHolderHelper.buildViewMap(convertView,
				new VideoItemView());
		View view = (View) map.get(ViewHolderHelper.VIEW_ITEM_KEY);
		ViewHolderHelper.ViewHolder holder = (ViewHolderHelper.ViewHolder) map
				.get(ViewHolderHelper.VIEW_HOLDER_KEY);
		Object item = getItem(position);
		// A null item leaves the row exactly as the helper built it.
		if (item == null)
			return view;
		if (item instanceof String) {
			String titleName = (String) item;
			((VideoItemView) holder.item).setLayoutMode(true);
			((VideoItemView) holder.item).setTitleName(titleName);
			//设置视频属性为非下载
			((VideoItemView) holder.item).setDownloadState(0);
		} else {
			// Every non-String item is cast here, so an item of any other type throws
			// ClassCastException.
			CourseVideo video = (CourseVideo) item;
			if (video == null)
				return view;

			((VideoItemView) holder.item).setLayoutMode(false);
			((VideoItemView) holder.item).setVideoName(video.getVideoName());
			// The play count is what the row shows as its length value.
			int videoSize = NumberUtils.toInt(video.getPlayCount());
			((VideoItemView) holder.item).setVideoLength(videoSize);
			String isFree = video.getRemark();
			// Locks the row unless the remark is exactly "1". For example, with isVisible() false,
			// a remark of "0" or null locks the row and clears both status icons, while "1" falls
			// through to the normal branch.
			if (!PageExtra.isVisible() && !"1".equals(isFree)) {
				((VideoItemView) holder.item).setVideoNameColor(lockedColor);
				((VideoItemView) holder.item)
						.setPartIcon(R.drawable.main_play_lock);
				((VideoItemView) holder.item).setFavoriteStatusIcon(0);
				((VideoItemView) holder.item).setDownloadStatusIcon(0);
			} else {
				// 播放相关
				if (video.isCurrent()) {
					((VideoItemView) holder.item)
							.setVideoNameColor(playingColor);
					((VideoItemView) holder.item)
							.setPartIcon(R.drawable.main_play_current);
				} else {
					// The cmb icon is only considered for videos that are not current, because the
					// current video always gets the current-play icon.
					if (video.isCmbCourse()) {
						((VideoItemView) holder.item)
								.setPartIcon(R.drawable.course_icon_cmb);
					} else {
						((VideoItemView) holder.item)
								.setPartIcon(R.drawable.main_play_last);
					}
					((VideoItemView) holder.item)
							.setVideoNameColor(availableColor);
				}

				// 下载状态
				((VideoItemView) holder.item).setDownloadStatusIcon(video.getDownloadStatus());

				// 收藏图标
				((VideoItemView) holder.item).setFavoriteStatusIcon(video.getProgressPercent());
			}

		}
		return view;
	}
}
