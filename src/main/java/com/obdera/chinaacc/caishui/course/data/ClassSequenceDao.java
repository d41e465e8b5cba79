/*
 * Stores a courseware ordering per id in the class_sequence table. It writes one row per id
 * through the database handle inherited from BaseLoader.
 */
package com.obdera.chinaacc.caishui.course.data;

import android.content.ContentValues;
import android.content.Context;

import com.obdera.frame.db.BaseLoader;

/**
 * 课程顺序服务类
 */
public class ClassSequenceDao extends BaseLoader {

    /**
     * 构造方法，以指定的上下文参数创建新的数据库服务实例
     *
     * @param context
     */
    public ClassSequenceDao(Context context) {
        super(context);
    }

    public void saveClassSequence(String id, String className, String sequence) {
        try {
            String[] whereArgs = {id};
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("classname", className);
            values.put("sequence", sequence);
            // Update runs first, and insert runs only when no row matched, so repeated saves for
            // the same id replace that row instead of adding another. Any failure is printed and
            // swallowed.
            if (database.update("class_sequence", values, " id = ? ", whereArgs) <= 0) {
                database.insert("class_sequence", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
