/*
 * Lists exam papers as expandable rows, with at most one paper expanded at a time, tracked by
 * expandedPosition and each paper's expanded flag. When a row is expanded, it asks PaperDao for
 * the done, error and favorite counts for the current token and stores them on the ExamPaper
 * before showing them. When PageExtra.isVisible() is false, only the first visibleCount papers can
 * be opened, and tapping a later title shows a purchase tip. Tapping a count first tells
 * PaperActivity which position is pending, then opens ExamActivity with the paper, the exam center
 * and a command number.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.util.PurchaseDialog;
import com.obdera.chinaacc.caishui.exam.database.PaperDao;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.chinaacc.caishui.exam.ui.ExamActivity;
import com.obdera.chinaacc.caishui.exam.ui.PaperActivity;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

/**
 * 描述：试卷列表的adapter，展开后显示全部、未做、错题本、收藏夹的题数
 */
public class PaperListAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<ExamPaper> papers;
    private LayoutInflater inflater;
    private PaperActivity activity;
    private ExamCenter examCenter;
    private PaperDao dbHelper;
    /**
     * The number of papers usable when PageExtra.isVisible() is false: 3 when more than five
     * papers are given, otherwise 1. It is set once in the constructor, so later changes to the
     * list size do not update it.
     */
    private int visibleCount = 1;
    private PurchaseDialog tipHelper;
    /**
     * Index of the paper last seen expanded. It starts at 0, so the first expand clears paper 0's
     * flag, which has no effect if that flag was not set.
     */
    private int expandedPosition;

    public PaperListAdapter(PaperActivity activity, ArrayList<ExamPaper> papers, ExamCenter center) {
        this.activity = activity;
        this.examCenter = center;
        inflater = LayoutInflater.from(activity);
        this.papers = papers;
        this.tipHelper = new PurchaseDialog(activity);
        dbHelper = new PaperDao(activity);
        if (papers.size() > 5) {
            visibleCount = 3;
        } else {
            visibleCount = 1;
        }
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_paper_item, null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.allNum = (TextView) convertView.findViewById(R.id.allNumTextView);
            holder.undoNum = (TextView) convertView.findViewById(R.id.undoNumTextView);
            holder.mistakeNum = (TextView) convertView.findViewById(R.id.mistakeNumTextView);
            holder.favoriteNum = (TextView) convertView.findViewById(R.id.favoriteNumTextView);

            holder.titleLayout = convertView.findViewById(R.id.title_layout);
            holder.childLayout = convertView.findViewById(R.id.child_layout);
            holder.arrowImage = convertView.findViewById(R.id.arrowImageView);
            holder.allNumLayout = convertView.findViewById(R.id.allNumLayout);
            holder.undoNumLayout = convertView.findViewById(R.id.undoNumLayout);
            holder.mistakeNumLayout = convertView.findViewById(R.id.mistakeNumLayout);
            holder.favoriteNumLayout = convertView.findViewById(R.id.favoriteNumLayout);
            // All five clickable areas use this adapter as their listener. onClick tells them
            // apart by view id and reads the paper from the view's tag.
            holder.titleLayout.setOnClickListener(this);
            holder.allNumLayout.setOnClickListener(this);
            holder.undoNumLayout.setOnClickListener(this);
            holder.mistakeNumLayout.setOnClickListener(this);
            holder.favoriteNumLayout.setOnClickListener(this);
        }
        ExamPaper paper = papers.get(position);
        if (paper.isExpanded()) {
            // The expanded row is recorded here too, which keeps expandedPosition in step with the
            // flags whenever the list is redrawn.
            expandedPosition = position;
            holder.arrowImage.setBackgroundResource(R.drawable.icon_arrow_down);
            holder.childLayout.setVisibility(View.VISIBLE);
            // 从数据库中获取数字显示
            int doneNum = dbHelper.countDoneQuestions(PageExtra.getToken(), paper.getPaperViewId());
            // The undone count is derived: for example, 50 questions with 12 done gives 38. The
            // counts are fetched again on every getView of the expanded row.
            paper.setUndoNum(paper.getAllNum() - doneNum);

            int errorNum = dbHelper.countErrorQuestions(PageExtra.getToken(), paper.getPaperViewId());
            paper.setMistakeNum(errorNum);

            int favotiteNum = dbHelper.countFavoriteQuestions(PageExtra.getToken(), paper.getPaperViewId());
            paper.setFavoriteNum(favotiteNum);
            // Expanded titles use opaque blue 0xff2f92cd.
            holder.title.setTextColor(0xff2f92cd);
        } else {
            holder.title.setTextColor(activity.getResources().getColor(R.color.exam_text));
            holder.arrowImage.setBackgroundResource(R.drawable.icon_arrow);
            holder.childLayout.setVisibility(View.GONE);
        }

        // Each clickable view carries its paper, so onClick needs no position lookup from the
        // view.
        holder.titleLayout.setTag(paper);
        holder.title.setText(paper.getTitle());

        holder.allNumLayout.setTag(paper);
        holder.undoNumLayout.setTag(paper);
        holder.mistakeNumLayout.setTag(paper);
        holder.favoriteNumLayout.setTag(paper);

        holder.allNum.setText(paper.getAllNum() + "");
        holder.undoNum.setText(paper.getUndoNum() + "");
        holder.mistakeNum.setText(paper.getMistakeNum() + "");
        holder.favoriteNum.setText(paper.getFavoriteNum() + "");

        // Locks rows past the free ones: with visibleCount 3, rows at positions 3 and above lose
        // the arrow and the child layout even if their flag is set, and their title colour is
        // reset.
        if (!PageExtra.isVisible() && position > visibleCount - 1) {
            holder.title.setTextColor(activity.getResources().getColor(R.color.exam_text));
            holder.arrowImage.setBackgroundResource(R.drawable.icon_arrow);
            holder.arrowImage.setVisibility(View.GONE);
            holder.childLayout.setVisibility(View.GONE);
        } else {
            holder.arrowImage.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ExamPaper paper = (ExamPaper) v.getTag();
        // cmd stays 0 for the all-questions area, and for the undone area when its count equals
        // the total, meaning nothing is done yet. The undone area gets 2 once some questions are
        // done, the mistakes area 3, and the favorites area 4.
        int cmd = 0;
        switch (v.getId()) {
            case R.id.title_layout:
                int position = papers.indexOf(paper);
                // This is the same lock as in getView, since position >= visibleCount matches
                // position > visibleCount - 1.
                if (!PageExtra.isVisible() && position >= visibleCount) {
                    tipHelper.showPurchaseTip(false);
                    return;
                }
                // Collapsing clears the tapped paper's flag. Expanding first clears the previously
                // expanded paper's flag so only one stays open. notifyDataSetChanged then redraws
                // the list, which fetches the counts again.
                if (paper.isExpanded()) {
                    papers.get(position).setExpanded(false);
                } else {
                    papers.get(expandedPosition).setExpanded(false);
                    papers.get(position).setExpanded(true);
                    expandedPosition = position;
                }
                notifyDataSetChanged();
                return;
            case R.id.undoNumLayout:
                // A zero count shows a toast and opens nothing. The count checked is the one
                // stored by the last getView of that paper while it was expanded.
                if (paper.getUndoNum() == 0) {
                    ToastUtil.showToast(activity, R.string.exam_no_question);
                    return;
                }
                if (paper.getAllNum() != paper.getUndoNum()) {
                    cmd = 2;
                }
                break;
            case R.id.mistakeNumLayout:
                cmd = 3;
                if (paper.getMistakeNum() == 0) {
                    ToastUtil.showToast(activity, R.string.exam_no_question);
                    return;
                }
                break;
            case R.id.favoriteNumLayout:
                cmd = 4;
                if (paper.getFavoriteNum() == 0) {
                    ToastUtil.showToast(activity, R.string.exam_no_question);
                    return;
                }
                break;
        }
        // Reached only for the count areas, because the title branch always returns earlier.
        if (paper != null) {
            startExam(cmd, paper);
        }
    }

    private void startExam(int type, ExamPaper paper) {
        // The paper's index is passed to PaperActivity.setPendingIndex before ExamActivity starts.
        int position = papers.indexOf(paper);
        activity.setPendingIndex(position);
        Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("center", examCenter);
        intent.putExtra("paper", paper);
        intent.putExtra("cmd", type);
        activity.startActivity(intent);
    }

    class ViewHolder {
        public TextView title;
        public TextView allNum;
        public TextView undoNum;
        public TextView mistakeNum;
        public TextView favoriteNum;
        public View titleLayout;
        public View childLayout;
        public View arrowImage;
        public View allNumLayout;
        public View undoNumLayout;
        public View mistakeNumLayout;
        public View favoriteNumLayout;
    }

}
