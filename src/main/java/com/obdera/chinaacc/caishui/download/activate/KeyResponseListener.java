/*
 * Any non-null response starts the shared downloadTask on a new thread without reading the body; a
 * null response does nothing.
 */
package com.obdera.chinaacc.caishui.download.activate;

import com.android.volley.Response;

class KeyResponseListener implements Response.Listener<String> {
     final ActivationActivity activity;

     KeyResponseListener(ActivationActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public void onResponse(String result)
     {
          if (result != null) {
               new Thread(activity.downloadTask).start();
          }
     }
}
