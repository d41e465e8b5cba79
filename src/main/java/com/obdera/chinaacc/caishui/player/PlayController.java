/*
 * Player activity. loadData reads the intent extras and builds the player, recorders and hide
 * handler. initView and bindListeners attach views and helper listeners, which call back into the
 * package-private methods here. setupContent fills the playlist and may start playback at once.
 * startPlayback picks a local or online path and hands it to the player; once the player is
 * prepared, the listener set in loadData continues the start. Play, pause and switching videos
 * keep the position history and study record current, and releaseResources saves the final
 * position before releasing the player.
 */
package com.obdera.chinaacc.caishui.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.adapter.VideoListAdapter;
import com.obdera.chinaacc.caishui.course.data.DownloadDao;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.chinaacc.caishui.course.view.NavigationBar;
import com.obdera.chinaacc.caishui.download.ui.DownLoadListActivity;
import com.obdera.chinaacc.caishui.faq.ui.FaqAskLandscapeActivity;
import com.obdera.chinaacc.caishui.user.util.DialogHelper;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.cwarepackage.download.task.DownloadTask;
import com.obdera.frame.player.base.BasePlayer;
import com.obdera.frame.player.paper.PaperHelper;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import io.vov.vitamio.utils.CPUUtils;

/**
 * 视频播放界面。extras：index(列表位置)、cwID、cwareID、cName、cwareUrl、videos(目录名与 CourseVideo 的混合列表)。
 * 已下载的视频播放本地文件，否则在线播放；播放位置写入 History，笔记在 NotePanel 中。
 */
public class PlayController extends BaseActivity {

    /** 自动隐藏控制栏 */
    static final int MSG_HIDE_CONTROLS = 131072;
    /**
     * Ten seconds, in milliseconds, between showing the controls and the queued hide message.
     */
    private static final long HIDE_DELAY = 10000L;

    BasePlayer player;
    Context context;
    View tipView;
    View tipMask;
    Handler handler;
    View speedButton;
    /** 1..4 对应 1.0、1.2、1.5、1.8 倍速 */
    int speedLevel;
    PositionRecorder positionRecorder;
    /** 准备好后先跳到的位置(毫秒)，0 表示用记录的位置 */
    int resumePosition;
    CourseVideo currentVideo;
    StudyRecorder studyRecord;
    View playButton;
    NavigationBar.TitleBar titleBar;
    boolean addonDownloading;
    PaperHelper paperManager;

    /**
     * Only CourseVideo entries are playable; videoAt returns null for every other entry.
     */
    private ArrayList videos;
    /**
     * Position in videos of the current video; after loadData only playVideoAt changes it.
     */
    private int index;
    private String cwId;
    private String cwareId;
    private String cName;
    private String cwareUrl;
    private FrameLayout playerLayout;
    private FrameLayout container;
    private View controlLayout;
    private View startView;
    private View noteButton;
    private View listButton;
    private View listLayout;
    private ListView listView;
    private VideoListAdapter listAdapter;

    @Override
    protected void initArguments() {
        setContentView(R.layout.player_layout);
    }

    @Override
    protected void loadData() {
        context = this;
        Bundle extras = getIntent().getExtras();
        // Starts empty so videoAt and the adapter still work when the extra is missing or not an
        // ArrayList.
        videos = new ArrayList();
        if (extras != null) {
            index = extras.getInt("index", 0);
            cwId = extras.getString("cwID");
            cwareId = extras.getString("cwareID");
            cName = extras.getString("cName");
            cwareUrl = extras.getString("cwareUrl");
            Object list = extras.getSerializable("videos");
            if (list instanceof ArrayList) {
                videos = (ArrayList) list;
            }
        }
        // Null when index points at a title row or lies outside the list; initView then shows the
        // course name as the title.
        currentVideo = videoAt(index);
        speedLevel = AppPreferences.getInstance().getPlaySpeed();
        positionRecorder = new PositionRecorder(this, cwareId);
        studyRecord = new StudyRecorder(this);
        paperManager = PaperHelper.getInstance(this);
        paperManager.setDuration(0);
        // Messages on this handler go to ControlsHideCallback, which calls hideControls.
        handler = new Handler(new ControlsHideCallback(this));
        // Always a SystemPlayer, whose setSpeed does nothing.
        player = new SystemPlayer(this);
        player.setOnPreparedListener(new PlaybackRestartListener(this));
    }

