/*
 * Fills the main question grid: each cell shows the question text trimmed before any image or
 * voice tag, either its time or a retry-send control, and an icon that tells whether replies
 * exist, with a dot for unread ones. Retry clicks go through MainGridClickListener to the
 * MainGridItemListener set by the caller. Two mutators, updateItemStatus and clearUnread, change
 * an item in place and redraw; both take 1-based positions, so list index 0 is position 1.
 */
package com.obdera.chinaacc.caishui.faq.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.faq.entity.Question;

import java.util.List;

/**
 * Main Grid Adapter
 * 
 * 
 */
public class MainGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Question> items;
	private Context context;
	private AppPreferences dataCenter;

	public MainGridAdapter(Context context, List<Question> items) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataCenter = AppPreferences.getInstance();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is never reused, so each cell
		// starts from the layout's defaults and nothing carries over from a previous cell.
		View view = View.inflate(context, R.layout.faq_main_grid_item, null);
		TextView titleView = (TextView) view.findViewById(R.id.faq_grid_title);
		TextView timeView = (TextView) view.findViewById(R.id.faq_times);
		ImageView icon = (ImageView) view.findViewById(R.id.imageView);

		ImageView dot = (ImageView) view.findViewById(R.id.dot);
		LinearLayout try_send = (LinearLayout) view
				.findViewById(R.id.try_send);
		LinearLayout faq_mian_item = (LinearLayout) view
				.findViewById(R.id.faq_mian_item);

		final Question item = items.get(position);

		String content = item.getContent();
		if (content != null && !"".equals(content)) {
			if (content.contains("<img")) {// 标题中包含图片
				String newContent = content.substring(0,
						content.indexOf("<img"));
				titleView.setText(Html.fromHtml(newContent));
			} else if (content.contains("<cdel_voice>")) {// 标题中包含音频
				String newContent = content.substring(0,
						content.indexOf("<cdel_voice>"));
				titleView.setText(Html.fromHtml(newContent));
			} else {// 不包含图片
				titleView.setText(Html.fromHtml(content));
			}
		}
		// 状态为"2"时显示重新发送
		if ("2".equals(item.getSendState())) {
			timeView.setVisibility(View.GONE);
			try_send.setVisibility(View.VISIBLE);
			// The listener captures this item and its 0-based position.
			try_send.setOnClickListener(new MainGridClickListener(this, item,
					position));
		} else {
			try_send.setVisibility(View.GONE);
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(item.getTime());
		}
		// Any reply switches to the answered icon, and the dot then shows only when unreadFlag is
		// exactly 1. Without replies, the dot keeps its layout default.
		if (item != null && item.getReplyCount() > 0) {
			icon.setBackgroundResource(R.drawable.aq_img04);
			if( item.getUnreadFlag() == 1){
				dot.setVisibility(View.VISIBLE);
			}else{
				dot.setVisibility(View.GONE);
			}
			
		} else {
			icon.setBackgroundResource(R.drawable.aq_img03);
		}
		return view;
	}

	/**
	 * Position is 1-based: position 3 updates items.get(2) and sets its status to 2 before
	 * redrawing. Position 0 would throw an IndexOutOfBoundsException.
	 */
	public void updateItemStatus(int position) {
		Question item = items.get(position - 1);
		item.setStatus(2);
		MainGridAdapter.this.notifyDataSetChanged();
	}

	/**
	 * 1-based like updateItemStatus: the item's update is marked read (updateStatus 2, as
	 * QuestionDao.markUpdateCleared stores it) and the list redraws.
	 */
	public void clearUnread(int position) {
		Question item = items.get(position - 1);
		item.setUpdateStatus(2);
		notifyDataSetChanged();
	}

	/** Empties the shown list (the caller's list itself). */
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Package-visible so MainGridClickListener can read it at click time; it is null until
	 * setItemListener is called.
	 */
	MainGridItemListener itemListener;

	public void setItemListener(MainGridItemListener itemlistener) {
		this.itemListener = itemlistener;
	}

	public interface MainGridItemListener {
		public void onItemAction(View view, Question item, int position);
	}

}
