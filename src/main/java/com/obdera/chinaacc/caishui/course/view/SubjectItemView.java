/*
 * Row holder bound to mysubject_item. It exposes only the subject name text view, and setName sets
 * that view's text.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;

@LayoutBinding(layoutId=R.layout.mysubject_item)
public class SubjectItemView extends ViewHolderHelper {

	@ViewIdBinding(viewId=R.id.nameTextView)
	TextView nameView;
	
	public void setName(CharSequence name) {
		nameView.setText(name);
	}
	
}
