/*
 * Reads the course catalogue and purchase records from the local SQLite database through the
 * inherited db handle. queryMajors loads every major in seqence order and, for each row, calls
 * fillTopics to run a second query that joins TOPIC with major_topic, so each Chapter carries its
 * topics before it is added. isCoursePurchased reports whether a course and user pair has a row in
 * course_user_course.
 */
package com.obdera.chinaacc.caishui.shopping.db;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.frame.db.BaseLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库数据查询类
 */
public class LocalCourseDao extends BaseLoader {

    public LocalCourseDao(Context context) {
        super(context);
    }

    /**
     * Appends one PageItem per topic linked to majorId, in seqence order; a null list returns
     * before any query runs. The topic id goes into name as text and the topic name into type.
     * majorId is an int, so concatenating it into the SQL text only ever inserts digits.
     */
    public void fillTopics(List<PageItem> items, int majorId) {
        if (items == null) {
            return;
        }
        String sql = "select a.tid,a.tname,a.seqence from TOPIC as a inner join major_topic as b on a.tid = b.topicid where b.majorid= "
                + majorId + " order by a.seqence asc";
        Cursor cursor = db.rawQuery(sql, null);
        // Both checks guard the empty result: with zero rows nothing is added, but the cursor is
        // still closed below.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                PageItem topic = new PageItem();

                topic.setName(cursor.getInt(cursor.getColumnIndex("tid")) + "");
                topic.setType(cursor.getString(cursor.getColumnIndex("tname")));
                topic.setMajorId(majorId);
                items.add(topic);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Each major row becomes a Chapter with majorid as name, majorname as title and seqence as
     * order; one extra topic query runs per major.
     */
    public List<Chapter> queryMajors() {
        String sql = "select * from major ORDER BY seqence ASC";
        Cursor cursor = db.rawQuery(sql, null);
        List<Chapter> majors = new ArrayList<Chapter>();
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                Chapter major = new Chapter();
                major.setName(cursor.getString(cursor.getColumnIndex("majorid")));
                major.setTitle(cursor.getString(cursor.getColumnIndex("majorname")));
                major.setOrder(cursor.getInt(cursor.getColumnIndex("seqence")));
                // The list must exist before fillTopics, which silently does nothing when given
                // null.
                major.setItems(new ArrayList<PageItem>());
                // parseInt requires majorid to hold only digits; for example "12" loads the topics
                // of major 12, while a non-numeric value throws NumberFormatException.
                fillTopics(major.getItems(), Integer.parseInt(major.getName()));
                majors.add(major);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return majors;
    }

    // 判断课程是否已购买
    public boolean isCoursePurchased(String courseId, String uid) {
        // Null arguments answer false without querying; otherwise the course counts as purchased
        // when at least one matching row exists.
        if (courseId == null || uid == null) {
            return false;
        }

        String sql = "select * from course_user_course where courseId = ? and uid = ?";
        boolean isPurchased = true;
        Cursor shopcursor = db.rawQuery(sql, new String[]{courseId, uid});
        if (shopcursor != null && shopcursor.getCount() > 0) {
            isPurchased = true;
            shopcursor.close();
        } else {
            isPurchased = false;
            shopcursor.close();
        }
        return isPurchased;
    }

}
