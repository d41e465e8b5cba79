/*
 * Runs the settings screen: initView looks up every row and then calls refreshSettings, which
 * copies stored preferences and download settings into the switches and labels. bindListeners
 * gives each row its own listener object that holds this activity and calls back into it. onResume
 * refreshes the screen again and registers a broadcast receiver that onPause unregisters; the
 * receiver shows progress for the speed-up plugin and, once it is installed, starts Vitamio
 * initialisation. Import and download paths are filled in from onCreate and again after an
 * activity result of 1.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.task.VitamioInitThread;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.DownloadPathHelper;
import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;
import com.obdera.frame.upgrade.UpgradeManager;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.util.StringUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;

public class SettingActivity extends BaseActivity {
	PopupWindow popupWindow;
	String[] dialogItems;

	/**
	 * Set in loadData by casting the application context, which fails with a ClassCastException if
	 * the application is another type.
	 */
	ModelApplication modelApplication;

	private View questionView;

	private View flowView;

	private View feedbackView;

	private View aboutView;

	private View modifyImportView;
	private TextView importPathTextView;

	private CheckBox disturbCheckBox;

	private View clearCacheView;

	private View updateView;

	private TextView appVersionTextView;

	private View shareAppView;

	private Button leftButton;

	private TextView titleTextView;

	/**
	 * Created in loadData; checkForUpgrade needs it to exist first.
	 */
	private UpgradeManager upgradeManager;

	private CheckBox playVideoCheckBox;

	private CheckBox downloadVideoCheckBox;

	TextView usernameTextView;

	Button userButton;
	Button loginButton;
	Button registerButton;

	View logView;

	private CheckBox playCheckBox;
	/**
	 * 使用系统播放器的开关
	 */
	private CheckBox useSystemPlayerCheckBox;
	/**
	 * 播放器选择部分的整体布局
	 */
	private View playerSelectLayout;
	/**
	 * 播放方式 视频 音频 选择
	 */
	private View playDefaultView;
	/**
	 * 色彩度 默认 高清的选择
	 */
	private View chrominanceView;
	/**
	 * 下载方式 视频 音频 选择
	 */
	private View downloadDefaultView;

	/**
	 * 下载路径选择
	 */
	private View downloadPathDefaultView;

	TextView defaultDownloadPathTextView;

	TextView defaultDownloadSizeTextView;
	/**
	 * 开关是否下载
	 */
	private CheckBox downloadCheckBox;
	/**
	 * 显示色彩度 默认 高清
	 */
	TextView chrominanceTextView;
	TextView playSettingTextView;
	TextView downloadSettingTextView;
	/**
	 * 加速播放模块
	 */
	private View speedupView;
	/**
	 * 加速模块状态显示 下载进度
	 */
	TextView speedupStatusTextView;

	/**
	 * A new receiver is created on each onResume and unregistered in onPause.
	 */
	private AddonDownloadReceiver addonReceiver;
	/**
	 * 可选的存储卡路径, looked up on the first path choice
	 */
	String[] storagePaths;
	/**
	 * The speed-up add-on is being downloaded
	 */
	boolean speedPluginDownloading = false;
	boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The path labels are filled after super.onCreate, and they need importPathTextView and
		// the download text views to have been looked up by then.
		super.onCreate(savedInstanceState);
		initImportPath();
		initDownloadPath();
	}

	/**
	 * 注册内部类动态广播接收器 
	 *用来监听文件下载的进度
	 */
	private void registerAddonReceiver() {
		addonReceiver = new AddonDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with exactly this action string reach the receiver.
		filter.addAction("com.obdera.libarm.downlaod");
		registerReceiver(addonReceiver, filter);
	}

	@Override
	protected void initArguments() {
		// The lookups in initView depend on this layout being set.
		setContentView(R.layout.setting_main_layout);
	}

	/**
	 * 刷新设置的状态
	 */
	final void refreshSettings() {
		// 免打扰模式的开关
		if (AppPreferences.getInstance().isReadDisturbCheck()) {
			// Each switch is set explicitly both ways, so a repeated refresh overwrites whatever
			// state was shown before.
			disturbCheckBox.setChecked(true);
		} else {
			disturbCheckBox.setChecked(false);
		}
		// 自动播放的开关
		if (AppPreferences.getInstance().isPlayCheck()) {
			playCheckBox.setChecked(true);
		} else {
			playCheckBox.setChecked(false);
		}
		// 使用系统播放器的开关
		if (AppPreferences.getInstance().isUseSysMediaPlayer()) {
			useSystemPlayerCheckBox.setChecked(true);
		} else {
			useSystemPlayerCheckBox.setChecked(false);
		}
		// 下载的开关
		if (DownloadSettings.getInstance().isDownloadCheck()) {
			downloadCheckBox.setChecked(true);
		} else {
			downloadCheckBox.setChecked(false);
		}

		// 设置播放方式的默认值
		if (AppPreferences.getInstance().getMediaCheck() == 0) {
			// A media check of 0 shows the video label; any other value shows audio.
			playSettingTextView.setText(R.string.setting_play_video);
		} else {
			playSettingTextView.setText(R.string.setting_play_audio);
		}
		// 设置色彩度的默认值
		if (AppPreferences.getInstance().getChrominance() >= 0) {
			if (1 == AppPreferences.getInstance().getChrominance()) {
				chrominanceTextView.setText("32位");
			} else {
				chrominanceTextView.setText("16位");
			}
		} else {
			chrominanceTextView.setText("");
		}
		// 设置下载方式的默认值
		if (AppPreferences.getInstance().getDownloadMediaCheck() == 0) {
			downloadSettingTextView.setText(R.string.setting_play_video);
		} else {
			downloadSettingTextView.setText(R.string.setting_play_audio);
		}

		// Logged-in users see the greeting and the logout button; others see login and register.
		// This branch never makes usernameTextView visible again, and onResume repeats the check
		// and does so.
		if (PageExtra.isPaid()) {
			usernameTextView.setText("您好：" + PageExtra.getUserName());
			userButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
		} else {
			usernameTextView.setVisibility(View.GONE);
			userButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
		}
		// The type is stored as a string: exactly "1" checks the box, and anything else, including
		// null, unchecks it.
		if ("1".equals(AppPreferences.getInstance().getDownloadVideoType())) {
			downloadVideoCheckBox.setChecked(true);
		} else {
			downloadVideoCheckBox.setChecked(false);
		}
		if ("1".equals(AppPreferences.getInstance().getPlayVideoType())) {
			playVideoCheckBox.setChecked(true);
		} else {
			playVideoCheckBox.setChecked(false);
		}
		// The version label is the app version with a "V" prefix, e.g. "V3.2".
		appVersionTextView.setText("V" + DeviceInfo.getAppVersion(activity));
		// When the config reads "false", the player choice, colour depth and speed-up rows are
		// hidden along with their divider lines.
		if (AppConfig.getInstance().getConfig().getProperty("hasVitamio")
				.equals("false")) {
			playerSelectLayout.setVisibility(View.GONE);
			chrominanceView.setVisibility(View.GONE);
			speedupView.setVisibility(View.GONE);
			findViewById(R.id.speedup_rl_line).setVisibility(View.GONE);
			findViewById(R.id.rl_chrominance_line).setVisibility(View.GONE);
			findViewById(R.id.player_select_line).setVisibility(View.GONE);
		}
		// The status shows whether the Vitamio player library is already present; the receiver
		// later overwrites it during a download.
		if (Vitamio.hasLibPlayer(activity)) {
			speedupStatusTextView.setText(R.string.setting_speed_plugin_install);
		} else {
			speedupStatusTextView
					.setText(R.string.setting_speed_plugin_uninstall);
		}
	}

	@Override
	protected void bindListeners() {
		// 加速显示
		speedupView.setOnClickListener(new SpeedPluginClickListener(this));
		// 检查更新
		updateView.setOnClickListener(new NetworkCheckClickListener(this));
		// 免打扰模式设置
		disturbCheckBox.setOnCheckedChangeListener(new AutoPlaySwitchListener(
				this));
		// 问题反馈
		questionView.setOnClickListener(new FaqClickListener(this));
		// 流量消耗等情况
		flowView.setOnClickListener(new UsageGuideClickListener(this));
		// 意见反馈
		feedbackView.setOnClickListener(new FeedbackOpenClickListener(this));
		// 关于界面打开
		aboutView.setOnClickListener(new AboutClickListener(this));
		// 打开调试模式
		aboutView.setOnLongClickListener(new DebugModeLongClickListener(this));
		// 邮件发送日志
		logView.setOnClickListener(new LogSendClickListener(this));
		// 注册界面打开
		registerButton.setOnClickListener(new OpenRegisterListener(this));
		// 登陆界面打开
		loginButton.setOnClickListener(new OpenLoginListener(this));
		// 注销按钮
		userButton.setOnClickListener(new LogoutClickListener(this));
		// 自动播放的开关
		playCheckBox.setOnCheckedChangeListener(new PlaybackToggleListener(
				this));
		// 使用系统播放器的开关
		useSystemPlayerCheckBox
				.setOnCheckedChangeListener(new OptionToggleListener(this));

		// 点击播放方式的对话框
		playDefaultView.setOnClickListener(new PlaybackModeDialogListener(this));
		// 色彩度的对话框选择
		chrominanceView
				.setOnClickListener(new ColorDepthDialogListener(this));
		// 开关异步下载的开关
		downloadCheckBox
				.setOnCheckedChangeListener(new DownloadSwitchListener(this));

		// 下载路径选择
		downloadPathDefaultView
				.setOnClickListener(new StoragePathDialogListener(this));

		// 下载方式选择
		downloadDefaultView
				.setOnClickListener(new DownloadModeClickListener(this));
		// 导入路径选择
		modifyImportView.setOnClickListener(new PathSelectClickListener(this));
		// 播放视频是否为高清视频的设置
		playVideoCheckBox
				.setOnCheckedChangeListener(new HdSwitchListener(this));
		// 下载视频是否为高清视频的开关
		downloadVideoCheckBox
				.setOnCheckedChangeListener(new FlagSwitchListener(this));

		// Clear cache, close and share round out the bindings; leftButton may be hidden, but it
		// still gets its listener.
		clearCacheView.setOnClickListener(new ClearCacheClickListener(this));
		leftButton.setOnClickListener(new FinishClickListener(this));
		shareAppView.setOnClickListener(new ShareClickListener(this));
	}

	@Override
	protected void initView() {

		questionView = findViewById(R.id.questionButton);
		flowView = findViewById(R.id.flowButton);
		feedbackView = findViewById(R.id.feedbackButton);
		aboutView = findViewById(R.id.aboutButton);
		logView = findViewById(R.id.logButton);
		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		titleTextView.setText("设置");
		leftButton = (Button) findViewById(R.id.leftButton);
		Button rightButton = (Button) findViewById(R.id.rightButton);
		// The back button appears whenever the intent carries a "from" extra.
		if ((getIntent().getStringExtra("from") != null)
				&& (!"".equals("HomeActivity"))) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText("返回");
		} else {
			leftButton.setVisibility(View.GONE);
		}
		// INVISIBLE rather than GONE keeps its space in the title bar.
		rightButton.setVisibility(View.INVISIBLE);
		playCheckBox = (CheckBox) findViewById(R.id.play_check);
		useSystemPlayerCheckBox = (CheckBox) findViewById(R.id.use_system_player);
		playerSelectLayout = findViewById(R.id.player_select_layout);
		playDefaultView = findViewById(R.id.play_default);

		chrominanceView = findViewById(R.id.rl_chrominance);
		defaultDownloadPathTextView = (TextView) findViewById(R.id.defaultDownloadPathTextView);
		defaultDownloadSizeTextView = (TextView) findViewById(R.id.defaultDownloadSizeTextView);
		downloadCheckBox = (CheckBox) findViewById(R.id.download_check);

		downloadDefaultView = findViewById(R.id.download_default);

		downloadPathDefaultView = findViewById(R.id.download_path_default);

		modifyImportView = findViewById(R.id.modify_import);
		importPathTextView = (TextView) findViewById(R.id.import_path);
		downloadSettingTextView = (TextView) findViewById(R.id.download_setting);
		playSettingTextView = (TextView) findViewById(R.id.play_setting);
		chrominanceTextView = (TextView) findViewById(R.id.tv_chrominance);
		usernameTextView = (TextView) findViewById(R.id.username);
		userButton = (Button) findViewById(R.id.userbutton);
		loginButton = (Button) findViewById(R.id.loginbutton);
		registerButton = (Button) findViewById(R.id.registerbutton);
		downloadVideoCheckBox = (CheckBox) findViewById(R.id.download_video_isType);
		playVideoCheckBox = (CheckBox) findViewById(R.id.play_video_isType);
		disturbCheckBox = (CheckBox) findViewById(R.id.disturbType);
		clearCacheView = findViewById(R.id.clear_cache);
		updateView = findViewById(R.id.update);
		appVersionTextView = (TextView) findViewById(R.id.app_version);
		speedupView = findViewById(R.id.speedup_rl);
		speedupStatusTextView = (TextView) findViewById(R.id.speedup_status_tv);

		shareAppView = findViewById(R.id.share_app_btn);

		// Called last because it touches nearly every view found above.
		refreshSettings();

	}

	@Override
	protected void loadData() {
		modelApplication = (ModelApplication) this.getApplicationContext();
		// Only checkForUpgrade uses this manager, and it runs only after a click.
		upgradeManager = new UpgradeManager(activity, false);
		AppRecommendView appRecommendView = new AppRecommendView(activity);
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.app_recommend1);
		// The recommendation view is attached before its data is requested, so it can fill in
		// place.
		rlayout.addView(appRecommendView.getView());
		appRecommendView.loadRecommendations();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; each pause removes the receiver registered by
		// the matching resume.
		unregisterReceiver(addonReceiver);
	}

	private void initImportPath() {

		// The default import path is the external storage root, a separator and the "zippath"
		// config value; with no SD card the default is "". A stored preference overrides it.
		String temp = "";
		if (SDCardUtil.isAvailable()) {
			temp = Environment.getExternalStorageDirectory().getPath()
					+ File.separator
					+ config.getProperty("zippath");
		}
		String path = AppPreferences.getInstance().getImportPath(temp);
		File file = new File(path);
		// A missing directory is created before its path is shown; the mkdirs result is not
		// checked.
		if (!file.exists()) {
			file.mkdirs();
		}
		importPathTextView.setText(path);
	}

	private void initDownloadPath() {

		String path = DownloadPathHelper.getDownloadPath(activity);
		// The labels change only when the path is non-empty and exists on disk; free space is
		// shown in MB with an "M" suffix, e.g. 2048 becomes "2048M".
		if (StringUtil.isNotEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				defaultDownloadPathTextView.setText(path);
				defaultDownloadSizeTextView
						.setText(String.valueOf(SDCardUtil.getFreeSpaceMB(path))
								+ "M");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode: any launched screen that returns 1 makes
		// the import path label reload.
		switch (resultCode) {
		case 1:
			initImportPath();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// refreshSettings already sets the login row and download label; the lines below set them
		// again and also make the greeting visible.
		refreshSettings();
		if (PageExtra.isPaid()) {
			usernameTextView.setText("您好：" + PageExtra.getUserName());
			usernameTextView.setVisibility(View.VISIBLE);
			userButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
		} else {
			usernameTextView.setVisibility(View.GONE);
			userButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
		}
		if (AppPreferences.getInstance().getDownloadMediaCheck() == 0) {
			downloadSettingTextView.setText(R.string.setting_play_video);
		} else {
			downloadSettingTextView.setText(R.string.setting_play_audio);
		}
		// The receiver is registered on every resume so that plugin progress shows while this
		// screen is in front.
		registerAddonReceiver();
	}

	final void checkForUpgrade() {
		// No upgrade check is made when the device id is empty.
		if (StringUtil.isNotEmpty(DeviceInfo.getDeviceId(activity))) {
			upgradeManager.checkUpgrade();
		}
	}

	@Override
	protected void setupContent() {

	}

	@Override
	protected void releaseResources() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so this activity's default back handling is
		// skipped and the key is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 启动vitamio初始化
	 */
	private void startVitamioInit() {
		// Initialisation starts only if the player library is missing, the ARM library is present,
		// the config says "true" and the CPU is supported. It then turns off the system-player
		// switch and its preference.
		if (!Vitamio.hasLibPlayer(activity) && Vitamio.hasLibARM(activity)) {
			if (AppConfig.getInstance().getConfig().getProperty("hasVitamio")
					.equals("true")) {// 是否有维塔米欧播放器
				if (CPUUtils.isVitamioSupport()) {
					VitamioInitThread thread = new VitamioInitThread(activity);
					thread.start();
					useSystemPlayerCheckBox.setChecked(false);
					AppPreferences.getInstance().setUseSysMediaPlayer(false);
				}
			}
		}
	}

	public class AddonDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The command code comes from the "cmd" extra: 5 shows progress, 6 shows installing, 8
			// shows installed and -1 shows failure. An intent without "cmd" also falls to -1, and
			// other codes are ignored.
			switch (intent.getIntExtra("cmd", -1)) {
			case 5:
				String percent = intent.getStringExtra("percent");
				// The flag stays true from the first progress message until an install (8) or a
				// failure (-1) clears it.
				speedPluginDownloading = true;
				// The percent string is shown as sent plus "%", e.g. "42" becomes "42%".
				speedupStatusTextView.setText(percent + "%");
				break;
			case 6:
				speedupStatusTextView.setText("正在安装");
				break;
			case 8:
				speedupStatusTextView.setText("已安装");
				speedPluginDownloading = false;
				// The system player is turned off before initialisation starts, in both the switch
				// and the stored preference.
				useSystemPlayerCheckBox.setChecked(false);
				AppPreferences.getInstance().setUseSysMediaPlayer(false);
				startVitamioInit();
				break;
			case -1:
				speedupStatusTextView.setText("下载失败");
				speedPluginDownloading = false;
			}
		}

	}
}
