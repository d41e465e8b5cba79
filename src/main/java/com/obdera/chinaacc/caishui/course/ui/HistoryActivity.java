/*
 * Lists the study records stored for the current course. When records exist and
 * PageExtra.isVisible() is true, it first uploads the unsynced ones to the server. loadData
 * creates the DAOs and reads the course id, and initView binds the list and the tips view.
 * refreshHistory, loadHistory and onResume read records through historyManager and rebuild the
 * adapter. playFromHistory looks up a cware's videos and starts PlayController at the matching
 * index. fetchHistoryFromServer and fetchNextBeginTime each sign their parameters with a timestamp
 * and a configured key, then add a request to the application's Volley queue.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.adapter.HistoryAdapter;
import com.obdera.chinaacc.caishui.course.data.CourseVideoDao;
import com.obdera.chinaacc.caishui.course.data.DownloadDao;
import com.obdera.chinaacc.caishui.course.data.PlayHistoryDao;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.course.model.StudyRecord;
import com.obdera.chinaacc.caishui.course.history.HistoryDao;
import com.obdera.chinaacc.caishui.course.history.HistoryRecord;
import com.obdera.chinaacc.caishui.player.PlayController;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程历史页面Activity
 */
public class HistoryActivity extends BaseActivity {

    private Button backButton;
    XListView listView;
    private ArrayList<StudyRecord> historyList;
    private HistoryAdapter adapter;
    private PlayHistoryDao historyManager;
    private CourseVideoDao videoManager;
    DownloadDao courseManager;
    /**
     * Created only when refreshHistory starts a sync; fetchHistoryFromServer reads it.
     */
    HistoryDao historyRequest;
    private String courseId;
    private View tipsView;
    /**
     * Both listeners are built at field initialization and attached in bindListeners.
     */
    private View.OnClickListener backClickListener = new HistoryBackListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);

    /**
     * 重写onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshHistory reads historyManager, listView and tipsView, so all three must already be
        // set when this line runs.
        refreshHistory();
    }

    @Override
    protected void setupContent() {
    }

    /**
     * 加载历史观看记录
     */
    final void loadHistory() {
        // 获取数据库中的历史观看记录
        historyList = historyManager.loadPlayRecords(courseId, PageExtra.getToken());
        // A null result closes the page with a toast; an empty list still builds an adapter.
        if (historyList != null) {
            // 显示历史列表
            showHistoryAdapter();
        } else {
            // 没有观看记录
            ToastUtil.showToast(getApplicationContext(), "没有听课记录");
            finish();
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // 初始化数据库管理类
        historyManager = new PlayHistoryDao(this);
        videoManager = new CourseVideoDao(this);
        courseManager = new DownloadDao(this);

        courseId = PageExtra.getCourseId();
        // finish() does not return early from this method, so it completes normally with an empty
        // courseId.
        if (StringUtil.isEmpty(courseId)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records are read again on every resume, so any change to the stored records since the
        // page was last visible is shown.
        historyList = historyManager.loadPlayRecords(courseId, PageExtra.getToken());
        showHistoryAdapter();
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        backButton = (Button) findViewById(R.id.leftButton);
        listView = (XListView) findViewById(R.id.listviewHistory);
        // A ColorDrawable with color 0 is fully transparent, so pressed rows get no highlight.
        listView.setSelector(new ColorDrawable(0));
        // 初始化页面标题
        backButton.setVisibility(View.VISIBLE);
        findViewById(R.id.rightButton).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.titlebarTextView)).setText("本科目学习记录");

        tipsView = findViewById(R.id.tv_tips);
        // The tips view starts hidden; refreshHistory shows it only when there are no records.
        tipsView.setVisibility(View.GONE);
    }

    /**
     * 绑定响应事件
     */
    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(backClickListener);
        listView.setOnItemClickListener(itemClickListener);

        // Pull-to-refresh and load-more are both turned off for this list.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setRefreshListener(new HistoryRefreshListener(this), 1104);
    }

    /**
     * 显示历史列表
     */
    private void showHistoryAdapter() {
        adapter = new HistoryAdapter(this, historyList);
        listView.setAdapter(adapter);
    }

    /**
     * 从历史列表上播放
     *
     */
    void playFromHistory(int cwar, String path) {
        // The int cware id is turned into text by concatenation for both lookups, so 42 becomes
        // "42".
        ArrayList<CourseInfo> videos = videoManager.getCourseItems(cwar + "", AppConstants.appKey, PageExtra.getToken());
        CourseInfo record = historyManager.findCware(PageExtra.getCourseId(), cwar + "");
        // When the cware has no videos, the player is not started and a toast is shown instead.
        if (videos != null && videos.size() > 0) {
            // indexOfVideo maps the recorded path to a position in videos, so playback starts on
            // that item.
            startPlayer(videoManager.indexOfVideo(videos, path), record, videos);
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.course_no_history_enter_cware);
        }
    }

    /**
     * 开始播放
     *
     */
    private void startPlayer(int index, CourseInfo cware, ArrayList<CourseInfo> videos) {
        Intent intent = new Intent(this, PlayController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        // The player gets the start index, four string fields of the cware record under these
        // keys, and the whole video list as a serializable extra.
        bundle.putString("cwID", cware.getVideoId());
        bundle.putString("cwareID", cware.getNodeId());
        bundle.putString("cName", cware.getCoverUrl());
        bundle.putString("cwareUrl", cware.getSubtitle());
        bundle.putSerializable("videos", videos);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 刷新历史列表
     */
    final void refreshHistory() {
        historyList = historyManager.loadPlayRecords(courseId, PageExtra.getToken());
        // A sync happens only when PageExtra.isVisible() is true and at least one local record
        // exists; in every other case the refresh indicator is stopped and either the list or the
        // tips view is shown at once.
        if (PageExtra.isVisible() && historyList != null && !historyList.isEmpty()) {// 有本地记录时先同步到服务器
            historyRequest = new HistoryDao(activity);
            fetchHistoryFromServer();
        } else {
            listView.stopRefresh();
            if (historyList != null && !historyList.isEmpty()) {
                // 显示历史列表
                showHistoryAdapter();
                tipsView.setVisibility(View.GONE);
            } else {
                // 显示无历史列表时的提示
                tipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initArguments() {
        setContentView(R.layout.course_history_layout);
    }

    /**
     * 将本地学习记录同步到服务器
     */
    private void fetchHistoryFromServer() {
        List<HistoryRecord> list = historyRequest.loadUnsyncedBySubject(PageExtra.getToken(), PageExtra.getCourseId());
        // With no network, or nothing unsynced, the refresh indicator is stopped and no request is
        // made.
        if (!NetworkUtil.isNetworkAvailable(activity) || list.isEmpty()) {
            listView.stopRefresh();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        Date date = new Date();
        String ptime = DateUtil.format(date);
        // The same JSON string goes into both the signature and the history parameter, so pkey can
        // be recomputed from ptime and history.
        String param = historyRequest.buildSyncJson(list);
        params.put("pkey",
                EncryptUtil.encrypt(param + ptime + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY")));
        params.put("ptime", ptime);
        params.put("history", param);
        params.put("platformSource", "1");
        String url = StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("examapi")
                + AppConfig.getInstance().getProperties().getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE"), params);
        // Method 1 is Volley's POST; the parameters travel in the URL built by buildUrl above.
        StringRequest request = new StringRequest(1, url, new HistoryUploadSuccessListener(this),
                new HistoryUploadErrorListener(this));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    public void fetchNextBeginTime(final String uid, final String courseId) {
        // Each early return stops the refresh indicator, so the list does not stay in its loading
        // state.
        if (StringUtil.isEmpty(courseId)) {
            listView.stopRefresh();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            listView.stopRefresh();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        Date date = new Date();
        String ptime = DateUtil.format(date);
        // Here pkey covers uid, course id and ptime, followed by the configured key, in that
        // order.
        params.put("pkey", EncryptUtil.encrypt(uid + courseId + ptime
                + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY")));
        params.put("ptime", ptime);
        params.put("uid", uid);
        params.put("courseid", courseId);
        params.put("platformSource", "1");
        String url = StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("courseapi")
                + AppConfig.getInstance().getProperties().getProperty("COURSE_HISTORY_GETNEXTBEGINETIME_INTERFACE"), params);
        // This constructor takes no method argument, so Volley sends a GET.
        StringRequest request = new StringRequest(url, new HistoryFetchSuccessListener(this), new HistoryFetchErrorListener(
                this));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

}
