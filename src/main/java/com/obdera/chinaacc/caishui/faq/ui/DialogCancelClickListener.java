/*
 * Dialog button handler that just cancels the dialog it was clicked in, taking no other action on
 * the main screen.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.DialogInterface;

/** Handles clicks on 'Cancel' button on dialogs */
class DialogCancelClickListener implements DialogInterface.OnClickListener {
    final FaqMainActivity activity;

    DialogCancelClickListener(FaqMainActivity f) {
        activity = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
