/*
 * Turns the result of a nearby-users request into screen state on NearbyUserActivity, whose list,
 * adapter, paging counters and loading/error view it reads and writes directly. A code of "1" with
 * users sorts the page by distance, appends it, refreshes the adapter and advances the paging
 * counters. A "1" with no users, or any other code, leads to a toast or a full error view. On an
 * error view, the activity's itemClickListener is set as the retry handler.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.ui.widget.DataCallback;
import com.obdera.chinaacc.caishui.user.model.LocationResult;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 获取周边用户后的回调
 */
class NearbyUsersListener implements DataCallback<LocationResult> {
    /**
     * Owning activity; every callback mutates its fields, so this listener is only valid while
     * that activity is alive.
     */
    final NearbyUserActivity activity;

    NearbyUsersListener(NearbyUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LocationResult result) {
        // Loading is hidden first, so no later branch, including a null result, leaves the spinner
        // showing.
        activity.nearbyView.hideLoading();
        if (result != null) {
            String code = result.getCode();
            if ("1".equals(code)) {
                List temp = result.getLocations();
                Comparator comparator = activity.new DistanceComparator();
                // The page is sorted before it is appended, so order holds within each page but
                // not across pages.
                Collections.sort(temp, comparator);
                if (!temp.isEmpty()) {
                    activity.nearbyUsers.addAll(temp);
                    // Example: maxPage 20, 15 users now in the list; 15 < 20, so paging stops.
                    if (activity.nearbyUsers.size() < activity.maxPage) {
                        activity.hasMore = false;
                    }
                    activity.userAdapter.notifyDataSetChanged();
                    activity.nearbyView.showContentView();
                    // Both counters move only when a non-empty page arrives, so a failed or empty
                    // load retries the same range.
                    activity.pageNumber += activity.pageIncrease;
                    activity.maxPage += activity.pageIncrease;
                } else {
                    // An empty page after earlier pages only ends paging; an empty first page
                    // shows the no-user error screen.
                    if (!activity.nearbyUsers.isEmpty()) {
                        activity.hasMore = false;
                        new ImageMessageToast(activity.activity).setIconRes(R.drawable.course_labelzy).setTextRes(R.string.lbs_nearby_no_more_user).show2();
                    } else {
                        activity.nearbyView.showErrorView();
                        activity.nearbyView.setErrorText(activity.getResources().getString(R.string.lbs_nearby_no_user));
                        activity.nearbyView.setErrorClickListener(activity.itemClickListener);
                    }
                }
            } else if ("0".equals(code)) {
                activity.nearbyView.showErrorView();
                activity.nearbyView.setErrorText(activity.getResources().getString(R.string.global_generic_error));
                activity.nearbyView.setErrorClickListener(activity.itemClickListener);
            } else if ("-1".equals(code)) {
                activity.nearbyView.showErrorView();
                activity.nearbyView.setErrorText(activity.getResources().getString(R.string.global_generic_error));
                activity.nearbyView.setErrorClickListener(activity.itemClickListener);
            } else {
                String msg = result.getMsg();
                // Null code or message becomes empty text, so the error line never shows the word
                // null.
                code = code == null ? "" : code;
                msg = msg == null ? "" : msg;
                activity.nearbyView.showErrorView();
                activity.nearbyView.setErrorText(code + " " + msg);
                activity.nearbyView.setErrorClickListener(activity.itemClickListener);
            }
        }
    }

    @Override
    public void onError() {
        activity.nearbyView.hideLoading();
        // With nothing loaded, a full error screen offers retry; otherwise a toast keeps the
        // loaded list visible.
        if (activity.nearbyUsers.isEmpty()) {
            activity.nearbyView.showErrorView();
            activity.nearbyView.setErrorText(activity.getResources().getString(R.string.lbs_get_nearby_user_fail));
            activity.nearbyView.setErrorClickListener(activity.itemClickListener);
        } else {
            new ImageMessageToast(activity.activity).setIconRes(R.drawable.course_labelzy).setTextRes(R.string.lbs_pull_to_refresh_footer_refreshing_fail).show2();
        }
    }
}
