/*
 * Handles the title-bar back button: during an import it shows the quit confirmation; otherwise it
 * finishes with result code 0 (RESULT_CANCELED) and an empty intent.
 */
package com.obdera.chinaacc.caishui.download.activate;

import android.content.Intent;
import android.view.View;

class BackButtonListener implements View.OnClickListener {
     final ActivationActivity activity;

     BackButtonListener(ActivationActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public void onClick(View v)
     {
          if (activity.importing) {
               activity.showQuitDialog();
          } else {
               Intent intent = new Intent();
               activity.setResult(0, intent);
               activity.finish();
          }
     }
}
