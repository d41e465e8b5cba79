/*
 * Renders a mixed list in which String entries are section headers and all other entries are
 * CourseVideo rows showing download state. For a video row, its position wrapped in a
 * DownloadIndex is looked up in items. If found, the video is queued, and a comparison with
 * DownloadQueue's current task chooses between a progress label and a waiting label. If not found,
 * the video's stored download status chooses the label. Edit mode swaps the part icon for a check
 * icon. remark, isCurrent and PageExtra.isVisible decide the name colour and the icon.
 */
package com.obdera.chinaacc.caishui.download.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.frame.cwarepackage.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Headers and videos in display order. getCount and every position refer to this list, not to
	 * items.
	 */
	private ArrayList entries;
	/**
	 * Positions of queued downloads, replaced through updateItems.
	 */
	private List<DownloadIndex> items;
	private int yesColor;
	private int lastColor;

	/**
	 * Read on every getView call, so a change shows once the list is redrawn.
	 */
	public boolean editMode = false;

	public VideoListAdapter(Activity activity, ArrayList entries,
			List<DownloadIndex> items, boolean editMode) {
		this.inflater = activity.getLayoutInflater();
		this.items = items;
		this.editMode = editMode;
		this.entries = entries;
		// lastColor is used for the video whose isCurrent is true and yesColor otherwise. yesColor
		// is also forced for remark "0" when PageExtra.isVisible is false.
		yesColor = activity.getResources().getColor(R.color.main_videolist_yes);
		lastColor = activity.getResources()
				.getColor(R.color.main_videolist_last);
	}

	/**
	 * Replaces the queued positions and redraws, so the labels follow the new queue.
	 */
	public void updateItems(List<DownloadIndex> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return (position < entries.size() ? entries.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return (position < entries.size() ? position : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.download_video_list_item,
					null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.download_video_title_name);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.download_type_textview);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.video_name);
			holder.partIcon = (ImageView) convertView
					.findViewById(R.id.main_videopart_icon);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.class_download_image_status);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.check_videopart_icon);
			holder.classLayout = convertView.findViewById(R.id.class_layout);
			holder.videoLayout = convertView.findViewById(R.id.video_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When entries is null, empty or shorter than position, the row is returned as inflated or
		// recycled, with no new content.
		if (entries == null || entries.isEmpty() || entries.size() < position) {
			return convertView;
		}

		final Object object = entries.get(position);
		// A String entry is a header, so only classLayout is shown.
		if (object instanceof String) {
			String title = (String) object;
			holder.titleView.setText(title);
			holder.classLayout.setVisibility(View.VISIBLE);
			holder.videoLayout.setVisibility(View.GONE);
		} else {
			CourseVideo video = (CourseVideo) object;
			holder.classLayout.setVisibility(View.GONE);
			holder.videoLayout.setVisibility(View.VISIBLE);
			holder.nameView.setText(video.getVideoName());
			holder.nameView.setTag(position);
			holder.typeView.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(View.GONE);
			// 获取当前任务
			DownloadTask currentTask = DownloadQueue.getCurrentTask();
			// DownloadIndex(position) is compared with items by equals, so queued videos are
			// matched by their list position.
			DownloadIndex index = new DownloadIndex(position);

			if (items.contains(index)) {
				// A row counts as downloading only if the current task matches it both by video
				// name and by index; any other queued row shows a waiting label.
				if (currentTask != null
						&& currentTask.getVideoName().equals(video.getVideoName())
						&& currentTask.getIndex().equals(index)) {
					if (video.getDownloadedSize() > 0) {
						// A selected video that already has bytes downloaded shows the unpacking
						// label instead of a percent.
						if (video.isSelected()) {
							holder.typeView.setText("解压中");
						} else {
							// A non-zero getDownloadPercent() is shown as the percent. Zero falls
							// back to calcPercent.
							int percent = video.getDownloadPercent();
							if (percent == 0) {
								percent = calcPercent(video);
							}
							if (video.getMediaType() == 1) {
								holder.typeView.setText("音频" + percent + "%");
							} else {
								holder.typeView.setText("视频" + percent + "%");
							}
						}
					} else {
						// Nothing downloaded yet: 0% with the audio label when the media type is
						// 1, and the video label otherwise.
						if(video.getMediaType() == 1){
							holder.typeView.setText("音频0%");
						}else{
							holder.typeView.setText("视频0%");
						}
						
					}
				} else {
					// Waiting rows add a percent only once some bytes are downloaded; for example,
					// 1,000,000 of 8,000,000 shows 12, because 12.5 is truncated.
					if (video.getDownloadedSize() > 0) {
						if (video.getMediaType() == 1) {
							holder.typeView.setText("音频等待" + calcPercent(video)
									+ "%");
						} else {
							holder.typeView.setText("视频等待" + calcPercent(video)
									+ "%");
						}
					} else {
						if (video.getMediaType() == 1) {
							holder.typeView.setText("音频等待");
						} else {
							holder.typeView.setText("视频等待");
						}
					}
				}
			} else {
				// Not queued: status 0 shows the status icon and hides the label, 1 shows a grey
				// downloaded label, and 4 shows a paused label with a percent when some bytes
				// exist.
				if (video.getDownloadStatus() == 0) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.typeView.setVisibility(View.GONE);
				} else if (video.getDownloadStatus() == 1) {
					if (video.getMediaType() == 1) {
						holder.typeView.setText(Html
								.fromHtml("<font color=#A2A2A2>音频已下载</font>"));
					} else {
						holder.typeView.setText(Html
								.fromHtml("<font color=#A2A2A2>视频已下载</font>"));
					}
				} else if (video.getDownloadStatus() == 4) {
					if (video.getDownloadedSize() > 0) {
						if (video.getMediaType() == 1) {
							holder.typeView.setText("音频暂停" + calcPercent(video)
									+ "%");
						} else {
							holder.typeView.setText("视频暂停" + calcPercent(video)
									+ "%");
						}
					} else {
						if (video.getMediaType() == 1) {
							holder.typeView.setText("音频暂停");
						} else {
							holder.typeView.setText("视频暂停");
						}
					}
				}
			}

			// In edit mode the check icon replaces the part icon and reflects isWatched.
			if (editMode == true) {
				holder.checkIcon.setVisibility(View.VISIBLE);
				holder.partIcon.setVisibility(View.GONE);
				if (video.isWatched()) {
					holder.checkIcon.setImageResource(R.drawable.down_icon_checkok);
				} else {
					holder.checkIcon.setImageResource(R.drawable.down_icon_checkno);
				}
				// With PageExtra.isVisible false, remark "0" forces yesColor; otherwise isCurrent
				// chooses lastColor.
				if (PageExtra.isVisible() == false) {
					if ("0".equals(video.getRemark())) {
						holder.nameView.setTextColor(yesColor);
					} else {
						if (video.isCurrent()) {
							holder.nameView.setTextColor(lastColor);
						} else {
							holder.nameView.setTextColor(yesColor);
						}
					}
				} else {
					if (video.isCurrent()) {
						holder.nameView.setTextColor(lastColor);
					} else {
						holder.nameView.setTextColor(yesColor);
					}
				}
			} else {
				holder.checkIcon.setVisibility(View.GONE);
				holder.partIcon.setVisibility(View.VISIBLE);
				// Outside edit mode with PageExtra.isVisible false, remark "0" also shows the lock
				// icon and the status icon and hides the label, overriding the download text set
				// above.
				if (PageExtra.isVisible() == false) {
					if ("0".equals(video.getRemark())) {
						holder.statusIcon.setVisibility(View.VISIBLE);
						holder.typeView.setVisibility(View.GONE);
						holder.nameView.setTextColor(yesColor);
						holder.partIcon.setImageResource(R.drawable.main_play_lock);
					} else {
						if (video.isCurrent()) {
							holder.nameView.setTextColor(lastColor);
						} else {
							holder.nameView.setTextColor(yesColor);
						}
						holder.partIcon.setImageResource(R.drawable.course_icon_cmb);
					}
				} else {
					if (video.isCurrent()) {
						holder.nameView.setTextColor(lastColor);
					} else {
						holder.nameView.setTextColor(yesColor);
					}

					holder.partIcon.setImageResource(R.drawable.course_icon_cmb);
				}
			}
		}
		return convertView;
	}

	/**
	 * downloadedSize * 100 / totalSize. Example: 5,000,000 of 20,000,000 gives 25. An unknown
	 * (zero or negative) total gives 0.
	 */
	private int calcPercent(CourseVideo video) {
		int total = Integer.valueOf(video.getSize()).intValue();
		if (total <= 0) {
			return 0;
		}
		// 100L makes the product a long: 30,000,000 bytes times 100 is 3,000,000,000, beyond int's
		// 2,147,483,647, and the division then truncates.
		return (int) (Integer.valueOf(video.getDownloadedSize()).intValue() * 100L / total);
	}

	/**
	 * One row's views: classLayout is the header part and videoLayout is the video part, and
	 * getView shows one of the two for each entry.
	 */
	public class ViewHolder {
		public TextView titleView;
		public TextView nameView;
		public TextView typeView;
		public ImageView statusIcon;
		public ImageView partIcon;
		public ImageView checkIcon;
		View classLayout;
		View videoLayout;
	}
}
