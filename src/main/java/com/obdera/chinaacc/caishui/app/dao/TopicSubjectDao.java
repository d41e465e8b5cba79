/*
 * Writes and clears rows of TOPIC_SUBJECT, which link a topic id to a subject id; errors are
 * printed and swallowed.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.Context;

import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.util.StringUtil;

/**
 * 
 * @description 对应TOPIC_SUBJECT表的Dao
 * 
 */
public class TopicSubjectDao extends BaseLoader {

	public TopicSubjectDao(Context context) {
		super(context);
	}

	/**
	 * 插入TOPIC_SUBJECT表
	 * 
	 * @param tid
	 *            topic_id
	 * @param subjectid
	 *            课程id
	 */
	public void insertTopicSubject(String tid, String subjectid) {
		try {
			// Unlike SubjectDao.addTopicSubject, this does not check for an existing link first.
			String sql = "insert into TOPIC_SUBJECT(tid,subjectid) values (?,?)";
			this.db.execSQL(sql, new String[] { tid, subjectid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除涉及课程的topic
	 * 
	 * @param tid
	 */
	public void deleteTopicSubjects(String tid) {
		// An empty tid deletes nothing.
		if (StringUtil.isNotEmpty(tid)) {
			try {
				String sql = "delete from TOPIC_SUBJECT where tid = ?";
				String[] values = new String[] { tid };
				this.db.execSQL(sql, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
