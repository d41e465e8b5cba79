/*
 * Reads and writes two SQLite tables through the db handle inherited from BaseLoader. Rows of
 * chat_msg are copied into Question objects, and News rows keyed by uid and url record stored
 * articles and whether each was read. insertNews checks isNewsExists first, so this class stores a
 * uid/url pair only once, and getHasRead and markAsRead look rows up by the same key pair.
 */
package com.obdera.chinaacc.caishui.user.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdera.chinaacc.caishui.user.model.News;
import com.obdera.chinaacc.caishui.user.model.Question;
import com.obdera.frame.db.BaseLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsDao extends BaseLoader {
	public static Uri chatInsertUri = Uri.parse("content://chatmsg/insert");

	public NewsDao(Context context) {
		super(context);
	}
	
	public List<Question> getChatMessages(String tag){
		List<Question> data=new ArrayList<Question>();
		String[] args={tag};
		// Rows come back oldest first because they are ordered by date ascending, and a tag with
		// no rows gives an empty list; each column is copied into a Question setter as it is
		// stored.
		Cursor cursor=db.rawQuery("select * from chat_msg where userid=? order by date asc", args);
		while(cursor.moveToNext()){
			Question question=new Question();
			question.setTag(cursor.getString(cursor.getColumnIndex("userid")));
			question.setId(cursor.getString(cursor.getColumnIndex("chatmsgid")));
			question.setCategory(cursor.getString(cursor.getColumnIndex("name")));
			question.setCreateTime(cursor.getString(cursor.getColumnIndex("date")));
			question.setSubject(cursor.getString(cursor.getColumnIndex("picpath")));
			question.setSource(cursor.getString(cursor.getColumnIndex("selfpic")));
			question.setState(cursor.getInt(cursor.getColumnIndex("iscommeg")));
			question.setCount(cursor.getInt(cursor.getColumnIndex("issubmit")));
			data.add(question);
		}
		cursor.close();
		return data;
	}
	
	/**
	 * 插入新闻
	 */
	public void insertNews(String uid, News news) {
		// Does nothing when the uid/url pair already exists, so news fetched again keeps its
		// stored row and its hasRead value.
		if (!isNewsExists(uid, news.getUrl())) {
			// The comment count is made a string so that all eight values share one String array;
			// they bind by position to the eight columns named in the insert below.
			String[] args = { uid, news.getUrl(), news.getTitle(),
					news.getDescription(), news.getContent(),
					news.getImageUrl(), news.getSummary(),
					news.getCommentCount() + "" };
			db.execSQL(
					"insert into NEWS(uid,url,title,updateTime,content,createTime,subjectName,hasRead)values(?,?,?,?,?,?,?,?)",
					args);
		}
	}

	/**
	 * 查询新闻是否存在
	 */
	public boolean isNewsExists(String uid, String url) {
		String[] args = new String[] { uid, url };
		Cursor cursor = db
				.rawQuery("select * from News where uid=? and url=?", args);
		// moveToFirst is true only when at least one row matched the uid and url.
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/**
	 * 判断新闻是否被阅读过
	 * 
	 * @return 1为被阅读过，0没有阅读过
	 */
	public int getHasRead(String uid, String url) {
		String[] args = new String[] { uid, url };
		Cursor cursor = db.rawQuery(
				"select hasRead from News where uid=? and url=?", args);
		int result=0;
		// When no row matches, result stays 0, so a news item that was never stored reads the same
		// as an unread one.
		if (cursor.getColumnCount() > 0) {
			if(cursor.moveToFirst()){
				result = cursor.getInt(cursor.getColumnIndex("hasRead"));
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 标记该新闻已经阅读过
	 */
	public void markAsRead(String uid, String url) {
		String[] args = new String[] { uid, url };
		ContentValues values = new ContentValues();
		values.put("hasRead", 1);
		// Every row matching the pair is updated; if the pair was never inserted, nothing changes
		// and getHasRead keeps returning 0.
		db.update("News", values, "uid=? and url=?", args);
	}

}
