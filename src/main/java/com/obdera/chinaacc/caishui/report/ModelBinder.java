/*
 * Runs as the barrier action on the pool thread that reaches the barrier last, and the barrier
 * makes the six fields written by the fetch tasks visible here. It hands each result to its model,
 * with chapterStats going to both the listen and overall models. It then notifies the three
 * models, whose fragments post their redraws to the UI thread, and finally calls runRefreshTask on
 * the activity.
 */
package com.obdera.chinaacc.caishui.report;

class ModelBinder implements Runnable {
    
    final BaoGaoActivity activity;
    
    ModelBinder(BaoGaoActivity activity) {
            this.activity=activity;
    }
    
    @Override
    public void run() {
        activity.doExamReport.setAccuracyInfo(activity.examSummary);
        activity.doExamReport.setStudyDetail(activity.examStats);
        activity.doExamReport.setQuestionProgress(activity.accuracyStats);

        activity.listenReport.setScoreInfo(activity.chapterStats);
        activity.listenReport.setStudyProgress(activity.timeStats);
        activity.listenReport.setCourseReport(activity.progressStats);

        activity.allReport.setInfo(activity.chapterStats);
        // accuracyStats and timeStats may be null here. When present, their beat percents become
        // the peer and own bar values.
        if (activity.accuracyStats != null) {
            activity.allReport.setPeerValue(activity.accuracyStats.getBeatPercent());
        }
        if (activity.timeStats != null) {
            activity.allReport.setOwnValue(activity.timeStats.getBeatPercent());
        }
        activity.allReport.notifyObservers();

        activity.listenReport.notifyObservers();

        activity.doExamReport.notifyObservers();
        activity.runRefreshTask();
    }
}
