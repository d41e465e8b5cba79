/*
 * Runs the login screen. It pre-fills the last stored account, sends a network login through
 * Volley listeners, and can fall back to matching stored accounts, then routes into
 * MainTabActivity. loadData creates the DAOs, the tip popup and the title sizing; initView reads
 * stored users; bindListeners attaches separate listener classes that receive this activity and
 * call back into its package-private methods. The current user's identity is shared through the
 * static PageExtra token and AppPreferences. Every request this screen queues with a tag uses
 * "LoginActivity", so releaseResources can cancel them together.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Selection;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.dao.CourseUserCourseDao;
import com.obdera.chinaacc.caishui.app.dao.UserDao;
import com.obdera.chinaacc.caishui.app.entity.FileInfo;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.request.MyCourseRequest;
import com.obdera.chinaacc.caishui.course.data.PlayHistoryDao;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.chinaacc.caishui.faq.view.LoadingDialog;
import com.obdera.chinaacc.caishui.user.data.MessageRequest;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.util.SoftInputHelper;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;
import com.obdera.frame.account.RegisterPage;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.LoginRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.CryptoUtils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 用户登录activity
 */
public class LoginActivity extends BaseActivity {

    /**
     * userName and password are not assigned by any method shown here, yet doLogin,
     * verifyLocalAccount and saveAccount all read them, so they must be filled before those calls.
     */
    EditText userNameEdit;//用户名输入框
    EditText passwordEdit;//密码输入框
    String userName;//用户名
    String password;//密码
    /**
     * An empty string means "not yet recorded". releaseResources writes the time once, and later
     * releases keep the first value.
     */
    String lastLoginTime = "";//离开登录页时记录的刷新时间

    /**
     * The cast in loadData requires the application class to be ModelApplication; any other
     * application type throws ClassCastException.
     */
    private ModelApplication app;
		private UserDao userDao;
		private PlayHistoryDao playHistoryDao;//播放记录的数据库操作
		private CourseUserCourseDao courseUserCourseDao;
		private LoadingDialog loadingDialog;//进度框
    PopupWindow tipPopup;
    private Button loginButton;
    private Button registerButton;
    private Button leftButton;
    private View titleView;
    private View softInputHideView;
    private View backView;

    /**
     * 设置布局
     */
    @Override
    protected void initArguments() {
        setContentView(R.layout.login_layout);
    }

    /**
     * 创建登录页面
     *
     * @param savedInstanceState 未使用
     * @see {@link BaseActivity#onCreate(Bundle)}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * 服务器返回的响应
     */
    private Response.Listener<ContentValues> responseListener = new LoginResponseListener(this);
    
