/*
 * The "No" button of the hand-in dialog only cancels the dialog, so the paper stays open and is
 * not submitted.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.DialogInterface;

/**
 * 答题卡交卷对话框的“否”：只关闭对话框
 */
class CancelSubmitListener implements DialogInterface.OnClickListener {

    final QuestionListBuilder builder;

    CancelSubmitListener(QuestionListBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
