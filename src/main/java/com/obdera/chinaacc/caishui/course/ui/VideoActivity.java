/*
 * Shows the chapter videos of one courseware and starts playback or the download list from it.
 * loadData reads the courseware fields from the intent, and refreshData asks the ChapterLoader to
 * load chapters asynchronously. Results come back through VideoHandler, which shows the local list
 * and may call loadVideos to fetch from the network through VideoListAdapter. The handler, the
 * adapter and the listeners share state through the package-visible fields videos, index, listView
 * and pageView. A tap flows from onVideoClick to tryPlay to openPlayer.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.adapter.CourseListAdapter2;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.chinaacc.caishui.course.ui.loader.ChapterLoader;
import com.obdera.chinaacc.caishui.course.view.ChapterListView;
import com.obdera.chinaacc.caishui.download.ui.DownLoadListActivity;
import com.obdera.chinaacc.caishui.player.PlayController;
import com.obdera.chinaacc.caishui.user.ui.BaseInjectActivity;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.XListView;

import java.util.ArrayList;

/**
 * 章节列表界面
 */
public class VideoActivity extends BaseInjectActivity {

	private String courseName;
	private String cwareId;
	/** 视频列表 **/
	ArrayList videos;
	/**
	 * Loads chapters, answers progress queries and keeps update markers. It is created in loadData
	 * and is null before that.
	 */
	ChapterLoader store;

	@Override
	protected void loadData() {
		// store and listView are set before refreshData, which uses both.
		store=new ChapterLoader(activity);
		listView = pageView.setupListView();
		readIntent();
		// accessType is "2" when PageExtra reports visible and "1" otherwise. It is appended to
		// the update-marker key built in VideoHandler and VideoListAdapter.
		if (PageExtra.isVisible()) {
			accessType = "2";
		} else {
			accessType = "1";
		}
		refreshData();
	}

	private void readIntent() {
		Intent intent = getIntent();
		// The intent must carry a CourseInfo under "cware_extra".
		CourseInfo info = (CourseInfo) intent.getSerializableExtra("cware_extra");
		// The CourseInfo getters map onto this screen's fields: node id to cwareId, cover url to
		// courseName, video id to cwId and subtitle to cwareUrl.
		cwareId = info.getNodeId();
		courseName = info.getCoverUrl();
		cwId = info.getVideoId();
		cwareUrl = info.getSubtitle();
		pageView.setTitle(this.courseName);
		// The screen closes when any of the three values used for requests and the player is
		// empty. finish() only schedules the close, so loadData still goes on to refreshData.
		if (StringUtil.isEmpty(cwId) || StringUtil.isEmpty(cwareId) || StringUtil.isEmpty(cwareUrl)) {
			finish();
		}
	}

	@Override
	protected void bindListeners() {
		pageView.setClickListener((View.OnClickListener) this);
		pageView.setErrorRetryListener(new VideoRetryListener(this));
		listView.setOnItemClickListener(itemClickListener);
		listView.setRefreshListener(new VideoRefreshListener(this),PageExtra.getToken(),cwareId,"1102");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each return after the screen was stopped reloads the chapters through the same path as
		// the first load.
		refreshData();
	}

	/**
	 * Stays true until the first load shows the loading view or showList runs. This keeps the
	 * full-screen loading state from appearing on later reloads.
	 */
	private boolean firstLoad = true;

	@Override
	protected BaseView createContentView() {
		pageView = new ChapterListView();
		return pageView;
	}

	private CourseListAdapter2 adapter;
	ChapterListView pageView;
    XListView listView;
	String cwId;
	private String cwareUrl;
	/**
	 * Zero-based position in videos of the tapped item. VideoItemClickListener sets it as list
	 * position minus one, and onVideoClick, tryPlay and openPlayer read it.
	 */
	int index;

