/*
 * Volley error callback that logs the error text at debug level and then calls onSubmitFailed on
 * the RegisterPage it was built with.
 */
package com.obdera.frame.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * 注册错误监听器
 */
class RegisterErrorListener implements Response.ErrorListener {

    final RegisterPage callback;

    RegisterErrorListener(RegisterPage page) {
        callback = page;
    }

    @Override
    public void onErrorResponse(VolleyError ex) {
        Logger.debug("AUserRegister", "提交失败：" + ex.toString());
        callback.onSubmitFailed();
    }
}
