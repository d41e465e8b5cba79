/*
 * Manages the SUBJECT table and the topic_subject links. hasSubject looks up a subject by cid, and
 * insertSubject is a separate insert. addTopicSubject inserts a topic-subject link only when
 * hasTopicSubject finds none. All write errors are printed and swallowed.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.util.StringUtil;

/**
 * 
 * @description 对应SUBJECT的表的DAO
 * 
 */
public class SubjectDao extends BaseLoader {

	public SubjectDao(Context context) {
		super(context);
	}

	/**
	 * 查询SUBJECT并且判断是否已经存在表中
	 * 
	 * @param cid
	 */
	public boolean hasSubject(String cid) {
		boolean result = false;
		String sql = "select _id from SUBJECT where cid = ?";
		Cursor cursor = this.db.rawQuery(sql, new String[] { cid });
		if (cursor.getCount() > 0)
			result = true;
		cursor.close();
		return result;
	}

	/**
	 * 插入SUBJECT
	 * 
	 * @param cid
	 * @param name
	 */
	public void insertSubject(String cid, String name) {
		try {
			String sql = "insert into SUBJECT(cid,name) values (?,?)";
			// Inserts without any existence check; hasSubject is the separate test for an existing
			// cid.
			this.db.execSQL(sql, new String[] { cid, name });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * topic_subject的表是否存在此topic。
	 * 
	 * @param topicid
	 *            topic id
	 * @return 是否存在
	 */
	public boolean hasTopicSubject(String topicid, String subjectid) {
		boolean bl = false;
		try {
			Cursor cursor = this.db.rawQuery("select * from topic_subject where tid=? and subjectid=?", new String[] { topicid,
					subjectid });
			// Any exception leaves the result false, so a database error reads the same as an
			// absent link.
			if (cursor != null && cursor.getCount() > 0) {
				bl = true;
			} else
				bl = false;
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			bl = false;
		}
		return bl;
	}

	/**
	 * 删除SUBJECT
	 * 
	 * @param cid
	 */
	public void deleteSubject(String cid) {
		// An empty cid skips the delete entirely.
		if (StringUtil.isNotEmpty(cid)) {
			try {
				String sql = "delete from SUBJECT where cid = ?";
				String[] values = new String[] { cid };
				this.db.execSQL(sql, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加课程和topic的联系
	 * 
	 * @param topicid
	 *            topic id
	 * @param subjectid
	 *            subject id
	 */
	public void addTopicSubject(String topicid, String subjectid) {
		try {
			// Check-then-insert keeps one row per (tid, subjectid) pair for calls made through
			// this method. If hasTopicSubject fails, it reports false and the insert is still
			// attempted.
			if (!hasTopicSubject(topicid, subjectid)) {
				String insTopicSubjectLink = "insert into topic_subject(tid,subjectid) values (?,?)";
				this.db.execSQL(insTopicSubjectLink, new String[] { topicid,
						subjectid });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
