/*
 * Lazily created singleton that reads and writes user, playback, download and display settings
 * through the preferences object it inherits from BasePreferences. Each setter opens an editor and
 * commits at once, so every write is synchronous and independent. Several entries prefix their key
 * with a caller-given key, trimmed, so one store can hold per-user or per-item values. A few
 * getters turn the stored text "null" into "". Use time can only be recorded after setAppStartTime
 * has stored a start time.
 */
package com.obdera.chinaacc.caishui.app.config;

import android.content.SharedPreferences.Editor;

import com.obdera.frame.preference.BasePreferences;
import com.obdera.lib.util.StringUtil;

/**
 * 共享属性获取和设置对象<br>
 */
public class AppPreferences extends BasePreferences {
	protected static AppPreferences instance;

	/**
	 * 获取对象
	 * 
	 * @return
	 */
	public static AppPreferences getInstance() {
		// Created on the first call and the same object is returned afterwards.
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	/**
	 * 获取昵称
	 * 
	 * @return
	 */
	public String getName() {
		// Returns "" when no name was saved.
		return preferences.getString("name", "");
	}

	/**
	 * 设置昵称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		Editor editor = preferences.edit();
		editor.putString("name", name);
		editor.commit();
	}

	/**
	 * 获取用户id
	 * 
	 * @return
	 */
	public String getUid() {
		return preferences.getString("uid", "");
	}

	/**
	 * 获取app使用的时间
	 * 
	 * @return
	 */
	public long getAppUseTime() {
		return preferences.getLong("app_use_time", 0);
	}

	/**
	 * 记录app使用的时间：从记录的启动时间到现在；没有记录启动时间时不记录
	 */
	public void setAppUseTime() {
		// Example: with a saved start of 1000 ms and a current time of 61000 ms, 60000 is stored.
		// With no start saved (0), the earlier use time is left as is.
		long startTime = preferences.getLong("app_start_time", 0);
		if (startTime > 0) {
			Editor editor = preferences.edit();
			editor.putLong("app_use_time", System.currentTimeMillis() - startTime);
			editor.commit();
		}
	}

	/**
	 * 获取wifi/所有网络/全部不选中
	 * 
	 * @return
	 */
	public int getMediaCheck() {
		// Returns 0 when unset.
		return preferences.getInt("mediacheck", 0);
	}

	/**
	 * 获取wifi/所有网络/全部不选中
	 * 
	 * @return
	 */
	public int getDownloadMediaCheck() {
		return preferences.getInt("downloadmediacheck", 0);
	}

	/**
	 * 获取数据导入的地址
	 * 
	 * @return
	 */
	public String getImportPath(String defaultValue) {
		return preferences.getString("importpath", defaultValue);
	}

	/**
	 * 获取默认视频清晰和高清
	 */
	public String getVideoType() {
		// Returns "0" when unset.
		return preferences.getString("video_type", "0");
	}

	/**
	 * 获取播放视频清晰和高清
	 */
	public String getPlayVideoType() {
		// Falls back to the general video type, and from there to "0". For example, if nothing is
		// saved at all, the result is "0".
		return preferences.getString("play_video_type", getVideoType());
	}

	/**
	 * 获取下载视频清晰和高清
	 */
	public String getDownloadVideoType() {
		// Uses the same fallback chain as the playback type.
		return preferences.getString("download_video_type", getVideoType());
	}

	/**
	 * 设置用户Id
	 * 
	 * @param userId
	 */
	public void setUid(String userId) {
		Editor editor = preferences.edit();
		editor.putString("uid", userId);
		editor.commit();
	}

	/**
	 * 记录app启动的时间
	 * 
	 */
	public void setAppStartTime(long startTime) {
		Editor editor = preferences.edit();
		editor.putLong("app_start_time", startTime);
		editor.commit();
	}

	/**
	 * 设置数据导入的地址
	 * 
	 * @param value
	 */
	public void setImportPath(String value) {
		Editor editor = preferences.edit();
		editor.putString("importpath", value);
		editor.commit();
	}

	/**
	 * 设置wifi/所有网络/全部不选中
	 * 
	 * @param value
	 */
	public void setMediaCheck(int value) {
		Editor editor = preferences.edit();
		editor.putInt("mediacheck", value);
		editor.commit();
	}

	public void setPlayCheck(boolean isPlay) {
		Editor editor = preferences.edit();
		editor.putBoolean("playcheck", isPlay);
		editor.commit();
	}

	public boolean isPlayCheck() {
		// Defaults to true.
		return preferences.getBoolean("playcheck", true);
	}

	public boolean isReadDisturbCheck() {
		return preferences.getBoolean("readDisturbCheck", false);
	}

	public void setReadDisturbCheck(boolean value) {
		Editor editor = preferences.edit();
		editor.putBoolean("readDisturbCheck", value);
		editor.commit();
	}

	/**
	 * 设置wifi/所有网络/全部不选中
	 * 
	 * @param value
	 */
	public void setDownloadMediaCheck(int value) {
		Editor editor = preferences.edit();
		editor.putInt("downloadmediacheck", value);
		editor.commit();
	}

	/**
	 * 设置播放视频清晰度
	 */
	public void setPlayVideoType(String value) {
		Editor editor = preferences.edit();
		editor.putString("play_video_type", value);
		editor.commit();
	}

	/**
	 * 设置下载视频清晰度
	 */
	public void setDownloadVideoType(String value) {
		Editor editor = preferences.edit();
		editor.putString("download_video_type", value);
		editor.commit();
	}

	public int getPlayer() {
		// Unset reads 0, while setPlayerToDefault stores 1, so the two states can be told apart.
		return preferences.getInt("player", 0);
	}

	public void setPlayerToDefault() {
		Editor editor = preferences.edit();
		editor.putInt("player", 1);
		editor.commit();
	}

	/**
	 * 播放速度
	 * 
	 * @return
	 */
	public int getPlaySpeed() {
		// Defaults to 1 when unset.
		return preferences.getInt("Play_speed", 1);
	}

	/**
	 * 播放速度
	 * 
	 * @param value
	 */
	public void setPlaySpeed(int value) {
		Editor editor = preferences.edit();
		editor.putInt("Play_speed", value);
		editor.commit();
	}

	/**
	 * 设置亮度
	 * 
	 * @param value
	 */
	public void setChrominance(int value) {
		Editor editor = preferences.edit();
		editor.putInt("chrominance", value);
		editor.commit();
	}

	/**
	 * 获取亮度
	 * 
	 * @return
	 */
	public int getChrominance() {
		// Returns -1 when never set.
		return preferences.getInt("chrominance", -1);
	}

	/**
	 * 是否使用系统播放器
	 * 
	 */
	public void setUseSysMediaPlayer(boolean value) {
		Editor editor = preferences.edit();
		editor.putBoolean("isUseSysMediaPlayer", value);
		editor.commit();
	}

	/**
	 * 是否使用系统播放器
	 * 
	 * @return
	 */
	public boolean isUseSysMediaPlayer() {
		// Defaults to true.
		return preferences.getBoolean("isUseSysMediaPlayer", true);
	}

	/**
	 * 退出登录
	 * 
	 * @param logout
	 */
	public void setLogout(boolean logout) {
		Editor editor = preferences.edit();
		editor.putBoolean("is_logout", logout);
		editor.commit();
	}

	/**
	 * 退出登录
	 * 
	 * @return
	 */
	public boolean isLogout() {
		return preferences.getBoolean("is_logout", false);
	}

	/**
	 * 设置订阅的科目
	 * 
	 * @param subscribe
	 */
	public void setNewsSubscribe(String subscribe) {
		Editor editor = preferences.edit();
		editor.putString("news_subscribe", subscribe);
		editor.commit();
	}

	/**
	 * 获取订阅的科目
	 * 
	 * @return
	 */
	public String getNewsSubscribe() {
		return preferences.getString("news_subscribe", "");
	}

	/**
	 * 存储头像地址
	 * 
	 * @param key
	 * @param url
	 */
	public void saveImageUrl(String key, String url) {
		// Skips the write when StringUtil.isNotEmpty rejects the URL or the URL is the text
		// "null", so any earlier value stays. A null key throws from trim.
		if (!StringUtil.isNotEmpty(url) || "null".equals(url))
			return;

		Editor editor = preferences.edit();
		// The key is the trimmed key plus "image_url"; for example, " 42 " becomes "42image_url".
		editor.putString(key.trim() + "image_url", url);
		editor.commit();

	}

	/**
	 * 获取头像地址
	 * 
	 * @param key
	 * @return
	 */
	public String getImageUrl(String key) {
		String value = preferences.getString(key.trim() + "image_url", "");
		// A stored "null" text comes back as "".
		return "null".equals(value) ? "" : value;
	}

	/**
	 * 保存用户全名的信息
	 * 
	 * @param key
	 * @param fullName
	 */
	public void saveFullName(String key, String fullName) {
		Editor editor = preferences.edit();
		// The value is written without filtering; getFullName hides a stored "null" on read.
		editor.putString(key.trim() + "full_name", fullName);
		editor.commit();
	}

	/**
	 * 获取用户全名的信息
	 * 
	 * @param key
	 * @return
	 */
	public String getFullName(String key) {
		String fullName = preferences.getString(key.trim() + "full_name", "");
		return "null".equals(fullName) ? "" : fullName;
	}

	/**
	 * 保存试听时间
	 * 
	 * @param key
	 * @param freeTimes
	 */
	public void saveFreeTimes(String key, String freeTimes) {
		Editor editor = preferences.edit();
		// Stored as text under the trimmed key plus "freeTimes".
		editor.putString(key.trim() + "freeTimes", freeTimes);
		editor.commit();
	}

	/**
	 * 储存上次刷新时间
	 * 
	 * @param key
	 * @param lastfreshtime
	 */
	public void saveLastFreshTime(String key, String lastfreshtime) {
		Editor editor = preferences.edit();
		editor.putString(key.trim() + "lastfreshtime", lastfreshtime);
		editor.commit();
	}

	/**
	 * 获取上次刷新时间
	 * 
	 * @return
	 */
	public String getLastFreshTime(String key) {
		return preferences.getString(key.trim() + "lastfreshtime", "");
	}

	/**
	 * 存储未读消息数
	 * 
	 * @param key
	 * @param count
	 */
	public void saveChatCount(String key, String count) {
		Editor editor = preferences.edit();
		editor.putString(key.trim() + "chat_count", count);
		editor.commit();
	}

	/**
	 * 获取未读消息数
	 * 
	 * @param key
	 * @return
	 */
	public String getChatCount(String key) {
		return preferences.getString(key.trim() + "chat_count", "");
	}

	/**
	 * 返回是不是附近联系人
	 * 
	 * @param key
	 * @return
	 */
	public Boolean isNearbyUser(String key) {
		// A primitive read boxed into Boolean; false when unset.
		return preferences.getBoolean(key.trim() + "nearby_user", false);
	}

	/**
	 * 判断用户是不是订阅的科目
	 * 
	 * @param key
	 * @return
	 */
	public boolean isSubject(String key) {
		// False unless setSubject stored true under the same trimmed key.
		return preferences.getBoolean(key.trim() + "is_subject", false);
	}

	/**
	 * 设置是否是订阅的科目
	 * 
	 * @param key
	 * @param is_subject
	 */
	public void setSubject(String key, boolean is_subject) {
		Editor editor = preferences.edit();
		editor.putBoolean(key.trim() + "is_subject", is_subject);
		editor.commit();
	}

	/**
	 * 设置是否展示引导
	 * 
	 * @param showGuide
	 */
	public void setShowGuide(boolean showGuide) {
		Editor editor = preferences.edit();
		editor.putBoolean("show_guide", showGuide);
		editor.commit();
	}

	/**
	 * 是否展示引导
	 * 
	 */
	public boolean isShowGuide() {
		// Defaults to true, so the guide shows until setShowGuide(false) is stored.
		return preferences.getBoolean("show_guide", true);
	}


	/**
	 * 课件的激活记录; "" when the courseware was never activated.
	 */
	public String getActivation(String cwId) {
		// Unlike the other keyed entries, cwId is not trimmed, so " 7" and "7" are separate
		// records.
		return preferences.getString(cwId + "activation", "");
	}

	public void setActivation(String cwId, String activation) {
		Editor editor = preferences.edit();
		editor.putString(cwId + "activation", activation);
		editor.commit();
	}
}
