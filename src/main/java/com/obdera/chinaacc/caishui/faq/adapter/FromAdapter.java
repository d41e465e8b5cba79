/*
 * Lists questions as rows showing a title and the raw time string. The title is the question
 * content rendered as HTML, cut off before any embedded image or voice tag so only the leading
 * text shows. Rows reuse their views through a holder stored in the tag.
 */
package com.obdera.chinaacc.caishui.faq.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.entity.Question;

import java.util.List;

/**
 * From Session Adapter
 * 
 */
public class FromAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Question> items;

	public FromAdapter(Context context, List<Question> items) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		FromViewHolder holder = null;
		if (convertView == null) {
			holder = new FromViewHolder();
			convertView = inflater.inflate(R.layout.faq_from_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.faq_from_title);
			holder.timesView = (TextView) convertView
					.findViewById(R.id.faq_question_times);
			convertView.setTag(holder);
		} else {
			holder = (FromViewHolder) convertView.getTag();
		}
		Question item = items.get(position);

		String content = item.getContent();
		// Null or empty content leaves the title text as it is.
		if (content != null && !"".equals(content)) {
			// The image check comes first, so content holding both tags is cut at the image tag.
			// For example, "Is this taxable?<img src=...>" shows only "Is this taxable?".
			if (content.contains("<img")) {// 标题中包含图片
				String newContent = content.substring(0,
						content.indexOf("<img"));
				holder.titleView.setText(Html.fromHtml(newContent));
			} else if (content.contains("<cdel_voice>")) {// 标题中包含音频
				String newContent = content.substring(0,
						content.indexOf("<cdel_voice>"));
				holder.titleView.setText(Html.fromHtml(newContent));
			} else {// 不包含图片
				holder.titleView.setText(Html.fromHtml(content));
			}
		}
		// Shown exactly as stored, without any date parsing.
		holder.timesView.setText(item.getTime());
		return convertView;
	}

	static class FromViewHolder {
		private TextView titleView;
		private TextView timesView;
	}
}
