/*
 * Extends ListView with a pull-down header and a load-more footer, both driven by onTouchEvent.
 * The header is a list row whose layout height follows the finger at 1/1.8 of the drag. The footer
 * never resizes; its drag is only counted in footerPull. On release, a pull past triggerHeight
 * shows the busy state and calls the listener. refreshing and loadingMore then stay set, blocking
 * new triggers, until the caller calls stopRefresh or cancelRefresh and stopLoadMore. stopRefresh
 * stores the finish time in the "xlistview" preferences under the key built by setRefreshListener,
 * and showRefreshTime puts it in the header.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.lib.util.DateUtil;

import java.util.Date;

/**
 * ListView with pull-down-to-refresh (header, position 0) and pull-up/click-to-load-more
 * (footer). The time of the last refresh is kept in prefs under the caller's key.
 */
public class XListView extends ListView {

    /** Called on a pull-down refresh and on load-more. */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final String PREFS = "xlistview";
    /**
     * Divides the finger travel, so a 180 px drag moves the header height or footerPull by 100 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private RefreshListener listener;
    private String timeKey;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean footerAdded;
    /**
     * -1 means no gesture is in progress; MOVE then takes its first event as the start, so that
     * step has dy 0.
     */
    private float lastY = -1;
    /**
     * Upward drag at the end of the list in px, floored at 0 and reset on each DOWN and on
     * release.
     */
    private float footerPull;
    /**
     * 60 dp in pixels, e.g. 120 px at density 2. It is the header height while refreshing, the
     * pull needed to trigger either action, and the footer's minimum height.
     */
    private final int triggerHeight;

    private LinearLayout header;
    private TextView headerHint;
    private TextView headerTime;
    private ProgressBar headerProgress;
    private LinearLayout footer;
    private TextView footerHint;
    private ProgressBar footerProgress;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        initHeader(context);
        initFooter(context);
    }

    private void initHeader(Context context) {
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Height 0 keeps the header hidden until a pull; bottom gravity keeps its content at the
        // lower edge as the row grows.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        header.addView(headerProgress, new LinearLayout.LayoutParams(triggerHeight / 2, triggerHeight / 2));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        texts.addView(headerHint);
        texts.addView(headerTime);
        header.addView(texts, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, triggerHeight));
        // Added in the constructor, so it is in place before any adapter is set. It is not
        // selectable, so taps on it do nothing.
        addHeaderView(header, null, false);
    }

    private void initFooter(Context context) {
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footer.addView(footerProgress, new LinearLayout.LayoutParams(triggerHeight / 2, triggerHeight / 2));
        footerHint = new TextView(context);
        footerHint.setText("查看更多");
        footer.addView(footerHint);
        footer.setMinimumHeight(triggerHeight);
        // Stays hidden until setPullLoadEnable(true); it is added to the list only in setAdapter.
        footer.setVisibility(View.GONE);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The flag stops a second setAdapter from adding the footer again. The footer is added
        // before super.setAdapter so that the new adapter is wrapped with it.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            // Only collapses the header; a refresh already running stays marked until stopRefresh
            // or cancelRefresh.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            footerHint.setText("查看更多");
        }
    }

    /** Sets the listener; the keys, joined, name where the last refresh time is kept. */
    public void setRefreshListener(RefreshListener listener, String... keys) {
        this.listener = listener;
        StringBuilder sb = new StringBuilder();
        if (keys != null) {
            // Keys are joined with no separator, so ("course", "12") and ("course1", "2") both
            // give "course12", and no keys gives "". After this call timeKey is never null.
            for (String k : keys) {
                sb.append(k);
            }
        }
        timeKey = sb.toString();
        showRefreshTime();
    }

    public void setRefreshListener(RefreshListener listener, int key) {
        setRefreshListener(listener, String.valueOf(key));
    }

    /** Shows the refreshing header; the caller loads the data itself. */
    public void startRefresh() {
        // Does not call onRefresh; only a released pull does. The header is held open at
        // triggerHeight.
        refreshing = true;
        headerHint.setText("正在加载...");
        headerProgress.setVisibility(View.VISIBLE);
        setHeaderHeight(triggerHeight);
    }

    /** Ends a refresh and records its time. */
    public void stopRefresh() {
        // A time is recorded only for a refresh that is actually running, and only after
        // setRefreshListener has set the key. apply writes asynchronously.
        if (refreshing && timeKey != null) {
            prefs().edit().putString(timeKey, DateUtil.format(new Date())).apply();
            showRefreshTime();
        }
        cancelRefresh();
    }

    /** Ends a refresh without recording a time. */
    public void cancelRefresh() {
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
        headerHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public boolean getRefreshState() {
        return refreshing;
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
        footerHint.setText("查看更多");
    }

    private void startLoadMore() {
        // The flags make load-more ignore clicks and pulls while it is disabled, while a load is
        // running, or during a refresh.
        if (!pullLoadEnabled || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerHint.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinate; in MOVE a positive dy means a downward drag.
                lastY = ev.getRawY();
                footerPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Applies at the top when pulling down, or when the header is already open, so an
                // upward move can shrink an open header. Example: dy 36 on a closed header makes
                // it 20 px.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || dy > 0)) {
                    setHeaderHeight((int) (headerHeight() + dy / PULL_RATIO));
                    headerHint.setText(headerHeight() > triggerHeight ? "松开刷新数据" : "下拉刷新");
                } else if (pullLoadEnabled && !loadingMore && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || dy < 0)) {
                    // getCount includes the header and footer rows, so this branch needs the
                    // footer row to be visible. dy is negative for an upward drag, which adds
                    // -dy/1.8 to footerPull.
                    footerPull = Math.max(0, footerPull - dy / PULL_RATIO);
                    footerHint.setText(footerPull > triggerHeight ? "松开载入更多" : "查看更多");
                }
                break;
            default:
                // Reached by UP, CANCEL and every other action except DOWN and MOVE, each of which
                // ends the gesture.
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && headerHeight() > 0) {
                    // Past the threshold, startRefresh holds the header at triggerHeight;
                    // otherwise the header collapses.
                    if (headerHeight() > triggerHeight) {
                        startRefresh();
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (footerPull > triggerHeight) {
                    // startLoadMore repeats the enabled and busy checks, so this release is
                    // ignored when load-more is off or already running.
                    startLoadMore();
                }
                footerPull = 0;
                break;
        }
        // The event always reaches ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showRefreshTime() {
        String time = timeKey == null ? null : prefs().getString(timeKey, null);
        // Empty text when nothing is stored yet under the key.
        headerTime.setText(time == null ? "" : "最后更新：" + time);
    }

    private int headerHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Clamping at 0 keeps an upward drag from setting a negative height, which layout params
        // would read as MATCH_PARENT (-1) or WRAP_CONTENT (-2).
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }
}
