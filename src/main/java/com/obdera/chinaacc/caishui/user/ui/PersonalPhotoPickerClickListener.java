/*
 * Handles taps in the photo action dialog. The camera entry opens the camera, the local entry
 * opens the gallery, and any other id does neither. super.onClick runs last in every case, after
 * the chosen action.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.ActionDialog;

/**
 * 个人信息页照片选择器 - 点击监听器
 */
class PersonalPhotoPickerClickListener extends ActionDialog.ActionClickListener {

    final PersonalActivity activity;

    PersonalPhotoPickerClickListener(PersonalActivity activity, ActionDialog dialog) {
        // dialog.super() is required because ActionClickListener is an inner class of
        // ActionDialog, so each listener is bound to the dialog instance passed in.
        dialog.super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cameratext) {
            activity.openCamera();
        } else if (id == R.id.localtext) {
            activity.openGallery();
        }
        super.onClick(v);
    }
}