    /**
     * 异常的响应
     */
    private Response.ErrorListener errorListener = new LoginErrorListener(this);
    
    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // activity is inherited, not declared here. It is set before the DAOs are built because
        // they take it as their context, and the dialog helpers null-check it.
        activity = this;
        app = (ModelApplication) getApplicationContext();
        userDao = new UserDao(activity);
        playHistoryDao = new PlayHistoryDao(activity);
        courseUserCourseDao = new CourseUserCourseDao(activity);
        // showTipPopup casts the popup's content view to TextView, so the root of pop_alert must
        // be a TextView.
        tipPopup = new PopupWindow(View.inflate(this, R.layout.pop_alert, null));
        tipPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        tipPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The title block is made one third of the screen height; on a 1920-pixel-high display it
        // gets 640 pixels.
        int winHeight =  dm.heightPixels; 
        titleView = findViewById(R.id.title);
        softInputHideView = findViewById(R.id.softinput_hide);
        backView = findViewById(R.id.back);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, winHeight / 3);
        titleView.setLayoutParams(params);
    }

    /**
     * Always leaves exactly one of the two views visible: the title, or the view shown in its
     * place when the title is hidden.
     */
    void setTitleVisible(boolean isVisible) {
        if (!isVisible) {
            titleView.setVisibility(View.GONE);
            softInputHideView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            softInputHideView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        userNameEdit = (EditText) findViewById(R.id.userNameEditText);
        passwordEdit = (EditText) findViewById(R.id.pswEditText);
        loginButton = (Button) findViewById(R.id.login_btn_submit);
        leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        registerButton = (Button) findViewById(R.id.register_btn);
        registerButton.setVisibility(View.VISIBLE);
        registerButton.setText("注册");
        // FileInfo is reused as a stored-user record. getFileName fills the user name box and
        // getUrl fills the password box. If no last user is found, both boxes stay empty.
        String userId = userDao.getLastLoginUserId();
        FileInfo userInfo = userDao.findUser(userId);
        if (userInfo != null) {
            userNameEdit.setText(userInfo.getFileName());
            passwordEdit.setText(userInfo.getUrl());
        }
    }

    /**
     * 注册监听器
     */
    @Override
    protected void bindListeners() {
       	leftButton.setOnClickListener(new LoginCancelClickListener(this));
       	backView.setOnClickListener(new LoginBackClickListener(this));
       	registerButton.setOnClickListener(new LoginRegisterClickListener(this));
        loginButton.setOnClickListener(new LoginSubmitClickListener(this));
        SoftInputHelper helper = new SoftInputHelper(this);
        // SoftInputHelper reports keyboard state changes for this activity to LoginStateListener.
        helper.bindListener(new LoginStateListener(this));
    }

    /**
     * 设置activity内容,填充数据
     */
    @Override
    protected void setupContent() {
        // Runs after initView may have pre-filled the user name, so the cursor lands after any
        // restored text.
        moveCursorToEnd();
    }

    /**
     * 释放资源
     */
    @Override
    protected void releaseResources() {
        if (tipPopup != null && tipPopup.isShowing())
            tipPopup.dismiss();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        // This cancels the login and server-time requests, which were queued with this tag. The
        // purchased-course request from verifyBuyedVersion has no tag and is not cancelled.
        BaseApplication.getInstance().cancelPendingRequests("LoginActivity");
        // The refresh time is stored under the current PageExtra token, so it is recorded for
        // whichever user is signed in when the screen is released.
        if ("".equals(lastLoginTime)) {
            lastLoginTime = DateUtil.format(new Date());
            AppPreferences.getInstance().saveLastFreshTime(
                    PageExtra.getToken(), lastLoginTime);
            Logger.info("LoginActivity", "time sp:"
                    + AppPreferences.getInstance().getLastFreshTime(
                    PageExtra.getToken()));
        }
    }

		/**
		 * 跳转到主页面，并显示闪屏页面
		 */
		final void goToMainTabWithSplash() {
				// 首次登录
				app.getActivityPool()
								.remove(LoginActivity.class);
				// The "fromSplash" extra tells MainTabActivity to show the splash; goToMainTab
				// sends the same intent without it.
				Intent intent = new Intent();
				intent.putExtra("fromSplash", true);
				intent.setClass(LoginActivity.this, MainTabActivity.class);
				// The result code is set before finish so the calling activity receives it. Both
				// routes into the main screen use the same code.
				setResult(131075);
				startActivity(intent);
				LoginActivity.this.finish();
		}
		
		/**
		 * 跳转到主页面,不显示闪屏页面
		 */
		final void goToMainTab() {
				app.getActivityPool()
								.remove(LoginActivity.class);
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MainTabActivity.class);
				setResult(131075);
				startActivity(intent);
				LoginActivity.this.finish();
		}
		
		/**
		 * 根据用户信息，向服务器发送登录请求
		 */
		final void doLogin() {
				// The loading dialog opens before the request is queued. Success and failure come
				// back through responseListener and errorListener.
				showLoadingDialog(getString(R.string.login_being_now));
				LoginRequest request = new LoginRequest(activity, userName,
								password, errorListener, responseListener);
				BaseApplication.getInstance()
								.addToRequestQueue(request, "LoginActivity");
		}

		/**
		 * 获取当前科目信息
		 */
		final ContentValues buildCourseValues() {
				ContentValues courseInfo = null;
				// Looks up the most recently played subject for the current token. With no history
				// it returns null, and callers then take the plain main-screen route.
				CourseResource latestCourse = playHistoryDao.findLatestSubject(PageExtra
								.getToken());
				if (latestCourse != null) {
						courseInfo = new ContentValues();
						courseInfo.put("subjectid",
										latestCourse.getResourceName());
						courseInfo.put("courseid",
										latestCourse.getResourceName());
						courseInfo.put("boardid",
										latestCourse.getLocalPath());
						courseInfo.put("subjectname",
										latestCourse.getResourceUrl());
				}
				return courseInfo;
		}

		/**
		 * Returns true when the DAO has an empty end date for this course and user, as judged by
		 * DateUtil.isEmpty. A non-empty date returns false.
		 */
		boolean isSubjectChanged(String courseId, String userId) {
				return DateUtil.isEmpty(courseUserCourseDao.getEndDate(
								courseId, userId));
		}
		
    /**
     * 获取服务器时间
     */
    final void requestCourseInfo() {
        // Nothing is sent when no network is available. The URL is built from the token
        // concatenated with the "domain" property, and the reply goes to LoginServerTimeListener
        // or its error listener.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String getTimeUrl = new FaqRequestBuilder().buildGetTimeUrl(PageExtra.getToken()
                    + AppConfig.getInstance().getProperties().getProperty("domain"));
            MessageRequest request = new MessageRequest(getTimeUrl,
                    new LoginServerTimeListener(this),
                    new LoginServerTimeErrorListener(this));
            BaseApplication.getInstance().addToRequestQueue(request, "LoginActivity");
        }
    }

    /**
     * Fetches the courses the user bought; MyCourseRequest records them for the uid of the reply.
     */
    void verifyBuyedVersion(String uid) {
        String url = new RequestApi(activity).buildRequest(RequestApi.RequestType2.Subject);
        // Both listeners are null and no tag is given, so this request is not tied to the screen's
        // lifetime.
        BaseApplication.getInstance().addToRequestQueue(new MyCourseRequest(url, null, null));
    }

    private void saveUser(String result) {
    	RegisterPage myInfo = new RegisterPage(activity);
      myInfo.save(result);
    }

    /**
     * 登录后和数据库查询比较
     */
    final void verifyLocalAccount() {
        // Scans every stored user and takes the first one whose name and stored password equal the
        // current userName and password exactly. A null list or no match both end in
        // showLoginError.
        boolean isFind = false;
        FileInfo userInfo = null;
        List<FileInfo> userList = userDao.findAllUsers();
        if (userList != null) {
            for (FileInfo fileInfo : userList) {
                if (fileInfo.getFileName().equals(userName)
                        && fileInfo.getUrl().equals(password)) {
                    isFind = true;
                    userInfo = fileInfo;
                    break;
                }
            }
            if (isFind) {
                showAlert(R.drawable.course_label02zc, R.string.login_success);
                // The stored checksum becomes the session token and the uid, and the user is
                // marked as paid, before any routing happens.
                PageExtra.setToken(userInfo.getChecksum());
                PageExtra.saveUserName(userName);
                PageExtra.setPaid(true);
                //设置uid
                AppPreferences.getInstance().setUid(userInfo.getChecksum());
                ContentValues latestValues = buildCourseValues();
                if (latestValues != null) {
                    String courseId = latestValues
                            .getAsString("subjectid");
                    String orderId = latestValues
                            .getAsString("boardid");
                    String className = latestValues
                            .getAsString("subjectname");
                    // If the last subject still has an end date, the course, order and class ids
                    // are restored and the splash route is taken. Otherwise the user goes straight
                    // to the main tabs without restoring them.
                    if (!isSubjectChanged(courseId, PageExtra.getToken())) {
                        PageExtra.setCourseId(courseId);
                        PageExtra.setOrderId(orderId);
                        PageExtra.setClassId(className);
                        goToMainTabWithSplash();
                    } else {
                        goToMainTab();
                    }
                } else {
                    goToMainTab();
                }
            } else {
                showLoginError();
            }
        } else {
            showLoginError();
        }
    }
		
		/**
		 * 登录界面输入用户名或者密码错误时提示文本
		 */
    private void showLoginError() {
        // With a network connection the failure is taken to be bad credentials and a tip is
        // anchored under the user name line. Offline, a no-internet toast is shown instead.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            showTipPopup(R.string.login_error, R.id.user_name_line);
        } else {
            new ImageMessageToast(this)
                    .setIconRes(R.drawable.course_labelzy)
                    .setTextRes(R.string.global_no_internet).show2();
        }
    }
		
		/**
		 * 保存用户的登录信息，存入数据库
		 */
    final void saveAccount() {
        // Existing users are found by the current token, so PageExtra must already hold the
        // logged-in user's token before this call.
        boolean isExistUser = userDao.hasUser(PageExtra
                .getToken());
        String key = AppConstants.appKey;
        String encryptedPsw = "";
        // The password is encrypted with AppConstants.appKey, which ModelApplication fills at
        // startup. An empty password, or any encryption exception, stores an empty string.
        if (StringUtil.isNotEmpty(password)) {
            try {
                encryptedPsw = CryptoUtils.encrypt(key, password);
            } catch (Exception e) {
                e.printStackTrace();
                encryptedPsw = "";
            }
        }
        if (isExistUser)
            userDao.updateUserPassword(PageExtra.getToken(),
                    encryptedPsw);
        else {
            userDao.insertUser(PageExtra.getToken(), userName, encryptedPsw);
        }
        // The last-login time is updated for both new and existing users; initView uses it to
        // choose which account to pre-fill.
        userDao.updateLastLoginTime(PageExtra.getToken(),
                DateUtil.format(new Date()));
    }

    /**
     * 显示进度框
     */
   private void showLoadingDialog(String loadingText) {
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        // Each call creates a new dialog and replaces the field.
        if (activity != null && !isFinishing()) {
            loadingDialog = LoadingDialog.create(activity);
            loadingDialog.setMessage(loadingText);
            loadingDialog.show();
        }
    }

   final void dismissLoadingDialog() {
        //隐藏进度框
        if (activity != null) {
            // Setting the field to null after cancel keeps releaseResources from dismissing the
            // same dialog again.
            if (loadingDialog != null && !isFinishing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }
    }
    
    /**
     * 返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with a slide-down exit animation and consumes the event; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        this.overridePendingTransition(0, R.anim.activity_down_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 收软键盘
     */
    void hideSoftInput(IBinder windowToken) {
        // A null token is a no-op. HIDE_NOT_ALWAYS leaves a keyboard that the user opened
        // explicitly.
        if (windowToken != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 提示窗口
     *
     * @param tip    提示信息
     * @param anchor 显示的位置
     */
    public void showTipPopup(String tip, View anchor) {
        // When a tip is already showing, its text is not replaced.
        if (!tipPopup.isShowing()) {
            ((TextView) tipPopup.getContentView()).setText(tip);
            tipPopup.showAsDropDown(anchor);
        }
        // A dismissal is scheduled two seconds later on every call, even when the popup was
        // already showing, so repeated calls queue several dismissals.
        Handler h = new Handler();
        h.postDelayed(new LoginDismissThread(this), 2 * 1000);
    }

    /**
     * 提示窗口
     *
     * @param tipId    提示信息的资源id
     * @param anchorId 显示的位置的id
     */
    public void showTipPopup(int tipId, int anchorId) {
        // Resolves the string and anchor ids against this activity's layout, so anchorId must
        // belong to the login layout.
        showTipPopup(getString(tipId), findViewById(anchorId));
    }

    /****
     * 提示信息
     *
     * @param rowImageId rowImageId 图片
     * @param stringId   字的id
     */
    public void showAlert(int rowImageId, int stringId) {
    	// show2 is used for every alert on this screen, including the success and no-internet
    	// toasts.
    	new ImageMessageToast(this).setIconRes(rowImageId).setTextRes(stringId).show2();
    }

    /**
     * 输入框光标移至文字末尾
     */
    private void moveCursorToEnd() {
        // EditText text is normally Spannable. For "abc" the selection becomes 3, which puts the
        // cursor after the last character.
        CharSequence text = userNameEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

}