	private AdapterView.OnItemClickListener itemClickListener = new VideoItemClickListener(this);
	String accessType = "";
	/**
	 * Receives chapter load results from store.loadChaptersAsync and the delayed message 98 posted
	 * by VideoRefreshListener.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new VideoHandler(this);

	/**
	 * Plays at once when the store has progress recorded for this courseware and video, meaning
	 * any value other than -1. Otherwise a network is required, plus wifi when the play check
	 * preference is on.
	 */
	final void onVideoClick() {
		String vid = "";
		if (videos != null && !videos.isEmpty()) {
			CourseVideo video = (CourseVideo) videos.get(index);
			vid = video.getVideoId();
		}
		int progress = store.queryProgress(cwareId, vid);
		if (progress != -1) {
			tryPlay();
		} else {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				if (NetworkUtil.isWifiConnected(activity)
						|| !AppPreferences.getInstance().isPlayCheck()) {
					tryPlay();
				} else {
					showResToast(R.string.global_please_use_wifi);
				}
			} else {
				showResToast(R.string.global_no_internet);
			}
		}
	}

	private void tryPlay() {
		if (videos == null || videos.size() == 0) {
			return;
		}
		CourseVideo video = (CourseVideo) videos.get(index);
		if (video == null) {
			return;
		}
		// A video with remark "1" plays for everyone, and other videos play only when PageExtra
		// reports visible. For the rest, a toast appears only when PageExtra reports paid;
		// otherwise nothing happens.
		if ("1".equals(video.getRemark()) || PageExtra.isVisible()) {
			openPlayer();
		} else {
			if (PageExtra.isPaid()) {
				this.showResToast(R.string.course_not_buy_course_video);
			}
		}
	}

	/**
	 * Hands PlayController the whole videos list as a Serializable extra, with index pointing at
	 * the chosen entry.
	 */
	private void openPlayer() {

		Intent intent = new Intent(this, PlayController.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("cwID", cwId);
		bundle.putString("cwareID", cwareId);
		bundle.putString("cName", courseName);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putSerializable("videos", videos);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	private void refreshData() {
		pageView.setErrorVisible(false);
		// The loading view shows only on the first load, and only when the list is not already in
		// a pull-to-refresh. Later reloads update the list quietly.
		if (!listView.getRefreshState() && firstLoad) {
			pageView.showLoading();
			firstLoad = false;
		}
		// Results are delivered to handler and processed by VideoHandler.
		store.loadChaptersAsync(cwareId, handler);
	}

	/**
	 * 开启下载管理列表
	 */
	private void openDownloads() {
		Intent intent = new Intent(this, DownLoadListActivity.class);
		Bundle localBundle = new Bundle();
		localBundle.putString("classTitle", courseName);
		localBundle.putString("cwareID", cwareId);
		// The download list uses its own lowercase keys "cwareurl" and "cwid", unlike the player's
		// "cwareUrl" and "cwID".
		localBundle.putString("cwareurl", cwareUrl);
		localBundle.putString("cwid", cwId);
		intent.putExtras(localBundle);
		startActivity(intent);
		// Applies the slide-in animation for the download list in place of the default transition.
		this.overridePendingTransition(R.anim.activity_left_in, R.anim.major_anim);
	}

	/**
	 * Shows the current videos in local mode. Clearing firstLoad stops later refreshData calls
	 * from showing the loading view.
	 */
	final void showList() {
		firstLoad = false;
		adapter = new CourseListAdapter2(this, videos);
		adapter.setLocalMode(true);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches the video list from the network. cwId becomes the request argument and cwareId the
	 * adapter params.
	 */
	final void loadVideos() {
		listView.startRefresh();
		RequestApi.RequestType2 type = RequestApi.RequestType2.Video;
		type.setArgs(new String[]{cwId});
		adapter = new VideoListAdapter(this, this.activity, type);
		adapter.setLocalMode(false);
		adapter.setParams(cwareId);
		// reload starts the request. The adapter attaches itself to listView only in onComplete,
		// and only when data came back.
		adapter.reload();
	}

	final void showLoadError() {
		showResToast(R.string.course_video_fault);
		// The error view appears only when there is no list to fall back on. With videos already
		// shown, a failed load just shows the toast.
		pageView.setErrorVisible(null == videos || videos.isEmpty());
	}

	@Override
	public void onClick(View v) {
		// rightButton opens the download list and leftButton closes the screen. Other views are
		// ignored.
		if (v.getId() == R.id.rightButton) {
			openDownloads();
		} else if (v.getId() == R.id.leftButton) {
			finish();
		}
	}
}
