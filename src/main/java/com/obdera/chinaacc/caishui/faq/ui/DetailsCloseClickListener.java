/*
 * Closes the question details screen by finishing its activity when the view is clicked.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

class DetailsCloseClickListener implements View.OnClickListener {
    final FaqDetailsActivity activity;

    DetailsCloseClickListener(FaqDetailsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
