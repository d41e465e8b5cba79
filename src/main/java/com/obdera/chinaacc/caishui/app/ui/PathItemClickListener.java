/*
 * Descends into a clicked directory on the path screen, updating the activity's currentPath and
 * level and redrawing the list.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.File;

class PathItemClickListener implements OnItemClickListener {
    final PathActivity activity;

    PathItemClickListener(PathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String tmp;
        // At level 0 the list entry is already a full path; deeper, it is joined to currentPath,
        // e.g. /sdcard with Movies gives /sdcard/Movies.
        if (activity.level == 0) {
            tmp = activity.pathList.get(position);
        } else {
            tmp = activity.currentPath + File.separator + activity.pathList.get(position);
        }
        try {
            File file = new File(tmp);
            if (file.exists() && file.isDirectory()) {
                // listFiles returns null for an unreadable directory, in which case the view stays
                // as it is.
                File[] files = file.listFiles();
                if (files != null)
                    for (File f : files) {
                        // Only descends if some child is a directory with no dot in its name;
                        // otherwise the click does nothing.
                        if (f.isDirectory() && !f.getName().contains(".")) {
                            // currentPath and level are set before refreshDirectoryView so the
                            // redraw lists the new directory, and break keeps level rising by one
                            // per click.
                            activity.currentPath = tmp;
                            activity.level++;
                            activity.refreshDirectoryView();
                            break;
                        }
                    }
            }
        } catch (Exception e) {
            // Any failure, such as a denied file access, is printed and the screen stays on the
            // current directory.
            e.printStackTrace();
        }
    }
}
