/*
 * Row holder bound to home_topic_item. It sets the topic name and colour, and shows an arrow icon
 * on request.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;

@LayoutBinding(layoutId=R.layout.home_topic_item)
public class TopicItemView extends ViewHolderHelper {

	@ViewIdBinding(viewId=R.id.topic_name)
	TextView topicName;
	@ViewIdBinding(viewId=R.id.iv_arrow)
	ImageView arrowView;
	
	public void setTopicName(CharSequence result) {
		topicName.setText(result);
	}
	public void setTopicColor(int color){
		topicName.setTextColor(color);
	}
	public void setArrowImage(int iconId){
		// The arrow is made visible before its image is set, so any call to this method leaves the
		// arrow shown.
		setViewsVisible(new View[]{arrowView});
		arrowView.setImageResource(iconId);
	}
}
