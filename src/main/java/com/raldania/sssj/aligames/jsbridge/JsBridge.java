/*
 * Exposes one JavaScript-callable method that parses a JSON string of role data from the web page
 * and hands it to the hosting MainActivity for upload.
 */
package com.raldania.sssj.aligames.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.velritec.fgsdk.tencent.X5.JsInteration;
import com.raldania.sssj.aligames.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供JS接口
 */
public class JsBridge extends JsInteration {

    private MainActivity context;

    public JsBridge(Context context) {
        super(context);
        // The cast means the bridge must be built with a MainActivity; any other Context throws
        // ClassCastException here.
        this.context = (MainActivity) context;
    }

    /**
     * 上报用户角色信息
     */
    @JavascriptInterface
    public String uploadUserInfo(String params) {
        try {
            context.uploadUserInfo(new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


}
