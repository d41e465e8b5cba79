/*
 * Shows a downloaded avatar. A non-null bitmap is rounded, kept as currentHead and saved under
 * headUrl by BitmapManager, while a null response leaves currentHead unchanged. In both cases
 * currentHead is then displayed.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.user.util.BitmapManager;

/**
 * 头像加载成功回调 - 渲染头像
 */
class PersonalAvatarLoadListener implements Response.Listener<Bitmap> {

    final PersonalActivity activity;

    PersonalAvatarLoadListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap response) {
        if (response != null) {
            activity.currentHead = BitmapManager.getInstance().toRoundBitmap(response);
            BitmapManager.getInstance().saveBitmap(activity.headUrl, activity.currentHead, activity.activity);
        }
        activity.personalView.setHeadImage(activity.currentHead);
    }
}
