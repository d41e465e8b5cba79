/*
 * Delivers keyboard events on the handler's thread: a message with what 9528 calls onShow when
 * arg1 is 1 and onHide for any other arg1, and other codes are ignored; returning true marks every
 * message as handled.
 */
package com.obdera.chinaacc.caishui.user.util;

import android.os.Handler;
import android.os.Message;

/**
 * 软键盘相应事件处理器
 * @ClassName: SoftInputHandler
 */
class SoftInputHandler implements Handler.Callback {
    private final SoftInputHelper.KeyboardListener callback;

    SoftInputHandler(SoftInputDispatcher softInputDispatcher, SoftInputHelper.KeyboardListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9528:
                if (msg.arg1 == 1) {
                    callback.onShow();
                } else {
                    callback.onHide();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
