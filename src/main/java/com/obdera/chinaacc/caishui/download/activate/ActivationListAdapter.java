/*
 * List adapter over the import items. Each row shows the item's name, a spinner only while the
 * status is 0, and the text from statusText. The list is held by reference, so the owner edits it
 * and calls notifyDataSetChanged. Rows are reused through convertView.
 */
package com.obdera.chinaacc.caishui.download.activate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.cwarepackage.importer.ImportItem;

import java.util.List;

/**
 * 导入列表：文件(课程)名和导入状态
 */
public class ActivationListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ImportItem> items;

    public ActivationListAdapter(Context context, List<ImportItem> items) {
        this.inflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            // Inflated without a parent, so layout params on the XML root are not applied.
            convertView = inflater.inflate(R.layout.activation_item, null);
        }
        ImportItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.nameTextView)).setText(item.getName());
        int status = item.getStatus();
        // Status 0 is the in-progress state, so it is the only status that shows the spinner;
        // every other status hides it.
        convertView.findViewById(R.id.loadingProgressBar).setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.infoTextView)).setText(statusText(status));
        return convertView;
    }

    static String statusText(int status) {
        switch (status) {
            case 0:
                return "导入中...";
            case 1:
                return "导入成功";
            case 6:
                return "获取授权失败，请检查网络";
            case 8:
                return "课程包中没有可导入的课程";
            case 10:
                return "存储空间不足";
            case 11:
                return "解压失败";
            // Any status without a case, for example 2, shows an empty text.
            default:
                return "";
        }
    }
}
