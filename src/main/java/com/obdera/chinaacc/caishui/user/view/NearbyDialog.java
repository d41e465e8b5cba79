/*
 * Dialog that shows the nearby-people list with a cancel button and a user name line, stretched to
 * the full display width. The layout id is kept so initContentView can set it. initWindow sizes
 * the window and then looks up the three views, so the setters for listeners, adapter and name
 * only work after that lookup has run.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.view.BaseDialog;
import com.obdera.chinaacc.caishui.user.adapter.SubjectAdapter;

/**
 * 显示附近的人对话框View
 *
 */
public class NearbyDialog extends BaseDialog {

    /**
     * listview
     */
    private ListView listView;

    /**
     * 关闭button
     */
    private Button cancelButton;

    /**
     * 对话框布局id
     */
    private int layoutId;

    /**
     * 用户名
     */
    private TextView nameText;

    /**
     * @param context  上下文
     * @param theme    主题
     * @param layoutId 布局id
     */
    public NearbyDialog(Context context, int theme, int layoutId) {
        super(context, theme, layoutId);
        // Stored because initContentView needs it again; the superclass also receives it.
        this.layoutId = layoutId;
    }

    @Override
    public void initContentView() {
        this.setContentView(layoutId);
    }

    @Override
    public void initWindow() {
        // 设置dialog宽度 始终和屏幕的宽度一样
        Window dialogWindow = getWindow();
        // Width in pixels of the default display, so the dialog spans the whole screen width
        // whatever the theme's default width is.
        int width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        dialogWindow.setAttributes(lp);
        // Views are looked up only after the window is set up, and the lookups rely on the layout
        // already set by initContentView.
        bindViews();
    }

    private void bindViews() {
        cancelButton = (Button) this.findViewById(R.id.nearby_cancel);
        listView = (ListView) this.findViewById(R.id.nearby_listview);
        nameText = (TextView) this.findViewById(R.id.tv_username);

    }

    /**
     * 关闭对话框按钮点击监听
     *
     * @param mListener
     */
    public void setCancelListener(View.OnClickListener mListener) {
        cancelButton.setOnClickListener(mListener);
    }

    /**
     * item点击监听
     *
     * @param mItemListener
     */
    public void setItemClickListener(AdapterView.OnItemClickListener mItemListener) {
        listView.setOnItemClickListener(mItemListener);
    }

    public void setAdapter(SubjectAdapter adapter) {
        this.listView.setAdapter(adapter);
    }

    /**
     * 设置用户名
     *
     * @param username
     */
    public void setUsername(String username) {
        // Names shorter than 15 characters are shown whole in parentheses. Longer ones keep their
        // first 8 characters plus "...", so a 16-character name becomes its first 8 characters
        // followed by the ellipsis. A null name throws.
        if (username.length() < 15) {
            nameText.setText("（" + username + "）");
        } else {
            nameText.setText("（" + username.substring(0, 8) + "...）");
        }

    }

    public ListView getListView() {
        return listView;
    }
}
