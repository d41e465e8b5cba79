/*
 * Keeps push messages in the msg_push table: insertMessage adds an unread row stamped with the
 * current time, queryMessages reads all rows back newest first, and markAllRead sets the flag on
 * every row that queryMessages returns.
 */
package com.obdera.chinaacc.caishui.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.push.entity.PushMessage;
import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class MessageDao extends BaseLoader {

	public MessageDao(Context context) {
		super(context);
	}

	/**
	 * Rows are matched on their title and updateTime pair, so all rows sharing a pair change
	 * together; one UPDATE runs per listed message.
	 */
	public void markAllRead() throws Exception {
		ArrayList<PushMessage> messages = queryMessages();
		for (int i = 0; i < messages.size(); i++) {
			Object[] params = { messages.get(i).getTitle(),
					messages.get(i).getUpdateTime() };
			db.execSQL("update msg_push set message = 1 where title=? and updateTime=?",
					params);
		}

	}

	public void insertMessage(String content) {
		ContentValues values = new ContentValues();
		values.put("updateTime", DateUtil.format(new Date()));
		values.put("title", content);
		values.put("message", "0"); // 1表示已经读取
		db.insert("msg_push", null, values);

	}

	/**
	 * Gives null, not an empty list, when there are no rows, so callers must check for null;
	 * columns are read by position in select order.
	 */
	public ArrayList<PushMessage> queryMessages() {
		Cursor cursor = db.rawQuery("select title,message,updateTime from msg_push order by updateTime desc",
				null);
		ArrayList<PushMessage> result = null;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				result = new ArrayList<PushMessage>();
				do {
					PushMessage message = new PushMessage();
					message.setTitle(cursor.getString(0));
					message.setMessage(cursor.getString(1));
					message.setUpdateTime(cursor.getString(2));
					result.add(message);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return result;
	}
}
