/*
 * Posted to the UI thread by AllReportFragment.update, so refreshView changes views only on that
 * thread.
 */
package com.obdera.chinaacc.caishui.report;

class RefreshAllRunnable implements Runnable {
    
    final AllReportFragment fragment;
    
    RefreshAllRunnable(AllReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView();
    }
}
