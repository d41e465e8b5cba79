/*
 * Shows all majors as an expandable list of Chapter groups for asking a question. setupContent
 * starts a MajorLoadThread. requestMajors sends a signed MajorRequest whose listener objects are
 * given this activity, and showMajors binds whatever the chapters field holds. Any RESULT_OK from
 * a launched screen closes this one.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.dao.MajorDao;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.faq.adapter.TopicExpandableAdapter;
import com.obdera.chinaacc.caishui.faq.request.MajorRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * “提问”界面，列出用户所有的Major
 */
public class FaqMajorActivity extends BaseUIActivity {

	private ExpandableListView majorList;
	private TopicExpandableAdapter adapter;
	MajorDao majorDao;
	/**
	 * Must be assigned before showMajors runs, because the adapter is built straight from it.
	 */
	List<Chapter> chapters;

	Handler handler = new MajorHandler(this);

	@Override
	protected View createBodyView() {
		return inflater.inflate(R.layout.faq_layout_try_listen, null);
	}

	@Override
	protected void loadData() {
		majorDao = new MajorDao(activity);
	}

	@Override
	protected void initView() {
		majorList = (ExpandableListView) findViewById(R.id.faq_all_major);
	}

	@Override
	protected void bindListeners() {
		leftButton.setOnClickListener(new MajorCloseClickListener(this));
	}

	@Override
	protected void setupContent() {
		setTitleText("提问");
		hideRightButton();
		loadMajorsInBackground();
	}

	private void loadMajorsInBackground() {
		new MajorLoadThread(this).start();
	}

	/**
	 * Each call builds a new adapter and attaches the child click listener after it.
	 */
	final void showMajors() {
		adapter = new TopicExpandableAdapter(activity, chapters);
		majorList.setAdapter(adapter);
		majorList.setOnChildClickListener(new MajorChildClickListener(this));
	}

	/**
	 * When online, builds the parameter map. time is the formatted current date, and deviceID is
	 * the fixed "0". pkey is EncryptUtil.encrypt over deviceID, time and the PERSONAL_KEY3 config
	 * property, concatenated in that order. random is a fresh long for each call. Offline, it only
	 * shows a long toast.
	 */
	final void requestMajors() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			Properties properties = AppConfig.getInstance().getProperties();
			Map<String, String> params = new HashMap<String, String>();

			String time = DateUtil.formatDate(new Date());
			String deviceID = "0";

			params.put("pkey", EncryptUtil.encrypt(deviceID + time + properties.getProperty("PERSONAL_KEY3")));
			params.put("time", time);
			params.put("deviceID", deviceID);
			params.put("random", String.valueOf(new Random().nextLong()));

			MajorRequest request = new MajorRequest(params, new MajorErrorListener(this), new MajorResponseListener(this));
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			ToastUtil.showLong(activity, R.string.global_no_internet);
		}
	}

	@Override
	protected void releaseResources() {
		BaseApplication.getInstance().cancelPendingRequests(tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from any launched screen closes this list too, regardless of the request
		// code.
		if (resultCode == RESULT_OK) {
			this.finish();
		}
	}
}
