/*
 * Lists the user's courses for asking a question, fetched for the token from PageExtra, and offers
 * a "专业" button for choosing by major instead. setupContent starts a CourseLoadThread, and
 * requestCourses queues the board list request. showCourses or handleLoadFailure then update the
 * screen. This screen drives its own LoadingLayout and LoadErrLayout found in the body layout, and
 * isRefreshing chooses between the pull-to-refresh header and those full-screen views.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.adapter.CourseAdapter;
import com.obdera.chinaacc.caishui.faq.dao.CourseDao;
import com.obdera.chinaacc.caishui.faq.entity.Course;
import com.obdera.chinaacc.caishui.faq.request.CourseListRequest;
import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

import java.util.List;

/**
 * “提问”界面，列出用户的课程列表
 *
 */
public class FaqCourseActivity extends BaseUIActivity {

	/**
	 * True while pull-to-refresh runs. It suppresses the full-screen loader and turns a failure
	 * into a toast.
	 */
	boolean isRefreshing = false;
	LoadErrLayout errorLayout;
	LoadingLayout loadingLayout2;
	boolean isOffline = false;

	CourseDao courseDao;
	XListView courseList;
	List<Course> courses;

	Handler handler = new CourseMessageHandler(this);

	@Override
	protected View createBodyView() {
		return inflater.inflate(R.layout.faq_my_course_layout, null);
	}

	@Override
	protected void loadData() {
		courseDao = new CourseDao(activity);
	}

	@Override
	protected void initView() {
		courseList = (XListView) findViewById(R.id.faq_course_grid);
		courseList.setPullRefreshEnable(true);
		courseList.setPullLoadEnable(false);
		errorLayout = (LoadErrLayout) findViewById(R.id.LoadErrLayout);
		loadingLayout2 = (LoadingLayout) findViewById(R.id.LoadingLayout);
	}

	@Override
	protected void bindListeners() {
		leftButton.setOnClickListener(new BackClickListener(this));
		courseList.setOnItemClickListener(new CourseItemClickListener(this));
		// The key is concatenated text: a token "7" gives "2000007".
		courseList.setRefreshListener(new CourseRefreshListener(this), new String[] { 200000 + PageExtra.getToken() });
		errorLayout.setRetryListener(new CourseReloadClickListener(this));
		rightButton.setOnClickListener(new CourseMajorClickListener(this));
	}

	@Override
	protected void setupContent() {
		setTitleText("提问");
		setRightButtonText("专业");
		loadCoursesInBackground();
	}

	/**
	 * When online, shows the full-screen loader only for a non-refresh load and queues the request
	 * under tag. Offline and not in offline mode, it stops the refresh header and clears the flag
	 * unconditionally before showing the error view, so no header keeps spinning behind it.
	 */
	void requestCourses() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			if (!isRefreshing) {
				loadingLayout2.showLoading();
			}

			FaqRequestBuilder builder = new FaqRequestBuilder();
			String url = builder.buildBoardUrl(PageExtra.getToken());

			CourseListRequest request = new CourseListRequest(url, new CourseListResponseListener(this), new CourseErrorListener(this), activity);
			BaseApplication.getInstance().addToRequestQueue(request, tag);
		} else {
			if (isOffline) {
				if (isRefreshing) {
					courseList.stopRefresh();
					isRefreshing = false;
				}
			} else {
				courseList.stopRefresh();
				isRefreshing = false;
				loadingLayout2.hideLoading();
				errorLayout.setErrorVisible(true);

			}
		}
	}

	/**
	 * During a refresh, the header stops and a server-down toast appears. In offline mode, only
	 * the loader is hidden. Otherwise the header and loader stop and the error view with its retry
	 * listener appears.
	 */
	void handleLoadFailure() {
		if (isRefreshing) {
			courseList.stopRefresh();
			ToastUtil.showToast(activity, R.string.global_generic_server_down);
			isRefreshing = false;
		} else {
			if (isOffline) {
				loadingLayout2.hideLoading();
			} else {
				courseList.stopRefresh();
				loadingLayout2.hideLoading();
				errorLayout.setErrorVisible(true);
			}
		}
	}

	void loadCoursesInBackground() {
		new CourseLoadThread(this).start();
	}

	void showCourses(List<Course> courses) {
		// A null result leaves the current adapter untouched.
		if (courses != null) {
			CourseAdapter adapter = new CourseAdapter(activity, courses);
			courseList.setAdapter(adapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from the launched screen closes this one as well, regardless of the request
		// code.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void releaseResources() {
		BaseApplication.getInstance().cancelPendingRequests(tag);
	}
}
