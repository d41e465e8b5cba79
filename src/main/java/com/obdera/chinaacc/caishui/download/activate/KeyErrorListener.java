/*
 * When the file-info request fails, it logs the error and marks the file with status 6, the same
 * as having no network, then moves on to the next file.
 */
package com.obdera.chinaacc.caishui.download.activate;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class KeyErrorListener implements Response.ErrorListener {
     final ActivationActivity activity;

     KeyErrorListener(ActivationActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public void onErrorResponse(VolleyError error)
     {
          Logger.error(activity.tag, "获取key失败" + error.toString());
          activity.finishItem(6);
     }
}
