/*
 * Retries the server request for the question's answers by calling the activity's requestAnswers
 * on each click.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

/** When clicked, retry to connect the server. */
class DetailsRetryClickListener implements View.OnClickListener {
    final FaqDetailsActivity activity;

    DetailsRetryClickListener(FaqDetailsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.requestAnswers();
    }
}
