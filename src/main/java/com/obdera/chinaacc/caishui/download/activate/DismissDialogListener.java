/*
 * Cancel button of the quit dialog: it dismisses the dialog held by the activity and leaves the
 * import running.
 */
package com.obdera.chinaacc.caishui.download.activate;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
     final ActivationActivity activity;

     DismissDialogListener(ActivationActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public void onClick(DialogInterface dialog, int which)
     {
          activity.dialog.dismiss();

     }

}
