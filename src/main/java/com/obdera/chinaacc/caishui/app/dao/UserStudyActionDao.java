/*
 * Records playback study actions per user and packs them into JSON. saveStudyAction merges a new
 * action into the row with the same user_id and jyID by adding the durations, or inserts it if no
 * such row exists. saveStudyActions runs that merge for each value of a Hashtable. buildStudyJson
 * reads up to 500 of a user's rows and groups them by cwareID.
 */
package com.obdera.chinaacc.caishui.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.frame.db.BaseLoader;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.paper.StudyActionInfo;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.StringUtil;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:table="user_study_action" 操作user_study_action表
 */

public class UserStudyActionDao extends BaseLoader {

	public UserStudyActionDao(Context context) {
		super(context);
	}

	/**
	 * 根据用户id获取学习行为数据
	 * 
	 * @return JSON 字符串
	 */
	public String buildStudyJson(String userid) {
		// Returns "" for an empty user id, for a user with no rows, or when any step throws, such
		// as a duration that is not an integer.
		if (StringUtil.isEmpty(userid)) {
			return "";
		}

		// 设备ID以"1"开头，取10位，不足补0
		String device = DeviceInfo.getDeviceId(mContext);
		String ksttr;
		String deviceid ;
		if (StringUtil.isNotEmpty(device))
			ksttr = "1" + device + "000000000";
		else
			ksttr = "1" + "000000000";
		// The id is always 10 characters long. For example, device id "ab12" gives "1ab1200000",
		// no device id gives "1000000000", and a longer id keeps only its first 9 characters after
		// the "1".
		deviceid = ksttr.substring(0, 10);

		String kcjyStr = "";
		String cwareIDMaster = "";
		String cwareID = "";
		String duration = "";
		try {
			// Ordering by cwareID keeps each courseware's rows adjacent, so a new group is
			// detected by comparing with the previous cwareID. studyTime DESC puts the latest row
			// first. The 500-row cap applies after this sort, so rows of the highest-sorting
			// cwareIDs are the ones dropped.
			String sql = "select cwareID,studyTime,videoPlayposition,duration,videoID,jyID,user_id from user_study_action where user_id = ? order by cwareID, studyTime DESC limit 0,500";
			String[] params = new String[] { userid };
			Cursor cursor = this.db.rawQuery(sql, params);

			if (cursor.getCount() > 0) {
				JSONObject jsonobj = new JSONObject();
				JSONObject jsonobjs = null;
				JSONArray jsonarr = new JSONArray();
				JSONArray jsonarr1 = null;

				// 按cwareID分组，每个课件一个对象，其下挂各条讲义记录
				while (cursor.moveToNext()) {

					cwareID = cursor.getString(0);
					if (StringUtil.isNotEmpty(cwareID)) {

						if (!cwareID.equals(cwareIDMaster)) {
							// A finished group is added only when the next cwareID starts; the
							// last group is added after the loop.
							if (jsonobjs != null) {
								jsonarr.put(jsonobjs);
							}

							jsonobjs = new JSONObject();

							jsonarr1 = new JSONArray();
							JSONObject jsonobj1 = new JSONObject();

							jsonobjs.put("deviceID", deviceid);
							jsonobjs.put("cwareID", cwareID);
							// The group's last* fields come from its first row, which has its
							// latest studyTime.
							jsonobjs.put("lastVideoID", cursor.getString(4));
							jsonobjs.put("laststudyTime", cursor.getString(1));
							jsonobjs.put("lastPlayPosition", cursor.getString(2));
							jsonobjs.put("studyKcjyTime", jsonarr1);
							jsonarr1.put(jsonobj1);

							jsonobj1.put("jyID", cursor.getString(5));
							jsonobj1.put("videoID", cursor.getString(4));
							jsonobj1.put("studyTime", cursor.getString(1));
							jsonobj1.put("videoPlayposition",
									cursor.getString(2));
							// thisStudyTime is duration / 60 + 1 using integer division, so 150
							// gives 3, 60 gives 2 and 0 gives 1.
							duration = String.valueOf((Integer.parseInt(cursor
									.getString(3)) / 60 + 1));
							jsonobj1.put("thisStudyTime", duration);

							cwareIDMaster = cwareID;
						} else {
							if (jsonarr1 != null) {
								JSONObject jsonobj1 = new JSONObject();
								jsonarr1.put(jsonobj1);
								jsonobj1.put("jyID", cursor.getString(5));
								jsonobj1.put("videoID", cursor.getString(4));
								jsonobj1.put("studyTime", cursor.getString(1));
								jsonobj1.put("videoPlayposition",
										cursor.getString(2));
								duration = String.valueOf((Integer
										.parseInt(cursor.getString(3)) / 60 + 1));
								jsonobj1.put("thisStudyTime", duration);
							}
						}
					}
				}
				if (jsonobjs != null) {
					jsonarr.put(jsonobjs);
				}

				// The result has the shape {"kcjyStr":[{deviceID, cwareID, lastVideoID,
				// laststudyTime, lastPlayPosition, studyKcjyTime:[{jyID, videoID, studyTime,
				// videoPlayposition, thisStudyTime}, ...]}, ...]}.
				jsonobj.put("kcjyStr", jsonarr);
				kcjyStr = jsonobj.toString();

				cursor.close();
				return kcjyStr;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return kcjyStr;
	}

	/**
	 * 添加学习行为数据
	 */
	public void insertStudyAction(StudyActionInfo info) {
		if (info != null) {
			try {
				String[] values = new String[] { info.cwareId, info.studyTime, info.playPosition,
						info.duration + "", info.videoId, info.jyId, info.userId };
				String sql = "insert into user_study_action (cwareID,studyTime,videoPlayposition,"
						+ "duration,videoID,jyID,user_id) values (?,?,?,?,?,?,?)";
				this.db.execSQL(sql, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存多条学习记录
	 */
	public void saveStudyActions(Hashtable<String, StudyActionInfo> hashTable) {
		if (hashTable != null) {
			// Hashtable key order is unspecified, so the actions are merged in no fixed order.
			for (Object key : hashTable.keySet()) {
				StudyActionInfo actionInfo = hashTable.get(key);
				saveStudyAction(actionInfo);
			}
		}
	}

	/**
	 * 查询指定用户和jyID的学习记录
	 */
	public StudyActionInfo queryStudyAction(StudyActionInfo info) {
		StudyActionInfo pinfo = null;
		if (info != null) {
			try {
				String sql = "select duration from user_study_action where user_id = ? and jyID = ?";
				String[] params = new String[] { info.userId, info.jyId };
				Cursor cursor = this.db.rawQuery(sql, params);
				// Returns a copy of the given action with its duration replaced by the stored one,
				// or null when no row matches or the query fails. With several matching rows, the
				// first is used.
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					pinfo = new StudyActionInfo();
					pinfo.cwareId = info.cwareId;
					pinfo.duration = cursor.getString(0);
					pinfo.jyId = info.jyId;
					pinfo.studyTime = info.studyTime;
					pinfo.userId = info.userId;
					pinfo.videoId = info.videoId;
					pinfo.playPosition = info.playPosition;
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pinfo;
	}

	/**
	 * 累加已有时长后更新记录，没有更新到则插入
	 */
	public void updateStudyAction(StudyActionInfo info, StudyActionInfo pinfo) {
		// As called from saveStudyAction, info is the stored copy and pinfo is the new action, so
		// every column except duration comes from the new action.
		String[] params = new String[] { pinfo.userId, pinfo.jyId };

		ContentValues values = new ContentValues();
		values.put("cwareID", pinfo.cwareId);
		int duration = 0;
		try {
			// For example, a stored "120" and a new "30" write "150". If either value does not
			// parse, 0 is written.
			duration = Integer.parseInt(pinfo.duration)
					+ Integer.parseInt(info.duration);
		} catch (Exception e) {
			Logger.log("UserActionService", "NumberFormatException");
		}
		values.put("duration", duration + "");
		values.put("jyID", pinfo.jyId);
		values.put("studyTime", pinfo.studyTime);
		values.put("user_id", pinfo.userId);
		values.put("videoID", pinfo.videoId);
		values.put("videoPlayposition", pinfo.playPosition);
		int result = this.db.update("user_study_action", values, "user_id = ? and jyID = ?",
				params);
		// When no row matches, the new action is inserted with only its own duration.
		if (result <= 0) {
			insertStudyAction(pinfo);
		}
	}

	/**
	 * 保存一条学习记录，先查询，有就更新，没有就保存
	 */
	public void saveStudyAction(StudyActionInfo actionInfo) {
		if (actionInfo != null) {
			// The key is user_id plus jyID, and the update changes every row with that key.
			StudyActionInfo info = queryStudyAction(actionInfo);
			if (info != null) {
				updateStudyAction(info, actionInfo);
			} else {
				insertStudyAction(actionInfo);
			}
		}
	}

	/**
	 * 删除uid所有user_study_action的数据
	 */
	public void deleteUserStudyActions(String uid) {
		if (StringUtil.isNotEmpty(uid)) {
			try {
				String sql = "delete from user_study_action where user_id = ?";
				Object[] values = new Object[] { uid };
				this.db.execSQL(sql, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
