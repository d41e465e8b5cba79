/*
 * Handles the server reply to an avatar upload, hiding the loading view first. Only the exact
 * reply "1" counts as success. Success makes newHead the current avatar and shows it, saves
 * headUrl for the current token, caches the bitmap under that URL and shows a success toast. Any
 * other reply, including null, shows the failure toast and keeps the old avatar.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.user.util.BitmapManager;

/**
 * 头像上传结果回调 - 处理上传结果
 */
class PersonalAvatarUploadResultListener implements Response.Listener<String> {

    final PersonalActivity activity;

    PersonalAvatarUploadResultListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.personalView.hideLoading();
        if ("1".equals(response)) {
            activity.currentHead = activity.newHead;
            activity.personalView.setHeadImage(activity.currentHead);
            activity.appDataManager.saveImageUrl(PageExtra.getToken(), activity.headUrl);
            BitmapManager.getInstance().saveBitmap(activity.headUrl, activity.currentHead, activity.activity);
            activity.showIconResToast(com.obdera.chinaacc.caishui.R.drawable.smile, R.string.user_upload_thumb_success);
        } else {
            activity.showResToast(R.string.user_upload_thumb_fault);
        }
    }

}
