/*
 * Extends XListView with a scroll listener that also reports when the last rows are on screen, and
 * exposes the refresh setup as setLoadMoreListener.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.obdera.lib.widget.XListView;

/**
 * 聊天列表: pull down (header) loads older messages, pull up (footer) loads more.
 */
public class ChatListView extends XListView {

    /** onRefresh on a pull down, onLoadMore on a pull up. */
    public interface LoadMoreListener extends XListView.RefreshListener {
    }

    /** Scroll events, plus onFooterVisible while the footer row is on screen. */
    public interface ScrollListener extends AbsListView.OnScrollListener {
        void onFooterVisible(View view);
    }

    public ChatListView(Context context) {
        super(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The key names where the time of the last refresh is kept. */
    public void setLoadMoreListener(LoadMoreListener listener, int key) {
        setRefreshListener(listener, key);
    }

    public void setOnScrollListener(final ScrollListener listener) {
        // The wrapper forwards both scroll callbacks unchanged before adding the end-of-list
        // check.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                listener.onScrollStateChanged(view, state);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                listener.onScroll(view, first, visible, total);
                // Fires on every onScroll while the end is visible, not once; for example first
                // 10, visible 5 and total 15 give 15 >= 15. The visible > 0 test keeps an empty
                // list, where 0 >= 0, from firing.
                if (visible > 0 && first + visible >= total) {
                    // Passes the last child currently attached, which is the last visible row.
                    listener.onFooterVisible(getChildAt(getChildCount() - 1));
                }
            }
        });
    }
}
