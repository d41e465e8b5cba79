/*
 * Hides the register screen's title while the soft keyboard is showing and restores it when the
 * keyboard hides.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.obdera.chinaacc.caishui.user.util.SoftInputHelper;

class RegisterStateListener implements SoftInputHelper.KeyboardListener {
	final RegisterActivity activity;

    RegisterStateListener(final RegisterActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onShow() {
		this.activity.setTitleHidden(true);
	}

	@Override
	public void onHide() {
		this.activity.setTitleHidden(false);
	}
}
