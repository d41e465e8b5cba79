/*
 * Closes the save dialog and calls the picker's confirm action. The action listener must already
 * be set.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.view.View;

class SaveQuestionConfirmListener implements View.OnClickListener {
    final ImagePicker picker;

    SaveQuestionConfirmListener(ImagePicker imagePicker) {
        this.picker = imagePicker;
    }

    @Override
    public void onClick(View v) {
        picker.dialog.cancel();
        picker.actionListener.onConfirm();
    }
}
