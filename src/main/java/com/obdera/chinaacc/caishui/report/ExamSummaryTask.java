/*
 * Fills the activity's examSummary from getStatistics on a worker thread, then joins the other
 * report loads at the shared barrier.
 */
package com.obdera.chinaacc.caishui.report;

import com.obdera.chinaacc.caishui.report.cache.ReportRepository;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * Loads examSummary through getStatistics, then joins the shared barrier.
 */
class ExamSummaryTask implements Runnable {

    final BaoGaoActivity activity;

    private final CyclicBarrier barrier;
    private final ReportRepository loader;

    ExamSummaryTask(BaoGaoActivity activity, ReportRepository loader, CyclicBarrier barrier) {
        this.activity = activity;
        this.loader = loader;
        this.barrier = barrier;
    }

    @Override
    public void run() {
        // Written first so the barrier's memory ordering makes it visible to whatever continues
        // after all parties have called await.
        activity.examSummary = loader.getStatistics(activity.uid, activity.courseId);
        try {
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (BrokenBarrierException e) {
            e.printStackTrace();
        }
    }
}
