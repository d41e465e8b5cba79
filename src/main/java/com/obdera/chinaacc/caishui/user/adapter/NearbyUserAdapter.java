/*
 * Fills a grid of nearby users with a name, a distance band and an avatar. Avatars load through
 * the Universal Image Loader singleton, using one set of display options and one listener that
 * rounds each avatar after it loads. Rows are recycled through a NearbyUserHolder stored in each
 * view's tag.
 */
package com.obdera.chinaacc.caishui.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.model.UserLocation;
import com.obdera.chinaacc.caishui.user.util.BitmapManager;
import com.obdera.frame.log.Logger;

import java.util.List;

/**
 * 附近的校友适配器
 */

public class NearbyUserAdapter extends BaseAdapter implements ListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<UserLocation> users;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener;

	/**
	 * 创建一个用来显示用户对象List的适配器
	 * 
	 * @param users 用户对象list
	 * @param context 上下文
	 */

	public NearbyUserAdapter(List<UserLocation> users, Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.users = users;

		imageLoader = ImageLoader.getInstance();

		// One drawable covers the loading, empty-URI and failure cases. Images are cached in
		// memory and on disk and scaled EXACTLY. resetViewBeforeLoading clears a recycled row so
		// it does not show the previous user's avatar while the new one loads.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.me_img_moren02)
				.showImageForEmptyUri(R.drawable.me_img_moren02).showImageOnFail(R.drawable.me_img_moren02).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();

		listener = new ImageLoadListener();
	}

	/** {@inheritDoc} */
	@Override
	public int getCount() {
		return users.size();
	}

	/** {@inheritDoc} */
	@Override
	public Object getItem(int i) {
		return (Object) users.get(i);
	}

	/** {@inheritDoc} */
	@Override
	public long getItemId(int i) {
		return i;
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		NearbyUserHolder holder;
		// A new view is inflated and its holder stored in the tag only when there is none to
		// reuse; recycled views get their holder back from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.nearby_user_gridview_item, null);
			holder = new NearbyUserHolder();
			holder.nameView = (TextView) view.findViewById(R.id.user_name);
			holder.distanceView = (TextView) view.findViewById(R.id.user_distance);
			holder.avatar = (ImageView) view.findViewById(R.id.head_image);
			view.setTag(holder);
		} else {
			holder = (NearbyUserHolder) view.getTag();
		}
		String url = users.get(position).getIconUrl();
		Logger.log("info", "position:" + position + "  url:" + url);
		// An empty or null URL skips the loader and sets the default drawable directly. Any
		// exception thrown by displayImage is caught and printed so that one row cannot stop the
		// list from drawing.
		if (!TextUtils.isEmpty(url)) {
			try {
				imageLoader.displayImage(url, holder.avatar, displayOptions, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.avatar.setImageDrawable(context.getResources().getDrawable(
					R.drawable.me_img_moren02));
		}
		holder.nameView.setText(users.get(position).getUsername());
		int distance;
		try {
			// Location is parsed as a whole number of metres. A value that fails to parse becomes
			// 100000, which lands in the "10km以外" band.
			distance = Integer.parseInt(users.get(position).getLocation());
		} catch (Exception e) {
			e.printStackTrace();
			distance = 100000;
		}
		// Each band's upper bound is exclusive: 250 gives "300m内", exactly 1000 gives "2km内", and
		// 10000 gives "10km以外".
		if (distance < 100) {
			holder.distanceView.setText("100m内");
		} else if (distance < 300) {
			holder.distanceView.setText("300m内");
		} else if (distance < 500) {
			holder.distanceView.setText("500m内");
		} else if (distance < 700) {
			holder.distanceView.setText("700m内");
		} else if (distance < 1000) {
			holder.distanceView.setText("1km内");
		} else if (distance < 2000) {
			holder.distanceView.setText("2km内");
		} else if (distance < 3000) {
			holder.distanceView.setText("3km内");
		} else if (distance < 5000) {
			holder.distanceView.setText("5km内");
		} else if (distance < 7000) {
			holder.distanceView.setText("7km内");
		} else if (distance < 10000) {
			holder.distanceView.setText("10km内");
		} else if (distance >= 10000) {
			holder.distanceView.setText("10km以外");
		} else {
			holder.distanceView.setText("未知");
		}
		return view;

	}

	/** {@inheritDoc} */
	@Override
	public boolean isEnabled(int i) {
		return true;
	}

	static class NearbyUserHolder {
		ImageView avatar;
		TextView nameView;
		TextView distanceView;
	}

	/**
	 * 头像加载完成后显示为圆形图片
	 */

	private static class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Bitmap roundBitmap = BitmapManager.getInstance().toRoundBitmap(loadedImage);
			((ImageView) view).setImageBitmap(roundBitmap);
		}
	}

}
