/*
 * Sends a real-name ID card check to the server and reports the outcome to a RealNameListener. The
 * request body holds the app id, name, ID number and API token, plus an MD5 sign. The reply, or a
 * fallback record with errno 302, is handed to the listener through FGSDKApi.runMThread. If
 * building the JSON throws, nothing is sent and the listener is never called.
 */
package com.velritec.fgsdk.module.realName;

import android.app.Activity;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.realName.impl.RealNameListener;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibHttpUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证相关接口
 */
public class RealNameApi {

    public static final int REAL_NAME_ACTIVITY_REQUEST_CODE = 2000;
    /**
     * Endpoint path appended to the SDK's base domain.
     */
    private static final String REAL_NAME_VERIFY_URL = Constants.DOMAIN_URL + "/api/appsdk/realname";

    /**
     * 身份证实名验证
     * @param act
     * @param realname
     * @param idcard
     * @param listener
     */
    public static void requestIDCardVerify(final Activity act, String realname, String idcard, final RealNameListener listener) {

        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            paramsObj.put("name", realname);
            paramsObj.put("idcode", idcard);
            paramsObj.put("api_token", UserApi.getApi_token());
            // The sign is added last, so buildSignStr covers only the four fields above; any field
            // put after this line would be sent unsigned.
            paramsObj.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(paramsObj) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));

            LibHttpUtils.httpPostResponse(REAL_NAME_VERIFY_URL, paramsObj.toString(), new LibHttpUtils.OnRequestListener() {
                @Override
                public void beforeRequest(Object tag) {
                }

                @Override
                public void afterRequestSuccess(Response response) {
                    // A missing response or any non-200 status is turned into the same errno 302
                    // failure record the other error paths use.
                    if(response == null || response.code() != 200){
                        FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "实名认证失败请稍后在试", 302, null), listener);
                        return;
                    }

                    try {

                        // The body can be read only once; a read failure falls into the
                        // IOException branch below.
                        String body_str = response.body().string();

                        RetRecord record = LibDataUtils.JsonStr2RetRecord(body_str);
                        // A body that cannot be turned into a RetRecord also becomes the errno 302
                        // fallback, so the listener always gets a non-null record on this path.
                        if(record == null){
                            record = LibDataUtils.buildRetRecord(0, "实名认证失败请稍后在试", 302, null);
                        }

                        //实名认证成功，直接关闭认证页面
                        if(record.getErrno() == 1001){
                            act.finish();
                        }
                        //返回结果反馈给调用者进行处理
                        FGSDKApi.runMThread.execute(record, listener);
                    } catch (IOException e) {
                        e.printStackTrace();
                        FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "实名认证失败请稍后在试", 302, null), listener);
                    }
                }

                @Override
                public void afterRequestFailed(RetRecord ret) {
                    // Transport failures pass the library's own record through unchanged.
                    FGSDKApi.runMThread.execute(ret, listener);
                }
            });
        } catch (JSONException e) {
            // Only reached if a put fails; the listener gets no callback in that case.
            e.printStackTrace();
        }
    }
}
