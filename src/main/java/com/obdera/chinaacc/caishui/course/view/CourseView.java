/*
 * Builds the course home panel inside the activity's content layout and fills it from two sources.
 * Subject names come from the local CwareDao. A Volley Cware request refreshes them when nothing
 * is stored or the cache has expired, and its reply lands in onCwareLoaded or showLoadFailure.
 * Continue-watching data is read on a background thread by CwareDataLoader into cwareData, then
 * shown by MainHandler on the handler's thread. Click listeners in sibling classes call back into
 * the open methods and showToast.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.dao.CwareDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.data.CourseVideoDao;
import com.obdera.chinaacc.caishui.course.data.DownloadDao;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.chinaacc.caishui.course.ui.CwareActivity;
import com.obdera.chinaacc.caishui.course.ui.HomeMainActivity;
import com.obdera.chinaacc.caishui.course.ui.loader.RequestFactory;
import com.obdera.chinaacc.caishui.course.upload.UploadHistoryUtil;
import com.obdera.chinaacc.caishui.exam.database.PaperDao;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.chinaacc.caishui.exam.ui.ExamActivity;
import com.obdera.chinaacc.caishui.exam.ui.PaperActivity;
import com.obdera.chinaacc.caishui.player.PlayController;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 课程界面
 */
@LayoutBinding(layoutId = R.layout.course_layout)
public class CourseView extends BaseView {
	@ViewIdBinding(viewId = R.id.navigationBar)
	NavigationBar navigationBar;
	/**
	 * Root view made by createView in attachView; release removes this view from rootLayout.
	 */
	private View courseView;
	HomeMainActivity activity;
	private FrameLayout rootLayout;
	private RequestApi utils;
	PaperDao examLoader;
	DownloadDao cwareCache;
	private CwareDao subjectManager;
	CourseVideoDao cwareRepository;
	@ViewIdBinding(viewId = R.id.continueLinerLayout)
	private LinearLayout continueLayout;
	@ViewIdBinding(viewId = R.id.continuePlayLinerLayout)
	private RelativeLayout continuePlayLayout;
	@ViewIdBinding(viewId = R.id.thisYearLinearLayout)
	private LinearLayout thisYearLayout;
	@ViewIdBinding(viewId = R.id.lastYearLinearLayout)
	private LinearLayout lastYearLayout;
	@ViewIdBinding(viewId = R.id.continueExamLinerLayout)
	private RelativeLayout continueExamLayout;
	@ViewIdBinding(viewId = R.id.courseCWTextView)
	TextView cwTextView;
	@ViewIdBinding(viewId = R.id.courseVideoTextView)
	TextView videoTextView;
	/**
	 * Index into videoList of the last watched video, taken from objArray[0] by MainHandler; it
	 * keeps its previous value when the record lacks one.
	 */
	int selectedIndex;
	@ViewIdBinding(viewId = R.id.allExamLinearLayout)
	private LinearLayout allExamLayout;
	@ViewIdBinding(viewId = R.id.downloadTextView)
	private TextView downloadTextView;
	@ViewIdBinding(viewId = R.id.recordTextView)
	private TextView recordTextView;
	@ViewIdBinding(viewId = R.id.recordLayout)
	private View recordLayout;
	@ViewIdBinding(viewId = R.id.lastYearTextView)
	TextView lastYearTextView;
	@ViewIdBinding(viewId = R.id.thisYearTextView)
	TextView thisYearTextView;
	@ViewIdBinding(viewId = R.id.loading)
	private LoadingLayout loadingLayout;
	@ViewIdBinding(viewId = R.id.watch_lasttime)
	TextView watchLastTimeView;
	CourseInfo currentCware;
	/**
	 * Last play record keyed by "cware", "arrayList", "objArray" and "historyTime", written by
	 * CwareDataLoader on its worker thread and read by MainHandler and updateContinueSection.
	 */
	HashMap cwareData;
	ArrayList videoList;
	/**
	 * MainHandler's implicit Handler() binds to the looper of the thread that builds CourseView,
	 * so the constructor must run on a thread with a Looper; messages from CwareDataLoader are
	 * handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new MainHandler(this);
	private UploadHistoryUtil cacheHelper;
	private android.view.View.OnClickListener downloadClick = new DownloadClickListener(this);
	private android.view.View.OnClickListener recordClick = new ReportClickListener(this);
	private android.view.View.OnClickListener allExamClick = new CenterClickListener(this);
	private android.view.View.OnClickListener thisYearClick = new FirstTagClickListener(this);
	private android.view.View.OnClickListener lastYearClick = new SecondTagClickListener(this);
	private android.view.View.OnClickListener continuePlayClick = new HistoryEnterClickListener(
			this);
	private android.view.View.OnClickListener continueExamClick = new LastExamClickListener(this);
	private android.view.View.OnClickListener titleBarClick = new RefreshClickListener(this);
	private Response.ErrorListener errorListener = new CwareErrorListener(
			this);
	private Response.Listener<List<CourseInfo>> dataListener = new CwareResponseListener(this);

	public CourseView(HomeMainActivity activity) {
		this.activity = activity;
		rootLayout = activity.contentLayout;
		utils = new RequestApi(activity);
		examLoader = new PaperDao(activity);
		cwareCache = new DownloadDao(activity);
		subjectManager = new CwareDao(
				activity);
		cwareRepository = new CourseVideoDao(activity);
		cacheHelper = new UploadHistoryUtil(activity);
		// Order matters: attachView creates the bound child views that bindClicks and showSubjects
		// use, and loadData and refresh may each call showSubjects with a fresh read of the local
		// subjects.
		initPlaceholder();
		attachView(activity);
		bindClicks();
		loadData();
		refresh();
	}

	private void initPlaceholder() {
	}

	private void loadData() {
		// When PageExtra.isVisible() is false nothing is requested, and the empty list makes
		// showSubjects fall back to the current-year label.
		if (PageExtra.isVisible()) {
			cacheHelper.uploadHistory();
			// 科目列表
			List<String> subjectList = loadSubjectNames();
			// 显示科目
			if (subjectList != null && !subjectList.isEmpty()) {
				showSubjects(subjectList);
				// 是否需要更新科目列表
				boolean enable = NetworkUtil.isNetworkAvailable(activity)
						&& CacheChecker.isExpired(1, utils.buildUrl(RequestType2.Cware) + PageExtra.getCourseId());
				// 显示更新后的数据,如果没有更新就不显示
				if (enable) {
					// The cache key is the Cware request URL plus the course id; onCwareLoaded
					// marks the same key, so a successful reply suppresses this request until
					// CacheChecker reports it expired again.
					requestCware();
				}
			} else {
				// 无缓存,更新数据
				if (NetworkUtil.isNetworkAvailable(activity)) {
					// With nothing stored locally, a request is made whatever the cache age;
					// offline, only a toast is shown and the labels stay as they are.
					requestCware();
				} else {
					showToast(R.string.global_no_internet);
				}
			}
		} else {
			showSubjects(new ArrayList());
		}
	}

	private void attachView(HomeMainActivity activity) {
		courseView = this.createView(activity);
		rootLayout.removeView(courseView);
		rootLayout.addView(courseView);
		// The left title-bar button is made invisible, so it keeps its space but is not seen,
		// though bindClicks still gives it a listener.
		setViewsInvisible(this.navigationBar.getTitleBar().getLeftButton());
		this.navigationBar.getTitleBar().setTitle(PageExtra.getClassId());
	}

	public void release() {
		// Detaches the panel's view and clears the activity's reference to this panel.
		rootLayout.removeView(courseView);
		activity.setActivePanel((CourseView) null);
	}

	private void bindClicks() {
		this.continuePlayLayout.setOnClickListener(continuePlayClick);
		this.continueExamLayout.setOnClickListener(continueExamClick);
		this.lastYearLayout.setOnClickListener(lastYearClick);
		this.thisYearLayout.setOnClickListener(thisYearClick);
		this.allExamLayout.setOnClickListener(allExamClick);
		this.recordTextView.setOnClickListener(recordClick);
		this.downloadTextView.setOnClickListener(downloadClick);
		this.navigationBar.getTitleBar().setLeftClickListener(titleBarClick);
		recordLayout.setOnClickListener(new HistoryClickListener(this));
		this.navigationBar.getTitleBar().setRightClickListener(new ElectiveClickListener(this));
		this.navigationBar.getTitleBar().setRightText("选课中心");

	}

	@Override
	protected boolean hasNavigationBar() {
		return false;
	}

	/** 刷新数据 */
	public void refresh() {
		// Starts the background read of the continue-watching record first; its result arrives
		// later through MainHandler, after the subjects below are shown.
		startFetch();
		if (PageExtra.isVisible()) {
			showSubjects(loadSubjectNames());
		}
	}

