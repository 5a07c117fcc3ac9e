/*
 * Opens the system wireless settings screen for result with request code 1110; a null activity
 * makes the call do nothing.
 */
package com.velritec.fgsdk.module.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Class name: SystemIntent.java<br>
 * Description: Android系统设置项系统常用界面访问<br>
 */
public class SystemIntent {

    /**
     * 调用系统设置界面
     *
     * @param activity
     */
    public static void startNetworkSettingActivity(Activity activity) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 1110);
        }
    }
}
