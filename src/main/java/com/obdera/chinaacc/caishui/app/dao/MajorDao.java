/*
 * Stores and reads the major list and its topic links. queryMajors maps each major row into a
 * Chapter, and queryMajorsWithTopics also attaches the topics TopicDao finds for that major. The
 * insert and delete methods fill or clear the major, topic and major_topic tables. Chapter and
 * PageItem fields are reused to hold column values, and the insert methods write the same
 * field-to-column mapping that the queries read back. Insert and delete errors are printed and
 * swallowed.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:table="MAJOR" 操作MAJOR表
 */

public class MajorDao extends BaseLoader {

	/**
	 * Built from the same Context and queried once per major row in queryMajorsWithTopics.
	 */
	private TopicDao topicDao;

	public MajorDao(Context context) {
		super(context);
		topicDao = new TopicDao(context);
	}

	public List<Chapter> queryMajors() {
		List<Chapter> list = null;
		String sql = "select * from major ORDER BY seqence ASC";
		Cursor cursor = this.db.rawQuery(sql, null);
		// Returns null when the major table is empty; otherwise rows come back in ascending
		// seqence order.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			list = new ArrayList<Chapter>();
			do {
				Chapter TypeInfo = new Chapter();
				// majorid goes into name, majorname into title and seqence into order, the same
				// mapping insertMajor writes.
				TypeInfo.setName(cursor.getString(cursor.getColumnIndex("majorid")));
				TypeInfo.setTitle(cursor.getString(cursor.getColumnIndex("majorname")));
				TypeInfo.setOrder(cursor.getInt(cursor.getColumnIndex("seqence")));
				list.add(TypeInfo);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return list;
	}

	/**
	 * 查询有topic的major，并带上其topic列表
	 */
	public List<Chapter> queryMajorsWithTopics() {
		List<Chapter> list = null;
		String sql = "select * from major ORDER BY seqence ASC";
		Cursor cursor = this.db.rawQuery(sql, null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			list = new ArrayList<Chapter>();

			do {
				Chapter TypeInfo = new Chapter();

				String majorID = cursor.getString(cursor.getColumnIndex("majorid"));

				TypeInfo.setName(majorID);
				TypeInfo.setTitle(cursor.getString(cursor.getColumnIndex("majorname")));
				TypeInfo.setOrder(cursor.getInt(cursor.getColumnIndex("seqence")));

				// This runs one extra query per major. A major whose topic list is empty is left
				// out, so the result can be an empty list even when majors exist.
				List<PageItem> items = topicDao.queryTopics(majorID);
				if (items != null && !items.isEmpty()) {
					TypeInfo.setItems(items);
					list.add(TypeInfo);
				}
			} while (cursor.moveToNext());
		}

		cursor.close();
		return list;
	}

	/**
	 * 插入major_topic表
	 */
	public void insertMajorTopic(String topicid, String majorid) {
		try {
			String sql = "insert into major_topic(topicid,majorid) values (?,?)";
			this.db.execSQL(sql, new String[] { topicid, majorid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入topic表
	 */
	public void insertTopic(PageItem item) {
		try {
			// The field order matches TopicDao.queryTopics: name is tid, type is tname, duration
			// is seqence and cover is boardID.
			Object[] values = new Object[] { item.getName(), item.getType(), item.getDuration(), item.getCover() };
			String sql = "insert into topic(tid,tname,seqence,boardID) values (?,?,?,?)";
			this.db.execSQL(sql, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertMajor(Chapter TypeInfo) {
		try {
			Object[] values = new Object[] { TypeInfo.getName(), TypeInfo.getTitle(),TypeInfo.getOrder() };
			String sql = "insert into major(majorid,majorname,seqence) values (?,?,?)";
			this.db.execSQL(sql, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除所有数据
	 */
	public void deleteAllMajors() {
		try {
			String sql = "delete from major";
			this.db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除指定majorid的major_topic数据
	 */
	public void deleteMajorTopics(String majorid) {
		// The delete is skipped when StringUtil.isNotEmpty rejects majorid.
		if (StringUtil.isNotEmpty(majorid)) {
			try {
				String sql = "delete from major_topic where majorid = ?";
				String[] values = new String[] { majorid };
				this.db.execSQL(sql, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
