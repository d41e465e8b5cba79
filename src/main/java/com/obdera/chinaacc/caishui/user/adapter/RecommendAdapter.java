package com.obdera.chinaacc.caishui.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.view.AppItemView;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;
import com.obdera.frame.h.RecommendItem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 课程推荐适配器
 * 
 */
public class RecommendAdapter extends DataListAdapter<RecommendItem> {

	private Context context;
	private c_2 displayOptions;
	private com.b.a.b.a.c listener;

	public RecommendAdapter(String requestUrl, Context context) {
		// The super constructor builds a default ListLoader. It is replaced here, so the listener
		// must be added to the new loader, or onComplete and onError never reach this adapter.
		super(RequestApi.RequestType.Default);
		this.context = context;
		loader = new RecommendLoader(this, RequestApi.RequestType.Default, requestUrl);
		loader.addListener(this);

		displayOptions = new c_2.a_2().a(R.drawable.recommend_app1)
				.c(R.drawable.recommend_app1).b().c().d();

		listener = new ImageFadeListener();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		Map<String, Object> map = ViewHolderHelper.buildViewMap(view,
				new AppItemView(), context);
		View _view = (View) map.get(ViewHolderHelper.VIEW_ITEM_KEY);
		ViewHolderHelper.ViewHolder holder = (ViewHolderHelper.ViewHolder) map
				.get(ViewHolderHelper.VIEW_HOLDER_KEY);

		// getItem reads from the loader, because localMode stays false in this adapter.
		RecommendItem item = (RecommendItem) getItem(i);

		((AppItemView) holder.item)
				.setName(Html.fromHtml(item.getDescription()));
		String url = item.getIconUrl();

		// An empty URL sets the bundled icon directly and starts no load.
		if (!TextUtils.isEmpty(url)) {
			d_2.a().a(url, ((AppItemView) holder.item).getIconView(),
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
	private static class ImageFadeListener extends com.b.a.b.a.i {

		/**
		 * Static, so the set of URIs already shown spans every instance for the life of the
		 * process. An icon plays the fade only the first time its URI is displayed.
		 */
		static final List<String> readUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void a(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is not recorded, so that URI can still fade on a later successful
			// load.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !readUrls.contains(imageUri);
				if (firstDisplay) {
					com.b.a.b.c.b.a(imageView, 1000);
					readUrls.add(imageUri);
				}
			}
		}
	}
}
