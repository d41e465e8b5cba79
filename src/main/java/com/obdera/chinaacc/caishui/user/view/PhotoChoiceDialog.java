/*
 * Dialog offering two photo sources and a cancel entry. After the base class builds the view,
 * setupButtons fills the labels and listeners from the item texts, listeners and cancel label held
 * by ActionDialog.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

/**
 * 上传头像时的选择照片来源对话框
 *
 */
@LayoutBinding(layoutId = R.layout.dialog_layout2)
public class PhotoChoiceDialog extends ActionDialog {

    /**
     * 相机
     */
    @ViewIdBinding(viewId = R.id.cameratext)
    TextView cameraText;

    /**
     * 本地
     */
    @ViewIdBinding(viewId = R.id.localtext)
    TextView localText;

    /**
     * 取消按钮
     */
    @ViewIdBinding(viewId = R.id.cancel)
    TextView cancelText;

    public PhotoChoiceDialog(Context context) {
        super(context);
    }


    @Override
    public View createView(Context ctx) {

        View v = super.createView(ctx);
        // Runs after super.createView because it writes to the bound text views.
        setupButtons();
        return v;
    }

    private void setupButtons() {
        // itemTexts[0] labels the camera entry and itemTexts[1] the local one. With one entry only
        // the camera label changes; with none, both keep the layout's text.
        if (itemTexts != null && itemTexts.length > 0) {
            cameraText.setText(itemTexts[0]);
            if (itemTexts.length > 1)
                localText.setText(itemTexts[1]);
        }

        // Both entries share itemClickListener, so that listener must tell them apart by the
        // clicked view.
        cameraText.setOnClickListener(itemClickListener);
        localText.setOnClickListener(itemClickListener);
        // A cancel listener set by the caller takes precedence; otherwise a new CancelListener is
        // attached. The cancel label is applied in either case.
        if (cancelClickListener != null)
            cancelText.setOnClickListener(cancelClickListener);
        else
            cancelText.setOnClickListener(new CancelListener());
        cancelText.setText(cancelLabel);
    }


}
