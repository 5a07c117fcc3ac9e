/*
 * Gathers device and app details and posts them to the SDK server, using a static Activity for
 * system services. getInstance stores the given Activity in a static field that getMetrics and the
 * upload read, so it has to be called before either. uploadDeviceInfo schedules one background run
 * after ten seconds. That run either requests READ_PHONE_STATE and stops, or builds a signed JSON
 * body from telephony data, config values and the cached user name. It then posts the body, and on
 * success it cancels the timer and caches the body.
 */
package com.velritec.fgsdk.module.dev;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.utils.LibHttpUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibSharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagerUtils {

    private static DeviceManagerUtils managerUtils;
    /**
     * Replaced on every getInstance call, so the static helpers and any later upload use the most
     * recently passed Activity.
     */
    private static Activity context;
    /**
     * Preference key under which the body of a successful upload is stored.
     */
    private String key = "android_device_info";
    private Timer timer;
    private TelephonyManager tm;

    public static DeviceManagerUtils getInstance(Activity mActivity) {
        context = mActivity;
        if (managerUtils == null) {
            managerUtils = new DeviceManagerUtils();
        }
        return managerUtils;
    }

    /**
     * get the device screen size
     *
     * @return
     */
    public static String getMetrics() {
        WindowManager wm = (WindowManager) context.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // Formatted as width*height in pixels of the default display, for example "1080*1920".
        String widthAndHeight = width + "*" + height;
        return widthAndHeight;
    }

    public static String getPhoneBrand() {
        // Board and manufacturer joined by two spaces, for example "msm8998  Xiaomi".
        return Build.BOARD + "  " + Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getVerCode(Context context) {
        // Stays -1 when the package lookup fails.
        int verCode = -1;
        String packageName = context.getPackageName();
        try {
            verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    public static String getAppName(Context context) {
        // Stays empty when the package lookup fails.
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Upload the device information after 10 seconds,
     * using a timer run in the background
     */
    public void uploadDeviceInfo() {
        // Each call creates a new Timer and overwrites the field, so the success callback cancels
        // only the timer from the latest call.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                _uploadDeviceInfo();
            }
        };
        // A single delayed run of 10 * 1000 = 10000 ms with no repeat period; it runs on the
        // timer's background thread.
        timer.schedule(task, 1000 * 10);
    }

    /**
     * Start upload the device's user information!
     */
    private void _uploadDeviceInfo() {
        // Without READ_PHONE_STATE, request it and skip this upload
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The result, with request code 1009, goes to the Activity's
            // onRequestPermissionsResult; nothing in this class schedules the upload again
            // afterwards.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1009);

        } else {
            // Fetched once and reused by later runs on the same instance.
            if (tm == null) {
                tm = (TelephonyManager) context.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            }

            final LibSharedPreferencesUtils preferencesUtils = LibSharedPreferencesUtils.getInstance(context);
            preferencesUtils.setCacheKey("fg_device_info");

            final JSONObject device_obj = new JSONObject();
            try {
                device_obj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
                device_obj.put("deviceId", tm.getDeviceId());
                device_obj.put("simserialNumber", tm.getSimSerialNumber());
                device_obj.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
                // The sign is computed when only sdkappid, deviceId, simserialNumber and
                // channel_id are in the object, with the app key appended, so the fields added
                // below are not part of the signed string.
                device_obj.put("sign", LibMD5Utils.getMD5(LibMD5Utils
                        .buildSignStr(device_obj)
                        + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));

                // The user name is sent only when user info is cached; if that JSON lacks
                // "username", the JSONException is caught below and the remaining fields are left
                // out.
                if (preferencesUtils.getInfo("fg_user_info") != null) {
                    device_obj.put("username", new JSONObject(preferencesUtils.getInfo("fg_user_info")).getString("username"));
                }

                device_obj.put("phoneno", tm.getLine1Number());//手机号
                device_obj.put("phonemodel", getPhoneModel());//手机型号
                device_obj.put("phonebrand", getPhoneBrand());//手机品牌
                device_obj.put("metrics", getMetrics());//显示的尺寸
                // Build.VERSION.SDK is the API level given as a string.
                device_obj.put("android_version", Build.VERSION.SDK);

            } catch (JSONException e1) {
                // A JSON failure only stops filling the object; the body is still posted with
                // whatever fields were put before the failure.
                e1.printStackTrace();
            }

            // Serialized once so that the posted body and the cached copy are identical.
            final String device_str = device_obj.toString();
            LibHttpUtils.httpPostResponse(Constants.DOMAIN_URL
                            + "/api/appsdk/mobilevice", device_str,
                    new LibHttpUtils.OnRequestListener() {

                        @Override
                        public void beforeRequest(Object o) {

                        }

                        @Override
                        public void afterRequestSuccess(Response response) {
                            // Only success cancels the timer and caches the body;
                            // afterRequestFailed does nothing, so a failed upload is not retried
                            // by this class.
                            timer.cancel();
                            preferencesUtils.putInfo(key, device_str);
                        }

                        @Override
                        public void afterRequestFailed(RetRecord record) {

                        }

                    });
        }
    }
}
