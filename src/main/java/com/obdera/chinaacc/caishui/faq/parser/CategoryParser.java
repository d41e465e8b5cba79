/*
 * Reads categories from the myQueList array of a response, mapping boardID to the course id. Each
 * category is replaced in the local cache through CategoryDao and also collected into the returned
 * list.
 */
package com.obdera.chinaacc.caishui.faq.parser;

import android.content.Context;

import com.obdera.chinaacc.caishui.faq.dao.CategoryDao;
import com.obdera.chinaacc.caishui.faq.entity.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 解析Category对象的解析器
 * 
 * 
 */
public class CategoryParser extends BaseParser<List<Category>> {
	private Context context;
	
	public CategoryParser(Context context) {
		this.context = context;
	}

	/**
	 * Returns an empty list when the text is not valid JSON or lacks myQueList. Entries that are
	 * not objects are skipped, and missing fields fall back to optInt's 0 and optString's empty
	 * string.
	 */
	public List<Category> parseCategories(String attachment) {
		List<Category> categories = new ArrayList<Category>();
		try {
			JSONObject jsonObject = new JSONObject(attachment);
			if (jsonObject.has("myQueList")) {
						JSONArray jsonArray=jsonObject.optJSONArray("myQueList");
						for (int j2 = 0; j2 < jsonArray.length(); j2++) {
							JSONObject jsonObject3=jsonArray.optJSONObject(j2);
							if(jsonObject3!=null){
								Category category = new Category();
								category.setCategoryId(jsonObject3.optInt("categoryID"));
								category.setCategoryName(jsonObject3.optString("categoryName"));
								category.setCourseId(jsonObject3.optInt("boardID"));
								categories.add(category);
								CategoryDao dao = new CategoryDao(context);
								dao.replaceCategory(category);
							}
						}
						return categories;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categories;
	}

}
