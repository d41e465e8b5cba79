/*
 * Pager that lays its children side by side, each as wide as the view, and shows one by scrolling
 * to currentScreen times the width. Only a window of pages around currentAdapterIndex are
 * children; they are kept in adapter order in loadedViews, and currentBufferIndex, equal to
 * currentScreen after every move, marks the current one. A drag moves the scroll offset directly.
 * On release finishSwipe picks a target page, a Scroller animates to it, and computeScroll then
 * calls postViewSwitched to slide the window by one page and report the selection. setSelection
 * and adapter changes rebuild the window through resetFocus.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.task.ExamView;

import java.util.LinkedList;

/**
 * Horizontal pager over an Adapter, one page per item, after android-viewflow (Apache-2.0): only
 * the current page and sideBuffer pages on each side are kept as children.
 */
public class ViewFlow extends AdapterView<Adapter> implements ExamView.ExamTouchListener {

    /** Told each time the flow settles on a page. */
    public interface OnPageSelectedListener {
        void onPageSelected(View view, int position);
    }

    /**
     * Horizontal speed in pixels per second above which a release turns one page, whatever the
     * scroll position.
     */
    private static final int SNAP_VELOCITY = 1000;
    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Child views from left to right. Each view is added at the matching end of both this list and
     * the children, so list index equals child index.
     */
    private LinkedList<View> loadedViews = new LinkedList<View>();
    /**
     * Index of the current page in loadedViews. With sideBuffer 3 and adapter position 5 the list
     * holds positions 2 to 8 and this is 3; at position 1 it is 1.
     */
    private int currentBufferIndex;
    int currentAdapterIndex;
    /**
     * Pages kept on each side of the current one, so at most 2 * sideBuffer + 1 pages are loaded.
     */
    private int sideBuffer = 3;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchState = TOUCH_STATE_REST;
    private float lastMotionX;
    private float lastMotionY;
    private int touchSlop;
    private int maximumVelocity;
    /**
     * Child index the scroll rests on. nextScreen is the target while a snap is running and
     * INVALID_SCREEN otherwise.
     */
    private int currentScreen;
    private int nextScreen = INVALID_SCREEN;
    /**
     * Signed page change of the last snap: positive is forward, negative is back, and 0 means it
     * settled on the same page.
     */
    private int lastScrollDirection;
    private Adapter adapter;
    private DataSetObserver dataSetObserver;
    private OnPageSelectedListener pageSelectedListener;
    /** Re-applies the selection once laid out again after a configuration change. */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewFlowLayoutListener(this);

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        // The sidebuffer attribute overrides the default of 3.
        sideBuffer = styled.getInt(R.styleable.ViewFlow_sidebuffer, 3);
        styled.recycle();
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The listener is added only at this point, so it runs on a layout after the change, when
        // the new size is known.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured to exactly the flow's own size, so page n always starts at n *
        // getWidth().
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int width = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
                childLeft += width;
            }
        }
        // Layout rescrolls only when nothing is moving, so it never fights a drag or a snap. With
        // width 720 and currentScreen 3, scrollX becomes 2160.
        if (touchState == TOUCH_STATE_REST && scroller.isFinished() && nextScreen == INVALID_SCREEN) {
            scrollTo(currentScreen * getWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no pages, touches pass through to whatever is below.
        if (getChildCount() == 0) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastMotionX = ev.getX();
            lastMotionY = ev.getY();
            // A DOWN during a running snap counts as scrolling at once, so this view takes the
            // gesture and can catch the page.
            touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
            trackVelocity(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            trackVelocity(ev);
            float dx = Math.abs(ev.getX() - lastMotionX);
            // Only a move that passes touchSlop and is more horizontal than vertical starts a
            // drag, so vertical moves stay with the page content. lastMotionX is reset so the page
            // does not jump by the slop.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - lastMotionY)) {
                touchState = TOUCH_STATE_SCROLLING;
                lastMotionX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (touchState == TOUCH_STATE_SCROLLING) {
                finishSwipe();
            }
            touchState = TOUCH_STATE_REST;
            break;
        }
        // Returning true takes the rest of the gesture away from the child, and that happens only
        // while scrolling.
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Stops a running snap at its current offset. nextScreen stays set, so computeScroll
            // still applies it.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastMotionX = ev.getX();
            lastMotionY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchState != TOUCH_STATE_SCROLLING) {
                float dx = Math.abs(ev.getX() - lastMotionX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - lastMotionY)) {
                    touchState = TOUCH_STATE_SCROLLING;
                    lastMotionX = ev.getX();
                }
            }
            if (touchState == TOUCH_STATE_SCROLLING) {
                // Moving the finger left gives a positive deltaX, which scrolls toward the next
                // page.
                int deltaX = (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                int maxX = (getChildCount() - 1) * getWidth();
                // The offset is clamped to the loaded children: with 7 children of width 720 it
                // stays between 0 and 4320.
                int target = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
                scrollBy(target - getScrollX(), 0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (touchState == TOUCH_STATE_SCROLLING) {
                finishSwipe();
            }
            touchState = TOUCH_STATE_REST;
            break;
        }
        // Always returns true, so this view keeps receiving the whole gesture.
        return true;
    }

    /** Touches a WebView page got for itself; moved into this view's coordinates. */
    @Override
    public void onExamTouch(MotionEvent event) {
        // A WebView page gets CANCEL when this view intercepts its gesture. Forwarding that event
        // would end the swipe just as it starts.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // A copy is moved and recycled, so the WebView's own event is left unchanged.
        MotionEvent copy = MotionEvent.obtain(event);
        // Raw coordinates are relative to the screen, so subtracting this view's screen position
        // gives local ones: raw x 500 with the view at x 20 gives 480.
        copy.setLocation(event.getRawX() - location[0], event.getRawY() - location[1]);
        onTouchEvent(copy);
        copy.recycle();
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            // One tracker lives per gesture. DOWN clears an existing tracker, and finishSwipe
            // recycles it and sets it to null.
            velocityTracker = VelocityTracker.obtain();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void finishSwipe() {
        int velocityX = 0;
        if (velocityTracker != null) {
            // Velocity in pixels per second, capped at the system's maximum fling speed.
            velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
            velocityX = (int) velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // A positive velocity means the finger moved right, which goes back a page: a release at
        // 1500 px/s on screen 2 goes to screen 1.
        if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
            snapToScreen(currentScreen - 1);
        } else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
            snapToScreen(currentScreen + 1);
        } else {
            int width = getWidth();
            // A slow release goes to the nearest page: width 720 and scrollX 1100 give (1100 +
            // 360) / 720 = 2. A width of 0 keeps the current page, which avoids dividing by zero.
            snapToScreen(width == 0 ? currentScreen : (getScrollX() + width / 2) / width);
        }
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        lastScrollDirection = whichScreen - currentScreen;
        nextScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration in milliseconds is twice the distance in pixels, so 360 px takes 720 ms.
        // invalidate leads to computeScroll running on each frame.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame scrolls to its position and asks for another frame.
        // Afterwards the pending target is applied once, because nextScreen is reset.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != INVALID_SCREEN) {
            currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
            nextScreen = INVALID_SCREEN;
            postViewSwitched(lastScrollDirection);
        }
    }

    /** Moves the buffer one page after a swipe: drops the far page, loads the new side page. */
    private void postViewSwitched(int direction) {
        // A snap back to the same page changes nothing and reports no selection.
        if (direction == 0) {
            return;
        }
        if (direction > 0) {
            currentAdapterIndex++;
            currentBufferIndex++;
            View recycled = null;
            // The first page is dropped only once a full left side exists. With sideBuffer 3,
            // moving from position 3 to 4 removes position 0; earlier moves only grow the list.
            if (currentAdapterIndex > sideBuffer) {
                recycled = loadedViews.removeFirst();
                detachViewFromParent(recycled);
                currentBufferIndex--;
            }
            int newPosition = currentAdapterIndex + sideBuffer;
            if (newPosition < adapter.getCount()) {
                // The dropped view is offered to the adapter as convertView. Near the end no new
                // page exists, so the dropped view is removed for good.
                loadedViews.addLast(makeAndAddView(newPosition, true, recycled));
            } else if (recycled != null) {
                removeDetachedView(recycled, false);
            }
        } else {
            currentAdapterIndex--;
            currentBufferIndex--;
            View recycled = null;
            // The last page is dropped only while more than sideBuffer pages lie to the right.
            // With 10 items and sideBuffer 3, moving to position 5 leaves 4 on the right, so
            // position 9 goes and position 2 comes in.
            if (adapter.getCount() - 1 - currentAdapterIndex > sideBuffer) {
                recycled = loadedViews.removeLast();
                detachViewFromParent(recycled);
            }
            int newPosition = currentAdapterIndex - sideBuffer;
            if (newPosition > -1) {
                loadedViews.addFirst(makeAndAddView(newPosition, false, recycled));
                // Adding a page at the front shifts the current page one place right in the list.
                currentBufferIndex++;
            } else if (recycled != null) {
                removeDetachedView(recycled, false);
            }
        }
        // The same page gets its new child index and the scroll jumps there without animation, so
        // nothing moves on screen. Position 4 was child 4; after position 0 is dropped it is child
        // 3, at 3 * width.
        currentScreen = currentBufferIndex;
        requestLayout();
        scrollTo(currentScreen * getWidth(), 0);
        notifyPageSelected();
    }

    private View makeAndAddView(int position, boolean addToEnd, View convertView) {
        View view = adapter.getView(position, convertView, this);
        // A view counts as reused only if the adapter returned the same one. That view is
        // reattached; otherwise the old one is thrown away and the new one added. Index -1 adds at
        // the end and 0 at the front.
        boolean recycled = convertView != null && view == convertView;
        if (convertView != null && !recycled) {
            removeDetachedView(convertView, false);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // Used when the adapter's view has no layout params.
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }
        if (recycled) {
            attachViewToParent(view, addToEnd ? -1 : 0, params);
        } else {
            addViewInLayout(view, addToEnd ? -1 : 0, params, true);
        }
        return view;
    }

    /** Rebuilds the pages around position, reusing the current page views. */
    private void resetFocus(int position) {
        // Every page is detached and offered for reuse, the first ones going to the current page
        // and then outward.
        LinkedList<View> recycle = new LinkedList<View>();
        while (!loadedViews.isEmpty()) {
            View view = loadedViews.remove();
            detachViewFromParent(view);
            recycle.add(view);
        }
        // The current page is built first, then pages alternate left and right outward, with left
        // pages added at the front, so the list ends in adapter order. At position 1 with
        // sideBuffer 3 it holds positions 0 to 4, and the current page is at index 1.
        View currentView = makeAndAddView(position, true, recycle.poll());
        loadedViews.addLast(currentView);
        for (int offset = 1; offset <= sideBuffer; offset++) {
            int left = position - offset;
            int right = position + offset;
            if (left >= 0) {
                loadedViews.addFirst(makeAndAddView(left, false, recycle.poll()));
            }
            if (right < adapter.getCount()) {
                loadedViews.addLast(makeAndAddView(right, true, recycle.poll()));
            }
        }
        // Leftover views, for example when the window is cut short at an edge, are removed.
        for (View view : recycle) {
            removeDetachedView(view, false);
        }
        currentBufferIndex = loadedViews.indexOf(currentView);
        currentAdapterIndex = position;
        currentScreen = currentBufferIndex;
        requestLayout();
        scrollTo(currentScreen * getWidth(), 0);
        invalidate();
    }

    private void notifyPageSelected() {
        // This guard covers an empty list, before any page has been built.
        if (pageSelectedListener != null && currentBufferIndex < loadedViews.size()) {
            pageSelectedListener.onPageSelected(loadedViews.get(currentBufferIndex), currentAdapterIndex);
        }
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        // The old adapter's observer is removed, so that adapter's changes no longer refresh this
        // view.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    refresh();
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Nothing is built or selected for a null or empty adapter.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        setSelection(initialPosition);
    }

    @Override
    public View getSelectedView() {
        return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
    }

    /** Jumps to the page without animation and reports it as selected. */
    @Override
    public void setSelection(int position) {
        nextScreen = INVALID_SCREEN;
        // Any snap is stopped and its target cleared first, so computeScroll does not later shift
        // the window for a swipe made before the jump.
        scroller.forceFinished(true);
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Out-of-range positions are clamped: -2 gives 0, and 50 with 10 items gives 9.
        resetFocus(Math.max(0, Math.min(position, adapter.getCount() - 1)));
        notifyPageSelected();
    }

    /** Binds the buffered pages again at the current page. */
    public void refresh() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Keeps the current page, or the last one if the data shrank below it. Unlike
        // setSelection, no selection is reported.
        resetFocus(Math.min(currentAdapterIndex, adapter.getCount() - 1));
    }

    public void setOnViewSwitchListener(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }
}
