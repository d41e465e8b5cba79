/*
 * Keeps saved login accounts in the User table of the inherited database and returns them as
 * FileInfo objects. In those objects the checksum holds the user id, the file name holds the user
 * name and the url holds the password decrypted with AppConstants.appKey. Insert and password
 * update store the password string exactly as passed in. Reads decrypt it. LastLoginTime values
 * written by updateLastLoginTime decide which id getLastLoginUserId returns.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.entity.FileInfo;
import com.obdera.lib.crypto.CryptoUtils;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDao extends com.obdera.frame.db.BaseLoader {

	public UserDao(Context context) {
		super(context);
	}

	/**
	 * 根据ID查找用户
	 * 
	 * @param userId
	 * @return
	 */
	public FileInfo findUser(String userId) {
		// Returns null when the id is empty or no row matches.
		FileInfo user = null;
		if (StringUtil.isNotEmpty(userId)) {
			String sql = "select _id,UserName,UserPsw from User where _id = ?";
			String[] bindArgs = { userId };
			Cursor cursor = database.rawQuery(sql, bindArgs);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				user = new FileInfo();
				user.setChecksum(cursor.getString(0));
				user.setFileName(cursor.getString(1));
				// If decryption throws, the password stays an empty string instead of failing the
				// lookup.
				String pwd = "";
				try {
					pwd = CryptoUtils.decrypt(AppConstants.appKey,
							cursor.getString(2));
				} catch (Exception e) {
					e.printStackTrace();
				}
				user.setUrl(pwd);
			}
			cursor.close();
		}
		return user;
	}

	/**
	 * 查找所有用户
	 * 
	 * @return
	 */
	public List<FileInfo> findAllUsers() {
		// An empty table yields null, not an empty list, so callers must check for null.
		List<FileInfo> users = null;
		String sql = "select _id,UserName,UserPsw from User";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			users = new ArrayList<FileInfo>();
			do {
				FileInfo user = new FileInfo();
				user.setChecksum(cursor.getString(0));
				user.setFileName(cursor.getString(1));
				String pwd = "";
				try {
					pwd = CryptoUtils.decrypt(AppConstants.appKey,
							cursor.getString(2));
				} catch (Exception e) {
					e.printStackTrace();
				}
				user.setUrl(pwd);
				users.add(user);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return users;
	}

	/**
	 * 查看是否存在该用户帐号
	 */
	public boolean hasUser(String userId) {
		// 返回true，表示已经存在该用户名，
		boolean hasAccount = true;
		// A null id is replaced with "" so the bind argument is never null.
		if (userId == null)
			userId = "";
		// 先查询该用户是否存在
		String sql = "select _id from User where _id = ?";
		String[] bindArgs = { userId };
		Cursor cursor = null;
		try {
			// A query exception counts as "no such user", and the method returns before reaching
			// the close step.
			cursor = database.rawQuery(sql, bindArgs);
			if (cursor == null || cursor.getCount() == 0) {
				hasAccount = false;
			}
		} catch (Exception e) {
			hasAccount = false;
			e.printStackTrace();
			return hasAccount;
		}
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasAccount;
	}

	/**
	 * 用户信息插入数据库
	 */
	public void insertUser(String userID, String userName, String password) {
		String sql = "insert into User(_id,UserName,UserPsw)  values (?,?,?)";
		try {
			// Failures such as a rejected insert are printed and swallowed, so the caller gets no
			// signal.
			database.execSQL(sql, new String[] { userID, userName, password });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改user的password
	 * 
	 * @param password
	 * @param userID
	 */
	public void updateUserPassword(String userID, String password) {
		String sql = "update User set UserPsw =? where _id = ?";
		try {
			database.execSQL(sql, new String[] { password, userID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改user的最后登陆时间
	 * 
	 * @param userID
	 * @param time
	 */
	public void updateLastLoginTime(String userID, String time) {
		String sql = "update User set LastLoginTime = ? where _id = ?";
		try {
			database.execSQL(sql, new String[] { time, userID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 找到最近一次登陆的用户ID
	 * 
	 * @return
	 */
	public String getLastLoginUserId() {
		// Sorts on the stored LastLoginTime values in descending order and keeps only the first
		// row.
		String sql = "select _id from USER order by LastLoginTime desc limit 1";
		String userId = null;
		Cursor cursor = database.rawQuery(sql, null);
		// Returns null when the table has no rows.
		if (cursor.moveToFirst() && cursor.getCount() > 0)
			userId = cursor.getString(cursor.getColumnIndex("_id"));
		cursor.close();
		return userId;
	}

}
