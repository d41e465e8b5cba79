/*
 * Screen for one exam center. It registers itself on ActivityStack, creates a PaperHandler during
 * loadData, and then in setupContent reads the center extra and builds a PaperDao and a
 * PaperController that is given that handler. onStart and onStop are forwarded to the controller.
 * A scroll position can be deferred with setPendingIndex and is applied once on the next onResume.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.os.Handler;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.database.PaperDao;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.task.ActivityStack;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.frame.activity.BaseActivity;

public class PaperActivity extends BaseActivity {
    private LoadingLayout loadingLayout;
    protected ExamCenter center; // 考试中心信息

    PaperDao paperHelper;
    private PaperActivity self;
    PaperController controller;
    private Handler handler;
    /**
     * Holds -1 when no scroll is pending.
     */
    public int pendingIndex = -1;

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    @Override
    protected void initArguments() {
        setContentView(R.layout.exam_paper_layout);
        ActivityStack.activities.add(this);

    }

    @Override
    protected void loadData() {

        // The handler must exist before setupContent passes it to PaperController.
        initHandler();
    }

    @Override
    protected void initView() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        loadingLayout.setVisibility(View.GONE);

    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void setupContent() {
        center = (ExamCenter) getIntent().getSerializableExtra("center");
        self = this;

        paperHelper = new PaperDao(self);
        // The controller is only created here, so onStart and onResume depend on setupContent
        // having already run.
        controller = new PaperController(self, handler);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void onStart() {
        controller.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        controller.onStop();
        super.onStop();
    }

    public void hideLoading() {
        loadingLayout.hideLoading();
        loadingLayout.setVisibility(View.GONE);
    }

    protected void initHandler() {
        handler = new PaperHandler(this);
    }

    public void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, after setPendingIndex(3), the next resume calls scrollTo(3) and resets the
        // index to -1, so the scroll happens once.
        if (pendingIndex >= 0) {
            controller.scrollTo(pendingIndex);
            pendingIndex = -1;
        }
    }
}
