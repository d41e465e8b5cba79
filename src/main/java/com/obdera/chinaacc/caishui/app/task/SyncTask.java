/*
 * Replaces the stored chapter and page tables with a parsed list of Chapter objects, then posts a
 * message to the given handler. It runs as a Runnable, so the database work can happen off the UI
 * thread. All deletes and inserts share one transaction on the DatabaseManager database. If one of
 * them fails, they are all rolled back and the exception skips the handler message.
 */
package com.obdera.chinaacc.caishui.app.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obdera.chinaacc.caishui.app.dao.MajorDao;
import com.obdera.chinaacc.caishui.app.dao.SubjectDao;
import com.obdera.chinaacc.caishui.app.dao.TopicDao;
import com.obdera.chinaacc.caishui.app.dao.TopicSubjectDao;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.frame.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class SyncTask implements Runnable {

	private Handler handler;
	private List<Chapter> items;
	private SQLiteDatabase database;
	private MajorDao chapterStore;
	private TopicDao courseStore;
	private TopicSubjectDao fileStore;
	private SubjectDao pageStore;

	public SyncTask(Context context, Handler requestHandler, List<Chapter> parseResult) {
		handler = requestHandler;
		items = parseResult;
		database = DatabaseManager.getInstance().getDatabase();
		chapterStore = new MajorDao(context);
		courseStore = new TopicDao(context);
		fileStore = new TopicSubjectDao(context);
		pageStore = new SubjectDao(context);
	}

	@Override
	public void run() {
		// A null or empty list returns at once, leaving stored data untouched and sending no
		// message.
		if (items == null || items.size() <= 0) {
			return;
		}

		int chapterCount = items.size();

		database.beginTransaction();
		try {
		if (items != null && chapterCount > 0) {
			// Clearing first means chapters absent from the new list do not survive the sync.
			chapterStore.deleteAllMajors();
			courseStore.deleteAllTopics();
			for (int i = 0; i < chapterCount; i++) {
				Chapter item = items.get(i);
				if (item == null) {
					continue;
				}
				chapterStore.insertMajor(item); // 插入章
				// This cast requires the chapter's page list to be an ArrayList.
				ArrayList<PageItem> listItem = (ArrayList<PageItem>) item.getItems();
				if (listItem == null) {
					continue;
				}

				int courseCount = listItem.size();
				if (courseCount <= 0) {
					continue;
				}
				chapterStore.deleteMajorTopics(item.getName());
				for (int j = 0; j < courseCount; j++) {
					
					PageItem course = listItem.get(j);
					
					if (course == null) {
						continue;
					}

					// Old rows for this page's URL and name are removed before the inserts, so
					// running the sync again does not duplicate them.
					pageStore.deleteSubject(course.getUrl());
					fileStore.deleteTopicSubjects(course.getName());

					chapterStore.insertTopic(course);
					chapterStore.insertMajorTopic(course.getName(), item.getName());
					pageStore.insertSubject(course.getUrl(), course.getLocalPath());
					fileStore.insertTopicSubject(course.getName(), course.getUrl());
				}
			}
		}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		// 通知同步完成
		handler.sendEmptyMessage(22);
		
	}

}
