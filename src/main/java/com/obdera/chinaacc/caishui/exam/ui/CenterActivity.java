/*
 * Exam centre list screen, set up through BaseActivity's hooks. loadData creates the dao and a
 * CenterHandler, and that handler is passed to the CenterController built in setupContent, which
 * fills the list. The right button opens the record list.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.database.PaperDao;
import com.obdera.frame.activity.BaseActivity;

/**
 * 考试中心列表
 */
public class CenterActivity extends BaseActivity {

    PaperDao paperDao;
    CenterController controller;
    Context context;
    private Handler handler;

    @Override
    protected void initArguments() {
        setContentView(R.layout.exam_center_layout);
    }

    @Override
    protected void loadData() {
        // context holds this activity so the anonymous click listener can build its Intent,
        // because inside that listener this refers to the listener.
        context = this;
        paperDao = new PaperDao(this);
        handler = new CenterHandler(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void bindListeners() {
        // 做题记录 of the current course
        findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RecordPaperActivity.class));
            }
        });
    }

    @Override
    protected void setupContent() {
        // Finds the list, shows the local centers and asks the server when needed.
        controller = new CenterController(this, handler);
    }

    @Override
    protected void releaseResources() {
    }
}
