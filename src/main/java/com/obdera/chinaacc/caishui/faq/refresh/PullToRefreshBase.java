package com.obdera.chinaacc.caishui.faq.refresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的容器: holds one scrollable view; a pull down while it is scrolled to the top
 * calls {@link f#a}, a pull up while it is at the bottom calls {@link f#b}. No new pull is
 * reported until {@link #onRefreshComplete()}.
 */
public class PullToRefreshBase<T extends View> extends LinearLayout {

	/** a: pulled down at the top; b: pulled up at the bottom. */
	public interface f<V extends View> {
		void a(PullToRefreshBase<V> refreshView);

		void b(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private f<T> listener;
	private boolean refreshing;
	private final int pullDistance;
	private float downY;
	private boolean readyForStart;
	private boolean readyForEnd;

	public PullToRefreshBase(Context context, T refreshableView) {
		super(context);
		setOrientation(VERTICAL);
		this.refreshableView = refreshableView;
		pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(f<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** 刷新或加载结束, 之后的拉动才会再次通知 */
	public final void onRefreshComplete() {
		refreshing = false;
	}

	/** Watches every event on its way down, also after the child asks not to be intercepted. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			readyForStart = !refreshableView.canScrollVertically(-1);
			readyForEnd = !refreshableView.canScrollVertically(1);
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - downY;
			if (!refreshing && listener != null) {
				if (dy > pullDistance && readyForStart) {
					refreshing = true;
					listener.a(this);
				} else if (dy < -pullDistance && readyForEnd) {
					refreshing = true;
					listener.b(this);
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
