/*
 * Screen that lists the current course's downloadable courseware from the local database and opens
 * a courseware's download list. The BaseActivity hooks set the layout, find the views, attach the
 * back and item-click listeners, and create the adapter over the items list. onResume then reloads
 * that list from CwareDao on every return, so changes made on the download screen show up.
 * onResume relies on the adapter that setupContent created.
 */
package com.obdera.chinaacc.caishui.download.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.dao.CwareDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseChapter;
import com.obdera.chinaacc.caishui.download.adapter.CourseItemAdapter;
import com.obdera.frame.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本科目已下载的课件，点击进入该课件的下载列表
 */
public class DownloadDetailActivity extends BaseActivity {

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<CourseChapter> items = new ArrayList<CourseChapter>();
    private AbsListView listView;
    private Button leftButton;
    private CourseItemAdapter adapter;

    @Override
    protected void initArguments() {
        setContentView(R.layout.download_detail_layout);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.titlebarTextView);
        title.setText("我的下载");
        leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        findViewById(R.id.rightButton).setVisibility(View.GONE);
        listView = (AbsListView) findViewById(R.id.cwareListView);
    }

    @Override
    protected void bindListeners() {
        // The activity itself handles the back button through onClick.
        leftButton.setOnClickListener(this);
        listView.setOnItemClickListener(new DownloadItemClickListener(this));
    }

    @Override
    protected void setupContent() {
        adapter = new CourseItemAdapter(items, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<CourseChapter> list = new CwareDao(this).queryDownloadableCwares(PageExtra.getCourseId(),
                PageExtra.isVisible());
        items.clear();
        // A null query result leaves the list empty instead of throwing.
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftButton) {
            finish();
        }
    }

    /**
     * 打开课件的下载列表
     */
    final void openCourse(CourseChapter item) {
        Intent intent = new Intent(this, DownLoadListActivity.class);
        // Copies four fields of the chapter into extras; the group name goes under "classTitle".
        intent.putExtra("classTitle", item.getGroupName());
        intent.putExtra("cwareID", item.getCwareId());
        intent.putExtra("cwareurl", item.getCwareUrl());
        intent.putExtra("cwid", item.getCwId());
        startActivity(intent);
    }

    @Override
    protected void releaseResources() {
    }
}
