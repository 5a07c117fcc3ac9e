/*
 * Sends a single POST through LibHttpUtils.httpPostResponse and discards the outcome, because
 * every callback of the listener it passes is empty, so callers of focus get no result or error
 * back.
 */
package com.velritec.fgsdk.module.focus;

import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.utils.LibHttpUtils;

import okhttp3.Response;

public class FocusApi {

    public static void focus() {
        String params_str = "";
        LibHttpUtils.httpPostResponse(params_str, null, new LibHttpUtils.OnRequestListener() {
            @Override
            public void beforeRequest(Object params) {

            }
            @Override
            public void afterRequestSuccess(Response response) {

            }
            @Override
            public void afterRequestFailed(RetRecord libstore_errmsg_model) {

            }
        });
    }
}
