/*
 * RelativeLayout title bar that inflates a layout with a title, left and right buttons, and a
 * number label. It offers setters for their text, listeners and visibility. Setting the title or
 * the number also makes that view visible. The right button can be hidden through this class but
 * not shown again.
 */
package com.obdera.chinaacc.caishui.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

public class TitleBarView extends RelativeLayout {
    private Button leftButton;
    private Button rightButton;
    private TextView titleText;
    private TextView numText;

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBarView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // View.inflate with this view as root attaches the layout to the bar and returns the bar,
        // so the lookups below search the bar itself.
        View layout = View.inflate(getContext(), R.layout.title_bar, this);
        titleText = (TextView) layout.findViewById(R.id.titlebarTextView);
        leftButton = (Button) layout.findViewById(R.id.leftButton);
        rightButton = (Button) layout.findViewById(R.id.rightButton);
        numText = (TextView) layout.findViewById(R.id.numTextView);
    }

    public void setTitle(String title) {
        titleText.setText(title);
        // Visibility is set to VISIBLE on every call, whatever state the layout started in.
        titleText.setVisibility(View.VISIBLE);
    }

    public void setTitle(int resId) {
        // resId must be a string resource id, since setText(int) resolves it as one.
        titleText.setText(resId);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setRightBtnText(String text) {
        rightButton.setText(text);
    }

    public void setRightBtnText(int resId) {
        rightButton.setText(resId);
    }

    public void setRightOnClickListener(OnClickListener l) {
        rightButton.setOnClickListener(l);
    }

    public void setLeftOnClickListener(OnClickListener l) {
        leftButton.setOnClickListener(l);
    }

    public void setNum(int num) {
        // num + "" gives the decimal text, so 3 becomes "3". Zero is shown as "0" rather than
        // hiding the label.
        numText.setText(num + "");
        numText.setVisibility(View.VISIBLE);
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    /**
     * Redraws the bar after its texts change.
     */
    public void refresh() {
        // requestLayout schedules a new measure and layout pass, and invalidate schedules a redraw
        // of this view.
        requestLayout();
        invalidate();
    }
}
