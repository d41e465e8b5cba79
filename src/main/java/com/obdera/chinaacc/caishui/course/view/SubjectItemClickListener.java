/*
 * Click handler for the subject list. Positions are shifted down by one. Rows that map inside the
 * subjects list store that subject and open CourseView. The row just past the last subject opens
 * MoreMajorView as the side menu.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.course.model.CourseResource;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

	final SubjectView owner;
	
	SubjectItemClickListener(SubjectView que) {
		owner = que;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Example with three subjects: position 0 is ignored, positions 1 to 3 select subjects 0
		// to 2, position 4 opens MoreMajorView, and position 5 or higher does nothing.
		int index = position - 1;
		if (index < 0) {
			return;
		}
		
		
		
		if (index < owner.subjects.size()) {
			CourseResource subject = owner.subjects.get(index);
			// A null entry is skipped without switching panels.
			if (subject != null) {
				owner.saveSubject(subject);
				owner.activity.setActivePanel(new CourseView(owner.activity));
			}
		} else if (index == owner.subjects.size()) {
			// add subjects
			owner.activity.setSideMenu(new MoreMajorView(owner.activity));
		}
	}
}
