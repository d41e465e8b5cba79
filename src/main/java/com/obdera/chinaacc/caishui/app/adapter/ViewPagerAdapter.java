/*
 * Feeds a fixed list of prebuilt views to a ViewPager. Each page is the view at its position; it
 * is added to the pager when instantiated and removed when destroyed. The view itself is the page
 * key, so isViewFromObject compares by identity.
 */
package com.obdera.chinaacc.caishui.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	/**
	 * 返回要滑动的VIew的个数
	 */
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 把滑出视图销毁
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	/**
	 * 把要显示的视图添加
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		// Returning the view makes it the key that isViewFromObject matches.
		return views.get(position);
	}

}
