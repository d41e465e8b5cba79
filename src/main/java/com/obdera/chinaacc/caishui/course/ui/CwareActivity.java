/*
 * Shows the courseware list for the current course, using data the loader already holds when it
 * can and fetching from the server otherwise. loadData must run before setupContent and
 * bindListeners, because it creates the loader and gets listView from the content view.
 * setupContent chooses the source from PageExtra.isVisible(). displayCwares then sends an empty
 * result to the network path and a non-empty one to cacheAndLoad, and both paths end with an
 * adapter set on listView. Error toasts show the retry view only while no list is on screen.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.adapter.CourseListAdapter;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.course.ui.loader.CoursewareLoader;
import com.obdera.chinaacc.caishui.course.upload.UploadHistoryUtil;
import com.obdera.chinaacc.caishui.course.view.CourseCwareView;
import com.obdera.chinaacc.caishui.user.ui.BaseInjectActivity;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.XListView;

import java.util.List;

/**
 * 课件列表Activity, 获取并展示课件列表
 *
 */
public class CwareActivity extends BaseInjectActivity {

    CourseCwareView cwareView;
    /** 课件的年份 */
    String cwYear;
    CoursewareLoader loader;

    List<CourseInfo> cwareList;
    XListView listView;
    private CourseListAdapter adapter;

    @Override
    protected void bindListeners() {
        cwareView.setClickListener(this);
        cwareView.setRetryListener(new CwareClickListener(this));
        listView.setOnItemClickListener(new CwareItemClickListener(this));
        // The refresh key joins token, course id and 1101 as text; for token "u1" and course id
        // "c9" it is "u1c91101".
        listView.setRefreshListener(new CwareRefreshListener(this),
                new String[] { "" + PageExtra.getToken() + PageExtra.getCourseId() + 1101 });
    }

    @Override
    protected void loadData() {
        Bundle extras = getIntent().getExtras();
        // cwYear stays null when the intent carries no extras, and is passed to the loader as it
        // is.
        loader = new CoursewareLoader(activity);
        if (extras != null)
            cwYear = extras.getString("CwYear");

        cwareView.setTitle(PageExtra.getClassId());
        listView = cwareView.initListView();
        new UploadHistoryUtil(this).updateClassSequence();
    }

    @Override
    protected void setupContent() {
        if (PageExtra.isVisible()) {
            // 获取并显示课件列表
            displayCwares(loader.loadCoursewares(new String[] { cwYear }), RequestType2.Cware);
        } else {
            // 显示课件列表
            displayCwares(loader.getCachedCoursewares(), RequestType2.Free_Cware);
        }
    }

    /**
     * 获取并显示课件列表
     *
     */
    private void displayCwares(List<CourseInfo> cwares, RequestType2 requestType) {
        // A null or empty list goes to the network; any other list is shown at once.
        if (cwares == null || cwares.isEmpty()) {
            loadCwareFromNetwork(requestType);
        } else {
            cacheAndLoad(cwares, requestType);
        }
    }

    /**
     * 显示课件列表, 需要时再从服务器更新
     *
     */
    private void cacheAndLoad(List<CourseInfo> cwares, RequestType2 requestType) {
        showCwareList(cwares);
        // The local list is already on screen; the loader decides from the request URL plus course
        // id whether a server refresh is also due, and if it is, a server-backed adapter replaces
        // the local one.
        if (loader.fetchDefault(titleBar.buildUrl(requestType) + PageExtra.getCourseId()))
            fetchCwareFromServer(requestType);
    }

    void showCwareList(List<CourseInfo> cwares) {
        this.cwareList = cwares;
        adapter = new CourseListAdapter(cwareList);
        adapter.setLocalMode(true);
        listView.setAdapter(adapter);
    }

    void loadCwareFromNetwork(RequestType2 requestType) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            fetchCwareFromServer(requestType);
        } else {
            // Without a network the error view is shown, a toast appears and no request is made.
            cwareView.setErrorVisible(true);
            showResToast(R.string.global_no_internet);
        }
    }

    private void fetchCwareFromServer(RequestType2 requestType) {
        // The refresh indicator starts before the adapter reloads, so progress is visible during
        // the request.
        listView.startRefresh();
        adapter = new CwareListAdapter(this, activity, requestType, requestType);
        adapter.setLocalMode(false);
        adapter.reload();
    }

    void showSubjectFault() {
        showErrorMessage(R.string.course_subject_fault);
    }

    void showErrorMessage(int resId) {
        showResToast(resId);
        // The error view appears only when no list is displayed; a list already shown stays
        // visible next to the toast.
        cwareView.setErrorVisible(cwareList == null || cwareList.isEmpty());
    }

    /**
     * 打开课件视频
     *
     */
    void openCwareVideo(CourseInfo cware) {
        Intent intent = new Intent(this, VideoActivity.class);
        // The video activity receives the whole CourseInfo under "cware_extra".
        intent.putExtra("cware_extra", cware);
        startActivity(intent);
    }

    @Override
    protected BaseView createContentView() {
        cwareView = new CourseCwareView();
        return cwareView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftButton)
            finish();
    }
}
