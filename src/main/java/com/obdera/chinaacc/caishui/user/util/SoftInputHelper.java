/*
 * Connects a KeyboardListener to the activity's R.id.softinput view, which must be a
 * SoftInputResizeLayout; bindListener wraps the listener in a SoftInputDispatcher so size changes
 * of that layout become onShow or onHide calls. Without that view, binding does nothing.
 */
package com.obdera.chinaacc.caishui.user.util;

import android.app.Activity;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.SoftInputResizeLayout;

/**
 * 软键盘帮助类
 * @ClassName: SoftInputHelper
 */
public class SoftInputHelper {
    private Activity activity;

    public SoftInputHelper(Activity activity) {
        this.activity = activity;
    }

    public interface KeyboardListener {
        public void onShow();

        public void onHide();
    }

    /**
     * 绑定监听
     */
    public void bindListener(KeyboardListener callback) {
        SoftInputResizeLayout rootLayout = (SoftInputResizeLayout) activity
                .findViewById(R.id.softinput);
        if (rootLayout != null) {
            rootLayout.setOnSizeChangeListener(new SoftInputDispatcher(this,
                    callback));
        }
    }
}
