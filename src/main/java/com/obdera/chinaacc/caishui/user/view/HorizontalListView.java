/*
 * Lays out adapter views in a horizontally scrolling row, creating only those that fit on screen.
 * Each onLayout turns the move from currentX to nextX into a pixel shift dx. It drops children
 * that shift fully off screen into a reuse queue, fills gaps at both ends from the adapter, and
 * positions the rest from displayOffset. Flings run through a Scroller that onLayout keeps reading
 * while it posts further passes. Adapter changes rebuild the children but keep the scroll
 * position; invalidation resets it to the start.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表. Children are laid out left to right; leftViewIndex is the adapter position
 * just left of the first child shown.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /**
     * -1 means no adapter position lies left of the first child, which stops filling on the left.
     */
    int leftViewIndex = -1;
    /**
     * Adapter position of the next view to add on the right, one past the last child.
     */
    private int rightViewIndex = 0;
    /**
     * currentX is the scroll position applied at the last layout, nextX the one wanted at the
     * next.
     */
    private int currentX;
    int nextX;
    /**
     * Unbounded until the last adapter item has been measured in fillListRight.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child relative to this view, usually zero or negative.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gesture;
    /**
     * Views removed off screen, handed back to the adapter as convertView.
     */
    private final Queue<View> removedViews = new LinkedList<View>();
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    private boolean dataChanged = false;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Locked on the view, like onLayout, so the flag is not changed in the middle of a
            // layout.
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gesture = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
    }

    private synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Moves the observer to the new adapter and resets the scroll, since the old adapter's
     * positions no longer apply.
     */
    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public void setSelection(int position) {
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Rebuilds the children from scratch but sets nextX to the old position, so this same
            // pass scrolls back to where the user was.
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamping also stops a fling that hits either end.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // A positive dx moves content right; for example currentX 100 and nextX 160 give dx -60,
        // shifting every child 60 px left.
        int dx = currentX - nextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            // While a fling runs, another layout pass is posted to keep it moving.
            post(new HorizontalListLayoutRunnable(this));
        }
    }

    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // Adds views while the shifted right edge is still inside the width.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // Set when the last item is added; for example currentX 0, right edge 900 and
                // width 480 give maxX 420. Content narrower than the view is clamped to 0 below.
                maxX = currentX + rightEdge - getWidth();
            }
            if (maxX < 0) {
                maxX = 0;
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // Adds views leftward while space shows left of the first child and earlier positions
        // remain; each one moves displayOffset left by its width.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            // Dropping a left child moves the offset right by its width, so the remaining children
            // keep their places.
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // Applies the shift once to the offset, then lays the children end to end from it.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth + child.getPaddingRight();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (HorizontalListView.this) {
            // Velocity is negated because a leftward swipe has negative velocityX yet must raise
            // x; the fling is bounded to 0..maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected boolean onDown(MotionEvent e) {
        // A touch-down halts any running fling.
        scroller.forceFinished(true);
        return true;
    }
}
