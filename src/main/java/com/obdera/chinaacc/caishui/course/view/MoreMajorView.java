/*
 * Side panel listing all majors, added to the activity's content layout. The constructor builds
 * the loader and its URL key, inflates and wires the views, then requests courses asynchronously.
 * The result comes back through MajorHandlerCallback to handleMajors. That method either shows the
 * returned list with a local adapter or starts a MoreMajorLoadTask, and it can do both when the
 * loader reports stale data. A child click calls saveSelection, which writes the chosen chapter
 * and item into the static PageExtra state before CourseView opens.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.adapter.MajorExpandableAdapter;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.chinaacc.caishui.course.ui.HomeMainActivity;
import com.obdera.chinaacc.caishui.course.ui.loader.CourseListLoader;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

@LayoutBinding(layoutId = R.layout.home_more_major_layout)
public class MoreMajorView extends BaseView {

	@ViewIdBinding(viewId = R.id.navigationBar)
	NavigationBar navigationBar;

	@ViewIdBinding(viewId = R.id.loading)
	LoadingLayout loadingLayout;

	@ViewIdBinding(viewId = R.id.empty)
	View emptyView;

	@ViewIdBinding(viewId = R.id.exlv_all_major)
	ExpandableListView majorListView;

	CourseListLoader majorModel;

	/**
	 * Request URL for the Major list, built in initModel. It is also the key passed to fetchData
	 * and markUpdated.
	 */
	String majorSetting = "";

	/**
	 * Shared with MajorChildClickListener and MoreMajorLoadTask. It stays null until a load
	 * delivers chapters.
	 */
	List<Chapter> majorGroups;

	/**
	 * 专业的适配器
	 */
	private MajorExpandableAdapter majorAdapter;

	/**
	 * 用于返回view
	 */
	private View contentView;
	private Handler handler = new Handler(new MajorHandlerCallback(this));

	private ExpandableListView.OnChildClickListener childClickListener = new MajorChildClickListener(
			this);

	HomeMainActivity activity;

	private FrameLayout container;

	public MoreMajorView(HomeMainActivity para) {
		activity = para;
		container = activity.contentLayout;
		initModel();
		// initViews calls createView before touching any bound view field. bindListeners and
		// loadMajors depend on those fields, so they must come after it.
		initViews();

		bindListeners();

		loadMajors();
	}

	private void bindListeners() {
		navigationBar.getTitleBar().setLeftClickListener(new CloseClickListener(
				this));

		navigationBar.getTitleBar().setRightClickListener(new TutoringClickListener(
				this));

		emptyView.setOnClickListener(new EmptyClickListener(this));
	}

	private void loadMajors() {
		majorModel.loadCoursesAsync(handler);
	}

	/**
	 * Local-mode adapter over items. It allows up to 200 groups and opens group 0, so items must
	 * be non-empty.
	 */
	private void showGroups(List<Chapter> items) {
		majorGroups = items;
		majorAdapter = new MajorExpandableAdapter(activity, majorGroups);
		majorAdapter.setLocalMode(true);
		majorAdapter.setMaxGroupCount(200);
		majorAdapter.applyDefaultColors();
		majorListView.setAdapter(majorAdapter);
		majorListView.expandGroup(0);
	}

	/**
	 * Case 1: an empty or null list with the network up goes to loadFromCache. Case 2: with the
	 * network down, the loading layout is hidden and a no-internet toast appears. Case 3: a
	 * non-empty list is shown at once, and a fetchData(30, majorSetting) result of true also
	 * starts loadFromCache.
	 */
	void handleMajors(List<Chapter> items) {
		if (items == null || items.isEmpty()) {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				loadFromCache();

			} else {
				setViewsGone(new View[]{loadingLayout});
				showToast(R.string.global_no_internet);
			}
		} else {
			showGroups(items);
			setViewsGone(new View[]{loadingLayout});

			if (majorModel.fetchData(30, majorSetting)) {
				loadFromCache();
			}
		}
	}

	/**
	 * Replaces majorAdapter with a MoreMajorLoadTask in non-local mode. Its callbacks hide the
	 * loading layout and swap in the new groups.
	 */
	private void loadFromCache() {
		majorAdapter = new MoreMajorLoadTask(this, activity);
		majorAdapter.setLocalMode(false);
		majorAdapter.setMaxGroupCount(200);
		majorAdapter.applyDefaultColors();
		majorAdapter.reload();
	}

	public View getView() {
		return contentView;
	}

	@Override
	protected boolean isCacheable() {
		return false;
	}

	protected void initModel() {
		majorModel = new CourseListLoader(activity);

		majorSetting = (new RequestApi(activity))
				.buildUrl(RequestApi.RequestType2.Major);
	}

	protected void initViews() {
		contentView = createView(activity);
		majorListView.setOnChildClickListener(childClickListener);

		// The right title button starts out hidden, so TutoringClickListener cannot fire until
		// other code shows the button again.
		setViewsGone(new View[]{navigationBar.getTitleBar().getRightButton()});

		navigationBar.getTitleBar().setTitle(
				activity.getResources().getString(R.string.site_name));

		container.addView(contentView);
	}

	/**
	 * Detaches the panel view and clears the activity's side menu by passing null.
	 */
	public void close() {
		container.removeView(contentView);
		activity.setSideMenu((MoreMajorView) null);
	}

	/**
	 * Example: an item with an empty local path and type "A" sets classId to "A". Visible becomes
	 * true only when PageExtra is paid and the loader reports the item's URL as saved. Otherwise
	 * it is false.
	 */
	void saveSelection(Chapter chapter, PageItem item) {
		if (chapter != null) {
			PageExtra.setSchoolId(chapter.getName());
		}

		if (item != null) {
			String type = item.getLocalPath();
			if (TextUtils.isEmpty(type)) {
				type = item.getType();
			}
			PageExtra.setSiteId(item.getName());
			PageExtra.setCourseId(item.getUrl());
			PageExtra.setClassId(type);

			if (PageExtra.isPaid()) {
				boolean visible = majorModel.isCourseSaved(item.getUrl());
				PageExtra.setVisible(visible);
			} else {
				PageExtra.setVisible(false);
			}
		}
	}

	void showToast(int message) {
		ToastUtil.showToast(activity, message);
	}
}
