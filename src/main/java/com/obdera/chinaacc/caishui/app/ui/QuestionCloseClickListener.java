/*
 * Closes the question screen on click by finishing the QuestionActivity it was built with.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;
import android.view.View.OnClickListener;

class QuestionCloseClickListener implements OnClickListener {
    final QuestionActivity activity;

    QuestionCloseClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
