/*
 * Click handler for the course panel's right title-bar button; it opens the elective center only
 * for paid users.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.shopping.ui.ElectiveCenterActivity;

/**
 * 选修中心按钮监听
 */
class ElectiveClickListener implements View.OnClickListener {

    final CourseView view;

    ElectiveClickListener(CourseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The gate is PageExtra.isPaid(); everyone else gets the please-login toast instead.
        boolean visible = PageExtra.isPaid();
        if (!visible) {
            view.showToast(R.string.global_please_login);
        } else {
            view.activity.startActivity(new Intent(view.activity, ElectiveCenterActivity.class));
        }
    }
}
