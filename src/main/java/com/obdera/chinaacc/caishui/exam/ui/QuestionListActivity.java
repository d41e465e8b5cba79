/*
 * Answer-card screen. It builds a QuestionListBuilder from the cmd, paperId, paperViewId and
 * questionIds extras and routes question clicks through openQuestion. It is in
 * ActivityStack.activities from initArguments until onDestroy. openQuestion depends on how the
 * screen was started, because getCallingActivity is non-null only when the caller used
 * startActivityForResult.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.task.ActivityStack;
import com.obdera.frame.activity.BaseActivity;

/**
 * 答题卡（cmd 1 为交卷后的成绩页）。由 ExamActivity 以 startActivityForResult 打开时，点题号返回
 * RESULT_OK 与 "questionId"；交卷后打开时，点题号查看该题解析
 */
public class QuestionListActivity extends BaseActivity {

    QuestionListBuilder builder;

    @Override
    protected void initArguments() {
        setContentView(R.layout.exam_questionlist_layout);
        // ExamActivity looks for an open answer card in the stack.
        ActivityStack.activities.add(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // cmd and paperId default to 0 when the extras are missing, and the string extras default
        // to null.
        builder = new QuestionListBuilder(this, intent.getIntExtra("cmd", 0), intent.getIntExtra("paperId", 0),
                intent.getStringExtra("paperViewId"), intent.getStringArrayListExtra("questionIds"));
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.backButton2).setOnClickListener(this);
    }

    @Override
    protected void setupContent() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton2) {
            finish();
        }
    }

    /**
     * Opens a question (null: the first). Back to the ExamActivity that asked for the card, or a new
     * review (cmd 1) of the handed-in paper.
     */
    void openQuestion(String questionId) {
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("questionId", questionId);
            // The calling ExamActivity receives the chosen id (null means the first question), and
            // this screen closes.
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        Intent intent = new Intent(this, ExamActivity.class);
        // All extras of this screen are copied, including paperId, paperViewId and questionIds,
        // and then cmd is overridden with 1.
        intent.putExtras(getIntent());
        intent.putExtra("cmd", 1);
        if (questionId != null) {
            intent.putExtra("questionId", questionId);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    @Override
    protected void releaseResources() {
    }
}
