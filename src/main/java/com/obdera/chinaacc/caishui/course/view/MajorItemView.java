/*
 * Row holder for a major group, bound to home_major_item. It sets the group's name, text colour
 * and expand/collapse icon.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;

@LayoutBinding(layoutId=R.layout.home_major_item)
public class MajorItemView extends ViewHolderHelper {

	@ViewIdBinding(viewId=R.id.major_name)
	TextView majorName;
	@ViewIdBinding(viewId=R.id.group_icon)
	ImageView groupIcon;
	
	public void setMajorName(CharSequence result) {
		majorName.setText(result);
	}
	public void setMajorColor(int color){
		majorName.setTextColor(color);
	}
	/**
	 * iconIds[0] is shown when expanded and iconIds[1] when collapsed. Callers must pass at least
	 * two entries, or a collapsed group will overflow the array.
	 */
	public void setGroupIcon(boolean isExpand ,int[] iconIds){
		if(isExpand){
			groupIcon.setImageResource(iconIds[0]);
		}else{
			groupIcon.setImageResource(iconIds[1]);
		}
	}

}
