/*
 * Per-row click handler that forwards a status-button click to the listener of its
 * ShoppingCenterAdapter. The row position is fixed when the row is bound.
 */
package com.obdera.chinaacc.caishui.shopping.adapter;

import android.view.View;

class ShoppingItemClickListener implements View.OnClickListener {
    final ShoppingCenterAdapter adapter;
    private final int position;

    ShoppingItemClickListener(ShoppingCenterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // listener and courses are read at click time, so later changes to either are seen.
        adapter.listener.onClick(v,adapter.courses,position);
    }
}
