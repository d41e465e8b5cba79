/*
 * Layout callback that first removes flow.layoutListener from the flow's view tree observer, then
 * selects currentAdapterIndex, so the selection is applied once layout has happened.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.view.ViewTreeObserver;

 class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewFlow  flow;
    
    ViewFlowLayoutListener(ViewFlow viewFlow) {
        this.flow=viewFlow;
    }

    @Override
    public void onGlobalLayout() {
    	flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.layoutListener);
        flow.setSelection(flow.currentAdapterIndex);
    }
}
