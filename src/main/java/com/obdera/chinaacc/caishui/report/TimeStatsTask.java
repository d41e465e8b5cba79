/*
 * One of six concurrent fetch tasks: it stores the loader's getScore result for the activity's
 * user and course in timeStats, then waits on the shared barrier, so ModelBinder runs only after
 * all six fields are set.
 */
package com.obdera.chinaacc.caishui.report;

import com.obdera.chinaacc.caishui.report.cache.ReportRepository;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

class TimeStatsTask implements Runnable {

    final BaoGaoActivity activity;
    
    private final CyclicBarrier barrier;
    private final ReportRepository loader;
    
    TimeStatsTask(BaoGaoActivity activity, ReportRepository loader, CyclicBarrier barrier) {
            this.activity=activity;
            this.loader = loader;
            this.barrier = barrier;
    }
    
    @Override
    public void run() {
        activity.timeStats = loader.getScore(activity.uid, activity.courseId);
        // Interruption or a broken barrier is only logged, and the task then ends without the
        // binder having run.
        try {
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (BrokenBarrierException e) {
            e.printStackTrace();
        }
    }
}
