/*
 * Shows the options of one exam question, each as HTML text in the form "label.text" with an icon
 * for its selection state. getView builds the string and escapes any "<" before a digit so
 * Html.fromHtml does not read it as a tag. It then renders the text with an HtmlImageGetter that
 * uses this adapter's imageDir to cache images. The icon uses the drawables without the _single
 * suffix when questionType is 2, and the _single ones for any other type.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.entity.Option;
import com.obdera.frame.config.AppConfig;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选项列表的adapter
 */
public class OptionListAdapter extends BaseAdapter {
    /**
     * Matches "<" followed by one digit, such as "<5" in "x<5", which Html.fromHtml would
     * otherwise treat as the start of a tag.
     */
    private Pattern imagePattern = Pattern.compile("<\\d");
    private LayoutInflater inflater;
    private Html.ImageGetter imageGetter;
    private List<Option> options;
    /**
     * Package-visible so HtmlImageGetter can build cache paths from it; it is the external storage
     * root joined with the "imagepath" property from AppConfig.
     */
    String imageDir;
    private int questionType;

    public OptionListAdapter(Context context, List<Option> options, int questionType) {
        this.options = options;
        inflater = LayoutInflater.from(context);
        this.questionType = questionType;
        imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator
                + AppConfig.getInstance().getProperties().getProperty("imagepath");
        imageGetter = new HtmlImageGetter(this);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Option at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_opions_item, null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.value = (TextView) convertView.findViewById(R.id.valueTextView);
            holder.icon = (ImageView) convertView.findViewById(R.id.iconImageview);
            convertView.setTag(holder);
        }

        String htmlText = options.get(position).getLabel() + "." + options.get(position).getText();
        // Removes newline-tab pairs from the combined label and text before HTML parsing.
        htmlText = htmlText.replace("\n\t", "");
        // 转义"<"加数字，避免被当作HTML标签
        Matcher matcher = imagePattern.matcher(htmlText);
        // For example, "A.x<5" becomes "A.x&lt;5": only the "<" is escaped and the digit stays.
        while (matcher.find()) {
            // String.replace swaps every occurrence, so "<5" becomes "&lt;5" everywhere. The
            // matcher still walks the original text, so a repeated match finds nothing left to
            // replace.
            htmlText = htmlText.replace(matcher.group(), "&lt;" + matcher.group().replace("<", ""));
        }
        Spanned spanned = Html.fromHtml(htmlText, imageGetter, null);
        holder.value.setText(spanned);

        // getSelected is parsed as an integer, where 0 means unselected and any other number means
        // selected. A non-numeric value throws NumberFormatException.
        if (Integer.valueOf(options.get(position).getSelected()) == 0) {
            if (questionType == 2) {
                holder.icon.setImageResource(R.drawable.exam_icon_uncheckd);
            } else {
                holder.icon.setImageResource(R.drawable.exam_icon_uncheckd_single);
            }
        } else {
            if (questionType == 2) {
                holder.icon.setImageResource(R.drawable.exam_icon_checked);
            } else {
                holder.icon.setImageResource(R.drawable.exam_icon_checked_single);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView value;
        public ImageView icon;
    }
}
