/*
 * A Tencent X5 WebView that switches JavaScript on as soon as it is built.
 */
package com.velritec.fgsdk.tencent.X5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 布局中使用的X5 WebView，开启JavaScript（游戏页面及 loadUrl("javascript:...") 需要）
 */
public class X5WebView extends WebView {

    /**
     * The only constructor, the one layout inflation uses.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
