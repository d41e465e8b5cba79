/*
 * Loads the exam centers of the current course and shows them in a pull-to-refresh list. The
 * constructor wires the list, then starts a load. loadCenters first tells the shared Handler
 * (message 21) to show the centers already stored locally. It then requests fresh data when the
 * network is up and either the cache entry for this course and token has expired or the local
 * store is empty. requestCenters builds a signed query URL and queues a CenterRequest; success and
 * error both come back through the same Handler, which redraws the list from the local store.
 * Tapping a center opens PaperActivity for it.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.adapter.CenterAdapter;
import com.obdera.chinaacc.caishui.exam.database.PaperDao;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.task.CenterRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CenterController implements AdapterView.OnItemClickListener {
	Handler handler;
	CenterActivity activity;
	public XListView listView;

	public CenterController(CenterActivity activity2, Handler ctrlHand) {
		activity = activity2;
		handler = ctrlHand;
		// initView must run before loadCenters, because a load can call requestCenters, which
		// calls listView.startRefresh.
		initView();
		loadCenters(PageExtra.getCourseId());
	};

	/**
	 * 初始化view
	 */
	public void initView() {
		listView = (XListView) activity.findViewById(R.id.examCenterListView);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		// Only pull-down refresh is on; the refresh listener set below re-requests centers, and
		// its load-more callback does nothing.
		listView.setPullLoadEnable(false);

		// 设置监听
		listView.setRefreshListener(new CenterRefreshListener(this), new String[] {
				String.valueOf(1108) + PageExtra.getCourseId() });
	}

	public void showCenters(ArrayList<ExamCenter> russcenterList) {
		// 列出所有考试中心
		CenterAdapter centerAdapter = new CenterAdapter(activity,
				russcenterList);
		listView.setAdapter(centerAdapter);
		if (russcenterList != null) {
			russcenterList.isEmpty();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's ExamCenter goes to PaperActivity under the extra key "center", so
		// ExamCenter must be Serializable or Parcelable for putExtra to accept it.
		ExamCenter item = (ExamCenter) ((Adapter) parent.getAdapter())
				.getItem(position);
		Intent intent;
		intent = new Intent(activity, PaperActivity.class);
		intent.putExtra("center", item);
		activity.startActivity(intent);

	}

	/**
	 * 加载题库中心
	 * 
	 */
	public void loadCenters(String courseid) {
		// When the course id fails StringUtil.isNotNull, nothing is loaded, shown or requested.
		if (StringUtil.isNotNull(courseid)) {
			// Message 21 makes CenterHandler show the centers already in PaperDao at once, before
			// any server answer.
			handler.sendEmptyMessage(21);
			// The server is asked only when online and either the cache key (center interface
			// property + course id + token) has expired or PaperDao has no centers. The PaperDao
			// query runs only if the cache has not expired. When offline, a toast is shown
			// instead. When online with a fresh, non-empty store, nothing more happens.
			if (NetworkUtil.isNetworkAvailable(activity)
					&& (CacheChecker.isExpired(
							1,
							AppConfig.getInstance().getProperties()
									.getProperty("EXAM_QZ_CENTER_INTERFACE")
									+ courseid + PageExtra.getToken()) || new PaperDao(
							activity).listCenters(courseid,
							PageExtra.getToken()).isEmpty())) {
				requestCenters(courseid);
			} else if (!NetworkUtil.isNetworkAvailable(activity)) {
				ToastUtil.showToast(activity, R.string.global_no_internet);
			}
		}

	}

	/**
	 * 请求考试中心信息
	 */
	public void requestCenters(String courseid) {

		listView.startRefresh();

		// 加载中心时 带的参数
		Map<String, String> params = new HashMap<String, String>();
		String courseID = courseid;
		// The date uses the default locale and time zone; it is sent as "time" and also prefixed
		// to PERSONAL_KEY4 before EncryptUtil.encrypt, so pkey is different on each day.
		String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String pkey = EncryptUtil.encrypt(nowTime
				+ AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
		params.put("courseID", courseID);
		params.put("pkey", pkey);
		params.put("time", nowTime);
		// userID is sent only when PageExtra.isVisible() is true.
		if (PageExtra.isVisible()) {
			params.put("userID", PageExtra.getToken());
		}
		params.put("platformSource", "1");
		// A fresh random long is added so that two requests never build exactly the same URL.
		params.put("random", String.valueOf(new Random().nextLong()));
		String url = StringUtil.buildUrl(
				AppConfig.getInstance().getProperties().getProperty("examapi")
						+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE"),
				params);
		// Failure goes to CenterErrorListener, which posts message -1 to the same handler.
		BaseApplication.getInstance().addToRequestQueue(new CenterRequest(handler, activity, url, new CenterErrorListener(this)));
	}

}
