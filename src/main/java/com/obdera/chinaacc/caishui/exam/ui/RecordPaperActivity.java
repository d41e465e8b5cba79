/*
 * Lists the current course's records and opens one in ExamActivity. loadData reads the course id
 * and creates the dao and a RecordHandler, and setupContent sends that handler message 1.
 * showRecords, showNoRecord and hideLoading fill the list or empty it and remove the loading view.
 * Item clicks go to RecordItemClickListener, and openPaper starts the exam screen for the chosen
 * record.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.adapter.RecordListAdapter;
import com.obdera.chinaacc.caishui.exam.database.PaperDao;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

/**
 * 做题记录：当前课程所有中心的成绩和暂存的试卷
 */
public class RecordPaperActivity extends BaseActivity {

    /** Id of the course whose records are listed. */
    String course;
    PaperDao paperDao;
    Context context;
    RecordListAdapter recordAdapter;
    private ListView listView;
    private LoadingLayout loadingLayout;
    private Handler handler;

    @Override
    protected void initArguments() {
        setContentView(R.layout.exam_recordpaper_layout);
    }

    @Override
    protected void loadData() {
        context = this;
        course = PageExtra.getCourseId();
        paperDao = new PaperDao(this);
        handler = new RecordHandler(this);
    }

    @Override
    protected void initView() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        listView = (ListView) findViewById(R.id.examPaperRecordListView);
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new RecordItemClickListener(this));
    }

    @Override
    protected void setupContent() {
        handler.sendEmptyMessage(1);
    }

    void showRecords(ArrayList<ExamPaper> records) {
        // A new adapter replaces the old one on every call, and recordAdapter keeps the latest.
        recordAdapter = new RecordListAdapter(this, records, null);
        listView.setAdapter(recordAdapter);
    }

    void showNoRecord() {
        // The empty adapter still clears any list shown before, and a toast then tells the user
        // there are no records.
        recordAdapter = new RecordListAdapter(this, new ArrayList<ExamPaper>(), null);
        listView.setAdapter(recordAdapter);
        ToastUtil.showToast(context, "还没有做题记录");
    }

    void hideLoading() {
        loadingLayout.hideLoading();
    }

    /** Opens the record's paper in its own center: cmd 0 goes on with a saved paper, 1 reviews a score. */
    void openPaper(int cmd, ExamPaper paper) {
        Intent intent = new Intent(this, ExamActivity.class);
        // The centre is looked up by course, the record's own centre id and the user token. The
        // result is passed whole as the "center" extra, next to the paper and cmd.
        intent.putExtra("center", paperDao.getCenter(course, paper.getCenterId(), PageExtra.getToken()));
        intent.putExtra("paper", paper);
        intent.putExtra("cmd", cmd);
        startActivity(intent);
    }

    @Override
    protected void releaseResources() {
    }
}
