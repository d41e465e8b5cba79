/*
 * Shows recommended apps fetched from a URL, each with an HTML description and an icon. It takes
 * over the DataListAdapter loader mechanism and swaps in a RecommendLoader, so a reload fetches
 * from requestUrl and the load callbacks redraw the list. Icons load through the Universal Image
 * Loader, and a static listener fades an icon in only the first time its URL finishes loading.
 */
package com.obdera.chinaacc.caishui.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.view.AppItemView;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;
import com.obdera.frame.recommend.AppInfo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 课程推荐适配器
 * 
 */
public class RecommendAdapter extends DataListAdapter<AppInfo> {

	private Context context;
	private DisplayImageOptions displayOptions;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener;

	public RecommendAdapter(String requestUrl, Context context) {
		super(RequestApi.RequestType2.Default);
		this.context = context;
		// Replaces the loader made by the super constructor with one bound to requestUrl. This
		// adapter then registers on the new loader so onComplete and onError reach it.
		loader = new RecommendLoader(this, RequestApi.RequestType2.Default, requestUrl);
		loader.addListener(this);

		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.recommend_app1)
				.showImageOnFail(R.drawable.recommend_app1).cacheInMemory(true).cacheOnDisk(true).build();

		listener = new ImageFadeListener();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The helper returns the row view and its holder in a map under the two keys read below.
		Map<String, Object> map = ViewHolderHelper.buildViewMap(view,
				new AppItemView(), context);
		View _view = (View) map.get(ViewHolderHelper.VIEW_ITEM_KEY);
		ViewHolderHelper.ViewHolder holder = (ViewHolderHelper.ViewHolder) map
				.get(ViewHolderHelper.VIEW_HOLDER_KEY);

		// With localMode left false, this reads from the loader, so the row count and items come
		// from the fetched list.
		AppInfo item = (AppInfo) getItem(i);

		((AppItemView) holder.item)
				.setName(Html.fromHtml(item.getDescription()));
		String url = item.getIconUrl();

		// An empty URL sets the default icon directly instead of leaving a recycled row's old
		// icon.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, ((AppItemView) holder.item).getIconView(),
					displayOptions, listener);
		} else {
			((AppItemView) holder.item).getIconView().setImageResource(
					R.drawable.recommend_app1);
		}

		return _view;
	}

	/**
	 * 推荐图片显示监听器
	 */
	private static class ImageFadeListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		/**
		 * Static, so every listener instance shares it for the life of the process. Each URL is
		 * added once, on its first completed load, and the list only grows. The synchronized
		 * wrapper guards access to it from more than one thread.
		 */
		static final List<String> readUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !readUrls.contains(imageUri);
				// Only the first completed load of a URL fades in over 1000 ms; later loads, for
				// example from cache on scroll, appear without the animation.
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 1000);
					readUrls.add(imageUri);
				}
			}
		}
	}
}
