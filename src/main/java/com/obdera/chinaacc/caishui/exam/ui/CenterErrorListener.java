/*
 * When a center request fails, shows a fault toast and sends message -1 to the controller's
 * handler, which shows the locally stored centers and stops the list's refresh indicators.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.widget.ToastUtil;

 class CenterErrorListener implements Response.ErrorListener {
    final CenterController  controller;
    
    CenterErrorListener(CenterController centerController) {
        controller = centerController;

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtil.showToast(controller.activity.getApplicationContext(), R.string.exam_center_fault);
        controller.handler.sendEmptyMessage(-1);
    }
}
