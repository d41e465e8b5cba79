/*
 * Vertical LinearLayout inflated from XML. Its only child is the view of an inner TitleBar.
 * Screens reach the title text and the left, right and action buttons through getTitleBar and wire
 * clicks on them. MoreMajorView, for example, closes its panel on the left button and opens
 * tutoring on the right.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;

public class NavigationBar extends LinearLayout {

	private TitleBar titleBar;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * The TitleBar is created and its view added during construction, so getTitleBar never returns
	 * null after the constructor finishes.
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		titleBar = new TitleBar();
		addView(titleBar.createView(context));
	}

	public TitleBar getTitleBar() {
		return titleBar;
	}

	
	/**
	 * Inner BaseView bound to the title_bar layout. Its view fields are usable only after
	 * createView has run, which init does before adding the view.
	 */
	@LayoutBinding(layoutId=R.layout.title_bar)
	public class TitleBar extends BaseView {
		
		@ViewIdBinding(viewId=R.id.titlebarTextView)
		TextView titleView;
		
		@ViewIdBinding(viewId=R.id.leftButton)
		Button leftButton;
		
		@ViewIdBinding(viewId=R.id.rightButton)
		Button rightButton;

		/** Title action shown only to signed-in users. */
		@ViewIdBinding(viewId=R.id.actionButton)
		View actionView;

		@Override
		protected boolean isCacheable() {
			return false;
		}
		
		public void setLeftClickListener(OnClickListener listener) {
			leftButton.setOnClickListener(listener);
		}
		
		public void setRightClickListener(OnClickListener listener) {
			rightButton.setOnClickListener(listener);
		}
		
		public void setRightText(CharSequence text) {
			rightButton.setText(text);
		}

		/**
		 * Overrides BaseView's setTitle to write into the bound title text view.
		 */
		@Override
		public void setTitle(CharSequence result) {
			titleView.setText(result);
		}
		
		/**
		 * Takes a string resource id rather than text.
		 */
		public void setTitleRes(int resId) {
			titleView.setText(resId);
		}
		
		public Button getLeftButton() {
			return leftButton;
		}

		public Button getRightButton() {
			return rightButton;
		}

		public View getActionView() {
			return actionView;
		}
	}
	
}
