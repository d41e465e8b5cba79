/*
 * Fills the activity's progressStats from getDetail on a worker thread, then waits at the barrier
 * with the other report tasks.
 */
package com.obdera.chinaacc.caishui.report;

import com.obdera.chinaacc.caishui.report.cache.ReportRepository;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * Loads progressStats through getDetail, then joins the shared barrier.
 */
class ProgressStatsTask implements Runnable {

    final BaoGaoActivity activity;

    private final CyclicBarrier barrier;
    private final ReportRepository loader;

    ProgressStatsTask(BaoGaoActivity activity, ReportRepository loader, CyclicBarrier barrier) {
        this.activity = activity;
        this.loader = loader;
        this.barrier = barrier;
    }

    @Override
    public void run() {
        // Set before await; CyclicBarrier guarantees that writes made before await are seen by
        // code running after the barrier trips.
        activity.progressStats = loader.getDetail(activity.uid, activity.courseId);
        try {
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (BrokenBarrierException e) {
            e.printStackTrace();
        }
    }
}
