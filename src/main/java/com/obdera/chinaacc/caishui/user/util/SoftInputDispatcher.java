package com.obdera.chinaacc.caishui.user.util;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.user.view.SoftInputResizeLayout;

/**
 * @ClassName: SoftInputDispatcher
 */
class SoftInputDispatcher implements SoftInputResizeLayout.OnSizeChangeListener {
    private final SoftInputHelper.KeyboardListener callback;

    SoftInputDispatcher(SoftInputHelper softInputHelper, SoftInputHelper.KeyboardListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        int result;
        // Under adjustResize the keyboard shrinks the layout: a drop of 95 or more means show;
        // a rise, a smaller change or the first layout (oldh 0) means hide.
        if (oldh == 0 || oldh - h < 95) {
            result = 2;// 隐藏键盘
        } else {
            result = 1;// 显示键盘
        }
        Message msg = new Message();
        msg.what = 9528;
        msg.arg1 = result;
        // Handler binds to the calling thread's looper, so callbacks run later.
        Handler handler = new Handler(new SoftInputHandler(this, callback));
        handler.sendMessage(msg);
    }
}