	/**
	 * 显示科目
	 * 
	 * @param subjectList
	 *            科目列表
	 */
	private void showSubjects(List<String> subjectList) {
		// A null list changes nothing. For example, ["A", "B"] sets thisYear to "A视频课程" with tag
		// "A" and lastYear to "B视频课程" with tag "B". A single item hides lastYear, and an empty
		// list shows the current year, hides lastYear and leaves any earlier tag in place.
		if (subjectList != null) {
			int count = subjectList.size();
			// Both rows are made visible first, so each branch only hides what it does not fill.
			setViewsVisible(lastYearLayout, thisYearLayout);
			if (count == 0) {
				String thisYear = String.valueOf(DateUtil.getCurrentYear());
				thisYearTextView.setText(thisYear + "" + "视频课程");
				setViewsGone(lastYearLayout);
			} else if (count == 1) {
				thisYearTextView.setText(subjectList.get(0) + "" + "视频课程");
				thisYearTextView.setTag(subjectList.get(0));
				setViewsGone(lastYearLayout);
			} else if (count >= 2) {
				thisYearTextView.setText(subjectList.get(0) + "" + "视频课程");
				thisYearTextView.setTag(subjectList.get(0));
				lastYearTextView.setText(subjectList.get(1) + "" + "视频课程");
				lastYearTextView.setTag(subjectList.get(1));
			}
		}
	}

