/*
 * Consumes touch down and move on the note title bar, and installs an empty click listener on the
 * panel's container. Up and every other action return false, so they are not consumed here.
 */
package com.obdera.chinaacc.caishui.player;

import android.view.MotionEvent;
import android.view.View;

class NoteTitleTouchListener implements View.OnTouchListener {
    final NotePanel panel;

    NoteTitleTouchListener(NotePanel notePanel) {
        panel = notePanel;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A new swallow listener is created on every down and move event, and each one
                // replaces the one before it.
                panel.container.setOnClickListener(new NoteTouchSwallowListener(this));
                return true;
            case MotionEvent.ACTION_UP:
            default:
                return false;
        }
    }
}
