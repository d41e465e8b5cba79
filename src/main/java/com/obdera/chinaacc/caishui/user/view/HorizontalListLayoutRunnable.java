/*
 * Runnable that asks its list view for a new layout, so a relayout can be handed to a handler and
 * run later.
 */
package com.obdera.chinaacc.caishui.user.view;

class HorizontalListLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalListLayoutRunnable(HorizontalListView listview) {
        listView = listview;
    }

    public void run() {
        listView.requestLayout();
    }
}
