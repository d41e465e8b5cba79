/*
 * Click handler bound to one row's checkbox by SubjectCheckAdapter. It flips that position's entry
 * in the adapter's shared static checkedMap, then reports the new state to the adapter's listener,
 * if one is set.
 */
package com.obdera.chinaacc.caishui.user.adapter;

import android.view.View;

/**
 * 选择框点击监听器
 * 
 */
class CheckClickListener implements View.OnClickListener {
    final SubjectCheckAdapter adapter;

    private final int position;

    CheckClickListener(SubjectCheckAdapter subjectCheckAdapter, int position) {
        this.adapter = subjectCheckAdapter;
        this.position = position;
    }
    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        // Unboxes the stored Boolean, so the position must already have an entry, which
        // SubjectCheckAdapter's constructor puts in for every row.
        if (SubjectCheckAdapter.checkedMap.get(position)) {
            SubjectCheckAdapter.checkedMap.put(position, false);
        } else {
            SubjectCheckAdapter.checkedMap.put(position, true);
        }
        if (adapter.listener != null) {
            adapter.listener.onClick(position, SubjectCheckAdapter.checkedMap.get(position));
        }
    }
}
