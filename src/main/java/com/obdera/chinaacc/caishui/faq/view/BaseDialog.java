/*
 * Base for dialogs built from one layout resource. The constructor keeps the layout id for the
 * subclass to use in initContentView. initWindow runs after it, so window changes there apply to a
 * dialog whose content already exists.
 */
package com.obdera.chinaacc.caishui.faq.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog of one layout; on its first show it runs initContentView, then initWindow.
 */
public abstract class BaseDialog extends Dialog {

    protected int layoutId;

    public BaseDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initWindow();
    }

    public abstract void initContentView();

    public abstract void initWindow();
}