    @Override
    protected void initView() {
        // Uses currentVideo and player from loadData, so loadData must have run first.
        titleBar = ((NavigationBar) findViewById(R.id.navigationBar)).getTitleBar();
        titleBar.setTitle(currentVideo != null ? currentVideo.getVideoName() : cName);
        titleBar.getLeftButton().setVisibility(View.VISIBLE);
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.setRightText("下载");
        playerLayout = (FrameLayout) findViewById(R.id.fl_player_layout);
        // Index 0 puts the video surface beneath the other children of the player layout, which
        // draw on top of it.
        playerLayout.addView(player.getView(), 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        container = (FrameLayout) findViewById(R.id.container);
        controlLayout = findViewById(R.id.controlLayout);
        playButton = findViewById(R.id.playButton);
        speedButton = findViewById(R.id.speedButton);
        noteButton = findViewById(R.id.note_btn);
        listButton = findViewById(R.id.videolist_btn);
        listLayout = findViewById(R.id.videoListLayout);
        listView = (ListView) findViewById(R.id.videoListView);
        startView = findViewById(R.id.translucentButton);
        tipView = findViewById(R.id.tiptextview);
        tipMask = findViewById(R.id.shade);
    }

    @Override
    protected void bindListeners() {
        titleBar.setLeftClickListener(this);
        titleBar.setRightClickListener(this);
        playerLayout.setOnClickListener(new ControlsToggleListener(this));
        View.OnClickListener hidePanels = new HidePanelsListener(this);
        tipView.setOnClickListener(hidePanels);
        tipMask.setOnClickListener(hidePanels);
        playButton.setOnClickListener(new PlayPauseListener(this));
        startView.setOnClickListener(new PlayerPlayClickListener(this));
        speedButton.setOnClickListener(new SpeedToggleListener(this));
        noteButton.setOnClickListener(new NoteButtonClickListener(this));
        // The list and question buttons share onClick with the title bar buttons; onClick
        // dispatches on view id.
        listButton.setOnClickListener(this);
        findViewById(R.id.faq_btn).setOnClickListener(this);
        listView.setOnItemClickListener(new PlaylistItemClickListener(this));
    }

    @Override
    protected void setupContent() {
        listAdapter = new VideoListAdapter(this, videos);
        listView.setAdapter(listAdapter);
        // Highlights the starting row even when playback does not start.
        listAdapter.setSelectedPosition(index);
        // 登录用户直接开始播放，否则等待点击播放(提示登录)
        if (PageExtra.isPaid()) {
            startPlayback();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftButton) {
            finish();
        } else if (id == R.id.rightButton) {
            openDownloads();
        } else if (id == R.id.videolist_btn) {
            // Toggles the playlist panel; hideControls also closes it.
            listLayout.setVisibility(listLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.faq_btn) {
            askQuestion();
        }
    }

    /**
     * 听课提问：横屏提问页，问题记在本课程和当前视频下
     */
    private void askQuestion() {
        if (currentVideo == null) {
            return;
        }
        // Pausing first saves the position before the question page covers the player.
        pause();
        Intent intent = new Intent(this, FaqAskLandscapeActivity.class);
        intent.putExtra("siteCourseID", PageExtra.getCourseId());
        intent.putExtra("QNo", currentVideo.getVideoId());
        intent.putExtra("url", currentVideo.getVideoId());
        intent.putExtra("from", cName);
        startActivity(intent);
    }

    private CourseVideo videoAt(int position) {
        // Example: with videos = [title, v1, v2], videoAt(0) and videoAt(3) give null and
        // videoAt(1) gives v1.
        if (position < 0 || position >= videos.size()) {
            return null;
        }
        Object item = videos.get(position);
        return item instanceof CourseVideo ? (CourseVideo) item : null;
    }

    /**
     * 打开当前视频：有本地下载时播放本地文件，否则播放在线地址；准备好后由 PlaybackRestartListener 接着处理
     */
    void startPlayback() {
        // Read again from index so that a switch made by playVideoAt takes effect.
        currentVideo = videoAt(index);
        String path = currentVideo == null ? null : mediaPath(currentVideo);
        // Without a path the start view stays visible and the player keeps whatever it had.
        if (StringUtil.isEmpty(path)) {
            ToastUtil.showToast(getApplicationContext(), R.string.course_video_fault);
            return;
        }
        startView.setVisibility(View.GONE);
        // Duration is zero until onPlayStarted sets it from the prepared player.
        paperManager.setDuration(0);
        titleBar.setTitle(currentVideo.getVideoName());
        // Releases any earlier MediaPlayer and prepares the new one asynchronously; nothing plays
        // until the prepared listener runs.
        player.setVideoPath(path);
    }

    private String mediaPath(CourseVideo video) {
        DownloadDao dao = new DownloadDao(this);
        String videoId = StringUtil.normalize(video.getVideoId());
        // A download type other than -1 means a download record exists. Its file is used only if
        // it is actually on disk; otherwise the online URLs below apply.
        if (dao.getDownloadType(cwareId, videoId) != -1) {
            File file = new File(dao.getDownloadPath(cwareId, videoId), DownloadTask.VIDEO_FILE);
            if (file.isFile()) {
                return file.getPath();
            }
        }
        // The HD URL is used only when the play-type preference is "1" and the URL is non-empty.
        // Otherwise the normal video URL is used, then the audio URL, which may also be empty and
        // makes startPlayback show the fault toast.
        if ("1".equals(AppPreferences.getInstance().getPlayVideoType()) && StringUtil.isNotEmpty(video.getHdUrl())) {
            return video.getHdUrl();
        }
        if (StringUtil.isNotEmpty(video.getVideoUrl())) {
            return video.getVideoUrl();
        }
        return video.getAudioUrl();
    }

    /**
     * 播放器已跳到开始位置：开始播放，并在10秒后隐藏控制栏
     */
    void onPlayStarted() {
        // Player duration is in milliseconds and the paper helper gets whole seconds: 1,805,400 ms
        // gives 1805.
        paperManager.setDuration(player.getDuration() / 1000);
        player.start();
        // Removing first keeps only one pending hide, so the bar hides ten seconds after the
        // latest show.
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY);
    }

    void play() {
        // Does nothing before preparation, so taps while loading are ignored.
        if (!player.isPrepared()) {
            return;
        }
        player.start();
        playButton.setBackgroundResource(R.drawable.pause_button);
        // Restarts study timing only after an earlier finish has stopped it; see
        // RecordService.resume.
        studyRecord.recordService.resume();
    }

    void pause() {
        if (!player.isPrepared()) {
            return;
        }
        player.pause();
        playButton.setBackgroundResource(R.drawable.play_button);
        // Saving here writes both the history position and a study record segment.
        savePosition();
    }

    /**
     * 从指定位置(毫秒)继续播放，-1 表示从当前位置继续
     */
    void playFrom(int position) {
        // Any negative position skips the seek, so -1 continues from the current point.
        if (position >= 0 && player.isPrepared()) {
            player.seekTo(position);
        }
        play();
    }

    private void savePosition() {
        // Skipped before preparation, when getCurrentPosition reports 0 and would overwrite the
        // stored position.
        if (currentVideo != null && player.isPrepared()) {
            int position = player.getCurrentPosition();
            positionRecorder.save(currentVideo.getVideoId(), position);
            // Closes the running study segment at the same position; finish does nothing if no
            // segment is running.
            studyRecord.recordService.finish(position);
        }
    }

    /**
     * 切换到播放列表中的另一个视频(目录行和未购买的视频不播放)
     */
    void playVideoAt(int position) {
        CourseVideo video = videoAt(position);
        // Title rows and the row already playing are ignored, so tapping the current row does not
        // restart it.
        if (video == null || position == index) {
            return;
        }
        // A video whose remark is not "1" plays only when PageExtra.isVisible() is true; otherwise
        // a not-bought toast appears and nothing changes.
        if (!"1".equals(video.getRemark()) && !PageExtra.isVisible()) {
            ToastUtil.showToast(getApplicationContext(), R.string.course_not_buy_course);
            return;
        }
        // Saved before index moves, so the position goes to the old video.
        savePosition();
        index = position;
        // Reset so the new video uses its recorded position and not a value left from the old one.
        resumePosition = 0;
        listAdapter.setSelectedPosition(position);
        startPlayback();
    }

    void toggleControls() {
        // Showing queues a hide in ten seconds. Hiding directly leaves any pending message in
        // place, and that message only hides again.
        if (controlLayout.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            controlLayout.setVisibility(View.VISIBLE);
            handler.removeMessages(MSG_HIDE_CONTROLS);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY);
        }
    }

