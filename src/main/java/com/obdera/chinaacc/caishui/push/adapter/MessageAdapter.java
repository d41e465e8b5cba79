/*
 * Binds PushMessage items to rows of the layout given at construction, reusing recycled rows.
 */
package com.obdera.chinaacc.caishui.push.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.push.entity.PushMessage;

import java.util.List;

/**
 * 系统消息列表: each row shows the message text and its time; unread rows (flag "0") in bold.
 */
public class MessageAdapter extends ArrayAdapter<PushMessage> {

    private final int layoutId;

    public MessageAdapter(Context context, int layoutId, List<PushMessage> messages) {
        super(context, layoutId, messages);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when the list offers no recycled view. The parent only supplies
        // layout params here, since the list attaches rows itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        PushMessage message = getItem(position);
        TextView contentView = (TextView) view.findViewById(R.id.contentTextView);
        TextView timeView = (TextView) view.findViewById(R.id.timeTextView);
        contentView.setText(message.getTitle());
        // The typeface is set on every bind, both ways, because a recycled bold row would
        // otherwise stay bold; only a getMessage value of "0" gives bold.
        contentView.setTypeface(null, "0".equals(message.getMessage()) ? Typeface.BOLD : Typeface.NORMAL);
        timeView.setText(message.getUpdateTime());
        return view;
    }
}
