/*
 * Grades and stores answers passed in through the list screen's intent on a worker thread, then
 * reopens QuestionListActivity with the results. Option answers come from the
 * optionSelectAnswerMap extra and short answers from shortAnswerMap; each option answer is checked
 * by answerStore and added to a total. In one SQLite transaction, a new score row and the results
 * are saved (listType 0 only), and wrong-question entries and per-question records are written.
 * Paid and visible users then get a score-history upload. Finally the new result screen is
 * started, and the progress dialog, the first ExamActivity in ActivityStack and this activity are
 * closed.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.entity.QuestionResult;
import com.obdera.chinaacc.caishui.exam.task.ActivityStack;
import com.obdera.chinaacc.caishui.exam.task.ScoreHistorySubmitTask;
import com.obdera.frame.db.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 历史记录考试的提交
 * 提交已做过的题目
 *
 */
class ResultSubmitThread extends Thread {

    final QuestionListBuilder  builder;
   
    ResultSubmitThread(QuestionListBuilder questionlistbuilder) {
        super();
        builder = questionlistbuilder;
    }

    @Override
    public void run() {
        ArrayList<QuestionResult> localArrayList = new ArrayList();
        ArrayList<String> arrayList2 = new ArrayList();
        ArrayList<String> arrayList3 = new ArrayList();
        ArrayList<String> arrayList4 = new ArrayList();
        float f1 = 0.0F;
        String siteCourseId = builder.activity.getIntent().getStringExtra("siteCourseId");
        // When the extra is missing, useTime is -1, and that value is stored and passed on
        // unchanged.
        int useTime = builder.activity.getIntent().getIntExtra("useTime", -1);
        // The caller's intent must carry both answer maps, since they are iterated directly below.
        HashMap<String, ArrayList<Integer>> optionSelectAnswerMap = (HashMap) builder.activity.getIntent().getSerializableExtra("optionSelectAnswerMap");
        HashMap<String, String> shortAnswerMap = (HashMap) builder.activity.getIntent().getSerializableExtra("shortAnswerMap");
        Iterator<Map.Entry<String, ArrayList<Integer>>> iterator = optionSelectAnswerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<Integer>>  entry = iterator.next();
            ArrayList arrayList6 = (ArrayList) entry.getValue();
            if (arrayList6.isEmpty()) {
                continue;
            }
            String questionID = (String) entry.getKey();
            StringBuffer stringBuffer = new StringBuffer();
            // Options are sorted so that the answer string follows option order; for example,
            // picks 3 then 1 give the value of option 1 followed by that of option 3.
            Collections.sort(arrayList6);
            Iterator<Integer> arrayList6Iterator = arrayList6.iterator();
            while (arrayList6Iterator.hasNext()) {
                int i2 = arrayList6Iterator.next().intValue();
                stringBuffer.append(builder.answerStore.getOptionValue(questionID, i2));
            }
            String optionSelect = stringBuffer.toString();
            QuestionResult questionResult = builder.answerStore.checkAnswer(questionID, optionSelect);
            questionResult.setQuestionId(questionID);
            questionResult.setSelectedAnswer(optionSelect);
            // A score that does not parse is logged and left out, so the total is unchanged for
            // that question.
            try {
                float f2 = Float.parseFloat(questionResult.getScore());
                f1 += f2;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            localArrayList.add(questionResult);
            arrayList4.add(questionID);
        }
        int i = builder.answerStore.countQuestions(builder.paperId);
        SQLiteDatabase sQLiteDatabase = DatabaseManager.getInstance().getDatabase();
        // All the writes below share one transaction: setTransactionSuccessful is reached only if
        // nothing throws, and endTransaction in finally then commits or rolls back everything
        // together.
        sQLiteDatabase.beginTransaction();
        try {
        
        // listType 0 creates a new score row and saves each result. Any other value keeps
        // builder.paperScoreId and writes only wrong-question entries and records.
        if (builder.listType == 0) {
        	builder.paperScoreId = builder.answerStore.saveScore(siteCourseId, i, builder.title, PageExtra.getToken(), f1, useTime);
        }
        for (int j = 0; j < localArrayList.size(); j++) {
        	QuestionResult questionResult = (QuestionResult) localArrayList.get(j);
        	((QuestionResult) localArrayList.get(j)).setPaperScoreId(builder.paperScoreId);
        	if (builder.listType == 0) {
        		builder.answerStore.saveResult((QuestionResult) localArrayList.get(j));
        	}
            // A right state of 0 or below goes to the wrong list and the wrong-question store;
            // above 0 goes to the right list.
            if (((QuestionResult) localArrayList.get(j)).getRightState() <= 0) {
                builder.answerStore.saveWrongQuestion(siteCourseId, builder.mode, builder.title, questionResult.getQuestionId(), questionResult.getUserAnswer(), PageExtra.getToken());
                arrayList2.add(questionResult.getQuestionId());
            } else {
                arrayList3.add(questionResult.getQuestionId());
            }
            builder.answerStore.saveQuestionRecord(builder.title, PageExtra.getToken(), questionResult.getQuestionId(), questionResult.getRightState());
        }
        // 提交简答题答案
        Iterator<Map.Entry<String, String>> iterator2 = shortAnswerMap.entrySet().iterator();
        while (iterator2.hasNext()) {
        	Map.Entry<String, String> entry = iterator2.next();
        	QuestionResult questionResult = new QuestionResult();
        	questionResult.setQuestionId((String) entry.getKey());
        	// Short answers get state 2 and score "0", so they add nothing to the total and are in
        	// neither the right list nor the wrong list.
        	questionResult.setState(2);
        	questionResult.setScore("0");
        	questionResult.setSelectedAnswer((String) entry.getValue());
        	questionResult.setPaperScoreId(builder.paperScoreId);
            if (builder.listType == 0) {
            	builder.answerStore.saveResult(questionResult);
            }
            localArrayList.add(questionResult);
            arrayList4.add((String) entry.getKey());
            builder.answerStore.saveQuestionRecord(builder.title, PageExtra.getToken(), questionResult.getQuestionId(), questionResult.getRightState());
        }
        sQLiteDatabase.setTransactionSuccessful();
        } finally {
        sQLiteDatabase.endTransaction();
        }
        // The upload runs only for paid and visible users, after the transaction has ended.
        if (PageExtra.isPaid() && PageExtra.isVisible()) {
        	ScoreHistorySubmitTask scoreHistorySubmitTask = new ScoreHistorySubmitTask(builder.activity);
			scoreHistorySubmitTask.submit(PageExtra.getToken());
        }
        // Gives this worker thread a Looper. It is told to quit before the Looper.loop at the end,
        // so the loop only drains what is queued and the thread ends.
        Looper.prepare();

        Intent intent = new Intent(builder.activity, QuestionListActivity.class);
        // All extras of the current intent are copied first, so the keys set after them replace
        // the old values; for example, the new paperScoreID overrides the one received.
        intent.putExtras(builder.activity.getIntent().getExtras());
        intent.putExtra("siteCourseId", siteCourseId);
        intent.putExtra("paperViewId", builder.title);
        intent.putExtra("paperId", builder.paperId);
        intent.putExtra("paperScoreID", builder.paperScoreId);
        // The new screen always gets cmd 1; listType travels as cmd_record in the bundle.
        intent.putExtra("cmd", 1);
        intent.putExtra("paperName", builder.activity.getIntent().getStringExtra("paperName"));
        intent.putExtra("centerName", builder.activity.getIntent().getStringExtra("centerName"));
        intent.putStringArrayListExtra("questionIds", builder.questionIds);
        intent.putStringArrayListExtra("doneQuestionIds", arrayList4);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionResults", localArrayList);
        bundle.putStringArrayList("errorQuestionIds", arrayList2);
        bundle.putStringArrayList("rightQuestionIds", arrayList3);
        bundle.putString("totalScore", String.valueOf(f1));
        bundle.putInt("useTime", useTime);
        bundle.putInt("doneNums", arrayList4.size());
        bundle.putInt("cmd_record", builder.listType);
        intent.putExtras(bundle);
        builder.activity.startActivity(intent);
        builder.progressDialog.cancel();
        // Only the first ExamActivity found in ActivityStack.activities is finished; if there is
        // none, just this activity closes.
        for (Activity activity : ActivityStack.activities) {
            if (activity.getClass().equals(ExamActivity.class)) {
                activity.finish();
                break;
            }
        }
        // This activity is finished only after the new result screen has been started.
        builder.activity.finish();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
