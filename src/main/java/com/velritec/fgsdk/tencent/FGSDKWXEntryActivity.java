/*
 * Base activity for a WeChat login entry point. It shows fullscreen without a title bar, reloads
 * the assets file fgsdkconf.ini into the shared static properties on every create and new intent,
 * and only then calls the subclass hooks. The private helpers fill the OAuth request templates
 * with URL-encoded values taken from those properties, so they rely on initEntry having run first.
 */
package com.velritec.fgsdk.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * [FGSDK向导Activity,登录模块]
 * 需要的WX_APP_ID和WX_APP_SECRET
 */

public abstract class FGSDKWXEntryActivity extends Activity{

    private static final String TAG = "5WANSDK";

    /**
     * Static, so every instance shares it; each getProperties call replaces it with a freshly
     * loaded copy, and it stays null until the first load.
     */
    private static Properties properties;

    /**
     * Request templates whose upper-case tokens are replaced in place by getCodeRequest and
     * getUserInfo.
     */
    private String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    private String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initEntry();
        afterOnCreate(savedInstanceState);
    }

    private void initEntry() {
        Log.i(TAG, "initEntry");
        // Called only for its side effect of filling properties; the returned value is not used
        // here.
        getProperties(this, "fgsdkconf.ini","WX_APP_ID", "");
    }
    /**
     * 从assets配置文件中读取配置信息
     */
    private static String getProperties(Context context, String fileName, String key,
                                        String defaultValue) {
        // The default is returned only when context is null; a read failure or a missing or blank
        // key yields an empty string, and a found value is trimmed, so "abc  " comes back as
        // "abc".
        String value = defaultValue;
        InputStream in = null;
        if (context == null) {
            Log.i("FGSDK_USER_WX", "readConfigFromFile context is null");
            return value;
        }
        try {
            in = context.getResources().getAssets()
                    .open(fileName);
            properties = new Properties();
            properties.load(in);
            value = properties.getProperty(key, "");
            if (value == null || value.length() == 0) {
                value = "";
                Log.i("FGSDK_USER_WX", "no key: "+key);
            }else{
                value = value.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
            value = "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return value;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, and reloads the config before the
        // subclass hook runs.
        setIntent(intent);
        initEntry();
        afterOnNewIntent(intent);
    }


    protected abstract void afterOnCreate(Bundle savedInstanceState);

    protected abstract void afterOnNewIntent(Intent intent);

    private String getCodeRequest(String code) {
        String result = null;
        // Each token is swapped for the URL-encoded property or argument.
        GetCodeRequest = GetCodeRequest.replace("APPID",
                urlEncodeUTF8(properties.getProperty("WX_APP_ID")));
        GetCodeRequest = GetCodeRequest.replace("SECRET",
                urlEncodeUTF8(properties
                        .getProperty("WX_APP_SECRET")));
        GetCodeRequest = GetCodeRequest.replace("CODE",
                urlEncodeUTF8(code));
        result = GetCodeRequest;
        return result;
    }

    private String getUserInfo(String access_token, String openid) {
        String result = null;
        GetUserInfo = GetUserInfo.replace("ACCESS_TOKEN",
                urlEncodeUTF8(access_token));
        GetUserInfo = GetUserInfo.replace("OPENID",
                urlEncodeUTF8(openid));
        result = GetUserInfo;
        return result;
    }

    /**
     * On any exception, including one from a null input, the original string is returned
     * unencoded.
     */
    private String urlEncodeUTF8(String str) {
        String result = str;
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void callbackActivity(String body_str) {
        finish();
    }

}
