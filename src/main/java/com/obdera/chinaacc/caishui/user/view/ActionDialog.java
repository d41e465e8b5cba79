/*
 * Base for simple option dialogs. Callers store item texts, an item listener, and a cancel label
 * and listener through chained setters. showDialog then builds a title-less Dialog around the view
 * from createView. The two inner listeners close that dialog, and the stored fields are only read
 * by the subclass's createView.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 选项对话框: a row of items and a cancel button; the subclass binds them in createView.
 */
public abstract class ActionDialog extends BaseView {

    protected Context context;
    protected String[] itemTexts;
    protected View.OnClickListener itemClickListener;
    protected View.OnClickListener cancelClickListener;
    protected CharSequence cancelLabel;
    /**
     * Null until showDialog; each call replaces it, so dismiss only acts on the latest dialog.
     */
    private Dialog dialog;

    public ActionDialog(Context context) {
        this.context = context;
    }

    public ActionDialog setNegativeButton(String label, View.OnClickListener listener) {
        this.cancelLabel = label;
        this.cancelClickListener = listener;
        return this;
    }

    public ActionDialog setItems(View.OnClickListener listener, String... texts) {
        this.itemClickListener = listener;
        this.itemTexts = texts;
        return this;
    }

    public void showDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // createView runs here, so the setters must be called before showDialog for the subclass
        // to see their values.
        dialog.setContentView(createView(context));
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before showDialog or when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Closes the dialog.
     */
    public class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    /**
     * Closes the dialog after an item; subclasses act first, then call super.
     */
    public class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
