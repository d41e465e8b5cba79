/*
 * Callback for reporting the user's own location. On success it logs the raw JSON and reads its
 * "code", and for code "1" or "0" also its "msg". A missing or non-string field raises
 * JSONException, which is caught and printed. A failure is only logged; nothing is shown to the
 * user.
 */
package com.obdera.chinaacc.caishui.user.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.caishui.faq.ui.widget.DataCallback;
import com.obdera.frame.log.Logger;

/**
 * 上报自己位置后的回调
 */
class SaveLocationListener implements DataCallback<JSONObject> {
    final NearbyUserActivity activity;

    SaveLocationListener(NearbyUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // A null response is ignored silently.
        if (response != null) {
            try {
                Logger.info("info", response.toString());
                String code = response.getString("code");
                if ("1".equals(code)) {
                    response.getString("msg");
                } else if ("0".equals(code)) {
                    response.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError() {
        Logger.info("info", "存储自己位置失败：");
    }


}
