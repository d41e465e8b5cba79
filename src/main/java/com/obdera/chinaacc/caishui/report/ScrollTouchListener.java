/*
 * Stops the chart's parent from intercepting a touch gesture until the finger has moved far enough
 * vertically. A press stores its y in owner.occupyRatio and blocks interception. A release resets
 * that value to 0 and unblocks interception again.
 */
package com.obdera.chinaacc.caishui.report;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final ListenFragment owner;

    ScrollTouchListener(ListenFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Codes 0, 1 and 2 are MotionEvent's down, up and move actions; every path returns false,
        // so this listener never consumes the event.
        switch (event.getAction()) {
            default:
                return false;
            case 0:
                owner.occupyRatio = event.getY();
                owner.chartView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            case 1:
                owner.occupyRatio = 0.0F;
                owner.chartView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            // A move drops out of the switch to the distance check below; for example, a press at
            // y 100 and a move to 185 give 85, which releases the gesture.
            case 2:
        }
        // a vertical move of 80 or more hands the gesture back to the outer view
        if (Math.abs(event.getY() - owner.occupyRatio) >= 80.0F)
            owner.rootView.requestDisallowInterceptTouchEvent(false);
        return false;

    }
}
