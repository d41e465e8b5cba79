/*
 * Panel that lists the user's majors and their courses in an expandable list, and records which
 * course the user picks. The constructor builds the loader and header, inflates the view, then
 * starts an asynchronous load. The result comes back through a Handler to MajorMessageCallback,
 * which calls showMajors. showMajors fills the list from the loaded chapters and may start a
 * MajorPageLoadTask to load from the network. A child click goes through MajorChildClickListener2
 * to saveCourseSelection, which writes the choice into PageExtra before a CourseView opens.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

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

/**
 * 我的专业
 *
 *         视图 + 异步加载部分
 * 
 */
@LayoutBinding(layoutId = R.layout.home_bottom_interest_major)
public class InterestMajorView extends BaseView {
	HomeMainActivity activity;
	/**
	 * 我的专业列表
	 */
	List<Chapter> majorList;
	@ViewIdBinding(viewId = R.id.loading)
	LoadingLayout loading;
	@ViewIdBinding(viewId = R.id.exlv_all_major)
	ExpandableListView majorListView;
	// 获取课程列表数据
	CourseListLoader majorAdapter;
	// 选择我的专业的主题
	String majorType = "";
	/**
	 * Handler(Callback) binds to the looper of the thread that builds this view, so load results
	 * are delivered back on that thread.
	 */
	private Handler handler = new Handler(new MajorMessageCallback(this));

	private ExpandableListView.OnChildClickListener childClickListener = new MajorChildClickListener2(
			this);
	private HomeHeaderParentView headerView;

	private MajorExpandableAdapter expandAdapter;

	private View contentView;

	public InterestMajorView(HomeMainActivity activity) {
		super();
		this.activity = activity;
		// Order matters: initAdapters must create majorAdapter and headerView before
		// initHeaderAndListeners uses the header. loadData needs both the loader and the inflated
		// loading view.
		initAdapters();
		initHeaderAndListeners();
		loadData();
	}

	// 异步加载我的专业内容
	public void loadData() {
		setViewsVisible(loading);
		majorAdapter.loadCoursesAsync(handler);
	}

	private void initAdapters() {
		majorAdapter = new CourseListLoader(activity);
		majorType = new RequestApi(activity)
				.buildUrl(RequestApi.RequestType2.Major);// 选择我的专业的主题
		headerView = new HomeHeaderParentView();
	}

	// 刷新当前的视图列表，根据我的专业的list去更新listview
	void showMajors(List<Chapter> chapters) {
		if (null != chapters && !chapters.isEmpty()) {
			setViewsGone(loading);
			setMajorList(chapters);
			// With cached chapters shown, a network load is started only when fetchData(30,
			// majorType) returns true.
			if (majorAdapter.fetchData(30, majorType)) {
				startTask();
			}
		} else if (NetworkUtil.isNetworkAvailable(activity)) {
			startTask();
		} else {
			setViewsGone(loading);
			showToast(R.string.global_no_internet);
		}
	}

	private void startTask() {
		expandAdapter = new MajorPageLoadTask(this, activity);
		expandAdapter.setLocalMode(false);
		expandAdapter.reload();
	}

	private void setMajorList(List<Chapter> majorList) {
		this.majorList = majorList;
		expandAdapter = new MajorExpandableAdapter(activity, majorList);
		expandAdapter.setLocalMode(true);
		majorListView.setAdapter(expandAdapter);
		// This is only reached with a non-empty list, so group 0 exists.
		majorListView.expandGroup(0);
	}

	private void initHeaderAndListeners() {
        contentView = createView(activity);
		majorListView.addHeaderView(headerView.createView(activity));
		majorListView.setOnChildClickListener(childClickListener);

	}

    public View getContentView() {
        return contentView;
    }

	public LinearLayout getHeaderLayout() {
		return headerView.getHomeHeaderLayout();
	}

	// 保存当前选择的专业和课程
	void saveCourseSelection(Chapter major, PageItem course) {
		if (major != null) {
			PageExtra.setSchoolId(major.getName());
		}
		if (null != course) {
			String fileId = course.getLocalPath();
			// Falls back to the course type when the local path is null or empty.
			if (TextUtils.isEmpty(fileId)) {
				fileId = course.getType();
			}
            PageExtra.setSiteId(course.getName());
            PageExtra.setCourseId(course.getUrl());
            PageExtra.setClassId(fileId);
			// Visibility is looked up by the course URL only in the paid state; otherwise it is
			// forced to false.
			if (PageExtra.isPaid()) {
				// 当前课程是否可查看
				boolean isVisible = majorAdapter.isCourseSaved(course.getUrl());
                PageExtra.setVisible(isVisible);
			} else {
                PageExtra.setVisible(false);
			}
		}
	}
    void showToast(int msg) {
        ToastUtil.showToast(activity, msg);
    }

    public boolean isMajorListEmpty() {
        return majorList == null || majorList.isEmpty();
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

}
