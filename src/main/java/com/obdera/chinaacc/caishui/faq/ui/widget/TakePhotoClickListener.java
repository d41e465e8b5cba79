/*
 * Closes the select dialog and passes the clicked view to the picker's select listener, which must
 * be set before the dialog is shown.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final ImagePicker picker;

    TakePhotoClickListener(ImagePicker imagePicker) {
        this.picker = imagePicker;
    }

    @Override
    public void onClick(View v) {
        picker.dialog.cancel();
        picker.selectListener.onSelect(v);
    }
}
