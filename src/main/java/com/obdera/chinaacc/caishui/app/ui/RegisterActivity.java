/*
 * Runs the registration screen: it lays out the form, sizes the title to a third of the screen
 * height, and wires the close, submit, soft-keyboard and username-focus listeners to helper
 * objects that hold this activity. registerUser sends the username, password, realName and phone
 * fields to the server, so those fields must be filled before it is called. Replies go to the
 * listener fields declared further down, which call back into navigateToMain, loginUser,
 * saveLoginInfo, saveAccount and the popup helpers. Requests tagged "RegisterActivity" are
 * cancelled in releaseResources, which also dismisses any open popup or loading dialog.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.dao.UserDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.request.FormPostRequest;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.exam.task.ActivityStack;
import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.chinaacc.caishui.faq.view.LoadingDialog;
import com.obdera.chinaacc.caishui.user.data.MessageRequest;
import com.obdera.chinaacc.caishui.user.util.SoftInputHelper;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;
import com.obdera.frame.account.RegisterPage;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.LoginRequest;
import com.obdera.frame.app.RegisterRequest;
import com.obdera.frame.app.UserExistRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.CryptoUtils;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
	/**
	 * 标题
	 */
	View titleView;
	/**
	 * 隐藏软键盘的输入目标区域
	 */
	View softInputHideView;
	/**
	 * 用户名输入框
	 */
	EditText userNameEditText;
	/**
	 * 密码输入框
	 */
	EditText passwordEditText;
	/**
	 * 电话输入框
	 */
	EditText phoneEditText;
	/**
	 * 提交注册按钮
	 */
	private Button registerButton;
	/**
	 * 用户名
	 */
	String username;
	/**
	 * 密码
	 */
	String password;
	/**
	 * 注册电话
	 */
	String phone;
	/**
	 * Sent with the register request next to phone; it is read from the field, not from
	 * realNameEditText, when the request is built.
	 */
	String realName;

	EditText realNameEditText;
	/**
	 * 正在注册等待提示窗
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Stays empty until releaseResources first stamps the current date and stores it under the
	 * current token; once it is set, later releases skip that write.
	 */
	String lastFreshTime = "";
	private UserDao userDao;

	private Button leftButton;

	PopupWindow popupWindow;
	/**
	 * 用户名检查等提示信息
	 */
	ImageMessageToast messageToast = new ImageMessageToast(this);
	boolean submitted = false;
	/**
	 * 服务器检查后用户名已被注册
	 */
	boolean userNameExists = false;

	@Override
	protected void initArguments() {
		// The findViewById calls in initView and loadData only find views after this layout has
		// been set.
		setContentView(R.layout.register_layout);
	}

	@Override
	protected void initView() {
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		passwordEditText = (EditText) findViewById(R.id.userPasswordEditText);
		phoneEditText = (EditText) findViewById(R.id.callPhoneEditText);
		registerButton = (Button) findViewById(R.id.register_btn);
		realNameEditText = (EditText) findViewById(R.id.realnameEditText);
		leftButton = (Button) findViewById(R.id.leftButton);
		// Made visible so the close listener bound in bindListeners can be reached.
		leftButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 验证用户名输入是否合法
	 * 
	 * @param username
	 */
	void checkUserExist(String username) {
		// 网络不可用
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			// With no network, a warning toast is shown and no check is sent; a proxied connection
			// gets its own warning and is likewise skipped.
			ToastHelper.showMessage(activity, MessageType.WARNING,
					R.string.global_no_internet);
		} else if (NetworkUtil.isUsingProxy(activity)) {
			// 使用代理上网
			ToastHelper.showMessage(activity, MessageType.WARNING,
					R.string.global_please_use_cnnet);
		} else {
			// 发起检查用户是否存在请求
			UserExistRequest registerRequest = new UserExistRequest(username,
					new VerifyCodeErrorListener(this),
					new UserNameCheckListener(this));
			// The tag lets releaseResources cancel the check if the screen closes before the reply
			// arrives; the answer goes to UserNameCheckListener and failures to
			// VerifyCodeErrorListener.
			BaseApplication.getInstance().addToRequestQueue(registerRequest, "RegisterActivity");

		}
	}

	/**
	 * 创建提示窗，获取屏幕高度并设置标题高度
	 */
	@Override
	protected void loadData() {
		// saveLoginInfo uses this DAO, so it must not be called before loadData has run.
		userDao = new UserDao(activity);
		// 验证信息提示窗
		popupWindow = new PopupWindow(View.inflate(this, R.layout.pop_alert,
				null));
		// The popup wraps its single text view, whose text showPopup replaces before each display.
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 获取屏幕高度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The physical display height in pixels, used only to size the title.
		int screenHeight = dm.heightPixels;
		titleView = findViewById(R.id.title);
		softInputHideView = findViewById(R.id.softinput_hide);

		// The title gets a third of the screen height, e.g. 1920 px gives 640 px, with integer
		// division dropping any remainder.
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, screenHeight / 3);
		titleView.setLayoutParams(params);
	}

	/**
	 *  隐藏标题
	 *
	 * @param state 布尔参数
	 */
	void setTitleHidden(boolean state) {
		// GONE rather than INVISIBLE, so the one-third-height title gives up its space when
		// hidden.
		if (state) {
			// 隐藏标题
			titleView.setVisibility(View.GONE);
		} else {
			// 显示标题
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *  绑定监听器
	 */
	@Override
	protected void bindListeners() {
		// 关闭按钮监听
		leftButton.setOnClickListener(new RegisterCloseListener(this));
		// Submit and close are handled by separate listener objects that call back into this
		// activity.
		registerButton.setOnClickListener(new RegisterSubmitListener(this));

		SoftInputHelper sfh = new SoftInputHelper(this);
		// The helper reports keyboard changes to RegisterStateListener, which receives this
		// activity.
		sfh.bindListener(new RegisterStateListener(this));

	}

	/**
	 *  填充内容
	 */
	@Override
	protected void setupContent() {
		// 用户名聚焦监听器
		userNameEditText
				.setOnFocusChangeListener(new RegisterUsernameFocusListener(
						this));

	}

	/**
	 *  跳转至首页
	 */
	final void navigateToMain() {
		// Every activity in the stack is finished first, so going back from the main tabs does not
		// return to earlier screens; this one is finished separately below.
		for (Activity a : ActivityStack.activities) {
			a.finish();
		}
		Intent intent = new Intent();
		intent.setClass(activity, MainTabActivity.class);
		startActivity(intent);
		finish();
		// Slide-in animation for the incoming screen, with 0 meaning no exit animation for this
		// one.
		overridePendingTransition(R.anim.activity_left_in, 0);
	}

	/**
	 *  用户注册
	 */
	final void registerUser() {
		// 网络可用
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// 注网络未使用代理
			if (!NetworkUtil.isUsingProxy(activity)) {
				// 显示正正在注册的提示loading框
				showLoadingDialog(getString(R.string.register_being_now));
				// 用户注册请求
				RegisterRequest registerRequest = new RegisterRequest(activity,
						username, password, realName, phone, registerErrorListener,
						registerResponseListener);
				// Queued under the same tag that releaseResources cancels; the outcome arrives at
				// registerResponseListener or registerErrorListener.
				BaseApplication.getInstance().addToRequestQueue(registerRequest, "RegisterActivity");
			} else {
				// Proxied connections get a warning and no request; no loading dialog is shown in
				// this case.
				ToastHelper.showMessage(activity, MessageType.WARNING,
						R.string.global_please_use_cnnet);
			}
		} else {
			ToastHelper.showMessage(activity, MessageType.WARNING,
					R.string.global_no_internet);
		}
	}

	/**
	 * Quietly does nothing when offline or behind a proxy; the URL joins the "courseapi" and
	 * "LOGINDISPOS_REGISTER" config values.
	 */
	final void sendSidRequest(String sid) {
		if (!NetworkUtil.isNetworkAvailable(activity))
			return;
		if (NetworkUtil.isUsingProxy(activity))
			return;

		FormPostRequest jsonRequest = new FormPostRequest(AppConfig.getInstance().getConfig()
				.getProperty("courseapi")
				+ AppConfig.getInstance().getConfig().getProperty("LOGINDISPOS_REGISTER"), null, null);

		// 生成当前日期
		String time = DateUtil.formatDate(new Date());
		// 生成的加密串
		String pkey = EncryptUtil.encrypt(sid + time
				+ AppConfig.getInstance().getConfig().getProperty("PERSONAL_KEY"));
		// The values reach the request only if getParams returns the map the request actually
		// posts.
		try {
			Map<String, String> map = jsonRequest.getParams();
			map.put("sid", sid);
			map.put("pkey", pkey);
			map.put("time", time);

		} catch (AuthFailureError e) {
			// If getParams throws, the request is still queued, just without sid, pkey and time.
			e.printStackTrace();
		}
		BaseApplication.getInstance().addToRequestQueue(jsonRequest);

	}

	/**
	 * set LoadingDialog
	 *
	 * @param message
	 */
	private void showLoadingDialog(String message) {
		// No dialog is created on a finishing activity, where its window may already be gone.
		if (activity != null && !isFinishing()) {
			loadingDialog = LoadingDialog.create(activity).setMessage(message);
			loadingDialog.show();
		}
	}

	final void dismissLoadingDialog() {
		// loadingDialog can still be null if showLoadingDialog skipped creation, hence the check.
		if (activity != null && loadingDialog != null && !isFinishing()) {
			loadingDialog.cancel();
		}
	}

	/**
	 * Unlike registerUser, this checks only for a network, not for a proxy; it reuses the stored
	 * username and password.
	 */
	final void loginUser() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			LoginRequest loginRequest = new LoginRequest(activity, username,
					password, loginErrorListener, loginResponseListener);
			BaseApplication.getInstance().addToRequestQueue(loginRequest, tag);
		} else {
			ToastHelper.showMessage(activity, MessageType.WARNING,
					R.string.global_no_internet);
		}
	}

	/**
	 * The register request reports to these two listeners, and loginUser reports to the two below.
	 */
	private Listener<ContentValues> registerResponseListener = new RegisterResponseListener2(
			this);

	private ErrorListener registerErrorListener = new RegisterErrorListener2(
			this);

	private Listener<ContentValues> loginResponseListener = new RegisterResponseListener(this);

	private ErrorListener loginErrorListener = new RegisterErrorListener(this);

	/**
	 * 请求服务器时间
	 */
	final void loadMessages() {
		// The server-time request is skipped without any message when offline; its URL is built
		// from the token followed by the "domain" config value.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			FaqRequestBuilder faqRequestBuilder = new FaqRequestBuilder();
			String timeUrl = faqRequestBuilder
					.buildGetTimeUrl(PageExtra.getToken()
							+ AppConfig.getInstance().getConfig().getProperty("domain"));

			MessageRequest timeRequest = new MessageRequest(timeUrl,
					new RegisterServerTimeListener(this),
					new RegisterServerTimeErrorListener(this));
			BaseApplication.getInstance().addToRequestQueue(timeRequest, tag);
		}
	}

	/**
	 * Saves only the username, through RegisterPage.
	 */
	final void saveAccount(String username) {
		RegisterPage am = new RegisterPage(activity);
		am.save(username);
	}

	/**
	 * 保存用户的登陆信息
	 */
	final void saveLoginInfo() {
		// Rows are keyed by the current token: an existing row gets its password updated,
		// otherwise a new row is inserted.
		boolean hasUser = userDao.hasUser(PageExtra.getToken());
		String appKey = AppConstants.appKey;
		String passwordEncrypted = "";
		// An empty password, or an encryption that throws, leaves passwordEncrypted as "", and
		// that value is stored.
		if (StringUtil.isNotEmpty(password)) {
			try {
				passwordEncrypted = CryptoUtils.encrypt(appKey, password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (hasUser) {
			userDao.updateUserPassword(PageExtra.getToken(), passwordEncrypted);
		} else if (!hasUser) {
			userDao.insertUser(PageExtra.getToken(), username,
					passwordEncrypted);
		}
		// Runs in both branches, so the last login time is refreshed even when only the password
		// changed.
		userDao.updateLastLoginTime(PageExtra.getToken(),
				DateUtil.formatDate(new Date()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen with a slide-down exit and returns true, so the default back
		// handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

			overridePendingTransition(0, R.anim.activity_down_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	void hideSoftInput(IBinder token) {
		// A null token means there is no window to hide the keyboard from, so nothing happens.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showPopup(String text, View parent) {
		// Text is set only when no popup is up; otherwise the visible text stays. Each call still
		// posts its own dismissal 2000 ms later.
		if (!popupWindow.isShowing()) {

			TextView tView = (TextView) popupWindow.getContentView();
			tView.setText(text);
			popupWindow.showAsDropDown(parent);
		}
		new Handler().postDelayed(new RegisterDismissThread(this), 2000);
	}

	/**
	 * Resolves a string resource and an anchor view id, then defers to showPopup.
	 */
	public void showPopupById(int textId, int parentId) {
		showPopup(getString(textId), findViewById(parentId));
	}

	@Override
	protected void releaseResources() {
		// Open windows are closed before leaving so they are not left attached to a finished
		// activity.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cancels pending requests under both tag strings, including the register and
		// username-check requests queued above.
		BaseApplication.getInstance().cancelPendingRequests("RegisterActivity");
		BaseApplication.getInstance().cancelPendingRequests("RegisterActivity1");
		// Only the first release stores a fresh time; the debug line reads it back from
		// preferences.
		if ("".equals(lastFreshTime)) {
			lastFreshTime = DateUtil.formatDate(new Date());
			AppPreferences.getInstance().saveLastFreshTime(
					PageExtra.getToken(), lastFreshTime);
			Logger.debug(tag, "time sp:"
					+ AppPreferences.getInstance().getLastFreshTime(
							PageExtra.getToken()));
		}
	}

}
