/*
 * Caches one row's title and image views for CourseItemAdapter.
 */
package com.obdera.chinaacc.caishui.download.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CourseItemHolder {
	public TextView titleView;
	public ImageView teacherImage;
}
