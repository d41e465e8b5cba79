/*
 * Keeps each user's session and course-list JSON in one private preferences file, with every key
 * prefixed by the user id so several users can be stored side by side.
 */
package com.obdera.frame.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户已购课程的本地存储：按用户保存会话和课程列表(JSON)
 */
public class UserCourseStore {

    private static final String NAME = "user_course";
    private final SharedPreferences preferences;

    public UserCourseStore(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param uid         用户
     * @param session     会话
     * @param courseIds   {"courseIDs":[{"courseID":..,"closeTime":..}]}，空串表示没有课程
     */
    public void save(String uid, String session, String courseIds) {
        // Both keys are written in one synchronous commit: uid 42 writes 42_session and
        // 42_courses.
        preferences.edit().putString(uid + "_session", session)
                .putString(uid + "_courses", courseIds).commit();
    }
}
