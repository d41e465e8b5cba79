/*
 * Wraps each subclass layout inside a shared frame that holds a title bar, a content container and
 * a progress layer. onCreate inflates that frame and looks up the three views. The overridden
 * setContentView variants then place the subclass's view inside the container, so they only work
 * after onCreate has set contentContainer. The title bar's left button gets a listener built from
 * this activity. Two helpers post show and hide runnables to the UI thread.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.shopping.widget.TitleBarView;

public class BaseTitleActivity extends FragmentActivity {
	protected TitleBarView titleBar;
	View progressLayer;

	private final View.OnClickListener leftClickListener = new BaseTitleFinishListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass version on purpose, because the overrides below add into
		// contentContainer, which is still null at this point.
		super.setContentView(R.layout.activity_basetitle);
		this.titleBar = (TitleBarView) this.findViewById(R.id.title_bar);
		this.contentContainer = (FrameLayout) this.findViewById(R.id.container);
		this.progressLayer = this.findViewById(R.id.layerProgress);

		// The listener is created in the field initializer, so the same instance serves for the
		// whole lifetime of the activity.
		this.titleBar.setLeftOnClickListener(this.leftClickListener);
	}

	private FrameLayout contentContainer;

	@Override
	public void setContentView(int layoutResID) {
		View localView = View.inflate(this, layoutResID, null);
		if (localView == null)
			throw new RuntimeException("setContentView param is null");
		// Each call appends another child, so calling setContentView twice stacks views in the
		// container instead of replacing them.
		this.contentContainer.addView(localView);
	}

	@Override
	public void setContentView(View view) {
		if (view == null)
			throw new RuntimeException("setContentView param is null");
		this.contentContainer.addView(view);
	};

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (view == null)
			throw new RuntimeException("setContentView param is null");
		this.contentContainer.addView(view, params);
	}

	protected void runOnUiTask() {
		this.runOnUiThread(new TitleShowRunnable(this));
	}

	public void runRefreshTask() {
		this.runOnUiThread(new TitleHideRunnable(this));
	}
}
