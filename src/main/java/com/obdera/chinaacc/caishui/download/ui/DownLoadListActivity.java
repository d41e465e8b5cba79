/*
 * Shows the video list of one courseware and lets the user download, pause, resume, play, select
 * and batch-delete its videos. loadData reads the intent extras and builds the DAOs and a
 * DownloadManager, after which the download-open state is read and, if it is not open, requested
 * from the server. Each onResume builds a new manager, loads the list from the local database or
 * the course-detail request, and registers a broadcast receiver that onPause unregisters. dataList
 * mixes CourseVideo rows with String entries, and positions in it are the DownloadIndex keys
 * shared by item clicks, the manager's downloading list and the broadcasts. In edit mode the
 * watched flag on each CourseVideo serves as the selection mark, and selectedCount is kept beside
 * it for the delete button.
 */
package com.obdera.chinaacc.caishui.download.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.util.PurchaseDialog;
import com.obdera.chinaacc.caishui.course.data.CourseVideoDao;
import com.obdera.chinaacc.caishui.course.data.DownloadDao;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.chinaacc.caishui.course.sync.CourseDetailRequest;
import com.obdera.chinaacc.caishui.download.activate.ActivateRequest;
import com.obdera.chinaacc.caishui.download.adapter.VideoListAdapter;
import com.obdera.chinaacc.caishui.player.PlayController;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.DownloadManager;
import com.obdera.frame.cwarepackage.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * Implements the click, list-item and checkbox listener interfaces itself, so onClick, onItemClick
 * and onCheckedChanged each switch on the view id to tell sources apart; the popup's buttons are
 * routed to the same onClick.
 */
