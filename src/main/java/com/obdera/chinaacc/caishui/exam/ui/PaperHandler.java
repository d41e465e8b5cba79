/*
 * Main-thread handler that redraws PaperActivity's paper list for a center after a load attempt.
 * For each case it fills the list through the controller's showPapers, using papers read through
 * paperHelper for the center id and current token. The -2 and 2 cases also end the list's
 * pull-to-refresh state and hide the loading view, while 22 only redraws.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;

import java.util.ArrayList;

class PaperHandler extends Handler
{
  final PaperActivity activity;

  PaperHandler(PaperActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // Failure or fallback path: msg.obj is used when it holds papers, otherwise the local list is
    // read. An empty message from an error listener therefore still shows stored papers.
    case -2:
    {
      ArrayList paperList = (ArrayList)msg.obj;
      if ((paperList == null) || (paperList.isEmpty()))
          paperList = this.activity.paperHelper.listPapers(this.activity.center.getCenterId(), PageExtra.getToken());
      this.activity.controller.showPapers(this.activity.center.getCenterId(), paperList);
      this.activity.controller.listView.stopRefresh();
      this.activity.hideLoading();
      break;
    }
    case 2:
    {
      ArrayList paperList2 = (ArrayList)msg.obj;
      // The cache for this center's paper request is marked updated only when the response held
      // papers, so an empty response leaves it unmarked.
      if ((paperList2 != null) && (!paperList2.isEmpty()))
          CacheChecker.markUpdated(AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + this.activity.center.getCenterId());
      // The list is always re-read from paperHelper rather than taken from msg.obj, so what is
      // shown comes from local storage.
      ArrayList papers = this.activity.paperHelper.listPapers(this.activity.center.getCenterId(), PageExtra.getToken());
      this.activity.controller.showPapers(this.activity.center.getCenterId(), papers);
      this.activity.controller.listView.stopRefresh();
      this.activity.hideLoading();
      break;
    }
    case 22:
    {
      // Redraw only: refresh state and loading view are left as they are.
      ArrayList papers = this.activity.paperHelper.listPapers(this.activity.center.getCenterId(), PageExtra.getToken());
      this.activity.controller.showPapers(this.activity.center.getCenterId(), papers);
      break;
    }
    default:
      break;
    }
    super.handleMessage(msg);
  }
}
