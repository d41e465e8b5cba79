/*
 * Forwards playlist taps by position to PlayController.playVideoAt, which does all the filtering:
 * title rows, the current row and not-bought videos are ignored there.
 */
package com.obdera.chinaacc.caishui.player;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final PlayController playController;

    PlaylistItemClickListener(PlayController controller) {
        playController = controller;
    }

    /**
     * Section titles are ignored; a video row switches playback to that video.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playController.playVideoAt(position);
    }
}
