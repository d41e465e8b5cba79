/*
 * Retry-send click handler that passes the view, the Question and the position captured at bind
 * time to the adapter's item listener. The listener is read on each click, so one set later still
 * applies; without one, the click does nothing.
 */
package com.obdera.chinaacc.caishui.faq.adapter;

import android.view.View;

import com.obdera.chinaacc.caishui.faq.entity.Question;

/**
 * GridView 点击监听事件
 * 
 */
class MainGridClickListener implements View.OnClickListener {
    final MainGridAdapter adapter;
    private final Question question;
    private final int position;

    MainGridClickListener(MainGridAdapter adapter,
                          Question question, int position) {
        this.adapter = adapter;
        this.question = question;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.itemListener) {
            adapter.itemListener.onItemAction(v, question, position);
        }
    }
}