	// 加载课程列表
	private List<String> loadSubjectNames() {
		return subjectManager.queryYears(PageExtra.getCourseId(), PageExtra.getToken());
	}

	/**
	 * 读取课程的续播信息
	 */
	private void startFetch() {
		new Thread(new CwareDataLoader(this)).start();
	}

	final boolean updateContinueSection() {
		boolean result = false;
		try {
			// The play row is shown only when cwareData holds a non-null "cware" entry with a
			// non-empty getCoverUrl(); every other case hides it and returns false, which tells
			// MainHandler to skip the labels.
			if (null != this.cwareData && !this.cwareData.isEmpty()) {
				if (this.cwareData.containsKey("cware") && this.cwareData.get("cware") != null) {
					if (!TextUtils.isEmpty(((CourseInfo) this.cwareData.get("cware"))
							.getCoverUrl())) {
						setViewsVisible(continuePlayLayout);
						result = true;
					} else {
						setViewsGone(continuePlayLayout);
						result = false;
					}
				} else {
					setViewsGone(continuePlayLayout);
					result = false;
				}
			} else {
				setViewsGone(continuePlayLayout);
				result = false;
			}

			// The outer continue section is hidden only when both the play row and the exam row
			// are gone; the exam row's visibility is read as it stands, not set here.
			if (this.continueExamLayout.getVisibility() == View.GONE
					&& this.continuePlayLayout.getVisibility() == View.GONE) {
				setViewsGone(continueLayout);
			} else {
				setViewsVisible(continueLayout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 打开视频
	 * 
	 * @param index
	 *            索引
	 * @param cware
	 *            视频信息
	 * @param videos
	 *            列表信息
	 */
	void openVideo(int index, CourseInfo cware, ArrayList videos) {
		// index must lie inside videos, or get throws; a null element does nothing.
		CourseVideo video = (CourseVideo) videos.get(index);
		if (video != null) {
			// 打开课程视频
			if ("1".equals(video.getRemark()) || PageExtra.isVisible()) {
				Intent intent = new Intent(activity, PlayController.class);
				Bundle bundle = new Bundle();
				bundle.putInt("index", index);
				bundle.putString("cwID", cware.getVideoId());
				bundle.putString("cwareID", cware.getNodeId());
				bundle.putString("cName", cware.getCoverUrl());
				bundle.putString("cwareUrl", cware.getSubtitle());
				bundle.putSerializable("videos", videos);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				// 没有购买课程，提示没有购买课程
				ToastUtil.showToast(activity.getApplicationContext(), R.string.course_not_buy_course);
			}
		}
	}

	/**
	 * 打开试卷
	 * 
	 * @param paper
	 *            试卷信息
	 * @param center
	 *            试卷中心信息
	 */
	void openExam(ExamPaper paper, ExamCenter center) {
		Intent intent = new Intent(activity, ExamActivity.class);
		// The extras go in under "center" and "paper", so both types must be Serializable or
		// Parcelable for putExtra to accept them.
		intent.putExtra("center", center);
		intent.putExtra("paper", paper);
		activity.startActivity(intent);
	}

	/**
	 * 打开试卷列表
	 * 
	 * @param center
	 *            试卷中心
	 */
	void openPaper(ExamCenter center) {
		Intent intent = new Intent(activity, PaperActivity.class);
		intent.putExtra("center", center);
		activity.startActivity(intent);
	}

	/**
	 * 打开课程列表页面
	 * 
	 * @param cwYear
	 *            学年
	 */
	void openCware(String cwYear) {
		Intent intent = new Intent(activity, CwareActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CwYear", cwYear);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	private void requestCware() {
		// The loading layout shown here is hidden again by onCwareLoaded or showLoadFailure,
		// whichever listener fires for this request.
		setViewsVisible(loadingLayout);
		BaseApplication.getInstance().addToRequestQueue(RequestFactory.getInstance().newRequest(activity, RequestType2.Cware,
				dataListener, errorListener, null));
	}

	void showToast(int msg) {
		new ImageMessageToast(activity).setTextRes(msg).show2();
	}

	final void showLoadFailure() {
		setViewsGone(loadingLayout);
		showToast(R.string.course_subject_fault);
	}

	void onCwareLoaded(List<CourseInfo> cwareList, RequestType2 type) {
		// Loading is hidden for every reply; a null or empty list changes nothing else and leaves
		// the cache key unmarked.
		setViewsGone(loadingLayout);
		if (cwareList != null && !cwareList.isEmpty()) {
			CacheChecker.markUpdated(utils.buildUrl(type) + PageExtra.getCourseId());
			// the reply rewrote the course's cware rows, which the first read may have missed
			startFetch();
			// Subjects are re-read from the local store rather than from cwareList.
			List<String> subjectList = loadSubjectNames();
			if (subjectList != null && !subjectList.isEmpty()) {
				showSubjects(subjectList);
			}
		}
	}

	/**
	 * 格式化时间
	 * 
	 * @param date
	 *            时间
	 * @return 格式化后的时间
	 */
	String formatTimeAgo(Date date) {
		String formatStr = "";
		Calendar currentCal = Calendar.getInstance();
		// Compares calendar fields from the largest down rather than elapsed time, using Date's
		// getters (years since 1900, months from 0). Example: month index 11 of last year against
		// month index 2 now gives 12 - 11 + 2 = 3, so "3月前"; a total of 12 or more gives "1年前",
		// and two or more years apart gives "N年前".
		int diffcount = currentCal.get(Calendar.YEAR) - (1900 + date.getYear());
		if (diffcount > 0) {
			int diffm = currentCal.get(Calendar.YEAR) - (1900 + date.getYear());
			if (diffm == 1) {
				diffm = 12 - date.getMonth();
				diffm = currentCal.get(Calendar.MONTH) + diffm;
				if (diffm < 12) {
					formatStr = diffm + "月前";
				} else {
					diffm = currentCal.get(Calendar.YEAR) - (1900 + date.getYear());
					formatStr = diffm + "年前";
				}
			} else {
				diffm = currentCal.get(Calendar.YEAR) - (1900 + date.getYear());
				formatStr = diffm + "年前";
			}
		} else {
			// In the same year the first larger field wins, so 23:00 on the 5th against 01:00 on
			// the 6th gives "1天前".
			diffcount = currentCal.get(Calendar.MONTH) - date.getMonth();
			if (diffcount > 0) {
				int diffm = currentCal.get(Calendar.MONTH) - date.getMonth();
				formatStr = diffm + "月前";
			} else {
				diffcount = currentCal.get(Calendar.DAY_OF_MONTH) - date.getDate();
				if (diffcount > 0) {
					int diffm = currentCal.get(Calendar.DAY_OF_MONTH) - date.getDate();
					formatStr = diffm + "天前";
				} else {
					diffcount = currentCal.get(Calendar.HOUR_OF_DAY) - date.getHours();
					if (diffcount > 0) {
						int diffm = currentCal.get(Calendar.HOUR_OF_DAY) - date.getHours();
						formatStr = diffm + "小时前";
					} else {
						diffcount = currentCal.get(Calendar.MINUTE) - date.getMinutes();
						if (diffcount > 0) {
							int diffm = currentCal.get(Calendar.MINUTE) - date.getMinutes();
							formatStr = diffm + "分钟前";
						} else {
							// A date in the current minute ends here as "1分钟前".
							formatStr = "1分钟前";
						}
					}
				}
			}
		}
		return formatStr;
	}

}
