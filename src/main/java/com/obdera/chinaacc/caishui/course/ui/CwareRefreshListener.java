/*
 * Handles pull-to-refresh on the courseware list. When PageExtra reports not visible, it reloads
 * the free courseware from the network. Otherwise it reads coursewares for the activity's cwYear
 * from the loader and shows them if any came back.
 */
package com.obdera.chinaacc.caishui.course.ui;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.lib.widget.XListView;

import java.util.List;

class CwareRefreshListener implements XListView.RefreshListener {
    final CwareActivity activity;

    CwareRefreshListener(CwareActivity cwareActivity) {
        activity = cwareActivity;
    }

    @Override
    public void onRefresh() {
        if (!PageExtra.isVisible()) {
            activity.loadCwareFromNetwork(RequestApi.RequestType2.Free_Cware);
        } else {
            List<CourseInfo> cwList = activity.loader.loadCoursewares(new String[]{activity.cwYear});
            if (cwList != null && !cwList.isEmpty()) {
                activity.showCwareList(cwList);
            }
            // Stopped even when the loader returned nothing, so this branch never leaves the list
            // in its refreshing state.
            activity.listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
    }
}
