/*
 * Confirm button that removes the question currently shown from the wrong-question store, passing
 * 1, the question id and the current token. It then shows a confirmation toast and cancels the
 * dialog.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtil;

class RemoveWrongQuestionListener implements DialogInterface.OnClickListener {

    final ExamActivity  activity;

    RemoveWrongQuestionListener(ExamActivity examActivity) {
        activity= examActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    	activity.favoriteStore.removeWrongQuestion(1, activity.currentQuestionId,
    			PageExtra.getToken());
    	ToastUtil.showToast(activity.activity2,
    			R.string.exam_remove_wrong_question);
    	paramDialogInterface.cancel();
    }
}
