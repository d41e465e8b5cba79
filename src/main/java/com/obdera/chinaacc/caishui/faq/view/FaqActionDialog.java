/*
 * Bottom sheet of options built on BaseDialog. The layout id chosen at construction decides which
 * option ids exist. initContentView wires the save layout's cancel if it is present, and
 * initWindow pins the dialog full width to the bottom. findViewById only finds options after
 * onCreate has set the content, so the set*Option methods must be called after show.
 */
package com.obdera.chinaacc.caishui.faq.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

/**
 * 底部弹出的选项对话框: the photo source dialog (item_one, item_two, item_cancel) or the save
 * question dialog (faq_save_alert, faq_save_draft, faq_save_cancel). Options are set after show.
 */
public class FaqActionDialog extends BaseDialog {

    public FaqActionDialog(Activity activity, int style, int layoutId) {
        super(activity, style, layoutId);
    }

    @Override
    public void initContentView() {
        setContentView(layoutId);
        // faq_save_cancel exists only in the save layout, so the null check lets the photo layout
        // pass; item_cancel gets its listener from setCancelOption instead.
        View cancel = findViewById(R.id.faq_save_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
    }

    /**
     * Full width at the bottom of the screen.
     */
    @Override
    public void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // setAttributes is what applies the changed width to the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * An empty label keeps the layout's text.
     */
    public void setPhotoOptions(View.OnClickListener listener, String first, String second) {
        setOption(R.id.item_one, listener, first);
        setOption(R.id.item_two, listener, second);
    }

    public void setCancelOption(View.OnClickListener listener, String label) {
        setOption(R.id.item_cancel, listener, label);
    }

    public void setConfirmOption(View.OnClickListener listener, String label) {
        setOption(R.id.faq_save_alert, listener, label);
    }

    public void setDraftOption(View.OnClickListener listener, String label) {
        setOption(R.id.faq_save_draft, listener, label);
    }

    private void setOption(int id, View.OnClickListener listener, String label) {
        // Throws NullPointerException if the id is absent from the chosen layout, for example
        // setDraftOption on the photo layout, or if called before the content is set.
        View option = findViewById(id);
        option.setOnClickListener(listener);
        // The instanceof check lets non-text views take the listener without a label.
        if (label != null && label.length() > 0 && option instanceof TextView) {
            ((TextView) option).setText(label);
        }
    }
}
