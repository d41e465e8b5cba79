/*
 * Runnable that shows or hides the soft keyboard when run, so it can be posted for later
 * execution. With show set it toggles the soft input through the input method service. Otherwise
 * it hides the keyboard bound to the given EditText's window token.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** For hiding and showing soft inputs. */
class InputMethodToggler implements Runnable {
    final BaseUIActivity activity;
    private final boolean show;
    private final EditText input;

    InputMethodToggler(BaseUIActivity a, boolean s, EditText et) {
        activity = a;
        show = s;
        input = et;
    }

    @Override
    public void run() {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so running it with show true while the keyboard
        // is already visible hides it.
        if (show)
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        else
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

}
