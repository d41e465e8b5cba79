/*
 * Content observer that closes its share popup on any change notification and does nothing if the
 * popup is already hidden; the given handler chooses the thread onChange runs on.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 分享弹窗消失的监听器
 *
 */
class ShareDismissObserver extends ContentObserver {
    final SharePopupWindow sharePopup;
    ShareDismissObserver(SharePopupWindow sharePopup, Handler handler) {
        super(handler);
        this.sharePopup = sharePopup;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (sharePopup.isShowing()) {
            sharePopup.dismiss();
        }

    }
}
