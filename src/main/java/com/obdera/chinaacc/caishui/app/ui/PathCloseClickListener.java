/*
 * Closes the path screen on click by finishing the PathActivity it was built with.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PathCloseClickListener implements OnClickListener {
    final PathActivity activity;

    PathCloseClickListener(PathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
