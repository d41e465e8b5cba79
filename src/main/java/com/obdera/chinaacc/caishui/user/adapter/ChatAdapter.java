/*
 * Renders a chat list of Question items, where each row always shows the question and shows the
 * answer only when one is present. Both avatars are decoded and rounded once in the constructor
 * and then reused for every row. The int type passed in picks which parts of each row are visible,
 * and the same value applies to every row.
 */
package com.obdera.chinaacc.caishui.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.util.BitmapUtil;
import com.obdera.chinaacc.caishui.user.model.Question;
import com.obdera.chinaacc.caishui.user.util.BitmapManager;

import java.util.List;

/**
 * 聊天室适配器
 */
public class ChatAdapter extends BaseAdapter {

    private final static String TAG = ChatAdapter.class.getSimpleName();

    /**
     * Backing list, read directly by getCount, getItem and getView; changes to it show after the
     * view redraws.
     */
    private List<Question> items;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Layout mode checked in getView: 100 hides the question block, 200 and 400 hide the Latley
     * time view, 300 shows it, and any other value leaves the layout's defaults.
     */
    private int type;

    /**
     * Rounded avatar shown beside answers, always decoded from a bundled drawable.
     */
    private Bitmap headBitmap;

    /**
     * Rounded avatar shown beside questions, taken from headPath when it decodes and otherwise
     * from a bundled default.
     */
    private Bitmap defaultBitmap;

    public ChatAdapter(Context context, List<Question> question, String headPath, int type) {
        this.context = context;
        this.items = question;
        this.type = type;
        this.inflater = LayoutInflater.from(context);

        headBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.me_img_kehead);
        headBitmap = BitmapManager.getInstance().toRoundBitmap(headBitmap);

        // If headPath cannot be decoded the result is null and the bundled default is used
        // instead, so the rounding below always gets a bitmap.
        defaultBitmap = BitmapUtil.decodeSampledBitmap(headPath);
        if (defaultBitmap == null) {
            defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.me_img_moren01);
        }
        defaultBitmap = BitmapManager.getInstance().toRoundBitmap(defaultBitmap);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Splits rows by state, with 0 giving type 0 and any other state giving type 1. These two
     * values match the count of 2 reported by getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getState() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Question question = items.get(position);

        // Each call builds a new row from the layout, so visibility settings never carry over from
        // a previous row.
        View view = View.inflate(context, R.layout.chatting_item_msg_text_left, null);

        LinearLayout questionLayout = (LinearLayout) view.findViewById(R.id.question_me);
        ImageView imageViewMe = (ImageView) view.findViewById(R.id.head_portrait_service_me);
        TextView timeTextViewMe = (TextView) view.findViewById(R.id.tv_sendtime_me);
        TextView timeTextViewLatley = (TextView) view.findViewById(R.id.tv_sendtime_lately);
        TextView contentTextViewMe = (TextView) view.findViewById(R.id.tv_chatcontent_me);
        LinearLayout answerLayout = (LinearLayout) view.findViewById(R.id.answer_service);
        ImageView serviceHead = (ImageView) view.findViewById(R.id.head_portrait_service);
        TextView serviceTextView = (TextView) view.findViewById(R.id.tv_sendtime_service);
        TextView contentTextViewService = (TextView) view.findViewById(R.id.tv_chatcontent_service);

        // Question visibility depends on the adapter-wide type and not on the item.
        if (type == 100) {
            questionLayout.setVisibility(View.GONE);
        } else {
            questionLayout.setVisibility(View.VISIBLE);
        }

        if (type == 200) {
            timeTextViewLatley.setVisibility(View.GONE);
        } else if (type == 300) {
            timeTextViewLatley.setVisibility(View.VISIBLE);
        } else if (type == 400) {
            timeTextViewLatley.setVisibility(View.GONE);
        }

        if (defaultBitmap != null) {
            imageViewMe.setImageBitmap(defaultBitmap);
        }
        timeTextViewMe.setText(question.getCreateTime());
        contentTextViewMe.setText(question.getQuestion());

        String answer = question.getAnswer();
        // A null or empty answer leaves the answer block as the layout defines it; only a
        // non-empty answer makes it visible and fills it.
        if (answer != null && !"".equals(answer)) {
            answerLayout.setVisibility(View.VISIBLE);
            if (headBitmap != null) {
                serviceHead.setImageBitmap(headBitmap);
            }
            // The service time view is hidden whenever an answer is shown.
            serviceTextView.setVisibility(View.GONE);
            contentTextViewService.setText(answer);
        }
        return view;
    }
}
