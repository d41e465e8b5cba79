/*
 * Background thread that re-reads ExamActivity's question lists from the local store for the
 * current cmd, with no network check. Whenever the resulting ids are non-empty, it marks the
 * question cache for this paper view updated. It always ends by posting cmd to netHandler.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;

class ReloadQuestionsThread extends Thread
{
  final ExamActivity activity;

  ReloadQuestionsThread(ExamActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.questionMap = this.activity.favoriteStore.getQuestionMap(this.activity.paper.getPaperId());
    // Cmd 1 always reads by paperScoreId from the store, ignoring any lists passed in the intent.
    if (this.activity.cmd == 1)
    {
      this.activity.paperScoreId = this.activity.paper.getPaperScoreId();
      this.activity.questionIds = this.activity.favoriteStore.getQuestionIds(Integer.valueOf(this.activity.paper.getPaperId()).intValue());
      this.activity.doneQuestionIds = this.activity.favoriteStore.getDoneQuestionIds(this.activity.paperScoreId);
      this.activity.results = this.activity.favoriteStore.getQuestionResults(this.activity.paperScoreId);
      // The cache is marked updated only when ids were found, so an empty read leaves it unmarked.
      if ((this.activity.questionIds != null) && (!this.activity.questionIds.isEmpty()))
          CacheChecker.markUpdated(AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + this.activity.paper.getPaperViewId());
      this.activity.netHandler.sendEmptyMessage(this.activity.cmd);
      return;
    }
    // The remaining cmds read the same store lists as LoadQuestionsThread. Any other cmd keeps the
    // questionIds already held.
    if (this.activity.cmd == 0)
      this.activity.questionIds = this.activity.favoriteStore.getQuestionIds(Integer.valueOf(this.activity.paper.getPaperId()).intValue());
    else if (this.activity.cmd == 2)
      this.activity.questionIds = this.activity.favoriteStore.getUndoneQuestionIds(new StringBuilder(String.valueOf(this.activity.paper.getPaperId())).toString(), PageExtra.getToken());
    else if (this.activity.cmd == 3)
      this.activity.questionIds = this.activity.favoriteStore.getWrongQuestionIds(new StringBuilder(String.valueOf(this.activity.paper.getPaperId())).toString(), PageExtra.getToken());
    else if (this.activity.cmd == 4)
      this.activity.questionIds = this.activity.favoriteStore.getFavoriteQuestionIds(new StringBuilder(String.valueOf(this.activity.paper.getPaperId())).toString(), PageExtra.getToken());
    if ((this.activity.questionIds != null) && (!this.activity.questionIds.isEmpty()))
        CacheChecker.markUpdated(AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + this.activity.paper.getPaperViewId());
    // Posted even when the list is null or empty, so the handler must cope with no questions.
    this.activity.netHandler.sendEmptyMessage(this.activity.cmd);
  }
}
