/*
 * Adapter for a player's video list in which String items render as section titles and CourseVideo
 * items render as named rows. Each inflated row caches its views in a ViewHolder stored as the
 * view tag. setSelectedPosition marks one row with the playing colour and redraws the list. A
 * locked colour replaces either the normal or the playing colour when PageExtra.isVisible() is
 * false and the remark is "0".
 */
package com.obdera.chinaacc.caishui.course.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private Activity activity;
    private List items;
    private int itemCount = 0;
    private LayoutInflater inflater;
    private int normalTextColor;
    private int playingTextColor;
    private int lockedTextColor;
    /**
     * -1 means no row is selected, since adapter positions start at 0.
     */
    private int selectedPosition = -1;

    public VideoListAdapter(Activity ctx, List list) {
	items = list;
	inflater = ctx.getLayoutInflater();
	itemCount = list.size();
	Resources res = ctx.getResources();
	normalTextColor = res.getColor(R.color.black);
	playingTextColor = res.getColor(R.color.main_videolist_last);
	lockedTextColor = res.getColor(R.color.main_videolist_no);
	activity = ctx;
    }

    public void setSelectedPosition(int position) {
	selectedPosition = position;
	// Triggers a redraw so the old and new selected rows pick up their colours.
	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
	// A null list is reported as empty.
	if (items == null) {
	    return 0;
	} else {
	    return items.size();
	}
    }

    @Override
    public Object getItem(int position) {
	// Positions at or past the end yield null instead of throwing.
	if (position < items.size()) {
	    Object item = items.get(position);
	    return item;
	} else {
	    return null;
	}
    }

    @Override
    public long getItemId(int position) {
	// Out-of-range positions map to id 0, which is also the id of the first row.
	if (position < items.size()) {
	    return position;
	} else {
	    return 0;
	}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;
	// A row is inflated only when there is no recycled view, and its holder is attached as the tag
	// for later reuse.
	if (convertView == null) {
	    holder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.player_videolist_item, null);
	    holder.nameText = (TextView) convertView.findViewById(R.id.videoname);
	    holder.titleText = (TextView) convertView.findViewById(R.id.titleName);
	    holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
	    holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);

	    convertView.setTag(holder);
	}

	// The holder is read from the tag only when the tag is a ViewHolder.
	if (convertView.getTag() instanceof ViewHolder) {
	    holder = (ViewHolder) convertView.getTag();
	}

	Object itemObject = items.get(position);
	if (itemObject instanceof String) {
	    String title = (String) itemObject;
	    holder.titleText.setText(title);
	    holder.titleText.setTextColor(normalTextColor);

	    holder.contentLayout.setVisibility(View.GONE);
	    holder.titleLayout.setVisibility(View.VISIBLE);
	} else {
	    CourseVideo cwareVideo = (CourseVideo) itemObject;

	    holder.titleLayout.setVisibility(View.GONE);
	    holder.contentLayout.setVisibility(View.VISIBLE);
	    holder.nameText.setText(cwareVideo.getVideoName());

	    String isFree = cwareVideo.getRemark();
	    // The selection colour is set first so that the lock check below can override it; a locked
	    // row that is selected still shows the locked colour. Unlike CourseListAdapter2, a null
	    // remark does not lock here, because only "0" does.
	    if (position == selectedPosition) {
		holder.nameText.setTextColor(playingTextColor);
	    } else {
		holder.nameText.setTextColor(normalTextColor);
	    }
	    // 未购买且该节视频需付费（isFree为"0"）时，视频名显示为锁定颜色
	    if (!PageExtra.isVisible() && "0".equals(isFree)) {
		holder.nameText.setTextColor(lockedTextColor);
	    }
	}
	return convertView;
    }

    /**
     * Holds one row's views so a recycled row skips findViewById.
     */
    final class ViewHolder {
	public TextView nameText;
	public TextView titleText;
	public LinearLayout titleLayout;
	public LinearLayout contentLayout;
    }
}
