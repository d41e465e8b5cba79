/*
 * Confirm callback for the import dialog that SubjectView.checkActivation shows. Confirming starts
 * ActivationActivity from the owner's activity.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Intent;

import com.obdera.chinaacc.caishui.download.activate.ActivationActivity;
import com.obdera.chinaacc.caishui.user.util.DialogHelper;

class StartActivationListener implements DialogHelper.DialogCallback {

	final SubjectView owner;
	
	StartActivationListener(SubjectView que) {
		owner = que;
	}
	@Override
	public void onConfirm() {
		owner.activity.startActivity(new Intent(owner.activity,
				ActivationActivity.class));
	}

}
