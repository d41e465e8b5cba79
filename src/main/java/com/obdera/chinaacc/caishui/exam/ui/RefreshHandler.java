/*
 * Handler that reads QuestionListBuilder's gridViews and the static QuestionListBuilder.sequence,
 * then sets each grid's height directly.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Message 1: once the grids are laid out, makes each answer-card grid tall enough for all its rows
 * (they sit in a scrolling page, so they must not scroll themselves).
 */
class RefreshHandler extends Handler {

    final QuestionListBuilder builder;

    RefreshHandler(QuestionListBuilder builder) {
        super();
        this.builder = builder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || builder.gridViews == null) {
            return;
        }
        for (GridView grid : builder.gridViews) {
            // A positive sequence is used as the row height; otherwise the height of the first
            // laid-out child is used. A grid with neither, or with no adapter, is left as it is.
            int rowHeight = QuestionListBuilder.sequence;
            if (rowHeight <= 0 && grid.getChildCount() > 0) {
                rowHeight = grid.getChildAt(0).getHeight();
            }
            if (rowHeight <= 0 || grid.getAdapter() == null) {
                continue;
            }
            // Four columns, as set by createGridView.
            int rows = (grid.getAdapter().getCount() + 3) / 4;
            ViewGroup.LayoutParams params = grid.getLayoutParams();
            // Example: 3 rows of 100 px with 10 px spacing and no padding give 320 px. Math.max
            // keeps the spacing at 0 for an empty grid.
            params.height = rows * rowHeight + Math.max(0, rows - 1) * grid.getVerticalSpacing()
                    + grid.getPaddingTop() + grid.getPaddingBottom();
            grid.setLayoutParams(params);
        }
    }
}