public class DownLoadListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * 是否处于编辑模式,true是,false否 默认是下载模式
	 */
	private boolean editMode = false;
	/**
	 * 是否显示下载控制栏
	 */
	private boolean showMode = false;
	/**
	 * Filled from intent extras in loadData; cwareId also filters incoming broadcasts and keys the
	 * DAO lookups, while cwId keys the activation, course-detail and cache lookups.
	 */
	String cwareId, cwId, title, cwareUrl;
	private ListView listView;
	private CheckBox checkDownloaded, checkHadSeed;
	private Button deleteButton;
	private Button selectAllButton, downloadAllButton, editButton;
	private Button controlButton, leftButton, rightButton;
	private TextView titleText, downloadTypeText;
	private LoadingLayout loadingLayout;
	private View deleteLayout, downloadLayout, checkLayout;
	/**
	 * Download-open value from DownloadDao; when PageExtra.isVisible() is true only the value 1
	 * lets a tap download, and onItemClick re-reads it from the DAO on every such tap.
	 */
	private int downloadState;
	private CourseVideoDao cwareDao;
	DownloadDao courseDao;
	String courseId;
	/**
	 * Created once on the first registerDownloadReceiver call and reused; registered in onResume
	 * and unregistered in onPause, so updates arrive only while the screen is in front.
	 */
	private DownloadReceiver downloadReceiver;
	private IntentFilter intentFilter;
	/**
	 * Count of rows marked as selected; onItemClick moves it by one per tap, the bulk selectors
	 * reset it to 0 and recount, and batchDelete does nothing while it is 0.
	 */
	int selectedCount;
	/** 视频列表 **/
	ArrayList dataList;
	/** loading状态 **/
	private boolean loading = false;
	/** 下载控制 **/
	private PopupWindow popupWindow;
	/** 删除状态 **/
	boolean deleting = false;
	/** 批量下载状态 **/
	boolean batchDownloading = false;
	/** 列表适配器 **/
	private VideoListAdapter adapter;
	/** 课件下载功能的Manager **/
	DownloadManager downloadManager;
	/** 是否从播放界面进入 **/
	private boolean fromPlayer;
	/** 是否刷新下载进度 **/
	boolean updateEnabled = true;

	@Override
	protected void initArguments() {
		setContentView(R.layout.download_video_list_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestDownloadUrl reads courseDao and courseId, which are assigned only in loadData, so
		// loadData must already have run when this call is reached.
		super.onCreate(savedInstanceState);
		requestDownloadUrl();// 请求是否开通下载
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the manager built in loadData on every resume; loadData2 and the receiver then
		// use this instance, so it has to be assigned before them.
		downloadManager = new DownloadManager(activity, PageExtra.getToken(),
				cwId, cwareId, cwareUrl, PageExtra.getSid(), courseDao);
		loadData2();
		registerDownloadReceiver();
	}

	/** 获取下载状态 **/
	private void requestDownloadUrl() {
		// The stored value is read first; the server is asked only when PageExtra.isVisible() is
		// true and that value is not 1.
		downloadState = courseDao.getDownloadOpen(courseId, PageExtra.getToken());
		if (PageExtra.isVisible() && downloadState != 1) {
			Properties props = AppConfig.getInstance().getProperties();
			String userId = PageExtra.getToken();
			String time = DateUtil.formatDate(new Date());
			String cwId2 = courseId;
			String cntLevel = "1";
			// pkey is EncryptUtil.encrypt over userId, the fixed level "1", the formatted time,
			// the course id and PERSONAL_KEY, appended in that order; the same time string is also
			// sent as the time parameter, so both come from one Date.
			StringBuffer keyBuffer = new StringBuffer();
			keyBuffer.append(userId);
			keyBuffer.append(cntLevel);
			keyBuffer.append(time);
			keyBuffer.append(cwId2);
			keyBuffer.append(props.getProperty("PERSONAL_KEY"));
			String pkey = EncryptUtil.encrypt(keyBuffer.toString());
			Map<String, String> params = new HashMap<String, String>();
			params.put("time", time);
			params.put("userID", userId);
			params.put("courseID", cwId2);
			params.put("pkey", pkey);
			params.put("platformSource", "1");
			// A fresh random long makes every request URL different.
			params.put("random", String.valueOf(new Random().nextLong()));
			String downloadUrl = StringUtil.buildUrl(props.getProperty("courseapi")
					+ props.getProperty("COURSE_DOWNLOAD_URL"), params);
			// Method 0 is Volley's GET; the tag lets releaseResources cancel the request.
			StringRequest request2 = new StringRequest(0, downloadUrl,
					new DownloadStateListener(this), new DownloadStateErrorListener(this));
			Logger.info(tag, "downloaded_url = " + downloadUrl);
			BaseApplication.getInstance().addToRequestQueue(request2, tag);
		}
	}

	/** 激活下载 **/
	private void requestCourseInfo() {
		// Activation is requested only when a network is present and no activation string is
		// stored for cwId, so once a value is stored the request is skipped.
		if (NetworkUtil.isNetworkAvailable(activity)
				&& StringUtil.isEmpty(AppPreferences.getInstance().getActivation(cwId))) {
			ActivateRequest request = new ActivateRequest(cwId,
					new ActivateListener(this), new ActivateErrorListener(this));
			BaseApplication.getInstance().addToRequestQueue(request, tag);
		}
	}

	@Override
	protected void loadData() {
		title = getIntent().getStringExtra("classTitle");
		cwareId = getIntent().getStringExtra("cwareID");
		cwareUrl = getIntent().getStringExtra("cwareurl");
		cwId = getIntent().getStringExtra("cwid");
		courseId = PageExtra.getCourseId();
		courseDao = new DownloadDao(activity);
		// 视频信息dao,用来进行视频信息操作
		cwareDao = new CourseVideoDao(activity);
		networkDialog = new PurchaseDialog(this);
		downloadManager = new DownloadManager(activity, PageExtra.getToken(),
				cwId, cwareId, cwareUrl, PageExtra.getSid(), courseDao);
		requestCourseInfo();
	}

	private void loadData2() {
		// Local rows win: if the database has any, they are shown at once and the server is asked
		// only when the cached course-detail entry has expired and a network is present. With no
		// local rows the request is required, or a no-internet toast is shown instead.
		if (loadLocalVideos()) {
			refreshAdapter();
			// The cache key joins the request path, the token and cwId, so each user and
			// courseware expires separately.
			boolean now = CacheChecker.isExpired(1, "/Course/getCourseDetail"
					+ PageExtra.getToken() + cwId);
			if (NetworkUtil.isNetworkAvailable(this)) {

				if (now) {
					requestCourseDetail();
				}
			}
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				requestCourseDetail();
			} else {
				ToastUtil.showToast(activity, R.string.global_no_internet);
			}

		}
	}

	@Override
	protected void onPause() {
		// Pairs with registerDownloadReceiver in onResume; Android throws when unregistering a
		// receiver that is not registered, so the two calls must stay balanced.
		unregisterReceiver(downloadReceiver);
		super.onPause();
	}

	@Override
	protected void initView() {
		loadingLayout = (LoadingLayout) findViewById(R.id.loading);
		downloadLayout = findViewById(R.id.download_download_layout);
		deleteLayout = findViewById(R.id.download_delete_layout);
		checkLayout = findViewById(R.id.download_check_layout);
		checkDownloaded = (CheckBox) findViewById(R.id.check_downloaded);
		checkHadSeed = (CheckBox) findViewById(R.id.check_hadseed);
		downloadTypeText = (TextView) findViewById(R.id.download_type_text);
		// Type 0 shows video and any other value shows audio, the same rule the toggle in onClick
		// uses.
		if (DownloadSettings.getInstance().getDownloadType() == 0) {
			downloadTypeText.setText("默认下载效果：视频");
		} else {
			downloadTypeText.setText("默认下载效果：音频");
		}
		titleText = (TextView) findViewById(R.id.titlebarTextView);
		titleText.setText(title);
		downloadAllButton = (Button) findViewById(R.id.download_all_button);
		deleteButton = (Button) findViewById(R.id.download_delete_button);
		selectAllButton = (Button) findViewById(R.id.select_all_button);
		editButton = (Button) findViewById(R.id.download_edit);
		listView = (ListView) findViewById(R.id.videoListView);
		controlButton = (Button) findViewById(R.id.download_control_button);
		leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (Button) findViewById(R.id.rightButton);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("批量");
	}

	@Override
	protected void setupContent() {
		uiHandler = new DownloadListHandler(this);
	}

	@Override
	protected void bindListeners() {
		checkHadSeed.setOnCheckedChangeListener(this);
		checkDownloaded.setOnCheckedChangeListener(this);
		deleteButton.setOnClickListener(this);
		controlButton.setOnClickListener(this);
		downloadTypeText.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		downloadAllButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(scrollListener);
		editButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	/** 课件列表 **/
	private void requestCourseDetail() {
		// Sets the loading flag, which makes DownloadReceiver drop broadcasts until hideLoading
		// runs.
		showLoading();
		CourseDetailRequest courseRequest = new CourseDetailRequest(cwId,
				new CourseDetailListener(this), new CourseDetailErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(courseRequest, tag);
	}

	/**
	 * 更新列表
	 */
	final void refreshAdapter() {
		// A missing or empty list clears the list view and shows a retry toast; in both branches
		// the loading view is hidden, which also lets broadcasts through again.
		if (dataList == null || dataList.size() <= 0) {
			ToastUtil.showToast(activity, "抱歉，获取数据失败，请重试");
			listView.setAdapter(null);
		} else {
			// Builds a new adapter with the current editMode and downloading list; later mode
			// changes set adapter.editMode directly instead of rebuilding.
			adapter = new VideoListAdapter(activity, dataList, downloadManager
					.getDownloadingList(), editMode);
			listView.setAdapter(adapter);
		}
		hideLoading();
	}

	/** 刷新列表 **/
	final void notifyAdapter() {
		// Lighter than refreshAdapter: an existing adapter only receives the manager's current
		// downloading list through updateItems, a new one is built only when none exists, and
		// nothing happens while dataList is null.
		if (dataList == null) {
			return;
		}
		if (adapter != null) {
			adapter.updateItems(downloadManager.getDownloadingList());
		} else {
			adapter = new VideoListAdapter(activity, dataList, downloadManager
					.getDownloadingList(), editMode);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * 加载本地
	 */
	final boolean loadLocalVideos() {
		// Leaves the loading view up; on the local path refreshAdapter is what hides it. Returns
		// true only for a non-null, non-empty list, so zero rows sends loadData2 to the network
		// branch.
		showLoading();
		dataList = cwareDao.getCourseItemsWithDownload(cwareId, AppConstants.appKey, PageExtra.getToken());
		return dataList != null && dataList.size() > 0;
	}

	/** 注册下载广播 **/
	private void registerDownloadReceiver() {
		// The receiver and filter are made once and reused on later resumes; the filter accepts
		// only the com.obdera.frame.downloadUpdate action.
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			intentFilter = new IntentFilter();
			intentFilter.addAction("com.obdera.frame.downloadUpdate");
		}
		registerReceiver(downloadReceiver, intentFilter);
	}

	/**
	 * 显示加载控件
	 */
	private void showLoading() {
		// While this flag is true, DownloadReceiver ignores every broadcast.
		loading = true;
		loadingLayout.showLoading();
	}

	/**
	 * 隐藏加载控件
	 */
	private void hideLoading() {
		loading = false;
		loadingLayout.hideLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftButton:
				// The transition call has to follow finish to replace the default exit animation.
				finish();
				overridePendingTransition(R.anim.major_anim, R.anim.activity_left_out);
				break;
			case R.id.download_edit:
				enterEditMode();
				break;
			case R.id.download_type_text:
				// Flips between 0 (video) and 1 (audio) and saves the result: a stored 1 becomes
				// 0, and any other value becomes 1.
				int type = DownloadSettings.getInstance().getDownloadType(); // type:0--代表默认下载视频
				if (type == 1) {
					type = 0;
					downloadTypeText.setText("默认下载效果：视频");
				} else {
					type = 1;
					downloadTypeText.setText("默认下载效果：音频");
				}
				DownloadSettings.getInstance().setDownloadType(type);
				break;
			case R.id.download_all_button:
				batchDownload();
				break;
			case R.id.select_all_button:
				toggleSelectAll();
				break;
			case R.id.download_delete_button:
				batchDelete();
				break;
			// These two ids belong to the popup layout; the popup is dismissed once the batch has
			// been started.
			case R.id.start_download_all_button:
				batchStart();
				dismissPopup();
				break;
			case R.id.stop_download_all_button:
				batchPause();
				dismissPopup();
				break;
			case R.id.download_control_button:
				showPopup();
				break;
			// The right button cycles the modes. In edit mode it calls finishShowMode (text 操作,
			// control bar shown); in show mode exitEditMode hides all bars (text 批量); otherwise
			// enterShowMode shows the control bar (text 隐藏). Starting from 批量, two taps lead back
			// to 批量.
			case R.id.rightButton:
				if (editMode) {
					finishShowMode();
				} else if (showMode) {
					exitEditMode();
				} else {
					enterShowMode();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 全选与否的操作
	 */
	private void toggleSelectAll() {
		// Unchecking both filter boxes first lets their listeners run uncheckAll and zero
		// selectedCount before the new selection is counted, so that reset cannot wipe the count
		// afterwards.
		checkHadSeed.setChecked(false);
		checkDownloaded.setChecked(false);
		selectedCount = 0;
		// allSelected flips on every call. Selecting counts only CourseVideo entries, so 3 videos
		// and 1 String entry give a count of 3.
		if (allSelected) {
			allSelected = false;
			for (Object item : dataList) {
				if (item instanceof CourseVideo) {
					CourseVideo video = (CourseVideo) item;
					video.setWatched(false);
				}
			}
		} else {
			allSelected = true;
			// 选择当前所有页面的全部
			for (Object item : dataList) {
				if (item instanceof CourseVideo) {
					((CourseVideo) item).setWatched(true);
					selectedCount++;
				}
			}
		}
		updateDeleteCount();
		notifyAdapter();

	}

	/** 全选 **/
	boolean allSelected = false;

	/**
	 * onItemClick uses this dialog to show the purchase tip for rows whose remark is "0".
	 */
	private PurchaseDialog networkDialog;

	/**
	 * 进入编辑模式
	 */
	private void enterEditMode() {
		// Replaces the download bar with the delete and filter bars. Setting the boxes to false
		// fires their listeners, which clear any leftover selection when a box was checked.
		editMode = true;
		showMode = false;
		if (adapter != null) {
			adapter.editMode = true;
		}
		checkHadSeed.setChecked(false);
		checkDownloaded.setChecked(false);
		downloadLayout.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.VISIBLE);
		checkLayout.setVisibility(View.VISIBLE);
		checkDownloaded.setVisibility(View.VISIBLE);
		rightButton.setText("完成");
		notifyAdapter();
	}

	/**
	 * 退出删除模式
	 */
	private void exitEditMode() {
		// Clears both flags and hides all three bars; it does not notify the adapter, and the
		// watched flags and selectedCount are left as they are.
		editMode = false;
		showMode = false;
		if (adapter != null) {
			adapter.editMode = false;
		}
		rightButton.setText("批量");
		deleteLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.GONE);
		checkLayout.setVisibility(View.GONE);
	}

	/**
	 * 进入控制模式
	 */
	private void enterShowMode() {
		// Shows only the download control bar; adapter.editMode is cleared, but the list is not
		// redrawn here.
		editMode = false;
		showMode = true;
		if (adapter != null) {
			adapter.editMode = false;
		}
		rightButton.setText("隐藏");
		downloadLayout.setVisibility(View.VISIBLE);
		checkLayout.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.GONE);
	}

	/**
	 * 退出编辑模式
	 */
	private void finishShowMode() {
		// Moves from edit mode into show mode. selectedCount and every watched flag are cleared
		// and the list is redrawn, so no earlier selection carries over into a later delete.
		editMode = false;
		showMode = true;
		if (adapter != null) {
			adapter.editMode = false;
		}
		selectedCount = 0;
		rightButton.setText("操作");
		deleteLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.VISIBLE);
		checkLayout.setVisibility(View.GONE);
		checkHadSeed.setChecked(false);
		checkDownloaded.setChecked(false);
		if (dataList != null) {
			// 全部设置为未选择
			for (Object item : dataList) {
				if (item instanceof CourseVideo) {
					CourseVideo video = (CourseVideo) item;
					if (video != null) {
						video.setWatched(false);
					}
				}
			}
			notifyAdapter();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// String entries and null hold no video, so taps on them are ignored.
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof String || obj == null) {
			return;
		}
		CourseVideo video;
		DownloadIndex index;
		video = (CourseVideo) obj;

		// In edit mode a tap only toggles the row's selection and moves selectedCount by one; no
		// download action follows.
		if (editMode) {
			video.setWatched(!video.isWatched());
			if (video.isWatched()) {
				selectedCount++;
			} else {
				selectedCount--;
			}
			updateDeleteCount();
			adapter.editMode = true;
			notifyAdapter();
			return;
		}
		// When PageExtra.isVisible() is false, only rows with remark "0" are blocked, with the
		// purchase tip. When it is true, the DAO's download-open value must be 1.
		if (!PageExtra.isVisible()) {
			if (video.getRemark().equals("0")) {
				networkDialog.showPurchaseTip(false);
				return;
			}
		} else {
			downloadState = courseDao.getDownloadOpen(courseId, PageExtra.getToken());
			if (downloadState != 1) {
				ToastUtil.showToast(activity, getString(R.string.download_after_seven_days));
				return;
			}
		}
		// The tapped position is the key in the manager's downloading list, the same number
		// DownloadReceiver reads back from the index extra.
		index = new DownloadIndex(position);
		// A row already in the downloading list is paused. Otherwise its status picks the action:
		// 0 starts, 1 plays, 4 resumes, and any other value does nothing.
		if (downloadManager.getDownloadingList().contains(index)) {
			// 点击暂停
			downloadManager.pauseDownload(index, video);
			notifyAdapter();
		} else {
			// The size is computed before the status check and is used only by the start and
			// resume branches.
			int downloadSize = downloadManager.getDownloadSize(video, "0");
			if (video.getDownloadStatus() == 0) {
				// 开始下载
				if (!downloadManager.canDownload()) {
					return;
				}
				// 开始下载，加入列表
				downloadManager.startDownload(index, video, downloadSize);
				notifyAdapter();
			} else if (video.getDownloadStatus() == 1) {
				// 播放
				playVideo(position);
			} else if (video.getDownloadStatus() == 4) {
				// 继续下载
				if (!downloadManager.canDownload()) {
					return;
				}
				downloadManager.resumeDownload(index, video, downloadSize);
				notifyAdapter();
			}
		}
	}

	/**
	 * 播放视频
	 *
	 * @param position 播放位置
	 */
	private void playVideo(int position) {
		// Nothing is started when the screen was opened with fromPlayer set to true.
		fromPlayer = getIntent().getBooleanExtra("fromPlayer", false);
		if (!fromPlayer) {
			Intent intent = new Intent(this, PlayController.class);
			Bundle bundle = new Bundle();
			bundle.putInt("index", position); // 播放位置
			bundle.putString("cwID", this.cwId);
			bundle.putString("cwareID", this.cwareId);
			bundle.putString("cwareUrl",
					this.cwareUrl);
			// The whole mixed list goes to PlayController along with the tapped position, so index
			// counts String entries too. The cast for length holds because onItemClick returns
			// early for String and null rows.
			bundle.putSerializable("videos", dataList);
			bundle.putInt("length", ((CourseVideo) dataList.get(position))
					.getPlayCount());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 更新删除列表的数目
	 */
	final void updateDeleteCount() {
		// A negative count leaves the previous text in place; for example, -1 is never shown.
		if (selectedCount >= 0) {
			deleteButton.setText("删除 ( " + selectedCount + " )");
		}
	}

	/**
	 * Clears every selection flag but leaves selectedCount alone; the callers reset it themselves.
	 */
	private void uncheckAll() {
		if (dataList == null) {
			return;
		}
		for (Object item : dataList) {
			if (item instanceof CourseVideo) {
				CourseVideo video = (CourseVideo) item;
				if (video != null) {
					video.setWatched(false);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each box selects a subset: check_downloaded marks rows with status 1, and check_hadseed
		// marks rows where isCmbCourse() is true. Every other row is unmarked and the count
		// restarts at 0, so 2 matching rows out of 5 videos give 2.
		switch (buttonView.getId()) {
			case R.id.check_downloaded:
				selectedCount = 0;
				if (isChecked) {
					// Unchecking the other box fires this method again for that box, so its
					// uncheckAll and count reset run before this loop rather than after it.
					checkHadSeed.setChecked(false);
					for (Object item : dataList) {
						if (item instanceof CourseVideo) {
							CourseVideo video = (CourseVideo) item;
							if (video.getDownloadStatus() == 1) {
								selectedCount++;
								video.setWatched(true);
							} else {
								video.setWatched(false);
							}
						}
					}
				} else {
					// Unchecking a box clears every selection, not only the rows this box marked.
					uncheckAll();
				}
				updateDeleteCount();
				notifyAdapter();
				break;
			case R.id.check_hadseed:
				selectedCount = 0;
				if (isChecked) {
					checkDownloaded.setChecked(false);
					for (Object item : dataList) {
						if (item instanceof CourseVideo) {
							CourseVideo video = (CourseVideo) item;
							if (video != null) {
								if (video != null && video.isCmbCourse()) {
									video.setWatched(true);
									selectedCount++;
								} else {
									video.setWatched(false);
								}
							}
						}
					}
				} else {
					uncheckAll();
				}
				updateDeleteCount();
				notifyAdapter();
				break;
		}
	}

	/**
	 * 批量暂停
	 */
	private void batchPause() {
		if (dataList == null) {
			return;
		}
		// The dialog cannot be cancelled, which keeps the user from acting while BatchPauseThread
		// runs; the thread receives the dialog.
		ProgressDialog progress = DialogUtil.createProgressDialog(activity, "批量暂停处理中...");
		progress.setCancelable(false);
		progress.show();
		Thread thread = new BatchPauseThread(this, progress);
		thread.start();
	}

	/**
	 * 取消全部下载
	 */
	private void cancelAllDownloads() {
		if (dataList == null) {
			return;
		}
		// index advances for every entry, String ones included, so each key equals the row's
		// position in dataList as used by onItemClick and itemAt.
		int index = 0;
		for (Object item : dataList) {
			if (item instanceof CourseVideo) {
				CourseVideo video = (CourseVideo) item;
				if (video != null) {
					DownloadIndex key = new DownloadIndex(index);
					// Only rows whose status is above 1 and that sit in the downloading list are
					// set to 4, the status the click path resumes from.
					if (video.getDownloadStatus() > 1
							&& downloadManager.getDownloadingList().contains(key)) {
						video.setDownloadStatus(4);
					}
				}
			}
			index++;
		}
		// 清除所有取消项
		downloadManager.getDownloadingList().clear();
		notifyAdapter();
	}

	/**
	 * 批量删除
	 */
	private void batchDelete() {
		// While deleting is set a second delete is refused, and an empty selection does nothing.
		if (deleting || selectedCount == 0) {
			return;
		}
		if (dataList != null) {
			deleting = true;
			ProgressDialog progress = DialogUtil.createProgressDialog(activity, "批量删除处理中...");
			progress.setCancelable(false);
			progress.show();
			Thread thread = new BatchDeleteThread(this, progress);
			thread.start();
		}
	}

	/**
	 * 批量开始
	 */
	private void batchStart() {
		// Shares batchDownloading with batchDownload, so only one batch download thread starts at
		// a time; canDownload must also allow it.
		if (batchDownloading || dataList == null) {
			return;
		}
		if (!downloadManager.canDownload()) {
			return;
		}
		batchDownloading = true;
		ProgressDialog progress = DialogUtil.createProgressDialog(activity, "批量下载处理中...");
		progress.setCancelable(false);
		progress.show();
		Thread thread = new BatchStartThread(this, progress);
		thread.start();
	}


	/**
	 * 批量下载
	 */
	private void batchDownload() {
		// Uses the same guards as batchStart, but runs BatchDownloadThread from the download bar's
		// button instead of the popup.
		if (batchDownloading || dataList == null) {
			return;
		}
		if (!downloadManager.canDownload()) {
			return;
		}
		batchDownloading = true;
		ProgressDialog progress = DialogUtil.createProgressDialog(activity, "批量下载处理中...");
		progress.setCancelable(false);
		progress.show();
		Thread thread = new BatchDownloadThread(this, progress);
		thread.start();
	}

	/**
	 * Applies download broadcasts to rows of dataList and redraws them through notifyAdapter. As
	 * an inner class it reads the activity's list, flags, DAOs and manager directly.
	 */
	public class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast is dropped while loading or in edit mode, so progress sent during
			// those times is never applied to the rows.
			if (loading || editMode) {
				return;
			}
			// A broadcast without a cmd extra defaults to -1 and is handled as a failure.
			int cmd = intent.getIntExtra("cmd", -1);
			DownloadIndex index = readIndex(intent);
			String cwareId = intent.getStringExtra("cwareID");
			Object item;
			// The broadcast is applied only when it names no cwareID or names this screen's
			// cwareID.
			if ((!StringUtil.isNotEmpty(cwareId) || cwareId.equals(DownLoadListActivity.this.cwareId))
					&& dataList != null) {
				switch (cmd) {
					case -1:
						item = itemAt(index);
						if (item != null && !(item instanceof String)) {
							ToastUtil.showToast(context, "下载失败");
							((CourseVideo) item).setDownloadStatus(4);
							// The row is already set to 4 before the removal, so even if removal
							// throws, the row can still be resumed from the click path.
							try {
								downloadManager.getDownloadingList().remove(index);
								notifyAdapter();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case 0:
						if (!NetworkUtil.isNetworkAvailable(context)) {
							ToastUtil.showToast(context, "网络异常，取消全部下载");
						}
						// Any cmd 0 cancels every download on this screen; the network toast
						// appears only when no network is found.
						cancelAllDownloads();
						break;
					case 5:
						// Progress updates respect updateEnabled and copy the downloaded bytes,
						// total size and percent from the extras, each defaulting to 0.
						if (updateEnabled) {
							item = itemAt(index);
							if (item != null && !(item instanceof String)) {
								int downloadLoc = intent.getIntExtra(
										"downloadSize", 0);
								int size = intent.getIntExtra("size", 0);
								int percent = intent.getIntExtra("percent", 0);
								CourseVideo video = (CourseVideo) item;
								video.setDownloadSize(downloadLoc);
								video.setSize(size);
								video.setDownloadPercent(percent);
								notifyAdapter();
							}
						}
						break;
					case 6:
						if (updateEnabled) {
							item = itemAt(index);
							if (item != null && !(item instanceof String)) {
								CourseVideo video = (CourseVideo) item;
								video.setSelected(true);
								notifyAdapter();
							}
						}
						break;
					case 7:
						item = itemAt(index);
						if (item != null && !(item instanceof String)) {
							CourseVideo video = (CourseVideo) item;
							video.setDownloadStatus(4);
							// The space check only chooses the message: with enough space the
							// failure is reported as a general one, otherwise as a full storage
							// card.
							boolean canUnzip = SDCardUtil
									.hasEnoughSpace(courseDao.getDownloadPath(DownLoadListActivity.this.cwareId,
											video.getVideoId()));
							if (canUnzip) {
								ToastUtil.showToast(context, "解压失败，请重新下载或联系客服");
							} else {
								ToastUtil.showToast(context, "解压失败，存储卡空间不足");
							}
							try {
								downloadManager.getDownloadingList().remove(index);
								notifyAdapter();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case 8:
						// 已完成
						item = itemAt(index);
						if (item != null && !(item instanceof String)) {
							downloadManager.getDownloadingList().remove(index);
							CourseVideo video = (CourseVideo) item;
							// The status is first set to 1 and then replaced by the state stored
							// in the DAO, so the row ends up showing the database value.
							video.setDownloadSize(video.getSize());
							video.setDownloadStatus(1);
							int downloadStatus = cwareDao.getDownloadState(
									DownLoadListActivity.this.cwareId, video.getVideoId());
							video.setDownloadStatus(downloadStatus);
							notifyAdapter();
						}
						break;
					default:
						break;
				}
			}
		}

		/**
		 * Returns null when the extra is missing, of another type, or throws while being read, so
		 * a bad broadcast turns into a null index.
		 */
		private DownloadIndex readIndex(Intent intent) {
			try {
				Object extra = intent.getSerializableExtra("index");
				return extra instanceof DownloadIndex ? (DownloadIndex) extra : null;
			} catch (RuntimeException e) {
				return null;
			}
		}

		private Object itemAt(DownloadIndex index) {
			// Checks bounds against dataList: with 5 entries, an index of 5 or -1 returns null and
			// the broadcast is ignored.
			if (index == null || index.getIndex() < 0 || index.getIndex() >= dataList.size()) {
				return null;
			}
			return dataList.get(index.getIndex());
		}
	}

	@Override
	protected void releaseResources() {
		// Cancels every request queued under this tag, which covers the download-state, activation
		// and course-detail requests.
		BaseApplication.getInstance().cancelPendingRequests(tag);
		hideLoading();
		dismissPopup();
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void showPopup() {
		// Built once and reused; its buttons send clicks to onClick, which starts or pauses the
		// batch and then dismisses the popup.
		if (popupWindow == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.download_button_dialog, null);
			Button startButton = (Button) layout
					.findViewById(R.id.start_download_all_button);
			startButton.setOnClickListener(this);
			Button pauseButton = (Button) layout
					.findViewById(R.id.stop_download_all_button);
			pauseButton.setOnClickListener(this);
			// With focusable set to false the popup does not take focus; dispatchTouchEvent closes
			// it instead.
			popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
			layout.setVisibility(View.VISIBLE);
			popupWindow.setContentView(layout);
		}
		popupWindow.showAsDropDown(controlButton);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch closes the popup first and still reaches its target, so tapping the control
		// button closes the popup and then opens it again.
		dismissPopup();
		return super.dispatchTouchEvent(ev);
	}
}
