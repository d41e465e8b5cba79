/*
 * Shows nearby classmates. loadData reads paging limits from AppConfig, starts location only when
 * online, and wires the view, the location callback and the list adapter. requestFirstPage posts a
 * location fix with the config through NearbyUserRequester, and requestNextPage fetches users with
 * pageNumber and maxPage. Picking a user loads that user's subjects into a dialog whose selection
 * can open the report screen. When GPS is off, a dialog offers the system location settings, and
 * returning from them starts location; the helper is stopped in onDestroy.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.baidu.location.BDLocation;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.faq.ui.widget.DataCallback;
import com.obdera.chinaacc.caishui.report.BaoGaoActivity;
import com.obdera.chinaacc.caishui.user.adapter.NearbyUserAdapter;
import com.obdera.chinaacc.caishui.user.adapter.SubjectAdapter;
import com.obdera.chinaacc.caishui.user.model.LocationResult;
import com.obdera.chinaacc.caishui.user.model.UserLocation;
import com.obdera.chinaacc.caishui.user.ui.support.NearbyUserRequester;
import com.obdera.chinaacc.caishui.user.ui.support.NearbyView;
import com.obdera.chinaacc.caishui.user.util.LocationHelper;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;
import com.obdera.chinaacc.caishui.user.view.NearbyDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

public class NearbyUserActivity extends BaseInjectActivity {
	private String logTag = NearbyUserActivity.class.getSimpleName();
	NearbyView nearbyView;
	private NearbyUserRequester nearbyLoader;
	/** 定位信息 */
	LocationHelper locationService;
	private Properties config2;
	/** 列表适配器 */
	NearbyUserAdapter userAdapter;

	BDLocation currentLocation;
	/** 附近的用户信息 */
	List<UserLocation> nearbyUsers;
	/**
	 * maxPage and pageIncrease come from the nearbyuserend and nearbyuserincrease properties;
	 * pageNumber starts at 1.
	 */
	int maxPage, pageIncrease, pageNumber = 1;

	/**
	 * Starts true; once false, loadMoreUsers only stops the footer and shows a no-more toast.
	 */
	boolean hasMore = true;
	/** 科目名称 */
	String selectedName;
	/** 用户id */
	String selectedUid;
	private DataCallback<List<CourseResource>> userListCallback = new NearbyUserCourseCallback(this);
	private DataCallback<JSONObject> locationCallback = new SaveLocationListener(this);
	private DataCallback<LocationResult> distanceCallback = new NearbyUsersListener(this);
	View.OnClickListener itemClickListener = new RefreshClickListener(this);

	@Override
	protected BaseView createContentView() {
		nearbyView = new NearbyView();
		return nearbyView;
	}

	@Override
	protected void loadData() {
		nearbyView.initViews();
		nearbyLoader = new NearbyUserRequester();
		config2 = AppConfig.getInstance().getConfig();
		// If either property is missing or not a number, parseInt throws NumberFormatException and
		// loadData stops here.
		maxPage = Integer.parseInt(config2.getProperty("nearbyuserend"));
		pageIncrease = Integer.parseInt(config2.getProperty("nearbyuserincrease"));
		nearbyUsers = new ArrayList<UserLocation>();
		// startLocating runs before bindListeners2, so locationService already exists (when
		// online) by the time its callback is set.
		startLocating();
		setTitleText();
		bindListeners2();
		initAdapter();
	}

	/** 启动定位 */
	private void startLocating() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// 启动定位服务
			locationService = new LocationHelper(activity);
			locationService.init();
			// With GPS off, location is not started here; it starts in onActivityResult once the
			// settings screen returns.
			if (!locationService.isGpsEnabled(activity)) {
				// 如果用户没有开启GPS
				showGpsDialog();
			} else {
				nearbyView.showLoading();
				nearbyView
						.setProgressText(getResources().getString(R.string.lbs_is_getting_location));
				locationService.start();
			}
		} else {
			new ImageMessageToast(activity).setIconRes(R.drawable.course_labelzy)
					.setTextRes(R.string.global_no_internet).show2();
		}
	}

	private void bindListeners2() {
		nearbyView.setCloseListener(new NearbyCloseListener(
				this));
		nearbyView.setRefreshListener(new NearbyRefreshListener(this));
		nearbyView.setOnItemClickListener(new NearbyItemClickListener(this));
		// 无网络时定位服务未创建
		if (locationService != null) {
			locationService.setLocationCallback(new NearbyLocationListener(this));
		}
	}

	/** 请求某科目的用户列表 */
	void loadNearbyUsers(String courseId) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			nearbyView.setProgressText("正在加载数据...");
			nearbyLoader.fetchSubjectUsers(courseId);
			// The listener is attached after the request call, as with the other requests in this
			// class.
			nearbyLoader.setCourseListener(userListCallback);
		} else {
			new ImageMessageToast(this).setIconRes(R.drawable.course_labelzy)
					.setTextRes(R.string.global_no_internet).show2();
		}
	}

	final void showServerError() {
		new ImageMessageToast(this).setIconRes(R.drawable.course_labelzy)
				.setTextRes(R.string.global_generic_server_down).show2();
	}

	/** 显示弹出框 */
	void showUserDialog(String userName, String title,
			List<CourseResource> list) {
        // The dialog is shown first; its adapter, title and listeners are set on it afterwards.
        NearbyDialog dialog = new NearbyDialog(
				activity, R.style.MyDialogStyle, R.layout.nearbyuser_dialog);
		dialog.show();
		dialog.setAdapter(new SubjectAdapter(activity, list));
		dialog.setUsername(title);
		dialog.setItemClickListener(new NearbyCourseClickListener(this,dialog));
		dialog.setCancelListener(new NearbyUserDialogCancelListener(this,dialog));
	}

	/** 进入报告页面 */
	void openReportPage(String userName, String uid, String courseName) {
		Intent intent = new Intent(activity, BaoGaoActivity.class);
		intent.putExtra("uid", userName);
		intent.putExtra("courseId", uid);
		intent.putExtra("courseName", courseName);
		intent.putExtra("from", "NearbyUserActivity");
		startActivity(intent);
	}

	/**
	 * 设置标题
	 */
	private void setTitleText() {
		nearbyView.setTitle("附近的同学");
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		userAdapter = new NearbyUserAdapter(nearbyUsers, activity);
		nearbyView.setAdapter( userAdapter);
	}

	/**
	 * 取第一页附近的用户信息
	 */
	void requestFirstPage(BDLocation location) {
		nearbyLoader.postLocation(location, activity, config2);
		nearbyLoader.setLocationListener(locationCallback);
	}

	void requestNextPage(BDLocation location) {
		// Passes pageNumber and maxPage through; this method itself changes neither pageNumber nor
		// hasMore.
		nearbyLoader.fetchNearbyUsers(location, activity, pageNumber,
				maxPage, config2);
		nearbyLoader.setUserListener(distanceCallback);
	}

	protected void loadMoreUsers() {
		if (hasMore) {
			requestNextPage(currentLocation);
		} else {
			nearbyView.stopLoadMore();
			new ImageMessageToast(this).setIconRes(R.drawable.course_labelzy)
					.setTextRes(R.string.lbs_nearby_no_more_user).show2();
		}
	}

	/** 距离最近的放在前面 */
	class DistanceComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareDistance((UserLocation) o1, (UserLocation) o2);
		}

		/**
		 * Parses both location strings as ints and compares them numerically, so "120" sorts
		 * before "1500". If either string fails to parse, the stack trace is printed and the pair
		 * counts as equal (0).
		 */
		public int compareDistance(UserLocation us1, UserLocation us2) {
			int ret = 0;
			try {
				ret = Integer.compare(Integer.parseInt(us1.getLocation()), Integer.parseInt(us2
						.getLocation()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
	}

	/** 在activity销毁的时候停止定位服务 */
	@Override
	public void onDestroy() {
		// locationService is null when the screen was opened offline, hence the check.
		if (this.locationService != null) {
			this.locationService.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void releaseResources() {
		super.releaseResources();
		BaseApplication.getInstance().cancelPendingRequests(logTag);
	}

	/** 未打开GPS的时候弹出提示框进行gps设置 */
	private void showGpsDialog() {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(R.string.lbs_is_open_gps)
				.setPositiveButton("是", new NearbyUserDialogOkListener(this))
				.setNegativeButton("否", new NearbyUserLocationDialogListener(this))
				.create().show();
	}

	public void openLocationSettings(Context context) {

		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Request code 0 ties the return from the location settings to onActivityResult.
		startActivityForResult(intent, 0);
	}

	/** 启动GPS回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the result code, returning from request 0 shows loading and starts location.
		if (requestCode == 0) {
			nearbyView.showLoading();
			nearbyView
					.setProgressText(getResources().getString(R.string.lbs_is_getting_location));
			locationService.start();
		}
	}

}
