/*
 * Posted to the UI thread by DoExamFragment.update, so its refreshView changes views only on that
 * thread.
 */
package com.obdera.chinaacc.caishui.report;

class RefreshDoExamRunnable implements Runnable {

    final DoExamFragment fragment;


    RefreshDoExamRunnable(DoExamFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.refreshView();
    }
}
