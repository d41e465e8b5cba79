/*
 * Passes the click to QuestionListBuilder.showSubmitDialog and keeps no state of its own.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.view.View;

/**
 * 答题卡的交卷按钮
 */
class SubmitClickListener implements View.OnClickListener {

    final QuestionListBuilder builder;

    SubmitClickListener(QuestionListBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.showSubmitDialog();
    }
}
