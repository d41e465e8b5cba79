/*
 * Opens openQuestion with no question id, so the review starts at the first question.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.view.View;

/**
 * 成绩页的“查看解析”：从第一题开始查看
 */
class RecordClickListener implements View.OnClickListener {

    final QuestionListBuilder builder;

    RecordClickListener(QuestionListBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.activity.openQuestion(null);
    }
}
