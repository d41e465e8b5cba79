/*
 * Shows a list of CourseChapter rows, each with a title and a remote image loaded through
 * Universal Image Loader. Row views are reused through a CourseItemHolder stored as the row's tag.
 * The title shown is getGroupName, and the value of getUpdatedTime is used as the image URL.
 */
package com.obdera.chinaacc.caishui.download.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.CourseChapter;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.util.UrlUtil;

import java.util.List;

public class CourseItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private List<CourseChapter> items;

	public CourseItemAdapter(List<CourseChapter> items, Activity activity) {
		this.inflater = activity.getLayoutInflater();
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		// One options object serves all rows. The class icon is shown while loading, for empty
		// URLs and on failure. Images are cached in memory and on disk, and resetViewBeforeLoading
		// clears a reused view before its new image loads.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.main_class_icon)
				.showImageForEmptyUri(R.drawable.main_class_icon)
				.showImageOnFail(R.drawable.main_class_icon)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading()
				.build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null here and 0 from getItemId instead of throwing.
		return (position < items.size() ? items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return (position < items.size() ? position : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseItemHolder holder;
		if (convertView == null) {
			holder = new CourseItemHolder();
			convertView = inflater.inflate(
					R.layout.download_detail_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.download_cware_name);
			holder.teacherImage = (ImageView) convertView
					.findViewById(R.id.grid_class_teaimg);
			convertView.setTag(holder);
		} else {
			holder = (CourseItemHolder) convertView
					.getTag();
		}
		final CourseChapter item = items.get(position);
		// A chapter with a null name keeps its row but hides both views, so the row takes space
		// without content.
		if (item.getName() == null) {
			holder.titleView.setVisibility(View.INVISIBLE);
			holder.teacherImage.setVisibility(View.INVISIBLE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.teacherImage.setVisibility(View.VISIBLE);
			holder.titleView.setText(item.getGroupName());
			String imgUrl = item.getUpdatedTime();
			// Only strings that UrlUtil accepts as URLs are loaded; a null or empty value shows
			// the class icon instead.
			if (StringUtil.isNotNull(imgUrl)) {
				if (UrlUtil.isUrl(imgUrl)) {
					try {
						imageLoader.displayImage(imgUrl,
								holder.teacherImage, displayOptions, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				holder.teacherImage.setImageResource(R.drawable.main_class_icon);
			}
		}
		return convertView;
	}
}
