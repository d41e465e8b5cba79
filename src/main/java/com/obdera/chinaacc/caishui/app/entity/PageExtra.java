/*
 * Keeps session and course context in static fields shared by the whole process: token, sid,
 * course, class, order, site and school ids, and the paid and visible flags. It also carries these
 * values across a Parcel. Instances hold no state of their own: writeToParcel writes the current
 * statics, and building from a Parcel overwrites them. setPaid and the user name methods also go
 * through AppPreferences, so those values reach stored preferences as well.
 */
package com.obdera.chinaacc.caishui.app.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;

public class PageExtra implements Parcelable {

	/**
	 * token and sid start as empty strings, and the other id fields start null until set.
	 */
	private static String token = "";
	private static String sid = "";
	private static String courseId;
	private static String classId;
	private static String orderId;
	private static String siteId;//站点id
	private static String schoolId;//学校id
	private static boolean paid = false;
	private static boolean visible = false;

	// 必要
	public static final Parcelable.Creator<PageExtra> CREATOR = ParcelableCompat.newCreator(new PageExtraCreator());

	/**
	 * Reads seven strings and then two booleans, in the same order and array lengths that
	 * writeToParcel writes. Changing either side alone shifts every field.
	 */
	public PageExtra(Parcel in) {
		String[] strs = new String[7];
		in.readStringArray(strs);
		token = strs[0];
		sid = strs[1];
		courseId = strs[2];
		classId = strs[3];
		orderId = strs[4];
		siteId = strs[5];
		schoolId=strs[6];
		boolean[] flags = new boolean[2];
		in.readBooleanArray(flags);
		paid = flags[0];
		visible = flags[1];

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of this array fixes the parcel layout that the Parcel constructor reads back.
		dest.writeStringArray(new String[] { token, sid, courseId, classId, orderId, siteId ,schoolId});
		dest.writeBooleanArray(new boolean[] { paid, visible });

	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		PageExtra.token = token;
	}

	public static String getSid() {
		return sid;
	}

	public static void setSid(String sid) {
		PageExtra.sid = sid;
	}

	public static String getCourseId() {
		return PageExtra.courseId;
	}

	public static void setCourseId(String courseId) {
		PageExtra.courseId = courseId;
	}

	public static String getClassId() {
		return classId;
	}

	public static void setClassId(String classId) {
		PageExtra.classId = classId;
	}

	public static void setOrderId(String orderId) {
		PageExtra.orderId = orderId;
	}

	public static boolean isPaid() {
		return paid;
	}

	public static void setPaid(boolean paid) {
		PageExtra.paid = paid;
		// Stores logout as the inverse of paid, so setPaid(false) also marks the user as logged
		// out in preferences.
		AppPreferences.getInstance().setLogout(!paid);
	}

	public static boolean isVisible() {
		return visible;
	}

	public static void setVisible(boolean visible) {
		PageExtra.visible = visible;
	}

	/**
	 * The user name lives in the AppPreferences name entry, not in a field of this class.
	 */
	public static void saveUserName(String userName) {
		AppPreferences.getInstance().setName(userName);
	}

	public static String getUserName() {
		return AppPreferences.getInstance().getName();
	}

	public static String getSiteId() {
		return siteId;
	}

	public static void setSiteId(String siteId) {
		PageExtra.siteId = siteId;
	}

	public static String getSchoolId() {
		return schoolId;
	}

	public static void setSchoolId(String schoolId) {
		PageExtra.schoolId = schoolId;
	}





}
