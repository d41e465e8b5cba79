/*
 * Opens ShoppingIntroduceActivity for a chapter group when its intro button is clicked. It passes
 * the group's name under the extra key tutorId.
 */
package com.obdera.chinaacc.caishui.shopping.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.shopping.ui.ShoppingIntroduceActivity;

class TopicIntroduceClickListener implements View.OnClickListener {
    final MajorExpandableAdapter adapter;
    private final int groupPosition;

    TopicIntroduceClickListener(MajorExpandableAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,ShoppingIntroduceActivity.class);
        // groups is read at click time, so the position indexes whichever list setGroups set last.
        intent.putExtra("tutorId", adapter.groups.get(groupPosition).getName());
        adapter.context.startActivity(intent);
    }
}
