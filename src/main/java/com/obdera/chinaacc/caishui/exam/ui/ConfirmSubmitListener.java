/*
 * The "Yes" button of the hand-in dialog creates and shows a progress dialog, starts submitPaper,
 * and then cancels the confirmation dialog.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.widget.DialogUtil;

/**
 * 答题卡交卷确认：显示进度框并提交
 */
class ConfirmSubmitListener implements DialogInterface.OnClickListener {

    final QuestionListBuilder builder;

    ConfirmSubmitListener(QuestionListBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ResultSubmitThread cancels this dialog once the result screen is started.
        builder.progressDialog = DialogUtil.createProgressDialog(builder.activity,
                builder.activity.getString(R.string.exam_result_loading));
        builder.progressDialog.show();
        builder.submitPaper();
        dialog.cancel();
    }
}
