/*
 * Keeps per-user video favorites in cware_user_favorite as rows of video id, user id and
 * courseware id. addFavorite inserts a row, removeFavorite deletes matching rows, and isFavorite
 * checks whether any matching row exists.
 */
package com.obdera.chinaacc.caishui.course.data;

import android.content.Context;
import android.database.Cursor;

import com.obdera.frame.db.BaseLoader;

public class FavoriteDao extends BaseLoader {

	public FavoriteDao(Context context) {
		super(context);
	}
	// 判断视频是否已经收藏
	public boolean isFavorite(String vId, String cwareId, String uid) {
		boolean flag = true;
		// Parameter order differs: isFavorite takes (vId, cwareId, uid), while addFavorite and
		// removeFavorite take (vId, uid, cwareId).
		String[] whereArgs = { vId, cwareId, uid };
		Cursor cursor = database.rawQuery("select _id from cware_user_favorite where vid = ? and cwareid = ? and Uid = ?", whereArgs);

		if (cursor == null || cursor.getCount() <= 0) {
			flag = false;
		}
		cursor.close();
		return flag;
	}
	
	//添加收藏
	public void addFavorite(String vId, String uid, String cwareId) {
		try {
			String[] whereArgs = { vId, uid, cwareId };
			// There is no existence check, so a second call adds another row unless the table
			// rejects it. removeFavorite then deletes every matching row at once.
			database.execSQL(
					"insert into cware_user_favorite(vid,uid,cwareid) values(?,?,?)", whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//取消收藏
	public void removeFavorite(String vId, String uid, String cwareId) {
		try {
			String[] whereArgs = { vId, uid, cwareId };
			database.execSQL("delete from cware_user_favorite where vid = ? and uid = ? and cwareid = ?", whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
