/*
 * Click listener that closes the share popup it was built with; SharePopupWindow attaches it to
 * its cancel button.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.view.View;

/**
 * 关闭分享小窗的点击事件
 *
 */
 class DismissClickListener implements View.OnClickListener {

    final SharePopupWindow sharePopup;

    DismissClickListener(SharePopupWindow sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public void onClick(View v) {
        sharePopup.dismiss();
    }
}
