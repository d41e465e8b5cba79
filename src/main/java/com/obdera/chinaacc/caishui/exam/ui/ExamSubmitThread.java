/*
 * Grades and stores a finished exam on a worker thread, then opens QuestionListActivity with the
 * results. Each question's chosen options become an answer string, which favoriteStore checks; the
 * scores are summed into a total. One SQLite transaction then writes the score row and results
 * (only for cmd 0), wrong-question entries, per-question records and ungraded short answers. After
 * that, paid and visible users get a score-history upload. Finally the result screen is started,
 * the progress dialog is cancelled and the exam activity is finished.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.entity.QuestionResult;
import com.obdera.chinaacc.caishui.exam.task.ScoreHistorySubmitTask;
import com.obdera.frame.db.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * 模拟考试提交线程，提交成功后将数据返回给详情
 * 
 */
class ExamSubmitThread extends Thread {

	final ExamActivity activity;

	ExamSubmitThread(ExamActivity examActivity) {
		super();
		activity = examActivity;
	}

	@Override
	public void run() {
		// localArrayList gathers every result, arrayList2 wrong ids, arrayList3 right ids and
		// arrayList4 every answered id; f1 is the running total score.
		ArrayList<QuestionResult> localArrayList = new ArrayList<QuestionResult>();
		ArrayList<String> arrayList2 = new ArrayList<String>();
		ArrayList<String> arrayList3 = new ArrayList<String>();
		ArrayList<String> arrayList4 = new ArrayList<String>();
		float f1 = 0.0F;

		// 提交答案
		for (Map.Entry<String, ArrayList<Integer>> entry : activity.optionAnswers.entrySet()) {
			ArrayList<Integer> arrayList6 = entry.getValue();
			// Questions with no chosen option are skipped, so they get no result, no score and no
			// record.
			if (arrayList6.isEmpty()) {
				continue;
			}

			String questionID = entry.getKey();
			StringBuffer stringBuffer = new StringBuffer();
			// 所有选中答案
			Collections.sort(arrayList6);
			for (Iterator<Integer> iterator3 = arrayList6.iterator(); iterator3
					.hasNext();) {
				int i2 = ((Integer) iterator3.next()).intValue();
				stringBuffer.append(activity.favoriteStore.getOptionValue(questionID, i2));
			}
			// 答案字符串
			String optionSelect = stringBuffer.toString();
			QuestionResult questionResult = activity.favoriteStore.checkAnswer(
					questionID, optionSelect);
			questionResult.setQuestionId(questionID);
			questionResult.setSelectedAnswer(optionSelect);

			float f2 = 0.0F;
			try {
				// A score that does not parse is logged and counts as 0; for example, scores "2"
				// and "abc" give a total of 2.0.
				f2 = Float.parseFloat(questionResult.getScore());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			f1 = f1 + f2;
			localArrayList.add(questionResult);
			arrayList4.add(questionID);
		}
		// 提交答案
		int i = activity.favoriteStore.countQuestions(activity.paper
				.getPaperId());
		// All the writes below share one transaction: setTransactionSuccessful is reached only if
		// nothing throws, and endTransaction in finally then commits them together or rolls them
		// all back.
		SQLiteDatabase sQLiteDatabase = DatabaseManager
				.getInstance().getDatabase();
		sQLiteDatabase.beginTransaction();
		try {
		// Only cmd 0 creates a new score row (question count, total, time) and saves the results.
		// For any other cmd the existing paperScoreId is reused and no results are saved, but
		// wrong-question entries and records are still written.
		if (activity.cmd == 0) {
			activity.paperScoreId = activity.favoriteStore
					.saveScore(activity.center.getSiteCourseId(), i,
							activity.paper.getPaperViewId(),
							PageExtra.getToken(), f1,
							activity.useTime);
		}
		// 存入数据
		for (int j = 0; j < localArrayList.size(); j++) {
			QuestionResult questionResult = (QuestionResult) localArrayList
					.get(j);
			((QuestionResult) localArrayList.get(j))
					.setPaperScoreId(activity.paperScoreId);
			if (activity.cmd == 0) {
				activity.favoriteStore.saveResult((QuestionResult) localArrayList.get(j));
			}
			// A right state of 0 or less counts as wrong.
			if (((QuestionResult) localArrayList.get(j)).getRightState() <= 0) {
				activity.favoriteStore.saveWrongQuestion(activity.center
						.getSiteCourseId(), activity.paper
						.getMode(), activity.paper
						.getPaperViewId(), questionResult
						.getQuestionId(), questionResult.getUserAnswer(),
						PageExtra.getToken());
				arrayList2.add(questionResult.getQuestionId());
			} else {
				arrayList3.add(questionResult.getQuestionId());
			}
			activity.favoriteStore.saveQuestionRecord(activity.paper
					.getPaperViewId(), PageExtra.getToken(),
					questionResult.getQuestionId(),
					questionResult.getRightState());
		}
		// 提交简答题答案
		Iterator<Map.Entry<String, String>> iterator2 = activity.shortAnswers
				.entrySet().iterator();
		while (iterator2.hasNext()) {
			Map.Entry<String, String> entry = iterator2.next();
			QuestionResult questionResult = new QuestionResult();
			questionResult.setQuestionId(entry.getKey());
			// Short answers get state 2 and score "0", so they never add to the total and go into
			// neither the right list nor the wrong list.
			questionResult.setState(2);
			questionResult.setScore("0");
			// 答案字符串
			questionResult.setSelectedAnswer(entry.getValue());
			questionResult.setPaperScoreId(activity.paperScoreId);
			if (activity.cmd == 0) {
				activity.favoriteStore.saveResult(questionResult);
			}
			localArrayList.add(questionResult);
			arrayList4.add(entry.getKey());
			activity.favoriteStore.saveQuestionRecord(activity.paper.getPaperViewId(),
					PageExtra.getToken(), questionResult.getQuestionId(),
					questionResult.getRightState());
		}
		sQLiteDatabase.setTransactionSuccessful();
		} finally {
		sQLiteDatabase.endTransaction();
		}
		// The upload runs only for paid and visible users, after the transaction has ended.
		if (PageExtra.isPaid() && PageExtra.isVisible()) {
			ScoreHistorySubmitTask scoreHistorySubmitTask = new ScoreHistorySubmitTask(
					activity.activity2);
			scoreHistorySubmitTask.submit(PageExtra.getToken());
		}
		// The Looper prepared here is run by Looper.loop at the end. It is told to quit first, so
		// the loop only drains what is queued and the thread ends.
		Looper.prepare();

		// 将数据返回给详情
		Intent intent = new Intent(activity.activity2, QuestionListActivity.class);
		intent.putExtra("siteCourseId", activity.center
				.getSiteCourseId());
		intent.putExtra("paperViewId", activity.paper
				.getPaperViewId());
		intent.putExtra("paperId", activity.paper
				.getPaperId());
		intent.putExtra("paper", activity.paper);
		intent.putExtra("center", activity.center);
		intent.putExtra("paperScoreID", activity.paperScoreId);
		// The result screen always gets cmd 1; the exam's own cmd travels as cmd_record in the
		// bundle.
		intent.putExtra("cmd", 1);
		intent.putExtra("paperName", activity.paper
				.getPaperName());
		intent.putExtra("centerName", activity.center.getCenterName());
		intent.putStringArrayListExtra("questionIds", activity.questionIds);
		intent.putStringArrayListExtra("doneQuestionIds", arrayList4);
		Bundle bundle = new Bundle();
		// putParcelableArrayList requires QuestionResult to be Parcelable.
		bundle.putParcelableArrayList("questionResults", localArrayList);
		bundle.putStringArrayList("errorQuestionIds", arrayList2);
		bundle.putStringArrayList("rightQuestionIds", arrayList3);
		bundle.putString("totalScore", String.valueOf(f1));
		bundle.putInt("useTime", activity.useTime);
		bundle.putInt("doneNums", arrayList4.size());
		bundle.putInt("cmd_record", activity.cmd);
		intent.putExtras(bundle);
		activity.startActivity(intent);

		activity.progressDialog.cancel();
		activity.finish();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
