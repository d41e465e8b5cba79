/*
 * Parses the course list JSON and rewrites the local course tables from it inside one database
 * transaction. Each "coursesMsg" element becomes a Chapter saved as a major, and each subject
 * entry with a non-empty "courseID" becomes a PageItem saved as a topic and linked to its major
 * and its subject. Chapters that end up with no items are stored but left out of the returned
 * list. A JSONException still marks the transaction successful, so rows written before the failure
 * are committed.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.app.dao.MajorDao;
import com.obdera.chinaacc.caishui.app.dao.SubjectDao;
import com.obdera.chinaacc.caishui.app.dao.TopicDao;
import com.obdera.chinaacc.caishui.app.dao.TopicSubjectDao;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.frame.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @description : 课程列表数据解析
 */
class CourseListParser implements LoaderFactory.LoadHandler {
	final LoaderFactory registry;

	CourseListParser(LoaderFactory registry) {
		super();
		this.registry = registry;
	}

	@Override
	public Object handle(Context context, String[] param, Object rawData) {
		return parseCourses(context, param, rawData);
	}

	/**
	 * 课程列表解析
	 */
	public List<Chapter> parseCourses(Context context, String[] param,
			Object rawData) {
		// The transaction is begun before the DAOs write, so all the deletes and inserts below are
		// committed together in endTransaction, or rolled back if an exception other than
		// JSONException leaves the try.
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();
		String jsonData = (String) rawData;
		MajorDao mDao = new MajorDao(context);
		TopicDao tDao = new TopicDao(context);
		SubjectDao sDao = new SubjectDao(context);
		TopicSubjectDao subjectDao = new TopicSubjectDao(context);
		ArrayList<Chapter> chapters = new ArrayList<Chapter>();
		try {
			JSONObject json = new JSONObject(jsonData);
			if (json.has("coursesMsg")) {
				JSONArray array = json.optJSONArray("coursesMsg");
				int length = array.length();
				// Stored majors and topics are wiped only when the reply carries at least one
				// course, so an empty array keeps the old list.
				if (length > 0) {
					mDao.deleteAllMajors();
					tDao.deleteAllTopics();
				}
				for (int i = 0; i < length; i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj == null) {
						continue;
					}
					Chapter chapter = new Chapter();
					ArrayList<PageItem> pageItems = new ArrayList<PageItem>();
					chapter.setName(obj.optString("courseEduID").trim());
					chapter.setTitle((obj.optString("courseEduName")));
					// The position in the array is stored as the order, so the third course gets
					// order 2.
					chapter.setOrder(i);
					mDao.insertMajor(chapter);
					if (obj.has("subjectList")) {
						JSONArray jArray = obj.optJSONArray("subjectList");
						int length2 = jArray.length();
						if (length2 > 0) {
							mDao.deleteMajorTopics(chapter.getName());
						}
						for (int j = 0; j < length2; j++) {
							JSONObject jobj = jArray.optJSONObject(j);
							if (!TextUtils.isEmpty(jobj.optString("courseID"))) {
								PageItem pageItem = new PageItem();
								pageItem.setName(jobj.optString("eduSubjectID")
										.trim());
								pageItem.setType(jobj.optString("eduSubjectName"));
								pageItem.setLocalPath(jobj.optString("mobileTitle"));
								pageItem.setUrl(jobj.optString("courseID").trim());
								pageItem.setCover(jobj.optString("boardID"));
								// The subject's index within subjectList is stored through
								// setDuration as its order.
								pageItem.setDuration(j);
								// Deletes the stored rows for this subject name and this course id
								// before they are inserted again below.
								sDao.deleteSubject(pageItem.getName());
								subjectDao.deleteTopicSubjects(pageItem.getUrl());
								mDao.insertTopic(pageItem);
								mDao.insertMajorTopic(pageItem.getUrl(), chapter.getName());
								sDao.insertSubject(pageItem.getName(), pageItem.getLocalPath());
								subjectDao.insertTopicSubject(pageItem.getUrl(), pageItem.getName());
								pageItems.add(pageItem);
							}
						}
						// A course with no "subjectList", an empty one, or only subjects without a
						// course id is still saved as a major but not returned.
						if (pageItems == null || pageItems.isEmpty()) {
							continue;
						}
						chapter.setItems(pageItems);
						chapters.add(chapter);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return chapters;
	}

}
