/*
 * Starts DraftActivity on click, then asks activity to apply its parent transition.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.view.View;

/** The FAQ tab's left button: opens the draft box, sliding up like the ask screens. */
class MainDraftClickListener implements View.OnClickListener {
    final FaqMainActivity activity;

    MainDraftClickListener(FaqMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A plain start without a request code, so no result comes back to activity.
        activity.startActivity(new Intent(activity.activity, DraftActivity.class));
        activity.applyParentTransition();
    }
}
