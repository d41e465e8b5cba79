/*
 * When the avatar upload request fails, logs any error message under the activity's tag, hides the
 * loading view and shows the upload-failure toast. currentHead is left as it was.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.log.Logger;

/**
 * 头像上传失败回调 - 显示错误提示
 */
class PersonalAvatarUploadErrorListener implements Response.ErrorListener {

    final PersonalActivity activity;

    PersonalAvatarUploadErrorListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null && error.getMessage() != null) {
            Logger.error(activity.tag, error.getMessage());
        }
        activity.personalView.hideLoading();
        activity.showResToast(R.string.user_upload_thumb_fault);
    }
}
