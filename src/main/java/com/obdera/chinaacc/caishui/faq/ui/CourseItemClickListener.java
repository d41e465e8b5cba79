/*
 * Opens the category screen for the tapped course, sends its title and id, and waits for a result
 * under request code 5947.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.entity.Course;

/**
 * 课程列表监听器
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final FaqCourseActivity activity;

    CourseItemClickListener(FaqCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取某个Item的内容
        Course selectedCourseInfo = (Course) activity.courseList.getItemAtPosition(position);
        // 转到类别列表界面
        Intent intent = new Intent(activity.getApplicationContext(), FaqCategoryActivity.class);
        // The receiving screen has to read these same keys. The id travels as a string, so a
        // numeric id 12 arrives as "12".
        intent.putExtra("title", selectedCourseInfo.getTitle());
        intent.putExtra("boardID", selectedCourseInfo.getId() + "");
        activity.startActivityForResult(intent, 5947);
        // 添加activity的切换动画
        activity.overridePendingTransition(R.anim.activity_left_in, 0);
    }
}
