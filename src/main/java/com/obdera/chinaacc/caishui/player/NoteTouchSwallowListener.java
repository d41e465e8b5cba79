/*
 * Click listener with an empty body. It is set on the note container so that clicks there are
 * consumed and do nothing.
 */
package com.obdera.chinaacc.caishui.player;

import android.view.View;

class NoteTouchSwallowListener implements View.OnClickListener {
    final NoteTitleTouchListener touchListener;

    NoteTouchSwallowListener(NoteTitleTouchListener titleTouchListener) {
        touchListener = titleTouchListener;
    }

    public void onClick(View v) {
        // just swallow click;
    }
}
