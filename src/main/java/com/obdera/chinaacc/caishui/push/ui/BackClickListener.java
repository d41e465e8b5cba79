/*
 * Click handler that finishes the given MsgActivity, closing the screen from the title bar's left
 * button.
 */
package com.obdera.chinaacc.caishui.push.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    
    final MsgActivity activity;
    
    BackClickListener(MsgActivity activity) {
            this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.finish();

	}
}
