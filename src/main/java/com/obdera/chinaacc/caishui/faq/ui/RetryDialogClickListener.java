/*
 * Dialog button handler bound to one question. It cancels the dialog, then resubmits that question
 * through the list loader. The course ID is the activity's currentCourseId at click time, not when
 * the listener was created.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.faq.entity.Question;

/** Cancels the dialog and passes the question on to the list loader. */
class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final FaqMainActivity activity;
    private final Question question;


    RetryDialogClickListener(FaqMainActivity f, Question q) {
        activity = f;
        question = q;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.listLoader.submitQuestion(question, activity.currentCourseId);
    }
}
