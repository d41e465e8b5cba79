/*
 * Caches question categories per course in faq_category. replaceCategory keeps at most one row per
 * categoryID and courseID pair by deleting before inserting. findByCourseId lists a course's
 * categories, and findCategoryName looks up a name by category id alone.
 */
package com.obdera.chinaacc.caishui.faq.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.faq.entity.Category;
import com.obdera.frame.db.BaseLoader;

import java.util.ArrayList;
import java.util.List;

/***
 * Category的持久化层
 * 
 */
public class CategoryDao extends BaseLoader {

	public CategoryDao(Context context) {
		super(context);
	}

	/**
	 * 先删除数据库中相同的分类，再插入该分类.
	 * 
	 * @param category
	 *            要更新到数据库的category
	 */
	public void replaceCategory(Category category) {

		// Deleting first means that saving the same ids twice leaves a single row, holding the
		// latest name.
		String delSql = "delete from faq_category" + " where categoryID ="
				+ "?" + " and courseID = ?";
		db.execSQL(delSql,
				new String[] { category.getCategoryId() + "", category.getCourseId() + "" });

		String insertSql = "insert into faq_category(categoryID,categoryName,courseID)"
				+ " values(?,?,?)";

		db.execSQL(insertSql, new String[] { category.getCategoryId() + "",
				category.getCategoryName(), category.getCourseId()+"" });
	}
    public List<Category> findByCourseId(String courseId)
    {
        // Returns an empty list, not null, when the course has no cached categories.
        List<Category> categories = new ArrayList<Category>();
        String sql = "select * from faq_category where courseID=?";
        Cursor cursor = db.rawQuery(sql, new String[] { courseId });
        while (cursor.moveToNext())
        {
            Category category = new Category();
            category.setCategoryId(cursor.getInt(cursor.getColumnIndex("categoryID")));
            category.setCourseId(cursor.getInt(cursor.getColumnIndex("courseID")));
            category.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

	/**
	 * Returns an empty string when no row matches. The lookup ignores courseID, so a category id
	 * present under several courses takes its name from whichever row the cursor yields first.
	 */
	public String findCategoryName(String categoryID) {
		String categoryName="";
		String sql = "select categoryName from faq_category where categoryID= ?";
		Cursor cursor = db.rawQuery(sql,new String[] { categoryID });
		if(cursor.getCount()>0){
			if(cursor.moveToFirst()){
				cursor.moveToFirst();
				categoryName=cursor.getString(cursor.getColumnIndex("categoryName"));
			}
		}
		cursor.close();
		return categoryName;
	}

}
