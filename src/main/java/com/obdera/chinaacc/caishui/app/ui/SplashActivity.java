/*
 * Splash screen that decides where the app goes on launch. BaseSplashActivity drives the hooks:
 * initArguments sets the layout, loadData may start Vitamio initialization, initView shows the
 * version, and onTimeout picks a route. When online, it queues a login with the stored account,
 * and the reply goes to SplashLoginResponseListener or SplashErrorListener. When offline, it
 * rebuilds the last session from local databases. The open methods start GuideActivity or
 * MainTabActivity and finish the splash.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.dao.CourseUserCourseDao;
import com.obdera.chinaacc.caishui.app.dao.UserDao;
import com.obdera.chinaacc.caishui.app.entity.FileInfo;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.request.MyCourseRequest;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.task.VitamioInitThread;
import com.obdera.chinaacc.caishui.course.data.PlayHistoryDao;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.frame.account.AppUseTimeUploader;
import com.obdera.frame.account.DataSubmitter;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseSplashActivity;
import com.obdera.frame.app.LoginRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

public class SplashActivity extends BaseSplashActivity {

	/**
	 * courseDao and userDao are created in jumpToMain at timeout, so any method that reads them
	 * must run after onTimeout has started.
	 */
	private PlayHistoryDao courseDao;
	private UserDao userDao;
	/**
	 * savedUser is the stored account record found by uid. requestLogin reads the name and
	 * password from it, and the package-level listeners can see it.
	 */
	FileInfo savedUser;

	/**
	 * Both reply handlers are built with this activity, so they can call its package-level
	 * methods.
	 */
	private Response.Listener<ContentValues> loginListener = new SplashLoginResponseListener(
			this);

	private Response.ErrorListener errorListener = new SplashErrorListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initArguments() {
		setContentView(R.layout.splash_layout);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// The base class's data loading runs before the Vitamio check.
		preloadConfig();
	}

	@Override
	protected void initView() {
		TextView versionTxt = (TextView) findViewById(R.id.appcode);
		versionTxt.setText("版本号 " + DeviceInfo.getVersionName(activity));

	}

	@Override
	protected void bindListeners() {
	}

	@SuppressLint("HandlerLeak") 
	@Override
	protected void setupContent() {
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored, so the user cannot leave the splash before routing finishes.
		return;
	}

	@Override
	protected void onTimeout() {
		// The DAOs must exist before either branch below, as loginWithSavedUser and
		// loadSubjectSession read userDao, and preloadSubjects reads courseDao.
		jumpToMain();
		// A user marked as logged out skips automatic login and goes straight to the main tab.
		if (AppPreferences.getInstance().isLogout()) {
			openMainTab();
		} else {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				loginWithSavedUser();
				// preloadDomains runs once the login request is queued, not after it completes,
				// because addToRequestQueue returns without waiting.
				preloadDomains();
			} else {
				loadSubjectSession();
			}
		}
	}

	private void jumpToMain() {
		userDao = new UserDao(activity);
		courseDao = new PlayHistoryDao(activity);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void preloadConfig() {		
		// Vitamio initialization starts only when the player library is missing, the ARM library
		// is present, the config's hasVitamio is "true" and the CPU is supported. Otherwise
		// nothing happens.
		if (!Vitamio.hasLibPlayer(activity) && Vitamio.hasLibARM(activity)
				&& AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("true")) {
			if (CPUUtils.isVitamioSupport()) {
				new VitamioInitThread(activity).start();
			} 
		}
	}

	private void preloadDomains() {
		// The start time of this launch is recorded. A stored use time above zero is uploaded as a
		// string (120000 becomes "120000"), and zero skips the upload.
		AppPreferences.getInstance().setAppStartTime(System.currentTimeMillis());
		long useTime = AppPreferences.getInstance().getAppUseTime();
		if (useTime > 0) {
			new AppUseTimeUploader(activity).upload(String.valueOf(useTime));
		}
	}

	final ContentValues preloadSubjects() {
		// Returns null when no latest subject is recorded for the current token, and callers treat
		// null as no subject.
		ContentValues subject = null;
		CourseResource latest = courseDao
				.findLatestSubject(PageExtra.getToken());
		if (latest != null) {
			subject = new ContentValues();
			subject.put("subjectid", latest.getResourceName());
			subject.put("courseid", latest.getResourceName());
			subject.put("boardid", latest.getLocalPath());
			subject.put("subjectname", latest.getResourceUrl());
		}
		return subject;
	}

	private void loginWithSavedUser() {
		String token = AppPreferences.getInstance().getUid();
		if (StringUtil.isNotEmpty(token)) {
			savedUser = userDao.findUser(token);
			if (savedUser != null) {
				requestLogin();
			} else {
				openMainTab();
			}
		} else {
			openMainTab();
		}
	}

	private void loadSubjectSession() {
		// Offline route: restores the last login from local data without contacting the server,
		// then opens the main tab with the last course when one is recorded.
		String token = AppPreferences.getInstance().getUid();
		if (StringUtil.isNotEmpty(token)) {
			savedUser = userDao.findUser(token);
			if (savedUser != null) {
				// 加载上次登陆的记录
				PageExtra.setToken(token);
				PageExtra.setPaid(true);
				PageExtra.saveUserName(savedUser.getFileName());

				// The uid is written back through PageExtra.getToken, which equals token at this
				// point.
				AppPreferences.getInstance().setUid(PageExtra.getToken());
				ContentValues subject = preloadSubjects();
				if (subject != null) {
					String subjectId = subject.getAsString("subjectid");
					String orderId = subject.getAsString("boardid");
					String className = subject.getAsString("subjectname");
					// The subject id and the board id must both be non-empty to restore the
					// course. Otherwise the tab opens without course context.
					if (StringUtil.isNotEmpty(subjectId)
							&& StringUtil.isNotEmpty(orderId)) {
						PageExtra.setCourseId(subjectId);
						PageExtra.setOrderId(orderId);
						PageExtra.setClassId(className);
						// The visible flag depends on whether the local course table holds this
						// course for the user.
						PageExtra.setVisible(new CourseUserCourseDao(
								activity).existsCourse(subjectId,
								PageExtra.getToken()));
						// This is the only route that adds the fromSplash extra.
						openMainTabFromSplash();
					} else {
						openMainTabAfterLogin();
					}
				} else{
					openMainTabAfterLogin();
				}
			} else {
				openMainTab();
			}
		} else {
			openMainTab();
		}
	}

	private void requestLogin() {
		// The stored record keeps the user name in its file name and the password in its url
		// field.
		String name = savedUser.getFileName();
		String pwd = savedUser.getUrl();
		LoginRequest request = new LoginRequest(activity, name, pwd,
				errorListener, loginListener);
		// tag ties the request to this activity, so releaseResources can cancel it.
		BaseApplication.getInstance().addToRequestQueue(request, tag);
	}

	/**
	 * Fetches the courses the user bought; MyCourseRequest records them for the uid of the reply.
	 */
	final void verifyBuyedVersion(String uid) {
		String url = new RequestApi(activity).buildRequest(RequestApi.RequestType2.Subject);
		BaseApplication.getInstance().addToRequestQueue(new MyCourseRequest(url, null, null));
	}

	// Entry point for the login listeners, which live outside this class
	static void submitUserData(SplashActivity splash, String uid) {
		splash.submitData(uid);
	}

	private void submitData(String uid) {
		DataSubmitter submitter = new DataSubmitter(activity);
		submitter.submit(uid);
	}

	/**
	 * Each open method below shows GuideActivity first when the guide flag is set. Otherwise it
	 * starts MainTabActivity directly, and in both cases the splash finishes.
	 */
	final void openMainTabDefault() {
		if (AppPreferences.getInstance().isShowGuide()) {
			openGuideActivity(MainTabActivity.class);
		} else {
			Intent i = new Intent();
			i.setClass(this, MainTabActivity.class);		
			startActivity(i);
			finish();
		}
	}
	final void openMainTab() {
		if (AppPreferences.getInstance().isShowGuide()) {
			openGuideActivity(MainTabActivity.class);
		} else {
			Intent i = new Intent();
			i.setClass(this, MainTabActivity.class);		
			startActivity(i);
			finish();
		}
	}
	final void openMainTabFromSplash() {
		if (AppPreferences.getInstance().isShowGuide()) {
			openGuideActivity(MainTabActivity.class);
		} else {
			Intent i = new Intent();
			i.putExtra("fromSplash", true);
			i.setClass(this, MainTabActivity.class);
			startActivity(i);
			finish();
		}
	}

	final void openMainTabAfterLogin() {
		if (AppPreferences.getInstance().isShowGuide()) {
			openGuideActivity(MainTabActivity.class);
		} else {
			Intent i = new Intent();
			i.setClass(this, MainTabActivity.class);
			startActivity(i);
			finish();
		}
	}
	/**
	 * The target class goes in as the goto_activity extra, and the splash finishes, so back does
	 * not return to it.
	 */
	private void openGuideActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.putExtra("goto_activity", cls);
		intent.setClass(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void releaseResources() {
		super.releaseResources();
		// After the base cleanup, cancels requests queued under tag, such as the login.
		BaseApplication.getInstance().cancelPendingRequests(tag);
	}


}
