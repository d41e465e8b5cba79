/*
 * Handles the image source choice. It closes the dialog, then starts the camera for the first
 * option or the gallery for the second.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.view.View;

import com.obdera.chinaacc.caishui.R;

class PickerItemClickListener implements View.OnClickListener {
    final ImagePicker picker;

    PickerItemClickListener(ImagePicker imagePicker) {
        this.picker = imagePicker;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before either intent starts. A view with any other id only closes
        // it.
        picker.dialog.cancel();

        // 照相上传
        if (v.getId() == R.id.item_one) {
            picker.takePhoto();
        }
        // 从相册中选图
        if (v.getId() == R.id.item_two) {
            picker.pickFromGallery();
        }
    }

}
