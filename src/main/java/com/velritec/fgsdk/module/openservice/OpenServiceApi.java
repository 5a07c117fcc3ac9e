/*
 * Asks the server whether the game service is open and either lets the player in at once or shows
 * a countdown dialog that lets them in when it ends. checkOpenService builds a signed request from
 * the app id and the login type, posts it on the calling thread and reads errno: 1001 calls the
 * listener straight away, 0 moves to the UI thread to build the dialog. The listener is held in a
 * static field so that the countdown's end callback, which fires later, can reach it through
 * entryService. A newer call replaces that listener. Other errno values and JSON errors produce no
 * callback.
 */
package com.velritec.fgsdk.module.openservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.ui.myview.cv.CountdownView;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibSysUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenServiceApi {
    /// 开服倒计时结束后自动进入的回调
    private static OpenServiceListener openServiceListener;

    /**
     * Built once when the class loads, from Constants.DOMAIN_URL.
     */
    private static String CHECK_OPEN_SERVICE_URL = Constants.DOMAIN_URL + "/api/appsdk/openprep";

    /**
     * postRequest returns the response string directly, so the network call runs on whatever
     * thread calls this method. The 1001 callback also runs on that thread.
     */
    public static void checkOpenService(final Activity activity, String url, eLogin loginType, OpenServiceListener listener) {
        openServiceListener = listener;
        JSONObject params_obj = new JSONObject();
        try {
            params_obj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            // The enum ordinal is sent, so reordering the eLogin constants changes the value the
            // server receives.
            params_obj.put("type", loginType.ordinal());

            // The signature is computed before "sign" is added, so it covers only sdkappid and
            // type, followed by the app key.
            String sign_str = LibMD5Utils.buildSignStr(params_obj) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
            params_obj.put("sign", LibMD5Utils.getMD5(sign_str));
        } catch (JSONException e) {
            e.printStackTrace();
            // A null object skips the request entirely, so the listener is never called after a
            // JSON error.
            params_obj = null;
        }

        if (params_obj != null) {
            HttpConnectionUtil connectionUtil = HttpConnectionUtil.getHttp();
            String response_str = connectionUtil.postRequest(CHECK_OPEN_SERVICE_URL, params_obj);
            try {
                JSONObject body_obj = new JSONObject(response_str);
                // 已开服，可以直接进入
                if (body_obj.optInt("errno") == 1001) {
                    // 此处在当前线程回调
                    listener.entrySuccess(body_obj.optJSONObject("data"));
                } else if (body_obj.optInt("errno") == 0) {
                    // Captured as final so the UI-thread Runnable can pass it on; the dialog reads
                    // "date" and "time" from it.
                    final JSONObject data_obj = body_obj.optJSONObject("data");
                    // The dialog must be built on the UI thread, while this method may be running
                    // on a background thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOpenServiceDialog(activity, data_obj);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Notifies the stored listener first and only then dismisses the dialog.
     */
    private static void entryService(Dialog openServiceDialog, JSONObject object) {
        openServiceListener.entrySuccess(object);
        openServiceDialog.dismiss();
    }

    @SuppressLint("ResourceType")
    private static void showOpenServiceDialog(Activity activity, final JSONObject object) {
        final Dialog openServiceDialog = new Dialog(activity, R.style.fg_custom_dialog);
        View dialog_view = activity.getLayoutInflater().inflate(R.layout.fg_open_service_dialog, null);
        Button button = dialog_view.findViewById(R.id.entry_service_btn);
        TextView fg_dialog_content = dialog_view.findViewById(R.id.fg_dialog_content_tv);

        String service_show_date = object.optString("date");
        // The server's "date" string is placed into the notice text through FormatString.
        fg_dialog_content.setText(LibSysUtils.FormatString(activity.getString(R.string.fg_open_service_notice_content_txt), service_show_date));

        // 单位为秒，转换成 毫秒
        long countdown_time = object.optLong("time") * 1000;

        CountdownView countdownView = dialog_view.findViewById(R.id.count_down_cv);
        // "time" is in seconds, so a value of 90 starts a 90000 ms countdown.
        countdownView.start(countdown_time);

        // When the countdown ends, the player is let in automatically; the button is not wired
        // here.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // 倒计时结束通知回调，自动进入
                entryService(openServiceDialog, object);
            }
        });

        openServiceDialog.setContentView(dialog_view);
        // Only touches outside the dialog are blocked; the normal way the dialog closes is
        // entryService at the end of the countdown.
        openServiceDialog.setCanceledOnTouchOutside(false);
        openServiceDialog.show();
    }
}
