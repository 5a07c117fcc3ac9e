/*
 * Reads FG_GAME_TYPE (default "0") and passes it to the listener as an int.
 */
package com.velritec.fgsdk.module.platformversion;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.Constants;

/**
 * 判断当前客户端内容版本：配置项 FG_GAME_TYPE，0 平台版，1 第三方版
 */
public class PlatfromVersion {

    public interface CheckPlatformListener {
        void onCheck(int code);
    }

    public static void checkPlatformVersion(CheckPlatformListener listener) {
        String type = FGSDKApi.getConfig(Constants.ConfigParamsName.FG_GAME_TYPE, "0");
        // Text that is not an integer after trimming throws NumberFormatException.
        listener.onCheck(Integer.parseInt(type.trim()));
    }
}
