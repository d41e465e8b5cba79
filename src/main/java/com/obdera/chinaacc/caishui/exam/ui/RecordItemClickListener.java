/*
 * Opens a record paper when its row is tapped: a submitted paper opens with cmd 0 and any other
 * paper with cmd 1, through the activity's openPaper.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;

/**
 *
 *最近记录点击事件
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener {

    final RecordPaperActivity activity;
    
    RecordItemClickListener(RecordPaperActivity recordPaperActivity) {
        activity= recordPaperActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item is read from recordAdapter by the raw list position; a null item does nothing.
        ExamPaper paper = ((ExamPaper) activity.recordAdapter.getItem(position));
        if (paper != null) {
        	int cmd = 1;
        	if(paper.isSubmitted()){
        		cmd = 0;
        	}else{
        		cmd = 1;
        	}
            
            activity.openPaper(cmd, paper);
        }
    }
}
