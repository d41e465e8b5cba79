/*
 * Main-thread handler for the exam center screen; each case redraws the center list from PaperDao
 * for the current course and token. Message 1 carries a center list in obj, -1 follows a failed
 * request, and 21 is the preload that loadCenters sends before any request.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

class CenterHandler extends Handler {

    final CenterActivity  activity;

    CenterHandler(CenterActivity centerActivity) {
        super();
        activity= centerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ArrayList<ExamCenter> centers = (ArrayList<ExamCenter>) msg.obj;
                // Only a non-empty list marks the cache entry as updated, so an empty answer
                // leaves it expired and the next load asks the server again.
                if ((centers != null) && (!centers.isEmpty())) {
                    CacheChecker.markUpdated(AppConfig.getInstance().getProperties()
                            .getProperty("EXAM_QZ_CENTER_INTERFACE")
                            + PageExtra.getCourseId() + PageExtra.getToken());
                }
                // The list shown is reread from PaperDao rather than taken from msg.obj, so the
                // screen always shows what is stored locally.
                centers = activity.paperDao.listCenters(PageExtra.getCourseId(), PageExtra.getToken());
                activity.controller.showCenters(centers);
                if (centers.isEmpty()) {
                    ToastUtil.showToast(activity.context, R.string.exam_center_null);
                }
                // Refresh and load-more indicators are stopped after cases 1 and -1, but not after
                // the preload in case 21.
                activity.controller.listView.stopRefresh();
                activity.controller.listView.stopLoadMore();
                break;
            case -1:
            	activity.controller.showCenters(activity.paperDao.listCenters(PageExtra.getCourseId(), PageExtra.getToken()));
            	activity.controller.listView.stopRefresh();
            	activity.controller.listView.stopLoadMore();
                break;
            case 21:
            	activity.controller.showCenters(activity.paperDao.listCenters(PageExtra.getCourseId(), PageExtra.getToken()));
                break;
        }
        super.handleMessage(msg);
    }
}
