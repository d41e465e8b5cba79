/*
 * Handles an item's action button on the main grid by uploading that question through the
 * activity's list loader, with the activity's handler receiving the result. It first shows an
 * uploading message. Extra submit parameters come from the "examtemp" preferences only when the
 * saved "queTime" matches the item's own queTime.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.adapter.MainGridAdapter;
import com.obdera.chinaacc.caishui.faq.entity.Question;

import java.util.Map;

/** Uploads a question when its item action is triggered. */
class MainItemButtonListener implements MainGridAdapter.MainGridItemListener {
    final FaqMainActivity activity;


    MainItemButtonListener(FaqMainActivity f) {
        activity = f;
    }

    /**
     * Called when an item's action is triggered.
     */
    @Override
    public void onItemAction(View v, Question item, int pos) {
        if(item != null) {
            activity.setFaqMessage(activity.getResources().getString(R.string.global_uploading));
            SharedPreferences settings = activity.getSharedPreferences("examtemp", Context.MODE_PRIVATE);
            String queTime = settings.getString("queTime", "");
            Map<String, String> extraTemp = null;
            // Example: a saved queTime equal to the item's builds the extra map, while an empty
            // saved value or a different item time passes null to uploadFaq.
            if(queTime != null && !"".equals(queTime) && item.getQueTime().equals(queTime)) {
                extraTemp = activity.listLoader.buildSubmitParams(item, null, settings);
            }
            activity.listLoader.uploadFaq(activity.handler, item, extraTemp);
        }
    }
}
