/*
 * Background thread that loads ExamActivity's question lists for the mode held in activity.cmd.
 * Each known cmd first fills activity fields from the local favoriteStore or the intent. Then it
 * either calls requestQuestions when the device is online and a reload is needed, or posts cmd to
 * netHandler so the activity can show the local data. The fields are written before the message is
 * sent, so the handler sees them filled.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.task.LastExamStore;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;

import java.util.Date;

class LoadQuestionsThread extends Thread
{
  final ExamActivity activity;

  LoadQuestionsThread(ExamActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // questionMap is loaded for every cmd, even one that the default branch ends without further
    // work.
    this.activity.questionMap = this.activity.favoriteStore.getQuestionMap(this.activity.paper.getPaperId());
    switch (this.activity.cmd)
    {
    default:
        return;
    case 0:
      this.activity.started = true;
      LastExamStore les = new LastExamStore(this.activity.activity2);
      // Keyed by token and course: token "t" and course "5" give "lastExam-t-5". The value joins
      // center id, paper view id and the formatted current date with hyphens.
      String key = "lastExam-" + PageExtra.getToken() + "-" + PageExtra.getCourseId();
      String value = this.activity.center.getCenterId() + "-" + this.activity.paper.getPaperViewId() + "-" + DateUtil.formatDate(new Date());
      les.save(key, value);
      // The list is read from local storage before the network check, because its emptiness
      // decides whether a request is needed.
      this.activity.questionIds = this.activity.favoriteStore.getQuestionIds(Integer.valueOf(this.activity.paper.getPaperId()).intValue());
      // request from the server when the cache is outdated or nothing is stored locally
      if ((NetworkUtil.isNetworkAvailable(this.activity.activity2)) && ((CacheChecker.isExpired(1, AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + this.activity.paper.getPaperViewId())) || (this.activity.questionIds.isEmpty())))
      {
        // requestQuestions takes over here, so no cmd message is posted on this path.
        this.activity.requestQuestions();
        return;
      }
      // Offline, or with a fresh cache and stored ids, the locally read list is shown.
      this.activity.netHandler.sendEmptyMessage(this.activity.cmd);
      return;
    case 1:
      // Cmd 1 prefers the lists passed in the intent. The store fallback below runs only when the
      // questionIds extra is absent.
      this.activity.questionIds = this.activity.getIntent().getStringArrayListExtra("questionIds");
      this.activity.doneQuestionIds = this.activity.getIntent().getStringArrayListExtra("doneQuestionIds");
      this.activity.results = this.activity.getIntent().getParcelableArrayListExtra("questionResults");
      if (this.activity.questionIds == null)
      {
        // The fallback reads done ids and results by paperScoreId, while the question ids are read
        // by paper id.
        this.activity.paperScoreId = this.activity.paper.getPaperScoreId();
        this.activity.questionIds = this.activity.favoriteStore.getQuestionIds(Integer.valueOf(this.activity.paper.getPaperId()).intValue());
        this.activity.doneQuestionIds = this.activity.favoriteStore.getDoneQuestionIds(this.activity.paperScoreId);
        this.activity.results = this.activity.favoriteStore.getQuestionResults(this.activity.paperScoreId);
      }
      // Unlike cmd 0, cmd 1 does not check cache expiry. Only an empty list triggers the network,
      // and offline with an empty list still posts cmd.
      if ((NetworkUtil.isNetworkAvailable(this.activity.activity2)) && (this.activity.questionIds.isEmpty()))
      {
        this.activity.requestQuestions();
        return;
      }
      this.activity.netHandler.sendEmptyMessage(this.activity.cmd);
      // break has the same effect as return here, since nothing follows the switch.
      break;
    case 2:
    this.activity.started = true;
    // Cmds 2, 3 and 4 read undone, wrong and favorite ids for this paper and token. Each
    // requests from the network only when online and the list is empty.
    this.activity.questionIds = this.activity.favoriteStore.getUndoneQuestionIds(new StringBuilder(String.valueOf(this.activity.paper.getPaperId())).toString(), PageExtra.getToken());
      if ((NetworkUtil.isNetworkAvailable(this.activity.activity2)) && (this.activity.questionIds.isEmpty()))
      {
          this.activity.requestQuestions();
          return;
      }
 	 this.activity.netHandler.sendEmptyMessage(this.activity.cmd);
      return;
   case 3:
    this.activity.started = true;
    this.activity.questionIds = this.activity.favoriteStore.getWrongQuestionIds(new StringBuilder(String.valueOf(this.activity.paper.getPaperId())).toString(), PageExtra.getToken());
      if ((NetworkUtil.isNetworkAvailable(this.activity.activity2)) && (this.activity.questionIds.isEmpty()))
      {
       this.activity.requestQuestions();
      return;
      }
 	 this.activity.netHandler.sendEmptyMessage(this.activity.cmd);
      return;
    case 4:
    this.activity.started = true;
    this.activity.questionIds = this.activity.favoriteStore.getFavoriteQuestionIds(new StringBuilder(String.valueOf(this.activity.paper.getPaperId())).toString(), PageExtra.getToken());
      if ((NetworkUtil.isNetworkAvailable(this.activity.activity2)) && (this.activity.questionIds.isEmpty()))
      {
       this.activity.requestQuestions();
       return;
      }
 	this.activity.netHandler.sendEmptyMessage(this.activity.cmd);
      return;	
    }
  }
}
