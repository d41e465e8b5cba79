/*
 * OK button of the quit dialog: it dismisses the dialog, sets cancelled so that importNextFile
 * starts no further file, then finishes the activity with result code 0.
 */
package com.obdera.chinaacc.caishui.download.activate;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmQuitListener implements DialogInterface.OnClickListener {
     final ActivationActivity activity;

     ConfirmQuitListener(ActivationActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public void onClick(DialogInterface dialog, int which)
     {
          activity.dialog.dismiss();
          activity.cancelled = true;
          Intent intent = new Intent();
          activity.setResult(0, intent);
          activity.finish();
     }
}
