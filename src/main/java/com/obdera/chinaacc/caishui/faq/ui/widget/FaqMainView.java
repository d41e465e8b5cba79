/*
 * Lays out the FAQ main screen: an inflated content view holding a pull-to-refresh question list,
 * two free-times panels and an empty-state image. Callers switch those panels on and off and reach
 * the list through forwarding methods. The refresh and load-more setters and stop calls update
 * both the base class state and the list. Child lookups happen once, in initView, so the other
 * methods depend on it having run.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.adapter.MainGridAdapter;
import com.obdera.chinaacc.caishui.faq.view.BaseRelative;
import com.obdera.chinaacc.caishui.user.util.AnimationHelper;
import com.obdera.lib.widget.XListView;

/**
 * 
 * 答疑主界面布局
 * 
 */
public class FaqMainView extends BaseRelative {
	private LinearLayout freeTimesLayout;
	private LinearLayout tostFreeTimesLayout;
	private RelativeLayout noFaqLayout;
	private TextView freeTimesText;
	private TextView freeTimeOutText;
	private ImageView arrowImage;
	private XListView listView;
	private View contentView;

	public FaqMainView(Context context) {
		super(context);
	}

	public FaqMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initLayoutParams() {
		setSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, CENTER_HORIZONTAL);
	}

	@Override
	protected void initView(Context context) {
		// The layout is inflated with no parent, so its layout params are set explicitly before
		// the view is added.
		contentView = inflate(context, R.layout.faq_main_activity, null);
		contentView.setLayoutParams(layoutParams);
		addView(contentView);
		// Lookups must follow addView, since findViewById searches this view's attached children.
		initViews();
	}

	private void initViews() {
		freeTimesLayout = (LinearLayout) findViewById(R.id.free_times_ll);
		tostFreeTimesLayout = (LinearLayout) findViewById(R.id.tost_free_times_ll);
		noFaqLayout = (RelativeLayout) findViewById(R.id.no_faq_ll);
		freeTimesText = (TextView) findViewById(R.id.free_times);
		freeTimeOutText = (TextView) findViewById(R.id.free_time_out);
		arrowImage = (ImageView) findViewById(R.id.image_arrow);

		listView = (XListView) findViewById(R.id.faq_main_grid);
		// The list starts with pull refresh on and load-more off. Each setter also updates the
		// base class.
		setPullRefreshEnable(true);
		setPullLoadEnable(false);
	}

	/**
	 * 设置列表项点击监听器
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		listView.setOnItemLongClickListener(listener);
	}

	/**
	 * 设置列表刷新监听器
	 * 
	 * @param listener
	 */
	public void setRefreshListener(XListView.RefreshListener listener, String... params) {
		// Any extra string params are forwarded to the list together with the listener.
		listView.setRefreshListener(listener, params);
	}

	/**
	 * 设置是否加载更多
	 * 
	 * @param enable
	 */
	@Override
	public void setPullLoadEnable(boolean enable) {
		super.setPullLoadEnable(enable);
		listView.setPullLoadEnable(enable);
	}

	/**
	 * 设置是否刷新
	 * 
	 * @param refresh
	 */
	@Override
	public void setPullRefreshEnable(boolean refresh) {
		super.setPullRefreshEnable(refresh);
		listView.setPullRefreshEnable(refresh);
	}

	/**
	 * 停止刷新
	 */
	@Override
	public void stopRefresh() {
		super.stopRefresh();
		listView.stopRefresh();
	}

	/** 停止加载更多 */
	@Override
	public void stopLoadMore() {
		super.stopLoadMore();
		listView.stopLoadMore();
	}

	/**
	 * 返回列表控件
	 * 
	 * @return
	 */
	public XListView getXListView() {
		return listView;
	}

	/**
	 * 显示简略的免费次数信息
	 */
	public void showTostFreeTimes() {
		// Only one of the two free-times panels is visible after this call; showFreeTimes does the
		// reverse.
		hide(freeTimesLayout);
		show(tostFreeTimesLayout);
	}

	/**
	 * 显示详细的免费次数信息
	 */
	public void showFreeTimes() {
		hide(tostFreeTimesLayout);
		show(freeTimesLayout);
	}

	/**
	 * 显示所有面板
	 */
	public void showAllPanels() {
		show(noFaqLayout, freeTimesLayout, tostFreeTimesLayout);
	}

	/**
	 * 显示没有答疑信息的图片
	 */
	public void showNoFaq() {
		show(noFaqLayout);
	}

	/**
	 * 隐藏没有答疑信息的图片
	 */
	public void hideNoFaq() {
		hide(noFaqLayout);
	}

	public void setFreeTimes(CharSequence text) {
		freeTimesText.setText(text);
	}

	/**
	 * 隐藏免费次数的两个面板
	 */
	public void hideFreeTimes() {
		hide(freeTimesLayout, tostFreeTimesLayout);
	}

	/**
	 * 清空列表中的问题
	 */
	public void clearQuestions() {
		ListAdapter adapter = listView.getAdapter();
		// A list with headers or footers wraps its adapter in a HeaderViewListAdapter, so it is
		// unwrapped to reach the real one. Adapters other than MainGridAdapter are left untouched.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof MainGridAdapter) {
			((MainGridAdapter) adapter).clear();
		}
	}

	/**
	 * 重置面板，隐藏没有答疑信息的图片及简要面板，清空超时提示文字
	 */
	public void resetPanels() {
		// The detailed free-times panel keeps its current visibility here.
		hide(noFaqLayout);
		hide(tostFreeTimesLayout);
		freeTimeOutText.setText("");
	}

	/**
	 * 显示免费次数的两个面板
	 */
	public void showFreeTimesPanels() {
		show(freeTimesLayout, tostFreeTimesLayout);
	}

	/**
	 * 播放箭头动画
	 */
	public void loadAvatar() {
		// Plays the jump animation on the arrow image despite the method's name.
		AnimationHelper.startJumpAnimation(context, arrowImage);
	}

	public boolean isNoFaqShowing() {
		// Returns false before initViews has run, because both fields are still null then.
		return arrowImage != null && noFaqLayout != null && noFaqLayout.getVisibility() == View.VISIBLE;
	}

}
