/*
 * Builds dialogs without showing them, so callers add buttons or listeners and call show
 * themselves.
 */
package com.obdera.lib.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialog builders.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static AlertDialog.Builder createBuilder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    /** A spinner progress dialog with the message (not shown yet). */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        // Touches outside do not close the dialog, but the back key still can, since cancelable is
        // left at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
