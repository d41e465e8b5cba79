/*
 * Banner strip whose ViewPager height scales with the screen width. The constructor inflates the
 * view, sizes the pager and starts a CwareLoadTask. That task is expected to fill items and call
 * showAdapter. showAdapter sets the adapter only when items exist, and schedules AutoScrollTask on
 * the handler when there is more than one item.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.adapter.BannerPagerAdapter;
import com.obdera.chinaacc.caishui.course.model.CourseLink;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;
import com.obdera.lib.util.DeviceInfo;

import java.util.List;

@LayoutBinding(layoutId=R.layout.home_top_information_view)
public class TopInformationView extends BaseView {

	@ViewIdBinding(viewId=R.id.viewpager)
	ViewPager viewPager;
	
	View view;
	
	List<CourseLink> items;
	
	int currentIndex;
	Handler handler = new Handler();
	Runnable autoScrollTask = new AutoScrollTask(this);
	
	public TopInformationView(Activity activity) {
		
		view = createView(activity);
		
		// The height is screen width times 188/480, using integer division. A 480-pixel screen
		// gives 188, and a 1080-pixel screen gives 423.
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				DeviceInfo.getScreenWidth(activity) * 188 / 480));
		startLoading(activity);
	}
	
	void startLoading(Activity activity) {
		new CwareLoadTask(this, activity).loadData();
	}
	
	public View getView() {
		return view;
	}

	void showAdapter(BannerPagerAdapter adapter) {
		if(items != null) {
			viewPager.setAdapter(adapter);
			// A single banner never schedules auto-scrolling. With more items, the first run comes
			// one second later.
			if(items.size() > 1) {
				handler.postDelayed(autoScrollTask, 1000);
			}
		}
	}

	@Override
	protected boolean isCacheable() {
		return false;
	}
}
