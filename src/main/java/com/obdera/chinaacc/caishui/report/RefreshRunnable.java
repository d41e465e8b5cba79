/*
 * Wraps the owning ListenFragment so that running this task calls its refreshView method.
 */
package com.obdera.chinaacc.caishui.report;

class RefreshRunnable implements Runnable {
    final ListenFragment owner;

    RefreshRunnable(ListenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshView();
    }
}
