/*
 * Closes the picker's image source dialog when its cancel option is clicked. It cancels whichever
 * dialog the picker holds at that moment.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.view.View;

class CameraDialogCancelListener implements View.OnClickListener {

    final ImagePicker picker;

    CameraDialogCancelListener(ImagePicker imagePicker) {
        this.picker = imagePicker;
    }

    @Override
    public void onClick(View v) {
        picker.dialog.cancel();
    }

}
