/*
 * Closes the picker's select dialog when its cancel option is clicked, cancelling whatever dialog
 * the picker currently holds.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.view.View;

class GalleryDialogCancelListener implements View.OnClickListener {
    final ImagePicker picker;

    GalleryDialogCancelListener(ImagePicker imagePicker) {
        this.picker = imagePicker;
    }

    @Override
    public void onClick(View v) {
        picker.dialog.cancel();
    }
}
