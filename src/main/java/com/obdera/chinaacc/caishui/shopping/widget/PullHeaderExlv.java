/*
 * ExpandableListView that adds a vertical container as its first header and grows it as the user
 * pulls down at the top of the list. Each downward move at position 0 adds the finger's travel to
 * the container's height. Once the container is as tall as the header view, the header is added
 * inside it and the optional animation starts. Scrolling away from the top removes the header, and
 * on up or any other action the container returns to wrap-content height. setHeader must be called
 * before a pull reaches pullHeader, which reads the header's height.
 */
package com.obdera.chinaacc.caishui.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

public class PullHeaderExlv extends ExpandableListView {
    private static final String TAG = PullHeaderExlv.class.getSimpleName();
    private LinearLayout headerContainer;
    private float lastTouchY;
    private View header;
    /**
     * True between attachHeader and detachHeader; while it is true, further pulls are ignored.
     */
    private boolean headerShown;
    private Animation headerAnim;

    public PullHeaderExlv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderContainer();
    }

    public PullHeaderExlv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderContainer();
    }

    public PullHeaderExlv(Context context) {
        super(context);
        initHeaderContainer();
    }

    /**
     * The container is added once as a header view so that it stays at position 0. Pulls change
     * its height, not the header's.
     */
    private void initHeaderContainer() {
        headerContainer = new LinearLayout(getContext());
        headerContainer.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        addHeaderView(headerContainer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the delta independent of where this view sits on
                // screen.
                lastTouchY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: a move from raw Y 300 to 340 gives yDelta 40. An upward move gives a
                // negative delta, which is not applied.
                int yDelta = (int) (ev.getRawY() - lastTouchY);
                if (getFirstVisiblePosition() == 0 && yDelta >= 0) {
                    if (!headerShown) {
                        pullHeader(yDelta);
                    }
                } else if (getFirstVisiblePosition() != 0) {
                    detachHeader();
                }
                // Updated on every move so that each delta is incremental: 300 to 320 to 350
                // yields 20, then 30.
                lastTouchY = ev.getRawY();
                break;

            case MotionEvent.ACTION_UP:
            default:
                // Resets the container to wrap-content, which shrinks it to the attached header's
                // height or collapses it when empty.
                headerContainer.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                break;

        }

        // super still handles every event, so the list keeps scrolling normally while the
        // container grows.
        return super.onTouchEvent(ev);
    }

    public void setHeader(View header) {
        this.header = header;
    }

    private void attachHeader() {
        // The header is added only when the container is empty, so repeated attaches leave a
        // single child.
        if (headerContainer.getChildCount() <= 0) {
            headerContainer.addView(header);
        }

        headerShown = true;
    }

    private void detachHeader() {
        headerContainer.removeAllViews();
        headerShown = false;
    }

    private void pullHeader(int yDelta) {
        // Example: with a header measured at 120 and a container at 100, a delta of 30 sets the
        // container to 130. On the next move, 130 is at least 120, so the header is attached.
        if (headerContainer.getHeight() >= header.getHeight()) {
            attachHeader();
            if (headerAnim != null) {
                header.startAnimation(headerAnim);
            }

        } else {
            // The new height is the current height plus this move's delta, so the height
            // accumulates across moves.
            headerContainer.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, headerContainer.getHeight()
                    + yDelta));

        }
    }

    /**
     * Optional; when it is null, the header is attached without an animation.
     */
    public void setHeaderAnim(Animation anim) {
        headerAnim = anim;
    }
}
