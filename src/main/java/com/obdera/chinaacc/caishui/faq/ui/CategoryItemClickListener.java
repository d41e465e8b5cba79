/*
 * Turns a tap on a category row into opening the ask screen for that category, passing the
 * category id and name as strings.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.faq.entity.Category;

/**
 * 类别项点击监听器
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final FaqCategoryActivity activity;

    CategoryItemClickListener(FaqCategoryActivity activity) {
        this.activity = activity;
    }

    /**
     * @desc 类别项点击事件，打开提问界面
     * 
     * @param parent
     * @param view
     * @param position
     * @param id
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView,
     *      View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's own getItemAtPosition is used because position counts any header rows, and
        // the list's adapter accounts for them.
        Category category = (Category) activity.categoryList.getItemAtPosition(position);
        // String concatenation turns a null id or name into the text "null" rather than throwing.
        String classId = category.getId() + "";
        String className = category.getName() + "";
        activity.openAskActivity(classId, className);
    }

}
