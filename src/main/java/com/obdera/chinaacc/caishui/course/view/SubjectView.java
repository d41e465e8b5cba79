/*
 * Home panel listing the user's subjects. On creation, and on reload, it reads the locally stored
 * courses. If there are none, it fetches from the network; if there are some, it shows them at
 * once and refetches when the loader reports them stale. Fetch results arrive in handleSubjects
 * through SubjectLoadTask. That method either maps a leading string code to an error toast or
 * stores the list, saves the course ids and starts SyncService. Item clicks write the chosen
 * subject into the static PageExtra state.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.adapter.SubjectAdapter;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.sync.SyncService;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.course.ui.HomeMainActivity;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.course.ui.loader.MyCourseLoader;
import com.obdera.chinaacc.caishui.user.util.DialogHelper;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;
import com.obdera.frame.cwarepackage.util.CwarePackageUtil;
import com.obdera.frame.data.UserCourseStore;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

import java.util.List;

@LayoutBinding(layoutId=R.layout.home_mysubject_view)
public class SubjectView extends BaseView {

	//总布局
	public View view;
	
	@ViewIdBinding(viewId=R.id.mySubjectListView)
	XListView subjectListView;
	
	List<CourseResource> subjects;
	
	private MyCourseLoader subjectModel;
	private SubjectAdapter subjectAdapter;

	private XListView.RefreshListener refreshListener = new SubjectRefreshListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new SubjectItemClickListener(this);
	HomeMainActivity activity;
	
	public SubjectView(HomeMainActivity para) {
		activity = para;
		initSubjectModel();
		initView();
		setupListView();
		showSubjects(getSubjects());
	}

	final List<CourseResource> getSubjects() {
		// Passing null appears to request all stored courses. The list may be null or empty.
		List<CourseResource> items = subjectModel.loadMyCourses((String[]) null);
		return items;
	}
	
	private void showSubjects(List<CourseResource> subjects) {
		// Case 1: no stored subjects with the network up triggers a refresh. Case 2: with the
		// network down, only a toast appears. Case 3: stored subjects are bound immediately, then
		// the activation check runs, then a refresh happens if fetchDefault reports the subject
		// URL plus token as due.
		if (subjects == null || subjects.isEmpty()) {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				refresh();
			} else {
				showToast(R.string.global_no_internet);
			}
		} else {
			// 刷新状态、缓存状态
			AppPreferences.getInstance().setSubject(PageExtra.getToken(),true);
			bindSubjects(subjects);
			checkActivation();
			// 判断是否过期
			if(subjectModel.fetchDefault(new RequestApi(activity).buildUrl(RequestApi.RequestType2.Subject) + PageExtra.getToken())) {
				refresh();
			}
		}
	}
	
	/**
	 * The refresh animation is skipped when MainTabActivity.fromSplash is set. The load itself
	 * always starts.
	 */
	final void refresh() {
		if(!MainTabActivity.fromSplash){
			subjectListView.startRefresh();
		}
		subjectAdapter = new SubjectLoadTask(this, activity);
		subjectAdapter.setLocalMode(false);
		subjectAdapter.reload();
	}
	
	/**
	 * Requires a non-empty result. A String first element is a code: "-1" clears stored courses;
	 * "-2" also saves an empty id list; "-3" and "0" give a parameter error; any other string
	 * gives a general failure toast. Any other first element means a list of subjects.
	 */
	void handleSubjects(List result,SubjectAdapter adapter) {
		Object first = result.get(0);
		if (first instanceof String) {
			String firstcode = (String) first;
			if ("-1".equals(firstcode)) {
				showToast(R.string.course_error_nouser);
				subjectModel.clearMyCourses();
			} else if ("-2".equals(firstcode)) {
				showToast(R.string.course_error_nocourse);
				subjectModel.clearMyCourses();
				(new UserCourseStore(activity)).save(PageExtra.getToken(), PageExtra.getUserName(), "");
			} else if ("-3".equals(firstcode) || "0".equals(firstcode) ) {
				showToast(R.string.global_error_params);
			} else {
				showToast(R.string.course_subject_fault);
			}
		} else {
			AppPreferences.getInstance().setSubject(PageExtra.getToken(),true);
			subjects = result;
			subjectListView.setAdapter(adapter);
			(new UserCourseStore(activity)).save(PageExtra.getToken(), PageExtra.getUserName(),subjectModel.buildCourseIdsJson(result));
			// Uses the same URL plus token key that showSubjects checks, which keeps the staleness
			// check consistent.
			subjectModel.markUpdated((new RequestApi(activity)).buildUrl(RequestApi.RequestType2.Subject) + PageExtra.getToken());
			PageExtra.setVisible(true);
			if (NetworkUtil.isNetworkAvailable(activity)) {
				Intent intent = new Intent(activity, SyncService.class);
				activity.startService(intent);
			}
		}
	}
	
	/**
	 * Always refreshes the login state first. A resId of 0 means no toast.
	 */
	void showToast(int resId) {
		hideLoading();
		if (resId != 0) {
			ToastUtil.showToast(activity, resId);
		}
	}
	
	private void bindSubjects(List<CourseResource> subjects) {
		this.subjects = subjects;
		subjectAdapter = new SubjectAdapter(subjects);
		subjectAdapter.setLocalMode(true);
		subjectListView.setAdapter(subjectAdapter);
	}
	
	protected void setupListView() {
		subjectListView.setPullRefreshEnable(true);
		subjectListView.setPullLoadEnable(false);
		subjectListView.setRefreshListener(refreshListener,
				new String[]{PageExtra.getToken()});
		subjectListView.setOnItemClickListener(itemClickListener);
	}
	
	private void initSubjectModel() {
		subjectModel = new MyCourseLoader(activity);
	}
	
	private void initView() {
		view = createView(activity);
	}
	// 刷新用户状态
	public void hideLoading() {
		activity.refreshLoginState();
	}

	/**
	 * 检查是否激活
	 */
	private void checkActivation() {
		// If the local-first check passes, the import dialog offers to start ActivationActivity
		// through StartActivationListener.
		boolean localfrist = CwarePackageUtil.isLocalFirst(activity);
		if (localfrist) {
			DialogHelper.showImportDialog(activity,
					new StartActivationListener(this));
		}
	}
	
	@Override
	protected boolean isCacheable() {
		return false;
	}
	
	/**
	 * The subject's fields are mapped into PageExtra: resource name to courseId, local path to
	 * orderId, resource URL to classId.
	 */
	void saveSubject(CourseResource subject) {
		PageExtra.setCourseId(subject.getResourceName());
		PageExtra.setOrderId(subject.getLocalPath());
		PageExtra.setClassId(subject.getResourceUrl());
		PageExtra.setVisible(true);
	}

	public View getView() {
		return view;
	}
	
	public void reload() {
		showSubjects(getSubjects());
	}
}
