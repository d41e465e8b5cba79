/*
 * Continues after a photo is picked. With a result string, it stores that string as headUrl, sets
 * it as the only argument of the User_Load request type and shows loading. It then queues a
 * CodeRequest whose reply goes to the activity's upload and upload-error listeners. With no
 * result, it shows the failure toast and redraws currentHead.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.data.CodeRequest;
import com.obdera.chinaacc.caishui.user.data.FaqLoader;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

/**
 * 头像选择回调 - 上传所选头像
 */
class PersonalPhotoPickListener implements FaqLoader.FaqCallback {

    final PersonalActivity activity;

    PersonalPhotoPickListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        activity.headUrl = result;
        // requestType is a constant of RequestApi.RequestType2; its args are set just before getUrl
        // reads them.
        final RequestApi.RequestType2 requestType = RequestApi.RequestType2.User_Load;
        requestType.setArgs(new String[]{result});
        activity.personalView.showLoading();
        activity.requestQueue.add(new CodeRequest(activity.titleBar.buildRequest(requestType),
                activity.uploadListener, activity.uploadErrorListener));
    }

    @Override
    public void onEmpty() {
        activity.showResToast(R.string.user_upload_thumb_fault);
        activity.personalView.setHeadImage(activity.currentHead);
    }
}
