/*
 * Customer-service screen bound by BaseView annotations. It wires one click listener to four
 * controls and keeps the unread badge and its circle in step.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

/**
 * 客服界面: the message entry with its unread badge, two phone lines and the back button.
 */
@LayoutBinding(layoutId = R.layout.customer_layout)
public class CustomerView extends BaseView {

    @ViewIdBinding(viewId = R.id.leftButton)
    View backButton;

    @ViewIdBinding(viewId = R.id.msg_detail)
    View msgDetailLayout;

    @ViewIdBinding(viewId = R.id.phone_layout1)
    View phoneLayout1;

    @ViewIdBinding(viewId = R.id.phone_layout2)
    View phoneLayout2;

    @ViewIdBinding(viewId = R.id.circle)
    Circle circle;

    /** 未读数 */
    @ViewIdBinding(viewId = R.id.msg_num)
    TextView unreadText;

    public void setCircleMode(int mode) {
        circle.setMode(mode);
    }

    /**
     * One listener serves all four controls, so it must tell them apart by view id.
     */
    @Override
    public void setClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
        msgDetailLayout.setOnClickListener(listener);
        phoneLayout1.setOnClickListener(listener);
        phoneLayout2.setOnClickListener(listener);
    }

    /** The badge shows the count; an empty count hides it. */
    public void setUnreadCount(String count) {
        unreadText.setText(count);
        // For example, "3" shows the badge, while null or "" hides it; setText still runs first.
        unreadText.setVisibility(count == null || count.length() == 0 ? View.GONE : View.VISIBLE);
        // The circle copies the badge's visibility, so both appear and vanish together.
        circle.setVisibility(unreadText.getVisibility());
    }

    public void setUnreadText(String count) {
        setUnreadCount(count);
    }
}
