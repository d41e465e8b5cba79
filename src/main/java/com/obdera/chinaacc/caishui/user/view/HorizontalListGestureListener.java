/*
 * Forwards gestures from a GestureDetector to HorizontalListView. Down and fling go to the view's
 * own handlers, and scroll moves its nextX offset and requests a relayout. A confirmed tap finds
 * the touched child and reports its adapter position to the item click and selection listeners.
 * The listener reads and writes the list view's package-private fields directly.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

        /**
         * 这个手势识别器处理down、fling、scroll和单击
         *
         */
class HorizontalListGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // nextX grows when the finger moves left, since GestureDetector reports distance as the
        // previous position minus the current one. The update holds the list view's lock, and the
        // new offset takes effect on the layout requested below.
        synchronized (listView) {
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (this.isEventWithinView(e, child)) {
                if (listView.onItemClickListener != null) {
                    // Adapter position is leftViewIndex + 1 + i, because the first visible child
                    // sits just after leftViewIndex; e.g. leftViewIndex 4 and the third child (i
                    // 2) give 7.
                    listView.onItemClickListener.onItemClick(listView, child,
                            listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView,
                            child, listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                // Only the first child containing the point is reported; the tap is consumed even
                // when no child matches.
                break;
            }
        }
        return true;
    }

    /**
     * Child bounds are in the list view's coordinates, like the event's getX/getY as delivered to
     * that view; the event coordinates are truncated to int before the test.
     */
    private boolean isEventWithinView(final MotionEvent e, final View child) {
        Rect viewRect = new Rect();
        final int left = child.getLeft();
        final int right = child.getRight();
        final int top = child.getTop();
        final int bottom = child.getBottom();
        viewRect.set(left, top, right, bottom);
        return viewRect.contains((int) e.getX(), (int) e.getY());
    }


}
