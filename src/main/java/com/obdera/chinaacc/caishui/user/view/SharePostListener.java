/*
 * Receives Umeng share results for a SharePopupWindow. It logs the start; on completion it logs
 * the platform and code, closes the popup and shows a warning for any code other than 200.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.util.Log;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享结果监听器
 *
 */
class SharePostListener implements SocializeListeners.SnsPostListener {

    final SharePopupWindow sharePopup;

    SharePostListener(SharePopupWindow sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public void onStart() {
        Log.i("SharePopupWindow", "onStart");
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode,
                           SocializeEntity entity) {

        Log.i("SharePopupWindow", "platform:" + platform + ",ReturnCode:"
                + stCode + ",entity" + entity);
        // The popup is dismissed on every result, success or not, which also unregisters its
        // content observer.
        sharePopup.dismiss();
        if (stCode != 200) {
            String noAuth = "";
            // Code -101 adds the no_author text. For example, 500 shows share_error plus "[500] ",
            // while -101 shows "[-101] " followed by that text.
            if (stCode == -101) {
                noAuth = sharePopup.resources.getString(R.string.no_author);
            }
            ToastHelper
                    .showMessage(
                            sharePopup.activity,
                            ToastHelper.MessageType.WARNING,
                            sharePopup.resources.getString(R.string.share_error)
                                    + "[" + stCode + "] " + noAuth);
        }


    }
}
