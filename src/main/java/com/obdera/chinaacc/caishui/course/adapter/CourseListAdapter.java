/*
 * List adapter for course rows: data comes from a fixed list or a RequestType2 load, and each row
 * shows text, a teacher image loaded asynchronously and an expanded state.
 */
package com.obdera.chinaacc.caishui.course.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.course.view.CourseClassItemView;
import com.obdera.chinaacc.caishui.user.adapter.DataListAdapter;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper.ViewHolder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CourseListAdapter extends DataListAdapter<CourseInfo> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener;
	private Context context;

	/**
	 * Takes a ready list; context stays null on this path.
	 */
	public CourseListAdapter(List<CourseInfo> data) {
		super(data);
		init();
	}

	/**
	 * Loads rows by request type through DataListAdapter and keeps the context.
	 */
	public CourseListAdapter(Context context, RequestType2 requestType) {
		super(requestType);
		this.context = context;
		init();
	}

	private void init() {

		imageLoader = ImageLoader.getInstance();
		// The class icon shows while loading, for an empty URL and on failure; images are cached
		// in memory and on disc, and the view is reset before each load.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.main_class_icon)
				.showImageForEmptyUri(R.drawable.main_class_icon)
				.showImageOnFail(R.drawable.main_class_icon).cacheInMemory().cacheOnDisc()
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).resetViewBeforeLoading().build();

		// One FadeInListener is shared by every image this adapter loads.
		listener = new FadeInListener();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// buildViewMap hands back the row view and its holder under the two ViewHolderHelper keys,
		// reusing convertView when given.
		Map<String, Object> dataMap = ViewHolderHelper.buildViewMap(
				convertView, new CourseClassItemView());
		View itemView = (View) dataMap.get(ViewHolderHelper.VIEW_ITEM_KEY);
		ViewHolder holder = (ViewHolder) dataMap
				.get(ViewHolderHelper.VIEW_HOLDER_KEY);

		CourseInfo citem = (CourseInfo) getItem(position);
		// A null item leaves a reused row with its old contents.
		if (citem != null) {
			((CourseClassItemView) holder.item).setText(0,
					citem.getCoverUrl());

			// The getKind value is used as the teacher image URL; an empty one skips loading.
			String teacherImgUrl = citem.getKind();
			if (!TextUtils.isEmpty(teacherImgUrl)) {
				try {
					// Loading errors are printed and the row is still returned.
					imageLoader.displayImage(teacherImgUrl, ((CourseClassItemView) holder.item).getTeacherImage(),options, listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			((CourseClassItemView) holder.item).setExpanded(citem.getFlag().equals("1"));
		}

		return itemView;
	}

	// Fades in each image the first time its URL finishes loading
	private static class FadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		/**
		 * Static, so a URL faded once is never faded again in any adapter instance; synchronized
		 * because loading callbacks may arrive from several adapters.
		 */
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URL already in the list is shown without animation, e.g. when a row scrolls
				// back into view.
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 1000 ms.
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 1000);
					loadedUrls.add(imageUri);
				}
			}
		}
	}
}
