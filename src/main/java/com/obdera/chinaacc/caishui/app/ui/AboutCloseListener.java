/*
 * Click handler that closes the about screen by finishing the AboutActivity it was given.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
