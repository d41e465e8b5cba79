/*
 * Casts the clicked grid item to a String question id and passes it to
 * QuestionListActivity.openQuestion.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击答题卡上的题号：打开该题
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

    final QuestionListBuilder builder;

    GridItemClickListener(QuestionListBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        builder.activity.openQuestion((String) parent.getItemAtPosition(position));
    }
}