    void hideControls() {
        controlLayout.setVisibility(View.GONE);
        // The playlist panel closes with the controls, including on the timed hide.
        listLayout.setVisibility(View.GONE);
    }

    /**
     * 打开笔记面板，新笔记记在当前位置
     */
    void showNoteView() {
        if (currentVideo == null) {
            return;
        }
        // Removing earlier views keeps a single note panel in the container.
        container.removeAllViews();
        // The position is read now, so the note marks where playback was when the panel opened; it
        // is 0 before preparation.
        NotePanel panel = new NotePanel(container, this, cwareId, currentVideo.getVideoId(),
                player.getCurrentPosition(), PageExtra.getToken());
        container.addView(panel.createView());
        container.setVisibility(View.VISIBLE);
    }

    /**
     * 当前讲义节点的笔记
     */
    void showPaperNote() {
        // Opens the same panel as showNoteView; no separate paper-node lookup is done.
        showNoteView();
    }

    void showLoginDialog(String message) {
        // Confirming opens the login page through PlayerLoginCallback.
        DialogHelper.showDialog(this, "提示", message, "登录", "取消", new PlayerLoginCallback(this));
    }

    /**
     * 设备支持倍速(需要 Vitamio 播放器)
     */
    boolean isSpeedSupported() {
        // Only the exact property value "false" turns speed off; otherwise the CPU check decides.
        return CPUUtils.isVitamioSupport() && !"false".equals(config.getProperty("hasVitamio"));
    }

    private void openDownloads() {
        Intent intent = new Intent(this, DownLoadListActivity.class);
        intent.putExtra("classTitle", cName);
        intent.putExtra("cwareID", cwareId);
        intent.putExtra("cwareurl", cwareUrl);
        intent.putExtra("cwid", cwId);
        intent.putExtra("fromPlayer", true);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // Pausing a playing player also saves the position, so leaving the screen keeps the spot.
        if (player.isPlaying()) {
            pause();
        }
        super.onPause();
    }

    @Override
    protected void releaseResources() {
        // Drops pending hide messages so none reaches hideControls after release.
        handler.removeCallbacksAndMessages(null);
        // Save must come before release: release clears the prepared flag, after which the
        // position reads 0.
        savePosition();
        player.release();
    }
}
