/*
 * Builds the topic list for one major. queryTopics joins TOPIC with major_topic, then runs a
 * second query per topic through topic_subject to find a linked subject, and keeps only topics
 * that have one. deleteAllTopics clears the TOPIC table.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.frame.db.BaseLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:table="TOPIC" 操作TOPIC表
 */

public class TopicDao extends BaseLoader {

	public TopicDao(Context context) {
		super(context);
	}

	/**
	 * 查询指定major下有对应课程的topic
	 */
	public List<PageItem> queryTopics(String majorID) {
		// Never returns null; on any error the topics gathered so far are returned.
		List<PageItem> list = new ArrayList<PageItem>();
		String sql = "";
		try {
			// distinct collapses repeated major_topic rows for the same topic and major.
			sql = "select distinct a.tid,a.tname,a.seqence,a.boardid from TOPIC as a"
					+ " inner join major_topic as b on a.tid = b.topicid "
					+ " where "
					+ " b.majorid= ?"
					+ " order by a.seqence asc";
			Cursor cursor = this.db.rawQuery(sql, new String[] { majorID });
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					PageItem info = new PageItem();
					info.setName(cursor.getString(cursor
							.getColumnIndex("tid")));
					info.setType(cursor.getString(cursor
							.getColumnIndex("tname")));
					info.setDuration(cursor.getInt(cursor
							.getColumnIndex("seqence")));
					info.setCover(cursor.getString(cursor
							.getColumnIndex("boardid")));

					sql = "select distinct a.name,a.cid from subject as a"
							+ " inner join topic_subject as b on b.subjectid = a.cid "
							+ "where b.tid = ?";
					Cursor cursor2 = this.db.rawQuery(sql, new String[] { cursor.getString(cursor
									.getColumnIndex("tid")) });
					// Only the first linked subject is used: its cid goes into url and its name
					// into localPath.
					if (cursor2.moveToNext()) {
						info.setUrl(cursor2.getString(cursor2
								.getColumnIndex("cid")));
						info.setLocalPath(cursor2.getString(cursor2
								.getColumnIndex("name")));
					}
					// A topic is dropped when no subject is linked or the first one has an empty
					// cid. For example, a topic with no topic_subject row never reaches
					// MajorDao.queryMajorsWithTopics.
					if (!TextUtils.isEmpty(info.getUrl())) {
						list.add(info);
					}
					cursor2.close();
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 删除所有数据
	 */
	public void deleteAllTopics() {
		try {
			String sql = "delete from TOPIC";
			this.db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
